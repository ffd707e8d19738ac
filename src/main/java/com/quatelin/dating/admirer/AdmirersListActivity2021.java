package com.quatelin.dating.admirer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.welcome.AdmirerWelcomeHelper;
import com.quatelin.dating.advertisement.AdAdmireListAdvertItem;
import com.quatelin.dating.advertisement.AdCacheHelper;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnEMFAdmirerListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFAdmirerListItem;

import java.util.Arrays;

import app.chat.cache.GuidePrefs;

/**
 * The admirers' mail (意向信): the mails ladies sent to the member, paged, with the welcome mail
 * on top for a member registered less than 30 days ago and the list's advert when there is one.
 * A mail opens its detail; it comes back here to be refreshed.
 */
public class AdmirersListActivity2021 extends BaseActionBarFragmentActivity {

	private static final int PAGE_SIZE = 30;

	private ListView listView;
	private AdmirerListAdapter adapter;
	private GuidePrefs guidePrefs;
	private int pageIndex = 0;
	private int totalCount = 0;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.cd_entrance_admirer));

		guidePrefs = new GuidePrefs(this);
		adapter = new AdmirerListAdapter(this);
		adapter.setPreferenceManager(guidePrefs);
		AdAdmireListAdvertItem advert = AdCacheHelper.getAdmireItem(this);
		if (advert != null && advert.isShow) {
			adapter.setAdvert(advert);
		}

		listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& adapter.countExcludingWelcome() < totalCount) {
					loadPage(pageIndex + 1);
				}
			}
		});
		addContentView(listView);
		loadPage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A mail read or answered in its detail changes its row.
		loadPage(1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnRetry) {
			loadPage(1);
		}
	}

	private void loadPage(final int page) {
		if (loading) {
			return;
		}
		loading = true;
		hideError();
		if (page == 1) {
			showProgressDialog("");
		}
		RequestOperator.getInstance().AdmirerList(page, PAGE_SIZE, new OnEMFAdmirerListCallback() {
			@Override
			public void OnEMFAdmirerList(final boolean isSuccess, String errno, final String errmsg,
										 final int totalcount, int index, int count, final EMFAdmirerListItem[] items) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading = false;
						dismissProgressDialog();
						if (isFinishing()) {
							return;
						}
						if (!isSuccess) {
							if (page == 1) {
								showError();
							} else {
								ToastUtil.showToast(AdmirersListActivity2021.this, errmsg);
							}
							return;
						}
						if (page == 1) {
							adapter.getDataList().clear();
							if (!AdmirerWelcomeHelper.isRegisteredOver30Days()) {
								adapter.getDataList().add(AdmirerWelcomeHelper.createWelcomeItem(guidePrefs));
							}
						}
						if (items != null) {
							adapter.getDataList().addAll(Arrays.asList(items));
						}
						pageIndex = page;
						totalCount = totalcount;
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
}
