/*
 * Notice about package updates whose only button writes updataPackageWarning as false into the
 * private "share" preferences, then closes the dialog.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.raldetix.biaoqingme.R;

public class UpdatePackageWarningDialog extends Dialog implements View.OnClickListener {

    private SharedPreferences preferences;

    public UpdatePackageWarningDialog(Context context) {
        super(context,R.style.AppDialog);
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_updata_package);
        findViewById(R.id.know_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // commit writes before the dismiss. Closing the dialog any other way leaves the flag
        // untouched.
        preferences.edit().putBoolean("updataPackageWarning",false).commit();
        this.dismiss();
    }

}
