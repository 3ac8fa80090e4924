package jp.co.calvanor.upos.Mobile1.drw;

/**
 * キャッシュドロワ制御を行うクラス
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService
{
}
