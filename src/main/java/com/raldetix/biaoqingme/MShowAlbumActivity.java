/*
 * Album screen with two tabs, sticker album and static album, shown in a ViewPager that a tab
 * indicator drives. Edit mode is one flag copied into both fragments and into the visibility of
 * the edit, cancel and back views. The back key leaves edit mode before it leaves the screen. The
 * isFromHomePager extra goes only to the sticker fragment. Page start and end are reported to
 * analytics on resume and pause.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raldetix.biaoqingme.adapter.FragmentTabsAdapter;
import com.raldetix.biaoqingme.fragment.AlbumStaticFragment;
import com.raldetix.biaoqingme.fragment.AlbumStickerFragment;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 
 * 相册管理界面
 * 
 */
public class MShowAlbumActivity extends BaseActivity implements View.OnClickListener
{

    private boolean fromHomePager = false;
    private ViewPager contentPager;
    private AlbumStickerFragment stickerFragment;
    private AlbumStaticFragment staticFragment;

    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mshow_album);

        // A missing extra counts as false.
        fromHomePager = getIntent().getBooleanExtra("isFromHomePager", false);

        initViews();
    }

    private void initViews()
    {
        contentPager = (ViewPager) findViewById(R.id.content_pager_vp);

        Bundle bundle = new Bundle();
        // Only the sticker fragment gets this bundle; the static fragment is created without
        // arguments.
        bundle.putBoolean("isFromHomePager", fromHomePager);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // 表情相册
        stickerFragment = new AlbumStickerFragment();
        stickerFragment.setArguments(bundle);
        // 静态相册
        staticFragment = new AlbumStaticFragment();

        fragments.add(stickerFragment);
        fragments.add(staticFragment);

        // Titles are listed in the same order as the fragments list, so title n names page n.
        String[] tabTexts = new String[] { getString(R.string.title_sticker_album), getString(R.string.static_album) };
        FragmentTabsAdapter tabAdapter = new FragmentTabsAdapter(tabTexts, getSupportFragmentManager(),
                fragments);
        contentPager.setAdapter(tabAdapter);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);

        TabPageIndicator pageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(contentPager);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = getIntent();
        switch (v.getId())
        {
        case R.id.back: // 返回
            // The event is sent only when the launching intent carries a true from_plaza extra.
            // Back then runs the same path as the back key, so an open edit mode is closed first.
            if (intent != null && intent.getExtras() != null
                    && getIntent().getExtras().getBoolean("from_plaza"))
            {
                MobclickAgent.onEvent(this, "BackClickedAfterMShowGeneration");
            }
            onBackPressed();
            break;
        case R.id.edit: // 进入编辑状态
            setEditMode(true);
            break;
        case R.id.cancel: // 退出编辑状态
            setEditMode(false);
            break;
        default:
            // Other ids fall through to the base class click handler.
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // 处于编辑状态，按下返回键退出编辑状态
        if (editMode)
        {
            setEditMode(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Both fragments are created in initViews, so this must not run before onCreate. Edit and back
     * are hidden while editing and cancel is shown, and the reverse outside edit mode.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        stickerFragment.setEditMode(editMode);
        staticFragment.setEditMode(editMode);
        findViewById(R.id.edit).setVisibility(editMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.cancel).setVisibility(editMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.back).setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The page name Album matches the onPageEnd call in onPause, so each visit is measured
        // from resume to pause.
        MobclickAgent.onPageStart("Album");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("Album");
        MobclickAgent.onPause(this);
    }
}
