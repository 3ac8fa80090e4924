/*
 * Configures one printer model during initialization by filling inherited device-information,
 * command and status-mask fields, then reading identity data from the port handler and adjusting
 * one factory setting. initializeObject sets defaults by port type. getDeviceInformation reads
 * language, paper size, type ID, maker name and serial number, and optionally firmware version and
 * device name, into m_objDeviceInfo. analyzePrinterFunction can refine the paper size from a
 * device reply. The field m_iSetPowerReporting links checkPrinterFuncResType,
 * analyzePrinterFunction and updateFactorySetting: 1 asks to enable power reporting, 0 asks to
 * disable it, and -1 means nothing is left to do. updateFactorySetting and its read helper hold
 * the lock from m_objResponse.getSynchronizedObject() while they send commands and wait for
 * replies.
 */
package jp.co.calvanor.upos.m30.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Overrides hooks of AbstractPrinterInitialization. m_bFirstInitialized is set only after a
 * non-empty manufacturer name is read, and then makes later getDeviceInformation calls on a port
 * handler return early. m_iSetPowerReporting starts at -1 and is set to 1 by initializeObject.
 */
public class m30_Initialization extends AbstractPrinterInitialization
{
	/** 初期化時のフラグ */
	protected boolean m_bFirstInitialized = false;

	/** パワー レポーティング機能設定有無 */
	protected int m_iSetPowerReporting = -1;
	
	/**
	 * コンストラクタです。
	 *
	 */
	public m30_Initialization(){
	}

	protected void initializeObject( final int iPortType )
	{
		// デバイスのサポートファンクション
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
		// These function flags are added for every port type. The 0x00002000 and 0x00004000 flags
		// added next are removed again below for port types 1, 3, 5 and 6, and also by
		// initializeOfflineCommandExecuteSetting when offline execution is available.
		m_objDeviceInfo.addOtherFunction( 0x00080000 );
		m_objDeviceInfo.addOtherFunction( 0x00100000 );
		m_objDeviceInfo.addOtherFunction( 0x00200000 );
		
		m_objDeviceInfo.addOtherFunction( 0x00002000 );
		m_objDeviceInfo.addOtherFunction( 0x00004000 );

		m_objDeviceInfo.addOtherFunction( 0x00400000 );
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);

		// DLE EOTのサポートファンクション
		m_abyDLEEOTSupportFunction = new byte[][]{{1},{2},{3},{4}};

		// 用紙サイズ
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
		// Paper size is first set to 0 here and set again to Integer.MIN_VALUE at the end of this
		// method; getDeviceInformation, analyzePrinterFunction and decidePrinterSetting can set it
		// later.
		m_objDeviceInfo.setDeviceRecPaperSize( 0 );
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);

		// IFによる基本設定を設定
		switch( iPortType )
		{
		// Port types 1, 3, 5 and 6 get offline-response bytes whose last byte in each of the three
		// groups is 0, and they lose the two function flags added above. Every other port type
		// keeps both flags and gets the same bytes with those three bytes set to 1.
		case 1:
		case 3:
		case 5:
		case 6:
			// エラーステータス : なし
			// Auto Status Back: なし
			m_abyOfflineResponseSetting	= new byte[] {  29,40,72,3,0,49,48,0,
															29,40,74,2,0,1,0,
															29,40,74,2,0,2, 0 } ;
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			m_objDeviceInfo.removeOtherFunction( 0x00002000 );
			m_objDeviceInfo.removeOtherFunction( 0x00004000 );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
			break;
		default:

			// エラーステータス : あり
			// Auto Status Back: あり
			m_abyOfflineResponseSetting =  new byte[] {   29,40,72,3,0,49,48,1,
														29,40,74,2,0,1,1,
														29,40,74,2,0,2, 1 } ;
			break;
		}

		// パワー レポーティング機能
		m_iSetPowerReporting = 1;

		// SPEC1	: m30_Initialization
		// DESC		: メソッド名：initializeObject
		//			: 処理    　: GetKeyCode のコマンド
		m_abyGetKeyCodeCommand = new byte[]
		{
			// m30用
			(byte)0x1d,(byte)0x28,(byte)0x4c,(byte)0x04,(byte)0x00,
			(byte)0x30,(byte)0x40,(byte)0x4b,(byte)0x43
		};

		// SPEC1	: m30_Initialization
		// DESC		: メソッド名：initializeObject
		//			: 処理    　: Check Open時に厳密にデバイスをチェックするか
		//			: 設定    　: Strictモード
		m_bCheckDeviceStrict = true;

		// This default list is replaced by checkDetailInformation, which sets either this same
		// list or one that adds 0x41 to 0x44.
		m_abyGSISupportFunction = new byte[]{1, 2, 3, 0x21, 0x24, (byte)0x45, 0x70, 0x71 };

		//個別設定のコマンド
		m_abySettingCommand = new byte[][]{ {29, 80, (byte)0xCB, (byte)0xCB, 27, 99, 51, 0, 27, 99, 52, 0} };

		// 用紙サイズ
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
		// Runs after the earlier call with 0, so the last paper size passed from this method is
		// Integer.MIN_VALUE.
		m_objDeviceInfo.setDeviceRecPaperSize( Integer.MIN_VALUE );
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);

	}

	/**
	 * Calls the base implementation first and then overwrites m_abyGSISupportFunction, so the list
	 * chosen here wins over anything the base sets. The detailed list is the short list with 0x41,
	 * 0x42, 0x43 and 0x44 inserted before 0x45.
	 */
	public void checkDetailInformation( boolean isDetailInfo )
	{
		super.checkDetailInformation( isDetailInfo );

		// 詳細の場合
		if( isDetailInfo )
		{
			// 対応するGS iコマンド
			m_abyGSISupportFunction = new byte[]{1, 2, 3, 0x21, 0x24, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71 };
		}
		else
		{
			m_abyGSISupportFunction = new byte[]{1, 2, 3, 0x21, 0x24, 0x45, 0x70, 0x71 };
		}


	}

	/**
	 * Reads identity data through GetPHInfomation for the port handler. It strips the trailing
	 * terminator from each text reply and stores only non-empty values in m_objDeviceInfo.
	 */
	protected void getDeviceInformation()
	{
		/* ------------------------------------------------------------- *
		 *	プリンタIDを取得します。
		 * ------------------------------------------------------------- */
		String strSample = new String("\0");
		String strEncord = null;
		String strOS = null;

		// The terminator width depends on the charset used to decode replies: UTF-16LE on Windows,
		// otherwise the JVM's file.encoding.
		strOS = System.getProperty("os.name");

		if ( strOS.startsWith("Windows") ) {
			strEncord = "UTF-16LE";
		} else {
			strEncord = System.getProperty("file.encoding");
		}

		// This holds the byte length of one NUL character in that charset, for example 2 for
		// UTF-16LE and 1 for UTF-8. It stays 1 if the charset name is unsupported, because the
		// exception is ignored.
		int nNullLength = 1;

		try {
			nNullLength = strSample.getBytes( strEncord ).length;
		}
		catch( Exception ex) {}


		// IF3からの初期化を判断する
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))
		{
			// 用紙サイズ
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			// When the port's init struct is not a PortHandlerInitStruct, paper size is reset to 0
			// on every call and none of the queries below run. This check comes before the
			// once-only check, so that check never applies here.
			m_objDeviceInfo.setDeviceRecPaperSize( 0 );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);

			return;
		}

		// 一度だけ行う。
		if( m_bFirstInitialized )
		{
			// Returns once a previous call has read a non-empty manufacturer name. If that read
			// failed or was empty, the next call repeats all queries.
			return;
		}

		// 言語の取得
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.69", 1074200587, m_objPortControl );
		// Decodes getRecvByte minus nNullLength bytes; for example, a 10-byte UTF-16LE reply gives
		// 8 bytes, or 4 characters. A reply shorter than the terminator makes the String
		// constructor throw, and the empty catch then skips the language.
		try {
			// nullがある場合は削除
			String strLanguage = new String( phis.getRecvData(), 0, phis.getRecvByte() - nNullLength, strEncord );

			if( strLanguage.length() >= 1 )
			{
				// 言語を設定
				analyzeLanguage( strLanguage );
			}
		}
		catch( Exception ex) {}

		// 用紙サイズの取得
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.112", 1074200587, m_objPortControl );
		// Stays empty if the reply cannot be decoded, and in that case the paper size is left
		// unchanged.
		String strPaperSize = "";
		try {
			// nullがある場合は削除
			strPaperSize = new String( phis.getRecvData(), 0, phis.getRecvByte() - nNullLength, strEncord );
		}
		catch( Exception ex) {}

		if( strPaperSize.length() >= 1 )
		{
		// 2インチ or 3インチ
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			// Only the first character is tested: '1' gives 5800 and any other character gives
			// 8000, the same sizes analyzePrinterFunction uses.
			if( strPaperSize.charAt(0) == '1' )
			{
				m_objDeviceInfo.setDeviceRecPaperSize( 5800 );	// 2インチ
			}
			else
			{
				m_objDeviceInfo.setDeviceRecPaperSize( 8000 );	// 3インチ
			}
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
		}

		// 機種情報
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.2", 1074200586, m_objPortControl );

		// The type ID is taken only from a reply of exactly 4 bytes; any other length leaves it
		// untouched.
		int nSize = phis.getRecvByte();
		byte baData[] = phis.getRecvData();

		if( nSize == 4 )
		{

			byte baBuffer[] = new byte[ nSize ];
			System.arraycopy( baData, 0, baBuffer, 0, nSize );

			ByteBuffer bb = ByteBuffer.allocate( baBuffer.length );
			// Little-endian order makes the first byte the least significant; for example, bytes
			// 01 02 00 00 give 0x00000201, which is 513.
			bb.order( ByteOrder.LITTLE_ENDIAN );
			bb.put( baBuffer );

			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			m_objDeviceInfo.setTypeID( bb.getInt( 0 ) );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
		}

		// メーカー名の取得
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.66", 1074200587, m_objPortControl );
		try {
			// nullがある場合は削除
			String strManufacturerName = new String( phis.getRecvData(), 0, phis.getRecvByte() - nNullLength, strEncord );

			if( strManufacturerName.length() >= 1 )
			{
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
				m_objDeviceInfo.setManufacturerName( strManufacturerName );
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
				// This is the only place the once-only flag is set, so a missing or empty
				// manufacturer name makes later calls query the device again.
				m_bFirstInitialized = true;
			}
		}
		catch( Exception ex) {
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
		}

		// シリアル番号
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.68", 1074200587, m_objPortControl );
		try {
			String strSerialNo = new String( phis.getRecvData(), 0, phis.getRecvByte() - nNullLength, strEncord );

			if( strSerialNo.length() >= 1 )
			{
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
				m_objDeviceInfo.setSerialNo( strSerialNo );
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
			}
		} catch(Exception ex) {
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
		}

		// Firmware version and device name are read only when detailed information checking is
		// off.
		if( !m_objInitializeSetting.getCheckDetailInfo() )
		{
			// ファームウェアバージョンの取得
			phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.65", 1074200587, m_objPortControl );
			try {
				String strFirmVersion = new String( phis.getRecvData(), 0, phis.getRecvByte() - nNullLength, strEncord );

				if( strFirmVersion.length() >= 1 )
				{
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
					m_objDeviceInfo.setFirmVersion( strFirmVersion );
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
				}
			} catch(Exception ex) {
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
			}

			// デバイス名の取得
			phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.67", 1074200587, m_objPortControl );
			try {
				// nullがある場合は削除
				String strDeviceName = new String( phis.getRecvData(), 0, phis.getRecvByte() - nNullLength, strEncord );

				if( strDeviceName.length() >= 1 )
				{
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
					m_objDeviceInfo.setDeviceName( strDeviceName );
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
				}

			} catch(Exception ex) {
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
			}

		}
	}

//**************************************************************************
//	Method Name: checkUserSetting( )
//**************************************************************************
/**
	ユーザ設定のチェックを行います。

	<b>【事前条件】</b><br>
	ユーザ設定コマンドの応答を待機していること<br>

	<b>【事後条件】</b><br>
	なし<br>

<br><br>
	@param なし<br>
	@return なし<br>
	@exception JposException
	@see　　なし<br>

*/
//**************************************************************************
	protected void checkUserSetting( ) throws JposException
	{
		// This override does nothing: no user-setting reply is checked for this model.
		return;
	}

//**************************************************************************
//	Method Name: createOtherUserSettingCommand()
//**************************************************************************
/**
	ユーザ設定のコマンドを作成します。

	<b>【事前条件】</b><br>
	なし<br>

	<b>【事後条件】</b><br>
	なし<br>

<br><br>
	@param なし<br>
	@return なし<br>
	@exception JposException
	@see　　なし<br>

*/
//**************************************************************************
	protected byte[] createOtherUserSettingCommand()
		throws JposException
	{
		// Returns an empty, non-null array, so no extra user-setting bytes are added.
		return( new byte[]{} );
	}

//**************************************************************************
//	Method Name: setMemorySwitchSetting()
//**************************************************************************
/**
	メモリスイッチの設定を行います。

	<b>【事前条件】</b><br>
	なし<br>

	<b>【事後条件】</b><br>
	なし<br>

<br><br>
	@param nAsbStatus : 設定値（未使用）<br>
	@return なし<br>
	@exception なし
	@see　　なし<br>

*/
//**************************************************************************
	protected void setMemorySwitchSetting( int nAsbStatus )
	{
		// The argument is ignored, and every call sets the default memory switch value to 0x00.
		m_objSetting.setDefaultMemSwitch( 0x00 );
	}

//***********************************************************************
//	Method Name:checkPrinterFuncResType
//***********************************************************************
/**
	プリンタファンクション機能に対しての応答要求の種別の確認

	<b>【事前条件】</b><br>
	なし<br>

	<b>【事後条件】</b><br>
	なし<br>

<br><br>
	@param nFunction : ファンクションID<br>
	@return 応答要求の種別<br>
	@exception なし<br>
	@see　　なし<br>

*/// *********************************************************************
	protected int checkPrinterFuncResType( int nFunction )
	{
		// 112 always returns 8. 113 returns 8 only while a power-reporting change is still pending
		// and -1 once m_iSetPowerReporting is back to -1. Other IDs defer to the base class.
		int nResponseType = -1;
		switch( nFunction )
		{
		case 112:
			// 用紙情報の取得
			nResponseType = 8;
			break;

		case 113:
			// パワー レポーティング設定が未処理の場合のみ応答あり
			if( m_iSetPowerReporting != -1 )
			{
				nResponseType = 8;
			}
			break;
		default:
			nResponseType = super.checkPrinterFuncResType( nFunction );
			break;

		}

		return( nResponseType );
	}

//**************************************************************************
//	Method Name: analyzePrinterFunction( )
//**************************************************************************
/**
	プリンタファンクションの応答データのチェックを行います。

	<b>【事前条件】</b><br>
	なし<br>

	<b>【事後条件】</b><br>
	なし<br>

<br><br>
	@param nFunction : ファンクションID<br>
	@param baData： 応答データ<br>
	@return なし<br>
	@exception JposException
	@see　　なし<br>

*/
//**************************************************************************
	protected void analyzePrinterFunction( int nFunction, byte baData[] )
		throws JposException
	{
		// JposExceptions from the base class pass through unchanged. Any other exception, such as
		// an index error from a reply shorter than 2 bytes, is wrapped as JPOS_E_FAILURE.
		try
		{

			switch( nFunction )
			{
			case 112:
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
				// Byte 1 of the reply is tested. 0x31 is the character '1', the same test
				// getDeviceInformation applies to the stored key value, so both paths map '1' to
				// 5800 and anything else to 8000.
				if( baData[1] == 0x31 )
				{
					m_objDeviceInfo.setDeviceRecPaperSize( 5800 );	// ２インチ
				}
				else
				{
					m_objDeviceInfo.setDeviceRecPaperSize( 8000 );	// ３インチ
				}
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
				// Device Information 用のKeyを設定
				GetPHInfomation.setDeviceInformation( "TM.PrinterID.112",new String(baData,1,1),1611071503, m_objPortControl );
				break;
			case 113:
				// The pending state is cleared only when the device already reports what was
				// requested: reporting on with 1 pending, or off with 0 pending. Otherwise it
				// stays, and updateFactorySetting will write it.
				if( baData[1] == 0x31 ) // 応答データ: パワー レポーティング有効
				{
					if( m_iSetPowerReporting == 1 )
					{
						// パワー レポーティング機能を有効に設定する必要がある場合は処理済みとする
						m_iSetPowerReporting = -1;
					}
					else
					{
						// パワー レポーティング機能を有効に設定する必要がない場合は残しておく
					}
				}
				else	// 無効時
				{
					if( m_iSetPowerReporting == 0 )
					{
						// パワー レポーティング機能を無効に設定する必要がある場合は処理済みとする
						m_iSetPowerReporting = -1;
					}
					else
					{
						// パワー レポーティング機能を無効に設定する必要がない場合は残しておく
					}
				}
				break;
			default:
				super.analyzePrinterFunction( nFunction, baData );
				break;
			}
		}
		catch( JposException ex )
		{
			throw ex;
		}
		catch( Exception ex )
		{
			// 不明な例外が発生した場合
			throw new JposException( JposConst.JPOS_E_FAILURE , 0, "No response from the device.", ex );
		}
	}

//**************************************************************************
//	Method Name: updateFactorySetting( )
//**************************************************************************
/**
	ファクトリー設定の更新を行います

	<b>【事前条件】</b><br>
	なし<br>
	@param　なし<br>
	<b>【事後条件】</b><br>
	なし<br>

	@return 　なし<br>

	@exception　JposException<br>

*/
//**************************************************************************
	protected void updateFactorySetting()
		throws JposException
	{
		// 設定の必要がなければリターン
		if( m_iSetPowerReporting == -1 )
		{
			// Nothing is written when analyzePrinterFunction has confirmed the wanted state or an
			// earlier call has already written it.
			return;
		}
		int nDeviceID = m_objDeviceInfo.getDeviceID();
 		// The casts keep only the low 8 bits of the device ID. The last byte of the set command is
 		// overwritten below with the computed setting before it is sent.
 		byte[] baEntryFactorySettingCommand    = { (byte)0x1c, 0x7c, 0x7f, (byte)nDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00 };
 		byte[] baSetFactorySettingCommand      = { 0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42 };
		byte[] baExitFactorySettingCommand     = { (byte)0x1c, 0x7c, 0x7f, (byte)nDeviceID, 0x02, (byte)0xfd, 0x01, 0x00, 0x00 };

		TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",2);
		// The whole exchange runs under the response lock. The read helper takes the same lock
		// again, which Java allows because monitors are reentrant.
		synchronized( m_objResponse.getSynchronizedObject() )
		{
			byte[] baResponseData = null;

			try
			{
				/* ---------------------------------------------------------------------------- *
				   ファクトリー設定モードへ遷移を行う
				 * ---------------------------------------------------------------------------- */
				outputData( baEntryFactorySettingCommand, true );
			}
			catch( JposException jex )
			{
				TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
				throw jex;
			}

			try
			{
				// If reading the current value fails, a device reset is requested, the exit
				// command is sent and the reset is awaited. If that fails, the wait is cancelled;
				// either way the original exception is then rethrown.
				baResponseData = checkEpsonNV4();
			}
			catch( JposException jex )
			{
				// 印字デバイスをリセット
				m_objPower.startDeviceResetRequest();

				try
				{
					outputData( baExitFactorySettingCommand, true );

					// デバイスのリセットを待つ。
					m_objPower.waitDeviceReset();
				}
				catch( JposException ex )
				{
					// 印字デバイスのリセット待ちキャンセル
					m_objPower.cancelWait();
				}
				TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
				throw jex;
			}

			// An empty result gets the same exit-and-reset handling, but ends in a JPOS_E_FAILURE.
			if( baResponseData == null || baResponseData.length < 1 )
			{
				// 印字デバイスをリセット
				m_objPower.startDeviceResetRequest();

				try
				{
					outputData( baExitFactorySettingCommand, true );

					// デバイスのリセットを待つ。
					m_objPower.waitDeviceReset();
				}
				catch( JposException ex )
				{
					// 印字デバイスのリセット待ちキャンセル
					m_objPower.cancelWait();
				}

				TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
				// 想定外の応答データ
				throw new JposException( JposConst.JPOS_E_FAILURE , 0, "No response from the device." );
			}

			// Only the first returned byte is used.
			byte byCurrentSetting = baResponseData[0];

			// パワー レポーティング設定
			byte byPowerReportingSetting = (byte)( byCurrentSetting | 0x02 );
			if( m_iSetPowerReporting == 0 )
			{
				byPowerReportingSetting = (byte)( byCurrentSetting & ~( 0x02 ) );
			}

			// baSetCommand refers to the same array, not a copy, so writing its last byte changes
			// baSetFactorySettingCommand, which is what is written to the stream below.
			byte[] baSetCommand = baSetFactorySettingCommand;
			baSetCommand[baSetCommand.length - 1] = byPowerReportingSetting;

			// ファクトリースイッチの設定値を書き込み、ファクトリーモードを解除する
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			// Set and exit are joined so they go out in one outputData call. The empty catch
			// covers the IOException that OutputStream.write(byte[]) declares.
			try
			{

				bs.write( baSetFactorySettingCommand );
				bs.write( baExitFactorySettingCommand );

			}
			catch(IOException ioe)
			{

			}

			// 印字デバイスをリセット
			m_objPower.startDeviceResetRequest();

			// The reset request is started before the bytes are sent and waited on afterwards. If
			// sending or waiting fails, the wait is cancelled and the exception rethrown, leaving
			// m_iSetPowerReporting unchanged so a later call tries again.
			try
			{
				outputData( bs.toByteArray(), true );

				// デバイスのリセットを待つ。
				m_objPower.waitDeviceReset();

			}
			catch( JposException ex )
			{

				// 印字デバイスのリセット待ちキャンセル
				m_objPower.cancelWait();

				TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
				throw ex;
			}

		}
		TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);

		// Reached only when both the write and the reset wait succeed.
		m_iSetPowerReporting = -1;
	}

	/****************************************************************************
		設定値のチェック
		@return 設定値
	****************************************************************************/
	protected byte[] checkEpsonNV4()
		throws JposException
	{
		// Delegates to the block-reading method below.
		return( checkEpsonNV4by37Header() );
	}

	/**
	 * Sends one read command and collects the reply blocks. Each block loses its first 3 bytes and
	 * its last byte, the remaining payloads are joined in order, and an ACK byte acknowledges
	 * every block.
	 */
	protected byte[] checkEpsonNV4by37Header()
		throws JposException
	{
		byte baACK[] = new byte[] { (byte)0x06 };
		byte baCNT[] = new byte[] { (byte)0x18 };	// cancel
		byte baResponseData[] = null;
		//GS ( C /* NV4のコマンド */
		byte baTmpCommand[] = new byte[] { 0x1d, 0x28, 0x43, 0x05, 0x00, 0x00, 0x02, (byte)0x80, 0x23, 0x34 };

		ByteArrayOutputStream bs = new ByteArrayOutputStream();

		TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",2);
		synchronized( m_objResponse.getSynchronizedObject() )
		{
			try
			{
				// 応答データの受信をかける。
				m_objResponse.setWaitResponseMode( 7 );

				outputData( baTmpCommand, true );
			}
			catch( JposException jex )
			{
				// 応答待ち要求をリセット
				m_objResponse.resetWaitResponseMode();

				TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
				// 例外を投げる。
				throw jex;
			}

			boolean bEnd = false;
			int nRetrySendCount = 0;

			do
			{
				// 応答を待ち受ける。
				baResponseData = m_objResponse.waitResponse( 7, m_lTimeout );

				// A null reply, or one under 4 bytes with no room for a payload, is treated as a
				// timeout.
				if( baResponseData == null || baResponseData.length < 4 )
				{
					TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
					throw new JposException( JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
				}

				// 先頭3バイトと末尾1バイトを取り除く
				bs.write( baResponseData, 3, baResponseData.length - 4 );

				// Byte 2 equal to 0x40 marks the final block; any other value means more blocks
				// follow.
				if( baResponseData[ 2 ] == 0x40 )
				{
					bEnd = true;
				}
				else
				{
					nRetrySendCount++;
					// The eleventh non-final block ends the read: the wait mode is reset, a single
					// cancel byte is sent and JPOS_E_FAILURE is thrown.
					if( nRetrySendCount > 10 )
					{
						// 応答待ち要求をリセット
						m_objResponse.resetWaitResponseMode();

						try
						{
							outputData( baCNT, false, -1L, true );
						}
						catch( JposException ex )
						{
							TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
							throw ex;
						}

						TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
						// 想定外の応答データ
						throw new JposException( JposConst.JPOS_E_FAILURE , 0, "No response from the device." );
					}
				}

				try
				{
					// The wait mode is re-armed before each ACK, including the one after the final
					// block, which is why it is reset again once the loop ends.
					m_objResponse.setWaitResponseMode( 7 );
					outputData( baACK, false, -1L, true );
				}
				catch( JposException ex )
				{
					// 応答待ち要求をリセット
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);
					throw ex;
				}
			}
			while( !bEnd );

			// 応答待ち要求をリセット
			m_objResponse.resetWaitResponseMode();
		}
		TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",2);

		return( bs.toByteArray() );
	}

//**************************************************************************
//	Method Name: decidePrinterSetting( )
//**************************************************************************
/**
	プリンタ側に設定する設定を調整します。

	<b>【事前条件】</b><br>
	なし<br>

	<b>【事後条件】</b><br>
	なし<br>

<br><br>
	@param なし<br>
	@return なし<br>
	@exception JposException
	@see　　なし<br>

*/
//**************************************************************************
	protected void decidePrinterSetting()
		throws JposException
	{
		// -1 means no receipt paper size is configured, so the value detected from the device is
		// kept; any other value replaces it.
		if( m_objInitializeSetting.getReceiptPaperSize() != -1 )
		{
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			m_objDeviceInfo.setDeviceRecPaperSize( m_objInitializeSetting.getReceiptPaperSize() );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
		}
	}
	/* ---------------------------------------------------------------- *
	   [ ASB情報の設定 ]
	     各ASBステータス情報を設定します。
	 * ---------------------------------------------------------------- */
	protected void initializeASBInformation()
	{
		// An IllegalParameterException from any setter is only traced, and the setters after the
		// failing one are skipped.
		try
		{
			// オフライン・カバー

			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",2);
			m_PrinterStateCapStruct.setASB_Offline( 0x08000000 );
			m_PrinterStateCapStruct.setASB_Cover( 0x20000000 );
			// 給紙失敗、カッターエラー
			m_PrinterStateCapStruct.setASB_PaperFeed( 0x40000000 );
			m_PrinterStateCapStruct.setASB_Autocutter( 0x00080000 );
			// 回復不能エラー
			m_PrinterStateCapStruct.setASB_UnRecoverable( 0x00200000 );
			// 自動復帰エラー
			m_PrinterStateCapStruct.setASB_Automatically( 0x00400000 );
			// 用紙ニアエンド
			m_PrinterStateCapStruct.setASB_RecNearEnd( 0x00000200 );
			// 用紙エンド
			m_PrinterStateCapStruct.setASB_RecEnd( 0x00000800 );

			m_PrinterStateCapStruct.setExtASB_RecOffline( 0x04000000 );
			m_PrinterStateCapStruct.setExtASB_OfflineExecute( 0x10000000 );

			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",2);
		}
		catch( IllegalParameterException ex )
		{
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",2);
		}
	}

	/****************************************************************************
		オフラインに実行可能コマンドの初期設定を行う
	****************************************************************************/
	protected void initializeOfflineCommandExecuteSetting()
	{
		// For port type 6, the 0x08000000 function is removed before the test below reads the
		// function bits.
		if( m_iPortType == 6 )
		{
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			m_objDeviceInfo.removeOtherFunction( 0x08000000 );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
		}

		// オフライン実行機能がある場合
		if( ( m_objDeviceInfo.getOtherFunction() & 0x08000000 ) != 0x00 )
		{
			// When the function bit is set, the offline-response bytes are replaced by the same
			// bytes initializeObject uses for port types 1, 3, 5 and 6, and the two function flags
			// are removed as in that branch.
			m_abyExtASBCommand = new byte[]{ (byte)0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff};

			m_abyOfflineResponseSetting =  new byte[] {   0x1d,0x28,0x48,0x03,0x00,0x31,0x30,0x00,
														0x1d,0x28,0x4a,0x02,0x00,0x01,0x00,
														0x1d,0x28,0x4a,0x02,0x00,0x02, 0x00 } ;

			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
			m_objDeviceInfo.removeOtherFunction( 0x00002000 );
			m_objDeviceInfo.removeOtherFunction( 0x00004000 );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);

			try
			{
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",2);
				// The extended masks are set to the same values initializeASBInformation uses.
				m_PrinterStateCapStruct.setExtASB_RecOffline( 0x04000000 );
				m_PrinterStateCapStruct.setExtASB_OfflineExecute( 0x10000000 );
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",2);
			}
			catch( IllegalParameterException ex )
			{
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",2);
			}

			// This call is outside the try, so it runs even if a mask setter failed.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction( true );
		}
		else
		{
			try
			{

				// オフラインの監視は行わない
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",2);
				// Zero masks mean no offline states are watched.
				m_PrinterStateCapStruct.setExtASB_RecOffline( 0 );
				m_PrinterStateCapStruct.setExtASB_SlpOffline( 0 );
				m_PrinterStateCapStruct.setExtASB_OfflineExecute( 0 );
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",2);
			}
			catch( IllegalParameterException ex )
			{
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",2);
			}

			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction( false );
		}
	}
}
