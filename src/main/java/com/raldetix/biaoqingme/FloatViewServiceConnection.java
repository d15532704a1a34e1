/*
 * Connection callback for FloatViewService. Once the service connects, it restarts message 100 on
 * the service's handler, shows a toast, records Float_Switch as true and then unbinds, so the
 * binding lasts only for this one request.
 */
package com.raldetix.biaoqingme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.raldetix.biaoqingme.service.FloatViewService;

class FloatViewServiceConnection implements ServiceConnection {
    final ShowPackageDetailActivity activity;

    FloatViewServiceConnection(ShowPackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        FloatViewService floatVService = ((FloatViewService.LocalBinder) service).getService();
        Handler handler = floatVService.getHandler();
        // Pending copies of message 100 are removed first, so the send below leaves exactly one
        // queued instead of stacking duplicates.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
        Toast.makeText(activity, R.string.open_float_toast, Toast.LENGTH_SHORT).show();
        activity.prefs.edit().putBoolean("Float_Switch", true).commit();
        activity.unbindService(activity.floatConnection);
    }
}
