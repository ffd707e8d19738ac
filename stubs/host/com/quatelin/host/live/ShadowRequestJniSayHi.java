package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetAllSayHiListCallback;
import com.quatelin.livemodule.httprequest.OnGetSayHiResourceConfigCallback;
import com.quatelin.livemodule.httprequest.RequestJniSayHi;
import com.quatelin.livemodule.httprequest.item.SayHiAllListInfoItem;
import com.quatelin.livemodule.httprequest.item.SayHiAllListItem;
import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;
import com.quatelin.livemodule.httprequest.item.SayHiTextItem;
import com.quatelin.livemodule.httprequest.item.SayHiThemeItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Live request library's say-hi part (RequestJniSayHi's natives): the themes and
 * texts to write with, and the member's say-hi list (the latest first), from the in-memory
 * {@link LiveSite}.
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
                            anchor.age, sayHi.sendTime, sayHi.content, sayHi.responses, sayHi.unread));
                }
            }
            List<SayHiAllListItem> page = LiveSite.page(all, start, step);
            callback.onGetAllSayHiList(true, LiveSite.SUCCESS, "",
                    new SayHiAllListInfoItem(all.size(), page.toArray(new SayHiAllListItem[0])));
        });
    }
}
