package jp.co.calvanor.upos.T82II.disp;

//------------------------------------------------------------------------------
//	クラス名	：DMD110Service
//
// 概  要		：TM-T82II DMD110用Serviceクラス
//------------------------------------------------------------------------------
public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service {

}
