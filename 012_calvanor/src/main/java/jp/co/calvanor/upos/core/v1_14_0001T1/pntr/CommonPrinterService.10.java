package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements
									BaseAccessToService, PrinterResponseListener,
                                        PrinterInitializeListener, StateListener,
                                        POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

	protected BaseXMLDeviceInfo       m_objXMLDeviceInfo   = null;

	protected BasePrinterSetting      m_objPrinterSetting  = null;

	protected BasePrinterState        m_objConfirmState = null;

	protected BaseCommandSetter[]   m_aobjCommandSetter = new BaseCommandSetter[] { null, null, null };

	protected DeviceCapabilityStruct  m_objCapStruct       = null;

	protected BaseTransactionPrint[]  m_aobjTransactionPrint = { null, null, null };

	protected BaseRotatePrint[]       m_aobjRotatePrint = { null, null, null };

	protected BasePageMode[]          m_aobjPageMode = { null, null, null };

	protected AsyncThread             m_objAsyncThread = null;

	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	protected NVImageControl            m_objNVControl             = null;

	protected ImageCommandControl     m_objImageCommandControl   = new ImageCommandControl();

	protected BaseSetBitmap[]        m_aobjSetBitmap            = { null, null, null };

//statistics
	protected StatisticsPrintStruct   m_objPrintStruct           = null;

//PrinterServiceのプロパティ
	protected int                     m_iBinaryConversion        = 0;    // BinaryConversionプロパティ

	protected boolean                 m_bAppendLF                = false;

	protected long m_lXmlTransmitTimeout = 30000L;

	protected boolean m_bOfflineCommandExecute                   = false;

	protected boolean m_bEJSupported = false;

	protected boolean m_IsWriteToEJ = false;



	protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex,
										   String strFileName, int iWidth, int iAlignment,
										   ImageCommandStruct objImageCommandStruct)
			throws JposException {

		int     iCurrentDownloadNo                   = 0;
		// Only one image fits the download slot: when it holds a different bitmap number, this
		// call returns false without touching it. A value of -1 means the slot is free.
		if ((m_objImageCommandControl.getDownloadBitmapNo() != -1) && (iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo())) {
			return false;
		}
		iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();

		// The slot is cleared before the work starts. Only the size check and send failures below
		// put the old number back. The earlier returns and throws leave it at -1.
		m_objImageCommandControl.setDownloadBitmapNo(-1);

		byte[]                abySettingCommand = null;
		ByteArray             objArray          = new ByteArray();
		ImageDataStruct       objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

		try {
			byte[]  abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
			abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);

			if ((abySettingCommand == null) || (abySettingCommand.length == 0)) {
				return false;
			}
			objArray.append(abySelectCommand);
			objArray.append(abySettingCommand);
			abySettingCommand = objArray.getBytes();
		}

		catch(PrinterImageException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch(IllegalParameterException ex) {
			throw new JposException(ex.getErrorCode(), ex.getMessage());
		}

		try {

			if (m_bOfflineCommandExecute == false) {
				m_objConfirmState.confirmCondition(iStationIndex);
			}
			else {
				m_objConfirmState.confirmCondition(-1);
			}

		} catch (IllegalParameterException ex) {
		     throw new JposException(-1, 0, ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			 throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		if (checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(),
								  objImageCommandStruct.getImageHeight(),
								  objImageDataStruct.getColor().length,
								  m_objImageCommandControl.getDownloadMemorySize()) == false) {
			if (iCurrentDownloadNo != -1) {
				m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
			}
			return false;
		}

		try {
			// The send is bracketed by waitImmediateRequest(true) and waitImmediateRequest(false).
			// The catch releases the bracket before rethrowing, so a failed send does not leave it
			// held.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			sendOutputCommand(abySettingCommand, true, true);
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		} catch (JposException ex) {
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
			if (iCurrentDownloadNo != -1) {
				m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
			}
			throw ex;
		}
		try {
			m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
		}
		catch(PrinterImageException  ex) {
		}
		catch(IllegalParameterException  ex) {
		}

		m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);
		// The slot number is updated and the event queued only after the command has been sent.
		// Errors from storing the bitmap locally do not stop this.
		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 2, new Integer(0));
		queueEvent(5, objEvent);

		return true;
	}

	protected boolean checkVRAMDownloadSize(
								int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException {

		// Each side is rounded up to whole bytes before the two are multiplied. For example, 300 x
		// 100 dots gives 38 x 13 = 494, so a download size of 494 passes and 493 fails.
		int iWidthBytes  = (iWidth + 7) / 8;
		int iHeightBytes = (iHeight + 7) / 8;
		int iCommandSize = iWidthBytes * iHeightBytes;

		if(iCommandSize > iDownloadSize) {
			return false;
		}

		return true;
	}

	protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex,
			String strFileName, int iWidth, int iAlignment,
			 ImageCommandStruct objImageCommandStruct)
			throws JposException {

		// A non-null sideways structure makes both the normal and the sideways form of the image
		// be checked and stored.
		ImageCommandStruct objSidewayCommandStruct = getImageCommandStruct(iStationIndex, 258, 0);
		ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

		try {
			if (objSidewayCommandStruct == null) {
				m_aobjSetBitmap[iStationIndex].checkImage(
										iBitmapNumber, strFileName, iWidth, iAlignment,
										objImageDataStruct, objImageCommandStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
			}
			else {
				m_aobjSetBitmap[iStationIndex].checkImage(
										iBitmapNumber, strFileName, iWidth, iAlignment,
										objImageDataStruct, objImageCommandStruct, objSidewayCommandStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct,objSidewayCommandStruct);
			}
		}
		catch(PrinterImageException  ex) {
		   	throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);

		}
		catch(IllegalParameterException  ex) {
	       	throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		// The event detail is 1 for a memory image and 2 for a download-slot image, so listeners
		// can tell the two apart.
		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 1, new Integer(0));
		queueEvent(5, objEvent);

		return true;
	}

	protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap)
										throws JposException {

		int     iCommandType = 0;

		try {
			// The non-volatile image is deleted only when a key code is registered (not -1). Its
			// statistics count is bumped only after the delete command has been sent.
			if((bSetBitmap == true) && (m_objNVControl != null) &&
				(m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber) != -1)) {
				int iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);
				m_objNVControl.deleteKeyCode(iKeyCode);
				byte[]  abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);
				sendOutputCommand(abyDeleteCommand, true, true);
				countData(2007, 1);
			}

			// The command type is read before the entry is deleted. Type 257 marks the download
			// slot as free again, so setVRAMDownloadImage will accept any bitmap number next.
			iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);
			m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);

			if(iCommandType == 257) {
				m_objImageCommandControl.setStationIndex(iStationIndex);
				m_objImageCommandControl.setDownloadBitmapNo(-1);
			}
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printNormal(int, java.lang.String)
	 */
	public synchronized void printNormal(int station,String data)
							throws JposException {

		// The flag is set before the try block, so the finally block clears it even when
		// checkOpenClaimEnable throws.
		if (m_bEJSupported == true && station == 2 ) {
			m_IsWriteToEJ = true;
		}

		try {

			// checkOpenClaimEnableの発行は最初に実行すること
			checkOpenClaimEnable();

			int       iStationIndex = getStationIndex(station);

			if (data == null) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}

			String    strNewData = data;

			// With character set 254 or 255 the text is read as binary under BinaryConversion. A
			// conversion error is reported as an illegal second parameter.
			if ((getCharacterSet() == 254)||(getCharacterSet() == 255)) {
				byte[]    abyData = null;
	            try {
	                abyData = convertStringToBytes(data, m_iBinaryConversion);
	            } catch (JposException ex) {
	                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
	            }

	            char[]    achData = new char[abyData.length];
	            for (int i=0;i<achData.length;i++) {
	            	// Masking with 0xff keeps bytes from sign-extending. Byte -23 (0xE9) becomes
	            	// char 0x00E9 instead of 0xFFE9, so every char stays in 0-255.
	            	achData[i] = (char)(((int)abyData[i]) & 0xff);
	            }
	            strNewData = new String(achData);
			}

			// 改行コードの置換
			strNewData = replaceCRLF(strNewData);

			// 不正文字の置換
			strNewData = replaceCharacter(strNewData);

			strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

			boolean   bRotatePrintMode = false;
			boolean   bTransaction     = false;
			boolean   bPageMode = false;

//ROTATE
			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}

//PAGE MODE
			if (bRotatePrintMode == false) {
				if (m_aobjPageMode[iStationIndex] != null) {
					if (m_aobjPageMode[iStationIndex].isPageMode()) {
						bPageMode = true;
					}
				}
//TRANSACTION
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
			}

			// Rotate-90 mode takes precedence, and neither page mode nor transaction is checked
			// while it is on. Page mode takes precedence over a pending transaction.
			if (bPageMode) {
				executePageModePrint(iStationIndex, strNewData);
			}
			else if(bRotatePrintMode == false) {
				executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
			}
//ROTATING
			else {
				executeSidewayPrint(iStationIndex, strNewData);
			}

		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printImmediate(int, java.lang.String)
	 */
	public synchronized void printImmediate(int station,String data)
							throws JposException {
		if (m_bEJSupported == true && station == 2 ) {
			m_IsWriteToEJ = true;
		}
		try {
			// checkOpenClaimEnableの発行は最初に実行すること
			checkOpenClaimEnable();

			int       iStationIndex = getStationIndex(station);

			if (data == null) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			
			String    strNewData = data;
			
			if ((getCharacterSet() == 254)||(getCharacterSet() == 255)) {
				byte[]    abyData = null;
	            try {
	                abyData = convertStringToBytes(data, m_iBinaryConversion);
	            } catch (JposException ex) {
	                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
	            }
	
	            char[]    achData = new char[abyData.length];
	            for (int i=0;i<achData.length;i++) {
	            	achData[i] = (char)(((int)abyData[i]) & 0xff);
	            }
	            strNewData = new String(achData);
			}
			// 改行コードの置換
			strNewData = replaceCRLF(strNewData);
			
			// 不正文字の置換
			strNewData = replaceCharacter(strNewData);
			
			strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

			// Immediate printing never goes into a transaction. The finally block releases the
			// wait even when printing fails.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			try {
				executeNormalPrint(iStationIndex, strNewData, false, true, true);
			} finally {
				m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
			}

		} finally {
			m_IsWriteToEJ = false;
		}
	}


	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printMemoryBitmap(int, byte[], int, int, int)
	 */
	public synchronized void printMemoryBitmap(int station, byte[] data, int type, int width,
			int alignment) throws JposException {
		if (m_bEJSupported == true && station == 2 ) {
			m_IsWriteToEJ = true;
		}
		try {

			// checkOpenClaimEnableの発行は最初に実行すること
			checkOpenClaimEnable();

			// Type 0 passes this range check but is rejected by checkImageType, so only types 1 to
			// 3 are printed.
			if (type < 0 || type > 3) {
				throw new JposException(106, 1004, "The file format is illegal.");
			}

			if (checkImageType(data,type) == false) {
				throw new JposException(106, 1004, "The file format is illegal.");
			}

			int       iStationIndex = getStationIndex(station);

			if (station == 1) {
				throw new JposException(106, 1004, "\"station\" parameter is illegal.");
			}

			if (!getCapBitmap(iStationIndex)) {
				throw new JposException(106, 1003, "There is no function.");
			}

			if (m_aobjPageMode[iStationIndex] != null) {
				if (m_aobjPageMode[iStationIndex].isPageMode()) {

					if(checkPageModePrintBitmap(iStationIndex) == false) {
						throw new JposException(106, 1003, "There is no function.");
					}
				}
			}
			int       iWidthDots     = width;
			int       iAlignmentDots = alignment;

			checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

//DPIプロパティ値の取得
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

			int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
			// A rotated bitmap uses the station's Y DPI for conversion. Page mode with direction 2
			// or 4 does the same.
			if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
			}
			boolean bPageMode = false;
			if (m_aobjPageMode[iStationIndex] != null) {
				if (m_aobjPageMode[iStationIndex].isPageMode()){ 
					bPageMode = true;
					int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);

					if (	iDirection == 4
						 || iDirection == 2
					) {
						iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);

					}
				}
			}
				
			// Map mode 1 leaves width and alignment as given. Values of zero or below are passed
			// through unconverted.
			if (iCurrentMapMode != 1) {

				// 数値を Dot に変換
				if (iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
				}

				if (iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);
				}

			}

			// Width is recomputed here from getPrintDpiX. Only the alignment keeps the Y DPI
			// chosen above for rotated or page-mode output.
			if (iCurrentMapMode != 1) {
				if(iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(width,iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
				}
			}

			// Page mode returns here, before rotation and transaction handling.
			if (bPageMode) {
				executePageModePrintMemoryBitmap(iStationIndex, data, iWidthDots, iAlignmentDots);
				return;
			}

//ROTATION
			int     iRotateMode = 1;

			boolean bRotatePrintMode = false;
			boolean bTransaction     = false;

			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}

				}
			}
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

//TRANSACTION
			if (bRotatePrintMode == false) {
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
			}

			ImageControlFactory objImageControlFactory = new ImageControlFactory();

			BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
			// bitmap形成
			byte[] abyData = getPrintBitmapCommand(
					iStationIndex,type, null, data, iWidthDots, iAlignmentDots, objPrintBitmap,
					iRotateMode);

			if (bRotatePrintMode) {

				printSidewayBitmap(iStationIndex,objPrintBitmap,iRotateMode);
			}
			// command送信
			else {
				try {
					printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

					if (!bTransaction) {
						setPrintedData(m_objPrintStruct);
					}
					else {
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
					}

				} catch(JposException ex) {
					throw ex;
				}
				finally {
					// The statistics record is dropped after each job, whether it succeeds or
					// fails. This keeps it from being counted again by the next print.
					m_objPrintStruct = null;
				}
			}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * 機種毎の実装に従う
	 */
	public boolean checkImageType(byte[] data,int type) {

		// The result is false for null data or any type outside 1 to 3.
		boolean result = true;

		if (data == null) {
			result= false;
		} else {

			switch (type) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			default:
				result= false;
			}
		}
		return result;

	}

	


	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printTwoNormal(int, java.lang.String, java.lang.String)
	 */
	public synchronized void printTwoNormal(int stations,String data1,String data2) throws JposException {

		// checkOpenClaimEnableの発行は最初に実行すること
		checkOpenClaimEnable();

		// checkEnable は不要

		switch (stations) {
		// Each pair is accepted in plain form and with bit 0x8000 set: 32771 = 32768 + 3. The
		// shown code only checks the capability for the pair.
		case 3:
		case 32771:
			if (this.getCapConcurrentJrnRec() != true) {
				throw new JposException(106, 1003, "The specified station is not mounted.");
			}
			break;
		case 5:
		case 32773:
			if (this.getCapConcurrentJrnSlp() != true) {
				throw new JposException(106, 1003, "The specified station is not mounted.");
			}
			break;
		case 6:
		case 32774:
			if (this.getCapConcurrentRecSlp() != true) {
				throw new JposException(106, 1003, "The specified station is not mounted.");
			}
			break;
		default:
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
	}

	protected void executeNormalPrint(int iStationIndex, String strData, boolean bTransaction, boolean bFlow, boolean bImmediate)
							throws JposException {

		byte[]    abyCommand     = null;

		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting is a separate copy, so createNormalData can record the state after the
		// text while the start setting keeps the state before it.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();

		abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

		if (!bTransaction) {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			try {
				sendOutputData(outputData, getAsyncMode(), bFlow,bImmediate);
				setPrintedData(m_objPrintStruct);
			} catch(JposException ex) {
				throw ex;
			}
			finally {
				m_objPrintStruct = null;
			}
		}
		else {
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
			// Records whether the transaction text ended without a line feed.
			if (strData.endsWith("\n") == false) {
				m_bAppendLF = true;
			}
			else {
				m_bAppendLF = false;
			}
		}

		// The typeface and Unicode table state left by this text are copied back, so the next call
		// starts from the state the printer was left in.
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if (objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName()) == false) {
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}
	
}
