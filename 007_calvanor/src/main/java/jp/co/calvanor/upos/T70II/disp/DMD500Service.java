package jp.co.calvanor.upos.T70II.disp;

/**
 * TM-T70II用のDMD500サービスクラス。<br>
 * DMD500用サービスクラスはDMD500カスタマーディスプレイとしての基本動作を実装。<br>
 * よってTM-T70II独自の実装はない。<br>
 * 
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001m.disp.DMD500Service {

}
