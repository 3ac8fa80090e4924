/*
 * Parses per-font settings given as comma-separated strings, checks each value, and files each
 * font into a table indexed by printer station row and font slot, alongside lists of the code
 * pages the fonts add or leave blank. updateCapabilityStruct then copies the device's capability
 * record and overlays the table's fonts of types 1, 2 and 3 onto slots 0 to 2 of each station,
 * picking a default font per station by width. The table queries read the raw table, so
 * initInstance must run before them, while getLineCharsList and getDefaultFontValue read the
 * merged record and need updateCapabilityStruct first. A font count of 0 marks a rejected or
 * absent setup, and the table queries then return false, 0, -1, null or the device list.
 * getPrintableCharacterSet merges the device's own code pages with the added ones, choosing its
 * rule from the replaced-font counters and the multi-station flag.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.util.Arrays;

/**
 * <p>Title: 文字管理ヘルパークラス</p>
 * <p>Description: フォント情報を管理するクラス</p>
 *
 */
public class ExtentionFontHelper {

    /** フォント情報数 */
    private int m_iFontCount = 0;
    /** フォント情報文字高さ */
    private int[] m_iaFontHeight = null;
    /** フォント情報文字幅 */
    private int[] m_iaFontWidth = null;
    /** フォント情報文字ベースライン */
    private int[] m_iaFontBaseLine = null;
    /** フォント情報文字高LineFeed */
    private int[] m_iaFontLineFeed = null;
    /** フォント情報CodePage */
    private int[] m_iaFontCodePage = null;
    /** フォント情報登録種別 */
    private int[] m_iaFontRegisterd = null;
    /** フォントステーション */
    private int[] m_iaFontStation = null;
    /** 補正前オリジナルCodePageリスト */
    private int[] m_iaDeviceOriginalCharacterSet = null;
    /** オリジナルフォントのカウンター	 */
    private int m_ibOriginalFontCont = 0;
    /** 拡張追加フォント分のCodePage */
    private int[] m_iaExtendedCharSet = new int[0];
    /** 拡張文字で空白となるCodePage	 */
    private int[] m_iaExtendedPlankPage = new int[0];
    /** 補完FONTの登録数 */
    private int m_iReplacedFontCount = 0;
    /** 全補完FONT情報<br>
     * ExtentionCharacterStruct[ステーション][FontIndex] */
    private ExtentionCharacterStruct[][] m_aobjStrcuts = new ExtentionCharacterStruct[5][7];
    /** 補完済全ステーションフォント情報 */
    private ExtentionFontDeviceCapabilityStruct m_aobjNewStrcuts = null;
    /** 補完済デフォルトFnt　インデックス	 */
    private int[] m_iaDefaultFontIndex = null;
    /** マルチステーションユニット*/
    private boolean m_bMultiStation = false;

    /**
     * コンストラクタです
     */
    public ExtentionFontHelper() {
    }

    /**
     * インスタンスを設定します
     * @param strExFontCount String フォント数情報
     * @param strExFontHeight String フォント高さ情報
     * @param strExFontWidth String フォント幅情報
     * @param strExFontBaseLine String フォントベースライン情報
     * @param strExFontLineFeed String LineFeed情報
     * @param strExFontCodePage String CodePage情報
     * @param strExFontRegisterd String フォント種別情報
     * @param strExFontStation String フォントステーション情報
     * @param iaCharacterSetList int[] オリジナルCodePageリスト
     */
    public void initInstance(String strExFontCount,
                             String strExFontHeight,
                             String strExFontWidth,
                             String strExFontBaseLine,
                             String strExFontLineFeed,
                             String strExFontCodePage,
                             String strExFontRegisterd,
                             String strExFontStation,
                             int[] iaCharacterSetList) {
        // The device list is stored before any font string is checked, so it survives a rejected
        // font set and getPrintableCharacterSet can still fall back to it; a null argument leaves
        // any earlier list in place.
        if (iaCharacterSetList != null) {
            m_iaDeviceOriginalCharacterSet = iaCharacterSetList;
        }
        // A single missing setting string sets the count to 0 for the whole helper, not only for
        // that field.
        if (strExFontCount == null
            || strExFontHeight == null
            || strExFontWidth == null
            || strExFontBaseLine == null
            || strExFontLineFeed == null
            || strExFontCodePage == null
            || strExFontRegisterd == null
            || strExFontStation == null) {
            m_iFontCount = 0;
            return;
        }
        // A count that does not parse as an int is treated the same as having no extended fonts.
        try {
            m_iFontCount = Integer.parseInt(strExFontCount);
        } catch (Exception ex) {
            m_iFontCount = 0;
            return;
        }
        if (m_iFontCount <= 0) {
            m_iFontCount = 0;
            return;
        }
        // String.split drops trailing empty entries, so "16,24," yields two entries and must match
        // a count of 2, while an empty entry in the middle stays and later fails to parse.
        String[] saHeight = strExFontHeight.split(",");
        String[] saWidth = strExFontWidth.split(",");
        String[] saBaseLine = strExFontBaseLine.split(",");
        String[] saLineFeed = strExFontLineFeed.split(",");
        String[] saCodePage = strExFontCodePage.split(",");
        String[] saRegisterd = strExFontRegisterd.split(",");
        String[] saStation = strExFontStation.split(",");
        // Every list must have exactly one entry per font; a count of 2 with three heights rejects
        // the whole set.
        if (saHeight == null || saHeight.length != m_iFontCount
            || saWidth == null || saWidth.length != m_iFontCount
            || saBaseLine == null || saBaseLine.length != m_iFontCount
            || saLineFeed == null || saLineFeed.length != m_iFontCount
            || saCodePage == null || saCodePage.length != m_iFontCount
            || saRegisterd == null || saRegisterd.length != m_iFontCount
            || saStation == null || saStation.length != m_iFontCount) {
            m_iFontCount = 0;
            return;
        }
        // Parsed values go into these local arrays first, and baAvailable records per font whether
        // any of the checks below failed, so one bad field marks only its own font at this stage.
        int[] iaFontHeight = new int[m_iFontCount];
        int[] iaFontWidth = new int[m_iFontCount];
        int[] iaFontBaseLine = new int[m_iFontCount];
        int[] iaFontLineFeed = new int[m_iFontCount];
        int[] iaFontCodePage = new int[m_iFontCount];
        int[] iaFontRegisterd = new int[m_iFontCount];
        int[] iaFontStation = new int[m_iFontCount];
        boolean[] baAvailable = new boolean[m_iFontCount];
        //Font毎のパラメータをチェック
        Arrays.fill(baAvailable, true);
        int iCounter = 0;
        // Height must lie in 8 to 32 inclusive; a value that does not parse also marks the font
        // unusable.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontHeight[iCounter] = Integer.parseInt(
                    saHeight[iCounter]);
                if (iaFontHeight[iCounter] < 8
                    || iaFontHeight[iCounter] > 32) {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // Width uses the same 8 to 32 inclusive range as height.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontWidth[iCounter] = Integer.parseInt(
                    saWidth[iCounter]);
                if (iaFontWidth[iCounter] < 8
                    || iaFontWidth[iCounter] > 32) {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // Base line must lie in 1 to 32 inclusive.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontBaseLine[iCounter] = Integer.parseInt(
                    saBaseLine[iCounter]);
                if (iaFontBaseLine[iCounter] < 1
                    || iaFontBaseLine[iCounter] > 32) {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // Line feed must be at least the font's height and at most 255, so this loop relies on the
        // heights parsed above; a height of 24 with a line feed of 20 fails, while 24 with 30
        // passes.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontLineFeed[iCounter] = Integer.parseInt(
                    saLineFeed[iCounter]);
                if (iaFontHeight[iCounter] > iaFontLineFeed[iCounter]
                    || iaFontLineFeed[iCounter] > 255) {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // Code page must fit in 0 to 65535 inclusive.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontCodePage[iCounter] = Integer.parseInt(
                    saCodePage[iCounter]);
                if (iaFontCodePage[iCounter] < 0
                    || iaFontCodePage[iCounter] > 65535) {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // Only the seven registration types 1, 2, 3, 64, 65, 128 and 129 are accepted, which are
        // exactly the values convertFontTypeToFontIndex maps.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontRegisterd[iCounter] = Integer.parseInt(
                    saRegisterd[iCounter]);
                if (iaFontRegisterd[iCounter] == 1
                    || iaFontRegisterd[iCounter] == 2
                    || iaFontRegisterd[iCounter] == 3
                    || iaFontRegisterd[iCounter] == 64
                    || iaFontRegisterd[iCounter] == 65
                    || iaFontRegisterd[iCounter] == 128
                    || iaFontRegisterd[iCounter] == 129) {
                    //正常
                } else {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // Station is a bit set that must be non-negative and contain at least one of 0x01, 0x02,
        // 0x04 or 0x08; other bits may appear alongside them, so 0x11 passes while 0x10 fails.
        for (iCounter = 0; iCounter < m_iFontCount; iCounter++) {
            try {
                iaFontStation[iCounter] = Integer.parseInt(
                    saStation[iCounter]);
                if (iaFontStation[iCounter] < 0) {
                    baAvailable[iCounter] = false;
                }
                if ((iaFontStation[iCounter] & 0x01) == 0x01
                    || (iaFontStation[iCounter] & 0x02) == 0x02
                    || (iaFontStation[iCounter] & 0x04) == 0x04
                    || (iaFontStation[iCounter] & 0x08) == 0x08) {
                    //正常
                } else {
                    baAvailable[iCounter] = false;
                }
            } catch (Exception ex) {
                baAvailable[iCounter] = false;
            }
        }
        // The field arrays and the table are rebuilt on each call, so calling initInstance again
        // discards the previous table, whereas the extended and blank code page lists are only
        // appended to and keep their earlier entries.
        m_iaFontHeight = new int[m_iFontCount];
        m_iaFontWidth = new int[m_iFontCount];
        m_iaFontBaseLine = new int[m_iFontCount];
        m_iaFontLineFeed = new int[m_iFontCount];
        m_iaFontCodePage = new int[m_iFontCount];
        m_iaFontRegisterd = new int[m_iFontCount];
        m_iaFontStation = new int[m_iFontCount];
        m_aobjStrcuts = new ExtentionCharacterStruct[5][7];
        // iCounter advances together with i, and an unusable font ends the method at once, so
        // iCounter equals i throughout this loop.
        iCounter = 0;
        for (int i = 0; i < m_iFontCount; i++) {
            // Rejection happens here font by font, so fonts before the unusable one have already
            // been filed into the table and code page lists when the count is set to 0.
            if (!baAvailable[i]) {
                m_iFontCount = 0;
                return;
            }
            m_iaFontHeight[iCounter] = iaFontHeight[i];
            m_iaFontWidth[iCounter] = iaFontWidth[i];
            m_iaFontBaseLine[iCounter] = iaFontBaseLine[i];
            m_iaFontLineFeed[iCounter] = iaFontLineFeed[i];
            m_iaFontCodePage[iCounter] = iaFontCodePage[i];
            m_iaFontRegisterd[iCounter] = iaFontRegisterd[i];
            m_iaFontStation[iCounter] = iaFontStation[i];
            int iStationIndex = 0;
            int iFontIndex = 0;
            // Each set station bit files its own copy of the font: 0x01 goes to row 2, 0x02 to row
            // 0, 0x04 to row 1 and 0x08 to row 3, so a station value of 0x03 produces entries in
            // rows 2 and 0. Row 4 of the table is never filled here.
            if ((m_iaFontStation[iCounter] & 0x01) == 0x01) {
                //ステーションビット0x01のFont情報を設定
                ExtentionCharacterStruct charstruct = new
                    ExtentionCharacterStruct();
                //ステーションインデックス2を設定
                iStationIndex = 2;
                // Only indexes 0 to 3, that is types 1, 2, 3 and 128, get a table entry; a later
                // font with the same station and type overwrites the earlier one in the same cell.
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if (iFontIndex < 4) {
                    charstruct.setBaseLine(
                        m_iaFontBaseLine[i]);
                    charstruct.setCodePage(
                        m_iaFontCodePage[i]);
                    charstruct.setFontType(
                        iFontIndex);
                    charstruct.setHeight(
                        m_iaFontHeight[i]);
                    charstruct.setLineFeed(
                        m_iaFontLineFeed[i]);
                    // The number is the font's position in the input lists, which lets a table
                    // entry be traced back to its parsed values.
                    charstruct.setNumber(
                        i);
                    charstruct.setRegisterd(
                        iaFontRegisterd[i]);
                    charstruct.setStation(
                        2);
                    charstruct.setUnit(
                        0);
                    charstruct.setWidth(
                        m_iaFontWidth[i]);
                    m_aobjStrcuts[iStationIndex][iFontIndex] =
                        charstruct;
                }
                // Types 64 and 65 map to indexes 5 and 6, so they get no table entry here but
                // their code page is recorded on the blank list.
                if (iFontIndex == 5 || iFontIndex == 6) {
                    //空CodePageリストに追加
                    addExtendedBlankPage(
                        m_iaFontCodePage[i]);
                }
                // Every font on this station, whatever its type, adds its code page to the
                // extended list; addExtendedCodepage skips a code page already present.
                addExtendedCodepage(
                    m_iaFontCodePage[i]);
            }
            if ((m_iaFontStation[iCounter] & 0x02) == 0x02) {
                //ステーションビット0x02のFont情報を設定
                ExtentionCharacterStruct charstruct = new
                    ExtentionCharacterStruct();
                //ステーションインデックス0を設定
                iStationIndex = 0;
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if (iFontIndex < 4) {
                    charstruct.setBaseLine(
                        m_iaFontBaseLine[i]);
                    charstruct.setCodePage(
                        m_iaFontCodePage[i]);
                    charstruct.setFontType(
                        iFontIndex);
                    charstruct.setHeight(
                        m_iaFontHeight[i]);
                    charstruct.setLineFeed(
                        m_iaFontLineFeed[i]);
                    charstruct.setNumber(
                        i);
                    charstruct.setRegisterd(
                        iaFontRegisterd[i]);
                    charstruct.setStation(
                        0);
                    charstruct.setUnit(
                        0);
                    charstruct.setWidth(
                        m_iaFontWidth[i]);
                    m_aobjStrcuts[iStationIndex][iFontIndex] =
                        charstruct;
                }
                if (iFontIndex == 5 || iFontIndex == 6) {
                    //空CodePageリストに追加
                    addExtendedBlankPage(
                        m_iaFontCodePage[i]);
                }
                addExtendedCodepage(
                    m_iaFontCodePage[i]);
            }
            if ((m_iaFontStation[iCounter] & 0x04) == 0x04) {
                //ステーションビット0x04のFont情報を設定
                ExtentionCharacterStruct charstruct = new
                    ExtentionCharacterStruct();
                //ステーションインデックス1を設定
                iStationIndex = 1;
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if (iFontIndex < 4) {
                    charstruct.setBaseLine(
                        m_iaFontBaseLine[i]);
                    charstruct.setCodePage(
                        m_iaFontCodePage[i]);
                    charstruct.setFontType(
                        iFontIndex);
                    charstruct.setHeight(
                        m_iaFontHeight[i]);
                    charstruct.setLineFeed(
                        m_iaFontLineFeed[i]);
                    charstruct.setNumber(
                        i);
                    charstruct.setRegisterd(
                        iaFontRegisterd[i]);
                    charstruct.setStation(
                        1);
                    charstruct.setUnit(
                        0);
                    charstruct.setWidth(
                        m_iaFontWidth[i]);
                    m_aobjStrcuts[iStationIndex][iFontIndex] =
                        charstruct;
                }
                if (iFontIndex == 5 || iFontIndex == 6) {
                    //空CodePageリストに追加
                    addExtendedBlankPage(
                        m_iaFontCodePage[i]);
                }
                addExtendedCodepage(
                    m_iaFontCodePage[i]);
            }
            if ((m_iaFontStation[iCounter] & 0x08) == 0x08) {
                //ステーションビット0x08のFont情報を設定
                ExtentionCharacterStruct charstruct = new
                    ExtentionCharacterStruct();
                //ステーションインデックス3を設定
                iStationIndex = 3;
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if (iFontIndex < 4) {
                    charstruct.setBaseLine(
                        m_iaFontBaseLine[i]);
                    charstruct.setCodePage(
                        m_iaFontCodePage[i]);
                    charstruct.setFontType(
                        iFontIndex);
                    charstruct.setHeight(
                        m_iaFontHeight[i]);
                    charstruct.setLineFeed(
                        m_iaFontLineFeed[i]);
                    charstruct.setNumber(
                        i);
                    charstruct.setRegisterd(
                        iaFontRegisterd[i]);
                    charstruct.setStation(
                        3);
                    charstruct.setUnit(
                        0);
                    charstruct.setWidth(
                        m_iaFontWidth[i]);
                    m_aobjStrcuts[iStationIndex][iFontIndex] =
                        charstruct;
                }
                if (iFontIndex == 5 || iFontIndex == 6) {
                    //空CodePageリストに追加
                    addExtendedBlankPage(
                        m_iaFontCodePage[i]);
                }
                addExtendedCodepage(
                    m_iaFontCodePage[i]);
            }
            // iCounter moves on only after all four station bits of this font have been handled.
            iCounter++;
        }
    }

    /**
     * CodePageを更新します
     * @param iaCharacterSetList int[] CodePageのリスト
     */
    public void setCharacterSetList(int[] iaCharacterSetList) {
        // The array is stored by reference rather than copied, and getPrintableCharacterSet reads
        // it on every call, so a later call here changes that method's next result.
        m_iaDeviceOriginalCharacterSet = iaCharacterSetList;
    }

    /**
     * フォント登録種別をフォントIndexに変換して返します
     * @param iFontRegisterd int フォント登録種別
     * @return int フォントIndex
     */
    private int convertFontTypeToFontIndex(int iFontRegisterd) {
        // Registration types 1, 2 and 3 map to columns 0, 1 and 2, 128 to 3, 129 to 4, and 64 and
        // 65 to 5 and 6. Any other value falls through to 0, the same column as type 1.
        int iFontIndex = 0;
        switch (iFontRegisterd) {
            case 1: {
                iFontIndex = 0;
                break;
            }
            case 2: {
                iFontIndex = 1;
                break;
            }
            case 3: {
                iFontIndex = 2;
                break;
            }
            case 64: {
                iFontIndex = 5;
                break;
            }
            case 65: {
                iFontIndex = 6;
                break;
            }
            case 128: {
                iFontIndex = 3;
                break;
            }
            case 129: {
                iFontIndex = 4;
                break;
            }
        }
        return iFontIndex;
    }

    /**
     * フォントIndexをフォント登録種別に変換して返します
     * @param iIndex int フォントIndex
     * @return int フォント登録種別
     */
    private int convertFontIndexToFontType(int iIndex) {
        // Inverse of convertFontTypeToFontIndex for indexes 0 to 6; any other index yields 0,
        // which is not one of the accepted registration types.
        int iFontType = 0;
        switch (iIndex) {
            case 0: {
                iFontType = 1;
                break;
            }
            case 1: {
                iFontType = 2;
                break;
            }
            case 2: {
                iFontType = 3;
                break;
            }
            case 5: {
                iFontType = 64;
                break;
            }
            case 6: {
                iFontType = 65;
                break;
            }
            case 3: {
                iFontType = 128;
                break;
            }
            case 4: {
                iFontType = 129;
                break;
            }
        }
        return iFontType;
    }

    /**
     * ステーションインデックスをステーションビットに変換して返します
     * @param iStationIndex int ステーションインデックス
     * @return int ステーションビット(該当なしは0)
     */
    private int convertStationIndexToStationBit(int iStationIndex) {
        // Inverse of the bit-to-row mapping in initInstance: row 0 is bit 0x02, row 1 is 0x04, row
        // 2 is 0x01 and row 3 is 0x08. Row 4 and out-of-range rows give 0, which matches no font's
        // station bits.
        switch (iStationIndex) {
            case 0: {
                return 0x02;
            }
            case 1: {
                return 0x04;
            }
            case 2: {
                return 0x01;
            }
            case 3: {
                return 0x08;
            }
        }
        return 0;
    }

    /**
     * This method is to add extended character set<br>to the CodePage list.
     * この関数はCodePageリストに拡張文字情報を追加します<br>
     * @param iCodePage int フォントCodePage情報
     */
    private void addExtendedCodepage(int iCodePage) {
        // Keeps m_iaExtendedCharSet as a set in order of first appearance by a linear search
        // followed by a copy into an array one longer; adding 437, 858 and 437 in turn leaves
        // {437, 858}.
        int iLen = 0;
        iLen = m_iaExtendedCharSet.length;
        boolean bExists = false;
        //同一文字が存在チェック
        for (int i = 0; i < iLen; i++) {
            if (m_iaExtendedCharSet[i] == iCodePage) {
                //存在する場合はtrue
                bExists = true;
                break;
            }
        }
        if (!bExists) {
            int[] iaNewObj = new int[iLen + 1];
            for (int i = 0; i < iLen; i++) {
                iaNewObj[i] = m_iaExtendedCharSet[i];
            }
            iaNewObj[iLen] = iCodePage;
            m_iaExtendedCharSet = iaNewObj;
        }
    }

    /**
     * This method is to add CodePage to<br>the blank Codepage list
     * これはCodePageが拡張文字なために空文字と<br>なったCodePageを空CodePageリストに追加します。
     * @param iBlankPage int 空CodePage
     */
    private void addExtendedBlankPage(int iBlankPage) {
        // Applies the same append-if-absent rule to m_iaExtendedPlankPage, which holds the code
        // pages of fonts of types 64 and 65.
        int iLen = 0;
        iLen = m_iaExtendedPlankPage.length;
        boolean bExist = false;
        for (int i = 0; i < iLen; i++) {
            if (m_iaExtendedPlankPage[i] == iBlankPage) {
                bExist = true;
                break;
            }
        }
        if (!bExist) {
            int[] iaNewObj = new int[iLen + 1];
            for (int i = 0; i < iLen; i++) {
                iaNewObj[i] = m_iaExtendedPlankPage[i];
            }
            iaNewObj[iLen] = iBlankPage;
            m_iaExtendedPlankPage = iaNewObj;
        }
    }

    /**
     * デバイスから得られた<br>フォント情報を含むDeviceCapabilityStructを<br>
     * 補完済拡張<br>フォント情報を含むExtentionFontDeviceCapabilityStructに更新します
     * @param objStruct DeviceCapabilityStruct
     * @return ExtentionFontDeviceCapabilityStruct
     */
    public ExtentionFontDeviceCapabilityStruct updateCapabilityStruct(DeviceCapabilityStruct
        objStruct) {
        // The table starts empty, so without a successful initInstance no font is replaced.
        m_aobjNewStrcuts = cloneDeviceCapabilityStruct(objStruct);
        // iCommand becomes the print command of a replacement font and equals its slot 0 to 2;
        // iwidth holds the width of the current default candidate, starting at 8.
        int iCommand = 0;
        int iwidth = 8;
        // A new default index array with one entry per station is allocated on each call, and
        // entries not set below stay 0.
        m_iaDefaultFontIndex = new int[5];
        // The outer loop runs over the five station rows and the inner one over the seven font
        // slots, while getFontInfo and setFontInfo take the slot first and the station second.
        for (int i = 0; i < m_aobjStrcuts.length; i++) {
            for (int ii = 0; ii < m_aobjStrcuts[i].length; ii++) {
                CharacterInformationStruct objorg = objStruct.getFontInfo(
                    ii, i);
                // m_ibOriginalFontCont counts every device font seen and is never reset, so it
                // accumulates across calls; getPrintableCharacterSet compares it with
                // m_iReplacedFontCount to tell whether all device fonts were replaced.
                if (objorg != null) {
                    m_ibOriginalFontCont++;
                }
                ExtentionCharacterStruct cs = null;
                // Slots 0, 1 and 2 look for table fonts of registration types 1, 2 and 3
                // respectively; slots 3 to 6 leave cs null and can only carry over the device's
                // own font.
                switch (ii) {
                    case 0: {
                        cs = getCharacterStruct(i, 1);
                        iCommand = 0;
                        break;
                    }
                    case 1: {
                        cs = getCharacterStruct(i, 2);
                        iCommand = 1;
                        break;
                    }
                    case 2: {
                        cs = getCharacterStruct(i, 3);
                        iCommand = 2;
                        break;
                    }
                }
                if (cs != null) {
                    cs.setPrintCommand(iCommand);
                    // A replacement takes the kanji height, unit and width of the device font in
                    // the same slot, since the table holds none of these values.
                    if (objorg != null) {
                        //kanji関係　情報を補完する
                        cs.setKanjiHeight(objorg.getKanjiHeight());
                        cs.setKanjiUnit(objorg.getKanjiUnit());
                        cs.setKanjiWidth(objorg.getKanjiWidth());
                    }
                    m_aobjNewStrcuts.setFontInfo(cs, ii, i);
                    // Only a replacement that covers an existing device font counts; filling a
                    // slot the device left empty does not raise m_iReplacedFontCount.
                    if (objorg != null) {
                        m_iReplacedFontCount++;
                    }
                    // A replaced slot 0 becomes the default and also sets the station's base line.
                    // Later replacements take over as default when at least as wide but leave that
                    // base line. Example: widths 12, 24 and 16 in slots 0, 1 and 2 make slot 1 the
                    // default with width 24, because 16 is below 24.
                    if (ii == 0) {
                        m_iaDefaultFontIndex[i] = ii;
                        // デフォルトキャラクタ（高さ、幅）
                        m_aobjNewStrcuts.setDefaultCharHeight(cs.getHeight(), i);
                        m_aobjNewStrcuts.setDefaultCharWidth(cs.getWidth(), i);
                        // ベースライン（ドット）
                        m_aobjNewStrcuts.setBaseLineDots(cs.getBaseLine(), i);
                        iwidth = cs.getWidth();
                    } else {
                        if (iwidth <= cs.getWidth()) {
                            m_iaDefaultFontIndex[i] = ii;
                            // デフォルトキャラクタ（高さ、幅）
                            m_aobjNewStrcuts.setDefaultCharHeight(cs.getHeight(), i);
                            m_aobjNewStrcuts.setDefaultCharWidth(cs.getWidth(), i);
                            iwidth = cs.getWidth();
                        }
                    }
                } else {
                    //元から存在するフォントを設定
                    if (objorg != null) {
                        // Without a replacement the device font is converted and re-inserted with
                        // a print command equal to its slot, so every filled slot of the merged
                        // record holds an ExtentionCharacterStruct.
                        ExtentionCharacterStruct newstruct = cloneCharacterStruct(
                            objorg);
                        newstruct.setPrintCommand(ii);
                        m_aobjNewStrcuts.setFontInfo(newstruct, ii, i);
                        // An unreplaced slot 0 sets the default height and width again from the
                        // device font, while the base line copied by cloneDeviceCapabilityStruct
                        // stays as it was.
                        if (ii == 0) {
                            m_iaDefaultFontIndex[i] = ii;
                            // デフォルトキャラクタ（高さ、幅）
                            m_aobjNewStrcuts.setDefaultCharHeight(newstruct.
                                getHeight(), i);
                            m_aobjNewStrcuts.setDefaultCharWidth(newstruct.
                                getWidth(), i);
                        }
                    }
                }
            }
            // m_iReplacedFontCount is cumulative over stations, so this reset to slot 0 applies
            // only while no station so far has had a device font replaced.
            if (m_iReplacedFontCount == 0) {
                // 補完FONTが無い場合
                m_iaDefaultFontIndex[i] = 0;
            }
        }
        return m_aobjNewStrcuts;
    }

    /**
     * オリジナルFontStructからExtenFontStructに変換して返します
     * @param objStruct CharacterInformationStruct
     * @return ExtentionCharacterStruct
     */
    public ExtentionCharacterStruct cloneCharacterStruct(
        CharacterInformationStruct objStruct) {
        // Returns null for null input. Only font type, height, width, unit and the three kanji
        // values are copied, so code page, base line, line feed, registration type and number keep
        // the values of a new ExtentionCharacterStruct.
        if (objStruct == null) {
            return null;
        }
        ExtentionCharacterStruct cloneobj = new ExtentionCharacterStruct();
        cloneobj.setFontType(objStruct.getFontType());
        cloneobj.setHeight(objStruct.getHeight());
        cloneobj.setKanjiHeight(objStruct.getKanjiHeight());
        cloneobj.setKanjiUnit(objStruct.getKanjiUnit());
        cloneobj.setKanjiWidth(objStruct.getKanjiWidth());
        cloneobj.setUnit(objStruct.getUnit());
        cloneobj.setWidth(objStruct.getWidth());
        return cloneobj;
    }

    /**
     * オリジナルDeviceCapabilityStructからExtentionDeviceCapabilityStructに<br>コピーして返します
     * @param objStruct DeviceCapabilityStruct
     * @return ExtentionFontDeviceCapabilityStruct
     */
    public ExtentionFontDeviceCapabilityStruct cloneDeviceCapabilityStruct(
        DeviceCapabilityStruct objStruct) {
        // Copies each per-station capability value for all five stations through the getters and
        // setters; font slots themselves are not copied here and are filled afterwards by
        // updateCapabilityStruct.
        ExtentionFontDeviceCapabilityStruct cloneobj = new
            ExtentionFontDeviceCapabilityStruct();
        for (int i = 0; i < 5; i++) {
            cloneobj.setBaseLineDots(objStruct.getBaseLineDots(i), i);
            cloneobj.setCapAlignment(objStruct.getCapAlignment(i), i);
            cloneobj.setCapLeftMargin(objStruct.getCapLeftMargin(i), i);
            cloneobj.setCapReverseVideo(objStruct.getCapReverseVideo(i), i);
            cloneobj.setCapShading(objStruct.getCapShading(i), i);
            cloneobj.setCutterType(objStruct.getCutterType(i), i);
            cloneobj.setDefaultCharHeight(objStruct.getDefaultCharHeight(i), i);
            cloneobj.setDefaultCharWidth(objStruct.getDefaultCharWidth(i), i);
            cloneobj.setDistanceHeadToCutter(objStruct.getDistanceHeadToCutter(
                i), i);
            cloneobj.setDistanceStampToCutter(objStruct.
                getDistanceStampToCutter(i), i);
            cloneobj.setFixedKanjiFont(objStruct.getFixedKanjiFont(i), i);
            cloneobj.setHeadType(objStruct.getHeadType(i), i);
            cloneobj.setKanjiFontNumber(objStruct.getKanjiFontNumber(i), i);
            cloneobj.setLineSpacingMax(objStruct.getLineSpacingMax(i), i);
            cloneobj.setLineSpacingMin(objStruct.getLineSpacingMin(i), i);
            cloneobj.setMaxPageHeight(objStruct.getMaxPageHeight(i), i);
            cloneobj.setMaxTimesFontHeight(objStruct.getMaxTimesFontHeight(i),
                                           i);
            cloneobj.setMaxTimesFontWidth(objStruct.getMaxTimesFontWidth(i), i);
            cloneobj.setPrintDpiX(objStruct.getPrintDpiX(i), i);
            cloneobj.setPrintDpiY(objStruct.getPrintDpiY(i), i);
            cloneobj.setReverseFeedMax(objStruct.getReverseFeedMax(i), i);
            cloneobj.setStationPresent(objStruct.getStationPresent(i), i);
            cloneobj.setUnderLineThicknessMax(objStruct.getUnderLineThicknessMax(
                i), i);
            // For slots 0 to 2 the code page of the table entry in the same row and column is
            // recorded as the flexible font code page, so this reads the table built by
            // initInstance and has no effect before it has run.
            for (int j = 0; j < 3; j++) {
                if (m_aobjStrcuts[i][j] != null) {
                    cloneobj.setFlexibleFontCodePage(i, j,
                                                     m_aobjStrcuts[i][j].
                                                     getCodePage());
                }
            }
        }
        // The two-byte character setting is not per station, so it is copied once outside the
        // station loop.
        cloneobj.setTwoByteCharacter(objStruct.getTwoByteCharacter());
        return cloneobj;
    }

    /**
     * フォント情報を検索して返します
     * @param iStationIndex int ステーションインデックス
     * @param iFontType int フォント種別
     * @return ExtentionCharacterStruct
     */
    public ExtentionCharacterStruct getCharacterStruct(int iStationIndex,
        int iFontType) {
        // The first match in the row of this station is returned.
        for (int ii = 0; ii < m_aobjStrcuts[iStationIndex].length; ii++) {
            // initInstance files each registration type only in its own column, so at most one
            // entry per row can match, and types 64, 65 and 129 never match because they are not
            // filed in the table.
            if (m_aobjStrcuts[iStationIndex][ii] != null) {
                if (m_aobjStrcuts[iStationIndex][ii].getRegisterd() == iFontType) {
                    return m_aobjStrcuts[iStationIndex][ii];
                }
            }
        }
        return null;
    }

    /**
     * 基準フォントを補正するかをチェックします
     * @param iStationIndex int ステーションインデックス
     * @return boolean 基準フォントを補正する場合true
     */
    public boolean isFlexibleFontAvailableReplaced(int iStationIndex) {
        // When initInstance fails early, the count is 0 and the table stays empty.
        if (m_iFontCount == 0) {
            return false;
        }
        // Returns true as soon as the station row holds any font of type 1, 2 or 3, the types
        // updateCapabilityStruct places into device slots 0 to 2.
        for (int ii = 0; ii < m_aobjStrcuts[iStationIndex].length; ii++) {
            if (m_aobjStrcuts[iStationIndex][ii] != null &&
                m_aobjStrcuts[iStationIndex][ii].getRegisterd() ==
                1) {
                return true;
            }
            if (m_aobjStrcuts[iStationIndex][ii] != null &&
                m_aobjStrcuts[iStationIndex][ii].getRegisterd() ==
                2) {
                return true;
            }
            if (m_aobjStrcuts[iStationIndex][ii] != null &&
                m_aobjStrcuts[iStationIndex][ii].getRegisterd() ==
                3) {
                return true;
            }
        }
        return false;
    }

    /**
     * FlexibleFont補完数を返します
     * @param iStation int ステーションインデックス
     * @return int FlexibleFont補完数
     */
    public int getFlexibleFontAvailableReplaced(int iStation) {
        // Counts table entries of type 1, 2 or 3 in the station row; each type has a single
        // column, so the result lies between 0 and 3.
        int iCount = 0;
        if (m_iFontCount == 0) {
            return iCount;
        }
        for (int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                1) {
                iCount++;
            }
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                2) {
                iCount++;
            }
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                3) {
                iCount++;
            }
        }
        return iCount;
    }

    /**
     * 拡張フォントを補正するかをチェックします
     * @param iStation int ステーションインデックス
     * @return boolean 拡張フォントを補正する場合true
     */
    public boolean isFlexibleFontAvailableExtended(int iStation) {
        if (m_iFontCount == 0) {
            return false;
        }
        // Looks for type 128 or 129 in the station row; of these, only type 128 can be filed, in
        // column 3.
        for (int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                128) {
                return true;
            }
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                129) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拡張フォント補完数を返します
     * @param iStation int ステーションインデックス
     * @return int 拡張フォント補完数
     */
    public int getFlexibleFontAvailableExtended(int iStation) {
        int iCount = 0;
        if (m_iFontCount == 0) {
            return iCount;
        }
        // Counts entries of type 128 or 129 in the station row, so the count is 0 or 1 given that
        // only column 3 can hold type 128.
        for (int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                128) {
                iCount++;
            }
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                129) {
                iCount++;
            }
        }
        return iCount;
    }

    /**
     * 基準　CODEPAGEを返します
     * @param iStation int ステーションインデックス
     * @return int[] 基準　CODEPAGE配列
     */
    public int[] getFlexibleOnlyCodepage(int iStation) {
        // Returns null rather than an empty array when no fonts are set.
        if (m_iFontCount == 0) {
            return null;
        }
        // tmpobj is indexed by table column, so only its first seven cells are written, and a 0
        // marks a column without a type 1, 2 or 3 font.
        int[] tmpobj = new int[35];
        int iCount = 0;
        for (int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
            if (m_aobjStrcuts[iStation][ii] != null &&
                m_aobjStrcuts[iStation][ii].getRegisterd() ==
                1) {
                tmpobj[ii] = m_aobjStrcuts[iStation][ii].getCodePage();
                iCount++;
            } else if (m_aobjStrcuts[iStation][ii] != null &&
                       m_aobjStrcuts[iStation][ii].getRegisterd() ==
                       2) {
                tmpobj[ii] = m_aobjStrcuts[iStation][ii].getCodePage();
                iCount++;
            } else if (m_aobjStrcuts[iStation][ii] != null &&
                       m_aobjStrcuts[iStation][ii].getRegisterd() ==
                       3) {
                tmpobj[ii] = m_aobjStrcuts[iStation][ii].getCodePage();
                iCount++;
            } else {
                tmpobj[ii] = 0;
            }
        }
        // Non-zero code pages are compacted in column order: type 1 with 437 and type 3 with 1252
        // give tmpobj 437, 0, 1252 and so the result {437, 1252}.
        int[] returnobj = new int[iCount];
        int iCounter2 = 0;
        for (int i = 0; i < tmpobj.length; i++) {
            if (tmpobj[i] != 0) {
                returnobj[iCounter2] = tmpobj[i];
                iCounter2++;
            }
        }
        return returnobj;
    }

    /**
     * 基準・拡張フォント　CodePageが登録されているか
     * @return boolean 登録されている場合true
     */
    public boolean isExtendCodepageAvailable() {
        if (m_iFontCount == 0) {
            return false;
        }
        // Scans the parsed per-font registration types rather than the table, because types 64 and
        // 65 are never filed in the table; a font on any station counts.
        for (int i = 0; i < m_iaFontRegisterd.length; i++) {
            if (m_iaFontRegisterd[i] == 64) {
                return true;
            }
            if (m_iaFontRegisterd[i] == 65) {
                return true;
            }
        }
        return false;
    }

    /**
     * 基準・拡張フォントCodePage数を返します
     * @param iStation int ステーションインデックス
     * @return int 基準・拡張フォントCodePage数
     */
    public int getExtendCodepageAvailable(int iStation) {
        int iCount = 0;
        if (m_iFontCount == 0) {
            return iCount;
        }
        // Counts fonts of type 64 or 65 whose station bits include the bit for this row; a type 64
        // font with station 0x03 counts for rows 0 and 2. Row 4 maps to bit 0, so its count is 0.
        for (int ii = 0; ii < m_iaFontRegisterd.length; ii++) {
            if ((m_iaFontRegisterd[ii] == 64 || m_iaFontRegisterd[ii] == 65) &&
                (m_iaFontStation[ii] & convertStationIndexToStationBit(iStation)) != 0) {
                iCount++;
            }
        }
        return iCount;
    }

    /**
     * 特定フォントのCodePageを返します
     * @param iStationIndex int ステーションインデックス
     * @param iFontIndex int フォントIndex
     * @return int 特定フォントのCodePage、存在しない場合-1
     */
    public int getPrintableCharacterSet(int iStationIndex, int iFontIndex) {
        // -1 stands for no fonts or an empty cell; both indexes must lie within the 5 by 7 table,
        // or the array access throws.
        if (m_iFontCount == 0) {
            return -1;
        }
        if (m_aobjStrcuts[iStationIndex] == null) {
            return -1;
        }
        if (m_aobjStrcuts[iStationIndex][iFontIndex] == null) {
            return -1;
        }
        return m_aobjStrcuts[iStationIndex][iFontIndex].getCodePage();
    }

    /**
     * 補正済CodePageリストを返します
     * @return int[]
     */
    public int[] getPrintableCharacterSet() {
        // Three cases: no fonts returns the device list; all device fonts replaced on a
        // single-station unit returns a rebuilt list; otherwise the device list is merged with the
        // added code pages. Every case sorts its result, and the device list must be non-null.
        int[] returnobj = null;
        if (m_iFontCount == 0) {
            returnobj =
                m_iaDeviceOriginalCharacterSet;
        } else if (m_iReplacedFontCount != 0 &&
            m_iReplacedFontCount == m_ibOriginalFontCont && !m_bMultiStation) {
            //Original codepageと置き換わった
            int iCount = 0;
            // The rebuilt list lives in 35 slots where -1 marks a free slot; each extended code
            // page that is not yet present and not on the blank list goes into the first free slot
            // and is counted.
            int iCharasetMax = 35;
            int[] iaCharset = new int[iCharasetMax];
            Arrays.fill(iaCharset, -1);
            for (int i = 0; i < m_iaExtendedCharSet.length; i++) {
                boolean bExist = false;
                for (int ii = 0; ii < iaCharset.length; ii++) {
                    if (m_iaExtendedCharSet[i] == iaCharset[ii]) {
                        bExist = true;
                        break;
                    }
                }
                if (!bExist) {
                    //同一が存在しない場合
                    for (int ii = 0; ii < m_iaExtendedPlankPage.length; ii++) {
                        if (m_iaExtendedPlankPage[ii] == m_iaExtendedCharSet[i]) {
                            bExist = true;
                            break;
                        }
                    }
                    if (!bExist) {
                        for (int ii = 0; ii < iaCharset.length; ii++) {
                            if (iaCharset[ii] == -1) {
                                iaCharset[ii] = m_iaExtendedCharSet[i];
                                break;
                            }
                        }
                        iCount ++;
                    }
                }
            }
            // Of the device's own code pages only 932, 936 and 950 are kept in this case; any
            // other value skips to the next entry through the continue.
            for (int ii = 0; ii < m_iaDeviceOriginalCharacterSet.length; ii++) {
                switch (m_iaDeviceOriginalCharacterSet[ii]) {
                    case 932: {
                        break;
                    }
                    case 936: {
                        break;
                    }
                    case 950: {
                        break;
                    }
                    default: {
                        continue;
                    }
                }
                for (int i = 0; i < iaCharset.length; i++) {
                    if (iaCharset[i] == -1) {
                        iaCharset[i] = m_iaDeviceOriginalCharacterSet[ii];
                        break;
                    }
                }
                iCount++;
            }
            // 997 is written to the last of the 35 slots and counted in every pass through this
            // case.
            iaCharset[iaCharset.length - 1] = 997;
            iCount++;
            // Example: extended {437, 858}, blank {858} and device {437, 932} fill slots with 437
            // and 932, 858 is skipped as blank, and 997 is added, giving three entries and the
            // result {437, 932, 997}.
            returnobj = new
                int[iCount];
            iCount = 0;
            // Free slots are dropped while copying, so the count taken above sizes the array and
            // the sort below fixes the order.
            for (int i = 0; i < iaCharset.length; i++) {
                if (iaCharset[i] != -1) {
                    returnobj[iCount] = iaCharset[i];
                    iCount++;
                }
            }
        } else {
          // The font count is non-zero in this branch, so getExtendedCharacterSetBlank returns an
          // array rather than null; the result is sized for the worst case and trimmed after the
          // blank pages, the full device list and the new extended pages are placed in that order.
          int[] iaExtendPage = getExtendedCharacterSetBlank();
            returnobj = new
                int[m_iaDeviceOriginalCharacterSet.length +
                m_iaExtendedCharSet.length + iaExtendPage.length];
            int iCount = 0;
            for (int i = 0; i < iaExtendPage.length; i++) {
                returnobj[i] = iaExtendPage[i];
                iCount ++;
            }
            for (int i = 0; i < m_iaDeviceOriginalCharacterSet.length; i++) {
                returnobj[iCount] = m_iaDeviceOriginalCharacterSet[i];
                iCount ++;
            }
            for (int i = 0; i < m_iaExtendedCharSet.length; i++) {
                boolean bExist = false;
                for (int ii = 0; ii < returnobj.length; ii++) {
                    if (m_iaExtendedCharSet[i] == returnobj[ii]) {
                        bExist = true;
                        break;
                    }
                }
                // On a multi-station unit whose device fonts were all replaced, extended code
                // pages that are on the blank list are left out as well.
                if (m_iReplacedFontCount != 0 && m_iReplacedFontCount == m_ibOriginalFontCont && m_bMultiStation) {
                    for (int ii = 0; ii < m_iaExtendedPlankPage.length; ii++) {
                        if (m_iaExtendedPlankPage[ii] == m_iaExtendedCharSet[i]) {
                            bExist = true;
                            break;
                        }
                    }
                }
                if (!bExist) {
                    returnobj[iCount] = m_iaExtendedCharSet[i];
                    iCount ++;
                }
            }
            // Example: device {437, 850}, extended {437, 1252} and no blank pages give 437, 850,
            // then 1252 as 437 is already present, so three entries survive the trim.
            int[] itmpobj = new int[iCount];
            for (int i = 0; i < iCount; i++) {
                itmpobj[i] = returnobj[i];
            }
            returnobj = itmpobj;
        }
        // In the no-font case returnobj is the stored device array itself, so the sort reorders
        // that array in place.
        Arrays.sort(returnobj);
        return returnobj;
    }

    /**
     * This method is to return extended character set<br>to the CodePage.
     * この関数は拡張文字で空白となるCodePage情報を返します
     * @return int[] 空白となるCodePageリスト
     */
    public int[] getExtendedCharacterSetBlank() {
        // Returns null when no fonts are set, otherwise the code page of each table entry of type
        // 64 or 65 over all stations.
        if (m_iFontCount == 0) {
            return null;
        }
        // 35 cells equal the 5 by 7 table, so every entry fits; the same code page found on two
        // stations is kept twice.
        int[] tmpobj = new int[35];
        int iCount = 0;
        for (int i = 0; i < m_aobjStrcuts.length; i++) {
            if (m_aobjStrcuts[i] != null) {
                for (int ii = 0; ii < m_aobjStrcuts[i].length; ii++) {
                    if (m_aobjStrcuts[i][ii] != null &&
                        (m_aobjStrcuts[i][ii].getRegisterd() ==
                         64 ||
                         m_aobjStrcuts[i][ii].getRegisterd() ==
                         65)) {

                        tmpobj[iCount] = m_aobjStrcuts[i][ii].getCodePage();
                        iCount++;
                    }
                }
            }
        }
        int[] returnobj = new int[iCount];
        for (int i = 0; i < iCount; i++) {
            returnobj[i] = tmpobj[i];
        }
        Arrays.sort(returnobj);
        return returnobj;
    }

    /**
     * 空CodePageリストを返します
     * @return int[] 空CodePageリスト
     */
    public int[] getExtendedBlankSet() {
        // Returns the internal array itself, so a caller that changes it changes what
        // getPrintableCharacterSet reads later; it is empty rather than null before any blank page
        // is added.
        return m_iaExtendedPlankPage;
    }

    /**
     * This method is to return the line character list by the line width.
     * この関数は1行の幅からフォントごとの1行文字数リスト情報を返します
     * @param iStationIndex int ステーションインデックス
     * @param iLineWidth int 1行の幅
     * @return String 文字数リスト情報
     */
    public String getLineCharsList(int iStationIndex, int iLineWidth) {
        // Reads the merged record, so updateCapabilityStruct must have run first. Only font slots
        // 0 to 4 of the station are looked at, and widths of 0 or less are skipped, which keeps
        // the division below from dividing by zero.
        int[] tmpobj = new int[5];
        int iCount = 0;
        for (int i = 0; i < 5; i++) {
            if (m_aobjNewStrcuts.getFontInfo(i, iStationIndex) != null) {
                int iWidth = m_aobjNewStrcuts.getFontInfo(i, iStationIndex).
                    getWidth();
                if (iWidth > 0) {
                    tmpobj[iCount] = iWidth;
                    iCount++;
                }
            }
        }
        int[] returnobj = new int[iCount];
        for (int i = 0; i < iCount; i++) {
            // Characters per line use integer division: a line width of 512 with fonts 16 and 24
            // wide gives 32 and 21, which the sort and join turn into "21,32".
            returnobj[i] = iLineWidth / tmpobj[i];
        }
        Arrays.sort(returnobj);
        StringBuffer sb = new StringBuffer();
        // Without a font of positive width for the station the result is empty. The joined result
        // is in ascending order, for example "48,57".
        if(iCount > 0) {
            sb.append(String.valueOf(returnobj[0]));
        }
        for (int i = 1; i < iCount; i++) {
            sb.append(",");
            sb.append(String.valueOf(returnobj[i]));
        }
        return sb.toString();
    }

    /**
     * 戻し値種別に応じて
     * ステーションのデフォルトフォントの情報を取得します<br>
     * 戻し値種別一覧<br>
     * ①１　幅
     * ②２　高さ
     * ③３　ベースライン
     * ④４　LineFeed
     * ⑤５　UPOSFont種別
     * ⑥６　CodePage
     * @param iStationIndex int ステーションインデックス
     * @param iValueType int 戻し値種別
     * @return int 戻し値
     */
    public int getDefaultFontValue(int iStationIndex, int iValueType) {
        // Reads the default slot chosen by updateCapabilityStruct, which must have run first.
        // Width and height are read from any font class, whereas value types 3 to 6 need an
        // ExtentionCharacterStruct in that slot and otherwise stay 0; an unknown value type also
        // gives 0.
        int iReturnValue = 0;
        CharacterInformationStruct cs = null;
        switch (iValueType) {
            case 1: {
                // Cases 1 and 2 call the getter without a null check, so the station's default
                // slot must hold a font.
                iReturnValue = m_aobjNewStrcuts.getFontInfo(
                    m_iaDefaultFontIndex[iStationIndex], iStationIndex).getWidth();
                break;
            }
            case 2: {
                iReturnValue = m_aobjNewStrcuts.getFontInfo(
                    m_iaDefaultFontIndex[iStationIndex], iStationIndex).getHeight();
                break;
            }
            case 3: {
                // For a device font carried over without replacement, base line, line feed,
                // registration type and code page are values cloneCharacterStruct did not copy
                // from the device font.
                cs = m_aobjNewStrcuts.getFontInfo(
                    m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if (cs != null && cs instanceof ExtentionCharacterStruct) {
                    iReturnValue = ((ExtentionCharacterStruct) cs).getBaseLine();
                }
                break;
            }
            case 4: {
                cs = m_aobjNewStrcuts.getFontInfo(
                    m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if (cs != null && cs instanceof ExtentionCharacterStruct) {
                    iReturnValue = ((ExtentionCharacterStruct) cs).getLineFeed();
                }
                break;
            }
            case 5: {
                cs = m_aobjNewStrcuts.getFontInfo(
                    m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if (cs != null && cs instanceof ExtentionCharacterStruct) {
                    iReturnValue = ((ExtentionCharacterStruct) cs).getRegisterd();
                }
                break;
            }
            case 6: {

                cs = m_aobjNewStrcuts.getFontInfo(
                    m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if (cs != null && cs instanceof ExtentionCharacterStruct) {
                    iReturnValue = ((ExtentionCharacterStruct) cs).getCodePage();
                }
                break;
            }
        }
        return iReturnValue;
    }

    /**
     * Return the registered style Font parameters according the parameter.
     * この関数は、指定したステーションインデックス、情報種別で拡張文字の登録情報を返します
     * @param iStationIndex int ステーションインデックス
     * @param iRegistType int 登録種別
     * @param iValueType int 戻し値種別
     * ①１　幅
     * ②２　高さ
     * ③３　ベースライン
     * ④４　LINEFEED
     * ⑤５　登録種別
     * ⑥６　CODEPAGE
     * @return int 戻し値
     */
    public int getRegistFontValue(int iStationIndex, int iRegistType,
                                   int iValueType) {
        // Reads the table directly by station row and the column for the registration type,
        // without checking the font count or for null, so the cell must hold a font; only types 1,
        // 2, 3 and 128 are ever filed, and an unknown type reads column 0 like type 1. A value
        // type outside 1 to 6 returns 0.
        int iReturnValue = 0;
        switch (iValueType) {
        	case 1: {
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].
                    getWidth();
                break;
            }
            case 2: {
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].
                    getHeight();
                break;
            }
            case 3: {
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].
                    getBaseLine();
                break;
            }
            case 4: {
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].
                    getLineFeed();
                break;
            }
            case 5: {
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].
                    getRegisterd();
                break;
            }
            case 6: {
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].
                    getCodePage();
                break;
            }
        }
        return iReturnValue;
    }

    /**
     * <p>Description:マルチステーションユニットかを設定する</p>
     * @param bValue
     *            the boolean
     */
    public void setDeviceMultiStation(boolean bValue){
        // The flag decides, once all device fonts are replaced, whether getPrintableCharacterSet
        // rebuilds the list from scratch or merges it with the device list while dropping blank
        // pages.
        m_bMultiStation = bValue;
    }
}
