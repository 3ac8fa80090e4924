package jp.co.calvanor.upos.keylock;

/**
 *  The constants of the UPOS potocol which the Keylock device corresponds to.
 */
public interface UPOSKeylockConst {
	/** Any key position */
	public static final int LOCK_KP_ANY = 0;
	/** Lock*/
	public static final int LOCK_KP_LOCK = 1;
	/*  Norm*/
	public static final int LOCK_KP_NORM = 2;
	/*  Super*/
	public static final int LOCK_KP_SUPR = 3;
}
