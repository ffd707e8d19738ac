/*
 * Shows a received schedule mail and lets the user accept it, accept and reply, decline or pick a
 * duration. initContent reads the anchor id and read flag, then builds the accept/decline helper
 * and the read credit checker. Each onResume starts the credit check; once reading is allowed the
 * letter detail loads, and bindLetterDetail passes the anchor and invite ids to the helper for
 * later accept or decline. Any status change reloads the detail. finish always returns RESULT_OK
 * with the checker's intent.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.mail.helper.MailReadCreditChecker;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailDeclinePopWindow;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectDurationDialog;

/**
 * To show the received mail in details
 *   Extends {@link ScheduleOOOMailDetailActivity} implements its abstract methods.
 */
public class ScheduleOOOMailRecvDetailActivity extends ScheduleOOOMailDetailActivity{
	private ScheduleOOOInviteAcceptOrDeclineHelper inviteHelper;
	private MailReadCreditChecker mailViewerHelper;
	private ScheduleSelectDurationDialog durationDialog;

	private boolean hasRead;

	/**
	 * Get the duration of this mail.
	 *
	 * @return int value, default value is 30.
	 */
	private int getDuration(){
		int duration = 30;
		// A duration picked in the dialog wins over the invite's own duration: with nothing picked
		// and an invite duration of 60, this returns 60.
		if(durationItem != null){
			duration = durationItem.duration;
		}else if(scheduleInviteDetail != null){
			duration = scheduleInviteDetail.duration;
		}
		return duration;
	}

	private void initMailViewerHelper(){
		// The read flag is passed in at construction; a credit recharge closes this page, while
		// permission to read loads the letter.
		mailViewerHelper = new MailReadCreditChecker(this, anchorId, emfId, hasRead) {
			@Override
			public void onCreditRecharged() {
				super.onCreditRecharged();
				ScheduleOOOMailRecvDetailActivity.this.finish();
			}

			@Override
			public void onReadAllowed() {
				super.onReadAllowed();
				loadLetterDetail();
			}
		};
	}

	private void initInviteHelper(){
		// The helper is created only once and reloads the letter detail whenever the invite status
		// changes.
		if(inviteHelper == null){
			inviteHelper = new ScheduleOOOInviteAcceptOrDeclineHelper(this, new ScheduleOOOInviteAcceptOrDeclineHelper.OnAcceptOrDeclineListener() {
				@Override
				public void onStatusChanged() {
					loadLetterDetail();
				}
			});
		}
	}

	private void showDurationPicker(){
		// The dialog is built and its data loaded only on first use, then reused; a picked item is
		// kept in durationItem so getDuration and later accepts use it.
		if(durationDialog == null){
			durationDialog = new ScheduleSelectDurationDialog(activity) {
				@Override
				public void onValueSelect(int pos, LSScheduleDurationItem bean) {
					durationItem = bean;
					showDurationOptions(bean);
				}

				@Override
				public void onDefaultData(LSScheduleDurationItem bean) {}
			};
			durationDialog.loadData();
		}
		durationDialog.show();
	}

	/**
	 * @param emfId the ID of the mail
	 * @param anchorId anchor ID
	 * @param hasRead whether the mail has read while initialize the data
	 * @param reqCode request code to start activity result
	 */
	public static void start(Activity activity,
							 String emfId,
							 String anchorId,
							 boolean hasRead,
							 int reqCode){
		Intent i = new Intent(activity, ScheduleOOOMailRecvDetailActivity.class);
		i.putExtra("emf_id", emfId);
		i.putExtra("anchor_id", anchorId);
		i.putExtra("hasRead", hasRead);
		// The page is started for a result, so the caller receives the intent that finish sets.
		activity.startActivityForResult(i, reqCode);
	}

	@Override
	protected void initContent() {
		super.initContent();
		Intent intent = getIntent();
		anchorId = intent.getStringExtra("anchor_id");
		hasRead = intent.getBooleanExtra("hasRead", false);

		// Both helpers are created here, before onResume calls startCheck on the checker.
		initInviteHelper();
		initMailViewerHelper();
	}

	@Override
	protected MailViewerWithTopActivity.MailDetailType getMailDetailType() {
		return MailViewerWithTopActivity.MailDetailType.RECEIVE;
	}

	@Override
	public void finish() {
		// tell the result to the starting activity to update the views.
		Intent intent = mailViewerHelper.buildResultIntent();
		// RESULT_OK is set on every finish, including the one triggered by a credit recharge.
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void updateActionButtons() {
		// Of the action views only the bottom tip stays visible.
		bottomTipView.setVisibility(View.VISIBLE);
		selectTimeInput.setVisibility(View.GONE);
		acceptOrDeclineLayout.setVisibility(View.GONE);
		replyMailButton.setVisibility(View.GONE);
		// hide the cancel icon
		cancelIcon.setVisibility(View.GONE);
	}

	@Override
	protected void bindLetterDetail(LetterDetailItem detailItem) {
		super.bindLetterDetail(detailItem);

		// set the property for the decline use.
		inviteHelper.setAnchorId(anchorId);
		inviteHelper.setAnchorName(anchorNickName);
		inviteHelper.setAnchorUrl(anchorAvatar);
		// Invite id and ref id are set only when the letter carries invite details; otherwise the
		// helper keeps its earlier values.
		if(scheduleInviteDetail != null){
			// set the property for the decline use.
			inviteHelper.setInviteId(scheduleInviteDetail.scheduleId);
			inviteHelper.setRefId(scheduleInviteDetail.refId);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("info", "--------onActivityResult----------");
		// The base result handling runs first, then the result goes to the credit checker.
		mailViewerHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == R.id.btn_reply_mail){
			// reply this mail
			inviteHelper.openSendMail();
		}
		else if(id == R.id.v_select_time){
			// show duration picker
			showDurationPicker();
		}
		else if(id == R.id.btn_accept){
			// accept the invite only
			inviteHelper.acceptInvite(getDuration(),
					ScheduleOOOInviteAcceptOrDeclineHelper.InviteAcceptOrDeclineType.ACCEPT_ONLY);
		}
		else if(id == R.id.btn_accept_and_send_mail){
			// accept the invite and send a mail after that
			inviteHelper.acceptInvite(getDuration(),
					ScheduleOOOInviteAcceptOrDeclineHelper.InviteAcceptOrDeclineType.ACCEPT_AND_SEND_MAIL);
		}
		else if(id == R.id.btn_other_option){
			// show the decline options
			inviteHelper.showDeclinePopWindow(otherOptionText,
					ScheduleOOODetailDeclinePopWindow.UIType.MAIL);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog exists only if the picker was opened, so it is checked for null before being
		// destroyed and cleared.
		if(durationDialog != null){
			durationDialog.destroy();
			durationDialog = null;
		}

		if(inviteHelper != null) {
			inviteHelper.cancelPendingMessages();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, including the first.
		mailViewerHelper.startCheck();
	}

}
