/*
 * Shows ladies as fixed-width photo tiles in a RecyclerView and lets the user select one of them.
 * Tapping a photo stores that lady's id and name, tells the listener the id, and redraws every
 * row, so only the row whose womanId equals the stored id shows the selected overlay. replaceData
 * swaps in a new list and clears the selection. The selected id and name are read back through the
 * getters.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CallMeLadySelectAdapter extends RecyclerView.Adapter<CallMeLadySelectAdapter.LadyInfoViewHolder>{

    private OnLadySelectedListener listener;

    protected Context context;
    protected List<BaseLadyInfoBean> ladyList;
    /**
     * An empty string or null means nothing is selected. The value is compared with each bound
     * lady's womanId to decide whether that row shows the overlay.
     */
    protected String selectedLadyId;
    protected String selectedLadyName;

    /**
     * Applied as the width of every item's content layout when its view holder is created.
     */
    private int picWidth;

    public CallMeLadySelectAdapter(Context context, int picWidth){
        this.context = context;
        ladyList = new ArrayList<>();
        this.picWidth = picWidth;
    }

    @Override
    public int getItemCount() {
        return ladyList.size();
    }

    public String getSelectedLadyId(){
        return selectedLadyId;
    }

    public String getSelectedLadyName(){
        return selectedLadyName;
    }

    @Override
    public void onBindViewHolder(final LadyInfoViewHolder holder, int position) {
        final BaseLadyInfoBean lady = ladyList.get(position);

        // Only ladies with a photo URL get a click listener, so a lady without a photo cannot be
        // selected by tapping.
        if(!TextUtils.isEmpty(lady.photoUrl)){
            FrescoLoadUtil.loadUrl(context, holder.photoView, lady.photoUrl,
                    DisplayUtil.dip2px(context, 90),
                    R.drawable.ic_ladylist_woman_default,
                    DisplayUtil.dip2px(context, 4));

            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLadyId = lady.womanId;
                    selectedLadyName = lady.womanName;

                    if(null != listener){
                        // Only the id is passed to the listener. The name is available through
                        // getSelectedLadyName().
                        listener.onLadySelected(selectedLadyId);
                    }

                    // A full redraw is needed because the overlay has to be hidden on the row that
                    // was selected before and shown on the new one.
                    notifyDataSetChanged();
                }
            });
        }else{
            // Clears any image left from a recycled row and removes its old click listener, which
            // would otherwise select a different lady.
            holder.photoView.setImageURI((String) null);
            holder.photoView.setOnClickListener(null);
        }

        holder.nameView.setText(lady.womanName);
        holder.ageView.setText(context.getResources().getString(R.string.callme_authorization_tab_item_age, lady.age));

        if(!TextUtils.isEmpty(selectedLadyId) && selectedLadyId.equals(lady.womanId)){
            holder.selectedLayout.setVisibility(View.VISIBLE);
        }else{
            holder.selectedLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public LadyInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_callme_lady_select, parent, false);
        return new LadyInfoViewHolder(view);
    }

    @Override
    public void onViewRecycled(LadyInfoViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaches the Fresco controller of a recycled row so it stops holding its image request
        // while the row is unused.
        if(holder.photoView.getController() != null){
            holder.photoView.getController().onDetach();
        }
    }

    /**
     * The selection is reset to "" because the old id may not be in the new list. The new items
     * are copied into the adapter's own list, so later changes to tempList do not affect it.
     */
    public void replaceData(List<BaseLadyInfoBean> tempList) {
        ladyList.clear();
        selectedLadyId = "";
        selectedLadyName = "";
        ladyList.addAll(tempList);
        notifyDataSetChanged();
    }

    protected class LadyInfoViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout contentLayout;
        private FrameLayout photoLayout;
        private SimpleDraweeView photoView;
        private FrameLayout selectedLayout;
        private TextView nameView;
        private TextView ageView;

        public LadyInfoViewHolder(View itemView) {
            super(itemView);
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.llContent);
            this.photoLayout = (FrameLayout) itemView.findViewById(R.id.flPhoto);
            this.photoView = (SimpleDraweeView) itemView.findViewById(R.id.ivPhoto);
            this.selectedLayout = (FrameLayout) itemView.findViewById(R.id.flSelected);
            this.nameView = (TextView) itemView.findViewById(R.id.tvName);
            this.ageView = (TextView) itemView.findViewById(R.id.tvAge);
            // The width is set once per inflated view, so every tile has picWidth whatever the
            // width in the layout file.
            RecyclerView.LayoutParams contentParams = (RecyclerView.LayoutParams) this.contentLayout.getLayoutParams();
            contentParams.width = picWidth;
        }

    }

    //event listener
    public interface OnLadySelectedListener{
        void onLadySelected(String ladyId);
    }

    public void setOnLadySelectedListener(OnLadySelectedListener listener){
        this.listener = listener;
    }
}
