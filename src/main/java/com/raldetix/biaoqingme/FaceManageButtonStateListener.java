package com.raldetix.biaoqingme;

import com.raldetix.biaoqingme.adapter.FaceManagerAdapter;

class FaceManageButtonStateListener implements com.raldetix.biaoqingme.adapter.FaceManagerAdapter.FaceSelectionListener {
    final FaceManageActivity activity;

    FaceManageButtonStateListener(FaceManageActivity faceManage) {
        this.activity = faceManage;
    }

    @Override
    public void onSelectionChanged(boolean flag) {
        if (flag) {
            this.activity.deleteLayout.setBackgroundResource(R.drawable.btn_corner_red_selector);
        } else {
            this.activity.deleteLayout.setBackgroundResource(R.drawable.btn_corner_gray);
        }
    }
}
