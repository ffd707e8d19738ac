package com.quatelin.host.qn;

import com.quatelin.request.OnGetMonthlyFeeTipsCallback;
import com.quatelin.request.OnQueryMemberTypeCallback;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.item.MonthLyFeeTipItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the native part of {@link RequestJniMonthlyFee}: the member's membership type and
 * the monthly fee tips of the in-memory QN site ({@link QnSite}). The member has paid for nothing,
 * so he is a normal member.
 */
@Implements(RequestJniMonthlyFee.class)
public class ShadowRequestJniMonthlyFee {

	@Implementation
	protected static long QueryMemberType(OnQueryMemberTypeCallback callback) {
		return QnSite.answer("QueryMemberType", () -> {
			if (!QnSite.signedIn()) {
				callback.OnQueryMemberType(false, QnSite.ERR_SESSION, "Please sign in again.", 0, "");
				return;
			}
			callback.OnQueryMemberType(true, "", "", RequestJniMonthlyFee.MemberType.NORMAL_MEMBER.ordinal(),
					"Standard member");
		});
	}

	@Implementation
	protected static long GetMonthlyFeeTips(OnGetMonthlyFeeTipsCallback callback) {
		return QnSite.answer("GetMonthlyFeeTips", () -> {
			List<MonthLyFeeTipItem> items = new ArrayList<>();
			for (QnData.MonthlyTip tip : QnSite.get().data.monthlyFeeTips) {
				items.add(new MonthLyFeeTipItem(tip.memberType, tip.priceTitle, tip.tips.toArray(new String[0])));
			}
			callback.OnGetMonthlyFeeTips(true, "", "", items.toArray(new MonthLyFeeTipItem[0]));
		});
	}
}
