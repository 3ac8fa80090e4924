/*
 * Keeps a logical character grid for a text display window, of which a viewport shows part, and
 * turns edits of that grid into device command bytes built through DisplayWindowCommand. Text
 * enters through createCommandAndData, which wraps it at the logical right edge and splits it into
 * rows. It then emits each visible row with position, attribute and overwrite-mode commands,
 * writes the row into the grid, and scrolls both grid and device when the cursor passes the last
 * logical row. getOutputCommand instead redraws a rectangle of the grid across the whole viewport.
 * Attribute commands are emitted as changes against m_objCurrentAttribute, which each emission
 * updates, so byte order follows call order. setCapWindowStruct must run before buffer creation,
 * setNoCharacter or any output, and setCapEscapeSequenceStruct before any attribute command,
 * because those paths dereference the stored structures without checks.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand;

/**
 * Positions live in two spaces: logical row and column indexes into m_aobjCharacterData, and
 * physical device positions found by subtracting the view origin (m_iViewRow, m_iViewColumn) and
 * adding the window's start offsets. The m_iCurrent fields bound the area that border checks
 * measure against, and the m_iOld fields record the last redrawn area. m_objNoChar is the filler
 * written into cleared cells and into cells whose character would spill out of a range; it may be
 * null, in which case such cells become null and produce no output.
 */
public class TextDisplayData {

    /** 
    * 表示開始行︰表示エリア
    */
    protected int m_iViewRow = 0;

    /** 
     * 表示開始列︰表示エリア
     */
    protected int m_iViewColumn = 0; 

    /** 
     * カーソル位置（行）
     */
    protected int m_iCursorRow = 0;

    /** 
     * カーソル位置（列）
     */
    protected int m_iCursorColumn = 0;

    /** 
     * 現在の行間
     */
    protected int m_iLineSpacing = 1;

    /** 
     * ワンキャラクタモード
     */
    protected boolean m_bOneCharacter = false;

    /** 
     * マルチバイト変換処理対応設定
     */
    protected boolean m_bSupportMultibyteCommand = false;

    // クラス処理フィールド
    /** 
     * キャラクタデータバッファ
     */
    protected CharacterDataStruct m_aobjCharacterData[][] = null;

    /** 
     * CAPWINDOW(表示エリア)の位置・大きさ
     */
    protected CapWindowStruct m_objCapWindowStruct = null;

    /** 
     * ESCシーケンス
     */
    protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

    /** 
     * 内部属性
     */
    protected CharacterDataStruct m_objInternalAttribute = null;

    /** 
     * 現在の属性
     */
    protected CharacterDataStruct m_objCurrentAttribute = new CharacterDataStruct();

    /** 
     * 初期化用属性
     */
    protected CharacterDataStruct m_objInitializeAttribute = new CharacterDataStruct();

    /** 
     * 空文字データ
     */
    protected CharacterDataStruct m_objBlankCharacter = new CharacterDataStruct();

    /** 
     * 空白データ
     */
    protected CharacterDataStruct m_objNoChar = null;

    /** 
     * 論理列数分の空白データ行
     */
    protected CharacterDataStruct m_aobjSpaceLine[] = null;

    /** 
     * 出力コマンド関連
     */
    protected DisplayWindowCommand m_objDisplayWindowCommand = new DisplayWindowCommand();

    /** 
     * 現在の表示領域の開始行
     */
    protected int m_iCurrentStartRow = 0;


    /** 
     * 現在の表示領域の開始列
     */
    protected int m_iCurrentStartColumn = 0;

    /** 
     * 現在の表示領域の終了行
     */
    protected int m_iCurrentEndRow = 0;

    /** 
     * 現在の表示領域の終了列
     */
    protected int m_iCurrentEndColumn = 0;

    // 以前の状態
    /** 
     * 以前の表示開始行
     */
    protected int m_iOldStartRow = 0;

    /** 
     * 以前の表示開始列
     */
    protected int m_iOldStartColumn = 0;
    /** 
     * 以前の表示終了行
     */
    protected int m_iOldEndRow = 0;

    /** 
     * 以前の表示終了列
     */
    protected int m_iOldEndColumn = 0;

    /** 
     * 以前の表示行
     */
    protected int m_iOldViewRow = 0;

    /** 
     * 以前の表示列
     */
    protected int m_iOldViewColumn = 0;
    
    public void finalizeTextDisplayData() {
    	
		// After this call most methods throw NullPointerException, since the window structure and
		// m_objDisplayWindowCommand are null and no shown method recreates the latter. Line
		// spacing becomes 0 rather than its initial 1, while m_bOneCharacter,
		// m_bSupportMultibyteCommand and m_objBlankCharacter keep their values.
		m_iOldStartRow = 0;
		m_iOldEndRow = 0;
		m_iOldStartColumn = 0;
		m_iOldEndColumn = 0;
		m_iOldViewRow = 0;
		m_iOldViewColumn = 0;
		m_iCurrentStartRow = 0;
		m_iCurrentEndRow = 0;
		m_iCurrentStartColumn = 0;
		m_iCurrentEndColumn = 0;
		m_iViewRow = 0;
		m_iViewColumn = 0;
		m_iCursorRow = 0;
		m_iCursorColumn = 0;
		m_iLineSpacing = 0;
		m_objNoChar = null;
		m_aobjSpaceLine = null;
		m_aobjCharacterData = null;
		m_objCapWindowStruct = null;
		m_objCapEscapeSequenceStruct = null;
		m_objInitializeAttribute = null;
		m_objCurrentAttribute = null;
		m_objInternalAttribute = null;
		m_objDisplayWindowCommand = null;
    }

    /**
     * キャラクタデータバッファを取得します。<br>
     * 
     * @param bCreateClone バッファ複製
     * @return キャラクタデータバッファ
     */
    public CharacterDataStruct[][] getCharacterDataStruct(boolean bCreateClone) {
        // With bCreateClone every cell is cloned through cloneCharacterField, so edits to the
        // result do not reach this object; without it the live buffer is returned and shared with
        // the caller. Cloning reads the first row's length, so a zero-row buffer throws
        // ArrayIndexOutOfBoundsException and a null buffer NullPointerException.
        if (bCreateClone) {
            return cloneCharacterField(m_aobjCharacterData);
        } else {
            return m_aobjCharacterData;
        }
    }

    /**
     * キャラクタデータバッファを設定します。<br>
     * 
     * @param aobjCharacterDataStruct キャラクタデータバッファ
     * @param bCreateClone バッファ複製
     */
    public void setCharacterDataStruct(CharacterDataStruct aobjCharacterDataStruct[][], boolean bCreateClone) throws IllegalParameterException {
        // 引数チェック実行
        if (aobjCharacterDataStruct == null) {
            // Only null is rejected here; a zero-row array passes this check but fails inside
            // cloneCharacterField when cloning is requested.
            throw new IllegalParameterException(1004, "aobjCharacterDataStruct");
        }
        // バッファ複製
        if (bCreateClone) {
            m_aobjCharacterData = cloneCharacterField(aobjCharacterDataStruct);
        } else {
            // The caller's array is stored without copying, so later changes made by either side
            // are seen by both.
            m_aobjCharacterData = aobjCharacterDataStruct;
        }
    }

    /**
     * 表示列を取得します。<br>
     * 
     * @return 表示列
     *
     */
    public int getViewColumn() {
        return m_iViewColumn;
    }

    /**
     * 表示列を設定します。<br>
     * 
     * @param iViewColumn 表示列
     *
     */
    public void setViewColumn(int iViewColumn) {
        m_iViewColumn = iViewColumn;
    }

    /**
     * 表示行を取得します。<br>
     * 
     * @return 表示行
     *
     */
    public int getViewRow() {
        return m_iViewRow;
    }

    /**
     * 表示行を設定します。<br>
     * 
     * @param iViewRow 表示行
     *
     */
    public void setViewRow(int iViewRow) {
        m_iViewRow = iViewRow;
    }

    /**
     * カーソルの列を取得します。<br>
     * 
     * @return カーソルの列
     *
     */
    public int getCursorColumn() {
        return m_iCursorColumn;
    }

    /**
     * カーソルの列を設定します。<br>
     * 
     * @param iCursorColumn カーソルの列
     *
     */
    public void setCursorColumn(int iCursorColumn) {
        m_iCursorColumn = iCursorColumn;
    }

    /**
     * カーソルの行を取得します。<br>
     * 
     * @return カーソルの行
     *
     */
    public int getCursorRow() {
        return m_iCursorRow;
    }

    /**
     * カーソルの行を設定します。<br>
     * 
     * @param iCursorRow カーソルの行
     *
     */
    public void setCursorRow(int iCursorRow) {
        m_iCursorRow = iCursorRow;
    }

    /**
     * 空文字データを設定します。<br>
     * 
     * @param objNoCharacter 空文字データ
     * 
     */
    public void setNoCharacter(CharacterDataStruct objNoCharacter) throws IllegalParameterException {
        // Null is accepted and stores a null filler; a non-null filler must be exactly one byte
        // long and be that byte's lead (multi-byte position 1), so it can be dropped into any
        // single cell without breaking a multi-byte sequence.
        if (objNoCharacter != null) {
        	// 1バイトかつ先頭位置の文字のみ許可する
            if (objNoCharacter.getCharLength() != 1) {
                throw new IllegalParameterException(1004, "objNoCharacter");
            }
            if (objNoCharacter.getMultiBytePosition() != 1) {
                throw new IllegalParameterException(1004, "objNoCharacter");
            }
        }
        // The filler is cloned so later edits to the argument do not change cells cleared
        // afterwards. The space line is then rebuilt so blank rows scrolled in use the new filler,
        // which needs m_objCapWindowStruct already set because the row width is its logical column
        // count.
        m_objNoChar = cloneCharacter(objNoCharacter);

        // 初期値と設定をもとにスペースデータを作成
        m_aobjSpaceLine = createAllBlankCharacter();

    }

    /**
     * 内部属性を設定します。<br>
     * 
     * @param objAttribute 内部属性
     * 
     */
    public void setInternalAttribute(CharacterDataStruct objAttribute) throws IllegalParameterException {
        // Null is rejected; the stored attribute is a clone, independent of the argument.
        if (objAttribute == null) {
            throw new IllegalParameterException(1004, "objAttribute");
        }
        m_objInternalAttribute = cloneCharacter(objAttribute);
    }

    /**
     * 表示ウィンドウ情報を設定します。<br>
     * 
     * @param objCapWindowStruct 表示ウィンドウ情報
     * 
     */
    public void setCapWindowStruct(CapWindowStruct objCapWindowStruct) throws IllegalParameterException {
        if (objCapWindowStruct == null) {
            throw new IllegalParameterException(1004, "objCapWindowStruct");
        }
        // The structure is kept by reference, not cloned, so the caller's later changes to it
        // change this object's geometry too.
        m_objCapWindowStruct = objCapWindowStruct;

        // 表示範囲全体を旧領域の終了位置として記憶しておく
        m_iOldEndRow = m_objCapWindowStruct.getViewportRows() -1;
        // The old area is set to end at the last viewport row and column; a 2 by 20 viewport gives
        // old end row 1 and old end column 19. The old start fields are left unchanged.
        m_iOldEndColumn = m_objCapWindowStruct.getViewportColumns() -1;
    }

    /**
     * ESCシーケンス情報を設定します。<br>
     * 
     * @param objCapEscapeSequenceStruct ESCシーケンス情報
     * 
     */
    public void setCapEscapeSequenceStruct(CapEscapeSequenceStruct objCapEscapeSequenceStruct) throws IllegalParameterException {
        if (objCapEscapeSequenceStruct == null) {
            throw new IllegalParameterException(1004, "objCapEscapeSequenceStruct");
        }
        // Kept by reference; its ESC blink, reverse and bold flags decide which attribute commands
        // getAttributeCommand and attributeChangeCommand emit.
        m_objCapEscapeSequenceStruct = objCapEscapeSequenceStruct;
    }

    /**
     * マルチバイトコマンド対応状態を設定します。<br>
     * 
     * @param bSupportMultibyteCommand マルチバイトコマンド対応状態
     * 
     */
    public void setSupportMultibyteCommand(boolean bSupportMultibyteCommand) {
        // The flag is passed on to every character set command built by getAttributeCommand and
        // attributeChangeCommand.
        m_bSupportMultibyteCommand = bSupportMultibyteCommand;
    }

    /**
     * CharacterDataStruct配列を生成します。<br>
     * 
     * @param iLogicalRows 行数
     * @param iLogicalColumns 列数
     */
    public void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns) throws IllegalParameterException {
        // 配列を構築して、値を設定する
        createCharacterDataStruct( iLogicalRows, iLogicalColumns, true);
    }

    /**
     * CharacterDataStruct配列を生成します。<br>
     * 
     * @param iLogicalRows 行数
     * @param iLogicalColumns 列数
     * @param bCreateAllElements 要素の作成
     */
    protected void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns, boolean bCreateAllElements) throws IllegalParameterException {
        // Both sizes must lie between 1 and the window's logical size inclusive; with 4 logical
        // rows, 0 or 5 rows is rejected. The old buffer is replaced only after both checks pass.
        if (iLogicalRows < 1 || iLogicalRows > m_objCapWindowStruct.getLogicalRows()) {
            throw new IllegalParameterException(1004, "iLogicalRows");
        }
        if (iLogicalColumns < 1 || iLogicalColumns > m_objCapWindowStruct.getLogicalColumns()) {
            throw new IllegalParameterException(1004, "iLogicalColumns");
        }

        // 配列を構築
        m_aobjCharacterData = new CharacterDataStruct[iLogicalRows][iLogicalColumns];

        // 各行の値を設定する
        if (bCreateAllElements) {
            // When bCreateAllElements is false every cell stays null, which the code treats as
            // empty: width 0, failing every border check, and replaced by the filler in
            // createCommand.
            int iCountX = 0;
            int iCountY = 0;

            for (iCountY = 0; iCountY < iLogicalRows; iCountY++) {
                for (iCountX = 0; iCountX < iLogicalColumns; iCountX++) {
                    // Each cell gets its own default-constructed instance so cells can be changed
                    // independently.
                    m_aobjCharacterData[iCountY][iCountX] = new CharacterDataStruct();
                }
            }
        }
    }

    /**
     * CharacterDataStruct情報のクローン(複製)を行います。<br>
     * 
     * @param objCharacter CharacterDataStruct情報
     * @return クローンCharacterDataStruct情報
     */
    protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCharacter) {
        CharacterDataStruct objCloneChar = null;

        // A null cell clones to null, which keeps empty cells empty in every array and grid copy
        // built on this method.
        if (objCharacter != null) {
            objCloneChar = (CharacterDataStruct)objCharacter.clone();
        }

        return objCloneChar;
    }

    /**
     * CharacterDataStruct配列のクローン(複製)を行います。<br>
     * 
     * @param aobjCharacter CharacterDataStruct配列
     * @return クローンCharacterDataStruct配列 
     */
    protected CharacterDataStruct[] cloneCharacterArray(CharacterDataStruct aobjCharacter[]) {
        // The array must be non-null; each element is cloned separately, giving a copy that shares
        // no cell with the source.
        int iMax = aobjCharacter.length;
        CharacterDataStruct aobjRetValue[] = new CharacterDataStruct[iMax];

        for (int iCount = 0; iCount < iMax; iCount++) {
            aobjRetValue[iCount] = cloneCharacter(aobjCharacter[iCount]);
        }

        return aobjRetValue;
    }

    /**
     * CharacterDataStruct格納のフィールド(2次元配列)のクローン(複製)を行います。<br>
     * 
     * @param aobjCharacter CharacterDataStruct配列
     * @return クローンCharacterDataStruct配列
     */
    protected CharacterDataStruct[][] cloneCharacterField(CharacterDataStruct aobjCharacter[][]) {
        int iRowCount = aobjCharacter.length;
        // Row count and the first row's length size the result, but every row is then replaced by
        // its own clone at its own length, so ragged rows keep their lengths.
        int iColumnCount = aobjCharacter[0].length;
        CharacterDataStruct aobjRetValue[][] = new CharacterDataStruct[iRowCount][iColumnCount];
        for (int iCount = 0; iCount < iRowCount; iCount++) {
            aobjRetValue[iCount] = cloneCharacterArray(aobjCharacter[iCount]);
        }

        return aobjRetValue;
    }

    /**
     * 指定領域の、キャラクタデータをクリアします。<br>
     * 
     * @param iStartRow 開始行
     * @param iStartColumn 開始列
     * @param iEndRow 終了行
     * @param iEndColumn 終了列
     */
    protected void clearCharacterData(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        int iRow = 0;
        int iColumn = 0;

        // The range is inclusive on both ends and clipped to the buffer: rows past the last and
        // columns past a row's length are skipped, while a negative start index still throws. Each
        // cleared cell gets its own filler clone, or null when no filler is set.
        for (iRow = iStartRow; iRow <= iEndRow && iRow < m_aobjCharacterData.length; iRow++) {
            for (iColumn = iStartColumn; iColumn <= iEndColumn; iColumn++) {
                if (iColumn < m_aobjCharacterData[iRow].length) {
                    m_aobjCharacterData[iRow][iColumn] = cloneCharacter(m_objNoChar);
                }
            }
        }
    }

    /**
     * 空文字データ行を生成します。<br>
     * 
     * @return 空文字データ行
     */
    protected CharacterDataStruct[] createAllBlankCharacter() {
        CharacterDataStruct aobjBlankCharacters[] = null;

        // The row is as wide as the window's logical column count; with no filler every element
        // stays null.
        aobjBlankCharacters = new CharacterDataStruct[m_objCapWindowStruct.getLogicalColumns()];
        if (m_objNoChar != null) {
            for (int iCount = 0; iCount < aobjBlankCharacters.length; iCount++) {
                aobjBlankCharacters[iCount] = cloneCharacter(m_objNoChar);
            }
        }

        // m_aobjSpaceLine is given a copy here, but setNoCharacter then overwrites it with the
        // returned array, so after that call the field holds this array itself.
        m_aobjSpaceLine = cloneCharacterArray(aobjBlankCharacters);

        return aobjBlankCharacters;
    }

    /**
     * 次の行のデータを取得します。<br>
     * 
     * <li>現在の行間で、次の行のデータを取得します。
     * <li>次の行のデータがない場合は、空のデータを返します。
     * 
     * @return 次の行のデータ
     */
    protected CharacterDataStruct[] getNextRowData() {
        // Uses the line spacing stored by the last createCommandAndData call.
        return getNextRowData(m_iLineSpacing);
    }

    /**
     * 次の行のデータを取得します。<br>
     * 
     * <li>scrollRowを行間として、次の行のデータを取得します。
     * <li>次の行のデータがない場合は、空のデータを返します。
     * 
     * @param iScrollRows 行間
     * @return 次の行のデータ
     */
    protected CharacterDataStruct[] getNextRowData(int iScrollRows) {
        CharacterDataStruct aobjNextRowData[] = new CharacterDataStruct[0];
        int iRow = -1;

        // viewRow plus viewport rows minus 1 is the bottom visible row, so adding iScrollRows
        // gives the row that will sit at the bottom after scrolling that far; view row 0, 2
        // viewport rows and spacing 1 give row 2.
        iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;
        if (iRow < m_aobjCharacterData.length) {
            // The live buffer row is returned, not a copy; past the buffer end the empty array
            // signals that there is no next row.
            aobjNextRowData = m_aobjCharacterData[iRow];
        }

        return aobjNextRowData;
    }

    /**
     * キャラクタデータバッファの情報を更新します。<br>
     * 
     * @param iStartColumnPosition 開始列
     * @param aobjCharacterData キャラクタデータバッファ
     * @param bLastData 最終データ
     */
    protected void updateLogicalRowData(int iStartColumnPosition, CharacterDataStruct aobjCharacterData[], boolean bLastData) {
        CharacterDataStruct aobjNewRowData[] = null;
        int iMaxColumn;

        // データ格納
        aobjNewRowData = getMergeLogicalRowData(m_iCursorRow, iStartColumnPosition, aobjCharacterData);

        // キャラクタデータバッファを更新
        iMaxColumn = aobjNewRowData.length;
        // The merged row was built from the cursor row, so copying it back cell by cell replaces
        // that row. The merge has also moved m_iCursorColumn to just after the written text.
        for (int i = 0; i < iMaxColumn; i++) {
            m_aobjCharacterData[m_iCursorRow][i] = aobjNewRowData[i];
        }

    }

    /**
     * Logical Matrixを更新します。<br>
     * 
     * @param iLogicalRow 行位置
     * @param iStartColumn 列開始位置
     * @param aobjMergeCharacterData 更新データ
     * @return 更新後のLogical Matrix
     */
    protected CharacterDataStruct[] getMergeLogicalRowData(int iLogicalRow, int iStartColumn, CharacterDataStruct aobjMergeCharacterData[]) {
        CharacterDataStruct aobjNewCharacterData[] = null;
        int iCurrentPosition = 0;
        int iNextPosition = 0;
        int iNewPosition = 0;

        // キャラクタデータ行を複製
        aobjNewCharacterData = cloneCharacterArray(m_aobjCharacterData[iLogicalRow]);

        // 差し込み
        iCurrentPosition = iStartColumn;
        // Positions are logical columns in the copied row; a CR sends the write position back to
        // column 0 without storing the CR, while other characters are stored by reference and push
        // the position on by their width.
        iNextPosition = iStartColumn;

        // データ格納
        for (int i = 0; i < aobjMergeCharacterData.length; i++) {
            // 13 is the carriage return code.
            if (aobjMergeCharacterData[i].getCharData() == 13){
                iCurrentPosition = 0;
            }
            else{
                aobjNewCharacterData[iCurrentPosition] = aobjMergeCharacterData[i];
                // A wide character fills its own cell plus width minus one filler cells; writing
                // at column 3 a character of width 2 puts it in column 3, a filler in column 4,
                // and moves on to column 5.
                iNextPosition = iCurrentPosition + getCharacterWidth(aobjMergeCharacterData[i]);

                // 幅
                for (iNewPosition = iCurrentPosition + 1; iNewPosition < iNextPosition; iNewPosition++) {
                    aobjNewCharacterData[iNewPosition] = cloneCharacter(m_objNoChar);
                }

                iCurrentPosition = iNextPosition;
            }
        }

        // カーソル移動
        m_iCursorColumn = iCurrentPosition;

        // 最終カーソル位置より右側で、はみ出すキャラクタを空白にする
        if (iCurrentPosition != aobjNewCharacterData.length) {
            // The right-hand remainder from the final position to the row end is checked, so
            // trailing bytes of an older multi-byte character whose lead byte was overwritten are
            // blanked. If the position lies past the row end, the range check throws and is
            // ignored, and the row is kept as built.
            try {
                aobjNewCharacterData = checkHorizontalBorder(iCurrentPosition, aobjNewCharacterData.length - 1, aobjNewCharacterData);
            }
            catch (IllegalParameterException e) {
                // nop
            }
        }

        // 左側の残りも空白にする
        if (iStartColumn != 0) {
            try {
                // Likewise a multi-byte character in columns 0 to iStartColumn-1 whose trailing
                // cells were overwritten now runs past that range's right end and is blanked; with
                // iStartColumn 5, a two-byte character's lead byte left at column 4 fails the
                // right border check and becomes filler.
                aobjNewCharacterData = checkHorizontalBorder(0, iStartColumn - 1, aobjNewCharacterData);
            }
            catch (IllegalParameterException e) {
                // nop
            }
        }

        return aobjNewCharacterData;
    }

    /**
     * すべてのキャラクタデータを現在の行間でスクロールアップします。<br>
     * 
     */
    protected void scrollUpAllCharacterData() {
        // Uses the line spacing stored by the last createCommandAndData call.
        scrollUpAllCharacterData(m_iLineSpacing);
    }

    /**
     * すべてのキャラクタデータを指定された行間でスクロールアップします。<br>
     * 
     * @param iScrollRows 行間
     */
    protected void scrollUpAllCharacterData(int iScrollRows) {
        CharacterDataStruct aobjTempCharacterData[][] = null;
        int iMaxRow = 0;

        // すべてのキャラクタデータをコピーする
        aobjTempCharacterData = cloneCharacterField(m_aobjCharacterData);

        // スクロールアップする
        iMaxRow = m_aobjCharacterData.length;
        // Copying first lets rows be taken from below without reading rows already overwritten.
        // With 4 rows and a scroll of 1, rows 1 to 3 move to 0 to 2 and row 3 becomes a copy of
        // the space line; a scroll of the row count or more blanks every row.
        for (int iRow = 0; iRow < iMaxRow; iRow++) {
            if (iRow < iMaxRow - iScrollRows) {
                m_aobjCharacterData[iRow] = aobjTempCharacterData[iRow + iScrollRows];
            }
            else {
                // Each blank row is a fresh copy, so later writes into one blank row leave
                // m_aobjSpaceLine and other rows untouched.
                m_aobjCharacterData[iRow] = cloneCharacterArray(m_aobjSpaceLine);
            }
        }
    }

    /**
     * 次のデータの行間を確認して、取得します。<br>
     * 
     * <li>対象データは先頭のデータとします。
     * 
     * @param vAnalyzedData 表示データ
     * @return 行間
     */
    protected int checkLineSpacing(Vector vAnalyzedData) {
        // The first element decides the spacing for the whole data block.
        return checkLineSpacing(vAnalyzedData, 0);
    }

    /**
     * 次のデータの行間を確認して、取得します。<br>
     * 
     * @param vAnalyzedData 表示データ
     * @param iDataPosition 対象データの位置
     * @return 行間
     */
    protected int checkLineSpacing(Vector vAnalyzedData, int iDataPosition) {
        // The current spacing is the fallback when the position is beyond the data, so an empty
        // vector keeps the previous spacing; elements must be CharacterDataStruct or the cast
        // throws.
        int iLineSpacing = m_iLineSpacing;
        CharacterDataStruct objCurrentData = null;

        // データがある場合のみ行間を確認する
        if (vAnalyzedData.size() > iDataPosition) {
            objCurrentData = (CharacterDataStruct)vAnalyzedData.elementAt(iDataPosition);
            iLineSpacing = objCurrentData.getLineSpacing();
        }

        return iLineSpacing;
    }

    /**
     * 指定キャラクタの幅を取得します。<br>
     * 
     * @param objCharacterData キャラクタデータ
     * @return キャラクタ幅
     */
    protected int getCharacterWidth(CharacterDataStruct objCharacterData) {
        int iCharacterWidth = 0;

        if (objCharacterData != null) {
            // Width is the base width times its rate; width 1 at rate 2 takes 2 columns, and a
            // null cell counts as 0 columns.
            iCharacterWidth = objCharacterData.getCharWidth() * objCharacterData.getWidthRate();
        }

        return iCharacterWidth;
    }

    /**
     * 指定キャラクタの高さを取得します。<br>
     * 
     * @param objCharacterData キャラクタデータ
     * @return キャラクタ高さ
     */
    protected int getCharacterHeight(CharacterDataStruct objCharacterData) {
        int iCharacterHeight = 0;

        if (objCharacterData != null) {
            // Height is computed the same way as width; a null cell gives 0.
            iCharacterHeight = objCharacterData.getCharHeight() * objCharacterData.getHeightRate();
        }

        return iCharacterHeight;
    }

    /**
     * 指定キャラクタの行間を取得します。<br>
     * 
     * @param objCharacterData キャラクタデータ
     * @return キャラクタ行間
     */
    protected int getCharacterLineSpace(CharacterDataStruct objCharacterData) {
        int iCharacterLineSpace = 0;

        if (objCharacterData != null) {
            // A null cell gives line spacing 0.
            iCharacterLineSpace = objCharacterData.getLineSpacing();
        }

        return iCharacterLineSpace;
    }

    /**
     * 指定された範囲の出力コマンドを取得します。<br>
     * 
     * <li>指定された領域に対して、キャラクタデータから出力用コマンドを生成します。
     * <li>マルチバイトが指定領域外にはみ出す場合、領域外は空データを設定して次を処理します。
     * <li>この処理は折り返しのサポートのため行います。
     * 
     * @param iStartRow 開始行
     * @param iStartColumn 開始列
     * @param vAnalyzedCharacterData キャラクタデータ
     * @param bOneCharacter ワンキャラクタ出力フラグ
     * @return コマンド
     * @throws IllegalParameterException
     */
    public byte[] createCommandAndData(int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData, boolean bOneCharacter)
        throws IllegalParameterException {

        // The output is assembled as an initialize command from the attribute saved below, then
        // per visible row an optional position command and the row's bytes, scroll sequences where
        // the cursor passes the last logical row, and a closing overwrite mode command.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        CharacterDataStruct aobjRowData[] = null;
        int iDisplayRow = 0;
        int iDisplayColumn = 0;
        byte abyRowCommand[] = null;
        boolean bPositionCommand = true;
        boolean bNotMatchCharacterCount = false;
        boolean bNextLastRow = false;
        boolean bLastData = false;

        // 現在の属性を初期化用属性として保存
        m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);

        // The current field becomes the full viewport at the view origin, so border checks during
        // output measure against the visible window.
        setDisplayCurrentField();

        // 行間確認
        m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);
        // Line spacing must be set before insertScrollUpPosition, which advances rows by it;
        // one-character mode lasts only for this call and is cleared at the end.
        m_bOneCharacter = bOneCharacter;

        // 表示データの折り返し
        Vector vRowData = null;
        // Wrapping inserts line feeds where a character would cross the logical right edge;
        // convertCharacterData then splits the data at every line feed into one array per row,
        // dropping the line feeds.
        vRowData = insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);

        vRowData = convertCharacterData(vRowData);

        // Only the first scroll of this call redraws the whole viewport before scrolling.
        boolean bFirstScrollUp = true;
        int iMaxRow = vRowData.size();

        // カーソルを開始位置に設定
        m_iCursorRow = iStartRow;
        m_iCursorColumn = iStartColumn;

        // 1行ごとに
        for(int iRowCount = 0; iRowCount < iMaxRow; iRowCount++) {
            // 初期化
            bNotMatchCharacterCount = false;

            // Only the last row array is last data; it gets overwrite mode before its bytes and
            // never moves or scrolls the cursor, so the cursor ends just after the written text.
            if (iRowCount >= iMaxRow - 1) {
                bLastData = true;
            }

            // 次の行の物理行が表示範囲外であれば、最後から２番目の論理行と判定する
            if (iRowCount >= iMaxRow - 2 && iMaxRow >= 2 && getDisplayRowPosition(m_iCursorRow + m_iLineSpacing) < 0) {
                // Set within the final two rows when there are at least two and the row one line
                // spacing below the cursor is outside the viewport; once set it stays set and is
                // passed to the scroll as its last-scroll flag.
                bNextLastRow = true;
            }

            // 1行分のデータ
            aobjRowData = (CharacterDataStruct[])vRowData.elementAt(iRowCount);

            // データ位置に該当する物理的行・列を取得
            iDisplayRow = getDisplayRowPosition(m_iCursorRow);
            // Rows off the viewport give Integer.MIN_VALUE; a column left of the view gives the
            // window start column and one right of it gives Integer.MIN_VALUE.
            iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);

            // 表示範囲内のデータのみがコマンド変換される
            if (iDisplayRow >= 0) {
                // Bytes start at the cursor column, where the data will also be merged. A row
                // whose length differs from the logical column count is flagged; the flag re-arms
                // the position command and chooses the scroll count.
                abyRowCommand = createAllCommand(m_iCursorColumn, aobjRowData);
                if (aobjRowData.length != m_objCapWindowStruct.getLogicalColumns()) {
                    bNotMatchCharacterCount = true;
                }
                
                if (abyRowCommand.length != 0) {
                    // 初回時位置設定
                    if (bPositionCommand) {
                        // A position command goes out only before the first non-empty row, or
                        // again after a flagged row; full-width rows follow on without one.
                        objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
                        bPositionCommand = false;
                    }
                    // 最終データの場合、上書きモードへ移行する
                    if (bLastData) {
                        objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
                    }

                    objOutputCommand.append(abyRowCommand);
                }
            }

            // キャラクタデータを更新
            updateLogicalRowData(m_iCursorColumn, aobjRowData, bLastData);

            // 論理上限値を超えていた場合、スクロールアップを行います。
            if (m_iCursorRow + m_iLineSpacing < m_objCapWindowStruct.getLogicalRows()) {
                // 最終改行を除く
                if (!bLastData) {
                    // スクロールアップではないので、行間で単純に移動
                    m_iCursorRow += m_iLineSpacing;
                    // Row 1 at spacing 2 with 4 logical rows moves to row 3; from row 2 the sum 4
                    // is not below 4, so the other branch scrolls instead.
                    m_iCursorColumn = 0;
                }
            }
            else {
                // 最終改行を除く
                if (!bLastData) {
                    // スクロールアップする
                    objOutputCommand.append(getScrollUpCommand(bFirstScrollUp, bNextLastRow, !bNotMatchCharacterCount, m_iLineSpacing));
                    // When scrolling, the cursor row stays put because the whole buffer moves up
                    // beneath it; only the column returns to 0. The scroll bytes depend on whether
                    // this is the call's first scroll, whether the row was full-width, and on
                    // bNextLastRow.
                    if (bFirstScrollUp) {
                        bFirstScrollUp = false;
                    }
                    m_iCursorColumn = 0;
                }
            }

            // 文字数が一致しない場合はスクロールアップが入ることで、位置がずれる可能性があるので位置指定
            if (bNotMatchCharacterCount) {
                bPositionCommand = true;
            }
        }

        // 何もしない場合は初期化は行わない
        if ( objOutputCommand.length() != 0 ) {
            // The initialize command is prepended only when something was produced, and is built
            // from the attribute saved at the start; attributeChangeCommand diffed every character
            // against that starting state, so the device must first be put into it.
            objOutputCommand.insert(0, getInitializeCommand(false));
            objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());

        }

        // One-character mode is switched off again so later redraws output full rows.
        m_bOneCharacter = false;

        return objOutputCommand.getBytes();
    }

    /**
     * 指定された領域の出力コマンドを取得します。<br>
     * 
     * <li>処理後の場所を記憶します。
     * <li>指定領域が画面内外の境界をまたいでいた場合、その領域は空データとして出力されます。
     * 
     * @param iStartRow 表示開始行
     * @param iStartColumn 表示開始列
     * @param iEndRow 表示終了行
     * @param iEndColumn 表示終了列
     * @param bRefresh 再出力フラグ
     * @return コマンド
     */
    public byte[] getOutputCommand(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn, boolean bRefresh)
        throws IllegalParameterException {

        // 領域チェックを行う
        checkIllegalArea(iStartRow, iStartColumn, iEndRow, iEndColumn, m_objCapWindowStruct.getLogicalRows(), m_objCapWindowStruct.getLogicalColumns());

        // The area must lie inside the logical grid with start not after end, else
        // IllegalParameterException is thrown before any state changes.
        byte[] abyOutputCommand = null;

        // 現在の領域を有効化
        setDisplayCurrentField(iStartRow, iStartColumn, iEndRow, iEndColumn);

        // The current field is set to the requested area first, because createOutputFieldCommand
        // and createCommand blank columns and run border checks against it.
        abyOutputCommand = createOutputFieldCommand(iStartRow, iStartColumn, iEndRow, iEndColumn, bRefresh);

        // 旧領域を有効化
        setDisplayOldField(iStartRow, iStartColumn, iEndRow, iEndColumn);

        // 旧領域の出力後、現在の表示領域も記憶する
        m_iOldViewRow = m_iViewRow;
        // The area and view origin just drawn are recorded as the old state; the current field
        // stays the requested area.
        m_iOldViewColumn = m_iViewColumn;

        return (abyOutputCommand);
    }


    /**
     * 指定された領域から、出力コマンドを生成します。<br>
     * 
     * @param iNewStartRow 新しい表示開始行
     * @param iNewStartColumn 新しい表示開始列
     * @param iNewEndRow 新しい表示終了行
     * @param iNewEndColumn 新しい表示終了列
     * @param bRefresh 再出力フラグ
     * 
     * @return コマンド
     */
    protected byte[] createOutputFieldCommand(int iNewStartRow, int iNewStartColumn, int iNewEndRow, int iNewEndColumn, boolean bRefresh) {
        // Every viewport row is redrawn, not only the rows inside the area; viewport rows outside
        // the area or the grid get a copy of the space line instead of buffer data.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        byte abyTempCommand[] = null;
        int iViewRowSize = 0;
        int iCurrentRow = 0;
        CharacterDataStruct aobjTempCharacterData[] = null;
        boolean bAddPositionCommand = false;

        // 表示領域の行数を算出する
        iViewRowSize = m_objCapWindowStruct.getViewportRows();

        iCurrentRow = m_iViewRow;

        // 初期化
        objOutputCommand.append(getInitializeCommand(true));
        // The initialize command uses the attribute currently held, so the device matches
        // m_objCurrentAttribute before the diff-based attribute commands that follow.
        bAddPositionCommand = true;

        // 画面の行数分だけ確認
        for (int iCount = 0; iCount < iViewRowSize; iCount++) {

            aobjTempCharacterData = cloneCharacterArray(m_aobjSpaceLine);
            // 新しい領域をチェックする
            iCurrentRow = m_iViewRow + iCount;
            if (iCurrentRow >= 0 && iCurrentRow < m_objCapWindowStruct.getLogicalRows()) {
                // Buffer rows are used only when inside both the grid and the requested rows; view
                // row 2, a 2-row viewport and area rows 3 to 5 take row 3 from the buffer and
                // blank row 2.
                if (iCurrentRow >= iNewStartRow && iCurrentRow <= iNewEndRow) {
                    aobjTempCharacterData = m_aobjCharacterData[iCurrentRow];
                }
            }

            // Only the requested columns are drawn, without back search, and only the first row
            // that yields bytes gets a leading position command; later rows start without one, so
            // their first character follows straight after the previous row's bytes.
            abyTempCommand = createCommand(iNewStartColumn, iNewEndColumn, iCurrentRow, 0, bAddPositionCommand, aobjTempCharacterData);
            if (abyTempCommand.length != 0) {
                objOutputCommand.append(abyTempCommand);
                abyTempCommand = null;
                bAddPositionCommand = false;
            }
        }

        return objOutputCommand.getBytes();
    }


    /**
     * 指定された範囲から移動・初期化・文字データからコマンドを生成します。<br>
     * 
     * @param iStartLogicalColumn 処理開始列
     * @param iEndLogicalColumn 処理終了列
     * @param iCurrentLogicalRow 処理行
     * @param iBackSearch 逆方向サーチフラグ
     * @param aobjCharacterDataStruct 処理対象データ
     * @return コマンド
     */
    protected byte[] createCommand(int iStartLogicalColumn, int iEndLogicalColumn, int iCurrentLogicalRow, int iBackSearch, CharacterDataStruct aobjCharacterDataStruct[]) {
        // Always asks for a leading position command.
        return createCommand(iStartLogicalColumn, iEndLogicalColumn, iCurrentLogicalRow, iBackSearch, true, aobjCharacterDataStruct);
    }

    /**
     * 指定された範囲から移動・初期化・文字データからコマンドを生成します。<br>
     * 
     * @param iStartLogicalColumn 処理開始列
     * @param iEndLogicalColumn 処理終了列
     * @param iCurrentLogicalRow 処理行
     * @param iBackSearch 逆方向サーチフラグ
     * @param bAddPositionCommand 先頭の位置指定コマンドを付加するか否か
     * @param aobjCharacterDataStruct 処理対象データ
     * @return コマンド
     */
    protected byte[] createCommand(int iStartLogicalColumn, int iEndLogicalColumn, int iCurrentLogicalRow, int iBackSearch, boolean bAddPositionCommand, CharacterDataStruct aobjCharacterDataStruct[]) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        CharacterDataStruct objCharacter = null;
        // iLength is one past the last visible logical column, so the loop walks each visible
        // column once.
        int iLength = m_iViewColumn + m_objCapWindowStruct.getViewportColumns();
        boolean bChangedNoChar = false;
        int iCreateStartPosition = iStartLogicalColumn;
        int iBackPosition = 0;
        
        int iOldDisplayColumn = Integer.MIN_VALUE;
        int iDisplayColumnSize = 0;
        int iDisplayRowSize = 0;

        int iDisplayColumnPosition = 0;
        int iDisplayRowPosition = 0;

        // キャラクタ単位で幅を監視する
        int iLeftPos = 0;
        int iRightPos = 0;
        int iTopPos = 0;
        int iBottomPos = 0;

        // Fit is measured in 1-based counts inside the current field: iTopPos is the row's place
        // from the field top and iBottomPos the rows left including it, so field rows 2 to 5 and
        // row 3 give 2 and 3. iLeftPos and iRightPos are recomputed per column.
        iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn) + 1;
        iDisplayRowSize = (m_iCurrentEndRow - m_iCurrentStartRow) + 1;
        iTopPos = (iCurrentLogicalRow - m_iCurrentStartRow) + 1;
        iBottomPos = iDisplayRowSize - iTopPos + 1;
        iLeftPos = 0;
        iRightPos = iDisplayColumnSize - iLeftPos + 1;



        // 逆方向サーチが指定された場合、マルチバイトを処理するためどこから処理するか変更する
        if (iBackSearch == 1) {
            // 逆方向サーチを行う
            iBackPosition = checkBackSearchLeftPosition(iStartLogicalColumn, aobjCharacterDataStruct);

            // 検索位置が異なる場合、逆方向サーチ処理を行う
            if (iCreateStartPosition != iBackPosition) {
                // Back search moves the start left to the lead byte of a multi-byte character that
                // straddles the start column, so the whole character is output rather than only
                // its trailing bytes.
                iCreateStartPosition = iBackPosition;
            }
        }

        // 表示列ごとにコマンドを生成する
        for (int i = m_iViewColumn; i < iLength; i++) {
            bChangedNoChar = false;
            if (i >= m_iCurrentStartColumn && i <= m_iCurrentEndColumn) {

                // キャラクタ位置を移動する
                iLeftPos++;
                // With field columns 0 to 19, column 18 gives left 19 and right 2.
                iRightPos = iDisplayColumnSize - iLeftPos + 1;


                if (i < iCreateStartPosition || i > iEndLogicalColumn) {
                    // Columns outside the requested range are skipped after the counters advance,
                    // keeping the counters aligned with the field; once output has started, such a
                    // gap forces a position command before the next output.
                    continue;
                }

                objCharacter = aobjCharacterDataStruct[i];

                // キャラクタが領域からはみ出すか否か
                if (!checkHorizontalChar(objCharacter, iLeftPos, iRightPos) || !checkVerticalChar(objCharacter, iTopPos, iBottomPos)) {
                    // A character that would cross a field edge horizontally or vertically is
                    // replaced by the filler, so only whole characters are drawn.
                    objCharacter = m_objNoChar;
                    bChangedNoChar = true;
                }
            } else {
                // 表示範囲外は空データを設定する
                objCharacter = m_objNoChar;
                bChangedNoChar = true;
            }


            // With a null filler, blanked positions output nothing and leave iOldDisplayColumn
            // unchanged, so the next output is not contiguous and gets a position command.
            if (objCharacter != null) {
                // 連続していない位置、または先頭で位置指定が必要な場合に位置移動する
                if ((i != iOldDisplayColumn && iOldDisplayColumn != Integer.MIN_VALUE) ||
                    (bAddPositionCommand && iOldDisplayColumn == Integer.MIN_VALUE)) {
                    // 表示行・列を取得
                    iDisplayRowPosition = getDisplayRowPosition(iCurrentLogicalRow);
                    iDisplayColumnPosition = getDisplayColumnPosition(i);

                    // iOldDisplayColumn is the column just after the last output character; a
                    // position command is needed when output resumes elsewhere, or before the
                    // first character when requested.
                    objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
                }

                objOutputCommand.append(attributeChangeCommand(objCharacter));

                // 文字
                objOutputCommand.append(objCharacter.getCharData());

                // 処理済み位置を記憶
                iOldDisplayColumn = i + getCharacterWidth(objCharacter);

                // In one-character mode output stops after the final byte of the first real
                // character (char length equal to multi-byte position); filler substitutes do not
                // end it.
                if (m_bOneCharacter && !bChangedNoChar && objCharacter.getCharLength() == objCharacter.getMultiBytePosition()) {
                    break;
                }
            }
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 逆方向サーチを行います。<br>
     * 
     * @param iCurrentRow 現在の行
     * @param iCurrentColumn 現在の列
     * @return コマンド
     */
    protected byte[] createBackSearchUpCommand(int iCurrentRow, int iCurrentColumn) {
        // Redraws a taller character from an earlier row whose lead cell is in iCurrentColumn and
        // whose line spacing reaches down to iCurrentRow, then moves the device position back to
        // the current cell; empty bytes come back if none is found.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iDisplayRowPosition = 0;
        int iDisplayColumnPosition = 0;
        int iBackPosition = 0;
        int iBackCount = 1;

        int iDisplayColumnSize = 0;
        int iDisplayRowSize = 0;

        int iLeftPos = 0;
        int iRightPos = 0;
        int iTopPos = 0;
        int iBottomPos = 0;

        CharacterDataStruct objCharacter = null;
        CharacterDataStruct objCurrentCharacter = null;
        int iTempPosition = iCurrentColumn;
        int iCharCount = 1;
        int iCharLength = 1;

        // Vertical counts are relative to the current field, while iLeftPos is the column plus 1
        // without subtracting the field start.
        iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn) + 1;
        iDisplayRowSize = (m_iCurrentEndRow - m_iCurrentStartRow) + 1;
        iLeftPos = iCurrentColumn + 1;
        iRightPos = iDisplayColumnSize - iLeftPos + 1;
        iTopPos = (iCurrentRow - m_iCurrentStartRow) + 1;
        iBottomPos = iDisplayRowSize - iTopPos + 1;

        // 上方向へ逆方向サーチを行う
        for (iBackPosition = iCurrentRow - 1; iBackPosition >= 0; iBackPosition--) {
            // Each step up puts the row one nearer the top and leaves one more row below it for
            // the bottom check.
            iTopPos = iTopPos - 1;
            iBottomPos = iDisplayRowSize - iTopPos + 1;

            objCharacter = m_aobjCharacterData[iBackPosition][iCurrentColumn];

            // 先頭バイトチェック
            if (objCharacter != null) {
                if (objCharacter.getMultiBytePosition() == 1) {
                    // 行間が検索した行数以下の場合逆方向サーチ終了
                    if (objCharacter.getLineSpacing() <= iBackCount) {
                        // A lead byte whose spacing does not exceed the rows searched cannot reach
                        // the current row and ends the search; from row 3, a character at row 2
                        // with spacing 2 is redrawn, but one with spacing 1 stops it.
                        break;
                    }

                    // It is redrawn only if it fits below and to the right within the current
                    // field.
                    if (checkBottomBorder(objCharacter, iBottomPos) && checkRightBorder(objCharacter, iRightPos)) {
                        iDisplayRowPosition = getDisplayRowPosition(iBackPosition);
                        iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);

                        objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
                        objOutputCommand.append(attributeChangeCommand(objCharacter));

                        // すべてのキャラクタの分ループ
                        objCurrentCharacter = objCharacter;
                        iTempPosition = iCurrentColumn;
                        iCharLength = objCharacter.getCharLength();
                        for (iCharCount = 1; iCharCount <= iCharLength; iCharCount++) {
                            objCurrentCharacter = m_aobjCharacterData[iBackPosition][iTempPosition];

                            // 文字
                            objOutputCommand.append(objCurrentCharacter.getCharData());

                            // Each byte of the character is read from cells stepping by the lead
                            // byte's width.
                            iTempPosition += getCharacterWidth(objCharacter);
                        }

                        // カーソル位置へ戻す
                        iDisplayRowPosition = getDisplayRowPosition(iCurrentRow);
                        iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);

                        objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));

                        // Only the nearest qualifying character is redrawn.
                        break;
                    }
                }
            }

            iBackCount++;
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 逆方向サーチの開始位置を算出します。<br>
     * 
     * @param iStartPosition 開始位置
     * @param aobjCheckCharacter 対象キャラクタデータ
     * @return サーチ開始位置
     */
    protected int checkBackSearchLeftPosition(int iStartPosition, CharacterDataStruct aobjCheckCharacter[]) {
        int iBackPosition = 0;
        int iBackCount = 0;

        // キャラクタ単位で幅を監視する
        int iLeftPos = 0;
        int iRightPos = 0;

        // チェックするので初期化
        CharacterDataStruct objCharacter = null;

        // 戻り値デフォルトは検索を行わない初回位置
        int iRetValue = iStartPosition;

        // iLeftPos starts one past the start's 1-based field position because it is decremented
        // before the first check.
        int iLength = (m_iCurrentEndColumn - m_iCurrentStartColumn) + 1;

        iLeftPos = iStartPosition - m_iCurrentStartColumn + 1;
        iLeftPos++;

        iRightPos = iLength - iLeftPos + 1;

        // 左方向へ逆方向サーチ領域まで処理を行う
        iBackPosition = iStartPosition;
        // The walk stops at column 0 or the field start column, whichever is higher, or at the
        // first lead byte found.
        while (iBackPosition >= 0 && iBackPosition >= m_iCurrentStartColumn) {
            iLeftPos--;
            iRightPos = iLength - iLeftPos + 1;

            objCharacter = aobjCheckCharacter[iBackPosition];

            // マルチバイトの先頭が見つかった場合、判定して終了
            if (objCharacter != null && objCharacter.getMultiBytePosition() == 1) {

                // キャラクタ位置が、逆方向サーチ幅まで確認できた場合
                if (getCharacterWidth(objCharacter) * objCharacter.getCharLength() > iBackCount) {
                    // キャラクタ位置が画面範囲内にいるか否か
                    if (checkRightBorder(objCharacter, iRightPos)) {
                        // A lead byte iBackCount columns back covers the start when width times
                        // char length exceeds iBackCount. Starting at column 5 on the trailing
                        // byte of a two-byte, width-1 character, one step back reaches its lead at
                        // 4; 2 exceeds 1, so 4 is returned if the character fits the right border.
                        // A lead byte at the start returns the start.
                        iRetValue = iBackPosition;
                    }
                }

                // Any lead byte ends the search, so a character farther left is never considered.
                break;
            }

            iBackCount++;
            iBackPosition--;
        }

        return iRetValue;
    }

    /**
     * 指定範囲の、全移動・初期化・文字データからコマンドを生成します。<br>
     * 
     * @param iStartColumn 処理開始列
     * @param aobjCharacterDataStruct 処理対象データ
     * @return コマンド
     */
    protected byte[] createAllCommand(int iStartColumn, CharacterDataStruct aobjCharacterDataStruct[]) {
        // No position command is produced here; the caller positions the device first. Only
        // attribute changes and character bytes are output, starting at iStartColumn.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        CharacterDataStruct objCharacter = null;
        int iCurrentLength = 0;
        int iMax = 0;
        int iLogicalColumn = iStartColumn;

        // キャラクタ単位で幅を監視する
        int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn) + 1;
        int iLeftPos = 0;
        int iRightPos = 0;

        iMax = aobjCharacterDataStruct.length;
        for (int i = 0; i < iMax; i++) {

            objCharacter = aobjCharacterDataStruct[i];

            // CRの場合は行頭へ戻す
            if (objCharacter.getCharData() == 13){
                // The CR itself is then output like any other character at column 0, provided
                // column 0 is visible.
                iLogicalColumn = 0;
            }

            // 表示範囲を超えた場合は終了
            if (iLogicalColumn >= m_iViewColumn + m_objCapWindowStruct.getViewportColumns()) {
                // Output ends at the first character at or past the visible right edge.
                break;
            }

            // 表示開始列より左側は出力せず、位置のみ進める
            if (iLogicalColumn < m_iViewColumn) {
                // Characters left of the view are not sent but still advance the column, keeping
                // later characters at their logical places.
                iCurrentLength = getCharacterWidth(objCharacter);
                iLogicalColumn += iCurrentLength;
                continue;
            }

            // iRightPos counts field columns from this one to the right edge inclusive; field
            // columns 0 to 19 at column 19 give 1, so a width-2 character there ends the row.
            iLeftPos = iLogicalColumn - m_iCurrentStartColumn + 1;
            iRightPos = iDisplayColumnSize - iLeftPos + 1;
            if (!checkRightBorder(objCharacter, iRightPos)) {
                break;
            }

            // 現在の属性と一致しないかチェック
            objOutputCommand.append(attributeChangeCommand(objCharacter));

            // 文字
            objOutputCommand.append(objCharacter.getCharData());

            // 次の値を計算
            iCurrentLength = getCharacterWidth(objCharacter);
            iLogicalColumn += iCurrentLength;
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 画面のスクロールアップコマンドを取得します。<br>
     * 
     * @param bFirstScrollUp 1行目フラグ
     * @param bLastScrollUp 最終行フラグ
     * @param bOverColumnScrollUp 行位置オーバーフラグ
     * @param iScrollRows 行間
     * @return コマンド
     */
    protected byte[] getScrollUpCommand(boolean bFirstScrollUp, boolean bLastScrollUp, boolean bOverColumnScrollUp, int iScrollRows) {
        // Bytes come in this order: on the first scroll a full viewport redraw and one scroll
        // marked true; then extra scrolls marked false; overwrite mode if last; the row scrolled
        // into the bottom; the buffer scroll; and, for a last scroll with spacing 2 or more,
        // another true scroll, spacing minus 2 false scrolls and overwrite mode.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // １行目の場合、スクロールアップ前にデータを出力する
        if (bFirstScrollUp) {
            try {
                // ワンキャラクタモードは一時的に解除して出力する
                if (m_bOneCharacter) {
                    // The redraw covers the whole viewport at the view origin; one-character mode
                    // is turned off for it so every row goes out in full, then restored. The
                    // redraw also sets the current and old fields to that viewport area.
                    m_bOneCharacter = false;
                    objOutputCommand.append(getOutputCommand(
                        m_iViewRow,
                        m_iViewColumn,
                        m_iViewRow + (m_objCapWindowStruct.getViewportRows() - 1),
                        m_iViewColumn + (m_objCapWindowStruct.getViewportColumns() - 1),
                        true));
                    m_bOneCharacter = true;
                }
                else {
                    objOutputCommand.append(getOutputCommand(
                        m_iViewRow,
                        m_iViewColumn,
                        m_iViewRow + (m_objCapWindowStruct.getViewportRows() - 1),
                        m_iViewColumn + (m_objCapWindowStruct.getViewportColumns() - 1),
                        true));
                }
            }
            catch (IllegalParameterException e) {
                // nop
            }


            // If the area check fails, for example when the view origin makes the viewport exceed
            // the logical grid, the redraw is dropped silently but the scroll is still emitted.
            objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));

        }

        int iScrollCount = 0;

        // 1行目または行が全列埋まっている場合は、iScrollCountが行間から１減算された値となる
        if (!bFirstScrollUp && !bOverColumnScrollUp) {
            // With spacing 2, a non-first scroll after a short row emits 2 extra scrolls, while
            // the first scroll or one after a full-width row emits 1.
            iScrollCount = iScrollRows;
        }
        else {
            iScrollCount = iScrollRows - 1;
        }

        // スクロールアップコマンドを挟み込む
        int iCount = 0;
        for (iCount = 0; iCount < iScrollCount; iCount++) {
            objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
        }

        // 最終スクロールの場合、上書きモードへ移行する
        if (bLastScrollUp) {
            objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
        }

        // スクロールアップ前に出ている下辺の次行のデータを出力する
        CharacterDataStruct objRowData[] = null;
        objRowData = getNextRowData(iScrollRows);

        // 次の行がある場合にコマンド生成
        if(objRowData.length != 0) {
            // The next row sits iScrollRows below the bottom visible row; subtracting iScrollRows
            // gives the bottom visible row, where that data appears after the scroll. With view
            // row 0, 2 viewport rows and spacing 1, buffer row 2 is drawn as row 1. The bytes are
            // built before the buffer scroll, while the row still has its old index.
            int iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;

            // スクロールアップ直後の位置に合わせる
            iRow -= iScrollRows;

            // 行を指定してコマンド生成
            objOutputCommand.append(createCommand(
                    m_iViewColumn,
                    m_iViewColumn + m_objCapWindowStruct.getViewportColumns(),
                    iRow, 0, false, objRowData));
        }

        // 画面にあるデータもスクロールアップする
        scrollUpAllCharacterData(iScrollRows);

        // 最終行かつ、行間が2以上の場合、残りのスクロールアップコマンドを挟み込む
        if (bLastScrollUp && (iScrollRows - 1) >= 1) {
            // Spacing 3 on the last scroll adds one true scroll and one false scroll before
            // overwrite mode.
            objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));

            // 残りのスクロールアップコマンド(行間-2分)を挟み込む
            for (iCount = 0; iCount < (iScrollRows - 2); iCount++) {
                objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
            }

            // 最後にオーバライトモードへの切替を行う
            objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 指定された位置への移動コマンドを生成します。<br>
     * 
     * @param iRowPosition 移動先行位置
     * @param iColumnPosition 移動先列位置
     * @return コマンド
     */
    protected byte[] getPositionCommand(int iRowPosition, int iColumnPosition) {

        // The arguments are physical positions from getDisplayRowPosition and
        // getDisplayColumnPosition.
        return m_objDisplayWindowCommand.getPositionCommand(iRowPosition, iColumnPosition);
    }

    /**
     * 初期化コマンドを取得します。<br>
     * 
     * <li>現在の属性または初期化用属性の属性コマンドと、上書きモードコマンドを生成します。
     * 
     * @param bCurrentAttribute 現在の属性を使用するか否か
     * @return コマンド
     */
    protected byte[] getInitializeCommand(boolean bCurrentAttribute) {

        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        CharacterDataStruct objAttribute = null;
        // A null attribute makes getAttributeCommand throw, and then the whole result is empty,
        // overwrite mode included.
        try {
            if (bCurrentAttribute) {
                objAttribute = m_objCurrentAttribute;
            } else {
                objAttribute = m_objInitializeAttribute;
            }
            objOutputCommand.append(getAttributeCommand(objAttribute));
        } catch (IllegalParameterException ex) {
            return new byte[0];
        }

        objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
        
        return objOutputCommand.getBytes();
    }

    /**
     * 指定された属性に該当する属性コマンドを生成します。<br>
     * 
     * @param objCurrentCharacterData 属性設定用データ
     * @return 属性コマンド
     */
    public byte[] getAttributeCommand(CharacterDataStruct objCurrentCharacterData) throws IllegalParameterException {
        if (objCurrentCharacterData == null) {
            throw new IllegalParameterException(1004, "objChrrentCharacterData");
        }
    
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // Unlike attributeChangeCommand, every enabled attribute goes out regardless of current
        // state and m_objCurrentAttribute is not updated; blink, reverse and bold depend on the
        // ESC capability flags, and the character set command is always sent.
        if (m_objCapEscapeSequenceStruct.getESCBlink()) {
            objOutputCommand.append(m_objDisplayWindowCommand.getBlinkAttributeCommand(objCurrentCharacterData.getBlinkAttribute()));                                            
        }
        
        if (m_objCapEscapeSequenceStruct.getESCReverse()) {
            objOutputCommand.append(m_objDisplayWindowCommand.getReverseAttributeCommand(objCurrentCharacterData.getReverseAttribute()));
        }

        if (m_objCapEscapeSequenceStruct.getESCBold()) {
            objOutputCommand.append(m_objDisplayWindowCommand.getBoldAttributeCommand(objCurrentCharacterData.getBoldAttribute()));
        }

        objOutputCommand.append(m_objDisplayWindowCommand.getCharacterSetCommand(objCurrentCharacterData.getCharacterSet(), m_bSupportMultibyteCommand));

        return objOutputCommand.getBytes();
    }

    /**
     * キャラクタの属性が現在の属性と異なる場合のみ属性を変更するコマンドを取得します。<br>
     * 
     * @param objCurrentCharacterData 属性設定用データ
     * @return 属性変更コマンド
     */
    protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentCharacterData) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // Each attribute is emitted only when it differs from m_objCurrentAttribute and, for
        // blink, reverse and bold, the escape structure supports it; the held attribute is updated
        // at once, so repeated equal attributes emit nothing. An unsupported attribute is never
        // recorded and keeps differing.
        if (objCurrentCharacterData.getBlinkAttribute() != m_objCurrentAttribute.getBlinkAttribute() && 
        	m_objCapEscapeSequenceStruct.getESCBlink()) {
            objOutputCommand.append(m_objDisplayWindowCommand.getBlinkAttributeCommand(objCurrentCharacterData.getBlinkAttribute()));
            
            m_objCurrentAttribute.setBlinkAttribute(objCurrentCharacterData.getBlinkAttribute());
        }
            
        if (objCurrentCharacterData.getReverseAttribute() != m_objCurrentAttribute.getReverseAttribute() && 
        	m_objCapEscapeSequenceStruct.getESCReverse()) {
        	objOutputCommand.append(m_objDisplayWindowCommand.getReverseAttributeCommand(objCurrentCharacterData.getReverseAttribute()));
        	
        	m_objCurrentAttribute.setReverseAttribute(objCurrentCharacterData.getReverseAttribute());
        }
            
        if (objCurrentCharacterData.getBoldAttribute() != m_objCurrentAttribute.getBoldAttribute() && 
        	m_objCapEscapeSequenceStruct.getESCBold()) {
        	objOutputCommand.append(m_objDisplayWindowCommand.getBoldAttributeCommand(objCurrentCharacterData.getBoldAttribute()));
        	
        	m_objCurrentAttribute.setBoldAttribute(objCurrentCharacterData.getBoldAttribute());
        }
            
        // The character set is compared and sent without any capability check.
        if (objCurrentCharacterData.getCharacterSet() != m_objCurrentAttribute.getCharacterSet()) {
        	objOutputCommand.append(m_objDisplayWindowCommand.getCharacterSetCommand(objCurrentCharacterData.getCharacterSet(), m_bSupportMultibyteCommand));
        	
        	m_objCurrentAttribute.setCharacterSet(objCurrentCharacterData.getCharacterSet());
        }
        
        return objOutputCommand.getBytes();
    }

    /**
     * 表示データでスクロールさせる必要があるポイントへ改行データを挿入します。<br>
     * 
     * <li>表示データをもとにして、論理列の右端をまたぐ場所に、改行データを挿入します。
     * <br>
     * 
     * @param iStartRow 表示行
     * @param iStartColumn 表示列
     * @param vAnalyzedCharacterData 表示データ
     * @return 改行データを挿入した表示データ
     */
    protected Vector insertScrollUpPosition(int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData) {

        Vector vRetValue = new Vector(0);
        int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
        int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
        int iCurrentColumn = iStartColumn;
        int iCurrentRow = iStartRow;
        CharacterDataStruct objTempCharacterData = null;
        CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();
        int iCountFromRightSide = 0;
        int iCount = 0;
        int iAnalyzedDataSize = 0;

        // The same line feed instance is inserted at every wrap point; convertCharacterData drops
        // it again when splitting rows.
        objReturnCharacterData.setDataType(1);
        objReturnCharacterData.setCharData((byte) 10);

        // 表示データから右端までに残り何文字引けるかを確認
        iCountFromRightSide = iLogicalColumns - iCurrentColumn;

        // 最大論理データ数
        iAnalyzedDataSize = vAnalyzedCharacterData.size();
        // 表示データから読み込み
        for (iCount = 0; iCount < iAnalyzedDataSize; iCount++) {
            if (iCurrentRow >= iLogicalRows) {
                // The row is tracked with the current line spacing and pulled back inside the grid
                // once it passes the last logical row.
                iCurrentRow = iLogicalRows - m_iLineSpacing;
            }

            // 次のデータを取得
            objTempCharacterData = (CharacterDataStruct) vAnalyzedCharacterData.elementAt(iCount);


            if (objTempCharacterData.getCharData() != 10 &&
                objTempCharacterData.getCharData() != 13) {

                // マルチバイトチェック
                if (objTempCharacterData.getMultiBytePosition() == 1) {
                    // キャラクタ位置が画面範囲内にいるか
                    if (!checkRightBorder(objTempCharacterData, iCountFromRightSide)) {
                        // Only lead bytes are tested, against the whole character's width. With 20
                        // logical columns, a two-byte width-1 character at column 18 fits (2 of 2
                        // left); at column 19 it does not, so a line feed goes before it and it
                        // starts the next row. Trailing bytes follow their lead untested.
                        iCurrentColumn = 0;
                        iCurrentRow += m_iLineSpacing;

                        vRetValue.add(objReturnCharacterData);
                    }
                }

                // カーソル位置を移動（表示幅を加算）
                iCurrentColumn += getCharacterWidth(objTempCharacterData);
            } else {
                // 改行の場合はカーソル移動のみ行う
                iCurrentColumn = 0;
                // CR and LF both return to column 0, only LF moves to a new row, and both stay in
                // the data.
                if (objTempCharacterData.getCharData() == 10) {
                    iCurrentRow += m_iLineSpacing;
                }
            }

            vRetValue.add(objTempCharacterData);

            // 最終列
            iCountFromRightSide = iLogicalColumns - iCurrentColumn;
        }

        return vRetValue;
    }

    /**
     * 表示データから、表示単位分のデータ配列を生成します。<br>
     * 
     * <li>行単位でデータを整理します。
     * <li>LFごとに１行として、整理します
     * 
     * @param vAnalyzedCharacterData 表示データ
     * @return 表示データ配列
     */
    protected Vector convertCharacterData(Vector vAnalyzedCharacterData) {
        // Line feeds act as separators and are not stored, while CRs remain inside their row; [A,
        // B, LF, C] gives rows [A, B] and [C], and [A, LF] gives [A] and an empty row, which moves
        // the cursor to the next line.
        Vector vRetValue = new Vector(0);

        int iLength = vAnalyzedCharacterData.size();
        int iRowStartPosition = 0;
        int iRowLength = -1;
        CharacterDataStruct objCheckCharacter = null;
        CharacterDataStruct objCharacter = null;
        CharacterDataStruct aobjConvertedData[] = null;

        if (iLength != 0) {
            for (int iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++) {

                objCheckCharacter = (CharacterDataStruct) vAnalyzedCharacterData.elementAt(iCurrentPos);
                // 改行キャラクタが見つかった場合、その位置までを１行とする
                if (objCheckCharacter.getCharData() == 10) {
                    iRowLength = iCurrentPos - iRowStartPosition;
                    aobjConvertedData = new CharacterDataStruct[iRowLength];

                    // 前の行改行から、今確認した行改行までのデータを配列に格納
                    for (int iCount = 0; iCount < iRowLength; iCount++) {
                        objCharacter = (CharacterDataStruct) vAnalyzedCharacterData.elementAt(iRowStartPosition + iCount);

                        aobjConvertedData[iCount] = objCharacter;
                    }

                    vRetValue.add(aobjConvertedData);

                    // 行に関する変数を次の行の位置に変更
                    iRowStartPosition = iCurrentPos + 1;

                    iRowLength = -1;
                }
            }

            // A trailing segment is added when data remains after the last line feed, or when the
            // data ends with a line feed, in which case it is empty; empty input returns an empty
            // vector.
            if (iRowStartPosition != iLength || objCheckCharacter.getCharData() == 10) {
                iRowLength = iLength - iRowStartPosition;
                aobjConvertedData = new CharacterDataStruct[iRowLength];
                for (int iCount = 0; iCount < iRowLength; iCount++) {
                    objCharacter = (CharacterDataStruct) vAnalyzedCharacterData.elementAt(iRowStartPosition + iCount);
                    aobjConvertedData[iCount] = objCharacter;
                }

                vRetValue.add(aobjConvertedData);
            }
        }

        return vRetValue;
    }

    
    
    /**
     * 指定領域のチェックを行います。<br>
     * 
     * @param iStartRow 開始行
     * @param iStartColumn 開始列
     * @param iEndRow 終了行
     * @param iEndColumn 終了列
     * @param iRows 行数
     * @param iColumns 列数
     */
    protected void checkIllegalArea(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn, int iRows, int iColumns) throws IllegalParameterException {
        // Rows are checked before columns, so a bad row is reported even when columns are also
        // bad.
        checkIllegalRow(iStartRow, iEndRow, iRows);
        checkIllegalColumn(iStartColumn, iEndColumn, iColumns);
    }

    /**
     * 指定行のチェックを行います。<br>
     * 
     * @param iStartRow 開始行
     * @param iEndRow 終了行
     * @param iRows 行数
     */
    protected void checkIllegalRow(int iStartRow, int iEndRow, int iRows) throws IllegalParameterException {
        // Ends are inclusive and must stay below the count: with 4 rows, 0 to 3 passes and end row
        // 4 fails; start equal to end is a one-row area.
        if (iStartRow < 0) {
            throw new IllegalParameterException(1004, "iStartRow");
        }
        if (iEndRow >= iRows) {
            throw new IllegalParameterException(1004, "iEndRow");
        }
        if (iStartRow > iEndRow) {
            throw new IllegalParameterException(1004, "iStartRow または iEndRow");
        }
    }

    /**
     * 指定列のチェックを行います。<br>
     * 
     * @param iStartColumn 開始列
     * @param iEndColumn 終了列
     * @param iColumns 列数
     */
    protected void checkIllegalColumn(int iStartColumn, int iEndColumn, int iColumns) throws IllegalParameterException {
        // The same rules as for rows apply to columns.
        if (iStartColumn < 0) {
            throw new IllegalParameterException(1004, "iStartColumn");
        }
        if (iEndColumn >= iColumns) {
            throw new IllegalParameterException(1004, "iEndColumn");
        }
        if (iStartColumn > iEndColumn) {
            throw new IllegalParameterException(1004, "iStartColumn または iEndColumn");
        }
    }

    /**
     * 指定位置の物理的行を取得します。<br>
     * 
     * @param iCursorRow 論理的行
     * @return 物理的行
     */
    protected int getDisplayRowPosition(int iCursorRow) {
        return getDisplayRowPosition(iCursorRow, m_iViewRow, m_objCapWindowStruct.getStartRow());
    }

    /**
     * 指定位置の物理的行を取得します。<br>
     * 
     * @param iCursorRow 論理的行
     * @param iViewRow 表示開始行
     * @param iOffset インデックスのオフセット値
     * @return 物理的行
     */
    protected int getDisplayRowPosition(int iCursorRow, int iViewRow, int iOffset) {
        int iRowPosition = Integer.MIN_VALUE;

        // 表示範囲内であれば、物理座標を返す
        if (iCursorRow >= iViewRow && iCursorRow < iViewRow + m_objCapWindowStruct.getViewportRows()) {
            // With view row 2, 2 viewport rows and window start row 0, logical row 3 maps to 1,
            // while rows 1 and 4 return Integer.MIN_VALUE, which callers test as negative.
            iRowPosition = iCursorRow - iViewRow + iOffset;
        }

        return iRowPosition;
    }

    /**
     * 指定位置の物理的列を取得します。<br>
     * 
     * @param iCursorColumn 論理的列
     * @return 物理的列
     */
    protected int getDisplayColumnPosition(int iCursorColumn) {
        return getDisplayColumnPosition(iCursorColumn, m_iViewColumn, m_objCapWindowStruct.getStartColumn());
    }

    /**
     * 指定位置の物理的列を取得します。<br>
     * 
     * @param iCursorColumn 論理的列
     * @param iViewColumn 表示開始列
     * @param iOffset インデックスのオフセット値
     * @return 物理的列
     */
    protected int getDisplayColumnPosition(int iCursorColumn, int iViewColumn, int iOffset) {
        int iColumnPosition = Integer.MIN_VALUE;

        // 表示範囲内であれば物理座標算出
        if (iCursorColumn < iViewColumn) {
            // 処理範囲外の場合は、初期値を設定する
            iColumnPosition = m_objCapWindowStruct.getStartColumn();
        }
        else if (iCursorColumn < iViewColumn + m_objCapWindowStruct.getViewportColumns()) {
            iColumnPosition = iCursorColumn - iViewColumn + iOffset;
        }

        return iColumnPosition;
    }

    /**
     * 開始位置値を処理単位に丸めます。<br>
     * 
     * @param iStartPosition 開始位置
     * @param iCharacterSize 処理単位
     * @return 処理単位で丸められた開始位置
     * @see getAjustEndPosition(int,int)
     */
    protected int getAjustStartPosition(int iStartPosition, int iCharacterSize) {
        int iAjustedStartPosition = 0;

        // Integer division rounds down to a multiple of the unit; 7 with unit 4 gives 4, and a
        // unit of 0 throws ArithmeticException.
        iAjustedStartPosition = iStartPosition / iCharacterSize;
        iAjustedStartPosition *= iCharacterSize;

        return iAjustedStartPosition;
    }

    /**
     * 終了位置値を処理単位に丸めます。<br>
     * 
     * @param iEndPosition 終了位置
     * @param iCharacterSize 処理単位
     * @return 処理単位で丸められた終了位置
     * @see getAjustStartPosition(int,int)
     */
    protected int getAjustEndPosition(int iEndPosition, int iCharacterSize) {
        int iAjustedEndPosition = 0;

        // The position is rounded up to a multiple of the unit and 1 subtracted, giving the last
        // index of that block; 8 with unit 4 gives 7, and 9 gives 11.
        if (iEndPosition %  iCharacterSize == 0) {
            iAjustedEndPosition = (iEndPosition / iCharacterSize) * iCharacterSize - 1;
        }
        else {
            iAjustedEndPosition = ((iEndPosition / iCharacterSize) + 1) * iCharacterSize - 1;
        }

        return iAjustedEndPosition;
    }

    /**
     * 旧領域を表示領域全体に設定します。<br>
     * 
     */
    public void resetOldArea() {
        // The old area starts at 0,0 and spans the viewport size, without the view origin.
        setDisplayOldField(0 ,0 , m_objCapWindowStruct.getViewportRows() - 1, m_objCapWindowStruct.getViewportColumns() - 1);
    }

    /**
     * 現在の表示領域を設定します。<br>
     * 
     */
    protected void setDisplayCurrentField() {

        // View origin (1, 0) with a 2 by 20 viewport gives rows 1 to 2 and columns 0 to 19.
        setDisplayCurrentField(m_iViewRow, m_iViewColumn,
            m_iViewRow + m_objCapWindowStruct.getViewportRows() - 1,
            m_iViewColumn + m_objCapWindowStruct.getViewportColumns() - 1);
    }

    /**
     * 現在の表示領域を設定します。<br>
     * 
     * @param iStartRow 表示開始行
     * @param iStartColumn 表示開始列
     * @param iEndRow 表示終了行
     * @param iEndColumn 表示終了列
     */
    protected void setDisplayCurrentField(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        m_iCurrentStartRow = iStartRow;
        m_iCurrentStartColumn = iStartColumn;
        m_iCurrentEndRow = iEndRow;
        m_iCurrentEndColumn = iEndColumn;
    }

    /**
     * 旧領域の表示領域を設定します。<br>
     * 
     * @param iStartRow 表示開始行
     * @param iStartColumn 表示開始列
     * @param iEndRow 表示終了行
     * @param iEndColumn 表示終了列
     */
    protected void setDisplayOldField(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {

        m_iOldStartRow = iStartRow;
        m_iOldStartColumn = iStartColumn;
        m_iOldEndRow = iEndRow;
        m_iOldEndColumn = iEndColumn;
    }

    /**
     * ウィンドウサイズからはみ出すキャラクタを処理したデータを取得します。<br>
     * 
     * <li>範囲からはみ出しているキャラクタを探し、空白データに置き換えます。
     * 
     * @param aobjCharacterData 1行のデータ
     * @return 表示データ
     */
    public CharacterDataStruct[] checkHorizontalBorder(CharacterDataStruct aobjCharacterData[]) throws IllegalParameterException {
        if (aobjCharacterData == null) {
            throw new IllegalParameterException(1004, "aobjCharacterData");
        }

        int iStartColumn = 0;
        // The whole row is checked as one range.
        int iEndColumn = aobjCharacterData.length - 1;

        return checkHorizontalBorder(iStartColumn, iEndColumn, aobjCharacterData);

    }

    /**
     * ウィンドウサイズからはみ出すキャラクタを処理したデータを取得します。<br>
     * 
     * <li>範囲からはみ出しているキャラクタを探し、空白データに置き換えます。
     * 
     * @param iStartColumn 開始列
     * @param iEndColumn 終了列
     * @param aobjCharacterData 1行のデータ
     * @return 表示データ
     */
    public  CharacterDataStruct[] checkHorizontalBorder(int iStartColumn, int iEndColumn, CharacterDataStruct aobjCharacterData[]) throws IllegalParameterException {

        if (aobjCharacterData == null) {
            throw new IllegalParameterException(1004, "aobjCharacterData");
        }

        int iLength = aobjCharacterData.length;
        int iCheckLength = iEndColumn - iStartColumn + 1;

        // Columns must lie inside the array with start not after end, else
        // IllegalParameterException is thrown.
        checkIllegalColumn(iStartColumn, iEndColumn, iLength);


        // キャラクタ単位で幅を監視する
        int iCount = iStartColumn;
        int iLeftPos = 0;
        int iRightPos = 0;
        boolean bCharacterInLogical = false;
        CharacterDataStruct objTempCharacter = null;

        // 範囲外にはみ出すキャラクタを置き換える
        for ( iCount = iStartColumn; iCount <= iEndColumn; iCount++) {
            bCharacterInLogical = false;
            // キャラクタ位置を移動する
            iLeftPos++;
            // iLeftPos is the 1-based place in the range and iRightPos the columns left including
            // this one; range 0 to 19 at column 19 gives 20 and 1, so a two-byte character's lead
            // byte there fails, as does a trailing byte at column 0.
            iRightPos = iCheckLength - iLeftPos + 1;

            objTempCharacter = aobjCharacterData[iCount];

            if (objTempCharacter != null) {
                bCharacterInLogical = checkHorizontalChar(objTempCharacter, iLeftPos, iRightPos);
                if (!bCharacterInLogical) {
                    // The array is changed in place and also returned; each replacement is a
                    // separate filler clone, and null cells are left alone.
                    aobjCharacterData[iCount] = cloneCharacter(m_objNoChar);
                }
            }
        }

        return aobjCharacterData;
    }

    /**
     * キャラクタが左右の指定範囲に収まるかチェックを行います。<br>
     * 
     * <li>True... 印刷領域にキャラクタが収まります
     * <li>False... 印刷領域にキャラクタが収まりません
     * 
     * @param objCharacterData 1文字のデータ
     * @param iCountFromLeftSide 左端からの残り
     * @param iCountFromRightSide 右端からの残り
     * @return 判定結果
     */
    protected boolean checkHorizontalChar(CharacterDataStruct objCharacterData, int iCountFromLeftSide, int iCountFromRightSide) {
        return checkLeftBorder(objCharacterData, iCountFromLeftSide) && checkRightBorder(objCharacterData, iCountFromRightSide);
    }

    /**
     * キャラクタが左端の指定範囲に収まるかチェックを行います。<br>
     * 
     * <li>True... 印刷領域にキャラクタが収まります
     * <li>False... 印刷領域にキャラクタが収まりません
     * 
     * @param objCharacterData 1文字のデータ
     * @param iCountFromLeftSide 左端からの残り
     * @return 判定結果
     */
    protected boolean checkLeftBorder(CharacterDataStruct objCharacterData, int iCountFromLeftSide) {
        boolean bResult = false;

        if (objCharacterData != null) {
            int iUseCount = 0;
            // The bytes before this one, times the width, must be fewer than the places from the
            // left including this one; a lead byte always fits, and a width-1 second byte needs a
            // left count of at least 2.
            int iCharacterCount = objCharacterData.getMultiBytePosition() - 1;

            iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);

            if (iUseCount < iCountFromLeftSide) {
                bResult = true;
            }
        }

        return bResult;
    }

    /**
     * キャラクタが右端の指定範囲に収まるかチェックを行います。<br>
     * 
     * <li>True... 印刷領域にキャラクタが収まります
     * <li>False... 印刷領域にキャラクタが収まりません
     * 
     * @param objCharacterData 1文字のデータ
     * @param iCountFromRightSide 右端からの残り
     * @return 判定結果
     */
    protected boolean checkRightBorder(CharacterDataStruct objCharacterData, int iCountFromRightSide) {
        boolean bResult = false;

        if (objCharacterData != null) {
            int iUseCount = 0;
            // This byte and all after it, times the width, must be no more than the columns left
            // including this one; a two-byte width-2 character's lead byte needs 4.
            int iCharacterCount = objCharacterData.getCharLength() - objCharacterData.getMultiBytePosition();
            iCharacterCount++;


            iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);

            if (iUseCount <= iCountFromRightSide) {
                bResult = true;
            }
        }

        return bResult;
    }

    /**
     * キャラクタが上下の指定範囲に収まるかチェックを行います。<br>
     * 
     * <li>True... 印刷領域にキャラクタが収まります
     * <li>False... 印刷領域にキャラクタが収まりません
     * 
     * @param objCharacterData 1文字のデータ
     * @param iCountFromTopSide 上端からの残り
     * @param iCountFromBottomSide 下端からの残り
     * @return 判定結果
     */
    protected boolean checkVerticalChar(CharacterDataStruct objCharacterData, int iCountFromTopSide, int iCountFromBottomSide) {
        return checkTopBorder(objCharacterData, iCountFromTopSide) && checkBottomBorder(objCharacterData, iCountFromBottomSide);
    }

    /**
     * キャラクタが上端の指定範囲に収まるかチェックを行います。<br>
     * 
     * <li>キャラクタがある場合は常に収まると判定します。
     * 
     * @param objCharacterData 1文字のデータ
     * @param iCountFromTopSide 上端からの残り
     * @return 判定結果
     */
    protected boolean checkTopBorder(CharacterDataStruct objCharacterData, int iCountFromTopSide) {
        boolean bResult = false;

        if (objCharacterData != null) {

            bResult = true;
        }

        return bResult;
    }

    /**
     * キャラクタが下端の指定範囲に収まるかチェックを行います。<br>
     * 
     * <li>True... 印刷領域にキャラクタが収まります
     * <li>False... 印刷領域にキャラクタが収まりません
     * 
     * @param objCharacterData 1文字のデータ
     * @param iCountFromBottomSide 下端からの残り
     * @return 判定結果
     */
    protected boolean checkBottomBorder(CharacterDataStruct objCharacterData, int iCountFromBottomSide) {
        boolean bResult = false;

        if (objCharacterData != null) {
            int iUseCount = 0;

            // The line spacing is the rows the character takes downward; spacing 2 on the last
            // field row, with a bottom count of 1, fails.
            iUseCount = getCharacterLineSpace(objCharacterData);

            if (iUseCount <= iCountFromBottomSide) {
                bResult = true;
            }
        }

        return bResult;
    }

    /**
     * 深いコピーを行います。<br>
     * 
     * @return 複製したオブジェクト
     */
    @Override
    public Object clone() {
        Object objCloneObject = null;
        try {
            // A new instance comes from the no-argument constructor, so a subclass needs one; any
            // failure returns null instead of throwing.
            objCloneObject = this.getClass().newInstance();
        } catch (Exception ex) {
            return null;
        }

        // 表示位置・設定
        ((TextDisplayData)objCloneObject).m_iViewRow = m_iViewRow;
        ((TextDisplayData)objCloneObject).m_iViewColumn = m_iViewColumn;
        ((TextDisplayData)objCloneObject).m_iCursorRow = m_iCursorRow;
        ((TextDisplayData)objCloneObject).m_iCursorColumn = m_iCursorColumn;
        ((TextDisplayData)objCloneObject).m_iLineSpacing = m_iLineSpacing;
        ((TextDisplayData)objCloneObject).m_bSupportMultibyteCommand = m_bSupportMultibyteCommand;

        // クラスデータ
        ((TextDisplayData)objCloneObject).m_aobjCharacterData = cloneCharacterField(m_aobjCharacterData);
        ((TextDisplayData)objCloneObject).m_objCapWindowStruct = (CapWindowStruct)m_objCapWindowStruct.clone();
        ((TextDisplayData)objCloneObject).m_objCapEscapeSequenceStruct = (CapEscapeSequenceStruct)m_objCapEscapeSequenceStruct.clone();
        ((TextDisplayData)objCloneObject).m_objCurrentAttribute = cloneCharacter(m_objCurrentAttribute);
        ((TextDisplayData)objCloneObject).m_objInitializeAttribute = cloneCharacter(m_objInitializeAttribute);
        ((TextDisplayData)objCloneObject).m_objInternalAttribute = cloneCharacter(m_objInternalAttribute);
        ((TextDisplayData)objCloneObject).m_objNoChar = cloneCharacter(m_objNoChar);
        ((TextDisplayData)objCloneObject).m_aobjSpaceLine = cloneCharacterArray(m_aobjSpaceLine);

        // クラス処理フィールド
        ((TextDisplayData)objCloneObject).m_iOldViewRow = m_iOldViewRow;
        ((TextDisplayData)objCloneObject).m_iOldViewColumn = m_iOldViewColumn;
        ((TextDisplayData)objCloneObject).m_iOldStartRow = m_iOldStartRow;
        ((TextDisplayData)objCloneObject).m_iOldEndRow = m_iOldEndRow;
        ((TextDisplayData)objCloneObject).m_iOldStartColumn = m_iOldStartColumn;
        ((TextDisplayData)objCloneObject).m_iOldEndColumn = m_iOldEndColumn;
        ((TextDisplayData)objCloneObject).m_iCurrentStartRow = m_iCurrentStartRow;
        ((TextDisplayData)objCloneObject).m_iCurrentEndRow = m_iCurrentEndRow;
        ((TextDisplayData)objCloneObject).m_iCurrentStartColumn = m_iCurrentStartColumn;
        ((TextDisplayData)objCloneObject).m_iCurrentEndColumn = m_iCurrentEndColumn;

        // The copy holds its own copies of the buffer, both capability structures, attributes,
        // filler and space line, so the buffer, window, escape structure and space line must be
        // non-null or NullPointerException is thrown. m_bOneCharacter, m_objBlankCharacter and
        // m_objDisplayWindowCommand are not copied and keep the new instance's initial values.
        return objCloneObject;
    }
}
