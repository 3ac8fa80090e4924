package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Marquee animation for one window. The implementation takes its text through setTextDisplayData
 * and its layout through setCapWindowStruct. It produces output step by step: createNextOutputData
 * builds the next step, getOutputCommand returns its bytes, and isEndFlag reports the end.
 */
public interface BaseDisplayMarquee {
    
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
     * Set the marquee status (start / stop). 
     * @param iMarqueeType marquee status (start / stop). 
     * @throws IllegalParameterException the parameter is not a value expected.
     */
    public void setMarqueeType(int iMarqueeType) throws IllegalParameterException;
    /**
     * Set animation format. 
     * @param iMarqueeFormat animation format.
     * @throws IllegalParameterException the parameter is not a value expected.
     */
    public void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException;
    /**
     * Get end flag.
     * @return end flag.
     */
    public boolean isEndFlag();
    /**
     * Get TextDisplayData.
     * @return TextDisplayData.
     */
    public TextDisplayData getTextDisplayData();
    /**
     * Set TextDisplayData. 
     * @param objTextDisplayData TextDisplayData.
     */
    public void setTextDisplayData(TextDisplayData objTextDisplayData);
    /**
     * Set structure of this window.
     * @param objCapWindowStruct structure of this window. 
     */
    public void setCapWindowStruct(CapWindowStruct objCapWindowStruct);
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
     * Create the refreshing data of the marquee.
     */
    public void createRefreshCommand ();
}
