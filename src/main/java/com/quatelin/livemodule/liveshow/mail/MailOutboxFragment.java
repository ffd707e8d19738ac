/*
 * Outbox page of the mail list: it supplies the outgoing mail type and the empty-list text to the
 * shared list fragment, and fetches outgoing letters of every tag page by page. Each reply is
 * wrapped in an HttpResult and handed to the UI as message 1. Tapping a letter opens one of two
 * send-detail screens, chosen by whether the letter has a schedule.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.os.Bundle;
import android.os.Message;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterBoxListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailSendDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class MailOutboxFragment extends BaseMailListFragment{
	@Override
	protected MailListAdapter.MailType getMailType() {
		return MailListAdapter.MailType.Normal_Out;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setMailEmptyDesc(getResources().getString(R.string.mail_out_list_empty_desc));
	}

	@Override
	protected void requestPage(int startSize, int step) {
		super.requestPage(startSize, step);

		LiveRequestOperator.getInstance().GetLetterBoxList(RequestJniLoiLetter.LetterType.OutBox, RequestJniLoiLetter.LetterTag.All, startSize, step, new OnGetLetterBoxListCallback() {
					@Override
					public void onGetLetterBoxList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] items) {
						// A null item array becomes an empty list, so the result holds a list even
						// when the request fails.
						ArrayList<LetterOrLoiListItem> mailList = new ArrayList<LetterOrLoiListItem>();
						if (items != null) {
							mailList.addAll(Arrays.asList(items));
						}
						HttpResult result = new HttpResult(isSuccess, errCode, errMsg, mailList);

						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = result;
						// loadingMore is read when the reply arrives, not when the request was
						// made. arg1 is 1 when it is set and 0 otherwise.
						msg.arg1 = loadingMore?1:0;
						sendUiMessage(msg);
					}
				});
    }

	@Override
	protected void onMailItemClick(LetterOrLoiListItem item) {
		if(item.hasSchedule){
			ScheduleOOOMailSendDetailActivity.start(context, item.letterId);
		}else{
			MailDetailSendActivity.launch(context,item.letterId);
		}
	}

}
