/*
 * Configures a JavaPOS POS printer service on top of T20Service that drives a single receipt
 * station at index 0. It sets capabilities, properties and font metrics along two paper branches,
 * 58 and everything else, and a one- or two-color mode. initializeRecUsingCommand and
 * initializeReceiptProperties build these from configured fields such as m_iXmlRecPaperSize,
 * m_bXmlTwoColor and m_iXmlTwoByteCharacter. updateUsingCommand and updateProperties rebuild them
 * from values read through m_objPrinterInit.getDeviceSetting. setLineChars picks a font for a
 * requested characters-per-line count and is reached from updateProperties and
 * initializeReceiptProperties. All methods share m_objCapStruct, m_objProperties (cast to
 * PrinterCommonProperties), m_aobjStationSetting[0] and m_objPrinterSetting, and m_objExFontHelper
 * switches them to extension-font handling when it reports a flexible font.
 */
package jp.co.calvanor.upos.T82.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * T82M42Cデバイスサービスクラスです。
 */
public class T82M42CService extends T20Service implements UPOSPOSPrinterConst,
    BaseAccessToServiceEJ {

  /**
   * コンストラクタです。 各種インスタンスを生成します。
   */
  public T82M42CService() {
    // Creates the property, printer-setting and station-setting objects that the other methods
    // read through casts or index 0; only station slot 0 is filled, matching the fixed iStationIdx
    // of 0 used throughout.
    m_objProperties = new PrinterCommonProperties();
    m_objPrinterSetting = new UnicodePrinterSetting(0);
    m_aobjStationSetting[0] = new CommonStationSetting();
    m_strPhysicalDeviceDescription = "";
    m_iDevelopmentStart = 2011;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void updateProperties() {
    // 拡張フォントパネルの情報であれば書き換え
    if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
      // 拡張フォントを利用した情報の書き換えを行う
      updatePropertiesByExtentionFont();
      // When the helper reports a flexible font for station 0, properties come entirely from
      // updatePropertiesByExtentionFont, and none of the paper, color or printer-setting steps
      // below run.
      return;
    }
    int iStationIdx = 0;

    //PrinterCommonPropertiesクラスのインスタンスを取得する。
    PrinterCommonProperties properties = (PrinterCommonProperties) (m_objProperties);

    // LanguageTypeより、キャラクタセットを取得し、設定する。
    Integer languageType = (Integer) (m_objPrinterInit
        .getDeviceSetting(2));

    // 特殊フォントではない場合
    if (!m_objExFontHelper.isFlexibleFontAvailableReplaced(0) && !m_objExFontHelper.isExtendCodepageAvailable()) {
    	// The flexible-font case has already returned above, so isExtendCodepageAvailable decides
    	// this branch: without an extended codepage the plain character-set setup is used,
    	// otherwise the extension-font variant.
    	setCharacterSetProperties(languageType);
    } else {
    	setCharacterSetPropertiesByExtentionFont(languageType);
    }

    // PaperSizeより、StnLineChars,StnLineCharsList,StnLineWidth,
    // StnSidewaysMaxLines,PageModeAreaを設定する。
    Integer iPaperSize = (Integer) (m_objPrinterInit.getDeviceSetting(3));
    // Only bit value 2 of this setting is tested; any other bits have no effect on the color
    // choice here.
    Integer iColor = (Integer) (m_objPrinterInit.getDeviceSetting(1));
    int iModelPageHeight = 1662;
    int iModelPageWidth = 546;
    // Two-color mode halves the maximum page height to 831 against 1662 in one color, and sets the
    // color capability to 3 instead of PTR_COLOR_PRIMARY.
    if ((iColor & 2) == 2) {
      iModelPageHeight = 831;
      //2色の場合
      properties.setCapStn2Color(true, iStationIdx);
      properties.setCapStnColor(3, iStationIdx);
    } else {
      //単色の場合
      properties.setCapStn2Color(false, iStationIdx);
      properties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIdx);
      iModelPageHeight = 1662;
    }
    // The same height is reused below for the page-mode area, so the capability struct and the
    // properties agree.
    m_objCapStruct.setMaxPageHeight(iModelPageHeight, iStationIdx);

    // Only the low 16 bits are kept, then divided by 100 with integer truncation. For example
    // 0x000116A8 masks to 5800 and gives 58, while 8000 gives 80. Every result other than 58,
    // including 0, takes the default branch.
    iPaperSize = (iPaperSize & 0xffff) / 100;
    switch (iPaperSize) {
      // 58mmの場合
      case 58:
        // フォントインデックスがフォントBの場合
        if (m_aobjStationSetting[iStationIdx].getFontIndex() == 1) {
          // Font index 1 gives 31 characters here and any other index gives 42. These match the
          // 378-dot line divided by the 12- and 9-dot widths that initializeRecUsingCommand sets
          // for fonts 1 and 0 on this paper: 378/12 truncates to 31, and 378/9 = 42.
          properties.setStnLineChars(31, iStationIdx);
        } else {
          properties.setStnLineChars(42, iStationIdx);
        }
        properties.setStnLineCharsList("", iStationIdx);
        properties.setStnLineWidth(378, iStationIdx);
        properties.setStnSidewaysMaxLines(12, iStationIdx);
        // The page-mode width follows the line width of the chosen branch.
        iModelPageWidth = 378;
        break;

      // デフォルト
      default:
        // フォントインデックスがフォントBの場合
        if (m_aobjStationSetting[iStationIdx].getFontIndex() == 1) {
          // In the default branch font 1 is the 9-dot font, so 546/9 truncates to 60, while font 0
          // at 13 dots gives 546/13 = 42.
          properties.setStnLineChars(60, iStationIdx);
        } else {
          properties.setStnLineChars(42, iStationIdx);
        }
        properties.setStnLineCharsList("", iStationIdx);
        properties.setStnLineWidth(546, iStationIdx);
        properties.setStnSidewaysMaxLines(17, iStationIdx);
        iModelPageWidth = 546;
        break;
    }
    
    // Built after the switch so it pairs the branch width with the color-dependent height, for
    // example 378 by 831 on the 58 branch in two-color mode.
    properties.setPageModeArea(new Dimension(iModelPageWidth, iModelPageHeight), iStationIdx);

    updateSidewaysMaxLines(iStationIdx);
    updateSidewaysMaxChars(iStationIdx);

    long equip = 1280L;
    m_objPrinterSetting.setIndependentProperties(equip);

    // 印刷データをバッファリングするかどうかの設定値
    m_objPrinterSetting.setBuffer(false);
    // フォントの種類を設定する。
    m_objPrinterSetting.setFontTypeface(0);
    // 文字フォント名称を設定する。
    m_objPrinterSetting.setFontTypefaceName("");
    // ESCシーケンスの出力方法を設定する。
    m_objPrinterSetting.setIncludeEscSequence(0);
    // 出力先ステーションを設定する。
    m_objPrinterSetting.setStation(iStationIdx);
    // プリンター設定情報を設定する。
    m_objDeviceSetting = (BasePrinterSetting) (m_objPrinterSetting.clone());
    m_objDeviceSetting.updateProperties(null);
    // 1行に印字する文字数を設定する。
    try {
      // Re-applies the current characters-per-line through setLineChars, so the font index,
      // spacing and character set are chosen again for it. The literal 0 is the same station as
      // iStationIdx. Any exception, including JPOS_E_ILLEGAL for an out-of-range count, is
      // discarded so the update still reaches updateRecLinesToPaperCut.
      setLineChars(0, properties.getStnLineChars(iStationIdx));
    } catch (Exception e) {}

    updateRecLinesToPaperCut();

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initializeRecUsingCommand() throws JposException {
    // The paper branch comes from m_iXmlRecPaperSize and the color from m_bXmlTwoColor, so the
    // capabilities are built from configured values rather than from device settings as in
    // updateUsingCommand.
    int iStationIdx = 0;
    int iPageHeight = 0;
    CharacterInformationStruct objCharacterInformation1 = new CharacterInformationStruct();
    CharacterInformationStruct objCharacterInformation2 = (CharacterInformationStruct) (objCharacterInformation1
        .clone());
    switch (m_iXmlRecPaperSize) {
      // 58mmの場合
      case 58:
        // The 58 branch makes font 0 the 9 by 17 dot font and font 1 the 12 by 24 one. The default
        // branch reverses this, with font 0 at 13 by 24 and font 1 at 9 by 17.
        // setRecCharcterFontInfo uses the same pairing when it sets the current character sizes.
        m_objCapStruct.setDefaultCharHeight(17, iStationIdx);
        m_objCapStruct.setDefaultCharWidth(9, iStationIdx);
        m_objCapStruct.setCapAlignment(true, iStationIdx);
        m_objCapStruct.setBaseLineDots(21, iStationIdx);
        m_objCapStruct.setCapLeftMargin(true, iStationIdx);
        m_objCapStruct.setCapReverseVideo(true, iStationIdx);
        m_objCapStruct.setCapShading(false, iStationIdx);
        m_objCapStruct.setCutterType(0x20, iStationIdx);
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIdx);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIdx);
        m_objCapStruct.setFixedKanjiFont(0, iStationIdx);
        m_objCapStruct.setHeadType(3, iStationIdx);
        m_objCapStruct.setKanjiFontNumber(1, iStationIdx);
        m_objCapStruct.setLineSpacingMax(0xff, iStationIdx);
        m_objCapStruct.setLineSpacingMin(1, iStationIdx);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIdx);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIdx);
        m_objCapStruct.setPrintDpiX(203, iStationIdx);
        m_objCapStruct.setPrintDpiY(203, iStationIdx);
        m_objCapStruct.setReverseFeedMax(0, iStationIdx);
        m_objCapStruct.setStationPresent(true, iStationIdx);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIdx);
        // Strike-through and the ARP install value are set only in this method; updateUsingCommand
        // leaves them as they are.
        m_objCapStruct.setStrikeThrough(iStationIdx, true); 
        m_objCapStruct.setARPInstall(1, iStationIdx);
        if (m_bXmlTwoColor) {
          // Two-color mode halves the maximum page height, 831 against 1662, the same split as in
          // updateProperties.
          iPageHeight = 831;
        } else {
          iPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iPageHeight, iStationIdx);
        objCharacterInformation1.setFontType(0);
        objCharacterInformation1.setWidth(9);
        objCharacterInformation1.setHeight(17);
        objCharacterInformation1.setUnit(0);
        objCharacterInformation1.setKanjiWidth(24);
        objCharacterInformation1.setKanjiHeight(24);
        objCharacterInformation1.setKanjiUnit(0);
        objCharacterInformation2.setFontType(1);
        objCharacterInformation2.setWidth(12);
        objCharacterInformation2.setHeight(24);
        objCharacterInformation2.setUnit(0);
        objCharacterInformation2.setKanjiWidth(24);
        objCharacterInformation2.setKanjiHeight(24);
        objCharacterInformation2.setKanjiUnit(0);
        // Entries 0 and 1 of the font table are what setLineChars walks through getFontInfo when a
        // flexible font is active; that walk stops at the first index that returns null.
        m_objCapStruct.setFontInfo(objCharacterInformation1, 0, iStationIdx);
        m_objCapStruct.setFontInfo(objCharacterInformation2, 1, iStationIdx);
        break;

      // デフォルト
      default:
        m_objCapStruct.setDefaultCharHeight(24, iStationIdx);
        m_objCapStruct.setDefaultCharWidth(13, iStationIdx);
        m_objCapStruct.setCapAlignment(true, iStationIdx);
        m_objCapStruct.setBaseLineDots(21, iStationIdx);
        m_objCapStruct.setCapLeftMargin(true, iStationIdx);
        m_objCapStruct.setCapReverseVideo(true, iStationIdx);
        m_objCapStruct.setCapShading(false, iStationIdx);
        m_objCapStruct.setCutterType(0x20, iStationIdx);
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIdx);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIdx);
        m_objCapStruct.setFixedKanjiFont(0, iStationIdx);
        m_objCapStruct.setHeadType(3, iStationIdx);
        m_objCapStruct.setKanjiFontNumber(1, iStationIdx);
        m_objCapStruct.setLineSpacingMax(0xff, iStationIdx);
        m_objCapStruct.setLineSpacingMin(1, iStationIdx);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIdx);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIdx);
        m_objCapStruct.setPrintDpiX(203, iStationIdx);
        m_objCapStruct.setPrintDpiY(203, iStationIdx);
        m_objCapStruct.setReverseFeedMax(0, iStationIdx);
        m_objCapStruct.setStationPresent(true, iStationIdx);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIdx);
        m_objCapStruct.setStrikeThrough(iStationIdx, true); 
        m_objCapStruct.setARPInstall(1, iStationIdx);
        if (m_bXmlTwoColor) {
          iPageHeight = 831;
        } else {
          iPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iPageHeight, iStationIdx);
        objCharacterInformation1.setFontType(0);
        objCharacterInformation1.setWidth(13);
        objCharacterInformation1.setHeight(24);
        objCharacterInformation1.setUnit(0);
        objCharacterInformation1.setKanjiWidth(26);
        objCharacterInformation1.setKanjiHeight(24);
        objCharacterInformation1.setKanjiUnit(0);
        objCharacterInformation2.setFontType(1);
        objCharacterInformation2.setWidth(9);
        objCharacterInformation2.setHeight(17);
        objCharacterInformation2.setUnit(0);
        objCharacterInformation2.setKanjiWidth(26);
        objCharacterInformation2.setKanjiHeight(24);
        objCharacterInformation2.setKanjiUnit(0);
        m_objCapStruct.setFontInfo(objCharacterInformation1, 0, iStationIdx);
        m_objCapStruct.setFontInfo(objCharacterInformation2, 1, iStationIdx);
        break;
    }

    // 拡張フォントの場合Diｓクラスにセットされた情報からFontInfoStructを書き換え、設定する
    if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIdx)) {
      // The struct returned by the helper replaces the field, so everything after this line,
      // including the command setter, sees the flexible-font version.
      m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
    }

    // The command setter receives the capability struct only after the paper branch and any
    // flexible-font rewrite are complete.
    m_aobjCommandSetter[iStationIdx].setDeviceCapability(m_objCapStruct);
    try {
      m_aobjCommandSetter[iStationIdx].setCommandAlignment("");
      m_aobjCommandSetter[iStationIdx].setCommandBold("");
      m_aobjCommandSetter[iStationIdx].setCommandClearData("");
      m_aobjCommandSetter[iStationIdx].setCommandClearError("");
      m_aobjCommandSetter[iStationIdx].setCommandCodepage("");
      m_aobjCommandSetter[iStationIdx].setCommandColor("");
      m_aobjCommandSetter[iStationIdx].setCommandCutter("");
      m_aobjCommandSetter[iStationIdx].setCommandFont("");
      m_aobjCommandSetter[iStationIdx].setCommandFontSize("");
      m_aobjCommandSetter[iStationIdx].setCommandFontType("");
      m_aobjCommandSetter[iStationIdx].setCommandGetMaintenance("");
      m_aobjCommandSetter[iStationIdx].setCommandGetStatusRealTime("");
      m_aobjCommandSetter[iStationIdx].setCommandInternationalChar("");
      m_aobjCommandSetter[iStationIdx].setCommandKanjiUnderline("");
      m_aobjCommandSetter[iStationIdx].setCommandLeftMargin("");
      m_aobjCommandSetter[iStationIdx].setCommandLineHead("");
      m_aobjCommandSetter[iStationIdx].setCommandPageBegin("");
      m_aobjCommandSetter[iStationIdx].setCommandPageCancel("");
      // Page print is given a form-feed character.
      m_aobjCommandSetter[iStationIdx].setCommandPagePrint("\f");
      m_aobjCommandSetter[iStationIdx].setCommandPanelSwitch("");
      m_aobjCommandSetter[iStationIdx].setCommandPosition(0, "");
      m_aobjCommandSetter[iStationIdx].setCommandPosition(1, "");
      m_aobjCommandSetter[iStationIdx].setCommandPrintFlashBitmap("");
      m_aobjCommandSetter[iStationIdx].setCommandPrintFlashBitmapColor("");
      m_aobjCommandSetter[iStationIdx].setCommandPrintLF("");
      m_aobjCommandSetter[iStationIdx].setCommandQuality("");
      m_aobjCommandSetter[iStationIdx].setCommandResetMaintenance("");
      m_aobjCommandSetter[iStationIdx].setCommandReverseVideo("");
      m_aobjCommandSetter[iStationIdx].setCommandSelectPrinter("");
      m_aobjCommandSetter[iStationIdx].setCommandSetLF("");
      m_aobjCommandSetter[iStationIdx].setCommandUnderline("");
      m_aobjCommandSetter[iStationIdx].setCommandUnitFeed("");
      m_aobjCommandSetter[iStationIdx].setCommandUpsideDown("");
      m_aobjCommandSetter[iStationIdx].setCommandPageModeBegin(0, "");
      m_aobjCommandSetter[iStationIdx].setCommandPageModeClear("");
      m_aobjCommandSetter[iStationIdx].setCommandPageModePrintDirection("");
      m_aobjCommandSetter[iStationIdx].setCommandPageModePrintArea("");
      m_aobjCommandSetter[iStationIdx].setSoundMelodyCommand("");
    } catch (IllegalParameterException ex) {
      // A rejected command string is rethrown as JposException with error code -1 and extended
      // code 0, keeping the original exception as its cause.
      throw new JposException(-1, 0, ex.getMessage(), ex);
    }

    // 2バイト文字設定から言語種別を決める
    int iLangType = 1;
    // Maps configured two-byte values 1 to 5 onto single-bit language types 2, 8, 4, 16 and 32 (2
    // maps to 8 and 3 to 4); 0 and any other value give 1. getDeviceInfoFileName uses the same
    // table.
    switch (m_iXmlTwoByteCharacter) {
      case 1:
        iLangType = 2;
        break;
      case 2:
        iLangType = 8;
        break;
      case 3:
        iLangType = 4;
        break;
      case 4:
        iLangType = 16;
        break;
      case 5:
        iLangType = 32;
        break;
      default:
        iLangType = 1;
        break;
    }
    // Unlike updateProperties, this path always uses the extension-font variant, whatever the
    // helper reports.
    setCharacterSetPropertiesByExtentionFont(iLangType);

    updateSidewaysMaxChars(iStationIdx);
    // Rebuilds the melody table as seven rows of three values each, replacing any earlier table.
    m_iMelodyParameter = new int[7][];
    m_iMelodyParameter[0] = new int[]{1, 1, 1200};
    m_iMelodyParameter[1] = new int[]{2, 2, 1200};
    m_iMelodyParameter[2] = new int[]{3, 3, 1500};
    m_iMelodyParameter[3] = new int[]{4, 4, 800};
    m_iMelodyParameter[4] = new int[]{5, 5, 1200};
    m_iMelodyParameter[5] = new int[]{100, 6, 600};
    m_iMelodyParameter[6] = new int[]{101, 7, 600};
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setLineChars(int iStationIdx, int iLineChars) throws JposException {

    // 1行の印字文字数リスト
    String[] iStnLineCharsListCopy = null;
    // Each piece of the line-chars list is parsed as an integer below, so a piece that does not
    // parse throws NumberFormatException out of this method.
    String strStnLineCharsList = getLineCharsList(iStationIdx);

    iStnLineCharsListCopy = strStnLineCharsList.split("");

    // フォント種類
    int iFontIndex = 0;

    int[] iStnLineCharsListCompare = null;
    iStnLineCharsListCompare = new int[iStnLineCharsListCopy.length];

    // Stores each list entry minus the requested count, so a non-negative difference marks an
    // entry that can hold the request. For entries 42 and 56 and a request of 50, the differences
    // are -8 and 6.
    for (int iCnt = 0; iCnt <= iStnLineCharsListCompare.length - 1; iCnt++) {
      iStnLineCharsListCompare[iCnt] = Integer.parseInt(
          iStnLineCharsListCopy[iCnt].trim()) - iLineChars;
    }
    // Among entries that can hold the request, keeps the index of the largest value, starting from
    // index 0. When any entry fits, this ends on the largest entry of the list, which the range
    // check below tests against.
    for (int iCnt = 0; iCnt <= iStnLineCharsListCompare.length - 1; iCnt++) {

      if (0 <= iStnLineCharsListCompare[iCnt]) {
        if (Integer.parseInt(iStnLineCharsListCopy[iFontIndex].trim())
            < Integer.parseInt(iStnLineCharsListCopy[iCnt].trim())) {
          iFontIndex = iCnt;
        }
      }
    }

    int iLineSpacing = 0;
    // A request is accepted only when it is at least 1 and no larger than that largest entry. If
    // no entry fits, index 0 stays selected and is smaller than the request, so 0, negatives and
    // too-large counts all reach the JPOS_E_ILLEGAL throw at the end.
    if (0 < iLineChars && iLineChars <= Integer.parseInt(iStnLineCharsListCopy[iFontIndex])) {
      // 拡張用の処理
      if ((m_objExFontHelper != null)
          && (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIdx))) {
        //指定された文字数を達成するフォントはあるか
        boolean bFlexibleFont = false;
        //最大文字数
        int iMaxCharLine = 0;
        //最大文字数だった際の改行幅
        int iMaxCharLineLineFeed = 0;
        int iMaxCharLineFont = 0;
        //フォントインデックスを0と見立て、印字桁数よりフォントインデックスを選択
        iFontIndex = 0;
        // Walks the font table from index 0 until getFontInfo returns null, and only
        // ExtentionCharacterStruct entries take part. Each entry's capacity is the station line
        // width divided by its width in dots, for example 546/13 = 42.
        while (true) {
          //フォントインデックスの情報を取得
          CharacterInformationStruct objCharInfo
              = m_objCapStruct.getFontInfo(iFontIndex, iStationIdx);
          //取得できなくなった場合、情報がないと判断し処理を抜ける
          if (objCharInfo == null) {
            break;
          }
          //拡張フォント情報の場合
          if (objCharInfo instanceof ExtentionCharacterStruct) {
            int iMaxChars = ((PrinterCommonProperties) m_objProperties).
                getStnLineWidth(iStationIdx)
                / ((ExtentionCharacterStruct) objCharInfo).getWidth();
            //今までのフォントより文字数が多い場合は、最大文字数のフォント情報を保持
            if (iMaxChars > iMaxCharLine) {
              // Records the font with the most characters per line, together with its print
              // command and line feed, as the fallback used when no font matches exactly.
              iFontIndex = 0;
              iMaxCharLine = iMaxChars;
              iMaxCharLineLineFeed = ((ExtentionCharacterStruct) objCharInfo).getLineFeed();
              iMaxCharLineFont = ((ExtentionCharacterStruct) objCharInfo).getPrintCommand();
            }
            //行数と一致する場合
            if (iLineChars == iMaxChars) {
              //印字コマンドの値をフォントインデックスとする
              iFontIndex = ((ExtentionCharacterStruct) objCharInfo).getPrintCommand();
              //一致したフォントでの行間の取得
              iLineSpacing = ((ExtentionCharacterStruct) objCharInfo).getLineFeed();
              //一致するフォントがあったことをフラグにいれる
              bFlexibleFont = true;
              // An exact match ends the walk. The matching font's print command, not its table
              // position, becomes the font index, and its line feed becomes the spacing.
              break;
            }
          }
          iFontIndex++;
        }
        //一致するフォントが無い場合
        if (!bFlexibleFont) {
          //最大文字数か、設定デフォルトの値にする
          iFontIndex = iMaxCharLineFont;
          // When no font's capacity equals the request, the request is replaced by the widest
          // font's count, so 50 against capacities of 42 and 60 ends as 60; the stored font index
          // is that font's print command.
          iLineChars = iMaxCharLine;
          iLineSpacing = iMaxCharLineLineFeed;
        }
        //フォントの行間がない場合
        if (iLineSpacing == 0) {
          // A spacing of 0, whether from the match or from the fallback, is replaced by the
          // configured receipt line spacing.
          iLineSpacing = m_iXmlRecLineSpacing;
        }
      } else {
        // Without a flexible font the spacing stays at the station's current value.
        iLineSpacing = ((PrinterCommonProperties) m_objProperties)
        .getStnLineSpacing(iStationIdx);
        // フォント種類を選択する。
        iFontIndex = 0;
        // Picks the entry with the smallest non-negative difference, the narrowest listed count
        // that still holds the request. With entries 42 and 56, a request of 40 picks index 0
        // (difference 2) and 50 picks index 1 (difference 6). The request is then rounded up to
        // that entry.
        for (int iCnt = 0; iCnt <= iStnLineCharsListCompare.length - 1; iCnt++) {
          if (0 <= iStnLineCharsListCompare[iCnt]) {
            if (0 > iStnLineCharsListCompare[iFontIndex]) {
              iFontIndex = iCnt;
            }
            if (iStnLineCharsListCompare[iFontIndex]  > iStnLineCharsListCompare[iCnt]) {
              iFontIndex = iCnt;
            }
          }
        }
        iLineChars = Integer.parseInt(iStnLineCharsListCopy[iFontIndex].trim());
      }
      // フォント種類を設定する。
      m_objPrinterSetting.getStationSettingObject(iStationIdx).setFontIndex(iFontIndex);
      //1行に印字可能な文字数を設定する。
      ((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars, iStationIdx);
      //行間を設定する。
      ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, iStationIdx);
      // The chosen font, count and spacing are written to both the properties and the printer
      // setting's station object before setCharcterFontInfo is called.
      m_objPrinterSetting.getStationSettingObject(iStationIdx).setLineSpacing(iLineSpacing);
      setCharcterFontInfo(iStationIdx);
      // Diｓクラスにセットされた情報から印刷可能な文字セットを設定する
      if (m_objExFontHelper != null) {
        // フォントインデックスから印刷可能な文字コードを取得
        int iSet = m_objExFontHelper.getPrintableCharacterSet(iStationIdx,
            m_aobjStationSetting[iStationIdx].getFontIndex());
        // The character set is looked up from the font index held in m_aobjStationSetting and
        // stored in the printer setting; without a helper the character set is left unchanged.
        m_objPrinterSetting.setCharacterSet(iSet);
      }
      updateRecLinesToPaperCut();
      return;
    }
    // Extended error code 1004 accompanies JPOS_E_ILLEGAL for a count outside 1 to the largest
    // list entry.
    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initializeReceiptProperties() {

    PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
    int iStationIdx = 0;

    // Starts from fixed defaults, 42 characters on a 546-dot line with height 24 and spacing 30,
    // which the paper and color branches below partly overwrite.
    objProperties.setCapStn2Color(false, iStationIdx);
    objProperties.setCapStnBarCode(true, iStationIdx);
    objProperties.setCapStnBitmap(true, iStationIdx);
    objProperties.setCapStnBold(true, iStationIdx);
    objProperties.setCapStnCartridgeSensor(0, iStationIdx);
    objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIdx);
    objProperties.setCapStnDhigh(true, iStationIdx);
    objProperties.setCapStnDwide(true, iStationIdx);
    objProperties.setCapStnDwideDhigh(true, iStationIdx);
    objProperties.setCapStnEmptySensor(true, iStationIdx);
    objProperties.setCapStnItalic(false, iStationIdx);
    objProperties.setCapStnLeft90(true, iStationIdx);
    objProperties.setCapRecMarkFeed(0x00000000);
    objProperties.setCapStnNearEndSensor(true, iStationIdx);
    objProperties.setCapRecPapercut(true);
    objProperties.setCapStnPresent(true, iStationIdx);
    objProperties.setCapStnRight90(true, iStationIdx);
    objProperties.setCapStnRotate180(true, iStationIdx);
    objProperties.setCapRecStamp(false);
    objProperties.setCapStnUnderline(true, iStationIdx);
    objProperties.setCapStnPageMode(true, iStationIdx);
    objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIdx);
    objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIdx);
    objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIdx);
    objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIdx);
    objProperties.setStnEmpty(false, iStationIdx);
    objProperties.setStnLetterQuality(false, iStationIdx);
    objProperties.setStnLineChars(42, iStationIdx);
    objProperties.setStnLineCharsList("", iStationIdx);
    objProperties.setStnLineHeight(24, iStationIdx);
    objProperties.setStnLineSpacing(30, iStationIdx);
    objProperties.setStnLineWidth(546, iStationIdx);
    objProperties.setStnNearEnd(false, iStationIdx);
    // The sideways maximum chars set here and in the switch is always overwritten by the color
    // branch below, so its final value is 69 in two-color mode and 138 otherwise.
    objProperties.setStnSidewaysMaxChars(0x7f, iStationIdx);
    objProperties.setStnSidewaysMaxLines(0x12, iStationIdx);

    objProperties.setPageModeDescriptor(15, iStationIdx);
    objProperties.setPageModePrintDirection(1, iStationIdx);
    objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIdx);
    objProperties.setPageModeHorizontalPosition(0, iStationIdx);
    objProperties.setPageModeVerticalPosition(0, iStationIdx);
    objProperties.setRecLinesToPaperCut(4);

    int iModelPageWidth = 546;
    int iModelPageHeight = 1662;
    // Only a configured 58 narrows the line to 378 dots and 12 sideways lines; any other value
    // keeps 546 dots and 0x12, which is 18 lines.
    switch (m_iXmlRecPaperSize) {
      case 58:
        objProperties.setStnLineChars(42, iStationIdx);
        objProperties.setStnLineCharsList("", iStationIdx);
        objProperties.setStnLineWidth(378, iStationIdx);
        objProperties.setStnSidewaysMaxLines(12, iStationIdx);
        objProperties.setStnSidewaysMaxChars(184, iStationIdx);
        iModelPageWidth = 378;
        break;

      // デフォルト
      default:
        objProperties.setStnLineChars(42, iStationIdx);
        objProperties.setStnLineCharsList("", iStationIdx);
        objProperties.setStnLineWidth(546, iStationIdx);
        objProperties.setStnSidewaysMaxLines(0x12, iStationIdx);
        objProperties.setStnSidewaysMaxChars(127, iStationIdx);
        iModelPageWidth = 546;
        break;
    }

    // Two-color mode sets the 2-color capability, color capability 3 and the halved height of 831.
    // The one-color branch leaves the false and PTR_COLOR_PRIMARY values from the top of the
    // method in place.
    if (m_bXmlTwoColor) {
      objProperties.setStnSidewaysMaxChars(69, iStationIdx);
      objProperties.setCapStn2Color(true, iStationIdx);
      objProperties.setCapStnColor(3, iStationIdx);
      iModelPageHeight = 831;
    } else {
      objProperties.setStnSidewaysMaxChars(138, iStationIdx);
      iModelPageHeight = 1662;
    }

    objProperties.setPageModeArea(new Dimension(iModelPageWidth, iModelPageHeight), iStationIdx);
    objProperties.setRecLinesToPaperCut(4);

    // The current character metrics match font 0 of the same paper branch in
    // initializeRecUsingCommand. That is 9 by 17 with a 24-dot two-byte width for 58, and 13 by 24
    // with a 26-dot two-byte width otherwise.
    switch (m_iXmlRecPaperSize) {
      case 58:
        m_aobjStationSetting[iStationIdx].setFontIndex(0);
        m_aobjStationSetting[iStationIdx].setAlignment(-1);
        m_aobjStationSetting[iStationIdx].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStationIdx].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStationIdx].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIdx].setCurrentCharHeight(17);
        m_aobjStationSetting[iStationIdx].setCurrentCharWidth(9);
        m_aobjStationSetting[iStationIdx].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIdx].setLeftMargin(0);
        m_aobjStationSetting[iStationIdx].setLetterQuality(0);
        m_aobjStationSetting[iStationIdx].setLineHeight(24);
        m_aobjStationSetting[iStationIdx].setLineSpacing(30);
        m_aobjStationSetting[iStationIdx].setRotationMode(PTR_RP_NORMAL);
        break;

      // デフォルト
      default:
        m_aobjStationSetting[iStationIdx].setFontIndex(0);
        m_aobjStationSetting[iStationIdx].setAlignment(-1);
        m_aobjStationSetting[iStationIdx].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStationIdx].setCurrent2ByteCharWidth(26);
        m_aobjStationSetting[iStationIdx].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIdx].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIdx].setCurrentCharWidth(13);
        m_aobjStationSetting[iStationIdx].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIdx].setLeftMargin(0);
        m_aobjStationSetting[iStationIdx].setLetterQuality(0);
        m_aobjStationSetting[iStationIdx].setLineHeight(24);
        m_aobjStationSetting[iStationIdx].setLineSpacing(30);
        m_aobjStationSetting[iStationIdx].setRotationMode(PTR_RP_NORMAL);
        break;
    }
    // setPrinterSetting runs once the station settings above hold the metrics for the paper.
    setPrinterSetting(iStationIdx);

    // A configured characters-per-line string must be a decimal integer, because only
    // JposException is caught here. It is stored first and then applied through setLineChars,
    // which may round it up to a listed count; if setLineChars rejects it, the raw value stored
    // just before stays in place.
    if (!m_strXmlRecCharactersPerLine.equals("")) {
      int iCharactersMax = Integer.parseInt(m_strXmlRecCharactersPerLine);
      objProperties.setStnLineChars(iCharactersMax, iStationIdx);
      try {
        setLineChars(iStationIdx, iCharactersMax);
      } catch (JposException e) {}
      // A configured value of exactly 56 forces font index 1 afterwards, whichever font
      // setLineChars chose.
      if (iCharactersMax == 56) {
        m_aobjStationSetting[iStationIdx].setFontIndex(1);
      }
    }

    // A value of -1 skips the override. Any other configured spacing is written to the properties
    // and applied through setLineSpacing, whose JposException is discarded.
    if (m_iXmlRecLineSpacing != -1) {
      int iLineSpacing = m_iXmlRecLineSpacing;
      objProperties.setStnLineSpacing(iLineSpacing, iStationIdx);
      try {
        setLineSpacing(iStationIdx, iLineSpacing, false);
      } catch (JposException e) {}
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void updateUsingCommand() throws JposException {
    
    // Sets the same capability values as initializeRecUsingCommand, but takes the paper branch
    // from the device setting reduced as in updateProperties (low 16 bits divided by 100). The
    // page height still follows m_bXmlTwoColor. Strike-through, ARP, command strings, the
    // flexible-font rewrite, the character set and the melody table are not touched here.
    int iStationIdx = 0;
    
    // 給紙部情報からフォームサイズを取得する。
    Integer iPaperSize = (Integer) (m_objPrinterInit
        .getDeviceSetting(3));
    // フォームサイズをmm単位に変換する。
    iPaperSize = (iPaperSize & 0xffff) / 100;

    int iPageHeight=0;
    CharacterInformationStruct objCharacterInformation1 
        = new CharacterInformationStruct();
    CharacterInformationStruct objCharacterInformation2
        = (CharacterInformationStruct) (objCharacterInformation1.clone());
    switch (iPaperSize) {
    // 58mmの場合
      case 58:
        m_objCapStruct.setDefaultCharHeight(17, iStationIdx);
        m_objCapStruct.setDefaultCharWidth(9, iStationIdx);
        m_objCapStruct.setCapAlignment(true, iStationIdx);
        m_objCapStruct.setBaseLineDots(21, iStationIdx);
        m_objCapStruct.setCapLeftMargin(true, iStationIdx);
        m_objCapStruct.setCapReverseVideo(true, iStationIdx);
        m_objCapStruct.setCapShading(false, iStationIdx);
        m_objCapStruct.setCutterType(0x20, iStationIdx);
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIdx);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIdx);
        m_objCapStruct.setFixedKanjiFont(0, iStationIdx);
        m_objCapStruct.setHeadType(3, iStationIdx);
        m_objCapStruct.setKanjiFontNumber(1, iStationIdx);
        m_objCapStruct.setLineSpacingMax(0xff, iStationIdx);
        m_objCapStruct.setLineSpacingMin(1, iStationIdx);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIdx);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIdx);
        m_objCapStruct.setPrintDpiX(203, iStationIdx);
        m_objCapStruct.setPrintDpiY(203, iStationIdx);
        m_objCapStruct.setReverseFeedMax(0, iStationIdx);
        m_objCapStruct.setStationPresent(true, iStationIdx);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIdx);
        if (m_bXmlTwoColor) {
          iPageHeight = 831;
        } else {
          iPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iPageHeight, iStationIdx);
        objCharacterInformation1.setFontType(0);
        objCharacterInformation1.setWidth(9);
        objCharacterInformation1.setHeight(17);
        objCharacterInformation1.setUnit(0);
        objCharacterInformation1.setKanjiWidth(24);
        objCharacterInformation1.setKanjiHeight(24);
        objCharacterInformation1.setKanjiUnit(0);
        objCharacterInformation2.setFontType(1);
        objCharacterInformation2.setWidth(12);
        objCharacterInformation2.setHeight(24);
        objCharacterInformation2.setUnit(0);
        objCharacterInformation2.setKanjiWidth(24);
        objCharacterInformation2.setKanjiHeight(24);
        objCharacterInformation2.setKanjiUnit(0);
        m_objCapStruct.setFontInfo(objCharacterInformation1, 0, iStationIdx);
        m_objCapStruct.setFontInfo(objCharacterInformation2, 1, iStationIdx);
        break;

        // デフォルト
      default:
        m_objCapStruct.setDefaultCharHeight(24, iStationIdx);
        m_objCapStruct.setDefaultCharWidth(13, iStationIdx);
        m_objCapStruct.setCapAlignment(true, iStationIdx);
        m_objCapStruct.setBaseLineDots(21, iStationIdx);
        m_objCapStruct.setCapLeftMargin(true, iStationIdx);
        m_objCapStruct.setCapReverseVideo(true, iStationIdx);
        m_objCapStruct.setCapShading(false, iStationIdx);
        m_objCapStruct.setCutterType(0x20, iStationIdx);
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIdx);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIdx);
        m_objCapStruct.setFixedKanjiFont(0, iStationIdx);
        m_objCapStruct.setHeadType(3, iStationIdx);
        m_objCapStruct.setKanjiFontNumber(1, iStationIdx);
        m_objCapStruct.setLineSpacingMax(0xff, iStationIdx);
        m_objCapStruct.setLineSpacingMin(1, iStationIdx);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIdx);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIdx);
        m_objCapStruct.setPrintDpiX(203, iStationIdx);
        m_objCapStruct.setPrintDpiY(203, iStationIdx);
        m_objCapStruct.setReverseFeedMax(0, iStationIdx);
        m_objCapStruct.setStationPresent(true, iStationIdx);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIdx);
        if (m_bXmlTwoColor) {
          iPageHeight = 831;
        } else {
          iPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iPageHeight, iStationIdx);
        objCharacterInformation1.setFontType(0);
        objCharacterInformation1.setWidth(13);
        objCharacterInformation1.setHeight(24);
        objCharacterInformation1.setUnit(0);
        objCharacterInformation1.setKanjiWidth(26);
        objCharacterInformation1.setKanjiHeight(24);
        objCharacterInformation1.setKanjiUnit(0);
        objCharacterInformation2.setFontType(1);
        objCharacterInformation2.setWidth(9);
        objCharacterInformation2.setHeight(17);
        objCharacterInformation2.setUnit(0);
        objCharacterInformation2.setKanjiWidth(26);
        objCharacterInformation2.setKanjiHeight(24);
        objCharacterInformation2.setKanjiUnit(0);
        m_objCapStruct.setFontInfo(objCharacterInformation1, 0, iStationIdx);
        m_objCapStruct.setFontInfo(objCharacterInformation2, 1, iStationIdx);
        break;
    }

    updateSidewaysMaxChars(iStationIdx);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected String getDeviceInfoFileName() {

    // 2バイト文字設定の判定
    int iLanguageTyoe = 1;
    // With a printer-init object, the language type is read directly from device setting 2. Only
    // without one is it derived from the configured two-byte value, using the same table as
    // initializeRecUsingCommand.
    if (m_objPrinterInit != null) {
      iLanguageTyoe = (Integer)m_objPrinterInit.getDeviceSetting(2);
    } else {
      switch (m_iXmlTwoByteCharacter) {
      case 1:
        iLanguageTyoe = 2;
        break;
      case 2:
        iLanguageTyoe = 8;
        break;
      case 3:
        iLanguageTyoe = 4;
        break;
      case 4:
        iLanguageTyoe = 16;
        break;
      case 5:
        iLanguageTyoe = 32;
        break;
      default:
        iLanguageTyoe = 1;
        break;
      }
    }

    String filename = "";
    // 言語種別によってファイル名を決める
    switch (iLanguageTyoe) {
      // A language type of 8 has no case of its own and takes the default branch.
      case 1:
        filename += "";
        break;
      case 2:
        filename += "";
        break;
      case 4:
        filename += "";
        break;
      case 16:
        filename += "";
        break;
      case 32:
        filename += "";
        break;
      default:
        filename += "";
        break;
    }
    
    return filename + "";
  }
  
  /**
   * このメソッドは RecLineCharsListのゲッタメソッドです。<br>
   * 58mm紙の場合はリストの並びを逆順にします。<br>
   *
   * @return 1行の印字文字数リスト
   * 
   * @throws JposException JposExceptionの標準仕様をご参照ください
   */
  @Override
  public String getRecLineCharsList() throws JposException {
    String charagersList = super.getRecLineCharsList();
    String[] count = charagersList.split("");

    int pageSize;
    if (m_objPrinterInit == null) {
      pageSize = m_iXmlRecPaperSize;
    } else {
      // A positive low 16-bit device value is divided by 100 to give the page size; zero falls
      // back to m_iXmlRecPaperSize.
      Integer paperSize = (Integer) (m_objPrinterInit.getDeviceSetting(3));
      //紙巻き幅の案内が正常に取れていない場合はiniの値を優先して判定する
      if ((paperSize & 0xffff) > 0) {
        pageSize = (paperSize & 0xffff) / 100;
      } else {
        pageSize = m_iXmlRecPaperSize;
      }
    }
    // Only page size 58 rebuilds the list from its pieces taken last to first; any other size
    // returns the superclass value unchanged.
    if (pageSize == 58) {
      for (int i = count.length - 1; 0 <= i; i--) {
        if (i == count.length - 1) {
          charagersList = count[i];
        } else {
          charagersList += "";
          charagersList += count[i];
        }
      }      
    }
    return charagersList;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setRecCharcterFontInfo() {
    // The superclass sets its values first; this method then overrides the line height and current
    // character metrics for just two page sizes.
    super.setRecCharcterFontInfo();
    
    int iStationIdx = 0;
    //紙巻き幅の初期値(80mm)
    int iPageSize = 8000;
    //iniで58mmが指定されている場合
    if (m_iXmlRecPaperSize == 58) {
      iPageSize = 5800;
    }

    //案内されている紙巻き幅を取得する
    Integer paperSize = 0;
    if (m_objPrinterInit != null) {
      paperSize = (Integer) (m_objPrinterInit.getDeviceSetting(3));
      //紙巻き幅の案内が正常に取れていない場合はiniの値を優先して判定する
      if ((paperSize & 0xffff) > 0) {
        iPageSize = paperSize & 0xffff;
      }
    }
    //紙巻き幅が80mmだった場合
    if (iPageSize == 8000) {
      // In the 8000 branch, font 0 is 13 by 24 with baseline 21 and font 1 is 9 by 17 with
      // baseline 16; both use a 26-dot two-byte width. Other font indexes change nothing.
      switch (m_aobjStationSetting[iStationIdx].getFontIndex()) {
        case 0x0:
          //フォントAの場合
          ((PrinterCommonProperties) m_objProperties).setStnLineHeight(
              24,
              iStationIdx);
          m_aobjStationSetting[iStationIdx].setCurrentCharHeight(
                  24);
          m_aobjStationSetting[iStationIdx].setCurrentCharWidth(
              13);
          m_aobjStationSetting[iStationIdx].setCurrent2ByteCharWidth(
              26);
          m_aobjStationSetting[iStationIdx].setCurrentCharAboveBaseLine(
              21);
          break;
        case 0x1:
          //フォントBの場合
          ((PrinterCommonProperties) m_objProperties).setStnLineHeight(
              17,
              iStationIdx);
          m_aobjStationSetting[iStationIdx].setCurrentCharHeight(
              17);
          m_aobjStationSetting[iStationIdx].setCurrentCharWidth(
              9);
          m_aobjStationSetting[iStationIdx].setCurrent2ByteCharWidth(
              26);
          m_aobjStationSetting[iStationIdx].setCurrentCharAboveBaseLine(
              16);
          break;
        default:
          //何もしない
          break;
      }
    } else if (iPageSize == 5800) {
      //紙巻き幅が58mmだった場合
      switch (m_aobjStationSetting[iStationIdx].getFontIndex()) {
        // For 5800 the pairing flips: font 0 is the 9 by 17 font with baseline 16 and font 1 is
        // the 12 by 24 font with baseline 21. This matches the font table that
        // initializeRecUsingCommand builds for 58 paper.
        case 0x0:
          //フォントAの場合
          ((PrinterCommonProperties) m_objProperties).setStnLineHeight(
              17,
              iStationIdx);
          m_aobjStationSetting[iStationIdx].setCurrentCharHeight(
                  17);
          m_aobjStationSetting[iStationIdx].setCurrentCharWidth(
              9);
          m_aobjStationSetting[iStationIdx].setCurrent2ByteCharWidth(
              24);
          m_aobjStationSetting[iStationIdx].setCurrentCharAboveBaseLine(
              16);
          break;
        case 0x1:
          //フォントBの場合
          ((PrinterCommonProperties) m_objProperties).setStnLineHeight(
              24,
              iStationIdx);
          m_aobjStationSetting[iStationIdx].setCurrentCharHeight(
              24);
          m_aobjStationSetting[iStationIdx].setCurrentCharWidth(
              12);
          m_aobjStationSetting[iStationIdx].setCurrent2ByteCharWidth(
              24);
          m_aobjStationSetting[iStationIdx].setCurrentCharAboveBaseLine(
              21);
          break;
        default:
          //何もしない
          break;
      }
    }
    // setPrinterSetting is called on every path, including those where no metric was changed.
    setPrinterSetting(iStationIdx);
  }
}
