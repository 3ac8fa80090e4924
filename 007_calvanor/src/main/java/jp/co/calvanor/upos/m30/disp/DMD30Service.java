package jp.co.calvanor.upos.m30.disp;

/**
 *  ラインディスプレイサービスクラス
 */
public class DMD30Service extends
	jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD30Service {

}
