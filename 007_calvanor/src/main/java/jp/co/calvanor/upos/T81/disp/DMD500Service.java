package jp.co.calvanor.upos.T81.disp;

/**
 * TM-T81用のDMD500サービスクラス。<br>
 * DMD500用サービスクラスはDMD500カスタマーディスプレイとしての基本動作を実装。<br>
 * よってTM-T81独自の実装はない。<br>
 * 
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service {

}
