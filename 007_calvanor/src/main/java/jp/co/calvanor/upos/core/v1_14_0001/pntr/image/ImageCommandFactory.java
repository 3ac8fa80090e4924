/*
 * Maps an image command type from ImageConst to a new command object typed as BaseImageCommand10.
 * Every call builds a fresh instance, and the factory keeps no state, so no caller shares an
 * object with another. The switch is the only place the mapping lives, so a new command type needs
 * both a case here and a class.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.upos.pntr.image.ImageConst;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;

/**
 * This class creates one of image command by the device command asked.
 */
public class ImageCommandFactory {
	/**
	 * Take command type and create command instance with it.
	 *
	 * @param	iCommandType	image command type
	 * @return	command instance to print
	 */
	public BaseImageCommand10 create(int iCommandType){

		// Only the ten combined IMG_CMD_* values below are built. 0 (the ImageCommandStruct
		// default) and bare flags such as IMG_CMD_DL give null, so callers must check the result.
		switch (iCommandType) {
			case ImageConst.IMG_CMD_RST:
				// Each case builds a new object on every call. A caller that keeps the result owns
				// that copy.
				return new RasterImage();
			case ImageConst.IMG_CMD_CLM:
				return new ColumnImage();
			case ImageConst.IMG_CMD_GRAPH_CLM:
				return new GraphColumnImage();
			case ImageConst.IMG_CMD_DL_CLM:
				return new DownloadColumnImage();
			case ImageConst.IMG_CMD_DL_GRAPH_CLM:
			// Volatile 0x121 and non-volatile 0x321 download graphic columns share one class. The
			// same holds for rasters below.
			case ImageConst.IMG_CMD_NV_DL_GRAPH_CLM:
				return new DownloadGraphColumnImage();
			case ImageConst.IMG_CMD_VERT_CLM:
				return new VerticalColumnImage();
			case ImageConst.IMG_CMD_GRAPH_RST:
				return new GraphRasterImage();
			case ImageConst.IMG_CMD_DL_GRAPH_RST:
			case ImageConst.IMG_CMD_NV_DL_GRAPH_RST:
				return new DownloadGraphRasterImage();
			default:
				break;
		}

		return null;
	}
}
