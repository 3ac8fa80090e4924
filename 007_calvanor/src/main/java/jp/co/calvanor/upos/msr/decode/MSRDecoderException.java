package jp.co.calvanor.upos.msr.decode;

/**
 * MSRDecoder 用例外クラス。
 */
public class MSRDecoderException extends Exception{

    /** エラーコード */
    protected int m_iErrorCode = 0;

    /**
     * コンストラクタ
     * @param iErrorCode エラーコード
     */
    public MSRDecoderException(int iErrorCode){
        // This passes an empty message rather than null, so getMessage returns "" for this form.
        this(iErrorCode, "");
    }

    /**
     * コンストラクタ
     * @param iErrorCode エラーコード
     * @param strMessage 例外の詳細メッセージ
     */
    public MSRDecoderException(int iErrorCode, String strMessage){
        super(strMessage);
        // The code is kept apart from the message so callers can branch on it.
        m_iErrorCode = iErrorCode;
    }

    /**
     * エラーコードを取得する。
     */
    public int getErrorCode(){
        return m_iErrorCode;
    }

}
