/*
 * Keeps a logical character grid for a display window, with a viewport origin, a cursor, and the
 * current and previous display rectangles, and turns that grid into command bytes built through a
 * DisplayWindowCommand. createCommandAndData splits analyzed characters into rows and emits
 * drawing for the rows that fall inside the viewport. It merges each row into the grid at the
 * cursor, and emits scroll commands when the cursor would pass the last logical row.
 * getOutputCommand redraws a requested rectangle of the viewport row by row. m_objCurrentAttribute
 * is shared by every drawing path, so attributeChangeCommand emits only attributes that differ
 * from the last ones sent. setCapWindowStruct must run before setNoCharacter and
 * createCharacterDataStruct, and the escape capability struct, clear character and grid must all
 * be set before commands are built.
 */
package jp.co.calvanor.upos.disp.win;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * Row and column fields hold logical grid indices; display coordinates are derived only when a
 * command is built, by subtracting the view origin and adding the window start offsets read from
 * CapWindowStruct.
 */
public class TextDisplayData
{
	// ビューポートの左上インデックス（行）
	protected int m_iViewRow = 0;
	// ビューポートの左上インデックス（列）
	protected int m_iViewColumn = 0;
	// カーソル位置インデックス（行）
	protected int m_iCursorRow = 0;
	// カーソル位置インデックス（列）
	protected int m_iCursorColumn = 0;
	// 行送り数
	protected int m_iLineSpacing = 1;
	// 全半角混在表示プロパティ
	protected boolean m_bOneCharacter = false;

	/**
	 * Passed unchanged to every character set command built by getAttributeCommand and
	 * attributeChangeCommand; stays false until setSupportMultibyteCommand is called.
	 */
	protected boolean m_bSupportMultibyteCommand = false;

	// 文字列データ
	protected CharacterDataStruct[][] m_aobjCharacterData =
		(CharacterDataStruct[][])null;
	// WINDOW 領域情報
	protected CapWindowStruct m_objCapWindowStruct = null;
	// ESC Sequence 対応情報
	protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;
	// 内部属性情報
	protected CharacterDataStruct m_objInternalAttribute = null;
	// 現在の属性情報
	protected CharacterDataStruct m_objCurrentAttribute =
		new CharacterDataStruct();
	// 初期化の属性情報
	protected CharacterDataStruct m_objInitializeAttribute =
		new CharacterDataStruct();
	// 消去文字情報
	protected CharacterDataStruct m_objBlankCharacter =
		new CharacterDataStruct();

	// 画面クリア文字（引数で使用しない）
	protected CharacterDataStruct m_objNoChar = null;
	// 全角クリア行情報
	protected CharacterDataStruct[] m_aobjSpaceLine = null;

	// WINDOW コマンドクラス
	protected DisplayWindowCommand m_objDisplayWindowCommand =
		new DisplayWindowCommand();

	// 表示領域矩形（行・開始・表示行数）
	protected int m_iOldStartRow = 0;
	// 表示領域矩形（列・開始・表示列数）
	protected int m_iOldStartColumn = 0;
	// 表示領域矩形（行・終了）
	protected int m_iOldEndRow = 0;
	// 表示領域矩形（列・終了）
	protected int m_iOldEndColumn = 0;

	// 表示領域矩形（行・開始・表示行数）
	protected int m_iOldViewRow = 0;
	// 表示領域矩形（列・開始・表示行数）
	protected int m_iOldViewColumn = 0;
	// 表示領域矩形（行・開始・表示行数）
	protected int m_iCurrentStartRow = 0;
	// 表示領域矩形（列・開始・表示列数）
	protected int m_iCurrentStartColumn = 0;
	// 表示領域矩形（行・終了）
	protected int m_iCurrentEndRow = 0;
	// 表示領域矩形（列・終了）
	protected int m_iCurrentEndColumn = 0;


	/**
	 * Returns the position, view and rectangle fields to zero and drops the grid, capability,
	 * attribute and command-builder references. Nearly every command-building method dereferences
	 * one of these, so call this only when the instance is no longer used. m_bOneCharacter,
	 * m_bSupportMultibyteCommand and m_objBlankCharacter are left as they are.
	 */
	public void finalizeTextDisplayData()
	{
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
		// Zero here, unlike the initial value of 1; createCommandAndData reloads it from the first
		// analyzed element whenever its input is not empty.
		m_iLineSpacing = 0;
		m_objNoChar = null;
		m_aobjSpaceLine = null;
		m_aobjCharacterData = (CharacterDataStruct[][])null;
		m_objCapWindowStruct = null;
		m_objCapEscapeSequenceStruct = null;
		m_objInitializeAttribute = null;
		m_objCurrentAttribute = null;
		m_objInternalAttribute = null;
		m_objDisplayWindowCommand = null;
	}

	//	**********************************************************
	//	メソッド名  : getCharacterDataStruct
	//	機能概要    : 文字列データ取得
	//	引数        : bCreateClone（クローン生成フラグ）
	//	戻り値      : 文字列データ
	//	**********************************************************
	public CharacterDataStruct[][] getCharacterDataStruct(
		boolean bCreateClone)
	{
		// With cloning, every cell is copied through cloneCharacterField; without it, the live
		// grid is returned, so edits by the caller change what later commands draw.
		if (bCreateClone)
			return cloneCharacterField(m_aobjCharacterData);
		return m_aobjCharacterData;
	}

	//	**********************************************************
	//	メソッド名  : setCharacterDataStruct
	//	機能概要    : 文字列データ設定
	//	引数        : aobjCharacterDataStruct（文字列データ）
	//                bCreateClone（クローン生成フラグ）
	//	戻り値      : なし
	//	**********************************************************
	public void setCharacterDataStruct(
		CharacterDataStruct[][] aobjCharacterDataStruct,
		boolean bCreateClone)
		throws IllegalParameterException
	{
		// A grid with zero rows passes this check but makes the clone path throw, because
		// cloneCharacterField reads row 0 to size its result.
		if (aobjCharacterDataStruct == null)
			throw new IllegalParameterException(
				1004,
				"aobjCharacterDataStruct");

		// Without cloning, the caller's array itself becomes the grid, and later merges and
		// scrolls write into it.
		if (bCreateClone)
			m_aobjCharacterData = cloneCharacterField(
				aobjCharacterDataStruct);
		else
			m_aobjCharacterData = aobjCharacterDataStruct;
	}

	//	**********************************************************
	//	メソッド名  : getViewColumn
	//	機能概要    : ビューポートの左上インデックス列取得
	//	引数        : なし
	//	戻り値      : ビューポートの左上インデックス列
	//	**********************************************************
	public int getViewColumn()
	{
		return m_iViewColumn;
	}

	//	**********************************************************
	//	メソッド名  : setViewColumn
	//	機能概要    : ビューポートの左上インデックス列設定
	//	引数        : iViewColumn（インデックス）
	//	戻り値      : なし
	//	**********************************************************
	public void setViewColumn(int iViewColumn)
	{
		// No range check here; the value is the first column scanned by createCommand and the
		// offset subtracted in getDisplayColumnPosition.
		m_iViewColumn = iViewColumn;
	}

	//	**********************************************************
	//	メソッド名  : getViewRow
	//	機能概要    : ビューポートの左上インデックス行取得
	//	引数        : なし
	//	戻り値      : ビューポートの左上インデックス行
	//	**********************************************************
	public int getViewRow()
	{
		return m_iViewRow;
	}

	//	**********************************************************
	//	メソッド名  : setViewRow
	//	機能概要    : ビューポートの左上インデックス行設定
	//	引数        : iViewRow（インデックス）
	//	戻り値      : なし
	//	**********************************************************
	public void setViewRow(int iViewRow)
	{
		m_iViewRow = iViewRow;
	}

	//	**********************************************************
	//	メソッド名  : getCursorColumn
	//	機能概要    : カーソル位置インデックス列取得
	//	引数        : なし
	//	戻り値      : カーソル位置インデックス列
	//	**********************************************************
	public int getCursorColumn()
	{
		return m_iCursorColumn;
	}

	//	**********************************************************
	//	メソッド名  : setCursorColumn
	//	機能概要    : カーソル位置インデックス列設定
	//	引数        : iCursorColumn（インデックス）
	//	戻り値      : なし
	//	**********************************************************
	public void setCursorColumn(int iCursorColumn)
	{
		// Not validated; createCommandAndData overwrites both cursor fields with its start
		// position, and getMergeLogicalRowData moves the column after each merge.
		m_iCursorColumn = iCursorColumn;
	}

	//	**********************************************************
	//	メソッド名  : getCursorRow
	//	機能概要    : カーソル位置インデックス行取得
	//	引数        : なし
	//	戻り値      : カーソル位置インデックス行
	//	**********************************************************
	public int getCursorRow()
	{
		return m_iCursorRow;
	}

	//	**********************************************************
	//	メソッド名  : setCursorRow
	//	機能概要    : カーソル位置インデックス行設定
	//	引数        : iCursorRow（インデックス）
	//	戻り値      : なし
	//	**********************************************************
	public void setCursorRow(int iCursorRow)
	{
		m_iCursorRow = iCursorRow;
	}

	//	**********************************************************
	//	メソッド名  : setNoCharacter
	//	機能概要    : 当該文字を半角文字とみなし画面クリア文字を作成および
	//                設定します。
	//	引数        : objNoCharacter
	//                  （プロパティ設定する当該文字データ）
	//	戻り値      : なし
	//	**********************************************************
	public void setNoCharacter(CharacterDataStruct objNoCharacter)
		throws IllegalParameterException
	{
		// A null clear character is accepted, and then cleared cells hold null, which
		// createCommand skips without output. A non-null one must be a single-piece lead
		// character: length 1 and multi-byte position 1.
		if (objNoCharacter != null)
		{
			if (objNoCharacter.getCharLength() != 1)
				throw new IllegalParameterException(
					1004,
					"objNoCharacter");

			if (objNoCharacter.getMultiBytePosition() != 1)
				throw new IllegalParameterException(
					1004,
					"objNoCharacter");
		}
		// A copy is stored, so later changes to the caller's object do not alter cleared cells.
		// createAllBlankCharacter reads getLogicalColumns, so setCapWindowStruct must have run
		// first.
		m_objNoChar = cloneCharacter(objNoCharacter);
		// createAllBlankCharacter has already stored a separate copy in this field; this
		// assignment replaces that copy with the returned array.
		m_aobjSpaceLine = createAllBlankCharacter();
	}

	//	**********************************************************
	//	メソッド名  : setInternalAttribute
	//	機能概要    : 内部属性を設定
	//	引数        : objAttribute（内部属性情報）
	//	戻り値      : なし
	//	**********************************************************
	public void setInternalAttribute(CharacterDataStruct objAttribute)
		throws IllegalParameterException
	{
		if (objAttribute == null)
			throw new IllegalParameterException(
				1004,
				"objAttribute");

		// Stored as a copy; in the shown code this value is read only by clone.
		m_objInternalAttribute = cloneCharacter(objAttribute);
	}

	//	**********************************************************
	//	メソッド名  : setCapWindowStruct
	//	機能概要    : WINDOW 領域情報を設定
	//	引数        : objCapWindowStruct（WINDOW 領域情報）
	//	戻り値      : なし
	//	**********************************************************
	public void setCapWindowStruct(CapWindowStruct objCapWindowStruct)
		throws IllegalParameterException
	{
		if (objCapWindowStruct == null)
			throw new IllegalParameterException(
				1004,
				"objCapWindowStruct");

		// Kept by reference, unlike the attribute setters, so later changes to the struct change
		// this object's sizes.
		m_objCapWindowStruct = objCapWindowStruct;
		// The previous rectangle ends at the last viewport cell, e.g. a 4 x 20 viewport gives an
		// old end row of 3 and an old end column of 19; the old start fields are not touched.
		m_iOldEndRow = m_objCapWindowStruct.getViewportRows() - 1;
		m_iOldEndColumn = m_objCapWindowStruct.getViewportColumns() - 1;
	}

	//	**********************************************************
	//	メソッド名  : setCapEscapeSequenceStruct
	//	機能概要    : ESC Sequence 対応情報を設定
	//	引数        : objCapEscapeSequenceStruct
	//                  （ESC Sequence 対応情報）
	//	戻り値      : なし
	//	**********************************************************
	public void setCapEscapeSequenceStruct(
		CapEscapeSequenceStruct objCapEscapeSequenceStruct)
		throws IllegalParameterException
	{
		if (objCapEscapeSequenceStruct == null)
			throw new IllegalParameterException(
				1004,
				"objCapEscapeSequenceStruct");

		// Kept by reference; getAttributeCommand and attributeChangeCommand read its blink,
		// reverse and bold flags, so it must be set before any drawing.
		m_objCapEscapeSequenceStruct = objCapEscapeSequenceStruct;
	}

	//	**********************************************************
	//	メソッド名  : setSupportMultibyteCommand
	//	機能概要    : 多バイト文字指定 ESC Sequence 対応可否設定
	//	引数        : bSupportMultibyteCommand
	//	            :   多バイト文字指定 ESC Sequence 対応可否
	//	戻り値      : なし
	//	**********************************************************
	public void setSupportMultibyteCommand(boolean bSupportMultibyteCommand)
	{
		m_bSupportMultibyteCommand = bSupportMultibyteCommand;
	}

	//	**********************************************************
	//	メソッド名  : createCharacterDataStruct
	//	機能概要    : 文字列データを生成
	//	引数        : iLogicalRows（内部文字情報領域行）
	//                iLogicalColumns（内部文字情報領域列）
	//	戻り値      : なし
	//	**********************************************************
	public void createCharacterDataStruct(
		int iLogicalRows,
		int iLogicalColumns)
		throws IllegalParameterException
	{
		// Same as the three-argument form with every cell filled by a new CharacterDataStruct.
		createCharacterDataStruct(
			iLogicalRows,
			iLogicalColumns,
			true);
	}

	//	**********************************************************
	//	メソッド名  : createCharacterDataStruct
	//	機能概要    : 文字列データを生成
	//	引数        : iLogicalRows（内部文字情報領域行）
	//                iLogicalColumns（内部文字情報領域列）
	//                bCreateAllElements（各要素の生成要否）
	//	戻り値      : なし
	//	**********************************************************
	protected void createCharacterDataStruct(
		int iLogicalRows,
		int iLogicalColumns,
		boolean bCreateAllElements)
		throws IllegalParameterException
	{
		// Rows must lie in 1..logical rows of the window, e.g. with 4 logical rows, 0 and 5 are
		// rejected and 1 to 4 are accepted; setCapWindowStruct must have run first.
		if (iLogicalRows < 1
			|| iLogicalRows > m_objCapWindowStruct.getLogicalRows())
			throw new IllegalParameterException(
				1004,
				"iLogicalRows");

		// Same bounds rule for columns, against the window's logical column count.
		if (iLogicalColumns < 1
			|| iLogicalColumns > m_objCapWindowStruct.getLogicalColumns())
			throw new IllegalParameterException(
				1004,
				"iLogicalColumns");

		// Replaces the whole grid, so earlier contents and any row arrays handed out before are no
		// longer part of it.
		m_aobjCharacterData =
			new CharacterDataStruct[iLogicalRows][iLogicalColumns];

		// When false, every cell stays null; cloneCharacter passes nulls through and the border
		// checks treat null as not visible.
		if (bCreateAllElements)
		{
			int iCountX = 0;
			int iCountY = 0;
			// Each cell gets its own instance, so a later change to one cell never shows in
			// another.
			for (iCountY = 0; iCountY < iLogicalRows; iCountY++)
				for (iCountX = 0; iCountX < iLogicalColumns; iCountX++)
					m_aobjCharacterData[iCountY][iCountX] =
						new CharacterDataStruct();
		}
	}

	//	**********************************************************
	//	メソッド名  : cloneCharacter
	//	機能概要    : 文字情報のクローンを生成する
	//	引数        : objCharacter（該当位置の文字情報）
	//	戻り値      : objCloneChar（クローン文字）
	//	**********************************************************
	protected CharacterDataStruct cloneCharacter(
		CharacterDataStruct objCharacter)
	{
		// Null in gives null out; otherwise the copy comes from CharacterDataStruct.clone.
		CharacterDataStruct objCloneChar = null;
		if (objCharacter != null)
			objCloneChar = (CharacterDataStruct)objCharacter.clone();
		return objCloneChar;
	}

	//	**********************************************************
	//	メソッド名  : cloneCharacterArray
	//	機能概要    : 文字情報配列のクローンを生成する
	//	引数        : aobjCharacter（該当位置の文字情報配列）
	//	戻り値      : aobjRetValue（クローン文字配列）
	//	**********************************************************
	protected CharacterDataStruct[] cloneCharacterArray(
		CharacterDataStruct[] aobjCharacter)
	{
		// The array itself must be non-null; an empty array gives an empty copy, and null elements
		// stay null.
		int iMax = aobjCharacter.length;
		CharacterDataStruct[] aobjRetValue = new CharacterDataStruct[iMax];

		for (int iCount = 0; iCount < iMax; iCount++)
			aobjRetValue[iCount] = cloneCharacter(aobjCharacter[iCount]);
		return aobjRetValue;
	}

	//	**********************************************************
	//	メソッド名  : cloneCharacterField
	//	機能概要    : 文字情報多次元配列のクローンを生成する
	//	引数        : aobjCharacter（該当位置の文字情報多次元配列）
	//	戻り値      : aobjRetValue
	//	              （クローン文字多次元配列）
	//	**********************************************************
	protected CharacterDataStruct[][] cloneCharacterField(
		CharacterDataStruct[][] aobjCharacter)
	{
		// Row 0 sizes the first allocation, but each row is then replaced by its own copy, so rows
		// of different lengths keep their lengths; an array with no rows throws
		// ArrayIndexOutOfBoundsException here.
		int iRowCount = aobjCharacter.length;
		int iColumnCount = aobjCharacter[0].length;
		CharacterDataStruct[][] aobjRetValue =
			new CharacterDataStruct[iRowCount][iColumnCount];
		for (int iCount = 0; iCount < iRowCount; iCount++)
			aobjRetValue[iCount] =
				cloneCharacterArray(aobjCharacter[iCount]);
		return aobjRetValue;
	}

	//	**********************************************************
	//	メソッド名  : clearCharacterData
	//	機能概要    : 指定範囲の文字列情報クリア
	//	引数        : iStartRow（論理行・開始）
	//	              iStartColumn（論理列・開始）
	//	              iEndRow（論理行・終了）
	//                iEndColumn（論理列・終了）
	//	戻り値      : なし
	//	**********************************************************
	protected void clearCharacterData(
		int iStartRow,
		int iStartColumn,
		int iEndRow,
		int iEndColumn)
	{
		// Both ranges are inclusive and clipped to the grid, e.g. clearing rows 1..2 and columns
		// 2..5 of a 3 x 4 grid clears columns 2 and 3 of rows 1 and 2. Each cleared cell gets its
		// own copy of m_objNoChar. A negative start throws.
		int iRow = 0;
		int iColumn = 0;
		for (iRow = iStartRow; iRow <= iEndRow
			&& iRow < m_aobjCharacterData.length; iRow++)
		{
			for (iColumn = iStartColumn; iColumn <= iEndColumn; iColumn++)
			{
				if (iColumn < m_aobjCharacterData[iRow].length)
					m_aobjCharacterData[iRow][iColumn] =
						cloneCharacter(m_objNoChar);
			}
		}
	}

	//	**********************************************************
	//	メソッド名  : createAllBlankCharacter
	//	機能概要    : 全角クリア文字配列生成
	//	引数        : なし
	//	戻り値      : 全角クリア文字配列
	//	**********************************************************
	protected CharacterDataStruct[] createAllBlankCharacter()
	{
		// One slot per logical column of the window, not per grid column; the slots stay null when
		// no clear character is set.
		CharacterDataStruct[] aobjBlankCharacters = null;
		aobjBlankCharacters =
			new CharacterDataStruct[m_objCapWindowStruct.getLogicalColumns()];

		if (m_objNoChar != null)
		{
			for (int iCount = 0;
				iCount < aobjBlankCharacters.length;
				iCount++)
				aobjBlankCharacters[iCount] = cloneCharacter(m_objNoChar);
		}

		// Side effect: the field receives a separate copy, so the field and the returned array are
		// never the same object.
		m_aobjSpaceLine = cloneCharacterArray(aobjBlankCharacters);
		return aobjBlankCharacters;
	}

	//	**********************************************************
	//	メソッド名  : getNextRowData
	//	機能概要    : 次に表示すべき行データ取得
	//	引数        : なし
	//	戻り値      : 次に表示すべき行データ
	//	**********************************************************
	protected CharacterDataStruct[] getNextRowData()
	{
		// Uses the current line spacing as the scroll distance.
		return getNextRowData(m_iLineSpacing);
	}

	//	**********************************************************
	//	メソッド名  : getNextRowData
	//	機能概要    : 次に表示すべき行データ取得
	//	引数        : iScrollRows（スクロール行数）
	//	戻り値      : 次に表示すべき行データ
	//	**********************************************************
	protected CharacterDataStruct[] getNextRowData(int iScrollRows)
	{
		CharacterDataStruct[] aobjNextRowData =
			new CharacterDataStruct[0];

		// This is the first row below the viewport after scrolling, e.g. view row 0, 2 viewport
		// rows and 1 scroll row give row 2.
		int iRow = m_iViewRow
			+ m_objCapWindowStruct.getViewportRows()
			+ iScrollRows
			- 1;

		// Past the last grid row, an empty array is returned; getScrollUpCommand checks for length
		// 0 and then draws nothing.
		if (iRow < m_aobjCharacterData.length)
			aobjNextRowData =
				m_aobjCharacterData[iRow];
		return aobjNextRowData;
	}

	//	**********************************************************
	//	メソッド名  : updateLogicalRowData
	//	機能概要    : 論理行データを更新
	//	引数        : iStartColumnPosition
	//	              （論理列インデックス・開始）
	//                aobjCharacterData（文字配列データ）
	//	戻り値      : なし
	//	**********************************************************
	protected void updateLogicalRowData(
		int iStartColumnPosition,
		CharacterDataStruct[] aobjCharacterData,
		boolean bLastData)
	{
		// The row at m_iCursorRow is merged on a copy; as a side effect, getMergeLogicalRowData
		// moves m_iCursorColumn to just after the merged text.
		CharacterDataStruct[] aobjNewRowData =
			getMergeLogicalRowData(
				m_iCursorRow,
				iStartColumnPosition,
				aobjCharacterData);

		int iMaxColumn = aobjNewRowData.length;
		// Cells are copied into the existing row array instead of swapping the row reference, so
		// any other holder of that row array sees the new cells.
		for (int i = 0; i < iMaxColumn; i++)
			m_aobjCharacterData[m_iCursorRow][i] = aobjNewRowData[i];
	}

	//	**********************************************************
	//	メソッド名  : getMergeLogicalRowData
	//	機能概要    : 指定行データと現カーソルから
	//                表示したい文字配列データを結合する関数
	//	引数        : iLogicalRow（論理行インデックス）
	//                iStartColumn（論理列インデックス・開始）
	//                aobjMergeCharacterData（文字配列データ）
	//	戻り値      : aobjNewCharacterData
	//	              （論理行インデックスの新配列データ）
	//	**********************************************************
	protected CharacterDataStruct[] getMergeLogicalRowData(
		int iLogicalRow,
		int iStartColumn,
		CharacterDataStruct[] aobjMergeCharacterData)
	{
		CharacterDataStruct[] aobjNewCharacterData = null;
		// Works on a copy, so the grid changes only when updateLogicalRowData copies the result
		// back.
		aobjNewCharacterData = cloneCharacterArray(
			m_aobjCharacterData[iLogicalRow]);

		int iCurrentPosition = iStartColumn;
		int iNextPosition = iStartColumn;
		int iNewPosition = 0;

		// A CR sends the write position back to column 0 and writes nothing. Every other character
		// is stored by reference at the write position, and any further columns it covers are
		// filled with clear characters. A write at or past the row end throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < aobjMergeCharacterData.length; i++)
		{
			// マージ文字列に CR が含まれていたら、改行コードがきたと判断する
			if (aobjMergeCharacterData[i].getCharData() == 0x0d)
				iCurrentPosition = 0;
			else
			{
				aobjNewCharacterData[iCurrentPosition] =
					aobjMergeCharacterData[i];

				// The width comes from getCharacterWidth, e.g. width 1 and width rate 2 give 2, so
				// a character at column 3 fills column 4 with a clear character, and the next one
				// goes to column 5.
				iNextPosition = iCurrentPosition
					+ getCharacterWidth(aobjMergeCharacterData[i]);

				for (iNewPosition = iCurrentPosition + 1;
					iNewPosition < iNextPosition;
					iNewPosition++)
					aobjNewCharacterData[iNewPosition] = cloneCharacter(m_objNoChar);

				iCurrentPosition = iNextPosition;
			}
		}

		// The cursor ends just after the last merged character, or at column 0 when the data ends
		// with a CR.
		m_iCursorColumn = iCurrentPosition;

		// Checks from the write end to the row end and clears any piece there that lost its lead,
		// e.g. a second piece at the first checked column fails the left border test. A range that
		// fails checkIllegalColumn leaves the row unchanged.
		if (iCurrentPosition != aobjNewCharacterData.length)
		{
			try
			{
				aobjNewCharacterData = checkHorizontalBorder(
					iCurrentPosition,
					aobjNewCharacterData.length-1,
					aobjNewCharacterData);
			}
			catch (IllegalParameterException ex)
			{
			}
		}

		// Checks columns 0..start-1 and clears a lead piece whose later pieces were overwritten,
		// e.g. with a start column of 3, a two-piece lead at column 2 has right count 1 and fails.
		if (iStartColumn != 0)
		{
			try
			{
				aobjNewCharacterData = checkHorizontalBorder(
					0,
					iStartColumn - 1,
					aobjNewCharacterData);
			}
			catch (IllegalParameterException ex)
			{
			}
		}

		return aobjNewCharacterData;
	}

	//	**********************************************************
	//	メソッド名  : scrollUpAllCharacterData
	//	機能概要    : 指定行数の文字テーブルを１行スクロールアップさせる
	//	引数        : なし
	//	戻り値      : なし
	//	**********************************************************
	protected void scrollUpAllCharacterData()
	{
		// Scrolls by the current line spacing.
		scrollUpAllCharacterData(m_iLineSpacing);
	}

	//	**********************************************************
	//	メソッド名  : scrollUpAllCharacterData
	//	機能概要    : 指定行数の文字テーブルを１行スクロールアップさせる
	//	引数        : iScrollRows（スクロール行数）
	//	戻り値      : なし
	//	**********************************************************
	protected void scrollUpAllCharacterData(int iScrollRows)
	{
		// A full copy is taken first, because rows are shifted in place and would otherwise read
		// rows that were already moved.
		CharacterDataStruct[][] aobjTempCharacterData =
			cloneCharacterField(m_aobjCharacterData);

		int iMaxRow = m_aobjCharacterData.length;
		for (int iRow = 0; iRow < iMaxRow; iRow++)
		{
			// Example with 4 rows and a scroll of 1: rows 0 to 2 take old rows 1 to 3, and row 3
			// becomes blank. A scroll of at least the row count blanks all rows. m_aobjSpaceLine
			// must be non-null, so setNoCharacter must have run.
			if (iRow < iMaxRow - iScrollRows)
				m_aobjCharacterData[iRow] =
					aobjTempCharacterData[iRow+iScrollRows];
			else
				m_aobjCharacterData[iRow] =
					cloneCharacterArray(m_aobjSpaceLine);
		}
	}

	//	**********************************************************
	//	メソッド名  : checkLineSpacing
	//	機能概要    : 行スペースチェック
	//	引数        : vAnalyzedData（解析済みデータ）
	//	戻り値      : 行スペース
	//	**********************************************************
	protected int checkLineSpacing(
		Vector vAnalyzedData)
	{
		// Reads the line spacing from the first analyzed element.
		return checkLineSpacing(vAnalyzedData, 0);
	}

	//	**********************************************************
	//	メソッド名  : checkLineSpacing
	//	機能概要    : 行スペースチェック
	//	引数        : vAnalyzedData（解析済みデータ）
	//                iDataPosition（設定箇所）
	//	戻り値      : 行スペース
	//	**********************************************************
	protected int checkLineSpacing(
		Vector vAnalyzedData,
		int iDataPosition)
	{
		// Falls back to the current spacing when the vector has no element at that position; only
		// that one element is consulted, and it must be a CharacterDataStruct.
		int iLineSpacing = m_iLineSpacing;

		if (vAnalyzedData.size() > iDataPosition)
		{
			CharacterDataStruct objCurrentData =
				(CharacterDataStruct)vAnalyzedData.elementAt(
				iDataPosition);

			iLineSpacing = objCurrentData.getLineSpacing();
		}
		return iLineSpacing;
	}

	//	**********************************************************
	//	メソッド名  : getCharacterWidth
	//	機能概要    : 文字の論理列位置算出
	//	引数        : objCharacterData（文字データ）
	//	戻り値      : 文字の論理列位置
	//	**********************************************************
	protected int getCharacterWidth(CharacterDataStruct objCharacterData)
	{
		int iCharacterWidth = 0;

		// Columns occupied equal the character width times the width rate, e.g. 1 x 2 gives 2;
		// null gives 0.
		if (objCharacterData != null)
			iCharacterWidth = objCharacterData.getCharWidth()
				* objCharacterData.getWidthRate();

		return iCharacterWidth;
	}

	//	**********************************************************
	//	メソッド名  : getCharacterHeight
	//	機能概要    : 文字の論理行位置算出
	//	引数        : objCharacterData（文字データ）
	//	戻り値      : 文字の論理行位置
	//	**********************************************************
	protected int getCharacterHeight(CharacterDataStruct objCharacterData)
	{
		// Rows occupied equal the character height times the height rate; null gives 0.
		int iCharacterHeight = 0;

		if (objCharacterData != null)
			iCharacterHeight = objCharacterData.getCharHeight()
				* objCharacterData.getHeightRate();

		return iCharacterHeight;
	}

	//	**********************************************************
	//	メソッド名  : getCharacterLineSpace
	//	機能概要    : 文字の行間位置算出
	//	引数        : objCharacterData（文字データ）
	//	戻り値      : 文字の行間位置
	//	**********************************************************
	protected int getCharacterLineSpace(
		CharacterDataStruct objCharacterData)
	{
		// The line spacing stored on the character, with 0 for null; checkBottomBorder compares it
		// with the rows left in the field.
		int iCharacterLineSpace = 0;

		if (objCharacterData != null)
			iCharacterLineSpace = objCharacterData.getLineSpacing();

		return iCharacterLineSpace;
	}

	//	**********************************************************
	//	メソッド名  : createCommandAndData
	//	機能概要    : 現行のカーソル位置から文字データを描画する
	//	引数        : iStartRow（論理行・開始）
	//	              iStartColumn（論理列・開始）
	//                vAnalyzedCharacterData（文字データ）
	//                bOneCharacter（全半角混在表示プロパティ）
	//	戻り値      : コマンドデータ
	//	**********************************************************
	public byte[] createCommandAndData(
		int iStartRow,
		int iStartColumn,
		Vector vAnalyzedCharacterData,
		boolean bOneCharacter)
		throws IllegalParameterException
	{
		// Returns an empty array when no row produced drawing bytes; the grid is still updated for
		// every row.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		byte[] abyRowCommand = null;
		boolean bPositionCommand = true;
		boolean bNotMatchCharacterCount = false;
		boolean bNextLastRow = false;

		// Snapshots the attributes current at entry. attributeChangeCommand mutates
		// m_objCurrentAttribute while rows are drawn, and the snapshot is what the initialize
		// command sent at the front of the output restores.
		m_objInitializeAttribute =
			CharacterDataStructHelper.clone(
				m_objInitializeAttribute,
				m_objCurrentAttribute);

		// 表示フィールドの設定
		setDisplayCurrentField();

		// 行スペースを設定
		m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);
		// 全半角混在表示プロパティを設定
		m_bOneCharacter = bOneCharacter;

		// 字列データを行単位に分解
		Vector vRowData = null;
		// 開始カーソル位置を考慮した改行挿入
		vRowData = insertScrollUpPosition(
			iStartRow,
			iStartColumn,
			vAnalyzedCharacterData);

		// Rows come back as arrays split at each LF, and the LF elements themselves are dropped,
		// e.g. A, B, LF, C becomes [A, B] and [C].
		vRowData = convertCharacterData(vRowData);

		// スクロールアップ位置の指定
		boolean bFirstScrollUp = true;

		// An empty input gives no rows, so the loop is skipped and the result is empty.
		int iMaxRow = vRowData.size();
		CharacterDataStruct[] aobjRowData = null;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		int iRowCount = 0;
		boolean bLastData = false;

		// 開始カーソル位置を設定
		m_iCursorRow = iStartRow;
		// Start row and column are logical grid coordinates; the first row is merged at this
		// column, and later rows start at column 0.
		m_iCursorColumn = iStartColumn;

		// 実際の行データ数だけループを行う
		for (iRowCount = 0; iRowCount < iMaxRow; iRowCount++)
		{
			// ０行以外のスクロールアップがないか、または
			// 文字数がオーバーしたかどうかの判定フラグを初期化
			bNotMatchCharacterCount = false;

			// 最終行データかどうか
			if (iRowCount >= iMaxRow - 1)
				bLastData = true;

			// 次の行が表示範囲外となる最終行の手前かどうか
			if (iRowCount >= iMaxRow - 2
				&& iMaxRow >= 2
				&& getDisplayRowPosition(m_iCursorRow + m_iLineSpacing) < 0)
				bNextLastRow = true;

			// 対象データを取得
			aobjRowData = (CharacterDataStruct[])vRowData.elementAt(
				iRowCount);

			// カーソルの論理位置を表示位置に変換（行）
			iDisplayRow = getDisplayRowPosition(m_iCursorRow);

			// カーソルの論理位置を表示位置に変換（列）
			iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);

			// カーソル位置が表示矩形内の位置であれば描画コマンドを作成する
			if (iDisplayRow >= 0)
			{
				// コマンドを生成し追加
				abyRowCommand = createAllCommand(
					m_iCursorColumn,
					aobjRowData);

				// 論理文字数分のデータがまだ提示されていなかったら、
				// ポジションコマンドを再度入れるようにする（全文字の描画ができないため）
				if (aobjRowData.length
					!= m_objCapWindowStruct.getLogicalColumns())
					bNotMatchCharacterCount = true;

				// データを出力
				if (abyRowCommand.length != 0)
				{
					// A position command is sent before the first row that produces bytes, and
					// again only after a row shorter than the window's logical columns. Rows after
					// a full-width row are appended without repositioning.
					if (bPositionCommand)
					{
						// Off-viewport columns to the left map to the window start column in
						// getDisplayColumnPosition.
						objOutputCommand.append(
							getPositionCommand(
								iDisplayRow,
								iDisplayColumn));

						bPositionCommand = false;
					}

					// The overwrite-mode command is sent just before the bytes of the final row.
					if (bLastData)
						objOutputCommand.append(
							m_objDisplayWindowCommand.getOverWriteModeCommand());

					// コマンドの整形
					objOutputCommand.append(abyRowCommand);
				}
			}

			// 論理行データを更新
			updateLogicalRowData(
				m_iCursorColumn,
				aobjRowData,
				bLastData);

			// 論理行 ＋ 行送り数 が、
			// 論理文字領域行サイズの範囲に入っているかを判定
			// 入ってないなら改行コマンドを出力する
			if (m_iCursorRow + m_iLineSpacing
				< m_objCapWindowStruct.getLogicalRows())
			{
				// 行スペースプロパティ分カーソル位置の行を加算
				// 最終データの場合、カーソル移動を行わない
				if (!bLastData)
				{
					// The cursor moves down by the line spacing and back to column 0; after the
					// final row it stays where the merge left it.
					m_iCursorRow += m_iLineSpacing;
					m_iCursorColumn = 0;
				}
			}
			else
			{
				// 最終データの場合、スクロールアップを行わない。
				if (!bLastData)
				{
					// When the next row would pass the last logical row, the cursor row stays put
					// and getScrollUpCommand shifts the grid up instead. Only the first scroll in
					// this call gets bFirstScrollUp, which also redraws the whole viewport. A row
					// exactly the logical width counts as an over-column scroll.
					objOutputCommand.append(
						getScrollUpCommand(
							bFirstScrollUp,
							bNextLastRow,
							!bNotMatchCharacterCount,
							m_iLineSpacing));

					if (bFirstScrollUp)
						bFirstScrollUp = false;

					// After a scroll, the next row is written from column 0 on the same cursor
					// row.
					m_iCursorColumn = 0;
				}
			}

			// 文字数が合わない可能性がある場合、
			// ポジションコマンドを再度生成する
			if (bNotMatchCharacterCount)
				bPositionCommand = true;
		}

		// Framing is added only when some drawing was produced: the initialize command with the
		// entry attributes goes first, and overwrite mode goes last.
		if (objOutputCommand.length() != 0)
		{
			objOutputCommand.insert(0, getInitializeCommand(false));
			// オーバーライトモードのコマンドを出力
			objOutputCommand.append(
				m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		// 全半角混在表示プロパティ
		m_bOneCharacter = false;

		// コマンドデータを返す
		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : getOutputCommand
	//	機能概要    : 出力コマンドデータ取得
	//	引数        : iStartRow（論理行インデックス・開始）
	//	              iStartColumn（論理列インデックス・開始）
	//	              iEndRow（論理行インデックス・終了）
	//	              iEndColumn（論理列インデックス・終了）
	//	              bRefresh（表示領域全体）
	//	戻り値      : byte[]（出力コマンドデータ）
	//	**********************************************************
	public byte[] getOutputCommand(
		int iStartRow,
		int iStartColumn,
		int iEndRow,
		int iEndColumn,
		boolean bRefresh)
		throws IllegalParameterException
	{
		// Start must be at least 0, end below the logical size, and start no greater than end, for
		// rows first and then columns; the first failure is thrown.
		checkIllegalArea(
			iStartRow,
			iStartColumn,
			iEndRow,
			iEndColumn,
			m_objCapWindowStruct.getLogicalRows(),
			m_objCapWindowStruct.getLogicalColumns());

		byte[] abyOutputCommand = null;

		// 指定表示領域の変更
		setDisplayCurrentField(
			iStartRow,
			iStartColumn,
			iEndRow,
			iEndColumn);

		// 出力コマンドの作成
		abyOutputCommand = createOutputFieldCommand(
			iStartRow,
			iStartColumn,
			iEndRow,
			iEndColumn,
			bRefresh);

		// 以後の描画で利用するデータの格納
		setDisplayOldField(
			iStartRow,
			iStartColumn,
			iEndRow,
			iEndColumn);
		// The view origin used for this drawing is kept next to the old rectangle.
		m_iOldViewRow = m_iViewRow;
		m_iOldViewColumn = m_iViewColumn;

		return abyOutputCommand;
	}

	//	**********************************************************
	//	メソッド名  : createOutputFieldCommand
	//	機能概要    : 表示する矩形の描画コマンドを作成する
	//	引数        : iNewStartRow
	//	              （論理行インデックス・開始・今回）
	//	              iNewStartColumn
	//	              （論理列インデックス・開始・今回）
	//	              iNewEndRow
	//	              （論理行インデックス・終了・今回）
	//	              iNewEndColumn
	//	              （論理列インデックス・終了・今回）
	//	              bRefresh（表示領域全体）
	//	戻り値      : byte[]（出力コマンドデータ）
	//	**********************************************************
	protected byte[] createOutputFieldCommand(
		int iNewStartRow,
		int iNewStartColumn,
		int iNewEndRow,
		int iNewEndColumn,
		boolean bRefresh)
	{
		// For each viewport row, uses the grid row when it lies inside both the logical grid and
		// the requested row range, and otherwise a copy of the blank line. Columns are clipped
		// inside createCommand.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		byte[] abyTempCommand = null;

		int iViewRowSize = m_objCapWindowStruct.getViewportRows();
		int iCurrentRow = m_iViewRow;
		CharacterDataStruct[] aobjTempCharacterData = null;

		// Begins with the current attributes and overwrite mode, so the first characters are drawn
		// from a known attribute state.
		objOutputCommand.append(
			getInitializeCommand(true));

		// Only the first row that produces bytes is forced to start with a position command; later
		// rows get one only where createCommand finds a column gap.
		boolean bAddPositionCommand = true;

		for (int iCount = 0; iCount < iViewRowSize; iCount++)
		{
			// クリア文字列配列を取得
			aobjTempCharacterData =
				cloneCharacterArray(m_aobjSpaceLine);
			// 現在の描画対象行を表示行分インクリメント
			iCurrentRow = m_iViewRow + iCount;

			// 対象行が文字情報領域行サイズ内にあるかを判定する
			// 範囲外ならクリア文字をそのまま表示させる
			if (iCurrentRow >= 0
				&& iCurrentRow < m_objCapWindowStruct.getLogicalRows())
			{
				// 指定行が範囲内にあるかを判定する
				// 範囲外ならクリア文字で描画コマンドを作成する
				if (iCurrentRow >= iNewStartRow
					&& iCurrentRow <= iNewEndRow)
				{
					// The grid row is used by reference; createCommand only reads it.
					aobjTempCharacterData = m_aobjCharacterData[iCurrentRow];
				}
			}

			// Back search is off (0), so drawing starts exactly at the requested start column.
			abyTempCommand = createCommand(
				iNewStartColumn,
				iNewEndColumn,
				iCurrentRow,
				0,
				bAddPositionCommand,
				aobjTempCharacterData);

			// Empty rows leave the position flag set, so the next non-empty row still gets its
			// opening position command.
			if (abyTempCommand.length != 0)
			{
				objOutputCommand.append(abyTempCommand);
				abyTempCommand = null;
				bAddPositionCommand = false;
			}
		}
		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : createCommand
	//	機能概要    : 表示コマンドを作成する
	//	引数        : iStartLogicalColumn
	//	              （論理列インデックス・開始）
	//	              iEndLogicalColumn
	//	              （論理列インデックス・終了）
	//	              iCurrentLogicalRow
	//	              （作成行位置）
	//	              iBackSearch
	//	              （バックサーチの要否。1：必要）
	//                aobjCharacterDataStruct
	//                  （文字列データ配列）
	//	戻り値      : 表示コマンド
	//	**********************************************************
	protected byte[] createCommand(
		int iStartLogicalColumn,
		int iEndLogicalColumn,
		int iCurrentLogicalRow,
		int iBackSearch,
		CharacterDataStruct[] aobjCharacterDataStruct)
	{
		// Same as the six-argument form with the position command forced before the first output.
		return createCommand(
			iStartLogicalColumn,
			iEndLogicalColumn,
			iCurrentLogicalRow,
			iBackSearch,
			true,
			aobjCharacterDataStruct);
	}

	//	**********************************************************
	//	メソッド名  : createCommand
	//	機能概要    : 表示コマンドを作成する
	//	引数        : iStartLogicalColumn
	//	              （論理列インデックス・開始）
	//	              iEndLogicalColumn
	//	              （論理列インデックス・終了）
	//	              iCurrentLogicalRow
	//	              （作成行位置）
	//	              iBackSearch
	//	              （バックサーチの要否。1：必要）
	//                bAddPositionCommand
	//                  （ポジションコマンドの生成要否）
	//                aobjCharacterDataStruct
	//                  （文字列データ配列）
	//	戻り値      : 表示コマンド
	//	**********************************************************
	protected byte[] createCommand(
		int iStartLogicalColumn,
		int iEndLogicalColumn,
		int iCurrentLogicalRow,
		int iBackSearch,
		boolean bAddPositionCommand,
		CharacterDataStruct[] aobjCharacterDataStruct)
	{
		// Scans only the viewport columns. Columns outside the current field always draw the clear
		// character, and field columns outside the start..end range produce nothing. Characters
		// that fail the border checks are replaced by the clear character, and null characters
		// produce no bytes.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 追加文字データ
		CharacterDataStruct objCharacter = null;
		// 走査終了列
		int iLength = m_iViewColumn +
			m_objCapWindowStruct.getViewportColumns();
		// 画面クリア文字への変更要否
		boolean bChangedNoChar = false;
		// 生成開始位置
		int iCreateStartPosition = iStartLogicalColumn;
		// バック位置インデックス
		int iBackPosition = 0;
		// 表示列インデックス
		int iOldDisplayColumn = Integer.MIN_VALUE;
		// 表示行・列インデックス
		int iDisplayColumnPosition = 0;
		int iDisplayRowPosition = 0;
		// 表示列・行サイズ
		int iDisplayColumnSize = m_iCurrentEndColumn
			- m_iCurrentStartColumn
			+ 1;
		int iDisplayRowSize = m_iCurrentEndRow
			- m_iCurrentStartRow
			+ 1;
		// 左右上下位置インデックス
		int iTopPos = iCurrentLogicalRow - m_iCurrentStartRow + 1;
		// Vertical room for the row inside the current field, e.g. field rows 0..3 and row 1 give
		// a top count of 2 and a bottom count of 3.
		int iBottomPos = iDisplayRowSize - iTopPos + 1;
		int iLeftPos = 0;
		// Recomputed at each field column; with a 20-column field, the first field column has left
		// count 1 and right count 20.
		int iRightPos = iDisplayColumnSize - iLeftPos + 1;

		//
		// バッファ未存在文字考慮
		//	 右から部分データが表示されているのを考慮する
		//	 まだ文字データが来ていない点がある場合、
		//	 文字列を微妙にずらさなくてはいけない
		// バックサーチOFFなら、そのままのポジションで表示すればいい
		//
		if (iBackSearch == 1)
		{
			// Moves the start left to the lead of a character whose later pieces begin at the
			// start column, so the whole character is redrawn.
			iBackPosition = checkBackSearchLeftPosition(
				iStartLogicalColumn,
				aobjCharacterDataStruct);

			// 描画開始位置を変更
			if (iCreateStartPosition != iBackPosition)
				iCreateStartPosition = iBackPosition;
		}

		// 対象文字データ配列にある文字列まで、文字列送りを行う
		for (int i = m_iViewColumn; i < iLength; i++)
		{
			// 画面クリア文字への変更要否の初期化
			bChangedNoChar = false;

			// 指定文字列領域内かどうかをチェック
			// 対象列インデックスが、内部文字情報領域内に含まれていればチェックする
			// 含まれていないなら問答無用でクリア文字に変更
			if (i >= m_iCurrentStartColumn
				&& i <= m_iCurrentEndColumn)
			{
				// Left count grows only over field columns, so it is the 1-based position inside
				// the current field.
				iLeftPos++;
				iRightPos = iDisplayColumnSize - iLeftPos + 1;
				// Columns skipped here emit nothing and leave the expected next column unchanged,
				// so the next drawn column gets a fresh position command.
				if (i >= iCreateStartPosition
					&& i <= iEndLogicalColumn)
				{
					objCharacter = aobjCharacterDataStruct[i];
				}
				else
					continue;

				// checkTopBorder accepts any non-null character, so a vertical rejection comes
				// only from a line spacing larger than the rows left in the field.
				if (!checkHorizontalChar(
					objCharacter,
					iLeftPos,
					iRightPos)
					|| !checkVerticalChar(
					objCharacter,
					iTopPos,
					iBottomPos))
				{
					objCharacter = m_objNoChar;
					bChangedNoChar = true;
				}
			}
			else
			{
				// Outside the field, the clear character is drawn and flagged, so one-character
				// mode never stops on it.
				objCharacter = m_objNoChar;
				bChangedNoChar = true;
			}

			// A position command is emitted when this column differs from the column expected
			// after the previous character, or for the first output when the caller asked for one.
			// E.g. after a width-1 character at column 0, column 1 needs none, but column 3 after
			// a skipped column 2 does.
			if (objCharacter != null)
			{
				// 今回の表示列が前回の描画位置の列位置と
				// 異なるときは座標を取得しポジションコマンドを設定する
				if (i != iOldDisplayColumn // 前回の描画位置と異なる
					&& iOldDisplayColumn != Integer.MIN_VALUE
					// ポジションコマンドの生成が指定されている
					|| bAddPositionCommand
					// 初期状態である
					&& iOldDisplayColumn == Integer.MIN_VALUE)
				{
					// カーソル位置を表示位置に変換（行）
					iDisplayRowPosition = getDisplayRowPosition(iCurrentLogicalRow);
					// カーソル位置を表示位置に変換（列）
					iDisplayColumnPosition = getDisplayColumnPosition(i);
					// 座標を取得
					objOutputCommand.append(
						getPositionCommand(
							iDisplayRowPosition,
							iDisplayColumnPosition));
				}
				// 属性が存在する場合、コマンドに変換して出力
				objOutputCommand.append(attributeChangeCommand(objCharacter));
				// 文字のバイト配列のみを取得しバイト配列に加える
				objOutputCommand.append(objCharacter.getCharData());

				// 次の描画位置を保持し、
				// 一文字表示の場合は文字の最終バイトでループを抜ける
				iOldDisplayColumn = i + getCharacterWidth(objCharacter);

				// In one-character mode, the scan stops after the last piece of the first real
				// character (length equals multi-byte position); clear characters never stop it.
				if (m_bOneCharacter
					&& !bChangedNoChar
					&& objCharacter.getCharLength() == objCharacter.getMultiBytePosition())
					break;
			}
		}
		// 作成したコマンドをbyte[]にして返す
		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : createBackSearchUpCommand
	//	機能概要    : 表示コマンドを作成する
	//	引数        : iCurrentRow（行位置）
	//	              iCurrentColumn（列位置）
	//	戻り値      : 表示コマンド
	//	**********************************************************
	protected byte[] createBackSearchUpCommand(
		int iCurrentRow, int iCurrentColumn)
	{
		// Searches upward in the same column for the nearest lead character whose line spacing
		// reaches down to this row. It redraws all its pieces, then repositions to the current
		// row, emitting at most one character.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 表示座標
		int iDisplayRowPosition = 0;
		int iDisplayColumnPosition = 0;
		int iBackCount = 1;
		// 表示列・行サイズ
		int iDisplayColumnSize = m_iCurrentEndColumn
			- m_iCurrentStartColumn
			+ 1;
		int iDisplayRowSize = m_iCurrentEndRow
			- m_iCurrentStartRow
			+ 1;
		// 左右上下位置インデックス
		int iLeftPos = iCurrentColumn + 1;
		int iRightPos = iDisplayColumnSize - iLeftPos + 1;
		// 1-based row inside the current field; it is decremented before each row above is
		// examined.
		int iTopPos = iCurrentRow - m_iCurrentStartRow + 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;

		// 走査中文字データ
		CharacterDataStruct objCharacter = null;
		// 走査列インデックス
		int iTempPosition = iCurrentColumn;
		// 文字データカウント
		int iCharCount = 1;
		// 文字長さ
		int iCharLength = 1;
		// 走査中文字データ
		CharacterDataStruct objCurrentCharacter = null;

		//
		// 上方向の検索
		//   iBackCountは現在行から何行上を走査しているかを示す
		//
		for (int iBackPosition = iCurrentRow - 1;
			iBackPosition >= 0;
			iBackPosition--)
		{
			// 一行上に戻るので表示位置の上一行を考える
			iTopPos--;
			iBottomPos = iDisplayRowSize - iTopPos + 1;

			// The search stops at the first lead whose line spacing is at most the distance, e.g.
			// from row 3, a lead at row 1 with spacing 3 (distance 2) is drawn, but spacing 2 ends
			// the search.
			objCharacter = m_aobjCharacterData[iBackPosition][iCurrentColumn];

			//
			// 走査位置に文字があるかを判定
			//
			if (objCharacter != null
				// 先頭文字である
				&& objCharacter.getMultiBytePosition() == 1)
			{
				// 文字の行間が現在行まで届かないなら、ループを停止する
				if (objCharacter.getLineSpacing() <= iBackCount)
					break;

				// 文字情報領域サイズとその文字の右端位置を比較する
				// その文字の下端位置を比較する
				if (checkBottomBorder(
					objCharacter,
					iBottomPos)
					&& checkRightBorder(
					objCharacter,
					iRightPos))
				{
					// 文字の走査位置を表示位置に変換
					// 行
					iDisplayRowPosition = getDisplayRowPosition(iBackPosition);
					// 列
					iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);
					// 位置コマンドを生成
					objOutputCommand.append(
						getPositionCommand(
							iDisplayRowPosition,
							iDisplayColumnPosition));
					// 属性コマンドを生成
					objOutputCommand.append(
						attributeChangeCommand(objCharacter));

					objCurrentCharacter = objCharacter;
					iTempPosition = iCurrentColumn;
					iCharLength = objCharacter.getCharLength();

					for (iCharCount = 1; iCharCount <= iCharLength; iCharCount++)
					{
						objCurrentCharacter =
							m_aobjCharacterData[iBackPosition][iTempPosition];
						objOutputCommand.append(objCurrentCharacter.getCharData());
						// Steps by the lead's width once per piece, e.g. length 2 and width 1 draw
						// the cells at the current column and the next one.
						iTempPosition += getCharacterWidth(objCharacter);
					}
					//
					// ループを抜ける前に位置を元に戻す
					// 表示行・列を取得
					iDisplayRowPosition = getDisplayRowPosition(iCurrentRow);
					// Returns the device position to the current cell so that following output
					// lands where the caller expects.
					iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);
					// 位置コマンドを生成
					objOutputCommand.append(
						getPositionCommand(
							iDisplayRowPosition,
							iDisplayColumnPosition));

					// 文字を描画したので、ループを抜ける
					break;
				}
			}
			// The distance counts every row passed, including rows whose cell is null or not a
			// lead.
			iBackCount++;
		}
		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : checkBackSearchLeftPosition
	//	機能概要    : 左位置チェック
	//	引数        : iStartPosition（発見開始列位置）
	//                aobjCheckCharacter
	//	              （ＤＢＣＳデータ）
	//	戻り値      : 返却列位置
	//	**********************************************************
	protected int checkBackSearchLeftPosition(
		int iStartPosition,
		CharacterDataStruct[] aobjCheckCharacter)
	{
		// Scans left from the start, no further than the current field's first column or 0, and
		// stops at the first lead piece. Its column is returned only if the character's span
		// reaches the start and it fits the right border; otherwise the start itself is returned.
		int iBackPosition = 0;
		int iBackCount = 0;
		int iLeftPos = 0;
		int iRightPos = 0;
		CharacterDataStruct objCharacter = null;
		int iRetValue = iStartPosition;
		// 表示サイズ
		int iLength = m_iCurrentEndColumn
			- m_iCurrentStartColumn
			+ 1;

		//
		//  先頭の判定から即開始、もしだめなら一つ前に戻していく。
		//
		iLeftPos = iStartPosition - m_iCurrentStartColumn + 1;
		// Pre-incremented because the loop decrements before use, so the first checked column has
		// left count start - field start + 1.
		iLeftPos++;
		iRightPos = iLength - iLeftPos + 1;

		for (iBackPosition = iStartPosition;
			iBackPosition >= 0 && iBackPosition >= m_iCurrentStartColumn;
			iBackCount++, iBackPosition--)
		{
			// 左（＋１）と右に関しては、現在位置から計算する。
			// 表示位置を一つ戻す
			iLeftPos--;
			iRightPos = iLength - iLeftPos + 1;
			objCharacter = aobjCheckCharacter[iBackPosition];
			// 文字位置がちゃんと先頭である
			// 条件を満たしたとき、ループを抜ける
			// 文字長さも考慮
			if (objCharacter != null
				&& objCharacter.getMultiBytePosition() == 1)
			{
				// Example: start 5 and a two-piece, width-1 lead at column 4 give a span of 2 >
				// distance 1, so 4 is returned; the same lead at column 3 has distance 2 and 5 is
				// kept.
				if (getCharacterWidth(objCharacter)
					* objCharacter.getCharLength() > iBackCount
					&& checkRightBorder(objCharacter, iRightPos))
					iRetValue = iBackPosition;
				break;
			}
		}
		return iRetValue;
	}

	//	**********************************************************
	//	メソッド名  : createAllCommand
	//	機能概要    : 文字列データを描画する
	//	引数        : iStartColumn（開始列）
	//                aobjCharacterDataStruct
	//	              （文字列データ）
	//	戻り値      : コマンド
	//	**********************************************************
	protected byte[] createAllCommand(
		int iStartColumn,
		CharacterDataStruct[] aobjCharacterDataStruct)
	{
		// Walks the row from the given column. Columns left of the view are counted but not drawn,
		// and drawing stops at the right viewport edge or at the first character that does not fit
		// the right border. Every element must be non-null.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		CharacterDataStruct objCharacter = null;
		int iLogicalColumn = iStartColumn;
		// 表示列サイズ
		int iDisplayColumnSize = m_iCurrentEndColumn
			- m_iCurrentStartColumn
			+ 1;
		int iLeftPos = 0;
		int iRightPos = 0;

		//
		// 文字列配列から１つずつデータを出力する
		//
		for (int i = 0; i < aobjCharacterDataStruct.length; i++)
		{
			// A CR also resets the column to 0 and, if it lands inside the viewport, is drawn like
			// any other character.
			objCharacter = aobjCharacterDataStruct[i];

			// 相対位置から列位置をチェック
			if (objCharacter.getCharData() == 0x0d)
				iLogicalColumn = 0;

			// 列位置が内部文字情報領域から見て範囲内にあることを確認する
			if (iLogicalColumn
				>= m_iViewColumn + m_objCapWindowStruct.getViewportColumns())
				break;
			else if (iLogicalColumn
				< m_iViewColumn)
				iLogicalColumn += getCharacterWidth(objCharacter);
			else
			{
				//
				// 右のチェックを行い、越えていなければOKとする
				// max サイズ - 今回数 を右と対処してチェックを行う。
				iLeftPos = iLogicalColumn - m_iCurrentStartColumn + 1;
				// With a 20-column field starting at 0, column 18 has right count 2, so a
				// two-piece, width-1 lead fits there, but at column 19 (right count 1) it stops
				// the row.
				iRightPos = iDisplayColumnSize - iLeftPos + 1;
				if (!checkRightBorder(objCharacter, iRightPos))
					break;

				// 属性が存在する場合、コマンドに変換して出力
				objOutputCommand.append(attributeChangeCommand(objCharacter));
				// 文字のバイト配列のみを取得しバイト配列に加える
				objOutputCommand.append(objCharacter.getCharData());

				// Advances by the drawn character's width, so wide characters skip the columns
				// they cover.
				iLogicalColumn += getCharacterWidth(objCharacter);
			}

		}
		// 作成したコマンドをbyte[]にして返す
		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : getScrollUpCommand
	//	機能概要    : スクロールアップを行うコマンドを作成し返す
	//	引数        : bFirstScrollUp（初回スクロールアップ・フラグ）
	//	              bLastScrollUp
	//	              （最終スクロールアップ・フラグ）
	//	              bOverColumnScrollUp
	//	              （文字の列数オーバースクロールアップ）
	//                iScrollRows（スクロール行数）
	//	戻り値      : スクロールアップコマンド
	//	**********************************************************
	protected byte[] getScrollUpCommand(
		boolean bFirstScrollUp,
		boolean bLastScrollUp,
		boolean bOverColumnScrollUp,
		int iScrollRows)
	{
		// On the first scroll, the whole viewport is redrawn and the scroll mode is entered. A
		// fixed number of plain scroll commands follows, then the row entering the bottom is
		// drawn, and the grid itself is shifted last.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		if (bFirstScrollUp)
		{
			try
			{
				// 全半角混在表示プロパティの設定判定
				if (m_bOneCharacter)
				{
					// One-character mode is switched off during the full redraw so that
					// createCommand draws every column, and it is restored afterwards. The redraw
					// also updates the current and old rectangles and the old view origin.
					m_bOneCharacter = false;
					objOutputCommand.append(
					getOutputCommand(
						m_iViewRow,
						m_iViewColumn,
						m_iViewRow + (m_objCapWindowStruct.getViewportRows()-1),
						m_iViewColumn + (m_objCapWindowStruct.getViewportColumns()-1),
						true));
					m_bOneCharacter = true;
				}
				else
				{
					objOutputCommand.append(
						getOutputCommand(
							m_iViewRow,
							m_iViewColumn,
							m_iViewRow + (m_objCapWindowStruct.getViewportRows()-1),
							m_iViewColumn + (m_objCapWindowStruct.getViewportColumns()-1),
							true));

				}
			}
			catch (IllegalParameterException ex)
			{
				// 本メソッドではどの引数も確定しているため、ここには来ません
			}

			// The true form is sent once per call to createCommandAndData, after the redraw; the
			// remaining rows use the false form.
			objOutputCommand.append(
				m_objDisplayWindowCommand.getScrollUpCommand(true));
		}
		// Example with spacing 2: the first scroll sends one true and one false command, a later
		// scroll after a full-width row sends one false command, and a later scroll after a short
		// row sends two false commands.
		int iScrollCount = 0;

		// ラップしたことによるスクロールアップの場合、処理を変更する
		if (!bFirstScrollUp && !bOverColumnScrollUp)
			iScrollCount = iScrollRows;
		else
			iScrollCount = iScrollRows - 1;

		int iCount = 0;
		for (iCount = 0; iCount < iScrollCount; iCount++)
			objOutputCommand.append(
				m_objDisplayWindowCommand.getScrollUpCommand(false));

		// Overwrite mode is restored before the bottom row is drawn when the next row is the last
		// one in view.
		if (bLastScrollUp)
			objOutputCommand.append(
				m_objDisplayWindowCommand.getOverWriteModeCommand());

		// 次の行データを取得
		CharacterDataStruct[] objRowData = getNextRowData(iScrollRows);

		// The row is read before the grid shift below; a missing row (empty array) draws nothing.
		if (objRowData.length != 0)
		{
			int iRow = m_iViewRow
				+ m_objCapWindowStruct.getViewportRows()
				+ iScrollRows
				- 1;
			// The result is the last viewport row, e.g. view row 0 and 4 viewport rows give row 3,
			// where the new row appears after scrolling.
			iRow -= iScrollRows;

			// スクロールアップ後のコマンドを作成する
			objOutputCommand.append(
				createCommand(
					m_iViewColumn,
					(m_iViewColumn + m_objCapWindowStruct.getViewportColumns()),
					iRow,
					0,
					false,
					objRowData));
		}

		// The grid is shifted after the drawing above, which needed the unshifted row.
		scrollUpAllCharacterData(iScrollRows);

		//
		// 最終行のスクロールアップ時は、オーバーライトモードにする
		//
		if (bLastScrollUp)
		{
			// 行スペースが２行以上ある場合、残りの行送りを行う
			if (iScrollRows - 1 >= 1)
			{
				// For a line spacing of at least 2 on the last scroll, the remaining feeds are
				// sent, e.g. spacing 3 gives one true and one false command followed by overwrite
				// mode.
				objOutputCommand.append(
					m_objDisplayWindowCommand.getScrollUpCommand(true));
				for (iCount = 0; iCount < iScrollRows - 2; iCount++)
					objOutputCommand.append(
						m_objDisplayWindowCommand.getScrollUpCommand(false));
				objOutputCommand.append(
					m_objDisplayWindowCommand.getOverWriteModeCommand());
			}
		}

		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : getPositionCommand
	//	機能概要    : 表示を開始する座標を設定するコマンドを返す
	//	引数        : iRowPosition（行位置）
	//	              iColumnPosition（列位置）
	//	戻り値      : 座標設定コマンド
	//	**********************************************************
	protected byte[] getPositionCommand(int iRowPosition, int iColumnPosition)
	{
		// Display coordinates are passed through unchanged, including Integer.MIN_VALUE from the
		// conversion methods.
		return m_objDisplayWindowCommand.getPositionCommand(
			iRowPosition,
			iColumnPosition);
	}

	//	**********************************************************
	//	メソッド名  : getInitializeCommand
	//	機能概要    : コマンドを実行する前に初期化する
	//	引数        : bCurrentAttribute（現在の属性情報を使用するか）
	//	戻り値      : byte[]（初期化コマンド）
	//	**********************************************************
	protected byte[] getInitializeCommand(boolean bCurrentAttribute)
	{
		// A null attribute makes getAttributeCommand throw, and then the result is empty, without
		// the overwrite-mode command either.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		CharacterDataStruct objAttribute = null;

		try
		{
			// True uses the attributes last sent during drawing; false uses the snapshot taken at
			// the start of createCommandAndData.
			if (bCurrentAttribute)
				objAttribute = m_objCurrentAttribute;
			else
				objAttribute = m_objInitializeAttribute;

			objOutputCommand.append(
				getAttributeCommand(objAttribute));
		}
		catch (IllegalParameterException ex)
		{
			// 属性情報が null の場合は空のコマンドを返す
			return new byte[0];
		}

		// オーバーライトモードのコマンドを出力
		objOutputCommand.append(
			m_objDisplayWindowCommand.getOverWriteModeCommand());

		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : getAttributeCommand
	//	機能概要    : 文字属性コマンドを作成し取得する
	//	引数        : objCurrentCharacterData（文字データ）
	//	戻り値      : 文字属性コマンド
	//	**********************************************************
	public byte[] getAttributeCommand(
		CharacterDataStruct objCurrentCharacterData)
		throws IllegalParameterException
	{
		// Needs m_objCapEscapeSequenceStruct set. Unlike attributeChangeCommand, it emits every
		// supported attribute and always the character set, and it does not update
		// m_objCurrentAttribute.
		if (objCurrentCharacterData == null)
			throw new IllegalParameterException(
				1004,
				"objChrrentCharacterData");

		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 点滅コマンドが対応されているかの確認
		if (m_objCapEscapeSequenceStruct.getESCBlink())
		{
			// Blink, reverse and bold are each sent only when the escape capability flag for it is
			// set.
			objOutputCommand.append(
				m_objDisplayWindowCommand.getBlinkAttributeCommand(
				objCurrentCharacterData.getBlinkAttribute()));
		}

		// 反転コマンドが対応されているかの確認
		if (m_objCapEscapeSequenceStruct.getESCReverse())
		{
			objOutputCommand.append(
				m_objDisplayWindowCommand.getReverseAttributeCommand(
				objCurrentCharacterData.getReverseAttribute()));
		}

		// 太字コマンドが対応されているかの確認
		if (m_objCapEscapeSequenceStruct.getESCBold())
		{
			objOutputCommand.append(
				m_objDisplayWindowCommand.getBoldAttributeCommand(
				objCurrentCharacterData.getBoldAttribute()));
		}

		// 文字セットコマンドを出力
		objOutputCommand.append(
			m_objDisplayWindowCommand.getCharacterSetCommand(
			objCurrentCharacterData.getCharacterSet(),
			m_bSupportMultibyteCommand));

		return objOutputCommand.getBytes();

	}

	//	**********************************************************
	//	メソッド名  : attributeChangeCommand
	//	機能概要    : 現在の属性から変更された属性をコマンドで追加する
	//	引数        : objCurrentCharacterData（文字データ）
	//	戻り値      : 属性変更コマンド
	//	**********************************************************
	protected byte[] attributeChangeCommand(
		CharacterDataStruct objCurrentCharacterData)
	{
		// Emits only attributes that differ from m_objCurrentAttribute and records each one sent.
		// E.g. with blink on for a character, blink off as current, and blink supported, one blink
		// command is sent, and the next blinking character sends none. Unsupported attributes are
		// never recorded.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 点滅属性が変更され、点滅コマンドに対応しているかの確認
		if (objCurrentCharacterData.getBlinkAttribute() !=
			m_objCurrentAttribute.getBlinkAttribute()
			&& m_objCapEscapeSequenceStruct.getESCBlink())
		{
			objOutputCommand.append(
				m_objDisplayWindowCommand.getBlinkAttributeCommand(
				objCurrentCharacterData.getBlinkAttribute()));
			m_objCurrentAttribute.setBlinkAttribute(
				objCurrentCharacterData.getBlinkAttribute());
		}

		// 反転属性が変更され、反転コマンドに対応しているかの確認
		if (objCurrentCharacterData.getReverseAttribute() !=
			m_objCurrentAttribute.getReverseAttribute()
			&& m_objCapEscapeSequenceStruct.getESCReverse())
		{
			objOutputCommand.append(
				m_objDisplayWindowCommand.getReverseAttributeCommand(
				objCurrentCharacterData.getReverseAttribute()));
			m_objCurrentAttribute.setReverseAttribute(
				objCurrentCharacterData.getReverseAttribute());
		}

		// 太字属性が変更され、太字コマンドに対応しているかの確認
		if (objCurrentCharacterData.getBoldAttribute() !=
			m_objCurrentAttribute.getBoldAttribute()
			&& m_objCapEscapeSequenceStruct.getESCBold())
		{
			objOutputCommand.append(
				m_objDisplayWindowCommand.getBoldAttributeCommand(
				objCurrentCharacterData.getBoldAttribute()));
			m_objCurrentAttribute.setBoldAttribute(
				objCurrentCharacterData.getBoldAttribute());
		}

		// 文字セット属性が変更されたかの確認
		if (objCurrentCharacterData.getCharacterSet() !=
			m_objCurrentAttribute.getCharacterSet())
		{
			// The character set is not gated by any capability flag, so every change produces a
			// command.
			objOutputCommand.append(
				m_objDisplayWindowCommand.getCharacterSetCommand(
				objCurrentCharacterData.getCharacterSet(),
				m_bSupportMultibyteCommand));
			m_objCurrentAttribute.setCharacterSet(
				objCurrentCharacterData.getCharacterSet());
		}

		return objOutputCommand.getBytes();
	}

	//	**********************************************************
	//	メソッド名  : insertScrollUpPosition
	//	機能概要    : スクロールアップの位置を設定する
	//	引数        : iStartRow（論理カーソル位置行）
	//                iStartColumn（論理カーソル位置列）
	//                vAnalyzedCharacterData（解析済みデータ）
	//	戻り値      : スクロールアップを設定した文字情報配列
	//	**********************************************************
	protected Vector insertScrollUpPosition(
		int iStartRow,
		int iStartColumn,
		Vector vAnalyzedCharacterData)
	{
		// Copies the analyzed data and inserts an LF before any lead character that would not fit
		// in the columns left on its logical row, so convertCharacterData can split rows there.
		Vector vRetValue = new Vector(0);

		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
		int iCurrentColumn = iStartColumn;
		int iCurrentRow = iStartRow;
		CharacterDataStruct objTempCharacterData = null;
		CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();

		// One LF instance is built and inserted at every wrap point, so all inserted LFs are the
		// same object.
		objReturnCharacterData.setDataType(1);
		objReturnCharacterData.setCharData((byte)0x0a);

		// Columns left on the row, e.g. 20 logical columns and start column 18 leave 2, so a
		// two-piece, width-1 lead still fits, while at column 19 an LF is inserted first.
		int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		int iCount = 0;
		int iAnalyzedDataSize = vAnalyzedCharacterData.size();

		for (iCount = 0; iCount < iAnalyzedDataSize; iCount++)
		{
			// Keeps the tracked row inside the logical rows by pulling it back by one line
			// spacing.
			if (iCurrentRow >= iLogicalRows)
				iCurrentRow = iLogicalRows - m_iLineSpacing;

			// 文字データを取得する
			objTempCharacterData =
				(CharacterDataStruct)vAnalyzedCharacterData.elementAt(iCount);

			// 改行、もしくは復帰がある場合
			if (objTempCharacterData.getCharData() == 0x0a
				|| objTempCharacterData.getCharData() == 0x0d)
			{
				// 列座標を0にもっていき、LFがある場合、
				// 行は次の行にもっていく
				iCurrentColumn = 0;
				// Both CR and LF reset the column; only LF moves the tracked row, and both are
				// kept in the output.
				if (objTempCharacterData.getCharData() == 0x0a)
					iCurrentRow += m_iLineSpacing;
				//以下は文字列の場合
			}
			else
			{
				// 位置変更時どのくらいずれるかを計算し、
				// はみ出すなら、０位置に座標を戻し、スクロールアップにする
				if (objTempCharacterData.getMultiBytePosition() == 1
					&& !checkRightBorder(
					objTempCharacterData,
					iCountFromRightSide))
				{
					// After a wrap, the character starts a new row at column 0 and its width is
					// added below.
					iCurrentColumn = 0;
					iCurrentRow += m_iLineSpacing;
					// 改行コマンドを挿入
					vRetValue.add(objReturnCharacterData);
				}
				// Every piece adds its own width, so a two-piece, width-1 character advances 2
				// columns.
				iCurrentColumn += getCharacterWidth(objTempCharacterData);
			}
			// 元データを挿入
			vRetValue.add(objTempCharacterData);
			// Recomputed after every element, including CR and LF, so the fit test always uses the
			// current column.
			iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		}
		return vRetValue;
	}

	//	**********************************************************
	//	メソッド名  : convertCharacterData
	//	機能概要    : Vector配列からCharacterDataStructの1次元配列にする
	//	引数        : vAnalyzedCharacterData（解析済み文字配列）
	//	戻り値      : 行文字情報配列
	//	**********************************************************
	protected Vector convertCharacterData(Vector vAnalyzedCharacterData)
	{
		// Splits at each LF into arrays that hold the same element objects. [A, LF] gives [A] and
		// an empty row, a lone LF gives two empty rows, and empty input gives no rows.
		Vector vRetValue = new Vector(0);

		int iLength = vAnalyzedCharacterData.size();
		int iRowStartPosition = 0;
		int iRowLength = -1;
		int iCurrentPos = 0;
		CharacterDataStruct objCheckCharacter = null;
		CharacterDataStruct objCharacter = null;
		CharacterDataStruct[] aobjConvertedData = null;

		// そもそもデータがない場合は、常に何もなしを返す
		if (iLength != 0)
		{
			for (; iCurrentPos < iLength; iCurrentPos++)
			{
				objCheckCharacter = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(iCurrentPos);

				// NL行の場合
				if (objCheckCharacter.getCharData() == 0x0a)
				{
					// The row is everything from the last row start up to, but not including, this
					// LF.
					iRowLength = iCurrentPos - iRowStartPosition;
					aobjConvertedData = new CharacterDataStruct[iRowLength];
					for (int iCount = 0; iCount < iRowLength; iCount++)
					{
						objCharacter = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(iRowStartPosition + iCount);
						aobjConvertedData[iCount] = objCharacter;
					}
					// 行データを追加
					vRetValue.add(aobjConvertedData);
					iRowStartPosition = iCurrentPos + 1;
					iRowLength = -1;
				}
			}
			// Adds the tail after the last LF, or an empty row when the data ends with an LF.
			if (iRowStartPosition != iLength
				|| objCheckCharacter.getCharData() == 0x0a)
			{
				// 改行コマンドがもしないなら、ここで最後のデータを作成する
				iRowLength = iLength - iRowStartPosition;
				aobjConvertedData = new CharacterDataStruct[iRowLength];
				for (int iCount = 0; iCount < iRowLength; iCount++)
				{
					objCharacter = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(iRowStartPosition + iCount);
					aobjConvertedData[iCount] = objCharacter;
				}
				//データを移す
				vRetValue.add(aobjConvertedData);
			}
		}

		return vRetValue;
	}

	//	**********************************************************
	//	メソッド名  : checkIllegalArea
	//	機能概要    : 論理座標チェック
	//	引数        : iStartRow（開始行座標）
	//	              iStartColumn ( 開始列座標)
	//                iEndRow Endの行座標
	//                iEndColumn Endの列座標
	//                iRows   行サイズ
	//                iColumns列サイズ
	//	戻り値      : なし
	//	**********************************************************
	protected void checkIllegalArea(
		int iStartRow,
		int iStartColumn,
		int iEndRow,
		int iEndColumn,
		int iRows,
		int iColumns)
		throws IllegalParameterException
	{
		checkIllegalRow(iStartRow, iEndRow, iRows);
		checkIllegalColumn(iStartColumn, iEndColumn, iColumns);
	}

	//	**********************************************************
	//	メソッド名  : checkIllegalRow
	//	機能概要    : 行座標チェック
	//	引数        : iStartRow（開始行座標）
	//                iEndRow (終了行座標)
	//	              iRows    ( 行サイズ)
	//	戻り値      : なし
	//	**********************************************************
	protected void checkIllegalRow(
		int iStartRow,
		int iEndRow,
		int iRows)
		throws IllegalParameterException
	{
		if (iStartRow < 0)
			throw new IllegalParameterException(
				1004,
				"iStartRow");

		// The end must be below the size; the start needs no upper test because it must not exceed
		// the end.
		if (iEndRow >= iRows)
			throw new IllegalParameterException(
				1004,
				"iEndRow");

		// Example: start 2 and end 1 with size 5 fail only here.
		if (iStartRow > iEndRow)
			throw new IllegalParameterException(
				1004,
				"iStartRow または iEndRow");
	}

	//	**********************************************************
	//	メソッド名  : checkIllegalColumn
	//	機能概要    : 列座標チェック
	//	引数        : iStartColumn ( 開始列座標)
	//                iEndColumn (終了列座標)
	//	              iColumns    ( 列サイズ)
	//	戻り値      : なし
	//	**********************************************************
	protected void checkIllegalColumn(
		int iStartColumn,
		int iEndColumn,
		int iColumns)
		throws IllegalParameterException
	{
		if (iStartColumn < 0)
			throw new IllegalParameterException(
				1004,
				"iStartColumn");

		if (iEndColumn >= iColumns)
			throw new IllegalParameterException(
				1004,
				"iEndColumn");

		if (iStartColumn > iEndColumn)
			throw new IllegalParameterException(
				1004,
				"iStartColumn または iEndColumn");
	}

	//	**********************************************************
	//	メソッド名  : getDisplayRowPosition
	//	機能概要    : カーソルポジションの論理行を表示行に変換
	//	引数        : iCursorRow（カーソルポジション・行）
	//	戻り値      : 表示位置論理行
	//	**********************************************************
	protected int getDisplayRowPosition(int iCursorRow)
	{
		// Uses the window's start row as the offset of the viewport on the display.
		return getDisplayRowPosition(
			iCursorRow,
			m_iViewRow,
			m_objCapWindowStruct.getStartRow());
	}

	//	**********************************************************
	//	メソッド名  : getDisplayRowPosition
	//	機能概要    : 論理行位置を表示位置に変換する
	//	引数        : iCursorRow（カーソルポジション・行）
	//	              iViewRow（ビューポートの左上ポジション・行）
	//	              iOffset（ビューポート開始オフセット・行）
	//	戻り値      : 表示位置論理行（範囲外の場合 Integer.MIN_VALUE）
	//	**********************************************************
	protected int getDisplayRowPosition(
		int iCursorRow,
		int iViewRow,
		int iOffset)
	{
		// Rows outside the viewport give Integer.MIN_VALUE, which createCommandAndData tests with
		// < 0. E.g. view row 2, 4 viewport rows and offset 1 map row 3 to 2 and row 6 to
		// Integer.MIN_VALUE.
		int iRowPosition = Integer.MIN_VALUE;

		if (iCursorRow >= iViewRow
			&& iCursorRow < iViewRow + m_objCapWindowStruct.getViewportRows())
		{
			// ビューポートの左上ポジションの表示位置からの
			// 相対位置を算出、得られたポジションシフト量を
			// ビューポート開始部のオフセットに加算して
			// 表示位置とする
			iRowPosition = iCursorRow
				- iViewRow
				+ iOffset;
		}
		return iRowPosition;
	}

	//	**********************************************************
	//	メソッド名  : getDisplayColumnPosition
	//	機能概要    : カーソルポジションの論理列を表示列に変換
	//	引数        : iCursorColumn
	//	              （カーソルポジション・列）
	//	戻り値      : 表示位置論理列
	//	**********************************************************
	protected int getDisplayColumnPosition(int iCursorColumn)
	{
		return getDisplayColumnPosition(
			iCursorColumn,
			m_iViewColumn,
			m_objCapWindowStruct.getStartColumn());
	}

	//	**********************************************************
	//	メソッド名  : getDisplayColumnPosition
	//	機能概要    : 論理列位置を表示位置に変換する
	//	引数        : iCursorColumn
	//	              （カーソルポジション・列）
	//	              iViewColumn
	//	              （ビューポートの左上ポジション・列）
	//	              iOffset（ビューポート開始オフセット・列）
	//	戻り値      : 表示位置論理列
	//	**********************************************************
	protected int getDisplayColumnPosition(
		int iCursorColumn,
		int iViewColumn,
		int iOffset)
	{
		// Columns left of the view map to the window start column, not to Integer.MIN_VALUE;
		// columns at or past the right edge give Integer.MIN_VALUE. E.g. view column 10, 20
		// viewport columns and offset 0 map 5 to the start column, 15 to 5 and 30 to
		// Integer.MIN_VALUE.
		int iColumnPosition = Integer.MIN_VALUE;

		if (iCursorColumn < iViewColumn)
			iColumnPosition = m_objCapWindowStruct.getStartColumn();
		else if (iCursorColumn <
			iViewColumn + m_objCapWindowStruct.getViewportColumns())
		{
			// ビューポートの左上ポジションの表示位置からの
			// 相対位置を算出、得られたポジションシフト量を
			// ビューポート開始部のオフセットに加算して
			// 表示位置とする
			iColumnPosition = iCursorColumn
				- iViewColumn
				+ iOffset;
		}
		return iColumnPosition;
	}

	//	-----------------------------------------------------------
	//	・引数は全て論理座標
	//	・ビュー更新の際に下記処理を独自で行えるようにする
	//	・各プロパティはここで保持する
	//	-----------------------------------------------------------

	//	**********************************************************
	//	メソッド名  : getAjustStartPosition
	//	機能概要    : 引数に対して表示部に合うように調整する
	//	引数        : iStartPosition
	//	              （設定したエリア開始位置）
	//                iCharacterSize（設定された文字サイズ）
	//	戻り値      : サイズに合わせて調整された範囲を返す
	//	**********************************************************
	protected int getAjustStartPosition(
		int iStartPosition,
		int iCharacterSize)
	{
		// Rounds down to a multiple of the size, e.g. 7 with size 2 gives 6; integer division
		// truncates toward zero, so -3 gives -2, and a size of 0 throws ArithmeticException.
		int iAjustedStartPosition = 0;
		// サイズの倍数にあわしたときの開始位置を出す
		iAjustedStartPosition = iStartPosition
			/ iCharacterSize
			* iCharacterSize;

		return iAjustedStartPosition;
	}

	//	**********************************************************
	//	メソッド名  : getAjustEndPosition
	//	機能概要    : 引数に対して表示部に合うように調整する
	//	引数        : iEndPosition（設定したエリア終了位置）
	//                iCharacterSize（設定された文字サイズ）
	//	戻り値      : サイズに合わせて調整された範囲を返す
	//	**********************************************************
	protected int getAjustEndPosition(
		int iEndPosition,
		int iCharacterSize)
	{
		// Returns the smallest value of the form k * size - 1 that is at least end - 1, e.g. with
		// size 2, 6 gives 5 and 7 gives 7; a size of 0 throws ArithmeticException.
		int iAjustedEndPosition = 0;

		// サイズの倍数にあわしたときの終了位置を出す
		if (iEndPosition % iCharacterSize == 0)
			iAjustedEndPosition = iEndPosition
					/ iCharacterSize
					* iCharacterSize
					- 1;
		else
			iAjustedEndPosition = (iEndPosition
					/ iCharacterSize
					+ 1)
					* iCharacterSize
					- 1;

		return iAjustedEndPosition;
	}

	//	**********************************************************
	//	メソッド名  : resetOldArea
	//	機能概要    : 描画エリア情報(old)をリセット
	//	引数        : なし
	//	戻り値      : なし
	//	**********************************************************
	public void resetOldArea()
	{
		// Resets the old rectangle to a viewport-sized area at the origin; the old view origin
		// fields are left unchanged.
		setDisplayOldField(
			0,
			0,
			m_objCapWindowStruct.getViewportRows() - 1,
			m_objCapWindowStruct.getViewportColumns() - 1);
	}

	//	**********************************************************
	//	メソッド名  : setDisplayCurrentField
	//	機能概要    : 表示領域の物理矩形の決定
	//	引数        : なし
	//	戻り値      : なし
	//	**********************************************************
	protected void setDisplayCurrentField()
	{
		// The viewport in logical coordinates, e.g. view (2, 5) with a 4 x 20 viewport gives rows
		// 2..5 and columns 5..24.
		setDisplayCurrentField(
			m_iViewRow,
			m_iViewColumn,
			m_iViewRow + m_objCapWindowStruct.getViewportRows() - 1,
			m_iViewColumn + m_objCapWindowStruct.getViewportColumns() - 1);
	}

	//	**********************************************************
	//	メソッド名  : setDisplayCurrentField
	//	機能概要    : 表示領域の矩形の決定（今回）
	//	引数        : iStartRow（開始行物理領域）
	//	              iStartColumn（開始列物理領域）
	//	              iEndRow（終了行物理領域）
	//                iEndColumn（終了列物理領域）
	//	戻り値      : なし
	//	**********************************************************
	protected void setDisplayCurrentField(
		int iStartRow,
		int iStartColumn,
		int iEndRow,
		int iEndColumn)
	{
		m_iCurrentStartRow = iStartRow;
		m_iCurrentStartColumn = iStartColumn;
		m_iCurrentEndRow = iEndRow;
		m_iCurrentEndColumn = iEndColumn;
	}

	//	**********************************************************
	//	メソッド名  : setDisplayOldField
	//	機能概要    : 表示領域の矩形の決定（過去）
	//	引数        : iStartRow（開始行物理領域）
	//	              iStartColumn（開始列物理領域）
	//	              iEndRow（終了行物理領域）
	//                iEndColumn（終了列物理領域）
	//	戻り値      : なし
	//	**********************************************************
	protected void setDisplayOldField(
		int iStartRow,
		int iStartColumn,
		int iEndRow,
		int iEndColumn)
	{
		m_iOldStartRow = iStartRow;
		m_iOldStartColumn = iStartColumn;
		m_iOldEndRow = iEndRow;
		m_iOldEndColumn = iEndColumn;
	}

	//	**********************************************************
	//	メソッド名  : checkHorizontalBorder
	//	機能概要    : 文字列の表示幅範囲チェックを行う
	//	引数        : aobjCharacterData
	//	              （処理対象文字列データ配列）
	//	戻り値      : 文字列データ配列
	//	**********************************************************
	public CharacterDataStruct[] checkHorizontalBorder(
		CharacterDataStruct[] aobjCharacterData)
		throws IllegalParameterException
	{
		// Checks the whole array, columns 0 to length - 1.
		if (aobjCharacterData == null)
			throw new IllegalParameterException(
				1004,
				"aobjCharacterData");

		int iStartColumn = 0;
		int iEndColumn = aobjCharacterData.length - 1;
		return checkHorizontalBorder(
			iStartColumn,
			iEndColumn,
			aobjCharacterData);
	}

	//	**********************************************************
	//	メソッド名  : checkHorizontalBorder
	//	機能概要    : 文字の表示幅範囲チェックを行う
	//	引数        : iStartColumn
	//	              （開始論理列位置）
	//                iEndColumn
	//                  （終了論理列位置）
	//	              aobjCharacterData
	//	              （処理対象文字列データ配列）
	//	戻り値      : 文字列データ配列
	//	**********************************************************
	public CharacterDataStruct[] checkHorizontalBorder(
		int iStartColumn,
		int iEndColumn,
		CharacterDataStruct[] aobjCharacterData)
		throws IllegalParameterException
	{
		if (aobjCharacterData == null)
			throw new IllegalParameterException(
				1004,
				"aobjCharacterData");

		// The array is changed in place and the same array is returned; the range must pass
		// checkIllegalColumn against the array length.
		int iLength = aobjCharacterData.length;
		int iCheckLength = iEndColumn - iStartColumn + 1;
		checkIllegalColumn(iStartColumn, iEndColumn, iLength);
		int iCount = iStartColumn;
		int iLeftPos = 0;
		int iRightPos = 0;
		boolean bCharacterInLogical = false;
		CharacterDataStruct objTempCharacter = null;

		for (iCount = iStartColumn; iCount <= iEndColumn; iCount++)
		{
			bCharacterInLogical = false;

			// The counts are relative to the checked range, e.g. in range 0..4 the last column has
			// left count 5 and right count 1.
			iLeftPos++;
			iRightPos = iCheckLength - iLeftPos + 1;
			objTempCharacter = aobjCharacterData[iCount];
			if (objTempCharacter != null)
			{
				bCharacterInLogical = checkHorizontalChar(
					objTempCharacter,
					iLeftPos,
					iRightPos);

				if (!bCharacterInLogical)
				{
					// Each rejected piece gets its own copy of the clear character; null cells are
					// left as they are.
					aobjCharacterData[iCount] = cloneCharacter(m_objNoChar);
				}
			}
		}

		return aobjCharacterData;
	}

	//	**********************************************************
	//	メソッド名  : checkHorizontalChar
	//	機能概要    : 文字幅範囲チェックを行う
	//	引数        : objCharacterData（文字データ）
	//                iCountFromLeftSide（左側からの実文字数）
	//                iCountFromRightSide（右側からの実文字数）
	//	戻り値      : true: 見ることができる
	//	              false: 見ることができない（幅が足りない）
	//	**********************************************************
	protected boolean checkHorizontalChar(
		CharacterDataStruct objCharacterData,
		int iCountFromLeftSide,
		int iCountFromRightSide)
	{
		// Visible only if the pieces to the left and the pieces from here to the end both fit.
		return checkLeftBorder(
			objCharacterData,
			iCountFromLeftSide)
			&& checkRightBorder(
			objCharacterData,
			iCountFromRightSide);
	}

	//	**********************************************************
	//	メソッド名  : checkLeftBorder
	//	機能概要    : 左幅範囲チェックを行う
	//	引数        : objCharacterData（文字データ）
	//                iCountFromLeftSide（左側からの実文字数）
	//	戻り値      : true: 見ることができる
	//	              false: 見ることができない（幅が足りない）
	//	**********************************************************
	protected boolean checkLeftBorder(
		CharacterDataStruct objCharacterData,
		int iCountFromLeftSide)
	{
		boolean bResult = false;
		if (objCharacterData != null)
		{
			int iUseCount = 0;
			// Pieces before this one times the width must be below the left count, e.g. a second
			// piece of width 1 needs a left count of at least 2; null is never visible.
			int iCharacterCount = objCharacterData.getMultiBytePosition() - 1;
			iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);

			if (iUseCount < iCountFromLeftSide)
				bResult = true;
		}
		return bResult;
	}

	//	**********************************************************
	//	メソッド名  : checkRightBorder
	//	機能概要    : 右幅範囲チェックを行う
	//	引数        : objCharacterData（文字データ）
	//                iCountFromRightSide（右側からの実文字数）
	//	戻り値      : true: 見ることができる
	//	              false: 見ることができない（幅が足りない）
	//	**********************************************************
	protected boolean checkRightBorder(
		CharacterDataStruct objCharacterData,
		int iCountFromRightSide)
	{
		boolean bResult = false;
		if (objCharacterData != null)
		{
			int iUseCount = 0;
			// Pieces from this one to the last times the width must fit the right count, e.g. a
			// two-piece, width-1 lead needs 2 columns, and its second piece needs 1.
			int iCharacterCount = objCharacterData.getCharLength()
				- objCharacterData.getMultiBytePosition();
			iCharacterCount++;
			iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);

			if (iUseCount <= iCountFromRightSide)
				bResult = true;
		}
		return bResult;
	}

	//	**********************************************************
	//	メソッド名  : checkVerticalChar
	//	機能概要    : 文字高さ範囲チェックを行う
	//	引数        : objCharacterData（文字データ）
	//                iCountFromTopSide（上側からの実文字数）
	//                iCountFromBottomSide（下側からの実文字数）
	//	戻り値      : true: 見ることができる
	//	              false: 見ることができない（高さが足りない）
	//	**********************************************************
	protected boolean checkVerticalChar(
		CharacterDataStruct objCharacterData,
		int iCountFromTopSide,
		int iCountFromBottomSide)
	{
		return checkTopBorder(
			objCharacterData,
			iCountFromTopSide)
			&& checkBottomBorder(
			objCharacterData,
			iCountFromBottomSide);
	}

	//	**********************************************************
	//	メソッド名  : checkTopBorder
	//	機能概要    : 上幅範囲チェックを行う
	//	引数        : objCharacterData（文字データ）
	//                iCountFromTopSide（上側からの実文字数）
	//	戻り値      : true: 見ることができる
	//	              false: 見ることができない（幅が足りない）
	//	**********************************************************
	protected boolean checkTopBorder(
		CharacterDataStruct objCharacterData,
		int iCountFromTopSide)
	{
		boolean bResult = false;
		if (objCharacterData != null)
		{
			// Any non-null character passes, whatever the count.
			bResult = true;
		}
		return bResult;
	}

	//	**********************************************************
	//	メソッド名  : checkBottomBorder
	//	機能概要    : 下幅範囲チェックを行う
	//	引数        : objCharacterData（文字データ）
	//                iCountFromBottomSide（下側からの実文字数）
	//	戻り値      : true: 見ることができる
	//	              false: 見ることができない（幅が足りない）
	//	**********************************************************
	protected boolean checkBottomBorder(
		CharacterDataStruct objCharacterData,
		int iCountFromBottomSide)
	{
		boolean bResult = false;
		if (objCharacterData != null)
		{
			int iUseCount = 0;

			// The line spacing must fit in the rows left to the bottom, e.g. spacing 2 fails on
			// the last field row, where the count is 1.
			iUseCount = getCharacterLineSpace(objCharacterData);

			if (iUseCount <= iCountFromBottomSide)
				bResult = true;
		}
		return bResult;
	}

	//	**********************************************************
	//	メソッド名  : clone
	//	機能概要    : クローンを生成する
	//	引数        : なし
	//	戻り値      : クローンオブジェクト
	//	**********************************************************
	@Override
	public Object clone()
	{
		Object objCloneObject = null;

		try
		{
			// Needs an accessible no-argument constructor; only a failure here is caught, and it
			// gives null. The copies below need the grid, both capability structs and the blank
			// line to be non-null. m_bOneCharacter and m_objBlankCharacter keep the new instance's
			// initial values.
			objCloneObject = getClass().newInstance();
		}
		catch (Exception ex)
		{
			return null;
		}

		((TextDisplayData)objCloneObject).m_iViewRow =
			m_iViewRow;
		((TextDisplayData)objCloneObject).m_iViewColumn =
			m_iViewColumn;
		((TextDisplayData)objCloneObject).m_iCursorRow =
			m_iCursorRow;
		((TextDisplayData)objCloneObject).m_iCursorColumn =
			m_iCursorColumn;
		((TextDisplayData)objCloneObject).m_iLineSpacing =
			m_iLineSpacing;
		((TextDisplayData)objCloneObject).m_bSupportMultibyteCommand =
			m_bSupportMultibyteCommand;

		((TextDisplayData)objCloneObject).m_aobjCharacterData =
			cloneCharacterField(m_aobjCharacterData);

		((TextDisplayData)objCloneObject).m_objCapWindowStruct =
			(CapWindowStruct)m_objCapWindowStruct.clone();
		((TextDisplayData)objCloneObject).m_objCapEscapeSequenceStruct =
			(CapEscapeSequenceStruct)m_objCapEscapeSequenceStruct.clone();

		((TextDisplayData)objCloneObject).m_objCurrentAttribute =
			cloneCharacter(m_objCurrentAttribute);
		((TextDisplayData)objCloneObject).m_objInitializeAttribute =
			cloneCharacter(m_objInitializeAttribute);
		((TextDisplayData)objCloneObject).m_objInternalAttribute =
			cloneCharacter(m_objInternalAttribute);
		((TextDisplayData)objCloneObject).m_objNoChar =
			cloneCharacter(m_objNoChar);
		((TextDisplayData)objCloneObject).m_aobjSpaceLine =
			cloneCharacterArray(m_aobjSpaceLine);

		((TextDisplayData)objCloneObject).m_iOldViewRow =
			m_iOldViewRow;
		((TextDisplayData)objCloneObject).m_iOldViewColumn =
			m_iOldViewColumn;

		((TextDisplayData)objCloneObject).m_iOldStartRow =
			m_iOldStartRow;
		((TextDisplayData)objCloneObject).m_iOldEndRow =
			m_iOldEndRow;
		((TextDisplayData)objCloneObject).m_iOldStartColumn =
			m_iOldStartColumn;
		((TextDisplayData)objCloneObject).m_iOldEndColumn =
			m_iOldEndColumn;

		((TextDisplayData)objCloneObject).m_iCurrentStartRow =
			m_iCurrentStartRow;
		((TextDisplayData)objCloneObject).m_iCurrentEndRow =
			m_iCurrentEndRow;
		((TextDisplayData)objCloneObject).m_iCurrentStartColumn =
			m_iCurrentStartColumn;
		((TextDisplayData)objCloneObject).m_iCurrentEndColumn =
			m_iCurrentEndColumn;

		// The grid, capability structs, attributes, clear character and blank line are all copies,
		// so changes to the clone never reach this instance.
		return objCloneObject;
	}
}
