/*
 * Configures one scanner model: the constructor sets its description strings and start year, and
 * initializeDeviceConfig builds the symbology table from three parallel arrays. For each key it
 * reads a configured string from m_objEntry. An empty value falls back to the default entry at the
 * same index; any other value is passed through parseBytes. Non-empty prefixes are added, with
 * their type code, to the two lists of m_avSymbologyInfo. createDataStruct builds a fresh
 * statistics record each time it is called.
 */
package jp.co.calvanor.upos.scan;

import jp.co.calvanor.upos.stat.StatisticsDataStruct;

import jpos.JposException;

public class ZE84RMSMVService extends CommonScannerService {

	public ZE84RMSMVService() {

		m_strDeviceServiceDescription = 
			"Panasonic ZE-84RMSMV Scanner Service Driver, " +
			"Copyright(c) Example Systems Co. 1999-2007";

		
		m_strPhysicalDeviceDescription = "Panasonic ZE-84RMSMV Scanner";
		m_strPhysicalDeviceName = "ZE-84RMSMV";
		
		m_iDevelopmentStart = 2006;
	}

	/**
	 * Position i here matches m_astrDefaultKey[i] and m_aiType[i], so all three arrays must grow
	 * together.
	 */
	protected String[] m_astrKey =
		{
			"UPCA",
			"UPCE",
			"EAN8",
			"EAN13",
			"TF",
			"ITF",
			"Codabar",
			"CODE39",
			"CODE93",
			"CODE128",
			"UPCAS",
			"UPCES",
			"UPCD1",
			"UPCD2",
			"UPCD3",
			"UPCD4",
			"UPCD5",
			"EAN8S",
			"EAN13S",
			"EAN128",
			"OCRA",
			"OCRB",
			"CCA",
			"CCB",
			"CCC",
			"RSSE",
			"RSS14",
			"PDF417",
			"MAXICODE"
		};

	/**
	 * An empty default leaves that symbology out of the table unless the configuration supplies a
	 * value.
	 */
	protected String[] m_astrDefaultKey =
		{
			"A",
			"E",
			"FF",
			"F",
			"H",
			"I",
			"N",
			"M",
			"L",
			"K",
			"",
			"",
			"",
			"",
			"D3",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};

	// Scan data types, one per entry of m_astrKey
	protected int[] m_aiType =
		{
			101,
			102,
			103,
			104,
			105,
			106,
			107,
			108,
			109,
			110,
			111,
			112,
			113,
			114,
			115,
			116,
			117,
			118,
			119,
			120,
			121,
			122,
			151,
			152,
			153,
			132,
			131,
			201,
			202
		};

	protected void initializeDeviceConfig() throws JposException {
		String value = null;
		String buf = null;
		byte[] data = null;

		for (int i = 0; i < m_astrKey.length; i++) {
			try {
				// A null return makes value.length() throw, and the catch below skips that key.
				value = m_objEntry.getStringValue(m_astrKey[i]);

				if (value.length() == 0) {
					buf = m_astrDefaultKey[i];
				}
				else {
					data = parseBytes(value);

					// The parsed bytes become a String in the platform default charset.
					buf = new String(data);
				}

				// Only an empty default can reach here as an empty string, so such keys add
				// nothing.
				if (buf != null && !buf.equals("")) {
					m_avSymbologyInfo[0].add(buf);
					// Both lists grow in the same step, so index k of the prefix list pairs with
					// index k of the type list.
					m_avSymbologyInfo[1].add(new Integer(m_aiType[i]));
				}
			} catch (Exception e) {}
		}
	}

	protected void initializeDeviceProperties() throws JposException {
	}

	protected void createDataStruct(String strClassName,
								    String strAssemblyName,
									String strSerial,
									String strVersion,
									int    iPortType) {

		if (m_objStatisticsStruct != null) {
			m_objStatisticsStruct = null;
		}
		m_objStatisticsStruct = new StatisticsDataStruct();

		m_objStatisticsStruct.setClassName(strClassName);
		m_objStatisticsStruct.setAssemName(strAssemblyName);
		// For example, this yields "ZE-84RMSMV_Scanner".
		m_objStatisticsStruct.setPhysicalName(m_strPhysicalDeviceName + "_Scanner");
		m_objStatisticsStruct.setUPOSVersion(m_strUPOSVersion);
		m_objStatisticsStruct.setSerialNumber(strSerial);
		m_objStatisticsStruct.setFirmwareVersion(strVersion);
		m_objStatisticsStruct.setPortType(iPortType);
	}
}
