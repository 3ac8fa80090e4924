package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Composite用基幹クラスであり、<br>
 * Composite用シンボルごとの実装クラスはこのクラスを継承して動作する。
 */
public class CompositeCreatorForMBC extends Normal1DCodeCreator implements Base2DCodeForComposite{

	/************************************************************************************************************
	 *
	 * 定数定義
	 *
	 ************************************************************************************************************/
	/** コンポジット区切り「\」(1文字目) */
	protected final int COMPOSITE_SEPARATER_1 = 0x5c;
	/** コンポジット区切り「|」(2文字目) */
	protected final int COMPOSITE_SEPARATER_2 = 0x7c;

	/** Pdf417 Max Columns */
	protected static final int PTR_PDF_MAX_COLUMNS = 30;
	/** Pdf417 Max Rows */
	protected static final int PTR_PDF_MAX_ROWS = 90;
	/** Pdf417 Number of Modules */
	protected static final int PTR_PDF_NUM_MODULES = 17;

	/************************************************************************************************************
	 *
	 * メンバ変数定義
	 *
	 ************************************************************************************************************/
	/** 下マージン */
	protected int m_iBottomMargin = 0;
	/** 上マージン */
	protected int m_iTopMargin = 0;
	/** モジュール幅 */
	protected int m_iModuleWidth = 0;
	/** フォント高さ FontA */
	protected int m_iFontHeight_Flexible_FONTA = 16;
	/** フォント高さ FontB */
	protected int m_iFontHeight_Flexible_FONTB = 16;
	/** プリント解像度 X */
	protected int m_iPrintDpiX = 0;
	/** プリント解像度 Y */
	protected int m_iPrintDpiY = 0;
	/** プリント領域 X */
	protected int m_iPrintAreaX = 0;
	/** プリント領域 Y */
	protected int m_iPrintAreaY = 0;
	/** HRIフォントサイズ X */
	protected int m_iHRIFontSizeX = 0;
	/** HRIフォントサイズ Y */
	protected int m_iHRIFontSizeY = 0;
	/**
	 * 区切りより前のデータ(PDF417部)。
	 */
	protected byte[] m_aby1stBarCodeData = null;

	/**
	 * 区切りより後のデータ(一次元シンボル部)。
	 */
	protected byte[] m_aby2ndBarCodeData = null;

	/** UPC-Eでの11桁用のサイズ(以下の配列の定義部に利用) */
	protected final int UPCE11TYPECOUNT = 6;
	/** UPC-Eでの11桁用の判定用定数(n桁目の{下限,上限})。16進数で定義 */
	protected char upce11Types[][][]=
	{
	{
		{0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x30,0x30}, {0x30,0x30}, {0x30,0x30},
		{0x30,0x30}, {0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x30,0x39}
	},
	{
		{0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x31,0x31}, {0x30,0x30}, {0x30,0x30},
		{0x30,0x30}, {0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x30,0x39}

	},
	{
		{0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x32,0x32}, {0x30,0x30}, {0x30,0x30},
		{0x30,0x30}, {0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x30,0x39}
	},
	{
		{0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x33,0x39}, {0x30,0x30}, {0x30,0x30},
		{0x30,0x30}, {0x30,0x30}, {0x30,0x30}, {0x30,0x39}, {0x30,0x39}
	},
	{
		{0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x30,0x39}, {0x31,0x39}, {0x30,0x30},
		{0x30,0x30}, {0x30,0x30}, {0x30,0x30}, {0x30,0x30}, {0x30,0x39}
	},
	{
		{0x30,0x30}, {0x30,0x39}, {0x30,0x39}, {0x30,0x39}, {0x30,0x39}, {0x31,0x39},
		{0x30,0x30}, {0x30,0x30}, {0x30,0x30}, {0x30,0x30}, {0x35,0x39}
	}};

	/* 最小ﾓｼﾞｭｰﾙ長 */
	protected int m_iMinModuleWidth = 2;
	/* 最大ﾓｼﾞｭｰﾙ長 */
	protected int m_iMaxModuleWidth = 8;

	/************************************************************************************************************
	 *
	 * メソッド定義
	 *
	 ************************************************************************************************************/
	/**
	 * Constructor
	 */
	CompositeCreatorForMBC () {
	}

    protected int HIWORD(int iSymbologyType)
    {
        // Keeps bits 16 to 31 and shifts them down, so 13172837 gives 0xC9. The shift is signed,
        // so an input with bit 31 set would give a negative result.
        return (iSymbologyType & 0xFFFF0000) >> 16;

    }

    protected int LOWORD( int iSymbologyType)
    {
    	// Keeps bits 0 to 15, so 13172837 gives 101, the key used by the switch in checkSize.
    	return iSymbologyType & 0xFFFF;

    }
	/**
	* 下マージンの取得
	* @return 下マージンの幅[ドット]
	*/
	public int getBottomMargin(){
		return m_iBottomMargin;
	}

	/**
	* 上マージンの取得
	* @return 上マージンの幅[ドット]
	*/
	public int getTopMargin(){
		return m_iTopMargin;
	}

	/**
	 * Create bar code image.<br>
	 * The generated image information can be acquired respectively by
	 * getHeight, getWidth, getLeftMargin, getRightMargin, getBottomMargin and getTopMargin.
	 *
	 * @param abyBarCodeData     Object to encode
	 * @return Bar code bitmap
	 *
	 * @exception IllegalParameterException Illegal parameter is specified.
	 * @exception PrintBarCodeException Fail to generate the bar code because the bar code property is illegal.
	  */
	public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

		byte[] abyBarCodeCommand = new byte[0];
		byte[] abyPDFData = new byte[0];
		byte[] abyComposiData = new byte[0];

		// A null array is rejected before anything else; SeparateCompositeData reads its length
		// without a check.
		if(abyBarCodeData == null) {
			throw new IllegalParameterException(1004, "data");
		}

		// Both parts are reset before the symbology check, so a call that fails leaves them empty
		// rather than holding data from the previous call.
		m_aby1stBarCodeData = new byte[0];
		m_aby2ndBarCodeData = new byte[0];


		// 上位ワードがコンポジットシンボルを示すこと
		if((HIWORD(m_iSymbologyType) != 0xC9)){
			// Only types whose high word is 0xC9 pass. For example, 13172837 = 0xC9 << 16 | 101.
			throw new IllegalParameterException(1004, "symbology");
		}


        // Splitting must come first. The PDF417 check and every checkSize call read the two parts
        // it fills.
        SeparateCompositeData(abyBarCodeData);
		// The PDF417 part is validated before the 1D part, so its errors are reported first.
		checkParameter_PDf417(m_aby1stBarCodeData);

		switch(m_iSymbologyType)
		{
			// These cases match the 14 values accepted by setSymbologyType. 13172869/13173245 and
			// 13172870/13173246 share a creator.
			case 13172837 :
				abyComposiData = createBarCodeCommand_UPC_A(m_aby2ndBarCodeData);
				break;
			case 13172838 :
				abyComposiData = createBarCodeCommand_UPC_E(m_aby2ndBarCodeData);
				break;
			case 13172839 :
				abyComposiData = createBarCodeCommand_EAN_8(m_aby2ndBarCodeData);
				break;
			case 13172840 :
				abyComposiData = createBarCodeCommand_EAN_13(m_aby2ndBarCodeData);
				break;
			case 13172856 :
				abyComposiData = createBarCodeCommand_GS1_128(m_aby2ndBarCodeData);
				break;
			case 13172867 :
				abyComposiData = createBarCodeCommand_GS1(m_aby2ndBarCodeData);
				break;
			case 13172868 :
				abyComposiData = createBarCodeCommand_GS1_E(m_aby2ndBarCodeData);
				break;
			case 13172869 :
			case 13173245 :
				abyComposiData = createBarCodeCommand_GS1_S_O(m_aby2ndBarCodeData);
				break;
			case 13172870 :
			case 13173246 :
				abyComposiData = createBarCodeCommand_GS_E_S(m_aby2ndBarCodeData);
				break;
			case 13173242 :
				abyComposiData = createBarCodeCommand_GS1_T(m_aby2ndBarCodeData);
				break;
			case 13173243 :
				abyComposiData = createBarCodeCommand_GS1_L(m_aby2ndBarCodeData);
				break;
			case 13173244 :
				abyComposiData = createBarCodeCommand_GS1_S(m_aby2ndBarCodeData);
				break;
			default:
				throw new IllegalParameterException(1004, "symbology");
		}
		// PDF417部のコマンド作成
		abyPDFData = createBarCodeCommand_PDF417(m_aby1stBarCodeData);



		//複合データ＞PDFデータで書き込む
		abyBarCodeCommand = append( abyComposiData , abyPDFData );

		// The 1D command comes first and the PDF417 command after it. The PDF417 part has no
		// checkSize of its own, so it reuses the module width and m_iWidth left by the 1D creator.
		// It also resets all margins to that module width.
		return abyBarCodeCommand;
	}

	/***************************************************************************************************************
	 * インタフェースから呼び出されるメソッド
	 ***************************************************************************************************************/
	/**
	 * Get bar code image height of the dot unit.
	 * getHeight method can acquire the image height of the dot unit
	 * of the bar code generated by createBarCodeCommand method.
	 * @return Bar code height
	 */
	public int getHeight(){
		return m_iHeight;
	}

	/**
	* 左マージンの取得
	* @return 左マージンの幅[ドット]
	*/
	public int getLeftMargin(){
		return m_iLeftMargin;
	}

	/**
	* 右マージンの取得
	* @return 右マージンの幅[ドット]
	*/
	public int getRightMargin(){
		return m_iRightMargin;
	}

	/**
	* バーコード幅の取得
	* @return バーコードの幅[ドット]
	*/
	public int getWidth(){
		return m_iWidth;
	}

	/**
	* 高さの設定
	* @param height バーコードの高さ(ドット)
	* @exception IllegalParameterException 下限( 0未満 )上限( MaxHeight超 )をまたがっている場合
	*/
	public void setHeight(int height) throws IllegalParameterException{
		// Allowed range is 0 to m_iMaxHeight inclusive, so setMaxHeight must be called first.
		if (0 <= height && height <= m_iMaxHeight) {
			m_iHeight = height;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	* MaxHeightの設定
	* @param maxHeight 設定プリントヘッドの最大高さ
	* @exception IllegalParameterException 値が0未満の場合
	*/
	public void setMaxHeight(int maxHeight) throws IllegalParameterException{
		if (maxHeight >= 0) {
			m_iMaxHeight = maxHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	 * MaxWidthの設定
	 * @param maxWidth プリントヘッドの設定の最大幅
	 * @exception IllegalParameterException 値が0未満の場合
	 */
	public void setMaxWidth(int maxWidth) throws IllegalParameterException{
		if (maxWidth >= 0) {
			m_iMaxWidth = maxWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * 最小ﾓｼﾞｭｰﾙ幅設定します。
	 * @param size 最小ﾓｼﾞｭｰﾙ幅(1ドット単位)
	 */
	 public void setMinimumModuleSize (int size){
	 	// No range check. checkSize starts its module-width search at this value, and a value
	 	// above m_iMaxModuleWidth ends up capped to it.
	 	m_iMinModuleWidth = size;
	 }

	/**
	* 幅の設定
	* @param width バーコードの幅
	* @exception IllegalParameterException 下限(-1以下)上限(MaxWidth超)をまたがっている場合
	*/
	public void setWidth(int width) throws IllegalParameterException{
		// Allowed range is 0 to m_iMaxWidth inclusive, so setMaxWidth must be called first.
		if (0 <= width && width <= m_iMaxWidth){
			m_iWidth = width;
		}else{
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * get height for each font type
	 * @param font font value used to write HRI string. see {@link #setFont(int)}
	 * @return font size of each character
	 */
	public int getFontHeight(int font){

		int iReturn = 0;

		// Only fonts 1 and 2 have a height; 4 and any other value give 0. The flexible heights are
		// not read here.
		switch(font){
			case 1:
				iReturn = m_iFontHeight_FONTA;
				break;
			case 2:
				iReturn = m_iFontHeight_FONTB;
				break;
			default:
		}

		return iReturn;
	}

	/**
	* フォントの設定
	* @param iFont バーコードをイメージにするときに使えるフォント
	*/
	public void setFont(int iFont) throws IllegalParameterException {

		// Font 4 is accepted, but generateCommand_GS1 sends HRI byte 0 for it. This error uses
		// code -1004, unlike the other setters.
		if ((iFont == 1) ||
				(iFont == 2) ||
				(iFont == 4)) {
			m_iFont = iFont;

		} else {
			throw new IllegalParameterException(
					-1004, "Can't use the font type.");
		}
	}

	/**
	* シンボロジタイプの設定
	* @param iSymbologyType バーコードイメージのタイプ
	* @exception IllegalParameterException 対応していないタイプである
	*/
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{

		// This list must stay in step with the switches in createBarCodeCommand and checkSize.
		if ((iSymbologyType == 13172839) ||
		        (iSymbologyType == 13172840) ||
		        (iSymbologyType == 13172837) ||
		        (iSymbologyType == 13172838) ||
		        (iSymbologyType == 13172867) ||
		        (iSymbologyType == 13173242) ||
		        (iSymbologyType == 13173244) ||
		        (iSymbologyType == 13173245) ||
		        (iSymbologyType == 13172869) ||
		        (iSymbologyType == 13173243) ||
		        (iSymbologyType == 13172868) ||
		        (iSymbologyType == 13173246) ||
			    (iSymbologyType == 13172870) ||
			    (iSymbologyType == 13172856)){

			m_iSymbologyType = iSymbologyType;

		} else {
			throw new IllegalParameterException(1004, "symbology");
		}
	}

	/**
	 * HRI文字位置の設定
	 * @param iText
	 * @exception IllegalParameterException 指定できない文字位置
	 */
	public void setText(int iText) throws IllegalParameterException{

		// -11 makes generateCommand_GS1 send HRI byte 0; -12 and -13 keep the font byte.
		if (iText == -11
			||  iText == -12
			||	iText == -13){
			m_iText= iText;
		}else{
			throw new IllegalParameterException(1004, "textPosition");
		}

	}

	/**
	 * set print resolution X of the per inch unit.
	 * @param iPrintDpi 解像度 X
	 */
	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException{

		if (iPrintDpi >=0){
			m_iPrintDpiX = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiX");
		}
	}

	/**
	 * set print resolution Y of the per inch unit.
	 * @param iPrintDpi 解像度 Y
	 */
	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException{
		if (iPrintDpi >=0){
			m_iPrintDpiY = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiY");
		}

	}

	/**
	 * set print area width of the dot unit.
	 * @param iPrintArea
	 */
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException{
		if (iPrintArea >=0){
			m_iPrintAreaX = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaX");
		}

	}

	/**
	 * set print area height of the dot unit.
	 * @param iPrintArea
	 */
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException{
		if (iPrintArea >=0){
			m_iPrintAreaY = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaY");
		}

	}

	/**
	 * set Human Readable Font Size X of the of pixels.
	 * @param iFontSize HRIフォントサイズ X
	 */
	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException{
		if (iFontSize >=0){
			m_iHRIFontSizeX = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
	}

	/**
	 * set Human Readable Font Size Y of the  pixels.
	 * @param iFontSize HRIフォントサイズ Y
	 */
	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException{
		if (iFontSize >=0){
			m_iHRIFontSizeY = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
	}

	public void setFlexible_FONTA(int iFontSize) throws IllegalParameterException{
		// Flexible font heights accept 8 to 32 dots; the default is 16.
		if ((8 <= iFontSize) && (iFontSize <= 32)){
			m_iFontHeight_Flexible_FONTA = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "Flexible_FONTA");
		}
	}

	public void setFlexible_FONTB(int iFontSize) throws IllegalParameterException{
		if ((8 <= iFontSize) && (iFontSize <= 32)){
			m_iFontHeight_Flexible_FONTB = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "Flexible_FONTB");
		}
	}


	/**
     * Separate parameter of 1st and 2nd  table.
     * @param abyBarCodeData
     *
     * @exception IllegalParameterException
     * @exception PrintBarCodeException
     */
	protected void SeparateCompositeData(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException
	{
		// Splits the data at its single \| into m_aby1stBarCodeData (before) and
		// m_aby2ndBarCodeData (after). Each \\ pair is copied as one \.
		int iCount = 0;
		int iSeparateCount = 0;
		// データの長さ
		int iDataLenght = abyBarCodeData.length;

		//初めに分割場所を探す
		for(iCount = 0 ; iCount < iDataLenght ; iCount++){

		    // The pair test needs a following byte, so the last byte never starts a separator.
		    if(iCount+1 <iDataLenght) {
                // ヒットしたらインクリメント
                if( (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1) &&
                    (abyBarCodeData[iCount+1] == COMPOSITE_SEPARATER_2) )
                {
                    iSeparateCount++;
                }
                // \\ も区切り数として数える
                else if( (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1) &&
                         (abyBarCodeData[iCount+1] == COMPOSITE_SEPARATER_1) )
                {
                    // Each \\ pair adds 2 and each \| adds 1. Pairs overlap, so \\| adds 3.
                    iSeparateCount += 2;
                }
		    }
		}

		// Any total other than exactly 1 is rejected before the arrays are allocated.
		if(iSeparateCount !=1)
		{
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}


		//配列を作る
		for(iCount = 0 ; iCount < iDataLenght ; iCount++){

            // ヒットしたらforを抜ける
            if( (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1) &&
                (abyBarCodeData[iCount+1] == COMPOSITE_SEPARATER_2) ){
                // The count check guarantees a \| exists, so iCount stops at its first byte before
                // i+1 can pass the end.
                break;
            }

        }

		// Both sizes exclude the two separator bytes. For example, "AB\|123" (7 bytes) gives
		// iCount 2, a 2-byte first part and a 3-byte second part.
		m_aby1stBarCodeData = new byte[iCount];
		m_aby2ndBarCodeData = new byte[iDataLenght - iCount -2 ];

		//配列にコピーする、その際「\\」は「\」に置き換える

		int iBarCode = 0;

		// 1回目
		for(int nIndex = 0 ; nIndex < iCount ; nIndex ++){
			// \\は\として書き込む
            if(nIndex +1 < iCount) {
                // On a \\ pair the index moves to the second \, so only one \ is written.
                if( (abyBarCodeData[nIndex] == COMPOSITE_SEPARATER_1) &&
                    (abyBarCodeData[nIndex+1] == COMPOSITE_SEPARATER_1) ) {
                    nIndex++;
                }
            }
			m_aby1stBarCodeData[iBarCode] = abyBarCodeData[nIndex];
			iBarCode++;
		}

		// 2回目
		iBarCode = 0;
		// Copying resumes two bytes past the start of the separator.
		for(int nIndex = iCount + 2; nIndex < abyBarCodeData.length ; nIndex ++, iBarCode++){
		    // \\を\に置き換える
		    if(nIndex +1 < abyBarCodeData.length) {
	            if( (abyBarCodeData[nIndex] == COMPOSITE_SEPARATER_1) &&
	                (abyBarCodeData[nIndex+1] == COMPOSITE_SEPARATER_1) ) {
	                nIndex++;
	            }
		    }
			m_aby2ndBarCodeData[iBarCode] = abyBarCodeData[nIndex];

		}

	}

	/**
	* PDF417バーコードコマンド作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードコマンド
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected byte[] createBarCodeCommand_PDF417(byte[] barcodeData ) throws IllegalParameterException, PrintBarCodeException{

		byte[] abyBarCodeCommand = new byte[0];
		// Type 0x31 marks the PDF417 part, and generateCommand_GS1 then adds its trailing block.
		// Margins here are set from the module width the 1D part already chose.
		byte bType = 0x31;
		byte bSimbol = 0x41;


		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);


		return abyBarCodeCommand;
	}

	/**
	* EAN8バーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_EAN_8(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Accepts exactly 7 digits. The width check runs before checkSize, which rewrites
		// m_iWidth. The margin check runs after it, so iWidth holds the chosen module width.
		byte[] abyBarCodeCommand = new byte[0];

		int iWidth = 0;

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x41;

		// 横幅ベース変数
		int iBaseWidth = 67;

		// マージンベース変数
		int LeftMarginBase = 7;
		int RightMarginBase = 7;

		// Width check
	    checkHeightWidth();

		// Number of data check
		checkLength(barcodeData.length, 7, 7);

		// Check each data parameter.
		checkDataNum(barcodeData);

 		 // Check size.
	    checkSize();

		// Width includes quiet zone.
		iWidth = m_iModuleWidth;

		// Check to be able to acquire the height and width margin.
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);
		return abyBarCodeCommand;
	}

	/**
	* EAN13バーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_EAN_13(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{
		// Accepts exactly 12 digits, with the same order of checks as EAN-8.
		byte[] abyBarCodeCommand = new byte[0];

		int iWidth = 0;

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x42;
		// 横幅ベース変数
		@SuppressWarnings("unused")
		int iBaseWidth = 95;

		// マージンベース変数
		int LeftMarginBase = 11;
		@SuppressWarnings("unused")
		int RightMarginBase = 7;

		// Width check
	    checkHeightWidth();

		// Number of data check
		checkLength(barcodeData.length, 12, 12);

		// Check each data parameter.
		checkDataNum(barcodeData);

		 // Check size.
	    checkSize();

		// Width includes quiet zone.
		iWidth = m_iModuleWidth;

		// Check to be able to acquire the height and width margin.
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);
		return abyBarCodeCommand;
	}

	/**
	* UPC-Aバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_UPC_A(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{
		// Accepts exactly 11 digits, with the same order of checks as EAN-8.
		byte[] abyBarCodeCommand = new byte[0];

		int iWidth = 0;

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x43;
		// 横幅ベース変数
		@SuppressWarnings("unused")
		int iBaseWidth = 95;

		// マージンベース変数
		int iLeftMarginBase = 11;
		@SuppressWarnings("unused")
		int iRightMarginBase = 7;

		// Width check
	    checkHeightWidth();

		// Number of data check
		checkLength(barcodeData.length, 11, 11);

		// Check each data parameter.
		checkDataNum(barcodeData);

		// Check size.
		checkSize();

		// Width includes quiet zone.
		iWidth = m_iModuleWidth;

		// Check to be able to acquire the height and width margin.
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* UPC-Eバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_UPC_E(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		byte[] abyBarCodeCommand = new byte[0];

		int iWidth = 0;

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x44;

		// 横幅ベース変数
		@SuppressWarnings("unused")
		int iBaseWidth = 51;

		// マージンベース変数
		int LeftMarginBase = 11;
		int RightMarginBase = 7;

		// Width check
	    checkHeightWidth();

	    //Check 0
	    if(barcodeData.length ==11)
	    {
    			// An 11-digit value must start with '0' and switches the symbol byte from 0x44 to
    			// 0x45. This test runs before the 6-or-11 length check.
    			if(barcodeData[0] != 0x30)
        		{
        			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        		}
    		bSimbol = 0x45;
	    }

		// Number of data check
		if( (barcodeData.length !=6 ) && (barcodeData.length != 11)) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		// Check each data parameter.
		checkParameter_UPCE(barcodeData);

		// Check size.
	    checkSize();

		// Width includes quiet zone.
		iWidth = m_iModuleWidth;

		// Check to be able to acquire the height and width margin.
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);
		return abyBarCodeCommand;
	}

	/**
	* GS1バーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{
		// Data must be exactly 13 ASCII digits.
		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x46;

		// Check each data parameter.
		checkParameter_GS1(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* GS1_Tバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1_T(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x47;

		// Check each data parameter.
		checkParameter_GS1(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* GS1_Sバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1_S(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x48;

		// Check each data parameter.
		checkParameter_GS1(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* GS1_Lバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1_L(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Data must be 13 digits, and the first must be '0' or '1'.
		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x4A;

		// Check each data parameter.
		checkParameter_GS1_L(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* GS1_S_Oバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1_S_O(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Uses the 13-digit GS1-14 rule, with symbol byte 0x49.
		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x49;

		// Check each data parameter.
		checkParameter_GS1(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* GS1_Eバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1_E(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x4B;

		// Check each data parameter.
		checkParameter_GS1_E(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	* GS1_E_Sバーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS_E_S(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x4C;

		// Check each data parameter.
		checkParameter_GS1_E_S(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}


	/**
	* GS1_128バーコードイメージ作成
	* @param barcodeData バーコードに書き込むデータ
	* @return バーコードイメージ
	*
	* @exception IllegalParameterException 不正なパラメータ指定された場合
	* @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	*/
	protected byte[] createBarCodeCommand_GS1_128(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException {

		byte[] abyBarCodeCommand = new byte[0];

		// コマンド用パラメタ
		byte bType = 0x30;
		byte bSimbol = 0x4D;

		// Check each data parameter.
		checkParameter_GS1_128(barcodeData);

		// Check size.
	    checkSize();

		// Check to be able to acquire the height and width margin.
		checkQuietZone();

		abyBarCodeCommand = generateCommand_GS1(barcodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Width check
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 */
	protected void checkHeightWidth() throws IllegalParameterException{
		// Compares the caller's m_iWidth, so it must run before checkSize replaces that value.
		if (m_iWidth > m_iMaxWidth) {
            throw new IllegalParameterException(
                    1004, "width");
        }
	}

	/**
	 * Data parameter check for each parameter.
	 */
	protected void checkParameter_UPCE(byte[] barcode_data)
		throws IllegalParameterException, PrintBarCodeException{

		// Check each data parameter.
		if(barcode_data.length != 6){
			if(barcode_data.length == 11){


				// 判定結果
				boolean	bSuccess = false;

				// An 11-digit value passes if every digit lies within the {low, high} ASCII range
				// of any one of the six rows. For example, row 0 needs '0' at positions 0 and 3 to
				// 7.
				for (int i = 0; i < UPCE11TYPECOUNT; i++) {
					// 初期値セット(OK)
					bSuccess = true;

					for (int x = 0; x < 11; x++) {
						// 桁ごとの範囲チェック
						if (((int)barcode_data[x] < (int)upce11Types[i][x][0])
							|| ((int)barcode_data[x] > (int)upce11Types[i][x][1])){
							// NGセット
							bSuccess = false;
						}
					}
					// The first matching row ends the search with bSuccess still true.
					if (bSuccess) {
						// 抜ける
						break;
					}
				}
				if (!bSuccess) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				return;
			}else{
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
		}else{
			// Six digits go to the general digit check instead of the table.
			checkDataNum(barcode_data);
		}
	}

	/**
	 * Data parameter check for each parameter.
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkParameter_GS1(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Check length.
		if(barcodeData.length != 13){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		// Check width.
		if (m_iWidth > m_iMaxWidth) {
			// Error width value.
			throw new IllegalParameterException(1004, "width");
		}
		// Check value of the data.
		for(int i = 0; i < barcodeData.length; i++){
			if((barcodeData[i] < 0x30) || (barcodeData[i] > 0x39)){
				// Illegal Parameter value.
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
		}

	}

	/**
	 * Data parameter check for each parameter.
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkParameter_GS1_L(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Check length.
		if(barcodeData.length != 13){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		// Check width.
		if (m_iWidth > m_iMaxWidth) {
			// Error width value.
			throw new IllegalParameterException(1004, "width");
		}
		// Check the first data.
		if((barcodeData[0] != 0x30) && (barcodeData[0] != 0x31)){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		// Check value of the data.
		for(int i = 1; i < barcodeData.length; i++){
			if((barcodeData[i] < 0x30) || (barcodeData[i] > 0x39)){
				// Illegal Parameter value.
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			}
		}

	}

	/**
	 * Data parameter check for each parameter.
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkParameter_GS1_E(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Check length.
		int iBarCodeDataLength = barcodeData.length;
		// Length must be 2 to 255 bytes.
		if( (iBarCodeDataLength < 2) || (255 < iBarCodeDataLength) ) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		// Check rank.
		int iStart = 0;
		// A leading '(' puts the two required digits at positions 1 and 2, and the free text
		// starts at 3. Otherwise positions 0 and 1 must be digits and the text starts at 2.
		if(( 0x28 != barcodeData[0] )) {
			if(( 0x30 > barcodeData[0] ) || (barcodeData[0] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			}

			if((barcodeData[1] < 0x30) || (barcodeData[1] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			iStart = 2;
		}
		else{

			if((barcodeData[1] < 0x30) || (barcodeData[1] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
			if((barcodeData.length < 3) || (barcodeData[2] < 0x30) || (barcodeData[2] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			iStart = 3;
		}


		for( int i = iStart; i < iBarCodeDataLength; i++ ) {

			// Bytes in these ranges pass as they are. Any other byte must start a two-byte {
			// sequence.
			if((( 0x20 <= barcodeData[i]) && (barcodeData[i] <= 0x22)) ||
				((0x25 <= barcodeData[i]) && (barcodeData[i] <= 0x3F)) ||
				((0x41 <= barcodeData[i]) && (barcodeData[i] <= 0x5A)) ||
				(0x5F == barcodeData[i])									  ||
				((0x61 <= barcodeData[i]) && (barcodeData[i] <= 0x7A)) ){

			}
			else {

				// An escape in the last position has no second byte and is rejected.
				if( (i + 1) >= iBarCodeDataLength  ) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				// Only {1 is accepted here, and i++ skips its second byte.
				if( ( 0x7B == barcodeData[i] ) && ( 0x31 == barcodeData[i + 1] )) {
					i++;
				}
				else {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

				}
			}
		}
	}

	/**
	 * Data parameter check for each parameter.
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkParameter_GS1_E_S(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException{

		// Check length.
		int iBarCodeDataLength = barcodeData.length;
		if( (iBarCodeDataLength < 2) || (255 < iBarCodeDataLength) ) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		// Check rank.
		int iStart = 0;
		if(( 0x28 != barcodeData[0] )) {
			if(( 0x30 > barcodeData[0] ) || (barcodeData[0] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			}

			if((barcodeData[1] < 0x30) || (barcodeData[1] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			iStart = 2;
		}
		else{

			if((barcodeData[1] < 0x30) || (barcodeData[1] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
			if((barcodeData.length < 3) || (barcodeData[2] < 0x30) || (barcodeData[2] > 0x39)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			iStart = 3;
		}

		for( int i = iStart; i < iBarCodeDataLength; i++ ) {

			if((( 0x20 <= barcodeData[i]) && (barcodeData[i] <= 0x22)) ||
					((0x25 <= barcodeData[i]) && (barcodeData[i] <= 0x3F)) ||
					((0x41 <= barcodeData[i]) && (barcodeData[i] <= 0x5A)) ||
					(0x5F == barcodeData[i])									  ||
					((0x61 <= barcodeData[i]) && (barcodeData[i] <= 0x7A)) ){

			}
			else {

				if( (i + 1) >= iBarCodeDataLength  ) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				// Unlike GS1_E, this variant also accepts {( and {).
				if( ( (0x7B == barcodeData[i]) && ( 0x31 == barcodeData[i + 1] ))||
				    ( (0x7B == barcodeData[i]) && ( 0x28 == barcodeData[i + 1] ))||
				    ( (0x7B == barcodeData[i]) && ( 0x29 == barcodeData[i + 1] )) ){
					i++;
				}
				else {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

				}
			}
		}
	}


	/**
	 * Data parameter check for each parameter.
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkParameter_GS1_128(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException {

		// Check length.
		int iBarCodeDataLength = barcodeData.length;
		// Together with the check below, the allowed lengths are 5 and 7 to 255.
		if( (iBarCodeDataLength < 3) || (255 < iBarCodeDataLength) ) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		// Check for data length that prohibits.
		if((iBarCodeDataLength == 3) ||
				(iBarCodeDataLength == 4) ||
				(iBarCodeDataLength == 6) ) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		// Check data of the string parameter.
		for( int i = 0; i < iBarCodeDataLength; i++ ) {

			// Java bytes are signed, so values 0x80 to 0xFF read as negative and fail the < 0x00
			// test.
			if( ( barcodeData[i] < 0x00 ) || (0x7F < barcodeData[i] ) ) {

				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			// { starts a two-byte code whose second byte must be 1, 3, {, (, ) or *.
			if( 0x7B == barcodeData[i] ) {

				if( i >= ( barcodeData.length - 1 ) ) {

					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				else if((barcodeData[i + 1] != 0x31 ) && (barcodeData[i + 1] != 0x33) &&
						(barcodeData[i + 1] != 0x7B ) && (barcodeData[i + 1] != 0x28) &&
						(barcodeData[i + 1] != 0x29 ) &&
						(barcodeData[i + 1] != 0x2A ) ) {

					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}

				// Exactly one character after the code set is illegal.
				else if( ( barcodeData.length - (i + 2 ) ) == 1 ) {

					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				// A { within the first two characters is illegal.
				else if( i < 2 ) {

					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}

				// Skips the code's second byte, so {{ is consumed as one pair.
				i++;
			}
		}
	}

	/**
	 * シンボル印字コマンドを生成する。
	 * @param abyBarCodeData バーコードに書き込むデータ
	 * @param bType GS1プリントコマンドに必要なデータ
	 * @param bSimbol GS1プリントコマンドに必要なデータ
	 * @return 生成されたコマンド
	  */
	protected byte[] generateCommand_GS1(byte[] abyBarCodeData, byte bType, byte bSimbol){

		// create command

		byte[] abyBarCodeCommand = new byte[0];

		int iBarCodeDataLength = 0;

		// Number of data len
		iBarCodeDataLength = abyBarCodeData.length;

		// PL, PH, NL, NH のデータ算出
		int iPL =  (iBarCodeDataLength + 5 ) % 256;
		// pL/pH is a little-endian count of the data plus the 5 bytes that follow pH in abySimbol.
		// For example, 13 data bytes give 18, 0 and 300 give 49, 1.
		int iPH = ((iBarCodeDataLength + 5 ) / 256  );

		// The width in dots is split low byte first, for example 300 gives 44, 1. It is sent only
		// for symbol 0x4C.
		int iNL = m_iWidth % 256 ;
		int iNH = m_iWidth / 256 ;


		// Fonts other than 1 and 2, including 4, leave the HRI byte at 0.
		byte byFont 	= 0x00;

		// choose font type for the HRI.
		switch( m_iFont ) {
		case 1:
			byFont = 0x01;
			break;
		case 2:
			byFont = 0x02;
			break;
		}

		// HRI非表示の場合
		switch(m_iText) {
		// Text position -11 forces the HRI byte to 0 whatever the font.
		case -11:
			byFont = 0x00;

			break;


		}
		// Print process
		byte[] abyModuleWidth = {0x1D,0x28,0x6B,0x03,0x00,0x34,0x43,( byte )m_iModuleWidth};
		byte[] abyMaxStacked  = {0x1D,0x28,0x6B,0x04,0x00,0x34,0x47,( byte )iNL ,(byte)iNH};
		byte[] abyHriFont     = {0x1D,0x28,0x6B,0x03,0x00,0x34,0x48,byFont};
		byte[] abySimbol	  = {0x1D,0x28,0x6B,( byte )iPL,(byte)iPH,0x34,0x50,0x30,bType,bSimbol};

		abyBarCodeCommand = append(abyBarCodeCommand,abyModuleWidth);
		// Only symbol 0x4C, from createBarCodeCommand_GS_E_S, gets the width block.
		if(bSimbol == 0x4C)
		{
			abyBarCodeCommand = append(abyBarCodeCommand,abyMaxStacked);
		}
		abyBarCodeCommand = append(abyBarCodeCommand,abyHriFont);
		abyBarCodeCommand = append(abyBarCodeCommand,abySimbol);
		// The data follows the header unchanged; its length must match the count in pL/pH.
		abyBarCodeCommand = append(abyBarCodeCommand,abyBarCodeData);

		// Only the PDF417 part (type 0x31) gets this trailing block. The 1D part (type 0x30) ends
		// with its data.
		if(bType==0x31){
			byte[] abyPrint		  = {0x1D,0x28,0x6B,0x03,0x00,0x34,0x51,0x30};
			abyBarCodeCommand = append(abyBarCodeCommand,abyPrint);
		}

		return abyBarCodeCommand;

	}


	/**
	 * Data parameter check for each parameter.
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkParameter_PDf417(byte[] barcodeData)
		throws PrintBarCodeException{

		// Check length.
		int iBarCodeDataLength = barcodeData.length;
		// The PDF417 part must be 3 to 2361 bytes, each from the set checked below.
		if( (iBarCodeDataLength < 3) || (2361 < iBarCodeDataLength) ) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		checkDataNum_PFD417(barcodeData);

	}

	/**
	 * Data parameter check for each parameter.
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkDataNum_PFD417(byte[] barcodeData)
		throws PrintBarCodeException{

		// Check value of the data.
		for( int i = 0; i < barcodeData.length; i++ ) {

			// This is the same set as the GS1_E free text: space to ", % to ?, A to Z, _ and a to
			// z.
			if((( 0x20 <= barcodeData[i]) && (barcodeData[i] <= 0x22)) ||
				((0x25 <= barcodeData[i]) && (barcodeData[i] <= 0x3F)) ||
				((0x41 <= barcodeData[i]) && (barcodeData[i] <= 0x5A)) ||
				(0x5F == barcodeData[i])									  ||
				((0x61 <= barcodeData[i]) && (barcodeData[i] <= 0x7A)) ){
				//ok
			}
			else{
				// Illegal character
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
        }
	}

	/**
	 * Size check
	 * @exception IllegalParameterException 不正なパラメータ指定された場合
	 * @exception PrintBarCodeException 不正なプロパティなどより失敗した場合
	 */
	protected void checkSize()
			throws IllegalParameterException, PrintBarCodeException {

		// Map the low word of the symbology to the encoder's barcode type.
		int iSymbologyType = 0;
		// Maps the low word to the encoder's type. For example, 13172837 has low word 101 and maps
		// to 0. A low word not listed leaves the type at 0.
		switch(m_iSymbologyType & 0xffff) {
			case 101:
				iSymbologyType = 0;
				break;
			case 102:
				iSymbologyType = 1;
				break;
			case 103:
				iSymbologyType = 3;
				break;
			case 104:
				iSymbologyType = 2;
				break;
			case 120:
				iSymbologyType = 9;
				break;
			case 131:
				iSymbologyType = 10;
				break;
			case 132:
				iSymbologyType = 13;
				break;
			case 133:
			case 509:
				iSymbologyType = 261;
				break;
			case 134:
			case 510:
				iSymbologyType = 262;
				break;
			case 506:
				iSymbologyType = 11;
				break;
			case 507:
				iSymbologyType = 140;
				break;
			case 508:
				iSymbologyType = 260;
				break;
		}

		// The encoder sizes the symbol at a fixed 2-dot module with the PDF417 part as the
		// composite message, so SeparateCompositeData must already have run.
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();

		bis.setType( iSymbologyType );
		bis.setModuleWidth( 2 );
		bis.setModuleHeight( 2 );

		bis.setComposite( 4 );
		bis.setCompositeMsgLen( m_aby1stBarCodeData.length );
		bis.setCompositeMessage( m_aby1stBarCodeData );

		// For this type the encoder needs a max width, therefore at least 106dot is given in advance
		if( iSymbologyType == 262 ) {
			// Use 106 dots if the width is less than 106 dots
			if (m_iWidth < 106)
				m_iWidth = 106;
			// Type 262 is the only one given a max width. m_iWidth itself is raised to at least
			// 106, so the caller's width changes here.
			bis.setMaxWidth(m_iWidth);
		}

		// Check whether it can be output in size
		int iRet = eb.checkSize( bis, m_aby2ndBarCodeData );

		// A nonzero result means the symbol does not fit. For type 262, m_iWidth may already have
		// been raised.
		if( iRet != 0 ) {
			throw new PrintBarCodeException(
					1004, "\"data\" is too big to fit in the form.");
		}

		// Get data from the encoder
		int iWidth	= bis.getWidth();

		m_iModuleWidth = bis.getModuleWidth();

		// Both counts are in modules because the encoder ran at 2 dots per module. For example, a
		// width of 200 dots gives 100 modules.
		int iModuleNumber = iWidth / m_iModuleWidth;
		int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;


		// Determine the module width that is suitable for iWidth
		for (m_iModuleWidth = m_iMinModuleWidth; (m_iModuleWidth <= m_iMaxModuleWidth); ) {

			// The module width grows from m_iMinModuleWidth until modules times width reaches
			// m_iWidth, and an exact match stops at once. With 100 modules and m_iWidth 350: 2
			// gives 200, 3 gives 300, and 4 gives 400, which overshoots. The width then steps back
			// to 3, unless 4 is the minimum or m_bBarcodeLargerModuleSize is set.
			if (  m_iWidth ==
					iModuleNumber * m_iModuleWidth) {
				break;
			}
			else if (  m_iWidth >=
					iModuleNumber * m_iModuleWidth) {
				m_iModuleWidth++;
			}
			else {
				if (!(m_iModuleWidth == m_iMinModuleWidth) &&
						!(m_bBarcodeLargerModuleSize)) {
					m_iModuleWidth--;
				}

				break;
			}
		}

		// Change it to MaxModuleWidth if it is bigger than MaxModuleWidth
		if( m_iModuleWidth > m_iMaxModuleWidth ){
			// If the width never overshoots, the loop ends one past m_iMaxModuleWidth, and this
			// brings it back, for example 9 to 8.
			m_iModuleWidth = m_iMaxModuleWidth;
		}

		// Since it is in module units, convert to dot units
		m_iWidth = iModuleNumber * m_iModuleWidth;
		// Both values are overwritten in dots. With 100 modules at 3 dots, the width becomes 300,
		// and getWidth/getHeight report these values.
		m_iHeight = iModuleHeightNum * m_iModuleWidth;
	}

	/**
	* Set all margins to the module width.
	*/
	protected void checkQuietZone(){

		// All four margins equal the module width, so this must run after checkSize. The PDF417
		// part calls it last and overwrites the margins set for the 1D part.
		m_iLeftMargin = m_iModuleWidth;
		m_iRightMargin = m_iModuleWidth;
		m_iTopMargin = m_iModuleWidth;
		m_iBottomMargin = m_iModuleWidth;

		return;
	}

	/**
	 * array connection process
	 */
	protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		// Returns a new array and leaves both inputs unchanged; a null argument throws
		// NullPointerException.
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}

}
