/*
 * Shared numeric codes for the image package: image file types, colour reduction types and filter
 * bits, bit-built command types, alignment and size markers, rotation and direction codes, a
 * high-resolution flag, and error codes whose values match the JavaPOS result codes. Command types
 * are sums of separate bits, so a mask can test a type for one feature. The filter bits start at
 * 0x100, above every reduction type, so a type and a filter can be combined without overlap.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

public interface ImageConst {
	/** 图像载入类型定义：未知 */
	final public static int IMG_TYPE_UNKNOWN	= 0;
	/** 图像载入类型定义：Bitmap */
	final public static int IMG_TYPE_BITMAP	= 1;
	/** 图像载入类型定义：JPEG */
	final public static int IMG_TYPE_JPEG	= 2;
	/** 图像载入类型定义：GIF */
	final public static int IMG_TYPE_GIF		= 3;
	/** 彩色滤镜类型：ESC/POS Mono 位图 */
	final public static int REDUCE_TYPE_MONO	= 0;
	/** 不使用彩色滤镜 */
	final public static int REDUCE_TYPE_NOT_USED	= 1;
	/** 彩色滤镜类型：彩色抖动法 */
	final public static int REDUCE_TYPE_DITHER	= 2;
	/** 彩色滤镜类型：彩色误差扩散法 */
	final public static int REDUCE_TYPE_ERROR_DIFFUSION	= 3;
	/** 彩色滤镜类型：旧 JavaPOS 方式 */
	final public static int REDUCE_TYPE_OLD_JAVAPOS	= 4;
	/** 滤镜类型：1 */
	final public static int REDUCE_FILTER1	= 0x100;
	/** 滤镜类型：2 */
	final public static int REDUCE_FILTER2	= 0x200;
	/** 滤镜类型：3 */
	final public static int REDUCE_FILTER3	= 0x400;

	// 指令类型的组成位
	final public static int IMG_CMD_VERT		= 16;	//纵向
	/**
	 * 32 marks graphics commands and 16 marks vertical ones, while the low values 1 and 2 choose
	 * column or raster.
	 */
	final public static int IMG_CMD_GRAPH		= 32;	//图形指令
	final public static int IMG_CMD_DL		= 256;	//DL打印印刷
	/**
	 * 768 is 0x300 and contains the 256 bit, so a test for the DL bit is also true for every NV
	 * type.
	 */
	final public static int IMG_CMD_NV_DL		= 768;	//NV并且DL打印印刷

	// 指令类型
	final public static int IMG_CMD_CLM			= 1;	//纵向柱状
	final public static int IMG_CMD_RST			= 2;	//光栅
	/**
	 * These come to 17 for vertical column, 33 for graphics column and 34 for graphics raster; 34
	 * is what GraphRasterImage stores in the sideways struct.
	 */
	final public static int IMG_CMD_VERT_CLM	= IMG_CMD_VERT+IMG_CMD_CLM;
	final public static int IMG_CMD_GRAPH_CLM	= IMG_CMD_GRAPH+IMG_CMD_CLM;
	final public static int IMG_CMD_GRAPH_RST	= IMG_CMD_GRAPH+IMG_CMD_RST;
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	final public static int IMG_CMD_DL_CLM				= IMG_CMD_DL+IMG_CMD_CLM;//DL打印印刷：纵向柱状
	final public static int IMG_CMD_DL_GRAPH_CLM		= IMG_CMD_DL+IMG_CMD_GRAPH+IMG_CMD_CLM;//DL打印印刷：图形指令，纵向柱状
	/**
	 * 256 + 32 + 2 = 290.
	 */
	final public static int IMG_CMD_DL_GRAPH_RST		= IMG_CMD_DL+IMG_CMD_GRAPH+IMG_CMD_RST;//DL打印印刷：图形指令，光栅
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	final public static int IMG_CMD_NV_DL_GRAPH_CLM		= IMG_CMD_NV_DL+IMG_CMD_GRAPH+IMG_CMD_CLM;//NV并且DL打印印刷：图形指令，纵向柱状
	/**
	 * 768 + 32 + 2 = 802, which differs from the DL graphics raster only in the 0x200 bit.
	 */
	final public static int IMG_CMD_NV_DL_GRAPH_RST		= IMG_CMD_NV_DL+IMG_CMD_GRAPH+IMG_CMD_RST;//NV并且DL打印印刷：图形指令，光栅

	/** Position Value位置指定定数：左寄 */
	final public static int IMG_ALIGNMENT_LEFT	= -1;
	/** Position Value位置指定定数：居中对正 */
	final public static int IMG_ALIGNMENT_CENTER	= -2;
	/** Position Value位置指定定数：右寄 */
	final public static int IMG_ALIGNMENT_RIGHT	= -3;
	/** Size Value定数：原样 */
	final public static int IMG_SIZE_ASIS		= -11;

	///////////////////////////////////////////////////////////////////

	/** 旋转方向指定：原样 */
	final public static int IMG_ROTATE_NORMAL = 1;
	/** 旋转方向指定：向右方向转90度 */
	final public static int IMG_ROTATE_RIGHT90 = 0x101;
	/** 旋转方向指定：向左方向转90度 */
	final public static int IMG_ROTATE_LEFT90 = 0x102;
	/**
	 * Every turned orientation carries the 0x100 bit plus 1, 2 or 3, while IMG_ROTATE_NORMAL is
	 * plain 1.
	 */
	final public static int IMG_ROTATE_ROTATE180 = 0x103;

	///////////////////////////////////////////
	/** 横排印刷指定：从左向右印刷	*/
	final public static int IMG_DIRECTION_LEFT_TO_RIGHT	= 1;
	/** 横排印刷指定：从下向上印刷	*/
	final public static int IMG_DIRECTION_BOTTOM_TO_TOP	= 2;
	/** 横排印刷指定：从右向左印刷	*/
	final public static int IMG_DIRECTION_RIGHT_TO_LEFT	= 3;
	/** 横排印刷指定：从上向下印刷	*/
	final public static int IMG_DIRECTION_TOP_TO_BOTTOM = 4;

	////////////////////////////////////////
	/** 高分辨率方式	*/
	final public static int GRAPH_CLM_HIRESOLUTION = 0x80000000;


	////////////////////////////////////////////////////////////////////////////
	/**illegal*/
	final public static int POS_E_ILLEGAL	= 106;
	/**noexist*/
	final public static int POS_E_NOEXIST	= 109;
	/**extended*/
	final public static int POS_E_EXTENDED	= 114;

	/**ptr bad format*/
	final public static int POS_EPTR_BADFORMAT	= 207;
	/**ptr too big*/
	final public static int POS_EPTR_TOOBIG	= 206;
}
