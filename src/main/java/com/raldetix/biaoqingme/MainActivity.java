/*
 * Runs the home screen: on creation it upgrades stored data once per schema revision, may start
 * the welcome flow, wires every tile and drawer entry to this activity's onClick, and shows
 * different controls depending on whether the device language is Japanese. onClick is the single
 * dispatcher. Views tagged with a ShareablePart open the share dialog, and the rest are matched by
 * id and lead to other activities, mostly after an analytics event is logged. Results come back
 * through onActivityResult, which opens further screens based on the result code. The three share
 * callbacks are invoked by ShowDetailDialog after this activity registers itself as its listener.
 */
package com.raldetix.biaoqingme;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldetix.imaging.cache.loader.ImageLoader;
import com.raldetix.biaoqingme.assetnames.AddOtherColumnTask;
import com.raldetix.biaoqingme.assetnames.EmojiNameFixer;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.assetnames.FileNameMapper;
import com.raldetix.biaoqingme.assetnames.MigrateV2Task;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.dialog.ShowDetailDialog;
import com.raldetix.biaoqingme.jsbridge.BannerLoadTask;
import com.raldetix.biaoqingme.jsbridge.ServerTasks;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.jsbridge.VisitShopTask;
import com.raldetix.biaoqingme.share.FeedbackHelper;
import com.raldetix.biaoqingme.twitter.LogoutDialog;
import com.raldetix.biaoqingme.twitter.TwitterImageActivity;
import com.raldetix.biaoqingme.twitter.TwitterLoginActivity;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity implements ShowDetailDialog.ShowShareListener {

    private DrawerLayout drawerLayout;
    private View drawerView;
    private ImageLoader imageLoader;
    private File mShowDir;
    private LinearLayout aboutUsButton;
    private LinearLayout suggestionButton;
    private LinearLayout twitterLogoutButton;
    private ImageView settingBottomImage;
    private LogoutDialog twitterPostDialog;
    private View topBanner;
	/**
	 * Default shared preferences, assigned in onCreate and read by the guide and banner click
	 * handlers.
	 */
	private SharedPreferences prefs;
	/**
	 * Starts as "zh" and is overwritten in onCreate with the device language.
	 */
	String language = "zh";
	
    /**
     * Read by the banner click handlers through the getters; nothing in this class assigns them
     * except the public setters.
     */
    private String bannerKey;
    private String bannerId;
    private final Long oneDay = 1000l*60l*60l*24l;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Migration and the welcome check run before setContentView, so stored data is already
        // upgraded when the layout and listeners are set up; the welcome activity's result comes
        // back through onActivityResult.
        if (migrateAndCheckWelcome()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivityForResult(intent, 0);
        }

        setContentView(R.layout.activity_main);
        
        topBanner = findViewById(R.id.app_top_banner);
        
        // The update check is started on every creation of this activity, not once per process.
        new ServerTasks.UpdateCheckTask(this, null).execute();
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The guide overlay appears only while the flag is still true (the default when it was
        // never written) and the language is not Japanese; tapping i_know_tv clears the flag, so
        // the overlay shows on every launch until it is dismissed once.
        if(prefs.getBoolean("isFirstShowMainGuide", true)
        		&& !"ja".equals(Locale.getDefault().getLanguage())){
        	findViewById(R.id.guide_rl).setVisibility(View.VISIBLE);
        	findViewById(R.id.i_know_tv).setOnClickListener(this);
        }
        findViewById(R.id.enter_sticker_shop).setOnClickListener(this);
        findViewById(R.id.enter_plaza).setOnClickListener(this);
        findViewById(R.id.enter_danmu).setOnClickListener(this);
        findViewById(R.id.enter_camera).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.enter_emoticons_shop).setOnClickListener(this);
        findViewById(R.id.img_close_banner).setOnClickListener(this);
        findViewById(R.id.img_top_banner).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        
        // With a Japanese locale the floating-window switch, the more-apps entry and their divider
        // lines are hidden and get no listeners; other locales get the two entries wired instead.
        if ("ja".equals(Locale.getDefault().getLanguage())) {
			findViewById(R.id.button_off_float).setVisibility(View.GONE);
			findViewById(R.id.more_app_ll).setVisibility(View.GONE);
			findViewById(R.id.iv_slide_logo).setVisibility(View.GONE);
			findViewById(R.id.iv_line_qq).setVisibility(View.GONE);
			findViewById(R.id.iv_line_float).setVisibility(View.GONE);
			findViewById(R.id.iv_line_grade).setVisibility(View.GONE);
			findViewById(R.id.iv_line_more_app).setVisibility(View.GONE);
		}else {
			findViewById(R.id.button_off_float).setOnClickListener(this);
			findViewById(R.id.more_app_ll).setOnClickListener(this);
		}
        
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_container);
        
        aboutUsButton = (LinearLayout) findViewById(R.id.button_about_us);
        suggestionButton = (LinearLayout) findViewById(R.id.button_suggestion_back);
        settingBottomImage = (ImageView) findViewById(R.id.setting_bottom);
        
        findViewById(R.id.button_miji_qq).setOnClickListener(this);
        findViewById(R.id.button_miji_weixin).setOnClickListener(this);
        twitterLogoutButton = (LinearLayout) findViewById(R.id.button_twitter_logout);
        findViewById(R.id.button_grade).setOnClickListener(this);
        
        suggestionButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);
        
        settingBottomImage.setOnClickListener(this);
        
        twitterLogoutButton.setOnClickListener(this);

        drawerView = findViewById(R.id.drawer);

        // Runs on every creation, so the static screen size values in Application are refreshed
        // whenever this activity is rebuilt.
        configureScreenSize();
        imageLoader = Application.getImageLoader();
        mShowDir = FileUtils.getAppDir("MShow");
        
        drawerView.setOnTouchListener(new NoOpTouchListener(this));
        
        
        language = Locale.getDefault().getLanguage();
        // A Japanese locale hides the QQ and weixin help entries and the bottom image, while every
        // other locale hides the Twitter logout entry, so exactly one of the two groups is
        // visible.
        if("ja".equals(language)){
        	findViewById(R.id.button_miji_qq).setVisibility(View.GONE);
        	findViewById(R.id.button_miji_weixin).setVisibility(View.GONE);
        	findViewById(R.id.setting_bottom).setVisibility(View.GONE);
        }else {
        	findViewById(R.id.button_twitter_logout).setVisibility(View.GONE);
		}
        
        // The shop status request runs once per creation, while the banner request in onResume
        // runs on every resume.
        new VisitShopTask(this).execute("http://i.sticker-service.example:8082/SOMWeb/app/getPackStatusForApp.action");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent when this activity is reused instead of
        // recreated.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The drawer references are cleared here, which is why the settings and back handlers
        // check for null before using them.
        drawerLayout = null;
        drawerView = null;
        // The logout dialog exists only after the logout entry was tapped, so it is dismissed only
        // in that case.
        if (twitterPostDialog != null) {
            twitterPostDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code: every launch from this class uses
        // request code 0, so the result code alone decides which screen opens next, and any other
        // code, including RESULT_OK and RESULT_CANCELED, does nothing.
        switch (resultCode) {
            case 15:
                Intent emoticonsIntent = new Intent(this, ShowShopActivity.class);
                startActivity(emoticonsIntent);
                break;
            case 14:
                Intent i = new Intent(this, WelcomeActivity.class);
                startActivityForResult(i, 0);
                break;
            case 12: {
                Intent intent = new Intent(this, ShowPackageDetailActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
            case 11: {
                Intent intent = new Intent(this, FirstCreateActivity.class);
                intent.putExtra("choose", true);
                startActivityForResult(intent, 0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart("Home");
        MobclickAgent.onResume(this);
        ImageButton face = (ImageButton) findViewById(R.id.face);
        // The default face is re-read on every resume, so a face changed on another screen appears
        // on return; with no face the default background is used and the image is cleared.
        if (Application.getDefaultFace() != null) {
            face.setBackgroundResource(R.drawable.ab_face_bg_sel);
            // The thumbnail is decoded from the "Face" app folder using the face's thumb file
            // name.
            Bitmap b = FileUtils.decodeBitmapFile(FileUtils.getAppFile("Face", Application.getDefaultFace().thumb));
            face.setImageBitmap(b);
        } else {
            face.setBackgroundResource(R.drawable.ab_face_default_sel);
            face.setImageBitmap(null);
        }
        face.setOnClickListener(this);
        
        // The banner is requested again on every resume and this activity is passed to the task.
        new BannerLoadTask(this).execute("http://i.sticker-service.example:8082/SOMWeb/app/getBannerForApp.action");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home");
        MobclickAgent.onPause(this);
    }

	@Override
	public void onClick(View v) {
		// Checked before any id comparison, so any view whose tag is a ShareablePart opens the
		// share dialog, whatever its id.
		if (v.getTag() instanceof ShareablePart) {
			MobclickAgent.onEvent(this, "SharedMShowFromSendMShow");
			ShowDetailDialog dialog = new ShowDetailDialog(new ShareHelper(this));

			List<ShareablePart> shows = FaceDataAccess.getAllShows();
			dialog.setShows(shows);
			dialog.setListener(this);
			dialog.setEventName("MShowSharedThroughSendMShow");
			dialog.show();
			ShareablePart sp = (ShareablePart) v.getTag();
			// stays at shows.size() when the tagged show is not in the list
			int index = shows.size();
			// The tagged show is matched by id against the freshly loaded list; for example, a tag
			// with id 7 that sits at position 2 gives index 2, which is applied after the dialog
			// is already shown.
			for (int i = 0; i < shows.size(); i++) {
				ShareablePart st = shows.get(i);
				if (st.id == sp.id) {
					index = i;
					break;
				}
			}
			dialog.setIndex(index);
		}
		else if (v.getId() == R.id.enter_plaza) {
			MobclickAgent.onEvent(this, "ClickedEnterPlaza");
			// The inherited activityCount is set to 1 here, 2 for the sticker shop and 0 for the
			// face manager before those screens open.
			activityCount = 1;
			// Without a default face, the plaza entry opens face creation instead of the package
			// detail screen.
			if(Application.getDefaultFace() == null) {
                Intent intent = new Intent(this, FirstCreateActivity.class);
			    startActivity(intent);
            }else {
			Intent intent = new Intent(MainActivity.this, ShowPackageDetailActivity.class);
			startActivity(intent);
			}
		}
		else if(v.getId() == R.id.i_know_tv){
			findViewById(R.id.guide_rl).setVisibility(View.GONE);
			// Storing false keeps the guide hidden on later launches, because onCreate shows it
			// only while the flag is true.
			prefs.edit().putBoolean("isFirstShowMainGuide", false).commit();
		}
		else if (v.getId() == R.id.enter_sticker_shop) {
			activityCount = 2;
			MobclickAgent.onEvent(this, "ClickedEnterSticker");
			Intent i = new Intent(this, FaceShopActivity.class);
			// Passes the current default face (null when none is set), together with full set to
			// true and beginning set to false.
			i.putExtra("face", Application.getDefaultFace());
			i.putExtra("full", true);
			i.putExtra("beginning", false);
			startActivityForResult(i, 0 /* requestCode */);
		}
		else if (v.getId() == R.id.enter_danmu) {
			MobclickAgent.onEvent(this, "ClickedEnterDanmu");
			Intent i = new Intent(this, DanmakuPreparationActivity.class);
			startActivity(i);
		}
		else if (v.getId() == R.id.enter_camera) {
			MobclickAgent.onEvent(this, "ClickedEnterCamera");
			Intent intent = new Intent(this, SplitFaceActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.img_close_banner){
			MobclickAgent.onEvent(this, "ClosedHomeBanner");
			// The key is saved only when the banner image carries a tag; the check looks at the
			// image view, not at the close button v.
			topBanner.setVisibility(View.GONE);
			if(findViewById(R.id.img_top_banner).getTag()!=null)
				prefs.edit().putString("home_banner_key_" + getBannerKey(),getBannerKey()).apply();
		}
		
		else if(v.getId() == R.id.img_top_banner){
			MobclickAgent.onEvent(this, "ClickedHomeBanner");
			topBanner.setVisibility(View.GONE);
			if(v.getTag() != null){
				// The preference name contains the key, so each banner gets its own entry; for
				// example, key "k1" stores "home_banner_key_k1" = "k1". The bannerId is then
				// opened through DeepLinkRouter, while an untagged banner is only hidden.
				prefs.edit().putString("home_banner_key_" + getBannerKey(),getBannerKey()).apply();
				DeepLinkRouter.openUrl(getBannerId(), MainActivity.this);
			}
			
		}
		else if(v.getId() == R.id.enter_emoticons_shop){
			MobclickAgent.onEvent(this, "ClickedEmoticonsShop");
			// The new-item marker on the shop tile is hidden as soon as the shop is entered.
			findViewById(R.id.img_shop_new).setVisibility(View.GONE);
			Intent intent = new Intent(MainActivity.this, ShowShopActivity.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.settings) {
			MobclickAgent.onEvent(this, "ClickedOpenMoreFunction");
			// The drawer reference is null after onDestroy, so a click that arrives late opens
			// nothing.
			if (drawerLayout != null) {
				drawerLayout.openDrawer(drawerView);
			}
		} else if (v.getId() == R.id.back) {
			if (drawerLayout != null) {
				drawerLayout.closeDrawer(drawerView);
			}
		}else if (v.getId() == R.id.face) {
			activityCount = 0;
			MobclickAgent.onEvent(this, "ClickedEnterFaceManager");
			Intent intent = new Intent(this, FaceManageActivity.class);
			startActivityForResult(intent, 0 /* requestCode */);
		}else if (v.getId() == R.id.button_about_us) {
			Map<String, String> hash = new HashMap<String, String>();
            hash.put("Function", "关于我们");
			MobclickAgent.onEvent(this, "ClickedMoreFunction", hash);
            Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
            startActivityForResult(intent, 0);
		}
		else if (v.getId() == R.id.button_suggestion_back) {
			Map<String, String> hash = new HashMap<String, String>();
            hash.put("Function", "意见反馈");
			MobclickAgent.onEvent(this, "ClickedMoreFunction", hash);
			// A resource boolean decides between the Umeng feedback screen and the in-app
			// suggestion activity.
			if (getResources().getBoolean(R.bool.use_umeng_feedback)) {
			    FeedbackHelper.openFeedback(this);
			} else {
				Intent intent = new Intent(MainActivity.this, SettingSuggestionActivity.class);
				startActivityForResult(intent, 0);
			}
		}
		else if (v.getId() == R.id.button_miji_weixin) {
			MobclickAgent.onEvent(this, "ClickedMijiInMoreDrawer");
			// Both help entries open the same activity, and the isWeixin extra selects which
			// content it shows.
			Intent intent = new Intent(MainActivity.this, SettingMiji.class);
			intent.putExtra("isWeixin", true);
			startActivity(intent);
		}
		else if (v.getId() == R.id.button_miji_qq) {
			MobclickAgent.onEvent(this, "ClickedMijiInMoreDrawer");
            Intent intent = new Intent(MainActivity.this, SettingMiji.class);
            intent.putExtra("isWeixin", false);
            startActivity(intent);
		}
		else if (v.getId() == R.id.button_twitter_logout) {
			MobclickAgent.onEvent(this, "ClickedTwitterLogout");
            // A new dialog is created on each tap, and the field keeps only the latest one so that
            // onDestroy can dismiss it.
            twitterPostDialog = new LogoutDialog(MainActivity.this, R.style.AppDialog);
            twitterPostDialog.show();
		}
		else if (v.getId() == R.id.setting_bottom) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.stickerapp&g_f=994167#rd"));
			startActivity(intent);
		}else if (v.getId() == R.id.button_grade) {
			// Opens the store listing for this app's own package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
		}else if (v.getId() == R.id.send) {
			MobclickAgent.onEvent(this, "ClickedEnterAlbum");
			Intent intent = new Intent(this, MShowAlbumActivity.class);
			intent.putExtra("isFromHomePager", true);
			startActivity(intent);
			// Uses a custom enter animation and no exit animation for the home screen.
			overridePendingTransition(R.anim.activity_trans_in, 0);
		}
		else if (v.getId() == R.id.button_off_float) {
			Intent intent = new Intent(this, FloatViewSwitchActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.more_app_ll){
			Intent intent = new Intent(this, MoreAppActivity.class);
			startActivity(intent);
		}
		else {
			// Ids not matched above are passed to BaseActivity's handler.
			super.onClick(v);
		}
    }
    

    
    // configure screen size
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void configureScreenSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        
        // API 13 and later read the size into a Point, while older levels use the deprecated width
        // and height getters; both paths write the same static fields.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point outSize = new Point();
            display.getSize(outSize);
            Application.screenWidth = outSize.x;
            Application.screenHeight = outSize.y;
        }
        else {
            Application.screenWidth = display.getWidth();
            Application.screenHeight = display.getHeight();
        }
    
    }

    /**
     * Returns true when the welcome screen should be shown, and runs each data upgrade whose
     * revision is still pending. Both counters default to 1 on a fresh install, so a new install
     * runs every step and sees the welcome screen once.
     */
    private boolean migrateAndCheckWelcome() {
        boolean ret = true;
        SharedPreferences sp = getSharedPreferences("share", MODE_PRIVATE);
        int welcomeSeen = sp.getInt("welcomeSeen", 1);
        int dbRevision = sp.getInt("dbRevision", 1);

        // AddOtherColumnTask runs first for any revision up to 4, followed by the older steps. For
        // example, stored revision 3 runs AddOtherColumnTask and then FileNameMapper, revision 1
        // runs all four steps, and revision 5 runs none.
        if (dbRevision <= 4) {
            new AddOtherColumnTask().run();
        }

        if (dbRevision == 1) {
            new EmojiNameFixer().run();

        }
        if (dbRevision <= 2) {
            new MigrateV2Task().run();
        }
        if (dbRevision <= 3) {
            new FileNameMapper().run();
        }

        SharedPreferences.Editor editor = sp.edit();
        // A stored value of 1 or 2 is raised to 3 and returns true, while 3 or more returns false,
        // so after the first launch the welcome screen is no longer started from here.
        if (welcomeSeen <= 2) {
            editor.putInt("welcomeSeen", 3);
        }else {
            ret = false;
        }
        // The revision is raised to 5 only after the steps have run, and commit writes
        // synchronously, so the steps are not repeated on the next launch.
        if (dbRevision < 5) {
            editor.putInt("dbRevision", 5);
        }
        editor.commit();

        return ret;
    }

	@Override
	public void onFacebookShare(ShareablePart st) {
		// The show is converted from GIF to PNG, and a failed conversion (null) shares nothing.
		File newFile = FileUtils.convertGifToPng(FileUtils.getShowDir(st));
		if (newFile == null) return;
		Uri uri = Uri.fromFile(newFile);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		PackageManager pm = this.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		for(ResolveInfo ri : infos){
			String name = ri.activityInfo.name;
			if(name.contains("facebook")) {
				ComponentName cn = new ComponentName(ri.activityInfo.applicationInfo.packageName, name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(cn);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onTwitterShare(ShareablePart st) {
		// Unlike the other two share paths, the show file is passed without conversion; the same
		// File extra goes to the posting screen when logged in and to the login screen otherwise.
		File newFile = FileUtils.getShowDir(st);
		if(TwitterLoginActivity.isLoggedIn(this)){
			Intent intent = new Intent(MainActivity.this, TwitterImageActivity.class);
			intent.putExtra("twitterImage", newFile);
			startActivity(intent);
		}else {
			Intent intent = new Intent(this,TwitterLoginActivity.class);
			intent.putExtra("twitterImage", newFile);
	        startActivity(intent);
		}
	}
	
	@Override
	public void onLineShare(ShareablePart st) {
		File newFile = FileUtils.convertGifToPng(FileUtils.getShowDir(st));
		if(newFile != null){
			try {
				// Used only as an installed-app check: a missing package throws
				// NameNotFoundException, which shows the error toast instead of sharing.
				getPackageManager().getApplicationInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("line://msg/image/" + newFile.getAbsolutePath()));
				startActivity(intent);
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(MainActivity.this, R.string.share_line_errormsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerKey() {
		return bannerKey;
	}

	public void setBannerKey(String bannerKey) {
		this.bannerKey = bannerKey;
	}

}
