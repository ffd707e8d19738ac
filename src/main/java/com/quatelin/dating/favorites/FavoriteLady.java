/*
 * Wraps favourite-list items from the request layer in a subclass that adds a selection flag,
 * copying each field across and turning a possibly null or empty array into a list whose entries
 * all start selected.
 */
package com.quatelin.dating.favorites;

import com.quatelin.request.item.LadyFavoriteItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLady extends LadyFavoriteItem{
    public boolean isSelected = true; //判断是否选中,默认选中

    public FavoriteLady(LadyFavoriteItem item){
        womanid = item.womanid;
        firstname = item.firstname;
        age = item.age;
        photoURL = item.photoURL;
        photoBigURL = item.photoBigURL;
        lasttime = item.lasttime;
        isCanCam = item.isCanCam;
        isOnline = item.isOnline;
        isSayHiBtn = item.isSayHiBtn;
        this.isSelected = true;
    }

    public static List<FavoriteLady> fromArray(LadyFavoriteItem[] favoriteList){
        List<FavoriteLady> list = new ArrayList<>();
        // A null or zero-length array yields an empty list, never null, so callers can iterate
        // without a check.
        if (favoriteList != null && favoriteList.length > 0){
            for (LadyFavoriteItem item : favoriteList){
                list.add(new FavoriteLady(item));
            }
        }
        return list;
    }

    public FavoriteLady(){
    }
}
