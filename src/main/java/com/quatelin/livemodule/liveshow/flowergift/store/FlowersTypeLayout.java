package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 鲜花分类下拉层: the list of flower types that drops over the store, on a dimmed background. A
 * tap on a type reports it and closes the layer; a tap on the background only closes it.
 */
public class FlowersTypeLayout extends FrameLayout {

    private static final int DIM_COLOR = 0x99000000;
    private static final int ITEM_PADDING_DP = 14;

    /**
     * 选择分类回调
     */
    public interface OnFlowersTypeSelectListener {
        void onFlowersTypeSelected(int position, FlowersTypeItemInfo item);
    }

    private View bgView;
    private ListView listView;
    private final List<FlowersTypeItemInfo> types = new ArrayList<>();
    private ArrayAdapter<FlowersTypeItemInfo> adapter;
    private OnFlowersTypeSelectListener selectListener;
    private boolean isHiding = false;

    public FlowersTypeLayout(Context context) {
        this(context, null);
    }

    public FlowersTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        bgView = new View(context);
        bgView.setBackgroundColor(DIM_COLOR);
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final int padding = (int) (ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<FlowersTypeItemInfo>(context, android.R.layout.simple_list_item_1, types) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                FlowersTypeItemInfo item = getItem(position);
                textView.setText(item.title);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTypeface(null, item.selected ? Typeface.BOLD : Typeface.NORMAL);
                textView.setEnabled(item.enabled);
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlowersTypeItemInfo item = types.get(position);
                if (!item.enabled) {
                    return;
                }
                setSelected(position);
                if (selectListener != null) {
                    selectListener.onFlowersTypeSelected(position, item);
                }
                hide();
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    public View getListView() {
        return listView;
    }

    public View getBgView() {
        return bgView;
    }

    public void setOnFlowersTypeSelectListener(OnFlowersTypeSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 设置分类
     */
    public void setData(List<FlowersTypeItemInfo> items) {
        types.clear();
        if (items != null) {
            types.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 标记选中的分类
     */
    public void setSelected(int position) {
        for (int i = 0; i < types.size(); i++) {
            types.get(i).selected = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && !isHiding;
    }

    public void show() {
        isHiding = false;
        FlowersTypeAnimations.showTopLayout(this, null);
    }

    public void hide() {
        if (getVisibility() != VISIBLE || isHiding) {
            return;
        }
        isHiding = true;
        FlowersTypeAnimations.hideTopLayout(this, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isHiding = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
