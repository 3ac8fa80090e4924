package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.ClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowProperties;

import jpos.LineDisplayConst;

/**
    This class is for displaying text.
*/
public class TextWindow implements BaseDisplayWindow, TeletypeNotifyCallback {

    /** <I>CapWindowStruct<I><BR> */
    protected CapWindowStruct m_objCapWindowStruct = null;
    /** <I>BaseDisplayMarquee<I><BR> */
    protected BaseDisplayMarquee m_objMarquee = null;
    /** <I>DisplayWindowProperties<I><BR> */
    protected DisplayWindowProperties m_objDisplayWindowProperties = null;
    /** <I>CapEscapeSequenceStruct<I><BR> */
    protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;
    /** <I>CharacterDataStruct<I><BR> */
    protected CharacterDataStruct m_objCharacterData = new CharacterDataStruct();
    /** <I>Backup cursor row<I><BR> */
    protected int m_iBackupCursorRow = 0;
    /** <I>Backup cursor column<I><BR> */
    protected int m_iBackupCursorColumn = 0;
    /** <I>Output command<I><BR> */
    protected byte m_abyOutputCommand[] = null;
    /** <I>Character attribute<I><BR> */
    protected int m_iAttribute = -1;
    /** <I>Support multibyte character<I><BR> */
    protected boolean m_bSupportMultibyteCommand = false;
    /** <I>TextDisplayData ( Current data when Marquee is stopped )<I><BR> */
    protected TextDisplayData m_objCurrentLogicalWindowData = null;
    /** <I>TextDisplayData ( Backup )<I><BR> */
    protected TextDisplayData m_objBackupLogicalWindowData = null;
    /** <I>AnalyzeTextData<I><BR> */
    protected AnalyzeTextData m_objAnalyze = null;
    /** <I>Display thread<I><BR> */
    protected DisplayThread m_objThread = null;
    /** <I>Vertical Internal Marquee<I><BR> */
    protected boolean m_bCapInternalVMarquee = false;
    /** <I>Horizontal Internal Marquee<I><BR> */
    protected boolean m_bCapInternalHMarquee = false;
    /** <I>CharacterDataStruct<I><BR> */
    protected CharacterDataStruct m_objNoChar = new CharacterDataStruct();
    /** <I>CharacterDataStruct<I><BR> */
    protected CharacterDataStruct[] m_aobjSpaceLine = null;
    /** <I>Default character code<I><BR> */
    protected int m_iDefaultCharacterCode = 0x7F;
    /** <I>ClassNameStruct<I><BR> */
    protected ClassNameStruct m_objClassName = null;
    /** <I>multibyte character width<I><BR> */
    protected int m_iMultibyteCharWidth = 2;

    /**
        Initializes the text window.<BR>
        <BR>
        @param objCapWindowStruct capability (window)<BR>
        @param objDeviceInfo device info<BR>
        @param objDisplayPortControl display port control<BR>
        @exception IllegalParameterException This exception is thrown when objCapWindowStruct or objDisplayPortControl is null.<BR>
        @exception DisplayWindowException This exception is thrown when a class is failed to be instantiated.<BR>
    */
    public void createWindow(CapWindowStruct objCapWindowStruct, BaseXMLDeviceInfo objDeviceInfo, DisplayPortControl objDisplayPortControl)
        throws DisplayWindowException, IllegalParameterException {
        // objCapWindowStruct is null.
        if(objCapWindowStruct == null) { throw(new IllegalParameterException(1004, "objCapWindowStruct")); }
        // objDisplayPortControl is null.
        if(objDisplayPortControl == null) { throw(new IllegalParameterException(1004, "objDisplayPortControl")); }

        // Set the capability.
        m_objCapWindowStruct = (CapWindowStruct)objCapWindowStruct.clone();

        // Create the window properties.
        createWindowProperties();
        
        // Create the horizontal line space (Filled blank).
        m_aobjSpaceLine = createSpaceLine();

        // TextDisplayData
        m_objCurrentLogicalWindowData = createDisplayDataInstance(objCapWindowStruct);
        // Horizontal		
        m_bCapInternalHMarquee = true;
        // Vertical
        m_bCapInternalVMarquee = false;
        // Top_Row
        m_objCurrentLogicalWindowData.setViewRow(0);
        // Left_Column
        m_objCurrentLogicalWindowData.setViewColumn(0);

        // Analyze
        m_objAnalyze = createAnalyzeInstance();
        // This needs m_objCapEscapeSequence set beforehand, because it is passed here and into the
        // display data above. m_objClassName must also be set first, since
        // createDisplayDataInstance and createAnalyzeInstance dereference it.
        try {
            // columns
            m_objAnalyze.initializeInstance(objCapWindowStruct.getViewportColumns(), m_objCapEscapeSequence);
            m_objAnalyze.setMultibyteCharWidth(m_iMultibyteCharWidth);
        }
        // Will not come.
        catch(DisplayWindowException e){}
        catch(IllegalParameterException e){}

        // Output command
        m_abyOutputCommand = new byte[0];

        // Thread information
        m_objThread = createThreadInstance();
        // The thread is wired up before start, then suspended right away. It only runs once
        // something resumes it.
        m_objThread.setBaseDisplayWindow(this);
        m_objThread.setDisplayPortControl(objDisplayPortControl);
        m_objThread.setOutputID(objCapWindowStruct.getWindowNumber());
        m_objThread.start();

        // Suspend
        setDisplayThreadSuspend(true);
    }

    /**
        Displays the text at the specified position.<BR>
        <BR>
        @param row line to display the text<BR>
        @param column column to display the text<BR>
        @param strData text to display.<BR>
        @param iAttribute character attribute<BR>
        @param iCharacterSet character set<BR>
        @exception DisplayWindowException This exception is thrown when the marquee is being used or the escape sequence is to display the image.<BR>
    */
    public void displayTextAt(int row, int column, String strData, int iAttribute, int iCharacterSet)
        throws DisplayWindowException {
        // The marquee is being used
        if(isMarqueeMode() == true) { throw(new DisplayWindowException(32, "Marquee is in execution.")); }

        // Except External
        if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
            // Marquee
            m_objMarquee = null;
        }

        Vector vecAnalyzedData = null;

        // The data is analyzed
        CharacterDataStruct objAttribute = getNewAttribute(iCharacterSet);
        // No data
        if((strData != null) && (strData.length() == 0)) {
            // An empty string only records the attribute as given, without any analyzed blink or
            // reverse bits. A null string still goes through analysis.
            m_iAttribute = iAttribute;
            m_abyOutputCommand = new byte[0];
            return;
        }

        // The analyzer receives a clone rather than the shared m_objCharacterData instance
        // returned by getNewAttribute. An illegal character leaves vecAnalyzedData null, which is
        // handled like data with no command.
        try{ vecAnalyzedData = m_objAnalyze.analyzeData(strData, iAttribute, (CharacterDataStruct)objAttribute.clone()); }
        // Illegal character
        catch(IllegalParameterException e){}
        // Escape sequence is not supported
        catch(DisplayWindowException e){ throw(e); }

        // Blink
        boolean bMustAllBlink = m_objAnalyze.getMustAllBlink();
        // Reverse
        boolean bMustAllReverse = m_objAnalyze.getMustAllReverse();

        // There is no command
        if(vecAnalyzedData == null) {
            // The blink or reverse state requested by the data applies to the whole window
            // attribute.
            m_iAttribute = (iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse));
            m_abyOutputCommand = new byte[0];
            return;
        }

        // Display data
        TextDisplayData objWork = getCurrentDisplayData();
        // Clear to write the data
        m_abyOutputCommand = new byte[0];

        // Is to use the Teletype
        if(isTeletypeMode() == true) {
            // The attribute is stored before the bitmap check, so it changes even when exception
            // 41 is thrown.
            m_iAttribute = iAttribute;
            if(m_objAnalyze.getDisplayBitmapFlag() == true) throw(new DisplayWindowException(41, "The image by escape sequence cannot be indicated in this operation mode."));

            // Cursor update is enabled
            if(m_objDisplayWindowProperties.getCursorUpdate() == true) {
                // In teletype mode the command is run on a clone only to learn where the cursor
                // ends up. The result is dropped, because the real data is updated character by
                // character through notifyTeletypeData.
                synchronized(m_objCurrentLogicalWindowData) {
                    objWork = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
                }
                // objWork is read again at the end of this method for the cursor position. When
                // cursor update is off it stays the current data and is never modified.
                try{ objWork.createCommandAndData(row, column, vecAnalyzedData, false); }
                // Illegal data
                catch(IllegalParameterException e){}
            }

            // Clear the output command
            m_abyOutputCommand = new byte[0];

            // Create the Teletype
            BaseDisplayTeletype objTeletype = createTeletypeInstance();

            // Set the capability
            objTeletype.setCapWindowStruct(m_objCapWindowStruct);
            // Set the cursor position
            objTeletype.setCursorPosition(row, column);
            // The teletype gets its own snapshot. The live data is changed only through the notify
            // callback registered below.
            synchronized(m_objCurrentLogicalWindowData) {
                // Set the display data
                objTeletype.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
            }
            // Set the data
            objTeletype.setTeletypeData(vecAnalyzedData);
            // Set the attribute
            objTeletype.setAttribute(iAttribute);
            // Set the callback
            objTeletype.addNotifyCallback(this);
            // Set the Teletype
            m_objThread.setBaseDisplayTeletype(objTeletype);
        }
        // Without Teletype 
        else {
            // Synchronize to change the data.
            synchronized(objWork) {
                // Outside teletype mode, objWork is the live data, or the marquee's copy in
                // external mode, and it is changed in place.
                try{ m_abyOutputCommand = objWork.createCommandAndData(row, column, vecAnalyzedData, false); }
                catch(IllegalParameterException e){ m_abyOutputCommand = new byte[0]; }
            }
            // External
            if(m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
                // Clear the only external data ( Remain the internal data )
                m_abyOutputCommand = new byte[0];
                // Set the attribute of the marquee
                m_objMarquee.setAttribute((iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse)));
            }
            else { m_iAttribute = (iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse)); }
        }

        if(m_objDisplayWindowProperties.getCursorUpdate() == true) {
            // Update the cursor_row
            m_objDisplayWindowProperties.setCursorRow(objWork.getCursorRow());
            // Update the cursor_column
            m_objDisplayWindowProperties.setCursorColumn(objWork.getCursorColumn());
        }
    }

    /**
        Displays the bitmap.<BR>
        This method is not valid in the text mode.<BR>
        <BR>
        @param strFileName bitmap file to display<BR>
        @param iWidth image width<BR>
        @param iAlignmentX alignment X<BR>
        @param iAlignmentY alignment Y<BR>
        @exception DisplayWindowException This exception is thrown when the method is not valid in the text mode.<BR>
        @exception IllegalParameterException Declared by the interface.<BR> 
    */
    public void displayBitmap(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
        throws DisplayWindowException, IllegalParameterException {
        throw(new DisplayWindowException(23, "This operation cannot be performed in the current window mode."));
    }
    /**
        Clears the text window.<BR>
        <BR>
        @exception DisplayWindowException This exception is thrown when the marquee is being used.<BR>
    */
    public void clearText() throws DisplayWindowException {
        // The marquee is being used
        if(isMarqueeMode() == true) {
            throw(new DisplayWindowException(32, "Marquee is in execution."));
        }

        // Is to use the Teletype
        if(isTeletypeMode() == true) {
            // Pending teletype output is completed before clearing, but its bytes are dropped
            // because the refresh below redraws everything.
            finishTeletype(false);
        }

        clearData();

        // Marquee
        if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
            // Marquee
            m_objMarquee = null;
            // The refresh command that updates all the screen
            createRefreshCommand();
        }
        // External
        else {
            // Dummy command
            m_abyOutputCommand = new byte[0];
        }
    }

    /**
        Clears the Teletype data.<BR>
        <BR>
    */
    public void clearTeletypeData() {
        m_objThread.clearTeletypeData();
    }

    /**
        Keeps the display data.(Will not be output)<BR>
        <BR>
    */
    public void saveData() {
        // Cursor_Row
        m_iBackupCursorRow = m_objDisplayWindowProperties.getCursorRow();
        // Cursor_Column
        m_iBackupCursorColumn = m_objDisplayWindowProperties.getCursorColumn();

        // Backup the Logical_Data		
        synchronized(m_objCurrentLogicalWindowData) {
            // The previous backup is finalized before being replaced, so only one backup is ever
            // held.
            if(m_objBackupLogicalWindowData != null) {
                m_objBackupLogicalWindowData.finalizeTextDisplayData();
            }

            // Backup Logical_Data
            m_objBackupLogicalWindowData = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
        }
    }

    /**
        Restores the display data to the one before the last process.<BR>
        <BR>
    */
    public void undoData() {
        // The cursor returns to the position captured by saveData, which is 0,0 if saveData never
        // ran.
        m_objDisplayWindowProperties.setCursorRow(m_iBackupCursorRow);
        m_objDisplayWindowProperties.setCursorColumn(m_iBackupCursorColumn);

        // The old data is finalized outside its lock, after the field already points at the
        // restored clone. The backup itself is kept, so undo can be repeated.
        TextDisplayData objTemp = m_objCurrentLogicalWindowData;
        synchronized(objTemp) {
            // Restore the backup data
            m_objCurrentLogicalWindowData = (TextDisplayData)m_objBackupLogicalWindowData.clone();
        }
        objTemp.finalizeTextDisplayData();
        objTemp = null;
    }

    /**
        Refreshes the data on the window.<BR>
        <BR>
        @exception DisplayWindowException This exception is thrown when the operation mode is illegal.<BR>
    */
    public void refreshWindow() throws DisplayWindowException {
        // The window is suspended
        if(m_objThread.isSuspend() == false) {
            // A refresh is only allowed while the thread is suspended, so it cannot interleave
            // with marquee or teletype output.
            throw(new DisplayWindowException(30, "The operation mode of the window is illegal."));
        }

        // The marquee is being used
        if(isMarqueeMode() == true) {
            // Create the refresh command
            m_objMarquee.createRefreshCommand();
            // Get the command to output
            m_abyOutputCommand = m_objMarquee.getOutputCommand();
            // Update the data
            m_objMarquee.createNextOutputData();
        }
        // The marquee is not being used
        else {
            if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
                // There is no marquee
                m_objMarquee = null;
            }
            // The new command is created
            createRefreshCommand();
        }
    }

    /**
        Scrolls the text.<BR>
        <BR>
        @param iDirection scroll direction<BR>
        @param iUnits scroll units<BR>
        @exception DisplayWindowException This exception is thrown when the marquee is being used.<BR>
        @exception IllegalParameterException This exception is thrown when the direction is illegal or the units are less than 0.<BR>
    */
    public void scrollText(int iDirection, int iUnits) throws IllegalParameterException, DisplayWindowException {
        boolean bMoveVertical = false;
        boolean bMoveHorizontal = false;

        // The marquee is being used
        if(isMarqueeMode() == true) {
            // Zero units is accepted: nothing moves, but the marquee is dropped and a full refresh
            // is still produced.
            throw(new DisplayWindowException(32, "Marquee is in execution."));
        }

        // Confirm the parameters
        switch (iDirection) {
          // Up
          case 1:
            // Directions 1 and 2 are vertical and 3 and 4 horizontal. Any other value is rejected
            // before anything changes.
            bMoveVertical = true;
            break;
          // Down
          case 2:
            bMoveVertical = true;
            break;
          // Horizontal
          case 3:
            bMoveHorizontal = true;
            break;
          // Horizontal
          case 4:
            bMoveHorizontal = true;
            break;
          // Error
          default:
            throw(new IllegalParameterException(1004, "iDirection"));
        }
        // units
        if(iUnits < 0) { throw(new IllegalParameterException(1004, "iUnits")); }

        // Delete the marquee
        if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
            m_objMarquee = null;
        }

        // Execution
        if(iUnits != 0) {
            // Vertical
            if(bMoveVertical == true) {
                // When the logical area equals the viewport there is nothing to pan, so the
                // characters themselves are moved. Otherwise only the view position changes.
                if (m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()) {
                    moveVerticalWindowData(iDirection, iUnits);
                }
                else {
                    moveVerticalViewPosition(iDirection, iUnits);
                }
            }
            // Horizontal
            else if(bMoveHorizontal == true) {
                if (m_objCapWindowStruct.getLogicalColumns() == m_objCapWindowStruct.getViewportColumns()) {
                    moveHorizontalWindowData(iDirection, iUnits);
                }
                else {
                    moveHorizontalViewPosition(iDirection, iUnits);
                }
            }
        }

        // Not external
        if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
            // Create the refresh command that updates all the screen
            createRefreshCommand();
        }
        // External
        else {
            // Dummy command
            m_abyOutputCommand = new byte[0];
        }
    }

    /**
        Gets the assembled command string.<BR>
        <BR>
        @return the assembled command string.<BR>
    */
    public byte[] getOutputCommand() {
        // There is no data to write on the window
        if((m_abyOutputCommand == null) || (m_abyOutputCommand.length == 0)) {
            return(new byte[0]);
        }

        ByteArrayOutputStream objWriteStream = new ByteArrayOutputStream();
        DisplayWindowCommand objCommand = new DisplayWindowCommand();
        try {
            // A non-empty payload is always framed by the create and delete text window commands.
            // An empty payload returns an empty array with no frame at all.
            objWriteStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
            objWriteStream.write(m_abyOutputCommand);
            objWriteStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
        }
        catch(IOException e){}

        byte abyReturnData[] = objWriteStream.toByteArray();
        try{ objWriteStream.close(); }
        catch(IOException e){}
        objWriteStream = null;

        return(abyReturnData);
    }

    /**
        Gets the assembled create-window command string.<BR>
        Blank data is returned because the text window does not have a create-window command string.<BR>
        <BR>
        @return the assembled create-window command string.<BR>
    */
    public byte[] getCreateWindowCommand() {
        return(new byte[0]);
    }

    /**
        Gets the current cursor character.<BR>
        <BR>
        @return the character data of the character where the cursor located<BR>
    */
    public int getCursorCharacter() {
        CharacterDataStruct aobjCharData[][] = null;
        TextDisplayData objCurrentDisplayData = getCurrentDisplayData();
        // The default code is returned whenever the cursor is out of range or the cell is null.
        int iCharCode = m_iDefaultCharacterCode;

        // Get the cursor position
        int iColumn = m_objDisplayWindowProperties.getCursorColumn();
        // The cursor indexes the logical grid directly, independent of the view position.
        int iRow = m_objDisplayWindowProperties.getCursorRow();

        // The cursor is outside the range
        if((iColumn >= m_objDisplayWindowProperties.getColumns()) || (iRow >= m_objDisplayWindowProperties.getRows())) {
            // A column equal to the width is accepted by setCursorColumn (cursor just past the
            // last column) and ends here, as does any row or column beyond the grid. Negative
            // values never get this far, because the setters reject them.
            return(iCharCode);
        }

        // Synchronize
        synchronized(objCurrentDisplayData) {
            // Get all data
            aobjCharData = objCurrentDisplayData.getCharacterDataStruct(false);
            // The character at the cursor position is there
            if(aobjCharData[iRow][iColumn] != null) {
                // Get the CharacterDataStruct
                CharacterDataStruct objCursor = aobjCharData[iRow][iColumn];
                // Set the character code
                iCharCode = objCursor.getCharData() & 0xff;
            }
        }

        return(iCharCode);
    }

    /**
        Returns true when the marquee is being used.<BR>
        <BR>
        @return the flag of the marquee mode<BR>
    */
    public boolean isMarqueeMode() {
        boolean bMode = false;

        // Get the marquee mode
        int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();

        // The state without the marquee
        if((iMarqueeType == LineDisplayConst.DISP_MT_NONE) || (iMarqueeType == LineDisplayConst.DISP_MT_INIT)) {
            // Type 0 (none) and type 5 (external) are the only values that do not count as marquee
            // mode. Types 1 to 4 do.
            bMode = false;
        }
        // The marquee is being used
        else {
            bMode = true;
        }

        return(bMode);
    }

    /**
        Returns true when the Teletype is being used.<BR>
        <BR>
        @return the flag of the Teletype mode.<BR>
    */
    public boolean isTeletypeMode() {
        boolean bMode = false;

        // The state without the marquee
        int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
        // Inter-character wait
        int iWait = m_objDisplayWindowProperties.getInterCharacterWait();

        // The state without the marquee,and inter-character wait > 0
        if ((iMarqueeType == LineDisplayConst.DISP_MT_NONE) && (iWait > 0)) {
            // Teletype mode needs both no marquee (type 0) and a positive wait. Changing either
            // one leaves the mode.
            bMode = true;
        }

        return(bMode);
    }

    /**
        Sets the cursor column.<BR>
        <BR>
        @param iCursorColumn cursor column<BR>
        @exception IllegalParameterException This exception is thrown when the column is outside the range.<BR>
    */
    public void setCursorColumn(int iCursorColumn) throws IllegalParameterException {
        // Confirm the range
        if ((iCursorColumn < 0) || (m_objDisplayWindowProperties.getColumns() < iCursorColumn)) {
            throw(new IllegalParameterException(1004, "iCursorColumn"));
        }

        m_objDisplayWindowProperties.setCursorColumn(iCursorColumn);
    }

    /**
        Sets the cursor row.<BR>
        <BR>
        @param iCursorRow cursor row<BR>
        @exception IllegalParameterException This exception is thrown when the row is outside the range.<BR>
    */
    public void setCursorRow(int iCursorRow) throws IllegalParameterException {
        // Confirm the range
        if ((iCursorRow < 0) || (m_objDisplayWindowProperties.getRows() <= iCursorRow)) {
            throw(new IllegalParameterException(1004, "iCursorRow"));
        }

        m_objDisplayWindowProperties.setCursorRow(iCursorRow);
    }

    /**
        Sets the cursor type.<BR>
        <BR>
        @param iCursorType cursor type<BR>
        @exception IllegalParameterException This exception is thrown when the cursor type is invalid.<BR>
    */
    public void setCursorType(int iCursorType) throws IllegalParameterException {
        boolean bSupport = false;

        // Confirm the parameter
        switch (iCursorType) {
          // Supported
          case 0:
            // Only type 0 is accepted. Types 2 to 6 are known but unsupported and give 1003. Every
            // other value, including 1, gives 1004.
            bSupport = true;
            break;
          // Not supported
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          // Illegal data without the definition
          default:
            throw(new IllegalParameterException(1004, "iCursorType"));
        }

        // Check the support capability
        if(bSupport == false) {
            throw(new IllegalParameterException(1003, "iCursorType"));
        }

        m_objDisplayWindowProperties.setCursorType(iCursorType);
    }

    /**
        Sets the cursor update.<BR>
        <BR>
        @param bCursorUpdate cursor update<BR>
    */
    public void setCursorUpdate(boolean bCursorUpdate) {
        m_objDisplayWindowProperties.setCursorUpdate(bCursorUpdate);
    }

    /**
        Sets the inter-character wait.<BR>
        <BR>
        @param iInterCharacterWait inter-character wait<BR>
        @exception IllegalParameterException This exception is thrown when the Inter_Character wait is illegal.<BR>    
    */
    public void setInterCharacterWait(int iInterCharacterWait) throws IllegalParameterException {
        // Confirm the parameter
        if(iInterCharacterWait < 0) {
            throw(new IllegalParameterException(1004, "iInterCharacterWait"));
        }
        // Ongoing (Teletype with the wait is gone to the 0 mode)
        if ((isTeletypeMode() == true) && (iInterCharacterWait == 0)) {
            // This must run before the wait is stored. isTeletypeMode() reads the stored wait, and
            // once it is 0 finishTeletype would return an empty array without flushing. The
            // thread's teletype data is kept.
            m_abyOutputCommand = finishTeletype(false);
        }

        // Set
        m_objDisplayWindowProperties.setInterCharacterWait(iInterCharacterWait);
        m_objThread.setInterCharacterWait(iInterCharacterWait);
    }

    /**
        Sets the marquee format.<BR>
        <BR>
        @param iMarqueeFormat marquee format<BR>
        @exception IllegalParameterException This exception is thrown when the marquee format is illegal.<BR>
    */
    public void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException {
        // The same mode
        if(iMarqueeFormat == m_objDisplayWindowProperties.getMarqueeFormat()) {
            return;
        }

        // Confirm all the parameters
        switch (iMarqueeFormat) {
          // Walk (Moving)
          case 0:
          // Place (Wrapping)
          case 1:
            // The marquee is being used and its format is changed
            if(m_objMarquee != null) {
                m_objMarquee.setMarqueeFormat(iMarqueeFormat);
            }
            break;
          // Illegal data
          default:
            throw(new IllegalParameterException(1004, "iMarqueeFormat"));
        }

        m_objDisplayWindowProperties.setMarqueeFormat(iMarqueeFormat); 
    }

    /**
        Sets the marquee type.<BR>
        <BR>
        @param iMarqueeType marquee type<BR>
        @exception IllegalParameterException This exception is thrown when the marquee type is illegal.<BR>
        @exception DisplayWindowException This exception is thrown when the marquee could not be created.<BR>
    */
    public void setMarqueeType(int iMarqueeType) throws IllegalParameterException, DisplayWindowException {
    
        // The same mode
        if(iMarqueeType == m_objDisplayWindowProperties.getMarqueeType()) {
            return;
        }
        // Create the marquee
        boolean bCreate = false;
        // On (The current data is set)
        boolean bStartMarquee = false;

        // Dummy
        m_abyOutputCommand = new byte[0];

        // Confirm all the parameters
        switch (iMarqueeType) {
          // None (Stop the marquee)
          case 0:
            // Stop the thread
            if(isTeletypeMode() == false) {
                // The stored type still holds the old value, and it is not 0 (an equal value
                // returned early). isTeletypeMode() is therefore false here, so the thread is
                // always suspended.
                setDisplayThreadSuspend(true);
            }

            // Set the data
            if(m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
                // Current data
                m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
                // Leaving external mode copies the marquee's data, attribute and screen back into
                // the window. Writes made while external were kept only in the marquee.
                m_iAttribute = m_objMarquee.getAttribute();
                // The refresh command that updates all the screen
                createRefreshCommand();
                // There is no marquee
                m_objMarquee = null;
            }
            break;
          // Scroll up
          case 1:
            // Vertical marquees are disabled in createWindow, so types 1 and 2 always give 1003
            // for this window.
            if(m_bCapInternalVMarquee == true) {
                bCreate = true;
                bStartMarquee = true;
            }
            // Marquee type error
            else {
                throw(new IllegalParameterException(1003, "iMarqueeType"));
            }
            break;
          // Scroll down
          case 2:
            if(m_bCapInternalVMarquee == true) {
                bCreate = true;
                bStartMarquee = true;
            }
            // Marquee type error
            else {
                throw(new IllegalParameterException(1003, "iMarqueeType"));
            }
            break;
          // Horizontal scroll
          case 3:
            // Horizontal marquees are enabled in createWindow. 1003 means unsupported, while 1004
            // (default branch) means an unknown value.
            if(m_bCapInternalHMarquee == true) {
                bCreate = true;
                bStartMarquee = true;
            }
            // Marquee type error
            else {
                throw(new IllegalParameterException(1003, "iMarqueeType"));
            }
            break;
          // Horizontal scroll
          case 4:
            if(m_bCapInternalHMarquee == true) {
                bCreate = true;
                bStartMarquee = true;
            }
            // Marquee type error
            else {
                throw(new IllegalParameterException(1003, "iMarqueeType"));
            }
            break;
          // External
          case 5:
            // Stop the thread
            setDisplayThreadSuspend(true);

            // Is to use the Teletype
            if(isTeletypeMode() == true) {
                // Pending teletype output is completed and the thread's queue is cleared. The
                // returned bytes are not used, so the output command stays empty.
                finishTeletype(true);
            }
            // External   No scroll
            bCreate = true;
            // There is no marquee
            m_objMarquee = null;
            break;
          default:
            throw(new IllegalParameterException(1004, "iMarqueeType"));
        }

        // Internal Marquee
        if((bStartMarquee == true) && (isTeletypeMode() == true)) {
            // Quit the Teletype mode
            finishTeletype(true);
        }

        // Create the new marquee
        if((bCreate == true) && (m_objMarquee == null)) {
            // Create the new marquee
            m_objMarquee = createMarqueeInstance();

            // Set the character attribute
            m_objMarquee.setAttribute(m_iAttribute);        

            // Set all data
            m_objMarquee.setCapWindowStruct(m_objCapWindowStruct);
            // Set the marquee format
            m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
            // Set the marquee type
            m_objMarquee.setMarqueeType(iMarqueeType);

            // Internal Marquee
            if(bStartMarquee == true) {
                // An internal marquee receives the live current data object, not a clone, so what
                // it does acts on m_objCurrentLogicalWindowData. An external marquee gets a clone,
                // and external writes go to that copy (see getCurrentDisplayData) while the
                // current data stays untouched. A new marquee is only built when none exists, so
                // switching between types 3 and 4 keeps the existing one and only updates its
                // type.
                m_objMarquee.setTextDisplayData(m_objCurrentLogicalWindowData);
                // Create the new refresh command
                m_objMarquee.createNextOutputData();
            }
            else {
                // No wait
                m_objMarquee.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
            }
        }
        // Already exists
        else if(m_objMarquee != null){
            // Update the marquee type
            m_objMarquee.setMarqueeType(iMarqueeType);
            // End of the external marquee
            if((m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) && (bStartMarquee == true)) {
                // Set all data
                m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
                // Set the marquee type
                m_objMarquee.setMarqueeType(iMarqueeType);
                // Create the new refresh command
                m_objMarquee.createNextOutputData();
                // Update the data
                m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
            }
        }

        // Update the marquee type
        m_objDisplayWindowProperties.setMarqueeType(iMarqueeType); 

        // Set the marquee into the Thread
        // External
        if(iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
            // In external mode the thread gets no marquee, so external content is never animated
            // by the thread. The stored type was updated just above, after all branches had
            // compared against the previous type.
            m_objThread.setBaseDisplayMarquee(null);
        }
        else {
            m_objThread.setBaseDisplayMarquee(m_objMarquee);
        }
    }

    /**
        Sets the marquee repeat wait.<BR>
        <BR>
        @param iMarqueeRepeatWait Marquee repeat wait<BR>
        @exception IllegalParameterException This exception is thrown when the Marquee repeat wait is illegal.<BR>
    */
    public void setMarqueeRepeatWait(int iMarqueeRepeatWait) throws IllegalParameterException {
        // Confirm the parameter
        if(iMarqueeRepeatWait < 0) {
            throw(new IllegalParameterException(1004, "iMarqueeRepeatWait"));
        }

        m_objDisplayWindowProperties.setMarqueeRepeatWait(iMarqueeRepeatWait);
        m_objThread.setMarqueeRepeatWait(iMarqueeRepeatWait);
    }

    /**
        Sets the marquee unit wait.<BR>
        <BR>
        @param iMarqueeUnitWait marquee unit wait<BR>
        @exception IllegalParameterException This exception is thrown when the marquee unit wait is less than 0.<BR>
    */
    public void setMarqueeUnitWait(int iMarqueeUnitWait) throws IllegalParameterException {
        // Confirm the parameter
        if(iMarqueeUnitWait < 0) {
            throw(new IllegalParameterException(1004, "iMarqueeUnitWait"));
        }

        m_objDisplayWindowProperties.setMarqueeUnitWait(iMarqueeUnitWait);
        m_objThread.setMarqueeUnitWait(iMarqueeUnitWait);
    }

    /**
        Sets the escape sequencecapability.<BR>
        <BR>
        @param objCapEscapeSequence escape sequence capability<BR>
        @exception IllegalParameterException This exception is thrown when the escape sequence capability is null.<BR>
    */
    public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence) throws IllegalParameterException {
        if(objCapEscapeSequence == null) { throw(new IllegalParameterException(1004, "objCapEscapeSequence")); }

        // A clone is stored and passed to the analyzer. Display data created earlier keep the
        // escape sequence object they were given at creation.
        m_objCapEscapeSequence = (CapEscapeSequenceStruct)objCapEscapeSequence.clone();

        // Set
        if(m_objAnalyze != null) { m_objAnalyze.setCapEscapeSequence(m_objCapEscapeSequence); }
    }

    /**
        Sets the line space.<BR>
        This method is not valid in the text mode.<BR>
        <BR>
        @param iLineSpacing line space<BR>
        @exception IllegalParameterException Declared by the interface.<BR>
        @exception DisplayWindowException This exception is thrown when the method is not valid in the text mode.<BR>
    */
    public void setLineSpacing(int iLineSpacing) throws IllegalParameterException, DisplayWindowException {
        throw(new DisplayWindowException(23, "This operation cannot be performed in the current window mode."));
    }

    /**
        Sets the font.<BR>
        This method is not valid in the text mode.<BR>
        <BR>
        @param iFontType font<BR>
        @param iWidth font width<BR>
        @param iHeight font height<BR>
        @exception IllegalParameterException Declared by the interface.<BR>
        @exception DisplayWindowException This exception is thrown when the method is not valid in the text mode.<BR>
    */
    public void setFontType(int iFontType, int iWidth, int iHeight) throws IllegalParameterException, DisplayWindowException {
        throw(new DisplayWindowException(23, "This operation cannot be performed in the current window mode."));
    }

    /**
        Gets the display window property.<BR>
        <BR>
        @return the display window property<BR>
    */
    public DisplayWindowProperties getWindowProperties() {
        return(m_objDisplayWindowProperties);
    }

    /**
        Sets the display window property.<BR>
        <BR>
        @param objWindowProperties display window property<BR>
        @exception IllegalParameterException This exception is thrown when the objWindowProperties is null.<BR>
    */
    public void setWindowProperties(DisplayWindowProperties objWindowProperties) throws IllegalParameterException {
        if(objWindowProperties == null) { throw(new IllegalParameterException(1004, "objWindowProperties")); }

        // The caller's object is stored directly, so changes made by either side are shared.
        m_objDisplayWindowProperties = objWindowProperties;
    }

    /**
        Destroies the text window.<BR>
        <BR>
    */
    public void destroyWindow() {
        // The thread is only suspended here. deleteBaseDisplayWindow is what stops it.
        setDisplayThreadSuspend(true);
        m_abyOutputCommand = new byte[0];
    }

    /**
        Gets the capability (window).<BR>
        <BR>
        @return the capability (window)<BR>
    */
    public CapWindowStruct getCapWindowStruct() {
        return(m_objCapWindowStruct);
    }

    /**
        Gets the different number for the text mode.<BR>
        0x01 is returned.<BR>
        <BR>
        @return the different number for the text mode.<BR>
    */
    public int getCurrentWindowType() {
        return(1);
    }

    /**
        Sets the support multibyte character.<BR>
        <BR>
        @param bSupport true if multibyte commands are supported<BR>
    */
    public void setSupportMultibyteCommand(boolean bSupport) {
        m_bSupportMultibyteCommand = bSupport;
    }

    /**
        Sets the wait of the display thread.<BR>
        <BR>
        @param iMinMarqueeWait min wait between marquees<BR>
        @param iMinInterCharacterWait min inter-character wait<BR>
        @exception IllegalParameterException This exception is thrown when the value is less than 0.<BR>
    */
    public void setMinimumThreadWait(int iMinMarqueeWait, int iMinInterCharacterWait) throws IllegalParameterException {
        // Check the parameter
        if(iMinMarqueeWait < 0) { throw(new IllegalParameterException(1004, "iMinMarqueeWait")); }
        if(iMinInterCharacterWait < 0) { throw(new IllegalParameterException(1004, "iMinInterCharacterWait")); }

        // The minimums are set first, then the stored waits are sent to the thread again.
        m_objThread.setMinMarqueeWait(iMinMarqueeWait);
        m_objThread.setMinInterCharacterWait(iMinInterCharacterWait);
        m_objThread.setMarqueeUnitWait(m_objDisplayWindowProperties.getMarqueeUnitWait());
        m_objThread.setMarqueeRepeatWait(m_objDisplayWindowProperties.getMarqueeRepeatWait());
        m_objThread.setInterCharacterWait(m_objDisplayWindowProperties.getInterCharacterWait());
    }

    /**
        Sets the Class Name Struct.<BR>
        <BR>
        @param objClassName class name capability<BR>
        @exception IllegalParameterException This exception is thrown when the objClassName is null.<BR>
    */
    public void setInstanceClassName(ClassNameStruct objClassName) throws IllegalParameterException {
        if(objClassName == null) { throw(new IllegalParameterException(1004, "objClassName")); }

        m_objClassName = objClassName;
    }

    /**
        Suspends or activates the thread.<BR>
        <BR>
        @param bSuspend TRUE: suspend FALSE: activate<BR>
    */
    public void setDisplayThreadSuspend(boolean bSuspend) {
        // Before createWindow has started the thread there is nothing to suspend or resume.
        if(m_objThread == null) {
            return;
        }

        // Suspend or activate
        if(bSuspend == true) {
            // Wait until the thread is suspended            
            Object objLockObject = new Object();
            // A suspend request is sent again every 50 ms until the thread reports itself
            // suspended. A thread that has died also ends the loop. An interrupt is ignored and
            // the wait continues. Resuming, by contrast, is not waited for.
            while((m_objThread.isSuspend() == false) && (m_objThread.isAlive() == true)) {
                m_objThread.suspendThread();
                // Sleep
                try{ synchronized(objLockObject) {
                            // Nothing notifies this private lock object, so the wait is a plain 50
                            // ms pause.
                            objLockObject.wait(50L);
                         }
                }
                catch(InterruptedException e) {}
            }
        }
        else {
            m_objThread.resumeThread();
        }
    }

    /**
        Gets the character attribute.<BR>
        <BR>
        @return the character attribute<BR>
    */
    public int getAttribute() {
        return(m_iAttribute);
    }

    /**
        Sets the character attribute.<BR>
        <BR>
        @param iAttribute character attribute<BR>
    */
    public synchronized void setAttribute(int iAttribute) {
        m_iAttribute = iAttribute;
    }

    /**
        Deletes the class.<BR>
        <BR>
        Stops the thread and releases all the objects.<BR>
    */
    public void deleteBaseDisplayWindow() {
        // Stop
        if(m_objThread != null) {
            // The thread is stopped before its data is nulled and finalized. Afterwards most
            // methods of this window would throw NullPointerException.
            m_objThread.stopThread();
            m_objThread = null;
        }

        // Nullify all the data
        m_objCapWindowStruct = null;
        m_objMarquee = null;
        m_objDisplayWindowProperties = null;
        m_objCapEscapeSequence = null;
        m_objAnalyze = null;

        m_objNoChar = null;
        m_aobjSpaceLine = null;

        m_objCharacterData = null;
        m_objClassName = null;

        if(m_objCurrentLogicalWindowData != null) {
            m_objCurrentLogicalWindowData.finalizeTextDisplayData();
        }
        m_objCurrentLogicalWindowData = null;
        if(m_objBackupLogicalWindowData != null) {
            m_objBackupLogicalWindowData.finalizeTextDisplayData();
        }
        m_objBackupLogicalWindowData = null;
    }

    /**
        Notifies the display data.<BR>
        <BR>
        @param objEvent original data for the notification<BR>
    */
    public void notifyTeletypeData(TeletypeNotifyEvent objEvent) {
        // Synchronize to control the display data.
        synchronized(m_objCurrentLogicalWindowData) {
            // Update the text window display data.
            try{ m_objCurrentLogicalWindowData.createCommandAndData(objEvent.getCursorRow(), objEvent.getCursorColumn(), objEvent.getData(), false); }
            // Illegal data
            catch(IllegalParameterException e){}
        }
    }

    /**
        Creates the thread.<BR>
        DisplayThread is created.<BR>
        <BR>
        @return DisplayThread<BR>
    */
    protected DisplayThread createThreadInstance() {
        return(new DisplayThread());
    }

    // ------------------------------------------------------------------------------------------------
    // Instantiates a class.
    /**
        Instantiates a class.<BR>
        <BR>
        @param strClassName class name to instantiate<BR>
        @param strAssemName assembly file name<BR>
        @exception DisplayWindowException This exception is thrown when a named class is not found.<BR>
    */
    protected Object createInstcance(String strClassName, String strAssemName) throws DisplayWindowException {
        Object objInstance = null;

        // Instantiates a class
        try {
            // Get the class object for the display data
            Class objClass = Class.forName(strClassName);
            // Create the constructor
            Constructor objConstructor = objClass.getConstructor((Class[])null);
            // Instantiates
            objInstance = objConstructor.newInstance((Object[])null);
        }
        // Class not found(Display data)
        catch(Exception ex) {
            // Any failure is reported as error 13: a missing class, no public no-argument
            // constructor, or a constructor that throws.
            throw(new DisplayWindowException(13, ex, "Could not create an instance."));
        }

        return(objInstance);
    }

    // ------------------------------------------------------------------------------------------------
    // Different object
    /**
        Creates TextDisplayData.<BR>
        <BR>
        @param objWindowStruct window capability<BR>
        @return TextDisplayData<BR>
        @exception DisplayWindowException This exception is thrown when a named class is not found.<BR>    
        @exception IllegalParameterException This exception is thrown when the objWindowStruct is null.<BR>
    */
    protected TextDisplayData createDisplayDataInstance(CapWindowStruct objWindowStruct) throws IllegalParameterException, DisplayWindowException {
        TextDisplayData objDisplayData = null;

        // Instantiates the class
        objDisplayData = (TextDisplayData)createInstcance(m_objClassName.getTextDisplayData(), m_objClassName.getTextDisplayDataAssem());

        // Set the capability
        objDisplayData.setCapWindowStruct(objWindowStruct);
        // The grid is sized to the logical area, not the viewport.
        objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(), objWindowStruct.getLogicalColumns());

        // Space
        objDisplayData.setNoCharacter(m_objNoChar);
        // The internal attribute
        objDisplayData.setInternalAttribute(m_objCharacterData);
        // The escape sequence capability
        objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
        // Support multibyte character
        objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);

        // Create the backup data
        m_objBackupLogicalWindowData = (TextDisplayData)objDisplayData.clone();
        // A backup exists from creation on, so undoData has data to clone even before saveData
        // runs.
        return(objDisplayData);
    }

    /**
        Creates a BaseDisplayTeletype object.<BR>
        <BR>
        @return a BaseDisplayTeletype object<BR>
        @exception DisplayWindowException This exception is thrown when a named class is not found.<BR>
    */
    protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException {
        return((BaseDisplayTeletype)createInstcance(m_objClassName.getTextTeletype(), m_objClassName.getTextTeletypeAssem()));
    }

    /**
        Creates a BaseDisplayMarquee object.<BR>
        <BR>
        @return a BaseDisplayMarquee object<BR>
        @exception DisplayWindowException This exception is thrown when a named class is not found.<BR>
    */
    protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException {
        return((BaseDisplayMarquee)createInstcance(m_objClassName.getTextMarquee(), m_objClassName.getTextMarqueeAssem()));
    }

    /**
        The AnalyzeTextData object.<BR>
        <BR>
        @return the instantiated AnalyzeTextData object<BR>
        @exception DisplayWindowException This exception is thrown when a named class is not found.<BR>
    */
    protected AnalyzeTextData createAnalyzeInstance() throws DisplayWindowException {
        return((AnalyzeTextData)createInstcance(m_objClassName.getAnalyzeTextData(), m_objClassName.getAnalyzeTextDataAssem()));
    }

    // ------------------------------------------------------------------------------------------------
    // Window properties
    /**
        Creates the window properties.<BR>
        <BR>
    */
    protected void createWindowProperties() {
        m_objDisplayWindowProperties = new DisplayWindowProperties();

        m_objDisplayWindowProperties.setColumns(m_objCapWindowStruct.getLogicalColumns());
        m_objDisplayWindowProperties.setRows(m_objCapWindowStruct.getLogicalRows());
        m_objDisplayWindowProperties.setCursorColumn(0);
        m_objDisplayWindowProperties.setCursorRow(0);
        m_objDisplayWindowProperties.setCursorType(LineDisplayConst.DISP_CT_NONE);
        m_objDisplayWindowProperties.setCursorUpdate(true);
        m_objDisplayWindowProperties.setInterCharacterWait(0);
        m_objDisplayWindowProperties.setMarqueeFormat(LineDisplayConst.DISP_MF_WALK);
        m_objDisplayWindowProperties.setMarqueeType(LineDisplayConst.DISP_MT_NONE);
        m_objDisplayWindowProperties.setMarqueeRepeatWait(0);
        m_objDisplayWindowProperties.setMarqueeUnitWait(0);
    }

    // ------------------------------------------------------------------------------------------------
    // Character attribute
    /**
        Gets the character attribute.<BR>
    	<BR>
        @param iCharacterSet character subset<BR>
        @return the character attribute<BR>
    */
    protected CharacterDataStruct getNewAttribute(int iCharacterSet) {
        // This returns the shared field itself, not a new object. The same instance is handed to
        // the display data as the internal attribute, so the character set set here is visible
        // there as well.
        CharacterDataStruct objNewAttribute = m_objCharacterData;
        // Set the character subset
        objNewAttribute.setCharacterSet(iCharacterSet);
        return(objNewAttribute);
    }

    // ------------------------------------------------------------------------------------------------
    // Data method
    /**
        Gets the current data.<BR>
        <BR>
        @return the current data object<BR>
    */
    protected TextDisplayData getCurrentDisplayData() {
        TextDisplayData objReturnDisplayData = null;
        // In external mode the data lives in the marquee, which must exist at that point
        // (setMarqueeType creates it for type 5).
        if(m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
            // Marquee
            objReturnDisplayData = m_objMarquee.getTextDisplayData();
        }
        else {
            objReturnDisplayData = m_objCurrentLogicalWindowData;
        }

        return(objReturnDisplayData);
    }

    /**
        Clears the contents of the current display data.<BR>
        <BR>
    */
    protected void clearData() {
        clearData(getCurrentDisplayData());
    }

    /**
        Clears the contents of the specified display data.<BR>
        <BR>
        @param objClearData display data to clear<BR>
    */
    protected void clearData(TextDisplayData objClearData) {
        CharacterDataStruct aobjWindowData[][] = null;

        // Synchronize
        synchronized(objClearData) {
            // Get all data
            aobjWindowData = objClearData.getCharacterDataStruct(false);

            // Clear
            for(int iRow = 0; iRow < aobjWindowData.length; iRow++) {
                // Each cell gets its own clone of the blank character, so cells never share one
                // object.
                for(int iColumn = 0; iColumn < aobjWindowData[iRow].length; iColumn++) {
                    // CharacterDataStruct
                    aobjWindowData[iRow][iColumn] = cloneCharacter(m_objNoChar);
                }
            }
            // Besides the cells, the view position and the cursor are both reset to 0,0.
            objClearData.setViewRow(0);
            objClearData.setViewColumn(0);
            // Cursor_Row
            m_objDisplayWindowProperties.setCursorRow(0);
            // Cursor_Column
            m_objDisplayWindowProperties.setCursorColumn(0);
        }
    }

    /**
        Clones the character data.<BR>
        <BR>
        @param objCharacter cloned data object<BR>
        @return cloned data object<BR>
    */
    protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCharacter) {
        CharacterDataStruct objCloneCharcter = null;

        // JUST TO CLONE
        if(objCharacter != null) {
            objCloneCharcter = (CharacterDataStruct)objCharacter.clone();
        }

        return(objCloneCharcter);
    }

    /**
        Creates the refresh command.<BR>
        <BR>
    */
    protected void createRefreshCommand()  {
        // Synchronize
        synchronized(m_objCurrentLogicalWindowData) {
            try {
                // Get the output command
                int iStartRow =m_objCurrentLogicalWindowData.getViewRow();
                int iStartColumn = m_objCurrentLogicalWindowData.getViewColumn();
                // This covers exactly the viewport measured from the view position. For example,
                // view row 1, view column 5 and a 2x20 viewport give rows 1..2 and columns 5..24.
                // The logical window data is used even in external mode.
                m_abyOutputCommand = m_objCurrentLogicalWindowData.getOutputCommand(iStartRow, iStartColumn, iStartRow+(m_objCapWindowStruct.getViewportRows()-1), iStartColumn+(m_objCapWindowStruct.getViewportColumns()-1), true);
            }
            // Confirm the range
            catch(IllegalParameterException e){}
        }
    }

    /**
        Finalizes the Teletype process.<BR>
        <BR>
        @param bClearThreadData true: clears the Teletype data of the thread.<BR>
        @return the command string.<BR>
    */
    protected byte[] finishTeletype(boolean bClearThreadData) {
        // Not the Teletype
        if(isTeletypeMode() == false) { return(new byte[0]); }

        // The thread is suspended first so the teletype list cannot change while it is drained.
        // The backup is then taken from the state before the pending output.
        setDisplayThreadSuspend(true);
        saveData();

        // Store the list of the output data
        Vector vTeletypeData = m_objThread.getTeletypeDataSet();
        // saveData has already run, so the backup is replaced even when nothing is queued.
        if(vTeletypeData == null) {
            return(new byte[0]);
        }

        // Output the data
        BaseDisplayTeletype objTeletype = null;
        TextDisplayData objDisplayData = null;
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();

        int iTeletypeDataSize = vTeletypeData.size();

        for(int iCount = 0; iCount < iTeletypeDataSize; iCount++) {
            objTeletype = (BaseDisplayTeletype)vTeletypeData.elementAt(iCount);
            // Each queued teletype after the first is given the display data produced by the one
            // before it. That way later output builds on earlier output rather than on the state
            // each one started from.
            if(objDisplayData != null) {
                // Set the data
                objTeletype.setTextDisplayData(objDisplayData);
                objDisplayData = null;
            }

            // Get the command
            try{ objStream.write(objTeletype.createAllOutputData()); }
            // Will not come
            catch(IOException e){}
            // All command
            objDisplayData = objTeletype.getTextDisplayData();
        }

        // Only the last teletype's resulting data is left over, and it is finalized here. The
        // earlier ones were handed on to the next teletype.
        if(objDisplayData != null) {
            objDisplayData.finalizeTextDisplayData();
            objDisplayData = null;
        }
        vTeletypeData = null;

        if(bClearThreadData == true) {
            // Clear the data
            m_objThread.clearTeletypeData();
        }

        byte[] abyRet = objStream.toByteArray();
        try {
            objStream.close();
        }
        catch (IOException ex) {
            // do nothing
        }
        objStream = null;

        return(abyRet);
    }

    /**
        Gets the analyzed text attributes.<BR>
        <BR>
        @param bMustAllBlink blink attributes<BR>
        @param bMustAllReverse reverse attributes<BR>
        @return the analyzed text attribute<BR>
    */
    protected int getAnalyzedAttribute(boolean bMustAllBlink, boolean bMustAllReverse) {
        int iNewAttribute = 0;

        // Set the blink attribute
        if ((m_objCapWindowStruct.getCapBlinkAttribute() == 1) && (bMustAllBlink == true)) {
            // A bit is set only when the capability value is 1 and the data asked for it. Both set
            // gives 0x0003 before convertAttributes maps it.
            iNewAttribute |= 0x0001;
        }
        // Set the reverse attribute
        if((m_objCapWindowStruct.getCapReverseAttribute() == 1) && (bMustAllReverse == true)) {
            iNewAttribute |= 0x0002;
        }

        // Convert the attribute
        iNewAttribute = m_objAnalyze.convertAttributes(iNewAttribute, false);

        return(iNewAttribute);
    }

    // ------------------------------------------------------------------------------------------------
    // Scroll method
    // -----------------------------------------------------------------
    // Horizontal scroll
    /**
        Moves the horizontal window data.<BR>
        <BR>
        @param iDirection moving direction<BR>
        @param iUnits moving units<BR>
    */
    protected void moveHorizontalWindowData(int iDirection, int iUnits) {
        CharacterDataStruct aobjCharData[][] = null;

        // Synchronize
        synchronized(m_objCurrentLogicalWindowData) {
            // Get the position to move
            aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);

            // Check the confirmation process.
            int iVLength = aobjCharData.length;
            int iHLength = 0;
            int iStartPosition = 0;
            int iEndPosition = 0;

            if(iDirection == 3) {
                // Move to the left
                for(int iRow = 0; iRow < iVLength; iRow++) {
                    iHLength = aobjCharData[iRow].length;
                    for(int iColumn = 0; iColumn < iHLength; iColumn++) {
                        // Move to the left
                        if ((iColumn+iUnits) < iHLength) {
                            // Move to the left
                            aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn+iUnits];
                        }
                        else {
                            // Blank
                            aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
                        }
                    }
                    try{
                        // Line space: Double width
                        iStartPosition = 0;
						// Shifting left by iUnits leaves valid characters in columns
						// 0..width-iUnits-1. For example, width 20 and 3 units gives columns
						// 0..16, and columns 17..19 were blanked above. The border check is
						// skipped when fewer than two shifted columns remain.
						iEndPosition = iHLength-iUnits-1;

                        // Confirm the range
                        if(iEndPosition >= 1 && this.getCapWindowStruct().getLogicalColumns()-1 >= iEndPosition) {
                            aobjCharData[iRow] = m_objCurrentLogicalWindowData.checkHorizontalBorder(iStartPosition, iEndPosition, aobjCharData[iRow]);
                        }
                    }
                    // Will not come
                    catch(IllegalParameterException e){}
                }
            }
            else if(iDirection == 4) {
                // Move to the right
                for(int iRow = 0; iRow < iVLength; iRow++) {
                    iHLength = aobjCharData[iRow].length;
                    // Columns are filled right to left so each source column is read before it is
                    // overwritten. The left pass above runs left to right for the same reason.
                    for(int iColumn = iHLength-1; 0 <= iColumn; iColumn--) {
                        // Move to the right
                        if ((iColumn-iUnits) >= 0) {
                            // Move to the right
                            aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn-iUnits];
                        }
                        else {
                            // Blank
                            aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
                        }
                    }
                    try{
                        // Line space: Double width
                        iStartPosition = iUnits;
						// Shifting right leaves valid characters in columns iUnits..width-1. For
						// example, width 20 and 3 units gives columns 3..19, taken from the old
						// columns 0..16. The check is skipped when iUnits exceeds logical columns
						// minus 2.
						iEndPosition = iHLength-1;

                        // Confirm the range
                        if(iStartPosition >= 0 && this.getCapWindowStruct().getLogicalColumns()-2 >= iStartPosition) {
                            aobjCharData[iRow] = m_objCurrentLogicalWindowData.checkHorizontalBorder(iStartPosition, iEndPosition, aobjCharData[iRow]);
                        }
                    }
                    // Will not come
                    catch(IllegalParameterException e){}
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Vertical scroll
    /**
        Moves the vertical data.<BR>
        <BR>
        @param iDirection moving direction<BR>
        @param iUnits moving units<BR>
    */
    protected void moveVerticalWindowData(int iDirection, int iUnits) {
        CharacterDataStruct aobjCharData[][] = null;

        // Synchronize
        synchronized(m_objCurrentLogicalWindowData) {
            // Get the position to move
            aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);

            // Check the confirmation process.
            int iVLength = aobjCharData.length;
      
            // Up
            if(iDirection == 1) {
                // Shift up
                for(int iRow = 0; iRow < iVLength; iRow++) {
                    // Move up
                    if ((iRow+iUnits) < iVLength) {
                        // Rows are filled top-down so that row iRow+iUnits still holds its
                        // original content when it is copied. The last iUnits rows receive the
                        // blank line.
                        aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], aobjCharData[iRow+iUnits]);
                    }
                    else {
                        // The blank line is passed as the source only, so the shared
                        // m_aobjSpaceLine array is not itself placed into the grid.
                        aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], m_aobjSpaceLine);
                    }
                }
            }
            // Down
            else if(iDirection == 2) {
                // Shift down
                for(int iRow = iVLength-1; 0 <= iRow; iRow--) {
                    // Move down
                    if ((iRow-iUnits) >= 0) {
                        // Rows are filled bottom-up so that each source row above is read before
                        // it is overwritten. checkBottomBorder changes the source row in place.
                        // That is harmless because every row is reassigned later in this same
                        // pass.
                        aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], checkBottomBorder(iRow, aobjCharData[iRow-iUnits]));
                    }
                    else {
                        aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], m_aobjSpaceLine);
                    }
                }
            }
        }
    }

    /**
        Checks the bottom border.<BR>
        <BR>
        @param iRow current row<BR>
        @param aobjCurrentCharacter delete target data<BR>
        @return data deleted from the array<BR>
    */
    protected CharacterDataStruct[] checkBottomBorder(int iRow, CharacterDataStruct[] aobjCurrentCharacter) {
        CharacterDataStruct[] aobjRetCharacter = aobjCurrentCharacter;
        int iCount = 0;
        int iLength = aobjRetCharacter.length;

        // Rows left from the destination row to the bottom of the logical area. For example, with
        // 4 logical rows and destination row 3 this is 1, so a cell with line spacing 2 is blanked
        // because it would reach past the last row.
        int iFromBottom = m_objCapWindowStruct.getLogicalRows()-iRow;

        // Check and delete the target 
        for(iCount = 0; iCount < iLength; iCount++) {
            // The data to check the border
            if(aobjRetCharacter[iCount] != null) {
                // False border
                if(iFromBottom < aobjRetCharacter[iCount].getLineSpacing()) {
                    // Each blanked cell gets its own clone, so later edits to one cell never show
                    // up in another.
                    aobjRetCharacter[iCount] = cloneCharacter(m_objNoChar);
                }
            }
        }
        return(aobjRetCharacter);
    }

    // ------------------------------------------------------------------------------------------------
    // Blank line
    /**
        Creates the blank line.<BR>
        <BR>
        @return the array of the filled blank<BR>
    */
    protected CharacterDataStruct[] createSpaceLine() {
        CharacterDataStruct[] aobjSpaceLine = null;
        int iWindowWidth = m_objCapWindowStruct.getLogicalColumns();
        aobjSpaceLine = new CharacterDataStruct[iWindowWidth];

        // Each cell is a separate clone. If m_objNoChar is null the line stays all nulls.
        if(m_objNoChar != null) {
            // Set the blank
            for(int iCount = 0; iCount < iWindowWidth; iCount++) {
                aobjSpaceLine[iCount] = (CharacterDataStruct)m_objNoChar.clone();
            }
        }
        return(aobjSpaceLine);
    }

    // ------------------------------------------------------------------------------------------------
    // Differences
    /**
        Moves the horizontal view area.<BR>
        <BR>
        @param iDirection 3: view column increases 4: view column decreases<BR>
        @param iUnits moving units<BR>
    */
    protected void moveHorizontalViewPosition(int iDirection, int iUnits) {
        int iViewColumn = m_objCurrentLogicalWindowData.getViewColumn();

        // Direction 3 raises the left column and direction 4 lowers it. Out-of-range results are
        // clamped by adjustAndSetViewPosition.
        if(iDirection == 3) { iViewColumn += iUnits; }
        else if(iDirection == 4) { iViewColumn -= iUnits; }

        adjustAndSetViewPosition(m_objCurrentLogicalWindowData.getViewRow(), iViewColumn);
    }

    /**
        Moves the vertical view area.<BR>
        <BR>
        @param iDirection 1: up 2:down<BR>
        @param iUnits moving units<BR>
    */
    protected void moveVerticalViewPosition(int iDirection, int iUnits) {
        // Direction 1 (up) raises the top row so later rows come into view. Direction 2 lowers it.
        // Clamping is left to adjustAndSetViewPosition.
        int iViewRow = m_objCurrentLogicalWindowData.getViewRow();      

        // Up
        if(iDirection == 1) { iViewRow += iUnits; }
        // Down
        else if(iDirection == 2) { iViewRow -= iUnits; }

        adjustAndSetViewPosition(iViewRow, m_objCurrentLogicalWindowData.getViewColumn());
    }

    /**
        Adjusts and sets the view pisition.<BR>
        <BR>
        @param iRow top row<BR>
        @param iColumn leftmost column<BR>
    */
    protected void adjustAndSetViewPosition(int iRow, int iColumn) {
        int iViewPositionRow = iRow;
        int iViewPositionColumn = iColumn;
        int iViewRows = m_objCapWindowStruct.getViewportRows();
        int iViewColumns = m_objCapWindowStruct.getViewportColumns();
        int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
        int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();

        // Check the boundary
        if (iViewPositionRow < 0) { iViewPositionRow = 0; }
        if (iViewPositionColumn < 0) { iViewPositionColumn = 0; }
        // The upper clamp keeps the whole viewport inside the logical area. For example, 4 logical
        // rows, a 2-row viewport and a requested row 3 give 2.
        if ((iViewPositionRow + iViewRows) > iLogicalRows) { iViewPositionRow = iLogicalRows - iViewRows; }
        if ((iViewPositionColumn + iViewColumns) > iLogicalColumns) { iViewPositionColumn = iLogicalColumns - iViewColumns; }

        // Sets
        m_objCurrentLogicalWindowData.setViewRow(iViewPositionRow);
        m_objCurrentLogicalWindowData.setViewColumn(iViewPositionColumn);
    }
}
