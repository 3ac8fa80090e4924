package jp.co.calvanor.upos.disp.image;

import jp.co.calvanor.upos.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.pntr.image.ImageCommandFactory;

/**
 * Continue subclass of ImageCommandFactory class
 * and control class to generate class instances to control images.
 * 
 * @see ImageCommandFactory
 */
public class DisplayImageCommandFactory extends ImageCommandFactory
{
	/**
	 * Create input image control extension class.
	 * @param iCommandType The type of generated instances
	 * @return Input image control extension class
	 * 
	 * @see BaseImageCommand10
	 */
	public BaseImageCommand10 create(int iCommandType){
		// iCommandType is ignored; every call returns a new RawColumnImage.
		return new RawColumnImage();
	}
}
