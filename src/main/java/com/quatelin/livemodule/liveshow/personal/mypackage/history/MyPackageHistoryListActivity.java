/*
 * Shows one history list chosen by the caller. launch writes the enum's ordinal into the Intent;
 * onCreate inflates the container, then initViews reads the ordinal back into listEnum.
 * initFragment uses listEnum to pick the title and fragment subclass and adds the fragment into
 * activity_fl_content, so initViews must run before it.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

/**
 * Description：背包使用历史记录页面
 */
public class MyPackageHistoryListActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_HISTORY_LIST_ENUM = "historyListEnum";
    private MyPackageHistoryListEnum listEnum;

    private void initViews(){
        // A missing extra falls back to CREDITS; the int is turned back into a constant through
        // values(), so launch and this lookup depend on the same enum order.
        int listEnumInt = getIntent().getIntExtra(EXTRA_HISTORY_LIST_ENUM, MyPackageHistoryListEnum.CREDITS.ordinal());
        listEnum = MyPackageHistoryListEnum.values()[listEnumInt];
    }

    private void initFragment(){
        MyPackageHistoryListBaseFragment fragment;
        String title;
        // Any value other than CHAT_MIN or POST_STAMP ends in the credits branch.
        if (listEnum == MyPackageHistoryListEnum.CHAT_MIN) {
            title = getString(R.string.Chat_Min_History);
            fragment = new MyHistoryListChatMinFragment();
        }else if (listEnum == MyPackageHistoryListEnum.POST_STAMP) {
            title = getString(R.string.Post_Stamp_History);
            fragment = new MyHistoryListPostStampFragment();
        }else {
            title = getString(R.string.Credit_History);
            fragment = new MyHistoryListCreditsFragment();
        }

        setTitleText(title);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.activity_fl_content);
    }

    public static void launch(Context context, MyPackageHistoryListEnum listEnum){
        Intent intent = new Intent(context, MyPackageHistoryListActivity.class);
        intent.putExtra(EXTRA_HISTORY_LIST_ENUM, listEnum.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_fl_content_normal);
        initViews();
        initFragment();
    }
}
