package jp.co.calvanor.uposcommon.arabic;

/**
 * <b>する事 - Is doing.</b>
 * <pre>
 * ・なし - None.
 * </pre>
 * 
 * <b>しない事 - Is not doing.</b>
 * <pre>
 * ・なし - None.
 * </pre>
 * 
 * <b>制限事項 - Restrictions.</b>
 * <pre>
 * ・なし - None.
 * </pre>
 * 
 * <b>out of Specifications - out of Specifications.</b>
 * <pre>
 * ・なし - None.
 * </pre>
 */
public interface BaseArabicSorter
	{
	// ==========================================
	/** ・#初期化メソッド - #Initialize method. */
	// ==========================================
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * 初期化を行います。
	 * 
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 * なし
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
	 *  - なし - None.
	 *   
	 * 【Android】
	 * </pre>
	 * 
	 * <b>out of Specifications - out of Specifications.</b>
	 * <pre>
	 * 【default】
	 *  - なし - None.
	 *   
	 * 【Android】
	 * </pre>
	 */
	public abstract void initialize() throws APMException;

	// ==========================================
	/** ・#その他 - #Others. */
	// ==========================================
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * アラビア文字の処理をします。 
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 * ・String strLine：処理する文字列
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 * 処理後の文字列 
	 * </pre>
	 * 
	 * <b>制限事項 - Restrictions.</b>
	 * <pre>
	 * 【default】
	 *  - なし - None.
	 *   
	 * 【Android】
	 * </pre>
	 * 
	 * <b>out of Specifications - out of Specifications.</b>
	 * <pre>
	 * 【default】
	 *  - なし - None.
	 *   
	 * 【Android】
	 * </pre>
	 */
	public abstract String	processChars(String strLine) throws APMException;

	}
