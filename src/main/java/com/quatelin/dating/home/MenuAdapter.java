/*
 * Backs a drawer menu list with a list of MenuHelper.MenuItem entries, building each row from one
 * of two layouts. Item rows show an icon, a description, a "new" marker and a QBadgeView badge;
 * title rows show only a description. Callers change a row through markNew, the unread-count
 * setters and setShowDot. These mutate the item at a position and call notifyDataSetChanged so
 * getView redraws it.
 */
package com.quatelin.dating.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.view.BadgeHelper;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the setters below change the caller's items directly, and every
     * position passed to them must be a valid index.
     */
    private List<MenuHelper.MenuItem> menuItems;

    public MenuAdapter(Context context, List<MenuHelper.MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    private Bitmap createCircleBitmap(int color) {
        double density = context.getResources().getDisplayMetrics().density;
        // The diameter is 36 dp in pixels; for example, density 2.0 gives 72, so the circle's
        // centre coordinates and radius are all 36.
        int diameter = (int) (36 * density);
        // 创建一个指定宽高和画质的bitmap
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color); // 设置颜色
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        Canvas canvas = new Canvas(bitmap);
        //创建一个圆形
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);

        return bitmap;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public MenuHelper.MenuItem getItem(int i) {
        return menuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row layout is chosen by the item's type and the passed-in view is replaced each
        // time, so an item row never gets a title row's holder.
        MenuHelper.MenuItem item = menuItems.get(i);

        if (item.type == MenuHelper.ItemType.ITEM) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cell_menu_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.ivMenuIcon);
            holder.descView = (TextView) view.findViewById(R.id.tvMenuDesc);
            holder.descContainer = view.findViewById(R.id.ll_des);
            holder.newView = (ImageView) view.findViewById(R.id.imgNew);
            // initBadge binds the badge to descContainer, so it must run after that lookup.
            holder.initBadge();

            view.setTag(holder);

            // A negative iconRes hides the icon entirely.
            if (item.iconRes >= 0) {
                holder.iconView.setImageResource(item.iconRes);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // The badge starts from number 0, so a zero count in showTotal mode leaves it at 0;
            // with showTotal the count is set as its full decimal text, otherwise through
            // setBadgeNumber.
            holder.badgeView.setBadgeNumber(0);
            if (item.showTotal) {
                if (item.unreadCount > 0) {
                    String badgeContent = String.valueOf(item.unreadCount);
                    holder.badgeView.setBadgeText(badgeContent);
                }
            } else {
                holder.badgeView.setBadgeNumber(item.unreadCount);
            }

            // This runs after the count, so an active dot replaces any count text set above.
            if(item.showDot){
                holder.badgeView.setBadgeText("");
            }

            if (item.isNew) {
                holder.newView.setVisibility(View.VISIBLE);
            } else {
                holder.newView.setVisibility(View.GONE);
            }

        } else {
            // Title rows have no icon, badge or new marker; only descView and descContainer are
            // set.
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cell_menu_title, null);
            holder.descView = (TextView) view.findViewById(R.id.tvMenuDesc);
            holder.descContainer = view.findViewById(R.id.ll_des);
            view.setTag(holder);
        }

        holder.descView.setText(item.desc);

        return view;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView descView;
        ImageView newView;
        LinearLayout descContainer;

        /**
         * Set by initBadge and left null in title rows.
         */
        q.rorbin.badgeview.Badge badgeView;

        public void initBadge() {
            badgeView = new QBadgeView(context).bindTarget(descContainer);
            badgeView.setBadgeNumber(0);
            badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            BadgeHelper.setBaseStyle(context, badgeView);
        }
    }

    public void markNew(int position){
        menuItems.get(position).isNew = true;
        notifyDataSetChanged();
    }

    public void setUnreadCount(int position, int count) {
        // Shorthand that always clears showTotal.
        setUnreadCountAndShowTotal(position, count, false);
    }

    public void setUnreadCountAndShowTotal(int position, int count, boolean showTotal) {
        menuItems.get(position).unreadCount = count;
        menuItems.get(position).showTotal = showTotal;
        notifyDataSetChanged();
    }

    public void setShowDot(int position, boolean show){
        menuItems.get(position).showDot = show;
        notifyDataSetChanged();
    }

}
