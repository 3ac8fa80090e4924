package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

/**
 * <p>Title: PrinterResponseEvent</p>
 * <p>Description: すべての応答は変換処理後にこのイベントに
 * 代表されるリスナーを介してControlに渡される。
 * リスナーは応答データの種類により切り替わる</p>
 */
public class PrinterResponseEvent  {
    /** メンバ変数 **/
    private int m_iResponseType = 0;                                        // 応答タイプ
    private int m_iResponseObjectType = 0;                                  // 応答クラスタイプ
    private int m_iResponse = 0;                                            // 応答データint型
    private byte m_byResponse = 0;                                          // 応答データbyte型
    private byte[] m_abyResponse = new byte[0];                             // 応答データbyte配列型
    private String m_strResponse = "";                                      // 応答データString型
    private int m_iResetCounter = 0;                                        // リセットカウンター
    private int m_iInputError = 0;                                          // 入力エラーフラグ

    /**
     * コンストラクタ
     * @param iResponseType int 応答タイプ
     * @param iResponse int 応答データint型
     */
    public PrinterResponseEvent(int iResponseType, int iResponse) {

        // The object type says which payload field is set: 1 << 30 int, 1 << 24 byte, 1 << 25 byte
        // array, Integer.MIN_VALUE String. The other fields keep their defaults (0, empty array,
        // "").
        m_iResponseObjectType = 1 << 30;
        m_iResponseType = iResponseType;
        m_iResponse = iResponse;
    }

    /**
     * コンストラクタ
     * @param iResponseType int 応答タイプ
     * @param iResponse int 応答データint型
     * @param iResetCounter int リセットカウンター
     */
    public PrinterResponseEvent(int iResponseType, int iResponse, int iResetCounter) {

        m_iResponseObjectType = 1 << 30;
        m_iResponseType = iResponseType;
        m_iResponse = iResponse;
        // Only this constructor sets the reset counter. Every other event reports 0.
        m_iResetCounter = iResetCounter;
    }

    /**
     * コンストラクタ
     * @param iResponseType int 応答タイプ
     * @param byResponse byte 応答データbyte型
     */
    public PrinterResponseEvent(int iResponseType, byte byResponse) {

        m_iResponseObjectType = 1 << 24;
        m_iResponseType = iResponseType;
        m_byResponse = byResponse;
    }

    /**
     * コンストラクタ
     * @param iResponseType int 応答タイプ
     * @param abyResponse byte[] 応答データbyte配列型
     */
    public PrinterResponseEvent(int iResponseType, byte[] abyResponse) {

        m_iResponseObjectType = 1 << 25;
        m_iResponseType = iResponseType;
        // The array is stored as given, without a copy, so callers must not change it afterwards.
        m_abyResponse = abyResponse;
    }

    /**
     * コンストラクタ
     * @param iResponseType iResponseType int 応答タイプ
     * @param strResponse strResponse String 応答データString型
     */
    public PrinterResponseEvent(int iResponseType, String strResponse) {

        m_iResponseObjectType = Integer.MIN_VALUE;
        m_iResponseType = iResponseType;
        m_strResponse = strResponse;
    }

    /**
     * コンストラクタ
     * @param iResponseType iResponseType int 応答タイプ
     * @param abyResponse byte[] 応答データbyte配列型
     * @param iInputError int 入力エラーステータス
    */
    public PrinterResponseEvent(int iResponseType, byte[] abyResponse, int iInputError) {
        m_iResponseObjectType = 1 << 25;
        m_iResponseType = iResponseType;
        m_abyResponse = abyResponse;
        // The input error is 1 when a port error came before this response, and 0 otherwise.
        m_iInputError = iInputError;
    }

    /**
     * 応答タイプを取得します。
     * @return int 応答タイプ
     */
    public int getResponseType() {

        return m_iResponseType;
    }

    /**
     * 応答クラスタイプを取得します。
     * @return int 応答クラスタイプ
     */
    public int getResponseObjectType() {

        // Read this before calling a getter, because getters for payload kinds that were not set
        // return defaults.
        return m_iResponseObjectType;
    }

    /**
     * 応答データint型を取得します。
     * @return int 応答データ
     */
    public int getResponseInt() {

        return m_iResponse;
    }

    /**
     * 応答データbyte型を取得します。
     * @return byte 応答データ
     */
    public byte getResponseByte() {

        return m_byResponse;
    }

    /**
     * 応答データbyte配列型を取得します。
     * @return byte[] 応答データ
     */
    public byte[] getResponseByteArray() {

        return m_abyResponse;
    }

    /**
     * 応答データString型を取得します。
     * @return String 応答データ
     */
    public String getResponseString() {

        return m_strResponse;
    }

    /**
     * リセットカウンターを取得します。
     * @return int リセットカウンター
     */
    public int getResetCounter() {

        return m_iResetCounter;
    }


    /**
     * 入力エラーステータスを取得します。
     * @return int 入力エラーステータス
     */
    public int getInputError() {
        return m_iInputError;
    }

}
