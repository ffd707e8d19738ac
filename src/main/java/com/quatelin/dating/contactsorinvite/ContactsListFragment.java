/*
 * Shows the user's contacts in a list with a live search filter, taking its data from the shared
 * ContactManager2. The fragment registers as a contact listener in onAttach and unregisters in
 * onDetach. onCreateView builds the views and then calls initData itself, which sets up the
 * adapter, shows the contacts the manager already holds and asks it to refresh. Text edits, the
 * search key, contact updates and becoming visible all pass through filterContacts, which uses
 * search results for a non-empty filter and the full list otherwise.
 */
package com.quatelin.dating.contactsorinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.contacts.ContactUpdateListener;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.view.ButtonRaisedQN;

import java.util.List;

/**
 * 联系人列表模块
 */
public class ContactsListFragment extends BaseFragment implements ContactUpdateListener, TextView.OnEditorActionListener, TextWatcher {
	private static final int DEFAULT_TYPE = 1;
	private View emptyView;//空数据布局
	private ListView contactList;
	private EditText searchInput;
	private ContactsAdapter contactAdapter;
	private ContactManager2 contactManager;

	/**
	 * A non-empty filter goes to searchContacts, while null or "" returns the full list; e.g. "an"
	 * searches and "" shows everyone.
	 */
	private void filterContacts(String filter){
		List<ContactBean> contacts;
		if(!TextUtils.isEmpty(filter)){
			contacts = contactManager.searchContacts(filter);
		}else{
			contacts = contactManager.getContacts();
		}
		showContacts(contacts);
	}

	private void showContacts(List<ContactBean> contacts){
		// The list must be non-null because size() is called on it; a non-empty list hides the
		// empty-state view, and the adapter receives the list in every case.
		if(contacts.size() > 0){
			emptyView.setVisibility(View.GONE);
		}
		contactAdapter.replaceList(contacts);
	}

	@Override
	protected void initData() {
		super.initData();
		// mContext is cast to Activity, so it must be one when this runs.
		contactAdapter = new ContactsAdapter((Activity) mContext);
		// Rows are ordered by the comparator that ContactBean provides.
		contactAdapter.setComparator(ContactBean.getComparator());
		// Chat and camshare clicks only report analytics events here; profile and mail clicks do
		// nothing in this fragment.
		contactAdapter.setItemClickListener(new ContactsAdapter.ContactsItemClickListener() {
			@Override
			public void onChatClick(ContactBean item) {
				AnalyticsManager.getInstance().reportEvent(
						"livechat_entrance_tracking",
						"11008");
			}

			@Override
			public void onCamshareClick(ContactBean item) {
				AnalyticsManager.getInstance().reportEvent(
						"camshare_entrance_tracking",
						"11008");
			}

			@Override
			public void onProfileClick(ContactBean item) {
			}

			@Override
			public void onMailClick(ContactBean item) {
			}
		});
		contactList.setAdapter(contactAdapter);
		// Shows the contacts the manager holds right now, then asks it to refresh with no callback
		// passed.
		showContacts(contactManager.getContacts());
		contactManager.refreshContacts(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered here and removed in onDetach, so the listener covers the whole attached
		// period.
		contactManager = ContactManager2.getInstance();
		contactManager.addContactUpdateListener(this);
	}

	@Override
	public void onContactUpdate(List<ContactBean> contactList) {
		// getActivity returns null once the fragment is detached, and the update is then dropped.
		Activity activity = getActivity();
		if(activity!=null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reapplies the trimmed current search text so an incoming update keeps the
					// user's filter.
					String searchText = searchInput.getText().toString().trim();
					filterContacts(searchText);
				}
			});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.fragment_contacts_list, null);
		contactList = (ListView) view.findViewById(R.id.lvContactList);
		emptyView = view.findViewById(R.id.includeEmpty);

		searchInput = (EditText)view.findViewById(R.id.etSearch);
		searchInput.setHint(R.string.contact_search_filter_hint_new);
		// The cursor stays hidden until the first touch-down in the touch listener below.
		searchInput.setCursorVisible(false);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					searchInput.setCursorVisible(true);
				}
				// Returning false lets the EditText handle the touch as usual, such as taking
				// focus.
				return false;
			}
		});
		ButtonRaisedQN btnSearch = (ButtonRaisedQN) view.findViewById(R.id.btnSearch);
		btnSearch.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search button broadcasts a refresh request and then opens the home screen.
				BroadcastManager.sendBroadcast(mContext, new Intent("qn.ACTION_REFRESH_SEARCH_LADY"));
				HomeActivity.launch(mContext);
			}
		});

		// The view is built here rather than from getLayoutResId, so the base does not fill it.
		initData();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		contactManager.removeContactUpdateListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action is consumed; any other action returns false so it gets
		// default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			String searchText = searchInput.getText().toString().trim();
			filterContacts(searchText);
			return true;
		}
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible, the search is cleared and the full list is shown;
		// searchInput is still null before onCreateView runs.
		if(isVisibleToUser){
			if(searchInput!=null){
				searchInput.setText("");
				searchInput.setCursorVisible(false);
				filterContacts("");
			}
		}else{
			// When the page leaves view, the soft keyboard is hidden.
			hideSoftInput();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on the raw, untrimmed text, unlike the search-key and update paths; e.g. " an"
		// is searched with its leading space.
		String filterText = s.toString();
		filterContacts(filterText);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
