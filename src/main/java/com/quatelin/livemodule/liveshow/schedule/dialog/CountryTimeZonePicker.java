/*
 * Loads the country time-zone list through ScheduleDataManager, fills the inherited data list and
 * adapter with country names, and picks an initial selection. loadData registers this picker as
 * the listener, and the manager's onZoneList callback rebuilds mDataList from getZoneList, reports
 * the choice through onValueSelect and pushes the names to mAdapter. A non-empty country name
 * passed to the constructor takes priority over an item's isDefault flag.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家时区选择器(SelectPicker)
 */
public abstract class CountryTimeZonePicker extends ScheduleSelectInputDialog<LSCountryTimeZoneItem> implements ScheduleDataManager.DataListener {
    /**
     * Used only when no item matched: true selects entry 0 with its data, false reports index 0
     * with an empty name and a null item.
     */
    private boolean isReturnDefaultInitData = true;
    private String defaultCountryName;

    public CountryTimeZonePicker(Context context){
        // An empty name makes the isDefault flag decide the initial selection in onZoneList.
        this(context,"");
    }

    /**
     * 构造方法
     * @param context
     * @param countryName 国家时区选择器中需要设置的默认值(优先于isDefault项)
     */
    public CountryTimeZonePicker(Context context, String countryName){
        super(context);
        defaultCountryName = countryName;
    }

    /**
     * 重写并且不需要调用父类
     */
    @Override
    public void onPriceList(){}

    @Override
    public void loadData() {
        ScheduleDataManager.getInstance().loadZoneList(this);
    }

    @Override
    public void onZoneList() {
        // Cleared first so a repeated zone-list callback replaces the entries instead of appending
        // duplicates.
        mDataList.clear();
        List<LSCountryTimeZoneItem> list = ScheduleDataManager.getInstance().getZoneList();

        //默认选择 国家时区名
        boolean hasSelected = false;
        List<String> countryNames = new ArrayList<>();
        if (ListUtils.isList(list)) {
            mDataList.addAll(list);
            int nSize = mDataList.size();
            // The loop never breaks, so every matching item triggers onValueSelect and the last
            // match wins; for example, isDefault set on items 1 and 3 selects 1, then 3.
            for (int i = 0; i < nSize; i++) {
                LSCountryTimeZoneItem item = mDataList.get(i);
                countryNames.add(item.countryName);
                if(TextUtils.isEmpty(defaultCountryName)){//优先选择默认选项
                    if (item.isDefault) {
                        hasSelected = true;
                        onValueSelect(i, item.countryName, item);
                    }
                }else{
                    if(defaultCountryName.equals(item.countryName)){//选取制定国家时间
                        hasSelected = true;
                        onValueSelect(i, item.countryName, item);
                    }
                }
            }
            //若没有选中项，则按isReturnDefaultInitData取第一条或返回空选项
            if(!hasSelected){
                if(isReturnDefaultInitData) {
                    LSCountryTimeZoneItem item = mDataList.get(0);
                    onValueSelect(0, item.countryName, item);
                }else{
                    onValueSelect(0, "", null);
                }
            }
        }
        // Runs even when the list check fails, which leaves the adapter with an empty name list.
        mAdapter.setData(countryNames);
    }

    /**
     * loadData()后，是否返回默认数据
     * 默认：true，返回默认数据
     * @param isReturnDefaultData
     */
    public void setReturnDefaultInitData(boolean isReturnDefaultData){
        this.isReturnDefaultInitData = isReturnDefaultData;
    }
}
