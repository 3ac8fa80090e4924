package jp.co.calvanor.upos.T81.drw;

/**
 * TM-T81用の標準サービスクラス。<br>
 * 標準サービスクラスは、TM-T81用の機能と標準プリンタの基本動作を実装。<br>
 * よってTM-T81独自の実装はない。<br>
 * 
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {

}
