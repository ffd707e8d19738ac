package com.quatelin.host.qn;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.LongConsumer;

import javax.imageio.ImageIO;

/**
 * STAND-IN, not a real server: the small in-memory QN dating site that the shadows of
 * com.quatelin.request.RequestJni* answer from, in place of the native request library and the
 * site's servers behind it.
 *
 * It is seeded from stubs/host/data/qn-site.json (ladies, lists that the QN screens show, config)
 * and shares the one member account of member.json ({@link MemberAccount}). What the app sends is
 * kept here for the rest of the run (sent mails, say hi, cart, orders, tickets, profile edits, call
 * settings, saved videos), so later requests see it. The member has no credits and nothing here
 * grants any: a request that costs credits is answered with the "no credit" error that the
 * calling code handles.
 *
 * Addresses: every link handed back is the path of the data file joined to the site address that
 * the app set (SetWebSite, SetCommonSite, ...); nothing here names a fixed address.
 */
public final class QnSite {

	/** Wrong email or password (the login code shows its own "username or password" error). */
	public static final String ERR_LOGIN = "MBCE1001";
	/** The session is over: RequestOperator ends the login on it. */
	public static final String ERR_SESSION = "MBCE0003";
	/** Not enough credits for a mail, say hi read or scheduled call. */
	public static final String ERR_NO_CREDIT = "MBCE10003";
	/** Not enough credits for a live chat photo, video or voice. */
	public static final String ERR_LC_NO_CREDIT = "ERROR00003";
	/** Not enough credits for a flower order. */
	public static final String ERR_FLOWER_NO_CREDIT = "MBCE29004";
	/** The flower or its lady is not on the site (the code goes back to the store). */
	public static final String ERR_FLOWER_GONE = "MBCE29000";
	/** A request whose arguments name nothing on the site. */
	public static final String ERR_PARAM = "MBCE0002";
	/** Video show: a repeated unlock request. */
	public static final String ERR_VS_REPEAT = "VSE00005";

	private static QnSite instance;
	private static final Set<Long> PENDING = new HashSet<>();

	final QnData data;

	// the site addresses the app set
	String webSite = "";
	String appSite = "";
	int siteId;
	String commonSite = "";
	String bubblingSite = "";
	String publicSite = "";
	String googlePlaySite = "";
	String authUser = "";
	String authPassword = "";
	String appId = "";
	String versionCode = "";
	String deviceId;
	String logDirectory = "";
	String cookiesDirectory = "";

	/** Cookies the library keeps: name to {domain, value, expires}. */
	final Map<String, String[]> cookies = new LinkedHashMap<>();

	// what the member sent or changed
	final List<QnData.Mail> outbox = new ArrayList<>();
	final Map<String, String> attachments = new LinkedHashMap<>();
	final List<QnData.SayHi> sayHis = new ArrayList<>();
	final List<String> favorites = new ArrayList<>();
	/** Ladies whose mail the member blocked. */
	final List<String> blocked = new ArrayList<>();
	/** womanId to (giftId to quantity), in the order added. */
	final Map<String, Map<String, Integer>> carts = new LinkedHashMap<>();
	final List<QnData.Order> orders = new ArrayList<>();
	final List<QnData.Ticket> tickets = new ArrayList<>();
	final List<QnData.CallMe> callMes = new ArrayList<>();
	final List<String> savedVideos = new ArrayList<>();
	final List<String> watchedVideos = new ArrayList<>();
	final Map<String, QnData.UnlockRequest> unlockRequests = new LinkedHashMap<>();
	final List<String> quickMatchLikes = new ArrayList<>();
	final List<String> quickMatchMarked = new ArrayList<>();
	final List<QnData.Phone> phones = new ArrayList<>();
	final List<String> invitedAnchors = new ArrayList<>();
	/** The profile of the member signed in, and his id. */
	QnData.Profile profile;
	private String profileMember;
	boolean accountDeleted;
	String phoneCode;
	/** The code texted to an account's checked mobile for a password reset, and that account's email. */
	String resetCode;
	String resetEmail;

	private final AtomicInteger ids = new AtomicInteger(1000);

	private QnSite(QnData data) {
		this.data = data;
		if (data.sayHis != null) {
			sayHis.addAll(data.sayHis);
		}
		if (data.tickets != null) {
			tickets.addAll(data.tickets);
		}
		if (data.favorites != null) {
			favorites.addAll(data.favorites);
		}
		if (data.blocked != null) {
			blocked.addAll(data.blocked);
		}
		profileOf(MemberAccount.get());
	}

	/** The profile becomes the signed-in member's: a member new to the site starts with his names and country. */
	void profileOf(MemberAccount member) {
		if (!member.getMemberId().equals(profileMember)) {
			profileMember = member.getMemberId();
			profile = new QnData.Profile();
			profile.firstName = member.getFirstName();
			profile.lastName = member.getLastName();
			profile.country = member.getCountryIndex();
		}
	}

	/** The site, read from qn-site.json on first use. */
	public static synchronized QnSite get() {
		if (instance == null) {
			instance = new QnSite(MemberAccount.read("/qn-site.json", QnData.class));
		}
		return instance;
	}

	/** Forgets what the app sent, as between two runs: the next request sees the site as seeded. */
	public static synchronized void reset() {
		instance = null;
		synchronized (PENDING) {
			PENDING.clear();
		}
	}

	/** Answers a request on the request thread, as the native library's callbacks come. */
	static long answer(String request, Runnable callback) {
		return answerTagged(request, requestId -> callback.run());
	}

	/** As {@link #answer}, for callbacks that carry their request id (the library's "tag"). */
	static long answerTagged(String request, LongConsumer callback) {
		final long requestId = JniCallbacks.nextRequestId();
		synchronized (PENDING) {
			PENDING.add(requestId);
		}
		JniCallbacks.post(request, () -> {
			synchronized (PENDING) {
				if (!PENDING.remove(requestId)) {
					// stopped before its answer came
					return;
				}
			}
			synchronized (get()) {
				callback.accept(requestId);
			}
		});
		return requestId;
	}

	/** Stops a request whose answer has not come yet: its callback is not called. */
	static void stop(long requestId) {
		synchronized (PENDING) {
			PENDING.remove(requestId);
		}
	}

	/** Stops every request whose answer has not come yet. */
	static void stopAll() {
		synchronized (PENDING) {
			PENDING.clear();
		}
	}

	/** For tests and tries: the lady leaves the site, she is offline from now on. */
	public static void ladyLeaves(String womanId) {
		QnSite site = get();
		synchronized (site) {
			site.lady(womanId).online = false;
		}
	}

	static MemberAccount member() {
		return MemberAccount.get();
	}

	/** True while the member's session is open (a request for the member's data needs one). */
	static boolean signedIn() {
		return member().isSignedIn();
	}

	String nextId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/** A link on the current site: the path joined to the address that the app set. */
	public String url(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		String base = !webSite.isEmpty() ? webSite : (!appSite.isEmpty() ? appSite : commonSite);
		return join(base, path);
	}

	/** A link on the public site (voice and other shared files). */
	String publicUrl(String path) {
		String base = !publicSite.isEmpty() ? publicSite : (!commonSite.isEmpty() ? commonSite : webSite);
		return join(base, path);
	}

	static String join(String base, String path) {
		if (base == null || base.isEmpty()) {
			return path;
		}
		if (base.endsWith("/") && path.startsWith("/")) {
			return base + path.substring(1);
		}
		if (!base.endsWith("/") && !path.startsWith("/")) {
			return base + "/" + path;
		}
		return base + path;
	}

	/** The host part of an address, for cookies. */
	static String host(String address) {
		String host = address == null ? "" : address;
		int scheme = host.indexOf("://");
		if (scheme >= 0) {
			host = host.substring(scheme + 3);
		}
		int slash = host.indexOf('/');
		if (slash >= 0) {
			host = host.substring(0, slash);
		}
		int colon = host.indexOf(':');
		if (colon >= 0) {
			host = host.substring(0, colon);
		}
		return host;
	}

	/** The ladies of the site that the app is on (the site id of SetWebSite). */
	List<QnData.Lady> ladies() {
		List<QnData.Lady> ladies = new ArrayList<>();
		for (QnData.Lady lady : data.ladies) {
			if (lady.site == siteId) {
				ladies.add(lady);
			}
		}
		return ladies;
	}

	QnData.Lady lady(String id) {
		if (id == null) {
			return null;
		}
		for (QnData.Lady lady : data.ladies) {
			if (lady.id.equalsIgnoreCase(id.trim())) {
				return lady;
			}
		}
		return null;
	}

	QnData.Video video(String id) {
		for (QnData.Video video : data.videos) {
			if (video.id.equals(id)) {
				return video;
			}
		}
		return null;
	}

	QnData.FlowerGift flower(String id) {
		for (QnData.FlowerType type : data.flowers) {
			for (QnData.FlowerGift gift : type.gifts) {
				if (gift.id.equals(id)) {
					return gift;
				}
			}
		}
		return null;
	}

	QnData.FlowerType flowerType(String giftId) {
		for (QnData.FlowerType type : data.flowers) {
			for (QnData.FlowerGift gift : type.gifts) {
				if (gift.id.equals(giftId)) {
					return type;
				}
			}
		}
		return null;
	}

	QnData.SayHi sayHi(String id) {
		for (QnData.SayHi sayHi : sayHis) {
			if (sayHi.id.equals(id)) {
				return sayHi;
			}
		}
		return null;
	}

	/** The tickets of the member signed in: a member new to the site has none of another's. */
	List<QnData.Ticket> tickets() {
		List<QnData.Ticket> his = new ArrayList<>();
		for (QnData.Ticket ticket : tickets) {
			if (mine(ticket.memberId)) {
				his.add(ticket);
			}
		}
		return his;
	}

	QnData.Ticket ticket(String id) {
		for (QnData.Ticket ticket : tickets()) {
			if (ticket.id.equals(id)) {
				return ticket;
			}
		}
		return null;
	}

	/** True when the member id is of the member signed in (last). */
	static boolean mine(String memberId) {
		return member().getMemberId().equals(memberId);
	}

	QnData.CallMe callMe(String orderId) {
		for (QnData.CallMe callMe : callMes) {
			if (callMe.orderId.equals(orderId)) {
				return callMe;
			}
		}
		return null;
	}

	/** The page of a list that a paged request asks for (pageIndex counts from 1; 0 is read as 1). */
	static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
		if (pageSize <= 0) {
			return new ArrayList<>(all);
		}
		int index = Math.max(pageIndex, 1);
		int from = (index - 1) * pageSize;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	/** A slice of a list from start (counting from 0), step long. */
	static <T> List<T> slice(List<T> all, int start, int step) {
		int from = Math.max(start, 0);
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		int to = step <= 0 ? all.size() : Math.min(all.size(), from + step);
		return new ArrayList<>(all.subList(from, to));
	}

	static <T> List<T> first(List<T> all, int count) {
		return count <= 0 ? new ArrayList<>(all) : new ArrayList<>(all.subList(0, Math.min(count, all.size())));
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** Cart count of one lady: the number of gifts (quantities added up). */
	int cartQuantity(String womanId) {
		Map<String, Integer> cart = carts.get(womanId);
		int total = 0;
		if (cart != null) {
			for (int quantity : cart.values()) {
				total += quantity;
			}
		}
		return total;
	}

	/** Price of a flower in dollars, as the store shows it (FlowerGiftPriceHelper: by its priceShowType). */
	static double price(QnData.FlowerGift gift) {
		String[] shown = {gift.weekday, gift.holiday, gift.discount, String.valueOf(gift.integral)};
		String price = gift.priceShowType > 0 && gift.priceShowType < shown.length ? shown[gift.priceShowType]
				: gift.weekday;
		try {
			return Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Writes a small picture to the file a download asks for (the site's photos are not here:
	 * the picture is a plain colour square made from the name, greyed when blurred). True when
	 * the file was written.
	 */
	static boolean writePicture(String filePath, String name, boolean blurred) {
		if (empty(filePath)) {
			return false;
		}
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			int rgb = blurred ? 0x909090 : (name == null ? 0xC06080 : (name.hashCode() & 0xFFFFFF));
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			// written beside it, then moved in whole: the app may read the file while a download runs
			File part = new File(filePath + ".part");
			if (!ImageIO.write(image, "png", part)) {
				return false;
			}
			Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/** Copies a file the member uploaded to the file a download asks for. */
	static boolean copyFile(String from, String to) {
		if (empty(from) || empty(to)) {
			return false;
		}
		try {
			File target = new File(to);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	static boolean fileExists(String path) {
		return !empty(path) && new File(path).isFile();
	}

	static String money(double value) {
		return String.format(java.util.Locale.US, "%.2f", value);
	}
}
