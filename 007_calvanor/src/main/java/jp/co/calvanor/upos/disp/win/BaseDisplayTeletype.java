package jp.co.calvanor.upos.disp.win;

import java.util.Vector;

/**
 * Teletype output for one window. Text arrives through setTextDisplayData or setTeletypeData and
 * is emitted step by step through createNextOutputData and getOutputCommand. createAllOutputData
 * builds everything at once instead. Registered TeletypeNotifyCallback instances can be added and
 * removed, and deleteInstance releases the object.
 */
public interface BaseDisplayTeletype {

    /**
     *<p>Get next OutputData.</p>
     *@return output data
     */
    public byte[] getOutputCommand();
    /**
     * Create next output data.
     */
    public void createNextOutputData();
    /**
     * Get TextDisplayData.
     * @return TextDisplayData.
     */
    public TextDisplayData getTextDisplayData();
    /**
     * Get vector of teletype display data.
     * @return vector of teletype display data.
     */
    public Vector getTeletypeData();
    /**
     * Get end flag.
     * @return end flag.
     */
    public boolean isEndFlag();
    /**
     * Set TextDisplayData.
     * @param objTextDisplayData TextDisplayData.
     */
    public void setTextDisplayData(TextDisplayData objTextDisplayData);
    /**
     * Set cursor position.
     * @param iRow row number. 
     * @param iColumn column number. 
     */
    public void setCursorPosition (int iRow, int iColumn);
    /**
     * Set structure of this window.
     * @param objCapWindowStruct structure of this window. 
     */
    public void setCapWindowStruct(CapWindowStruct objCapWindowStruct);
    /**
     * Set vector of teletype display data.
     * @param objTeletypeData vector of teletype display data.
     */
    public void setTeletypeData(Vector objTeletypeData);
    /**
     * Terminate control.
     */
    public void completeOutput();
    /**
     * Create all data at a time.
     * @return created byte array. 
     */
    public byte[] createAllOutputData();
    /**
     * Register callback. 
     * @param objNotifyCallback instance of TeletypeNotifyCallback.
     */
    public void addNotifyCallback(TeletypeNotifyCallback objNotifyCallback) ;
    /**
     * Delete callback. 
     * @param objNotifyCallback instance of TeletypeNotifyCallback to delete.
     */
    public void removeNotifyCallback(TeletypeNotifyCallback objNotifyCallback);
    /**
     * Set character attributes.
     * @param iAttribute character attribute.
     */
    public void setAttribute(int iAttribute);
    /**
     * Get character attributes.
     * @return character attribute. 
     */
    public int getAttribute();
    /**
     * Get teletype display attributes. 
     * @return display attributes.
     */
    public int getTeletypeAttribute();
    /**
     * Delete instance.
     */
    public void deleteInstance();
}
