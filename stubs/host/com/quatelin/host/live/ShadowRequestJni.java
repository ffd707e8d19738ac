package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.livemodule.httprequest.OnGetMyProfileCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnUpdateMyProfileCallback;
import com.quatelin.livemodule.httprequest.RequestJni;
import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN for the Live request library's common part (RequestJni's natives): the site's hosts,
 * the session cookies and the member's profile, answered from the in-memory {@link LiveSite}.
 */
@Implements(value = RequestJni.class)
public class ShadowRequestJni {

    /** Between tests: the Live site and the member's session start again from the data files. */
    @Resetter
    public static void reset() {
        LiveSite.reset();
        MemberAccount.reset();
    }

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
                    new CookiesItem(site.cookieDomain(), "/", "manid", site.member().getMemberId(), expires)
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
        // A new resume waits for the site's review; the approved one is shown meanwhile.
        LSProfileItem.ResumeStatus resumeStatus = !site.pendingResume.isEmpty() ? LSProfileItem.ResumeStatus.UnVerify
                : (site.resume.isEmpty() ? LSProfileItem.ResumeStatus.Unknown : LSProfileItem.ResumeStatus.Yes);
        // A new photo is his photo while the site reviews it.
        String photo = !site.pendingPhoto.isEmpty() ? site.pendingPhoto : site.member().getPhotoPath();
        LSProfileItem.PhotoStatus photoStatus = !site.pendingPhoto.isEmpty() ? LSProfileItem.PhotoStatus.Verifying
                : (LiveSite.empty(photo) ? LSProfileItem.PhotoStatus.None : LSProfileItem.PhotoStatus.Yes);
        return new LSProfileItem(site.member().getMemberId(), site.member().getAge(), site.member().getBirthday(),
                site.member().getFirstName(), site.member().getLastName(), site.member().getEmail(),
                site.member().getCountryIndex(), site.weight, site.height, site.language, site.ethnicity,
                site.religion, site.education, site.profession, site.income, site.children, site.smoke,
                site.drink, site.zodiac, site.resume, site.pendingResume, resumeStatus.ordinal(),
                site.url(photo), photoStatus.ordinal(), site.profileInterests.clone());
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
                // The resume is taken only after StartEditResume; it then waits for review.
                String newResume = resume == null ? "" : resume.trim();
                resumeChanged = site.editingResume && !newResume.equals(site.resume);
                if (site.editingResume) {
                    site.pendingResume = resumeChanged ? newResume : "";
                }
                site.editingResume = false;
                site.profileInterests = interests == null ? new String[0] : interests.clone();
            }
            // The last flag tells whether the resume went to review.
            callback.onUpdateMyProfile(true, LiveSite.SUCCESS, "", resumeChanged);
        });
    }

    @Implementation
    protected static long UploadHeaderPhoto(final String filePath, final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("UploadHeaderPhoto", () -> {
            java.io.File photo = filePath == null ? null : new java.io.File(filePath);
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                if (photo == null || !photo.isFile() || photo.length() == 0) {
                    callback.onRequest(false, LiveSite.INPUT_ERROR, "The photo cannot be read.");
                    return;
                }
                // The new photo waits for the site's review, under its path on the site.
                site.pendingPhoto = "/photos/member/" + site.member().getMemberId() + "_" + site.newId("P") + ".jpg";
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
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
