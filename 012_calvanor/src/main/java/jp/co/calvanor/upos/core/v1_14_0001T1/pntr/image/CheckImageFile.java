package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.imageio.ImageIO;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class CheckImageFile implements BaseCheckImageFile {

	//////////////////////////////////////////////////
	// Member Variables
	//////////////////////////////////////////////////

	// Source Image Type
	protected int m_iImageType = 0;

	// Flag of use ImageIO
	protected boolean m_bUsedImageIO = false;

	// Ordered Dithering Mask
	protected final int[][] m_aiMask = {
		{   0, 128000,  32000, 160000,   8000, 136000,  40000, 168000},
		{ 192000,  64000, 224000,  96000, 200000,  72000, 232000, 104000},
		{  48000, 176000,  16000, 144000,  56000, 184000,  24000, 152000},
		{ 240000, 112000, 208000,  80000, 248000, 120000, 216000,  88000},
		{  12000, 140000,  44000, 172000,   4000, 132000,  36000, 164000},
		{ 204000,  76000, 236000, 108000, 196000,  68000, 228000, 100000},
		{  60000, 188000,  28000, 156000,  52000, 180000,  20000, 148000},
		{ 252000, 124000, 220000,  92000, 244000, 116000, 212000,  84000}
	};

	// Source Image Size
	protected int m_iImageWidth = 0;
	protected int m_iImageHeight = 0;
	
	// Bitmap data of the Primary Color
	protected byte[][] m_abyPrimaryImage = null;

	// Bitmap data of the Custom Color1
	protected byte[][] m_abyCustom1Image = null;

	// Source Image Object
	protected Object m_OrgImage = null;

	// Adjusted Image Object
	protected Object m_Image = null;

	// Adjusted Pixel Object
	protected Object m_Pixces = null;

	// Reduction Type
	protected int m_iReduceType = 0;

	// Custom Color
	protected int m_rgbCustomColor = 0;

	//////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////
	/**
	 * Default Constructor
	 */
	public CheckImageFile() {
		;
	}

	//////////////////////////////////////////////////
	// Interface (BaseCheckImageFile) : [Operator] Method
	//////////////////////////////////////////////////
	/*
	 * Default State
	 * @exception       None
	 */
	public void clear() {
		m_iImageType = 0;
		m_bUsedImageIO = false;
		m_iImageWidth = 0;
		m_iImageHeight = 0;
		m_abyPrimaryImage = null;
		m_abyCustom1Image = null;
		m_Image = null;
		m_OrgImage = null;
		m_Pixces = null;
		m_iReduceType = 0;
		m_rgbCustomColor = 0;
	}

	/*
	 * Load the Image File
	 * @param           strFileName    an Absolute path of the Image File
	 * @exception       IllegalParameterException    Invalid Parameter Data
	 * @exception       PrinterImageException        Serious program error
	 */
	public void checkFile(String strFileName) throws
			IllegalParameterException,
			PrinterImageException {
		if(strFileName == null || strFileName.equals("")) {
            throw new IllegalParameterException(1004, "strFileName");
		}

		// File Type setting
		String strLowerFileName = strFileName.toLowerCase();
		// The extension check is case-insensitive and applies to URLs as well as paths.
		if(!strLowerFileName.endsWith(".bmp") &&
				!strLowerFileName.endsWith(".jpg") &&
				!strLowerFileName.endsWith(".jpeg") &&
				!strLowerFileName.endsWith(".jpe") &&
				!strLowerFileName.endsWith(".gif") &&
				!strLowerFileName.endsWith(".png")) {
            throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, "The file type is different.");
		}

		// Create the ImageObject
		Object image = readImageFile(strFileName);

		// Get and check the size of an image file
		setImageInformation(image);
		// Stored only after the size check passes, so a failed load keeps the previous image
		// objects.
		m_Image = image;
		m_OrgImage = image;
		return;

	}

	/*
	 * Do Basic initialization
	 * @exception       PrinterImageException    Serious program error
	 */
	public void resetImageInfo() throws PrinterImageException {
		setImageInformation(m_OrgImage);
		m_Image = m_OrgImage;
	}

	/*
	 * Read the image file
	 * @param           strFileName             an Absolute path of the Image File
	 * @exception       PrinterImageException   Serious program error
	 */
	protected Object readImageFile(String strFileName) throws
			PrinterImageException {

		// BMP files are read by ImageIO.
		String strLowerFileName = strFileName.toLowerCase();
		// BMP is read through ImageIO and every other type through Toolkit. The flag is set again
		// on every call.
		if(strLowerFileName.endsWith(".bmp")) {
			m_bUsedImageIO = true;
		} else {
			m_bUsedImageIO = false;
		}

		URL url = null;

		// Fix the file separator
		String fileSeparator = System.getProperty("file.separator");
		// Separators are normalized before the name is used as a File or URL. On '/' systems this
		// also rewrites URLs; elsewhere URLs are left alone.
		if(fileSeparator.equals("/")) {
			strFileName = strFileName.replace('\\', '/');
		} else {
			if(!strLowerFileName.startsWith("http://") &&
		             !strLowerFileName.startsWith("ftp://") &&
		             !strLowerFileName.startsWith("file://")) {
				strFileName = strFileName.replace('/', '\\');
			}
		}
		
		try {
			// Create URL
			if(strLowerFileName.startsWith("http:") ||
					strLowerFileName.startsWith("ftp:") ||
					strLowerFileName.startsWith("file:")) {
				url = new URL(strFileName);
				if ( url != null ) {
					if ( System.getProperty("ProxyServerAddress") != null &&
							System.getProperty("ProxyServerAddress").length() != 0) {
						setProxyServer(url);
					}
					URLConnection uc = url.openConnection();
					// Opening and reading the connection only tests that the URL can be reached.
					// Any failure becomes error 109, and the image is fetched again below.
					Object content = uc.getContent();
					InputStream is = uc.getInputStream();
					is.close();
					content = null;
					uc = null;
				}
			} else {
				File file = new File(strFileName);
				if(!file.exists()) {
			        throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "The file was not found.");
				}
			}
		}catch(PrinterImageException ex) {
			throw ex;
		} catch(Exception ex) {
	        throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not access to the URL");
		}

		// Create Image Object
		Object ret = null;
		if(m_bUsedImageIO) {
			// Create Image Object by ImageIO
			if(url == null) {
				ret = readImageFromFileByImageIO(strFileName);
			} else {
				ret = readImageFromURLByImageIO(url);
			}
		} else {
			// Create Image Object by Toolkit
			if(url == null) {
				ret = readImageFromFile(strFileName);
			} else {
				ret = readImageFromURL(url);
			}
		}
		url = null;

		// ImageIO.read returns null when no reader fits the data, and that case is reported here.
		if(ret == null) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.");
		}
		return ret;
	}

	/*
	 * Set the Proxy Server from the System Properties
	 * @param           URL      an Absolute Path of Image File for a URL
	 */
	protected void setProxyServer(URL url) {
		// All failures are ignored; the caller opens the URL itself afterwards.
		try {
			String strProxyServer = System.getProperty("ProxyServerAddress");
			String strProxyPortNumber = System.getProperty("ProxyPortNumber");
			String strProxyByPassAddress = System.getProperty("ProxyByPassAddress");
			URLConnection uc = null;
			Properties sysProps = System.getProperties();
			// These are JVM-wide system properties, so the proxy applies to every later connection
			// in the process.
			sysProps.put("proxySet","true");
			sysProps.put("proxyHost",strProxyServer);
			// A missing or non-numeric port throws here. The catch below swallows it, leaving
			// proxyHost set without proxyPort.
			Integer integerPortNumber = new Integer(strProxyPortNumber);
			sysProps.put("proxyPort",integerPortNumber.toString());
			if ( strProxyByPassAddress != null && strProxyByPassAddress.length() != 0 ) {
				String hostName = InetAddress.getLocalHost().getHostName();
				sysProps.put("http.nonProxyHosts", hostName + "|" + 
						strProxyByPassAddress);
			}
			System.setProperties(sysProps);
			uc = url.openConnection();
			uc.setDoInput(true);
			uc.setDoOutput(false);
			uc.connect();
		}catch ( Exception e ) {
		}
		return;
	}

	/*
	 * Read the Specific URL Image File by ImageIO
	 * @param url                      the URL Object
	 * @return
	 * @exception PrinterImageException      Serious program error
	 */
	protected Object readImageFromURLByImageIO(URL url) throws
			PrinterImageException {
		try {
			DataInputStream is = null;
			is = new DataInputStream(url.openStream());
			return ImageIO.read(is);
		} catch(Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
				        "Could not create an image object with JAI.", ex);
		}
	}

	/*
	 * Read the Specific File by ImageIO
	 * @param FileName                 an Absolute Path of Image File
	 * @return
	 * @exception PrinterImageException      Serious program error
	 */
	protected Object readImageFromFileByImageIO(String strFileName) throws
				PrinterImageException {
		try {
			File jfile = new File(strFileName);
			return ImageIO.read(jfile);
		} catch(Exception ex) {
        	throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
		        	"Could not create an image object with JAI.");
		}
	}

	/*
	 * Read the Specific File
	 * @param url                      the URL Object
	 * @return
	 * @exception PrinterImageException      Serious program error
	 */
	protected Object readImageFromURL(URL url) throws
				PrinterImageException {
		try {
			return Toolkit.getDefaultToolkit().createImage(url);
		} catch(Exception ex) {
	        throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
	        	"Could not create an image object.", ex);
		}
	}

	/*
	 * Read the Specific File
	 * @param FileName                 an Absolute Path of Image File
	 * @return
	 * @exception PrinterImageException      Serious program error
	 */
	protected Object readImageFromFile(String strFileName) throws
			PrinterImageException {
		try {
			return Toolkit.getDefaultToolkit().createImage(strFileName);
		} catch(Exception ex) {
	        	throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
				        	"Could not create an image object.", ex);
		}
	}

	/*
	 * Get and Check the Image Size
	 * @param image                   the Image Object
	 * @exception PrinterImageException     Serious program error
	 */
	protected void setImageInformation(Object image) throws PrinterImageException {
		try {
			// initialize and Set the Image size
			PixelGrabber pix = new PixelGrabber((Image)image, 0, 0, -1, -1, true);
			// grabPixels waits until the Toolkit image, which loads asynchronously, has been
			// delivered. A load failure therefore shows up here or at the size check rather than
			// when the image is created.
			pix.grabPixels();
			m_iImageWidth = pix.getWidth();
			m_iImageHeight = pix.getHeight();
		}catch(Exception e) {
			throw new PrinterImageException(-1, "InterruptedException", e);
		}

		// Check the image width * height
		if(m_iImageWidth <= 0 || m_iImageHeight<= 0) {
            throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT,
                "The image size value is 0 or negative numeral.");
		}
	}
	
	/*
	 * Change Image Pixels
	 * @param iWidth          		Changing Width of the Image. 
	 *                              iWidth = -11 is 'original width'.
	 * @param fHDPI						a Rate of the Horizontal Direction of Pixel.
	 * @exception PrinterImageException     Serious program error
	 */
	public void convImageToPixels(int iWidth, float fHDPI ) throws
		IllegalParameterException,
		PrinterImageException {
		// Check ImageObject
		if(m_Image == null) {
			throw new PrinterImageException(-1, "Did not create an Image instance.");
		}
		
		int iNewWidth = 0;
		int iNewHeight = 0;
		// Cleared first so that a failed call leaves no stale pixels for getRGB.
		m_Pixces = null;
		// Check the width of image
		if(iWidth == -11) {
			iNewWidth = m_iImageWidth;
		} else if(iWidth <= 0) {
            throw new IllegalParameterException(1004, "iWidth");
		} else {
			iNewWidth = iWidth;
		}
		
		if(fHDPI <= 0) {
            throw new IllegalParameterException(1004, "fHDPI");
		}
		
		// setting changing image size value
		if(iNewWidth != m_iImageWidth || fHDPI != 1) {
			float fXscale = (float)iNewWidth / (float)m_iImageWidth;
			float fYscale = fXscale * fHDPI;
			float fNewHeight = (float)m_iImageHeight * fYscale;
			if(fNewHeight < 1) {
				iNewHeight = 1;
			} else {
				iNewHeight = (int)fNewHeight;
			}
			
			// image Conversion
			m_Image = ((Image)m_Image).getScaledInstance(iNewWidth,
																										iNewHeight,
																										Image.SCALE_DEFAULT);					
		}
		
		// acquisition of pixel information by PixelGrabber 
		try {
			PixelGrabber pix = new PixelGrabber((Image)m_Image, 0, 0, -1, -1, true);
			pix.grabPixels();
			m_iImageWidth = pix.getWidth();
			m_iImageHeight = pix.getHeight();
			m_Pixces = pix.getPixels();
		}catch(Exception ex) {
			throw new PrinterImageException(-1, "InterruptedException", ex);
		}

		// Check the image width * height
		if(m_iImageWidth <= 0 || m_iImageHeight<= 0) {
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                "The image size value is 0 or negative numeral.");
		}
	}
	
	/*
	 * acquisition of Pixels
	 * @param x, y From the specified position.
	 * @return RGB data.
	 * @exception	PrinterImageException		internal error 
	 */
	protected int getRGB(int x, int y) throws PrinterImageException {
		// check pixel information
		if(m_Pixces == null) {
			throw new PrinterImageException(-1, "Did not create an Image instance.");
		}
		int rgbPixcel = 0;
		try {
			// acquisition of pixel information from the array
			rgbPixcel = ((int[])m_Pixces)[x + (y * m_iImageWidth)];
		} catch (Exception e) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e);
		}
		// Alpha is dropped, so transparent pixels are judged by their RGB alone.
		return rgbPixcel & 0x00FFFFFF;	
	}

	/*
	 * Reduce the Color
	 * @param color         Specified color list. If length is 1 or 2
	 * @param type          Reduction type
	 * @exception    PrinterImageException Internal error
	 */
	public void reduceColor(int[] aiColors, int iMode) throws PrinterImageException {
		reduceColor(aiColors, iMode, 0);
		
	}

	/*
	 * Reduce the Color
	 * @param color         Specified color list. If length is 1 or 2
	 * @param type          Reduction type
	 * @param iMargin				the value of the margin.
	 * @exception    PrinterImageException Internal error
	 */
	public void reduceColor(int[] aiColors, int iMode, int iMargin) throws PrinterImageException {
		if(aiColors == null || (aiColors.length != 1 && aiColors.length != 2)) {
					throw new PrinterImageException(-1, "Color setting is invalid.");
		}

		// set the type of reduction
		m_iReduceType = iMode;

		// Check the iMargin
		if (iMargin >= 8 || iMargin < 0) {
			iMargin = 0;
		}
		
		// Bytes per row include the left margin, rounded up. Example: width 100 and margin 3 give
		// (100 + 3 + 7) / 8 = 13.
		int iWidth  = (m_iImageWidth + iMargin + 7) / 8;  // bytes per line including the margin
		int iHeight = m_iImageHeight;

		// Allocate buffer memory.
		m_abyPrimaryImage = new byte[iHeight][iWidth];
		if (aiColors.length > 1) {
			m_rgbCustomColor = aiColors[1];

		} else {
			m_rgbCustomColor = 0;
		}

		// Serve as a buffer memory.
		if (m_rgbCustomColor != 0) {
			m_abyCustom1Image  = new byte[iHeight][iWidth];

		} else {
			m_abyCustom1Image  = null;
		}

		// Set the initial offset of the width by the margin.
		int iWidthOffset = iMargin * -1;
		
		// Assign the amount of shift for a bit to the array.
		int aiBitShift[]={ 7, 6, 5, 4, 3, 2, 1, 0 };
		
		if (m_iReduceType == 0 ) {	//the whole
			// Mode 0 uses the luminance threshold only. It ignores aiColors and drops the custom
			// buffer.
			m_abyCustom1Image  = null;

			int iPrimary = 0;
			int k = 0;

			for (int i = 0; i < iHeight; i++) {
				k = iMargin;

				// Set the initial offset of the width by the margin.
				iWidthOffset = iMargin * -1;
				for (int j = 0; j < iWidth; j++) {
					iPrimary = 0;
					// Stops at the right edge of the image; the remaining low bits of the last
					// byte stay 0.
					for (; k < 8 && k + iWidthOffset < m_iImageWidth; k++) {
						iPrimary |= checkMono(getRGB(k + iWidthOffset, i)) << aiBitShift[k];
					}

					m_abyPrimaryImage[i][j] = (byte)iPrimary;

					// Only the first byte of a row starts at the margin. Later bytes start at bit
					// 7.
					k = 0;
					iWidthOffset += 8;  // extend 8 dots for each loop.
				}
			}
			
		} else if (m_iReduceType == 1) {	 //threshold
			int iPrimary = 0;
			int iCustom1 = 0;
			int k = 0;
			
			for (int i = 0; i < iHeight; i++) {
				k = iMargin;
				
				// Set the initial offset of the width by the margin.
				iWidthOffset = iMargin * -1;
				for (int j = 0; j < iWidth; j++) {
					iPrimary = 0;
					iCustom1 = 0;
					for (; k < 8 && k + iWidthOffset < m_iImageWidth; k++) {
						// Exact match against the 24-bit pixel. A color with alpha bits set never
						// matches, because getRGB strips them.
						iPrimary |= (getRGB(k + iWidthOffset, i) == aiColors[0] ? 1 : 0)<<aiBitShift[k];
						iCustom1 |= (getRGB(k + iWidthOffset, i) == m_rgbCustomColor ? 1 : 0) << aiBitShift[k];
						}
					m_abyPrimaryImage[i][j] = (byte)iPrimary;
					if (m_rgbCustomColor != 0) {
						m_abyCustom1Image[i][j] = (byte)iCustom1;
					}
					
					k = 0;
					iWidthOffset += 8;  // extend 8 dots for each loop.
					}
				}
			} else {
					// Set Ordered Dither or Error Diffusion.
					int[][] aiPrimaryDiffusion = null;
					int[][] aiCustom1Diffusion = null;			
					
					// Error arrays hold one int per pixel of the whole image, so error from
					// earlier rows reaches later ones.
					if(m_iReduceType == 3) {
						// Diffusion data area
						aiPrimaryDiffusion = new int[m_iImageHeight][m_iImageWidth];
						
						// In case of Custom1 color
						if(m_rgbCustomColor != 0 ) {
							// Diffusion data area
							aiCustom1Diffusion = new int[m_iImageHeight][m_iImageWidth];
						}
					}
					
					int iPrimary = 0;
					int iCustom1 = 0;
					int k        = 0;
					// an Array of the Bits
					int[] aiBits = new int[1];
					
					// If Two is Selected
					if(m_rgbCustomColor != 0 ) {
						aiBits = new int[2];
					}				
		
					for (int i = 0; i < iHeight; i++) {
						k = iMargin;
		
						// Set the initial offset of the width by the margin.
						iWidthOffset = iMargin * -1;
						for (int j = 0; j < iWidth; j++) {
							iPrimary = 0;
							iCustom1 = 0;
							for (; k < 8 && k + iWidthOffset < m_iImageWidth; k++) {
							
								// Mode 4 uses plain ordered dithering. Every other mode that
								// reaches here uses the error-diffusion routine, but only mode 3
								// has error arrays, so the other modes carry no error between
								// pixels.
								if(m_iReduceType != 4) {
								// Convert RGB to Index by Error Diffusion
									convRGBToCustomColorByDither(getRGB(k+iWidthOffset,i),
																	 aiBits,
																	 m_aiMask[i%8][k],
																	 aiPrimaryDiffusion,
																	 aiCustom1Diffusion,
							                               k+iWidthOffset, i);
								}	else {
								// Convert RGB to Index by Ordered Dithering
									convRGBToCustomColorByDither(getRGB(k+iWidthOffset,i),
																	 aiBits,
																	 m_aiMask[i%8][k]);
								}
								// Store the Value to the Primary Bitmap
								iPrimary |= aiBits[0]<<aiBitShift[k];
								// Store the Value to the Costom1 Bitmap
								if(aiBits.length == 2) {
									iCustom1 |= aiBits[1] << aiBitShift[k];
								}
							}
								// Store the Value to an Array for the Primary Byte
								m_abyPrimaryImage[i][j] = (byte)iPrimary;
							
							// Store the Value to an Array for the Costom1 Byte
							if(aiBits.length == 2) {
								m_abyCustom1Image[i][j] = (byte)iCustom1;
								}
							k = 0;
							iWidthOffset += 8;  // extend 8 dots for each loop.
						}
					}
			
			} 
	}

	/*
	 * Judge the Color with the Considered Mono
	 * @param rgbColor Pixel Data
	 * @exception None
	 */
	protected int checkMono(int rgbColor) {
		int iBlue =   rgbColor & 0x000000FF;
		int iGrean = (rgbColor & 0x0000FF00)>>8;
		int iRed =   (rgbColor & 0x00FF0000)>>16;

		// Judge Threshold Level
		if (iBlue +  iGrean*6 + iRed*3 < 1280) {
			return 1;
		}
		return 0;
	}

	/*
	 * Convert RGB to the Custom Color by the Ordered Dither
	 * @param rgbColor Pixel Data
	 * @exception None
	 */
	protected void convRGBToCustomColorByDither(int rgbColor,
						    int[] aiBits,
						    int iMask) {

		// Initializes the Bit Array
		for(int i = 0; i < aiBits.length; i++) {
			aiBits[i] = 0;
		}

		int iBlue =   rgbColor & 0x000000FF;
		int iGrean = (rgbColor & 0x0000FF00)>>8;
		int iRed =   (rgbColor & 0x00FF0000)>>16;

		// Weighted luminance scaled by 1000, range 0 to 255000, which is the same scale as
		// m_aiMask (0 to 252000 in steps of 4000). White gives 255000 and is never below a mask
		// entry; mid gray 128 gives 128000.
		int iData = (iRed * 299) + (iGrean * 587) + (iBlue * 114);

		// Flag of Custom Color
		boolean bColor = false;

		// Scale the color values to the dither matrix range
		iRed *= 1000;
		iBlue *= 1000;
		iGrean *= 1000;

		int iPrimaryMask = iMask;
		if(aiBits.length == 2) {
			// With a second color the primary threshold drops by 75000, so fewer pixels go to the
			// primary bitmap. A mask entry of 128000 then fires only for luminance below 53000.
			iPrimaryMask -= 75000;
		}	

		if(iData < iPrimaryMask) {
			aiBits[0] = 1;
		} else {
			aiBits[0] = 0;
		}

		// Try to convert to custom color.
		if(aiBits.length == 2) {
			int iCustomColor = 0;
			int iComplementaryColor1 = 0;
			int iComplementaryColor2 = 0;
			int iCustomMask = 0;
			
			switch(m_rgbCustomColor) {
			case 0x000000FF:
				iCustomColor = iBlue;
				iComplementaryColor1 = iRed;
				iComplementaryColor2 = iGrean;
				break;
			case 0x0000FF00:
				iCustomColor = iGrean;
				iComplementaryColor1 = iRed;
				iComplementaryColor2 = iBlue;
				break;
			default:
				iCustomColor = iRed;
				iComplementaryColor1 = iBlue;
				iComplementaryColor2 = iGrean;
			}

			iCustomMask = iMask;
		
			// Complementary color check.
			if(iComplementaryColor1 < iCustomMask &&
					iComplementaryColor2 < iCustomMask) {
			
				// Color Check in the Custom color.
				if(iCustomColor <= iCustomMask ) {
					aiBits[1] = 0;
				} else {
					aiBits[1] = 1;

					// The Custom 1 Color Priority
					aiBits[0] = 0;
				}
			} else {
				aiBits[1] = 0;
			}

			// Re-set the Black color.
			if (iBlue >= iPrimaryMask ||
					iGrean >= iPrimaryMask ||
					iRed >= iPrimaryMask) {
				aiBits[0] = 0;
			}
		}
	}

	/*
	 * Convert RGB to the Custom Color by the Simple Error Diffusion
	 * @param rgbColor Pixel Data
	 * @exception None
	 */
	protected void convRGBToCustomColorByDither(int rgbColor,
							int[] aiBits,
							int iMask,
							int[][] aiPrimaryDiffusion,
							int[][] aiCustom1Diffusion,
							int iX,
							int iY) {

		// Initializes the Bit Array
		for(int i = 0; i < aiBits.length; i++) {
			aiBits[i] = 0;
		}

		int iBlue =     rgbColor & 0x000000FF;
		int iGreen =   (rgbColor & 0x0000FF00)>>8;
		int iRed =     (rgbColor & 0x00FF0000)>>16;
		int iOrgBlue = iBlue;
		int iOrgGreen= iGreen;
		int iOrgRed =  iRed;

		int iData = (iRed * 299) + (iGreen * 587) + (iBlue * 114);
		// Flag of Custom Color
		boolean bColor = false;

		// Scale the color values to the dither matrix range
		iRed *= 1000;
		iBlue *= 1000;
		iGreen *= 1000;

		// Dither matrix setting
		int iPrimaryMask = iMask;
		int iPrimaryDiffusion   = 0;
		int iCustom1Diffusion   = 0;
		
		if(aiPrimaryDiffusion == null || aiPrimaryDiffusion.length == 0) {
			iPrimaryDiffusion = 0;
		} else {
			iPrimaryDiffusion = aiPrimaryDiffusion[iY][iX];
			if(aiBits.length == 2) {
				if(aiCustom1Diffusion == null || aiCustom1Diffusion.length == 0) {
					// Without a custom error array, the primary error read above is discarded too.
					iPrimaryDiffusion = 0;
				}else {
					iCustom1Diffusion = aiCustom1Diffusion[iY][iX];
				}
			}
		}
	
		boolean bOrgBrack = false;
		
		// Apply the Primary Difference to the mask.
		iPrimaryMask -= iPrimaryDiffusion;

		if(iData < iPrimaryMask) {
			aiBits[0] = 1;
			bOrgBrack = true;
		} else {
			aiBits[0] = 0;
		}
			
		// Calculate the Primary Difference.
		iPrimaryDiffusion = ((iData - iPrimaryMask) / 2);	

		// Try to convert to custom color.
		if(aiBits.length == 2) {	
			int iCustomColor        = 0;
			int iCustomMask         = 0;
			int iComplementaryColor = 0;	
			int iComplementaryMask  = 0;
				
			switch(m_rgbCustomColor) {
			case 0x000000FF:
					
				iCustomColor        = iOrgBlue * 114;
				iComplementaryColor = (iOrgRed * 299) + (iOrgGreen * 587);
							
				// Dividing iMask by 1000 brings it back to 0..252 before weighting, so each share
				// uses the same weight as its channel in the luminance sum. The complementary
				// weight is 1000 minus that weight (886, 413 or 701).
				iCustomMask         = (iMask/1000) * 114;	
				iComplementaryMask  = (iMask/1000) * 886;

				iCustomMask        -= (iCustom1Diffusion/1000) * 114;
				iComplementaryMask -= (iCustom1Diffusion/1000) * 886;
				break;
				case 0x0000FF00:					
					iCustomColor        = iOrgGreen * 587;
					iComplementaryColor = (iOrgRed * 299) + (iOrgBlue * 114);

					iCustomMask         = (iMask/1000) * 587;
					iComplementaryMask  = (iMask/1000) * 413;

					iCustomMask        -= (iCustom1Diffusion/1000) * 587;
					iComplementaryMask -= (iCustom1Diffusion/1000) * 413;
					break;
				default:						
					iCustomColor        = iOrgRed * 299;
					iComplementaryColor = (iOrgBlue * 114) + (iOrgGreen * 587);
					
					iCustomMask      = (iMask/1000) * 299;
					iComplementaryMask = (iMask/1000) * 701;					

					iCustomMask      -= (iCustom1Diffusion/1000) * 299;
					iComplementaryMask -= (iCustom1Diffusion/1000) * 701;					
			}
			
			// Re-set the Black color.
			if (iBlue >= iPrimaryMask ||																		iGreen >= iPrimaryMask ||
					iRed >= iPrimaryMask) {
				aiBits[0] = 0;
			}


			// Complementary color check.
			if (iComplementaryColor >= iComplementaryMask 															&& !bOrgBrack) {
				aiBits[1] = 0;
			}else {													
				// Color Check in the Custom color.													
				if( iCustomColor <= iCustomMask ) {															
					aiBits[0] = 1;															
					aiBits[1] = 0;														
				} else {															
					aiBits[1] = 1;															
					// The Custom 1 Color Priority														
					aiBits[0] = 0;														
				}															
			}

			// Calculate the Custom 1 Difference.
			iCustom1Diffusion = ((		 (iComplementaryColor - (iComplementaryMask)) +
											    (iCustomColor - (iCustomMask))) / 2);
		}

		// Execute the error diffusion
		if(aiPrimaryDiffusion != null &&
						iPrimaryDiffusion != 0) {
			updateErrorDiffusion(aiPrimaryDiffusion,
				iPrimaryDiffusion,
				iX,
				iY);
		}

		// Execute the error diffusion
		if(aiCustom1Diffusion != null &&
						iCustom1Diffusion!= 0) {
					updateErrorDiffusion(aiCustom1Diffusion,
				iCustom1Diffusion,
				iX,
				iY);
		}
	}

	/*
	 * Spread the Error to the Neighbouring Pixels
	 * @param aiDiffusion       a Array of Diffusion
	 * @param iBaseDiffusion    an Error
	 * @param iX                Index of X axis
	 * @param iY                Index of Y axis
	 * @exception None
	 */
	protected void updateErrorDiffusion(int[][] aiDiffusion,
						int iBaseDiffusion,
						int iX,
						int iY) {


		// Damp the error depending on its size.
		if(iBaseDiffusion <= 90000 &&
						iBaseDiffusion >= -90000) {
			if(iBaseDiffusion <= 30000 &&
							iBaseDiffusion >= -30000) {
				iBaseDiffusion =  4 * iBaseDiffusion / 5;
			} else {
				iBaseDiffusion =  2 * iBaseDiffusion / 3;
			}
		} else {
			iBaseDiffusion =  1 * iBaseDiffusion / 2;
		}
	
		int iDiffusion7 =  7 * iBaseDiffusion / 16;
		int iDiffusion3 =  3 * iBaseDiffusion / 16;
		int iDiffusion5 =  5 * iBaseDiffusion / 16;
		int iDiffusion1 =  1 * iBaseDiffusion / 16;

		try {
			// Each edge check drops the share that would fall outside the array, so error at the
			// last column or row is lost.
			if(iX < aiDiffusion[0].length - 1) {
				aiDiffusion[iY][iX+1] =
								aiDiffusion[iY][iX+1] + iDiffusion7;
			}
			if(!(iX == 0) && iY < aiDiffusion.length - 1) {
				aiDiffusion[iY+1][iX-1] =
								aiDiffusion[iY+1][iX-1] + iDiffusion3;
			}
			if(iY < aiDiffusion.length - 1) {
			aiDiffusion[iY+1][iX] =
							 	aiDiffusion[iY+1][iX] + iDiffusion5;
			}
			if(iX < aiDiffusion[0].length - 1 &&
							iY < aiDiffusion.length - 1) {
				aiDiffusion[iY+1][iX+1] =
									aiDiffusion[iY+1][iX+1] + iDiffusion1;
			}

		}catch(Exception e) {			
		}
	}	

	/*
	 * Get the primary color data
	 * @return Byte array of the Primary
	 * @exception None
	 */
	public byte[][] getPrimaryColorData() {
		if(m_abyPrimaryImage == null) {
			return null;
		}
		// Returns a deep copy, so callers cannot change the stored bitmap. The row length is taken
		// from row 0.
		byte[][] abyNewData = new byte[m_abyPrimaryImage.length][m_abyPrimaryImage[0].length];

		for (int i = 0 ; i < m_abyPrimaryImage.length ; i++) {
			System.arraycopy(m_abyPrimaryImage[i], 0, abyNewData[i], 0, m_abyPrimaryImage[i].length);
		}
		return abyNewData;
	}

	/*
	 * Get the custom1 color data
	 * @return Byte array of the Custom1
	 * @exception None
	 */
	public byte[][] getCostom1ColorData() {
		// Null in one-color mode and after mode 0.
		if(m_abyCustom1Image == null) {
			return null;
		}
		byte[][] abyNewData = new byte[m_abyCustom1Image.length][m_abyCustom1Image[0].length];

		for (int i = 0 ; i < m_abyCustom1Image.length ; i++) {
			System.arraycopy(m_abyCustom1Image[i], 0, abyNewData[i], 0, m_abyCustom1Image[i].length);
		}
		return abyNewData;
	}

	/*
	 * Get the width of the Image
	 * @return Width of image
	 * @exception None
	 */
	public int getWidth() {
		return m_iImageWidth;
	}
	
	/*
	 * Get the Height of the Image
	 * @return Height of image
	 * @exception None
	 */
	public int getHeight() {
		return m_iImageHeight;
	}

	/*
	 * Set an Image from the Memory(a Array of Byte)
	 * @param image     	Array other an Image
	 * @exception           PrinterImageException    Serious program error
	 */
	public void setBitmapData(byte[] image) throws PrinterImageException {		
		Object tmp_image = readImageFromArray(image);
		setImageInformation(tmp_image);
		m_Image = tmp_image;
		m_OrgImage = tmp_image;		
	}

	/*
	 * Read the Image an Array
	 * @param src	     Array other an image
	 * @return                         Image object
	 * @exception PrinterImageException     Serious program error
	 */
	protected Object readImageFromArray(byte[] src) throws PrinterImageException {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(src);
			// Returns null for unrecognized data; setImageInformation then fails on it.
			return ImageIO.read(in);
		} catch(Exception ex) {
			
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
						"Could not create an image object with JAI.", ex);
		}
	}

}
