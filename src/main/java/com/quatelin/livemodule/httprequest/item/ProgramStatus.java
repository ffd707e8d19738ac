package com.quatelin.livemodule.httprequest.item;

/**
 * 节目审核状态
 *
 */
public enum ProgramStatus {
	/**
	 * Declaration order fixes each ordinal; keep it when adding statuses.
	 */
	UnVerify,				//	审核中
	VerifyPass,				//	审核通过
	VerifyReject,			//	审核被拒
	ProgramEnd,				//	节目已经结束
	ProgramCancel,			//	节目已经被取消
	OutTime,				// 	已超过预定时间
}
