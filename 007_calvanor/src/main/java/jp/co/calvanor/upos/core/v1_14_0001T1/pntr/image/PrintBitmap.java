/*
 * Turns an image file or an in-memory bitmap into a byte array of printer commands.
 * setClassNameStruct must succeed first: it loads the image checker and the command factory by
 * reflection, and getImageCommandExtended refuses to work without them. getImageCommand and
 * getMemoryBitmapImageCommand both go through getImageCommandExtended, which checks the arguments,
 * converts the image to pixels and stores sizes and alignment in fields. createCommand then reads
 * those fields to settle the alignment, reshape the pixel data and wrap the image command in
 * alignment set and reset bytes. checkPageModeImage runs the same path with the page-mode flag on,
 * and getPageModeImageStruct hands its result out once.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * The fields are working state that each conversion overwrites, so a result such as the sideway
 * struct must be read before the next conversion starts.
 */
public class PrintBitmap implements BasePrintBitmap {

	/**
	 * Both helpers are null until setClassNameStruct succeeds, and they are null again after a
	 * failed load.
	 */
	protected BaseCheckImageFile			m_CheckImageFile = null;
	protected ImageCommandFactory			m_ImageCommandFactory = null;

	/**
	 * Pixel size after convImageToPixels; createCommand enlarges the width by any margin and scale
	 * it folds into the data.
	 */
	protected int							m_iPixelWidth = 0;
	protected int							m_iPixelHeight = 0;

	/**
	 * Either a dot offset (zero or more) or one of the codes -1, -2 or -3; createCommand rewrites
	 * it to a resolved value.
	 */
	protected int							m_iAlignment = 0;
	protected int							m_iRotateMode = 0;
	protected int							m_iMaxPaperSize = 0;
	/**
	 * Configured DMA adjustment; createCommand works on a local copy that it may switch on for a
	 * single image.
	 */
	protected boolean						m_bAdjustingWithDMA = false;

	/**
	 * Pixel size multiplied by the command's width and height scales, so the printed size is
	 * measured in dots.
	 */
	protected int							m_iDotWidth = 0;
	protected int							m_iDotHeight = 0;

	protected int							m_iCommandType = 0;
	protected int							m_iLFDot = 0;

	// SWIS:Sideway
	protected SidewayPrintImageStruct		m_SidewayImageStruct = null;
	//EPOS command
	protected PageModeImageStruct			m_PageModeImageStruct = null;

	/**
	 * True only while checkPageModeImage runs; the two page sizes are measured after the direction
	 * is applied.
	 */
	protected boolean						m_bPageMode = false;
	protected int							m_iPageWidth = 0;
	protected int							m_iPageHeight = 0;

	@Override
	public void setClassNameStruct(ImageClassNameStruct classNameStruct) throws Exception {
		try {
			// newInstance needs a no-argument constructor, and the cast fails unless each loaded
			// class implements the expected interface.
			m_CheckImageFile = (BaseCheckImageFile)Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance();
			m_ImageCommandFactory = (ImageCommandFactory)Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance();
		} catch (Exception e) {
			// Both fields are reset, so a load that fails halfway never leaves one helper set
			// without the other.
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw e;
		}
	}

	@Override
	public void clearImageData() {
		// Does nothing before setClassNameStruct has succeeded.
		if (m_CheckImageFile != null)
			m_CheckImageFile.clear();
	}

	@Override
	public void checkPageModeImage(
			int				eImageDataType,
			String			strFileName,
			byte[]			objBitmap,
			int				iWidth,
			int				iAlignment,
			int				iDirection,
			Dimension		objPageModeSize,
			ImageDataStruct		imageDataStruct,
			ImageCommandStruct	imageCommandStruct)
						throws IllegalParameterException, PrinterImageException {

		int							iRotateMode = iDirection;
		byte[]						abyCommand = null;
		// The flag steers createCommand into its page-mode branch; the finally block clears it
		// again.
		m_bPageMode = true;
		//SWIS
		SidewayPrintImageStruct		objSidewayBackup = m_SidewayImageStruct;
		//EPOS Command
		PageModeImageStruct pageModeImageStruct = null;
		// オブジェクトパラメータチェック
		switch (iDirection)
		{
		// Directions 1 and 3 keep the page size, while 2 and 4 swap width and height. For example,
		// a 512x800 page with direction 2 gets a page width of 800.
		case 1:
			iRotateMode = 1;
			m_iPageWidth  = (int)objPageModeSize.getWidth();
			m_iPageHeight = (int)objPageModeSize.getHeight();
			break;
		case 2:
			iRotateMode = 258;
			m_iPageWidth  = (int)objPageModeSize.getHeight();
			m_iPageHeight = (int)objPageModeSize.getWidth();
			break;
		case 3:
			iRotateMode = 1;
			m_iPageWidth  = (int)objPageModeSize.getWidth();
			m_iPageHeight = (int)objPageModeSize.getHeight();
			break;
		case 4:
			iRotateMode = 257;
			m_iPageWidth  = (int)objPageModeSize.getHeight();
			m_iPageHeight = (int)objPageModeSize.getWidth();
			break;
		default:
			// Any other direction is rejected before any image work starts.
			throw new IllegalParameterException(1004, "iRotateMode");
		}
		try {
			//SWIS
			if (strFileName != null && !strFileName.equals("") && objBitmap == null) {
				abyCommand = getImageCommand(strFileName, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);
			} else {
				abyCommand = getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);
			}

			// createCommand fills this struct in page mode. It stays null when the image did not
			// fit the page or building the command failed, and then no page-mode struct is kept.
			if (m_SidewayImageStruct != null) {
				pageModeImageStruct = new PageModeImageStruct();
				pageModeImageStruct.setCommandType(m_SidewayImageStruct.getCommandType());
				pageModeImageStruct.setDotHeight(m_SidewayImageStruct.getDotHeight());
				pageModeImageStruct.setDotWidth(m_SidewayImageStruct.getDotWidth());
				pageModeImageStruct.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots());
				pageModeImageStruct.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand());
			}
		} finally {
			// Restoring the earlier sideway struct keeps a page-mode check from replacing a
			// pending result of normal printing; this call's result survives only as
			// pageModeImageStruct.
			m_bPageMode = false;
			// SWIS
			m_SidewayImageStruct = objSidewayBackup;
		}
		// Reached only on success; an exception leaves the previous page-mode struct in place.
		m_PageModeImageStruct = pageModeImageStruct;
	}

	@Override
	public byte[] getImageCommand(String strFileName, int iWidth, int iAlignment, int iRotateMode,
								  ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct)
														throws IllegalParameterException, PrinterImageException {
		return getImageCommandExtended(CommonPrinterService.imageDataType, strFileName, null, iWidth,
								iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);
	}

	@Override
	public byte[] getMemoryBitmapImageCommand(byte[] objBitmap, int iWidth, int iAlignment, int iRotateMode,
								  ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct)
														throws IllegalParameterException, PrinterImageException {
		return getImageCommandExtended(CommonPrinterService.imageDataType, null, objBitmap, iWidth,
										iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);
	}

	public byte[] getImageCommandExtended(
			int eImageDataType, String strFileName, byte[] objBitmap, int iWidth, int iAlignment, int iRotateMode,
			ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct)
												throws IllegalParameterException, PrinterImageException {
		// 引数チェック
		if (imageDataStruct == null) {
			throw new IllegalParameterException(1004, "imageDataStruct");
		}
		if (imageCommandStruct == null) {
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}
		// Later steps write the image size and scales only to this clone, never to the caller's
		// argument.
		ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();

		if (m_CheckImageFile == null || m_ImageCommandFactory == null) {
			throw new PrinterImageException(-1, "Was not initialized.");
		}

		// -11 is the only non-positive width accepted; it makes the code take the image's own
		// width below.
		if (iWidth != -11 && iWidth <= 0) {
			throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
		}

		if (iWidth > imageDataStruct.getMaxPaperWidth()) {
			throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
		}
		// The alignment must be a dot offset of zero or more, or one of the codes -1, -2 or -3.
		if (iAlignment < 0 && iAlignment != -1 && iAlignment != -2 && iAlignment != -3) {
			throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal." );
		}

		//イメージデータのセットとチェックを行う
		m_CheckImageFile.clear();

		if (strFileName != null && (!strFileName.equals("")) && objBitmap == null) {
			m_CheckImageFile.checkFile(strFileName);
		} else {
			m_CheckImageFile.setBitmapData(objBitmap);
		}

		int		iNewWidth = iWidth;
		if (iNewWidth == -11) {
			iNewWidth = m_CheckImageFile.getWidth();
			// For example, with a maximum width of 576, a native image 600 wide is reported as too
			// big rather than as an illegal width.
			if (iNewWidth > imageDataStruct.getMaxPaperWidth() || iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			}
		}

		// The original size is recorded before convImageToPixels changes what the checker reports.
		imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());

		// Dividing by the width scale lets the later multiplication return to about the requested
		// dot width. For example, width 400 with scale 2 becomes 200 pixels and then 400 dots.
		if (iNewWidth > imageCommandStructClone.getWidthScale()) {
			iNewWidth /= imageCommandStructClone.getWidthScale();
		}

		// bit image mode: the width is doubled before conversion
		if((imageCommandStructClone.getCommandType() & 0x21) == 0x21 &&
				(imageCommandStructClone.getFunctionType() & 0x80000000) != 0) {
			// This doubling is undone by halving the dot size once the image has been converted.
			iNewWidth *= 2;
		}

		float fRatio = imageDataStruct.getDPIRatio();
		// The DPI ratio narrows the width only for the two 90-degree modes. The ratio passed on
		// also carries the width/height scale ratio; for example, 1.0 with scales 2 and 1 gives
		// 2.0.
		if ((fRatio != 1.0f) && (iRotateMode == POSPrinterConst.PTR_RP_LEFT90 || iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)) {
			iNewWidth = (int)(iNewWidth / fRatio);
		}
		fRatio *= ((float)imageCommandStructClone.getWidthScale() / imageCommandStructClone.getHeightScale());

		// After this call, getWidth and getHeight report the converted pixel size.
		m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);

		m_iPixelWidth = m_CheckImageFile.getWidth();
		m_iPixelHeight = m_CheckImageFile.getHeight();
		m_iDotWidth = m_iPixelWidth * imageCommandStructClone.getWidthScale();
		m_iDotHeight = m_iPixelHeight * imageCommandStructClone.getHeightScale();

		// bit image mode: halve the dot size again
		if((imageCommandStructClone.getCommandType() & 0x21) == 0x21 &&
				(imageCommandStructClone.getFunctionType() & 0x80000000) != 0) {
			m_iDotWidth = m_iDotWidth / 2;
			m_iDotHeight = m_iDotHeight / 2;
		}

		// A maximum paper height of -1 means no height limit. The error raised depends on whether
		// the caller asked for the native width.
		if (m_iDotWidth > imageDataStruct.getMaxPaperWidth() ||
			(imageDataStruct.getMaxPaperHeight() != -1 && m_iDotHeight > imageDataStruct.getMaxPaperHeight())) {
			if (iWidth == -11) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			} else {
				throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
			}
		}

		// Colors are reduced before the planes are fetched; the custom plane may be null, which
		// later steps check for.
		m_CheckImageFile.reduceColor(imageDataStruct.getColor(), imageDataStruct.getReduceMode());
		byte[][] abyPrimaryColor = m_CheckImageFile.getPrimaryColorData();
		byte[][] abyCustomColor = m_CheckImageFile.getCostom1ColorData();

		imageCommandStructClone.setImageWidth(m_iPixelWidth);
		imageCommandStructClone.setImageHeight(m_iPixelHeight);

		// createCommand reads these fields, so they must be set before it is called.
		m_iAlignment = iAlignment;
		m_iRotateMode = iRotateMode;
		m_iMaxPaperSize = imageDataStruct.getMaxPaperWidth();
		m_bAdjustingWithDMA = imageDataStruct.getAdjustingWithDMA();

		m_iCommandType = imageCommandStructClone.getCommandType();
		imageDataStruct.setImageHeight(m_iDotHeight);
		imageDataStruct.setImageWidth(m_iDotWidth);
		return createCommand(abyPrimaryColor, abyCustomColor, imageCommandStructClone);
	}

	/**
	 * Settles the final alignment and data layout, then writes the alignment prefix, the image
	 * command and the alignment reset. The result is an empty array when a page-mode image
	 * overruns the page or when writing fails.
	 */
	protected byte[] createCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct imageCommandStruct)
																				throws PrinterImageException {
		int iMargin = 0;

		// Only this local copy is switched on for odd widths; the field keeps the configured
		// value, which decides whether scales are folded into the data.
		boolean bAdjustingWithDMA = m_bAdjustingWithDMA;
		// EPOS Command And SWIS
		m_SidewayImageStruct = null;
		if (m_bPageMode) {
			// page mode
			if (m_iAlignment + m_iDotWidth > m_iPageWidth) {
				// out of the page range: no data
				return new byte[0];
			}
			bAdjustingWithDMA = false;
			m_SidewayImageStruct = new SidewayPrintImageStruct();

			// -1 は位置指定なし。Default印字位置を指定する。
			if (m_iAlignment == -1) {
				// Codes become dot offsets on the page; with page 512 and dot width 400, -2 gives
				// 56 and -3 gives 112.
				m_iAlignment = 0;
			} else if (m_iAlignment == -2) {
				m_iAlignment = (m_iPageWidth - m_iDotWidth)/2;
			} else if (m_iAlignment == -3) {
				m_iAlignment = m_iPageWidth - m_iDotWidth;
			}
		} else {
			// Modes 258 and 257 print from offset 0 and let the image command fill the sideway
			// struct.
			if (m_iRotateMode == 258 || m_iRotateMode == 257) {
				// SWIS
				m_iAlignment = 0;
				m_SidewayImageStruct = new SidewayPrintImageStruct();
			} else if (m_iRotateMode == 259) {
				if (m_iAlignment == -1 || m_iAlignment == 0) {
					// after rotation, LEFT (or 0) becomes right-aligned
					if (bAdjustingWithDMA) {
						// For example, max paper 576 and dot width 400 give offset 176.
						m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
					} else {
						// DMAがなければ８ビットで切って右寄せ配置になるようにする（左端に切れたデータは捨てる）
						m_iAlignment = -3;
						// For example, pixel width 100 leaves 100 % 8 = 4, so the margin later
						// becomes 4 and the width 104.
						if (m_iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
							bAdjustingWithDMA = true;
						}
					}
				} else if (m_iAlignment > 0) {
					// Alignment は右端を指定しているので、左端を指定するのと同じ効果が得られる。
					m_iAlignment = m_iMaxPaperSize - (m_iDotWidth + m_iAlignment);
				} else if (m_iAlignment == -2) {
					if (bAdjustingWithDMA) {
						m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
					} else {
						if (m_iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
							bAdjustingWithDMA = true;
						}
					}
				} else if (m_iAlignment == -3) {
					m_iAlignment = 0;
				}

				int iXScale = 1;
				int iYScale = 1;
				// Only with the configured flag are the scales moved into the data and the command
				// set to scale 1; a flag switched on locally keeps the command's scales.
				if (bAdjustingWithDMA) {
					// scaling is done on the image data itself, the command uses scale 1
					if (m_bAdjustingWithDMA) {
						iXScale = imageCommandStruct.getWidthScale();
						iYScale = imageCommandStruct.getHeightScale();
						imageCommandStruct.setWidthScale(1);
						imageCommandStruct.setHeightScale(1);
					}
					// margin that keeps the rotated image on a byte boundary
					if (m_iAlignment > 0) {
						// Keeps the offset on a byte boundary: 126 gives margin 6 and offset 120,
						// and the 6 dots go to the conversion as margin.
						iMargin = m_iAlignment % 8;
						m_iAlignment -= iMargin;
					} else if (m_iAlignment == -2) {
						if (m_bAdjustingWithDMA) {
							// For example, dot width 402 gives 4 - 2 = 2; a multiple of 4 gives a
							// margin of 4.
							iMargin = 4 - m_iDotWidth % 4;
						} else {
							iMargin = (8 - m_iPixelWidth % 8) / 2;
						}
					} else if (m_iAlignment == -3) {
						if (m_bAdjustingWithDMA) {
							iMargin = 8 - m_iDotWidth % 8;
						} else {
							iMargin = 8 - m_iPixelWidth % 8;
						}
					}
				}
				// The rotation runs even when the margin is zero and both scales are 1.
				abyPrimaryColor = ConvertImageArray.convRotate180WithinMargin(abyPrimaryColor, m_iPixelWidth, iMargin, iXScale, iYScale);
				if (abyCustomColor != null) {
					abyCustomColor = ConvertImageArray.convRotate180WithinMargin(abyCustomColor, m_iPixelWidth, iMargin, iXScale, iYScale);
				}
				// The command struct is updated to match the converted arrays: width times scale
				// plus margin, height times scale.
				m_iPixelWidth *= iXScale;
				m_iPixelWidth += iMargin;
				m_iPixelHeight *= iYScale;
				imageCommandStruct.setImageWidth(m_iPixelWidth);
				imageCommandStruct.setImageHeight(m_iPixelHeight);
			} else {
				if (m_iAlignment == -1) {
					m_iAlignment = -1;
				} else if (m_iAlignment == -2) {
					if (bAdjustingWithDMA) {
						m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
					} else {
						if (m_iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
							bAdjustingWithDMA = true;
						}
					}
				} else if (m_iAlignment == -3) {
					if (bAdjustingWithDMA) {
						m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
					} else {
						if (m_iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
							bAdjustingWithDMA = true;
						}
					}
				}
				// With the configured flag, -2 and -3 are already dot offsets here, so only a
				// positive offset yields a margin; otherwise the margin pads an odd pixel width
				// for -2 or -3.
				if (bAdjustingWithDMA) {
					// scaling is done on the image data itself, the command uses scale 1
					int iXScale = 1;
					int iYScale = 1;
					if (m_bAdjustingWithDMA) {
						iXScale = imageCommandStruct.getWidthScale();
						iYScale = imageCommandStruct.getHeightScale();
						imageCommandStruct.setWidthScale(1);
						imageCommandStruct.setHeightScale(1);
						if (m_iAlignment > 0) {
							iMargin = m_iAlignment % 8;
							m_iAlignment -= iMargin;
						}
					} else if (m_iAlignment == -2) {
						iMargin = (8 - m_iPixelWidth % 8) / 2;
					} else if (m_iAlignment == -3) {
						iMargin = 8 - m_iPixelWidth % 8;
					}
					// The conversion is skipped when it would change nothing.
					if (!(iMargin == 0 && iXScale == 1 && iYScale == 1)) {
						abyPrimaryColor = ConvertImageArray.convRasterWithinMargin(abyPrimaryColor, m_iPixelWidth, iMargin, iXScale, iYScale);
						if (abyCustomColor != null) {
							abyCustomColor = ConvertImageArray.convRasterWithinMargin(abyCustomColor, m_iPixelWidth, iMargin, iXScale, iYScale);
						}
					}
					m_iPixelWidth *= iXScale;
					m_iPixelWidth += iMargin;
					m_iPixelHeight *= iYScale;
					imageCommandStruct.setImageWidth(m_iPixelWidth);
					imageCommandStruct.setImageHeight(m_iPixelHeight);
				}
			}
		}

		// The builder is chosen by command type; a null builder is thrown to the caller rather
		// than caught below.
		BaseImageCommand10 imageCommand = m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		if (imageCommand == null) {
			throw new PrinterImageException(-1, "Can not create instance.");
		}
		// Command-type bit 1 selects column layout, built with the final pixel size including any
		// margin.
		if ((imageCommandStruct.getCommandType() & 1) == 1) {
			// convert raster data to column data
			abyPrimaryColor = ConvertImageArray.convRasterToColumn(abyPrimaryColor, m_iPixelWidth, m_iPixelHeight);
			if (abyCustomColor != null && abyCustomColor.length != 0) {
				abyCustomColor = ConvertImageArray.convRasterToColumn(abyCustomColor, m_iPixelWidth, m_iPixelHeight);
			}
		}
		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		// page modeのときはImageCommand側でPositionを含むが
		// setAlignmentCommand()でもPositionに関するコマンド制御を入れているため
		// page mode用に値を変更する。
		if (m_bPageMode) {
			imageCommand.setHorizontalPosition(m_iAlignment);
			m_iAlignment = 0;
		}
		// In page mode the position travels inside the image command, so the offset given to
		// setAlignmentCommand was set to zero just above.
		imageCommand.setAlignmentEnable(m_bPageMode);
		// The order is set, then image, then reset. Any failure discards all output and the
		// sideway struct, so the caller gets an empty array instead of an exception.
		try {
			bosRet.write(setAlignmentCommand(m_iAlignment));
			bosRet.write(imageCommand.getImageCommand(abyPrimaryColor, abyCustomColor, imageCommandStruct, m_SidewayImageStruct));
			bosRet.write(resetAlignmentCommand(m_iAlignment));
		} catch (Exception e) {
			bosRet.reset();
			m_SidewayImageStruct = null;
		}
		return bosRet.toByteArray();
	}

	/**
	 * A positive offset gives four bytes ending with its low and high byte; for example, 300 gives
	 * 0x2C then 0x01, and only the low 16 bits are kept. Codes -1, -2 and -3 give three bytes
	 * ending in 0, 1 or 2. Zero gives an empty array.
	 */
	protected byte[] setAlignmentCommand(int iAlignment) {
		byte[] abyRet = new byte[0];
		if (iAlignment > 0) {
			abyRet = new byte[4];
			abyRet[0] = (byte)0x1d;
			abyRet[1] = (byte)0x4c;
			abyRet[2] = (byte)(iAlignment & 0x00ff);
			abyRet[3] = (byte)((iAlignment & 0xff00) >> 8);
		} else if (iAlignment == -1) {
			abyRet = new byte[3];
			abyRet[0] = (byte)0x1b;
			abyRet[1] = (byte)0x61;
			abyRet[2] = (byte)0x00;
		} else if (iAlignment == -2) {
			abyRet = new byte[3];
			abyRet[0] = (byte)0x1b;
			abyRet[1] = (byte)0x61;
			abyRet[2] = (byte)0x01;
		} else if (iAlignment == -3) {
			abyRet = new byte[3];
			abyRet[0] = (byte)0x1b;
			abyRet[1] = (byte)0x61;
			abyRet[2] = (byte)0x02;
		}
		return abyRet;
	}

	/**
	 * Mirrors setAlignmentCommand with the same lengths, but the trailing value bytes are all
	 * zero.
	 */
	protected byte[] resetAlignmentCommand(int iAlignment) {
		byte[] abyRet = new byte[0];
		if (iAlignment > 0) {
			abyRet = new byte[4];
			abyRet[0] = (byte)0x1d;
			abyRet[1] = (byte)0x4c;
			abyRet[2] = (byte)0x00;
			abyRet[3] = (byte)0x00;
		} else if (iAlignment == -1) {
			abyRet = new byte[3];
			abyRet[0] = (byte)0x1b;
			abyRet[1] = (byte)0x61;
			abyRet[2] = (byte)0x00;
		} else if (iAlignment == -2) {
			abyRet = new byte[3];
			abyRet[0] = (byte)0x1b;
			abyRet[1] = (byte)0x61;
			abyRet[2] = (byte)0x00;
		} else if (iAlignment == -3) {
			abyRet = new byte[3];
			abyRet[0] = (byte)0x1b;
			abyRet[1] = (byte)0x61;
			abyRet[2] = (byte)0x00;
		}
		return abyRet;
	}

	@Override
	public SidewayPrintImageStruct getSidewayPrintImageStruct() {
		if (m_SidewayImageStruct == null)
			return null;
		SidewayPrintImageStruct ret = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
		m_SidewayImageStruct = null;
		return ret;
	}

	@Override
	public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException {
		if (m_PageModeImageStruct == null)
			return null;
		PageModeImageStruct ret = (PageModeImageStruct)m_PageModeImageStruct.clone();
		m_PageModeImageStruct = null;
		return ret;
	}
}
