package com.quatelin.host.qn;

import com.quatelin.request.OnCheckSayHiCanSendCallback;
import com.quatelin.request.OnGetSayHiDetailCallback;
import com.quatelin.request.OnGetSayHiListCallback;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnGetSayHiTempateCallback;
import com.quatelin.request.OnReadFeeSayHiCallback;
import com.quatelin.request.OnSendSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.item.SayHiDetailItem;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiItem;
import com.quatelin.request.item.SayHiListItem;
import com.quatelin.request.item.SayHiMsgTempateItem;
import com.quatelin.request.item.SayHiReadFeeItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;
import com.quatelin.request.item.SayHiSendFailItem;
import com.quatelin.request.item.SayHiSendInfoItem;
import com.quatelin.request.item.SayHiTempateItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * STAND-IN for the native part of {@link RequestJniSayHi}: say hi templates, sending (one say hi
 * a lady, a few a day), the member's say hi list, the ladies' responses and reading them, from
 * the in-memory QN site ({@link QnSite}). Sending is free; reading a response that is not free
 * costs credits, so it answers MBCE10003, the "no credit" error the say hi screen handles.
 */
@Implements(RequestJniSayHi.class)
public class ShadowRequestJniSayHi {

	/** Say hi a member may send a day. */
	static final int DAY_LIMIT = 10;

	static String date(int seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(seconds * 1000L));
	}

	static int sentToday() {
		int dayStart = QnSite.now() - QnSite.now() % 86400;
		int count = 0;
		for (QnData.SayHi sayHi : QnSite.get().sayHis) {
			if (sayHi.sendDate >= dayStart) {
				count++;
			}
		}
		return count;
	}

	private static int unread(QnData.SayHi sayHi) {
		int count = 0;
		for (QnData.SayHiResponse response : sayHi.responses) {
			if (!response.read) {
				count++;
			}
		}
		return count;
	}

	private static boolean replied(QnData.SayHi sayHi) {
		for (QnData.SayHiResponse response : sayHi.responses) {
			if (response.replied) {
				return true;
			}
		}
		return false;
	}

	/** Why the member may not say hi to this lady now, or null when he may. */
	private static SayHiSendFailItem failure(String womanId) {
		QnSite site = QnSite.get();
		boolean favorite = site.favorites.contains(womanId);
		for (QnData.SayHi sayHi : site.sayHis) {
			if (sayHi.womanId.equals(womanId)) {
				return new SayHiSendFailItem(RequestJniSayHi.SayHiSendFailType.ReadlySend.ordinal(),
						"You have already said hi to her.", sayHi.id, date(sayHi.sendDate), favorite);
			}
		}
		if (sentToday() >= DAY_LIMIT) {
			return new SayHiSendFailItem(RequestJniSayHi.SayHiSendFailType.DayLimit.ordinal(),
					"You have said hi to " + DAY_LIMIT + " ladies today. Try again tomorrow.", "", "", favorite);
		}
		return null;
	}

	@Implementation
	protected static long GetSayHiTempate(OnGetSayHiTempateCallback callback) {
		return QnSite.answer("GetSayHiTempate", () -> {
			QnSite site = QnSite.get();
			List<SayHiMsgTempateItem> messages = new ArrayList<>();
			for (QnData.Template template : site.data.sayHiTemplates.messages) {
				messages.add(new SayHiMsgTempateItem(template.id, template.msg));
			}
			List<SayHiImgTempateItem> images = new ArrayList<>();
			for (QnData.Template template : site.data.sayHiTemplates.images) {
				images.add(new SayHiImgTempateItem(template.id, site.url(template.path)));
			}
			callback.onGetSayHiTempate(true, "", "", new SayHiTempateItem(messages.toArray(new SayHiMsgTempateItem[0]),
					images.toArray(new SayHiImgTempateItem[0])));
		});
	}

	@Implementation
	protected static long CheckSayHiCanSend(String userId, OnCheckSayHiCanSendCallback callback) {
		return QnSite.answer("CheckSayHiCanSend", () -> {
			if (!QnSite.signedIn()) {
				callback.onCheckSayHiCanSend(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			if (QnSite.get().lady(userId) == null) {
				callback.onCheckSayHiCanSend(false, QnSite.ERR_PARAM, "This lady's profile is not available.", null);
				return;
			}
			SayHiSendFailItem fail = failure(userId);
			callback.onCheckSayHiCanSend(true, "", "", new SayHiSendInfoItem(
					fail == null ? RequestJniSayHi.SayHiSendCanType.CanSend.ordinal()
							: RequestJniSayHi.SayHiSendCanType.NoSend.ordinal(), fail));
		});
	}

	/** RequestOperator passes the lady, the background template id and the message template id. */
	@Implementation
	protected static long SendSayHi(String userId, String message, String templateId, OnSendSayHiCallback callback) {
		return QnSite.answer("SendSayHi", () -> {
			QnSite site = QnSite.get();
			int noSend = RequestJniSayHi.SayHiSendCanType.NoSend.ordinal();
			if (!QnSite.signedIn()) {
				callback.onSendSayHi(false, QnSite.ERR_SESSION, "Please sign in again.", new SayHiSendInfoItem(noSend,
						new SayHiSendFailItem(0, "Please sign in again.", "", "", false)));
				return;
			}
			QnData.Lady lady = site.lady(userId);
			String bgId = findTemplate(site.data.sayHiTemplates.images, message, templateId);
			String msgId = findTemplate(site.data.sayHiTemplates.messages, templateId, message);
			if (lady == null || bgId == null || msgId == null) {
				callback.onSendSayHi(false, QnSite.ERR_PARAM, "Please choose a lady, a picture and a message.",
						new SayHiSendInfoItem(noSend, new SayHiSendFailItem(0, "Please choose a picture and a message.",
								"", "", false)));
				return;
			}
			SayHiSendFailItem fail = failure(lady.id);
			if (fail != null) {
				callback.onSendSayHi(true, "", "", new SayHiSendInfoItem(noSend, fail));
				return;
			}
			QnData.SayHi sayHi = new QnData.SayHi();
			sayHi.id = site.nextId("SAYHI");
			sayHi.womanId = lady.id;
			sayHi.templateId = bgId;
			for (QnData.Template template : site.data.sayHiTemplates.messages) {
				if (template.id.equals(msgId)) {
					sayHi.message = template.msg;
				}
			}
			sayHi.sendDate = QnSite.now();
			site.sayHis.add(0, sayHi);
			callback.onSendSayHi(true, "", "", new SayHiSendInfoItem(RequestJniSayHi.SayHiSendCanType.CanSend.ordinal(),
					new SayHiSendFailItem(0, "", sayHi.id, date(sayHi.sendDate), site.favorites.contains(lady.id))));
		});
	}

	/** The id of the template named by either argument, or null. */
	private static String findTemplate(List<QnData.Template> templates, String first, String second) {
		for (QnData.Template template : templates) {
			if (template.id.equals(first) || template.id.equals(second)) {
				return template.id;
			}
		}
		return null;
	}

	/** orderBy 0: unread first, 1: latest first. */
	@Implementation
	protected static long GetSayHiList(int orderBy, int pageIndex, int pageSize, OnGetSayHiListCallback callback) {
		return QnSite.answer("GetSayHiList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetSayHiList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<QnData.SayHi> all = new ArrayList<>(site.sayHis);
			Comparator<QnData.SayHi> latest = Comparator.comparingInt((QnData.SayHi sayHi) -> -sayHi.sendDate);
			if (orderBy == RequestJniSayHi.SayHiOrderType.UnRead.ordinal()) {
				all.sort(Comparator.comparingInt((QnData.SayHi sayHi) -> -unread(sayHi)).thenComparing(latest));
			} else {
				all.sort(latest);
			}
			List<SayHiItem> items = new ArrayList<>();
			for (QnData.SayHi sayHi : QnSite.page(all, pageIndex, pageSize)) {
				QnData.Lady lady = site.lady(sayHi.womanId);
				items.add(new SayHiItem(sayHi.id, sayHi.womanId, lady == null ? "" : lady.firstName,
						replied(sayHi) ? 1 : 0, unread(sayHi), sayHi.responses.size(),
						lady == null ? "" : ShadowRequestJniLady.photo(lady)));
			}
			callback.onGetSayHiList(true, "", "", new SayHiListItem(all.size(), items.toArray(new SayHiItem[0])));
		});
	}

	private static SayHiResponseItem response(QnData.SayHi sayHi, QnData.SayHiResponse response) {
		QnSite site = QnSite.get();
		QnData.Lady lady = site.lady(sayHi.womanId);
		boolean open = response.read || response.readFree;
		List<String> attachments = new ArrayList<>();
		if (open) {
			for (String path : response.attachments) {
				attachments.add(site.url(path));
			}
		}
		return new SayHiResponseItem(sayHi.id, response.id, sayHi.womanId, lady == null ? "" : lady.firstName,
				date(response.sendDate), response.summary, response.attachments.size(),
				attachments.toArray(new String[0]), open ? response.message : "", response.replied, response.read,
				response.readFree, response.replyEmfId, lady == null ? "" : ShadowRequestJniLady.photo(lady));
	}

	/** orderBy 0: unread first, 1: latest first, 2: replied only. An empty sayHiId lists every response. */
	@Implementation
	protected static long GetSayHiResponseList(int orderBy, String sayHiId, int pageIndex, int pageSize,
			OnGetSayHiResponseListCallback callback) {
		return QnSite.answer("GetSayHiResponseList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetSayHiResponseList(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			List<SayHiResponseItem> all = new ArrayList<>();
			for (QnData.SayHi sayHi : site.sayHis) {
				if (!QnSite.empty(sayHiId) && !sayHi.id.equals(sayHiId)) {
					continue;
				}
				for (QnData.SayHiResponse response : sayHi.responses) {
					if (orderBy == RequestJniSayHi.SayHiResponseOrderType.Replied.ordinal() && !response.replied) {
						continue;
					}
					all.add(response(sayHi, response));
				}
			}
			Comparator<SayHiResponseItem> latest = Comparator.comparing((SayHiResponseItem item) -> item.sendDate).reversed();
			if (orderBy == RequestJniSayHi.SayHiResponseOrderType.UnRead.ordinal()) {
				all.sort(Comparator.comparing((SayHiResponseItem item) -> item.isReadFlag).thenComparing(latest));
			} else {
				all.sort(latest);
			}
			callback.onGetSayHiResponseList(true, "", "", new SayHiResponseListItem(all.size(),
					QnSite.page(all, pageIndex, pageSize).toArray(new SayHiResponseItem[0])));
		});
	}

	@Implementation
	protected static long GetSayHiDetail(String sayHiId, OnGetSayHiDetailCallback callback) {
		return QnSite.answer("GetSayHiDetail", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetSayHiDetail(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.SayHi sayHi = site.sayHi(sayHiId);
			if (sayHi == null) {
				callback.onGetSayHiDetail(false, QnSite.ERR_PARAM, "This say hi is not available.", null);
				return;
			}
			QnData.Lady lady = site.lady(sayHi.womanId);
			String background = "";
			for (QnData.Template template : site.data.sayHiTemplates.images) {
				if (template.id.equals(sayHi.templateId)) {
					background = site.url(template.path);
				}
			}
			callback.onGetSayHiDetail(true, "", "", new SayHiDetailItem(sayHi.id, sayHi.womanId,
					lady == null ? "" : lady.firstName, lady == null ? 0 : lady.age, background, sayHi.message,
					replied(sayHi) ? 1 : 0, unread(sayHi), sayHi.responses.size(),
					lady == null ? "" : ShadowRequestJniLady.photo(lady), date(sayHi.sendDate)));
		});
	}

	/** RequestOperator passes the say hi and the response to read. */
	@Implementation
	protected static long ReadFeeSayHi(String sayhiId, String womanUserId, OnReadFeeSayHiCallback callback) {
		return QnSite.answer("ReadFeeSayHi", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onReadFeeSayHi(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.SayHi sayHi = site.sayHi(sayhiId);
			QnData.SayHiResponse found = null;
			if (sayHi != null) {
				for (QnData.SayHiResponse response : sayHi.responses) {
					if (response.id.equals(womanUserId)) {
						found = response;
					}
				}
			}
			if (found == null) {
				callback.onReadFeeSayHi(false, QnSite.ERR_PARAM, "This response is not available.", null);
				return;
			}
			if (!found.read && !found.readFree && !QnSite.member().canPay(site.data.config.minSayHi)) {
				callback.onReadFeeSayHi(false, QnSite.ERR_NO_CREDIT,
						"You do not have enough credits to read this response.", null);
				return;
			}
			found.read = true;
			List<String> attachments = new ArrayList<>();
			for (String path : found.attachments) {
				attachments.add(site.url(path));
			}
			callback.onReadFeeSayHi(true, "", "", new SayHiReadFeeItem(sayHi.id, found.id,
					attachments.toArray(new String[0]), found.message));
		});
	}
}
