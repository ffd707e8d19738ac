/*
 * Tab fragment that lists recent video attachments for one chat target and invitation. newInstance
 * stores both ids in the arguments. handlerBundleData reads them back, and initData builds the
 * adapter over an empty list before asking ChatMessageCache for the videos. The async result
 * refills that same list, reports the count for the Recent tab when there are items, and toggles
 * the empty view.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.livechat.dialog.AttachmentsDialog;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.request.item.LoginItem;

import app.chat.cache.ChatMessageCache;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatAttachmentsRecentVideoFragment extends BaseChatAttachmentsFragment {

    /**
     * The same key strings are used for writing in newInstance and for reading in
     * handlerBundleData.
     */
    private static String targetIdKey = "KEY_TARGET_ID";
    private static String invitationIdKey = "KEY_INVITATION_ID";

    private String targetId;
    private String invitationId;
    private List<LCMessageItem> messages;

    public static ChatAttachmentsRecentVideoFragment newInstance(String targetId, String invitationId) {
        ChatAttachmentsRecentVideoFragment fragment = new ChatAttachmentsRecentVideoFragment();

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
    protected void initData() {
        super.initData();

        // The adapter keeps this list, so the load callback must fill it in place and not replace
        // it.
        messages = new ArrayList<>();
        adapter = new ChatAttachmentsAdapter(getActivity(), targetId, messages);
        // Copies the listener that is current at this moment into the adapter.
        adapter.setAttachmentListener(listener);
        recyclerView.setAdapter(adapter);

        loadRecentVideos();
    }

    private void loadRecentVideos() {
        // Loading needs the session and user ids of the logged-in user. Without a login item
        // nothing is requested, and the loading and empty views keep their previous state.
        LoginItem user = LoginManager.getInstance().getLoginInfo().item;
        if (user != null) {
            emptyLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            ChatMessageCache.peekInstance().loadRecentVideos(user.sessionid, user.manid, targetId, invitationId, new Consumer<List<LCMessageItem>>() {
                @Override
                public void accept(List<LCMessageItem> lcMessageItems) throws Exception {
                    // Clearing first means a reload replaces the list and never appends
                    // duplicates.
                    messages.clear();
                    if (null != lcMessageItems) {
                        if (lcMessageItems.size() > 0) {
                            messages.addAll(lcMessageItems);
                            // The count is reported only for a non-empty result; for example, 5
                            // videos report 5 to the Recent tab, while an empty or null result
                            // only shows the empty layout.
                            if (null != listener) {
                                listener.onTabCountChanged(AttachmentsDialog.MenuTab.Recent, lcMessageItems.size());
                            }

                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs on every outcome so the spinner is always hidden once a result arrives.
                    loadingBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
