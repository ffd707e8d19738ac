/*
 * Tab fragment that lists the attachments of the current chat session with one target. It takes
 * the target and invitation ids through the arguments, swaps in session-specific empty text,
 * builds the adapter over an empty list and loads messages from ChatMessageCache. The async result
 * refills that list, reports the count for the Session tab when there are items, and shows the
 * empty view otherwise.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.dialog.AttachmentsDialog;
import com.quatelin.livechat.LCMessageItem;

import app.chat.cache.ChatMessageCache;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatAttachmentsThisSessionFragment extends BaseChatAttachmentsFragment {

    /**
     * Same key strings as the recent-video tab, used here only within this class.
     */
    private static String targetIdKey = "KEY_TARGET_ID";
    private static String invitationIdKey = "KEY_INVITATION_ID";

    private String targetId;
    private String invitationId;

    private List<LCMessageItem> messages;

    public static ChatAttachmentsThisSessionFragment newInstance(String targetId, String invitationId) {
        ChatAttachmentsThisSessionFragment fragment = new ChatAttachmentsThisSessionFragment();

        Bundle bundle = new Bundle();
        bundle.putString(targetIdKey, targetId);
        bundle.putString(invitationIdKey, invitationId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        // An id stays null if the bundle or its key is missing.
        if (bundle != null) {
            if (bundle.containsKey(targetIdKey)) {
                targetId = bundle.getString(targetIdKey);
            }

            if (bundle.containsKey(invitationIdKey)) {
                invitationId = bundle.getString(invitationIdKey);
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // emptyText is bound in the base initView, so this must come after the super call.
        emptyText.setText(R.string.livechat_attachments_session_att_empty);
    }

    @Override
    protected void initData() {
        super.initData();

        // The adapter keeps this list, so the load callback fills it in place.
        messages = new ArrayList<>();
        adapter = new ChatAttachmentsAdapter(getActivity(), targetId, messages);
        adapter.setAttachmentListener(listener);
        recyclerView.setAdapter(adapter);

        loadSessionVideos();
    }

    /**
     * Unlike the recent-video tab there is no login check; loading always starts and the empty
     * view is hidden until a result arrives.
     */
    private void loadSessionVideos() {
        emptyLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        ChatMessageCache.peekInstance().loadMessages(targetId, invitationId, new Consumer<List<LCMessageItem>>() {
            @Override
            public void accept(List<LCMessageItem> lcMessageItems) throws Exception {
                // Clearing first means a reload replaces the list and never appends duplicates.
                messages.clear();
                if (null != lcMessageItems) {
                    if (lcMessageItems.size() > 0) {
                        messages.addAll(lcMessageItems);
                        // The count is reported only for a non-empty result; for example, 2 items
                        // report 2 to the Session tab.
                        if (null != listener) {
                            listener.onTabCountChanged(AttachmentsDialog.MenuTab.Session, lcMessageItems.size());
                        }

                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // Runs on every outcome so the spinner is always hidden and the grid redraws from
                // the refilled list.
                loadingBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
