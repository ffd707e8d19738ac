/*
 * Binds each LoveCallBean to a list row showing the name, a time line, an optional call button and
 * a profile photo. Confirmed calls show hour, minute, day and month. While bean.isCallActive()
 * holds, they also show a call button whose click reaches this adapter's onClick, which opens
 * LoveCallManager's call confirmation. Unconfirmed requests show only day and month plus the tips
 * view. Tapping a row starts LoveCallDetailActivity for a result with request code 0 on the host
 * activity.
 */
package com.quatelin.dating.lovecall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.LoveCallBean;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.tool.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Love Call列表项适配接口
 */
public class LoveCallAdapter extends BaseListAdapter<LoveCallBean> implements View.OnClickListener{
    public Activity activity;
    /**
     * Replaced on every call-button click, so only the latest manager is kept.
     */
    private LoveCallManager callManager;

    public LoveCallAdapter(Activity context)
    {
        super();
        activity = context;
    }

    /**
     * Stored as the row view's tag so that recycled rows skip findViewById and keep their last
     * ImageLoader.
     */
    class ViewHolder{
        public LinearLayout container;
        public CircleImageView photo;
        public TextView nameView;
        public TextView descView;
        public ImageView callButton;
        public TextView tipsView;
        /**
         * Stays null until the row first loads a remote photo, and is kept so that the next
         * binding can reset it.
         */
        public ImageLoader imageLoader;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // built; otherwise the holder comes back from the tag.
        if(null == convertView)
        {
            holder = new ViewHolder();
            view =LayoutInflater.from(activity).inflate(R.layout.adapter_love_call_item, null);

            holder.container = (LinearLayout) view.findViewById(R.id.llContainer);
            holder.photo = (CircleImageView) view.findViewById(R.id.ivPhoto);
            holder.nameView = (TextView)view.findViewById(R.id.tvName);
            holder.descView = (TextView)view.findViewById(R.id.tvDesc);
            holder.callButton = (ImageView) view.findViewById(R.id.btnCall);
            holder.tipsView = (TextView) view.findViewById(R.id.tvTips);
            holder.imageLoader = null;

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final LoveCallBean bean = getItem(position);
        holder.nameView.setText(bean.firstname);

        final String dateFormat = "HH:mm dd MMM";
        final String dateFormatRequest = "dd MMM";
        // Rows are recycled, so the button is hidden on every bind and only a confirmed, active
        // call shows it again; a reused row never keeps a stale button.
        holder.callButton.setVisibility(View.GONE);
        if(bean.isconfirm)
        {
            holder.tipsView.setVisibility(View.GONE);
            // Locale.ENGLISH keeps the abbreviated month names the same whatever the device
            // language.
            SimpleDateFormat dateformat1 = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            String time = dateformat1.format(bean.longbegintime);
            holder.descView.setText(activity.getResources().getString(R.string.lovecall_schedule_time, time));

            if(bean.isCallActive())
            {
                holder.callButton.setVisibility(View.VISIBLE);
                // The bean rides in the button tag because all rows share one listener, this
                // adapter, which must know which call to confirm.
                holder.callButton.setTag(bean);
                holder.callButton.setOnClickListener(this);

            }

        }
        else
        {
            holder.tipsView.setVisibility(View.VISIBLE);
            SimpleDateFormat dateformat1 = new SimpleDateFormat(dateFormatRequest, Locale.ENGLISH);
            String time = dateformat1.format(bean.longbegintime);
            holder.descView.setText(activity.getResources().getString(R.string.lovecall_request_time, time));
        }

        // The placeholder is set and any loader from the previous binding reset before a new load,
        // so a recycled row does not keep the previous person's photo.
        holder.photo.setImageResource(R.drawable.female_default_profile_photo_40dp);
        if(holder.imageLoader!=null)
        {
            holder.imageLoader.reset();
        }

        // Null or empty URLs keep the placeholder; otherwise a new loader gets the URL, the cache
        // path FileCacheManager derives from it, and the same placeholder as its default drawable.
        if(null != bean.image && !bean.image.equals(""))
        {
            String filePath = FileCacheManager.getInstance().CacheImagePathFromUrl(bean.image);
            holder.imageLoader = new ImageLoader(activity);
            holder.imageLoader.setDefaultDrawable(activity.getResources().getDrawable(R.drawable.female_default_profile_photo_40dp));
            holder.imageLoader.displayImage(holder.photo, bean.image, filePath, null);
        }
        // A new listener per bind captures this row's bean, so a recycled row opens the item it
        // now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LoveCallDetailActivity.createIntent(activity,bean);
                activity.startActivityForResult(intent,0);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // The manager is built without a LadyDetail; showCallConfirm gets centerid as the number
        // and callid as the token.
        LoveCallBean bean = (LoveCallBean) v.getTag();
        callManager = new LoveCallManager(activity, bean.womanid,null);
        callManager.showCallConfirm(bean.centerid,bean.callid);
    }

}
