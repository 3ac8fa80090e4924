package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.util.StringTokenizer;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * Abstract base for printer services. Per-station components live in three-slot arrays; label
 * commands use slot 0 and the slip checks use slot 1.
 */
public abstract class CommonPrinterService
extends		CommonService
implements	POSPrinterService114, BaseAccessToService ,PrinterResponseListener, PrinterInitializeListener, StateListener, BaseNotifyFirmProcess, BaseFirmEventListener
{

	/** デバイス設定保持部 */
	protected BasePrinterSetting	m_objDeviceSetting	= null;
	/** プリンタ設定保持部 */
	protected BasePrinterSetting	m_objPrinterSetting	= null;
	/** プリンタステータス保持部 */
	protected	BasePrinterState			m_objConfirmState		= null;
	/** プリンタコマンドセット作成部 */
	protected	BaseCommandSetter[]			m_aobjCommandSetter		=
																			{ null, null,
																			  null };
	/** トランザクション印字部 */
	protected	BaseTransactionPrint[]		m_aobjTransactionPrint	=
																			{ null, null,
																			  null };
	/** 回転印刷コマンドセット作成部 */
	protected	BaseRotatePrint[]			m_aobjRotatePrint		= 
																			{ null, null,
																			  null };
	/** ページモード印刷コマンドセット作成部 */
	protected	BasePageMode[]				m_aobjPageMode		=
																			{ null, null,
																			  null };
	/** 印字データ送信部 */
	protected	BaseOutputToPrinter			m_objOutputToPrinter	= null;
	/** データキュー */
	protected AsyncDataQueue	m_objDataQueue	= null;
	/** プリンタ初期化部 */
	protected	BasePrinterInitialization	m_objPrinterInit			= null;
	/** CODE128タイプ設定値 */
	protected	int						m_iCode128Type			= 0;
	/** バイナリコード設定値 */
	protected	int						m_iBinaryConversion		= 0;
	/** 使用スリップ設定値 */
	protected	int						m_iCurrentSlipIndex		= 1;
	/** サポート機能情報 */
	protected int m_iSupportFunction = 0;
	/** レスポンスコマンド作成用の送信時刻 */
	protected long	m_lDirectIOOutputTime = 0;
	/** レスポンスコマンド作成フラグ */
	protected boolean		m_bCreateResponseCommand	= false;
	/** XML出力完了種別 */
	protected int		m_iXmlOutputCompleteType	= 2;
	/** XML送信タイムアウト */
	protected long		m_lXmlTransmitTimeout		= 30000L;
	/** XML出力バッファサイズ */
	protected int		m_iXmlOutputBufferSize		= 62;
	/** オフライン状態取得のサポート */
	protected boolean	m_bOfflineCommandExecute	= false;

	/**
	 *  カウンタモードの解析を行う
	 * @param	strCountMode	カウンタモード文字列(";"区切り)
	 * @return	パラメータ情報
	 * @throws	jpos.JposException JavaposExceptionが発生した
	 */
	protected int[]	parseCountMode(
		String					strCountMode
	) throws jpos.JposException {
		// パラメータの取り出し
		int[] aiValue = null;
		StringTokenizer objTokenizer;
		int iCount;

		// パラメータ変換を行う
		if (strCountMode == null || strCountMode.equals("")) {
			// A null or empty string is rejected before tokenizing.
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		// トークン分割
		objTokenizer = new StringTokenizer(strCountMode, ";");
		// StringTokenizer skips empty tokens, so "1;;2;3;4;5" counts as five values. Exactly five
		// are required.
		aiValue = new int[objTokenizer.countTokens()];
		iCount = 0;
		// 要素数の確認
		if (aiValue.length != 5) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		while (objTokenizer.hasMoreTokens()) {
			// Each token is trimmed and parsed. A non-numeric token throws NumberFormatException
			// from parseInt rather than JposException, and a negative value is rejected.
			aiValue[iCount]
			        = Integer.parseInt(objTokenizer.nextToken().trim());
			if (0 > aiValue[iCount]) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal.");
			}
			iCount++;
		}
		// 範囲チェック
		if (0xFFFF < aiValue[0]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0xFFFF < aiValue[1]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0x00FF < aiValue[2]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0x00FF < aiValue[3]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0xFFFF < aiValue[4]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		// Values 0, 1 and 4 are held to 0..0xFFFF and values 2 and 3 to 0..0xFF. For example,
		// "100; 200; 3; 4; 65535" gives {100, 200, 3, 4, 65535}, while a third value of 256 is
		// rejected.
		return aiValue;
	} // parseCountMode

    /**
     * エラー回復を行う。
     * @exception JposException 回復エラーが発生した
     */
	protected void recoverError() throws JposException {
		int iStationIndex = m_objPrinterSetting.getStation();
		// Station -1, or a null setter for the station, makes recovery do nothing and throw
		// nothing.
		if (iStationIndex != -1 &&
			m_aobjCommandSetter[iStationIndex] != null){

			// Refused as busy while getEJAsyncOutputStatus reports true.
			if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
				throw new JposException(
						JposConst.JPOS_E_BUSY,
						0,
						"Printer is being used by another process.");
			}

			byte[] abyCommand = m_aobjCommandSetter[iStationIndex]
			                                       .getCommandClearError();
			// An empty clear-error command is reported as not supported. Otherwise it is sent with
			// transmit type 1, no flow buffer and device-on confirmation.
			if (abyCommand.length != 0) {
				sendOutputCommand(
						abyCommand,
						1,
						false,
						true);
			} else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1003,
						"Function is not supported.");
			}
			// After the clear, properties are refreshed and the slip selection is reset to -1. An
			// exception from the reset is swallowed, with the trace pair still balanced.
			m_objDeviceSetting.updateProperties(null);
			try {
				TraceWriter.println("m_objConfirmState@"
					+ Integer.toHexString(m_objConfirmState.hashCode())
					+ " - in",
					2);
				m_objConfirmState.setSlipSelect(-1);
				TraceWriter.println("m_objConfirmState@"
					+ Integer.toHexString(m_objConfirmState.hashCode())
					+ " - out",
					2);
			} catch (Exception e) {
				TraceWriter.println("m_objConfirmState@"
					+ Integer.toHexString(m_objConfirmState.hashCode())
					+ " - out",
					2);
			}
		}
	} // recoverError

    /**
     * スリップぺーパ駆動を設定する。
     * @param aiData 設定データ群
     * @exception JposException 設定エラーが発生した。
     */
	protected void setSlipStation(
		int[] aiData
	) throws JposException {
		// パラメータチェック
		if (aiData == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		// Bit 2 of the slip function flags must be set.
		if ((m_objPrinterInit.getSlipFunction()
				& 2)
				!= 2) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}
		if (aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		if (aiData[0] != 0
				&& aiData[0] != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// スリップ面の制限チェック
		if (m_aobjPageMode[1] != null) {
			// Slot 1 of the per-station arrays is the one checked for the slip here. Switching is
			// refused during page mode, and also while SlpPrintSide is not 0.
			if (m_aobjPageMode[1].isPageMode() == true) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"Under pagemode printing.");
			}
		}
		if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide()
				!= 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1005,
					"The printer state is illegal.");
		}

		// 設定されているスリップ面が設定領域と同じかチェック
		int iSlipStationIndex = 1;
		// Argument 0 selects slip index 1 and argument 1 selects index 3. Rotate and transaction
		// printing on the slip must already use that same index, or the change is refused.
		if (aiData[0] == 1) {
			iSlipStationIndex = 3;
		}
		if (m_aobjRotatePrint[1] != null) {
			if (m_aobjRotatePrint[1].getStartSetting().getSlipSelection()
					!= iSlipStationIndex) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"The printer state is illegal.");
			}
		}
		if (m_aobjTransactionPrint[1] != null) {
			if (m_aobjTransactionPrint[1].getStartSetting().getSlipSelection()
					!= iSlipStationIndex) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"The printer state is illegal.");
			}
		} // トランザクション印字中のチェック

		// The field is set before the state object and settings are updated, and exceptions from
		// that update are swallowed. So the field can hold the new index while the state object or
		// settings still hold the old one.
		m_iCurrentSlipIndex = iSlipStationIndex;
		
		// プロパティの更新
		try {
			TraceWriter.println("m_objConfirmState@"
				+ Integer.toHexString(m_objConfirmState.hashCode())
				+ " - in",
				2);
			m_objConfirmState.selectSlipInstance(
										m_iCurrentSlipIndex);
			TraceWriter.println("m_objConfirmState@"
				+ Integer.toHexString(m_objConfirmState.hashCode())
				+ " - out",
				2);
			m_objPrinterSetting.setSlipSelection(
										m_iCurrentSlipIndex);
			((PrinterCommonProperties)m_objProperties)
										.setSlipSelection(
												m_iCurrentSlipIndex);
		} catch (Exception objEx) {
			// The "out" trace is written on both paths so every "in" has a matching "out".
			TraceWriter.println("m_objConfirmState@"
				+ Integer.toHexString(m_objConfirmState.hashCode())
				+ " - out",
				2);
		} // プリンタ状態の設定
	}

    /**
     * CODE128のタイプを設定する。
     * @param aiData 設定データ群
     * @exception JposException 設定エラーが発生した。
     */
	protected void setCode128Type(
			int[] aiData
	) throws JposException {
		// Check param
		if (aiData == null
				|| aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		if (aiData[0] != 0
				&& aiData[0] != 1
				&& aiData[0] != 2) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		// 対応バーコード種別の確認
		try {
			// Barcode type 110 must be supported on the current station. A failure is rethrown as
			// not supported, with the original exception as the cause.
			checkBarCodeType(
					m_objPrinterSetting.getStation(),
					110);
		} catch (JposException objEx) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.",
					objEx);
		}
		m_iCode128Type = aiData[0];
	}

    /**
     * バイナリコードの設定する。
     * @param aiData 設定データ群
     * @exception JposException 設定エラーが発生した。
     */
	protected void setBinaryConversionType(
			int[] aiData
	) throws JposException {
		// Check param
		if (aiData == null
				|| aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		if (aiData[0] != 0
				&& aiData[0] != 1
				&& aiData[0] != 2) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		
		// Accepts 0, 1 or 2 with no device support check, unlike the CODE128 type.
		m_iBinaryConversion = aiData[0];
	}

    /**
     * ラベルプリンタ独自コマンドを実行する。
     * @param iCommand 実行コマンド
     * @param aiData 実行コマンドデータ群
     * @param objObject 実行コマンドデータ(文字列データのみ)
     * @exception JposException コマンド実行エラーが発生した。
     */
	protected void executeLabelCommand(
			int iCommand,
			int[] aiData,
			Object objObject
	) throws JposException {
		byte[] abyCommand = null;
		// All label commands are sent for station 0 and built by the command setter in slot 0.
		int iStationIndex = 0;

		// aiData must be non-null for every command, even 402, which never reads it. Bit 0x100 of
		// the other-function flags must also be set before any label command runs.
		if (aiData == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// デバイス固有の制限をかける
		if ((m_objPrinterInit.getOtherFunction()
				& 0x100)
					!= 0x100) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}

		// ラベルカウンタコマンド
		switch(iCommand) {
			// An unknown command code matches no case and does nothing, without an exception.
			case 400:
				// Check param
				// int型
				if (aiData == null
						|| aiData.length != 1) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				// Command 400 takes a mode of 0..2 in aiData[0] and a decimal string of 0..5 in
				// objObject. For example, mode 1 with "3" is accepted, but "6" is rejected.
				if (aiData[0] != 0
						&& aiData[0] != 1
						&& aiData[0] != 2) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				// String型
				if (objObject == null
						|| (objObject instanceof String) == false) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}

				// パラメータ変換を行う
				int iLevelAdd = 0;
				try {
					iLevelAdd
							= Integer.parseInt(
									(String)objObject);
				} catch (NumberFormatException objEx) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}
				if (iLevelAdd > 5 || iLevelAdd < 0) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}
				abyCommand = m_aobjCommandSetter[0]
  					      				           .getCommandCounterFormat(
    					      				        		   iLevelAdd,
    					      				        		   aiData[0]);
				// An empty command is reported as not supported. Label commands are sent with the
				// flow buffer and device-on confirmation.
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
			case 401:
				// String型
				if (objObject == null
						|| (objObject instanceof String) == false) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}

				// パラメータ変換を行う
				int[] aiValue = parseCountMode((String)objObject);
				// Command 401 takes the five-value string checked by parseCountMode; aiData is not
				// read.
				abyCommand = m_aobjCommandSetter[0]
						      				           .getCommandCounterMode(
  					      				        		   aiValue[0],
  					      				        		   aiValue[1],
  					      				        		   aiValue[2],
  					      				        		   aiValue[3],
  					      				        		   aiValue[4]);
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
			case 402:
				abyCommand = m_aobjCommandSetter[0]
							      				           .getCommandCounterPrint();
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
			case 403:
				// int型
				if (aiData == null
						|| aiData.length != 1) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				// Command 403 takes a counter value of 0..65535 in aiData[0].
				if (aiData[0] > 0xFFFF
						|| aiData[0] < 0) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				abyCommand = m_aobjCommandSetter[0]
							      				           .getCommandCounterValue(aiData[0]);
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
		}
	}

	/**
	 * サポート機能を取得する。
	 * 
	 * @param aiData 取得値の格納先
	 * @exception JposException
	 */
	protected void getSupportFunction(
					int[] aiData
	) throws JposException{
		if(aiData == null || aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		aiData[0] = m_iSupportFunction;
		return;
	}

	/**
	 * 待機状態の内容を取得する。
	 * 
	 * @param aiData 取得値の格納先
	 * @exception JposException
	 */
	protected void getOfflineCondition(
					int[] aiData
	) throws JposException {
		// Check param
		if (aiData == null
				|| aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// デバイスサポートチェック
		if (m_bOfflineCommandExecute == false) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}
		
		int iCondition = 0;
		boolean bStateFixed = false;
		// Checks run in priority order and the first match wins. Power 2002, then error 5001 or
		// 5004, gives 5; error 5002 or 5003 gives 4. Later tests never override an earlier one.
		PrinterStatePropStruct propStruct
			= m_objConfirmState.getPrinterPropStruct();

		// 状態確認
		if (bStateFixed == false
				&& propStruct.getPowerState()
								== 2002) {
			iCondition = 5;
			bStateFixed = true;
		}
		if (bStateFixed == false
				&& propStruct.getErrorState()
								== 5001) {
			iCondition = 5;
			bStateFixed = true;
		}
		if (bStateFixed == false
				&& propStruct.getErrorState()
								== 5004) {
			iCondition = 5;
			bStateFixed = true;
		}
		if (bStateFixed == false
				&& (propStruct.getErrorState()
								== 5002
				|| propStruct.getErrorState()
								== 5003)) {
			iCondition = 4;
			bStateFixed = true;
		}
		// 用紙によるオフライン状態
		if (bStateFixed == false) {
			// Paper-based offline: receipt only gives 1, slip only gives 2, and both with offline
			// execution off gives 3. Both offline with offline execution on is left to the power
			// check.
			boolean bRecOffline = propStruct.getRecOffline();
			boolean bSlpOffline = propStruct.getSlpOffline();
			boolean bOfflineExecute = propStruct.getOfflineExecute();
			if (bStateFixed == false
					&& bRecOffline == true
					&& bSlpOffline == false) {
				iCondition = 1;
				bStateFixed = true;
			}
			if (bStateFixed == false
					&& bRecOffline == false
					&& bSlpOffline == true) {
				iCondition = 2;
				bStateFixed = true;
			}
			if (bStateFixed == false
					&& bRecOffline == true
					&& bSlpOffline == true
					&& bOfflineExecute == false) {
				iCondition = 3;
				bStateFixed = true;
			}
		}
		// 電源状態
		if (bStateFixed == false) {
			// Power 2003 or 2004 gives 5 only if nothing above matched; otherwise the condition
			// stays 0.
			int iPowerState = propStruct.getPowerState();
			if (iPowerState == 2004
					|| iPowerState == 2003) {
				iCondition = 5;
				bStateFixed = true;
			}
		}
		aiData[0] = iCondition;
	}
	
	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param	abyOutputData	送信データ
	 * @param	bFlowBuffer		フロー種別フラグ
	 * @param	bConfirmDeviceOn 送信データ情報に設定するフラグ
	 * @throws	JposException	送信エラーが発生した。
	 */
	protected void sendOutputCommand(
			byte[] abyOutputData,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {
		// The shorter overloads default the transmit type to m_iXmlOutputCompleteType (2 unless
		// changed), the port timeout to -1 and no appended line feed.
		sendOutputCommand(abyOutputData,
				m_iXmlOutputCompleteType,
				bFlowBuffer,
				bConfirmDeviceOn,
				-1);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param abyData 送信データ
	 * @param bFlowBuffer
	 * @param bConfirmOn
	 * @param iTimeout ポートタイムアウト
	 * @throws JposException
	 */
	protected void sendOutputCommand(
			byte[] abyData,
			boolean bFlowBuffer,
			boolean bConfirmOn,
			int	iTimeout
	) throws JposException {
		sendOutputCommand(
				abyData,
				m_iXmlOutputCompleteType,
				bFlowBuffer,
				bConfirmOn,
				iTimeout);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param abyData 送信データ
	 * @param iTransmitType
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
			byte[] abyData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {
		sendOutputCommand(
				abyData,
				iTransmitType,
				bFlowBuffer,
				bConfirmDeviceOn,
				-1);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param abyData 送信データ
	 * @param iTransmitType
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @param iPortTimeout
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
			byte[] abyData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn,
			int	iPortTimeout
	) throws JposException {
		sendOutputCommand(
				abyData,
				iTransmitType,
				bFlowBuffer,
				bConfirmDeviceOn,
				iPortTimeout,
				false
				);
	}

	protected void sendOutputCommand(
			byte[] abyOutputData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn,
			int iPortTimeout,
			boolean bAppendLF
	) throws JposException {
		// Data sent without a station carries no start or end settings.
		OutputDataStruct objData = new OutputDataStruct();
		objData.setDataInformation(
				abyOutputData,
				null,
				null,
				bConfirmDeviceOn, bAppendLF);
		objData.setPortTimeout(iPortTimeout);
		sendOutputData(
				objData,
				iTransmitType,
				false,
				bFlowBuffer,
				false);
	}
	
	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param iStationIndex ステーション
	 * @param abyData 送信データ
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
			int iStationIndex,
			byte[] abyData,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {
		sendOutputCommand(
				iStationIndex,
				abyData,
				m_iXmlOutputCompleteType,
				bFlowBuffer,
				bConfirmDeviceOn);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param iStationIndex ステーション
	 * @param abyData 送信データ
	 * @param iTransmitType
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
	  		int iStationIndex,
			byte[] abyData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {

		OutputDataStruct objData = new OutputDataStruct();
		BasePrinterSetting objStartSetting
					= m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting begins as a clone of the start setting rather than the same reference.
		BasePrinterSetting objEndSetting
					= (BasePrinterSetting)objStartSetting.clone();
		objData.setDataInformation(
				abyData,
				objStartSetting,
				objEndSetting,
				bConfirmDeviceOn);
		sendOutputData(
				objData,
				iTransmitType,
				false,
				bFlowBuffer,
				false);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param objData 送信データ
	 * @param bAsync 非同期出力フラグ
	 * @param bFlowBuffer
	 * @param bImmediate 即時送信フラグ
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputData(
			OutputDataStruct objData,
			boolean bAsync,
			boolean bFlowBuffer,
			boolean bImmediate
	) throws JposException {
		sendOutputData(
				objData,
				m_iXmlOutputCompleteType,
				bAsync,
				bFlowBuffer,
				bImmediate);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param objData 送信データ
	 * @param iTransmitType
	 * @param bAsync 非同期出力フラグ
	 * @param bFlowBuffer
	 * @param bImmediate 即時送信フラグ
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputData(
			OutputDataStruct objData,
			int iTransmitType,
			boolean bAsync,
			boolean bFlowBuffer,
			boolean bImmediate
	) throws JposException {
		
		// Initialization is checked only when getUposVersion returns the text "false"; any other
		// value skips the check.
		String ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("false")){
			checkInitialized();
		}

		// スリップが挿入済みの場合は挿入を終了する
		if (objData.getStationIndex()[0]
				== 1
				&& m_objConfirmState.getPrinterPropStruct()
										.getSlipSelect()
										== 1124) {
			// A send to slip station 1 while the slip selection state is 1124 ends the insertion
			// first, before the busy check below.
			endInsertion();
		}

		// 同期出力時は非同期出力中でないことを確認する
		if (!bAsync && !bImmediate){
			// Only plain synchronous sends are refused while queued data remains. Immediate sends
			// skip this check and go straight to the printer even with a non-empty queue, whether
			// or not bAsync is set.
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			if (m_objDataQueue.isEmpty() == false) {
				TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
				throw new JposException(
						JposConst.JPOS_E_BUSY,
						"Under asynchronous output."
						);
			}
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		}

		// レスポンスコマンド作成用に送信処理開始時刻を保存する。
		if (m_bCreateResponseCommand) {
			// The flag is cleared on use, so only the first send after it is raised records a
			// start time.
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}

		int iOutputID = m_objProperties.getOutputID();
		// Flow type is 1 with the flow buffer and 0 without.
		int		iFlowType	= 1;
	
		if (!bFlowBuffer) {
			iFlowType	= 0;
		}

		if (bAsync && !bImmediate) {
			// Properties are locked inside the queue lock here; any path that takes both should
			// take them in this order. While both are held, an IDLE device moves to BUSY, the
			// output ID is advanced and the job is queued.
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			// データをキューに設定する。
			synchronized (m_objDataQueue) {
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - in", 2);
				// 非同期送信中の場合は、「非同期出力ステート」を有効にする
				synchronized(m_objProperties) {
					if (m_objProperties.getState() == JposConst.JPOS_S_IDLE) {
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - out", 2);
				if (m_objConfirmState != null) {
					m_objConfirmState.setAsyncOutput(true);
				}
				// Each queued job gets the next output ID, e.g. OutputID 7 becomes 8 and the job
				// carries 8. The direct path below uses the current ID without advancing it.
				iOutputID++;
				m_objProperties.setOutputID(iOutputID);

				objData.setTransmitInformation(
						iOutputID,
						iFlowType,
						iTransmitType,
						m_lXmlTransmitTimeout,
						m_iXmlOutputBufferSize);

				m_objDataQueue.setData(objData);
			}
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		} else {
			objData.setTransmitInformation(
					iOutputID,
					iFlowType,
					iTransmitType,
					m_lXmlTransmitTimeout,
					m_iXmlOutputBufferSize);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - in", 2);
			m_objOutputToPrinter.outputToPrinter(objData);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - out", 2);
		}
	} // sendOutputData

    /**
     * 実行されたコマンドの印字内容を設定する。
     * @param objPrintStruct コマンドを含むモデルクラス
     */
	protected void setPrintedData(
			StatisticsPrintStruct objPrintStruct
	) {
		// Does nothing when statistics or the print struct is null.
		if (m_objStatistics == null
				|| objPrintStruct == null) {
			return;
		}
		// 統計情報に印字内容を設定する
		m_objStatistics.setPrintData(objPrintStruct);
	} // setPrintedData

    /**
     * プリンタの状態を更新する。
     * @param objEvent 状態更新イベントオブジェクト
     */
    public void updateState(
    		StateEvent objEvent
    ){
	    	
		// Events are ignored when null or while the device is disabled.
		if (objEvent == null){
			return;
		}

		// 有効状態のときのみ、状態を更新する
		if(m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		// Only event types 1, 2 and 3 act; any other type is ignored.
		int iType = objEvent.getEventType();
		int iState = objEvent.getState();
		switch (iType) {
		case 1:
			updateStatusUpdate(iState);
			break;
		// Specificsイベント
		case 2:
			updateSpecifics(iState);
			break;
		case 3:
			setErrorCount(iState);
			break;
		}
	}

    /**
     * ステータスイベント（ＵＰＯＳ規定のもの）を設定する。
     * @param iState プリンタの状態
	 * （StatusUpdateEvent の Status に設定される値）
     */
	protected void updateStatusUpdate(
			int iState
	) {
		
		// プロパティの値を更新する
		updateStateProperties();
		
		// 電源状態のイベントは電源通知が有効な場合のみ発行する
		if (iState == 2001
				|| iState == 2003
				|| iState == 2002
				|| iState == 2004) {
			// Properties are already refreshed at this point, even for a power event suppressed
			// here. Power states 2001 to 2004 are queued only when power notification is enabled;
			// other statuses are always queued.
			if (m_objProperties.getPowerNotify()
									!= JposConst.JPOS_PN_ENABLED) {
				return;
			}
		}
		
		// ステータスイベント作成
		StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iState);
		queueEvent (3, objEvent);
	}

} // class CommonPrinterService
