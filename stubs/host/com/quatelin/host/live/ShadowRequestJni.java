package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetMyProfileCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnUpdateMyProfileCallback;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the Live request library's common part (RequestJni's natives): the site's hosts,
 * the session cookies and the member's profile, answered from the in-memory {@link LiveSite}.
 */
@Implements(value = RequestJni.class)
public class ShadowRequestJni {

    @Implementation
    protected static CookiesItem[] GetCookiesItem() {
        LiveSite site = LiveSite.get();
        synchronized (site) {
            if (!site.loggedIn || site.token == null) {
                return new CookiesItem[0];
            }
            String expires = String.valueOf(LiveSite.now() + LiveSite.ONE_DAY);
            return new CookiesItem[]{
                    new CookiesItem(site.cookieDomain(), "/", "sid", site.token, expires),
                    new CookiesItem(site.cookieDomain(), "/", "manid", site.member.getMemberId(), expires)
            };
        }
    }

    @Implementation
    protected static void SetWebSite(String webSite, String appSite) {
        LiveSite.get().setWebSite(webSite, appSite);
    }

    @Implementation
    protected static long GetMyProfile(final OnGetMyProfileCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetMyProfile", () -> {
            LSProfileItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetMyProfile(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                item = profile(site);
            }
            callback.onGetMyProfile(true, LiveSite.SUCCESS, "", item);
        });
    }

    static LSProfileItem profile(LiveSite site) {
        // resume_status: 0 none, 1 under review, 2 approved; the new text is reviewed first.
        int resumeStatus = site.resume.isEmpty() ? 0 : (site.editingResume ? 1 : 2);
        return new LSProfileItem(site.member.getMemberId(), site.member.getAge(), site.member.getBirthday(),
                site.member.getFirstName(), site.member.getLastName(), site.member.getEmail(),
                site.member.getCountryIndex(), site.weight, site.height, site.language, site.ethnicity,
                site.religion, site.education, site.profession, site.income, site.children, site.smoke,
                site.drink, site.zodiac, site.resume, site.resume, resumeStatus,
                site.url(site.member.getPhotoPath()), 1, site.profileInterests.clone());
    }

    @Implementation
    protected static long UpdateProfile(final int weight, final int height, final int language, final int ethnicity,
                                        final int religion, final int education, final int profession, final int income,
                                        final int children, final int smoke, final int drink, final String resume,
                                        final String[] interests, final int zodiac, final OnUpdateMyProfileCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("UpdateProfile", () -> {
            boolean resumeChanged;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onUpdateMyProfile(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, false);
                    return;
                }
                if (weight < 0 || height < 0 || language < 0 || ethnicity < 0 || religion < 0 || education < 0
                        || profession < 0 || income < 0 || children < 0 || smoke < 0 || drink < 0 || zodiac < 0) {
                    callback.onUpdateMyProfile(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, false);
                    return;
                }
                site.weight = weight;
                site.height = height;
                site.language = language;
                site.ethnicity = ethnicity;
                site.religion = religion;
                site.education = education;
                site.profession = profession;
                site.income = income;
                site.children = children;
                site.smoke = smoke;
                site.drink = drink;
                site.zodiac = zodiac;
                String newResume = resume == null ? "" : resume;
                resumeChanged = !newResume.equals(site.resume);
                site.resume = newResume;
                site.editingResume = resumeChanged;
                site.profileInterests = interests == null ? new String[0] : interests.clone();
            }
            // The last flag tells whether the resume went to review.
            callback.onUpdateMyProfile(true, LiveSite.SUCCESS, "", resumeChanged);
        });
    }

    @Implementation
    protected static long StartEditResume(final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("StartEditResume", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                site.editingResume = true;
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }
}
