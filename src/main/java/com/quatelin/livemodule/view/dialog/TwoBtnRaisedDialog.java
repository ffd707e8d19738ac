/*
 * Builds a dialog from dialog_two_btnraised with an icon, a title, a message, two ButtonRaised
 * controls and a third text action drawn as an underlined link. The width rule and the call order
 * match ThreeBtnsDialog: the constructor inflates, sizes and wires everything, so the setters can
 * be used immediately. Each of the three controls dismisses the dialog and then calls the matching
 * OnClickCallback method with the clicked view. An empty title or message is hidden.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

public class TwoBtnRaisedDialog extends BaseDialog implements
		android.view.View.OnClickListener {
	/**
	 * 按钮点击的事件类
	 */
	public interface OnClickCallback {
		public void OnFirstButtonClick(View btn1);// 点击第一个按钮触发的函数

		public void OnSecondButtonClick(View btn2);// 点击第二个按钮触发的函数

		/**
		 * Fired by tv_bt3, the underlined text action, not by a ButtonRaised.
		 */
		public void OnThirdButtonClick(View btn3);
	}

	private View contentView;

	/**
	 * 按钮点击事件的执行类
	 */
	private OnClickCallback callback;

	private ImageView img_icon;

	private TextView tv_title;

	private TextView tv_des;
	
	private ButtonRaised btn1;

	private ButtonRaised btn2;

	private TextView tv_bt3;


	/**
	 * context is final because the anonymous span captures it to look up its link color.
	 */
	public TwoBtnRaisedDialog(final Context context, OnClickCallback callback) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.dialog_two_btnraised, null);
		// The width is the screen width minus twice the 20dp dimension, in pixels.
		int dialogWidth = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
		contentView.findViewById(R.id.masterView).getLayoutParams().width = dialogWidth;
		setContentView(contentView);
		this.callback = callback;
		img_icon = (ImageView)findViewById(R.id.img_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_des =  (TextView) findViewById(R.id.tv_des);
		btn1 = (ButtonRaised) findViewById(R.id.btn1);
		btn2 = (ButtonRaised) findViewById(R.id.btn2);
		tv_bt3 = (TextView) findViewById(R.id.tv_bt3);
		// The link text is read from the layout once, here. The span covers all of it, from 0 to
		// text.length().
		String text = tv_bt3.getText().toString();
		SpannableString span = new SpannableString(text);
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				// The link color comes from a color resource, resolved for the current theme
				// through ContextCompat.
				ds.setColor(ContextCompat.getColor(context, R.color.custom_dialog_txt_color_simple));
				//设置下划线
				ds.setUnderlineText(true);
			}
		}, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_bt3.setText(span);
		// LinkMovementMethod is what lets the TextView pass touches to its ClickableSpan.
		tv_bt3.setMovementMethod(LinkMovementMethod.getInstance());
		// btn1, btn2 and tv_bt3 all use this dialog's onClick, which dispatches by view id.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		tv_bt3.setOnClickListener(this);
	}

	/**
	 * Returns the ButtonRaised, so callers of setFirstButtonText go through setButtonTitle rather
	 * than setText.
	 */
	private ButtonRaised getFirstButton() {
		return btn1;
	}
	
	private ImageView getImageView(){
		return img_icon;
	}
	
	private TextView getMessage() {
		return tv_des;
	}
	
	private ButtonRaised getSecondButton() {
		return btn2;
	}

	private TextView getTitle() {
		return tv_title;
	}

	public void hideImageView(){
		getImageView().setVisibility(View.GONE);
	}
	
	/**
	 * 点击触发 关闭对话框，并执行所点按钮对应的callback
	 */
	@Override
	public void onClick(View v) {
		// Dismissing comes first, so the callback runs while the dialog is already closing.
		// Unknown ids only dismiss.
		this.dismiss();
		int id = v.getId();
		if (id == R.id.btn1) {
			this.dismiss();
			if (null != callback) {
				callback.OnFirstButtonClick(v);
			}
		} else if (id == R.id.btn2) {
			this.dismiss();
			if (null != callback) {
				callback.OnSecondButtonClick(v);
			}
		} else if (id == R.id.tv_bt3) {
			this.dismiss();
			if (null != callback) {
				callback.OnThirdButtonClick(v);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置第一个按钮文本
	 * 
	 * @param text
	 */
	public void setFirstButtonText(CharSequence text) {
		// ButtonRaised sets its label through setButtonTitle, not TextView.setText.
		this.getFirstButton().setButtonTitle(text);
	}
	
	public void setMessage(CharSequence text) {
		// Null or empty text hides the message. Non-empty text makes it visible again and sets it.
		if(TextUtils.isEmpty(text)){
			getMessage().setVisibility(View.GONE);
		}else{
			getMessage().setVisibility(View.VISIBLE);
			getMessage().setText(text);
		}
	}

	/**
	 * 设置第二个按钮文本
	 * 
	 * @param text
	 */
	public void setSecondButtonText(CharSequence text) {
		this.getSecondButton().setButtonTitle(text);
	}

	/**
	 * 标题为空时隐藏标题
	 */
	@Override
	public void setTitle(CharSequence text) {
		// Overrides Dialog.setTitle to fill tv_title instead of the window title. Empty text hides
		// it.
		if(TextUtils.isEmpty(text)){
			getTitle().setVisibility(View.GONE);
		}else{
			getTitle().setVisibility(View.VISIBLE);
			getTitle().setText(text);
		}
	}

}
