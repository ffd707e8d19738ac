/*
 * Renders a mixed RecyclerView list of LadyListItem entries: each item's type ordinal picks the
 * row layout in onCreateViewHolder, and onBindViewHolder sends the holder to a bind method that
 * reads the matching field of the item (advert, lady, mailVerify or banner). Clicks either start
 * activities directly or go to the three optional listeners set through the setters, and each
 * listener call is skipped while that listener is null. The search type from updateSearchType and
 * the optional item width are read only while a lady row is bound, so changes reach rows only when
 * they are bound again. Advert rows report every show and click to one tracker owned by the
 * adapter.
 */
package com.quatelin.dating.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.advertisement.AdvertActionHelper;
import com.quatelin.dating.advertisement.AdvertEventTracker;
import com.quatelin.dating.ametocd.AdBannerList;
import com.quatelin.dating.ametocd.adapter.LadylistBannerAdapter;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.EmailHolder;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.dating.lady.LadyListSettingHelper;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.sayhi.SayHiEditActivity;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.tool.MailAppLauncher;
import com.quatelin.view.ButtonRaisedQN;
import com.to.aboomy.pager2banner.Banner;

import java.util.List;
import java.util.Random;

/**
 * 推荐列表的女性列表
 *
 */
@SuppressLint("InflateParams")
public class LadyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * banner 轮播时间
	 */
	private final int BANNER_AUTO_TURNING_TIME = 6 * 1000;
	/**
	 * 当前搜索类型
	 */
	private RequestJniLady.SearchType mSearchType = RequestJniLady.SearchType.DEFAULT;
	/**
	 * 默认宽度
	 */
	private int mItemWidth;

	protected Context mContext;
	/**
	 * Held by reference as passed in, and getItemCount reads its size on every call, so the
	 * caller's later changes to this list show up once the adapter is notified.
	 */
	private List<LadyListItem> mLadyList;
	
	
	/**
	 * All three listeners may stay null; every use below checks for null first, and each click
	 * reads the field at click time, so a listener set after binding still receives events.
	 */
	private OnLadyListItemClickListener mOnLadyListItemClickListener;
	private OnMailVerifyClickListener mOnMailVerifyClickListener;
	private OnOperateButtonClickListener mOnOperateButtonClickListener;
	
	/**
	 * 女人列表广告统计
	 */
	private AdvertEventTracker mAdWomanListRangeAdvertEventManager;

	public LadyListAdapter(Context context, List<LadyListItem> ladyList){
		// -1 means "keep the layout's own photo width"; onBindLadyViewHolder compares against
		// exactly this value.
		this(context, ladyList, -1);
	}
	
	public LadyListAdapter(Context context, List<LadyListItem> ladyList, int itemWidth){
		mContext = context;
		mLadyList = ladyList;
		mItemWidth = itemWidth;
		
		// One tracker per adapter, shared by every advert row it binds.
		mAdWomanListRangeAdvertEventManager = new AdvertEventTracker(context);
	}

	@Override
	public int getItemCount() {
		return mLadyList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The default from super (0) is kept only for a position past the list end; otherwise the
		// view type is the item's enum ordinal, which onCreateViewHolder compares against the same
		// ordinals.
		int viewType = super.getItemViewType(position);

		if(position < mLadyList.size()){
			LadyListItem item = mLadyList.get(position);
			viewType = item.type.ordinal();
		}

		return viewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// The holder class was chosen in onCreateViewHolder from this same item's type, so each
		// branch reads the one field that type fills.
		LadyListItem item = mLadyList.get(i);

		if (viewHolder instanceof AdvertViewHolder) {
			onBindAdvertViewHolder((AdvertViewHolder) viewHolder, item.advert);

		} else if(viewHolder instanceof ViewHolderLady){
			onBindLadyViewHolder((ViewHolderLady)viewHolder, item.lady);

		} else if (viewHolder instanceof MailVerifyViewHolder) {
			onBindMailVerifyViewHolder((MailVerifyViewHolder) viewHolder, item.mailVerify);
		} else if (viewHolder instanceof BannerAdvertViewHolder){
			onBindBannerAdvertViewHolder((BannerAdvertViewHolder) viewHolder, item.banner);
		}
	}
	
	/**
	 * banner广告数据绑定
	 * @param holder
	 * @param item
	 */
	private void onBindBannerAdvertViewHolder(BannerAdvertViewHolder holder, final AdBannerList item){

		// The ratio and the random start page are applied only when there are at least two
		// banners; with a single banner the container keeps the ratio from its layout.
		holder.bannerAdapter.setData(item.banners);
		if (item.banners.size() > 1){
			//根据banner宽高增加比例
			if (item.banners.get(0).height > 0 && item.banners.get(0).width > 0){
				// Example: a first banner 300 high and 600 wide gives ratio 0.5, so the constraint
				// becomes "h,1:0.5" and the height is held at half the width.
				float ratio = (float)item.banners.get(0).height / item.banners.get(0).width;
				ConstraintSet constraintSet = new ConstraintSet();
				constraintSet.clone(holder.bannerRootLayout);
				constraintSet.setDimensionRatio(R.id.fl_banner_bg, "h,1:" + ratio);
				constraintSet.applyTo(holder.bannerRootLayout);
			}
			// 随机选择banner
			Random rand = new Random(System.currentTimeMillis());
			int startPos = rand.nextInt(item.banners.size());
			holder.bannerView.setCurrentItem(startPos, false);
		}
		// Set again on every bind, so a recycled holder always forwards clicks through this
		// adapter's current item listener.
		holder.bannerAdapter.setListener(new LadylistBannerAdapter.OnBannerClickListener() {
			@Override
			public void onBannerClick(AdBannerAdvertItem item, int position) {
				if (mOnLadyListItemClickListener != null){
					mOnLadyListItemClickListener.onLadyListBannerAdvertItemClick(item);
				}
			}
		});
	}
	
	/**
	 * 广告类型数据绑定
	 * @param holder
	 * @param adItem
	 */
    private void onBindAdvertViewHolder(AdvertViewHolder holder, final AdWomanListRangAdvertItem adItem){
		/* 明细图片	*/
        FrescoLoadUtil.loadUrl(mContext, holder.photoView, adItem.adWomanListAdvert.image,
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_width)	,
				R.drawable.ic_ladylist_woman_default, false,
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius),
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius),
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius),
				mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius));
        // A click records the click with the tracker, then opens the advert URL with its open
        // type, and only then notifies the item listener.
        holder.photoView.setClickable(true);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAdWomanListRangeAdvertEventManager.onAdClicked(adItem);

				//start handle advert
				AdvertActionHelper.getInstance().openAdvert(mContext, adItem.adWomanListAdvert.adurl, adItem.adWomanListAdvert.openType);

				if (mOnLadyListItemClickListener != null){
					mOnLadyListItemClickListener.onLadyListAdvertClick(adItem);
				}
			}
		});
        // 广告展示统计
        mAdWomanListRangeAdvertEventManager.onAdShown(adItem);
    }
    
    private void onBindMailVerifyViewHolder(MailVerifyViewHolder holder, final EmailHolder emailHolder) {
        holder.emailText.setText(emailHolder.email);
		// Both links and the mailbox button take the current site's color, read from the site
		// config on each bind.
		holder.resendText.setTextColor(mContext.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		holder.changeText.setTextColor(mContext.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		// The background must be a GradientDrawable; any other drawable type makes this cast
		// throw.
		GradientDrawable shape=(GradientDrawable) holder.mailCheckLayout.getBackground();
		shape.setColor(mContext.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

		//列表邮箱激活提示背景色
		if(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.CharmDate){
			holder.backgroundLayout.setBackgroundResource(R.drawable.rectangle_radius_6_mail_stroke_cd);
		}else if(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe){
			holder.backgroundLayout.setBackgroundResource(R.drawable.rectangle_radius_6_mail_stroke_ame);
		}else if(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate){
			holder.backgroundLayout.setBackgroundResource(R.drawable.rectangle_radius_6_mail_stroke_ld);
		}

        holder.mailCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				//打开邮箱
				MailAppLauncher launcher = new MailAppLauncher(mContext);
				launcher.openMailbox(emailHolder.email);
            }
        });
        holder.resendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mOnMailVerifyClickListener != null){
					mOnMailVerifyClickListener.onResendClick(emailHolder.email);
				}
			}
		});
		holder.changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMailVerifyClickListener != null) {
                    mOnMailVerifyClickListener.onChangeClick(emailHolder.email);
                }
            }
        });
    }

	/**
	 * 女士列表数据绑定
	 * @param holder
	 * @param lady
	 */
    private void onBindLadyViewHolder(ViewHolderLady holder, final LadyHomeRecommendItem lady){
		// The photo click forwards the lady to the item listener; favorite and say-hi clicks are
		// wired at the end of this method.
		holder.photoView.setClickable(true);
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击Item事件
				if(mOnLadyListItemClickListener != null){
					mOnLadyListItemClickListener.onLadyListItemClick(lady);
				}
			}
		});

		//收藏图标
		if(lady.isFavorite){
			holder.favoriteIcon.setBackgroundResource(R.drawable.ic_ladylist_favorite);
		}else{
			holder.favoriteIcon.setBackgroundResource(R.drawable.ic_ladylist_unfavorite);
		}

		if(lady.isSayHiBtn){
			holder.sayHiLayout.setVisibility(View.VISIBLE);
		}else{
			holder.sayHiLayout.setVisibility(View.GONE);
		}
		holder.nameText.setText(lady.firstName);

		if(lady.isOnlineStatus){
			holder.onlineText.setVisibility(View.VISIBLE);
		}else{
			holder.onlineText.setVisibility(View.GONE);
		}

		// The width is written straight into the existing layout params of the photo frame, and
		// only when a width was given to the constructor.
		if (mItemWidth != -1){
			ConstraintLayout.LayoutParams photoParams = (ConstraintLayout.LayoutParams)holder.photoLayout.getLayoutParams();
			photoParams.width = mItemWidth;
		}

		// The birthday icon needs both flags; if either one is false it is hidden.
		if(lady.isBirthday && lady.isContact){
			holder.birthdayIcon.setVisibility(View.VISIBLE);
			FrescoLoadUtil.loadRes(holder.birthdayIcon, R.drawable.ic_birthday_homelist);
		}else{
			holder.birthdayIcon.setVisibility(View.GONE);
		}

        /* 明细图片	*/

		Uri uri = Uri.parse(lady.photoUrl);
		// The same corner radius dimension as the advert photos, so both row types look alike.
		RoundingParams roundingParams = RoundingParams.fromCornersRadius(mContext.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_radius));

		// With FOCUS_CROP, a focus point of (0,0) anchors the top-left corner, so cropping removes
		// only the bottom or right edge of the image.
		PointF imgPoint = new PointF(0, 0);
		// A new hierarchy is built on each bind: an 800 ms fade-in, a placeholder stretched to
		// fill the view, and rounded corners.
		GenericDraweeHierarchy imgHierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
				.setFadeDuration(800)
				.setPlaceholderImage(R.drawable.ic_ladylist_woman_default)
				.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.setRoundingParams(roundingParams)
				.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
				.setActualImageFocusPoint(imgPoint)
				.build();
		holder.photoView.setHierarchy(imgHierarchy);
		// Passing the old controller lets Fresco reuse the recycled view's previous controller
		// instead of building one from scratch.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setTapToRetryEnabled(false)
				.setOldController(holder.photoView.getController())
				.build();
		holder.photoView.setController(controller);

		//操作按钮处理
		processOperateButtons(holder, lady);

		//点击收藏事件
		holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				if(mOnLadyListItemClickListener != null){
					mOnLadyListItemClickListener.onFavBtnClicked(lady);
				}
            }
        });

		//点击sayHi
		holder.sayHiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SayHiEditActivity.start(mContext, lady.womanId, lady.firstName);
            }
        });
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder;
		// Rows are inflated without a parent, so the root layout's own layout_* attributes are not
		// used and RecyclerView supplies the row's layout params.
		if (type == LadyListItem.Type.ADVERT.ordinal()){
			//广告位类型
			View adView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_advert_item, null);
			holder = new AdvertViewHolder(adView);
		} else if(type == LadyListItem.Type.MailVerify.ordinal()) {
			//邮箱激活提示
			View mailVerifyView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_mailverify_item, null);
			holder = new MailVerifyViewHolder(mailVerifyView);
		} else if(type == LadyListItem.Type.BannerAD.ordinal()) {
			//banner广告位
			View bannerAdView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_banner_advert_item, null);
			holder = new BannerAdvertViewHolder(bannerAdView);
		} else {
			View lineView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lady_list_item, null);
			holder = new ViewHolderLady(lineView);
		}
		return holder;
	}
	
	/**
	 * 表示广告位ViewHolder
	 *
	 */
	class AdvertViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView photoView;

		public AdvertViewHolder(View itemView) {
			super(itemView);
            photoView = (SimpleDraweeView)itemView.findViewById(R.id.ivLadyPhoto);
		}
	}
	
	/**
	 * 表示邮件激活提示ViewHolder
	 *
	 */
	class MailVerifyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mailCheckLayout;
		public LinearLayout backgroundLayout;
        public TextView emailText;
        public TextView resendText;
        public TextView changeText;

		public MailVerifyViewHolder(View itemView) {
			super(itemView);
            mailCheckLayout = (LinearLayout) itemView.findViewById(R.id.llMailCheck);
			backgroundLayout = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            emailText = (TextView) itemView.findViewById(R.id.tvEmail);
            resendText = (TextView) itemView.findViewById(R.id.tvResend);
            changeText = (TextView) itemView.findViewById(R.id.tvChange);
		}
	}

	/**
	 * 表示banner广告位ViewHolder
	 *
	 */
	class BannerAdvertViewHolder extends RecyclerView.ViewHolder {

		public ConstraintLayout bannerRootLayout;
		public FrameLayout bannerBgLayout;
		public Banner bannerView;
		public LadylistBannerAdapter bannerAdapter;

		public BannerAdvertViewHolder(View itemView) {
			super(itemView);
			bannerRootLayout = itemView.findViewById(R.id.cl_banner_root);
			bannerBgLayout = itemView.findViewById(R.id.fl_banner_bg);
			bannerView = itemView.findViewById(R.id.banner_list);
			// Each banner holder owns its own banner adapter, and auto-play pages every
			// BANNER_AUTO_TURNING_TIME (6000 ms).
			bannerAdapter = new LadylistBannerAdapter(mContext);
			bannerView.setAutoPlay(true)
					.setAutoTurningTime(BANNER_AUTO_TURNING_TIME)
					.setAdapter(bannerAdapter);
		}
	}
	
	/**
	 * 表示女人基本信息ViewHolder
	 *
	 */
    public class ViewHolderLady extends RecyclerView.ViewHolder {

		public FrameLayout photoLayout;
        public SimpleDraweeView photoView;
        public ImageView favoriteIcon;
        public FrameLayout sayHiLayout;
        public TextView nameText;
        public TextView onlineText;

		public ButtonRaisedQN camshareButton;
        public ButtonRaisedQN chatButton;
        public ButtonRaisedQN callButton;
        public ButtonRaisedQN sendMailButton;

        public SimpleDraweeView birthdayIcon;

		public ViewHolderLady(View itemView) {
			super(itemView);
			photoLayout = (FrameLayout)itemView.findViewById(R.id.flPhoto);
            photoView = (SimpleDraweeView)itemView.findViewById(R.id.ivLadyPhoto);
            favoriteIcon = (ImageView)itemView.findViewById(R.id.ivFavorite);
			sayHiLayout = (FrameLayout)itemView.findViewById(R.id.flSayHi);
			nameText = (TextView)itemView.findViewById(R.id.tvName);
			onlineText = (TextView)itemView.findViewById(R.id.tvOnline);
			camshareButton = (ButtonRaisedQN)itemView.findViewById(R.id.btnCamshare);
			chatButton = (ButtonRaisedQN)itemView.findViewById(R.id.btnChat);
            callButton = (ButtonRaisedQN)itemView.findViewById(R.id.btnCall);
            sendMailButton = (ButtonRaisedQN)itemView.findViewById(R.id.btnSendMail);
            birthdayIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_birthday);
		}
	}
    
    public enum ChatButtonType{
    	Chat, Call, Video, SendMail;
    }

	/**
	 * 操作按钮显示逻辑处理
	 * @param holder
	 * @param lady
	 */
	protected void processOperateButtons(ViewHolderLady holder, final LadyHomeRecommendItem lady){
		// One style, computed from the lady and the current search type, is applied to every
		// button chosen below.
		LadyListSettingHelper helper = new LadyListSettingHelper(mContext);
		LadyListSettingHelper.ButtonType buttonType = helper.getButtonType(lady, mSearchType);

		//init visible
		holder.camshareButton.setVisibility(View.GONE);
		holder.chatButton.setVisibility(View.GONE);
		holder.callButton.setVisibility(View.GONE);
		holder.sendMailButton.setVisibility(View.GONE);

		// In the WITHPHONE list the call button is always styled, plus one more button by
		// priority: cam, then online, then offline. Example: an online lady with no cam gets call
		// and chat.
		if(mSearchType == RequestJniLady.SearchType.WITHPHONE){
			//CallNow List
			//call
			helper.applyButtonStyle(holder.callButton, buttonType);

			//camshare or chat or emf
			if(lady.isCamStatus){
				helper.applyButtonStyle(holder.camshareButton, buttonType);
			}else if(lady.isOnlineStatus){
				helper.applyButtonStyle(holder.chatButton, buttonType);
			}else{
				helper.applyButtonStyle(holder.sendMailButton, buttonType);
			}

		}else{
			//common list
			if(lady.isCamStatus){
				helper.applyButtonStyle(holder.camshareButton, buttonType);
				helper.applyButtonStyle(holder.chatButton, buttonType);
			}else if(lady.isOnlineStatus){
				helper.applyButtonStyle(holder.chatButton, buttonType);
			}else{
				helper.applyButtonStyle(holder.sendMailButton, buttonType);
			}
		}

		// Handlers are attached to all four buttons whatever their visibility; only the call
		// button goes through a listener, while the other three start their screens directly.
		holder.camshareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnswerCallActivity.startIfAllowed(mContext, lady.womanId, lady.firstName);
			}
		});
		holder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.start(mContext, lady.womanId, lady.firstName, lady.photoUrl);
			}
		});
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOperateButtonClickListener != null){
					mOnOperateButtonClickListener.onOperateButtonClick(lady);
				}
			}
		});
		holder.sendMailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a new mail to this lady with the default reply type and three empty
				// strings.
				EMFEditActivity.start(mContext, lady.womanId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
			}
		});
	}

	public void setOnLadyListItemClickListener(OnLadyListItemClickListener listener){
		mOnLadyListItemClickListener = listener;
	}
	
	public void setOnMailVerifyClickListener(OnMailVerifyClickListener listener){
		mOnMailVerifyClickListener = listener;
	}
	
	public void setOnOperateButtonClickListener(OnOperateButtonClickListener listener){
		mOnOperateButtonClickListener = listener;
	}

	/**
	 * Nothing is redrawn here; rows already on screen keep their buttons until they are bound
	 * again.
	 */
	public void updateSearchType(RequestJniLady.SearchType searchType){
		this.mSearchType = searchType;
	}
	
	public interface OnLadyListItemClickListener{
		/**
		 * 收藏点击
		 * @param item
		 */
		void onFavBtnClicked(LadyHomeRecommendItem item);
		/**
		 * item点击
		 */
		void onLadyListItemClick(LadyHomeRecommendItem item);

		/**
		 * 表示女人列表广告条目被点击事件
		 * @param item
		 */
		void onLadyListAdvertClick(AdWomanListRangAdvertItem item);

		/**
		 * Banner item点击
		 * @param item
		 */
		void onLadyListBannerAdvertItemClick(AdBannerAdvertItem item);
	}
	
	/**
	 * Both callbacks get the address shown in the mail-verify row.
	 */
	public interface OnMailVerifyClickListener {
		//重发
		void onResendClick(String email);
		//改变
		void onChangeClick(String email);
	}
	
	public interface OnOperateButtonClickListener {
		void onOperateButtonClick(LadyHomeRecommendItem item);
	}

}
