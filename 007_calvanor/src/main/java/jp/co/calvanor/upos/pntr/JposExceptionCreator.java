package jp.co.calvanor.upos.pntr;

/**
 * <p>
 * エラーコード変換処理クラス。
 * </p>
 */
public class JposExceptionCreator extends CommonUPOSExceptionCreator {

}
