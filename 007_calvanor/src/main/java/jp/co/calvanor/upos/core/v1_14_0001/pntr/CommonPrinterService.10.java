package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * The per-station arrays have three slots and are indexed by the value returned from
 * getStationIndex.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
	protected BasePrinterSetting m_objPrinterSetting = null;
	protected BaseCommandSetter[] m_aobjCommandSetter = new BaseCommandSetter[] {
		null,
		null,
		null
	};
	
	protected DeviceCapabilityStruct m_objCapStruct = null;
	
	protected  BaseTransactionPrint[] m_aobjTransactionPrint = new BaseTransactionPrint[] {
		null,
		null,
		null
	};
	
	protected  BaseRotatePrint[] m_aobjRotatePrint = new BaseRotatePrint[] {
		null,
		null,
		null
	};
	
	protected  BasePageMode[] m_aobjPageMode = new BasePageMode[] {
		null,
		null,
		null
	};
	
	protected BaseSetBitmap[] m_aobjSetBitmap = new BaseSetBitmap[] {
		null,
		null,
		null
	};
	
	protected StatisticsPrintStruct m_objPrintStruct = null;
	
	protected int m_iSlipEmphasis = -1;
	
	protected boolean m_bCreateResponseCommand = false;
	
	protected boolean m_bAppendLF = false;
	
	protected String[] m_astrXmlNormalClass = new String[] {
		null,
		null,
		null
	};

	protected String[] m_astrXmlRotateClass = new String[] {
		null,
		null,
		null
	};
	
	protected boolean m_bIsSlipRotateFontType = false;		// Flag of the slip printing font 'font type'
	protected int m_iSlipRotateFontType = 0;
	
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	protected void executeNormalPrint(int iStationIndex, String strData, boolean bTransaction, boolean bFlow, boolean bImmediate) throws JposException {
		byte[] abyCommand = null;
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting is a clone, so the analyzer can change it while the start setting keeps
		// the state before this data; the output needs both.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		// Create ESC/POS commands
		abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);
		
		if (!bTransaction) {
			// Not buffer mode
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			
			try{
				sendOutputData(outputData, getAsyncMode(), bFlow, bImmediate);
				// The finally block clears the statistics even on failure, so a later print never
				// reports this data's counts.
				setPrintedData(m_objPrintStruct);
			} catch (JposException ex) {
				throw ex;
			} finally {
				// Reset statistics class
				m_objPrintStruct = null;
			}
		} else {
			// Buffer mode
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
			
			// This records whether buffered data left the line open, so that a line feed can be
			// added later.
			if (!strData.endsWith("\n")) {
				// Data does not end with a line feed
				m_bAppendLF = true;
			} else {
				// Data ends with a line feed
				m_bAppendLF = false;
			}
		}
		
		// Reflect the final settings in the internal printer setting.
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			// update only if different
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		// Setting the Standard font name.
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			// update only if different
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		
		// The Unicode state is always copied back, even when unchanged, unlike the typeface fields
		// above.
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());

	}

	protected void executeNormalPrint(int iStationIndex, String strData) throws JposException {
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		// Create ESC/POS commands
		byte[] abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);
		
		// Not buffer mode
		OutputDataStruct outputData = new OutputDataStruct();
		outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);

		try{
			// Send data
			sendOutputData(outputData, false, true, false);
			setPrintedData(m_objPrintStruct);
		} catch (JposException ex) {
			throw ex;
		} finally {
			// Reset statistics class
			m_objPrintStruct = null;
		}
		
		// Reflect the final settings in the internal printer setting.
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			// update only if different
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		// Setting the Standard font name.
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			// update only if different
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());

	}
	
	protected void executeSidewayPrint(int iStationIndex, String strData) throws JposException {
		
		if (iStationIndex == 1) {
			int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
			if (iPrintSide == 2) {
				throw new JposException(106, 1003, "Function is not supported.");
			}

			// The slip selection recorded when rotation began must still be in effect. Otherwise
			// rotated data would go to the wrong slip.
			if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
				throw new JposException(106, 1005, "The printer state is illegal.");
			}
		}

		int iFontIndex = m_objPrinterSetting.getFontIndex();
		
		// Temporarily switch the slip font to the one used for rotated printing
		if (iStationIndex == 1) {
			String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
			String[] astrLineChars = strLineChars.split(",");
			
			// The font is switched only when the line-chars list has exactly two comma-separated
			// entries. A rotate font type other than 0 or 1 keeps the current font index.
			if (astrLineChars.length == 2) {
				if (m_iSlipRotateFontType == 0) {
					m_objPrinterSetting.setFontIndex(0);
				} else if (m_iSlipRotateFontType == 1) {
					
					m_objPrinterSetting.setFontIndex(1);
				}
				
				setSlpCharcterFontInfo();
			}
			
		}
		
		
		
		// This snapshot is taken while the rotated-print font is active. The original font index
		// is put back right after, so only the rotated data uses that font.
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		
		if (iStationIndex == 1) {
			// Restore the original font
			m_objPrinterSetting.setFontIndex(iFontIndex);
			setSlpCharcterFontInfo();
		}
		
		// Sets a flag for rotation printing of the custom font
		if ((iStationIndex == 1) && m_bIsSlipRotateFontType) {
			// The rotate-font values reach the rotation object only when the flag is set.
			// Otherwise it keeps whatever it had.
			m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
			m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
		}
		
		// Append print data
		try{
			// This only buffers the data. Output happens in executeRotatePrint when the direction
			// changes. A rotation object must already exist for this station.
			m_aobjRotatePrint[iStationIndex].appendPrintData(strData, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}
	
	protected void executePageModePrint(int iStationIndex, String strData) throws JposException {
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		
		// Append print data
		try{
			// A page-mode object must already exist for this station.
			m_aobjPageMode[iStationIndex].appendPrintData(strData, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}
	
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException {
		byte[] abyCommand = new byte[0];
		
		try{
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// Without centering or right alignment, use the class name without the "_thermal" suffix
			if (strData.indexOf("\u001b|cA") == -1 &&
				strData.indexOf("\u001b|rA") == -1 &&
				strXmlNormalClass.indexOf("_thermal") != -1) {
				
				// Without a centering or right-align sequence the thermal analyzer is not used:
				// the name is cut at the first "_thermal" and everything after it is dropped, so
				// "a.B_thermal" becomes "a.B".
				strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
			}
			// This needs a public no-argument constructor. Any reflective failure is reported as
			// code -1 by the catch below.
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

			// Append flag
			if (objESCSequence.getESCCommandIncluded()) {
				// ESC command included
				m_bCreateResponseCommand = true;
			}

			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			
			// The analyzer must return a statistics object. The count is fixed at 1 however many
			// lines the data holds.
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			// normal printing, line printed count 1
			m_objPrintStruct.setLinePrintedCount(1);
			
		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			// This catch-all also covers runtime exceptions, whose message may be null.
			throw new JposException(-1, ex.getMessage(), ex);
		}
	
		return abyCommand;
	}
	
	/*****************************************************************************/
	/*                                                                           */
	/*         [Rotation Printing]                                               */
	/*                                                                           */
	/*****************************************************************************/
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException  {
		checkOpenClaimEnable();
		
		int iStationIndex;
		
		//Checking Device Station and Set Station Index 
		iStationIndex = getStationIndex(iStation);

		// The raw station value 1 is rejected, not station index 1.
		if (iStation == 1) {
			// rotation printing is not available on this station
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
		
		// The flag bits sit above the direction. For 0x2000|258 (0x2102), bitmap is true and the
		// direction is 258.
		boolean bRotateBitmap = ((iRotation & 0x2000) != 0);
		boolean bRotateBarcode = ((iRotation & 0x1000) != 0);
		
		// This check runs before the direction-1 test below. A direction-1 request with the bitmap
		// flag whose list lacks 1 fails with 1003, not 1004.
		int iDirection = checkRotatePrint(iStationIndex, iRotation, true, bRotateBitmap, bRotateBarcode);
		
		if ((iDirection == 1) && (bRotateBitmap || bRotateBarcode)) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}
		
		// PageMode
		if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException(106, 1005, "Under pagemode printing.");
		}
		
		// No Change
		if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].getMode() == iRotation)) {
			return;
		}
		
		// With no rotation object the station counts as direction 1.
		int iCurrentDirection = 1;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// Masking off 0x3000 leaves only the direction, so 0x2102 gives 258.
			iCurrentDirection = m_aobjRotatePrint[iStationIndex].getMode() & ~0x3000;
		}
		
		// Direction change?
		if (iCurrentDirection != iDirection) {
			executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
		}
		
		// Update rotation mode
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}	
	}
	
	protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
		int iDirection = iRotateMode & ~0x3000;
		
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				if (iStationIndex == 1) {
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if (iPrintSide == 2) {
						throw new JposException(106, 1003, "Function is not supported.");
					}
				}
				
				// Nothing is output when no rotated data was buffered, but the object is still
				// flushed and dropped.
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					// Create print data
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
					// The rotated block starts buffered and ends unbuffered, so the whole block is
					// printed together.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);
					
					// command for state difference
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
					if (lDifference != 0) {
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
					}
					
					// Get the statistics of text printing
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
					
					// While a transaction object exists, rotated output joins the transaction
					// buffer instead of being sent.
					if (m_aobjTransactionPrint[iStationIndex] != null) {
						// Add print data
						addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
					} else {
						// Send data
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);

						// Create response command flag
						if (m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()) {
							m_bCreateResponseCommand = true;
						}

						try{
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex) {
							// Restore the rotation data
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						} finally {
							// Reset statistics class
							m_objPrintStruct = null;
						}
					}

				}
			}

			// Flush rotation print data
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			
			// The old rotation object is always dropped. A null slot is how direction 1 is
			// represented.
			m_aobjRotatePrint[iStationIndex] = null;
		}
		
		// A new rotation object is created only for rotated directions 257, 258 and 259.
		if (iDirection != 1) {
			try {
				// If loading fails, the slot stays null and the rotation mode setting below is not
				// updated.
				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			
			try {
				if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
					// Set device information file name
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
				if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}

			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			
			// Set print settings
			m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			
			if (iStationIndex == 1) {
				// Slip emphasis is passed only for station index 1.
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// Set rotation mode
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		
		// Set the current rotation direction
		m_objPrinterSetting.setRotationMode(iDirection);
	}
	
	protected int checkRotatePrint(int iStationIndex, int iRotateMode, boolean bText, boolean bBitmap, boolean bBarcode) throws JposException {
		int iDirection = iRotateMode & ~0x3000;
		
		// Parameter check
		if (((iDirection != 1) &&
			 (iDirection != 257) &&
			 (iDirection != 258) &&
			 (iDirection != 259))) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}
		
		// Text
		if (bText && 							// Text Printing
			((iDirection == 258 && !getCapLeft90(iStationIndex)) ||	// Left 90?
			 (iDirection == 257 && !getCapRight90(iStationIndex)) ||	// Right 90?
			 (iDirection == 259 && !getCapRotate180(iStationIndex)))) {	// 180?
			
			throw new JposException(106, 1003, "Rotation printing is not supported.");
		}
		
		// Bitmap
		if (bBitmap) {
			// Bitmap of rotated printing being used?
			int[] aiBitmapList = getBitmapRotationList(iStationIndex);
			checkRotateList(iDirection, aiBitmapList);
		}

		// Barcode
		if (bBarcode) {
			// Barcode of rotated printing being used?
			int[] aiBarcodeList = getBarCodeRotationList(iStationIndex);
			checkRotateList(iDirection, aiBarcodeList);
		}
		
		return iDirection;
	}
	
	protected void checkRotateList(int iDirection, int[] aiRotationList) throws JposException {
		// A null or empty list means the device supports no rotation of this kind.
		if ((aiRotationList == null) || (aiRotationList.length == 0)) {
			throw new JposException(106, 1003, "Rotation printing is not supported.");
		}
		
		boolean bSupport = false;
		for (int iCount = 0; iCount < aiRotationList.length; iCount++) {
			if (aiRotationList[iCount] == iDirection) {
				bSupport = true;
				break;
			}
		}
		
		if (!bSupport) {
			throw new JposException(106, 1003, "Rotation printing is not supported.");
		}
	}
	
	/*****************************************************************************/
	/*                                                                           */
	/*         [TransactionPrint]                                                */
	/*                                                                           */
	/*****************************************************************************/
	public synchronized void transactionPrint(int iStation, int iControl) throws JposException  {
		checkOpenClaimEnable();
		
		int iStationIndex;
		iStationIndex = getStationIndex(iStation);
		
		// check param
		if (iControl != 11 && iControl != 12) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}
		
		// No Change
		if ((m_aobjTransactionPrint[iStationIndex] != null) && (m_aobjTransactionPrint[iStationIndex].getMode() == iControl)) {
			return;
		}
		
		// Control 12 with no transaction object is a no-op, since there is nothing to end.
		if (m_aobjTransactionPrint[iStationIndex] == null && iControl == 12) {
			return;
		}
		
		executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
	}

}
