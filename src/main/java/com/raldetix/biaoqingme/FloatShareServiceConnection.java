package com.raldetix.biaoqingme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.raldetix.biaoqingme.service.FloatViewService;

class FloatShareServiceConnection implements android.content.ServiceConnection {
    final FloatShareActivity activity;

    FloatShareServiceConnection(FloatShareActivity share) {
        this.activity = share;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.floatService = ((FloatViewService.LocalBinder) service).getService();
        this.activity.refreshStickers();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
