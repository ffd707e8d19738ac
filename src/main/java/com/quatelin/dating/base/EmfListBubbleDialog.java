/*
 * Bubble popup holding two tappable text labels in the dialog_emf_list_pop layout. It is drawn as
 * a grey rounded bubble with a pointer and positioned via setPosition(TOP, BOTTOM) below the
 * action-bar spacing. Subclasses supply the label texts and the two click actions.
 */
package com.quatelin.dating.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;

public abstract class EmfListBubbleDialog extends BubbleDialog implements View.OnClickListener {

    private TextView leftView;

    private TextView rightView;

    public EmfListBubbleDialog(Context context) {
        super(context);

        // Inflated without a parent. The view becomes the bubble's content through
        // setBubbleContentView.
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_emf_list_pop, null);
        leftView = (TextView) parent.findViewById(R.id.tv_left);
        rightView = (TextView) parent.findViewById(R.id.tv_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // Pointer length 6dp, pointer width 8dp and corner radius 6dp, each converted to pixels,
        // with no inner padding.
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setBubblePadding(0);
        bubbleLayout.setLookLength(Util.dpToPx(context, 6));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 8));
        bubbleLayout.setBubbleRadius(Util.dpToPx(context, 6));
        bubbleLayout.setBubbleColor(Color.parseColor("#6b6b6b"));

        setBubbleContentView(parent);
        setBubbleLayout(bubbleLayout);
        setTransParentBackground();
        setRootViewTopSpacing(context.getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        setPosition(Position.TOP, Position.BOTTOM);
    }

    public void setLeftText( String val){
        leftView.setText(val);
    }

    public void setRightText( String val){
        rightView.setText(val);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The popup is dismissed for every click before the matching callback runs, including
        // clicks whose id matches neither label.
        dismiss();
        if( id == R.id.tv_left){
            onLeftClick();
        }else if( id == R.id.tv_right){
            onRightClick();
        }
    }

    public abstract void onLeftClick();

    public abstract void onRightClick();

}
