package jp.co.calvanor.upos.T88V.drw;

/**
 * <p/>
 * <p/>
 * TM-T88V cash drawer common service class
 * <p/>
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {
}
