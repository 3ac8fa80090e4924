package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.RegistrationImageStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;

/**
 * Control the display information by the image for the device (DMG) that draws a character with basically Choice
 * CAT and EscapeSequence with the image specification.
 */
public class GraphicDisplayData extends TextDisplayData {

    //***************************************
    //* Fields [protected]
    //***************************************

    /** Base set image */
    protected BaseSetImage m_objBaseSetImage = null;

    /** Base display image */
    protected BaseDisplayImage m_objBaseDisplayImage = null;

    /** Image data */
    protected Vector m_vImageData = null;


    //***************************************
    //* Methods [public]
    //***************************************

    /**
     * Finalializes this object.
     * Call finalize() immediatley after the finished using of this class.
     */
    public void finalizeTextDisplayData() {
        super.finalizeTextDisplayData();
        m_objBaseDisplayImage = null;
        m_objBaseSetImage = null;

        if (m_vImageData != null) {
            // The list is emptied before the reference is dropped, so any other holder of it sees
            // it empty as well.
            m_vImageData.removeAllElements();
        }
        m_vImageData = null;
    }

    /**
     * Set the BaseSetImage.
     * @param objBaseSetImage Information with the relation of overlap with BASE DisplayImage
     */
    public void setSetImage(BaseSetImage objBaseSetImage) throws IllegalParameterException {
        // The store field starts as null, and every image lookup needs it set, so null is refused
        // here.
        if (objBaseSetImage == null) {
            throw new IllegalParameterException(1004,"objBaseSetImage");
        }
        m_objBaseSetImage = objBaseSetImage;
    }

    /**
     * Set the BaseDisplayImage.
     * @param objBaseDisplayImage Information with the relation of overlap with BASE SetImage
     */
    public void setDisplayImage(BaseDisplayImage objBaseDisplayImage) throws IllegalParameterException {
        if (objBaseDisplayImage == null) {
            throw new IllegalParameterException(1004,"objBaseDisplayImage");
        }
        m_objBaseDisplayImage = objBaseDisplayImage;
    }

    /**
     * Carry out by return FieldStruct by Dupulicate or Refference.
     * @param bCreateClone if 'true' then return the clone object<br>
     * @return ImageDataStruct Image data
     */
    public Vector getImageDataStruct(boolean bCreateClone) {

        // With false, the caller gets the live list, and changes on either side are shared.
        // initImageList and finalizeTextDisplayData empty that list in place.
        if (bCreateClone) {
            // createImageClone needs a non-null list.
            return createImageClone(m_vImageData);
        }
        else {
            return m_vImageData;
        }
    }

    /**
     * Carry out by return FieldStruct by Dupulicate or Refference.
     * Change the object for the internal using from FieldStruct.
     * @param vImageDataStruct Image Data<br>
     * @param bCreateClone     if 'true' then return the clone object<br>
     */
    public void setImageDataStruct(Vector vImageDataStruct,
                                   boolean bCreateClone) throws IllegalParameterException {
        if (vImageDataStruct == null) {
            throw new IllegalParameterException(1004,"vImageDataStruct");
        }

        // With false, the caller's vector becomes the internal list and stays shared with the
        // caller.
        if (bCreateClone) {
            m_vImageData = createImageClone(vImageDataStruct);
        }
        else {
            m_vImageData = vImageDataStruct;
        }
    }

    /**
     * Create the CharacterDataStruct with the attribute of specified MemoryWindow[][].<br>
     * Do not allocate the reference data of upper hierarchy in the CharacterDataStruct[][].<br>
     * @param iLogicalRows Number of lines of memory window<br>
     * @param iLogicalColumns Number of columns of memory window<br>
     */
    public void createCharacterDataStruct(int iLogicalRows,
                                          int iLogicalColumns) throws IllegalParameterException {
        createCharacterDataStruct(iLogicalRows,iLogicalColumns,false);
    }


    //***************************************
    //* Methods [protected]
    //***************************************

    /**
     * Create the attribute which replaced the character code by blank, from the current attribute.
     * @param objCurrentAttribute Current attribute
     * @return Default character attribute
     */
    protected CharacterDataStruct getDefaultAttribute(CharacterDataStruct objCurrentAttribute) {
        CharacterDataStruct objDefaultAttribute;

        // This starts from the blank character and takes over every size-related field of the
        // given attribute. The blank then fills the same cell size as the character it replaces.
        objDefaultAttribute = cloneCharacter(m_objBlankCharacter);
        objDefaultAttribute.setFontType(objCurrentAttribute.getFontType());
        objDefaultAttribute.setCharHeight(objCurrentAttribute.getCharHeight());
        objDefaultAttribute.setCharWidth(objCurrentAttribute.getCharWidth());
        objDefaultAttribute.setLineSpacing(objCurrentAttribute.getLineSpacing());
        objDefaultAttribute.setHeightRate(objCurrentAttribute.getHeightRate());
        objDefaultAttribute.setWidthRate(objCurrentAttribute.getWidthRate());

        return objDefaultAttribute;
    }

    /**
     * Convert the internal data to CharacterDataStruct.
     * @param aobjDisplayData An object analyzed and added the control code information
     * @return convert automation
     */
    protected CharacterDataStruct[] convertArrayDataToChar(DisplayDataStruct[] aobjDisplayData) {
        // Every element must be a CharacterDataStruct, or the cast fails. Blocks from
        // convertDisplayData never mix images with characters. An empty array gives an empty
        // result.
        int iSize = aobjDisplayData.length;
        CharacterDataStruct[] objNewCharacter = new CharacterDataStruct[iSize];

        for (int iCount = 0; iCount < iSize; iCount++) {
            objNewCharacter[iCount] = (CharacterDataStruct)aobjDisplayData[iCount];
        }

        return objNewCharacter;
    }

    /**
     * Examine the height of line feed in order to specify the line number at the time of receipt of byte column.
     * @param vAnalyzedData An object analyzed and added the control code information<br>
     * @return Newly line height of line feed
     */
    protected int checkLineSpacing(Vector vAnalyzedData) {
        int iAnalyzedSize = vAnalyzedData.size();
        // When there is no character (type 1) entry, including for empty data, the current line
        // spacing is kept. Otherwise the first character's spacing is used.
        int iLineSpacing = m_iLineSpacing; // first setting
        DisplayDataStruct objCurrentData = null;

        for (int iDataPosition = 0 ; iDataPosition < iAnalyzedSize ; iDataPosition++) {
            objCurrentData = (DisplayDataStruct)vAnalyzedData.elementAt(iDataPosition);
            if (objCurrentData.getDataType() == 1) { // character
                iLineSpacing = ((CharacterDataStruct)objCurrentData).getLineSpacing();
                break;
            }
        }

        return iLineSpacing;
    }

    /**
     * Create the deletion order (Blank enter) for deleting the character code.
     * @param iStartRow Row of start indication<br>
     * @param iStartColumn Column of start indication<br>
     * @param iEndRow Row of end indication<br>
     * @param iEndColumn Column of end indication<br>
     */
    protected byte[] getClearCommand(int iStartRow,
                                     int iStartColumn,
                                     int iEndRow,
                                     int iEndColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iRowPosition = 0;
        int iColumnPosition = 0;
        int iDisplayRow = 0;
        int iDisplayColumn = 0;
        CharacterDataStruct objCharacter = null;

        // Rows and columns beyond the stored array are skipped, so an end past the window is
        // accepted. Empty cells send nothing.
        for (iRowPosition=iStartRow; iRowPosition<=iEndRow; iRowPosition++) {
            if (iRowPosition >= m_aobjCharacterData.length) {
                break; // size confirmation
            }
            for (iColumnPosition=iStartColumn; iColumnPosition<=iEndColumn; iColumnPosition++) {
                if (iColumnPosition >= m_aobjCharacterData[iRowPosition].length) {
                    break; // size confirmation
                }
                objCharacter = m_aobjCharacterData[iRowPosition][iColumnPosition];
                if (objCharacter == null) {
                    continue;
                }
                iDisplayRow = getDisplayRowPosition(iRowPosition);
                iDisplayColumn = getDisplayColumnPosition(iColumnPosition);
                objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
                // Each cell gets a blank with the font, sizes, spacing and rates of the character
                // it replaces, followed by byte 0x7f. attributeChangeCommand also updates
                // m_objCurrentAttribute, so later output is compared against this attribute.
                objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(objCharacter)));
                objOutputCommand.append((byte) 0x7f);
            }
        }

        return objOutputCommand.getBytes();
    }

    /**
     * Get RegistrationImageStruct from ImageDataStruct.
     */
    protected RegistrationImageStruct getRegistrationImage(ImageDataStruct objImageData) {
        int iImageNumber=objImageData.getImageNumber();

        return getRegistrationImage(iImageNumber);
    }

    /**
     * Get RegistrationImage fromm ImageNumber.
     */
    protected RegistrationImageStruct getRegistrationImage(int iImageNumber) {
        RegistrationImageStruct objRegistrationImage = null;

        // Image numbers 256 and above are looked up in the display image store, lower numbers in
        // the set image store. getImageCommand splits at the same value, and the two must agree.
        // Both stores start as null and are filled only by setSetImage and setDisplayImage.
        if(iImageNumber >= 256){
            objRegistrationImage = m_objBaseDisplayImage.searchImage(iImageNumber);
        }else{
            objRegistrationImage = m_objBaseSetImage.searchImage(iImageNumber);
        }

        return objRegistrationImage;
    }

    /**
     * Set the position of image.<br>
     * Start position, Center position, and End position from left side.<br>
     * @param objImageData Image data<br>
     */
    protected ImageDataStruct setImagePosition(int iCursorRow,
                                               int iCursorColumn,
                                               ImageDataStruct objImageData) {
        ImageDataStruct objNewImageData = null;
        RegistrationImageStruct objCurrentRegistImage;
        int iRowPosition = -1;
        int iColumnPosition = -1;
        int iImageNumber = objImageData.getImageNumber();

        objCurrentRegistImage = getRegistrationImage(iImageNumber);

        if (objCurrentRegistImage != null) {
            // Columns are aligned against the internal attribute's character width, rows against
            // its line space.
            iColumnPosition = checkImageAlignment(
                objCurrentRegistImage.getAlignmentX(),
                iCursorColumn,
                m_objCapWindowStruct.getLogicalColumns(),
                getCharacterWidth(m_objInternalAttribute),
                objCurrentRegistImage.getImageWidth()
            );
            iRowPosition = checkImageAlignment(
                objCurrentRegistImage.getAlignmentY(),
                iCursorRow,
                m_objCapWindowStruct.getLogicalRows(),
                getCharacterLineSpace(m_objInternalAttribute),
                objCurrentRegistImage.getImageHeight()
            );
        }
        // Null is returned when the image number is not registered or the image does not fit in
        // either direction. The passed objImageData is never changed; a new struct of type 2 is
        // returned.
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
     * Set the position of image.<br>
     * Enter the 256 pixel position, row (or column) of display window as the image position.<br>
     * @param iAlignment Criteria<br>
     * @param iCursorPosition Image size<br>
     * @param iLogicalWindowSize Height / character number of line feed on display window<br>
     * @param iCharacterSize Height / character number of line feed on character<br>
     * @param iImageSize Image size<br>
     * @return Image position confirmed<br>
     */
    protected int checkImageAlignment(int iAlignment,
                                      int iCursorPosition,
                                      int iLogicalWindowSize,
                                      int iCharacterSize,
                                      int iImageSize) {
        int iImageStartPosition = -1;
        int iCharacterCenterPosition;

        // Negative codes align the image against the character cell at the cursor; any other value
        // is taken as an absolute position. Centre example: cursor 10, character size 8 and image
        // size 4 give a centre of 14 and a start of 12. Right-alignment example with the same
        // numbers: 10 + 8 - 4 = 14.
        switch (iAlignment) {
            case -1: // left
                iImageStartPosition = iCursorPosition;
                break;
            case -2: // center
                iCharacterCenterPosition = iCursorPosition + (iCharacterSize / 2);
                iImageStartPosition = iCharacterCenterPosition - (iImageSize / 2);
                break;
            case -3: // right
                iImageStartPosition = iCursorPosition + iCharacterSize - iImageSize;
                break;
            default:
                iImageStartPosition = iAlignment;
                break;
        }

        //image position and size confirmation
        if (iImageStartPosition + iImageSize > iLogicalWindowSize) {
            // A result of -1 means the image does not fit. In a window of 64, start 60 with size 8
            // ends at 68 and is rejected, while start 56 ends at exactly 64 and is kept.
            iImageStartPosition = -1;
        }
        else if (iImageStartPosition < 0) {
            iImageStartPosition = -1;
        }

        return iImageStartPosition;
    }

    /**
     * Retrace the image with same position and delete it.
     */
    protected void createMergeImageData(ImageDataStruct objMergeImageData) {
        ImageDataStruct objCurrentImageData = null;
        int iMergeImageRow = objMergeImageData.getRowPosition();
        int iMergeImageColumn = objMergeImageData.getColumnPosition();
        int iDataCount = m_vImageData.size();
        int iCurrentRow = 0;
        int iCurrentColumn = 0;

        // Only the newest image with the same top-left position is removed. Images at other
        // positions stay, even when they overlap.
        for (int i = iDataCount - 1 ; i >= 0 ; i--) {
            objCurrentImageData = (ImageDataStruct)m_vImageData.elementAt(i);
            iCurrentRow = objCurrentImageData.getRowPosition();
            iCurrentColumn = objCurrentImageData.getColumnPosition();

            if ((iMergeImageRow==iCurrentRow) && (iMergeImageColumn==iCurrentColumn)) {
                m_vImageData.removeElementAt(i);
                m_vImageData.trimToSize();
                break;
            }
        }
        // The new image always goes last, so the list runs from oldest to newest and refreshes
        // draw later images over earlier ones.
        m_vImageData.add(objMergeImageData);
    }

    /**
     * Create clone of image data.
     */
    protected Vector createImageClone(Vector vImageDataStruct) {
        // Each element must be an ImageDataStruct; elements are copied through their own clone().
        int iImageCount = vImageDataStruct.size();
        Vector vRetValue = new Vector(0);
        ImageDataStruct objTempImageData = null;

        for (int i = 0 ; i < iImageCount ; i++) {
            objTempImageData = (ImageDataStruct)vImageDataStruct.elementAt(i);
            vRetValue.add(objTempImageData.clone());
        }

        return vRetValue;
    }

    /**
     * Initialize m_vImageData.
     */
    public void initImageList() {

        // An existing list is emptied in place rather than replaced, so holders of the list from
        // getImageDataStruct(false) see it empty.
        if (m_vImageData == null) {
            m_vImageData = new Vector(0);
        }
        else {
            if (m_vImageData.size() != 0) {
                m_vImageData.removeAllElements();
                m_vImageData.trimToSize();
            }
        }
    }

    /**
     * Scroll up the all image data.
     */
    protected void scrollUpAllImageData() {
        // This scrolls by the current line spacing.
        scrollUpAllImageData(m_iLineSpacing);
    }

    /**
     * Scroll up the all image data.
     * @param iScrollRows Scrolled rows<br>
     */
    protected void scrollUpAllImageData(int iScrollRows) {
        int iImageCount = m_vImageData.size();
        int iCurrentRowPosition = 0;
        ImageDataStruct objTempImageData = null;

        // The loop walks backwards so that removing an entry does not shift the entries still to
        // be visited.
        for (int i = iImageCount - 1; i >= 0 ; i--) {
            objTempImageData = (ImageDataStruct)m_vImageData.elementAt(i);
            iCurrentRowPosition = objTempImageData.getRowPosition();
            iCurrentRowPosition -= iScrollRows;
            // An image is dropped only when it lies wholly above row 0; an image partly above
            // keeps a negative row. For row 3 and height 4, scrolling by 8 gives -5 + 4 = -1, so
            // it is dropped. Scrolling by 6 gives -3 + 4 = 1, so it is kept at row -3.
            if (iCurrentRowPosition + getImageHeight(objTempImageData) <= 0) {
                m_vImageData.removeElementAt(i);
            }
            else {
                objTempImageData.setRowPosition(iCurrentRowPosition);
            }
        }
        m_vImageData.trimToSize();

    }

    /**
     * Update curor position after the image.
     * @param objImage Reference of image data<br>
     * @return New row position<br>
     */
    protected int updateRowAfterImage(ImageDataStruct objImage) {
        return objImage.getRowPosition() + getImageHeight(objImage);
    }

    /**
     * Update curor position after the image.
     * @param objImage Reference of image data<br>
     * @return New column position<br>
     */
    protected int updateColumnAfterImage(ImageDataStruct objImage) {
        return objImage.getColumnPosition() + getImageWidth(objImage);
    }

    /**
     * Check whether included the specified type of data or not.
     * @param vAnalyzedData Analyzed data<br>
     * @param iDataType Data type<br>
     * @return 'true' means including, 'false' means not including<br>
     */
    protected boolean checkIncludeData(Vector vAnalyzedData, int iDataType) {
        int iDataSize = vAnalyzedData.size();
        boolean bResult = false;
        DisplayDataStruct objCurrentData = null;

        for (int i=0 ; i<iDataSize ; i++) {
            objCurrentData = (DisplayDataStruct)vAnalyzedData.elementAt(i);
            if (objCurrentData.getDataType() == iDataType) {
                bResult = true;
                break;
            }
        }

        return bResult;
    }

    /**
     * Scroll up the line feed only.
     * @param iScrollRows Scrolled rows<br>
     */
    protected void scrollUpAllCharacterData(int iScrollRows) {
        super.scrollUpAllCharacterData(iScrollRows);
        // Images scroll by the same number of rows as the characters, which keeps the two aligned.
        scrollUpAllImageData(iScrollRows);
    }

    /**
     * Maintain the current cursor position only.
     * Only the cursor position maintained the discrimination difference and image / character from analysisData.
     * @param iStartColumnPosition Column position indicated<br>
     * @param aobjDisplayData Array of display data<br>
     * @param bLastData       if 'true' means Last data<br>
     */
    protected void updateLogicalRowData(int iStartColumnPosition,
                                        DisplayDataStruct[] aobjDisplayData,
                                        boolean bLastData) {
        // An empty block counts as a character block, as in createAllCommand; an image block holds
        // exactly one image.
        if (aobjDisplayData.length == 0 || aobjDisplayData[0].getDataType() == 1) {
            CharacterDataStruct[] objNewCharacter = convertArrayDataToChar(aobjDisplayData);
            super.updateLogicalRowData(iStartColumnPosition, objNewCharacter, bLastData);
        }
        else {
            ImageDataStruct objCurrentImage = (ImageDataStruct)aobjDisplayData[0];
            // For an image, the column argument is not used. The cursor moves to the column right
            // of the image and the row just below it: row 8 with height 16 gives row 24.
            m_iCursorColumn = updateColumnAfterImage(objCurrentImage);
            m_iCursorRow = updateRowAfterImage(objCurrentImage);
            // Only the last data is clamped to the last row; for earlier blocks,
            // createCommandAndData scrolls instead.
            if (bLastData && m_iCursorRow >= m_objCapWindowStruct.getLogicalRows()) { // last data of display row
                m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - 1;
            }

            createMergeImageData(objCurrentImage);
        }
    }

    /**
     * Acquire the display width for the physical window.
     * @param objCurrentData Image data<br>
     */
    protected int getDisplayDataWidth(DisplayDataStruct objCurrentData) {
        int iDisplayDataWidth = 0;
        int iDataType = 0;

        // Null data and types other than 1 (character) and 2 (image) give 0.
        if (objCurrentData != null) {
            iDataType = objCurrentData.getDataType();
            switch (iDataType) {
                case 1: //character
                    iDisplayDataWidth = getCharacterWidth((CharacterDataStruct)objCurrentData);
                    break;
                case 2: // image
                    iDisplayDataWidth = getImageWidth((ImageDataStruct)objCurrentData);
                    break;

                default: // currently unsupported
                    break;
            }
        }

        return iDisplayDataWidth;
    }

    /**
     * Acquire the display height for the physical window.
     * @param objCurrentData Image data<br>
     */
    protected int getDisplayDataHeight(DisplayDataStruct objCurrentData) {
        int iDisplayDataHeight = 0;
        int iDataType = 0;

        // Null data and types other than 1 (character) and 2 (image) give 0.
        if (objCurrentData != null) {
            iDataType = objCurrentData.getDataType();
            switch (iDataType) {
                case 1: //character
                    iDisplayDataHeight = getCharacterLineSpace((CharacterDataStruct)objCurrentData);
                    break;
                case 2: // image
                    iDisplayDataHeight = getImageHeight((ImageDataStruct)objCurrentData);
                    break;

                default: // currently unsupported
                    break;
            }
        }

        return iDisplayDataHeight;
    }

    /**
     * Get the height of image.
     */
    protected int getImageHeight(ImageDataStruct objCurrentImageData) {
        int iImageHeight = 0;
        RegistrationImageStruct objRegistImage;

        // Null data or an unregistered image number gives a height of 0.
        if (objCurrentImageData != null) {
            objRegistImage = getRegistrationImage(objCurrentImageData);
            if (objRegistImage != null) {
                iImageHeight = objRegistImage.getImageHeight();
            }
        }

        return iImageHeight;
    }

    /**
     * Get the width of image.
     */
    protected int getImageWidth(ImageDataStruct objCurrentImageData) {
        int iImageWidth = 0;
        RegistrationImageStruct objRegistImage;

        // Null data or an unregistered image number gives a width of 0.
        if (objCurrentImageData != null) {
            objRegistImage = getRegistrationImage(objCurrentImageData);
            if (objRegistImage != null) {
                iImageWidth = objRegistImage.getImageWidth();
            }
        }

        return iImageWidth;
    }

    //=========================================================
    // CharacterDataStructClass elements Command and Data
    //=========================================================

    /**
     * Execute the line insertion process for the channel specification information added.
     * @param iStartRow                Start row indication<br>
     * @param iStartColumn             Column start indication<br>
     * @param vAnalyzedCharacterData   Analyzed modulation data<br>
     * @param bOneCharacter            if 'true' then output only the one character indication<br>
     * @return Output data (character / rapped command)
     */
    public byte[] createCommandAndData(int iStartRow,
                                       int iStartColumn,
                                       Vector vAnalyzedCharacterData,
                                       boolean bOneCharacter) throws IllegalParameterException {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        byte[] abyRowCommand = null;

        // initial attribute refresh
        m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);
        setDisplayCurrentField();
        m_bOneCharacter = bOneCharacter;
        // This must run before insertScrollUpPosition and the block loop, because both step rows
        // by m_iLineSpacing.
        m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);

        Vector vBlockData = null;

        vBlockData = insertScrollUpPosition(iStartRow,iStartColumn,vAnalyzedCharacterData);
        vBlockData = convertCharacterData(vBlockData);

        int iBlockCount = 0;
        int iMaxBlock = vBlockData.size();
        DisplayDataStruct[] aobjBlockData = null;
        boolean bLastData = false;
        int iDisplayRow = 0;
        int iDisplayColumn = 0;
        int iScrollUnits = 0;

        m_iCursorRow = iStartRow;
        m_iCursorColumn = iStartColumn;

        for (iBlockCount = 0; iBlockCount < iMaxBlock; iBlockCount++) {
            // Only the final block counts as last data. updateLogicalRowData clamps the cursor row
            // only then, and no line advance follows it.
            if (iBlockCount >= iMaxBlock - 1) {
                bLastData = true;
            }

            aobjBlockData = (DisplayDataStruct[])vBlockData.elementAt(iBlockCount);

            if (aobjBlockData.length != 0 && aobjBlockData[0].getDataType() != 1) { // image block
                abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
                objOutputCommand.append(abyRowCommand);
                updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);
                // An image that ends exactly on the bottom edge leaves the cursor one row past the
                // window. If more blocks follow, scroll one line spacing and continue on the last
                // line. For the last block, updateLogicalRowData has already clamped the row.
                if (!bLastData && m_iCursorRow == m_objCapWindowStruct.getLogicalRows()) {
                    m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
                    objOutputCommand.append(getScrollUpCommand(false,false,false,m_iLineSpacing));
                }
            }
            else {
                iDisplayRow = getDisplayRowPosition(m_iCursorRow);
                iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);

                if (iDisplayRow >= 0) {
                    // The line would run past the bottom, so scroll by the overflow and put the
                    // cursor on the last line that still fits. With 32 logical rows, spacing 8 and
                    // cursor row 28, this scrolls by 28 - (32 - 8) = 4 and leaves the cursor at
                    // row 24.
                    if (m_iCursorRow + m_iLineSpacing > m_objCapWindowStruct.getLogicalRows()) { // buttom over
                        iScrollUnits = m_iCursorRow - (m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing);
                        objOutputCommand.append(getScrollUpCommand(false,false,false,iScrollUnits));
                        m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;
                        iDisplayRow = getDisplayRowPosition(m_iCursorRow);
                    }
                    abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
                    // A block that produces no bytes sends no position command either.
                    if (abyRowCommand.length != 0) {
                        objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
                        objOutputCommand.append(abyRowCommand);
                    }
                }
                updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);
                if (!bLastData) {
                    DisplayDataStruct[] aobjNextBlockData = (DisplayDataStruct[])vBlockData.elementAt(iBlockCount + 1);

                    // A character block followed by an image keeps the cursor where the text
                    // ended, so the image is placed against it. Before any other block, the cursor
                    // goes to column 0 of the next line. If there is no room below, the display
                    // scrolls by one line spacing instead.
                    if (aobjNextBlockData.length == 0 || (aobjNextBlockData.length != 0 && aobjNextBlockData[0].getDataType() != 2)) {
                        if (m_iCursorRow + m_iLineSpacing < m_objCapWindowStruct.getLogicalRows()) {
                            m_iCursorRow += m_iLineSpacing;
                        }
                        else{
                            objOutputCommand.append(getScrollUpCommand(false,false,false,m_iLineSpacing));
                        }
                        m_iCursorColumn = 0;
                    }
                }
            }
        }

        // The initialize command goes in front of everything, scroll commands included, but only
        // when something is sent. Input that yields no output gives an empty result.
        if (objOutputCommand.length() != 0) {
            // output data existed, initial command inset.
            objOutputCommand.insert(0, getInitializeCommand(false));
        }
        // The one-character mode holds only for this call. While it is set,
        // getCharacterRefreshCommand stops after the first row with output.
        m_bOneCharacter = false;

        return objOutputCommand.getBytes();
    }

    /**
     * Draw the command and data depending on whether it is character or image.
     * @param iStartColumn   Column start indication<br>
     * @param aobjDisplayData Display data analyzed added the information such as control code<br>
     * @return Array of bytes in command and data line<br>
     */
    protected byte[] createAllCommand(int iStartColumn, DisplayDataStruct[] aobjDisplayData) {
        byte[] abyOutputCommand = new byte[0];
        CharacterDataStruct[] objNewCharacter;
        ImageDataStruct objImage;

        // An empty block is handled as characters. For an image block, only its first element is
        // drawn, and iStartColumn is not used.
        if (aobjDisplayData.length == 0 || aobjDisplayData[0].getDataType() == 1) {
            objNewCharacter = convertArrayDataToChar(aobjDisplayData);
            abyOutputCommand = super.createAllCommand(iStartColumn, objNewCharacter);
        }
        else {
            objImage = (ImageDataStruct)aobjDisplayData[0];
            abyOutputCommand = createDisplayImageCommand(objImage);
        }

        return abyOutputCommand;
    }

    /**
     * Execute the image indication.<br>
     * For positioning image, information currentlyl specified in escape sequence is employed.<br>
     * Information about the specified image in specify each image
     * is not employed in positioning of image.<br>
     * @param iStartRow Row of start indication<br>
     * @param iStartColumn Column of start indication<br>
     * @param iImageNumber Image number which specified<br>
     * @param objCurrentAttribute Attribute for updated<br>
     * @return Command for image indication
     */
    public byte[] createImageCommandAndData(int iStartRow,
                                            int iStartColumn,
                                            int iImageNumber,
                                            CharacterDataStruct objCurrentAttribute)
                                                throws IllegalParameterException,
                                                       DisplayWindowException {
        byte[] abyOutputCommand = new byte[0];
        ImageDataStruct objNewImageData,objTempImageData;
        DisplayDataStruct objNewImage[];

        // The given attribute becomes the internal attribute, whose character width and line space
        // setImagePosition aligns against.
        m_objInternalAttribute = cloneCharacter(objCurrentAttribute);
        setDisplayCurrentField();

        objTempImageData = new ImageDataStruct();
        objTempImageData.setDataType(2);
        objTempImageData.setImageNumber(iImageNumber);

        objNewImageData = setImagePosition(iStartRow, iStartColumn, objTempImageData);

        // This is reached when the image is unregistered or does not fit from the given position;
        // nothing is sent or recorded then.
        if (objNewImageData == null) { // confirmation of image size check
            throw new DisplayWindowException(51,
                                             "The image is too big to indicate from the specified position.");
        }

        abyOutputCommand = createDisplayImageCommand(objNewImageData);
        objNewImage = new DisplayDataStruct[1] ;
        objNewImage[0] = (DisplayDataStruct)objNewImageData;
        // The image is passed as last data so that the cursor row is clamped to the last row. The
        // column argument is not used for images.
        updateLogicalRowData(this.m_iCursorColumn, objNewImage, true);
        return abyOutputCommand;

    }

    /**
     * Delete the specified range.<br>Execute delete for character code which includes half width part of image range.<br>
     * @param iStartRow Row of start indication<br>
     * @param iStartColumn Column of start indication<br>
     * @param iEndRow Row of end indication<br>
     * @param iEndColumn Column of end indication<br>
     */
    protected byte[] getClearSpectrumCommand(int iStartRow,
                                             int iStartColumn,
                                             int iEndRow,
                                             int iEndColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iRowCount = iStartRow;
        int iColumnCount = iStartColumn;
        int iRowSkip = getCharacterLineSpace(m_objInternalAttribute);
        int iColumnSkip = getCharacterWidth(m_objInternalAttribute);
        int iDisplayRow = getDisplayRowPosition(iStartRow);
        int iDisplayColumn = getDisplayColumnPosition(iStartColumn);

        // The loop steps one character cell at a time from the start. The end values are
        // inclusive, hence the + 1. A cell is blanked only when it fits wholly inside the range:
        // columns 0 to 15 with width 8 blank the cells at 0 and 8. Both step sizes must be above
        // zero, or the loops never end.
        for (iRowCount = iStartRow ; iRowCount <= iEndRow +1 ; iRowCount += iRowSkip) {
            for (iColumnCount = iStartColumn ; iColumnCount <= iEndColumn + 1 ; iColumnCount += iColumnSkip) {
                if ((iRowCount + iRowSkip <= iEndRow + 1) && (iColumnCount + iColumnSkip <= iEndColumn + 1)) {
                    iDisplayRow = getDisplayRowPosition(iRowCount);
                    iDisplayColumn = getDisplayColumnPosition(iColumnCount);
                    // Cells outside the view are skipped.
                    if ((iDisplayRow >= 0) && (iDisplayColumn >= 0)) {
                        objOutputCommand.append(getPositionCommand(iDisplayRow,iDisplayColumn));
                        objOutputCommand.append(
                            attributeChangeCommand(getDefaultAttribute(m_objInternalAttribute))
                        );
                        objOutputCommand.append(m_objBlankCharacter.getCharData());
                    }
                }
            }
        }

        return objOutputCommand.getBytes();
    }

    /**
     * Carry out the scroll up for the physical window.<br>
     * After carried out by the default process, the DMG delete the line.<br>
     * @param bFirstScrollUp Whetherr scrolled up for the first time or not<br>
     * @param bLastScrollUp Whether last scrolled up
     * @param bOverColumnScrollUp Whehter column overed on scrolled up or not<br>
     * @param iScrollRows Scroll indication on row reference
     */
    protected byte[] getScrollUpCommand(boolean bFirstScrollUp,
                                        boolean bLastScrollUp,
                                        boolean bOverColumnScrollUp,
                                        int iScrollRows) {
        byte[] abjOutputCommand = new byte[0];

        // The view and window rows are shifted only while the move command is built, so its
        // display-position lookups see the scrolled view. They are set back afterwards, and only
        // the stored characters and images stay scrolled.
        m_iViewRow += iScrollRows;
        m_iCurrentStartRow += iScrollRows;
        m_iCurrentEndRow += iScrollRows;
        abjOutputCommand = createVerticalMoveCommand(iScrollRows);
        m_iCurrentStartRow -= iScrollRows;
        m_iCurrentEndRow -= iScrollRows;
        m_iViewRow -= iScrollRows;
        // Through the override in this class, this scrolls the image list as well.
        scrollUpAllCharacterData(iScrollRows);

        return abjOutputCommand;
    }

    /**
     * Send the indication to the absolute for the absolute row and column position on the display window.
     * @param iRowPosition    Row position on display window of VisualWindow reference<br>
     * @param iColumnPosition Column position on display window of VisualWindow reference<br>
     *
     * @return Return the command string to move the cursor to the indicated absolute position.<br>
     */
    protected byte[] getPositionCommand(int iRowPosition,
                                        int iColumnPosition) {
    	return m_objDisplayWindowCommand.getGraphicPositionCommand(iRowPosition, iColumnPosition);
    }

    /**
     * Create the image byte array.
     * @param iStartLogicalRow Start logical row<br>
     * @param iStartLogicalColumn Start logical column<br>
     * @param iEndLogicalRow End logical row<br>
     * @param iEndLogicalColumn End logical column<br>
     * @param bAllClearCommand Sent ALL_CLEAR Command<br>
     * @param iBackSearch
     * @return Select the image range to return the indicate and command and data<br>
     */
    protected byte[] createRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn, int iEndLogicalRow, int iEndLogicalColumn, boolean bAllClearCommand ,int iBackSearch) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // With the clear-all command, the whole display is wiped before the range is redrawn.
        if (bAllClearCommand) {
            objOutputCommand.append(m_objDisplayWindowCommand.getAllClearCommand());
        }

        objOutputCommand.append(getCharacterRefreshCommand(iStartLogicalRow, iStartLogicalColumn, iEndLogicalRow, iEndLogicalColumn, iBackSearch));
        // Images are sent after the characters so that they are drawn over them.
        objOutputCommand.append(getImageRefreshCommand(iStartLogicalRow, iStartLogicalColumn, iEndLogicalRow, iEndLogicalColumn));
        return objOutputCommand.getBytes();
    }

    /**
     * Create the image indication command.
     * @param iStartLogicalRow Row of start indication<br>
     * @param iStartLogicalColumn Column of start indication<br>
     * @param iEndLogicalRow Row of start indication<br>
     * @param iEndLogicalColumn Column of end indication<br>
     * @return Clear only the specified image range<br>
     */
    protected byte[] getImageRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn, int iEndLogicalRow, int iEndLogicalColumn) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        ImageDataStruct objCurrentImage = null;
        int iCurrentStartColumn = 0;
        int iCurrentStartRow = 0;
        int iImageWidth = 0;
        int iImageHeight = 0;
        int iRegistImageCount = m_vImageData.size();

        for (int i=0; i < iRegistImageCount;i++ ) {

        	objCurrentImage = (ImageDataStruct)m_vImageData.elementAt(i);
        	iCurrentStartRow = objCurrentImage.getRowPosition();
        	iCurrentStartColumn = objCurrentImage.getColumnPosition();
        	// Subtracting one makes the image end inclusive. An image at row 10 with height 8
        	// covers rows 10 to 17, so it overlaps a range starting at row 17 but not one starting
        	// at row 18. Images are sent in list order, so a later entry is drawn over an earlier
        	// one.
        	iImageHeight = getImageHeight(objCurrentImage) - 1;
        	iImageWidth = getImageWidth(objCurrentImage) - 1;

        	//check
        	if ((iCurrentStartRow <= iEndLogicalRow && iCurrentStartRow + iImageHeight >= iStartLogicalRow) &&
        		(iCurrentStartColumn <= iEndLogicalColumn && iCurrentStartColumn + iImageWidth >= iStartLogicalColumn) ){
        		objOutputCommand.append(createDisplayImageCommand(objCurrentImage,iStartLogicalRow,iStartLogicalColumn,iEndLogicalRow,iEndLogicalColumn));
        	}
        }

        return objOutputCommand.getBytes();
    }

    /**
     * Create the character indication command.
     */
    protected byte[] getCharacterRefreshCommand(int iStartLogicalRow,
                                                int iStartLogicalColumn,
                                                int iEndLogicalRow,
                                                int iEndLogicalColumn,
                                                int iBackSearch) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iRowPosition = 0;
        CharacterDataStruct[] aobjCurrentCharacterData = null;

        // The rows in the range must exist in m_aobjCharacterData; the range is not checked here.
        for (iRowPosition=iStartLogicalRow; iRowPosition<=iEndLogicalRow; iRowPosition++) {
            aobjCurrentCharacterData = m_aobjCharacterData[iRowPosition];
            objOutputCommand.append(createCommand(iStartLogicalColumn,
                                                  iEndLogicalColumn,
                                                  iRowPosition,
                                                  iBackSearch,
                                                  aobjCurrentCharacterData));
            // In one-character mode, only the first row that produces output is sent.
            if ((objOutputCommand.length() != 0) && (m_bOneCharacter)) {
                break;
            }
        }

        return objOutputCommand.getBytes();
    }

    /**
     * Create the field output command.
     */
    protected byte[] createOutputFieldCommand(int iNewStartRow,
                                              int iNewStartColumn,
                                              int iNewEndRow,
                                              int iNewEndColumn,
                                              boolean bRefresh) {

        byte[] abyOutputCommand = null;
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // Every result here starts with the initialize command. When nothing else is produced, an
        // empty array is returned instead.
        objOutputCommand.append(getInitializeCommand(true));

        if (bRefresh) {
        	// A forced refresh clears the display and redraws the whole new range.
        	abyOutputCommand = createRefreshCommand(iNewStartRow, iNewStartColumn, iNewEndRow, iNewEndColumn, true , 0);
            if ((abyOutputCommand != null) && (abyOutputCommand.length != 0)){
                objOutputCommand.append(abyOutputCommand);
            }

            return objOutputCommand.getBytes();
        }

        int iNewDisplayRowSize = iNewEndRow - iNewStartRow + 1; // row size after change
        int iOldDisplayRowSize = m_iOldEndRow - m_iOldStartRow + 1; // row size before change
        int iNewDisplayColumnSize = iNewEndColumn - iNewStartColumn + 1; // column size after change
        int iOldDisplayColumnSize = m_iOldEndColumn - m_iOldStartColumn + 1; // column size before change
        int iCreateStartRow = iNewStartRow; // row create start
        int iCreateEndRow = iNewEndRow; // row create end
        int iCreateStartColumn = iNewStartColumn; // column create start
        int iCreateEndColumn = iNewEndColumn; // column create end
        boolean bClearCommand = true; //"clear command"	Whether pre necessary or not
        int iScrollUnits = 0;
        int iBackSearch = 0;	// 0: none, 1: column direction, 2: row direction

        // size is unchanged
        if ((iNewDisplayRowSize == iOldDisplayRowSize) &&
            (iNewDisplayColumnSize == iOldDisplayColumnSize)) {
        	//difference of starting position horizontal direction
        	if ((m_iViewColumn != m_iOldViewColumn) && (m_iViewRow == m_iOldViewRow)) {
        		// When the size is unchanged and the view moved along one axis only, the displayed
        		// graphics are moved instead of redrawn.
        		iScrollUnits = m_iViewColumn - m_iOldViewColumn;
        		abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
        	}
        	//to the difference of the starting position vertical direction
        	else if ((m_iViewRow != m_iOldViewRow) && (m_iViewColumn == m_iOldViewColumn)) {
        		iScrollUnits = m_iViewRow - m_iOldViewRow;
        		abyOutputCommand = createVerticalMoveCommand(iScrollUnits);

        	}
        }
        // size was changed
        if (abyOutputCommand == null) {
            // horizontal direction, with the size is changed, are also requested in parallel to ...
            //     Start position is changed!
            if (((iNewDisplayColumnSize - iOldDisplayColumnSize != (m_iViewColumn - m_iOldViewColumn)) &&
                (iNewDisplayColumnSize - iOldDisplayColumnSize != (m_iViewColumn - m_iOldViewColumn) * (-1))) ||
                (iNewDisplayColumnSize - iOldDisplayColumnSize == 0)) {
                // vertical direction, with the size is changed, are also requested in parallel to ...
                //   Start position is changed!
                if (((iNewDisplayRowSize - iOldDisplayRowSize == m_iViewRow - m_iOldViewRow) ||
                    (iNewDisplayRowSize - iOldDisplayRowSize == (m_iViewRow - m_iOldViewRow) * (-1))) &&
                    (iNewDisplayRowSize - iOldDisplayRowSize != 0)) {
                    // This is reached when the column test chose no horizontal move. A vertical
                    // move is used when the row count changed by exactly as much as the view start
                    // row moved, in either direction.
                    iScrollUnits = m_iViewRow - m_iOldViewRow;
                    abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
                }
            }
            else {			
                // The column count changed by exactly as much as the view start column moved, in
                // either direction. For example, 20 to 24 columns while the view column goes from
                // 4 to 0 gives a move of -4.
                iScrollUnits = m_iViewColumn - m_iOldViewColumn;
                abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
            }
        }

        if (abyOutputCommand == null) {
            if ((m_iViewRow == m_iOldViewRow ) && (iNewDisplayRowSize > iOldDisplayRowSize)) { 
            	if (m_iViewRow == 0) {
                    // With the view at the top, only the added rows at the bottom are drawn. New
                    // rows 0 to 39, grown from 32 to 40 rows, are drawn from 39 - 8 + 1 = 32. No
                    // clear is sent because the existing rows stay.
                    iCreateStartRow = iNewEndRow - (iNewDisplayRowSize - iOldDisplayRowSize) + 1;
                    bClearCommand = false;
                    iBackSearch = 2;
                }
                else {
                    // Otherwise, only the added rows at the top are drawn.
                    iCreateEndRow = iNewStartRow + (iNewDisplayRowSize - iOldDisplayRowSize) - 1;
                    bClearCommand = false;
                }
            }
            else if ((m_iViewColumn == m_iOldViewColumn) && (iNewDisplayColumnSize > iOldDisplayColumnSize)) {
                if (m_iViewColumn == 0) {
                    // The same applies to columns. With the view at the left edge, only the added
                    // columns on the right are drawn, with column-direction back search.
                    iCreateStartColumn = iNewEndColumn - (iNewDisplayColumnSize - iOldDisplayColumnSize) + 1;
                    bClearCommand = false;
                    iBackSearch = 1;
                }
                else {
                    iCreateEndColumn = iNewStartColumn + (iNewDisplayColumnSize - iOldDisplayColumnSize) - 1;
                    bClearCommand = false;
                }
            }
        }

        if (abyOutputCommand == null ) {
        	ByteArray objCommand = new ByteArray(0);
        	// For a row-direction back search, one back-search command is sent for each column
        	// from iCreateStartColumn to iCreateEndColumn - 1, at the first row to draw.
        	if ( iBackSearch == 2){
        		for ( int i=iCreateStartColumn;i < iCreateEndColumn;i++){
        				objCommand.append(createBackSearchUpCommand(iCreateStartRow , i));
        		}
        	}
            objCommand.append(createRefreshCommand(iCreateStartRow, iCreateStartColumn, iCreateEndRow, iCreateEndColumn, bClearCommand , iBackSearch));
        	abyOutputCommand = objCommand.getBytes();
        }
        if (abyOutputCommand == null) {
            abyOutputCommand = new byte[0];
        }

        if (abyOutputCommand.length != 0) {
            objOutputCommand.append(abyOutputCommand);
            abyOutputCommand = objOutputCommand.getBytes();
        }

        return abyOutputCommand;
    }

    /**
     * Create the horizontal move command.
     */
    protected byte[] createHorizontalMoveCommand(int iScrollUnits) {

        int iCreateStartColumn = m_iOldStartColumn; // column old start
        int iCreateEndColumn = m_iOldEndColumn; // column old end
        int iBackSearch = 0;
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        if (iScrollUnits != 0) {

            // too much change
            if ((iScrollUnits >= m_objCapWindowStruct.getViewportColumns()) ||
                (iScrollUnits * (-1) >= m_objCapWindowStruct.getViewportColumns())) {
                // A move of a full viewport width or more keeps nothing on screen, so the old
                // range is redrawn after clearing the display.
                return createRefreshCommand(m_iOldStartRow, iCreateStartColumn, m_iOldEndRow, iCreateEndColumn, true , iBackSearch);
            }

            // horizontal direction, with the position is changed, are also requested in parallel to ...

            int iBaseColumn = 0;
            int iMoveToColumn = 0;
            int iUnits = 0;

            // to the right move
            if (iScrollUnits < 0) {

                // With negative units, the kept part is copied from column 0 to column iUnits, and
                // the columns just before the old start are drawn. With old start 10 and units 4,
                // columns 6 to 9 are drawn.
                iUnits = iScrollUnits * (-1);
                iMoveToColumn = iUnits;
                iCreateStartColumn = m_iOldStartColumn - iUnits;
                iCreateEndColumn = m_iOldStartColumn - 1;
            }
            // to the left move
            else if (iScrollUnits > 0) {

                // With positive units, the kept part is copied from column iUnits to column 0. The
                // columns just after the old end are drawn with column-direction back search: old
                // end 29 with units 4 draws columns 30 to 33.
                iUnits = iScrollUnits;
                iBaseColumn = iUnits;
                iCreateStartColumn = m_iOldEndColumn + 1;
                iCreateEndColumn = iCreateStartColumn + iUnits - 1;
                iBackSearch = 1;
            }

            // The copied width is the viewport minus the move, for example 20 - 4 = 16 columns,
            // over the full viewport height.
            int iMoveWidth = m_objCapWindowStruct.getViewportColumns() - iUnits;
            int iMoveHeight = m_objCapWindowStruct.getViewportRows();

            objOutputCommand.append(
                m_objDisplayWindowCommand.getMoveGraphicDataCommand(
                    0, iBaseColumn, 0, iMoveToColumn, iMoveHeight, iMoveWidth));

            // The range to draw is kept inside the logical window.
            if (iCreateStartColumn < 0) {
                iCreateStartColumn = 0; //create upper limit 0
            }

            if (iCreateEndColumn >= m_objCapWindowStruct.getLogicalColumns()) {
                iCreateEndColumn = m_objCapWindowStruct.getLogicalColumns()-1; //create lower limit of window
            }

            // When the move is at least half the viewport, for example 10 of 20 columns, the range
            // is blanked before it is redrawn.
            if (iUnits >= m_objCapWindowStruct.getViewportColumns() / 2) {
                objOutputCommand.append(
                    getClearSpectrumCommand(
                        m_iOldStartRow,iCreateStartColumn,m_iOldEndRow,iCreateEndColumn));
            }
            objOutputCommand.append(createRefreshCommand(m_iOldStartRow,iCreateStartColumn,m_iOldEndRow,iCreateEndColumn,false ,iBackSearch));

        }

        return objOutputCommand.getBytes();
    }

    /**
     * Create the vertical move command.
     */
    protected byte[] createVerticalMoveCommand(int iScrollUnits) {

        int iCreateStartRow = m_iOldStartRow; // row old start
        int iCreateEndRow = m_iOldEndRow; // row old end
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        if (iScrollUnits != 0) {

            // too much change
            if ((iScrollUnits >= m_objCapWindowStruct.getViewportRows()) ||
                (iScrollUnits * (-1) >= m_objCapWindowStruct.getViewportRows())) {
                // A move of the full viewport height or more redraws the old range after clearing
                // the display.
                return createRefreshCommand(iCreateStartRow, m_iOldStartColumn, iCreateEndRow, m_iOldEndColumn, true , 0);
            }

            // vertical direction, with the position is changed, are also requested in parallel to ...

            int iBaseRow = 0;
            int iMoveToRow = 0;
            int iUnits = 0;
            int iBackSearch = 0;

            // to the up move
            if (iScrollUnits < 0) {

                // With negative units, the kept part is copied from row 0 to row iUnits, and the
                // rows just above the old start are drawn.
                iUnits = iScrollUnits * (-1);
                iMoveToRow = iUnits;
                iCreateStartRow = m_iOldStartRow - iUnits;
                iCreateEndRow = m_iOldStartRow - 1;
            }
            // to the down move
            else if (iScrollUnits > 0) {

                // With positive units, the kept part is copied from row iUnits to row 0. The rows
                // just below the old end are drawn with row-direction back search.
                iUnits = iScrollUnits;
                iBaseRow = iUnits;
                iCreateStartRow = m_iOldEndRow + 1;
                iCreateEndRow = iCreateStartRow + iUnits - 1;
                iBackSearch = 2;
            }

            int iMoveHeight = m_objCapWindowStruct.getViewportRows() - iUnits;
            int iMoveWidth = m_objCapWindowStruct.getViewportColumns();

            objOutputCommand.append(
                m_objDisplayWindowCommand.getMoveGraphicDataCommand(
                    iBaseRow, 0, iMoveToRow, 0, iMoveHeight, iMoveWidth));

            if (iCreateStartRow < 0) {
                iCreateStartRow = 0;
            }
            if (iCreateEndRow >= m_objCapWindowStruct.getLogicalRows()) {
                iCreateEndRow = m_objCapWindowStruct.getLogicalRows()-1;
            }
            // As with columns, a move of at least half the viewport height blanks the range first.
            if (iUnits >= m_objCapWindowStruct.getViewportRows() / 2) {
                objOutputCommand.append(
                    getClearSpectrumCommand(
                        iCreateStartRow,m_iOldStartColumn,iCreateEndRow,m_iOldEndColumn));
            }
            // One back-search command is sent for each column from m_iOldStartColumn to
            // m_iOldEndColumn - 1, at the first row to draw, before the refresh.
            if ( iBackSearch == 2){
                for ( int i=m_iOldStartColumn;i < m_iOldEndColumn;i++){
                    objOutputCommand.append(createBackSearchUpCommand(iCreateStartRow , i));
                }
            }
            objOutputCommand.append(
                	createRefreshCommand(iCreateStartRow, m_iOldStartColumn, iCreateEndRow, m_iOldEndColumn, false , iBackSearch));
        }

        return objOutputCommand.getBytes();
    }


    /**
     * Delete the character inherent in the deletion location / character size
     * before sending the image indicated.
     * Send the image indication command or the character lacking command to the image.<br>
     * @param objImageData Information about the image to indicate<br>
     * @return Command corresponding to the image<br>
     */
    protected byte[] createDisplayImageCommand(ImageDataStruct objImageData) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iDisplayRowPosition = getDisplayRowPosition(objImageData.getRowPosition());
        int iDisplayColumnPosition = getDisplayColumnPosition(objImageData.getColumnPosition());

        // Nothing is sent when the image start lies outside the view. Both callers still record
        // the image through updateLogicalRowData.
        if ((iDisplayRowPosition >= 0) && (iDisplayColumnPosition >= 0)) {

            int iImageHeight = getImageHeight(objImageData);
            int iImageWidth = getImageWidth(objImageData);
            int iRowLength = objImageData.getRowPosition() + iImageHeight;
            int iColumnLength = objImageData.getColumnPosition() + iImageWidth;
            int iCharacterHeight = getCharacterHeight(m_objInternalAttribute);
            int iCharacterWidth = getCharacterWidth(m_objInternalAttribute);
            // The clear area runs from the image start to start plus size in rows and columns,
            // adjusted by the internal character height and width. Characters lying partly under
            // the image are therefore cleared as well.
            int iClearStartRow = getAjustStartPosition(objImageData.getRowPosition(), iCharacterHeight);
            int iClearEndRow = getAjustEndPosition(iRowLength, iCharacterHeight);
            int iClearStartColumn = getAjustStartPosition(objImageData.getColumnPosition(), iCharacterWidth);
            int iClearEndColumn = getAjustEndPosition(iColumnLength, iCharacterWidth);

            objOutputCommand.append(
                getClearCommand(
                    iClearStartRow,iClearStartColumn,iClearEndRow,iClearEndColumn));
            // This must follow getClearCommand. That command is built only for cells that still
            // hold a character, so clearing the stored data first would leave nothing to blank on
            // the device.
            clearCharacterData(iClearStartRow,iClearStartColumn,iClearEndRow,iClearEndColumn);

            objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
            // Crop image on right side. If right for viewport, bring the oversize off.
            int iViewColumnPos = m_objCapWindowStruct.getViewportColumns();
            int iViewRowPos = m_objCapWindowStruct.getViewportRows();
            if (iViewColumnPos < iDisplayColumnPosition + iImageWidth) {
            	iImageWidth = iViewColumnPos - iDisplayColumnPosition;
            }
            if (iViewRowPos < iDisplayRowPosition + iImageHeight) {
            	iImageHeight = iViewRowPos - iDisplayRowPosition;
            }
            // The image is always drawn from its own origin 0,0, with width and height as cut
            // above.
            objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), 0, 0, iImageWidth, iImageHeight));
        }

        return objOutputCommand.getBytes();
    }
    /**
     * Transmit the image and a command so as to be displayed within the limits of.early termination.
     * @param objImageData ImageData<br>
     * @param iStartLogicalRow Logical start position row<br>
     * @param iStartLogicalColumn Logical start position column<br>
     * @param iEndLogicalRow Logical end position row<br>
     * @param iEndLogicalColumn Logical end position column<br>
     * @return Command to return and display the image within the specified range
     */
    protected byte[] createDisplayImageCommand(ImageDataStruct objImageData, int iStartLogicalRow, int iStartLogicalColumn, int iEndLogicalRow, int iEndLogicalColumn) {
    	ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iImageRowPosition = objImageData.getRowPosition(); // current Row position
        int iImageColumnPosition = objImageData.getColumnPosition();// current Column position

        int iX = 0; // ax on the source image of the start position
        int iY = 0; // ay for the source image of the start position
        int iWidth = getImageWidth(objImageData);  // the size of the image to be cut out
        int iHeight = getImageHeight(objImageData); // the size of the image to be cut out
        int iDisplayRowPosition = iImageRowPosition;
        int iDisplayColumnPosition = iImageColumnPosition;

        //The start position of the column
        if ( iStartLogicalColumn > iImageColumnPosition ){
        	// Image parts before the range are skipped by moving the source origin. An image at
        	// column 10, width 16, refreshed for columns 14 to 20 gets iX 4 and width 12, drawn
        	// from column 14. The end check below then cuts the width to 20 + 1 - 14 = 7.
        	iX = iStartLogicalColumn  - iImageColumnPosition;
        	iWidth = iWidth - iX;
        	iDisplayColumnPosition = iStartLogicalColumn;
        }
        //The start position of the row
        if ( iStartLogicalRow > iImageRowPosition ){
        	iY = iStartLogicalRow  - iImageRowPosition;
        	iHeight = iHeight - iY;
        	iDisplayRowPosition = iStartLogicalRow;
        }
        //The end position of the column
        if ( iEndLogicalColumn + 1 < iDisplayColumnPosition + iWidth ){
        	iWidth =  iEndLogicalColumn + 1 - iDisplayColumnPosition;
        }
        //The end position of the row
        if ( iEndLogicalRow + 1< iDisplayRowPosition + iHeight ){
        	iHeight =  iEndLogicalRow + 1 - iDisplayRowPosition;
        }
        // Clipping works in logical positions; only the final start is mapped to display
        // coordinates.
        iDisplayColumnPosition = getDisplayColumnPosition(iDisplayColumnPosition);
        iDisplayRowPosition = getDisplayRowPosition(iDisplayRowPosition);
        objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));
        objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), iX, iY, iWidth, iHeight));

        return objOutputCommand.getBytes();
    }

    /**
     * Get the command to display the specified part of a registered image.<br>
     * @param iImageNumber Image number<br>
     * @return Command for image indication
     */
    protected byte[] getImageCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight) {

        byte[] abyOutputCommand = new byte[0];

        try {

            // This uses the same split at 256 as getRegistrationImage.
            if(iImageNumber >= 256){
                abyOutputCommand = m_objBaseDisplayImage.getDisplayCommand(iImageNumber, iX, iY, iWidth, iHeight);
            }else{
                abyOutputCommand = m_objBaseSetImage.getDisplayCommand(iImageNumber, iX, iY, iWidth, iHeight);
            }
        }
        catch (IllegalParameterException e) {
            // confirmed beforehand
        }

        // An IllegalParameterException from either store leaves the command empty, so nothing is
        // sent for that image.
        return abyOutputCommand;
    }

    /**
     * Process for the specified attribute.
     * @param objCurrentCharacterData Character data indicated
     * @return Command to change the attribute included in the indicated character data<br>
     */
    public byte[] getAttributeCommand(CharacterDataStruct objCurrentCharacterData) throws IllegalParameterException {

        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        objOutputCommand.append(super.getAttributeCommand(objCurrentCharacterData));
        // Unlike attributeChangeCommand, every attribute is sent whether or not it changed, and
        // m_objCurrentAttribute is not updated. The rate command is sent only when both ESC rate
        // capabilities are non-zero.
        if ((m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0)  && (m_objCapEscapeSequenceStruct.getESCVerticalRate()  != 0)) {
            objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(objCurrentCharacterData.getWidthRate(),objCurrentCharacterData.getHeightRate()));//Cat CharacterRate Command
        }
        objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrentCharacterData.getFontType()));
        objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrentCharacterData.getLineSpacing()));

        return objOutputCommand.getBytes();
    }

    /**
     * Convert the attribute which held the line info
     * character attribute object of the character string to be sent
     * at the internal character attribute object from the current character attribute object.<br>
     * The member variables of the character attribute object
     * which are "character font type" and a "one-byte character string of columns",
     * refresh the character attribute object of current. <br>
     * And it forms a control code array that you specify the characteristics.<br>
     * @param objCurrentCharacterData Character attribute object of the character that you send
     * @return Control code array to specify the characteristics of the line information
     */
    protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentCharacterData) {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // Each command below is sent only when its value differs from m_objCurrentAttribute, which
        // is then updated. The next call therefore compares against what was last sent.
        objOutputCommand.append(super.attributeChangeCommand(objCurrentCharacterData));
        /** Whether the horizontal pitch is changed.*/
        if (((objCurrentCharacterData.getHeightRate() != m_objCurrentAttribute.getHeightRate())
         || (objCurrentCharacterData.getWidthRate() != m_objCurrentAttribute.getWidthRate()))
         && (m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0) && (m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0)) {
            objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(objCurrentCharacterData.getWidthRate(),objCurrentCharacterData.getHeightRate()));//Cat CharacterRate Command
            m_objCurrentAttribute.setHeightRate(objCurrentCharacterData.getHeightRate());
            m_objCurrentAttribute.setWidthRate(objCurrentCharacterData.getWidthRate());
        }
        /** Whether the character font type has been changed.*/
        if (objCurrentCharacterData.getFontType() != m_objCurrentAttribute.getFontType()) {
            // Character height and width follow the font, so they are updated together with it.
            objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(objCurrentCharacterData.getFontType()));
            m_objCurrentAttribute.setFontType(objCurrentCharacterData.getFontType());
            m_objCurrentAttribute.setCharHeight(objCurrentCharacterData.getCharHeight());
            m_objCurrentAttribute.setCharWidth(objCurrentCharacterData.getCharWidth());
        }

        /** Whether the line information has been changed.*/
        if (objCurrentCharacterData.getLineSpacing() != m_objCurrentAttribute.getLineSpacing()) {
            objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(objCurrentCharacterData.getLineSpacing()));
            m_objCurrentAttribute.setLineSpacing(objCurrentCharacterData.getLineSpacing());
        }

        return objOutputCommand.getBytes();
    }

    /**
     * Convert the argument of row into the begin position of the display command.
     * @param iCursorRow cursor the row in the logic space (window)<br>
     * @param iViewRow Display attribute of the row in the physical space (device)<br>
     * @return Row position on display window
     */
    protected int getDisplayRowPosition(int iCursorRow, int iViewRow) {
        int iRowPosition = Integer.MIN_VALUE;

        // Rows outside the viewport give Integer.MIN_VALUE, which callers skip through their >= 0
        // checks. With view row 8 and a 4-row viewport, rows 8 to 11 map to 0 to 3.
        if ((iCursorRow >= iViewRow) &&
            (iCursorRow < (iViewRow + m_objCapWindowStruct.getViewportRows()))) {
            iRowPosition = iCursorRow - iViewRow;
        }

        return iRowPosition;
    }

    /**
     * Convert the argument of the column to the begin position of the display command.
     * @param iCursorColumn Cursor the column in logical space (window)<br>
     * @param iViewColumn Display attribute of the column in the physical space (device)<br>
     * @return Column position on display window
     */
    protected int getDisplayColumnPosition(int iCursorColumn, int iViewColumn) {
        int iColumnPosition = Integer.MIN_VALUE;

        if (iCursorColumn < iViewColumn) {
            iColumnPosition = iCursorColumn;
        }
        else if (iCursorColumn < (iViewColumn + m_objCapWindowStruct.getViewportColumns())) {
            iColumnPosition = iCursorColumn - iViewColumn;
        }

        return iColumnPosition;
    }

    /**
     * Convert the position of the argument into the position of the display.
     * @param iCursorRow Cursor the row in the logic space (window)<br>
     * @return Row position on display window
     */
    protected int getDisplayRowPosition(int iCursorRow) {
        return getDisplayRowPosition(iCursorRow, m_iViewRow, 0);
    }

    /**
     * Convert the position of the argument into the position of the display.
     * @param iCursorColumn Cursor the column in logical space (window)<br>
     * @return Column position on display window
     */
    protected int getDisplayColumnPosition(int iCursorColumn) {
        return getDisplayColumnPosition(iCursorColumn, m_iViewColumn, 0);
    }

    /**
     * Inserts the information of the line break to the end of the column of the
     * Received converted control code Vector of characters and image.
     * But, ignore the line break in the column of the end of the line.<br>
     * @param iStartRow Start row indication<br>
     * @param iStartColumn Start column indication<br>
     * @param vAnalyzedCharacterData convert the control code is character string information<br>
     * @return String whose line information is appropriately reflected in the control code character
     */
    protected Vector insertScrollUpPosition(int iStartRow,
                                            int iStartColumn,
                                            Vector vAnalyzedCharacterData) {
        // When there is no image (type 2) entry, the text-only layout of the parent class is used
        // unchanged.
        if (checkIncludeData(vAnalyzedCharacterData, 2) == false) {
            return super.insertScrollUpPosition(iStartRow,iStartColumn,vAnalyzedCharacterData);
        }

        Vector vRetValue = new Vector(0);
        int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
        int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
        int iCurrentColumn = iStartColumn;
        int iCurrentRow = iStartRow;
        ImageDataStruct objTempImageData = null;
        CharacterDataStruct objTempCharacterData = null;
        DisplayDataStruct objTempDisplayData = null;
        CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();

        objReturnCharacterData.setDataType(1);
        objReturnCharacterData.setCharData((byte)0x0a);

        int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
        int iAnalyzedDataSize = vAnalyzedCharacterData.size();

        for (int i = 0;i < iAnalyzedDataSize;i++) {
            objTempDisplayData = (DisplayDataStruct)vAnalyzedCharacterData.elementAt(i);
            // The row is held so that a full line always fits above the bottom edge. This matches
            // where createCommandAndData keeps the cursor after scrolling.
            if (iCurrentRow + m_iLineSpacing >= iLogicalRows) {
                iCurrentRow = iLogicalRows - m_iLineSpacing;
            }
            switch (objTempDisplayData.getDataType()) {
                case 1: //character
                    objTempCharacterData = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(i);
                    // A line feed starts the next line; a carriage return only goes back to column
                    // 0.
                    if ((objTempCharacterData.getCharData() == 0x0a)  || //line spacing skip
                        (objTempCharacterData.getCharData() == 0x0d)) {
                        iCurrentColumn = 0;
                        if (objTempCharacterData.getCharData() == 0x0a) {
                            iCurrentRow += m_iLineSpacing;
                        }
                    }
                    else if (
                        (objTempCharacterData.getMultiBytePosition() == 1) && //head byte of double byte char
                        (!checkRightBorder(objTempCharacterData, iCountFromRightSide))) {
                        // The head byte of a double-byte character that does not fit before the
                        // right border wraps. A line feed entry goes in front of it, so
                        // convertDisplayData starts a new block there. The same
                        // objReturnCharacterData instance is added for every such wrap.
                        iCurrentColumn = 0;
                        iCurrentRow += m_iLineSpacing;
                        vRetValue.add(objReturnCharacterData);
                        iCurrentColumn += getCharacterWidth(objTempCharacterData);
                    }
                    else { //normal char
                        iCurrentColumn += getCharacterWidth(objTempCharacterData);
                    }
                    iCountFromRightSide = iLogicalColumns - iCurrentColumn;
                    vRetValue.add(objTempCharacterData);
                    break;
                case 2: // image
                    objTempImageData = (ImageDataStruct)vAnalyzedCharacterData.elementAt(i);
                    // Images are placed from the running cursor; an image that does not fit is
                    // left out of the result.
                    objTempImageData = setImagePosition(iCurrentRow, iCurrentColumn, objTempImageData);
                    if (objTempImageData != null) {
                        // The row moves below the image only when the image is shorter than a
                        // line. The column always moves past the image.
                        if (getImageHeight(objTempImageData) < getCharacterLineSpace(m_objCurrentAttribute)) {
                            iCurrentRow = updateRowAfterImage(objTempImageData);
                        }

                        iCurrentColumn = updateColumnAfterImage(objTempImageData);
                        iCountFromRightSide = iLogicalColumns - iCurrentColumn;
                        vRetValue.add(objTempImageData);
                    }
                    break;

                default: // currently unsupported
                    break;
            }
        }

        return vRetValue;
    }

    /**
     * Converting the data into a DisplayData format.
     */
    protected Vector convertCharacterData(Vector vAnalyzedCharacterData) {
        // The same image test chooses between the parent conversion and the block split below.
        if (this.checkIncludeData(vAnalyzedCharacterData, 2) == false) {
            return super.convertCharacterData(vAnalyzedCharacterData);
        }

        return convertDisplayData(vAnalyzedCharacterData);
    }

    /**
     * Converting the data into a DisplayData format.
     * Splits the data into blocks at each line feed and each image.
     */
    protected Vector convertDisplayData(Vector vAnalyzedData) {
        Vector vRetValue = new Vector(0);
        int iLength = vAnalyzedData.size();
        int iRowStartPosition = 0;
        int iRowLength = -1;
        CharacterDataStruct objCheckCharacter = null;
        DisplayDataStruct objCheckData = null;
        CharacterDataStruct[] aobjConvertedCharcrer = null;
        DisplayDataStruct objDisplayData = null;
        ImageDataStruct[] aobjConvertedImage = null;

        for (int iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++) {
            objCheckData = (DisplayDataStruct)vAnalyzedData.elementAt(iCurrentPos);
            if (objCheckData.getDataType() == 1) {
                objCheckCharacter = (CharacterDataStruct)objCheckData;
            }
            // A block ends at each line feed (0x0a) and before each image. The line feed itself
            // goes into no block, and an image gets a one-element block of its own. So "AB", line
            // feed, "C" gives [A,B],[C], and "A" followed by an image gives [A],[image].
            // objCheckCharacter keeps the last character seen, so it is still set when an image is
            // reached.
            if (((objCheckCharacter != null) && (objCheckCharacter.getCharData() == 0x0a)) || (objCheckData.getDataType() == 2)) {
                iRowLength = iCurrentPos - iRowStartPosition;
                if (iRowLength != 0) {
                    aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
                    for (int iCount = 0; iCount < iRowLength; iCount++) {
                        objDisplayData = (CharacterDataStruct)vAnalyzedData.elementAt(iRowStartPosition + iCount);
                        aobjConvertedCharcrer[iCount] = (CharacterDataStruct)objDisplayData;
                    }
                    vRetValue.add(aobjConvertedCharcrer);
                }
                else {
                    // Nothing came before this split, but an empty character block is still added.
                    // So every image is preceded by a character block, possibly empty.
                    // createCommandAndData relies on this to skip the line advance before an
                    // image.
                    aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
                    vRetValue.add(aobjConvertedCharcrer);
                }

                if (objCheckData.getDataType() == 2) {
                    aobjConvertedImage = new ImageDataStruct[1];
                    // A clone goes into the block, so later cursor and merge updates on this block
                    // do not change the analyzed input.
                    aobjConvertedImage[0] = (ImageDataStruct)objCheckData.clone();
                    vRetValue.add(aobjConvertedImage);
                }

                iRowStartPosition = iCurrentPos + 1;
                iRowLength =   -1;
            }
        }

        // Whatever follows the last split forms the final block. When the data ends with a line
        // feed, an empty final block is still added: "AB", line feed gives [A,B],[]. This keeps
        // [A,B] from being the last block, so createCommandAndData still moves the cursor to the
        // next line after it.
        if ((iRowStartPosition != iLength) || ((objCheckCharacter != null) && (objCheckCharacter.getCharData() == 0x0a))) {
            iRowLength = iLength - iRowStartPosition;
            DisplayDataStruct[] aobjConvertedData = new DisplayDataStruct[iRowLength];
            for (int iCount = 0; iCount < iRowLength; iCount++) {
                objDisplayData = (DisplayDataStruct)vAnalyzedData.elementAt(iRowStartPosition + iCount);
                aobjConvertedData[iCount] = objDisplayData;
            }
            vRetValue.add(aobjConvertedData);
        }
        return vRetValue;
    }

    //***************************************
    //* Interfaces [Cloneable]
    //***************************************

    /**
     * Create clone of object.
     * @return Duplicated object
     */
    public Object clone() {
        Object objCloneObject = null;

        // 複製を生成
        try {
            // If super.clone() fails, the result is null. The image list gets its own element
            // copies, while both image stores stay shared with this object. m_vImageData must not
            // be null here.
            objCloneObject = super.clone();
        }
        catch (Exception e) {}
        if (objCloneObject == null) {
            return null;
        }
        ((GraphicDisplayData)objCloneObject).m_vImageData = createImageClone(m_vImageData);
        ((GraphicDisplayData)objCloneObject).m_objBaseSetImage = m_objBaseSetImage;
        ((GraphicDisplayData)objCloneObject).m_objBaseDisplayImage = m_objBaseDisplayImage;

        return objCloneObject;
    }
}
