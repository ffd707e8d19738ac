/*
 * Shows a bubble pop-up with two sort choices, favorite-first and online-first, and reports the
 * chosen one through the abstract onOrderSelected. The constructor inflates both rows and wraps
 * them in a white BubbleLayout with an 8dp pointer. selectOrder and onClick both clear the two
 * rows before marking one, so only one looks selected at a time. A click on a row marks it, calls
 * onOrderSelected, then dismisses the dialog.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.SayHiFilterItemView;

public abstract  class MyFavoriteFilterPopDialog extends BubbleDialog implements View.OnClickListener {
    private SayHiFilterItemView favoriteFilterView;
    private SayHiFilterItemView onlineFilterView;

    /**
     * One value per row: selectOrder takes one to preset the highlighted row, and onOrderSelected
     * receives one when a row is clicked.
     */
    public enum OrderType {
        Favorite,
        Online
    }

    public MyFavoriteFilterPopDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_my_favorite_filter, null);
        favoriteFilterView = contentView.findViewById(R.id.view_favorite);
        onlineFilterView = contentView.findViewById(R.id.view_online);
        favoriteFilterView.setOnClickListener(this);
        onlineFilterView.setOnClickListener(this);
        // init favorite view
        favoriteFilterView.setName(R.string.fav_first);
        favoriteFilterView.setIcon(R.drawable.ic_filter_online);
        // Both rows get the same minimum width from dimen_size_180dp, so they line up.
        favoriteFilterView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.dimen_size_180dp));
        //init online view
        onlineFilterView.setName(R.string.online_first);
        onlineFilterView.setIcon(R.drawable.ic_filter_online_first);
        onlineFilterView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.dimen_size_180dp));
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        // The pointer is 8dp long and 10dp wide, and zero padding lets the rows reach the bubble's
        // edges.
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

    /**
     * The two rows are reset through different methods, setSelectState and updateSelectState, and
     * selecting a row must use the same method as its reset.
     */
    private void resetFilterViews() {
        favoriteFilterView.setSelectState(false);
        onlineFilterView.updateSelectState(false, true);
    }

    /**
     * 选择排序方式
     */
    public void selectOrder(OrderType orderType) {
        // Only changes the highlight and does not call onOrderSelected, so a caller can preset the
        // current order before showing the dialog.
        resetFilterViews();
        switch (orderType) {
            case Favorite:
                favoriteFilterView.setSelectState(true);
                break;
            case Online:
                onlineFilterView.updateSelectState(true, true);
                break;
        }
    }

    /**
     * 用户点击排序后回调
     */
    public abstract void onOrderSelected(OrderType orderType);

    @Override
    public void onClick(View view) {
        int id = view.getId();
        resetFilterViews();
        if (id == R.id.view_favorite) {
            favoriteFilterView.setSelectState(true);
            onOrderSelected(OrderType.Favorite);
        } else if (id == R.id.view_online) {
            onlineFilterView.updateSelectState(true, true);
            onOrderSelected(OrderType.Online);
        }
        // The dialog is dismissed after any click routed here, even one whose ID matches neither
        // row.
        dismiss();
    }
}
