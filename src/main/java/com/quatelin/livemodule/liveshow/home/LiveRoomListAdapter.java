/*
 * Binds a list of live-room entries to RecyclerView rows using two layouts, a banner-only advert
 * row and an anchor row. getItemViewType maps each item to an enum ordinal, onCreateViewHolder
 * uses that ordinal to pick the layout and holder, and onBindViewHolder fills whichever holder it
 * receives. For anchor rows, the optional icons and frames are first hidden and then re-shown from
 * the anchor's online status, its room type, and the permissions of both the anchor (item.priv)
 * and the current fan (FansiPrivManager). Clicks open URLs through UrlAccessGuard, start
 * activities, or go to the OnLiveRoomListEventListener set by the host. Follow, say-hi, call,
 * room-entry and booking clicks first call showLoginIfNeeded; chat, mail and profile clicks do
 * not.
 */
package com.quatelin.livemodule.liveshow.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorLevelType;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.httprequest.item.LiveRoomType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.authorization.FansiPrivManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.livemodule.liveshow.personal.book.BookPrivateActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewSmartHelper;

import java.util.List;

public class LiveRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	protected Context context;
	/**
	 * The constructor stores the caller's list as is, so getItemCount and binding read it live,
	 * and any change the caller makes must be followed by the RecyclerView notify methods.
	 */
	protected List<LiveRoomListItem> items;
	/**
	 * May stay null; every call site checks it, and follow, say-hi and call taps are dropped until
	 * a listener is set.
	 */
	private OnLiveRoomListEventListener listener;

	public LiveRoomListAdapter(Context context, List<LiveRoomListItem> items){
		this.context = context;
		this.items = items;
	}

	/**
	 * 判断是否登陆，如果未登陆需要跳转登陆页面
	 */
	private boolean showLoginIfNeeded() {
		// Returns true after launching the login screen, and callers then return early, so the
		// tapped action is not performed or retried here. Returns false only when the status is
		// exactly Logined.
		if(LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined) {
			LoginNewActivity.launch(context);
			return true;
		}
		return false;
	}

	/**
	 * Loads the broadcasting animation-list drawable at once but starts it only 200 ms later, on
	 * the view's own message queue.
	 */
	private void startBroadcastAnimation(final ImageView ivAimation) {
		ivAimation.setImageResource(R.drawable.anim_room_broadcasting);
		//延迟播放
		ivAimation.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The drawable is read again when the runnable fires, so if the image was replaced
				// during the delay, the runnable starts only an AnimationDrawable that is still in
				// place.
				Drawable drawable = ivAimation.getDrawable();
				if(drawable != null && drawable instanceof AnimationDrawable){
					((AnimationDrawable) drawable).start();
				}
			}
		},200);
	}

	@Override
	public int getItemCount() {
		// Advert and anchor entries both count as rows, so positions index straight into items.
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// An item flagged ADVERT gets the advert ordinal. Any other Type value, and any position
		// outside 0..size-1, falls back to ANCHOR instead of throwing.
		if(-1 < position && position < items.size()){
			LiveRoomListItem item = items.get(position);
			if(item.itemType == LiveRoomListItem.Type.ADVERT){
				return LiveRoomListItem.Type.ADVERT.ordinal();
			}
		}
		return LiveRoomListItem.Type.ANCHOR.ordinal();
	}

	public void setOnLiveRoomListEventListener(OnLiveRoomListEventListener listener){
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// An out-of-range position binds nothing, and the holder keeps whatever it showed before.
		if(-1 < position && position < items.size()) {
			// The holder class follows the view type chosen in getItemViewType and
			// onCreateViewHolder, so an advert position always arrives with an AdvertViewHolder.
			if (holder instanceof AdvertViewHolder) {
				AdvertViewHolder advertViewHolder = (AdvertViewHolder)holder;
				final LiveRoomListItem item = items.get(position);
				// The banner is loaded only when there is an image URL and a context. The same
				// dimension resource bounds the size for advert and anchor rows.
				if(!TextUtils.isEmpty(item.advertItem.image) && null != context) {
					//加载图片
					int maxLengthRes = context.getResources().getDimensionPixelSize(R.dimen.lady_hot_list_bg_max_HW);
					FrescoLoadUtil.loadUrl(advertViewHolder.photo, item.advertItem.image, maxLengthRes);
				}

				// The listener captures this binding's item, and a rebind replaces it. An empty
				// adurl makes the tap do nothing.
				advertViewHolder.photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!TextUtils.isEmpty(item.advertItem.adurl)) {
							//点击广告
							UrlAccessGuard accessGuard = new UrlAccessGuard(context);
							accessGuard.canAccessUrl(item.advertItem.adurl);
						}
					}
				});

			} else {
				// The cast holds because onCreateViewHolder creates ViewHolderLiveRoom for every
				// view type except the advert ordinal.
				final ViewHolderLiveRoom viewHolder = (ViewHolderLiveRoom) holder;
				final LiveRoomListItem item = items.get(position);

				final ImageView liveTypeIcon = viewHolder.liveTypeIcon;
				// Watches liveTypeIcon's visibility. When the icon is hidden, a running
				// AnimationDrawable is stopped; when it is shown, a stopped one is started. The
				// broadcast animation therefore runs only while the icon is visible.
				ViewSmartHelper viewSmartHelper = new ViewSmartHelper(liveTypeIcon);
				viewSmartHelper.setOnVisibilityChangedListener(new ViewSmartHelper.onVisibilityChangedListener() {
					@Override
					public void onVisibilityChanged(boolean isVisible) {
						Drawable drawable = liveTypeIcon.getDrawable();
						if(isVisible == false) {
							if(null != drawable && drawable instanceof AnimationDrawable){
								AnimationDrawable animationDrawable = ((AnimationDrawable)drawable);
								if(animationDrawable.isRunning()) {
									animationDrawable.stop();
								}
							}
						}
						else{
							if(null != drawable && drawable instanceof AnimationDrawable){
								AnimationDrawable animationDrawable = ((AnimationDrawable)drawable);
								if(!animationDrawable.isRunning()) {
									animationDrawable.start();
								}
							}
						}
					}
				});

				/**
				 * 初始化控件状态
				 */
				viewHolder.liveTypeIcon.setVisibility(View.GONE);
				// Holders are reused, so every optional control is reset to GONE first, and the
				// branches below only turn on what applies. Without this, a row last bound to an
				// online public room would keep its public and free icons. onlineIcon is not reset
				// here because both online branches set it explicitly.
				viewHolder.camIcon.setVisibility(View.GONE);
				viewHolder.chatIcon.setVisibility(View.GONE);
				viewHolder.mailIcon.setVisibility(View.GONE);
				viewHolder.bookIcon.setVisibility(View.GONE);
				viewHolder.callIcon.setVisibility(View.GONE);
				viewHolder.publicFrame.setVisibility(View.GONE);
				viewHolder.privateFrame.setVisibility(View.GONE);
				viewHolder.chatFrame.setVisibility(View.GONE);
				viewHolder.mailFrame.setVisibility(View.GONE);
				viewHolder.freePublicIcon.setVisibility(View.GONE);
				viewHolder.freePrivateIcon.setVisibility(View.GONE);

				if(!TextUtils.isEmpty(item.roomPhotoUrl) && null != context) {
					//加载图片
					int maxLengthRes = context.getResources().getDimensionPixelSize(R.dimen.lady_hot_list_bg_max_HW);
					FrescoLoadUtil.loadUrl(viewHolder.roomBg, item.roomPhotoUrl, maxLengthRes);
				}
				else {
					// Clears the background to a null URI, so a recycled row does not keep the
					// previous anchor's photo when this item has none.
					viewHolder.roomBg.setImageURI((Uri) null);
				}

				// The follow icon reflects item.isFollow only at bind time. A tap does not change
				// it here; the icon updates only when the row is bound again.
				viewHolder.nameView.setText(item.nickName);
				/**
				 * 关注
				 */
				if(item.isFollow){
					//关注状态展示
					viewHolder.followIcon.setImageResource(R.drawable.ic_follow);
				}
				else{
					//非关注状态展示
					viewHolder.followIcon.setImageResource(R.drawable.ic_unfollow);
				}
				// The tap is ignored when ButtonUtils.isFastDoubleClick reports true for this view
				// id. Otherwise the login check runs first, and the listener receives the item
				// only for a logged-in user.
				viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							if (showLoginIfNeeded()) {
								return;
							}

							if (listener != null) {
								listener.onFollowClick(item);
							}
						}
					}
				});

				/**
				 * say hi
				 */
				if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined){
					// The say-hi frame is shown only for a logged-in user whose userPriv grants
					// isSayHiPriv. A logged-out user gets GONE.
					LoginItem loginItem = LoginManager.getInstance().getLoginItem();
					if(loginItem != null){
						UserPrivItem userPrivItem = loginItem.userPriv;
						if(userPrivItem != null){
							if(userPrivItem.isSayHiPriv){
								viewHolder.sayHiFrame.setVisibility(View.VISIBLE);
							}
							else{
								viewHolder.sayHiFrame.setVisibility(View.GONE);
							}
						}
					}
				}
				else{
					viewHolder.sayHiFrame.setVisibility(View.GONE);
				}

				// The analytics event is sent before the login check, so it is recorded even when
				// the tap only opens the login screen.
				viewHolder.sayHiIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							Context context = LiveRoomListAdapter.this.context;
							// Events go out only when the adapter's context is an
							// AnalyticsFragmentActivity; for other activities the tap still
							// proceeds to login and the listener.
							Activity activity = (Activity) context;
							if (activity != null && activity instanceof AnalyticsFragmentActivity) {
								((AnalyticsFragmentActivity) activity).sendEvent(context.getResources().getString(R.string.Live_SayHi_Category),context.getResources().getString(R.string.Live_SayHi_Action_Edit_Click),context.getResources().getString(R.string.Live_SayHi_Label_Edit_Click));
							}

							if (showLoginIfNeeded()) {
								return;
							}
							if (listener != null) {
								listener.onSayHiClick(item);
							}
						}
					}
				});

				/**
				 * prepaid call
				 */
				if(FansiPrivManager.getInstance().getFansiPriv().callPriv) { // fans有权限
					// The call icon needs both sides: the fan's callPriv, and the anchor's instant
					// or scheduled call permission. Its click listener is attached only in this
					// case.
					HttpAuthorityItem priv = item.priv;
					if (priv.callInstantPriv || priv.callSchedulePriv) { // anchor有权限
						viewHolder.callIcon.setVisibility(View.VISIBLE);
						viewHolder.callIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(showLoginIfNeeded()) {
									return;
								}
								if(listener != null){
									listener.onCallClick(item);
								}
							}
						});
					}
				}

				/**
				 * 处理主播在线/下线状态
				 */
				if(item.onlineStatus == AnchorOnlineStatus.Online){
					viewHolder.onlineIcon.setVisibility(View.VISIBLE);

					if(FansiPrivManager.getInstance().getFansiPriv().publicPriv &&
							(item.roomType == LiveRoomType.FreePublicRoom || item.roomType == LiveRoomType.PaidPublicRoom)){
						//展示公开房间图标
						viewHolder.liveTypeIcon.setVisibility(View.VISIBLE);

						startBroadcastAnimation(liveTypeIcon);
						//公开房间
						viewHolder.publicFrame.setVisibility(View.VISIBLE);

						//是否有Free Public权限
						if(item.roomType == LiveRoomType.PaidPublicRoom) {
							// Only paid public rooms check the free voucher. For a FreePublicRoom,
							// freePublicIcon stays hidden from the reset above.
							if (item.isHasPublicVoucherFree) {
								viewHolder.freePublicIcon.setVisibility(View.VISIBLE);
							} else {
								viewHolder.freePublicIcon.setVisibility(View.GONE);
							}
						}

						//判断具体是否有one on one的情况
						if (item.priv.isHasOneOnOneAuth && FansiPrivManager.getInstance().getFansiPriv().oneOnOnePriv) { // anchor和fans都有one on one权限
							viewHolder.privateFrame.setVisibility(View.VISIBLE);
							if (item.isHasPrivateVoucherFree) {
								viewHolder.freePrivateIcon.setVisibility(View.VISIBLE);
							} else {
								viewHolder.freePrivateIcon.setVisibility(View.GONE);
							}
						}

						viewHolder.chatIcon.setVisibility(View.VISIBLE);
					}
					else {
						// This branch covers an online anchor whose room is not public, or a fan
						// without publicPriv. The camera icon marks one-on-one availability.
						if (item.priv.isHasOneOnOneAuth && FansiPrivManager.getInstance().getFansiPriv().oneOnOnePriv) { // anchor和fans都有one on one权限
							//展示one on one房间图标
							viewHolder.camIcon.setVisibility(View.VISIBLE);
							viewHolder.privateFrame.setVisibility(View.VISIBLE);
							if(item.isHasPrivateVoucherFree) {
								viewHolder.freePrivateIcon.setVisibility(View.VISIBLE);
							}
							else{
								viewHolder.freePrivateIcon.setVisibility(View.GONE);
							}
						}
						// Chat and mail are offered whether or not one-on-one is allowed.
						viewHolder.chatFrame.setVisibility(View.VISIBLE);
						viewHolder.mailIcon.setVisibility(View.VISIBLE);
					}


				}
				else{
					//主播离线状态
					viewHolder.mailFrame.setVisibility(View.VISIBLE);
					viewHolder.onlineIcon.setVisibility(View.GONE);
				}

				/**
				 * 处理主播头像点击
				 */
				viewHolder.roomBg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							// Opens the anchor profile on its album tab without a login check.
							AnchorProfileActivity.start(context, context.getResources().getString(R.string.live_webview_anchor_profile_title), item.userId, false, AnchorProfileActivity.TagType.Album);
						}
					}
				});

				/**
				 * 处理 one on one房间进入
				 */
				viewHolder.privateButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							if (showLoginIfNeeded()) {
								return;
							}

							// The one-on-one URL is built from userId, nickName and photoUrl, and
							// UrlAccessGuard handles it. The analytics event follows, with a VIP
							// action and label for gold anchors.
							String url = LiveUrlBuilder.createOneOnOneUrl(item.userId, item.nickName, item.photoUrl);
							UrlAccessGuard accessGuard = new UrlAccessGuard(context);
							accessGuard.canAccessUrl(url);

							String action;
							String label;
							if(item.anchorType == AnchorLevelType.gold){
								action = context.getResources().getString(R.string.Live_EnterBroadcast_Action_VIPPrivateBroadcast);
								label = context.getResources().getString(R.string.Live_EnterBroadcast_Label_VIPPrivateBroadcast);
							}
							else {
								action = context.getResources().getString(R.string.Live_EnterBroadcast_Action_PrivateBroadcast);
								label = context.getResources().getString(R.string.Live_EnterBroadcast_Label_PrivateBroadcast);
							}
							// This local shadows the field with the same value, so the analytics
							// code reads the adapter's context.
							Context context = LiveRoomListAdapter.this.context;
							Activity activity = (Activity)context;
							if(!TextUtils.isEmpty(action) && activity!= null && activity instanceof AnalyticsFragmentActivity){
								((AnalyticsFragmentActivity) activity).sendEvent(context.getResources().getString(R.string.Live_EnterBroadcast_Category),action,label);
							}
						}
					}
				});

				/**
				 *处理公开房间进入
				 */
				viewHolder.publicButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							if (showLoginIfNeeded()) {
								return;
							}

							String url = LiveUrlBuilder.createPublicLiveRoomUrl(item.userId, item.nickName, item.photoUrl);
							UrlAccessGuard accessGuard = new UrlAccessGuard(context);
							accessGuard.canAccessUrl(url);

							String action;
							String label;
							// 添加public/show房类型打点
							if(null != item.showInfo && !TextUtils.isEmpty(item.showInfo.showLiveId)){
								action = context.getResources().getString(R.string.Live_EnterBroadcast_Action_ShowBroadcast);
								label = context.getResources().getString(R.string.Live_EnterBroadcast_Label_ShowBroadcast);
							}
							else if(item.anchorType == AnchorLevelType.gold){
								action = context.getResources().getString(R.string.Live_EnterBroadcast_Action_VIPPublicBroadcast);
								label = context.getResources().getString(R.string.Live_EnterBroadcast_Label_VIPPublicBroadcast);
							}
							else {
								action = context.getResources().getString(R.string.Live_EnterBroadcast_Action_PublicBroadcast);
								label = context.getResources().getString(R.string.Live_EnterBroadcast_Label_PublicBroadcast);
							}
							Context context = LiveRoomListAdapter.this.context;
							Activity activity = (Activity)context;
							if(!TextUtils.isEmpty(action) && activity!= null && activity instanceof AnalyticsFragmentActivity){
								((AnalyticsFragmentActivity) activity).sendEvent(context.getResources().getString(R.string.Live_EnterBroadcast_Category),action,label);
							}

						}
					}
				});

				/**
				 * 处理 Chat/Mail 按钮点击事件
				 */
				View.OnClickListener liveChatListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							String url = LiveUrlBuilder.createLiveChatActivityUrl(item.userId, item.nickName, item.photoUrl);
							UrlAccessGuard accessGuard = new UrlAccessGuard(context);
							accessGuard.canAccessUrl(url);
						}
					}
				};
				viewHolder.chatButton.setOnClickListener(liveChatListener);
				viewHolder.chatIcon.setOnClickListener(liveChatListener);

				// Shared by mailButton and mailIcon. It builds the send-mail URL from userId only.
				View.OnClickListener mailClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							String url = LiveUrlBuilder.createSendMailActivityUrl(item.userId);
							UrlAccessGuard accessGuard = new UrlAccessGuard(context);
							accessGuard.canAccessUrl(url);
						}
					}
				};
				viewHolder.mailButton.setOnClickListener(mailClickListener);
				viewHolder.mailIcon.setOnClickListener(mailClickListener);

				viewHolder.bookIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonUtils.isFastDoubleClick(v.getId())) {
							if (showLoginIfNeeded()) {
								return;
							}
							// Booking starts BookPrivateActivity directly with an intent instead
							// of going through UrlAccessGuard. The analytics event is sent
							// afterwards.
							context.startActivity(BookPrivateActivity.createIntent(context, item.userId, item.nickName));
							String action = context.getResources().getString(R.string.Live_EnterBroadcast_Action_RequestBooking);
							String label = context.getResources().getString(R.string.Live_EnterBroadcast_Label_RequestBooking);
							Context context = LiveRoomListAdapter.this.context;
							Activity activity = (Activity) context;
							if (!TextUtils.isEmpty(action) && activity != null && activity instanceof AnalyticsFragmentActivity) {
								((AnalyticsFragmentActivity) activity).sendEvent(context.getResources().getString(R.string.Live_EnterBroadcast_Category), action, label);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The viewType values are the Type ordinals returned by getItemViewType, so the two
		// methods must keep using the same enum.
		if(viewType == LiveRoomListItem.Type.ADVERT.ordinal()){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_list_advert, parent, false);
			return new AdvertViewHolder(view);
		}
		else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_list, parent, false);
			return new ViewHolderLiveRoom(view);
		}
	}

	/**
	 * Inner class, so it keeps a reference to the adapter. Its only view is the banner, which gets
	 * a black4 placeholder hierarchy.
	 */
	class AdvertViewHolder extends RecyclerView.ViewHolder{
		public SimpleDraweeView photo;
		public AdvertViewHolder(View v) {
			super(v);
			photo = (SimpleDraweeView) v.findViewById(R.id.ivLadyPhoto);
			FrescoLoadUtil.setHierarchy(itemView.getContext(), photo, R.color.black4, false);
		}
	}

	/**
	 * Every control is looked up once per inflated row. onBindViewHolder then only toggles
	 * visibility and listeners on these fields.
	 */
	protected static class ViewHolderLiveRoom extends RecyclerView.ViewHolder{
		public FrameLayout body;
		public SimpleDraweeView roomBg;
		public ImageView liveTypeIcon;
		public ImageView camIcon;
		public TextView nameView;
		public FrameLayout publicFrame;
		public FrameLayout privateFrame;
		public FrameLayout chatFrame;
		public FrameLayout mailFrame;
		public ButtonRaised publicButton;
		public ButtonRaised privateButton;
		public ButtonRaised chatButton;
		public ButtonRaised mailButton;
		public ImageView freePublicIcon;
		public ImageView freePrivateIcon;
		public ImageView onlineIcon;
		public FrameLayout sayHiFrame;
		public ImageView sayHiIcon;
		public ImageView chatIcon;
		public ImageView mailIcon;
		public ImageView bookIcon;
		public ImageView followIcon;
		public ImageView callIcon;


		public ViewHolderLiveRoom(View itemView) {
			super(itemView);
			body = (FrameLayout) itemView.findViewById(R.id.flBody);
			roomBg = (SimpleDraweeView) itemView.findViewById(R.id.iv_roomBg);
			liveTypeIcon = (ImageView) itemView.findViewById(R.id.ivLiveType);
			camIcon = (ImageView) itemView.findViewById(R.id.ivCam);
			nameView = (TextView) itemView.findViewById(R.id.tvName);
			publicFrame = (FrameLayout) itemView.findViewById(R.id.fl_public);
			privateFrame = (FrameLayout) itemView.findViewById(R.id.fl_private);
			chatFrame = (FrameLayout) itemView.findViewById(R.id.fl_chat);
			mailFrame = (FrameLayout) itemView.findViewById(R.id.fl_mail);
			publicButton = (ButtonRaised) itemView.findViewById(R.id.btn_public);
			privateButton = (ButtonRaised)itemView.findViewById(R.id.btn_private);
			chatButton = (ButtonRaised) itemView.findViewById(R.id.btn_chat);
			mailButton = (ButtonRaised) itemView.findViewById(R.id.btn_mail);
			freePublicIcon = (ImageView) itemView.findViewById(R.id.img_free_public);
			freePrivateIcon = (ImageView) itemView.findViewById(R.id.img_free_private);
			onlineIcon = (ImageView) itemView.findViewById(R.id.ivOnline);
			sayHiFrame = (FrameLayout) itemView.findViewById(R.id.fl_sayhi);
			sayHiIcon = (ImageView) itemView.findViewById(R.id.iv_sayhi);
			chatIcon = (ImageView) itemView.findViewById(R.id.iv_chat);
			mailIcon = (ImageView) itemView.findViewById(R.id.iv_mail);
			bookIcon = (ImageView) itemView.findViewById(R.id.iv_book);
			followIcon = (ImageView) itemView.findViewById(R.id.iv_follow);
			callIcon = (ImageView) itemView.findViewById(R.id.iv_call);

			// Sets the placeholder hierarchy once per holder, so each later bind only loads the
			// URL into it.
			FrescoLoadUtil.setHierarchy(itemView.getContext(),roomBg,R.drawable.bg_hotlist_item,false);
		}
	}

	/**
	 * item中需要点击的事件，回调到外层处理
	 */
	public interface OnLiveRoomListEventListener {
		/**
		 * Called only for logged-in users, because every call site first checks showLoginIfNeeded.
		 */
		void onSayHiClick(LiveRoomListItem item);
		void onFollowClick(LiveRoomListItem item);
		void onCallClick(LiveRoomListItem item);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// Only anchor rows are handled: when a row is recycled, the Fresco controller of its
		// background image is detached.
		if(holder instanceof ViewHolderLiveRoom){
			ViewHolderLiveRoom viewHolder = (ViewHolderLiveRoom) holder;
			if(viewHolder.roomBg.getController() != null){
				viewHolder.roomBg.getController().onDetach();
			}
		}
	}


}
