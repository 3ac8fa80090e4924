package jp.co.calvanor.upos.T82.drw;

/**
 * <p>Title: StandardService</p>
 * <p>Description: Service class of Standard Interface </p>
 *
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService
{
}
