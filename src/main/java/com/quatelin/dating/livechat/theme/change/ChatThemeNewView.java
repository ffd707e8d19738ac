/*
 * Builds a grid of at most 15 remote themes, new ones first, followed by a "more" tile. loadData
 * reads the login session and asks ThemeRequestManager for the theme config. The result is posted
 * to the base view's main-looper handler, either by OnGetThemeConfig or by getThemeConfig itself
 * when there is no login. handleThemeMessage turns a successful config into a list via
 * buildThemeList, updates the adapter or the empty tip, and then calls onLoadFinished once.
 * Results that arrive while setParentVisible(false) is in force are discarded.
 */
package com.quatelin.dating.livechat.theme.change;

import app.chat.cache.ThemeRequestManager;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换主题-新主题视图
 */
public class ChatThemeNewView extends ChatThemeSelectBaseView implements OnGetThemeConfigCallback {

    /**
     * Cap on real themes; the appended "more" tile makes the list one longer, so it holds up to 16
     * entries.
     */
    private static final int MAX_THEME_COUNT = 15;
    private boolean parentVisible = true;

    public ChatThemeNewView(@NonNull Context context) {
        super(context);
    }

    public ChatThemeNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatThemeNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing to register here, because results come back through the callback passed in
     * getThemeConfig.
     */
    @Override
    public void registerListener() {
    }

    private void getThemeConfig(){
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if(loginParam != null && loginParam.item != null){
            String sessionId = loginParam.item.sessionid;
            String userId = loginParam.item.manid;
            ThemeRequestManager.getInstance().requestThemeConfig(sessionId, userId, this);
        } else {
            //主动回调加载结束
            Message message = Message.obtain();
            // Without a session, a failure result is posted so the empty handling and
            // onLoadFinished run as they would for a failed request.
            message.what = MSG_LOAD_RESULT;
            message.arg1 = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * Returns null when the config has no themes. Example: 20 themes with 3 marked new give those
     * 3 in config order, then the first 12 others, then the "more" tile, for 16 entries. With 5
     * themes of which 2 are new, the result has 6 entries.
     */
    private List<ThemeItem> buildThemeList(ThemeConfig themeConfig){
        List<ThemeItem> themeList = null;
        if(themeConfig != null && themeConfig.themeList != null && themeConfig.themeList.length > 0){
            themeList = new ArrayList<>();
            // Keyed by themeId so the second pass skips the new themes already taken, along with
            // any other entry that shares one of their ids.
            Map<String, ThemeItem> themeNewMap = new HashMap<>();
            for (ThemeItem item : themeConfig.themeList) {
                if(item.isNew){
                    //先添加最新主题
                    themeList.add(item);

                    //存入记录
                    themeNewMap.put(item.themeId, item);
                }

                //最多只取15个
                if(themeList.size() == MAX_THEME_COUNT){
                    break;
                }
            }

            //优先显示最新主题, 不足时填充非最新主题
            if(themeList.size() < MAX_THEME_COUNT){
                // Reached only when fewer than 15 new themes were found.
                for (ThemeItem item : themeConfig.themeList) {
                    if(themeNewMap.get(item.themeId) == null){
                        themeList.add(item);
                    }

                    //最多只取15个
                    if(themeList.size() == MAX_THEME_COUNT){
                        break;
                    }
                }
            }

            //增加更多
            ThemeItem moreTheme = new ThemeItem();
            // The "more" tile carries only isMore. The adapter draws a fixed icon for it, and a
            // click on it goes to onMoreClick instead of changing the selection.
            moreTheme.isMore = true;
            themeList.add(moreTheme);

            //默认选中第一个
            themeList.get(0).isSelect = true;
        }
        return themeList;
    }

    /*************** 远程主题配置加载结果回调 ***********************/
    @Override
    public void OnGetThemeConfig(boolean isSuccess, String errno, String errmsg, ThemeConfig themeConfig) {
        //切换到主线程处理
        Message message = Message.obtain();
        message.what = MSG_LOAD_RESULT;
        // handleThemeMessage builds a list only when arg1 is 1, so on failure obj is ignored.
        message.arg1 = isSuccess ? 1 : 0;
        message.obj = themeConfig;
        handler.sendMessage(message);
    }

    private static final int MSG_LOAD_RESULT = 1;
    @Override
    protected void handleThemeMessage(Message msg) {
        if(!parentVisible){
            return;
        }

        switch (msg.what){
            case MSG_LOAD_RESULT:{
                List<ThemeItem> themeItems = null;
                if(msg.arg1 == 1){
                    ThemeConfig themeConfig = (ThemeConfig)msg.obj;
                    themeItems = buildThemeList(themeConfig);
                }

                // With no new list, existing items stay, and the empty tip appears only when the
                // adapter is empty.
                if(ListUtils.isList(themeItems)){
                    //有数据
                    setEmptyVisible(false);
                    adapter.setData(themeItems);
                }else if(adapter.getItemCount() == 0){
                    //无数据
                    adapter.setData(null);
                    setEmptyVisible(true);
                }

                // Called for the first handled result only, and it carries no indication of
                // whether data arrived.
                if(needNotify && listener != null){
                    needNotify = false;
                    listener.onLoadFinished();
                }
            }
            break;
        }
    }

    @Override
    public void loadData() {
        getThemeConfig();
    }

    public void setParentVisible(boolean isParentVisible){
        parentVisible = isParentVisible;
    }

}
