/*
 * Holds one shared lady-search filter and a flag for showing the filter panel. Callers reach both
 * through the lazily created, synchronized getInstance.
 */
package com.quatelin.dating.home.search;

public class SearchConditionManager {

	private static SearchConditionManager instance;

	private boolean showCondition = false;

	private SearchLadyConditionBean conditionBean;

	private SearchConditionManager(){
		conditionBean = new SearchLadyConditionBean();
	};

	public static synchronized SearchConditionManager getInstance(){
		if(instance == null){
			instance = new SearchConditionManager();
		}
		return instance;
	}

	public boolean isShowCondition() {
		return showCondition;
	}

	public SearchLadyConditionBean getConditionBean() {
		return conditionBean;
	}

	/**
	 * Swaps in a new default bean instead of clearing fields, so a reference taken earlier from
	 * getConditionBean keeps its old values.
	 */
	public void resetConditionBean() {
		conditionBean = new SearchLadyConditionBean();
	}

	public void setShowCondition(boolean showCondition) {
		this.showCondition = showCondition;
	}

	public void setConditionBean(SearchLadyConditionBean conditionBean) {
		this.conditionBean = conditionBean;
	}

}
