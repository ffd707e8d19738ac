/*
 * Screen where the user picks one virtual gift and returns its vgid to the caller under
 * EXTRA_VG_ID. onCreate builds a horizontal list of gift types and a two-column gift grid, then
 * asks GiftUrls for the gift list of the woman whose id came in the intent. The callback groups
 * gifts by type into typeSelectList and giftsByType and posts a message, so onHandleMessage fills
 * the type list and shows the first type's gifts. Tapping a type moves the selection and swaps the
 * grid's data. A gift is chosen from the grid or from the preview screen, and both paths set
 * RESULT_OK and finish.
 */
package com.quatelin.dating.emf.change;

import app.chat.cache.GiftUrls;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.adapter.EMFVGiftAdapter;
import com.quatelin.dating.emf.adapter.EMFVGiftTagAdapter;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.HorizontalLineDecoration;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.VirtualGiftTypeItem;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EMF选择虚拟礼物页面
 * 类描述：       选择送礼页面
 */
public class EMFVirtualGiftSelectActivity extends BaseActionBarFragmentActivity implements GiftUrls.VirtualGiftListener {

    /**
     * Intent keys: womanId is read from the launching intent, and vg_id carries the chosen gift's
     * id back in the result.
     */
    public static final String EXTRA_WOMAN_ID = "womanId";
    public static final String EXTRA_VG_ID = "vg_id";

    private static final int REQUEST_CODE_PREVIEW = 0;

    private RecyclerView tagRecyclerView;
    private EMFVGiftTagAdapter tagAdapter;
    private RecyclerView themeRecyclerView;
    private EMFVGiftAdapter giftAdapter;

    /**
     * One entry per gift type, in the order received, with isSelect marking the highlighted tag;
     * giftsByType maps a type id to its gifts and has no entry for a type without gifts.
     */
    private List<BaseSelectBean<VirtualGiftTypeItem>> typeSelectList;
    private Map<String, List<Gift>> giftsByType;

    private String womanId;

    /**
     * selectPos must be a valid index into typeSelectList, because showGiftsForType reads it even
     * when the adapter's list is empty.
     */
    private void selectTypeAt(int selectPos) {
        List<BaseSelectBean<VirtualGiftTypeItem>> list = tagAdapter.getList();
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Exactly one flag ends up true; for example, with three tags and selectPos 1 the
                // flags become false, true, false.
                list.get(i).isSelect = i == selectPos;
            }
            tagAdapter.notifyDataSetChanged();
        }
        showGiftsForType(selectPos);
    }

    private void requestVirtualGiftList() {
        GiftUrls.getInstance().getVirtualGiftList(womanId, this);
    }

    private void initViews() {
        womanId = getIntent().getStringExtra(EXTRA_WOMAN_ID);
        typeSelectList = new ArrayList<>();
        giftsByType = new HashMap<>();
        setStatusBarColor(R.color.transparent_7);
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().addButtonToLeft(R.id.common_button_back, "back", R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().addButtonToRight(R.id.common_button_send, "", R.drawable.ic_info_outline_grey600_24dp);
        getAppBar().setTitle(getString(R.string.emf_select_virtual_gift_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(Color.WHITE);

        tagRecyclerView = findViewById(R.id.rv_tag);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        int spacing = DisplayUtil.dip2px(activity, 10);
        HorizontalLineDecoration lineDecoration = new HorizontalLineDecoration(spacing);
        tagRecyclerView.addItemDecoration(lineDecoration);
        tagAdapter = new EMFVGiftTagAdapter(activity);
        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectTypeAt(position);
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);

        themeRecyclerView = findViewById(R.id.rv_theme);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        themeRecyclerView.setLayoutManager(layoutManager);
        int space = DisplayUtil.dip2px(activity, 10);
        SpacingDecoration spacingDecoration = new SpacingDecoration(space, space, true);
        themeRecyclerView.addItemDecoration(spacingDecoration);
        giftAdapter = new EMFVGiftAdapter(activity);
        themeRecyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnGiftEventListener(new EMFVGiftAdapter.OnGiftEventListener() {
            @Override
            public void onGiftPreviewClick(int pos, Gift bean) {
                // The preview receives every gift in the current grid, in grid order, so the index
                // it returns can be looked up directly in giftAdapter.
                ArrayList<EMFAttachmentBean> list = new ArrayList<>();
                for (Gift m : giftAdapter.getList()) {
                    EMFAttachmentBean bean1 = new EMFAttachmentBean();
                    bean1.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
                    bean1.vgId = m.vgid;
                    list.add(bean1);
                }
                Intent intent = EMFAttachmentPreviewNewActivity.createIntent(activity, list, pos);
                intent.putExtra("insert", true);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }

            @Override
            public void onGiftSelect(int pos, Gift bean) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_VG_ID, bean.vgid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Runs in the GiftUrls callback, and only when ListUtils.isList accepts both lists; otherwise
     * the previous groups stay. Each gift is matched to a type by typeId, so with types A and B
     * and gifts g1(A), g2(B), g3(A) the map becomes A -> [g1, g3] and B -> [g2].
     */
    private void buildGiftGroups(List<Gift> itemList, List<VirtualGiftTypeItem> mGiftTypeList, String birthdayTypeId) {
        if (ListUtils.isList(itemList) && ListUtils.isList(mGiftTypeList)) {
            typeSelectList.clear();
            giftsByType.clear();
            List<Gift> list;
            VirtualGiftTypeItem typeGift;
            int size = mGiftTypeList.size();
            for (int i = 0; i < size; i++) {
                typeGift = mGiftTypeList.get(i);
                // typeId must be non-null; a null birthdayTypeId simply marks no type as the
                // birthday type.
                if (typeGift.typeId.equals(birthdayTypeId)) {
                    //生日
                    typeGift.isBirthDay = true;
                } else {
                    typeGift.isBirthDay = false;
                }
                BaseSelectBean<VirtualGiftTypeItem> selectBean = new BaseSelectBean<>();
                // The first type starts selected, to match the showGiftsForType(0) call made after
                // loading.
                selectBean.isSelect = i == 0;
                selectBean.data = typeGift;
                typeSelectList.add(selectBean);

                // The map was just cleared, so this lookup finds a list only when a type id
                // repeats in mGiftTypeList; the matching gifts are then appended to that list
                // again.
                list = giftsByType.get(typeGift.typeId);
                if (!ListUtils.isList(list)) {
                    list = new ArrayList<>();
                }
                for (Gift gift : itemList) {
                    if (gift.typeId.equals(typeGift.typeId)) {
                        list.add(gift);
                    }
                }
                // Types with no matching gift get no entry, so showGiftsForType passes null to the
                // adapter for them.
                if (ListUtils.isList(list)) {
                    giftsByType.put(typeGift.typeId, list);
                }
            }
        }
    }

    private void showGiftsForType(int pos) {
        // pos must be below typeSelectList's size; an empty list leaves the grid unchanged.
        if (ListUtils.isList(typeSelectList)) {
            BaseSelectBean<VirtualGiftTypeItem> select = typeSelectList.get(pos);
            giftAdapter.setData(giftsByType.get(select.data.typeId));
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message this class sends carries a RequestBaseResponse, built in
        // onGetVirtualGiftList.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (response.isSuccess) {
            tagAdapter.setData(typeSelectList);
            // 默认选中第一项
            showGiftsForType(0);
        } else {
            ToastUtil.showToast(activity, response.errmsg);
        }
    }

    @Override
    public void onGetVirtualGiftList(boolean isSuccess, String errno, String errmsg, List<VirtualGiftTypeItem> mGiftTypeList, List<Gift> itemList, String birthdayTypeId) {
        if (isSuccess) {
            //礼物数据分组
            buildGiftGroups(itemList, mGiftTypeList, birthdayTypeId);
        }

        //发送UI变更消息
        Message message = Message.obtain();
        message.obj = new RequestBaseResponse(isSuccess, errno, errmsg, null);
        sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == RESULT_OK) {
            // index is a position in the list given to the preview, which was built from
            // giftAdapter in the same order, so it maps to the same gift.
            int index = data.getExtras().getInt("index");
            Intent intent = new Intent();
            Gift gift = giftAdapter.getItemBean(index);
            intent.putExtra(EXTRA_VG_ID, gift.vgid);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right app-bar button, which initViews gives the common_button_send id, only shows an
        // information dialog.
        if (v.getId() == R.id.common_button_send) {
            MaterialDialogAlert dialogAlert = new MaterialDialogAlert(this);
            dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_ok), null));
            dialogAlert.setMessage(getString(R.string.emf_virtual_gift_send_tip));
            dialogAlert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_emf_virtual_gift_select);
        initViews();
        // The request comes after initViews because its callback uses the collections and adapters
        // created there.
        requestVirtualGiftList();
    }
}
