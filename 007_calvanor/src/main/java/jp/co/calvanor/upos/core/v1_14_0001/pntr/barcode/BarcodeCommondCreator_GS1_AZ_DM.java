/*
 * Builds an ESC/POS barcode command and its size and line-spacing figures for GS1 DataBar, 2D and
 * Composite symbols. getNormalCommand checks the generator's type and pushes into it the DPI,
 * print-area and HRI font values stored by the setters. It then hands off to the parent's
 * getNormalCommand, or for composites calls getNormalCommand_2D directly. The 1D and 2D builders
 * run the generator, convert its dot size back to caller units, wrap the bytes in justification or
 * margin codes and fill a BarCodeCommandStruct. They rewrite inherited fields such as width,
 * height, alignment and text, so one call's values carry into the next.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;

/**
 * GS1 DataBar等のバーコードコマンドを生成するクラス。<br>
 * <br>
 */
public class BarcodeCommondCreator_GS1_AZ_DM extends BarCodeCommandCreator_192 implements BaseBarCodeCommandCreator2
{
	/** uCode要求のプリンタDPI(横） */
	private int m_iPrintDpiX			= 0;

	/** uCode要求のプリンタDPI(縦) */
	private int m_iPrintDpiY			= 0;

	/** uCode要求の印字エリア(横） */
	private int m_iPrintAreaX		= 0;

	/** uCode要求の印字エリア(縦） */
	private int m_iPrintAreaY		= 0;
	
	/** uCode要求のHRIフォントサイズ（横） */
	private int m_iHRIFontSizeX	= 0;


   /********************************************************************/
   /********************************************************************/
   /*	初期化                                                          */
   /********************************************************************/
	/**
	 * プロパティを初期化する。
	 * <br>
	 * @param   objClassStruct プロパティ保存用クラス
	 */
	public BarcodeCommondCreator_GS1_AZ_DM(BarCodeNameStruct	objClassStruct)
	{
		// 親クラスの呼び出し。
		super(objClassStruct);
	}

	
	/**
	 * ESC/POSコマンドを生成する。<br>
	 * <br>
	 * @param objBaseCode		個別のコマンド作成用クラス
	 * @param iSymbologyType	setBarCodeで指定されたバーコードのシンボロジタイプ
	 * @param abyBarCodeData	setBarCodeで指定されたバーコードのデータ
	 * 
	 * @return BarCodeCommandStruct 印刷パラメータ構造体
	 * <br>
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
	@Override
	protected BarCodeCommandStruct getNormalCommand(BaseCode objBaseCode, int iSymbologyType, byte[] abyBarCodeData)
																	throws IllegalParameterException, PrintBarCodeException
	{
		// The instanceof checks run in this order and only the first match applies. A generator of
		// none of the three types goes straight to the parent's getNormalCommand with no extra
		// values pushed.
		if ( objBaseCode instanceof Base1DCode2 )
		{	// GS1 DataBarに引数を追加する
			((Base1DCode2)objBaseCode).setPrintDpiX(m_iPrintDpiX);
			((Base1DCode2)objBaseCode).setPrintDpiY(m_iPrintDpiY);
			((Base1DCode2)objBaseCode).setPrintAreaX(m_iPrintAreaX);
			((Base1DCode2)objBaseCode).setPrintAreaY(m_iPrintAreaY);
			((Base1DCode2)objBaseCode).setHRIFontSizeX(m_iHRIFontSizeX);
			((Base1DCode2)objBaseCode).setHRIFontSizeY(m_iFontHeight);
			
			// 処理を親クラスに回す
		}
		else if ( objBaseCode instanceof Base2DCode2 )
		{
			// 2次元コード用に引数を設定
			((Base2DCode2)objBaseCode).setSymbologyType(iSymbologyType);
			((Base2DCode2)objBaseCode).setPrintDpiX(m_iPrintDpiX);
			((Base2DCode2)objBaseCode).setPrintDpiY(m_iPrintDpiY);
			((Base2DCode2)objBaseCode).setPrintAreaX(m_iPrintAreaX);
			((Base2DCode2)objBaseCode).setPrintAreaY(m_iPrintAreaY);
			((Base2DCode2)objBaseCode).setHRIFontSizeX(0);
			((Base2DCode2)objBaseCode).setHRIFontSizeY(0);
			
			// 2D系はHRIフォントを使用しない
			m_iHRIFontSizeX = 0;
			// Clearing the inherited font height affects later calls too. The builders add it to
			// the printed height, and it stays zero until setHRIFontSizeY writes it again.
			m_iFontHeight = 0;

			// 処理を親クラスに回す
		}
		else if ( objBaseCode instanceof Base2DCodeForComposite )
		{
			boolean		bIsBarCodeStacked = false;
			switch ( iSymbologyType )
			{
			// For these symbology types the HRI text is dropped. Font sizes are zeroed and the
			// text position is forced to -11, which neither -12 nor -13 matches, so the builders
			// take their no-text branch.
			case 13172869:
			case 13172870:
			case 13173244:
			case 13173245:
			case 13173246:
				// フォントが省略される場合
				m_iHRIFontSizeX = 0;
				m_iFontHeight = 0;
				// TEXTなしに設定
				m_iText = -11;
				// バーコードの縦積みフラグをつける
				bIsBarCodeStacked = true;
				break;
			default:
				break;
			}
			// TEXTの上・下指定は下指定にまとめる
			switch ( m_iText )
			{
			// This rewrite is stored in the inherited m_iText, so it also holds for any later call
			// that does not set the text position again.
			case -13:
			case -12:
				m_iText = -13;
				break;
			default:
				break;
			}

			// GS1 DataBarに引数を追加する
			((Base2DCodeForComposite)objBaseCode).setPrintDpiX(m_iPrintDpiX);
			((Base2DCodeForComposite)objBaseCode).setPrintDpiY(m_iPrintDpiY);
			((Base2DCodeForComposite)objBaseCode).setPrintAreaX(m_iPrintAreaX);
			((Base2DCodeForComposite)objBaseCode).setPrintAreaY(m_iPrintAreaY);
			((Base2DCodeForComposite)objBaseCode).setHRIFontSizeX(m_iHRIFontSizeX);
			((Base2DCodeForComposite)objBaseCode).setHRIFontSizeY(m_iFontHeight);
			((Base2DCodeForComposite)objBaseCode).setSymbologyType(iSymbologyType);
			((Base2DCodeForComposite)objBaseCode).setText(m_iText);
			((Base2DCodeForComposite)objBaseCode).setSymbologyType(iSymbologyType);
			((Base2DCodeForComposite)objBaseCode).setFont(m_iFont);

			// 処理を2次元コードに回す
			return getNormalCommand_2D((Base2DCode)objBaseCode, abyBarCodeData);
		}

		// 処理を親クラスに回す
		return (super.getNormalCommand(objBaseCode, iSymbologyType, abyBarCodeData));
	}
	
   /********************************************************************/
   /********************************************************************/
   /*	ライブラリコントロール                                          */
   /********************************************************************/
	/**
	 * uCodeに印字DPIを設定する(横)<br>
	 * <br>
	 * @param iPrintDPI	印字DPI
	 */
	@Override
	public void setPrintDpiX(int iPrintDPI){
		// The value is only stored here. It reaches a generator at the next getNormalCommand call,
		// so these setters must run before it.
		m_iPrintDpiX = iPrintDPI;
	}

	/**
	 * uCodeに印字DPIを設定する(縦)<br>
	 * <br>
	 * @param iPrintDPI	印字DPI
	 */
	@Override
	public void setPrintDpiY(int iPrintDPI){
		m_iPrintDpiY = iPrintDPI;
	}

	/**
	 * uCodeに印字エリアを設定する(横)<br>
	 * <br>
	 * @param iPrintAreaX	印字エリア
	 */
	@Override
	public void setPrintAreaX(int iPrintAreaX){
		m_iPrintAreaX = iPrintAreaX;
	}

	/**
	 * uCodeに印字エリアを設定する(縦)<br>
	 * <br>
	 * @param iPrintAreaY	印字エリア
	 */
	@Override
	public void setPrintAreaY(int iPrintAreaY){
		m_iPrintAreaY = iPrintAreaY;
	}
	
	/**
	 * uCodeにHRIフォントサイズを設定する(横)<br>
	 * <br>
	 * @param iHRIFontSizeX	HRIフォントサイズ
	 */
	@Override
	public void setHRIFontSizeX(int iHRIFontSizeX){
		m_iHRIFontSizeX = iHRIFontSizeX;
	}

	/**
	 * uCodeにHRIフォントサイズを設定する(縦)<br>
	 * <br>
	 * @param iHRIFontSizeY	HRIフォントサイズ
	 */
	@Override
	public void setHRIFontSizeY(int iHRIFontSizeY){
		// This writes the inherited m_iFontHeight rather than a field of this class. That same
		// value is what the builders add, plus 2, to the printed height.
		m_iFontHeight = iHRIFontSizeY;
	}

   /********************************************************************/
   /********************************************************************/
   /*	データ生成                                                      */
   /********************************************************************/
	/**
	 * ESC/POSコマンドを生成する。<br>
	 * 本メソッドでは、1次元コードを対象にする。<br>
	 * <br>
	 * @param objBaseCode		個別のコマンド作成用クラス
	 * @param iSymbologyType	setBarCodeで指定されたバーコードのシンボロジタイプ
	 * @param abyBarCodeData	setBarCodeで指定されたバーコードのデータ
	 * 
	 * @return BarCodeCommandStruct 印刷パラメータ構造体
	 * <br>
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
	@Override
	protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode objBaseCode,
			int iSymbologyType, byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		// 生成のオプション
		objBaseCode.setMaxHeight(m_iMaxHeight);
		// Width and max width are multiplied by m_iResolution before reaching the generator and
		// divided back after it runs. Height and max height pass through unscaled.
		objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		objBaseCode.setText(m_iText);
		objBaseCode.setSymbologyType(iSymbologyType);
		objBaseCode.setFont(m_iFont);

		// Code128でのCompact選択
		if (iSymbologyType == 0x7B) {
			// This applies only to symbology type 0x7B. Modes 2 and 4 set the minimum module size
			// to 1, and modes 3 and 4 rewrite the data through optimizeCode128Data, so mode 4 does
			// both.
			if ((m_iCode128CompactPrintMode == 2)
							|| (m_iCode128CompactPrintMode == 4)) {
				objBaseCode.setMinimumModuleSize(1);
			}
			if ((m_iCode128CompactPrintMode == 3)
							|| (m_iCode128CompactPrintMode == 4)) {
				// The bytes go through String and back using the platform default charset in both
				// directions.
				abyBarCodeData = optimizeCode128Data(new String(abyBarCodeData))
								.getBytes();
			}
		}
		objBaseCode.setBarcodeCompression(m_bBarcodeCompression);
		// The generator may adjust its width and height while building. That is why the size is
		// read back from it afterwards instead of reusing the values set above.
		byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);
		// 生成サイズを再利用可能に転換
		if (objBaseCode.getWidth() % m_iResolution == 0) {
			// Converting dots back to caller units rounds up: 400 dots at resolution 2 give 200,
			// while 401 dots leave a remainder and give 201 through the else branch.
			m_iWidth = objBaseCode.getWidth() / m_iResolution;
		} else {
			m_iWidth = objBaseCode.getWidth() / m_iResolution + 1;
		}
		m_iHeight = objBaseCode.getHeight();

		// アライメントコントロールコード
		byte[] ESC_a_0 = { 0x1B, 0x61, 0x00 };
		// In ESC/POS, ESC a with n = 0, 1 or 2 selects left, centre or right justification. The 0
		// form is appended after the barcode to restore left justification.
		byte[] ESC_a_1 = { 0x1B, 0x61, 0x01 };
		byte[] ESC_a_2 = { 0x1B, 0x61, 0x02 };

		// マージンコントロールコード
		byte[] GS_L = { 0x1D, 0x4C, 0x00, 0x00 };
		// GS L takes the left margin as a low byte then a high byte, so alignment 300 gives 44 and
		// 1. These bytes are only used in the default case, where m_iAlignment still holds this
		// value, and GS_L_0 resets the margin to zero afterwards.
		GS_L[2] = (byte) (m_iAlignment % 0x100);
		GS_L[3] = (byte) (m_iAlignment / 0x100);
		byte[] GS_L_0 = { 0x1D, 0x4C, 0x00, 0x00 };

		// Alignment決定
		// 回転時に横幅が書ききれないなら、右寄せに
		if (((m_iAlignment + m_iWidth) > m_iMaxWidth) && ((m_iRotateMode == 1) || (m_iRotateMode == 259))) {
			// Only rotate modes 1 and 259 force right justification here. For example, alignment
			// 100 plus width 300 exceeds a max width of 360 and becomes -3.
			m_iAlignment = -3;
		}
		// Each special value needs its capability bit in m_iCapAlignment: 4 for -3, 2 for -2 and 8
		// for a dot position. If bit 4 or 2 is missing, the code falls back to -1 with no wrapper.
		// A position without bit 8 throws error 1005.
		switch (m_iAlignment) {
		case -3:
			if ((m_iCapAlignment & 4) == 4) {
				abyCommand = append(ESC_a_2, abyCommand);
				abyCommand = append(abyCommand, ESC_a_0);
			} else {
				m_iAlignment = -1;
			}
			break;

		case -2:
			if ((m_iCapAlignment & 2) == 2) {
				abyCommand = append(ESC_a_1, abyCommand);
				abyCommand = append(abyCommand, ESC_a_0);
			} else {
				m_iAlignment = -1;
			}

			break;
		case -1:
			break;
		default:
			if ((m_iCapAlignment & 8) == 8) {
				// A position is used only if it is positive and the barcode still fits. For
				// example, 50 plus width 300 within max width 360 passes, while 0 or 100 with the
				// same width falls back to -1.
				if ((m_iAlignment > 0) && (m_iAlignment + m_iWidth <= m_iMaxWidth)) {
					abyCommand = append(GS_L, abyCommand);
					abyCommand = append(abyCommand, GS_L_0);
				} else {
					// 対象外なので、左寄せに変換
					m_iAlignment = -1;
				}
			} else {
				throw new PrintBarCodeException(1005,
						"\"alignment\" parameter is illegal.");
			}
			break;
		}

		// コマンドの結合
		BarCodeCommandStruct struct = new BarCodeCommandStruct();

		// HRI分の高さ
		int iHRIHeight = m_iFontHeight + 2;
		int iAboveLine = 0;
		int iBelowLine = 0;

		// The HRI band is the font height plus 2 dots, so font height 24 gives 26. With text above
		// (-12) the band is added to the above-line figure, and with text below (-13) it becomes
		// the below-line figure. Any other value drops the band from the height.
		if (m_iText == -12) {
			// TEXT 上の場合
			iAboveLine = objBaseCode.getHeight() + iHRIHeight;
			iBelowLine = 0;
		} else if (m_iText == -13) {
			// TEXT 下の場合
			iAboveLine = objBaseCode.getHeight();
			iBelowLine = iHRIHeight;
		} else {
			// TEXT なしの場合
			iAboveLine = objBaseCode.getHeight();
			iBelowLine = 0;
			iHRIHeight = 0;
		}

		// 生成イメージの取得
		struct.setCommand(abyCommand);
		struct.setWidth(m_iWidth);
		// The reported height is the barcode height plus the HRI band. The reported width is in
		// caller units as converted above.
		struct.setHeight(m_iHeight + iHRIHeight);
		struct.setAlignment(m_iAlignment);
		// 印字位置、行間の調整代
		struct.setTopMargin(0);
		struct.setBottomMargin(0);
		// 上線間・下線間の補正用
		struct.setAboveLine(iAboveLine);
		struct.setBelowLine(iBelowLine);
		// Compositeシンボルの場合は上線間を0にする
		if ((iSymbologyType & 0xc90000) == 0xc90000) {
			// Symbology types that have every bit of 0xc90000 set are reported with no above-line
			// space.
			struct.setAboveLine(0);
		}

		// 余白を含める場合
		if (m_bWithMargin) {
			// Side margins come from the generator in dots and are divided by m_iResolution. Top
			// and bottom margins stay 0 for 1D codes.
			struct.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
			struct.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
		} else {
			struct.setLeftMargin(0);
			struct.setRightMargin(0);
		}

		return struct;
	}
	
	
	/**
	 * ESC/POSコマンドを生成する。<br>
	 * 本メソッドでは、2次元コードを対象にする。<br>
	 * <br>
	 * @param objBaseCode		個別のコマンド作成用クラス
	 * @param abyBarCodeData	setBarCodeで指定されたバーコードのデータ
	 * 
	 * @return BarCodeCommandStruct 印刷パラメータ構造体
	 * <br>
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
	@Override
	protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode objBaseCode, byte[] abyBarCodeData)
																	throws IllegalParameterException, PrintBarCodeException
	{
		// 生成のオプション
		objBaseCode.setMaxHeight(m_iMaxHeight);
		// Unlike the 1D path, no text, font or symbology type is set here. For composite
		// generators, getNormalCommand sets them beforehand.
		objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		
		byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);

		// 生成サイズを再利用可能に転換
		m_iWidth = objBaseCode.getWidth() / m_iResolution;
		// The 2D width is converted back with floor division, so 401 dots at resolution 2 give
		// 200, unlike the 1D rounding up.
		m_iHeight = objBaseCode.getHeight();
		
		// アライメントコントロールコード (2D)用
		byte[]	ESC_a_0 = {0x1b, 0x61, 0x00};
		byte[]	ESC_a_1 = {0x1b, 0x61, 0x01};
		byte[]	ESC_a_2 = {0x1b, 0x61, 0x02};

		// マージンコントロールコード
		byte[]	GS_L = {0x1d, 0x4c, 0x00, 0x00};
		GS_L[2]	= (byte)(m_iAlignment % 0x100);
		GS_L[3]	= (byte)(m_iAlignment / 0x100);
		byte[]	GS_L_0 = {0x1d, 0x4c, 0x00, 0x00};

		// Alignment決定
		if ( m_iAlignment + m_iWidth > m_iMaxWidth )
		{	// 横幅が書ききれないなら、右寄せに
			// Here overflow forces right justification whatever the rotate mode. For example,
			// alignment 100 plus width 300 over a max width of 360 becomes -3.
			m_iAlignment = -3;
		}
		// The capability-bit rules and fallbacks here match the 1D path.
		switch ( m_iAlignment )
		{
			case -3:
				if ( (m_iCapAlignment & 4) == 4 )
				{
					abyCommand = append(ESC_a_2,abyCommand);
					abyCommand = append(abyCommand,ESC_a_0);
				}
				else
				{
					m_iAlignment = -1;
				}
				break;

			case -2:
				if ( (m_iCapAlignment & 2) == 2)
				{
					abyCommand = append(ESC_a_1, abyCommand);
					abyCommand = append(abyCommand,ESC_a_0);
				}
				else
				{
					m_iAlignment = -1;
				}

				break;
			case -1:
				break;
			default:
				if ( (m_iCapAlignment & 8) == 8 )
				{
					if ( ( m_iAlignment > 0)
							&& ( m_iAlignment + m_iWidth <= m_iMaxWidth ) )
					{
						abyCommand = append(GS_L, abyCommand);
						abyCommand = append(abyCommand,GS_L_0);
					}
					else
					{
						// 対象外なので、左寄せに変換
						m_iAlignment = -1;
					}
				}
				else
				{
					throw new PrintBarCodeException(
											1005,
											"\"alignment\" parameter is illegal.");
				}
				break;
		}

		// コマンドの結合
		// HRI分の高さ
		int		iHRIHeight = m_iFontHeight + 2;
		int		iAboveLine = 0;
		int		iBelowLine = 0;

		// Here the above-line figure is always 0 and the symbol height goes into the below-line
		// figure. Both -12 and -13 add the HRI band to it, so height 200 with font 24 gives 226.
		if ( m_iText == -12 )
		{	// TEXT 上の場合
			iAboveLine		= 0;
			iBelowLine		= objBaseCode.getHeight() + iHRIHeight;
		}
		else if ( m_iText == -13 )
		{	// TEXT 下の場合
			iAboveLine		= 0;
			iBelowLine		= objBaseCode.getHeight() + iHRIHeight;
		}
		else
		{	// TEXT なしの場合
			iAboveLine		= 0;
			iBelowLine		= objBaseCode.getHeight();
			iHRIHeight		= 0;
		}

		// 生成イメージの取得
		BarCodeCommandStruct struct = new BarCodeCommandStruct();
		// These give the same values as the conversion right after generation, because the
		// generator is not called in between.
		m_iWidth = objBaseCode.getWidth() / m_iResolution;
		m_iHeight = objBaseCode.getHeight();

		struct.setCommand(abyCommand);
		struct.setWidth(m_iWidth);
		struct.setHeight(m_iHeight+iHRIHeight);
		struct.setAlignment(m_iAlignment);
		// 上線間・下線間の補正用
		struct.setAboveLine(iAboveLine);
		struct.setBelowLine(iBelowLine);

		// 余白を含める場合
		if ( m_bWithMargin )
		{
			// With margins, all four come from the generator: the sides are divided by
			// m_iResolution, and top and bottom are passed in dots as returned.
			struct.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
			struct.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
			// 印字位置、行間の調整代
			struct.setTopMargin(objBaseCode.getTopMargin());
			struct.setBottomMargin(objBaseCode.getBottomMargin());
		}
		else
		{
			struct.setLeftMargin(0);
			struct.setRightMargin(0);
			// 印字位置、行間の調整代
			struct.setTopMargin(0);
			struct.setBottomMargin(0);
		}

		// 処理成功を通知
		return struct;
	}

}
