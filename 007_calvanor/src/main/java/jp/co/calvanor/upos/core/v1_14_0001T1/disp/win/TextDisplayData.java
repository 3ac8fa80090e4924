package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.util.ByteArray;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * テキストディスプレイのデータクラスです。
 */
public class TextDisplayData {

	/** テキストディスプレイの表示開始行の論理行位置です。
	 */
	protected int m_iViewRow;

	/** 前回出力時のテキストディスプレイの表示開始行の論理行位置です。
	 */
	protected int m_iOldViewRow;

	/** テキストディスプレイの表示開始列の論理列位置です。
	 */
	protected int m_iViewColumn;

	/** 前回出力時のテキストディスプレイの表示開始列の論理列位置です。
	 */
	protected int m_iOldViewColumn;

	/** カーソルの論理行位置です。
	 */
	protected int m_iCursorRow;

	/** カーソルの論理列位置です。
	 */
	protected int m_iCursorColumn;

	/** スクロールアップ時の移動行数です。
	 */
	protected int m_iLineSpacing;

	/** 一文字分のみのコマンドを作成するかどうかのフラグです。
	 */
	protected boolean m_bOneCharacter;

	/** デバイスが多バイト文字コマンドをサポートしているかどうかのフラグです。
	 */
	protected boolean m_bSupportMultibyteCommand;

	/** テキストディスプレイの論理窓の表示文字を保持するフィールドです。
	 * 論理行数と論理列数で指定した大きさのフィールドになります。
	 * 実際のテキストディスプレイに表示されている領域とは異なる場合があります。
	 */
	protected CharacterDataStruct[][] m_aobjCharacterData;

	/** テキストディスプレイの論理窓の状態を保持するフィールドです。
	 */
	protected CapWindowStruct m_objCapWindowStruct;

	/** テキストディスプレイがサポートするエスケープシーケンスのサポート状態を保持するフィールドです。
	 */
	protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct;

	/** テキストディスプレイの属性初期化用の属性値です。
	 */
	protected CharacterDataStruct m_objInitializeAttribute;

	/** テキストディスプレイの現在の属性値です。
	 */
	protected CharacterDataStruct m_objCurrentAttribute;

	/** 内部で現在の属性情報を保持するフィールドです。
	 */
	protected CharacterDataStruct m_objInternalAttribute;

	/** 空白文字の属性値です。
	 */
	protected CharacterDataStruct m_objBlankCharacter;

	/** データ消去時のデータとして使用する空白文字を保持するオブジェクトです。
	 */
	protected CharacterDataStruct m_objNoChar;

	/** データの垂直方向の消去時のデータとして使用する全列ブランク文字の配列を保持する
	 * オブジェクトです。
	 * 論理窓の水平方向の列数分の配列が本フィールドにセットされます。
	 */
	protected CharacterDataStruct[] m_aobjSpaceLine;

	/** テキストディスプレイのコマンドを保持するオブジェクトです。
	 */
	protected DisplayWindowCommand m_objDisplayWindowCommand;

	/** テキストディスプレイの物理窓の
	 * 実際の表示開始位置の物理行位置です。
	 */
	protected int m_iOldStartRow;

	/** テキストディスプレイの物理窓の
	 * 実際の表示終了位置の物理行位置です。
	 */
	protected int m_iOldEndRow;

	/** テキストディスプレイの物理窓の
	 * 実際の表示開始位置の物理列位置です。
	 */
	protected int m_iOldStartColumn;

	/** テキストディスプレイの物理窓の
	 * 実際の表示終了位置の物理列位置です。
	 */
	protected int m_iOldEndColumn;

	/** 今回の処理で影響のあるテキストディスプレイの物理窓の
	 * 表示開始行位置です。
	 */
	protected int m_iCurrentStartRow;

	/** 今回の処理で影響のあるテキストディスプレイの物理窓の
	 * 表示終了行位置です。
	 */
	protected int m_iCurrentEndRow;

	/** 今回の処理で影響のあるテキストディスプレイの物理窓の
	 * 表示開始列位置です。
	 */
	protected int m_iCurrentStartColumn;

	/** 今回の処理で影響のあるテキストディスプレイの物理窓の
	 * 表示終了列位置です。
	 */
	protected int m_iCurrentEndColumn;

	/**
	 * コンストラクタ。全てのフィールドの初期化。
	 */
	public TextDisplayData() {
		// View, cursor and area positions all start at the top-left, while the grid, both
		// capability structs, the blank cell and the blank line stay null until the setters and
		// createCharacterDataStruct fill them; any grid or output method called before that setup
		// dereferences null.
		m_iViewRow = 0;
		m_iViewColumn = 0;
		m_iCursorRow = 0;
		m_iCursorColumn = 0;
		// A line spacing of 1 means a scroll-up moves one row until checkLineSpacing replaces the
		// value at the start of each createCommandAndData call.
		m_iLineSpacing = 1;
		m_bOneCharacter = false;
		m_bSupportMultibyteCommand = false;
		m_aobjCharacterData = null;
		m_objCapWindowStruct = null;
		m_objCapEscapeSequenceStruct = null;
		m_objInternalAttribute = null;
		// The current, initialize and blank attributes get fresh default structs so attribute
		// comparisons and getInitializeCommand work immediately, whereas the internal attribute
		// stays null until setInternalAttribute is called.
		m_objCurrentAttribute = new CharacterDataStruct();
		m_objInitializeAttribute = new CharacterDataStruct();
		m_objBlankCharacter = new CharacterDataStruct();
		m_objNoChar = null;
		m_aobjSpaceLine = null;
		// The command builder is created here and is the only source of device bytes; every
		// position, attribute, scroll and overwrite-mode command in this class comes from it.
		m_objDisplayWindowCommand = new DisplayWindowCommand();
		m_iCurrentStartRow = 0;
		m_iCurrentStartColumn = 0;
		m_iCurrentEndRow = 0;
		m_iCurrentEndColumn = 0;

		m_iOldStartRow = 0;
		m_iOldStartColumn = 0;
		m_iOldEndRow = 0;
		m_iOldEndColumn = 0;
		m_iOldViewRow = 0;
		m_iOldViewColumn = 0;
	}

	/**
	 * オブジェクトの終了処理。全フィールドの初期化を行います。
	 */
	public void finalizeTextDisplayData() {
		// Unlike the constructor, this leaves the attribute objects and the command builder null
		// and the line spacing at 0, so output methods would dereference null afterwards unless
		// the object is set up again.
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
	 * m_aobjCharacterData メンバの getter。
	 * @param bCreateClone 生成時にクローンを作成するかどうかの boolean 値。
	 * true:クローンの作成、false:クローンを作成しない
	 * @return m_aobjCharacterData メンバの getter。
	 * @see #cloneCharacterField(CharacterDataStruct[][])
	 */
	public CharacterDataStruct[][] getCharacterDataStruct(boolean bCreateClone){
		// Passing true returns the copy built by cloneCharacterField, which sizes from row 0 and
		// so needs a grid with at least one row; passing false hands out the live grid, so writes
		// by the caller change this object's cells directly.
		if (bCreateClone) {
			return cloneCharacterField(m_aobjCharacterData);
		} else {
			return m_aobjCharacterData;
		}
	}

	/**
	 * m_aobjCharacterData メンバの setter。
	 * @param aobjCharacterDataStruct 設定する CharacterDataStruct の二次元配列。
	 * @param bCreateClone 生成時にクローンを作成するかどうかの boolean 値。
	 * true:クローンの作成、false:クローンを作成しない
	 * @exception IllegalParameterException 引数が null の場合
	 * @see #cloneCharacterField(CharacterDataStruct[][])
	 */
	public void setCharacterDataStruct(CharacterDataStruct[][] aobjCharacterDataStruct,
					boolean bCreateClone)
					throws IllegalParameterException {

		// A null grid is refused before anything is stored, so the previous grid survives a failed
		// call.
		if (aobjCharacterDataStruct == null) {
		   throw new IllegalParameterException(1004,
		   		"aobjCharacterDataStruct");
		}
		// With cloning the stored grid is the result of cloneCharacterField; without it the
		// caller's array itself becomes the grid and later changes by the caller show up here.
		if (bCreateClone) {
			m_aobjCharacterData = cloneCharacterField(aobjCharacterDataStruct);
		} else {
			m_aobjCharacterData = aobjCharacterDataStruct;
		}

	}

	/**
	 * m_iViewColumn メンバの getter。
	 * @return m_iViewColumn メンバの getter。
	 */
	public int getViewColumn() {
		return m_iViewColumn;
	}

	/**
	 * m_iViewColumn メンバの setter。
	 * @param iViewColumn テキストディスプレイの表示開始位置列
	 */
	public void setViewColumn(int iViewColumn) {
		m_iViewColumn = iViewColumn;
	}

	/**
	 * m_iViewRow メンバの getter。
	 * @return m_iViewRow メンバの getter。
	 */
	public int getViewRow() {
		return m_iViewRow;
	}

	/**
	 * m_iViewRow メンバの setter。
	 * @param iViewRow テキストディスプレイの表示開始位置行
	 */
	public void setViewRow(int iViewRow) {
		m_iViewRow = iViewRow;
	}

	/**
	 * m_iCursorColumn メンバの getter。
	 * @return m_iCursorColumn メンバの getter。
	 */
	public int getCursorColumn() {
		return m_iCursorColumn;
	}

	/**
	 * m_iCursorColumn メンバの setter。
	 * @param iCursorColumn カーソルの位置列
	 */
	public void setCursorColumn(int iCursorColumn) {
		m_iCursorColumn = iCursorColumn;
	}

	/**
	 * m_iCursorRow メンバの getter。
	 * @return m_iCursorRow メンバの getter。
	 */
	public int getCursorRow() {
		return m_iCursorRow;
	}

	/**
	 * m_iCursorRow メンバの setter。
	 * @param iCursorRow カーソルの位置行
	 */
	public void setCursorRow(int iCursorRow) {
		m_iCursorRow = iCursorRow;
	}

	/**
	 * m_objNoChar メンバの setter。クローンを設定し、全列ブランク文字の配列を作成し直します。
	 * @exception IllegalParameterException
	 * 長さが 1 でない場合、または MultiBytePosition が 1 でない場合
	 * @param objNoCharacter 設定する文字。 null または、長さが 1(バイト) かつ MultiBytePosition が 1（マルチバイトの 1 バイト目である） であること。
	 */
	public void setNoCharacter(CharacterDataStruct objNoCharacter)
								throws IllegalParameterException {

		// Null is accepted and clears the blank cell, in which case blanked cells become null and
		// createCommand emits nothing for them; a non-null blank must be a single byte and the
		// head byte of its character.
		if (objNoCharacter != null) {
			// m_objNoChar は1(バイト)でなければならない
			if (objNoCharacter.getCharLength() != 1) {
				throw new IllegalParameterException(1004,
						"objNoCharacter");
			}
			// m_objNoChar はマルチバイトの1バイト目でなければならない
			if (objNoCharacter.getMultiBytePosition() != 1) {
				throw new IllegalParameterException(1004,
						"objNoCharacter");
			}
		}

		// The stored value is what cloneCharacter returns, not the argument itself, and the blank
		// line is rebuilt right after so m_aobjSpaceLine always matches the new blank cell.
		m_objNoChar = cloneCharacter(objNoCharacter);
		// createAllBlankCharacter reads the logical column count, so setCapWindowStruct must have
		// been called first; it also assigns m_aobjSpaceLine internally, and this assignment then
		// replaces that value with the returned array.
		m_aobjSpaceLine = createAllBlankCharacter();
	}

	/**
	 * m_objInternalAttribute メンバの setter。引数のクローンを代入。
	 * @param objAttribute 設定する属性。
	 * @exception IllegalParameterException objAttribute が null の場合
	 */
	public void setInternalAttribute(CharacterDataStruct objAttribute)
										throws IllegalParameterException {
		if (objAttribute == null) {
			throw new IllegalParameterException(1004,
					"objAttribute");
		}
		m_objInternalAttribute = cloneCharacter(objAttribute);
	}

	/**
	 * m_objCapWindowStruct メンバの setter。直接引数を代入。
	 * @param objCapWindowStruct 設定するテキストディスプレイの規格状態を保持するオブジェクト
	 * @exception IllegalParameterException  引数が null の場合
	 */
	public void setCapWindowStruct(CapWindowStruct objCapWindowStruct)
										throws IllegalParameterException {
		if (objCapWindowStruct == null) {
			throw new IllegalParameterException(1004,
					"objCapWindowStruct");
		}
		// The struct is kept by reference, not copied, so later changes made through the caller's
		// reference affect this object's sizes and offsets.
		m_objCapWindowStruct = objCapWindowStruct;
		// The "old" area is widened to the whole viewport, so with a 2-row by 20-column viewport
		// the old end row becomes 1 and the old end column 19.
		m_iOldEndRow = m_objCapWindowStruct.getViewportRows() - 1;
		m_iOldEndColumn = m_objCapWindowStruct.getViewportColumns() - 1;
	}

	/**
	 * m_objCapEscapeSequenceStruct メンバの setter。直接引数を代入。
	 * @param objCapEscapeSequenceStruct 設定するテキストディスプレイのサポートされているエスケープシーケンス
	 *　を保持するオブジェクト
	 * @exception IllegalParameterException  引数が null の場合
	 */
   public void setCapEscapeSequenceStruct(CapEscapeSequenceStruct objCapEscapeSequenceStruct)
   											throws IllegalParameterException {
		if (objCapEscapeSequenceStruct == null) {
			throw new IllegalParameterException(1004,
				"objCapEscapeSequenceStruct");
		}
		m_objCapEscapeSequenceStruct = objCapEscapeSequenceStruct;
	}

	/**
	 * m_bSupportMultibyteCommand メンバの setter。直接引数を代入。
	 * @param bSupportMultibyteCommand 指定する boolean 値。
	 */
   public void setSupportMultibyteCommand(boolean bSupportMultibyteCommand) {
		m_bSupportMultibyteCommand = bSupportMultibyteCommand;
	}

	/**
	 * テキストディスプレイの論理窓の大きさ（行数・横列数）のデータ配列を
	 * m_aobjCharacterData メンバに作成し、各要素を初期化します。
	 * @param iLogicalRows ディスプレイの論理行
	 * @param iLogicalColumns ディスプレイの論理横列
	 * @exception IllegalParameterException 1 未満、または論理行数・論理列数を超える値は指定不可。
	 * @see #createCharacterDataStruct(int,int,boolean)
	 */
	public void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns)
										throws IllegalParameterException {
		// Delegates with element creation on, so every cell holds a fresh default struct rather
		// than null.
		createCharacterDataStruct(iLogicalRows, iLogicalColumns, true);
	}

	/**
	 * テキストディスプレイの論理窓の大きさ（行数・横列数）のデータ配列を
	 * m_aobjCharacterData メンバに作成します。
	 * @param iLogicalRows ディスプレイの論理行
	 * @param iLogicalColumns ディスプレイの論理横列
	 * @param bCreateAllElements true:全要素の作成、false:配列インスタンスのみを作成
	 * @exception IllegalParameterException 1 未満、または論理行数・論理列数を超える値は指定不可。
	 */
	protected void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns,
									boolean bCreateAllElements)
									throws IllegalParameterException {
		// Sizes are accepted only from 1 up to the logical limits of the window struct, so with 4
		// logical rows both 0 and 5 are rejected; the window struct must already be set or this
		// line dereferences null.
		if ((iLogicalRows < 1) ||
			(iLogicalRows > m_objCapWindowStruct.getLogicalRows()))
		{
			throw new IllegalParameterException(1004,
					"iLogicalRows");
		} else if ( (iLogicalColumns < 1) ||
				(iLogicalColumns > m_objCapWindowStruct.getLogicalColumns()) )
		{
			throw new IllegalParameterException(1004,
					"iLogicalColumns");
		} else {
			// The previous grid is replaced outright; when element creation is off every cell is
			// null until a setter, clearCharacterData or a merge fills it.
			m_aobjCharacterData = new CharacterDataStruct[iLogicalRows][iLogicalColumns];
			if (bCreateAllElements) {
				int iCountX = 0;
				int iCountY = 0;
				for (iCountY = 0; iCountY < iLogicalRows; iCountY++) {
					for (iCountX = 0; iCountX < iLogicalColumns; iCountX++) {
						m_aobjCharacterData[iCountY][iCountX] = new CharacterDataStruct();
					}
				}
			}
		}
	}

	/**
	 * 引数の文字データクラスのクローンを生成して返します。
	 * 引数の値が null の場合は戻り値として null が返されます。
	 * @param objCharacter クローンを生成する文字
	 * @return objCharacter のクローン
	 */
	protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCharacter) {
		// Null passes through as null, which lets grids and blank lines holding null cells be
		// copied without special cases.
		CharacterDataStruct objCloneChar = null;
		if (objCharacter != null) {
			objCloneChar = (CharacterDataStruct)objCharacter.clone();
		}
		return objCloneChar;
	}

	/**
	 * 引数の文字データクラスの配列へのクローンを生成して返します。
	 * @param aobjCharacter クローンを生成する文字配列
	 * @return objCharacter のクローン
	 * @see #cloneCharacter
	 */
	protected CharacterDataStruct[] cloneCharacterArray(CharacterDataStruct[] aobjCharacter) {
		// A null array throws NullPointerException on its length; null elements stay null through
		// cloneCharacter, and the result is always a new array of the same length.
		int iMax = aobjCharacter.length;
		CharacterDataStruct[] aobjRetValue = new CharacterDataStruct[iMax];
		for (int iCount = 0; iCount < iMax; iCount++) {
			aobjRetValue[iCount] = cloneCharacter(aobjCharacter[iCount]);
		}
		return aobjRetValue;
	}

	/**
	 * 引数の文字データクラスの２次元配列へのクローンを生成して返します。
	 * @param aobjCharacter クローンを生成する文字配列(２次元配列)
	 * @return objCharacter のクローン
	 * @see #cloneCharacterArray
	 */
	protected CharacterDataStruct[][] cloneCharacterField(CharacterDataStruct[][] aobjCharacter) {
		// The outer size and the initial row width come from row 0, so at least one row is
		// required; each row is then replaced by cloneCharacterArray, so rows of unequal length
		// keep their own lengths.
		int iRowCount = aobjCharacter.length;
		int iColumnCount = aobjCharacter[0].length;
		CharacterDataStruct[][] aobjRetValue = new CharacterDataStruct[iRowCount][iColumnCount];
		for (int iCount = 0; iCount < iRowCount; iCount++) {
			aobjRetValue[iCount] = cloneCharacterArray(aobjCharacter[iCount]);
		}
		return aobjRetValue;
	}

	/**
	 * 引数に指定した領域の m_aobjCharacterData で保持するデータに空白文字を設定します。
	 * @param iStartRow データ領域の開始論理行
	 * @param iStartColumn データ領域の開始論理列
	 * @param iEndRow データ領域の終了論理行
	 * @param iEndColumn データ領域の終了論理列
	 */
	protected void clearCharacterData(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
		// Both bounds are inclusive and the loops stop at the grid's edges, so end values past the
		// grid are simply clipped; start values must not be negative, since they index the grid
		// directly.
		int iRow = 0;
		int iColumn = 0;

		/** Rows */
		for (iRow = iStartRow; iRow <= iEndRow; iRow++) {

			if (iRow >= m_aobjCharacterData.length) {
				break;
			}
			/** Columns */
			for (iColumn = iStartColumn; iColumn <= iEndColumn; iColumn++) {
				if (iColumn >= m_aobjCharacterData[iRow].length) {
					break;
				}
				// Each cleared cell receives its own copy of the blank cell, so later attribute
				// changes on one cell do not touch the others; with no blank set, the cells become
				// null.
				m_aobjCharacterData[iRow][iColumn] = cloneCharacter(m_objNoChar);
			}
		}
	}

	/**
	 * 論理列数分の m_objNoChar の配列を作成し、m_aobjSpaceLine にも設定します。
	 * @return CharacterDataStruct の配列
	 */
	protected CharacterDataStruct[] createAllBlankCharacter() {
		CharacterDataStruct[] aobjBlankCharacters = null;

		// The line is one logical row wide, taken from the window struct, so the window struct
		// must be set before this runs.
		aobjBlankCharacters = new CharacterDataStruct[m_objCapWindowStruct.getLogicalColumns()];

		// Without a blank cell the array is left full of nulls, which createCommand later skips
		// when it outputs a blank line.
		if (m_objNoChar != null) {
			for (int iCount = 0; iCount < aobjBlankCharacters.length; iCount++){
				aobjBlankCharacters[iCount] = cloneCharacter(m_objNoChar);
			}
		}

		// The field gets a separate copy of the array while the caller receives the original, so
		// the two never share the same array.
		m_aobjSpaceLine = cloneCharacterArray(aobjBlankCharacters);

		return aobjBlankCharacters;
	}

	/**
	 * スクロールアップを行った場合の新しく表示される予定の行のデータを返します。
	 * 新しく表示される行がない場合は空っぽなデータを返します。
	 * スクロールアップの移動幅は m_iLineSpacing を利用します。
	 * @return 次の行のデータ
	 * @see #getNextRowData(int)
	 */
	protected CharacterDataStruct[] getNextRowData() {
		// Uses the spacing most recently chosen by checkLineSpacing.
		return getNextRowData(m_iLineSpacing);
	}

	/**
	 * 引数に指定した行数分のスクロールアップを行った場合の新しく表示される予定の行のデータを返します。
	 * 新しく表示される行がない場合は空っぽなデータを返します。
	 * @param iScrollRows スクロールアップの移動幅（m_iLineSpacing の値）
	 * @return 次の行のデータ
	 */
	protected CharacterDataStruct[] getNextRowData(int iScrollRows) {
		CharacterDataStruct[] aobjNextRowData = new CharacterDataStruct[0];
		// This is the row that will sit on the bottom visible line after scrolling by iScrollRows:
		// with view row 0, a 2-row viewport and a scroll of 1 it is row 2.
		int iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;

		// Past the end of the grid a zero-length array is returned, which getScrollUpCommand
		// treats as "nothing to draw"; otherwise the live grid row is returned, not a copy.
		if (iRow < m_aobjCharacterData.length) {
			aobjNextRowData = m_aobjCharacterData[iRow];
		}
		return aobjNextRowData;
	}

	/**
	 * カーソル行の内部データを、指定したデータをマージした内容で更新します。
	 * @param iStartColumnPosition 書き替えを開始する列位置
	 * @param aobjCharacterData 書き替えを行うデータ
	 * @param bLastData 最後か否かのフラグ。true:最後のデータ、false:違う
	 */
	protected void updateLogicalRowData(int iStartColumnPosition,
									CharacterDataStruct[] aobjCharacterData,
									boolean bLastData) {

		// The merge works on a copy of the cursor row and also moves m_iCursorColumn to just after
		// the written data as a side effect; the merged cells are then written back one by one
		// into the live row.
		CharacterDataStruct[] aobjNewRowData =
				getMergeLogicalRowData(m_iCursorRow, iStartColumnPosition, aobjCharacterData);
		int iMaxColumn = aobjNewRowData.length;

		for (int i = 0; i < iMaxColumn; i++) {
			m_aobjCharacterData[m_iCursorRow][i] = aobjNewRowData[i];
		}
	}

	/**
	 * カーソル行の内部データを、指定したデータをマージした内容で更新します。（UTF8用）
	 * @param iStartColumnPosition 書き替えを開始する列位置
	 * @param aobjCharacterData 書き替えを行うデータ
	 * @param bLastData 最後か否かのフラグ。true:最後のデータ、false:違う
     */
	protected void updateLogicalRowData_UTF8(int iStartColumnPosition,
									CharacterDataStruct[] aobjCharacterData,
									boolean bLastData) {

		CharacterDataStruct[] aobjNewRowData =
				getMergeLogicalRowData_UTF8(m_iCursorRow, iStartColumnPosition, aobjCharacterData);
		int iMaxColumn = aobjNewRowData.length;

		for (int i = 0; i < iMaxColumn; i++) {
			m_aobjCharacterData[m_iCursorRow][i] = aobjNewRowData[i];
		}
	}

	/**
	 * 指定した論理行のデータの指定列以降を指定データで置き換え、
	 * 境界をはみ出す文字を空白文字に置き換えたデータを返します。
	 * @param iLogicalRow 元の論理行
	 * @param iStartColumn 置き換えを開始する列
	 * @param aobjMergeCharacterData 上書きするデータ
	 * @return 作成されたデータ
	 */
	protected CharacterDataStruct[] getMergeLogicalRowData(int iLogicalRow,
								int iStartColumn, CharacterDataStruct[] aobjMergeCharacterData) {

		// Working on a copy keeps the live row untouched until updateLogicalRowData writes the
		// finished result back.
		CharacterDataStruct[] aobjNewCharacterData = cloneCharacterArray(m_aobjCharacterData[iLogicalRow]);
		int iCurrentPosition = iStartColumn;
		int iNextPosition = iStartColumn;
		int iNewPosition = 0;

		// A carriage return moves the write position back to column 0 without occupying a cell;
		// any other character is stored at the write position and the rest of its width is filled
		// with blank copies, so a width-2 character at column 3 sets column 4 to a blank and moves
		// the position to 5.
		for (int i = 0; i < aobjMergeCharacterData.length; i++) {
			if (aobjMergeCharacterData[i].getCharData() == 0x0d) {
				iCurrentPosition = 0;
			} else {
				// The write position must stay inside the row, which insertScrollUpPosition
				// arranges by breaking rows at the logical width before they reach this method.
				aobjNewCharacterData[iCurrentPosition] = aobjMergeCharacterData[i];
				iNextPosition = iCurrentPosition + getCharacterWidth(aobjMergeCharacterData[i]);
				for (iNewPosition = iCurrentPosition + 1; iNewPosition < iNextPosition; iNewPosition++) {
					aobjNewCharacterData[iNewPosition] = cloneCharacter(m_objNoChar);
				}
				iCurrentPosition = iNextPosition;
			}

		}
		// The cursor column is left just after the last character written, which is where the next
		// write continues.
		m_iCursorColumn = iCurrentPosition;

		// When the data does not end exactly at the row end, the cells from the write position to
		// the end are checked so that leftover parts of a multi-byte character that was partly
		// overwritten become blanks; if the position is already past the last cell, the range
		// check throws and the row is kept as merged.
		if (iCurrentPosition != aobjNewCharacterData.length) {
			try {
				aobjNewCharacterData = checkHorizontalBorder(iCurrentPosition, (aobjNewCharacterData.length) - 1,
								aobjNewCharacterData);
			} catch (IllegalParameterException ep) {
			}
		}
		// The cells left of the start column are checked the same way, so a character that began
		// there and whose trailing cells were just overwritten is replaced by blanks.
		if (iStartColumn != 0) {
			try {
				aobjNewCharacterData = checkHorizontalBorder(0, iStartColumn - 1, aobjNewCharacterData);
			} catch (IllegalParameterException ep) {

			}
		}

		return aobjNewCharacterData;
	}

	/**
	 * 渡された文字列を UTF8 でエンコーディングして返します。
	 * 処理の途中で例外が発生した場合は、エンコーディング指定なしで
	 * バイト列化し返します。
	 * @param strData エンコーディングする文字列。
	 * @return byte[] エンコーディングされた文字列(バイト列化したもの)。
	 */
	protected byte[] getEncodedData_UTF8(String strData){
		// "UTF8" is an alias the Java platform accepts for UTF-8; should it be refused, the
		// platform default charset is used instead, and an empty string yields an empty array
		// either way.
		byte[] abyEncodedArray = new byte[0];

		try{
			abyEncodedArray = strData.getBytes("UTF8");
		}
		catch(UnsupportedEncodingException uee){
			//非対応のエンコーディングを指定した場合は、指定無しでバイト列化を
			//行う。
			abyEncodedArray = strData.getBytes();
		}

		return abyEncodedArray;
	}

	/**
	 * 指定した論理行のデータの指定列以降を指定データで置き換え、
	 * 境界をはみ出す文字を空白文字に置き換えたデータを返します。（UTF8用）
	 * @param iLogicalRow 元の論理行
	 * @param iStartColumn 置き換えを開始する列
	 * @param aobjMergeCharacterData 上書きするデータ
	 * @return 作成されたデータ
	 */
	protected CharacterDataStruct[] getMergeLogicalRowData_UTF8(int iLogicalRow,
								int iStartColumn, CharacterDataStruct[] aobjMergeCharacterData) {

		// Follows the same steps as getMergeLogicalRowData, but tests the first UTF-8 byte for a
		// carriage return and uses the UTF8 border checks.
		CharacterDataStruct[] aobjNewCharacterData = cloneCharacterArray(m_aobjCharacterData[iLogicalRow]);
		int iCurrentPosition = iStartColumn;
		int iNextPosition = iStartColumn;
		int iNewPosition = 0;

		for (int i = 0; i < aobjMergeCharacterData.length; i++) {
			if (aobjMergeCharacterData[i].getCharData_UTF8()[0] == 0x0d) {
				iCurrentPosition = 0;
			} else {
				// The stored cell is the caller's own object, so the updates below also change the
				// entry in the caller's merge data.
				aobjNewCharacterData[iCurrentPosition] = aobjMergeCharacterData[i];

				// 拡張文字の要素数を再設定する
				byte[] abyEncodedArray = new byte[0];
				int iCharLength = 0;
				// The UTF-8 bytes are copied into a new array of the same length and stored back,
				// and the internal string length is set to that byte count, so a three-byte
				// character ends up with an internal length of 3.
				abyEncodedArray = aobjNewCharacterData[iCurrentPosition].getCharData_UTF8();
				iCharLength = abyEncodedArray.length;
				byte[] abyEncodedArrayTemp =
					new byte[iCharLength];
				for( int j = 0; j < iCharLength; j++ ){
					abyEncodedArrayTemp[j] = abyEncodedArray[j];
				}
				aobjNewCharacterData[iCurrentPosition].setCharData_UTF8(abyEncodedArrayTemp);
				aobjNewCharacterData[iCurrentPosition].setIsFullChar(
					aobjNewCharacterData[iCurrentPosition].getIsFullChar());
				aobjNewCharacterData[iCurrentPosition].setInternalStringLength(iCharLength);

				// The column advance uses getCharacterWidth, not the full-width flag, so the
				// number of blank filler cells depends on the width and rate fields alone.
				iNextPosition = iCurrentPosition + getCharacterWidth(aobjMergeCharacterData[i]);
				for (iNewPosition = iCurrentPosition + 1; iNewPosition < iNextPosition; iNewPosition++) {
					aobjNewCharacterData[iNewPosition] = cloneCharacter(m_objNoChar);
				}
				iCurrentPosition = iNextPosition;
			}

		}
		m_iCursorColumn = iCurrentPosition;

		if (iCurrentPosition != aobjNewCharacterData.length) {
			try {
				// The UTF8 border check counts a full-width character as two columns when deciding
				// whether it overruns the checked range.
				aobjNewCharacterData = checkHorizontalBorder_UTF8(iCurrentPosition, (aobjNewCharacterData.length) - 1,
								aobjNewCharacterData);
			} catch (IllegalParameterException ep) {
			}
		}
		if (iStartColumn != 0) {
			try {
				aobjNewCharacterData = checkHorizontalBorder_UTF8(0, iStartColumn - 1, aobjNewCharacterData);
			} catch (IllegalParameterException ep) {

			}
		}

		return aobjNewCharacterData;
	}

	/**
	 * スクロールアップ処理を行います。このメソッドを呼んだ時点で m_aobjCharacterData
	 * は上げられ、空いた行はスペースラインの文字で設定されます。
	 * スクロールアップの移動幅は m_iLineSpacing を利用します。
	 * @see #scrollUpAllCharacterData(int)
	 */
	protected void scrollUpAllCharacterData() {
		// Scrolls by the spacing most recently chosen by checkLineSpacing.
		scrollUpAllCharacterData(m_iLineSpacing);
	}

	/**
	 * 指定した行数分、内部データのスクロールアップを行います。
	 * 空いた行はスペースラインの文字で設定されます。
	 * @param iScrollRows スクロールアップの移動幅（m_iLineSpacing の値）
	 */
	protected void scrollUpAllCharacterData(int iScrollRows) {
		CharacterDataStruct[][] aobjTempCharacterData;
		// A snapshot is taken first so that moving rows reads the pre-scroll contents, not rows
		// already shifted.
		aobjTempCharacterData = cloneCharacterField(m_aobjCharacterData);

		int iMaxRow = m_aobjCharacterData.length;

		for (int iRow = 0; iRow < iMaxRow; iRow++) {
			// Rows move up by iScrollRows and the freed rows at the bottom get fresh copies of the
			// blank line: with 4 rows and a scroll of 1, rows 0 to 2 take the old rows 1 to 3 and
			// row 3 becomes blank; a scroll of 4 or more blanks every row, and the blank line must
			// have been built by setNoCharacter.
			if (iRow < (iMaxRow - iScrollRows)) {
				m_aobjCharacterData[iRow] = aobjTempCharacterData[iRow + iScrollRows];
			} else {
				m_aobjCharacterData[iRow] = cloneCharacterArray(m_aobjSpaceLine);
		   }
		}
	}

	/**
	 * 解析データの先頭の文字の行間隔を取得します。
	 * データがない場合は現在の m_iLineSpacing を返します。
	 * @param vAnalyzedData 解析データ(Vector)
	 * @return 行間隔
	 */
	protected int checkLineSpacing(Vector vAnalyzedData) {
		// Reads the spacing from the first analyzed character.
		return checkLineSpacing(vAnalyzedData, 0);
	}

	/**
	 * 解析データの指定位置の文字の行間隔を取得します。
	 * データがない場合は現在の m_iLineSpacing を返します。
	 * @param vAnalyzedData 解析データ(Vector)
	 * @param iDataPosition 解析データ(Vector)上の位置
	 * @return 行間隔
	 */
	protected int checkLineSpacing(Vector vAnalyzedData, int iDataPosition) {
		// When the position is past the end of the data, including for empty data, the current
		// spacing is returned unchanged; otherwise the element must be a CharacterDataStruct or
		// the cast throws.
		int iLineSpacing = m_iLineSpacing;
		if (vAnalyzedData.size() > iDataPosition) {
			CharacterDataStruct objCurrentData =
				(CharacterDataStruct)vAnalyzedData.elementAt(iDataPosition);
			iLineSpacing = objCurrentData.getLineSpacing();
        }
		return iLineSpacing;
    }

	/**
	 * 文字の幅を取得します。
	 * @param objCharacterData 対象の文字
	 * @return 文字の幅
	 * @see #getCharacterHeight
	 */
	protected int getCharacterWidth(CharacterDataStruct objCharacterData) {
		// The width in columns is the base width times the rate, so width 1 at rate 2 takes 2
		// columns; a null character counts as 0.
		int iCharacterWidth = 0;
		if (objCharacterData != null) {
			iCharacterWidth =
				objCharacterData.getCharWidth() * objCharacterData.getWidthRate();
		}
		return iCharacterWidth;
	}

	/**
	 * 文字の高さを取得します。
	 * @param objCharacterData 対象の文字
	 * @return 文字の高さ
	 * @see #getCharacterWidth
	 */
	protected int getCharacterHeight(CharacterDataStruct objCharacterData) {
		// The height is the base height times the rate, and a null character counts as 0.
		int iCharacterHeight = 0;
		if (objCharacterData != null) {
			iCharacterHeight =
				objCharacterData.getCharHeight() * objCharacterData.getHeightRate();
		}
		return iCharacterHeight;
	}

	/**
	 * 文字の行スペースを取得します。
	 * @param objCharacterData 対象の文字
	 * @return 文字の行スペース
	 */
	protected int getCharacterLineSpace(CharacterDataStruct objCharacterData) {
		// A null character counts as 0 rows of spacing.
		int iCharacterLineSpace = 0;
		if (objCharacterData != null) {
			iCharacterLineSpace = objCharacterData.getLineSpacing();
		}
		return iCharacterLineSpace;
	}

	/**
	 * 渡されたデータを基に実際のデバイスに渡すコマンドを作成し、内部データを更新します。
	 * iStartRow, iStartColumn, vAnalyzedCharacterData のいずれかの値が
	 * 正しくない場合は配列の範囲外をアクセスしてしまいます。
	 * @param iStartRow データを書き出す開始行位置
	 * @param iStartColumn データを書き出す開始列位置
	 * @param vAnalyzedCharacterData 解析データ(Vector)
	 * @param bOneCharacter 一文字分のみのコマンドを作成するかどうかのフラグ。
	 * @return コマンド
	 * @exception IllegalParameterException 引数に用意されているプロパティの値を超えていたり、
	 * 想定外の値が存在していた場合に発生。
	 */
	public byte[] createCommandAndData(int iStartRow, int iStartColumn,
						Vector vAnalyzedCharacterData, boolean bOneCharacter)
									throws IllegalParameterException {

		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		byte[] abyRowCommand = null;
		boolean bPositionCommand = true;
		boolean bNotMatchCharacterCount = false;
		boolean bNextLastRow = false;

		// m_objInitializeAttribute is filled from m_objCurrentAttribute before any row is
		// processed, so the initialize command that is put in front of the output at the end
		// reflects the attributes in force when this call began, even though
		// attributeChangeCommand changes m_objCurrentAttribute while the rows are built.
		m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);
		// The affected area becomes the whole viewport, and createAllCommand measures its
		// right-border checks against it.
		setDisplayCurrentField();

		// スクロールアップ時の移動行数を設定します。
		m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);
		m_bOneCharacter = bOneCharacter;

		// Vector にセットされているデータを行単位に処理します。
		Vector vRowData = null;
		// Wrap points are inserted first and the data is then split at line feeds, so each element
		// of vRowData is one row that fits the logical width.
		vRowData = insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);
		vRowData = convertCharacterData(vRowData);

		// 内部処理用のフラグ等の初期化を行います。
		boolean bFirstScrollUp = true; // 最初のスクロールアップフラグ
		int iMaxRow = vRowData.size();
		CharacterDataStruct[] aobjRowData = null;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		boolean bLastData = false;
		// The cursor is placed at the requested start, and each row is written from the cursor
		// column the previous step left.
		m_iCursorRow = iStartRow;
		m_iCursorColumn = iStartColumn;

		/** Rows */
		for (int iRowCount = 0; iRowCount < iMaxRow; iRowCount++) {
			bNotMatchCharacterCount = false; // 行の文字数が論理列数と
											// 一致しない場合に true。

			if (iRowCount >= (iMaxRow - 1)) {
				bLastData = true;
			}

			// On one of the last two rows of a write of at least two rows, the flag is set when
			// the row after the next advance falls outside the viewport; once set it stays set for
			// the rest of the call and makes getScrollUpCommand append overwrite mode.
			if ((iRowCount >= (iMaxRow - 2))) {
				if (iMaxRow >= 2) {
					if (getDisplayRowPosition(m_iCursorRow + m_iLineSpacing) < 0) {
						bNextLastRow = true;
					}
				}
			}

			aobjRowData = (CharacterDataStruct[])vRowData.elementAt(iRowCount);
			// A negative display row means the cursor row is outside the viewport; no bytes are
			// produced for such a row, but the grid is still updated below.
			iDisplayRow = getDisplayRowPosition(m_iCursorRow);
			iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);

			// 今コマンドを送信しているウィンドウ位置が、現在表示している窓の物理位置に存在する場合
			// コマンドを送信して現在の窓に反映します。
			if (iDisplayRow >= 0) {

				abyRowCommand = createAllCommand(m_iCursorColumn, aobjRowData); // 今回処理しているコマンドを保持します。

				// 行の文字の数と論理列数が一致しているかを判定します。
				if (aobjRowData.length != m_objCapWindowStruct.getLogicalColumns()) {
					bNotMatchCharacterCount = true;
				}
				if (abyRowCommand.length != 0) {

					// 前回分の位置と連続している場合は位置コマンドを作成しません。
					if (bPositionCommand) {

						// 標準モードの場合は開始位置からの相対座標指定を行う。
						if (m_objCapWindowStruct.getStandardMode()
								== 1) {
							objOutputCommand.append(
								getPositionCommand(
										iDisplayRow - m_objCapWindowStruct.getStartRow(),
										iDisplayColumn - m_objCapWindowStruct.getStartColumn() )
								);
						} else {
							objOutputCommand.append(
								getPositionCommand(iDisplayRow, iDisplayColumn)
								);
						}
						bPositionCommand = false;
					}

					// 最終行の場合は上書きモードに設定する
					if (bLastData) {
						objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
					}

					objOutputCommand.append(abyRowCommand); // コマンドを作成する。
				}
			}

			// 自前のデータを更新します。
			updateLogicalRowData(m_iCursorColumn, aobjRowData, bLastData);

			// カーソルの位置を下行の頭に設定します。
			if ((m_iCursorRow + m_iLineSpacing) < m_objCapWindowStruct.getLogicalRows()) {
				if (!bLastData)
				{
					m_iCursorRow += m_iLineSpacing;
					m_iCursorColumn = 0;
				}
			} else {
				if (!bLastData)
				{
					// The first scroll of the call also redraws the whole viewport, and a full row
					// passes true as its third argument, which removes one of the extra scroll
					// steps.
					objOutputCommand.append(getScrollUpCommand(bFirstScrollUp, bNextLastRow,
									!bNotMatchCharacterCount, m_iLineSpacing));
					if (bFirstScrollUp)
					{
						bFirstScrollUp = false;
					}

					m_iCursorColumn = 0;
				}
			}
			if (bNotMatchCharacterCount) {
				bPositionCommand = true;
			}
		}

		// データが存在している場合には初期化処理と終了処理を追加します。
		if (objOutputCommand.length() != 0) {
			objOutputCommand.insert(0, getInitializeCommand(false));

			// 上書きモードへの復帰を行う。
			objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		// 次の処理中にメソッドが呼ばれても大丈夫なようにフラグを戻します。
		m_bOneCharacter = false;

		return objOutputCommand.getBytes();
	}

	/**
	 * 渡されたデータを基に実際のデバイスに渡すコマンドを作成し、内部データを更新します。（UTF8用）
	 * iStartRow, iStartColumn, vAnalyzedCharacterData のいずれかの値が
	 * 正しくない場合は配列の範囲外をアクセスしてしまいます。
	 * @param iStartRow データを書き出す開始行位置
	 * @param iStartColumn データを書き出す開始列位置
	 * @param vAnalyzedCharacterData 解析データ(Vector)
	 * @param bOneCharacter 一文字分のみのコマンドを作成するかどうかのフラグ。
	 * @param strData UTF8のデータ
	 * @return コマンド
	 * @exception IllegalParameterException 引数に用意されているプロパティの値を超えていたり、
	 * 想定外の値が存在していた場合に発生。
	 */
	public byte[] createCommandAndData_UTF8(int iStartRow, int iStartColumn,
						Vector vAnalyzedCharacterData, boolean bOneCharacter, String strData)
								throws IllegalParameterException {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		byte[] abyRowCommand = null;
		boolean bPositionCommand = true;
		boolean bNotMatchCharacterCount = false;
		boolean bNextLastRow = false;

		// As in the non-UTF8 method, the initial attributes are captured before any row can change
		// m_objCurrentAttribute.
		m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);
		setDisplayCurrentField();

		// スクロールアップ時の移動行数を設定します。
		m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);
		m_bOneCharacter = bOneCharacter;

		// Vector にセットされているデータを行単位に処理します。
		Vector vRowData = null;
		// The UTF8 helpers advance the column by 2 for full-width characters and test the first
		// UTF-8 byte for line feed and carriage return.
		vRowData = insertScrollUpPosition_UTF8(iStartRow, iStartColumn, vAnalyzedCharacterData);
		vRowData = convertCharacterData_UTF8(vRowData);

		// 内部処理用のフラグ等の初期化を行います。
		boolean bFirstScrollUp = true; // 最初のスクロールアップフラグ
		int iMaxRow = vRowData.size();
		CharacterDataStruct[] aobjRowData = null;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		boolean bLastData = false;
		m_iCursorRow = iStartRow;
		m_iCursorColumn = iStartColumn;

		/** Rows */
		for (int iRowCount = 0; iRowCount < iMaxRow; iRowCount++) {
			bNotMatchCharacterCount = false; // 行の文字数が論理列数と
											// 一致しない場合に true。

			if (iRowCount >= (iMaxRow - 1)) {
				bLastData = true;
			}

			if ((iRowCount >= (iMaxRow - 2)))
			{
				if (iMaxRow >= 2) {
					if (getDisplayRowPosition(m_iCursorRow + m_iLineSpacing) < 0) {
						bNextLastRow = true;
					}
				}
			}

			aobjRowData = (CharacterDataStruct[])vRowData.elementAt(iRowCount);
			iDisplayRow = getDisplayRowPosition(m_iCursorRow);
			iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);

			// 今コマンドを送信しているウィンドウ位置が、現在表示している窓の物理位置に存在する場合
			// コマンドを送信して現在の窓に反映します。
			if (iDisplayRow >= 0) {

				// Builds the row bytes from getCharData_UTF8, with full-width characters taking
				// two columns in the right-border check.
				abyRowCommand = createAllCommand_UTF8(m_iCursorColumn, aobjRowData); // 今回処理しているコマンドを保持します。

				// 行の文字の数と論理列数が一致しているかを判定します。

				CharacterDataStruct objOldCharacter = null;
				int iTextCount = 0;
				int iLFCount = 0;

				// 全角文字は 2 列として数えます。
				for( int i = 0; i < aobjRowData.length; i++ ){
					// １文字前のデータがあるか
					if( objOldCharacter != null ){
						// 0x7f が4つ含まれているか確認する
						iLFCount = 0;
						// The scan stops at the first byte that is not 0x7f, so only a cell whose
						// first four bytes are all 0x7f reaches a count of 4.
						while( iLFCount < 4 && aobjRowData[i].getCharData_UTF8()[iLFCount] == 0x7f )
							iLFCount++;
						// 1つ前のデータがフルキャラクタで、
						// 現在のデータがデータなし指定されたものかチェックする
						if( objOldCharacter.getIsFullChar() && iLFCount == 4 ) {
							objOldCharacter = aobjRowData[i];
							continue;
						}
						// 現在のデータを処理する
						if( aobjRowData[i].getIsFullChar() ){
							iTextCount += 2;
						} else {
							iTextCount++;
						}
					} else {	// 1つ前のデータがない場合は全角の場合は 2 を加算
						if( aobjRowData[i].getIsFullChar() ){
							iTextCount += 2;
						} else {
							iTextCount++;
						}
					}
					// 1つ前の文字を覚えておく
					objOldCharacter = aobjRowData[i];
				}

				// As in the non-UTF8 method, a mismatch forces a position command on the next row
				// and a full scroll count.
				if (iTextCount != m_objCapWindowStruct.getLogicalColumns()) {
					bNotMatchCharacterCount = true;
				}

				// 出力すべきデータが存在する場合
				if (abyRowCommand.length != 0) {

					// 前回分の位置と連続している場合は位置コマンドを作成しません。
					if (bPositionCommand) {

						// 標準モードの場合は開始位置からの相対座標指定を行う。
						if (m_objCapWindowStruct.getStandardMode()
								== 1) {
							objOutputCommand.append(
								getPositionCommand(
										iDisplayRow - m_objCapWindowStruct.getStartRow(),
										iDisplayColumn - m_objCapWindowStruct.getStartColumn() )
								);
						} else {
							objOutputCommand.append(
								getPositionCommand(iDisplayRow, iDisplayColumn)
								);
						}
						bPositionCommand = false;
					}

					// 最終行の場合は上書きモードに設定する
					if (bLastData) {
						objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
					}

					objOutputCommand.append(abyRowCommand); // データを作成する。
				}
			}

			// 自前のデータを更新します。
			updateLogicalRowData_UTF8(m_iCursorColumn, aobjRowData, bLastData);

			// カーソルの位置を下行の頭に設定します。
			if ((m_iCursorRow + m_iLineSpacing) < m_objCapWindowStruct.getLogicalRows()) {
				if (!bLastData)
				{
					m_iCursorRow += m_iLineSpacing;
					m_iCursorColumn = 0;
				}
			} else {
				if (!bLastData)
				{
					// Uses the UTF8 scroll builder, whose first-scroll redraw goes through
					// getOutputCommand_UTF8.
					objOutputCommand.append(getScrollUpCommand_UTF8(bFirstScrollUp, bNextLastRow,
									!bNotMatchCharacterCount, m_iLineSpacing));
					if (bFirstScrollUp)
					{
						bFirstScrollUp = false;
					}

					m_iCursorColumn = 0;
				}
			}
			if (bNotMatchCharacterCount) {
				bPositionCommand = true;
			}
		}

		// データが存在している場合には初期化処理と終了処理を追加します。
		if (objOutputCommand.length() != 0) {
			objOutputCommand.insert(0, getInitializeCommand(false));

			// 上書きモードへの復帰を行う。
			objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		// 次の処理中にメソッドが呼ばれても大丈夫なようにフラグを戻します。
		m_bOneCharacter = false;

		return objOutputCommand.getBytes();
	}

	/**
	 * 引数に指定した矩形領域の表示データを出力するコマンドを返します。
	 * @param iStartRow 開始行位置（値は論理窓の行位置です。）
	 * @param iStartColumn 開始列位置（値は論理窓の横列位置です。）
	 * @param iEndRow 終了行位置（値は論理窓の行位置です。）
	 * @param iEndColumn 終了列位置（値は論理窓の横列位置です。）
	 * @param bRefresh 全体更新フラグ
	 * @return コマンド
	 * @exception IllegalParameterException 引数に用意されているプロパティの値を超えていたり、
	 * 想定外の値が存在していた場合に発生。
	 */
	public byte[] getOutputCommand(int iStartRow, int iStartColumn, int iEndRow,
					int iEndColumn , boolean bRefresh) throws IllegalParameterException {
		// 出力エリアが正しいかを判断します。
		checkIllegalArea(iStartRow, iStartColumn, iEndRow, iEndColumn,
				m_objCapWindowStruct.getLogicalRows(),
				m_objCapWindowStruct.getLogicalColumns());
		// The area is validated against the logical size before any state changes, so a rejected
		// call leaves the current and old areas untouched.
		byte[] abyOutputCommand = null;

		// The current area must be set before the command is built, since createCommand and the
		// border checks measure positions against it.
		setDisplayCurrentField(iStartRow, iStartColumn, iEndRow, iEndColumn);

		// コマンドを作成します。
		abyOutputCommand = createOutputFieldCommand(iStartRow, iStartColumn, iEndRow,
				iEndColumn, bRefresh);
		// After output the requested rectangle becomes the old area and the current view origin
		// becomes the old view origin.
		setDisplayOldField(iStartRow, iStartColumn, iEndRow, iEndColumn);

		m_iOldViewRow = m_iViewRow;
		m_iOldViewColumn = m_iViewColumn;
		return abyOutputCommand;
	}

	/**
	 * 引数に指定した矩形領域の表示データを出力するコマンドを返します。（UTF8用）
	 * @param iStartRow 開始行位置（値は論理窓の行位置です。）
	 * @param iStartColumn 開始列位置（値は論理窓の横列位置です。）
	 * @param iEndRow 終了行位置（値は論理窓の行位置です。）
	 * @param iEndColumn 終了列位置（値は論理窓の横列位置です。）
	 * @param bRefresh 全体更新フラグ
	 * @return コマンド
	 * @exception IllegalParameterException 引数に用意されているプロパティの値を超えていたり、
	 * 想定外の値が存在していた場合に発生。
	 */
	public byte[] getOutputCommand_UTF8(int iStartRow, int iStartColumn, int iEndRow,
					int iEndColumn , boolean bRefresh) throws IllegalParameterException {
		// 出力エリアが正しいかを判断します。
		checkIllegalArea(iStartRow, iStartColumn, iEndRow, iEndColumn,
				m_objCapWindowStruct.getLogicalRows(),
				m_objCapWindowStruct.getLogicalColumns());
		byte[] abyOutputCommand = null;

		// Same order as getOutputCommand: the current area is set, the command built, and then the
		// old area and view origin are recorded.
		setDisplayCurrentField(iStartRow, iStartColumn, iEndRow, iEndColumn);

		// コマンドを作成します。
		abyOutputCommand = createOutputFieldCommand_UTF8(iStartRow, iStartColumn, iEndRow,
				iEndColumn, bRefresh);
		setDisplayOldField(iStartRow, iStartColumn, iEndRow, iEndColumn);

		m_iOldViewRow = m_iViewRow;
		m_iOldViewColumn = m_iViewColumn;
		return abyOutputCommand;
	}

	/**
	 * 表示中の各行について、引数に指定した矩形領域の表示データを出力するコマンドを返します。
	 * @param iNewStartRow 開始行位置（値は論理窓の行位置です。）
	 * @param iNewStartColumn 開始列位置（値は論理窓の横列位置です。）
	 * @param iNewEndRow 終了行位置（値は論理窓の行位置です。）
	 * @param iNewEndColumn 終了列位置（値は論理窓の横列位置です。）
	 * @param bRefresh 全体更新フラグ
	 * @return コマンド
	 */
	protected byte[] createOutputFieldCommand(int iNewStartRow, int iNewStartColumn,
				int iNewEndRow, int iNewEndColumn , boolean bRefresh) {
		// The output starts with the attribute bytes for m_objCurrentAttribute and an
		// overwrite-mode command.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		byte[] abyTempCommand = null;
		int iViewRowSize = m_objCapWindowStruct.getViewportRows();
		int iCurrentRow = m_iViewRow;
		CharacterDataStruct[] aobjTempCharacterData = null;
		objOutputCommand.append(getInitializeCommand(true));
		boolean bAddPositionCommand = true;

		// 表示行ごとの処理を行います。
		for (int iCount = 0; iCount < iViewRowSize; iCount++) {
			// Every viewport row starts from a copy of the blank line, so viewport rows outside
			// the requested rows or outside the grid are drawn as blanks across the requested
			// columns.
			aobjTempCharacterData = cloneCharacterArray(m_aobjSpaceLine);
			iCurrentRow = m_iViewRow + iCount;

			if (	iCurrentRow >= 0
					&& iCurrentRow	< m_objCapWindowStruct.getLogicalRows()
					&& iCurrentRow >= iNewStartRow
					&& iCurrentRow <= iNewEndRow )
			{
				// The live grid row is used, not a copy.
				aobjTempCharacterData = m_aobjCharacterData[iCurrentRow];
			}
			abyTempCommand = createCommand(iNewStartColumn, iNewEndColumn,
											iCurrentRow, 0, bAddPositionCommand,
											aobjTempCharacterData);

			// After the first row that produced bytes, later rows begin without an initial
			// position command, so their first character follows wherever the previous row left
			// the device cursor; gaps inside a row still get one.
			if (abyTempCommand.length != 0) {
				objOutputCommand.append(abyTempCommand);
				abyTempCommand = null;

				// 一度出力した後は先頭の位置コマンドをつけません。
				bAddPositionCommand = false;
			}
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 表示中の各行について、引数に指定した矩形領域の表示データを出力するコマンドを返します。（UTF8用）
	 * @param iNewStartRow 開始行位置（値は論理窓の行位置です。）
	 * @param iNewStartColumn 開始列位置（値は論理窓の横列位置です。）
	 * @param iNewEndRow 終了行位置（値は論理窓の行位置です。）
	 * @param iNewEndColumn 終了列位置（値は論理窓の横列位置です。）
	 * @param bRefresh 全体更新フラグ
	 * @return コマンド
	 */
	protected byte[] createOutputFieldCommand_UTF8(int iNewStartRow, int iNewStartColumn,
				int iNewEndRow, int iNewEndColumn , boolean bRefresh) {
		// Same structure as createOutputFieldCommand, using createCommand_UTF8 for each row.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		byte[] abyTempCommand = null;
		int iViewRowSize = m_objCapWindowStruct.getViewportRows();
		int iCurrentRow = m_iViewRow;
		CharacterDataStruct[] aobjTempCharacterData = null;
		objOutputCommand.append(getInitializeCommand(true));
		boolean bAddPositionCommand = true;

		// 表示している行ごとに処理を行います。
		for (int iCount = 0; iCount < iViewRowSize; iCount++) {
			// As above, viewport rows outside the requested rows or the grid are drawn from a
			// blank line.
			aobjTempCharacterData = cloneCharacterArray(m_aobjSpaceLine);
			iCurrentRow = m_iViewRow + iCount;

			if (	iCurrentRow >= 0
					&& iCurrentRow	< m_objCapWindowStruct.getLogicalRows()
					&& iCurrentRow >= iNewStartRow
					&& iCurrentRow <= iNewEndRow )
			{
				aobjTempCharacterData = m_aobjCharacterData[iCurrentRow];
			}
			abyTempCommand = createCommand_UTF8(iNewStartColumn, iNewEndColumn,
											iCurrentRow, 0, bAddPositionCommand,
											aobjTempCharacterData);

			if (abyTempCommand.length != 0) {
				objOutputCommand.append(abyTempCommand);
				abyTempCommand = null;

				// 一度出力した後は先頭の位置コマンドをつけません。
				bAddPositionCommand = false;
			}
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 指定した範囲の領域に対してデータ送信用のコマンドを出力します。
	 * @param iStartLogicalColumn 開始横列座標
	 * @param iEndLogicalColumn 終了横列座標
	 * @param iCurrentLogicalRow 現在処理を行っているデータの行
	 * @param iBackSearch 1 を指定すると開始位置を遡って補正します。
	 * @param aobjCharacterDataStruct データ内容
	 * @return コマンド
	 */
	protected byte[] createCommand(int iStartLogicalColumn, int iEndLogicalColumn,
							int iCurrentLogicalRow, int iBackSearch,
							CharacterDataStruct[] aobjCharacterDataStruct) {

		// Always asks for a position command before the first character.
		return createCommand(	iStartLogicalColumn, iEndLogicalColumn,
								iCurrentLogicalRow, iBackSearch, true,
								aobjCharacterDataStruct);
	}

	/**
	 * 指定した範囲の領域に対してデータ送信用のコマンドを出力します。
	 * @param iStartLogicalColumn 開始横列座標
	 * @param iEndLogicalColumn 終了横列座標
	 * @param iCurrentLogicalRow 現在処理を行っているデータの行
	 * @param iBackSearch 1 を指定すると開始位置を遡って補正します。
	 * @param bAddPositionCommand 位置コマンドをつけるかどうかを指定するフラグ
	 * @param aobjCharacterDataStruct データ内容
	 * @return コマンド
	 */
	protected byte[] createCommand(int iStartLogicalColumn, int iEndLogicalColumn,
							int iCurrentLogicalRow, int iBackSearch,
							boolean bAddPositionCommand,
							CharacterDataStruct[] aobjCharacterDataStruct) {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct objCharacter = null;
		// The loop walks the visible logical columns, from the view column up to the view column
		// plus the viewport width.
		int iLength = m_iViewColumn + m_objCapWindowStruct.getViewportColumns();
		boolean bChangedNoChar = false;
		int iCreateStartPosition = iStartLogicalColumn;
		int iBackPosition = 0;
		int iOldDisplayColumn = Integer.MIN_VALUE;
		int iDisplayColumnPosition = 0;
		int iDisplayRowPosition = 0;
		// Positions are 1-based within the current area: with current rows 2 to 5, row 3 has a top
		// position of 2 and a bottom position of 3.
		int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn + 1);
		int iDisplayRowSize = (m_iCurrentEndRow - m_iCurrentStartRow + 1);
		int iTopPos = iCurrentLogicalRow - m_iCurrentStartRow + 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;
		int iLeftPos = 0;
		int iRightPos = iDisplayColumnSize - iLeftPos + 1;

		// 開始位置を遡って補正する場合。
		if (iBackSearch == 1) {
			iBackPosition =
				checkBackSearchLeftPosition(iStartLogicalColumn, aobjCharacterDataStruct);
			if (iCreateStartPosition != iBackPosition) {
				iCreateStartPosition = iBackPosition;
			}
		}

		/** Columns */
		for (int i = m_iViewColumn; i < iLength; i++) {
			bChangedNoChar = false;
			// Visible columns outside the current area are output as the blank cell; columns
			// inside the area but outside the requested range produce nothing and do not update
			// the expected next column.
			if ((i >= m_iCurrentStartColumn) && (i <= m_iCurrentEndColumn)) {

				iLeftPos++;
				iRightPos = iDisplayColumnSize - iLeftPos + 1;

				if ((i >= iCreateStartPosition) && (i <= iEndLogicalColumn)) {
					objCharacter = aobjCharacterDataStruct[i];

					// A character that would cross any edge of the current area is replaced by the
					// blank cell.
					if (!(	checkHorizontalChar(objCharacter, iLeftPos, iRightPos)
						 	&& checkVerticalChar(objCharacter, iTopPos, iBottomPos)))
					{
						objCharacter = m_objNoChar;
						bChangedNoChar = true;
					}
				} else {
					continue;
				}
			} else {
				objCharacter = m_objNoChar;
				bChangedNoChar = true;
			}

			// A null cell, including a null blank, produces no bytes at all.
			if (objCharacter != null) {

				// 初期位置の指定か隙間が空いている場合だけ位置指定を行います。
				if ((i != iOldDisplayColumn && iOldDisplayColumn != Integer.MIN_VALUE)
						|| ( bAddPositionCommand
								&& iOldDisplayColumn == Integer.MIN_VALUE) )
				{

					// 標準モードの場合は座標 (0, 0) を指定する。
					if (m_objCapWindowStruct.getStandardMode()
							== 1) {
						iDisplayRowPosition = 0;
						iDisplayColumnPosition = 0;
					} else {
						iDisplayRowPosition = getDisplayRowPosition(iCurrentLogicalRow) ;
						iDisplayColumnPosition = getDisplayColumnPosition(i);
					}
					objOutputCommand.append(
						getPositionCommand(
										iDisplayRowPosition,
										iDisplayColumnPosition));
				}
				// Attribute bytes precede the character only when its attributes differ from those
				// last sent, and m_objCurrentAttribute is updated in the process.
				objOutputCommand.append(attributeChangeCommand(objCharacter)); // 属性チェック及び属性変更コマンドを作成します。
																			  // 変更が必要な場合に限りコマンドが作成されます。

				objOutputCommand.append(objCharacter.getCharData()); // 文字を追加します。
				iOldDisplayColumn = i + getCharacterWidth(objCharacter);
				// In one-character mode the loop stops after the last byte of the first real
				// character; blanks that were substituted never end it.
				if ( m_bOneCharacter
						&& !bChangedNoChar
						&& objCharacter.getCharLength()
										== objCharacter.getMultiBytePosition() ) {
					break;
				}
			}
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 指定した範囲の領域に対してデータ送信用のコマンドを出力します。（UTF8用）
	 * @param iStartLogicalColumn 開始横列座標
	 * @param iEndLogicalColumn 終了横列座標
	 * @param iCurrentLogicalRow 現在処理を行っているデータの行
	 * @param iBackSearch 1 を指定すると開始位置を遡って補正します。
	 * @param bAddPositionCommand 位置コマンドをつけるかどうかを指定するフラグ
	 * @param aobjCharacterDataStruct データ内容
	 * @return コマンド
	 */
	protected byte[] createCommand_UTF8(int iStartLogicalColumn, int iEndLogicalColumn,
							int iCurrentLogicalRow, int iBackSearch,
							boolean bAddPositionCommand,
							CharacterDataStruct[] aobjCharacterDataStruct) {
		// Same walk as createCommand, but full-width characters count as two columns at the
		// horizontal edges and cells of four 0x7f bytes are handled specially.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct objCharacter = null;
		int iLength = m_iViewColumn + m_objCapWindowStruct.getViewportColumns();
		boolean bChangedNoChar = false;
		int iCreateStartPosition = iStartLogicalColumn;
		int iBackPosition = 0;
		int iOldDisplayColumn = Integer.MIN_VALUE;
		int iDisplayColumnPosition = 0;
		int iDisplayRowPosition = 0;
		int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn + 1);
		int iDisplayRowSize = (m_iCurrentEndRow - m_iCurrentStartRow + 1);
		int iTopPos = iCurrentLogicalRow - m_iCurrentStartRow + 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;
		int iLeftPos = 0;
		int iRightPos = iDisplayColumnSize - iLeftPos + 1;

		// 開始位置を遡って補正する場合。
		if (iBackSearch == 1) {
			iBackPosition =
				checkBackSearchLeftPosition_UTF8(iStartLogicalColumn, aobjCharacterDataStruct);
			if (iCreateStartPosition != iBackPosition) {
				iCreateStartPosition = iBackPosition;
			}
		}

		/** Columns */
		CharacterDataStruct objOldCharacter = null;
		for (int i = m_iViewColumn; i < iLength; i++) {
			bChangedNoChar = false;
			if ((i >= m_iCurrentStartColumn) && (i <= m_iCurrentEndColumn)) {

				iLeftPos++;
				iRightPos = iDisplayColumnSize - iLeftPos + 1;

				if ((i >= iCreateStartPosition) && (i <= iEndLogicalColumn)) {
					objCharacter = aobjCharacterDataStruct[i];

					if (!(	checkHorizontalChar_UTF8(objCharacter, iLeftPos, iRightPos)
						 	&& checkVerticalChar(objCharacter, iTopPos, iBottomPos)))
					{
						objCharacter = m_objNoChar;
						bChangedNoChar = true;
					}
				} else {
					continue;
				}
			} else {
				objCharacter = m_objNoChar;
				bChangedNoChar = true;
			}

			if (objCharacter != null) {

				// 全角文字の後ろのデータなし指定は出力しません。
					int iLFCount = 0;
					// 1つ前のデータがある場合
					if( objOldCharacter != null ){
						// 0x7f が4つ含まれているか確認する
						while( iLFCount < 4 && objCharacter.getCharData_UTF8()[iLFCount] == 0x7f ){
							iLFCount++;
						}
						// 1つ前のデータがフルキャラクタで、
						// 現在のデータがデータなし指定されたものか確認する
						if( objOldCharacter.getIsFullChar() && iLFCount == 4 ) {
							// 新しいデータを処理する
							objOldCharacter = (CharacterDataStruct)objCharacter.clone();
							continue;
						}
					}

				// 初期位置の指定か隙間が空いている場合だけ位置指定を行います。
				if ((i != iOldDisplayColumn && iOldDisplayColumn != Integer.MIN_VALUE)
						|| ( bAddPositionCommand
								&& iOldDisplayColumn == Integer.MIN_VALUE) )
				{

					// 標準モードの場合は座標 (0, 0) を指定する。
					if (m_objCapWindowStruct.getStandardMode()
							== 1) {
						iDisplayRowPosition = 0;
						iDisplayColumnPosition = 0;
					} else {
						iDisplayRowPosition = getDisplayRowPosition(iCurrentLogicalRow) ;
						iDisplayColumnPosition = getDisplayColumnPosition(i);
					}
					objOutputCommand.append(
						getPositionCommand(
										iDisplayRowPosition,
										iDisplayColumnPosition));
				}
				objOutputCommand.append(attributeChangeCommand(objCharacter)); // 属性チェック及び属性変更コマンドを作成します。
				// 変更が必要な場合に限りコマンドが作成されます。

				// 文字を追加します。
				// 0x7f が4つ続いている場合は 0x7f のみを追加します。
				for( iLFCount = 0; iLFCount < 4
					&& objCharacter.getCharData_UTF8()[iLFCount] == 0x7f; iLFCount++ );

				if( iLFCount == 4 ){
					objOutputCommand.append((byte)0x7f);
				} else {
					objOutputCommand.append(objCharacter.getCharData_UTF8());
				}
				iOldDisplayColumn = i + getCharacterWidth(objCharacter);
				if ( m_bOneCharacter
						&& !bChangedNoChar
						&& objCharacter.getCharLength()
										== objCharacter.getMultiBytePosition() ) {
					break;
				}

				// The previous character is recorded only after output, so skipped cells and
				// columns outside the range never count as the character before.
				objOldCharacter = (CharacterDataStruct)objCharacter.clone();
			}
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 現在位置より上の行から現在位置にかかる文字を探し、その文字を再出力するコマンドを作成します。
	 * @param iCurrentRow 現在の行の座標
	 * @param iCurrentColumn 現在の列の座標
	 * @return コマンド
	 */
	protected byte[] createBackSearchUpCommand(int iCurrentRow, int iCurrentColumn) {
		// Looks upward in the same column for the head byte of a character whose line spacing
		// reaches down into the current row, and if one fits it is repositioned, sent again with
		// its attributes, and the position is returned to the current row.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iDisplayRowPosition = 0;
		int iDisplayColumnPosition = 0;
		int iBackCount = 1;
		int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn + 1);
		int iDisplayRowSize = (m_iCurrentEndRow - m_iCurrentStartRow + 1);
		int iLeftPos = iCurrentColumn + 1;
		int iRightPos = (iDisplayColumnSize - iLeftPos) + 1;
		int iTopPos = iCurrentRow - m_iCurrentStartRow + 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;
		CharacterDataStruct objCharacter = null;
		int iTempPosition = iCurrentColumn;
		int iCharCount = 1;
		int iCharLength = 1;
		CharacterDataStruct objCurrentCharacter = null;

		/** 論理行の上にデータが存在しているか調べます。 */
		for (int iBackPosition = iCurrentRow - 1; iBackPosition >= 0; iBackPosition--) {
			iTopPos--;
			iBottomPos = iDisplayRowSize	- iTopPos + 1;
			// データが存在する場合
			objCharacter = m_aobjCharacterData[iBackPosition][iCurrentColumn];
			if (objCharacter != null) {
				if (objCharacter.getMultiBytePosition() == 1) {
					// Example: searching from row 3, a head at row 1 is at distance 2, so a line
					// spacing of 3 reaches row 3 and the character is resent, while a spacing of 2
					// stops the search.
					if (objCharacter.getLineSpacing() <= iBackCount) {
						break;
					}
					// データが表示範囲に入るかを調べます。
					if (	checkBottomBorder(objCharacter, iBottomPos)
							&& checkRightBorder(objCharacter, iRightPos))
					{
						// 座標コマンド
						iDisplayRowPosition = getDisplayRowPosition(iBackPosition);
						iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);
						objOutputCommand.append(
							getPositionCommand(
									iDisplayRowPosition, iDisplayColumnPosition)
							);

						// 属性変更コマンド
						objOutputCommand.append(attributeChangeCommand(objCharacter));

						objCurrentCharacter = objCharacter;
						iTempPosition	= iCurrentColumn;
						iCharLength =
							(objCharacter.getCharLength());
						// Sends the character's byte count of cells starting at the current
						// column, stepping by the head character's width each time.
						for (iCharCount = 1; iCharCount <= iCharLength; iCharCount++) {
							objCurrentCharacter =
								m_aobjCharacterData[iBackPosition][iTempPosition];
							objOutputCommand.append(objCurrentCharacter.getCharData());
							iTempPosition +=  getCharacterWidth(objCharacter);
						}

						// 元の開始位置に座標を戻します。
						iDisplayRowPosition = getDisplayRowPosition(iCurrentRow);
						iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);
						objOutputCommand.append(
								getPositionCommand(
									iDisplayRowPosition, iDisplayColumnPosition)
								);
						break;
					}
				}
			}
			iBackCount++;
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 現在位置より上の行から現在位置にかかる文字を探し、その文字を再出力するコマンドを作成します。（UTF8用）
	 * @param iCurrentRow 現在の行の座標
	 * @param iCurrentColumn 現在の列の座標
	 * @return コマンド
	 */
	protected byte[] createBackSearchUpCommand_UTF8(int iCurrentRow, int iCurrentColumn) {
		// Same upward search as createBackSearchUpCommand, but the right-border test counts a
		// full-width character as two columns; the resent bytes still come from getCharData.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iDisplayRowPosition = 0;
		int iDisplayColumnPosition = 0;
		int iBackCount = 1;
		int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn + 1);
		int iDisplayRowSize = (m_iCurrentEndRow - m_iCurrentStartRow + 1);
		int iLeftPos = iCurrentColumn + 1;
		int iRightPos = (iDisplayColumnSize - iLeftPos) + 1;
		int iTopPos = iCurrentRow - m_iCurrentStartRow + 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;
		CharacterDataStruct objCharacter = null;
		int iTempPosition = iCurrentColumn;
		int iCharCount = 1;
		int iCharLength = 1;
		CharacterDataStruct objCurrentCharacter = null;

		/** 論理行の上にデータが存在しているか調べます。 */
		for (int iBackPosition = iCurrentRow - 1; iBackPosition >= 0; iBackPosition--) {
			iTopPos--;
			iBottomPos = iDisplayRowSize	- iTopPos + 1;
			// データが存在する場合
			objCharacter = m_aobjCharacterData[iBackPosition][iCurrentColumn];
			if (objCharacter != null) {
				if (objCharacter.getMultiBytePosition() == 1) {
					if (objCharacter.getLineSpacing() <= iBackCount) {
						break;
					}
					// データが表示範囲に入るかを調べます。
					if (	checkBottomBorder(objCharacter, iBottomPos)
							&& checkRightBorder_UTF8(objCharacter, iRightPos))
					{
						// 座標コマンド
						iDisplayRowPosition = getDisplayRowPosition(iBackPosition);
						iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);
						objOutputCommand.append(
							getPositionCommand(
									iDisplayRowPosition, iDisplayColumnPosition)
							);

						// 属性変更コマンド
						objOutputCommand.append(attributeChangeCommand(objCharacter));

						objCurrentCharacter = objCharacter;
						iTempPosition	= iCurrentColumn;
						iCharLength =
							(objCharacter.getCharLength());
						for (iCharCount = 1; iCharCount <= iCharLength; iCharCount++) {
							objCurrentCharacter =
								m_aobjCharacterData[iBackPosition][iTempPosition];
							objOutputCommand.append(objCurrentCharacter.getCharData());
							iTempPosition +=  getCharacterWidth(objCharacter);
						}

						// 元の開始位置に座標を戻します。
						iDisplayRowPosition = getDisplayRowPosition(iCurrentRow);
						iDisplayColumnPosition = getDisplayColumnPosition(iCurrentColumn);
						objOutputCommand.append(
								getPositionCommand(
									iDisplayRowPosition, iDisplayColumnPosition)
								);
						break;
					}
				}
			}
			iBackCount++;
		}
		return objOutputCommand.getBytes();
	}

	/**
	* 開始位置から左へ遡り、開始位置にかかる文字の先頭位置を探します。
	* @param iStartPosition データを表示する開始初期位置
	* @param aobjCheckCharacter データが存在する行のデータ
	* @return 補正後の開始位置
	*/
	protected int checkBackSearchLeftPosition(int iStartPosition, CharacterDataStruct[] aobjCheckCharacter) {
		// Walks left from the start column, staying inside the current area, until it reaches the
		// first head byte, and only that character decides the result.
		int iBackPosition = 0;
		int iBackCount = 0;
		int iLeftPos = 0;
		int iRightPos = 0;
		CharacterDataStruct objCharacter = null;
		int iRetValue = iStartPosition;
		int iLength = m_iCurrentEndColumn - m_iCurrentStartColumn + 1;
		// The left position is advanced one extra step here because the loop decrements it before
		// its first check, so the first cell examined, the start column itself, gets the correct
		// position.
		iLeftPos = iStartPosition - m_iCurrentStartColumn + 1;
		iLeftPos++;
		iRightPos = iLength - iLeftPos + 1;
		iBackPosition =  iStartPosition;
		while (iBackPosition >= 0 && iBackPosition >= m_iCurrentStartColumn) {
			iLeftPos--;
			iRightPos = iLength - iLeftPos + 1;
			objCharacter = aobjCheckCharacter[iBackPosition];
			// 文字の存在を調べます
			if (objCharacter != null) {
				if (objCharacter.getMultiBytePosition() == 1) {
					// The head's column is returned only when its total width, the width times the
					// byte count, reaches past the distance walked and it fits the right edge:
					// starting at 5 with a two-byte width-1 head at 4, the distance is 1 and 2 >
					// 1, so 4 is returned.
					if (	((getCharacterWidth(objCharacter)
								* objCharacter.getCharLength()) > iBackCount)
							&& checkRightBorder(objCharacter, iRightPos))
					{
						iRetValue = iBackPosition;
					}
					break;
				}
			}
			iBackCount++;
			iBackPosition--;
		}
		return iRetValue;
	}

	/**
	* 開始位置から左へ遡り、開始位置にかかる文字の先頭位置を探します。（UTF8用）
	* @param iStartPosition データを表示する開始初期位置
	* @param aobjCheckCharacter データが存在する行のデータ
	* @return 補正後の開始位置
	*/
	protected int checkBackSearchLeftPosition_UTF8(int iStartPosition, CharacterDataStruct[] aobjCheckCharacter) {
		int iBackPosition = 0;
		int iBackCount = 0;
		int iLeftPos = 0;
		int iRightPos = 0;
		CharacterDataStruct objCharacter = null;
		int iRetValue = iStartPosition;
		int iLength = m_iCurrentEndColumn - m_iCurrentStartColumn + 1;
		iLeftPos = iStartPosition - m_iCurrentStartColumn + 1;
		iLeftPos++;
		iRightPos = iLength - iLeftPos + 1;
		iBackPosition =  iStartPosition;
		while (iBackPosition >= 0 && iBackPosition >= m_iCurrentStartColumn) {
			iLeftPos--;
			iRightPos = iLength - iLeftPos + 1;
			objCharacter = aobjCheckCharacter[iBackPosition];
			// 文字の存在を調べます
			if (objCharacter != null) {
				if (objCharacter.getMultiBytePosition() == 1) {
					if (	((getCharacterWidth(objCharacter)
								* objCharacter.getCharLength()) > iBackCount)
							&& checkRightBorder_UTF8(objCharacter, iRightPos))
					{
						iRetValue = iBackPosition;
					}
					break;
				}
			}
			iBackCount++;
			iBackPosition--;
		}
		return iRetValue;
	}

	/**
	 * 全てのデータをテキストディスプレイに表示するための文字列を返します。
	 * @param iStartColumn 開始位置のカラム
	 * @param aobjCharacterDataStruct 全てのデータ
	 * @return データ列
	 */
	protected byte[] createAllCommand(int iStartColumn, CharacterDataStruct[] aobjCharacterDataStruct) {
		// Each character of the row is rendered from iStartColumn, and the logical column advances
		// by each character's width.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct objCharacter = null;
		int iLogicalColumn = iStartColumn;
		int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn + 1);
		int iLeftPos = 0;
		int iRightPos = 0; // 残り表示領域

		for (int i = 0; i < aobjCharacterDataStruct.length; i++) {
			objCharacter = aobjCharacterDataStruct[i];

			// A carriage return resets the column to 0 but is still output like any other
			// character when it falls in view.
			if (objCharacter.getCharData() == 0x0d) {
				iLogicalColumn = 0;
			}
			// 終端以降の文字は書き込まない
			if (iLogicalColumn >= (m_iViewColumn + m_objCapWindowStruct.getViewportColumns()) ) {
				break;
			}
			// 水平スクロールにより表示されなくなるものは表示しない
			if (iLogicalColumn < m_iViewColumn) {
				iLogicalColumn += getCharacterWidth(objCharacter);
			} else {
				// 右端をはみ出すデータがあるか？
				iLeftPos = iLogicalColumn - m_iCurrentStartColumn + 1;
				iRightPos = iDisplayColumnSize - iLeftPos + 1;
				if(!checkRightBorder(objCharacter, iRightPos))
				{
					break;
				}

				// 属性変更、文字データを追加します。
				objOutputCommand.append(attributeChangeCommand(objCharacter));
				objOutputCommand.append(objCharacter.getCharData());

				iLogicalColumn += getCharacterWidth(objCharacter);
			}
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 全てのデータをテキストディスプレイに表示するための文字列を返します。（UTF8用）
	 * @param iStartColumn 開始位置のカラム
	 * @param aobjCharacterDataStruct 全てのデータ
	 * @return データ列
	 */
	protected byte[] createAllCommand_UTF8(int iStartColumn, CharacterDataStruct[] aobjCharacterDataStruct) {
		// Same walk as createAllCommand, using UTF-8 bytes and the UTF8 right-border check, where
		// a full-width character needs two columns.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct objCharacter = null;
		int iLogicalColumn = iStartColumn;
		int iDisplayColumnSize = (m_iCurrentEndColumn - m_iCurrentStartColumn + 1);
		int iLeftPos = 0;
		int iRightPos = 0; // 残り表示領域

		for (int i = 0; i < aobjCharacterDataStruct.length; i++) {
			objCharacter = aobjCharacterDataStruct[i];

			if (objCharacter.getCharData_UTF8()[0] == 0x0d) {
				iLogicalColumn = 0;
			}
			// 終端以降の文字は書き込まない
			if (iLogicalColumn >= (m_iViewColumn + m_objCapWindowStruct.getViewportColumns()) ) {
				break;
			}
			// 水平スクロールにより表示されなくなるものは表示しない
			if (iLogicalColumn < m_iViewColumn) {
				iLogicalColumn += getCharacterWidth(objCharacter);
			} else {
				// 右端をはみ出すデータがあるか？
				iLeftPos = iLogicalColumn - m_iCurrentStartColumn + 1;
				iRightPos = iDisplayColumnSize - iLeftPos + 1;
				if(!checkRightBorder_UTF8(objCharacter, iRightPos))
				{
					break;
				}

				// 属性変更、文字データを追加します。
				objOutputCommand.append(attributeChangeCommand(objCharacter));
				objOutputCommand.append(objCharacter.getCharData_UTF8());

				iLogicalColumn += getCharacterWidth(objCharacter);
			}
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * スクロールアップを行うコマンドを作成し、内部データのスクロールアップを行います。
	 * @param bFirstScrollUp 最初のスクロールアップか否かのフラグ。
	 * このフラグが true の場合は先に現在の表示エリア全体を出力するコマンドを作成します。
	 * @param bLastScrollUp 最終行か否かのフラグ。このフラグが true の場合は上書きモードに切り替える
	 * コマンドを作成します。
	 * @param bOverColumnScrollUp 行の文字数が論理列数と一致していたか否かのフラグ
	 * @param iScrollRows スクロールアップの移動幅（m_iLineSpacing の値）
	 * @return スクロールアップコマンド
	 */
	protected byte[] getScrollUpCommand(boolean bFirstScrollUp, boolean bLastScrollUp,
								boolean bOverColumnScrollUp, int iScrollRows) {
		// Builds a scroll-up sequence and then moves the grid up, in that order, because the
		// bottom row is drawn from the grid as it was before the scroll.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		if (bFirstScrollUp) {

			try {
				// On the first scroll the whole viewport is redrawn first, with one-character mode
				// turned off during the redraw and restored after it; a range exception from the
				// redraw is caught and leaves the output without it.
				if (m_bOneCharacter) {
					// 全体出力中は一文字出力を無効にします。
					m_bOneCharacter = false;
					objOutputCommand.append(getOutputCommand(
							m_iViewRow,
							m_iViewColumn,
							m_iViewRow + (m_objCapWindowStruct.getViewportRows() - 1),
							m_iViewColumn + (m_objCapWindowStruct.getViewportColumns()- 1),
							true ));
					m_bOneCharacter = true;
				} else {
					objOutputCommand.append(getOutputCommand(
							m_iViewRow,
							m_iViewColumn,
							m_iViewRow + (m_objCapWindowStruct.getViewportRows() - 1),
							m_iViewColumn + (m_objCapWindowStruct.getViewportColumns()- 1),
							true ));
				}
			} catch (IllegalParameterException ep) {
			}

			// The first scroll emits the builder's scroll command with true, and any further steps
			// use false.
			objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));
		}

		int iScrollCount = 0;
		// The number of false steps is the spacing minus one after a first scroll or a full row,
		// and the full spacing otherwise: with spacing 2 that is 1, 1 and 2 respectively.
		if (bFirstScrollUp || bOverColumnScrollUp) {
			iScrollCount = iScrollRows - 1;
		} else {
			iScrollCount = iScrollRows;
		}
		int iCount = 0;
		/** N times scroll */
		for (iCount = 0; iCount < iScrollCount; iCount++) {
			objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
		}
		if (bLastScrollUp) {
			objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		CharacterDataStruct[] objRowData;
		// The row that will become the bottom visible line is drawn before the grid moves, with no
		// initial position command, at the bottom visible logical row.
		objRowData = getNextRowData(iScrollRows);

		if (objRowData.length != 0) {
			int iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;
			iRow -= iScrollRows;
			objOutputCommand.append(
					createCommand(	m_iViewColumn, m_iViewColumn + m_objCapWindowStruct.getViewportColumns(), iRow, 0, false, objRowData));
		}

		// 内部データのスクロールアップを行います。
		scrollUpAllCharacterData(iScrollRows);

		// On the last scroll with a spacing of 2 or more, another scroll command with true plus
		// spacing-minus-two false steps follow and overwrite mode is set again, so a spacing of 3
		// adds one true and one false step.
		if (bLastScrollUp && (iScrollRows - 1) >= 1) {
			objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));

			/** N times scroll */
			for (iCount = 0; iCount < (iScrollRows - 2); iCount++) {
				objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
			}
			// 上書きモードに戻します。
			objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * スクロールアップを行うコマンドを作成し、内部データのスクロールアップを行います。（UTF8用）
	 * @param bFirstScrollUp 最初のスクロールアップか否かのフラグ。
	 * このフラグが true の場合は先に現在の表示エリア全体を出力するコマンドを作成します。
	 * @param bLastScrollUp 最終行か否かのフラグ。このフラグが true の場合は上書きモードに切り替える
	 * コマンドを作成します。
	 * @param bOverColumnScrollUp 行の文字数が論理列数と一致していたか否かのフラグ
	 * @param iScrollRows スクロールアップの移動幅（m_iLineSpacing の値）
	 * @return スクロールアップコマンド
	 */
	protected byte[] getScrollUpCommand_UTF8(boolean bFirstScrollUp, boolean bLastScrollUp,
								boolean bOverColumnScrollUp, int iScrollRows) {
		// Same sequence as getScrollUpCommand, with the UTF8 redraw and row builders.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		if (bFirstScrollUp) {

			try {
				if (m_bOneCharacter) {
					// 全体出力中は一文字出力を無効にします。
					m_bOneCharacter = false;
					objOutputCommand.append(getOutputCommand_UTF8(
							m_iViewRow,
							m_iViewColumn,
							m_iViewRow + (m_objCapWindowStruct.getViewportRows() - 1),
							m_iViewColumn + (m_objCapWindowStruct.getViewportColumns()- 1),
							true ));
					m_bOneCharacter = true;
				} else {
					objOutputCommand.append(getOutputCommand_UTF8(
							m_iViewRow,
							m_iViewColumn,
							m_iViewRow + (m_objCapWindowStruct.getViewportRows() - 1),
							m_iViewColumn + (m_objCapWindowStruct.getViewportColumns()- 1),
							true ));
				}
			} catch (IllegalParameterException ep) {
			}

			objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));
		}

		int iScrollCount = 0;
		if (bFirstScrollUp || bOverColumnScrollUp) {
			iScrollCount = iScrollRows - 1;
		} else {
			iScrollCount = iScrollRows;
		}
		int iCount = 0;
		/** N times scroll */
		for (iCount = 0; iCount < iScrollCount; iCount++) {
			objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
		}
		if (bLastScrollUp) {
			objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		CharacterDataStruct[] objRowData;
		objRowData = getNextRowData(iScrollRows);

		// Same row index as in the non-UTF8 method: the bottom visible logical row before the
		// scroll.
		if (objRowData.length != 0) {
			int iRow = m_iViewRow + m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;
			iRow -= iScrollRows;
			objOutputCommand.append(
					createCommand_UTF8(	m_iViewColumn, m_iViewColumn + m_objCapWindowStruct.getViewportColumns(), iRow, 0, false, objRowData));
		}

		// 内部データのスクロールアップを行います。
		scrollUpAllCharacterData(iScrollRows);

		if (bLastScrollUp && (iScrollRows - 1) >= 1) {
			objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(true));

			/** N times scroll */
			for (iCount = 0; iCount < (iScrollRows - 2); iCount++) {
				objOutputCommand.append(m_objDisplayWindowCommand.getScrollUpCommand(false));
			}
			// 上書きモードに戻します。
			objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * 表示位置を変更するコマンドを作成します。
	 * @param iRowPosition 座標値行
	 * @param iColumnPosition 座標値列
	 * @return コマンド
	 */
	protected byte[] getPositionCommand(int iRowPosition, int iColumnPosition) {
		// Position bytes come entirely from the command builder; a caller that passes
		// Integer.MIN_VALUE gets whatever the builder makes of it.
		return m_objDisplayWindowCommand.getPositionCommand(iRowPosition, iColumnPosition);
	}

	/**
	 * 属性を設定するコマンドと上書きモードのコマンドからなる初期化コマンドを作成します。
	 * @param bCurrentAttribute true の場合は m_objCurrentAttribute、
	 * false の場合は m_objInitializeAttribute の属性を元にコマンドを作成します。
	 * @return 初期化コマンド。作成できなかった場合は空の配列。
	 */
	protected byte[] getInitializeCommand(boolean bCurrentAttribute) {
		// Selects the live current attribute or the snapshot taken at the start of a write.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct objAttribute = null;

		try {
			if (bCurrentAttribute) {
				objAttribute = m_objCurrentAttribute;
			} else {
				objAttribute = m_objInitializeAttribute;
			}

			objOutputCommand.append(getAttributeCommand(objAttribute));
		} catch (IllegalParameterException ep) {
			// A null attribute yields an empty array, without the overwrite-mode command either.
			return new byte[0];
		}
		objOutputCommand.append(m_objDisplayWindowCommand.getOverWriteModeCommand());

		return objOutputCommand.getBytes();
	}

	/**
	 * 指定した文字の属性をテキストディスプレイに設定するコマンドを作成します。
	 * @param objCurrentCharacterData 作成手順の元となるデータ
	 * @return 作成されたコマンド
	 * @exception IllegalParameterException objCurrentCharacterData が null の場合。
	 */
	public byte[] getAttributeCommand(CharacterDataStruct objCurrentCharacterData)
									throws IllegalParameterException {
		// Every supported attribute and the character set are emitted whether or not they changed,
		// and m_objCurrentAttribute is left as it is, unlike attributeChangeCommand.
		if (objCurrentCharacterData == null) {
			throw new IllegalParameterException(1004,
					"objChrrentCharacterData");
		}
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// Blink, reverse and bold are emitted only when the escape-sequence struct reports support
		// for them, while the character set is always emitted.
		if (m_objCapEscapeSequenceStruct.getESCBlink()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
					getBlinkAttributeCommand(objCurrentCharacterData.getBlinkAttribute()));
		}
		if (m_objCapEscapeSequenceStruct.getESCReverse()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
					getReverseAttributeCommand(objCurrentCharacterData.getReverseAttribute()));
		}
		if (m_objCapEscapeSequenceStruct.getESCBold()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
					getBoldAttributeCommand(objCurrentCharacterData.getBoldAttribute()));
		}
		objOutputCommand.append(m_objDisplayWindowCommand.
			getCharacterSetCommand(objCurrentCharacterData.getCharacterSet(),
									m_bSupportMultibyteCommand));

		return objOutputCommand.getBytes();
	}

	/**
	 * 現在の属性から要求された属性にテキストディスプレイの属性を変更するような
	 * コマンドを作成します。
	 * @param objCurrentCharacterData 作成手順の元となるデータ
	 * @return 作成されたコマンド
	 */
	protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentCharacterData) {
		// Emits bytes only for attributes that differ from m_objCurrentAttribute and records each
		// one sent, so a run of cells with the same attributes costs bytes only for its first
		// cell; the argument must be non-null.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// An unsupported attribute is neither sent nor recorded, so it keeps differing and is
		// checked again on every call.
		if (objCurrentCharacterData.getBlinkAttribute()
				!= m_objCurrentAttribute.getBlinkAttribute() && m_objCapEscapeSequenceStruct.getESCBlink()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
					getBlinkAttributeCommand(objCurrentCharacterData.getBlinkAttribute()));
			m_objCurrentAttribute.setBlinkAttribute(objCurrentCharacterData.getBlinkAttribute());
		}
		if (objCurrentCharacterData.getReverseAttribute()
				!= m_objCurrentAttribute.getReverseAttribute() && m_objCapEscapeSequenceStruct.getESCReverse()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
					getReverseAttributeCommand(objCurrentCharacterData.getReverseAttribute()));
			m_objCurrentAttribute.setReverseAttribute(objCurrentCharacterData.getReverseAttribute());
		}
		if (objCurrentCharacterData.getBoldAttribute()
				!= m_objCurrentAttribute.getBoldAttribute() && m_objCapEscapeSequenceStruct.getESCBold()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
					getBoldAttributeCommand(objCurrentCharacterData.getBoldAttribute()));
			m_objCurrentAttribute.setBoldAttribute(objCurrentCharacterData.getBoldAttribute());
		}	
		// The character set is compared and sent without any capability check.
		if (objCurrentCharacterData.getCharacterSet()
				!= m_objCurrentAttribute.getCharacterSet()) {
			objOutputCommand.append(m_objDisplayWindowCommand.
				getCharacterSetCommand(objCurrentCharacterData.getCharacterSet(),
										m_bSupportMultibyteCommand));
			m_objCurrentAttribute.setCharacterSet
								(objCurrentCharacterData.getCharacterSet());
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 解析済みのデータの折り返し位置に改行文字を挿入し返します。
	 * @param iStartRow データを書き出す開始行位置
	 * @param iStartColumn データを書き出す開始列位置
	 * @param vAnalyzedCharacterData 解析データ(Vector)
	 * @return 上記に対応する編集されたデータ
	 */
	protected Vector insertScrollUpPosition(int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData) {
		// Tracks the column while walking the data and inserts a line feed marker before any head
		// byte that no longer fits the remaining width; the same marker object is inserted at
		// every wrap point.
		Vector vRetValue = new Vector(0);
		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
		int iCurrentColumn = iStartColumn;
		int iCurrentRow = iStartRow;
		CharacterDataStruct objTempCharacterData = null;
		// The marker's type and its line feed byte are what convertCharacterData looks for when
		// splitting rows.
		CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();
		objReturnCharacterData.setDataType(1);
		objReturnCharacterData.setCharData((byte)0x0a);

		// 右端までの残り幅を取得します。
		int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		int iCount = 0;
		int iAnalyzedDataSize = vAnalyzedCharacterData.size();
		for (iCount = 0; iCount < iAnalyzedDataSize; iCount++) {

			// これまでのデータが論理窓の行数を越えている場合は
		   // 最終行の位置に移動します。
		   if (iCurrentRow >= iLogicalRows) {
			   iCurrentRow = iLogicalRows - m_iLineSpacing;
		   }
			objTempCharacterData = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(iCount);

			// 改行文字ではない場合
			if (objTempCharacterData.getCharData() != 0x0a && objTempCharacterData.getCharData() != 0x0d) {
				// マルチバイトの一バイト目ではない場合は折り返し判定を行う必要はない
				if (objTempCharacterData.getMultiBytePosition() == 1) {
					// Only head bytes can trigger a wrap: with 20 columns, a width-2 character at
					// column 19 has 1 column left and needs 2, so a marker is inserted and the
					// column restarts at 0 before adding 2.
					if (checkRightBorder(objTempCharacterData, iCountFromRightSide) == false) {
						iCurrentColumn = 0;
						iCurrentRow += m_iLineSpacing;
						vRetValue.add(objReturnCharacterData);
					}
				}
				iCurrentColumn += getCharacterWidth(objTempCharacterData);
			} else {
				iCurrentColumn = 0;
				if (objTempCharacterData.getCharData() == 0x0a) {
					iCurrentRow += m_iLineSpacing;
				}
			}
			vRetValue.add(objTempCharacterData);
			//　残り幅を再設定します。
			iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		}

		return vRetValue;
	}

	/**
	 * 解析済みのデータの折り返し位置に改行文字を挿入し返します。（UTF8用）
	 * @param iStartRow データを書き出す開始行位置
	 * @param iStartColumn データを書き出す開始列位置
	 * @param vAnalyzedCharacterData 解析データ(Vector)
	 * @return 上記に対応する編集されたデータ
	 */
	protected Vector insertScrollUpPosition_UTF8(int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData) {
		Vector vRetValue = new Vector(0);
		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
		int iCurrentColumn = iStartColumn;
		int iCurrentRow = iStartRow;
		CharacterDataStruct objTempCharacterData = null;
		// The UTF-8 marker carries the single byte 10 and the string "\n", so UTF-8 comparisons
		// and string consumers both see a line feed.
		CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();
		objReturnCharacterData.setDataType(1);
		byte[] abyLFTemp = new byte[1];
		abyLFTemp[0] = 10;
		objReturnCharacterData.setCharData_UTF8(abyLFTemp);
		objReturnCharacterData.setCharStringData("\n");

		// 右端までの残り幅を取得します。
		int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		int iCount = 0;
		int iAnalyzedDataSize = vAnalyzedCharacterData.size();
		for (iCount = 0; iCount < iAnalyzedDataSize; iCount++) {

			// これまでのデータが論理窓の行数を越えている場合は
			// 最終行の位置に移動します。
		   if (iCurrentRow >= iLogicalRows) {
			   iCurrentRow = iLogicalRows - m_iLineSpacing;
		   }
			objTempCharacterData = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(iCount);

			// 改行文字ではない場合
			if (objTempCharacterData.getCharData_UTF8()[0] != 0x0a && objTempCharacterData.getCharData_UTF8()[0] != 0x0d) {
				// マルチバイトの一バイト目ではない場合は折り返し判定を行う必要はない
				if (objTempCharacterData.getMultiBytePosition() == 1) {
					if (checkRightBorder_UTF8(objTempCharacterData, iCountFromRightSide) == false) {
						iCurrentColumn = 0;
						iCurrentRow += m_iLineSpacing;
						vRetValue.add(objReturnCharacterData);
					}
				}
				// A full-width character advances the column by 2 regardless of its width fields,
				// matching how the UTF8 row count in createCommandAndData_UTF8 treats it.
				if (objTempCharacterData.getIsFullChar()) {
					iCurrentColumn += 2;
				} else {
					iCurrentColumn += getCharacterWidth(objTempCharacterData);
				}
			} else {
				iCurrentColumn = 0;
				if (objTempCharacterData.getCharData_UTF8()[0] == 0x0a) {
					iCurrentRow += m_iLineSpacing;
				}
			}
			vRetValue.add(objTempCharacterData);
			//　残り幅を再設定します。
			iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		}
		return vRetValue;
	}

	/**
	 * 0x0a 文字が存在する場所を区切りにし解析データを行ごとの配列に変換し返します。
	 * 解析データが空の場合は空の Vector を返します。
	 * @param vAnalyzedCharacterData 解析データ(Vector)
	 * @return 変換されたデータ(Vector)
	 */
	protected Vector convertCharacterData(Vector vAnalyzedCharacterData) {
		// Splits the data at each line feed, leaving the line feed out of the rows, so [A, LF, B]
		// gives [[A], [B]] and empty input gives an empty Vector, which makes createCommandAndData
		// produce no bytes.
		Vector vRetValue = new Vector(0);
		int iLength = vAnalyzedCharacterData.size();
		int iRowStartPosition = 0;
		int iRowLength = -1;
		CharacterDataStruct objCheckCharacter = null;
		CharacterDataStruct objCharacter = null;
		CharacterDataStruct[] aobjConvertedData = null;

		if (iLength != 0) {

			for (int iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++) {
				objCheckCharacter =
					(CharacterDataStruct)vAnalyzedCharacterData.elementAt(iCurrentPos);

				// 0x0a が存在した場合はこれまでの解析データを追加します。
				if (objCheckCharacter.getCharData() == 0x0a) {
					iRowLength = iCurrentPos - iRowStartPosition;
					aobjConvertedData = new CharacterDataStruct[iRowLength];
					for (int iCount = 0; iCount < iRowLength; iCount++) {
						objCharacter =
							(CharacterDataStruct)vAnalyzedCharacterData.elementAt(
									iRowStartPosition + iCount);
						aobjConvertedData[iCount] = objCharacter;
					}

					vRetValue.add(aobjConvertedData);
					// 次の開始位置を設定
					iRowStartPosition = iCurrentPos + 1;
					iRowLength = -1;
				}
			}

			// 残りのデータがある場合、または最後が改行の場合
			if (iRowStartPosition != iLength ||
					objCheckCharacter.getCharData() == 0x0a) {
				// 残りのデータを追加します。
				iRowLength = iLength - iRowStartPosition;
				aobjConvertedData = new CharacterDataStruct[iRowLength];
				for (int iCount = 0; iCount < iRowLength; iCount++) {
					objCharacter =
						(CharacterDataStruct)vAnalyzedCharacterData.elementAt(
								iRowStartPosition + iCount);
					aobjConvertedData[iCount] = objCharacter;
				}

				vRetValue.add(aobjConvertedData);
			}
		}

		return vRetValue;
	}

	/**
	 * 0x0a 文字が存在する場所を区切りにし解析データを行ごとの配列に変換し返します。（UTF8用）
	 * 解析データが空の場合は空の Vector を返します。
	 * @param vAnalyzedCharacterData 解析データ(Vector)
	 * @return 変換されたデータ(Vector)
	 */
	protected Vector convertCharacterData_UTF8(Vector vAnalyzedCharacterData) {
		// Same splitting as convertCharacterData, testing the first UTF-8 byte for the line feed.
		Vector vRetValue = new Vector(0);
		int iLength = vAnalyzedCharacterData.size();
		int iRowStartPosition = 0;
		int iRowLength = -1;
		CharacterDataStruct objCheckCharacter = null;
		CharacterDataStruct objCharacter = null;
		CharacterDataStruct[] aobjConvertedData = null;

		if (iLength != 0) {

			for (int iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++) {
				objCheckCharacter =
					(CharacterDataStruct)vAnalyzedCharacterData.elementAt(iCurrentPos);

				// 0x0a が存在した場合はこれまでの解析データを追加します。
				if (objCheckCharacter.getCharData_UTF8()[0] == 0x0a) {
					iRowLength = iCurrentPos - iRowStartPosition;
					aobjConvertedData = new CharacterDataStruct[iRowLength];
					for (int iCount = 0; iCount < iRowLength; iCount++) {
						objCharacter =
							(CharacterDataStruct)vAnalyzedCharacterData.elementAt(
									iRowStartPosition + iCount);
						aobjConvertedData[iCount] = objCharacter;
					}

					vRetValue.add(aobjConvertedData);
					// 次の開始位置を設定
					iRowStartPosition = iCurrentPos + 1;
					iRowLength = -1;
				}
			}

			// 残りのデータがある場合、または最後が改行の場合
			if (iRowStartPosition != iLength ||
					objCheckCharacter.getCharData_UTF8()[0] == 0x0a) {
				// 残りのデータを追加します。
				iRowLength = iLength - iRowStartPosition;
				aobjConvertedData = new CharacterDataStruct[iRowLength];
				for (int iCount = 0; iCount < iRowLength; iCount++) {
					objCharacter =
						(CharacterDataStruct)vAnalyzedCharacterData.elementAt(
								iRowStartPosition + iCount);
					aobjConvertedData[iCount] = objCharacter;
				}

				vRetValue.add(aobjConvertedData);
			}
		}

		return vRetValue;
	}

	/**
	 * 指定した領域が正しいかどうか、行と列の判定を行います。
	 * @param iStartRow 開始座標行
	 * @param iStartColumn 開始座標列
	 * @param iEndRow 終了座標行
	 * @param iEndColumn 終了座標列
	 * @param iRows テキストディスプレイの行数
	 * @param iColumns テキストディスプレイの列数
	 * @exception IllegalParameterException 引数に用意されているプロパティの値
	 * を超えていたり、想定外の値が存在していた場合に発生。
	 */
	protected void checkIllegalArea(int iStartRow, int iStartColumn, int iEndRow,
									int iEndColumn, int iRows, int iColumns)
									throws IllegalParameterException {

		// Rows are checked before columns, so the first failure reported concerns the rows.
		checkIllegalRow(iStartRow, iEndRow, iRows);
		checkIllegalColumn(iStartColumn, iEndColumn, iColumns);
	}

	/**
	 * checkIllegalArea メソッドと同様な機能を持っていますが、行単位のみの判定を行います。
	 * @param iStartRow 開始座標行
	 * @param iEndRow 終了座標行
	 * @param iRows テキストディスプレイの行数
	 * @exception IllegalParameterException 引数に用意されているプロパティの値を超えていたり、
	 * 想定外の値が存在していた場合に発生。
	 */
	protected void checkIllegalRow(int iStartRow, int iEndRow, int iRows)
									throws IllegalParameterException {
		// With 4 rows, (0, 3) passes, (-1, 2) fails on the start, (0, 4) on the end and (2, 1) on
		// the order.
		if (iStartRow < 0) {
			throw new IllegalParameterException(1004,
										"iStartRow");
		} else if (iEndRow >= iRows) {
			throw new IllegalParameterException(1004,
										"iEndRow");
		} else if (iStartRow > iEndRow) {
			throw new IllegalParameterException(1004,
										"iStartRow または iEndRow");
		}
	}

	/**
	 * checkIllegalArea メソッドと同様な機能を持っていますが、列単位のみの判定を行います。
	 * @param iStartColumn 開始座標列
	 * @param iEndColumn 終了座標列
	 * @param iColumns テキストディスプレイの列数
	 * @exception IllegalParameterException 引数に用意されているプロパティの値
	 * を超えていたり、想定外の値が存在していた場合に発生。
	 */
	protected void checkIllegalColumn(int iStartColumn, int iEndColumn, int iColumns)
													throws IllegalParameterException {
		// Bounds are inclusive and must satisfy 0 <= start <= end < iColumns, checked in that
		// order.
		if (iStartColumn < 0) {
			throw new IllegalParameterException(1004,
										"iStartColumn");
		} else if (iEndColumn >= iColumns) {
			throw new IllegalParameterException(1004,
										"iEndColumn");
		} else if (iStartColumn > iEndColumn) {
			throw new IllegalParameterException(1004,
										"iStartColumn または iEndColumn");
		}
	}

	/**
	 * 引数のデータに対応した表示時の行の座標を返します。
	 * (getDisplayRowPosition(iCursorRow, m_iViewRow, m_objCapWindowStruct.getStartRow()) を呼んでいる。)
	 * @param iCursorRow 変換する座標の座標値
	 * @return 変換された座標値
	 * @see #getDisplayColumnPosition(int)
	 * @see #getDisplayRowPosition(int, int, int)
	 */
	protected int getDisplayRowPosition(int iCursorRow) {
		// Converts using the current view row and the window's start row.
		return getDisplayRowPosition(iCursorRow, m_iViewRow, m_objCapWindowStruct.getStartRow());
	}

	/**
	 * 引数のデータに対応した表示時の行の座標を返します。
	 * 表示範囲外の場合は Integer.MIN_VALUE を返します。
	 * @param iCursorRow 変換する座標の座標値
	 * @param iViewRow 表示開始行
	 * @param iOffset 物理窓での開始行
	 * @return 変換された座標値
	 */
	protected int getDisplayRowPosition(int iCursorRow, int iViewRow, int iOffset) {
		// Rows inside the viewport map to row - view + offset, and anything outside returns
		// Integer.MIN_VALUE, which callers test as negative: with view row 3, 2 visible rows and
		// offset 1, row 4 maps to 2 and row 5 to Integer.MIN_VALUE.
		int iRowPosition = Integer.MIN_VALUE;

		/** 表示開始行以上ならば */
		if (iCursorRow >= iViewRow) {
			/** 表示行数以内のデータの場合 */
			if (iCursorRow < (iViewRow + m_objCapWindowStruct.getViewportRows())) {
				iRowPosition = (iCursorRow - iViewRow) + iOffset;
			}
		}
		return iRowPosition;
	}

	/**
	 * 引数のデータに対応した表示時の列の座標を返します。
	 * (getDisplayColumnPosition(iCursorColumn, m_iViewColumn, m_objCapWindowStruct.getStartColumn()) を呼んでいます)
	 * @param iCursorColumn 変換する座標の座標値
	 * @return 変換された座標値
	 * @see #getDisplayRowPosition(int)
	 * @see #getDisplayColumnPosition(int, int, int)
	 */
	protected int getDisplayColumnPosition(int iCursorColumn) {
		// Converts using the current view column and the window's start column.
		return getDisplayColumnPosition(iCursorColumn, m_iViewColumn, m_objCapWindowStruct.getStartColumn());
	}

	/**
	 * 引数のデータに対応した表示時の列の座標を返します。
	 * 表示範囲より右の場合は Integer.MIN_VALUE を返します。
	 * @param iCursorColumn 変換する座標の座標値
	 * @param iViewColumn 表示開始列。m_iViewColumn を指定してください。
	 * @param iOffset 物理窓での開始列
	 * @return 変換された座標値
	 */
	protected int getDisplayColumnPosition(int iCursorColumn, int iViewColumn, int iOffset) {
		// A column left of the view is clamped to the window's start column rather than rejected,
		// while a column right of the viewport returns Integer.MIN_VALUE: with view 10, 20 visible
		// columns and offset 0, 5 gives 0, 12 gives 2 and 30 gives Integer.MIN_VALUE.
		int iColumnPosition = Integer.MIN_VALUE;

		/** 表示開始列より左ならば */
		if (iCursorColumn < iViewColumn) {
			iColumnPosition = m_objCapWindowStruct.getStartColumn();
	   } else {
		   /** 表示開始列以上でかつ表示列数以内ならば */
		   if (iCursorColumn < (iViewColumn +
					m_objCapWindowStruct.getViewportColumns())) {
			   iColumnPosition = (iCursorColumn - iViewColumn) + iOffset;
		   }
	   }
		return iColumnPosition;
	}

	/**
	 * 開始位置を文字サイズの倍数に切り捨てた値を返します。
	 * @param iStartPosition 開始位置の値（論理位置横列）
	 * @param iCharacterSize 文字サイズ
	 * @return 編集位置の値
	 */
	protected int getAjustStartPosition(int iStartPosition, int iCharacterSize) {
		// Integer division rounds toward zero, so (7, 2) gives 6; a character size of 0 throws
		// ArithmeticException.
		int iAjustedStartPosition = 0;
		iAjustedStartPosition = (iStartPosition / iCharacterSize) * iCharacterSize;
		return iAjustedStartPosition;
	}

	/**
	 * 終了位置を文字サイズの倍数に切り上げた値から 1 を引いた値を返します。
	 * @param iEndPosition 終了位置の値（論理位置横列）
	 * @param iCharacterSize 文字サイズ
	 * @return 編集位置の値
	 */
	protected int getAjustEndPosition(int iEndPosition, int iCharacterSize) {
		int iAjustedEndPosition = 0;
		// Both (7, 2) and (8, 2) give 7, and (9, 2) gives 9; a character size of 0 throws
		// ArithmeticException.
		if (iEndPosition % iCharacterSize == 0) {
			iAjustedEndPosition =
				(iEndPosition / iCharacterSize) * iCharacterSize - 1;
		} else {
			iAjustedEndPosition =
				((iEndPosition / iCharacterSize) + 1) * iCharacterSize - 1;
		}
		return iAjustedEndPosition;
	}

	/**
	 * 物理窓の表示領域（m_iOldStartRow 〜 m_iOldEndRow ／
	 * m_iOldStartColumn 〜 m_iOldEndColumn）を表示領域全体に設定します。
	 */
	public void resetOldArea() {

		// The old area is reset to the viewport's own size with its origin at 0, 0.
		setDisplayOldField(0, 0, m_objCapWindowStruct.getViewportRows() - 1,
				m_objCapWindowStruct.getViewportColumns() - 1);
	}

	/**
	 * 今回の処理で影響のある領域を、表示開始位置から表示領域一画面分に設定します。
	 */
	protected void setDisplayCurrentField() {

		// The current area becomes one viewport's worth of logical cells starting at the view
		// origin.
		setDisplayCurrentField(m_iViewRow, m_iViewColumn, m_iViewRow +
							m_objCapWindowStruct.getViewportRows() - 1,
							m_iViewColumn +	m_objCapWindowStruct.getViewportColumns() - 1);
	}

	/**
	 * 今回の処理で影響のある領域を引数の値に設定します。
	 * @param iStartRow 表示開始行位置
	 * @param iStartColumn 表示開始列位置
	 * @param iEndRow 表示終了行位置
	 * @param iEndColumn 表示終了列位置
	 */
	protected void setDisplayCurrentField(int iStartRow, int iStartColumn,
							int iEndRow, int iEndColumn) {

		// These four values are what createCommand and the back-search methods measure border
		// positions against, so they must describe the area being output.
		m_iCurrentStartRow = iStartRow;
		m_iCurrentStartColumn = iStartColumn;
		m_iCurrentEndRow = iEndRow;
		m_iCurrentEndColumn = iEndColumn;
	}

	/**
	 * 物理窓の表示領域（m_iOldStartRow 〜 m_iOldEndRow ／
	 * m_iOldStartColumn 〜 m_iOldEndColumn）を引数の値に設定します。
	 * @param iStartRow 表示開始行位置
	 * @param iStartColumn 表示開始列位置
	 * @param iEndRow 表示終了行位置
	 * @param iEndColumn 表示終了列位置
	 */
	protected void setDisplayOldField(int iStartRow, int iStartColumn,
					int iEndRow, int iEndColumn) {

		// Only the old area is stored; the old view origin is recorded separately by
		// getOutputCommand.
		m_iOldStartRow = iStartRow;
		m_iOldStartColumn = iStartColumn;
		m_iOldEndRow = iEndRow;
		m_iOldEndColumn = iEndColumn;
	}

	/**
	 * 指定した行に関して論理窓の左端・右端を越えている
	 * 展開文字を空白文字に置き換えたデータを返すメソッドです。
	 * @param aobjCharacterData 指定した行
	 * @return チェックを行った行
	 * @exception IllegalParameterException 引数が null の場合
	 * @see #checkHorizontalBorder(int,int,CharacterDataStruct[])
	 */
	public CharacterDataStruct[] checkHorizontalBorder(
						CharacterDataStruct[] aobjCharacterData)
						throws IllegalParameterException {
		// Checks the whole row from its first to its last cell.
		if(aobjCharacterData == null){
			throw new IllegalParameterException(1004,
					"aobjCharacterData");
		}
		int iStartColumn = 0;
		int iEndColumn = aobjCharacterData.length - 1;
		return checkHorizontalBorder(iStartColumn, iEndColumn, aobjCharacterData);
	}

	/**
	 * 指定した行の指定範囲に関して範囲の左端・右端を越えている
	 * 展開文字を空白文字に置き換えたデータを返すメソッドです。
	 * @param iStartColumn チェックを開始する列位置
	 * @param iEndColumn チェックを終了する列位置
	 * @param aobjCharacterData 指定した行
	 * @return チェックを行った行
	 * @exception IllegalParameterException 引数が null の場合、または範囲が不正な場合
	 * @see #checkHorizontalBorder(CharacterDataStruct[])
	 * @see #checkHorizontalChar(CharacterDataStruct,int,int)
	 */
	public CharacterDataStruct[] checkHorizontalBorder(int iStartColumn, int iEndColumn, CharacterDataStruct[] aobjCharacterData) throws IllegalParameterException {
		if(aobjCharacterData == null){
			throw new IllegalParameterException(1004,
					"aobjCharacterData");
		}
		// The array passed in is changed in place and is the same object that is returned.
		int iLength = aobjCharacterData.length;
		int iCheckLength = iEndColumn - iStartColumn + 1;
		checkIllegalColumn(iStartColumn, iEndColumn, iLength);
		int iCount = iStartColumn;
		int iLeftPos = 0;
		int iRightPos = 0;
		boolean bCharacterInLogical = false;
		CharacterDataStruct objTempCharacter = null;

		/** 検査範囲の文字を一つ一つ検査します。 */
		for (iCount = iStartColumn; iCount <= iEndColumn; iCount++) {
			bCharacterInLogical = false;
			// Positions are 1-based within the checked range: for range 0 to 3, column 0 has left
			// 1 and right 4, and column 3 has left 4 and right 1.
			iLeftPos++;
			iRightPos = iCheckLength - iLeftPos + 1;
			objTempCharacter = aobjCharacterData[iCount];
			// Null cells are left alone; any other cell that crosses either edge of the range is
			// replaced by a copy of the blank cell.
			if (objTempCharacter != null) {
				bCharacterInLogical = checkHorizontalChar(objTempCharacter, iLeftPos, iRightPos);
				if (!bCharacterInLogical) {
					aobjCharacterData[iCount] = cloneCharacter(m_objNoChar);
				}
			}
		}
		return aobjCharacterData;
	}

	/**
	 * 指定した行の指定範囲に関して範囲の左端・右端を越えている
	 * 展開文字を空白文字に置き換えたデータを返すメソッドです。（UTF8用）
	 * @param iStartColumn チェックを開始する列位置
	 * @param iEndColumn チェックを終了する列位置
	 * @param aobjCharacterData 指定した行
	 * @return チェックを行った行
	 * @exception IllegalParameterException 引数が null の場合、または範囲が不正な場合
	 * @see #checkHorizontalBorder(CharacterDataStruct[])
	 * @see #checkHorizontalChar_UTF8(CharacterDataStruct,int,int)
	 */
	public CharacterDataStruct[] checkHorizontalBorder_UTF8(int iStartColumn, int iEndColumn, CharacterDataStruct[] aobjCharacterData) throws IllegalParameterException {
		if(aobjCharacterData == null){
			throw new IllegalParameterException(1004,
					"aobjCharacterData");
		}
		// Same in-place check as checkHorizontalBorder, but a full-width character needs two
		// columns on the right and always passes on the left.
		int iLength = aobjCharacterData.length;
		int iCheckLength = iEndColumn - iStartColumn + 1;
		checkIllegalColumn(iStartColumn, iEndColumn, iLength);
		int iCount = iStartColumn;
		int iLeftPos = 0;
		int iRightPos = 0;
		boolean bCharacterInLogical = false;
		CharacterDataStruct objTempCharacter = null;

		/** 検査範囲の文字を一つ一つ検査します。 */
		for (iCount = iStartColumn; iCount <= iEndColumn; iCount++) {
			bCharacterInLogical = false;
			iLeftPos++;
			iRightPos = iCheckLength - iLeftPos + 1;
			objTempCharacter = aobjCharacterData[iCount];
			if (objTempCharacter != null) {
				bCharacterInLogical = checkHorizontalChar_UTF8(objTempCharacter, iLeftPos, iRightPos);
				if (!bCharacterInLogical) {
					aobjCharacterData[iCount] = cloneCharacter(m_objNoChar);
				}
			}
		}
		return aobjCharacterData;
	}

	/**
	 * 指定位置の展開データが論理窓の左端・右端を越えているかどうか判断します。
	 * 越えていた場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromLeftSide 展開文字が表示しようとする場所の左端からの位置
	 * @param iCountFromRightSide 展開文字が表示しようとする場所の右端までの位置
	 * @return true:越えていない。false:越えている
	 * @see #checkLeftBorder(CharacterDataStruct,int)
	 * @see #checkRightBorder(CharacterDataStruct,int)
	 */
	protected boolean checkHorizontalChar(CharacterDataStruct objCharacterData,
								int iCountFromLeftSide, int iCountFromRightSide) {
		// A character passes only when it fits both edges, and null fails both checks.
		return (checkLeftBorder(objCharacterData, iCountFromLeftSide) &&
			checkRightBorder(objCharacterData, iCountFromRightSide));
	}

	/**
	 * 指定位置の展開データが論理窓の左端・右端を越えているかどうか判断します。（UTF8用）
	 * 越えていた場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromLeftSide 展開文字が表示しようとする場所の左端からの位置
	 * @param iCountFromRightSide 展開文字が表示しようとする場所の右端までの位置
	 * @return true:越えていない。false:越えている
	 * @see #checkLeftBorder_UTF8(CharacterDataStruct,int)
	 * @see #checkRightBorder_UTF8(CharacterDataStruct,int)
	 */
	protected boolean checkHorizontalChar_UTF8(CharacterDataStruct objCharacterData,
								int iCountFromLeftSide, int iCountFromRightSide) {
		// Uses the UTF8 edge checks, which give full-width characters a fixed two columns.
		return (checkLeftBorder_UTF8(objCharacterData, iCountFromLeftSide) &&
			checkRightBorder_UTF8(objCharacterData, iCountFromRightSide));
	}

	/**
	 * 指定位置の展開データが論理窓の左端を越えているかどうか判断します。
	 * 論理窓の左端を越えていた場合、または null の場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromLeftSide 展開文字が表示しようとする場所の左端からの位置
	 * @return true:論理窓の左端を越えていない。false:論理窓の左端を越えている
	 */
	protected boolean checkLeftBorder(CharacterDataStruct objCharacterData,
								int iCountFromLeftSide) {
		// The bytes of the character before this one, times its width, must fit left of this
		// position: a second byte of width 1 at left position 1 needs 1 and fails, because its
		// head lies outside.
		boolean bResult = false;
		if (objCharacterData != null) {
			int iUseCount = 0;
			int iCharacterCount = objCharacterData.getMultiBytePosition() - 1;
			iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);
			if (iUseCount < iCountFromLeftSide) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * 指定位置の展開データが論理窓の左端を越えているかどうか判断します。（UTF8用）
	 * 論理窓の左端を越えていた場合、または null の場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromLeftSide 展開文字が表示しようとする場所の左端からの位置
	 * @return true:論理窓の左端を越えていない。false:論理窓の左端を越えている
	 */
	protected boolean checkLeftBorder_UTF8(CharacterDataStruct objCharacterData,
								int iCountFromLeftSide) {
		// A full-width character always passes here, since it is treated as using no columns to
		// its left.
		boolean bResult = false;
		if (objCharacterData != null) {
			int iUseCount = 0;
			int iCharacterCount = objCharacterData.getMultiBytePosition() - 1;
			if( objCharacterData.getIsFullChar() ){
				iUseCount = 0;
			} else {
				iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);
			}
			if (iUseCount < iCountFromLeftSide) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * 指定位置の展開データが論理窓の右端を越えているかどうか判断します。
	 * 論理窓の右端を越えていた場合、または null の場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromRightSide 展開文字が表示しようとする場所の右端までの位置
	 * @return true:論理窓の右端を越えていない。false:論理窓の右端を越えている
	 * @see #checkLeftBorder(CharacterDataStruct,int)
	 */
	protected boolean checkRightBorder(CharacterDataStruct objCharacterData,
								int iCountFromRightSide) {
		// The bytes from this one to the end of the character, times its width, must fit in the
		// columns to the right: the head of a two-byte width-1 character needs 2, so it fails at
		// right position 1 and passes at 2.
		boolean bResult = false;
		if (objCharacterData != null) {
			int iUseCount = 0;
			int iCharacterCount =
				objCharacterData.getCharLength() - objCharacterData.getMultiBytePosition();
			iCharacterCount++;
			iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);

			if (iUseCount <= iCountFromRightSide) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * 指定位置の展開データが論理窓の右端を越えているかどうか判断します。（UTF8用）
	 * 論理窓の右端を越えていた場合、または null の場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromRightSide 展開文字が表示しようとする場所の右端までの位置
	 * @return true:論理窓の右端を越えていない。false:論理窓の右端を越えている
	 * @see #checkRightBorder(CharacterDataStruct,int)
	 */
	protected boolean checkRightBorder_UTF8(CharacterDataStruct objCharacterData,
								int iCountFromRightSide) {
		// A full-width character needs exactly 2 columns, whatever its byte count or width fields.
		boolean bResult = false;
		if (objCharacterData != null) {
			int iUseCount = 0;
			int iCharacterCount =
				objCharacterData.getCharLength() - objCharacterData.getMultiBytePosition();
			iCharacterCount++;
			if( objCharacterData.getIsFullChar() ){
				iUseCount = 2;
			} else {
				iUseCount = iCharacterCount * getCharacterWidth(objCharacterData);
			}

			if (iUseCount <= iCountFromRightSide) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * 指定位置の展開データが論理窓の上端、下端を越えているかどうか判断します。
	 * 論理窓の上端、下端を越えていた場合は false を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromTopSide 展開文字が表示しようとする場所の上端からの位置
	 * @param iCountFromBottomSide 展開文字が表示しようとする場所の下端までの位置
	 * @return true:上端、下端を越えていない。false:越えている
	 */
	protected boolean checkVerticalChar(CharacterDataStruct objCharacterData,
								int iCountFromTopSide, int iCountFromBottomSide) {
		// The top check only tests for null, so the result rests on null and the bottom check.
		return (checkTopBorder(objCharacterData, iCountFromTopSide) &&
			checkBottomBorder(objCharacterData, iCountFromBottomSide));
	}

	/**
	 * 指定位置に表示すべき文字が論理窓の上端を越えていないかチェックします。
	 * 文字が null でなければ true を返します。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromTopSide 展開文字が表示しようとする場所の上端からの位置
	 * @return true:論理窓の上端を越えていない。false:越えている
	 * @see #checkBottomBorder(CharacterDataStruct,int)
	 */
	protected boolean checkTopBorder(CharacterDataStruct objCharacterData,
								int iCountFromTopSide) {
		// The position argument is not read, and only a null character fails.
		boolean bResult = false;
		if (objCharacterData != null) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 指定位置に表示すべき文字が論理窓の下端を越えていないかチェックします。
	 * @param objCharacterData 指定位置の展開データ
	 * @param iCountFromBottomSide 展開文字が表示しようとする場所の下端までの位置
	 * @return true:論理窓の下端を越えていない。false:越えている
	 * @see #checkTopBorder(CharacterDataStruct,int)
	 */
	protected boolean checkBottomBorder(CharacterDataStruct objCharacterData,
								int iCountFromBottomSide) {
		// The character's line spacing must fit in the rows left below it: a spacing of 2 on the
		// last row of the area, where the bottom position is 1, fails.
		boolean bResult = false;
		if (objCharacterData != null) {
			int iUseCount = getCharacterLineSpace(objCharacterData);
			if (iUseCount <= iCountFromBottomSide) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * 自クラスのクローンを作成して返します。
	 * @return 生成された Object オブジェクト。生成に失敗した場合は null。
	 */
	@Override
	public Object clone() {
		// newInstance creates the runtime class through its no-argument constructor, so subclasses
		// get their own type; any failure there returns null.
		Object objCloneObject = null;

		try {
			objCloneObject = this.getClass().newInstance();
		} catch (Exception ex) {
			return null;
		}
		((TextDisplayData)objCloneObject).m_iViewRow = m_iViewRow;
		((TextDisplayData)objCloneObject).m_iViewColumn = m_iViewColumn;
		((TextDisplayData)objCloneObject).m_iCursorRow = m_iCursorRow;
		((TextDisplayData)objCloneObject).m_iCursorColumn = m_iCursorColumn;
		((TextDisplayData)objCloneObject).m_iLineSpacing = m_iLineSpacing;
		((TextDisplayData)objCloneObject).m_bSupportMultibyteCommand = m_bSupportMultibyteCommand;
		((TextDisplayData)objCloneObject).m_aobjCharacterData = cloneCharacterField(m_aobjCharacterData);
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
		((TextDisplayData)objCloneObject).m_objNoChar = cloneCharacter(m_objNoChar);
		((TextDisplayData)objCloneObject).m_aobjSpaceLine = cloneCharacterArray(m_aobjSpaceLine);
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

		// The returned object holds its own grid, blank line and attribute objects, produced by
		// cloneCharacterField, cloneCharacterArray and cloneCharacter.
		return objCloneObject;
	}
}
