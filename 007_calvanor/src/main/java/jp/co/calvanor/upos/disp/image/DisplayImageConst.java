package jp.co.calvanor.upos.disp.image;

/**
 * Define the constant IDs for controlling image.
 * 
 */
public interface DisplayImageConst
{
	/**
	 * The image width is used as it is. <br>
	 * Value: {@value #IMAGE_WIDTH_ASIS}
	 */
	public static final int IMAGE_WIDTH_ASIS = -11;
	
	/**
	 * Left alignment <br>
	 * Value: {@value #IMAGE_ALIGNMENT_LEFT}
	 */
    public static final int   IMAGE_ALIGNMENT_LEFT = -1;
    
	/**
	 * Center alignment <br>
	 * Value: {@value #IMAGE_ALIGNMENT_CENTER}
	 */
    public static final int  IMAGE_ALIGNMENT_CENTER = -2;
    
	/**
	 * Right alignment <br>
	 * Value: {@value #IMAGE_ALIGNMENT_RIGHT}
	 */
    public static final int  IMAGE_ALIGNMENT_RIGHT = -3;
    
	/**
	 * Top alignment <br>
	 * Value: {@value #IMAGE_ALIGNMENT_TOP}
	 */
    public static final int  IMAGE_ALIGNMENT_TOP = -1;
    
	/**
	 * Bottom alignment <br>
	 * Value: {@value #IMAGE_ALIGNMENT_BOTTOM}
	 */
    public static final int  IMAGE_ALIGNMENT_BOTTOM = -3;    

	/**
	 * No image, file does not exist. <br>
	 * Value: {@value #IMAGE_E_NOEXIST}
	 */
	public static final int IMAGE_E_NOEXIST = 1;
	
	/**
	 * Specified file too big. <br>
	 * Value: {@value #IMAGE_E_TOOBIG}
	 */
	public static final int IMAGE_E_TOOBIG = 2;
	
	/**
	 * Invalid file format. <br>
	 * Value: {@value #IMAGE_E_BADFORMAT}
	 */
	public static final int IMAGE_E_BADFORMAT = 3;
	
	/**
	 * Entered data exceeds the registration area of the device. <br>
	 * Value: {@value #IMAGE_E_BUFFER_FULL}
	 */
	public static final int IMAGE_E_BUFFER_FULL	= 4;
	
	/**
	 * Illegal parameter (width) <br>
	 * Value: {@value #IMAGE_E_BAD_PARAM_WIDTH}
	 */
	public static final int IMAGE_E_BAD_PARAM_WIDTH	= 11;
	
	// Definition for Business logic
	/**
	 * Start number of bitmaps for display. <br>
	 * Value: {@value #IMAGE_DISPLAYBMP_BASENO}
	 */
	public static final int IMAGE_DISPLAYBMP_BASENO = 256;
}
