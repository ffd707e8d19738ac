/*
 * Full-screen pager that shows the photo and video messages passed in a serialized bean, one
 * fragment per message, with a close button and a current/total counter. createIntent stores the
 * bean under a fixed key; onCreate reads it back, keeping an empty list when the bean's list is
 * null or empty and position 0 when no bean is present, then initViews builds the adapter and
 * opens at the stored position. The adapter keeps weak references to its page fragments by
 * position. The page listener uses them to tell the selected fragment it is selected and photo
 * fragments on either side that they are not.
 */
package com.quatelin.dating.livechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.LCMessageItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PrivatePhoto 大图预览
 */
public class LivechatPrivatePhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Extras key written by createIntent and read back in onCreate.
	 */
	private static final String PRIVATE_PHOTO_KEY = "privatephoto";
	private ViewPagerFixed viewPager;
	private PrivatePhotoPagerAdapter pagerAdapter;
	/**
	 * True until some fragment has received onFragmentSelected; while true, onPageScrolled keeps
	 * retrying that notification.
	 */
	private boolean isFirstPageSelect = true;
	private int currPosition;
	private List<LCMessageItem> msgList;
	private TextView tvPhotoCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trackPageActivity(true);
		setContentView(R.layout.activity_privatephoto_preview);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		msgList = new ArrayList<>();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle && bundle.containsKey(PRIVATE_PHOTO_KEY)) {
			PrivatePhotoPriviewBean priviewBean = (PrivatePhotoPriviewBean) bundle.getSerializable(PRIVATE_PHOTO_KEY);
			// The bean's list replaces the empty default only when it has items.
			if (null != priviewBean.msgList && priviewBean.msgList.size() > 0){
				msgList = priviewBean.msgList ;
			}
				// The position is taken from the bean even when its list was empty and not used.
				currPosition = priviewBean.currPosition;

		} else {
			currPosition = 0;
		}
		initViews();
	}


	@Override
	public void initLayout() {

	}
	/**
	 * 提供创建intent方法
	 */
	public static Intent createIntent(Context context, PrivatePhotoPriviewBean priviewBean) {
		Intent intent = new Intent(context, LivechatPrivatePhotoPreviewActivity.class);
		intent.putExtra(PRIVATE_PHOTO_KEY, priviewBean);
		return intent;
	}



	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		ImageButton btCancel = (ImageButton) findViewById(R.id.buttonCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		pagerAdapter = new PrivatePhotoPagerAdapter(this,msgList);
		viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		// With a limit of one, the pages at the current position plus or minus one stay built, the
		// same neighbours that onPageSelected tells to unselect.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currPosition);

		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)btCancel.getLayoutParams();
			// On API 21 and above the close button gets an 18dp top margin, converted to pixels;
			// the params object is changed in place before the first layout pass.
			params.topMargin = DensityUtil.dp2px(this, 18.0F);
		}
		// 页面计数
		tvPhotoCount = (TextView) findViewById(R.id.tvPhotoCount);
		// Evaluated left to right, so currPosition + 1 is added as numbers before concatenation:
		// position 2 in a list of 5 shows "3/5".
		tvPhotoCount.setText(currPosition + 1+"/"+msgList.size());
	}



	@SuppressLint("UseSparseArrays")
	private class PrivatePhotoPagerAdapter extends FragmentPagerAdapter {

		 private List<LCMessageItem> messages;
		/**
		 * Weak references let pages dropped by the fragment manager be collected; getFragment then
		 * returns null for them.
		 */
		private HashMap<Integer, WeakReference<Fragment>> fragmentRefs;

		public PrivatePhotoPagerAdapter(FragmentActivity act,List<LCMessageItem> msgList) {
			super(act.getSupportFragmentManager());
			this.messages =  msgList;
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		}

		@Override
		public int getCount() {
			return (null != messages) ? messages.size() : 0 ;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base adapter may return a fragment it found already attached instead of calling
			// getItem, so recording here also covers restored pages.
			Object item = super.instantiateItem(container, position);
			if (item instanceof Fragment) {
				fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) item));
			}
			return item;
		}

		public Fragment getFragment(int position){
			// Only fragments created or restored as pages by this adapter are recorded, so positions not yet
			// built, or outside the list such as -1, give null.
			if(fragmentRefs.containsKey(position)){
				// An entry can remain after its fragment has been collected, in which case this
				// also returns null.
				return fragmentRefs.get(position).get();
			}else{
				return null;
			}
		}
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Only Photo and Video messages get a page; the video fragment also receives its
			// 1-based page number and the total count, so position 0 of 4 passes 1 and 4.
			if (messages.get(position).msgType == LCMessageItem.MessageType.Photo){
				fragment = PrivatePhotoPreviewFragment.newInstance(messages.get(position));
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}else if (messages.get(position).msgType == LCMessageItem.MessageType.Video){
				fragment = PrivateVideoPreviewFragment.newInstance(messages.get(position), position+1,messages.size());
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return fragment;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// Each scroll callback retries notifying the page at the scrolled position until one
		// attempt finds a fragment, after which this path stops.
		if (isFirstPageSelect) {
			// if has not called
			if (notifyFragmentSelected(position)) {
				isFirstPageSelect = false;
			}
		}
	}

	@Override
	public void onPageSelected(int selectPos) {

		if (null != pagerAdapter) {
			// Neighbours are told they are unselected before the new page is notified: for
			// selectPos 2 the photo fragments at 1 and 3 are told. At the first or last page one
			// lookup falls outside the list and returns null.
			Fragment fragment = pagerAdapter.getFragment(selectPos - 1);
			if (null != fragment && fragment instanceof PrivatePhotoPreviewFragment) {
				((PrivatePhotoPreviewFragment) fragment).onPageUnselected();
			}
			fragment = pagerAdapter.getFragment(selectPos + 1);
			if (null != fragment && fragment instanceof PrivatePhotoPreviewFragment) {
				((PrivatePhotoPreviewFragment) fragment).onPageUnselected();
			}
		}
		if (notifyFragmentSelected(selectPos)) {
			isFirstPageSelect = false;
		}
		if (null != tvPhotoCount) {
			tvPhotoCount.setText((selectPos + 1) + "/" + msgList.size());
		}
	}


	private boolean notifyFragmentSelected(int position) {
		// True only when a BaseFragment is recorded at that position and has been told it is
		// selected.
		boolean result = false;
		BaseFragment pageFrag =  getPageFragment(position);
		if (pageFrag != null) {
			pageFrag.onFragmentSelected(position);
			result = true;
		}
		return result;
	}
	private BaseFragment getPageFragment(int nAdapterPosition){
		BaseFragment kResult = null;
		// Guards an empty adapter and unrecorded or collected positions; a recorded fragment that
		// is not a BaseFragment also yields null.
		if( null!=pagerAdapter
				&& pagerAdapter.getCount() > 0
				&& pagerAdapter.getFragment(nAdapterPosition) != null
				){

			Fragment _tmpFragment = pagerAdapter.getFragment(nAdapterPosition);
			if( _tmpFragment instanceof BaseFragment ){
				kResult = (BaseFragment)_tmpFragment;
			}
		}
		return kResult;
	}

}
