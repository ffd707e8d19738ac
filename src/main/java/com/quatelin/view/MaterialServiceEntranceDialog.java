/*
 * Wraps an OnlineServiceView in a dialog whose title stays hidden until a title is supplied. The
 * constructor inflates the layout, registers the dialog as the view's click listener and installs
 * the content. setBuilder passes configuration straight to the embedded view, and setTitle fills
 * and reveals the title.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.OnlineServiceView;

public class MaterialServiceEntranceDialog extends BaseDialog implements OnlineServiceView.OnServiceClickListener{
    private Context mContext;
    private View contentView;
    private OnlineServiceView mOnlineServiceView;
    private TextView mTextViewTitle;

    public MaterialServiceEntranceDialog(Context context) {
        super(context);

        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_service_entrance, null);
        mTextViewTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        // Hidden by default, so a dialog whose title is never set shows no empty title row.
        mTextViewTitle.setVisibility(View.GONE);
        mOnlineServiceView = (OnlineServiceView) contentView.findViewById(R.id.view_service_entrance);
        // The dialog receives the view's live chat, love call and cam share click callbacks
        // through the methods below.
        mOnlineServiceView.setOnItemClickListener(this);
        setContentView(contentView);
    }

    public void setBuilder(OnlineServiceView.ServiceEntranceBuilder builder){
        mOnlineServiceView.setBuilder(builder);
    }

    public void setTitle(String title){
        mTextViewTitle.setText(title);
        // Visibility is switched on only here, the single place the title can become visible after
        // construction.
        mTextViewTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLiveChatClicked() {

    }

    @Override
    public void onLoveCallClicked() {

    }

    @Override
    public void onCamShareClicked() {

    }
}
