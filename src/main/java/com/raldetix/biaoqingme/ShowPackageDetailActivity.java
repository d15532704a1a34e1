/*
 * Pages through emoji packages with one ShowPackageDetailFragment per package and hosts the
 * onboarding and floating-window prompts. When no face exists, onCreate redirects to face choice.
 * Otherwise loadPackages picks packages from the Intent: a single result gets a one-page layout
 * with a send button, and any other case reloads every stored package into numbered pages.
 * onWindowFocusChanged and showFloatAlertIfNeeded choose an overlay from flags in the "share" and
 * default preferences, and onClick handles the overlay buttons and writes those flags back.
 * onResume rebuilds the fragments when the default face has changed since the last check.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.biaoqingme.adapter.ShowPackagePagerAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.fragment.ShowPackageDetailFragment;
import com.raldetix.biaoqingme.gif.GifTaskManager;
import com.raldetix.biaoqingme.receiver.JPushReceiver;
import com.raldetix.biaoqingme.service.FloatViewService;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowPackageDetailActivity extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    List<Category> packages;
    private ShowPackagePagerAdapter pagerAdapter;
    ArrayList<ShowPackageDetailFragment> fragments;
    private ShowPackageDetailFragment currentFragment;
    /**
     * Keeps onWindowFocusChanged, which fires repeatedly, from showing a guide more than once per
     * instance.
     */
    boolean alertShown = false;
    /**
     * The face at construction time; onResume uses equals against the current default to detect a
     * switch and then updates it.
     */
    private FaceSettings currentFace = Application.getDefaultFace();
    /**
     * These mirror isFirstMShow and isSecendRun and are re-read on each focus change; they also
     * decide which event the store button logs.
     */
    boolean isFirstShow = true;
    boolean isSecondRun = true;
    private boolean fromPush, isMiui;

    SharedPreferences prefs;
    private View alertOpenFloat;
    private TextView negativeText;
    private Button positiveButton;
    private boolean floatSwitchOn;
    /**
     * Two days in milliseconds, 172,800,000, which fits in an int; after the floating-window
     * prompt is declined it stays hidden for this long.
     */
    private final int notOpenInterval = 2 * 24 * 60 * 60 * 1000;// 两天
    /**
     * Read here only to choose analytics events for push launches.
     */
    public boolean hasShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_package_detail);
        // With no face, face choice is started and this activity finishes at once; the else branch
        // holds all other setup, so nothing below runs.
        if (Application.getDefaultFace() == null) {
            startActivityForResult(new Intent(this, FaceChooseMShowActivity.class), 0);
            finish();
        } else {
            String notificationId = this.getIntent().getStringExtra(JPushReceiver.notificationIdKey);
            if (!TextUtils.isEmpty(notificationId)) {
                MobclickAgent.onEvent(this, "ClickedNotication");
                cn.jpush.android.api.JPushInterface.reportNotificationOpened(this, notificationId);
            }
            // Any device model starting with MI takes the MIUI paths, which means the open_now
            // label on btn_know and the app-settings prompt.
            isMiui = Build.MODEL.startsWith("MI");

            loadPackages();
            initViews();
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            // 页面容器之间的距离
            viewPager.setPageMargin(getResources()
                    .getDimensionPixelSize(R.dimen.viewpager_dime));

            fragments = new ArrayList<ShowPackageDetailFragment>();

            // One package gets the single-page layout: ll_bottom is hidden, fra_send is shown, and
            // btn_send shares from fragments.get(0). The single package comes from a category with
            // one match or from a valid position extra.
            if (packages != null && packages.size() == 1) {
                String indicator = "";
                currentFragment = ShowPackageDetailFragment.newInstance(
                        packages.get(0), true, indicator);
                currentFragment.setFromPush(fromPush);
                currentFragment
                        .setShareListener(new ShowPackageDetailListener(this));
                fragments.add(currentFragment);
                findViewById(R.id.fra_send).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                findViewById(R.id.btn_send).setOnClickListener(this);
            } else {
                // force reload
                packages = FileUtils.getAllEmojiInfos();
                for (int i = 0; i < packages.size(); i++) {
                    String indicator = i + 1 + "/" + packages.size();
                    if (i == 0)
                        currentFragment = ShowPackageDetailFragment.newInstance(packages.get(i), true, indicator);
                    else
                        currentFragment = ShowPackageDetailFragment.newInstance(packages.get(i), false, indicator);
                    currentFragment.setShareListener(new ShowPackageDetailPlainListener(this));
                    fragments.add(currentFragment);
                }
            }

            // Reached when storage holds no packages; the activity closes before the pager is
            // built.
            if (packages == null || packages.size() == 0) {// 安全错误
                showToast("showPackages is not null!");
                this.finish();
                return;
            }

            pagerAdapter = new ShowPackagePagerAdapter(getSupportFragmentManager(), packages, fragments);
            viewPager.setAdapter(pagerAdapter);
            IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(new PackagePageChangeListener(this));

            viewPager.setCurrentItem(0);

            viewPager.postDelayed(new OffscreenLimitRunnable(this), 3000);

            if (!"ja".equals(Locale.getDefault().getLanguage())) {
                SharedPreferences prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                // Floating-window prompts come only after both guides are done, that is, when both
                // flags are false.
                if (!prefs.getBoolean("isFirstMShow", true) && !prefs.getBoolean("isSecendRun", true)) {
                    showFloatAlertIfNeeded();
                }
            }
        }
    }

    /**
     * The first case is a switched-off floating window with more than two days since the last
     * decline. For example, a dismissal 49 hours ago is 176,400,000 ms, which passes, and
     * open_after/open_now is shown. Otherwise, on MIUI and until MI_Alert is false,
     * has_open/open_now is shown. prefs and floatSwitchOn are kept for onClick.
     */
    private void showFloatAlertIfNeeded() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        floatSwitchOn = prefs.getBoolean("Float_Switch", true);
        long lastNotOpenTime = prefs.getLong("Not_Open_Time", 0);

        boolean canAlertNotOpen = System.currentTimeMillis() - lastNotOpenTime > notOpenInterval;
        if (!floatSwitchOn && canAlertNotOpen) {
            alertOpenFloat.setVisibility(View.VISIBLE);
            negativeText.setText(R.string.open_after);
            positiveButton.setText(R.string.open_now);
        } else if (isMiui) {
            boolean shouldAlertInMIUI = prefs.getBoolean("MI_Alert", true);
            if (shouldAlertInMIUI) {
                alertOpenFloat.setVisibility(View.VISIBLE);
                negativeText.setText(R.string.has_open);
                positiveButton.setText(R.string.open_now);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.logWithTag("---", "onWindowFocusChanged" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (!"ja".equals(Locale.getDefault().getLanguage())) {
            SharedPreferences prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            // The flags are re-read on every focus change. The first guide takes priority over the
            // second, and alertShown allows only one of them per instance.
            isFirstShow = prefs.getBoolean("isFirstMShow", true);
            isSecondRun = prefs.getBoolean("isSecendRun", true);
            if (!alertShown && isFirstShow) {// 初次进入提示
                alertShown = true;
                findViewById(R.id.alert_first).setVisibility(View.VISIBLE);
                ((ViewGroup) findViewById(R.id.alert_first)).addView(fragments.get(0).createOverlayView());
            } else if (!alertShown && isSecondRun) {// 第二次进入提示
                alertShown = true;
                findViewById(R.id.alert_secend).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        Logger.logWithTag("activity", "onResume");
        super.onResume();
        MobclickAgent.onPageStart("MakeEmoji");
        MobclickAgent.onResume(this);

        if (Application.getDefaultFace() != null) {
            if (!Application.getDefaultFace().equals(currentFace)) {
                currentFace = Application.getDefaultFace();
                // All GIF tasks are shut down before any fragment reloads for the new face.
                GifTaskManager.getInstance().shutdownAll();
                updateFaceButton((ImageButton) findViewById(R.id.face));

                Logger.log("activity onresume", viewPager.getCurrentItem());
                // The visible page refreshes immediately; every other fragment is handed to
                // FragmentLoadRunnable with a 500 ms delay.
                for (ShowPackageDetailFragment fragment : fragments) {
                    if (fragment.equals(fragments.get(viewPager
                            .getCurrentItem())))
                        fragment.refreshAdapter();
                    else
                        viewPager.postDelayed(new FragmentLoadRunnable(this,
                                fragment), 500);
                }
            }
        }
    }

    private void updateFaceButton(ImageButton faceBtn) {
        if (Application.getDefaultFace() != null) {
            faceBtn.setBackgroundResource(R.drawable.ab_face_flat_bg_sel);
            faceBtn.setImageBitmap(FileUtils.decodeBitmapFile(FileUtils.getAppFile("Face", Application.getDefaultFace().thumb)));
        } else {
            faceBtn.setBackgroundResource(R.drawable.ab_face_default_sel);
            faceBtn.setImageBitmap(null);
        }
    }

    /**
     * Must run before showFloatAlertIfNeeded, which uses the alertOpenFloat, negativeText and
     * positiveButton views found here.
     */
    private void initViews() {
        ImageButton btn = (ImageButton) findViewById(R.id.face);
        updateFaceButton(btn);
        btn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ib_shop).setOnClickListener(this);
        findViewById(R.id.ib_store).setOnClickListener(this);
        findViewById(R.id.btn_know).setOnClickListener(this);
        if (isMiui)
            ((Button) findViewById(R.id.btn_know)).setText(R.string.open_now);
        alertOpenFloat = findViewById(R.id.alert_open_float);
        negativeText = (TextView) findViewById(R.id.negative_tv);
        negativeText.setOnClickListener(this);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While the first guide overlay is visible, every click routed here is ignored.
        if (findViewById(R.id.alert_first).getVisibility() == View.VISIBLE)
            return;
        switch (v.getId()) {
        case R.id.back:// 返回
            MobclickAgent.onEvent(this, "V19BackHome");
            onBackPressed();
            break;
        case R.id.face:// 切换表情
            if (fromPush && !hasShared)
                MobclickAgent.onEvent(this, "N_ChangeFaceUnshared");
            MobclickAgent.onEvent(this, "V19ChangeFace");
            startActivity(new Intent(this, FaceChooseBaseActivity.class));
            break;
        case R.id.ib_store:// 表情收藏
            // While either guide is still pending, the store tap is logged as F_PressHeart instead
            // of V19ClickedCollection.
            if (isFirstShow || isSecondRun)
                MobclickAgent.onEvent(this, "F_PressHeart");
            else
                MobclickAgent.onEvent(this, "V19ClickedCollection");
            startActivityForResult(new Intent(context, GifStoreActivity.class), 100);
            break;
        case R.id.ib_shop:// 跳转表情商店
            MobclickAgent.onEvent(this, "V19ClickedMoreGoShop");
            startActivity(new Intent(context, ShowShopActivity.class));
            // This screen finishes after opening the shop, so returning from the shop does not
            // come back here.
            this.finish();
            break;
        case R.id.btn_send:// 唯一的single面板中“发送到朋友”按钮
            if (fromPush)
                MobclickAgent.onEvent(this, "N_ClickedSendtoFriends");
            if (fragments.get(0) != null)
                fragments.get(0).showShareDialog(0);
            break;
        case R.id.btn_know:// 隐藏第二次显示提示
            // Acknowledging the second guide swaps to alert_three and clears isSecendRun. On MIUI
            // it also opens app settings, which matches the open_now label set in initViews.
            findViewById(R.id.alert_secend).setVisibility(View.GONE);
            findViewById(R.id.alert_three).setVisibility(View.VISIBLE);
            markSecondRunDone();
            if (isMiui)
                openAppPermissionSettings();
            break;
        case R.id.negative_tv:
            // The meaning depends on which case showFloatAlertIfNeeded took, and floatSwitchOn
            // tells them apart. With the switch off, the time is recorded to start the two-day
            // wait; otherwise MI_Alert false stops the MIUI prompt for good.
            alertOpenFloat.setVisibility(View.GONE);
            if (!floatSwitchOn) {
                prefs.edit().putLong("Not_Open_Time", System.currentTimeMillis()).commit();
            } else {
                prefs.edit().putBoolean("MI_Alert", false).commit();
            }
            break;
        case R.id.positive_btn:
            // With the switch off, the time is recorded and FloatViewService is bound with
            // BIND_AUTO_CREATE, which creates the service if needed; otherwise app settings open.
            alertOpenFloat.setVisibility(View.GONE);
            if (!floatSwitchOn) {
                prefs.edit().putLong("Not_Open_Time", System.currentTimeMillis()).commit();
                bindService(new Intent(this, FloatViewService.class), floatConnection, BIND_AUTO_CREATE);
            } else
                openAppPermissionSettings();
            break;
        default:
            break;
        }
    }

    private void openAppPermissionSettings() {
        // Opens the system details page for this package name and shows a long toast about the
        // floating-window permission.
        Uri packageURI = Uri.parse("package:com.raldetix.biaoqingme");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
        Toast.makeText(context, R.string.open_permission_float, Toast.LENGTH_LONG).show();
    }

    /**
     * Persists isFirstMShow false and mirrors it in the field. Later back presses then finish
     * normally, and a later onCreate can reach the floating prompts once the second guide is done
     * too.
     */
    void markFirstShowDone() {
        SharedPreferences prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isFirstMShow", false);
        edit.commit();
        isFirstShow = false;
    }

    void markSecondRunDone() {
        SharedPreferences prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isSecendRun", false);
        edit.commit();
        isSecondRun = false;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the first guide is pending outside the Japanese locale.
        // Otherwise finish is called directly rather than super.onBackPressed.
        if ((isFirstShow && !"ja".equals(Locale.getDefault().getLanguage()))){
            // back is ignored while the first-run guide is pending
        } else {
            if (fromPush && !hasShared)
               MobclickAgent.onEvent(context, "N_BackEmojiUnshared");
           MobclickAgent.onEvent(this, "ClickedBackInShowDetail");
           this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GIF tasks are shut down when the screen goes away.
        GifTaskManager.getInstance().shutdownAll();
    }

    /**
     * called in on create only
     * 
     */
    private void loadPackages() {
        // A category extra takes priority and keeps every package from FaceDataAccess whose
        // category matches, ignoring case. Otherwise showPackages and position select one package:
        // position 2 of a five-item list gives the third. A missing or out-of-range position gives
        // an empty list.
        fromPush = getIntent().getBooleanExtra("isPush", false);
        List<Category> allPackages = new ArrayList<Category>();
        String category;
        if (getIntent().getExtras() != null) {
            category = getIntent().getExtras().getString("category");
        } else {
            category = null;
        }
        if (category != null && !category.isEmpty()) {
            if (allPackages == null || allPackages.size() == 0) {
                List<Category> categoryPackages = FaceDataAccess.getAllPackages();
                for (Category categoryItem : categoryPackages) {
                    if (categoryItem.category.equalsIgnoreCase(category))
                        allPackages.add(categoryItem);
                }
            }
        } else {
            List<Category> packages = (List<Category>) getIntent().getSerializableExtra("showPackages");
            int currentPosition = getIntent()
                    .getIntExtra("position", -1);
            if (currentPosition != -1 && packages != null
                    && packages.size() > currentPosition) {
                allPackages.add(packages.get(currentPosition));
            }
        }
        packages = allPackages;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logWithTag("activity", "onPause");
        MobclickAgent.onPageEnd("MakeEmoji");
        MobclickAgent.onPause(this);
    }

    /**
     * The positive button binds FloatViewService through this connection, which receives this
     * activity.
     */
    ServiceConnection floatConnection = new FloatViewServiceConnection(ShowPackageDetailActivity.this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keyed on request code: request 0 finishes this screen whatever the result, and request
        // 101 opens the shop and then finishes.
        switch (requestCode) {
        case 0:// 未选择表情（finish）
            this.finish();
            break;
        case 101:// 前往商店
            startActivity(new Intent(context, ShowShopActivity.class));
            this.finish();
            break;
        default:
            break;
        }
    };
}
