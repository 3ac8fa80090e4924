package jp.co.calvanor.upos.msr.io;

/**
 * Hook driver for the MX123 MSR.
 */
public class MX123HookDriver extends AbstractMSRHookDriver {
	
}
