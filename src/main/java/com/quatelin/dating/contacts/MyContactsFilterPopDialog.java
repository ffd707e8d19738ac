package com.quatelin.dating.contacts;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.SayHiFilterItemView;

/**
 * The sort popup of the contacts: latest contacted, online or favorites first. The owner subclasses
 * it and handles the chosen order in onOrderTypeSelected.
 */
public abstract class MyContactsFilterPopDialog extends BubbleDialog implements View.OnClickListener {

    public enum OrderType {
        Contacted,
        Online,
        Fav
    }

    private final SayHiFilterItemView contactedView;
    private final SayHiFilterItemView onlineView;
    private final SayHiFilterItemView favView;

    public MyContactsFilterPopDialog(Context context) {
        super(context);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        int minWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_size_180dp);
        contactedView = createItem(context, contentView, R.string.latest_first, R.drawable.ic_filter_online, minWidth);
        onlineView = createItem(context, contentView, R.string.online_first, R.drawable.ic_filter_online_first, minWidth);
        favView = createItem(context, contentView, R.string.fav_first, R.drawable.ic_filter_online, minWidth);

        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setLookLength(Util.dpToPx(context, 8));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 10));
        bubbleLayout.setBubblePadding(0);
        bubbleLayout.setBubbleRadius(context.getResources().getDimensionPixelSize(R.dimen.say_hi_pop_dialog_radius));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));
        setTransParentBackground();
        setPosition(Position.BOTTOM, Position.TOP);
        setBubbleLayout(bubbleLayout);
        setBubbleContentView(contentView);
    }

    private SayHiFilterItemView createItem(Context context, LinearLayout parent, int nameRes, int iconRes, int minWidth) {
        SayHiFilterItemView item = new SayHiFilterItemView(context);
        item.setName(nameRes);
        item.setIcon(iconRes);
        item.setMinWidth(minWidth);
        item.setOnClickListener(this);
        parent.addView(item);
        return item;
    }

    /**
     * Marks the order shown, the others cleared.
     */
    public void setSelectedOrderType(OrderType orderType) {
        contactedView.setSelectState(orderType == OrderType.Contacted);
        onlineView.setSelectState(orderType == OrderType.Online);
        // The last item has the popup's rounded bottom.
        favView.updateSelectState(orderType == OrderType.Fav, true);
    }

    /**
     * 用户点击排序后回调
     */
    public abstract void onOrderTypeSelected(OrderType type);

    @Override
    public void onClick(View view) {
        OrderType type;
        if (view == onlineView) {
            type = OrderType.Online;
        } else if (view == favView) {
            type = OrderType.Fav;
        } else {
            type = OrderType.Contacted;
        }
        setSelectedOrderType(type);
        onOrderTypeSelected(type);
        dismiss();
    }
}
