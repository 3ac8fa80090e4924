package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

/**
 * JPOSクラスのUPOS例外生成クラス
 */
public class JposExceptionCreator extends CommonUPOSExceptionCreator {

}
