package jp.co.calvanor.upos.micr.decode;

/**
 * MICRデコード用定数
 */
public interface MICRDecoderConst
{
	//*********************************************************************************************
	// 設定値・チェックデジット
	//*********************************************************************************************
	/**
	 * 設定値:設定なし
	 */
	public static final int SETTING_NONE = 0x00;
	/**
	 * 設定値:スペース文字(0x20)を削除する
	 */
	public static final int SETTING_DELETE_SPACE = 0x01;
	/**
	 * 設定値:バー文字(-)を除去する
	 */
	public static final int SETTING_DELETE_BAR = 0x02;
	/**
	 * チェックデジット:使用しない
	 */
	public static final int DIGIT_CHECK_DISABLE = 0x00;
	/**
	 * チェックデジット:使用する
	 */
	public static final int DIGIT_CHECK_ENABLE = 0x01;

	//*********************************************************************************************
	// 例外情報
	//*********************************************************************************************
	/**
	 * 例外コード:チェックデジット不正
	 */
	public static final int ERROR_DIGIT = 1;
	/**
	 * 例外コード:パラメータ不正
	 */
	public static final int ERROR_PARAM = 2;
	/**
	 * 例外コード:データ不正
	 */
	public static final int ERROR_DATA = 3;
}
