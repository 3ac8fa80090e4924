package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Takes raw printer status: ASB, extended ASB, ink ASB, power state and 0x37-header data.
 */
public interface BaseStateAnalyzer
{
	/**
	 *データ解析（37ヘッダ）
	 * @param abyData データ内容
	 * @throws IllegalParameterException
	 */
	void analyze37Header( byte[] abyData) throws IllegalParameterException;

	/**
	 * ASBデータ解析
	 * @param iNewASB ASBステータス
	 */
	void analyzeASB( int iNewASB );

	/**
	 * 拡張ASBデータ解析
	 * @param iNewExtASB 拡張ASBステータス
	 */
	void analyzeExtASB( int iNewExtASB );

	/**
	 * 拡張インクASBデータ解析
	 * @param iNewInkExtASB 拡張インクASBステータス
	 */
	void analyzeInkASB( int iNewInkExtASB );

	/**
	 * パワーステートデータ解析
	 * @param iNewPowerState 新しいパワーステート
	 */
	void analyzePowerState( int iNewPowerState );
}
