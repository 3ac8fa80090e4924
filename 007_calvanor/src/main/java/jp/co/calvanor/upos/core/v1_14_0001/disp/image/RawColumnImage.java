/*
 * Adapts ColumnImage to the BaseImageCommand10 interface by passing the whole image array, from
 * index 0 to its length, to the inherited getData.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ColumnImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

public class RawColumnImage extends ColumnImage implements BaseImageCommand10
{
	/*
	 * Constructor
	 */
	public RawColumnImage()
	{
	}

	@Override
	public byte[] getImageCommand(
						byte[][] abyImageData, byte[][] abyExtraData,
						ImageCommandStruct objImageCommand, SidewayPrintImageStruct objSidewayPrint)
	{
		// abyExtraData, objImageCommand and objSidewayPrint are not used.
		return getData(abyImageData, 0, abyImageData.length);
	}
}
