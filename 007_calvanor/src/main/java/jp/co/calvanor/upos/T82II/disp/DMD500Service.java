package jp.co.calvanor.upos.T82II.disp;

//------------------------------------------------------------------------------
//	クラス名	：DMD500Service
//
// 概  要		：TM-T82II DMD500用Serviceクラス
//------------------------------------------------------------------------------
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service {

}
