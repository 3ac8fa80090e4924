package jp.co.calvanor.upos.T81.disp;

/**
 * TM-T81用のDMD110サービスクラス。<br>
 * DMD110用サービスクラスはDMD110カスタマーディスプレイとしての基本動作を実装。<br>
 * よってTM-T81独自の実装はない。<br>
 * 
 */
public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service {

}
