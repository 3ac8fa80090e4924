/*
 * Builds the printer command bytes for one GS1 barcode from caller data, using settings the caller
 * stores first through the setters (symbology, font, HRI text position, height, max width, then
 * width). createBarCodeCommand picks a path by the stored symbology code. Each path validates the
 * data, asks EncodeBarcode for the symbol's width, and chooses a module width that brings the
 * symbol close to the requested width. Building rewrites m_iWidth, the margins and, except on the
 * GS1-128 path, m_iHeight, so the getters report the size actually used. The command is five
 * fixed-length setup groups followed by the raw data.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

public class GS1DataCreatorForMBC implements Base1DCode2 {
	/**
	 * Dot heights reported by getFontHeight for font types 1 and 2; generateCommand does not read
	 * them.
	 */
	protected int m_iFontHeight_FONTA = 24;
	protected int m_iFontHeight_FONTB = 17;

	protected int m_iFont = 0;
	protected int m_iText = 0;

	protected int m_iHeight = 0;
	protected int m_iWidth = 0;
	protected int m_iMaxHeight = 0;
	protected int m_iMaxWidth = 0;

	/**
	 * Inclusive range searched by checkSize and checkSize_128; setMinimumModuleSize can move the
	 * lower bound.
	 */
	protected int m_iMinModuleWidth = 2;
	protected int m_iMaxModuleWidth = 6;
	protected int m_iLeftMargin = 0;
	protected int m_iRightMargin = 0;
	protected int m_iModuleWidth = 0;
	protected int m_iPrintDpiX = 0;
	protected int m_iPrintDpiY = 0;
	protected int m_iPrintAreaX = 0;
	protected int m_iPrintAreaY = 0;
	protected int m_iHRIFontSizeX = 0;
	protected int m_iHRIFontSizeY = 0;

	/**
	 * Starts on 131, so a build works without calling setSymbologyType; 131 takes the
	 * createBarCodeCommand_GS1 path.
	 */
	protected int m_iSymbologyType = 131;

	protected boolean m_bBarcodeLargerModuleSize = false;
	protected boolean m_bBarcodeCompression = false;

	
    /**
     * FONTのHeightをPrinterServiceから受け取るためのメソッド
     * @param iFontType 
     * @return FONTのHeight
     */
	public int getFontHeight(int iFontType){
		// Font type 1 gives 24 and 2 gives 17; any other value gives 0.
		int iReturn = 0;
		switch (iFontType){
		case 1:
			iReturn = m_iFontHeight_FONTA;
			break;
		case 2:
			iReturn = m_iFontHeight_FONTB;
			break;
		default:
			//Doing nothing.
		}
		return iReturn;
	}

    /**
     * データを作成する際にBarCodeSymbologyを設定するためのメソッド
     * @param iSymbologyType 
     * @throws IllegalParameterException
     */
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{
		// Accepts exactly the five codes that createBarCodeCommand dispatches on, so a stored code
		// always has a build path.
		switch (iSymbologyType){
		case 507:
		case 506:
		case 132:
		case 120:
		case 131:
			m_iSymbologyType=iSymbologyType;
			break;
		default:
			throw new IllegalParameterException(1004, "symbology");
		}
	}
	
    /**
     * データを作成する際にPrinterServiceから受け取ったFontを設定するためのメソッド
     * @param iFont 
     * @throws IllegalParameterException
     */
	public void setFont(int iFont) throws IllegalParameterException{
		// Only 1 or 2 are stored; generateCommand maps them to font bytes 0 and 1.
		if (iFont==1 || iFont==2){
			m_iFont=iFont;
		}else{
			throw new IllegalParameterException(-1004, "Can't use the font type.");
		}
	}
	
    /**
     * データを作成する際にPrinterServiceから受け取ったTextPositionを設定するためのメソッド
     * @param iText 
     * @throws IllegalParameterException
     */
	public void setText(int iText) throws IllegalParameterException{
		// Only -11, -12 and -13 are stored; generateCommand maps them to position bytes 0, 1 and
		// 2.
		if (iText==-11
				||iText==-12
				||iText==-13){
			m_iText=iText;
		}else{
			throw new IllegalParameterException(1004, "textPosition");
		}
	}
	
    /**
     * PrinterのBarCodeCommandを作成するメソッド
     * @param abyBarCodeData Barcodeデータ 
     * @return PrinterのBarCodeCommand
     * @throws IllegalParameterException
     * @throws PrintBarCodeException
     */
	public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];

		if (abyBarCodeData == null) {
			throw new IllegalParameterException(1004, "data");
		}

		// Each case passes the stored code's fixed symbology byte to generateCommand: 120 gives
		// 74, 131 gives 75, 506 gives 76, 507 gives 77 and 132 gives 78.
		switch (m_iSymbologyType){
		case 120:
			abyBarCodeCommand = createBarCodeCommand_GS1_128(abyBarCodeData);
			break;
		case 131:
			abyBarCodeCommand = createBarCodeCommand_GS1(abyBarCodeData);
			break;
		case 507:
			abyBarCodeCommand = createBarCodeCommand_GS1_L(abyBarCodeData);
			break;
		case 132:
			abyBarCodeCommand = createBarCodeCommand_GS1_E(abyBarCodeData);
			break;
		case 506:
			abyBarCodeCommand = createBarCodeCommand_GS1_T(abyBarCodeData);
			break;
		default:
			throw new IllegalParameterException(1004, "symbology");
		}
		
		return abyBarCodeCommand;
	}

    /**
     * 設定されたHeightを返すメソッド
     * @return height 
     */
	public int getHeight(){
		return m_iHeight;
	}
	
    /**
     * 設定されたLeftMarginを返すメソッド
     * @return leftMargin 
     */
	public int getLeftMargin(){
		return m_iLeftMargin;
	}
	
    /**
     * 設定されたRightMarginを返すメソッド
     * @return rightMargin 
     */
	public int getRightMargin(){
		return m_iRightMargin;
	}
	
    /**
     * 設定されたWidthを返すメソッド
     * @return width 
     */
	public int getWidth(){
		return m_iWidth;
	}
	
    /**
     * PrinterServiceから受け取ったHeightを設定するためのメソッド
     * @param height 
     * @throws IllegalParameterException
     */
	public void setHeight(int height) throws IllegalParameterException{
		// The 0 to 255 range keeps the value within the single height byte of the command;
		// checkSize can later replace it.
		if (0<=height && height<=255){
			m_iHeight=height;
		}else{
			throw new IllegalParameterException(1004, "height");
		}
	}

    /**
     * PrinterServiceから受け取ったMaxHeightを設定するためのメソッド
     * @param maxHeight 
     * @throws IllegalParameterException
     */
	public void setMaxHeight(int maxHeight) throws IllegalParameterException{
		if (maxHeight>=0){
			m_iMaxHeight=maxHeight;
		}else{
			throw new IllegalParameterException(1004, "height");
		}
	}

    /**
     * PrinterServiceから受け取ったMaxWidthを設定するためのメソッド
     * @param maxWidth 
     * @throws IllegalParameterException
     */
	public void setMaxWidth(int maxWidth) throws IllegalParameterException{
		if (maxWidth>=0){
			m_iMaxWidth=maxWidth;
		}else{
			throw new IllegalParameterException(1004, "width");
		}
	}

    /**
     * PrinterServiceから受け取ったMinimumModuleSizeを設定するためのメソッド
     * @param size 
     */
	public void setMinimumModuleSize(int size){
		// Takes any value without a check; it becomes the first module width the size search
		// tries.
		m_iMinModuleWidth=size;
	}

    /**
     * PrinterServiceから受け取ったBarcodeLargerModuleSizeを設定するためのメソッド
     * @param bBarcodeLargerModuleSize 
     */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize){
		// When the requested width falls between two module widths, true keeps the larger one and
		// false steps back to the smaller.
		m_bBarcodeLargerModuleSize=bBarcodeLargerModuleSize;
	}
	
    /**
     * PrinterServiceから受け取ったBarcodeCompressionを設定するためのメソッド
     * @param bBarcodeCompression 
     */
	public void setBarcodeCompression(boolean bBarcodeCompression){
		m_bBarcodeCompression=bBarcodeCompression;
	}

    /**
     * PrinterServiceから受け取ったWidthを設定するためのメソッド
     * @param width 
     * @throws IllegalParameterException
     */
	public void setWidth(int width) throws IllegalParameterException{
		// Checks against the current m_iMaxWidth, so call setMaxWidth first; with the default max
		// of 0, only 0 is accepted.
		if (0<=width && width<=m_iMaxWidth){
			m_iWidth=width;
		}else{
			throw new IllegalParameterException(1004, "width");
		}
	}

    /**
     * PrinterServiceから受け取ったPrintDpiXを設定するためのメソッド
     * @param iPrintDpi
     * @throws IllegalParameterException
     */
	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException{
		if (iPrintDpi>=0){
			m_iPrintDpiX=iPrintDpi;
		}else{
			throw new IllegalParameterException(1004, "PrintDpiX");
		}
	}

    /**
     * PrinterServiceから受け取ったPrintDpiYを設定するためのメソッド
     * @param iPrintDpi
     * @throws IllegalParameterException
     */
	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException{
		if (iPrintDpi>=0){
			m_iPrintDpiY=iPrintDpi;
		}else{
			throw new IllegalParameterException(1004, "PrintDpiY");
		}
	}

    /**
     * PrinterServiceから受け取ったPrintAreaXを設定するためのメソッド
     * @param iPrintArea
     * @throws IllegalParameterException
     */
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException{
		if (iPrintArea>=0){
			m_iPrintAreaX=iPrintArea;
		}else{
			throw new IllegalParameterException(1004, "PrintAreaX");
		}
	}

    /**
     * PrinterServiceから受け取ったPrintAreaYを設定するためのメソッド
     * @param iPrintArea
     * @throws IllegalParameterException
     */
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException{
		if (iPrintArea>=0){
			m_iPrintAreaY=iPrintArea;
		}else{
			throw new IllegalParameterException(1004, "PrintAreaY");
		}
	}

    /**
     * PrinterServiceから受け取ったHRIFontSizeXを設定するためのメソッド
     * @param iFontSize
     * @throws IllegalParameterException
     */
	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException{
		if (iFontSize>=0){
			m_iHRIFontSizeX=iFontSize;
		}else{
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
	}

    /**
     * PrinterServiceから受け取ったHRIFontSizeYを設定するためのメソッド
     * @param iFontSize
     * @throws IllegalParameterException
     */
	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException{
		if (iFontSize>=0){
			m_iHRIFontSizeY=iFontSize;
		}else{
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
	}

	protected byte[] createBarCodeCommand_GS1_128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		// Uses checkSize_128, which resizes the width but, unlike checkSize, leaves m_iHeight as
		// the caller set it.
		byte bySymbologyType=74;
		int iLeftMarginBase=11;
		int iRightMarginBase=7;

		// check parameter 
		checkParameter_GS1_128(abyBarCodeData);
		
		// check barcode size
		iWidth = checkSize_128(abyBarCodeData);
		// Sets both margins to 0; the two margin bases and the width passed here do not change
		// that.
		checkQuietZone(iLeftMarginBase,iRightMarginBase,iWidth);

		// generate command
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		
		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType=75;
		int iLeftMarginBase=11;
		int iRightMarginBase=7;
		
		// check parameter 
		checkParameter_GS1(abyBarCodeData);
		
		// check barcode size
		iWidth = checkSize(abyBarCodeData);
		checkQuietZone(iLeftMarginBase,iRightMarginBase,iWidth);

		// generate command
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		
		return abyBarCodeCommand;
	}
	
	/**
	 * Runs the same steps as createBarCodeCommand_GS1; only the symbology byte (76) differs.
	 */
	protected byte[] createBarCodeCommand_GS1_T(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType=76;
		int iLeftMarginBase=11;
		int iRightMarginBase=7;
		
		// check parameter 
		checkParameter_GS1(abyBarCodeData);
		
		// check barcode size
		iWidth = checkSize(abyBarCodeData);
		checkQuietZone(iLeftMarginBase,iRightMarginBase,iWidth);

		// generate command
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		
		return abyBarCodeCommand;
	}

	/**
	 * Uses the fixed-length check with an extra first-digit rule, then the shared size step, and
	 * sends byte 77.
	 */
	protected byte[] createBarCodeCommand_GS1_L(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType=77;
		int iLeftMarginBase=11;
		int iRightMarginBase=7;
		
		// check parameter 
		checkParameter_GS1_L(abyBarCodeData);
		
		// check barcode size
		iWidth = checkSize(abyBarCodeData);
		checkQuietZone(iLeftMarginBase,iRightMarginBase,iWidth);

		// generate command
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		
		return abyBarCodeCommand;
	}

	/**
	 * Takes variable-length data checked by checkDataNum_GS1_E and sends byte 78.
	 */
	protected byte[] createBarCodeCommand_GS1_E(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType=78;
		int iLeftMarginBase=11;
		int iRightMarginBase=7;
		
		// check parameter 
		checkParameter_GS1_E(abyBarCodeData);
		
		// check barcode size
		iWidth = checkSize(abyBarCodeData);
		checkQuietZone(iLeftMarginBase,iRightMarginBase,iWidth);


		// generate command
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		
		return abyBarCodeCommand;
	}

	
	protected void checkParameter_GS1_128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		// The upper bound of 255 matches the single length byte that generateCommand writes before
		// the data.
		checkLength(abyBarCodeData.length, 2, 255);
		checkDataNum_GS1_128(abyBarCodeData);
	}

	protected void checkParameter_GS1(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		// Exactly 13 bytes, all of them required to be ASCII digits by checkDataNum.
		checkLength(abyBarCodeData.length, 13, 13);
		checkDataNum(abyBarCodeData);
	}
	
	protected void checkParameter_GS1_L(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkLength(abyBarCodeData.length, 13, 13);
		checkDataNum_GS1_L(abyBarCodeData);
	}

	protected void checkParameter_GS1_E(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkLength(abyBarCodeData.length, 2, 255);
		checkDataNum_GS1_E(abyBarCodeData);
	}

	protected void checkHeightWidth() throws IllegalParameterException{
		// Checked again at build time because setMaxWidth may lower the limit after setWidth
		// passed.
		if ( m_iHeight > 255 )
		{
			throw new IllegalParameterException(1004, "height");
		}
		if ( m_iWidth > m_iMaxWidth )
		{
			throw new IllegalParameterException(1004, "width");
		}
	}
	
	protected void checkDataNum_GS1_128(byte[] abyData) throws PrintBarCodeException{
		for (int i=0; i<abyData.length; i++){	
			// A Java byte is signed, so a value below 0 is an input byte of 0x80 or more; only
			// 7-bit ASCII passes.
			if ( abyData[i] < 0 || abyData[i] > 127 ){
				//Illegal data
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			
			// A '{' must have one of 1, 3, {, (, ) or * after it, and the pair must not sit at
			// index 0 or 1.
			if ( abyData[i] == '{' ){
				if ( i >= abyData.length -1 ){
					//Illegal data
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				} else if( abyData[i+1] == '1' || abyData[i+1] == '3' || abyData[i+1] == '{' || abyData[i+1] == '(' || abyData[i+1] == ')' || abyData[i+1] == '*') {
					// The pair may not leave exactly one byte after it: in "ab{1c" (length 5) at
					// i=2, 5-(2+2)=1, so it throws, while "ab{1" or "ab{1cd" pass this check.
					if ( abyData.length-(i+2) == 1 ) {
						//Illegal data
						throw new PrintBarCodeException(1004,
								"\"data\" parameter is illegal.");						
					} else if ( i < 2 ) {
						//Illegal data
						throw new PrintBarCodeException(1004,
								"\"data\" parameter is illegal.");												
					} else { 
						// Together with the loop's increment this steps past the byte after '{',
						// so "{{" counts as one pair and not as two openings.
						i = i+1; //次のデータはチェックしなくていい．
					}
				} else {
					//Illegal data
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				}
			}
		}
	}

	protected void checkDataNum(byte[] abyData) throws PrintBarCodeException{
		for (int i=0; i<abyData.length; i++){	
			if ( abyData[i] < '0' || abyData[i] > '9' ){
				//Illegal data
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
		}
	}
	
	/**
	 * Rejects a first byte above '1'; a first byte below '0' gets past this test but fails
	 * checkDataNum, so the data must start with 0 or 1 and be 13 digits.
	 */
	protected void checkDataNum_GS1_L(byte[] abyData) throws PrintBarCodeException{
		// check first number
		if ( abyData[0] != '0' && abyData[0] > '1' )
		{
			//Illegal data
			throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
		}
		
		// check number
		checkDataNum(abyData);
	}

	protected void checkDataNum_GS1_E(byte[] abyData) throws PrintBarCodeException{
		// checkLength has already required at least 2 bytes, so reading indexes 0 and 1 is within
		// bounds.
		int iStart = 0;
		
		// 最初の2文字確認 AI or datainput code
		if ( abyData[0] != '(' ) {
			// Without a leading '(' the data must start with two ASCII digits, and the free-form
			// part starts at index 2.
			if ( abyData[0] < '0' || abyData[0] > '9' ){
				//Illegal data
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			if ( abyData[1] < '0' || abyData[1] > '9' ){
				//Illegal data
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			iStart = 2;
		} else {
			// datainput codeが指定されている場合
			if ( abyData[1] < '0' || abyData[1] > '9' ){
				//Illegal data
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			// With a leading '(' two digits must follow, so "(12..." moves the free-form part to
			// index 3; the length test covers 2-byte input such as "(1".
			if ( abyData.length < 3 || abyData[2] < '0' || abyData[2] > '9' ){
				//Illegal data
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			iStart = 3;
		}
		
		// 2文字以降確認
		for (int i=iStart; i<abyData.length; i++){	
			// Single bytes allowed are space, '!' and '"', '%' through '?', 'A' to 'Z', '_' and
			// 'a' to 'z'.
			if ( (0x20 <= abyData[i] && abyData[i] <= 0x22)
					||(0x25 <= abyData[i] && abyData[i] <= 0x3f)
					||(0x41 <= abyData[i] && abyData[i] <= 0x5a)
					||(0x5f == abyData[i])
					||(0x61 <= abyData[i] && abyData[i] <= 0x7a)){
				//1バイト
				continue;
			} else {
				// Any other byte is accepted only as the start of a 2-byte pair, so such a byte in
				// last position fails.
				if ( (i+1) >= abyData.length )
				{
					//Illegal data
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");					
				}
				// The loop does not skip the '1' after '{'; it is checked again as a single byte
				// and passes because '1' lies in 0x25 to 0x3f.
				if ( abyData[i] == '{' && abyData[i+1] == '1' ){
					//{1は仕様上の文字コードに含まれていないが許容する。
					continue;
				} else {
					//上記以外は異常
					//Illegal data
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				}
			}
		}
	}
	
	protected void checkLength(int iLength, int iMin, int iMax) throws PrintBarCodeException {
		// Both bounds are inclusive, so min=max=13 accepts only length 13.
		if (iLength<iMin || iLength>iMax){
			//Illegal data
			throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
		}
	}
	
	protected void checkQuietZone(int LeftMarginBase, int RightMarginBase, int iWidth){
		
		// These zeros are what getLeftMargin and getRightMargin return after any build.
		m_iLeftMargin = 0;
		m_iRightMargin = 0;
	}
	
	protected byte[] generateCommand(byte[] abyBarCodeData, byte bySymbologyType, int iWidth){
		byte[] abyBarCodeCommand = new byte[0];
		byte[] abyGS_h = new byte[3];
		byte[] abyGS_w = new byte[3];
		byte[] abyGS_f = new byte[3];
		byte[] abyGS_H = new byte[3];
		byte[] abyGS_k = new byte[4];
		// Both bytes stay 0 if the font or text setter was never called, so an unset font or
		// position sends 0.
		byte byFont = (byte)0;
		byte byText = (byte)0;
		

		/*Set height*/
		abyGS_h[0] = (byte)0x1D; 
		abyGS_h[1] = (byte)0x68;
		// m_iHeight is at most 255 through setHeight, and checkSize gives at most 6*34=204 with
		// the default max module width, so the cast keeps the value.
		abyGS_h[2] = (byte)m_iHeight;

		/*Set width*/
		abyGS_w[0] = (byte)0x1D; 
		abyGS_w[1] = (byte)0x77;
		// iWidth is the module width returned by the size check, for example 3, not the total
		// width held in m_iWidth.
		abyGS_w[2] = getByWidth(iWidth);
		
		/*Set Font*/
		switch (m_iFont){
		case 1:
			byFont = (byte)0;
			break;
		case 2:
			byFont = (byte)1;
			break;
		default:
			//Doing nothing.
		}
		// Font type 1 is sent as 0 and 2 as 1.
		abyGS_f[0] = (byte)0x1D;
		abyGS_f[1] = (byte)0x66;
		abyGS_f[2] = byFont;
		
		/*Set TextPosition*/
		switch (m_iText){
		case -11:
			byText = (byte)0;
			break;
		case -12:
			byText = (byte)1;
			break;
		case -13:
			byText = (byte)2;
			break;
		default:
			//Doing nothing.
		}
		// Text positions -11, -12 and -13 are sent as 0, 1 and 2.
		abyGS_H[0] = (byte)0x1D;
		abyGS_H[1] = (byte)0x48;
		abyGS_H[2] = byText;

		/*Set barcode data*/
		abyGS_k[0] = (byte)0x1D;
		abyGS_k[1] = (byte)0x6B;
		abyGS_k[2] = bySymbologyType;
		// The data length is sent as one byte, which the 255 limit of the length checks keeps in
		// range.
		abyGS_k[3] = (byte)abyBarCodeData.length;

		//append
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_h);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_w);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_f);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_H);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_k);
		// Layout is 3+3+3+3+4 setup bytes and then the data, so 13 digits give a 29-byte command.
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);

		return abyBarCodeCommand;
	}
	
	protected int checkSize_128(byte[] abyBarCodeData) throws PrintBarCodeException{
		// Same steps as checkSize, with a fixed encoder type of 9 and no change to m_iHeight.
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();

		bis.setType(9);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setWidth(1);
		bis.setHeight(1);
		
		// Any nonzero result from the encoder is reported as data too large for the form.
		int iRet = eb.checkSize(bis, abyBarCodeData);
		
		if ( iRet != 0) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		
		int iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();
		// Module count is the encoder's width divided by its module width; for example, a width of
		// 200 with module 2 gives 100.
		int iModuleNumber = iWidth / m_iModuleWidth;
		
		/* Change module width */
		for ( m_iModuleWidth =  m_iMinModuleWidth; m_iModuleWidth <= m_iMaxModuleWidth; ) {
			// With 100 modules, a min of 2 and a requested width of 350, the search tries 2 (200)
			// and 3 (300), passes at 4 (400), then steps back to 3, or keeps 4 if the larger-size
			// flag is set. If the requested width is 0 or below 200, it stops at the minimum.
			if( m_iWidth == iModuleNumber * m_iModuleWidth) {
				break;
			} else if ( m_iWidth >= iModuleNumber * m_iModuleWidth ) {
				++m_iModuleWidth;
			} else if ( m_iModuleWidth == m_iMinModuleWidth ) { //min は補正しない。
				break;
			} else if ( m_bBarcodeLargerModuleSize ) {
				break;
			} else {
				--m_iModuleWidth;
				break;
			}
		}
		
		// A requested width beyond max×modules leaves the loop at max+1, so this brings it back to
		// the maximum.
		if ( m_iModuleWidth > m_iMaxModuleWidth ) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}
		
		/* Change ModuleNumber */
		m_iWidth = iModuleNumber * m_iModuleWidth;
		
		return m_iModuleWidth;
	}
	
	protected int checkSize(byte[] abyBarCodeData) throws PrintBarCodeException{
		// Any other stored code keeps type 10 and base 33, the same values as 131.
		int iSymbologyType=10;
		int iHeightBaseSize=33;

		switch (m_iSymbologyType){
		case 131:
			iSymbologyType = 10;
			iHeightBaseSize = 33;
			break;
		case 506:
			iSymbologyType = 11;
			iHeightBaseSize = 13;
			break;
		case 132:
			iSymbologyType = 13;
			iHeightBaseSize = 34;
			break;
		case 507:
			iSymbologyType = 140;
			iHeightBaseSize = 10;
			break;
		default:
			break;
		}

		//バーコードの幅を取得
		BcodeInfStruct bis = new BcodeInfStruct();
		// The encoder type and height base come from the switch above; the module and size values
		// set here are starting values that the encoder reads and rewrites.
		bis.setType(iSymbologyType);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setWidth(1);
		bis.setHeight(1);
		
		EncodeBarcode eb = new EncodeBarcode();

		int iRet = eb.checkSize(bis, abyBarCodeData);
		
		if ( iRet != 0) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		
		int iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();
		// The loop below uses this count in the same way as checkSize_128, including the step back
		// and the clamp to the maximum.
		int iModuleNumber = iWidth / m_iModuleWidth;
		
		/* Change module width */
		for ( m_iModuleWidth =  m_iMinModuleWidth; m_iModuleWidth <= m_iMaxModuleWidth; ) {
			if( m_iWidth == iModuleNumber * m_iModuleWidth) {
				break;
			} else if ( m_iWidth >= iModuleNumber * m_iModuleWidth ) {
				++m_iModuleWidth;
			} else if ( m_iModuleWidth == m_iMinModuleWidth ) { //min は補正しない。
				break;
			} else if ( m_bBarcodeLargerModuleSize ) {
				break;
			} else {
				--m_iModuleWidth;
				break;
			}
		}
		
		if ( m_iModuleWidth > m_iMaxModuleWidth ) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}
		
		/* Change ModuleNumber */
		m_iWidth = iModuleNumber * m_iModuleWidth;
		
		m_iWidth = iModuleNumber * m_iModuleWidth;
		// Height grows with the module width: module 3 with base 33 gives 99, replacing any value
		// from setHeight.
		m_iHeight = m_iModuleWidth * iHeightBaseSize;
		
		return m_iModuleWidth;
	}
		
	protected byte getByWidth(int iWidth){
		byte byWidth=0;
		// Keeps only the low 8 bits, which is enough for module widths from 0 to 127.
		byWidth = (byte)iWidth;
		return byWidth;
	}
	
	protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		// Returns a new array each time, leaving both inputs unchanged; generateCommand calls it
		// six times.
		byte[] newArray = new byte[aby1_Length + aby2_Length];
	 
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}
	
	public void setOptionalInfo(Object iaOptionalInfo){
	}
	
	// These always return 0
	public int getHRIFontSizeX(){
		return 0;
	}

	public int getHRIFontSizeY(){
		return 0;
	}

	public int getText(){
		return 0;
	}
	
	public int getAboveLine(){
		return 0;
	}
	
	public int getBelowLine(){
		return 0;
	}
}
