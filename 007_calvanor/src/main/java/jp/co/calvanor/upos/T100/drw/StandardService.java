package jp.co.calvanor.upos.T100.drw;

/**
 * コア版StandardServiceの処理をそのまま継承するサービスクラス。<br>
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService{

}
