package com.quatelin.dating.home.search;

public class SearchConditionManager {

	/**
	 * Holds the single SearchConditionManager instance, not a condition bean.
	 */
	private static SearchConditionManager conditionBean;

	private boolean showCondition = false;

	private SearchLadyConditionBean conditionBean2;

	private SearchConditionManager(){
		conditionBean2 = new SearchLadyConditionBean();
	};

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SearchConditionManager getInstance(){
		if(conditionBean == null){
			conditionBean = new SearchConditionManager();
		}
		return conditionBean;
	}

	public boolean isShowCondition() {
		return showCondition;
	}

	public SearchLadyConditionBean getConditionBean() {
		return conditionBean2;
	}

	/**
	 * Replaces the bean instead of clearing it. References obtained earlier keep their old values.
	 */
	public void resetConditionBean() {
		conditionBean2 = new SearchLadyConditionBean();
	}

	public void setShowCondition(boolean showCondition) {
		this.showCondition = showCondition;
	}

	/**
	 * Stores the caller's reference as is, so the caller's later changes show through here.
	 */
	public void setConditionBean(SearchLadyConditionBean conditionBean2) {
		this.conditionBean2 = conditionBean2;
	}

}
