package jp.co.calvanor.upos.pntr.init;

/**
 * プリンタの初期化処理クラス （モデル:T88IIR）
 */
public class T88IIR_Initialization extends T88II_Initialization
{
}
