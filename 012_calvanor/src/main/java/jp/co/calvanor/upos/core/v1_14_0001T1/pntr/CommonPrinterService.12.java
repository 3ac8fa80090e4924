package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.ForceCharacterReplaceConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * 	Common Printer Service<br/>
 *  ==========================================<br/>
 *  Class Description.<br/>
 *  ==========================================<br/>
 *  プリンタデバイスに関する実装をサポートします。<br/>
 *
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener
{
	/**
	 *		デバイス本体の設定を保持<br>
	 */
	protected BasePrinterSetting	m_objDeviceSetting			= null;

	/**
	 *		デバイスへ印刷を行う場合のプロパティー情報が格納される<br>
	 */
	protected BasePrinterSetting	m_objPrinterSetting			= null;

	/**
	 *		デバイスの状態を確認するクラス<br>
	 */
	protected BasePrinterState		m_objConfirmState			= null;

	/**
	 *		表現コマンドを生成するクラス<br>
	 */
	protected BaseCommandSetter[]	m_aobjCommandSetter			= {null, null, null};

	/**
	 *		機能情報クラス<br>
	 *		デバイスの持つ機能に対しての情報を保持します<br>
	 */
	protected DeviceCapabilityStruct	m_objCapStruct			= null;

	/**
	 *		TransactionPrintを行う場合、外部から送信される印刷データを一時的に保存<br>
	 */
	protected BaseTransactionPrint[] m_aobjTransactionPrint		= {null, null, null};

	/**
	 *		RotatePrintを行う場合の履歴管理<br>
	 */
	protected BaseRotatePrint[] m_aobjRotatePrint				= {null, null, null};

	/**
	 * 		PageMode印刷に利用するクラスの定義<br>
	 */
	protected BasePageMode[] m_aobjPageMode						= {null, null, null};

	/**
	 *		プリンタ初期化を行うクラス<br>
	 */
	protected BasePrinterInitialization m_objPrinterInit		= null;

	/**
	 *		ビットマップ登録を行うクラス<br>
	 */
	protected BaseSetBitmap[] m_aobjSetBitmap					= {null, null, null};

	/**
	 *		印刷統計情報を一時的に保持<br>
	 */
	protected StatisticsPrintStruct m_objPrintStruct			= null;

	/**
	 *		バイナリコンバージョンタイプを管理<br>
	 */
	protected int	m_iBinaryConversion							= 0;

	/**
	 *		DirectIOでコマンドを送信した時刻<br>
	 */
	protected	long	m_lDirectIOOutputTime					= 0;

	/**
	 *		ステーション毎のESCシーケンス解析クラス名<br>
	 */
	protected String[] m_astrXmlNormalClass						= {null, null, null};

	/**
	 * When false, replaceCharacter returns its input unchanged.
	 */
	protected boolean m_bXMLForceCharacterReplace					= true;

	protected boolean	m_bEJSupported								= false;
	/**
	 * True only during pageModePrint on station 2 with EJ support.
	 */
	protected boolean	m_IsWriteToEJ								= false;
	/**
	 * When true, slip insertion, removal and page mode calls skip checkInitialized.
	 */
	protected boolean	m_bCompatibleMode							= false;

	/**--------------------------------------------------------------------------------------------------------------<br>
	 *     トランザクション出力メソッド<br>
	 *     <br>
	 *     トランザクション印刷中のデータをバッファに追加します。<br>
	 *     <br>
	 * 	@param iStationIndex ステーションINDEX<br>
	 * 	@param abyData 印刷データ<br>
	 * 	@param objStartSetting 開始時配置情報<br>
	 * 	@param objEndSetting 終了時配置情報<br>
	 *  @exception JposException		TransactionPrintが正常に行えない場合<br>
	 * 	@see BaseTransactionPrint<br>
	 *  <br>
	 --------------------------------------------------------------------------------------------------------------*/
	protected void addTransactionData(int iStationIndex, byte[] abyData,
											 BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException
	{
		long lDifference;

		// スリップの選択がトランザクション開始時と異なる場合はエラー
		if (iStationIndex == 1 && m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
			throw new JposException(106, 1005, "The printer state is illegal.");
		}

		// バッファが存在しており
		if (objStartSetting.getBuffer() == true
				&& m_aobjTransactionPrint[iStationIndex].getData().length != 0) {
			if (m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer() == true) {
				// 改行を追加
				m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ '\n'});
			}
		}

		// デバイス設定とバッファに格納されている配置情報とを比較
		lDifference = m_aobjTransactionPrint[iStationIndex].getPrintSetting().compareProperties(objStartSetting);
		if (lDifference != 0) {
			// 表現コマンドを取得し、バッファに格納
			m_aobjTransactionPrint[iStationIndex].appendData(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objStartSetting));
		}

		// 印刷データを挿入
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);

		// 終了時の配置情報を確定
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);

		// m_objPrintStruct is set by the caller just before this call and consumed here once;
		// clearing it keeps a later call from counting it again.
		if (m_objPrintStruct != null) {
			// 印刷情報を保持
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}
	}

	/**---------------------------------------------------------------------------------------------<br>
		*     用紙カットを行う
		* <br>
		* 	@param iPercentage カット割合(0-100)
		* <br>
		*  @exception JposException<br>
		--------------------------------------------------------------------------------------------------*/
	public synchronized void cutPaper(int iPercentage) throws JposException
	{
		int iStationIndex;
		int iRotate;
		byte abyCommand[];
		BasePrinterSetting objStartSetting;
		BasePrinterSetting objEndSetting;

		checkOpenClaimEnable();

		// The loop runs once and exits at the break; it serves only as a block that every throw
		// leaves.
		for (; ; ) {
			// CutPaper対応チェック
			if (getCapRecPapercut() == false) {
				throw new JposException(106, 1003, "There is no function.");
			}

			if (iPercentage < 0 || iPercentage > 100) {
				throw new JposException(106, 1004, "Parameter is illegal.");
			}

			// ステーションのチェック
			iStationIndex = getStationIndex(2);

			// PageMode中か
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
				throw new JposException(106, 1005, "Under pagemode printing.");
			}

			// Zero is accepted after the capability, range and page mode checks but sends nothing
			// and counts nothing.
			if (iPercentage == 0) {
				return;
			}

			// 回転中か
			iRotate = m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode();
			// Rotation modes 257 and 258 reject cutting; every other rotation mode is allowed.
			switch (iRotate) {
				case 257:
				case 258:
					throw new JposException(106, 1005, "Under rotation printing.");
			}

			// コマンドCreatorからコマンドを取得
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);

			// 設定情報を取得
			objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			// The end setting is a separate copy, so setting buffering on the start setting below
			// does not change it.
			objEndSetting = (BasePrinterSetting) objStartSetting.clone();

			objStartSetting.setBuffer(true);

			// デバイスに送信
			if (m_aobjTransactionPrint[iStationIndex] == null) {
				// トランザクション印刷中ではない場合

				OutputDataStruct objOutputData = new OutputDataStruct();
				objOutputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);

				sendOutputData(objOutputData, getAsyncMode(), true, false);

				//カットされたものをカウントアップ
				countData(2008, 1);
			}
			else {
				// トランザクション印刷の場合

				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

				m_objPrintStruct.setRecPaperCutCount(1);

				addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
			}

			break;
		}
	}

	/**------------------------
	 * 	表面裏面印刷切替
	 * 	@param iSide 印刷面<br>
		*  @exception JposException<br>
	 -------------------------*/
	public synchronized void changePrintSide(int iSide) throws JposException
	{
		checkOpenClaimEnable();

		for (; ; ) {
			// ステーション確定
			confirmStation(1);

			// 表裏面 印刷設定をサポート
			if (getCapSlpBothSidesPrint() == false) {
				throw new JposException(106, 1003, "There is no function.");
			}

			break;
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     マークフィードを行う
		* <br>
		* 	@param iType<br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void markFeed(int iType) throws JposException
	{
		int iMarkFeedType;

		checkOpenClaimEnable();

		for (; ; ) {
			// 指定されたマークフィードを行うことが出来るかをチェック
			if (iType != 4 &&
				iType != 2 &&
				iType != 8 &&
				iType != 1) {
				throw new JposException(106, 1004, "Parameter is illegal.");
			}

			iMarkFeedType = getCapRecMarkFeed();

			// With a capability of 5 (1|4), type 4 passes and type 2 fails with 1003.
			if ((iMarkFeedType & iType) == 0) {
				throw new JposException(106, 1003, "There is no function.");
			}

			break;
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票の差し込み待ち状態に入る<br>
		* <br>
		* 	@param iTimeout タイムアウト時間(ms)<br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void beginInsertion(int iTimeout) throws JposException
	{
		checkOpenClaimEnable();
		// Compatible mode skips the initialization check; the open, claim and enable check always
		// runs.
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// Accepts -1 or any non-negative timeout, which is the same as iTimeout >= -1.
		if (!(iTimeout == -1 || iTimeout >= 0)) {
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

		// Slipステーションを持っているか確認
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票の差し込み待ち状態を終了させる
		* <br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void endInsertion() throws JposException
	{
		checkOpenClaimEnable();
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// Slipステーションを持っているか確認
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票除去待ち状態に入る
		* <br>
		* 	@param iTimeout タイムアウト時間(ms)<br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void beginRemoval(int iTimeout) throws JposException
	{
		checkOpenClaimEnable();
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// 範囲指定
		if (!(iTimeout == -1 || iTimeout >= 0)) {
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

		// Slipステーションがあるか
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票除去待ち状態を解除する<br>
		* <br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public synchronized void endRemoval() throws JposException
	{
		checkOpenClaimEnable();
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// Slipステーションがあるか
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     各ステーションに送信可能かを確認します。<br>
		* <br>
		* 	@param iStation ステーション<br>
		* 	@param strData データ<br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public synchronized void validateData(int iStation, String strData) throws JposException
	{
		int iStationIndex;
		byte[] abyData = null;
		String strNewData;
		char[] achData;
		String strXmlNormalClass;
	        checkOpenClaimEnable();

		// ステーションチェック
		iStationIndex = getStationIndex(iStation);

		if (strData == null) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		strNewData = strData;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException ex) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}
			achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i] = (char)((char)abyData[i] & 0x00ff);
			}
			strNewData = new String(achData);
		}

		// CRLFをLFに置き換える
		strNewData = replaceCRLF(strNewData);

		// 各プリンタクラス毎の処理
		try {
			strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// 切取・回転のシーケンスを含まない場合
			if(strData.indexOf("\u001b|cA") == -1 && strData.indexOf("\u001b|rA") == -1) {
				if(strXmlNormalClass.indexOf("_thermal") != -1) {
					// クラス名から"_thermal"以降を取り除く
					strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
				}
			}

			// A new analyzer is built by reflection on every call, so validation state is never
			// shared between calls or stations.
			BaseAnalyzeESCSequence objESCSequence	= (BaseAnalyzeESCSequence)(BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
				objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
				objESCSequence.setPrinterService(this);
			BasePrinterSetting objPrinterSetting	= m_objPrinterSetting.getPrinterSetting(iStationIndex);
				objESCSequence.setDevicePrintersetting(objPrinterSetting);
				objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
				objESCSequence.setDevicePrintersetting(null);
		}
		catch (PrinterCommandException ex) {
			// Codes from the command layer pass through unchanged to the caller.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * 　CRLF(#13#10)をLF(#10)に置き換える<br>
	 * @param strOriginal 印刷データ<br>
	 */
	protected String replaceCRLF(String strOriginal)
	{
		final char 	cr	 										= '\r';
		final char 	lf	 										= '\n';
		final String 	strCRLF	 = new String(new char[] { cr,  lf});
		final String 	strLF 	 = new String(new char[] { lf});
		final int 	iRetryLimit	 								= 3;
		String strReturn	= null;
		String strTemp 		= strOriginal;

		int iCount;
		// The loop stops early once no CRLF remains, so a string without CRLF comes back
		// unchanged, empty strings included.
		for (iCount = 0; iCount < iRetryLimit; iCount++) {
			int iIndex = strTemp.indexOf(strCRLF);
			if (iIndex == -1) {
				strReturn = strTemp;
				break;
			}

			// One replaceAll pass can create a new CRLF: "\r\r\n" becomes "\r\n". Hence up to
			// three passes; "\r\r\r\r\n" still ends as "\r\n" after the third pass, and that
			// result is returned.
			strReturn = strTemp.replaceAll(strCRLF, strLF);
			strTemp = strReturn;
		}
		return strReturn;
	}

	/**
	 * m_bXMLForceCharacterReplaceがtrueの際のみ、置き換えを実行する<br>
	 * 言語設定に応じた置換テーブルで文字を置き換える<br>
	 * @param strOriginal	置き換え対象文字列<br>
	 */
	protected String replaceCharacter(String strOriginal)
	{
		if (m_bXMLForceCharacterReplace == false) {
			return strOriginal;
		}

		int[][] aiReplaceTable								= null;
		Integer objLanguageType								= null;
		String strReturn									= null;
		String strTemp 										= strOriginal;

		int iCount;

		// Language 2 selects the Japanese table and 8 or 16 the simplified table; any other value
		// leaves the text unchanged.
		objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		switch (objLanguageType.intValue()) {
			case 2:			aiReplaceTable = ForceCharacterReplaceConst.JAPANESE_REPLACE_TABLE;	break;
			case 8:
			case 16:		aiReplaceTable = ForceCharacterReplaceConst.SIMPLIFIED_REPLACE_TABLE;	break;
		}

		if (aiReplaceTable == null) {
			return strOriginal;
		}

		// Each row is a from/to pair applied in table order, so later rows see the result of
		// earlier ones.
		for (iCount = 0; iCount < aiReplaceTable.length; iCount++) {
			strTemp = strTemp.replace((char)aiReplaceTable[iCount][0], (char)aiReplaceTable[iCount][1]);
		}
		strReturn = strTemp;

		return strReturn;
	}

	/**
	 *     ロゴデータを登録<br>
	 *     <br>
	 * 	@param iLocation 登録するロゴの場所<br>
	 * 				1		... 上部<br>
	 * 				2		... 下部<br>
	 *
	 * 	@param strData 登録するロゴデータ<br>
	 *
	 *  @exception JposException	Locationまたはデータが不正な場合<br>
	 *
	 */
	public synchronized void setLogo(int iLocation, String strData) throws JposException
	{
		int						iLoopMax;

		checkOpenClaimEnable();

		// Locationのチェック
		if (iLocation < 1 || iLocation > 2) {
			throw new JposException(106, 1004, "The 1st parameter is illegal.");
		}

		// データのチェック
		if (strData == null ||
				(strData.indexOf("\u001b|tL") != -1 || strData.indexOf("\u001b|bL") != -1)) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		// バイナリ変換を行う場合
		String strNewData = strData;
		byte[] abyData = null;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException ex) {
				throw new JposException(106, 1004, "The 2nd parameter is illegal.");
			}

			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				// Same widening as in validateData: each converted byte maps to one char in 0-255,
				// so the logo string carries raw byte values.
				achData[i] = (char)((char)abyData[i] & 0x00ff);
			}
			strNewData = new String(achData);
		}

		// CRLF is reduced before character replacement, the same order validateData does not
		// apply, since validateData skips replaceCharacter.
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);

		// 各ステーションのコマンド生成クラスにロゴを設定
		iLoopMax = m_aobjCommandSetter.length;
		// The logo goes to every present command setter; if one fails, setters before it already
		// hold the new logo.
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     エリアをクリアします。<br>
		* <br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public void clearPrintArea() throws JposException
	{
		int		iStation;
		int		iStationIndex;

		checkOpenClaimEnable();

		// PageModeStation確定(ステーションが存在するか確認)<br>
		iStation = 0;
		iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// A PageModeStation of 0 is rejected before the station lookup.
		if (iStation == 0) {
			throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
		}
		iStationIndex = getStationIndex(iStation);

		// With no page mode instance there is no area to clear, so the call returns without error.
		if (m_aobjPageMode[iStationIndex] == null) {
			return;
		}

		try {
			m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);
		}
		catch (PrinterCommandException  ex) {
			throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException.", ex);
		}
		catch (IllegalParameterException  ex) {
			throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException.", ex);
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     ページモード関連の実行を行います。<br>
		* 	@param iControl コントロール<br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public void pageModePrint(int iControl) throws JposException
	{
		int			iStation;
		int			iStationIndex;
		boolean		bCapPageMode;
		boolean		bAsync;

		// The EJ flag is set before any check and reset in finally, so it is true only while this
		// call runs for station 2 with EJ support.
		if (m_bEJSupported && 
			((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2) {
			m_IsWriteToEJ = true;
		}

		try {
			checkOpenClaimEnable();
			if (m_bCompatibleMode != true) {
				checkInitialized();
			}

			// PageModeStation確定(ステーションが存在するか確認)<br>
			iStation = 0;
			iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
			if (iStation == 0) {
				throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
			}
			iStationIndex = getStationIndex(iStation);
	
			// PageModeのCapabilities対応状態を確認
			bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
			if (bCapPageMode == false) {
				throw new JposException(106, 1003,
						"Station that was specified with the PageModeStation property is not supporting this function.");
			}
	
			bAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

			switch (iControl) {
				case 1:
					// A repeated request while already in page mode returns early without calling
					// setMode.
					if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
						return;
					}

					// Page mode cannot start while a rotate print history exists for the station.
					if (m_aobjRotatePrint[iStationIndex] != null) {
						throw new JposException(106, 1005, "Under rotation printing.");
					}
					break;

				case 2:
					if (m_aobjPageMode[iStationIndex] == null) {
						throw new JposException(106, 1005, "Not pagemode printing.");
					}

					if (m_aobjPageMode[iStationIndex].isPageMode() != true) {
						throw new JposException(106, 1005, "Not pagemode printing.");
					}


					printPageMode(iStationIndex, bAsync);
					break;

				case 3:
					if (m_aobjPageMode[iStationIndex] == null) {
						throw new JposException(106, 1005, "Not pagemode printing.");
					}

					if (m_aobjPageMode[iStationIndex].isPageMode() != true) {
						throw new JposException(106, 1005, "Not pagemode printing.");
					}

					printPageMode(iStationIndex, bAsync);
					break;

				// This control only validates that page mode is active; no data is printed here.
				case 4:
					if (m_aobjPageMode[iStationIndex] == null) {
						throw new JposException(106, 1005, "Not pagemode printing.");
					}

					if (m_aobjPageMode[iStationIndex].isPageMode() != true) {
						throw new JposException(106, 1005, "Not pagemode printing.");
					}
					break;

				default:
					throw new JposException(106, 1004, "Parameter is illegal.");
			}

			// Only control 1 can reach this with a null instance; the start setting is captured
			// once when page mode begins.
			if (m_aobjPageMode[iStationIndex] == null) {
				initializePageModeStation(iStationIndex);
				m_aobjPageMode[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			}

			try {
				m_aobjPageMode[iStationIndex].setMode(iControl, (PrinterCommonProperties)m_objProperties);
			}
			catch (Exception ex) {
				throw new JposException(-1, "pageModePrint: setMode.", ex);
			}

			// The instance is dropped when page mode ends, so a null entry means the station is
			// not in page mode.
			if (m_aobjPageMode[iStationIndex].isPageMode() == false) {
				deletePageModeInstance(iStationIndex);
			}
		}
		finally {
			m_IsWriteToEJ = false;
		}
	}

	/***
		* 	@param iStationIndex ステーションINDEX<br>
		* 	@param bAsyncMode 非同期モード<br>
		* @throws JposException<br>
		* 	@see		BasePageMode<br>
		 */
	protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException
	{
		ByteArray objArray;
		BasePrinterSetting objStartSetting;
		BasePrinterSetting objEndSetting;
		OutputDataStruct objOutputData;
		long		lDifference;

		objArray = new ByteArray();

		objArray.append(m_aobjPageMode[iStationIndex].getPageModeData((PrinterCommonProperties)m_objProperties));

		objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();

		objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		objStartSetting.setBuffer(true);
		objEndSetting.setBuffer(false);

		// Independent properties are always OR-ed in, so their commands are re-sent even when the
		// end settings compare equal.
		lDifference = m_objPrinterSetting.getIndependentProperties();
		lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);
		if (lDifference != 0) {
			objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
		}

		// Must be set before addTransactionData, which consumes it; on the direct path it is
		// cleared in finally even when sending fails.
		m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();

		if (m_aobjTransactionPrint[iStationIndex] != null) {
			addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
		}
		else {
			objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);

			try {
				sendOutputData(objOutputData, bAsyncMode, true, false);

				setPrintedData(m_objPrintStruct);
			}
			finally {
				m_objPrintStruct = null;
			}
		}
	}

	/** EJ非同期出力中でなければ統計情報を取得する<br>
		* @param astrStatisticsBuffer 統計情報バッファ<br>
		 */
	@Override
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();

		// Statistics access is refused with 113 while EJ asynchronous output runs.
		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(113, 0, "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	/** EJ非同期出力中でなければ統計情報をリセットする<br>
	 * @param strStatisticsBuffer 統計情報バッファ<br>
	 */
	@Override
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(113, 0, "Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	/** EJ非同期出力中でなければ統計情報を更新する<br>
	 * @param strStatisticsBuffer 統計情報バッファ<br>
	 */
	@Override
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(113, 0, "Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     ダイレクトIO<br>
		* 	@param iCommand コマンド内容
		* 							-92196	... ビジー状態が解除されるまで待機<br>
		* 							1	... サポート機能取得<br>
		* 							2	... バイナリコンバージョン動作設定<br>
		* 							3	... Code128を利用する際のタイプ指定<br>
		* 							100	... コマンド送信(ステーション指定)<br>
		* 							101	... コマンド送信<br>
		* 							110	... パネルスイッチ設定<br>
		* 							120	... エラー復帰<br>
		* 							121	... デバイスハードウェアリセット実行<br>
		* 							200	... フラッシュビットマップ<br>
		* 							201	... フラッシュビットマップ(カラー)<br>
		* 							210	... NVイメージ削除<br>
		* 							310, 500, 501, 600, 610	... 未サポート<br>
		* 							400-403	... ラベルコマンド<br>
		* 							800	... ブザー鳴動<br>
		* 							1900	... OfflineCondition取得<br>
		*
		* 	@param aiData データ<br>
		* 	@param objData データ<br>
		*  @exception JposException<br>
		 --------------------------------------------------------------------------------------------------*/
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object objData) throws JposException
	{
		checkOpenClaimEnable();

		// Both arguments must be non-null for every command, including those that ignore them.
		if (aiData == null) {
			throw new JposException(106, 1004, "The 2nd parameter is illegal.");
		}

		if (objData == null) {
			throw new JposException(106, 1004, "The 3rd parameter is illegal.");
		}

		switch (iCommand) {
			case -92196:
				// ビジー状態が解除されるまで待機
				Object objPerformance = new Object();
				synchronized (objPerformance) {
					// The poll runs inside this synchronized method, so other synchronized calls
					// on the service block until the state leaves 3.
					while (getState() == 3) {
						try {
							objPerformance.wait(10);
						}
						catch (Exception ex) {
							;
						}
					}
				}
				break;

			case 1:
				getSupportFunction(aiData);
				break;

			case 2:
				setBinaryConversionType(aiData);
				break;

			case 3:
				setCode128Type(aiData);
				break;

			// Command 100 sends to the station in the current printer setting; 101 sends without a
			// station.
			case 100:
				if (objData instanceof byte[] == false) {
					throw new JposException(106, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
					throw new JposException(113, 0, "Printer is being used by another process.");
				}

				// The time is recorded before sending, even if the send then fails.
				m_lDirectIOOutputTime = System.currentTimeMillis();
				sendOutputCommand(m_objPrinterSetting.getStation(), (byte[])objData, 1, true, false);

				break;

			case 101:
				if (objData instanceof byte[] == false) {
					throw new JposException(106, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
					throw new JposException(113, 0, "Printer is being used by another process.");
				}

				m_lDirectIOOutputTime = System.currentTimeMillis();
				sendOutputCommand((byte[])objData, 1, false, false);

				// After raw bytes of unknown effect, the device setting is refreshed through
				// updateProperties(null).
				m_objDeviceSetting.updateProperties(null);
				break;

			case 110:
				setPanelSwitch(aiData);
				break;

			case 120:
				recoverError();
				break;

			case 121:
				executeHardwareReset();
				break;

			case 200:
				executeFlashBitmap(aiData, objData);
				break;

			case 201:
				executeFlashBitmapColor(aiData, objData);
				break;

			case 210:
				deleteNVImage(aiData);
				break;

			case 310:
			case 500:
			case 501:
			case 600:
			case 610:
				throw new JposException(106, 1003, "Function is not supported.");

			case 400:
			case 401:
			case 402:
			case 403:
				executeLabelCommand(iCommand, aiData, objData);
				break;

			case 800:
				ringBuzzerWithTime(aiData);
				break;

			case 1900:
				getOfflineCondition(aiData);
				break;

			default:
				throw new JposException(106, 1003, "Function is not supported.");
		}
	}
}
