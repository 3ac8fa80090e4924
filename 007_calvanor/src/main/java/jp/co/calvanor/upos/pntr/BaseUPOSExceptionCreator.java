package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;

import jpos.JposException;

/**
 * ベースオブクラスのUPOS例外生成インタフェース
 */
public interface BaseUPOSExceptionCreator {

    /**
     * PrinterStateException を例外に変換
     * 
     * @param orgException   元の例外
     * @param bAfterQueue    キュー処理後かどうか
     */
    public JposException createJposException(PrinterStateException orgException, boolean bAfterQueue);

    /**
     * PrinterStateException をステーションに応じて例外に変換
     * 
     * @param orgException   元の例外
     * @param iStationIndex  ステーションのインデックス
     * @param bAfterQueue    キュー処理後かどうか
     */
    public JposException createJposException(PrinterStateException orgException, int iStationIndex, boolean bAfterQueue);

    /**
     * CommControlException を例外に変換
     * 
     * @param orgException   元の例外
     */
    public JposException createJposException(CommControlException orgException);

    /**
     * JPOSのエラーコードを指定して JposException を生成
     * 
     * @param iErrorCode     エラーコード
     * @param strMessage     メッセージ
     * @param orgException   元の例外
     * @return   JposException
     */
    public JposException createJposException(int iErrorCode, String strMessage, Exception orgException);

    /**
     * JPOSのエラーコードと拡張エラーコードを指定して JposException を生成
     * 
     * @param iErrorCode     エラーコード
     * @param iErrorCodeExtended   拡張エラーコード
     * @param strMessage     メッセージ
     * @param orgException   元の例外
     * @return   JposException
     */
    public JposException createJposException(int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException);

}
