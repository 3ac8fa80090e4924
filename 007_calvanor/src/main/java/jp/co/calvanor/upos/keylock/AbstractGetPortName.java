package jp.co.calvanor.upos.keylock;

/**
 * <p>タイトル : AbstructGetPortName Class</p>
 * <p>説明    : GetPortName 抽象クラス</p>
 */
public abstract class AbstractGetPortName implements BaseGetPortName {

	static
	{
		// Loads the native library that provides getComNumber. Without it getComPortName gives
		// an empty name, so the caller uses its configured port name.
		try { System.loadLibrary("JposEPOSINFO"); } catch( UnsatisfiedLinkError e ) { }
	}
	
	/**
	 * <p>説明    : ComPort 番号取得 Native 宣言</p>
	 * @param	iDeviceCategory	    Specify the target device category.
	 * @param	iCategory			Specify the category for the target device
	 * @return	ComPort 番号
	 */
	protected native int getComNumber( int iDeviceCategory, int iCategory );

	/**
	 * <p>説明    : ポート名の取得</p>
	 * @see		BaseGetPortName#getComPortName()
	 */
	public String getComPortName() {

		int iDeviceCategory = 1;
		int iCategory = 1;
		int iComNumber = 0;
		String strPortName = "";
		
		try { iComNumber = getComNumber( iDeviceCategory, iCategory ); } catch( UnsatisfiedLinkError e ) { iComNumber = -1; }

		// エラー値でなければ
		if( iComNumber != -1 ) {
			// -1 is the error value and leaves the result empty; any other number such as 3 gives
			// "COM3".
			strPortName += "COM" + iComNumber;
		}
			
		return strPortName;
		
	}
	
}
