package jp.co.calvanor.upos.T81.disp;

/**
 * TM-T81用のDMD210サービスクラス。<br>
 * DMD210用サービスクラスはDMD210カスタマーディスプレイとしての基本動作を実装。<br>
 * よってTM-T81独自の実装はない。<br>
 * 
 */
public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service {

}
