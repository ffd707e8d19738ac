/*
 * Builds a short "hot stickers" list for an emotion popup from two server configs, magic icons and
 * regular emotions, and hands it to registered listeners. loadEmotions starts a chain in which the
 * magic icon request's callback posts a message to a main-looper Handler. Handling that message
 * rebuilds the lists and fires the regular emotion request, whose own message fills the rest and
 * notifies listeners. Two lists are built from the same answers: allEmotionItems picks by type in
 * array order, and subsetEmotionItems picks mostly from the end of each array.
 * isSubsetFilterEnabled decides which list listeners receive, and a finished load is served from
 * cache until reset.
 */
package com.quatelin.dating.livechat.normalexp.hotstickers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.request.OnGetMagicIconConfigCallback;
import com.quatelin.request.OnOtherEmotionConfigCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.MagicIconType;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherEmotionConfigTypeItem;
import com.quatelin.view.popEmotion.PopEmotionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门表情：最多4个魔法表情，最多2个常规表情
 */

public class HotStickersManager {
    /**
     * Message codes for the two config answers; the handler tells them apart by msg.what.
     */
    private static final int MSG_MAGIC_ICON_CONFIG = 110;
    private static final int MSG_OTHER_EMOTION_CONFIG = 120;

    /**
     * Carried in msg.arg1 from the callback's isSuccess flag; only RESULT_SUCCESS lets the config
     * in msg.obj be read.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILURE = 0;

    public static final int MAX_DISPLAY_ITEMS = 6;

    private static final int MAX_MAN_EMOTIONS_FALLBACK = 2;
    /**
     * Only the first two entries of magicTypeArray are used, and each type may give
     * MAX_MAGIC_ICONS / MAX_MAGIC_TYPES = 2 icons, so type picking alone fills at most the four
     * icon slots.
     */
    private static final int MAX_MAGIC_TYPES = 2;
    private static final int MAX_MAGIC_ICONS = 4;
    /**
     * Caps how many typeList entries fillAllFromOtherConfig walks; fillSubsetFromOtherConfig uses
     * MAX_MAN_EMOTIONS for the same cap.
     */
    private static final int MAX_MAN_TYPES = 2;
    private static final int MAX_EMOTIONS_PER_TYPE = 1;  // 每个类型最多1个表情
    /**
     * Cap on regular emotions in either list; together with MAX_MAGIC_ICONS this gives up to six
     * items.
     */
    private static final int MAX_MAN_EMOTIONS = 2;

    /**
     * 获取到所有数据
     */
    private boolean hasMagicIconConfig;  // 是否获取到魔法表情
    /**
     * Both flags are set only for a successful, non-null answer; loadEmotions serves cached lists
     * only when both are true, so a failed part makes the next load fetch both configs again.
     */
    private boolean hasOtherEmotionConfig;  // 是否获取到常规表情

    /**
     * Created on first getInstance call; every caller shares the lists, listeners and flags below.
     */
    private static HotStickersManager instance;

    /**
     * True from loadEmotions until the regular emotion answer is handled; it blocks overlapping
     * loads and decides whether that answer notifies anyone.
     */
    private boolean isLoading;
    /**
     * Full result: magic icons first, then regular emotions, both added on the main thread by the
     * handler.
     */
    private List<PopEmotionItem> allEmotionItems = new ArrayList<>();

    /**
     * control whether the subset list or the full list is returned
     */
    private boolean isSubsetFilterEnabled;
    /**
     * Built from the same answers as allEmotionItems but picked mostly from the end of each array;
     * sent instead of it when isSubsetFilterEnabled is true.
     */
    private List<PopEmotionItem> subsetEmotionItems = new ArrayList<>();

    /**
     * addListener does not check for duplicates, so a listener added twice is called twice per
     * update.
     */
    private List<OnStickersListener> listeners = new ArrayList<OnStickersListener>();

    public interface OnStickersListener {
        void onStickersUpdated(List<PopEmotionItem> items);
    }

    /**
     * Bound to the main looper, so whatever thread a request callback arrives on, list changes and
     * listener calls run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_MAGIC_ICON_CONFIG:
                    // Clearing here, not when a load starts, keeps the previous lists until a new
                    // answer arrives; each fetch then rebuilds both lists from scratch, magic
                    // icons first.
                    allEmotionItems.clear();
                    subsetEmotionItems.clear();
                    hasMagicIconConfig = false;
                    hasOtherEmotionConfig = false;
                    if(msg.arg1 == RESULT_SUCCESS){
                        MagicIconConfig config = (MagicIconConfig) msg.obj;
                        if (null != config) {
                            fillAllFromMagicConfig(config);
                            fillSubsetFromMagicConfig(config);
                            hasMagicIconConfig = true;
                        }
                    }
                    // Sent even when the magic request failed, so every load reaches the second
                    // message, where isLoading is cleared.
                    requestOtherEmotionConfig();
                    break;

                case MSG_OTHER_EMOTION_CONFIG:
                    if (msg.arg1 == RESULT_SUCCESS) {
                        OtherEmotionConfigItem config = (OtherEmotionConfigItem) msg.obj;
                        if (null != config) {
                            fillAllFromOtherConfig(config);
                            fillSubsetFromOtherConfig(config);
                            hasOtherEmotionConfig = true;
                        }
                    }
                    // A regular answer that arrives while no load is running still fills the lists
                    // but notifies nobody.
                    if (isLoading) {
                        notifyListeners();
                    }
                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    };

    private HotStickersManager() {
    }

    /**
     * For each of the first two types, takes the last matching emotion in manEmotionList; if that
     * gives fewer than two, it fills the gap from the end of the list, skipping fileNames already
     * chosen. Example: types [X, Y], list [x1(X), x2(X), y1(Y)] gives [x2, y1]; with only type X,
     * the type pass gives [x2] and the fallback adds y1.
     */
    private void fillSubsetFromOtherConfig(OtherEmotionConfigItem emotionConfigItem) {
        if ((null != emotionConfigItem.manEmotionList ? emotionConfigItem.manEmotionList.length : 0) > 0) {
            List<PopEmotionItem> selectedEmotions = new ArrayList<>();
            int typeCount = null != emotionConfigItem.typeList ? emotionConfigItem.typeList.length : 0;
            if (typeCount > 0) {
                for (int i = 0; i < typeCount; i++) {
                    selectedEmotions.addAll(collectEmotionsForTypeReversed(emotionConfigItem.typeList[i].typeId, emotionConfigItem.manEmotionList));
                    // Stops after the second type, since each type gives at most one emotion and
                    // only two fit.
                    if(i + 1 == MAX_MAN_EMOTIONS){
                        break;
                    }
                }

                if(selectedEmotions.size() < MAX_MAN_EMOTIONS){
                    // Keyed by fileName so the fallback scan does not add again an emotion the
                    // type pass already chose.
                    Map<String, PopEmotionItem> idMap = new HashMap<>();
                    for (PopEmotionItem emotionItem : selectedEmotions) {
                        OtherEmotionConfigEmotionItem configEmotionItem = (OtherEmotionConfigEmotionItem) emotionItem.emotion;
                        idMap.put(configEmotionItem.fileName, emotionItem);
                    }

                    for (int i = emotionConfigItem.manEmotionList.length - 1; i >= 0; i--) {
                        OtherEmotionConfigEmotionItem emotionItem = emotionConfigItem.manEmotionList[i];
                        if(null == idMap.get(emotionItem.fileName)){
                            selectedEmotions.add(toEmotionItem(emotionItem));
                        }

                        if(isListFull(selectedEmotions, MAX_MAN_EMOTIONS)){
                            break;
                        }
                    }
                }
            } else {
                // With no types, just the last two emotions, highest index first.
                for (int i = emotionConfigItem.manEmotionList.length-1; i >= 0; i--) {
                    selectedEmotions.add(toEmotionItem(emotionConfigItem.manEmotionList[i]));

                    if(isListFull(selectedEmotions, MAX_MAN_EMOTIONS)){
                        break;
                    }
                }
            }

            subsetEmotionItems.addAll(selectedEmotions);
        }
    }

    /**
     * Takes up to two icons per type, in array order, for the first two entries of magicTypeArray;
     * if that leaves fewer than four, it fills from the start of magicIconArray, skipping ids
     * already chosen. Example: types [A, B, C], icons [a1(A), b1(B), a2(A), a3(A), c1(C)]: A gives
     * a1, a2; B gives b1; C is never reached; the fill adds a3, giving [a1, a2, b1, a3].
     */
    private void fillAllFromMagicConfig(MagicIconConfig magicIconConfig) {
        if ((null != magicIconConfig.magicIconArray ? magicIconConfig.magicIconArray.length : 0) > 0) {
            List<PopEmotionItem> selectedIcons = new ArrayList<>();
            int typeCount = null != magicIconConfig.magicTypeArray ? magicIconConfig.magicTypeArray.length : 0;
            if (typeCount > 0) {
                for (int i = 0; i < typeCount; i++) {
                    selectedIcons.addAll(collectMagicIconsForType(magicIconConfig.magicTypeArray[i].id, magicIconConfig.magicIconArray));
                    if(i + 1  == MAX_MAGIC_TYPES){
                        break;
                    }
                }

                // Reached when the types matched too few icons, including when they matched none.
                if(selectedIcons.size() < MAX_MAGIC_ICONS){
                    Map<String, PopEmotionItem> idMap = new HashMap<>();
                    for (PopEmotionItem emotionItem : selectedIcons) {
                        MagicIconItem configEmotionItem = (MagicIconItem) emotionItem.emotion;
                        idMap.put(configEmotionItem.id, emotionItem);
                    }

                    int i = 0;
                    int iconCount = magicIconConfig.magicIconArray.length;
                    while (i < iconCount) {
                        MagicIconItem emotionItem = magicIconConfig.magicIconArray[i++];
                        if(null == idMap.get(emotionItem.id)){
                            selectedIcons.add(toMagicIconItem(emotionItem));
                        }

                        if(isListFull(selectedIcons, MAX_MAGIC_ICONS)){
                            break;
                        }
                    }
                }
            } else {
                // With no types, the first four icons in array order.
                int i = 0;
                int iconCount = magicIconConfig.magicIconArray.length;
                while (i < iconCount) {
                    selectedIcons.add(toMagicIconItem(magicIconConfig.magicIconArray[i++]));
                    if(isListFull(selectedIcons, MAX_MAGIC_ICONS)){
                        break;
                    }
                }
            }

            allEmotionItems.addAll(selectedIcons);
        }
    }

    /**
     * Subset magic icons ignore types and take the last four entries of magicIconArray, last
     * first; six icons i0..i5 give [i5, i4, i3, i2].
     */
    private void fillSubsetFromMagicConfig(MagicIconConfig magicIconConfig) {
        if ((null != magicIconConfig.magicIconArray ? magicIconConfig.magicIconArray.length : 0) > 0) {
            List<PopEmotionItem> selectedIcons = new ArrayList<>();
            for (int i = magicIconConfig.magicIconArray.length-1; i >= 0; i--) {
                selectedIcons.add(toMagicIconItem(magicIconConfig.magicIconArray[i]));

                if(isListFull(selectedIcons, MAX_MAGIC_ICONS)){
                    break;
                }
            }
            // Appends instead of replacing. The lists are emptied by reset() and when the magic
            // icon answer of each fetch arrives, so each fill adds to that fetch's items.
            subsetEmotionItems.addAll(selectedIcons);
        }
    }

    /**
     * Second step of a load, called only from the magic icon message handling; the callback just
     * packs its result into a message.
     */
    private void requestOtherEmotionConfig() {
        RequestOperator.getInstance().EmotionConfig(new OnOtherEmotionConfigCallback() {
            @Override
            public void OnOtherEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem otherEmotionConfigItem) {
                Message msg = Message.obtain();
                msg.what = MSG_OTHER_EMOTION_CONFIG;
                msg.arg1 = isSuccess?RESULT_SUCCESS:RESULT_FAILURE;
                msg.obj = otherEmotionConfigItem;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * First step of a load, called from loadEmotions; errno and errmsg are dropped, and only the
     * success flag and config travel on.
     */
    private void requestMagicIconConfig() {
        RequestJniLiveChat.GetMagicIconConfig(new OnGetMagicIconConfigCallback() {
            @Override
            public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig magicIconConfig) {
                Message msg = Message.obtain();
                msg.what = MSG_MAGIC_ICON_CONFIG;
                msg.arg1 = isSuccess?RESULT_SUCCESS:RESULT_FAILURE;
                msg.obj = magicIconConfig;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Returns at most one emotion, the first matching one in array order; the fullness check runs
     * after every element, so the scan stops right after the match.
     */
    private List<PopEmotionItem> collectEmotionsForType(String typeId, OtherEmotionConfigEmotionItem[] emotions) {
        List<PopEmotionItem> selected = new ArrayList<>();
        for (OtherEmotionConfigEmotionItem emotionItem : emotions) {
            if (typeId.equals(emotionItem.typeId)) {
                selected.add(toEmotionItem(emotionItem));
            }

            if(isListFull(selected, MAX_EMOTIONS_PER_TYPE)){
                break;
            }
        }
        return selected;
    }

    /**
     * Same as collectEmotionsForType, but it scans from the last element, so it returns the last
     * match.
     */
    private List<PopEmotionItem> collectEmotionsForTypeReversed(String typeId, OtherEmotionConfigEmotionItem[] emotions) {
        List<PopEmotionItem> selected = new ArrayList<>();
        for (int i = emotions.length-1; i >= 0; i--) {
            OtherEmotionConfigEmotionItem emotionItem = emotions[i];
            if (typeId.equals(emotionItem.typeId)) {
                selected.add(toEmotionItem(emotionItem));
            }

            if(isListFull(selected, MAX_EMOTIONS_PER_TYPE)){
                break;
            }
        }
        return selected;
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static HotStickersManager getInstance() {
        if (null == instance) {
            instance = new HotStickersManager();
        }

        return instance;
    }

    /**
     * Returns up to MAX_MAGIC_ICONS / MAX_MAGIC_TYPES = 2 icons of the given type, in array order.
     */
    private List<PopEmotionItem> collectMagicIconsForType(String typeId, MagicIconItem[] icons) {
        List<PopEmotionItem> selected = new ArrayList<>();
        for (MagicIconItem item : icons) {
            if (typeId.equals(item.typeId)) {
                selected.add(toMagicIconItem(item));
            }

            if(isListFull(selected, MAX_MAGIC_ICONS / MAX_MAGIC_TYPES)){
                break;
            }
        }

        return selected;
    }

    /**
     * Uses an exact size match, so callers check it after each single add to stop at the cap.
     */
    private boolean isListFull(List list, int size){
        return list.size() == size;
    }

    private PopEmotionItem toEmotionItem(OtherEmotionConfigEmotionItem item) {
        PopEmotionItem<OtherEmotionConfigEmotionItem> emotionItem = new PopEmotionItem<>();
        emotionItem.type = PopEmotionItem.EmotionType.Emotion;
        emotionItem.emotion = item;
        return emotionItem;
    }

    private PopEmotionItem toMagicIconItem(MagicIconItem item) {
        PopEmotionItem<MagicIconItem> emotionItem = new PopEmotionItem<>();
        emotionItem.type = PopEmotionItem.EmotionType.MagicIcon;
        emotionItem.emotion = item;
        return emotionItem;
    }

    /**
     * Passes the manager's own list, not a copy; reset and the next magic icon answer clear it, so
     * a listener that keeps it sees it change.
     */
    private void notifyListeners() {
        List<PopEmotionItem> items = allEmotionItems;
        if (isSubsetFilterEnabled) {
            items = subsetEmotionItems;
        }
        for (OnStickersListener listener : listeners) {
            listener.onStickersUpdated(items);
        }
    }

    /**
     * Takes the first matching emotion for each of the first two types in typeList; if that gives
     * fewer than two, it adds the earliest remaining emotions by array order, skipping fileNames
     * already chosen. Example: types [X, Y], list [x1(X), x2(X), y1(Y)] gives [x1, y1].
     */
    private void fillAllFromOtherConfig(OtherEmotionConfigItem emotionConfigItem) {
        if ((null != emotionConfigItem.manEmotionList ? emotionConfigItem.manEmotionList.length : 0) > 0) {
            List<PopEmotionItem> selectedEmotions = new ArrayList<>();
            int typeCount = null != emotionConfigItem.typeList ? emotionConfigItem.typeList.length : 0;
            if (typeCount > 0) {
                for (int i = 0; i < typeCount; i++) {
                    selectedEmotions.addAll(collectEmotionsForType(emotionConfigItem.typeList[i].typeId, emotionConfigItem.manEmotionList));
                    if(i + 1  == MAX_MAN_TYPES){
                        break;
                    }
                }

                if(selectedEmotions.size() < MAX_MAN_EMOTIONS){
                    Map<String, PopEmotionItem> idMap = new HashMap<>();
                    for (PopEmotionItem emotionItem : selectedEmotions) {
                        OtherEmotionConfigEmotionItem configEmotionItem = (OtherEmotionConfigEmotionItem) emotionItem.emotion;
                        idMap.put(configEmotionItem.fileName, emotionItem);
                    }

                    int i = 0;
                    int manEmotionCount = emotionConfigItem.manEmotionList.length;
                    while (i < manEmotionCount) {
                        OtherEmotionConfigEmotionItem emotionItem = emotionConfigItem.manEmotionList[i++];
                        if(null == idMap.get(emotionItem.fileName)){
                            selectedEmotions.add(toEmotionItem(emotionItem));
                        }

                        if(isListFull(selectedEmotions, MAX_MAN_EMOTIONS)){
                            break;
                        }
                    }
                }
            } else {
                // With no types, the first two emotions in array order.
                int i = 0;
                int manEmotionCount = emotionConfigItem.manEmotionList.length;
                while (i < manEmotionCount) {
                    selectedEmotions.add(toEmotionItem(emotionConfigItem.manEmotionList[i++]));

                    if(isListFull(selectedEmotions, MAX_MAN_EMOTIONS)){
                        break;
                    }
                }
            }

            allEmotionItems.addAll(selectedEmotions);
        }
    }

    /**
     * Removes one occurrence, so a listener added twice stays registered once.
     */
    public void removeListener(OnStickersListener onIconsListener) {
        if (listeners.contains(onIconsListener)) {
            listeners.remove(onIconsListener);
        }
    }

    /**
     * Only changes which list the next notification sends; listeners are not called now.
     */
    public void disableSubsetFilter() {
        isSubsetFilterEnabled = false;
    }

    public void addListener(OnStickersListener onIconsListener) {
        listeners.add(onIconsListener);
    }

    /**
     * Drops answers queued but not yet handled, and clears data, listeners and flags so the next
     * loadEmotions fetches again. A request still in flight can post its answer after this; with
     * isLoading false, that answer fills the lists without notifying.
     */
    public void reset() {
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        if(null != allEmotionItems){
            allEmotionItems.clear();
        }
        if(null != subsetEmotionItems){
            subsetEmotionItems.clear();
        }
        if(null != listeners){
            listeners.clear();
        }
        isLoading = false;
        hasMagicIconConfig = false;
        hasOtherEmotionConfig = false;
        isSubsetFilterEnabled = false;
    }

    /**
     * Has three outcomes: it is ignored while a load runs, though registered listeners still hear
     * when that load ends; it notifies at once from the cached lists; or it starts a new fetch
     * beginning with the magic icons.
     */
    public void loadEmotions() {
        if(isLoading){
            return;
        }

        // The cache is used only when ListUtils.isList accepts allEmotionItems and both parts of
        // the last fetch succeeded.
        if(ListUtils.isList(allEmotionItems) && hasMagicIconConfig && hasOtherEmotionConfig){
            notifyListeners();
            return;
        }

        isLoading = true;
        requestMagicIconConfig();
    }

    /**
     * Sets the flag before loading, so the notification, whether immediate or after the fetch,
     * sends the subset list.
     */
    public void enableSubsetFilter() {
        isSubsetFilterEnabled = true;
        loadEmotions();
    }
}
