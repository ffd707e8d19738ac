/*
 * Shows a mail the user sent, reusing the shared detail screen with the SEND detail type. The
 * detail loads right after the base content setup, with no read check, and every action view is
 * hidden.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;

/**
 * To show the sent mail in details
 *   Extends {@link ScheduleOOOMailDetailActivity} implements its abstract methods.
 */
public class ScheduleOOOMailSendDetailActivity extends ScheduleOOOMailDetailActivity {

	/**
	 * Only the mail id is passed; no result is requested from this page.
	 */
	public static void start(Context context, String emfId) {
		Intent i = new Intent(context, ScheduleOOOMailSendDetailActivity.class);
		i.putExtra("emf_id", emfId);
		context.startActivity(i);
	}

	@Override
	protected void initContent() {
		super.initContent();
		// Loads the letter as soon as the base content is set up, since a sent mail needs no read
		// check.
		loadLetterDetail();
	}

	@Override
	protected MailViewerWithTopActivity.MailDetailType getMailDetailType() {
		return MailViewerWithTopActivity.MailDetailType.SEND;
	}

	@Override
	protected void updateActionButtons() {
		// hide select time view and the buttons
		selectTimeInput.setVisibility(View.GONE);
		// Bottom tip, accept or decline layout and reply button are all hidden, so this page has
		// no actions.
		bottomTipView.setVisibility(View.GONE);
		acceptOrDeclineLayout.setVisibility(View.GONE);
		replyMailButton.setVisibility(View.GONE);
		// hide the cancel icon
		cancelIcon.setVisibility(View.GONE);
	}

	@Override
	protected void bindLetterDetail(LetterDetailItem detailItem) {
		super.bindLetterDetail(detailItem);

	}
}
