package jp.co.calvanor.uposcommon.apm;

import jp.co.calvanor.uposcommon.util.JposEnv;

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
public class	NativeAdditionalProcessingModule
	{
	// ==========================================
	/**・#変数 - #Field. */
	// ==========================================
	/**AnotherAPMアクセス用. */
	private static Object g_objAnotherAPMCountObject;
	
	/**apmライブラリーロードフラグ.*/
	private	static boolean	g_bLoadLibraryFlag;
	/**初期化フラグ.*/
	private	static boolean	g_bInitializeFlag;
	
	// ==========================================
	/**・#クラスイニシアライザー - #Class Initializer. */
	// ==========================================
	static
	{
		// Created first because initializeAPM, called below, synchronizes on it.
		g_objAnotherAPMCountObject = new Object();
		g_bLoadLibraryFlag = false;
		g_bInitializeFlag = false;
		// Any failure, including a missing native library, is swallowed. The flags then stay false
		// and convertText returns its input unchanged.
		try
		{
			JposEnv.loadLibrary("apm");
			g_bLoadLibraryFlag = true;
			initializeAPM();
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * native呼び出し。<br>
	 */
	private	static	native 	int 	initialize();

	/**
	 * native呼び出し。<br>
	 */
	private	static	native 	int 	terminate();
	  
	/**
	 * native呼び出し。<br>
	 * 
	 * @param strLine 処理する文字列
	 * @return 処理された文字列
	 */
	private	static	native 	String 	processCharsAPM(String strLine);

	// ==========================================
	/** ・#初期化メソッド - #Initialize method. */
	// ==========================================
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * APMの初期化を行います。
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 *  - None.
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 * 初期化フラグ 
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
	 *  -なし - None.
	 *   
     * 【Android】
	 * </pre>
	 */
	private	static	boolean	initializeAPM()
		{
		synchronized (g_objAnotherAPMCountObject)
			{
			//ライブラリーのロードをチェック.
			if (g_bLoadLibraryFlag == true)
				{ //ロードがエラーでないとき.
				//初期化されていないか.
				if (g_bInitializeFlag == false)
					{ //初期化されていないとき.
					//APM初期化.
					int	iRet = initialize();
					// Only 0 counts as success. On failure the load flag is cleared, so later
					// calls never retry initialize().
					if (iRet == 0)
						{ //APM初期化に成功したとき.
						//初期化フラグを成功にする.
						g_bInitializeFlag = true;
						}
					else
						{ //APM初期化に失敗したとき.
						//ロードフラグを失敗にする.
						g_bLoadLibraryFlag = false;
						}
					}
				}
			}
		// Also true when a prior call already initialized. The static initializer ignores this
		// result.
		return g_bInitializeFlag;
		}
	
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * 何も行いません。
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
	public	static	void	terminateAPM()
		{
		}

	// ==========================================
	/** ・#メソッド - #Method. */
	// ==========================================
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * apmライブラリを使ってアラビア文字の処理をします。
	 * 初期化されていない場合は引数の文字列をそのまま返します。
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 * ・String strLine：処理する文字列
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 * 処理済みの文字列 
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
	public	static	String	convertText(String strLine)
		{
		// When the library never loaded or initialize() failed, strLine is returned as passed,
		// null included.
		if (g_bInitializeFlag == true)
			{ //初期化に成功しているとき.
			// The lock serializes every native call, so only one thread is inside the library at a
			// time.
			synchronized (g_objAnotherAPMCountObject)
				{ // 排他時間(apmを使う場合)
				//apmライブラリを使ってアラビア文字処理をする.
				strLine = processCharsAPM(strLine);
				}
			}
		return strLine;
		}
	}
