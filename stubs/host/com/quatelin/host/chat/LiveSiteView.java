package com.quatelin.host.chat;

import com.quatelin.host.live.LiveSite;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN plumbing: what the IM and Live chat stand-ins read of the Live stand-in's in-memory
 * site ({@link LiveSite}, seeded from stubs/host/data/live-site.json): its anchors with their
 * rooms, programs and talents, its gifts, the member's backpack and the member's Live session.
 * LiveSite keeps these for its own package, so they are read here by name; the objects are the
 * site's own, so a gift taken from the backpack here is gone for the Live requests too.
 */
final class LiveSiteView {

    /** One anchor of the site, as the IM needs her. */
    static final class Anchor {
        String id;
        String nickName;
        boolean online;
        /** the site's room type: an ordinal of httprequest.item.LiveRoomType; 0 while no room */
        int roomType;
        String photoPath;
        String coverPath;
        String roomId;
    }

    /** One gift of the site. */
    static final class Gift {
        String id;
        String name;
        double credit;
    }

    private LiveSiteView() {
    }

    private static Object site() {
        return LiveSite.get();
    }

    private static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveSite has no " + name, e);
        }
    }

    private static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveSite has no " + name, e);
        }
    }

    private static Object[] array(String name) {
        Object value = get(get(site(), "data"), name);
        return value == null ? new Object[0] : (Object[]) value;
    }

    private static String text(Object target, String name) {
        Object value = get(target, name);
        return value == null ? "" : value.toString();
    }

    static List<Anchor> anchors() {
        List<Anchor> list = new ArrayList<>();
        for (Object raw : array("anchors")) {
            Anchor anchor = new Anchor();
            anchor.id = text(raw, "id");
            anchor.nickName = text(raw, "nickName");
            anchor.online = (Boolean) get(raw, "online");
            anchor.roomType = (Integer) get(raw, "roomType");
            anchor.photoPath = text(raw, "photoPath");
            anchor.coverPath = text(raw, "coverPath");
            anchor.roomId = text(raw, "roomId");
            list.add(anchor);
        }
        return list;
    }

    static Anchor anchor(String anchorId) {
        for (Anchor anchor : anchors()) {
            if (anchor.id.equals(anchorId)) {
                return anchor;
            }
        }
        return null;
    }

    /** The anchor whose room this is, or null. */
    static Anchor roomOwner(String roomId) {
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        for (Anchor anchor : anchors()) {
            if (roomId.equals(anchor.roomId)) {
                return anchor;
            }
        }
        return null;
    }

    static Gift gift(String giftId) {
        for (Object raw : array("gifts")) {
            if (text(raw, "id").equals(giftId)) {
                Gift gift = new Gift();
                gift.id = giftId;
                gift.name = text(raw, "name");
                gift.credit = (Double) get(raw, "credit");
                return gift;
            }
        }
        return null;
    }

    /** Takes num of the gift from the member's backpack; false when there are not that many. */
    static boolean takeFromBackpack(String giftId, int num) {
        Object siteObject = site();
        synchronized (siteObject) {
            for (Object raw : array("packageGifts")) {
                if (text(raw, "giftId").equals(giftId)) {
                    int left = (Integer) get(raw, "num");
                    if (num <= 0 || left < num) {
                        return false;
                    }
                    set(raw, "num", left - num);
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the site sells chat-minute packages (its products' chatMin list). */
    static boolean sellsChatMinutes() {
        Object products = get(get(site(), "data"), "products");
        Object chatMin = products == null ? null : get(products, "chatMin");
        return chatMin != null && ((Object[]) chatMin).length > 0;
    }

    /** The price of the anchor's talent, or null when she offers no such talent. */
    static Double talentCredit(String anchorId, String talentId) {
        java.util.Map<?, ?> talents = (java.util.Map<?, ?>) get(get(site(), "data"), "talents");
        Object[] offered = talents == null ? null : (Object[]) talents.get(anchorId);
        for (Object raw : offered == null ? new Object[0] : offered) {
            if (text(raw, "id").equals(talentId)) {
                return (Double) get(raw, "credit");
            }
        }
        return null;
    }

    /** True while one of the anchor's programs is on. */
    static boolean programOn(String anchorId) {
        try {
            Method method = LiveSite.class.getDeclaredMethod("programOn", String.class);
            method.setAccessible(true);
            return (Boolean) method.invoke(site(), anchorId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveSite.programOn", e);
        }
    }

    /** A link to a path on the Live site, on the host that the app set. */
    static String url(String path) {
        try {
            Method method = LiveSite.class.getDeclaredMethod("url", String.class);
            method.setAccessible(true);
            return (String) method.invoke(site(), path);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveSite.url", e);
        }
    }

    /** The site's host without scheme or path, as the app set it; empty before. */
    static String host() {
        try {
            Method method = LiveSite.class.getDeclaredMethod("cookieDomain");
            method.setAccessible(true);
            return (String) method.invoke(site());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveSite.cookieDomain", e);
        }
    }

    /** The token of the member's Live login, or null while he is not logged in there. */
    static String loginToken() {
        Object siteObject = site();
        synchronized (siteObject) {
            Object loggedIn = get(siteObject, "loggedIn");
            return Boolean.TRUE.equals(loggedIn) ? (String) get(siteObject, "token") : null;
        }
    }

    /** The site's schedule invite with this id, as its detail request answers it, or null. */
    static LSScheduleInviteDetailItem scheduleInvite(String scheduleId) {
        try {
            Object invite = method("scheduleInvite", String.class).invoke(site(), scheduleId);
            return invite == null ? null
                    : (LSScheduleInviteDetailItem) method("scheduleDetail", invite.getClass()).invoke(site(), invite);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiveSite.scheduleDetail", e);
        }
    }

    private static Method method(String name, Class<?> parameter) throws NoSuchMethodException {
        Method method = LiveSite.class.getDeclaredMethod(name, parameter);
        method.setAccessible(true);
        return method;
    }
}
