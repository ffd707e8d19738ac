package com.quatelin.host.live;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.AnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.AnchorLevelType;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSAnchorPrivItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleAnchorItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LetterAnchorDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterAnchorItem;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.httprequest.item.ProgramStatus;
import com.quatelin.livemodule.httprequest.item.ProgramTicketStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN, not the real Live site: a small in-memory Live site that the Live shadows
 * (ShadowRequestJni* of this package) answer from, seeded from stubs/host/data/live-site.json
 * and sharing the member account of {@link MemberAccount}. What the app sends is kept here (a
 * follow, a sent mail or say hi, a schedule invite, a scheduled call, a call authorization, a
 * phone number, profile edits), so later requests see it. Links are paths on the site whose host
 * the app sets (RequestJni.SetWebSite); none is a fixed address.
 */
public final class LiveSite {

    // ---- the data file's shape, as gson fills it ----

    static final class Anchor {
        String id;
        String nickName;
        int age;
        String country;
        boolean online;
        int roomType;
        int level;
        String[] interests;
        String introduction;
        String address;
        String photoPath;
        String coverPath;
        String roomId;
        Discount discount;
        String[] hangoutFriends;
        boolean instantCall;
        Album[] albums;
    }

    static final class Discount {
        int type;
        String name;
        double discount;
        String imgPath;
    }

    static final class Album {
        int type;
        String path;
        String desc;
        @com.google.gson.annotations.SerializedName("private")
        boolean priv;
    }

    static final class Program {
        String showLiveId;
        String anchorId;
        String title;
        String introduce;
        String coverPath;
        int startsInSeconds;
        /** In minutes. */
        int duration;
        double price;
    }

    static final class GiftType {
        String id;
        String name;
        boolean free;
    }

    static final class Gift {
        String id;
        String name;
        String imgPath;
        double credit;
        int giftType;
        boolean multiClick;
        int levelLimit;
        int loveLevelLimit;
        String[] typeIds;
    }

    static final class PackageGift {
        String giftId;
        int num;
        int grantedDaysAgo;
        int validDays;
        boolean read;
    }

    static final class Voucher {
        String id;
        String desc;
        String imgPath;
        String anchorId;
        int grantedDaysAgo;
        int validDays;
        int minutes;
        boolean read;
    }

    static final class Talent {
        String id;
        String name;
        double credit;
        String desc;
        String giftId;
        String giftName;
        int giftNum;
    }

    static final class Viewer {
        String id;
        String nickName;
        String photoPath;
        int level;
        boolean ticket;
    }

    static final class FlowerGift {
        String id;
        String name;
        String imgPath;
        String price;
        String weekdayPrice;
        String discountPrice;
        int showType;
        @com.google.gson.annotations.SerializedName("new")
        boolean isNew;
        String desc;
    }

    static final class FlowerType {
        String id;
        String name;
        FlowerGift[] gifts;
    }

    /** A flower order: what checkout (paid, on the site's pages) records. */
    static final class Delivery {
        String orderNumber;
        int orderedDaysAgo;
        /** Set on load: when it was ordered, in seconds. */
        transient int orderDate;
        String anchorId;
        int status;
        String statusText;
        String[] giftIds;
        String greeting;
        String specialRequest;
    }

    static final class Contact {
        String anchorId;
        int lastContactDaysAgo;
    }

    static final class Attachment {
        String id;
        boolean free;
        String desc;
        String path;
        String coverPath;
        double seconds;
    }

    /** A mail (EMF) or a letter of interest, received or sent. */
    static final class Letter {
        String id;
        String anchorId;
        String content;
        int sentHoursAgo;
        boolean read;
        boolean replied;
        Attachment[] photos;
        Attachment[] videos;
        /** Set on load: when it was sent, in seconds. */
        transient int sendTime;
        transient boolean outgoing;
        /** The schedule invite sent with the mail, if any. */
        transient ScheduleInvite schedule;
        transient Set<String> bought = new LinkedHashSet<>();
    }

    static final class SayHiTheme {
        String id;
        String name;
        String smallPath;
        String bigPath;
    }

    static final class SayHiText {
        String id;
        String text;
    }

    static final class SayHiResponse {
        String id;
        String content;
        int hoursAgo;
        String imgPath;
        boolean free;
        boolean read;
        transient int responseTime;
    }

    static final class SayHi {
        String id;
        String anchorId;
        String themeId;
        String content;
        int sentHoursAgo;
        SayHiResponse[] responses;
        transient int sendTime;

        int unread() {
            int unread = 0;
            for (SayHiResponse response : list(responses)) {
                unread += response.read ? 0 : 1;
            }
            return unread;
        }
    }

    static final class Config {
        double premiumVideoCredit;
        double callCreditPerMinute;
        double[] mailSendBase;
        double[] mailReadBase;
        double[] mailPhotoAttachBase;
        double[] mailPhotoBuyBase;
        double[] mailVideoBuyBase;
    }

    static final class Product {
        String id;
        String name;
        String price;
    }

    static final class Products {
        String title;
        String subtitle;
        String desc;
        String stampTips;
        String chatMinTips;
        String more;
        Product[] credits;
        Product[] stamps;
        Product[] chatMin;
    }

    static final class StampPrice {
        String code;
        String name;
        String original;
        String discount;
        String save;
        String num;
        @com.google.gson.annotations.SerializedName("default")
        boolean isDefault;
    }

    static final class VideoType {
        String id;
        String name;
        @com.google.gson.annotations.SerializedName("default")
        boolean isDefault;
    }

    static final class PremiumVideo {
        String id;
        String anchorId;
        String title;
        String description;
        int duration;
        String coverPath;
        String gifPath;
        String shortPath;
        String fullPath;
        String[] typeIds;
        boolean vertical;
    }

    static final class PhoneCode {
        String name;
        String code;
        String phoneCode;
    }

    static final class Zone {
        String zoneId;
        String zoneValue;
        String city;
        String cityCode;
    }

    static final class CountryZones {
        String countryCode;
        String countryName;
        @com.google.gson.annotations.SerializedName("default")
        boolean isDefault;
        Zone[] zones;
    }

    static final class Duration {
        int minutes;
        @com.google.gson.annotations.SerializedName("default")
        boolean isDefault;
        double credit;
        double originalCredit;
    }

    static final class ScheduleInvite {
        String id;
        String anchorId;
        int sendFlag;
        int startsInHours;
        int duration;
        String zoneId;
        int status;
        int type;
        String refId;
        transient int startTime;
        transient int sendTime;
        transient int statusUpdateTime;
        transient boolean read;
    }

    static final class ScheduledCall {
        String id;
        String anchorId;
        int status;
        int inHours;
        String message;
        String timeZone;
        transient int addTime;
        transient int actionTime;
        transient int scheduledTime;
    }

    static final class Phone {
        int type;
        String countryNumber;
        String countryCode;
        String areaCode;
        String number;
        boolean verified;
        boolean isDefault;
        transient String pendingCode;
    }

    static final class Data {
        Anchor[] anchors;
        String[] following;
        Program[] programs;
        GiftType[] giftTypes;
        Gift[] gifts;
        PackageGift[] packageGifts;
        FlowerType[] flowerTypes;
        Contact[] contacts;
        Voucher[] vouchers;
        java.util.Map<String, Talent[]> talents;
        java.util.Map<String, Viewer[]> audiences;
        Letter[] letters;
        Letter[] lois;
        SayHiTheme[] sayHiThemes;
        SayHiText[] sayHiTexts;
        SayHi[] sayHis;
        java.util.Map<String, String[]> interests;
        Config config;
        Products products;
        StampPrice[] postStampPrices;
        VideoType[] premiumVideoTypes;
        PremiumVideo[] premiumVideos;
        PhoneCode[] countryPhoneCodes;
        CountryZones[] timeZones;
        Duration[] scheduleDurations;
        ScheduleInvite[] scheduleInvites;
        ScheduledCall[] scheduledCalls;
        Phone[] phones;
        /** The call-me authorizations the member gave before. */
        CallMeAuthorization[] callMeAuthorizations;
        Delivery[] deliveries;
        /** Videos the member unlocked (and watched) before. */
        UnlockedVideo[] unlockedVideos;
    }

    /** A premium video that the member unlocked before. */
    static final class UnlockedVideo {
        String videoId;
        int unlockedDaysAgo;
    }

    /** A call-me authorization that the member gave an anchor. */
    static final class CallMeAuthorization {
        String id;
        String anchorId;
        String timeZoneId;
        int phoneType;
        int timeType;
        String[] dates;
        int startHour;
        int endHour;
        int status;
        int addTime;
        int actionTime;
    }

    /** An instant call or a call that the member makes on an anchor. */
    static final class Call {
        String id;
        String anchorId;
        int startTime;
    }

    /** A key request for a premium video. */
    static final class KeyRequest {
        String id;
        String videoId;
        int sendTime;
        int lastSendTime;
    }

    static final int ONE_DAY = 24 * 3600;

    private static LiveSite instance;

    final Data data;
    private final AtomicInteger ids = new AtomicInteger(1);

    // the site's addresses, as the app sets them
    private volatile String webSite = "";
    private volatile String appSite = "";

    // the member's session on the Live site
    String token;
    boolean loggedIn;

    // what the app sent
    final Set<String> following = new LinkedHashSet<>();
    final List<Letter> inbox = new ArrayList<>();
    final List<Letter> outbox = new ArrayList<>();
    final List<Letter> lois = new ArrayList<>();
    final List<SayHi> sayHis = new ArrayList<>();
    final List<ScheduleInvite> scheduleInvites = new ArrayList<>();
    final List<ScheduledCall> scheduledCalls = new ArrayList<>();
    final List<CallMeAuthorization> authorizations = new ArrayList<>();
    final List<Phone> phones = new ArrayList<>();
    final List<Call> calls = new ArrayList<>();
    final List<Delivery> deliveries = new ArrayList<>();
    final Set<String> interestedVideos = new LinkedHashSet<>();
    final List<KeyRequest> keyRequests = new ArrayList<>();
    final List<String> watchedVideos = new ArrayList<>();
    /** The videos the member unlocked: id, and when, in seconds. */
    final java.util.Map<String, Integer> unlockedVideos = new java.util.LinkedHashMap<>();
    final java.util.Map<String, String> uploadedPhotos = new java.util.HashMap<>();
    final Set<String> reported = new LinkedHashSet<>();
    boolean editingResume;
    boolean inlivePush = true;
    boolean loiPush = true;
    boolean alertPush = true;
    String pendingPhoneCode;

    // the member's Live profile: enums as ordinals, in LSProfileItem's order
    int weight;
    int height;
    int language;
    int ethnicity;
    int religion;
    int education;
    int profession;
    int income;
    int children;
    int smoke;
    int drink;
    int zodiac;
    /** The approved resume, and the new text waiting for the site's review ("" for none). */
    String resume = "";
    String pendingResume = "";
    /** A new photo waiting for the site's review, its path on the site ("" for none). */
    String pendingPhoto = "";
    String[] profileInterests = new String[0];

    /** The shared member account (the same one the QN stand-in signs in). */
    MemberAccount member() {
        return MemberAccount.get();
    }

    private LiveSite(Data data) {
        this.data = data;
        int now = now();
        if (data.following != null) {
            following.addAll(Arrays.asList(data.following));
        }
        for (Letter letter : list(data.letters)) {
            letter.sendTime = now - letter.sentHoursAgo * 3600;
            inbox.add(letter);
        }
        for (Letter loi : list(data.lois)) {
            loi.sendTime = now - loi.sentHoursAgo * 3600;
            lois.add(loi);
        }
        for (SayHi sayHi : list(data.sayHis)) {
            sayHi.sendTime = now - sayHi.sentHoursAgo * 3600;
            for (SayHiResponse response : list(sayHi.responses)) {
                response.responseTime = now - response.hoursAgo * 3600;
            }
            sayHis.add(sayHi);
        }
        for (ScheduleInvite invite : list(data.scheduleInvites)) {
            invite.sendTime = now - 3600;
            invite.statusUpdateTime = invite.sendTime;
            invite.startTime = now + invite.startsInHours * 3600;
            scheduleInvites.add(invite);
        }
        for (ScheduledCall call : list(data.scheduledCalls)) {
            call.addTime = now - 3600;
            call.actionTime = call.addTime;
            call.scheduledTime = now + call.inHours * 3600;
            scheduledCalls.add(call);
        }
        for (Delivery delivery : list(data.deliveries)) {
            delivery.orderDate = now - delivery.orderedDaysAgo * ONE_DAY;
            deliveries.add(delivery);
        }
        phones.addAll(list(data.phones));
        for (CallMeAuthorization authorization : list(data.callMeAuthorizations)) {
            // given a day ago, answered by the anchor an hour ago
            authorization.addTime = now - ONE_DAY;
            authorization.actionTime = now - 3600;
            authorizations.add(authorization);
        }
        for (UnlockedVideo video : list(data.unlockedVideos)) {
            unlockedVideos.put(video.videoId, now - video.unlockedDaysAgo * ONE_DAY);
            watchedVideos.add(video.videoId);
        }
    }

    /** The site, loaded once from live-site.json. */
    public static synchronized LiveSite get() {
        if (instance == null) {
            instance = new LiveSite(MemberAccount.read("/live-site.json", Data.class));
        }
        return instance;
    }

    /** Forgets what the app sent: the next request sees the site as the data file seeds it. */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * The products the site sells through Google Play, as GetPremiumMemberShip hands them to the
     * app (credits, stamps, chat minutes): each as {id, name, price}.
     */
    public List<String[]> storeProducts() {
        List<String[]> out = new ArrayList<>();
        Products products = data.products;
        if (products != null) {
            for (Product[] group : new Product[][]{products.credits, products.stamps, products.chatMin}) {
                for (Product product : list(group)) {
                    out.add(new String[]{product.id, product.name, product.price});
                }
            }
        }
        return out;
    }

    static <T> List<T> list(T[] array) {
        return array == null ? Collections.<T>emptyList() : Arrays.asList(array);
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    synchronized String newId(String prefix) {
        return prefix + (9000 + ids.getAndIncrement());
    }

    // ---- addresses ----

    void setWebSite(String webSite, String appSite) {
        this.webSite = webSite == null ? "" : webSite;
        this.appSite = appSite == null ? "" : appSite;
    }

    String getWebSite() {
        return webSite;
    }

    /** A link to a path on the site, on the host that the app set. */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        String host = webSite.isEmpty() ? appSite : webSite;
        if (host.isEmpty()) {
            return path;
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = "https://" + host;
        }
        return host.endsWith("/") ? host + path.substring(1) : host + path;
    }

    /** The cookie domain: the site's host without scheme or path. */
    String cookieDomain() {
        String host = webSite.isEmpty() ? appSite : webSite;
        host = host.replaceFirst("^https?://", "");
        int slash = host.indexOf('/');
        return slash >= 0 ? host.substring(0, slash) : host;
    }

    // ---- errors ----

    static int err(HttpLccErrType type) {
        return type.ordinal();
    }

    static final int SUCCESS = err(HttpLccErrType.HTTP_LCC_ERR_SUCCESS);
    static final int FAIL = err(HttpLccErrType.HTTP_LCC_ERR_FAIL);
    static final int INPUT_ERROR = err(HttpLccErrType.HTTP_LCC_ERR_INPUTERROR);
    static final int TOKEN_EXPIRE = err(HttpLccErrType.HTTP_LCC_ERR_TOKEN_EXPIRE);
    static final int NO_LOGIN = err(HttpLccErrType.HTTP_LCC_ERR_NO_LOGIN);
    static final int NO_CREDIT = err(HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT);

    static final String MSG_NO_LOGIN = "Your session has expired, please log in again.";
    static final String MSG_NO_CREDIT = "You do not have enough credits.";
    static final String MSG_INPUT = "Invalid request.";

    /**
     * The verification code of the last text message that the site sent to the member's phone, as
     * the member reads it there; null when none is waiting.
     */
    public synchronized String lastTextMessageCode() {
        return pendingPhoneCode;
    }

    synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    // ---- anchors ----

    Anchor anchor(String id) {
        if (id == null) {
            return null;
        }
        for (Anchor anchor : list(data.anchors)) {
            if (anchor.id.equals(id)) {
                return anchor;
            }
        }
        return null;
    }

    List<Anchor> anchors() {
        return list(data.anchors);
    }

    int onlineStatus(Anchor anchor) {
        return (anchor.online ? AnchorOnlineStatus.Online : AnchorOnlineStatus.Offline).ordinal();
    }

    /** The live room type: none while the anchor is offline. */
    int roomType(Anchor anchor) {
        return anchor.online ? anchor.roomType : 0;
    }

    HttpAuthorityItem authority(Anchor anchor) {
        return new HttpAuthorityItem(true, true, anchor.instantCall, true);
    }

    Program program(Anchor anchor) {
        // The anchor's next program, not one that ended.
        for (Program program : list(data.programs)) {
            if (program.anchorId.equals(anchor.id) && programStart(program) + program.duration * 60 > now()) {
                return program;
            }
        }
        return null;
    }

    /** True while one of the anchor's programs is on: started and not ended. */
    boolean programOn(String anchorId) {
        int now = now();
        for (Program program : list(data.programs)) {
            if (program.anchorId.equals(anchorId) && programStart(program) <= now
                    && now < programStart(program) + program.duration * 60) {
                return true;
            }
        }
        return false;
    }

    /** The anchor whose room this is, or null. */
    Anchor roomHost(String roomId) {
        if (empty(roomId)) {
            return null;
        }
        for (Anchor anchor : list(data.anchors)) {
            if (roomId.equals(anchor.roomId)) {
                return anchor;
            }
        }
        return null;
    }

    Program program(String showLiveId) {
        for (Program program : list(data.programs)) {
            if (program.showLiveId.equals(showLiveId)) {
                return program;
            }
        }
        return null;
    }

    ProgramInfoItem programInfo(Anchor anchor) {
        Program program = program(anchor);
        return program == null ? null : programInfo(anchor, program);
    }

    /** When the program starts: a fixed time after the site was loaded. */
    int programStart(Program program) {
        return loadTime + program.startsInSeconds;
    }

    ProgramInfoItem programInfo(Anchor anchor, Program program) {
        int start = programStart(program);
        int left = Math.max(0, start - now());
        boolean ended = start + program.duration * 60 <= now();
        return new ProgramInfoItem(program.showLiveId, anchor.id, anchor.nickName, url(anchor.photoPath),
                program.title, program.introduce, url(program.coverPath), loadTime - ONE_DAY, start,
                program.duration, left, Math.max(0, left - 600), program.price,
                (ended ? ProgramStatus.ProgramEnd : ProgramStatus.VerifyPass).ordinal(), ProgramTicketStatus.UnBuy.ordinal(),
                following.contains(anchor.id), false);
    }

    private final int loadTime = now();

    AnchorInfoItem anchorInfo(Anchor anchor) {
        AnchorLevelType[] levels = AnchorLevelType.values();
        AnchorLevelType level = levels[Math.min(Math.max(anchor.level, 0), levels.length - 1)];
        LSAnchorPrivItem priv = new LSAnchorPrivItem(true, true, anchor.hangoutFriends != null
                && anchor.hangoutFriends.length > 0, true, true, true, anchor.instantCall, true);
        return new AnchorInfoItem(anchor.address, level, anchor.online && anchor.roomType != 0,
                anchor.introduction, url(anchor.coverPath), priv, anchor.instantCall);
    }

    LetterAnchorItem letterAnchor(Anchor anchor) {
        return new LetterAnchorItem(anchor.id, url(anchor.photoPath), anchor.nickName, following.contains(anchor.id));
    }

    LetterAnchorDetailItem letterAnchorDetail(Anchor anchor) {
        return new LetterAnchorDetailItem(anchor.id, url(anchor.coverPath), url(anchor.photoPath), anchor.nickName,
                anchor.age, anchor.country, anchor.online, anchor.online && roomType(anchor) == 1,
                following.contains(anchor.id));
    }

    LSScheduleAnchorItem scheduleAnchor(Anchor anchor) {
        return new LSScheduleAnchorItem(anchor.id, anchor.nickName, url(anchor.photoPath), onlineStatus(anchor),
                anchor.age, anchor.country);
    }

    // ---- gifts ----

    Gift gift(String id) {
        for (Gift gift : list(data.gifts)) {
            if (gift.id.equals(id)) {
                return gift;
            }
        }
        return null;
    }

    GiftItem giftItem(Gift gift) {
        return new GiftItem(gift.id, gift.name, url(gift.imgPath + "_s.png"), url(gift.imgPath + "_m.png"),
                url(gift.imgPath + "_b.png"), url(gift.imgPath + ".flash"), url(gift.imgPath + ".webp"), gift.credit,
                gift.multiClick, gift.giftType, gift.levelLimit, gift.loveLevelLimit, loadTime);
    }

    // ---- premium videos ----

    PremiumVideo video(String id) {
        for (PremiumVideo video : list(data.premiumVideos)) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    LSPremiumVideoInfoItem videoInfo(PremiumVideo video) {
        Anchor anchor = anchor(video.anchorId);
        return new LSPremiumVideoInfoItem(video.anchorId, anchor == null ? 0 : anchor.age,
                anchor == null ? "" : anchor.nickName, anchor == null ? "" : url(anchor.photoPath),
                anchor != null && anchor.online, video.id, video.title, video.description, video.duration,
                url(video.coverPath), url(video.gifPath), interestedVideos.contains(video.id));
    }

    LSPremiumVideoTypeItem[] videoTypes(PremiumVideo video) {
        List<LSPremiumVideoTypeItem> types = new ArrayList<>();
        for (VideoType type : list(data.premiumVideoTypes)) {
            if (video == null || Arrays.asList(video.typeIds).contains(type.id)) {
                types.add(new LSPremiumVideoTypeItem(type.id, type.name, type.isDefault));
            }
        }
        return types.toArray(new LSPremiumVideoTypeItem[0]);
    }

    // ---- paging ----

    /** The page of a list that start (0-based) and step ask for; a step of 0 or less is all. */
    static <T> List<T> page(List<T> all, int start, int step) {
        int from = Math.max(0, start);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        int to = step <= 0 ? all.size() : Math.min(all.size(), from + step);
        return new ArrayList<>(all.subList(from, to));
    }

    // ---- schedules ----

    Zone zone(String zoneId) {
        for (CountryZones country : list(data.timeZones)) {
            for (Zone zone : list(country.zones)) {
                if (zone.zoneId.equals(zoneId)) {
                    return zone;
                }
            }
        }
        return null;
    }

    ScheduleInvite scheduleInvite(String id) {
        for (ScheduleInvite invite : scheduleInvites) {
            if (invite.id.equals(id)) {
                return invite;
            }
        }
        return null;
    }

    Duration duration(int minutes) {
        for (Duration duration : list(data.scheduleDurations)) {
            if (duration.minutes == minutes) {
                return duration;
            }
        }
        return null;
    }

    /** An invite counts as active from its confirmation until its end. */
    boolean active(ScheduleInvite invite) {
        int now = now();
        return invite.status == LSScheduleInviteHandleStatus.Confirmed.ordinal()
                && now < invite.startTime + invite.duration * 60;
    }

    LSScheduleInviteDetailItem scheduleDetail(ScheduleInvite invite) {
        Zone zone = zone(invite.zoneId);
        boolean canceledByMember = invite.status == LSScheduleInviteHandleStatus.Canceled.ordinal();
        return new LSScheduleInviteDetailItem(invite.id, invite.anchorId, invite.sendFlag, false, invite.startTime,
                invite.startTime + invite.duration * 60, invite.sendTime, invite.statusUpdateTime,
                zone == null ? "" : zone.zoneValue, zone == null ? "" : zone.cityCode, invite.duration, invite.status,
                invite.type, invite.refId == null ? "" : invite.refId,
                canceledByMember ? member().getNickName() : "", active(invite));
    }

    LSScheduleInviteItem scheduleItem(ScheduleInvite invite) {
        Anchor anchor = anchor(invite.anchorId);
        Zone zone = zone(invite.zoneId);
        return new LSScheduleInviteItem(anchor == null ? null : scheduleAnchor(anchor), invite.id, invite.sendFlag, false,
                invite.startTime, invite.startTime + invite.duration * 60, zone == null ? "" : zone.zoneValue,
                zone == null ? "" : zone.cityCode, invite.duration, invite.status, invite.type,
                invite.refId == null ? "" : invite.refId, invite.read, active(invite));
    }
}
