/*
 * Wraps SaveMessageDetails so that callers get a two-key status map instead of a raw summary
 * string.
 */
package com.lorsatec.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Records a TextLocal reply: SaveMessageDetails stores the balance and the messagedetails row.
 * DBADDED is "TRUE" when that gave its summary, MESSAGE carries the summary.
 */
public class AddTextLocalResponseToDB {

	public Map<String, String> addTextLocalResponseToDB(String response, String mobileNumber, String provider,
			String cause) {
		Map<String, String> details = new HashMap<String, String>();
		// The argument order differs from this method's: cause comes before mobileNumber.
		String summary = SaveMessageDetails.saveMessageSendDetails(response, cause, mobileNumber);
		details.put("DBADDED", summary.isEmpty() ? "FALSE" : "TRUE");
		// provider appears only in the failure text.
		details.put("MESSAGE", summary.isEmpty() ? provider + " reply not stored" : summary);
		return details;
	}
}
