package jp.co.calvanor.pos.comm.v4_0001;

/**
 * ポートインタフェースとアプリで使用される構造体クラス 本クラスを継承して、各ポート種別ごとのクラスを作成する。
 * 
 * 
 */
public abstract class CommonIOStruct {

    /** インタフェースとポートクラス間での構造体共有に対応する識別情報(データ構造規定) */
    protected int m_iRequestType = 0;

    /** 動作タイムアウト */
    protected int m_iTimeout = 0;

    /** コマンドID */
    protected int m_iCommandID = 0;

    /**
     * リクエストタイプの設定
     * 
     * @param iType
     *            リクエストタイプ
     */
    public void setRequestType(int iType) {
        // Stored without checks. All three fields start at 0 until set.
        m_iRequestType = iType;
    }

    /**
     * リクエストタイプの取得
     * 
     * @return リクエストタイプ
     */
    public int getRequestType() {
        return m_iRequestType;
    }

    /**
     * コントロールコマンド実行タイムアウトの設定
     * 
     * @param iTimeout
     *            タイムアウト値
     */
    public void setTimeout(int iTimeout) {
        // Unlike the port timeouts in CommonPortIO, a negative value is not rejected here.
        m_iTimeout = iTimeout;
    }

    /**
     * コントロールコマンド実行タイムアウトの取得
     * 
     * @return タイムアウト値
     */
    public int getTimeout() {
        return m_iTimeout;
    }

    /**
     * コントロールコマンドの設定
     * 
     * @param iCommand
     *            コントロールコマンド
     */
    public void setCommandID(int iCommand) {
        m_iCommandID = iCommand;
    }

    /**
     * コントロールコマンドの取得
     * 
     * @return コントロールコマンド
     */
    public int getCommandID() {
        return m_iCommandID;
    }
}
