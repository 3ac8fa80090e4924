package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PDF417OptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.QRCodeOptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Base printer service. Every per-station array has three slots indexed by station index, and
 * index 1 is checked against slip properties.
 */
public abstract class CommonPrinterService extends CommonService
										   implements BaseAccessToService, PrinterResponseListener,
										   			  PrinterInitializeListener, StateListener,
										   			  POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener,
													  BaseGetConfirmState
{

	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	protected BasePrinterSetting m_objPrinterSetting = null;

	protected DeviceCapabilityStruct m_objCapStruct = null;

	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};

	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};

	protected BasePageMode[] m_aobjPageMode = {null, null, null};

	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	protected StatisticsPrintStruct m_objPrintStruct = null;

	protected HashMap[] m_aMapBarCodeType = {null, null, null};

	public static int imageDataType = 0;
	
	protected int m_iGradationType = 0;

	/**
	 * Returns a one-element array: 1 when wider than tall, 0 otherwise. 40 by 20 gives 1, and a
	 * square gives 0.
	 */
	protected Object createOptionalInfoDatamatrix(int iWidth, int iHeight) {
		int iDatamatrixtype = 0;
		if (iWidth > iHeight) {
			iDatamatrixtype = 1;
		}
		int[] iaOptionalInfo = {iDatamatrixtype};
		return iaOptionalInfo;
	}
	
	
	protected QRCodeOptionalInfo createOptionalInfoQRCode() {
		QRCodeOptionalInfo objOptionalInfo = new QRCodeOptionalInfo();
		objOptionalInfo.setErrorCorrection(m_iXMLQRCodeErrorCorrection);
		return objOptionalInfo;
	}
	protected int m_iXMLQRCodeErrorCorrection = 0;
	
	
	protected PDF417OptionalInfo createOptionalInfoPDF417() {
		PDF417OptionalInfo objOptionalInfo = new PDF417OptionalInfo();
		objOptionalInfo.setErrorCorrection(m_iXMLPDF417ErrorCorrection);
		objOptionalInfo.setCompactMode(m_iXMLPDF417CompactMode);
		objOptionalInfo.setColumnCount(m_iXMLPDF417ColumnCount);
		objOptionalInfo.setRowCount(m_iXMLPDF417RowCount);
		objOptionalInfo.setHeight(m_iXMLPDF417Height);
		return objOptionalInfo;
	}
	/**
	 * These stay -1 unless set and are passed to the PDF417 info unchanged.
	 */
	protected int m_iXMLPDF417ErrorCorrection = -1;
	protected int m_iXMLPDF417CompactMode = -1;
	protected int m_iXMLPDF417ColumnCount = -1;
	protected int m_iXMLPDF417RowCount = -1;
	protected int m_iXMLPDF417Height = -1;
	
	
	/**
	 * Any exception from the factory is dropped, and it ends in the same JposException(-1) as a
	 * null result.
	 */
	protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
		BaseBarCodeCommandCreator objCommandCreator = null;
		try {
			objCommandCreator = BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
		}
		catch(Exception e) {
		}
		if (objCommandCreator == null)
			throw new JposException(-1, "Could not create an instance.");
		return objCommandCreator;
	}
	
	
	/**
	 * The end setting is cloned after buffering is switched on, so it differs from the start
	 * setting only in the buffer flag. Direct printing sends the data at once; a transaction only
	 * queues it.
	 */
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
			       					  int iRotateMode, boolean bTransaction) throws JposException {
		//PrinterSettingクラスの取得
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		//印字方向の設定
		objStartSetting.setRotationMode(iRotateMode);
		//バッファに保持
		objStartSetting.setBuffer(true);
		//印字後のPrinterSettingを取得(パラメータクリア用)
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);	//バッファに保持終了
		if (!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else {
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}
	

	/**
	 * For index 1, print side 2 is rejected, and the slip selection must match the one saved when
	 * rotate print started. A rotate print object must exist at this index, because it is used
	 * without a null check.
	 */
	protected void printSidewayBarCode(int iStationIndex, BarCodeCommandStruct objCommandStruct,
									   int iRotateMode) throws JposException {
										   
		try {
			if (iStationIndex == 1) {
				int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
				if (iPrintSide == 2)
					throw new JposException(106, 1003, "Function is not supported.");
				// A different slip selection means the rotated data would go to another slip, so
				// this reports an illegal state.
				if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())
					throw new JposException(106, 1005, "The printer state is illegal.");
			}

			//PrinterSettingクラスの取得
			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			//印字方向の設定
			objPrinterSetting.setRotationMode(iRotateMode);

			m_aobjRotatePrint[iStationIndex].appendBarcodeData(objCommandStruct, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		}
		catch(PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}


	/**
	 * ページモード時のバーコード印字が有効かをチェックします。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @return 		true 可 false 否
	 */
	
	protected boolean checkPageModePrintBarcode(int iStationIndex) {
	
		//ページモードの印字方向の取得
		int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
		//ページモードの機能設定の取得
		int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);
		// Directions 1 and 3 test bit 2 of the descriptor, and directions 2 and 4 test bit 8. Any
		// other direction leaves the mask at 0, so the check is false. A descriptor of 10 passes
		// for all four directions.
		int iFunctionBitMask = 0;
		switch (iDirection) {
			case 1:
			case 3:
				iFunctionBitMask = 2;
				break;
			case 2:
			case 4:
				iFunctionBitMask = 8;
				break;
			default:
				break;
		}

		boolean bRet = false;
		if ((iDescriptor & iFunctionBitMask) != 0)
			bRet = true;
		return bRet;
	}


	protected void executePageModePrintBarcode(int iStationIndex, int iSymbology, int iAlignment, 
											byte[] abyData, BaseBarCodeCommandCreator objCommandCreater) throws JposException {

		BarCodeCommandStruct objCommandStruct = null;

		try {
			objCommandStruct = objCommandCreater.createBarCodeCommand(iSymbology, abyData, false);
			objCommandStruct.setAlignment(iAlignment);
		}
		catch (PrintBarCodeException ex) {
			throw new JposException(106, ex.getErrorCode(), ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		try {
			m_aobjPageMode[iStationIndex].appendBarcodeData(objCommandStruct, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		}
		catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}


	/**
	 * 印字指定がページモードかどうかをチェックし、印字方向に対応したRotateModeを返します。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @return RotateMode
	 */
	protected int getRotateModeFromPageModeDirection(int iStationIndex) {
		// Returns 1 when page mode is off or the direction is not 1 to 4.
		int iRotateMode = 1;
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			//ページモードの印字方向の取得
			int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
			switch (iDirection) {
				case 1:
					iRotateMode = 1;
					break;
				case 2:
					iRotateMode = 258;
					break;
				case 3:
					iRotateMode = 259;
					break;
				case 4:
					iRotateMode = 257;
					break;
				default:
					break;
			}
		}
		return iRotateMode;
	}


	/**
	 * 印字仕様のバーコードのリストを追加します。
	 * 
	 * @param iStationIndex		ステーション
	 * @param iSymbology		印字するバーコードの種類
	 */
	protected void addBarCodeList(int iStationIndex, int iSymbology) {

		// The map is created on first use. A symbology already listed is not added again, and its
		// first station index is kept.
		if (m_aMapBarCodeType[iStationIndex] == null) {
			m_aMapBarCodeType[iStationIndex] = new HashMap(0);
		}

		Integer objSymbology = new Integer(iSymbology);
		if (m_aMapBarCodeType[iStationIndex].get(objSymbology) == null) {
			Integer objStation = new Integer(iStationIndex);
			m_aMapBarCodeType[iStationIndex].put(objSymbology, objStation);
		}

	}


	/**
	 * Only indexes 0 and 1 are cleared; slot 2 is left as it is.
	 */
	protected void clearBarcodeList() {
		if (m_aMapBarCodeType[0] != null) {
			m_aMapBarCodeType[0].clear();
			m_aMapBarCodeType[0] = null;
		}
		if (m_aMapBarCodeType[1] != null) {
			m_aMapBarCodeType[1].clear();
			m_aMapBarCodeType[1] = null;
		}
	}


	/**
	 * Converts print data to bytes by iBinaryConversion. With 1, each pair of characters becomes
	 * one byte, each character taken as its offset from '0'; "12" gives 0x12. With 2, each group
	 * of three characters becomes one byte; "065066" gives 65, 66. The result is cut to the low 8
	 * bits, so "300" gives 44. A length that does not divide evenly fails with 106, and an empty
	 * string gives an empty array.
	 */
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {

		byte[] abyData = null;

		switch (iBinaryConversion) {
			case 1:
				//ニブル形式変換(1文字4ビット)
				if (strData.length() % 2 != 0)
					throw new JposException(106);
				char[] acData = strData.toCharArray();
				int iHigh = 0, iLow = 0;
				
				abyData = new byte[acData.length / 2];
				int iOffset = 0;
				for (int i = 0; i < acData.length; i += 2) {
					iHigh = acData[i] - '0';
					iLow = acData[i + 1] - '0';
					abyData[iOffset++] = (byte)((iHigh << 4) | iLow);
				}
				break;
			case 2:
				//10進数形式変換(3文字1バイト)
				if (strData.length() % 3 != 0)
					throw new JposException(106);
				acData = strData.toCharArray();
				int iData = 0;
				
				abyData = new byte[acData.length / 3];
				iOffset = 0;
				for (int i = 0; i < acData.length; i += 3) {
					iData = (acData[i] - '0') * 100;
					iData += (acData[i + 1] - '0') * 10;
					iData += acData[i + 2] - '0';
					abyData[iOffset++] = (byte)iData;
				}
				break;
			default:	//パススルー印字
				// Any other value passes the text through in the encoding of the current character
				// set. If that encoding name is rejected, the platform default encoding is used.
				String strEncodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(getCharacterSet()));
				try {
					abyData = strData.getBytes(strEncodingName);
				}
				catch(Exception ex) {
					abyData = strData.getBytes();
				}
				break;
		}

		return abyData;
	}


	// ---------------------------------------------------------
	//			イメージ
	// ---------------------------------------------------------

	protected boolean m_bXMLHighQualityImagePrint = false;

	/**
	 * The checks run in this order: open/claim/enable, station 1 rejected, bitmap capability,
	 * rotate-bitmap support in page mode, file name, then gradation limits. Gradation type 1
	 * forbids both a 90-degree rotated bitmap and page mode.
	 */
	public synchronized void printBitmap(int iStation, String strFileName,
										 int iWidth, int iAlignment) throws JposException {
		
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(iStation);
		
		if (iStation == 1)
			throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		
		//ビットマップ機能がないとき
		if (getCapBitmap(iStationIndex) == false)
			throw new JposException(106, 1003, "There is no function.");

		//PageModeが有効かつRotateBitmap機能がないとき
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			if (!checkPageModePrintBitmap(iStationIndex)) {
				throw new JposException(106, 1003, "There is no function.");
			}
		}

		if (strFileName == null || strFileName.length() == 0)
			throw new JposException(106, 1004, "The file type is different.");


		//スムーズイメージの場合、回転イメージ印字とページモードでの印字は無効
		if (m_iGradationType == 1) {
			if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				throw new JposException(106, 1005, "The printer state is illegal.");
			}
			
			//PageModeが有効のとき
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
				throw new JposException(106, 1005, "The printer state is illegal.");
			}

		}

		//---------------------------------------------------------
		//                    ↓引数チェック
		//---------------------------------------------------------
		int iWidthDots = iWidth;	//内部処理向けにドット幅に統一する。
		int iAlignmentDots = iAlignment;
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);
	
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// The X DPI converts width and alignment to dots. When a rotate-bitmap print is turned 90
		// degrees, or page mode runs in direction 2 or 4, the Y DPI is used instead. Map mode 1
		// leaves both values as given. Values of zero or below, such as -11, are never converted.
		int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);

		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) 
			iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);

		boolean bPageMode = false;
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			bPageMode = true;
			int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
			if (iDirection == 4 || iDirection == 2)
				iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
		}
		

		if (iCurrentMapMode != 1) {
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iXDPI);
			}

			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, iXDPI);
			}
		}

		// This overwrites the width converted above, so whenever map mode is not 1 the width
		// always ends up converted with the X DPI. Only the alignment keeps the DPI chosen for
		// rotation or page direction.
		if (iCurrentMapMode != 1 && iWidthDots > 0) {
			iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, 
				m_objCapStruct.getPrintDpiX(iStationIndex));
		}

		//ページモードの場合は専用処理を行う
		if (bPageMode) {
			// Page mode returns here, before any rotate, transaction or statistics handling.
			executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
			return;
		}

		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bTransaction = false;
		
		
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bRotatePrintMode = true;
			}
		}

		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

		// A sideways print is never added to a transaction, even when one is open.
		if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}
		ImageControlFactory objImageControlFactory = new ImageControlFactory();
		BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
		if(objPrintBitmap instanceof BaseBitmapGradation){
			((BaseBitmapGradation)objPrintBitmap).setGradationType(m_iGradationType);
		}
		// imageDataType is static, so every service instance shares the last value. The suffix
		// match is case-sensitive: 1 for ".bmp", 2 for the JPEG suffixes, 3 for anything else.
		if(strFileName.endsWith(".bmp"))
			imageDataType = 1;
		else if(strFileName.endsWith(".jpg") 
				|| strFileName.endsWith("jpeg")
				|| strFileName.endsWith("jpe"))
			imageDataType = 2;
		else
			imageDataType = 3;
		byte[] abyData = getPrintBitmapCommand(iStationIndex,imageDataType, strFileName, null,
												  iWidthDots, iAlignmentDots, objPrintBitmap,
												  iRotateMode);

		
		if (bRotatePrintMode) {
			//----------------------------------
			//回転印字処理
			//----------------------------------
			printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
		}
		else {
			//----------------------------------
			//通常印字処理
			//----------------------------------
			try {
				printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

				// The statistics struct is set by getPrintBitmapCommand. A direct print records it
				// at once, and a transaction counts it for later. The finally block clears it so
				// the next call cannot reuse it.
				if (!bTransaction)
					setPrintedData(m_objPrintStruct);
				else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			}
			catch (JposException ex) {
				throw ex;
			}
			finally {
				m_objPrintStruct = null;
			}
		}
	}

	/**
	 * イメージ印字コマンドを作成します。<br>
	 * ファイルパスが指定されたときはファイルから、それ以外はメモリ上のイメージデータから作成します。
	 * 
	 * @param iStationIndex		ステーションインデックス
	 * @param eImageDataType	イメージデータタイプ
	 * @param strFileName		イメージファイルのパス
	 * @param objBitmap			メモリ上のイメージデータ
	 * @param iWidth			印字イメージの幅(ドット)
	 * @param iAlignment		印字イメージの配置
	 * @param objPrintBitmap	印字イメージの実データ取得クラス
	 * @param iRotateMode		回転モード
	 * 
	 * @return イメージ印字コマンド
	 * @exception JposException 
	 */
	protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName,
										   byte[] objBitmap, int iWidth, int iAlignment,
										   BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {

		byte[] abyPrintData = null;
		try {
			
			m_objImageCommandControl.setStationIndex(iStationIndex);
			m_objImageCommandControl.setSetBitmap(false);

			// The high-quality setting from XML forces letter quality on; otherwise the station's
			// own setting is used.
			if (m_bXMLHighQualityImagePrint) {
				m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
			}
			else {
				m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
			}
			
			ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);

			ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

			adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);


			// A file path is used only when no memory bitmap is given. With neither, the error is
			// 109.
			if(strFileName != null && !strFileName.equals("") && objBitmap == null){
				abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment,
														iRotateMode,
														objDataStruct, objCommandStruct);				
			}
			else {
				if (objBitmap == null) {
					throw new PrinterImageException(109,
													"The file was not found.");
				}


				abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth,
															iAlignment,
															iRotateMode,
															objDataStruct,
															objCommandStruct);
			}

			//統計情報用の印字構造体
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			int iImageWidth = iWidth;
			//-11: 元のイメージ幅を使用
			if (iWidth == -11)
				iImageWidth = objDataStruct.getOrgImageWidth();
			m_objPrintStruct.setCharPrintedCount(iImageWidth,
											   objDataStruct.getOrgImageWidth(),
											   objDataStruct.getOrgImageHeight(),
											   m_objCapStruct.getDefaultCharHeight(iStationIndex),
											   m_objCapStruct.getDefaultCharWidth(iStationIndex),
											   m_objPrinterSetting.getLineSpacing());

		}
		catch (PrinterImageException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		catch (JposException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		finally {
			// The image data is released on every exit, whether the command was built or not.
			objPrintBitmap.clearImageData();
		}

		return abyPrintData;
	}


	/**
	 * The start setting's rotation is always 1, whatever iRotateMode says, because the rotate mode
	 * was already given when the image command was built.
	 */
	protected void printNormalBitmap(int iStationIndex, byte[] abyData,
			 						 int iRotateMode, boolean bTransaction) throws JposException {
		//PrinterSettingクラスの取得
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		//印字方向の設定
		objStartSetting.setRotationMode(1);
		//バッファに保持
		objStartSetting.setBuffer(true);
		//印字後のPrinterSettingを取得(パラメータクリア用)
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);	//バッファに保持終了
		// The end setting carries only this command's size; a 1200-byte command leaves a transmit
		// image size of 1200.
		objEndSetting.clearTransmitImageSize();
		objEndSetting.incrementTransmitImageSize(abyData.length);
		
		if (!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true , false);
		}
		else {
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}

						
}
