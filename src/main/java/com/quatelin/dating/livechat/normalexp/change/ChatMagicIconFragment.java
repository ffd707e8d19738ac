/*
 * Builds a tabbed magic icon panel. The first tab holds the built-in emotions, followed by one tab
 * per magic icon type that has at least one icon. If liveChatManager has no cached config,
 * initData shows the progress bar and requests one. OnGetMagicIconConfig then packs the result
 * into MSG_MAGIC_CONFIG for handleUiMessage, which calls setupPager. setupPager groups icons by
 * type, fills the type bar and creates the pager, whose adapter builds the free page at position 0
 * and a magic page for every other position. Magic icon taps go to the hosting activity, and the
 * send button shows only on the first page.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.EmotionAndMagicIconListener;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatUserListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.MagicIconType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMagicIconFragment extends ChatExpressionBaseFragment implements LiveChatUserListener {
    private static final int MSG_MAGIC_CONFIG = 1;

    private MagicIconConfig magicConfig;
    /**
     * Icons grouped by type id. It is filled by buildExpressionList and read by getItem through
     * typeBean.name.
     */
    private Map<String, List<MagicIconItem>> magicItemsByType;
    private MagicIconPagerAdapter pagerAdapter;
    /**
     * Built-in emotions shown on the free page at position 0.
     */
    private List<ExpressionTypeBean> expressionList;

    /**
     * Forwards a tapped magic icon to the activity when it implements EmotionAndMagicIconListener;
     * otherwise the tap is ignored.
     */
    ChatExpressionItemMagicFragment.MagicItemClickListener magicItemClickListener
            = new ChatExpressionItemMagicFragment.MagicItemClickListener() {
        @Override
        public void onMagicItemClick(MagicIconItem iconItem) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof EmotionAndMagicIconListener) {
                ((EmotionAndMagicIconListener) activity).onMagicIconClick(iconItem);
            }
        }
    };

    /**
     * Appends to typeList and the maps each time it runs. handleUiMessage guards with magicConfig
     * == null so that setupPager runs once when the config arrives late.
     */
    private void setupPager() {
        buildExpressionList();
        if (ListUtils.isList(typeList)) {
            typeAdapter.setData(typeList);
            pagerAdapter = new MagicIconPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * name carries the type id, which getItem uses as the key into magicItemsByType; id carries
     * the title.
     */
    private ExpressionTypeBean toTypeBean(MagicIconType type) {
        ExpressionTypeBean expressionTypeBean = new ExpressionTypeBean();
        expressionTypeBean.type = ExpressionTypeBean.EmotionType.MagicIcon;
        expressionTypeBean.name = type.id;
        expressionTypeBean.id = type.title;
        expressionTypeBean.url = liveChatManager.getMagicTypeIconUrl(type.id);
        return expressionTypeBean;
    }

    /**
     * Bean for the free tab at index 0, marked selected from the start.
     */
    private ExpressionTypeBean createFreeTypeBean(String name) {
        ExpressionTypeBean expressionTypeBean = new ExpressionTypeBean();
        expressionTypeBean.type = ExpressionTypeBean.EmotionType.MagicIcon;
        expressionTypeBean.name = name;
        expressionTypeBean.isFree = true;
        expressionTypeBean.isSelected = true;
        expressionTypeBean.resId = R.drawable.e14;
        return expressionTypeBean;
    }

    private ExpressionTypeBean createEmotionBean(int index, Drawable drawable) {
        ExpressionTypeBean expressionTypeBean = new ExpressionTypeBean();
        expressionTypeBean.type = ExpressionTypeBean.EmotionType.MagicIcon;
        expressionTypeBean.index = index;
        expressionTypeBean.drawable = drawable;
        return expressionTypeBean;
    }

    /**
     * For every type, collects the icons whose typeId matches, and adds a tab only when at least
     * one icon is found. For example, types A and B with icons typed A, A and C give one tab for A
     * holding two icons. B gets no tab, and the icon typed C appears nowhere.
     */
    private void buildExpressionList() {
        int magicIconCount = 0;
        if (null != magicConfig.magicIconArray) {
            magicIconCount = magicConfig.magicIconArray.length;
        }

        if (magicIconCount > 0) {
            int magicTypeCount = 0;
            if (null != magicConfig.magicTypeArray) {
                magicTypeCount = magicConfig.magicTypeArray.length;
            }

            if (magicTypeCount > 0) {
                for (int i = 0; i < magicTypeCount; i++) {
                    MagicIconType magicIconType = magicConfig.magicTypeArray[i];
                    List<MagicIconItem> magicIconItems = new ArrayList<>();
                    for (int j = 0; j < magicIconCount; j++) {
                        MagicIconItem iconItem = magicConfig.magicIconArray[j];
                        if (magicIconType.id.equals(iconItem.typeId)) {
                            magicIconItems.add(iconItem);
                        }
                    }
                    if (ListUtils.isList(magicIconItems)) {
                        ExpressionTypeBean typeBean = toTypeBean(magicConfig.magicTypeArray[i]);
                        typeList.add(typeBean);
                        magicItemsByType.put(magicIconType.id, magicIconItems);
                    }
                }
            }
        }
        // Inserted at index 0 after the magic tabs, so pager position 0 is the free page and
        // position i above 0 maps to typeList.get(i).
        typeList.add(0, createFreeTypeBean("free"));

        //load emotions
        int[] values =  mContext.getResources().getIntArray(R.array.expressions_value);
        TypedArray ar = mContext.getResources().obtainTypedArray(R.array.expressions);
        int len = ar.length();
        for (int i = 0; i < len; i++) {
            ExpressionTypeBean expressionTypeBean = createEmotionBean(values[i], ar.getDrawable(i));
            expressionList.add(expressionTypeBean);
        }
        // A TypedArray must be recycled after use.
        ar.recycle();
    }


    @Override
    protected void initData() {
        super.initData();
        // Created before setupPager can run, whether it runs now or later from handleUiMessage.
        expressionList = new ArrayList<>();
        magicItemsByType = new HashMap<>();

        // Registered before the fetch so that the config response reaches this fragment.
        liveChatManager.registerMagicIconListener(this);

        magicConfig = liveChatManager.getMagicIconConfig();
        if (magicConfig == null) {
            progressBar.setVisibility(View.VISIBLE);
            liveChatManager.fetchMagicIconConfig();
        } else {
            setupPager();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setSendButtonVisible(true);
    }

    @Override
    protected void onSendClicked() {
        if (mContext instanceof ChatActivity) {
            ((ChatActivity) mContext).clickSend();
        } else if (mContext instanceof CamShareActivity2020) {
            ((CamShareActivity2020) mContext).clickSend();
        }
    }

    /**
     * Pairs with the registration in initData.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        liveChatManager.unregisterMagicIconListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The send button applies only to the free emotion page at position 0.
        setSendButtonVisible(position == 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == MSG_MAGIC_CONFIG) {
            progressBar.setVisibility(View.GONE);
            // arg1 carries the success flag encoded by OnGetMagicIconConfig.
            boolean success = msg.arg1 == 1;
            MagicIconConfig config = (MagicIconConfig) msg.obj;
            // The config is read again from the manager rather than from msg.obj. The null check
            // skips setup when the pager has already been built.
            if (success && config != null && magicConfig == null) {
                magicConfig = liveChatManager.getMagicIconConfig();
                setupPager();
            }
        }
    }

    @Override
    public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType statusCode, String errmsg, LCMessageItem message) {

    }

    @Override
    public void OnRecvMagicIcon(LCMessageItem message) {

    }

    /**
     * Packs the result into a message and passes it to handleUiMessage through sendUiMessage,
     * instead of touching views here.
     */
    @Override
    public void OnGetMagicIconConfig(boolean success, String errno, String errmsg, MagicIconConfig magicIconConfig) {
        Message msg = Message.obtain();
        msg.what = MSG_MAGIC_CONFIG;
        msg.arg1 = success ? 1 : 0;
        msg.obj = magicIconConfig;
        sendUiMessage(msg);

    }

    @Override
    public void OnGetMagicIconThumbImage(boolean success, LCMagicIconItem magicIconItem) {

    }

    @Override
    public void OnGetMagicIconSrcImage(boolean success, LCMagicIconItem magicIconItem) {

    }

    private class MagicIconPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let cached pages be garbage-collected. An entry whose page was cleared
         * is rebuilt in getItem.
         */
        private HashMap<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public MagicIconPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = null;
            if (fragmentCache.containsKey(position)) {
                item = fragmentCache.get(position).get();
            }

            if (null == item) {
                // Position 0 is always the free page, matching the free bean inserted at index 0.
                if (position == 0) {
                    ChatExpressionItemMagicFreeFragment fragment = new ChatExpressionItemMagicFreeFragment();
                    item = fragment;
                    fragment.setFreeList(expressionList);
                } else {
                    ExpressionTypeBean typeBean = typeList.get(position);
                    // Looks up the icons by the type id stored in name.
                    List<MagicIconItem> magicList = magicItemsByType.get(typeBean.name);
                    ChatExpressionItemMagicFragment fragment = new ChatExpressionItemMagicFragment();
                    item = fragment;
                    fragment.setMagicList(magicList);
                    fragment.setClickListener(magicItemClickListener);
                }
                fragmentCache.put(position, new WeakReference<>(item));
            }
            return item;
        }
    }

}
