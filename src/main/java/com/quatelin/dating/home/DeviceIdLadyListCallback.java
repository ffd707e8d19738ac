/*
 * Receives the device token for a filtered lady-list load and sends the list query with it. It
 * reads pageIndex and searchCondition from the fragment when the token arrives, not when the load
 * began. It then hands itself to LadyListQueryCallback, which reads homeFragment and loadMore back
 * to post the result to the fragment's UI handler.
 */
package com.quatelin.dating.home;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.dating.lady.LadyManager;

class DeviceIdLadyListCallback implements IOnGetDeviceCallback {

    final HomeContentFragment homeFragment;
    /**
     * Copied into the ListResult so the fragment knows whether to append this page or replace the
     * list.
     */
    final boolean loadMore;

    DeviceIdLadyListCallback(final HomeContentFragment home, final boolean loadMore){
        this.homeFragment = home;
        this.loadMore = loadMore;
    }
    @Override
    public void onGetDeviceId(String deviceToken) {

        // Page 1 asks for 24 entries and later pages for 12; with pageIndex 3 the query asks for
        // page 3 with size 12.
        int pageSize = (homeFragment.pageIndex == 1 ? 24 : 12);
        // Every search field is read at this moment, so a type switch between the load and this
        // callback changes the filters sent. Height and weight options are stored as enum
        // positions and become numbers by parsing the fragment's resource arrays.
        LadyManager.getInstance().queryLadyList(
                homeFragment.pageIndex,
                pageSize,
                homeFragment.searchCondition.searchType,
                homeFragment.searchCondition.womanId,
                homeFragment.searchCondition.isOnline,
                homeFragment.searchCondition.ageRangeFrom,
                homeFragment.searchCondition.ageRangeTo,
                homeFragment.searchCondition.country,
                homeFragment.searchCondition.orderType,
                deviceToken,
                homeFragment.parseHeightCm(homeFragment.searchCondition.heightRandeFrom.ordinal()),
                homeFragment.parseHeightCm(homeFragment.searchCondition.heightRangeTo.ordinal()),
                homeFragment.parseWeightKg(homeFragment.searchCondition.weightRangeFrom.ordinal()),
                homeFragment.parseWeightKg(homeFragment.searchCondition.weightRangeTo.ordinal()),
                homeFragment.searchCondition.drink,
                homeFragment.searchCondition.smoke,
                homeFragment.searchCondition.education,
                homeFragment.searchCondition.english,
                homeFragment.searchCondition.marry,
                homeFragment.searchCondition.children,
                homeFragment.searchCondition.interest,
                new LadyListQueryCallback(this));

    }
}
