/*
 * Shows one row per site entry from the login data, with logo, name and description, and reports a
 * tapped row's site type to a single listener. Each item's numeric siteId is turned into a
 * WebSiteType and then into a WebSiteBean through WebSiteConfigManager, and that bean supplies the
 * texts. The listener can be set and cleared at any time, and clicks check it only when they
 * happen.
 */
package com.quatelin.dating.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.List;

public class WebSiteAdapter extends RecyclerView.Adapter<WebSiteAdapter.ViewHolderWebSite> {

    private Context context;
    private List<ValidSiteIdItem> dataList;

    /**
     * constructor
     * @param context
     * @param list
     */
    public WebSiteAdapter(Context context, List<ValidSiteIdItem> list){
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWebSite holder, int position) {
        ValidSiteIdItem item = dataList.get(position);

        // siteId is turned into a string so the config manager can parse it into a local site
        // type, which then selects both the logo and the bean.
        WebSiteConfigManager.WebSiteType webId = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(item.siteId));
        WebSiteBean bean = WebSiteConfigManager.getInstance().getWebsiteByWebType(webId);

        //设置网站logo
        if(webId == WebSiteConfigManager.WebSiteType.AsiaMe) {
            // Logos are chosen per type: AsiaMe, CharmDate, LatamDate and CharmLive each have
            // their own 40dp selection image.
            holder.logoView.setImageResource(R.drawable.img_cl_selection_40dp);
        }else if(webId == WebSiteConfigManager.WebSiteType.CharmDate) {
            holder.logoView.setImageResource(R.drawable.img_cd_selection_40dp);
        }else if(webId == WebSiteConfigManager.WebSiteType.LatamDate) {
            holder.logoView.setImageResource(R.drawable.img_ld_selection_40dp);
        }else if(webId == WebSiteConfigManager.WebSiteType.CharmLive) {
            holder.logoView.setImageResource(R.drawable.img_clive_selection_40dp);
        }
        // Name and description come from the config bean, not from the list item itself.
        holder.nameView.setText(bean.getSiteName());
        holder.descView.setText(bean.getSiteDesc());

        // A new click listener is set on each bind, replacing the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so after clearListener taps on rows already on
                // screen do nothing.
                if(listener != null){
                    listener.onWebSiteSelected(webId);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolderWebSite onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_login_website_item, parent, false);
        return new ViewHolderWebSite(view);
    }

    /**
     * Holds the row's three views, looked up once when the row is inflated.
     */
    public class ViewHolderWebSite extends RecyclerView.ViewHolder{

        public CircleImageView logoView;
        public TextView nameView;
        public TextView descView;

        public ViewHolderWebSite(View itemView) {
            super(itemView);

            logoView = (CircleImageView) itemView.findViewById(R.id.imageView);
            nameView = (TextView) itemView.findViewById(R.id.textViewName);
            descView = (TextView) itemView.findViewById(R.id.textViewDesc);
        }
    }

    /**
     * listener
     */
    private OnWebSiteSelectListener listener;
    /**
     * Called by the fragment after a successful switch so no further selections are reported.
     */
    public void clearListener(){
        this.listener = null;
    }
    public void setListener(OnWebSiteSelectListener listener){
        this.listener = listener;
    }
    public interface OnWebSiteSelectListener{
        void onWebSiteSelected(WebSiteConfigManager.WebSiteType webSiteType);
    }
}
