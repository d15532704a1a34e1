/*
 * Lists the parts returned by FaceDataAccess.getAllShows in a four-column grid, with each icon
 * loaded from the MShow app folder and its name shown under it. Item taps go to
 * BarrageBrowItemClickListener. When that call returns null or an empty list, the grid is hidden
 * and an alert layout is shown instead, whose button is handled by OpenPackageDetailClickListener.
 * setListener stores an OnPartSelectedListener in a package-visible field.
 */
package com.raldetix.biaoqingme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BarrageBrowFragment extends Fragment {
    private GridView gridView;
    List<ShareablePart> parts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_barrage_part, null);
        gridView = (GridView) rootView.findViewById(R.id.gv);
        gridView.setNumColumns(4);
        parts = FaceDataAccess.getAllShows();
        // The adapter and item click handler are attached only when parts exist. Otherwise the
        // alert replaces the grid.
        if (parts != null && parts.size() > 0) {
            PartAdapter adapter = new PartAdapter(getActivity(), parts);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new BarrageBrowItemClickListener(this));
        } else {
            gridView.setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_alert).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_go).setOnClickListener(new OpenPackageDetailClickListener(this));
        }
        return rootView;
    }
    
    public void setListener(OnPartSelectedListener listener) {
        this.listener = listener;
    }

    OnPartSelectedListener listener;
    
    public interface OnPartSelectedListener {
        public void onPartSelected(ShareablePart part);
    }
    class PartAdapter extends BaseAdapter {

        private List<ShareablePart> parts = new ArrayList<ShareablePart>();
        Context context;
        private File folder;
        /**
         * Looks up the MShow folder once here, and getView resolves each part's file name against
         * it.
         */
        public PartAdapter(Context context, List<ShareablePart> parts){
            this.context = context;
            folder = FileUtils.getAppDir("MShow");
            this.parts = parts;
        }

        @Override
        public int getCount() {
            return parts != null ? parts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return parts != null ? parts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PartViewHolder hold = null;
            if (convertView == null) {
                hold = new PartViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_barrage_part, null);
                hold.icon = (ImageView) convertView.findViewById(R.id.item_gif_view);
                hold.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(hold);
            } else {
                hold = (PartViewHolder) convertView.getTag();
            }
            //设置ImageView
            File icon = new File(folder, parts.get(position).file);
            // An icon is loaded only if its file exists in MShow; otherwise a reused row's icon
            // is cleared.
            if(icon.exists()){
                Application.getImageLoader().displayImage(hold.icon, icon);
            } else {
                hold.icon.setImageDrawable(null);
            }
            hold.nameText.setText(parts.get(position).name);
            hold.nameText.setVisibility(View.VISIBLE);
            return convertView;
        }
    }
    class PartViewHolder {
        ImageView icon;
        TextView nameText;
    }
}
