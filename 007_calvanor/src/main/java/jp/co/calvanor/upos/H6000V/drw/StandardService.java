package jp.co.calvanor.upos.H6000V.drw;

/**
 * TM-H6000VのCashDrawerのサービスです。
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService
{
}
