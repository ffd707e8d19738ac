/*
 * Receives the device token for a recommended-list load and requests that page of the home
 * recommendation. LadyRecommendCallback reads homeFragment and loadMore back to post the result.
 */
package com.quatelin.dating.home;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.dating.lady.LadyManager;

class DeviceIdRecommendCallback implements IOnGetDeviceCallback {

    final HomeContentFragment homeFragment;
    final boolean loadMore;

    DeviceIdRecommendCallback(final HomeContentFragment home, final boolean loadMore){
        this.homeFragment = home;
        this.loadMore = loadMore;
    }
    @Override
    public void onGetDeviceId(String deviceToken) {

        // Uses the same sizing as the filtered list, 24 on page 1 and 12 after; the token is not
        // passed to this request.
        int pageSize = (homeFragment.pageIndex == 1 ? 24 : 12);
        LadyManager.getInstance().getHomeRecommend(homeFragment.pageIndex, pageSize,  new LadyRecommendCallback(this));
    }
}
