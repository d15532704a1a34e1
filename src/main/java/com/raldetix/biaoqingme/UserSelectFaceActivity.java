/*
 * Lets the user pick a gender for the face shop, take a photo instead, or go back, and chooses
 * where to go next from the "isFirstMShow" flag. Both gender buttons start the shop with request
 * code 0 and differ only in the "gender" extra. A RESULT_OK reply opens the package detail screen
 * on first use or the face manager otherwise, then closes this screen.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class UserSelectFaceActivity extends BaseActivity {

	private boolean firstMShowUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_select_face);

		findViewById(R.id.ll_man).setOnClickListener(this);
		findViewById(R.id.ll_woman).setOnClickListener(this);
		findViewById(R.id.btn_take).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		// Read once here and never written in this class; it defaults to true.
		firstMShowUser = getSharedPreferences("share",MODE_PRIVATE).getBoolean("isFirstMShow",true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.btn_take:
			MobclickAgent.onEvent(context, "V21ClickedPhotography");
			startActivity(new Intent(this,CameraCreateFaceActivity.class));
			finish();
			break;
		case R.id.ll_man:
			MobclickAgent.onEvent(this, firstMShowUser?"F_ClickedCreateGenderFace":"V21ClickedCreateGenderFace");
			Intent intent =new Intent(this,FaceShopActivity.class);
			intent.putExtra("gender", "男");
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_woman:
			MobclickAgent.onEvent(this, firstMShowUser?"F_ClickedCreateGenderFace":"V21ClickedCreateGenderFace");
			Intent intent2 =new Intent(this,FaceShopActivity.class);
			intent2.putExtra("gender", "女");
			startActivityForResult(intent2, 0);
			break;

		}		
	}

	@Override
	public void onBackPressed() {
		// On first use, back returns to FirstCreateActivity; in either case this screen finishes.
		if (firstMShowUser) {
			MobclickAgent.onEvent(this, "F_BackChooseGender");
			startActivity(new Intent(this,FirstCreateActivity.class));
		}else {
			MobclickAgent.onEvent(context, "V21BackChooseGender");
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled shop, leaves this screen open.
		if(resultCode==RESULT_OK){
			if (firstMShowUser) {
				startActivity(new Intent(this,ShowPackageDetailActivity.class));
			}else {
				startActivity(new Intent(this,FaceManageActivity.class));
			}		
			finish();
		}
	}
	
}
