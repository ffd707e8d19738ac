/*
 * Keeps a local record of Google Play purchase orders in LocalCorePreferenceManager. Each
 * GooglePaySPBean is stored under its own order number, and a separate list of order numbers under
 * GOOGLE_PAY_ORDERNO_LIST_KEY serves as the index. saveOrderInfo writes the bean first and then
 * the index entry, and removeOrderInfo drops the bean and then the index entry. Every lookup walks
 * the index and loads each bean by key, so a bean whose number is not in the index is never
 * returned. updateOrderInfo can attach a non-empty Google token to an order, which moves it out of
 * the unconsumed lookups and into getLoaclConsumedList; removeInvalidOrder purges orders older
 * than five days.
 */
package com.quatelin.baselibs.googlepay;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class GooglePaySPUtil {
    /**
     * Storage key of the index list. It shares one key space with the order numbers, which are
     * used directly as keys for the beans.
     */
    private static final String GOOGLE_PAY_ORDERNO_LIST_KEY = "GOOGLE_PAY_ORDERNO_LIST_KEY";

    /**
     * Backing store for both the per-order beans and the index list; every read and write in this
     * class goes through it.
     */
    private LocalCorePreferenceManager mLocalCorePreferenceManager;
    //订单有效期为5天:5*24*60*60=432000s
    private static final int ORDER_VALID_DURATION = 432000;

    public GooglePaySPUtil(Context context) {
        mLocalCorePreferenceManager = new LocalCorePreferenceManager(context);
    }

    /**
     * 移除过期订单
     * @param gbTime 服务器gb时间戳
     */
    public List<GooglePaySPBean> removeInvalidOrder(int gbTime) {
        // Candidates are collected first and deleted in a second pass, and the returned list holds
        // the deleted beans. gbTime and orderTime are in seconds. With gbTime 1,000,000, an order
        // at 560,000 is 440,000 s old, which is over 432,000, so it is removed; an order exactly
        // 432,000 s old is kept.
        List<GooglePaySPBean> delList = new ArrayList<>();
        List<GooglePaySPBean> localOrderList = getLoaclOrderList();
        for (GooglePaySPBean bean : localOrderList) {
            //判断是否超过有效期
            if(gbTime - bean.orderTime > ORDER_VALID_DURATION) {
                delList.add(bean);
            }
        }
        for (GooglePaySPBean bean : delList) {
            removeOrderInfo(bean.orderNo);
        }
        return delList;
    }

    /**
     * 老订单兼容性处理（为无下单时间的老订单补上时间）
     */
    public void processOldLocalOrderCompat() {
        List<GooglePaySPBean> localOrderList = getLoaclOrderList();
        //获取当前时间（毫秒）
        long currSeconds = System.currentTimeMillis();
        // currSeconds holds milliseconds. Subtracting the local time of day, which is (now + raw
        // offset) mod one day, gives the epoch millisecond of the current local midnight, and
        // dividing by 1000 gives seconds. The raw offset ignores daylight saving. Example with
        // offset 0 and now 90,000,000 ms: 90,000,000 − 3,600,000 = 86,400,000 ms, which is 86,400
        // s.
        long rawoffset = currSeconds + TimeZone.getDefault().getRawOffset();
        int gbTime = (int) ((currSeconds - rawoffset % 86400000) / 1000);

        if(ListUtils.isList(localOrderList)){
            for(GooglePaySPBean bean : localOrderList){
                // Only beans with no stored time (0) are stamped and re-saved. Orders that already
                // carry a time are left untouched, so a second call changes nothing.
                if(bean.orderTime == 0){
                    bean.orderTime = gbTime;
                    save(bean);
                }
            }
        }
    }


    /**
     * 删除指定订单信息
     */
    public void removeOrderInfo(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            //1.移除单条订单数据
            remove(orderNo);
            //2.移除orderNo存储列表
            removeIndexListItem(orderNo);
        }
    }

    /**
     * 保存订单信息
     */
    public void saveOrderInfo(String userId, String orderNo, String goodsId, int orderTime) {
        if (!TextUtils.isEmpty(orderNo)) {
            //1.创建订单信息
            GooglePaySPBean bean = new GooglePaySPBean();
            bean.manId = userId;
            bean.goodsId = goodsId;
            bean.orderNo = orderNo;
            bean.orderTime = orderTime;
            // The bean is saved under orderNo, and then the number is appended to the index.
            // Saving the same orderNo again overwrites the bean without duplicating its index
            // entry.
            save(bean);
            //2.保存orderNo编号列表（用于后续筛选所有的order）
            saveList(orderNo);
        }
    }

    /**
     * 更新订单信息（订单已消耗）
     */
    public GooglePaySPBean updateOrderInfo(String orderNo, boolean isCache, String googleToken, String purchaseJson) {
        // Stays null when orderNo is empty or no bean is stored for it. Otherwise the stored bean
        // is updated, re-saved under the same key and returned.
        GooglePaySPBean bean = null;
        if (!TextUtils.isEmpty(orderNo)) {
            bean = get(orderNo);
            if (bean != null) {
                bean.isCache = isCache;
                bean.googleToken = googleToken;
                bean.googlePurchaseJson = purchaseJson;
                save(bean);
            }
        }
        return bean;
    }

    /**
     * 获取本地存储google消耗项列表
     */
    public List<GooglePaySPBean> getLoaclConsumedList() {
        List<GooglePaySPBean> items = new ArrayList<>();
        //1.获取所有存储的订单编号
        List<String> indexList = getIndexList();
        //2.根据编号列表批量获取已有google token的订单
        if (indexList != null && indexList.size() > 0) {
            for (String orderNo : indexList) {
                GooglePaySPBean bean = get(orderNo);
                // Consumed here means a non-empty googleToken. Results follow index order, which
                // is the order in which numbers were first saved.
                if (bean != null && !TextUtils.isEmpty(bean.googleToken)) {
                    items.add(bean);
                }
            }
        }
        return items;
    }

    /**
     * 获取指定用户指定产品未消费的orderNo
     */
    public String getUnconsumedOrderNo(String userId, String productId) {
        if (!TextUtils.isEmpty(productId)) {
            List<GooglePaySPBean> localOrderList = getLoaclOrderList();
            //未消费状态下，取最新的一条
            if (localOrderList != null && localOrderList.size() > 0) {
                // Walks the index from its end, so the most recently added matching order wins.
                // Returns the empty string, not null, when productId is empty or nothing matches.
                for (int i = localOrderList.size() - 1; i >= 0; i--) {
                    GooglePaySPBean bean = localOrderList.get(i);
                    if (TextUtils.isEmpty(bean.googleToken)
                            && bean.goodsId.equals(productId)
                            && bean.manId.equals(userId)) {
                        return bean.orderNo;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取指定产品未消费的订单
     */
    public GooglePaySPBean getUnconsumedOrderNo(String productId) {
        if (!TextUtils.isEmpty(productId)) {
            List<GooglePaySPBean> localOrderList = getLoaclOrderList();
            //未消费状态下，取最新的一条
            if (localOrderList != null && localOrderList.size() > 0) {
                // Uses the same newest-first scan as the two-argument overload, but ignores the
                // user and returns the bean itself, or null when nothing matches.
                for (int i = localOrderList.size() - 1; i >= 0; i--) {
                    GooglePaySPBean bean = localOrderList.get(i);
                    if (TextUtils.isEmpty(bean.googleToken)
                            && bean.goodsId.equals(productId)) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取所有本地订单列表
     */
    private List<GooglePaySPBean> getLoaclOrderList() {
        List<GooglePaySPBean> items = new ArrayList<>();
        List<String> indexList = getIndexList();
        //根据id列表批量获取历史订单
        if (indexList != null && indexList.size() > 0) {
            for (String orderNo : indexList) {
                GooglePaySPBean bean = get(orderNo);
                // Index entries whose bean cannot be loaded are skipped, so the result can be
                // shorter than the index.
                if (bean != null) {
                    items.add(bean);
                }
            }
        }
        return items;
    }

    public ArrayList<String> getIndexList() {
        // Callers treat a null result as "no stored orders".
        return (ArrayList<String>) mLocalCorePreferenceManager.getObject(GOOGLE_PAY_ORDERNO_LIST_KEY);
    }

    private void remove(String orderNo) {
        if (TextUtils.isEmpty(orderNo))
            return;
        mLocalCorePreferenceManager.remove(orderNo);
    }

    /**
     * 从订单序列列表里面移除指定订单信息
     */
    private void removeIndexListItem(String orderNo) {
        if (TextUtils.isEmpty(orderNo))
            return;
        ArrayList<String> indexList = getIndexList();
        if (ListUtils.isList(indexList)) {
            // Only the in-memory list changes here; the save below writes it back under the index
            // key so the removal takes effect in storage.
            if (indexList.contains(orderNo)) {
                indexList.remove(orderNo);
            }
        }
        try {
            mLocalCorePreferenceManager.save(GOOGLE_PAY_ORDERNO_LIST_KEY, indexList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save(GooglePaySPBean bean) {
        if (bean == null)
            return;

        // Exceptions from the store are printed and not rethrown, so saveOrderInfo still goes on
        // to update the index after a failed bean write.
        try {
            mLocalCorePreferenceManager.save(bean.orderNo, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GooglePaySPBean get(String orderNo) {
        if (TextUtils.isEmpty(orderNo))
            return null;
        GooglePaySPBean bean = (GooglePaySPBean) mLocalCorePreferenceManager.getObject(orderNo);
        return bean;
    }

    private void saveList(String orderNo) {
        if (TextUtils.isEmpty(orderNo))
            return;
        ArrayList<String> indexList = getIndexList();
        if (ListUtils.isList(indexList)) {
            // An order number that is already present is not added twice. When there is no usable
            // stored list, a new one-element list is created instead.
            if (!indexList.contains(orderNo)) {
                indexList.add(orderNo);
            }
        } else {
            indexList = new ArrayList<>();
            indexList.add(orderNo);
        }
        try {
            mLocalCorePreferenceManager.save(GOOGLE_PAY_ORDERNO_LIST_KEY, indexList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
