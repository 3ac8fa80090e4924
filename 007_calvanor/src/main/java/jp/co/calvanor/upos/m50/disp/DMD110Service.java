package jp.co.calvanor.upos.m50.disp;

/********************************************************************
 *                                                                  *
 *                  コントロールクラス(DMD110Service)                 *
 *                                                                  *
 ********************************************************************/
public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD110Service {
}
