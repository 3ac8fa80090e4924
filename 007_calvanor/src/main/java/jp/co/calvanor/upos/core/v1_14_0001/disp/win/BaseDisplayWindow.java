package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.ClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowProperties;

/**
 *  <p>DisplayWindow component of UnifiedPOS for Java</p>
 */
public interface BaseDisplayWindow {

    /**
     *  <p>Create the method of DisplayWindow</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *  <p>Exception:IllegalStateException 12 The instance is in the process of initiation.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *      - a parameter is an illegal value.</p>
     *
     *  @param objCapWindowStruct Display window property
     *  @param objDIC Definition information of the current printer
     *  @param objDPC I/O class of the current printer
     *
     *  @throws DisplayWindowException
     *  @throws IllegalParameterException
     *
     */
    public void createWindow(
            CapWindowStruct objCapWindowStruct,
            BaseXMLDeviceInfo objDIC,
            DisplayPortControl objDPC) throws DisplayWindowException, IllegalParameterException;


    /**
     *  <p>Discard the method of DisplayWindow</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  @throws DisplayWindowException
     */
    public void destroyWindow() throws DisplayWindowException;

    /**
     *  <p>Delete the instance</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  @throws DisplayWindowException
     */
    public void deleteBaseDisplayWindow() throws DisplayWindowException;

    /**
     *  <p>Display the specified character data at the specified position.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *      - parameter is illegal value.</p>
     *
     *  @param iRow Line number
     *  @param iColumn Column number
     *  @param strData Character to display
     *  @param iAttribute Character attribute
     *  @param iOption Option(Not used)
     *
     *  @throws DisplayWindowException
     *  @throws IllegalParameterException
     *
     */
    public void displayTextAt(
            int iRow,
            int iColumn,
            String strData,
            int iAttribute,
            int iOption) throws DisplayWindowException, IllegalParameterException;

    /**
     *  <p>Display the specified bitmap at the specified position.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *      - strBitmapName or iRow or iColumn or iOption is illegal value.</p>
     *
     *  @param strBitmapName File name of the bitmap to be dispalyed
     *  @param iRow Line number
     *  @param iColumn Column number
     *  @param iOption Opiton
     *
     *  @throws DisplayWindowException
     *  @throws IllegalParameterException
     *
     */
    public void displayBitmap(
            String strBitmapName,
            int iRow,
            int iColumn,
            int iOption) throws DisplayWindowException, IllegalParameterException;

    /**
     *  <p>Clear all texts and bitmaps.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  @throws DisplayWindowException
     *
     */
    public void clearText() throws DisplayWindowException;

    /**
     *  <p>Clear the text data to be displayed on the Teletype window</p>
     */
    public void clearTeletypeData();

    /**
     *  <p>Redraw the class</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  @throws DisplayWindowException
     *
     */
    public void refreshWindow() throws DisplayWindowException;

    /**
     *  <p>Scroll text</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *      - direction or count is illegal value.</p>
     *
     *  @param iDirection Direction to scroll(VERTICAL/HORIZONAL)
     *  @param iCount Number of lines/characters to scroll
     *
     *  @throws DisplayWindowException
     *  @throws IllegalParameterException
     *
     */
    public void scrollText(
            int iDirection,
            int iCount) throws DisplayWindowException, IllegalParameterException;

    /**
     *  <p>Get the command string to be output.</p>
     *
     *  @return Command to display
     */
    public byte[] getOutputCommand();

    /**
     *  <p>Create the initial state of the class.</p>
     *
     *  @return Text data to be dispalyed
     *
     * @see TextDisplayData
     */
    public byte[] getCreateWindowCommand();

    /**
     *  <p>Get the flag that shows whether animation is being displayed.</p>
     *
     *  @return <b>false:</b> Animation is not being displayed
     *  <br><b>true:</b> Animation is being displayed
     */
    public boolean isMarqueeMode();

    /**
     *  <p>Get the flag that shows whether the teletype is being displayed.</p>
     *
     *  @return <b>false:</b> Teletype is not being displayed
     *  <br><b>true:</b> Teletype is being displayed
     */
    public boolean isTeletypeMode();

    /**
     *  <p>Get the character at the cursor position.</p>
     *
     *  @return returns 0 if the character does not exist.
     *  <br><br><b>!=0</b> The specified character exists
     */
    public int getCursorCharacter();

    /**
     *  <p>Set the column number of cursor movement</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an ilegal value.</p>
     *
     *  @param iColumn Column number of the cursor
     *
     *  @throws IllegalParameterException
     *
     */
    public void setCursorColumn(
            int iColumn) throws IllegalParameterException;

    /**
     *  <p>Set the row number of cursor movement</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an ilegal value.</p>
     *
     *  @param iRow Row number of the cursor
     *
     *  @throws IllegalParameterException
     *
     */
    public void setCursorRow(
            int iRow) throws IllegalParameterException;

    /**
     *  <p>Set the cursor type.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param cursorType New cursor type
     *
     *  @throws IllegalParameterException
     *
     */
    public void setCursorType( int cursorType ) throws IllegalParameterException;

    /**
     *  <p>Set the flag for whenther the cursor position is changed.</p>
     *
     *  @param update Whenther the cursor position is changed
     *
     */
    public void setCursorUpdate( boolean update );

    /**
     *  <p>Set the interval time value between each chharacter of the animatino.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param time Time interval way time between characters
     *
     *  @throws IllegalParameterException
     */
    public void setInterCharacterWait(
            int time) throws IllegalParameterException;

    /**
     *  <p>Set how to display the animation.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param format Display format of the moving characters
     *
     *  @throws IllegalParameterException
     */
    public void setMarqueeFormat(
            int format) throws IllegalParameterException;

    /**
     *  <p>Set the waiting time value until moving characters are redrawn.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param time Time interval until animation is redrawn
     *
     *  @throws IllegalParameterException
     */
    public void setMarqueeRepeatWait(
            int time) throws IllegalParameterException;

    /**
     *  <p>Set the direction in which the animation moves.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param type Type of animation
     *
     *  @throws IllegalParameterException
     *  @throws DisplayWindowException
     */
    public void setMarqueeType(
            int type) throws IllegalParameterException, DisplayWindowException;

    /**
     *  <p>Set the waiting time value for moving characters.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param time Unit wait time
     *
     *  @throws IllegalParameterException
     */
    public void setMarqueeUnitWait(
            int time) throws IllegalParameterException;

    /**
     *  <p>Set pause or resumption of the display thread.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *
     *  @param bFlag <b>true:</b> Pause
     *  <br><b>false:</b> Resumption
     *
     *  @throws DisplayWindowException
     *
     */
    public void setDisplayThreadSuspend(boolean bFlag ) throws DisplayWindowException;

    /**
     *  <p>Set the character stype.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param iFontType Character type
     *  @param iRateWidth Width of the character
     *  @param iRateHeight Height of the character
     *
     *  @throws IllegalParameterException
     *  @throws DisplayWindowException
     *
     */
    public void setFontType(
            int iFontType,
            int iRateWidth,
            int iRateHeight) throws IllegalParameterException, DisplayWindowException;

    /**
     *  <p>Set the line space.</p>
     *
     *  <p>Exception:IllegalStateException 11 The instance has not been initialized yet.</p>
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *  <p>Exception:IllegalStateException 15 The device does not support this feature.</p>
     *
     *  @param iLineSpacing Line interval value
     *
     *  @throws IllegalParameterException
     *  @throws DisplayWindowException
     *
     */
    public void setLineSpacing(
            int iLineSpacing) throws IllegalParameterException, DisplayWindowException;

    /**
     *  <p>Set capESC.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @throws IllegalParameterException
     *
     *  @param capESC capESC
     *
     * @see CapEscapeSequenceStruct
     *
     */
    public void setCapEscapeSequence(
            CapEscapeSequenceStruct capESC) throws IllegalParameterException;

    /**
     *  <p>Get the property of the display window.</p>
     *
     *  @return Property of the display window
     *
     */
    public DisplayWindowProperties getWindowProperties();

    /**
     *  <p>Set the property of the display window.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param objWindowProperties Property of the display window
     *
     *  @throws IllegalParameterException
     *
     */
    public void setWindowProperties(
            DisplayWindowProperties objWindowProperties) throws IllegalParameterException;

    /**
     *  <p>Get CapWindowStruct.</p>
     *
     *  @return Display window property
     *
     */
    public CapWindowStruct getCapWindowStruct();

    /**
     *  <p>Return the type of the current window</p>
     *
     *  @return window type
     *  <br><br><b>=</b> Text
     *  <br><b>=</b> Animation
     *  <br><b>=</b> Video
     *  <br><b>=</b> Teletype
     */
    public int getCurrentWindowType();

    /**
     *  <p>Set whether the window can accept multi-byte strings</p>
     *
     *  @param bSupportMultibyteCommand <b>true:</b> Multi-byte strings can be accepted<br>
     * <b>false:</b> Multi-byte strings cannot be accepted.
     */
    public void setSupportMultibyteCommand(boolean bSupportMultibyteCommand);

    /**
     *  <p>Set the wait time for the thread that controls the animation</p>
     *
     *  @param iMinimumWait Minimum wait time between characters
     *  @param iUnitWait Minimum wait time of unit
     *
     *  @throws IllegalParameterException
     *          - When iMinimumWait or iUnitWait is an illegal value
     */
    public void setMinimumThreadWait(int iMinimumWait, int iUnitWait)
            throws IllegalParameterException;

    /**
     *  <p>Set the class name that creates the instance</p>
     *
     *  @param cnsClassName Class name to create the instance
     *
     *  @throws IllegalParameterException
     *          - When cnsClassName is an illegal value
     */
    public void setInstanceClassName(ClassNameStruct cnsClassName)
            throws IllegalParameterException;

    /**
     * <p>Save the graphics data displayed on window.</p>
     */
    public void saveData();

    /**
     * <p>Return the graphics data saved by saveData().</p>
     */
    public void undoData();

    /**
     * <p>Return the attribute.
     */
    public int getAttribute();

    /**
     * <p>Set the attribute.
     */
    public void setAttribute(int iAttribute);
}
