package com.quatelin.livemodule.liveshow.sayhi;

import android.os.Message;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetResponseSayHiListCallback;
import com.quatelin.livemodule.httprequest.item.SayHiBaseListItem;
import com.quatelin.livemodule.httprequest.item.SayHiResponseListInfoItem;
import com.quatelin.livemodule.httprequest.item.SayHiResponseListItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.sayhi.view.SayHiListEmptyView;

import java.util.List;

/**
 * The broadcasters' replies to the member's say hi; the listener hears how many there are.
 */
public class SayHiListResponseFragment extends SayHiBaseListFragment implements OnGetResponseSayHiListCallback {

	public interface OnResponseCountChangeListener {
		void onResponseCountChanged(int responseCount);
	}

	private OnResponseCountChangeListener responseCountListener;

	public void setResponseCountListener(OnResponseCountChangeListener listener) {
		this.responseCountListener = listener;
	}

	@Override
	protected SayHiListEmptyView.EmptyViewType getEmptyViewType() {
		return SayHiListEmptyView.EmptyViewType.VIEW_RESPONSE;
	}

	@Override
	protected void onListRefreshed() {
		if (responseCountListener != null) {
			responseCountListener.onResponseCountChanged(getTotalCount());
		}
	}

	@Override
	protected void onItemClick(SayHiBaseListItem item, int position) {
		openDetails(item);
	}

	@Override
	protected void requestList(boolean isNeedClear, int startIndex) {
		LiveRequestOperator.getInstance().GetResponseSayHiList(startIndex, 50, this);
	}

	@Override
	public void onGetResponseSayHiList(boolean isSuccess, int errCode, String errMsg, SayHiResponseListInfoItem responseItem) {
		List<SayHiBaseListItem> items = null;
		if (responseItem != null) {
			setTotalCount(responseItem.totalCount);
			items = toBaseListItems(responseItem.responseList);
		}
		Message msg = Message.obtain();
		msg.what = MSG_LIST_LOADED;
		msg.obj = new HttpResult(isSuccess, errCode, errMsg, items);
		sendUiMessage(msg);
	}

	@Override
	protected void openDetails(SayHiBaseListItem item) {
		if (item == null) {
			return;
		}
		SayHiResponseListItem listItem = (SayHiResponseListItem) item;
		SayHiDetailsActivity.startSayHiDetails(context, listItem.avatar, listItem.nickName, listItem.age,
				listItem.sayHiId, listItem.responseId);
	}
}
