package jp.co.calvanor.upos.T88V.disp;

/**
 * <p/>
 * <p/>
 * 7 segment display standard operation
 * <p/>
 */
public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service {
}
