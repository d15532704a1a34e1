/*
 * Fetches backdrop themes from a remote service in the background and shows them in a three-column
 * grid with a title under each. A tap passes that BackdropItem to the registered
 * OnBackdropSelectedListener. Each onCreateView makes a fresh backdrops list, gives that same list
 * to BackdropAdapter and starts a BackdropLoadTask. The task's response is parsed on the main
 * thread, appended to backdrops, and the adapter is then notified.
 */
package com.raldetix.biaoqingme.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.jsbridge.HttpUtil;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;
import com.raldetix.biaoqingme.view.BarrageBackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarrageBackdropFragment extends Fragment {

    private GridView gridView;
    private ArrayList<BackdropItem> backdrops;
    private BackdropAdapter adapter;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_backdrop, null);
        gridView = (GridView) rootView.findViewById(R.id.gv);
        gridView.setNumColumns(3);
        backdrops = new ArrayList<BackdropItem>();
        adapter = new BackdropAdapter(getActivity(), backdrops);
        gridView.setAdapter(adapter);

        // execute gets no arguments, so requestThemes receives an empty array and builds its own
        // query.
        new BackdropLoadTask().execute();
        return rootView;
    }

    /**
     * Clicks read this field when they happen, so the listener can be set after the grid is shown.
     * While it is null, taps do nothing.
     */
    public void setListener(OnBackdropSelectedListener listener) {
        this.listener = listener;
    }

    OnBackdropSelectedListener listener;

    class BackdropAdapter extends BaseAdapter {
        final BarrageBackdropFragment fragment = BarrageBackdropFragment.this;

        List<BackdropItem> items = new ArrayList<BackdropItem>();
        Context context;

        /**
         * Keeps the caller's list itself, so items that the load task appends to backdrops appear
         * after notifyDataSetChanged.
         */
        public BackdropAdapter(Context context, List<BackdropItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_barrage_back, null);
            BarrageBackView backView = (BarrageBackView) view
                    .findViewById(R.id.barragebackview);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            backView.setModel(items.get(position));
            backView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBackdropSelected(items.get(position));
                    }
                }
            });
            tv_title.setText(items.get(position).title);
            return view;
        }
    }

    /**
     * doInBackground performs the HTTP request off the main thread. onPostExecute then hands the
     * raw response to onThemesLoaded on the main thread, where the adapter and toasts can be used.
     */
    class BackdropLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return requestThemes(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onThemesLoaded(result);
        };

        protected String requestThemes(String... args) {
            // The only query parameter is visitType, set to the app's language code.
            Map<String, String> params = new HashMap<String, String>();
            params.put("visitType", FileUtils.getLanguageCode());
            return HttpUtil
                    .getWithParams(
                            "http://i.stickers.example:8082/SOMWeb/app/getThumbTheme.action",
                            params);
        }

        protected void onThemesLoaded(String result) {
            super.onPostExecute(result);
            Logger.debug("post result", "" + result);
            // A null or empty response is ignored without a toast, and the grid stays empty.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "0000" counts as success. Any other status shows the failure
                    // toast and adds no items, and a missing status field goes to the catch block.
                    if (jsonObject.getString("status").equals("0000")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every listed field is required. A missing or mistyped one throws
                            // JSONException, which stops parsing at that item; the items before it
                            // are shown with the failure toast.
                            JSONObject object = jsonArray.getJSONObject(i);
                            BackdropItem backdropItem = new BackdropItem();
                            backdropItem.imageUrl = object.getString("iconUrl");
                            backdropItem.id = object.getString("id");
                            backdropItem.gifUrl = object.getString("imgUrl");
                            backdropItem.orderCode = object
                                    .getString("orderCode");
                            backdropItem.title = object.getString("title");
                            backdropItem.faceX = object.getInt("xpos");
                            backdropItem.faceY = object.getInt("ypos");
                            backdropItem.visitType = object
                                    .getString("visitType");
                            backdrops.add(backdropItem);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    public interface OnBackdropSelectedListener {
        public void onBackdropSelected(BackdropItem item);
    }

}
