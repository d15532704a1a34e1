/*
 * Binding callback for FloatViewSwitchActivity: once FloatViewService is connected, it takes the
 * service's handler and stores it on the activity.
 */
package com.raldetix.biaoqingme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.raldetix.biaoqingme.service.FloatViewService;

class FloatViewSwitchServiceConnection implements ServiceConnection {
    final FloatViewSwitchActivity activity;

    FloatViewSwitchServiceConnection(FloatViewSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This cast only holds when the bound service returns a FloatViewService.LocalBinder. Any
        // other binder throws ClassCastException.
        FloatViewService.LocalBinder binder = (FloatViewService.LocalBinder) service;
        // getService hands back the service instance behind the binder.
        FloatViewService floatViewService = binder.getService();
        // The activity can use the service's handler only after this callback has run.
        activity.handler = floatViewService.getHandler();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
