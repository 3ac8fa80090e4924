package jp.co.calvanor.upos.T82II.drw;

//------------------------------------------------------------------------------
//	クラス名	：StandardService
//
// 概  要		：キャッシュドロア Serviceクラス
//------------------------------------------------------------------------------
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService{

}
