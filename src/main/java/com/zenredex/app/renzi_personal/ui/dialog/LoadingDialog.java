/*
 * A non-cancelable dialog showing a rotating image and an optional prompt text. Both show
 * overloads rebuild the content view before displaying it, so the prompt can change between shows.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;

/**
 * 自定义加载对话框
 */
public class LoadingDialog extends Dialog {

	public Context context;
	private View view;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialog);
		this.context = context;
	}

	/**
	 * 初始化加载对话框
	 */
	private void initLoadingDialog(String prompt_str) {
		// A new view is inflated on every show and replaces the previous content view.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		ImageView small_ImageView = view.findViewById(R.id.dialog_loading_ImageView);
		RotateAnimation loadingAnimation = (RotateAnimation) AnimationUtils
				.loadAnimation(context, R.anim.dialog_loading_refresh);
		small_ImageView.setAnimation(loadingAnimation);
		TextView promptTV = view.findViewById(R.id.dialog_loading_prompt);
		// An empty prompt keeps the text the layout already has.
		if (!"".equals(prompt_str))
			promptTV.setText(prompt_str);
		// Back presses and outside touches do not close it; only dismiss from code does.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(view);
	}

	public void show(String prompt_str) {
		initLoadingDialog(prompt_str);
		super.show();
	}

	@Override
	public void show() {
		initLoadingDialog("");
		super.show();
	}

}
