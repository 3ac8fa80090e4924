package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 *  <p>DisplayWindow component of UnifiedPOS for Java</p>
 */
public interface BaseDisplayMarquee {

    //##################################################################################################################
    //  .--------------------------------------.
    //  |    Methods for operating the data    |
    //  `--------------------------------------'
    //##################################################################################################################

    /**
     *  <p>Get the command of the next character string to be output.</p>
     *
     *  @return Text data to display
     */
    public byte[] getOutputCommand();

    /**
     *  <p>Prepare for displaying the next data.</p>
     */
    public void createNextOutputData();

    /**
     *  <p>Set the type of the display style.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     *  @param type Method of display
     *
     *  @throws IllegalParameterException
     *
     */
    public void setMarqueeType(
            int type) throws IllegalParameterException;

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
     *  <p>Get the flag that shows whether data to display is still left</p>
     *
     *  @return <b>false:</b> Data is still left
     *  <br><b>true:</b> Data has ended
     */
    public boolean isEndFlag();

    /**
     *  <p>Get the text data to be displayed.</p>
     *
     *  @return text data
     */
    public TextDisplayData getTextDisplayData();

    /**
     *  <p>Set TextDisplayData.</p>
     *
     *  @param objTextDisplayData Text data to display
     */
    public void setTextDisplayData(TextDisplayData objTextDisplayData);

    /**
     *  <p>Set the display window property.</p>
     *
     *  @param objCapWindowStruct Display window property
     */
    public void setCapWindowStruct(CapWindowStruct objCapWindowStruct);

    /**
     *  <p>Set the character attribute.</p>
     *
     *  @param iAttribute Character attribute
     */
    public void setAttribute(int iAttribute);

    /**
     *  <p>Get the character attribute.</p>
     *
     *  @return Character property
     */
    public int getAttribute();

    /**
     *  <p>Execute the creation and hold the refresh command.</p>
     */
    public void createRefreshCommand();

}
