/*
 * Chooses the image-command implementation for an ImageConst command-type value, returning a new
 * instance on each call.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

public class ImageCommandFactory{
	public ImageCommandFactory(){
	}
	/**
	 * Maps ImageConst command-type values to implementations; unknown values return null.
	 */
	public BaseImageCommand10 create(int iCommandType){
		switch(iCommandType){
			case ImageConst.IMG_CMD_CLM:
				return new ColumnImage();
			case ImageConst.IMG_CMD_RST:
				return new RasterImage();
			case ImageConst.IMG_CMD_VERT_CLM:
				return new VerticalColumnImage();
			case ImageConst.IMG_CMD_GRAPH_CLM:
				return new GraphColumnImage();
			case ImageConst.IMG_CMD_GRAPH_RST:
				return new GraphRasterImage();
			case ImageConst.IMG_CMD_DL_CLM:
				return new DownloadColumnImage();
			case ImageConst.IMG_CMD_DL_GRAPH_CLM:
				return new DownloadGraphColumnImage();
			case ImageConst.IMG_CMD_DL_GRAPH_RST:
				return new DownloadGraphRasterImage();
			// The NV download types reuse the plain download classes, so the returned object's
			// class does not show the NV distinction.
			case ImageConst.IMG_CMD_NV_DL_GRAPH_CLM:
				return new DownloadGraphColumnImage();
			case ImageConst.IMG_CMD_NV_DL_GRAPH_RST:
				return new DownloadGraphRasterImage();
			default:
				return null;
		}
	}
}
