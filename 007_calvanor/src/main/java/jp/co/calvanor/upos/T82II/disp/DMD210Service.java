package jp.co.calvanor.upos.T82II.disp;

//------------------------------------------------------------------------------
//	クラス名	：DMD210Service
//
// 概  要		：TM-T82II DMD210用Serviceクラス
//------------------------------------------------------------------------------
public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service {

}
