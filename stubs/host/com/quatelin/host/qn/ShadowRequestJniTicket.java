package com.quatelin.host.qn;

import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnTicketDetailCallback;
import com.quatelin.request.OnTicketListCallback;
import com.quatelin.request.RequestJniTicket;
import com.quatelin.request.item.TicketContentItem;
import com.quatelin.request.item.TicketDetailItem;
import com.quatelin.request.item.TicketListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniTicket}: the member's contact-us tickets of the
 * in-memory QN site ({@link QnSite}), each member his own. A new ticket, a reply and a resolved
 * mark are kept; the attachments are kept by file name. Ticket status: 0 open, 1 answered, 2 resolved. Closing the
 * account (DeleteTicketAccount) checks the member's password and ends his session.
 */
@Implements(RequestJniTicket.class)
public class ShadowRequestJniTicket {

	static final int OPEN = 0;
	static final int RESOLVED = 2;
	/** method of a content: the member (0) or customer service (1). */
	static final int FROM_MEMBER = 0;

	@Implementation
	protected static long TicketList(int pageIndex, int pageSize, OnTicketListCallback callback) {
		return QnSite.answer("TicketList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnTicketList(false, QnSite.ERR_SESSION, "Please sign in again.", 0, pageIndex, pageSize, null);
				return;
			}
			List<QnData.Ticket> all = site.tickets();
			all.sort((a, b) -> Integer.compare(b.addDate, a.addDate));
			List<TicketListItem> items = new ArrayList<>();
			for (QnData.Ticket ticket : QnSite.page(all, pageIndex, pageSize)) {
				items.add(new TicketListItem(ticket.id, ticket.title, ticket.unread, ticket.status, ticket.addDate));
			}
			callback.OnTicketList(true, "", "", all.size(), pageIndex, pageSize, items.toArray(new TicketListItem[0]));
		});
	}

	@Implementation
	protected static long TicketDetail(String ticketId, OnTicketDetailCallback callback) {
		return QnSite.answer("TicketDetail", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnTicketDetail(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Ticket ticket = site.ticket(ticketId);
			if (ticket == null) {
				callback.OnTicketDetail(false, QnSite.ERR_PARAM, "This ticket is not available.", null);
				return;
			}
			ticket.unread = 0;
			List<TicketContentItem> contents = new ArrayList<>();
			for (QnData.TicketContent content : ticket.contents) {
				List<String> files = new ArrayList<>();
				for (String file : content.files) {
					files.add(site.url(file));
				}
				contents.add(new TicketContentItem(content.method, content.from, content.message, content.date,
						files.toArray(new String[0])));
			}
			callback.OnTicketDetail(true, "", "", new TicketDetailItem(ticket.title, ticket.status,
					contents.toArray(new TicketContentItem[0])));
		});
	}

	/** The member's message, with its attachment kept by name; null when the file cannot be read. */
	private static QnData.TicketContent content(String message, String filePath) {
		QnData.TicketContent content = new QnData.TicketContent();
		content.method = FROM_MEMBER;
		content.from = QnSite.get().profile.firstName;
		content.message = message;
		content.date = QnSite.now();
		if (!QnSite.empty(filePath)) {
			if (!QnSite.fileExists(filePath)) {
				return null;
			}
			content.files.add("/tickets/attachments/" + new File(filePath).getName());
		}
		return content;
	}

	@Implementation
	protected static long AddTicket(int typeId, String title, String message, String filePath, int fromId,
			OnRequestCallback callback) {
		return QnSite.answer("AddTicket", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (QnSite.empty(title) || QnSite.empty(message)) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Please write a subject and a message.");
				return;
			}
			QnData.TicketContent content = content(message, filePath);
			if (content == null) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "The attachment could not be read.");
				return;
			}
			QnData.Ticket ticket = new QnData.Ticket();
			ticket.id = site.nextId("TK");
			ticket.memberId = QnSite.member().getMemberId();
			ticket.title = title.trim();
			ticket.typeId = typeId;
			ticket.status = OPEN;
			ticket.addDate = content.date;
			ticket.contents.add(content);
			site.tickets.add(ticket);
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long ReplyTicket(String ticketId, String message, String filePath, OnRequestCallback callback) {
		return QnSite.answer("ReplyTicket", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			QnData.Ticket ticket = site.ticket(ticketId);
			if (ticket == null || ticket.status == RESOLVED) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "This ticket is closed.");
				return;
			}
			if (QnSite.empty(message)) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Please write a message.");
				return;
			}
			QnData.TicketContent content = content(message, filePath);
			if (content == null) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "The attachment could not be read.");
				return;
			}
			ticket.contents.add(content);
			ticket.status = OPEN;
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long ResolvedTicket(String ticketId, OnRequestCallback callback) {
		return QnSite.answer("ResolvedTicket", () -> {
			if (!QnSite.signedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			QnData.Ticket ticket = QnSite.get().ticket(ticketId);
			if (ticket == null) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "This ticket is not available.");
				return;
			}
			ticket.status = RESOLVED;
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long DeleteTicketAccount(String password, OnRequestCallback callback) {
		return QnSite.answer("DeleteTicketAccount", () -> {
			MemberAccount member = QnSite.member();
			if (!member.isSignedIn()) {
				callback.OnRequest(false, QnSite.ERR_SESSION, "Please sign in again.");
				return;
			}
			if (!ShadowRequestJniSetting.isPassword(password)) {
				callback.OnRequest(false, QnSite.ERR_LOGIN, "Incorrect password.");
				return;
			}
			QnSite.get().accountDeleted = true;
			member.signOut();
			ShadowRequestJni.setSessionCookie(null);
			callback.OnRequest(true, "", "");
		});
	}
}
