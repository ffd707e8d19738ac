/*
 * Shows a microphone level as a row of coloured bars. The child views inflated into this
 * LinearLayout become the bars, and each level update paints some of them in the selected colour
 * and the rest in the unselected colour. One entry point fills from the far end and the other from
 * the start, so two instances can mirror each other, and a level of zero or below clears every
 * bar.
 */
package com.quatelin.dating.livechat.voice.change;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

public class ChatVoiceBarView extends LinearLayout {
    private List<View> barViews;
    private int barCount;
    private int selectedColor;
    private int unselectedColor;

    public ChatVoiceBarView(Context context) {
        this(context, null);
    }

    public ChatVoiceBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVoiceBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        barViews = new ArrayList<>();
        unselectedColor = ContextCompat.getColor(context, R.color.color_cccccc);
        selectedColor = ContextCompat.getColor(context, R.color.theme_actionbar_bg_cd);
    }

    /**
     * Runs from onFinishInflate, so only children present in the inflated layout become bars;
     * views added later are never coloured.
     */
    private void collectBars() {
        barCount = getChildCount();
        for (int i = 0; i < barCount; i++) {
            barViews.add(getChildAt(i));
        }
    }

    /**
     * Also acts as the reset path: any non-positive level paints every bar unselected before the
     * caller returns early.
     */
    private boolean isValidLevel(int level) {
        if (level <= 0) {
            reset();
            return false;
        }
        return true;
    }

    private void setAllBars(boolean selected) {
        for (View barView : barViews) {
            setBarColor(selected, barView);
        }
    }

    private void setBarColor(boolean selected, View barView) {
        barView.setBackgroundColor(selected ? selectedColor : unselectedColor);
    }

    public void reset() {
        setAllBars(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectBars();
    }

    public void setLeftBarLevel(int level) {
        if (!isValidLevel(level)) {
            return;
        }

        // Lights the last level bars. With 5 bars and level 2, startIndex is 3, so bars 3 and 4
        // turn selected and bars 0 to 2 unselected. A level above barCount makes startIndex
        // negative, which lights all of them.
        int lastIndex = barCount - 1;
        int startIndex = barCount - level;
        if (startIndex == 0) {
            setAllBars(true);
            return;
        }
        for (int i = lastIndex; i >= 0; i--) {
            if (i >= startIndex) {
                setBarColor(true, barViews.get(i));
            } else {
                setBarColor(false, barViews.get(i));
            }
        }
    }

    public void setRightBarLevel(int level) {
        if (!isValidLevel(level)) {
            return;
        }

        // Lights the first level bars: with 5 bars and level 2, bars 0 and 1 are selected, and a
        // level at or above barCount selects every bar.
        for (int i = 0; i < barCount; i++) {
            if (i + 1 <= level) {
                setBarColor(true, barViews.get(i));
            } else {
                setBarColor(false, barViews.get(i));
            }
        }
    }
}
