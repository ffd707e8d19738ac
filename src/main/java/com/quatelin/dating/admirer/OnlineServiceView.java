package com.quatelin.dating.admirer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;

/**
 * A row of the services a lady offers right now (live chat, love call, cam share); the builder
 * says which of them show, and a tap is passed to the listener.
 */
public class OnlineServiceView extends LinearLayout implements View.OnClickListener {

	public interface OnServiceClickListener {
		void onLiveChatClicked();
		void onLoveCallClicked();
		void onCamShareClicked();
	}

	/**
	 * Which entrances the view shows; all of them unless told otherwise.
	 */
	public static class ServiceEntranceBuilder {
		public boolean showLiveChat = true;
		public boolean showLoveCall = true;
		public boolean showCamShare = true;
	}

	private ImageView liveChatView;
	private ImageView loveCallView;
	private ImageView camShareView;
	private OnServiceClickListener listener;

	public OnlineServiceView(Context context) {
		this(context, null);
	}

	public OnlineServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		liveChatView = createEntrance(context, R.drawable.ic_chat_grey600_24dp);
		loveCallView = createEntrance(context, R.drawable.ic_call_pink);
		camShareView = createEntrance(context, R.drawable.ic_flag_camshare);
		setBuilder(new ServiceEntranceBuilder());
	}

	private ImageView createEntrance(Context context, int iconRes) {
		ImageView view = new ImageView(context);
		int size = DisplayUtil.dip2px(context, 48);
		int padding = DisplayUtil.dip2px(context, 12);
		view.setImageResource(iconRes);
		view.setPadding(padding, padding, padding, padding);
		view.setOnClickListener(this);
		addView(view, new LayoutParams(size, size));
		return view;
	}

	public void setOnItemClickListener(OnServiceClickListener listener) {
		this.listener = listener;
	}

	public void setBuilder(ServiceEntranceBuilder builder) {
		liveChatView.setVisibility(builder.showLiveChat ? VISIBLE : GONE);
		loveCallView.setVisibility(builder.showLoveCall ? VISIBLE : GONE);
		camShareView.setVisibility(builder.showCamShare ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == liveChatView) {
			listener.onLiveChatClicked();
		} else if (v == loveCallView) {
			listener.onLoveCallClicked();
		} else if (v == camShareView) {
			listener.onCamShareClicked();
		}
	}
}
