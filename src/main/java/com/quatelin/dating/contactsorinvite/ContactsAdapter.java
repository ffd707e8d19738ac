/*
 * Renders one row per ContactBean in the contacts list and wires that row's buttons to open
 * camshare, chat, mail or the lady's detail screen. Each getView call binds one row in this order:
 * it reuses or inflates the row, sets the name, then reads the lady's live state from
 * LiveChatManager2 to choose the status icons, name colour, which action buttons show, and whether
 * the message hint and unread dot appear. An optional ContactsItemClickListener is told about
 * camshare, chat and mail taps after the matching screen is launched. The Activity passed to the
 * constructor is used for resources, inflation and every launch.
 */
package com.quatelin.dating.contactsorinvite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.livechat.AvatarTransformer;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.profileview.BirthdayViewHelper;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.RequestJniEMF;

/**
 * contacts list adapter
 */
public class ContactsAdapter extends BaseListAdapter<ContactBean> {

	/**
	 * Host activity; createRedDotBitmap and getView read resources through it, so it must be set
	 * before any row is bound.
	 */
	public Activity activity;
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row's tag.
	 */
	protected class ViewHolder{
		public LinearLayout container;
		public ImageView  photo;
		public ImageView onlineIcon;
		public ImageView camshareOpenIcon;
		public ImageView flatIcon;
		public TextView name;
		public ImageView favFlag;
		public ImageView chatFlag;
		public TextView desc;
		public FrameLayout camshareButton;
		public FrameLayout chatButton;
		public FrameLayout mailButton;
		public FrameLayout lovecallButton;
		public ImageView birthdayBg;
		public ImageView birthdayTag;
	}

	/**
	 * Optional; each button handler checks it for null, so rows work without one.
	 */
	private ContactsItemClickListener itemClickListener;
	/**
	 * Built with a 16dp by 16dp size; getView only uses it to format the message hint text.
	 */
	private AvatarTransformer photoTransformer;

	/**
	 * The activity must not be null, because the density conversion and later resource lookups go
	 * through it.
	 */
	public ContactsAdapter(Activity context) {
		super();
		this.activity = context;
		photoTransformer = new AvatarTransformer(context, DensityUtil.dip2px(context, 16.0F),DensityUtil.dip2px(context, 16.0F));
	}

	public void setItemClickListener(ContactsItemClickListener cantactsItemClickListener){
		this.itemClickListener = cantactsItemClickListener;
	}

	/**
	 * Draws a red filled circle in a square of 12dp, as the unread marker. For example, at density
	 * 2.0 side is 24 and radius is 8, so the circle is centred at (8,8) and fills the top-left
	 * 16x16 pixels of the 24x24 bitmap.
	 */
	private Bitmap createRedDotBitmap(){

		double density = activity.getResources().getDisplayMetrics().density;
		int side = (int)(12 * density);
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(activity.getResources().getColor(R.color.red_color));

		Canvas canvas = new Canvas(bitmap);
		int radius = side / 3;
		canvas.drawCircle(radius,radius, radius, p);
		return bitmap;
	}

	/**
	 * The row is inflated with a null parent, hence the lint suppression.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row gets its own red-dot bitmap once; reused rows keep theirs and only change
		// its visibility.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_contacts_list_item, null);
			viewHolder.container = (LinearLayout)convertView.findViewById(R.id.llContainer);
			viewHolder.photo = (CircleImageView)convertView.findViewById(R.id.ivPhoto);
			viewHolder.onlineIcon = (ImageView)convertView.findViewById(R.id.ivOnline);
			viewHolder.camshareOpenIcon = (ImageView)convertView.findViewById(R.id.ivCamshareOpen);
			viewHolder.flatIcon = (ImageView)convertView.findViewById(R.id.ivFlat);
			viewHolder.flatIcon.setImageBitmap(createRedDotBitmap());
			viewHolder.name = (TextView)convertView.findViewById(R.id.tvName);
			viewHolder.favFlag = (ImageView)convertView.findViewById(R.id.ivFlagFav);
			viewHolder.chatFlag = (ImageView)convertView.findViewById(R.id.ivFlagchat);
			viewHolder.desc = (TextView)convertView.findViewById(R.id.tvDesc);
			viewHolder.camshareButton = (FrameLayout)convertView.findViewById(R.id.ivFunctionCamshare);
			viewHolder.chatButton = (FrameLayout)convertView.findViewById(R.id.ivFunctionChat);
			viewHolder.mailButton = (FrameLayout)convertView.findViewById(R.id.ivFunctionMail);
			viewHolder.lovecallButton = (FrameLayout)convertView.findViewById(R.id.ivFunctionLovecall);
			viewHolder.birthdayBg = (ImageView) convertView.findViewById(R.id.iv_birthday_bg);
			viewHolder.birthdayTag = (ImageView) convertView.findViewById(R.id.iv_birthday_tag);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		final ContactBean contact = getItem(position);

		//display name
		String firstname = contact.firstname;
		viewHolder.name.setText(firstname);

		//get LiveChatUserItem
		LCUserItem userItem = LiveChatManager2.getInstance().getUserItem(contact.womanid);

		//online
		viewHolder.onlineIcon.setVisibility(View.GONE);
		// Both online icons are reset first because a recycled row may still show the previous
		// contact's state. An open cam implies online, so it shows both icons.
		viewHolder.camshareOpenIcon.setVisibility(View.GONE);
		// userItem is dereferenced without a check, so getUserItem is expected to return an item
		// for every womanid.
		if(userItem.isCamOpen()){
			viewHolder.camshareOpenIcon.setVisibility(View.VISIBLE);
			viewHolder.onlineIcon.setVisibility(View.VISIBLE);
		}else if(userItem.isOnline()){
			viewHolder.onlineIcon.setVisibility(View.VISIBLE);
		}

		//favflag
		if(contact.isfavorite){
			viewHolder.favFlag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.favFlag.setVisibility(View.GONE);
		}

		//chat status
		if(LiveChatManager2.getInstance().isInCamshare(userItem.userId)){
			//in camshare
			viewHolder.chatFlag.setVisibility(View.VISIBLE);
			viewHolder.chatFlag.setImageResource(R.drawable.ic_flag_camshare);
			viewHolder.name.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
		}else if(userItem.isInCharging() && userItem.isOnline()){
			//in charging - chat

			viewHolder.chatFlag.setVisibility(View.VISIBLE);
			viewHolder.chatFlag.setImageResource(R.drawable.ic_flag_inchat);
			viewHolder.name.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
		}else if(userItem.isPaused() && userItem.isOnline()){
			//pause status - can chat

			viewHolder.chatFlag.setVisibility(View.VISIBLE);
			viewHolder.chatFlag.setImageResource(R.drawable.ic_access_time_grey600_24dp);
			viewHolder.name.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
		}else{

			viewHolder.chatFlag.setVisibility(View.GONE);
			viewHolder.name.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
		}

		// Buttons are hidden first and then shown per state: cam open gives camshare and chat,
		// online gives chat and mail, offline gives mail only.
		viewHolder.camshareButton.setVisibility(View.GONE);
		viewHolder.chatButton.setVisibility(View.GONE);
		viewHolder.mailButton.setVisibility(View.GONE);
		viewHolder.lovecallButton.setVisibility(View.GONE);
		if(userItem.isCamOpen()){
			viewHolder.camshareButton.setVisibility(View.VISIBLE);
			viewHolder.chatButton.setVisibility(View.VISIBLE);
		}else if(userItem.isOnline()){
			viewHolder.chatButton.setVisibility(View.VISIBLE);
			viewHolder.mailButton.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mailButton.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the chat button's space in the layout, unlike GONE, so the mail
			// button stays in the same position.
			viewHolder.chatButton.setVisibility(View.INVISIBLE); //for show mailButton right
		}

		//msghint
		viewHolder.desc.setVisibility(View.GONE);
		// The hint needs text, an online lady and a chat type other than Other. The text is set
		// even when the row stays hidden.
		if(!TextUtils.isEmpty(contact.msgHint)
				&& userItem.isOnline()
				&& userItem.chatType != LCUserItem.ChatType.Other){
			// Compares seconds since the epoch with lasttime. For example, now 1000 and lasttime
			// 960 gives 40, under 45, so the hint of a pending lady invite still shows; at 1050 it
			// stays hidden.
			if(!userItem.isInWomanInvite() || (((int)(System.currentTimeMillis()/1000) - contact.lasttime) < 45)){
				//hide the hint of a lady invite older than 45s
				viewHolder.desc.setVisibility(View.VISIBLE);
			}

			//show message hint
			viewHolder.desc.setText(photoTransformer.formatText(contact.msgHint));
		}

		//show unread flag
		if (contact.unreadCount > 0 && viewHolder.desc.getVisibility() == View.VISIBLE) {
			// The dot follows the hint's visibility, so this step must run after the hint logic
			// above.
			viewHolder.flatIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.flatIcon.setVisibility(View.GONE);
		}
		// Birthday styling is set on every bind so that recycled rows drop it for non-birthday
		// contacts.
		BirthdayViewHelper.setBirthdayBackground(viewHolder.container, contact.isBirthday);
		viewHolder.birthdayBg.setVisibility(contact.isBirthday ? View.VISIBLE : View.GONE);
		viewHolder.birthdayTag.setVisibility(contact.isBirthday ? View.VISIBLE : View.GONE);


		//load photo
		PicassoLoadUtil.loadUrl(viewHolder.photo, contact.photoURL, R.drawable.female_default_profile_photo_40dp);

		//set listener
		viewHolder.camshareButton.setOnClickListener(new View.OnClickListener() {
			// Listeners are replaced on every bind so each one captures the contact now shown in
			// this row, not the one a recycled row held before.
			@Override
			public void onClick(View v) {
				AnswerCallActivity.startIfAllowed(activity, contact.womanid, contact.firstname);
				if(itemClickListener != null){
					itemClickListener.onCamshareClick(contact);
				}
			}
		});
		viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.launchChat(activity, contact.womanid, contact.firstname, contact.photoURL);
				if(itemClickListener != null){
					itemClickListener.onChatClick(contact);
				}
			}
		});
		viewHolder.mailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EMFEditActivity.launchMailEdit(activity, contact.womanid,
						RequestJniEMF.ReplyType.DEFAULT, "", "", "");
				if(itemClickListener != null){
					itemClickListener.onMailClick(contact);
				}
			}
		});
		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row body launches the detail screen directly and does not notify
				// itemClickListener.
				LadyDetailActivity.launch(activity, contact.womanid, true);
			}
		});
		return convertView;
	}

	/**
	 * Only the camshare, chat and mail callbacks are called from this adapter.
	 */
	public interface ContactsItemClickListener {
		void onProfileClick(ContactBean contact);
		void onMailClick(ContactBean contact);
		void onChatClick(ContactBean contact);
		void onCamshareClick(ContactBean contact);
	}
}
