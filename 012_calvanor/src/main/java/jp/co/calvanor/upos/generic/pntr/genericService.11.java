package jp.co.calvanor.upos.generic.pntr;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * ジェネリックサービスクラス
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst {

    /**********************************************************************************************/
    /** RecLineCharsAプロパティ 58mm (カラムエミュレーション)                                     */
    /**********************************************************************************************/
    protected int m_iPropRecLineCharsA58mm_ColumnEmulate = 0;

    /**********************************************************************************************/
    /** RecLineCharsBプロパティ 58mm (カラムエミュレーション)                                     */
    /**********************************************************************************************/
    protected int m_iPropRecLineCharsB58mm_ColumnEmulate = 0;

    /**********************************************************************************************/
    /** UTF8対応機能フラグ                                                                        */
    /**********************************************************************************************/
    protected boolean m_bPropSupportUTF8 = false;

    /**********************************************************************************************/
    /** デバイス情報ファイル名プロパティ                                                          */
    /**********************************************************************************************/
    protected String m_strPropDeviceInfoFileName = "";

    /**********************************************************************************************/
    /** ColumnEmulationプロパティ                                                                 */
    /**********************************************************************************************/
    protected boolean m_bColumnEmulation = false;

    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#completeRecovery()
     *
     */
    @Override
    protected void completeRecovery() {
        // Without UTF-8 support, recovery is left entirely to the superclass.
        if(!m_bPropSupportUTF8){
            super.completeRecovery();
            return;
        }
        if (this.m_bXmlSupportStats) {
            saveStatisticsData(false);
            // Statistics are rebuilt only when both serial numbers are non-empty and differ, so a
            // reconnected different unit does not add to the old unit's data.
            if ((m_objPrinterInit.getSerialNo() != null) && (m_objPrinterInit.getSerialNo().length() != 0) && (getDeviceSerialNumber() != null) && (getDeviceSerialNumber().length() != 0) && (!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))) {
                deleteStatisticsInstance();
                createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
                createStatisticsInstance(m_objPort);
            }
        }
        if (m_objDeviceSetting != null) {
            m_objDeviceSetting.updateProperties(null);
            if (m_objPrinterSetting != null) {
                // The Unicode character settings are reset after the properties are reloaded.
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
            }
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#notifyPowerEvent(jp.co.calvanor.upos
     * .core.v1_14_0001T1.pntr.io.PrinterResponseEvent)
     *
     */
    @Override
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        // Without UTF-8 support, power events are handled only by the superclass.
        if(!m_bPropSupportUTF8){
            super.notifyPowerEvent(objEvent);
            return;
        }
        // 電源状態通知種別
        switch(objEvent.getResponseInt()) {
            case 1:
                // ワークバッファクリア
                clearWritingData(true);

                m_bMelodyStop = true;

                // デバイス設定クラス更新
                if(m_objPrinterInit != null && m_objDeviceSetting != null){
                    m_objDeviceSetting.updateProperties(null);
                    if(m_objPrinterSetting != null) {
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                    }
                }
                break;

            // Unlike case 1, this notification also saves statistics, after the settings are
            // reapplied.
            case 2002:

                // ワークバッファクリア
                clearWritingData(true);

                //カスタムセッティング値を反映させる
                m_objDeviceSetting.updateProperties(null);
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);

                // 統計情報の保存
                saveStatisticsData(true);
                break;

            // Other power notification kinds are ignored.
            default :
                break;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#getDeviceInfoFileName()
     *
     */
    @Override
    protected String getDeviceInfoFileName () {
        String strFileName = "";
        int iLanguageType = 1;

        if (m_objPrinterInit != null) {
        	// Device setting 2 must be an Integer, or the cast throws.
        	iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
        } else {
	        // With no printer init object, the XML two-byte setting is mapped to a language type;
	        // for example, 3 maps to 4, which gives "_tc".
	        switch(m_iXmlTwoByteCharacter) {
	            case 1:
	                iLanguageType = 2;
	                break;
	            case 2:
	                iLanguageType = 8;
	                break;
                case 3:
                    iLanguageType = 4;
                    break;
	            case 4:
                    iLanguageType = 16;
                    break;
	            case 5:
	                iLanguageType = 32;
	                break;
	            default:
	                iLanguageType = 1;
	        }
        }

        strFileName = m_strPropDeviceInfoFileName;

        // Types 8 and 16 share the "_sc" suffix, and unknown types get "_ank". For example, type 2
        // turns base name "X" into "X_jpn.txt".
        switch(iLanguageType) {
	        case 2:
	        	strFileName = strFileName + "_jpn";
	        	break;
	        case 8:
	        case 16:
	        	strFileName = strFileName + "_sc";
	        	break;
            case 32:
                strFileName = strFileName + "_sa";
                break;
	        case 4:
	        	strFileName = strFileName + "_tc";
	        	break;
            case 1:
	        default:
	        	strFileName = strFileName + "_ank";
        }
        strFileName = strFileName + ".txt";
        return strFileName;
    }


    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#getRecLineCharsList()
     *
     */
    @Override
    public String getRecLineCharsList() throws JposException {

        if (!m_bColumnEmulation){
            return super.getRecLineCharsList();
        }

        // The 58mm list is reversed only when A's emulated column count does not exceed B's;
        // otherwise the superclass order is returned unchanged.
        if(this.m_iPropRecLineCharsA58mm_ColumnEmulate > this.m_iPropRecLineCharsB58mm_ColumnEmulate)
            return super.getRecLineCharsList();

        // Earlier returns leave the open check to the superclass; from here it runs before any
        // device setting is read.
        checkOpen();

        int iRecPaperSize = 0;
        if (m_objPrinterInit == null) {
            iRecPaperSize = m_iXmlRecPaperSize;
        } else {
            Integer objPaperSize = (Integer)(this.m_objPrinterInit.getDeviceSetting(3));
            // Only the low 16 bits hold the paper size, divided by 100 to compare against 58; for
            // example, low bits of 5800 give 58. A zero value falls back to the XML setting.
            if(((objPaperSize.intValue()) & 0xffff) > 0)
            {
                iRecPaperSize = ((objPaperSize.intValue()) & 0xffff)/100;
            }
            else
                iRecPaperSize = m_iXmlRecPaperSize;

        }
        if(iRecPaperSize != 58)
            return super.getRecLineCharsList();

        // 58mm紙ではリストの並びを逆順にして返す
        String strRecLineCharsList = super.getRecLineCharsList();
        String[] astrRecLineCharsList = strRecLineCharsList.split(",");
        // This walks the superclass list backwards, so "42,35" becomes "35,42". An empty list
        // splits to one empty element and returns "".
        for(int i = astrRecLineCharsList.length - 1; 0 <= i; i--){
            if(i == (astrRecLineCharsList.length - 1)){
                strRecLineCharsList = astrRecLineCharsList[i];
            }
            else{
                strRecLineCharsList += ",";
                strRecLineCharsList += astrRecLineCharsList[i];
            }
        }
        return strRecLineCharsList;
    }

}
