/*
 * Popup bubble with reply, delete and forward actions for an inbox mail. The constructor inflates
 * the rows, routes their clicks to this dialog and styles a white rounded bubble placed below its
 * anchor. Subclasses supply what each action does.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;

public abstract class InboxMoreDialog extends BubbleDialog implements View.OnClickListener {

    private TextView replyView;
    private TextView deleteView;
    private TextView forwardView;

    public InboxMoreDialog(Context context) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_emf_inbox_more, null);
        replyView = (TextView) content.findViewById(R.id.tv_reply);
        deleteView = (TextView) content.findViewById(R.id.tv_delete);
        forwardView = (TextView) content.findViewById(R.id.tv_forward);
        replyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        forwardView.setOnClickListener(this);

        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setLookLength(Util.dpToPx(context, 8));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 16));
        bubbleLayout.setBubblePadding(6);
        bubbleLayout.setBubbleRadius(Util.dpToPx(context, 6));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));
        setTransParentBackground();
        setPosition(Position.BOTTOM);
        setBubbleLayout(bubbleLayout);
        setBubbleContentView(content);
    }

    /**
     * GONE removes the forward row's space, so the bubble shrinks to the remaining rows.
     */
    public void setForwardVisible(boolean visible) {
        forwardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closes the bubble before dispatching, so no hook has to dismiss it and nothing a hook
        // opens appears under the popup. A click from any other id only closes it.
        dismiss();
        if (id == R.id.tv_reply) {
            onReplyClick();
        } else if (id == R.id.tv_delete) {
            onDeleteClick();
        } else if (id == R.id.tv_forward) {
            onForwardClick();
        }
    }

    /**
     * Subclass hooks, one per row; each runs once per tap, after the bubble is dismissed.
     */
    public abstract void onReplyClick();

    public abstract void onDeleteClick();

    public abstract void onForwardClick();
}
