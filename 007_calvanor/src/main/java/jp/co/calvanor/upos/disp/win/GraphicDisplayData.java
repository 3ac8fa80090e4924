/*
 * Keeps a text display buffer's character grid in step with a list of image placements, and builds
 * the command bytes that draw text and registered images, scroll the window and redraw parts of
 * the view. createCommandAndData runs input through checkLineSpacing, insertScrollUpPosition and
 * convertCharacterData to get blocks, then emits position, attribute and image commands for each
 * block while updateLogicalRowData moves the cursor and records images. Image numbers of 256 and
 * above go to the BaseDisplayImage manager and lower numbers to the BaseSetImage manager, so both
 * must be set before images are laid out or drawn. View changes become move-graphic commands plus
 * a refresh of the uncovered strip, driven by the m_iOld* and m_iView* fields.
 */
package jp.co.calvanor.upos.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.disp.image.BaseSetImage;
import jp.co.calvanor.upos.disp.image.RegistrationImageStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * TextDisplayDataクラスのサブクラス。
 *
 */
public class GraphicDisplayData extends TextDisplayData {

    /**
     * イメージ管理クラス。
     *
     */
    protected BaseSetImage m_objBaseSetImage = null;

    /**
     * Image manager used only for image numbers of 256 and above, both to look up registration
     * data and to build the drawing command.
     */
    protected BaseDisplayImage m_objBaseDisplayImage = null;

    /**
     * Live list of ImageDataStruct placements in logical window units, with at most one entry per
     * start row and column because createMergeImageData replaces matches. It is null until
     * initImageList or setImageDataStruct runs, and the scroll, merge and refresh methods call
     * size() on it directly, so it must exist before they are used.
     */
    protected Vector m_vImageData = null;

    /**
     * The superclass is finalized first, then the image references are dropped. The list is
     * emptied before it is released, so a caller still holding it from getImageDataStruct(false)
     * also sees it empty.
     */
    public void finalizeTextDisplayData() {
        super.finalizeTextDisplayData();
        m_objBaseDisplayImage = null;
        m_objBaseSetImage = null;
        if (m_vImageData != null) {
            m_vImageData.removeAllElements();
        }
        m_vImageData = null;
    }

    /**
     * The manager set here answers every image number below 256, including negative ones, in
     * getRegistrationImage and getImageCommand; null is rejected with code 1004.
     */
    public void setSetImage(BaseSetImage objBaseSetImage) throws IllegalParameterException {
        if (objBaseSetImage == null) {
            throw new IllegalParameterException(1004, "objBaseSetImage");
        }
        m_objBaseSetImage = objBaseSetImage;
    }

    /**
     * The manager set here answers image numbers of 256 and above; null is rejected with code
     * 1004, the same code the other setters use.
     */
    public void setDisplayImage(BaseDisplayImage objBaseDisplayImage) throws IllegalParameterException {
        if (objBaseDisplayImage == null) {
            throw new IllegalParameterException(1004, "objBaseDisplayImage");
        }
        m_objBaseDisplayImage = objBaseDisplayImage;
    }

    /**
     * With bCreateClone true the caller gets a new Vector holding clones of each element, so its
     * edits cannot reach this object; with false it gets the live list, and any change to it
     * changes what is scrolled and redrawn. Cloning needs the list to exist.
     */
    public Vector getImageDataStruct(boolean bCreateClone) {
        if (bCreateClone) {
            return createImageClone(m_vImageData);
        }
        return m_vImageData;
    }

    /**
     * With bCreateClone the given elements are cloned into a new Vector, so later changes to the
     * caller's Vector are not seen; otherwise the caller's Vector becomes the live list and is
     * shared from then on.
     */
    public void setImageDataStruct(Vector vImageDataStruct, boolean bCreateClone) throws IllegalParameterException {
        if (vImageDataStruct == null) {
            throw new IllegalParameterException(1004, "vImageDataStruct");
        }
        if (bCreateClone) {
            m_vImageData = createImageClone(vImageDataStruct);
        } else {
            m_vImageData = vImageDataStruct;
        }
    }

    public void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns) throws IllegalParameterException {
        createCharacterDataStruct(iLogicalRows, iLogicalColumns, false);
    }

    /**
     * Starts from a clone of the blank character and copies only the sizing fields (font type,
     * character height and width, line spacing and both rates) from the given attribute, so every
     * other attribute comes from the blank character. Erasing a cell with this keeps the cell's
     * geometry but drops its decoration.
     */
    protected CharacterDataStruct getDefaultAttribute(CharacterDataStruct objCurrentAttribute) {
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
     * Casts element by element into a new array of the same length, so any element that is not a
     * CharacterDataStruct throws ClassCastException. Callers only pass blocks that are empty or
     * start with a character (type 1).
     */
    protected CharacterDataStruct[] convertArrayDataToChar(DisplayDataStruct[] aobjDisplayData) {
        int iSize = aobjDisplayData.length;
        CharacterDataStruct[] objNewCharacter = new CharacterDataStruct[iSize];
        for (int iCount = 0; iCount < iSize; iCount++) {
            objNewCharacter[iCount] = (CharacterDataStruct) aobjDisplayData[iCount];
        }
        return objNewCharacter;
    }

    /**
     * ScrollUpポジションを挿入する前に行間をチェックする.
     *
     * @param vAnalyzedData
     * @return 最初の文字データの行間
     */
    protected int checkLineSpacing(Vector vAnalyzedData) {
        int iAnalyzedSize = vAnalyzedData.size();
        // Falls back to the current m_iLineSpacing when no element has type 1, so input made only
        // of images keeps the spacing already in use; otherwise the first character's spacing wins
        // even if later characters differ.
        int iLineSpacing = m_iLineSpacing;
        DisplayDataStruct objCurrentData = null;
        for (int iDataPosition = 0; iDataPosition < iAnalyzedSize; iDataPosition++) {
            objCurrentData = (DisplayDataStruct) vAnalyzedData.elementAt(iDataPosition);
            if (objCurrentData.getDataType() == 1) {
                iLineSpacing = ((CharacterDataStruct) objCurrentData).getLineSpacing();
                break;
            }
        }
        return iLineSpacing;
    }
    
    /**
     * For each non-null cell of the rectangle that lies inside the character grid, emits a
     * position command, an attribute change to that cell's default attribute and the byte 127.
     * Rows past the grid end stop the outer loop and columns past a row's length are skipped.
     * Because attributeChangeCommand records what it sets, a run of cells with the same sizing
     * emits the attribute part once.
     */
    protected byte[] getClearCommand(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iRowPosition = 0;
        int iColumnPosition = 0;
        int iDisplayRow = 0;
        int iDisplayColumn = 0;
        CharacterDataStruct objCharacter = null;
        for (iRowPosition = iStartRow; iRowPosition <= iEndRow && iRowPosition < m_aobjCharacterData.length; iRowPosition ++) {
            for (iColumnPosition = iStartColumn; iColumnPosition <= iEndColumn; iColumnPosition ++) {
                if (iColumnPosition < m_aobjCharacterData[iRowPosition].length) {
                    objCharacter = m_aobjCharacterData[iRowPosition][iColumnPosition];
                    if (objCharacter != null) {
                        iDisplayRow = getDisplayRowPosition(iRowPosition);
                        iDisplayColumn = getDisplayColumnPosition(iColumnPosition);
                        objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
                        objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(objCharacter)));
                        objOutputCommand.append((byte) 127);
                    }
                }
            }
        }
        return objOutputCommand.getBytes();
    }

    /**
     * イメージの登録情報を取得。
     *
     * @param objImageData
     * @return 指定したイメージの登録情報
     */
    protected RegistrationImageStruct getRegistrationImage(ImageDataStruct objImageData) {
        // Only the image number is used; the stored row and column play no part in the lookup.
        int iImageNumber = objImageData.getImageNumber();
        return getRegistrationImage(iImageNumber);
    }

    protected RegistrationImageStruct getRegistrationImage(int iImageNumber) {
        RegistrationImageStruct objRegistrationImage = null;
        // Routes by image number: 256 and above to the display image manager, all others to the
        // set image manager. Whatever searchImage returns is passed through, so callers must
        // handle null for an unregistered number.
        if (iImageNumber >= 256) {
            objRegistrationImage = m_objBaseDisplayImage.searchImage(iImageNumber);
        } else {
            objRegistrationImage = m_objBaseSetImage.searchImage(iImageNumber);
        }
        return objRegistrationImage;
    }

    /**
     * 指定された位置に登録されたイメージを表示する場合のポジション(行,列)を設定 する。
     *
     * @param objImageData
     * @return 表示ポジションを設定したObject
     */
    protected ImageDataStruct setImagePosition(int iCursorRow, int iCursorColumn, ImageDataStruct objImageData) {
        ImageDataStruct objNewImageData = null;
        int iRowPosition = -1;
        int iColumnPosition = -1;
        int iImageNumber = objImageData.getImageNumber();
        // Horizontal placement uses the logical column count and the character width of
        // m_objInternalAttribute; vertical placement uses the logical row count and that
        // attribute's line space. If the image is not registered both positions stay -1.
        RegistrationImageStruct objCurrentRegistImage = getRegistrationImage(iImageNumber);

        if (objCurrentRegistImage != null) {
            // X方向チェック
            iColumnPosition = checkImageAlignment(objCurrentRegistImage.getAlignmentX(),
                                                  iCursorColumn,
                                                  m_objCapWindowStruct.getLogicalColumns(),
                                                  getCharacterWidth(m_objInternalAttribute),
                                                  objCurrentRegistImage.getImageWidth());

            // Y方向チェック
            iRowPosition = checkImageAlignment(objCurrentRegistImage.getAlignmentY(),
                                               iCursorRow,
                                               m_objCapWindowStruct.getLogicalRows(),
                                               getCharacterLineSpace(m_objInternalAttribute),
                                               objCurrentRegistImage.getImageHeight());
        }
        // A new struct is built only when both axes give a legal start; the passed-in struct is
        // never changed, and null tells the caller the image cannot be placed.
        if ((iRowPosition >= 0) && (iColumnPosition >= 0)) {
            objNewImageData = new ImageDataStruct();
            objNewImageData.setDataType(2);
            objNewImageData.setImageNumber(iImageNumber);
            objNewImageData.setColumnPosition(iColumnPosition);
            objNewImageData.setRowPosition(iRowPosition);
        }
        return objNewImageData;
    }

    /**
     * Alignment -1 starts at the cursor. Alignment -2 centres the image on the character cell.
     * Alignment -3 counts back from the far end of the cell. Any other value is an absolute start.
     * For example, with cursor 10, cell 8 and image 4, -1 gives 10, -2 gives 14 - 2 = 12 and -3
     * gives 10 + 8 - 4 = 14. Both halvings truncate, so cell 7 and image 5 under -2 gives 10 + 3 -
     * 2 = 11.
     */
    protected int checkImageAlignment(int iAlignment, int iCursorPosition, int iLogicalWindowSize, int iCharacterSize, int iImageSize) {
        int iImageStartPosition = -1;
        switch (iAlignment) {
        case -1:
            iImageStartPosition = iCursorPosition;
            break;
        case -2:
            int iCharacterCenterPosition = iCursorPosition + iCharacterSize / 2;
            iImageStartPosition = iCharacterCenterPosition - iImageSize / 2;
            break;
        case -3:
            iImageStartPosition = iCursorPosition + iCharacterSize - iImageSize;
            break;
        default:
            // 0 <= iAlignent < iLogicalWindowSize とする。
            iImageStartPosition = iAlignment;
            break;
        }

        // The image must end inside the logical window. For example, with a window of 40 and an
        // image of 8, a start of 33 gives 41 > 40 and becomes -1, while 32 fits exactly. An
        // absolute alignment below -3 starts negative and is also rejected.
        if (((iImageStartPosition + iImageSize) > iLogicalWindowSize) || (iImageStartPosition < 0)) {
            // ILLEGAL POSITION
            iImageStartPosition = -1;
        }
        return iImageStartPosition;
    }

    /**
     * 指定イメージをVectorに追加。
     *
     * @param objMergeImageData
     */
    protected void createMergeImageData(ImageDataStruct objMergeImageData) {
        // Searches from the end for an image with exactly the same start row and column and
        // removes only the first one found; overlapping images with different starts are all kept.
        // The new image is appended last, so refreshes, which walk the list in order, draw it over
        // older images.
        ImageDataStruct objCurrentImageData = null;
        int iMergeImageRow = objMergeImageData.getRowPosition();
        int iMergeImageColumn = objMergeImageData.getColumnPosition();
        int iDataCount = m_vImageData.size();
        int iCurrentRow = 0;
        int iCurrentColumn = 0;
        for (int i = iDataCount - 1; i >= 0; i--) {
            objCurrentImageData = (ImageDataStruct) m_vImageData.elementAt(i);
            iCurrentRow = objCurrentImageData.getRowPosition();
            iCurrentColumn = objCurrentImageData.getColumnPosition();
            if (iMergeImageRow == iCurrentRow && iMergeImageColumn == iCurrentColumn) {
                m_vImageData.removeElementAt(i);
                m_vImageData.trimToSize();
                break;
            }
        }
        m_vImageData.add(objMergeImageData);
    }

    /**
     * Each element must be an ImageDataStruct and is copied through its clone(); the new Vector
     * starts with capacity zero and grows as elements are added.
     */
    protected Vector createImageClone(Vector vImageDataStruct) {
        int iImageCount = vImageDataStruct.size();
        Vector vRetValue = new Vector(0);
        ImageDataStruct objTempImageData = null;
        for (int i = 0; i < iImageCount; i++) {
            objTempImageData = (ImageDataStruct) vImageDataStruct.elementAt(i);
            vRetValue.add(objTempImageData.clone());
        }
        return vRetValue;
    }

    /**
     * Keeps the existing Vector object when there is one and only empties it, so holders of the
     * live list see the clearing; a list is created only when none exists.
     */
    public void initImageList() {
        if (m_vImageData == null) {
            m_vImageData = new Vector(0);
        } else if (m_vImageData.size() != 0) {
            m_vImageData.removeAllElements();
            m_vImageData.trimToSize();
        }
    }

    protected void scrollUpAllImageData() {
        // Scrolls images by one line of the current line spacing, matching a one-line text scroll.
        scrollUpAllImageData(m_iLineSpacing);
    }

    protected void scrollUpAllImageData(int iScrollRows) {
        int iImageCount = m_vImageData.size();
        int iCurrentRowPosition = 0;
        ImageDataStruct objTempImageData = null;
        // Walks backwards so removeElementAt does not shift the indices still to be visited.
        for (int i = iImageCount - 1; i >= 0; i--) {
            objTempImageData = (ImageDataStruct) m_vImageData.elementAt(i);
            iCurrentRowPosition = objTempImageData.getRowPosition();
            iCurrentRowPosition = iCurrentRowPosition - iScrollRows;
            // 画面外に完全に出たイメージは削除する
            if (iCurrentRowPosition + getImageHeight(objTempImageData) <= 0) {
                m_vImageData.removeElementAt(i);
            } else {
                objTempImageData.setRowPosition(iCurrentRowPosition);
            }
        }
        m_vImageData.trimToSize();
    }

    /**
     * イメージ表示後のcursor RowPositionをUpdateする。
     *
     */
    protected int updateRowAfterImage(ImageDataStruct objImage) {
        // Gives the row just below the image: an image at row 4 with height 16 leaves the cursor
        // at row 20. The height comes from the registration data, so an unregistered image leaves
        // the row unchanged.
        return objImage.getRowPosition() + getImageHeight(objImage);
    }

    /**
     * イメージ表示後のcursor ColumnPositionをUpdateする。
     *
     */
    protected int updateColumnAfterImage(ImageDataStruct objImage) {
        // Gives the column just right of the image: an image at column 10 with width 24 leaves the
        // cursor at column 34.
        return objImage.getColumnPosition() + getImageWidth(objImage);
    }

    /**
     * 指定されたタイプのデータが格納されているかを調べる
     *
     * @return 見つけたかどうか。
     */
    protected boolean checkIncludeData(Vector vAnalyzedData, int iDataType) {
        // Linear scan that stops at the first element of the given type; an empty Vector gives
        // false.
        int iDataSize = vAnalyzedData.size();
        boolean bResult = false;
        DisplayDataStruct objCurrentData = null;
        for (int i = 0; i < iDataSize; i++) {
            objCurrentData = (DisplayDataStruct) vAnalyzedData.elementAt(i);
            if (objCurrentData.getDataType() == iDataType) {
                bResult = true;
                break;
            }
        }
        return bResult;
    }

    // / データコントロール
    // //////////////////////////////////////////////////////////////////////////

    /**
     * 文字、イメージ両方のデータをすべて指定行数分上にスクロールする。しかし文字及びイメージの画面へのリフレッシュはしない。
     *
     */
    protected void scrollUpAllCharacterData(int iScrollRows) {
        // Text is scrolled first through the superclass and images second by the same count, so
        // both kinds of data stay aligned in logical rows.
        super.scrollUpAllCharacterData(iScrollRows);
        scrollUpAllImageData(iScrollRows);
    }

    /**
     * 指定した行の文字データを更新する。 それと同時にイメージデータも更新する。
     *
     */
    protected void updateLogicalRowData(int iStartColumnPosition, DisplayDataStruct[] aobjDisplayData, boolean bLastData) {
        // Empty blocks and blocks led by a character are handed to the superclass. For any other
        // block only element 0 is used as an image, which fits convertDisplayData since it puts
        // each image in a block of its own.
        if (aobjDisplayData.length == 0 || aobjDisplayData[0].getDataType() == 1) {
            CharacterDataStruct[] objNewCharacter = convertArrayDataToChar(aobjDisplayData);
            super.updateLogicalRowData(iStartColumnPosition, objNewCharacter, bLastData);
            return;
        }
        ImageDataStruct objCurrentImage = (ImageDataStruct) aobjDisplayData[0];
        // The cursor moves to the cell just right of and just below the image, so following text
        // starts under its right edge.
        m_iCursorColumn = updateColumnAfterImage(objCurrentImage);
        m_iCursorRow = updateRowAfterImage(objCurrentImage);
        // Only the last block clamps the row, so the cursor never ends past the window. For
        // example, with 64 logical rows an image ending at row 64 leaves the cursor at 63. For
        // earlier blocks the caller decides whether to scroll.
        if (bLastData) {
            if (m_iCursorRow >= m_objCapWindowStruct.getLogicalRows()) {
                m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - 1;
            }
        }
        // The image is recorded only after the cursor moves, and any earlier image at the same
        // start is replaced.
        createMergeImageData(objCurrentImage);
    }

    /**
     * DisplayDataStructの横サイズを求める。
     *
     * @param objCurrentData
     * @return 求めた横サイズ
     */
    protected int getDisplayDataWidth(DisplayDataStruct objCurrentData) {
        // Null and any type other than 1 or 2 give 0, so unknown data takes up no width.
        int iDisplayDataWidth = 0;
        int iDataType = 0;
        if (objCurrentData != null) {
            iDataType = objCurrentData.getDataType();
            switch (iDataType) {
            case 1:
                // 文字のwidthを求める
                iDisplayDataWidth = getCharacterWidth((CharacterDataStruct) objCurrentData);
                break;
            case 2:
                // イメージのwidthを求める
                iDisplayDataWidth = getImageWidth((ImageDataStruct) objCurrentData);
                break;
            }
        }
        return iDisplayDataWidth;
    }

    /**
     * DisplayDataStructの高さを求める。
     *
     * @param objCurrentData
     * @return 求めた高さ
     */
    protected int getDisplayDataHeight(DisplayDataStruct objCurrentData) {
        // Characters count their line space rather than their glyph height, so a text line's
        // height includes the gap between lines.
        int iDisplayDataHeight = 0;
        int iDataType = 0;
        if (objCurrentData != null) {
            iDataType = objCurrentData.getDataType();
            switch (iDataType) {
            case 1:
                // 文字の高さを求める
                iDisplayDataHeight = getCharacterLineSpace((CharacterDataStruct) objCurrentData);
                break;
            case 2:
                // イメージの高さを求める
                iDisplayDataHeight = getImageHeight((ImageDataStruct) objCurrentData);
                break;
            }
        }
        return iDisplayDataHeight;
    }

    /**
     * Returns 0 when the struct is null or the image number is not registered, which makes such
     * images zero-sized for layout, scrolling and clipping.
     */
    protected int getImageHeight(ImageDataStruct objCurrentImageData) {
        RegistrationImageStruct objRegistImage = null;
        int iImageHeight = 0;
        if (objCurrentImageData != null) {
            objRegistImage = getRegistrationImage(objCurrentImageData);
            if (objRegistImage != null) {
                iImageHeight = objRegistImage.getImageHeight();
            }
        }
        return iImageHeight;
    }

    /**
     * ImageDataStructからImageのwidthを取得する。
     *
     */
    protected int getImageWidth(ImageDataStruct objCurrentImageData) {
        // Same rule as for height: 0 for null or unregistered images.
        RegistrationImageStruct objRegistImage = null;
        int iImageWidth = 0;
        if (objCurrentImageData != null) {
            objRegistImage = getRegistrationImage(objCurrentImageData);
            if (objRegistImage != null) {
                iImageWidth = objRegistImage.getImageWidth();
            }
        }
        return iImageWidth;
    }

    // / コマンド作成相関
    // //////////////////////////////////////////////////////////////////////////
    /**
     * ALL COMMAND作成関数。
     *
     * @param vAnalyzedCharacterData
     */
    public byte[] createCommandAndData(int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData, boolean bOneCharacter) throws IllegalParameterException {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        byte[] abyRowCommand = null;
        // m_objInitializeAttribute is rebuilt from the current attribute through the helper before
        // any command is made, so the initialize command added at the end matches the attribute in
        // effect at the start.
        m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);
        setDisplayCurrentField();
        m_bOneCharacter = bOneCharacter;
        // The line spacing must be fixed before insertScrollUpPosition and the scroll arithmetic
        // below, since both read m_iLineSpacing.
        m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);
        Vector vBlockData = null;
        // Line feeds and image positions are resolved first, then the sequence is split into
        // blocks: character runs without their line feeds, and single-image blocks.
        vBlockData = insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);
        vBlockData = convertCharacterData(vBlockData);
        int iBlockCount = 0;
        int iMaxBlock = vBlockData.size();
        DisplayDataStruct[] aobjBlockData = null;
        boolean bLastData = false;
        int iDisplayRow = 0;
        int iDisplayColumn = 0;
        int iScrollUnits = 0;
        // The cursor starts at the given position and is then moved only by updateLogicalRowData
        // and the scroll handling in this loop.
        m_iCursorRow = iStartRow;
        m_iCursorColumn = iStartColumn;
        for (iBlockCount = 0; iBlockCount < iMaxBlock; iBlockCount++) {
            if (iBlockCount >= (iMaxBlock - 1)) {
                bLastData = true;
            }
            aobjBlockData = (DisplayDataStruct[]) vBlockData.elementAt(iBlockCount);
            // An image block needs no separate position command because createDisplayImageCommand
            // positions itself. If more data follows and the image's bottom lands exactly on the
            // logical row count, one line spacing is scrolled. For example, with 64 rows and
            // spacing 16 the cursor goes back to 48.
            if (aobjBlockData.length != 0
                    && aobjBlockData[0].getDataType() != 1) {
                abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
                objOutputCommand.append(abyRowCommand);
                updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);
                if (!bLastData) {
                    // 最終データ以外で垂直方向の位置が終端になっている場合、1行分のスクロールアップを行う
                    if (m_iCursorRow == m_objCapWindowStruct.getLogicalRows()) {
                        m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
                        objOutputCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
                    }
                }
                continue;
            }
            iDisplayRow = getDisplayRowPosition(m_iCursorRow);
            iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);
            // A character block is only drawn when its row maps to a non-negative display row;
            // either way its data is still stored below, so it shows up on a later refresh.
            if (iDisplayRow >= 0) {
                // A line that would overflow the window forces a scroll first. For example, with
                // 64 rows, spacing 16 and the cursor at 56, 72 > 64, so it scrolls 56 - 48 = 8
                // rows and the cursor moves to 48 before the display row is worked out again.
                if ((m_iCursorRow + m_iLineSpacing) > m_objCapWindowStruct.getLogicalRows()) {
                    // 描画のためScrollUpを行う必要がある場合
                    iScrollUnits = m_iCursorRow - (m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing);
                    objOutputCommand.append(getScrollUpCommand(false, false, false, iScrollUnits));
                    m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
                    iDisplayRow = getDisplayRowPosition(m_iCursorRow);
                }
                abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
                // The position command is only emitted when the block produced bytes, so empty
                // blocks add nothing to the output.
                if (abyRowCommand.length != 0) {
                    objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
                    objOutputCommand.append(abyRowCommand);
                }
            }
            updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);
            if (!bLastData) {
                // 次のblockがイメージでない場合、改行またはスクロールアップを行い、表示ポジションを行頭にSetする。
                DisplayDataStruct[] aobjNextBlockData = (DisplayDataStruct[]) vBlockData.elementAt(iBlockCount + 1);
                // After a character block, a new line is started unless the next block is an
                // image. That keeps an image on the same line as the text before it. The cursor
                // goes down one line spacing, or the window scrolls when the next line would not
                // fit, and the column goes back to 0.
                if (aobjNextBlockData.length == 0 || (aobjNextBlockData.length != 0 && aobjNextBlockData[0].getDataType() != 2)) {
                    if ((m_iCursorRow + m_iLineSpacing) < m_objCapWindowStruct.getLogicalRows()) {
                        m_iCursorRow = m_iCursorRow + m_iLineSpacing;
                    } else {
                        objOutputCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
                    }
                    m_iCursorColumn = 0;
                }
            }
        }
        // The initialize command is prefixed only when something was produced, so input that draws
        // nothing returns an empty array. m_bOneCharacter is reset afterwards so the flag lasts
        // for this call only.
        if (objOutputCommand.length() != 0) {
            // コマンドの先頭に属性初期化のコマンドを付加する。
            objOutputCommand.insert(0, getInitializeCommand(false));
        }
        m_bOneCharacter = false;
        return objOutputCommand.getBytes();
    }

    /**
     * Rowコマンド作成。
     *
     * @param aobjDisplayData
     * @return 作成したコマンド
     */
    protected byte[] createAllCommand(int iStartColumn, DisplayDataStruct[] aobjDisplayData) {
        // Image blocks produce only the first element's image command. Character blocks are
        // converted and passed to the superclass with the start column.
        byte[] abyOutputCommand = new byte[0];
        if (aobjDisplayData.length != 0 && aobjDisplayData[0].getDataType() != 1) {
            ImageDataStruct objImage = (ImageDataStruct) aobjDisplayData[0];
            abyOutputCommand = createDisplayImageCommand(objImage);
            return abyOutputCommand;
        }
        CharacterDataStruct[] objNewCharacter = convertArrayDataToChar(aobjDisplayData);
        abyOutputCommand = super.createAllCommand(iStartColumn, objNewCharacter);
        return abyOutputCommand;
    } // createAllCommand

    /**
     * 指定したIDのイメージをを表示させるコマンドデータを作成する。
     *
     * @param iImageNumber
     * @return 作成したコマンド
     */

    public byte[] createImageCommandAndData(int iStartRow, int iStartColumn, int iImageNumber, CharacterDataStruct objCurrentAttribute) throws IllegalParameterException, DisplayWindowException {
        byte[] abyOutputCommand = new byte[0];
        // The internal attribute is replaced with a copy of the given one before placement,
        // because setImagePosition measures character width and line space from
        // m_objInternalAttribute.
        m_objInternalAttribute = cloneCharacter(objCurrentAttribute);
        setDisplayCurrentField();
        ImageDataStruct objTempImageData = new ImageDataStruct();
        objTempImageData.setDataType(2);
        objTempImageData.setImageNumber(iImageNumber);
        ImageDataStruct objNewImageData = setImagePosition(iStartRow, iStartColumn, objTempImageData);
        // Placement fails both when the image number is not registered and when the image would
        // cross the logical window edge; both cases raise code 51.
        if (objNewImageData == null) {
            throw new DisplayWindowException(51, "The image is too big to indicate from the specified position.");
        }
        abyOutputCommand = createDisplayImageCommand(objNewImageData);
        DisplayDataStruct[] objNewImage = new DisplayDataStruct[1];
        objNewImage[0] = objNewImageData;
        // The image block path of updateLogicalRowData ignores the column argument. Passing true
        // as the last-data flag clamps the cursor row inside the window after the image is
        // recorded.
        updateLogicalRowData(m_iCursorColumn, objNewImage, true);
        return abyOutputCommand;
    }



    /**
     * 領域内のスペクトラムの消去
     *
     * @param iStartRow
     * @param iStartColumn
     * @param iEndRow
     * @param iEndColumn
     * @return 作成したコマンド
     */
    protected byte[] getClearSpectrumCommand(int iStartRow, int iStartColumn, int iEndRow, int iEndColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iRowCount = iStartRow;
        int iColumnCount = iStartColumn;
        // The area is walked in whole character cells of the internal attribute: rows step by line
        // space and columns by character width.
        int iRowSkip = getCharacterLineSpace(m_objInternalAttribute);
        int iColumnSkip = getCharacterWidth(m_objInternalAttribute);
        int iDisplayRow = getDisplayRowPosition(iStartRow);
        int iDisplayColumn = getDisplayColumnPosition(iStartColumn);
        for (iRowCount = iStartRow; iRowCount <= iEndRow + 1; iRowCount += iRowSkip) {
            for (iColumnCount = iStartColumn; iColumnCount <= iEndColumn + 1; iColumnCount += iColumnSkip) {
                // A cell is written only when it fits wholly inside the inclusive area. For
                // example, rows 0 to 15 with a line space of 8 write cells at 0 and 8; at 16, 16 +
                // 8 > 16, so that cell is skipped.
                if ((iRowCount + iRowSkip > iEndRow + 1)
                        || (iColumnCount + iColumnSkip > iEndColumn + 1)) {
                    continue;
                }
                iDisplayRow = getDisplayRowPosition(iRowCount);
                iDisplayColumn = getDisplayColumnPosition(iColumnCount);
                // Cells outside the viewport are skipped, so only visible cells are blanked.
                if (iDisplayRow < 0 || iDisplayColumn < 0) {
                    continue;
                }
                objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
                objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(m_objInternalAttribute)));
                // Each cell gets a position, the default attribute for the internal attribute, and
                // the blank character's data.
                objOutputCommand.append(m_objBlankCharacter.getCharData());
            }
        }
        return objOutputCommand.getBytes();
    }

    /**
     * ScrollUpコマンド作成。
     */
    protected byte[] getScrollUpCommand(boolean bFirstScrollUp, boolean bLastScrollUp, boolean bOverColumnScrollUp, int iScrollRows) {
        byte[] abjOutputCommand = new byte[0];
        // The view row and the current start and end rows are moved by the scroll count only while
        // the vertical move command is built, so display positions worked out inside it use the
        // scrolled view. The fields are restored afterwards and are unchanged on return.
        m_iViewRow = m_iViewRow + iScrollRows;
        m_iCurrentStartRow = m_iCurrentStartRow + iScrollRows;
        m_iCurrentEndRow = m_iCurrentEndRow + iScrollRows;
        abjOutputCommand = createVerticalMoveCommand(iScrollRows);
        // Set back the input value
        m_iCurrentStartRow = m_iCurrentStartRow - iScrollRows;
        m_iCurrentEndRow = m_iCurrentEndRow - iScrollRows;
        m_iViewRow = m_iViewRow - iScrollRows;
        // 電文送信後、内部表示領域にもスクロールアップ処理を行う
        scrollUpAllCharacterData(iScrollRows);
        return abjOutputCommand;
    }

    protected byte[] getPositionCommand(int iRowPosition, int iColumnPosition) {
        return m_objDisplayWindowCommand.getGraphicPositionCommand(iRowPosition, iColumnPosition);
    }

    /**
     * Characters are emitted before images, so in overlapping areas the images are drawn over the
     * text; the all-clear command, when asked for, comes first.
     */
    protected byte[] createRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn, int iEndLogicalRow, int iEndLogicalColumn, boolean bAllClearCommand, int iBackSearch) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        if (bAllClearCommand) {
            objOutputCommand.append(m_objDisplayWindowCommand.getAllClearCommand());
        }
        objOutputCommand.append(getCharacterRefreshCommand(iStartLogicalRow, iStartLogicalColumn, iEndLogicalRow, iEndLogicalColumn, iBackSearch));
        objOutputCommand.append(getImageRefreshCommand(iStartLogicalRow, iStartLogicalColumn, iEndLogicalRow, iEndLogicalColumn));
        return objOutputCommand.getBytes();
    }

    /**
     * 指定した領域に登録されているイメージが存在するかどうか見る。存在すればその イメージをベースに画面を作成し、コマンドを返す。
     *
     * @param iStartLogicalRow
     * @param iStartLogicalColumn
     * @param iEndLogicalRow
     * @param iEndLogicalColumn
     * @return 作成したコマンド
     */
    protected byte[] getImageRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn, int iEndLogicalRow, int iEndLogicalColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        ImageDataStruct objCurrentImage = null;
        int iCurrentStartColumn = 0;
        int iCurrentStartRow = 0;
        int iImageWidth = 0;
        int iImageHeight = 0;
        int iRegistImageCount = m_vImageData.size();
        for (int i = 0; i < iRegistImageCount; i++) {
            objCurrentImage = (ImageDataStruct) m_vImageData.elementAt(i);
            iCurrentStartRow = objCurrentImage.getRowPosition();
            iCurrentStartColumn = objCurrentImage.getColumnPosition();
            // Subtracting one turns the sizes into inclusive end offsets. For example, an image at
            // row 10 with height 8 covers rows 10 to 17, so it overlaps a region of rows 16 to 30
            // because 10 <= 30 and 17 >= 16. Each overlapping image is drawn clipped to the
            // region, in list order.
            iImageHeight = getImageHeight(objCurrentImage) - 1;
            iImageWidth = getImageWidth(objCurrentImage) - 1;
            if ((iCurrentStartRow <= iEndLogicalRow)
                    && (iCurrentStartRow + iImageHeight) >= iStartLogicalRow
                    && (iCurrentStartColumn <= iEndLogicalColumn)
                    && (iCurrentStartColumn + iImageWidth) >= iStartLogicalColumn) {
                objOutputCommand.append(createDisplayImageCommand(objCurrentImage, iStartLogicalRow, iStartLogicalColumn, iEndLogicalRow, iEndLogicalColumn));
            }
        }
        return objOutputCommand.getBytes();
    }

    /**
     * 指定した領域のCharacterをリフレッシュし、コマンドを返す。
     *
     * @param iStartLogicalRow
     * @param iStartLogicalColumn
     * @param iEndLogicalRow
     * @param iEndLogicalColumn
     * @param iBackSearch
     * @return 作成したコマンド
     */
    protected byte[] getCharacterRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn, int iEndLogicalRow, int iEndLogicalColumn, int iBackSearch) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        CharacterDataStruct[] aobjCurrentCharacterData = null;
        for (int iRowPosition = iStartLogicalRow; iRowPosition <= iEndLogicalRow; iRowPosition++) {
            // Rows index the character grid directly, so the region must lie inside it. In
            // one-character mode the loop stops after the first row that adds any bytes.
            aobjCurrentCharacterData = m_aobjCharacterData[iRowPosition];
            objOutputCommand.append(createCommand(iStartLogicalColumn, iEndLogicalColumn, iRowPosition, iBackSearch, aobjCurrentCharacterData));
            if ((objOutputCommand.length() != 0) && m_bOneCharacter) {
                break;
            }
        }
        return objOutputCommand.getBytes();
    }


    /**
     * 範囲指定された内部データをDWWを作成することによって、画面に描画する。
     *
     * @param iNewStartRow
     * @param iNewStartColumn
     * @param iNewEndRow
     * @param iNewEndColumn
     * @param bRefresh
     * @return 作成したコマンド
     */
    protected byte[] createOutputFieldCommand(int iNewStartRow, int iNewStartColumn, int iNewEndRow, int iNewEndColumn, boolean bRefresh) {
        byte[] abyOutputCommand = null;
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // The initialize command is always built first but is only kept when other commands
        // follow; an explicit refresh redraws the whole new area after a full clear.
        objOutputCommand.append(getInitializeCommand(true));
        if (bRefresh) {
            abyOutputCommand = createRefreshCommand(iNewStartRow, iNewStartColumn, iNewEndRow, iNewEndColumn, true, 0);
            if (abyOutputCommand != null && abyOutputCommand.length != 0) {
                objOutputCommand.append(abyOutputCommand);
            }
            return objOutputCommand.getBytes();
        }
        int iNewDisplayRowSize = iNewEndRow - iNewStartRow + 1;
        int iOldDisplayRowSize = m_iOldEndRow - m_iOldStartRow + 1;
        int iNewDisplayColumnSize = iNewEndColumn - iNewStartColumn + 1;
        int iOldDisplayColumnSize = m_iOldEndColumn - m_iOldStartColumn + 1;

        // スクロールコマンドの作成
        int iCreateStartRow = iNewStartRow;
        int iCreateEndRow = iNewEndRow;
        int iCreateStartColumn = iNewStartColumn;
        int iCreateEndColumn = iNewEndColumn;
        boolean bClearCommand = true;
        int iScrollUnits = 0;
        int iBackSearch = 0;
        // When the view size is unchanged, a pure horizontal or a pure vertical view shift becomes
        // a move command. A shift on both axes at once matches neither case and falls through to
        // the refresh below.
        if (iNewDisplayRowSize == iOldDisplayRowSize && iNewDisplayColumnSize == iOldDisplayColumnSize) {
            if (m_iViewColumn != m_iOldViewColumn && m_iViewRow == m_iOldViewRow) {
                // 水平スクロールのコマンドを作成する。
                iScrollUnits = m_iViewColumn - m_iOldViewColumn;
                abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
            } else if (m_iViewRow != m_iOldViewRow && m_iViewColumn == m_iOldViewColumn) {
                iScrollUnits = m_iViewRow - m_iOldViewRow;
                abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
            }
        }
        // 画面の一部の内容を更新し、画面のサイズが大きくなった場合、水平スクロールコマンドを作成する。
        // すなわちiNewDisplayColumnSize - iOldDisplayColumnSize == (m_iViewColumn -
        // m_iOldViewColumn) || (iNewDisplayColumnSize - iOldDisplayColumnSize) * -1 == (m_iViewColumn -
        // m_iOldViewColumn)のとき。
        if (abyOutputCommand == null) {
            // A size change equal to the view shift, in either direction, is also treated as a
            // horizontal move. For example, columns growing from 20 to 24 while the view column
            // goes from 10 to 6 gives 4 == -(-4), so it moves by -4. The row test below works the
            // same way.
            if (((iNewDisplayColumnSize - iOldDisplayColumnSize == m_iViewColumn - m_iOldViewColumn) || (iNewDisplayColumnSize - iOldDisplayColumnSize == (m_iViewColumn - m_iOldViewColumn) * -1))
                    && iNewDisplayColumnSize - iOldDisplayColumnSize != 0) {
                iScrollUnits = m_iViewColumn - m_iOldViewColumn;
                abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
            } else if (((iNewDisplayRowSize - iOldDisplayRowSize == m_iViewRow - m_iOldViewRow) || (iNewDisplayRowSize - iOldDisplayRowSize == (m_iViewRow - m_iOldViewRow) * -1))
                    && iNewDisplayRowSize - iOldDisplayRowSize != 0) {
                iScrollUnits = m_iViewRow - m_iOldViewRow;
                abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
            }
        }
        // 画面が伸びたために、新たに文字・イメージを描画する必要がある場合
        if (abyOutputCommand == null) {
            // When the view stayed put and the area grew, only the added part is drawn, with no
            // clear. At view row 0 the new rows are at the bottom: new rows 0 to 23 against an old
            // size of 16 give a start of 23 - 8 + 1 = 16, with back-search mode 2. Otherwise the
            // top rows are drawn.
            if (m_iViewRow == m_iOldViewRow && iNewDisplayRowSize > iOldDisplayRowSize) {
                if (m_iViewRow == 0) {
                    iCreateStartRow = iNewEndRow - (iNewDisplayRowSize - iOldDisplayRowSize) + 1;
                    bClearCommand = false;
                    iBackSearch = 2;
                } else {
                    iCreateEndRow = iNewStartRow + (iNewDisplayRowSize - iOldDisplayRowSize) - 1;
                    bClearCommand = false;
                }
            } else if (m_iViewColumn == m_iOldViewColumn && iNewDisplayColumnSize > iOldDisplayColumnSize) {
                if (m_iViewColumn == 0) {
                    iCreateStartColumn = iNewEndColumn - (iNewDisplayColumnSize - iOldDisplayColumnSize) + 1;
                    bClearCommand = false;
                    iBackSearch = 1;
                } else {
                    iCreateEndColumn = iNewStartColumn + (iNewDisplayColumnSize - iOldDisplayColumnSize) - 1;
                    bClearCommand = false;
                }
            }
        }
        // 画面の一部の内容が更新されたためリフレッシュする必要がある場合
        if (abyOutputCommand == null) {
            ByteArray objCommand = new ByteArray(0);
            // In back-search mode 2 a back-search-up command is added for each column from the
            // start column up to, but not including, the end column, ahead of the refresh.
            if (iBackSearch == 2) {
                for (int i = iCreateStartColumn; i < iCreateEndColumn; i++) {
                    objCommand.append(createBackSearchUpCommand(iCreateStartRow, i));
                }
            }
            objCommand.append(createRefreshCommand(iCreateStartRow, iCreateStartColumn, iCreateEndRow, iCreateEndColumn, bClearCommand, iBackSearch));
            abyOutputCommand = objCommand.getBytes();
        }
        if (abyOutputCommand == null) {
            abyOutputCommand = new byte[0];
        }
        // An empty result is returned as is, without the initialize prefix, so a call with nothing
        // to do sends nothing.
        if (abyOutputCommand.length != 0) {
            objOutputCommand.append(abyOutputCommand);
            abyOutputCommand = objOutputCommand.getBytes();
        }
        return abyOutputCommand;
    }

    /**
     * 水平スクロールコマンドを作成する。
     *
     * @param iScrollUnits 水平スクロールのユニット数
     * @return 作成されたコマンド
     */
    protected byte[] createHorizontalMoveCommand(int iScrollUnits) {
        int iCreateStartColumn = m_iOldStartColumn;
        int iCreateEndColumn = m_iOldEndColumn;
        int iBackSearch = 0;
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // A zero shift gives an empty array. A shift of a full viewport width or more redraws the
        // whole old area after a clear, since none of the old content stays visible.
        if (iScrollUnits == 0) {
        } else if (iScrollUnits >= m_objCapWindowStruct.getViewportColumns() || (iScrollUnits * -1) >= m_objCapWindowStruct.getViewportColumns()) {
            // 表示領域全体をリフレッシュする
            return createRefreshCommand(m_iOldStartRow, iCreateStartColumn, m_iOldEndRow, iCreateEndColumn, true, iBackSearch);
        } else {
            int iBaseColumn = 0;
            int iMoveToColumn = 0;
            int iUnits = 0;
            // For a negative shift the content moves right by the shift, from column 0 to column
            // iUnits, and the uncovered columns are the ones just left of the old start. For a
            // positive shift it moves from column iUnits to 0, the uncovered columns follow the
            // old end, and back-search mode 1 is used. For example, with a 40-column viewport and
            // a shift of 10, 30 columns are moved.
            if (iScrollUnits < 0) {
                iUnits = iScrollUnits * -1;
                iMoveToColumn = iUnits;
                iCreateStartColumn = m_iOldStartColumn - iUnits;
                iCreateEndColumn = m_iOldStartColumn - 1;
            } else if (iScrollUnits > 0) {
                iUnits = iScrollUnits;
                iBaseColumn = iUnits;
                iCreateStartColumn = m_iOldEndColumn + 1;
                iCreateEndColumn = iCreateStartColumn + iUnits - 1;
                iBackSearch = 1;
            }
            int iMoveWidth = m_objCapWindowStruct.getViewportColumns() - iUnits;
            int iMoveHeight = m_objCapWindowStruct.getViewportRows();
            objOutputCommand.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(0, iBaseColumn, 0, iMoveToColumn, iMoveHeight, iMoveWidth));
            // The uncovered columns are clamped to the logical window before the refresh, because
            // a shift near an edge can point past it.
            if (iCreateStartColumn < 0) {
                iCreateStartColumn = 0;
            }
            if (iCreateEndColumn >= m_objCapWindowStruct.getLogicalColumns()) {
                iCreateEndColumn = m_objCapWindowStruct.getLogicalColumns() - 1;
            }
            // When the shift is at least half the viewport (20 or more for 40 columns), the
            // uncovered area is blanked cell by cell before it is refreshed.
            if (iUnits >= m_objCapWindowStruct.getViewportColumns() / 2) {
                objOutputCommand.append(getClearSpectrumCommand(m_iOldStartRow, iCreateStartColumn, m_iOldEndRow, iCreateEndColumn));
            }
            objOutputCommand.append(createRefreshCommand(m_iOldStartRow, iCreateStartColumn, m_iOldEndRow, iCreateEndColumn, false, iBackSearch));
        }
        return objOutputCommand.getBytes();
    }

    /**
     * 垂直スクロールコマンドを作成する。
     *
     * @param iScrollUnits 垂直スクロールのユニット数
     * @return 作成されたコマンド
     */
    protected byte[] createVerticalMoveCommand(int iScrollUnits) {
        int iCreateStartRow = m_iOldStartRow;
        int iCreateEndRow = m_iOldEndRow;
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // Same steps as the horizontal case but on rows: a zero shift gives an empty array, and a
        // shift of a full viewport height or more redraws the whole old area after a clear.
        if (iScrollUnits == 0) {
        } else if (iScrollUnits >= m_objCapWindowStruct.getViewportRows() || (iScrollUnits * -1) >= m_objCapWindowStruct.getViewportRows()) {
            // 表示領域全体をリフレッシュする
            return createRefreshCommand(iCreateStartRow, m_iOldStartColumn, iCreateEndRow, m_iOldEndColumn, true, 0);
        } else {
            int iBaseRow = 0;
            int iMoveToRow = 0;
            int iUnits = 0;
            int iBackSearch = 0;
            // A negative shift moves the content down and redraws the rows above the old start. A
            // positive shift moves it up and redraws rows after the old end using back-search mode
            // 2, which also adds a back-search-up command for each column before the refresh.
            if (iScrollUnits < 0) {
                iUnits = iScrollUnits * -1;
                iMoveToRow = iUnits;
                iCreateStartRow = m_iOldStartRow - iUnits;
                iCreateEndRow = m_iOldStartRow - 1;
            } else if (iScrollUnits > 0) {
                iUnits = iScrollUnits;
                iBaseRow = iUnits;
                iCreateStartRow = m_iOldEndRow + 1;
                iCreateEndRow = iCreateStartRow + iUnits - 1;
                iBackSearch = 2;
            }
            int iMoveHeight = m_objCapWindowStruct.getViewportRows() - iUnits;
            int iMoveWidth = m_objCapWindowStruct.getViewportColumns();
            objOutputCommand.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(iBaseRow, 0, iMoveToRow, 0, iMoveHeight, iMoveWidth));
            // Rows are clamped to the logical window, since a shift near the top or bottom can
            // point outside it.
            if (iCreateStartRow < 0) {
                iCreateStartRow = 0;
            }
            if (iCreateEndRow >= m_objCapWindowStruct.getLogicalRows()) {
                iCreateEndRow = m_objCapWindowStruct.getLogicalRows() - 1;
            }
            if (iUnits >= m_objCapWindowStruct.getViewportRows() / 2) {
                objOutputCommand.append(getClearSpectrumCommand(iCreateStartRow, m_iOldStartColumn, iCreateEndRow, m_iOldEndColumn));
            }
            if (iBackSearch == 2) {
                for (int i = m_iOldStartColumn; i < m_iOldEndColumn; i++) {
                    objOutputCommand.append(createBackSearchUpCommand(iCreateStartRow, i));
                }
            }
            objOutputCommand.append(createRefreshCommand(iCreateStartRow, m_iOldStartColumn, iCreateEndRow, m_iOldEndColumn, false, iBackSearch));
        }
        return objOutputCommand.getBytes();
    }

    /**
     * 指定したイメージをを表示させるコマンドデータを作成する。
     *
     * @param objImageData
     * @return 作成したコマンド
     */
    protected byte[] createDisplayImageCommand(ImageDataStruct objImageData) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // The image is drawn only if its top-left maps to a non-negative display row and column;
        // otherwise the call returns an empty array and changes no text.
        int iDisplayRowPosition = getDisplayRowPosition(objImageData.getRowPosition());
        int iDisplayColumnPosition = getDisplayColumnPosition(objImageData.getColumnPosition());
        if (iDisplayRowPosition >= 0 && iDisplayColumnPosition >= 0) {
            int iImageHeight = getImageHeight(objImageData);
            int iImageWidth = getImageWidth(objImageData);
            int iRowLength = objImageData.getRowPosition() + iImageHeight;
            int iColumnLength = objImageData.getColumnPosition() + iImageWidth;
            int iCharacterHeight = getCharacterHeight(m_objInternalAttribute);
            int iCharacterWidth = getCharacterWidth(m_objInternalAttribute);
            // クリア領域を洗い出す。
            int iClearStartRow = getAjustStartPosition(objImageData.getRowPosition(), iCharacterHeight);
            int iClearEndRow = getAjustEndPosition(iRowLength, iCharacterHeight);
            int iClearStartColumn = getAjustStartPosition(objImageData.getColumnPosition(), iCharacterWidth);
            int iClearEndColumn = getAjustEndPosition(iColumnLength, iCharacterWidth);
            // クリア領域をクリアする
            objOutputCommand.append(getClearCommand(iClearStartRow, iClearStartColumn, iClearEndRow, iClearEndColumn));
            clearCharacterData(iClearStartRow, iClearStartColumn, iClearEndRow, iClearEndColumn);
            // 指定されたImageを表示する
            objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
            int iViewColumnPos = m_objCapWindowStruct.getViewportColumns();
            int iViewRowPos = m_objCapWindowStruct.getViewportRows();
            // The drawn size is cut to what fits in the viewport. For example, with 128 viewport
            // columns, display column 100 and width 40, only 28 columns are drawn, starting from
            // the image's own top-left.
            if (iViewColumnPos < iDisplayColumnPosition + iImageWidth) {
                iImageWidth = iViewColumnPos - iDisplayColumnPosition;
            }
            if (iViewRowPos < iDisplayRowPosition + iImageHeight) {
                iImageHeight = iViewRowPos - iDisplayRowPosition;
            }
            objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), 0, 0, iImageWidth, iImageHeight));
        }
        return objOutputCommand.getBytes();
    }

    /**
     * 指定したイメージの指定領域内の部分を表示させるコマンドデータを作成する。
     *
     * @param objImageData
     * @return 作成したコマンド
     */
    protected byte[] createDisplayImageCommand(ImageDataStruct objImageData,
                                               int iStartLogicalRow, int iStartLogicalColumn,
                                               int iEndLogicalRow, int iEndLogicalColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iImageRowPosition = objImageData.getRowPosition();
        int iImageColumnPosition = objImageData.getColumnPosition();
        int iX = 0;
        int iY = 0;
        int iWidth = getImageWidth(objImageData);
        int iHeight = getImageHeight(objImageData);

        int iDisplayRowPosition = iImageRowPosition;
        int iDisplayColumnPosition = iImageColumnPosition;
        // When the region starts inside the image, the source offset skips the hidden part. For
        // example, an image at column 10 with width 20 and a region from 15 to 22 gives offset 5
        // and width 15 starting at 15; then 23 < 30 cuts the width to 8. Rows are handled the same
        // way.
        if (iStartLogicalColumn > iImageColumnPosition) {
            iX = iStartLogicalColumn - iImageColumnPosition;
            iWidth -= iX;
            iDisplayColumnPosition = iStartLogicalColumn;
        }
        if (iStartLogicalRow > iImageRowPosition) {
            iY = iStartLogicalRow - iImageRowPosition;
            iHeight -= iY;
            iDisplayRowPosition = iStartLogicalRow;
        }
        if (iEndLogicalColumn + 1 < iDisplayColumnPosition + iWidth) {
            iWidth = iEndLogicalColumn + 1 - iDisplayColumnPosition;
        }
        if (iEndLogicalRow + 1 < iDisplayRowPosition + iHeight) {
            iHeight = iEndLogicalRow + 1 - iDisplayRowPosition;
        }
        // Positions are turned into display coordinates only after clipping, and unlike the
        // single-argument overload nothing here checks that they fall inside the viewport.
        iDisplayColumnPosition = getDisplayColumnPosition(iDisplayColumnPosition);
        iDisplayRowPosition = getDisplayRowPosition(iDisplayRowPosition);
        objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
        objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), iX, iY, iWidth, iHeight));

        return objOutputCommand.getBytes();
    }

    /**
     * 実際にイメージ表示コマンドを作成する。
     *
     * @param iImageNumber
     * @param iX
     * @param iY
     * @param iWidth
     * @param iHeight
     * @return 作成したコマンド
     */
    protected byte[] getImageCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight) {
        byte[] abyOutputCommand = new byte[0];
        try {
            // Uses the same 256 threshold as getRegistrationImage, so lookup and drawing always
            // use the same manager. An IllegalParameterException from the manager gives an empty
            // array, so that image is skipped.
            if (iImageNumber >= 256) {
                abyOutputCommand = m_objBaseDisplayImage.getDisplayCommand(iImageNumber, iX, iY, iWidth, iHeight);
            } else {
                abyOutputCommand = m_objBaseSetImage.getDisplayCommand(iImageNumber, iX, iY, iWidth, iHeight);
            }
        } catch (IllegalParameterException objException) {
        }
        return abyOutputCommand;
    }

    /**
     * 指定した属性の設定コマンドを作成する。
     *
     * @param objCurrentCharacterData
     * @return 作成したコマンドデータ
     */
    public byte[] getAttributeCommand(CharacterDataStruct objCurrentCharacterData) throws IllegalParameterException {
        // Emits the full attribute set every time: the superclass part, the character rate only
        // when both escape rates are non-zero, then font and line spacing. Unlike
        // attributeChangeCommand, it does not update m_objCurrentAttribute here.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        objOutputCommand.append(super.getAttributeCommand(objCurrentCharacterData));
        if (m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0 && m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0) {
            // 文字の拡大率の設定コマンド
            objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(objCurrentCharacterData.getWidthRate(), objCurrentCharacterData.getHeightRate()));
        }
        // フォント指定コマンド
        objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrentCharacterData.getFontType()));
        // 行間設定コマンド
        objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrentCharacterData.getLineSpacing()));
        return objOutputCommand.getBytes();
    }

    /**
     * ATTRIBUTE CHANGE Command
     *
     * @param objCurrentCharacterData
     * @return command
     */
    protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentCharacterData) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // Only the differences from m_objCurrentAttribute are emitted, and each value sent is
        // stored back, so repeating the same attribute adds nothing beyond the superclass's part.
        objOutputCommand.append(super.attributeChangeCommand(objCurrentCharacterData));

        // 拡大率に対する属性の設定
        if ((objCurrentCharacterData.getHeightRate() != m_objCurrentAttribute.getHeightRate()
                || objCurrentCharacterData.getWidthRate() != m_objCurrentAttribute.getWidthRate())
                && (m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0
                        && m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0)) {
        	// 拡大率の設定
        	objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(objCurrentCharacterData.getWidthRate(),
        			objCurrentCharacterData.getHeightRate()));
        	// 内部属性値へのセット
        	m_objCurrentAttribute.setHeightRate(objCurrentCharacterData.getHeightRate());
        	m_objCurrentAttribute.setWidthRate(objCurrentCharacterData.getWidthRate());
        }

        // フォントに対する属性の設定
        if (objCurrentCharacterData.getFontType() != m_objCurrentAttribute.getFontType()) {
        	// フォントの設定コマンド
        	objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrentCharacterData.getFontType()));
        	// 内部属性値へのセット
        	m_objCurrentAttribute.setFontType(objCurrentCharacterData.getFontType());
        	m_objCurrentAttribute.setCharHeight(objCurrentCharacterData.getCharHeight());
        	m_objCurrentAttribute.setCharWidth(objCurrentCharacterData.getCharWidth());
        }

        // 行間に対する属性の設定
        if (objCurrentCharacterData.getLineSpacing() != m_objCurrentAttribute.getLineSpacing()) {
        	// 行間設定コマンド
        	objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrentCharacterData.getLineSpacing()));
        	// 内部属性値へのセット
        	m_objCurrentAttribute.setLineSpacing(objCurrentCharacterData.getLineSpacing());
        }
            
        return objOutputCommand.getBytes();
    }

    /**
     * 実際の表示領域に対する表示行位置を求める。
     *
     * @param iCursorRow
     * @param iViewRow
     * @return 表示行位置
     */
    protected int getDisplayRowPosition(int iCursorRow, int iViewRow) {
        int iRowPosition = Integer.MIN_VALUE;
        // Rows outside the viewport give Integer.MIN_VALUE. For example, with view row 16 and 32
        // viewport rows, row 20 gives 4 and row 48 gives MIN_VALUE.
        if (iCursorRow >= iViewRow && iCursorRow < iViewRow + m_objCapWindowStruct.getViewportRows()) {
            iRowPosition = iCursorRow - iViewRow;
        }
        return iRowPosition;
    }

    /**
     * 実際の表示領域に対する表示列位置を求める。
     *
     * @param iCursorColumn
     * @param iViewColumn
     * @return 表示列位置
     */
    protected int getDisplayColumnPosition(int iCursorColumn, int iViewColumn) {
        int iColumnPosition = Integer.MIN_VALUE;
        // Columns left of the view column are returned unchanged rather than rejected; only
        // columns at or past the viewport's right edge give MIN_VALUE. For example, with view
        // column 10, column 3 gives 3 and column 15 gives 5.
        if (iCursorColumn < iViewColumn) {
            iColumnPosition = iCursorColumn;
        } else if (iCursorColumn < iViewColumn + m_objCapWindowStruct.getViewportColumns()) {
            iColumnPosition = iCursorColumn - iViewColumn;
        }
        return iColumnPosition;
    }

    protected int getDisplayRowPosition(int iCursorRow) {
        return getDisplayRowPosition(iCursorRow, m_iViewRow, 0);
    }

    protected int getDisplayColumnPosition(int iCursorColumn) {
        return getDisplayColumnPosition(iCursorColumn, m_iViewColumn, 0);
    }

    /**
     * ScrollUp位置を文字行ごとに挿入する。
     *
     * @param iStartRow
     * @param iStartColumn
     * @param vAnalyzedCharacterData
     */
    protected Vector insertScrollUpPosition(int iStartRow, int iStartColumn, Vector vAnalyzedCharacterData) {
        // Input without images goes straight to the superclass. With images, the cursor is
        // simulated through the data so each image gets an absolute position and line feeds are
        // added where characters wrap.
        if (!checkIncludeData(vAnalyzedCharacterData, 2)) {
            // イメージが存在しない場合、そのまま渡す。
            return super.insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);
        }
        Vector vRetValue = new Vector(0);
        int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
        int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
        int iCurrentColumn = iStartColumn;
        int iCurrentRow = iStartRow;
        ImageDataStruct objTempImageData = null;
        CharacterDataStruct objTempCharacterData = null;
        DisplayDataStruct objTempDisplayData = null;
        // A single line feed struct is made once and may be added several times, so the result can
        // hold the same object more than once.
        CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();
        objReturnCharacterData.setDataType(1);
        objReturnCharacterData.setCharData((byte) 0x0a);
        int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
        int iAnalyzedDataSize = vAnalyzedCharacterData.size();
        for (int i = 0; i < iAnalyzedDataSize; i++) {
            objTempDisplayData = (DisplayDataStruct) vAnalyzedCharacterData.elementAt(i);
            // The simulated row is clamped so a full line still fits. For example, with 64 rows
            // and spacing 16, row 50 becomes 48, matching the scroll in createCommandAndData.
            if (iCurrentRow + m_iLineSpacing >= iLogicalRows) {
                iCurrentRow = iLogicalRows - m_iLineSpacing;
            }
            switch (objTempDisplayData.getDataType()) {
            case 1:
                objTempCharacterData = (CharacterDataStruct) vAnalyzedCharacterData.elementAt(i);
                // Both line feed and carriage return reset the column, but only line feed moves
                // down a line; the control character itself is kept in the output.
                if (objTempCharacterData.getCharData() == 0x0a || objTempCharacterData.getCharData() == 0x0d) {
                    // 改行コードの場合Rowを増やす。
                    iCurrentColumn = 0;
                    if (objTempCharacterData.getCharData() == 0x0a) {
                        iCurrentRow = iCurrentRow + m_iLineSpacing;
                    }
                } else {
                    // When getMultiBytePosition() is 1 and checkRightBorder rejects the character
                    // for the columns left, a line feed is added before it and the simulated
                    // cursor moves to the start of the next line.
                    if (objTempCharacterData.getMultiBytePosition() == 1
                            && !checkRightBorder(objTempCharacterData, iCountFromRightSide)) {
                        // 改行コードを挿入する
                        iCurrentColumn = 0;
                        iCurrentRow = iCurrentRow + m_iLineSpacing;
                        vRetValue.add(objReturnCharacterData);
                    }
                    // その他の文字の場合、Columnを進める。
                    iCurrentColumn = iCurrentColumn + getCharacterWidth(objTempCharacterData);
                }
                iCountFromRightSide = iLogicalColumns - iCurrentColumn;
                vRetValue.add(objTempCharacterData);
                break;
            case 2:
                objTempImageData = (ImageDataStruct) vAnalyzedCharacterData.elementAt(i);
                // The image is placed from the simulated cursor. An image that cannot be placed is
                // dropped from the output, and the cursor stays where it was.
                objTempImageData = setImagePosition(iCurrentRow, iCurrentColumn, objTempImageData);
                if (objTempImageData != null) {
                    // The row moves below the image only when the image is shorter than a line of
                    // the current attribute; a taller image leaves the row alone, and the column
                    // always moves past the image.
                    if (getImageHeight(objTempImageData) < getCharacterLineSpace(m_objCurrentAttribute)) {
                        iCurrentRow = updateRowAfterImage(objTempImageData);
                    }
                    iCurrentColumn = updateColumnAfterImage(objTempImageData);
                    iCountFromRightSide = iLogicalColumns - iCurrentColumn;
                    vRetValue.add(objTempImageData);
                } else {
                    // 限界を超えているため何もしない。
                }
                break;
            }
        }
        return vRetValue;
    }

    /**
     * DisplayDataStruct(Vector)のdataを1行分のArrayに変更する。
     *
     * @param vAnalyzedCharacterData
     * @return 変換したVector
     */
    protected Vector convertCharacterData(Vector vAnalyzedCharacterData) {
        // Input without images uses the superclass's line splitting; with images, images must be
        // split out as blocks of their own.
        if (!checkIncludeData(vAnalyzedCharacterData, 2)) {
            return super.convertCharacterData(vAnalyzedCharacterData);
        }
        // 文字をblockにスプリットする。
        return convertDisplayData(vAnalyzedCharacterData);
    }

    protected Vector convertDisplayData(Vector vAnalyzedData) {
        Vector vRetValue = new Vector(0);
        int iLength = vAnalyzedData.size();
        int iRowStartPosition = 0;
        int iRowLength = -1;
        CharacterDataStruct objCheckCharacter = null;
        DisplayDataStruct objCheckData = null;
        DisplayDataStruct objDisplayData = null;
        CharacterDataStruct[] aobjConvertedCharcrer = null;
        ImageDataStruct[] aobjConvertedImage = null;
        // Splits at each line feed and at each image. Line feeds are left out of the blocks, and
        // an empty block is added when a split comes right after another. For example, A, B, line
        // feed, image, C gives [A, B], [], [image], [C]. objCheckCharacter keeps the last
        // character seen, not the current element.
        for (int iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++) {
            objCheckData = (DisplayDataStruct) vAnalyzedData.elementAt(iCurrentPos);
            if (objCheckData.getDataType() == 1) {
                objCheckCharacter = (CharacterDataStruct) objCheckData;
            }
            // 改行コードを判断する。
            if ((objCheckCharacter != null && objCheckCharacter.getCharData() == 0x0a)
                    || objCheckData.getDataType() == 2) {
                iRowLength = iCurrentPos - iRowStartPosition;
                if (iRowLength != 0) {
                    // 行データが空でない場合、文字のblockを作成する。
                    aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
                    for (int iCount = 0; iCount < iRowLength; iCount++) {
                        objDisplayData = (CharacterDataStruct) vAnalyzedData.elementAt(iRowStartPosition + iCount);
                        aobjConvertedCharcrer[iCount] = (CharacterDataStruct) objDisplayData;
                    }
                    vRetValue.add(aobjConvertedCharcrer);
                } else {
                    aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
                    vRetValue.add(aobjConvertedCharcrer);
                }
                if (objCheckData.getDataType() == 2) {
                    // イメージのため、そのまま1つのblockにする。
                    aobjConvertedImage = new ImageDataStruct[1];
                    // The image is cloned, so the copy placed in a block, and later stored by
                    // createMergeImageData, is separate from the analyzed input.
                    aobjConvertedImage[0] = (ImageDataStruct) objCheckData.clone();
                    vRetValue.add(aobjConvertedImage);
                }
                iRowStartPosition = iCurrentPos + 1;
                iRowLength = -1;
            }
        }
        // イメージ・改行に関わらず最後まで達してしまった場合は、あまったデータを1つのblockとしてvRetValueに追加する。
        if (iRowStartPosition != iLength || (objCheckCharacter != null && objCheckCharacter.getCharData() == 0x0a)) {
            // StartPositionと終了位置が一致しない場合はまだデータが残っているとする。
            iRowLength = iLength - iRowStartPosition;
            DisplayDataStruct[] aobjConvertedData = new DisplayDataStruct[iRowLength];
            for (int iCount = 0; iCount < iRowLength; iCount++) {
                objDisplayData = (DisplayDataStruct) vAnalyzedData.elementAt(iRowStartPosition + iCount);
                aobjConvertedData[iCount] = objDisplayData;
            }
            vRetValue.add(aobjConvertedData);
        }
        return vRetValue;
    }

    /**
     * If super.clone() throws, the exception is swallowed and null is returned. Otherwise the copy
     * gets its own list of cloned image placements, while both image managers stay shared with the
     * original.
     */
    public Object clone() {

        Object objCloneObject = null;
        try {
            objCloneObject = super.clone();
        } catch (Exception objException) {
        }
        if (objCloneObject == null) {
            return null;
        }

        ((GraphicDisplayData) objCloneObject).m_vImageData = createImageClone(m_vImageData);
        ((GraphicDisplayData) objCloneObject).m_objBaseSetImage = m_objBaseSetImage;
        ((GraphicDisplayData) objCloneObject).m_objBaseDisplayImage = m_objBaseDisplayImage;
        return objCloneObject;
    }
} // クラスの終わり
