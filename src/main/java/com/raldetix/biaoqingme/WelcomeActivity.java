/*
 * Onboarding screen showing a pager of image pages, with a dot indicator bound to the pager. The
 * last page adds a start button and, if a resource flag allows it, a skip button. Each exit path
 * logs a Umeng event with an Operation value. Starting through startCreating first seeds default
 * faces when none are stored, and both start paths finish with result code 11.
 */
package com.raldetix.biaoqingme;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.AssetImageLayout;
import com.raldetix.biaoqingme.view.DotIndicator;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as click listener for the ids start_face_choose and skip_face_choose. It also exposes
 * skipCreating and startCreating, which take a View, the form that layout onClick attributes call.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        pager = (ViewPager) findViewById(R.id.welcome_pager);
        indicator = (DotIndicator) findViewById(R.id.welcome_pager_indicator);

        /**
         * 小红点和引导页做了绑定：切换引导页的时候，红点也会跟着改变状态
         */
        pager.setAdapter(new WelcomePagerAdapter());
        // The indicator itself is the page-change listener, so its dots follow swipes;
        // setOnPageChangeListener replaces any earlier listener.
        pager.setOnPageChangeListener(indicator);
        /** 声明红点的样式 */
        indicator.setCount(pager.getAdapter().getCount());
        indicator.setCurrentPosition(0);
        indicator.setIndicatorRadius(8);
        indicator.setIndicatorPadding(7);
        // Colors are ARGB: the other dots are white at alpha 0x99 (153 of 255, about 60%), and the
        // current dot is opaque white.
        indicator.setDefaultColor(0x99FFFFFF);
        indicator.setCurrentColor(0xFFFFFFFF);
    }

    @Override
    public void onClick(View v) {
        // This start path logs the event and returns result 11 without seeding any faces.
        if (v.getId() == R.id.start_face_choose) {
            Map<String,String> param=new HashMap<String,String>();
            param.put("Operation","开始制作");
            MobclickAgent.onEvent(this, "ClickedFurtherOperationInWelcome",param);

            setResult(11);
            finish();
        } else if (v.getId() == R.id.skip_face_choose) {
            Map<String,String> param=new HashMap<String,String>();
            param.put("Operation","进入首页");
            MobclickAgent.onEvent(this, "ClickedFurtherOperationInWelcome",param);

            // Skipping sets no result, so the caller gets RESULT_CANCELED unless a result was set
            // earlier.
            finish();
        }
    }

    /**
     * Logs the same skip event as the skip id in onClick, then hands off to onBackPressed instead
     * of calling finish directly.
     */
    public void skipCreating(View skipView) {
        /** 用于统计；选择跳过，统计信息上报 */
        Map<String,String> param=new HashMap<String,String>();
        param.put("Operation","进入首页");
        MobclickAgent.onEvent(this, "ClickedFurtherOperationInWelcome",param);

        onBackPressed();

    }

    /**
     * Unlike the start id in onClick, this path seeds the default faces first when the face store
     * is empty.
     */
    public void startCreating(View startButton) {
        /** 用于统计；选择开始制作，统计信息上报 */
        Map<String,String> param=new HashMap<String,String>();
        param.put("Operation","开始制作");
        MobclickAgent.onEvent(this, "ClickedFurtherOperationInWelcome",param);

        int count = FaceDataAccess.getAllFaces().size();
        // Seeding and the FaceChooseShowGuide flag happen only when no face is stored, so existing
        // faces are never overwritten here.
        if (count == 0) {

            loadDefaultFaces();

            // Uses the application's default preferences, and commit writes them synchronously
            // before finish runs.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FaceChooseShowGuide", true);
            editor.commit();


        }

        setResult(11);
        finish();
    }


    /**
     * Reads a JSON array of face settings from the asset named by the default_faces string. For
     * each face, it copies the thumbnail from general/ into that face's file and saves the face. A
     * failed copy saves the face with a null thumb. A missing resource, a read error or a JSON
     * error ends the load and is only printed.
     */
    private void loadDefaultFaces() {
        try {
            String json = FileUtils.readToString(openAsset(getResources().getString(R.string.default_faces)));
            JSONArray array = (JSONArray) new JSONTokener(json).nextValue();
            // Walks from last to first, so faces are saved in reverse file order; e.g. for [a, b,
            // c], c is saved first and a last.
            for (int i = array.length() - 1; i >= 0; --i) {
                JSONObject object = array.getJSONObject(i);
                FaceSettings s = FaceSettings.fromJson(object);
                try {
                    FileOutputStream fos = FileUtils.openOutputStream(FaceShopActivity.getFaceFile(s.thumb));
                    InputStream ins = getAssets().open("general/"+s.thumb);
                    FileUtils.copyStream(ins, fos);
                } catch (IOException e) {
                    // Clearing thumb keeps the face but records that it has no image, and saveFace
                    // below still runs.
                    s.thumb = null;
                    e.printStackTrace();
                }
                FaceDataAccess.saveFace(s);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 红点 */
    private DotIndicator indicator;

    /**
     * Builds each page on demand as a FrameLayout and gives the last position its buttons; the
     * ViewPager decides when pages are created and removed.
     */
    class WelcomePagerAdapter extends PagerAdapter {
        final WelcomeActivity owner = WelcomeActivity.this;
        @Override
        public int getCount() {
            // Read from resources on every call, so the page count and the last-page test below
            // always agree.
            return getResources().getInteger(R.integer.welcome_page_count);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout frame = new FrameLayout(WelcomeActivity.this);
            FrameLayout ret = null;
            AssetImageLayout img=null;
            ImageView imgFixed = null;
            FrameLayout.LayoutParams frp;

            // Positions 0, 2 and 3 use AssetImageLayout, built from a drawable plus path and
            // position arrays; position 1 is a plain center-cropped image.
            switch (position) {
                case 0:
                    ret = frame;
                    img = new AssetImageLayout(WelcomeActivity.this, R.drawable.welcome_1, R.array.welcome_1st_path, R.array.welcome_1st_pos);
                    ret.addView(img);
                    // addView supplies FrameLayout.LayoutParams to a view that has none, so the
                    // params are read and adjusted only after the view is added.
                    frp = (FrameLayout.LayoutParams)img.getLayoutParams();
                    frp.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(ret);
                    break;

                case 1:
                    ret = frame;
                    imgFixed = new ImageView(container.getContext());
                    imgFixed.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgFixed.setImageResource(R.drawable.welcome_2);
                    ret.addView(imgFixed);
                    // MATCH_PARENT on both sides with CENTER_CROP fills the whole page and crops
                    // whatever part of the drawable overflows.
                    imgFixed.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    imgFixed.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
                    container.addView(ret);
                    break;

                case 2:
                    ret = frame;
                    img = new AssetImageLayout(WelcomeActivity.this, R.drawable.welcome_3, R.array.welcome_3rd_path, R.array.welcome_3rd_pos);
                    ret.addView(img);
                    frp = (FrameLayout.LayoutParams)img.getLayoutParams();
                    frp.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(ret);
                    break;

                case 3:
                    ret = frame;
                    img = new AssetImageLayout(WelcomeActivity.this, R.drawable.welcome_4, R.array.welcome_4th_path, R.array.welcome_4th_pos);
                    ret.addView(img);
                    frp = (FrameLayout.LayoutParams)img.getLayoutParams();
                    frp.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(ret);
                    break;
            }

            // With a page count of 4, this matches position 3; the buttons always go on whichever
            // page is last.
            if (position ==  (getCount() - 1)) {
                if (getResources().getBoolean(R.bool.can_goto_main_from_welcome)) {
                    ImageButton btnSkip = new ImageButton(WelcomeActivity.this);
                    btnSkip.setImageResource(R.drawable.button_goto_main_white_text);
                    frame.addView(btnSkip);
                    frp = (FrameLayout.LayoutParams)btnSkip.getLayoutParams();
                    frp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // Converting dp to pixels keeps the skip button at 92 by 21 dp, 35 dp above
                    // the bottom, on any screen density.
                    frp.width = DisplayUtils.dpToPx(92);
                    frp.height = DisplayUtils.dpToPx(21);
                    frp.bottomMargin = DisplayUtils.dpToPx(35);
                    btnSkip.setBackgroundColor(Color.TRANSPARENT);
                    // Inside the adapter, this refers to the adapter, not the activity, so the
                    // listener receives the adapter.
                    btnSkip.setOnClickListener(new WelcomeSkipClickListener(this));
                }

                ImageButton btn = new ImageButton(WelcomeActivity.this);
                btn.setImageResource(R.drawable.button_start_creating_yellow_bg_with_red_border);
                frame.addView(btn);
                frp = (FrameLayout.LayoutParams)btn.getLayoutParams();
                frp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                frp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                // The start button keeps its drawable's natural width, is 47 dp tall and sits 35
                // dp from the bottom.
                frp.height = DisplayUtils.dpToPx(47);
                frp.bottomMargin = DisplayUtils.dpToPx(35);
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setOnClickListener(new WelcomeStartClickListener(this));
            }

            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned, which ViewPager passes back
            // here as object.
            container.removeView((View) object);
        }
    }


    @Override
    public void onResume() {
        // Page timing starts after super.onResume and pairs with onPageEnd in onPause under the
        // same WelcomePage name.
        super.onResume();
        /** 页面统计方式 */
        MobclickAgent.onPageStart("WelcomePage");
        /** 记录页面的Resume状态并开始时间 */
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page ends before the session pause, which reverses the order used in onResume.
        MobclickAgent.onPageEnd("WelcomePage");
        MobclickAgent.onPause(this);

    }
}
