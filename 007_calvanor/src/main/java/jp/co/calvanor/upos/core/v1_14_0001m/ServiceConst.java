/*
 * Groups of int codes for claim state, health-check level and event kind. Each group is numbered
 * from 1 as offsets from its first constant, so changing that constant shifts the rest of its
 * group. The health-check levels are 1, 2 and 4, skipping 3. Groups share values, so a code only
 * has meaning together with its group.
 */
package jp.co.calvanor.upos.core.v1_14_0001m;

//#================================================================
//#
//# 管理系定数群 インタフェース
//#
//#================================================================

public interface ServiceConst
{

	//#================================================================
	//#
	//# Claim状態向け定数
	//#
	//#================================================================

	public static final int
		SERVICE_CL_NONE      = 1,
		SERVICE_CL_SHAREABLE = SERVICE_CL_NONE + 1,
		SERVICE_CL_EXCLUSIVE = SERVICE_CL_NONE + 2;






	//#================================================================
	//#
	//# 保持チェック機能CheckHealth向け定数
	//#
	//#================================================================

	public static final int
		SERVICE_CH_INTERNAL		= 1,
		SERVICE_CH_EXTERNAL		= SERVICE_CH_INTERNAL + 1,
		SERVICE_CH_INTERACTIVE	= SERVICE_CH_INTERNAL + 3;


	//#================================================================
	//#
	//# 産み落とすイベント種別
	//#
	//#================================================================

	public static final int
		SERVICE_EVENT_DATA         = 1,
		SERVICE_EVENT_ERROR        = SERVICE_EVENT_DATA + 1,
		SERVICE_EVENT_STATUSUPDATE = SERVICE_EVENT_DATA + 2,
	    SERVICE_EVENT_OUTPUTCOMPLETE = SERVICE_EVENT_DATA + 3,
	    SERVICE_EVENT_DIRECTIO       = SERVICE_EVENT_DATA + 4;

	/**
	 * Fixed at 101 and 102, outside the 1 to 5 range of the event kinds above, so they never equal
	 * one of them.
	 */
	public static final int
		SERVICE_EVENT_DATA_EX   = 101,
		SERVICE_EVENT_ERROR_EX  = 102;
}
