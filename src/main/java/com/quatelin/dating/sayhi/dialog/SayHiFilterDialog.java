/*
 * Bubble popup that offers three sort orders for the say-hi list: unread first, latest first and
 * replied first. The constructor inflates the three option rows, labels them, wires their clicks
 * to this dialog, and wraps them in a white bubble with a pointer. Both selectOrder and onClick
 * first clear every row through resetFilters and then mark one. onClick also reports the choice
 * through onOrderSelected and then dismisses. The latest row's update call receives a flag that
 * depends on whether the replied row is GONE, so setRepliedVisible should be called before a
 * selection is shown.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.SayHiFilterItemView;
import com.quatelin.request.RequestJniSayHi;

/**
 * SayHi过滤弹窗
 *
 */
public abstract class SayHiFilterDialog extends BubbleDialog implements View.OnClickListener {

    private SayHiFilterItemView unreadView;
    private SayHiFilterItemView latestView;
    private SayHiFilterItemView repliedView;

    public SayHiFilterDialog(Context context){
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_say_hi_list_filter, null);
        unreadView = contentView.findViewById(R.id.view_unread);
        latestView = contentView.findViewById(R.id.view_latest);
        repliedView = contentView.findViewById(R.id.view_replied);
        unreadView.setOnClickListener(this);
        latestView.setOnClickListener(this);
        repliedView.setOnClickListener(this);

        unreadView.setName(R.string.unread_first);
        unreadView.setIcon(R.drawable.ic_say_hi_filter_unread);
        latestView.setName(R.string.latest_first);
        latestView.setIcon(R.drawable.ic_filter_online);
        repliedView.setName(R.string.replied_first);
        repliedView.setIcon(R.drawable.ic_say_hi_filter_replied);

        BubbleLayout bubbleLayout = new BubbleLayout(context);
        // The bubble pointer is 8dp long and 10dp wide, converted to pixels.
        bubbleLayout.setLookLength(Util.dpToPx(context, 8));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 10));
        bubbleLayout.setBubblePadding(0);
        bubbleLayout.setBubbleRadius(context.getResources().getDimensionPixelSize(R.dimen.say_hi_pop_dialog_radius));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));
        // The transparent background leaves only the white bubble visible.
        setTransParentBackground();
        setPosition(Position.BOTTOM, Position.TOP);
        setBubbleLayout(bubbleLayout);
        setBubbleContentView(contentView);
    }

    /**
     * 重置选项
     */
    private void resetFilters(){
        unreadView.setSelectState(false);
        // Resetting uses the same second-argument rule as selecting: it is always true for the
        // replied row and true for the latest row only when replied is GONE.
        latestView.updateSelectState(false, repliedView.getVisibility() == View.GONE);
        repliedView.updateSelectState(false, true);
    }

    /**
     * 选中排序
     * @param type
     */
    public void selectOrder(RequestJniSayHi.SayHiResponseOrderType type) {
        resetFilters();
        // Any order type other than the three listed here leaves every row deselected after the
        // reset.
        switch (type){
            case UnRead:
                unreadView.setSelectState(true);
                break;
            case Latest:
                latestView.updateSelectState(true, repliedView.getVisibility() == View.GONE);
                break;
            case Replied:
                repliedView.updateSelectState(true, true);
                break;
        }
    }

    /**
     * 设置Replied Tab是否可见
     */
    public void setRepliedVisible(boolean visible) {
        // Hiding the replied row changes the flag that the latest row receives on its next reset
        // or selection.
        repliedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Clearing first ensures only the tapped row ends up selected.
        resetFilters();
        if (viewId == R.id.view_unread){
            unreadView.setSelectState(true);
            onOrderSelected(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }else if(viewId == R.id.view_latest){
            latestView.updateSelectState(true, repliedView.getVisibility() == View.GONE);
            onOrderSelected(RequestJniSayHi.SayHiResponseOrderType.Latest);
        }else if(viewId == R.id.view_replied){
            repliedView.updateSelectState(true, true);
            onOrderSelected(RequestJniSayHi.SayHiResponseOrderType.Replied);
        }
        // The dialog closes on every click, after the order callback has run.
        dismiss();
    }

    /**
     * 选项被选中
     * @param orderType
     */
    public abstract void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType orderType);
}
