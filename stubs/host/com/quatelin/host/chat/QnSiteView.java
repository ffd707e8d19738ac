package com.quatelin.host.chat;

import com.quatelin.host.qn.QnSite;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN plumbing: the ladies of the QN stand-in's site ({@link QnSite}, seeded from
 * stubs/host/data/qn-site.json), as the QN chat stand-in needs them. QnSite keeps them for its
 * own package, so they are read here by name.
 */
final class QnSiteView {

    /** One lady of the site. */
    static final class Lady {
        String id;
        String name;
        String photoUrl;
        int age;
        String country;
        String province;
        int height;
        int weight;
        boolean online;
        boolean cam;
        int marry;
        int children;
        /** her videos on the site */
        List<String> videoIds = new ArrayList<>();
    }

    private QnSiteView() {
    }

    private static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("QnSite has no " + name, e);
        }
    }

    private static String text(Object target, String name) {
        Object value = get(target, name);
        return value == null ? "" : value.toString();
    }

    private static int number(Object target, String name) {
        return (Integer) get(target, name);
    }

    /** The site's lady with this id, or null. */
    static Lady lady(String ladyId) {
        if (ladyId == null) {
            return null;
        }
        QnSite site = QnSite.get();
        Object ladies = get(get(site, "data"), "ladies");
        if (ladies == null) {
            return null;
        }
        for (Object raw : (List<?>) ladies) {
            if (ladyId.equals(text(raw, "id"))) {
                Lady lady = new Lady();
                lady.id = ladyId;
                lady.name = text(raw, "firstName");
                lady.photoUrl = url(site, text(raw, "photoPath"));
                lady.age = number(raw, "age");
                lady.country = text(raw, "country");
                lady.province = text(raw, "province");
                lady.height = number(raw, "height");
                lady.weight = number(raw, "weight");
                lady.online = (Boolean) get(raw, "online");
                lady.cam = (Boolean) get(raw, "cam");
                lady.marry = number(raw, "marry");
                lady.children = number(raw, "children");
                Object videoIds = get(raw, "videoIds");
                if (videoIds != null) {
                    for (Object id : (List<?>) videoIds) {
                        lady.videoIds.add(String.valueOf(id));
                    }
                }
                return lady;
            }
        }
        return null;
    }

    /**
     * The price of a man's premium emotion (by its file name) or of a magic icon (by its id) on
     * the site; 0 for one the site does not sell.
     */
    static double price(String listPath, String key, String id) {
        Object list = get(get(get(QnSite.get(), "data"), listPath.substring(0, listPath.indexOf('.'))),
                listPath.substring(listPath.indexOf('.') + 1));
        if (list != null && id != null) {
            for (Object raw : (List<?>) list) {
                if (id.equals(text(raw, key))) {
                    return ((Number) get(raw, "price")).doubleValue();
                }
            }
        }
        return 0;
    }

    /** A link to a path on the QN site, on the address that the app set. */
    private static String url(QnSite site, String path) {
        try {
            Method method = QnSite.class.getDeclaredMethod("url", String.class);
            method.setAccessible(true);
            return (String) method.invoke(site, path);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("QnSite.url", e);
        }
    }
}
