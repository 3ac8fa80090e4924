package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

/**
 * to define the final strings of image data<br>
 */
public interface ImageConst {

	// image type
	/** image type unknown */
	int IMG_TYPE_UNKNOWN					= 0x00;
	/**  Bitmap  */
	int IMG_TYPE_BITMAP						= 0x01;
	/**  jpeg    */
	int IMG_TYPE_JPEG						= 0x02;
	/**  gif     */
	int IMG_TYPE_GIF						= 0x03;

	// reduce type
	/** Monochrome mode	 */
	int REDUCE_TYPE_MONO					= 0x00;

	/**   No reduction  */
	int REDUCE_TYPE_NOT_USED				= 0x01;
	/** Dither mode */
	int REDUCE_TYPE_DITHER					= 0x02;
	/**    Error diffusion mode	*/
	int REDUCE_TYPE_ERROR_DIFFUSION			= 0x03;
	/**    Old JavaPOS compatible mode	*/
	int REDUCE_TYPE_OLD_JAVAPOS				= 0x04;

	/**   filter	*/
	int REDUCE_FILTER1						= 0x100;
	/**   filter	*/
	int REDUCE_FILTER2						= 0x200;
	/**   filter	*/
	int REDUCE_FILTER3						= 0x400;

	// command type
	/**   vertical  */
	int IMG_CMD_VERT						= 0x10;
	/**    Graph	 */
	int IMG_CMD_GRAPH						= 0x20;
	/**    Download Type	 */
	int IMG_CMD_DL							= 0x100;
	/**    Non-volatile download	 */
	int IMG_CMD_NV_DL						= 0x300;

	/**   Column Type	 */
	int IMG_CMD_CLM							= 0x01;
	/**     Raster	 */
	int IMG_CMD_RST							= 0x02;
	/**   Vertical column	 */
	int IMG_CMD_VERT_CLM					= (IMG_CMD_VERT | IMG_CMD_CLM);
	/**   Graphic column	 */
	int IMG_CMD_GRAPH_CLM					= (IMG_CMD_GRAPH | IMG_CMD_CLM);
	/**    Graphic	 */
	int IMG_CMD_GRAPH_RST					= (IMG_CMD_GRAPH | IMG_CMD_RST);
	/**  download column  */
	int IMG_CMD_DL_CLM						= (IMG_CMD_DL | IMG_CMD_CLM);
	/**  Download graphic column  */
	int IMG_CMD_DL_GRAPH_CLM				= (IMG_CMD_DL | IMG_CMD_GRAPH | IMG_CMD_CLM);
	/**   Download graphic	 */
	int IMG_CMD_DL_GRAPH_RST				= (IMG_CMD_DL | IMG_CMD_GRAPH | IMG_CMD_RST);
	/**   Non-volatile download graphic column	 */
	int IMG_CMD_NV_DL_GRAPH_CLM				= (IMG_CMD_NV_DL | IMG_CMD_GRAPH | IMG_CMD_CLM);
	/**   Non-volatile download graphic	 */
	int IMG_CMD_NV_DL_GRAPH_RST				= (IMG_CMD_NV_DL | IMG_CMD_GRAPH | IMG_CMD_RST);

	/**    alignment left */
	int IMG_ALIGNMENT_LEFT                  = -1;

	/**    alignment center */
	int IMG_ALIGNMENT_CENTER                = -2;

	/**   alignment right */
	int IMG_ALIGNMENT_RIGHT				    = -3;

	/** as-is size  */
	int IMG_SIZE_ASIS						= -11;

	/**  No rotation  */
	int IMG_ROTATE_NORMAL					= 1;

	/**  Rotate right 90 degrees  */
	int IMG_ROTATE_RIGHT90					= 257;

	/**  rotate left 90 degrees  */
	int IMG_ROTATE_LEFT90					= 258;

	/**  Rotate 180 degrees  */
	int IMG_ROTATE_ROTATE180				= 259;

	/** Left to right */
	int IMG_DIRECTION_LEFT_TO_RIGHT		    = 1;

	/** Bottom to top */
	int IMG_DIRECTION_BOTTOM_TO_TOP         = 2;

	/** Right to left */
	int IMG_DIRECTION_RIGHT_TO_LEFT			= 3;

	/** Top to bottom */
	int IMG_DIRECTION_TOP_TO_BOTTOM         = 4;

	/**   High density column printing flag  */
	int GRAPH_CLM_HIRESOLUTION				= 0x80000000;

	//Error number constants of the JposException
	/**	The requested parameter is wrong.	*/
	int POS_E_ILLEGAL					= 106;
	/**	The requested file or data cannot be found.	*/
	int POS_E_NOEXIST					= 109;
	/**	An error that is not classified otherwise occurred.	*/
	int POS_E_EXTENDED					= 114;

	//Error number constant of the JposException that UnifiedPOS extended props
	/**	The file format is wrong.	*/
	int POS_EPTR_BADFORMAT				= 207;
	/**	The data is too large for the printer receive buffer. Split the data.	*/
	int POS_EPTR_TOOBIG					= 206;
}
