package com.quatelin.livemodule.utils;

import android.content.Context;

import com.quatelin.dating.profileview.InterestLabelHelper;
import com.quatelin.livemodule.liveshow.personal.profile.ProfileInterestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's interests: ids "1" to "12", each with a name, an icon and a label colour.
 */
public class MyProfileInterestUtil {

	private static final String[] INTEREST_IDS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

	/**
	 * Label text colours, one an interest in the order of INTEREST_IDS.
	 */
	private static final String[] INTEREST_COLORS = {"#F7931E", "#E4571C", "#2B9AF3", "#3DAE2B", "#E93E8F", "#7B4FD6",
			"#F45D7A", "#B3782E", "#1E88A8", "#2FB59B", "#5C6BC0", "#D9418F"};

	public static String formatId2String(Context context, String interestId) {
		if (interestId == null) {
			return "";
		}
		return InterestLabelHelper.getInterestLabel(context, interestId);
	}

	/**
	 * The label colour of an interest, or "" for an unknown id.
	 */
	public static String formatId2Color(String interestId) {
		for (int i = 0; i < INTEREST_IDS.length; i++) {
			if (INTEREST_IDS[i].equals(interestId)) {
				return INTEREST_COLORS[i];
			}
		}
		return "";
	}

	/**
	 * The icon of an interest in the choice list. The resources hold one icon an interest, so a
	 * choice that is not selected shows it too; the select tag beside it marks the state.
	 */
	public static int formatId2ImageResIdForProfileChoose(String interestId, boolean selected) {
		if (interestId == null) {
			return 0;
		}
		int resId = InterestLabelHelper.getInterestIconRes(interestId);
		return resId == -1 ? 0 : resId;
	}

	/**
	 * Every interest for editing, those in selectedIds marked selected.
	 */
	public static List<ProfileInterestItem> getAllInterestListHasSelect(Context context, List<String> selectedIds) {
		List<ProfileInterestItem> list = new ArrayList<>();
		for (String id : INTEREST_IDS) {
			ProfileInterestItem item = new ProfileInterestItem();
			item.interestId = id;
			item.displayName = formatId2String(context, id);
			item.selected = selectedIds != null && selectedIds.contains(id);
			item.editMode = true;
			list.add(item);
		}
		return list;
	}

	/**
	 * The member's interests as shown outside editing; unknown ids are left out.
	 */
	public static List<ProfileInterestItem> getInterestNormalList(Context context, List<String> interests) {
		List<ProfileInterestItem> list = new ArrayList<>();
		if (interests == null) {
			return list;
		}
		for (String id : interests) {
			if (formatId2Color(id).length() == 0) {
				continue;
			}
			ProfileInterestItem item = new ProfileInterestItem();
			item.interestId = id;
			item.displayName = formatId2String(context, id);
			item.selected = true;
			item.editMode = false;
			list.add(item);
		}
		return list;
	}
}
