/*
 * Builds a dialog from dialog_three_btns with an icon, a title, a message and three clickable text
 * buttons, sized to the screen width minus a margin on each side. The constructor inflates the
 * layout, looks up every view and wires the buttons, so the setters work right after construction.
 * A button click dismisses the dialog and passes the clicked view to the matching OnClickCallback
 * method. A null callback means the buttons only dismiss. An empty title or message hides its
 * view.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

public class ThreeBtnsDialog extends BaseDialog implements
		android.view.View.OnClickListener {
	/**
	 * 按钮点击的事件类
	 */
	public interface OnClickCallback {
		public void OnFirstButtonClick(View btn1);// 点击第一个按钮触发的函数

		public void OnSecondButtonClick(View btn2);// 点击第二个按钮触发的函数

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
	
	private TextView tv_bt1;

	private TextView tv_bt2;

	private TextView tv_bt3;


	public ThreeBtnsDialog(Context context, OnClickCallback callback) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.dialog_three_btns, null);
		// For example, a 1080 px screen with 20dp at 60 px gives a width of 1080 - 120 = 960 px.
		int dialogWidth = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) * 2;
		// The width is set on masterView's layout params before the view is attached, so the first
		// layout already uses it.
		contentView.findViewById(R.id.masterView).getLayoutParams().width = dialogWidth;
		setContentView(contentView);
		this.callback = callback;
		// The Dialog's findViewById searches the content set just above, so these lookups must
		// come after setContentView.
		img_icon = (ImageView)findViewById(R.id.img_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_des =  (TextView) findViewById(R.id.tv_des);
		tv_bt1 = (TextView) findViewById(R.id.tv_bt1);
		tv_bt2 = (TextView) findViewById(R.id.tv_bt2);
		tv_bt3 = (TextView) findViewById(R.id.tv_bt3);
		// All three buttons share this dialog's onClick, which tells them apart by view id.
		tv_bt1.setOnClickListener(this);
		tv_bt2.setOnClickListener(this);
		tv_bt3.setOnClickListener(this);
	}

	/**
	 * The private accessors below give the public setters one place to reach each view.
	 */
	private TextView getFirstButton() {
		return tv_bt1;
	}
	
	private ImageView getImageView(){
		return img_icon;
	}
	
	private TextView getMessage() {
		return tv_des;
	}
	
	private TextView getSecondButton() {
		return tv_bt2;
	}
	
	private TextView getThirdButton() {
		return tv_bt3;
	}

	private TextView getTitle() {
		return tv_title;
	}

	/**
	 * GONE also removes the icon's space from the layout. Nothing in this class makes it visible
	 * again.
	 */
	public void hideImageView(){
		getImageView().setVisibility(View.GONE);
	}
	
	/**
	 * 点击触发 关闭对话框，并执行所点按钮对应的callback
	 */
	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback runs. A view with an unknown id only
		// dismisses.
		this.dismiss();
		int id = v.getId();
		if (id == R.id.tv_bt1) {
			this.dismiss();
			if (null != callback) {
				callback.OnFirstButtonClick(v);
			}
		} else if (id == R.id.tv_bt2) {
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
		this.getFirstButton().setText(text);
	}
	
	public void setMessage(CharSequence text) {
		// TextUtils.isEmpty treats both null and "" as empty and hides the message. Any other text
		// shows it again, so a hidden message can be restored.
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
		this.getSecondButton().setText(text);
	}
	
	public void setThirdButtonText(CharSequence text) {
		this.getThirdButton().setText(text);
	}

	/**
	 * 标题为空时隐藏标题
	 */
	@Override
	public void setTitle(CharSequence text) {
		// Overrides Dialog.setTitle so the text goes into tv_title rather than the window title,
		// and hides it when empty.
		if(TextUtils.isEmpty(text)){
			getTitle().setVisibility(View.GONE);
		}else{
			getTitle().setVisibility(View.VISIBLE);
			getTitle().setText(text);
		}
	}

}
