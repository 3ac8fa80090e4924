package jp.co.calvanor.upos.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.disp.image.BaseSetImage;
import jp.co.calvanor.upos.disp.image.DisplayImageException;
import jp.co.calvanor.upos.disp.image.RegistrationImageStruct;
import jp.co.calvanor.upos.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.LineDisplayConst;

/**
 * Graphic window
 */
public class GraphicWindow extends TextWindow implements BaseGraphicWindow {

    /** Display image */
    protected BaseDisplayImage m_objDisplayImage = null;
    /** Registered bitmap data */
    protected BaseSetImage m_objSetImage = null;
    
    /**
     * Create window
     *
     * @param objCapWindowStruct Instance of capability of window
     * @param objDeviceInfo Instance of device information
     * @param objDisplayPortControl Instance of DisplayPortControl
     * @exception IllegalParameterException Parameter error
     * @exception DisplayWindowException UPOS error
     */
    public void createWindow( CapWindowStruct objCapWindowStruct, BaseXMLDeviceInfo objDeviceInfo, DisplayPortControl objDisplayPortControl ) throws IllegalParameterException, DisplayWindowException {
        // null check
        if( null == objDeviceInfo ) {
            // objDeviceInfo is checked first because the display image is initialised from it
            // before the base window is set up.
            throw new IllegalParameterException( 1004, "objDeviceInfo" );
        }
        // Display image instance
        m_objDisplayImage = createDisplayImage();
        // createDisplayDataInstance hands m_objDisplayImage to the display data, so the image must
        // exist before any display data is built.
        m_objDisplayImage.initInstance( objDeviceInfo );
        
        /* At this point, can not determine whether the device has a no character, initialized to null*/
        m_objNoChar = null;
        /* Default character code */
        m_iDefaultCharacterCode = 0;
        super.createWindow( objCapWindowStruct, objDeviceInfo, objDisplayPortControl ) ;
        // Capability of internal marquee
        m_bCapInternalVMarquee = true;
        // Create output command
        DisplayWindowCommand objCommand = new DisplayWindowCommand();
        // This is set last, so after creation getOutputCommand returns the graphic window creation
        // command.
        m_abyOutputCommand = objCommand.getCreateGraphicWindowCommand( objCapWindowStruct );
    }
    
    /**
     * Display bitmap
     *
     * @param strFilename Bitmap file name
     * @param iWidth Drawing width
     * @param iAlignmentX Alignment of X direction
     * @param iAlignmentY Alignment of Y direction
     * @exception DisplayWindowException UPOS error
     * @exception IllegalParameterException Parameter error
     */
    public void displayBitmap( String strFilename, int iWidth, int iAlignmentX, int iAlignmentY ) throws DisplayWindowException, IllegalParameterException {
        // Check of marquee
        if( isMarqueeMode() ) {
            // A running marquee blocks bitmap output. This check comes before the marquee object
            // is discarded, so an active marquee is kept.
            throw new DisplayWindowException( 32, "Marquee is in execution." );
        }
        /* Discard the marquee */
        m_objMarquee = null;
        // Check of TeletypeWrite
        if( isTeletypeMode() ) {
            throw new DisplayWindowException( 31, "Teletype mode" );
        }
        int iImageNumber = 0;
        // Store current cursor
        int iCursorRow = m_objDisplayWindowProperties.getCursorRow();
        // The cursor is taken before the bitmap is stored, so the image is placed where the cursor
        // was when the call started.
        int iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
        // Store bitmap in image list
        try {
            // The returned image number is what the command and the logical window data use to
            // refer to this bitmap.
            iImageNumber = m_objDisplayImage.displayBitmap( strFilename, iWidth, iAlignmentX, iAlignmentY );
        } catch( DisplayImageException objException ) {
            throw new DisplayWindowException( 52, objException );
        } catch( IllegalParameterException objException ) {
            // Parameter errors pass through unchanged; only image errors are wrapped, with code
            // 52.
            throw objException;
        }
        // Create cursor move, image consistent command
        m_abyOutputCommand = new byte[0];
        // The current logical data is locked so it cannot change while the image command is built
        // from it.
        synchronized( m_objCurrentLogicalWindowData ) {
            try {
                m_abyOutputCommand = ((GraphicDisplayData)m_objCurrentLogicalWindowData).createImageCommandAndData( iCursorRow, iCursorColumn, iImageNumber, m_objCharacterData );
            } catch( DisplayWindowException objException ) {
                throw objException;
            } catch( IllegalParameterException objException ) {
                // A parameter error here leaves an empty output command instead of failing the
                // call, while the bitmap stays in the image list.
                m_abyOutputCommand = new byte[0];
            }
        }
        // Check of CursorUpdate
        if( m_objDisplayWindowProperties.getCursorUpdate() ) {
            // The window cursor follows the logical data only when CursorUpdate is true; otherwise
            // it keeps its previous value.
            m_objDisplayWindowProperties.setCursorRow( m_objCurrentLogicalWindowData.getCursorRow() );
            m_objDisplayWindowProperties.setCursorColumn( m_objCurrentLogicalWindowData.getCursorColumn() );
        }
    }
    
    /**
     * Save data in window buffer
     */
    public void saveData() {
        // The image work list is saved together with the text buffer, and undoData clears it, so
        // both buffers stay in step.
        super.saveData();
        // Save image list
        m_objDisplayImage.saveWorkImage();
    }
    
    /**
     * Undo window buffer data
     */
    public void undoData() {
        super.undoData();
        // Clear image list
        m_objDisplayImage.clearWorkImage();
    }
    
    /**
     * Output command internal data for UPOS properties
     *
     * @return command
     */
    public byte[] getOutputCommand() {
        // A copy is returned so callers cannot change the stored command; a null or empty command
        // gives a new empty array.
        if( null == m_abyOutputCommand || 0 == m_abyOutputCommand.length ) {
            return new byte[0];
        }
        return m_abyOutputCommand.clone();
    }
    
    /**
     * To obtain the instruction to create a graphic window
     *
     * @return Instruction
     */
    public byte[] getCreateWindowCommand() {
        DisplayWindowCommand objCommand = new DisplayWindowCommand();
        // Built from the stored capability on each call; m_abyOutputCommand is left unchanged.
        return objCommand.getCreateGraphicWindowCommand( m_objCapWindowStruct );
    }
    
    /**
     * Set line spacing
     *
     * @param iLineSpacing Line spacing
     * @exception DisplayWindowException UPOS error
     * @exception IllegalParameterException Parameter error
     */
    public void setLineSpacing( int iLineSpacing ) throws IllegalParameterException, DisplayWindowException {
        // Zero spacing is allowed; only negative values are rejected.
        if( iLineSpacing < 0 ) {
            throw new IllegalParameterException( 1004, "iScrollRows" );
        }
        /* Set on the internal attribute */
        m_objCharacterData.setLineSpacing( iLineSpacing );
    }
    
    /**
     * Set font type, size
     *
     * @param iFontType Font type
     * @param iCharWidth Width
     * @param iCharHeight Height
     * @exception DisplayWindowException UPOS error
     * @exception IllegalParameterException Parameter error
     */
    public void setFontType( int iFontType, int iCharWidth, int iCharHeight ) throws IllegalParameterException, DisplayWindowException {
        // Only font types 1 and 2 are accepted, and width and height must both be positive.
        if( iFontType != 1 && iFontType != 2 ) {
            throw new IllegalParameterException( 1004, "iFontType" );
        }
        if( iCharWidth <= 0 ) {
            throw new IllegalParameterException( 1004, "iCharWidth" );
        }
        if( iCharHeight <= 0 ) {
            throw new IllegalParameterException( 1004, "iCharHeight" );
        }
        // Set internal attributes
        m_objCharacterData.setFontType( iFontType );
        m_objCharacterData.setCharWidth( iCharWidth );
        m_objCharacterData.setCharHeight( iCharHeight );
        // Logical data may not exist yet; when it does, it receives the new font attributes at
        // once.
        if( null != m_objCurrentLogicalWindowData ) {
            ((GraphicDisplayData)m_objCurrentLogicalWindowData).setInternalAttribute( m_objCharacterData );
        }
    }

    /**
     * Destroy window
     */
    public void destroyWindow() {
        super.destroyWindow();
        // Create delete graphic window instruction
        DisplayWindowCommand objCommand = new DisplayWindowCommand();
        // Set after the base destroy, so the delete command is the last output command.
        m_abyOutputCommand = objCommand.getDeleteGraphicWindowCommand( m_objCapWindowStruct );
    }

    /**
     * Get windows type
     *
     * @return graphic window
     */
    public int getCurrentWindowType() {
        // Type code that callers use to tell a graphic window from a text window.
        return 2;
    }

    /**
     * Delete capability of window and display data
     */
    public void deleteBaseDisplayWindow() {
        super.deleteBaseDisplayWindow();
        m_objSetImage = null;
        // After this, methods that use the display image, such as displayBitmap, saveData or
        // clearData, can no longer be called.
        m_objDisplayImage.destroyInstance();
        m_objDisplayImage = null;
    }

    /**
     * Set registered bitmap data
     *
     * @param objSetIamge Registered bitmap data
     * @exception IllegalParameterException Parameter error
     */
    public void setBaseSetImage( BaseSetImage objSetIamge ) throws IllegalParameterException {
        // Image numbers below 256 are looked up in this object, so null is refused.
        if( null == objSetIamge ) {
            throw new IllegalParameterException( 1004, "objSetIamge" );
        }
        m_objSetImage = objSetIamge;
    }

    /**
     * Is the bitmap place on window or not
     *
     * @param iImageNumber Image number to search
     * @return If found bitmap on window, return true; otherwise false
     * @exception IllegalParameterException Parameter error
     */
    public boolean isDisplayImage( int iImageNumber ) throws IllegalParameterException {
        // A negative number and a window with no logical data are both reported as a parameter
        // error on iImageNumber.
        if( iImageNumber < 0 || null == m_objCurrentLogicalWindowData ) {
            throw new IllegalParameterException( 1004, "iImageNumber");
        }
        
        Vector vImageList = null;
        vImageList = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct( false );
        ImageDataStruct objImageData = null;
        int iMaxImage = vImageList.size();
        boolean bDisplay = false;
        for( int i=0; i<iMaxImage; i++ ) {
            objImageData = (ImageDataStruct) vImageList.get( i );
            if( objImageData.getImageNumber() == iImageNumber ) {
                bDisplay = true;
                break;
            }
        }
        // Displayed only when found
        return( bDisplay );
    }

    /**
     * Create an instance of the display data
     *
     * @param objWindowStruct Instance of capability of window
     * @return Instance of the display data
     * @exception IllegalParameterException Parameter error
     * @exception DisplayWindowException UPOS error
     */
    protected TextDisplayData createDisplayDataInstance( CapWindowStruct objWindowStruct ) throws IllegalParameterException, DisplayWindowException {
        GraphicDisplayData objDisplayData = null;
        
        // The display image and the registered images are passed in before initImageList, and the
        // internal attributes are set last.
        objDisplayData = (GraphicDisplayData)createInstcance( m_objClassName.getGraphicDisplayData(), m_objClassName.getGraphicDisplayDataAssem() );
        objDisplayData.setCapWindowStruct( objWindowStruct );
        objDisplayData.setDisplayImage( m_objDisplayImage );
        objDisplayData.setSetImage( m_objSetImage );
        objDisplayData.initImageList();
        objDisplayData.createCharacterDataStruct( objWindowStruct.getLogicalRows(), objWindowStruct.getLogicalColumns() );
        objDisplayData.setNoCharacter( m_objNoChar );
        //for character string in bitmap
        objDisplayData.setInternalAttribute( m_objCharacterData );
        objDisplayData.setCapEscapeSequenceStruct( m_objCapEscapeSequence );
        objDisplayData.setSupportMultibyteCommand( m_bSupportMultibyteCommand );
        // The backup clone is taken after every setting is applied, so it starts identical to the
        // returned data.
        m_objBackupLogicalWindowData = (GraphicDisplayData)objDisplayData.clone();
        return objDisplayData;
    }
    
    /**
     * Create instances of teletype
     *
     * @return Instance of teletype
     * @exception DisplayWindowException Failed to create instance
     */
    protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException {
        return (BaseDisplayTeletype)createInstcance( m_objClassName.getGraphicTeletype(), m_objClassName.getGraphicTeletypeAssem() );
    }
    
    /**
     * Create instances of marquee
     *
     * @return Instance of marquee
     * @exception DisplayWindowException Failed to create instance
     */
    protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException {
        return (BaseDisplayMarquee)createInstcance( m_objClassName.getGraphicMarquee(), m_objClassName.getGraphicMarqueeAssem() );
    }
    
    /**
     * Create an instance of the display image
     *
     * @return Instance of the display image
     * @exception DisplayWindowException UPOS error
     */
    protected BaseDisplayImage createDisplayImage() throws DisplayWindowException {
        return (BaseDisplayImage)createInstcance( m_objClassName.getDisplayImage(), m_objClassName.getDisplayImageAssem() );
    }
    
    /**
     * Clear the display data
     * {@link TextWindow#clearData( TextDisplayData )}
     *
     * @param objClearData Display data
     */
    protected void clearData( TextDisplayData objClearData ) {
        //delete image unless the marquee type is 5
        if( m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT ) {
            // Marquee type 5 keeps the stored bitmaps; every other type deletes them before the
            // text buffer is cleared.
            m_objDisplayImage.deleteAllBitmap();
        }
        super.clearData( objClearData );
        // The image list of the cleared data is reset under its own lock.
        synchronized( objClearData ) {
            ((GraphicDisplayData)objClearData).initImageList();
        }
    }

    /**
     * Get registered bitmap data by image number
     *
     * @param iImageNumber Bitmap number
     * @return Registered bitmap data
     */
    protected RegistrationImageStruct getRegistrationImage( int iImageNumber ) {
        RegistrationImageStruct objRegistrationImage = null;

        // check if uses bitmap or memory
        if( iImageNumber >= 256 ) {
            // Numbers 256 and above come from the display image's list; lower numbers come from
            // the set given to setBaseSetImage.
            objRegistrationImage = m_objDisplayImage.searchImage( iImageNumber );
        } else {
            objRegistrationImage = m_objSetImage.searchImage( iImageNumber );
        }
        return objRegistrationImage;
    }
    
    /**
     * Scroll the data in buffer
     * Data shift include display data.
     *
     * @param iDirection shift direction
     * @param iUnits The number of continuously shift
     */
    protected void moveHorizontalWindowData( int iDirection, int iUnits ) {
        super.moveHorizontalWindowData( iDirection, iUnits );
        // Images are shifted by the same units as the text, so they stay aligned with it.
        moveImageData( iDirection, iUnits );
    }
    
    /**
     * Scroll the data in buffer
     * Data shift include display data.
     *
     * @param iDirection shift direction
     * @param iUnits The number of continuously shift
     */
    protected void moveVerticalWindowData( int iDirection, int iUnits ) {
        super.moveVerticalWindowData( iDirection, iUnits );
        // Same as the horizontal case: text and images move together.
        moveImageData( iDirection, iUnits );
    }
    
    /**
     * Scroll the image data in buffer
     * 
     * @param iDirection shift direction
     * @param iUnits     The number of continuously shift
     */
    protected void moveImageData( int iDirection, int iUnits ) {
        Vector vImageData = null;
        synchronized( m_objCurrentLogicalWindowData ) {
            vImageData = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct( false );
            /* Move the image data */
            int iMaxImage = vImageData.size();
            int iNewColumnPosition = 0;
            int iNewRowPosition = 0;
            int iImageNumber = 0;
            ImageDataStruct objTempImageData = null;
            RegistrationImageStruct objRegistImage = null;
            // Walks backwards, so removeElementAt(i) never shifts an element that has not been
            // visited yet.
            for( int i=iMaxImage-1; i>=0; i-- ) {
                objTempImageData = (ImageDataStruct)vImageData.elementAt(i);
                iImageNumber = objTempImageData.getImageNumber();
                iNewColumnPosition = objTempImageData.getColumnPosition();
                iNewRowPosition = objTempImageData.getRowPosition();
                // For directions 1 and 3 the image must be registered, because its width and
                // height are read.
                objRegistImage = getRegistrationImage( iImageNumber );
                if( iDirection == 3 || iDirection == 1 ) {
                    // Shift toward negative position; remove images moved fully out
                    if( iDirection == 1 ) {
                        iNewRowPosition -= iUnits;
                    } else {
                        iNewColumnPosition -= iUnits;
                    }
                    // An image is dropped once its far edge reaches 0. Example: column 2 and width
                    // 5 with a shift of 7 gives -5+5=0, so it is removed; a shift of 6 gives 1, so
                    // it is kept.
                    if( (iNewColumnPosition + objRegistImage.getImageWidth() <= 0 )
                    || ( iNewRowPosition + objRegistImage.getImageHeight() <= 0 ) ) {
                        vImageData.removeElementAt(i);
                        continue;
                    }
                } else if( iDirection == 4 || iDirection == 2 ) {
                    // Shift toward positive position; remove images beyond the window
                    if( iDirection == 2 ) {
                        iNewRowPosition += iUnits;
                    } else {
                        iNewColumnPosition += iUnits;
                    }
                    // Only the top-left corner is tested, so partly visible images stay. Example:
                    // with 20 columns, column 18 shifted by 2 becomes 20 > 19 and is removed.
                    if( (iNewColumnPosition > m_objCapWindowStruct.getLogicalColumns()-1 )
                    ||  (iNewRowPosition > m_objCapWindowStruct.getLogicalRows()-1 ) ) {
                        vImageData.removeElementAt(i);
                        continue;
                    }
                }
                // For any other direction the positions are written back unchanged.
                objTempImageData.setColumnPosition( iNewColumnPosition );
                objTempImageData.setRowPosition( iNewRowPosition );
            }
            // Shrinks the capacity after removals.
            vImageData.trimToSize();
        }
    }

    /**
     * Set multi-byte character width
     * Value is the pixel size, if 0 non-multi-byte display is not supported.
     * @param iWidth Value of multi-byte characters
     * @exception IllegalParameterException Parameter error
     */
    public void setMultibyteCharWidth( int iWidth ) throws IllegalParameterException {
        // Check of parameter
        // 0 is a value that indicates whether not supported.
        if( (iWidth<0)
        || ( iWidth%2!=0 ) ) {
            // Must be zero (not supported) or a positive even pixel count; for example 16 is
            // accepted and 15 is rejected.
            throw new IllegalParameterException( 1004, "iWidth" );
        }
        m_iMultibyteCharWidth = iWidth;
    }

}
