/*
 * Shows a confirmation dialog with a title, a delete view and a cancel view, and the caller
 * supplies the confirm action. When a cancel text is given, it becomes a one-button notice: the
 * delete view is hidden and the cancel view shows that text.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldetix.biaoqingme.R;

public class DeletePackageDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String cancelText;

	private View.OnClickListener confirmListener;
	
	/**
	 * onCreate reads this field, so setting it before show is what wires the delete view. With a
	 * cancel text, the cancel view gets it too, which needs the layout to be set already.
	 */
	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		if (cancelText != null) {
			findViewById(R.id.cancel_tv).setOnClickListener(this.confirmListener);
		}
	}

	public DeletePackageDialog(Context context, String title) {
		super(context, R.style.AppDialog);
		setCanceledOnTouchOutside(false);
		this.title = title;
	}
	
	public DeletePackageDialog(Context context, String title, String cancelText) {
		super(context, R.style.AppDialog);
		setCanceledOnTouchOutside(false);
		this.title = title;
		this.cancelText = cancelText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_package_layout);
		if (!TextUtils.isEmpty(title)) {
			((TextView)findViewById(R.id.dialog_title_tv)).setText(title);		
		}
		findViewById(R.id.delete_tv).setOnClickListener(confirmListener);
		// In cancel-text mode the cancel view keeps the confirm listener and never reaches
		// onClick. Otherwise tapping cancel just dismisses the dialog.
		if (!TextUtils.isEmpty(cancelText)) {
			findViewById(R.id.delete_tv).setVisibility(View.GONE);
			((TextView)findViewById(R.id.cancel_tv)).setText(cancelText);
		} else {
			findViewById(R.id.cancel_tv).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			dismiss();
			break;
		}
	}

}
