/*
 * Shows the user's faces in a grid that can switch into a select mode. Each cell is inflated once
 * and its views are kept in a holder. In select mode the checkbox and a shade overlay appear and
 * reflect whether the face is in selectedFaces. The shared FaceCheckClickListener changes that
 * list and notifies the FaceSelectionListener, and any call to notifyDataSetChanged empties the
 * list before redrawing.
 */
package com.raldetix.biaoqingme.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceManagerAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private DisplayMetrics metrics;
	private List<FaceSettings> faces;
	
	/**
	 * Changed only through setSelectMode, which does not redraw, so cells show or hide their
	 * checkboxes only after the grid refreshes.
	 */
	private boolean selectMode = false;
	FaceSelectionListener listener;
	/**
	 * Package-visible so the click listener can edit it; contains and remove match entries using
	 * FaceSettings.equals.
	 */
	ArrayList<FaceSettings> selectedFaces = new ArrayList<FaceSettings>();

	public FaceManagerAdapter(Context p_context, List<FaceSettings> p_faces) {
		context = p_context;
		inflater = LayoutInflater.from(p_context);
		faces = p_faces;
		metrics = p_context.getResources().getDisplayMetrics();
	}
	
	public void setListener(FaceSelectionListener p_listener) {
		listener = p_listener;
	}
	
	public void setSelectMode(boolean p_select) {
		selectMode = p_select;
	}
	
	public ArrayList<FaceSettings> getSelectedFaces() {
		// Returns the live list, not a copy, so it empties on the next notifyDataSetChanged.
		return selectedFaces;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder;
		if (convertView == null) {
			holder = new FaceViewHolder();
			convertView = inflater.inflate(R.layout.item_of_face_manager, null);
			holder.faceLayout = (RelativeLayout) convertView.findViewById(R.id.face_rl);
			// Uses the same height rule as the face grid: (widthPixels - 60 * density) cast to
			// int, then halved.
			holder.faceLayout.getLayoutParams().height = (int) (metrics.widthPixels - 60 * metrics.density) / 2;
			holder.faceView = (ImageView) convertView.findViewById(R.id.face_iv);
			holder.shadeView = (ImageView) convertView.findViewById(R.id.shade_iv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_cb);
			holder.checkBox.setOnClickListener(clickListener);
			convertView.setTag(holder);
		}
		else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		FaceSettings face = faces.get(position);
		if(selectMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// Checked state, tag and shade are rebound on every call because a recycled holder may
			// have shown another face; the tag lets the click listener find this face.
			holder.checkBox.setChecked(selectedFaces.contains(face));
			holder.checkBox.setTag(face);
			holder.checkBox.setOnClickListener(clickListener);
			holder.shadeView.setVisibility(View.VISIBLE);
			if(selectedFaces.contains(face)) holder.shadeView.setBackgroundResource(R.drawable.bg_roler_checked_corner); 
			else holder.shadeView.setBackgroundResource(R.drawable.bg_roler_unchecked_corner);
		}
		else {
			holder.shadeView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
		}
		Picasso.with(context).load(FileUtils.getAppFile("Face", face.thumb)).
			placeholder(R.drawable.empty_photo).fit().into(holder.faceView);
		return convertView;
	}
	
	private class FaceViewHolder {
		RelativeLayout faceLayout;
		ImageView faceView;
		ImageView shadeView;
		CheckBox checkBox;
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists before getView
	 * first runs; one instance serves every checkbox.
	 */
	private View.OnClickListener clickListener = new FaceCheckClickListener(this);
	
	public interface FaceSelectionListener {
		public void onSelectionChanged(boolean hasSelection);
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Removing the list's contents from itself empties it, so any data refresh also drops the
		// current selection.
		selectedFaces.removeAll(selectedFaces);
		super.notifyDataSetChanged();
	}
}
