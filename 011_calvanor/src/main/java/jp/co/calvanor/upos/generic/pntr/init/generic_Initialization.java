package jp.co.calvanor.upos.generic.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * generic_Initializationクラス
 */
public class generic_Initialization extends AbstractPrinterInitialization{

	///////////////////////////////////////////
	//変数定義

	//デバイス情報を取得済みか
	protected boolean m_bFirstInitialized = false;

	//電源投入時通知設定状態
	protected int m_iSetPowerReporting = -1;

	//UTF-8有効化コマンド
	protected byte[] m_abyUTF8EnabeldCommand = {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};

	//シリアル番号取得コマンド
	protected byte[] m_abyGSI_SerialNumberCommand = {0x1D, 0x49, 0x44};

	///////////////////////////////////////////
	//メソッド

	/**
	 * <p>リセットとシリアル番号取得等</p>
	 * <p>以下の事項を行う。</p>
	 * <p>・初期化コマンド(ESC @)の送信</p>
	 * <p>・UTF-8を有効化するかどうか</p>
	 * <p>・シリアル番号の取得(GS I 68)</p>
	 * @throws JposException デバイスとの通信に失敗した場合に発生。
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#resetAndGetSerialNo()
	 */
	@Override
	protected void resetAndGetSerialNo() throws JposException{
		// Reused: it first holds the reset batch and is then overwritten with the serial number
		// request.
		byte[] abyCommand = null;

		// The batch has the init command only when m_bFirstInitialize is set, then the device
		// select and UTF-8 enable commands only when m_bSupportUTF8 is set; with both flags off
		// the array is empty.
		try{
			// 初回リセット用コマンド設定
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// 初期化コマンドの追加
			if(m_bFirstInitialize) os.write(m_abyInitCommand, 0, m_abyInitCommand.length);

			// UTF-8を有効化するかどうか
			if(m_bSupportUTF8){
				os.write(m_abySelectDeviceCommand, 0, m_abySelectDeviceCommand.length);

				// UTF-8有効化コマンドの追加
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			}

			// toByteArray copies what was written so far, and closing a ByteArrayOutputStream has
			// no effect, so the order of these two calls does not matter.
			abyCommand = os.toByteArray();
			os.close();
		}
		catch(Exception ex){}
		// Any failure sending the reset batch is swallowed, so initialization still goes on to the
		// status read and the serial number request.
		try{
			outputData(abyCommand, false);
		}
		catch(Exception ex){}

		// bFullCheck is false, so the override below skips the battery query at this point.
		getPrinterStatus(false);

		// The serial number request is built in a fresh stream from m_abyGSI_SerialNumberCommand
		// alone.
		try{
			// シリアル番号取得用コマンド設定
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// コマンドの追加
			os.write(m_abyGSI_SerialNumberCommand, 0, m_abyGSI_SerialNumberCommand.length);

			abyCommand = os.toByteArray();
			os.close();
		}
		catch(Exception ex){}

		// bError marks a send or wait error or a reply of the wrong size; abyResponseData stays
		// null when nothing arrives.
		boolean bError = false;
		byte[] abyResponseData = null;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject()){
			// Wait mode 8 is set before the request goes out and is reset on any JposException, so
			// m_objResponse does not stay in that mode after a failed exchange.
			try{
				// レスポンス待ち状態へ遷移
				m_objResponse.setWaitResponseMode(8);

				outputData(abyCommand, true);

				// 取得
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch(JposException ex){
				// レスポンス待ち状態解除
				m_objResponse.resetWaitResponseMode();

				// Only JposException is caught here; bError then sends the method down the
				// realtime status path below.
				bError = true;
			}

			// レスポンスは無くてもエラーとしない
			if(!bError && abyResponseData != null && abyResponseData.length != 12){
				// レスポンス待ち状態解除
				m_objResponse.resetWaitResponseMode();
				// A reply must be exactly 12 bytes: an 11- or 13-byte reply sets bError, while a
				// null reply leaves bError false.
				bError = true;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
		// A null reply or any error ends the method after getRealtimeStatus, so
		// analyzePrinterFunction is never given missing data.
		if(bError || abyResponseData == null){
			// リアルタイムステータス読み出し
			getRealtimeStatus();
			return;
		}

		// With battery support on, the serial number reply is analyzed only if a battery reply of
		// at least 5 bytes also arrives; the battery bytes themselves are not kept.
		if(m_bGenericInitialization_FUNC_BATTERY){
			// バッテリ情報の読み出し
			byte[] abyBatteryCommand = {0x10, 0x14, 0x07, 0x05};
			synchronized(m_lockResponse){
				byte[] abyBatteryResponse;
				try {
					// レスポンス待ち状態へ遷移
					m_objResponse.setWaitResponseMode(12);

					// バッテリ情報取得コマンドの送信
					outputData(abyBatteryCommand, true);

					// 取得
					abyBatteryResponse = m_objResponse.waitResponse(12, m_lTimeout);
				}
				catch (JposException ex) {
					// A JposException counts as no reply, so the length check below turns it into
					// bError.
					abyBatteryResponse = null;
				}

				// A null reply or one under 5 bytes resets wait mode 12 and routes to
				// getRealtimeStatus instead of the analysis.
				if(abyBatteryResponse == null || abyBatteryResponse.length < 5){
					// レスポンス待ち状態解除
					m_objResponse.resetWaitResponseMode();
					bError = true;
				}
			}
		}

		// Function number 68 is not one of the cases in this class's analyzePrinterFunction, so
		// the reply goes to the base class parser.
		if(!bError && abyResponseData != null){
			// プリンタ機能読出し
			analyzePrinterFunction(68, abyResponseData);
		}
		else{
			// リアルタイムステータス読み出し
			getRealtimeStatus();
		}

		return;
	}

	/**
	 * <p>サポート機能、コマンド等の設定</p>
	 * <p>　　・サポート機能の一覧</p>
	 * <p>　　・キーコード取得コマンド、DLE EOTサポート機能</p>
	 * <p>　　・オフラインレスポンス設定コマンド</p>
	 *
	 * @param iPortType 接続種別
	 */
	@Override
	protected void initializeObject(int iPortType){

		// Adds five function codes to m_objDeviceInfo; 8192 and 16384 are removed again below for
		// port types 1, 3, 5 and 6.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);

		// キーコードコマンド
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

		// サポート機能を示すコマンド
		// DLE EOT 1～4
		m_abyDLEEOTSupportFunction = new byte[][]{
				{0x01},
				{0x02},
				{0x03},
				{0x04}
		};

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
		// The receipt paper size starts at 0 here until a later step sets it.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);

		// 接続種別によりレスポンスの有効/無効を切り替える
		if( (iPortType == 1)
		|| (iPortType == 3)
		|| (iPortType == 5)
		|| (iPortType == 6) ){
			// Port types 1, 3, 5 and 6 get the variant whose three settings each end in 0x00 and
			// lose functions 8192 and 16384; every other port type, such as 2 or 4, gets the
			// variant ending in 0x01 and keeps both functions.
			m_abyOfflineResponseSetting = new byte[]{
					// オフラインレスポンス設定
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					// ロールフィード完了レスポンス無効
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					// カバークローズ完了レスポンス無効
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
			};

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}
		else{
			m_abyOfflineResponseSetting = new byte[]{
					// オフラインレスポンス設定
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
					// ロールフィード完了レスポンス有効
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
					// カバークローズ完了レスポンス有効
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
			};
		}
	}

	/**
	 * <p>詳細情報に基づく設定</p>
	 * <p>設定ファイルの内容に応じてサポート機能、コマンド等を設定する。</p>
	 *
	 * @param bFlag GS(I 機能番号の一覧をどちらの設定から取得するか
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkDetailInformation(boolean)
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {

		// The base class runs first, so the flags and commands set below add to or replace what it
		// set.
		super.checkDetailInformation(bFlag);

		// Each enabled option adds one more function code to m_objDeviceInfo; a disabled option
		// removes nothing here.
		if(m_bGenericInitialization_FUNC_DLE_DC4_1){
			// DLE DC4 1
			m_objDeviceInfo.addOtherFunction(1048576);
		}

		// ラベルの剥離判定を追加
		if(m_bGenericInitialization_FUNC_LABEL_REMOVAL){
			m_objDeviceInfo.addOtherFunction(67108864);
		}

		// バッテリー値取得機能の追加
		if(m_bGenericInitialization_FUNC_BATTERY){
			m_objDeviceInfo.addOtherFunction(33554432);
		}

		// ブラックマーク機能
		if(m_bGenericInitialization_FUNC_BLACKMARK){
			m_objDeviceInfo.addOtherFunction(512);
		}

		// ニアエンド対応の有無
		if(m_bGenericInitialization_SupportNearEnd){
			// ここからDPIコマンド送信用
			m_abySettingCommand = new byte[][]{
					// GS P 横及び縦の移動単位
					{0x1D, 0x50, (byte)m_iGenericInitializationPrintDpi, 	(byte)m_iGenericInitializationPrintDpi}
			};
		}
		else{
			// ここからDPIコマンド送信用
			m_abySettingCommand = new byte[][]{
					// GS P 横及び縦の移動単位
					{0x1D, 0x50, (byte)m_iGenericInitializationPrintDpi, 	(byte)m_iGenericInitializationPrintDpi,

					// ESC c 3 / ESC c 4 を無効に設定
					0x1B, 0x63, 0x33, 0x00,
					0x1B, 0x63, 0x34, 0x00}
			};
		}

		// The comma-separated function number list comes from m_strGenericInitialization_GSI_Type
		// when bFlag is true and from the _Else setting otherwise; an entry that is not a decimal
		// number makes Integer.parseInt throw NumberFormatException out of this method.
		String[] strGSI_TypeArray = null;
		if(bFlag)
			strGSI_TypeArray = m_strGenericInitialization_GSI_Type.split(",");
		else
			strGSI_TypeArray = m_strGenericInitialization_GSI_Type_Else.split(",");

		// Each entry is parsed as decimal and turned into hex text, so "68,112" gives 68 and 112,
		// then "44" and "70".
		int[] iGSI_Type = new int[strGSI_TypeArray.length];// GS(I 機能番号　　* GSI情報全般に使用
		String[] strGSI_Type = new String[strGSI_TypeArray.length];

		for(int iIndex = 0; iIndex < strGSI_TypeArray.length; iIndex++){
			iGSI_Type[iIndex] = Integer.parseInt(strGSI_TypeArray[iIndex]);
			strGSI_Type[iIndex] = Integer.toHexString(iGSI_Type[iIndex]);
		}

		// The hex text is parsed back base 16 and narrowed to a byte, so "44" becomes 0x44 and
		// "70" becomes 0x70; an entry above 255 such as 300 keeps only its low 8 bits, 0x2C.
		m_abyGSISupportFunction = new byte[strGSI_TypeArray.length];
		for(int iIndex = 0; iIndex < strGSI_TypeArray.length; iIndex++)
			m_abyGSISupportFunction[iIndex] = (byte)(Integer.parseInt(strGSI_Type[iIndex], 16));

		// Integer.MIN_VALUE replaces the 0 that initializeObject set.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);

		// RED系機能サポート状態を初期化
		if (m_bGenericInitialization_SupportRED){
			// With SupportRED on, port types 3, 5 and 6 get -1, so updateFactorySetting sends
			// nothing and checkPrinterFuncResType reports no reply for function 113; any other
			// port type, or SupportRED off, gets 1.
			if ((m_iPortType != 3) &&
				(m_iPortType != 5) &&
				(m_iPortType != 6)){
				m_iSetPowerReporting = 1;
			}
			else{
				m_iSetPowerReporting = -1;
			}
		}
		else{
			m_iSetPowerReporting = 1;
		}

		m_bCheckDeviceStrict = true;

		// With the customize value option off, both arrays are set to empty rather than null.
		if(m_bGenericInitialization_OfflineCommandExecuteCustomaizeValue){
			// カスタマイズ値取得コマンド
			m_abyCustmizeValueCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};

			// カスタマイズ値コマンドサポート情報
			m_abyCustmizeValueSupportFunction = new byte[]{0x0C};
		}
		else{
			m_abyCustmizeValueCommand = new byte[0];
			m_abyCustmizeValueSupportFunction = new byte[0];
		}
		m_bCheckEPSONDevice = true;

		// With memory switches on, the read command and the single supported number 0x08 are set;
		// checkMemorySwitch maps number 0x08 to row 7, matching the m_abyMemorySwitch[7][7] value
		// set here.
		if(m_bGenericInitialization_MemSwitch){
			// メモリスイッチ
			m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
			m_abyMemSWSupportNo = new byte[]{0x08};
			// プリンタのメモリスイッチ値
			m_abyMemorySwitch[7][7] = 0x31;
		}

		// ASB情報の設定
		initializeASBInformation();
	}

	/**
	 * <p>機種の詳細情報の取得</p>
	 * <p>リセットされない設定に関して実行する</p>
	 * <p>　　・機種の言語</p>
	 * <p>　　・紙幅</p>
	 * <p>　　・TypeID</p>
	 * <p>　　・メーカー名</p>
	 * <p>　　・デバイスのシリアル番号</p>
	 * <p>　　・ファームバージョン</p>
	 * <p>　　・デバイス名</p>
	 */
	protected void getDeviceInformation(){
		// The byte length of one NUL in the decoding charset is cut from the end of each received
		// string: UTF-16LE gives 2 bytes, a file.encoding of UTF-8 gives 1.
		String strNull = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;

		// On Windows the strings are decoded as UTF-16LE, elsewhere with the JVM file.encoding
		// property.
		OperatingSystem = System.getProperty("os.name");

		if(OperatingSystem.startsWith("Windows")){
			CharacterCode = "UTF-16LE";
		}
		else{
			CharacterCode = System.getProperty("file.encoding");
		}

		// If the charset name is not supported, getBytes throws and the length stays 1.
		int iNulllength = 1;
		try{
			iNulllength = strNull.getBytes(CharacterCode).length;
		}
		catch(Exception ex){}

		PortHandlerIOStruct phis = null;

		// When the init struct is not a PortHandlerInitStruct, only the paper size is set, to 0,
		// and no key is read.
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
			// PortHandler以外の接続の場合
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
			return;
		}

		// 既初期化済み
		if(m_bFirstInitialized) return;

		// 言語
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);

		// Once m_bFirstInitialized is set, none of the reads below run; each one decodes
		// getRecvData up to getRecvByte minus the NUL length, and any exception, for example from
		// a length shorter than the NUL, just skips that value.
		try{
			String strLanguage = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

			// Only a non-empty language string reaches analyzeLanguage.
			if(strLanguage.length() >= 1){
				analyzeLanguage(strLanguage);
			}
		}
		catch(Exception ex){}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);

		// 用紙幅
		String strPaperSize = "";
		try{
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
		}
		catch(Exception ex){

		}


		// Width type 0 always gives 5800 and type 1 always gives 8000; any other type uses the
		// stored value, where a first character of '1' gives 5800 and anything else 8000, and an
		// empty value leaves the size unchanged.
		if(m_iGenericInitialization_PaperWidthType == 0){
			// 固定58mm
			m_objDeviceInfo.setDeviceRecPaperSize(5800);
		}
		else if(m_iGenericInitialization_PaperWidthType == 1){
			// 固定80mm
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
		}
		else if(strPaperSize.length() >= 1){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			if(strPaperSize.charAt(0) == '1')
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			else
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);

		}

		// 用紙幅
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);

		// The same key is read again, and its value is applied again only for width types other
		// than 0 and 1.
		strPaperSize = "";
		try{
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
		}
		catch(Exception ex){

		}
		if(m_iGenericInitialization_PaperWidthType != 0 &&
			m_iGenericInitialization_PaperWidthType != 1 &&
			strPaperSize.length() >= 1){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			if(strPaperSize.charAt(0) == '1'){
				// 58
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else{
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}


		// TypeID
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);

		// The type ID is set only when exactly 4 bytes arrive, and it is read little-endian, so
		// bytes 01 02 03 04 give 0x04030201; any other length leaves it unset.
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		if(iRecvDataLen == 4){
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}

		// メーカー名
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);

		// m_bFirstInitialized is set only here, after a non-empty manufacturer name, so a device
		// that returns none is queried again on the next call.
		try{
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
			if(strManufacturerName.length() >= 1){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
				m_bFirstInitialized = true;
			}
		}
		catch(Exception ex){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}

		// シリアル番号
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);

		try{
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
			if(strSerialNo.length()>=1){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
			}
		}
		catch(Exception ex){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}

		// The firmware version and device name are read only when getCheckDetailInfo returns
		// false.
		if(!m_objInitializeSetting.getCheckDetailInfo()){
			// ファームバージョン
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);

			try{
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
				if(strFirmVersion.length() >= 1){
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
				}
			}
			catch(Exception ex){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
			}


			// デバイス名
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);

			try{
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
				if(strDeviceName.length() >= 1){
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
				}
			}
			catch(Exception ex){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
			}
		}
	}

	/**
	 * <p>ユーザ設定の確認</p>
	 * <p>処理なし</p>
	 */
	protected void CheckUserSetting(){
	}

	/**
	 * <p>デフォルトのメモリスイッチの設定</p>
	 * <p>メモリスイッチが無効な場合は0とする</p>
	 *
	 * @param iSetting メモリスイッチの設定内容
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting){
		// Forcing 0 when memory switches are off means m_iDefaultMemSwitch can be 1 only while
		// that support is on.
		if(m_bGenericInitialization_MemSwitch)
			m_iDefaultMemSwitch = iSetting;
		// メモリスイッチが無効な場合
		else
			m_iDefaultMemSwitch = 0;
	}

	/**
	 * プリンタ機能ごとのレスポンス種別を返す
	 *
	 * @param iFunctionType プリンタの機能を示す
	 * @return レスポンス種別
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType){
		// Function 112 always returns 8, function 113 returns 8 only while m_iSetPowerReporting is
		// not -1 and -1 otherwise, and every other number is passed to the base class.
		int iResponseType = -1;

		switch(iFunctionType){
		// 用紙サイズを取得
		case 112:
			// レスポンスあり
			iResponseType = 8;
			break;

		case 113:
			if(m_iSetPowerReporting != -1)
				// レスポンスあり
				iResponseType = 8;
			break;

		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}

		return iResponseType;
	}

	// プリンタ機能レスポンスの解析
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException{
		// Functions 112 and 113 both read abyData[1], so a null or one-byte reply throws, and that
		// error is wrapped below as JPOS_E_FAILURE with the original as its cause.
		try{
			switch(iFunctionType){
			case 112:
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
				// A byte of 0x31 at index 1 gives 5800 and any other value gives 8000; that byte
				// is also stored under the paper width key as a string, which getDeviceInformation
				// reads back.
				if(abyData[1] == 0x31){
					// 58
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else{
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);

				GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 1611071503, m_objPortControl);
				break;

			case 113:
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
				// If the device byte is 0x31 and the wanted value is 1, or it is not 0x31 and the
				// wanted value is 0, the setting already matches and -1 cancels the write;
				// otherwise m_iSetPowerReporting is left for updateFactorySetting.
				if(abyData[1] == 0x31){
					// 既に有効の場合は設定不要
					if(m_iSetPowerReporting == 1){
						m_iSetPowerReporting = -1;
					}
				}

				else{
					// 既に無効の場合は設定不要
					if(m_iSetPowerReporting  == 0){
						m_iSetPowerReporting = -1;
					}
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
			}
		}
		catch(JposException ex){
			// A JposException passes through unchanged; any other exception is wrapped.
			throw ex;
		}
		catch(Exception ex){
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}

		return;
	}

	// 電源投入時通知の設定
	@Override
	protected void updateFactorySetting() throws JposException{
		// Only support values 1 and 2 use this sequence; any other value defers to the base class.
		if( (m_iGenericInitialization_SupportGS28C == 1) ||
			(m_iGenericInitialization_SupportGS28C == 2) ){
			byte[] abyEntryFactorySetting = null;
			byte[] abyExitFactorySetting = null;
			byte[] abySetFactorySetting = null;

			// -1 means no change is wanted, so nothing is sent.
			if(m_iSetPowerReporting == -1){
				return;
			}
			else{
				// ここからGS(C用コマンド
				int iDeviceID = m_objDeviceInfo.getDeviceID();
				// The device ID is narrowed to a byte and placed at index 3 of both the entry and
				// the exit command.
				abyEntryFactorySetting = new byte[]{
						// 出荷時設定モード開始
						0x1C, 0x7c, 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00
				};

				// The last byte of this command is overwritten below with the new setting byte.
				abySetFactorySetting = new byte[]{
						// フラッシュメモリ動作設定データの設定
						0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
				};

				abyExitFactorySetting = new byte[]{
						// 出荷時設定モード終了
						0x1C, 0x7c, 0x7f, (byte)iDeviceID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00,
				};
			}

			byte[] abyResponseData = null;
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - in", 2);
			// The whole sequence of entering the mode, reading, writing and exiting runs under the
			// response lock.
			synchronized (m_objResponse.getSynchronizedObject()){

				try{
					// If entering the mode fails, the exception propagates at once and no exit
					// command is sent.
					outputData(abyEntryFactorySetting, true);
				}
				catch(JposException jex){
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw jex;
				}

				try{
					abyResponseData = checkEpsonNV4();
				}
				catch(JposException jex){
					// On a read failure the exit command is still sent, wrapped in a device reset
					// request and wait, before the original exception is rethrown; a failure
					// during that exit only cancels the wait.
					m_objPower.startDeviceResetRequest();
					try{
						outputData(abyExitFactorySetting, true);
						m_objPower.waitDeviceReset();
					}
					catch(JposException ex){
						m_objPower.cancelWait();
					}
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw jex;
				}

				// An empty result, such as the empty array the read returns for an unknown header
				// type, is treated as no response, and the mode is exited the same way.
				if(abyResponseData == null || abyResponseData.length < 1){
					m_objPower.startDeviceResetRequest();
					try{
						outputData(abyExitFactorySetting, true);
						m_objPower.waitDeviceReset();
					}
					catch(JposException ex){
						m_objPower.cancelWait();
					}
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
				}

				// Bit 0x02 of the first byte is set for value 1 and cleared for value 0, with the
				// other bits kept: 0x05 becomes 0x07 when setting, and 0x07 becomes 0x05 when
				// clearing with mask 0xFD (0xFF - 0x02).
				byte bySettingData = (byte)(abyResponseData[0] | 0x02);
				if(m_iSetPowerReporting == 0){
					// 電源投入時通知のビットだけを外す
					bySettingData = (byte)(abyResponseData[0] & (0xFF - 0x02));
				}
				abySetFactorySetting[abySetFactorySetting.length-1] = bySettingData;

				// The write and the exit command go out in one outputData call;
				// ByteArrayOutputStream does not actually fail on write, though the call declares
				// IOException.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try{
					// フラッシュメモリ動作設定データの設定
					baos.write(abySetFactorySetting);

					// 出荷時設定モード終了
					baos.write(abyExitFactorySetting);
				}
				catch(IOException ex){
				}

				// startDeviceResetRequest comes before the send and waitDeviceReset after it; a
				// failure in either cancels the wait before the exception is rethrown.
				m_objPower.startDeviceResetRequest();
				try{
					outputData(baos.toByteArray(), true);
					m_objPower.waitDeviceReset();
				}
				catch(JposException ex){
					m_objPower.cancelWait();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw ex;
				}
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);

			// The value is cleared only after success, so a failed attempt leaves the wanted value
			// in place for a later call.
			m_iSetPowerReporting = -1;
		}
		else{
			super.updateFactorySetting();
		}
	}

	/**
	 * フラッシュメモリ動作設定データの取得
	 * @return 取得した設定データ
	 * @throws JposException 取得に失敗した場合
	 */
	protected byte[] checkEpsonNV4() throws JposException{
		byte[] abyResponseData = null;
		// Value 1 reads the setting as ACK-acknowledged blocks and value 2 as a single reply; any
		// other value gives an empty array.
		switch(m_iGenericInitialization_SupportGS28C){
		    // 0x37ヘッダー
		case 1:
			abyResponseData = checkEpsonNV4by37Header();
			break;
		    // 0x5Fヘッダー
		case 2:
			abyResponseData = checkEpsonNV4by5FHeader();
			break;
		default:
			abyResponseData = new byte[0];
			break;
		}

		return abyResponseData;
	}

	// 0x37ヘッダーの処理
	protected byte[] checkEpsonNV4by37Header() throws JposException{
		byte[] abyACK = {0x06};
		byte[] abyCAN = {0x18};
		byte[] abyResponseData = null;
		byte[] abyGetCurrentSetting =  {
			// フラッシュメモリ動作設定データの取得
			0x1D, 0x28, 0x43, 0x05, 0x00, 0x00, 0x02, (byte)0x80, 0x23, 0x34
		};

		// Collects the data part of each block across the loop.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean bFinish;
		int iRetryCount;

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject()){

			bFinish = false;
			iRetryCount = 0;
			// Wait mode 7 is set before the request is sent; a send failure resets it and rethrows
			// without sending CAN.
			try{
				// レスポンス待ち状態へ遷移
				m_objResponse.setWaitResponseMode(7);

				// フラッシュメモリ動作設定データの取得
				outputData(abyGetCurrentSetting, true);
			}
			catch(JposException jex){
				// レスポンス待ち状態解除
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
				throw jex;
			}

			do{
				// Each block must be at least 4 bytes, or the read ends with JPOS_E_TIMEOUT and
				// neither ACK nor CAN is sent.
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				if(abyResponseData == null || abyResponseData.length < 4){
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				// Bytes from index 3 up to but not including the last byte are kept, so a 10-byte
				// block adds 6 bytes and a 4-byte block adds none.
				baos.write(abyResponseData, 3, (abyResponseData.length - 4));

				// A byte 2 of 0x40 marks the last block; any other value counts as a continuation.
				if(abyResponseData[2] == 0x40){
					bFinish = true;
				}
				else if(++iRetryCount > 10){
					m_objResponse.resetWaitResponseMode();
					try{
						// CAN送信
						outputData(abyCAN, false, -1L, true);
					}
					catch(JposException ex){
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
						throw ex;
					}
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
				}

				// Every block, including the last, is acknowledged with ACK only after the wait
				// mode is set again, so the next block is waited for in mode 7.
				try{
					// レスポンス待ち状態へ遷移
					m_objResponse.setWaitResponseMode(7);

					// ACK送信
					outputData(abyACK, false, -1L, true);
				}
				catch(JposException ex){
					// レスポンス待ち状態解除
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
					throw ex;
				}
			}while(!bFinish);
			// After the last block, the wait mode set before its ACK is cleared.
			m_objResponse.resetWaitResponseMode();
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
		// Returns the joined data parts, whose index 0 updateFactorySetting modifies.
		return baos.toByteArray();
	}

	// 0x5Fヘッダーの処理
	protected byte[] checkEpsonNV4by5FHeader() throws JposException{
		byte[] abyResponseData = null;
		byte[] abyGetCurrentSetting =  {
			// フラッシュメモリ動作設定データの取得
			0x1D, 0x28, 0x43, 0x05, 0x00, 0x00, 0x02, (byte)0x80, 0x23, 0x34
		};

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - in", 2);
		// Wait mode 8 is set before the request and reset if sending or waiting fails.
		synchronized (m_objResponse.getSynchronizedObject()){
			try{
				// レスポンス待ち状態へ遷移
				m_objResponse.setWaitResponseMode(8);

				outputData(abyGetCurrentSetting, true);

				// フラッシュメモリ動作設定データの取得
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch(JposException jex){
				// レスポンス待ち状態解除
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
				throw jex;
			}

			// At least 3 bytes are required, and only the byte at index 1 is returned, as a
			// one-byte array, so updateFactorySetting can use index 0 of either header's result.
			if(abyResponseData == null || abyResponseData.length < 3){
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())  + " - out", 2);

		return new byte[]{abyResponseData[1]};
	}

	// 用紙の幅、自動パワーオフの決定(m_iReceiptPaperSize,m_iAutoPowerOffが-1でない時のみ)
	@Override
	protected void decidePrinterSetting() throws JposException{
		// 紙幅設定が可変設定で、自動パワーオフ無しなら
		if(	m_iGenericInitialization_PaperWidthType == 2 &&
			!m_bGenericInitialization_AutoPowerOff){
			// With width type 2 and auto power off disabled, the receipt paper size from the
			// settings object is applied unless m_iReceiptPaperSize is -1.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			if(m_iReceiptPaperSize!=-1) m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}
		// 自動パワーオフ有りで紙幅設定が可変でない
		else if(m_iGenericInitialization_PaperWidthType != 2 &&
				m_bGenericInitialization_AutoPowerOff){
			// With auto power off enabled and a width type other than 2, m_iAutoPowerOff is copied
			// into m_iDeviceAutoPowerOff unless it is -1.
			if(m_iAutoPowerOff!=-1) m_iDeviceAutoPowerOff = m_iAutoPowerOff;
		}
		// それ以外
		else{
			// When both conditions hold or neither does, the base class decides.
			super.decidePrinterSetting();
		}
	}

	// メモリスイッチの確認
	@Override
	protected void checkMemorySwitch() throws JposException{
		// メモリスイッチを使用しない場合は処理なし
		if(!m_bGenericInitialization_MemSwitch) return;

		// The read command is rebuilt on each call because its byte 6 is overwritten with the
		// switch number below.
		m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
		if(m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0) return;

		byte[] abyResponseData = null;
		int iResponseType = 7;
		boolean bError = false;

		// For each supported number n, row n-1 is read only when its first byte in
		// m_abyCurrentMemorySwitch is 0x32; with {0x08} that is row 7.
		synchronized(m_lockResponse){
			int iMemSW = 0;
			//　メモリスイッチ値確認
			for(int iIndex=0;iIndex<m_abyMemSWSupportNo.length;iIndex++){
				iMemSW = m_abyMemSWSupportNo[iIndex] - 1;
				if(m_abyCurrentMemorySwitch[iMemSW][0] == 0x32){
					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[iIndex];
					try{
						// レスポンス待ち状態へ遷移
						m_objResponse.setWaitResponseMode(iResponseType);
	
						// メモリスイッチ取得コマンドの送信
						outputData(m_abyGetMemSWCommand, true);
	
						// 取得
						abyResponseData = m_objResponse.waitResponse(iResponseType, m_lTimeout);
					}
					catch(JposException jex){
						// レスポンス待ち状態解除
						m_objResponse.resetWaitResponseMode();
						throw jex;
					}
					// The reply must be exactly 11 bytes, and bytes 2 to 9 become the eight values
					// of the row.
					if(abyResponseData == null || abyResponseData.length != 11)
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					for(int iBitCount=0;iBitCount<8;iBitCount++)
						m_abyCurrentMemorySwitch[iMemSW][iBitCount] = abyResponseData[iBitCount + 2];

					// Rows 0 and 7 are stored under their handler keys as strings built from the
					// row bytes.
					if(iMemSW == 0){
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", new String(m_abyCurrentMemorySwitch[iMemSW]), 1611071503, m_objPortControl);
					}
					else if(iMemSW == 7){
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8", new String(m_abyCurrentMemorySwitch[iMemSW]), 1611071503, m_objPortControl);
					}
				}
			}
		}

		// The wanted value at row 7, column 7 is 0x31 when the current value is 0x30, and 0x32
		// otherwise; this runs even when no row was read.
		if(m_abyCurrentMemorySwitch[7][7] == 0x30)
			m_abyMemorySwitch[7][7] = 0x31;
		else
			m_abyMemorySwitch[7][7] = 0x32;

		return;
	}

	/**
	 * Builds one user setting command from a 6-byte header plus an optional 3-byte paper width
	 * entry and an optional 3-byte auto power off entry, or returns an empty array when memory
	 * switches are off or neither entry is needed.
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException{
		if(!m_bGenericInitialization_MemSwitch) return new byte[0];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] abySetCommonUserSetting = new byte[]{0x1D, 0x28, 0x45, 0x00, 0x00, 0x05};
		byte[] abySetPaperSetting = new byte[0];
		byte[] abySetAutoSizeSetting = new byte[0];

		// The paper width entry is added only for width type 2 when a receipt size is set and
		// differs from the device's; 8000 selects 0x00 and any other size, such as 5800, selects
		// 0x01.
		if(m_iGenericInitialization_PaperWidthType == 2 &&
			m_iDeviceRecPaperSize != m_iReceiptPaperSize &&
		   m_iReceiptPaperSize != -1
		){
			abySetPaperSetting = new byte[]{
			// 用紙幅設定
				0, 0, 0
			};
			abySetPaperSetting[0] = 0x03;
			switch(m_iReceiptPaperSize){
			case 8000 :
				abySetPaperSetting[1] = 0x00;
				break;
			default:
				abySetPaperSetting[1] = 0x01;
				break;
			}
		}

		// The auto power off entry is added only when the auto power off option is off and a
		// wanted value differs from the device's; it is written low byte first, so 300 (0x012C)
		// becomes 0x2C, 0x01.
		if( !m_bGenericInitialization_AutoPowerOff &&
		    m_iDeviceAutoPowerOff != m_iAutoPowerOff &&
		    m_iAutoPowerOff != -1){
			abySetAutoSizeSetting = new byte[]{
				// 自動パワーオフ
				0, 0, 0
			};
			abySetAutoSizeSetting[0] = 0x74;

			abySetAutoSizeSetting[1] = (byte)(m_iAutoPowerOff & 0xFF);
			abySetAutoSizeSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0xFF);
		}

		// Byte 3 of the header becomes the entry bytes plus one: 7 with both entries and 4 with
		// one.
		if(abySetPaperSetting.length != 0 || abySetAutoSizeSetting.length != 0){
			try{
				// データ数の調整
				abySetCommonUserSetting[3] = (byte)(abySetPaperSetting.length + abySetAutoSizeSetting.length + 1);

				// 共通設定ヘッダ
				baos.write(abySetCommonUserSetting);

				// 用紙幅設定
				baos.write(abySetPaperSetting);

				// 自動パワーオフ
				baos.write(abySetAutoSizeSetting);
			}
			catch(IOException ex){
			}
		}

		// With neither entry nothing was written, so an empty array is returned.
		return baos.toByteArray();
	}

	// メモリスイッチ設定コマンド作成
	@Override
	protected byte[] createMemorySwitchCommand() throws JposException{
		if(!m_bGenericInitialization_MemSwitch) return new byte[0];
		byte[] abyMemSwitchCommand = null;

		// For default value 1, row 7 of the wanted switches is replaced by fixed values before the
		// base class builds the command.
		if(m_iDefaultMemSwitch == 1){
			m_abyMemorySwitch[7] = new byte[]{0x32, 0x32, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31};
		}
		abyMemSwitchCommand = super.createMemorySwitchCommand();
		// If the base class then builds nothing, value 1 is reported as unsupported with
		// JPOS_E_FAILURE; other values accept an empty command.
		if(m_iDefaultMemSwitch == 1 && abyMemSwitchCommand.length == 0)
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");

		return abyMemSwitchCommand;
	}

	// ステータス取得
	@Override
	protected void getPrinterStatus(boolean bFullCheck) throws JposException{
		super.getPrinterStatus(bFullCheck);
		// The battery query runs only on full status checks and after the base status read; a
		// battery failure propagates as JPOS_E_TIMEOUT.
		if(bFullCheck) getBatteryStatus(false);

	}

	//バッテリー情報取得用の関数
	protected void getBatteryStatus(boolean bRealtime) throws JposException{
		// bRealtime false sends with the two-argument outputData and true with the four-argument
		// form using -1L and false; in both cases wait mode 12 is set first.
		if(m_bGenericInitialization_FUNC_BATTERY){
			byte[] abyCommand =  {0x10, 0x14, 0x07, 0x05};
			boolean bError = false;
			byte[] abyResponseData = null;

			synchronized(m_lockResponse){
				// レスポンス待ち状態へ遷移
				m_objResponse.setWaitResponseMode(12);

				if(!bRealtime)
					outputData(abyCommand, true);
				else
					outputData(abyCommand, false, -1L, false);

				abyResponseData = m_objResponse.waitResponse(12, m_lTimeout);

				// A reply of at least 5 bytes only confirms that a response came; its content is
				// not stored here, while a null or short reply resets the wait mode and raises
				// JPOS_E_TIMEOUT.
				if(abyResponseData == null || abyResponseData.length < 5){
					// レスポンス待ち状態解除
					m_objResponse.resetWaitResponseMode();
					bError = true;
				}

				if(bError)
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
		}
	}

	// リアルタイムステータス取得
	@Override
	protected void getRealtimeStatus() throws JposException{
		// A battery failure is ignored, so the base realtime status read runs in every case.
		try {
			// バッテリー値を先に取得
			getBatteryStatus(true);
		}
		catch (JposException e) {
			// ここで失敗しても次へ
		}

		super.getRealtimeStatus();
	}

	/**
	 * <p>ASB情報の設定</p>
	 * <p>設定ファイルの内容に応じて有効なASBを設定する。</p>
	 */
	@Override
	protected void initializeASBInformation(){
		// The offline, cover and paper feed masks are always set; the rest follow their options,
		// with 0 for disabled ones except the feed button, which keeps its previous mask when
		// disabled.
		try{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

			if(m_bGenericInitialization_AutoCutterError)
				m_PrinterStateCapStruct.setASB_Autocutter(524288);
			else
				m_PrinterStateCapStruct.setASB_Autocutter(0);

			if(m_bGenericInitialization_WaitOnline)
				m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			else
				m_PrinterStateCapStruct.setASB_WaitOnline(0);

			if(m_bGenericInitialization_FeedButton)
				m_PrinterStateCapStruct.setASB_FeedButton(131072);

			if(m_bGenericInitialization_MechanicalError)
				m_PrinterStateCapStruct.setASB_Mechanical(262144);
			else
				m_PrinterStateCapStruct.setASB_Mechanical(0);

			if(m_bGenericInitialization_UnrecoverableError){
				m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			}
			else
				m_PrinterStateCapStruct.setASB_UnRecoverable(0);

			if(m_bGenericInitialization_AutoRecover){
				m_PrinterStateCapStruct.setASB_Automatically(4194304);
			}
			else
				m_PrinterStateCapStruct.setASB_Automatically(0);

			if(m_bGenericInitialization_ReceiptNearEnd)
				m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			else
				m_PrinterStateCapStruct.setASB_RecNearEnd(0);

			if(m_bGenericInitialization_ReceiptEnd){
				m_PrinterStateCapStruct.setASB_RecEnd(2048);
			}
			else
				m_PrinterStateCapStruct.setASB_RecEnd(0);

			// The extended offline masks are only set here, never cleared;
			// initializeOfflineCommandExecuteSetting clears them when the function bit is absent.
			if(m_bGenericInitialization_OfflineCommandExecute){
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
			}
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - out", 2);
		}catch(IllegalParameterException ex){
			// Reached when any setter throws IllegalParameterException; the setters after it are
			// skipped and the error is not passed on.
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - out", 2);
		}
	}

	/**
	 * <p>オフラインコマンド実行機能に関しての関連設定を行う</p>
	 */
	@Override
	protected void initializeOfflineCommandExecuteSetting(){
		// Nothing changes when the offline command execute option is off.
		if(!m_bGenericInitialization_OfflineCommandExecute) return;

		// Port type 6 loses function 134217728, which equals 0x8000000, so the check below then
		// always takes the else branch for that port type.
		if(m_iPortType == 6){
			// この接続種別では該当機能を外す
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);
		}
		// With the bit present, the ASB response command is set, the offline response setting is
		// replaced by the variant ending in 0x00, functions 8192 and 16384 are removed and the
		// extended masks are set.
		if((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0){
			// ASBレスポンス有効設定
			m_abyExtASBCommand = new byte[]{0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};

			// オフラインレスポンス設定
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					// ロールフィード完了レスポンス無効
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					// カバークローズ完了レスポンス無効
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
			};

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())  + " - out", 2);

			try{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - out", 2);
			}catch(IllegalParameterException ex){
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - out", 2);
			}
			// This call sits outside the try, so it runs even when a mask setter throws.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else{
			// ASBレスポンス無効設定
			try{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - in", 2);
				// All three extended masks, including the slip offline one, are cleared.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - out", 2);
			}catch(IllegalParameterException ex){
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())  + " - out", 2);
			}
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
