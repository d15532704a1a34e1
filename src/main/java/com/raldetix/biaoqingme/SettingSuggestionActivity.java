/*
 * Offers two buttons that open the app's Facebook and Twitter pages with a plain ACTION_VIEW
 * intent, plus a back button that finishes the activity. Each social button gets its own
 * SuggestionButtonTouchListener in addition to this activity's click handler. Page views are
 * logged as "Advice_jp".
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class SettingSuggestionActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private Button facebookButton;
	private Button twitterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_suggestion);
		
		// The fields hold the same two views that the next lines look up again to attach the touch
		// listeners.
		backButton = (ImageButton) findViewById(R.id.aboutus_back);
		facebookButton = (Button) findViewById(R.id.forward_facebook);
		twitterButton = (Button) findViewById(R.id.forward_twitter); 

		// Each button gets its own listener instance, and the click listener below is set on the
		// same view as well.
		findViewById(R.id.forward_facebook).setOnTouchListener(new SuggestionButtonTouchListener(this));
		findViewById(R.id.forward_twitter).setOnTouchListener(new SuggestionButtonTouchListener(this));
		backButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.aboutus_back) {
			finish();
		} else if (v.getId() == R.id.forward_facebook) {
			// Any exception from starting the view intent, for example when no app can open the
			// address, is caught and shows the auth_denied message instead.
			try {
				Intent it = new Intent(Intent.ACTION_VIEW); 
				it.setData(Uri.parse("http://www.facebook.com/ExampleStickers")); 
				startActivity(it);
			} catch (Exception e) {
				Toast.makeText(this, R.string.auth_denied, Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.forward_twitter) {
			// Same pattern as the Facebook branch, using the Twitter profile address.
			try {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse("https://twitter.com/ExampleStickers"));
				startActivity(it);
			} catch (Exception e) {
				Toast.makeText(this, R.string.auth_denied, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name used here must match the one in onPause for the tracking to pair up.
		MobclickAgent.onPageStart("Advice_jp");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Advice_jp");
		MobclickAgent.onPause(this);
	}

}
