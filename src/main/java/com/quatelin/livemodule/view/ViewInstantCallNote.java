/*
 * A LinearLayout that inflates one note TextView in a default grey and fills it with either an
 * instant-call tip or a plain schedule-call note. In the instant-call tip, one phrase is clickable
 * and underlined, and its clicks go to the listener set through setOnEventListener. Changing the
 * text colour throws away the TextView and inflates a new one, so any text already shown is lost
 * and must be set again.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.ButtonUtils;

/**
 * 来 电 获 立 得
 *
 */
public class ViewInstantCallNote extends LinearLayout{

	private Context mContext;

	/**
	 * Colour given to the note text when createView builds the TextView; init sets it before
	 * createView runs.
	 */
	private int TEXT_COLOR;

	private onEventListener mOnEventListener;

	private TextView tv_note;

	public ViewInstantCallNote(Context context) {
		super(context);
		init(context);
		createView();
	}

	public ViewInstantCallNote(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
		createView();
	}

	private void createView(){
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_instant_call_note, this, false);
		tv_note = rootView.findViewById(R.id.tv_note);
		tv_note.setTextColor(TEXT_COLOR);
		addView(rootView);
	}

	private void init(Context context){
		mContext = context;
		TEXT_COLOR = ContextCompat.getColor(mContext, R.color.color_666666);
	}

	/**
	 * 来电获得立即通的tips
	 * @param anchorName
	 */
	public void setInstantCallTips(String anchorName){
		// The anchor name is put into the formatted string, and the result must contain the
		// underline phrase, because indexOf returns -1 otherwise and setSpan gets an invalid
		// range. Only the first occurrence of the phrase becomes clickable.
		String strTips =  mContext.getResources().getString(R.string.instant_call_note, new Object[]{anchorName});
		SpannableString spannableTips = new SpannableString(strTips);
		String underLine = mContext.getResources().getString(R.string.instant_call_note_under_line);
		spannableTips.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// A click that ButtonUtils reports as a fast repeat for this widget's id is
				// dropped, and nothing happens when no listener is set.
				if(ButtonUtils.isFastDoubleClick(widget.getId())){
					return;
				}
				if(null != mOnEventListener) {
					mOnEventListener.onUnderLineClicked();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ContextCompat.getColor(mContext, R.color.schedule_one_on_one_schedule_id));
				ds.setUnderlineText(true);
			}
		}, strTips.indexOf(underLine), strTips.indexOf(underLine) + underLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_note.setText(spannableTips);
		// LinkMovementMethod lets the TextView pass touches to the ClickableSpan; without it the
		// phrase would be drawn but would not respond.
		tv_note.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setOnEventListener(onEventListener listener){
		mOnEventListener = listener;
	}

	public void setScheduleCallTips(){
		tv_note.setText(mContext.getResources()
				.getString(R.string.instant_call_schedule_call_note));
	}

	/**
	 * 设置note tips及文字样式
	 */
	public void setTextColor(@ColorRes int colorId){
		// The new TextView starts empty, so call this before setInstantCallTips or
		// setScheduleCallTips.
		TEXT_COLOR  = ContextCompat.getColor(getContext(), colorId);
		//重绘
		removeAllViews();

		createView();
	}

	public interface onEventListener{
		void onUnderLineClicked();
	}

}
