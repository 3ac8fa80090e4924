/*
 * Builds the printer command bytes for a QR-type symbol: a model setting, module width, error
 * level, stored data and a print command. createBarCodeCommand runs checkParameter, checkSize,
 * checkQuietZone and generateCommand in that order. checkSize asks EncodeBarcode for the module
 * grid, then searches for the pixel module width whose multiple best matches the requested width,
 * and the later steps read that width. Subclasses adjust the model byte, minimum module width,
 * quiet zone and error level handling through the protected fields and overridable methods.
 * setMaxWidth must precede setWidth.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * デバイスサービス用のQR CodeおよびMicroQRCodeの２次元バーコードイメージを生成するクラス。
 * 
 *
 */
public class QR1CreatorForMBC implements Base2DCode{

    /** QRモデル */
    protected byte m_byQRModel = 0x31;
    /** 最小モジュールの幅*/
    protected int m_iMinModuleWidth = 1;
    /** 最大モジュールの幅*/
    protected int   m_iMaxModuleWidth	= 16;
    
    /** バーコードの高さ*/
    protected int	m_iHeight			= 0;		    
    /** バーコードの幅*/
    protected int	m_iWidth			= 0;
    /** 最大高さ*/
    protected int	m_iMaxHeight		= 0;		
    /** 最大幅*/
    protected int	m_iMaxWidth			= 0;
    
    /** 左マージン*/
    protected int	m_iLeftMargin		= 0;
    /** 右マージン*/
    protected int	m_iRightMargin		= 0;
    /** 上マージン*/
    protected int	m_iTopMargin		= 0;
    /** 下マージン*/
    protected int	m_iBottomMargin		= 0;
    
    /** モジュール幅*/
    protected int	m_iModuleWidth		= 0;
    
    /** 誤り訂正レベル*/
    protected int	m_iErrorCorrection  = 0;
    
    /** バーコードの大きいモジュールサイズ設定フラグ*/
    protected boolean	m_bBarcodeLargerModuleSize = false;
    
    /**
     * コンストラクタ<br>
     *
     */
	public QR1CreatorForMBC () {
	}
	
    /**
     * 上マージンを取得します。
     * 
     * @return 上マージンのサイズ（ピクセル単位）
     */
    public int getTopMargin(){
        
        return m_iTopMargin;
    }
    
    /**
     * 下マージンを取得します。
     * 
     * @return 下マージンのサイズ（ピクセル単位）
     */
    public int getBottomMargin(){
    
        return m_iBottomMargin;
    }

    /**
     * 左マージンを取得します。
     * 
     * @return 左マージンのサイズ（ピクセル単位）
     */
    public int getLeftMargin(){

        return m_iLeftMargin;
    }
    
    /**
     * 右マージンを取得します。
     * 
     * @return 右マージンのサイズ（ピクセル単位）
     */
    public int getRightMargin(){
    
        return m_iRightMargin;
    }

    /**
     * バーコードの高さを設定します。<br>
     * ※QRCodeでは未サポートのため、処理なし。<br>
     * 
     * @param iHeight バーコードの高さ（ピクセル単位）
     */
	public void setHeight(int iHeight){
      
	}
	
    /**
     * バーコードの高さを取得します。
     * 
     * @return バーコードの高さ
     */
    public int getHeight() {
    
        return m_iHeight;
    }
    
	/**
	 * バーコードの幅を設定します。<br>
	 *
	 * @param iWidth バーコードの幅（ピクセル単位）
	 * @exception IllegalParameterException 不正なパラメータの場合
	 */
	public void setWidth(int iWidth) throws IllegalParameterException{
	    
        // Values below 1 or above m_iMaxWidth are refused. With the initial maximum of 0, every
        // width fails until setMaxWidth has run.
        if(iWidth < 1 || iWidth > m_iMaxWidth){
            throw new IllegalParameterException(
                1004, "width");
        }
	    
	    m_iWidth = iWidth;
	}
    
    /**
     * バーコードの幅を取得します。
     * 
     * @return バーコードの幅
     */
    public int getWidth() {
    
        return m_iWidth;
    }
	
	/**
	 * バーコードの最大高さを設定します。<br>
	 * 
	 * @param iHeight バーコードの最大高さ（ピクセル単位）
	 * @exception IllegalParameterException 不正なパラメータの場合
	 */
	public void setMaxHeight(int iHeight) throws IllegalParameterException{

        // Only negative heights are refused.
        if(iHeight < 0){
            throw new IllegalParameterException(
                1004, "height");
        }
	    m_iMaxHeight = iHeight;
	}
	
	/**
	 * バーコードの最大幅を設定します。<br>
	 *
	 * @param iWidth バーコードの最大幅（ピクセル単位）
	 * @exception IllegalParameterException 不正なパラメータの場合
	 */
	public void setMaxWidth(int iWidth) throws IllegalParameterException{

        // Only negative widths are refused; zero makes every later setWidth call fail.
        if(iWidth < 0){
            throw new IllegalParameterException(
                1004, "width");
        }
	    m_iMaxWidth = iWidth;
	}

	/**
	 * ２次元バーコードのコマンド生成を行います。<br>
	 * ○バーコードコマンドの生成とプリンタ内のメモリへの保存を行う。<br>
	 * @param abyBarCodeData バーコードデータ
	 * @return バーコードコマンド
	 * @exception IllegalParameterException 不正なパラメーターの場合
	 * @exception PrintBarCodeException 描画に失敗した場合
	 */
	public byte[] createBarCodeCommand(byte[] abyBarCodeData)
			throws IllegalParameterException,
				   PrintBarCodeException {
		
		// The order matters: checkSize fixes m_iModuleWidth, m_iWidth and m_iHeight, and
		// checkQuietZone and generateCommand both read the module width it leaves.
		byte[] abyBarCodeCommand = new byte[0];
		
		// パラメータチェック
		checkParameter(abyBarCodeData);
		
		// サイズチェック
		checkSize(abyBarCodeData);

		// クワイエットゾーン
		checkQuietZone(abyBarCodeData);

		// バーコード描画コマンド作成
		abyBarCodeCommand = generateCommand(abyBarCodeData);
		
		return abyBarCodeCommand;
	}
	
	/**
     * 最小モジュールの幅を設定します。<br>
	 *
	 * @param iSize 最小モジュールの幅（ピクセル単位）
	 */
	public void setMinimumModuleSize(int iSize){

        // Stored without a range check; it becomes the starting point of the module width search
        // in checkSize.
        m_iMinModuleWidth = iSize;
	}

    /**
     * バーコードの大きいモジュールサイズ設定フラグを設定します。<br>
     *
     * @param bValue バーコードの大きいモジュールサイズ設定フラグ
     */
    public void setBarcodeLargerModuleSize(boolean bValue){

        // When set, checkSize keeps the first module width that overshoots the requested width
        // instead of stepping back to the last one that fit.
        m_bBarcodeLargerModuleSize = bValue;
    }
	
    /**
     * パラメータをチェックします。<br>
     * 
     * @param abyBarCodeData バーコードデータ
     * @exception IllegalParameterException 不正なパラメーターの場合
     * @exception PrintBarCodeException データ量が大きいため、バーコードを描画できない場合
     */
    protected void checkParameter(byte[] abyBarCodeData)
        throws IllegalParameterException,
               PrintBarCodeException{

        int iBarCodeDataLength = abyBarCodeData.length;
        
        // Empty data and data over 7089 bytes are rejected with the same exception and message.
        // Null data throws NullPointerException when its length is read.
        if(iBarCodeDataLength < 1 || iBarCodeDataLength > 7089){
            throw new PrintBarCodeException(1004,
                                               "\"data\" is too big to fit in the form."); 
        }
    }
	
    /**
     * サイズをチェックします。<br>
     * 
     * @param abyBarCodeData バーコードデータ
     * @exception PrintBarCodeException データ量が大きいため、バーコードを描画できない場合
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException{

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();

        // The symbol is sized at module width and height 2, and only module counts are kept from
        // the result. m_byQRModel - 48 removes the same 0x30 offset that generateCommand adds to
        // the error level byte.
        bis.setType(258);
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setErrorLevel(m_iErrorCorrection);
        bis.setModel(m_byQRModel-48);
        bis.setInputVersion(0);
        bis.setMaxWidth(m_iMaxWidth);

        int iRet = eb.checkSize(bis, abyBarCodeData);
        // Any nonzero result is reported as data too big, and m_iWidth and m_iHeight keep their
        // earlier values.
        if (iRet != 0){
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }

        int iWidth 			= bis.getWidth();
        m_iModuleWidth		= bis.getModuleWidth();
        // Turns the returned pixel sizes back into module counts; width 42 at module width 2 gives
        // 21 modules. The height count is also divided by the module width, since the sizing used
        // equal width and height.
        int iModuleNumber 	= iWidth / m_iModuleWidth;
        int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;
        
        
        // 最小モジュール幅から、指定幅に収まるモジュール幅を探す
        m_iModuleWidth = m_iMinModuleWidth;

        // Raises the module width from the minimum while the symbol width, module count times
        // module width, still fits within m_iWidth, and stops on an exact match. Example: 21
        // modules with a requested width of 100 tries 21, 42, 63 and 84, then overshoots with 105
        // at width 5.
        while ((m_iModuleWidth <= m_iMaxModuleWidth) && (m_iWidth != (iModuleNumber * m_iModuleWidth))){

            if (m_iWidth >= (iModuleNumber * m_iModuleWidth)){

                m_iModuleWidth++;

            }else{
                
                // On overshoot, it steps back to the last fitting width unless it is still at the
                // minimum or the larger-size flag is set. In the example this gives 4 (84 pixels),
                // or 5 (105 pixels) with the flag. A requested width of 0 overshoots at once and
                // keeps the minimum.
                if ((m_iModuleWidth != m_iMinModuleWidth) && (!m_bBarcodeLargerModuleSize)){

                    m_iModuleWidth--;
                }
                
                break;
            }
        }
        
        // When the requested width allows more than the maximum, the loop ends one past it. For
        // example, 21 modules with width 1000 run to 17, which is clamped here to 16 for 336
        // pixels.
        if (m_iModuleWidth > m_iMaxModuleWidth){
            m_iModuleWidth = m_iMaxModuleWidth;
        }

        // The final pixel sizes overwrite m_iWidth, so a later call without setWidth uses this
        // result as its target.
        m_iWidth = iModuleNumber * m_iModuleWidth;
        m_iHeight = iModuleHeightNum * m_iModuleWidth;
    }

    /**
     * 現在の寸法からバーコードの幅と高さを計算し、<br>
     * 左マージン、右マージン、上マージン、下マージンをセットします。<br>
     *
     * @param abyBarCodeData バーコードデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        
        // The quiet zone is four module widths per side; module width 4 gives 16 pixels.
        m_iLeftMargin = m_iModuleWidth * 4;
        m_iRightMargin = m_iModuleWidth * 4;
        m_iTopMargin = m_iModuleWidth * 4;
        m_iBottomMargin = m_iModuleWidth * 4;
    }


    /**
     * バーコードコマンド生成処理<br>
     * 
     * @param abyBarCodeData　バーコードデータ
     * @return メモリ保存コマンドと印刷コマンド
     */
    protected byte[] generateCommand(byte[] abyBarCodeData){

        byte[] abyBarCodeCommand = new byte[0];
        
        int iBarCodeDataLength = abyBarCodeData.length;
        // The length bytes hold the data length plus 3, low byte then high byte, covering the
        // three header bytes that follow them plus the data. For 50 bytes this gives 53 and 0; for
        // 300 bytes, 47 and 1.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;
        
        // The model byte is sent as stored, so a subclass changes the model only through
        // m_byQRModel.
        byte[] abyModel = new byte[] {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41,
                                      m_byQRModel, 0x00};
        
        // ○2次元バーコードのモジュール幅設定コマンド
        byte[] abyModuleWidth = new byte[] {
                                     (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                                     (byte)0x31, (byte)0x43,
                                     (byte)(m_iModuleWidth)
                };
        
        // ○2次元バーコードの誤り訂正レベル設定コマンド
        byte[] abyErrorCorrection = new byte[] {(byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                                    (byte)0x31, (byte)0x45,
                                   (byte)(m_iErrorCorrection+0x30)
        };

        // ○2次元バーコードのデータ保存コマンド
        byte[] abyStoreCommand = new byte[] {
                                 (byte)0x1D, (byte)0x28, (byte)0x6B, (byte)iPL, (byte)iPH, 0x31, 0x50, 0x30
        };

        // ○2次元バーコードの印刷コマンド
        byte[] abyPrint = new byte[] {
                             (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00, 0x31, 0x51, 0x30
        };

        // The settings come before the store header, whose length bytes count the data appended
        // right after it, and the print command comes last.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData); // バーコードデータ
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

    /**
     * バイト型の配列を結合します。<br>
     *
     * @param aby1 配列１
     * @param aby2 配列２
     * @return 配列１と配列２を結合した配列
     */
    protected byte[] append(byte[] aby1, byte[] aby2){
        
        // Each call allocates a new array and copies both inputs into it. A null argument throws
        // NullPointerException.
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        byte[] newArray = new byte[aby1_Length + aby2_Length];
        
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }

    /**
     * オプション属性をセットします。<br>
     *
     * @param iaOptionalInfo オプション属性
     */
    public void setOptionalInfo(Object iaOptionalInfo){
        
        // 指定されたオプション属性かどうかをチェック
        if (!(iaOptionalInfo instanceof QRCodeOptionalInfo)){
            // Other objects and null are ignored, leaving the error level unchanged.
            return;
        }
        
        // パラメータを設定する
        m_iErrorCorrection  = ((QRCodeOptionalInfo)iaOptionalInfo).getErrorCorrection();
    }


    /**
     * DummySet
     */
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setPrintDpiX(int)
     */
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setPrintDpiY(int)
     */
    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setPrintAreaX(int)
     */
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setPrintAreaY(int)
     */
    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setHRIFontSizeX(int)
     */
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setHRIFontSizeY(int)
     */
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setSymbologyType(int)
     */
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#getHRIFontSizeX()
     */
    public int getHRIFontSizeX() {
        // The HRI font size, text and above-line getters return 0, and the matching setters have
        // empty bodies.
        return 0;
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#getHRIFontSizeY()
     */
    public int getHRIFontSizeY() {
        return 0;
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#getText()
     */
    public int getText() {
        return 0;
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#getAboveLine()
     */
    public int getAboveLine() {
        return 0;
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#setText(int)
     */
    public void setText(int iText) throws IllegalParameterException {
    }

    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Base2DCode#getBelowLine()
     */
    public int getBelowLine() {
        
        // This is the pixel height set by checkSize, so it is 0 before the first
        // createBarCodeCommand.
        return getHeight();
    }
}
