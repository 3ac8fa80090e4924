package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.upos.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * Operations of one display window: creation with its window structure, device information and
 * port control, then text and bitmap output, clearing, scrolling, cursor, marquee, teletype and
 * font settings. Output is returned as byte commands through getOutputCommand and
 * getCreateWindowCommand. saveData and undoData store and restore data.
 */
public interface BaseDisplayWindow {
	
    /**
     * Create and initialize the window.
     *@param objCapWindowStruct Instance for window information. 
     *@param objOpenShpFile Information XML for devices
     *@param objDisplayPortControl Port controlling class. 
     *@exception DisplayWindowException error in creating the window.
     *@exception IllegalParameterException an invalid parameter is set. 
     */
    public void createWindow( 
        CapWindowStruct         objCapWindowStruct,
        BaseXMLDeviceInfo   objOpenShpFile,
        DisplayPortControl      objDisplayPortControl) 
        throws DisplayWindowException, IllegalParameterException;
    /**
     *Delete the window and release system resources.
     *@exception DisplayWindowException error in destroying the window.
     */
    public void destroyWindow() throws DisplayWindowException;
    /**
     *<p>Release the window.</p>
     *@exception DisplayWindowException error in releasing the window.
     */
    public void deleteBaseDisplayWindow() throws DisplayWindowException;
    /**
     *<p>Display CapText string at the specified position.</p>
     *@param iRow the top row of the position to be displayed. 
     *@param iColumn the left column of the position to be displayed. 
     *@param strCapString character string to display.
     *@param iAttribute character attribute.
     *@param iDoAttribute Value of DoAttribute.
     *@exception DisplayWindowException error or trouble occurred. 
     *@exception IllegalParameterException invalid value of the parameters. 
     */
   public void displayTextAt (
        int       iRow,
        int       iColumn,
        String    strCapString,
        int       iAttribute,
        int       iDoAttribute) 
        throws DisplayWindowException, IllegalParameterException;
   /**
    * Output bitmap. 
    * @param strFileName bitmap file name. 
    * @param iRow row number. 
    * @param iColumn column number. 
    * @param iAlignment alignment. 
    * @throws IllegalParameterException the parameter is out of range. 
    * @throws DisplayWindowException error or trouble besides expected results occurred. 
    */
    public void displayBitmap(
            String strFileName,
            int iRow, 
            int iColumn,
            int iAlignment)
            throws DisplayWindowException, IllegalParameterException;
    /**
     *Clears entire display data.
     *@exception DisplayWindowException error or trouble occurred. 
     */
    public void clearText() throws DisplayWindowException;
    /**
     * Remove all the data in the teletype display buffer. 
     */
    public void clearTeletypeData();
    /**
     *Refreshes the window.
     *@exception DisplayWindowException error or trouble occurred.
     */
    public void refreshWindow() throws DisplayWindowException;
    /**
     *Scroll the text in the window.
     *@param iScrollType direction of the scroll.
     *@param iScrollCount number of units to scroll.
     *@exception DisplayWindowException error or trouble occurred.
     *@exception IllegalParameterException invalid value of the parameters.
     */
    public void scrollText(
        int     iScrollType,
        int     iScrollCount)
        throws DisplayWindowException, IllegalParameterException;
    /**
     *Return output data for the moment.
     *@return output data for the moment.
     */
    public byte[] getOutputCommand();
    /**
     *Get the command for creating the window.
     *@return the window command for the moment.
     */
    public byte[] getCreateWindowCommand();
    /**
     *Check whether the window is in marquee mode.
     *@return true if it is marquee mode, false if not.
     */
    public boolean isMarqueeMode ();
    /**
     *Check whether the window is in teletype mode.
     *@return true if it is teletype mode, false if not.
     */
    public boolean isTeletypeMode ();
    /**
     *@return the character at the cursor position.
     */
    public int getCursorCharacter();
    /**
     * Set the cursor column.
     *@param iColumn cursor column.
     */
    public void setCursorColumn(int iColumn)
            throws IllegalParameterException;
    /**
     * Set the cursor row.
     *@param iRow cursor row.
     */
    public void setCursorRow (int iRow) throws IllegalParameterException;
    /**
     * Set the cursor type.
     *@param iType cursor type.
     */
    public void setCursorType (int iType) throws IllegalParameterException;
    /**
     * Specify whether the cursor position is updated. 
     *@param bUpdate Valid: True, Invalid: false
     */
    public void setCursorUpdate(boolean bUpdate);
    /**
     *Teletypeで、1文字出力と次の1文字出力の間で挿入するwait時間をミリ秒単位で設定する。 
     *@param iWait wait time.
     *@exception IllegalParameterException invalid value of the parameter.
     */
    public void setInterCharacterWait (int iWait)
        throws IllegalParameterException;
    /**
     * Set animation format. 
     * @param iMarqueeFormat animation format.
     * @throws IllegalParameterException invalid value of setting the parameter. 
     */
    public void setMarqueeFormat (int iMarqueeFormat) 
        throws IllegalParameterException;
    /**
     * Set the repeat interval of the marquee.
     * @param iMarqueeRepeatWait Repeat interval of the marquee in milliseconds.
     * @exception IllegalParameterException invalid value of the parameter.
     */
    public void setMarqueeRepeatWait (int iMarqueeRepeatWait)
        throws IllegalParameterException;
    /**
     *Set the marquee status (start / stop). 
     *@param iMarqueeType marquee status.
     *@exception IllegalParameterException invalid value of the parameter.
     *@exception DisplayWindowException error or trouble occurred.
     */
    public void setMarqueeType (int iMarqueeType) 
        throws IllegalParameterException, DisplayWindowException;
    /**
     *Set the unit interval of the marquee.
     *@param iMarqueeUnitWait An interval when scrolling marquee in milliseconds.
     *@exception IllegalParameterException invalid value of the parameter.
     */
    public void setMarqueeUnitWait (int iMarqueeUnitWait) 
        throws IllegalParameterException;
    /**
     * Suspend thread. 
     * @param bSuspend flag for suspend thread. (true=suspend) 
     * @throws DisplayWindowException error or trouble occurred.
     */
    public void setDisplayThreadSuspend(boolean bSuspend)
        throws DisplayWindowException;
    /**
     * Set font type. 
     * @param iFontType font type. 
     * @param iFontWidth width. 
     * @param iFontHeight height. 
     * @throws IllegalParameterException invalid value of the parameters.
     * @throws DisplayWindowException error or trouble occurred.
     */
    public void setFontType(int iFontType, int iFontWidth, int iFontHeight)
        throws IllegalParameterException, DisplayWindowException;
    /**
     * Set line spacing. 
     * @param iLineSpacing line spacing to set. 
     * @throws IllegalParameterException the parameter value is outside of the range.
     * @throws DisplayWindowException error or trouble occurred.
     */
    public void setLineSpacing(int iLineSpacing)
        throws IllegalParameterException, DisplayWindowException;
    /** 
     * Set the escape sequence capabilities.
     * @param objCapEscapeSequence escape sequence capabilities.
     * @throws IllegalParameterException invalid value of the parameter.
     */
    public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence)
        throws IllegalParameterException;
    /**
     *Return the properties of the window.
     *@return properties of the window.
     */
    public DisplayWindowProperties getWindowProperties();
    /**
     *Update the properties of the window.
     *@param objWindowProperties new properties of the window.
     *@exception IllegalParameterException If objWindowProperties is invalid.
     */
    public void setWindowProperties(DisplayWindowProperties objWindowProperties)
        throws IllegalParameterException;
    /**
     * Get structure of this window.
     * @return structure of this window.
     */
    public CapWindowStruct getCapWindowStruct();
    public int getCurrentWindowType();
    /**
     *Specify whether the multibyte command is used.
     *@param support true to use the multibyte command.
     */
    public void setSupportMultibyteCommand(boolean support);

	/**
	 * Declared without public, but interface methods are implicitly public and abstract, so
	 * implementations must still declare this method public.
	 */
	void setInstanceClassName(ClassNameStruct classNameStruct)
			throws IllegalParameterException;

	/**
	 * Save data.
	 */
	public void saveData();

	/**
	 * Restore the saved data.
	 */
	public void undoData();

	/**
	 * Get character attributes.
	 * @return character attribute.
	 */
	public int getAttribute();

	/**
	 * Set character attributes.
	 * @param iAttribute character attribute.
	 */
	public void setAttribute(int iAttribute);

	/**
	 * Set the minimum waiting period of the display threads.
	 * @param iMainWait main wait time.
	 * @param iSubWait sub wait time.
	 * @throws IllegalParameterException invalid value of the parameters.
	 */
	public void setMinimumThreadWait(int iMainWait, int iSubWait) throws IllegalParameterException;
}
