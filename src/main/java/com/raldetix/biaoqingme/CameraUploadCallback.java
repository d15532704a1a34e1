package com.raldetix.biaoqingme;

import org.json.JSONObject;

class CameraUploadCallback implements com.b.a.c.h {
    final CameraCreateFaceActivity.ImageUploadTask task;

    CameraUploadCallback(CameraCreateFaceActivity.ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void a(String key, com.b.a.b.m rp, JSONObject resp) {
        this.task.owner.imagePath = this.task.domain + key;
        this.task.owner.new FaceRequestTask().execute(new String[]{this.task.owner.imagePath});
    }
}
