/*
 * Carries the filters for a lady search as public mutable fields, each set to a default at
 * construction: DEFAULT or Unknow enum values, empty strings, an empty interest array and an age
 * range of 1 to 100.
 */
package com.quatelin.dating.home.search;

import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLady;

import java.io.Serializable;

/***
 * 保存查找女士的条件
 *
 */
public class SearchLadyConditionBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization match stored instances to this class.
	 */
	private static final long serialVersionUID = -6572405625832264211L;
	/**
	 * These are mutable statics read only at construction, so changing them affects only the age
	 * range of beans created afterwards.
	 */
	public static int ageDefaultMin = 1;
	public static int ageDefaultMax = 100;
	public RequestJniLady.SearchType searchType = RequestJniLady.SearchType.DEFAULT;
	public String womanId = "";
	public RequestJniLady.OnlineType isOnline = RequestJniLady.OnlineType.DEFAULT;
	public int ageRangeFrom = ageDefaultMin;
	public int ageRangeTo = ageDefaultMax;
	public String country = "";
	public RequestJniLady.OrderType orderType = RequestJniLady.OrderType.DEFAULT;
	public RequestEnum.Height heightRandeFrom = RequestEnum.Height.Unknow;
	public RequestEnum.Height heightRangeTo = RequestEnum.Height.Unknow;
	public RequestEnum.Weight weightRangeFrom = RequestEnum.Weight.Unknow;
	public RequestEnum.Weight weightRangeTo = RequestEnum.Weight.Unknow;
	public RequestEnum.Drink drink = RequestEnum.Drink.Unknow;
	public RequestEnum.Smoke smoke = RequestEnum.Smoke.Unknow;
	public RequestEnum.Education education = RequestEnum.Education.Unknow;
	public RequestEnum.English english = RequestEnum.English.Unknow;
	public RequestEnum.Marry marry = RequestEnum.Marry.Unknow;
	public RequestEnum.Children children = RequestEnum.Children.Unknow;
	/**
	 * An empty array rather than null, so a fresh bean can be iterated without a null check.
	 */
	public String[] interest = new String[0];

}
