/*
 * Base activity that keeps itself as context, routes taps on any view with id back to
 * onBackPressed, and starts or stops FeedbackHelper sync around resume and pause when
 * R.bool.use_umeng_feedback is true. openAsset prefers a file under the app's files directory
 * ".assets" folder and falls back to packaged assets.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.raldetix.biaoqingme.jsbridge.ActivityState;
import com.raldetix.biaoqingme.share.FeedbackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected ActivityState helper = new ActivityState();
    protected Context context;
    protected static int activityCount = 0;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Looked up on each resume, so layouts without R.id.back are allowed; subclasses
        // overriding onClick must call super to keep back navigation.
        View back = findViewById(R.id.back);
        if (back != null)
            back.setOnClickListener(this);

        if (getResources().getBoolean(R.bool.use_umeng_feedback)) {
            FeedbackHelper.startSync();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getResources().getBoolean(R.bool.use_umeng_feedback)) {
            FeedbackHelper.stopSync();
        }
    }

    /**
     * For "/img/a.png" the leading slash is dropped and files/.assets/img/a.png is tried first; if
     * missing, getAssets().open("img/a.png") is used. Other IOExceptions propagate.
     */
    public InputStream openAsset(String assetId) throws IOException {
        String dirPath = resolveFileInDir(".assets").getAbsolutePath();
        if (!dirPath.endsWith("/")) dirPath += "/";
        if (assetId.startsWith("/")) assetId = assetId.substring(1);
        String filePath = dirPath + assetId;
        try {
            return new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            return getAssets().open(assetId);
        }
    }

    protected File resolveFileInDir(String dirName) {
        return new File(getFilesDir(), dirName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

}
