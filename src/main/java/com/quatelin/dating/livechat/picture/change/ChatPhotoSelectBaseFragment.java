/*
 * Base screen for picking one photo from the device album. It shows the images in a four-column
 * grid and keeps the single current selection in the AlbumDataHolderManager singleton as a bean
 * and its position. It enables or disables the bottom bar's send and preview controls from that
 * selection. initView builds the bottom bar, the grid and the adapter and registers for system
 * album changes, and initData then loads the image list into that adapter. Send, preview and album
 * actions are passed to the subclass hooks, and a change to the system album replaces the list and
 * clears the selection.
 */
package com.quatelin.dating.livechat.picture.change;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeListener;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.RecyclerViewUtil;

import java.util.List;

public abstract class ChatPhotoSelectBaseFragment extends BaseFragment implements SystemPhotoChangeListener {

    public final static int SPAN_COUNT = 4;
    protected RecyclerView recyclerView;
    protected ChatPhotoSelectAdapter adapter;
    private View contentView;
    public final static int INVALID_POSITION = -1;

    protected ChatPhotoSelectBottomView bottomView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_photo_select_base;
    }

    /**
     * 系统相册变化监听
     */
    private void registerPhotoListener(){
        //添加系统相册监听
        SystemPhotoChangeManager.getInstance(mContext).registerListener(this);
    }

    /**
     * 重置之前选中项
     */
    private void resetLastSelection(){
        ImageBean itemBean = AlbumDataHolderManager.getInstance().getLastImageBean();
        int position = AlbumDataHolderManager.getInstance().getLastPosition();
        // Acts only when the manager holds both a valid position and a bean. It clears the flag on
        // the bean now at that position in the adapter, which after onSystemPhotoChange belongs to
        // the new list and not the stored bean.
        if(AlbumDataHolderManager.getInstance().isValidLastPosition() && itemBean != null){
            ImageBean lastBean = adapter.getItemBean(position);
            if (lastBean != null) {
                lastBean.isSelect = false;
            }
            AlbumDataHolderManager.getInstance().resetItemBean();
        }
        // Runs even when nothing was selected, so callers such as onSystemPhotoChange also get a
        // full redraw of newly set data.
        adapter.notifyDataSetChanged();
    }

    /**
     * 系统相册移除监听
     */
    private void unregisterPhotoListener(){
        //移除系统相册监听
        SystemPhotoChangeManager.getInstance(mContext).unregisterListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        AlbumHelper albumHelper = new AlbumHelper(mContext);
        // Uses the adapter created in initView, so initView must run first. The same list is
        // stored in the manager and passed to the adapter.
        List<ImageBean> imageList = albumHelper.getAlbumImageListNoPng();
        // 保存相册数据
        AlbumDataHolderManager.getInstance().setDataList(imageList);
        adapter.setData(imageList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        contentView = view.findViewById(R.id.fg_chat_photo_select_base_fl_content);
        bottomView = (ChatPhotoSelectBottomView) view.findViewById(R.id.layout_chat_photo_bottom_opera_view);
        // The bar's child views are found in its onFinishInflate, which has already run once
        // findViewById returns it, so the layout for the type can be applied here.
        bottomView.setViewType(getViewType());
        // 初始化底部按钮状态
        bottomView.setSendEnabled(AlbumDataHolderManager.getInstance().isValidLastPosition());
        bottomView.setOnOperaClickListener(new ChatPhotoSelectBottomView.OperaClickListener() {
            @Override
            public void onSendClick() {
                // Send and preview read the position from the manager, not from a field of this
                // fragment. If the adapter has no bean at that position, the tap does nothing.
                int position = AlbumDataHolderManager.getInstance().getLastPosition();
                // 选中图片发送
                ImageBean bean = adapter.getItemBean(position);
                if (bean != null) {
                    ChatPhotoSelectBaseFragment.this.onSendClick(bean.imagePath, position);
                }
            }

            @Override
            public void onPreviewClick() {
                int position = AlbumDataHolderManager.getInstance().getLastPosition();
                ImageBean bean = adapter.getItemBean(position);
                if (bean != null) {
                    ChatPhotoSelectBaseFragment.this.onPreviewClick(bean.imagePath, position);
                }
            }

            @Override
            public void onAlbumClick() {
                ChatPhotoSelectBaseFragment.this.onAlbumClick();
            }
        });
        recyclerView = (RecyclerView)view.findViewById(R.id.fg_chat_photo_select_base_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        SpacingDecoration spacingDecoration;
        // The album screen gets 10 dp spacing with the flag set to true, while other types get 5
        // dp with false.
        if(getViewType() == ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT_ALBUM){
            int ITEM_SPACE = DisplayUtil.dip2px(mContext, 10.0f);
            spacingDecoration = new SpacingDecoration(ITEM_SPACE,
                    ITEM_SPACE, true);
        }else{
            int ITEM_SPACE = DisplayUtil.dip2px(mContext, 5.0f);
            spacingDecoration = new SpacingDecoration(ITEM_SPACE,
                    ITEM_SPACE, false);
        }
        recyclerView.addItemDecoration(spacingDecoration);
        RecyclerViewUtil.clearItemAnimator(recyclerView);
        recyclerView.setFocusable(false);

        adapter = new ChatPhotoSelectAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Taps whose position has no bean are dropped before the selection logic runs.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageBean bean = adapter.getItemBean(position);
                if (bean == null) {
                    return;
                }
                onImageItemSelected(bean, position);
            }
        });

        // 注册相册
        registerPhotoListener();
    }

    /**
     * 选中某张图片
     */
    protected void onImageItemSelected(ImageBean imageBean, int clickPosition){
        // Only one image can be selected at a time. For example, with image 3 selected, tapping
        // image 7 clears bean 3 and redraws position 3, sets bean 7, enables send and stores (bean
        // 7, 7). Tapping image 7 again skips the reset because the paths match, turns the flag
        // off, disables send and resets the manager.
        ImageBean lastImageBean = AlbumDataHolderManager.getInstance().getLastImageBean();
        int lastPosition = AlbumDataHolderManager.getInstance().getLastPosition();
        // 如果存在之前选中的图片且位置发生了变化，重置之前的图片
        // 点击的不是之前选中的条目，生成新图片的选中状态，并重置之前选中的条目
        if (lastImageBean != null && !lastImageBean.imagePath.equals(imageBean.imagePath)
                && AlbumDataHolderManager.getInstance().isValidLastPosition()) {
            lastImageBean.isSelect = false;
            adapter.notifyItemChanged(lastPosition);
        }
        // The tapped bean's own flag is toggled, so a second tap on the same image deselects it.
        boolean isSelect = !imageBean.isSelect;
        imageBean.isSelect = isSelect;
        adapter.notifyItemChanged(clickPosition);
        bottomView.setSendEnabled(isSelect);
        if (isSelect) {
            AlbumDataHolderManager.getInstance().setSelectImageItem(imageBean, clickPosition);
        } else {
            AlbumDataHolderManager.getInstance().resetItemBean();
        }
    }

    /**
     * 清除相册状态与选中状态
     */
    public void clearSelection(){
        resetLastSelection();
        // Send is disabled here whether or not a selection existed, to match the cleared manager
        // state.
        bottomView.setSendEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerPhotoListener in initView, so each created view registers once and
        // unregisters once.
        super.onDestroyView();
        //释放系统相册监听(按下返回键释放，减少回调调用)
        unregisterPhotoListener();
    }

    /**************************相册变化*****************************/
    @Override
    public void onSystemPhotoChange(List<ImageBean> data) {
        // Replaces the grid data first so that clearSelection resets flags and redraws against the
        // new list.
        adapter.setData(data);
        // 重置选中状态
        clearSelection();
    }

    /**
     * Read by initView to choose the bottom bar layout and the grid spacing.
     */
    protected abstract ChatPhotoSelectBottomView.ViewType getViewType();
    protected void onAlbumClick() {}
    protected abstract void onSendClick(String selectPath, int clickPosition);
    protected abstract void onPreviewClick(String selectPath, int clickPosition);

    protected void setContentBackground(@ColorRes int resColor){
        // contentView is assigned in initView, so this works only after the view has been created.
        contentView.setBackgroundResource(resColor);
    }

}
