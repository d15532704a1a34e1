/*
 * Qiniu upload completion handler for a camera image. When an upload finishes, it joins the task's
 * domain and the returned key into the owner's image path, then starts a FaceRequestTask on that
 * path.
 */
package com.raldetix.biaoqingme;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class CameraUploadCallback implements UpCompletionHandler {
    final CameraCreateFaceActivity.ImageUploadTask task;

    CameraUploadCallback(CameraCreateFaceActivity.ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // The domain and key are joined with no separator, so the domain must already end in
        // whatever separator the key needs.
        this.task.owner.imagePath = this.task.domain + key;
        this.task.owner.new FaceRequestTask().execute(new String[]{this.task.owner.imagePath});
    }
}
