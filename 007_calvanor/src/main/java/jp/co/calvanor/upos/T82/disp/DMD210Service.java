package jp.co.calvanor.upos.T82.disp;

/**
 * <p>Title: DMD210Service</p>
 * <p>Description: Service class of DMD-210 </p>
 *
 */
public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service
{
}
