/*
 * Display service that inherits all of its behavior unchanged from the core DMD210Service.
 */
package jp.co.calvanor.upos.H6000V.disp;

public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service
{
}
