/*
 * Shows album image files in a two-column grid. The caller sets the files and the select mode,
 * then notifies the adapter. getView loads each file with Picasso into a square cell and, in
 * select mode, shows the check box and a shade whose colour follows selectedFiles. Check box
 * clicks go to one StickerAlbumCheckClickListener, which edits selectedFiles and the shade
 * directly, so the selection survives scrolling and rebinding.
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

/**
 * Grid adapter for album files, with an optional multi-select mode that shows a check box and
 * shade on each cell.
 */
@SuppressLint("InflateParams")
public class StickerAlbumGridAdapter extends BaseAdapter {
	
	// properties

	private Context context;
	private LayoutInflater inflater;
	private DisplayMetrics metrics;
	/**
	 * Held by reference as passed to setFiles; getCount treats null as empty.
	 */
	private ArrayList<File> files;
	
	/**
	 * ARGB: alpha 0x1A (26 of 255, about 10%) black shades unselected cells.
	 */
	final int dimColor = Color.parseColor("#1A000000");
	/**
	 * Alpha 0x7F (127 of 255, about 50%) white marks selected cells.
	 */
	final int highlightColor = Color.parseColor("#7FFFFFFF");
	
	/**
	 * Off by default. Turning it off leaves selectedFiles as it is.
	 */
	private boolean selectMode = false;
	/**
	 * Matched with File.equals, so the same path counts as the same file.
	 */
	ArrayList<File> selectedFiles = new ArrayList<File>();
	/**
	 * Optional. The check listener notifies it after each toggle.
	 */
	StickerSelectionListener selectionListener;

	// methods and classes
	
	public StickerAlbumGridAdapter(Context p_context) {
		inflater = LayoutInflater.from(p_context);
		context = p_context;
		metrics = p_context.getResources().getDisplayMetrics();
	}
	
	/**
	 * Keeps the given list itself. Calling notifyDataSetChanged is left to the caller.
	 */
	public void setFiles(ArrayList<File> p_files) {
		files = p_files;
	}
	
	public void setSelectionListener(StickerSelectionListener p_listener) {
		selectionListener = p_listener;
	}
	
	/**
	 * Returns the live list; changes made by the caller change the adapter's selection.
	 */
	public ArrayList<File> getSelectedFiles() {
		return selectedFiles;
	}
	
	/**
	 * Does not redraw; the caller must call notifyDataSetChanged for the change to show.
	 */
	public void setSelectMode(boolean p_enable) {
		selectMode = p_enable;
	}
	
	@Override
	public int getCount() {
		// A null file list shows an empty grid, so getView is never reached with null files.
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files == null ? null : files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StickerViewHolder holder;
		// The cell height is computed only when a cell is first inflated; recycled cells keep it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_detail_sticker_album_layout, null);
			holder = new StickerViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.item_album_iv);
			// Two square cells per row, less 60dp of margins; e.g. 1080px at density 3 gives (1080
			// - 180) / 2 = 450px.
			holder.photoView.getLayoutParams().height = (int) ((metrics.widthPixels - 60 * metrics.density) / 2);
			holder.shadeView = (ImageView) convertView.findViewById(R.id.shade_iv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_cb);
			convertView.setTag(holder);
		}
		else {
			holder = (StickerViewHolder) convertView.getTag();
		}
		File file = files.get(position);
		Picasso.with(context).load(file).placeholder(R.drawable.empty_photo).into(holder.photoView);
		if(selectMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The checked state and the shade colour are set from selectedFiles on every bind, so
			// a recycled cell never shows the previous file's state.
			holder.checkBox.setChecked(selectedFiles.contains(file));
			holder.shadeView.setVisibility(View.VISIBLE);
			holder.shadeView.setBackgroundColor(selectedFiles.contains(file) ? highlightColor : dimColor);
		}
		else {
			// Outside select mode the box is only hidden; it keeps whatever checked state it had.
			holder.shadeView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
		}
		// Re-tagged on every bind so a recycled check box reports the file it now shows.
		holder.checkBox.setTag(file);
		// One shared listener serves all cells; the file comes from the tag.
		holder.checkBox.setOnClickListener(checkClickListener);
		return convertView;
	}
	
	private class StickerViewHolder {
		ImageView photoView;
		ImageView shadeView;
        CheckBox checkBox;
	}
	
	/**
	 * The field initialiser runs at construction, so the listener exists before getView first uses
	 * it.
	 */
	private View.OnClickListener checkClickListener = new StickerAlbumCheckClickListener(this);
	
	/**
	 * hasSelection is true while at least one file is selected.
	 */
	public interface StickerSelectionListener {
		public void onSelectionChanged(boolean hasSelection);
	}
}
