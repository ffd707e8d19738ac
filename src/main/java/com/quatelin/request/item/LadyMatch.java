/*
 * Serializable set of match criteria: an age range plus marriage, children and education enum
 * choices, built from defaults or from int indexes.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

import java.io.Serializable;

public class LadyMatch implements Serializable {
	private static final long serialVersionUID = -8450545611192612900L;

	public int age1;
	public int age2;
	public RequestEnum.Marry marry;
	public RequestEnum.Children children;
	public RequestEnum.Education education;
	
	/**
	 * Defaults to the age range 0 to 99 and Unknow for every enum.
	 */
	public LadyMatch(){
		age1 = 0;
		age2 = 99;
		marry = RequestEnum.Marry.Unknow;
		children = RequestEnum.Children.Unknow;
		education = RequestEnum.Education.Unknow;
	}
	/**
	 * Each int is an index into its enum's values(); an index outside the range, e.g. -1, maps to
	 * the first constant rather than throwing. Ages are stored as given, without checking that
	 * age1 is at most age2.
	 */
	public LadyMatch(int age1, int age2, int marry, int children, int education){
		this.age1 = age1;
		this.age2 = age2;
		if(marry >= 0 && marry < RequestEnum.Marry.values().length){
			this.marry = RequestEnum.Marry.values()[marry];
		}else{
			this.marry = RequestEnum.Marry.values()[0];
		}
		if(children >= 0 && children < RequestEnum.Children.values().length){
			this.children = RequestEnum.Children.values()[children];
		}else{
			this.children = RequestEnum.Children.values()[0];
		}
		if(education >= 0 && education < RequestEnum.Education.values().length){
			this.education = RequestEnum.Education.values()[education];
		}else{
			this.education = RequestEnum.Education.values()[0];
		}
	}
}
