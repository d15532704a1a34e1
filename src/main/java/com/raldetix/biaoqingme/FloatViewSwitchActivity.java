/*
 * Settings screen with one switch for the floating window. The switch starts from the Float_Switch
 * preference, which defaults to on, and its changes go to FloatViewSwitchListener. The activity
 * binds FloatViewService for its lifetime and unbinds it in onDestroy. The back view only finishes
 * the screen.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.raldetix.biaoqingme.service.FloatViewService;

public class FloatViewSwitchActivity extends Activity implements
        View.OnClickListener
{

    private Switch switchView;
    SharedPreferences prefs;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_float_view);
        switchView = (Switch) findViewById(R.id.float_switch);
        // The listener is attached before setChecked, so restoring a true preference onto the
        // unchecked switch also reaches the listener.
        switchView.setOnCheckedChangeListener(checkedListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        switchView.setChecked(prefs.getBoolean("Float_Switch", true));
        Intent intent = new Intent(this, FloatViewService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    private ServiceConnection serviceConnection = new FloatViewSwitchServiceConnection(
            this);
    private CompoundButton.OnCheckedChangeListener checkedListener = new FloatViewSwitchListener(
            this);

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back:
            this.finish();
            break;
        default:
            break;
        }
    }

}
