/*
 * Shared base for the two say-hi list pages. It sets white backgrounds and a horizontally centred
 * empty container, and it builds the empty-state view, whose title depends on the list type the
 * subclass reports. Subclasses set firstLoad to false after their first successful load.
 */
package com.quatelin.dating.sayhi;

import android.view.Gravity;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.emf.EMFEmptyView;
import com.quatelin.framework.base.BaseListFragment;

/**
 * 包含Say Hi的第一个tab:All
 * 包含Say Hi的第二个tab:response
 */
public abstract class SayHiListBastFragment extends BaseListFragment {
    /**
     * sayhi 列表的 类型
     * ALL 全部发送过的招呼，包含已回复和未回复状态。
     * REPLY 主播有回复自己的招呼。
     */
    public enum SayHiListType {
        ALL,
        REPLY
    }

    /**
     * Starts true. Subclasses read it in onResume to choose between a first load with the loading
     * view and a quiet refresh.
     */
    protected boolean firstLoad = true;


    protected abstract SayHiListBastFragment.SayHiListType getListType();

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setListBackground(R.color.white);
        setEmptyBackground(R.color.white);
        setInitBackground(R.color.white);
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    protected View createEmptyView() {
        // 处理空页面，将加载的EMFEmptyView设置好
        EMFEmptyView eMFEmptyView = new EMFEmptyView(mContext);
        SayHiListType sayHiListType = getListType();
        // Any type other than ALL, which here means REPLY, gets the response title; both types
        // share one description.
        if(sayHiListType == SayHiListType.ALL){
            eMFEmptyView.setTitle(R.string.say_hi_list_empty_title_all);
        }else{
            eMFEmptyView.setTitle(R.string.say_hi_list_empty_title_response);
        }
        eMFEmptyView.setDesc(R.string.say_hi_list_empty_desc);
        eMFEmptyView.updateView();
        return eMFEmptyView;
    }

}
