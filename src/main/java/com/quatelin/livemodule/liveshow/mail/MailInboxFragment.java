/*
 * Inbox tab of the mail list, on top of BaseMailListFragment. requestPage fetches one page of
 * inbox letters with every tag and posts the result to the base class as message code 1, with arg1
 * marking a load-more page. Tapping an unread mail, while the user has not turned off
 * confirmation, first shows a dialog quoting the read price. Otherwise it opens the schedule
 * detail screen when the mail has a schedule and the regular one if not. Both are started with
 * MailListActivity.REQUEST_MAIL_DETAIL so the activity can mark the mail read when it returns.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterBoxListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.SayHiPreferences;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailRecvDetailActivity;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MailInboxFragment extends BaseMailListFragment {
    @Override
    protected MailListAdapter.MailType getMailType() {
        return MailListAdapter.MailType.Normal_In;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMailEmptyDesc(getResources().getString(R.string.mail_receive_list_empty_desc));
        // Only the inbox turns on the tariff header in the base list.
        enableTariffHeader();
    }

    @Override
    protected void requestPage(int start, int pageSize) {
        // The base request logic runs first. loadingMore is read later inside the callback, so
        // arg1 reflects its value when the response arrives, not when the request was sent.
        super.requestPage(start, pageSize);

        LiveRequestOperator.getInstance().GetLetterBoxList(
                RequestJniLoiLetter.LetterType.Inbox,
                RequestJniLoiLetter.LetterTag.All,
                start,
                pageSize,
                new OnGetLetterBoxListCallback() {
                    @Override
                    public void onGetLetterBoxList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] list) {
                        List<LetterOrLoiListItem> mList = new ArrayList<>();
                        // A null array becomes an empty list, so the handler always receives a
                        // list, even on failure.
                        if (null != list) {
                            mList.addAll(Arrays.asList(list));
                        }
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, mList);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = result;
                        message.arg1 = loadingMore ? 1 : 0;
                        sendUiMessage(message);
                    }
                }
        );
    }

    @Override
    protected void onMailItemClick(LetterOrLoiListItem item) {
        // The dialog appears only for unread mails while the confirmation preference is unset;
        // read mails and users who chose not to be asked again open the detail directly.
        if (!new SayHiPreferences(activity).isMailReadConfirm() && !item.hasRead) {
            showReadConfirmDialog(item);
        } else {
            if (item.hasSchedule) {
                ScheduleOOOMailRecvDetailActivity.start(activity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
            } else {
                MailDetailRecvActivity.start(activity, item.letterId, item.oppAnchor.anchorId, item.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
            }
        }
    }

    /**
     * 确认阅读弹框
     */
    private void showReadConfirmDialog(LetterOrLoiListItem item0) {
        // The first button opens the mail once and leaves the preference unset, so the dialog
        // appears again next time. The second opens it and saves the preference so later unread
        // mails skip the dialog. The third only closes the dialog.
        ThreeBtnsDialog threeBtnsDialog = new ThreeBtnsDialog(getActivity(), new ThreeBtnsDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                if (item0.hasSchedule) {
                    ScheduleOOOMailRecvDetailActivity.start(activity, item0.letterId, item0.oppAnchor.anchorId, item0.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                } else {
                    MailDetailRecvActivity.start(activity, item0.letterId, item0.oppAnchor.anchorId, item0.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                }
            }

            @Override
            public void OnSecondButtonClick(View v) {
                if (item0.hasSchedule) {
                    ScheduleOOOMailRecvDetailActivity.start(activity, item0.letterId, item0.oppAnchor.anchorId, item0.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                } else {
                    MailDetailRecvActivity.start(activity, item0.letterId, item0.oppAnchor.anchorId, item0.hasRead, MailListActivity.REQUEST_MAIL_DETAIL);
                }
                new SayHiPreferences(activity).setMailReadConfirm(true);
            }

            @Override
            public void OnThirdButtonClick(View v) {
            }
        });
        // Fallback prices are used whenever the local config, its mail tariff or its read base is
        // missing.
        double stampPrice = 1.0;
        double creditPrice = 0.8;
        ConfigItem configItem = LoginManager.getInstance().getLocalConfigItem();
        if (null != configItem && null != configItem.mailTariff && null != configItem.mailTariff.mailReadBase) {
            creditPrice = configItem.mailTariff.mailReadBase.creditPrice;
            stampPrice = configItem.mailTariff.mailReadBase.stampPrice;
        }
        // Stamp price fills the first placeholder and credit price the second, each formatted by
        // formatCoinValueNoZero.
        String tips = getString(R.string.mail_read_confirm_tips, ApplicationSettingUtil.formatCoinValueNoZero(stampPrice), ApplicationSettingUtil.formatCoinValueNoZero(creditPrice));
        threeBtnsDialog.hideImageView();
        // Title and image are cleared so only the price message shows.
        threeBtnsDialog.setTitle("");
        threeBtnsDialog.setMessage(tips);
        // The OK label is upper-cased; the other two labels are used as stored.
        threeBtnsDialog.setFirstButtonText(getResources().getString(R.string.common_btn_ok).toUpperCase());
        threeBtnsDialog.setSecondButtonText(getResources().getString(R.string.Dont_Ask_Again));
        threeBtnsDialog.setThirdButtonText(getResources().getString(R.string.common_btn_cancel));
        threeBtnsDialog.show();
    }
}
