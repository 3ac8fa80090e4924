package jp.co.calvanor.upos.pntr.image;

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

/**
 * It checks image file and creates CheckImageFile.
 */
public class CheckImageFile implements BaseCheckImageFile {
	////////////////////////////////////////////////////////
	// Member.
	////////////////////////////////////////////////////////

	/**
	 * Image type
	 */
	protected int m_iImageType = 0;

	/**
	 * Whether the formats in ImageIO are only used.
	 */
	protected boolean m_bUsedImageIO = false;

	/** Dither Matrix */
	protected final int[][] m_aiMask = {
		{0,    128000, 32000,  160000, 8000,   136000, 40000,  168000}, 
		{192000, 64000,  224000, 96000,  200000, 72000,  232000, 104000}, 
		{48000,  176000, 16000,  144000, 56000,  184000, 24000,  152000}, 
		{240000, 112000, 208000, 80000,  248000, 120000, 216000, 88000}, 
		{12000,  140000, 44000,  172000, 4000,   132000, 36000,  164000}, 
		{204000, 76000,  236000, 108000, 196000, 68000,  228000, 100000},
		{60000,  188000, 28000,  156000, 52000,  180000, 20000,  148000},
		{252000, 124000, 220000, 92000,  244000, 116000, 212000, 84000} 
	};

	/**
	 * Width
	 */
	protected int m_iImageWidth = 0;

	/**
	 * Height
	 */
	protected int m_iImageHeight = 0;

	/**
	 * Image data for Black
	 */
	protected byte[][] m_abyPrimaryImage = null;
	
	/**
	 * Image data for custom color
	 */
	protected byte[][] m_abyCustom1Image = null;

	/**
	 * Original image
	 */
	protected Object m_OrgImage = null;
	
	/**
	 * Image
	 */
	protected Object m_Image = null;
	
	/**
	 * Pixcel
	 */
	protected Object m_Pixces = null;

	/**
	 * Reduced type.
	 */
	protected int m_iReduceType =0;

	/**
	 * RGB value of custom color
	 */
	protected int m_rgbCustomColor = 0;
	
	///////////////////////////////////////////////////
	// Public Method.
	///////////////////////////////////////////////////

	/**
	 * It clears the information.
	 */
	public void clear() {
		// Resets every field to its initial value, including the original image, so resetImageInfo
		// has nothing to restore afterwards until a new image is loaded.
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

	/**
	 * Check whether the specified file is workable.
	 *
	 * @param strFileName   A file name to be used.
	 * @exception IllegalParameterException
	 * @exception PrinterImageException
	 */
	public void checkFile(String strFileName) 
			throws IllegalParameterException, PrinterImageException {

		// Parameter Validation
		if (strFileName == null || strFileName.equals("")) {
			throw new IllegalParameterException(1004, "strFileName");
		}

		// image type check
		String strLowerFileName = strFileName.toLowerCase();
		// The extension is matched on a lower-cased copy, so ".PNG" and ".png" are both accepted.
		// The same suffix later decides which decoder is used.
		if (strLowerFileName.endsWith(".bmp") == false && 
			strLowerFileName.endsWith(".jpg") == false && 
			strLowerFileName.endsWith(".jpeg") == false && 
			strLowerFileName.endsWith(".jpe") == false && 
			strLowerFileName.endsWith(".gif") == false &&
			strLowerFileName.endsWith(".png") == false ) {
			throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, "The file type is different."); 
		}

		// The image fields are replaced only after the size check in setImageInformation passes,
		// but that check has already overwritten the stored width and height by the time it
		// throws.
		Object image = readImageFile(strFileName);
		setImageInformation(image);
		m_Image = image;
		m_OrgImage = image;
	}

	/**
	 * It is returned to the original state.
	 *
	 * @exception PrinterImageException   The read image file is invalid.
	 */
	public void resetImageInfo() 
		throws PrinterImageException {
		setImageInformation(m_OrgImage);
		m_Image = m_OrgImage;
	}

	/**
	 * It reads an image file.
	 *
	 * @param strFileName   A file name to be read.
	 * @return Read image file
	 * @exception PrinterImageException   Failed to create an image file.
	 */
	protected Object readImageFile(String strFileName) 
		throws PrinterImageException {
		
		String strLowerFileName = strFileName.toLowerCase();
		// Only BMP goes through ImageIO, because the AWT Toolkit decodes GIF, JPEG and PNG but not
		// BMP.
		if (strLowerFileName.endsWith(".bmp") == true) {
			// BMP file
			m_bUsedImageIO = true;
		} else {
			m_bUsedImageIO = false;
		}
		// Separation character in system
		String	fileSeparator = System.getProperty("file.separator");
		if (fileSeparator.equals("/")) {
			strFileName = strFileName.replace('\\', '/');
		} else {
			if (!strLowerFileName.startsWith("http://") && 
				!strLowerFileName.startsWith("ftp://") &&
				!strLowerFileName.startsWith("file://") ) {
				strFileName = strFileName.replace('/', '\\');
			}
		}

		// Check Resource
		URL url = null;
		try {
			if (strLowerFileName.startsWith("http:") || 
				strLowerFileName.startsWith("ftp:") ||
				strLowerFileName.startsWith("file:")) {
				url = new URL(strFileName);
				if (url != null) {
					// Check proxy
					if (System.getProperty("ProxyServerAddress") != null && 
						System.getProperty("ProxyServerAddress").length() != 0) {
						setProxyServer(url);
					}
					// Connection check (base check)
					URLConnection uc = url.openConnection();
					Object content = uc.getContent();
					InputStream is = uc.getInputStream();
					is.close();
					content = null;
					uc = null;
				}
			} else {
				// Local files are checked for existence here so that a missing file is reported as
				// 109 up front. The Toolkit path would not report it at this point.
				File f = new File(strFileName);
				if (f.exists() == false) {
					throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "The file was not found.");
				}
			}
		} catch (PrinterImageException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not access to the URL");
		}

		// Create the image object.
		Object ret = null;
		if (m_bUsedImageIO) {
			// ImageIO
			if (url == null) {
				ret = readImageFromFileByImageIO(strFileName);
			} else {
				ret = readImageFromURLByImageIO(url);
			}
		} else {
			// Plain Java
			if (url == null) {
				ret = readImageFromFile(strFileName);
			} else {
				ret = readImageFromURL(url);
			}
		}
		url = null;

		// ImageIO.read returns null when no reader accepts the data. That case is turned into 109
		// here.
		if (ret == null) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.");
		}

		return ret;
	}

	/**
	 * It will search for the proxy server. 
	 * 
	 * @param url   Read file name(URL). 
	 */
	protected void setProxyServer(URL url) {

		try {

			// Get value of environment.
			String strProxyServer = System.getProperty("ProxyServerAddress");
			String strProxyPortNumber = System.getProperty("ProxyPortNumber");
			String strProxyByPassAddress = System.getProperty("ProxyByPassAddress");

			URLConnection uc = null;
		
			// Change proxy server.
			Properties sysProps = System.getProperties();
			// These are JVM-wide system properties, so they affect every later URL connection in
			// the process, not only this image.
			sysProps.put("proxySet", "true");
			sysProps.put("proxyHost", strProxyServer);
			// A missing or non-numeric ProxyPortNumber throws here. The catch below swallows it,
			// so setProperties and the dummy access are skipped.
			Integer integerPortNumber = new Integer(strProxyPortNumber);
			sysProps.put("proxyPort", integerPortNumber.toString());
			if (strProxyByPassAddress != null && strProxyByPassAddress.length() != 0) {
				String hostName = InetAddress.getLocalHost().getHostName();
				// The local host name is placed ahead of the bypass list, separated by a
				// bar.
				sysProps.put("http.nonProxyHosts", hostName+"|"+strProxyByPassAddress);
			}
			// This method never throws. Any failure leaves the earlier connection behaviour in
			// place.
			System.setProperties(sysProps);
			
			// Dummy access.
			uc = url.openConnection();
			uc.setDoInput(true);
			uc.setDoOutput(false);
			uc.connect();
			
		} catch ( Exception ex ) {	
			// When Exception occurs, operate it as the former method is same.
		}

	}

	/**
	 * It creates an image file. (ImageIO)
	 *
	 * @param url   URL instance
	 * @return Read image file (Coded data)
	 * @exception PrinterImageException   Failed to create an image file.
	 */
	protected Object readImageFromURLByImageIO(URL url) 
		throws PrinterImageException {

		try {
			DataInputStream is = null;
			is = new DataInputStream(url.openStream());
			return ImageIO.read(is);
		} catch (Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", ex);
		}
	}

	/**
	 * It creates an image file. (ImageIO)
	 *
	 * @param strFileName   A file name to be read.
	 * @return Read image file (Coded data)
	 * @exception PrinterImageException   Failed to create an image file.
	 */
	protected Object readImageFromFileByImageIO(String strFileName) 
		throws PrinterImageException {

		try {
			File jfile = new File(strFileName);
			return ImageIO.read(jfile);
		} catch (Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.");
		}
	}

	/**
	 * It creates an image file.
	 *
	 * @param url   URL instance
	 * @return Read image file (Coded data)
	 * @exception PrinterImageException   Failed to create an image file.
	 */
	protected Object readImageFromURL(URL url) 
		throws PrinterImageException {

		try {
			return Toolkit.getDefaultToolkit().createImage(url);
		} catch (Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.", ex);
		}
	}

	/**
	 * It creates an image file.
	 *
	 * @param strFileName   A file name to be read.
	 * @return Read image file (Coded data)
	 * @exception PrinterImageException   Failed to create an image file.
	 */
	protected Object readImageFromFile(String strFileName) 
		throws PrinterImageException {

		try {
			return Toolkit.getDefaultToolkit().createImage(strFileName);
		} catch (Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.", ex);
		}
	}

	/**
	 * Refer to an image file, and set the width and height.
	 *
	 * @param image   Target image
	 * @exception PrinterImageException
	 */
	protected void setImageInformation(Object image) 
		throws PrinterImageException {

		try {
			// Width and height of -1 grab the whole image. grabPixels waits for the asynchronous
			// Toolkit load, and a failed load leaves the sizes at -1, which the check below
			// rejects.
			PixelGrabber pix = new PixelGrabber((Image)image, 0, 0, -1, -1, true);
			pix.grabPixels();
			m_iImageWidth = pix.getWidth();
			m_iImageHeight = pix.getHeight();
		} catch (Exception e) {
			// Any failure, including a non-Image object, is reported with code -1.
			throw new PrinterImageException(-1, "InterruptedException", e);
		}
		// Is size correct?
		if (m_iImageWidth <= 0 || m_iImageHeight <= 0) {
			throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, 
							"The image size value is 0 or negative numeral.");
		}
	}

	/**
	 * It will get the image of one pixel in 24bit color. 
	 *
	 * @param iWidth   The magnified width. 
	 *                 -11 is obtained the original image. 
	 *                 Other than -11, keep the proportion and the magnification
	 * @param fHDPI   The magnified DPI.
	 * @exception IllegalParameterException
	 * @exception PrinterImageException   The process failed. 
	 */
	public void convImageToPixels(int iWidth, float fHDPI) 
		throws IllegalParameterException, PrinterImageException {

		if (m_Image == null) {
			throw new PrinterImageException(-1, "Did not create an Image instance.");
		}

		int iNewWidth = 0;
		int iNewHeight = 0;

		// Cleared first so that a failure below leaves no stale pixels behind for getRGB.
		m_Pixces = null;

		// -11 keeps the current width, and only the DPI factor stretches the height.
		if (iWidth == -11) {
			// Original data
			iNewWidth = m_iImageWidth;
		} else if (iWidth <= 0) {
			throw new IllegalParameterException(1004, "iWidth");
		} else {
			iNewWidth = iWidth;
		}

		if (fHDPI <= 0.0f) {
			throw new IllegalParameterException(1004, "fHDPI");
		}

		// Scaling works from the current m_Image and size, so a second call scales an already
		// scaled image. resetImageInfo returns to the original. For example, 200x100 scaled to
		// width 400 at DPI 2 gives xscale 2, yscale 4 and a height of 400.
		if (iNewWidth != m_iImageWidth || fHDPI != 1.0f) {
			// It was necessary to expand or contract it.
			
			// Aspect computation. When the DPI is magnified, it also changes the Aspect.
			float fXscale = (float)iNewWidth / (float)m_iImageWidth;
			float fYscale = fXscale * fHDPI;
			float fNewHeight = m_iImageHeight * fYscale;
			if (fNewHeight < 1.0f) {
				iNewHeight = 1;
			} else {
				// The height is truncated and never drops below 1 row.
				iNewHeight = (int)fNewHeight;
			}
			m_Image = ((Image)m_Image).getScaledInstance(iNewWidth, iNewHeight, Image.SCALE_DEFAULT);
		}

		try {
			PixelGrabber pix = new PixelGrabber((Image)m_Image, 0, 0, -1, -1, true);
			pix.grabPixels();
			m_iImageWidth = pix.getWidth();
			m_iImageHeight = pix.getHeight();
			m_Pixces = pix.getPixels();
		} catch (Exception ex) {
			throw new PrinterImageException(-1, "InterruptedException", ex);
		}

		// Is size correct?
		if (m_iImageWidth <= 0 || m_iImageHeight <= 0) {
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 
							"The image size value is 0 or negative numeral.");
		}
	}

	/**
	 * Get the pixel of position
	 * 
	 * @param x   X position of interest
	 * @param y   Y position of interest
	 */
	protected int getRGB(int x, int y) 
			throws PrinterImageException {
		if (m_Pixces == null) {
			throw new PrinterImageException(-1, "Did not create an Image instance.");
		}

		int rgbPixcel = 0;
		try {
			// Pixels are row-major ARGB ints, as PixelGrabber was created with forceRGB. An
			// out-of-range x or y is reported as 106.
			rgbPixcel = ((int[])m_Pixces)[x + (y * m_iImageWidth)];
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e);
		}
		// Delete Alpha Channel.
		return (rgbPixcel & 0xFFFFFF);
	}

	/**
	 * It reduces the image data as much as the specified color.
	 *
	 * @param aiColors   Used color
	 * @param iMode   Reduced type
	 * @exception PrinterImageException
	 */
	public void reduceColor(int[] aiColors, int iMode) 
		throws PrinterImageException {
		
		reduceColor(aiColors, iMode, 0);
	}

	/**
	 * It reduces the image data as much as the specified color.
	 *
	 * @param aiColors   Used color
	 * @param iMode   Reduced type
	 * @param iMargin   Margin width
	 * @exception PrinterImageException
	 */
	public void reduceColor(int[] aiColors, int iMode, int iMargin) 
		throws PrinterImageException {

		// Presence of aiColors and length check . (Currently, only 1 and 2 supported.)
		if (aiColors == null || (aiColors.length != 1 && aiColors.length != 2))  {
			throw new PrinterImageException(-1, "Color setting is invalid.");
		}

		// Modes: 0 is a brightness threshold, 1 is an exact colour match, 3 is ordered dither plus
		// error diffusion, and 4 is ordered dither only. Any other value takes the diffusion
		// routine with no diffusion arrays, which means ordered dither only.
		m_iReduceType = iMode;

		// Adjust the margin
		if (iMargin >= 8 || iMargin < 0) {
			iMargin = 0;
		}

		// This is the bytes per row, with the margin bits in front and the last byte padded. For
		// example, width 100 with margin 3 gives (100+3+7)/8 = 13 bytes.
		int iWidth = (m_iImageWidth + iMargin + 7) / 8;
		int iHeight = m_iImageHeight;
		m_abyPrimaryImage = new byte[iHeight][iWidth];

		if (aiColors.length > 1) {
			m_rgbCustomColor = aiColors[1];
		} else {
			m_rgbCustomColor= 0;
		}

		// A custom colour of 0 means there is no custom plane, so black cannot be a custom colour.
		if (m_rgbCustomColor != 0) {
			m_abyCustom1Image = new byte[iHeight][iWidth];
		} else {
			m_abyCustom1Image = null;
		}
		
		int iWidthOffset = (iMargin * -1);
		int[] aiBitShift = {7, 6, 5, 4, 3, 2, 1, 0};
		
		// Check reduction type
		if (m_iReduceType == 0) {
			// Get primary color.
			m_abyCustom1Image = null;
			int iPrimary = 0;
			int k = 0;
			for (int i = 0; i < iHeight; i++) {
				// k starts at the margin, so pixel x=0 lands below the top iMargin bits of the
				// first byte, which stay 0. From then on k restarts at 0 for each byte, and the
				// offset advances by 8.
				k = iMargin;
				iWidthOffset = iMargin * -1;
				for (int j = 0; j < iWidth; j++) {
					iPrimary = 0;
					// The loop stops at the image's right edge, so the trailing bits of the last
					// byte stay 0.
					for ( ; k < 8 && (k + iWidthOffset) < m_iImageWidth; k++) {
						// Valid only for data inserted lower left.
						iPrimary |= (checkMono(getRGB(k + iWidthOffset, i)) << aiBitShift[k]);
					}
					m_abyPrimaryImage[i][j] = (byte)iPrimary;
					k = 0;
					iWidthOffset += 8;
				}
			}
		} else if (m_iReduceType == 1) {
			int iPrimary = 0;
			int iCustom1 = 0;
			int k = 0;
			for (int i = 0; i < iHeight; i++) {
				k = iMargin;
				iWidthOffset = iMargin * -1;
				for (int j = 0; j < iWidth; j++) {
					iPrimary = 0;
					iCustom1 = 0;
					for ( ; k < 8 && (k + iWidthOffset) < m_iImageWidth; k++) {
						// Valid only for data inserted lower left.
						iPrimary |= ((getRGB(k + iWidthOffset, i) == aiColors[0]) ? 1 : 0) << aiBitShift[k];
						iCustom1 |= ((getRGB(k + iWidthOffset, i) == m_rgbCustomColor) ? 1 : 0) << aiBitShift[k];
					}
					m_abyPrimaryImage[i][j] = (byte)iPrimary;
					if (m_rgbCustomColor != 0) {
						m_abyCustom1Image[i][j] = (byte)iCustom1;
					}
					k = 0;
					iWidthOffset += 8;
				}
			}
		} else {
			int[][] aiPrimaryDiffusion = null;
			int[][] aiCustom1Diffusion = null;
			if (m_iReduceType == 3) {
				// Error diffusion
				aiPrimaryDiffusion = new int[m_iImageHeight][m_iImageWidth];
				if (m_rgbCustomColor != 0) {
					aiCustom1Diffusion = new int[m_iImageHeight][m_iImageWidth];
				}
			}
			int iPrimary = 0;
			int iCustom1 = 0;
			int k = 0;
			int[] aiBits = new int[1];
			if (m_rgbCustomColor != 0) {
				aiBits = new int[2];
			}
			for (int i = 0; i < iHeight; i++) {
				k = iMargin;
				iWidthOffset = iMargin * -1;
				for (int j = 0; j < iWidth; j++) {
					iPrimary = 0;
					iCustom1 = 0;
					for ( ; k < 8 && (k + iWidthOffset) < m_iImageWidth; k++) {
						if (m_iReduceType != 4) {
							// The mask column is the bit position k, which is (x + margin) mod 8,
							// not x mod 8.
							convRGBToCustomColorByDither(
												getRGB(k + iWidthOffset, i), aiBits, 
												m_aiMask[i % 8][k], 
												aiPrimaryDiffusion, aiCustom1Diffusion, 
												k + iWidthOffset, i);
						} else {
							// Ordered dither only
							convRGBToCustomColorByDither(
												getRGB(k + iWidthOffset, i), aiBits, 
												m_aiMask[i % 8][k]);
						}
						// Valid only for data inserted lower left.
						iPrimary |= aiBits[0] << aiBitShift[k];
						if (aiBits.length == 2) {
							iCustom1 |= aiBits[1] << aiBitShift[k];
						}
					}
					m_abyPrimaryImage[i][j] = (byte)iPrimary;
					// aiBits has two entries only when a custom colour is set, and in that case
					// m_abyCustom1Image was allocated.
					if (aiBits.length == 2) {
						m_abyCustom1Image[i][j] = (byte)iCustom1;
					}
					k = 0;
					iWidthOffset += 8;
				}
			}
		}
	}

	/**
	 * Determination of a darker spectrum
	 *
	 * @param rgbColor   RGB color
	 * @return  1=monochrome, 0=not monochrome
	 */
	protected int checkMono(int rgbColor) {

		int iBlue  = rgbColor & 0xFF;
		int iGrean = (rgbColor & 0xFF00) >> 8;
		int iRed   = (rgbColor & 0xFF0000) >> 16;

		// The weights 1, 6 and 3 sum to 10, so this tests a weighted average below 128. Grey
		// 128,128,128 gives 1280, which returns 0. Grey 127 gives 1270, which returns 1.
		if (iBlue + (iGrean * 6) + (iRed * 3) < 1280) {
			return 1;
		}
		return 0;
	}

	/**
	 * It will dither the specified custom color with the RGB color. 
	 *
	 * @param rgbColor   RGB color
	 * @param aiBits       Monochrome(1) or not(0) specified custom color.
	 * @param iMask      Mask data
	 */
	protected void convRGBToCustomColorByDither(int rgbColor, int[] aiBits, int iMask) {

		// Reset
		for (int i = 0; i < aiBits.length; i++) {
			aiBits[i] = 0;
		}

		int iBlue  = (rgbColor & 0xFF);
		int iGrean = (rgbColor & 0xFF00) >> 8;
		int iRed   = (rgbColor & 0xFF0000) >> 16;

		// This is luminance scaled by 1000, in the range 0..255000. The mask entries are multiples
		// of 4000 from 0 to 252000, so they span the same scale.
		int iData  = ((iRed * 299) + (iGrean * 587) + (iBlue * 114));

		boolean bColor = false;

		// Coefficient?
		iRed   *= 1000;
		iBlue  *= 1000;
		iGrean *= 1000;

		// Set default.
		int iPrimaryMask = iMask;

		if (aiBits.length == 2) {
			// With a custom colour the black threshold is lowered by 75000, so fewer pixels print
			// black.
			iPrimaryMask -= 75000;
		}

		if (iData < iPrimaryMask) {
			aiBits[0] = 1;
		} else {
			aiBits[0] = 0;
		}

		if (aiBits.length == 2) {
			// Cutting the color by black.

			int iCustomColor = 0;
			int iComplementaryColor1 = 0;
			int iComplementaryColor2 = 0;

			switch (m_rgbCustomColor) {
			case 0x0000FF: // Blue
				iCustomColor = iBlue;
				iComplementaryColor1 = iRed;
				iComplementaryColor2 = iGrean;
				break;
			case 0x00FF00: // Green
				iCustomColor = iGrean;
				iComplementaryColor1 = iRed;
				iComplementaryColor2 = iBlue;
				break;
			default: // Red
				iCustomColor = iRed;
				iComplementaryColor1 = iBlue;
				iComplementaryColor2 = iGrean;
				break;
			}

			// If color value is smaller than the complementary color, it is clipped in the custom color. 
			int iCustomMask = iMask;
			// The custom bit is set only when both other channels are below the mask and the
			// custom channel is above it. In that case black is cleared. For example, pure red
			// with a mask of 100000 gives custom 1 and black 0.
			if (iComplementaryColor1 < iCustomMask && iComplementaryColor2 < iCustomMask) {
				// When it is the proper color which will be likely to,... 
				if (iCustomColor <= iCustomMask) {
					// A custom color? ( A monochrome color?)
					aiBits[1] = 0;
				} else {
					aiBits[1] = 1;
					aiBits[0] = 0;
				}
			} else {
				// It could sign up for lightness of a darkish color, because the restoration is possible with a complementary color.
				aiBits[1] = 0;
			}

			// About black and white
			if (iBlue >= iPrimaryMask || iGrean >= iPrimaryMask || iRed >= iPrimaryMask) {
				aiBits[0] = 0;
			}
		}
	}

	/**
	 * It will dither the specified custom color with the RGB color.
	 *
	 * @param rgbColor   RGB color
	 * @param aiBits       Monochrome(1) or not(0) specified custom color.
	 * @param iMask      Mask data
	 * @param aiPrimaryDiffusion
	 * @param aiCustom1Diffusion
	 * @param iX
	 * @param iY
	 */
	protected void convRGBToCustomColorByDither(
											int rgbColor, int[] aiBits, int iMask, 
											int[][] aiPrimaryDiffusion, int[][] aiCustom1Diffusion, 
											int iX, int iY) {

		// Reset it.
		for (int i = 0; i < aiBits.length; i++) {
			aiBits[i] = 0;
		}

		// RGB
		int iBlue  = (rgbColor & 0xFF);
		int iGreen = (rgbColor & 0xFF00) >> 8;
		int iRed   = (rgbColor & 0xFF0000) >> 16;
		int iOrgBlue = iBlue;
		int iOrgGreen = iGreen;
		int iOrgRed = iRed;

		// Lightness.
		int iData  = ((iRed * 299) + (iGreen * 587) + (iBlue * 114));

		boolean bColor = false;

		// Coefficient.
		iRed   *= 1000;
		iBlue  *= 1000;
		iGreen *= 1000;

		// Set default.
		int iPrimaryMask = iMask;

		// Diffusion value
		int iPrimaryDiffusion = 0;
		int iCustom1Diffusion = 0;

		// Get the diffusion value.
		if (aiPrimaryDiffusion != null && aiPrimaryDiffusion.length != 0) {
			// Diffusion arrays are sized height x width, and iX is always a real pixel column, so
			// this index stays inside them.
			iPrimaryDiffusion = aiPrimaryDiffusion[iY][iX];
			if (aiBits.length == 2) {
				if (aiCustom1Diffusion != null && aiCustom1Diffusion.length != 0) {
					iCustom1Diffusion = aiCustom1Diffusion[iY][iX];
				} else {
					// When a custom plane is in use without its own diffusion array, primary
					// diffusion is dropped as well.
					iPrimaryDiffusion = 0;
				}
			}
		}

		boolean bOrgBrack = false;
		iPrimaryMask -= iPrimaryDiffusion;
		if (iData < iPrimaryMask) {
			aiBits[0] = 1;
			bOrgBrack = true;
		} else {
			aiBits[0] = 0;
		}

		// Half of the distance from the adjusted threshold is carried on to the neighbouring
		// pixels.
		iPrimaryDiffusion = (iData - iPrimaryMask) / 2;

		if (aiBits.length == 2) {
			// Cutting the color by black.

			int iCustomColor = 0;
			int iCustomMask = 0;
			int iComplementaryColor = 0;
			int iComplementaryMask = 0;

			switch (m_rgbCustomColor) {
			case 0x0000FF: // Blue
				iCustomColor = iOrgBlue * 114;
				iComplementaryColor = (iOrgRed * 299) + (iOrgGreen * 587);
				iCustomMask = (iMask / 1000) * 114;
				iComplementaryMask = (iMask / 1000) * 886;
				iCustomMask -= (iCustom1Diffusion / 1000) * 114;
				iComplementaryMask -= (iCustom1Diffusion / 1000) * 886;
				break;
			case 0x00FF00: // Green
				iCustomColor = iOrgGreen * 587;
				iComplementaryColor = (iOrgRed * 299) + (iOrgBlue * 114);
				iCustomMask = (iMask / 1000) * 587;
				iComplementaryMask = (iMask / 1000) * 413;
				iCustomMask -= (iCustom1Diffusion / 1000) * 587;
				iComplementaryMask -= (iCustom1Diffusion / 1000) * 413;
				break;
			
			default: // Red
				iCustomColor = iOrgRed * 299;
				iComplementaryColor = (iOrgGreen * 587) + (iOrgBlue * 114);
				iCustomMask = (iMask / 1000) * 299;
				iComplementaryMask = (iMask / 1000) * 701;
				iCustomMask -= (iCustom1Diffusion / 1000) * 299;
				iComplementaryMask -= (iCustom1Diffusion / 1000) * 701;
				break;
			}

			// About black and white
			if (iBlue >= iPrimaryMask || iGreen >= iPrimaryMask || iRed >= iPrimaryMask) {
				aiBits[0] = 0;
			}

			// A pixel that is already black by luminance skips the complementary test and goes on
			// to the custom test.
			if (iComplementaryColor >= iComplementaryMask && !bOrgBrack) {
				// It could sign up for lightness of a darkish color, because the restoration is possible with a complementary color.
				aiBits[1] = 0;
			} else if (iCustomColor <= iCustomMask) {
				// A custom color? ( A monochrome color?)
				aiBits[0] = 1;
				aiBits[1] = 0;
			} else {
				aiBits[1] = 1;
				aiBits[0] = 0;
			}

			// Diffusion data
			iCustom1Diffusion = (iComplementaryColor + iCustomColor - (iCustomMask + iComplementaryMask)) / 2;
		}

		// Error is spread only in mode 3, the only mode that allocates the arrays.
		if (aiPrimaryDiffusion != null && iPrimaryDiffusion != 0) {
			updateErrorDiffusion(aiPrimaryDiffusion, iPrimaryDiffusion, iX, iY);
		}

		if (aiCustom1Diffusion != null && iCustom1Diffusion != 0) {
			updateErrorDiffusion(aiCustom1Diffusion, iCustom1Diffusion, iX, iY);
		}
	}

	/**
	 * It will update the error diffusion matrix.
	 * 
	 * @param aiDiffusion   The diffusion data.
	 * @param iBaseDiffusion   Diffusion value.
	 * @param iX   X position.
	 * @param iY   Y position.
	 */
	protected void updateErrorDiffusion(
											int[][] aiDiffusion, 
											int iBaseDiffusion, 
											int iX, int iY) {

		// The light and shade
		if (iBaseDiffusion <= 90000 && iBaseDiffusion >= -90000) {
			// Darkish, when light and shade exist beyond fixed quantity.
			if (iBaseDiffusion <= 30000 && iBaseDiffusion >= -30000) {
				// 0.8
				iBaseDiffusion = (iBaseDiffusion * 4) / 5;
			} else {
				// 2/3
				iBaseDiffusion = (iBaseDiffusion * 2) / 3;
			}
		} else {
			// 0.5
			iBaseDiffusion = (iBaseDiffusion * 1) / 2;
		}

		// It calculates in error diffusion. Minus can ignore.
		int iDiffusion7 = (iBaseDiffusion * 7) / 16;
		// Integer division truncates toward zero, so small errors spread nothing to the 1/16
		// neighbour.
		int iDiffusion3 = (iBaseDiffusion * 3) / 16;
		int iDiffusion5 = (iBaseDiffusion * 5) / 16;
		int iDiffusion1 = (iBaseDiffusion * 1) / 16;

		try {
			// Update
			if (iX < (aiDiffusion[0].length - 1)) {
				aiDiffusion[iY][iX + 1] = aiDiffusion[iY][iX + 1] + iDiffusion7;
			}
			if (iX != 0 && iY < (aiDiffusion.length - 1)) {
				aiDiffusion[iY + 1][iX - 1] = aiDiffusion[iY + 1][iX - 1] + iDiffusion3;
			}
			if (iY < (aiDiffusion.length - 1)) {
				aiDiffusion[iY + 1][iX] = aiDiffusion[iY + 1][iX] + iDiffusion5;
			}
			if (iX < (aiDiffusion[0].length - 1) && iY < (aiDiffusion.length - 1)) {
				aiDiffusion[iY + 1][iX + 1] = aiDiffusion[iY + 1][iX + 1] + iDiffusion1;
			}
		} catch (Exception e) {
			// ok, ignore it.
		}
	}

	/**
	 * It gets a copy of the primary color data.
	 *
	 * @return byte type image data
	 */
	public byte[][] getPrimaryColorData() {

		if (m_abyPrimaryImage == null) {
			return null;
		}
		
		// A copy is returned so that callers cannot alter the stored plane. All rows share the
		// first row's length.
		byte[][] abyNewData = new byte[m_abyPrimaryImage.length][m_abyPrimaryImage[0].length];
		for (int i = 0; i < m_abyPrimaryImage.length; i++) {
			System.arraycopy(m_abyPrimaryImage[i], 0, abyNewData[i], 0, m_abyPrimaryImage[i].length);
		}
		return abyNewData;
	}
	
	/**
	 * It gets a copy of the custom color data.
	 *
	 * @return byte type image data(custom color)
	 */
	public byte[][] getCostom1ColorData() {

		if (m_abyCustom1Image == null) {
			return null;
		}
		
		byte[][] abyNewData = new byte[m_abyCustom1Image.length][m_abyCustom1Image[0].length];
		for (int i = 0; i < m_abyCustom1Image.length; i++) {
			System.arraycopy(m_abyCustom1Image[i], 0, abyNewData[i], 0, m_abyCustom1Image[i].length);
		}
		return abyNewData;
	}
	
	/**
	 * It gets the width of the image.
	 *
	 * @return Width of the image
	 */
	public int getWidth() {
		return m_iImageWidth;
	}

	/**
	 * It gets the height of the image.
	 *
	 * @return Height of the image
	 */
	public int getHeight() {
		return m_iImageHeight;
	}

	/**
	 * It checks image data.
	 *
	 * @param image   Image data (bitmap format)
	 * @exception PrinterImageException
	 */
	public void setBitmapData(byte[] image) 
		throws PrinterImageException {

		Object tmp_image = readImageFromArray(image);
		setImageInformation(tmp_image);
		m_Image = tmp_image;
		m_OrgImage = tmp_image;
	}

	/**
	 * It creates an image file. (ImageIO)
	 * 
	 * @param src   Image data
	 * @return  Create Image object
	 * @exception PrinterImageException
	 */
	protected Object readImageFromArray(byte[] src) 
		throws PrinterImageException {

		try {
			ByteArrayInputStream in = new ByteArrayInputStream(src);
			// The data may be in any format ImageIO can read, not only BMP. Unreadable data
			// returns null, and setImageInformation then rejects it.
			return ImageIO.read(in);
		} catch (Exception ex) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", ex);
		}
	}
}
