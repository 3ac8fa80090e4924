/*
 * Sets up and drives a printer service that adds an optional two-color receipt and an optional
 * validation station (index 3) to its superclass. Setup runs from setInitInformation, which stores
 * color flags in device setting 1, to updateProperties and updateUsingCommand. These read that
 * value and slip-function bit 2 to choose the receipt capabilities and whether the validation
 * station is filled in. Image download command lists and memory sizes are registered per station,
 * and a height limit is applied when raster commands are built. Bar code printing checks sizes
 * against the station's width and page height, converts map units to dots, and sends output
 * through page mode, sideways or normal printing with statistics.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

/**
 * TM-H6000IIのドライバクラス
 */
public class H6000IIService extends H6000Service implements UPOSPOSPrinterConst {

    /////////////////////////////////////////////////////////////////////
    //
    // メンバ変数
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * スリップの最大印字高さ(ドット)
     */
    protected int m_iSlpMaxLines = 93;


    /////////////////////////////////////////////////////////////////////
    //
    // 初期化メソッド
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * コンストラクタ
     */
    public H6000IIService() {
        // Creates the setting object for station index 3 in the constructor, so
        // initializeValidationProperties and its final setPrinterSetting(3) call always find an
        // object in that slot.
        m_aobjStationSetting[3] = new CommonStationSetting();
        // These description strings are assigned after the implicit superclass constructor call,
        // so they replace whatever the superclass stored.
        m_strDeviceServiceDescription
                = "TM-H6000II Printer JavaPOS Service Driver, Copyright(c) Acme Devices Ltd. 2001-2004";
        m_strPhysicalDeviceDescription = "ACME TM-H6000II Printer";
    }

    /**
     * レシートコンポーネントのプロパティを初期化する。
     */
    protected void initializeReceiptProperties() {
        // Superclass defaults are applied first, so the two-color branch below overrides only the
        // values it names and leaves the rest as inherited.
        super.initializeReceiptProperties();

        PrinterCommonProperties objProperties
                = (PrinterCommonProperties) m_objProperties;
        // Index 0 is the receipt station, following the station layout noted in
        // createImageCommandStruct.
        int iStationIndex = 0;
        // Only the XML two-color flag enables these overrides. Sideways limit 34 and color 3 (bits
        // 1 and 2, the same value setInitInformation builds) match the two-color branch of
        // updateProperties.
        if (m_bXmlTwoColor) {
            objProperties.setStnSidewaysMaxChars(34,
                    iStationIndex);
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
            // Paper size 58 gets a 360-dot page-mode width, and every other size falls to 512. The
            // 415-dot height matches the max page height set in initializeRecUsingCommand.
            switch (m_iXmlRecPaperSize) {
                case 58:
                    objProperties.setPageModeArea(
                            new Dimension(360, 415),
                            iStationIndex);
                    break;
                default:
                    objProperties.setPageModeArea(
                            new Dimension(512, 415),
                            iStationIndex);
                    break;
            }
        }
    }

    /**
     * バリデーションコンポーネントのプロパティを初期化する。
     */
    protected void initializeValidationProperties() {
        // Fills in the printer properties and the station setting for the validation station,
        // index 3. updateProperties calls it only when slip-function bit 2 is set.
        PrinterCommonProperties objProperties
                = (PrinterCommonProperties) m_objProperties;
        int iStationIndex = 3;

        // The default cell of 6 by 9 dots matches the width and height of font A, which
        // updateUsingCommand registers for this station.
        m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(true, iStationIndex);
        objProperties.setCapStnDwide(true, iStationIndex);
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(true, iStationIndex);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);
        // Bar codes on this station accept only normal and 180-degree rotation, while the bitmap
        // list below also allows both 90-degree turns.
        objProperties.setStnBarCodeRotationList(new int[] {
                PTR_RP_NORMAL,
                PTR_RP_ROTATE180
        }, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[]{
                PTR_RP_NORMAL,
                PTR_RP_RIGHT90,
                PTR_RP_LEFT90,
                PTR_RP_ROTATE180
        }, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // 45 characters over the 270-dot line width set below gives 270 / 45 = 6 dots per
        // character, which is the font A width.
        objProperties.setStnLineChars(45,
                iStationIndex);
        objProperties.setStnLineCharsList(
                "45,60", iStationIndex);
        objProperties.setStnLineHeight(9, iStationIndex);
        objProperties.setStnLineSpacing(12,
                iStationIndex);
        objProperties.setStnLineWidth(270, iStationIndex);
        objProperties.setStnSidewaysMaxChars(15,
                iStationIndex);
        objProperties.setStnSidewaysMaxLines(22,
                iStationIndex);
        objProperties.setSlpLinesNearEndToEnd(0);
        // The value 8 equals what updateSlpMaxLines computes from the same defaults: (93 - 9) / 12
        // + 1 = 8, with 93 the max print height, 9 the char height and 12 the line spacing. These
        // three setters take no station index.
        objProperties.setSlpMaxLines(8);
        objProperties.setSlpPrintSide(0);

        // The page-mode area is 270 dots wide, the same as the line width, and 93 high, the same
        // as the m_iSlpMaxLines field and the max page height updateUsingCommand registers for
        // station 3.
        objProperties.setPageModeArea(new Dimension(
                270,
                93),
                iStationIndex);
        objProperties.setPageModeDescriptor(
                5, iStationIndex);
        objProperties.setPageModePrintDirection(
                1, iStationIndex);
        objProperties.setPageModePrintArea(
                new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        // Starts on font index 0, with a 6 x 9 single-byte cell matching the defaults above and a
        // 16-dot-high two-byte cell. It also sets alignment value -1, margin 0 and normal
        // rotation.
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(
                -1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(
                16);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(
                8);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(
                16);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
                9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
                6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
                9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(
                9);
        m_aobjStationSetting[iStationIndex].setLineSpacing(
                12);
        m_aobjStationSetting[iStationIndex].setRotationMode(
                PTR_RP_NORMAL);
        // Pushes the station 3 values into the printer setting. It runs last so that it sees every
        // value set above.
        setPrinterSetting(iStationIndex);
    }

    /**
     * ESC/POSを通信制御としてデバイスを初期化する。
     *
     * @throws JposException プリンタ制御クラスインスタンス生成時、ハードウェア固有の処理設定に失敗するとスローする
     */
    protected void initializeRecUsingCommand() throws JposException {
        // The superclass prepares the receipt command setter first. The lines below then adjust
        // its strike-through capability, flash-bitmap command and, for two colors, page height.
        super.initializeRecUsingCommand();

        int iStationIndex = 0;
        m_objCapStruct.setStrikeThrough(iStationIndex, true);
        try {
            // Replaces the receipt setter's flash-bitmap print command. An
            // IllegalParameterException is rewrapped as a JposException with error code -1, so
            // initialization fails through the JavaPOS exception type.
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
        if (m_bXmlTwoColor) {
            // With two colors the max page height becomes 415 dots, matching the page-mode area
            // height. The cap struct is then handed back to the receipt setter so that the setter
            // receives the new limit.
            m_objCapStruct.setMaxPageHeight(415, iStationIndex);
            m_aobjCommandSetter[iStationIndex].setDeviceCapability(
                    m_objCapStruct);
        }
    }

    /**
     * ESC/POSを通信制御としてデバイスを初期化する。(H6000II)<br>
     * <br>
     * ESC/POS値取得を行う。
     *
     * @throws JposException プリンタ制御クラスインスタンス生成時、ハードウェア固有の処理設定に失敗するとスローする
     */
    protected void initializeSlpUsingCommand() throws JposException {
        // Applies the same strike-through capability and flash-bitmap replacement as the receipt
        // path, this time to the slip station, index 1. No two-color handling is done here.
        super.initializeSlpUsingCommand();

        int iStationIndex = 1;
        m_objCapStruct.setStrikeThrough(iStationIndex, true);
        try {
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // プリンタ情報取得メソッド
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * プリンタからの情報を保持するオブジェクトを設定する。(H6000II)<br>
     * <br>
     * 親クラスのsetInitInformation()において機種指定情報を設定する。(H6000II)
     */
    protected void setInitInformation() {

        // Bit 1 is black, as the comment says, and bit 2 is OR-ed in for two colors. The stored
        // value is therefore 1 or 3, and updateProperties tests it with & 2.
        int iColor = 1; // 黒

        // 2色対応時は2色目を追加する。
        if (m_bXmlTwoColor) {
            iColor |= 2;
        }
        // The value is stored before super.setInitInformation() runs, so the color flag is already
        // in device setting 1 when the superclass setup executes.
        m_objPrinterInit.setDeviceSetting(
                1, new Integer(iColor));
        super.setInitInformation();
    }

    /**
     * プロパティをPrinterCommonPropertiesに適応する。<br>
     * <br>
     * 2色対応かどうかを判断した後、レシートステーションのプロパティ値をH6000IIに合わせて設定する。<br>
     * スリップ機能がある場合には、バリデーションステーションのプロパティ値をセットするメソッドを呼び出す。
     */
    protected void updateProperties() {
        // Superclass properties are refreshed first. The receipt color values below then replace
        // the ones it set.
        super.updateProperties();
        PrinterCommonProperties objProperties
                = (PrinterCommonProperties) m_objProperties;
        int iStationIndex = 0;

        // Reads the Integer held in device setting 1, first stored by setInitInformation.
        // intValue() is called on it without a null check.
        Integer objColor = (Integer) m_objPrinterInit.getDeviceSetting(
                1);

        // 2色対応かどうか
        if ((objColor.intValue() & 2)
                == 2) {
            objProperties.setStnSidewaysMaxChars(34,
                    iStationIndex);
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        } else {
            objProperties.setStnSidewaysMaxChars(15,
                    iStationIndex);
            objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        }
        // Recomputes the sideways values from the 34 or 15 set just above, so this call has to
        // follow the branch.
        updateSidewaysMaxChars(iStationIndex);

        // スリップ対応とあるなら
        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Bit 2 of the slip function marks validation support. For example, a value of 3 has the
        // bit set and 1 does not.
        if ((iSlipFunction & 2) != 0) {
            // スリッププロパティ再設定
            initializeValidationProperties();
            // m_iSupportFunction is raised to 3 only in this case. Otherwise it keeps its earlier
            // value.
            m_iSupportFunction = 3;
        }

        // プリンタ機能設定をデバイス依存情報に変換する。
        m_objDeviceSetting = (BasePrinterSetting)
                m_objPrinterSetting.clone();
        // m_objDeviceSetting is rebuilt from m_objPrinterSetting on every call, after the
        // validation properties are set, and is then updated with a null argument.
        m_objDeviceSetting.updateProperties(null);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // プリンタ機能設定メソッド
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * ESC/POSを通信制御としてデバイスの各設定情報を設定する。(H6000II)<br>
     * <br>
     * スリップ対応時は、文字セットとバリデーションステーションの存在能力を設定する。
     */
    protected void updateUsingCommand() {
        // In the slip branch the superclass method is never called. Each validation capability is
        // set here instead, and the same struct goes to both the receipt and slip setters.
        int iSlipFunction = m_objPrinterInit.getSlipFunction();

        if ((iSlipFunction & 2) != 0) {
            // 文字セットのプロパティを設定する。
            Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(
                    2);
            // Character set properties come from device setting 2, the language type held by the
            // printer init object.
            setCharacterSetProperties(objLanguageType);

            // 存在能力を設定
            int iStationIndex = 3;
            // Station 3 capabilities: 80 by 72 dpi, line spacing 0 to 255, up to double width and
            // height, reverse feed up to 255, and a fixed 93-dot max page height that matches the
            // page-mode area height.
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(false, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(0, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
            m_objCapStruct.setHeadType(1, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
            m_objCapStruct.setLineSpacingMax(255, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
            m_objCapStruct.setPrintDpiX(80, iStationIndex);
            m_objCapStruct.setPrintDpiY(72, iStationIndex);
            m_objCapStruct.setReverseFeedMax(255, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
            m_objCapStruct.setBaseLineDots(9, iStationIndex);

            // 固定大きさ
            m_objCapStruct.setMaxPageHeight(93, iStationIndex);

            // 文字情報を設定(A)
            CharacterInformationStruct objFontA = new CharacterInformationStruct();
            // Font A is a 6 x 9 cell with an 18 x 16 two-byte cell. Font B is cloned from it, so
            // it keeps the two-byte values and changes only the type, the width to 9 and the unit.
            objFontA.setFontType(0);
            objFontA.setWidth(6);
            objFontA.setHeight(9);
            objFontA.setUnit(0);
            objFontA.setKanjiWidth(18);
            objFontA.setKanjiHeight(16);
            objFontA.setKanjiUnit(1);

            // 文字情報を設定(B)
            CharacterInformationStruct objFontB
                    = (CharacterInformationStruct) objFontA.clone();
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(9);
            objFontB.setUnit(1);

            // Font slots 0 and 1 hold A and B. The station setting starts on index 0, which is
            // font A.
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            // Only setters 0 and 1 receive the struct, so the station 3 capabilities reach the
            // device through the receipt and slip setters.
            m_aobjCommandSetter[0].setDeviceCapability(
                    m_objCapStruct);
            m_aobjCommandSetter[1].setDeviceCapability(
                    m_objCapStruct);
        } else {
            // Without slip bit 2 this method applies no validation capabilities and defers
            // entirely to the superclass.
            super.updateUsingCommand();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  イメージ関連
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * ImageCommandControlのもつイメージコマンド情報を設定する。
     * (H6000II)
     */
    protected void createImageCommandStruct() {
        // ステーション別に構造体を設定する Index:0=Receipt, 1=Slip
        ImageCommandInfo[] aobjRecCommandInfo  = new ImageCommandInfo[3];
        // The arrays hold three entries when an NV control exists and two when it does not. The
        // command type 802 entry is added only in the first case, so the counter fills each array
        // exactly: for example, with no NV control the receipt list is 257 then 34.
        ImageCommandInfo[] aobjSlpCommandInfo  = new ImageCommandInfo[3];
        ImageCommandInfo   objCommandInfo;

        int iIndex = 0;		// インデクス


        if (null == m_objNVControl) {
            aobjRecCommandInfo  = new ImageCommandInfo[2];
            aobjSlpCommandInfo  = new ImageCommandInfo[2];
        }

        objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        if (null != m_objNVControl) {
            objCommandStruct.setCommandType(802);
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            objCommandInfo.setNormal(true);
            objCommandInfo.setSideway(true);
            objCommandInfo.setPrintBitmap(false);
            objCommandInfo.setSetBitmap(true);

            objCommandInfo.setImageCommandStruct(objCommandStruct);
            aobjRecCommandInfo[iIndex++] = objCommandInfo;
        }

        // The receipt entry of command type 257 with function type 0 sets bitmaps but does not
        // print them. The slip list uses the same type with function type 1.
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType(257);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);

        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // Type 34 both sets and prints bitmaps and caps each command at 128 dots high.
        // adjustImageStruct can change that cap for each job.
        objCommandStruct.setCommandType(34);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setMaxCommandHeight(128);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);

        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        // Resets the counter so that the slip list fills from slot 0.
        iIndex = 0;

        if (null != m_objNVControl) {
            objCommandInfo = new ImageCommandInfo();
            objCommandStruct = new ImageCommandStruct();
            objCommandStruct.setCommandType(802);
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            objCommandInfo.setNormal(true);
            objCommandInfo.setSideway(true);
            objCommandInfo.setPrintBitmap(false);
            objCommandInfo.setSetBitmap(true);

            objCommandInfo.setImageCommandStruct(objCommandStruct);
            aobjSlpCommandInfo[iIndex++] = objCommandInfo;
        }
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType(257);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(1);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);

        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // The slip entry of type 1 both sets and prints bitmaps and uses 8 line-feed dots.
        objCommandStruct.setCommandType(1);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);
        objCommandStruct.setLineFeedDots(8);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);

        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        // The receipt list and its 1536-byte download limit are given after station 0 is selected.
        // The slip list and its 512-byte limit follow the selection of station 1, so each pair
        // comes right after its own station index.
        m_objImageCommandControl.setIndependedStation(true);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(
                1536);

        m_objImageCommandControl.setStationIndex(1);
        m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(
                512);

    }

    /**
     * ダウンロード上限容量をチェックする(H6000II)
     *
     * @param iWidth ： 対象のグラフィックデータの幅
     * @param iHeight ： 対象のグラフィックデータの高さ
     * @param iColor ： 対象のグラフィックデータの色数
     * @param iDownloadFreeSize ： ダウンロード上限サイズ
     * @return boolean ： true-> 上限数内/false-> 上限数オーバー
     */
    protected boolean checkGraphDownloadSize(int iWidth,
                                             int iHeight,
                                             int iColor,
                                             int iDownloadFreeSize) {

        // ダウンロードするイメージサイズを計算する。(コマンド分8バイトを加算)
        int iImageSize = iHeight * ((iWidth + 7) / 8)
                * iColor
                + 8;
        // The size is height times bytes per row (width rounded up to whole bytes by the + 7)
        // times colors, plus 8 command bytes, plus one more byte for two colors. For example,
        // width 100, height 50 and two colors give 13 bytes per row, 50 * 13 * 2 + 8 = 1308, plus
        // 1 = 1309. That fits 1536 free bytes but not 512.
        if (iColor == 2) {
            iImageSize++;
        }

        // A size equal to the free space still passes. Only a larger size returns false.
        if (iImageSize > iDownloadFreeSize) {
            return false;
        }
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // PageMode 関連（オーバーライド）
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * イメージコマンドの最大高さを調整する。(H6000II)
     *
     * @param iStationIndex ステーションの種類を示すフラグ
     * @param iRotateMode 回転方向
     * @param objCommandStruct イメージ作成時に必要とするコマンド構造体
     * @param objDataStruct 画像データ(このデータ内の高さも調整)
     */
    protected void adjustImageStruct(int iStationIndex,
                                     int iRotateMode,
                                     ImageCommandStruct objCommandStruct,
                                     ImageDataStruct objDataStruct) {
        // Only the two 90-degree modes count as sideways. Normal and 180-degree jobs use the DMA
        // branch unless the port type is 0.
        boolean bSideway =
            (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90);

        // コマンドタイプに応じて、処理を変更
        int iCommandType = objCommandStruct.getCommandType();
        // Applies only to command types with bit 0x20 set and bit 0x100 clear. Type 34 (0x22)
        // qualifies. Types 802 (0x322) and 257 (0x101) do not, and type 1 lacks 0x20, so those
        // keep their limits.
        if ((iCommandType & 0x20) == 0x20
            && (iCommandType & 0x100) != 0x100) {
            // 回転印字またはポート種別0の場合は、DMA調整を行わない。
            if (bSideway
                || m_iXmlPortType == 0) {
                // The limit is divided by the color count: one color allows 512 dots and two allow
                // 256. In the DMA branch below, 128 becomes 128 or 64, and the data struct is
                // flagged for DMA adjustment.
                objCommandStruct.setMaxCommandHeight(512
                                        / objDataStruct.getColor().length);
            } else {
                // DMA調整を行い、コマンドの最大高さを小さくする。
                objDataStruct.setAdjustingWithDMA(true);
                objCommandStruct.setMaxCommandHeight(128
                                        / objDataStruct.getColor().length);
            }
        }
    }

    /**
     * NVイメージをプリントバッファに設定する。(H6000II)<br>
     * <br>
     * スリップの場合、横回転印字コマンドのパラメータを書き換える。
     *
     * @param iBitmapNumber BitmapNumber
     * @param iStationIndex 対象のステーション
     * @param strFileName ファイルパス
     * @param iWidth 印字幅
     * @param iAlignment 印字アライメント
     * @param objImageCommandStruct イメージ作成時に必要とするコマンド構造体
     * @return true-> 設定成功/false-> 設定失敗
     * @throws JposException APIで規定されている例外を返す
     */
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex,
                                            String strFileName, int iWidth,
                                            int iAlignment,
                                            ImageCommandStruct objImageCommandStruct)
           throws JposException {
        // The superclass does the download. The slip post-processing below runs only when it
        // reports success and the station is slip index 1.
        boolean bRet = super.setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName,
                iWidth, iAlignment, objImageCommandStruct);

        if (bRet && iStationIndex == 1) {
            try {
                // Looks up the sideways print struct for this bitmap number and command type 257,
                // then writes into the array returned by getPrintingCommand. Any exception raised
                // during the lookup or the edit is ignored, and the download result is returned
                // unchanged.
                SidewayPrintImageStruct objSidewayPrintImage = m_aobjSetBitmap[iStationIndex]
                        .getSidewayPrintImageStruct(iBitmapNumber, 257);
                byte[] abyCommand = objSidewayPrintImage.getPrintingCommand();
                // The length check keeps index length - 2 inside the array. For example, a 3-byte
                // command has index 1 set to 0x02.
                if (abyCommand != null && abyCommand.length > 2) {
                    // 印字コマンドの末尾から2バイト目を2に書き換える。
                    abyCommand[abyCommand.length - 2] = (byte) 0x02;
                }
            } catch (Exception e) {
            }
        }
        return bRet;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // 統計情報関連 (H6000II)
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 統計情報関連の初期化メソッド
     */
    protected void initializeStatistics() {
        // Superclass statistics are set up first. The validation-only items are then overwritten,
        // but only when XML enables statistics and slip bit 2 is set.
        super.initializeStatistics();

        if (m_bXmlSupportStats) {
            int iSlipFunction = m_objPrinterInit.getSlipFunction();

            if ((iSlipFunction & 2) != 0) {
                updateStatsProperties();
            }
        }
    }

    /**
     * デバイス制御が成功したとき呼び出される。<br>
     * <br>
     * Recovery処理を終了し、各種物理プロパティを更新する。
     */
    public void completeRecovery() {
        // Uses the same condition as initializeStatistics, so the validation statistics values are
        // applied again each time recovery completes.
        super.completeRecovery();

        if (m_bXmlSupportStats) {
            int iSlipFunction = m_objPrinterInit.getSlipFunction();

            if ((iSlipFunction & 2) != 0) {
                updateStatsProperties();
            }
        }
    }

    /////////////////////////////////////////////////////////////////////
    //
    // DirectIO メソッド
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * DirectIOコマンドを処理する。
     * <P>
     * スリップ強調設定以外のコマンドはスーパークラスH6000Serviceのメソッド
     * が処理する。<br>
     * <br>
     * (H6000II)
     *
     * @param iCommand コントロールする機能を設定する
     * @param aiData データ領域への参照値、ステータス情報など
     * @param objObject 文字列の引数を保持する
     * @throws JposException APIで規定されている例外を返す
     */
    public synchronized void directIO(int iCommand, int[] aiData, Object objObject)
           throws JposException {
        // Command 310 is handled here without calling the superclass. Every other code is passed
        // to super.directIO with all three arguments unchanged.
        switch (iCommand) {
            case 310:
                setSlipEmphasis(aiData);
                break;
            default:
                super.directIO(iCommand, aiData, objObject);
                break;
        }
    }

    /**
     * スリップに対して強調設定を行う。<br>
     *
     * @param aiData 強調設定に伴うデータが設定される。
     * @throws JposException 入力パラメータが不正な場合にスローする。
     */
    protected void setSlipEmphasis(int[] aiData) throws JposException {

        // Open, claim and enable are checked first, so a device that fails those checks reports
        // that failure even when the data is also invalid.
        checkOpenClaimEnable();
        if ((m_objPrinterInit.getSlipFunction() & 2) != 0) {
            // The data must be a non-null array of exactly one element with value 0 or 1. Any
            // other input, and any printer without slip bit 2, raises JPOS_E_ILLEGAL with extended
            // code 1003.
            if (aiData == null || aiData.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                                               "Function is not supported.");
            }
            if ((aiData[0] != 1)
                    && (aiData[0] != 0)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                                               "Function is not supported.");
            }

            // The stored value is pushed into the slip (index 1) rotate-print and page-mode
            // objects when they exist, so both output paths pick up the new setting.
            m_iSlipEmphasis = aiData[0];
            if (null != m_aobjRotatePrint[1]) {
                m_aobjRotatePrint[1].setSlipEmphasis(m_iSlipEmphasis);
            }
            if (m_aobjPageMode[1] != null) {
                m_aobjPageMode[1].setEmphasis(m_iSlipEmphasis);
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                                           "Function is not supported.");
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // SlpLineSpace 関連
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * スリップの有効印字最大行数を更新する。(H6000II)
     */
    protected void updateSlpMaxLines() {
        // Max lines is (m_iSlpMaxLines - char height) / line spacing + 1, using integer division.
        // With 93, 9 and 12 this is 84 / 12 + 1 = 8. With spacing 24 it becomes 3 + 1 = 4.
        int iBaseLineSpace = ((PrinterCommonProperties) m_objProperties)
                .getStnLineSpacing(1);
        int iCharHeight = m_aobjStationSetting[1].getCurrentCharHeight();
        int iSlpMaxLines = 0;

        // A line spacing of zero skips the division and stores 0 lines.
        if (iBaseLineSpace != 0) {
            iSlpMaxLines = (m_iSlpMaxLines - iCharHeight) / iBaseLineSpace + 1;
        }
        ((PrinterCommonProperties) m_objProperties).setSlpMaxLines(iSlpMaxLines);
    }

    /**
     * Propertyの SlpLineSpacingを設定する。<br>
     * <br>
     * スリップ機能があり、SlipSelectionが3の場合は有効行数を更新する。(H6000II)
     *
     * @param iSlpLineSpacing 設定値
     * @throws JposException 入力パラメータに不備がある場合スローする
     */
    public void setSlpLineSpacing(int iSlpLineSpacing)
            throws JposException {
        // The superclass handles the new spacing first, so the recalculation below runs only after
        // that call returns without an exception.
        super.setSlpLineSpacing(iSlpLineSpacing);

        int iSlipSelection
                = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Recalculates only when slip selection is 3 and slip bit 2 is set. With any other
        // selection, max lines is left as it was.
        if ((iSlipSelection == 3)
                && ((iSlipFunction & 2) != 0)) {
            updateSlpMaxLines();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // プロパティ関連
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * StatisticsCategoryプロパティの初期値を設定する。
     */
    protected void updateStatsProperties() {
        // Each of statistic IDs 2011 and 2012 gets Retrieve, Reset and Update set to "false",
        // making 2 x 3 = 6 calls to updateStatisticsProperty.
        String strProperty = "false";
        int aiStatisticsID[] = {
            2011,
            2012
        };
        String astrItemName[] = {
            "Retrieve",
            "Reset",
            "Update",
        };

        for (int i = 0; i < aiStatisticsID.length; i++) {
            for (int j = 0; j < astrItemName.length; j++) {
                updateStatisticsProperty(
                        aiStatisticsID[i], astrItemName[j], strProperty);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // PrinterServiceSetting 関連 (H6000II)
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * サービス設定を初期化する。<br>
     * <br>
     * (ブザーはサポートしない)
     *
     * @throws JposException サービス設定に失敗した場合スローする
     */
    protected void initializeServiceSetting() throws JposException {
        super.initializeServiceSetting();

        // Buzzer support is cleared after the superclass setup, so it stays off whatever the
        // superclass set.
        m_bSupportBuzzer = false;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // SlpMode 関連 (H6000II)
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 出力インスタンスを解放する。<br>
     * <br>
     * 現在のスリップがバリデーションの場合は、排出コマンドを送信し、
     * m_objConfirmState もレシート側に切り替える。(H6000II)
     */
    protected void deleteOutputInstance() {
        // The sheet is ejected and the confirm state moved back to slip instance 1 only when the
        // current slip index is 3 and a confirm state exists. In every case the superclass release
        // runs afterwards.
        if (m_iCurrentSlipIndex == 3) {
            if (m_objConfirmState != null) {
                int iSlipSelect = m_objConfirmState
                        .getPrinterPropStruct().getSlipSelect();
                try {
                    // The eject uses the slip select read from the confirm state's property
                    // struct. A JposException from it is ignored, so the release continues.
                    super.sendEjectCommand(iSlipSelect);
                } catch (JposException ex) {
                }
                try {
                    TraceWriter.println("m_objConfirmState@"
                            + Integer.toHexString(m_objConfirmState.hashCode())
                            + " - in", 2);
                    // Trace lines tag the confirm state by its hex hash code, writing "in" before
                    // the switch and "out" after it. The "out" line is also written when the
                    // switch throws either caught exception, which is otherwise dropped.
                    m_objConfirmState.selectSlipInstance(1);
                    TraceWriter.println("m_objConfirmState@"
                            + Integer.toHexString(m_objConfirmState.hashCode())
                            + " - out", 2);
                } catch (IllegalParameterException ex) {
                    TraceWriter.println("m_objConfirmState@"
                            + Integer.toHexString(m_objConfirmState.hashCode())
                            + " - out", 2);
                } catch (PrinterStateException ex) {
                    TraceWriter.println("m_objConfirmState@"
                            + Integer.toHexString(m_objConfirmState.hashCode())
                            + " - out", 2);
                }
            }
        }
        super.deleteOutputInstance();
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // PrintBarCode 関連 (H6000II)
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * バーコードのサイズ共通チェック。(H6000II)
     *
     * @param iStationIndex 出力対象
     * @param iHeight 印字領域の高さ
     * @param iWidth 印字領域の幅
     * @param iAlignment 印字位置
     * @param iRotateMode バーコード回転モード
     * @throws JposException APIで規定されている例外を返す
     */
    protected void checkBarCodeSize(
            int iStationIndex, int iHeight, int iWidth,
            int iAlignment, int iRotateMode) throws JposException {
        // Height and width must be positive. Alignment passes if it is zero or more (a dot offset)
        // or one of the left, center and right constants. Any other negative value fails with code
        // 1004.
        if (iHeight <= 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"height\" parameter is illegal.");
        }
        if (iWidth <= 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"width\" parameter is illegal.");
        }
        if (iAlignment < 0
                && iAlignment != PTR_BC_LEFT
                && iAlignment != PTR_BC_CENTER
                && iAlignment != PTR_BC_RIGHT) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"alignment\" parameter is illegal.");
        }

        // 横幅、高さを設定
        int iMaxWidth = getLineWidth(iStationIndex, true);
        // The limits are the station's line width and max page height. For a 90-degree rotation
        // they swap, so a sideways bar code's width is checked against the page height.
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);

        if (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) {
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // 上限チェック
        if (getBarCodeType(m_iBarCodeSymbology)
                == 1
          || getBarCodeType(m_iBarCodeSymbology)
                  == 99) {
            // The height cap applies only to bar code types 1 and 99 from getBarCodeType. It
            // starts at 255 dots, is converted to map units when map mode is not 1, and is
            // replaced by the station 3 max page height when slip selection is 3.
            int iBoundaryValue = 255;
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            if (iMapMode != 1) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue,
                        iMapMode, iYDpi);
            }
            if (((PrinterCommonProperties) m_objProperties).getSlipSelection()
                    == 3) {
                iBoundaryValue = getMaxPageHeight(3, true);
            }
            if (iHeight > iBoundaryValue) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"height\" parameter is illegal.");
            }
        }
        // Width must fit the max width. A positive alignment is a left offset, so the offset must
        // fit and offset plus width must fit too. For example, width 200 at offset 100 fails
        // against 270, because 300 > 270.
        if (iWidth > iMaxWidth) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"width\" parameter is illegal.");
        }
        if (iAlignment > 0) {
            if (iAlignment > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"alignment\" parameter is illegal.");
            } else if (iWidth + iAlignment > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"width\" parameter is illegal.");
            } else {
                // An empty left-margin command array is rejected with code 1003 rather than 1004.
                if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
                            iAlignment, iStationIndex).length == 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1003, "\"alignment\" parameter is illegal.");
                }
            }
        } else if (iAlignment == PTR_BC_CENTER
                || iAlignment == PTR_BC_RIGHT) {
            // Center and right alignment are checked the same way through the alignment command.
            // Left alignment and offset 0 need no command check.
            if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                        iAlignment, iStationIndex).length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003, "\"alignment\" parameter is illegal.");
            }
        }
    }

    /////////////////////////////////////////////////////////////////////
    //
    // プリント関連
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * プリントバーコード。
     *
     * @param iStation 出力対象
     * @param strData 印字対象データ
     * @param iSymbology シンボル体系
     * @param iHeight バーコード高さ
     * @param iWidth バーコード幅
     * @param iAlignment バーコードアライメント
     * @param iTextPosition HRI文字位置
     * @throws JposException APIで規定されている例外を返す
     */
    public synchronized void printBarCode(int iStation, String strData,
            int iSymbology, int iHeight, int iWidth, int iAlignment,
            int iTextPosition) throws JposException {

        // The initialized check runs only when CommonProperties reports the UPOS version as the
        // string "false".
        checkOpenClaimEnable();
        String ver_info = CommonProperties.getUposVersion();
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        // Journal is rejected after the station index is derived. A station without bar code
        // capability, or one in page mode without page-mode bar code support, fails with code
        // 1003.
        int iStationIndex = getStationIndex(iStation);

        if (iStation == PTR_S_JOURNAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"station\" parameter is illegal.");
        }
        if (getCapBarCode(iStationIndex) == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003, "There is no function.");
        }
        if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()
                && !checkPageModePrintBarcode(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003, "There is no function.");
        }

        // Parameters are checked in the caller's map units. Only positive values are converted to
        // dots below, so the negative alignment constants pass through unchanged: center stays
        // PTR_BC_CENTER, while alignment 50 becomes a dot offset. Height uses the Y dpi; width and
        // alignment use the X dpi.
        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        checkPrintBarCodeParameter(iStationIndex, strData,
                iSymbology, iHeightDots,
                iWidthDots, iAlignmentDots, iTextPosition);

        // 単位をDotに変換
        int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties)
                .getMapMode();
        if (iCurrentMapMode != 1) {
            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(iHeight,
                        iCurrentMapMode,
                        m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth,
                        iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
                        iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        // ==========================================
        // バーコードデータを取得する
        // ==========================================
        byte[] abyData = null;
        // Any JposException from data conversion is replaced with JPOS_E_ILLEGAL code 1004 on the
        // data parameter.
        try {
            abyData = convertBarCodeData(strData, iSymbology);
        } catch (JposException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"data\" parameter is illegal.");
        }

        // ==============
        // ページモード
        // ==============
        if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
            // In page mode the creator gets alignment 0 and the rotation from the page-mode
            // direction, while the dot alignment goes to executePageModePrintBarcode. The method
            // returns here, so the rotation, transaction and statistics steps below never run for
            // page mode.
            try {
                BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
                        iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition,
                        getRotateModeFromPageModeDirection(iStationIndex));
                executePageModePrintBarcode(
                        iStationIndex, iSymbology, iAlignmentDots,
                        abyData, objCommandCreator);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            return;
        }

        // Rotation starts from RotateSpecial. A rotate-print object holding bar code rotation
        // overrides it, and a 90-degree mode there selects sideways printing.
        int iRotateMode = 1;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        // ローテーションモードを設定する。
        iRotateMode = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                bRotatePrintMode = true;
            }
        }
        // After checkRotatePrint, any non-normal mode outside sideways printing is built into the
        // command itself.
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
                                         false, false, true);
        if (bRotatePrintMode == false
                && iRotateMode != PTR_RP_NORMAL) {
            bAddRotateCommand = true;
        }

        // ==========
        // トランザクション
        // ==========
        if (bRotatePrintMode == false
                && m_aobjTransactionPrint[iStationIndex] != null) {
            // Transaction buffering applies only to non-sideways output, and only when the station
            // has a transaction object.
            bTransaction = true;
        }

        // The command struct is built first, because the height check and the statistics below use
        // its reported height and width rather than the requested ones.
        BarCodeCommandStruct objCommandStruct = null;

        // ==============
        // 回転文字 / 通常
        // ==============
        // バーコードコマンド作成
        try {
            // インスタンス作成
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
                iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition,
                iRotateMode);

            // コマンド作成
            objCommandStruct = objCommandCreator.createBarCodeCommand(
                                                            iSymbology, abyData, bAddRotateCommand);
            // Once the rotate command is inside the bytes, the mode is reset to 1 so that
            // printNormalBarCode does not rotate the output a second time.
            if (bAddRotateCommand) {
                // コマンド構造体が回転コマンドを含んでるので回転しない対応
                iRotateMode = 1;
            }

            // 高さのチェック
            if (((PrinterCommonProperties) m_objProperties).getSlipSelection()
                    == 3
                    && getMaxPageHeight(3, true)
                    < objCommandStruct.getHeight()) {
                // With slip selection 3, the built command's height must not exceed the station 3
                // max page height, or the job fails with code 1004.
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"height\" parameter is illegal.");
            }
        } catch (PrintBarCodeException ex) {
            // A PrintBarCodeException keeps its own error code as the extended code. An
            // IllegalParameterException becomes error -1.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
        // Sideways output goes straight to printSidewayBarCode, and no statistics are recorded for
        // it in this method.
        if (bRotatePrintMode) {
            // ==========
            // 横回転
            // ==========
            printSidewayBarCode(iStationIndex, objCommandStruct,
                    iRotateMode);
        } else {
            // 印字後処理(共通部分)
            printNormalBarCode(iStationIndex, objCommandStruct.getCommand(),
                                           iRotateMode, bTransaction);

            // 印字統計
            StatisticsPrintStruct objPrintStruct
                            = new StatisticsPrintStruct(iStationIndex);
            // Statistics count the bar code as characters, derived from its height and width
            // against the default character cell and the line spacing, plus one bar code. Inside a
            // transaction they accumulate in the transaction object instead of being recorded at
            // once.
            objPrintStruct.setCharPrintedCount(
                objCommandStruct.getHeight(),
                objCommandStruct.getWidth(),
                m_objCapStruct.getDefaultCharHeight(iStationIndex),
                m_objCapStruct.getDefaultCharWidth(iStationIndex),
                m_objPrinterSetting.getLineSpacing());
            objPrintStruct.setBarCodePrintedCount(
                1);
            if (bTransaction == false) {
                // 印字数加算
                setPrintedData(objPrintStruct);
            } else {
                m_aobjTransactionPrint[iStationIndex].incrementPrintData(
                    objPrintStruct);
            }
            objPrintStruct = null;
        }
    }

    /**
     * スリップローディング
     *
     * @param iSlipSelect 選択対象
     * @throws JposException APIで規定されている例外を返す
     */
    protected void sendLoadingCommand(int iSlipSelect) throws JposException {
        // If the command stays empty, nothing is sent and the confirm state is left untouched.
        // Only selects 1111 and 1124 build bytes.
        byte[] abyLoadingCommand = new byte[0];

        int iStationIndex = 1;
        // For 1111 the slip setter's commands are joined in this order: select setting sheet,
        // clamp time from XML, then end-of-insertion. Both the first and last use the current slip
        // selection.
        if (iSlipSelect == 1111) {
            ByteArray objArray = new ByteArray();
            int iSelectStation = m_objPrinterSetting.getSlipSelection();
            objArray.append(m_aobjCommandSetter[iStationIndex]
                            .getCommandSelectSettingSheet(iSelectStation));
            objArray.append(m_aobjCommandSetter[iStationIndex]
                            .getCommandSlipClampTime(
                                m_iXmlSlipClampTime));
            objArray.append(m_aobjCommandSetter[iStationIndex]
                    .getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            abyLoadingCommand = objArray.getBytes();
        } else if (iSlipSelect == 1124) {
            abyLoadingCommand = m_aobjCommandSetter[iStationIndex]
                                .getCommandSlipTOF();
        }
        if (abyLoadingCommand.length != 0) {
            // After the command is sent, the confirm state's slip select is set to 1112. The trace
            // lines around that step follow the same in/out pattern as deleteOutputInstance.
            sendOutputCommand(abyLoadingCommand,
                1, true, true, -1, true);
            try {
                TraceWriter.println("m_objConfirmState@"
                        + Integer.toHexString(m_objConfirmState.hashCode())
                        + " - in", 2);
                m_objConfirmState.setSlipSelect(
                        1112);
                TraceWriter.println("m_objConfirmState@"
                        + Integer.toHexString(m_objConfirmState.hashCode())
                        + " - out", 2);
            } catch (Exception ex) {
                TraceWriter.println("m_objConfirmState@"
                        + Integer.toHexString(m_objConfirmState.hashCode())
                        + " - out", 2);
                // An exception whose message equals the transmit-error text becomes
                // JPOS_E_FAILURE. Any other exception becomes error -1.
                if (ex.getMessage().equals(
                        "An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
                }
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // PrinterCommonProperties 関連
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * PrinterCommonPropertiesの生成時に呼び出される。
     * オブジェクトのサービス毎に前もって設定できるプロパティがあれば設定する。<br>
     * <br>
     * JIS/SHIFTJIS同じコードへマップされる領域サポート
     */
    protected void initializeCommonProperties() {
        // After the superclass defaults, the character set capability is set to 997 and character
        // set mapping is enabled.
        super.initializeCommonProperties();

        PrinterCommonProperties objProperties
                = (PrinterCommonProperties) m_objProperties;

        // JISとShiftJISで別コードとされている部分は、同じコードにマップ変換
        objProperties.setCapCharacterSet(997);
        objProperties.setCapMapCharacterSet(true);
    }

}
