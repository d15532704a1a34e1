/*
 * Fixes the two ends of an AsyncTask. Subclasses do their background work in requestUploadToken
 * and receive its result in uploadToServer on the main thread.
 */
package com.raldetix.common.util.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose background step is requestUploadToken and whose result is handed to
 * uploadToServer on the main thread.
 */
public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected abstract Result requestUploadToken(Params... params);

    protected abstract void uploadToServer(Result result);

    @Override
    protected Result doInBackground(Params... params) {
        // Runs on AsyncTask's background thread, so it must not touch views.
        return requestUploadToken(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        // Runs on the main thread, and only when the task was not cancelled.
        uploadToServer(result);
    }
}
