package jp.co.calvanor.upos.m50.disp;

/********************************************************************
 *                                                                  *
 *                  コントロールクラス(DMD70Service)                  *
 *                                                                  *
 ********************************************************************/
public class DMD70Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD70Service {
}
