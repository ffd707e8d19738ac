/*
 * Displays one page of magic icons for a single type and hands a tapped icon to the listener
 * registered with setClickListener. The list must be supplied through setMagicList before initData
 * runs, because initData passes it straight to the adapter.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.MagicIconItem;

import java.util.List;

public class ChatExpressionItemMagicFragment extends ChatExpressionItemBaseFragment {

    private ChatExpressionItemMagicAdapter magicAdapter;

    /**
     * Set by the pager adapter before the fragment is shown; it stays null if setMagicList is
     * never called.
     */
    private List<MagicIconItem> magicList;

    public interface MagicItemClickListener {
        void onMagicItemClick(MagicIconItem iconItem);
    }

    private MagicItemClickListener clickListener;

    @Override
    protected void initData() {
        super.initData();
        // A fixed price tip from resources, unlike the emotion page, which computes its tip from
        // the item prices.
        setTipResource(R.string.livechat_magicIcon_home_price_desc);
        magicAdapter.setData(magicList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        magicAdapter = new ChatExpressionItemMagicAdapter(mContext);
        recyclerView.setAdapter(magicAdapter);
        magicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean may return null, so a tap with no item behind it, or with no
                // listener set, is ignored.
                MagicIconItem iconItem = magicAdapter.getItemBean(position);
                if (iconItem != null && null != clickListener) {
                    clickListener.onMagicItemClick(iconItem);
                }
            }
        });
    }

    public void setMagicList(List<MagicIconItem> magicList) {
        this.magicList = magicList;
    }

    public void setClickListener(MagicItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
