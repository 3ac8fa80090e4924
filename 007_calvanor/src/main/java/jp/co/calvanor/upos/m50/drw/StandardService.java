package jp.co.calvanor.upos.m50.drw;

/********************************************************************
 *                                                                  *
 *             コントロールクラス(DrawerService)                      *
 *                                                                  *
 ********************************************************************/
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService {
}
