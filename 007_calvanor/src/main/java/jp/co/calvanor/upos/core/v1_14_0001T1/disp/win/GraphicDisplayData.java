/*
 * Builds the byte command streams for a graphic customer display window by extending the text
 * window with images placed on the same logical row and column grid as characters. The main path
 * is createCommandAndData. It runs analyzed data through insertScrollUpPosition, which inserts
 * wrap line feeds and resolves image positions. It then calls convertCharacterData, which splits
 * the data into row blocks with each image in its own block. Finally it emits position, clear,
 * image and scroll bytes while moving the cursor and updating the character buffer and the image
 * list m_vImageData. That list is shared state: output merges into it, scroll-up shifts it, and
 * refresh and view moves replay it. The set and display image registries and the list itself must
 * be installed, and initImageList called, before any image is resolved, placed or refreshed.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.RegistrationImageStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * カスタマディスプレイ用のデータ構造を保持するクラス
 */
public class GraphicDisplayData extends TextDisplayData{
	/** セットイメージクラス */
	protected BaseSetImage m_objBaseSetImage = null;
	/** 登録イメージクラス */
	protected BaseDisplayImage m_objBaseDisplayImage = null;
	
	/** 画像データ リスト */
	protected Vector m_vImageData = null;
	/**
	 * オブジェクト解放
	 */
	public void finalizeTextDisplayData() {
		// The parent is released first, then the list is emptied in place before being dropped.
		// Any caller still holding the same Vector, for example from getImageDataStruct(false),
		// therefore also sees it empty.
		super.finalizeTextDisplayData();
		
		m_objBaseDisplayImage = null;
		m_objBaseSetImage = null;
		if(m_vImageData != null){
			m_vImageData.removeAllElements();
		}
		m_vImageData = null;
	}
	/**
	 * セットイメージをメンバ変数にセットする
	 * @param objBaseSetImage
	 * @throws IllegalParameterException
	 */
	public void setSetImage(BaseSetImage objBaseSetImage) throws IllegalParameterException {
		// A null registry is rejected with code 1004, because getRegistrationImage and
		// getImageCommand dereference this field for image numbers below 0x100 without a null
		// check.
		if(objBaseSetImage == null){
			throw new IllegalParameterException(1004, "objBaseSetImage");
		}
		m_objBaseSetImage = objBaseSetImage;
	}
	/**
	 * 登録イメージをメンバ変数にセットする
	 * @param objBaseDisplayImage
	 * @throws IllegalParameterException
	 */
	public void setDisplayImage(BaseDisplayImage objBaseDisplayImage) throws IllegalParameterException {
		// Same rule as setSetImage, for the registry that serves image numbers of 0x100 and above.
		if(objBaseDisplayImage == null){
			throw new IllegalParameterException(1004, "objBaseDisplayImage");
		}
		m_objBaseDisplayImage = objBaseDisplayImage;
	}
	/**
	 * イメージの描画データを返す
	 * @return イメージの描画データ
	 */
	public Vector getImageDataStruct(boolean bCreateClone) {
		// With true the caller gets a new Vector of cloned entries, so edits cannot reach the
		// window's list. With false the live list is returned and any change to it changes what
		// refresh and scroll operate on.
		if(bCreateClone == true){
			return createImageClone(m_vImageData);
		}
		return m_vImageData;
	}
	/**
	 * イメージの描画データをメンバ変数にセットする
	 * @param vImageDataStruct 描画データ
	 * @throws IllegalParameterException
	 */
	public void setImageDataStruct(Vector vImageDataStruct, boolean bCreateClone) throws IllegalParameterException{
		// The list is stored either as a fresh copy of cloned entries or as the caller's own
		// instance, in which case later merges and scrolls change the caller's Vector too.
		if(vImageDataStruct == null){
			throw new IllegalParameterException(1004, "vImageDataStruct");
		}
		if(bCreateClone == true){
			m_vImageData = createImageClone(vImageDataStruct);
		} else {
			m_vImageData = vImageDataStruct;
		}
	}
	/**
	 * 文字用構造体のメモリを作成する
	 * @param iLogicalRows 行数
	 * @param iLogicalColumns 列数
	 * @throws IllegalParameterException 
	 */
	public void createCharacterDataStruct(int iLogicalRows,
			int iLogicalColumns) throws IllegalParameterException {
		// Delegates to the three-argument overload with false.
		createCharacterDataStruct(iLogicalRows, iLogicalColumns, false);
	}
	/**
	 * 初期化時の文字属性を取得
	 * @param objCurrentAttribute 現在の文字属性
	 * @return 初期化時の文字属性
	 */
	protected CharacterDataStruct getDefaultAttribute(CharacterDataStruct objCurrentAttribute) {
		// Starts from a copy of the blank character so every other attribute returns to its blank
		// value. It keeps the font, size, line spacing and rates of the current cell, so the blank
		// drawn over a cell has the same geometry as what was shown there.
		CharacterDataStruct objDefaultAttribute = cloneCharacter(m_objBlankCharacter);
		
		objDefaultAttribute.setFontType(objCurrentAttribute.getFontType());
		objDefaultAttribute.setCharHeight(objCurrentAttribute.getCharHeight());
		objDefaultAttribute.setCharWidth(objCurrentAttribute.getCharWidth());
		objDefaultAttribute.setLineSpacing(objCurrentAttribute.getLineSpacing());
		objDefaultAttribute.setHeightRate(objCurrentAttribute.getHeightRate());
		objDefaultAttribute.setWidthRate(objCurrentAttribute.getWidthRate());
			
		return objDefaultAttribute;
	}
	/**
	 * DisplayDataStructの配列を、CharacterDataStructの配列に変換する。
	 * @param aobjDisplayData DisplayDataStructの配列
	 * @return CharacterDataStructの配列
	 */
	protected CharacterDataStruct[] convertArrayDataToChar(DisplayDataStruct[] aobjDisplayData){
		// Casts element by element because the final block built by convertDisplayData is a
		// DisplayDataStruct[] array, which cannot be cast to CharacterDataStruct[] as a whole. Any
		// image element here would throw ClassCastException, so callers route image blocks
		// elsewhere first.
		int iSize = aobjDisplayData.length;
		CharacterDataStruct objNewCharacter[] = new CharacterDataStruct[iSize];
		for(int iCount = 0; iCount < iSize; iCount++){
			objNewCharacter[iCount] = (CharacterDataStruct)aobjDisplayData[iCount];
		}
		return objNewCharacter; 
	}
	/**
	 * 今回出力するデータの行間を取得する。
	 * @param vAnalyzedData リストに格納されたDisplayDataStructのデータ
	 * @return 行間
	 */
	protected int checkLineSpacing(Vector vAnalyzedData){
		// The first character entry (type 1) decides the line spacing for the whole output. If the
		// data holds only images or is empty, the current m_iLineSpacing is kept.
		int iAnalyzedSize = vAnalyzedData.size();
		int iLineSpacing = m_iLineSpacing;
		DisplayDataStruct objCurrentData = null;
		
		for(int iDataPosition = 0; iDataPosition < iAnalyzedSize; iDataPosition++){
			objCurrentData = (DisplayDataStruct)vAnalyzedData.elementAt(iDataPosition);
			if(objCurrentData.getDataType() == 1) {
				iLineSpacing = ((CharacterDataStruct)objCurrentData).getLineSpacing();
				break;
			}
		}	
		return iLineSpacing;
	}
	/**
	 * 指定の範囲をクリアするコマンドを生成する。（ただし、1バイトで処理）
	 * @param iStartRow クリアするエリアの開始行
	 * @param iStartColumn クリアするエリアの開始列
	 * @param iEndRow クリアするエリアの終了行
	 * @param iEndColumn クリアするエリアの終了列
	 * @return クリアコマンド
	 */
	protected byte[] getClearCommand(int iStartRow, int iStartColumn, int iEndRow,
			int iEndColumn) {
		// Bounds are inclusive and clipped to the character buffer, and empty cells are skipped.
		// For each occupied cell the method emits a position command, a reset to that cell's
		// default attribute and the single byte 0x7f. Rows and columns outside the view still
		// produce bytes, because the display positions are not checked here.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iRowPosition = 0;
		int iColumnPosition =0;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		CharacterDataStruct objCharacter = null;
		
		for(iRowPosition = iStartRow; iRowPosition <= iEndRow; iRowPosition++){
			if(iRowPosition >= m_aobjCharacterData.length){
				break;
			}
			for(iColumnPosition = iStartColumn; iColumnPosition <= iEndColumn; iColumnPosition++){
				if(iColumnPosition >= m_aobjCharacterData[iRowPosition].length){
					break;
				}
				objCharacter = m_aobjCharacterData[iRowPosition][iColumnPosition];
				if(objCharacter == null){
					continue;
				}
				iDisplayRow = getDisplayRowPosition(iRowPosition);
				iDisplayColumn = getDisplayColumnPosition(iColumnPosition);
				objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
				objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(objCharacter)));
				objOutputCommand.append((byte)0x7f);
			}
		}
		return objOutputCommand.getBytes();
	}
	/**
	 * イメージデータからRegistrationImageStructを取得する
	 * @param objImageData 画像データ
	 * @return <code>RegistrationImageStruct</code>
	 */
	protected RegistrationImageStruct getRegistrationImage(ImageDataStruct objImageData){
		int iImageNumber = objImageData.getImageNumber();
		
		return getRegistrationImage(iImageNumber);
	}
	/**
	 * イメージ番号からRegistrationImageStructを取得する
	 * @param iImageNumber イメージ番号
	 * @return <code>RegistrationImageStruct</code>
	 */
	protected RegistrationImageStruct getRegistrationImage(int iImageNumber){
		// The image number selects the registry: 0x100 (256) and above goes to the display-image
		// registry, anything lower to the set-image registry. The result is whatever searchImage
		// returns, and callers treat null as an unregistered image.
		RegistrationImageStruct objRegistrationImage = null;
		
		if(iImageNumber >= 0x100){
			objRegistrationImage = m_objBaseDisplayImage.searchImage(iImageNumber);
		}else {
			objRegistrationImage = m_objBaseSetImage.searchImage(iImageNumber);
		}	
		return objRegistrationImage;
	}
	/**
	 * イメージの配置を示す
	 * @param iCursorRow カーソル行
	 * @param iCursorColumn カーソル列
	 * @param objImageData 画像データ
	 * @return 座標セット済み画像データ
	 */
	protected ImageDataStruct setImagePosition(int iCursorRow, int iCursorColumn,
			ImageDataStruct objImageData) {		
		// Both positions start at -1 so that an unregistered image, or one that does not fit on
		// either axis, yields null. The input struct is never modified; a fresh type-2 struct
		// carries the resolved position.
		ImageDataStruct objNewImageData = null;
		int iRowPosition = -1;
		int iColumnPosition = -1;
		int iImageNumber = objImageData.getImageNumber();
		RegistrationImageStruct objCurrentRegistImage = getRegistrationImage(iImageNumber);
		
		if(objCurrentRegistImage != null) {
			// 横方向 
			iColumnPosition = checkImageAlignment(objCurrentRegistImage.getAlignmentX(), 
					iCursorColumn, 
					m_objCapWindowStruct.getLogicalColumns(), 
					getCharacterWidth(m_objInternalAttribute), 
					objCurrentRegistImage.getImageWidth());
			
			// 縦方向
			iRowPosition = checkImageAlignment(objCurrentRegistImage.getAlignmentY(), 
					iCursorRow, 
					m_objCapWindowStruct.getLogicalRows(), 
					getCharacterLineSpace(m_objInternalAttribute), 
					objCurrentRegistImage.getImageHeight());	
		}

		if(iRowPosition >= 0 && iColumnPosition >= 0) {
			objNewImageData = new ImageDataStruct();
			objNewImageData.setDataType(2);
			objNewImageData.setImageNumber(iImageNumber);
			objNewImageData.setColumnPosition(iColumnPosition);
			objNewImageData.setRowPosition(iRowPosition);
		}
		return objNewImageData;
	}
	/**
	 * 配置指定から画像の開始位置を求める。<br/>
	 * ウィンドウに収まらない場合は-1を返す。
	 * @param iAlignment 配置指定
	 * @param iCursorPosition カーソル位置
	 * @param iLogicalWindowSize 論理ウィンドウの大きさ
	 * @param iCharacterSize 文字の大きさ
	 * @param iImageSize 画像の大きさ
	 * @return 画像の開始位置
	 */
	protected int checkImageAlignment(int iAlignment, int iCursorPosition, 
			int iLogicalWindowSize, int iCharacterSize, int iImageSize) {
		int iImageStartPosition = -1;
		
		switch(iAlignment) {
			// Case -1 places the image at the cursor. Case -3 ends it at the far edge of the
			// character cell. Case -2 centres it on the cell. Example with cursor 4, cell 8, image
			// 6: -3 gives 4+8-6 = 6, and -2 gives 4+4-3 = 5. Any other value is taken as an
			// absolute start.
			case -1:
				iImageStartPosition = iCursorPosition;
				break;
			case -3:
				iImageStartPosition = iCursorPosition + iCharacterSize - iImageSize;
				break;
			case -2:
				int iCharacterCenterPosition = iCursorPosition + iCharacterSize / 2;
				iImageStartPosition = iCharacterCenterPosition - iImageSize / 2;
				break;
			default:
				iImageStartPosition = iAlignment;
				break;
		}
		
		// The image must lie wholly inside the logical window. For example, window 20, start 15
		// and image 8 give 23 > 20, so the result is -1. Negative starts produced by the -3 or -2
		// cases are rejected as well.
		if((iImageStartPosition + iImageSize) > iLogicalWindowSize || iImageStartPosition < 0) {
			iImageStartPosition = -1;
		}
		return iImageStartPosition;
	}
	/**
	 * 画像リストとのマージ処理を行う。
	 * @param objMergeImageData マージしたい画像データ
	 */
	protected void createMergeImageData(ImageDataStruct objMergeImageData){
		// An image with exactly the same top-left position replaces the earlier entry, searched
		// from the newest. Images with different origins are kept even if they overlap. Appending
		// keeps the newest entry last, so getImageRefreshCommand redraws it on top.
		ImageDataStruct objCurrentImageData = null;
		int iMergeImageRow = objMergeImageData.getRowPosition();
		int iMergeImageColumn = objMergeImageData.getColumnPosition();
		int iDataCount = m_vImageData.size();
		int iCurrentRow = 0;
		int iCurrentColumn = 0;
		
		for(int i = iDataCount - 1; i >= 0; i--){
			objCurrentImageData = (ImageDataStruct)m_vImageData.elementAt(i);
			iCurrentRow = objCurrentImageData.getRowPosition();
			iCurrentColumn = objCurrentImageData.getColumnPosition();
			
			if(iMergeImageRow == iCurrentRow && iMergeImageColumn == iCurrentColumn){
				m_vImageData.removeElementAt(i);
				m_vImageData.trimToSize();
				break;
			}
		}
		m_vImageData.add(objMergeImageData);
	}
	
	/**
	 * Vectorに格納された画像データをクローンに複製して返す。
	 * @param vImageDataStruct 画像データ
	 * @return 複製した画像データ
	 */
	protected Vector createImageClone(Vector vImageDataStruct){
		// Each element must be an ImageDataStruct and is cloned, so position changes on the copy
		// (for example from scroll-up) do not affect the source list.
		int iImageCount = vImageDataStruct.size();
		Vector vRetValue = new Vector(0);
		ImageDataStruct objTempImageData = null;
		for(int i = 0; i < iImageCount; i++){
			objTempImageData = (ImageDataStruct)vImageDataStruct.elementAt(i);
			vRetValue.add(objTempImageData.clone());
		}
		return vRetValue;
	}
	/**
	 * 画像データリストを作成する.
	 */
	public void initImageList(){
		// Reuses the existing Vector rather than replacing it, so any holder of the same instance
		// also sees the emptied list.
		if(m_vImageData == null){
			m_vImageData = new Vector(0);
		} else if(m_vImageData.size() != 0){
			m_vImageData.removeAllElements();
			m_vImageData.trimToSize();
		}
	} 
	/**
	 * 行間分、画像データをスクロールアップする
	 */
	protected void scrollUpAllImageData(){
		// Scrolls images by the current line spacing, the same step used for text in
		// createCommandAndData.
		scrollUpAllImageData(m_iLineSpacing);
	}
	protected void scrollUpAllImageData(int iScrollRows) {
		int iImageCount = m_vImageData.size();
		int iCurrentRowPosition = 0;
		ImageDataStruct objTempImageData = null;
		// Iterates from the end so that removeElementAt does not shift entries that have not been
		// visited yet.
		for(int i = iImageCount - 1; i >= 0 ; i--){
			objTempImageData = (ImageDataStruct)m_vImageData.elementAt(i);
			iCurrentRowPosition = objTempImageData.getRowPosition();
			iCurrentRowPosition -= iScrollRows;
			// An image is dropped once its bottom edge reaches row 0 or above. Example: row 2 and
			// height 3 scrolled by 5 give -3+3 = 0, so it is removed. Scrolled by 4 it gives -2+3
			// = 1, so it is kept at row -2, partly above the top.
			if((iCurrentRowPosition + getImageHeight(objTempImageData)) <= 0){
				m_vImageData.removeElementAt(i);
			} else {
				objTempImageData.setRowPosition(iCurrentRowPosition);
			}
		}
		m_vImageData.trimToSize();
	}
	/**
	 * 画像出力後の行位置を特定する。
	 * @param objImage <code>画像データ</code>
	 * @return 行位置
	 */
	protected int updateRowAfterImage(ImageDataStruct objImage){
		// The row just below the image. Row 3 with height 2 gives 5. An unregistered image has
		// height 0 and returns its own row.
		return (objImage.getRowPosition() + getImageHeight(objImage));
	}
	/**
	 * 画像出力後の列位置を特定する。
	 * @param objImage <code>画像データ</code>
	 * @return 列位置
	 */
	protected int updateColumnAfterImage(ImageDataStruct objImage){
		// The column just right of the image. Column 10 with width 4 gives 14.
		return (objImage.getColumnPosition() + getImageWidth(objImage));
	}
	/**
	 * 出力データ内に、指定のデータ型が存在するか否かを判別する。<br/>
	 * 存在する場合はtrueを返す。
	 * @param vAnalyzedData
	 * @param iDataType
	 * @return 判別結果
	 */
	protected boolean checkIncludeData(Vector vAnalyzedData, int iDataType) {
		// True as soon as any entry has the given type code. An empty list gives false.
		int iDataSize = vAnalyzedData.size();
		boolean bResult = false;
		DisplayDataStruct objCurrentData = null;
		for(int i = 0; i < iDataSize; i++){
			objCurrentData = (DisplayDataStruct)vAnalyzedData.elementAt(i);
			if(objCurrentData.getDataType() == iDataType){
				bResult = true;
				break; 
			}
		}
		return bResult;
	}
	/**
	 * 親の文字データのスクロールアップに加え、
	 * 画像データのスクロールアップを行う。
	 */
	protected void scrollUpAllCharacterData(int iScrollRows) {
		// Text is shifted first, then images, so both grids move by the same number of rows and
		// stay aligned.
		super.scrollUpAllCharacterData(iScrollRows);
		scrollUpAllImageData(iScrollRows);
	}
	/**
	 * 論理行のバッファデータを置き換える。<br />
	 * 文字データの場合は、親メソッドの引数だけを書き換えて処理を渡す。
	 * @param iStartColumnPosition 開始列
	 * @param aobjDisplayData バッファデータ
	 * @param bLastData 最終データか否か
	 */
	protected void updateLogicalRowData(int iStartColumnPosition, 
			DisplayDataStruct[] aobjDisplayData, boolean bLastData){
		// An image block moves the cursor to just right of and just below the image. Only on the
		// last block is the row clamped to the final logical row, because otherwise
		// createCommandAndData handles the overflow with a scroll-up. The image then replaces any
		// image at the same origin. An empty block takes the character path.
		if(aobjDisplayData.length != 0 && aobjDisplayData[0].getDataType() != 1){
			ImageDataStruct objCurrentImage = (ImageDataStruct)aobjDisplayData[0];
			m_iCursorColumn = updateColumnAfterImage(objCurrentImage);
			m_iCursorRow = updateRowAfterImage(objCurrentImage);
			if(bLastData == true && m_iCursorRow >= m_objCapWindowStruct.getLogicalRows()){
				m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - 1;
			}
			createMergeImageData(objCurrentImage);
		}else {
			CharacterDataStruct[] objNewCharacter = convertArrayDataToChar(aobjDisplayData);
			// The start column is used only on this character path.
			super.updateLogicalRowData(iStartColumnPosition, objNewCharacter, bLastData);
		}
	}
	/**
	 * Null input and any type other than 1 (character) or 2 (image) yield width 0.
	 */
	protected int getDisplayDataWidth(DisplayDataStruct objCurrentData){
		int iDisplayDataWidth = 0;
		int iDataType = 0;
		
		if(objCurrentData != null){
			iDataType = objCurrentData.getDataType();
		} else {
			return iDisplayDataWidth;
		}
		
		switch(iDataType){
			case 1:
				iDisplayDataWidth = getCharacterWidth((CharacterDataStruct)objCurrentData);
				break;
			case 2:
				iDisplayDataWidth = getImageWidth((ImageDataStruct)objCurrentData);
				break;
			default:
				break;
		}
		return iDisplayDataWidth;
	}
	/**
	 * For characters the height is the line space, not the glyph height, so rows advance by whole
	 * lines.
	 */
	protected int getDisplayDataHeight(DisplayDataStruct objCurrentData){
		int iDisplayDataHeight = 0;
		int iDataType = 0;
		
		if(objCurrentData != null){
			iDataType = objCurrentData.getDataType();
		} else {
			return iDisplayDataHeight;
		}
		
		switch(iDataType){
			case 1:
				iDisplayDataHeight = getCharacterLineSpace((CharacterDataStruct)objCurrentData);
				break;
			case 2:
				iDisplayDataHeight = getImageHeight((ImageDataStruct)objCurrentData);
				break;
			default:
				break;
		}
		return iDisplayDataHeight;
	}
	/**
	 * Returns 0 both for null and for an image number that neither registry knows, so such images
	 * behave as zero-sized in layout and scrolling.
	 */
	protected int getImageHeight(ImageDataStruct objCurrentImageData){
		int iImageHeight = 0;
		
		if(objCurrentImageData != null){
			RegistrationImageStruct objRegistImage = getRegistrationImage(objCurrentImageData);
			if(objRegistImage != null){
				iImageHeight = objRegistImage.getImageHeight();
			}
		}
		return iImageHeight;
	}
	/**
	 * Same lookup as getImageHeight, returning the registered width or 0.
	 */
	protected int getImageWidth(ImageDataStruct objCurrentImageData){
		int iImageWidth = 0;
		
		if(objCurrentImageData != null){
			RegistrationImageStruct objRegistImage = getRegistrationImage(objCurrentImageData);
			if(objRegistImage != null){
				iImageWidth = objRegistImage.getImageWidth();
			}
		}
		return iImageWidth;
	}
	/**
	 * 出力データを分析して、各コマンドを生成する。
	 * @param iStartRow 表示開始行
	 * @param iStartColumn 表示開始列
	 * @param vAnalyzedCharacterData 出力データリスト
	 * @param bOneCharacter 制御文字を除いて1文字のみか否か
	 * @return 出力コマンド
	 * @throws IllegalParameterException 
	 */
	public byte[] createCommandAndData(
			int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData, 
			boolean bOneCharacter) throws IllegalParameterException {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		byte[] abyRowCommand = null;
		// 初期化
		m_objInitializeAttribute = CharacterDataStructHelper.clone( m_objInitializeAttribute, m_objCurrentAttribute );
		setDisplayCurrentField();
		// One-character mode makes getCharacterRefreshCommand stop after the first row that
		// produces output. It is cleared again before returning.
		m_bOneCharacter = bOneCharacter;
		m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);
		Vector vBlockData = null;
		// Wrapping and image placement must be decided on the flat list before it is split into
		// blocks, because convertDisplayData splits exactly at the line feeds inserted here and at
		// each image.
		vBlockData = insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);
		vBlockData = convertCharacterData(vBlockData);
		// ループのための引数
		int iBlockCount = 0;
		int iMaxBlock = vBlockData.size();
		DisplayDataStruct[] aobjBlockData = null;
		boolean bLastData = false;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		int iScrollUnits = 0;
		
		// The cursor starts at the caller's position and is then advanced by updateLogicalRowData
		// and the line-break logic below.
		m_iCursorRow = iStartRow;
		m_iCursorColumn = iStartColumn;
		
		for(iBlockCount = 0; iBlockCount < iMaxBlock; iBlockCount++){
			if(iBlockCount >= iMaxBlock - 1){
				bLastData = true;
			}
			aobjBlockData = (DisplayDataStruct[])vBlockData.elementAt(iBlockCount);
			// An image block already carries its resolved position, so no separate position
			// command is needed before it.
			if(aobjBlockData.length != 0 && aobjBlockData[0].getDataType() != 1){
				abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
				objOutputCommand.append(abyRowCommand);
				updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);
				// スクロールアップがある？
				if(bLastData == false && m_iCursorRow == m_objCapWindowStruct.getLogicalRows()){
					m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
					objOutputCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
				}
			} else {
				iDisplayRow = getDisplayRowPosition(m_iCursorRow);

				iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);
				// A negative display row means the cursor row lies outside the viewport. Nothing
				// is drawn, but the logical buffer is still updated below.
				if(iDisplayRow >= 0){
					// 文字用
					// Windowの高さを越えるかどうかをチェックして、
					// 越える場合はスクロールアップする
					if(m_iCursorRow + m_iLineSpacing > m_objCapWindowStruct.getLogicalRows()){
						iScrollUnits = m_iCursorRow - (m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing);
						objOutputCommand.append(getScrollUpCommand(false, false, false, iScrollUnits));
						m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
						iDisplayRow = getDisplayRowPosition(m_iCursorRow);
					}
					abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
					// The position command is emitted only when the block produced bytes, so empty
					// blocks add nothing to the stream.
					if(abyRowCommand.length != 0){
						objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
						objOutputCommand.append(abyRowCommand);
					}	
				}
				// 次がイメージでない場合は、改行
				updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);
				DisplayDataStruct[] aobjNextBlockData = null;
				if(bLastData == false){
					// A text block is followed by a line break unless the next block is an image.
					// In that case the image continues on the same line, at the column the text
					// reached.
					aobjNextBlockData = (DisplayDataStruct[])vBlockData.elementAt(iBlockCount + 1);
					// 数が0か、もしくは、先頭の型がImageDataStruct以外の場合は改行する
					if(aobjNextBlockData.length == 0 || (aobjNextBlockData.length != 0 && 
							aobjNextBlockData[0].getDataType() != 2)){
						// 次行の位置を特定
						if(m_iCursorRow + m_iLineSpacing < m_objCapWindowStruct.getLogicalRows()){
							m_iCursorRow += m_iLineSpacing;
						} else {
							objOutputCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
						}
						m_iCursorColumn = 0;
					}
				}
			}
		}
		// The initialize command is prefixed only when something was generated, so empty input
		// returns an empty array.
		if(objOutputCommand.length() != 0){
			objOutputCommand.insert(0, getInitializeCommand(false));
		}
		m_bOneCharacter = false;
		return objOutputCommand.getBytes();
	}
	/**
	 * 出力コマンドを含む全てのデータを出力コマンドに変換する<br/>
	 * 引数が文字の場合は親に処理を渡す。
	 * @param iStartColumn 開始カラムの位置
	 * @param aobjDisplayData
	 * @return 出力コマンドバイト配列
	 */
	protected byte[] createAllCommand(int iStartColumn, DisplayDataStruct[] aobjDisplayData) {
		byte[] abyOutputCommand = new byte[0];
		
		// Image blocks hold a single image in element 0 and ignore the start column. Character
		// blocks go to the parent after the element-wise conversion.
		if(aobjDisplayData.length != 0 && aobjDisplayData[0].getDataType() != 1){
			ImageDataStruct objImage = (ImageDataStruct)aobjDisplayData[0];
			abyOutputCommand = createDisplayImageCommand(objImage);
		} else {
			CharacterDataStruct[] objNewCharacter = convertArrayDataToChar(aobjDisplayData);
			abyOutputCommand = super.createAllCommand(iStartColumn, objNewCharacter);
		}
		return abyOutputCommand;
	}
	public byte[] createImageCommandAndData(int iStartRow, int iStartColumn, int iImageNumber,
			CharacterDataStruct objCurrentAttribute)
									throws IllegalParameterException, DisplayWindowException {
		byte[] abyOutputCommand = new byte[0];
		// The caller's attribute becomes the internal attribute. setImagePosition and
		// createDisplayImageCommand measure character cells with it.
		m_objInternalAttribute = cloneCharacter(objCurrentAttribute);
		setDisplayCurrentField();
		// 画像番号などをセットする
		ImageDataStruct objTempImageData = new ImageDataStruct();
		objTempImageData.setDataType(2);
		objTempImageData.setImageNumber(iImageNumber);
		
		// 配置位置を計算し、画像データに登録する
		ImageDataStruct objNewImageData = setImagePosition(iStartRow, iStartColumn, objTempImageData);
		// Exception code 51 covers both an image that does not fit from this position and an image
		// number that no registry knows.
		if(objNewImageData == null){
			throw new DisplayWindowException(51,
					"The image is too big to indicate from the specified position.");
		}
		abyOutputCommand = createDisplayImageCommand(objNewImageData);
		DisplayDataStruct[] objNewImage = new DisplayDataStruct[1];
		objNewImage[0] = objNewImageData;
		// Passing true as the last flag makes updateLogicalRowData clamp the cursor row to the
		// window, then record the image in the list.
		updateLogicalRowData(m_iCursorColumn, objNewImage, true);
		return abyOutputCommand;
	}
	/**
	 * 指定の範囲をクリアするコマンドを生成する。(2バイトで処理)
	 * 2バイトでクリア処理を行う場合、製品の仕様により、バックカーソルで下から上、
	 * もしくは、フォワードカーソルで上から下という処理が必要になる。
	 * @param iStartRow クリアするエリアの開始行
	 * @param iStartColumn クリアするエリアの開始列
	 * @param iEndRow クリアするエリアの終了行
	 * @param iEndColumn クリアするエリアの終了列
	 * @return クリアコマンド
	 */
	protected byte[] getClearSpectrumCommand(int iStartRow, int iStartColumn, int iEndRow,
			int iEndColumn) {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// Walks the area in steps of one character cell (line space by character width) from the
		// internal attribute. Each whole cell inside the inclusive range gets a position command,
		// a default-attribute reset and the blank character.
		int iRowCount = iStartRow;
		int iColumnCount = iStartColumn;
		int iRowSkip = getCharacterLineSpace(m_objInternalAttribute);
		int iColumnSkip = getCharacterWidth(m_objInternalAttribute);
		int iDisplayRow = getDisplayRowPosition(iStartRow);
		int iDisplayColumn = getDisplayColumnPosition(iStartColumn);
		
		for(iRowCount = iStartRow; iRowCount <= iEndRow + 1; iRowCount += iRowSkip){
			for(iColumnCount = iStartColumn; iColumnCount <= iEndColumn + 1; iColumnCount += iColumnSkip){
				// A cell is skipped unless it fits entirely before end+1. Example: columns 0 to 7
				// with width 2 visit 0, 2, 4 and 6 (6+2 = 8 fits), while 8+2 = 10 is skipped.
				if(iRowCount + iRowSkip > iEndRow + 1 || iColumnCount + iColumnSkip > iEndColumn + 1){
					continue;
				}
				iDisplayRow = getDisplayRowPosition(iRowCount);
				iDisplayColumn = getDisplayColumnPosition(iColumnCount);
				// Cells whose converted display position is negative, meaning outside the view,
				// produce no bytes.
				if(iDisplayRow >= 0 && iDisplayColumn >= 0){
					objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
					objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(m_objInternalAttribute)));
					objOutputCommand.append(m_objBlankCharacter.getCharData());
				}
			}
		}
		return objOutputCommand.getBytes();
	}
	/**
	 * TextDisplayDataのスクロールアップを実行する。
	 * @param iScrollRows スクロールする行数
	 * @return 出力データ
	 */
	protected byte[] getScrollUpCommand(boolean bFirstScrollUp, 
			boolean bLastScrollUp, boolean bOverColumnScrollUp, int iScrollRows) {
		byte[] abjOutputCommand = new byte[0];
		
		// The view and current window rows are advanced only while the move command is built, so
		// getDisplayRowPosition (which reads m_iViewRow) sees the scrolled view. They are restored
		// before the buffers shift, so afterwards the view is unchanged and the content itself has
		// moved up.
		m_iViewRow += iScrollRows;
		m_iCurrentStartRow += iScrollRows;
		m_iCurrentEndRow += iScrollRows;
		abjOutputCommand = createVerticalMoveCommand(iScrollRows);
		m_iCurrentStartRow -= iScrollRows;
		m_iCurrentEndRow -= iScrollRows;
		m_iViewRow -= iScrollRows;
		
		scrollUpAllCharacterData(iScrollRows);
		return abjOutputCommand;
	}
	protected byte[] getPositionCommand(int iRowPosition, int iColumnPosition) {
		// Graphic displays use the graphic-position command rather than the text cursor command.
		return m_objDisplayWindowCommand.getGraphicPositionCommand(iRowPosition, iColumnPosition);
	}
	/**
	 * 指定のエリアをリフレッシュするコマンドを生成する
	 * @param iStartLogicalRow 論理上の開始行
	 * @param iStartLogicalColumn 論理上の開始列 
	 * @param iEndLogicalRow 論理上の終了行
	 * @param iEndLogicalColumn 論理上の終了列
	 * @param bAllClearCommand AllClearCommandを含むか否か
	 * @param iBackSearch 必要な時だけ使用
	 * @return コマンドバイト配列
	 */
	protected byte[] createRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn,
			int iEndLogicalRow, int iEndLogicalColumn, boolean bAllClearCommand, int iBackSearch){
		// m_aobjCharacterDataの情報を復元する
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// Optionally clears the whole display first, then draws characters and then images, so
		// images end up on top of text in the refreshed area.
		if(bAllClearCommand){
			objOutputCommand.append(m_objDisplayWindowCommand.getAllClearCommand());
		}
		objOutputCommand.append(getCharacterRefreshCommand(iStartLogicalRow, iStartLogicalColumn,
				iEndLogicalRow, iEndLogicalColumn, iBackSearch));
		objOutputCommand.append(getImageRefreshCommand(iStartLogicalRow, iStartLogicalColumn,
				iEndLogicalRow, iEndLogicalColumn));
		return objOutputCommand.getBytes();
	}
	/**
	 * 指定のエリアのイメージをリフレッシュするコマンドを生成する
	 * @param iStartLogicalRow 論理上の開始行
	 * @param iStartLogicalColumn 論理上の開始列 
	 * @param iEndLogicalRow 論理上の終了行
	 * @param iEndLogicalColumn 論理上の終了列
	 * @return コマンドバイト配列
	 */
	protected byte[] getImageRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn,
			int iEndLogicalRow, int iEndLogicalColumn){
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// イメージ
		ImageDataStruct objCurrentImage = null;
		int iCurrentStartColumn = 0;
		int iCurrentStartRow = 0;
		int iImageWidth = 0;
		int iImageHeight = 0;
		int iRegistImageCount = m_vImageData.size();
		for(int i = 0; i < iRegistImageCount; i++){
			objCurrentImage = (ImageDataStruct)m_vImageData.elementAt(i);
			iCurrentStartRow = objCurrentImage.getRowPosition();
			iCurrentStartColumn = objCurrentImage.getColumnPosition();
			iImageHeight = getImageHeight(objCurrentImage);
			iImageWidth = getImageWidth(objCurrentImage);
			
			// Sizes become inclusive last offsets for the overlap test. Example: an image at
			// column 10 with width 4 covers 10 to 13, so a range starting at column 13 still
			// overlaps and the image is redrawn, clipped to the range.
			iImageHeight = iImageHeight - 1;
			iImageWidth = iImageWidth - 1;
			
			if(iCurrentStartRow <= iEndLogicalRow &&
					iCurrentStartRow + iImageHeight >= iStartLogicalRow && 
					iCurrentStartColumn <= iEndLogicalColumn &&
					iCurrentStartColumn + iImageWidth >= iStartLogicalColumn){
				objOutputCommand.append(createDisplayImageCommand(objCurrentImage, iStartLogicalRow, iStartLogicalColumn,
						iEndLogicalRow, iEndLogicalColumn));
			}
		}
		return objOutputCommand.getBytes();
	}
	/**
	 * 指定のエリア内のイメージ以外をリフレッシュするコマンドを生成する
	 * @param iStartLogicalRow 論理上の開始行
	 * @param iStartLogicalColumn 論理上の開始列 
	 * @param iEndLogicalRow 論理上の終了行
	 * @param iEndLogicalColumn 論理上の終了列
	 * @param iBackSearch バックカーソルが必要な時だけ使用
	 * @return コマンドバイト配列
	 */
	protected byte[] getCharacterRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn,
			int iEndLogicalRow, int iEndLogicalColumn, int iBackSearch){
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct[] aobjCurrentCharacterData = null;
		// Rows must be valid indexes into the character buffer, since they are not checked here.
		// In one-character mode the loop stops at the first row that produced bytes.
		for(int iRowPosition = iStartLogicalRow; iRowPosition <= iEndLogicalRow; iRowPosition++){
			aobjCurrentCharacterData = m_aobjCharacterData[iRowPosition];
			objOutputCommand.append(createCommand(iStartLogicalColumn, iEndLogicalColumn, 
					iRowPosition, iBackSearch, aobjCurrentCharacterData));
			if(objOutputCommand.length() != 0 && m_bOneCharacter == true){
				break;
			}
		}
		return objOutputCommand.getBytes();
	}
	/**
	 * 開始行・列情報及び終了行・列情報に基づき表示を行うコマンドを生成する
	 * @param iNewStartRow 新しい開始行
	 * @param iNewStartColumn 新しい開始列
	 * @param iNewEndRow 新しい終了行
	 * @param iNewEndColumn 新しい終了列
	 * @param bRefresh 再表示を行うか否か
	 * @return コマンドバイト配列 
	 */
	protected byte[] createOutputFieldCommand(int iNewStartRow, int iNewStartColumn, 
			int iNewEndRow, int iNewEndColumn, boolean bRefresh) {
		// スーパークラスの処理を上書きする
		// 指定のエリアのデータのみ更新を行う
		byte abyOutputCommand[] = null;
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// 初期化
		objOutputCommand.append(getInitializeCommand(true));
		
		if(bRefresh){
			// 再表示の場合
			abyOutputCommand = createRefreshCommand(iNewStartRow, iNewStartColumn,
					iNewEndRow, iNewEndColumn, true, 0);
			if(abyOutputCommand != null && abyOutputCommand.length != 0){
				objOutputCommand.append(abyOutputCommand);
			}
			return objOutputCommand.getBytes();
		}

		// Sizes are inclusive counts. Rows 2 to 5 give 4.
		int iNewDisplayRowSize = iNewEndRow - iNewStartRow + 1;
		int iOldDisplayRowSize = m_iOldEndRow - m_iOldStartRow + 1;
		int iNewDisplayColumnSize = iNewEndColumn - iNewStartColumn + 1;
		int iOldDisplayColumnSize = m_iOldEndColumn - m_iOldStartColumn + 1;
		
		int iCreateStartRow = iNewStartRow;
		int iCreateEndRow = iNewEndRow;
		int iCreateStartColumn = iNewStartColumn;
		int iCreateEndColumn = iNewEndColumn;
		// スクロールコマンドを追加し、
		// 生成した内容をバイト配列にして出力
		boolean bClearCommand = true;
		int iScrollUnits = 0;
		int iBackSearch = 0;
		// 開始列・行、終了列・行が同一の場合
		// 水平スクロールを優先
		
		// 水平スクロールコマンドを実行する
		if(iNewDisplayRowSize == iOldDisplayRowSize &&
				iNewDisplayColumnSize == iOldDisplayColumnSize){
			// 列がずれている場合、スクロールコマンドの生成
			if(m_iViewColumn != m_iOldViewColumn &&
					m_iViewRow == m_iOldViewRow){
				iScrollUnits = m_iViewColumn - m_iOldViewColumn;
				abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
			} else if(m_iViewRow != m_iOldViewRow &&
					m_iViewColumn == m_iOldViewColumn){
				iScrollUnits = m_iViewRow - m_iOldViewRow;
				abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
			}
		} 
		// 水平スクロールコマンドがなく、開始行・列情報もしくは終了行・列情報
		// いずれかのみが変化している場合は、単純なコマンド生成で対応する。
		if(abyOutputCommand == null){
			// A size change equal in magnitude to the view shift is also treated as a move.
			// Example: 20 old and 22 new columns with the view column moved by 2 give a horizontal
			// move of 2 units.
			if(((iNewDisplayColumnSize - iOldDisplayColumnSize) == (m_iViewColumn - m_iOldViewColumn) ||
					(iNewDisplayColumnSize - iOldDisplayColumnSize) == (m_iViewColumn - m_iOldViewColumn) * -1) &&
					iNewDisplayColumnSize - iOldDisplayColumnSize != 0 ){
				iScrollUnits = m_iViewColumn - m_iOldViewColumn;
				abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
			} else if(((iNewDisplayRowSize - iOldDisplayRowSize) == (m_iViewRow - m_iOldViewRow) ||
					(iNewDisplayRowSize - iOldDisplayRowSize) == (m_iViewRow - m_iOldViewRow) * -1) &&
					iNewDisplayRowSize - iOldDisplayRowSize != 0){
				iScrollUnits = m_iViewRow - m_iOldViewRow;
				abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
			}
		}
		
		if(abyOutputCommand == null){
			// When the view origin stays put and rows are added, only the new rows are regenerated
			// and nothing is cleared. At view row 0 the new rows are at the end; otherwise they
			// are at the start.
			if(m_iViewRow == m_iOldViewRow && iNewDisplayRowSize > iOldDisplayRowSize){
				// 行が増えた場合の処理
				if(m_iViewRow == 0){
					// 縦方向の始まりが同じの場合
					iCreateStartRow = iNewEndRow - (iNewDisplayRowSize - iOldDisplayRowSize) + 1;
					bClearCommand = false;
					iBackSearch = 2;
				} else {
					// 縦方向の終わりが同じの場合
					iCreateEndRow = iNewStartRow + (iNewDisplayRowSize - iOldDisplayRowSize) - 1;
					bClearCommand = false;
				}
			} else if(m_iViewColumn == m_iOldViewColumn && iNewDisplayColumnSize > iOldDisplayColumnSize){
				// 列が増えた場合の処理
				if(m_iViewColumn == 0){
					// 横方向の始まりが同じの場合
					iCreateStartColumn = iNewEndColumn - (iNewDisplayColumnSize - iOldDisplayColumnSize) + 1;
					bClearCommand = false;
					iBackSearch = 1;
				} else {
					// 横方向の終わりが同じの場合
					iCreateEndColumn = iNewStartColumn + (iNewDisplayColumnSize - iOldDisplayColumnSize) - 1;
					bClearCommand = false;
				}
			}
			
		}
		// 情報の再生成
		if(abyOutputCommand == null){
			ByteArray objCommand = new ByteArray(0);
			// For rows added at the bottom, back-search-up commands are emitted at the first
			// regenerated row for each column from iCreateStartColumn up to, but not including,
			// iCreateEndColumn. The refresh follows.
			if(iBackSearch == 2){
				for(int i = iCreateStartColumn; i < iCreateEndColumn; i++){
					objCommand.append(createBackSearchUpCommand(iCreateStartRow, i));
				}
			}
			objCommand.append(createRefreshCommand(iCreateStartRow, iCreateStartColumn,
						iCreateEndRow, iCreateEndColumn,
						bClearCommand, iBackSearch));
			abyOutputCommand = objCommand.getBytes();
		}
		if(abyOutputCommand == null){
			abyOutputCommand = new byte[0];
		}
		// The initialize prefix is added only when there is content. An empty array is returned
		// bare.
		if(abyOutputCommand.length != 0){
			objOutputCommand.append(abyOutputCommand);
			abyOutputCommand = objOutputCommand.getBytes();
		}
		return abyOutputCommand;
	}
	/**
	 * 出力ウィンドウを水平方向に移動させるためのコマンドを生成する
	 * @param iScrollUnits 移動単位
	 * @return コマンドバイト配列
	 */
	protected byte[] createHorizontalMoveCommand(int iScrollUnits) {
		int iCreateStartColumn = m_iOldStartColumn;
		int iCreateEndColumn = m_iOldEndColumn;
		int iBackSearch = 0;
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// 水平スクロールコマンド出力可能かをチェックし、
		// 左右に移動するパターンに分ける
		// もし不可能な場合は全再生成を行う
		if(iScrollUnits != 0){
			// A shift of a whole viewport width or more in either direction cannot reuse any shown
			// columns, so the old area is cleared and fully regenerated.
			if(iScrollUnits >= m_objCapWindowStruct.getViewportColumns() ||
					iScrollUnits * -1 >= m_objCapWindowStruct.getViewportColumns()){
				// 過度のスクロールの場合、全再生成して返す
				return createRefreshCommand(m_iOldStartRow, iCreateStartColumn,
						m_iOldEndRow, iCreateEndColumn, true, iBackSearch);
			}
			
			int iBaseColumn = 0;
			int iMoveToColumn = 0;
			int iUnits = 0;
			
			// For a negative shift the shown graphics are moved from column 0 to column iUnits,
			// and the exposed columns lie just left of the old start. For a positive shift they
			// are moved from column iUnits to 0, the exposed columns follow the old end, and back
			// search 1 is requested.
			if(iScrollUnits < 0){
				iUnits = iScrollUnits * -1;
				iMoveToColumn = iUnits;
				iCreateStartColumn = m_iOldStartColumn - iUnits;
				iCreateEndColumn = m_iOldStartColumn - 1;
			} else if(iScrollUnits > 0){
				iUnits = iScrollUnits;
				iBaseColumn = iUnits;
				iCreateStartColumn = m_iOldEndColumn + 1;
				iCreateEndColumn = iCreateStartColumn + iUnits - 1;
				iBackSearch = 1;
			}
			
			// Example: viewport 20 with a shift of 5 moves 15 columns, then regenerates old end+1
			// to old end+5.
			int iMoveWidth = m_objCapWindowStruct.getViewportColumns() - iUnits;
			int iMoveHeight = m_objCapWindowStruct.getViewportRows();
			
			objOutputCommand.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(
					0, iBaseColumn, 0, iMoveToColumn, iMoveHeight, iMoveWidth));
			
			// The regenerated range is clamped to the logical window, so shifts near an edge never
			// index outside the buffer.
			if(iCreateStartColumn < 0){
				iCreateStartColumn = 0;
			}
			if(iCreateEndColumn >= m_objCapWindowStruct.getLogicalColumns()){
				iCreateEndColumn = m_objCapWindowStruct.getLogicalColumns() - 1;
			}
			
			// Once half or more of the viewport is exposed (10 of 20, for example), the new
			// columns are blanked cell by cell before being redrawn.
			if(iUnits >= m_objCapWindowStruct.getViewportColumns() / 2){
				// スペクトラムコマンドを出力
				objOutputCommand.append(getClearSpectrumCommand(m_iOldStartRow, 
						iCreateStartColumn, m_iOldEndRow, iCreateEndColumn));
			}
			
			objOutputCommand.append(createRefreshCommand(m_iOldStartRow, iCreateStartColumn,
					m_iOldEndRow, iCreateEndColumn, false, iBackSearch));
		}
		return objOutputCommand.getBytes();
	}
	/**
	 * 出力ウィンドウを垂直方向に移動させるためのコマンドを生成する
	 * @param iScrollUnits 移動単位
	 * @return コマンドバイト配列
	 */
	protected byte[] createVerticalMoveCommand(int iScrollUnits) {
		int iCreateStartRow = m_iOldStartRow;
		int iCreateEndRow = m_iOldEndRow;
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		
		if(iScrollUnits != 0){
			// A shift of a whole viewport height or more cannot reuse any shown rows, so the old
			// area is cleared and fully regenerated.
			if(iScrollUnits >= m_objCapWindowStruct.getViewportRows() ||
					iScrollUnits * -1 >= m_objCapWindowStruct.getViewportRows()){
				// 過度のスクロールの場合、全再生成して返す
				return createRefreshCommand(iCreateStartRow, m_iOldStartColumn,
						iCreateEndRow, m_iOldEndColumn, true, 0);
			}
			
			int iBaseRow = 0;
			int iMoveToRow = 0;
			int iUnits = 0;
			int iBackSearch = 0;
			
			// Mirrors the horizontal case with rows. A positive shift exposes rows after the old
			// end and uses back search 2, which also adds the back-search-up commands before the
			// refresh.
			if(iScrollUnits < 0){
				iUnits = iScrollUnits * -1;
				iMoveToRow = iUnits;
				iCreateStartRow = m_iOldStartRow - iUnits;
				iCreateEndRow = m_iOldStartRow - 1;
			} else if(iScrollUnits > 0){
				iUnits = iScrollUnits;
				iBaseRow = iUnits;
				iCreateStartRow = m_iOldEndRow + 1;
				iCreateEndRow = iCreateStartRow + iUnits - 1;
				iBackSearch = 2;
			}
			
			int iMoveHeight = m_objCapWindowStruct.getViewportRows() - iUnits;
			int iMoveWidth = m_objCapWindowStruct.getViewportColumns(); 
			
			objOutputCommand.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(
					iBaseRow, 0, iMoveToRow, 0, iMoveHeight, iMoveWidth));
			
			if(iCreateStartRow < 0){
				iCreateStartRow = 0;
			}
			if(iCreateEndRow >= m_objCapWindowStruct.getLogicalRows()){
				iCreateEndRow = m_objCapWindowStruct.getLogicalRows() - 1;
			}
			
			// Half or more of the viewport rows exposed triggers the cell-by-cell blank before the
			// redraw.
			if(iUnits >= m_objCapWindowStruct.getViewportRows() / 2){
				// スペクトラムコマンドを出力
				objOutputCommand.append(getClearSpectrumCommand(iCreateStartRow, 
						m_iOldStartColumn, iCreateEndRow, m_iOldEndColumn));
			}
			
			if(iBackSearch == 2){
				for(int i = m_iOldStartColumn; i < m_iOldEndColumn; i++){
					objOutputCommand.append(createBackSearchUpCommand(iCreateStartRow, i));
				}
			}
			objOutputCommand.append(createRefreshCommand(iCreateStartRow, m_iOldStartColumn,
					iCreateEndRow, m_iOldEndColumn, false, iBackSearch));
		}
		return objOutputCommand.getBytes();
	}		
	/**
	 * 画像データを引数にして、出力コマンドバイト配列を生成する。<br />
	 * <br />
	 * 処理概要<br />
	 * 1)対応の文字データリストを、画像データ位置から、画像サイズ分まで削除する。<br />
	 * 2)指定位置に画像の表示位置を設定する。<br />
	 * 3)画像が表示面からはみ出す場合は、画像の幅・高さを切り詰める。<br />
	 * 4)画像の出力コマンドを生成する。<br /> 
	 * @param objImageData
	 * @return 出力コマンドバイト配列
	 */
	protected byte[] createDisplayImageCommand(ImageDataStruct objImageData){
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iDisplayRowPosition = getDisplayRowPosition(objImageData.getRowPosition());
		int iDisplayColumnPosition = getDisplayColumnPosition(objImageData.getColumnPosition());
		// An image whose origin is outside the view produces no bytes, and the character buffer
		// under it is left untouched.
		if(iDisplayRowPosition < 0 || iDisplayColumnPosition < 0){
			return objOutputCommand.getBytes();
		}
		int iImageHeight = getImageHeight(objImageData);
		int iImageWidth = getImageWidth(objImageData);
		int iRowLength = objImageData.getRowPosition() + iImageHeight;
		int iColumnLength = objImageData.getColumnPosition() + iImageWidth;
		
		
		// 対応の文字データ消去
		int iCharacterHeight = getCharacterHeight(m_objInternalAttribute);
		int iCharacterWidth = getCharacterWidth(m_objInternalAttribute);
		// クリアするエリアの開始位置を調整する
		int iClearStartRow = getAjustStartPosition(objImageData.getRowPosition(), iCharacterHeight);
		int iClearEndRow = getAjustEndPosition(iRowLength, iCharacterHeight);
		int iClearStartColumn = getAjustStartPosition(objImageData.getColumnPosition(), iCharacterWidth);
		int iClearEndColumn = getAjustEndPosition(iColumnLength, iCharacterWidth);
		// The clear command is built before clearCharacterData runs, because getClearCommand skips
		// empty cells. Reversing the order would emit no clears for the text under the image.
		objOutputCommand.append(getClearCommand(iClearStartRow, iClearStartColumn, iClearEndRow, iClearEndColumn));
		clearCharacterData(iClearStartRow, iClearStartColumn, iClearEndRow, iClearEndColumn);
		// 画像コマンドの生成
		objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
		
		int iViewColumnPos = m_objCapWindowStruct.getViewportColumns();
		int iViewRowPos = m_objCapWindowStruct.getViewportRows();
		
		// The width is cut when the image would pass the view bound. Example: 20 viewport
		// columns, display column 15, width 8 gives 20 < 23, so the width becomes 20-15 = 5.
		if(iViewColumnPos < iDisplayColumnPosition + iImageWidth){
			iImageWidth = iViewColumnPos - iDisplayColumnPosition;
		}
		
		if(iViewRowPos < iDisplayRowPosition + iImageHeight){
			iImageHeight = iViewRowPos - iDisplayRowPosition;
		}
		// Source offset 0,0 means the image is drawn from its top-left corner, cut only on the
		// right and bottom.
		objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), 0, 0, iImageWidth, iImageHeight));
		return objOutputCommand.getBytes();
	}
	/**
	 * 画像データを引数にして、出力コマンドバイト配列を生成する。
	 * 開始行・列、終了行・列情報により指定範囲内のみ表示を行う。
	 * @param objImageData
	 * @param iStartLogicalRow 開始行
	 * @param iStartLogicalColumn 開始列
	 * @param iEndLogicalRow 終了行
	 * @param iEndLogicalColumn 終了列
	 * @return 出力コマンドバイト配列
	 */
	protected byte[] createDisplayImageCommand(ImageDataStruct objImageData, int iStartLogicalRow, int iStartLogicalColumn,
			int iEndLogicalRow, int iEndLogicalColumn){
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// 各種データの設定
		// イメージ位置
		int iImageRowPosition = objImageData.getRowPosition();
		int iImageColumnPosition = objImageData.getColumnPosition();
		
		// イメージ設定
		int iX = 0;
		int iY = 0;
		int iWidth = getImageWidth(objImageData); 
		int iHeight = getImageHeight(objImageData);

		// 表示開始位置
		int iDisplayRowPosition = iImageRowPosition;
		int iDisplayColumnPosition = iImageColumnPosition;
		// 表示範囲の特定
		if(iStartLogicalColumn > iImageColumnPosition){
			// 画像を出力すべき幅を変更する
			iX = iStartLogicalColumn - iImageColumnPosition;
			iWidth = iWidth - iX;
			iDisplayColumnPosition = iStartLogicalColumn;
			
		} 
		if(iStartLogicalRow > iImageRowPosition){
			iY = iStartLogicalRow - iImageRowPosition;
			iHeight = iHeight - iY;
			iDisplayRowPosition = iStartLogicalRow;
		}
		// 終了位置元を指定する
		if(iEndLogicalColumn + 1 < iDisplayColumnPosition + iWidth) {
			iWidth = (iEndLogicalColumn + 1) - iDisplayColumnPosition;
		}
		if(iEndLogicalRow + 1 < iDisplayRowPosition + iHeight) {
			iHeight = (iEndLogicalRow + 1) - iDisplayRowPosition;
		}
		
		// Clipping is done in logical coordinates, and only the final start is converted to
		// display coordinates.
		iDisplayColumnPosition = getDisplayColumnPosition(iDisplayColumnPosition);
		iDisplayRowPosition = getDisplayRowPosition(iDisplayRowPosition);
		
		// 座標位置の設定
		objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
		// コマンドの生成
		objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), iX, iY, iWidth, iHeight));
		return objOutputCommand.getBytes();
	}
	protected byte[] getImageCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight){
		byte[] abyOutputCommand = new byte[0];
		
		try {
			// The registry is chosen with the same 0x100 rule as getRegistrationImage. A rejected
			// parameter leaves the result as an empty array, so the image is silently not drawn.
			if(iImageNumber >= 0x100){
				abyOutputCommand = m_objBaseDisplayImage.getDisplayCommand(iImageNumber,
						iX, iY, iWidth, iHeight);
			}else {
				abyOutputCommand = m_objBaseSetImage.getDisplayCommand(iImageNumber,
						iX, iY, iWidth, iHeight);
			}
		} catch(IllegalParameterException exc){
			// 来ないはず
		}
		return abyOutputCommand;
		
	}
	/**
	 * TextDisplayDataのgetAttributeCommandを実行する。
	 * @param objCurrentCharacterData CharacterDataStruct型の変数
	 * @return CharacterDataStruct型の変数をコマンドにしたもの
	 */
	public byte[] getAttributeCommand(CharacterDataStruct objCurrentCharacterData) throws IllegalParameterException{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// After the parent's bytes, the rate command is emitted only when the device reports both
		// horizontal and vertical escape rates as nonzero. Font and line spacing commands are
		// always emitted.
		objOutputCommand.append(super.getAttributeCommand(objCurrentCharacterData));
		// 縦・横幅の処理
		if((m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0) && 
				(m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0)){
			// 文字の拡大は対応可能
			objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(
					objCurrentCharacterData.getWidthRate(), objCurrentCharacterData.getHeightRate()));
		}
		objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrentCharacterData.getFontType()));
		objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrentCharacterData.getLineSpacing()));
		
		return objOutputCommand.getBytes();
	}
	/**
	 * TextDisplayDataのattributeChangeCommandを実行する。
	 * @param objCurrentCharacterData CharacterDataStruct型の変数
	 * @return CharacterDataStruct型の変数をコマンドにしたもの
	 */
	protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentCharacterData){
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// Only attributes that differ from m_objCurrentAttribute produce bytes, and each emitted
		// change is written back to it, so that field tracks what the device currently uses.
		objOutputCommand.append(super.attributeChangeCommand(objCurrentCharacterData));
		
		// 縦・横幅の処理
		if((objCurrentCharacterData.getHeightRate() != m_objCurrentAttribute.getHeightRate()) ||
				(objCurrentCharacterData.getWidthRate() != m_objCurrentAttribute.getWidthRate())){
			
			// 文字の拡大は対応可能
			if((m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0) && 
					(m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0)){
				objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(
						objCurrentCharacterData.getWidthRate(), objCurrentCharacterData.getHeightRate()));				
				m_objCurrentAttribute.setHeightRate(objCurrentCharacterData.getHeightRate());
				m_objCurrentAttribute.setWidthRate(objCurrentCharacterData.getWidthRate());
			}
		}
		
		// フォントの処理
		if(objCurrentCharacterData.getFontType() != m_objCurrentAttribute.getFontType()){
			objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrentCharacterData.getFontType()));
			// A font change also records the new character height and width, because the font
			// determines the cell size.
			m_objCurrentAttribute.setFontType(objCurrentCharacterData.getFontType());
			m_objCurrentAttribute.setCharHeight(objCurrentCharacterData.getCharHeight());
			m_objCurrentAttribute.setCharWidth(objCurrentCharacterData.getCharWidth());
		}
		
		// 行間の処理
		if(objCurrentCharacterData.getLineSpacing() != m_objCurrentAttribute.getLineSpacing()){
			objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrentCharacterData.getLineSpacing()));
			m_objCurrentAttribute.setLineSpacing(objCurrentCharacterData.getLineSpacing());
		}
		return objOutputCommand.getBytes();
	}
	/**
	 * 論理上の行位置を表示上の行位置へ変換する。<br/>
	 * 表示範囲外の場合はInteger.MIN_VALUEを返す。
	 * @param iCursorRow カーソル行位置
	 * @param iViewRow 表示開始行
	 * @return 表示上の行位置
	 */
	protected int getDisplayRowPosition(int iCursorRow, int iViewRow){
		// Example: view row 4 with 2 viewport rows maps row 5 to 1, while rows 3 and 6 are outside
		// and give Integer.MIN_VALUE.
		int iRowPosition = Integer.MIN_VALUE;
		if(iCursorRow >= iViewRow && iCursorRow < iViewRow + m_objCapWindowStruct.getViewportRows()){
			iRowPosition = iCursorRow - iViewRow;
		}
		return iRowPosition;
	}
	/**
	 * 論理上の列位置を表示上の列位置へ変換する。<br/>
	 * 表示範囲を右に超える場合はInteger.MIN_VALUEを返す。
	 * @param iCursorColumn カーソル列位置
	 * @param iViewColumn 表示開始列
	 * @return 表示上の列位置
	 */
	protected int getDisplayColumnPosition(int iCursorColumn, int iViewColumn){
		int iColumnPosition = Integer.MIN_VALUE;
		if(iCursorColumn < iViewColumn){
			iColumnPosition = iCursorColumn;
		} else if(iCursorColumn < iViewColumn + m_objCapWindowStruct.getViewportColumns()){
			iColumnPosition = iCursorColumn - iViewColumn;
		}
		return iColumnPosition;
	}
	protected int getDisplayRowPosition(int iCursorRow){
		// Passes the current view row and 0 to the three-argument overload.
		return getDisplayRowPosition(iCursorRow, m_iViewRow, 0);
	}
	protected int getDisplayColumnPosition(int iCursorColumn){
		// Passes the current view column and 0 to the three-argument overload.
		return getDisplayColumnPosition(iCursorColumn, m_iViewColumn, 0);
	}
	/**
	 * 右端を越える位置に改行を挿入し、画像の配置位置を決定する。<br/>
	 * vAnalyzedCharacterData内に画像データを含むための処理として、
	 * 画像も考慮して処理を行う。
	 * @param iStartRow カーソル行位置
	 * @param iStartColumn カーソル列位置
	 * @param vAnalyzedCharacterData 入力データ
	 * @return 出力データ
	 */
	protected Vector insertScrollUpPosition(int iStartRow, int iStartColumn, 
			Vector vAnalyzedCharacterData) {
		// Without images, the parent's text-only wrapping is used unchanged.
		if(!checkIncludeData(vAnalyzedCharacterData, 2)){
			return super.insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);
		}
		Vector vRetValue = new Vector(0);
		// 画像を含むデータの場合
		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
		int iCurrentColumn = iStartColumn;
		int iCurrentRow = iStartRow;
		
		ImageDataStruct objTempImageData = null;
		CharacterDataStruct objTempCharacterData = null;
		DisplayDataStruct objTempDisplayData = null;
		
		// 右端を超えた場合の処理で使用
		CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();
		objReturnCharacterData.setDataType(1);
		objReturnCharacterData.setCharData((byte)0x0A);
		// 右端までの文字カウント数
		int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		int iAnalyzedDataSize = vAnalyzedCharacterData.size();
		for(int i = 0; i < iAnalyzedDataSize; i++){
			objTempDisplayData = (DisplayDataStruct)vAnalyzedCharacterData.elementAt(i);
			// The simulated row is kept one line spacing above the bottom, mirroring the scroll-up
			// that createCommandAndData performs, so images are positioned where the text will
			// actually be.
			if(iCurrentRow + m_iLineSpacing >= iLogicalRows){
				iCurrentRow = iLogicalRows - m_iLineSpacing;
			}
			switch(objTempDisplayData.getDataType()){
				case 1:
					objTempCharacterData = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(i);
					// Both line feed and carriage return reset the column, but only a line feed
					// advances the row.
					if(objTempCharacterData.getCharData() == 0x0A || objTempCharacterData.getCharData() == 0x0D){
						// 改行コードの場合は列を先頭に戻す
						iCurrentColumn = 0;
						if(objTempCharacterData.getCharData() == 0x0A){
							iCurrentRow += m_iLineSpacing;
						}
					} else {
						// 右端に余裕がなく、その上先頭文字かどうかのチェック
						if(objTempCharacterData.getMultiBytePosition() == 1 &&
								checkRightBorder(objTempCharacterData, iCountFromRightSide) == false){
							// 右端を越える場合、改行して処理する
							iCurrentColumn = 0;
							iCurrentRow += m_iLineSpacing;
							// 新しい改行を格納する
							vRetValue.add(objReturnCharacterData);
						}
						iCurrentColumn += getCharacterWidth(objTempCharacterData);
					}
					// 改行コードの場合を含めて幅を再計算する
					iCountFromRightSide =  iLogicalColumns - iCurrentColumn;
					vRetValue.add(objTempCharacterData);
					break;
				case 2:
					objTempImageData = (ImageDataStruct)vAnalyzedCharacterData.elementAt(i);
					// The image is placed at the simulated cursor. One that cannot be placed is
					// left out of the returned list entirely.
					objTempImageData = setImagePosition(iCurrentRow, iCurrentColumn, objTempImageData);
					// 画像の高さと1文字の縦域を比べて行の位置を判断し、
					// 横幅を足して位置を決定する
					if(objTempImageData != null){
						// An image shorter than one line moves the row to just below itself.
						// Taller images leave the row alone, while the column always moves past
						// the image.
						if(getImageHeight(objTempImageData) < getCharacterLineSpace(m_objCurrentAttribute)){
							// 画像の高さが行間より小さい場合の処理
							iCurrentRow = updateRowAfterImage(objTempImageData);
						}
						// 横幅は必ず更新する
						iCurrentColumn = updateColumnAfterImage(objTempImageData);
						iCountFromRightSide =  iLogicalColumns - iCurrentColumn;
						vRetValue.add(objTempImageData);
					}
					break;
				default:
					// なにもしない
					break;
			}
		}
		return vRetValue;
	}
	/**
	 * vAnalyzedCharacterDataの内容に基づいて文字データ及び画像データの変換を行う。<br />
	 * vAnalyzedCharacterDataに画像データが含まれない場合は、
	 * 親メソッドの処理を実行する。<br />
	 * 引数に画像が含まれる場合は、
	 * Vectorに変換後のデータしか返さない点に注意が必要。
	 * @param vAnalyzedCharacterData
	 * @return Vector<br />
	 */
	protected Vector convertCharacterData(Vector vAnalyzedCharacterData){
		// When images are present only the block list from convertDisplayData is returned, without
		// the parent's conversion.
		if(!checkIncludeData(vAnalyzedCharacterData, 2)){
			return super.convertCharacterData(vAnalyzedCharacterData);
		}
		// 画像データが含まれる場合の処理
		return convertDisplayData(vAnalyzedCharacterData);
	}
	/**
	 * Vectorに含まれる文字及び画像データを変換し、出力データリストに変換する。
	 * @param vAnalyzedData
	 * @return 出力データ
	 */
	protected Vector convertDisplayData(Vector vAnalyzedData){
		// Each line feed or image closes the current text block, and the line feed itself is not
		// included. An image also adds a one-element block holding a clone of it. Example: A, B,
		// LF, image, C gives blocks [A,B], [], [image], [C].
		Vector vRetValue = new Vector(0);
		int iLength = vAnalyzedData.size();
		int iRowStartPosition = 0;
		int iRowLength = -1;
		CharacterDataStruct objCheckCharacter = null;
		DisplayDataStruct objCheckData = null;
		DisplayDataStruct objDisplayData = null;
		CharacterDataStruct[] aobjConvertedCharcrer = null;
		ImageDataStruct[] aobjConvertedImage = null;
		for(int iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++){
			objCheckData = (DisplayDataStruct)vAnalyzedData.elementAt(iCurrentPos);
			if(objCheckData.getDataType() == 1) {
				objCheckCharacter = (CharacterDataStruct)objCheckData;
			}
			// objCheckCharacter is only replaced by character entries. An image right after a line
			// feed still sees that line feed, but the image alone already closes the block.
			if((objCheckCharacter != null && objCheckCharacter.getCharData() == 0x0A) || 
					(objCheckData.getDataType() == 2)){
				iRowLength = iCurrentPos - iRowStartPosition;
				if(iRowLength != 0){
					aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
					for(int iCount = 0; iCount < iRowLength; iCount++){
						objDisplayData = (CharacterDataStruct)vAnalyzedData.elementAt(iRowStartPosition + iCount);
						aobjConvertedCharcrer[iCount] = (CharacterDataStruct)objDisplayData;
					}
					vRetValue.add(aobjConvertedCharcrer);
				}else {
					// An empty block is still added, for example between two line feeds or before
					// an image. createCommandAndData treats it as a blank line or as a same-line
					// image position.
					aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
					vRetValue.add(aobjConvertedCharcrer);
				}
				if(objCheckData.getDataType() == 2){
					aobjConvertedImage = new ImageDataStruct[1];
					aobjConvertedImage[0] = (ImageDataStruct)objCheckData.clone();
					vRetValue.add(aobjConvertedImage);
				}
				iRowStartPosition = iCurrentPos + 1;
				iRowLength = -1;
			}
		}
		// Remaining entries form the last block, typed DisplayDataStruct[]. When the data ends
		// with a line feed, an empty last block is added, so the cursor moves to the next line.
		if(iRowStartPosition != iLength || (objCheckCharacter != null && objCheckCharacter.getCharData() == 0x0A)){
			iRowLength = iLength - iRowStartPosition;
			DisplayDataStruct[] aobjConvertedData = new DisplayDataStruct[iRowLength];
			for(int iCount = 0; iCount < iRowLength; iCount++){
				objDisplayData = (DisplayDataStruct)vAnalyzedData.elementAt(iRowStartPosition + iCount);
				aobjConvertedData[iCount] = objDisplayData;
			}
			vRetValue.add(aobjConvertedData);
		}
		return vRetValue;
	}
	
	public Object clone(){
		Object objCloneObject = null;
		try {
			// A failed parent clone returns null. Otherwise the image list is copied entry by
			// entry so the two windows scroll and merge independently, while both keep using the
			// same registries.
			objCloneObject = super.clone();
		} catch(Exception exc){
		}
		if(objCloneObject == null){
			return null;
		}
		((GraphicDisplayData)objCloneObject).m_vImageData = createImageClone(m_vImageData);
		((GraphicDisplayData)objCloneObject).m_objBaseSetImage = m_objBaseSetImage;
		((GraphicDisplayData)objCloneObject).m_objBaseDisplayImage = m_objBaseDisplayImage;
		return objCloneObject;
	}
}
