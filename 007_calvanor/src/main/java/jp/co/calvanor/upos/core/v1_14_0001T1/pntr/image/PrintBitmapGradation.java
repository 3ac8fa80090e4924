/*
 * Builds printer command bytes for a bitmap printed with gradation when the gradation type is 1,
 * and otherwise hands the request to the plain bitmap path in the superclass. For a .bmp file it
 * first reads the header and requires 24 bits per pixel. It then validates width and alignment and
 * has the shared image checker load, scale and reduce the image to 16 levels. The pixels are
 * rebuilt as a fresh 24-bit BMP in memory, encoded by PrintBitmapGradationInfo and wrapped in
 * alignment set and reset commands. The image checker and command factory fields must be set
 * before the call, and the pixel and dot size fields are overwritten on each call.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.bitmap.V1.PrintBitmapGradationInfo;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * PrintBitmap with gradation function.
 */
public class PrintBitmapGradation extends PrintBitmap implements BaseBitmapGradation {

		/**
		 * Only the value 1 switches getImageCommand to the gradation path; 0 and any other value
		 * use the inherited behaviour.
		 */
		protected long m_lGradationType = 0L;						//Gradation capability

		/**
		 * Get currently set gradation type.
		 * @return Gradation type
		 */
		@Override
		public long getGradationType(){
			return m_lGradationType;
		}

		/**
		 * Set gradation type.
		 * @param lGradationType Gradation type
		 */
		@Override
		public void setGradationType(long lGradationType){
			m_lGradationType = lGradationType;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public byte[] getImageCommand(String strFileName, int iWidth, int iAlignment
		 							, int iRotateMode, ImageDataStruct imageDataStruct
		 							, ImageCommandStruct imageCommandStruct)
		 									throws IllegalParameterException, PrinterImageException{

			if(m_lGradationType != 1L){
				return (super.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode
						 					, imageDataStruct, imageCommandStruct));
			}

			// Null structs are rejected before any state changes; the file name is checked only
			// after the scales below are set, so an empty name still leaves the caller's struct at
			// scale 1.
			if (imageDataStruct == null) {
				throw new IllegalParameterException(1004,
		 								"imageDataStruct");
			}
			if (imageCommandStruct == null) {
				throw new IllegalParameterException(1004,
		 								"imageCommandStruct");
			}

			//for Gradation
			imageCommandStruct.setWidthScale(1);
			imageCommandStruct.setHeightScale(1);

			if (strFileName == null || strFileName.equals("")) {
				throw new IllegalParameterException(1004,
		 								"strFileName");
			}

			try{
				// Only names ending in .bmp, in any case, get the header check; other types go
				// straight to the image checker. The first 30 bytes cover the BMP file header and
				// the info fields up to the bits-per-pixel value at offset 28.
				if(strFileName.toLowerCase().endsWith(".bmp")){
					byte[] byBuf = new byte[30];
					URL url = null;
					// URL forms are read through a URLConnection; anything else is opened as a
					// local path.
					if (strFileName.startsWith("http:")
					|| strFileName.startsWith("ftp:")
					|| strFileName.startsWith("file:")) {
						url = new URL(strFileName);
						if(url != null){
							URLConnection uc = url.openConnection();
							Object content = uc.getContent();
							InputStream is = uc.getInputStream();
							is.read(byBuf);
							is.close();
							content = null;
							uc = null;
						}
					}else{
						FileInputStream fis = new FileInputStream(strFileName);
						fis.read(byBuf);
						fis.close();
					}
					// A file that starts with BM but does not hold 24 bits per pixel is refused as
					// the wrong type; files without the BM signature pass on to the image checker.
					if(byBuf[0] == 'B' && byBuf[1] == 'M'&& byBuf[28] != 24){
						throw new PrinterImageException(JposConst.JPOS_E_EXTENDED
				        , POSPrinterConst.JPOS_EPTR_BADFORMAT
				        , PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_FILE_TYPE);
					}
				}
			}catch (FileNotFoundException e) {
    			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST
    							      		      , PrinterImageErrorStringConst.ERROR_STR_IMG_NOEXISTS_FILE);
	        }catch (IOException ioe) {
	        	// Any other read failure, a local file's included, is reported with the URL access
	        	// message.
	        	throw new PrinterImageException(JposConst.JPOS_E_NOEXIST
	                  , PrinterImageErrorStringConst.ERROR_STR_IMG_NOT_ACCESS_URL);
	        }

			// Work continues on a copy, so the caller's struct keeps only the scale-of-1 settings
			// made above.
			ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();

	        if (m_CheckImageFile == null
	         || m_ImageCommandFactory == null) {
	    		throw new PrinterImageException(-1
	    				                      , "Was not initialized.");
	        }

	        int iNewWidth = iWidth;

			// -11 asks for the image's own width, taken from the file after it is checked; any
			// other width must be positive and no wider than the paper.
			if (iNewWidth != -11
			 && iNewWidth <= 0) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL
	    			                          , 1004
	                                          , PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			}

			if (iNewWidth > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL
			              , 1004
			              , PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			}

			// Non-negative alignments pass unchecked; a negative one must be one of the three
			// named alignment constants.
			if (iAlignment < 0
			 && iAlignment != POSPrinterConst.PTR_BM_LEFT
			 && iAlignment != POSPrinterConst.PTR_BM_CENTER
			 && iAlignment != POSPrinterConst.PTR_BM_RIGHT) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL
                        , 1004
                        , PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_ALIGNMENT);
			}

			//Check for image file.
			m_CheckImageFile.clear();

			// checkFile must run before the width, height and conversion calls below, which read
			// the loaded image.
			m_CheckImageFile.checkFile(strFileName);

			if(iNewWidth == -11){
				iNewWidth = m_CheckImageFile.getWidth();

				// With the natural width, the image plus a numeric alignment offset must also fit,
				// e.g. a 400-dot image at offset 200 on 576-dot paper fails as too big.
				if(iNewWidth > imageDataStruct.getMaxPaperWidth()
				  || (iNewWidth + iAlignment) > imageDataStruct.getMaxPaperWidth()){
					throw new PrinterImageException(JposConst.JPOS_E_EXTENDED
				              , POSPrinterConst.JPOS_EPTR_TOOBIG
				              , PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
				}
			}

			imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
			imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());

			//Convert Width(mm or dots) to pixels number.
			if(iNewWidth > imageCommandStructClone.getWidthScale()){
				iNewWidth /= imageCommandStructClone.getWidthScale();
			}

			//Judgment of the graphic function.
			//For raster commands with the double width function,
			//pixel number becomes double of the value to designate.
        	if ((imageCommandStructClone.getCommandType()
				 													& 0x21) ==
		 														0x21){

				// When the command type has both the 0x20 and 0x01 bits and the function type has
				// its top bit, the pixel width doubles; the dot sizes are halved again further
				// down to match.
				if ((imageCommandStructClone.getFunctionType()
						 & 0x80000000) != 0) {
					iNewWidth *= 2;
				}
        	}

			float fRatio = imageDataStruct.getDPIRatio();

			// Turning right 90 is always refused, and turning left 90 is refused unless the DPI
			// ratio is exactly 1.
			if((fRatio != 1.0f && iRotateMode == POSPrinterConst.PTR_RP_LEFT90)
	    		 || iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL
		                       , 1003
		                       , "There is no function.");
			}

			fRatio *= ((float)imageCommandStructClone.getWidthScale())
							/ ((float)imageCommandStructClone.getHeightScale());

			// After conversion the checker's width and height give the pixel size used for the
			// rest of the method.
			m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);

			m_iPixelWidth = m_CheckImageFile.getWidth();
  			m_iPixelHeight = m_CheckImageFile.getHeight();

			m_iDotWidth = m_iPixelWidth * imageCommandStructClone.getWidthScale();
			m_iDotHeight = m_iPixelHeight * imageCommandStructClone.getHeightScale();

			if ((imageCommandStructClone.getCommandType()
					 														& 0x21) ==
						 														0x21){
				if ((imageCommandStructClone.getFunctionType()
						 & 0x80000000) != 0) {
					m_iDotWidth /= 2;
					m_iDotHeight /= 2;
				}
			}

			// A max paper height of -1 means no height limit. The error depends on the caller's
			// width: -11 gives too big, an explicit width gives an illegal width.
			if (m_iDotWidth > imageDataStruct.getMaxPaperWidth()
			 || (imageDataStruct.getMaxPaperHeight() != -1
			  && m_iDotHeight > imageDataStruct.getMaxPaperHeight())) {

				if (iWidth == -11) {
					throw new PrinterImageException(JposConst.JPOS_E_EXTENDED
				              , POSPrinterConst.JPOS_EPTR_TOOBIG
				              , PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
				} else {
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL
				              , 1004
				              , PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
				}
			}

			//Convert image to the specified color.
			m_CheckImageFile.reduceColor(imageDataStruct.getColor(), 16);

			//Get primary color.
			byte[][] abyPrimaryColor = m_CheckImageFile.getPrimaryColorData();

			imageCommandStructClone.setImageWidth(m_iPixelWidth);
			imageCommandStructClone.setImageHeight(m_iPixelHeight);

			byte[] abyBitmap = null;

			// The BMP is a 54-byte header plus one row per pixel line of three bytes per pixel
			// padded for 4-byte alignment; for width 10, 30 % 4 is 2, so 2 pad bytes make each row
			// 32 bytes.
			int iBufSize = 54;
			int iBlackWidth = (m_iPixelWidth * 3) % 4;
			iBlackWidth = 4 - iBlackWidth;
			iBufSize += (m_iPixelWidth * 3 + iBlackWidth)  * m_iPixelHeight;

			abyBitmap = new byte[iBufSize];
			abyBitmap[0] = 'B';
			abyBitmap[1] = 'M';
			// File size, width and height are stored little-endian in four bytes each, as the BMP
			// format requires.
			abyBitmap[2] = (byte)(iBufSize & 0x000000ff);
			abyBitmap[3] = (byte)((iBufSize & 0x0000ff00) >> 8);
			abyBitmap[4] = (byte)((iBufSize & 0x00ff0000) >> 16);
			abyBitmap[5] = (byte)((iBufSize & 0xff000000) >> 24);
			// Pixel data offset 54, info header size 40, one plane and 24 bits per pixel; the
			// other header fields stay zero, which means no compression.
			abyBitmap[10] = 0x36;
			abyBitmap[14] = 0x28;
			abyBitmap[18] = (byte)(m_iPixelWidth & 0x000000ff);
			abyBitmap[19] = (byte)((m_iPixelWidth & 0x0000ff00) >> 8);
			abyBitmap[20] = (byte)((m_iPixelWidth & 0x00ff0000) >> 16);
			abyBitmap[21] = (byte)((m_iPixelWidth & 0xff000000) >> 24);
			abyBitmap[22] = (byte)(m_iPixelHeight & 0x000000ff);
			abyBitmap[23] = (byte)((m_iPixelHeight & 0x0000ff00) >> 8);
			abyBitmap[24] = (byte)((m_iPixelHeight & 0x00ff0000) >> 16);
			abyBitmap[25] = (byte)((m_iPixelHeight & 0xff000000) >> 24);
			abyBitmap[26] = 0x01;
			abyBitmap[28] = 0x18;

			int nCount = 54;
			// BMP rows are stored bottom-up, so the normal mode copies the primary colour rows
			// from last to first.
			if(iRotateMode == POSPrinterConst.PTR_RP_NORMAL) {
				for(int i = abyPrimaryColor.length - 1; i >= 0; --i){
					for(int j = 0; j < abyPrimaryColor[i].length; ++j){
						abyBitmap[nCount++] = abyPrimaryColor[i][j];
					}
				}
			} else {
				// This branch copies rows top-first and each row's pixels last-to-first, so the
				// stored image is flipped both ways compared with the normal branch, a half turn.
				for(int i = 0; i < abyPrimaryColor.length; i++) {
					int iWidthBlock = m_iPixelWidth;
					int iBlank = (4 - (iWidthBlock * 3) % 4) % 4;
					// For a 10-pixel row: 30 bytes of triplets and 2 padding bytes. j runs 27, 24 … 0,
					// and the padding is written as 0x00 at the row end.
					for (int j = iWidthBlock * 3 - 3; j >= 0; j-=3) {
						abyBitmap[nCount++] = abyPrimaryColor[i][j];
						abyBitmap[nCount++] = abyPrimaryColor[i][j + 1];
						abyBitmap[nCount++] = abyPrimaryColor[i][j + 2];
					}
					for (int k = 0; k < iBlank; k++) {
						abyBitmap[nCount++] = 0x00;
					}
				}
			}

			int[] iP = new int[4];
	    	iP[0] = 0x70;
	    	iP[1] = 0x01;
	    	iP[2] = 0x01;
	    	iP[3] = 0x00;
	    	int iOption = 0;
	    	// The 16 is the same level count passed to reduceColor above.
	    	byte[] abyCommand = PrintBitmapGradationInfo.EncodeBitmap(abyBitmap, 16, iP, iOption);

			ByteArrayOutputStream baoResult = new ByteArrayOutputStream();
			// If any write throws, the buffer is cleared and an empty array is returned instead of
			// a partial command.
			try{
				baoResult.write(setAlignmentCommand(iAlignment));
				baoResult.write(abyCommand);
				baoResult.write(resetAlignmentCommand(iAlignment));

			}catch(Exception e){
				baoResult.reset();
			}

			return(baoResult.toByteArray());
		}

}
