/*
 * Picks and applies a style for the info button in lady-list grid cells. The constructor computes
 * columnWidth once from the screen width, so both methods reflect the display as it was then.
 * getButtonType chooses a style per item and search type, and applyButtonStyle shows the button
 * and sets its icon, title size and width for that style.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.view.ButtonRaisedQN;

public class LadyListSettingHelper {
	
	
	private static final int LARGE_BUTTON_WIDTH_DP = 124;
	private static final int SMALL_BUTTON_WIDTH_DP = 81;
	public static final int GRID_COLUMNS = 2;

	public static final int GAP_DP = 5;
	public static final int MARGIN_DP = 5;

	private static final int SMALL_ICON_MARGIN_DP = 3;
	private static final int LARGE_ICON_MARGIN_DP = 5;

	private static final int SMALL_ICON_SIZE_DP = 14;
	private static final int LARGE_ICON_SIZE_DP = 16;

	private static final int ITEM_GAP_DP = 5;

	private static final int NORMAL_TITLE_SIZE_SP = 12;

	private static final int SPARE_SIZE_DP = 14;
	private static final int SPARE_MARGIN_DP = 3;

	private int columnWidth = 0;

	private Context context;

	public enum ButtonType {
		Large_button_icon_text,// 大按钮，图标+文字
		Small_button_icon_text,// 小按钮，图标+文字
		Normal_button_text, // 一般按钮，文字
	}

	/**
	 * columnWidth takes three 5dp gaps off the screen width, halves the rest, subtracts 11dp and
	 * halves again; at density 3 on a 1080px screen that is ((1080 - 45) / 2 - 33) / 2 = (517 -
	 * 33) / 2 = 242 with integer division.
	 */
	public LadyListSettingHelper(Context context) {
		this.context = context;
		// 计算按钮的宽度
		columnWidth = ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 5.0F) * 3) / 2
				- DisplayUtil.dip2px(context, 11.0F)) / 2;
	}

	/**
	 * Large is the default. Only WITHPHONE searches or items with isCamStatus set get Small, and
	 * only if columnWidth is strictly wider than 81dp; otherwise they get Normal. With 242px
	 * against 81dp = 243px at density 3, the result is Normal.
	 */
	public ButtonType getButtonType(LadyHomeRecommendItem item, RequestJniLady.SearchType searchType) {

		ButtonType buttonType = ButtonType.Large_button_icon_text;

		if (searchType == RequestJniLady.SearchType.WITHPHONE  || item.isCamStatus) {
			if (columnWidth > DisplayUtil.dip2px(context,SMALL_BUTTON_WIDTH_DP)) {
				//宽度可以容纳小按钮
				buttonType = ButtonType.Small_button_icon_text;
			} else {
				//只能显示一般按钮
				buttonType = ButtonType.Normal_button_text;
			}
		}

		return buttonType;
	}

	/**
	 * The button is made visible first, so a button hidden for an earlier item appears again.
	 */
	public void applyButtonStyle(ButtonRaisedQN anchorInfoButton, ButtonType type) {
		anchorInfoButton.setVisibility(View.VISIBLE);
		switch (type) {
		case Normal_button_text:
			anchorInfoButton.setButtonIconVisibility(View.GONE);
			anchorInfoButton.setButtonTitleSize(NORMAL_TITLE_SIZE_SP);
			// Normal hides the icon, so its margin and size are left as they were.
			setButtonWidth(anchorInfoButton, columnWidth);
			break;
		case Large_button_icon_text:
			anchorInfoButton.setButtonIconVisibility(View.VISIBLE);
			// Large passes SPARE_SIZE_DP (14) as the title size, while the other two styles use
			// NORMAL_TITLE_SIZE_SP (12).
			anchorInfoButton.setButtonTitleSize(SPARE_SIZE_DP);
			anchorInfoButton.setButtonIconMarginRight(DisplayUtil.dip2px(context,LARGE_ICON_MARGIN_DP));
			anchorInfoButton.setButtonIconWidthHeight(DisplayUtil.dip2px(context,LARGE_ICON_SIZE_DP), DisplayUtil.dip2px(context,LARGE_ICON_SIZE_DP));
			setButtonWidth(anchorInfoButton,DisplayUtil.dip2px(context,LARGE_BUTTON_WIDTH_DP));
			break;
		case Small_button_icon_text:
			anchorInfoButton.setButtonIconVisibility(View.VISIBLE);
			anchorInfoButton.setButtonTitleSize(NORMAL_TITLE_SIZE_SP);
			anchorInfoButton.setButtonIconMarginRight(DisplayUtil.dip2px(context,SMALL_ICON_MARGIN_DP));
			anchorInfoButton.setButtonIconWidthHeight(DisplayUtil.dip2px(context,SMALL_ICON_SIZE_DP), DisplayUtil.dip2px(context,SMALL_ICON_SIZE_DP));
			setButtonWidth(anchorInfoButton,DisplayUtil.dip2px(context,SMALL_BUTTON_WIDTH_DP));
			break;
		}
	}

	private void setButtonWidth(ButtonRaisedQN anchorInfoButton, int width) {
		// The cast requires the button's parent to be a LinearLayout. The width is written into
		// the existing params object, and setLayoutParams is not called again.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) anchorInfoButton.getLayoutParams();
		layoutParams.width = width;
	}
}
