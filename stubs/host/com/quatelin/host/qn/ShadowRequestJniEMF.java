package com.quatelin.host.qn;

import com.quatelin.request.OnDeleteAttachCallback;
import com.quatelin.request.OnEMFAdmirerListCallback;
import com.quatelin.request.OnEMFAdmirerViewerCallback;
import com.quatelin.request.OnEMFBlockListCallback;
import com.quatelin.request.OnEMFInboxListCallback;
import com.quatelin.request.OnEMFInboxMsgCallback;
import com.quatelin.request.OnEMFOutboxListCallback;
import com.quatelin.request.OnEMFOutboxMsgCallback;
import com.quatelin.request.OnEMFUnblockCallback;
import com.quatelin.request.OnEMFDeleteMsgCallback;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.OnEMFUploadAttachCallback;
import com.quatelin.request.OnGetEMFConfigCallback;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.request.item.EMFAdmirerViewerItem;
import com.quatelin.request.item.EMFBlockListItem;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFInboxMsgItem;
import com.quatelin.request.item.EMFOutboxListItem;
import com.quatelin.request.item.EMFOutboxMsgItem;
import com.quatelin.request.item.EMFPrivatePhotoItem;
import com.quatelin.request.item.EMFConfigItem;
import com.quatelin.request.item.EMFPaperItem;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniEMF}: mail (EMF) config, the mailboxes (the
 * ladies' seeded mails, admirer mails and the block list of qn-site.json; the member's sent
 * mails; each member's own), sending, deleting, attachments and the private photos and videos of
 * mails, against the in-memory QN site ({@link QnSite}). A sent mail is kept in the site's outbox. A mail costs credits, except a
 * reply to a lady's say hi response; the member has none, so the others answer MBCE10003, the
 * "no credit" error the code handles, as do a clear private photo and a mail video.
 */
@Implements(RequestJniEMF.class)
public class ShadowRequestJniEMF {

	private static EMFPaperItem[] papers(List<QnData.Paper> papers) {
		QnSite site = QnSite.get();
		List<EMFPaperItem> items = new ArrayList<>();
		for (QnData.Paper paper : papers) {
			items.add(new EMFPaperItem(paper.id, site.url(paper.path), paper.isDefault));
		}
		return items.toArray(new EMFPaperItem[0]);
	}

	@Implementation
	protected static long GetEMFConfig(String womanId, OnGetEMFConfigCallback callback) {
		return QnSite.answer("GetEMFConfig", () -> {
			QnSite site = QnSite.get();
			QnData.Lady lady = site.lady(womanId);
			// birthday papers are offered for a lady whose birthday it is
			List<QnData.Paper> birthday = lady != null && lady.birthday ? site.data.emfBirthdayPapers : new ArrayList<>();
			callback.OnGetEMFConfig(true, "", "", new EMFConfigItem(papers(site.data.emfPapers),
					site.data.emfWords.toArray(new String[0]), papers(birthday)));
		});
	}

	/** The mail's price in credits: the mail itself and its virtual gifts. */
	private static double price(String[] gifts) {
		QnSite site = QnSite.get();
		double price = site.data.config.minEmf;
		if (gifts != null) {
			for (String gift : gifts) {
				for (QnData.VirtualGift virtualGift : site.data.virtualGifts.list) {
					if (virtualGift.id.equals(gift)) {
						try {
							price += Double.parseDouble(virtualGift.price);
						} catch (NumberFormatException e) {
							// a gift without a price adds nothing
						}
					}
				}
			}
		}
		return price;
	}

	/** The say hi response that a mail answers, or null. */
	private static QnData.SayHiResponse sayHiResponse(String womanId, String responseId) {
		if (QnSite.empty(responseId)) {
			return null;
		}
		for (QnData.SayHi sayHi : QnSite.get().sayHis) {
			if (!sayHi.womanId.equals(womanId)) {
				continue;
			}
			for (QnData.SayHiResponse response : sayHi.responses) {
				if (response.id.equals(responseId)) {
					return response;
				}
			}
		}
		return null;
	}

	private static void send(String womanId, String body, String mtab, String[] gifts, String[] attachs,
			String replyId, String paperId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		QnSite site = QnSite.get();
		if (!QnSite.signedIn()) {
			callback.OnEMFSendMsg(false, QnSite.ERR_SESSION, "Please sign in again.", null, null);
			return;
		}
		QnData.Lady lady = site.lady(womanId);
		if (lady == null) {
			callback.OnEMFSendMsg(false, QnSite.ERR_PARAM, "This lady's profile is not available.", null, null);
			return;
		}
		if (QnSite.empty(body)) {
			callback.OnEMFSendMsg(false, QnSite.ERR_PARAM, "Please write your mail.", null, null);
			return;
		}
		if (attachs != null) {
			for (String attach : attachs) {
				if (!site.attachments.containsKey(attach)) {
					callback.OnEMFSendMsg(false, QnSite.ERR_PARAM, "An attachment was not uploaded.", null, null);
					return;
				}
			}
		}
		QnData.SayHiResponse response = sayHiResponse(lady.id, sayHiResponseId);
		boolean free = response != null && !response.replied && (gifts == null || gifts.length == 0);
		if (!free && !QnSite.member().canPay(price(gifts))) {
			callback.OnEMFSendMsg(false, QnSite.ERR_NO_CREDIT, "You do not have enough credits to send this mail.",
					null, new EMFSendMsgErrorItem(QnSite.money(QnSite.member().getCredits()),
							RequestJniMonthlyFee.MemberType.NORMAL_MEMBER.ordinal()));
			return;
		}
		QnData.Mail mail = new QnData.Mail();
		mail.id = site.nextId("EMF");
		mail.memberId = QnSite.member().getMemberId();
		mail.womanId = lady.id;
		mail.body = body;
		mail.mtab = mtab;
		mail.replyId = replyId;
		mail.paperId = paperId;
		mail.gifts = ShadowRequestJniLady.list(gifts);
		mail.attachs = ShadowRequestJniLady.list(attachs);
		mail.sendTime = QnSite.now();
		site.outbox.add(mail);
		if (response != null) {
			response.replied = true;
			response.replyEmfId = mail.id;
		}
		callback.OnEMFSendMsg(true, "", "", new EMFSendMsgItem(mail.id, mail.sendTime), null);
	}

	@Implementation
	protected static long SendMsg(String womanId, String body, boolean useIntegral, int replyType, String mtab,
			String[] gifts, String[] attachs, String replyId, String paperId, String sayHiResponseId,
			OnEMFSendMsgCallback callback) {
		return QnSite.answer("SendMsg", () -> send(womanId, body, mtab, gifts, attachs, replyId, paperId,
				replyType == RequestJniEMF.ReplyType.SAYHI.ordinal() || !QnSite.empty(sayHiResponseId)
						? sayHiResponseId : null, callback));
	}

	/** A scheduled call request sent as a mail: it costs credits as a mail does. */
	@Implementation
	protected static long SendLoveCallMsg(String womanId, String body, boolean useIntegral, int replyType, String mtab,
			String[] gifts, String[] attachs, String replyId, String paperId, OnEMFSendMsgCallback callback) {
		return QnSite.answer("SendLoveCallMsg", () -> send(womanId, body, mtab, gifts, attachs, replyId, paperId,
				null, callback));
	}

	@Implementation
	protected static long DeleteMsg(String messageId, int mailType, OnEMFDeleteMsgCallback callback) {
		return QnSite.answer("DeleteMsg", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFDeleteMsg(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (mailType == RequestJniEMF.MailType.OUTBOX.ordinal()
					&& site.outbox.removeIf(mail -> mail.id.equals(messageId))) {
				callback.OnEMFDeleteMsg(true, "", "");
				return;
			}
			if (mailType == RequestJniEMF.MailType.INBOX.ordinal()
					&& site.data.inbox.remove(inboxMail(messageId))) {
				callback.OnEMFDeleteMsg(true, "", "");
				return;
			}
			callback.OnEMFDeleteMsg(false, QnSite.ERR_PARAM, "This mail is not available.");
		});
	}

	@Implementation
	protected static long UploadAttach(int attachType, String filePath, OnEMFUploadAttachCallback callback) {
		return QnSite.answer("UploadAttach", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFUploadAttach(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			if (!QnSite.fileExists(filePath)) {
				callback.OnEMFUploadAttach(false, QnSite.ERR_PARAM, "The file could not be read.", "");
				return;
			}
			String attachId = site.nextId(attachType == RequestJniEMF.UploadAttachType.VIDEO.ordinal() ? "AV" : "AP");
			site.attachments.put(attachId, filePath);
			callback.OnEMFUploadAttach(true, "", "", attachId);
		});
	}

	@Implementation
	protected static long DeleteAttach(String attachId, boolean isVideo, OnDeleteAttachCallback callback) {
		return QnSite.answer("DeleteAttach", () -> {
			if (QnSite.get().attachments.remove(attachId) == null) {
				callback.OnDeleteAttach(false, QnSite.ERR_PARAM, "This attachment is not available.", attachId);
				return;
			}
			callback.OnDeleteAttach(true, "", "", attachId);
		});
	}

	/** The blurred photo is free; the clear one costs credits. The picture goes to filePath. */
	@Implementation
	protected static long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId,
			String filePath, int type, int mode, OnEMFPrivatePhotoViewCallback callback) {
		return QnSite.answer("PrivatePhotoView", () -> {
			if (!QnSite.signedIn()) {
				callback.OnEMFPrivatePhotoView(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			if (QnSite.get().lady(womanId) == null || QnSite.empty(photoId)) {
				callback.OnEMFPrivatePhotoView(false, QnSite.ERR_PARAM, "This photo is not available.", "");
				return;
			}
			boolean blurred = mode == RequestJniEMF.PrivatePhotoMode.MODE_BLUR.ordinal();
			if (!blurred && !QnSite.member().canPay(QnSite.get().data.config.minEmf)) {
				callback.OnEMFPrivatePhotoView(false, QnSite.ERR_NO_CREDIT,
						"You do not have enough credits to view this photo.", "");
				return;
			}
			if (!QnSite.writePicture(filePath, photoId, blurred)) {
				callback.OnEMFPrivatePhotoView(false, QnSite.ERR_PARAM, "The photo could not be saved.", "");
				return;
			}
			callback.OnEMFPrivatePhotoView(true, "", "", filePath);
		});
	}

	@Implementation
	protected static long GetVideoThumbPhoto(String womanId, String sendId, String videoId, String messageId, int type,
			String filePath, OnRequestFileCallback callback) {
		return QnSite.answerTagged("GetVideoThumbPhoto", tag -> {
			if (QnSite.get().lady(womanId) == null || QnSite.empty(videoId)) {
				callback.OnRequestFile(tag, false, QnSite.ERR_PARAM, "This video is not available.", "");
				return;
			}
			if (!QnSite.writePicture(filePath, videoId, false)) {
				callback.OnRequestFile(tag, false, QnSite.ERR_PARAM, "The picture could not be saved.", "");
				return;
			}
			callback.OnRequestFile(tag, true, "", "", filePath);
		});
	}

	@Implementation
	protected static long GetVideoUrl(String womanId, String sendId, String videoId, String messageId,
			OnGetVideoCallback callback) {
		return QnSite.answerTagged("GetVideoUrl", tag -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnLCGetVideo(tag, false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			QnData.Video video = site.video(videoId);
			QnData.Lady lady = site.lady(womanId);
			if (lady == null || video == null || !video.womanId.equals(lady.id)) {
				callback.OnLCGetVideo(tag, false, QnSite.ERR_PARAM, "This video is not available.", "");
				return;
			}
			if (!QnSite.member().canPay(video.price)) {
				callback.OnLCGetVideo(tag, false, QnSite.ERR_NO_CREDIT, "You do not have enough credits to watch this video.", "");
				return;
			}
			callback.OnLCGetVideo(tag, true, "", "", site.url(video.fullPath));
		});
	}

	/** The ladies' admirer mails (the first mail a lady sends a man) of the seeded admirers. */
	@Implementation
	protected static long AdmirerList(int pageIndex, int pageSize, OnEMFAdmirerListCallback callback) {
		return QnSite.answer("AdmirerList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFAdmirerList(false, QnSite.ERR_SESSION, "Please sign in again.", 0, pageIndex, pageSize, null);
				return;
			}
			List<QnData.Lady> admirers = new ArrayList<>();
			for (String id : site.data.admirers) {
				QnData.Lady lady = site.lady(id);
				if (lady != null) {
					admirers.add(lady);
				}
			}
			List<EMFAdmirerListItem> items = new ArrayList<>();
			int sendTime = QnSite.now() - 86400;
			for (QnData.Lady lady : QnSite.page(admirers, pageIndex, pageSize)) {
				boolean replied = false;
				for (QnData.Mail mail : site.outbox) {
					replied |= mail.womanId.equals(lady.id);
				}
				items.add(new EMFAdmirerListItem("ADM" + lady.id, "ADM" + lady.id, false,
						replied ? RequestJniEMF.ReplyFlagType.REPLIED.ordinal() : RequestJniEMF.ReplyFlagType.UNREPLY.ordinal(),
						lady.id, lady.firstName, String.valueOf(lady.weight), String.valueOf(lady.height), lady.country,
						lady.province, String.valueOf(lady.age), mailTime(sendTime),
						ShadowRequestJniLady.photo(lady), 0, "", "Hello, I saw your profile and wanted to write to you.",
						lady.online ? 1 : 0, lady.cam ? 1 : 0, site.favorites.contains(lady.id)));
			}
			callback.OnEMFAdmirerList(true, "", "", admirers.size(), pageIndex, pageSize,
					items.toArray(new EMFAdmirerListItem[0]));
		});
	}

	// ---- mailboxes: RequestOperator calls these (InboxList, InboxMsg, OutboxList, OutboxMsg,
	// AdmirerViewer, BlockList, Unblock); their natives are written against the callers' arguments ----

	/** Mail times as the mail lists show them (the lists cut the time of day off). */
	static String mailTime(int seconds) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format.format(new java.util.Date(seconds * 1000L));
	}

	private static String intro(String body) {
		return body == null ? "" : body.length() <= 60 ? body : body.substring(0, 60) + "...";
	}

	private static QnData.InboxMail inboxMail(String id) {
		for (QnData.InboxMail mail : QnSite.get().data.inbox) {
			if (mail.id.equals(id) && QnSite.mine(mail.memberId)) {
				return mail;
			}
		}
		return null;
	}

	private static boolean replied(QnData.InboxMail mail) {
		for (QnData.Mail sent : QnSite.get().outbox) {
			if (mail.id.equals(sent.replyId)) {
				return true;
			}
		}
		return false;
	}

	@Implementation
	protected static long InboxList(int pageIndex, int pageSize, OnEMFInboxListCallback callback) {
		return QnSite.answer("InboxList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFInboxList(false, QnSite.ERR_SESSION, "Please sign in again.", 0, pageIndex, pageSize, null);
				return;
			}
			List<QnData.InboxMail> mails = new ArrayList<>();
			for (QnData.InboxMail mail : site.data.inbox) {
				if (QnSite.mine(mail.memberId) && !site.blocked.contains(mail.womanId) && site.lady(mail.womanId) != null) {
					mails.add(mail);
				}
			}
			mails.sort((a, b) -> Integer.compare(b.sendTime, a.sendTime));
			List<EMFInboxListItem> items = new ArrayList<>();
			for (QnData.InboxMail mail : QnSite.page(mails, pageIndex, pageSize)) {
				QnData.Lady lady = site.lady(mail.womanId);
				items.add(new EMFInboxListItem(mail.id, mail.read, replied(mail), false, !mail.privatePhotos.isEmpty(),
						lady.id, lady.firstName, String.valueOf(lady.weight), String.valueOf(lady.height), lady.country,
						lady.province, String.valueOf(lady.age), mailTime(mail.sendTime), ShadowRequestJniLady.photo(lady),
						intro(mail.body), !QnSite.empty(mail.vgId), mail.photos.size() + mail.privatePhotos.size(),
						RequestJniEMF.EMFRefSourceType.DEFAULT.ordinal()));
			}
			callback.OnEMFInboxList(true, "", "", mails.size(), pageIndex, pageSize, items.toArray(new EMFInboxListItem[0]));
		});
	}

	@Implementation
	protected static long InboxMsg(String messageId, OnEMFInboxMsgCallback callback) {
		return QnSite.answer("InboxMsg", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFInboxMsg(false, QnSite.ERR_SESSION, "Please sign in again.", 0, "", null);
				return;
			}
			QnData.InboxMail mail = inboxMail(messageId);
			QnData.Lady lady = mail == null ? null : site.lady(mail.womanId);
			if (lady == null || site.blocked.contains(lady.id)) {
				callback.OnEMFInboxMsg(false, QnSite.ERR_PARAM, "This mail is not available.", 0, "", null);
				return;
			}
			mail.read = true;
			List<EMFPrivatePhotoItem> privatePhotos = new ArrayList<>();
			for (QnData.PrivatePhoto photo : mail.privatePhotos) {
				// photoFee: the clear photo is not paid for (the member has no credits)
				privatePhotos.add(new EMFPrivatePhotoItem(photo.sendId, photo.photoId, false, photo.desc));
			}
			List<String> photos = new ArrayList<>();
			for (String path : mail.photos) {
				photos.add(site.url(path));
			}
			String lastId = site.data.inbox.isEmpty() ? "" : site.data.inbox.get(site.data.inbox.size() - 1).id;
			callback.OnEMFInboxMsg(true, "", "", site.data.inbox.indexOf(mail) + 1, lastId, new EMFInboxMsgItem(mail.id,
					lady.id, lady.firstName, lady.lastName, String.valueOf(lady.weight), String.valueOf(lady.height),
					lady.country, lady.province, lady.age, ShadowRequestJniLady.photo(lady), mail.body, mail.note,
					privatePhotos.toArray(new EMFPrivatePhotoItem[0]), photos.toArray(new String[0]),
					mailTime(mail.sendTime), mail.vgId, ""));
		});
	}

	@Implementation
	protected static long OutboxList(int pageIndex, int pageSize, OnEMFOutboxListCallback callback) {
		return QnSite.answer("OutboxList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFOutboxList(false, QnSite.ERR_SESSION, "Please sign in again.", 0, pageIndex, pageSize, null);
				return;
			}
			List<QnData.Mail> mails = new ArrayList<>(site.outbox);
			mails.removeIf(mail -> !QnSite.mine(mail.memberId));
			java.util.Collections.reverse(mails);
			List<EMFOutboxListItem> items = new ArrayList<>();
			for (QnData.Mail mail : QnSite.page(mails, pageIndex, pageSize)) {
				QnData.Lady lady = site.lady(mail.womanId);
				if (lady == null) {
					continue;
				}
				items.add(new EMFOutboxListItem(mail.id, mail.attachs.size(), !mail.gifts.isEmpty(), lady.id, 0,
						lady.firstName, lady.lastName, String.valueOf(lady.weight), String.valueOf(lady.height),
						lady.country, lady.province, String.valueOf(lady.age), mailTime(mail.sendTime),
						ShadowRequestJniLady.photo(lady), intro(mail.body)));
			}
			callback.OnEMFOutboxList(true, "", "", mails.size(), pageIndex, pageSize, items.toArray(new EMFOutboxListItem[0]));
		});
	}

	@Implementation
	protected static long OutboxMsg(String messageId, OnEMFOutboxMsgCallback callback) {
		return QnSite.answer("OutboxMsg", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFOutboxMsg(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			for (QnData.Mail mail : site.outbox) {
				QnData.Lady lady = site.lady(mail.womanId);
				if (mail.id.equals(messageId) && lady != null) {
					List<String> photos = new ArrayList<>();
					for (String attach : mail.attachs) {
						String path = site.attachments.get(attach);
						if (path != null) {
							photos.add(new java.io.File(path).toURI().toString());
						}
					}
					callback.OnEMFOutboxMsg(true, "", "", new EMFOutboxMsgItem(mail.id, lady.id, lady.firstName,
							lady.lastName, String.valueOf(lady.weight), String.valueOf(lady.height), lady.country,
							lady.province, lady.age, ShadowRequestJniLady.photo(lady), mailTime(mail.sendTime), mail.body,
							mail.gifts.isEmpty() ? "" : mail.gifts.get(0), photos.toArray(new String[0]),
							new EMFPrivatePhotoItem[0]));
					return;
				}
			}
			callback.OnEMFOutboxMsg(false, QnSite.ERR_PARAM, "This mail is not available.", null);
		});
	}

	/** The admirer mail of a lady (AdmirerList's ids are "ADM" and her id). */
	@Implementation
	protected static long AdmirerViewer(String messageId, OnEMFAdmirerViewerCallback callback) {
		return QnSite.answer("AdmirerViewer", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFAdmirerViewer(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			String womanId = messageId != null && messageId.startsWith("ADM") ? messageId.substring(3) : "";
			QnData.Lady lady = site.data.admirers.contains(womanId) ? site.lady(womanId) : null;
			if (lady == null) {
				callback.OnEMFAdmirerViewer(false, QnSite.ERR_PARAM, "This mail is not available.", null);
				return;
			}
			List<String> photos = new ArrayList<>();
			for (String path : lady.photos) {
				photos.add(site.url(path));
			}
			callback.OnEMFAdmirerViewer(true, "", "", new EMFAdmirerViewerItem(messageId,
					"Hello, I saw your profile and wanted to write to you. I am " + lady.firstName + " from "
							+ lady.city + ". I hope to hear from you.", lady.id, lady.firstName,
					ShadowRequestJniLady.photo(lady), photos.toArray(new String[0]),
					mailTime(QnSite.now() - 86400), ""));
		});
	}

	@Implementation
	protected static long BlockList(int pageIndex, int pageSize, OnEMFBlockListCallback callback) {
		return QnSite.answer("BlockList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnEMFBlockList(false, QnSite.ERR_SESSION, "Please sign in again.", 0, pageIndex, pageSize, null);
				return;
			}
			List<EMFBlockListItem> items = new ArrayList<>();
			for (String id : QnSite.page(site.blocked, pageIndex, pageSize)) {
				QnData.Lady lady = site.lady(id);
				if (lady != null) {
					items.add(new EMFBlockListItem(lady.id, lady.firstName, String.valueOf(lady.age),
							String.valueOf(lady.weight), String.valueOf(lady.height), lady.country, lady.province,
							lady.city, ShadowRequestJniLady.photo(lady), 0));
				}
			}
			callback.OnEMFBlockList(true, "", "", site.blocked.size(), pageIndex, pageSize,
					items.toArray(new EMFBlockListItem[0]));
		});
	}

	@Implementation
	protected static long Unblock(String womanId, OnEMFUnblockCallback callback) {
		return QnSite.answer("Unblock", () -> {
			if (!QnSite.signedIn()) {
				callback.OnEMFUnblock(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (!QnSite.get().blocked.remove(womanId)) {
				callback.OnEMFUnblock(false, QnSite.ERR_PARAM, "This lady is not blocked.");
				return;
			}
			callback.OnEMFUnblock(true, "", "");
		});
	}
}
