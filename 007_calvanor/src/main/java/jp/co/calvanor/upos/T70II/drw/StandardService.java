package jp.co.calvanor.upos.T70II.drw;

/**
 * TM-T70II用の標準サービスクラス。<br>
 * 標準サービスクラスは、TM-T70II用の機能と各標準プリンタの基本動作を実装。<br>
 * よってTM-T70II独自の実装はない。<br>
 * 
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001m.drw.StandardService{

}
