package com.quatelin.host.live;

import com.quatelin.host.live.LiveSite.Anchor;
import com.quatelin.host.live.LiveSite.Attachment;
import com.quatelin.host.live.LiveSite.Letter;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnBuyPrivatePhotoVideoCallback;
import com.quatelin.livemodule.httprequest.OnCanSendEmfCallback;
import com.quatelin.livemodule.httprequest.OnGetEmfStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetLetterBoxListCallback;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetLoiDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetLoiListCallback;
import com.quatelin.livemodule.httprequest.OnGetSendMailPriceCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.OnUploadLetterPhotoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterTag;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterType;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.PayFeeStatus;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;
import com.quatelin.livemodule.httprequest.item.LoiDetailItem;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * STAND-IN for the Live request library's mail part (RequestJniLoiLetter's natives): letters of
 * interest, the mail inbox and outbox, details, photo uploads, sending and buying private
 * attachments, from the in-memory {@link LiveSite}. A sent mail goes to the outbox (with its
 * schedule invite, if any); what costs credits or stamps answers the "no credit / no stamp"
 * errors that the code handles, since the member has neither.
 */
@Implements(value = RequestJniLoiLetter.class)
public class ShadowRequestJniLoiLetter {

    private static boolean matches(Letter letter, int tag, LiveSite site) {
        if (tag == LetterTag.UnRead.ordinal()) {
            return !letter.read;
        } else if (tag == LetterTag.UnReplied.ordinal()) {
            return !letter.replied;
        } else if (tag == LetterTag.Replied.ordinal()) {
            return letter.replied;
        } else if (tag == LetterTag.Folow.ordinal()) {
            return site.following.contains(letter.anchorId);
        }
        return true;
    }

    private static String brief(String content) {
        return content == null ? "" : (content.length() > 60 ? content.substring(0, 60) : content);
    }

    private static LetterOrLoiListItem listItem(LiveSite site, Letter letter) {
        Anchor anchor = site.anchor(letter.anchorId);
        return new LetterOrLoiListItem(site.letterAnchor(anchor), letter.id, letter.sendTime, brief(letter.content),
                letter.photos != null && letter.photos.length > 0, letter.videos != null && letter.videos.length > 0,
                letter.read, letter.replied, anchor.online, letter.schedule != null, false);
    }

    private static List<LetterOrLoiListItem> list(LiveSite site, List<Letter> letters, int tag, int start, int step) {
        List<Letter> matching = new ArrayList<>();
        for (Letter letter : letters) {
            if (site.anchor(letter.anchorId) != null && matches(letter, tag, site)) {
                matching.add(letter);
            }
        }
        matching.sort((a, b) -> b.sendTime - a.sendTime);
        List<LetterOrLoiListItem> items = new ArrayList<>();
        for (Letter letter : LiveSite.page(matching, start, step)) {
            items.add(listItem(site, letter));
        }
        return items;
    }

    private static boolean validTag(int tag) {
        return tag > LetterTag.Unkonwn.ordinal() && tag < LetterTag.values().length;
    }

    @Implementation
    protected static long GetLoiList(final int tag, final int start, final int step, final OnGetLoiListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetLoiList", () -> {
            List<LetterOrLoiListItem> items;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetLoiList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                if (!validTag(tag)) {
                    callback.onGetLoiList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                    return;
                }
                items = list(site, site.lois, tag, start, step);
            }
            callback.onGetLoiList(true, LiveSite.SUCCESS, "", items.toArray(new LetterOrLoiListItem[0]));
        });
    }

    @Implementation
    protected static long GetLetterBoxList(final int type, final int tag, final int start, final int step,
                                           final OnGetLetterBoxListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetLetterBoxList", () -> {
            List<LetterOrLoiListItem> items;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetLetterBoxList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                if (!validTag(tag) || (type != LetterType.Inbox.ordinal() && type != LetterType.OutBox.ordinal())) {
                    callback.onGetLetterBoxList(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                    return;
                }
                items = list(site, type == LetterType.Inbox.ordinal() ? site.inbox : site.outbox, tag, start, step);
            }
            callback.onGetLetterBoxList(true, LiveSite.SUCCESS, "", items.toArray(new LetterOrLoiListItem[0]));
        });
    }

    private static Letter find(List<Letter> letters, String id) {
        for (Letter letter : letters) {
            if (letter.id.equals(id)) {
                return letter;
            }
        }
        return null;
    }

    @Implementation
    protected static long GetLoiDetail(final String loiId, final OnGetLoiDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetLoiDetail", () -> {
            LoiDetailItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetLoiDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                Letter loi = find(site.lois, loiId);
                if (loi == null) {
                    callback.onGetLoiDetail(false, LiveSite.INPUT_ERROR, "The letter does not exist.", null);
                    return;
                }
                loi.read = true;
                List<LoiImgListItem> photos = new ArrayList<>();
                for (Attachment photo : LiveSite.list(loi.photos)) {
                    photos.add(new LoiImgListItem(site.url(photo.path), site.url(small(photo.path)), site.url(blur(photo.path))));
                }
                List<LoiVideoListItem> videos = new ArrayList<>();
                for (Attachment video : LiveSite.list(loi.videos)) {
                    videos.add(new LoiVideoListItem(site.url(video.coverPath), site.url(video.path), video.seconds));
                }
                item = new LoiDetailItem(site.letterAnchorDetail(site.anchor(loi.anchorId)), loi.id, loi.sendTime,
                        loi.content, photos.toArray(new LoiImgListItem[0]), videos.toArray(new LoiVideoListItem[0]),
                        loi.read, loi.replied);
            }
            callback.onGetLoiDetail(true, LiveSite.SUCCESS, "", item);
        });
    }

    private static String small(String path) {
        return path.replaceAll("(\\.[a-z0-9]+)$", "_s$1");
    }

    private static String blur(String path) {
        return path.replaceAll("(\\.[a-z0-9]+)$", "_blur$1");
    }

    @Implementation
    protected static long GetLetterDetail(final String letterId, final OnGetLetterDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetLetterDetail", () -> {
            LetterDetailItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetLetterDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                Letter letter = find(site.inbox, letterId);
                if (letter == null) {
                    letter = find(site.outbox, letterId);
                }
                if (letter == null || site.anchor(letter.anchorId) == null) {
                    callback.onGetLetterDetail(false, LiveSite.INPUT_ERROR, "The mail does not exist.", null);
                    return;
                }
                if (!letter.outgoing) {
                    letter.read = true;
                }
                List<LetterImgListItem> photos = new ArrayList<>();
                for (Attachment photo : LiveSite.list(letter.photos)) {
                    boolean open = letter.outgoing || photo.free || letter.bought.contains(photo.id);
                    photos.add(new LetterImgListItem(photo.id, photo.free,
                            (open ? PayFeeStatus.Paid : PayFeeStatus.UnPaid).ordinal(), photo.desc,
                            open ? site.url(photo.path) : "", site.url(small(photo.path)), site.url(blur(photo.path))));
                }
                List<LetterVideoListItem> videos = new ArrayList<>();
                for (Attachment video : LiveSite.list(letter.videos)) {
                    boolean open = letter.outgoing || video.free || letter.bought.contains(video.id);
                    videos.add(new LetterVideoListItem(video.id, video.free,
                            (open ? PayFeeStatus.Paid : PayFeeStatus.UnPaid).ordinal(), video.desc,
                            site.url(small(video.coverPath)), site.url(video.coverPath), open ? site.url(video.path) : "",
                            video.seconds));
                }
                item = new LetterDetailItem(site.letterAnchorDetail(site.anchor(letter.anchorId)), letter.id,
                        letter.sendTime, letter.content, photos.toArray(new LetterImgListItem[0]),
                        videos.toArray(new LetterVideoListItem[0]), letter.read, letter.replied,
                        letter.schedule == null ? null : site.scheduleDetail(letter.schedule), null);
            }
            callback.onGetLetterDetail(true, LiveSite.SUCCESS, "", item);
        });
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format(Locale.US, "%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long UploadLetterPhoto(final String file, final String fileName, final OnUploadLetterPhotoCallback callback) {
        final LiveSite site = LiveSite.get();
        final long requestId = JniCallbacks.nextRequestId();
        JniCallbacks.post("UploadLetterPhoto", () -> {
            if (!site.isLoggedIn()) {
                callback.onUploadLetterPhoto(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "", "", String.valueOf(requestId));
                return;
            }
            File photo = file == null ? null : new File(file);
            if (photo == null || !photo.isFile()) {
                callback.onUploadLetterPhoto(false, LiveSite.INPUT_ERROR, "The photo cannot be read.", "", "",
                        String.valueOf(requestId));
                return;
            }
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(photo.toPath());
            } catch (IOException e) {
                callback.onUploadLetterPhoto(false, LiveSite.INPUT_ERROR, "The photo cannot be read.", "", "",
                        String.valueOf(requestId));
                return;
            }
            String md5 = md5(bytes);
            String name = LiveSite.empty(fileName) ? photo.getName() : fileName;
            String url = site.url("/mail/upload/" + site.member().getMemberId() + "/" + md5 + "/" + name);
            synchronized (site) {
                site.uploadedPhotos.put(url, file);
            }
            callback.onUploadLetterPhoto(true, LiveSite.SUCCESS, "", url, md5, String.valueOf(requestId));
        });
        return requestId;
    }

    @Implementation
    protected static long BuyPrivatePhotoVideo(final String letterId, final String resourceId, final int comsumeType,
                                               final OnBuyPrivatePhotoVideoCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("BuyPrivatePhotoVideo", () -> {
            LetterBuyAttachItem item;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onBuyPrivatePhotoVideo(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                Letter letter = find(site.inbox, letterId);
                Attachment found = null;
                boolean video = false;
                if (letter != null) {
                    for (Attachment photo : LiveSite.list(letter.photos)) {
                        found = photo.id.equals(resourceId) ? photo : found;
                    }
                    for (Attachment clip : LiveSite.list(letter.videos)) {
                        if (clip.id.equals(resourceId)) {
                            found = clip;
                            video = true;
                        }
                    }
                }
                if (found == null || comsumeType <= LetterCommsumeType.Unkown.ordinal()
                        || comsumeType >= LetterCommsumeType.values().length) {
                    callback.onBuyPrivatePhotoVideo(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null);
                    return;
                }
                if (!found.free && !letter.bought.contains(found.id)) {
                    LiveSite.Config config = site.data.config;
                    double[] price = video ? config.mailVideoBuyBase : config.mailPhotoBuyBase;
                    boolean hasCredit = site.member().canPay(price[0]);
                    boolean hasStamp = site.member().getPostStamps() >= price[1];
                    boolean byCredit = comsumeType == LetterCommsumeType.Credit.ordinal();
                    if (byCredit ? !hasCredit : !hasStamp) {
                        HttpLccErrType error = noMoney(video, byCredit, byCredit ? hasStamp : hasCredit);
                        // the answer names the mail and the attachment, as the app's callback reads them
                        callback.onBuyPrivatePhotoVideo(false, error.ordinal(),
                                byCredit ? LiveSite.MSG_NO_CREDIT : "You do not have enough stamps.",
                                new LetterBuyAttachItem(letter.id, found.id, "", ""));
                        return;
                    }
                    // Unreachable with the seeded member, who has neither credits nor stamps.
                    letter.bought.add(found.id);
                }
                item = new LetterBuyAttachItem(letter.id, found.id, video ? "" : site.url(found.path),
                        video ? site.url(found.path) : "");
            }
            callback.onBuyPrivatePhotoVideo(true, LiveSite.SUCCESS, "", item);
        });
    }

    private static HttpLccErrType noMoney(boolean video, boolean byCredit, boolean hasOther) {
        if (video) {
            if (byCredit) {
                return hasOther ? HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOCREDIT_HASSTAMP
                        : HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOSTAMP_NOCREDIT;
            }
            return hasOther ? HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_HASCREDIT
                    : HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_NOCREDIT;
        }
        if (byCredit) {
            return hasOther ? HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOCREDIT_HASSTAMP
                    : HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOSTAMP_NOCREDIT;
        }
        return hasOther ? HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_HASCREDIT
                : HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_NOCREDIT;
    }

    /** Credits and stamps that a mail with the given number of photos costs. */
    static double[] price(LiveSite site, int photos) {
        LiveSite.Config config = site.data.config;
        int count = Math.max(0, photos);
        return new double[]{config.mailSendBase[0] + count * config.mailPhotoAttachBase[0],
                config.mailSendBase[1] + count * config.mailPhotoAttachBase[1]};
    }

    /** A schedule time as the app sends it (yyyy-MM-dd HH:mm:ss in the zone's offset), in seconds. */
    static int parseTime(String time, String zoneValue) {
        if (LiveSite.empty(time)) {
            return -1;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(LiveSite.empty(zoneValue) ? "GMT" : zoneValue));
            try {
                return (int) (format.parse(time.trim()).getTime() / 1000L);
            } catch (ParseException e) {
                // the next pattern
            }
        }
        if (time.trim().matches("[0-9]{9,11}")) {
            return Integer.parseInt(time.trim());
        }
        return -1;
    }

    @Implementation
    protected static long SendEmf(final String anchorId, final String loiId, final String emfId, final String content,
                                  final String[] imgList, final int comsumeType, final String livechatId,
                                  final boolean isSchedule, final String scheduledTimeZoneId, final String scheduledTime,
                                  final int scheduledPeriod, final boolean isFollow, final OnSendEmfCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SendEmf", () -> {
            String newId;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onSendEmf(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, "");
                    return;
                }
                Anchor anchor = site.anchor(anchorId);
                if (anchor == null || LiveSite.empty(content) || comsumeType <= LetterCommsumeType.Unkown.ordinal()
                        || comsumeType >= LetterCommsumeType.values().length) {
                    callback.onSendEmf(false, LiveSite.INPUT_ERROR, anchor == null ? "The anchor does not exist."
                            : LiveSite.empty(content) ? "Please write your mail." : LiveSite.MSG_INPUT, "");
                    return;
                }
                LiveSite.ScheduleInvite invite = null;
                if (isSchedule) {
                    LiveSite.Zone zone = site.zone(scheduledTimeZoneId);
                    int start = parseTime(scheduledTime, zone == null ? null : zone.zoneValue);
                    if (zone == null || start <= LiveSite.now() || site.duration(scheduledPeriod) == null) {
                        callback.onSendEmf(false, LiveSite.INPUT_ERROR, "Please choose a later time for the show.", "");
                        return;
                    }
                    invite = new LiveSite.ScheduleInvite();
                    invite.anchorId = anchorId;
                    invite.sendFlag = LSScheduleSendFlagType.Man.ordinal();
                    invite.duration = scheduledPeriod;
                    invite.zoneId = scheduledTimeZoneId;
                    invite.status = LSScheduleInviteHandleStatus.Pending.ordinal();
                    invite.type = LSScheduleInviteType.Emf.ordinal();
                    invite.startTime = start;
                }
                int photos = imgList == null ? 0 : imgList.length;
                double[] price = price(site, photos);
                boolean byCredit = comsumeType == LetterCommsumeType.Credit.ordinal();
                boolean canPay = byCredit ? site.member().canPay(price[0])
                        : price[1] <= 0 || site.member().getPostStamps() >= price[1];
                if (!canPay) {
                    callback.onSendEmf(false, HttpLccErrType.HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP.ordinal(),
                            byCredit ? LiveSite.MSG_NO_CREDIT : "You do not have enough stamps.", "");
                    return;
                }
                newId = site.newId("EMF");
                Letter letter = new Letter();
                letter.id = newId;
                letter.anchorId = anchorId;
                letter.content = content;
                letter.sendTime = LiveSite.now();
                letter.read = true;
                letter.outgoing = true;
                List<Attachment> attached = new ArrayList<>();
                for (int i = 0; i < photos; i++) {
                    Attachment photo = new Attachment();
                    photo.id = newId + "_P" + (i + 1);
                    photo.free = true;
                    photo.desc = "";
                    photo.path = imgList[i].replaceFirst("^https?://[^/]+", "");
                    attached.add(photo);
                }
                letter.photos = attached.toArray(new Attachment[0]);
                letter.videos = new Attachment[0];
                if (invite != null) {
                    invite.id = site.newId("SC");
                    invite.refId = newId;
                    invite.sendTime = letter.sendTime;
                    invite.statusUpdateTime = letter.sendTime;
                    invite.read = true;
                    site.scheduleInvites.add(invite);
                    letter.schedule = invite;
                }
                site.outbox.add(letter);
                // The letter answered is now replied.
                for (String repliedId : new String[]{loiId, emfId}) {
                    Letter replied = LiveSite.empty(repliedId) ? null : find(site.lois, repliedId);
                    if (replied == null && !LiveSite.empty(repliedId)) {
                        replied = find(site.inbox, repliedId);
                    }
                    if (replied != null) {
                        replied.replied = true;
                    }
                }
                if (isFollow) {
                    site.following.add(anchorId);
                }
            }
            callback.onSendEmf(true, LiveSite.SUCCESS, "", newId);
        });
    }

    @Implementation
    protected static long GetEmfStatus(final String emfId, final OnGetEmfStatusCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetEmfStatus", () -> {
            boolean sent;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetEmfStatus(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, false);
                    return;
                }
                if (LiveSite.empty(emfId)) {
                    callback.onGetEmfStatus(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, false);
                    return;
                }
                sent = find(site.outbox, emfId) != null;
            }
            callback.onGetEmfStatus(true, LiveSite.SUCCESS, "", sent);
        });
    }

    @Implementation
    protected static long CanSendEmf(final String anchorId, final OnCanSendEmfCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("CanSendEmf", () -> {
            if (!site.isLoggedIn()) {
                callback.onCanSendEmf(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, false);
                return;
            }
            if (site.anchor(anchorId) == null) {
                callback.onCanSendEmf(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", false);
                return;
            }
            // A mail without photos costs what the config says; with none to pay, it can go.
            double[] price = price(site, 0);
            boolean canSend = site.member().canPay(price[0]) || site.member().getPostStamps() >= price[1];
            callback.onCanSendEmf(true, LiveSite.SUCCESS, "", canSend);
        });
    }

    @Implementation
    protected static long GetSendMailPrice(final int imgNumber, final OnGetSendMailPriceCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetSendMailPrice", () -> {
            if (imgNumber < 0) {
                callback.onGetSendMailPrice(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, 0, 0);
                return;
            }
            double[] price = price(site, imgNumber);
            callback.onGetSendMailPrice(true, LiveSite.SUCCESS, "", price[0], price[1]);
        });
    }
}
