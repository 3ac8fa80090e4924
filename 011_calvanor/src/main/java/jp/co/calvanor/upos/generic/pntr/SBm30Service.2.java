package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * Receipt service that adds 36-, 34- and 30-column emulation on top of genericService; when none
 * of these modes is active, property updates go to the superclass.
 */
public class SBm30Service extends genericService implements UPOSPOSPrinterConst
{
	// コラムエミュレーションモード
	protected boolean m_bColumnEmulation36 = false;					///< コラムエミュレーション(36桁)モードか？
	
	protected boolean m_bColumnEmulation34 = false;					///< コラムエミュレーション(34桁)モードか？
	
	protected boolean m_bColumnEmulation30 = false;					///< コラムエミュレーション(30桁)モードか？
	
	protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate36 = "";	///< SetupPOS に登録された 58mm 用コラムエミュレーション(36桁)の用紙サイズ値
	
	protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate34 = "";	///< SetupPOS に登録された 58mm 用コラムエミュレーション(34桁)の用紙サイズ値
	
	protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate30 = "";	///< SetupPOS に登録された 58mm 用コラムエミュレーション(30桁)の用紙サイズ値
	
	protected String m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate34 = "";	///< SetupPOS に登録された 80mm 用コラムエミュレーション(34桁)の用紙サイズ値
	
	protected String m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate30 = "";	///< SetupPOS に登録された 80mm 用コラムエミュレーション(30桁)の用紙サイズ値
	
	protected int m_iPropPaparWidth80mmColumnEmulate36 = 0;
	
	protected int m_iPropPaparWidth80mmColumnEmulate34 = 0;
	
	protected int m_iPropPaparWidth58mmColumnEmulate36 = 0;				///< （コラムエミュレーション用）58mm紙時のレシートラインの幅
	
	protected int m_iPropPaparWidth58mmColumnEmulate34 = 0;				///< （コラムエミュレーション用）58mm紙時のレシートラインの幅
	
	protected int m_iPropPaparWidth58mmColumnEmulate30 = 0;				///< （コラムエミュレーション用）58mm紙時のレシートラインの幅
	
	protected int m_iPropRecLineCharsA58mmColumnEmulate36 = 0;				///< RecLineCharsAList プロパティ＜該当の用紙幅＞に対応するLineCharsA値。フォントA使用可。
	
	protected int m_iPropRecLineCharsA58mmColumnEmulate34 = 0;				///< RecLineCharsAList プロパティ＜該当の用紙幅＞に対応するLineCharsA値。フォントA使用可。
	
	protected int m_iPropRecLineCharsA58mmColumnEmulate30 = 0;				///< RecLineCharsAList プロパティ＜該当の用紙幅＞に対応するLineCharsA値。フォントA使用可。
	
	protected int m_iPropRecLineCharsB58mmColumnEmulate36 = 0;				///< （コラムエミュレーション用）RecLineCharsBList プロパティ＜該当の用紙幅＞に対応するLineCharsB値。フォントB使用可。
	
	protected int m_iPropRecLineCharsB58mmColumnEmulate34 = 0;				///< （コラムエミュレーション用）RecLineCharsBList プロパティ＜該当の用紙幅＞に対応するLineCharsB値。フォントB使用可。
	
	protected int m_iPropRecLineCharsB58mmColumnEmulate30 = 0;				///< （コラムエミュレーション用）RecLineCharsBList プロパティ＜該当の用紙幅＞に対応するLineCharsB値。フォントB使用可。
	
	protected int m_iPropRecLineCharsC58mmColumnEmulate36 = 0;				///< （コラムエミュレーション用）RecLineCharsCList プロパティ＜該当の用紙幅＞に対応するLineCharsC値。フォントC使用可。
	
	protected int m_iPropRecLineCharsC58mmColumnEmulate30 = 0;				///< （コラムエミュレーション用）RecLineCharsCList プロパティ＜該当の用紙幅＞に対応するLineCharsC値。フォントC使用可。
	
	protected String m_strPropRecLineCharsList58mmColumnEmulate36 = "";	///< （コラムエミュレーション用）用紙の幅毎に定義する、フォントAでの印字文字数リスト
	
	protected String m_strPropRecLineCharsList58mmColumnEmulate34 = "";	///< （コラムエミュレーション用）用紙の幅毎に定義する、フォントAでの印字文字数リスト
	
	protected String m_strPropRecLineCharsList58mmColumnEmulate30 = "";	///< （コラムエミュレーション用）用紙の幅毎に定義する、フォントAでの印字文字数リスト
	
	protected int m_iPropRecSidewaysMaxLines58mmColumnEmulate36 = 0;		///< （コラムエミュレーション用）58mm紙時の文字回転時の印字できる最大行数
	
	protected int m_iPropRecSidewaysMaxLines58mmColumnEmulate34 = 0;		///< （コラムエミュレーション用）58mm紙時の文字回転時の印字できる最大行数
	
	protected int m_iPropRecSidewaysMaxLines58mmColumnEmulate30 = 0;		///< （コラムエミュレーション用）58mm紙時の文字回転時の印字できる最大行数
	
	protected int m_iPropRecLineCharsA80mmColumnEmulate36 = 0;				///< RecLineCharsAList プロパティ＜該当の用紙幅＞に対応するLineCharsA値。フォントA使用可。
	
	protected int m_iPropRecLineCharsA80mmColumnEmulate34 = 0;
	
	protected int m_iPropRecLineCharsB80mmColumnEmulate36 = 0;				///< （コラムエミュレーション用）RecLineCharsBList プロパティ＜該当の用紙幅＞に対応するLineCharsB値。フォントB使用可。
	
	protected int m_iPropRecLineCharsB80mmColumnEmulate34 = 0;	
	
	protected int m_iPropRecLineCharsC80mmColumnEmulate36 = 0;				///< （コラムエミュレーション用）RecLineCharsCList プロパティ＜該当の用紙幅＞に対応するLineCharsC値。フォントC使用可。
	
	protected String m_strPropRecLineCharsList80mmColumnEmulate36 = "";	///< （コラムエミュレーション用）用紙の幅毎に定義する、フォントAでの印字文字数リスト
	
	protected String m_strPropRecLineCharsList80mmColumnEmulate34 = "";	///< （コラムエミュレーション用）用紙の幅毎に定義する、フォントAでの印字文字数リスト
	
	protected int m_iPropRecSidewaysMaxLines80mmColumnEmulate36 = 0;		///< （コラムエミュレーション用）80mm紙時の文字回転時の印字できる最大行数
	
	protected int m_iPropRecSidewaysMaxLines80mmColumnEmulate34 = 0;		///< （コラムエミュレーション用）80mm紙時の文字回転時の印字できる最大行数
	
	@Override
	protected void initializeServiceSetting() throws JposException
	{
		super.initializeServiceSetting();
		
		try
		{
			String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
			
			// The checks run in this order and stop at the first match, so the inherited
			// column-emulation flag wins over the 36, 34 and 30 flags if one value matches several
			// constants.
			if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate) ||
				strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate) ||
				strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate30))
			{
				m_bColumnEmulation = true;
			}
			else if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate36))
			{
				m_bColumnEmulation36 = true;
			}
			else if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate34) ||
					strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate34))
			{
				m_bColumnEmulation34 = true;
			}
			else if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate30))
			{
				m_bColumnEmulation30 = true;
			}
			else
			{
				m_bColumnEmulation = false;
				m_bColumnEmulation36 = false;
				m_bColumnEmulation34 = false;
				m_bColumnEmulation30 = false;
			}
			
			// The paper width in mm is taken from the first two characters, e.g. "58..." gives 58.
			// A shorter or non-numeric value, or a null RecPaperSize, lands in the catch below.
			m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0,2));
		}
		catch (Exception ex)
		{
			// Any failure clears every emulation flag, including one already set above, and leaves
			// m_iXmlRecPaperSize unchanged.
			m_bColumnEmulation = false;
			m_bColumnEmulation36 = false;
			m_bColumnEmulation34 = false;
			m_bColumnEmulation30 = false;
		}
	}
	
	/**
	 * プロパティ管理クラスの内容を更新し、印字幅、印字文字、等を設定する。
	 */
	@Override
	protected void updateProperties()
	{
		// Only the 36/34/30 modes are handled here; the inherited column-emulation flag alone
		// still goes to the superclass.
		if (m_bColumnEmulation36 == false && m_bColumnEmulation34 == false && m_bColumnEmulation30 == false)
		{
			// 36/34/30桁コラムエミュレーションモードで無い場合はスーパークラスに処理を委譲して終了。
			super.updateProperties();
			return;
		}
		
		// The extension-font path takes precedence over every column-emulation setting below.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			updatePropertiesByExtentionFont();
			return;
		}
		
		////////////////////////////////////////
		// 機種依存で、共通処理で処理できない項目
		////////////////////////////////////////
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		int iStationIndex = 0;	// レシート
		
		// 言語種別
		Integer objLanguageType = null;
		// In UTF-8 mode the language type is fixed at 64 instead of being read from device setting
		// 2.
		if (!m_bPropSupportUTF8)
		{
			objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		}
		else
		{
			objLanguageType = 64;
		}
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
				m_objExFontHelper.isExtendCodepageAvailable())
		{
			// フレキシブルフォント対応、自由コードページ時
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}
		else
		{
			// 公式コードページ、UTF-8モード時
			setCharacterSetProperties(objLanguageType);
		}

		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// ページモードの高さはプロパティから取得
		int iPageModeHeight = m_iPropPageModeMaxHeight;
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		// 下位16ビットから用紙幅(mm)を取得
		int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
		int iPaparWidth = m_iPropPaparWidth80mm;
		
		// A device report of 0 falls back to the width parsed from RecPaperSize.
		if (iPaperSize == 0)
		{
			iPaperSize = m_iXmlRecPaperSize;
		}
		
		// Only 58 selects the 58mm values; every other width, including unexpected ones, takes the
		// default 80mm branch.
		if (m_bColumnEmulation36)
		{
			switch(iPaperSize)
			{
			case 58:
				iPaparWidth = m_iPropPaparWidth58mmColumnEmulate36;	// ラインの幅
				
				// When the reported paper differs from RecPaperSize, the default font is forced to
				// index 1 on 58mm paper and to index 0 on 80mm paper, replacing any earlier
				// choice.
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				// Any index other than 0 or 2 is treated as font B.
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mmColumnEmulate36, iStationIndex);			// フォントAで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC58mmColumnEmulate36, iStationIndex);			// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate36, iStationIndex);			// フォントBで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate36, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate36, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			default:
				iPaparWidth = m_iPropPaparWidth80mmColumnEmulate36;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(0);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate36, iStationIndex);		// フォントBで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mmColumnEmulate36, iStationIndex);		// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mmColumnEmulate36, iStationIndex);		// フォントAで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate36, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate36, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			}
		}
		else if (m_bColumnEmulation34)
		{
			switch(iPaperSize)
			{
			case 58:
				iPaparWidth = m_iPropPaparWidth58mmColumnEmulate34;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				// The 34-column mode has no font C counts, so index 2 falls to font B here.
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mmColumnEmulate34, iStationIndex);			// フォントAで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate34, iStationIndex);			// フォントBで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate34, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate34, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			default:
				iPaparWidth = m_iPropPaparWidth80mmColumnEmulate34;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(0);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				// On 80mm in 34-column mode, every index except 1, including 2, uses the font A
				// count.
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate34, iStationIndex);		// フォントBで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mmColumnEmulate34, iStationIndex);		// フォントAで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate34, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate34, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			}
		}
		else if (m_bColumnEmulation30)
		{
			switch(iPaperSize)
			{
			case 58:
				iPaparWidth = m_iPropPaparWidth58mmColumnEmulate30;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mmColumnEmulate30, iStationIndex);			// フォントAで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC58mmColumnEmulate30, iStationIndex);			// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate30, iStationIndex);			// フォントBで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate30, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate30, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			default:
				// 30-column emulation on 80mm paper uses the inherited column-emulation width and
				// counts, not the 30-column fields.
				iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(0);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);		// フォントBで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mm_ColumnEmulate, iStationIndex);		// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);		// フォントAで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			}
		}
		
		// The page-mode area takes the same width as the line, with the height read from the
		// property earlier.
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);
		
		// These limits are recomputed only after the line width and character counts above are
		// set, so this call must stay after them.
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);
		
		// PrinterSettingのDevicePropertiesを更新
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		// デバイス設定にも反映させる
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// レシートラインに合わせて文字数を設定する
		try
		{
			// Exceptions here are swallowed so that the paper-cut line count below is still
			// updated.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception ex)
		{
		}
		
		// 用紙カット前行数を更新する
		updateRecLinesToPaperCut();
	}
}
