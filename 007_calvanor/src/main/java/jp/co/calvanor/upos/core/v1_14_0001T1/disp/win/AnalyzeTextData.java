/*
 * Breaks a display string into per-character entries for a window. It applies the "ESC |"
 * sequences it finds (reverse, bold, blink, normal, character size and bitmap) to a running
 * attribute object, and records line breaks and images along the way. initializeInstance must run
 * first, because both analysis paths fail in checkInitialized otherwise; finalizeInstance clears
 * the instance so it can be initialized again. Each analyzeData or analyzeData_UTF8 call resets
 * the shared result vector, flags and maximum width, then walks the string. For each character or
 * break it clones the current attribute object and appends it through addCharacterDataStruct,
 * while addImageDataStruct appends bitmaps. The caller gets a copy of the vector and reads the
 * flags through the getters.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.util.ByteArray;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Holds the state of one analysis at a time: every analyze call overwrites the attribute
 * reference, the vector and the flags, so an earlier call's results are read from the copy it
 * returned, not from the getters.
 */
public class AnalyzeTextData {

    //
    // インスタンスの初期化状態を保持します.
    //
    protected boolean m_bInitializedInstance = false;

    //
    // 現在表示しようとしている文字データを保持します.
    //
    protected CharacterDataStruct m_objCharacterAttribute = null;

    //
    // UPOSプロパティのCap系ESCシーケンス提供状況を保持します.
    // 本インスタンス生成後に発生したプロパティの変更は、
    // 本クラス利用者が setCapEscapeSequence() メソッドを呼び出す事で
    // 本変数に反映されます。
    //
    protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;

    //
    // 処理結果フラグ
    //

    //
    // 解析結果にESC"B"が含まれているか判別します.
    //
    protected boolean m_bDisplayBitmapFlag = false;


    //
    // フラグ
    //

    //
    // 解析結果に強制点滅表示設定が存在する場合、true を設定します.
    //
    protected boolean m_bMustAllBlink = false;

    //
    // 解析結果に強制逆転表示設定が存在する場合、true を設定します.
    //
    protected boolean m_bMustAllReverse = false;


    //
    // フィールド数
    //

    //
    // 解析中の文字の最大表示幅を保持します.
    //
    protected int m_iMaxCharacterWidth = 0;

    //
    // 1行に表示可能な文字数を保持します.
    // （表示区間の横サイズを表します.）
    //
    protected int m_iViewColumns = 0;


    //
    // データ解析結果
    //

    //
    // データを保持します.
    // 元データの表示文字、制御文字(LF、CR)、拡張制御文字
    // それぞれを格納した、CharacterDataStruct または
    // ImageDataStruct が格納されています.
    //
    protected Vector m_vAnalyzedData = null;

    //
    //MultilangSupport
    //

    //
    // 表示する文字の幅を指定します
    // （初期設定は半角文字の表示幅）
    //
    protected int m_iMultibyteCharWidth = 2;


    // コンストラクタ
    public AnalyzeTextData() {
    }

    //
    // 内部データを初期化し、本インスタンスが必要とするオブジェクトを生成します.
    //
    public void initializeInstance(int iViewColumns,
                                   CapEscapeSequenceStruct objCapEscapeSequence)
        throws IllegalParameterException, DisplayWindowException {
        // The column count is the bound that checkViewportLimit compares the widest character
        // against, so it must be at least 1; zero or less is rejected before any state changes.
        if (iViewColumns <= 0) {
            throw new IllegalParameterException(1004,
                                                "iViewColumns");
        }
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(1004,
                                                "objCapEscapeSequence");
        }
        // A second initialization is refused until finalizeInstance clears the flag.
        if (m_bInitializedInstance) {
            throw new DisplayWindowException(12,
                                             "The instance is already initialized.");
        }

        m_iViewColumns = iViewColumns;
        m_objCapEscapeSequence = objCapEscapeSequence;
        // Starts with an empty result vector and cleared flags and width; the attribute object
        // stays null until an analysis call supplies one.
        resetAllValue();

        // Set last, so a call that throws leaves the instance uninitialized.
        m_bInitializedInstance = true;
    }

    //
    // インスタンスの内部変数をクリアします.
    //
    public void finalizeInstance() {

        resetAllValue();

        // Drops the vector that resetAllValue just created, along with the column count, the
        // capabilities and the attribute reference.
        m_vAnalyzedData = null;
        m_iViewColumns = 0;
        m_objCapEscapeSequence = null;
        m_objCharacterAttribute = null;

        // Cleared last so that initializeInstance can be called again with new columns and
        // capabilities.
        m_bInitializedInstance = false;
    }

    //
    // 現在保持している前景色情報などのデフォルト設定を返します.
    //
    public CharacterDataStruct getCharacterAttribute() {
        // This is the same object the caller passed to the last analysis, not a copy.
        // checkAttributeParam and escape sequences such as ESC|bC or ESC|N change it in place, so
        // after analysis it holds the attributes in force at the end of the string.
        return m_objCharacterAttribute;
    }

    //
    // 画像表示フラグの状態を返します.
    //
    public boolean getDisplayBitmapFlag() {
        // True once an ESC|nB sequence was accepted while bitmap support was on; cleared at the
        // start of each analysis.
        return m_bDisplayBitmapFlag;
    }

    //
    // 強制点滅フラグの状態を返します.
    //
    public boolean getMustAllBlink() {
        // Set from bit 1 of the analysis attribute, but ESC|kC also sets it and ESC|N clears it
        // when bit 1 is off, because setBlinkAttribute updates both the attribute and this flag.
        return m_bMustAllBlink;
    }

    //
    // 強制反転フラグの状態を返します.
    //
    public boolean getMustAllReverse() {
        // Follows bit 2 of the analysis attribute, and likewise follows ESC|rvC and ESC|N through
        // setReverseAttribute.
        return m_bMustAllReverse;
    }

    //
    // CapEscapeSequenceStruct を設定します.
    // データ分析中に使用する CapEscapeSequenceStruct を再設定する場合など、
    // 本メソッドを使用します。
    //
    public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence)
        throws IllegalParameterException {
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(1004,
                                                "objCapEscapeSequence");
        }

        // The new capabilities govern later escape handling: which of rvC, bC, kC and B take
        // effect, and the maximum rates that setCharacterRate clamps to.
        m_objCapEscapeSequence = objCapEscapeSequence;
    }

    //
    // MultilangSupport
    // 表示する文字の幅を設定します.
    //
    public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException {

        // Only even values of zero or more pass. The value is halved when stored as a character
        // width, so the default 2 gives width 1 and 4 gives 2; zero is accepted and gives width 0.
        if( iWidth < 0 || ( iWidth % 2 ) != 0 ) {
            throw new IllegalParameterException(1004,
                                                "iWidth");
        }

        m_iMultibyteCharWidth = iWidth;
    }

    //
    // 入力された文字列を解析して、UPOSプロパティのESCシーケンスを実行し、
    // 解析結果の各データを Vector 型で保持します.
    //
    public Vector analyzeData(String strData,
                              int iAttribute,
                              CharacterDataStruct objAttribute)
        throws IllegalParameterException, DisplayWindowException {
        // Analyzes the whole string with offset 0 and full length; an empty string fails in
        // checkIllegalArea because the length must be positive.
        return analyzeData(strData, iAttribute, 0, strData.length(), objAttribute);
    }

    //
    // MultilangSupport.
    // 入力された文字列を解析して、UPOSプロパティのESCシーケンスを実行し、
    // 解析結果の各データを Vector 型で保持します.
    // UTF8出力仕様対応
    public Vector analyzeData_UTF8(String strData,
            int iAttribute,
            CharacterDataStruct objAttribute,
            int iLayoutMode,
            Vector vPriorityFontList)
        throws IllegalParameterException, DisplayWindowException {
        // Same whole-string delegation for the UTF-8 path; the layout mode and font list pass
        // through unchanged.
        return analyzeData_UTF8(strData, iAttribute, 0, strData.length(), objAttribute, iLayoutMode, vPriorityFontList);
    }

    // 入力された文字列を解析して、UPOSプロパティのESCシーケンスを実行し、
    // 解析結果の各データを Vector 型で保持します.
    public Vector analyzeData(String strData,
                              int iAttribute,
                              int iOffset,
                              int iLength,
                              CharacterDataStruct objAttribute)
        throws IllegalParameterException, DisplayWindowException {

        // Arguments are checked before the initialization state, so a bad argument is reported
        // even on an uninitialized instance.
        checkAnalyzeDataParam(strData, iAttribute, iOffset, iLength, objAttribute);
        checkInitialized();

        // The reference is kept, not copied: escape handlers modify this caller-owned object, and
        // each character later receives a clone of its state at that moment.
        m_objCharacterAttribute = objAttribute;

        int iAnalyzeLength = iLength;
        String strAnalyzeString = strData;
        int iCurrentPosition = 0;
        // Clears the previous results and flags; this must come before checkAttributeParam, which
        // sets the must-all flags again from iAttribute.
        resetAllValue();

        // Only bits 1 (blink) and 2 (reverse) survive; checkAttributeParam then applies them to
        // the attribute object and the must-all flags.
        int iInternalAttribute = convertAttributes(iAttribute, true);
        checkAttributeParam(iInternalAttribute);

        // checkIllegalArea guarantees that iOffset + iLength fits, so a length equal to the string
        // length implies offset 0 and the whole string is used. Otherwise the range is copied out,
        // and every later position is relative to that copy.
        if (iLength != strData.length()) {
            strAnalyzeString = new String(strData.toCharArray(),
                                          iOffset, iLength);
            iAnalyzeLength = strAnalyzeString.length();
        }

        int iAnalyzedCount = 0;
        int iAnalyzedPosition = iCurrentPosition;
        CharacterDataStruct objCurrentCharacter = null;
        byte[] abyEncodedArray = null;
        int iCharLength = 0;

        // Every branch advances the position by at least one (an escape by one or more, a break by
        // one or two, a character by one), so the loop ends.
        while (iCurrentPosition < iAnalyzeLength) {
            iAnalyzedCount = 0;
            iAnalyzedPosition = iCurrentPosition;
            // A fresh clone per step captures the attributes in force now; changes made by later
            // escapes do not reach it.
            objCurrentCharacter
                = (CharacterDataStruct)m_objCharacterAttribute.clone();

            if (strAnalyzeString.charAt(iCurrentPosition)
                == '\u001b') {
                // An escape adds no character entry; it only changes the attribute object or
                // appends an image, and returns the position where text resumes.
                iAnalyzedPosition
                    = analyzeEscapeSequence(strAnalyzeString,
                                            iInternalAttribute,
                                            iCurrentPosition);
                iCurrentPosition = iAnalyzedPosition;
                continue;
            } else if (strAnalyzeString.charAt(iCurrentPosition)
                       == '\n' ||
                       strAnalyzeString.charAt(iCurrentPosition)
                       == '\r') {
                iAnalyzedPosition = analyzeReturn(strAnalyzeString,
                                                  iCurrentPosition);
                // analyzeReturn returns the same position only for a CR that is not followed by
                // LF; that lone CR falls through and is encoded and stored as an ordinary
                // character.
                if (iAnalyzedPosition != iCurrentPosition) {
                    // 改行後も前行の属性設定を反映させるため、改行データはコピーを格納する
                    objCurrentCharacter.setCharData((byte)10);
                    addCharacterDataStruct(objCurrentCharacter);
                    iCurrentPosition = iAnalyzedPosition;
                    continue;
                }
            }

            // Encodes exactly one UTF-16 unit with the code page mapped from the attribute's
            // character set, so a surrogate half is encoded on its own.
            abyEncodedArray = getEncodedData(strAnalyzeString,
                                             iCurrentPosition,
                                             m_objCharacterAttribute
                                             .getCharacterSet());
            iCharLength = abyEncodedArray.length;

            // マルチバイトの場合はCharWidthに幅を設定
            if (iCharLength > 1) {
                //MultilangSupport
                //マルチバイトの場合はスペースサイズとの比率(正数)を設定
                objCurrentCharacter.setCharWidth(m_iMultibyteCharWidth / 2);
            }

            //
            // エンコード結果をバイトデータ毎に取り出して
            // 各々格納します。
            //
            for (int iCount = 0; iCount < iCharLength; iCount++) {
                objCurrentCharacter.setCharLength(iCharLength);
                objCurrentCharacter.setMultiBytePosition(iCount + 1);
                objCurrentCharacter.setCharData(abyEncodedArray[iCount]);
                    // Leaves a mode of 1 as it is and turns any other value into 0.
                    if (objCurrentCharacter.getStandardMode()
                            == 1) {
                        objCurrentCharacter
                                .setStandardMode(1);
                    } else {
                        objCurrentCharacter
                                .setStandardMode(0);
                    }
            
                    // checkViewportLimit measures only the entry at position 1, so each character
                    // is checked once, on its first byte, before that byte is stored.
                    if (!checkViewportLimit(objCurrentCharacter)) {
                        throw new DisplayWindowException(42,
                            "The width of the view port is too narrow to indicate"
                                    + " the specified character.");
                    }
                    addCharacterDataStruct(objCurrentCharacter);
            }

            iAnalyzedCount++;
            // Ordinary characters always advance by exactly one UTF-16 unit here.
            iCurrentPosition += iAnalyzedCount;
        }

        // Returns a shallow copy, so the next resetAllValue, which empties the internal vector,
        // does not empty the caller's result.
        return (Vector)m_vAnalyzedData.clone();
    }

    // MultilangSupport
    // フォントテーブルを参照して全角/半角を取得する
    // 戻り値
    //  全角の場合は true
    //  半角の場合は false
    protected boolean isFullWidthChar(byte[] abyEncodedArray, Vector vPriorityFontList)
    {
        // フルワイド(true:全角 false:半角)
        boolean bResult = false;
        // 符号値をlong型で保持する(後々の比較演算で楽にするため)
        long lEncodedCode = 0;
        // Folds the bytes big-endian into one number, and masking with 0xFF stops negative bytes
        // from sign-extending. For the bytes 0xE3 0x81 0x82 the loop adds 0x82, 0x8100 and
        // 0xE30000, giving 0xE38182.
        for(int i = abyEncodedArray.length - 1; i >= 0; i--) {
            //  データ上の MSB - LSB は、負値を含むため正の値に変換する必要がある
            lEncodedCode += (long)(abyEncodedArray[i] & 0xFF) << ((abyEncodedArray.length - i - 1) * 0x08);
        }
        long[][] alCharacterHalfWideTable = null;
        long lCharacterAttribute = 0;
        boolean bFound = false;
        // Fonts are tried in list order, each element being an Integer font code, and the first
        // table with a matching non-zero row decides. An empty list leaves the attribute at 0,
        // which means half width.
        for(int i = 0; i < vPriorityFontList.size(); i++) {
            alCharacterHalfWideTable = getCharacterHalfWideTable(((Integer)vPriorityFontList.elementAt(i)).intValue());
            // Each row is a start code, an end code and an attribute; the early exit below relies
            // on the rows being ordered by start code.
            for(int j = 0; j < alCharacterHalfWideTable.length; j++) {
                long lStartCode = alCharacterHalfWideTable[j][0];
                long lEndCode = alCharacterHalfWideTable[j][1];
                // 開始コードが符号値を超えた時点でこのテーブルの検索を終える
                if(lStartCode <= lEncodedCode) {
                    // A row with attribute 0 does not count as a match, and the search moves on to
                    // the next row.
                    if(lStartCode <= lEncodedCode && lEncodedCode <= lEndCode) {
                        lCharacterAttribute = alCharacterHalfWideTable[j][2];
                        if(lCharacterAttribute != 0) {
                            bFound = true;
                        } else {
                            continue;
                        }
                    }
                } else {
                    // The first row that starts above the code ends the search in this table.
                    break;
                }
                if(bFound) {
                    break;
                }
            }
            if(bFound) {
                break;
            }
        }
        // Attribute 2 means full width; 1, 0 or any other value means half width.
        switch((int)lCharacterAttribute) {
            // 半角
            case 1 : {
                bResult = false;
                break;
            }
            // 全角
            case 2 : {
                bResult = true;
                break;
            }
        default :
            bResult = false;
        }
        return bResult;
    }

    // MultilangSupport
    // 基本や拡張ユニコードに対応したテーブルを返す
    // 戻り値
    // プライオリティフォントの設定に従い対応したテーブルを返す
    protected long[][] getCharacterHalfWideTable(int iPriorityFont) {
        long[][] alTable = null;
        // Font codes 0, 11, 21, 31 and 41 select a table; any other code gets an empty table,
        // which never matches.
        switch(iPriorityFont) {
            // ANK
            case 0 :
                alTable = CharacterHalfWideTableInfo.getANKTable();
                break;
            // 日本語
            case 11 :
                alTable = CharacterHalfWideTableInfo.getJPTable();
                break;
            // 簡体字中国語
            case 21 :
                alTable = CharacterHalfWideTableInfo.getSCTable();
                break;
            // 繁体字中国語
            case 31 :
                alTable = CharacterHalfWideTableInfo.getTCTable();
                break;
            // 韓国語
            case 41 :
                alTable = CharacterHalfWideTableInfo.getKOTable();
                break;
            // その他(空のテーブル)
            default :
                alTable = new long[0][0];
                break;
        }
        return alTable;
    }

    // 入力された文字列を解析して、UPOSプロパティのESCシーケンスを実行し、
    // 解析結果の各データを Vector 型で保持します.
    // UTF8出力仕様に対応しています
    public Vector analyzeData_UTF8(String strData,
            int iAttribute,
            int iOffset,
            int iLength,
            CharacterDataStruct objAttribute,
            int iLayoutMode,
            Vector vPriorityFontList)
        throws IllegalParameterException, DisplayWindowException {

        // Same setup as analyzeData: argument checks, keeping the attribute reference, reset, and
        // applying the blink and reverse bits before the range copy.
        checkAnalyzeDataParam(strData, iAttribute, iOffset, iLength, objAttribute);
        checkInitialized();

        m_objCharacterAttribute = objAttribute;

        int iAnalyzeLength = iLength;
        String strAnalyzeString = strData;
        int iCurrentPosition = 0;
        resetAllValue();

        int iInternalAttribute = convertAttributes(iAttribute, true);
        checkAttributeParam(iInternalAttribute);

        if (iLength != strData.length()) {
            strAnalyzeString = new String(strData.toCharArray(),
                                          iOffset, iLength);
            iAnalyzeLength = strAnalyzeString.length();
        }

        int iAnalyzedCount = 0;
        int iAnalyzedPosition = iCurrentPosition;
        CharacterDataStruct objCurrentCharacter = null;
        byte[] abyEncodedArray = null;
        int iCharLength = 0;

        // Each step stores one whole character as one entry, unlike analyzeData, which stores one
        // entry per encoded byte.
        while (iCurrentPosition < iAnalyzeLength) {
            iAnalyzedCount = 0;
            iAnalyzedPosition = iCurrentPosition;
            objCurrentCharacter
                = (CharacterDataStruct)m_objCharacterAttribute.clone();

            // 1文字単位で処理する.

            if (strAnalyzeString.charAt(iCurrentPosition)
                == '\u001b') {
                iAnalyzedPosition
                    = analyzeEscapeSequence(strAnalyzeString,
                                            iInternalAttribute,
                                            iCurrentPosition);
                iCurrentPosition = iAnalyzedPosition;
                continue;
            } else if (strAnalyzeString.charAt(iCurrentPosition)
                       == '\n' ||
                       strAnalyzeString.charAt(iCurrentPosition)
                       == '\r') {
                iAnalyzedPosition = analyzeReturn(strAnalyzeString,
                                                  iCurrentPosition);
                // As in analyzeData, a lone CR yields the same position and is stored as an
                // ordinary character below.
                if (iAnalyzedPosition != iCurrentPosition) {
                    // このタイミングで別インスタンスを格納しないと, データが正しく保持されない.
                    byte[] abyLFTemp = new byte[1];
                    abyLFTemp[0] = 10;
                    objCurrentCharacter.setCharData_UTF8(abyLFTemp);

                    // 改行を識別するための文字データを格納.
                    objCurrentCharacter.setCharStringData("\\");

                    addCharacterDataStruct(objCurrentCharacter);
                    iCurrentPosition = iAnalyzedPosition;
                    continue;
                }
            }

            // Character.isSurrogate is true for either half of a pair. A surrogate here makes the
            // character two UTF-16 units long, and this value widens the substring, the stored
            // text and the advance at the end of the step.
            int iSurrogate = 0;

            if(Character.isSurrogate(strAnalyzeString.charAt(iAnalyzedPosition))) {
                iSurrogate = 1;
            }

            // Encodes the one or two units as UTF-8, so the array holds between one and four
            // bytes.
            abyEncodedArray = getEncodedData_UTF8(strAnalyzeString,
                                                  iCurrentPosition,
                                                  m_objCharacterAttribute.getCharacterSet(), iSurrogate);
            // abyEncodedArray 長は 可変長である.
            iCharLength = abyEncodedArray.length;

            // マルチバイトの場合はCharWidthに幅を設定（1文字変換後の値）
            if (iCharLength > 1) {
                // The width set here is replaced below by the full-width test, which sets 2 or 1.
                objCurrentCharacter.setCharWidth(m_iMultibyteCharWidth / 2);
            }

            // 全角/半角判定
            boolean bFullWidthChar = false;
            // Full width is decided from the font tables in vPriorityFontList, not from the number
            // of UTF-8 bytes.
            bFullWidthChar = isFullWidthChar(abyEncodedArray, vPriorityFontList);
            // 全角半角フラグ格納
            objCurrentCharacter.setIsFullChar(bFullWidthChar);

            // WIN/FIRシート対応
            if(iLayoutMode == 1) {
                objCurrentCharacter.setStandardMode(1);
            } else {
                objCurrentCharacter.setStandardMode(0);
            }
            //WIN/FIRシート対応
            if(bFullWidthChar) {
                objCurrentCharacter.setInternalStringLength(2);
                objCurrentCharacter.setCharWidth(2);
                objCurrentCharacter.setCharLength(2);
            } else {
                objCurrentCharacter.setInternalStringLength(1);
                objCurrentCharacter.setCharWidth(1);
                objCurrentCharacter.setCharLength(1);
            }

            // MultilangSupport
            objCurrentCharacter.setMultiBytePosition(1);

            // 文字を1つ格納 : インスタンスを別々に確保する.

            byte[] abyEncodedArrayTemp = null;

            // The entry receives its own array, exactly iCharLength bytes long, holding the
            // encoded bytes.
            abyEncodedArrayTemp = new byte[iCharLength];


            for(int i = 0; i < iCharLength; i++){
                abyEncodedArrayTemp[i] = abyEncodedArray[i];
            }

            objCurrentCharacter.setCharData_UTF8(abyEncodedArrayTemp);

            // 文字列自身を文字フィールドに保持する.
            objCurrentCharacter.setCharStringData(strAnalyzeString.substring(iCurrentPosition, iCurrentPosition + 1 + iSurrogate));

            // Checked before storing, so when the character is too wide its entry is not added and
            // no result is returned.
            if (!checkViewportLimit_UTF8(objCurrentCharacter)) {
                throw new DisplayWindowException(42,
                    "The width of the view port is too narrow to indicate"
                            + " the specified character.");
            }
            addCharacterDataStruct(objCurrentCharacter);

            // サロゲートペア の場合もあるので分岐.
            iAnalyzedCount = iAnalyzedCount + 1 + iSurrogate;
            iCurrentPosition += iAnalyzedCount;
        }

        // Shallow copy, as in analyzeData, so the next reset does not clear it.
        return (Vector)m_vAnalyzedData.clone();
    }

    //
    // 属性値(点滅、反転)を内部で使用する属性値へ変換します.
    //
    public int convertAttributes(int iAttributes, boolean bConvertToOriginalValue) {
        int iRetAttributesValue = 0;

        // Both branches keep bits 1 and 2 as they are and drop every other bit, whatever
        // bConvertToOriginalValue says; for example 7 gives 3 and 4 gives 0.
        if (bConvertToOriginalValue) {
            if ((iAttributes & 1) != 0) {
                iRetAttributesValue |= 1;
            }
            if ((iAttributes & 2) != 0) {
                iRetAttributesValue |= 2;
            }
        } else {
            if ((iAttributes & 1) != 0) {
                iRetAttributesValue |= 1;
            }
            if ((iAttributes & 2) != 0) {
                iRetAttributesValue |= 2;
            }
        }

        return iRetAttributesValue;
    }


    //
    // 解析結果のデータを m_vAnalyzedData に格納します.
    //
    protected void addCharacterDataStruct(CharacterDataStruct objCharacterData) {

        // Created on demand when the vector is null, as it is after finalizeInstance.
        if (m_vAnalyzedData == null) {
            m_vAnalyzedData = new Vector(0);
        }

        // The type is written onto the caller's object and a clone is stored, so the caller can
        // keep changing its object for the next character without touching stored entries; 1 marks
        // characters and 2 marks images.
        objCharacterData.setDataType(1);
        m_vAnalyzedData.add(objCharacterData.clone());
    }

    //
    // 解析結果のデータを m_vAnalyzedData に格納します.
    //
    protected void addImageDataStruct(ImageDataStruct objImageData) {

        if (m_vAnalyzedData == null) {
            m_vAnalyzedData = new Vector(0);
        }

        // The stored clone keeps later changes to objImageData out of the vector.
        objImageData.setDataType(2);
        m_vAnalyzedData.add(objImageData.clone());
    }

    //
    // 引数で指定された属性値をインスタンスに設定します.
    //
    protected void checkAttributeParam(int iAttribute) {

        // Each bit sets or clears both the attribute and the matching must-all flag, so this must
        // run after the attribute reference is stored and after resetAllValue.
        if ((iAttribute & 1) != 0) {
            setBlinkAttribute(true);
        } else {
            setBlinkAttribute(false);
        }

        if ((iAttribute & 2) != 0) {
            setReverseAttribute(true);
        } else {
            setReverseAttribute(false);
        }
    }

    //
    // 点滅表示属性と強制点滅表示フラグを設定します.
    //
    protected void setBlinkAttribute(boolean bBlinkAttribute) {
        m_objCharacterAttribute.setBlinkAttribute(bBlinkAttribute);
        // Because the attribute and the flag move together, any blink change, whether from the
        // call attribute, ESC|kC or ESC|N, also moves m_bMustAllBlink.
        m_bMustAllBlink = bBlinkAttribute;  // ALL属性として保存
    }

    //
    // 反転表示属性と強制反転表示フラグを設定します.
    //
    protected void setReverseAttribute(boolean bReverseAttribute) {
        m_objCharacterAttribute.setReverseAttribute(bReverseAttribute);
        m_bMustAllReverse = bReverseAttribute;  // ALL属性として保存
    }

    //
    // UPOSプロパティ(bC)により決定された、ボールド表示フラグを
    // CharacterDataStuct に設定します.
    //
    protected void setBoldAttribute(boolean bBoldAttribute) {
        // Bold has no must-all flag; only the attribute object changes.
        m_objCharacterAttribute.setBoldAttribute(bBoldAttribute);
    }

    //
    // UPOSプロパティのESC"N"が実行された場合に、現在表示中の文字の
    // 各属性を初期状態に戻します.
    // 引数の属性値で指定されていない点滅・反転は解除し、
    // ボールドと表示倍率は初期状態にします.
    //
    protected void setNormalAttribute(int iAttribute) {
        // Blink and reverse that are requested in the call attribute survive ESC|N; with attribute
        // 1, blink stays on and reverse is cleared.
        if ((iAttribute & 1) == 0) { 
            setBlinkAttribute(false);
        }

        if ((iAttribute & 2) == 0) {
            setReverseAttribute(false);
        }

        // Bold is cleared and both rates return to 1 regardless of the attribute.
        setBoldAttribute(false);

        setCharacterRate(1, 1);

    }

    //
    // 文字の表示サイズを変更します.
    // iESCHolizontal, iESCVertical に設定された値をCheckした結果を
    // CharacterDataStruct の表示サイズとして保持します.
    // iESCHolizontal(iESCVertical) が-1の場合は、その方向の
    // 表示サイズは変更しません.
    // 範囲外の値は 1 ～ Cap系の最大倍率に丸めます.
    //
    protected void setCharacterRate(int iESCHolizontal, int iESCVertical) {
        // デフォルト値
        int iHolizontal = iESCHolizontal;
        // A value of -1 leaves that direction untouched. Any other value below 1 becomes 1, and
        // any value above the capability maximum becomes that maximum: with a vertical maximum of
        // 2, a request of 5 stores 2 and a request of 0 stores 1.
        int iVertical = iESCVertical;

        // 縦幅
        if (iVertical != -1 &&
            (iVertical < 1 ||
             iVertical > m_objCapEscapeSequence.getESCVerticalRate())) {
            if (iVertical < 1) {
                iVertical = 1;
            } else if (iVertical > m_objCapEscapeSequence.getESCVerticalRate ()) {
                iVertical
                    = m_objCapEscapeSequence.getESCVerticalRate();
            }
        }

        // 横幅
        if (iHolizontal != -1 &&
            (iHolizontal < 1 ||
             iHolizontal > m_objCapEscapeSequence.getESCHorizontalRate())) {
            if (iHolizontal < 1) {
                iHolizontal = 1;
            } else if (iHolizontal > m_objCapEscapeSequence.getESCHorizontalRate ()) {
                iHolizontal
                    = m_objCapEscapeSequence.getESCHorizontalRate();
            }
        }

        // 値の保存
        if (iVertical != -1) {
            // After clamping, 0 can remain only when the capability maximum itself is 0; a request
            // of 3 is then clamped to 0 and raised to 1 here.
            if (iVertical == 0) {
                iVertical = 1;
            }
            m_objCharacterAttribute.setHeightRate(iVertical);
        }

        if (iHolizontal != -1) {
            if (iHolizontal == 0) {
                iHolizontal = 1;
            }
            // These writes go to the shared attribute object, so every character cloned later
            // carries the new rates.
            m_objCharacterAttribute.setWidthRate(iHolizontal);
        }

    }

    //
    // UPOSプロパティの ESC"C" の処理を行います.
    // 値を 1 ～ 4 に丸めた後、各倍率要素に分解し、setCharacterRate()
    // メソッドを呼出し、CharacterDataStruct の倍率を変更します.
    //
    // ESC value        Effect of ESC
    // 1                        横サイズ=1,縦サイズ=1
    // 2                        横サイズ=2,縦サイズ=1
    // 3                        横サイズ=1,縦サイズ=2
    // 4                        横サイズ=2,縦サイズ=2
    //
    protected void convertESCC(int iESCValue) {
        int iValue = iESCValue;

        // Values are first pulled into 1 to 4, so ESC|7C acts as 4 and ESC|0C as 1.
        // setCharacterRate then clamps the rates to the capabilities, so with both maximums at 1 a
        // value of 4 still gives 1 by 1.
        if (iValue < 1) {
            iValue = 1;
        } else if (iValue > 4) {
            iValue = 4;
        }

        switch (iValue) {
            case 1: // 横サイズ=1,縦サイズ=1
            setCharacterRate(1,
                             1);
            break;

        case 2:    // 横サイズ=2,縦サイズ=1
            setCharacterRate(2,
                             1);
            break;

        case 3: // 横サイズ=1,縦サイズ=2
            setCharacterRate(1,
                             2);
            break;

        case 4: // 横サイズ=2,縦サイズ=2
            setCharacterRate(2,
                             2);
            break;

        default:
            break;
        }

    }

    //
    // 画像表示フラグを設定します.
    // ESC"B" の場合、画像表示フラグを設定し、画像データを格納します.
    // 画像番号は 1 ～ 100 に丸めます.
    //
    protected void setDisplayBitmap(int iESCImageNumber) {
        int iImageNumber = iESCImageNumber;

        // Image numbers are pulled into 1 to 100, so 0 becomes 1 and 250 becomes 100.
        if (iImageNumber < 1) {
            iImageNumber = 1;
        } else if (iImageNumber > 100) {
            iImageNumber = 100;
        }

        m_bDisplayBitmapFlag = true;
        ImageDataStruct objImageData = new ImageDataStruct();
        objImageData.setImageNumber(iImageNumber);
        // The image entry is appended at its place among the character entries, so the vector
        // keeps the text order.
        addImageDataStruct(objImageData);
    }

    //
    // 改行コード（LF, LF CR, CR LF）を探し、その次の文字の位置を返します.
    //
    protected int analyzeReturn(String strData, int iOffset) {
        // Callers pass a position holding LF or CR. LF alone advances 1, LF CR and CR LF advance
        // 2, and a lone CR returns iOffset unchanged, which the callers read as no break.
        int iCurrentPosition = iOffset;
        int iRetValue = iOffset;
        int iLength = strData.length();

        if (strData.charAt(iCurrentPosition) == '\n') {
            // An LF that is the last character returns the string length.
            if (++iCurrentPosition < iLength){
                if (strData.charAt(iCurrentPosition) == '\r') {
                    iCurrentPosition++;
                }
            }
            iRetValue = iCurrentPosition;
        } else if (strData.charAt(iCurrentPosition) == '\r') {
            if (((iCurrentPosition + 1) < iLength)
                && (strData.charAt(iCurrentPosition + 1) == '\n')) {
                iCurrentPosition += 2;
            }
            iRetValue = iCurrentPosition;
        }

        return iRetValue;
    }

    //
    // UPOSプロパティのESCシーケンスを分析して、表示文字属性の処理
    // を行います.
    //
    // 解析できないESCシーケンスの場合は ESC "|" を読み飛ばします.
    //   
    protected int analyzeEscapeSequence(String strData, int iAttribute, int iOffset) {
        // The result is where analysis resumes. An ESC not followed by '|', or at the very end,
        // skips only the ESC, and the next character is analyzed as text.
        int iCurrentPosition = iOffset + 1;
        int iRetValue = iOffset + 1;
        int iLength = strData.length();

        if ((iRetValue < iLength)
            && (strData.charAt(iCurrentPosition) == '|')) {
            iCurrentPosition++;

            // Sequences without a number are tried first. If neither parser recognizes the
            // keyword, only ESC and '|' are skipped, so ESC|12X resumes at "12X" and shows it as
            // text.
            if (iCurrentPosition < iLength) {
                iRetValue = checkESCWithoutRange(strData, iAttribute, iCurrentPosition);
                if (iRetValue == iCurrentPosition) { // 未解析
                    iRetValue = checkESCWithRange(strData, iAttribute, iCurrentPosition);
                    if (iRetValue == iCurrentPosition) { // 未解析
                        iRetValue = iOffset + 2;
                    }
                }
            } else if (iCurrentPosition == iLength) {
                // ESC and '|' at the very end of the string are both consumed.
                iRetValue = iOffset + 2;
            }
        }

        // A position past the string falls back to skipping only ESC and '|'.
        if (iRetValue > iLength) {
            iRetValue = iOffset + 2;
        }

        return iRetValue;
    }

    //
    // 数値を伴わないESCシーケンスを解析します.
    //
    // ESC value        Effect of ESC
    // "rvC"                Later characters are reversed
    // "bC"                 Later characters are bold
    // "kC"                 Later characters are blinked
    // "N"                  Turns the ESC mode to normal
    //
    // 戻り値：解析できた場合はESCキーワードの次のバッファの位置、
    //         解析できなかった場合は iOffset
    //  
    protected int checkESCWithoutRange(String strData, int iAttribute, int iOffset) {
        // Returns iOffset when nothing matches, which analyzeEscapeSequence reads as unrecognized.
        int iCurrentPosition = iOffset;
        int iRetValue = iOffset;
        int iLength = strData.length();

        // 属性の確認
        // "rvC"
        if (((iCurrentPosition + "rvC".length()) <= iLength)
                && (strData.startsWith("rvC", iCurrentPosition))) {
            // The keyword is consumed even when the capability is off; it then has no effect. The
            // same holds for bC and kC below.
            if (m_objCapEscapeSequence.getESCReverse()) { // rvC がサポートされていない場合は設定しない
                setReverseAttribute(true);
            }
            iRetValue = iCurrentPosition + "rvC".length();
        } else if (((iCurrentPosition + "bC".length()) <= iLength)
                && (strData.startsWith("bC", iCurrentPosition))) {
            if (m_objCapEscapeSequence.getESCBold()) { // bC がサポートされていない場合は設定しない
                setBoldAttribute(true);
            }
            iRetValue = iCurrentPosition + "bC".length();
        } else if (((iCurrentPosition + "kC".length()) <= iLength)
                && (strData.startsWith("kC", iCurrentPosition))) {
                if (m_objCapEscapeSequence.getESCBlink()) { // kC がサポートされていない場合は設定しない
                    setBlinkAttribute(true);
                }
            iRetValue = iCurrentPosition + "kC".length();
        } else if (((iCurrentPosition + "N".length()) <= iLength)
                && (strData.startsWith("N", iCurrentPosition))) {
                // ESC|N needs no capability; it passes the call attribute, so the blink and
                // reverse requested for the whole call survive it.
                setNormalAttribute(iAttribute);

            iRetValue = iCurrentPosition + "N".length();
        } 
    
        return iRetValue;
    }

    //
    // 数値を伴うESCシーケンス("hC", "vC", "C", "B")を解析して、
    // 表示文字属性の処理を行います.
    //
    // 戻り値：解析できた場合はESCキーワードの次のバッファの位置
    //
    protected int checkESCWithRange(String strData, int iAttribute, int iOffset) {
        int iCurrentPosition = iOffset;
        int iRetValue = iOffset;
        int iLength = strData.length();
        int iValue = 0;
        int iCheckPosition = iOffset;
        char cCheckCharacter = 0;
        int iCheckNumeral = -1;

        // Reads the leading digits by reparsing the whole prefix each step, so "12hC" parses 1,
        // then 12, and stops at 'h'. The loop also stops at the string end, or when a prefix no
        // longer fits in an int and toIntValue gives -1.
        do {
            cCheckCharacter = strData.charAt(iCheckPosition);
            if (Character.isDigit(cCheckCharacter)) {
                iCheckNumeral
                    = toIntValue(strData.substring(iOffset, iCheckPosition + 1));
            } else {
                break;
            }

        } while (iCheckNumeral >= 0 && ++iCheckPosition < iLength);

        iValue = iCheckNumeral;

        // With no leading digit the value stays -1 and iCheckPosition stays at iOffset, which is
        // returned as unrecognized. An overflow also gives -1 but returns the position of the
        // digit that overflowed, so analysis resumes there.
        if (iValue < 0) {
            iRetValue = iCheckPosition;
            return iRetValue;
        }

        // Moves past the digits to the keyword; for "12hC" it now points at 'h'.
        iCurrentPosition += (iCheckPosition - iOffset);

        // Digits that run to the end of the string match no keyword and iOffset is returned, so
        // ESC|12 at the end shows "12" as text.
        if (((iCurrentPosition + "hC".length()) <= iLength)
            && (strData
                .startsWith("hC", iCurrentPosition))) {
            // "hC" の場合
            setCharacterRate(iValue, -1);
            // ESC|2hC therefore sets only the width rate, 2 clamped by setCharacterRate, and
            // resumes after "hC".
            iRetValue = iCurrentPosition
                + "hC".length();
        } else if (((iCurrentPosition
                     + "vC".length()) <= iLength)
             && (strData
                 .startsWith("vC",
                             iCurrentPosition))) {

            // "vC" の場合
            setCharacterRate(-1, iValue);
            iRetValue = iCurrentPosition
                        + "vC".length();
        } else if (((iCurrentPosition
                    + "C".length()) <= iLength)
                    && (strData
                        .startsWith("C",
                                    iCurrentPosition))) {

            // "C" の場合
            convertESCC(iValue);
            iRetValue = iCurrentPosition
                        + "C".length();
        } else if (((iCurrentPosition
                    + "B".length()) <= iLength)
             && (strData
                .startsWith("B",
                            iCurrentPosition))) {

            // "B" の場合
            if (m_objCapEscapeSequence.getESCBitmap()) {
                setDisplayBitmap(iValue);
            }
            // Consumed whether or not bitmap support is on; without it, no image is added and the
            // flag stays unset.
            iRetValue
                = iCurrentPosition + "B".length();
        }

       // Still iOffset when the digits are followed by no known keyword.
       return iRetValue;
    }

    //
    // 入力文字を文字セットに対応したコードへ変換し配列として返します.
    // 変換する文字セットは CharacterDataStruct に設定されている情報
    // に従います.
    //
    protected byte[] getEncodedData(String strData, int iOffset, int iCharacterSet) {
        byte[] abyEncodedArray;
        abyEncodedArray = new byte[0];

        // The character set maps to a code page index, and the index maps to an encoding name.
        int iCodePageIndex = ByteArray.getCodePageIndex(iCharacterSet);
        try {
            abyEncodedArray = strData.substring(iOffset,
                                                iOffset + 1)
                .getBytes(ByteArray.getCodePageString(iCodePageIndex));
        } catch (UnsupportedEncodingException uee) {
            // If Java does not support that encoding name, the platform default charset is used,
            // which can give different bytes and therefore different widths.
            abyEncodedArray = strData.substring(iOffset,
                                                iOffset + 1).getBytes();
        }
        return abyEncodedArray;
    }

    //
    // 1文字ぶん入力文字をUTF-8へ変換し配列として返します.
    //
    protected byte[] getEncodedData_UTF8(String strData, int iOffset, int iCharacterSet, int iSurrogate) {
        byte[] abyEncodedArray;
        abyEncodedArray = new byte[0];

        try {
            // Encodes the one or two UTF-16 units through Java's "UTF8" charset alias; the
            // fallback below uses the platform default.
            abyEncodedArray = strData.substring(iOffset,
                    iOffset + 1 + iSurrogate)
                    .getBytes("UTF8"); // UTF8文字列に変換
        } catch (UnsupportedEncodingException uee) {
            abyEncodedArray = strData.substring(iOffset,
                    iOffset + 1 + iSurrogate).getBytes();
        }

        return abyEncodedArray;
    }

    //
    // 文字列の Integer型への変換を行います.
    // 変換できない場合は -1 を返します.
    //
    protected int toIntValue(String strNumber) {
        int iValue = 0;

        // Empty input and any parse failure, including values beyond the int range, give -1.
        // Callers pass only digit strings, so -1 is never a real result.
        if (strNumber.length() == 0) {
            iValue = -1;
        } else {

        try {
            Integer objNumber = new Integer(strNumber);
            iValue = objNumber.intValue();
        } catch (Exception e) {
            iValue = -1;
        }
        }

        return iValue;
    }

    //
    // インスタンスの初期化状態を確認します.
    //
    protected void checkInitialized() throws DisplayWindowException {
        // Both analysis paths call this after their argument checks.
        if (!m_bInitializedInstance) {
            throw new DisplayWindowException(11,
                                             "The instance is not initialized.");
        }
    }

    //
    // 引数のチェックを行います.
    //
    protected void checkAnalyzeDataParam(String strData,
                                         int iAttribute,
                                         int iOffset,
                                         int iLength,
                                         CharacterDataStruct objCharacterAttribute)
        throws IllegalParameterException {

        if (strData == null) {
            throw new IllegalParameterException(1004,
                                                "strData");
        }

        // strData is known to be non-null here, so its length can be read.
        checkIllegalArea(iOffset, iLength, strData.length());

        if (objCharacterAttribute == null) {
            throw new IllegalParameterException(1004,
                                                "objCharacterAttribute");

        }
    }

    //
    // 引数のチェックを行います.
    //
    protected void checkIllegalArea(int iOffset, int iLength, int iSize)
        throws IllegalParameterException {

        if (iOffset < 0) {
            throw new IllegalParameterException(1004,
                                                "iOffset");
        }

        // With size 5 and offset 2, length 3 passes and length 4 fails; the length must also be
        // positive, so empty ranges are refused.
        if ((iOffset + iLength) > iSize) {
            throw new IllegalParameterException(1004,
                                                "iOffset or iLength");
        }

        if (iLength <= 0) {
            throw new IllegalParameterException(1004,
                                                "iLength");
        }
    }

    //
    // 内部変数（フラグ、フィールド、解析結果）をクリアします.
    //
    protected void resetAllValue() {

        // The old vector is emptied before it is replaced; callers never hold it directly, since
        // analysis returns copies.
        if (m_vAnalyzedData != null) {
            m_vAnalyzedData.removeAllElements();
        }

        // The attribute object, column count and capabilities are left as they are.
        m_vAnalyzedData = new Vector(0);
        m_bDisplayBitmapFlag = false;
        m_iMaxCharacterWidth = 0;
        m_bMustAllBlink = false;
        m_bMustAllReverse = false;
    }

    //
    // Viewport Dimentionに設定されているポートの幅と、
    // 入力データを解析した結果として得られたデータ列が示す、
    // １行の横幅を比較します.
    //
    protected boolean checkViewportLimit(CharacterDataStruct objCurrentCharacter) {
        boolean bResult = true; // 通そうとするので TRUE
        int iCurrentCharacterWidth = 0;

        // Only the first byte of a character is measured, and the comparison runs only when the
        // character is wider than any before it. With 20 columns, a character measuring 24 fails
        // and one measuring 4 passes.
        if (objCurrentCharacter.getMultiBytePosition() == 1) {
            iCurrentCharacterWidth = getMaxCharacterWidth(objCurrentCharacter);

            if (updateMaxCharacterWidth(iCurrentCharacterWidth)) {
                // m_iMaxCharacterWidth is the widest single character seen so far, not the width
                // of a line.
                if (m_iMaxCharacterWidth > m_iViewColumns) {
                    bResult = false;
                }
            }
        }

        return bResult;
    }

    //
    // Viewport Dimentionに設定されているポートの幅と、
    // 入力データを解析した結果として得られたデータ列が示す、
    // １行の横幅を比較します.
    // UTF8対応.
    //
    protected boolean checkViewportLimit_UTF8(CharacterDataStruct objCurrentCharacter) {
        boolean bResult = true; // 通そうとするので TRUE
        int iCurrentCharacterWidth = 0;

        if (objCurrentCharacter.getMultiBytePosition() == 1) {
            // Same rule with the UTF-8 measure; every UTF-8 entry is at position 1, so every
            // character is measured.
            iCurrentCharacterWidth = getMaxCharacterWidth_UTF8(objCurrentCharacter);

            if (updateMaxCharacterWidth(iCurrentCharacterWidth)) {
                if (m_iMaxCharacterWidth > m_iViewColumns) {
                    bResult = false;
                }
            }
        }

        return bResult;
    }

    //
    // 表示領域の幅比較情報を保持しているフィールド m_iMaxCharacterWidthを、
    // 現在の比較結果で更新します.
    //
    protected boolean updateMaxCharacterWidth(int iMaxCharacterWidth) {
        boolean bResult = false;

        // Returns true only on a strict increase; an equal width leaves the maximum unchanged and
        // returns false.
        if (m_iMaxCharacterWidth < iMaxCharacterWidth) {
            m_iMaxCharacterWidth = iMaxCharacterWidth;
            bResult = true;
        }

        return bResult;
    }

    //
    // 入力データを解析した結果として得られた、CharacterDataStructの
    // データを元にデータが表わす文字のおおよその幅を見積もります.
    // （「見積もる」と表現しているのは、文字の大きな細かいスペース部分
    //   等に関しては、ここでは判断しないからです.）
    //
    protected int getMaxCharacterWidth(CharacterDataStruct objCharacterData) {
        int iWidthCharacterSize = 1;
        int iCharWidth = objCharacterData.getCharWidth();
        int iWidthRate = objCharacterData.getWidthRate();

        // Width times rate times byte count: a two-byte character with CharWidth 1 and width rate
        // 2 measures 1 × 2 × 2 = 4.
        iWidthCharacterSize = iCharWidth * iWidthRate;
        iWidthCharacterSize *= objCharacterData.getCharLength();

        return iWidthCharacterSize;
    }

    //
    // 入力データを解析した結果として得られた、CharacterDataStructの
    // データを元にデータが表わす文字のおおよその幅を見積もります.
    // UTF8対応のため, 文字長は乗算しない.
    //
    protected int getMaxCharacterWidth_UTF8(CharacterDataStruct objCharacterData) {
        int iWidthCharacterSize = 1;
        int iCharWidth = objCharacterData.getCharWidth();
        int iWidthRate = objCharacterData.getWidthRate();

        // Width times rate only, since one entry holds a whole character; a full-width character
        // (CharWidth 2) at rate 2 measures 4.
        iWidthCharacterSize = iCharWidth * iWidthRate;

        return iWidthCharacterSize;
    }
}
