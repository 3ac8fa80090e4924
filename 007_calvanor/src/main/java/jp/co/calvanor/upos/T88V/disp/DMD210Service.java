package jp.co.calvanor.upos.T88V.disp;

/**
 * <p/>
 * <p/>
 * Vacuum fluorescent / LCD / LED character display standard operation
 * <p/>
 */
public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service {
}
