/*
 * Builds on the J7500 setup, which also checks info B bit 8. Like J7100, it replaces response-type
 * entry 8 with {7, 2} and sets the cartridge count to 2 once the parent initialization has run.
 */
package jp.co.calvanor.upos.pntr.init;

/**
* TM-J7600用の初期化を行うユーティリティクラスです。
* 
*/
public class J7600_Initialization extends J7500_Initialization {

	/**
	* プリンタの動作環境の初期化を行います。
	* 
	* @param iPortType
	*            ポートタイプ
	*/
	protected void initializeObject(int iPortType) {
		super.initializeObject(iPortType);

		// プリンタの対応しているレスポンス種別
		m_abyDLEEOTSupportFunction[8] = new byte[] {
				7,
				2 };
	}

	/**
	* ASBの初期化を行います。
	*/
	protected void initializeASBInformation() {
		super.initializeASBInformation();

		// 本クラスに実装された情報のみを上書きする
		m_PrinterStateCapStruct.setCartridgeNumber(2);
	}
}
