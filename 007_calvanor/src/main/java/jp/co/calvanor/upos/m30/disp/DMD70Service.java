package jp.co.calvanor.upos.m30.disp;

/*
 *  ラインディスプレイサービスクラス
 */
public class DMD70Service extends
	jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD70Service {

}
