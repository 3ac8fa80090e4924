package jp.co.calvanor.upos.stat;

/**
 * Error messages of Statistics.
 */
public interface StatisticsErrorStringConst {
	/** Message to reply Update failed. */
	static final String ERROR_STR_UPDATE = "The specified value is not updatable.";

	/** Message to reply Reset failed. */
	static final String ERROR_STR_RESET = "The specified value is not resettable.";
}
