package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import jp.co.calvanor.upos.core.v1_14_0001.disp.image.BaseSetImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 *  <p>DisplayWindow component of UnifiedPOS for Java</p>
 */
public interface BaseGraphicWindow extends BaseDisplayWindow {

    /**
     *  <p>Set BaseSetImage.</p>
     * @param baseSetImage in Set BaseSetImage
     * @exception IllegalParameterException illegal parameter
     */
    public void setBaseSetImage(BaseSetImage baseSetImage) throws IllegalParameterException;
    /**
     * <p>Set the character width of multi-byte characters.</p>
     *
     * <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     * @param iWidth The widths of multi-byte characters.
     *
     * @throws IllegalParameterException
     */
    public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException;

    /**
     * <p>Determine whether the specified image has been displayed.</p>
     *
     * @param iImageNumber Image number.
     */
    public boolean isDisplayImage(int iImageNumber) throws IllegalParameterException;
}
