package com.quatelin.host.qn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN data: the fields of stubs/host/data/qn-site.json, as gson fills them, and the records
 * that the QN server stand-in ({@link QnSite}) keeps of what the app sends.
 */
final class QnData {

	List<Integer> siteIds = new ArrayList<>();
	List<Integer> liveSiteIds = new ArrayList<>();
	List<Lady> ladies = new ArrayList<>();
	List<Sign> ladySigns = new ArrayList<>();
	Themes themes;
	Emotions emotions;
	List<LiveEmotionGroup> liveEmotions = new ArrayList<>();
	MagicIcons magicIcons;
	VirtualGifts virtualGifts;
	List<FlowerType> flowers = new ArrayList<>();
	String shipFee;
	String greetingCard;
	List<VideoType> videoTypes = new ArrayList<>();
	List<Video> videos = new ArrayList<>();
	SayHiTemplates sayHiTemplates;
	List<SayHi> sayHis = new ArrayList<>();
	List<CouponData> coupons = new ArrayList<>();
	List<Voucher> vouchers = new ArrayList<>();
	Adverts adverts;
	Config config;
	List<Paper> emfPapers = new ArrayList<>();
	List<Paper> emfBirthdayPapers = new ArrayList<>();
	List<String> emfWords = new ArrayList<>();
	List<MonthlyTip> monthlyFeeTips = new ArrayList<>();
	Premium premium;
	List<Anchor> bubblingAnchors = new ArrayList<>();
	List<Invite> chatInvites = new ArrayList<>();
	List<Ticket> tickets = new ArrayList<>();
	Map<String, String> countryCodes;
	List<String> recentChats = new ArrayList<>();
	List<String> admirers = new ArrayList<>();
	List<String> favorites = new ArrayList<>();
	List<String> blocked = new ArrayList<>();
	List<InboxMail> inbox = new ArrayList<>();
	List<LoveCall> loveCalls = new ArrayList<>();
	List<CallUse> callUses = new ArrayList<>();

	static final class Lady {
		String id;
		/** The local id of the site she is on (4 CharmDate, 5 LatamDate, 6 AsiaMe). */
		int site;
		String firstName;
		String lastName;
		int age;
		String country;
		String province;
		String city;
		int height;
		int weight;
		boolean online;
		boolean cam;
		boolean birthday;
		int newest;
		boolean sayHiBtn;
		String photoPath;
		List<String> photos = new ArrayList<>();
		int lockedPhotos;
		int marry;
		int children;
		int education;
		int english;
		int drink;
		int smoke;
		List<String> interests = new ArrayList<>();
		List<String> videoIds = new ArrayList<>();
		String callCenter;
		List<String> signs = new ArrayList<>();
	}

	static final class Sign {
		String id;
		String name;
		String color;
	}

	static final class Themes {
		String version;
		String path;
		List<Tag> tags = new ArrayList<>();
		List<Theme> list = new ArrayList<>();
	}

	static final class Tag {
		String id;
		String name;
	}

	static final class Theme {
		String id;
		String tagId;
		String title;
		double price;
		boolean isNew;
		boolean isSale;
		int validSeconds;
		String desc;
		String keyword;
		String thumbPath;
	}

	static final class Emotions {
		int version;
		String path;
		List<EmotionType> types = new ArrayList<>();
		List<Emotion> man = new ArrayList<>();
		List<Emotion> lady = new ArrayList<>();
	}

	static final class EmotionType {
		int toflag;
		String id;
		String name;
	}

	static final class Emotion {
		String file;
		double price;
		boolean isNew;
		boolean isSale;
		int sort;
		String typeId;
		String tagId;
		String title;
	}

	static final class LiveEmotionGroup {
		String name;
		String errMsg;
		List<LiveEmotion> list = new ArrayList<>();
	}

	static final class LiveEmotion {
		String id;
		String sign;
		String path;
		int type;
		String icon;
	}

	static final class MagicIcons {
		String path;
		int updateTime;
		List<Tag2> types = new ArrayList<>();
		List<MagicIcon> list = new ArrayList<>();
	}

	static final class Tag2 {
		String id;
		String title;
	}

	static final class MagicIcon {
		String id;
		String title;
		double price;
		int hot;
		String typeId;
	}

	static final class VirtualGifts {
		String path;
		String birthdayTypeId;
		String version;
		List<Tag2> types = new ArrayList<>();
		List<VirtualGift> list = new ArrayList<>();
	}

	static final class VirtualGift {
		String id;
		String title;
		String price;
		String typeId;
	}

	static final class FlowerType {
		int typeId;
		String typeName;
		boolean bonus;
		boolean freeCard;
		List<FlowerGift> gifts = new ArrayList<>();
	}

	static final class FlowerGift {
		String id;
		String name;
		String img;
		String weekday;
		String discount;
		String holiday;
		int integral;
		boolean isNew;
		int priceShowType;
		String desc;
	}

	static final class VideoType {
		String id;
		String name;
		boolean isDefault;
	}

	static final class Video {
		String id;
		String womanId;
		String typeId;
		int time;
		String title;
		String desc;
		String thumbPath;
		String shortPath;
		String fullPath;
		double price;
	}

	static final class SayHiTemplates {
		List<Template> messages = new ArrayList<>();
		List<Template> images = new ArrayList<>();
	}

	static final class Template {
		String id;
		String msg;
		String path;
	}

	static final class SayHi {
		String id;
		String womanId;
		String templateId;
		String message;
		int sendDate;
		List<SayHiResponse> responses = new ArrayList<>();
	}

	static final class SayHiResponse {
		String id;
		int sendDate;
		String summary;
		String message;
		List<String> attachments = new ArrayList<>();
		boolean readFree;
		boolean read;
		boolean replied;
		String replyEmfId = "";
	}

	static final class CouponData {
		String womanId;
		int status;
		int minutes;
	}

	static final class Voucher {
		int cycle;
		String endDate;
		int ableSiteType;
		int ableLadyType;
		int serviceType;
		String womanId;
		String useTitle;
	}

	static final class Adverts {
		Advert main;
		Advert womanList;
		Advert html;
		List<Advert> banners = new ArrayList<>();
		String promotionPath;
		String popNoticePath;
		Advert toBeUsed;
	}

	static final class Advert {
		String id;
		String imagePath;
		int width;
		int height;
		String urlPath;
		int openType;
		int valid;
		String title;
		String htmlCode;
	}

	static final class Config {
		String minChat;
		double minEmf;
		double minSayHi;
		double minVideo;
		List<String> countries = new ArrayList<>();
		int apkVerCode;
		String apkVerName;
		int vgVer;
		String storePath;
		String addCreditsPath;
		String addCredits2Path;
		int ipCountry;
		String themePath;
	}

	static final class Paper {
		String id;
		String path;
		boolean isDefault;
	}

	static final class MonthlyTip {
		int memberType;
		String priceTitle;
		List<String> tips = new ArrayList<>();
	}

	static final class Premium {
		String title;
		String subtitle;
		String desc;
		String more;
		List<Product> products = new ArrayList<>();
	}

	static final class Product {
		String id;
		String name;
		String price;
		String iconPath;
	}

	static final class Anchor {
		String id;
		String nickName;
		int age;
		String photoPath;
		String msg;
		String country;
	}

	static final class Invite {
		String id;
		String womanId;
		int siteId;
		String msg;
	}

	static final class Ticket {
		String id;
		/** The member whose ticket it is. */
		String memberId;
		String title;
		int status;
		int addDate;
		int typeId;
		/** Replies of customer service the member has not read. */
		int unread;
		List<TicketContent> contents = new ArrayList<>();
	}

	static final class TicketContent {
		int method;
		String from;
		String message;
		int date;
		List<String> files = new ArrayList<>();
	}

	static final class InboxMail {
		String id;
		/** The member the lady wrote to. */
		String memberId;
		String womanId;
		String body;
		String note;
		int sendTime;
		boolean read;
		List<String> photos = new ArrayList<>();
		List<PrivatePhoto> privatePhotos = new ArrayList<>();
		String vgId;
	}

	/** A love call scheduled between a member and a lady. */
	static final class LoveCall {
		String orderId;
		String memberId;
		String womanId;
		int beginTime;
		int endTime;
		boolean needTr;
		/** RequestJniLoveCall.CallAuthFlag ordinal: 0 waiting, 1 accepted (to call), 2 declined. */
		int confirm;
		String confirmMsg;
		String callId;
	}

	/** How a member last used the call services (RequestJniLoveCall.CallLastUsedStatus ordinal). */
	static final class CallUse {
		String memberId;
		boolean callServiceOld;
		boolean callServiceUsed;
		boolean callBtnUsed;
		int lastUsed;
	}

	static final class PrivatePhoto {
		String photoId;
		String sendId;
		String desc;
	}

	// ---- records of what the member sent ----

	static final class Mail {
		String id;
		/** The member who sent it. */
		String memberId;
		String womanId;
		String body;
		String paperId;
		String replyId;
		String mtab;
		List<String> gifts = new ArrayList<>();
		List<String> attachs = new ArrayList<>();
		int sendTime;
	}

	static final class Order {
		String orderNo;
		String womanId;
		String cardId;
		String notes;
		Map<String, Integer> gifts;
		int date;
		boolean paid;
	}

	static final class CallMe {
		String orderId;
		String womanId;
		String timeZoneId;
		int timeType;
		int startTime;
		int endTime;
		String[] callWeek;
		int phoneType;
		int authFlag;
		int addTime;
		int actionTime;
	}

	static final class UnlockRequest {
		String requestId;
		String videoId;
		String womanId;
		int sendTime;
		int lastRemind;
	}

	static final class Phone {
		int phoneType;
		int verifiedStatus;
		int country;
		String countryCode;
		String areaCode;
		String number;
		boolean isDefault;
	}

	/** The member's profile fields that the profile requests read and edit (enum ordinals). */
	static final class Profile {
		String firstName;
		String lastName;
		int country;
		int marry;
		int height;
		int weight;
		int smoke;
		int drink;
		int language;
		int religion;
		int education;
		int profession;
		int ethnicity;
		int income;
		int children;
		int zodiac;
		String resume = "";
		String resumeContent = "";
		int resumeStatus;
		String mobile = "";
		int mobileCc;
		int mobileStatus;
		List<String> interests = new ArrayList<>();
		/** The photo he uploaded, a path on the site, while the site reviews it. */
		String photoUnderReview = "";
	}
}
