/*
 * Connection to FloatViewService for the float share activity. Once connected, it stores the bound
 * service on the activity and refreshes the stickers.
 */
package com.raldetix.biaoqingme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.raldetix.biaoqingme.service.FloatViewService;

class FloatShareServiceConnection implements ServiceConnection {
    final FloatShareActivity activity;

    FloatShareServiceConnection(FloatShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service to run in this process and return its LocalBinder.
        this.activity.floatService = ((FloatViewService.LocalBinder) service).getService();
        this.activity.refreshStickers();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
