/*
 * Shared logic for camera screens. pickImage opens a gallery picker, and onActivityResult crops
 * the chosen image to a square in a new temp file and passes a successful crop to handleCropResult
 * for subclasses. It also shows the newest gallery thumbnail, a flash popup whose rows report taps
 * to this activity's onClick, and a camera-permission settings dialog at most once per instance.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.raldetix.biaoqingme.dialog.SettingsDialog;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.ImageFileUtils;
import com.raldetix.biaoqingme.util.Logger;
import com.raldetix.biaoqingme.util.UriPathResolver;
import com.raldetix.biaoqingme.view.CameraPreview;
import com.raldetix.biaoqingme.view.crop.CropImage;

public class CameraBaseActivity extends BaseActivity implements CameraPreview.CameraOpenListener {

    /**
     * Public, static and not final. REQUEST_CAMERA and REQUEST_EXTRA are not handled in
     * onActivityResult here.
     */
    public static int REQUEST_CAMERA = 102;
    public static int REQUEST_PICK_IMAGE = 103;
    public static int REQUEST_OPEN_DOCUMENT = 104;
    public static int REQUEST_EXTRA = 105;

    /**
     * Built on first showLightPopup call and reused afterwards.
     */
    protected PopupWindow lightPopup;

    /**
     * 加载相册缩略图
     */
    void loadAlbumThumbnail() {
        ImageView iv = (ImageView) findViewById(R.id.iv_album);
        // Sorted by _ID ascending, so moveToLast lands on the highest id. An empty result shows
        // the album icon instead of a thumbnail.
        Cursor mCursor = MediaStore.Images.Media.query(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Images.Media._ID);
        if (mCursor == null) {
            return;
        }
        mCursor.moveToLast();
        if (mCursor != null && mCursor.getCount() != 0) {
            int id = mCursor.getInt(mCursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, options);
            iv.setImageBitmap(bitmap);
        } else {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_album);
            iv.setImageDrawable(drawable);
        }
        mCursor.close();
    }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling before any request code is checked, including crop errors.
        if (data == null) {
            return ;
        }
        if (requestCode == REQUEST_OPEN_DOCUMENT) {
            // The document URI is resolved to a file path and rebuilt as a file URI. The
            // ACTION_GET_CONTENT branch below passes its URI to CropImage unchanged.
            Uri uri = Uri.parse("file:///" + UriPathResolver.getPath(this, data.getData()));
            Uri output = Uri.fromFile(ImageFileUtils.createTempImageFile());
            new CropImage(uri).output(output).asSquare().start(this);
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            Uri output = Uri.fromFile(ImageFileUtils.createTempImageFile());
            new CropImage(data.getData()).output(output).asSquare().start(this);
        } else if (requestCode == CropImage.REQUEST_CROP) {
            // Only RESULT_OK and CropImage.RESULT_ERROR are acted on; any other result code, such
            // as a cancel, is ignored.
            if (resultCode == Activity.RESULT_OK) {
                handleCropResult(data);
            } else if (resultCode == CropImage.RESULT_ERROR) {
                Throwable error = CropImage.getError(data);
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Receives the cropped image; subclasses override this.
     */
    void handleCropResult(Intent data) {

    }

    /**
     * 显示闪光灯选择列表
     */
    protected void showLightPopup() {
        if (lightPopup == null) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_light, null);
            lightPopup = new PopupWindow(linearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lightPopup.setFocusable(true);
            // An empty background drawable plus focusable lets the popup close on an outside touch
            // or back press.
            lightPopup.setBackgroundDrawable(new BitmapDrawable());
            linearLayout.findViewById(R.id.ll_open).setOnClickListener(this);
            linearLayout.findViewById(R.id.ll_auto).setOnClickListener(this);
            linearLayout.findViewById(R.id.ll_close).setOnClickListener(this);
        }
        // 70 dp converted to pixels; the popup is shifted left by that amount and 10 px down under
        // view_top.
        int xOff = DisplayUtils.dpToPx(70);
        lightPopup.showAsDropDown(findViewById(R.id.view_top), -xOff, 10);
    }

    void pickImage() {
        // Below KitKat a chooser for ACTION_GET_CONTENT is used; from KitKat on,
        // ACTION_OPEN_DOCUMENT. The two have different request codes, so onActivityResult can tell
        // them apart.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
            } catch (ActivityNotFoundException ex) {
                // When no picker is installed the failure is only logged; the user sees nothing.
                Logger.debug("catch ex", "ActivityNotFoundException");
            }
        }
    }

    /**
     * Per instance, so a recreated activity can show the dialog again.
     */
    private boolean permissionTipShown = false;

    @Override
    public void onCameraOpenFailed() {
        if (!permissionTipShown) {
            SettingsDialog settingsDialog = new SettingsDialog(CameraBaseActivity.this, getString(R.string.open_permission_camara));
            settingsDialog.show();
            permissionTipShown = true;
        }
    }

}
