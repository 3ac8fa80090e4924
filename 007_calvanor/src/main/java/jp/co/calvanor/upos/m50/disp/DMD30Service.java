package jp.co.calvanor.upos.m50.disp;

/********************************************************************
 *                                                                  *
 *                  コントロールクラス(DMD30Service)                  *
 *                                                                  *
 ********************************************************************/
public class DMD30Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD30Service {
}
