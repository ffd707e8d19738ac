/*
 * Serializable record of a woman-list range advert, cached per space type. It holds the advert,
 * its show and click counts, a visibility flag and its space, which defaults to Unknow.
 */
package com.quatelin.dating.advertisement;

import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdWomanListAdvert;

import java.io.Serializable;

/**
 * 女士列表界面范围广告 实体类
 *
 */
public class AdWomanListRangAdvertItem implements Serializable {
    private static final long serialVersionUID = -7320491134695847601L;

    public AdWomanListAdvert adWomanListAdvert = null;
    public int showTimes = 0;
    public int clickTimes = 0;
    public boolean isShow = false;
    public RequestJniAdvert.AdvertSpaceType advertSpaceType = RequestJniAdvert.AdvertSpaceType.Unknow;
}
