/*
 * Supplies one page of expression icons to a grid. The constructor picks a slice of the expression
 * icon and value arrays from a page number and a page size. getView builds a cell that holds the
 * icon at that slice's offset, and one shared click listener maps the tapped cell back to its
 * expression value. That value goes to the host activity's insertEmotionSpan, so the context
 * passed in must be the host activity; getView also casts it to Activity.
 */
package com.quatelin.dating.livechat.normalexp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.quatelin.dating.R;
import com.quatelin.dating.cam.CamShareActivity;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.util.DensityUtil;

public class ExpressionGridAdapter extends BaseAdapter {

	private Context context;
	private TypedArray icons;
	private int[] values;
	private int gridHeight;
	/**
	 * Index of this page's first item in both arrays; adapter positions are counted from it.
	 */
	private int pageOffset;
	private int pageCount;
	
	public ExpressionGridAdapter(Context context,int gvHeight,int position,int nSize) {
		this.context = context;
		this.gridHeight = gvHeight;
		this.icons = context.getResources().obtainTypedArray(R.array.expressions);
		this.values = context.getResources().getIntArray(R.array.expressions_value);
		this.pageOffset = position*nSize;
		// The last page is cut to what remains. With 50 values, nSize 20 and position 2, the
		// offset is 40 and 60 exceeds 50, so the page holds 10 items; earlier pages hold the full
		// 20.
		this.pageCount = (values.length < (position+1)*nSize ? values.length - pageOffset : nSize);
	}

	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	public Object getItem(int position) {
		return values[pageOffset+position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		float density = context.getResources().getDisplayMetrics().density;
		//获取缩放因子
		Display disp = ((Activity) context).getWindowManager().getDefaultDisplay();
		Point outP = new Point();
		if (Build.VERSION.SDK_INT > 12) {
			disp.getSize(outP);
		} else {
			outP.x = disp.getWidth();
			outP.y = disp.getHeight();
		}

		int iconSize; //smile Icon长宽尺寸
		LinearLayout container = new LinearLayout(context);
		if(gridHeight>0){
			// A positive grid height is split into two rows after 1dp is taken off. For example,
			// 201px at density 1 gives a cell height of (201 - 1) / 2 = 100px. Without a height,
			// the cell wraps its content.
			iconSize = (gridHeight - DensityUtil.dpToPx(context, 1.0F)) / 2;
			container.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, iconSize));
		} else {
			container.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		container.setGravity(Gravity.CENTER);
		

		ImageView emotionView = new ImageView(context);
		emotionView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emotionView.setScaleType(ScaleType.CENTER_INSIDE);
		emotionView.setClickable(true);
		emotionView.setBackgroundResource(R.drawable.touch_feedback_holo_light);// 点击的背景 选择器
		Drawable expressionDrawable = icons.getDrawable(pageOffset + position);
		if (expressionDrawable != null) {
			emotionView.setImageDrawable(expressionDrawable);
		}
		// The page-relative position is stored on the view so the shared listener can tell which
		// cell was tapped.
		emotionView.setTag(R.id.item_position, position);
		emotionView.setOnClickListener(itemClickListener);
		
		container.addView(emotionView);

		return container;
	}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// getItem adds pageOffset back, which turns the stored page-relative position into the
			// expression value.
			int position = (Integer)v.getTag(R.id.item_position);
			int emotionValue = (Integer)getItem(position);
			// Only the chat and cam share hosts can insert the emotion. For any other context the
			// click does nothing.
			if(context instanceof ChatActivity){
				((ChatActivity)context).insertEmotionSpan(emotionValue);
			}else if(context instanceof CamShareActivity2020){
				((CamShareActivity2020)context).insertEmotionSpan(emotionValue);
			}else if(context instanceof CamShareActivity){
				((CamShareActivity)context).insertEmotionSpan(emotionValue);
			}
		}
	};
}
