/*
 * Builds the printer command bytes for a two-dimensional symbol configured through
 * PDF417OptionalInfo. createBarCodeCommand runs four steps in a fixed order. checkParameter bounds
 * the data length. checkSize asks EncodeBarcode to size the symbol and derives the pixel width,
 * height, rows and columns. checkQuietZone sets the margins from the module width, and
 * generateCommand concatenates the setting commands, the stored data and a print command. The
 * option fields use -1 for unset and steer both the sizing and which setting commands are emitted;
 * checkSize overwrites m_iWidth and the module fields, so the getters report the last call's
 * result.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * デバイスサービス用のPDF417の２次元バーコードイメージを生成するクラス。
 * 
 *
 */
public class PDF417CreatorForMBC implements Base2DCode{

    /** 最大コラム数 */
    protected final static int PTR_PDF_MAX_COLUMNS	    =  30;            
    /** 最大行数 */
    protected final static int PTR_PDF_MAX_ROWS	        =  90; 
    /** モジュール数 */
    protected final static int PTR_PDF_NUM_MODULES		=  17; 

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
    
    /** コラム数*/
    protected int	m_iColumns			= 0;
    /** 行数*/
    protected int	m_iRows				= 0;
    /** モジュール幅*/
    protected int	m_iModuleWidth		= 0;
    /** モジュール高さ*/
    protected int	m_iModuleHeight		= 0;
    
    /** 誤り訂正レベル*/
    protected int	m_iOptionErrorCorrection    = -1;
    /** 簡略モード*/
    protected int	m_iOptionCompactMode        = -1;
    /** コラム数*/
    protected int	m_iOptionColumnCount        = -1;
    /** 行数*/
    protected int	m_iOptionRowCount           = -1;
    /** 高さ*/
    protected int	m_iOptionHeight             = -1;
    
    /** バーコードの大きいモジュールサイズ設定フラグ*/
    protected boolean	m_bBarcodeLargerModuleSize = false;

    /** 最小モジュールの幅*/
    protected int   m_iMinModuleWidth	= 2;
    /** 最大モジュールの幅*/
    protected int   m_iMaxModuleWidth	= 8;

	/**
	 * コンストラクタ<br>
	 *
	 */
	public PDF417CreatorForMBC () {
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
	 * バーコードの高さを設定します。<br>
	 * ※PDF417では未サポートのため、処理なし。<br>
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
	 * @exception IllegalParameterException 不正なパラメーターの場合
	 */
	public void setWidth(int iWidth) throws IllegalParameterException{

        // Negatives and anything above m_iMaxWidth are refused. The maximum starts at 0, so until
        // setMaxWidth has run only a width of 0 passes; call setMaxWidth first.
        if(iWidth < 0 || iWidth > m_iMaxWidth){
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

        // Only negative heights are refused; zero is accepted.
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

        // Zero is accepted, and it then restricts setWidth to a width of 0.
        if(iWidth < 0){
            throw new IllegalParameterException(
                1004, "width");
        }
	    m_iMaxWidth = iWidth;
	}
	
    /**
     * 左マージンを取得します。<br>
     * <p>
     * 
     * @return 左マージンのサイズ（ピクセル単位）
     */
    public int getLeftMargin(){
        
        return m_iLeftMargin;
    }
    
    /**
     * 右マージンを取得します。<br>
     * <p>
     * 
     * @return 右マージンのサイズ（ピクセル単位）
     */
    public int getRightMargin(){
        
        return m_iRightMargin;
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
		
		// The steps below must keep this order. checkSize sets m_iModuleWidth, which
		// checkQuietZone multiplies into the margins, and generateCommand writes the module width
		// and the columns that checkSize derived.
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

        // A positive size replaces the module width, while zero or a negative size leaves it
        // unchanged. If nothing was ever set, checkSize later uses its default of 3.
        if (iSize > 0){

            m_iModuleWidth = iSize;

        }
        
        // Sizes above m_iMaxModuleWidth, which is 8, are clamped, so a request of 12 first stores
        // 12 and ends up as 8.
        if (iSize > m_iMaxModuleWidth){
            m_iModuleWidth = m_iMaxModuleWidth;
        }
	}

	/**
	 * バーコードの大きいモジュールサイズ設定フラグを設定します。<br>
	 *
	 * @param bValue バーコードの大きいモジュールサイズ設定フラグ
	 */
	public void setBarcodeLargerModuleSize(boolean bValue){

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
		
		// Null data throws NullPointerException here when its length is read.
		int iBarCodeDataLength = abyBarCodeData.length;

        // Empty data is rejected with the same exception and message as oversized data. The bound
        // 0xFFFC (65532) keeps the store command's two length bytes, which hold the data length
        // plus 3, in range: 65532 + 3 = 65535.
        if(iBarCodeDataLength < 1 || iBarCodeDataLength > 0xFFFC){  // 64KB - 4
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
        // Set when a module width of 1 is sized at double scale, so the last lines can restore the
        // original scale.
        boolean boMinusCheck = false;
	    // モジュールの幅は未設定の場合、デフォルトは3とする
	    if (m_iModuleWidth == 0) {	        
	        // A module width of 0 means none was set, and 3 is used instead.
	        m_iModuleWidth = 3;
	    }else if (m_iModuleWidth == 1){

	        // A module width of 1 is sized as 2 with the target width doubled, so EncodeBarcode
	        // sees the same proportions at double scale. Both are halved back after rows and
	        // columns are derived.
	        boMinusCheck = true;
	        m_iModuleWidth = 2;
	        m_iWidth = m_iWidth * 2;
	    }
		
        // モジュールの高さはデフォルトは3とする
	    m_iModuleHeight = 3;
		
		// bis carries the sizing inputs into EncodeBarcode.checkSize and brings the computed
		// width, height and module sizes back.
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		// 誤り訂正レベルの既定値
		int iErrorLvlType = 1;
		int iErrorLvl = 1;
		
		// Error level mapping, repeated in generateCommand. Unset (-1) gives type 1, level 1.
		// Values 0 to 8 give type 0 with that level. Any other value gives type 1 with the value
		// divided by 10, so 25 gives level 2 and 9 gives level 0.
		if (m_iOptionErrorCorrection == -1){
		    iErrorLvlType = 1;
		    iErrorLvl = 1;
		}else if ((0 <= m_iOptionErrorCorrection) && (m_iOptionErrorCorrection <= 8)){
		    iErrorLvlType = 0;
            iErrorLvl = m_iOptionErrorCorrection;
		}else{
            
            iErrorLvlType = 1;
            iErrorLvl = m_iOptionErrorCorrection / 10;
		}
		
		// Unset compact mode, column count and row count are passed to the sizing as 0.
		int iCompactMode = m_iOptionCompactMode;
		if (iCompactMode == -1){
		    iCompactMode = 0;
		}
		
		int iColumnCount = m_iOptionColumnCount;
		if (iColumnCount == -1){
		    iColumnCount = 0;
		}
		
		int iRowCount = m_iOptionRowCount;
		if (iRowCount == -1){
		    iRowCount = 0;
		}
		
		// An unset height uses the module height of 3. A height of 1 is sized as 2, and the result
		// is halved after sizing.
		int iHeight = m_iOptionHeight;
		if (iHeight == -1){
		    iHeight = m_iModuleHeight;
		}
		if (iHeight == 1){
		    iHeight = 2;
		}
		
		// The m_iWidth passed here is the width from setWidth. On a repeated call without
		// setWidth, it is the width computed by the previous call, because the lines after the
		// size check overwrite it.
		bis.setType(257);
		bis.setErrCrctLvlType(iErrorLvlType);
		bis.setErrCrctLvl(iErrorLvl);
		bis.setModuleWidth(m_iModuleWidth);
		bis.setModuleHeight(iHeight);
		bis.setColumn(iColumnCount);
		bis.setRow(iRowCount);
		bis.setOption(iCompactMode);
		bis.setWidth(m_iWidth);
		
		int iRet = eb.checkSize(bis, abyBarCodeData);
		// Any nonzero result from the size check is reported as a PrintBarCodeException with the
		// same message as oversized data.
		if (iRet != 0){
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		
		// From here on the fields hold the pixel dimensions computed for the symbol, replacing the
		// requested values.
		m_iWidth        = bis.getWidth();
		m_iHeight       = bis.getHeight();
		m_iModuleWidth  = bis.getModuleWidth();
		m_iModuleHeight = bis.getModuleHeight();
	
        // Undoes the height-1 substitution: the symbol was sized with height 2, so its pixel
        // height is halved and the module height is reported as 1.
        if (m_iOptionHeight == 1){
            m_iHeight = m_iHeight / 2;
            m_iModuleHeight = 1;
        }

        // Rows are the pixel height over the pixel height of one row. Columns are the module count
        // across the width, less 69, over 17, which equals PTR_PDF_NUM_MODULES. Example: width 408
        // at module width 3 gives 136 modules and (136 - 69) / 17 = 3 columns; height 90 with
        // module height 3 gives 90 / 9 = 10 rows.
        m_iRows     = m_iHeight / (m_iModuleHeight * m_iModuleWidth);
        m_iColumns  = (m_iWidth / m_iModuleWidth -69) / 17;

        // Restores the caller's module width of 1 and the matching width; rows and columns were
        // taken from ratios, so they stay valid at single scale.
        if (boMinusCheck != false){
            m_iWidth = m_iWidth/2;
            m_iModuleWidth = 1;
        }

	}
	
    /**
     * 現在の寸法からバーコードの幅と高さを計算し、<br>
     * 左マージン、右マージン、上マージン、下マージンをセットします。<br>
     *
     * @param abyBarCodeData バーコードデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        
        // Each margin is two module widths, using the width left by checkSize; module width 3
        // gives 6 pixels on every side.
        m_iLeftMargin = m_iModuleWidth * 2;
        m_iRightMargin = m_iModuleWidth * 2;
        m_iTopMargin = m_iModuleWidth * 2;
        m_iBottomMargin = m_iModuleWidth * 2;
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
		// The length bytes are the low and high bytes of the data length plus 3. This matches the
		// fixed commands, whose two length bytes equal the count of bytes that follow them. For
		// 300 bytes of data: 303 gives low 47 and high 1.
		int iPL = (iBarCodeDataLength + 3) % 256;
		int iPH = (iBarCodeDataLength + 3) / 256;
	
		// ○2次元バーコードのモジュール幅設定コマンド
		byte[] abyModuleWidth = new byte[] {
				                     (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
				                     (byte)0x30, (byte)0x43,
				                     (byte)(m_iModuleWidth)
				};	
    
		// ○2次元バーコードの記号の桁数設定コマンド
        byte[] abyColumns = new byte[0];
        // With no column count option, compact mode 1 sends 0 and any other mode sends the columns
        // derived in checkSize. An explicit column count is sent as given. The (byte) casts keep
        // only the low 8 bits, so values above 255 wrap.
        if (m_iOptionColumnCount == -1){
            if (m_iOptionCompactMode == 1){
                abyColumns = new byte[]{
                              (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                              (byte)0x30, (byte)0x41,
                              (byte)0x00
                };  
            }else{
                abyColumns = new byte[]{
                              (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                              (byte)0x30, (byte)0x41,
                              (byte)(m_iColumns)
                };  
            }
        }else{
            abyColumns = new byte[]{
                          (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                          (byte)0x30, (byte)0x41,
                          (byte)(m_iOptionColumnCount)
            };  
        }
        
        // ○2次元バーコードの記号の行数設定コマンド
        byte[] abyRows = new byte[0];
        // The row count, module height and compact mode commands are built only for options that
        // were set. Unset ones stay empty arrays, to which append adds nothing.
        if (m_iOptionRowCount != -1){
            abyRows = new byte[]{
                          (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                          (byte)0x30, (byte)0x42,
                          (byte)(m_iOptionRowCount)
            };
        }
        
        // ○2次元バーコードのモジュールの高さ設定コマンド
        byte[] abyHeights = new byte[0];
        if (m_iOptionHeight != -1){
            abyHeights = new byte[]{
                          (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                          (byte)0x30, (byte)0x44,
                          (byte)(m_iOptionHeight)
            };
        }
        
        // ○2次元バーコードの簡略モード設定コマンド
        byte[] abyCompactMode = new byte[0];
        if (m_iOptionCompactMode != -1){
            abyCompactMode = new byte[]{
                          (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00,
                          (byte)0x30, (byte)0x46,
                          (byte)(m_iOptionCompactMode)
            };
        }
        
        // ○2次元バーコードの誤り訂正レベル設定コマンド
        byte[] abyErrorCorrection = new byte[0];
        // Same three-way split as checkSize. Unset sends a fixed pair, 0 to 8 send the digit
        // character of the level, and other values send the value divided by 10, so 40 sends 4.
        if (m_iOptionErrorCorrection == -1){

            abyErrorCorrection = new byte[]{
                                    (byte)0x1D, (byte)0x28, (byte)0x6B, 0x04, 0x00,
                                    (byte)0x30, (byte)0x45,
                                    0x31, 0x01
            };

        }else if ((0 <= m_iOptionErrorCorrection) && (m_iOptionErrorCorrection <= 8)){

            abyErrorCorrection = new byte[]{
                                    (byte)0x1D, (byte)0x28, (byte)0x6B, 0x04, 0x00,
                                    (byte)0x30, (byte)0x45,
                                    (byte)0x30, (byte)('0' + m_iOptionErrorCorrection)
            };

        }else{

            abyErrorCorrection = new byte[]{
                                    (byte)0x1D, (byte)0x28, (byte)0x6B, 0x04, 0x00,
                                    (byte)0x30, (byte)0x45,
                                    (byte)0x31, (byte)(m_iOptionErrorCorrection / 10)
            };
            
        }

		
		// ○2次元バーコードのデータ保存コマンド
		byte[] abyStoreCommand = new byte[] {
		                         (byte)0x1D, (byte)0x28, (byte)0x6B, (byte)iPL, (byte)iPH, 0x30, 0x50, 0x30
		};
		
		// ○2次元バーコードの印刷コマンド
		byte[] abyPrint = new byte[] {
		                     (byte)0x1D, (byte)0x28, (byte)0x6B, 0x03, 0x00, 0x30, 0x51, 0x30
		};
		
		// 各コマンドと文字列を結合する
		abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
		abyBarCodeCommand = append(abyBarCodeCommand, abyColumns);
		abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
		abyBarCodeCommand = append(abyBarCodeCommand, abyRows);
		abyBarCodeCommand = append(abyBarCodeCommand, abyHeights);
		abyBarCodeCommand = append(abyBarCodeCommand, abyCompactMode);
		// The store header must come directly before the data, because its length bytes count the
		// bytes that follow it. The print command goes last so that it acts on the stored data.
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
        
        // Each call allocates a new array, so every step of command building copies the bytes
        // gathered so far. A null argument throws NullPointerException.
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
	    if (!(iaOptionalInfo instanceof PDF417OptionalInfo)){
	        // Any other object, including null, is ignored, and the previous options stay in
	        // effect.
	        return;
	    }
	    
	    // パラメータを設定する
	    m_iOptionErrorCorrection    = ((PDF417OptionalInfo)iaOptionalInfo).getErrorCorrection();
	    // Every option is copied, including -1 values. A new info object therefore replaces all
	    // earlier options rather than merging with them.
	    m_iOptionCompactMode        = ((PDF417OptionalInfo)iaOptionalInfo).getCompactMode();
	    m_iOptionColumnCount        = ((PDF417OptionalInfo)iaOptionalInfo).getColumnCount();
	    m_iOptionRowCount           = ((PDF417OptionalInfo)iaOptionalInfo).getRowCount();
	    m_iOptionHeight             = ((PDF417OptionalInfo)iaOptionalInfo).getHeight();
	}


    /**
     * DummySet
     * 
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
        // The HRI font size, text and above-line getters return 0, and their matching setters have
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
        
        // This is the pixel height computed by checkSize, so it is 0 until createBarCodeCommand
        // has run.
        return getHeight();
    }
}
