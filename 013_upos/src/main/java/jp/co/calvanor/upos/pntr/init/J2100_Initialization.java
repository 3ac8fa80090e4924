/*
 * Extends the J2000 setup. After the parent runs, initializeObject replaces the empty last
 * response-type entry (index 5) with {7, 2}, and initializeASBInformation raises the cartridge
 * count from 1 to 2.
 */
package jp.co.calvanor.upos.pntr.init;

/**
* TM-J2100用の初期化を行うユーティリティクラスです。
*/
public class J2100_Initialization extends J2000_Initialization {

	/**
	*プリンタの動作環境の初期化を行います。
	*
	* @param iPortType ポートタイプ
	*/
	protected void initializeObject(int iPortType) {
		super.initializeObject(iPortType);

		// プリンタの対応しているレスポンス種別
		m_abyDLEEOTSupportFunction[5] = new byte[] { 7, 2 };
	}

    /**
    *	ASBの初期化を行います。
    */
    protected void initializeASBInformation()
    {
        //デバイス情報
        super.initializeASBInformation();

        m_PrinterStateCapStruct.setCartridgeNumber(2);
    }
}
