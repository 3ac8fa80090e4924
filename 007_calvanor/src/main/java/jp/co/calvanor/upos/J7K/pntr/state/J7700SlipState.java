package jp.co.calvanor.upos.J7K.pntr.state;

/**
 * <p>スリップ状態クラス</p>
 */

public class J7700SlipState extends J7200SlipState {

}
