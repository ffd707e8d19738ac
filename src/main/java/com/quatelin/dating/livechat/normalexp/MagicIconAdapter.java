/*
 * Fills a grid with magic icon thumbnails, one cell per item in the given list. Cells are recycled
 * through a ViewHolder kept in the view tag. For each position, the manager's magic icon entry is
 * looked up by item id. If its thumbnail file exists, the file is decoded on the spot. Otherwise
 * the cell is cleared and a download is requested. Nothing here refreshes the cell when the
 * download ends, so the image appears on a later getView call.
 */
package com.quatelin.dating.livechat.normalexp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatelin.dating.R;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.MagicIconItem;

import java.io.File;
import java.util.List;

public class MagicIconAdapter extends BaseAdapter {
	private Context context;
	private int itemHeight;
	private List<MagicIconItem> iconItemList;
	private LiveChatManager2 magicIconManager;
	
	/**
	 * The list is kept by reference, so changes to it show up in getCount and getItem. The grid
	 * redraws only after notifyDataSetChanged.
	 */
	public MagicIconAdapter(Context context, int itemHeight, List<MagicIconItem> data){
		this.context = context;
		this.itemHeight = itemHeight;
		this.iconItemList = data;
		this.magicIconManager = LiveChatManager2.getInstance();
	}
	@Override
	public int getCount() {
		return iconItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the list is reordered.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View iconView;
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			//获得屏幕的像素密度
			float density = context.getResources().getDisplayMetrics().density;
			//获得屏幕宽度
			Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
			//屏幕大小
			Point point = new Point();
			// Display.getSize exists only from API 13, so older versions read the width and height
			// one at a time.
			if (Build.VERSION.SDK_INT > 12) {
				display.getSize(point);
			} else {
				point.x = display.getWidth();
				point.y = display.getHeight();
			}
			
			// The view is inflated with no parent, so the layout params of the XML root are not
			// applied. This is why a fixed pixel height is set below when itemHeight is positive.
			iconView = LayoutInflater.from(this.context).inflate(R.layout.item_magic_icon, null);
			viewHolder.icon = iconView.findViewById(R.id.icon);
			//GridView使用LayoutParams对子视图进行约束，用于确定格子的内容，单位为像素
			if (itemHeight > 0) {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
				iconView.setLayoutParams(lp);
			}
			iconView.setTag(viewHolder);
			
		}else{
			iconView = convertView;
			viewHolder = (ViewHolder) iconView.getTag();
		}
		
		MagicIconItem magicIconItem = iconItemList.get(position);
		
		LCMagicIconItem magicIcon = magicIconManager.getMagicIcon(magicIconItem.id);
		String magicIconPath = magicIcon.getThumbPath();
		// 检查本地是否已经有该图片
		if(!TextUtils.isEmpty(magicIconPath) && new File(magicIconPath).exists()){
			//本地已有魔法表情
			viewHolder.icon.setImageBitmap(BitmapFactory.decodeFile(magicIconPath));
		}
		else{
			//下载魔法表情
			viewHolder.icon.setImageBitmap(null);
			// The bitmap was cleared just before this, so a recycled cell does not keep showing
			// another item's icon while this one downloads.
			magicIconManager.downloadMagicIcon(magicIcon.getMagicIconId());
		}
		
		return iconView;
	}
	
	public static class ViewHolder {
		ImageView icon;
	}
}
