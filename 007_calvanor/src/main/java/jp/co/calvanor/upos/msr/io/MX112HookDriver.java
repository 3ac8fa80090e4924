package jp.co.calvanor.upos.msr.io;

/**
 * Hook driver for the MX112 MSR.
 */
public class MX112HookDriver extends AbstractMSRHookDriver {
	
}
