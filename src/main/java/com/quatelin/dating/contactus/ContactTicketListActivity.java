/*
 * Hosts the ticket list fragment under a styled app bar with a button that opens the ticket
 * creation screen. The list is refreshed when creation returns RESULT_OK, and ticket IDs from
 * ACTION_GET_DETAIL_SUCCESS broadcasts are forwarded to the fragment. The receiver is registered
 * at the end of onCreate and unregistered in onDestroy.
 */
package com.quatelin.dating.contactus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class ContactTicketListActivity extends BaseActionBarFragmentActivity{

	private BroadcastReceiver detailReceiver;   //接受新工单数据返回的广播接收者

	/*
	 * 打开新工单页面的请求码
	 */
	public final static int REQUEST_CREATE_TICKET = 1;
	/*
	 * 广播:获取工单详情成功回调
	 */
	public final static String ACTION_GET_DETAIL_SUCCESS = "getDetailSuccess";

	/**
	 * Created in onCreate before the receiver is registered, so the receiver and onActivityResult
	 * find it set.
	 */
	public ContactTicketListFragment ticketListFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentLayout(R.layout.activity_ticket_list_activity);

		// create fragment
		ticketListFragment = new ContactTicketListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flTicketList, ticketListFragment).commit();

		// set action title
		getAppBar().setTitle(getString(R.string.title_open_tickets),getResources().getColor(R.color.text_color_dark));
		getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));

		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);

		//添加新建工单图标
		getAppBar().addButtonToRight( R.id.contactus_new_ticket,"",getString(R.string.menu_more_add_new_ticket),18,getResources().getColor(R.color.color_0099FF));
		//注册返回广播
		registerDetailReceiver();
	}

	/**
	 * 注册广播：获取工单详情成功回调
	 */
	private void registerDetailReceiver(){
		detailReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// The sender puts the ID under the key "ticket_id"; if that key is absent, a null
				// ID is passed on to the fragment.
				if (intent.getAction().equals(ACTION_GET_DETAIL_SUCCESS)) {
					Bundle bundle = intent.getExtras();
					String ticketId = bundle.getString("ticket_id");
					ticketListFragment.onTicketDetailLoaded(ticketId);
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GET_DETAIL_SUCCESS);
		// Registration goes through BroadcastManager with the base class's activity field, and
		// onDestroy must release it through the same pair.
		BroadcastManager.registerReceiver(activity, detailReceiver, intentFilter);
	}

	/**
	 * 打开新工单创建界面
	 */
	public void openCreateTicket(){
		Intent intent = new Intent(this, TicketCreateActivity.class);
		startActivityForResult(intent, REQUEST_CREATE_TICKET);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the create screen refreshes; a cancelled creation leaves
		// the list unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_TICKET) {
			//创建工单成功,刷新
			ticketListFragment.refreshTicketList();
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own buttons such as back first; the id checked below matches
		// the button added to the app bar in onCreate.
		super.onClick(v);

		if(v.getId() == R.id.contactus_new_ticket){
			openCreateTicket();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerDetailReceiver so the receiver does not outlive the activity.
		BroadcastManager.unregisterReceiver(activity, detailReceiver);
	}
}
