package jp.co.calvanor.upos.T82.disp;

/**
 * <p>Title: DMD500Service</p>
 * <p>Description: Service class of DMD-500 </p>
 *
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service
{
}
