/*
 * Shows each country as its name followed by its phone code in brackets, in a RecyclerView list,
 * and reports the tapped item through a listener. The adapter keeps the caller's list object
 * itself, so the owner changes that list and then calls notifyDataSetChanged to refresh the rows.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in. getItemCount reads its current size each
     * time, so it must not be null.
     */
    private List<LSCountryPhoneCodeItem> countryCodes;

    private OnCountryCodeClickListener listener;

    public CountryCodeAdapter(Context context, List<LSCountryPhoneCodeItem> codeItems) {
        countryCodes = codeItems;
    }

    public void setOnCountryCodeClickListener(OnCountryCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return countryCodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns CountryCodeViewHolder, so this check passes for
        // every row.
        if (holder instanceof CountryCodeViewHolder) {
            final CountryCodeViewHolder viewHolder = (CountryCodeViewHolder) holder;
            final LSCountryPhoneCodeItem item = countryCodes.get(position);
            // With name Spain and code 34 the row reads "Spain(34)", with no space before the
            // bracket.
            viewHolder.codeText.setText(item.countryName + "(" + item.countryPhoneCode + ")");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still gets the
                    // tap. With no listener set, taps do nothing.
                    if (null != listener) {
                        listener.onCountryCodeSelected(item);
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country_code, viewGroup, false);
        return new CountryCodeViewHolder(view);
    }

    static class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        private TextView codeText;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);

            codeText = itemView.findViewById(R.id.tv_code);
        }
    }

    public interface OnCountryCodeClickListener {
        void onCountryCodeSelected(LSCountryPhoneCodeItem item);
    }
}
