package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;

//-----------------------------------------------------------------------------
/**
 * U220B Service
 */
//-----------------------------------------------------------------------------
public class U220BService extends U220Service implements UPOSPOSPrinterConst {

	//-----------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------
	
	//-----------------------------------------------------------------------
	/**
	 * Constructor
	 */
	//-----------------------------------------------------------------------
	public U220BService() {
		super();
		m_strDeviceServiceDescription = "TM-U220B Printer JavaPOS Service Driver, Copyright(c) Sample Vendor Co. 2003-2004";
		m_strPhysicalDeviceDescription = "Sample Vendor TM-U220B Printer";
	}

	//-----------------------------------------------------------------------
	/**
	 * Initializes property of receipt station  of the service.
	 */
	//-----------------------------------------------------------------------
	protected void initializeReceiptProperties() {

		// Superclass function call
		super.initializeReceiptProperties();

		//---------------------------------------------------------------
		// StnLineChars setting
		//---------------------------------------------------------------
		setRecCharInfo(m_iXmlRecPaperSize);
	}

	//-----------------------------------------------------------------------
	/**
	 * Sets initialization information.
	 * <p>
	 * Sets receipt station paper width to the printer definition command
	 */
	//-----------------------------------------------------------------------
	protected void setInitInformation() {

		Integer objSetting;

		//---------------------------------------------------------------
		// Paper width kind setting
		//---------------------------------------------------------------

		int m_iXmlRecPaperSize = this.m_iXmlRecPaperSize;

		// Widths are in millimetres. Zero or a negative value is not checked or scaled and is
		// stored as it is.
		if (0 < m_iXmlRecPaperSize) {

			// Only 58, 70 and 76 are kept. Any other positive width, such as 80, is stored as 76,
			// so it becomes 7600.
			switch (m_iXmlRecPaperSize) {
			case 70:
			case 76:
			case 58:
				break;
			default:
				// Unsupported sizes fall back to 76mm
				m_iXmlRecPaperSize = 76;
				break;
			}

			// Stored in hundredths, so 58 becomes 5800. updateProperties divides device setting 3
			// by 100 to get the width back.
			m_iXmlRecPaperSize *= 100;
		}

		objSetting = new Integer(m_iXmlRecPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objSetting);

		// The paper width is stored in device setting 3 before the parent step runs.
		super.setInitInformation();
	}

	//-----------------------------------------------------------------------
	/**
	 * Updates the common meta-data property.
	 * <p>
	 * Updates the common meta-data property from the printer definition command for printer.<br>
	 * Common meta-data property is receipt station paper width width <br>
	 * value.<br>
	 */
	//-----------------------------------------------------------------------
	protected void updateProperties() {
		// The parent runs first, so the line character values set below are applied last.
		super.updateProperties();

		// 7600 / 100 gives 76. A stored 0 or a negative value matches no case in setRecCharInfo
		// and takes its default 76mm values.
		int iPaperSize = ((Integer)m_objPrinterInit.getDeviceSetting(
			3)).intValue() / 100;

		//---------------------------------------------------------------
		// StnLineChars setting
		//---------------------------------------------------------------
		setRecCharInfo(iPaperSize);
	}

	//-----------------------------------------------------------------------
	/**
	 * Sets the information of the StnLines property.<br>
	 * @param iPaperSize Receipt paper width kind<br>
	 * Set the setting information value from StnLines property according to the <br>
	 * receipt station paper width kind.
	 */
	//-----------------------------------------------------------------------
	protected void setRecCharInfo(int iPaperSize) {

		PrinterCommonProperties	m_objProperties
								= (PrinterCommonProperties)super.m_objProperties;
		int						station				= 0;

		//----------------------------------------------------------------------
		// StnLineChars setting
		//----------------------------------------------------------------------
		if (m_bXmlKanjiTwoWaysPrint) {
			// With two-way Kanji printing, each width gets fewer characters and a narrower line.
			// For example, 58mm gives 23 characters and width 141, against 25 and 150 in the other
			// branch.
			switch (iPaperSize) {
			case 76:
				m_objProperties.setStnLineChars(30, station);
				m_objProperties.setStnLineCharsList("30,36", station);
				m_objProperties.setStnLineWidth(180, station);
				break;
			case 70:
				m_objProperties.setStnLineChars(28, station);
				m_objProperties.setStnLineCharsList("28,34", station);
				m_objProperties.setStnLineWidth(171, station);
				break;
			case 58:
				m_objProperties.setStnLineChars(23, station);
				m_objProperties.setStnLineCharsList("23,28", station);
				m_objProperties.setStnLineWidth(141, station);
				break;
			// Any width that is not listed uses the 76mm values.
			default:
				m_objProperties.setStnLineChars(30, station);
				m_objProperties.setStnLineCharsList("30,36", station);
				m_objProperties.setStnLineWidth(180, station);
				break;
			}
		} else {
			switch (iPaperSize) {
			case 76:
				m_objProperties.setStnLineChars(33, station);
				m_objProperties.setStnLineCharsList("33,40", station);
				m_objProperties.setStnLineWidth(200, station);
				break;
			case 70:
				m_objProperties.setStnLineChars(30, station);
				m_objProperties.setStnLineCharsList("30,36", station);
				m_objProperties.setStnLineWidth(180, station);
				break;
			case 58:
				m_objProperties.setStnLineChars(25, station);
				m_objProperties.setStnLineCharsList("25,30", station);
				m_objProperties.setStnLineWidth(150, station);
				break;
			// Any width that is not listed uses the 76mm values.
			default:
				m_objProperties.setStnLineChars(33, station);
				m_objProperties.setStnLineCharsList("33,40", station);
				m_objProperties.setStnLineWidth(200, station);
				break;
			}
		}
	}
}
