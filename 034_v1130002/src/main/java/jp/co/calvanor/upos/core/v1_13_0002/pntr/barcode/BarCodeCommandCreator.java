/*
 * Builds the printer byte sequence for one barcode. The setters store the requested size,
 * alignment, rotation, HRI text and device limits. createBarCodeCommand loads a code factory by
 * reflection from the configured class name, and getNormalCommand hands the stored settings to the
 * 1D or 2D code object that the factory returns. The generated bytes are then wrapped with
 * alignment commands, and getRotateCommand adds page-mode or inverted-print commands when rotation
 * is needed. Generation writes the resulting width, height, alignment and, for 2D codes, the HRI
 * font values back into the fields, so one instance carries state from one call into the next.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.CompositeCreatorForMBC;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**
 * 呼び出し元の汎用パラメータに必要なパラメータをセットして
 * CodeファクトリクラスのcreateBarCodeCommandを呼び出すクラス
 */
//------------------------------------------------------------
// BarCodeCommandCreator
//------------------------------------------------------------
public class BarCodeCommandCreator implements BaseBarCodeCommandCreator {

	//---------------------------------------------------------------
	// メンバー変数
	//---------------------------------------------------------------
	protected BarCodeNameStruct	m_BarCodeNameStruct = null;						// バーコードクラスの情報

	/**
	 * Overwritten with the generated barcode's height after each generation, so after a call it no
	 * longer holds the requested value.
	 */
	protected int				m_iHeight = 0;									// バーコードの高さ(汎用IFで指定された値をもつ)
	/**
	 * Kept in printer dots, not multiplied by m_iResolution. After generation it holds the code
	 * width divided by the resolution, rounded up for 1D and truncated for 2D.
	 */
	protected int				m_iWidth = 0;									// バーコードの幅(汎用IFで指定された値をもつ)
	/**
	 * Stays 0 until setMaxHeight is called, and while it is 0 every setHeight call is rejected. It
	 * is also the page extent used for rotated printing.
	 */
	protected int				m_iMaxHeight = 0;								// バーコードのMAX高さ(汎用IFで指定された値をもつ)
	/**
	 * Upper bound for setAlignment coordinates and setWidth, so it must be set before them. It is
	 * also the limit in the fit checks after generation.
	 */
	protected int				m_iMaxWidth = 0;								// バーコードのMAX幅(汎用IFで指定された値をもつ)
	/**
	 * -1, -2 and -3 select left, center and right in the generators' switches, and zero or more is
	 * a dot coordinate. Generation may rewrite it to -3 or -1.
	 */
	protected int				m_iAlignment = -1;								// バーコードの位置(汎用IFで指定された値をもつ)
	/**
	 * Bit 2 enables center, bit 4 right and bit 8 coordinate alignment. When a bit is clear, the
	 * generators fall back to left, or throw for coordinates.
	 */
	protected int				m_iCapAlignment = 15;							// バーコードの位置指定機能(ビットフラグ)
	/**
	 * When rotated printing is requested, bit 1 must be set for mode 258 and bit 2 for mode 257,
	 * otherwise createBarCodeCommand throws.
	 */
	protected int				m_iCapRotateMode = 7;							// バーコードの回転機能(ビットフラグ)
	protected int				m_iCapText = 3;									// バーコードのHRIの位置付け機能(ビットフラグ)
	protected int				m_iRotateMode = 1;								// バーコードの回転角度(汎用IFで指定された値をもつ)
	/**
	 * -12 puts the HRI above and -13 below. Any other value, including the default -11, adds no
	 * HRI band in the 1D height calculation.
	 */
	protected int				m_iText = -11;									// バーコードの印字文字位置(汎用IFで指定された値をもつ)
	protected int				m_iFont = 1;									// バーコード付加文字のフォント設定(汎用IFで指定された値をもつ)
	protected boolean			m_bWithMargin = false;							// バーコード生成時の余白追加の有無
	/**
	 * Requested widths and limits are multiplied by this before reaching the code object, and its
	 * width and margins are divided by it on the way back. No method of this class changes it, and
	 * a value of 0 would make those divisions throw ArithmeticException.
	 */
	protected int				m_iResolution = 1;								// バーコードの生成単位倍数
	/**
	 * Written by both setFontHeight and setHRIFontSizeY. For 1D codes the HRI band is this value
	 * plus 2 dots.
	 */
	protected int				m_iFontHeight = 0;								// HRIフォント高さ
	protected int				m_iPrintDpiX = 0;								// 印字密度(X)
	protected int				m_iPrintDpiY = 0;								// 印字密度(Y)
	protected int				m_iPrintAreaX = 0;								// 印字有効エリア（Ｘ）
	protected int				m_iPrintAreaY = 0;								// 印字有効エリア（Ｙ）
	protected int				m_iHRIFontSizeX = 0;							// ＨＲＩフォントサイズ種別（Ｘ）
	protected int				m_iMinimumModuleSize = 0;						// バーコードモジュールサイズ
	/**
	 * A value above 0 switches type 110 to 123, and the value 2 also forces a module size of 1 for
	 * 1D codes.
	 */
	protected int				m_iCode128CompactPrintMode = 0;					// code128コンパクト印刷モード
	
	/**
	 * バーコードのオプション情報。<BR>
	 */
	protected Object			m_objOptionalInfo = null;
	
	//---------------------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------------------
	
	// クラス情報を引数にするコンストラクタ
	public BarCodeCommandCreator(BarCodeNameStruct struct){

		// The struct's command factory class name is read again on every createBarCodeCommand
		// call, so it must name a loadable class with a public no-argument constructor.
		m_BarCodeNameStruct = struct;
	
	}

	//---------------------------------------------------------------
	// メンバー関数
	//---------------------------------------------------------------

	// バーコードのCapAlignmentを返すメソッド
	public int getCapAlignment(){
		return m_iCapAlignment;
	}

	// バーコードのCapRotateModeを返すメソッド
	public int getCapRotateMode(){
		return m_iCapRotateMode;
	}
	
	// バーコードのCapTextを返すメソッド
	public int getCapText(){
		return m_iCapText;
	}
	
	// バーコードの位置をセットするメソッド
	public void setAlignment(int alignment) throws IllegalParameterException{

		// Keyword alignments are accepted regardless of the maximum width. A coordinate must lie
		// between 0 and m_iMaxWidth, so with the default maximum of 0 only coordinate 0 passes.
		if (alignment == POSPrinterConst.PTR_BC_LEFT || 
			alignment == POSPrinterConst.PTR_BC_CENTER || 
			alignment == POSPrinterConst.PTR_BC_RIGHT){

			// 左・中央・右寄せ
			m_iAlignment = alignment;
			return;
		}
		if (0 <= alignment && alignment <= m_iMaxWidth){

			//座標指定
			m_iAlignment = alignment;
			return;
		}

		throw new IllegalParameterException(1004,"alignment");
	}

	// バーコードの高さをセットするメソッド
	public void setHeight(int height) throws IllegalParameterException{

		// Heights start at 1, unlike widths, which accept 0.
		if (1 <= height && height <= m_iMaxHeight){

			//1dotからMax dot
			m_iHeight = height;
			return;
		}

		throw new IllegalParameterException(1004,"height");
	}

	// バーコードの幅をセットするメソッド
	public void setWidth(int width) throws IllegalParameterException{

		if (0 <= width && width <= m_iMaxWidth){

			m_iWidth = width;
			return;
		}

		throw new IllegalParameterException(1004,"width");
	}

	// バーコードの高さ上限値をセットするメソッド
	public void setMaxHeight(int maxheight) throws IllegalParameterException{

		if (0 <= maxheight){

			m_iMaxHeight = maxheight;
			return;
		}

		throw new IllegalParameterException(1004,"iMaxHeight");
	}

	// バーコードの幅上限値をセットするメソッド
	public void setMaxWidth(int maxwidth) throws IllegalParameterException{

		if (0 <= maxwidth){

			m_iMaxWidth = maxwidth;
			return;
		}

		throw new IllegalParameterException(1004,"iMaxWidth");
	}

	// バーコードの回転角度をセットするメソッド
	public void setRotateMode(int rotate) throws IllegalParameterException{

		// Only these four modes are stored, and they are the only ones getRotateCommand handles
		// without throwing.
		if ((rotate == 1) || 
			(rotate == 257) || 
			(rotate == 258) || 
			(rotate == 259)){

			// 回転角度
			m_iRotateMode = rotate;
			return;
		}

		throw new IllegalParameterException(-1004,"Can't Rotate.");
	}

	// バーコード付加文字位置をセットするメソッド
	public void setText(int text) throws IllegalParameterException{

		if (text == -11 || 
			text == -12 || 
			text == -13){

			// 印字文字付加
			m_iText = text;
			return;
		}

		throw new IllegalParameterException(1004,"textPosition");
	}

	// バーコードのフォントをセットするメソッド
	public void setFont(int font) throws IllegalParameterException{

		// Only the single-bit values 1 to 16 are accepted. The font is passed to 1D codes and to
		// composite creators.
		if ((font == 1) || 
			(font == 2) || 
			(font == 4) || 
			(font == 8) || 
			(font == 16)){

			// 文字フォント
			m_iFont = font;
			return;
		}

		throw new IllegalParameterException(-1004,"Can't use the font type.");
	}

	// バーコードの余白設定をセットするメソッド
	public void setWithMargin(boolean with_margin){

		// マージン
		m_bWithMargin = with_margin;
		return;
	}

	//HRIフォント高さをセットするメソッド
	public void setFontHeight(int fontheight){
		m_iFontHeight = fontheight;
		return;
	}

	//印字可能有効解像度(X)を設定するメソッド
	public void setPrintDpiX(int dpi_x){
		m_iPrintDpiX = dpi_x;
		return;
	}

	//印字可能有効解像度(Y)を設定するメソッド
	public void setPrintDpiY(int dpi_y){
		m_iPrintDpiY = dpi_y;
		return;
	}

	//印字可能有効エリア幅を設定するメソッド
	public void setPrintAreaX(int area_x){
		m_iPrintAreaX = area_x;
		return;
	}

	//印字可能有効エリア高さを設定するメソッド
	public void setPrintAreaY(int area_y){
		m_iPrintAreaY = area_y;
		return;
	}

	// HRIフォント種別(X)を設定する
	public void setHRIFontSizeX(int fontsize){
		m_iHRIFontSizeX = fontsize;
		return;
	}

	// HRIフォント高さ(Y)を設定する
	public void setHRIFontSizeY(int fonthight){
		// Shares its field with setFontHeight, so whichever of the two is called last decides the
		// HRI height.
		m_iFontHeight = fonthight;
		return;
	}

	/**
	 * オプション情報を設定するメソッド。<BR>
	 */
	public void setOptionalInfo(Object optionalInfo)
	{
		// Applied to the code object only when not null, and any exception from applying it is
		// ignored.
		m_objOptionalInfo = optionalInfo;
		return;
	}

	// バーコードコマンドを作成し、返すメソッド
	public BarCodeCommandStruct createBarCodeCommand(int barcode_type, byte[] barcode_data, boolean is_d24_printing_need) 
		throws IllegalParameterException,PrintBarCodeException {

		// 回転印字が要求されていて、その回転がサポートされていない場合はエラーとする
		if (((m_iCapRotateMode & 1) == 0) && 
			(m_iRotateMode == 258) && 
			(is_d24_printing_need == true)){
			throw new PrintBarCodeException(1005,"Rotation printing is not supported.");
		}
		if (((m_iCapRotateMode & 2) == 0) && 
			(m_iRotateMode == 257) && 
			(is_d24_printing_need == true)){
			throw new PrintBarCodeException(1005,"Rotation printing is not supported.");
		}
		
		// code128をコンパクトプリントモードで印刷する場合は対応するシンボル種別にする
		if(barcode_type == 110){
		
			// Only a positive compact mode changes the type. The new type is what the factory is
			// asked for and what getNormalCommand_1D checks.
			if(m_iCode128CompactPrintMode > 0){
			
				barcode_type = 123;
			}
		} 

		BaseCode code = null;

		// コマンドファクトリをリフレクションで生成し、バーコードクラスを取得する
		try{
			// The factory class is loaded and instantiated on every call. Any failure, including a
			// class that is not a CodeFactory, becomes PrintBarCodeException -1.
			CodeFactory virtualcodefactory = (CodeFactory)(Class.forName(m_BarCodeNameStruct.getCommandFactoryClassName())).newInstance();
			code = virtualcodefactory.create(barcode_type);
		}
		catch(Exception e){
			throw new PrintBarCodeException(-1,"Can not create instance of BaseCode");
		}
		// A null result from the factory is reported the same way as a load failure.
		if (code == null){
			throw new PrintBarCodeException(-1,"Can not create instance of BaseCode");
		}
		
		// A size of 0 or less leaves the code object's own module size untouched.
		if(m_iMinimumModuleSize > 0){
			code.setMinimumModuleSize(m_iMinimumModuleSize);
		}
		
		// オプション情報を設定
		if(m_objOptionalInfo != null){
			try{
				code.setOptionalInfo(m_objOptionalInfo);
			}
			catch(Exception ex){
				// 設定できない場合は無視する
			}
		}
		

		// 通常印字コマンドを作成する
		BarCodeCommandStruct struct = getNormalCommand(code, barcode_type, barcode_data);

		// 回転なし・180度回転の場合にバーコード幅が最大幅を超えた場合はエラーとする
		if((m_iRotateMode == 1 || 
			m_iRotateMode == 259 ) && 
			(m_iWidth > m_iMaxWidth)){
			
			// Reached for modes 1 and 259 when the width written back by getNormalCommand exceeds
			// the maximum, for example 600 dots against 576. The check must follow generation,
			// because m_iWidth still holds the requested width before it.
			throw new PrintBarCodeException(1005,"\"data\" is too big to fit in the form.");
		}

		// 回転が必要な場合は回転処理を行う
		if(is_d24_printing_need == true){

			// Rotation wraps the generated command and its margins. For modes 257 and 258 the
			// width is checked only after this, against the same maximum width.
			struct = getRotateCommand(struct);

			// 回転後サイズチェック
			if((m_iRotateMode == 258) ||
				(m_iRotateMode == 257)){
				
				// サイズがＭＡＸサイズを超えた場合はエラーとする
				if(m_iWidth > m_iMaxWidth){
					
					throw new PrintBarCodeException(1005,"\"data\" parameter is illegal.");
				}
			}
		}

		return struct;
	}

	/**
	 * Only stores the value. It reaches the code object at the next createBarCodeCommand call, and
	 * only when above 0.
	 */
	public void setMinimumModuleSize(int iMinimumModuleSize) {
		
		m_iMinimumModuleSize = iMinimumModuleSize;
		
		return;
	}
	
	// 通常印字コマンドを作成、返すメソッドを呼び出す
	protected BarCodeCommandStruct getNormalCommand(BaseCode code,int barcode_type,byte[] barcode_data) 
		throws IllegalParameterException,PrintBarCodeException {

		BarCodeCommandStruct commandandline_data = null;

		// 2D用と1D用でコマンド作成を振り分ける
		if (code instanceof Base2DCode){

			commandandline_data = getNormalCommand_2D((Base2DCode)code,barcode_type,barcode_data);
		}
		else if (code instanceof Base1DCode){

			commandandline_data = getNormalCommand_1D((Base1DCode)code,barcode_type,barcode_data);
		}
		else{

			// Any code object that is neither 2D nor 1D is rejected with -1.
			throw new PrintBarCodeException(-1,"BaseCode instance is invality.");
		}

		return commandandline_data;
	}

	// 1dバーコード生成
	protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode code,int barcode_type,byte[] barcode_data)
		throws IllegalParameterException,PrintBarCodeException {

		BarCodeCommandStruct struct = new BarCodeCommandStruct();

		// Limits are set before the requested sizes, and widths are scaled by m_iResolution. For
		// example, a 576-dot maximum at resolution 2 becomes 1152 units for the code object.
		code.setMaxHeight(m_iMaxHeight);									// バーコード最大高さ
		code.setMaxWidth(m_iMaxWidth*m_iResolution);						// バーコード最大幅

		code.setHeight(m_iHeight);
		code.setWidth(m_iWidth*m_iResolution);
		
		code.setText(m_iText);
		code.setSymbologyType(barcode_type);
		code.setFont(m_iFont);
		code.setPrintDpiX(m_iPrintDpiX);					// 印字可能有効解像度を設定する
		code.setPrintDpiY(m_iPrintDpiY);					// 印字可能有効解像度を設定する
		code.setPrintAreaX(m_iPrintAreaX);					// 印字エリア幅を設定する
		code.setPrintAreaY(m_iPrintAreaY);					// 印字エリア高さを設定する
		code.setHRIFontSizeX(m_iHRIFontSizeX);				// HRIフォント種別を設定する
		code.setHRIFontSizeY(m_iFontHeight);				// HRIフォント高さを設定する
		
		// code128コンパクトプリントモード2の場合はモジュール幅を１にする
		if((barcode_type == 123) &&
			(m_iCode128CompactPrintMode == 2)){
	
			// Called after createBarCodeCommand applied the configured minimum module size, so in
			// compact mode 2 this is the last value set.
			code.setMinimumModuleSize(1);
		}
		
		//バーコード生成
		byte[] createcommand = code.createBarCodeCommand(barcode_data);

		// バーコードの幅を設定しておく(端数は切り上げ)
		if ((code.getWidth() % m_iResolution) == 0){

			// The width is rounded up to whole dots. A code width of 203 units at resolution 2
			// gives 101 remainder 1, so 102.
			m_iWidth = code.getWidth() / m_iResolution;
		}
		else{

			m_iWidth = code.getWidth() / m_iResolution + 1;
		}

		// The height is taken as generated, without scaling by the resolution.
		m_iHeight = code.getHeight();
		byte[] LeftAlignCommand = {0x1b,0x61,0x00};					//ESC a 0
		byte[] CenterAlignCommand = {0x1b,0x61,0x01};				//ESC a 1
		byte[] RightAlignCommand = {0x1b,0x61,0x02};				//ESC a 2
		byte[] AbsolutePosCommand = {0x1d,0x4c,0x00,0x00};			//GS L nl nh

		// AbsolutePosCommand
		AbsolutePosCommand[2] = (byte)(m_iAlignment % 256);			//nl
		// The coordinate is split into low and high bytes, so alignment 300 gives 44 and 1. For
		// keyword alignments these bytes are built but not appended.
		AbsolutePosCommand[3] = (byte)(m_iAlignment / 256);			//nh

		// AbsolutePosResetCommand
		byte[] AbsolutePosResetCommand = {0x1d,0x4c,0x00,0x00};		//GS L nl nh
	
		//印字の位置決定
		if(((m_iAlignment + m_iWidth) > m_iMaxWidth) &&
			((m_iRotateMode == 1) ||
			(m_iRotateMode == 259))){
			
			// 超えているので右寄せにする
			m_iAlignment = -3;
		}

        // Before this switch, an unrotated or inverted code whose coordinate plus width exceeds
        // the maximum was switched to right, as with 100 + 500 > 576. A left alignment of -1
        // triggers this only when the width exceeds the maximum plus 1.
        switch(m_iAlignment){

            case -3:

                // 右寄せ
                if((m_iCapAlignment & 4) == 0){

                    // 右寄せ非サポートの場合は左寄せにする
                    m_iAlignment = -1;
                }
                else{

                    // The right-align prefix is followed by a left-align suffix, so output after
                    // the barcode returns to left alignment.
                    createcommand = append(append(RightAlignCommand,createcommand),LeftAlignCommand);
                }
                break;
            case -2:

                // 中央寄せ
                if((m_iCapAlignment & 2) == 0){
                    
					// 中央寄せ非サポートの場合は左寄せにする
                    m_iAlignment = -1;
                }
                else{
                    createcommand = append(append(CenterAlignCommand,createcommand),LeftAlignCommand);
                }
                break;
            case -1:

                // 左寄せは何もしない
                break;
            // When coordinate alignment is supported, coordinate 0 and coordinates whose barcode
            // would pass the maximum fall back to left. Without that support, any coordinate
            // throws 1005.
            default:
                // 座標指定印字の場合
                if((m_iCapAlignment & 8) != 0){

					if((m_iAlignment > 0) && 
						((m_iAlignment + m_iWidth) <= m_iMaxWidth)){

						// 展開コードの前後にGS Lコマンドを付加する
						createcommand = append(append(AbsolutePosCommand,createcommand),AbsolutePosResetCommand);
					}
					else{

						// 印字範囲外の座標のため左寄せにする
						m_iAlignment = -1;
					}
                }
                else{

					// 座標指定印字非サポート
					throw new PrintBarCodeException(1005,"\"alignment\" parameter is illegal.");
                }
                break;
		}

		{
			// The HRI band is the font height plus 2 dots, so 24 becomes 26. It is zeroed below
			// when no HRI is printed.
			int m_iHRIprintSize = m_iFontHeight + 2;				// HRI印字サイズ
			int o_aboveline = 0;								// バーコードの上ライン
			int o_belowline = 0;								// バーコードの下ライン
			// With HRI above, the above line covers barcode and HRI (for example 100 + 26 = 126)
			// and nothing lies below. With HRI below, the 26 dots go to the below line.
			if(m_iText == -12){
			
				// HRIを上に印字
				o_aboveline = code.getHeight() + m_iHRIprintSize;
				o_belowline = 0;
			}
			else if(m_iText == -13){
			
				// HRIを下に印字
				o_aboveline = code.getHeight();
				o_belowline = m_iHRIprintSize;
			}
			else{
			
				// HRIなし
				o_aboveline = code.getHeight();
				o_belowline = 0;
				m_iHRIprintSize = 0;
			}

			struct.setCommand(createcommand);
			struct.setWidth(m_iWidth);
			// The total height adds the HRI band, so with no HRI it equals the generated height.
			struct.setHeight(m_iHeight + m_iHRIprintSize);
			struct.setAlignment(m_iAlignment);

			struct.setTopMargin(0);									// バーコードの上余白はない
			struct.setBottomMargin(0);								// バーコードの下余白はない

			struct.setAboveLine(o_aboveline);
			struct.setBelowLine(o_belowline);

			// バーコードの左右余白設定
			if (m_bWithMargin == true){

				// Margins from the code object are divided by the resolution and truncated. Top
				// and bottom margins stay 0 for 1D.
				struct.setLeftMargin(code.getLeftMargin()/m_iResolution);			// 解像度のサイズで区切る
				struct.setRightMargin(code.getRightMargin()/m_iResolution);			// 解像度のサイズで区切る
			}
			else{

				struct.setLeftMargin(0);									// バーコードの左余白はない
				struct.setRightMargin(0);									// バーコードの右余白はない
			}
		}

		return struct;
	}

	// 2D バーコード生成
	protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode code,int barcode_type,byte[] barcode_data)
		throws IllegalParameterException,PrintBarCodeException {

		BarCodeCommandStruct struct = new BarCodeCommandStruct();

		// Scaled the same way as 1D, but text and font settings are passed only to composite
		// creators below.
		code.setMaxHeight(m_iMaxHeight);										// バーコード最大高さ
		code.setMaxWidth(m_iMaxWidth*m_iResolution);							// バーコード最大幅
		code.setHeight(m_iHeight);
		code.setWidth(m_iWidth*m_iResolution);
		code.setSymbologyType(barcode_type);

		code.setPrintDpiX(m_iPrintDpiX);										// 印字可能有効解像度を設定する
		code.setPrintDpiY(m_iPrintDpiY);										// 印字可能有効解像度を設定する
		code.setPrintAreaX(m_iPrintAreaX);										// 印字エリア幅を設定する
		code.setPrintAreaY(m_iPrintAreaY);										// 印字エリア高さを設定する
		code.setHRIFontSizeX(m_iHRIFontSizeX);									// HRIフォント種別を設定する
		code.setHRIFontSizeY(m_iFontHeight);									// HRIフォント高さを設定する

		// 複合コード作成の場合
		Base2DCode baseCodeNormalTemp = code;
		// A composite type has upper 16 bits 0xC9 and a non-zero lower part. The factory must then
		// return a CompositeCreatorForMBC, otherwise the cast throws ClassCastException. The
		// factories of the v1_13 cores hold no composite creator, so such a type already fails
		// above with "Can not create instance of BaseCode".
		if ((barcode_type & 0xFFFF0000) == 0xC90000){
			if ((barcode_type & 0x0000FFFF) != 0){
				((CompositeCreatorForMBC) baseCodeNormalTemp).setFont(m_iFont);
				((CompositeCreatorForMBC) baseCodeNormalTemp).setText(m_iText);
			}
		}
		

		// The HRI values are read back from the code object and replace this instance's fields, so
		// a later 1D generation on the same instance uses them too.
		m_iHRIFontSizeX = baseCodeNormalTemp.getHRIFontSizeX();					// HRIフォント種別を取得する
		m_iFontHeight = baseCodeNormalTemp.getHRIFontSizeY();					// HRIフォント高さを取得する

		//バーコード生成
		byte[] createcommand = code.createBarCodeCommand(barcode_data);

		// バーコードの幅を設定しておく
		{
			// Unlike 1D, the width is truncated: 203 units at resolution 2 give 101 dots.
			m_iWidth = code.getWidth() / m_iResolution;					// バーコードの幅セット
			m_iHeight = code.getHeight();									// バーコードの高さセット
		}

		byte[] LeftAlignCommand = {0x1b,0x61,0x00};								// ESC a 0
		byte[] CenterAlignCommand = {0x1b,0x61,0x01};							// ESC a 1
		byte[] RightAlignCommand = {0x1b,0x61,0x02};							// ESC a 2
		byte[] AbsolutePosCommand = {0x1d,0x4c,0x00,0x00};						// GS L nl nh

		//AbsolutePosCommand
		AbsolutePosCommand[2] = (byte)(m_iAlignment % 256);						//AbsolutePosCommand nl
		AbsolutePosCommand[3] = (byte)(m_iAlignment / 256);						//AbsolutePosCommand nh
		//AbsolutePosResetCommand
		byte[] AbsolutePosResetCommand = {0x1d,0x4c,0x00,0x00};					//AbsolutePosResetCommand GS L nl nh

		//印字の位置決定
		if ((m_iAlignment + m_iWidth) > m_iMaxWidth){

			//超えているので右寄せにする
			m_iAlignment = -3;
		}

		// The overflow switch to right alignment above applies to every rotation mode here, not
		// only modes 1 and 259 as in the 1D path.
		switch (m_iAlignment){

			case -3:

				// 右寄せ
				if((m_iCapAlignment & 4) == 0){
		
					// 右寄せ非サポートの場合は左寄せにする
					m_iAlignment = -1;
				}
				else{
		
					//展開コードにESC aコマンドを付加
					createcommand = append(append(RightAlignCommand,createcommand),LeftAlignCommand);
				}
				break;
			case -2:

				// 中央寄せ
				if((m_iCapAlignment & 2) == 0){
					
					// 中央寄せ非サポートの場合は左寄せにする
					m_iAlignment = -1;
				}
				else{
		
					//展開コードにESC aコマンドを付加
					createcommand = append(append(CenterAlignCommand,createcommand),LeftAlignCommand);
				}
				break;
			case -1:

				// 左寄せは何もしない
				break;
			default:
				// alignment座標指定
				if((m_iCapAlignment & 8) != 0){

					if((m_iAlignment > 0) && 
						((m_iAlignment + m_iWidth) <= m_iMaxWidth)){

						//GSLコマンドアペンド
						createcommand = append(append(AbsolutePosCommand,createcommand),AbsolutePosResetCommand);
					}
					else{

						// 座標指定の印字エリアを超える場合
						m_iAlignment = -1;
					}
				}
				else{

					// 座標指定印字非サポート
					throw new PrintBarCodeException(1005,"\"alignment\" parameter is illegal.");
				}
				break;
		}

		m_iWidth = code.getWidth() / m_iResolution;
		m_iHeight = code.getHeight();

		struct.setCommand(createcommand);
		struct.setWidth(m_iWidth);
		// The height is the code object's own value with no HRI band added, and the above and
		// below lines also come from the code object.
		struct.setHeight(code.getHeight());
		struct.setAlignment(m_iAlignment);
		struct.setAboveLine(code.getAboveLine());								// 上ライン
		struct.setBelowLine(code.getBelowLine());								// 下ライン

		//余白
		if(m_bWithMargin == true){
		
			// With margins, left and right are divided by the resolution, while top and bottom are
			// copied unscaled.
			struct.setLeftMargin(code.getLeftMargin()/m_iResolution);					// バーコードの左余白
			struct.setRightMargin(code.getRightMargin()/m_iResolution);					// バーコードの右余白
			
			// 上バーコードの余白
			struct.setTopMargin(code.getTopMargin());
			// 下バーコードの余白
			struct.setBottomMargin(code.getBottomMargin());
		}
		else{
		
			struct.setLeftMargin(0);											// バーコードの左余白はない
			struct.setRightMargin(0);											// バーコードの右余白はない

			struct.setTopMargin(0);												// バーコードの上余白はない
			struct.setBottomMargin(0);											// バーコードの下余白はない
		}
		// 戻り値はここに生成
		return struct;
	}

	// 回転印字用のコマンドを作成する
	protected BarCodeCommandStruct getRotateCommand(BarCodeCommandStruct code) throws IllegalParameterException,PrintBarCodeException {

			// The command and margins come from the struct built by getNormalCommand. The same
			// struct is returned with its command replaced.
			byte[] createcommand = code.getCommand();
			byte[] MacroCommand = new byte[0];
			
			// These are local copies, so zeroing the right margin below does not change the
			// struct.
			int m_iLeftMargin = code.getLeftMargin();
			int m_iRightMargin = code.getRightMargin();

			switch(m_iRotateMode){

				// Mode 1 passes the command through unchanged.
				case 1:

					// 回転なし
					MacroCommand = createcommand;
				break;
				// The left margin is fed before the page. If barcode plus right margin fits the
				// maximum width (for example 500 + 50 ≤ 576), the right margin joins the page
				// extent and is not fed afterwards. Otherwise it is fed after the page ends.
				case 257:
				{
					// ページモードで回転印字する(左余白を先に送る)
					byte[] command = append(MacroCommand,getUnitFeedCommand(m_iLeftMargin));//line_feed_command

					if(((m_iWidth + m_iRightMargin) > m_iMaxWidth)){

						// With direction 3, getPageCommand_Enter uses the maximum height as the
						// page extent and feeds the above line inside the page before the barcode.
						command = append(command,getPageCommand_Enter(0,code.getAboveLine(),(byte)0x03));//beginpage_command
					}
					else{

						command = append(command,getPageCommand_Enter(code.getRightMargin(),code.getAboveLine(),(byte)0x03));//beginpage_command
						m_iRightMargin = 0;
					}
					// ページ印字コマンドを発行する
					command = append(command,createcommand);//barcode_command
					// ページモードを終了する
					command = append(command,getPageCommand_Exit());//stoppage_command

					// 右余白を補う
					if(m_iRightMargin != 0){

						command = append(command,getUnitFeedCommand(m_iRightMargin));//line_feed_command
					}
					MacroCommand = command;
				}
				break;
				// This mirrors mode 257 with direction 1. When the barcode fits, the right margin
				// joins the page extent, and the left margin is fed after the page in every case.
				case 258:
				{
					// ページモードで回転印字する
					byte[] command = MacroCommand;

					// On overflow the right margin is fed before the page and left out of the page
					// extent, and the left margin is fed afterwards.
					if(((m_iWidth + m_iRightMargin) > m_iMaxWidth)){

						command = append(command,getUnitFeedCommand(m_iRightMargin));//line_feed_command
						m_iRightMargin = 0;
					}
					command = append(command,getPageCommand_Enter(m_iRightMargin,code.getAboveLine(),(byte)0x01));//beginpage_command
					// ページ印字コマンドを発行する
					command = append(command,createcommand);//barcode_command
					// ページモードを終了する
					command = append(command,getPageCommand_Exit());//stoppage_command
					// 左余白を補う
					command = append(command,getUnitFeedCommand(m_iLeftMargin));//line_feed_command
					MacroCommand = command;
				}
				break;
				// Mode 259 brackets the command with the inverted-print start and end bytes and
				// adds no margin feeds.
				case 259:

					// 倒立印字
					byte[] M1CM = {0x1B,0x7B,0x01};													// 倒立印字開始
					byte[] M0CM = {0x1B,0x7B,0x00};													// 倒立印字解除
					MacroCommand = append(MacroCommand,M1CM);
					MacroCommand = append(MacroCommand,createcommand);//barcode_command				//展開コード
					MacroCommand = append(MacroCommand,M0CM);

				break;
				// Any other mode throws -1, though setRotateMode admits only the four handled
				// ones.
				default:

					// 回転でもなく、通常でもない場合
					throw new PrintBarCodeException(-1,"Rotate mode is invality.");
			}

			//回転コマンドセットを戻す
			code.setCommand(MacroCommand);
			return code;

	}

	// ページモードコマンド取得
	protected byte[] getPageCommand_Enter(int phrase_width,int m_iPrintPosition,byte direction)
	{
		// Appends, in order: a print area with origin 0,0, page-mode entry, print direction,
		// absolute position zero, and a feed to m_iPrintPosition. The area depth is m_iWidth plus
		// phrase_width, so this must run after m_iWidth holds the generated width.
		byte[] result = new byte[0];
			
		int m_iMaxArea = m_iMaxWidth;
		// Directions 1 and 3, used for modes 258 and 257, take the maximum height as the area
		// extent. Any other direction uses the maximum width.
		if(direction == 0x01 || 
			direction == 0x03){
			
			// 縦方向印字時は最大高さを使う
			m_iMaxArea = m_iMaxHeight;
		}
		
		//印字領域設定 (ESC W)
		{
			byte[] ascii_escw_command = {0x1B,0x57};
			
			byte[] parameter_command = new byte[8];
			parameter_command[0] = (byte)(0x00);					// xl
			parameter_command[1] = (byte)(0x00);					// xh
			parameter_command[2] = (byte)(0x00);					// yl
			parameter_command[3] = (byte)(0x00);					// yh
			// Each size is split into low and high bytes, so 832 gives 64 and 3. Values above
			// 65535 lose their upper bits in the byte casts.
			parameter_command[4] = (byte)(m_iMaxArea%256);			// dxl
			parameter_command[5] = (byte)(m_iMaxArea/256);			// dxh
			parameter_command[6] = (byte)((m_iWidth+phrase_width)%256);	// dyl
			parameter_command[7] = (byte)((m_iWidth+phrase_width)/256);	// dyh
			
			result = append(result,ascii_escw_command);			//ascii_escw_command
			result = append(result,parameter_command);			//parameter_command
		}
		//Page Mode Command
		{
			result = append(result,new byte[]{0x1B,0x4C});		//ESC L
		}

		//方向
		{
			byte[] ascii_esc_command = {0x1B,0x54};												// ASCII Code Esc T Command

			result = append(result,ascii_esc_command);
			result = append(result,new byte[]{direction});
		}

		//startposition
		{
			byte[] m_iPositionCommand = {0x1D,0x24,0,0};
			
			result = append(result,m_iPositionCommand);				// 絶対座標指定
		}

		// 印字開始位置まで紙送り
		result = append(result,getUnitFeedCommand(m_iPrintPosition));

		return result;

	}

	// ページモード終了コマンド発行
	protected byte[] getPageCommand_Exit()
	{
		// The single byte ends the page started by getPageCommand_Enter, and callers place it
		// right after the barcode bytes.
		byte[] result = new byte[0];
			result = append(result,new byte[]{0x0C});			// FF
		return result;
	}

	/**
	 * ユニット改行コマンドを取得。<BR>
	 */
	protected byte[] getUnitFeedCommand(int iLineSpace)
	{
		// Feeds iLineSpace dots using commands of at most 255 each. Zero or a negative amount
		// yields an empty array.
		byte[] result = new byte[0];
		byte[] line_feed_command = { 0x1b, 0x4a, (byte)0xff };

		// 負数は強制的に０以上に補正
		if (iLineSpace < 0) {

			iLineSpace = 0;
		}

		// 1コマンドで送れる量(0xff)を超える場合
		if (iLineSpace > 0xff) {

			// Larger amounts are split into full 255 steps plus a remainder. 600 gives 255, 255
			// and 90 (nine bytes in all), while 510 gives exactly two full steps and no remainder
			// command.
			while (iLineSpace > 0) {

				if (iLineSpace >= 0xff) {

					// LineSpace 0xffコマンド
					result = append(result, line_feed_command);
					
					iLineSpace -= 0xff;
				}
				else {

					// LineSpaceコマンド
					if (iLineSpace != 0) {

						// The template is changed only for the final partial step; the earlier
						// full steps were already copied out by append.
						line_feed_command[2] = (byte)iLineSpace;
						result = append(result, line_feed_command);
					}
					iLineSpace = 0;
				}
			}
		}
		// 1コマンドで送れる場合
		else {

			// LineSpaceコマンド
			if (iLineSpace != 0) {

				// Amounts from 1 to 255 use one command, so exactly 255 takes this branch.
				line_feed_command[2] = (byte)iLineSpace;
				result = append(result, line_feed_command);
			}
		}

		return result;
	}

	// バイト配列アペンドメソッド
	protected byte[] append(byte[] arg_one,byte[] arg_two){

		// Returns a new array holding arg_one followed by arg_two. Neither argument is changed,
		// and a null argument throws NullPointerException.
		int first_length = arg_one.length;
		int second_length = arg_two.length;
		byte[] appendeddata = new byte[first_length + second_length];

		//第一引数をコピーする
		System.arraycopy(arg_one,0,appendeddata,0,first_length);

		//第二引数をコピーする
		System.arraycopy(arg_two,0,appendeddata,first_length,second_length);

		return appendeddata;
	}

	/**
	 * code128コンパクトプリントモードを設定する。
	 */
	public void setCode128CompactPrintMode(int iCompactPrintMode){
		
		// Read on every createBarCodeCommand call, and a value of 0 or below turns compact
		// printing off.
		m_iCode128CompactPrintMode = iCompactPrintMode;
	}
}
