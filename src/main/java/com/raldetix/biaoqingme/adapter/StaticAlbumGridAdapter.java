/*
 * Shows one section's image files in a grid, loading each with Picasso behind a placeholder. In
 * select mode each cell shows a checkbox and a shade tinted by selectedFiles. That list stays in
 * this adapter across setFiles calls, because StaticAlbumAdapter keeps one instance per section.
 * The checkbox path through StaticAlbumCheckClickListener and the cell-tap path through
 * StaticAlbumItemClickListener both edit that list.
 */
package com.raldetix.biaoqingme.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class StaticAlbumGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private boolean selectMode = false;

    /**
     * Package-visible and returned by getSelectedFiles as the same list, not a copy, so both click
     * listeners edit it directly. contains and remove compare files with File.equals, which
     * compares paths.
     */
    ArrayList<File> selectedFiles = new ArrayList<File>();
    private ArrayList<File> files;

    OnFileSelectionListener listener;

    /***** 背景常量 *********/
    final int uncheckedShade = Color.parseColor("#1A000000");
    /**
     * These are the same colour values as AlbumGridAdapter's static shades, which
     * StaticAlbumItemClickListener uses on these cells.
     */
    final int checkedShade = Color.parseColor("#7FFFFFFF");

    private Context context;
    private DisplayMetrics metrics;

    private class GridViewHolder {
        ImageView imageView;
        ImageView shadeView;
        CheckBox checkBox;
    }

    private View.OnClickListener checkClickListener = new StaticAlbumCheckClickListener(this);

    public StaticAlbumGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Does not notify observers; StaticAlbumAdapter sets this adapter on the GridView after
     * calling it, and that triggers the redraw.
     */
    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

    public void setListener(OnFileSelectionListener listener) {
        this.listener = listener;
    }

    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectMode(boolean isOpen) {
        this.selectMode = isOpen;
    }

    @Override
    public int getCount() {
        // A null files list gives an empty grid.
        return (files == null) ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return (files == null) ? null : files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GridViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_detail_static_album_layout, null);
            holder = new GridViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.item_album_iv);
            /* 按屏幕宽度计算图片高度 */
            holder.imageView.getLayoutParams().height = (int) ((metrics.widthPixels - 60 * metrics.density) / 2);
            holder.shadeView = (ImageView) view.findViewById(R.id.shade_iv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.check_cb);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        File file = files.get(position);
        Picasso.with(context).load(file).placeholder(R.drawable.empty_photo).into(holder.imageView);
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // State comes from selectedFiles on each bind, so a recycled cell never shows another
            // file's check.
            holder.checkBox.setChecked(selectedFiles.contains(file));
            holder.shadeView.setVisibility(View.VISIBLE);
            holder.shadeView.setBackgroundColor(selectedFiles.contains(file) ? checkedShade : uncheckedShade);
        } else {
            holder.shadeView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        }
        // Both click listeners read the file back from this tag, even while the checkbox is
        // hidden.
        holder.checkBox.setTag(file);
        holder.checkBox.setOnClickListener(checkClickListener);
        return view;
    }


    /**
     * 接口定义函数
     */
    public static interface OnFileSelectionListener {
        /**
         * Called with true when this adapter's selection is non-empty after a checkbox change.
         */
        void onSelectionChanged(boolean isSelected);
    }
}
