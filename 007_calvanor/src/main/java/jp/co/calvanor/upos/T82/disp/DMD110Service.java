package jp.co.calvanor.upos.T82.disp;

/**
 * <p>Title: DMD110Service</p>
 * <p>Description: Service class of DMD-110 </p>
 *
 */
public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service
{
}
