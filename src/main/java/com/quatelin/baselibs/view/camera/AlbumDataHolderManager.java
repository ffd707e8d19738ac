/*
 * Keeps one shared album image list, plus the last selected image and its position, in a single
 * instance that getInstance creates on first call. setDataList copies entries into the list this
 * class owns rather than swapping it, so a list taken from getDataList keeps seeing later updates.
 * clear empties that list and drops the selection.
 */
package com.quatelin.baselibs.view.camera;

import com.quatelin.baselibs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataHolderManager {
    private List<ImageBean> mDataList;

    private ImageBean mLastImageBean;
    private int mLastPosition = POS_INVALID;
    private final static int POS_INVALID = -1;

    private static AlbumDataHolderManager instance = null;

    private AlbumDataHolderManager(){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
    }

    public static AlbumDataHolderManager getInstance() {
        if(instance == null){
            instance = new AlbumDataHolderManager();
        }
        return instance;
    }

    public void clear(){
        if(ListUtils.isList(mDataList)){
            mDataList.clear();
        }
        resetItemBean();
    }

    public List<ImageBean> getDataList() {
        return mDataList;
    }

    public ImageBean getLastImageBean() {
        return mLastImageBean;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    /**
     * Only positions of zero or more count, so the reset value of -1 reads as no selection.
     */
    public boolean isValidLastPosition(){
        return mLastPosition>=0;
    }

    public void resetItemBean(){
        mLastImageBean = null;
        mLastPosition = POS_INVALID;
    }

    public void setDataList(List<ImageBean> dataList) {
        // Passing the held list itself returns early; otherwise the clear below would empty the
        // source before addAll could copy from it.
        if (dataList == this.mDataList) {
            return;
        }
        this.mDataList.clear();
        if(ListUtils.isList(dataList)){
            this.mDataList.addAll(dataList);
        }
    }


    public void setSelectImageItem(ImageBean imageBean, int position){
        this.mLastImageBean = imageBean;
        this.mLastPosition = position;
    }
}
