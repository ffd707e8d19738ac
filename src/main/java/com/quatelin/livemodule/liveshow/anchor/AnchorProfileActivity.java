/*
 * Shows one anchor's profile: a header with photo, name, online and live state and action buttons,
 * and a body with album, videos, recommendations, interests and hangout friends. The anchor id
 * comes from the Intent. loadData fetches the viewer's Fansi privileges first when someone is
 * logged in, then the anchor's user info. showAnchorInfo fills the header, decides which buttons
 * to show, checks the free chat coupon and starts AnchorProfileLoader for the body; a successful
 * body result then triggers the discount bubble. Every network callback is wrapped in an RxJava
 * Observable observed on the main thread, while report results and contact updates travel through
 * sendUiMessage to handleUiMessage. The contact and login listeners registered in initBody are
 * removed in onDestroy.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnCheckDiscountCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniAnchorDetail;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HangoutOnlineAnchorItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCheckoutDiscountItem;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LSReportType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.livechat.contact.ContactBean;
import com.quatelin.livemodule.livechat.contact.ContactManager;
import com.quatelin.livemodule.livechat.contact.OnLCContactUpdateCallback;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.LivechatRequestOperator;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.anchor.report.AnchorReportDialog;
import com.quatelin.livemodule.liveshow.authorization.FansiPrivManager;
import com.quatelin.livemodule.liveshow.authorization.LoginListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.call.AnchorCallLauncher;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.liveshow.home.VoucherManager;
import com.quatelin.livemodule.liveshow.liveroom.hangout.view.HangOutDetailDialogFragment;
import com.quatelin.livemodule.liveshow.liveroom.hangout.view.HangoutDetailLauncher;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.sayhi.SayHiEditActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;
import com.quatelin.livemodule.view.AnchorProfileAlbumView;
import com.quatelin.livemodule.view.AnchorProfilePVideosView;
import com.quatelin.livemodule.view.AnchorProfileRecommandView;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.livemodule.view.ErrorView;
import com.quatelin.livemodule.view.ViewSmartHelper;
import com.quatelin.livemodule.view.wrap.WrapListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主播个人资料页
 */
public class AnchorProfileActivity extends BaseAnchorProfileActivity
		implements OnLCContactUpdateCallback, LoginListener{

	/**
	 * 主播Id
	 */
	private String anchorId;

	/**
	 * 主播信息
	 */
	private UserInfoItem userInfo;

	/**
	 * Set only by loadPrivileges when the privilege request succeeds, so it stays null for guests;
	 * updateButtonVisibility treats null as "no restriction" on the private button.
	 */
	private LSFansiPrivItem fansiPriv;

	/**
	 * Header
	 */
	private ImageView backButton;//返回按钮
	private FrameLayout topFrame;//top区域布局
	private Toolbar toolbar;//toolbar

	private TextView titleText;//title标题文本
	private LinearLayout operaRightLayout;

	private AnchorImageView anchorImage;//anchor头像
	private ImageView liveTypeIcon;
	private TextView nameText;//anchor昵称
	private TextView anchorIdText;//anchorId
	private ImageView onlineIcon;//online图标
	private ImageView followButton;//关注按钮
	private FrameLayout sayHiLayout;//SayHi按钮

	/**
	 * Fades in once the header is scrolled at least 74% (see onScrollPercentChanged), so the
	 * toolbar area gets a background when collapsed.
	 */
	private View btnBackground;//button区域背景（滑动Toolbar背景浮现）
	private LinearLayout btnLayout;//Button容器
	private FrameLayout publicLayout;//public容器
	private FrameLayout privateLayout;//private容器
	private FrameLayout chatLayout;//chat容器
	private FrameLayout mailLayout;//mail容器
	private FrameLayout giftLayout;//gift容器

	private ButtonRaised publicButton;//public按钮
	private ButtonRaised privateButton;//private按钮
	private ButtonRaised chatButton;//chat按钮
	private ButtonRaised mailButton;//mail按钮
	private ButtonRaised giftButton;//gift按钮

	private ImageView freePublicIcon;//免费public标识
	private ImageView freePrivateIcon;//免费privie标识
	private ImageView freeChatIcon;//免费chat标识

	/**
	 * Placed from the gift button's on-screen position, so it must be re-positioned whenever the
	 * header scrolls.
	 */
	private View giftBubbleTop;//上方gift提示气泡
	/**
	 * Placed from the gift square frame's position inside its parent; after loadDiscount at most
	 * one of the two bubbles is visible.
	 */
	private View giftBubbleBody;//下方gift提示气泡


	/**
	 * Body
	 */
	private View loadingView;
	/**
	 * Stays hidden until showProfileResult receives a successful result.
	 */
	private View infoBody;

	private LinearLayout friendLayout;//hangout好友容器
	private TextView friendTitleText;//好友标题
	private RecyclerView friendRecyclerView;//好友列表
	private AnchorHangOutFriendsAdapter hangoutFriendsAdapter;//好友列表Adapter

	private LinearLayout interestsLayout;//兴趣爱好容器
	private WrapListView interestsListView;//兴趣爱好列表
	private InterestLabelAdapter interestsAdapter;//兴趣爱好适配器

	private TextView aboutMeText;//简介内容
	private TextView reportText;//举报

	private FrameLayout recommendLayout;//推荐容器
	private LinearLayout videoLayout;
	private AnchorProfilePVideosView videoView;
	private LinearLayout albumLayout;//相册容器
	private AnchorProfileAlbumView albumView;//相册展示

	private ErrorView errorView;//错误页


	/**
	 * Footer
	 */
	private FrameLayout btnsSquareLayout;//测滑菜单
	private LinearLayout chatSquareLayout;//chat
	private FrameLayout chatSquareFrame;//chat容器(方便访问布局状态)
	private FrameLayout mailSquareFrame;//mail容器(方便访问布局状态)
	private FrameLayout giftSquareFrame;//gift容器(方便访问布局状态)
	private FrameLayout hangoutSquareFrame;//hangout容器(方便访问布局状态)
	private FrameLayout callSquareFrame;//call容器(方便访问布局状态)
	private ImageView chatIcon;//chat图标
	private ImageView mailIcon;//mail图标
	private ImageView giftIcon;//gift图标
	private ImageView hangoutIcon;//hangout图标
	private ImageView callIcon;//call图标
	private ImageView freeChatSquareIcon;//免费chat标识

	/**
	 * Data
	 */
	private final static String EXTRA_ANCHOR_ID = "anchorId";

	/**
	 * Message codes for handleUiMessage; REPORT_WHAT carries an HttpResult in msg.obj,
	 * CONTACT_UPDATE_WHAT carries nothing.
	 */
	private static final int REPORT_WHAT = 11;
	private static final int CONTACT_UPDATE_WHAT = 12;

    /**
     * 平台与主播相关信息加载类
     */
	private AnchorProfileLoader profileModel;

	//私信状态
	private Badge badgeView;
	/**
	 * Registered in initBody and unregistered in onDestroy; refreshUnreadCount reads this anchor's
	 * unread count from it.
	 */
	private ContactManager contactManager;
	/**
	 * Written by checkCoupon only when the coupon request succeeds, and read by
	 * refreshUnreadCount; false until then.
	 */
	private boolean hasChatVoucherFree;

	//主播免费券
	private VoucherManager homeHelper;

	/**
	 * The contact list argument is ignored. The update is queued as a UI message so
	 * refreshUnreadCount re-reads the count and touches views from handleUiMessage rather than
	 * from this callback.
	 */
	@Override
	public void onContactUpdate(List<ContactBean> contactList) {
		Message message = Message.obtain();
		message.what = CONTACT_UPDATE_WHAT;
		sendUiMessage(message);
	}

	/**
	 * Only a successful login reloads the page, which now takes the privileges-first path in
	 * loadData; failed logins leave the screen as it is.
	 */
	@Override
	public void onLogin(boolean isSuccess, int errCode, String errMsg, LoginItem item) {
		if (isSuccess) {
			//登录成功，Activity重载数据
			loadData();
		}
	}

	@Override
	public void onLogout(boolean isMannual) { }

	//枚举跳转方式：相册、日历、个人资料
	public enum TagType {
		Album,
		MyCalendar,
		Profile,
	}

	/**
	 * 跳转页面
	 * @param anchorId 主播Id
	 */
	public static void start(Context context, String sourceType, String anchorId, boolean showTitleBarWhenLoadSuc,TagType tagType) {
		// Only the anchor id goes into the Intent; readIntentAnchorId reads it back under the same
		// EXTRA_ANCHOR_ID key.
		Intent intent = new Intent(context, AnchorProfileActivity.class);
		intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
		context.startActivity(intent);
	}


	/**
	 * Every listener added here must be removed in onDestroy, or the singletons keep calling back
	 * into a finished activity.
	 */
	@Override
	protected void initBody() {
		//获取intent参数
		readIntentAnchorId();

		homeHelper = new VoucherManager();

		contactManager = ContactManager.getInstance();
		contactManager.registerContactUpdate(this);

		LoginManager.getInstance().addListener(this);
	}

	@Override
	protected void initHeader() {
		//解锁header
		setScrollEnabled(true);

		//兴趣爱好
		interestsListView = findViewById(R.id.lv_interests);
		// 5dp is converted once to pixels and used as both the horizontal and vertical gap between
		// interest labels.
		int listDividerWidth = DisplayUtil.dip2px(activity, 5);
		interestsListView.setDividerWidth(listDividerWidth);
		interestsListView.setDividerHeight(listDividerWidth);

		//返回按钮
		backButton = findViewById(R.id.img_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//top容器
		topFrame = findViewById(R.id.fl_top);

		//toolbar
		toolbar = findViewById(R.id.toolbar);//toolbar

		//title文本
		titleText = findViewById(R.id.tv_title);

		//右菜单布局
		operaRightLayout = findViewById(R.id.ll_opera_right);

		//头像
		anchorImage = findViewById(R.id.iv_anchor);

		liveTypeIcon = findViewById(R.id.ivLiveType);

		//name
		nameText = findViewById(R.id.tvName);

		//anchorId
		anchorIdText = findViewById(R.id.tvAnchorId);

		//在线状态
		onlineIcon = findViewById(R.id.ivOnline);

		//关注按钮
		followButton = findViewById(R.id.iv_follow);

		//SayHi按钮
		sayHiLayout = findViewById(R.id.fl_sayhi);

		//button容器
		btnBackground = findViewById(R.id.v_btn_bg);
		btnLayout = findViewById(R.id.ll_btn);
		publicLayout = findViewById(R.id.fl_public);
		privateLayout = findViewById(R.id.fl_private);
		chatLayout = findViewById(R.id.fl_chat);
		mailLayout = findViewById(R.id.fl_mail);
		giftLayout = findViewById(R.id.fl_gift);

		publicButton = findViewById(R.id.btn_public);
		privateButton = findViewById(R.id.btn_private);
		chatButton = findViewById(R.id.btn_chat);
		mailButton = findViewById(R.id.btn_mail);
		giftButton = findViewById(R.id.btn_gift);

		freePublicIcon = findViewById(R.id.img_free_public);
		freePrivateIcon = findViewById(R.id.img_free_private);
		freeChatIcon = findViewById(R.id.img_free_chat);

		giftBubbleTop = findViewById(R.id.bbl_gift_off_top);

		loadingView = findViewById(R.id.v_loading);
		infoBody = findViewById(R.id.v_info_body);

		btnsSquareLayout = findViewById(R.id.fl_btns_square);
		recommendLayout = findViewById(R.id.fl_recommand);
		albumLayout = findViewById(R.id.ll_album);
		videoLayout = findViewById(R.id.ll_video);
		friendLayout = findViewById(R.id.ll_friend);
		interestsLayout = findViewById(R.id.ll_interests);

		chatSquareLayout = findViewById(R.id.ll_chat_square);

		chatSquareFrame = findViewById(R.id.fl_chat_square);
		mailSquareFrame = findViewById(R.id.fl_mail_square);
		giftSquareFrame = findViewById(R.id.fl_gift_square);
		hangoutSquareFrame = findViewById(R.id.fl_hangout_square);
		callSquareFrame = findViewById(R.id.fl_call_square);

		chatIcon = findViewById(R.id.img_chat);
		mailIcon = findViewById(R.id.img_mail);
		giftIcon = findViewById(R.id.img_gift);
		hangoutIcon = findViewById(R.id.img_hangout);
		callIcon = findViewById(R.id.img_call);
		freeChatSquareIcon = findViewById(R.id.img_free_chat_square);

		giftBubbleBody = findViewById(R.id.bbl_gift_off_body);

		albumView = findViewById(R.id.album_view);
		videoView = findViewById(R.id.video_view);

		aboutMeText = findViewById(R.id.tv_about_me);

		reportText = findViewById(R.id.tv_report);
		reportText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//举报主播
				showReportDialog();
			}
		});

		errorView = findViewById(R.id.v_error);
		errorView.setOnClickedEventsListener(new ErrorView.OnClickedEventsListener() {
			@Override
			public void onRetry() {
				// Retry resets the screen to the loading state and runs loadData from the start,
				// so a logged-in viewer's privileges are requested again before the user info.
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadData();
			}
		});

		//点击toolbar时，事件交给top区域处理
		toolbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The toolbar sits over the top frame; forwarding the event lets taps on the
				// toolbar reach the header views below it, and the return value tells the toolbar
				// whether the frame consumed the touch.
				return findViewById(R.id.fl_top).dispatchTouchEvent(motionEvent);
			}
		});

		//Hangout好友
		//标题
		friendTitleText = findViewById(R.id.tv_friend);

		friendRecyclerView = findViewById(R.id.rv_friend);
		// Horizontal, not reversed, so hangout friends scroll sideways in one row.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
				OrientationHelper.HORIZONTAL, false);
		friendRecyclerView.setLayoutManager(linearLayoutManager);

		hangoutFriendsAdapter = new AnchorHangOutFriendsAdapter(activity);
		hangoutFriendsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				// The adapter may return null for a position, so detail is opened only for a real
				// item.
				HangoutAnchorInfoItem itemBean = hangoutFriendsAdapter.getItemBean(pos);
				if(itemBean != null){
					HangoutDetailLauncher.start(activity, itemBean);
				}
			}
		});
		friendRecyclerView.setAdapter(hangoutFriendsAdapter);

		//初始化布局展示状态
		loadingView.setVisibility(View.VISIBLE);
		// Initial state: only the loading view is shown; showProfileResult, showLoadFailed or
		// showErrorState later switch to body or error.
		infoBody.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		interestsLayout.setVisibility(View.GONE);
		friendLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onScrollPercentChanged(int totalScrollRange,float scrolledPercent) {
		super.onScrollPercentChanged(totalScrollRange,scrolledPercent);

		// Threshold example: at 0.8 the button background fades in over 200 ms and the title
		// becomes opaque; at 0.5 the background fades out over 100 ms and the title is hidden.
		if (scrolledPercent >= 0.74) {
			btnBackground.animate().setDuration(200).alpha(1.0f).start();
			titleText.setAlpha(1);
		} else {
			btnBackground.animate().setDuration(100).alpha(0.0f).start();
			titleText.setAlpha(0);
		}

		// The top bubble is positioned in screen coordinates, so it has to follow the gift button
		// every time the scroll changes.
		if(giftLayout.getVisibility() == View.VISIBLE){
			//重新定位上方气泡位置
			positionGiftBubbleTop(giftButton);
		}
	}

	@Override
	protected void loadData() {
		// When logged in, privileges load first so fansiPriv is set before showAnchorInfo runs
		// updateButtonVisibility; guests go straight to the user info and fansiPriv stays null.
		if (LoginManager.getInstance().getLoginItem() != null) {
			loadPrivileges();
		} else {
			//加载主播数据
			loadUserInfo(anchorId);
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);

		HttpResult result = null;
		String tips = null;

		switch (msg.what) {

			case REPORT_WHAT:
				result = (HttpResult) msg.obj;
				// The raw error code is mapped to an enum so the "already reported" case can be
				// told apart from other failures.
				HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errCode);
				// Tip choice: success shows the success text; failure with the already-reported
				// code shows the "reported again" text; any other failure shows the server's
				// errMsg.
				tips = result.isSuccess? getString(R.string.anchor_report_success_tip)
						: errType == HttpLccErrType.HTTP_LCC_ERR_ANCHORDETAIL_REPORT_HAS?
						getString(R.string.anchor_report_again_tip):result.errMsg;
				showOkDialog(tips,null);
				break;
			case CONTACT_UPDATE_WHAT:
				refreshUnreadCount();
				break;

			default:
				break;
		}
	}

	private void readIntentAnchorId() {
		// Null when the Intent has no extra under EXTRA_ANCHOR_ID.
		anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
	}

	/**
	 * Callers flip userInfo.isFollow before this runs; the emitted value then settles the final
	 * state on the main thread.
	 */
	private void setFavorite(final String anchorUserId,final boolean isFavorite) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				LiveRequestOperator.getInstance().AddOrCancelFavorite(anchorUserId, "", isFavorite, new OnRequestCallback() {
					@Override
					public void onRequest(boolean isSuccess, int errCode, String errMsg) {
						// On success the requested state is emitted, on failure its opposite,
						// which is the state before the click; e.g. requesting true and failing
						// emits false, so the icon reverts.
						emitter.onNext(isSuccess ? isFavorite : !isFavorite);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isFollow) throws Exception {
				userInfo.isFollow = isFollow;
				updateFollowIcon();
			}
		});
	}

	/**
	 * Used by both the guest and logged-in paths of loadData; the outcome is decided on the main
	 * thread in the subscriber.
	 */
	private void loadUserInfo(final String userId) {
		Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
			@Override
			public void subscribe(final ObservableEmitter<UserInfoItem> emitter) throws Exception {
				LiveRequestOperator.getInstance().GetUserInfo(userId, new OnGetUserInfoCallback() {
					@Override
					public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userItem) {
						// The item is emitted whatever isSuccess says; the subscriber tells
						// failure apart by an empty userId.
						emitter.onNext(userItem);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<UserInfoItem>() {
					@Override
					public void accept(UserInfoItem userInfoItem) throws Exception {
						// An empty userId is the only failure signal here; it leads to
						// showLoadFailed instead of filling the header.
						if (TextUtils.isEmpty(userInfoItem.userId)) {
							//获取用户数据失败
							showLoadFailed();
						} else {
							//刷新UI显示
							showAnchorInfo(userInfoItem);
						}
					}
				});
	}

	/**
	 * Requires profileModel, which showAnchorInfo creates right before calling this.
	 */
	private void loadAnchorProfile() {
		Observable.create(new ObservableOnSubscribe<AnchorProfileLoader.AnchorProfileResult>() {
			@Override
			public void subscribe(final ObservableEmitter<AnchorProfileLoader.AnchorProfileResult> emitter) throws Exception {
				profileModel.fetchProfile(new AnchorProfileLoader.OnProfileLoadListener() {
					@Override
					public void onProfileResult(AnchorProfileLoader.AnchorProfileResult anchorProfileResult) {
						emitter.onNext(anchorProfileResult);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<AnchorProfileLoader.AnchorProfileResult>() {
					@Override
					public void accept(AnchorProfileLoader.AnchorProfileResult anchorProfileResult) throws Exception {
						//相关数据加载回调
						showProfileResult(anchorProfileResult);
					}
				});
	}

	//检查免费chat券
	private void checkCoupon() {
		// Looks up the free LiveChat coupon for this anchor and feeds the result into the
		// unread/free-icon refresh.
		Observable.create(new ObservableOnSubscribe<Coupon>() {
			@Override
			public void subscribe(final ObservableEmitter<Coupon> emitter) throws Exception {
				LivechatRequestOperator.getInstance().CheckCoupon(
						anchorId,
						LCRequestJniLiveChat.ServiceType.LiveChat,
						new OnCheckCouponCallCallback(){
							@Override
							public void OnCheckCoupon(long requestId, boolean isSuccess, String errno, String errmsg, Coupon item) {
								// Nothing is emitted on failure, so hasChatVoucherFree keeps its
								// previous value and no refresh happens from this path.
								if (isSuccess) {
									emitter.onNext(item);
									emitter.onComplete();
								}
							}
						});
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Coupon>() {
					@Override
					public void accept(Coupon coupon) {
						// Only CouponStatus.Yes counts as a free chat; any other status clears the
						// flag.
						if(coupon.status == Coupon.CouponStatus.Yes){
							hasChatVoucherFree = true;
						}else{
							hasChatVoucherFree = false;
						}
						// Refreshing here applies the coupon state, but refreshUnreadCount still
						// hides the free icon while unread messages exist.
						refreshUnreadCount();
					}
				});
	}

	/**
	 * 获取Fansi权限，成功后继续加载主播数据
	 */
	private void loadPrivileges() {
		// Repeats the login check from loadData; without a login item nothing is requested and the
		// page stays in its loading state.
		if(LoginManager.getInstance().getLoginItem() != null){
			FansiPrivManager.getInstance().requestFansiPriv(new Consumer<FansiPrivManager.FansiInfoResult>() {
				@Override
				public void accept(FansiPrivManager.FansiInfoResult privResult) throws Exception {
					// On failure the anchor info is never requested and the full-failure view is
					// shown.
					if(privResult.success){
						//记录权限
						fansiPriv = privResult.fansiPriv;
						//继续加载主播数据
						loadUserInfo(anchorId);
					}else{
						//fansi权限获取失败
						showLoadFailed();
					}
				}
			});
		}
	}

	private void showAnchorInfo(final UserInfoItem info) {
		// Click handlers bound later read this field at click time, so it must be set before any
		// of them can fire.
		userInfo = info;
		LoginItem loginItem = LoginManager.getInstance().getLoginItem();

		anchorImage.loadPhotoUrl(
				info.photoUrl,
				getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp));

		//关注按钮点击事件（无需根据是否登陆改变可见性）
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast-double-click guard keeps quick taps from sending several opposite
				// follow requests.
				if (!ButtonUtils.isFastDoubleClick(v.getId())) {
					if(LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined){
						LoginNewActivity.launch(activity);
					}else{
						// The argument is computed before the flip, so the request asks for the
						// new state; the flip and icon update below show it at once, and
						// setFavorite's result overwrites it later.
						setFavorite(userInfo.userId, !userInfo.isFollow);
						userInfo.isFollow = !userInfo.isFollow;
						updateFollowIcon();
					}
				}
			}
		});

		titleText.setText(info.nickName);
		nameText.setText(info.nickName);
		aboutMeText.setText(info.anchorInfo.introduction);
		friendTitleText.setText(getString(R.string.anchor_friend, info.nickName));

		if(info.isOnline){
			onlineIcon.setVisibility(View.VISIBLE);
		}else{
			onlineIcon.setVisibility(View.GONE);
		}

		// The ID line is built from age, country and user id through a format string resource.
		anchorIdText.setText(getString(R.string.anchor_profile_id,
				String.valueOf(info.age),
				info.country,
				info.userId));

		// For logged-in viewers the live animation also needs the public room privilege, while
		// guests see it whenever the anchor is live.
		if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined){
			//显示直播动画
			if(info.anchorInfo.isLive
					&& loginItem != null
					&& loginItem.userPriv.isPublicRoomPriv){//聊天室权限
				startBroadcastingAnimation(liveTypeIcon);
			}


			// If userPriv is null the SayHi layout keeps whatever visibility it had.
			if(loginItem != null){
				//显示sayhi入口
				if(loginItem.userPriv != null){
					//SayHi按钮展示
					if(loginItem.userPriv.isSayHiPriv){
						sayHiLayout.setVisibility(View.VISIBLE);
						sayHiLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!ButtonUtils.isFastDoubleClick(v.getId())) {
									SayHiEditActivity.launch(activity, info.userId, info.nickName);
								//打点上报
								//SayHi事件统计 Click Edit
								AnchorProfileActivity.this.sendEvent(activity.getResources().getString(R.string.Live_SayHi_Category),
											activity.getResources().getString(R.string.Live_SayHi_Action_Edit_Click),
											activity.getResources().getString(R.string.Live_SayHi_Label_Edit_Click));
								}
							}
						});
					}else{
						sayHiLayout.setVisibility(View.INVISIBLE);
					}
				}
			}

			// The follow icon is set only on this logged-in branch; guests keep the icon from the
			// layout.
			updateFollowIcon();
		}else{
			//直播动画
			if(info.anchorInfo.isLive){
				startBroadcastingAnimation(liveTypeIcon);
			}

			//隐藏sayhi入口
			sayHiLayout.setVisibility(View.INVISIBLE);
		}

		//根据权限显示按钮
		updateButtonVisibility(loginItem,info);

		//根据直播类型绑定事件
		bindActionButtons();

		//免费券展示
		homeHelper.registerCallback(new VoucherManager.VoucherCallback() {
			@Override
			public void onVoucherUpdate(boolean isSuccess) {
				// The first lookup passes true and the second false; they map to the public and
				// private free icons in updateVoucherIcons, which depend on updateButtonVisibility
				// having run first.
				updateVoucherIcons(homeHelper.hasFreeVoucher(info.userId, true),
						homeHelper.hasFreeVoucher(info.userId, false));
			}
		});

		// Runs after updateButtonVisibility, since the refresh it triggers reads chatLayout and
		// the square menu visibility to place the badge.
		checkCoupon();

		//初始化模块解析实例
		profileModel = new AnchorProfileLoader(AnchorProfileActivity.this, info);

		//加载主播相关信息
		loadAnchorProfile();
	}

	//加载失败UI显示
	private void showLoadFailed(){
		//用户数据为空完全加载失败，仅显示ID与错误页，其他隐藏
		loadingView.setVisibility(View.GONE);
		infoBody.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);

		// User info is unavailable here, so only the raw id from the Intent is shown.
		anchorIdText.setText("ID:" + anchorId);
		sayHiLayout.setVisibility(View.INVISIBLE);
		// Scrolling is locked so the header cannot collapse over the error view.
		setScrollEnabled(false);
	}

	private void showProfileResult(AnchorProfileLoader.AnchorProfileResult anchorProfileResult){
		// On success the body is revealed and every section with no data is hidden; on failure the
		// error view replaces loading and body.
		if(anchorProfileResult.requestSuccess){
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			infoBody.setVisibility(View.VISIBLE);
			setScrollEnabled(true);

			// Started here because the discount bubble depends on button visibility that
			// showAnchorInfo has already set.
			loadDiscount();

			//相册展示
			if(anchorProfileResult.albumList != null
					&& anchorProfileResult.albumList.length != 0){
				albumView.setData(anchorProfileResult.albumList);
			}else{
				albumLayout.setVisibility(View.GONE);
			}

			//VideoList展示
			if(anchorProfileResult.premiumVideoList != null
					&& anchorProfileResult.premiumVideoList.length != 0){
				videoView.setData(anchorProfileResult.premiumVideoList);
			}else{
				videoLayout.setVisibility(View.GONE);
			}

			//recommend展示
			if(anchorProfileResult.recommendList != null
					&& anchorProfileResult.recommendList.length != 0){
				// The recommend container is filled only when the list has entries; otherwise its
				// visibility is left unchanged.
				showRecommend(anchorProfileResult.recommendList);
			}

			//兴趣爱好展示
			showInterests(anchorProfileResult.interestList);

			//Hangout好友展示
			showHangoutFriends(anchorProfileResult.hangoutList);
		}else{
			//请求失败
			showErrorState();
		}
	}

	/**
	 * Unlike showLoadFailed, the header text and SayHi state set by showAnchorInfo are kept.
	 */
	private void showErrorState(){
		//请求失败，显示错误页
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		infoBody.setVisibility(View.GONE);
		setScrollEnabled(false);
	}

	private void updateFollowIcon() {
		// Reads userInfo, so it must only be called after showAnchorInfo has stored it.
		if(userInfo.isFollow){
			followButton.setImageResource(R.drawable.ic_follow);
		}else{
			followButton.setImageResource(R.drawable.ic_unfollow);
		}
	}

	private void positionGiftBubbleBody(View targetView){
		//gift提示气泡位置
		//获取界面上位置
		if(giftBubbleBody != null){
			// Margins come from the target's X/Y within its parent; e.g. x=300, y=40, width 90,
			// height 60 gives left 300+90/3=330 and top 40+60*5/6=90 (integer division).
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) giftBubbleBody.getLayoutParams();
			params.setMargins((int)(targetView.getX())
							+ targetView.getWidth()/3
					, (int)(targetView.getY())
							+ targetView.getHeight()*5/6
					, 0
					, 0);
			giftBubbleBody.setLayoutParams(params);
		}
	}

	private void positionGiftBubbleTop(View targetView){
		//gift提示气泡位置
		//获取界面上位置
		if(giftBubbleTop != null){
			int[] location = new int[2];
			// Screen coordinates are used here, unlike positionGiftBubbleBody; e.g. location (600,
			// 200), width 120, height 80 gives left 600+60=660 and top 200+80+2=282.
			targetView.getLocationOnScreen(location);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) giftBubbleTop.getLayoutParams();
			params.setMargins(location[0]
							+ targetView.getWidth()/2
					, location[1]
							+ targetView.getHeight()
							+ 2
					, 0
					, 0);
			giftBubbleTop.setLayoutParams(params);
		}
	}

	private void showHangoutFriends(HangoutAnchorInfoItem[] hangoutFriends) {
		// A null array counts as zero friends and hides the section.
		int count = hangoutFriends != null ? hangoutFriends.length:0;
		if (count > 0) {
			friendLayout.setVisibility(View.VISIBLE);
			hangoutFriendsAdapter.setData(Arrays.asList(hangoutFriends));
		}else {
			friendLayout.setVisibility(View.GONE);
		}
	}

	private void showInterests(String[] interests) {
		List<String> interestsList = null;
		// Null or empty entries are dropped; e.g. {"Music", "", null} becomes ["Music"].
		int count = interests != null ? interests.length:0;
		if(count > 0){
			interestsList = new ArrayList<>();
			for (String inter:interests){
				if (!TextUtils.isEmpty(inter)){
					interestsList.add(inter);
				}
			}
		}
		if(ListUtils.isList(interestsList)){
			// A fresh adapter is built each time the profile result arrives.
			interestsAdapter = new InterestLabelAdapter(this,interestsList);
			interestsListView.setAdapter(interestsAdapter);
			interestsLayout.setVisibility(View.VISIBLE);
		}else{
			interestsLayout.setVisibility(View.GONE);
		}
	}

	private void startBroadcastingAnimation(final ImageView imageView){
        imageView.setImageResource(R.drawable.anim_room_broadcasting);
        // The animated drawable is started after a 200 ms post so the ImageView has it attached; a
        // drawable that is not an AnimationDrawable is left still.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = imageView.getDrawable();
                if(drawable != null && drawable instanceof AnimationDrawable){
                    ((AnimationDrawable)drawable).start();
                }
            }
        },200);
	}
	/**
	 * Each handler reads anchorId and the current userInfo at click time and hands the built URL
	 * to UrlAccessGuard; the top buttons and the square icons open the same targets for chat, mail
	 * and gift.
	 */
	private void bindActionButtons(){

		publicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createPublicLiveRoomUrl(
						anchorId,
						userInfo.nickName,
						userInfo.photoUrl
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		privateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createOneOnOneUrl(
						anchorId,
						userInfo.nickName,
						userInfo.photoUrl
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createLiveChatActivityUrl(
						anchorId,
						userInfo.nickName,
						userInfo.photoUrl
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		mailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createSendMailActivityUrl(
						anchorId
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		giftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Gift点击事件
				String url = LiveUrlBuilder.createGiftFlowersAnchorStoreUrl(
						anchorId
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});

		chatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createLiveChatActivityUrl(
						anchorId,
						userInfo.nickName,
						userInfo.photoUrl
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		mailIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createSendMailActivityUrl(
						anchorId
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		//Gift点击事件
		giftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LiveUrlBuilder.createGiftFlowersAnchorStoreUrl(
						anchorId
				);
				new UrlAccessGuard(activity).canAccessUrl(url);
			}
		});
		hangoutIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a minimal online item from this anchor for the hangout dialog; the
				// transition URL uses the item the dialog returns on selection.
				FragmentManager manager = getSupportFragmentManager();
				HangoutOnlineAnchorItem item = new HangoutOnlineAnchorItem();
				item.anchorId = userInfo.userId;
				item.nickName = userInfo.nickName;
				HangOutDetailDialogFragment.show(manager, item, new HangOutDetailDialogFragment.OnHangoutSelectListener() {
					@Override
					public void onHangoutSelected(HangoutOnlineAnchorItem item) {
						String url = LiveUrlBuilder.createHangoutTransitionActivity(
								item.anchorId,
								item.nickName
						);
						new UrlAccessGuard(AnchorProfileActivity.this).canAccessUrl(url);
					}
				});
			}
		});
		callIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls go through AnchorCallLauncher with the loaded user id, not through a URL.
				AnchorCallLauncher.getInstance().startCall(activity,userInfo.userId);
			}
		});
	}

	private void updateUnreadBadge(int count){
		// The badge goes on the top chat button when that row shows chat, otherwise on the square
		// chat entry when the square menu and its chat frame are visible, otherwise nowhere.
		if(chatLayout.getVisibility() == View.VISIBLE){
			//顶部私信按钮
			if(badgeView == null){
				// The badge is created lazily on the first call and then reused for later counts.
				badgeView = new QBadgeView(activity).bindTarget(chatButton);
			}
			badgeView.setBadgeNumber(count);
			badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			BadgeHelper.setBaseStyle(activity, badgeView);
		}else if(btnsSquareLayout.getVisibility() == View.VISIBLE
				&& chatSquareFrame.getVisibility() == View.VISIBLE){
			//快捷菜单
			if(badgeView == null){
				badgeView = new QBadgeView(activity).bindTarget(chatSquareLayout);
			}
			badgeView.setBadgeNumber(count);
			badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
			BadgeHelper.setBaseStyle(activity, badgeView);
		}
	}

	private void updateButtonVisibility(LoginItem manInfo, UserInfoItem anchorInfoItem){
		// Top row decides public, private, chat, mail and gift; the square menu decides chat,
		// mail, gift, hangout and call, from online/live state, the viewer's privileges and
		// fansiPriv.
		btnLayout.setVisibility(View.VISIBLE);

		if(anchorInfoItem.isOnline){
			//在线主播
			if(anchorInfoItem.anchorInfo.isLive){
				//直播主播
				//Public
				if(manInfo != null && !manInfo.userPriv.isPublicRoomPriv){
					publicLayout.setVisibility(View.GONE);
				}else{
					publicLayout.setVisibility(View.VISIBLE);
				}
				//pravite
				if(anchorInfoItem.anchorInfo.anchorPriv.oneOnOnePriv){
					// A null fansiPriv does not hide private; only a loaded privilege that denies
					// one-on-one does.
					if(fansiPriv != null && !fansiPriv.oneOnOnePriv){
						privateLayout.setVisibility(View.GONE);
					}else{
						privateLayout.setVisibility(View.VISIBLE);
					}
				}else{
					privateLayout.setVisibility(View.GONE);
				}
				//私信
				if(publicLayout.getVisibility() == View.GONE
				&& privateLayout.getVisibility() == View.GONE){
					//public和private都没有时
					//显示
					chatLayout.setVisibility(View.VISIBLE);
				}else{
					// Chat in the top row appears only when public and private are both hidden, so
					// here at least one of them is offered.
					chatLayout.setVisibility(View.GONE);
				}
				//站内信
				mailLayout.setVisibility(View.GONE);
				//gift
				giftLayout.setVisibility(View.GONE);
			}else{
				//非直播主播
				//Public
				publicLayout.setVisibility(View.GONE);
				//pravite
				if(anchorInfoItem.anchorInfo.anchorPriv.oneOnOnePriv){
					//Private(有Private权限时，需要判断Fansi权限)
					if(fansiPriv != null && !fansiPriv.oneOnOnePriv){
						privateLayout.setVisibility(View.GONE);
					}else{
						privateLayout.setVisibility(View.VISIBLE);
					}
				}else{
					privateLayout.setVisibility(View.GONE);
				}
				//私信
				chatLayout.setVisibility(View.VISIBLE);
				//站内信
				mailLayout.setVisibility(View.GONE);
				//gift
				giftLayout.setVisibility(View.GONE);

				//快捷菜单部分下方
				//隐藏会话按钮
				chatSquareFrame.setVisibility(View.GONE);
			}

			// The square menu is shown only to logged-in viewers; its gift, hangout and chat
			// entries are only hidden here, so the others keep their visibility from the layout.
			if(manInfo != null){
				btnsSquareLayout.setVisibility(View.VISIBLE);

				//gift
				if(!manInfo.userPriv.isGiftFlowerPriv){
					giftSquareFrame.setVisibility(View.GONE);
				}

				// Hangout needs both the viewer's hangout privilege and the anchor's hangout
				// privilege.
				if(!(manInfo.userPriv.hangoutPriv.isHangoutPriv && anchorInfoItem.anchorInfo.anchorPriv.hangoutPriv)){
					hangoutSquareFrame.setVisibility(View.GONE);
				}

				// Avoids showing chat twice when the top row already has it.
				if(chatLayout.getVisibility() == View.VISIBLE){
					//私信
					chatSquareFrame.setVisibility(View.GONE);
				}

				//Call
				if(FansiPrivManager.getInstance().getFansiPriv().callPriv
						&& (anchorInfoItem.anchorInfo.anchorPriv.callInstantPriv
						|| anchorInfoItem.anchorInfo.anchorPriv.callSchedulePriv)){
					// Call needs the viewer's Fansi call privilege and the anchor's instant or
					// scheduled call privilege.
					callSquareFrame.setVisibility(View.VISIBLE);
				}else{
					callSquareFrame.setVisibility(View.GONE);
				}
			}else{
				//隐藏快捷布局(需要登陆)
				btnsSquareLayout.setVisibility(View.GONE);
			}
		}else{
			//离线(私聊和gift布局隐藏，站内信布局显示)
			//chat
			chatLayout.setVisibility(View.GONE);
			//Public
			publicLayout.setVisibility(View.GONE);
			//pravite
			privateLayout.setVisibility(View.GONE);
			//站内信
			mailLayout.setVisibility(View.VISIBLE);
			//gift
			giftLayout.setVisibility(View.GONE);

			//快捷菜单部分下方
			chatSquareFrame.setVisibility(View.GONE);
			//站内信
			mailSquareFrame.setVisibility(View.GONE);
			//gift
			giftSquareFrame.setVisibility(View.GONE);
			//Hangout
			hangoutSquareFrame.setVisibility(View.GONE);
			//Call
			callSquareFrame.setVisibility(View.GONE);
			//隐藏快捷布局
			btnsSquareLayout.setVisibility(View.GONE);

			// Offline anchors get the square menu only when calling is possible; e.g. a logged-in
			// viewer with gift privilege and no call entry sees mail and gift in the top row and
			// no square menu.
			if(FansiPrivManager.getInstance().getFansiPriv().callPriv
					&& (anchorInfoItem.anchorInfo.anchorPriv.callInstantPriv
					|| anchorInfoItem.anchorInfo.anchorPriv.callSchedulePriv)){
				//显示入口
				callSquareFrame.setVisibility(View.VISIBLE);
				//快捷布局展示
				if (manInfo != null && manInfo.userPriv.isGiftFlowerPriv) {
					//gift(需要登陆才展示)
					giftSquareFrame.setVisibility(View.VISIBLE);
				}
				// The menu appears with call and, for logged-in gift holders, gift; chat, mail and
				// hangout stay hidden.
				btnsSquareLayout.setVisibility(View.VISIBLE);
			}else{
				//gift
				if(manInfo != null && manInfo.userPriv.isGiftFlowerPriv){
					// Gift moves to the top row only when there is no call entry to carry the
					// square menu.
					giftLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void refreshUnreadCount(){
		// Called after contact updates and after the coupon check, so the badge and free-chat
		// icons follow both.
		int unreadCount = contactManager.getWomanUnreadCount(anchorId);

		updateUnreadBadge(unreadCount);

		// Unread messages override the coupon; e.g. 3 unread shows a badge of 3 and hides the
		// free-chat icons even when hasChatVoucherFree is true.
		if(unreadCount > 0){
			//有未读私信时固定不显示免费券icon
			updateFreeVoucherIcons(false);
		}else{
			//更新免费券标记
			updateFreeVoucherIcons(hasChatVoucherFree);
		}
	}

	/**
	 * The parameter shadows the field of the same name, so the value passed in decides both
	 * free-chat icons.
	 */
	private void updateFreeVoucherIcons(boolean hasChatVoucherFree){
		if (hasChatVoucherFree) {
			freeChatIcon.setVisibility(View.VISIBLE);
			freeChatSquareIcon.setVisibility(View.VISIBLE);
		} else {
			freeChatIcon.setVisibility(View.GONE);
			freeChatSquareIcon.setVisibility(View.GONE);
		}
	}
	private void loadDiscount(){
		//增加延时确保界面布局完毕
		giftButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				Observable.create(new ObservableOnSubscribe<LSCheckoutDiscountItem>() {
					@Override
					public void subscribe(final ObservableEmitter<LSCheckoutDiscountItem> emitter) throws Exception {
						LiveRequestOperator.getInstance().CheckDiscount(anchorId, new OnCheckDiscountCallback() {
							@Override
							public void onCheckDiscount(boolean isSuccess, int errCode, String errMsg, LSCheckoutDiscountItem item) {
								// Nothing is emitted on failure or a null item, so both bubbles
								// keep their previous visibility.
								if(isSuccess && item != null){
									emitter.onNext(item);
									emitter.onComplete();
								}
							}
						});
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<LSCheckoutDiscountItem>() {
					@Override
					public void accept(LSCheckoutDiscountItem lsCheckoutDiscountItem) throws Exception {
						//刷新discout状态
						final int discount = (int) lsCheckoutDiscountItem.discount;

						// The top bubble wins when the top gift button is visible; otherwise the
						// bottom bubble is used if the square menu is visible; otherwise both are
						// hidden.
						if(giftLayout.getVisibility() == View.VISIBLE){
							//顶部gift气泡
							TextView bubbleTitleText = giftBubbleTop.findViewById(R.id.tv_bubble_title);
							bubbleTitleText.setText(getResources().getString(R.string.flowers_memu_pop_msg,discount));
							giftBubbleTop.setVisibility(View.VISIBLE);
							giftBubbleBody.setVisibility(View.GONE);

							//监听gift布局可见改变
							ViewSmartHelper viewHelper = new ViewSmartHelper(giftLayout);
							// The bubble is moved again each time the gift layout becomes visible,
							// since its position is computed from the button.
							viewHelper.setOnVisibilityChangedListener(new ViewSmartHelper.onVisibilityChangedListener() {
								@Override
								public void onVisibilityChanged(boolean visible) {
									if(visible){
										//重新定位
										positionGiftBubbleTop(giftButton);
									}
								}
							});
						}else if(btnsSquareLayout.getVisibility() == View.VISIBLE){
							//快捷选项中的底部bubble气泡

							TextView bubbleTitleText = giftBubbleBody.findViewById(R.id.tv_bubble_title);
							bubbleTitleText.setText(getResources().getString(R.string.flowers_memu_pop_msg,discount));

							//显示下方gift提示框
							giftBubbleTop.setVisibility(View.GONE);
							giftBubbleBody.setVisibility(View.VISIBLE);

							//监听gift布局可见改变
							ViewSmartHelper viewHelper = new ViewSmartHelper(btnsSquareLayout);
							// Same as above for the square menu, re-positioning the bottom bubble
							// against the gift square frame.
							viewHelper.setOnVisibilityChangedListener(new ViewSmartHelper.onVisibilityChangedListener() {
								@Override
								public void onVisibilityChanged(boolean visible) {
									if(visible){
										//重新定位
										positionGiftBubbleBody(giftSquareFrame);
									}
								}
							});
						}else{
							giftBubbleTop.setVisibility(View.GONE);
							giftBubbleBody.setVisibility(View.GONE);
						}
					}
				});
			}
		},1000);
	}

	private void updateVoucherIcons(boolean hasPublicFree,boolean hasPrivateFree){
		// A free icon is shown only when the voucher exists and its entry is visible, so this
		// relies on updateButtonVisibility having already run.
		if(hasPublicFree && publicLayout.getVisibility() == View.VISIBLE){
			freePublicIcon.setVisibility(View.VISIBLE);
		}else{
			freePublicIcon.setVisibility(View.GONE);
		}

		if(hasPrivateFree && privateLayout.getVisibility() == View.VISIBLE){
			freePrivateIcon.setVisibility(View.VISIBLE);
		}else{
			freePrivateIcon.setVisibility(View.GONE);
		}
	}

	//展示推荐列表
	private void showRecommend(PageRecommendItem[] pageRecommandList) {
		// 展示推荐列表
		AnchorProfileRecommandView mRecommendView = new AnchorProfileRecommandView(activity);
		// A new recommend view is built per result; the container is cleared first so repeated
		// loads do not stack views.
		mRecommendView.setData(pageRecommandList);
		mRecommendView.setOnAnchorRecommandItemClickListener(new AnchorProfileRecommandView.OnAnchorRecommandItemClickListener() {
			@Override
			public void onMoreBroadcastClick() {
				// "More" jumps to the main screen's featured tab.
				MainFragmentActivity.launchWithTab(activity, MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_FEATURED);
			}
		});
		recommendLayout.removeAllViews();
		recommendLayout.addView(mRecommendView);
		recommendLayout.setVisibility(View.VISIBLE);
	}

	private void showReportDialog(){
		// The dialog only reports the chosen type back; the request itself is sent by
		// reportAnchor.
		AnchorReportDialog dialog = new AnchorReportDialog(activity) {
			@Override
			public void onReportTypeSelected(LSReportType reportType) {
				reportAnchor(reportType);
			}
		};
		dialog.show();
	}

	private void reportAnchor(final LSReportType reportType){
		LoginItem loginItem = LoginManager.getInstance().getLoginItem();
		// Guests report with an empty member id.
		String loginID = (loginItem != null) ? loginItem.userId : "";
		RequestJniAnchorDetail.MemberReport(
				loginID,
				anchorId,
				reportType,
				new OnRequestCallback() {
					@Override
					public void onRequest(boolean isSuccess, int errCode, String errMsg) {
						// The result is wrapped and queued as a REPORT_WHAT message so
						// handleUiMessage shows the dialog with the tip.
						HttpResult result = new HttpResult(isSuccess, errCode, errMsg, null);
						Message msg = Message.obtain();
						msg.obj = result;
						msg.what = REPORT_WHAT;
						sendUiMessage(msg);
					}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registrations from initBody so ContactManager and LoginManager stop calling
		// this activity.
		contactManager.unregisterContactUpdata(this);
		LoginManager.getInstance().removeListener(this);
	}
}
