/*
 * Shared base for the attachment tab fragments. initView sets up a four-column vertical grid, the
 * loading bar and the empty-state views. Subclasses then create the adapter, attach it to the grid
 * and load their own items.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.dialog.ChatAttachmentsListener;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.view.MaterialProgressBar;

/**
 * The adapter field is left for subclasses to create.
 */
public class BaseChatAttachmentsFragment  extends BaseFragment {
    protected RecyclerView recyclerView;
    protected MaterialProgressBar loadingBar;
    protected LinearLayout emptyLayout;
    protected TextView emptyText;
    protected ChatAttachmentsAdapter adapter;

    /**
     * The subclasses copy this reference into their adapter when they build it, so calling
     * setAttachmentListener after the adapter exists does not reach that adapter.
     */
    protected ChatAttachmentsListener listener;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Four columns per row; the spacing decoration below receives 15dp and 10dp as its two
        // gaps.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView = rootView.findViewById(R.id.rcv_attachments);
        recyclerView.setLayoutManager(layoutManager);
        int space = DisplayUtil.dip2px(mContext, 10f);
        int rightSpac = DisplayUtil.dip2px(mContext, 15f);
        SpacingDecoration decoration = new SpacingDecoration(rightSpac, space, true);
        recyclerView.addItemDecoration(decoration);

        loadingBar = rootView.findViewById(R.id.pbLoading);
        emptyLayout = rootView.findViewById(R.id.llEmpty);
        emptyText = rootView.findViewById(R.id.txt_empty);
    }

    public void setAttachmentListener(ChatAttachmentsListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_livechat_attachments_view;
    }
}
