package com.quatelin.host.qn;

import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.OnCheckIsSuccessOrderCallback;
import com.quatelin.request.OnCheckOrderTipsCallback;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnCreateGiftOrderCallback;
import com.quatelin.request.OnGetCartGiftTypeNumCallback;
import com.quatelin.request.OnGetFlowerGiftDetailCallback;
import com.quatelin.request.OnGetFlowerGiftListCallback;
import com.quatelin.request.OnGetMyCartListCallback;
import com.quatelin.request.OnGetMyDeliveryListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.CartItemInfoItem;
import com.quatelin.request.item.CheckGiftOrderPayInfoItem;
import com.quatelin.request.item.CheckOutItem;
import com.quatelin.request.item.CheckOutItemInfoItem;
import com.quatelin.request.item.CheckOutWomanInfoItem;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;
import com.quatelin.request.item.FlowerGiftDetailItem;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.GreetingCartItem;
import com.quatelin.request.item.MyCartItem;
import com.quatelin.request.item.ShipFeeItem;
import com.quatelin.request.item.SpecialOfferItem;
import com.quatelin.request.item.StoreFlowerGiftItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the native part of {@link RequestJniGift}: the flower and gift store, the
 * member's carts (one a lady; what he adds, changes and removes is kept), checkout and orders,
 * from the in-memory QN site ({@link QnSite}). RequestOperator passes the lady's id where the
 * natives name a session. An order is paid in credits when it is placed; the member has none, so
 * CreateGiftOrder answers MBCE29004, the "no credit" error the flower screens handle, and the
 * delivery list holds only orders that were paid.
 */
@Implements(RequestJniGift.class)
public class ShadowRequestJniGift {

	/** Gifts a lady's cart holds at most (a full cart sends the member to checkout: 99001). */
	private static final int CART_LIMIT = 99;

	private static FlowerGiftItem item(QnData.FlowerType type, QnData.FlowerGift gift) {
		return new FlowerGiftItem(type.typeId, gift.integral, String.valueOf(gift.integral), gift.id, gift.name,
				QnSite.get().url(gift.img), gift.weekday, gift.discount, gift.holiday, gift.isNew, gift.priceShowType);
	}

	@Implementation
	protected static long GetFlowerGiftList(String sessionId, OnGetFlowerGiftListCallback callback) {
		return QnSite.answer("GetFlowerGiftList", () -> {
			List<StoreFlowerGiftItem> types = new ArrayList<>();
			for (QnData.FlowerType type : QnSite.get().data.flowers) {
				List<FlowerGiftItem> gifts = new ArrayList<>();
				for (QnData.FlowerGift gift : type.gifts) {
					gifts.add(item(type, gift));
				}
				types.add(new StoreFlowerGiftItem(type.typeId, type.typeName, type.bonus, type.freeCard,
						gifts.toArray(new FlowerGiftItem[0])));
			}
			callback.onGetFlowerGiftList(true, "", "", types.toArray(new StoreFlowerGiftItem[0]));
		});
	}

	@Implementation
	protected static long GetFlowerGiftDetail(String itemId, OnGetFlowerGiftDetailCallback callback) {
		return QnSite.answer("GetFlowerGiftDetail", () -> {
			QnSite site = QnSite.get();
			QnData.FlowerGift gift = site.flower(itemId);
			if (gift == null) {
				callback.onGetFlowerGiftDetail(false, QnSite.ERR_FLOWER_GONE, "This gift is no longer in the store.", null);
				return;
			}
			callback.onGetFlowerGiftDetail(true, "", "", new FlowerGiftDetailItem(gift.integral,
					String.valueOf(gift.integral), gift.id, gift.name, site.url(gift.img), gift.weekday, gift.discount,
					gift.holiday, gift.isNew, gift.priceShowType, gift.desc));
		});
	}

	/** The cart of a lady, made when asked for. */
	private static Map<String, Integer> cart(String womanId) {
		return QnSite.get().carts.computeIfAbsent(womanId, id -> new LinkedHashMap<>());
	}

	/** The error of a cart request for this lady and gift, or null when both are on the site. */
	private static String[] check(String womanId, String itemId) {
		QnSite site = QnSite.get();
		if (!QnSite.signedIn()) {
			return new String[]{QnSite.ERR_SESSION, "Please sign in again."};
		}
		if (site.lady(womanId) == null) {
			return new String[]{"MBCE29002", "This lady cannot receive gifts."};
		}
		if (site.flower(itemId) == null) {
			return new String[]{QnSite.ERR_FLOWER_GONE, "This gift is no longer in the store."};
		}
		return null;
	}

	/** Answers the number of ladies whose carts hold gifts. */
	@Implementation
	protected static long AddCartGift(String sessionId, String itemId, int quantity, OnAddCartGiftCallback callback) {
		return QnSite.answer("AddCartGift", () -> {
			String[] error = check(sessionId, itemId);
			if (error != null) {
				callback.onAddCartGift(false, error[0], error[1], 0);
				return;
			}
			QnSite site = QnSite.get();
			String womanId = site.lady(sessionId).id;
			if (site.cartQuantity(womanId) + Math.max(quantity, 1) > CART_LIMIT) {
				callback.onAddCartGift(false, "99001", "Her cart is full. Please check out first.", carts());
				return;
			}
			cart(womanId).merge(itemId, Math.max(quantity, 1), Integer::sum);
			callback.onAddCartGift(true, "", "", carts());
		});
	}

	private static int carts() {
		int count = 0;
		for (Map<String, Integer> cart : QnSite.get().carts.values()) {
			if (!cart.isEmpty()) {
				count++;
			}
		}
		return count;
	}

	@Implementation
	protected static long ChangeCartGiftNumber(String sessionId, String itemId, int quantity, OnRequestCallback callback) {
		return QnSite.answer("ChangeCartGiftNumber", () -> {
			String[] error = check(sessionId, itemId);
			if (error != null) {
				callback.OnRequest(false, error[0], error[1]);
				return;
			}
			Map<String, Integer> cart = cart(QnSite.get().lady(sessionId).id);
			if (!cart.containsKey(itemId)) {
				callback.OnRequest(false, QnSite.ERR_FLOWER_GONE, "This gift is not in her cart.");
				return;
			}
			if (quantity <= 0 || quantity > CART_LIMIT) {
				callback.OnRequest(false, QnSite.ERR_PARAM, "Please choose from 1 to " + CART_LIMIT + ".");
				return;
			}
			cart.put(itemId, quantity);
			callback.OnRequest(true, "", "");
		});
	}

	@Implementation
	protected static long RemoveCartGift(String sessionId, String itemId, OnRequestCallback callback) {
		return QnSite.answer("RemoveCartGift", () -> {
			String[] error = check(sessionId, itemId);
			if (error != null) {
				callback.OnRequest(false, error[0], error[1]);
				return;
			}
			QnSite site = QnSite.get();
			String womanId = site.lady(sessionId).id;
			if (cart(womanId).remove(itemId) == null) {
				callback.OnRequest(false, QnSite.ERR_FLOWER_GONE, "This gift is not in her cart.");
				return;
			}
			if (cart(womanId).isEmpty()) {
				site.carts.remove(womanId);
			}
			callback.OnRequest(true, "", "");
		});
	}

	private static CartGiftItem[] gifts(Map<String, Integer> cart) {
		QnSite site = QnSite.get();
		List<CartGiftItem> gifts = new ArrayList<>();
		for (Map.Entry<String, Integer> entry : cart.entrySet()) {
			QnData.FlowerGift gift = site.flower(entry.getKey());
			QnData.FlowerType type = site.flowerType(entry.getKey());
			if (gift == null) {
				continue;
			}
			int number = entry.getValue();
			gifts.add(new CartGiftItem(gift.id, site.url(gift.img), gift.name, QnSite.money(QnSite.price(gift)),
					QnSite.money(QnSite.price(gift) * number), gift.priceShowType, gift.integral, gift.integral * number,
					number, type != null && type.freeCard));
		}
		return gifts.toArray(new CartGiftItem[0]);
	}

	private static double total(Map<String, Integer> cart) {
		double total = 0;
		for (Map.Entry<String, Integer> entry : cart.entrySet()) {
			QnData.FlowerGift gift = QnSite.get().flower(entry.getKey());
			if (gift != null) {
				total += QnSite.price(gift) * entry.getValue();
			}
		}
		return total;
	}

	private static double shipFee() {
		try {
			return Double.parseDouble(QnSite.get().data.shipFee);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Implementation
	protected static long GetMyCartList(OnGetMyCartListCallback callback) {
		return QnSite.answer("GetMyCartList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetMyCartList(false, QnSite.ERR_SESSION, "Please sign in again.", null, 0);
				return;
			}
			List<MyCartItem> items = new ArrayList<>();
			for (Map.Entry<String, Map<String, Integer>> entry : site.carts.entrySet()) {
				QnData.Lady lady = site.lady(entry.getKey());
				if (lady == null || entry.getValue().isEmpty()) {
					continue;
				}
				CartItemInfoItem info = new CartItemInfoItem(new GreetingCartItem(site.data.greetingCard),
						new ShipFeeItem(QnSite.money(shipFee()), QnSite.money(total(entry.getValue()) + shipFee())),
						gifts(entry.getValue()));
				items.add(new MyCartItem(lady.firstName, ShadowRequestJniLady.photo(lady), lady.id, info));
			}
			callback.onGetMyCartList(true, "", "", items.toArray(new MyCartItem[0]), items.size());
		});
	}

	/** Places the order of the lady's cart: it is paid in credits at once. */
	@Implementation
	protected static long CreateGiftOrder(String sessionId, String cardId, String giftNotes,
			OnCreateGiftOrderCallback callback) {
		return QnSite.answer("CreateGiftOrder", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onCreateGiftOrder(false, QnSite.ERR_SESSION, "Please sign in again.", "");
				return;
			}
			QnData.Lady lady = site.lady(sessionId);
			Map<String, Integer> cart = lady == null ? null : site.carts.get(lady.id);
			if (cart == null || cart.isEmpty()) {
				callback.onCreateGiftOrder(false, QnSite.ERR_FLOWER_GONE, "Her cart is empty.", "");
				return;
			}
			double total = total(cart) + shipFee();
			if (!QnSite.member().canPay(total)) {
				callback.onCreateGiftOrder(false, QnSite.ERR_FLOWER_NO_CREDIT,
						"You do not have enough credits to place this order.", "");
				return;
			}
			QnData.Order order = new QnData.Order();
			order.orderNo = site.nextId("GO");
			order.womanId = lady.id;
			order.cardId = cardId;
			order.notes = giftNotes;
			order.gifts = new LinkedHashMap<>(cart);
			order.date = QnSite.now();
			order.paid = true;
			site.orders.add(order);
			site.carts.remove(lady.id);
			callback.onCreateGiftOrder(true, "", "", order.orderNo);
		});
	}

	/** True while the lady's cart holds gifts that have not been ordered. */
	@Implementation
	protected static long CheckOrderTips(String sessionId, OnCheckOrderTipsCallback callback) {
		return QnSite.answer("CheckOrderTips", () -> {
			if (!QnSite.signedIn()) {
				callback.onCheckOrderTips(false, QnSite.ERR_SESSION, "Please sign in again.", false);
				return;
			}
			QnData.Lady lady = QnSite.get().lady(sessionId);
			callback.onCheckOrderTips(true, "", "", lady != null && QnSite.get().cartQuantity(lady.id) > 0);
		});
	}

	@Implementation
	protected static long GetMyDeliveryList(OnGetMyDeliveryListCallback callback) {
		return QnSite.answer("GetMyDeliveryList", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetMyDeliveryList(false, QnSite.ERR_SESSION, "Please sign in again.", null, 0);
				return;
			}
			List<DeliveryItem> items = new ArrayList<>();
			for (int i = site.orders.size() - 1; i >= 0; i--) {
				QnData.Order order = site.orders.get(i);
				QnData.Lady lady = site.lady(order.womanId);
				List<DeliveryFlowerGiftItem> gifts = new ArrayList<>();
				for (String giftId : order.gifts.keySet()) {
					QnData.FlowerGift gift = site.flower(giftId);
					if (gift != null) {
						gifts.add(new DeliveryFlowerGiftItem(gift.id, gift.name, site.url(gift.img)));
					}
				}
				items.add(new DeliveryItem(order.orderNo, "Processing", ShadowRequestJniSayHi.date(order.date),
						order.womanId, lady == null ? "" : lady.firstName,
						lady == null ? "" : ShadowRequestJniLady.photo(lady), gifts.toArray(new DeliveryFlowerGiftItem[0])));
			}
			callback.onGetMyDeliveryList(true, "", "", items.toArray(new DeliveryItem[0]), items.size());
		});
	}

	@Implementation
	protected static long CheckOutCartGift(String sessionId, OnCheckOutCartGiftCallback callback) {
		return QnSite.answer("CheckOutCartGift", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onCheckOutCartGift(false, QnSite.ERR_SESSION, "Please sign in again.", null);
				return;
			}
			QnData.Lady lady = site.lady(sessionId);
			Map<String, Integer> cart = lady == null ? null : site.carts.get(lady.id);
			if (cart == null || cart.isEmpty()) {
				callback.onCheckOutCartGift(false, QnSite.ERR_FLOWER_GONE, "Her cart is empty.", null);
				return;
			}
			CartGiftItem[] gifts = gifts(cart);
			int quantity = 0;
			int integral = 0;
			for (CartGiftItem gift : gifts) {
				quantity += gift.giftNumber;
				integral += gift.totalIntegral;
			}
			double total = total(cart);
			CheckOutItemInfoItem info = new CheckOutItemInfoItem(integral, QnSite.money(total + shipFee()),
					new GreetingCartItem(site.data.greetingCard),
					new ShipFeeItem(QnSite.money(shipFee()), QnSite.money(total + shipFee())),
					new SpecialOfferItem("", QnSite.money(0)), gifts);
			callback.onCheckOutCartGift(true, "", "", new CheckOutItem(new CheckOutWomanInfoItem(lady.firstName,
					ShadowRequestJniLady.photo(lady), lady.id), info, quantity, QnSite.money(total)));
		});
	}

	/** The number of gift kinds in the lady's cart (every cart's when no lady is named). */
	@Implementation
	protected static long GetCartGiftTypeNum(String sessionId, OnGetCartGiftTypeNumCallback callback) {
		return QnSite.answer("GetCartGiftTypeNum", () -> {
			QnSite site = QnSite.get();
			if (!QnSite.signedIn()) {
				callback.onGetCartGiftTypeNum(false, QnSite.ERR_SESSION, "Please sign in again.", 0);
				return;
			}
			int count = 0;
			for (Map.Entry<String, Map<String, Integer>> entry : site.carts.entrySet()) {
				if (QnSite.empty(sessionId) || entry.getKey().equalsIgnoreCase(sessionId.trim())) {
					count += entry.getValue().size();
				}
			}
			callback.onGetCartGiftTypeNum(true, "", "", count);
		});
	}

	@Implementation
	protected static long CheckIsSuccessOrder(String sessionId, String orderId, OnCheckIsSuccessOrderCallback callback) {
		return QnSite.answer("CheckIsSuccessOrder", () -> {
			for (QnData.Order order : QnSite.get().orders) {
				if (order.orderNo.equals(orderId)) {
					int number = 0;
					for (int quantity : order.gifts.values()) {
						number += quantity;
					}
					callback.onCheckIsSuccessOrder(true, "", "", new CheckGiftOrderPayInfoItem(order.paid ? 1 : 0, number));
					return;
				}
			}
			callback.onCheckIsSuccessOrder(false, QnSite.ERR_PARAM, "This order is not available.", null);
		});
	}
}
