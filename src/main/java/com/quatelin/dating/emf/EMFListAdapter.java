package com.quatelin.dating.emf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.view.LadyCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the mail list adapters of a ListView: type 0 rows are mails (EmfViewHolder), type 1
 * rows a web advert (AdvertViewHolder). Subclasses say each position's type and bind the rows.
 */
public abstract class EMFListAdapter<T> extends BaseAdapter {

    protected Activity activity;
    private final List<T> dataList = new ArrayList<T>();

    public EMFListAdapter(Activity context) {
        this.activity = context;
    }

    protected abstract int getViewType(int position);

    protected abstract void bindView(int position, ViewHolder holder);

    /**
     * The backing list itself.
     */
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int viewType = getViewType(position);
            if (viewType == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_email_web_ad_item, parent, false);
                holder = new AdvertViewHolder(convertView);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_email_item, parent, false);
                holder = new EmfViewHolder(convertView);
            }
            holder.viewType = viewType;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    public class ViewHolder {
        public int viewType;
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * A mail row (layout adapter_email_item).
     */
    public class EmfViewHolder extends ViewHolder {
        public View itemLayout;
        public View clickArea;
        public LadyCircleImageView photoView;
        public ImageView onlineIcon;
        public ImageView camIcon;
        public TextView nameView;
        public TextView descView;
        public TextView timeView;
        public ImageView repliedIcon;
        public ImageView favoriteIcon;
        public ImageView attachIcon;
        public ImageView giftIcon;

        public EmfViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.llContainer);
            clickArea = v.findViewById(R.id.this_item);
            photoView = (LadyCircleImageView) v.findViewById(R.id.ivPhoto);
            onlineIcon = (ImageView) v.findViewById(R.id.ivOnline);
            camIcon = (ImageView) v.findViewById(R.id.ivCamshareOpen);
            nameView = (TextView) v.findViewById(R.id.tvName);
            descView = (TextView) v.findViewById(R.id.tvDesc);
            timeView = (TextView) v.findViewById(R.id.tvDate);
            repliedIcon = (ImageView) v.findViewById(R.id.ivFlat);
            favoriteIcon = (ImageView) v.findViewById(R.id.ivFavorite);
            attachIcon = (ImageView) v.findViewById(R.id.ivAttach);
            giftIcon = (ImageView) v.findViewById(R.id.ivGift);
        }
    }

    /**
     * A web advert row (layout adapter_email_web_ad_item).
     */
    public class AdvertViewHolder extends ViewHolder {
        public WebView webView;

        public AdvertViewHolder(View v) {
            super(v);
            webView = (WebView) v.findViewById(R.id.webView_emf_ad);
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }
}
