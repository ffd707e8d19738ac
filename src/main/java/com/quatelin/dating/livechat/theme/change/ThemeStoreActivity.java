/*
 * Loads the theme catalogue for the signed-in user, groups the themes under their tags and shows
 * one tag's themes at a time in the base activity's grid. requestData sends the config request, or
 * posts a failed load message when no login is available. The request callback also wraps its
 * result in a load message, so both paths end in onHandleMessage. There tagList and themesByTagId
 * are rebuilt, the tag bar is populated and onLoadFinished reports the outcome; after that, tag
 * clicks flip the selection and swap the grid contents from the map.
 */
package com.quatelin.dating.livechat.theme.change;

import app.chat.cache.ThemeRequestManager;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.request.item.ThemeTagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Theme store activity.
 */
public class ThemeStoreActivity extends ThemeStoreOrMineBaseActivity implements OnGetThemeConfigCallback {
    /**
     * Same value as the base class's messageWhatLoad, which onHandleMessage checks.
     */
    private static final int MSG_WHAT_LOAD = 1;

    /**
     * Tags kept by filterThemesByTag, in server order; their indexes match the tag adapter's
     * positions.
     */
    private List<ThemeTagItem> tagList;
    private Map<String, List<ThemeItem>> themesByTagId;

    private void requestThemeConfig() {
        LoginParam param = LoginManager.getInstance().getLoginParam();
        boolean isLoginStatusValid = (param != null) && (param.item != null);

        if (isLoginStatusValid) {
            LoginItem loginItem = param.item;
            ThemeRequestManager.getInstance().getThemeConfig(loginItem.sessionid, loginItem.manid, this);
        } else {
            // Without a login, a failed load (arg1 0) is posted, which gives the same error view
            // as a failed request.
            Message message = Message.obtain();
            message.what = MSG_WHAT_LOAD;
            message.arg1 = 0;
            sendMessage(message);
        }
    }

    private void onTagSelected(int selectPos) {
        int tagCount = 0;
        List<ThemeTagItem> tagItemList = tagAdapter.getList();

        if (tagItemList != null) {
            tagCount = tagItemList.size();
        }

        if (tagCount > 0) {
            for (int i = 0; i < tagCount; i ++) {
                ThemeTagItem tagItem = tagItemList.get(i);
                // Exactly one tag ends up selected; an out-of-range selectPos clears every flag.
                tagItem.isSelect = (i == selectPos);
            }
            tagAdapter.notifyDataSetChanged();
        }

        showThemesForTag(selectPos);
    }

    /**
     * Rebuilds both collections from scratch: each tag collects the themes whose tagId equals its
     * own, keeping their order, and themes that match no tag are dropped. With tags A and B and
     * themes tagged A and A, the map gets A with two themes, while ListUtils.isList decides
     * whether B's empty list is kept or dropped.
     */
    private void filterThemesByTag(ThemeConfig themeConfig) {
        tagList.clear();
        themesByTagId.clear();
        ThemeItem[] themeItems = themeConfig.themeList;
        ThemeTagItem[] themeTagItems = themeConfig.themeTagList;
        int themeNum = (themeItems != null) ? themeItems.length: 0;
        int tagNum = (themeTagItems != null) ? themeTagItems.length: 0;

        if (themeNum <= 0 || tagNum <= 0) {
            return;
        }

        for (int i = 0; i < tagNum; i ++) {
            ThemeTagItem tagItem = themeTagItems[i];

            List<ThemeItem> themeList = new ArrayList<>();
            for (int j = 0; j < themeNum; j ++) {
                ThemeItem themeItem = themeItems[j];
                //filter theme items based on tag id.
                if (tagItem.tagId.equals(themeItem.tagId)) {
                    themeList.add(themeItem);
                }
            }

            if (ListUtils.isList(themeList)) {
                // Only the first kept tag starts selected, matching populateTags, which shows
                // position 0.
                ThemeTagItem filterTagItem = themeTagItems[i];
                //default tag item is first tab
                filterTagItem.isSelect = tagList.isEmpty();
                tagList.add(filterTagItem);

                //filtered theme list and tag item one by one
                themesByTagId.put(tagItem.tagId, themeList);
            }
        }
    }

    public static void start(Context context, String womanId) {
        Intent intent = new Intent(context, ThemeStoreActivity.class);
        intent.putExtra(EXTRA_WOMAN_ID, womanId);
        context.startActivity(intent);
    }

    /**
     * pos must be a valid index into tagList; when tagList fails ListUtils.isList, the grid keeps
     * its previous data.
     */
    private void showThemesForTag(int pos) {
        if (ListUtils.isList(tagList)) {
            ThemeTagItem tagItem = tagList.get(pos);
            themeAdapter.setData(themesByTagId.get(tagItem.tagId));
        }
    }

    private void populateTags() {
        tagRecyclerView.setVisibility(View.VISIBLE);
        tagAdapter.setData(tagList);
        showThemesForTag(0);
    }

    @Override
    public void OnGetThemeConfig(boolean success, String errno, String errmsg, ThemeConfig themeConfig) {
        Message message = Message.obtain();
        message.what = MSG_WHAT_LOAD;
        message.arg1 = success ? 1 : 0;
        message.obj = themeConfig;
        sendMessage(message);
    }

    @Override
    protected ViewType getViewType() {
        return ViewType.STORE;
    }

    @Override
    protected void onMyThemesClick() {
        super.onMyThemesClick();
        MyThemesActivity.start(activity, womanId);
    }

    @Override
    protected void startLoading() {
        super.startLoading();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Created before startLoading runs from the base onCreate, so they exist when the first
        // load message arrives.
        tagList = new ArrayList<>();
        themesByTagId = new HashMap<>();
        setEmptyText(getResources().getString(R.string.livechat_theme_nothemes_tips));
        // Hidden until populateTags runs, overriding the visible state the base class sets for
        // STORE.
        tagRecyclerView.setVisibility(View.GONE);

        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onTagSelected(position);
            }
        });

    }

    @Override
    protected void requestData() {
        requestThemeConfig();
    }

    @Override
    protected void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        if (message.what == messageWhatLoad) {
            // Any arg1 other than 1 counts as failure, including the message posted when the login
            // is missing.
            if (message.arg1 != 1) {
                setErrorVisible(true);
            } else {
                ThemeConfig themeConfig = (ThemeConfig) message.obj;
                boolean validThemeConfig = ((themeConfig != null) && (themeConfig.themeList != null)
                        && (themeConfig.themeList.length > 0));
                if (validThemeConfig) {
                    setEmptyVisible(false);
                    filterThemesByTag(themeConfig);
                } else{
                    // A successful but empty config clears old tags and themes and shows the empty
                    // view.
                    tagList.clear();
                    themesByTagId.clear();
                    themeAdapter.setData(new ArrayList<ThemeItem>());
                    setEmptyVisible(true);
                }
            }
            // Runs after failures too, making the tag bar visible with whatever tagList holds.
            populateTags();
            onLoadFinished(message.arg1 == 1);
        }
    }
}
