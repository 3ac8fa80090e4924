/*
 * Configures a thermal receipt printer service that uses only station 0, and fills in that
 * station's capability, property and printer-setting objects from the XML configuration and from
 * device settings. Before the device is initialized, paper width (58 versus anything else),
 * two-colour mode and two-byte character type come from the XML fields. Once m_objPrinterInit
 * exists, the same decisions come from its device settings 1, 2 and 3 instead. setLineChars maps a
 * requested characters-per-line value onto a font index and line height, and the update methods
 * feed their results through it. setRecCharcterFontInfo then copies the chosen font's dot sizes
 * into the station setting.
 */
package jp.co.calvanor.upos.T20.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * T20M42Cサービスクラス<br>
 *
 */
public class T20M42CService extends T20Service implements
	UPOSPOSPrinterConst,
	BaseAccessToServiceEJ
{
	 /**
     * <p>コンストラクタ<br>
     *
     */
    public T20M42CService()
    {
        // メンバ変数を初期化
        m_objProperties 	    = new PrinterCommonProperties();
        // Only station index 0 (receipt) is set up, and every method in this class writes to index
        // 0 of the station arrays.
        m_objPrinterSetting	    = new UnicodePrinterSetting(0);

        // m_aobjStationSetting[0] must exist before initializeReceiptProperties and
        // updateProperties run, because both read and write its font index.
        m_aobjStationSetting[0] = new CommonStationSetting();

         // デバイス種別を設定
            m_strDeviceServiceDescription      = "";

            m_strPhysicalDeviceDescription     = "";

        // 開発開始年度を設定
        m_iDevelopmentStart = 2010;
    }

	/**
	 * プロパティを更新します。
	 *
	 */
	protected void updateProperties()
	{
		// When a flexible extension font has replaced the built-in fonts, the extension-font path
		// handles all properties and the fixed values below are skipped entirely.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			updatePropertiesByExtentionFont();
			return;
		}

		PrinterCommonProperties objProperties = null;

        Integer iTmpValue  = null;

        int     iLineWidth = 0;

        objProperties = (PrinterCommonProperties) m_objProperties;

        // 文字集合Indexを取得
		iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(2);
		// Device setting 2 holds the character set index, which goes through the extension-font
		// setter when either extension feature is active.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()){
			setCharacterSetPropertiesByExtentionFont(iTmpValue);
		}else{
			setCharacterSetProperties(iTmpValue);
		}

		// 2色印字の判定
        iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(1);
        int iPageHeight  = 1662;
		// Only bit 0x02 of device setting 1 is tested; for example 0x03 & 0x02 = 2 selects
		// two-colour, while 0x01 selects monochrome. Two-colour halves the maximum page height
		// from 1662 to 831.
		switch(iTmpValue & 0x02) // 2色以上(0x02)
		{
		case 0x02:
            iPageHeight                      = 831;
            objProperties.setCapStn2Color       ( true  , 0 );     // ２色印字
            objProperties.setCapStnColor        ( 3, 0 );
            break;
        default:
        	objProperties.setCapStn2Color       ( false , 0 );     // ２色印字
            objProperties.setCapStnColor        ( PTR_COLOR_PRIMARY, 0 );
            break;
		}

        // The maximum page height is stored in the capability struct as well as in the page-mode
        // area below, so the two stay consistent.
        m_objCapStruct.setMaxPageHeight(iPageHeight, 0);

        // 用紙サイズを設定
        iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(3);

		// The low 16 bits of device setting 3 hold the paper width times 100. For example, 5800
		// gives 58 and takes the narrow branch, while 8000 gives 80 and falls to default.
		switch( ((iTmpValue.intValue() & 0xFFFF) / 100) )
		{
	        case 58:
				// The character counts follow from line width divided by font width, rounded down.
				// On 58 mm paper, font 1 (12 dots) gives 378/12 = 31 and font 0 (9 dots) gives
				// 378/9 = 42.
				if (m_aobjStationSetting[0].getFontIndex() == 1)
				{
					objProperties.setStnLineChars           (31, 0);
				}
				else
				{
					objProperties.setStnLineChars           (42, 0);
				}

                objProperties.setStnLineCharsList       ("", 0);
                objProperties.setStnLineWidth           (378, 0);
                objProperties.setStnSidewaysMaxLines    (12, 0);
                iLineWidth = 378;
                break;
	        // On wide paper, font 1 (9 dots) gives 546/9 = 60 and font 0 (13 dots) gives 546/13 =
	        // 42.
	        default:
				if (m_aobjStationSetting[0].getFontIndex() == 1)
				{
					objProperties.setStnLineChars           (60, 0);
				}
				else
				{
					objProperties.setStnLineChars           (42, 0);
				}

	            objProperties.setStnLineCharsList       ("", 0);
	            objProperties.setStnLineWidth           (546, 0);
	            objProperties.setStnSidewaysMaxLines    (17, 0);
	            iLineWidth = 546;
	        break;
        }

        // The page-mode area pairs the line width chosen above with the page height from the
        // colour check.
        objProperties.setPageModeArea(new Dimension(iLineWidth,iPageHeight),0 ) ;

        // The sideways limits are recomputed after the line width changes, because they depend on
        // it.
        updateSidewaysMaxLines(0);
        updateSidewaysMaxChars(0);

        // プリンタ設定クラスを設定
        m_objPrinterSetting.setIndependentProperties    (1280L);
        // The printer-setting fields are filled before the clone below, so the device-setting copy
        // starts with the same values.
        m_objPrinterSetting.setBuffer                   (false);
        m_objPrinterSetting.setFontTypeface             (0);
        m_objPrinterSetting.setFontTypefaceName         ("");
        m_objPrinterSetting.setIncludeEscSequence       (0);
        m_objPrinterSetting.setStation                  (0);

        // m_objDeviceSetting is a separate clone, so later changes to m_objPrinterSetting do not
        // reach it until the next update.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);

        // 行当りの文字数を設定
        try
        {
            // Any failure from setLineChars is swallowed here, which leaves StnLineChars at the
            // value chosen in the paper switch.
            setLineChars(0, objProperties.getStnLineChars(0));
        }
        catch (Exception e)
        {
        }

        // レシートラインの設定
        updateRecLinesToPaperCut();
	}

	 /**
     * <p>コマンドを設定します.</p><br>
     *
     * @exception jpos.JposException コマンドの設定に失敗した場合
     */
    protected void initializeRecUsingCommand()
        throws JposException
    {

        // T20M42C 固有のパラメーター
        CharacterInformationStruct objfont0Info             = null;
        CharacterInformationStruct objfont1Info             = null;

		objfont0Info             = new CharacterInformationStruct();
        // font1Info is cloned from the freshly built font0Info, so both start from the same
        // default state and are then filled independently.
        objfont1Info             = (CharacterInformationStruct)objfont0Info.clone();

		int iSetStationNumber = 0;

        // Before device initialization, the paper width comes from the XML setting; 58 selects
        // narrow paper and any other value uses the wide-paper table.
        switch (m_iXmlRecPaperSize)
		{
			case 58:
			{
               	// On 58 mm paper, font 0 is the 9x17 font and font 1 is the 12x24 font, the
               	// reverse of the wide-paper order.
               	m_objCapStruct.setDefaultCharHeight      ( 17  , iSetStationNumber );
               	m_objCapStruct.setDefaultCharWidth       ( 9   , iSetStationNumber );
               	m_objCapStruct.setCapAlignment     		 ( true, iSetStationNumber );
               	m_objCapStruct.setBaseLineDots           ( 21  , iSetStationNumber );
               	m_objCapStruct.setCapLeftMargin    		 ( true, iSetStationNumber );
               	m_objCapStruct.setCapReverseVideo  		 ( true, iSetStationNumber );
               	m_objCapStruct.setCapShading       		 ( false, iSetStationNumber );
               	m_objCapStruct.setCutterType             ( 32  , iSetStationNumber );
               	m_objCapStruct.setDistanceHeadToCutter   ( 100 , iSetStationNumber );
               	m_objCapStruct.setDistanceStampToCutter  ( 0   , iSetStationNumber );
               	m_objCapStruct.setFixedKanjiFont         ( 0   , iSetStationNumber );
               	m_objCapStruct.setHeadType               ( 3   , iSetStationNumber );
               	m_objCapStruct.setKanjiFontNumber        ( 1   , iSetStationNumber );
               	m_objCapStruct.setLineSpacingMax         ( 255 , iSetStationNumber );
               	m_objCapStruct.setLineSpacingMin         ( 1   , iSetStationNumber );
               	m_objCapStruct.setMaxTimesFontHeight     ( 8   , iSetStationNumber );
               	m_objCapStruct.setMaxTimesFontWidth      ( 8   , iSetStationNumber );
               	m_objCapStruct.setPrintDpiX              ( 203 , iSetStationNumber );
               	m_objCapStruct.setPrintDpiY              ( 203 , iSetStationNumber );
               	m_objCapStruct.setReverseFeedMax         ( 0   , iSetStationNumber );
               	m_objCapStruct.setStationPresent         ( true, iSetStationNumber );
               	m_objCapStruct.setUnderLineThicknessMax  ( 2   , iSetStationNumber );
				m_objCapStruct.setARPInstall(0x0001, iSetStationNumber );
               	m_objCapStruct.setStrikeThrough          (iSetStationNumber,true);

               	int iPageHeight  = 1662;

               	// As in updateProperties, two-colour printing halves the maximum page height from
               	// 1662 to 831.
               	if( m_bXmlTwoColor == true){
               		iPageHeight = 831;
               	}
               	m_objCapStruct.setMaxPageHeight(iPageHeight, iSetStationNumber );


               	objfont0Info.setFontType            ( 0  );
               	objfont0Info.setWidth               ( 9  );
               	objfont0Info.setHeight              ( 17  );
               	objfont0Info.setUnit                ( 0  );
               	objfont0Info.setKanjiWidth          ( 24  );
               	objfont0Info.setKanjiHeight         ( 24  );
               	objfont0Info.setKanjiUnit           ( 0  );
               	objfont1Info.setFontType            ( 1  );
               	objfont1Info.setWidth               ( 12  );
               	objfont1Info.setHeight              ( 24  );
               	objfont1Info.setUnit                ( 0  );
               	objfont1Info.setKanjiWidth          ( 24  );
               	objfont1Info.setKanjiHeight         ( 24  );
               	objfont1Info.setKanjiUnit           ( 0  );

               		m_objCapStruct.setFontInfo          (objfont0Info, 0 , iSetStationNumber );
               		m_objCapStruct.setFontInfo          (objfont1Info, 1 , iSetStationNumber );
			}
			break;
        default:
        	// On wide paper, font 0 is the 13x24 font and font 1 is the 9x17 font.
        	m_objCapStruct.setDefaultCharHeight      ( 24  , iSetStationNumber );
        	m_objCapStruct.setDefaultCharWidth       ( 13   , iSetStationNumber );
        	m_objCapStruct.setCapAlignment     		 ( true, iSetStationNumber );
        	m_objCapStruct.setBaseLineDots           ( 21  , iSetStationNumber );
        	m_objCapStruct.setCapLeftMargin    		 ( true, iSetStationNumber );
        	m_objCapStruct.setCapReverseVideo  		 ( true, iSetStationNumber );
        	m_objCapStruct.setCapShading       		 ( false, iSetStationNumber );
        	m_objCapStruct.setCutterType             ( 32  , iSetStationNumber );
        	m_objCapStruct.setDistanceHeadToCutter   ( 100 , iSetStationNumber );
        	m_objCapStruct.setDistanceStampToCutter  ( 0   , iSetStationNumber );
        	m_objCapStruct.setFixedKanjiFont         ( 0   , iSetStationNumber );
        	m_objCapStruct.setHeadType               ( 3   , iSetStationNumber );
        	m_objCapStruct.setKanjiFontNumber        ( 1   , iSetStationNumber );
        	m_objCapStruct.setLineSpacingMax         ( 255 , iSetStationNumber );
        	m_objCapStruct.setLineSpacingMin         ( 1   , iSetStationNumber );
        	m_objCapStruct.setMaxTimesFontHeight     ( 8   , iSetStationNumber );
        	m_objCapStruct.setMaxTimesFontWidth      ( 8   , iSetStationNumber );
        	m_objCapStruct.setPrintDpiX              ( 203 , iSetStationNumber );
        	m_objCapStruct.setPrintDpiY              ( 203 , iSetStationNumber );
        	m_objCapStruct.setReverseFeedMax         ( 0   , iSetStationNumber );
        	m_objCapStruct.setStationPresent         ( true, iSetStationNumber );
        	m_objCapStruct.setUnderLineThicknessMax  ( 2   , iSetStationNumber );
			m_objCapStruct.setARPInstall(0x0001, iSetStationNumber );
        	m_objCapStruct.setStrikeThrough          (iSetStationNumber,true);

        	int iPageHeight  = 1662;

        	if( m_bXmlTwoColor == true){
        		iPageHeight = 831;
        	}
        	m_objCapStruct.setMaxPageHeight(iPageHeight, iSetStationNumber );


        	objfont0Info.setFontType            ( 0  );
        	objfont0Info.setWidth               ( 13  );
        	objfont0Info.setHeight              ( 24  );
        	objfont0Info.setUnit                ( 0  );
        	objfont0Info.setKanjiWidth          ( 26  );
        	objfont0Info.setKanjiHeight         ( 24  );
        	objfont0Info.setKanjiUnit           ( 0  );
        	objfont1Info.setFontType            ( 1  );
        	objfont1Info.setWidth               ( 9  );
        	objfont1Info.setHeight              ( 17  );
        	objfont1Info.setUnit                ( 0  );
        	objfont1Info.setKanjiWidth          ( 26  );
        	objfont1Info.setKanjiHeight         ( 24  );
        	objfont1Info.setKanjiUnit           ( 0  );

        		m_objCapStruct.setFontInfo          (objfont0Info, 0 , iSetStationNumber );
        		m_objCapStruct.setFontInfo          (objfont1Info, 1 , iSetStationNumber );

		}

        // 拡張フォント使用時は能力情報を更新
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iSetStationNumber)){
            // The helper returns the capability struct to use from here on. This must happen
            // before setDeviceCapability so the command setter receives the extension-font
            // capabilities.
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        // The command setter keeps this capability struct for the station, so the struct must be
        // complete at this point.
        m_aobjCommandSetter[iSetStationNumber].setDeviceCapability(m_objCapStruct);

        try
        {
            // コマンドを設定
            //----- 設定できないコマンド -----
            m_aobjCommandSetter[iSetStationNumber].setCommandAlignment("");            // 行揃え文字列コマンド
            // Almost every command is registered empty; the page print command is the only
            // non-empty one.
            m_aobjCommandSetter[iSetStationNumber].setCommandBold("");                 // ボールド文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandClearData("");            // 画面クリアデータ(コマンド)
            m_aobjCommandSetter[iSetStationNumber].setCommandClearError("");           // エラークリア(コマンド)
            m_aobjCommandSetter[iSetStationNumber].setCommandCodepage("");             // コードページ文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandColor("");                // 色変更文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandCutter("");               // カッター使用(コマンド)
            m_aobjCommandSetter[iSetStationNumber].setCommandFont("");                 // フォント文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandFontSize("");             // フォントサイズ文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandFontType("");             // フォントタイプ文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandGetMaintenance("");       // メンテナンスカウンタ値読取コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandGetStatusRealTime("");    // ステータス通知許可指定バイト(リアルタイム)
            m_aobjCommandSetter[iSetStationNumber].setCommandInternationalChar("");    // 国際文字セット変更コマンド(内部文字コード変換用)
            m_aobjCommandSetter[iSetStationNumber].setCommandKanjiUnderline("");       // 漢字アンダーライン文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandLeftMargin("");           // 左マージン文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandLineHead("");             // 改行設定コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPageBegin("");            // 改頁設定コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPageCancel("");           // ページキャンセルコマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPagePrint("\f");          // ページプリントコマンド（フォームフィード）
            m_aobjCommandSetter[iSetStationNumber].setCommandPanelSwitch("");          // パネルスイッチ使用許可指定(コマンド)
            m_aobjCommandSetter[iSetStationNumber].setCommandPosition(0, "");  // 絶対位置移動文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPosition(1, "");  // 水平方向相対位置移動文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPrintFlashBitmap("");     // ビットマップ印字文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPrintFlashBitmapColor(""); // 指定色(ビットマップ印字文字列コマンド)
            m_aobjCommandSetter[iSetStationNumber].setCommandPrintLF("");              // 改行印字コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandQuality("");              // 印字品位文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandResetMaintenance("");     // メンテナンスカウンタリセットコマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandReverseVideo("");         // 反転印字コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandSelectPrinter("");        // プリンタ選択文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandSetLF("");                // 改行量設定コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandUnderline("");            // アンダーライン文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandUnitFeed("");             // ステップ改頁コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandUpsideDown("");           // 上下反転文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPageModeBegin(0, ""); // ページモード印字設定コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPageModeClear(""); // ページモードクリアコマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPageModePrintDirection("");// ページモード印字方向文字列コマンド
            m_aobjCommandSetter[iSetStationNumber].setCommandPageModePrintArea("");     // ページモードプリント領域文字列コマンド

            // 音鳴らしコマンド
            m_aobjCommandSetter[iSetStationNumber].setSoundMelodyCommand("");

        }
        catch (IllegalParameterException ipe)
        {
            // IllegalParameterException from any setter is rethrown as a JposException with error
            // code -1, keeping the original as the cause.
            throw new JposException(-1,
                                    0,
                                    ipe.getMessage(),
                                    ipe);
        }

        // 文字集合を設定
		int iCharSet = 1;

		// The XML two-byte type maps to a character set index: 1→2, 2→8, 3→4, 4→16, and anything
		// else keeps 1. getDeviceInfoFileName uses the same mapping.
		if(m_iXmlTwoByteCharacter==1){
			iCharSet = 2;
		}else if(m_iXmlTwoByteCharacter==2){
			iCharSet = 8;
		}else if(m_iXmlTwoByteCharacter==3){
			iCharSet = 4;
		}else if(m_iXmlTwoByteCharacter==4){
			iCharSet = 16;
		}

		// Unlike updateProperties, this path always uses the extension-font character set setter,
		// whatever the helper state.
		setCharacterSetPropertiesByExtentionFont(iCharSet);
		updateSidewaysMaxChars(iSetStationNumber);


	    // 音鳴らしパラメータ（T20M42C独自）
	    m_iMelodyParameter = new int[7][];

	    // Seven melody rows of three ints each, read by index elsewhere; the table is rebuilt on
	    // every call.
	    m_iMelodyParameter[0] =  new int[]{1,1,1200};   // 1.2[sec]
		m_iMelodyParameter[1] =  new int[]{2,2,1200};
		m_iMelodyParameter[2] =  new int[]{3,3,1500};
		m_iMelodyParameter[3] =  new int[]{4,4,800};      // 0.8[sec]
		m_iMelodyParameter[4] =  new int[]{5,5,1200};     // 1.2[sec]
	    m_iMelodyParameter[5] =  new int[]{100,6,600};
		m_iMelodyParameter[6] =  new int[]{101,7,600};

    }

	/**
     * <p>プロパティの行当りの文字数を設定します. <p>
     *
     * @param iStationNumber -  ステーション番号（RECEIPT/SLIP/JOURNAL）
     * @param iNewLineChars  -  行当りの文字数
     *
     */
    protected void setLineChars(int iStationNumber, int iNewLineChars)
    	throws JposException
    {
        // The station's line-chars list is split into entries. Every entry must parse as an
        // integer after trimming, or a NumberFormatException escapes this method.
        String[] strLineCharsList = getLineCharsList(iStationNumber).split("");

        int  iLineHeight = 0;
        int  iFontIndex  = 0; //  デフォルト用フォントIndex = 0 とする
        int iPlusValueDiff = 0;
        int [] iLiniListArry = new int[strLineCharsList.length];

        // Each diff is the list entry minus the requested count. For entries 42 and 56 and a
        // request of 50, the diffs are -8 and 6.
        for( int i=0;i<=strLineCharsList.length-1;i++ )
        {
         	// diff計算
     		iLiniListArry[i] = Integer.parseInt(strLineCharsList[i].trim()) - iNewLineChars;
        }

     	// プラス値のうち最大値を算出
		for(int i=0;i<=iLiniListArry.length-1;i++ ){
			// iPlusValueDiff ends at the index of the largest entry that is at least the request.
			// A request above every entry leaves it at 0, and the range check below then rejects
			// the request.
			if(iLiniListArry[i] >= 0 ){
				if(Integer.parseInt(strLineCharsList[iPlusValueDiff].trim()) < Integer.parseInt(strLineCharsList[i].trim()) ){
					iPlusValueDiff = i;
				}
			}
		}

        // フォントIndexを取得
        if ( (iNewLineChars > 0)  &&
                 (iNewLineChars <= Integer.parseInt(strLineCharsList[iPlusValueDiff])) )
        {
     		// Extension-font path: instead of using the list, it scans the capability struct's
     		// font infos for one whose width fits the request.
     		if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationNumber) == true){
     			int iCpl = 0;
     			int iLineFeed = 0;
     			int iPrintCommand = 0;
     			boolean isExist = false;
     			int iExCharacterDefinitionIndex = 0;
     			CharacterInformationStruct objFN = null;

         		// The scan runs until getFontInfo returns null, so the font infos must be stored
         		// at consecutive indexes starting from 0.
         		while(true){
         			objFN = m_objCapStruct.getFontInfo( iExCharacterDefinitionIndex , iStationNumber);
	         		if(objFN == null){
	         			break;
	         		}

       				if(objFN instanceof ExtentionCharacterStruct){
       					// Characters per line = line width / font width, rounded down. For
       					// example, 546 / 13 = 42.
       					int iChParium = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationNumber) / ((ExtentionCharacterStruct)objFN).getWidth();
         				if(iChParium > iCpl){
         					iFontIndex  = 0;
         					iCpl        = iChParium;
         					iLineFeed   = ((ExtentionCharacterStruct)objFN).getLineFeed();
         					iPrintCommand   = ((ExtentionCharacterStruct)objFN).getPrintCommand();
         				}
         				// An exact match uses that font's print command as the font index and its
         				// line feed as the line height, and stops the scan.
         				if(iNewLineChars == iChParium){
         					iFontIndex  = ((ExtentionCharacterStruct)objFN).getPrintCommand();
         					iLineHeight = ((ExtentionCharacterStruct)objFN).getLineFeed();
         					isExist     = true; // 一致するものがあった
         					break;
         				}
       				}
         			iExCharacterDefinitionIndex++;
         		}//while(true)

         		// With no exact match, the widest-capacity font found is used, and the requested
         		// count is replaced by that font's capacity.
         		if(isExist == false){ // 一致するものが無かった
         			iFontIndex = iPrintCommand;
         			iNewLineChars = iCpl;
         			iLineHeight = iLineFeed;
         		}
         		// A font with no line feed falls back to the XML receipt line spacing.
         		if(iLineHeight == 0){
         			iLineHeight = m_iXmlRecLineSpacing;
         		}
            }else{
     			// 行高さを取得
         		iLineHeight = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationNumber);
                //　指定した文字数の入る文字数一覧の中で一番大きい値のIndexにする（差（＋）が一番小さい値にする）
     			for(int i=0;i<=iLiniListArry.length-1;i++ ){
     				// Picks the smallest non-negative diff, which is the smallest entry that still
     				// fits the request. With entries 42 and 56, a request of 50 picks 56 (index 1)
     				// and a request of 30 picks 42 (index 0).
     				if( iLiniListArry[i] >= 0 ){
     					if(iLiniListArry[iFontIndex] < 0) {
     						iFontIndex = i ;
     					}
                         if(iLiniListArry[iFontIndex] > iLiniListArry[i]){
                         	iFontIndex = i ;
                        }
     				}
     			}
     			// The stored line-char count is rounded up to the chosen entry, not kept at the
     			// requested value.
     			iNewLineChars = Integer.parseInt(strLineCharsList[iFontIndex].trim());
            }

    		// フォントIndex及び文字数を設定
            m_objPrinterSetting.getStationSettingObject(iStationNumber).setFontIndex(iFontIndex);
            ((PrinterCommonProperties) m_objProperties).setStnLineChars(iNewLineChars, iStationNumber);

            // 行高さを設定
            ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineHeight, iStationNumber);
            // The line spacing is written to both the property set and the printer-setting station
            // object so the two agree.
            m_objPrinterSetting.getStationSettingObject(iStationNumber).setLineSpacing(iLineHeight);

            // フォント幅、高さを設定
            setCharcterFontInfo(iStationNumber);

         	if(m_objExFontHelper != null){
        		// The printable character set is looked up from the font index now held by the
        		// station setting, which is why this runs after the font index is set.
        		int iCHSet = m_objExFontHelper.getPrintableCharacterSet(iStationNumber, m_aobjStationSetting[iStationNumber].getFontIndex());
        		m_objPrinterSetting.setCharacterSet(iCHSet);
        	}

            // レシート分だけの設定
            updateRecLinesToPaperCut();

        }
        else
        {
        	// A request of zero or less, or one larger than every entry, is rejected as
        	// JPOS_E_ILLEGAL.
        	throw new jpos.JposException(jpos.POSPrinterConst.JPOS_E_ILLEGAL, 1004, "");
        }

    }

	  /**
	    * プロパティを初期化します。
	    *
	    */
	protected void initializeReceiptProperties()
	{
        // Builds the initial receipt-station properties from the XML configuration before any
        // device settings are available.
        PrinterCommonProperties m_objPrinterProperties = null;
        m_objPrinterProperties =  (PrinterCommonProperties) m_objProperties;


		int iSetStation = 0;

		m_objPrinterProperties.setCapStn2Color(false,iSetStation );
		m_objPrinterProperties.setCapStnBarCode(true,iSetStation );
		m_objPrinterProperties.setCapStnBitmap(true, iSetStation);
		m_objPrinterProperties.setCapStnBold(true,iSetStation );
		m_objPrinterProperties.setCapStnCartridgeSensor(0,iSetStation );
		m_objPrinterProperties.setCapStnColor(PTR_COLOR_PRIMARY,iSetStation );
		m_objPrinterProperties.setCapStnDhigh(true,iSetStation );
		m_objPrinterProperties.setCapStnDwide(true,iSetStation );
		m_objPrinterProperties.setCapStnDwideDhigh(true,iSetStation );
		m_objPrinterProperties.setCapStnEmptySensor(true,iSetStation );
		m_objPrinterProperties.setCapStnItalic(false,iSetStation );
		m_objPrinterProperties.setCapStnLeft90(true,iSetStation );
		m_objPrinterProperties.setCapRecMarkFeed(0);
		m_objPrinterProperties.setCapStnNearEndSensor(false,iSetStation);
		m_objPrinterProperties.setCapRecPapercut(true);
		m_objPrinterProperties.setCapStnPresent(true,iSetStation );
		m_objPrinterProperties.setCapStnRight90(true,iSetStation );
		m_objPrinterProperties.setCapStnRotate180(true,iSetStation );
		m_objPrinterProperties.setCapRecStamp(false);
		m_objPrinterProperties.setCapStnUnderline(true,iSetStation );
		m_objPrinterProperties.setCapStnPageMode(true, iSetStation );


		m_objPrinterProperties.setStnBarCodeRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iSetStation);
		m_objPrinterProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iSetStation);
        m_objPrinterProperties.setStnCartridgeState( PTR_CART_UNKNOWN ,iSetStation );
        m_objPrinterProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,iSetStation );// 1(monochrome)
        m_objPrinterProperties.setStnEmpty(false,iSetStation );
        m_objPrinterProperties.setStnLetterQuality(false,iSetStation );
        // The 42-character line width and the sideways values here are defaults; the paper and
        // colour switches below overwrite them.
        m_objPrinterProperties.setStnLineChars(42 , iSetStation);
        m_objPrinterProperties.setStnLineCharsList("" , iSetStation);
	    m_objPrinterProperties.setStnLineHeight(24 , iSetStation);
        m_objPrinterProperties.setStnLineSpacing(30,iSetStation );
        m_objPrinterProperties.setStnLineWidth(546, iSetStation);
        m_objPrinterProperties.setStnNearEnd(false,iSetStation );
        m_objPrinterProperties.setStnSidewaysMaxChars(127, iSetStation);
        m_objPrinterProperties.setStnSidewaysMaxLines( 18 , iSetStation);


        m_objPrinterProperties.setPageModeDescriptor( 0xF, iSetStation);
        m_objPrinterProperties.setPageModePrintDirection(1 , iSetStation);
        m_objPrinterProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iSetStation);
        m_objPrinterProperties.setPageModeHorizontalPosition(0, iSetStation);
        m_objPrinterProperties.setPageModeVerticalPosition(0, iSetStation);

		// カット前のライン数（必ず4行空ける）
        m_objPrinterProperties.setRecLinesToPaperCut(	4);

		int iLineWidth 	= 546;
		int iLineHeight = 1662;
		// The XML paper width chooses the line width; page height stays 1662 unless two-colour
		// printing changes it below.
		switch( m_iXmlRecPaperSize)
		{
	        case 58:
	            m_objPrinterProperties.setStnLineChars			(42, iSetStation);
	            m_objPrinterProperties.setStnLineCharsList		("", iSetStation);
	            m_objPrinterProperties.setStnLineWidth			(378, iSetStation);
	            m_objPrinterProperties.setStnSidewaysMaxLines	(12, iSetStation);
	            m_objPrinterProperties.setStnSidewaysMaxChars   (184, iSetStation);
                iLineWidth  = 378;
                break;
            default:
	            m_objPrinterProperties.setStnLineChars			(42, iSetStation);
	            m_objPrinterProperties.setStnLineCharsList		("", iSetStation);
	            m_objPrinterProperties.setStnLineWidth			(546, iSetStation);
	            m_objPrinterProperties.setStnSidewaysMaxLines	(18, iSetStation);
                m_objPrinterProperties.setStnSidewaysMaxChars   (127, iSetStation);
                iLineWidth  = 546;
        }

		// Two-colour mode overwrites StnSidewaysMaxChars whatever the paper width, so the 184 or
		// 127 from the paper switch never survives: it becomes 69 with two colours or 138 without.
		// Two-colour mode also halves the page height to 831.
		if(m_bXmlTwoColor)
		{
	            m_objPrinterProperties.setStnSidewaysMaxChars   (69, iSetStation);
                m_objPrinterProperties.setCapStn2Color       ( true  , iSetStation );     // ２色印字
                m_objPrinterProperties.setCapStnColor        ( 3, iSetStation );
                iLineHeight = 831;
		}
		else
		{
	            m_objPrinterProperties.setStnSidewaysMaxChars 	(138, iSetStation);
	            iLineHeight = 1662;
		}
	    // For example, 58 mm monochrome gives a 378x1662 page area, and wide two-colour gives
	    // 546x831.
	    m_objPrinterProperties.setPageModeArea(new Dimension(iLineWidth,iLineHeight), iSetStation);

        // カット前のライン数（必ず4行空ける）
        m_objPrinterProperties.setRecLinesToPaperCut(	4);

        // フォント情報
		switch( m_iXmlRecPaperSize)
		{
			case 58:
                // The station starts on font 0, whose single-byte size (9x17 on 58 mm, 13x24
                // otherwise) matches font 0 in the capability tables above.
                m_aobjStationSetting[iSetStation].setFontIndex                      ( 0 );
                m_aobjStationSetting[iSetStation].setAlignment                      ( -1 );
                m_aobjStationSetting[iSetStation].setCurrent2ByteCharHeight         ( 24 );
                m_aobjStationSetting[iSetStation].setCurrent2ByteCharWidth          ( 24 );
                m_aobjStationSetting[iSetStation].setCurrent2ByteCharAboveBaseLine  ( 21 );
                m_aobjStationSetting[iSetStation].setCurrentCharHeight              ( 17 );
                m_aobjStationSetting[iSetStation].setCurrentCharWidth               ( 9 );
                m_aobjStationSetting[iSetStation].setCurrentCharAboveBaseLine       ( 21 );
                m_aobjStationSetting[iSetStation].setLeftMargin                     ( 0 );
                m_aobjStationSetting[iSetStation].setLetterQuality                  ( 0 );
                m_aobjStationSetting[iSetStation].setLineHeight                     ( 24 );
                m_aobjStationSetting[iSetStation].setLineSpacing                    ( 30 );
                m_aobjStationSetting[iSetStation].setRotationMode                   ( PTR_RP_NORMAL );

                break;
            default:
                m_aobjStationSetting[iSetStation].setFontIndex                      ( 0 );
                m_aobjStationSetting[iSetStation].setAlignment                      ( -1 );
                m_aobjStationSetting[iSetStation].setCurrent2ByteCharHeight         ( 24 );
                m_aobjStationSetting[iSetStation].setCurrent2ByteCharWidth          ( 24 );
                m_aobjStationSetting[iSetStation].setCurrent2ByteCharAboveBaseLine  ( 21 );
                m_aobjStationSetting[iSetStation].setCurrentCharHeight              ( 24 );
                m_aobjStationSetting[iSetStation].setCurrentCharWidth               ( 13 );
                m_aobjStationSetting[iSetStation].setCurrentCharAboveBaseLine       ( 21 );
                m_aobjStationSetting[iSetStation].setLeftMargin                     ( 0 );
                m_aobjStationSetting[iSetStation].setLetterQuality                  ( 0 );
                m_aobjStationSetting[iSetStation].setLineHeight                     ( 24 );
                m_aobjStationSetting[iSetStation].setLineSpacing                    ( 30 );
                m_aobjStationSetting[iSetStation].setRotationMode                   ( PTR_RP_NORMAL );
		}

		// The station settings must be complete before setPrinterSetting copies them into the
		// printer setting.
		setPrinterSetting(iSetStation);

		// An empty XML characters-per-line value keeps the 42 default. A non-numeric one throws
		// NumberFormatException, and setLineChars failures are ignored.
		if( (!m_strXmlRecCharactersPerLine.equals("")) )
		{
			int iChperline = Integer.parseInt(m_strXmlRecCharactersPerLine);
			m_objPrinterProperties.setStnLineChars(iChperline, iSetStation);
            try{
                 setLineChars(iSetStation, iChperline);
            }catch( JposException je){
            }

			// A configured value of 56 forces font index 1 after setLineChars has run, overriding
			// the index setLineChars chose.
			if(iChperline == 56){
				//フォントIndexをB指定にする
				m_aobjStationSetting[iSetStation].setFontIndex(1);
			}
		}
		// -1 marks an unset XML line spacing; any other value is applied, and failures from
		// setLineSpacing are ignored.
		if(m_iXmlRecLineSpacing != -1)
		{
			int iLineSpacing = m_iXmlRecLineSpacing;
			m_objPrinterProperties.setStnLineSpacing(iLineSpacing, iSetStation);
			try
			{
			    setLineSpacing(iSetStation, iLineSpacing, false);
			}
			catch ( JposException je )
			{
			}
		}
	}

    /**
     * <p>コマンドを設定します.</p><br>
     *
     * @exception jpos.JposException コマンドの設定に失敗した場合
     */
   protected void updateUsingCommand()
        throws JposException
    {

        // T20M42C 固有のパラメーター
        CharacterInformationStruct objfont0Info             = null;
        CharacterInformationStruct objfont1Info             = null;

		Integer iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(3);
		// After initialization, the paper width is read from device setting 3 (for example 8000 →
		// 80) instead of the XML value.
		int  iPaper = (iTmpValue.intValue() & 0xFFFF) / 100;

		objfont0Info             = new CharacterInformationStruct();
        objfont1Info             = (CharacterInformationStruct)objfont0Info.clone();

		int iSetStationNumber = 0;

        // Rebuilds the same capability values as initializeRecUsingCommand. Unlike that method, it
        // does not set strike-through, update the capabilities for an extension font, or register
        // commands.
        switch (iPaper)
		{
			case 58:
			{
               	m_objCapStruct.setDefaultCharHeight      ( 17  , iSetStationNumber );
               	m_objCapStruct.setDefaultCharWidth       ( 9   , iSetStationNumber );
               	m_objCapStruct.setCapAlignment     		 ( true, iSetStationNumber );
               	m_objCapStruct.setBaseLineDots           ( 21  , iSetStationNumber );
               	m_objCapStruct.setCapLeftMargin    		 ( true, iSetStationNumber );
               	m_objCapStruct.setCapReverseVideo  		 ( true, iSetStationNumber );
               	m_objCapStruct.setCapShading       		 ( false, iSetStationNumber );
               	m_objCapStruct.setCutterType             ( 32  , iSetStationNumber );
               	m_objCapStruct.setDistanceHeadToCutter   ( 100 , iSetStationNumber );
               	m_objCapStruct.setDistanceStampToCutter  ( 0   , iSetStationNumber );
               	m_objCapStruct.setFixedKanjiFont         ( 0   , iSetStationNumber );
               	m_objCapStruct.setHeadType               ( 3   , iSetStationNumber );
               	m_objCapStruct.setKanjiFontNumber        ( 1   , iSetStationNumber );
               	m_objCapStruct.setLineSpacingMax         ( 255 , iSetStationNumber );
               	m_objCapStruct.setLineSpacingMin         ( 1   , iSetStationNumber );
               	m_objCapStruct.setMaxTimesFontHeight     ( 8   , iSetStationNumber );
               	m_objCapStruct.setMaxTimesFontWidth      ( 8   , iSetStationNumber );
               	m_objCapStruct.setPrintDpiX              ( 203 , iSetStationNumber );
               	m_objCapStruct.setPrintDpiY              ( 203 , iSetStationNumber );
               	m_objCapStruct.setReverseFeedMax         ( 0   , iSetStationNumber );
               	m_objCapStruct.setStationPresent         ( true, iSetStationNumber );
               	m_objCapStruct.setUnderLineThicknessMax  ( 2   , iSetStationNumber );
				m_objCapStruct.setARPInstall(0x0001, iSetStationNumber );

               	int iPageHeight  = 1662;

               	if( m_bXmlTwoColor == true){
               		iPageHeight = 831;
               	}
               	m_objCapStruct.setMaxPageHeight(iPageHeight, iSetStationNumber );


               	objfont0Info.setFontType            ( 0  );
               	objfont0Info.setWidth               ( 9  );
               	objfont0Info.setHeight              ( 17  );
               	objfont0Info.setUnit                ( 0  );
               	objfont0Info.setKanjiWidth          ( 24  );
               	objfont0Info.setKanjiHeight         ( 24  );
               	objfont0Info.setKanjiUnit           ( 0  );
               	objfont1Info.setFontType            ( 1  );
               	objfont1Info.setWidth               ( 12  );
               	objfont1Info.setHeight              ( 24  );
               	objfont1Info.setUnit                ( 0  );
               	objfont1Info.setKanjiWidth          ( 24  );
               	objfont1Info.setKanjiHeight         ( 24  );
               	objfont1Info.setKanjiUnit           ( 0  );

               		m_objCapStruct.setFontInfo          (objfont0Info, 0 , iSetStationNumber );
               		m_objCapStruct.setFontInfo          (objfont1Info, 1 , iSetStationNumber );
			}
			break;
        default:
        	m_objCapStruct.setDefaultCharHeight      ( 24  , iSetStationNumber );
        	m_objCapStruct.setDefaultCharWidth       ( 13   , iSetStationNumber );
        	m_objCapStruct.setCapAlignment     		 ( true, iSetStationNumber );
        	m_objCapStruct.setBaseLineDots           ( 21  , iSetStationNumber );
        	m_objCapStruct.setCapLeftMargin    		 ( true, iSetStationNumber );
        	m_objCapStruct.setCapReverseVideo  		 ( true, iSetStationNumber );
        	m_objCapStruct.setCapShading       		 ( false, iSetStationNumber );
        	m_objCapStruct.setCutterType             ( 32  , iSetStationNumber );
        	m_objCapStruct.setDistanceHeadToCutter   ( 100 , iSetStationNumber );
        	m_objCapStruct.setDistanceStampToCutter  ( 0   , iSetStationNumber );
        	m_objCapStruct.setFixedKanjiFont         ( 0   , iSetStationNumber );
        	m_objCapStruct.setHeadType               ( 3   , iSetStationNumber );
        	m_objCapStruct.setKanjiFontNumber        ( 1   , iSetStationNumber );
        	m_objCapStruct.setLineSpacingMax         ( 255 , iSetStationNumber );
        	m_objCapStruct.setLineSpacingMin         ( 1   , iSetStationNumber );
        	m_objCapStruct.setMaxTimesFontHeight     ( 8   , iSetStationNumber );
        	m_objCapStruct.setMaxTimesFontWidth      ( 8   , iSetStationNumber );
        	m_objCapStruct.setPrintDpiX              ( 203 , iSetStationNumber );
        	m_objCapStruct.setPrintDpiY              ( 203 , iSetStationNumber );
        	m_objCapStruct.setReverseFeedMax         ( 0   , iSetStationNumber );
        	m_objCapStruct.setStationPresent         ( true, iSetStationNumber );
        	m_objCapStruct.setUnderLineThicknessMax  ( 2   , iSetStationNumber );
			m_objCapStruct.setARPInstall(0x0001, iSetStationNumber );

        	int iPageHeight  = 1662;

        	if( m_bXmlTwoColor == true){
        		iPageHeight = 831;
        	}
        	m_objCapStruct.setMaxPageHeight(iPageHeight, iSetStationNumber );


        	objfont0Info.setFontType            ( 0  );
        	objfont0Info.setWidth               ( 13  );
        	objfont0Info.setHeight              ( 24  );
        	objfont0Info.setUnit                ( 0  );
        	objfont0Info.setKanjiWidth          ( 26  );
        	objfont0Info.setKanjiHeight         ( 24  );
        	objfont0Info.setKanjiUnit           ( 0  );
        	objfont1Info.setFontType            ( 1  );
        	objfont1Info.setWidth               ( 9  );
        	objfont1Info.setHeight              ( 17  );
        	objfont1Info.setUnit                ( 0  );
        	objfont1Info.setKanjiWidth          ( 26  );
        	objfont1Info.setKanjiHeight         ( 24  );
        	objfont1Info.setKanjiUnit           ( 0  );

        		m_objCapStruct.setFontInfo          (objfont0Info, 0 , iSetStationNumber );
        		m_objCapStruct.setFontInfo          (objfont1Info, 1 , iSetStationNumber );

		}

		// Only the sideways character limit is refreshed afterwards; the command setter is not
		// handed the rebuilt struct here.
		updateSidewaysMaxChars(iSetStationNumber);
    }


    /**
     * デバイスcap情報テーブルファイル名を取得する。
     * @return File Name
     */
    protected String getDeviceInfoFileName(){
    int iType;
    String strTmp = "";
    	// After initialization, device setting 2 gives the type directly; before that, the XML
    	// two-byte type is mapped the same way as in initializeRecUsingCommand.
    	if(m_objPrinterInit != null){
    		Integer iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(2);
    		iType = iTmpValue.intValue() ;
    	}else{
        	if(m_iXmlTwoByteCharacter==1){
            	iType = 2;
        	}else if(m_iXmlTwoByteCharacter==2){
            	iType = 8;
        	}else if(m_iXmlTwoByteCharacter==3){
            	iType = 4;
        	}else if(m_iXmlTwoByteCharacter==4){
            	iType = 16;
        	}else{
            	iType = 1;
        	}
    	}
		// Types 2, 4 and 16 have their own branches, while type 8 and any unlisted value fall into
		// the default branch.
		switch (iType)
		{
			case 2:
				strTmp += "";
				break;

			case 4:
				strTmp += "";
				break;

			case 16:
				strTmp += "";
				break;

			case 1:
			default:
				strTmp += "";
				break;
		}
		strTmp += "";
		return  strTmp;
    }

   /**
    * 行当りの印字可能文字数の一覧を取得します。
    * 58mm紙幅の場合は一覧を逆順に並べ替えます。
    *
    * @return   List of printable number of characters
    *
    * @exception JposException
    */
    public String getRecLineCharsList() throws JposException
    {
		// The list comes from the superclass and is only reordered here, never changed.
		String    strLineCharsList = super.getRecLineCharsList();

        String[] strLineCharsTmpList = strLineCharsList.split("");
        int    iPaper = 0;

        // Before initialization the XML paper width is used. Afterwards, device setting 3 is used
        // unless its low 16 bits are zero, in which case it falls back to XML.
        if( m_objPrinterInit == null){ // 初期化前
			iPaper = m_iXmlRecPaperSize;
		}else{ // 初期化済み
			Integer iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(3);
			if((iTmpValue.intValue() & 0xFFFF)>0){
				iPaper = (iTmpValue.intValue() & 0xFFFF) / 100;
			}else{ // 用紙サイズ取得不可
				iPaper = m_iXmlRecPaperSize;
			}
		}

		// Only 58 mm paper reverses the order of entries, so the last entry comes first. Other
		// widths return the superclass list unchanged.
		if(iPaper == 58){
		    for(int i=strLineCharsTmpList.length-1;0<=i;i--){
		        if(i == strLineCharsTmpList.length-1){
		            strLineCharsList = strLineCharsTmpList[i];
		        }else{
		            strLineCharsList = strLineCharsList + "";
		            strLineCharsList = strLineCharsList + strLineCharsTmpList[i];
		        }
	        }
		}
        return strLineCharsList;
    }

	protected void setRecCharcterFontInfo()
	{
		// The superclass values are set first and then overwritten below for the two paper sizes
		// handled here.
		super.setRecCharcterFontInfo();
		int iStationNumber = 0;
    // 用紙サイズを取得
		Integer iTmpValue;
		// Unlike the other methods, this switch compares the raw width times 100: 8000 by default,
		// 5800 when the XML says 58.
		int iChosenPaper= 8000;
		if(m_iXmlRecPaperSize == 58){
			iChosenPaper = 5800;
		}
		// A positive device setting 3 overrides the XML choice. A value such as 7600 matches
		// neither case, so the superclass values stay.
		if ( m_objPrinterInit != null) {
			iTmpValue = (Integer) m_objPrinterInit.getDeviceSetting(3);
			if((iTmpValue.intValue() & 0xFFFF)>0){
				iChosenPaper = iTmpValue.intValue() & 0xFFFF;
			}
		}

		switch( iChosenPaper )
		{
		    case 8000:

				// These sizes mirror the capability font tables: on wide paper font 0 is 13x24 and
				// font 1 is 9x17. The line height equals the character height.
				switch( m_aobjStationSetting[iStationNumber].getFontIndex() )
				{
		        	case 0:
		        		((PrinterCommonProperties) m_objProperties).setStnLineHeight(24, iStationNumber);
		        		m_aobjStationSetting[iStationNumber].setCurrentCharHeight(24);
		    			m_aobjStationSetting[iStationNumber].setCurrentCharWidth(13);
		    			m_aobjStationSetting[iStationNumber].setCurrent2ByteCharWidth(26);
		    			m_aobjStationSetting[iStationNumber].setCurrentCharAboveBaseLine(21);
		        	break;

		        	case 1:
		        		((PrinterCommonProperties) m_objProperties).setStnLineHeight(17, iStationNumber);
		        		m_aobjStationSetting[iStationNumber].setCurrentCharHeight(17);
		        		m_aobjStationSetting[iStationNumber].setCurrentCharWidth(9);
		        		m_aobjStationSetting[iStationNumber].setCurrent2ByteCharWidth(26);
		        		m_aobjStationSetting[iStationNumber].setCurrentCharAboveBaseLine(16);
		    		break;

		        	//	対応していないフォント種別は処理しない
		        	default:
		        	break;
		        }

		    break;

	        case 5800:

				// On 58 mm paper the order flips: font 0 is 9x17 and font 1 is 12x24, with 24-dot
				// two-byte width.
				switch( m_aobjStationSetting[iStationNumber].getFontIndex() )
				{
			        case 0:
			        		((PrinterCommonProperties) m_objProperties).setStnLineHeight(17, iStationNumber);
			        		m_aobjStationSetting[iStationNumber].setCurrentCharHeight(17);
			    			m_aobjStationSetting[iStationNumber].setCurrentCharWidth(9);
			    			m_aobjStationSetting[iStationNumber].setCurrent2ByteCharWidth(24);
			    			m_aobjStationSetting[iStationNumber].setCurrentCharAboveBaseLine(16);
			    	break;

		        	case 1:
		        		((PrinterCommonProperties) m_objProperties).setStnLineHeight(24, iStationNumber);
		        		m_aobjStationSetting[iStationNumber].setCurrentCharHeight(24);
		    			m_aobjStationSetting[iStationNumber].setCurrentCharWidth(12);
		    			m_aobjStationSetting[iStationNumber].setCurrent2ByteCharWidth(24);
		    			m_aobjStationSetting[iStationNumber].setCurrentCharAboveBaseLine(21);
		            break;

        			//	対応していないフォント種別は処理しない
		        	default:
		        	break;
		 	    }

	        break;
        }

		// The updated station values are pushed into the printer setting, including when no case
		// matched.
		setPrinterSetting(iStationNumber);
	}

}
