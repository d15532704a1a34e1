/*
 * Confirm action of the face-management delete dialog. For each selected face, it removes the face
 * from the activity's list, deletes its stored data and deletes any thumbnail file under the Face
 * directory. It then refreshes the list, logs the analytics event, closes the dialog and leaves
 * edit mode.
 */
package com.raldetix.biaoqingme;

import android.view.View;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class FaceDeleteConfirmListener implements android.view.View.OnClickListener {
    final FaceManageActivity activity;
    final DeletePackageDialog dialog;
    final ArrayList<FaceSettings> faces;

    FaceDeleteConfirmListener(FaceManageActivity activity, ArrayList<FaceSettings> faces, DeletePackageDialog dialog) {
        this.activity = activity;
        this.faces = faces;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        for (FaceSettings faceSettings : faces) {
            this.activity.faces.remove(faceSettings);
            FaceDataAccess.deleteFace(faceSettings);
            // Faces with no thumbnail have no file to delete, so only their list entry and stored
            // data go.
            if (faceSettings.thumb != null) {
                FileUtils.getAppFile("Face", faceSettings.thumb).delete();
            }
        }

        // editMode is cleared before the adapter is notified, so the refresh sees the flag already
        // off; setEditMode(false) then updates the rest of the screen.
        this.activity.editMode = false;
        this.activity.faceAdapter.notifyDataSetChanged();

        MobclickAgent.onEvent(this.activity, "ClickedDeleteInFaceManager");
        this.dialog.dismiss();
        this.activity.setEditMode(false);
    }
}
