package jp.co.calvanor.upos.pntr.init;

/**
* TM-J7500用の初期化を行うユーティリティクラスです。<br><br>
*	
*/
public class J7500_Initialization extends J7000_Initialization {

	/**
	* プリンター独自 機能情報B の処理を行います。<br><br>
	* 
	* @param lTypeInfo プリンター機能情報
	*/
	protected void checkTypeInfoB(long lTypeInfo) {
		//親クラスの呼び出し
		super.checkTypeInfoB(lTypeInfo);
		
		//D3 1 = サポート
		if((lTypeInfo & 8L) != 0)
		{
			// Bit 3 (value 8) adds function bit 0x1000000. super runs first, so the duplex check
			// still applies.
			m_iOtherFunction |= 0x1000000;
		}
	}
}
