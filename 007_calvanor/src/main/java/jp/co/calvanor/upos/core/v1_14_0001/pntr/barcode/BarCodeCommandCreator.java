/*
 * Builds printer command bytes for one barcode from settings held in fields, which the validated
 * setters fill before createBarCodeCommand is called. createBarCodeCommand creates a factory by
 * class name, gets a code object for the symbology and configures it. It then builds the plain
 * command through the 1D or 2D path, which wraps it in alignment commands, and can wrap that again
 * for rotation. It returns a structure with the command bytes, the printed size, the line feeds
 * and the margins. The build overwrites m_iWidth, m_iHeight and m_iAlignment with measured
 * results, so those values carry into the next call. setMaxHeight and setMaxWidth must run before
 * setHeight, setWidth and setAlignment, which check against them.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jpos.POSPrinterConst;

/**
 * バーコード印字用コマンド作成
 */
public class BarCodeCommandCreator implements BaseBarCodeCommandCreator{
	//バーコードクラス名情報
	protected BarCodeNameStruct m_BarCodeNameStruct = null;

	//高さ・幅
	protected int m_iHeight		= 0;
	/**
	 * These hold the requested size before a build, and createBarCodeCommand overwrites both with
	 * the size the code class actually produced, so after a call they hold output values rather
	 * than the caller's request.
	 */
	protected int m_iWidth		= 0;
	
	//最大高さ・幅
	protected int m_iMaxHeight	= 0;
	/**
	 * These limits are used by setHeight, setWidth and setAlignment. Both start at 0, so until the
	 * maxima are set, setHeight rejects every value and setWidth accepts only 0.
	 */
	protected int m_iMaxWidth	= 0;
	
	//配置
	protected int m_iAlignment	= -1;

	//機種のサポート状況
	protected int m_iCapAlignment		= 15;
	/**
	 * Bit mask of supported rotations: createBarCodeCommand rejects mode 258 when bit 1 is clear
	 * and mode 257 when bit 2 is clear, and only when a rotate command is requested.
	 */
	protected int m_iCapRotateMode		= 7;
	/**
	 * Only getCapText returns this; setText does not consult it.
	 */
	protected int m_iCapText			= 3;

	//回転
	protected int m_iRotateMode		= 1;
	
	//文字列位置
	protected int m_iText			= -11;
	
	//バーコードフォントタイプ
	protected int m_iFont			= 1;
	
	//マージン有無
	protected boolean m_bWithMargin	= false;
	
	//解像度
	protected int m_iResolution	= 1;
	
	//読取文字の文字の高さ
	protected int m_iFontHeight = 0;
	
	//最小モジュールサイズ
	protected int m_iMinimumModuleSize = 0;

	//Code128印字モード
	protected int m_iCode128CompactPrintMode = 0;
	
	//大型モジュールサイズ指定
	protected boolean m_bBarcodeLargerModuleSize	= false;

	//スライス印字有無
	protected boolean m_bBarcodeCompression	= false;

	//オプション情報
	protected Object m_objOptionalInfo = null;
	
	/**
	 * インスタンス生成
	 *
	 * @param objClassStruct In:バーコードクラス
	 */
	public BarCodeCommandCreator(BarCodeNameStruct objClassStruct) {
		// The factory class name from this structure is resolved by reflection on every
		// createBarCodeCommand call.
		m_BarCodeNameStruct = objClassStruct;
	}

	/**
	 * アライメントサポート状態取得 
	 *
	 * @return サポート状態
	 */
	public int getCapAlignment(){
		return m_iCapAlignment;
	}

	/**
	 * 回転サポート状態取得 
	 *
	 * @return サポート状態
	 */
	public int getCapRotateMode(){
		return m_iCapRotateMode;
	}

	/**
	 * 読取文字の印字位置のサポート状態取得 
	 *
	 * @return サポート状態
	 */
	public int getCapText(){
		return m_iCapText;
	}

	/**
	 * 配置設定 
	 *
	 * @param iAlignment In:配置
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setAlignment(int iAlignment) 
													throws IllegalParameterException{
		// The three JavaPOS alignment constants pass unchecked. Any other value is taken as an
		// explicit left position and must lie in 0..m_iMaxWidth, so setMaxWidth has to be called
		// first.
		if ( (iAlignment != POSPrinterConst.PTR_BC_LEFT)		&&
		    (iAlignment != POSPrinterConst.PTR_BC_CENTER)      &&
		    (iAlignment != POSPrinterConst.PTR_BC_RIGHT)){

			if ((iAlignment < 0)	||(iAlignment > m_iMaxWidth)) {
				throw new IllegalParameterException(1004, "alignment");
			}
		}
		m_iAlignment = iAlignment;
	}

	/**
	 * バーコード高さ設定 
	 *
	 * @param iHeight In:バーコード高さ
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setHeight(int iHeight) 
													throws IllegalParameterException{
		// Height must be within 1..255 and also no greater than m_iMaxHeight; with the default
		// maximum of 0 every value fails the second check.
		if ((iHeight < 1) || (iHeight > 255)){
			throw new IllegalParameterException(1004, "height");
		}

		if(iHeight <= m_iMaxHeight) {
			m_iHeight = iHeight;
		}else{
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	 * バーコードの幅 設定 
	 *
	 * @param iWidth In:バーコードの幅
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setWidth(int iWidth) 
													throws IllegalParameterException{
		// Width 0 is accepted; the value is only a request that is scaled by resolution, handed to
		// the code class and then replaced by the built width.
		if ((iWidth < 0) || (iWidth > m_iMaxWidth)){
			throw new IllegalParameterException(1004, "width");
		}
			m_iWidth = iWidth;
	}

	/**
	 * バーコードの最大高設定 
	 *
	 * @param iMaxHeight In:バーコードの最大高
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setMaxHeight(int iMaxHeight) 
													throws IllegalParameterException{
		// Zero is allowed; a negative maximum is rejected with the same 1004 code as the range
		// checks.
		if(iMaxHeight >= 0) {
			m_iMaxHeight = iMaxHeight;
		}
		else{
			throw new IllegalParameterException(1004, "iMaxHeight");
		}
	}

	/**
	 * バーコードの最大幅設定 
	 *
	 * @param iMaxWidth In:バーコードの最大幅
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setMaxWidth(int iMaxWidth) 
													throws IllegalParameterException{
		if(iMaxWidth >= 0) {	
			m_iMaxWidth = iMaxWidth;
		}
		else{
			throw new IllegalParameterException(1004, "iMaxWidth");
		}
	}

	/**
	 * バーコードの回転モード設定
	 *
	 * @param iRotateMode In:回転モード
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setRotateMode(int iRotateMode) 
													throws IllegalParameterException{
		// Only the four JavaPOS rotation constants are accepted; the error code here is -1004,
		// unlike the 1004 used by the range checks.
		if ( (iRotateMode == POSPrinterConst.PTR_RP_NORMAL)		||
		    (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)      ||
		    (iRotateMode == POSPrinterConst.PTR_RP_LEFT90)  ||
		    (iRotateMode == POSPrinterConst.PTR_RP_ROTATE180) ) { 

		   } else {
			//RotatePrint can't be use.
			throw new IllegalParameterException(
								-1004,
								"Can't Rotate.");
		}
		m_iRotateMode = iRotateMode;
	}

	/**
	 * 読取文字の印字位置設定 
	 *
	 * @param iText In:読取文字の印字位置
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	*/
	public void setText(int iText) 
													throws IllegalParameterException{
		// Only -11, -12 and -13 are accepted; getNormalCommand_1D reserves text space for -12 and
		// -13 and none for -11.
		if ( (iText != -11)		&&
		    (iText != -12)      &&
		    (iText != -13)){
			throw new IllegalParameterException(1004, "textPosition");
		}
		m_iText = iText;
	}
	
	/**
	 * バーコードフォントタイプ設定
	 *
	 * @param iFont In:バーコードフォントタイプ
	 *
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	 */
	public void setFont(int iFont) 
												throws IllegalParameterException{
		// Accepted font types are 1, 2 and 4; the value reaches 1D code classes only.
		if(	(iFont!=1) &&
			(iFont!=2) &&
			(iFont!=4)){
			throw new IllegalParameterException(
								-1004,
								"Can't use the font type.");
		}
		m_iFont=iFont;
	}
	
	/**
	 * 最左位置／最右位置のマージンを含むバーコードを印字するかどうかを設定
	 * 
	 * @param bMargin In:マージンを含むかどうか
	 */
	public void setWithMargin(boolean bMargin) {
		// Decides whether the result reports the code class's left and right margins (and top and
		// bottom for 2D codes) or zeros.
		m_bWithMargin = bMargin;
	}


	/**
	 * 読取文字の文字の高さ設定
	 * 
	 * @param iFontHeight In:読取文字の高さ
	 */
	public void setFontHeight(int iFontHeight) {
		// Only the 1D layout uses this, adding 2 to it to get the space reserved for the readable
		// text.
		m_iFontHeight = iFontHeight;
	}
	
	/**
	 * オプション情報を設定する
	 *
	 * @param objOptionalInfo オプション情報
	 */
	public void setOptionalInfo(Object objOptionalInfo) {
		// Passed to the code class on each build; an exception while applying it is ignored.
		m_objOptionalInfo = objOptionalInfo;
	}

	/**
	 * バーコードの印字（コマンド作成）
	 *
	 * @param iSymbologyType In:バーコードの種類
	 * @param abyBarCodeData In:バーコードの文字列
	 * @param bWithRotateCommand true = 回転コマンドを付加するかどうか
	 * 
	 * @return バーコードコマンド, 幅, 高さを含むクラス
	 * 
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	 * @throws PrintBarCodeException 印字パラメータが異常な値だった場合
	 */
	public BarCodeCommandStruct createBarCodeCommand(int iSymbologyType, byte[] abyBarCodeData, boolean bWithRotateCommand) throws IllegalParameterException, PrintBarCodeException{
		// The steps run in a fixed order: capability check, symbology conversion, code class
		// creation and setup, plain command, size check, then optional rotation. The later checks
		// read m_iWidth after getNormalCommand has replaced it with the built width.
		BarCodeCommandStruct obarStruct  = null;
		
		//パラメータのチェック
		if(((m_iCapRotateMode&1)==0 && m_iRotateMode==258 && bWithRotateCommand) ||
			((m_iCapRotateMode&2)==0 && m_iRotateMode==257 && bWithRotateCommand)){
			// Reached when a quarter-turn mode is requested with a rotate command but its
			// capability bit is clear; with the default mask 7 neither condition holds.
			throw new PrintBarCodeException(
					1005,
					"Rotation printing is not supported.");
		}
		//Code128印字モードを変換。
		if(iSymbologyType == 110 && m_iCode128CompactPrintMode > 0){
			// Any positive compact mode turns symbology 110 into 123, which getNormalCommand_1D
			// then recognises to apply module size and data optimisation.
			iSymbologyType = 123;
		}

		//コマンド作成クラスを取得
		Object objCommandFactory = null;
		BaseCode objBaseCode = null;
		//ファクトリのインスタンスを生成し、コマンドクラスを取得する。
		try {
			// The factory is instantiated through its no-argument constructor on every call. Any
			// exception, including a failed cast to CodeFactory, becomes PrintBarCodeException -1.
			objCommandFactory = Class.forName(this.m_BarCodeNameStruct.getCommandFactoryClassName()).newInstance();	
			objBaseCode = ((CodeFactory)objCommandFactory).create(iSymbologyType);
		} catch (Exception e) {
			throw new PrintBarCodeException(
					-1,
					"Can not create instance of BaseCode");
		}
		
		//できなければ、エラーを発生させる。
		if(objBaseCode==null){
			// A null result from the factory is reported with the same error as a creation
			// failure.
			throw new PrintBarCodeException(
					-1,
					"Can not create instance of BaseCode");
		}
		
		// 最小モジュールサイズが設定されたときは、コマンドクラスに設定する。
		if(m_iMinimumModuleSize > 0){
			// Zero, the default, leaves the code class's own minimum in place.
			objBaseCode.setMinimumModuleSize(m_iMinimumModuleSize);
		}

		//オプション情報が設定されているときは、コマンドクラスに設定する。
		if(m_objOptionalInfo != null){
			try{
				// An exception from the code class is dropped here, so the build goes on without
				// the option.
				objBaseCode.setOptionalInfo(m_objOptionalInfo);
			}catch(Exception e){
				//何もしない
			}
		}

		// Applied unconditionally, so false also overrides whatever the code class held.
		objBaseCode.setBarcodeLargerModuleSize(m_bBarcodeLargerModuleSize);

		//通常コマンドを作成
		obarStruct = getNormalCommand(objBaseCode, iSymbologyType, abyBarCodeData);
		
		//印刷不可能なら例外を投げる
		if((m_iRotateMode==1 || m_iRotateMode==259) && 
			m_iWidth>m_iMaxWidth ){
			// For modes 1 and 259 this uses the built width, so an oversized code fails only after
			// its command and alignment have been produced.
			throw new PrintBarCodeException(
					1005,
					"\"data\" is too big to fit in the form.");
		}
		
		//回転コマンドを作成
		if(bWithRotateCommand){
			// Rotation wrapping runs only when requested. The quarter-turn width check below sits
			// inside this branch, so without a rotate command, modes 257 and 258 get no size check
			// here.
			obarStruct = getRotateCommand(obarStruct);
			//回転不可能なら例外を投げる
			//変換後のサイズで判定
			if( (m_iRotateMode==258 || m_iRotateMode==257 )&&
				m_iWidth>m_iMaxWidth){
				throw new PrintBarCodeException(
						1005,
						"\"data\" parameter is illegal.");
			}
			
		}
		
		
		// This is the structure from getNormalCommand, with its command replaced if rotation was
		// applied.
		return obarStruct;
	}

	/**
	 * 最小モジュールサイズを設定する
	 * 
	 * @param iSize In:最小モジュールサイズ
	 */
	public void setMinimumModuleSize(int iSize){
	    // Stored only; createBarCodeCommand applies it when positive, and getNormalCommand_1D
	    // overrides it with 1 for symbology 123 in compact modes 2 and 4.
	    m_iMinimumModuleSize = iSize;
  }


	/**
	 * 通常コマンドを作成
	 * @param objBaseCode コマンドクラス
	 * @param iSymbologyType バーコードの種類
	 * @param abyBarCodeData バーコードの文字列
	 * @return 回転モードを考慮しないコマンド
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	 * @throws PrintBarCodeException コマンドクラスが不正な場合
	 */
	protected BarCodeCommandStruct getNormalCommand(
			BaseCode objBaseCode,
			int iSymbologyType, 
			byte[] abyBarCodeData) 
						throws IllegalParameterException, PrintBarCodeException {
		
		BarCodeCommandStruct barStruct = null;

		// Dispatch is by the code object's type: 1D and 2D classes get different parameter sets
		// and result layouts, and any other BaseCode subtype is rejected.
		if(objBaseCode instanceof Base1DCode){
			//1次元コード
			barStruct = getNormalCommand_1D(
					(Base1DCode)objBaseCode, 
					iSymbologyType, 
					abyBarCodeData);
		}else if(objBaseCode instanceof Base2DCode){
			//2次元コード
			barStruct = getNormalCommand_2D(
					(Base2DCode)objBaseCode,
					abyBarCodeData);
		}else{
			//CommandError
			throw new PrintBarCodeException(
					-1,
					"BaseCode instance is invality.");
		}

		return barStruct;
	}
	
	/**
	 * 通常コマンドを作成する（1次元コード用）
	 * @param objBaseCode コマンドクラス
	 * @param iSymbologyType バーコードの種類
	 * @param abyBarCodeData バーコードの文字列
	 * 
	 * @return 回転を考慮しないコマンド
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	 * @throws PrintBarCodeException 配置が不正な場合
	 */
	protected BarCodeCommandStruct getNormalCommand_1D(
			Base1DCode objBaseCode,
			int iSymbologyType, 
			byte[] abyBarCodeData)
								throws IllegalParameterException, PrintBarCodeException {
		
		BarCodeCommandStruct barStruct = null;
		byte[] abyCommand    = new byte[0];
		
		//バーコードパラメータ設定
		objBaseCode.setMaxHeight(m_iMaxHeight);
		// Widths go to the code class multiplied by m_iResolution while heights go unscaled; the
		// built width is divided back below.
		objBaseCode.setMaxWidth(m_iMaxWidth*m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth*m_iResolution);
		objBaseCode.setText(m_iText);
		// Symbology and font are set before the command is generated so the code class encodes
		// with them.
		objBaseCode.setSymbologyType(iSymbologyType);
		objBaseCode.setFont(m_iFont);
		if(iSymbologyType == 123){
			//最小モジュールサイズを1にする。
			if(m_iCode128CompactPrintMode == 2 || m_iCode128CompactPrintMode == 4){
				// Compact modes 2 and 4 force the minimum module size to 1, replacing any size
				// applied earlier in createBarCodeCommand.
				objBaseCode.setMinimumModuleSize(1);
			}
			//データを最適化する。
			if(m_iCode128CompactPrintMode == 3 || m_iCode128CompactPrintMode == 4){
				// Modes 3 and 4 rewrite the data with code set markers; the bytes are converted
				// through the platform default charset in both directions.
				abyBarCodeData = optimizeCode128Data(new String(abyBarCodeData)).getBytes();
			}
		}

		objBaseCode.setBarcodeCompression(m_bBarcodeCompression);

		//バーコードコマンド取得
		abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);
		
		
		//解像度を変換
		if(objBaseCode.getWidth()%m_iResolution==0){
			// The built width is converted back rounding up: 301 at resolution 2 gives 150
			// remainder 1, so m_iWidth becomes 151.
			m_iWidth = objBaseCode.getWidth()/m_iResolution;
		}else{
			m_iWidth = objBaseCode.getWidth()/m_iResolution + 1;
		}
		// Height is taken as built, matching the unscaled value passed in.
		m_iHeight = objBaseCode.getHeight();

		//アライメントコマンド作成
		byte[] ESC_a_0 = {0x1b, 0x61,     0x00};// Left
		byte[] ESC_a_1 = {0x1b, 0x61,     0x01};// Center
		byte[] ESC_a_2 = {0x1b, 0x61,     0x02};// Right
		byte[] GS_L	   = {0x1d, 0x4c,0x00, 0x00};// 左マージン
		// The explicit position is split into low and high bytes, so an alignment of 300 gives nL
		// 44 and nH 1. These bytes are computed before the overflow override below and are used
		// only by the default branch.
		GS_L[2] = (byte)(m_iAlignment % 256);// nL
		GS_L[3] = (byte)(m_iAlignment /256);// nH
		// Sent after the barcode so the left margin set for it does not stay in force for later
		// output.
		byte[] GS_L_0  = {0x1d, 0x4c,     0x00, 0x00};// 左マージンを0に戻す

		// 配置に指定された数＋バーコード長が最大幅を超える場合は、右寄せにする。
		if(m_iAlignment + m_iWidth > m_iMaxWidth && (m_iRotateMode == 1 || m_iRotateMode == 259)){
			// A code that would run past the maximum width is switched to right alignment, but
			// only in modes 1 and 259. The field itself changes, so the next build also starts
			// from -3.
			m_iAlignment = -3;
		}

		// Capability bits: 4 allows right, 2 allows center and 8 allows an explicit position. A
		// missing bit for right or center quietly falls back to -1, which adds no command, while a
		// missing bit 8 for a position throws.
		switch(m_iAlignment){
				case -3:
					if((m_iCapAlignment & 4)==0){
						m_iAlignment = -1;
						break;
					}
					// 右寄せ
					abyCommand = append(ESC_a_2,abyCommand);
					// Alignment is set before the barcode and reset to left after it, so following
					// output is not shifted.
					abyCommand = append(abyCommand,ESC_a_0);
					break;
				case -2:
					if((m_iCapAlignment & 2)==0){
						m_iAlignment = -1;
						break;
					}
					// 中央寄せ
					abyCommand = append(ESC_a_1,abyCommand);
					abyCommand = append(abyCommand,ESC_a_0);
					break;
				case -1:
					break;
				default:
					if((m_iCapAlignment & 8)!=0){
							// 設定幅がフォーマット幅に収まる場合は、左マージンを指定して印字する。
							if ((m_iAlignment > 0) &&((m_iAlignment + m_iWidth) <= m_iMaxWidth)){
									// Only a positive position that fits is wrapped in GS L
									// commands; position 0 or an overflowing one falls back to -1.
									abyCommand = append(GS_L,abyCommand);
									abyCommand = append(abyCommand,GS_L_0);
							} else {
									// 設定幅がフォーマット幅に収まらないため、左合わせにする。
									m_iAlignment = -1;
							}
					}else{
						throw new PrintBarCodeException(
								1005,
								"\"alignment\" parameter is illegal.");
					}
					break;
			}

		barStruct = new BarCodeCommandStruct();
		
		int iHRIHeight   = 0;
		int iAboveLine   = 0;
		int iBelowLine   = 0;
		
		// Text space is the font height plus 2: a font height of 24 reserves 26.
		iHRIHeight = m_iFontHeight + 2;
		
		//HRI文字有り
		if(m_iText == -12){
			// For -12 the text space is added to the feed above the code, and for -13 it becomes
			// the feed below. For -11 nothing is reserved and the reported height is the bare
			// barcode height.
			iAboveLine   = objBaseCode.getHeight()+iHRIHeight;
			iBelowLine   = 0;
		}else if(m_iText == -13){
			iAboveLine   = objBaseCode.getHeight();
			iBelowLine   = iHRIHeight;
		//HRI文字無し
		}else{
			iAboveLine   = objBaseCode.getHeight();
			iBelowLine   = 0;
			iHRIHeight   = 0;
		}

		barStruct.setCommand(abyCommand);
		barStruct.setWidth(m_iWidth);
		// The reported height includes the text space, e.g. a built height of 80 with 26 of text
		// gives 106.
		barStruct.setHeight(m_iHeight+iHRIHeight);
		barStruct.setAlignment(m_iAlignment);
		// A 1D result always reports zero top and bottom margins.
		barStruct.setTopMargin(0);
		barStruct.setBottomMargin(0);
		barStruct.setAboveLine(iAboveLine);
		barStruct.setBelowLine(iBelowLine);

		//マージンを含むかどうかを判断
		if(m_bWithMargin){
			// Margins are converted back by resolution with truncating division, unlike the
			// rounded-up width.
			barStruct.setLeftMargin(objBaseCode.getLeftMargin()/m_iResolution);
			barStruct.setRightMargin(objBaseCode.getRightMargin()/m_iResolution);
		}else{
			barStruct.setLeftMargin(0);
			barStruct.setRightMargin(0);
		}

		return barStruct;
	}

	/**
	 * 通常コマンドを作成する（2次元コード用）
	 * @param objBaseCode コマンドクラス
	 * @param abyBarCodeData バーコードの文字列
	 * 
	 * @return 回転を考慮しないコマンド
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	 * @throws PrintBarCodeException 配置が不正な場合
	 */
	protected BarCodeCommandStruct getNormalCommand_2D(
			Base2DCode objBaseCode,
			byte[] abyBarCodeData)
								throws IllegalParameterException, PrintBarCodeException {
		
		BarCodeCommandStruct barStruct = null;
		byte[] abyCommand    = new byte[0];

		//バーコードパラメータ設定
		objBaseCode.setMaxHeight(m_iMaxHeight);
		// 2D codes receive only the size limits and the requested size; no symbology, text or font
		// is passed.
		objBaseCode.setMaxWidth(m_iMaxWidth*m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth*m_iResolution);

		//バーコードコマンド取得
		abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);
		
		//解像度を変換
		m_iWidth = objBaseCode.getWidth()/m_iResolution;
		// The width above is converted with truncating division, not the 1D path's round-up.
		m_iHeight = objBaseCode.getHeight();

		//アライメントコマンド作成
		byte[] ESC_a_0 = {0x1b, 0x61,     0x00};// Left
		byte[] ESC_a_1 = {0x1b, 0x61,     0x01};// Center
		byte[] ESC_a_2 = {0x1b, 0x61,     0x02};// Right
		byte[] GS_L	   = {0x1d, 0x4c,0x00, 0x00};// 左マージン
		GS_L[2] = (byte)(m_iAlignment % 256);// nL
		GS_L[3] = (byte)(m_iAlignment /256);// nH
		byte[] GS_L_0  = {0x1d, 0x4c,     0x00, 0x00};// 左マージンを0に戻す

		// 配置に指定された数＋バーコード長が最大幅を超える場合は、右寄せにする。
		if(m_iAlignment + m_iWidth > m_iMaxWidth){
			// Unlike the 1D path, this switches to right alignment on overflow whatever the
			// rotation mode.
			m_iAlignment = -3;
		}

		switch(m_iAlignment){
				case -3:
					if((m_iCapAlignment & 4)==0){
						m_iAlignment = -1;
						break;
					}
					// 右寄せ
					abyCommand = append(ESC_a_2,abyCommand);
					abyCommand = append(abyCommand,ESC_a_0);
					break;
				case -2:
					if((m_iCapAlignment & 2)==0){
						m_iAlignment = -1;
						break;
					}
					// 中央寄せ
					abyCommand = append(ESC_a_1,abyCommand);
					abyCommand = append(abyCommand,ESC_a_0);
					break;
				case -1:
					break;
				default:
					if((m_iCapAlignment & 8)!=0){
						// 設定幅がフォーマット幅に収まる場合は、左マージンを指定して印字する。
						if ((m_iAlignment > 0) && ((m_iAlignment + m_iWidth) <= m_iMaxWidth)){
									abyCommand = append(GS_L,abyCommand);
									abyCommand = append(abyCommand,GS_L_0);
								} else {
										// 設定幅がフォーマット幅に収まらないため、左合わせにする。
										m_iAlignment = -1;
								}
					}else{
						throw new PrintBarCodeException(
								1005,
								"\"alignment\" parameter is illegal.");
					}
					break;
			}

		barStruct = new BarCodeCommandStruct();
		
		// Width and height are read from the code class a second time before being stored in the
		// result.
		m_iWidth       = objBaseCode.getWidth()/m_iResolution;
		m_iHeight      = objBaseCode.getHeight();
		
		//結果を設定する
		barStruct.setCommand(abyCommand);
		barStruct.setWidth(m_iWidth);
		barStruct.setHeight(m_iHeight);
		barStruct.setAlignment(m_iAlignment);
		// A 2D result reports no feed above and the full code height below.
		barStruct.setAboveLine(0);
		barStruct.setBelowLine(objBaseCode.getHeight());

		//マージンを含むかどうかを判断
		if(m_bWithMargin){
			barStruct.setLeftMargin(objBaseCode.getLeftMargin()/m_iResolution);
			barStruct.setRightMargin(objBaseCode.getRightMargin()/m_iResolution);
			// Top and bottom margins are passed without resolution scaling.
			barStruct.setTopMargin(objBaseCode.getTopMargin());
			barStruct.setBottomMargin(objBaseCode.getBottomMargin());
		}else{
			barStruct.setLeftMargin(0);
			barStruct.setRightMargin(0);
			barStruct.setTopMargin(0);
			barStruct.setBottomMargin(0);
		}
		
		return barStruct;
	}

	/**
	 * 回転コマンドを作成
	 * 
	 * @param objBarCodeStruct 通常コマンドを格納したクラス
	 * 
	 * @return 回転を考慮したコマンドを格納したクラス
	 * @throws IllegalParameterException パラメータの設定に不正があった場合
	 * @throws PrintBarCodeException 回転モードが不正な場合
	 */
	protected BarCodeCommandStruct getRotateCommand(
			BarCodeCommandStruct objBarCodeStruct)
								throws IllegalParameterException, PrintBarCodeException {
		
		// Wraps the already aligned command; m_iWidth is the built width from the plain pass and
		// sets the page area's second dimension.
		byte[] abyOldCommand = objBarCodeStruct.getCommand();
		byte[] abyNewCommand = new byte[0];
		
		// Working copy of the right margin; a branch zeroes it once the margin has gone into the
		// page area, so the margin is not fed twice.
		int iRightMargin = objBarCodeStruct.getRightMargin();
		
		switch(m_iRotateMode){
		
		case 1:
			//回転なし
			abyNewCommand = abyOldCommand;
			break;
			
		case 257:
			if((m_iWidth + 
					objBarCodeStruct.getRightMargin()) > m_iMaxWidth     ){
			}
				// Mode 257 first feeds the left margin, then opens page mode with direction 3.
				abyNewCommand = append(abyNewCommand,getUnitFeedCommand(
						objBarCodeStruct.getLeftMargin()));
				
				// When width plus right margin exceeds the maximum, the page area gets no margin
				// and the right margin is fed after page mode closes. Otherwise the margin is put
				// into the area and not fed again.
				if(m_iWidth + iRightMargin > m_iMaxWidth) {
					abyNewCommand = append(abyNewCommand, getPageCommand_Enter(
							0,
							objBarCodeStruct.getAboveLine(),
							(byte)3));
				}
				else {
					abyNewCommand = append(abyNewCommand,getPageCommand_Enter(
						objBarCodeStruct.getRightMargin(),
						objBarCodeStruct.getAboveLine(),
				(byte)3));
				iRightMargin  = 0;
				}

				//回転
				abyNewCommand = append(abyNewCommand, abyOldCommand);

				// The form feed from getPageCommand_Exit closes page mode after the rotated
				// barcode.
				abyNewCommand = append(abyNewCommand, getPageCommand_Exit());
				if (iRightMargin != 0) {
					abyNewCommand = append(abyNewCommand, getUnitFeedCommand(
						iRightMargin));
				}
				break;
			
		case 258:
			// Mode 258 is the mirror of 257. An overflowing right margin is fed before page mode
			// and left out of the area, the left margin is fed afterwards, and direction 1 is
			// used.
			if((m_iWidth + iRightMargin) > m_iMaxWidth ) {
				abyNewCommand = append(abyNewCommand,getUnitFeedCommand(
					iRightMargin));
				
				iRightMargin  = 0;
			}
			
			abyNewCommand = append(abyNewCommand,getPageCommand_Enter(
					iRightMargin,
					objBarCodeStruct.getAboveLine(),
					(byte)1));
			
			//回転
			abyNewCommand = append(abyNewCommand, abyOldCommand);
			
			abyNewCommand = append(abyNewCommand, getPageCommand_Exit());

			abyNewCommand = append(abyNewCommand,getUnitFeedCommand(
					objBarCodeStruct.getLeftMargin()));
			break;

		// Mode 259 needs no page mode; the code is bracketed by the upside-down on and off
		// commands and no margins are fed.
		case 259:
			{
				//倒立印字
				byte[] ESC_0x7b_1 = {0x1b,(byte)0x7b,   0x01};// 倒立印字指定
				byte[] ESC_0x7b_0 = {0x1b,(byte)0x7b,   0x00};// 倒立印字解除
	
				// 倒立印字モードを設定する
				abyNewCommand = append(abyNewCommand,ESC_0x7b_1);
				// 印字する
				abyNewCommand = append(abyNewCommand, abyOldCommand);
				// 倒立印字モードを解除する
				abyNewCommand = append(abyNewCommand,ESC_0x7b_0);
			}
			break;

		// setRotateMode admits only the four constants, so this is reached only when the protected
		// field is set some other way.
		default:
			//RotateCommand Fail
			throw new PrintBarCodeException(
					-1,
					"Rotate mode is invality.");
		}
		
		// The input structure is changed in place and returned; its width, height and margins stay
		// as the plain pass set them.
		objBarCodeStruct.setCommand(abyNewCommand);
		
		return objBarCodeStruct;
	}
	
	/**
	 * ページモード開始コマンドの作成
	 *
	 * @param iMargin マージン
	 * @param iAboveLine 印字前の紙送り量
	 * @param byRotateDirection 印字方向
	 * 
	 * @return バーコードコマンド
	 */
	protected byte[] getPageCommand_Enter(int iMargin, int iAboveLine, byte byRotateDirection){
		// ESC W : 印字領域の設定
		// ESC L : ページモード選択
		// ESC T : 印字方向の設定
		// GS  $ : 縦方向絶対位置の設定
		// ESC J : 紙送り

		int iPageModeWidth;
		// Directions 1 and 3 are the quarter turns, so the area's first dimension uses the maximum
		// height instead of the maximum width.
		if(byRotateDirection == (byte)1 || byRotateDirection == (byte)3)
		{
			// 90度回転の場合は、最大幅ではなく最大高さを使う
			iPageModeWidth = m_iMaxHeight;
		}else{
			iPageModeWidth = m_iMaxWidth;
		}

		byte[] ESC_W = {0x1b, 0x57};
		// The area origin is 0,0 and both dimensions are low/high byte pairs, e.g. a maximum
		// height of 600 gives 88 and 2; the second dimension is the built width plus the margin.
		byte[] xy = {
			0x00,0x00,0x00,0x00,
			(byte)(iPageModeWidth % 256),(byte)(iPageModeWidth /256 ),
			(byte)((m_iWidth+iMargin) % 256),(byte)((m_iWidth+iMargin) /256 )};
		byte[] ESC_L = {0x1b, 0x4c};
		byte[] ESC_T_1 = {0x1b, 0x54, byRotateDirection};
		byte[] GS_$ = {0x1d, 0x24, 0x00, 0x00};

		//Line Height from current position
		byte[] ESC_J = getUnitFeedCommand(iAboveLine);

		byte[] abyCommand    = new byte[0];
		
		// Order matters: area, page mode select, print direction, vertical position 0, then the
		// feed for the line above the code.
		abyCommand = append(abyCommand, ESC_W);
		abyCommand = append(abyCommand, xy);
		abyCommand = append(abyCommand, ESC_L);
		abyCommand = append(abyCommand, ESC_T_1);
		abyCommand = append(abyCommand, GS_$);
		abyCommand = append(abyCommand, ESC_J);

		return abyCommand;
	}

	/**
	 * ページモード終了コマンドの作成
	 * 
	 * @return バーコードコマンド
	 */
	protected byte[] getPageCommand_Exit(){
		// A single byte, appended after the rotated command by both quarter-turn branches.
		byte[] FF    = {0x0c};
		return FF;
	}
	
	/**
	 * 【ESC】J 紙送りコマンドの作成
	 * 255を超える分は複数のコマンドに分割する。
	 *
	 * @param iFeed 紙送り量
	 * 
	 * @return バーコードコマンド
	 */
	protected byte[] getUnitFeedCommand(int iFeed){
		// The template starts at 255 for the full steps and is changed for the remainder only
		// after the loop; append copies it, so earlier copies keep 255.
		final byte[] cmd = {0x1B,0x4A,(byte)255};
		byte[] abyResult = new byte[0];
		// A negative feed is clamped to 0, and a feed of 0 yields an empty array.
		if(iFeed < 0){
			iFeed=0;
		}
		// Example: 600 gives two 255-unit commands plus one of 90, nine bytes in total.
		int iDevided = iFeed/255;
		int iResidual = iFeed%255;
		for(int i = 0; i < iDevided; i++){
			abyResult = append(abyResult,cmd);
		}
		if(iResidual != 0){
			cmd[2] = (byte)iResidual;
			abyResult = append(abyResult,cmd);
		}
		return abyResult;
	}
	
	/**
	 * コマンドの連結
	 *
	 * @param aby1 コマンド1
	 * @param aby2 コマンド2
	 * 
	 * @return バーコードコマンド
	 */
	protected byte[] append(byte[] aby1,byte[] aby2){
		// Always allocates a new array of the combined length, so callers must keep the return
		// value; a null argument throws NullPointerException when its length is read.
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		byte[] newArray = new byte[aby1_Length+aby2_Length];
		System.arraycopy(aby1,0,newArray,0,aby1_Length);
		System.arraycopy(aby2,0,newArray,aby1_Length,aby2_Length);
		return newArray;
	}
	

	/**
	 * Code128印字モードを設定
	 * 
	 * @param  iCode128Mode In:印字モード
	 */
	public void setCode128CompactPrintMode(int iCode128Mode){
		// 0 turns compact printing off. Any positive value converts symbology 110, values 2 and 4
		// force module size 1, and values 3 and 4 optimise the data.
		m_iCode128CompactPrintMode = iCode128Mode;
	}
	
	/**
	 * 大型モジュールサイズ指定を設定
	 * 
	 * @param bBarcodeLargerModuleSize In:大型モジュールサイズ指定
	 */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize){
		// Forwarded to every code class on each build.
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/**
	 * スライス印字有無	を設定
	 * 
	 * @param bBarcodeCompression In:スライス印字有無
	 */
	public void setBarcodeCompression(boolean bBarcodeCompression){
		// Forwarded only to 1D code classes, in getNormalCommand_1D.
		m_bBarcodeCompression = bBarcodeCompression;
	}

	/**
	 * Code128コードデータの最適化。
	 * 特殊コードまたは制御コードを含む場合は最適化しない。
	 * 数値はコードC、そのほかはコードBで表す。
	 * @param strData 元データ
	 * @return 最適化したデータ
	 */
	protected String optimizeCode128Data(String strData){
		//type definition.
		class Code128Data{
			/**
			 * Run kind from the first pass: 0 for a run of ASCII digits, 1 for a run of other
			 * characters.
			 */
			public int m_iBarCodeType = -1;
			public String m_strData="";
		};
		StringBuffer strTemp = new StringBuffer();
		StringBuffer strRetrunData = new StringBuffer();
		int iBarCodeType = -1;
		int iTempDataLength = 0;
		// Runs are kept in input order and alternate in kind, because a run is closed only when
		// the kind changes.
		Vector<Code128Data> vDatas = new Vector<Code128Data>();
		//Code128の特殊コードが含まれていたら、最適変換を行わない。
		if(strData.indexOf("{A") != -1 || strData.indexOf("{B") != -1 || strData.indexOf("{C") != -1
				 || strData.indexOf("{S") != -1 || strData.indexOf("{1") != -1 || strData.indexOf("{2") != -1
				 || strData.indexOf("{3") != -1 || strData.indexOf("{4") != -1 || strData.indexOf("{{")!= -1){
			// Data already carrying a brace escape is returned untouched, so explicit code set
			// choices are kept.
			return strData;
		}
		//バーコード最適化処理
		//構文解析
		iBarCodeType = -1;
		// First pass: split the string into alternating digit and non-digit runs.
		for(int i=0; i<strData.length(); i++){
			//データのキャラクタコードを取得。
			char cGetValue = strData.charAt(i);
			//データが数値（0x30 - 0x39)かどうかを判断。
			if(cGetValue >= 0x30 && cGetValue <= 0x39){
				//文字種別が前回までと異なる場合。（例：前回 = 文字コード、今回 = 数値）
				if(iBarCodeType == 1){
					//解析済みのデータを配列に追加する。
					Code128Data data = new Code128Data();
					data.m_iBarCodeType = iBarCodeType;
					data.m_strData = strTemp.toString();
					vDatas.add(data);
					strTemp = new StringBuffer();
				}
				iBarCodeType = 0;
			//制御コードを含む場合は最適化しない。
			}else if(cGetValue >= 0x00 && cGetValue <= 0x1f){
				// A control character ends optimisation and returns the original string,
				// discarding the runs built so far.
				return strData;
			}else{
				//文字種別が前回までと異なる場合。（例：前回 = 数値、今回 = 文字コード）
				if(iBarCodeType == 0){
					//解析データを配列に追加する。
					Code128Data data = new Code128Data();
					data.m_iBarCodeType = iBarCodeType;
					data.m_strData = strTemp.toString();
					vDatas.add(data);
					strTemp = new StringBuffer();
				}
				iBarCodeType = 1;
			}
			strTemp.append(cGetValue);
		}
		//処理対象がない場合。
		if(iBarCodeType == -1){
			// An empty string leaves the kind at -1 and is returned as is.
			return strData;
		}else{
			//Appending data.
			if(strTemp.length() != 0){
				// The last run is still in strTemp after the loop and is added here.
				Code128Data data = new Code128Data();
				data.m_iBarCodeType = iBarCodeType;
				data.m_strData = strTemp.toString();
				vDatas.add(data);
			}
		}
		//バーコード印字用コードを作成する。
		iBarCodeType = -1;
		// Second pass: iBarCodeType now tracks the code set in force on the output, 0 for B, 1 for
		// C and -1 before anything is written, which differs from its meaning in the first pass.
		int iArrayCount = vDatas.size();
		for(int i=0; i<iArrayCount; i++){
			Code128Data data = vDatas.get(i);
			iTempDataLength = data.m_strData.length();
			strTemp = new StringBuffer(data.m_strData);
			//解析済みデータが数値の場合。
			if(data.m_iBarCodeType == 0){
				//データ長が4以上の場合はコードCに変換
				if(iTempDataLength >= 4){
					// An odd digit run of 4 or more cannot be all pairs, so one digit stays
					// outside code C. A middle run keeps its first digit in the B set by the
					// preceding text and starts C after it: AB12345CD becomes {BAB1{C2345{BCD.
					if(iTempDataLength % 2 != 0){
						//前回データが存在し、最後のデータでない場合は、先頭1桁の後からコードCとする。
						if(iBarCodeType != -1 && i != iArrayCount - 1){
							//コードCを挿入
							strTemp.insert(1,"{C");
							iBarCodeType = 1;
						}else{
							//最後の1桁をコードBとする。
							if(iBarCodeType != 1){
								// A first or last odd run starts in C and drops to B for its final
								// digit: 12345 alone becomes {C1234{B5.
								strTemp.insert(0,"{C");
							}
							strTemp.insert(strTemp.length() - 1,"{B");
							iBarCodeType = 0;
						}
					}else{
						//コードCを挿入。
						strTemp.insert(0,"{C");
						// An even run of 4 or more goes wholly into C, e.g. 1234 becomes {C1234.
						iBarCodeType = 1;
					}
					strRetrunData.append(strTemp.toString());
				}else{
					//前回までにデータが存在せず、現在データ長さが2の場合はコードC。
					if(iBarCodeType == -1 && iTempDataLength == 2){
						// A leading two-digit run uses C, so 12 becomes {C12; other short runs
						// stay in or switch to B, so 123 alone becomes {B123.
						strTemp.insert(0,"{C");
						iBarCodeType = 1;
					}else if(iBarCodeType != 0){
						strTemp.insert(0,"{B");
						iBarCodeType = 0;
					}
					strRetrunData.append(strTemp.toString());
				}
			}else{
				//コードBを挿入。
				if(iBarCodeType != 0){
					// Text runs switch to B only when B is not already active.
					strTemp.insert(0,"{B");
					iBarCodeType = 0;
				}
				strRetrunData.append(strTemp.toString());
			}
		}
		vDatas.clear();
		// The original characters come out in order, with markers inserted only at run starts and
		// inside odd digit runs.
		return strRetrunData.toString();
	}
}
