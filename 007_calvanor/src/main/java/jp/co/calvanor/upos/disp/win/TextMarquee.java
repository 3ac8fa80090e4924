package jp.co.calvanor.upos.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.LineDisplayConst;

//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
/**
 * Display window cyclic display management class<p>
 *
 * <p>
 *
 */
public class TextMarquee implements BaseDisplayMarquee {

    //--------------------------------------------------------------------------
    //  Definition of variable
    //--------------------------------------------------------------------------
    protected volatile int m_iMarqueeFormat     = LineDisplayConst.DISP_MF_WALK; //Wrap format
    protected volatile int m_iMarqueeType       = LineDisplayConst.DISP_MT_NONE; //No cyclic display
    /**
     * This holds the last type other than None and is used to detect a reversal between opposite
     * directions.
     */
    protected volatile int m_iLastMarqueeType   = LineDisplayConst.DISP_MT_NONE;
    protected volatile boolean m_bMarqueeDirection = true; //Forward direction
    protected volatile int m_iMarqueeCount      = 0;
    /**
     * This holds the logical rows for Up and Down or the logical columns for Left and Right, and
     * it is the length of one cycle.
     */
    protected volatile int m_iMaxCount          = 0;
    protected volatile int m_iAttribute         = -1;

    protected TextDisplayData m_objTextDisplayData = null;
    protected CapWindowStruct m_objCapWindowStruct = null;
    protected byte[] m_abyOutputCommand = null;

    //--------------------------------------------------------------------------
    //  Method
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    /**
     * <p>Generate output data to be displayed next.</p>
     */
    @Override
    public synchronized void createNextOutputData() {

        //0: none, 5: initial
        if ((m_iMarqueeType == LineDisplayConst.DISP_MT_NONE)
            || (m_iMarqueeType == LineDisplayConst.DISP_MT_INIT)) {
            return;
        }

        //Cyclic count verification
        if (m_iMarqueeCount >= m_iMaxCount) {
            // Wraps a finished cycle back to 0; isEndFlag reports true for the same condition
            // until this reset happens.
            m_iMarqueeCount = 0;
        }

        //Cyclic display processing
        switch(m_iMarqueeType) {
            case LineDisplayConst.DISP_MT_UP:
                //Scroll count direction
                if (m_bMarqueeDirection) {
                    //UP
                    createUpMarquee();
                } else {
                    //DOWN
                    createDownMarquee();
                }

                break;
            case LineDisplayConst.DISP_MT_DOWN:
                //Scroll count direction
                if (m_bMarqueeDirection) {
                    //DOWN
                    createDownMarquee();
                } else {
                    //UP
                    createUpMarquee();
                }

                break;
            case LineDisplayConst.DISP_MT_LEFT:
                //Scroll count direction
                if (m_bMarqueeDirection) {
                    //LEFT
                    createLeftMarquee();
                } else {
                    //RIGHT
                    createRightMarquee();
                }

                break;
            case LineDisplayConst.DISP_MT_RIGHT:
                //Scroll count direction
                if (m_bMarqueeDirection) {
                    //RIGHT
                    createRightMarquee();
                } else {
                    //LEFT
                    createLeftMarquee();
                }

                break;
            default:

                break;
        }

        // The count advances only after the frame is built, so each frame uses the count from
        // before the step.
        updateMarqueeCount();
    }

    //--------------------------------------------------------------------------
    /**
     * <p>Sets the cyclic display type.</p>
     *
     * @param iMarqueeType Cyclic display type<br>
     *       0 : None, 1 : Up, 2 : Down, 3 : Left, 4 : Right, 5 : Initial
     * @throws IllegalParameterException     Illegal parameter (parameter out of range)
     */
    @Override
    public synchronized void setMarqueeType(int iMarqueeType) throws IllegalParameterException {

        //Nothing to do if the type is unchanged
        if (iMarqueeType == m_iMarqueeType) {
            // Repeating the current type neither re-reads the maximum count nor triggers the
            // reversal handling.
            return;
        }

        boolean bDirectionChange = false;   //Change of cycle display direction
        int iViewSize = 0;                  //Number of view port rows or columns

        switch (iMarqueeType) {
            case LineDisplayConst.DISP_MT_NONE:

                break;

            case LineDisplayConst.DISP_MT_UP:
                //Set the number of maximum table rows
                m_iMaxCount = m_objCapWindowStruct.getLogicalRows();

                // Only a switch between opposite directions on the same axis counts as a reversal;
                // a switch between axes only resets the maximum and keeps the count.
                if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_DOWN) {
                    //Setting the FLAG a direction change has occurred
                    iViewSize = m_objCapWindowStruct.getViewportRows();
                    bDirectionChange = true;
                }

                break;

            case LineDisplayConst.DISP_MT_DOWN:
                //Set the number of maximum table rows
                m_iMaxCount = m_objCapWindowStruct.getLogicalRows();

                if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_UP) {
                    //Setting the FLAG a direction change has occurred
                    iViewSize = m_objCapWindowStruct.getViewportRows();
                    bDirectionChange = true;
                }

                break;

            case LineDisplayConst.DISP_MT_LEFT:
                //Set the maximum number of table columns
                m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();

                if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_RIGHT) {
                    //Set the number of view port columns
                    iViewSize = m_objCapWindowStruct.getViewportColumns();

                    //Setting the FLAG a direction change has occurred
                    bDirectionChange = true;
                }

                break;

            case LineDisplayConst.DISP_MT_RIGHT:
                //Set the maximum number of table columns
                m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();

                if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_LEFT) {
                    //Set the number of view port columns
                    iViewSize = m_objCapWindowStruct.getViewportColumns();

                    //Setting the FLAG a direction change has occurred
                    bDirectionChange = true;
                }

                break;
            case LineDisplayConst.DISP_MT_INIT:
                // Initial resets the count and direction but keeps m_iMaxCount; once it is stored
                // as the last type, the next Up, Down, Left or Right is not treated as a reversal.
                m_iMarqueeCount = 0;
                m_bMarqueeDirection = true;
                break;

            default:

                // The exception is thrown before anything is assigned, so an invalid type leaves
                // all state unchanged.
                throw new IllegalParameterException(1004, "iMarqueeType");
        }

        //Set the current cycle display type
        m_iMarqueeType = iMarqueeType;

        // None never updates m_iLastMarqueeType, so Up, None, Down is still treated as a reversal
        // from Up.
        if (m_iMarqueeType != LineDisplayConst.DISP_MT_NONE) {
            //Is the cycle direction changed?
            if (bDirectionChange) {
                //Execute the cycle direction change processing
                directionChange(iViewSize);
                // After a reversal, a frame is built at once from the adjusted count, and the
                // count then advances.
                createNextOutputData();
            }

            //Set the current cycle display type
            m_iLastMarqueeType = iMarqueeType;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * <p>Sets the cyclic display pattern.</p>
     *
     * @param iFormat Cyclic display method<br>
     *         0 : Wrap type
     *                (Line wrapping cyclic display with start line create data)
     *         1 : End type
     *                (Line closed cyclic display with start line create data)
     * @throws IllegalParameterException     Illegal parameter (parameter out of range)
     */
    @Override
    public synchronized void setMarqueeFormat(int iFormat) throws IllegalParameterException {

        //Nothing to do if the format is unchanged
        if(iFormat == m_iMarqueeFormat) {
            return;
        }

        switch(iFormat) {
            case LineDisplayConst.DISP_MF_WALK: //Wrap

                // formatChange runs while the old format is still stored, and it uses the view
                // size of the current type.
                formatChange();
                m_iMarqueeFormat = iFormat;

                break;

            case LineDisplayConst.DISP_MF_PLACE: //End

                formatChange();
                m_iMarqueeFormat = iFormat;

                break;

            default:

                // An invalid format leaves the stored format and the count unchanged.
                throw new IllegalParameterException(1004, "iFormat");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Terminated cyclic display flag.                                    <p>
     *
     * @return  <code>true</code>   Terminated cyclic display<br>
     *          <code>false</code>  Terminated cyclic display not yet<br>
     */
    @Override
    public synchronized boolean isEndFlag() {

        if (m_iMarqueeCount >= m_iMaxCount) {
            return true;
        }

        return false;
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the text display information for display window.               <p>
     *
     * @return Text display information for display window
     */
    @Override
    public synchronized TextDisplayData getTextDisplayData() {
        return m_objTextDisplayData;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the text display information for display window.               <p>
     *
     * @param objTextDisplayData Text display information for display window
     */
    @Override
    public synchronized void setTextDisplayData(TextDisplayData objTextDisplayData) {
        m_objTextDisplayData = objTextDisplayData;
    }

    //--------------------------------------------------------------------------
    /**
     * <p>Gets the output command.</p>
     *
     * @return byte[] Output command
     */
    @Override
    public synchronized byte[] getOutputCommand() {

        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        DisplayWindowCommand objCommand = new DisplayWindowCommand();
        byte[] abyRet = new byte[0];

        try {
            // The frame is sent wrapped between window create and delete commands; if an
            // IOException occurs, the empty array is returned.
            objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
            objStream.write(m_abyOutputCommand);

            objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));

            abyRet = objStream.toByteArray();
            objStream.close();
        } catch (IOException e) {
        }

        objStream = null;

        return abyRet;
    }

    //--------------------------------------------------------------------------
    /**
     * <p>Sets the display window capability.</p>
     *
     * @param objCapWindowStruct Display window capability
     */
    @Override
    public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct) {
        m_objCapWindowStruct = objCapWindowStruct;
    }

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    /*
     * <p>Sets attribute (color).</p>
     *
     * @param attribute Attribute (color)
     */
    @Override
    public synchronized void setAttribute(int attribute) 
    {
        m_iAttribute = attribute;
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Gets attribute (color).</p>
     *
     * @return Attribute
     */
    @Override
    public int getAttribute() 
    {
        return m_iAttribute;
    }

    //---------------------------------------------------------------------------
    //  Utility method (protected)
    //---------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    /*
     * <p>Change the cycling direction digital count.</p>
     */
    protected void updateMarqueeCount() {

        // Forward movement increments without a bound, and createNextOutputData wraps it; backward
        // movement that drops below 0 switches to forward and leaves the count at -1.
        if (m_bMarqueeDirection) {
            m_iMarqueeCount++;
        } else {
            m_iMarqueeCount--;

            if (m_iMarqueeCount < 0) {
                m_bMarqueeDirection = true;
            }
        }
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Direction change processing.</p>
     *
     * @param iViewSize   Size of the view port
     */
    protected void directionChange(int iViewSize) {

        if (!m_bMarqueeDirection) {
            //Changed to the forward rotation cycle
            m_bMarqueeDirection = true;
            // This increment plus the one in updateMarqueeCount moves the count forward two
            // positions, e.g. 5 becomes 7, when reversing out of backward movement.
            m_iMarqueeCount++;
            updateMarqueeCount();
        } else {

            // On a reversal while moving forward: at 0 nothing changes; inside the first view-full
            // the wrap format steps back two, and the end format restarts at 0; otherwise the
            // count is mirrored into the reversed axis, e.g. max 40, count 10, view 4 gives 40 -
            // (10 - 4 + 1) = 33.
            if (m_iMarqueeCount == 0) {
                //Top of data
                return;
            } else if (m_iMarqueeCount < iViewSize) {
                if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_WALK) {
                    m_bMarqueeDirection = false;
                    // This decrement plus the one in updateMarqueeCount moves back two positions;
                    // if that goes below 0, updateMarqueeCount flips the direction forward again.
                    m_iMarqueeCount--;
                    updateMarqueeCount();
                } else {
                    m_bMarqueeDirection = true;
                    m_iMarqueeCount = 0;
                }
            } else {
                //Changed the direction to rewind cycle and set to immediately
                // before the view port
                m_iMarqueeCount = m_iMaxCount - (m_iMarqueeCount - iViewSize + 1);
            }
        }
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Line closing processing.</p>
     */
    protected void formatChange() {

        //Number of view port rows or columns
        int iViewSize = 0;

        switch (m_iMarqueeType) {
            case LineDisplayConst.DISP_MT_UP:
                iViewSize = m_objCapWindowStruct.getViewportRows();

                break;

            case LineDisplayConst.DISP_MT_DOWN:
                iViewSize = m_objCapWindowStruct.getViewportRows();

                break;

            case LineDisplayConst.DISP_MT_LEFT:
                iViewSize = m_objCapWindowStruct.getViewportColumns();

                break;

            case LineDisplayConst.DISP_MT_RIGHT:
                iViewSize = m_objCapWindowStruct.getViewportColumns();

                break;

            default:

                break;
        }

        // A count still inside the first view-full is restarted at 0. For types 0 and 5 the view
        // size stays 0, so only a negative count is reset.
        if (m_iMarqueeCount < iViewSize) {
            m_iMarqueeCount = 0;
        }
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Left cyclic display processing.</p>
     */
    protected void createLeftMarquee() {

        int iStart   = 0;  //Start column position immediately after moving
        int iEnd     = 0;  //Finish column position immediately after moving
        // The view column trails the count by one view width, e.g. count 2 with 5 viewport columns
        // gives -3, which the end format clamps to 0.
        int iViewPortColumn = m_iMarqueeCount -
                           (m_objCapWindowStruct.getViewportColumns() - 1);

        //Save the view port position
        int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();

        //Verifying end line overlap cycle display type
        if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) {
            //Check end line not begun
            if (iViewPortColumn < 0) {
                //Set the view port column to 0
                iViewPortColumn = 0;
            }
        }

        //Set the viewport position
        m_objTextDisplayData.setViewColumn(iViewPortColumn);

        //Calculate the start column
        iStart = 0;

        //Calculate the end column
        iEnd = m_iMarqueeCount;

        // Once the count passes one view width, only the last view-full of columns is drawn, e.g.
        // count 7 with 5 columns draws columns 3 to 7.
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1) {
            iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
        }

        // If the range is rejected, m_abyOutputCommand keeps the previous frame; the view column
        // is restored either way.
        try {
            //Creating the output command
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart,
                                                m_objCapWindowStruct.getLogicalRows() - 1,
                                                iEnd, isRefreshCommand());
        } catch (IllegalParameterException e) {
        }

        //View port position Rewind
        m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Right cyclic display processing.</p>
     */
    protected void createRightMarquee() {

        int iStart   = 0;  //Start column position immediately after moving
        int iEnd     = 0;  //Finish column position immediately after moving
        // The view column counts back from the last logical column, e.g. 20 logical columns and
        // count 2 give 17; while the count is below the view width minus 1, the end format pins it
        // to 20 - 5 = 15.
        int iViewPortColumn =
            (m_objCapWindowStruct.getLogicalColumns() - 1) - m_iMarqueeCount;

        //Save the view port position
        int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();

        //Verifying end line overlap cycle display type
        if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) {
            //Check the last line not started
            if (m_iMarqueeCount < m_objCapWindowStruct.getViewportColumns() - 1) {
                //Set the view port column to the last view port width
                iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() -
                                  m_objCapWindowStruct.getViewportColumns();
            }
        }

        //Set the viewport position
        m_objTextDisplayData.setViewColumn(iViewPortColumn);

        //Calculate the start column
        iStart = (m_objCapWindowStruct.getLogicalColumns() - 1) - m_iMarqueeCount;

        //Calculating the last column
        iEnd = m_objCapWindowStruct.getLogicalColumns() - 1;

        // Limits the drawn range to one view width from the start, e.g. count 8 with 20 and 5
        // columns draws columns 11 to 15.
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1) {
            iEnd = iStart + (m_objCapWindowStruct.getViewportColumns() - 1);
        }

        try {
            //Creating the output command
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart,
                                                m_objCapWindowStruct.getLogicalRows() - 1,
                                                iEnd, isRefreshCommand());
        } catch (IllegalParameterException e) {
        }

        //View port position Rewind
        m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Up cyclic display processing.</p>
     */
    protected void createUpMarquee() {

        int iStart   = 0;  //Start row position immediately after moving
        int iEnd     = 0;  //Finish row position immediately after moving
        // This matches the left case for rows: the view row trails the count by one view height,
        // and the end format clamps a negative value to 0.
        int iViewPortRow = m_iMarqueeCount -
                           (m_objCapWindowStruct.getViewportRows() - 1);

        //Save the view port position
        int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

        //Verifying end line overlap cycle display type
        if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) {
            //Check the end line not started
            if (iViewPortRow < 0) {   //iViewPortRow is including minus value.
                //Set the viewport row to 0
                iViewPortRow = 0;
            }
        }

        //Set the viewport position
        m_objTextDisplayData.setViewRow(iViewPortRow);

        //Calculate the start row
        iStart = 0;

        //Calculate the end row
        iEnd = m_iMarqueeCount;

        // Past one view height, only the last view-full of rows is drawn, e.g. count 6 with 4
        // viewport rows draws rows 3 to 6.
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1) {
            iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
        }

        try {
            //Creating the output command
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0,
                                                iEnd,
                                                m_objCapWindowStruct.getLogicalColumns() - 1,
                                                isRefreshCommand());
        } catch (IllegalParameterException e) {
        }

        //View port position Rewind
        m_objTextDisplayData.setViewRow(iBackupViewPortRow);
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Down cyclic display processing.</p>
     */
    protected void createDownMarquee() {

        int iStart   = 0;  //Start row position immediately after moving
        int iEnd     = 0;  //Finish row position immediately after moving
        // This matches the right case for rows: the view row counts back from the last logical
        // row, and the end format pins it to the bottom view-full.
        int iViewPortRow =
            (m_objCapWindowStruct.getLogicalRows() - 1) - m_iMarqueeCount;

        //Save the view port position
        int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

        //Verifying end line overlap cycle display type
        if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) {
            //Check the end line not started
            if (m_iMarqueeCount < m_objCapWindowStruct.getViewportRows() - 1) {
                //Set the viewport row to the last view port height
                iViewPortRow = m_objCapWindowStruct.getLogicalRows() -
                               m_objCapWindowStruct.getViewportRows();
            }
        }

        //Set the viewport position
        m_objTextDisplayData.setViewRow(iViewPortRow);

        //Calculate the start row
        iStart = (m_objCapWindowStruct.getLogicalRows() - 1) - m_iMarqueeCount;

        //Calculate the end row
        iEnd = m_objCapWindowStruct.getLogicalRows() - 1;

        // Limits the drawn rows to one view height from the start row.
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1) {
            // Start row + View port row
            iEnd = iStart + (m_objCapWindowStruct.getViewportRows() - 1);
        }

        try {
            //Creating the output command
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0,
                                            iEnd,
                                            m_objCapWindowStruct.getLogicalColumns() - 1,
                                            isRefreshCommand());
        } catch (IllegalParameterException e) {
        }

        //View port position Rewind
        m_objTextDisplayData.setViewRow(iBackupViewPortRow);
    }

    //--------------------------------------------------------------------------
    /*
     * <p>Gets the update or refresh with a cyclic display processing flag.</p>
     *
     * @return    <code>true</code>   Refresh processing<br>
     *            <code>false</code>  Update processing<br>
     */
    protected boolean isRefreshCommand() {

        boolean bRefresh = false;

        // A full refresh is requested only for position 0 while moving forward, which is the start
        // of a cycle; every other frame is an update.
        if (m_iMarqueeCount == 0 && m_bMarqueeDirection) {
            bRefresh = true;
        }

        return bRefresh;
    }

    //--------------------------------------------------------------------------
    /**
     * <p>Generate refresh flag for cyle was made<br>
     *    and Create output data to be displayed next.</p><br>
     */
    @Override
    public void createRefreshCommand() {

        if (m_bMarqueeDirection) {
            // Steps the count two positions back against the current direction before
            // createNextOutputData draws and advances again.
            m_iMarqueeCount = m_iMarqueeCount - 2;

            if (m_iMarqueeCount < 0) {
                // The count is negative here, so it wraps to the end of the pass, e.g. max 10,
                // count -1 gives 9.
                m_iMarqueeCount = m_iMaxCount + m_iMarqueeCount;
            }
        } else {
            m_iMarqueeCount = m_iMarqueeCount + 2;

            if (m_iMarqueeCount >= m_iMaxCount) {
                m_bMarqueeDirection = true;
                // Wraps past the end back to the start, e.g. max 10, count 11 gives 1, and moves
                // forward again.
                m_iMarqueeCount = m_iMarqueeCount - m_iMaxCount;
            }
        }

        //Clear the LAST ROW/COLUMN
        m_objTextDisplayData.resetOldArea();

        createNextOutputData();
    }
}
