/*
 * Abstract RecyclerView adapter that keeps an in-memory list of items of type T and creates one of
 * two holder kinds for it: a WebView row or a mail summary row. Subclasses decide the kind of each
 * position through getViewType, which getItemViewType forwards to, and onCreateViewHolder builds a
 * holder for that kind. Because the class is abstract and defines neither onBindViewHolder nor
 * getItemCount, concrete subclasses supply the binding and the count. Every list change made here
 * (append, replace, clear) ends with notifyDataSetChanged, so the whole list is redrawn.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.listener.OnListItemLongClickListener;
import com.quatelin.view.LadyCircleImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class EMFAdmirerBaseRcvAdapter <T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Row kinds that subclasses return from getViewType.
	 */
	public static final int VIEW_TYPE_MAIL = 0;
	public static final int VIEW_TYPE_WEB = 1;
	protected Context context;
	/**
	 * 40 dp converted to pixels by DisplayUtil.dip2px once, when the adapter is built.
	 */
	protected int itemWidth;

	protected List<T> dataList;

	public EMFAdmirerBaseRcvAdapter(Context context){
		this.context = context;
		// Starts empty, so getItem on a fresh adapter throws IndexOutOfBoundsException for any
		// position.
		dataList = new ArrayList<>();
		itemWidth = DisplayUtil.dip2px(context, 40.0F);
	}

	/**
	 * 追加列表中尚不存在的数据
	 */
	public void addDataIfAbsent(List<T> messageList){
		// Membership uses equals on T, and each added item is already in dataList before the next
		// check, so duplicates inside messageList are dropped too: with dataList [a, b] and input
		// [b, c, c], the result is [a, b, c]. Cost grows with the product of the two list sizes.
		for(int i = 0; i < messageList.size(); i++){
			if(!dataList.contains(messageList.get(i))){
				dataList.add(messageList.get(i));
			}
		}
		// Called even when nothing new was added.
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return dataList.get(position);
	}

	public class ViewHolderWeb extends RecyclerView.ViewHolder {
		public static final String OPEN_APP_URL = "exampleapp://app/open";
		public WebView webView;
		public boolean loaded = false;

		public ViewHolderWeb(View v) {
			super(v);
			webView = (WebView) v.findViewById(R.id.webView_emf_ad);
			// Returning false leaves the touch unconsumed, so the WebView still receives and
			// handles it.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return false;
				}
			});
			// Every web row gets JavaScript and DOM storage enabled and a plain WebChromeClient
			// attached.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			WebChromeClient chromeClient = new WebChromeClient();
			webView.setWebChromeClient(chromeClient);
		}
	}

	public class ViewHolderMail extends RecyclerView.ViewHolder {
		public LinearLayout container;//最外层的容器
		public LadyCircleImageView photo;//头像
		public ImageView onlineIcon;//在线状态
		public ImageView camshareIcon;//camshare状态
		public TextView nameToView;//目的收信人
		public TextView nameView;//收信人
		public ImageView flatIcon;
		public ImageView favoriteIcon;//好友状态
		public ImageView keyIcon;
		public ImageView attachIcon;
		public ImageView giftIcon;
		public TextView dateView;//收信日期
		public TextView descView;//内容简述
		public FrameLayout itemLayout;
		public ViewHolderMail(View v) {
			super(v);
			container = (LinearLayout) v.findViewById(R.id.llContainer);
			photo = (LadyCircleImageView) v.findViewById(R.id.ivPhoto);
			onlineIcon = (ImageView) v.findViewById(R.id.ivOnline);
			camshareIcon = (ImageView) v.findViewById(R.id.ivCamshareOpen);
			nameToView = (TextView) v.findViewById(R.id.tvName_to);
			nameView = (TextView) v.findViewById(R.id.tvName);
			favoriteIcon = (ImageView)v.findViewById(R.id.ivFavorite);
			keyIcon = (ImageView)v.findViewById(R.id.ivKey);
			attachIcon = (ImageView)v.findViewById(R.id.ivAttach);
			giftIcon = (ImageView)v.findViewById(R.id.ivGift);
			dateView = (TextView) v.findViewById(R.id.tvDate);
			descView = (TextView) v.findViewById(R.id.tvDesc);
			flatIcon = (ImageView)v.findViewById(R.id.ivFlat);
			// Each findViewById returns null if the inflated mail layout lacks that id.
			itemLayout = (FrameLayout) v.findViewById(R.id.this_item);
		}
	}

	public void clearData() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public List<T> getDataList(){
		// Returns the adapter's own list, not a copy; changes made through it are not followed by
		// notifyDataSetChanged.
		return dataList;
	}

	public void setData(List<T> messageList) {
		// Replaces the contents in place, keeping the same list object that getDataList hands out.
		this.dataList.clear();
		this.dataList.addAll(messageList);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return getViewType(position);
	}

	protected abstract int getViewType(int position);

	//item点击，长按
	private OnListItemLongClickListener longClickListener;
	/**
	 * Stores the listener in a private field; passing null clears it.
	 */
	public void setOnListItemLongClickListener(OnListItemLongClickListener mOnListItemLongClickListener) {
		this.longClickListener = mOnListItemLongClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position, View v);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Only VIEW_TYPE_WEB selects the web layout; every other view type, VIEW_TYPE_MAIL
		// included, gets the mail row.
		if(viewType == VIEW_TYPE_WEB) {
			View v1 = LayoutInflater.from(context).inflate(R.layout.adapter_email_web_ad_item, null);
			return new ViewHolderWeb(v1);
		}else{
			View v1 = LayoutInflater.from(context).inflate(R.layout.adapter_email_item, null);
			return new ViewHolderMail(v1);
		}
	}

}
