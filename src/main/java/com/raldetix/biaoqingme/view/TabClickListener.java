/*
 * Switches the scroll view's pager to the tapped tab, tells its tab listener and logs an analytics
 * event for the tab.
 */
package com.raldetix.biaoqingme.view;

import android.view.View;

import com.raldetix.biaoqingme.FloatShareActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class TabClickListener implements View.OnClickListener {
	final FloatHorizontalScrollView scrollView;

	@Override
	public void onClick(View v) {
		// Each tab view must carry its Integer index as its tag.
		int tag = (Integer) v.getTag();
		if (scrollView.tabClickListener != null) {
			scrollView.tabClickListener.onTabClick(tag);
		}
		// In emotion mode each tab starts at the page stored in pageStarts; otherwise the tab
		// index is the page index.
		int index = scrollView.emotionMode ? scrollView.pageStarts.get(tag) : tag;
		scrollView.viewPager.setCurrentItem(index);
		Map<String, String> eventMap = new HashMap<String, String>();
		if(scrollView.emotionMode){
			// The event records the mood tag in emotion mode and the tab's package URL otherwise.
			eventMap.put("type", FloatShareActivity.moodTags[tag]);
			MobclickAgent.onEvent(scrollView.context, "W_ScenarioClassClicked", eventMap);
		}else{
			eventMap.put("package", scrollView.urls.get(tag));
			MobclickAgent.onEvent(scrollView.context, "W_ThemaClassClicked", eventMap);
		}
	}

	TabClickListener(FloatHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
