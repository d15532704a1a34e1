/*
 * Frameless dialog that pages through shareable items in a ViewPager and sends the current page's
 * item to whichever share button is pressed. newInstance stores its values as arguments, and
 * onCreate reads them back. onCreateView then trims the button rows by locale and simpleMode,
 * binds clicks and touch shadows, and builds the pager. onClick takes the item from
 * viewPager.getCurrentItem(), marks it stored, dismisses, notifies the listener and logs an
 * analytics event. onPause logs a separate event when the dialog closes while shared is still
 * false.
 */
package com.raldetix.biaoqingme.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.biaoqingme.DanmakuPreparationActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.SplitFaceActivity;
import com.raldetix.biaoqingme.adapter.SharePagerAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.touch.ShadowTouchListener;
import com.raldetix.biaoqingme.twitter.TwitterImageActivity;
import com.raldetix.biaoqingme.twitter.TwitterLoginActivity;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShareDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private ShareHelper shareHelper;
	private Intent intent;
	private View rootView;
	private Context context;
	/**
	 * Analytics event ids: sendEvent uses pushEventName when fromPush is set, otherwise
	 * snsEventName.
	 */
	private String snsEventName = "MShowShareSNS";
	private String pushEventName = "MShowShareFromPush";
	List<ShareablePart> showList = new ArrayList<ShareablePart>();
	private ShowPackageDetailFragment.ShareEventListener listener;
	/**
	 * simpleMode picks which button row survives and routes the wx, qq and more buttons to the F_
	 * events; showStore goes to the pager adapter and gates ck_share in showShareControls and
	 * hideShareControls.
	 */
	private boolean simpleMode = false;
	private boolean fromPush;
	private boolean showStore = true;
	
	ViewPager viewPager;
	private SharePagerAdapter pagerAdapter;
	private int selectedPosition;
	/**
	 * Set by any action that leaves through a share target or another activity; onPause reads it
	 * to detect a close without sharing.
	 */
	private boolean shared = false;

	/**
	 * Overload that always passes simpleMode as false.
	 */
	public static ShareDialogFragment newInstance(List<ShareablePart> parts,
			int initialIndex, boolean incSave) {
		return newInstance(parts, initialIndex, incSave, false);
	}

	public static ShareDialogFragment newInstance(List<ShareablePart> parts,
			int initialIndex, boolean incSave, boolean simpleMode) {
		Bundle args = new Bundle();
		// The cast requires the list's runtime class to be Serializable, such as ArrayList,
		// otherwise ClassCastException; the key spellings here must match the reads in onCreate.
		args.putSerializable("showList", (Serializable)parts);
		args.putInt("selectPostion", initialIndex);
		args.putBoolean("IsShowStore", incSave);
		args.putBoolean("IsShowSimple", simpleMode);
		ShareDialogFragment share = new ShareDialogFragment();
		share.setArguments(args);
		return share;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style is applied in onCreate because DialogFragment needs it before the dialog is
		// created.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Fragment_Style);
		shareHelper = new ShareHelper(getActivity());
		showList = (List<ShareablePart>) getArguments().getSerializable(
				"showList");
		// Falls back to the first page if the argument is absent.
		selectedPosition = getArguments().getInt("selectPostion", 0);
		showStore = getArguments().getBoolean("IsShowStore");
		simpleMode = getArguments().getBoolean("IsShowSimple");
	}

	public void setListener(ShowPackageDetailFragment.ShareEventListener l) {
		this.listener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflated without a parent, so the root's XML layout params are ignored and the dialog
		// window decides its size.
		rootView = inflater.inflate(R.layout.fragment_share, null);
		
		TextView countTextView = (TextView)rootView.findViewById(R.id.tv_count);

		ViewGroup shareBtnGroup = (ViewGroup) rootView
				.findViewById(R.id.ll_share);

		// Only one button row stays: ll_all is removed in simpleMode outside a Japanese locale,
		// ll_simple in every other case, so a ja locale always gets the full row.
		if (simpleMode && !"ja".equals(Locale.getDefault().getLanguage())) {
			shareBtnGroup.removeView(shareBtnGroup.findViewById(R.id.ll_all));
		} else {
			shareBtnGroup
					.removeView(shareBtnGroup.findViewById(R.id.ll_simple));
		}

		if ("ja".equals(Locale.getDefault().getLanguage())) {
			rootView.findViewById(R.id.button_share_qzone).setVisibility(
					View.GONE);
		}

		rootView.findViewById(R.id.iv_close).setOnClickListener(this);
		// Runs after the removals above, so the removed row's views are no longer inside
		// shareBtnGroup and get no listeners.
		DisplayUtils.bindClicks(shareBtnGroup, this);
		DisplayUtils.bindTouch(shareBtnGroup, new ShadowTouchListener(
				getResources().getColor(R.color.button_text_shadow)));
		
		// init viewpager
		context = getActivity();
		viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
		pagerAdapter = new SharePagerAdapter(showList, context, selectedPosition, showStore);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.share_viewpager_dime));
		// A limit equal to the item count keeps every page alive, so swiping never recreates a
		// page.
		viewPager.setOffscreenPageLimit(showList.size());
		// For five items this shows "1/5"; countTextView is also handed to
		// SharePageChangeListener.
		countTextView.setText("1/" + showList.size());
		viewPager.setOnPageChangeListener(new SharePageChangeListener(ShareDialogFragment.this, countTextView));
		// The listener is set first, so moving from page 0 to selectedPosition reaches it.
		viewPager.setCurrentItem(selectedPosition);

		return rootView;
	}
	
	/**
	 * Shows iv_back, plus ck_share when showStore is set, and hides iv_alert; hideShareControls is
	 * the exact mirror, and both ignore a null group.
	 */
	void showShareControls(ViewGroup shareBtnGroup) {
		if (shareBtnGroup != null) {
			if (showStore) {
				shareBtnGroup.findViewById(R.id.ck_share).setVisibility(View.VISIBLE);
			}
			shareBtnGroup.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
			shareBtnGroup.findViewById(R.id.iv_alert).setVisibility(View.GONE);
		}
	}

	void hideShareControls(ViewGroup shareBtnGroup) {
		if (shareBtnGroup != null) {
			if (showStore) {
				shareBtnGroup.findViewById(R.id.ck_share).setVisibility(View.GONE);
			}
			shareBtnGroup.findViewById(R.id.iv_back).setVisibility(View.GONE);
			shareBtnGroup.findViewById(R.id.iv_alert).setVisibility(View.VISIBLE);
		}
	}	

	@Override
	public void onClick(View v) {
		// Requires a non-empty showList even for iv_close, because the current item is fetched
		// before the button is examined.
		final ShareablePart data = showList.get(viewPager.getCurrentItem());
		// Any button except close marks an unstored item (store null or 0) as stored, both on the
		// object and through FaceDataAccess.setShowStored.
		if(v.getId() != R.id.iv_close && 
				(data.store == null || data.store == 0)) {
			data.store = 1;
			FaceDataAccess.setShowStored(data, true);
		}
		// Every non-close button dismisses first, and onShared fires before the chosen action
		// runs, whether or not that action later succeeds.
		if(v.getId() != R.id.iv_close) {
			dismiss();
		}
		
		if(v.getId() != R.id.iv_close
				&& listener != null) {
			listener.onShared();
		}
		// Share-target cases set shared and call reportShare; the facebook, twitter and line cases
		// hand off without setting shared, so onPause treats those as unshared closes.
		switch (v.getId()) {
		case R.id.button_share_wx:
			shareHelper.shareToWeChatSession("MShow", data.file);
			shared = true;
			if (simpleMode) {
				trackWeChat(data.getDisplayName());
			} else {
				sendEvent(data.getDisplayName(), "WeChat");
			}
			data.reportShare(context);
			break;
		case R.id.button_share_circle:
			shareHelper.shareToWeChatSessionWithText("MShow", data.file,
					data.name);
			shared = true;
			sendEvent(data.getDisplayName(), "PYQ");
			data.reportShare(context);
			break;
		case R.id.button_share_weibo:
			shareHelper.shareToSinaWeibo("MShow", data.file, context
					.getResources().getString(R.string.weibo_at_text));
			shared = true;
			sendEvent(data.getDisplayName(), "WeiBo");
			data.reportShare(context);
			break;
		case R.id.button_share_qq:
			shareHelper.shareGifToQQ("MShow", data.file);
			shared = true;
			if (simpleMode) {
				trackQQ(data.getDisplayName());
			} else {
				sendEvent(data.getDisplayName(), "QQ");
			}
			data.reportShare(context);
			break;
		case R.id.button_share_qzone:
			shareHelper.shareToQZone("MShow", data.file, data.name, "http://a.app.qq.com/o/simple.jsp?pkgname=com.raldetix.biaoqingme");
			shared = true;
			sendEvent(data.getDisplayName(), "QZone");
			data.reportShare(context);
			break;
		case R.id.button_share_more:
			shareHelper.shareGifWithChooser("MShow", data.file);
			shared = true;
			if (simpleMode) {
				trackMore(data.getDisplayName());
			} else {
				sendEvent(data.getDisplayName(), "More");
			}
			data.reportShare(context);
			break;
		// Close only dismisses when the fragment is not hidden and changes no other state.
		case R.id.iv_close:
			if(!isHidden())
				dismiss();
			break;
		case R.id.button_share_facebook:
			shareToFacebook(data);
			break;
		case R.id.button_share_twitter:
			shareToTwitter(data);
			break;
		case R.id.button_share_line:
			shareToLine(data);
			break;
		// These two cases open another activity with the item as the mshow extra and finish the
		// host activity, which also ends this dialog.
		case R.id.btn_take_photo:
			sendEvent(data.getDisplayName(), "TieTu");
			intent = new Intent(getActivity(), SplitFaceActivity.class);
			intent.putExtra("mshow", data);
			getActivity().startActivity(intent);
			getActivity().finish();
			shared = true;
			break;
		case R.id.btn_danmaku:
			sendEvent(data.getDisplayName(), "DanMu");
			intent = new Intent(getActivity(), DanmakuPreparationActivity.class);
			intent.putExtra("mshow", data);
			getActivity().startActivity(intent);
			getActivity().finish();
			shared = true;
			break;
		}
	}
	
	/**
	 * simpleMode takes precedence: an unshared close in simpleMode logs F_UnSharedClose even when
	 * fromPush is set. Also runs when the screen is only covered, not just on dismiss.
	 */
	@Override
	public void onPause() {
		if(simpleMode && !shared) {
			MobclickAgent.onEvent(context, "F_UnSharedClose");
		} else if(fromPush && !shared) {
			MobclickAgent.onEvent(context, "N_UnSharedClose");
		}
		super.onPause();
	}
	
	public void setFromPush(boolean b) {
		fromPush = b;
	}

	/**
	 * Example: sendEvent("cat", "QQ") sends {QQ=cat, destination=cat} under MShowShareFromPush
	 * when fromPush is set, else under MShowShareSNS.
	 */
	private void sendEvent(String destination, String option) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(option, destination);
		map.put("destination", destination);
		MobclickAgent.onEvent(context, fromPush ? pushEventName : snsEventName, map);
	}

	/**
	 * The three track helpers differ only in event id; each sends the item's display name under
	 * the key show.
	 */
	private void trackWeChat(String show) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("show", show);
		MobclickAgent.onEvent(context, "F_WeichatClickedShare", map);
	}

	private void trackQQ(String show) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("show", show);
		MobclickAgent.onEvent(context, "F_QQClickedShare", map);
	}

	private void trackMore(String show) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("show", show);
		MobclickAgent.onEvent(context, "F_MoreClickedShare", map);
	}
	
	public void shareToFacebook(ShareablePart data) {
		// Gets a PNG through convertGifInAppFileToPng; a null result ends the share with no
		// message.
		File pngFile = FileUtils.convertGifInAppFileToPng("MShow", data.file);
		if (pngFile == null)  return;
		Uri fileUri = Uri.fromFile(pngFile);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

		PackageManager pm = context.getPackageManager();
		// Scans every activity that accepts an image ACTION_SEND and launches the first whose
		// class name contains "facebook"; if none matches, nothing happens.
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.name).contains("facebook")) {
				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);

				// Setting an explicit component sends the intent straight to that activity with no
				// chooser.
				sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				sharingIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				sharingIntent.setComponent(name);
				startActivity(sharingIntent);
				break;
			}
		}
	}

	public void shareToTwitter(ShareablePart data) {
		// Whichever activity isLoggedIn selects receives the same twitterImage extra.
		File gifFile = FileUtils.getAppFile("MShow", data.file);
		if (TwitterLoginActivity.isLoggedIn(context)) {
			Intent intent = new Intent(context, TwitterImageActivity.class);
			intent.putExtra("twitterImage", gifFile);
			startActivity(intent);
		} else {
			Intent intent = new Intent(context, TwitterLoginActivity.class);
			intent.putExtra("twitterImage", gifFile);
			startActivity(intent);
		}
	}

	public void shareToLine(ShareablePart data) {
		File pngFile = FileUtils.convertGifInAppFileToPng("MShow", data.file);
		if(pngFile == null)
			return;
		// getApplicationInfo serves only as an installed check; NameNotFoundException shows
		// share_line_errormsg instead of launching.
		try{
			PackageManager pm = context.getPackageManager();
			pm.getApplicationInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
			
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The image travels as the PNG's absolute path appended to the URI.
			intent.setData(Uri.parse("line://msg/image/" + pngFile.getAbsolutePath()));
			startActivity(intent);
		}catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, R.string.share_line_errormsg, Toast.LENGTH_SHORT).show();
		}
	}
}
