/*
 * Builds and keeps printer image commands for up to twenty registered bitmaps. setClassNameStruct
 * must run first, because it loads the image-file checker and the command factory by class name,
 * and every path that builds data needs both. checkImage validates width and alignment and has the
 * checker decode, scale and colour-reduce the file. It leaves the result in a pending entry
 * (m_TempSetBitmapStruct), and setBitmap copies that entry into one of the twenty slots and resets
 * it. The print getters read a slot and either return commands built at check time or build them
 * on demand through createCommand, which also leaves sideways and page-mode size data in
 * m_SidewayImageStruct for its callers.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * <p>
 * SetBitmapクラスの、イメージコマンド生成処理を行うメソッド郡です。
 * </p>
 */
public class SetBitmap  implements BaseSetBitmap {

	/**
	 * Decodes, scales and colour-reduces the image file. Its decoded image is reused across calls,
	 * and a reported width of 0 is taken as nothing loaded.
	 */
	protected BaseCheckImageFile						m_CheckImageFile				= null;
	/**
	 * Creates command objects keyed by command type. Both this field and the checker stay null if
	 * setClassNameStruct fails.
	 */
	protected ImageCommandFactory						m_ImageCommandFactory			= null;
	/**
	 * Twenty registration slots: registration number n lives at index n-1, and every public slot
	 * accessor rejects numbers outside 1 to 20.
	 */
	protected SetBitmapStruct[]							m_SetBitmapStruct				= new SetBitmapStruct[20];
	/**
	 * Pending entry filled by checkImage and consumed by setBitmap, which stores its clone in a
	 * slot and resets it. getCheckSum also reads it.
	 */
	protected SetBitmapStruct							m_TempSetBitmapStruct			= new SetBitmapStruct();
	/**
	 * Output of the last createCommand or createPageModeImageStruct call.
	 * getSidewayPrintImageStruct and createPageModeImageStruct read it back after the call
	 * returns, so those calls must not interleave on one instance.
	 */
	protected SidewayPrintImageStruct					m_SidewayImageStruct			= null;
	/**
	 * When true, createCommand treats every request as sideways: it uses the rotated colour data
	 * and skips the rotation and alignment handling.
	 */
	protected boolean									m_bUseSidewayCommand			= false;
	/**
	 * True only while getPageModeImageStruct runs createPageModeImageStruct. It switches
	 * createCommand to page-mode alignment and horizontal positioning.
	 */
	protected boolean									m_bPageModeCommandCreate		= false;
	/**
	 * Caller's start coordinate for the current page-mode request, read by adjustPageModeAlignment
	 * for the -1 code.
	 */
	protected int										m_iPageModeAlignment			= 0;
	/**
	 * Caller's area width for the current page-mode request, used by adjustPageModeAlignment to
	 * right-align or centre.
	 */
	protected int										m_iPageModeWidth				= 0;

	/**
	 * <p>
	 * メンバ変数の初期化を行います。<br>
	 * </p>
	 */
	public SetBitmap() {

		// Slots are filled with reset entries up front, so the accessors can call getters on any
		// slot without a null check.
		for(int i=0; i<m_SetBitmapStruct.length; i++) {
			m_SetBitmapStruct[i] = new SetBitmapStruct();
			m_SetBitmapStruct[i].reset();
		}

	}
	/**
	 * <p>
	 * 機種のクラス情報を設定します。<br>
	 * </p>
	 * @param classNameStruct	ImageClassNameStruct
	 * @return void
	 * @throw Exception
	 */
	@Override
	public void setClassNameStruct(ImageClassNameStruct classNameStruct) throws Exception {

		try {
			// Both classes need a public no-argument constructor. A missing class, a failed
			// instantiation or a failed cast all land in the catch.
			m_CheckImageFile = (BaseCheckImageFile)(Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance());
			m_ImageCommandFactory = (ImageCommandFactory)(Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance());
		} catch (Exception ex) {
			// Clearing both on any failure leaves the object in the uninitialized state that
			// checkImage reports, rather than half set up.
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw ex;
		}
	}

	/**
	 * <p>
	 * NV画像サイズ取得コマンドを作成します。<br>
	 * </p>
	 * @param iCommandType	ImageCommandStruct
	 * @return byte[]
	 */
	@Override
	public byte[] getCheckFreeSizeCommand(int iCommandType) {

		// Returns an empty array, never null, when the factory is unset, throws, or returns a
		// command of another kind, since all those exceptions are swallowed.
		byte[] abyRet = new byte[0];
		BaseDownloadImageCommand10 imageCommand = null;
		try {
			imageCommand = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(iCommandType);
		} catch (Exception ex) {
		}
		if (imageCommand != null ) {
			abyRet = imageCommand.getCheckFreeSizeCommand(iCommandType);
		}

		return abyRet;
	}

	/**
	 * <p>
	 * イメージ作成用ワークの内容を解放します。<br>
	 * </p>
	 * @return void
	 */
	@Override
	public void clearImageData() {

		// Releases the checker's cached image so the next check reads the file again. Does nothing
		// before initialization.
		if (m_CheckImageFile != null) {
			m_CheckImageFile.clear();
		}

	}

	/**
	 * <p>
	 * イメージファイルのチェックを行います。<br>
	 * 入力パラメータをチェックし、指定されたドライバのイメージ印字コマンド
	 * データをイメージコマンドデータとして作成します。<br>
	 * </p>
	 * @param iRegistNum	画像管理番号
	 * @param strFileName	画像ファイル名
	 * @param iWidth		画像バッファ幅(0.1mm)
	 * @param iAlignment	表示開始位置
	 * @param imageDataStruct			ImageDataStruct
	 * @param imageCommandStruct		ImageCommandStruct
	 * @return byte[]
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public byte[] checkImage(int iRegistNum, String strFileName, int iWidth, int iAlignment, ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct) throws IllegalParameterException, PrinterImageException {

		// Delegates with no sideways struct. A sideways copy is still made below when the DPI
		// ratio is not 1.
		return checkImage(iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, imageCommandStruct, null);
	}
	/**
	 * <p>
	 * イメージファイルのチェックを行います。<br>
	 * 入力パラメータをチェックし、指定されたドライバのイメージ印字コマンド
	 * データをイメージコマンドデータとして作成します。<br>
	 * </p>
	 * @param iRegistNum	画像管理番号
	 * @param strFileName	画像ファイル名
	 * @param iWidth		画像バッファ幅(0.1mm)
	 * @param iAlignment	表示開始位置
	 * @param imageDataStruct			ImageDataStruct
	 * @param imageCommandStruct		ImageCommandStruct
	 * @param sidewayImageCommandStruct	サイドウェイ印字用のImageCommandStruct
	 * @return byte[]
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public byte[] checkImage(int iRegistNum, String strFileName, int iWidth, int iAlignment, ImageDataStruct imageDataStruct,
						ImageCommandStruct imageCommandStruct, ImageCommandStruct sidewayImageCommandStruct) throws IllegalParameterException, PrinterImageException {

		// Null checks come before the initialization check, so a null argument is reported as a
		// parameter error even on an uninitialized object.
		if (imageDataStruct == null) {
			throw new IllegalParameterException(1004, "imageDataStruct");
		}
		if (imageCommandStruct == null) {
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}
		// Works on clones, so the caller's struct only receives the image width and height written
		// back below. Scale or other changes made during conversion stay local.
		ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
		ImageCommandStruct sidewayImageCommandStructClone = null;
		if (sidewayImageCommandStruct != null) {
			sidewayImageCommandStructClone = (ImageCommandStruct)sidewayImageCommandStruct.clone();
		} else if (imageDataStruct.getDPIRatio() != 1f ) {
			sidewayImageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
		}
		if (m_CheckImageFile == null || m_ImageCommandFactory == null) {
			throw new PrinterImageException(-1, "Was not initialized.");
		}

		// The pending entry is reset before failing, so a later setBitmap cannot register data
		// from an earlier check.
		if (iRegistNum < 1 || iRegistNum > 20) {
			m_TempSetBitmapStruct.reset();
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
											1004,
											"\"bitmapNumber\" parameter is illegal.");
		}
		// An empty or null name acts as a delete: the slot and the pending entry are reset and
		// nothing is sent.
		if (strFileName == null || strFileName.length() == 0) {
			// ファイル名未指定の場合は指定番号の登録内容をクリアする
			m_TempSetBitmapStruct.reset();
			m_SetBitmapStruct[iRegistNum-1].reset();
			return new byte[0];
		}
		// ファイル名が変わった場合はイメージ作成用ワークを解放する
		if (!m_TempSetBitmapStruct.getFileName().equals(strFileName)) {
			// checkAndGetImage reuses the checker's decoded image unless the checker's width is 0,
			// so a different file name must clear that cache first.
			clearImageData();
		}
		m_TempSetBitmapStruct.reset();

		// The main pass validates parameters and fills the pending entry. It returns the setting
		// command, which is empty unless the command type has the 0x100 bit.
		byte[] abySettingCommand = checkAndGetImage(iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, imageCommandStructClone, false);

		// Only the converted pixel size is copied back to the caller's struct.
		imageCommandStruct.setImageWidth(imageCommandStructClone.getImageWidth());
		imageCommandStruct.setImageHeight(imageCommandStructClone.getImageHeight());

		// Without a sideways copy only the main pass runs. Otherwise a second pass skips parameter
		// checks, stores rotated-orientation colour data and its struct in the pending entry, and
		// its return value is discarded.
		if (sidewayImageCommandStructClone == null) {
			return abySettingCommand;
		}
		//サイドウェイ用データの作成
		checkAndGetImage(iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, sidewayImageCommandStructClone, true);

		return abySettingCommand;
	}
	/**
	 * Shared by the main and sideways passes. It validates (main pass only), loads or reuses the
	 * decoded image, converts it to printer pixels at the requested width, checks the dot size
	 * against the paper, resolves alignment and reduces colours, then stores the results in the
	 * pending entry. Width and alignment are in printer dots; -11 is the JavaPOS as-is width, and
	 * -1, -2 and -3 are the left, centre and right alignment codes.
	 */
	protected byte[] checkAndGetImage(int iRegistNum,
									  String strFileName,
									  int iWidth,
									  int iAlignment,
									  ImageDataStruct imageDataStruct,
									  ImageCommandStruct imageCommandStruct,
									  boolean bSideway)
										throws IllegalParameterException, PrinterImageException {
		int iNewWidth = iWidth;
		int iPixelWidth = 0;
		int iPixelHeight = 0;
		int iDotWidth = 0;
		int iDotHeight = 0;

		// パラメータチェック
		if (bSideway == false) {
			// 指定されたwidthが正常か判断する
			if (iNewWidth != -11 && iNewWidth <= 0) {
				// Width must be -11 or positive; the next check also caps it at the paper width.
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
												1004,
												"\"width\" parameter is illegal.");
			}
			if (iNewWidth > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
												1004,
												"\"width\" parameter is illegal.");
			}
			// 指定されたalignmentが正常か判断する
			if (iAlignment < 0) {
				// A negative alignment must be one of the three named codes. A non-negative one is
				// a dot offset that may not pass the paper width.
				if (iAlignment != POSPrinterConst.PTR_BM_LEFT &&
					iAlignment != POSPrinterConst.PTR_BM_CENTER &&
					iAlignment != POSPrinterConst.PTR_BM_RIGHT) {
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
													1004,
													"\"alignment\" parameter is illegal.");
				}
			} else {
				if (iAlignment > imageDataStruct.getMaxPaperWidth()) {
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
													1004,
													"\"alignment\" parameter is illegal.");
				}
			}
		}

		// A width of 0 means nothing is decoded yet, so the file is read. Otherwise only the image
		// info is reset and the cached image is reconverted, which lets the sideways pass reuse
		// the main pass's decode.
		if (m_CheckImageFile.getWidth() == 0) {
			m_CheckImageFile.clear();
			m_CheckImageFile.checkFile(strFileName);
		} else {
			m_CheckImageFile.resetImageInfo();
		}
		
		// PTR_BM_ASISの場合widthにサイズを設定する。
		if (iNewWidth == -11) {
			// As-is width takes the source image width. For example, a 600-wide image on 576-dot
			// paper fails with TOOBIG.
			iNewWidth = m_CheckImageFile.getWidth();
			if (iNewWidth > imageDataStruct.getMaxPaperWidth() || iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			}
		}

		// The original size is recorded before conversion changes what the checker reports.
		imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());
		// width指定値（ドット単位）
		if ((iNewWidth > imageCommandStruct.getWidthScale())) {
			// Converts requested dots to pixels: 400 dots at width scale 2 gives 200 pixels.
			// Widths not above the scale are left unchanged.
			iNewWidth /= imageCommandStruct.getWidthScale();
		}

		// ESC/POS & des bitVolume mode half dot case, *2
		if ((imageCommandStruct.getCommandType() & 0x21) == 0x21 &&
			(imageCommandStruct.getFunctionType() & 0x80000000) != 0) {
			// Applies to command types with both 0x21 bits set whose function flags have the top
			// bit set. The pixel width is doubled here and the dot sizes are halved below, so each
			// pixel counts as half a dot.
			iNewWidth *= 2;
		}

		float fRatio = imageDataStruct.getDPIRatio();
		// For the sideways pass the ratio is inverted and the width divided by it. Ratio 2 becomes
		// 0.5, and a width of 200 becomes 400, truncated back to int.
		if (fRatio != 1f && bSideway == true) {
			fRatio = 1f/fRatio;
			if ((iNewWidth > imageCommandStruct.getWidthScale())) {
				iNewWidth /= fRatio;
			}
		}
		// The vertical ratio also folds in the pixel aspect: ratio 1 with width scale 2 and height
		// scale 1 gives 2.
		fRatio *= ((float)imageCommandStruct.getWidthScale()/(float)imageCommandStruct.getHeightScale());

		
		// 画像をピクセルデータに変換する
		m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);

		// After conversion the checker reports the converted size. Dots are pixels times scale, so
		// 200 pixels at width scale 2 is 400 dots.
		iPixelWidth = m_CheckImageFile.getWidth();
		iPixelHeight = m_CheckImageFile.getHeight();
		iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();
		iDotHeight = iPixelHeight * imageCommandStruct.getHeightScale();
		// ESC/POS & des bitVolume mode half dot case, /2
		if ((imageCommandStruct.getCommandType() & 0x21) == 0x21 &&
			(imageCommandStruct.getFunctionType() & 0x80000000) != 0) {
			iDotWidth /= 2;
			iDotHeight /= 2;
		}

		// 幅が用紙幅を超えていないかをチェックする
		// イメージから変換したピクセルサイズから印字ドット幅が用紙幅の最大を超える場合はエラー
		if (iDotWidth > imageDataStruct.getMaxPaperWidth() ||
			(imageDataStruct.getMaxPaperHeight() != -1 &&
			 iDotHeight > imageDataStruct.getMaxPaperHeight())) {

			// A max paper height of -1 leaves height unchecked. Oversize is reported as TOOBIG
			// only when the caller asked for as-is width; otherwise the width argument is blamed.
			if (iWidth == -11) {
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			}
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
											1004,
											"\"width\" parameter is illegal.");

		}

		// alignment指定値を決定する (SupportWith=Dmaの場合のみ実際に設定する。imageCommandStructには設定しない。)
		if (iAlignment > 0) {
			// 指定された値が正常かチェックする
			if ((iDotWidth + iAlignment) > imageDataStruct.getMaxPaperWidth()) {
				// Fails when offset plus image width pass the paper: 100 dots at offset 500 on
				// 576-dot paper fails.
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
												1004,
												"\"width\" parameter is illegal.");
			}
		} else if (iAlignment == POSPrinterConst.PTR_BM_LEFT) {
			// Left becomes offset 0.
			iAlignment = 0;
		} else if (iAlignment == POSPrinterConst.PTR_BM_CENTER) {
			// Centre and right become dot offsets only with DMA adjusting. Otherwise the negative
			// code is stored and createCommand resolves it at print time. Centre example: (576 -
			// 400) / 2 = 88.
			if (imageDataStruct.getAdjustingWithDMA()) {
				iAlignment = (imageDataStruct.getMaxPaperWidth() - iDotWidth) / 2;
			}
		} else if (iAlignment == POSPrinterConst.PTR_BM_RIGHT) {
			if (imageDataStruct.getAdjustingWithDMA()) {
				// Right example: 576 - 400 = 176.
				iAlignment = imageDataStruct.getMaxPaperWidth() - iDotWidth;
			}
		}

		// 色削減処理
		m_CheckImageFile.reduceColor(imageDataStruct.getColor(), imageDataStruct.getReduceMode());

		// 入力チェックを通過したので、イメージコマンドを生成する
		if (bSideway == false) {
			// Main pass: stores unrotated colour data, pixel sizes, resolved alignment and paper
			// width, all of which createCommand later reads from the slot.
			m_TempSetBitmapStruct.setPrimaryColorData(m_CheckImageFile.getPrimaryColorData());
			m_TempSetBitmapStruct.setCostomColorData(m_CheckImageFile.getCostom1ColorData());
			imageCommandStruct.setImageWidth(iPixelWidth);
			imageCommandStruct.setImageHeight(iPixelHeight);
			m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);

			//menber変数
			m_TempSetBitmapStruct.setAdjustingWithDMA(imageDataStruct.getAdjustingWithDMA());
			m_TempSetBitmapStruct.setAlignment(iAlignment);
			m_TempSetBitmapStruct.setMaxPaperWidth(imageDataStruct.getMaxPaperWidth());

			m_TempSetBitmapStruct.setImageWidth(iPixelWidth);
			m_TempSetBitmapStruct.setImageHeight(iPixelHeight);
			
			//Get専用
			imageDataStruct.setImageHeight(iDotHeight);
			imageDataStruct.setImageWidth(iDotWidth);

			
			// Types with the 0x100 bit get their setting and printing commands built now. Other
			// types leave them unset, and createCommand builds them on each print.
			if ((imageCommandStruct.getCommandType() & 0x100) == 0x100) {
				// Type 257 with more than one colour returns before building commands; the pending
				// entry still holds its colour data.
				if (imageCommandStruct.getCommandType() == 257 && imageDataStruct.getColor().length != 1) {
					return new byte[0];
				}

				SidewayPrintImageStruct sidewayPrintImageStruct = new SidewayPrintImageStruct();

				// The cast throws ClassCastException if the factory returns another kind of
				// command for this type.
				BaseDownloadImageCommand10 imageCommand = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
				if (imageCommand == null) {
					throw new PrinterImageException(-1, "Can not create instance.");
				}

				// ( Raster-Column 変換 )
				byte[][] baPrimaryColor = m_CheckImageFile.getPrimaryColorData();
				byte[][] baCustomColor = m_CheckImageFile.getCostom1ColorData();
				// Types with the low bit set take column-ordered data, so both colour planes are
				// converted. A null or empty custom plane is left as is.
				if ((imageCommandStruct.getCommandType() & 1) == 1) {
					baPrimaryColor = ConvertImageArray.convRasterToColumn(baPrimaryColor, iPixelWidth, iPixelHeight);
					if (baCustomColor != null && baCustomColor.length != 0) {
						baCustomColor = ConvertImageArray.convRasterToColumn(baCustomColor, iPixelWidth, iPixelHeight);
					}
				}

				// getImageCommand fills sidewayPrintImageStruct as a side effect, so the struct is
				// stored after the call.
				m_TempSetBitmapStruct.setSettingCommand(imageCommand.getImageCommand(baPrimaryColor, baCustomColor, imageCommandStruct, sidewayPrintImageStruct));
				m_TempSetBitmapStruct.setPrintingCommand(imageCommand.getPrintingCommand());
				m_TempSetBitmapStruct.setSidewayPrintImageStruct(sidewayPrintImageStruct);
				// The checksum is taken over the data actually sent, after any column conversion.
				m_TempSetBitmapStruct.setCheckSum(createCheckSum(baPrimaryColor));

				return m_TempSetBitmapStruct.getSettingCommand();
			}
		} else {
			// サイドウェイ用には続けて色データのセットのみ実施
			m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
			// The sideways pass stores colour data under the rotated fields and its struct with
			// its own pixel size. createCommand uses these for rotated printing.
			m_TempSetBitmapStruct.setCostomColorData90(m_CheckImageFile.getCostom1ColorData());
			imageCommandStruct.setImageWidth(iPixelWidth);
			imageCommandStruct.setImageHeight(iPixelHeight);
			//Sideway
			m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);
		}

		// DownloadNV,Bitcodesetの場合にはここで返却。
		return new byte[0];
	}


	/**
	 * <p>
	 * チェック済みのイメージを指定番号に登録します。<br>
	 * </p>
	 * @param iRegistNum		画像管理番号
	 * @param imageCommandStruct		ImageCommandStruct
	 * @return void
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public void setBitmap(int iRegistNum, ImageCommandStruct imageCommandStruct) throws IllegalParameterException, PrinterImageException {
		// The same struct serves as the sideways struct, which setBitmap only uses when checkImage
		// produced no sideways pass.
		setBitmap(iRegistNum, imageCommandStruct, imageCommandStruct);
	}
	/**
	 * <p>
	 * チェック済みのイメージを指定番号に登録します。<br>
	 * </p>
	 * @param iRegistNum		画像管理番号
	 * @param imageCommandStruct		ImageCommandStruct
	 * @param sidewayImageCommandStruct	ImageCommandStruct(sideway用)
	 * @return void
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public void setBitmap(int iRegistNum, ImageCommandStruct imageCommandStruct, ImageCommandStruct sidewayImageCommandStruct) throws IllegalParameterException, PrinterImageException {
		// Order of checks: the arguments first, then a pending check result must exist, then its
		// scales must match the registration request.
		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		if (imageCommandStruct == null) {
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}
		if (sidewayImageCommandStruct == null) {
			throw new IllegalParameterException(1004, "sidewayImageCommandStruct");
		}
		if (m_TempSetBitmapStruct.getImageCommandStruct() == null) {
			throw new PrinterImageException(-1);
		}
		// The stored pixel sizes were computed with the checked scales, so registration requires
		// the same scales.
		if (m_TempSetBitmapStruct.getImageCommandStruct().getWidthScale() != imageCommandStruct.getWidthScale() ||
		    m_TempSetBitmapStruct.getImageCommandStruct().getHeightScale() != imageCommandStruct.getHeightScale()) {
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
		}
		// For types with the 0x100 bit, switching to another such type is rejected. Switching to a
		// type without it drops the prebuilt commands, so printing rebuilds them from the colour
		// data.
		if ((m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100) {
			if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() != imageCommandStruct.getCommandType()) {
				if ((imageCommandStruct.getCommandType() & 0x100) == 0x100) {
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
				} else {
					m_TempSetBitmapStruct.setSettingCommand(null);
					m_TempSetBitmapStruct.setPrintingCommand(null);
					m_TempSetBitmapStruct.setSidewayPrintImageStruct(null);
				}
			} else {
				// Same type with both 0x300 bits: the printing command comes from a
				// BaseNVDownloadImageCommand10 for this struct and is also set on the sideways
				// struct, and the setting command is dropped.
				if ((imageCommandStruct.getCommandType() & 0x300) == 0x300) {
					BaseNVDownloadImageCommand10 imageCommand = (BaseNVDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
					if (imageCommand == null) {
						throw new PrinterImageException(-1, "Can not create instance.");
					}
					m_TempSetBitmapStruct.setPrintingCommand(imageCommand.getPrintingCommand(imageCommandStruct));
					m_TempSetBitmapStruct.getSidewayPrintImageStruct().setPrintingCommand(m_TempSetBitmapStruct.getPrintingCommand());
					m_TempSetBitmapStruct.setSettingCommand(null);

				}
				// Prebuilt entries of the same type drop their colour data, since printing then
				// uses only the stored commands.
				m_TempSetBitmapStruct.setPrimaryColorData((byte[][])null);
				m_TempSetBitmapStruct.setCostomColorData((byte[][])null);
			}
		} else {
			// Types without the 0x100 bit must register with the same command type they were
			// checked with.
			if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() != imageCommandStruct.getCommandType()) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
			}
		}
		// The slot receives the clone of the pending entry, with a clone of the caller's struct
		// carrying the checked pixel size.
		SetBitmapStruct tempSetBitmapStruct = (SetBitmapStruct)m_TempSetBitmapStruct.clone();
		tempSetBitmapStruct.setImageCommandStruct((ImageCommandStruct)imageCommandStruct.clone());
		tempSetBitmapStruct.getImageCommandStruct().setImageHeight(tempSetBitmapStruct.getImageHeight());
		tempSetBitmapStruct.getImageCommandStruct().setImageWidth(tempSetBitmapStruct.getImageWidth());
		// The caller's sideways struct is used only when checkImage made no sideways pass.
		if (m_TempSetBitmapStruct.getSidewayImageCommandStruct() == null) {
			tempSetBitmapStruct.setSidewayImageCommandStruct((ImageCommandStruct)sidewayImageCommandStruct.clone());
			tempSetBitmapStruct.getSidewayImageCommandStruct().setImageHeight(tempSetBitmapStruct.getImageHeight());
			tempSetBitmapStruct.getSidewayImageCommandStruct().setImageWidth(tempSetBitmapStruct.getImageWidth());
		}
		m_SetBitmapStruct[iRegistNum-1] = tempSetBitmapStruct;
		// Consumes the pending entry once its clone is in the slot.
		m_TempSetBitmapStruct.reset();

	}


	/**
	 * <p>
	 * イメージデータコマンドを返します。<br>
	 * </p>
	 * @param iRegistNum		画像管理番号
	 * @return byte[]
	 * @throws IllegalParameterException
	 */
	@Override
	public byte[] getSettingCommand(int iRegistNum) throws IllegalParameterException {

		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		
		// Empty slots and types without the 0x100 bit hold no setting command, so an empty array
		// is returned.
		if (m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct() == null) {
			return new byte[0];
		}

		if ((m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct().getCommandType() & 0x100) != 0x100) {
			return new byte[0];
		}

		return m_SetBitmapStruct[iRegistNum-1].getSettingCommand();
	}

	// 印字コマンドを返す
	@Override
	public byte[] getPrintingCommand(int iRegistNum, int iRotateMode) throws IllegalParameterException, PrinterImageException {

		// Sideways rotations are rejected here; they go through getSidewayPrintImageStruct
		// instead.
		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		// サイドウェイ印字方向は対象外
		if (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 || iRotateMode == POSPrinterConst.PTR_RP_LEFT90) {
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];

		if (tempSetBitmapStruct.getImageCommandStruct() == null) {
			return new byte[0];
		}

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();

		// Prebuilt types wrap the stored printing command in alignment set and reset commands.
		// Offset 100 gives 1D 4C 64 00, then the command, then 1D 4C 00 00. Any write failure
		// yields an empty array.
		if ((tempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100) {
			try {
				int iAlignment = m_SetBitmapStruct[iRegistNum-1].getAlignment();
				bosRet.write(setAlignmentCommand(iAlignment));
				bosRet.write(tempSetBitmapStruct.getPrintingCommand());
				bosRet.write(resetAlignmentCommand(iAlignment));
			} catch(Exception ex) {
				bosRet.reset();
				// エラーが発生した場合には何もしない
			}
			return bosRet.toByteArray();
		}

		// Other types are built now. createCommand may change scale and size on the struct, so it
		// receives a clone.
		return createCommand(tempSetBitmapStruct, (ImageCommandStruct)(tempSetBitmapStruct.getImageCommandStruct().clone()), iRotateMode);
	}

	/**
	 * <p>
	 * サイドウェイ印字用構造体を返します。<br>
	 * </p>
	 * @param iRegistNum	画像管理番号
	 * @param iRotateMode	印字方向
	 * @return SidewayPrintImageStruct
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public SidewayPrintImageStruct getSidewayPrintImageStruct(int iRegistNum, int iRotateMode) throws IllegalParameterException, PrinterImageException {

		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		// Only the two 90-degree rotations are accepted.
		if (iRotateMode != POSPrinterConst.PTR_RP_RIGHT90 && iRotateMode != POSPrinterConst.PTR_RP_LEFT90) {
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];

		// A slot without a rotated-orientation struct has nothing to print sideways.
		if (tempSetBitmapStruct.getSidewayImageCommandStruct() == null) {
			return null;
		}

		// A prebuilt sideways struct is cloned and given the slot's printing command. Otherwise
		// createCommand builds the commands and leaves its struct in m_SidewayImageStruct; its
		// byte return value is not needed here.
		m_SidewayImageStruct = tempSetBitmapStruct.getSidewayPrintImageStruct();

		if (null != m_SidewayImageStruct) {
			m_SidewayImageStruct = (SidewayPrintImageStruct)(m_SidewayImageStruct.clone());
			m_SidewayImageStruct.setPrintingCommand(tempSetBitmapStruct.getPrintingCommand());
		} else {
			// 構造体が未作成の場合はコマンド生成で作成する
			createCommand(tempSetBitmapStruct, (ImageCommandStruct)(tempSetBitmapStruct.getSidewayImageCommandStruct().clone()), iRotateMode);
		}
		
		// Null when createCommand failed, since it clears the struct on error.
		return m_SidewayImageStruct;
	}

	/**
	 * <p>
	 * ページモード印字用構造体を返します。<br>
	 * </p>
	 * @param iRegistNum	画像管理番号
	 * @param iDirection	印字方向
	 * @param iAlignment	開始座標
	 * @param iMaxWidth		印字領域幅
	 * @return PageModeImageStruct
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public PageModeImageStruct getPageModeImageStruct(int iRegistNum, int iDirection, int iAlignment, int iMaxWidth) throws IllegalParameterException, PrinterImageException {

		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// サイドウェイ印字方向の判断
		int iRotateMode = iDirection;
		// Directions 2 and 4 map to the JavaPOS left and right 90-degree rotation codes (258 and
		// 257), and 1 and 3 both map to normal (1). Anything else is rejected.
		boolean bSideway = false;
		switch(iDirection)
		{
		case 1:
			iRotateMode = 1;
			bSideway = false;
			break;
		case 2:
			iRotateMode = 258;
			bSideway = true;
			break;
		case 3:
			iRotateMode = 1;
			bSideway = false;
			break;
		case 4:
			iRotateMode = 257;
			bSideway = true;
			break;
		default:
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];
		ImageCommandStruct imageCommandStruct = null;

		// A sideways request falls back to normal orientation when no sideways struct exists, or
		// when its type lacks the 0x100 bit and page mode is off.
		if (bSideway == true) {
			imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
			if (imageCommandStruct == null) {
				bSideway = false;
			} else {
				if ((imageCommandStruct.getCommandType() & 0x100) != 0x100 &&
					imageCommandStruct.getPageMode() == false) {
					bSideway = false;
				}
			}
		}

		// The normal orientation returns null under those same two conditions.
		if (bSideway == false) {
			iRotateMode = 1;
			imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
			if (imageCommandStruct == null) {
				return null;
			}
			if ((imageCommandStruct.getCommandType() & 0x100) != 0x100 &&
				imageCommandStruct.getPageMode() == false) {
				return null;
			}
		}

		// Stored for adjustPageModeAlignment during the build.
		m_iPageModeAlignment = iAlignment;
		m_iPageModeWidth = iMaxWidth;
		PageModeImageStruct pageModeImageStruct = null;
		// The flag is cleared in finally, so an exception cannot leave later print calls in
		// page-mode behaviour.
		try {
			m_bPageModeCommandCreate = true;
			pageModeImageStruct = createPageModeImageStruct(tempSetBitmapStruct, imageCommandStruct, iRotateMode);
		} finally {
			m_bPageModeCommandCreate = false;
		}
		
		return pageModeImageStruct;
	}
	/**
	 * Resolves a registered alignment for page mode: -1 takes the caller's start coordinate, -3
	 * puts the image at the right of the area, and -2 centres it; other values pass unchanged.
	 * With area 576 and image 200, right gives 376 and centre gives 188.
	 */
	protected int adjustPageModeAlignment(int iSetBitmapAlignment, int iImageWidth) {
		int iAlignment = iSetBitmapAlignment;
		if (iAlignment == -1) {
			iAlignment = m_iPageModeAlignment;
		} else if (iAlignment == -3) {
			iAlignment = m_iPageModeWidth - (iImageWidth);
		} else if (iAlignment == -2) {
			iAlignment = (m_iPageModeWidth - (iImageWidth)) / 2;
		}
		return iAlignment;
	}
	/**
	 * <p>
	 * ページモード印字用構造体を作成します。<br>
	 * </p>
	 * @param objBitmapStruct		登録済みのSetBitmapStruct
	 * @param objImageCommandStruct	ImageCommandStruct
	 * @param iDirection			印字方向
	 * @return PageModeImageStruct
	 * @throws PrinterImageException
	 */
	protected PageModeImageStruct createPageModeImageStruct(SetBitmapStruct objBitmapStruct,
		ImageCommandStruct objImageCommandStruct, int iDirection) throws PrinterImageException {

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		byte[] abyCommand = null;

		// Prebuilt types: the stored printing command is prefixed with a horizontal position. The
		// slot's sideways struct, if any, is cloned and given that combined command.
		if ((objImageCommandStruct.getCommandType() & 0x100) == 0x100) {
			//preset bitmapの場合
			m_SidewayImageStruct = objBitmapStruct.getSidewayPrintImageStruct();
			try {
				// The image width in dots is pixel width times width scale.
				int iAlignment = adjustPageModeAlignment(objBitmapStruct.getAlignment(),
					objBitmapStruct.getImageWidth() * objImageCommandStruct.getWidthScale());
				bosRet.write(setHorizontalPositionCommand(iAlignment));
				bosRet.write(objBitmapStruct.getPrintingCommand());
			} catch(Exception ex) {
				bosRet.reset();
				// エラーが発生した場合には何もしない
			}
			abyCommand = bosRet.toByteArray();
			if (null != m_SidewayImageStruct) {
				m_SidewayImageStruct = (SidewayPrintImageStruct)(m_SidewayImageStruct.clone());
				m_SidewayImageStruct.setPrintingCommand(abyCommand);
			}
		} else {
			// Other types are built by createCommand in page mode, which sets m_SidewayImageStruct
			// to a filled struct, or to null on failure.
			abyCommand = createCommand(objBitmapStruct, (ImageCommandStruct)objImageCommandStruct.clone(), iDirection);
		}

		PageModeImageStruct pageModeImageStruct = null;

		// Sizes come from the sideways struct when present, otherwise from the command struct with
		// the built command. The result is null when neither exists.
		if (null != m_SidewayImageStruct) {
			pageModeImageStruct = new PageModeImageStruct();
			pageModeImageStruct.setCommandType(m_SidewayImageStruct.getCommandType());
			pageModeImageStruct.setDotHeight(m_SidewayImageStruct.getDotHeight());
			pageModeImageStruct.setDotWidth(m_SidewayImageStruct.getDotWidth());
			pageModeImageStruct.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots());
			pageModeImageStruct.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand());
		} else if (null != abyCommand) {
			pageModeImageStruct = new PageModeImageStruct();
			pageModeImageStruct.setCommandType(objImageCommandStruct.getCommandType());
			pageModeImageStruct.setDotHeight(objImageCommandStruct.getImageHeight());
			pageModeImageStruct.setDotWidth(objImageCommandStruct.getImageWidth());
			pageModeImageStruct.setLineFeedDots(objImageCommandStruct.getLineFeedDots());
			pageModeImageStruct.setPrintingCommand(abyCommand);
		}
		return pageModeImageStruct;
	}

	/**
	 * Position 0 sends nothing. Otherwise the position goes low byte first in the last two bytes,
	 * so 300 (0x012C) gives 2C then 01; only the low 16 bits are kept.
	 */
	protected byte[] setHorizontalPositionCommand(int iPosition) {
		if (iPosition == 0) {
			return new byte[0];
		}
		return new byte[] {0x1B, 0x24, (byte)(iPosition&0x00ff), (byte)((iPosition&0xff00)>>8)};
	}

	/**
	 * <p>
	 * forSetBitmap用のイメージコマンドデータを作成します。<br>
	 * サイズ情報はimageCommandStructに、バイナリデータは本メソッドの戻り値に分けて返します。
	 * </p>
	 * @param bitmapStruct			登録済みのSetBitmapStruct
	 * @param imageCommandStruct	ImageCommandStruct
	 * @param iRotateMode			印字方向
	 * @return byte[]
	 * @throws PrinterImageException
	 */
	
	protected byte[] createCommand(SetBitmapStruct bitmapStruct, ImageCommandStruct imageCommandStruct,
			int iRotateMode) throws PrinterImageException {
		// Builds the command from a registered slot for one rotation. It picks normal or rotated
		// colour data, resolves alignment to a dot offset or a justify code, pads and rotates the
		// data where needed, converts to column order for types with the low bit, and wraps the
		// result in alignment set and reset commands. It mutates imageCommandStruct (scale and
		// size), so callers pass a clone.
		int iMargin = 0;
		boolean bAdjustingWithDMA = bitmapStruct.getAdjustingWithDMA();
		int iMaxPaperSize = bitmapStruct.getMaxPaperWidth();
		int iAlignment = bitmapStruct.getAlignment();
		int iPixelHeight = bitmapStruct.getImageHeight();
		int iPixelWidth = bitmapStruct.getImageWidth();
		byte[][] baPrimaryColor = bitmapStruct.getPrimaryColorData();
		byte[][] baCustomColor = bitmapStruct.getCostomColorData();
		// Cleared first, so callers never see a struct left from an earlier build.
		m_SidewayImageStruct = null;

		// サイドウェイ印字の場合は個別のデータを使用することになる
		if (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 ||
			iRotateMode == POSPrinterConst.PTR_RP_LEFT90   ||
			m_bUseSidewayCommand) {       // PageMode SW Case
			// サイドウェイ用データの有効判断
			if (bitmapStruct.getPrimaryColorData90() != null) {
				// Rotated data is used only if the sideways pass stored it, with the size taken
				// from the sideways command struct.
				baPrimaryColor = bitmapStruct.getPrimaryColorData90();
				baCustomColor = bitmapStruct.getCostomColorData90();
				iPixelHeight = imageCommandStruct.getImageHeight();
				iPixelWidth = imageCommandStruct.getImageWidth();
			}
			// Sideways output never uses DMA adjusting.
			bAdjustingWithDMA = false;
		}
		
		// Same half-dot rule as in checkAndGetImage: the dot width is halved for those command and
		// function types.
		int iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();
		// ESC/POS & des bitVolume mode half dot case, /2
		if ((imageCommandStruct.getCommandType() & 0x21) == 0x21 &&
			(imageCommandStruct.getFunctionType() & 0x80000000) != 0) {
			iDotWidth /= 2;
		}

		// ページモード用コマンドの作成時
		if (m_bPageModeCommandCreate) {
			// Page mode always creates a sideways struct for getImageCommand to fill, and resolves
			// alignment against the page-mode area instead of the paper.
			m_SidewayImageStruct = new SidewayPrintImageStruct();
			bAdjustingWithDMA = true;
			iAlignment = adjustPageModeAlignment(iAlignment, iDotWidth);
		} else {
			if (iRotateMode != POSPrinterConst.PTR_RP_LEFT90 && iRotateMode != POSPrinterConst.PTR_RP_RIGHT90 && m_bUseSidewayCommand == false) {
				// 印字方向のデータ作成
				if (iRotateMode == POSPrinterConst.PTR_RP_ROTATE180) {
					
					// A 180-degree rotation mirrors the alignment: left (or 0) becomes right, an
					// offset becomes the gap from the other edge, right becomes 0, and centre
					// stays centred. Example with 576-dot paper, 200 dots and offset 50: 576 - 250
					// = 326.
					if ((iAlignment == -1) || (iAlignment == 0)) {
						if (bAdjustingWithDMA) {
							// check SupportWithDMA flag
							iAlignment = iMaxPaperSize - iDotWidth;
						} else {
							// Without DMA, left becomes the right justify code. Padding is still
							// turned on for types with bit 2 when the pixel width is not a
							// multiple of 8.
							iAlignment = -3;
							if ((iPixelWidth % 8) != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
								bAdjustingWithDMA = true;
							}
						}
					} else if (iAlignment > 0) {
						iAlignment = iMaxPaperSize - (iDotWidth + iAlignment);
					} else if (iAlignment == -2) {
						if (bAdjustingWithDMA) {
							// check SupportWithDMA flag
							iAlignment = (iMaxPaperSize - iDotWidth) / 2;
						} else {
							// check not SupportWithDMA
							if ((iPixelWidth % 8) != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
								bAdjustingWithDMA = true;
							}
						}
					} else if (iAlignment == -3) {
						iAlignment = 0;
					}
					
					int iXScale = 1;
					int iYScale = 1 ;
					
					// check necessity of adjusting between DotImageWidth and MaxPaperWidth
					if (bAdjustingWithDMA) {
						// check adjustingWithDMA
						if (bitmapStruct.getAdjustingWithDMA()) {
							// With DMA support the scaling is applied to the data itself and the
							// command scale set to 1, so the command carries one dot per pixel.
							iXScale = imageCommandStruct.getWidthScale();
							iYScale = imageCommandStruct.getHeightScale();
							imageCommandStruct.setWidthScale(1);
							imageCommandStruct.setHeightScale(1);
						}

						// An offset is cut to a multiple of 8 and the remainder becomes the
						// margin: 326 gives offset 320 and margin 6.
						if (iAlignment > 0) {
							// check stub alignment
							iMargin = iAlignment % 8;
							iAlignment -= iMargin;
						} else if (iAlignment == -2) {
							// supportWithDMA
							if (bitmapStruct.getAdjustingWithDMA()) {
								// With DMA, 200 dots gives 4 - 0 = 4 and 203 gives 1. Without DMA,
								// 203 pixels gives (8 - 3) / 2 = 2.
								iMargin = 4 - (iDotWidth % 4);
							} else {
								// not support with DMA
								iMargin = (8 - (iPixelWidth % 8)) / 2;
							}
						} else if (iAlignment == -3) {
							// supportWithDMA
							if (bitmapStruct.getAdjustingWithDMA()) {
								// Right-aligned: 203 dots gives 8 - 3 = 5. Without DMA the pixel
								// width is used the same way.
								iMargin = 8 - (iDotWidth % 8);
							} else {
								// not support with DMA
								iMargin = 8 - (iPixelWidth % 8);
							}
						}
					}
					
					// Rotation runs even when no margin or scaling applies, with margin 0 and
					// scales 1.
					baPrimaryColor = ConvertImageArray.convRotate180WithinMargin(baPrimaryColor, iPixelWidth, iMargin, iXScale,  iYScale);
					
					if (baCustomColor != null) {
						baCustomColor = ConvertImageArray.convRotate180WithinMargin(baCustomColor, iPixelWidth,	iMargin,iXScale, iYScale);
					}
					// New size: the width is scaled and the margin added, so 203 pixels at scale 1
					// with margin 5 gives 208; the height is scaled.
					iPixelWidth *= iXScale;
					iPixelWidth += iMargin;
					iPixelHeight *= iYScale;
					imageCommandStruct.setImageWidth(iPixelWidth);
					imageCommandStruct.setImageHeight(iPixelHeight);
				} else {
					// Normal orientation: left becomes 0. Centre and right become dot offsets only
					// with DMA adjusting from the slot; otherwise they stay justify codes and may
					// turn on padding for types with bit 2.
					if (iAlignment == -1) {
						iAlignment = 0;
					} else if (iAlignment == -2) {
						if (bAdjustingWithDMA) {
							// check SupportWithDMA flag
							iAlignment = (iMaxPaperSize - iDotWidth) / 2;
						} else {
							// check not SupportWithDMA
							if ((iPixelWidth % 8) != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
								bAdjustingWithDMA = true;
							}
						}
					} else if (iAlignment == -3) {
						if (bAdjustingWithDMA) {
							// check SupportWithDMA flag
							iAlignment = iMaxPaperSize - iDotWidth;
						} else {
							// check not SupportWithDMA
							if ((iPixelWidth % 8) != 0 && (imageCommandStruct.getCommandType() & 2) == 2) {
								bAdjustingWithDMA = true;
							}
						}
					}
					
					int iXScale = 1;
					int iYScale = 1;
						// check necessity of adjusting between DotImageWidth and MaxPaperWidth
					if (bAdjustingWithDMA) {
						// check adjustingWithDMA
						if (bitmapStruct.getAdjustingWithDMA()) {
							// With DMA support the scale is baked into the data and the offset cut
							// to a multiple of 8, the remainder becoming margin: 90 gives 88 with
							// margin 2.
							iXScale = imageCommandStruct.getWidthScale();
							iYScale = imageCommandStruct.getHeightScale();
							imageCommandStruct.setWidthScale(1);
							imageCommandStruct.setHeightScale(1);
							iMargin = iAlignment % 8;
							iAlignment -= iMargin;
						} else {
							// not support with DMA
							if (iAlignment == -2) {
								// Without DMA support the justify code stays and only a margin is
								// computed from the pixel width: centre with 203 pixels gives 2,
								// right gives 5.
								iMargin = (8 - (iPixelWidth % 8)) / 2;
							} else if (iAlignment == -3) {
								iMargin = 8 - (iPixelWidth % 8);
							}
						}
						// マージンを付加したラスタデータに変換
						baPrimaryColor = ConvertImageArray.convRasterWithinMargin(baPrimaryColor, iPixelWidth,iMargin, iXScale, iYScale);
						if (baCustomColor != null) {
							baCustomColor = ConvertImageArray.convRasterWithinMargin(baCustomColor,	iPixelWidth, iMargin, iXScale, iYScale);
						}
						iPixelWidth *= iXScale;
						iPixelWidth += iMargin;
						iPixelHeight *= iYScale;
						imageCommandStruct.setImageWidth(iPixelWidth);
						imageCommandStruct.setImageHeight(iPixelHeight);
					}
				}
			} else {
				// サイドウェイ印字
				iAlignment = 0;
				// Sideways output starts at offset 0 and gets a fresh struct for getImageCommand
				// to fill.
				m_SidewayImageStruct = new SidewayPrintImageStruct();
			}
		}

		
		// printer-command-object の作成
		BaseImageCommand10 imageCommand = m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		if (imageCommand == null) {
			throw new PrinterImageException(-1, "Can not create instance.");
		}

		// (Raster-Column)変換
		if ((imageCommandStruct.getCommandType() & 1) == 1) {
			// Column order for types with the low bit, using the final padded size.
			baPrimaryColor = ConvertImageArray.convRasterToColumn(baPrimaryColor, iPixelWidth, iPixelHeight);
			if (baCustomColor != null && baCustomColor.length != 0) {
				baCustomColor = ConvertImageArray.convRasterToColumn(baCustomColor, iPixelWidth, iPixelHeight);
			}
		}

		// ページモードの場合のみ水平ポジションをセットする
		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		// In page mode the offset goes to the command object as a horizontal position, and zeroing
		// it suppresses the alignment set and reset wrappers.
		if (m_bPageModeCommandCreate) {
			imageCommand.setHorizontalPosition(iAlignment);
			iAlignment = 0;
		}
		// The command object's alignment handling is enabled only in page mode.
		imageCommand.setAlignmentEnable(m_bPageModeCommandCreate);
		
		// ( set/reset currentPositon )
		try {
			bosRet.write(setAlignmentCommand(iAlignment));
			bosRet.write(imageCommand.getImageCommand(baPrimaryColor, baCustomColor, imageCommandStruct, m_SidewayImageStruct));
			bosRet.write(resetAlignmentCommand(iAlignment));
		} catch(Exception ex) {
			// On any failure an empty array is returned and the sideways struct cleared, so
			// callers see null instead of a partly filled struct.
			bosRet.reset();
			m_SidewayImageStruct = null;
			// エラーが発生した場合には何もしない
		}

		//ストリームの返却
		return bosRet.toByteArray();
	}

	/**
	 * A positive offset gives a four-byte command with the offset low byte first, so 100 gives 1D
	 * 4C 64 00. The codes -1, -2 and -3 give a three-byte command ending in 0, 1 and 2; 0 and any
	 * other value give nothing.
	 */
	protected byte[] setAlignmentCommand(int iAlignment) {
		byte[] abyRet = new byte[0];
		if (iAlignment > 0) {
			abyRet = new byte[] {0x1D, 0x4C, (byte)(iAlignment&0x00ff), (byte)((iAlignment&0xff00)>>8)};
		} else if (iAlignment == -1) {
			abyRet = new byte[] { 0x1B, 0x61, 0};
		} else if (iAlignment == -3) {
			abyRet = new byte[] { 0x1B, 0x61, 2};
		} else if (iAlignment == -2) {
			abyRet = new byte[] { 0x1B, 0x61, 1};
		}
		return abyRet;
	}

	/**
	 * Undoes setAlignmentCommand: a positive offset is reset to 0 and each justify code to 0,
	 * while other values give nothing.
	 */
	protected byte[] resetAlignmentCommand(int iAlignment) {
		byte[] abyRet = new byte[0];
		if (iAlignment > 0) {
			abyRet = new byte[] {0x1D, 0x4C, 0, 0};
		} else if (iAlignment == -1) {
			abyRet = new byte[] { 0x1B, 0x61, 0};
		} else if (iAlignment == -3) {
			abyRet = new byte[] { 0x1B, 0x61, 0};
		} else if (iAlignment == -2) {
			abyRet = new byte[] { 0x1B, 0x61, 0};
		}
		return abyRet;
	}

	/**
	 * <p>
	 * チェックサムを返します。<br>
	 * </p>
	 * @return int チェックサム値
	 */
	@Override
	public int getCheckSum() {
		// Reads the pending entry, so the value belongs to the latest checkImage until setBitmap
		// resets it.
		int iRet = -1;
		if (null != m_TempSetBitmapStruct) {
			iRet =  m_TempSetBitmapStruct.getCheckSum();
		}
		return iRet;
	}

	/**
	 * <p>
	 * NV画像のコマンドタイプがDL_Printing_Keyの場合にKeyコードを返します。<br>
	 * </p>
	 * @param iRegistNum	画像管理番号
	 * @return int Keyコード
	 * @throws IllegalParameterException
	 */
	@Override
	public int getKeyCode(int iRegistNum) throws IllegalParameterException {
		// Returns -1 for an empty slot or for a type without both 0x300 bits.
		int iRet = -1;

		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		if (m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct() == null) {
			return -1;
		}
		if ((m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct().getCommandType() & 0x300) == 0x300) {
			iRet = m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct().getKeyCode();
		}
		return iRet;
	}


	/**
	 * Sums each byte times its index within its row, then takes the result mod 253. For a row {1,
	 * 2, 3}: 0 + 2 + 6 = 8. The sum is reduced mod 253 whenever it passes 0x6fffffff, which keeps
	 * it bounded without changing the final remainder.
	 */
	protected int createCheckSum(byte[][] data) {
		int iCheckSum = 0;

		//データを1バイトずつ読み込み、行内の位置を乗じたものを加算する
		for (int i=0; i<data.length; i++) {
			for (int j=0; j<data[i].length; j++) {
				iCheckSum += (data[i][j] & 0xff) * j;
				if (iCheckSum > 0x6fffffff) {
					iCheckSum %= 253;
				}
			}
		}
		//加算結果を253で余算した結果をチェックサムとする
		iCheckSum %= 253;
		return iCheckSum;
	}




	/**
	 * <p>
	 * Printing Key使用時のイメージの登録番号からイメージコマンドタイプの取得
	 * する<br>
	 * </p>
	 * @param iRegistNum			画像登録番号
	 * @return int					ImageCommandStructのgetCommandType()と同じ 
	 * @throws IllegalParameterException
	 */
	@Override
	public int getImageCommandType(int iRegistNum) throws IllegalParameterException {

		// 0 is returned for an empty slot.
		int iCommandType = 0;
		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];
		if (tempSetBitmapStruct.getImageCommandStruct() != null) {
			iCommandType = tempSetBitmapStruct.getImageCommandStruct().getCommandType();
		}

		return iCommandType;
	}

	/**
	 * <p>
	 * 指定した番号のBitmap情報を削除します<br>
	 * </p>
	 * @param iRegistNum	画像登録番号
	 * @throws IllegalParameterException
	 */
	@Override
	public void deleteBitmap(int iRegistNum) throws IllegalParameterException {
		// clear member variable
		if (iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		// Only the slot is reset; the pending entry and the cached image are kept.
		m_SetBitmapStruct[iRegistNum-1].reset();

	}
}
