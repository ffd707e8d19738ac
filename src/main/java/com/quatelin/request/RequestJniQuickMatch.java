package com.quatelin.request;

/**
 * 快速配对相关接口
 */
public class RequestJniQuickMatch {
	
	/**
	 * 配对请求
	 * @param maleId 当前男用户Id
	 * @param callback
	 * @return
	 */
	public static native long QueryQuickMatchLadyList(String maleId, OnQueryQuickMatchLadyListCallback callback);
	
	/**
	 * 获取待私信女士列表
	 * @param pageIndex 
	 * @param pageSize
	 * @param callback
	 * @return
	 */
	public static native long QueryQuickMatchLikeLadyList(int pageIndex, int pageSize, OnQueryQuickMatchLikeLadyListCallback callback);
	
	/**
	 * 把已私信的美女从待私信列表删除
	 * @param maleIds 待删除的Id列表
	 * @param callback
	 * @return
	 */
	public static native long RemoveQuickMatchLikeLadyList(String[] maleIds, OnRequestCallback callback);
	
	/**
	 * 记录已点击"发私信"的男士集合
	 * 本接口只保存点击Mail Me的女士，如果男士直接关闭快速配对弹窗，则不保存；
	 * 如男士滑动过女士填写方案并点击Mail Me，或者直接点击已填写的Mail Me，均保存。
	 * @param maleIds 已点击发私信男士的双方Id
	 * @param femaleIds 已点击发私信女士的双方Id
	 * @param callback
	 * @return
	 */
	public static native long SubmitQuickMatchMarkLadyList(String[] maleIds, String[] femaleIds, OnRequestCallback callback);
	
}
