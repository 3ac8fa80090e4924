/*
 * Builds the printer byte commands for one barcode and reports its laid-out size. Callers first
 * store limits and layout choices through the setters, then call createBarCodeCommand. That method
 * loads the encoder factory named by the BarCodeNameStruct, gets a symbology-specific BaseCode,
 * copies the stored settings into it and takes its raw command. The 1D or 2D path then wraps that
 * command with alignment bytes, and the optional rotation step wraps it again in feed and
 * page-mode or 180-degree bytes. Building overwrites m_iWidth, m_iHeight and m_iAlignment (and,
 * for 2D, the HRI sizes) with the built values, so these fields carry over into the next call.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

public class BarCodeCommandCreator implements BaseBarCodeCommandCreator{

	/**
	 * Supplies the factory class name that createBarCodeCommand instantiates by reflection on
	 * every build.
	 */
	protected BarCodeNameStruct m_BarCodeNameStruct = null; 
	/**
	 * Requested height, replaced by the encoder's built height after each build; setHeight accepts
	 * only 1 to m_iMaxHeight.
	 */
	protected int m_iHeight = 0;
	/**
	 * Requested width in dots, replaced by the built width after each build and then used for the
	 * fit checks and the page-area size.
	 */
	protected int m_iWidth = 0;
	/**
	 * Limits for setHeight, setWidth and setAlignment; they start at 0, so setMaxHeight and
	 * setMaxWidth must run before those setters or every nonzero value is rejected.
	 */
	protected int m_iMaxHeight = 0;
	protected int m_iMaxWidth = 0;
	/**
	 * Either one of the -1, -2, -3 alignment constants or a positive dot offset; building may
	 * rewrite it to -3 or -1, and the struct reports the final value.
	 */
	protected int m_iAlignment = -1;
	/**
	 * Capability bits tested during alignment: 4 for -3, 2 for -2 and 8 for offsets; 15 includes
	 * all three, so every branch is allowed by default.
	 */
	protected int m_iCapAlignment = 15;
	/**
	 * Only bits 1 and 2 are tested, to refuse rotation modes 258 and 257 respectively.
	 */
	protected int m_iCapRotateMode = 7;
	protected int m_iCapText = 3;
	/**
	 * Starts at 1; createBarCodeCommand treats 1 and 259 alike for the first width check, and 257
	 * and 258 alike after rotation.
	 */
	protected int m_iRotateMode = 1;
	/**
	 * -12 reserves HRI height above the bars, -13 below, -11 none (see getNormalCommand_1D).
	 */
	protected int m_iText = -11;
	protected int m_iFont = 1;
	protected boolean m_bWithMargin = false;

	/**
	 * Scale between caller dots and encoder dots: widths and maxima are multiplied by it going in
	 * and divided by it coming back. It is initialised to 1 and not assigned elsewhere in this
	 * class.
	 */
	protected int m_iResolution = 1;
	/**
	 * Written by both setFontHeight and setHRIFontSizeY, so the later call wins; 2 is added to it
	 * for the HRI line height.
	 */
	protected int m_iFontHeight = 0;

	protected int	m_iPrintDpiX = 0;
	protected int	m_iPrintDpiY = 0;
	protected int	m_iPrintAreaX = 0;
	protected int	m_iPrintAreaY = 0;
	protected int	m_iHRIFontSizeX = 0;
	protected int	m_iMinimumModuleSize = 0;

	/**
	 * 0 leaves symbology 110 as is; any positive value switches it to 123, and 2, 3 or 4 further
	 * tune the 1D build.
	 */
	protected int m_iCode128CompactPrintMode = 0;
	protected boolean m_bBarcodeLargerModuleSize = false;
	protected boolean m_bBarcodeCompression = false;

	/**
	 * Passed to the encoder only when non-null.
	 */
	protected Object m_objOptionalInfo = null;

	public BarCodeCommandCreator(BarCodeNameStruct objClassStruct){
		m_BarCodeNameStruct = objClassStruct;
	}

	public int getCapAlignment(){
		return m_iCapAlignment;
	}

	public int getCapRotateMode(){
		return m_iCapRotateMode;
	}

	public int getCapText(){
		return m_iCapText;
	}

	public void setAlignment(int iAlignment)
			throws IllegalParameterException{
		// The three constants are stored as they are; any other value is a dot offset and must lie
		// in 0..m_iMaxWidth, checked against the maximum current at call time.
		if(iAlignment == POSPrinterConst.PTR_BC_LEFT ||
		   iAlignment == POSPrinterConst.PTR_BC_CENTER ||
		   iAlignment == POSPrinterConst.PTR_BC_RIGHT ){
			m_iAlignment = iAlignment;
		}
		else if(iAlignment < 0 || iAlignment > m_iMaxWidth){
			throw new IllegalParameterException(1004,
												"alignment");
		}
		else{
			m_iAlignment = iAlignment;
		}
	}

	public void setHeight(int iHeight) throws IllegalParameterException{
		// With the default maximum of 0 this always throws, so setMaxHeight has to come first.
		if(iHeight < 1 || iHeight > m_iMaxHeight){
			throw new IllegalParameterException(1004,
												"height");
		}		
		m_iHeight = iHeight;
		return;
	}

	public void setWidth(int iWidth) throws IllegalParameterException{
		// Width 0 is accepted here, unlike height.
		if(iWidth < 0 || iWidth > m_iMaxWidth){
			throw new IllegalParameterException(1004,
												"width");
		}
		m_iWidth = iWidth;
	}

	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException{
		if(iMaxHeight >= 0){
			m_iMaxHeight = iMaxHeight;
		}
		else{
			throw new IllegalParameterException(1004,
												"iMaxHeight");
		}
	}

	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException{
		if(iMaxWidth >= 0){
			m_iMaxWidth = iMaxWidth;
		}
		else{
			throw new IllegalParameterException(1004,
												"iMaxWidth");
		}
	}

	public void setRotateMode(int iRotateMode)
			throws IllegalParameterException{
		if(iRotateMode == POSPrinterConst.PTR_RP_NORMAL ||
		   iRotateMode == POSPrinterConst.PTR_RP_RIGHT90  ||
		   iRotateMode == POSPrinterConst.PTR_RP_LEFT90 ||
		   iRotateMode == POSPrinterConst.PTR_RP_ROTATE180 ){
			m_iRotateMode = iRotateMode;
		}
		else{
			throw new IllegalParameterException(-1004,
												"Can't Rotate.");
		}
	}

	public void setText(int iText) throws IllegalParameterException{
		// Only the three text-position constants -11, -12 and -13 are accepted.
		if(iText == -11 ||
		   iText == -12 ||
		   iText == -13 ){
			m_iText = iText;
		}
		else{
			throw new IllegalParameterException(1004,
												"textPosition");
		}
	}

	public void setFont(int iFont) throws IllegalParameterException{
		// Only the single-bit values 1 to 16 listed here pass; the value goes unchanged to the 1D
		// encoder and, for the composite range, to the 2D one.
		if(iFont == 1 ||
		   iFont == 2 ||
		   iFont == 4 ||
		   iFont == 8 ||
		   iFont == 16 ){
			m_iFont = iFont;
		}
		else{
			throw new IllegalParameterException(-1004,
												"Can't use the font type.");
		}
	}

	public void setWithMargin(boolean bMargin){
		m_bWithMargin = bMargin;
		return;
	}

	public void setFontHeight(int iFontHeight){
		m_iFontHeight = iFontHeight;
		return;
	}
	public void setPrintDpiX(int iPrintDPI){
		m_iPrintDpiX = iPrintDPI;
		return;
	}
	public void setPrintDpiY(int iPrintDPI){
		m_iPrintDpiY = iPrintDPI;
		return;
	}
	public void setPrintAreaX(int iPrintAreaX){
		m_iPrintAreaX = iPrintAreaX;
		return;
	}
	public void setPrintAreaY(int iPrintAreaY){
		m_iPrintAreaY = iPrintAreaY;
		return;
	}

	public void setHRIFontSizeX(int iHRIFontSizeX){
		m_iHRIFontSizeX = iHRIFontSizeX;
		return;
	}

	/**
	 * Shares m_iFontHeight with setFontHeight; there is no separate Y size field.
	 */
	public void setHRIFontSizeY(int iHRIFontSizeY){
		m_iFontHeight = iHRIFontSizeY;
		return;
	}

	public void setOptionalInfo(Object objOptionalInfo){
		m_objOptionalInfo = objOptionalInfo;
		return;
	}

	/**
	 * [BC_Print]
	 * 
	 * @param iSymbology
	 * @param abyBarCodeData
	 * @param bWithRotateCommand
	 * @return
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
	public BarCodeCommandStruct createBarCodeCommand (
															int iSymbology, 
															byte[] abyBarCodeData, 
															boolean bWithRotateCommand) 
		throws IllegalParameterException, PrintBarCodeException
	{
		
		//回転印刷（左）はサポートしていない場合
		if( (m_iCapRotateMode & 
				1) == 0 &&
			m_iRotateMode == 258 &&
			bWithRotateCommand == true || 

		//回転印刷（右）はサポートしていない場合	
			(m_iCapRotateMode & 2) == 0 &&
			m_iRotateMode == 257 &&
			bWithRotateCommand == true ){
			// The guard reads as two whole cases joined by ||, since && binds tighter: rotation
			// 258 requested without capability bit 1, or 257 without bit 2. Without the rotate
			// command flag neither case throws, whatever the mode.
			throw new PrintBarCodeException(1005, 
											"Rotation printing is not supported.");
		}
		
		//Code128の自動圧縮の設定値がONになっている場合
		if(iSymbology == 110 &&
		   m_iCode128CompactPrintMode > 0){
		   
			// With compact mode on, plain symbology 110 is built as 123 for the rest of the call,
			// including the mode checks in getNormalCommand_1D.
			iSymbology = 123; 
			   
		}
		
		//コマンドクラスを動的に生成
		BaseCode objBaseCode = null;
		// A new factory instance is made on every call; any failure to load, instantiate, cast or
		// create, and a null result below, ends as the same PrintBarCodeException with code -1.
		try {
			//CodeFactoryクラスを継承したコマンド作成クラスのインスタンスを取得
			CodeFactory commandFactory = 
				(CodeFactory)(Class.forName(
											m_BarCodeNameStruct.
											getCommandFactoryClassName()).
											newInstance());
			//iSymbologyを渡して、コマンドを取得
			objBaseCode = commandFactory.create(iSymbology);
		} catch (Exception ex) {
			throw new PrintBarCodeException (-1, "Can not create instance of BaseCode");
		}
		if (objBaseCode == null ) {
			throw new PrintBarCodeException (-1, "Can not create instance of BaseCode");
		}
		
		// Zero or negative keeps the encoder's own minimum module size.
		if(0 < m_iMinimumModuleSize){
			objBaseCode.setMinimumModuleSize(m_iMinimumModuleSize);
		}

		if(m_objOptionalInfo != null){
			// Failures here are swallowed, so the build goes on without the optional info.
			try{
				objBaseCode.setOptionalInfo(m_objOptionalInfo);
			}catch(Exception exCause) {
				// NOP
			}
		}

		objBaseCode.setBarcodeLargerModuleSize(m_bBarcodeLargerModuleSize);

		//ここでコマンドを作成して、戻り値に必要なデータをセット
		BarCodeCommandStruct barCodeCmdSt= 
			getNormalCommand(objBaseCode, iSymbology, abyBarCodeData);

		// After the build m_iWidth holds the built width, so this compares the real size, not the
		// requested one, with the limit.
		if(m_iRotateMode == 1||
		   m_iRotateMode == 259){
			if(m_iWidth > m_iMaxWidth){
		   		throw new PrintBarCodeException(
		   						1005, 
		   						"\"data\" is too big to fit in the form.");
			}
		}
	 
		// 回転コマンドを付ける場合
		if(bWithRotateCommand == true){

			//コマンドを取得
			barCodeCmdSt = getRotateCommand(barCodeCmdSt);
			
			if(m_iRotateMode == 258||
				m_iRotateMode == 257){
				// For left and right rotation the built width is compared with the maximum width.
				if(m_iWidth > m_iMaxWidth){
					throw new PrintBarCodeException(
									1005,
													"\"data\" parameter is illegal.");
				}
				
			}
		}
		
		//BarCodeCommandStructクラス（Struct）を返す。
		return (barCodeCmdSt);
	}

	public void setMinimumModuleSize(int iSize){
		m_iMinimumModuleSize = iSize;
	}

	/**
	 * Base2DCode is tested before Base1DCode; an encoder of neither type throws.
	 */
	protected BarCodeCommandStruct getNormalCommand(
									BaseCode objBaseCode, 
									int iSymbology, 
									byte[] abyBarCodeData) 
								throws 	IllegalParameterException,
										PrintBarCodeException 
	{
		BarCodeCommandStruct barCodeCmdStruct = null;
		if (objBaseCode instanceof Base2DCode) {
			// 2D
			barCodeCmdStruct = getNormalCommand_2D((Base2DCode)objBaseCode, iSymbology, abyBarCodeData);
		} else if ( objBaseCode instanceof Base1DCode) {
			// 1D
			barCodeCmdStruct = getNormalCommand_1D((Base1DCode)objBaseCode, iSymbology, abyBarCodeData);
		} else {
			throw new PrintBarCodeException (-1, "BaseCode instance is invality.");
		}
		
		return barCodeCmdStruct;
	}

	/**
	 * Copies the stored settings into the 1D encoder, builds its command, reads back the built
	 * size, adds alignment bytes and fills a BarCodeCommandStruct with size, alignment, HRI lines
	 * and margins.
	 */
	protected BarCodeCommandStruct getNormalCommand_1D(
									Base1DCode objBaseCode, 
									int iSymbology, 
									byte[] abyBarCodeData)
								throws 	IllegalParameterException, 
										PrintBarCodeException 
	{
   		objBaseCode.setMaxHeight(m_iMaxHeight);
    	// Max width and width are scaled up by m_iResolution here and the built width is divided
    	// back below, so the struct is in caller dots.
    	objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);

    	objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		
   		objBaseCode.setText(m_iText);
    	objBaseCode.setSymbologyType(iSymbology);
    	objBaseCode.setFont(m_iFont);
    	
    	objBaseCode.setPrintDpiX(m_iPrintDpiX);
    	objBaseCode.setPrintDpiY(m_iPrintDpiY);
    	objBaseCode.setPrintAreaX(m_iPrintAreaX);
    	objBaseCode.setPrintAreaY(m_iPrintAreaY);
    	
    	objBaseCode.setHRIFontSizeX(m_iHRIFontSizeX);
    	objBaseCode.setHRIFontSizeY(m_iFontHeight);

		// Only symbology 123 gets the compact-mode extras: modes 2 and 4 force module size 1,
		// modes 3 and 4 rewrite the data with explicit code-set switches.
		if (iSymbology == 123) {
			if (m_iCode128CompactPrintMode == 2 || m_iCode128CompactPrintMode == 4) {
				objBaseCode.setMinimumModuleSize(1);
			}
			if (m_iCode128CompactPrintMode == 3 || m_iCode128CompactPrintMode == 4) {
				// Decoded and re-encoded with the platform default charset.
				abyBarCodeData = optimizeCode128Data(new String(abyBarCodeData)).getBytes();
			}
		}

		objBaseCode.setBarcodeCompression(m_bBarcodeCompression);

		byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);
		
		// Division rounds up: built width 1001 at resolution 2 gives 500 with remainder 1, so
		// m_iWidth becomes 501.
		if((objBaseCode.getWidth() % m_iResolution) == 0){
			m_iWidth = objBaseCode.getWidth() / m_iResolution;  
		}
		else{
			m_iWidth = objBaseCode.getWidth() / m_iResolution + 1 ;
		}
		
		m_iHeight = objBaseCode.getHeight();

		byte[] ESC_a_0 = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x00 };// 0x1B
																				// 0x61
																				// 0x00
		byte[] ESC_a_1 = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x01 };// 0x1B
																				// 0x61
																				// 0x01
		byte[] ESC_a_2 = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x02 };// 0x1B
																				// 0x61
																				// 0x02

		byte[] GS_L = new byte[] { (byte) 0x1D, (byte) 0x4C, (byte) 0x00,
				(byte) 0x00 }; // 0x1D 0x4C
		// Little-endian split: alignment 300 gives low 44 and high 1. It is computed before the
		// switch may rewrite m_iAlignment, but only the default branch uses it, where the value is
		// still the original offset.
		GS_L[2] = (byte) (m_iAlignment % 256); // low
		GS_L[3] = (byte) (m_iAlignment / 256); // high

		byte[] GS_L_0 = new byte[] { (byte) 0x1D, (byte) 0x4C, (byte) 0x00,
				(byte) 0x00 }; // 0x1D 0x4C 0x00 0x00

		// 幅（バーコードの幅＋オフセット）が最大幅を超えている場合 （横方向の回転印刷をする場合は考慮しない）
		if (m_iAlignment + m_iWidth > m_iMaxWidth
				&& (m_iRotateMode == 1 || m_iRotateMode == 259)) {
			// A barcode that would run past the right edge is turned into right alignment (-3).
			// The negative constants take part in the sum, so a -1 or -2 request also switches
			// once the built width exceeds the maximum by more than 1 or 2 dots.
			m_iAlignment = -3;
		}
		// アラインメント
		switch (m_iAlignment) {
		case -3:
			// Without the capability bit the barcode is printed without alignment bytes and the
			// struct reports -1.
			if ((4 & m_iCapAlignment) != 0) {
				// ESC a 2 ～ 印刷 ESC a 0
				abyCommand = append(ESC_a_2, abyCommand);
				abyCommand = append(abyCommand, ESC_a_0);
			} else {
				m_iAlignment = -1;
			}
			break;
		case -2:
			if ((2 & m_iCapAlignment) != 0) {
				// ESC a 1 ～ 印刷 ESC a 0
				abyCommand = append(ESC_a_1, abyCommand);
				abyCommand = append(abyCommand, ESC_a_0);
			} else {
				m_iAlignment = -1;
			}
			break;
		case -1:
			// ESC a 0 ～ 印刷
			break;
		default:// 位置指定
			// Offsets need capability bit 8; without it the build fails rather than falling back.
			if ((8 & m_iCapAlignment) != 0) {
				// 再チェック
				if (m_iAlignment <= 0 || m_iAlignment + m_iWidth > m_iMaxWidth) {
					// An offset of 0, accepted by setAlignment, ends up here as -1 with no GS L
					// bytes, as does one that no longer fits beside the built width.
					m_iAlignment = -1;
				} else {
					// GS L nL nH ～ 印刷 GS L 0 0
					abyCommand = append(GS_L, abyCommand);
					abyCommand = append(abyCommand, GS_L_0);
				}
			} else {
				throw new PrintBarCodeException(1005,
						"\"alignment\" parameter is illegal.");
			}
		}

		// 送信できるコマンドを押し込むためのクラスのインスタンスを作成
		BarCodeCommandStruct barCodeCmdSt = new BarCodeCommandStruct();

		int iHRIHeight = m_iFontHeight + 2;
		int iAboveLine = 0;
		int iBelowLine = 0;

		if (m_iText == -12) {
			iAboveLine = objBaseCode.getHeight() + iHRIHeight;
			iBelowLine = 0;
		} else if (m_iText == -13) {
			iAboveLine = objBaseCode.getHeight();
			iBelowLine = 0 + iHRIHeight;
		} else {
			iAboveLine = objBaseCode.getHeight();
			iBelowLine = 0;
			iHRIHeight = 0;
		}

		barCodeCmdSt.setCommand(abyCommand);

		barCodeCmdSt.setWidth(m_iWidth);
		barCodeCmdSt.setHeight(m_iHeight + iHRIHeight);
		barCodeCmdSt.setAlignment(m_iAlignment);
		barCodeCmdSt.setTopMargin(0);
		barCodeCmdSt.setBottomMargin(0);
		barCodeCmdSt.setAboveLine(iAboveLine);
		barCodeCmdSt.setBelowLine(iBelowLine);

		// For symbology values with all of the 0xC90000 bits set, the above line is reported as 0.
		if ( ( iSymbology & 0xC90000) == 0xC90000) {
			barCodeCmdSt.setAboveLine(0);
		}
		if (m_bWithMargin == true) {
			// Margins come from the encoder and are divided by m_iResolution; without
			// m_bWithMargin they are reported as 0.
			barCodeCmdSt.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
			barCodeCmdSt.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
		} else {
			barCodeCmdSt.setLeftMargin(0);
			barCodeCmdSt.setRightMargin(0);
		}

		return barCodeCmdSt;
	}

	/**
	 * Same flow as the 1D path, but text and font reach the encoder only for the composite range,
	 * the HRI sizes are read back into the fields, and the above, below, top and bottom values all
	 * come from the encoder.
	 */
	protected BarCodeCommandStruct getNormalCommand_2D(
									Base2DCode objBaseCode, 
									int iSymbology, 
									byte[] abyBarCodeData) 
								throws 	IllegalParameterException, 
										PrintBarCodeException
	{
		objBaseCode.setMaxHeight(m_iMaxHeight);
    	objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);

    	objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		
    	objBaseCode.setSymbologyType(iSymbology);
    	
    	objBaseCode.setPrintDpiX(m_iPrintDpiX);
    	objBaseCode.setPrintDpiY(m_iPrintDpiY);
    	objBaseCode.setPrintAreaX(m_iPrintAreaX);
    	objBaseCode.setPrintAreaY(m_iPrintAreaY);
    	
    	objBaseCode.setHRIFontSizeX(m_iHRIFontSizeX);
    	objBaseCode.setHRIFontSizeY(m_iFontHeight);

    	// The bits above the low 16 must equal 0xC90000 and the low 16 must be nonzero; such an
    	// encoder must be a Base2DCodeForComposite or the cast throws ClassCastException.
    	if ( ( ( iSymbology & ~0xFFFF ) ==  0xC90000 ) 
    	&& ( ( iSymbology & 0xFFFF ) != 0 ) ){
			((Base2DCodeForComposite)objBaseCode).setFont(m_iFont);
			((Base2DCodeForComposite)objBaseCode).setText(m_iText);
    	}
    	
		// Copied back before building, so the encoder's HRI sizes become the stored ones for later
		// calls, including 1D builds.
		m_iHRIFontSizeX = objBaseCode.getHRIFontSizeX();
		m_iFontHeight = objBaseCode.getHRIFontSizeY();
    	
		byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);

		// Unlike the 1D path this truncates: built width 1001 at resolution 2 gives 500.
		m_iWidth = objBaseCode.getWidth() / m_iResolution;
		m_iHeight = objBaseCode.getHeight();

		byte[] ESC_a_0 = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x00 };// 0x1B
																				// 0x61
																				// 0x00
		byte[] ESC_a_1 = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x01 };// 0x1B
																				// 0x61
																				// 0x01
		byte[] ESC_a_2 = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x02 };// 0x1B
																				// 0x61
																				// 0x02

		byte[] GS_L = new byte[] { (byte) 0x1D, (byte) 0x4C, (byte) 0x00,
				(byte) 0x00 }; // 0x1D 0x4C
		GS_L[2] = (byte) (m_iAlignment % 256); // low
		GS_L[3] = (byte) (m_iAlignment / 256); // high

		byte[] GS_L_0 = new byte[] { (byte) 0x1D, (byte) 0x4C, (byte) 0x00,
				(byte) 0x00 }; // 0x1D 0x4C 0x00 0x00

		// 幅（バーコードの幅＋オフセット）が最大幅を超えている場合
		if (m_iAlignment + m_iWidth > m_iMaxWidth ) {
			// Here the overflow rule applies for every rotation mode.
			m_iAlignment = -3;
		}
		// アラインメント
		switch (m_iAlignment) {
		case -3:
			if ((4 & m_iCapAlignment) != 0) {
				// ESC a 2 ～ 印刷 ESC a 0
				abyCommand = append(ESC_a_2, abyCommand);
				abyCommand = append(abyCommand, ESC_a_0);
			} else {
				m_iAlignment = -1;
			}
			break;
		case -2:
			if ((2 & m_iCapAlignment) != 0) {
				// ESC a 1 ～ 印刷 ESC a 0
				abyCommand = append(ESC_a_1, abyCommand);
				abyCommand = append(abyCommand, ESC_a_0);
			} else {
				m_iAlignment = -1;
			}
			break;
		case -1:
			// ESC a 0 ～ 印刷
			break;
		default:// 位置指定
			if ((8 & m_iCapAlignment) != 0) {
				// 再チェック
				if (m_iAlignment <= 0 || m_iAlignment + m_iWidth > m_iMaxWidth) {
					m_iAlignment = -1;
				} else {
					// GS L nL nH ～ 印刷 GS L 0 0
					abyCommand = append(GS_L, abyCommand);
					abyCommand = append(abyCommand, GS_L_0);
				}
			} else {
				throw new PrintBarCodeException(1005,
						"\"alignment\" parameter is illegal.");
			}
		}

		// 送信できるコマンドを押し込むためのクラスのインスタンスを作成
		BarCodeCommandStruct barCodeCmdSt = new BarCodeCommandStruct();

		m_iWidth	= objBaseCode.getWidth() / m_iResolution;
		m_iHeight	= objBaseCode.getHeight();

		barCodeCmdSt.setCommand(abyCommand);
		barCodeCmdSt.setWidth(m_iWidth);
		barCodeCmdSt.setHeight(objBaseCode.getHeight());
		barCodeCmdSt.setAlignment(m_iAlignment);
		barCodeCmdSt.setAboveLine(objBaseCode.getAboveLine());
		barCodeCmdSt.setBelowLine(objBaseCode.getBelowLine());
		if (m_bWithMargin == true) {
			barCodeCmdSt.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
			barCodeCmdSt.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
			barCodeCmdSt.setTopMargin(objBaseCode.getTopMargin());
			barCodeCmdSt.setBottomMargin(objBaseCode.getBottomMargin());
		} else {
			barCodeCmdSt.setLeftMargin(0);
			barCodeCmdSt.setRightMargin(0);
			barCodeCmdSt.setTopMargin(0);
			barCodeCmdSt.setBottomMargin(0);
		}

		return barCodeCmdSt;
	}
			
	/**
	 * Wraps the built command for the stored rotation mode; the struct's left and right margins
	 * and above line decide the feeds and the page area. The struct is changed in place and
	 * returned.
	 */
	protected BarCodeCommandStruct getRotateCommand(
									BarCodeCommandStruct barCodeCmdSt) 
								throws 	IllegalParameterException, 
										PrintBarCodeException 
	{
		//この辺で”回転付きのコマンド”を作成する。
		byte[] abyOldCommand = barCodeCmdSt.getCommand();
		byte[] abyNewCommand = new byte[0];
		// Local copy set to 0 once the right margin has been folded into the page area or fed in
		// advance, so it is not fed twice.
		int iRightMargin = barCodeCmdSt.getRightMargin();

		switch(m_iRotateMode){
			case 257:
				if(m_iWidth + barCodeCmdSt.getRightMargin() > m_iMaxWidth){
					
				}
				//まず移動させる
				abyNewCommand = append( abyNewCommand, 
										getUnitFeedCommand(barCodeCmdSt.getLeftMargin()) );
				// If the barcode plus right margin fits, the margin becomes part of the page-area
				// size; otherwise the area holds only the barcode and the margin is fed after
				// leaving page mode.
				if(m_iWidth + iRightMargin > m_iMaxWidth){
					//ページモード領域へ入り
					abyNewCommand = append(
								abyNewCommand, 
								getPageCommand_Enter(0, barCodeCmdSt.getAboveLine(), (byte)0x03));
				}
				else{
					abyNewCommand = append( 
								abyNewCommand, 
								getPageCommand_Enter(barCodeCmdSt.getRightMargin(), barCodeCmdSt.getAboveLine(), (byte)0x03));
					iRightMargin = 0;
				}
				
				//コマンド挿入！	
				abyNewCommand = append(abyNewCommand, abyOldCommand);

				//ページモード領域から抜ける
				abyNewCommand = append(abyNewCommand, getPageCommand_Exit());

				if (iRightMargin != 0) {
					abyNewCommand = append(
									abyNewCommand, 
									getUnitFeedCommand(iRightMargin));
				}

				break;
			case 258:
				// For 258 the order is mirrored: an overflowing right margin is fed before
				// entering page mode, and the left margin is fed after leaving it.
				if(m_iWidth + iRightMargin > m_iMaxWidth){
					abyNewCommand = append( 
									abyNewCommand, 
									getUnitFeedCommand(iRightMargin));

					iRightMargin = 0;
				}

				abyNewCommand = append( 
								abyNewCommand, 
								getPageCommand_Enter(iRightMargin, barCodeCmdSt.getAboveLine(), (byte)0x01));

				//コマンド挿入！	
				abyNewCommand = append(abyNewCommand, abyOldCommand);

				//ページモード領域から抜ける
				abyNewCommand = append(abyNewCommand, getPageCommand_Exit());
				
				abyNewCommand = append(
								abyNewCommand, 
								getUnitFeedCommand(barCodeCmdSt.getLeftMargin()) );

				break;
			case 1:
				//回転指定しない場合
				//コマンド挿入！	
				abyNewCommand = abyOldCommand;
				
				break;
			// 259 brackets the command between ESC { 1 and ESC { 0, so the mode is reset right
			// after the barcode.
			case 259:
				//Rotate180
				byte[] ESC_0x7b_1 = new byte[]{(byte)0x1b, //ESC
											 (byte)0x7b,
											 (byte)0x01 };
				byte[] ESC_0x7b_0 = new byte[]{(byte)0x1b,
											(byte)0x7b,
											 (byte)0x00 };

				abyNewCommand = append(abyNewCommand, ESC_0x7b_1);
				abyNewCommand = append(abyNewCommand, abyOldCommand);
				abyNewCommand = append(abyNewCommand, ESC_0x7b_0);
				break;
			default:
				throw new PrintBarCodeException(-1,
						"Rotate mode is invality.");
		}
		barCodeCmdSt.setCommand(abyNewCommand);
		return barCodeCmdSt;
	}

	/**
	 * Builds the bytes that enter the page area: ESC W with the area, ESC L, ESC T with the
	 * direction, GS $ 0 0 and a feed of iAboveLine dots.
	 */
	protected byte[] getPageCommand_Enter(
							int iMargin, 
							int iAboveLine, 
							byte byRotateDirection)
	{
		int iPageModeWidth ;
		iPageModeWidth = 0;
		// Directions 0x01 and 0x03, the only ones this class passes, take the area's first
		// dimension from m_iMaxHeight; others use m_iMaxWidth.
		if(byRotateDirection == 0x01 ||
		   byRotateDirection == 0x03 ){
			iPageModeWidth = m_iMaxHeight;
		}
		else{
			iPageModeWidth = m_iMaxWidth;
		}
		
		byte[] ESC_W = new byte[]{(byte)0x1b, (byte)0x57};
		// Four little-endian pairs: origin 0,0, then the first dimension, then m_iWidth + iMargin.
		// Max height 600 gives 88 and 2; width 300 plus margin 20 gives 64 and 1.
		byte[] xy = new byte[]{(byte)0x00, 
												(byte)0x00, 
												(byte)0x00, 
												(byte)0x00, 
												(byte)(iPageModeWidth % 256),
												(byte)(iPageModeWidth / 256),
												(byte)((m_iWidth + iMargin) % 256),
												(byte)((m_iWidth + iMargin) / 256)};
		byte[] ESC_L = new byte[]{(byte)0x1b, (byte)0x4c};
		byte[] ESC_T_1 = new byte[]{(byte)0x1b, (byte)0x54, byRotateDirection};
		byte[] GS_$ = new byte[]{(byte)0x1d, (byte)0x24, (byte)0x00, (byte)0x00};

		byte[] ESC_J = getUnitFeedCommand(iAboveLine);

		byte[] abyCommand = new byte[]{};
		abyCommand = append(abyCommand, ESC_W);
		abyCommand = append(abyCommand, xy );
		abyCommand = append(abyCommand, ESC_L);
		abyCommand = append(abyCommand, ESC_T_1);
		abyCommand = append(abyCommand, GS_$);
		abyCommand = append(abyCommand, ESC_J);
		
		return abyCommand;
	}

	protected byte[] getPageCommand_Exit()
	{
		byte[] FF = new byte[]{0x0c};
		return FF;
	}

	/**
	 * Splits a feed into ESC J chunks of at most 255 dots: 600 gives two chunks of 255 and one of
	 * 90, while 0 or a negative value gives an empty array.
	 */
	protected byte[] getUnitFeedCommand(int iFeed)
	{
		// ESC J n を255ドット単位で繰り返す
		byte[] abyResult = new byte[]{};
		byte[] abyCommand = new byte[]{(byte)0x1b,
									 (byte)0x4a,
									 (byte)0xff};
									 
		if( iFeed < 0 ){
			iFeed = 0;
		}
		
		int iDevided = iFeed / 255;
		int iResidual = iFeed % 255;

		for (int i = 0; i < iDevided; i++) {
			abyResult = append(abyResult, abyCommand);
		}
		if (iResidual != 0) {
			// The shared template is changed only after append has copied the full chunks, so they
			// keep 255.
			abyCommand[2] = (byte) iResidual;
			abyResult = append(abyResult, abyCommand);
		}
		return abyResult;
	}

	/**
	 * Returns a new array holding aby1 then aby2; neither input is changed, so callers must use
	 * the return value.
	 */
	protected byte[] append(byte[] aby1, byte[] aby2){
		//aby1の長さを取得
		int aby1_Length = aby1.length;
		//aby2の長さを取得
		int aby2_Length = aby2.length;
		//新しい配列を作成
		byte[] newArray = new byte[aby1_Length + aby2_Length];

		//配列をコピー
		//aby１の先頭から index = 0 の位置に index = aby１_Lengthの長さ
		System.arraycopy( aby1, 0, newArray, 0, aby1_Length);	
		//aby２の先頭から
		//newArray の index = aby１_Length に aby２の全部（Lengthまで）
		System.arraycopy( aby2, 0, newArray, aby1_Length, aby2_Length);

		return newArray;
	}

	/**
	 * [BC_Setparameter]
	 * @param iCode128Mode
	 */
	public void setCode128CompactPrintMode(int iCode128Mode) {
		m_iCode128CompactPrintMode = iCode128Mode;
	}

	/**
	 * [BC_Setparameter]
	 * @param bBarcodeLargerModuleSize
	 */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/**
	 * [BC_Setparameter]
	 * @param bBarcodeCompression
	 */
	public void setBarcodeCompression(boolean bBarcodeCompression) {
		m_bBarcodeCompression = bBarcodeCompression;
	}

	/**
	 * Turns plain Code128 text into text with explicit code-set switches: runs of four or more
	 * digits go in set C, with the odd digit of an odd run kept in set B, and other text goes in
	 * set B. Data already holding any listed brace pair, holding a control character 0x00–0x1F, or
	 * empty is returned unchanged.
	 */
	protected String optimizeCode128Data(String strData)
	{
		StringBuffer strTemp = new StringBuffer();
		StringBuffer strRetrunData = new StringBuffer();
		int iCodeType = -1;
		int iTempCodeType = -1;
		int iTempDataCount = 0;
		Vector vDatas = new Vector();	
		
		if( (strData.indexOf("{A") != -1) || 
		 	(strData.indexOf("{B") != -1) || 
		 	(strData.indexOf("{C") != -1) || 
		 	(strData.indexOf("{S") != -1) || 
		 	(strData.indexOf("{1") != -1) || 
		 	(strData.indexOf("{2") != -1) || 
		 	(strData.indexOf("{3") != -1) || 
		 	(strData.indexOf("{4") != -1) || 
		 	(strData.indexOf("{{") != -1)){
			return strData;
		}

		//data格納の構造体
		class Code128Data {
			public int m_iCodeType = -1;
			public String m_strData = "";
		}

		// First pass: splits the text into alternating runs, with iCodeType 0 for digits and 1 for
		// any other character.
		for(int i = 0 ; i < strData.length(); i ++ ){
			//1文字(識読されるデータ)を取得
			char cGetValue = strData.charAt(i);

			if (cGetValue >= 0x30 && cGetValue <= 0x39) {
				if(iCodeType == 1){
					Code128Data data = new Code128Data();
					data.m_iCodeType = iCodeType;
					data.m_strData = strTemp.toString();
					vDatas.add(data);
					strTemp = new StringBuffer();
				}
				iCodeType = 0;
				strTemp.append(cGetValue);
			}else if(cGetValue >= 0x00 && cGetValue <= 0x1f){
				// A control character aborts the rewrite; the input is returned as it came.
				vDatas.clear();
				return strData;
			}else{
				if(iCodeType == 0){
					Code128Data data = new Code128Data();
					data.m_iCodeType = iCodeType;
					data.m_strData = strTemp.toString();
					vDatas.add(data);
					strTemp = new StringBuffer();
				}
				iCodeType = 1;
				strTemp.append(cGetValue);
			}
		}

		if(iCodeType == -1){
			return strData;
		}

		// The last run has no following switch to flush it, so it is stored here.
		if(strTemp.length()!= 0){
			Code128Data data = new Code128Data();
			data.m_iCodeType = iCodeType;
			data.m_strData = strTemp.toString();
			vDatas.add(data);
		}
		// In the second pass iCodeType means the active code set: -1 none yet, 0 set B, 1 set C.
		iCodeType = -1;	

		int iArrayCount = vDatas.size();
		for(int i = 0 ; i < iArrayCount; i ++ ){
			Code128Data data = (Code128Data)vDatas.get(i);
			iTempCodeType = iCodeType;
			iTempDataCount = data.m_strData.length();
			strTemp = new StringBuffer(data.m_strData);
			
			if(data.m_iCodeType == 0){
				if(iTempDataCount >= 4){
					if( (iTempDataCount % 2) != 0 ){
						// Odd run at the start or end: "{C" goes in front unless set C is already
						// active, and "{B" before the last digit, leaving set B active. Example:
						// "AB12345" becomes "{BAB{C1234{B5".
						if( (iCodeType == -1) || (i == iArrayCount - 1) ){
							if(iTempCodeType != 1){
								strTemp.insert( 0, "{C");
							}
							strTemp.insert( strTemp.length() - 1 , "{B");
							iCodeType = 0;
						}else{
							// Odd run in the middle: the first digit stays in the active set and
							// "{C" follows it, so "A12345B" becomes "{BA1{C2345{BB".
							strTemp.insert( 1, "{C");
							iCodeType = 1;
						}
					}else{
						// Even run: "123456" alone becomes "{C123456".
						strTemp.insert( 0, "{C");
						iCodeType = 1;
					}
					strRetrunData.append(strTemp.toString());
				}else{
					// Runs under four digits stay in set B, except a two-digit run at the very
					// start, which opens in set C.
					if( (iCodeType == -1) && (iTempDataCount == 2) ){
						strTemp.insert( 0, "{C");
						iCodeType = 1;
					}else if(iTempCodeType != 0){
						strTemp.insert( 0, "{B");
						iCodeType = 0;
					}
					strRetrunData.append(strTemp.toString());
				}
			}else{
				// Non-digit runs get "{B" only when set B is not already active.
				if(iTempCodeType != 0){
					strTemp.insert( 0, "{B");
					iCodeType = 0;
				}
				strRetrunData.append(strTemp.toString());
			}
		}

		vDatas.clear();	
		return strRetrunData.toString();
	}

}
