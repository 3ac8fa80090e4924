package jp.co.calvanor.upos.T100.disp;

/**
 * コア版DMD500Serviceの処理をそのまま継承するサービスクラス。<br>
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service{

}
