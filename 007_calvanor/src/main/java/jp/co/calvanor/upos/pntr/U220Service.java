package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposException;

public abstract class U220Service extends U210Service implements UPOSPOSPrinterConst
{
	/********************************************
	 * Class variable
	 ********************************************/
	/** エントリオブジェクトより得られる、紙の種類 */
	protected int m_iXmlPaperType = 0;
	
	/** エントリオブジェクトより得られる、漢字の２方向印字の設定 */
	protected boolean m_bXmlKanjiTwoWaysPrint = false;

	/********************************************
	 * Class method(protected)
	 ********************************************/
	protected void initializeServiceSetting() throws JposException
	{
		/* 初期情報の取得 */
		super.initializeServiceSetting();
		
		/* 独自の初期情報の取得 */
		try
		{
			m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
			m_bXmlKanjiTwoWaysPrint = m_objEntry.getBooleanValue("KanjiTwoWaysPrint");
		}
		catch(Exception ex)
		{
		}
		
		/* サービス設定  標準で規定値を設定する */
		m_bSupportBuzzer = false;					//同期鳴音機能
	}

	protected void initializeCommonProperties()
	{
		super.initializeCommonProperties();
		
		/* センサ情報の設定 */
		((PrinterCommonProperties)m_objProperties).setCapCoverSensor(true);			//カバーセンサの有無
	}

	protected void initializeReceiptProperties()
	{
		super.initializeReceiptProperties();
		
		PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;
		
		/* 紙巻取装置の種類の設定 */
		if( m_iXmlPaperType == 2 )
		{
			objProp.setCapRecMarkFeed(2);			//マークセンサを使用した用紙搬送
			m_iSupportFunction |= 8;				//紙種機能
		}
		
		/* 漢字２方向印字対応時の設定 */
		if( m_bXmlKanjiTwoWaysPrint == true )
		{
			objProp.setStnLineChars(30, 0);
			objProp.setStnLineCharsList("30,36", 0);
			objProp.setStnLineWidth(180, 0);
		}
		else
		{
			objProp.setStnLineChars(33, 0);
			objProp.setStnLineCharsList("33,40", 0);
			objProp.setStnLineWidth(200, 0);
		}
	}

	protected void setInitInformation()
	{
		int iTmpValue;
		
		/* 漢字２文字の割合設定 */
		switch( m_iXmlTwoByteCharacter )
		{
			case 1:
				iTmpValue = 2;
				break;
			case 2:
				iTmpValue = 8;
				break;
			case 3:
				iTmpValue = 4;
				break;
			case 4:
				iTmpValue = 16;
				break;
			default:
				iTmpValue = 1;
				break;
		}
		m_objPrinterInit.setDeviceSetting(2, new Integer(iTmpValue));

		/* 漢字２方向印字の設定 */
		if( m_iXmlPaperType == 2 )
		{
			m_objPrinterInit.setDeviceSetting(12, new Boolean(m_bXmlKanjiTwoWaysPrint));
		}
		
		super.setInitInformation();
	}

	protected void setCharacterSetProperties(int iInternalCharSet)
	{
		int iCharSet;
		PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;
		
		switch( iInternalCharSet )
		{
			case 1:
				iCharSet = 437;
			
				/* 文字セットリストの設定 */
				objProp.setCharacterSetList(
											new int[]
											{
												254,
												255,
												iCharSet,								// ＡＳＣＩＩ(MS-DOS)
												850,									// 西欧多言語(MS-DOS)
												852,									// 東欧多言語(MS-DOS)
												858,
												860,									// ポルトガル(MS-DOS)
												863,									// カナダ・フランス(MS-DOS)
												865,									// 北欧(MS-DOS)
												866,
												999,
												1252
											});
			
				/* 文字セットの設定 */
				objProp.setCharacterSet(iCharSet);
			
				/* 文字セットの機能設定 */
				objProp.setCapCharacterSet(998);
				
				/* 文字セットの印字指定 */
				m_objPrinterSetting.setCharacterSet(iCharSet);
				
				break;

			case 2:
				iCharSet = 932;
			
				/* 文字セットリストの設定 */
				objProp.setCharacterSetList(
											new int[]
											{
												254,
												255,
												437,									// ＡＳＣＩＩ(MS-DOS)
												850,									// 西欧多言語(MS-DOS)
												852,									// 東欧多言語(MS-DOS)
												858,
												860,									// ポルトガル(MS-DOS)
												863,									// カナダ・フランス(MS-DOS)
												865,									// 北欧(MS-DOS)
												866,
												iCharSet,								// 有効な漢字
												999,
												1252
											});
			
				/* 文字セットの設定 */
				objProp.setCharacterSet(iCharSet);
			
				/* 文字セットの機能設定 */
				objProp.setCapCharacterSet(11);
				
				/* 文字セットの印字指定 */
				m_objPrinterSetting.setCharacterSet(iCharSet);
				
				break;

			case 4:
				iCharSet = 950;
			
				/* 文字セットリストの設定 */
				objProp.setCharacterSetList(
											new int[]
											{
												254,
												255,
												437,									// ＡＳＣＩＩ(MS-DOS)
												850,									// 西欧多言語(MS-DOS)
												852,									// 東欧多言語(MS-DOS)
												858,
												860,									// ポルトガル(MS-DOS)
												863,									// カナダ・フランス(MS-DOS)
												865,									// 北欧(MS-DOS)
												866,
												iCharSet,								// 有効な漢字
												999,
												1252
											});
			
				/* 文字セットの設定 */
				objProp.setCharacterSet(iCharSet);
			
				/* 文字セットの機能設定 */
				objProp.setCapCharacterSet(11);
				
				/* 文字セットの印字指定 */
				m_objPrinterSetting.setCharacterSet(iCharSet);
				
				break;

			case 8:
				iCharSet = 936;
			
				/* 文字セットリストの設定 */
				objProp.setCharacterSetList(
											new int[]
											{
												254,
												255,
												437,									// ＡＳＣＩＩ(MS-DOS)
												850,									// 西欧多言語(MS-DOS)
												852,									// 東欧多言語(MS-DOS)
												858,
												860,									// ポルトガル(MS-DOS)
												863,									// カナダ・フランス(MS-DOS)
												865,									// 北欧(MS-DOS)
												866,
												iCharSet,								// 有効な漢字
												999,
												1252
											});
			
				/* 文字セットの設定 */
				objProp.setCharacterSet(iCharSet);
			
				/* 文字セットの機能設定 */
				objProp.setCapCharacterSet(11);
				
				/* 文字セットの印字指定 */
				m_objPrinterSetting.setCharacterSet(iCharSet);
				
				break;

			case 16:
				iCharSet = 936;
			
				/* 文字セットリストの設定 */
				objProp.setCharacterSetList(
											new int[]
											{
												254,
												255,
												437,									// ＡＳＣＩＩ(MS-DOS)
												850,									// 西欧多言語(MS-DOS)
												852,									// 東欧多言語(MS-DOS)
												858,
												860,									// ポルトガル(MS-DOS)
												863,									// カナダ・フランス(MS-DOS)
												865,									// 北欧(MS-DOS)
												866,
												iCharSet,								// 有効な漢字
												999,
												1252
											});
			
				/* 文字セットの設定 */
				objProp.setCharacterSet(iCharSet);
			
				/* 文字セットの機能設定 */
				objProp.setCapCharacterSet(11);
				
				/* 文字セットの印字指定 (GB18030) */
				m_objPrinterSetting.setCharacterSet(18030);
				
				/* 機能の設定 */
				m_iSupportFunction |= 0x10;
				
				break;

			default:
				iCharSet = 437;
			
				/* 文字セットリストの設定 */
				objProp.setCharacterSetList(
											new int[]
											{
												254,
												255,
												iCharSet,								// ＡＳＣＩＩ(MS-DOS)
												850,									// 西欧多言語(MS-DOS)
												852,									// 東欧多言語(MS-DOS)
												858,
												860,									// ポルトガル(MS-DOS)
												863,									// カナダ・フランス(MS-DOS)
												865,									// 北欧(MS-DOS)
												866,
												999,
												1252
											});
			
				/* 文字セットの設定 */
				objProp.setCharacterSet(iCharSet);
			
				/* 文字セットの機能設定 */
				objProp.setCapCharacterSet(998);
				
				/* 文字セットの印字指定 */
				m_objPrinterSetting.setCharacterSet(iCharSet);
				
				break;
		}
		
		/* 印字国際文字の有効設定 */
		if( m_bXmlUsedInterCharacterSet == false )
		{
			iCharSet = getInternalCharConst(iCharSet);
			m_objPrinterSetting.setInternationalCharacter(iCharSet);
		}
	}

	protected void updateProperties()
	{
		Object objValue;
		
		super.updateProperties();

		/* 漢字２方向印字の設定 */
		objValue = m_objPrinterInit.getDeviceSetting(12);
		m_bXmlKanjiTwoWaysPrint = ((Boolean)objValue).booleanValue();
	}

	protected void updateUsingCommand()
	{
		int iDevice;
		
		iDevice = 0;

		try
		{
			if( m_iXmlPaperType == 2 )
				m_aobjCommandSetter[iDevice].setCommandMarkFeed("\u001C(L\u0002\u0000");
		}
		catch( IllegalParameterException ex ){}
	}

	public synchronized void markFeed(int iType) throws JposException
	{
		/* マーキングフィード処理 */
		super.markFeed(iType);
		
		int iDevice = 0;
		
		/* 印字データの取得 */
		byte abytePrint[] = m_aobjCommandSetter[iDevice].getCommandMarkFeed(iType);
				
		/* スプーラ印字情報の取得 */
		BasePrinterSetting objValidSetting = m_objPrinterSetting.getPrinterSetting(iDevice);
		BasePrinterSetting objInvalidSetting = (BasePrinterSetting)(objValidSetting.clone());
				
		objValidSetting.setBuffer(true);
		objInvalidSetting.setBuffer(false);
				
		if( m_aobjTransactionPrint[iDevice] == null )
		{
			/* 送信データ情報の設定 */
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abytePrint, objValidSetting, objInvalidSetting, true);
				
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else
		{
			/* 発行中データの設定 */
			addTransactionData(iDevice, abytePrint, objValidSetting, objInvalidSetting);
		}
	}

	public void setCharacterSet(int iCharSet) throws JposException
	{
		Object objValue;
		
		int iSets;
		super.setCharacterSet(iCharSet);
		
		if( iCharSet == 936 )
		{
			iSets = iCharSet;		
			if( m_objPrinterInit != null )
			{
				objValue = m_objPrinterInit.getDeviceSetting(2);
				if( ((Integer)objValue).intValue() == 16 )
				{
					iSets = 18030;
				}
			}
			else
			{
				if( m_iXmlTwoByteCharacter == 4 )
					iSets = 18030;
			}
			m_objPrinterSetting.setCharacterSet(iSets);
		}
	}

	protected byte[] convertStringToBytes(String strTarget, int iType) throws JposException
	{
		byte abyteResult[] = null;
		
		if( getCharacterSet() != 936 )
		{
			abyteResult = super.convertStringToBytes(strTarget, iType);
		}
		else
		{
			switch(iType)
			{
				case 1:
				case 2:
					abyteResult = super.convertStringToBytes(strTarget, iType);
					break;

				default:
					/* 印字指定の文字セットのコードページで変換する */
					String strEncode = ByteArray.getCodePageString( ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()) );
					try
					{
						abyteResult = strTarget.getBytes(strEncode);
					}
					catch(Exception ex)
					{										
						abyteResult = strTarget.getBytes();	
					}
					break;
			}
		}
		
		return abyteResult;
	}
}
