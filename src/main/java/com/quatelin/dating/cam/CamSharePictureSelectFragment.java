/*
 * Shows the device's album images in a grid on the cam share screen and passes the path of a
 * tapped image to the host activity. The image list is loaded once, when the activity is created.
 * It is stored in the shared AlbumDataHolderManager and handed to the adapter, and later system
 * photo changes replace the adapter's images. The photo listener is registered when the view is
 * created and removed when it is destroyed, and the adapter itself is only assigned afterwards, in
 * onActivityCreated.
 */
package com.quatelin.dating.cam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeListener;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumActivity;
import com.quatelin.framework.base.BaseFragment;

import java.util.List;

public class CamSharePictureSelectFragment extends BaseFragment implements SystemPhotoChangeListener {

    // 变量
    private AlbumImageAdapter adapter;

    private GridView gridView;
    private ImageView scaleButton;

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        gridView = view.findViewById(R.id.gvAlbum);
        scaleButton = view.findViewById(R.id.ivScale);
        // The fragment itself is the listener, so taps on the scale button arrive in onClick
        // below.
        scaleButton.setOnClickListener(this);
    }

    private void registerPhotoListener() {
        SystemPhotoChangeManager.getInstance(mContext).registerListener(this);
    }

    private void unregisterPhotoListener() {
        SystemPhotoChangeManager.getInstance(mContext).unregisterListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AlbumHelper helper = new AlbumHelper(getActivity());
        List<ImageBean> dataList = helper.getAlbumImageList();
        // The same list object goes both to the shared holder and to the adapter.
        AlbumDataHolderManager.getInstance().setDataList(dataList);
        adapter = new AlbumImageAdapter(getActivity(), dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentActivity activity = getActivity();
                // Only a CamShareActivity host can send the photo; under any other activity, or
                // when getActivity returns null after detaching, the tap does nothing.
                if(null != activity && activity instanceof CamShareActivity){
                    ((CamShareActivity)activity).sendPhoto(adapter.getItem(position).imagePath);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.ivScale) {
            // The whole album; the picked photo comes back to the cam share screen, which sends it.
            ChatPhotoAlbumActivity.start(mContext, CamShareActivity.PICTURE_REQUEST_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_select_cam_share, container, false);
        initViews(view);
        //注册照片监听
        registerPhotoListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放照片监听
        unregisterPhotoListener();
    }

    @Override
    public void onSystemPhotoChange(List<ImageBean> list) {
        // Replaces the grid's images with the list delivered by the photo change manager.
        adapter.setImages(list);
    }
}
