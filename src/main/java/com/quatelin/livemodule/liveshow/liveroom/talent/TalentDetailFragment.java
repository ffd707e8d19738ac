/*
 * Shows one anchor talent in a detail panel: its title, description, price in credits and, when
 * one is linked, its gift. onCreateView inflates the layout and caches each view. setTalent then
 * stores a TalentInfoItem and fills those views through bindTalent, and setAnchorAvatar loads the
 * avatar. Both setters write to the views directly, so onCreateView must have run before either is
 * called. The back button reports clicks through the BackClickListener supplied by the host.
 */
package com.quatelin.livemodule.liveshow.liveroom.talent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.view.textView.JustifyTextView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.OnGetGiftDetailCallback;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播才艺详情
 */
public class TalentDetailFragment extends Fragment {

    //数据
    private TalentInfoItem talent;
    private List<TalentInfoItem> talentList = new ArrayList<>();

    //组件
    private ImageView backButton;
    private TextView titleView; //才艺标题
    private SimpleDraweeView anchorAvatarView; //主播头像
    private SimpleDraweeView giftImageView; //礼物图片
    private JustifyTextView descriptionView; //描述
    private TextView giftNameView; //礼物名
    private TextView creditsView; //点数

    /**
     * Set by the host through setListener; while it is null, back clicks do nothing.
     */
    private BackClickListener listener; //返回响应

    /**
     * The arguments Bundle stays empty; the talent and avatar arrive later through the setters,
     * not through these arguments.
     */
    public static TalentDetailFragment newInstance() {
        TalentDetailFragment fragment = new TalentDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindTalent(){
        //更新数据
        titleView.setText(talent.talentName);
        descriptionView.setText(talent.decription);
        giftNameView.setText(getString(R.string.live_talent_gift,talent.giftName));
        // talentCredit is turned into a string before formatting, e.g. 30 becomes "30" for the
        // resource's placeholder.
        creditsView.setText(getString(R.string.live_talent_pay_for_gift,String.valueOf(talent.talentCredit)));

        //礼物
        if(TextUtils.isEmpty(talent.giftId)){
            //不关联礼物
            giftImageView.setVisibility(View.GONE);
            giftNameView.setVisibility(View.GONE);
        }else{
            giftImageView.setVisibility(View.VISIBLE);
            giftNameView.setVisibility(View.VISIBLE);
            //先读取礼物列表缓存
            GiftItem giftItem = GiftManager.getInstance().getGiftById(talent.giftId);
            if(giftItem!=null && !TextUtils.isEmpty(giftItem.smallImgUrl)){
                //礼物缓存包含
                giftImageView.setImageURI(giftItem.smallImgUrl);
            }else{
                //请求礼物资料
                GiftManager.getInstance().getGiftDetail(talent.giftId, new OnGetGiftDetailCallback() {
                    @Override
                    public void onGetGiftDetail(boolean isSuccess, int errCode, String errMsg, GiftItem giftDetail) {
                    }
                });
            }
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
    }

    /**
     * 初始化视图
     * */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The container supplies layout params, but attachToRoot is false because the fragment
        // manager adds the returned view itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.view_live_popupwindow_talents_detail, container, false);
        backButton = (ImageView)rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    //被点击了返回按钮
                    listener.onBackClick();
                }
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.tv_detailTitle);
        anchorAvatarView = (SimpleDraweeView) rootView.findViewById(R.id.img_anchorAvatar);
        giftImageView = (SimpleDraweeView) rootView.findViewById(R.id.img_talentGift);
        descriptionView = (JustifyTextView) rootView.findViewById(R.id.tv_des);
        giftNameView = (TextView) rootView.findViewById(R.id.tv_talentGift);
        creditsView = (TextView) rootView.findViewById(R.id.tv_talentCredits);
        return rootView;
    }

    /**
     * 设置主播头像
     * */
    public void setAnchorAvatar(String avatarUrl){
        // Passes the URL straight to the Fresco view, which loads the image.
        anchorAvatarView.setImageURI(avatarUrl);
    }

    //响应listener
    public interface BackClickListener{
        void onBackClick();
    }


    public void setListener(BackClickListener listener){
        this.listener = listener;
    }

    /**
     * Binds right away instead of waiting for view creation, so it must be called after
     * onCreateView has returned.
     */
    public void setTalent(TalentInfoItem item){
        talent = item;
        bindTalent();
    }
}
