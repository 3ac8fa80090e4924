package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * <p>
 * Aztecコード印刷コマンド生成クラス
 * @~english     Aztec code print command creator
 */
public class AztecCreatorForMBC  implements Base2DCode {

	//
	// protected変数
	//

	/** 高さ               [ドット単位]
	 * @~english                    [Unit: dot] */
	protected int							m_iHeight = 0;

	/** 幅                 [左右に拡大率の数値を含む][ドット単位]
	 * @~english                    [The magnification ratio of left or right side is including.]
								[Unit: dot] */
	protected int							m_iWidth = 0;

	/** 最大高さ           [ドット単位]
	 * @~english                    [Unit: dot] */
	protected int							m_iMaxHeight = 0;

	/** 最大幅             [ドット単位]
	 * @~english                    [Max width] The magnification ratio of left or right side included. [Unit: dot] */
	protected int							m_iMaxWidth = 0;

	/** 左余白幅           [ドット単位]
	 * @~english                    [Left blank width] (Unit: dot) */
	protected int							m_iLeftMargin = 0;

	/** 右余白幅           [ドット単位]
	 * @~english                    [Right blank width] (Unit: dot) */
	protected int							m_iRightMargin = 0;

	/** 上余白幅           [ドット単位]
	 * @~english                    [Upper blank width] (Unit: dot) */
	protected int							m_iTopMargin = 0;

	/** 下余白幅           [ドット単位]
	 * @~english                    [Under blank width] (Unit: dot) */
	protected int							m_iBottomMargin = 0;

	/** モジュール幅 [ドット単位]
	 * @~english                    [Module width] (Unit: dot) */
	protected int							m_iModuleWidth = 0;

	/** 最小モジュール幅（デフォルト値 3）[ドット単位]
	 * @~english                    [Minimum module width] (Default: 3) (Unit: dot) */
	protected int							m_iMinModuleWidth = 3;

	/** 最大モジュール幅（デフォルト値 16）[ドット単位]
	 * @~english                    [Maximum module width] (Default: 16) (Unit: dot) */
	protected int							m_iMaxModuleWidth = 16;

	/** Aztecコード ModeType */
	protected int							m_iAztecModeType = 0;

	/** Aztecコード Error Correction */
	protected int							m_iAztecErrorCorrection = 23;

	/** バーコード・モジュールサイズ大  在： true、無： false
	 * @~english                    [Module of the barcode is large.] Existence： true、Absence： false */
	protected boolean						m_bBarcodeLargerModuleSize = false;

	//------------------------------------------------------------------------
	//  public メソッド
	//------------------------------------------------------------------------
	//
	// implement interface
	//
	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getTopMargin()
	 */
	@Override
	public int getTopMargin() { return m_iTopMargin; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getBottomMargin()
	 */
	@Override
	public int getBottomMargin() { return m_iBottomMargin; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getLeftMargin()
	 */
	@Override
	public int getLeftMargin() {return m_iLeftMargin;}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getRightMargin()
	 */
	@Override
	public int getRightMargin() {return m_iRightMargin;}


	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setPrintDpiX(int)
	 */
	@Override
	public void setPrintDpiX(int iPrintDPI)throws IllegalParameterException {
	};

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setPrintDpiY(int)
	 */
	@Override
	public void setPrintDpiY(int iPrintDPI)throws IllegalParameterException {
	};

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setPrintAreaX(int)
	 */
	@Override
	public void setPrintAreaX(int iPrintAreaX)throws IllegalParameterException {
	};

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setPrintAreaY(int)
	 */
	@Override
	public void setPrintAreaY(int iPrintAreaY)throws IllegalParameterException {
	};


	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getHRIFontSizeX()
	 */
	@Override
	public int getHRIFontSizeX() { return 0; }


	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getHRIFontSizeY()
	 */
	@Override
	public int getHRIFontSizeY() { return 0; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setSymbologyType(int)
	 */
	@Override
	public void setSymbologyType(int iSymbologyType)throws IllegalParameterException {
	};


	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setHeight(int)
	 */
	@Override
	public void setHeight(int iHeight) { m_iHeight = iHeight; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getHeight()
	 */
	@Override
	public int getHeight() { return m_iHeight; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setWidth(int)
	 */
	@Override
	public void setWidth(int iWidth) throws IllegalParameterException {
		// Width must lie between 1 and the maximum width. The maximum starts at 0, so setMaxWidth
		// must run first or every width is rejected.
		if(iWidth < 1 || iWidth > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = iWidth;
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getWidth()
	 */
	@Override
	public int getWidth() { return m_iWidth; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setHRIFontSizeX(int)
	 */
	@Override
	public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setHRIFontSizeY(int)
	 */
	@Override
	public void setHRIFontSizeY(int iHRIFontSizeY)throws IllegalParameterException {
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setText(int)
	 */
	@Override
	public  void setText(int iText)throws IllegalParameterException {
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getText()
	 */
	@Override
	public int getText() { return 0; }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getAboveLine()
	 */
	@Override
	public int getAboveLine(){ return 0;}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#getBelowLine()
	 */
	@Override
	public int getBelowLine() { return getHeight(); }

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setMaxHeight(int)
	 */
	@Override
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
		// Zero passes, and only a negative height is rejected.
		if(iMaxHeight < 0) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iMaxHeight = iMaxHeight;
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setMaxWidth(int)
	 */
	@Override
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
		// Zero passes here too, but a later setWidth then rejects every value.
		if(iMaxWidth < 0) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iMaxWidth = iMaxWidth;
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#createBarCodeCommand(byte[])
	 */
	@Override
	public byte[] createBarCodeCommand(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {

		// Builds the full command: model, module size, error correction, stored data, then print.
		// The size fitted along the way is written back to m_iWidth and m_iHeight.
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();

		//バーコード情報の設定
		bis.setType(263);
		bis.setErrorLevel(m_iAztecErrorCorrection);
		bis.setLayer(0);
		bis.setMode(0);
		// Mode 1 is sent only when ModeType is 1, and every other value sends mode 0.
		// setOptionalInfo allows only 0 or 1.
		if(m_iAztecModeType == 1) bis.setMode(1);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);

        //バーコードチェック要求
        int iRet = eb.checkSize(bis,abyBarCodeData);
        // Every nonzero result gives the same illegal-data error except -4, which says the data is
        // too big.
        if (iRet == -1) {
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        else if (iRet == -2) {
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        else if (iRet == -4) {
        	throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }
        else if (iRet == -3) {
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        else if (iRet != 0) {
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        //モジュールサイズを決定
        int iWidth     = bis.getWidth();
        m_iModuleWidth   = bis.getModuleWidth();
        // Module counts come from the size checkSize reports. For example, width 46 with module
        // width 2 gives 23 modules. The height is also divided by the module width, not by a
        // module height.
        int iModuleNumber  = iWidth / m_iModuleWidth;
        int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

        // Start at the minimum module width and step up while the modules still fit in the
        // requested m_iWidth. On overshoot, step back one, unless already at the minimum or larger
        // modules are preferred. For example, width 100 with 23 modules tries 69, 92, then 115,
        // and settles on 4 (92 dots). With the larger-module flag it keeps 5 (115 dots), which is
        // wider than requested.
        m_iModuleWidth = m_iMinModuleWidth;
        for ( ; m_iModuleWidth <= m_iMaxModuleWidth && m_iWidth != iModuleNumber * m_iModuleWidth  ; ){
        	if (m_iWidth >= (iModuleNumber * m_iModuleWidth)){
        		m_iModuleWidth++ ;
        	} else if (m_iModuleWidth != m_iMinModuleWidth && !m_bBarcodeLargerModuleSize) {
        		m_iModuleWidth-- ;
        		break;
        	} else {
        		break;
        	}
        }

        // The loop can end one past the maximum when even the largest module fits, and a minimum
        // set above the maximum also lands here.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
        	m_iModuleWidth = m_iMaxModuleWidth;
        }

        // モジュールサイズを加味したモジュール個数計算
        m_iWidth  = iModuleNumber * m_iModuleWidth;
        // These overwrite the requested width and height. A later call without setWidth starts
        // from the fitted width.
        m_iHeight = iModuleHeightNum * m_iModuleWidth;

        byte[] abyBarCodeCommand = new byte[0];

		//バーコードデータ長の設定
		int iBarCodeDataLength = abyBarCodeData.length;
		// The length sent includes the three bytes 0x35 0x50 48 that follow pH. For example, 300
		// data bytes give 303, so pL is 47 and pH is 1.
		int iPL = (iBarCodeDataLength + 3) %256;
		int iPH = (iBarCodeDataLength + 3) /256;

		//バーコードコマンド
		byte[] abyModel 		= {0x1D, 0x28, 0x6B, 0x04, (byte)0x00, 0x35, 0x42, (byte)m_iAztecModeType, 0x00};
		// The fixed length bytes count what follows pH: 4 for the model command and 3 for the
		// others. The module width is at most the maximum and correction is 5 to 95, so both fit
		// in one byte.
		byte[] abyModuleSize	= {0x1D, 0x28, 0x6B, 0x03, (byte)0x00, 0x35, 0x43, (byte)m_iModuleWidth};
		byte[] abyECSize		= {0x1D, 0x28, 0x6B, 0x03, (byte)0x00, 0x35, 0x45, (byte)m_iAztecErrorCorrection};
		byte[] abyStoreCommand	= {0x1D, 0x28, 0x6B, (byte)iPL, (byte)iPH, 0x35, 0x50, 48};
		byte[] abyPrint			= {0x1D, 0x28, 0x6B, 0x03, (byte)0x00, 0x35, 0x51, 48};

		// Settings must precede the data store, and the print command comes last so it prints the
		// data just stored.
		abyBarCodeCommand =	append( abyBarCodeCommand, abyModel);
		abyBarCodeCommand =	append( abyBarCodeCommand, abyModuleSize);
		abyBarCodeCommand =	append( abyBarCodeCommand, abyECSize);
		abyBarCodeCommand =	append( abyBarCodeCommand, abyStoreCommand);
		abyBarCodeCommand =	append( abyBarCodeCommand, abyBarCodeData);
		abyBarCodeCommand =	append( abyBarCodeCommand, abyPrint);

		return 	abyBarCodeCommand;
		}


	/**
	 * Returns a new array and leaves both inputs unchanged. Neither may be null.
	 */
	protected byte[] append(byte[] aby1, byte[] aby2 ) {

	    int aby1_Length = aby1.length;
	    int aby2_Length = aby2.length;
	    byte[] newArray = new byte[aby1_Length + aby2_Length];

	    System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
	    System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
	    return newArray;
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setMinimumModuleSize(int)
	 */
	@Override
	public void setMinimumModuleSize(int iSize) {
		// No range check is made here. A value above the maximum module width is cut back to the
		// maximum when the command is built.
		m_iMinModuleWidth = iSize;
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setBarcodeLargerModuleSize(boolean)
	 */
	@Override
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/*
	 * (非 Javadoc)
	 * @see Base2DCode#setOptionalInfo(java.lang.Object)
	 */
	@Override
	public void setOptionalInfo(Object objOptionalInfo)throws IllegalParameterException {
		int[] iaOptionalInfo = null;
		try {
			// Anything that is not an int[] is reported as an illegal parameter.
			iaOptionalInfo = (int[])objOptionalInfo;
		} catch (Exception e) {
			throw new IllegalParameterException(1004, "Aztec OptionInfo");
		}

		// A null array or a length other than 2 is ignored, so the previous mode and correction
		// stay.
		if (iaOptionalInfo != null && iaOptionalInfo.length == 2) {
			if ( iaOptionalInfo[0] != 0 && iaOptionalInfo[0] != 1 ){
	        	throw new IllegalParameterException(1004, "AztecCode ModeType");
			} else {
				// The mode is stored before the correction is checked, so a bad correction still
				// leaves the new mode in place.
				m_iAztecModeType = iaOptionalInfo[0] ;
			}
            if ( 5  > iaOptionalInfo[1] || iaOptionalInfo[1] > 95 ){
	        	throw new IllegalParameterException(1004, "AztecCode ErrorCorrection");
            } else {
            	m_iAztecErrorCorrection = iaOptionalInfo[1];
            }
		}
	}
}
