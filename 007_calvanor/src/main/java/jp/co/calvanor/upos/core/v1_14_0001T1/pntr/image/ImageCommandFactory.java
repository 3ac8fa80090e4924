package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

public class ImageCommandFactory{
	public ImageCommandFactory(){
	}
	/**
	 * Maps ImageConst command-type values to implementations; unknown values return null. The
	 * cases use literals, so they must follow any change to those constants.
	 */
	public BaseImageCommand10 create(int iCommandType){
		switch(iCommandType){
			case 1://ImageConst.IMG_CMD_CLM
				return new ColumnImage();
			case 2://ImageConst.IMG_CMD_RST
				return new RasterImage();
			case 17://ImageConst.IMG_CMD_VERT_CLM
				return new VerticalColumnImage();
			case 33://ImageConst.IMG_CMD_GRAPH_CLM
				return new GraphColumnImage();
			case 34://ImageConst.IMG_CMD_GRAPH_RST
				return new GraphRasterImage();
			case 257://ImageConst.IMG_CMD_DL_CLM
				return new DownloadColumnImage();
			case 289://ImageConst.IMG_CMD_DL_GRAPH_CLM
				return new DownloadGraphColumnImage();
			case 290://ImageConst.IMG_CMD_DL_GRAPH_RST
				return new DownloadGraphRasterImage();
			// The NV variants reuse the DL classes.
			case 801://ImageConst.IMG_CMD_NV_DL_GRAPH_CLM
				return new DownloadGraphColumnImage();
			case 802://ImageConst.IMG_CMD_NV_DL_GRAPH_RST
				return new DownloadGraphRasterImage();
			default:
				return null;
		}
	}
}
