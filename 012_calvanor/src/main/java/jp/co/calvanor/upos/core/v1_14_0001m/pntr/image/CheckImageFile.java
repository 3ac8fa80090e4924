/*
 * Loads a picture from a local path, a URL or an in-memory encoded byte array, optionally rescales
 * it, and packs it into one-bit-per-pixel byte rows for a primary color and an optional second
 * custom color. Calls run in order: checkFile or setBitmapData sets the current and unscaled
 * images and their size; convImageToPixels scales the current image and grabs its RGB pixels;
 * reduceColor turns those pixels into packed planes; the getters hand out copies. resetImageInfo
 * returns to the unscaled image so the pixel and reduction steps can be repeated with other
 * settings. All stages share state through the protected fields, and clear resets them.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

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

public class CheckImageFile implements BaseCheckImageFile
{
	protected int m_iImageType = 0;
	/**
	 * Set by readImageFile: true only for names ending in .bmp, which are decoded with ImageIO
	 * instead of the AWT Toolkit.
	 */
	protected boolean m_bUsedImageIO = false;
	/**
	 * Ordered-dither thresholds from 0 to 252000 in steps of 4000, on the same scale as the
	 * luminance sum R*299+G*587+B*114 (at most 255000); reduceColor indexes it by row mod 8 and by
	 * the bit position within the output byte.
	 */
	protected final int[][] m_aiMask = 
		{
			{ 0, 128000, 32000, 160000, 8000, 136000, 40000, 168000 },
			{ 192000, 64000, 224000, 96000, 200000, 72000, 232000, 104000 },
			{ 48000, 176000, 16000, 144000, 56000, 184000, 24000, 152000 },
			{ 240000, 112000, 208000, 80000, 248000, 120000, 216000, 88000 },
			{ 12000, 140000, 44000, 172000, 4000, 132000, 36000, 164000 },
			{ 204000, 76000, 236000, 108000, 196000, 68000, 228000, 100000 },
			{ 60000, 188000, 28000, 156000, 52000, 180000, 20000, 148000 },
			{ 252000, 124000, 220000, 92000, 244000, 116000, 212000, 84000 } 
		};
	
	/**
	 * Width and height of the source after a load, and of the scaled image after
	 * convImageToPixels; getRGB uses the width as the row stride.
	 */
	protected int m_iImageWidth = 0;
	protected int m_iImageHeight = 0;
	/**
	 * One row per image row, each (width + margin + 7) / 8 bytes; the high bit is the leftmost
	 * pixel and a 1 bit marks a pixel to print.
	 */
	protected byte[][] m_abyPrimaryImage = null;
	/**
	 * Null when no custom color was given or after a mode 0 reduction.
	 */
	protected byte[][] m_abyCustom1Image = null;

	/**
	 * Unscaled image kept so resetImageInfo can undo the scaling done by convImageToPixels.
	 */
	protected Object m_OrgImage = null;
	protected Object m_Image = null;
	/**
	 * int[] of RGB pixels in row-major order, filled by convImageToPixels and read through getRGB.
	 */
	protected Object m_Pixces = null;

	protected int m_iReduceType = 0;

	/**
	 * RGB of the second color; 0 means no custom plane, so black cannot be chosen as the custom
	 * color.
	 */
	protected int m_rgbCustomColor = 0;
	
	public CheckImageFile() {
		
	}

	/**
	 * Returns every field except the mask table to its starting value and drops references to the
	 * images and planes.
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
	
	/**
	 * m_Image and m_OrgImage are assigned only after setImageInformation accepts the size, so a
	 * failed load keeps the previous images, though width and height may already have been
	 * overwritten.
	 */
	public void checkFile(String strFileName) throws IllegalParameterException, PrinterImageException {
		Object image = null;
		
		String strLowerFileName;

		if ((strFileName == null) || (strFileName.equals(""))) {
			throw new IllegalParameterException(
					1004,
					"strFileName");
		}

		// Lowercasing makes the extension and prefix tests case-insensitive, so "LOGO.JPG" is
		// accepted.
		strLowerFileName = strFileName.toLowerCase();

		if ((strLowerFileName.endsWith(".bmp") == false)
				&& (strLowerFileName.endsWith(".jpg") == false)
				&& (strLowerFileName.endsWith(".jpeg") == false)
				&& (strLowerFileName.endsWith(".jpe") == false)
				&& (strLowerFileName.endsWith(".gif") == false)
				&& (strLowerFileName.endsWith(".png") == false)) {
			throw new PrinterImageException(
					JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_BADFORMAT,
					"The file type is different.");
		}

		image = readImageFile(strFileName);

		setImageInformation(image);

		m_Image = image;
		m_OrgImage = image;
	}
	
	/**
	 * If no image was ever loaded, the null reaches PixelGrabber and fails inside
	 * setImageInformation, which reports it as a PrinterImageException with code -1.
	 */
	public void resetImageInfo() throws PrinterImageException {
		setImageInformation(m_OrgImage);
		m_Image = m_OrgImage;
	}

	/**
	 * Normalises the separators, checks that the file or URL is reachable, then decodes it; any
	 * failure becomes a PrinterImageException, and a null result is reported too.
	 */
	protected Object readImageFile(String strFileName)
			throws PrinterImageException {
		String strLowerFileName;
		String pathSeparator;
		URL url = null;
		Object ret = null;
		// The lowercase copy is taken before the separators are changed, so the prefix tests below
		// see the name as given.
		strLowerFileName = strFileName.toLowerCase();
		if (strLowerFileName.endsWith(".bmp")) {
			// bmp files are read with ImageIO
			m_bUsedImageIO = true;
		} else {
			m_bUsedImageIO = false;
		}
		pathSeparator = System.getProperty("file.separator");

		// change the separator corresponding to OS
		// ex. C:\TestLogo\Test1.JPG
		if (pathSeparator.equals("/")) { // UNIX system
			strFileName = strFileName.replace('\\', '/');
		} else {
			if (strLowerFileName.startsWith("http://") ||
			    strLowerFileName.startsWith("ftp://") ||
			    strLowerFileName.startsWith("file://")) { // URL
				// do nothing
			} else {
				strFileName = strFileName.replace('/', '\\');
			}
		}

		// Check if we can access to the URL
		try {
			// For a URL, the content and input stream are opened only to prove the resource is
			// reachable and are closed at once; the image itself is read again later.
			if (strLowerFileName.startsWith("http:") ||
			    strLowerFileName.startsWith("ftp:") ||
			    strLowerFileName.startsWith("file:")) { // URL
				// Set the URL
				url = new URL(strFileName);
				if (url != null) {
					// The proxy is configured only when the system property ProxyServerAddress is
					// set and non-empty.
					if ( (System.getProperty("ProxyServerAddress"
							 ) != null) &&
					     (System.getProperty("ProxyServerAddress"
							 ).length() != 0)) {
						this.setProxyServer(url);
					}
					URLConnection uc = url.openConnection();
					// Get input stream.
					Object content = uc.getContent();
					InputStream is = uc.getInputStream();
					is.close();
					is = null;
					content = null;
					uc = null;
				}
			} else { // absolute or relative path
				File file = new File(strFileName);
				if (!file.exists()) {
					throw new PrinterImageException(
							JposConst.JPOS_E_NOEXIST,
							"The file was not found.");
				}
			}
		} catch (PrinterImageException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not access to the URL");
		}

		// Names ending in .bmp are decoded with ImageIO; every other accepted type goes through
		// the AWT Toolkit, from a file or a URL.
		if (m_bUsedImageIO) {
			// use ImageIO to read image file
			if (null == url) {
				ret = readImageFromFileByImageIO(strFileName);
			} else {
				ret = readImageFromURLByImageIO(url);
			}
		} else {
			// use the AWT toolkit to read image file
			if (null == url) {
				ret = readImageFromFile(strFileName);
			} else {
				ret = readImageFromURL(url);
			}
		}
		url = null;

		// ImageIO.read returns null when no reader recognises the data, and that case ends here.
		if (ret == null) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not create an image object.");
		}
		return ret;
	}

	/**
	 * Copies the application proxy settings into the JVM-wide proxyHost, proxyPort and
	 * http.nonProxyHosts properties, so they apply to every later connection in the process, then
	 * opens a test connection. Any failure, such as a non-numeric ProxyPortNumber, is ignored and
	 * readImageFile goes on.
	 */
	protected void setProxyServer(URL url) {
		String strProxyServer;
		String strProxyPortNumber;
		String strProxyByPassAddress;
		URLConnection uc = null;

		try {
			strProxyServer = System.getProperty("ProxyServerAddress");
			strProxyPortNumber = System.getProperty("ProxyPortNumber");
			strProxyByPassAddress = System.getProperty("ProxyByPassAddress");

			Properties sysProps = System.getProperties();
			sysProps.put("proxySet", "true");
			sysProps.put("proxyHost", strProxyServer);
			Integer integerPortNumber = new Integer(strProxyPortNumber);
			sysProps.put("proxyPort", integerPortNumber.toString());
			if (strProxyByPassAddress !=null && strProxyByPassAddress.length() !=0) {
				// The bypass list is the local host name followed by the configured addresses,
				// joined with "|".
				String hostName = (InetAddress.getLocalHost()).getHostName();
				sysProps.put("http.nonProxyHosts", hostName
						+ "|"
						+ strProxyByPassAddress);
			}
			System.setProperties(sysProps);
			uc = url.openConnection();
			uc.setDoInput(true);
			uc.setDoOutput(false);

			uc.connect();
		} catch (Exception e) {
		}
	}

	protected Object readImageFromURLByImageIO(URL url)
			throws PrinterImageException {
		DataInputStream is;
		try {
			is = null;
			is = new DataInputStream(url.openStream());

			// ImageIO returns a BufferedImage, which is an Image, so the cast in
			// setImageInformation works for it.
			return ImageIO.read(is);
		} catch (Exception ex) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not create an image object with JAI.",
					ex);
		}
	}

	protected Object readImageFromFileByImageIO(String strFileName)
			throws PrinterImageException {
		try {
			File jfile;

			jfile = new File(strFileName);
			return ImageIO.read(jfile);
		} catch (Exception ex) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not create an image object with JAI.");
		}
	}

	/**
	 * Toolkit.createImage returns before the data is loaded, so an unreadable resource shows up
	 * later, when setImageInformation grabs the pixels.
	 */
	protected Object readImageFromURL(URL url) throws PrinterImageException {
		try {
			return Toolkit.getDefaultToolkit().createImage(url);
		} catch (Exception ex) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not create an image object.", 
					ex);
		}
	}

	protected Object readImageFromFile(String strFileName)
			throws PrinterImageException {
		try {
			return Toolkit.getDefaultToolkit().createImage(strFileName);
		} catch (Exception ex) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not create an image object.", 
					ex);
		}
	}

	/**
	 * A width and height of -1 grab the whole image, and forceRGB gives default RGB ints. If
	 * loading fails, grabPixels returns false and the sizes stay -1, which the check below rejects
	 * as a bad format. Any exception, including a cast failure for a non-Image, is wrapped with
	 * code -1.
	 */
	protected void setImageInformation(Object image)
			throws PrinterImageException {
		PixelGrabber pix;
		try {
			pix = new PixelGrabber(((Image) image), 0, 0, -1, -1, true);
			pix.grabPixels();
			m_iImageWidth = pix.getWidth();
			m_iImageHeight = pix.getHeight();
		} catch (Exception e) {
			throw new PrinterImageException(
					-1,
					"InterruptedException", 
					e);
		}

		if (m_iImageWidth <= 0 || m_iImageHeight <= 0) {
			throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_BADFORMAT,
					"The image size value is 0 or negative numeral.");
		}
	}

	/**
	 * Example: a 400x200 image with iWidth 200 and fHDPI 2.0 gives fXscale 0.5, fYscale 1.0 and a
	 * height of 200; with fHDPI 0.5 the height is 50. The scale uses the current width, so calling
	 * twice without resetImageInfo compounds the height factor.
	 */
	public void convImageToPixels(int iWidth, float fHDPI)
			throws IllegalParameterException, PrinterImageException {
		int iNewWidth;
		int iNewHeight;
		PixelGrabber pix;
		float fXscale;
		float fYscale;
		float fNewHeight;

		if (m_Image == null) {
			throw new PrinterImageException(-1,
					"Did not create an Image instance.");
		}
		iNewWidth = 0;
		iNewHeight = 0;
		// Cleared first, so if this call fails getRGB throws instead of reading old pixels with
		// the new dimensions.
		m_Pixces = null;

		// -11: keep the original width
		if (iWidth == -11) {
			iNewWidth = m_iImageWidth;
		} else if (iWidth <= 0) {
			throw new IllegalParameterException(
					1004,
					"iWidth");
		} else {
			iNewWidth = iWidth;
		}

		if (fHDPI <= 0) {
			throw new IllegalParameterException(
					1004,
					"fHDPI");
		}
		// Scaling is skipped only when the width is unchanged and fHDPI is exactly 1.0; otherwise
		// the height is truncated, with a floor of 1.
		if (iNewWidth != m_iImageWidth || fHDPI != 1.0f) {
			fXscale = (float) iNewWidth / m_iImageWidth;
			fYscale = fXscale * fHDPI;
			fNewHeight = (float) m_iImageHeight * fYscale;
			if (fNewHeight < 1.0) {
				iNewHeight = 1;
			} else {
				iNewHeight = (int) fNewHeight;
			}
			m_Image = ((Image) m_Image).getScaledInstance(iNewWidth,
					iNewHeight, Image.SCALE_DEFAULT);
		}
		try {
			// The pixels are grabbed from the scaled instance, and width and height are read back
			// from the grabber so that later indexing matches the real buffer.
			pix = new PixelGrabber(((Image) m_Image), 0, 0, -1, -1, true);
			pix.grabPixels();
			m_iImageWidth = pix.getWidth();
			m_iImageHeight = pix.getHeight();
			m_Pixces = pix.getPixels();

		} catch (Exception ex) {
			throw new PrinterImageException(
					-1,
					"InterruptedException", 
					ex);
		}
		if (m_iImageWidth <= 0 || m_iImageHeight <= 0) {
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
					"The image size value is 0 or negative numeral.");
		}
	}

	/**
	 * An index past the end of the array throws and becomes JPOS_E_ILLEGAL. The alpha byte is
	 * masked off, so colors compared against the result must be plain 0xRRGGBB values.
	 */
	protected int getRGB(int x, int y) throws PrinterImageException {
		int rgbPixcel;

		if (m_Pixces == null) {
			throw new PrinterImageException(-1,
					"Did not create an Image instance.");
		}

		rgbPixcel = 0;
		try {
			rgbPixcel = ((int[]) m_Pixces)[x + (y * m_iImageWidth)];
		} catch (Exception e) {
			throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL,
					"The pixel data could not acquire.",
					e);
		}
		return rgbPixcel & 0xFFFFFF;
	}

	public void reduceColor(int[] aiColors, int iMode)
			throws PrinterImageException {
		reduceColor(aiColors, iMode, 0);
	}
	
	/**
	 * aiColors must hold one or two entries; the second is the custom color, and 0 disables the
	 * custom plane. iMargin shifts every row right by that many bits inside its first byte; values
	 * outside 0..7 count as 0.
	 */
	public void reduceColor(int[] aiColors, int iMode, int iMargin)
			throws PrinterImageException {
		// 0: monochrome by luminance threshold
		// 1: exact match against the given colors
		// 3: ordered dithering with error diffusion
		// 4: ordered dithering without error diffusion
		// other: same as 3 but without a diffusion buffer
		int iWidth;
		int iHeight;
		int iWidthOffset;
		int i;
		int j;
		int k;

		int iPrimary;
		int iCustom1;
		int[] aiBits;
		int[] aiBitShift;
		int[][] aiPrimaryDiffusion;
		int[][] aiCustom1Diffusion;

		aiPrimaryDiffusion = null;
		aiCustom1Diffusion = null;

		if ((aiColors == null) || (aiColors.length != 1 && aiColors.length != 2)) {
			throw new PrinterImageException(-1,
					"Color setting is invalid.");
		}
		m_iReduceType = iMode;
		
		if(iMargin >= 8 || iMargin <0){
			iMargin = 0;
		}

		// Example: width 10 with margin 3 gives (10+3+7)/8 = 2 bytes. Bits 4..0 of the first byte
		// hold pixels 0..4 (its top 3 bits are margin), and bits 7..3 of the second byte hold
		// pixels 5..9; the bits left over stay 0.
		iWidth = (m_iImageWidth + iMargin + 7) / 8;// byte
		iHeight = m_iImageHeight;

		m_abyPrimaryImage = new byte[iHeight][iWidth];
		if (aiColors.length > 1) {
			m_rgbCustomColor = aiColors[1];
		}else{
			m_rgbCustomColor = 0;
		}
			

		if (m_rgbCustomColor != 0){
			m_abyCustom1Image = new byte[iHeight][iWidth];
		} else{
			m_abyCustom1Image = null;
		}

		iWidthOffset = -iMargin;

		aiBitShift = new int[] { 7, 6, 5, 4, 3, 2, 1, 0 };

		if (m_iReduceType == 0) {
			// Monochrome output has no second plane, even if one was allocated above.
			m_abyCustom1Image = null;
			/*
			 * only checking black & not black
			 */
			iPrimary = 0;

			i = j = k = 0;
			for (i = 0; i < iHeight; i++) {
				k = iMargin;
				iWidthOffset = -iMargin;
				for (j = 0; j < iWidth; j++) {
					iPrimary = 0;
					// k starts at the margin only for the first byte of each row, and the loop
					// stops at the image edge, so the trailing bits of the last byte stay 0.
					for (; k < 8 && k + iWidthOffset < m_iImageWidth; k++) {
						iPrimary |= checkMono(getRGB(k + iWidthOffset, i)) 
								<< aiBitShift[k];
					}
					m_abyPrimaryImage[i][j] = (byte) iPrimary;
					k = 0;
					iWidthOffset += 8;
					
				}
			}
		} else if (m_iReduceType == 1) {
			iPrimary = 0;
			iCustom1 = 0;

			i = j = k = 0;
			for (i = 0; i < iHeight; i++) {
				k = iMargin;
				iWidthOffset = -iMargin;
				for (j = 0; j < iWidth; j++) {
					iPrimary = 0;
					iCustom1 = 0;
					for (; k < 8 && k + iWidthOffset < m_iImageWidth; k++) {

						// Exact RGB equality; a pixel that matches neither color leaves both bits
						// 0.
						iPrimary |= (getRGB(k + iWidthOffset, i) == aiColors[0] ? 1 : 0)
								<< aiBitShift[k];
						iCustom1 |= (getRGB(k + iWidthOffset, i) == m_rgbCustomColor ? 1
								: 0) << aiBitShift[k];
					}
					m_abyPrimaryImage[i][j] = (byte) iPrimary;
					if (m_rgbCustomColor != 0){
						m_abyCustom1Image[i][j] = (byte) iCustom1;
					}
					k = 0;
					iWidthOffset += 8; 
				}
			}
		} else {
			if (m_iReduceType == 3) {
				aiPrimaryDiffusion = new int[m_iImageHeight][m_iImageWidth];
				if (m_rgbCustomColor != 0) {
					aiCustom1Diffusion = new int[m_iImageHeight][m_iImageWidth];
				}
			}
			iPrimary = 0;
			iCustom1 = 0;
			// aiBits is reused for every pixel, and its length of 2 is what tells the converters
			// that a custom color is active.
			aiBits = new int[1];
			if (m_rgbCustomColor != 0) {
				aiBits = new int[2];
			}

			i = j = k = 0;
			for (i = 0; i < iHeight; i++) {
				k = iMargin;
				iWidthOffset = -iMargin;
				for (j = 0; j < iWidth; j++) {
					iPrimary = 0;
					iCustom1 = 0;
					for (; k < 8 && k + iWidthOffset < m_iImageWidth; k++) {
						if (m_iReduceType != 4) {
							// The threshold column is the bit position k, not the pixel x, so with
							// a margin pixel x uses column (x + margin) % 8.
							convRGBToCustomColorByDither(
									getRGB(k + iWidthOffset, i),
									aiBits,
									m_aiMask[i % 8][k],
									aiPrimaryDiffusion,
									aiCustom1Diffusion,
									k + iWidthOffset,
									i);
						} else {
							convRGBToCustomColorByDither(
									getRGB(k + iWidthOffset, i),
									aiBits,
									m_aiMask[i % 8][k]);
						}
						iPrimary |= aiBits[0] << aiBitShift[k];
						if (aiBits.length == 2) {
							iCustom1 |= aiBits[1] << aiBitShift[k];
						}
					}
					m_abyPrimaryImage[i][j] = (byte) iPrimary;
					if (aiBits.length == 2) {
						m_abyCustom1Image[i][j] = (byte) iCustom1;
					}
					k = 0;
					iWidthOffset += 8;
				}
			}
		}
	}

	/**
	 * Weights blue 1, green 6 and red 3, so white sums to 2550 and 1280 is about half. Gray 127
	 * gives 1270 and returns 1 (print); gray 128 gives 1280 and returns 0.
	 */
	protected int checkMono(int rgbColor) {
		int iBlue;
		int iGrean;
		int iRed;

		iBlue = rgbColor & 0xFF;
		iGrean = (rgbColor & 0xFF00) >> 8;
		iRed = (rgbColor & 0xFF0000) >> 16;
		if (iBlue + (iGrean * 6) + (iRed * 3) < 1280) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Compares luminance (0..255000) with the mask. When a custom color is active, the primary
	 * threshold is lowered by 75000, and the channels, scaled by 1000, decide the custom bit.
	 */
	protected void convRGBToCustomColorByDither(int rgbColor, int[] aiBits,
			int iMask) {
		int i;
		int iBlue;
		int iGrean;
		int iRed;
		int iData;
		boolean bColor;

		for (i = 0; i < aiBits.length; i++) {
			aiBits[i] = 0;
		}
		iBlue = rgbColor & 0xFF;
		iGrean = (rgbColor & 0xFF00) >> 8;
		iRed = (rgbColor & 0xFF0000) >> 16;
		iData = iRed * 299 + iGrean * 587 + iBlue * 114;// luminance

		bColor = false;
		// Scaled by 1000 to match the mask range, so single channels can be tested against the
		// same threshold.
		iRed = iRed * 1000;
		iGrean = iGrean * 1000;
		iBlue = iBlue * 1000;

		// Primary color.
		int iPrimaryMask = iMask;
		if (aiBits.length == 2) {
			iPrimaryMask -= 75000; // primary shift level
		}
		if (iData < iPrimaryMask) {
			aiBits[0] = 1;// primary
		} else {
			aiBits[0] = 0;
		}

		// Custom1 color.
		if (aiBits.length == 2) {
			int iCustomColor;
			int iComplementaryColor1;
			int iComplementaryColor2;
			// 255 selects blue and 65280 selects green as the custom channel; any other non-zero
			// color is handled as red.
			switch (m_rgbCustomColor) {
			case 255:
				iCustomColor = iBlue;
				iComplementaryColor1 = iRed;
				iComplementaryColor2 = iGrean;
				break;
			case 65280:
				iCustomColor = iGrean;
				iComplementaryColor1 = iRed;
				iComplementaryColor2 = iBlue;
				break;
			default:
				iCustomColor = iRed;
				iComplementaryColor1 = iBlue;
				iComplementaryColor2 = iGrean;
				break;
			}
			int iCustomMask = iMask;
			if (((iComplementaryColor1 < iCustomMask) && (iComplementaryColor2 < iCustomMask)) && 
					(iCustomColor > iCustomMask)) {
				aiBits[1] = 1;// Custom1 color.
				aiBits[0] = 0;// Indeed, not primary.
			} else if (((iComplementaryColor1 < iCustomMask) && 
					(iComplementaryColor2 < iCustomMask)) 
					&& (iCustomColor <= iCustomMask)) {
				aiBits[1] = 0;// Even Custom1 color, under the mask level.
			} else {
				aiBits[1] = 0;
			}
			// Example with red as custom and mask 128000 for pure red: luminance 76245 is not
			// under 53000, and red 255000 is over 128000 while blue and green are 0, so the custom
			// bit is 1 and the primary bit is 0.
			if ((iBlue >= iPrimaryMask) || (iGrean >= iPrimaryMask) || (iRed >= iPrimaryMask)) {
				aiBits[0] = 0;// Even primary color, under the mask level
			}

		}
	}

	/**
	 * Same idea as the overload above, but the mask at (iX, iY) is shifted by error accumulated
	 * from pixels already processed, and this pixel's own error is passed on through
	 * updateErrorDiffusion.
	 */
	protected void convRGBToCustomColorByDither(int rgbColor, int[] aiBits,
			int iMask, int[][] aiPrimaryDiffusion,
			int[][] aiCustom1Diffusion, int iX, int iY) {
		int i;
		int iBlue;
		int iGreen;
		int iRed;
		int iData;
		int iOrgBlue;
		int iOrgGreen;
		int iOrgRed;
		boolean bColor;

		for (i = 0; i < aiBits.length; i++) {
			aiBits[i] = 0;
		}

		iBlue = rgbColor & 0xFF;
		iGreen = (rgbColor & 0xFF00) >> 8;
		iRed = (rgbColor & 0xFF0000) >> 16;

		iOrgBlue = iBlue;
		iOrgGreen = iGreen;
		iOrgRed = iRed;

		iData = iRed * 299 + iGreen * 587 + iBlue * 114;// luminance
		bColor = false;
		iRed = iRed * 1000;
		iBlue = iBlue * 1000;
		iGreen = iGreen * 1000;
		int iPrimaryMask = iMask;// Mask value.
		int iPrimaryDiffusion = 0;// Diffusion error value.
		int iCustom1Diffusion = 0;// how much primary or custom1 color exceed
									// under level
		if (aiPrimaryDiffusion != null && aiPrimaryDiffusion.length != 0) {
			// When a custom color is active but there is no custom buffer, the primary error is
			// dropped as well, so both planes fall back to plain ordered dithering.
			iPrimaryDiffusion = aiPrimaryDiffusion[iY][iX];
			if (aiBits.length == 2) {
				if (aiCustom1Diffusion == null || aiCustom1Diffusion.length == 0) {
					// No custom1 diffusion.
					iPrimaryDiffusion = 0;
					iCustom1Diffusion = 0;
				} else {
					iCustom1Diffusion = aiCustom1Diffusion[iY][iX];
				}
			}
		}
		boolean bOrgBrack = false;
		// Primary color.
		iPrimaryMask -= iPrimaryDiffusion;// level of primary color.
		if (iData < iPrimaryMask) {
			aiBits[0] = 1;// Primary color.
			bOrgBrack = true;// the selected color was black
		} else {
			aiBits[0] = 0;
			bOrgBrack = false;// now the selected color is not default black
								// color
		}
		// primary color diffusion error
		iPrimaryDiffusion = (iData - iPrimaryMask) / 2;

		// Custom1 color.
		if (aiBits.length == 2) {
			int iCustomColor;
			int iCustomMask;
			int iComplementaryColor;
			int iComplementaryMask;

			switch (m_rgbCustomColor) {
			case 255:
				iCustomColor = iOrgBlue * 114;// might not be accurate value
				iComplementaryColor = iOrgRed * 299 + iOrgGreen * 587;// might not be accurate value
				// iMask / 1000 truncates before the weight is applied; 128000 gives 128*114 =
				// 14592. The custom error is also divided by 1000 first, so errors smaller than
				// 1000 in size have no effect.
				iCustomMask = iMask / 1000 * 114;// might not be accurate value
				iComplementaryMask = iMask / 1000 * 886;// might not be accurate value
				// Custom1 color mask value may be influenced by custom1 diffusion
				// error
				iCustomMask -= (iCustom1Diffusion / 1000 * 114);
				iComplementaryMask -= (iCustom1Diffusion / 1000 * 886);
				break;

			case 65280:// green diffusion error
				iCustomColor = iOrgGreen * 587;// might not be accurate value
				iComplementaryColor = iOrgRed * 299 + iOrgBlue * 114;// might not be accurate value
				iCustomMask = iMask / 1000 * 587;
				iComplementaryMask = iMask / 1000 * 413;
				// Custom1 color mask value may be influenced by custom1 diffusion
				// error
				iCustomMask -= (iCustom1Diffusion / 1000 * 587);
				iComplementaryMask -= (iCustom1Diffusion / 1000 * 413);
				break;
			default:
				iCustomColor = iOrgRed * 299;
				iComplementaryColor = iOrgBlue * 114 + iOrgGreen * 587;
				iCustomMask = iMask / 1000 * 299;
				iComplementaryMask = iMask / 1000 * 701;
				// Custom1 color mask value may be influenced by custom1 diffusion
				// error
				iCustomMask -= (iCustom1Diffusion / 1000 * 299);
				iComplementaryMask -= (iCustom1Diffusion / 1000 * 701);
				break;
			}

			// in case primary color failed to be found
			if (iBlue >= iPrimaryMask || iGreen >= iPrimaryMask || iRed >= iPrimaryMask) {
				aiBits[0] = 0;// Even primary color, unused when under the mask
								// level
			}
			// custom1 color set
			if (iComplementaryColor >= iComplementaryMask && !bOrgBrack) {
				// complementary components too strong: not Custom1
				aiBits[1] = 0;
			} else if (iCustomColor <= iCustomMask) {
				aiBits[0] = 1; // kind of adjustment. primary color is mandatory
				aiBits[1] = 0;
			} else {
				aiBits[1] = 1;// Custom1 color.
				aiBits[0] = 0;// Indeed, not primary.
			}

			// diffuser error for custom1 color
			iCustom1Diffusion = (iComplementaryColor + iCustomColor
					- (iCustomMask + iComplementaryMask)) / 2;

		}
		if ((aiPrimaryDiffusion != null) && (iPrimaryDiffusion != 0)) {
			updateErrorDiffusion(aiPrimaryDiffusion, iPrimaryDiffusion, iX, iY);
		}
		if ((aiCustom1Diffusion != null) && (iCustom1Diffusion != 0)) {
			updateErrorDiffusion(aiCustom1Diffusion, iCustom1Diffusion, iX, iY);
		}
	}

	/**
	 * Errors above 90000 in size are halved, those above 30000 scaled by 2/3, the rest by 4/5. The
	 * result is split 7/16 to the right, 3/16 down-left, 5/16 down and 1/16 down-right. Example:
	 * 16000 becomes 12800, split as 5600, 2400, 4000 and 800.
	 */
	protected void updateErrorDiffusion(int[][] aiDiffusion, int iBaseDiffusion,
			int iX, int iY){
		int iDiffusion7;
		int iDiffusion3;
		int iDiffusion5;
		int iDiffusion1;
		
		// damp the error, stronger for larger errors
		if (iBaseDiffusion > 90000 || iBaseDiffusion < -90000) {
			iBaseDiffusion = iBaseDiffusion * 1 / 2;
		} else if (iBaseDiffusion > 30000 || iBaseDiffusion < -30000) {
			iBaseDiffusion = iBaseDiffusion * 2 / 3;
		} else {
			iBaseDiffusion = iBaseDiffusion * 4 / 5;
		}
		// Floyd-Steinberg weights
		iDiffusion7 = iBaseDiffusion * 7 / 16;
		iDiffusion3 = iBaseDiffusion * 3 / 16;
		iDiffusion5 = iBaseDiffusion * 5 / 16;
		iDiffusion1 = iBaseDiffusion * 1 / 16;

		try {
			// Only neighbours not yet visited by the row-by-row, left-to-right scan in reduceColor
			// receive error, and the bounds tests keep every write inside the buffer.
			if (iX < (aiDiffusion[0].length - 1)) {
				aiDiffusion[iY][iX + 1] = aiDiffusion[iY][iX + 1 ] + iDiffusion7;
			}
			if ((0 != iX) && (iY < (aiDiffusion.length - 1))) {
				aiDiffusion[iY + 1][iX - 1] = aiDiffusion[iY + 1 ][iX - 1] + iDiffusion3;
			}
			if (iY < (aiDiffusion.length - 1)) {
				aiDiffusion[iY + 1][iX] = aiDiffusion[iY + 1][iX] + iDiffusion5;
			}
			if ((iX < (aiDiffusion[0].length - 1)) && (iY < (aiDiffusion.length - 1))) {
				aiDiffusion[iY + 1][iX + 1] = aiDiffusion[iY + 1][iX + 1] + iDiffusion1;
			}
		} catch (Exception e) {
			
		} 
	}

	/**
	 * Returns a deep copy, so callers cannot change the stored plane; it is null before
	 * reduceColor or after clear.
	 */
	public byte[][] getPrimaryColorData() {
		byte[][] abyNewData;
		int i;

		if (m_abyPrimaryImage == null) {
			return null;
		}
		abyNewData = new byte[m_abyPrimaryImage.length][m_abyPrimaryImage[0].length];
		for (i = 0; i < m_abyPrimaryImage.length; i++) {
			System.arraycopy(m_abyPrimaryImage[i], 0, abyNewData[i], 0,
					m_abyPrimaryImage[i].length);
		}

		return abyNewData;
	}

	/**
	 * Null when reduceColor ran in mode 0 or without a custom color.
	 */
	public byte[][] getCostom1ColorData() {
		byte[][] abyNewData;
		int i;

		if (m_abyCustom1Image == null) {
			return null;
		}
		abyNewData = new byte[m_abyCustom1Image.length][m_abyCustom1Image[0].length];

		for (i = 0; i < m_abyCustom1Image.length; i++) {
			System.arraycopy(m_abyCustom1Image[i], 0, abyNewData[i], 0,
					m_abyCustom1Image[i].length);
		}
		return abyNewData;
	}

	/**
	 * Width in pixels, not packed bytes; after convImageToPixels it is the scaled width.
	 */
	public int getWidth() {
		return m_iImageWidth;
	}

	public int getHeight() {
		return m_iImageHeight;
	}
	
	/**
	 * Counterpart of checkFile for encoded image bytes decoded by ImageIO. Unrecognised data
	 * yields a null image, which setImageInformation rejects with code -1.
	 */
	public void setBitmapData(
			byte[] image)
		throws PrinterImageException {
		
		Object tmp_image = readImageFromArray(image);
			
		setImageInformation(tmp_image);
		
		m_Image = tmp_image;
		m_OrgImage = tmp_image;
	}
	
	protected Object readImageFromArray(
			byte[] src)
		throws PrinterImageException {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(src);
			return ImageIO.read(in);
		} catch (Exception ex) {
			throw new PrinterImageException(
					JposConst.JPOS_E_NOEXIST,
					"Could not create an image object with JAI.",
					ex);
		}
	}
}
