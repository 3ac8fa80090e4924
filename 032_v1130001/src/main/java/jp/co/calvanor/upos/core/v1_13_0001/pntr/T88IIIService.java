/*
 * Sets the printer's capabilities from values read off the device. Device setting 2 selects the
 * character-set list, and device setting 3 selects the paper-width layout. When character set 936
 * is chosen, the printer is given either 936 or 18030, depending on the same setting 2, and
 * strings are encoded with that code page. With statistics support, checkOpenClaimEnable runs a
 * check state in m_iCheckError that reads a statistics counter and, after a delay expires, fails
 * every later call.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst{

/*******************************************************************************
 * [Normal System Methods] Constructor
 *******************************************************************************
 */


public
T88IIIService()
{
	super();
	m_strDeviceServiceDescription	= "TM-T88III Printer JavaPOS Service Driver, "
										+"Copyright(c) EXAMPLE DEVICES CORPORATION "
										+ "2001-2004";
	m_strPhysicalDeviceDescription	= "EXAMPLE TM-T88III Printer";
	return;
}
/*******************************************************************************
 * [Internal System Methods] Default Property Initialization
 *******************************************************************************
 */

protected void
setCharacterSetProperties( int iGACSR )
{
	PrinterCommonProperties		prop	= ( PrinterCommonProperties )m_objProperties;

	// Every list shares the twelve entries of case 1. Cases 2, 4, 8 and 16 each add one entry, and
	// case 16 also sets bit 0x10 of m_iSupportFunction. Any other value leaves the list unchanged.
	switch( iGACSR ){
		case 1:
			// 欧米のケース
			prop.setCharacterSetList(
						new int[]{
							255, 437, 850, 852,
							858, 860, 863, 865,
							866,
							997, 999,
							1252
						} );
			break;
		case 2:
			// JPのケース
			prop.setCharacterSetList(
						new int[]{
							255, 437, 850, 852,
							858, 860, 863, 865,
							866, 932,
							997, 999,
							1252
						} );
			break;
		case 4:
			// TWのケース
			prop.setCharacterSetList(
						new int[]{
							255, 437, 850, 852,
							858, 860, 863, 865,
							866, 950,
							997, 999,
							1252
						} );
			break;
		case 8:
			// CHNのケース
			prop.setCharacterSetList(
						new int[]{
							255, 437, 850, 852,
							858, 860, 863, 865,
							866, 936,
							997, 999,
							1252
						} );
			break;
		case 16:
			// CHNのケース
			prop.setCharacterSetList(
						new int[]{
							255, 437, 850, 852,
							858, 860, 863, 865,
							866, 936,
							997, 999,
							1252
						} );
			m_iSupportFunction	|=	0x10;
			break;
		default:
			break;
	}
	// -1 means no code page is configured. A configured value is used only if the list contains
	// it, otherwise 997; for example, 932 with the case 1 list becomes 997.
	if( m_iXmlDefaultCodePage != -1 ){
		// CharacterSetが指定されている
		// CharacterSetListに含まれているかチェック
		boolean bExist	= false;
		for( int i=0; i<prop.getCharacterSetList().length; i++ ){
			if( m_iXmlDefaultCodePage == prop.getCharacterSetList()[i] ){
				bExist	= true;
				break;
			}
		}
		if( bExist ){
			// List内であればCharacterSet
			prop.setCharacterSet( m_iXmlDefaultCodePage );
		}
		else{
			// デフォルト値に差し替え
			prop.setCharacterSet( 997 );
		}
	}
	return;
}

protected void
updateProperties()
{
	PrinterCommonProperties		prop	= (PrinterCommonProperties)m_objProperties;
	int							iStn	= 0;

	setCharacterSetProperties( ( ( Integer )( m_objPrinterInit.getDeviceSetting(
											2 )
									 )  ).intValue() );

	int		iSF				= ( ( ( Integer )(
											m_objPrinterInit.getDeviceSetting(
											3 )
										)
								) ).intValue();
	// Only the low 16 bits are used, divided by 100 with integer rounding, so 5800 or 5899 give
	// 58. Every other value, such as 8000, takes the default layout.
	iSF					= iSF & 0xFFFF;
	iSF					= iSF / 100;
	switch( iSF ){
	case 58:
		// 58mm
		if( prop.getStnLineChars( iStn ) != 30
				&& prop.getStnLineChars( iStn ) != 40 ){
			prop.setStnLineChars( 30, iStn );
		}
		prop.setStnLineCharsList(
					"30,40", iStn );
		prop.setStnLineWidth(
					360
										, iStn );
		prop.setStnSidewaysMaxLines( 12, iStn );
		prop.setPageModeArea(
					new Dimension(
						360
						, 831 )
						, iStn );
		break;
	default:
		// 80mm
		if( prop.getStnLineChars( iStn ) != 42
				&& prop.getStnLineChars( iStn ) != 56 ){
			prop.setStnLineChars( 42, iStn );
		}
		prop.setStnLineCharsList(
				"42,56", iStn );
		prop.setStnLineWidth(
					512
										, iStn );
		prop.setStnSidewaysMaxLines( 17, iStn );
		prop.setPageModeArea(
					new Dimension(
						512
						, 831 ),
								iStn );
	}
	// The sideways lines are updated after the width and line values are set.
	updateSidewaysMaxLines( iStn );
	m_objPrinterSetting.setIndependentProperties( 1280L );
	m_objPrinterSetting.setBuffer( false );									// Buffer初期化
	m_objPrinterSetting.setFontTypeface( 0 );								// fonttypeface
	m_objPrinterSetting.setFontTypefaceName( "" );							// typefacename
	m_objPrinterSetting.setIncludeEscSequence( 0 );							// IncludeEscSeq

	m_objPrinterSetting.setStation( iStn );
	// The device setting is cloned after the printer setting is configured, so the copy includes
	// the values set above.
	m_objDeviceSetting	= ( BasePrinterSetting )m_objPrinterSetting.clone();
	m_objDeviceSetting.updateProperties( null );
	return;
}

public void
setCharacterSet( int iCharacterSet ) throws JposException
{
	super.setCharacterSet( iCharacterSet );
	// The parent sets the character set first. The printer setting then gets 18030 if device
	// setting 2 is 16, or, when no init object exists, if m_iXmlTwoByteCharacter is 4; otherwise
	// it gets 936.
	if( iCharacterSet == 936 ){
		int		iParmcharset	= iCharacterSet;
		if( m_objPrinterInit != null ){
			if( ( ( Integer )( m_objPrinterInit.getDeviceSetting(
								2 ) ) ).intValue()
						== 16 ){
				iParmcharset	= 18030;
			}
		}
		else if( m_iXmlTwoByteCharacter == 4 ){
			iParmcharset	= 18030;
		}
		m_objPrinterSetting.setCharacterSet( iParmcharset );
	}
	return;
}

protected byte []
convertStringToBytes( String strString, int iNLSchars ) throws JposException
{
	if( getCharacterSet() != 936 ){
		// 936以外のCodeはそのまま
		return	super.convertStringToBytes( strString, iNLSchars );
	}
	// 現在のCharacterSetでコンバート
	byte []	abyteOut	= null;
	// NLS modes 1 and 2 go to the parent. Other modes encode with the printer setting's code page,
	// which may be 18030, and fall back to the platform default encoding if that name is not
	// supported.
	switch( iNLSchars ){
	case 1:
	case 2:
		// NLS_UNIEPSONはコンバートなし
		abyteOut		= super.convertStringToBytes( strString, iNLSchars );
		break;
	default:
		String	strEncode	=
					ByteArray.getCodePageString( ByteArray.getCodePageIndex(
											m_objPrinterSetting.getCharacterSet() ) );
		try{
			abyteOut		= strString.getBytes( strEncode );
		}
		catch( Exception e ){
			abyteOut		= strString.getBytes();
		}
	}
	return	abyteOut;
}

protected void
initializeStatistics()
{
	if( m_bXmlSupportStats )
	{
		createDataStruct(
				m_strXmlStatisticsClass
				, m_strXmlStatisticsClassAssem
				, m_objPrinterInit.getSerialNo()
				, m_objPrinterInit.getFirmVersion()
				, m_objPortInitStruct.getPortType() );
		createStatisticsInstance( m_objPort );
		countData( 1012, m_iClaimErrorCount );
		m_iCheckError	= 1;
	}
	// The claim error count is recorded only with statistics support, but it is cleared in every
	// case.
	m_iClaimErrorCount	= 0;

	return;
}

public void
checkOpenClaimEnable() throws JposException
{
	super.checkOpenClaimEnable();
	// State 3 always throws. State 2 throws and moves to 3 once m_lDelayTime has passed since
	// m_lStartTimeForCheck, and counts -2001.
	if( m_iCheckError == 2 ){
		// 待ち時間を過ぎたか？
		if( ( System.currentTimeMillis() - m_lStartTimeForCheck )
				< m_lDelayTime ){
			// 待ち時間内
		}
		else{
			m_iCheckError			= 3;
			countData( -2001 , 1 );
			throw new JposException( JposConst.JPOS_E_EXTENDED, 0, "");
		}
	}
	else if( m_iCheckError == 3 ){
		throw new JposException( JposConst.JPOS_E_EXTENDED, 0, "");
	}
	if( m_iCheckError == 0 || m_iCheckError == 2 ){
		try{
			// BarcodePrintedCountを取得の取得で異常を判断
			String	sCount	= getStatisticsData( "BarcodePrintedCount" );

			if( Integer.parseInt( sCount ) < 0 ){
				// BarcodePrintedCountが0未満 -> エラー
				m_lDelayTime	= 0;

				m_iCheckError	= 3;
				m_lStartTimeForCheck	= System.currentTimeMillis();
				throw new JposException( JposConst.JPOS_E_EXTENDED, 0, "");
			}
			else{
				if( m_iCheckError == 0 ){
					m_iCheckError					= 1;
				}
			}
		}catch( Exception e){
		}
	}
	return;
}
public void
completeRecovery()
{
	super.completeRecovery();
	// Recovery returns the check state to 1 only when statistics are supported.
	if( m_bXmlSupportStats ){ // 統計対応
		 m_iCheckError			= 1;
	}
	return;
}
/* 各種のinitialize()*/

protected void
initializeRecUsingCommand() throws JposException
{
	super.initializeRecUsingCommand();

	// Strike-through is enabled for station 0.
	m_objCapStruct.setStrikeThrough( 0 , true ); // 取消線対応

	return;
}

protected void
initializeCommonProperties()
{
	super.initializeCommonProperties();

	PrinterCommonProperties	prop	= ( PrinterCommonProperties )m_objProperties;
	// デフォルトCS設定
	prop.setCapCharacterSet( 997 );
	// MapCharacterSet対応
	prop.setCapMapCharacterSet( true );
	return;
}
}
