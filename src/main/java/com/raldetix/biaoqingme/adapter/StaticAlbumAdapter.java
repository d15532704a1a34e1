/*
 * Lists FileGroup sections, each row showing the section name and a nested GridView. Each grid is
 * driven by the StaticAlbumGridAdapter at the same index in rowAdapters. Selections live in those
 * child adapters, so they survive when list rows are recycled. Overriding notifyDataSetChanged
 * replaces every child adapter, which drops all selections and resizes the list to the current
 * sections. A child's selection change comes back through onSelectionChanged and is passed on to
 * the listener as whether any section has a selection. Cell taps go to
 * StaticAlbumItemClickListener.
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

@SuppressLint("InflateParams")/* Viewholder模式 */
public class StaticAlbumAdapter extends BaseAdapter implements StaticAlbumGridAdapter.OnFileSelectionListener {
    private ArrayList<FileGroup> sections;

    Context context;
    private LayoutInflater inflater;

    private OnSectionSelectionListener listener;
    /**
     * There must be one entry per section: getView indexes this list by section position. After
     * sections changes size, call notifyDataSetChanged before the list binds again.
     */
    private ArrayList<StaticAlbumGridAdapter> rowAdapters = new ArrayList<StaticAlbumGridAdapter>();

    /**
     * Package-visible so that StaticAlbumItemClickListener can choose between toggling a cell and
     * opening the share dialog.
     */
    boolean selectMode = false;

    public StaticAlbumAdapter(Context context, ArrayList<FileGroup> sections) {
        this.sections = sections;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        for (int i = 0; i < sections.size(); i++)
            rowAdapters.add(new StaticAlbumGridAdapter(context));
    }

    public void setSelectMode(boolean isOpen) {
        this.selectMode = isOpen;
    }

    public void setListener(OnSectionSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Concatenates each section's selected files in section order into a new list.
     */
    public ArrayList<File> getSelectedFiles() {
        ArrayList<File> list = new ArrayList<File>();
        for (StaticAlbumGridAdapter adapter : rowAdapters) {
            list.addAll(adapter.getSelectedFiles());
        }
        return list;
    }

    @Override
    public void notifyDataSetChanged() {
        // Removing the list from itself empties it. The fresh child adapters start with empty
        // selectedFiles lists, so every selection is lost.
        rowAdapters.removeAll(rowAdapters);
        for (int i = 0; i < sections.size(); i++)
            rowAdapters.add(new StaticAlbumGridAdapter(context));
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

    private class StaticSectionViewHolder {
        TextView timeView;
        GridView gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StaticSectionViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_album_static_layout, null);
            holder = new StaticSectionViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.item_time_tv);
            holder.gridView = (GridView) view.findViewById(R.id.item_album_gv);
            holder.gridView.setDrawSelectorOnTop(true);
            holder.gridView.setSelector(R.drawable.face_shade_selector);
            view.setTag(holder);
        } else {
            holder = (StaticSectionViewHolder) view.getTag();
        }
        FileGroup section = sections.get(position);
        holder.timeView.setText(section.name);
        // The same child adapter is bound to whichever recycled row shows this section, with the
        // section's files and the current select mode. Setting it on the GridView makes the grid
        // redraw.
        StaticAlbumGridAdapter adapter = rowAdapters.get(position);
        adapter.setListener(this);
        adapter.setFiles(section.files);
        adapter.setSelectMode(selectMode);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(itemClickListener);
        return view;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * getView first runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new StaticAlbumItemClickListener(this);

    public interface OnSectionSelectionListener {
        void onSelectionChanged(boolean has);
    }

    @Override
    public void onSelectionChanged(boolean select) {
        if (listener != null)
            listener.onSelectionChanged(getSelectedFiles().size() > 0);
    }

}
