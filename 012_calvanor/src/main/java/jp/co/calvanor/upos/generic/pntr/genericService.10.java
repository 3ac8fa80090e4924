package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposException;

/**
 * POSプリンタ用のジェネリックサービス
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst
{
	// ESC/POS用プロパティ値

	/** コラムエミュレートのA,Bのどちらかの大きい方を取得時に利用 */
	protected int 		m_iPropRecLineCharsA58mm_ColumnEmulate = 0;
	protected int 		m_iPropRecLineCharsB58mm_ColumnEmulate = 0;
	protected int 		m_iPropCharacterWidthANKFontA 	= 0;
	protected int 		m_iPropCharacterHeightANKFontA 	= 0;
	protected int 		m_iPropCharacterWidthANKFontB 	= 0;
	protected int 		m_iPropCharacterHeightANKFontB 	= 0;
	protected int		m_iPropCharacterWidthANKFontC 	= 0;
	protected int 		m_iPropCharacterHeightANKFontC 	= 0;
	protected int 		m_iPropCharacterWidthJPFontA 	= 0;
	protected int 		m_iPropCharacterHeightJPFontA 	= 0;
	protected int 		m_iPropCharacterWidthJPFontB 	= 0;
	protected int		m_iPropCharacterHeightJPFontB 	= 0;
	protected int 		m_iPropCharacterWidthJPFontC 	= 0;
	protected int 		m_iPropCharacterHeightJPFontC 	= 0;
	protected int 		m_iPropCharacterWidthTCFontA 	= 0;
	protected int 		m_iPropCharacterHeightTCFontA 	= 0;
	protected int 		m_iPropCharacterWidthTCFontB 	= 0;
	protected int 		m_iPropCharacterHeightTCFontB 	= 0;
	protected int 		m_iPropCharacterWidthTCFontC 	= 0;
	protected int 		m_iPropCharacterHeightTCFontC 	= 0;
	protected int 		m_iPropCharacterWidthSCFontA 	= 0;
	protected int		m_iPropCharacterHeightSCFontA 	= 0;
	protected int 		m_iPropCharacterWidthSCFontB 	= 0;
	protected int		m_iPropCharacterHeightSCFontB 	= 0;
	protected int 		m_iPropCharacterWidthSCFontC 	= 0;
	protected int 		m_iPropCharacterHeightSCFontC 	= 0;

	/** 各フォントのコラムエミュレートの幅（ANKのみ） */
	protected int 		m_iPropCharacterWidthANKFontA_ColumnEmulate		= 0;			// FontA
	
	protected int 		m_iPropCharacterWidthANKFontA_ColumnEmulate58mm			= 0;
	protected int 		m_iPropCharacterHeightANKFontA_ColumnEmulate58mm			= 0;
	protected int 		m_iPropCharacterWidthANKFontB_ColumnEmulate58mm		= 0;
	protected int 		m_iPropCharacterHeightANKFontB_ColumnEmulate58mm			= 0;
	protected int 		m_iPropCharacterWidthANKFontC_ColumnEmulate58mm		= 0;
	protected int 		m_iPropCharacterHeightANKFontC_ColumnEmulate58mm			= 0;
	
	protected int 		m_iPropCharacterWidthJPFontA_ColumnEmulate		= 0;			// FontA
	protected int 		m_iPropCharacterHeightJPFontA_ColumnEmulate		= 0;			// FontA
	protected int 		m_iPropCharacterWidthJPFontB_ColumnEmulate		= 0;			// FontB
	protected int 		m_iPropCharacterHeightJPFontB_ColumnEmulate		= 0;			// FontB
	protected int 		m_iPropCharacterWidthJPFontC_ColumnEmulate		= 0;			// FontC
	protected int 		m_iPropCharacterHeightJPFontC_ColumnEmulate		= 0;			// FontC
	protected int 		m_iPropCharacterWidthTCFontA_ColumnEmulate		= 0;			// FontA
	protected int 		m_iPropCharacterHeightTCFontA_ColumnEmulate		= 0;			// FontA
	protected int 		m_iPropCharacterWidthTCFontB_ColumnEmulate		= 0;			// FontB
	protected int 		m_iPropCharacterHeightTCFontB_ColumnEmulate		= 0;			// FontB
	protected int 		m_iPropCharacterWidthTCFontC_ColumnEmulate		= 0;			// FontC
	protected int 		m_iPropCharacterHeightTCFontC_ColumnEmulate		= 0;			// FontC
	protected int 		m_iPropCharacterWidthSCFontA_ColumnEmulate		= 0;			// FontA
	protected int 		m_iPropCharacterHeightSCFontA_ColumnEmulate		= 0;			// FontA
	protected int 		m_iPropCharacterWidthSCFontB_ColumnEmulate		= 0;			// FontB
	protected int 		m_iPropCharacterHeightSCFontB_ColumnEmulate		= 0;			// FontB
	protected int 		m_iPropCharacterWidthSCFontC_ColumnEmulate		= 0;			// FontC
	protected int 		m_iPropCharacterHeightSCFontC_ColumnEmulate		= 0;			// FontC

	// ★ジェネリック用追加プロパティ
	/** デバイスがUTF-8で送信可能かどうか */
	protected boolean		m_bPropSupportUTF8 					= false;
	/** ジェネリックを利用するコントロールでサポートする漢字フォントの数 */
	protected int			m_iGenericServiceSupportKanjiFontNum		= 0;			// 1, 2
	
	/**	コラムエミュレーションを可能とするか */
	protected boolean 		m_bColumnEmulation = false;


	/**
	 * 必要な情報をコマンドインターフェラプリタに設定する。<br>
	 * 用紙幅と言語に応じたフォント情報を設定し、拡張フォントの情報をUnicodeByteArrayに登録する。
	 * @throws JposException	コマンドインターフェラプリタ情報設定処理において例外が発生した場合
	 */
	protected void updateUsingCommand() throws JposException
	{
		if (! m_bPropSupportUTF8)
		{
			int iKanjiFont = 0;
			int iStationIndex = 0;	// ★ジェネリックはレシートでのみ利用するので0固定

			Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

			// エスケープシーケンスの初期化
			try
			{
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}
			catch(Exception ex)
			{
			}

			Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
			int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			CharacterInformationStruct objFontB = new CharacterInformationStruct();
			CharacterInformationStruct objFontC = new CharacterInformationStruct();

			// ANKサイズ
			switch (iPaperSize)
			{
				case 58:
					if (! m_bColumnEmulation)
					{
						objFontA.setFontType(0);
						objFontA.setWidth(m_iPropCharacterWidthANKFontA);
						objFontA.setHeight(m_iPropCharacterHeightANKFontA);
						objFontA.setUnit(0);

						objFontB.setFontType(1);
						objFontB.setWidth(m_iPropCharacterWidthANKFontB);
						objFontB.setHeight(m_iPropCharacterHeightANKFontB);
						objFontB.setUnit(0);

						objFontC.setFontType(2);
						objFontC.setWidth(m_iPropCharacterWidthANKFontC);
						objFontC.setHeight(m_iPropCharacterHeightANKFontC);
						objFontC.setUnit(0);
					}
					else
					{
						if (m_iPropRecLineCharsA58mm_ColumnEmulate > m_iPropRecLineCharsB58mm_ColumnEmulate)
						{
							objFontA.setFontType(0);
							objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
							objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
							objFontA.setUnit(0);

							objFontB.setFontType(1);
							objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							objFontB.setUnit(0);

							objFontC.setFontType(2);
							objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
							objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
							objFontC.setUnit(0);
						}
						else
						{

							objFontA.setFontType(0);
							objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
							objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
							objFontA.setUnit(0);

							objFontB.setFontType(1);
							objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							objFontB.setUnit(0);

							objFontC.setFontType(2);
							objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
							objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
							objFontC.setUnit(0);
						}
					}
					break;
				default:
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA);
					if (m_bColumnEmulation) objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA);
					objFontA.setUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB);
					objFontB.setUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC);
					objFontC.setUnit(0);
					break;
			}

			// 漢字フォント設定

			// 日本語の場合
			if (objLanguageType.intValue() == 2)
			{
				try
				{
					m_aobjCommandSetter[0].setCommandKanjiFont("\u001C(A\u0002\u00000");
				}
				catch(Exception ex)
				{
				}

				// 漢字フォント数設定
				if (m_iGenericServiceSupportKanjiFontNum == 1)
				{
					iKanjiFont = 1;
				}
				else
				{
					iKanjiFont = 2;
				}

				objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
				objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
				objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
				objFontC.setKanjiUnit(0);
			}

			// 繁体中国語の場合
			else if (objLanguageType.intValue() == 4)
			{
				// 漢字フォント数設定
				iKanjiFont = 1;

				objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB);
				objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC);
				objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC);
				objFontC.setKanjiUnit(0);
			}

			// 簡体中国語の場合
			else if (objLanguageType.intValue() == 16)
			{
				// 漢字フォント数設定
				iKanjiFont = 1;

				objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB);
				objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC);
				objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC);
				objFontC.setKanjiUnit(0);
			}

			// コラムエミュレーションの場合は
			// 上書きするようにする
			if (m_bColumnEmulation)
			{
				if (objLanguageType.intValue() != 1)
				{
					// 日本語の場合
					if (objLanguageType.intValue() == 2)
					{
						// 漢字フォント数設定
						if (m_iGenericServiceSupportKanjiFontNum == 1)
						{
							iKanjiFont = 1;
						}
						else
						{
							iKanjiFont = 2;
						}

						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);

						objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);

					}

					// 繁体中国語の場合
					else if (objLanguageType.intValue() == 4)
					{
						// 漢字フォント数設定
						iKanjiFont = 1;

						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);

						objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);
					}

					// 簡体中国語の場合
					else if (objLanguageType.intValue() == 16)
					{
						// 漢字フォント数設定
						iKanjiFont = 1;

						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);

						objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);
					}
				}

			}
			// フォントの設定
			
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

			m_objCapStruct.setKanjiFontNumber(iKanjiFont, iStationIndex);
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		}
		
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		if( aiOutofTargetCodePages != null ){
			aiOutofTargetCodePagesCommand = new int[ aiOutofTargetCodePages.length + 1 ];
			for( int i=0;i<aiOutofTargetCodePages.length;i++ ){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[ 1 ];
		}
		aiOutofTargetCodePagesCommand[ aiOutofTargetCodePagesCommand.length - 1 ] = 255;
		
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),m_objExFontHelper.getExtendedBlankSet(),aiOutofTargetCodePagesCommand);
	}

	/**
	 * 画像印字に必要なコマンド情報を作成する。<br>
	 * NVコントロールがある場合はNV画像用の情報を含め、画像出力方法をインターフェラプリタに対して設定する。
	 */
	protected void createImageCommandStruct()
	{
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;
		
		if(m_objNVControl == null){
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		if(m_objNVControl != null){
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);

			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;
		
		m_objImageCommandControl.setIndependedStation(false);	// ステーションの指定はしない状態
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * グラフィックデータのダウンロードサイズのチェックを行う。
	 * @param iWidth				画像幅
	 * @param iHeight 			画像高さ
	 * @param iColor 			画像の色数
	 * @param iDownloadFreeSize グラフィック設定可能残りバイト数
	 * @return 画像サイズが設定可能範囲内ならtrue、範囲外ならfalse
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
	{
		int iHeaderSize = 24;
		
		if( iColor != 1 ){
			iHeaderSize += iColor - 1;
		}
		
		int iImageSize = iHeight * ((iWidth + 7)/8) * iColor + iHeaderSize;
		
		if(iImageSize > iDownloadFreeSize){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 画像データの加工を行う。<br>
	 * 使用するコマンドに応じて、コマンドごとの最大高さを設定する。
	 * @param iStationIndex 画像を印字するステーション
	 * @param iRotateMode	回転の指定
	 * @param objCommandStruct 画像の情報を含んだイメージコマンド構造体
	 * @param objDataStruct	解析された画像実データ
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct)
	{
		boolean bSideway = (iRotateMode == 257 || iRotateMode == 258) ? true : false;
		int iCommand = objCommandStruct.getCommandType();
		
		// 0x20のコマンドで0x100を含まない場合
		if((iCommand & 0x20) == 0x20 && (iCommand & 0x100) != 0x100){
			// 横回転の場合、512バイトから算出
			int iDMASize = 512;
			// 横回転でなくポート種別が0以外の場合、256バイトから算出
			if(!bSideway && m_iXmlPortType != 0){
				objDataStruct.setAdjustingWithDMA(true);
				iDMASize = 256;
			}
			objCommandStruct.setMaxCommandHeight(iDMASize / objDataStruct.getColor().length);
		}
	}

	/**
	 * バーコード印字処理を行う。
	 * @param iStationIndex 印字を行うステーションを指定
	 * @param abyData 印字データ
	 * @param iRotateMode 回転の指定
	 * @param bTransaction トランザクション状態かどうか
	 * @exception JposException コマンド送信に失敗した場合
	 */
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
		int iRotateMode, boolean bTransaction) throws JposException
	{

		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if(bTransaction == false){
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			if(m_objPrintStruct != null) objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else{
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}


	/**
	 * 取り消し線のエスケープシーケンス（ESC|stC、ESC|0stC、ESC|1stC、ESC|!stC）を文字列から削除する。
	 * @param strData 対象の文字列
	 * @return 削除後の文字列
	 */
	protected String deleteESCStrikeThrough( String strData ){
		int iOffset = strData.length();

		StringBuffer strRemoveSTC = new StringBuffer( strData );
		// 最後の文字から取得する
		while ( iOffset > 0 )
		{
			int iSTIndex = -1;
			int iESCIndex = -1;
			iSTIndex = strData.lastIndexOf( "stC", iOffset - 1 );
			if (iSTIndex != -1)
			{
				iESCIndex = strData.lastIndexOf( "\u001B|", iSTIndex - 1 );
				if( iESCIndex != -1 ){
					String strCheckNumericText = strData.substring( iESCIndex + 2, iSTIndex );
					if( strCheckNumericText.length() == 0 ){
						strRemoveSTC.delete( iESCIndex, iSTIndex + 3 );
					} else if ( strCheckNumericText.equals( "0" ) || strCheckNumericText.equals( "1" ) || strCheckNumericText.equals("!")){
						strRemoveSTC.delete( iESCIndex, iSTIndex + 3 );
					}
				}
			}
			iOffset = iSTIndex;
		}

		return strRemoveSTC.toString();
	}

	/**
	 * 文字列をバイト配列に変換する。<br>
	 * UTF-8をサポートし、文字セットが936の場合はUTF-8でバイト配列への変換を行う。
	 * @param strData 変換したい文字列
	 * @param iBinaryConversion バイナリ変換の指定
	 * @return 文字配列変換後のバイト配列
	 * @exception JposException 文字列のバイト配列変換に失敗した場合
	 */
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException
	{
		if ( !m_bPropSupportUTF8 )
		{
			return super.convertStringToBytes( strData, iBinaryConversion );
		}

		if ( getCharacterSet() != 936 )
		{
			return super.convertStringToBytes( strData, iBinaryConversion );
		}

		String strEncodingName = null;
		byte abyData[] = null;

		switch( iBinaryConversion ){
			case 1:
			case 2:
				abyData = super.convertStringToBytes( strData, iBinaryConversion );
				break;
			default:
				strEncodingName = "UTF8";
				try{
					abyData = strData.getBytes( strEncodingName );	// UTF8
				}
				catch(Exception ex){
					abyData = strData.getBytes();
				}
				break;
		} // end switch

		return abyData;
	}
}
