package com.quatelin.host.qn;

import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.OnGetMagicIconConfigCallback;
import com.quatelin.request.OnGetThemeConfigCallback;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.OnLCGetPhotoCallback;
import com.quatelin.request.OnLCPlayVoiceCallback;
import com.quatelin.request.OnLCSendPhotoCallback;
import com.quatelin.request.OnLCUploadVoiceCallback;
import com.quatelin.request.OnOtherEmotionConfigCallback;
import com.quatelin.request.OnQueryChatVirtualGiftCallback;
import com.quatelin.request.OnQueryRecentVideoListCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.LCVideoItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.MagicIconType;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherEmotionConfigTypeItem;
import com.quatelin.request.item.ThemeConfig;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.request.item.ThemeTagItem;
import com.quatelin.request.item.VirtualGiftItem;
import com.quatelin.request.item.VirtualGiftTypeItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniLiveChat}: the live chat's HTTP side (trial
 * coupons, emotion, magic icon, virtual gift and theme lists, photos, voices and videos of a chat)
 * from the in-memory QN site ({@link QnSite}). Sending a photo or a voice, a clear private photo
 * and a chat video cost credits; the member has none, so they answer ERROR00003, the "no credit"
 * error the chat screens handle. Blurred photos, thumbnails and the ladies' voices are free; the
 * site's own pictures are not here, so a download writes a plain picture (or a short silence).
 */
@Implements(RequestJniLiveChat.class)
public class ShadowRequestJniLiveChat {

	private static double chatPrice() {
		try {
			return Double.parseDouble(QnSite.get().data.config.minChat);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	@Implementation
	protected static long CheckCoupon(String womanId, int serviceType, OnCheckCouponCallCallback callback) {
		return QnSite.answerTagged("CheckCoupon", tag -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnCheckCoupon(tag, false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Lady lady = site.lady(womanId);
			if (lady == null) {
				callback.OnCheckCoupon(tag, false, QnSite.ERR_PARAM, "This lady's profile is not available.", null);
				return;
			}
			int status = Coupon.CouponStatus.None.ordinal();
			int minutes = 0;
			for (QnData.CouponData coupon : site.data.coupons) {
				if (coupon.womanId.equals(lady.id)) {
					status = coupon.status;
					minutes = coupon.minutes;
				}
			}
			callback.OnCheckCoupon(tag, true, "", "", new Coupon(lady.id, status, minutes));
		});
	}

	@Implementation
	protected static long QueryRecentVideo(String sid, String userId, String womanId,
			OnQueryRecentVideoListCallback callback) {
		return QnSite.answer("QueryRecentVideo", () -> {
			QnSite site = QnSite.get();
			QnData.Lady lady = site.lady(womanId);
			if (lady == null) {
				callback.OnQueryRecentVideoList(false, QnSite.ERR_PARAM, "This lady's profile is not available.", null);
				return;
			}
			// her videos; the link comes with GetVideo once paid for
			List<LCVideoItem> items = new ArrayList<>();
			for (String id : lady.videoIds) {
				QnData.Video video = site.video(id);
				if (video != null) {
					items.add(new LCVideoItem(video.id, video.title, "", ""));
				}
			}
			callback.OnQueryRecentVideoList(true, "", "", items.toArray(new LCVideoItem[0]));
		});
	}

	@Implementation
	protected static long SendPhoto(String targetId, String inviteId, String userId, String sid, String filePath,
			OnLCSendPhotoCallback callback) {
		return QnSite.answerTagged("SendPhoto", tag -> {
			if (!QnSite.signedIn()) {
				callback.OnLCSendPhoto(tag, false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			if (QnSite.get().lady(targetId) == null || !QnSite.fileExists(filePath)) {
				callback.OnLCSendPhoto(tag, false, QnSite.ERR_PARAM, "The photo could not be sent.", null);
				return;
			}
			if (!QnSite.member().canPay(chatPrice())) {
				callback.OnLCSendPhoto(tag, false, QnSite.ERR_LC_NO_CREDIT, "You do not have enough credits to send a photo.", null);
				return;
			}
			QnSite site = QnSite.get();
			callback.OnLCSendPhoto(tag, true, "", "", new com.quatelin.request.item.LCSendPhotoItem(site.nextId("PH"),
					site.nextId("SD")));
		});
	}

	@Implementation
	protected static long GetMagicIconConfig(OnGetMagicIconConfigCallback callback) {
		return QnSite.answer("GetMagicIconConfig", () -> {
			QnSite site = QnSite.get();
			QnData.MagicIcons icons = site.data.magicIcons;
			List<MagicIconItem> items = new ArrayList<>();
			for (QnData.MagicIcon icon : icons.list) {
				items.add(new MagicIconItem(icon.id, icon.title, icon.price, icon.hot, icon.typeId, icons.updateTime));
			}
			List<MagicIconType> types = new ArrayList<>();
			for (QnData.Tag2 type : icons.types) {
				types.add(new MagicIconType(type.id, type.title));
			}
			callback.OnGetMagicIconConfig(true, "", "", new MagicIconConfig(site.url(icons.path), icons.updateTime,
					items.toArray(new MagicIconItem[0]), types.toArray(new MagicIconType[0])));
		});
	}

	@Implementation
	protected static long UploadVoice(String womanId, String inviteId, String userId, String sid, String fileType,
			int voiceLength, String filePath, OnLCUploadVoiceCallback callback) {
		return QnSite.answerTagged("UploadVoice", tag -> {
			if (!QnSite.signedIn()) {
				callback.OnLCUploadVoice(tag, false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			if (QnSite.get().lady(womanId) == null || !QnSite.fileExists(filePath) || voiceLength <= 0) {
				callback.OnLCUploadVoice(tag, false, QnSite.ERR_PARAM, "The voice message could not be sent.", "");
				return;
			}
			if (!QnSite.member().canPay(chatPrice())) {
				callback.OnLCUploadVoice(tag, false, QnSite.ERR_LC_NO_CREDIT,
						"You do not have enough credits to send a voice message.", "");
				return;
			}
			callback.OnLCUploadVoice(tag, true, "", "", QnSite.get().nextId("VO"));
		});
	}

	/** Writes the voice to filePath: the ladies' recordings are not here, so it is a short silence. */
	@Implementation
	protected static long PlayVoice(String voiceId, String userId, String sid, String filePath,
			OnLCPlayVoiceCallback callback) {
		return QnSite.answerTagged("PlayVoice", tag -> {
			if (QnSite.empty(voiceId) || !writeSilence(filePath)) {
				callback.OnLCPlayVoice(tag, false, QnSite.ERR_PARAM, "This voice message is not available.", "");
				return;
			}
			callback.OnLCPlayVoice(tag, true, "", "", filePath);
		});
	}

	/** One second of silence as a WAV file (8 kHz, 8 bit, mono). */
	private static boolean writeSilence(String filePath) {
		if (QnSite.empty(filePath)) {
			return false;
		}
		int samples = 8000;
		byte[] wav = new byte[44 + samples];
		int[] header = {0x52, 0x49, 0x46, 0x46};
		for (int i = 0; i < 4; i++) {
			wav[i] = (byte) header[i];
		}
		putInt(wav, 4, 36 + samples);
		System.arraycopy("WAVEfmt ".getBytes(), 0, wav, 8, 8);
		putInt(wav, 16, 16);
		wav[20] = 1;
		wav[22] = 1;
		putInt(wav, 24, 8000);
		putInt(wav, 28, 8000);
		wav[32] = 1;
		wav[34] = 8;
		System.arraycopy("data".getBytes(), 0, wav, 36, 4);
		putInt(wav, 40, samples);
		for (int i = 44; i < wav.length; i++) {
			wav[i] = (byte) 0x80;
		}
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(wav);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void putInt(byte[] bytes, int at, int value) {
		for (int i = 0; i < 4; i++) {
			bytes[at + i] = (byte) (value >> (8 * i));
		}
	}

	/** The blurred photo is free; the clear one costs credits. */
	@Implementation
	protected static long GetPhoto(String womanId, String photoId, String sendId, String userId, String sid,
			int sizeType, int modeType, String filePath, OnLCGetPhotoCallback callback) {
		return QnSite.answerTagged("GetPhoto", tag -> {
			if (QnSite.get().lady(womanId) == null || QnSite.empty(photoId)) {
				callback.OnLCGetPhoto(tag, false, QnSite.ERR_PARAM, "This photo is not available.", "");
				return;
			}
			boolean blurred = modeType == RequestJniLiveChat.PhotoModeType.Fuzzy.ordinal();
			if (!blurred && !QnSite.member().canPay(chatPrice())) {
				callback.OnLCGetPhoto(tag, false, QnSite.ERR_LC_NO_CREDIT, "You do not have enough credits to view this photo.", "");
				return;
			}
			if (!QnSite.writePicture(filePath, photoId, blurred)) {
				callback.OnLCGetPhoto(tag, false, QnSite.ERR_PARAM, "The photo could not be saved.", "");
				return;
			}
			callback.OnLCGetPhoto(tag, true, "", "", filePath);
		});
	}

	@Implementation
	protected static long GetVideoPhoto(String womanId, String videoId, String inviteId, String userId, String sid,
			int type, String filePath, OnLCGetPhotoCallback callback) {
		return QnSite.answerTagged("GetVideoPhoto", tag -> {
			if (QnSite.get().lady(womanId) == null || QnSite.empty(videoId)
					|| !QnSite.writePicture(filePath, videoId, false)) {
				callback.OnLCGetPhoto(tag, false, QnSite.ERR_PARAM, "This video is not available.", "");
				return;
			}
			callback.OnLCGetPhoto(tag, true, "", "", filePath);
		});
	}

	@Implementation
	protected static long GetVideo(String womanId, String videoId, String inviteId, String userId, String sid,
			OnGetVideoCallback callback) {
		return QnSite.answerTagged("GetVideo", tag -> {
			QnSite site = QnSite.get();
			QnData.Lady lady = site.lady(womanId);
			QnData.Video video = site.video(videoId);
			if (lady == null || video == null || !video.womanId.equals(lady.id)) {
				callback.OnLCGetVideo(tag, false, QnSite.ERR_PARAM, "This video is not available.", "");
				return;
			}
			if (!QnSite.member().canPay(video.price)) {
				callback.OnLCGetVideo(tag, false, QnSite.ERR_LC_NO_CREDIT, "You do not have enough credits to watch this video.", "");
				return;
			}
			callback.OnLCGetVideo(tag, true, "", "", site.url(video.fullPath));
		});
	}

	private static OtherEmotionConfigEmotionItem emotion(QnData.Emotion emotion) {
		return new OtherEmotionConfigEmotionItem(emotion.file, emotion.price, emotion.isNew, emotion.isSale,
				emotion.sort, emotion.typeId, emotion.tagId, emotion.title);
	}

	@Implementation
	protected static long GetEmotionConfig(OnOtherEmotionConfigCallback callback) {
		return QnSite.answer("GetEmotionConfig", () -> {
			QnSite site = QnSite.get();
			QnData.Emotions emotions = site.data.emotions;
			List<OtherEmotionConfigTypeItem> types = new ArrayList<>();
			for (QnData.EmotionType type : emotions.types) {
				types.add(new OtherEmotionConfigTypeItem(type.toflag, type.id, type.name));
			}
			List<OtherEmotionConfigEmotionItem> man = new ArrayList<>();
			for (QnData.Emotion emotion : emotions.man) {
				man.add(emotion(emotion));
			}
			List<OtherEmotionConfigEmotionItem> lady = new ArrayList<>();
			for (QnData.Emotion emotion : emotions.lady) {
				lady.add(emotion(emotion));
			}
			callback.OnOtherEmotionConfig(true, "", "", new OtherEmotionConfigItem(emotions.version,
					site.url(emotions.path), types.toArray(new OtherEmotionConfigTypeItem[0]),
					man.toArray(new OtherEmotionConfigEmotionItem[0]), lady.toArray(new OtherEmotionConfigEmotionItem[0])));
		});
	}

	@Implementation
	protected static long QueryChatVirtualGift(String sid, String userId, OnQueryChatVirtualGiftCallback callback) {
		return QnSite.answer("QueryChatVirtualGift", () -> {
			QnSite site = QnSite.get();
			QnData.VirtualGifts gifts = site.data.virtualGifts;
			List<Gift> list = new ArrayList<>();
			for (QnData.VirtualGift gift : gifts.list) {
				list.add(new Gift(gift.id, gift.title, gift.price, gift.typeId));
			}
			List<VirtualGiftTypeItem> types = new ArrayList<>();
			for (QnData.Tag2 type : gifts.types) {
				types.add(new VirtualGiftTypeItem(type.id, type.title));
			}
			callback.OnQueryChatVirtualGift(true, "", "", new VirtualGiftItem(list.size(), site.url(gifts.path),
					gifts.birthdayTypeId, gifts.version, list.toArray(new Gift[0]), types.toArray(new VirtualGiftTypeItem[0])));
		});
	}

	@Implementation
	protected static long GetThemeConfig(String sid, String userId, OnGetThemeConfigCallback callback) {
		return QnSite.answer("GetThemeConfig", () -> {
			QnSite site = QnSite.get();
			QnData.Themes themes = site.data.themes;
			List<ThemeTagItem> tags = new ArrayList<>();
			for (QnData.Tag tag : themes.tags) {
				tags.add(new ThemeTagItem(tag.id, tag.name));
			}
			List<ThemeItem> list = new ArrayList<>();
			for (QnData.Theme theme : themes.list) {
				list.add(new ThemeItem(theme.id, theme.tagId, theme.title, theme.price, theme.isNew, theme.isSale,
						theme.validSeconds, theme.desc, theme.keyword, site.url(theme.thumbPath)));
			}
			callback.OnGetThemeConfig(true, "", "", new ThemeConfig(themes.version, site.url(themes.path),
					tags.toArray(new ThemeTagItem[0]), list.toArray(new ThemeItem[0])));
		});
	}
}
