/*
 * Fetches the mail configuration for one user id and turns it into a letter-paper list and an
 * optional word list for a listener. load() sends the request through requestConfig, and the
 * response is moved to the Android main thread. There the body becomes emfConfig, applyConfig
 * rebuilds the shared paperList, and the listener gets that list together with the words from
 * emfConfig. paperList is created once and cleared on every load, so a listener that kept an
 * earlier list sees it refilled.
 */
package app.chat.cache;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.request.OnGetEMFConfigCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFConfigItem;
import com.quatelin.request.item.EMFPaperItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 英文邮件相关配置加载类
 */

public class EmfConfigLoader {
    // 配置所属用户
    private String womanId;
    // 回调
    private OnEmfConfigListener listener;

    // 信纸列表
    private List<EMFPaperItem> paperList;
    // 邮件配置
    private EMFConfigItem emfConfig;

    /**
     * 信加载器
     * @param womanId 所属用户
     * @param listener 加载成功回调
     */
    public EmfConfigLoader(String womanId, OnEmfConfigListener listener) {
        this.womanId = womanId;
        this.listener = listener;
        // Built once here and afterwards only cleared and refilled, so getPaperList always hands
        // out this same instance.
        this.paperList = new ArrayList<>();
    }

    /**
     * 请求Emf配置
     */
    private void requestConfig(Consumer<RequestBaseResponse> observerResult) {
        // The emitter emits one response per callback and never completes, so the subscription
        // stays open; each load() call creates another one.
        Observable.create(new ObservableOnSubscribe<RequestBaseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                RequestOperator.getInstance().GetEMFConfig(womanId,
                        new OnGetEMFConfigCallback() {
                            @Override
                            public void OnGetEMFConfig(boolean isSuccess, String errno, String errmsg, EMFConfigItem configItem) {
                                // Runs in the request callback before the switch to the main
                                // thread. The paper list is rebuilt later on the main thread, even
                                // when the request fails.
                                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, configItem);
                                emitter.onNext(response);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    // 获取信纸列表
    private List<EMFPaperItem> getPaperList() {
        return paperList;
    }

    // 获取自动填词词条列表
    private List<String> getWordsList() {
        // Returns null rather than an empty list when there is no config or the words array is
        // null or empty. A non-empty array is wrapped by Arrays.asList, a fixed-size view backed
        // by that array.
        List<String> wordsList = null;
        if (null != emfConfig && null != emfConfig.wordsList && emfConfig.wordsList.length > 0) {
            wordsList = Arrays.asList(emfConfig.wordsList);
        }
        return wordsList;
    }

    /*
    * 应用邮件配置
    * */
    private void applyConfig(EMFConfigItem config) {
        paperList.clear();
        List<EMFPaperItem> normalPapers = null;
        List<EMFPaperItem> holidayPapers = null;
        // Arrays.asList gives views over the config's own arrays, so resetting isDefault below
        // changes the paper items inside emfConfig itself.
        if (config != null && config.papersList != null && config.papersList.length > 0) {
            normalPapers = Arrays.asList(config.papersList);
        }
        if (config != null && config.birthdayList != null && config.birthdayList.length > 0) {
            holidayPapers = Arrays.asList(config.birthdayList);
        }

        // 如果 节日信纸存在，则重置普通信纸列表中的默认状态
        if (ListUtils.isList(holidayPapers) && ListUtils.isList(normalPapers)) {
            // Example: normal papers [A default, B] and birthday papers [C default] give A reset,
            // so the final list A, B, C has C as its only default.
            for (EMFPaperItem item : normalPapers) {
                item.isDefault = false;
            }
        }

        if (ListUtils.isList(normalPapers)) {
            paperList.addAll(normalPapers);
        }
        if (ListUtils.isList(holidayPapers)) {
            paperList.addAll(holidayPapers);
        }

        // 查找其中的默认状态，如果存在，保持当前信纸列表的状态即可
        boolean hasDefault = false;
        // Normal papers are added first, so the fallback below marks the first normal paper, or
        // the first birthday paper when there are no normal ones.
        for (EMFPaperItem item : paperList) {
            if (item.isDefault) {
                hasDefault = true;
                break;
            }
        }
        // 如果有已经信纸中没有默认项的，则手动设置第一项为默认
        if (!hasDefault && ListUtils.isList(paperList)) {
            // Example: normal [A, B] and birthday [C] with no flags set leave hasDefault false, so
            // A becomes the default; an empty list is left untouched.
            paperList.get(0).isDefault = true;
        }
    }

    public EMFConfigItem getEmfConfig() {
        return emfConfig;
    }

	/**
     * 发起加载
     */
    public void load() {
        requestConfig(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse httpRespObject) throws Exception {
                // If the body is null, applyConfig leaves paperList empty, and the listener
                // receives an empty list and null words.
                emfConfig = (EMFConfigItem) httpRespObject.body;
                applyConfig(emfConfig);
                if (null != listener) {
                    listener.onEmfLoaded(getPaperList(), getWordsList());
                }
            }
        });
    }

    /**
     * 加载成功回调
     */
    public interface OnEmfConfigListener {
        void onEmfLoaded(List<EMFPaperItem> paperList, List<String> wordsList);
    }
}
