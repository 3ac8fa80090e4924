/*
 * Sets up printer capability data during initialisation. It registers function codes and
 * status-setting command bytes, prunes them by port type and firmware ID, and reads device replies
 * for function types 112 and 113. m_iSetPowerReporting ties these steps together. initializeObject
 * requests power-off reporting (1); an old firmware ID, or a reply showing the device already
 * matches, clears the request to -1. updateFactorySetting applies any request still left by
 * rewriting one bit of a factory setting, then clears it. decidePrinterSetting lets a configured
 * receipt paper size override the detected one.
 */
package jp.co.calvanor.upos.T88V.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88II_Initialization extends AbstractPrinterInitialization {
	/**	パワー通知関連を記憶 ( 設定前は、-1、設定後は、 0:解除、1:設定） */
	protected int m_iSetPowerReporting = -1;


	/* 共通情報のセット */
	protected void initializeObject(int iPortType) {
		/**ﾃﾞﾊﾞｲｽ機能情報*/
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The port-type check below and analyzeFirmwareVersionByID may remove some of these
		// function codes again.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		
		/* GS I で取得するサポートファンクション */
		m_abyGSISupportFunction = new byte[] {
			1, 2, 3, 69, 112, 113
		};

		/* サポートファンクション */
		m_abyDLEEOTSupportFunction = new byte[][] {	
			{1}, {2}, {3}, {4}
		};

		/* 設定時、送信コマンド格納 */
		m_abySettingCommand = new byte[][] {
			{29, 80, -76, -76 ,27, 99, 51, 0, 27, 99, 52, 0}
		};

		/* 印字可能幅設定処理 */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Paper size starts at 0; analyzeFirmwareVersionByID, the reply to function type 112 and
		// decidePrinterSetting may each overwrite it.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		/* ステータス設定変更処理 */
		if (iPortType == 1 ||
			iPortType == 3 ||
			iPortType == 5 ||
			iPortType == 6) {	// これらのポートでは、幾つかファンクションを、サポートしない。
			// This sequence differs from the one in the else branch only in the last byte of each
			// of its three command groups (0 here, 1 there), and these ports also lose function
			// codes 8192 and 16384.
			m_abyOfflineResponseSetting = new byte[] {
				29, 40, 72, 3, 0, 49, 48, 0, 29, 40, 74, 2, 0, 1, 0, 29, 40, 74, 2, 0, 2, 0
			};
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		} else {
			m_abyOfflineResponseSetting = new byte[] {
				29, 40, 72, 3, 0, 49, 48, 1, 29, 40, 74, 2, 0, 1, 1, 29, 40, 74, 2, 0, 2, 1
			};
		}
		
		/* パワーオフ通知変更通知に状態の確保だけ 0:off 1:on */
		m_iSetPowerReporting = 1;	
	}

    /***********************************************************************
     *メモリースイッチ内容の変更(デフォルトの状態のもので、状態が違う場合に設定する)
     *@param iSetting 判定設定値
     *                0:通常
     *                1:ドロワを開放動作をしない設定にする
     *@return なし
     **********************************************************************/
    protected void setMemorySwitchSetting(int iSetting) {
		m_objSetting.setDefaultMemSwitch(0);
    }
    
	/* デバイス詳細情報チェック */
	public void checkDetailInformation(boolean bFlag) {
		super.checkDetailInformation(bFlag);
		/** フラグに応じてサポートファンクションを変更 */
		if (bFlag) {
			m_abyGSISupportFunction = new byte[] {
				1, 2, 3,
				0x41, 0x42, 0x43, 0x44,
				69, 112, 113
			};
		} else {
			m_abyGSISupportFunction = new byte[] { 
				1, 2, 3, 69, 112, 113
			};
		}
	}

	/**
	 *ファームバージョンIDの解析
	 */
	protected void analyzeFirmwareVersionByID() {
		// The two firmware thresholds are checked independently, so an ID below 43, for example
		// 40, gets both the function removals and the fixed paper size.
		if (m_objDeviceInfo.getFirmID() < 68) { 
			/* 旧ファームではサポートしない機能を外す */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(524288);					
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);					
			m_objDeviceInfo.removeOtherFunction(16384);			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		
			// The port-specific bytes chosen in initializeObject are replaced by none. Clearing
			// m_iSetPowerReporting below makes checkPrinterFuncResType report 113 as unsupported
			// and makes updateFactorySetting return at once.
			m_abyOfflineResponseSetting = new byte[] {
			};
			/** パワーオフ通知はサポートしない */			
			m_iSetPowerReporting = -1;
			
			if (m_iPortType == 0) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(4194304);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		if (m_objDeviceInfo.getFirmID() < 43) { 
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// 0x1F40 is 8000, the same value that the 112 reply sets for the wider paper.
			m_objDeviceInfo.setDeviceRecPaperSize(0x1F40);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/*******************************************************
	 *デバイスが、個々のデバイスが使用するか処理
	 *@param iFunctionType ファンクション種別
	 *@return -1:対応せず、 それ以外：応答種別
	 ******************************************************/
	protected int checkPrinterFuncResType(int iFunctionType) {
		// -1 means unsupported; 113 counts as supported only while a power-reporting request is
		// pending, so once the flag is cleared it reports -1.
		int iResponseType = -1;
		switch (iFunctionType) {
			case 112:
				iResponseType = 8;				// infomation 単発の情報だけ
				break;
			case 113:
				if(m_iSetPowerReporting != -1) iResponseType = 8;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
				break;
		}
		
		return iResponseType;
	}

	/********************************************************
	 *プリンタファンクション応答の解析
	 *@param iFunctionType ファンクション種別
	 *@param abyData 返信データ
	 *@return なし
	 *******************************************************/
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
		throws JposException {
		// Both local types read reply byte 1. A reply shorter than two bytes raises an index
		// exception, which the second handler turns into JPOS_E_FAILURE. A JposException from the
		// superclass passes through unchanged.
		try {
			switch (iFunctionType) {
				case 112:
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// 0x31 selects paper size 0x16A8 (5800), and any other byte selects 0x1F40
					// (8000).
					if (abyData[1] == 0x31) {	// 58mm紙
						m_objDeviceInfo.setDeviceRecPaperSize(0x16A8);
					} else {						// 80mm紙
						m_objDeviceInfo.setDeviceRecPaperSize(0x1F40);
					}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					// The single reply byte is turned into a one-character string with the
					// platform default charset and published under this key.
					GetPHInfomation.setDeviceInformation("TM.PrinterID.112",
							new String(abyData, 0x01, 0x01),
							1611071503,
							m_objPortControl);
					break;
				case 113:
					// パワーオフ通知
					if (abyData[1] == 0x31) {// 通知on
						// The request is cleared only when the device already reports the
						// requested state (0x31 with request 1, any other byte with request 0),
						// leaving updateFactorySetting nothing to do; a mismatch keeps the
						// request.
						if (m_iSetPowerReporting == 1) m_iSetPowerReporting = -1;
					} else {
						/* offにするものがある場合のみ変更する。 */
						if (m_iSetPowerReporting == 0) m_iSetPowerReporting = -1;
					}
					break;
				default:
					super.analyzePrinterFunction(iFunctionType, abyData);
					break;
			}
		}catch(JposException ex){
			//例外エラーの場合
			throw ex;
		} catch (Exception ex) {
			//No response from the device.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
									"No response from the device.",
									ex);
		}
	}

    /********************************************
     *工場設定更新処理
     *@param なし
     *@return なし
     *@exception JposException 処理中に例外エラー発生
     *******************************************/
    protected void updateFactorySetting() throws JposException {
        /** 制御するものがない場合は処理無し */
        if(m_iSetPowerReporting == -1) return;

        /* 機種ＩＤ取得　*/
        int iDeviceID = m_objDeviceInfo.getDeviceID();
        /* 工場設定モード移行用コマンド */
        byte[] abyEntryFactorySetting = {28, 124, 127, (byte)iDeviceID, 1, -2, -128 ,0 , 0};
        /* 設定内容の取得 */
        byte[] abyGetCurrentSetting = {29, 40, 67, 5, 0, 0, 2, -128 , 35, 52};
        /* 設定内容の設定、パラメータはあとで修正 */
        byte[] abySetFactorySetting = {29, 40, 67, 6, 0, 0, 1, -128 , 35, 52, 66};
        /* 工場モード終了コマンド */
        byte[] abyExitFactorySetting = {28, 124, 127, (byte)iDeviceID, 2, -3, 1, 0 , 0};
        
        
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse
                .getSynchronizedObject().hashCode()) + " - in", 2);
        // The lock is held for the whole enter, query, set and exit sequence, so other code
        // synchronising on this object cannot interleave with the factory-mode commands. The trace
        // lines before it and on every exit path bracket that time.
        synchronized (m_objResponse.getSynchronizedObject()) {
	        /* 工場モードに移行する 応答は不要 */
	        try {
	            // No reply is awaited here; if sending fails, the exception is rethrown without
	            // sending the exit command.
	            outputData(abyEntryFactorySetting, true);
	        } catch(JposException jex) {
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse
                        .getSynchronizedObject().hashCode()) + " - out", 2);
           		throw jex;
	        }
			/* まずは現状の情報を取得する。 */
			byte[] abyResponseData = null;
			try {
				// Wait mode 8 is armed before the query goes out and is reset if the exchange
				// fails.
				m_objResponse.setWaitResponseMode(8);
	            outputData(abyGetCurrentSetting, true);
				abyResponseData = m_objResponse
					.waitResponse(8, m_lTimeout);
			} catch (JposException jex){
				/* 工場モードを終了してから上に投げる */
				m_objResponse.resetWaitResponseMode();
				// The device is still in factory mode after a failed query, so the exit command is
				// sent under a reset request, with the wait cancelled if that fails too; the
				// query's exception is the one rethrown.
				m_objPower.startDeviceResetRequest();
				try {
		            outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				} catch(JposException ex){
					m_objPower.cancelWait();
		    	}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject()
					.hashCode()) + " - out", 2);
				throw jex;
			}

			/* 応答データが取得できない場合 */
			if (abyResponseData == null || abyResponseData.length < 3) {
				// A reply of fewer than three bytes is handled like a failed query: leave factory
				// mode, then report JPOS_E_FAILURE.
				m_objPower.startDeviceResetRequest();
				try {
		            outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				} catch (JposException ex){
					m_objPower.cancelWait();
		    	}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject()
					.hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0,
						                  "No response from the device.");
			}

			/* 設定内容変更用値の変更。 */
			byte bySettingData = (byte)(abyResponseData[1] | 2); // 0x02のビットをon
			/* ＯＦＦの場合 */
			if (m_iSetPowerReporting == 0) {
				// Only bit 0x02 of reply byte 1 changes: for example 0x05 becomes 0x07 when
				// turning reporting on, and 0x07 becomes 0x05 when turning it off.
				bySettingData = (byte)(abyResponseData[1] & (~2)); // 0x02のビットをoff
            } 
            // The computed byte replaces the last element of the set command, declared as 66.
            abySetFactorySetting[abySetFactorySetting.length - 1] = bySettingData;

            /* この時点でパワーサイクルに突入するので、終了命令までまとめて送る */
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
            	// Both commands are joined into one buffer for a single outputData call; the
            	// IOException handler exists only because write declares it.
            	baos.write(abySetFactorySetting);
            	baos.write(abyExitFactorySetting);
			} catch (IOException e) {
			}
            
            // The reset request is started before the data is sent, so waitDeviceReset can wait
            // for the reset that follows.
            m_objPower.startDeviceResetRequest();
			try {
	            outputData(baos.toByteArray(), true);
				m_objPower.waitDeviceReset();
			} catch (JposException ex){
				m_objPower.cancelWait();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject()
    					.hashCode()) + " - out", 2);
	    		throw ex;
	    	}
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject()
					.hashCode()) + " - out", 2);
        // Reached only when the set and exit commands succeed; any earlier throw leaves the
        // request in place, so a later call tries again.
        m_iSetPowerReporting = -1; // 必要無くなったので初期化
    }

	/*****************************************************
	 *プリンタ用の設定を決める
	 *@param なし
	 *@return なし
	 *****************************************************/ 
	protected void decidePrinterSetting() throws JposException {
		/* ペーパーサイズ */
		if(m_objInitializeSetting.getReceiptPaperSize() != -1){// XML設定があれば
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// -1 means no configured size, and then the detected size stays; any other value
			// replaces it.
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());// XMLセットする。
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		
	}

	/**ASB等、ステータス設定のみ変更したＩＮＦＯをセットする　**/ 
	protected void initializeASBInformation(){
		// If a setter rejects its value, the remaining setters are skipped and only the closing
		// trace line is written; masks set before the failing one stay in place.
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(      134217728);
			m_PrinterStateCapStruct.setASB_Cover(        536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(    1073741824);
			m_PrinterStateCapStruct.setASB_Autocutter(   524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(   512);
			m_PrinterStateCapStruct.setASB_RecEnd(       2048);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
