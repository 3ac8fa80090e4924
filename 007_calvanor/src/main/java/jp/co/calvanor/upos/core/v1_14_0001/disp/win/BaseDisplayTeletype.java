package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.Vector;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;

/**
 *  <p>DisplayWindow component of UnifiedPOS for Java</p>
 */
public interface BaseDisplayTeletype {

    //##################################################################################################################
    //  .--------------------------------------.
    //  |    Methods for operating the data    |
    //  `--------------------------------------'
    //##################################################################################################################

    /**
     *  <p>Get the command of the next character string to be output.</p>
     *
     *  @return Text data to be displayed
     */
    public byte[] getOutputCommand();

    /**
     *  <p>Prepare for displaying the next data.</p>
     */
    public void createNextOutputData();

    /**
     *  <p>Get TextDisplayData.</p>
     *
     *  @return text data
     */
    public TextDisplayData getTextDisplayData();

    /**
     *  <p>Get the text data to display</p>
     *
     *  @return text data in Vector type.
     * @see java.util.Vector
     */
    public Vector getTeletypeData();

    /**
     *  <p>Get the flag that shows whether data to display is left</p>
     *
     *  @return <b>false:</b> Data is still left
     *  <br><b>true:</b> Data has ended
     */
    public boolean isEndFlag();

    /**
     *  <p>Set TextDisplayData.</p>
     *
     *  @param objTextDisplayData Text data to display
     */
    public void setTextDisplayData(TextDisplayData objTextDisplayData);

    /**
     *  <p>Set the cursor position.</p>
     *
     *  @param iRow row
     *  @param iColumn column
     */
    public void setCursorPosition(int iRow, int iColumn);

    /**
     *  <p>Set the display window property.</p>
     *
     *  @param objCapWindowStruct Display window property
     */
    public void setCapWindowStruct(CapWindowStruct objCapWindowStruct);

    /**
     *  <p>Set the text data to display.</p>
     *
     * @see java.util.Vector
     *
     *  @param vTeletypeData The text data to display in Vector type
     */
    public void setTeletypeData(Vector vTeletypeData);

    /**
     *  <p>Complete the data output processing.</p>
     */
    public void completeOutput();

    /**
     *  <p>Create all the output data.</p>
     *
     *  @return Output data
     */
    public byte[] createAllOutputData();


    /**
     *  <p>Add the callback class that relates to the display operations.</p>
     *
     *  @param objNotifyCallback Reporting callback class
     *
     *  @see TeletypeNotifyCallback
     */
    public void addNotifyCallback(TeletypeNotifyCallback objNotifyCallback);

    /**
     *  <p>Delete the callback class that relates to the display operations.</p>
     *
     *  @param objNotifyCallback Reporting callback class
     *
     *  @see TeletypeNotifyCallback
     */
    public void removeNotifyCallback(TeletypeNotifyCallback objNotifyCallback);

    /**
     *  <p>Set the character attribute.</p>
     *
     *  @param iAttribute Character attribute
     *
     */
    public void setAttribute(int iAttribute);

    /**
     *  <p>Get the character attribute.</p>
     *
     *  @return Character attribute
     */
    public int getAttribute();

    /**
     *  <p>Get the character attribute for TeletypeWindow.</p>
     *
     *  @return Character attribute
     */
    public int getTeletypeAttribute();

     /**
     *  <p>Delete the instance.</p>
     */
    public void deleteInstance();

}
