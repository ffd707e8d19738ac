/*
 * Hosts two inner list pages for call-me entries: to-be-confirmed at position 0 and authorized at
 * position 1. Each list fragment reports through listFragmentListener, which rewrites the tab
 * badge titles, stores the counts and forwards the authorized count to the outer listener. When
 * the to-be-confirmed list loads its first page, the callback picks the page to show based on
 * whether that list has data. Each time the fragment becomes visible again, shouldShowGuide
 * decides from the stored counts and GuidePrefs whether to run a three-page guide. showGuide then
 * writes the show date and count back to GuidePrefs for the next check.
 */
package com.quatelin.dating.callServices;

import app.chat.cache.GuidePrefs;
import app.chat.cache.VersionChecks;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.hubert.guide.model.HighLight;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.callme.CallMeAuthorizedFragment;
import com.quatelin.dating.callServices.callme.CallMeBaseListFragment;
import com.quatelin.dating.callServices.callme.CallMeToBeComfirmedFragment;
import com.quatelin.framework.base.BaseTabBarInnerFragment;
import com.quatelin.request.RequestJniLoveCall;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;

public class CallMeTabFragment extends BaseTabBarInnerFragment {


	/**
	 * Set by the hosting activity through setListener; it may stay null, so it is checked before
	 * use.
	 */
	private OnIndexSelectedListener listener;
	/**
	 * Both counts start at 0 and are updated on every onDataCountChanged; shouldShowGuide requires
	 * both to be zero.
	 */
	private int toBeConfirmedCount;
	private int authorizedCount;

	private void updateToBeConfirmedTitle(int count) {
		setTabTitle(0, ScheduleTextFormatter.getBadgeText(mContext, count, R.string.scheduled_call_tab_to_be_confirmed_count_str));
	}

	private void updateAuthorizedTitle(int count) {
		setTabTitle(1, ScheduleTextFormatter.getBadgeText(mContext, count, R.string.scheduled_call_tab_authorized_count_str));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		// Gives both tabs badge titles for a count of 0 before the lists report.
		updateToBeConfirmedTitle(0);
		updateAuthorizedTitle(0);
	}

	@Override
	protected FragmentPagerAdapter createPagerAdapter(FragmentManager fm) {
		return new CallMePagerAdapter(fm);
	}

	@Override
	protected void onReVisible() {
		super.onReVisible();

		if(shouldShowGuide()){
			// Moves to page 1 before showGuide, which looks up the add button in the fragment at
			// position 1.
			viewPager.setCurrentItem(1);
			showGuide();
		}
	}

	private class CallMePagerAdapter extends FragmentPagerAdapter {

		/**
		 * The adapter's page titles are empty; the visible tab text comes from the two
		 * update...Title methods.
		 */
		private String[] titles = new String[]{"", ""};

		private HashMap<Integer, SoftReference<CallMeBaseListFragment>> fragmentCache = null;

		public CallMePagerAdapter(FragmentManager fm) {
			super(fm);

			fragmentCache = new HashMap<>();
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			CallMeBaseListFragment listFragment = null;
			SoftReference<CallMeBaseListFragment> reference = fragmentCache.get(position);
			// A fresh fragment is built when there is no entry or the soft reference was cleared,
			// and it gets the listener before it is cached.
			if(reference == null || reference.get() == null) {
				if (position == 0) {
					listFragment = new CallMeToBeComfirmedFragment();
				} else {
					listFragment = new CallMeAuthorizedFragment();
				}
				listFragment.setListener(listFragmentListener);

				fragmentCache.put(position, new SoftReference<CallMeBaseListFragment>(listFragment));
			}else {
				listFragment = reference.get();
			}
			return listFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment restored by the fragment manager skips getItem; it gets the listener here.
			CallMeBaseListFragment listFragment = (CallMeBaseListFragment) super.instantiateItem(container, position);
			// The listener is set again here so a fragment reused by the fragment manager still
			// reports to this instance.
			listFragment.setListener(listFragmentListener);
			return listFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	CallMeBaseListFragment.CallMeListCallback listFragmentListener = new CallMeBaseListFragment.CallMeListCallback() {
		@Override
		public void onDataCountChanged(RequestJniLoveCall.CallMeListType cloveServiceType, int dataCount) {
			// Any type other than ToBeConfirmed is treated as authorized, and only that count goes
			// to the outer listener.
			if(cloveServiceType == RequestJniLoveCall.CallMeListType.ToBeConfirmed){
				updateToBeConfirmedTitle(dataCount);
				toBeConfirmedCount = dataCount;
			}else{
				updateAuthorizedTitle(dataCount);
				authorizedCount = dataCount;

				if(listener != null){
					listener.onIndexSelected(dataCount);
				}
			}
		}

		@Override
		public void onFirstPageLoaded(RequestJniLoveCall.CallMeListType cloveServiceType, boolean bHasData) {
			if(cloveServiceType == RequestJniLoveCall.CallMeListType.ToBeConfirmed) {
				//如果待确认列表有数据，选中“待确认"TAB;如果没有数据则跳转至”已通过"
				if(bHasData){
					// The page index is the enum ordinal minus one for both list types.
					viewPager.setCurrentItem(RequestJniLoveCall.CallMeListType.ToBeConfirmed.ordinal() - 1);
				}else{
					viewPager.setCurrentItem(RequestJniLoveCall.CallMeListType.AuthorizedAndDecline.ordinal() - 1);
				}
			}
		}
	};

	private void showGuide(){
		// getItem(1) returns the cached position-1 fragment, or creates and caches a new one.
		CallMeBaseListFragment toBeConfirmedFragment = (CallMeBaseListFragment) ((CallMePagerAdapter)viewPager.getAdapter()).getItem(1);
		// May be null, in which case the first guide page has no highlight.
		View addbtnView = toBeConfirmedFragment.findAddButton();
		View toBeConfirmedTabView = tabIndicator.getCurTabView(0);
		View authorizedTabView = tabIndicator.getCurTabView(1);

		// Both animations are shared by all three pages; fillAfter keeps the final alpha after the
		// animation ends.
		Animation enterAnimation = new AlphaAnimation(0f, 1f);
		enterAnimation.setDuration(300);
		enterAnimation.setFillAfter(true);
		Animation exitAnimation = new AlphaAnimation(1f, 0f);
		exitAnimation.setDuration(300);
		exitAnimation.setFillAfter(true);

		// One highlight option with an empty draw callback, passed to every highlight below.
		final com.app.hubert.guide.model.HighlightOptions overlay = new com.app.hubert.guide.model.HighlightOptions.Builder()
				.setOnHighlightDrewListener(new com.app.hubert.guide.listener.OnHighlightDrewListener() {
					@Override
					public void onHighlightDrew(Canvas canvas, RectF rectF) {

					}
				})
				.build();

		com.app.hubert.guide.model.GuidePage builder1 = com.app.hubert.guide.model.GuidePage.newInstance()
				.setEverywhereCancelable(false)
				.setBackgroundColor(getResources().getColor(R.color.transparent_C5))
				.setLayoutRes(R.layout.view_call_me_guide_1, R.id.btn_next)
				.setEnterAnimation(enterAnimation)
				.setExitAnimation(exitAnimation)
				.setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
					@Override
					public void onLayoutInflated(final View view, final com.app.hubert.guide.core.Controller controller) {
						TextView textView = view.findViewById(R.id.tv_tips1);
						textView.setText(Html.fromHtml(getResources().getString(R.string.call_me_guide_1_tips_1)));

						textView = view.findViewById(R.id.tv_tips2);
						textView.setText(Html.fromHtml(getResources().getString(R.string.call_me_guide_1_tips_2)));

						view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								controller.remove();
							}
						});
					}
				});
		if(addbtnView != null) {
			builder1.addHighLight(addbtnView, HighLight.Shape.ROUND_RECTANGLE,
					60, 0, overlay);
		}

		// The second page highlights the first tab view with a corner value of 4, where the first
		// page uses 60.
		com.app.hubert.guide.model.GuidePage builder2 = com.app.hubert.guide.model.GuidePage.newInstance()
				.setEverywhereCancelable(false)
				.setBackgroundColor(getResources().getColor(R.color.transparent_C5))
				.addHighLight(toBeConfirmedTabView, HighLight.Shape.ROUND_RECTANGLE,
						4, 0, overlay)
				.setLayoutRes(R.layout.view_call_me_guide_2, R.id.btn_next)
				.setEnterAnimation(enterAnimation)
				.setExitAnimation(exitAnimation)
				.setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
					@Override
					public void onLayoutInflated(final View view, final com.app.hubert.guide.core.Controller controller) {
						TextView textView = view.findViewById(R.id.tv_tips1);
						textView.setText(Html.fromHtml(getResources().getString(R.string.call_me_guide_2_tips_1)));

						view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								controller.remove();
							}
						});
					}
				});

		// The third page sets only its tip text and wires no close button.
		com.app.hubert.guide.model.GuidePage builder3 = com.app.hubert.guide.model.GuidePage.newInstance()
				.setEverywhereCancelable(false)
				.setBackgroundColor(getResources().getColor(R.color.transparent_C5))
				.addHighLight(authorizedTabView, HighLight.Shape.ROUND_RECTANGLE,
						4, 0, overlay)
				.setLayoutRes(R.layout.view_call_me_guide_3, R.id.btn_next)
				.setEnterAnimation(enterAnimation)
				.setExitAnimation(exitAnimation)
				.setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
					@Override
					public void onLayoutInflated(final View view, final com.app.hubert.guide.core.Controller controller) {
						TextView textView = view.findViewById(R.id.tv_tips1);
						textView.setText(Html.fromHtml(getResources().getString(R.string.call_me_guide_3_tips_1)));
					}
				});

		com.app.hubert.guide.NewbieGuide.with(getActivity())
				.setLabel("CallMeGuide")
				.alwaysShow(true)
				.addGuidePage(builder1)
				.addGuidePage(builder2)
				.addGuidePage(builder3)
				.setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
					@Override
					public void onRemoved(com.app.hubert.guide.core.Controller controller) {

					}

					@Override
					public void onShowed(com.app.hubert.guide.core.Controller controller) {

					}
				})
				.show();
		// Records the current time for the same-day check and adds one toward the limit of 3.
		GuidePrefs guidePrefs = new GuidePrefs(mContext);
		guidePrefs.saveCallMeGuideShowDate(System.currentTimeMillis());
		guidePrefs.incrementCallMeGuideShowTimes();
	}

	/**
	 * The guide shows only when the version check passes and both counts are zero, and only while
	 * fewer than 3 shows are recorded. A stored date of -1 or less shows it at once. Otherwise it
	 * shows when the stored calendar date differs from today's, for example stored 5th and today
	 * 6th.
	 */
	private boolean shouldShowGuide(){
		if(VersionChecks.isVersion391(mContext)
				&& toBeConfirmedCount == 0
				&& authorizedCount == 0){
			GuidePrefs guidePrefs = new GuidePrefs(mContext);

			if (guidePrefs.getCallMeGuideShowTimes() < 3) {
				Log.i("Marlow", "CallMeFragment getCallMeGuideShowDate:" + guidePrefs.getCallMeGuideShowDate());
				if (guidePrefs.getCallMeGuideShowDate() <= -1) {
					return true;
				} else {
					// Both calendars use the device's default time zone, so "same day" follows
					// local time.
					Calendar localCalendar = Calendar.getInstance();
					localCalendar.setTimeInMillis(guidePrefs.getCallMeGuideShowDate());
					Calendar currentCalendar = Calendar.getInstance();
					return localCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)
							|| localCalendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR);
				}
			}
		}
		return false;
	}

	/**
	 * Authorized counts reported before this is called are not forwarded.
	 */
	public void setListener(OnIndexSelectedListener listener) {
		this.listener = listener;
	}
}
