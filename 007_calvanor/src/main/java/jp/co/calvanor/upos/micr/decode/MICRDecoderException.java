package jp.co.calvanor.upos.micr.decode;

/**
 * MICR文字列デコード例外
 */
public class MICRDecoderException extends Exception
{
	//********************************************************************************
	// メンバー変数の定義
	//********************************************************************************
	/**
	 * エラーコード
	 */
	protected int			m_iErrorCode			= 0;
	
	/**
	 * コンストラクタ
	 * @param iErrorCode エラーコード
	 */
    public MICRDecoderException(int iErrorCode)
    {
        // This form leaves the message empty; the cause is read through getErrorCode, such as
        // ERROR_DIGIT, ERROR_PARAM or ERROR_DATA.
        this( iErrorCode, "" );
    }

	/**
	 * コンストラクタ
	 * @param iErrorCode エラーコード
	 * @param strMessage メッセージ
	 */
    public MICRDecoderException(int iErrorCode, String strMessage )
    {
        super( strMessage );
        m_iErrorCode = iErrorCode;
    }

	/**
	 * エラーコードを取得する
	 * @return エラーコード
	 */
    public int getErrorCode()
    {
        return( m_iErrorCode );
    }
}
