package jp.co.calvanor.upos.ej;

/**
 * Control Parameter Class
 */
public interface UPOSElectronicJournalConst {
	
	/** Station constants */
	static final public int EJ_S_RECEIPT				= 1;
    /**
     * Station values are distinct powers of two (1, 2, 4), so each one has its own bit.
     */
    static final public int EJ_S_SLIP					= 2;
    static final public int EJ_S_JOURNAL				= 4;

    /** Extended error code constants */
	static final public int UPOS_EEJ_CORRUPTED_MEDIUM			= 205;
    /**
     * Extended error codes cover 201 to 208 with no gaps but are listed out of numeric order.
     */
    static final public int UPOS_EEJ_EXISTING					= 201;
    static final public int UPOS_EEJ_MEDIUM_FULL				= 202;
    static final public int UPOS_EEJ_MULTIPLE_MARKER			= 203;
    static final public int UPOS_EEJ_MULTIPLE_MARKERS			= 208;
    static final public int UPOS_EEJ_NOT_ENOUGH_SPACE			= 207;
    static final public int UPOS_EEJ_UNINITIALIZED_MEDIUM		= 204;
    static final public int UPOS_EEJ_UNKNOWN_DATA_FORMAT		= 206;

    /** Status update event constants */
    /** Medium Inserted Constant				*/
    static final public int EJ_SUE_MEDIUM_INSERTED			= 4;
    
    /** Near Full Constant						*/
    static final public int EJ_SUE_NEAR_FULL	= 1;
    /** Medium Full Constant					*/
    static final public int EJ_SUE_FULL			= 2;
    /** Medium Removal Constant					*/
    static final public int EJ_SUE_MEDIUM_REMOVED = 3;
    /** Medium Suspension Constant			*/
    static final public int EJ_SUE_MEDIUM_SUSPENDED = 5;

    /**
	 * Idle Constant
	 */  
    static final public int EJ_SUE_IDLE = 1001;
}
