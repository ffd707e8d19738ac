/*
 * Dialog fragment that shows a chat's attachments in two swipeable tabs, one for the current
 * session and one for recent videos. showAttachments packs the target and invitation ids into the
 * arguments, onCreate copies them into fields, and the inner PageAdapter passes them to each tab
 * fragment it builds. The dialog registers itself as each fragment's listener. Fragments push
 * count changes back to the tab badges through onTabCountChanged and close the dialog through
 * onItemClicked. A tips icon opens a popup below it, and onStart sizes the window.
 */
package com.quatelin.dating.livechat.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.dialog.fragments.BaseChatAttachmentsFragment;
import com.quatelin.dating.livechat.dialog.fragments.ChatAttachmentsRecentVideoFragment;
import com.quatelin.dating.livechat.dialog.fragments.ChatAttachmentsThisSessionFragment;
import com.quatelin.livechat.LCMessageItem;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AttachmentsDialog extends DialogFragment implements ChatAttachmentsListener {

    /**
     * Static entry point; the ids travel in the arguments bundle, and the fixed tag names this
     * fragment in the manager.
     */
    public static void showAttachments(FragmentManager fm, String targetId, String invitationId){
        AttachmentsDialog dialog = new AttachmentsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(targetIdKey, targetId);
        bundle.putString(invitationIdKey, invitationId);
        dialog.setArguments(bundle);
        dialog.show(fm, "AttachmentsDialog");
    }

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private PageAdapter pageAdapter;
    private ImageView tipsIcon;
    private BubbleDialog tipsBubble;
    private PopupWindow tipsPopup;

    /**
     * Order matters: each constant's ordinal is both its page index in PageAdapter and its index
     * into the titles array.
     */
    public enum MenuTab {
        Session,        // 会话
        Recent;              // 最近视频
    }

    private static String targetIdKey = "KEY_TARGET_ID";
    private static String invitationIdKey = "KEY_INVITATION_ID";
    private String targetId;
    private String invitationId;

    /**
     * Each call builds a fresh popup and replaces tipsPopup. Its width is 86% of the screen, e.g.
     * 1080 px gives (int) 928.8 = 928.
     */
    private void showTipsPopup() {
        View tipsView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_chat_attachments_tips, null);
        ImageView closeImg = tipsView.findViewById(R.id.img_tips_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so the close button does nothing when the popup is already gone.
                if (tipsPopup != null && tipsPopup.isShowing()) {
                    tipsPopup.dismiss();
                }
            }
        });

        tipsPopup = new PopupWindow(tipsView, (int) (DisplayUtil.getScreenWidth(getActivity()) * 0.86), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets a touch outside the popup dismiss it.
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.showAsDropDown(tipsIcon);
    }

    /**
     * Called by the tab fragments. Session maps to indicator tab 0 and Recent to tab 1, matching
     * the page order, and the count appears as a numeric hint on that tab.
     */
    @Override
    public void onTabCountChanged(MenuTab tabType, int count) {
        if (tabType == MenuTab.Session) {
            tabIndicator.updateTabDiginalHint(0, true, false, count);
        } else if (tabType == MenuTab.Recent) {
            tabIndicator.updateTabDiginalHint(1, true, false, count);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both ids stay null when no arguments or keys were supplied, and the tab fragments are
        // then created with null ids.
        if(bundle!= null){
            if(bundle.containsKey(targetIdKey)){
                targetId = bundle.getString(targetIdKey);
            }

            if(bundle.containsKey(invitationIdKey)){
                invitationId = bundle.getString(invitationIdKey);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar; the window feature has to be requested before the dialog gets its
        // content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = inflater.inflate(R.layout.dialog_chat_attachments, container, false);

        tabIndicator = contentView.findViewById(R.id.tabPageIndicator);
        viewPager = contentView.findViewById(R.id.viewPagerContent);

        // The child fragment manager ties the tab fragments to this dialog. Passing this makes the
        // dialog the listener for every tab fragment.
        pageAdapter = new PageAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pageAdapter);

        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(getActivity(),10));

        tipsIcon = contentView.findViewById(R.id.img_tips);
        tipsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsPopup();
            }
        });
        ImageView closeImage = contentView.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here because the dialog window exists by onStart. The transparent background lets
        // the layout's own shape show, and the width is 90% of the screen, e.g. 1080 px gives 972.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_full)));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = getResources().getDimensionPixelSize(R.dimen.chat_att_dialog_height);
            params.width = (int) (DisplayUtil.getScreenWidth(getActivity()) * 0.9);

            window.setAttributes(params);
        }
    }

    @Override
    public void onItemClicked(LCMessageItem lcMessageItem) {
        // A null item, or a type other than photo or video, reports nothing but still closes the
        // dialog. Photos and videos each report their own event code.
        if(lcMessageItem != null){
            if(lcMessageItem.msgType == LCMessageItem.MessageType.Photo){
                AnalyticsManager.getInstance().reportEvent(
                        "livechat_window_interaction_tracking", "11131");
            }else if(lcMessageItem.msgType == LCMessageItem.MessageType.Video){
                AnalyticsManager.getInstance().reportEvent(
                        "livechat_window_interaction_tracking", "11132");
            }
        }
        dismiss();
    }


    public class PageAdapter extends FragmentPagerAdapter {
        private String[] titles = null;
        /**
         * Fragments are cached per position behind soft references. The cache can lose an entry
         * under memory pressure, and getItem then builds a new instance.
         */
        private HashMap<Integer, SoftReference<BaseChatAttachmentsFragment>> fragmentCache = null;
        private ChatAttachmentsListener listener;

        public PageAdapter(FragmentManager fm, ChatAttachmentsListener listener) {
            super(fm);
            titles = new String[]{"This Session", "Recent Videos"};
            fragmentCache = new HashMap<>();
            this.listener = listener;
        }

        private String titleOf(MenuTab tabType){
            // Falls back to an empty title when a constant has no matching entry in titles.
            return tabType.ordinal() < titles.length ? titles[tabType.ordinal()] : "";
        }

        @Override
        public int getCount() {
            // One page per MenuTab constant.
            return MenuTab.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            SoftReference<BaseChatAttachmentsFragment> ref = fragmentCache.get(position);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }

            BaseChatAttachmentsFragment fragment = null;
            // Positions other than 0 and 1 get no fragment and no listener.
            switch (position) {
                case 0: {
                    fragment = ChatAttachmentsThisSessionFragment.newInstance(targetId, invitationId);
                    break;
                }
                case 1: {
                    fragment = ChatAttachmentsRecentVideoFragment.newInstance(targetId, invitationId);
                    break;
                }
            }

            if(fragment != null) {
                fragment.setAttachmentListener(listener);
            }

            fragmentCache.put(position, new SoftReference<BaseChatAttachmentsFragment>(fragment));

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Maps the page index to its MenuTab, e.g. 1 gives Recent and so "Recent Videos";
            // out-of-range positions get an empty title.
            return position < MenuTab.values().length ? titleOf(MenuTab.values()[position]) : "";
        }
    }


}
