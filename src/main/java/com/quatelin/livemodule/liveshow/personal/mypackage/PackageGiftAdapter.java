/*
 * Binds a list of package gift records to rows that show the gift's picture, name, validity
 * window, count and an unread marker. getView reuses recycled rows through a ViewHolder kept as
 * the row's tag. It fills in each record with gift details looked up by id from the shared
 * GiftManager. When that lookup finds nothing, it falls back to the bare id and a default picture.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftManager;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PackageGiftAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference, so its size and order decide the rows.
	 */
	private List<PackageGiftItem> giftList;
	private GiftManager giftManager;
	public PackageGiftAdapter(Context context,
			List<PackageGiftItem> giftList) {
		this.context = context;
		this.giftList = giftList;
		this.giftManager = GiftManager.getInstance();
	}

	@Override
	public int getCount() {
		return giftList.size();
	}

	@Override
	public Object getItem(int position) {
		return giftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A new row gets a ViewHolder whose constructor tags the view with itself. A recycled row
		// recovers its holder from that tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_package_gifts, parent, false);
			holder = new ViewHolder(view);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		PackageGiftItem item = giftList.get(position);
		// Null when the gift is unknown to GiftManager; the code below then shows the raw id and
		// the default picture.
		GiftItem giftItem = giftManager.getGiftById(item.giftId);

		if (item.isRead){
			holder.unreadIcon.setVisibility(View.GONE);
		}else{
			holder.unreadIcon.setVisibility(View.VISIBLE);
		}

		if(null != giftItem){
			holder.nameText.setText(giftItem.name);
		}else{
			holder.nameText.setText(item.giftId);
		}

		// Zero or less hides the count. A count of 1000 or more shows a fixed maximum label: 1500
		// uses that label, while 25 is formatted into the count string as "25".
		if(item.num > 0){
			holder.numText.setVisibility(View.VISIBLE);
			if(item.num >= 1000){
				holder.numText.setText(context.getResources().getString(R.string.my_package_gift_maxnum));
			}else{
				holder.numText.setText(context.getResources().getString(R.string.my_package_gift_num, String.valueOf(item.num)));
			}
		}else{
			holder.numText.setVisibility(View.GONE);
		}

		// Both dates are stored in seconds and multiplied by 1000L to give Date milliseconds; the
		// long literal keeps the product from overflowing int. Each is printed as an English
		// month, day and time in the device's time zone.
		String expiredDateStr = String.format(context.getResources().getString(R.string.my_package_voucher_valid_time_2line),
				new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH).format(new Date(item.startValidDate * 1000L)),
				new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH).format(new Date(item.expiredDate * 1000L)));
		holder.expireText.setText(expiredDateStr);

		// Setting the default first means a recycled row never keeps the previous gift's image
		// while the new one loads or when there is no URL.
		holder.photoView.setImageResource(R.drawable.ic_package_gift_default);
		if(null != giftItem && !TextUtils.isEmpty(giftItem.middleImgUrl)){
			PicassoLoadUtil.loadUrl(holder.photoView, giftItem.middleImgUrl, R.drawable.ic_package_gift_default);
		}

		return view;
	}

	private class ViewHolder{


		public ImageView photoView;

		public TextView nameText;

		public TextView expireText;

		public TextView numText;

		public ImageView unreadIcon;

		public ViewHolder() {}

		public ViewHolder(View v) {
			photoView = (ImageView)v.findViewById(R.id.ivGiftPhoto);

			nameText = (TextView)v.findViewById(R.id.tvGiftName);
			expireText = (TextView)v.findViewById(R.id.tvGiftExpire);
			numText = (TextView)v.findViewById(R.id.tvGiftNum);

			unreadIcon = (ImageView) v.findViewById(R.id.ivUnread);

			v.setTag(this);
		}
	}
}
