/*
 * Shows one emoticon pack: a title, a description, an optional page label and a three-column grid
 * whose taps open ShareDialogFragment. onCreate reads the pack from its arguments and either loads
 * the emoticon configs straight away or starts DownloadPackageTask. The task fetches and unzips a
 * fresh pack, and its onPostExecute loads the configs and refreshes the adapter. The root view is
 * built once and reused whenever the fragment's view is recreated.
 */
package com.raldetix.biaoqingme.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.adapter.PackageDetailAdapter;
import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.AssetLocator;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.jsbridge.download.BarrageDownloadListener;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShowPackageDetailFragment extends Fragment {
    private Category pkg;
    /**
     * Passed unchanged to PackageDetailAdapter.
     */
    private boolean isCurrent;
    private PackageDetailAdapter adapter;
    private RecyclerView gifRecyclerView;
    private ShareDialogFragment shareDialog;
    private View rootView;
    private Context context;
    private String pageStr;
    /**
     * True while DownloadPackageTask is pending, which makes onCreateView show the ll_upload
     * loading area; onPostExecute hides that area directly instead of resetting the flag.
     */
    private boolean uploading = false;
    private boolean fromPush;
    private ShareEventListener shareListener;

    boolean loaded = false;

    private ArrayList<Emoticon> emojiList = new ArrayList<>();

    public static ShowPackageDetailFragment newInstance(Category pkg, boolean isCurrent, String pageStr) {
        ShowPackageDetailFragment fragment = new ShowPackageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("package", pkg);
        bundle.putString("pageStr", pageStr);
        bundle.putBoolean("isCurrent", isCurrent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens a share dialog unless the one this fragment opened is still visible; position indexes
     * adapter.getShows() and is also the dialog's first page.
     */
    public void showShareDialog(int position) {
        boolean isThisPortraitDialog = shareDialog != null && shareDialog.isVisible();
        if (!isThisPortraitDialog) {
            // Both first-run flags default to true, so a fresh install counts as first use: either
            // flag picks F_ClickedFacePack and simpleMode; otherwise fromPush picks N_SharedEmoji,
            // else V19ClickEmojiShared.
            SharedPreferences preferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
            boolean isMShowFirst = preferences.getBoolean("isFirstMShow", true);
            boolean isCreateFirst = preferences.getBoolean("isSecendRun", true);
            List<ShareablePart> shows = adapter.getShows();
            if (isMShowFirst || isCreateFirst) {
                Map<String, String> map = new HashMap<>();
                map.put("face", shows.get(position).getDisplayName());
                MobclickAgent.onEvent(context, "F_ClickedFacePack", map);
            } else if (fromPush){
                Map<String, String> map = new HashMap<>();
                map.put("face", shows.get(position).getDisplayName());
                MobclickAgent.onEvent(context, "N_SharedEmoji", map);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("face", shows.get(position).getDisplayName());
                MobclickAgent.onEvent(context, "V19ClickEmojiShared", map);
            }
            // The non-short-circuit | gives the same result as ||; for example isMShowFirst false
            // with isCreateFirst true still opens in simpleMode.
            shareDialog = ShareDialogFragment.newInstance(shows, position, true, isMShowFirst | isCreateFirst);
            // Copied onto the dialog so that its analytics use the push-specific events.
            shareDialog.setFromPush(fromPush);
            if(shareListener != null) {
                shareDialog.setListener(shareListener);
            }
            // show only commits a fragment transaction, so onShown may fire before the dialog is
            // on screen.
            shareDialog.show(getFragmentManager(), "");
            if(shareListener != null) {
                shareListener.onShown();
            }
        }
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    /**
     * Host callbacks: onShown when this fragment opens a dialog, onShared when any non-close
     * button in that dialog is pressed.
     */
    public interface ShareEventListener {
        public void onShown();
        public void onShared();
    }

    public void setShareListener(ShareEventListener l) {
        shareListener = l;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();

        Bundle arg = getArguments();
        pkg = (Category) arg.get("package");
        isCurrent = arg.getBoolean("isCurrent");
        pageStr = arg.getString("pageStr");
        // A download starts only when theme is not "default" and isAppPackDirPresent(pkg.theme)
        // returns true; theme must then be numeric, or parseInt throws NumberFormatException.
        if (!"default".equals(pkg.theme) && FileUtils.isAppPackDirPresent(pkg.theme)) {
            uploading = true;
            new DownloadPackageTask().execute(Integer.parseInt(pkg.theme));
        } else {
            loadEmojiFromConfig();
        }
    }

    /**
     * Reads configs 1..showNum; for example theme 12, category 3 and showNum 2 read
     * 12/mm-3.config-1.json and 12/mm-3.config-2.json. A null from fromJson is skipped, so the
     * list can be shorter than showNum. It appends without clearing, and onCreate and
     * onPostExecute call it on exclusive paths.
     */
    private void loadEmojiFromConfig() {
        String prefix = pkg.theme + "/mm-" + pkg.category + ".config-";
        for (int j = 0; j < pkg.showNum; j++) {
            int idx = j + 1;
            Emoticon e = Emoticon.fromJson(FileUtils.readUtf8Text(AssetLocator.openStream(prefix + idx + ".json")), pkg.category, pkg.theme, idx);
            if (e != null) {
                emojiList.add(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a returning fragment reuses the built view and
        // adapter instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.page_of_show_pkg_dtl, null);
            // The loading animation is an asset GIF, with a separate file for Japanese locales.
            if (uploading) {
                rootView.findViewById(R.id.ll_upload).setVisibility(View.VISIBLE);
                String pic;
                if("ja".equals(Locale.getDefault().getLanguage())) {
                    pic = "general/shop_loading_ja.gif";
                } else {
                    pic = "general/shop_loading.gif";
                }
                Application.getImageLoader().loadImage((ImageView) rootView.findViewById(R.id.iv_loading),
                        "file:///android_asset/" + pic);
            }
            ((TextView) rootView.findViewById(R.id.title)).setText(pkg.title);
            ((TextView) rootView.findViewById(R.id.description)).setText(pkg.description);
            // An empty pageStr hides tv_pager, though its text is still set.
            if (TextUtils.isEmpty(pageStr)) {
                rootView.findViewById(R.id.tv_pager).setVisibility(View.GONE);
            }
            ((TextView) rootView.findViewById(R.id.tv_pager)).setText(pageStr);
            gifRecyclerView = (RecyclerView) rootView.findViewById(R.id.gif_rv);
            gifRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
            adapter = new PackageDetailAdapter(getActivity(), emojiList, isCurrent);
            gifRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new PackageDetailItemListener(this));
        }
        return rootView;
    }

    /**
     * In the background it connects, unzips into the pack path, registers the pack in the
     * database, touches its timestamp and deletes the app pack. Any exception sets failed and
     * skips the remaining steps.
     */
    private class DownloadPackageTask extends AsyncTask<Integer, Void, Void> {
        private boolean failed = false;

        protected Void doInBackground(Integer... params) {
            // An id of 0 skips the download and leaves failed false, so onPostExecute still
            // reloads the configs.
            if (!params[0].equals(0)) {
                try {
                    HttpURLConnection requestConnection = (HttpURLConnection) new URL("http://downloads.example/shop/zip/android/"
                            + params[0] + context.getString(R.string.theme_pack_download_suffix))
                            .openConnection();
                    requestConnection.connect();
                    InputStream inputStream = requestConnection.getInputStream();
                    String target = AssetPaths.getPackPath((String.valueOf(params[0])));
                    // getContentLength is -1 when the server sends no length; the value is passed
                    // to unzipWithListener as it is.
                    int size = requestConnection.getContentLength();
                    FileUtils.unzipWithListener(inputStream, target, (BarrageDownloadListener) null, size);
                    AssetPaths.register(DatabaseHolder.helper.getWritableDatabase(), String.valueOf(params[0]), false);
                    FaceDataAccess.touchPartTimestamp(String.valueOf(params[0]));
                    FileUtils.deleteAppPack(String.valueOf(params[0]));
                } catch (Exception e) {
                    // a failed download keeps the old pack
                    failed = true;
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread and uses rootView and adapter, so onCreateView must already have
         * run. On failure it returns early, leaving the grid empty.
         */
        protected void onPostExecute(Void result) {
            rootView.findViewById(R.id.ll_upload).setVisibility(View.GONE);
            if (failed) {
                Toast.makeText(context, R.string.comm_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The category is derived again from the unpacked pack path before any config is read,
            // because the config file names include it.
            pkg.category = AssetPaths.categoryOf(AssetPaths.getPackPath(pkg.theme));
            loadEmojiFromConfig();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Builds a full-screen dark overlay shaped around the grid. A top band runs from the visible
	 * frame's top down to the grid, with alert_content at its bottom. A row as tall as the grid
	 * has dark side strips as wide as the grid's left offset, and a bottom area holds right_star.
	 * The center of that row stays uncovered so the grid shows through. This must run after
	 * layout, because the positions and heights are 0 before then.
	 */
	public LinearLayout createOverlayView() {
		int[] location = new int[2];
		gifRecyclerView.getLocationInWindow(location);
		int adapterViewHeight = gifRecyclerView.getHeight();

		Rect rect = new Rect();
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int topBarHeight = rect.top;

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		// 顶端提示区域
		RelativeLayout topAlertRL = new RelativeLayout(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Example: a grid top at y=300 in the window with a visible frame top of 75 gives a
		// 225-pixel top band.
		layoutParams.height = location[1] - topBarHeight;
		topAlertRL.setLayoutParams(layoutParams);
		topAlertRL.setBackgroundColor(getResources().getColor(R.color.bg_black));
		topAlertRL.setGravity(Gravity.CENTER_HORIZONTAL);


		ImageView iv = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iv.setImageDrawable(getResources().getDrawable(
				R.drawable.alert_content));
		iv.setLayoutParams(layoutParams1);
		topAlertRL.addView(iv);
		ll.addView(topAlertRL);


		RelativeLayout ll1 = new RelativeLayout(context);
		ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.height = adapterViewHeight;
		ll1.setLayoutParams(layoutParams2);


		// 左侧空白View
		View leftView = new View(context);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Both strips take location[0] as their width, so the gap is symmetric only while the grid
		// is horizontally centered.
		layoutParams3.width = location[0];
		layoutParams3.height = adapterViewHeight;
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		leftView.setLayoutParams(layoutParams3);
		leftView.setBackgroundColor(getResources().getColor(R.color.bg_black));
		ll1.addView(leftView);

		// 右侧空白View
		View rightView = new View(context);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams4.width = location[0];
		layoutParams4.height = adapterViewHeight;
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightView.setLayoutParams(layoutParams4);
		rightView.setBackgroundColor(getResources().getColor(R.color.bg_black));
		ll1.addView(rightView);


		ll.addView(ll1);


		RelativeLayout bottomRL = new RelativeLayout(context);
		// MATCH_PARENT height in the vertical LinearLayout lets this area take whatever space is
		// left below the middle row.
		ViewGroup.LayoutParams layoutParams5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		bottomRL.setLayoutParams(layoutParams5);
		bottomRL.setBackgroundColor(getResources().getColor(R.color.bg_black));

		ImageView bottomIconIV = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomIconIV.setImageDrawable(getResources().getDrawable(R.drawable.right_star));
		bottomIconIV.setLayoutParams(layoutParams6);

		bottomRL.addView(bottomIconIV);
		ll.addView(bottomRL);

		return ll;
	}

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("fragment", "onPause");
        // Dropping the reference lets the next showShareDialog open a new dialog even if the old
        // one was never dismissed.
        shareDialog = null;
    }

    /**
     * Detaches the kept rootView from its container so that the next onCreateView can return it
     * without an already-has-parent error.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    /**
     * Does nothing before onCreateView creates the adapter.
     */
    public void refreshSelection() {
        if(adapter != null)
            adapter.generatePendingGifs();
    }
}
