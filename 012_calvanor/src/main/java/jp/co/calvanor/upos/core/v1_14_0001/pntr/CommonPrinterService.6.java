package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Per-station arrays are indexed by getStationIndex. Station settings have five slots, while the
 * command, rotate, page-mode, transaction, barcode-type and module-width arrays have three.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

    /**
     * 実装デバイスを設定する XML 情報
     */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /**
     * デバイス共通情報を保持するクラス
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
    * Stationの構成情報
    */
    protected BaseStationSetting[] m_aobjStationSetting = {null , null, null, null, null};

    /**
     * 各種コマンド制御クラス
     */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

    /**
     * 各Station機能制御情報
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /**
     * 取引印字制御クラス
     */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};

    /**
     * RotatePrintOn/Off制御するクラス
     */
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};

    /**
     * Page Mode 制御クラス
     */
    protected BasePageMode[] m_aobjPageMode = {null, null, null};

    /**
     * バーコード種別保存用領域
     * キー:バーコード種別:Integer
     */
    protected HashMap[] m_aMapBarCodeType = {null, null, null};

    /**
     * CODE128利用時のタイプを保存
     */
    protected int m_iCode128Type = 0;

    /**
     * 自動でコンプレッション処理を行うか否かの設定を保存
     */
    protected boolean m_bCode128AutoEnabled = false;

    /**
     * BinaryConversionプロパティ
     */
    protected int m_iBinaryConversion = 0;

    /**
     * Station毎のバーコード最小モジュール幅
     */
    protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};

    /**
     * バーコード種別
     */
    protected int m_iBarCodeSymbology = 0;

    /**
     * XML定義で設定されるCode128 コンプレッションモード
     *    3, 4 の場合はコードセット文字を自動付与しない
     */
    protected int m_iXMLCode128CompactPrintMode = 0;

    /**
     * XML定義で設定されているCODE128 の自動コンプレッションモード
     *   0x00 自動コンプレッション処理を行わない
     *   0x01 データに { が無く、Code128タイプが1,2以外の場合のみ自動処理を行う
     *   0x02 常に自動処理を行う
     */
    protected int m_iXMLEnabledCode128Auto = 0;

    /**
     * XML定義で設定されるGS1-128 FNC1 区切り文字変換有無
     *   true  変換する
     *   false 変換しない
     */
    protected boolean m_bXMLGS1128GSReplace = false;

    /**
     * XML定義で設定される大きいモジュール幅 印刷設定
     *
     */
    protected boolean m_bXMLBarcodeLargerModuleSize = false;

    /**
     * XML 定義で設定されるバーコード圧縮設定
     */
    protected boolean m_bXMLBarcodeCompression = false;

    // Output Service
    ///////////////////////////////////////////////////////////////////
    /**
     * バーコードを印字する<br>
     * @param station 印刷対象を示す
     * @param data 印字するデータ
     * @param symbology バーコード種別
     * @param height バーの高さ
     * @param width バーの幅
     * @param alignment 水平方向位置(PTR_BC_LEFT/PTR_BC_CENTER/PTR_BC_RIGHT/位置)
     * @param textPosition テキスト位置(PTR_BC_TEXT_ABOVE/PTR_BC_TEXT_BELOW/PTR_BC_TEXT_NONE)
     * @exception JposException 不正なパラメータを検知した場合、または印字に失敗した場合
     */
    public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException{

        checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();

        // The initialization wait happens only when the version string is exactly "false".
        if (ver_info.equals("false")) {
            //Device初期化が終了まで処理をブロック
            checkInitialized();
        }

        int iStationIndex = getStationIndex(station);

        // The raw station value is checked here, not the index, so station 1 is always rejected
        // for barcodes.
        if (station == 1) {
            throw new JposException(106, 1004, "\"station\" parameter is illegal.");
        }

        if (!getCapBarCode(iStationIndex)) {
            throw new JposException(106, 1003, "There is no function.");
        }

        // In page mode, the station must also pass the page-mode barcode check on top of the
        // general capability check.
        if (m_aobjPageMode[iStationIndex] != null) {
            if (m_aobjPageMode[iStationIndex].isPageMode()) {
                if (!checkPageModePrintBarcode(iStationIndex)) {
                    throw new JposException(106, 1003, "There is no function.");
                }
            }
        }

        // Validation runs on the caller's values in the current map mode. The dot conversion comes
        // after it, which is why checkBarCodeSize turns its 255-dot limit into map units instead
        // of comparing dots.
        int iHeightDots = height;
        int iWidthDots = width;
        int iAlignmentDots = alignment;

        //パラメータチェック
        checkPrintBarCodeParameter(iStationIndex, data, symbology, iHeightDots, iWidthDots, iAlignmentDots, textPosition);

        //現在の論理単位の取得
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

        // Only positive values are converted. Height and width are already known to be positive,
        // and negative alignments (-1, -2, -3) are keywords that pass through unchanged.
        if (iCurrentMapMode != 1) {
            //ドット以外の単位の場合はドットに変換する
            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(height,
                                                              iCurrentMapMode,
                                                              m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(width,
                                                             iCurrentMapMode,
                                                             m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(alignment,
                                                                 iCurrentMapMode,
                                                                 m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        byte[] abyData = null;

        try {
            //バーコードデータをバイト配列に変換する
            abyData = convertBarCodeData(data, symbology);
        } catch(JposException ex) {
            // Any conversion failure is reported as illegal data, and the detail of the original
            // exception is dropped.
            throw new JposException(106, 1004, "\"data\" parameter is illegal.");
        }

        //ページモードの場合
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // The page-mode path returns early. It skips the RotateSpecial, RotatePrint and
            // transaction handling, and it records no print statistics here.
            try {
                //ページモード時には印字設定ではなく、方向のみしか見ない
                int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
                    // The creator receives alignment 0, and the real alignment goes to
                    // executePageModePrintBarcode separately.
                    BaseBarCodeCommandCreator objCommandCreater = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, textPosition, iRotateMode);
                    executePageModePrintBarcode(iStationIndex, symbology, iAlignmentDots, abyData, objCommandCreater);
                    return;
            } catch(IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }

        //RotatePrint時の設定
        int iRotateMode = 1;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        //RotateSpecialプロパティの値を初期値とする
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

        // RotatePrint overrides RotateSpecial, but only the 90-degree case switches to sideways
        // printing.
        if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
            //RotatePrint時
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                bRotatePrintMode = true;
            }
        }

        //回転モードとRotatePrint時のチェック
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        // Outside sideways printing, any rotation other than 1 is put into the barcode command
        // itself. Line 270 then resets the mode to 1 so that printNormalBarCode does not rotate a
        // second time.
        if (!bRotatePrintMode && iRotateMode != 1) {
            bAddRotateCommand = true;
        }

        //取引印字チェック
        if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
            bTransaction = true;
        }

        BarCodeCommandStruct objCommandStruct = null;

        try {
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, textPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(symbology, abyData, bAddRotateCommand);

            //回転コマンドを付加した場合は回転なしとして印字する
            if(bAddRotateCommand){
                iRotateMode = 1;
            }
        } catch (PrintBarCodeException ex) {
            throw new JposException(106, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // The sideways path records no print statistics here.
        if (bRotatePrintMode) {
            //印字コマンド生成
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        } else {
            printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

            //印字した内容に関してプロパティ処理を行う
            StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
                                               objCommandStruct.getWidth(),
                                               m_objCapStruct.getDefaultCharHeight(iStationIndex),
                                               m_objCapStruct.getDefaultCharWidth(iStationIndex),
                                               m_objPrinterSetting.getLineSpacing());
            objPrintStruct.setBarCodePrintedCount(1);

            // Inside a transaction, the counts go to the transaction object instead of being
            // applied immediately.
            if (!bTransaction) {
                setPrintedData(objPrintStruct);
            } else {
                m_aobjTransactionPrint[iStationIndex].incrementPrintData(objPrintStruct);
            }
            objPrintStruct = null;
        }
    }

    /**
     * バーコード印刷時のパラメータチェックを行う。
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param strData 印字データ
     * @param iSymbology バーコード種別
     * @param iHeight 高さ
     * @param iWidth 幅
     * @param iAlignment 水平方向位置
     * @param iTextPosition テキスト位置
     * @exception JposException 不正な引数を検知した場合
     */
    protected void checkPrintBarCodeParameter(int iStationIndex, String strData, int iSymbology, int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {
        if (strData == null || strData.length() == 0) {
            throw new JposException(106, 1004, "\"data\" parameter is illegal.");
        }

        //バーコード種別のチェック
        checkBarCodeType(iStationIndex, iSymbology);

        // checkBarCodeSize and createBarCodeInstance take no symbology argument and branch on
        // m_iBarCodeSymbology. The symbology therefore has to be in place before the size check.
        setBarCodeSymbology(iSymbology);

        //回転モードとRotatePrint時のチェック
        int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

        if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
            //RotatePrint時
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
        }

        //PAGEMODEの場合，モードチェック
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // Page-mode direction overrides both RotateSpecial and RotatePrint, in the same order
            // printBarCode uses, so validation sees the same rotation that printing will use.
            iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
        }
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        //バーコードのサイズチェック
        checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

        //テキストポジションチェック
        if (iTextPosition != -11
            && iTextPosition != -12
            && iTextPosition != -13) {
                // Only these three text positions are accepted.
                throw new JposException(106, 1004, "\"textPosition\" parameter is illegal.");
        }
    }

    /**
     * バーコード種別のチェックを行う
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param iSymbology バーコード種別
     * @throws JposException 不正なバーコード種別を指定された場合
     */
    protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
        // A station with no symbology map supports no barcodes at all.
        if(m_aMapBarCodeType[iStationIndex] == null) {
            throw new JposException(-1, "There is no function.");
        }

        switch(iSymbology) {
            //大分類で条件判定を行い、個々の判定は実際に設定されているかを
            //HashMapを参照し確認する
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 131:
            case 132:
            case 133:
            case 134:

            //2D Code
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 501:
                break;

            //上記以外で501未満の指定時にはIllegal
            default:
                // Listed values and unlisted values of 501 or more fall through to the map lookup,
                // so the per-station map has the final say on which symbologies are supported.
                if (iSymbology < 501) {
                    throw new JposException(106, 1004, "\"symbology\" parameter is illegal.");
                }
                break;
        }

        Integer objSymbology = new Integer(iSymbology);
        // Only the presence of the key matters; the stored Integer is not used.
        Integer objStation = (Integer)m_aMapBarCodeType[iStationIndex].get(objSymbology);

        if (objStation == null) {
            //未対応のバーコードである
            throw new JposException(106, 1003, "\"symbology\" parameter is illegal.");
        }
    }

    /**
     * バーコードサイズのチェックを行う
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param iHeight 高さ
     * @param iWidth 幅
     * @param iAlignment 水平方向位置
     * @param iRotateMode 印字回転モード
     * @throws JposException 不正なパラメータが渡された場合
     */
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode) throws JposException {

        if (iHeight <= 0) {
            throw new JposException(106, 1004, "\"height\" parameter is illegal.");
        }

        if (iWidth <= 0) {
            throw new JposException(106, 1004, "\"width\" parameter is illegal.");
        }

        // The only negative alignments accepted are -1, -2 and -3.
        if ((iAlignment < 0) &&
            (iAlignment != -1)  &&
            (iAlignment != -2) &&
            (iAlignment != -3)) {
                throw new JposException(106, 1004, "\"alignment\" parameter is illegal.");
        }

        //最大幅と最大高さの取得
        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);

        //印字方向によるパラメータチェック
        if (iRotateMode == 257
            || iRotateMode == 258) {
            //90度回転時には高さと幅が反転する
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // The height limit applies only to 1D codes. It is 255 dots, expressed in the current map
        // units when the map mode is not dots.
        if (getBarCodeType(m_iBarCodeSymbology) == 1) {
            //デフォルトは255dot
            int iBoundaryValue = 0xFF;

            int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            if (iMapMode != 1) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                //255dotを論理単位に変換した値
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }

            if (iHeight > iBoundaryValue) {
                throw new JposException(106, 1004, "\"height\" parameter is illegal.");
            }
        }

        //最大幅を越えてはいけない
        if (iWidth > iMaxWidth) {
                throw new JposException(106, 1004, "\"width\" parameter is illegal.");
        }

        if (iAlignment > 0) {
            //数値指定の場合
            if (iAlignment > iMaxWidth) {
                //指定した位置が最大幅を越えている
                throw new JposException(106, 1004, "\"alignment\" parameter is illegal.");
            } else if ((iWidth + iAlignment) > iMaxWidth) {
                //指定した幅が最大幅を越えている
                throw new JposException(106, 1004, "\"width\" parameter is illegal.");
            }

            // A numeric alignment is accepted only when the command setter returns a non-empty
            // left-margin command for it.
            if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
                //位置指定コマンドがデバイスにセットされていない場合
                throw new JposException(106, 1003, "\"alignment\" parameter is illegal.");
            }
        } else if ((iAlignment == -2)
                    || (iAlignment == -3)) {
            if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
                throw new JposException(106, 1003, "\"alignment\" parameter is illegal.");
            }
        }
    }
    /**
     * バーコードデータの変換を行う
     * @param strData 印字データ
     * @param iSymbology バーコード種別
     * @return 変換後のバーコードデータ
     * @throws JposException 不正なデータが渡されたとき
     */
    public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
        byte[] abyData = null;
        // Anything that is not 1D is converted according to the BinaryConversion property instead
        // of the one-byte-per-char rule below.
        if (getBarCodeType(iSymbology) != 1) {
            //2D Codeの場合

            //BinaryConversionプロパティ指定にしたがい変換を実施
            abyData = convertStringToBytes(strData, m_iBinaryConversion);
        } else {
            String strBarCodeData = strData;

            if (iSymbology == 110
                || iSymbology == 123) {
                //CODE128の場合はコンプレッション処理を行うか否かのチェック
                m_bCode128AutoEnabled = checkCode128Enabled(strData);

                //自動コンプレッションを行わない場合
                if (!m_bCode128AutoEnabled) {
                    //CompressionPrintモードが3,4以外の場合のみ
                    if (!(m_iXMLCode128CompactPrintMode == 3
                            || m_iXMLCode128CompactPrintMode == 4)) {
                        //先頭にコードセット文字がない場合は自動でつける
                        strBarCodeData = appendCode128Function(strData);
                    }
                }
            }

            char[] acBarCodeData = strBarCodeData.toCharArray();
            abyData = new byte[acBarCodeData.length];

            // Holds the low and high byte of one char, so a char above 0xFF can be detected.
            byte[] abyDummy = new byte[2];
            char[] acTempData = new char[1];

            // Every char must fit in one byte. 'A' (0x0041) becomes 0x41, while a char of 0x3042
            // has a nonzero high byte and rejects the whole data.
            for (int iCount = 0; iCount < acBarCodeData.length; iCount++) {
                acTempData[0] = acBarCodeData[iCount];

                abyDummy[0] = (byte)(acTempData[0] & 0x00FF);
                abyDummy[1] = (byte)((acTempData[0] & 0xFF00) >> 8);

                //2バイトに渡るデータがある場合Illegal
                //内部のバイト配列に格納
                if (abyDummy[1] != 0) {
                    throw new JposException(106, 1004, "\"data\" parameter is illegal.");
                }
                abyData[iCount] = abyDummy[0];
            }
        }

        //条件を満たす種別の場合はGS1-128データ変換を行う
        if ((iSymbology & 0x78) == 120) {
            abyData = convertGS1128Data(abyData, iSymbology);
        }

        return abyData;
    }

    /**
     * 自動コンプレッションモードとなるか否かのチェック。
     * @param strBarcodeData チェック対象のバーコードデータ
     * @return 自動コンプレッション条件を満たす場合はtrue,
     *         ,条件を満たさない場合はfalse
     */
    protected boolean checkCode128Enabled(String strBarcodeData) {
        boolean bRet = false;

        // Values of m_iXMLEnabledCode128Auto other than 0, 1 and 2 leave the result false.
        switch(m_iXMLEnabledCode128Auto) {
            case 0:
                //自動コンプレッションを行わない
                bRet = false;
            break;
            case 1:
                //{キャラクタが存在せず、Code128タイプが1,2以外の場合のみ true
                if (strBarcodeData.indexOf("{") == -1) {
                    if (m_iCode128Type != 1 && m_iCode128Type != 2) {
                        bRet = true;
                    }
                }
            break;
            case 2:
                //先頭コードチェックをせずに自動コンプレッションを行う
                bRet = true;
            break;
        }

        return bRet;
    }

    /**
     * 先頭にコードセット文字が付いていない場合には、Code128タイプに応じた
     * コードセット文字を先頭につける
     * @param strData コードセット文字をつける文字列
     * @return コードセット文字付与後もしくは、変化なしの文字列
     */
    protected String appendCode128Function(String strData) throws JposException {
        String strAppendData = null;

        // Only {A, {B and {C count as an existing prefix. Example: "12345" with type 2 becomes
        // "{C12345".
        if (strData.startsWith("{A")
                || strData.startsWith("{B") || strData.startsWith("{C")) {
            //既にコードセット文字が付いている
            strAppendData = strData;
        } else {
            String strAddData = "";

            // Types other than 0, 1 and 2 prepend nothing, so the data is returned unchanged.
            switch(m_iCode128Type) {
                case 0:
                    //コードセット文字を付与する
                    strAddData = "{A";
                break;
                case 1:
                    //コードセット文字を付与する
                    strAddData = "{B";
                break;
                case 2:
                    //コードセット文字を付与する
                    strAddData = "{C";
                break;
            }
            strAppendData = strAddData + strData;
        }

        return strAppendData;
    }

    /**
     * GS1-128 のFNC1区切(0x1D)を変換する。
     * XML 定義でバーコードデータ上の{1に変換する設定がされているときのみ
     * 変換を行う。
     * @param abyBarCodeData GS1-128のFNC1区切を変換するデータ
     * @param iSymbology バーコード種別
     * @return 変換後のバーコード印字データ
     */
    protected byte[] convertGS1128Data(byte[] abyBarCodeData, int iSymbology) {
        // With replacement turned off, the input array itself is returned.
        if (!m_bXMLGS1128GSReplace) {
            //XML 定義でセパレータ変換を行うことが設定されていないときはそのまま
            //返す
            return abyBarCodeData;
        }

        ByteArray objNewData = new ByteArray();
        int iCount = 0;
        int iCurrentPosition = 0;
        boolean bSeparator = false;

        //上位16bitが201の場合
        if ((iSymbology >> 16) == 201) {
            //'\' の直後の '|' までをそのままコピーする
            for (iCount = 0; iCount < abyBarCodeData.length; iCount++) {
                if (bSeparator && abyBarCodeData[iCount] == '|') {
                    objNewData.append(abyBarCodeData[iCount]);
                    iCurrentPosition = iCount + 1;
                    break;
                }
                if (abyBarCodeData[iCount] == '\\') {
                    bSeparator = true;
                } else {
                    bSeparator = false;
                }
                objNewData.append(abyBarCodeData[iCount]);
            }
        }

        //残りのデータを変換する
        for (iCount = iCurrentPosition; iCount < abyBarCodeData.length; iCount++) {
            //制御コード0x1DをFNC1区切りに変換する
            if (abyBarCodeData[iCount] == 0x1D) {
                objNewData.append((byte)'{');
                objNewData.append((byte)'1');
            } else {
                objNewData.append(abyBarCodeData[iCount]);
            }
        }

        return objNewData.getBytes();
    }

    /**
     * バーコード印刷に必要なコマンド生成クラスを作成する。
     * 1D Barcode/ 2D Barcodeに関わらずこのメソッドを利用して作成すること
     * バーコード印刷に関連するメンバ変数を渡す
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param iHeight バーコードの高さ
     * @param iWidth バーコードの幅
     * @param iAlignment バーコードの配置位置
     * @param iTextPosition テキストの表示・非表示設定
     * @param iRotateMode バーコード印刷時の回転モード
     * @exception JposException コマンド生成クラスの作成に失敗した場合
     * @exception IllegalParameterException パラメータが不正な場合
     * @return 生成されたインスタンス
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(int iStationIndex,
                                                             int iHeight,
                                                             int iWidth,
                                                             int iAlignment,
                                                             int iTextPosition,
                                                             int iRotateMode) throws JposException, IllegalParameterException {

        BaseBarCodeCommandCreator objCommandCreator = null;

        try {
            //バーコードコマンド生成クラスのインスタンスの生成
            objCommandCreator = createBarCodeCommandCreator(iStationIndex);

            //最大幅と最大高さの取得
            int iMaxWidth = getLineWidth(iStationIndex, false);
            int iMaxHeight = getMaxPageHeight(iStationIndex, false);

            //印字方向による最大値の設定
            if (iRotateMode == 257
                    || iRotateMode == 258) {
                //90度回転時には高さと幅が反転する
                int iTempHeight = iMaxHeight;
                iMaxHeight = iMaxWidth;
                iMaxWidth = iTempHeight;
            } else {
                //1D barcodeの場合は255に制限される
                if (getBarCodeType(m_iBarCodeSymbology) == 1) {
                    iMaxHeight = 0xFF;
                } else {
                    //2D barcodeの場合には制限はない
                    iMaxHeight = Integer.MAX_VALUE;
                }
            }
            objCommandCreator.setMaxWidth(iMaxWidth);
            objCommandCreator.setMaxHeight(iMaxHeight);

            //フォント番号を変換する
            int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
            // Font index 0 maps to 1, 1 maps to 2, 2 maps to 4, and any other value falls back to
            // 1.
            switch (iFontIndex) {
                case 0:
                    iFontIndex = 1;
                    break;
                case 1:
                    iFontIndex = 2;
                    break;
                case 2:
                    iFontIndex = 4;
                    break;
                default:
                    iFontIndex = 1;
                    break;
            }
            objCommandCreator.setFont(iFontIndex);

            // m_aiBarcodeMinimumModuleElement has three slots while station settings have five, so
            // indexes 3 and 4 read the module width stored for index 1.
            int iBaseStation = iStationIndex;

            if (iBaseStation == 3 || iBaseStation == 4) {
                iBaseStation = 1;
            }

            //利用するのはドットをもとに計算する
            objCommandCreator.setHeight(iHeight);
            objCommandCreator.setWidth(iWidth);
            //バーコードがテキストの高さに左右される場合には
            //このサイズを変更することにより、バーコードの
            //高さを決定する
            objCommandCreator.setFontHeight(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());
            objCommandCreator.setAlignment(iAlignment);
            objCommandCreator.setText(iTextPosition);
            objCommandCreator.setRotateMode(iRotateMode);
            objCommandCreator.setWithMargin(true);
            objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);

            //XML定義から取り込んだ情報をセット
            //コンプレッションモード設定
            objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);

            //モジュール幅の設定
            objCommandCreator.setBarcodeLargerModuleSize(m_bXMLBarcodeLargerModuleSize);

            //圧縮設定
            objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);

            // Optional settings are chosen by m_iBarCodeSymbology, not by an argument. Symbologies
            // not listed get none.
            switch (m_iBarCodeSymbology) {
                case 201:
                    //PDF用のセットをする
                    objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
                    break;

                case 203:
                    objCommandCreator.setOptionalInfo(createOptionalInfoDatamatrix(iWidth, iHeight));
                    break;

                case 204:
                case 205:
                case 504:
                case 505:
                    objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
                    break;

                case 206:
                    //AztecCodeの設定
                    objCommandCreator.setOptionalInfo(createOptionalInfoAztec());
                    break;
            }

        } catch (IllegalParameterException ex) {
            throw ex;
        }
        return objCommandCreator;
    }


    /**
     * バーコードに必要な情報をセットし、インスタンスの生成を行う
     * @param iStationIndex Station種別アクセス用のインデックス
     * @return 生成されたインスタンス
     * @exception JposException クラスの作成に失敗した場合
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
        BaseBarCodeCommandCreator objCommandCreator = null;

        // m_bCode128AutoEnabled is set by convertBarCodeData, so printBarCode must convert the
        // data before calling createBarCodeInstance. Otherwise this branch decides from the
        // previous call's value.
        if (m_bCode128AutoEnabled) {
            //自動でCompressionコードを付与する場合
            try {
                BarCodeNameStruct objNameStruct = new BarCodeNameStruct();
                objNameStruct.setCommandFactoryClassName("jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.CodeFactory_ExtendCode128");
                objNameStruct.setCommandFactoryClassAssemName("Epson.opos.tm.service");
                objNameStruct.setCreateBarCodeClassName("jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandCreator");
                objNameStruct.setCreateBarCodeClassAssemName("Epson.opos.tm.service");

                // Factory exceptions are swallowed in both branches. Failure surfaces only as the
                // null check below, with a generic message.
                objCommandCreator = BarCodeControlFactory.create(objNameStruct);
            } catch(Exception ex) {}
        } else {
            try {
                objCommandCreator = BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
            } catch(Exception ex){
        }
        }

        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }

        return objCommandCreator;
    }

}
