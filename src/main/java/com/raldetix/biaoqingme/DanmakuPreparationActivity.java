/*
 * Sets up the danmaku screen: a preview view, a title box and a two-page pager whose backdrop and
 * sticker fragments call back into this activity. Each callback passes the pick straight to the
 * preview: backdrops as items, stickers as files in the MShow app folder. A sticker given in the
 * "mshow" extra is applied the same way before the pager exists. On the pause that ends the
 * activity, onPause runs DanmakuTitleRunnable once.
 */
package com.raldetix.biaoqingme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.raldetix.biaoqingme.adapter.FragmentTabAdapter;
import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.fragment.BarrageBackdropFragment;
import com.raldetix.biaoqingme.fragment.BarrageBrowFragment;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.DanmakuPreview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Danmaku screen: a backdrop tab and a sticker tab feed the preview, and the title box takes the
 * topic, offering the suggested "titles" as the user types. The topic is reported when the screen
 * closes.
 */
public class DanmakuPreparationActivity extends BaseActivity implements
        BarrageBackdropFragment.OnBackdropSelectedListener, BarrageBrowFragment.OnPartSelectedListener {

    EditText titleEdit;
    private DanmakuPreview preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danmaku_preparation);
        preview = (DanmakuPreview) findViewById(R.id.danmaku_preview);
        titleEdit = (EditText) findViewById(R.id.title_text);
        titleEdit.setOnTouchListener(new DanmakuTouchListener(this));
        titleEdit.setOnClickListener(new DanmakuEditClickListener(this));
        String[] titles = getIntent().getStringArrayExtra("titles");
        // The cast assumes the layout's title_text is an AutoCompleteTextView. Without the extra,
        // no suggestion adapter is set.
        if (titles != null)
            ((AutoCompleteTextView) titleEdit).setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, titles));
        // getSerializableExtra gives null when the extra is absent, so the starting sticker is
        // optional. It can be applied before the fragments exist because it only touches the
        // preview.
        ShareablePart show = (ShareablePart) getIntent().getSerializableExtra("mshow");
        if (show != null)
            onPartSelected(show);

        BarrageBackdropFragment backdropFragment = new BarrageBackdropFragment();
        backdropFragment.setListener(this);
        BarrageBrowFragment browFragment = new BarrageBrowFragment();
        browFragment.setListener(this);
        // The order of this list is the page order, so it must match the order of the danmaku_tabs
        // titles: backdrops first, stickers second.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(backdropFragment);
        fragments.add(browFragment);
        ((ViewPager) findViewById(R.id.danmaku_pager)).setAdapter(new FragmentTabAdapter(
                getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.danmaku_tabs)));
    }

    @Override
    public void onBackdropSelected(BackdropItem item) {
        preview.setBackGif(item);
    }

    @Override
    public void onPartSelected(ShareablePart part) {
        // part.file is resolved inside the MShow app folder. A null part throws here.
        preview.setMShow(FileUtils.getAppFile("MShow", part.file));
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing tells leaving the screen apart from a plain pause, such as switching apps,
        // so the runnable runs once per visit and not on every pause.
        if (isFinishing())
            new DanmakuTitleRunnable(this).run();
    }

    /**
     * Records a topic the user gave as an analytics event.
     */
    void reportTopic(String topic) {
        // A null or empty topic sends no event.
        if (TextUtils.isEmpty(topic))
            return;
        Map<String, String> map = new HashMap<String, String>();
        map.put("topic", topic);
        MobclickAgent.onEvent(this, "DanmuTopic", map);
    }
}
