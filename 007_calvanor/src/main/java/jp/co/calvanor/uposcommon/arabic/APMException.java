package jp.co.calvanor.uposcommon.arabic;

/**
 * <b>する事 - Is doing.</b>
 * <pre>
 * ・なし - none
 * </pre>
 * 
 * <b>しない事 - Is not doing.</b>
 * <pre>
 * ・なし - none
 * </pre>
 * 
 * <b>制限事項 - Restrictions.</b>
 * <pre>
 * ・なし - none
 * </pre>
 * 
 * <b>out of Specifications - out of Specifications.</b>
 * <pre>
 * ・なし - none
 * </pre>
 */
@SuppressWarnings("serial")
public	class	APMException extends Exception
	{
	// ==========================================
	/** ・#初期化メソッド - #Initialize method. */
	// ==========================================
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * コンストラクター
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 *  ・String message：文字列
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 * なし
	 * </pre>
	 * 
	 * <b>制限事項 - Restrictions.</b>
	 * <pre>
	 * 【default】
	 *  - なし - none
	 *   
	 * 【Android】
	 * </pre>
	 * 
	 * <b>out of Specifications - out of Specifications.</b>
	 * <pre>
	 * 【default】
	 *  - なし - none
	 *   
	 * 【Android】
	 * </pre>
	 */
	public APMException(String message)
	{
		// The text goes to Exception unchanged and is what getMessage() returns. No cause is
		// attached, so any detail from a failed call has to be in this string.
		super(message);
	}

}
