/*
 * Backs a grid of ShareablePart cells whose images come from files in the "MShow" app directory.
 * The count is padded to full rows of three, plus one trailing invisible footer. In select mode
 * each cell shows a checkbox and a shade. Taps on the checkbox go to AlbumCheckClickListener,
 * which edits the package-visible selected list and calls listener. Overriding
 * notifyDataSetChanged clears that selection before every refresh.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.imaging.cache.loader.ImageLoader;
import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
    /**
     * These shade colours are static so that the click listeners can use them;
     * StaticAlbumItemClickListener also tints its cells with them.
     */
    public static int uncheckedShade = Color.parseColor("#1A000000");
    public static int checkedShade = Color.parseColor("#7FFFFFFF");
    private List<ShareablePart> items;
    private boolean selectMode;

    private File mediaDir;
    private ImageLoader imageLoader;

    private LayoutInflater inflater;
    private Context context;
    private View footerView;
    private DisplayMetrics metrics;

    /**
     * Shared with AlbumCheckClickListener, which adds and removes items here. contains and remove
     * match items through ShareablePart.equals.
     */
    ArrayList<ShareablePart> selected = new ArrayList<ShareablePart>();
    OnAlbumSelectionListener listener;
    private View.OnClickListener checkClickListener = new AlbumCheckClickListener(this);

    public AlbumGridAdapter(Context context, List<ShareablePart> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
        this.items = items;
        this.mediaDir = FileUtils.getAppDir("MShow");
        this.imageLoader = Application.getImageLoader();
    }

    public void setListener(OnAlbumSelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        // Rounds the item count up to a multiple of three and adds one footer cell. For example, 7
        // items give 7 % 3 = 1, so 7 - 1 + 3 + 1 = 10: 7 real cells, 2 blank fillers and the
        // footer. 6 items give 7. An empty list gives 0, so no footer is shown.
        int size;
        if (items.size() == 0) {
            size = 0;
        } else {
            int num = items.size() % 3;
            if (num == 0) {
                size = items.size() + 1;
            } else {
                size = items.size() - num + 3 + 1;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below items.size() have an item; the filler and footer positions beyond
        // that have none.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean needsNewView(View v) {
        // A recycled view can only be rebound when it carries an AlbumViewHolder tag. The footer
        // and filler views have no tag, so they are never reused as item cells.
        return v == null || v == footerView || v.getTag() == null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The last position is always the footer: an invisible spacer the full screen width and 60
        // dp tall. It is created once and then returned for every later call.
        if (position == getCount() - 1) {
            if (footerView == null) {
                footerView = new View(context);
                footerView.setLayoutParams(new AbsListView.LayoutParams(metrics.widthPixels,
                        (int) (60 * metrics.density)));
                footerView.setVisibility(View.INVISIBLE);
            }
            view = footerView;
        } else if (position >= items.size()) {
            view = inflater.inflate(R.layout.item_of_mshow_album, null);
            view.findViewById(R.id.check_cb).setVisibility(View.GONE);
            view.setVisibility(View.INVISIBLE);
        } else {
            AlbumViewHolder holder;
            if (needsNewView(convertView)) {
                view = inflater.inflate(R.layout.item_of_mshow_album, null);
                holder = new AlbumViewHolder();
                holder.gifView = (ImageView) view.findViewById(R.id.gif_iv);
                holder.checkBox = (CheckBox) view.findViewById(R.id.check_cb);
                holder.nameView = (TextView) view.findViewById(R.id.name_tv);
                holder.shadeView = (ImageView) view.findViewById(R.id.shade_iv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AlbumViewHolder) view.getTag();
            }
            ShareablePart item = items.get(position);
            // The item's file name is resolved against the "MShow" directory, and the image loads
            // only when that file exists on disk.
            File file = new File(mediaDir, item.file);
            if (file.exists())
                imageLoader.displayImage(holder.gifView, file);

            // In select mode the checkbox and shade follow the selected list, so a recycled view
            // cannot show the previous item's state. Outside select mode both are hidden.
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(selected.contains(item));
                holder.shadeView.setVisibility(View.VISIBLE);
                holder.shadeView.setBackgroundColor(selected.contains(item) ? checkedShade : uncheckedShade);
            } else {
                holder.shadeView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            }
            // The tag carries the item to AlbumCheckClickListener, which reads it back from the
            // clicked view.
            holder.checkBox.setTag(item);
            holder.checkBox.setOnClickListener(checkClickListener);
            holder.nameView.setText(item.name);
        }
        return view;
    }

    private class AlbumViewHolder {
        ImageView gifView;
        TextView nameView;
        CheckBox checkBox;
        ImageView shadeView;
    }

    public interface OnAlbumSelectionListener {
        void onSelectionChanged(boolean hasSelection);
    }

    @Override
    public void notifyDataSetChanged() {
        // Removing the list from itself empties it, so every refresh, including one after
        // setSelectMode, starts with nothing selected.
        selected.removeAll(selected);
        super.notifyDataSetChanged();
    }
}
