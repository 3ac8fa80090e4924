/*
 * Maps an image command code from ImageConst to a new command object of the matching
 * BaseImageCommand10 subclass, creating a fresh instance on every call.
 */
package jp.co.calvanor.upos.pntr.image;

/**
 * コマンド作成ファクトリークラス
 *
 */
public class ImageCommandFactory
{
    public BaseImageCommand10 create(int iCommandType)
    {
        BaseImageCommand10 objCommand = null;

        // A code with no case, such as a plain IMG_CMD_VERT (0x10) with no function bit, leaves
        // objCommand null, so callers must check for null.
        switch(iCommandType)
        {
            case ImageConst.IMG_CMD_CLM:
                objCommand = new ColumnImage();
                break;
            case ImageConst.IMG_CMD_RST:
                objCommand = new RasterImage();
                break;
            case ImageConst.IMG_CMD_VERT_CLM:
                objCommand = new VerticalColumnImage();
                break;
            case ImageConst.IMG_CMD_GRAPH_CLM:
                objCommand = new GraphColumnImage();
                break;
            case ImageConst.IMG_CMD_GRAPH_RST:
                objCommand = new GraphRasterImage();
                break;
            case ImageConst.IMG_CMD_DL_CLM:
                objCommand = new DownloadColumnImage();
                break;
            case ImageConst.IMG_CMD_DL_GRAPH_CLM:
            // The second-generation download codes (0x321 and 0x322) share the classes used for
            // the first-generation codes (0x121 and 0x122), so the created object alone does not
            // show which generation was requested.
            case ImageConst.IMG_CMD_NV_DL_GRAPH_CLM:
                objCommand = new DownloadGraphColumnImage();
                break;
            case ImageConst.IMG_CMD_DL_GRAPH_RST:
            case ImageConst.IMG_CMD_NV_DL_GRAPH_RST:
                objCommand = new DownloadGraphRasterImage();
                break;
        }

        return objCommand;
    }
}
