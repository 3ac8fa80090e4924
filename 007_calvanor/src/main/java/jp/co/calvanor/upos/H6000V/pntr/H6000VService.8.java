package jp.co.calvanor.upos.H6000V.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;
import jpos.events.DirectIOEvent;

public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
    /** スリップのページモード選択状態 */
    protected int m_iSlpCurrentSelectPageMode = 0;
    /** EJへの出力処理中か */
    protected boolean m_IsWriteToEJ = false;
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex,BaseCommandSetter objCommandSetter){
        if(m_aobjCommandSetter[iStationIndex] != null){
            return getCommandCreator(iStationIndex);
        }
        // The current capability struct is parked here and restored below, so the temporary struct
        // built for this initialisation never outlives the call.
        DeviceCapabilityStruct m_objtemp = m_objCapStruct;
        m_objCapStruct = new DeviceCapabilityStruct();
        // An XML two-byte setting of 4 selects 16 for the temporary struct; any other value
        // selects 8.
        if(m_iXmlTwoByteCharacter == 4){
            m_objCapStruct.setTwoByteCharacter(16);
        }else{
            m_objCapStruct.setTwoByteCharacter(8);
        }
        m_aobjCommandSetter[iStationIndex] = objCommandSetter;
         // Initialisation errors are swallowed, so the setter is still returned and the saved
         // state is still restored.
         try{
            initializeCommonPropertiesByExtentionFont();
            initializeRecUsingCommand();
        }catch(JposException ce){
        }
        // The slot is emptied again, so a later call for this station also takes this
        // initialisation path instead of the early return.
        m_aobjCommandSetter[iStationIndex] = null;
        m_objCapStruct = m_objtemp;
        return objCommandSetter;
    }
    @Override
    public synchronized void printMemoryBitmap(int iStation, byte[] objData,
            int type, int width, int alignment) throws JposException {
    	// The EJ flag is set only for station 2, and the finally block clears it even when
    	// printing throws.
    	if ((iStation == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
	    	super.printMemoryBitmap(iStation, objData, type, width, alignment);
        } finally {
        	m_IsWriteToEJ = false;
		}
	}

    @Override
    public synchronized void printNormal(int iStation, String strData) throws JposException {
    	if ((iStation == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
            super.printNormal(iStation, strData);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void printImmediate(int iStation, String strData) throws JposException{
    	if ((iStation == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.printImmediate(iStation, strData);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
    	// Only the exact value 2 sets the EJ flag here.
    	if ((iStations == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.printTwoNormal(iStations, strData1, strData2);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
    	if ((iStation == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.rotatePrint(iStation, iRotation);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void transactionPrint(int iStation, int iControl) throws JposException {
    	if ((iStation == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.transactionPrint(iStation, iControl);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void pageModePrint(int iControl) throws JposException {
    	// The EJ flag is set for control 3, or for control 2 when the page mode station is 2.
    	if (iControl == 3
				|| (iControl == 2 && ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.pageModePrint(iControl);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
	throws JposException{
        // Open, claim and enable errors are reported before the busy check.
        checkOpenClaimEnable();
        // Statistics cannot be accessed while asynchronous EJ output is running.
        if(m_objConfirmState.getEJAsyncOutputStatus()){
            throw new JposException(JPOS_E_BUSY, JPOS_SUCCESS, "Printer is being used by another process.");
        }
        super.retrieveStatistics(astrStatisticsBuffer);
    }
    @Override
    public synchronized void resetStatistics(String strStatisticsBuffer)
    throws JposException{
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()){
            throw new JposException(JPOS_E_BUSY, JPOS_SUCCESS, "Printer is being used by another process.");
        }
        super.resetStatistics(strStatisticsBuffer);
    }
    @Override
    public synchronized void updateStatistics(String strStatisticsBuffer)
	throws JposException{
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()){
            throw new JposException(JPOS_E_BUSY, JPOS_SUCCESS, "Printer is being used by another process.");
        }
        super.updateStatistics(strStatisticsBuffer);
    }
    @Override
    protected void printNormalBarCode(int iStationIndex,byte[] abyData,int iRotateMode,boolean bTransaction)throws JposException{
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);
        // The end setting is a clone, so turning its buffer flag off leaves the start setting
        // buffered.
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if(!bTransaction){
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Statistics are attached only when a print struct exists.
            if(m_objPrintStruct != null){
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            }
            sendOutputData(objOutputData,getAsyncMode(), true, false);
        }else{
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }
    @Override
    protected byte[] createNormalData(int iStationIndex,String strData,
    BasePrinterSetting objStartSetting,
    BasePrinterSetting objEndSetting) throws JposException{
        byte[]abyCommand =new byte[0];
        try{
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            // センタリング・右寄せのシーケンスがない場合は_thermalなしのコマンドクラスを使用
            if((strData.indexOf("\u001b|cA") == -1) && (strData.indexOf("\u001b|rA") == -1)){
	            // Everything from the first "_thermal" on is cut off, e.g.
	            // "x.UnicodeAnalyzeESCSequence_thermal" becomes "x.UnicodeAnalyzeESCSequence".
	            if(strXmlNormalClass.indexOf("_thermal") != -1){
	                strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));  
	            }
            }
            // The analyzer class is loaded by name. Any loading or instantiation failure is
            // reported as error code -1 by the last catch.
            BaseAnalyzeESCSequence objESCSequence= (BaseAnalyzeESCSequence)
                    ((BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance());
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            if(m_aobjSetBitmap[iStationIndex] != null){
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            objESCSequence.setPrinterService(this);
            if(objESCSequence instanceof UnicodeAnalyzeESCSequence){
                ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal){
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);
            if(objESCSequence.getESCCommandIncluded())
            {
                m_bCreateResponseCommand = true;
            }
            // The start setting's buffer flag is overwritten with the analyzer's feed requirement,
            // replacing any earlier value.
            objStartSetting.setBuffer(objESCSequence.getNeedFeed());
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // Each createNormalData call counts as exactly one printed line, whatever the data
            // holds.
            m_objPrintStruct.setLinePrintedCount(1);
            return abyCommand;
        }
        catch(PrinterCommandException ex){
            // Error codes from PrinterCommandException are kept as they are. Every other failure
            // maps to -1.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),ex.getMessage(),ex);
        }
        catch(IllegalParameterException ex){
            throw new JposException(-1,ex.getMessage(),ex);
        }
        catch(Exception ex){
            throw new JposException(-1,ex.getMessage(),ex);
        }
    }
    @Override
    protected void executeRotatePrint(int iStationIndex,int iRotateMode,boolean bAsyncMode)throws JposException{
        // Clears only the 0x3000 bits, e.g. 0x3101 becomes 0x0101; setMode below still receives
        // the unmasked value.
        int iDirection = iRotateMode & ~0x3000;
        BasePrinterSetting objStartSetting;
        BasePrinterSetting objEndSetting;
        long lDifference = 0;

        // 印刷データが作成されている場合
        if(m_aobjRotatePrint[iStationIndex] != null){
            // Only 90-degree rotation data is output here. Any other buffered data is discarded by
            // the flush below.
            if(m_aobjRotatePrint[iStationIndex].isRotate90()){
                // For the slip station, print side 2 is rejected before anything is sent. The
                // throw skips the flush below, so the buffered rotate data is kept.
                if(iStationIndex == 1){                      
                    int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
                    if(iPrintSide == 2){
                        throw new JposException(106, 1003,"Function is not supported.");
                    }
                }

                // Empty rotate data sends nothing but still reaches the flush and reset.
                if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0){
                    ByteArray objArray = new ByteArray();
                    objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());

                    objStartSetting = (BasePrinterSetting)m_aobjRotatePrint[iStationIndex].getStartSetting();
                    objEndSetting = (BasePrinterSetting)m_objPrinterSetting.getPrinterSetting(iStationIndex);

                    objStartSetting.setBuffer(true);
                    objEndSetting.setBuffer(false);

                    // プロパティ差分コマンドを印字データの末尾に追加
                    lDifference = m_objPrinterSetting.getIndependentProperties();
                    // The independent-property bits are ORed with the settings that changed during
                    // rotation. The appended commands bring the printer back to the current
                    // settings after the rotated data.
                    lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
                    if(lDifference != 0){
                        objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference,objEndSetting));
                    }
                    m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
                    
                    // While a transaction is open, the data joins the transaction buffer and is
                    // not sent now.
                    if(m_aobjTransactionPrint[iStationIndex] != null){
                    	// トランザクションバッファに印字データを追加
                        addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting,objEndSetting);
                    }else{
	                    OutputDataStruct objOutputData = new OutputDataStruct();
	                    objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
	                    // 90度回転用
	                    if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded())
	                    {
	                        m_bCreateResponseCommand = true;
	                    }
	                    // If sending fails, the rotate buffer is restored and the exception skips
	                    // the flush and reset below, so the data can be printed by a later call.
	                    // Statistics are cleared either way.
	                    try{
	                        // 印字データ送信
	                        sendOutputData(objOutputData,bAsyncMode, true, false);
	                        setPrintedData(m_objPrintStruct);
	                    }
	                    catch(JposException ex){
	                        // エラーが発生した場合、印刷バッファの内容を復旧する
	                        m_aobjRotatePrint[iStationIndex].undoRotateData();
	                        throw ex;
	                    }finally{
	                        // 統計情報をクリア
	                        m_objPrintStruct = null;
	                    }
                    }
                }
            }

            m_aobjRotatePrint[iStationIndex].flushRotateData();
            m_aobjRotatePrint[iStationIndex] = null;
        }

        // 回転印刷が指定されている場合、回転印刷オブジェクトを生成
        if(iDirection != PTR_RP_NORMAL){
            try{
                // 回転印刷オブジェクトの生成
               m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)
                        ((BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance());
            }catch(Exception ex){
                throw new JposException(-1,ex.getMessage(),ex);
            }
            if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            try{
                m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
                m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setPrinterService(this);
            }catch(IllegalParameterException ex){
                throw new JposException(-1,ex.getMessage(),ex);
            }
            m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));

            //スリップ強調印刷
            if(iStationIndex == 1){
                m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
            }
        }

        // 回転印刷用コマンドを設定
        if(m_aobjRotatePrint[iStationIndex] != null){
            m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
        }

        // プロパティを設定
        m_objPrinterSetting.setRotationMode(iDirection);
    }

    //H6000V ページモード対応
    @Override
    protected void executePageModePrint(int iStationIndex,String strData)throws JposException{
        // Lineモデル切り替えによる文字フォントインデックスの変更
        int iFontIndex = m_objPrinterSetting.getFontIndex();

        //カット紙ステーションLine切り替え後の処理
        if(iStationIndex == 1){
            String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
            // For example, "42,56" gives two entries and triggers the font switch. A single value
            // leaves the font index alone.
            String[] astrLineChars = strLineChars.split(",");
            if(astrLineChars.length == 2){
                if(m_iSlpCurrentSelectPageMode == 0){
                    m_objPrinterSetting.setFontIndex(0);
                }
                setSlpCharcterFontInfo();
            }
        }
        // This must be read between switching and restoring the font index, so that it reflects
        // the temporary slip font.
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        if(iStationIndex == 1){
            //フォントインデックスを元に戻す
            m_objPrinterSetting.setFontIndex(iFontIndex);     
            setSlpCharcterFontInfo();
        }

        try{
            m_aobjPageMode[iStationIndex].appendPrintData(strData,objPrinterSetting,
            (PrinterCommonProperties)m_objProperties);
        }
        catch(PrinterCommandException ex){
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),ex.getMessage(),ex);
        }
        catch(IllegalParameterException ex){
            throw new JposException(-1,ex.getMessage(),ex);
        }
    }
    
    /**
     * 印字ヘッド異常状態の応答をDirectIOイベントとして通知
     * @param abyData 受信データ
     */
    protected void fireResponseEventForDamagedHeadElement(byte[] abyData){
    	//転送するデータは4バイト目から末尾の1バイト前まで
    	if(abyData.length < 4){
    		return;
    	}
    	// Skips 3 leading bytes and the last byte, e.g. length 10 yields bytes 3 to 8. Length 4
    	// yields an empty string.
    	String strResult = new String(abyData, 3, abyData.length - 4);
    	// Exactly 4 bytes reports status 0 with empty data.
    	if(abyData.length == 4){

        	DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),300, 0, "");
        	queueEvent(5,objEvent);  
    	}else if(abyData[2] == '@'){
        	DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),300, 0, strResult);
        	queueEvent(5,objEvent);  
    	}else{
        	DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),300, 1, strResult);
        	queueEvent(5,objEvent);  
    	}
    }
}
