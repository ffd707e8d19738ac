/*
 * Shows contact rows, each with an avatar, a name, a live badge, the last contact time and two
 * action icons whose actions depend on online status and privileges. Click listeners are attached
 * once per holder in initViewHolder, and they report the holder's current position to an
 * OperateListener. For the action icons, the listener also gets the action type, read back from
 * the tag that setData stored on the icon. The avatar size is resolved once in the constructor and
 * passed to every holder before it binds data.
 */
package com.quatelin.livemodule.liveshow.personal.mycontact;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.authorization.FansiPrivManager;
import com.quatelin.livemodule.utils.HotItemStyleManager;
import com.quatelin.livemodule.view.AnchorImageView;

public class MyContactsAdapter extends BaseRecyclerViewAdapter<ContactItem, MyContactsAdapter.ContactViewHolder> {

    /**
     * Avatar size in pixels, read once from resources so that each holder can request images at
     * that size without looking it up again.
     */
    private int iconSize;

    /**
     * Receives row clicks; while it is null, every click handler does nothing.
     */
    private OperateListener listener;
    /**
     * Every callback gets the row's adapter position; onFunClick also gets the action shown on the
     * icon that was tapped.
     */
    public interface OperateListener{
        void onItemClick(int pos);
        void onIconClick(int pos);
        void onFunClick(int pos, MyContactsFunEnum funType);
    }

    public MyContactsAdapter(Context context) {
        super(context);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_my_contact;
    }

    @Override
    public void convertViewHolder(ContactViewHolder holder, ContactItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ContactViewHolder getViewHolder(View itemView, int viewType) {
        return new ContactViewHolder(itemView);
    }

    /**
     * Runs once per holder rather than once per bind, so each handler calls getPosition(holder) at
     * click time instead of capturing a position that would be wrong after the holder is reused
     * for another row.
     */
    @Override
    public void initViewHolder(final ContactViewHolder holder) {
        holder.setIconSize(iconSize);

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    listener.onIconClick(getPosition(holder));
                }
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    listener.onItemClick(getPosition(holder));
                }
            }
        });

        holder.leftFunView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    // The type comes from the tag set by the latest setData, so it matches the
                    // icon currently drawn in this slot.
                    listener.onFunClick(getPosition(holder), holder.getLeftFunType());
                }
            }
        });

        holder.rightFunView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    listener.onFunClick(getPosition(holder), holder.getRightFunType());
                }
            }
        });
    }

    public void setOperateListener(OperateListener listener){
        this.listener = listener;
    }

    static class ContactViewHolder extends BaseViewHolder<ContactItem> {

        private View contentLayout;
        private AnchorImageView iconView;
        private View onlineView;
        private TextView nameView;
        private TextView liveView;
        private TextView timeView;
        private ImageView leftFunView;
        private ImageView rightFunView;

        private int iconSize;

        public ContactViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The type is stored in the view's tag so that the click handler can recover which action
         * the icon stands for, and the icon is made visible because setData hides both slots
         * first.
         */
        private void setFunIcon(ImageView icon, MyContactsFunEnum type) {
            icon.setVisibility(View.VISIBLE);
            icon.setTag(type);
            switch (type) {
                case ONE_ON_ONE:
                    icon.setImageResource(R.drawable.ic_live_circle_one_on_one);
                    break;
                case CHAT:
                    icon.setImageResource(R.drawable.ic_live_circle_chat);
                    break;
                case MAIL:
                    icon.setImageResource(R.drawable.ic_live_circle_mail);
                    break;
                case BOOKING:
                    icon.setImageResource(R.drawable.ic_live_circle_book);
                    break;
                case CALL_SERVICE:
                    icon.setImageResource(R.drawable.ic_live_circle_call);
                    break;
            }
        }

        @Override
        public void bindItemView(View itemView) {
            contentLayout = findView(R.id.item_my_contact_ll_content);
            iconView = (AnchorImageView)findView(R.id.item_my_contact_iv_icon);
            onlineView = findView(R.id.item_my_contact_online);
            nameView = (TextView)findView(R.id.item_my_contact_tv_name);
            liveView = (TextView)findView(R.id.item_my_contact_tv_live);
            timeView = (TextView)findView(R.id.item_my_contact_tv_time);
            leftFunView = (ImageView)findView(R.id.item_my_contact_iv_fun_left);
            rightFunView = (ImageView)findView(R.id.item_my_contact_iv_fun_right);
        }

        /**
         * The tag is cast back to the enum; it holds whatever setFunIcon last put there for this
         * view.
         */
        public MyContactsFunEnum getLeftFunType(){
            return (MyContactsFunEnum) leftFunView.getTag();
        }

        public MyContactsFunEnum getRightFunType(){
            return (MyContactsFunEnum) rightFunView.getTag();
        }

        @Override
        public void setData(ContactItem data, int position) {
            iconView.loadPhotoUrl(data.avatarImg, iconSize);
            nameView.setText(data.nickName);
            liveView.setVisibility(HotItemStyleManager.isLiveIng(data.roomType) ? View.VISIBLE : View.GONE);
            timeView.setText(data.lastContactTimeString);
            // Holders are recycled, and the offline branch may leave the right slot unset, so
            // without this reset a previous row's icon would still show. INVISIBLE keeps the
            // layout space reserved.
            leftFunView.setVisibility(View.INVISIBLE);
            rightFunView.setVisibility(View.INVISIBLE);

            // Online rows: with one-on-one authority the icons are ONE_ON_ONE then CHAT, otherwise
            // CHAT then MAIL. Offline rows always get MAIL on the left.
            if (data.onlineStatus == AnchorOnlineStatus.Online) {
                onlineView.setVisibility(View.VISIBLE);
                HttpAuthorityItem priv = data.priv;
                if (priv != null && priv.isHasOneOnOneAuth) {
                    setFunIcon(leftFunView, MyContactsFunEnum.ONE_ON_ONE);
                    setFunIcon(rightFunView, MyContactsFunEnum.CHAT);
                } else {
                    setFunIcon(leftFunView, MyContactsFunEnum.CHAT);
                    setFunIcon(rightFunView, MyContactsFunEnum.MAIL);
                }
            } else {
                onlineView.setVisibility(View.GONE);
                setFunIcon(leftFunView, MyContactsFunEnum.MAIL);

                // The right slot shows CALL_SERVICE only if the item has privileges, the
                // account-level callPriv is set, and the contact allows instant or scheduled
                // calls. For example, callPriv true, callInstantPriv false and callSchedulePriv
                // true shows the call icon; if callPriv is false, the slot stays invisible.
                if (data.priv != null) {
                    //账户级通话权限
                    boolean isCallGrade = FansiPrivManager.getInstance().getFansiPriv().callPriv;
                    if (isCallGrade && (data.priv.callInstantPriv || data.priv.callSchedulePriv)) {
                        setFunIcon(rightFunView, MyContactsFunEnum.CALL_SERVICE);
                    }
                }
            }
        }

        /**
         * Must be called before setData, because loadPhotoUrl uses this size; initViewHolder does
         * this for every holder.
         */
        public void setIconSize(int iconSize) {
            this.iconSize = iconSize;
        }
    }
}
