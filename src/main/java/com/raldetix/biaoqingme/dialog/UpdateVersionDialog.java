/*
 * Offers a newer app version: it shows the version through the check_update_message format string
 * together with the release message. When the user agrees it starts DownloadApkService with the
 * download URL, and it closes on either choice.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.loader.DownloadApkService;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener{

    private String version;
    private String message;
    private String downloadUrl;

    private Context context;
    private Resources resources;

    /**
     * params holds the version, the message and the download URL, in that order, and extra entries
     * are ignored. The fields, including the context and resources used by onCreate and onClick,
     * are set only when at least three are given.
     */
    public UpdateVersionDialog(Context context, String... params) {
        super(context,R.style.AppDialog);

        if(params.length >= 3) {

            this.context = context;
            this.resources = context.getResources();
            this.version = params[0];
            this.message = params[1];
            this.downloadUrl = params[2];

            // A touch outside the dialog does not close it, so the user must pick one of the two
            // choices.
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_update_version_layout);
        ((TextView) findViewById(R.id.version_tv)).setText(String.format(resources
                .getString(R.string.check_update_message), version));
        ((TextView) findViewById(R.id.message_tv)).setText(message);
        findViewById(R.id.update_btn).setOnClickListener(this);
        findViewById(R.id.no_update_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                Intent intent = new Intent(context,DownloadApkService.class);
                // The download URL is passed to the service in the download_url extra.
                intent.putExtra("download_url",downloadUrl);
                context.startService(intent);
                this.dismiss();
            break;
            case R.id.no_update_tv:
                this.dismiss();
            break;
        }
    }
}
