/*
 * Shows an about screen with the installed app's version name and three buttons. Back closes the
 * screen. Welcome logs an analytics event and finishes with result code 14. Update check logs an
 * event, shows a progress dialog and starts ServerTasks.UpdateCheckTask with a
 * LatestVersionCallback bound to this activity. onResume and onPause forward the lifecycle to
 * MobclickAgent.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldetix.biaoqingme.jsbridge.ServerTasks;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends Activity implements View.OnClickListener {

    private ImageButton backButton;
    private Button welcomeButton;
    private Button updateEditionButton;
    /**
     * Package-visible and replaced by a new dialog on every update-check tap; onClick shows it but
     * never dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_us);
        backButton = (ImageButton) findViewById(R.id.aboutus_back);
        welcomeButton = (Button) findViewById(R.id.welcome);
        updateEditionButton = (Button) findViewById(R.id.update_edition);

        updateEditionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        welcomeButton.setOnClickListener(this);
        try {
            PackageManager pm = getPackageManager();
            // Looks up this app's own package; for a versionName of "1.2" the label reads "ver
            // 1.2". If the lookup throws, the label keeps its layout text.
            PackageInfo p = pm.getPackageInfo(getPackageName(), 0);
            TextView view = (TextView) findViewById(R.id.version_number_view);
            view.setText("ver " + p.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aboutus_back) {
            finish();
        } else if (v.getId() == R.id.welcome) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("operation", "欢迎界面");
            MobclickAgent.onEvent(this, "SelectedOperationInAboutUsActivity", map);
            // Result code 14 reaches the launching activity's onActivityResult only when this
            // screen was started for a result.
            setResult(14);
            finish();
        } else if (v.getId() == R.id.update_edition) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("operation", "检测新版本");
            MobclickAgent.onEvent(this, "SelectedOperationInAboutUsActivity", map);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.message_version_update));
            progressDialog.show();
            // The dialog shown above stays open here, so closing it is left to the callback.
            new ServerTasks.UpdateCheckTask(this, new LatestVersionCallback(this))
                    .execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired per activity to time each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
