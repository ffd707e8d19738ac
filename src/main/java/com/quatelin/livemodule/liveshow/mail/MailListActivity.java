/*
 * Hosts the mail home screen and switches its list between an inbox and an outbox fragment. After
 * the layout is inflated, onContentInflated finds the title and tariff views, fills the
 * read-tariff tip from the local config, wires the dropdown menu and calls switchFragment to show
 * the current box. The dropdown changes menuType and calls switchFragment again only when the
 * other box is chosen. Fragments are created on first use and reused afterwards. onActivityResult
 * takes the mail id returned by a detail screen started with REQUEST_MAIL_DETAIL and asks the
 * inbox fragment to mark it read.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * 邮件-主页-收件箱/发件箱
 */
public class MailListActivity extends BaseActionBarFragmentActivity {

    /**
     * MailInboxFragment starts detail screens with this code, and onActivityResult matches on it.
     */
    public static final int REQUEST_MAIL_DETAIL = 1001;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MailListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts as Inbox, so the first switchFragment call shows the inbox.
     */
    private MenuType menuType = MenuType.Inbox; // Inbox: 0; OutBox: 1,
    /**
     * Both stay null until their box is first shown, then the same instance is reused on every
     * switch back.
     */
    private MailInboxFragment inboxFragment;
    private MailOutboxFragment outboxFragment;

    public enum MenuType {
        Inbox,
        OutBox
    }

    private TextView mailTypeText; // title: Inbox/Outbox

    private View tariffContainer; // 计费提醒父容器

    /**
     * Builds the inbox/outbox dropdown as a bubble dialog anchored to the clicked view. Only the
     * current box keeps its check mark.
     */
    private void showMenu(View view) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_mail_type_menu, null);
        RelativeLayout inboxItem = menuView.findViewById(R.id.rlInbox);
        RelativeLayout outboxItem = menuView.findViewById(R.id.rlOutbox);
        if (menuType == MenuType.Inbox) {
            menuView.findViewById(R.id.ivOutboxSelect).setVisibility(View.GONE);
        } else {
            menuView.findViewById(R.id.ivInboxSelect).setVisibility(View.GONE);
        }

        BubbleLayout bubbleLayout = new BubbleLayout(this);
        // Look length and width are both set to zero on the bubble layout.
        bubbleLayout.setLookLength(Util.dpToPx(this, 0));
        bubbleLayout.setLookWidth(Util.dpToPx(this, 0));

        final BubbleDialog bubbleDialog = new BubbleDialog(this);
        // The dialog is 168dp wide with wrapped height, placed below the clicked view and shifted
        // up 3dp by the negative offset.
        bubbleDialog.addContentView(menuView).setClickedView(view)
                .setLayout(DisplayUtil.dip2px(activity, 168), ViewGroup.LayoutParams.WRAP_CONTENT, 0)
                .setPosition(BubbleDialog.Position.BOTTOM).setTransParentBackground()
                .setBubbleLayout(bubbleLayout).setOffsetY(Util.dpToPx(this, 3) * -1).calBar(true);
        bubbleDialog.show();

        inboxItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog always closes, but the fragment is swapped only when the choice
                // differs, so picking the current box does nothing else.
                bubbleDialog.dismiss();
                if (menuType != MenuType.Inbox) {
                    menuType = MenuType.Inbox;
                    switchFragment();
                }
            }
        });

        outboxItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bubbleDialog.dismiss();
                if (menuType != MenuType.OutBox) {
                    menuType = MenuType.OutBox;
                    switchFragment();
                }
            }
        });
    }

    /**
     * Replaces the content of flMailList with the fragment for menuType and sets the matching
     * title. commitAllowingStateLoss lets the commit go through even after the activity's state
     * has been saved; in that case the change may be lost on restore.
     */
    private void switchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (menuType == MenuType.Inbox) {
            mailTypeText.setText(R.string.mail_inbox_title);
            if (inboxFragment == null) {
                inboxFragment = new MailInboxFragment();
            }
            ft.replace(R.id.flMailList, inboxFragment);
        } else {
            mailTypeText.setText(R.string.mail_outbox_title);
            if (outboxFragment == null) {
                outboxFragment = new MailOutboxFragment();
            }
            ft.replace(R.id.flMailList, outboxFragment);
        }
        ft.commitAllowingStateLoss();

        // 收件箱才显示计费提醒
        if (menuType == MenuType.Inbox) {
            // The read-tariff tip applies only to the inbox, so it is hidden for the outbox.
            tariffContainer.setVisibility(View.VISIBLE);
        } else {
            tariffContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();

        setTitleWithColor(getString(R.string.mail_normal_title), R.color.black);
        // mailTypeText and tariffContainer must be looked up before switchFragment runs, because it
        // writes to both.
        mailTypeText = (TextView)findViewById(R.id.tvMailType);

        tariffContainer = findViewById(R.id.tariffContainer);

        // 读邮件计费提示
        ConfigItem configItem = LoginManager.getInstance().getLocalConfigItem();
        // The tip text is set only when the config, its tariff and its read base all exist;
        // otherwise the layout's own text stays.
        if (configItem != null && configItem.mailTariff != null && configItem.mailTariff.mailReadBase != null) {
            String tipsStr = getString(R.string.mail_read_tariff_tips, ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.stampPrice), ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.creditPrice));
            TextView tvTips = findViewById(R.id.tvTariffTips);
            tvTips.setText(tipsStr);
        }

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.llMenu);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(menuLayout);
            }
        });

        // Runs last because it writes to mailTypeText and tariffContainer, both looked up above.
        switchFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from a detail screen started with REQUEST_MAIL_DETAIL are handled.
        if (requestCode == REQUEST_MAIL_DETAIL && RESULT_OK == resultCode) {
            if (null != data) {
                // Stays empty when the result has no "mailId" extra, and then nothing is marked.
                String mailId = "";
                Bundle bundle = data.getExtras();
                if (null != bundle && bundle.containsKey("mailId")) {
                    mailId = bundle.getString("mailId");
                }
                if (!TextUtils.isEmpty(mailId)) { // 设置邮件已读
                    // The inbox fragment is marked even while the outbox is shown, as long as the
                    // inbox has been created once.
                    if (inboxFragment != null) {
                        inboxFragment.markMailAsRead(mailId);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here; the view lookups in onContentInflated depend on it.
        inflateContent(R.layout.activity_live_mail_list);
    }

}
