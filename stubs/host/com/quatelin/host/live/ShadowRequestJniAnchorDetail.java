package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnCheckDiscountCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorAlbumListCallback;
import com.quatelin.livemodule.httprequest.OnGetInterestListCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.RequestJniAnchorDetail;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSAnchorAlbumType;
import com.quatelin.livemodule.httprequest.item.LSCheckoutDiscountItem;
import com.quatelin.livemodule.httprequest.item.LSDiscountType;
import com.quatelin.livemodule.httprequest.item.LSReportType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Live request library's anchor-profile part (RequestJniAnchorDetail's
 * natives): albums, interests, discounts and reports, from the in-memory {@link LiveSite}.
 * Private album items stay blurred: opening them is paid and the member has no credits.
 */
@Implements(value = RequestJniAnchorDetail.class)
public class ShadowRequestJniAnchorDetail {

    @Implementation
    protected static long GetAnchorAlbumList(final String anchorId, final int start, final int step,
                                             final OnGetAnchorAlbumListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAnchorAlbumList", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetAnchorAlbumList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, 0, null);
                return;
            }
            LiveSite.Anchor anchor = site.anchor(anchorId);
            if (anchor == null) {
                callback.onGetAnchorAlbumList(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", 0, null);
                return;
            }
            List<AnchorAlbumItem> all = new ArrayList<>();
            for (LiveSite.Album album : LiveSite.list(anchor.albums)) {
                boolean video = album.type == LSAnchorAlbumType.video.ordinal();
                String path = album.path;
                String image = video ? path.replaceAll("\\.[a-z0-9]+$", ".jpg") : path;
                all.add(new AnchorAlbumItem(album.type, site.url(image.replaceAll("(\\.[a-z0-9]+)$", "_blur$1")),
                        site.url(image), site.url(image.replaceAll("(\\.[a-z0-9]+)$", "_big$1")),
                        video ? site.url(path) : "", album.desc, !album.priv, album.priv));
            }
            List<AnchorAlbumItem> page = LiveSite.page(all, start, step);
            callback.onGetAnchorAlbumList(true, LiveSite.SUCCESS, "", all.size(), page.toArray(new AnchorAlbumItem[0]));
        });
    }

    @Implementation
    protected static long GetInterestList(final String anchorId, final OnGetInterestListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetInterestList", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetInterestList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            if (site.anchor(anchorId) == null) {
                callback.onGetInterestList(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", null);
                return;
            }
            String[] interests = site.data.interests == null ? null : site.data.interests.get(anchorId);
            callback.onGetInterestList(true, LiveSite.SUCCESS, "", interests == null ? new String[0] : interests.clone());
        });
    }

    @Implementation
    protected static long CheckDiscount(final String anchorId, final OnCheckDiscountCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("CheckDiscount", () -> {
            if (!site.isLoggedIn()) {
                callback.onCheckDiscount(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            LiveSite.Anchor anchor = site.anchor(anchorId);
            if (anchor == null) {
                callback.onCheckDiscount(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", null);
                return;
            }
            // The discount is a percentage off the anchor's flowers and gifts; no item when she has none.
            LiveSite.Discount discount = anchor.discount;
            LSCheckoutDiscountItem item = discount == null || discount.type == LSDiscountType.Unknown.ordinal() ? null
                    : new LSCheckoutDiscountItem(discount.type, discount.name, discount.discount, site.url(discount.imgPath));
            callback.onCheckDiscount(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long MemberReport(final String userId, final String anchorId, final int reportType,
                                       final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("MemberReport", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                if (site.anchor(anchorId) == null || reportType <= LSReportType.Unknown.ordinal()
                        || reportType >= LSReportType.values().length) {
                    callback.onRequest(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT);
                    return;
                }
                if (!site.reported.add(anchorId)) {
                    callback.onRequest(false, HttpLccErrType.HTTP_LCC_ERR_ANCHORDETAIL_REPORT_HAS.ordinal(),
                            "You have already reported this anchor.");
                    return;
                }
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }
}
