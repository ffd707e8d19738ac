/*
 * Fills the All tab of the SayHi list by fetching pages of 50 entries through the request operator
 * and opening a detail screen for a tapped entry. The result callback does not touch views; it
 * packs success, error and items into an HttpResult and posts it as a message with code 1 through
 * sendUiMessage.
 */
package com.quatelin.livemodule.liveshow.sayhi;

import android.os.Message;
import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAllSayHiListCallback;
import com.quatelin.livemodule.httprequest.item.SayHiAllListInfoItem;
import com.quatelin.livemodule.httprequest.item.SayHiAllListItem;
import com.quatelin.livemodule.httprequest.item.SayHiBaseListItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.sayhi.view.SayHiListEmptyView;

import java.util.List;

/**
 * SayHiList全部列表
 */

public class SayHiListAllFragment extends SayHiBaseListFragment implements OnGetAllSayHiListCallback {

	/****************************** initView al List实现差异 ***********************************/
	@Override
	protected void initView(View view){
		super.initView(view);
	}

	@Override
	protected void initData(){
		super.initData();
	}

	@Override
	protected SayHiListEmptyView.EmptyViewType getEmptyViewType(){
		return SayHiListEmptyView.EmptyViewType.VIEW_ALL;
	}

	@Override
	protected void onListRefreshed() {

	}

	/****************************** 进入SayHi详情页 差异 ***********************************/
	@Override
	protected void onItemClick(SayHiBaseListItem item,int position){
		// Every tap goes straight to details; position is not used.
		openDetails(item);
	}

	/****************************** 请求 查询列表 ***********************************/
	@Override
	protected void requestList(boolean isNeedClear,int startIndex){
		// Asks for 50 entries from startIndex with this fragment as the callback; isNeedClear is
		// not used here.
		LiveRequestOperator.getInstance().GetAllSayHiList(startIndex,50,SayHiListAllFragment.this);
	}

	@Override
	public void onGetAllSayHiList(boolean isSuccess, int errCode, String errMsg,
								  SayHiAllListInfoItem allItem) {
		List<SayHiBaseListItem> items = null;
		// A null result leaves the total count unchanged and posts a null item list, even when
		// isSuccess is true.
		if(allItem!=null){
			setTotalCount(allItem.totalCount);
			items = toBaseListItems(allItem.allList);
		}

		HttpResult httpResult = new HttpResult(isSuccess,errCode,errMsg,items);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = httpResult;
		sendUiMessage(msg);
	}

	/***************************** 请求 点击进详情 ********************************/
	@Override
	protected void openDetails(SayHiBaseListItem item){
		// A null item opens nothing.
		if(item == null){
			return;
		}
		// The cast relies on this list holding only SayHiAllListItem entries; any other subtype
		// throws ClassCastException.
		SayHiAllListItem listItem = (SayHiAllListItem)item;
		SayHiDetailsActivity.startSayHiDetails(context,listItem.avatar,listItem.nickName,listItem.age,listItem.sayHiId,"");
	}

}
