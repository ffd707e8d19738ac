package com.quatelin.dating.home;

import android.content.Context;

import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the home drawer menu: a title row, then the screens that the home's top menu
 * does not reach.
 */
public class MenuHelper {

    public enum ItemType {
        TITLE,
        ITEM
    }

    /**
     * What a row opens.
     */
    public enum MenuAction {
        NONE,
        FAVORITES,
        FLOWERS,
        QUICK_MATCH,
        VIDEO_SHOW,
        VOUCHERS,
        MY_PROFILE,
        DELETE_ACCOUNT,
        CONTACT_US,
        CHANGE_SITE,
        LOGOUT
    }

    public static class MenuItem {
        public ItemType type;
        public MenuAction action;
        /**
         * Negative when the row has no icon.
         */
        public int iconRes = -1;
        public String desc;
        public int unreadCount;
        public boolean showTotal;
        public boolean showDot;
        public boolean isNew;

        public MenuItem(ItemType type, MenuAction action, int iconRes, String desc) {
            this.type = type;
            this.action = action;
            this.iconRes = iconRes;
            this.desc = desc;
        }
    }

    /**
     * @param title the title row's text, e.g. the member's name
     */
    public static List<MenuItem> createHomeMenu(Context context, String title) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(ItemType.TITLE, MenuAction.NONE, -1, title));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.FAVORITES, -1, context.getString(R.string.favorites_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.FLOWERS, -1, context.getString(R.string.flowers_store_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.QUICK_MATCH, -1, context.getString(R.string.quick_match_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.VIDEO_SHOW, -1, context.getString(R.string.video_show_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.VOUCHERS, -1, context.getString(R.string.voucher_list_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.MY_PROFILE, -1, context.getString(R.string.my_profile_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.DELETE_ACCOUNT, -1, context.getString(R.string.my_profile_delete_account)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.CONTACT_US, -1, context.getString(R.string.contact_title)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.CHANGE_SITE, -1, context.getString(R.string.menu_change_site)));
        items.add(new MenuItem(ItemType.ITEM, MenuAction.LOGOUT, -1, context.getString(R.string.menu_logout)));
        return items;
    }
}
