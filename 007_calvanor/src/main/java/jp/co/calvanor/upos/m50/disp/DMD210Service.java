package jp.co.calvanor.upos.m50.disp;

/********************************************************************
 *                                                                  *
 *                  コントロールクラス(DMD210Service)                 *
 *                                                                  *
 ********************************************************************/
public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD210Service {
}
