package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetAllSayHiListCallback;
import com.quatelin.livemodule.httprequest.OnGetResponseSayHiListCallback;
import com.quatelin.livemodule.httprequest.OnGetSayHiDetailCallback;
import com.quatelin.livemodule.httprequest.OnSendSayHiCallback;
import com.quatelin.livemodule.httprequest.OnGetSayHiResourceConfigCallback;
import com.quatelin.livemodule.httprequest.RequestJniSayHi;
import com.quatelin.livemodule.httprequest.item.SayHiAllListInfoItem;
import com.quatelin.livemodule.httprequest.item.SayHiAllListItem;
import com.quatelin.livemodule.httprequest.item.SayHiDetailAnchorItem;
import com.quatelin.livemodule.httprequest.item.SayHiDetailItem;
import com.quatelin.livemodule.httprequest.item.SayHiDetailResponseListItem;
import com.quatelin.livemodule.httprequest.item.SayHiResponseListInfoItem;
import com.quatelin.livemodule.httprequest.item.SayHiResponseListItem;
import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;
import com.quatelin.livemodule.httprequest.item.SayHiTextItem;
import com.quatelin.livemodule.httprequest.item.SayHiThemeItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Live request library's say-hi part (RequestJniSayHi's natives): the themes and
 * texts to write with, the member's say hi's (the latest first), the anchors' responses and
 * sending, from the in-memory {@link LiveSite}. A sent say hi is kept and listed; one say hi to
 * each anchor. Responses are the anchors' (from the data file); a free one is read by opening it.
 */
@Implements(value = RequestJniSayHi.class)
public class ShadowRequestJniSayHi {

    @Implementation
    protected static long GetSayHiResourceConfig(final OnGetSayHiResourceConfigCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetSayHiResourceConfig", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetSayHiResourceConfig(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            List<SayHiThemeItem> themes = new ArrayList<>();
            for (LiveSite.SayHiTheme theme : LiveSite.list(site.data.sayHiThemes)) {
                themes.add(new SayHiThemeItem(theme.id, theme.name, site.url(theme.smallPath), site.url(theme.bigPath)));
            }
            List<SayHiTextItem> texts = new ArrayList<>();
            for (LiveSite.SayHiText text : LiveSite.list(site.data.sayHiTexts)) {
                texts.add(new SayHiTextItem(text.id, text.text));
            }
            callback.onGetSayHiResourceConfig(true, LiveSite.SUCCESS, "", new SayHiResourceConfigItem(
                    themes.toArray(new SayHiThemeItem[0]), texts.toArray(new SayHiTextItem[0])));
        });
    }

    @Implementation
    protected static long GetAllSayHiList(final int start, final int step, final OnGetAllSayHiListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetAllSayHiList", () -> {
            List<SayHiAllListItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetAllSayHiList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                List<LiveSite.SayHi> sorted = new ArrayList<>(site.sayHis);
                sorted.sort((a, b) -> b.sendTime - a.sendTime);
                for (LiveSite.SayHi sayHi : sorted) {
                    LiveSite.Anchor anchor = site.anchor(sayHi.anchorId);
                    if (anchor == null) {
                        continue;
                    }
                    // The first say hi to an anchor is free.
                    all.add(new SayHiAllListItem(sayHi.id, anchor.id, anchor.nickName, true, site.url(anchor.photoPath),
                            anchor.age, sayHi.sendTime, sayHi.content, LiveSite.list(sayHi.responses).size(), sayHi.unread()));
                }
            }
            List<SayHiAllListItem> page = LiveSite.page(all, start, step);
            callback.onGetAllSayHiList(true, LiveSite.SUCCESS, "",
                    new SayHiAllListInfoItem(all.size(), page.toArray(new SayHiAllListItem[0])));
        });
    }

    private static String brief(String content) {
        return content == null ? "" : (content.length() > 40 ? content.substring(0, 40) : content);
    }

    @Implementation
    protected static long GetResponseSayHiList(final int start, final int step, final OnGetResponseSayHiListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetResponseSayHiList", () -> {
            List<SayHiResponseListItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetResponseSayHiList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                for (LiveSite.SayHi sayHi : site.sayHis) {
                    LiveSite.Anchor anchor = site.anchor(sayHi.anchorId);
                    if (anchor == null) {
                        continue;
                    }
                    for (LiveSite.SayHiResponse response : LiveSite.list(sayHi.responses)) {
                        all.add(new SayHiResponseListItem(sayHi.id, response.id, anchor.id, anchor.nickName,
                                site.url(anchor.photoPath), anchor.age, response.responseTime, brief(response.content),
                                !LiveSite.empty(response.imgPath), response.read, response.free));
                    }
                }
                // Unread first, then the latest.
                all.sort((a, b) -> a.hasRead != b.hasRead ? (a.hasRead ? 1 : -1) : b.responseTime - a.responseTime);
            }
            List<SayHiResponseListItem> page = LiveSite.page(all, start, step);
            callback.onGetResponseSayHiList(true, LiveSite.SUCCESS, "",
                    new SayHiResponseListInfoItem(all.size(), page.toArray(new SayHiResponseListItem[0])));
        });
    }

    @Implementation
    protected static long GetSayHiDetail(final String sayHiId, final OnGetSayHiDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetSayHiDetail", () -> {
            SayHiDetailItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetSayHiDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                LiveSite.SayHi sayHi = null;
                for (LiveSite.SayHi each : site.sayHis) {
                    sayHi = each.id.equals(sayHiId) ? each : sayHi;
                }
                LiveSite.Anchor anchor = sayHi == null ? null : site.anchor(sayHi.anchorId);
                if (anchor == null) {
                    callback.onGetSayHiDetail(false, LiveSite.INPUT_ERROR, "The say hi does not exist.", null);
                    return;
                }
                String img = "";
                for (LiveSite.SayHiTheme theme : LiveSite.list(site.data.sayHiThemes)) {
                    img = theme.id.equals(sayHi.themeId) ? site.url(theme.bigPath) : img;
                }
                List<SayHiDetailResponseListItem> responses = new ArrayList<>();
                for (LiveSite.SayHiResponse response : LiveSite.list(sayHi.responses)) {
                    // A free response is read by opening it; a paid one stays closed: it costs credits.
                    if (response.free) {
                        response.read = true;
                    }
                    boolean open = response.read;
                    responses.add(new SayHiDetailResponseListItem(response.id, response.responseTime, brief(response.content),
                            open ? response.content : "", response.free, response.read, !LiveSite.empty(response.imgPath),
                            open ? site.url(response.imgPath) : ""));
                }
                SayHiDetailAnchorItem detail = new SayHiDetailAnchorItem(sayHi.id, anchor.id, anchor.nickName,
                        site.url(anchor.photoPath), anchor.age, sayHi.content, img, sayHi.sendTime, responses.size(),
                        sayHi.unread());
                item = new SayHiDetailItem(detail, responses.toArray(new SayHiDetailResponseListItem[0]));
            }
            callback.onGetSayHiDetail(true, LiveSite.SUCCESS, "", item);
        });
    }

    @Implementation
    protected static long SendSayHi(final String anchorId, final String themeId, final String textId,
                                    final OnSendSayHiCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SendSayHi", () -> {
            String newId;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSendSayHi(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "");
                    return;
                }
                LiveSite.SayHiTheme theme = null;
                for (LiveSite.SayHiTheme each : LiveSite.list(site.data.sayHiThemes)) {
                    theme = each.id.equals(themeId) ? each : theme;
                }
                LiveSite.SayHiText text = null;
                for (LiveSite.SayHiText each : LiveSite.list(site.data.sayHiTexts)) {
                    text = each.id.equals(textId) ? each : text;
                }
                if (site.anchor(anchorId) == null || theme == null || text == null) {
                    callback.onSendSayHi(false, LiveSite.INPUT_ERROR, site.anchor(anchorId) == null
                            ? "The anchor does not exist." : "Please choose a theme and a text.", "");
                    return;
                }
                for (LiveSite.SayHi sayHi : site.sayHis) {
                    if (sayHi.anchorId.equals(anchorId)) {
                        callback.onSendSayHi(false, LiveSite.FAIL, "You have already said hi to her.", "");
                        return;
                    }
                }
                LiveSite.SayHi sayHi = new LiveSite.SayHi();
                sayHi.id = site.newId("SH");
                sayHi.anchorId = anchorId;
                sayHi.themeId = themeId;
                sayHi.content = text.text;
                sayHi.sendTime = LiveSite.now();
                sayHi.responses = new LiveSite.SayHiResponse[0];
                site.sayHis.add(sayHi);
                newId = sayHi.id;
            }
            callback.onSendSayHi(true, LiveSite.SUCCESS, "", newId);
        });
    }
}
