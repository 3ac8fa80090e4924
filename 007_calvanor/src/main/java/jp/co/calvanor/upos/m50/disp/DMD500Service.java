package jp.co.calvanor.upos.m50.disp;

/********************************************************************
 *                                                                  *
 *                  コントロールクラス(DMD500Service)                 *
 *                                                                  *
 ********************************************************************/
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD500Service {
}
