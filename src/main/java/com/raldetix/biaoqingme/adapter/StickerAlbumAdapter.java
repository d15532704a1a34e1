/*
 * Lists FileGroup sections, each row showing the section name and a nested GridView. On every
 * bind, that section's StickerAlbumGridAdapter receives the section's files, the current select
 * mode and this adapter as its selection listener. getSelectedFiles joins the child adapters'
 * selections in section order. A child's change is passed on to the outer listener as whether any
 * section has a selection.
 */
package com.raldetix.biaoqingme.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.FileGroup;

import java.io.File;
import java.util.ArrayList;

/**
 * Sections of sticker files, one list row each. Every row is backed by its own
 * StickerAlbumGridAdapter, kept index-aligned with sections.
 */
@SuppressLint("InflateParams")/* Viewholder模式 */
public class StickerAlbumAdapter extends BaseAdapter implements StickerAlbumGridAdapter.StickerSelectionListener {
    private ArrayList<FileGroup> sections;

    Context context;
    private LayoutInflater inflater;

    private OnStickerSelectionListener listener;
    /**
     * Built in the constructor and rebuilt by notifyDataSetChanged; getView reads it by section
     * position.
     */
    private ArrayList<StickerAlbumGridAdapter> rowAdapters = new ArrayList<StickerAlbumGridAdapter>();

    /**
     * Package-visible, so other classes in the package can read the current mode.
     */
    boolean selectMode = false;

    public StickerAlbumAdapter(Context context, ArrayList<FileGroup> sections) {
        this.sections = sections;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        for (int i = 0; i < sections.size(); i++)
            rowAdapters.add(new StickerAlbumGridAdapter(context));
    }

    public void setSelectMode(boolean isOpen) {
        this.selectMode = isOpen;
    }

    public void setListener(OnStickerSelectionListener listener) {
        this.listener = listener;
    }

    public ArrayList<File> getSelectedFiles() {
        ArrayList<File> list = new ArrayList<File>();
        for (StickerAlbumGridAdapter adapter : rowAdapters) {
            list.addAll(adapter.getSelectedFiles());
        }
        return list;
    }

    @Override
    public void notifyDataSetChanged() {
        // Removing the list from itself empties it. The old grid adapters are discarded, so any
        // selections they held no longer appear in getSelectedFiles.
        rowAdapters.removeAll(rowAdapters);
        for (int i = 0; i < sections.size(); i++)
            rowAdapters.add(new StickerAlbumGridAdapter(context));
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class StickerSectionViewHolder {
        TextView timeView;
        GridView gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StickerSectionViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_album_sticker_layout, null);
            holder = new StickerSectionViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.item_time_tv);
            holder.gridView = (GridView) view.findViewById(R.id.item_album_gv);
            holder.gridView.setDrawSelectorOnTop(true);
            holder.gridView.setSelector(R.drawable.face_shade_selector);
            view.setTag(holder);
        } else {
            holder = (StickerSectionViewHolder) view.getTag();
        }
        FileGroup section = sections.get(position);
        holder.timeView.setText(section.name);
        // Needs rowAdapters to be at least as long as sections; after sections grows, call
        // notifyDataSetChanged first.
        StickerAlbumGridAdapter adapter = rowAdapters.get(position);
        adapter.setSelectionListener(this);
        adapter.setFiles(section.files);
        adapter.setSelectMode(selectMode);
        // The adapter is set again on every bind, because the recycled row may last have shown
        // another section.
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(itemClickListener);
        return view;
    }

    /**
     * Cell taps in every section grid go to an AlbumItemClickListener built with this adapter.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

    public interface OnStickerSelectionListener {
        void onSelectionChanged(boolean has);
    }

    @Override
    public void onSelectionChanged(boolean has) {
        if (listener != null)
            listener.onSelectionChanged(getSelectedFiles().size() > 0);
    }

}
