package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import java.util.StringTokenizer;

import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Base for printer services: per-station helpers sit in three-element arrays indexed by station,
 * and most checks throw JposException with code 106 and extended code 1003 for an unsupported
 * function, 1004 for a bad argument and 1005 for an illegal state.
 */
public abstract class CommonPrinterService extends CommonService
		implements 	BaseAccessToService,
					PrinterResponseListener, 
					PrinterInitializeListener, 
					StateListener, 
					POSPrinterService114, 
					BaseNotifyFirmProcess, 
					BaseFirmEventListener, 
					BaseGetConfirmState
{
	/**
	 * デバイスの設定を保持します。
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;
	/**
	 * プリンターの設定を保持します。
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * プリンターの状態を管理するクラスです。
	 */
	protected BasePrinterState m_objConfirmState = null;
	/**
	 * ステーションごとのコマンド生成クラスです。
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
	/**
	 * 各種プリントモード共通のトランザクションプリント管理クラスです。
	 */
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
	/**
	 * 各種プリントモード共通の回転プリント管理クラスです。
	 */
	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
	/**
	 * 各種プリントモード共通のページモード管理クラスです。
	 */
	protected BasePageMode[] m_aobjPageMode = {null, null, null};
	/**
	 * プリンター初期化処理を行うクラスです。
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;
	/**
	 * UPOS 例外生成クラスです。
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	/**
	 * ＮＶイメージの管理を行う機能を保持します。
	 */
	protected NVImageControl m_objNVControl = null;
	/**
	 * セットビットマップ機能を保持します。
	 */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

	/**
	 * Code128 のタイプ
	 */
	protected int m_iCode128Type = 0;

	/**
	 * Binary Conversion のタイプ
	 */
	protected int m_iBinaryConversion = 0;

	/**
	 * 現在選択しているスリップサイド
	 */
	protected int m_iCurrentSlipIndex = 1;
	
	/**
	 * オフライン時のコマンドの実行を許可する
	 */
	protected boolean m_bOfflineCommandExecute = false;
	
	/***************************************************************************
	 * NV Image Interface
	 ***************************************************************************/
	
	/**
	* 指定したＮＶ、セットビットマップイメージを削除します。
	* @param aiData 削除するイメージのキーコード、または-1(すべての削除)
	* @exception JposException aiData が不正な場合、
	*                          プリンタがサポートしていない場合、プリンタの状態によりイメージを削除できない場合
	*/
	protected void deleteNVImage(int[] aiData) throws JposException
	{
		if (aiData == null) {
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		//NV イメージのサポートを確認
		if (m_objNVControl != null) {
			//1つのみ
			if (aiData.length != 1) {
				throw new JposException(
						106,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			
			// Set-bitmap slots are numbered from 1 to this value, and each station is scanned over
			// that range.
			int iMaxBitmapNumber = 20;
			
			int[] aiStationIndex = {
				0, 
				1
			};
			
			byte[] abyDeleteCommand = (new byte[0]);
			int iDeleteCount = 0;
			int iStationIndex = 0;
			// Every station with a set-bitmap helper is checked before anything is deleted, so a
			// state error leaves the key code registration as it was.
			try {
				for (int i = 0; i < aiStationIndex.length; i++) {
					iStationIndex = aiStationIndex[i];
					if (m_aobjSetBitmap[iStationIndex] !=  null) {
						// Station 1 has its form control mode set to 6 before its condition is
						// checked.
						if (iStationIndex == 1) {
							m_objConfirmState.setFormControlMode(6);
						}
						// When offline command execution is allowed, the condition is checked with
						// -1 instead of the station index.
						if (m_bOfflineCommandExecute == false) {
							m_objConfirmState.confirmCondition(iStationIndex);
						}
						else {
							m_objConfirmState.confirmCondition(-1);
						}
					}
				}
			}
			catch (IllegalParameterException objException) {
				throw new JposException(-1, 0, objException.getMessage(), objException);
			}
			catch (PrinterStateException objException) {
				throw m_objUPOSExceptionCreator.createJposException(objException, false);
			}
			
			//プロパティからキーコードの登録を削除
			m_objNVControl.deleteKeyCode(aiData[0]);
			
			// Any key code other than -1 removes the one set-bitmap slot holding it. -1 has the NV
			// control build a delete-all command and then clears every used set-bitmap slot on
			// stations 0 and 1.
			if (aiData[0] != -1) {
				int iTargetCount = 0;
				int iTargetNumber = 0;
				try {
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
								// A key code of -1 marks an empty slot.
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) == aiData[0]) {
										//削除対象を記録
										iTargetCount = iCount;
										iTargetNumber = iNumber;
										iDeleteCount++;
										// Only the first matching slot in a station is recorded.
										break;
									}
								}
							}
							//キーコードの削除は the 1st station から検索、見つかれば終了
							if (abyDeleteCommand.length != 0) {
								break;
							}
						}
					}
					
					if ((abyDeleteCommand.length != 0) && (iDeleteCount > 0)) {
						//条件コマンド送信
						sendOutputCommand(abyDeleteCommand, true, true);
						//NV イメージファイルを消費
						countData(2007, 1);
						
						// iTargetCount indexes aiStationIndex, whose entries equal their
						// positions, so the slot is deleted on the station it was found on.
						deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
					}
				}
				catch (JposException objException) {
					throw objException;
				}
				catch (IllegalParameterException objException) {
					throw new JposException(-1, 0, objException.getMessage(), objException);
				}
			}
			else {
				try {
					abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
					//コマンドの送信
					sendOutputCommand(abyDeleteCommand, true, true);
					//NV イメージファイルを消費
					countData(2007, 1);
					
					// Runs only after the delete-all command was sent and counted, so the slots
					// are cleared only once the printer accepted the command.
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									deleteBitmap(aiStationIndex[iCount], iNumber, false);
								}
							}
						}
					}
				}
				catch (JposException objException) {
					throw objException;
				}
				catch (IllegalParameterException objException) {
					throw new JposException(-1, 0, objException.getMessage(), objException);
				}
			}
		}
		else {
			//サポート対象外の NV の場合、例外をスロー
			throw new JposException(
					106,
					1003,
					"Function is not supported."
				);
		}
	}
	
	/***************************************************************************
	 * Label Functionality
	 ***************************************************************************/
	protected int[] parseCountMode(String strCountMode) throws JposException
	{
		// Parses the counter mode "a;b;c;d;e" into five non-negative ints. For example,
		// "1;100;2;3;0" gives {1, 100, 2, 3, 0}.
		if ((strCountMode == null) || (strCountMode.equals(""))) {
			throw new JposException(
					106,
					1004,
					"The 3rd parameter is illegal."
				);
		}
		
		StringTokenizer objTokenizer = new StringTokenizer(strCountMode, ";");
		
		// StringTokenizer skips empty tokens, so "1;;2;3;4" counts as four tokens and is rejected.
		int[] aiValue = new int[objTokenizer.countTokens()];
		
		if (aiValue.length != 5) {
			throw new JposException(
					106, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		
		int iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			// Each token is trimmed, so " 5" is accepted. A negative value is rejected as soon as
			// it is read, before the range checks below run.
			aiValue[iCount] = Integer.parseInt(objTokenizer.nextToken().trim());
			if (aiValue[iCount] < 0) {
				throw new JposException(
						106, 
						1004,
						"The 3rd parameter is illegal."
					);
			}
			iCount++;
		}
		// Fields 0, 1 and 4 must fit in 16 bits (0 to 65535). Fields 2 and 3 must fit in 8 bits (0
		// to 255).
		if (aiValue[0] > 0xFFFF) {
			throw new JposException(
					106, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[1] > 0xFFFF) {
			throw new JposException(
					106, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[2] > 0xFF) {
			throw new JposException(
					106, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[3] > 0xFF) {
			throw new JposException(
					106, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[4] > 0xFFFF) {
			throw new JposException(
					106, 
					1004,
					"The 3rd parameter is illegal."
				);
		}

		return aiValue;
	}
	
	/***************************************************************************
	 * Error Recover
	 ***************************************************************************/
	protected void recoverError() throws JposException 
	{
		int iStationIndex = m_objPrinterSetting.getStation();
		// No current station, or no command setter for it, makes recovery a silent no-op rather
		// than an error.
		if (iStationIndex == -1) return;
		if (m_aobjCommandSetter[iStationIndex] == null) {
			return;
		}
		//非同期処理中はクリアエラーを実行しない
		if(m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(
					113,
					0,
					"Printer is being used by another process."
				);
		}
		
		byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandClearError();
		if (abyCommand.length == 0) {
			throw new JposException(
					106, 
					1003,
					"Function is not supported."
				);
		}
		
		//コマンドの送信
		sendOutputCommand(
				abyCommand,
				1,
				false,
				true
			);

		//フェイズを戻す
		m_objDeviceSetting.updateProperties(null);
		
		//slipmode
		try {
			// The slip selection is reset after the clear command was already sent, so a failure
			// here is ignored rather than reported.
			m_objConfirmState.setSlipSelect(-1);
		}
		catch (Exception e) {
			//例外は無視する
		}
	}
	
	/***************************************************************************
	 * Slip Selection
	 ***************************************************************************/
	
	/**
	 * スリップセレクションを行います。
	 * @param aiData
	 * @throws JposException
	 */
	protected void setSlipStation(int[] aiData) throws JposException
	{
		//引数のチェック
		if (aiData == null) {
			//ILLEGAL
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		//スリップ選択非対応の場合例外発生
		if ((m_objPrinterInit.getSlipFunction() & 2) !=
			 2)
		{
			throw new JposException(
					106, 
					1003,
					"Function is not supported."
				);
		}
		//引数が一つのみ
		if (aiData.length != 1) {
			//ILLEGAL
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// Only 0 or 1 is accepted. Below, 0 maps to slip index 1 and 1 maps to slip index 3.
		if ((aiData[0] == 0) || (aiData[0] == 1)) {
			// none
		}
		else {
			//ILLEGAL
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		//ページモードの実行中であれば例外発生
		if ((m_aobjPageMode[1] != null) &&
			(m_aobjPageMode[1].isPageMode() == true)) 
		{
			throw new JposException(
					106, 
					1005,
					"Under pagemode printing."
				);
		}
		//SIDE WRITE の状態が0以外の場合例外発生
		if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0) {
			throw new JposException(
					106, 
					1005,
					"The printer state is illegal."
				);
		}
		//回転プリント中に別のスリップが選択されている場合は例外発生
		int iSlipStationIndex = 1;
		if (aiData[0] == 1) {
			iSlipStationIndex = 3;
		}
		
		// A rotate print or transaction already started on station 1 must use the same slip as the
		// one being selected, otherwise the state is illegal.
		if ((m_aobjRotatePrint[1] != null) &&
			(m_aobjRotatePrint[1].getStartSetting().getSlipSelection() !=
			 	iSlipStationIndex))
		{
			throw new JposException(
					106, 
					1005,
					"The printer state is illegal."
				);
		}
		//トランザクション中に別のスリップが選択されている場合は例外発生
		if ((m_aobjTransactionPrint[1] != null) &&
			(m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() !=
				iSlipStationIndex))
		{
			throw new JposException(
					106, 
					1005,
					"The printer state is illegal."
				);
		}
		
		//selection の実行
		m_iCurrentSlipIndex = iSlipStationIndex;
		
		try {
			//印字ステーションの更新
			m_objConfirmState.selectSlipInstance(m_iCurrentSlipIndex);
			m_objPrinterSetting.setSlipSelection(m_iCurrentSlipIndex);
			((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
		}
		catch (Exception e) {
			//例外時にもステーションの状態でエラーにはしない
		}
	}
	
	/***************************************************************************
	 * Code128 & Binary Conversion
	 ***************************************************************************/
	protected void setCode128Type(int[] aiData) throws JposException
	{
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// Only 0, 1 and 2 are accepted. The value is stored only after the station supports bar
		// code type 110.
		if ((aiData[0] != 0) &&
			(aiData[0] != 1) &&
			(aiData[0] != 2))
		{
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}

		//Code128の設定状況を確認
		try {
			checkBarCodeType(m_objPrinterSetting.getStation(), 110);
		}
		catch (JposException objJposException) {
			throw new JposException(
					106,
					1003,
					"Function is not supported.",
					objJposException
				);
		}
		
		m_iCode128Type = aiData[0];
	}
	
	/**
	 * Binary Conversion のセットを実施します。
	 * @param aiData
	 * @throws JposException
	 */
	protected void setBinaryConversionType(int[] aiData) throws JposException
	{
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// Accepts 0, 1 or 2. Unlike Code128, no printer support check is made.
		if ((aiData[0] != 0) &&
			(aiData[0] != 1) &&
			(aiData[0] != 2))
		{
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		
		m_iBinaryConversion = aiData[0];
	}
	
	/***************************************************************************
	 * Label Functionality
	 ***************************************************************************/
	protected void executeLabelCommand(int iCommand, int[] aiData, Object objData) throws JposException
	{
		if (aiData == null) {
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		
		//ラベル設定のサポート確認
		if ((m_objPrinterInit.getOtherFunction() & 0x100) != 
			 256) 
		{
			throw new JposException(
					106,
					1003,
					"Function is not supported."
				);
		}

		byte[] abyCommand = null;
		// All label commands are built by the station 0 command setter and sent on station 0.
		int iStationIndex = 0;
		
		switch(iCommand) {
		case 400:
			//引数のチェック
			if (aiData != null && aiData.length == 1) {
				if ((aiData[0] == 2) ||
					(aiData[0] == 1) ||
					(aiData[0] == 0))
				{
					//do nothing
				}
				else {
					throw new JposException(
							106,
							1004,
							"The 2nd parameter is illegal."
						);
				}
			}
			else {
				throw new JposException(
						106,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			//формат
			if (objData != null && objData instanceof String) {
				//do nothing
			}
			else {
				throw new JposException(
						106,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			int iFormat = 0;
			try {
				// The format must be a decimal string from 0 to 5. A non-numeric string is
				// reported as an illegal 3rd parameter.
				iFormat = Integer.parseInt( (String)objData );
			}
			catch (NumberFormatException objException) {
				throw new JposException(
						106,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			//формат
			if (iFormat > 5) {
				throw new JposException(
						106,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			if (iFormat < 0) {
				throw new JposException(
						106,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			
			abyCommand = m_aobjCommandSetter[0].getCommandCounterFormat(
					iFormat, 
					aiData[0]
				);
			// An empty command from the setter means the printer does not support this counter
			// function.
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						106, 
						1003,
						"Function is not supported."
					);
			}
			break;
		case 401:
			if (objData == null || objData instanceof String == false) {
				throw new JposException(
						106,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			//カウンタモードの5つの値を解析
			int[] aiValue = parseCountMode( (String)objData );

			abyCommand = m_aobjCommandSetter[0].getCommandCounterMode(
					aiValue[0],
					aiValue[1],
					aiValue[2],
					aiValue[3],
					aiValue[4]
				);
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						106, 
						1003,
						"Function is not supported."
					);
			}
			break;
		case 402:
			
			// The counter print command takes no arguments, so aiData is only checked for null.
			abyCommand = m_aobjCommandSetter[0].getCommandCounterPrint();
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						106,
						1003,
						"Function is not supported."
					);
			}
			break;
		case 403:
			//引数のチェック
			if (aiData == null || aiData.length != 1) {
				throw new JposException(
						106,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			// The counter value must fit in 16 bits (0 to 65535).
			if ((aiData[0] > 0xFFFF) || (aiData[0] < 0)) {
				throw new JposException(
						106,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			
			abyCommand = m_aobjCommandSetter[0].getCommandCounterValue(
					aiData[0]
				);
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						106, 
						1003,
						"Function is not supported."
					);
			}
			break;
		}
	}
	
	/***************************************************************************
	 * Property Get/Set
	 ***************************************************************************/
	
	protected int m_iSupportFunction = 0;
	
	protected void getSupportFunction(int[] aiData) throws JposException
	{
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		
		// aiData is an out parameter that receives the support function value.
		aiData[0] = m_iSupportFunction;
	}
	
	/**
	 * オフライン時の動作状態を取得します。
	 * @param aiData 動作状態を受け取る配列のインスタンス
	 * @throws JposException 引数が不正の場合
	 * 						 オフライン時のコマンド実行が有効でない場合
	 */
	protected void getOfflineCondition(int[] aiData) throws JposException
	{
		//引数のチェック
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					106,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// The offline condition is available only when offline command execution is enabled.
		if (m_bOfflineCommandExecute == false) {
			throw new JposException(
					106,
					1003,
					"Function is not supported."
				);
		}
		//変数初期化
		int iCondition = 0;
		PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
		//判定
		boolean bStateFixed = false;
		//PowerState
		if( bStateFixed == false) {
			if( objPrinterPropStruct.getPowerState() == 2002 ) {
				iCondition = 5;
				bStateFixed = true;
			}
		}
		//ErrorState
		if( bStateFixed == false ) {
			if( objPrinterPropStruct.getErrorState() == 5001 ) {
				iCondition = 5;
				bStateFixed = true;
			}
		}
		if( bStateFixed == false ) {
			if( objPrinterPropStruct.getErrorState() == 5004 ) {
				iCondition = 5;
				bStateFixed = true;
			}
		}
		if( bStateFixed == false) {
			if( objPrinterPropStruct.getErrorState() == 5002 ||
				objPrinterPropStruct.getErrorState() == 5003 )
			{
				iCondition = 4;
				bStateFixed = true;
			}
		}
		//Device Offline State
		if( bStateFixed == false) {
			boolean bRecOffline = objPrinterPropStruct.getRecOffline();
			boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
			boolean bOfflineExecute = objPrinterPropStruct.getOfflineExecute();
			
			if( bStateFixed == false && bRecOffline == true && bSlpOffline == false ) {
				iCondition = 1;
				bStateFixed = true;
			}
			if( bStateFixed == false && bRecOffline == false && bSlpOffline == true ) {
				iCondition = 2;
				bStateFixed = true;
			}
			// Both stations offline while offline execute is set matches no case here and falls
			// through to the power state check.
			if( bStateFixed == false && bRecOffline == true && bSlpOffline == true && bOfflineExecute == false ) {
				iCondition = 3;
				bStateFixed = true;
			}
		}
		//PowerState
		if( bStateFixed == false) {
			int iPowerState = objPrinterPropStruct.getPowerState();
			if( iPowerState == 2004 ||
				iPowerState == 2003 )
			{
				iCondition = 5;
				bStateFixed = true;
			}
		}
		//ステータス格納
		aiData[0] = iCondition;
	}
	
	/***************************************************************************
	 * Output Command Control
	 ***************************************************************************/
	
	/**
	 * 出力処理のタイプを保持します。（出力完了イベント or WriteComplete）
	 */
	protected int m_iXmlOutputCompleteType = 2;
	
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) throws JposException {
		// These overloads default the transmit type to m_iXmlOutputCompleteType, the port timeout
		// to -1 and the line-feed append to false.
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, -1);
	}
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice, int ipPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, ipPortTimeout);
	}
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice,-1);
	}
	protected void sendOutputCommand(byte[]abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, iPortTimeout, false/*bAppendLF*/);
	}
		
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout, boolean bAppendLF) throws JposException {
		OutputDataStruct objOutputData = new OutputDataStruct();
		// Passing no start or end setting means the data is sent without any station printer
		// settings.
		objOutputData.setDataInformation(
				abyCommand, 
				null /*startSetting*/, 
				null /*endSetting*/,
				bAppendDevice,
				bAppendLF
			);
		objOutputData.setPortTimeout(iPortTimeout);
		
		// The third argument is bAsync. Commands are always sent synchronously and not as
		// immediate output.
		sendOutputData(
				objOutputData, 
				iTransmitType, 
				false, 
				bFlow,
				false /*bImmediate*/
			);
	}
	
	/**
	 * コマンド出力処理を行います。
	 * @param abyCommand
	 * @param bFlow
	 * @throws JposException
	 */
	protected void sendOutputCommand(
			int iStationIndex,
			byte[] abyCommand,
			boolean bFlow,
			boolean bAppendDevice
		)throws JposException
	{
		sendOutputCommand(
				iStationIndex,
				abyCommand,
				m_iXmlOutputCompleteType,
				bFlow,
				bAppendDevice
			);
	}
	protected void sendOutputCommand(
			int iStationIndex,
			byte[] abyCommand,
			int iTransmitType,
			boolean bFlow,
			boolean bAppendDevice
	)throws JposException
	{
		OutputDataStruct objDataStruct = new OutputDataStruct();
		BasePrinterSetting objStartSetting = ((BasePrinterSetting)m_objPrinterSetting.getPrinterSetting(iStationIndex));
		// The end setting is a clone of the start setting taken at send time, so later changes to
		// the station setting do not alter this data's settings.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objDataStruct.setDataInformation(
				abyCommand,
				objStartSetting,
				objEndSetting,
				bAppendDevice
				);
		sendOutputData(
				objDataStruct,
				iTransmitType,
				false,
				bFlow,
				false
				);
	}
	protected void sendOutputData(OutputDataStruct outputData, boolean bAsync, boolean bFlow, boolean bImmediate)throws JposException
	{
		sendOutputData(outputData, m_iXmlOutputCompleteType, bAsync, bFlow, bImmediate);
	}
}
