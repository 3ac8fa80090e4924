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
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Per-station arrays hold three slots indexed by station index. Index 1 is handled as the slip
 * station throughout.
 */
public abstract class CommonPrinterService
    extends CommonService
    implements BaseAccessToService,
        PrinterResponseListener,
        PrinterInitializeListener,
        StateListener, POSPrinterService114,
        BaseNotifyFirmProcess, BaseFirmEventListener
{
    protected BasePrinterSetting            m_objPrinterSetting = null;
    protected BaseCommandSetter[]           m_aobjCommandSetter = {null, null, null};
    protected DeviceCapabilityStruct        m_objCapStruct = null;
    protected BaseTransactionPrint[]        m_aobjTransactionPrint = {null, null, null};
    protected BaseRotatePrint[]             m_aobjRotatePrint = {null, null, null};
    protected BasePageMode[]                m_aobjPageMode = {null, null, null};
    protected BaseSetBitmap[]               m_aobjSetBitmap = {null, null, null};
    protected StatisticsPrintStruct         m_objPrintStruct = null;
    protected int                           m_iSlipEmphasis = -1;
    protected boolean                       m_bCreateResponseCommand = false;
    protected boolean                       m_bAppendLF = false;
    /**
     * Class names instantiated by reflection per station. A normal class name may contain
     * "_thermal", which createNormalData can strip.
     */
    protected String[]                      m_astrXmlNormalClass = {null, null, null};
    protected String[]                      m_astrXmlTransClass = {null, null, null};
    protected String[]                      m_astrXmlRotateClass = {null, null, null};
    protected boolean                       m_bIsSlipRotateFontType = false;
    protected int                           m_iSlipRotateFontType = 0;

    // for Unicode
    protected UnicodeCharacterControl       m_objUnicodeCharacterControl = null;

    protected boolean                       m_bEJSupported = false;
    /**
     * True only while rotatePrint or transactionPrint runs for station value 2 with EJ support.
     */
    protected boolean                       m_IsWriteToEJ = false;

    protected void executeNormalPrint(int iStationIndex, String strData) throws JposException
    {
        BasePrinterSetting  objStartSetting
                = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The end setting is a separate copy so the analyzer can change it while the start setting
        // keeps the state before this data.
        BasePrinterSetting  objEndSetting = (BasePrinterSetting)objStartSetting.clone();

        byte[] abyCommand
                = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

        OutputDataStruct        outputData = new OutputDataStruct();
        outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);

        try
        {
            // If sending fails the exception propagates, so the settings copy-back below runs only
            // after a successful send.
            sendOutputData(outputData, false, true, false);

            // The finally block clears the structure even on failure, so a later print cannot
            // reuse it.
            setPrintedData(m_objPrintStruct);
        } catch (JposException ex) {
            throw (JposException)ex;
        } finally {
            // フィールドのクリア
            m_objPrintStruct = null;
        }

        // フォント種別の設定を保存する
        if (objEndSetting.getFontTypeface()
                != m_objPrinterSetting.getFontTypeface()) {
            m_objPrinterSetting.setFontTypeface(
                    objEndSetting.getFontTypeface());
        }
        if (!objEndSetting.getFontTypefaceName().equals(
                m_objPrinterSetting.getFontTypefaceName())) {
            m_objPrinterSetting.setFontTypefaceName(
                    objEndSetting.getFontTypefaceName());
        }
        // The Unicode table, international character and kanji settings are copied back
        // unconditionally, unlike the font fields above.
        m_objPrinterSetting.setCharacterTableForUnicode(
                objEndSetting.getCharacterTableForUnicode());
        m_objPrinterSetting.setInternationalCharForUnicode(
                objEndSetting.getInternationalCharForUnicode());
        m_objPrinterSetting.setKanjiModeForUnicode(
                objEndSetting.getKanjiModeForUnicode());
    }

    protected void executeSidewayPrint(int iStationIndex, String strData)
            throws JposException
    {
        //スリップの印字面と用紙選択のチェック
        if(iStationIndex == 1){
            int  iPrintSide
                    = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();

            if(iPrintSide == 2){

                throw new JposException(106, 1003,
                        "Function is not supported.");
            }else if(m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection()){

                throw new JposException(106, 1005,
                        "The printer state is illegal.");
            }
        }

        // The slip font index is switched only long enough to take the station settings snapshot
        // below. It is restored right after, so the shared setting keeps its font.
        int         iFontIndex = m_objPrinterSetting.getFontIndex();

        //スリップで文字数リストが２つある場合は回転用のフォントに切り替える。
        if(iStationIndex == 1){
            String  strLineChars =  ((PrinterCommonProperties)m_objProperties).
                    getStnLineCharsList(iStationIndex);
            // Switching happens only for exactly two comma-separated entries, e.g. "42,56". A
            // single entry such as "42" leaves the font alone. A rotate font type other than 0 or
            // 1 keeps the index but still refreshes the font info.
            String  [] astrLineChars = strLineChars.split(",");
            if(astrLineChars.length == 2){
                if(m_iSlipRotateFontType == 0){
                    m_objPrinterSetting.setFontIndex(0);
                }else if(m_iSlipRotateFontType == 1){
                    m_objPrinterSetting.setFontIndex(1);
                }
                setSlpCharcterFontInfo();
            }
        }

        BasePrinterSetting  objPrinterSetting
                = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        //スリップのフォントインデックスを元に戻す。
        if(iStationIndex == 1){
            m_objPrinterSetting.setFontIndex(iFontIndex);
            setSlpCharcterFontInfo();
        }

        //スリップの回転フォント種別を設定する。
        if(iStationIndex == 1 &&
                m_bIsSlipRotateFontType){

            // The rotate font is passed on only when the slip rotate font type is enabled.
            m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
            m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
        }

        try {
            m_aobjRotatePrint[iStationIndex].appendPrintData(strData,
                    objPrinterSetting, (PrinterCommonProperties)m_objProperties);
        } catch (PrinterCommandException ex) {
            // Command errors keep their error codes. Parameter errors are mapped with error code
            // -1.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    protected void executePageModePrint(int iStationIndex, String strData)
            throws JposException
    {
        BasePrinterSetting  objPrinterSetting
                = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        try {
            m_aobjPageMode[iStationIndex].appendPrintData(strData,
                    objPrinterSetting, (PrinterCommonProperties)m_objProperties);
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    protected byte[] createNormalData(int iStationIndex, String strData,
                                      BasePrinterSetting objStartSetting,
                                      BasePrinterSetting objEndSetting)
            throws JposException
    {
        byte[]                  abyCommand      = new byte[0];
        BaseAnalyzeESCSequence  objESCSequence  = null;

        try {
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

            //センタリング・右寄せのエスケープシーケンスが含まれない場合は
            //"_thermal" を除いたクラスを使用する。
            if(strData.indexOf("\u001b|cA") == -1 &&
                    strData.indexOf("\u001b|rA") == -1 &&
                    strXmlNormalClass.indexOf("_thermal") != -1){
                strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
            }

            // A new analyzer is created by reflection on every call. A missing class or a failed
            // cast ends in the generic handler as error code -1.
            Class objClass =  Class.forName(strXmlNormalClass);
            objESCSequence = (BaseAnalyzeESCSequence)objClass.newInstance();
            objESCSequence.setCommandCreator( m_aobjCommandSetter[iStationIndex] );
            objESCSequence.setDeviceCapability( m_objCapStruct );
            if (m_aobjSetBitmap[iStationIndex] != null) {
                objESCSequence.setImageInstance( m_aobjSetBitmap[iStationIndex] );
            }
            objESCSequence.setPrinterService(this);

            // for Unicode
            if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
                ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(
                        getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(
                        m_objUnicodeCharacterControl);
            }
            // Checked separately from the Unicode analyzer type. An instance of both types
            // receives both sets of calls.
            if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(
                        getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(
                        m_objUnicodeCharacterControl);

            }

            // Updates objEndSetting to the state left after this data. The start setting keeps the
            // state from before it.
            abyCommand = objESCSequence.createPrintCommand(
                    strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

            // Only ever set to true in this class, never cleared here.
            if (objESCSequence.getESCCommandIncluded() == true) {
                m_bCreateResponseCommand = true;
            }

            objStartSetting.setBuffer(objESCSequence.getNeedFeed());

            //回復トライ用構造体にプリント情報を設定
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // The line count is recorded as 1 whatever the data contains. The analyzer is expected
            // to return a non-null structure.
            m_objPrintStruct.setLinePrintedCount(1);

            return abyCommand;
            
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);

        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);

        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    public synchronized void rotatePrint(int iStation, int iRotation)
            throws JposException
    {
            // The EJ flag covers only this call on station value 2. The finally block clears it on
            // every exit, including early returns.
            if ((m_bEJSupported) && (iStation == 2)) {
                    m_IsWriteToEJ = true;
            }

            try {
                    // オープン、クレーム、デバイスイネーブルチェック
                    checkOpenClaimEnable();

                    // ステーションチェック
                    int iStationIndex = getStationIndex(iStation);
                    // Station value 1 is rejected even after getStationIndex accepts it.
                    if (iStation == 1) {
                            // ステーションパラメータが不正です。
                            throw new JposException(
                                            106, 1004,
                                            "\"station\" parameter is illegal.");
                    }

                    // 2nd パラメータチェック
                    boolean bRotateBitmap = (iRotation & 0x2000) != 0;
                    // Bits 0x2000 and 0x1000 request bitmap and barcode rotation. They are masked
                    // off to get the direction, e.g. 0x2000 | 257 gives direction 257 with bitmap
                    // rotation.
                    boolean bRotateBarcode = (iRotation & 0x1000) != 0;
    
                    int iDirection = checkRotatePrint(iStationIndex, iRotation, true,
                                    bRotateBitmap, bRotateBarcode);

                    // Bitmap or barcode flags are not allowed with direction 1.
                    if (iDirection == 1 &&
                            (bRotateBitmap || bRotateBarcode))
                    {
                            // 2nd パラメータが不正です。
                            throw new JposException(
                                    106, 1004,
                                    "The 2nd parameter is illegal.");

                    }

                    // ページーモードチェック
                    if (m_aobjPageMode[iStationIndex] != null) {
                            if (m_aobjPageMode[iStationIndex].isPageMode()) {
                                    // ページーモード中です。
                                    throw new JposException(106, 1005,
                                                    "Under pagemode printing.");
                            }
                    }

                    // 同じモードならば何もしない。
                    if (m_aobjRotatePrint[iStationIndex] != null) {
                            // Compares the full mode including flag bits, so repeating the same
                            // request changes nothing.
                            if (m_aobjRotatePrint[iStationIndex].getMode() == iRotation) {
                                    return;
                            }
                    }

                    // With no rotation object the current direction counts as 1.
                    int iCurrentDirection = 1;
                    if (m_aobjRotatePrint[iStationIndex] != null) {
                            iCurrentDirection = (m_aobjRotatePrint[iStationIndex].getMode()
                                            & (~0x3000));
                    }

                    // 方向が違えば方向を変更
                    if (iCurrentDirection != iDirection) {
                            // Only a change of direction rebuilds the rotation state. A change of
                            // flags alone only updates the stored mode below.
                            executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
                    }

                    if (m_aobjRotatePrint[iStationIndex] != null) {
                            m_aobjRotatePrint[iStationIndex].setMode(iRotation);
                    }
            } finally {
                    m_IsWriteToEJ = false;
            }
    }

    protected void executeRotatePrint(int iStationIndex, int iRotateMode,
                                      boolean bAsyncMode)
            throws JposException
    {
        int iDirection = iRotateMode &
                ~0x3000;

        if (m_aobjRotatePrint[iStationIndex] != null)
        {
            // Buffered data is sent only for a 90-degree rotation object. Any other rotation
            // object is flushed and discarded without output.
            if (m_aobjRotatePrint[iStationIndex].isRotate90() == true)
            {
                if(iStationIndex == 1) {

                    int iPrintSide  = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
                    if(iPrintSide == 2) {
                        // スリップの 90 度回転はサポートしていません。
                        throw new JposException(
                                106, 1003,
                                "Function is not supported.");
                    }
                }
                if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
                    ByteArray objArray = new ByteArray();

                    objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
                    BasePrinterSetting  objStartSetting
                            = m_aobjRotatePrint[iStationIndex].getStartSetting();
                    BasePrinterSetting  objEndSetting
                            = m_objPrinterSetting.getPrinterSetting(iStationIndex);

                    objStartSetting.setBuffer(true);
                    objEndSetting.setBuffer(false);

                    // Bit mask of settings to restore. Independent properties are always included,
                    // plus every property where the rotated print setting differs from the current
                    // station setting. A non-zero mask appends commands that bring the printer
                    // back to objEndSetting after the rotated data.
                    long lDifference = m_objPrinterSetting.getIndependentProperties();

                    lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().
                            compareProperties(objEndSetting);

                    if (lDifference != 0) {
                        objArray.append(
                            m_aobjCommandSetter[iStationIndex].getAppendedCommand(
                                lDifference, objEndSetting));
                    }

                    m_objPrintStruct = m_aobjRotatePrint[iStationIndex].
                            getStatisticsPrintStruct();

                    // Inside an open transaction the rotated data joins the transaction buffer and
                    // is sent when the transaction ends, not here.
                    if (m_aobjTransactionPrint[iStationIndex] != null) {
                        addTransactionData(iStationIndex, objArray.getBytes(),
                                objStartSetting, objEndSetting);
                    } else {
                        OutputDataStruct    objOutputData = new OutputDataStruct();
                        objOutputData.setDataInformation(objArray.getBytes(),
                                objStartSetting, objEndSetting, true);

                        // コマンド回復対応
                        if (m_aobjRotatePrint[iStationIndex].
                                getESCCommandIncluded() == true)
                        {
                            m_bCreateResponseCommand = true;
                        }

                        try {
                            sendOutputData(objOutputData, bAsyncMode, true, false);

                            // 印字データを回復トライ用構造体にセットする
                            setPrintedData(m_objPrintStruct);

                        } catch (JposException ex)
                        {
                            // On a failed send the rotated data is undone and the exception
                            // propagates before the flush and release at the end of the method.
                            // The rotation object and the recorded rotation mode therefore stay as
                            // they were.
                            m_aobjRotatePrint[iStationIndex].undoRotateData();

                            throw (JposException)ex;

                        } finally {
                            // フィールドのクリア
                            m_objPrintStruct = null;
                        }
                    }
                }
            }

            // Reached for every existing rotation object, so leaving a direction always discards
            // its object. A new direction gets a fresh instance below.
            m_aobjRotatePrint[iStationIndex].flushRotateData();
            m_aobjRotatePrint[iStationIndex] = null;
        }

        // Direction 1 is normal printing and keeps no rotation object. Any other direction creates
        // a new instance from the configured rotate class.
        if (iDirection != 1) {
            try {
                Class objClass =  Class.forName(m_astrXmlRotateClass[iStationIndex]);
                m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)objClass.newInstance();
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }

            try {
                // for Unicode
                if (m_aobjRotatePrint[iStationIndex]
                        instanceof UnicodeRotatePrint) {
                    ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).
                            setDeviceInfoFileName(getDeviceInfoFileName());
                }

                m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
                m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setPrinterService(this);

                // for Unicode
                if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
                    ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).
                            setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }

            m_aobjRotatePrint[iStationIndex].setStartSetting(
                    m_objPrinterSetting.getPrinterSetting(iStationIndex));

            if (iStationIndex == 1) {
                m_aobjRotatePrint[iStationIndex].setSlipEmphasis(
                        m_iSlipEmphasis);
            }
        }

        if (m_aobjRotatePrint[iStationIndex] != null) {
            m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
        }

        // Records only the direction, without the bitmap and barcode flag bits.
        m_objPrinterSetting.setRotationMode(iDirection);
    }

    protected int checkRotatePrint(int iStationIndex, int iRotateMode,
                                   boolean bText, boolean bBitmap, boolean bBarcode)
            throws JposException
    {
        int iDirection = iRotateMode & ~0x3000;

        // Only directions 1, 257, 258 and 259 are accepted. 258, 257 and 259 need the left 90,
        // right 90 and 180 capabilities of the station.
        if ((iDirection != 1)
                && (iDirection != 257)
                && (iDirection != 258)
                && (iDirection != 259)) {
            // 2nd パラメータが不正です。
            throw new JposException(106, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (bText) {
            if (    ((iDirection == 258)
                        && (getCapLeft90(iStationIndex) == false))
                    || ((iDirection == 257)
                        && (getCapRight90(iStationIndex) == false))
                    || ((iDirection == 259)
                        && (getCapRotate180(iStationIndex) == false))) {
                // 回転印字はサポート外です。
                throw new JposException(
                        106, 1003,
                        "Rotation printing is not supported.");
            }
        }
        if (bBitmap) {
            int[] aiBitmapList = getBitmapRotationList(iStationIndex);
            checkRotateList(iDirection, aiBitmapList);
        }
        if (bBarcode) {
            int[] aiBarcodeList = getBarCodeRotationList(iStationIndex);
            checkRotateList(iDirection, aiBarcodeList);
        }
        return iDirection;
    }

    protected void checkRotateList(int iDirection, int[] aiRotationList)
            throws JposException
    {
        // A null or empty list means this rotation is unsupported for that element. Otherwise the
        // direction must appear in the list.
        if ((aiRotationList == null) || (aiRotationList.length == 0)) {
            // 回転印字はサポート外です。
            throw new JposException(106, 1003,
                    "Rotation printing is not supported.");
        }

        boolean bSupport = false;
        for (int iCount=0; iCount<aiRotationList.length; iCount++) {
            if (aiRotationList[iCount] == iDirection) {
                bSupport = true;
                break;
            }
        }

        if (bSupport == false) {
            // 回転印字はサポート外です。
            throw new JposException(106, 1003,
                    "Rotation printing is not supported.");
        }
    }

    public synchronized void transactionPrint(int iStation, int iControl)
            throws JposException
    {
        if ((m_bEJSupported) && (iStation == 2)) {
            m_IsWriteToEJ = true;
        }
        try {
            // オープン、クレーム、デバイスイネーブルチェック
            checkOpenClaimEnable();

            // ステーションチェック
            int iStationIndex = getStationIndex(iStation);

            // Only controls 11 and 12 are accepted. 11 opens a transaction buffer and 12 sends and
            // closes it.
            if ((iControl != 11)
                    && (iControl != 12)) {
                // 2nd パラメータが不正です。
                throw new JposException(106, 1004,
                        "The 2nd parameter is illegal.");
            }

            // 同じモードならば何もしない。
            if (m_aobjTransactionPrint[iStationIndex] != null) {
                // A repeated 11 keeps the open transaction and its buffered data.
                if (m_aobjTransactionPrint[iStationIndex].getMode() == iControl) {
                    return;
                }
            }

            // Control 12 with no open transaction is ignored without error.
            if ((m_aobjTransactionPrint[iStationIndex] == null)
                    && (iControl == 12)) {
                return;
            }

            executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode)
            throws JposException
    {
        switch (iControl) {
        case 11:
            if (m_aobjRotatePrint[iStationIndex] != null) {
                // A transaction cannot start during 90-degree rotation printing.
                if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
                    // 回転印字中です。
                    throw new JposException(
                            106, 1005,
                            "Under rotation printing.");
                }
            }
            // The slot is cleared first, so a failed reflective creation leaves no transaction
            // open.
            m_aobjTransactionPrint[iStationIndex] = null;

            try {
                Class objClass =  Class.forName(m_astrXmlTransClass[iStationIndex]);
                m_aobjTransactionPrint[iStationIndex]
                        = (BaseTransactionPrint)objClass.newInstance();
                m_aobjTransactionPrint[iStationIndex].setMode(
                        11);

                m_aobjTransactionPrint[iStationIndex].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));

            } catch (PrinterCommandException ex) {
                throw new JposException(
                        ex.getErrorCode(),
                        ex.getErrorCodeExtended(),
                        ex.getMessage(),
                        ex);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            break;

        case 12:
            if (m_aobjTransactionPrint[iStationIndex] != null) {
                if (m_aobjRotatePrint[iStationIndex] != null) {
                    if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
                        int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                        // Emitting the buffered 90-degree rotated data has to happen before the
                        // transaction buffer is read below. Switching to direction 1 sends that
                        // data into the still-open transaction buffer through addTransactionData.
                        // Switching back to the saved mode restarts rotation with the same flags
                        // after the transaction ends.
                        executeRotatePrint(iStationIndex,
                                1,
                                bAsyncMode);

                        executeRotatePrint(iStationIndex,
                                iRotateMode,
                                bAsyncMode);
                    }
                }

                // A pending line feed (byte 10) is added once to the end of the buffer, then the
                // flag is cleared.
                if (m_bAppendLF == true) {
                    m_aobjTransactionPrint[iStationIndex].appendData(
                            new byte[]{10});
                    m_bAppendLF = false;
                }

                byte[] abyPrintData
                        = m_aobjTransactionPrint[iStationIndex].getData();

                // An empty or null buffer sends nothing, but the transaction is still closed
                // below.
                if ((abyPrintData != null) && (abyPrintData.length != 0)) {
                    BasePrinterSetting  objStartSetting
                            = m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting  objEndSetting
                            = m_aobjTransactionPrint[iStationIndex].getPrintSetting();
                    OutputDataStruct    outputData = new OutputDataStruct();

                    outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
                    try {
                        sendOutputData(outputData, bAsyncMode, true, false);
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();

                        // 印字データを回復トライ用構造体にセットする
                        setPrintedData(m_objPrintStruct);

                    } catch (JposException ex) {

                        throw (JposException)ex;

                    } finally {
                        // フィールドのクリア
                        m_objPrintStruct = null;
                    }
                }

                // Skipped when the send throws, so the transaction object and its data remain.
                m_aobjTransactionPrint[iStationIndex].flushData();
                m_aobjTransactionPrint[iStationIndex] = null;
            }
            break;

        default:
            break;
        }
    }

}
