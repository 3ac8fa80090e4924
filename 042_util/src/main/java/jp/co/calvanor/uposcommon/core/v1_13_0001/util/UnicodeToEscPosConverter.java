/*
 * Wraps a native Unicode-to-ESC/POS conversion module reached through JNI. Loading the class loads
 * the bridge library, and the constructor initializes the module from a path and keeps the
 * returned handle. ComvertData passes that handle and one character to the native converter and
 * packs the three result arrays into a UnicodeConvStruct. finalize releases the module when the
 * object is collected.
 */
package jp.co.calvanor.uposcommon.core.v1_13_0001.util;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Unicodeコンバータ(本体) JavaPOS ESC POS拡張共通
 *
 */

public class UnicodeToEscPosConverter
{
	/**
	 * Runs once, when the class is loaded; if the library cannot be loaded, class initialization
	 * fails and no converter can be created.
	 */
	static
	{
		//DLLファイル名設定
		System.loadLibrary("UnicodeNativeAccessBridge_1_13_0001");
	}

	//Unicodeライブラリのハンドル
	protected int m_iUnicodeHandle = -1;

	//DLLで文字コマンドを追加できるトランザクションステート
	private int[] m_iaUnicodeSupportBlankPage = null;

	//変換処理が不要なコードページ
	private int[] m_iaOutOfTargetPage = null;


	//ユニコード変換メソッド(JNI Config名設定)
	private native short  InitializeModule(String strCfgFile);
	private native short  UninitializeModule();

	//ユニコードデータ変換メソッド(文字コマンド)
	private native short  UnicodeComvertData(int handle , String strData ,
									int iTransState , byte[][] baarData);

    /*
	 * コンストラクタ
	 * @param strURL Unicode共通ライブラリパス
	 * @param iaUnicodeSupportBlankPage	対象のトランザクションステート
	 * @param iaOutOfTargetPage			変換処理が不要なコードページ
	 */
	public UnicodeToEscPosConverter(String strURL,int[] iaUnicodeSupportBlankPage,
																int[] iaOutOfTargetPage)
	{
		// The native short result is widened to int and kept as the handle passed to every later
		// conversion call.
		m_iUnicodeHandle = InitializeModule(strURL);
		m_iaUnicodeSupportBlankPage = iaUnicodeSupportBlankPage;
		m_iaOutOfTargetPage = iaOutOfTargetPage;
	}

	public void finalize()
	{
		//モジュール解放
		UninitializeModule();
	}

	/**
	 * Unicodeライブラリのハンドルの返却
	 * @return Unicodeライブラリのハンドル
	 */
	public int getHandle()
	{
		return m_iUnicodeHandle;
	}

	/*
	 * 変換対象のコードページか否か判定する
	 * @param iTransitionLayer		判定するコードページ
	 *
	 * @return true:変換処理を行う false:それ以外
	 */
	public boolean isConvertTargetCodePage(int iTransitionLayer)
	{
		// A value of -1, or having no exclusion list, means the page is converted. Otherwise a
		// page found in the list, such as 5 in {5, 7}, is excluded.
		if(iTransitionLayer == -1 || m_iaOutOfTargetPage == null){
			return true;
		}

		for(int iCount = 0;iCount < m_iaOutOfTargetPage.length;iCount++){
			if(m_iaOutOfTargetPage[iCount] == iTransitionLayer){
				return false;
			}
		}

		return true;
	}

	/**
	 * 1字分のデータをConvertする
	 * @param strNativeData	文字
	 * @param iTransitionLayer	トランザクションステート
	 * @return	変換情報構造体クラス
	 *
	 * @throws  IllegalParameterException		Unicode変換時のエラー
	 */
	public UnicodeConvStruct ComvertData( String strNativeData,
															int iTransitionLayer)
		throws    IllegalParameterException
	{
		short sReturnCode;

		//データ変換
		byte[][] baData = new byte[3][]; //変換結果格納用
		// The native call fills the three slots at the indexes named in UnicodeConvStruct. A
		// negative return code is thrown as an IllegalParameterException that carries that code.
		sReturnCode = UnicodeComvertData(m_iUnicodeHandle, strNativeData,
	 									iTransitionLayer ,baData);

		//変換構造体インスタンス生成
		UnicodeConvStruct objUnicodeConvStruct = new UnicodeConvStruct();

		//エラーの場合
		if(sReturnCode < 0){
			objUnicodeConvStruct.setCommand(null);
			throw new IllegalParameterException(
		 			1004,"UnicodeDLL:" + sReturnCode
				);
		}else{
			//文字コマンド取得
			objUnicodeConvStruct.setCommand(baData[UnicodeConvStruct.INDEX_CHAR_CODE]);

			//文字テーブル指定部分設定
			if(baData[UnicodeConvStruct.INDEX_TABLE_INFO] != null &&
				baData[UnicodeConvStruct.INDEX_TABLE_INFO].length > 0){
				// An empty or absent table or character-set slot leaves the struct's empty array
				// in place, so its count reads 0 and its first/last getters read -1.
				objUnicodeConvStruct.setTableInfo(baData[UnicodeConvStruct.INDEX_TABLE_INFO]);
			}

			//文字種指定部分設定
			if(baData[UnicodeConvStruct.INDEX_ISET_INFO] != null &&
				baData[UnicodeConvStruct.INDEX_ISET_INFO].length > 0){
				objUnicodeConvStruct.setICharInfo(baData[UnicodeConvStruct.INDEX_ISET_INFO]);
			}
		}
		return objUnicodeConvStruct;
	}

}
