package jp.co.calvanor.upos.T88V.disp;

/**
 * <p/>
 * <p/>
 * TM-T88V customer display service class
 * <p/>
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service {
}
