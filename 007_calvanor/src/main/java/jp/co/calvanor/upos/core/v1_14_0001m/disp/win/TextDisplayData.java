/*
 * Keeps a logical text screen as a two-dimensional grid of character cells and turns writes and
 * area refreshes into a control byte stream for a windowed display. Capabilities come first
 * through setCapWindowStruct and setCapEscapeSequenceStruct, then the blank cell through
 * setNoCharacter, then the grid through createCharacterDataStruct. createCommandAndData wraps
 * analyzed write data into rows, emits cursor, attribute and text bytes for the visible part,
 * scrolls when the write runs past the last logical row, and merges each row into the grid.
 * getOutputCommand redraws a rectangle of the viewport from the grid. The view origin, current
 * area, cursor and m_objCurrentAttribute fields are shared by nearly every method, and the command
 * bytes themselves come from DisplayWindowCommand.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * TextDisplayData クラスは、表示するテキストと表示プロパティをフィールド形式で
 * 保持します。また、保持するテキストデータやそのプロパティから OPOS 制御コマンドを
 * 作成します。<p>
 *
 */

public class TextDisplayData {

	/**
	 * 論理画面の表示行を指すフィールドです。
	 * 論理座標に合わせています (トップ行は 0 になります)。
	 */
	protected int m_iViewRow = 0;

	/**
	 * 論理画面の表示列を指すフィールドです。
	 * 論理座標に合わせています (一番左の列は 0 になります)。
	 */
	protected int m_iViewColumn = 0;

	/**
	 * 論理画面のカーソル位置を指すフィールドの行位置を示します。
	 * 論理座標に合わせています (トップ行は 0 になります)。
	 */
	protected int m_iCursorRow = 0;

	/**
	 * 論理画面のカーソル位置を指すフィールドの列位置を示します。
	 * 論理座標に合わせています (一番左の列は 0 になります)。
	 */
	protected int m_iCursorColumn = 0;

	/**
	 * 現在の行間サイズを示します。
	 */
	protected int m_iLineSpacing = 1;

	/**
	 * OneCharacter 属性を入れ替えて設定を行った場合のフラグです。
	 * OneCharacter 属性を入れ替える場合は、true を設定してください。
	 */
	protected boolean m_bOneCharacter = false;

	/**
	 * 拡張コマンドのサポートをチェックするフラグです。
	 * 漢字モード、漢字切替コマンドをサポートする場合は、true を設定します。
	 */
	protected boolean m_bSupportMultibyteCommand = false;

	/**
	 * 文字表示情報構造体を２次元配列空間で保持するフィールドです。
	 * フィールドは、以下の項目を保持します。
	 * <pre><code>
	 * ・文字データ (１バイト系／２バイト系共通)
	 * ・文字長 (仮想文字数から算出)
	 * ・１バイト系／２バイト系区分
	 * ・文字サイズ
	 * ・文字表示属性 (反転属性、点滅属性等)
	 * ・文字セット情報 (１バイト系／２バイト系)
	 * </code></pre>
	 */
	protected CharacterDataStruct [][] m_aobjCharacterData = null;

	/**
	 * capBack デバイス情報を保持するフィールドです。
	 */
	protected CapWindowStruct m_objCapWindowStruct = null;

	/**
	 * capESCEnabled デバイス情報を保持するフィールドです。
	 */
	protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

	/**
	 * 文字表示情報構造体のアトリビュートを保持するフィールドです。
	 */
	protected CharacterDataStruct m_objInternalAttribute = null;

	/**
	 * 現在の設定属性を保持するフィールドです。
	 */
	protected CharacterDataStruct m_objCurrentAttribute = new CharacterDataStruct();

	/**
	 * 初期化を行う場合に使用するフィールドです。
	 */
	protected CharacterDataStruct m_objInitializeAttribute = new CharacterDataStruct();

	/**
	 * 空白を表す文字情報を保持するフィールドです。
	 */
	protected CharacterDataStruct m_objBlankCharacter = new CharacterDataStruct();

	/**
	 * 文字のエレメントが未定義な場合に、ブランク文字とするフィールドです。
	 * このフィールドには、文字情報構造体を格納します。
	 */
	protected CharacterDataStruct m_objNoChar = null;

	/**
	 * スペース文字からなる列を、第１要素とする列データを保持するフィールドです。
	 */
	protected CharacterDataStruct[] m_aobjSpaceLine = null;

	/**
	 * DisplayWindowCommand クラスのインスタンスを保持するフィールドです。
	 * フィールドと OPOS 制御コマンドの作成については、
	 * このフィールドのインスタンスで行います。
	 */
	protected DisplayWindowCommand m_objDisplayWindowCommand = new DisplayWindowCommand();


	/**
	 * 表示位置を指定する new( iCurrentStartRow, iCurrentStartColumn, iCurrentEndRow, iCurrentEndColumn ) 行のフィールドです。
	 */
	protected int m_iCurrentStartRow = 0;

	/**
	 * 表示位置を指定する new( iCurrentStartRow, iCurrentStartColumn, iCurrentEndRow, iCurrentEndColumn ) 列のフィールドです。
	 */
	protected int m_iCurrentStartColumn = 0;

	/**
	 * 表示位置を指定する new( iCurrentStartRow, iCurrentStartColumn, iCurrentEndRow, iCurrentEndColumn ) 行のフィールドです。
	 */
	protected int m_iCurrentEndRow = 0;

	/**
	 * 表示位置を指定する new( iCurrentStartRow, iCurrentStartColumn, iCurrentEndRow, iCurrentEndColumn ) 列のフィールドです。
	 */
	protected int m_iCurrentEndColumn = 0;

	/**
	 * 表示位置を指定する old( iOldStartRow, iOldStartColumn, iOldEndRow, iOldEndColumn ) 行のフィールドです。
	 */
	protected int m_iOldStartRow = 0;

	/**
	 * 表示位置を指定する old( iOldStartRow, iOldStartColumn, iOldEndRow, iOldEndColumn ) 列のフィールドです。
	 */
	protected int m_iOldStartColumn = 0;

	/**
	 * 表示位置を指定する old( iOldStartRow, iOldStartColumn, iOldEndRow, iOldEndColumn ) 行のフィールドです。
	 */
	protected int m_iOldEndRow = 0;

	/**
	 * 表示位置を指定する old( iOldStartRow, iOldStartColumn, iOldEndRow, iOldEndColumn ) 列のフィールドです。
	 */
	protected int m_iOldEndColumn = 0;

	/**
	 * 論理画面の表示行を指すフィールドです。
	 * 論理座標に合わせています (トップ行は 0 になります)。
	 */
	protected int m_iOldViewRow = 0;

	/**
	 * 論理画面の表示列を指すフィールドです。
	 * 論理座標に合わせています (一番左の列は 0 になります)。
	 */
	protected int m_iOldViewColumn = 0;


	/**
	 * インスタンスフィールドを初期化します。
	 */
	public void finalizeTextDisplayData() {

		// Returns every position to zero and drops every reference, including
		// m_objCurrentAttribute and m_objDisplayWindowCommand, which nothing in this class sets
		// again; the command-building methods dereference those fields, so no commands can be
		// built on this instance after this call.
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
	 * 表示フィールドの２次元配列空間を返します。
	 * bCreateClone が true の時は、表示フィールドの複製を返します。
	 *
	 * @param bCreateClone
	 * 		クローンインスタンスにするかの指定
	 *
	 * @return 表示フィールドの２次元配列空間
	 */
	public CharacterDataStruct [][] getCharacterDataStruct( boolean bCreateClone ) {
		// With bCreateClone the caller gets a cell-by-cell copy from cloneCharacterField, which
		// reads row 0 and so needs a grid with at least one row; without it the live grid is
		// returned and the caller's edits change this object's state.
		if ( bCreateClone ) {
			return cloneCharacterField( this.m_aobjCharacterData );
		} else {
			return this.m_aobjCharacterData;
		}

	}

	/**
	 * 文字フィールドの２次元配列空間を設定します。
	 * bCreateClone が true の時は、引数の複製を保持します。
	 *
	 * @param aobjCharacterDataStruct 文字フィールドの２次元配列空間
	 * @param bCreateClone クローンインスタンスにするかの指定
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public void setCharacterDataStruct( CharacterDataStruct [][] aobjCharacterDataStruct, boolean bCreateClone ) throws IllegalParameterException {
		if ( aobjCharacterDataStruct == null ) {
			throw new IllegalParameterException( 1004, "aobjCharacterDataStruct" );
		}

		// Without a clone the caller's array becomes the grid, so later merges and scrolls here
		// write into that same array; row lengths are not checked against the capabilities.
		if ( bCreateClone ) {
			this.m_aobjCharacterData = cloneCharacterField( aobjCharacterDataStruct );
		} else {
			this.m_aobjCharacterData = aobjCharacterDataStruct;
		}

	}

	/**
	 * 現在の表示列を返します。
	 *
	 * @return 現在の表示列
	 */
	public int getViewColumn() {
		// The view row and column are the logical coordinates of the viewport's top-left cell;
		// they are not range-checked here, and every logical-to-device conversion and row-emitting
		// loop reads them.
		return this.m_iViewColumn;
	}

	/**
	 * 現在の表示列を設定します。
	 *
	 * @param iViewColumn 現在の表示列
	 */
	public void setViewColumn( int iViewColumn ) {
		this.m_iViewColumn = iViewColumn;
	}

	/**
	 * 現在の表示行を返します。
	 *
	 * @return 現在の表示行
	 */
	public int getViewRow() {
		return this.m_iViewRow;
	}

	/**
	 * 現在の表示行を設定します。
	 *
	 * @param iViewRow 現在の表示行
	 */
	public void setViewRow( int iViewRow ) {
		this.m_iViewRow = iViewRow;
	}

	/**
	 * 現在のカーソル位置の列を返します。
	 *
	 * @return 現在のカーソル位置の列
	 */
	public int getCursorColumn() {
		return this.m_iCursorColumn;
	}

	/**
	 * 現在カーソル位置の列を設定します。
	 *
	 * @param iCursorColumn カーソル位置の列
	 */
	public void setCursorColumn(int iCursorColumn) {
		this.m_iCursorColumn = iCursorColumn;
	}

	/**
	 * 現在のカーソル位置の行を返します。
	 *
	 * @return 現在のカーソル位置の行
	 */
	public int getCursorRow() {
		return this.m_iCursorRow;
	}

	/**
	 * 現在カーソル位置の行を設定します。
	 *
	 * @param iCursorRow カーソル位置の行
	 */
	public void setCursorRow(int iCursorRow) {
		this.m_iCursorRow = iCursorRow;
	}

	/**
	 * 未定義の文字の代わりに表示する文字情報を設定します。
	 *
	 * @param objNoCharacter 値を設定できなかった文字のフィールド
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public void setNoCharacter( CharacterDataStruct objNoCharacter ) throws IllegalParameterException {
		// Null is accepted and leaves m_objNoChar null, so cleared cells become null and
		// createCommand emits nothing for them; a non-null value must be a single-cell character,
		// with length 1 and multibyte position 1.
		if ( objNoCharacter != null ) {
			if ( objNoCharacter.getCharLength() != 1 ) {
				throw new IllegalParameterException( 1004, "objNoCharacter" );
			}

			if ( objNoCharacter.getMultiBytePosition() != 1 ) {
				throw new IllegalParameterException( 1004, "objNoCharacter" );
			}

		}

		// createAllBlankCharacter sizes the blank row from m_objCapWindowStruct, so
		// setCapWindowStruct must be called before this; the blank row is rebuilt here because it
		// is made of clones of the new blank cell.
		this.m_objNoChar = cloneCharacter( objNoCharacter );
		this.m_aobjSpaceLine = createAllBlankCharacter();

	}

	/**
	 * アトリビュートを保持している文字情報を設定します。
	 *
	 * @param objAttribute アトリビュートを保持している文字情報
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public void setInternalAttribute( CharacterDataStruct objAttribute ) throws IllegalParameterException {

		if ( objAttribute == null ) {
			throw new IllegalParameterException( 1004, "objAttribute" );
		}

		// Null is rejected, and a clone made by cloneCharacter is stored in place of the caller's
		// instance.
		this.m_objInternalAttribute = cloneCharacter( objAttribute );

	}

	/**
	 * capBack デバイス情報を保持します。
	 *
	 * @param objCapWindowStruct デバイス情報
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public void setCapWindowStruct( CapWindowStruct objCapWindowStruct ) throws IllegalParameterException {
		if ( objCapWindowStruct == null ) {
			throw new IllegalParameterException( 1004, "objCapWindowStruct" );
		}

		// Besides storing the capabilities, this sets the old area's end to the full viewport: a
		// 2-row, 20-column viewport gives old end row 1 and old end column 19, while the old start
		// row and column keep their values.
		this.m_objCapWindowStruct = objCapWindowStruct;
		this.m_iOldEndRow = this.m_objCapWindowStruct.getViewportRows() - 1;
		this.m_iOldEndColumn = this.m_objCapWindowStruct.getViewportColumns() - 1;

	}

	/**
	 * capESCEnabled デバイス情報を保持します。
	 *
	 * @param objCapEscapeSequenceStruct デバイス情報
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public void setCapEscapeSequenceStruct( CapEscapeSequenceStruct objCapEscapeSequenceStruct ) throws IllegalParameterException {
		if ( objCapEscapeSequenceStruct == null ) {
			throw new IllegalParameterException( 1004, "objCapEscapeSequenceStruct" );
		}

		// Stored by reference; getAttributeCommand and attributeChangeCommand read its blink,
		// reverse and bold flags, so it must be set before any command is built.
		this.m_objCapEscapeSequenceStruct = objCapEscapeSequenceStruct;

	}

	/**
	 * 拡張コマンドをサポートするかを設定します。
	 * サポートする場合は、true を設定してください。規定値は false です。
	 *
	 * @param bSupportMultibyteCommand 拡張コマンドのサポート
	 */
	public void setSupportMultibyteCommand( boolean bSupportMultibyteCommand ) {
		// Handed on to DisplayWindowCommand each time a character-set command is built.
		this.m_bSupportMultibyteCommand = bSupportMultibyteCommand;
	}

	/**
	 * フィールドを作成します。
	 * <p>
	 * 引数の行、列数は、CapWindowStruct の論理画面の行、列数以下である必要があります。
	 *
	 * @param iLogicalRows 表示行
	 * @param iLogicalColumns 表示列
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public void createCharacterDataStruct( int iLogicalRows, int iLogicalColumns ) throws IllegalParameterException {

		// The public form always allocates a new CharacterDataStruct in every cell.
		createCharacterDataStruct( iLogicalRows, iLogicalColumns, true );

	}

	/**
	 * エレメントを一時的に作成するフィールドを作成します。
	 * <p>
	 *
	 * @param iLogicalRows 表示行
	 * @param iLogicalColumns 表示列
	 * @param bCreateAllElements すべてのエレメントを作成するかのフラグ
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	protected void createCharacterDataStruct( int iLogicalRows, int iLogicalColumns, boolean bCreateAllElements ) throws IllegalParameterException {
		// The size must lie from 1 up to the logical size in the capabilities, so
		// setCapWindowStruct must come first; with 4 logical rows, 1 to 4 rows are accepted and 0
		// or 5 throw.
		if ( iLogicalRows < 1 || iLogicalRows > this.m_objCapWindowStruct.getLogicalRows() ) {
			throw new IllegalParameterException( 1004, "iLogicalRows" );
		}

		if ( iLogicalColumns < 1 || iLogicalColumns > this.m_objCapWindowStruct.getLogicalColumns() ) {
			throw new IllegalParameterException( 1004, "iLogicalColumns" );
		}

		// Replaces any earlier grid, whose contents are dropped.
		this.m_aobjCharacterData = new CharacterDataStruct [ iLogicalRows ] [ iLogicalColumns ];

		// When false, every cell stays null; cloneCharacter and the border checks treat a null
		// cell as empty, so such cells read as blank until they are filled.
		if ( bCreateAllElements ) {
			int iCountX = 0;
			int iCountY = 0;
			for ( iCountY = 0; iCountY < iLogicalRows; iCountY++ ) {
				for ( iCountX = 0; iCountX < iLogicalColumns; iCountX++ ) {
					this.m_aobjCharacterData[ iCountY ][ iCountX ] = new CharacterDataStruct();
				}
			}
		}

	}

	/**
	 * 文字の内容を複製します。
	 * <p>
	 *
	 * @param objCharacter 複製するフィールドのインスタンス
	 *
	 * @return 複製されたフィールドのインスタンス
	 */
	protected CharacterDataStruct cloneCharacter( CharacterDataStruct objCharacter ) {
		// Null in gives null out.
		CharacterDataStruct objCloneChar = null;

		if ( objCharacter != null ) {
			objCloneChar = ( CharacterDataStruct )objCharacter.clone();
		}

		 return objCloneChar;

	}

	/**
	 * 文字配列の内容を複製します。
	 * <p>
	 *
	 * @param aobjCharacter 複製するフィールドの配列インスタンス
	 *
	 * @return 複製されたフィールドの配列・文字配列インスタンス
	 */
	protected CharacterDataStruct [] cloneCharacterArray( CharacterDataStruct [] aobjCharacter ) {
		// Keeps the same length and clones each element, so null entries stay null; a null array
		// throws NullPointerException.
		int iMax = aobjCharacter.length;
		CharacterDataStruct [] aobjRetValue = new CharacterDataStruct [ iMax ];

		for ( int iCount = 0; iCount < iMax; iCount++ ) {
			aobjRetValue[ iCount ] = cloneCharacter( aobjCharacter[ iCount ] );
		}

		return aobjRetValue;

	}

	/**
	 * フィールドを複製します。
	 * <p>
	 *
	 * @param aobjCharacter 複製するフィールドの配列インスタンス
	 *
	 * @return 複製されたフィールドの配列・文字配列インスタンス
	 */
	protected CharacterDataStruct [] [] cloneCharacterField( CharacterDataStruct [] [] aobjCharacter ) {
		// The outer array must have at least one row, because row 0 is read; each row is then
		// replaced by a copy of its own length, so rows of unequal length keep their lengths.
		int iRowCount = aobjCharacter.length;
		int iColumnCount = aobjCharacter[ 0 ].length;
		CharacterDataStruct [] [] aobjRetValue = new CharacterDataStruct [ iRowCount ] [ iColumnCount ];

		for ( int iCount = 0; iCount < iRowCount; iCount++ ) {
			aobjRetValue[ iCount ] = cloneCharacterArray( aobjCharacter[ iCount ] );
		}

		return aobjRetValue;

	}

	/**
	 * m_aobjCharacterData のデータをクリアします。
	 *
	 * @param iStartRow 指定エリア左上の行（一番上端を０とした絶対座標）
	 * @param iStartColumn 指定エリア左上の列（一番左端を０とした絶対座標）
	 * @param iEndRow 指定エリア右下の行（一番上端を０とした絶対座標）
	 * @param iEndColumn 指定エリア右下の列（一番左端を０とした絶対座標）
	 */
	protected void clearCharacterData( int iStartRow, int iStartColumn, int iEndRow, int iEndColumn ) {
		// The bounds are inclusive and clipped to the grid: rows past the grid end stop the loop
		// and columns past a row's end are skipped. Clearing (1,5)-(3,50) on a 2-row, 40-column
		// grid touches only row 1, columns 5 to 39. Each cell gets its own clone of m_objNoChar,
		// or null when none is set.
		int iRow = 0;
		int iColumn = 0;

		for ( iRow = iStartRow; iRow <= iEndRow && iRow < this.m_aobjCharacterData.length; iRow++ ) {
			for ( iColumn = iStartColumn; iColumn <= iEndColumn; iColumn++ ) {
				if ( iColumn < this.m_aobjCharacterData[ iRow ].length ) {
					this.m_aobjCharacterData[ iRow ][ iColumn ] = cloneCharacter( this.m_objNoChar );
				}
			}
		}

	}

	/**
	 * ブランク文字フィールドを作成します。
	 *
	 * @return ブランク文字情報・一列分
	 */
	protected CharacterDataStruct [] createAllBlankCharacter() {
		// The width is the logical column count from the capabilities, not the grid's width; with
		// no blank cell set, every entry stays null.
		CharacterDataStruct[] aobjBlankCharacters = null;

		aobjBlankCharacters = new CharacterDataStruct[ this.m_objCapWindowStruct.getLogicalColumns() ];

		if ( this.m_objNoChar != null ) {
			for ( int iCount = 0; iCount < aobjBlankCharacters.length; iCount++ ) {
				aobjBlankCharacters[ iCount ] = cloneCharacter( this.m_objNoChar );
			}
		}

		// The field keeps a separate clone, so the returned array and m_aobjSpaceLine share no
		// cells.
		this.m_aobjSpaceLine = cloneCharacterArray( aobjBlankCharacters ) ;

		return aobjBlankCharacters;

	}

	/**
	 * スクロールアップを行う場合のスクロール行数分スクロールアップした表示データを返します。
	 *
	 * @return スクロールアップを行う場合のスクロール行数分スクロールアップした表示データ
	 */
	protected CharacterDataStruct [] getNextRowData() {

		// Scrolls by the line spacing taken from the current write.
		return getNextRowData( this.m_iLineSpacing ) ;

	}

	/**
	 * スクロールアップを行う場合のスクロール行数分スクロールアップした表示データを返します。
	 * 該当する行がない場合は、空の配列を返します。
	 *
	 * @param iScrollRows スクロールアップを行う場合のスクロール行数
	 *
	 * @return スクロールアップを行う場合のスクロール行数分スクロールアップした表示データ
	 */
	protected CharacterDataStruct [] getNextRowData( int iScrollRows ) {
		// The row index is the first row below the viewport, moved down by the scroll count less
		// one: with view row 0, a 2-row viewport and a scroll of 1, this is row 2, the row that
		// comes into view after scrolling. It returns the grid's own row, not a copy, and returns
		// an empty array when that row lies beyond the grid.
		CharacterDataStruct [] aobjNextRowData = new CharacterDataStruct[ 0 ];

		int iRow = this.m_iViewRow + this.m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;

		if ( iRow < this.m_aobjCharacterData.length ) {
			aobjNextRowData = this.m_aobjCharacterData[ iRow ];
		}

		return aobjNextRowData;

	}

	/**
	 * 現在行のフィールドを更新します。
	 * <p>
	 *
	 * @param iStartColumnPosition 更新行の開始列
	 * @param aobjCharacterData 更新する１行データ
	 * @param bLastData 最終行の更新を行うフラグ
	 */
	protected void updateLogicalRowData( int iStartColumnPosition, CharacterDataStruct [] aobjCharacterData, boolean bLastData ) {
		// The merge works on a copy of the cursor row and the cells are then written back into the
		// existing row array, so the row object itself is kept; the merge also moves
		// m_iCursorColumn to just after the written data.
		CharacterDataStruct [] aobjNewRowData = getMergeLogicalRowData( this.m_iCursorRow, iStartColumnPosition, aobjCharacterData );
		int iMaxColumn = aobjNewRowData.length;

		for ( int i = 0; i < iMaxColumn; i++ ) {
			this.m_aobjCharacterData[ this.m_iCursorRow ][ i ] = aobjNewRowData[ i ];
		}

	}

	/**
	 * 引数のデータを引数の行へ合わせ込んだ中間データを返します。
	 * <p>
	 * 設定するデータが、現在保持しているセルに設定済みのデータの場合は、
	 * 文字の上書きを行います。
	 *
	 *
	 * @param iLogicalRow 設定を行う行
	 * @param iStartColumn 設定を行う行の列
	 * @param aobjMergeCharacterData 設定する表示データ
	 *
	 * @return 引数のデータを指定の行に合わせ込んだ中間データ・表示データ
	 */
	protected CharacterDataStruct [] getMergeLogicalRowData( int iLogicalRow, int iStartColumn, CharacterDataStruct [] aobjMergeCharacterData ) {
		// Working on a copy means the grid row changes only when updateLogicalRowData copies the
		// result back.
		CharacterDataStruct [] aobjNewCharacterData = cloneCharacterArray( this.m_aobjCharacterData[ iLogicalRow ] );

		int iCurrentPosition = iStartColumn;
		int iNextPosition = iStartColumn;
		int iNewPosition = 0;

		for ( int i = 0; i < aobjMergeCharacterData.length; i++ ) {
			// A CR cell moves the write position back to column 0 and is not stored in the row.
			if ( aobjMergeCharacterData[ i ].getCharData() == ( byte )0x0d ) {
				iCurrentPosition = 0;
			} else {
				// Each character is stored at its first column, and the further columns its width
				// covers get blank clones: a width-2 character at column 3 fills column 3, blanks
				// column 4, and the next character goes to column 5. The data must fit the row,
				// since a position past its end throws ArrayIndexOutOfBoundsException.
				aobjNewCharacterData[ iCurrentPosition ] = aobjMergeCharacterData[ i ];

				iNextPosition = iCurrentPosition + getCharacterWidth( aobjMergeCharacterData[ i ] );

				for ( iNewPosition = iCurrentPosition + 1; iNewPosition < iNextPosition; iNewPosition++ ) {
					aobjNewCharacterData[ iNewPosition ] =  cloneCharacter( this.m_objNoChar );
				}

				iCurrentPosition = iNextPosition;
			}
		}

		// Leaves the cursor column just after the last written cell; createCommandAndData relies
		// on this when it advances to the next row.
		this.m_iCursorColumn = iCurrentPosition;

		// 書き込み範囲の前後で境界をまたぐ文字をブランクにする
		if ( iCurrentPosition != aobjNewCharacterData.length ) {
			try {
				aobjNewCharacterData = checkHorizontalBorder( iCurrentPosition, aobjNewCharacterData.length - 1, aobjNewCharacterData );
			} catch ( IllegalParameterException e ) {
			}
		}

		// Blanks a character cut by the write start. For example, with a start column of 3 and a
		// two-cell character at columns 2 and 3, cell 2 has only 1 column to its right inside 0 to
		// 2 but needs 2, so it becomes blank.
		if ( iStartColumn != 0 ) {
			try {
				aobjNewCharacterData = checkHorizontalBorder( 0, iStartColumn - 1, aobjNewCharacterData );
			} catch ( IllegalParameterException e ) {
			}
		}

		return aobjNewCharacterData;
	}

	/**
	 * 登録されている行数フィールドを配列で行間数分前の行へずらします。
	 *
	 */
	protected void scrollUpAllCharacterData() {

		// Scrolls by the line spacing taken from the current write.
		scrollUpAllCharacterData( this.m_iLineSpacing );

	}

	/**
	 * 登録されている行数フィールドを配列でスクロール行数分前の行へずらします。
	 * 空いた行はスペース文字の行になります。
	 *
	 * @param iScrollRows スクロールアップを行う場合のスクロール行数
	 */
	protected void scrollUpAllCharacterData( int iScrollRows ) {
		// Copies the whole grid first, so rows can move up without reading ones that were already
		// overwritten. With 4 rows and a scroll of 1, rows 1 to 3 move to 0 to 2 and row 3 becomes
		// a fresh copy of m_aobjSpaceLine; a scroll of 4 or more blanks every row. The grid's row
		// arrays are replaced here, not edited in place.
		CharacterDataStruct [][] aobjTempCharacterData = cloneCharacterField( this.m_aobjCharacterData );
		int iMaxRow =  this.m_aobjCharacterData.length;

		for ( int iRow = 0; iRow < iMaxRow; iRow++ ) {
			if ( iRow < ( iMaxRow - iScrollRows ) ) {
				this.m_aobjCharacterData[ iRow ] = aobjTempCharacterData[ iRow + iScrollRows ];
			} else {
				this.m_aobjCharacterData[ iRow ] = cloneCharacterArray( this.m_aobjSpaceLine );
			}
		}

	}

	/**
	 * WriteData 時にデータから今の行間サイズを返します。
	 *
	 * @param vAnalyzedData Write データ・字句解析済みデータ
	 *
	 * @return WriteData 時の行間サイズ
	 */
	protected int checkLineSpacing( Vector vAnalyzedData ) {

		return checkLineSpacing( vAnalyzedData, 0 );

	}

	/**
	 * WriteData 時にデータから今の行間サイズを返します。
	 *
	 * @param vAnalyzedData Write データ・字句解析済みデータ
	 * @param iDataPosition 現在のデータ位置・行間サイズ情報位置・カレント行間サイズ位置
	 *
	 * @return WriteData 時の行間サイズ
	 */
	protected int checkLineSpacing( Vector vAnalyzedData, int iDataPosition ) {
		// Takes the line spacing from the element at iDataPosition, which must be a
		// CharacterDataStruct; when the vector is too short, as it is when empty, the current
		// spacing is kept.
		int iLineSpacing = this.m_iLineSpacing;

		if ( vAnalyzedData.size() > iDataPosition ) {
			CharacterDataStruct objCurrentData = ( CharacterDataStruct )vAnalyzedData.elementAt( iDataPosition );

			iLineSpacing = objCurrentData.getLineSpacing();
		}

		return iLineSpacing;

	}

	/**
	 * 引数の文字情報から、文字の幅を返します。
	 *
	 * @param objCharacterData 文字情報
	 *
	 * @return 文字の幅（文字幅 * 文字幅拡張率）
	 */
	protected int getCharacterWidth( CharacterDataStruct objCharacterData) {
		// Width in cells is character width times width rate, so a width of 1 at rate 2 takes 2
		// cells; null gives 0, and a zero width makes the merge and emit loops place the next
		// character in the same column.
		int iCharacterWidth = 0;

		if ( objCharacterData != null ) {
			iCharacterWidth = objCharacterData.getCharWidth() * objCharacterData.getWidthRate();
		}

		return iCharacterWidth;

	}

	/**
	 * 引数の文字情報から、文字の高さを返します。
	 *
	 * @param objCharacterData 文字情報
	 *
	 * @return 文字の高さ（文字の高さ * 文字の高さ拡張率）
	 */
	protected int getCharacterHeight( CharacterDataStruct objCharacterData) {
		// Height is character height times height rate; null gives 0.
		int iCharacterHeight = 0;

		if ( objCharacterData != null ) {
			iCharacterHeight = objCharacterData.getCharHeight() * objCharacterData.getHeightRate();
		}

		return iCharacterHeight;

	}

	/**
	 * 引数の文字情報から、文字の行間サイズを返します。
	 *
	 * @param objCharacterData 文字情報
	 *
	 * @return 文字の行間サイズ
	 */
	protected int getCharacterLineSpace( CharacterDataStruct objCharacterData) {
		// Null gives 0, which passes every bottom-border check.
		int iCharacterLineSpace = 0;

		if ( objCharacterData != null ) {
			iCharacterLineSpace = objCharacterData.getLineSpacing();
		}

		return iCharacterLineSpace;

	}

	/**
	 * 表示データから OPOS 制御コマンドを作成します。
	 *
	 * @param iStartRow 開始行
	 * @param iStartColumn 開始列
	 * @param vAnalyzedCharacterData 書き込みデータの文字情報・構造体配列ベクタ
	 * @param bOneCharacter OneCharacterEnabled 属性のフラグ
	 *
	 * @return OPOS 制御コマンド
	 *
	 * @throws IllegalParameterException
	 */
	public byte[] createCommandAndData( int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData, boolean bOneCharacter ) throws IllegalParameterException {
		// Builds the output for one write that begins at logical (iStartRow, iStartColumn) and
		// merges the same data into the grid as it goes.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );
		byte[] abyRowCommand = null;

		boolean bPositionCommand = true;		// カーソル移動の制御コマンドを出力するか？
		boolean bNotMatchCharacterCount = false;
		boolean bNextLastRow = false;

		// Snapshots the attributes in effect before this write; attributeChangeCommand computes
		// its differences from that state, so the output is later prefixed by
		// getInitializeCommand(false) to put the device in that same state.
		this.m_objInitializeAttribute = CharacterDataStructHelper.clone( this.m_objInitializeAttribute, this.m_objCurrentAttribute );

		// Makes the whole viewport the current area, so the right-border checks in
		// createAllCommand measure against the viewport.
		this.setDisplayCurrentField();

		// One line spacing, taken from the first element of the data, governs the whole write.
		this.m_iLineSpacing = checkLineSpacing( vAnalyzedCharacterData );

		// Kept only for the length of this call and cleared again before it returns.
		this.m_bOneCharacter = bOneCharacter;

		Vector vRowData = null;

		// 高さを考慮したデータ設定用
		vRowData = insertScrollUpPosition( iStartRow, iStartColumn, vAnalyzedCharacterData );

		// Splits the data at LF cells into one array per row, dropping the LF cells themselves.
		vRowData = convertCharacterData( vRowData );

		boolean bFirstScrollUp = true;
		int iMaxRow = vRowData.size();
		CharacterDataStruct [] aobjRowData = null;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		boolean bLastData = false;

		this.m_iCursorRow = iStartRow;
		this.m_iCursorColumn = iStartColumn;

		for( int iRowCount = 0; iRowCount < iMaxRow; iRowCount++ ) {
			bNotMatchCharacterCount = false;

			// Flags the final row, which gets overwrite mode before its bytes and never moves the
			// cursor or scrolls afterwards.
			if ( iRowCount >= iMaxRow - 1 ) {
				bLastData = true;
			}

			// With at least two rows, checks during each of the last two rows whether the row one
			// line spacing below the cursor is outside the viewport; once true the flag stays set,
			// and the following scroll-up gets bLastScrollUp. For example, with view row 0, a
			// 2-row viewport, the cursor on row 1 and spacing 1, row 2 maps to MIN_VALUE.
			if ( iRowCount >= iMaxRow - 2 && iMaxRow >= 2 ) {
				if ( getDisplayRowPosition( this.m_iCursorRow + this.m_iLineSpacing ) < 0 ) {
					bNextLastRow = true;
				}
			}

			aobjRowData = ( CharacterDataStruct [] )vRowData.elementAt( iRowCount );

			// Rows outside the viewport map to MIN_VALUE; such rows emit nothing but are still
			// merged into the grid below.
			iDisplayRow = getDisplayRowPosition( this.m_iCursorRow );
			iDisplayColumn = getDisplayColumnPosition( this.m_iCursorColumn );

			if ( iDisplayRow >= 0 ){
				abyRowCommand = createAllCommand( this.m_iCursorColumn, aobjRowData );

				// A row narrower than the full logical width makes the next emitted row send its
				// own cursor position (see the check after the scroll), and it also changes the
				// scroll count passed to getScrollUpCommand.
				if ( aobjRowData.length != this.m_objCapWindowStruct.getLogicalColumns() ) {
					bNotMatchCharacterCount = true;
				}

				if ( abyRowCommand.length != 0 ) {
					// Only the first emitted row after a positioning point gets a cursor position
					// command; later full-width rows continue without one.
					if ( bPositionCommand ) {
						objOutputCommand.append( getPositionCommand( iDisplayRow, iDisplayColumn ) );	// カーソル位置設定
						bPositionCommand = false;
					}

					if ( bLastData ) {
						objOutputCommand.append( this.m_objDisplayWindowCommand.getOverWriteModeCommand() );	// 上書きモード
					}

					objOutputCommand.append( abyRowCommand );
				}
			}

			// The grid is updated whether or not the row was visible, and this call also moves
			// m_iCursorColumn.
			updateLogicalRowData( this.m_iCursorColumn, aobjRowData, bLastData );

			// 次のラインのカーソル位置設定
			if ( this.m_iCursorRow + this.m_iLineSpacing < this.m_objCapWindowStruct.getLogicalRows() ) {
				if ( !bLastData ) {
					this.m_iCursorRow += this.m_iLineSpacing;

					this.m_iCursorColumn = 0;
				}

			} else {
				if ( !bLastData ) {
					// 次行がない場合は、スクロールアップ
					objOutputCommand.append( getScrollUpCommand( bFirstScrollUp, bNextLastRow, !bNotMatchCharacterCount, this.m_iLineSpacing ) );

					if ( bFirstScrollUp ) {
						bFirstScrollUp = false;
					}

					this.m_iCursorColumn = 0;
				}
			}

			if ( bNotMatchCharacterCount ) {
				bPositionCommand = true;
			}
		}

		// Adds the prefix and suffix only when something was emitted, so a write with nothing
		// visible returns an empty array.
		if ( objOutputCommand.length() != 0 ) {
			objOutputCommand.insert( 0, getInitializeCommand( false ) );
			objOutputCommand.append( this.m_objDisplayWindowCommand.getOverWriteModeCommand() );		// 上書きモードを設定する
		}

		// Cleared so that later refreshes through getOutputCommand are not cut short after one
		// character.
		this.m_bOneCharacter = false;


		return objOutputCommand.getBytes();
	}

	/**
	 * 表示データから OPOS 制御コマンドを作成します。
	 *
	 * @param iStartRow 開始行
	 * @param iStartColumn 開始列
	 * @param iEndRow 終了行
	 * @param iEndColumn 終了列
	 * @param bRefresh リフレッシュモード
	 *
	 * @return OPOS 制御コマンド
	 *
	 * @throws IllegalParameterException
	 */
	public byte[] getOutputCommand( int iStartRow, int iStartColumn, int iEndRow, int iEndColumn, boolean bRefresh ) throws IllegalParameterException {
		// Validates the area against the logical size with inclusive ends, then sets it as the
		// current area so that createCommand clips to it.
		checkIllegalArea( iStartRow, iStartColumn, iEndRow, iEndColumn, this.m_objCapWindowStruct.getLogicalRows(), this.m_objCapWindowStruct.getLogicalColumns() );

		byte[] abyOutputCommand = null;

		setDisplayCurrentField( iStartRow, iStartColumn, iEndRow, iEndColumn );

		abyOutputCommand = createOutputFieldCommand( iStartRow, iStartColumn, iEndRow, iEndColumn, bRefresh );

		// Records the drawn area and the view origin as the old state after the bytes are built.
		setDisplayOldField( iStartRow, iStartColumn, iEndRow, iEndColumn );

		this.m_iOldViewRow = this.m_iViewRow;
		this.m_iOldViewColumn = this.m_iViewColumn;

		return abyOutputCommand;

	}


	/**
	 * 表示データから OPOS 制御コマンドを作成します。
	 *
	 * @param iNewStartRow 新エリア左上の行（一番上端を０とした絶対座標）
	 * @param iNewStartColumn 新エリア左上の列（一番左端を０とした絶対座標）
	 * @param iNewEndRow 新エリア右下の行（一番上端を０とした絶対座標）
	 * @param iNewEndColumn 新エリア右下の列（一番左端を０とした絶対座標）
	 * @param bRefresh リフレッシュフラグ
	 *
	 * @return OPOS 制御コマンド
	 */
	protected byte[] createOutputFieldCommand( int iNewStartRow, int iNewStartColumn, int iNewEndRow, int iNewEndColumn, boolean bRefresh ) {
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );
		byte[] abyTempCommand = null;

		// Sends every viewport row: rows inside the area and inside the grid use the grid row, and
		// all others use a fresh blank row, so they are cleared on the device.
		int iViewRowSize = this.m_objCapWindowStruct.getViewportRows();
		int iCurrentRow = this.m_iViewRow;
		CharacterDataStruct [] aobjTempCharacterData = null;

		// アトリビュートを初期化
		objOutputCommand.append( getInitializeCommand( true ) );

		boolean bAddPositionCommand = true;

		for ( int iCount = 0; iCount < iViewRowSize; iCount++ ) {
			aobjTempCharacterData = cloneCharacterArray( this.m_aobjSpaceLine );
			iCurrentRow = this.m_iViewRow + iCount;

			// 指定エリア内の行のみ保持データを描画
			if ( iCurrentRow >= 0 && iCurrentRow < this.m_objCapWindowStruct.getLogicalRows() ) {
				if ( iCurrentRow >= iNewStartRow && iCurrentRow <= iNewEndRow ) {
					aobjTempCharacterData = this.m_aobjCharacterData[ iCurrentRow ];
				}
			}

			// Only the first row that produces bytes starts with a cursor position command; after
			// that, createCommand is called with bAddPositionCommand false, so later rows start
			// without one unless their columns are not contiguous.
			abyTempCommand = createCommand( iNewStartColumn, iNewEndColumn, iCurrentRow, 0, bAddPositionCommand, aobjTempCharacterData );

			if ( abyTempCommand.length != 0 ) {
				objOutputCommand.append( abyTempCommand );
				abyTempCommand = null;
				bAddPositionCommand = false;
			}

		}

		return objOutputCommand.getBytes();
	}

	/**
	 * 引数の行、列より先のデータを返します。
	 *
	 * @param iStartLogicalColumn 論理判定開始列
	 * @param iEndLogicalColumn 論理判定終了列
	 * @param iCurrentLogicalRow 現在の出力行
	 * @param iBackSearch 後方向の文字サーチ数
	 * @param aobjCharacterDataStruct 出力対象の文字情報構造体配列
	 *
	 * @return 引数の行、列より先の制御コマンド
	 */
	protected byte[] createCommand( int iStartLogicalColumn, int iEndLogicalColumn, int iCurrentLogicalRow, int iBackSearch, CharacterDataStruct [] aobjCharacterDataStruct ) {

		return createCommand( iStartLogicalColumn, iEndLogicalColumn, iCurrentLogicalRow, iBackSearch, true, aobjCharacterDataStruct );

	}
	/**
	 * 引数の行、列より先のデータを返します。
	 *
	 * @param iStartLogicalColumn 論理判定開始列
	 * @param iEndLogicalColumn 論理判定終了列
	 * @param iCurrentLogicalRow 現在の出力行
	 * @param iBackSearch 後方向の文字サーチ数
	 * @param bAddPositionCommand 最初の文字の前にカーソル移動コマンドを出力するか
	 * @param aobjCharacterDataStruct 出力対象の文字情報構造体配列
	 *
	 * @return 引数の行、列より先の制御コマンド
	 */
	protected byte[] createCommand( int iStartLogicalColumn, int iEndLogicalColumn, int iCurrentLogicalRow, int iBackSearch, boolean bAddPositionCommand, CharacterDataStruct [] aobjCharacterDataStruct ) {
		// Emits one row across the visible columns from m_iViewColumn up to the viewport width.
		// Columns outside the current area get the blank cell, and columns inside the area but
		// outside the requested range are skipped. Characters that cross the area edges are
		// replaced by the blank cell.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );
		CharacterDataStruct objCharacter = null;
		// This is an exclusive end: the last visible logical column plus one.
		int iLength = this.m_iViewColumn + this.m_objCapWindowStruct.getViewportColumns();
		boolean bChangedNoChar = false;
		int iCreateStartPosition = iStartLogicalColumn;
		int iBackPosition = 0;
		int iOldDisplayColumn = Integer.MIN_VALUE;
		int iDisplayColumnPosition = 0;
		int iDisplayRowPosition  = 0;
		int iDisplayColumnSize = this.m_iCurrentEndColumn - this.m_iCurrentStartColumn + 1;
		int iDisplayRowSize = this.m_iCurrentEndRow - this.m_iCurrentStartRow + 1;
		// Top and bottom counts are rows from the area's top edge and to its bottom edge, both
		// counting the current row: with area rows 2 to 5 and current row 3, top is 2 and bottom
		// is 3.
		int iTopPos = iCurrentLogicalRow - this.m_iCurrentStartRow + 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;
		int iLeftPos = 0;
		int iRightPos = iDisplayColumnSize - iLeftPos + 1;

		// With a back search, the start moves left to the head of a multi-cell character that
		// straddles the start column, so the whole character is resent.
		if ( iBackSearch == 1 ) {
			iBackPosition = checkBackSearchLeftPosition( iStartLogicalColumn, aobjCharacterDataStruct );

			if ( iCreateStartPosition != iBackPosition ) {
				iCreateStartPosition = iBackPosition;
			}
		}

		for ( int i = this.m_iViewColumn; i < iLength; i++ ) {
			bChangedNoChar = false;

			if ( i < this.m_iCurrentStartColumn || i > this.m_iCurrentEndColumn ) {
				objCharacter = this.m_objNoChar;
				bChangedNoChar = true;
			} else {

				// Left and right counts are measured from the current area's left edge, starting
				// at 1 for its first column.
				iLeftPos++;
				iRightPos = iDisplayColumnSize - iLeftPos + 1;

				if ( i < iCreateStartPosition || i > iEndLogicalColumn ) {
					// Skipping here does not advance iOldDisplayColumn, so the next emitted cell
					// gets a cursor position command.
					continue;
				}

				objCharacter = aobjCharacterDataStruct[ i ];
				if ( !checkHorizontalChar( objCharacter, iLeftPos, iRightPos ) || !checkVerticalChar( objCharacter, iTopPos, iBottomPos ) ) {

					objCharacter = this.m_objNoChar;
					bChangedNoChar = true;
				}

			}

			// A null cell, which happens when no blank cell is set, emits nothing.
			if ( objCharacter != null ) {

				// 表示位置が連続しない場合は、カーソル移動コマンドを出力
				if ( i != iOldDisplayColumn && iOldDisplayColumn != Integer.MIN_VALUE || ( ( bAddPositionCommand ) && iOldDisplayColumn == Integer.MIN_VALUE ) ) {
					iDisplayRowPosition = getDisplayRowPosition( iCurrentLogicalRow );
					iDisplayColumnPosition = getDisplayColumnPosition( i );

					objOutputCommand.append( getPositionCommand( iDisplayRowPosition, iDisplayColumnPosition ) );
				}

				objOutputCommand.append( attributeChangeCommand( objCharacter ) );
				objOutputCommand.append( objCharacter.getCharData() );

				iOldDisplayColumn = i + getCharacterWidth( objCharacter );
				// In one-character mode, output stops after the cell whose multibyte position
				// equals its length, which is the last cell of the first real character; blank
				// substitutes never stop it.
				if ( this.m_bOneCharacter ) {
					if ( !bChangedNoChar ) {
						if ( objCharacter.getCharLength() == objCharacter.getMultiBytePosition() ) {
							break;
						}
					}
				}
			}

		}

		return objOutputCommand.getBytes();
	}

	/**
	 * バックサーチ時の制御コマンドを返します。
	 *
	 * @param iCurrentRow 処理する行
	 * @param iCurrentColumn 処理する列・基点
	 *
	 * @return 作成できたコマンド
	 */
	protected byte[] createBackSearchUpCommand( int iCurrentRow, int iCurrentColumn ) {
		// Walks upward from the row above iCurrentRow in the same column, looking for a head cell
		// whose line spacing reaches down past the rows walked. If that cell also fits the area's
		// bottom and right edges, it moves the cursor there, resends the cell's attributes and the
		// bytes of all of its cells, and moves the cursor back.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );

		int iDisplayRowPosition = 0;
		int iDisplayColumnPosition = 0;

		int iBackCount = 1;
		int iDisplayColumnSize = this.m_iCurrentEndColumn - this.m_iCurrentStartColumn + 1;
		int iDisplayRowSize = this.m_iCurrentEndRow - this.m_iCurrentStartRow + 1;
		int iLeftPos = iCurrentColumn + 1;
		int iRightPos = iDisplayColumnSize - iLeftPos + 1;
		int iTopPos = iCurrentRow - this.m_iCurrentStartRow+ 1;
		int iBottomPos = iDisplayRowSize - iTopPos + 1;

		CharacterDataStruct objCharacter = null;

		int iTempPosition = iCurrentColumn;
		int iCharCount = 1;
		int iCharLength = 1;
		CharacterDataStruct objCurrentCharacter = null;

		// iBackCount is the distance upward: on current row 5, a head cell on row 4 with spacing 2
		// is greater than 1 and so still reaches row 5. The first head cell whose spacing does not
		// reach ends the search.
		for ( int iBackPosition = iCurrentRow - 1; iBackPosition >= 0; iBackPosition-- ) {
			iTopPos--;
			iBottomPos = iDisplayRowSize - iTopPos + 1;

			objCharacter = this.m_aobjCharacterData[ iBackPosition ][ iCurrentColumn ];

			if ( objCharacter != null ) {
				if ( objCharacter.getMultiBytePosition() == 1 ) {
					if ( objCharacter.getLineSpacing() > iBackCount ) {
						if ( checkBottomBorder( objCharacter, iBottomPos ) && checkRightBorder( objCharacter, iRightPos ) ) {
							iDisplayRowPosition = getDisplayRowPosition( iBackPosition );
							iDisplayColumnPosition = getDisplayColumnPosition( iCurrentColumn );

							objOutputCommand.append( getPositionCommand( iDisplayRowPosition, iDisplayColumnPosition ) );
							objOutputCommand.append( attributeChangeCommand( objCharacter ) );

							objCurrentCharacter = objCharacter;
							iTempPosition = iCurrentColumn;
							iCharLength = objCharacter.getCharLength();

							// Sends as many cells as the character's length, stepping by the head
							// cell's width; the right-border check has already confirmed they fit
							// in the area.
							for ( iCharCount = 1; iCharCount <= iCharLength; iCharCount++ ) {
								objCurrentCharacter = this.m_aobjCharacterData[ iBackPosition ][ iTempPosition ];
								objOutputCommand.append( objCurrentCharacter.getCharData() );

								iTempPosition += getCharacterWidth( objCharacter );
							}

							// Puts the cursor back at the starting row and column.
							iDisplayRowPosition = getDisplayRowPosition( iCurrentRow );
							iDisplayColumnPosition = getDisplayColumnPosition( iCurrentColumn );
							objOutputCommand.append( getPositionCommand( iDisplayRowPosition, iDisplayColumnPosition ) );

							break;
						}
					} else {
						break;
					}
				}
			}

			iBackCount++;
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * 文字サーチ開始前に、切り捨てられ対象文字が存在するか判定します。
	 * <p>
	 *
	 * @param iStartPosition 開始位置
	 * @param aobjCheckCharacter チェック対象の文字情報
	 *
	 * @return 開始列
	 */
	protected int checkBackSearchLeftPosition( int iStartPosition,CharacterDataStruct [] aobjCheckCharacter ) {
		// Scans left from iStartPosition, staying inside the current area, to the nearest head
		// cell (multibyte position 1). If that character's total width reaches past the columns
		// scanned and it fits the right edge, its column is returned; otherwise the start is
		// returned unchanged.
		int iBackPosition = 0;
		int iBackCount = 0;
		int iLeftPos = 0;
		int iRightPos = 0;
		CharacterDataStruct objCharacter = null;
		int iRetValue = iStartPosition;
		int iLength = this.m_iCurrentEndColumn - this.m_iCurrentStartColumn + 1;

		iLeftPos = iStartPosition - this.m_iCurrentStartColumn + 1;
		iLeftPos++;

		iRightPos = iLength - iLeftPos + 1;

		iBackPosition = iStartPosition;

		while ( iBackPosition >= 0 && iBackPosition >= this.m_iCurrentStartColumn ) {
			iLeftPos--;
			iRightPos = iLength - iLeftPos + 1;

			objCharacter = aobjCheckCharacter[ iBackPosition ];

			if ( objCharacter != null ) {
				if ( objCharacter.getMultiBytePosition() == 1 ) {
					// For example, with a start of 6 and a head at 5 that has length 2 and width
					// 1, the back count is 1 and 2 is greater than 1, so column 5 is returned.
					if ( ( objCharacter.getCharLength() * getCharacterWidth( objCharacter ) ) > iBackCount && checkRightBorder( objCharacter, iRightPos ) ) {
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
	 * 引数の指定から、行の OPOS 制御コマンドを作成します。
	 *
	 * @param iStartColumn 制御コマンド文字列の開始位置
	 * @param aobjCharacterDataStruct 制御コマンド文字列に出力するデータ
	 *
	 * @return OPOS 制御コマンド
	 */
	protected byte[] createAllCommand( int iStartColumn, CharacterDataStruct [] aobjCharacterDataStruct ) {
		// Emits one write row starting at logical column iStartColumn. Characters left of the view
		// column only advance the column, and the first character that would cross the current
		// area's right edge, or any column past the viewport, ends the row.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );

		CharacterDataStruct objCharacter = null;

		int iLogicalColumn = iStartColumn;
		int iDisplayColumnSize = this.m_iCurrentEndColumn - this.m_iCurrentStartColumn + 1;
		int iLeftPos = 0;
		int iRightPos = 0;

		for ( int i = 0; i < aobjCharacterDataStruct.length; i++ ) {
			objCharacter = aobjCharacterDataStruct[ i ];

			// A CR cell resets the column to 0; if column 0 is visible, the CR cell is then sent
			// like any other cell.
			if ( objCharacter.getCharData() == ( byte )13 ) {
				iLogicalColumn = 0;
			}

			if ( iLogicalColumn < this.m_iViewColumn + this.m_objCapWindowStruct.getViewportColumns() ) {

				if ( iLogicalColumn < this.m_iViewColumn ) {
					iLogicalColumn += getCharacterWidth( objCharacter );

				} else {

					iLeftPos = iLogicalColumn - this.m_iCurrentStartColumn + 1;
					iRightPos = iDisplayColumnSize - iLeftPos + 1;

					// The character must fit wholly inside the area: with area columns 0 to 19, a
					// two-cell width-1 character at column 19 has only 1 column to its right but
					// needs 2, so the row stops there.
					if ( !checkRightBorder( objCharacter, iRightPos ) ) {
						break;
					}

					objOutputCommand.append( attributeChangeCommand( objCharacter ) );
					objOutputCommand.append( objCharacter.getCharData() );

					iLogicalColumn += getCharacterWidth( objCharacter );

				}

			} else {
				break;
			}

		}

		return objOutputCommand.getBytes();
	}

	/**
	 * スクロールアップのコマンドを返します。
	 * <p>
	 *
	 * @param bFirstScrollUp ファーストスクロールアップを行うフラグ
	 * @param bLastScrollUp ラストスクロールアップを行うフラグ
	 * @param bOverColumnScrollUp 列のスクロールアップを行うフラグ
	 * @param iScrollRows スクロールアップ行数
	 *
	 * @return スクロールアップの制御コマンド
	 */
	protected byte[] getScrollUpCommand( boolean bFirstScrollUp, boolean bLastScrollUp, boolean bOverColumnScrollUp, int iScrollRows ) {
		// Builds the bytes for one scroll by iScrollRows and shifts the grid to match. The first
		// scroll of a write redraws the viewport and sends one scroll command built with true.
		// Further commands built with false number iScrollRows minus one when this is the first
		// scroll or the row was full width, and iScrollRows otherwise.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );

		// 最初のスクロールアップ前に表示画面を再描画する
		if ( bFirstScrollUp ) {
			// An IllegalParameterException from the redraw is ignored, and the output then lacks
			// the redraw bytes.
			try {
				// 再描画中は OneCharacter を一時的に無効にする
				if (m_bOneCharacter){
					// One-character mode is switched off for the redraw so every row is sent in
					// full, and it is switched back on afterwards.
					m_bOneCharacter=false;
					objOutputCommand.append( getOutputCommand(this.m_iViewRow, this.m_iViewColumn, this.m_iViewRow + (this.m_objCapWindowStruct.getViewportRows() - 1), this.m_iViewColumn + (this.m_objCapWindowStruct.getViewportColumns() - 1), true));
					m_bOneCharacter=true;
				} else {
					objOutputCommand.append( getOutputCommand(this.m_iViewRow, this.m_iViewColumn, this.m_iViewRow + (this.m_objCapWindowStruct.getViewportRows() - 1), this.m_iViewColumn + (this.m_objCapWindowStruct.getViewportColumns() - 1), true));
				}
			} catch (IllegalParameterException ex) {
	 		}

			objOutputCommand.append( this.m_objDisplayWindowCommand.getScrollUpCommand( true ) );
		}

		int iScrollCount = 0;
		if ( bFirstScrollUp || bOverColumnScrollUp ) {
			// For example, spacing 2 on a first scroll gives the true command plus one false
			// command; on a later scroll after a short row it gives two false commands.
			iScrollCount = iScrollRows - 1;
		} else {
			iScrollCount = iScrollRows;
		}

		int iCount = 0;
		for ( iCount = 0; iCount < iScrollCount; iCount++ ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getScrollUpCommand( false ) );
		}

		// When the write ends below the viewport, overwrite mode is selected before the new row is
		// drawn.
		if ( bLastScrollUp ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getOverWriteModeCommand() );		// 最終行をスクロールアップする場合は、上書きモード
		}

		// スクロールアップする行の位置（新しく表示される行の位置）を設定する
		CharacterDataStruct [] objRowData = getNextRowData( iScrollRows );

		// 新表示行のデータを設定する
		if ( objRowData.length != 0 ) {
			// Subtracting the scroll count again gives the bottom viewport row, where the new row
			// appears after scrolling: with view row 0, a 2-row viewport and a scroll of 1, grid
			// row 2 is drawn at row 1. No position command is sent before it.
			int iRow = this.m_iViewRow + this.m_objCapWindowStruct.getViewportRows() + iScrollRows - 1;
			iRow -= iScrollRows;

			objOutputCommand.append( createCommand( this.m_iViewColumn, this.m_iViewColumn + this.m_objCapWindowStruct.getViewportColumns(), iRow, 0, false, objRowData ) );
		}

		// 表示行更新
		scrollUpAllCharacterData( iScrollRows );
		// When the scroll is the last and the spacing is 2 or more, one more true scroll command
		// is sent, followed by spacing minus 2 false ones and overwrite mode; spacing 3 gives one
		// true and one false.
		if(bLastScrollUp && ((iScrollRows-1)>=1)){
				objOutputCommand.append( this.m_objDisplayWindowCommand.getScrollUpCommand( true ) );
				for( iCount = 0; iCount < iScrollRows-2; iCount++ ) {
					objOutputCommand.append( this.m_objDisplayWindowCommand.getScrollUpCommand( false ) );
				}
				objOutputCommand.append( this.m_objDisplayWindowCommand.getOverWriteModeCommand() );
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * カーソル移動の制御コマンドを返します。
	 *
	 * @param iRowPosition カーソル位置の行
	 * @param iColumnPosition カーソル位置の列
	 *
	 * @return カーソル移動の制御コマンド
	 */
	protected byte [] getPositionCommand( int iRowPosition, int iColumnPosition ) {

		// Row and column here are device positions that already include the capability offsets.
		return this.m_objDisplayWindowCommand.getPositionCommand( iRowPosition, iColumnPosition );

	}

	/**
	 * 初期状態に戻す制御コマンドを返します。
	 *
	 * @param bCurrentAttribute 現在のアトリビュートを設定するフラグ
	 *
	 * @return 初期状態に戻す制御コマンド
	 */
	protected byte[] getInitializeCommand( boolean bCurrentAttribute ) {
		// True sends the currently tracked attributes and false sends the snapshot taken at the
		// start of the write. If getAttributeCommand throws, as it does for a null attribute, an
		// empty array is returned without the overwrite-mode command.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );
		CharacterDataStruct objAttribute = null;

		try {
			// アトリビュートを初期化
			if ( bCurrentAttribute ) {
				objAttribute = this.m_objCurrentAttribute;
			} else {
				objAttribute = this.m_objInitializeAttribute;
			}

			objOutputCommand.append( getAttributeCommand( objAttribute ) );

		} catch ( IllegalParameterException ex ) {
			return new byte[ 0 ];
		}

		// 上書きモード
		objOutputCommand.append( this.m_objDisplayWindowCommand.getOverWriteModeCommand() );

		return objOutputCommand.getBytes();

	}

	/**
	 * 現在の属性から OPOS 制御コマンドを作成します。
	 * <p>
	 *
	 * @param objCurrentCharacterData 基準値となる文字情報
	 *
	 * @return 文字属性の制御コマンド
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public byte[] getAttributeCommand( CharacterDataStruct objCurrentCharacterData ) throws IllegalParameterException {
		// Sends every attribute the device supports, plus the character set, whatever their
		// current state; unlike attributeChangeCommand, it does not update m_objCurrentAttribute.
		if ( objCurrentCharacterData == null ) {
			throw new IllegalParameterException( 1004, "objChrrentCharacterData" );
		}

		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );

		// 点滅
		if ( this.m_objCapEscapeSequenceStruct.getESCBlink() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getBlinkAttributeCommand( objCurrentCharacterData.getBlinkAttribute() ) );
		}

		// 反転
		if ( this.m_objCapEscapeSequenceStruct.getESCReverse() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getReverseAttributeCommand( objCurrentCharacterData.getReverseAttribute() ) );
		}

		// ボールド
		if ( this.m_objCapEscapeSequenceStruct.getESCBold() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getBoldAttributeCommand( objCurrentCharacterData.getBoldAttribute() ) );
		}

		// 漢字
		objOutputCommand.append( this.m_objDisplayWindowCommand.getCharacterSetCommand( objCurrentCharacterData.getCharacterSet(), this.m_bSupportMultibyteCommand ) );

		return objOutputCommand.getBytes();

	}

	/**
	 * OPOS 制御コマンド（表示属性）を作成します。
	 * フィールドと指定したフィールドの表示属性を比べて、異なる属性が見つかった場合、
	 * その表示属性を変更する OPOS 制御コマンドを objOutputCommand に追加します。
	 *
	 * @param objCurrentCharacterData OPOS制御コマンド作成の基準設定
	 *
	 * @return OPOS制御コマンド（表示属性）
	 *
	 */
	protected byte[] attributeChangeCommand( CharacterDataStruct objCurrentCharacterData ) {
		// Sends only the attributes that differ from m_objCurrentAttribute and records each sent
		// value, so the next character is compared against what the device now has. Blink, reverse
		// and bold count only when supported, so an unsupported difference is never recorded and
		// emits nothing each time; the character set is always compared.
		ByteArray objOutputCommand = new ByteArray( new byte[ 0 ] );

		// 点滅
		if ( ( objCurrentCharacterData.getBlinkAttribute() != this.m_objCurrentAttribute.getBlinkAttribute() ) && this.m_objCapEscapeSequenceStruct.getESCBlink() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getBlinkAttributeCommand( objCurrentCharacterData.getBlinkAttribute() ) );
			this.m_objCurrentAttribute.setBlinkAttribute( objCurrentCharacterData.getBlinkAttribute() );
		}

		// 反転
		if ( ( objCurrentCharacterData.getReverseAttribute() != this.m_objCurrentAttribute.getReverseAttribute() ) && this.m_objCapEscapeSequenceStruct.getESCReverse() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getReverseAttributeCommand( objCurrentCharacterData.getReverseAttribute() ) );
			this.m_objCurrentAttribute.setReverseAttribute( objCurrentCharacterData.getReverseAttribute() );
		}

		// ボールド
		if ( ( objCurrentCharacterData.getBoldAttribute() != this.m_objCurrentAttribute.getBoldAttribute() ) && this.m_objCapEscapeSequenceStruct.getESCBold() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getBoldAttributeCommand( objCurrentCharacterData.getBoldAttribute() ) );
			this.m_objCurrentAttribute.setBoldAttribute( objCurrentCharacterData.getBoldAttribute() );
		}

		// 漢字
		if ( objCurrentCharacterData.getCharacterSet() != this.m_objCurrentAttribute.getCharacterSet() ) {
			objOutputCommand.append( this.m_objDisplayWindowCommand.getCharacterSetCommand( objCurrentCharacterData.getCharacterSet(), this.m_bSupportMultibyteCommand ) );
			this.m_objCurrentAttribute.setCharacterSet( objCurrentCharacterData.getCharacterSet() );
		}

		return objOutputCommand.getBytes();

	}

	/**
	 * 出力データより処理するデータを幅を見て設定します。
	 * 右端に収まらない文字の前に、改行相当のデータを挿入します。
	 * @param iStartRow 開始位置（行）
	 * @param iStartColumn 開始位置（列）
	 * @param vAnalyzedCharacterData 設定文字データベクタ
	 *
	 * @return 改行相当のデータを挿入した文字データベクタ
	 */
	protected Vector insertScrollUpPosition( int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData ) {
		// Simulates the column across the data: CR and LF reset it to 0, and each other character
		// advances it by its width. Before a head cell that does not fit in the remaining columns,
		// an LF marker is inserted so that convertCharacterData starts a new row there. With 20
		// columns, at column 19, a two-cell width-1 character needs 2 columns and gets a marker,
		// ending at column 2.
		Vector vRetValue = new Vector( 0 );

		int iLogicalColumns = this.m_objCapWindowStruct.getLogicalColumns();
		int iLogicalRows = this.m_objCapWindowStruct.getLogicalRows();

		int iCurrentColumn = iStartColumn;
		int iCurrentRow = iStartRow;

		CharacterDataStruct objTempCharacterData = null;
		// The same marker instance is added for every inserted break.
		CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();
		objReturnCharacterData.setDataType( 1 );
		objReturnCharacterData.setCharData( ( byte )0x0A );

		int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		int iCount = 0;
		int iAnalyzedDataSize = vAnalyzedCharacterData.size();

		for ( iCount = 0; iCount < iAnalyzedDataSize; iCount++ ) {

			if ( iCurrentRow >= iLogicalRows ) {
				iCurrentRow = iLogicalRows - this.m_iLineSpacing;
			}

			objTempCharacterData = ( CharacterDataStruct )vAnalyzedCharacterData.elementAt( iCount );
			if ( objTempCharacterData.getCharData() == ( byte )0x0A || objTempCharacterData.getCharData() == ( byte )0x0D ) {
				iCurrentColumn = 0;
				if ( objTempCharacterData.getCharData() == ( byte )0x0A ) {
					iCurrentRow += this.m_iLineSpacing;
				}


			} else {
				// Only head cells are checked, so the following cells of a character go onto the
				// new row with their head.
				if ( objTempCharacterData.getMultiBytePosition() == 1 ) {
					if ( !checkRightBorder( objTempCharacterData, iCountFromRightSide ) ) {
						iCurrentColumn = 0;
						iCurrentRow += this.m_iLineSpacing;
						vRetValue.add( objReturnCharacterData );
					}
				}

				iCurrentColumn += getCharacterWidth( objTempCharacterData );
			}

			// Every input element is kept in order, including the original CR and LF cells, with
			// the markers added between them.
			vRetValue.add( objTempCharacterData );

			iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		}

		return vRetValue;
	}

	/**
	 * 引数のベクタデータを１行単位に分けます。
	 * @param vAnalyzedCharacterData 文字列の処理されたデータベクタ
	 *
	 * @return １行単位の文字情報配列のベクタ
	 */
	protected Vector convertCharacterData( Vector vAnalyzedCharacterData ) {
		// Splits at each LF cell and drops it, so [A, B, LF, C] gives [A, B] and [C], while an
		// empty vector gives no rows.
		Vector vRetValue = new Vector( 0 );

		int iLength = vAnalyzedCharacterData.size();
		int iRowStartPosition = 0;
		int iRowLength = -1;
		int iCurrentPos = 0;
		int iCount = 0;

		CharacterDataStruct objCheckCharacter = null;
		CharacterDataStruct objCharacter = null;
		CharacterDataStruct [] aobjConvertedData = null;

		if ( iLength != 0 ) {

			for ( iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++ ) {
				objCheckCharacter = ( CharacterDataStruct )vAnalyzedCharacterData.elementAt( iCurrentPos );

				if ( objCheckCharacter.getCharData() == ( byte )0x0a ) {

					iRowLength = iCurrentPos - iRowStartPosition;
					aobjConvertedData = new CharacterDataStruct [ iRowLength ];

					for ( iCount = 0; iCount < iRowLength; iCount++ ) {
						objCharacter = ( CharacterDataStruct )vAnalyzedCharacterData.elementAt( iRowStartPosition + iCount);
						aobjConvertedData[ iCount ] = objCharacter;
					}

					vRetValue.add( aobjConvertedData );

					iRowStartPosition = iCurrentPos + 1;
					iRowLength = -1;
				}
			}

			// A final segment is added when it is not empty or when the data ends in LF. [A, LF]
			// therefore gives [A] and an empty row, and because createCommandAndData moves the
			// cursor down only after a row that is not the last, a trailing LF still moves the
			// cursor to a new line.
			if ( iRowStartPosition != iLength || objCheckCharacter.getCharData() == ( byte )0x0a ) {
				iRowLength = iLength - iRowStartPosition;
				aobjConvertedData = new CharacterDataStruct [ iRowLength ];

				for ( iCount = 0; iCount < iRowLength; iCount++ ) {
					objCharacter = ( CharacterDataStruct )vAnalyzedCharacterData.elementAt( iRowStartPosition + iCount);
					aobjConvertedData[ iCount ] = objCharacter;
				}

				vRetValue.add( aobjConvertedData );
			}
		}

		return vRetValue;

	}


	/**
	 * データを出力できるエリアか調べます。
	 *
	 * @param iStartRow 開始行
	 * @param iStartColumn 開始列
	 * @param iEndRow 終了行
	 * @param iEndColumn 終了列
	 * @param iRows 行
	 * @param iColumns 列
	 *
	 * @throws IllegalParameterException 指定の場所が不正
	 */
	protected void checkIllegalArea( int iStartRow, int iStartColumn, int iEndRow, int iEndColumn, int iRows, int iColumns ) throws IllegalParameterException {

		// Rows are checked before columns, so with both wrong the row error is the one thrown.
		checkIllegalRow( iStartRow, iEndRow, iRows );

		checkIllegalColumn( iStartColumn, iEndColumn, iColumns );

	}

	/**
	 * データを出力できる行か調べます。
	 *
	 * @param iStartRow 開始行
	 * @param iEndRow 終了行
	 * @param iRows 行
	 *
	 * @throws IllegalParameterException 指定の行が不正
	 */
	protected void checkIllegalRow( int iStartRow, int iEndRow, int iRows ) throws IllegalParameterException {

		// The end is inclusive and must be below the count, and the start must not exceed the end:
		// with 4 rows, (0, 3) passes and (2, 4) throws on the end row.
		if ( iStartRow < 0 ) {
			throw new IllegalParameterException( 1004, "iStartRow" );
		}

		if ( iEndRow >= iRows ) {
			throw new IllegalParameterException( 1004, "iEndRow" );
		}

		if ( iStartRow > iEndRow ) {
			throw new IllegalParameterException( 1004, "iStartRow または iEndRow" );
		}

	}

	/**
	 * データを出力できる列か調べます。
	 *
	 * @param iStartColumn 開始列
	 * @param iEndColumn 終了列
	 * @param iColumns 列
	 *
	 * @throws IllegalParameterException 指定の列が不正
	 */
	protected void checkIllegalColumn( int iStartColumn, int iEndColumn, int iColumns ) throws IllegalParameterException {

		if ( iStartColumn < 0 ) {
			throw new IllegalParameterException( 1004, "iStartColumn" );
		}

		if ( iEndColumn >= iColumns ) {
			throw new IllegalParameterException( 1004, "iEndColumn" );
		}

		if ( iStartColumn > iEndColumn ) {
			throw new IllegalParameterException( 1004, "iStartColumn または iEndColumn" );
		}

	}

	/**
	 * カーソルの行位置を、端末（デバイス）の行位置へ変換します。
	 * @param iCursorRow カーソルの行位置
	 *
	 * @return 端末（デバイス）の行位置
	 */
	protected int getDisplayRowPosition( int iCursorRow ) {

		// Uses the current view row and the capability start row as the offset.
		return getDisplayRowPosition( iCursorRow, this.m_iViewRow, this.m_objCapWindowStruct.getStartRow() );

	}

	/**
	 * カーソルの行位置を、端末（デバイス）の行位置へ変換します。
	 * @param iCursorRow カーソルの行位置
	 * @param iViewRow 表示行
	 * @param iOffset 表示オフセット
	 *
	 * @return 端末（デバイス）の行位置
	 */
	protected int getDisplayRowPosition( int iCursorRow, int iViewRow, int iOffset ) {
		// Rows outside the viewport give MIN_VALUE, which callers test with a negative check. With
		// view row 2, a 2-row viewport and offset 0, row 3 gives 1 and row 4 gives MIN_VALUE.
		int iRowPosition = Integer.MIN_VALUE;

		if ( iCursorRow >= iViewRow && iCursorRow < ( iViewRow + this.m_objCapWindowStruct.getViewportRows() ) ) {
			iRowPosition = ( iCursorRow - iViewRow ) + iOffset;
		}

		return iRowPosition;

	}

	/**
	 * カーソルの列位置を、端末（デバイス）の列位置へ変換します。
	 * @param iCursorColumn カーソルの列位置
	 *
	 * @return 端末（デバイス）の列位置
	 */
	protected int getDisplayColumnPosition( int iCursorColumn ) {

		return getDisplayColumnPosition( iCursorColumn, this.m_iViewColumn, this.m_objCapWindowStruct.getStartColumn() );

	}

	/**
	 * カーソルの列位置を、端末（デバイス）の列位置へ変換します。
	 * @param iCursorColumn カーソルの列位置
	 * @param iViewColumn 表示列
	 * @param iOffset 表示オフセット
	 *
	 * @return 端末（デバイス）の列位置
	 */
	protected int getDisplayColumnPosition( int iCursorColumn, int iViewColumn, int iOffset ) {
		// Columns left of the view give the capability start column, and columns past the viewport
		// give MIN_VALUE; with view column 10, a 20-column viewport and offset 0, column 15 gives
		// 5.
		int iColumnPosition = Integer.MIN_VALUE;

		if ( iCursorColumn < iViewColumn ) {
			iColumnPosition = this.m_objCapWindowStruct.getStartColumn();
		} else if ( iCursorColumn < ( iViewColumn + this.m_objCapWindowStruct.getViewportColumns() ) ) {
			iColumnPosition = ( iCursorColumn - iViewColumn ) + iOffset;
		}

		return iColumnPosition;

	}

	/**
	 * 表示エリアの開始行・列を文字サイズから再計算します。
	 *
	 * @param iStartPosition 開始位置
	 * @param iCharacterSize 文字サイズ
	 *
	 * @return 開始位置
	 */
	protected int getAjustStartPosition( int iStartPosition, int iCharacterSize ) {
		int iAjustedStartPosition = 0;

		// Rounds down to a multiple of the size, so 7 with size 2 gives 6; a size of 0 throws
		// ArithmeticException.
		iAjustedStartPosition = ( iStartPosition / iCharacterSize ) * iCharacterSize;

		return iAjustedStartPosition;

	}

	/**
	 * 表示エリアの終了行・列を文字サイズから再計算します。
	 *
	 * @param iEndPosition 終了位置
	 * @param iCharacterSize 文字サイズ
	 *
	 * @return 終了位置
	 */
	protected int getAjustEndPosition( int iEndPosition, int iCharacterSize ) {
		int iAjustedEndPosition = 0;

		// Rounds up to one less than the next multiple: 7 with size 2 gives 7, and 8 with size 2
		// gives 7, since 8 is already a multiple.
		if ( ( iEndPosition % iCharacterSize ) == 0 ) {
			iAjustedEndPosition = ( iEndPosition / iCharacterSize ) * iCharacterSize - 1;
		} else {
			iAjustedEndPosition = ( iEndPosition / iCharacterSize + 1 ) * iCharacterSize - 1;
		}

		return iAjustedEndPosition;

	}

	/**
	 * 古い表示状態を破棄します。
	 * <p>
	 *
	 */
	public void resetOldArea() {

		// Sets the old area to the whole viewport at the device origin.
		setDisplayOldField( 0, 0, this.m_objCapWindowStruct.getViewportRows() - 1, this.m_objCapWindowStruct.getViewportColumns() - 1 );

	}

	/**
	 * 現在の表示範囲を現在の表示状態にセットします。
	 * <p>
	 *
	 */
	protected void setDisplayCurrentField() {

		// Makes the area the viewport in logical coordinates: with view row 1, view column 0 and a
		// 2-by-20 viewport, it is (1, 0) to (2, 19).
		setDisplayCurrentField( this.m_iViewRow, this.m_iViewColumn, this.m_iViewRow + this.m_objCapWindowStruct.getViewportRows() - 1, this.m_iViewColumn + this.m_objCapWindowStruct.getViewportColumns() - 1 );

	}

	/**
	 * 現在の表示状態をセットします。
	 * <p>
	 *
	 * @param iStartRow 新エリア左上の行（一番上端を０とした絶対座標）
	 * @param iStartColumn 新エリア左上の列（一番左端を０とした絶対座標）
	 * @param iEndRow 新エリア右下の行（一番上端を０とした絶対座標）
	 * @param iEndColumn 新エリア右下の列（一番左端を０とした絶対座標）
	 */
	protected void setDisplayCurrentField( int iStartRow, int iStartColumn, int iEndRow, int iEndColumn ) {

		this.m_iCurrentStartRow = iStartRow;
		this.m_iCurrentStartColumn = iStartColumn;
		this.m_iCurrentEndRow = iEndRow;
		this.m_iCurrentEndColumn = iEndColumn;

	}

	/**
	 * 古い表示状態をセットします。
	 * <p>
	 *
	 * @param iStartRow 新エリア左上の行（一番上端を０とした絶対座標）
	 * @param iStartColumn 新エリア左上の列（一番左端を０とした絶対座標）
	 * @param iEndRow 新エリア右下の行（一番上端を０とした絶対座標）
	 * @param iEndColumn 新エリア右下の列（一番左端を０とした絶対座標）
	 */
	protected void setDisplayOldField( int iStartRow, int iStartColumn, int iEndRow, int iEndColumn ) {

		this.m_iOldStartRow = iStartRow;
		this.m_iOldStartColumn = iStartColumn;
		this.m_iOldEndRow = iEndRow;
		this.m_iOldEndColumn = iEndColumn;

	}

	/**
	 * 水平方向の有効性を確認します。
	 * <p>
	 *
	 * @param aobjCharacterData 判定する文字配列
	 *
	 * @return 処置後の文字配列
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public CharacterDataStruct [] checkHorizontalBorder( CharacterDataStruct [] aobjCharacterData ) throws IllegalParameterException {

		if ( aobjCharacterData == null ) {
			throw new IllegalParameterException( 1004, "aobjCharacterData" );
		}

		int iStartColumn = 0;
		// Checks the whole array.
		int iEndColumn = aobjCharacterData.length - 1;

		return checkHorizontalBorder( iStartColumn, iEndColumn, aobjCharacterData );

	}

	/**
	 * 水平方向の有効性を確認します。
	 * <p>
	 *
	 * @param iStartColumn 開始列
	 * @param iEndColumn 終了列
	 * @param aobjCharacterData 判定する文字配列
	 *
	 * @return 処置後の文字配列
	 *
	 * @throws IllegalParameterException 引数が不正
	 */
	public CharacterDataStruct [] checkHorizontalBorder( int iStartColumn, int iEndColumn, CharacterDataStruct [] aobjCharacterData ) throws IllegalParameterException {
		if ( aobjCharacterData == null ) {
			throw new IllegalParameterException( 1004, "aobjCharacterData" );
		}

		int iLength = aobjCharacterData.length;
		// Left counts start at 1 for iStartColumn and right counts end at 1 for iEndColumn, both
		// inside this range.
		int iCheckLength = iEndColumn - iStartColumn + 1;

		// The range is validated before any cell changes, so a bad range leaves the array
		// untouched.
		checkIllegalColumn( iStartColumn, iEndColumn, iLength );

		int iCount = iStartColumn;
		int iLeftPos = 0;
		int iRightPos = 0;
		boolean bCharacterInLogical = false;
		CharacterDataStruct objTempCharacter = null;

		for ( iCount = iStartColumn; iCount <= iEndColumn; iCount++ ) {
			bCharacterInLogical = false;
			iLeftPos++;
			iRightPos = iCheckLength - iLeftPos + 1;

			objTempCharacter = aobjCharacterData[ iCount ];

			if ( objTempCharacter != null ) {
				bCharacterInLogical = checkHorizontalChar( objTempCharacter, iLeftPos, iRightPos );

				if ( !bCharacterInLogical ) {
					// The array passed in is changed in place and also returned.
					aobjCharacterData[ iCount ] = cloneCharacter( this.m_objNoChar );
				}
			}

		}

		return aobjCharacterData;

	}


	/**
	 * 文字情報構造体の水平方向の有効性を確認します。
	 *
	 * @param objCharacterData 判定する文字配列のインスタンス
	 * @param iCountFromLeftSide 左端からのカウント数
	 * @param iCountFromRightSide 右端からのカウント数
	 *
	 * @return 該当の文字が論理行で有効であるか
	 */
	protected boolean checkHorizontalChar( CharacterDataStruct objCharacterData, int iCountFromLeftSide, int iCountFromRightSide ) {

		// A character is valid only when both its leading and trailing parts fit inside the range.
		return checkLeftBorder( objCharacterData, iCountFromLeftSide ) && checkRightBorder( objCharacterData, iCountFromRightSide );

	}

	/**
	 * 文字情報構造体の左端の有効性を確認します。
	 *
	 * @param objCharacterData 判定する文字配列のインスタンス
	 * @param iCountFromLeftSide 左端からのカウント数
	 *
	 * @return 左端の境界が有効か
	 */
	protected boolean checkLeftBorder( CharacterDataStruct objCharacterData, int iCountFromLeftSide ) {
		boolean bResult = false;

		if ( objCharacterData != null ) {
			int iUseCount = 0;
			// A cell at multibyte position p needs (p - 1) times its width columns to its left
			// inside the range; a head cell needs none. Width 1 at position 2 with a left count of
			// 1 fails, since 1 is not less than 1.
			int iCharacterCount = objCharacterData.getMultiBytePosition() - 1;

			iUseCount = iCharacterCount * getCharacterWidth( objCharacterData );

			if ( iUseCount < iCountFromLeftSide ) {
				bResult =  true;
			}

		}

		return bResult;

	}

	/**
	 * 文字情報構造体の右端の有効性を確認します。
	 *
	 * @param objCharacterData 判定する文字配列のインスタンス
	 * @param iCountFromRightSide 右端からのカウント数
	 *
	 * @return 右端の境界が有効か
	 */
	protected boolean checkRightBorder( CharacterDataStruct objCharacterData, int iCountFromRightSide ) {
		boolean bResult = false;

		if ( objCharacterData != null ) {
			int iUseCount = 0;
			// Counts this cell through the last cell of the character, times the width; a head of
			// length 2 and width 2 needs 4 columns, so its right count must be at least 4.
			int iCharacterCount = objCharacterData.getCharLength() - objCharacterData.getMultiBytePosition();

			iCharacterCount++;

			iUseCount = iCharacterCount * getCharacterWidth( objCharacterData );

			if ( iUseCount <= iCountFromRightSide ) {
				bResult =  true;
			}

		}

		return bResult;

	}

	/**
	 * 文字情報構造体の垂直方向の有効性を確認します。
	 *
	 * @param objCharacterData 判定する文字配列のインスタンス
	 * @param iCountFromTopSide 上端からのカウント数
	 * @param iCountFromBottomSide 下端からのカウント数
	 *
	 * @return 該当の文字が論理行で有効であるか
	 */
	protected boolean checkVerticalChar( CharacterDataStruct objCharacterData, int iCountFromTopSide, int iCountFromBottomSide ) {

		return checkTopBorder( objCharacterData, iCountFromTopSide ) && checkBottomBorder( objCharacterData, iCountFromBottomSide );

	}

	/**
	 * 文字情報構造体の上端の有効性を確認します。
	 * 文字が存在すれば常に有効です。
	 *
	 * @param objCharacterData 判定する文字配列のインスタンス
	 * @param iCountFromTopSide 上端からのカウント数
	 *
	 * @return 上端の境界が有効か
	 */
	protected boolean checkTopBorder( CharacterDataStruct objCharacterData, int iCountFromTopSide ) {
		// The count is not used, so any non-null cell passes.
		boolean bResult = false;

		if ( objCharacterData != null ) {
			bResult =  true;
		}

		return bResult;

	}

	/**
	 * 文字情報構造体の下端の有効性を確認します。
	 *
	 * @param objCharacterData 判定する文字配列のインスタンス
	 * @param iCountFromBottomSide 下端からのカウント数
	 *
	 * @return 下端の境界が有効か
	 */
	protected boolean checkBottomBorder( CharacterDataStruct objCharacterData, int iCountFromBottomSide ) {
		boolean bResult = false;

		if ( objCharacterData != null ) {
			// The line spacing must fit in the rows left in the area, counting the current row; a
			// null cell fails.
			int iUseCount = getCharacterLineSpace( objCharacterData );

			if ( iUseCount <= iCountFromBottomSide ) {
				bResult =  true;
			}

		}

		return bResult;

	}

	/**
	 * インスタンスフィールドの内容を複製したインスタンスを返します。
	 * <p>
	 *
	 * @return 複製されたインスタンス
	 */
	@Override
	public Object clone() {
		// Builds the copy through the runtime class's no-argument constructor and returns null if
		// that fails; only the fields declared in this class are copied, and the copy keeps its
		// own new DisplayWindowCommand. The grid and the capability structs must not be null,
		// since they are cloned here, and m_bOneCharacter is not copied.
		Object objCloneObject = null;

		try {
			objCloneObject = this.getClass().newInstance();
		} catch ( Exception ex ) {
			return null;
		}

		// 表示位置フィールドをコピー
		( ( TextDisplayData ) objCloneObject ).m_iViewRow = this.m_iViewRow;
		( ( TextDisplayData ) objCloneObject ).m_iViewColumn = this.m_iViewColumn;
		( ( TextDisplayData ) objCloneObject ).m_iCursorRow = this.m_iCursorRow;
		( ( TextDisplayData ) objCloneObject ).m_iCursorColumn = this.m_iCursorColumn;
		( ( TextDisplayData ) objCloneObject ).m_iLineSpacing = this.m_iLineSpacing;
		( ( TextDisplayData ) objCloneObject ).m_bSupportMultibyteCommand = this.m_bSupportMultibyteCommand;
		( ( TextDisplayData ) objCloneObject ).m_aobjCharacterData = cloneCharacterField( this.m_aobjCharacterData );
		( ( TextDisplayData ) objCloneObject ).m_objCapWindowStruct = ( CapWindowStruct )this.m_objCapWindowStruct.clone();
		( ( TextDisplayData ) objCloneObject ).m_objCapEscapeSequenceStruct = ( CapEscapeSequenceStruct )this.m_objCapEscapeSequenceStruct.clone();
		( ( TextDisplayData ) objCloneObject ).m_objCurrentAttribute = cloneCharacter( this.m_objCurrentAttribute );
		( ( TextDisplayData ) objCloneObject ).m_objInitializeAttribute = cloneCharacter( this.m_objInitializeAttribute );
		( ( TextDisplayData ) objCloneObject ).m_objInternalAttribute = cloneCharacter( this.m_objInternalAttribute );

		( ( TextDisplayData ) objCloneObject ).m_objNoChar = cloneCharacter( this.m_objNoChar );
		( ( TextDisplayData ) objCloneObject ).m_aobjSpaceLine = cloneCharacterArray( this.m_aobjSpaceLine );

		( ( TextDisplayData ) objCloneObject ).m_iOldViewRow = this.m_iOldViewRow;
		( ( TextDisplayData ) objCloneObject ).m_iOldViewColumn = this.m_iViewColumn;

		( ( TextDisplayData ) objCloneObject ).m_iOldStartRow = this.m_iOldStartRow;
		( ( TextDisplayData ) objCloneObject ).m_iOldEndRow = this.m_iOldEndRow;
		( ( TextDisplayData ) objCloneObject ).m_iOldStartColumn = this.m_iOldStartColumn;
		( ( TextDisplayData ) objCloneObject ).m_iOldEndColumn = this.m_iOldEndColumn;

		( ( TextDisplayData ) objCloneObject ).m_iCurrentStartRow = this.m_iCurrentStartRow;
		( ( TextDisplayData ) objCloneObject ).m_iCurrentEndRow = this.m_iCurrentEndRow;
		( ( TextDisplayData ) objCloneObject ).m_iCurrentStartColumn = this.m_iCurrentStartColumn;
		( ( TextDisplayData ) objCloneObject ).m_iCurrentEndColumn = this.m_iCurrentEndColumn;

		return objCloneObject;

	}

}
