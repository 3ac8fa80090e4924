/*
 * Extends the inherited printer service with an EJ write flag, a separate slip path and fixed page
 * sizes of its own. Most public print entry points raise m_IsWriteToEJ when the target is the
 * receipt station, call the inherited method, and clear the flag in a finally block. directIO
 * raises it for command 100, and pageModePrint uses its own station test. The sendOutputData
 * override reads the flag to mark outgoing data and attach the current statistics struct. When the
 * printer setting's slip selection is 4, printBitmap, getPrintBitmapCommand and getSlpLineWidth
 * run local code in place of the inherited code. A status of 5 arms m_bCancelSlip, and the next
 * 0x4e response then clears pending writing data.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/** 
 * TM-H6000III <br>
 * 
 *
 */
public class H6000IIIService extends H6000IIService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
	
	/**
	 * <p>トランザクションコマンド書き込み判定</p>
	 * H6000III 独自
	 */
	protected boolean m_IsWriteToEJ = false;

	/**
	 * <p>ロック制御クラス</p>
	 * H6000III 独自
	 */
	protected PrinterLock m_PrinterLock = null;

	
	/**
	 * <p>クラスをインスタンス化します。</p>
	 *
	 */
	public H6000IIIService() {
		// The superclass constructor runs first, so these assignments replace whatever
		// descriptions and start value it set.
		m_strDeviceServiceDescription	= "TM-H6000III Printer JavaPOS Service Driver, Copyright(c) SEIKO EPSON CORPORATION 2005";
		m_strPhysicalDeviceDescription	= "EPSON TM-H6000III Printer";
		m_iDevelopmentStart = 2005;
	}

	/**
	 * <p>ユーザが任意に設定できるプロパティを初期化します。</p>
	 * <p>XMLに設定された値を、プロパティにセットします。</p>
	 * 
	 */
	protected void initializeReceiptProperties(){
		// Receipt is station index 0. The inherited setup runs first, so every value set below
		// overrides it.
		int index = 0;
		super.initializeReceiptProperties();
		
		PrinterCommonProperties objCommonProp = (PrinterCommonProperties) m_objProperties;
		// The sideways line limit is fixed at 138 whatever the paper width.
		objCommonProp.setStnSidewaysMaxChars(138, index);
		// Only a configured paper size of 58 gets the 360-dot page-mode area. Any other value
		// falls to the 512-dot default. Both keep a height of 1662, which matches the receipt
		// maximum page height forced in initializeRecUsingCommand.
		switch (super.m_iXmlRecPaperSize)
		{
		// 58mm Rollpaper			
		case 58:
			objCommonProp.setPageModeArea(new java.awt.Dimension(360,1662), index);
			break;
			
		// 80mm(Default) Rollpaper
		default:
			objCommonProp.setPageModeArea(new java.awt.Dimension(512,1662), index);
			break;
		}
		// An empty configured string means no override. Any other value must parse as an int,
		// since only JposException is caught below. The value is stored in the properties first
		// and then applied through setLineChars. If setLineChars fails, the stored property value
		// stays and initialization goes on.
		if (!m_strXmlRecCharactersPerLine.equals(""))
		{
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objCommonProp.setStnLineChars(iCharactersPerLine, index);
			try {
				setLineChars(index, iCharactersPerLine);
			}
			catch(JposException e) {
			}
		}
		// A value of -1 means line spacing is not configured. If applying it fails, the exception
		// is ignored and only the stored property value changes.
		if (m_iXmlRecLineSpacing != -1)
		{
			objCommonProp.setStnLineSpacing(m_iXmlRecLineSpacing, index);
			try {
				setLineSpacing(index, m_iXmlRecLineSpacing, false);
			}
			catch(JposException e) {
			}
		}
	}

	/**
	 * <p>ユーザが任意に設定できるプロパティを初期化します。</p>
	 * <p>XMLに設定された値を、プロパティにセットします。</p>
	 * 
	 */
	protected void initializeSlipProperties(){
		// Slip is station index 1. The inherited slip setup runs before the overrides below.
		int index = 1;
		super.initializeSlipProperties();
		
		PrinterCommonProperties objCommonProp = (PrinterCommonProperties) m_objProperties;
		
		// Both page-mode area slots get the same 270 by 704 size. Slot 0 is the one published for
		// station 1.
		m_aobjSlpPageModeArea[0] = new Dimension(270,704);
		m_aobjSlpPageModeArea[1] = new Dimension(270,704);

		objCommonProp.setPageModeArea(m_aobjSlpPageModeArea[0], index);

		// Same rule as the receipt: an empty string skips the override, and a failure in
		// setLineChars leaves only the stored property.
		if (!m_strXmlSlipCharactersPerLine.equals(""))
		{
			int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objCommonProp.setStnLineChars(iCharactersPerLine, index);
			try {
				setLineChars(index, iCharactersPerLine);
			}
			catch(JposException e) {
			}
		}
		// A value of -1 leaves the slip line spacing as the inherited setup left it.
		if (m_iXmlSlipLineSpacing != -1)
		{
			objCommonProp.setStnLineSpacing(m_iXmlSlipLineSpacing, index);
			try {
				setLineSpacing(index, m_iXmlSlipLineSpacing, false);
			}
			catch(JposException e) {
			}
		}
	}
	
	/**
	 * 認証ステーションの初期化を行ないます。<br>
	 * XMLに設定された値を、プロパティにセットします。
	 * 
	 */
	protected void initializeValidationProperties() {
		// Validation is station index 3, but it reads the slip's configured characters per line
		// and line spacing. Changing those slip settings therefore changes this station too.
		int iStation = 3;
		super.initializeValidationProperties();
		PrinterCommonProperties objCommonProp = (PrinterCommonProperties) m_objProperties;
		if (!m_strXmlSlipCharactersPerLine.equals(""))
		{
			int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objCommonProp.setStnLineChars(iCharactersPerLine, iStation);
			try {
				setLineChars(iStation, iCharactersPerLine);
			}
			catch(JposException e) {
			}
		}
		if (m_iXmlSlipLineSpacing != -1)
		{
			objCommonProp.setStnLineSpacing(m_iXmlSlipLineSpacing, iStation);
			try {
				setLineSpacing(iStation, m_iXmlSlipLineSpacing, false);
			}
			catch(JposException e) {
			}
		}
	}
	
	/**
	 * <p>コマンドにより取得できるプロパティを初期化します。</p>
	 * 
	 * @throws JposException
	 * @see #initializeUsingCommand #initializeUsingCommand
	 */
	protected void initializeRecUsingCommand() throws JposException {
		int iStation = 0;		// Receipt
		// Runs after the inherited command-based setup, so the receipt maximum page height is
		// forced to 1662. That is the same height as the receipt page-mode area.
		super.initializeRecUsingCommand();
		m_objCapStruct.setMaxPageHeight(1662, iStation);
	}
	
	/**
	 * <p>バーコードリストを設定します。</p>
	 * <p>バーコード種別(201)を追加登録する</p>
	 * 
	 */
	protected void setBarCodeList() {
		// Keeps every inherited entry and registers code 201 on top of them.
		super.setBarCodeList();
		addBarCodeList(0, 201); 
	}

	/**
	 * ステータス通知で発生する独自処理を行ないます。
	 * 
	 * @param p_iStatus 
	 */
	protected void updateSpecifics(int p_iStatus) {
		/* H6000III独自拡張 */
		if( p_iStatus == 5 ){
			// Only status 5 is handled here. The confirm state's slip selection becomes 1114, the
			// slip print side is reset to 0, and m_bCancelSlip is raised so convertGSResponse
			// discards pending data on the next 0x4e response. The trace lines bracket the call
			// with the object's identity hash in hex. An exception is traced as an exit and
			// swallowed, which leaves the later steps undone.
			try{
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
				m_objConfirmState.setSlipSelect(1114);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
				((PrinterCommonProperties) this.m_objProperties).setSlpPrintSide(0);
				m_bCancelSlip = true;

			}catch(Exception e){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
			}
		}
		else{
			// Every other status keeps the inherited handling.
			super.updateSpecifics(p_iStatus);
		}
	}
	
	/**
	 * <p>転送された応答のインテリジェント部分を解析し、ステータスを変換します。</p>
	 * 
	 * @param p_ucFunction 
	 * @param p_aucResponse 
	 * @see #convertStatus #convertGSResponse
	 */
	protected void convertGSResponse(int p_ucFunction, byte[] p_aucResponse) {
		// Function 0x4e is consumed here and never reaches the inherited parser.
		switch (p_ucFunction) {
			case 0x4e:	// INTELLIGENT_NOTIFY
				// Pending writing data is cleared only when updateSpecifics has armed the flag.
				// The flag is then dropped, so one status 5 causes at most one clear.
				if (m_bCancelSlip) {
					clearWritingData(true);
					m_bCancelSlip = false;
				}
				break;	
		
			default:
				super.convertGSResponse(p_ucFunction, p_aucResponse);
				break;
		}
	}
	
	/**
	 * 本クラスが用意するイベントを発行します。
	 * 
	 */
	protected void deviceStatusUpdate() {

		// The event type is computed once, before the listener registration uses it.
		int iType = notifyEventType();

		
		// Status Update Event & Direct I/O				
		try {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
			// Registration must come before notifyStatusUpdate. An IllegalParameterException only
			// skips the registration; the idle-flag event and the status notification still run.
			m_objConfirmState.addStateListener(this, iType, 2);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}
		catch(IllegalParameterException e){
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}
		// Fired with the current FlagWhenIdle property, before listeners get the status update.
		fireFlagWhenIdleEvent(((PrinterCommonProperties) m_objProperties).getFlagWhenIdle());
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
		m_objConfirmState.notifyStatusUpdate(this);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
	}
	
	/**
	 * <p>プロパティ初期化、各ステーションの要因情報取得を実施し、<br>
	 * <p>アドバンスドコントロールサービスクラスの初期化を完了します。</p>
	 * 
	 * @throws JposException 
	 * @see #initialize initialize
	 */
	protected void completeInitialize() throws JposException {

		// 既に初期化済みの場合は、処理を行なわない
		if (m_bInitialized) {

			// The guard turns repeated calls into no-ops. m_bInitialized is set only after every
			// step below returns, so a step that throws leaves the service uninitialized and the
			// whole sequence runs again on the next call.
			return;
		}
		
		// プリンタオフライン時コマンド実行可否を取得
		m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
		
		// プロパティ更新
		updateProperties();

		// コマンドから取得する情報を更新
		updateUsingCommand();

		// 認証機能を持っている場合のみ
		if ((m_objPrinterInit.getSlipFunction() & 0x0002) != 0) {

			// Bit 0x0002 of the slip function value gates this update. When the bit is clear, the
			// validation station keeps what updateProperties gave it.
			updateValidationProperties();
		}

		// 画像印刷設定初期化処理
		initializeImageSetting();
		
		// バーコード印刷設定初期化処理
		initializeBarCodeSetting();

		// 統計初期化
		initializeStatistics();
		
		// 初期化済みにする
		m_bInitialized = true;
	}

	/**
	 * <p>ビットマップを印刷します。</p>
	 * 
	 * @param station 
	 * @param bmpfilename 
	 * @param width 
	 * @param alignment 
	 * @throws JposException 
	 * @see #printBitmap printBitmap
	 */
	public synchronized void printBitmap(int station, String bmpfilename,
			int width, int alignment) throws JposException {
	
		/* トランザクションコマンド書き込みモードON */
		if( station == PTR_S_RECEIPT ){
			// The flag is raised before the try, so the finally below clears it on every exit,
			// including exceptions thrown by the checks.
			m_IsWriteToEJ = true;
		}

		try {
		// Only a slip request with slip selection 4 continues in this method. Everything else goes
		// to the inherited printBitmap. The flag is cleared before that return and again by the
		// finally.
		int slipSelection = m_objPrinterSetting.getSlipSelection();

		/* H6000III拡張対応 */
		if( (station != PTR_S_SLIP) || (slipSelection != 4) ){
			super.printBitmap(station, bmpfilename, width, alignment);
			m_IsWriteToEJ = false;
			return;
		}
		checkOpenClaimEnable();
		
		// checkPrinterStatusは行わない！！

		int iStation = getStationIndex(station);

		
		// ステーションが間違っている場合の例外処理
		if (station == PTR_S_JOURNAL) {

			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1004,
									 "\"station\" parameter is illegal.");
		}
		
		// 機能判定
		if (!getCapBitmap(iStation)) {

			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1003,
									 "There is no function.");
		}

		// In page mode, the station must also support bitmaps within page mode.
		if ((m_aobjPageMode[iStation] != null) && (m_aobjPageMode[iStation].isPageMode())) {

			if (!checkPageModePrintBitmap(iStation)) {

				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										 1003,
										 "There is no function.");
			}
		}

		// 引数判定
		if ((bmpfilename == null) || (bmpfilename.length() == 0)){
			// Null and empty names are refused with extended code 1004 before any file access.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1004,
									 "The file type is different.");
		}

		int iWidth  = width;
		// The alignment argument is carried as the second dimension. It goes to
		// checkBitmapParameter and to the command builder as the vertical value.
		int iHeight = alignment;
		
		boolean bUseDotValue = false;
		checkBitmapParameter(iStation, iWidth, iHeight, bUseDotValue);
		
		// 引数変換
		int iMapMode    = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// Conversion DPI starts at 127. It switches to the printer's Y DPI when the bitmap is
		// rotated 90 degrees, or when page mode prints in direction 2 or 4.
		int iVerticalDPI = 127;
		
		// 90度回転印刷の場合
		if ((m_aobjRotatePrint[iStation] != null) && (m_aobjRotatePrint[iStation].isRotate90()) && (m_aobjRotatePrint[iStation].isRotateBitmap())) {
			// プリンタの縦方向DPIで計算する
			iVerticalDPI = m_objCapStruct.getPrintDpiY(iStation);
		}

		// ページモードで印刷方向が2または4の場合は縦方向DPIで計算する
		if ((m_aobjPageMode[iStation] != null) && (m_aobjPageMode[iStation].isPageMode())) {
			int iDirection =  ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStation);
			if ((iDirection == 4) || (iDirection == 2)) {
				iVerticalDPI  = m_objCapStruct.getPrintDpiY(iStation);
			}
		}
		
		// Dot指定以外の場合はDot値に変換
		if (iMapMode != 1) {
			// Only positive values are converted. Zero or negative values pass through unchanged
			// for the builder to interpret.
			if (iWidth > 0) {
				iWidth = UnitConversion.convertMapToDot(width, iMapMode, iVerticalDPI);
			}
		
			if (iHeight > 0) {
				iHeight = UnitConversion.convertMapToDot(alignment, iMapMode, iVerticalDPI);
			}

		}

		// 幅は127DPIで計算し直す
		if ((iMapMode != 1) && (iWidth > 0)) {
			// Width is converted again from the original argument at 127 DPI, so only the height
			// keeps the DPI chosen above. For example, page mode in direction 2 converts the
			// height with the printer's Y DPI but the width with 127.
			iWidth = UnitConversion.convertMapToDot(width, iMapMode, 127);
		}

		// ページモード
		if ((m_aobjPageMode[iStation] != null) && (m_aobjPageMode[iStation].isPageMode())) {
			// Page mode hands off the converted sizes and returns early. The rotation, sideways
			// and transaction handling below does not apply, but the outer finally still clears
			// the flag.
			executePageModePrintFileBitmap(iStation, bmpfilename, iWidth, iHeight);
			return;
		}

		boolean bRotateBitmap = false;
		boolean bRotateValidationSideways = false;	// 90度回転印刷
		
		
		// 回転印刷
		int iRotatePrintValue = 1;
		// The rotation mode is taken from the rotate-print state only when bitmap rotation is on;
		// otherwise it stays 1. A 90-degree rotation also routes the bitmap through
		// printSidewayBitmap.
		if ((m_aobjRotatePrint[iStation] != null) && (m_aobjRotatePrint[iStation].isRotateBitmap()))
		{
			iRotatePrintValue = m_aobjRotatePrint[iStation].getMode();
			
			if (m_aobjRotatePrint[iStation].isRotate90()) {
				bRotateValidationSideways = true;
			}
		}
		
		// 回転指定値チェック
		iRotatePrintValue = checkRotatePrint(iStation, iRotatePrintValue, bRotateBitmap, true, false);
		
		// ビットマップ出力クラス作成
		BasePrintBitmap objPrintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
		// The command is built before the print path is chosen. The sideways path receives the
		// print-bitmap object and mode, while the normal path receives the built bytes.
		byte[] aucCommand = getPrintBitmapCommand(iStation, imageDataType, bmpfilename, null, iWidth, iHeight, objPrintBitmap, iRotatePrintValue);
						
		// 90度回転印刷
		if (bRotateValidationSideways) {
			printSidewayBitmap(iStation, objPrintBitmap, iRotatePrintValue);
		}
		else {
			
			boolean bTransaction = false;
			// With an open transaction, printNormalBitmap is told to collect the data. The
			// statistics then accumulate in the transaction instead of going through
			// setPrintedData.
			if ((m_aobjTransactionPrint[iStation] != null)) {
				bTransaction = true;
			}
			
			// 印刷し、統計情報にカウント
			try{
				printNormalBitmap(iStation, aucCommand, iRotatePrintValue, bTransaction);

				if( bTransaction == false ){
					setPrintedData(m_objPrintStruct);
				}else{
					m_aobjTransactionPrint[iStation].incrementPrintData(m_objPrintStruct);
				}
			}
			catch(JposException e){
				throw e;
			}
			finally	{
				// m_objPrintStruct was filled by getPrintBitmapCommand. It is dropped on both
				// success and failure so it cannot leak into the next job's statistics.
				m_objPrintStruct = null;
			}

		}
		
		} finally {
		/* トランザクションコマンド書き込みモードOFF */
		m_IsWriteToEJ = false;
		}
	
	}

	/**
	 * <p>ビットマップ印刷コマンドを作成します。</p>
	 * 
	 * @param station 
	 * @param dataType 
	 * @param imgFile 
	 * @param imgData 
	 * @param offsetX 
	 * @param offsetY 
	 * @param objPrintBitmap 
	 * @param rotatePrint 
	 * @throws JposException 
	 */
	protected byte[] getPrintBitmapCommand(int station, int dataType, String imgFile, byte[] imgData,
							  int offsetX, int offsetY, BasePrintBitmap objPrintBitmap, int rotatePrint) throws JposException {
		
		// H6000III拡張化 
		byte[] aucResult = null;
		// The local builder is used only for station index 1 with slip selection 4. Any other
		// combination returns the inherited command unchanged.
		int slipSelection = m_objPrinterSetting.getSlipSelection();

		/* H6000III拡張対応 */
		if( (station != 1) || (slipSelection != 4) ){
			aucResult = super.getPrintBitmapCommand(station, dataType, imgFile, imgData, offsetX, offsetY, objPrintBitmap, rotatePrint);
			return aucResult;
		}
		ImageCommandStruct objImageCommandStruct = null;
		ImageDataStruct objImageDataStruct = null;
		
		try {
			
			// ビットマップ作成クラス、コマンド作成クラスの初期化
			m_objImageCommandControl.setStationIndex(station);
			m_objImageCommandControl.setSetBitmap(false);

			// LetterQuality 設定
			if (m_bXMLHighQualityImagePrint) {
				// When the configured high-quality setting is true, it overrides the station's own
				// letter-quality value.
				m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
			}
			else {
				m_objImageCommandControl.setLetterQuality(getLetterQuality(station));
			}
						
			// ビットマップ構造体、コマンド構造体の取得(回転印刷も考慮)
			objImageCommandStruct	= getImageCommandStruct(station, rotatePrint, -1);
			// Both structs reflect the rotation. adjustImageStruct must run before the command
			// type is read below.
			objImageDataStruct		= getImageDataStruct(station, rotatePrint);
			
			// 構造体の調整
			adjustImageStruct(station, rotatePrint, objImageCommandStruct, objImageDataStruct);
						
			// 回転印刷時のDPI、プリンタ印刷幅の設定
			if (objImageCommandStruct.getCommandType() == 1)
			{
				// For command type 1, the data struct gets a fixed DPI ratio and the station line
				// width as its maximum paper width.
				objImageDataStruct.setDPIRatio(0.56692916F);
				objImageDataStruct.setMaxPaperWidth(getLineWidth(station, false));	/* 回転幅長さ設定 */
			}
						
			// コマンドの作成
			if (imgFile != null)
			{
				// A file is read only when the name is non-null and non-empty and imgData is null.
				// Every other combination builds from imgData: for example, imgFile "" with a byte
				// array takes the memory path, and so does a null imgFile.
				if (!imgFile.equals("") && imgData == null)
				{
					aucResult = objPrintBitmap.getImageCommand(imgFile, offsetX, offsetY, rotatePrint, objImageDataStruct, objImageCommandStruct);
				}
				else
				{
					aucResult = objPrintBitmap.getMemoryBitmapImageCommand(imgData, offsetX, offsetY, rotatePrint, objImageDataStruct, objImageCommandStruct);
				}
			}
			else {
					aucResult = objPrintBitmap.getMemoryBitmapImageCommand(imgData, offsetX, offsetY, rotatePrint, objImageDataStruct, objImageCommandStruct);
			}

			// 印刷文字数取得
			m_objPrintStruct = new StatisticsPrintStruct(station);
			m_objPrintStruct.setCharPrintedCount(offsetX, objImageDataStruct.getOrgImageHeight(), objImageDataStruct.getOrgImageWidth(),
					m_objCapStruct.getDefaultCharHeight(station),
					m_objCapStruct.getDefaultCharWidth(station));
		}
		catch(PrinterImageException prExc)
		{
			// Image errors keep their own codes. Other failures map to code -1 with the cause
			// attached. The finally clears the print-bitmap object's image data on every exit.
			throw new JposException(prExc.getErrorCode(), prExc.getErrorCodeExtended(), prExc.getMessage(), prExc);
		}
		catch(IllegalParameterException ipExc)
		{
			throw new JposException(-1, ipExc.getMessage(), ipExc);
		}
		catch(Exception exc) {
			throw new JposException(-1, exc.getMessage(), exc);
		}
		finally {
			objPrintBitmap.clearImageData();
		}
		return aucResult;
	}
	
	/**
	 * <p>プロパティ値「LineWidth」を取得します。</p>
	 * 
	 * @return プロパティ値「LineWidth」の値
	 * @throws JposException 
	 * @see #getLineWidth getLineWidth
	 */
	public int getSlpLineWidth() throws JposException {
		/* H6000III拡張対応 */
		if( m_objPrinterSetting.getSlipSelection() != 4 ){
			// Any slip selection other than 4 keeps the inherited property.
			return super.getSlpLineWidth();
		}

		int value = 0;
		
		
		checkOpenClaimEnable();
		
		// The properties' slip selection, not the printer setting's, picks the station whose line
		// width is read. Open, claim and enable are checked before it.
		int slipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		confirmStation(1);
		
		value = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(slipSelection);
		
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// Widths are held in dots. They are converted to map units at 127 DPI unless the map mode
		// is 1.
		if(iMapMode != 1){
			// dot -> マップモード単位 (127DPI)
			value = UnitConversion.convertDotToMap(value, iMapMode, 127);
		}
		return value;
	}
	
	
	/**
	 * <p>ハードおよびソフトに関連ずけられたリソースを獲得します。</p> 
	 * <p>初期化を行ない、POSプリンタが利用できるようにします。</p> 
	 *  
	 * @throws JposException 
	 * @see #claimDevice claimDevice
	 */
	protected void claimDevice() throws JposException {
		super.claimDevice();		
	}
	
	/**
	 * <p>Claimしているデバイスを開放します。</p>
	 * 
	 * @see #releaseDevice releaseDevice
	 */
	protected void releaseDevice() {

		super.releaseDevice();
	}
	
	/**
	 * 出力用インスタンスと非同期処理スレッドを生成します。<br>
	 *
	 */
	
	protected void createOutputInstance() throws JposException {

		try {
			// Everything is created once. While an async thread exists, the call does nothing.
			if (m_objAsyncThread == null) {

				m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
				if ( m_objOutputToPrinter == null ) {

					throw new JposException( -1,
							"Could not create an instance.");
				}
				// Buffer clearing is enabled only when bit 0x4000 of the other-function value is
				// set.
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
	
				// On Memory Data Queue
				m_objDataQueue = new AsyncDataQueue();
	
				if (m_objDataQueue == null) {
	
					throw new JposException( -1,
							"Could not create an instance.");
				}
	
				// Data Queue Parameter
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
	
				// Async Thread
				m_objAsyncThread = (AsyncThread) Class.forName(m_strXmlAsyncThreadClass).newInstance();
	
				if (m_objAsyncThread == null) {
	
					throw new JposException( -1,
							"Could not create an instance.");
				}
	
				// The thread class, named in configuration and created by reflection, is wired to
				// the output object, this service, the event source and the queue. It is then
				// started and suspended at once.
				m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter) getEventSource(), m_objDataQueue);
	
				// スレッド開始
				m_objAsyncThread.start();
				// 休眠させておく
				m_objAsyncThread.suspendThread();			
			}
		}
		catch (Exception e) {
			
			// Every exception is rewrapped with code -1 and its message, including the
			// JposExceptions thrown above.
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/**
	 * <p>出力用インスタンスに対してオブジェクトの破棄を行ないます。<br>
	 * <p>通信処理の設定を終了し、インスタンスを解放をします。</p><br>
	 * 
	 */
	protected void deleteOutputInstance() {

		// 出力データキューの解放
		if (m_objDataQueue != null) {
			// Queued data is discarded before the thread is stopped.
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",2);				
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",2);								
			m_objDataQueue = null;
		}

		// 非同期処理スレッドの破棄
		if (m_objAsyncThread != null) {

			// Polls every 25 ms until the device state is idle, for at most twice the transmit
			// timeout. For a 3000 ms timeout that is about 6000 ms. The local lock is never
			// notified, so each wait acts as a timed pause, and interrupts are ignored.
			Object objNotify = new Object();
			long start_T = System.currentTimeMillis();

			synchronized(objNotify) {
				while((start_T + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis() && m_objProperties.getState() != JPOS_S_IDLE) {
					
					// 25 ms間隔で処理を休止
					try {
						objNotify.wait(25);
					} catch (InterruptedException e) {
					}
				}
			}
			// The thread is stopped whether or not the idle state was reached.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		// 出力用ポートの破棄
		if (m_objOutputToPrinter != null) {
			
			m_objOutputToPrinter.deleteService();
			
			// The output object is shut down first, then the factory's instance for this port is
			// removed.
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		// Pending writing data is cleared last, after the thread and the port are gone.
		clearWritingData(true);	
	}

	
	/**
	 * <p>Execute transaction print.</p>
	 * @throws JposException 
	 * @param station 
	 * @param mode 
	 * @param async 
	 * @see #executeTransactionPrint executeTransactionPrint
	 */
	protected void executeTransactionPrint(int station, int mode, boolean async) throws JposException {
			
		// TM-H6000III用に変更
		switch(mode) {

			// Mode 11 starts a transaction and mode 12 ends it. Any other mode does nothing here.
			case 11:

				// 回転印刷
				if ((m_aobjRotatePrint[station] != null) && (m_aobjRotatePrint[station].isRotate90())) {
					// A transaction cannot start while the station is rotated 90 degrees; this
					// fails with extended code 1005.
					throw new JposException( JposConst.JPOS_E_ILLEGAL,
											 1005,
											 "Under rotation printing.");
				}
				m_aobjTransactionPrint[station] = null;
				
				try {
					// Any earlier transaction object is discarded. The class name comes from the
					// per-station configuration. Both the start and print settings are taken from
					// the current printer setting.
					m_aobjTransactionPrint[station] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[station]).newInstance();
					m_aobjTransactionPrint[station].setMode(11);
					// 開始は保存したプリンタ状態に戻す
					m_aobjTransactionPrint[station].setStartSetting(m_objPrinterSetting.getPrinterSetting(station));
					
					m_aobjTransactionPrint[station].setPrintSetting(m_objPrinterSetting.getPrinterSetting(station));
				}
				catch(PrinterCommandException prExc) {
					throw new JposException(prExc.getErrorCode(), prExc.getErrorCodeExtended(), prExc.getMessage(), prExc);
				}
				catch(IllegalParameterException ipExc) {
					throw new JposException(-1, ipExc.getMessage(), ipExc);
				}
				catch(Exception exc) {
					throw new JposException(-1, exc.getMessage(), exc);
				}
				break;

			case 12:
				// Ending without an open transaction is a silent no-op.
				if (m_aobjTransactionPrint[station] == null) {
					return;
				}
				
				// Rotation Print ON の場合に印刷
				if ((m_aobjRotatePrint[station] != null) && (m_aobjRotatePrint[station].isRotate90())) {
					
					// With 90-degree rotation active, rotation is switched to mode 1 and then back
					// to the saved mode before the data is collected.
					int iDefaultRotateMode = m_aobjRotatePrint[station].getMode();
					
					// 回転印刷を戻す（Nomalにする）
					executeRotatePrint(station, 1, async);

					
					// 回転指定をもとに戻す
					executeRotatePrint(station, iDefaultRotateMode, async);
				}
								
				// A pending line feed (byte 10) is appended once and the flag is cleared.
				if(m_bAppendLF){
					// 終わり処理としてLFを追加
					m_aobjTransactionPrint[station].appendData(new byte[]{10});
					m_bAppendLF = false;
				}
				
				// 送信用データ取得
				byte[] data = m_aobjTransactionPrint[station].getData();
				BasePrinterSetting objStart;
				BasePrinterSetting objEnd;

				// Null or empty data sends nothing, but the transaction is still flushed and
				// cleared below.
				if (data != null && data.length != 0) {
					
					objStart = m_aobjTransactionPrint[station].getStartSetting();
					objEnd = m_aobjTransactionPrint[station].getPrintSetting();
					
					// 出力データ構造体作成
					OutputDataStruct objOutputData = new OutputDataStruct();
					// The data is sent with the transaction's start and end settings. Statistics
					// come from the transaction and are recorded only after the send returns.
					objOutputData.setDataInformation(data, objStart, objEnd, true);
					// 送信
					try {
						m_objPrintStruct = m_aobjTransactionPrint[station].getStatisticsPrintStruct();
						sendOutputData(objOutputData, async, true, false);
						setPrintedData(m_objPrintStruct);
					}
					catch(JposException exc)
					{
						throw exc;
					}
					finally
					{
						// 送信に失敗しても、このデータは破棄する
					    m_objPrintStruct = null;
					}
				}
				
				// クリアしておく
				m_aobjTransactionPrint[station].flushData();
				
				// TransactionPrint をクリアする
				m_aobjTransactionPrint[station] = null;
				
				break;
		}
	}
	
	/**
	 * <p>コマンドにより取得できるプロパティを初期化します。</p>
	 * 
	 * @throws JposException 
	 * @see #initializeUsingCommand #initializeUsingCommand
	 */
	protected void initializeUsingCommand() throws JposException {
		
		// The receipt part uses this class's override, so the fixed receipt page height applies.
		// The slip part is the inherited one.
		initializeRecUsingCommand();
		
		super.initializeSlpUsingCommand();
	}

	
	/**
	 * <p>
	 * 指定のコマンドセッタでレシートの初期化を行ない、コマンドクリエータを返します。
	 * </p>
	 * 
	 * @param station 
	 * @param setter コマンドセッタ
	 * @return 設定されたコマンドクリエータ
	 */
	public BaseCommandCreator getCommandCreator(int station, BaseCommandSetter setter) {

		// An existing setter for the station means the creator is already prepared. It is returned
		// through the one-argument overload.
		if (m_aobjCommandSetter[station] != null) {

			return getCommandCreator(station);
		}
		
		// 現在の機能情報を保持
		DeviceCapabilityStruct old = m_objCapStruct;
		// The capability struct is swapped for a fresh one and the setter installed only while
		// initializeRecUsingCommand runs. The receipt setup thus goes through the given setter
		// without touching the live capabilities. Both are restored afterwards, and a
		// JposException from the setup is ignored.
		m_objCapStruct = new DeviceCapabilityStruct();
		
		m_aobjCommandSetter[station] = setter;
				
		try {
			
			initializeRecUsingCommand();
		
		} catch (JposException e) {
		}

		m_aobjCommandSetter[station] = null;
		
		m_objCapStruct = old;
		
		// The configured setter is returned as the creator.
		return setter;
	}
	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>出力データを送信します。</p>
	 * H6000用オーバーライド
	 * <br>
	 * @param objOutputDataStruct 
	 * @param asyncMode 
	 * @param bufferFlag 
	 * @param sendFlag 
	 * @param bufferReprintControlFlag 
	 * @throws JposException 
	 */
	protected void sendOutputData( OutputDataStruct objOutputDataStruct,
			 									int asyncMode,
			 									boolean bufferFlag,
			 									boolean sendFlag,
			 									boolean bufferReprintControlFlag
			 									) throws JposException
	{
		// Refuses with JPOS_E_BUSY while the confirm state reports asynchronous EJ output, before
		// any data is tagged.
		if(m_objConfirmState.getEJAsyncOutputStatus() == true)
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		// トランザクションコマンド
		if(m_IsWriteToEJ){
			// When the flag is up, the data is marked for EJ writing and the current statistics
			// struct is attached. That struct may be null.
			objOutputDataStruct.setWriteToEJ(m_IsWriteToEJ);
			objOutputDataStruct.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(objOutputDataStruct, asyncMode, bufferFlag, sendFlag, bufferReprintControlFlag);		
	}
	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>Direct I/O</p><br>
	 * 
	 * @param command 
	 * @param data 
	 * @param object 
	 * @throws JposException 
	 */
	public synchronized void directIO(int command, int[] data, Object object) throws JposException 
	{
		// Only command 100 raises the flag. The finally clears it for every command, including
		// those that never set it.
		if(command == 100)
		{
			m_IsWriteToEJ = true;
		}
		try {
			super.directIO(command, data, object);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	//-----------------------------------------------------------------------------------------
	/**
	 * <p>バーコードを印刷します。</p><br>
	 * 
	 * @param station 
	 * @param data 
	 * @param symbology 
	 * @param height 
	 * @param width 
	 * @param alignment 
	 * @param textPosition 
	 * @throws JposException 
	 * @see #printBarCode printBarCode
	 */
	public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition)
														throws JposException {
		
		/* トランザクションコマンド書き込みモードON */
		if( station == PTR_S_RECEIPT ){
			// Receipt barcodes raise the flag for the duration of the call. The outer finally
			// clears it on every exit.
			m_IsWriteToEJ = true;
		}
		
		try {
		checkOpenClaimEnable();
		
		// The initialization check runs only when the version setting reads "false".
		if (CommonProperties.getUposVersion().equals("false")) {

			checkInitialized();
		}

		int iStation = getStationIndex(station);

		
		// バーコードのステーションが間違っている場合の例外処理
		if (station == PTR_S_JOURNAL) {

			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1004,
									 "\"station\" parameter is illegal.");
		}
		
		// 機能判定
		if (!getCapBarCode(iStation)) {

			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1003,
									 "There is no function.");
		}

		// In page mode, the station must also support barcodes within page mode.
		if ((m_aobjPageMode[iStation] != null) && (m_aobjPageMode[iStation].isPageMode())) {

			if (!checkPageModePrintBarcode(iStation)) {

				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										 1003,
										 "There is no function.");
			}
		}

		// 引数判定
		int iHeight = height;
		int iWidth = width;
		int iHRIPosition = alignment;
		
		// Arguments are validated in their original units, before any conversion to dots.
		checkPrintBarCodeParameter(iStation, data, symbology, iHeight, iWidth, iHRIPosition, textPosition);
		
		// 引数変換
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// Height is converted at the printer's Y DPI; width and the position taken from alignment
		// are converted at X DPI. Non-positive values are left as they are.
		if (iMapMode != 1) {

			if (iHeight > 0) {
				iHeight = UnitConversion.convertMapToDot(height, iMapMode, m_objCapStruct.getPrintDpiY(iStation));
			}
			if (iWidth > 0) {
				iWidth = UnitConversion.convertMapToDot(width, iMapMode, m_objCapStruct.getPrintDpiX(iStation));
			}
			if (iHRIPosition > 0) {
				iHRIPosition = UnitConversion.convertMapToDot(alignment, iMapMode, m_objCapStruct.getPrintDpiX(iStation));
			}
		}
		
		// バーコードデータ変換コード
		byte[] aucBarCodeData = null;
		
		try {
			// Any conversion failure is reported as an illegal data parameter with code 1004, and
			// the original exception is dropped.
			aucBarCodeData = convertBarCodeData(data, symbology);
		}
		catch(JposException exc) {

			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1004,
									 "\"data\" parameter is illegal.");
		}
		
		// ページモード
		if ((m_aobjPageMode[iStation] != null) && (m_aobjPageMode[iStation].isPageMode())) {
			
			try {
				// Page mode uses the rotation derived from the page-mode direction. It passes 0
				// where the position would go, because the position goes to
				// executePageModePrintBarcode separately.
				executePageModePrintBarcode(iStation, symbology, iHRIPosition, aucBarCodeData,
						createBarCodeInstance(iStation, iHeight, iWidth, 0, textPosition, getRotateModeFromPageModeDirection(iStation)));
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}

			return;
		}
		
		// バーコード構造体
		BarCodeCommandStruct objBarCodeStruct = null;

		// 回転指定値
		int iRotate = 1;

		// Buffer
		boolean bUseBuffer = false;
		boolean bTransaction = false;
		boolean bRotateValidationSideways = false;	// 90度回転印刷

		
		// The default rotation comes from the special rotate property. The rotate-print mode
		// replaces it only when barcode rotation is on.
		iRotate = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
		
		// バーコードの回転印刷
		if ((m_aobjRotatePrint[iStation] != null) && (m_aobjRotatePrint[iStation].isRotateBarcode()))
		{
			// 回転印刷プロパティを参照
			iRotate = m_aobjRotatePrint[iStation].getMode();
			
			if (m_aobjRotatePrint[iStation].isRotate90()) {
				bRotateValidationSideways = true;
			}
		}

		// パラメータチェック
		int iValue = checkRotatePrint(iStation, iRotate, false, false, true);
			

		// 90度回転以外で回転指定がある場合はBufferを使う
		if (!bRotateValidationSideways)
		{
			// Outside sideways printing, any rotation other than 1 asks the barcode builder to
			// rotate the image in a buffer.
			if (iValue != 1) {
				bUseBuffer = true;
			}
		}

		// トランザクション印刷中
		if (!bRotateValidationSideways && m_aobjTransactionPrint[iStation] != null) {
			// Sideways printing never joins an open transaction, even when one is open.
			bTransaction = true;
		}
			
		try {
			// Once the builder has rotated the image in the buffer, the mode is reset so the
			// command goes out with rotation 1.
			objBarCodeStruct = createBarCodeInstance(iStation, iHeight, iWidth, iHRIPosition, textPosition, iValue).createBarCodeCommand(symbology, aucBarCodeData, bUseBuffer);
			
			if (bUseBuffer) {
				iValue = 1;
			}
			
			// 認証でバーコードの縦幅が問題ある場合
			if (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3)
			{
				// 最大縦サイズを比較し、バーコード サイズが大きい場合
				if (getMaxPageHeight(3, true) < objBarCodeStruct.getHeight()) {

					// With slip selection 3, a barcode taller than station 3's maximum page height
					// is refused as an illegal height.
					throw new JposException( JposConst.JPOS_E_ILLEGAL,
											 1004,
											 "\"height\" parameter is illegal.");
				}
			}
		}
		catch(PrintBarCodeException barCodeExc) {

			// Builder errors keep their extended code under JPOS_E_ILLEGAL.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
					 barCodeExc.getErrorCode(),
					 barCodeExc.getMessage(),
					 barCodeExc);
		}
		catch(IllegalParameterException ilExc) {

			throw new JposException(-1, ilExc.getMessage(), ilExc);
		}
		
		// 90度回転対応
		if (bRotateValidationSideways) {
			
			// The sideways path gets the whole barcode struct and records no statistics in this
			// method.
			printSidewayBarCode(iStation, objBarCodeStruct, iValue);
		}
		else {

			// 統計情報にカウント
			m_objPrintStruct = new StatisticsPrintStruct(iStation);
			// Statistics count one barcode plus the character area its height and width cover.
			// They use the default character size and the current line spacing.
			m_objPrintStruct.setCharPrintedCount(objBarCodeStruct.getHeight(),
					objBarCodeStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStation),
					m_objCapStruct.getDefaultCharWidth(iStation),
					m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);		// 1回のバーコードにつき

			try{
				// As with bitmaps, a transaction collects the statistics. Otherwise setPrintedData
				// records them, and the struct is dropped in every case.
				printNormalBarCode(iStation, objBarCodeStruct.getCommand(), iValue, bTransaction);

				if( bTransaction == false ){
					setPrintedData(m_objPrintStruct);
				}else{
					m_aobjTransactionPrint[iStation].incrementPrintData(m_objPrintStruct);
				}
			}
			catch(JposException e){
				throw e;
			}
			finally	{
				m_objPrintStruct = null;
			}
		}
		} finally {
		/* トランザクションコマンド書き込みモードOFF */
		m_IsWriteToEJ = false;
		}
	}
		
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>ビットマップを登録します。</p><br>
	 * 
	 * @param bitmapNumber 
	 * @param station 
	 * @param bmpfilename 
	 * @param width 
	 * @param alignment 
	 * @throws JposException 
	 * @see #setBitmap setBitmap
	 */
	public synchronized void setBitmap(int bitmapNumber, int station,
			String bmpfilename, int width, int alignment) throws JposException
	{

		/* トランザクションコマンド書き込みモードON */
		if( station == PTR_S_RECEIPT ){
			// Receipt registrations raise the flag, so output produced while storing the bitmap is
			// marked for EJ writing. The finally clears it.
			m_IsWriteToEJ = true;
		}

		try {
			super.setBitmap(bitmapNumber, station, bmpfilename, width, alignment);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}
	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>メモリ上のビットマップを印刷します。</p><br>
	 * 
	 * @param station 
	 * @param bitmapData 
	 * @param width 
	 * @param alignment 
	 * @param statusUpdate 
	 */
	public void printMemoryBitmap(int station,
			byte[] bitmapData, int width, int alignment,
			int statusUpdate) throws JposException
	{
	
		/* トランザクションコマンド書き込みモードON */
		if( station == PTR_S_RECEIPT ){
			// Same receipt-only flag handling as printBitmap, wrapped around the inherited
			// memory-bitmap print.
			m_IsWriteToEJ = true;
		}

		try {
			super.printMemoryBitmap(station, bitmapData, width, alignment, statusUpdate);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}
	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>印刷を行います。</p>
	 * 
	 * @param station 
	 * @param data 
	 * @throws JposException 
	 * @see #printNormal printNormal
	 */
	public synchronized void printNormal(int station, String data) throws JposException
	{
	
		/* トランザクションコマンド書き込みモードON */
		if( station == PTR_S_RECEIPT ){
			// Only receipt text raises the flag. Slip and journal text go to the inherited method
			// unmarked.
			m_IsWriteToEJ = true;
		}

		try {
			super.printNormal(station, data);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}

	}	

	//-----------------------------------------------------------------------------------------
	/**
	 * 印刷を行います。<br>
	 * @param station 
	 * @param data 
	 * @throws JposException 
	 * @see #printImmediate printImmediate
	 */
	public synchronized void printImmediate(int station, String data) throws JposException{
	
		/* トランザクションコマンド書き込みモードON	*/
		if( station == PTR_S_RECEIPT ){
			// Immediate receipt output is marked the same way as printNormal.
			m_IsWriteToEJ = true;
		}
		
		try {
			super.printImmediate(station, data);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}	

	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>印刷を行います。</p> 
	 *  
	 * @param station 
	 * @param data1 
	 * @param data2 
	 * @throws JposException 
	 * @see #printTwoNormal printTwoNormal
	 */

	public synchronized void printTwoNormal(int station, String data1, String data2) throws JposException
	{
		/* トランザクションコマンド書き込みモードON	*/
		if( station == PTR_S_RECEIPT ){
			// Receipt two-station prints are marked; other station codes leave the flag down.
			m_IsWriteToEJ = true;
		}

		try {
			super.printTwoNormal(station, data1, data2);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}
	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>回転印刷をします。</p><br>
	 * 
	 * @param station 
	 * @param rotate 
	 * @throws JposException 
	 * @see #rotatePrint rotatePrint
	 */
	public synchronized void rotatePrint(int station, int rotate)
			throws JposException 
	{
		/* トランザクションコマンド書き込みモードON	*/
		if( station == PTR_S_RECEIPT ){
			// Rotation commands sent for the receipt are marked, so they are written along with
			// the receipt data.
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(station, rotate);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}
	
	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>トランザクション印刷を開始/終了します。</p><br>
	 * 
	 * @param station 
	 * @param transactionFunction 
	 * @throws JposException 
	 * @see #transactionPrint transactionPrint
	 */
	public synchronized void transactionPrint(int station, int transactionFunction)
			throws JposException 
			{
		/* トランザクションコマンド書き込みモードON */
		if( station == PTR_S_RECEIPT ){
			// Starting or ending a receipt transaction is marked. This covers the collected data
			// sent at the end through executeTransactionPrint.
			m_IsWriteToEJ = true;
		}

		try {
			super.transactionPrint(station, transactionFunction);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}
	
	//-----------------------------------------------------------------------------------------
	/**
	 * pageModeを解除し、印刷します。
	 * 
	 * @param station 
	 * @throws JposException 
	 * @see #pageModePrint pageModePrint
	 */
	public void pageModePrint(int station) throws JposException
	{
		// EJ mode is turned on for control 3 or 2 only when the page-mode station is 2.
		if( ( station == 3 || station == 2 )
				&& ((PrinterCommonProperties) m_objProperties).getPageModeStation() == 2
		){
			/* トランザクションコマンド書き込みモードON */
			m_IsWriteToEJ = true;
		}
		// The finally clears the flag even when the condition above left it unset.
		try {
			super.pageModePrint(station);
		} finally {
			/* トランザクションコマンド書き込みモードOFF */
			m_IsWriteToEJ = false;
		}
	}	
	
	//-----------------------------------------------------------------------------------------
	/**
	 * 統計情報の取得を行います
	 * @param statistics 
	 * @throws JposException 
	 * @see #retrieveStatistics retrieveStatistics
	 */
	public synchronized void retrieveStatistics(String[] statistics)
			throws JposException {

		// Open, claim and enable are checked before the busy test, so a closed device reports that
		// error first.
		checkOpenClaimEnable();
	
		// 非同期出力中はエラーとして取り扱う
		if(m_objConfirmState.getEJAsyncOutputStatus() == true)
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		super.retrieveStatistics(statistics);
	}

	
	//-----------------------------------------------------------------------------------------
	/**
	 * <p>統計情報のリセットを行います</p><br>
	 * 
	 * @param statistic 
	 * @throws JposException 
	 * @see #resetStatistics resetStatistics
	 */
	public synchronized void resetStatistics(String statistic)
			throws JposException {
		// Same order as retrieveStatistics: state check first, then refusal during asynchronous EJ
		// output.
		checkOpenClaimEnable();
		// 非同期出力中はエラーとして取り扱う
		if(m_objConfirmState.getEJAsyncOutputStatus() == true)
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		super.resetStatistics(statistic);
	}

	/**
	 * 統計情報の更新を行います
	 * 
	 * @param statistic 統計情報名
	 * @throws JposException 統計情報の更新失敗
	 * @see resetStatistics(java.lang.String)
	 */
	public synchronized void updateStatistics(String statistic)
			throws JposException {

		// Updating is refused while asynchronous EJ output is in progress, just as reading and
		// resetting are.
		checkOpenClaimEnable();

		// 非同期出力中はエラーとして取り扱う
		if(m_objConfirmState.getEJAsyncOutputStatus() == true)
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
				
		super.updateStatistics(statistic);
	}
	
	/**
	 * バーコードを印刷します。
	 * 
	 * @param station ステーション指定
	 * @param barCode バーコード印刷コマンド
	 * @param rotation 回転指定
	 * @param transaction トランザクション印刷中か
	 * @throws JposException 送信失敗
	 */
	protected void printNormalBarCode(int station, byte[] barCode,int rotation, boolean transaction) throws JposException {
		
		// 現在のプリンタ設定を取得
		BasePrinterSetting objInitial  = m_objPrinterSetting.getPrinterSetting(station);

		// 回転設定を設定
		objInitial.setRotationMode(rotation);
		
		// BufferをONに
		objInitial.setBuffer(true);
		
		// The end setting is a clone with buffering turned off, so the data starts with buffering
		// on and ends with it off. Both carry the requested rotation.
		BasePrinterSetting objEnd = (BasePrinterSetting) objInitial.clone();

		// EndのBufferをOFFに
		objEnd.setBuffer(false);
		
		// Outside a transaction, the command is sent at once in the current async mode, with the
		// statistics struct attached when one exists. Inside one, it is appended to the
		// transaction with both settings.
		if (!transaction) {

			// Create OutputDataStruct
			OutputDataStruct objOutputStruct = new OutputDataStruct();
			objOutputStruct.setDataInformation(barCode, objInitial, objEnd, true);
			
			if(m_objPrintStruct != null)
			{
				objOutputStruct.setStatisticsPrintStruct(m_objPrintStruct);
			}

			boolean bAsync = getAsyncMode();
			
			sendOutputData(objOutputStruct, bAsync, true, false);
		}
		else {
			// Trasaction Print の場合
			addTransactionData(station, barCode, objInitial, objEnd);
		}
	}

	/**
	 * <p>プロパティを更新します</p><br>
	 * 
	 */
	protected void updateProperties(){
		// After the inherited update, station 1's sideways max lines and the receipt
		// lines-to-paper-cut are recomputed.
		super.updateProperties();
		
		updateSidewaysMaxLines(1);
		updateRecLinesToPaperCut();
	}
	
	/**
	 * <p>認証ステーションに関するプロパティを更新します</p><br>
	 * 
	 */
	protected void updateValidationProperties(){
		// Only station 3's sideways maximum and the slip max lines are refreshed. The inherited
		// updateValidationProperties is not called.
		updateSidewaysMaxLines(3);
		updateSlpMaxLines();
	}
	
}
