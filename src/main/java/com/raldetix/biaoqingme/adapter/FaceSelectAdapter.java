/*
 * Shows a grid of still thumbnails for a caller-supplied list of ShareablePart items stored under
 * the "MShow" app directory. For each item it first looks for a file with the item's name and
 * ".gif" changed to ".png", and loads it with Picasso. If that file is missing, it decodes frame 0
 * of the original file with BitmapLoader. If neither file exists, it clears the image. A null list
 * gives a count of 0.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.BitmapLoader;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceSelectAdapter extends BaseAdapter {

    /************** 功能参数 ********************/
    private File mediaDir;
    private List<ShareablePart> items;//显示用

    /*************** 系统对象 ******************/
    Context context;

    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    {
        decodeOptions.inSampleSize = 4;//图片生成时像素控制

        // The instance initializer runs before the constructor body, so the empty list made here
        // is replaced at once by allItems.
        mediaDir = FileUtils.getAppDir("MShow");
        items = new ArrayList<ShareablePart>();
    }

    public FaceSelectAdapter(Context context, List<ShareablePart> allItems) {
        this.context = context;
        this.items = allItems;
    }


    @Override
    public int getCount() {
        return (null != items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (null != items) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder imageHolder = null;
        if (convertView == null) {
            imageHolder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_face_select,
                    null);
            imageHolder.image = (ImageView) convertView.findViewById(R.id.item_gif_view);
            // The padding is 5 raw pixels on each side, not density-scaled.
            imageHolder.image.setPadding(5, 5, 5, 5);
            convertView.setTag(imageHolder);
        } else {
            imageHolder = (ImageHolder) convertView.getTag();
        }

        ShareablePart sf = items.get(position);
        String imagePath = sf.file;
        // Every ".gif" in the name is replaced, for example "cat.gif" becomes "cat.png".
        imagePath = imagePath.replace(".gif", ".png");
        File file = new File(mediaDir, imagePath);
        imageHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (file.exists()) {
            long before = System.currentTimeMillis();
            Picasso.with(context).load(file).into(imageHolder.image);
            // Logs the milliseconds spent in the load call under the tag "decode use time".
            Logger.log("" + (System.currentTimeMillis() - before), "decode use time");
        } else {
            File gifFile = new File(mediaDir, items.get(position).file);
            if (gifFile.exists()) {
                BitmapLoader bitmapLoader = new BitmapLoader();
                // The fallback reads the original file through FileUtils.openAppFileStream and
                // shows only its first frame as a still bitmap.
                bitmapLoader.read(FileUtils.openAppFileStream("MShow", items.get(position).file));
                imageHolder.image.setImageBitmap(bitmapLoader.getFrame(0));
            } else {
                // A recycled cell drops the picture of the item it showed before.
                imageHolder.image.setImageBitmap(null);
            }
        }
        return convertView;
    }

}
