package com.quatelin.host.qn;

import com.quatelin.request.OnDeleteAttachCallback;
import com.quatelin.request.OnEMFDeleteMsgCallback;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.OnEMFUploadAttachCallback;
import com.quatelin.request.OnGetEMFConfigCallback;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.item.EMFConfigItem;
import com.quatelin.request.item.EMFPaperItem;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniEMF}: mail (EMF) config, sending, deleting,
 * attachments and the private photos and videos of mails, against the in-memory QN site
 * ({@link QnSite}). A sent mail is kept in the site's outbox. A mail costs credits, except a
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
}
