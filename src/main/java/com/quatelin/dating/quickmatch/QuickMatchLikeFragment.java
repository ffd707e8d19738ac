/*
 * Lists the ladies returned by QuickMatchManager.getLikeLadies and opens a lady's detail screen
 * when a row is tapped. onCreateView builds the adapter, creates loadHandler and only then calls
 * loadData. The loadData callback wraps the outcome in a LoadResult and posts it to loadHandler,
 * so the adapter is updated on the thread that created the handler. A successful result replaces
 * the adapter's rows, and a failed one leaves them as they were.
 */
package com.quatelin.dating.quickmatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.request.item.QuickMatchLady;
import com.quatelin.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickMatch 列表Fragment
 *
 */
public class QuickMatchLikeFragment extends Fragment implements AdapterView.OnItemClickListener{

	public static final int MSG_LOAD_FAILED = 0;
	public static final int MSG_LOAD_SUCCESS = 1;
	private ListView listView = null;
	private LadyAdapter adapter;
	protected Handler loadHandler = null;
	private int listSize = 10;

	public static QuickMatchLikeFragment newInstance() {
		return new QuickMatchLikeFragment();
	}
	
	public void initHandler(){
		// Created without a Looper, so its messages run on the thread that calls initHandler,
		// which is the thread running onCreateView.
		loadHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				LoadResult result = (LoadResult) msg.obj;
				switch(msg.what){
					case MSG_LOAD_SUCCESS:
						// A success that carries a null list is ignored rather than clearing the
						// rows.
						if(result!=null && result.ladies != null){
							if(result.ladies.size() > listSize){
								listSize = result.ladies.size();
							}
							adapter.setItems(result.ladies);
							adapter.notifyDataSetChanged();
						}
						break;
					case MSG_LOAD_FAILED:
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * 加载数据
	 * @param isMore 是否加载更多
	 */
	public void loadData(boolean isMore){
		// isMore is passed straight through; whatever list comes back replaces the current rows
		// instead of being appended, because setItems clears first.
		QuickMatchManager.getInstance().getLikeLadies(isMore, new QuickMatchManager.ListCallback(){

			@Override
			public void onResult(boolean success, String errno,
					String errmsg, List<QuickMatchLady> canDrawLadies,
					boolean hasMore) {
				Message msg = Message.obtain();
				LoadResult loadResult = new LoadResult(errno, errmsg);
				msg.obj = loadResult;
				if(success){
					msg.what = MSG_LOAD_SUCCESS;
					loadResult.ladies = canDrawLadies;
					loadResult.hasMore = hasMore;
					
				}else{
					msg.what = MSG_LOAD_FAILED;
				}
				// Results that arrive before initHandler has run are dropped.
				if(loadHandler!=null){
					loadHandler.sendMessage(msg);
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quick_match_like, null);
		listView = (ListView) v.findViewById(R.id.listViewLike);
		adapter = new LadyAdapter(getActivity());
		listView.setAdapter(adapter);
		initHandler();
		loadData(false);
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into the adapter's own list.
		LadyDetailActivity.launch(getActivity(), adapter.getLadies().get(position).womanid, true);
	}

	/**
	 * Carries the callback's outcome to loadHandler through Message.obj.
	 */
	private class LoadResult{
		public String errno;
		public String errmsg;
		public boolean hasMore;
		public List<QuickMatchLady> ladies;
		
		public LoadResult(String errno, String errmsg){
			this.errno = errno;
			this.errmsg = errmsg;
		}
	}

	private class LadyAdapter extends BaseAdapter implements ListAdapter {
		private List<QuickMatchLady> ladies = null;
		private LayoutInflater inflater = null;
		
		public LadyAdapter(Context context){
			inflater = LayoutInflater.from(context);
			ladies = new ArrayList<QuickMatchLady>();
		}
		
		/**
		 * Copies the given elements into the adapter's own list, so later changes to the caller's
		 * list do not show until the next setItems.
		 */
		public void setItems(List<QuickMatchLady> ladies){
			this.ladies.clear();
			this.ladies.addAll(ladies);
		}

		
		public QuickMatchLady getItem(int position) {
			return ladies!=null?ladies.get(position):null;
		}
		
		public List<QuickMatchLady> getLadies(){
			return this.ladies;
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		public int getCount() {
			return ladies!=null?ladies.size():0;
		}

		
		/**
		 * Reuses convertView through a ViewHolder tag, so recycled rows skip inflation and view
		 * lookups.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.list_item_quick_match_like, parent, false);
				holder.title = (TextView)v.findViewById(R.id.textViewTitle);
				holder.subTitle = (TextView)v.findViewById(R.id.textViewSubTitle);
				holder.photo = (CircleImageView)v.findViewById(R.id.imageView);
				holder.imageLoader = null;
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)v.getTag();
			}
			
			if(ladies != null){
				QuickMatchLady lady = ladies.get(position);
				holder.title.setText(lady.firstname);
				holder.subTitle.setText(String.valueOf(lady.age));
				//头像
				if(holder.imageLoader != null){
					holder.imageLoader.stop();
				}
				// A null or empty photoURL shows the default drawable without starting a loader;
				// otherwise the loader gets the URL and a cache path that FileCacheManager derives
				// from it.
				if(lady.photoURL!=null && !lady.photoURL.equals("")){
					String cacheImagePath = FileCacheManager.getInstance().CacheImagePathFromUrl(lady.photoURL);
					holder.imageLoader = new ImageLoader(getActivity());
					holder.imageLoader.setDefaultImage(getResources().getDrawable(R.drawable.female_default_profile_photo_40dp));
					holder.imageLoader.displayImage(holder.photo, lady.photoURL, cacheImagePath, null);
				}else{
					holder.photo.setImageDrawable(getResources().getDrawable(R.drawable.female_default_profile_photo_40dp));
				}
			}
			
			return v;
		}

		
		private class ViewHolder{
			public TextView title;
			public TextView subTitle;
			public CircleImageView photo;
			public ImageLoader imageLoader;
		}

	}

}
