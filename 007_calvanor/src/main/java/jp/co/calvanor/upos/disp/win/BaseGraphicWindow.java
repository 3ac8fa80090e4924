package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.upos.disp.image.BaseSetImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * A display window that can also show images. It adds the image source, the multibyte character
 * width used for text layout, and a query for whether an image number is displayed.
 */
public interface BaseGraphicWindow  extends BaseDisplayWindow {
	
    /**
     * <p>Setting the BaseSetImage.</p>
     * @param objSetImage setImage
     * @exception IllegalParameterException invalid value of the parameter.
     */
    public void setBaseSetImage(BaseSetImage objSetImage)              
        throws IllegalParameterException;
    /**
     * <p>Setting the multibyte character width.</p>
     * @param iMultibyteWidth The multibyte character width.
     * @exception IllegalParameterException invalid value of the parameter.
     */
    public void setMultibyteCharWidth(int iMultibyteWidth)
        throws IllegalParameterException;
    /**
     * Checks whether the specified image is displayed.
     * @param iImageNumber image number
     * @return true:displayed, false: not displayed.
     * @throws IllegalParameterException provided parameter is illegal.
     */
    public boolean isDisplayImage(int iImageNumber)
        throws IllegalParameterException;
}
