/*
 * Builds and checks the text headers of three journal file kinds: extracted query files, marker
 * control files and stored data files. Each header is a fixed identification line, then a Type=
 * line naming the kind, then key lines in which the value follows the key name with no separator,
 * such as FileName followed directly by the name. Each assemble method returns those lines in a
 * fixed order. Each parse method checks the first two lines, then fills a struct by matching every
 * later line on its key prefix. All methods are static, and the single instance holds no state.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;

public class HeaderParser {
	/**
	 * Key prefixes: no key is a prefix of another, so the startsWith chains below cannot match the
	 * wrong key.
	 */
	protected static final String FILE_NAME = "FileName";
	protected static final String RELATION_FILE = "RelationFile";
	protected static final String DEVICE_NAME =  "DeviceName";
	protected static final String PORT_NAME = "PortName";
	protected static final String LOG_NUMBER = "LogNumber";
	protected static final String LAST_TRANSACTION = "LastTransaction";

	protected static final String EPSON_ADK =  "EPSON JavaPOS ADK ElectronicJournal";
	/**
	 * Type lines are matched with indexOf, so any second line that contains Type=ExtractedFile
	 * somewhere passes the query check.
	 */
	protected static final String TYPE = "Type=";
	protected static final String MARKER_FILE_TYPE =  "MarkerControlFile";
	protected static final String BINARY_FILE_TYPE =  "StoredDataFile";
	protected static final String QUERY_FILE_TYPE =  "ExtractedFile";

	private static HeaderParser m_Object;

	private HeaderParser() {
	}

	/**
	 * Lazily creates the one instance on the first call.
	 */
	public static HeaderParser getInstance() {
		if (m_Object == null) {
			m_Object = new HeaderParser();
		}
		return m_Object;
	}

	public static String[] assembleQueryHeader(
			QueryHeaderStruct headerStruct) {
		// QueryFile.open reads back exactly five lines, matching the five written here.
		String[] retString = new String[5];
		retString[0] = EPSON_ADK;
		retString[1] = TYPE + QUERY_FILE_TYPE;
		retString[2] = FILE_NAME + headerStruct.getFileName();
		retString[3] = DEVICE_NAME + headerStruct.getDeviceName();
		retString[4] = PORT_NAME + headerStruct.getPortName();
		return retString;
	}

	public static QueryHeaderStruct parseQueryHeader(
			String[] rawHeader) throws EJException {
			QueryHeaderStruct headerStruct = new QueryHeaderStruct();
		int i;
		
		// Only the first two lines are checked by position; lines from index 2 on may come in any
		// order, and a missing key leaves that struct field unset.
		if (!(rawHeader[0].equals(EPSON_ADK)) ||
				rawHeader[1].indexOf(TYPE + QUERY_FILE_TYPE) < 0) {
			throw new EJException(3,
					"Error verifying query file header");
		}
		for (i = 2; i < rawHeader.length; i ++) {
			String Line = rawHeader[i];
			if (Line.startsWith(FILE_NAME)) {
				headerStruct.setFileName(Line.substring(FILE_NAME.length()));
			} else if (Line.startsWith(DEVICE_NAME)) {
				headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
			} else if (Line.startsWith(PORT_NAME)) {
				headerStruct.setPortName(Line.substring(PORT_NAME.length()));
			} else {
				// Any later line without a known key fails the whole header with code 3.
				throw new EJException(3,
						"Error verifying query file header");
			}
		}
		return headerStruct;
	}
	
	public static String[] assembleMarkerHeader(
			MarkerHeaderStruct headerStruct) {
		// Marker headers use the same five-line layout as query headers and differ only in the
		// type line.
		String[] retString = new String[5];
		retString[0] = EPSON_ADK;
		retString[1] = TYPE + MARKER_FILE_TYPE;
		retString[2] = FILE_NAME + headerStruct.getFileName();
		retString[3] = DEVICE_NAME + headerStruct.getDeviceName();
		retString[4] = PORT_NAME + headerStruct.getPortName();
		return retString;
	}

	public static MarkerHeaderStruct parseMarkerHeader(String[] rawHeader) throws EJException {
		MarkerHeaderStruct headerStruct = new MarkerHeaderStruct();
		int i;
		
		if (!(rawHeader[0].equals(EPSON_ADK)) ||
				rawHeader[1].indexOf(TYPE + MARKER_FILE_TYPE) < 0) {
			throw new EJException(3,
					"Error verifying marker file header");
		}
		for (i = 2; i < rawHeader.length; i ++) {
			String Line = rawHeader[i];
			if (Line.startsWith(FILE_NAME)) {
				headerStruct.setFileName(Line.substring(FILE_NAME.length()));
			} else if (Line.startsWith(DEVICE_NAME)) {
				headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
			} else if (Line.startsWith(PORT_NAME)) {
				headerStruct.setPortName(Line.substring(PORT_NAME.length()));
			} else {
				throw new EJException(3,
						"Error verifying marker file header");
			}
		}
		return headerStruct;
	}

	public static String[] assembleBinaryHeader(
			BinaryHeaderStruct headerStruct) {
		// Stored data headers add the related file name, log number and last transaction, which
		// gives eight lines.
		String[] retString = new String[8];
		retString[0] = EPSON_ADK;
		retString[1] = TYPE + BINARY_FILE_TYPE;
		retString[2] = FILE_NAME + headerStruct.getFileName();
		retString[3] = RELATION_FILE + headerStruct.getRelationFile();
		retString[4] = DEVICE_NAME + headerStruct.getDeviceName();
		retString[5] = PORT_NAME + headerStruct.getPortName();
		retString[6] = LOG_NUMBER + headerStruct.getLogNumber();
		retString[7] = LAST_TRANSACTION + headerStruct.getLastTransaction();
		return retString;
	}
	
	public static BinaryHeaderStruct parseBinaryHeader(String[] rawHeader) throws EJException {
		BinaryHeaderStruct headerStruct = new BinaryHeaderStruct();
		int i;
		String Line;
		if (!(rawHeader[0].equals(EPSON_ADK)) ||
				rawHeader[1].indexOf(TYPE + BINARY_FILE_TYPE) < 0) {
			throw new EJException(3,
					"Error verifying log image file header");
		}
		// The try also covers number parsing: a non-numeric value such as LogNumberabc raises an
		// exception that becomes code 3, like any other mismatch.
		try {
			for (i = 2; i < rawHeader.length; i ++) {
				Line = rawHeader[i];
				if (Line.startsWith(FILE_NAME)) {
					headerStruct.setFileName(Line.substring(FILE_NAME.length()));
				} else if (Line.startsWith(RELATION_FILE)) {
					headerStruct.setRelationFile(Line.substring(RELATION_FILE.length()));
				} else if (Line.startsWith(DEVICE_NAME)) {
					headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
				} else if (Line.startsWith(PORT_NAME)) {
					headerStruct.setPortName(Line.substring(PORT_NAME.length()));
				} else if (Line.startsWith(LOG_NUMBER)) {
					// The log number is parsed as an int and the last transaction as a long, so
					// values past those ranges also fail with code 3.
					headerStruct.setLogNumber(Integer.parseInt(Line.substring(LOG_NUMBER.length())));
				} else if (Line.startsWith(LAST_TRANSACTION)) {
					headerStruct.setLastTransaction(Long.parseLong(
							Line.substring(LAST_TRANSACTION.length())));
				} else {
					throw new EJException(3,
							"Error verifying log image file header");
				}
			}
		} catch (Exception ex) {
			throw new EJException(3,
					"Error verifying log image file header");
		}
		return headerStruct;
	}
}
