package jp.co.calvanor.upos.P60II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.P60II.pntr.cmd.PaperLayoutStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/***************************************************************************
 * This class is class to control P60IIPeeler.
 * <p>
 *
 ***************************************************************************/
public class P60IIPeelerService extends P60IIService {

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/***************************************************************************
	 * Constructs <code>P60IIPeelerService</code>.
	 **************************************************************************/
	public P60IIPeelerService() {
		super();

		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting( 0 );
		m_aobjStationSetting[0] = new CommonStationSetting();

		m_strDeviceServiceDescription = "TM-P60IIPeeler Printer JavaPOS Service Driver, Copyright(c) Acme Devices 2012";
		m_strPhysicalDeviceDescription = "Acme TM-P60IIPeeler Printer";
		m_iDevelopmentStart = 2012;
	}

	protected byte[]  m_abyPositionResponse     = null;
	protected byte[]  m_baPaperLayoutCheckResponse  = null;


	protected boolean					m_bPeelerMode		  = true;

	protected PaperLayoutStruct			m_objLayoutSetting = null;

	/***************************************************************************
	 * Initializes PrinterCommonProperties and PageModeStruct.
	 **************************************************************************/
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objPrinterProperties
					= ( PrinterCommonProperties )m_objProperties;
		int iStn = 0;													// Index of station setting

		objPrinterProperties.setCapStn2Color( false, iStn );			// Receipt station Not support Red-color

		objPrinterProperties.setCapStnBarCode( true, iStn );			// Receipt station support Barcode
		objPrinterProperties.setCapStnBitmap( true, iStn );				// Receipt station support Bitmap
		objPrinterProperties.setCapStnBold( true, iStn );				// Receipt station support Bold
		objPrinterProperties.setCapStnCartridgeSensor( 0, iStn );
		objPrinterProperties.setCapStnColor( PTR_COLOR_PRIMARY, iStn );
																		// Receipt station supports primary color
		objPrinterProperties.setCapStnDhigh( true, iStn );				// Receipt station supports double high characters
		objPrinterProperties.setCapStnDwide( true, iStn );				// Receipt station supports double wide characters
		objPrinterProperties.setCapStnDwideDhigh( true, iStn );			// Receipt station supports double wide and high characters
		objPrinterProperties.setCapStnEmptySensor( true, iStn );		// Receipt station have EmptySensor
		objPrinterProperties.setCapStnItalic( false, iStn );			// Receipt station Not support Italic
		objPrinterProperties.setCapStnLeft90( true, iStn );				// Receipt station support Rotate Left 90 degree
		objPrinterProperties.setCapRecMarkFeed( 13 );					// MF unit
		objPrinterProperties.setCapStnNearEndSensor( false, iStn );		// Receipt station Not have Near End sensor
		objPrinterProperties.setCapRecPapercut( false );				// Receipt station Not have Paper cut
		objPrinterProperties.setCapStnPresent( true, iStn );
		objPrinterProperties.setCapStnRight90( true, iStn );			// Receipt station support Rotate Right 90 degree
		objPrinterProperties.setCapStnRotate180( true, iStn );			// Receipt station supports 180-degree rotation printing

		objPrinterProperties.setCapRecStamp( false );					// Not have Stamp function
		objPrinterProperties.setCapStnUnderline( true, iStn );			// Receipt station support Underline
		objPrinterProperties.setCapStnPageMode(true , iStn);			// Page Mode is supported

		objPrinterProperties.setStnBarCodeRotationList( new int[]{ 	PTR_RP_NORMAL,
																	PTR_RP_RIGHT90,
																	PTR_RP_LEFT90,
																	PTR_RP_ROTATE180
			}, iStn);                                                   // Rotation support by Receipt barcode
		objPrinterProperties.setStnBitmapRotationList( new int[]{ 	PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180
		}, iStn );													    // Rotation support by Receipt bitmap

		objPrinterProperties.setStnCartridgeState( PTR_CART_UNKNOWN, iStn );
		objPrinterProperties.setStnCurrentCartridge( PTR_COLOR_PRIMARY, iStn );
		objPrinterProperties.setStnEmpty( false, iStn );				// Receipt station Not empty

		objPrinterProperties.setStnLetterQuality( false, iStn );		// Character quality normal
		objPrinterProperties.setStnLineChars( 38, iStn );				// Number of characters in a line
		objPrinterProperties.setStnLineCharsList( "32,38,48", iStn );	// List of number of characters in a line
		objPrinterProperties.setStnLineHeight( 24, iStn );				// Line height
		objPrinterProperties.setStnLineSpacing( 30, iStn );				// Line spacing
		objPrinterProperties.setStnLineWidth( 388, iStn );				// Line width
		objPrinterProperties.setStnNearEnd( false, iStn );				// Stn Not near end
		objPrinterProperties.setStnSidewaysMaxChars( 120, iStn );		// Number of characters in rotation
		objPrinterProperties.setStnSidewaysMaxLines( 14, iStn );		// Number of lines in rotation

		//Setting property of PageMode
		objPrinterProperties.setPageModeArea(new Dimension(388, 1200), iStn);	// default value
		objPrinterProperties.setPageModeDescriptor(15, iStn);
		objPrinterProperties.setPageModePrintDirection(1, iStn);
		objPrinterProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStn);
		objPrinterProperties.setPageModeHorizontalPosition(0, iStn);
		objPrinterProperties.setPageModeVerticalPosition(0, iStn);
		objPrinterProperties.setRecLinesToPaperCut( 3 );

		m_aobjStationSetting[iStn].setFontIndex( 1 );
		m_aobjStationSetting[iStn].setAlignment( -1 );
		m_aobjStationSetting[iStn].setCurrent2ByteCharHeight( 24 );
		m_aobjStationSetting[iStn].setCurrent2ByteCharWidth( 20 );
		m_aobjStationSetting[iStn].setCurrent2ByteCharAboveBaseLine( 21 );

		m_aobjStationSetting[iStn].setCurrentCharHeight( 24 );
		m_aobjStationSetting[iStn].setCurrentCharWidth( 10 );
		m_aobjStationSetting[iStn].setCurrentCharAboveBaseLine( 21 );

		m_aobjStationSetting[iStn].setLeftMargin( 0 );
		m_aobjStationSetting[iStn].setLetterQuality( 0 );
		m_aobjStationSetting[iStn].setLineHeight( 24 );
		m_aobjStationSetting[iStn].setLineSpacing( 30 );
		m_aobjStationSetting[iStn].setRotationMode( PTR_RP_NORMAL );

		m_iSupportFunction |= 0x40;

		setPrinterSetting( iStn );
	}


	/**************************************************************************
	 * <p>This method provides the interface to send command messages to the 
	 * hardware device.</p>
	 *
	 * @param functionCode Integer variable that contains the vendor-defined function code.
	 * @param values Integer array that contains contains values associated with the
	 * vendor-defined function code.
	 * @param data Object associated with the vendor-defined function code.
	 * @exception JposException:<br>
	 *         See each control and service specification for meaning of exception types and error codes.
	 **************************************************************************/
	public synchronized void directIO( int functionCode, int[] values, Object data )
				throws JposException {

		// Checks the Open, Claim and Enable methods.
		checkOpenClaimEnable();

		// Executes the process by function code.
		switch ( functionCode ) {
			// 701: Get Paper Layout
			case 701:
				executeGetPaperLayout( data );
				break;

			// 702: Set Paper Layout
			case 702:
				executeSetPaperLayout( data );
				break;

			// 750: Operation Mode
			case 750:
				executeOperationMode( values );
				break;

			default:
				// Performs super class process.
				super.directIO( functionCode, values, data );
		}
	}


	/***************************************************************************
	 * <p>Executes the DirectIO method for the function code 701 (get paper layout).
	 * @param data                   String array that receives the layout.
	 * @exception JposException: These codes mean errors defined by JavaPOS
	 *  and the device.
	 *  <ul>
	 *  <li> JPOS_E_ILLEGAL:  2nd parameter is illegal,
	 *  <li>                  or under asynchronous output.
	 *  </ul>
	 **************************************************************************/
	protected void executeGetPaperLayout( Object data ) throws JposException {
		// 1. Checks the parameters.
		if ( !( data instanceof String[] ) ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}

		// 2. Checks the illegal call.
		// Not print in the mechanical synchronous printing.
		if ( ( ( PrinterCommonProperties )m_objProperties ).getAsyncMode() ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "Under asynchronous output." );
		}

		Object objLock = new Object();

		// 3. Makes the command string to get for paper layout setting.
		m_baPaperLayoutCheckResponse = null;
		// Makes command
		byte[] abyCommand = getLayoutCheckCommand(true);

		sendOutputCommand( m_objPrinterSetting.getStation(), abyCommand, 1, true, false );
		//Waiting response
		synchronized( objLock ) {
			do {
				try {
					objLock.wait( 50L );	// Waits 50ms
				} catch ( InterruptedException objExcp ) {
				}
			} while ( m_baPaperLayoutCheckResponse == null );
		}

		//Analyze response data
		String strRet[] = ( String[] )data;
		String strLayout = analyzeLayoutData(
									  m_baPaperLayoutCheckResponse,
									  true);
		if ( strRet.length > 0 ) {
			strRet[0] = strLayout;
		}
		updateCapRecMarkFeed();
	}


	/***************************************************************************
	 * <p>Executes the DirectIO method for the function code 702 (set paper layout).
	 * @param data                   Comma separated layout string.
	 * @exception JposException:<br>
	 *  These codes mean errors defined by JavaPOS and the device.
	 *  <ul>
	 *  <li> JPOS_E_ILLEGAL:  2nd parameter is illegal,
	 *  <li>                  or page mode is selected.
	 *  </ul>
	 **************************************************************************/
	protected void executeSetPaperLayout( Object data ) throws JposException {
		// 1. Checks the parameters.
		if ( !( data instanceof String ) ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}

		String[] strData = ( ( String )data ).split( "," );
		int[] iParamLayout = new int[8];
		if ( strData.length != 7 ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}

		try {
			for ( int iCnt = 0; iCnt < strData.length; iCnt++ ) {
				iParamLayout[ iCnt ] = Integer.parseInt( strData[ iCnt ] );
			}
		} catch( Exception objExcp ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}

		// 2. Unit conversion
		int iMapMode = ( ( PrinterCommonProperties )m_objProperties ).getMapMode();
		int iStn = 0;
		PaperLayoutStruct objLayoutInfo = new PaperLayoutStruct();

		for ( int iRet = 1; iRet < iParamLayout.length; iRet++ ) {
			// Unit conversion : current MapMode -> dots
			iParamLayout[ iRet ] = UnitConversion.convertMapToDot( iParamLayout[ iRet ], iMapMode, m_objCapStruct.getPrintDpiY( iStn ) );

			// Unit conversion : dots -> MapMode 4
			iParamLayout[ iRet ] = UnitConversion.convertDotToMap( iParamLayout[ iRet ], 4, m_objCapStruct.getPrintDpiY( iStn ) );

			iParamLayout[ iRet ] /= 10;
		}

		objLayoutInfo.setPaperType( iParamLayout[ 0 ] );
		objLayoutInfo.setLabelSa( iParamLayout[ 1 ] );
		objLayoutInfo.setLabelSb( iParamLayout[ 2 ] );
		objLayoutInfo.setLabelSc( iParamLayout[ 3 ] );
		objLayoutInfo.setLabelSd( iParamLayout[ 4 ] );
		objLayoutInfo.setLabelSe( iParamLayout[ 5 ] );
		objLayoutInfo.setLabelSf( iParamLayout[ 6 ] );

		// Sa - Sf check
		if ( !isValidPaperLayout( objLayoutInfo ) ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}
		// 3. State check
		if ( ( m_aobjPageMode[ iStn ] != null ) &&
			 m_aobjPageMode[ iStn ].isPageMode() ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
		}

		// 4. Line width setting
		objLayoutInfo.setLineWidth( convertLineWidthProp( objLayoutInfo.getPaperType(), objLayoutInfo.getLabelSf() ) );

		// 5. Layout setup
		byte[] abyCommand = getLayoutSettingCommand( objLayoutInfo );
		sendOutputCommand( m_objPrinterSetting.getStation(), abyCommand, 1, true, false );

		// Storage of the setup value
		m_objLayoutSetting = ( PaperLayoutStruct )objLayoutInfo.clone();
		updateCapRecMarkFeed();
	}


	/***************************************************************************
	 * <p>Executes the DirectIO method for the function code 750 (operation mode).
	 * @param values                 Integer array that contains contains values
	 *                               associated with the vendor-defined function
	 *                               code.
	 * @exception JposException:<br>
	 *  These codes mean errors defined by JavaPOS and the device.
	 *  <ul>
	 *  <li> JPOS_E_ILLEGAL:  2nd parameter is illegal.
	 *  </ul>
	 **************************************************************************/
	protected void executeOperationMode( int[] values ) throws JposException {
		if ( values != null ) {
			if ( values[ 0 ] == 752 ) {
				m_bPeelerMode = true;
			} else if ( values[ 0 ] == 751 ) {
				m_bPeelerMode = false;
			} else {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
			}

			updateCapRecMarkFeed();

		} else {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}
	}


	/***************************************************************************
	 * CapRecMarkFeed property is updated.
	 **************************************************************************/
	protected void updateCapRecMarkFeed() {
		if ( m_objLayoutSetting == null ) {
			return;
		}

		PrinterCommonProperties objPrinterProperties =
			( PrinterCommonProperties )m_objProperties;

		switch ( m_objLayoutSetting.getPaperType() ) {
			case 48: // '0'
				objPrinterProperties.setCapRecMarkFeed( 13 );
				break;
			case 49: // '1'
				if ( m_bPeelerMode ) {
					objPrinterProperties.setCapRecMarkFeed( 5 );
				} else {
					objPrinterProperties.setCapRecMarkFeed( 13 );
				}
				break;
			case 50: // '2'
				if ( m_bPeelerMode ) {
					objPrinterProperties.setCapRecMarkFeed( 5 );
				} else {
					objPrinterProperties.setCapRecMarkFeed( 13 );
				}
				break;
			case 51: // '3'
				objPrinterProperties.setCapRecMarkFeed( 12 );
				break;
		}

	}


	/***************************************************************************
	 * The position of the label form is checked.
	 * @param bPeelerMode            Peeler mode
	 * @param iType                  Mark feed type
	 * @exception JposException:<br>
	 *  These codes mean errors defined by JavaPOS and the device.
	 *  <ul>
	 *  <li> JPOS_E_ILLEGAL:  The position of the label form is illegal.
	 *  </ul>
	 **************************************************************************/
	protected void checkLabelPosition( boolean bPeelerMode, int iType )
				throws JposException {
		// Outside peeler mode, only types 4 and 8 are checked.
		if( !bPeelerMode && ( iType != 4 && iType != 8 ) ) {
			return;

		}

		if ( !getAsyncMode() &&
			 (m_aobjTransactionPrint[0] == null)) { //Only at synchronous mode and Normal Print
			byte[]  abyCommand;

			m_abyPositionResponse = null;
			Object objLock = new Object();
			abyCommand = getPositionResponseCommand();
			sendOutputCommand( abyCommand, true, true);

			long lStartTime = System.currentTimeMillis();
			synchronized( objLock ) {
				do {
					if ( lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis() ) {
						throw new JposException( JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time." );
					}
					try {
						objLock.wait( 50L );	// 50ms Waiting
					} catch ( InterruptedException objExcp ) {
						Thread.currentThread().interrupt();
						throw new JposException( JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", objExcp );
					}
				} while ( m_abyPositionResponse == null );
			}

			boolean bOK = false;

			switch ( iType ) {
				case 1:
					if ( ( m_abyPositionResponse[ 2 ] & 0x01 ) == 0 ) {
						bOK = true;
					}
					break;

				case 4:
					if ( ( m_abyPositionResponse[ 3 ] & 0x01 ) == 0 ) {
						bOK = true;
					}
					break;

				case 8:
					if ( ( m_abyPositionResponse[ 3 ] & 0x02 ) == 0 ) {
						bOK = true;
					}
					break;

				default:
					bOK = false;
					break;
			}

			m_abyPositionResponse = null;

			if ( !bOK ) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The position of the label form illegal." );
			}
		}
	}


	/***************************************************************************
	 * Handles receiving data.
	 * 
	 * @param objResponseEvent PrinterResponseEvent.
	 **************************************************************************/
	public void notifyPrinterResponse( PrinterResponseEvent objResponseEvent ) {
		if ( ( objResponseEvent == null ) ||
			 !m_objProperties.getDeviceEnabled() ) {  // DeviceEnabled == false
			return;
		}

		byte[] abyResponseData;

		switch( objResponseEvent.getResponseType() ) {
			case 64:		// DirectIO response

				boolean bCheckResult = false;

				abyResponseData = objResponseEvent.getResponseByteArray();

				bCheckResult = checkPositionResponse( abyResponseData );

				if ( bCheckResult ) {
					m_abyPositionResponse = new byte[ abyResponseData.length ];
					System.arraycopy( abyResponseData, 0, m_abyPositionResponse, 0, abyResponseData.length );
					break;
				}

				bCheckResult = checkLayoutResponse(abyResponseData);

				if( bCheckResult) {
					m_baPaperLayoutCheckResponse = new byte[ abyResponseData.length ];
					System.arraycopy( abyResponseData, 0, m_baPaperLayoutCheckResponse, 0, abyResponseData.length );
					break;
				}

				super.notifyPrinterResponse( objResponseEvent );

				break;

			default:
				super.notifyPrinterResponse( objResponseEvent );	// Extended class Call
		}
	}


	/***************************************************************************
	 * To check sensor position command send.
	 *
	 * @return Position Response command
	 **************************************************************************/
	protected byte[] getPositionResponseCommand() {
		ByteArray objCommand = new ByteArray();

		objCommand.append( "\u001c(L\u0002\u0000" );
		objCommand.append( "00" );			//cmd

		return objCommand.getBytes();
	}


	/***************************************************************************
	 * The receive data of the position check is confirmed.
	 *
	 * @param abyResponseData        RecvDirectIo Data
	 * @return true : Type confirmation
	 *         false: Type confirmation Error
	 **************************************************************************/
	protected boolean checkPositionResponse( byte[] abyResponseData ) {
		//Check response
		if ( abyResponseData.length != 5 ) {
			// Checks response size
			return false;
		}

		if ( abyResponseData[ 1 ] != 0x38 ) {
			// Second byte is 0x38
			return false;
		}

		if ( abyResponseData[ 2 ] < 0x40 || abyResponseData[ 2 ] > 0x47 ) {
			// Third byte is 0x40(@) to 0x47(G)
			return false;
		}

		if ( abyResponseData[ 3 ] < 0x40 || abyResponseData[ 3 ] > 0x43 ) {
			// Fourth byte is 0x40(@) to 0x43(C)
			return false;
		}

		if( abyResponseData[ 4 ] != 0x00 ) {
			// Fifth byte is 0x00
			return false;
		}

		return true;
	}


	/***************************************************************************
	 * Checks whether the receive data is a layout response.
	 *
	 * @param abyResponseData        RecvDirectIo Data
	 * @return true : Layout response
	 *         false: Layout response error
	 **************************************************************************/
	protected boolean checkLayoutResponse(byte[] abyResponseData) {
		//Check response data

		if (abyResponseData[0] != 0x37) {
			return false;
		}
		if (abyResponseData[1] != 0x4b) {
			return false;
		}

		if (abyResponseData[2] == 0x38) { //8
			if (abyResponseData[3] != 0x30) {
				return false;
			}

		} else if (abyResponseData[2] == 0x36) { //6
			if (abyResponseData[3] != 0x34) {
				return false;
			}

		} else {
			return false;
		}

		if (abyResponseData[4] != 0x1f) {
			return false;
		}
		if (abyResponseData[5] < 0x30 || abyResponseData[5] > 0x33) {
			return false;
		}

		return true;
	}



	/***************************************************************************
	 * Makes the mark feed command.
	 *
	 * @param bIsPeelerMode          true : Peeler Mode
	 *                               false: Not Peeler Mode
	 * @param iType                  Mark Form
	 * @return Print command
	 **************************************************************************/
	protected byte[] getMarkFeedCommand( boolean bIsPeelerMode, int iType ) {
		byte[] abyCommand = null;

		if( bIsPeelerMode ) {
			switch ( iType ) {
				case 2:
				case 8:
					// FS ( L pL pH m fn
					// 1C  28  4C   02 00 43  31(C1)
					abyCommand = new byte[] { 0x1c, 0x28, 0x4c, 0x02, 0x00, 0x43, 0x31 };
					break;
				case 1:
					if ( m_bPeelerMode ) {
						// FS ( L pL pH m fn
						// 1C  28  4C   02 00 41  30(A0)
						abyCommand = new byte[] { 0x1c, 0x28, 0x4c, 0x02, 0x00, 0x41, 0x30 };
					} else {
						// FS ( L pL pH m fn
						// 1C 28  4C   02 00 41  31(A1)
						abyCommand = new byte[] { 0x1c, 0x28, 0x4c, 0x02, 0x00, 0x41, 0x31 };
					}
					break;
				case 4:
					// FS ( L pL pH m fn
					// 1C  28  4C   02 00 43  32(C2)
					abyCommand = new byte[] { 0x1c, 0x28, 0x4c, 0x02, 0x00, 0x43, 0x32 };
					break;
			}
		} else {
			abyCommand = m_aobjCommandSetter[ 0 ].getCommandMarkFeed(iType); //From recipt command
		}

		return abyCommand;
	}


	// -----------------------------------------------------------------------------
	// Implementation of jpos.services.PrinterServiceXX interface
	// -----------------------------------------------------------------------------
	/**************************************************************************
	 * <p>Prints a mark feed operation for the receipt station.  If mark feed operations are not supported,
	 * this method throws JPOS_E_ILLEGAL.
	 *
	 * @param iType Specifies the direction to move the paper to before reaching the top of form.
	 *
	 * @exception JposException     See each control and service specification for meaning of exception types and error codes. :<br>
	 *  These codes mean errors defined by JavaPOS and the device.
	 *  <ul>
	 *  <li> JPOS_E_ILLEGAL:  Function is not supported,
	 *  <li>                  or the printer state is illegal.
	 *  </ul>
	 **************************************************************************/
	public synchronized void markFeed( int iType )
				throws JposException {
		super.markFeed( iType );

		// 1.Parameter check
		// Capability check
		if ( ( m_objPrinterInit.getOtherFunction() & 0x300 ) == 0 ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
		}

		int iStn = 0;

		if( m_bPeelerMode ) {
			// 2. State check
			// Verification if rotation printing exists at Separation Mode
			if ( ( m_aobjRotatePrint[ iStn ] != null ) &&
				 m_aobjRotatePrint[ iStn ].isRotate90() ) {
				if ( iType == 1 ) {
					throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing." );
				}
			}
		}

		// Position check
		checkLabelPosition( m_bPeelerMode, iType );

		// 3. Command making
		byte[] abyCommand = getMarkFeedCommand( m_bPeelerMode, iType );

		// 4. BasePrinterSetting making
		BasePrinterSetting objTemp = m_objPrinterSetting.getPrinterSetting( iStn );

		BasePrinterSetting objPrinterSetting = ( BasePrinterSetting )objTemp.clone();

		objTemp.setBuffer( true );
		objPrinterSetting.setBuffer( false );

		if( m_bPeelerMode ) {
			objPrinterSetting.setBecomeWaitRemoval( true );
		}

		// 5. Command Send and BasePrinterSetting queue
		if ( m_aobjTransactionPrint[ iStn ] == null ) {
			// Not in transaction, it sends command immediately.

			// BasePrinterSetting is data bond into structure.
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation( abyCommand, objTemp, objPrinterSetting, true );

			// 6. Command Send
			sendOutputData( objOutputData, getAsyncMode(), true, false );

		} else {
			// At time of Peeler Mode + Wait for Removal sending command to a Column
			if ( m_bPeelerMode && m_aobjTransactionPrint[ iStn ].getPrintSetting().getBecomeWaitRemoval() ) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "Under transaction printing." );
			}
			// At Transaction Mode, it queues command into Buffer.
			addTransactionData( iStn, abyCommand, objTemp, objPrinterSetting );
		}
	}


	// -----------------------------------------------------------------------------
	// Event issued
	// -----------------------------------------------------------------------------
	/***************************************************************************
	 * Registers the Label event.
	 * 
	 * @param iData                  Label event reported from printer.
	 **************************************************************************/
	protected void updateLabelEvent( int iData ) {
		int iEvent = 0;

		switch ( iData ) {
			case 0x0000:
				// Label Empty
				iEvent = 212;
				break;
			case 0x03ff:
				// Label Exists
				iEvent = 211;
				break;
			default:
				break;
		}

		queueEvent( 5, new DirectIOEvent( getEventSource(), iEvent, 0, new Integer( 0 ) ) );
	}


	/***************************************************************************
	 * State event notice
	 * 
	 * @param objEvent StateEvent
	 **************************************************************************/
	public void updateState( StateEvent objEvent ) {
		if ( ( objEvent == null ) ||
			 !m_objProperties.getDeviceEnabled() ) {
			return;
		}

		switch ( objEvent.getEventType() ) {
			case 4:
				if ( m_bPeelerMode ) {
					updateLabelEvent( objEvent.getState() );
				}
				break;

			default:
				super.updateState( objEvent );		// Basic state event notice
		}
	}


	//-----------------------------------------------------------------------------
	// Common Method
	//-----------------------------------------------------------------------------
	/***************************************************************************
	 * Checks whether the paper layout is valid.
	 * Values are in 1/10 mm units.
	 * 
	 * @param objParam               Paper layout
	 * @return                       true: valid / false: invalid
	 **************************************************************************/
	protected boolean isValidPaperLayout( PaperLayoutStruct objParam ) {
		if ( objParam == null ) {
			return false;
		}

		switch ( objParam.getPaperType() ) {
			case 48: // '0'
				// Sa = 0mm
				if ( objParam.getLabelSa() != 0 ) {
					return false;
				}

				// Sb = 0mm
				if ( objParam.getLabelSb() != 0 ) {
					return false;
				}

				// Sc = 0mm
				if ( objParam.getLabelSc() != 0 ) {
					return false;
				}

				// Sd = 0mm
				if ( objParam.getLabelSd() != 0 ) {
					return false;
				}

				// Se = 0mm
				if ( objParam.getLabelSe() != 0 ) {
					return false;
				}
				break;
			case 49: // '1'
				// 28.4mm  <= Sa <= 155mm (0: at time of continuous paper)
				if ( ( objParam.getLabelSa() != 0 ) &&
					 ( ( objParam.getLabelSa() < 284 ) ||
					   ( objParam.getLabelSa() > 1550 ) ) ) {
					return false;
				}

				// 0mm <= Sb <= 150mm
				if ( !( objParam.getLabelSb() >= 0 ) || !( objParam.getLabelSb() <= 1500 ) ) {
					return false;
				}

				// 0mm   <= Sc <= 5mm
				if ( !( objParam.getLabelSc() >= 0 ) || !( objParam.getLabelSc() <= 50 ) ) {
					return false;
				}

				// Sd = 0mm
				if ( objParam.getLabelSd() != 0 ) {
					return false;
				}

				// -1.5mm <= Se <= 0mm
				if ( !( objParam.getLabelSe() >= -15 ) || !( objParam.getLabelSe() <= 0 ) ) {
					return false;
				}

				// Sa > ( Sb + Sc )
				if ( ( objParam.getLabelSa() != 0 ) &&
					 ( objParam.getLabelSa() <= objParam.getLabelSb() + objParam.getLabelSc() ) ) {
					return false;
				}
				break;
			case 50: // '2'
				// 28.4mm  <= Sa <= 155mm (0: at time of continuous paper)
				if ( ( objParam.getLabelSa() != 0 ) &&
					 ( ( objParam.getLabelSa() < 284 ) ||
					   ( objParam.getLabelSa() > 1550 ) ) ) {
					return false;
				}

				// -1.5mm <= Sb <= 150mm
				if ( !( objParam.getLabelSb() >= -15 ) || !( objParam.getLabelSb() <= 1500 ) ) {
					return false;
				}

				// 0mm   <= Sc <= 5mm
				if ( !( objParam.getLabelSc() >= 0 ) || !( objParam.getLabelSc() <= 50 ) ) {
					return false;
				}

				// 0mm   <= Sd <= 1.5mm
				if ( !( objParam.getLabelSd() >= 0 ) || !( objParam.getLabelSd() <= 15 ) ) {
					return false;
				}

				// -1.5mm <= Se <= 1.5mm
				if ( !( objParam.getLabelSe() >= -15 ) || !( objParam.getLabelSe() <= 15 ) ) {
					return false;
				}

				// Sc >= Sd
				if ( objParam.getLabelSc() < objParam.getLabelSd() ) {
					return false;
				}

				// Se >= 0
				if ( objParam.getLabelSe() >= 0 ) {
					// | Sb | + Sc < Sa
					if ( ( objParam.getLabelSa() != 0 ) &&
						 ( objParam.getLabelSa() <= Math.abs( objParam.getLabelSb() ) + objParam.getLabelSc() ) ) {
						return false;
					}

					// Sd >= Se
					if ( objParam.getLabelSd() < objParam.getLabelSe() ) {
						return false;
					}
				} else {
					// | Sb | + | Sd | + Sc < Sa
					if ( ( objParam.getLabelSa() != 0 ) &&
						 ( objParam.getLabelSa() <= Math.abs( objParam.getLabelSb() ) + objParam.getLabelSc() + Math.abs( objParam.getLabelSd() ) ) ) {
						return false;
					}
				}
				break;
			case 51: // '3'
				// 28.4mm  <= Sa <= 155mm (0: at time of continuous paper)
				if ( ( objParam.getLabelSa() != 0 ) && ( ( objParam.getLabelSa() < 284 ) || ( objParam.getLabelSa() > 1550 ) ) ) {
					return false;
				}

				// -15mm   <= Sb <= 150mm
				if( !( objParam.getLabelSb() >= -150 ) || !( objParam.getLabelSb() <= 1500 ) ) {
					return false;
				}

				// -29mm   <= Sc <= 5mm
				if( !( objParam.getLabelSc() >= -290 ) || !( objParam.getLabelSc() <= 50 ) ) {
					return false;
				}

				// Sd = 0mm
				if( objParam.getLabelSd() != 0 ) {
					return false;
				}

				// Se = 0mm
				if( objParam.getLabelSe() != 0 ) {
					return false;
				}

				// Sb < 0
				if( objParam.getLabelSb() < 0 ) {
					if( objParam.getLabelSc() < 0 ) {
						// | Sc | > | Sb | + 2mm
						if( !( Math.abs( objParam.getLabelSc() ) > Math.abs( objParam.getLabelSb() ) + 20 ) ) {
							return false;
						}

						// | Sc | < Sa
						if( ( objParam.getLabelSa() != 0 ) && ( Math.abs( objParam.getLabelSc() ) >= objParam.getLabelSa() ) ) {
							return false;
						}
					} else {
						// Sc >= 0 is not allowed
						return false;
					}

					// Sb >= 0
				} else {
					if ( objParam.getLabelSc() < 0 ) {
						// | Sc | + Sb < Sa
						if ( ( objParam.getLabelSa() != 0 ) && ( objParam.getLabelSa() <= Math.abs( objParam.getLabelSc() ) + objParam.getLabelSb() ) ) {
							return false;
						}

						// | Sc | + | Sb | > 2mm
						if ( !( Math.abs( objParam.getLabelSc() ) + Math.abs( objParam.getLabelSb() ) > 20 ) ) {
							return false;
						}
					} else {
						// Sb >= Sc + 2mm
						if ( objParam.getLabelSb() < objParam.getLabelSc() + 20 ) {
							return false;
						}

						// Sa >= Sb
						if ( ( objParam.getLabelSa() != 0 ) && ( objParam.getLabelSa() < objParam.getLabelSb() ) ) {
							return false;
						}
					}
				}
				break;
			default:
				return false;
		}

		// 29mm <= Sf <= 60mm
		if( !( objParam.getLabelSf() >= 290 ) || !( objParam.getLabelSf() <= 600 ) ) {
			return false;
		}

		return true;
	}


	/***************************************************************************
	 * Converts the line width.
	 * 
	 * @param iPaperTypeProp         Type of paper
	 * @param iLabelSfProp           Sensor position
	 * @return                       line width in dots
	 **************************************************************************/
	int convertLineWidthProp( int iPaperTypeProp, int iLabelSfProp ) {
		// Line width conversion
		int iRet = 0;

		// Paper Type
		switch ( iPaperTypeProp ) {
			case 48:
			case 51:
				if ( ( iLabelSfProp >= 590 ) && ( iLabelSfProp <= 600 ) ) {
					// 54 character
					iRet = 432;
				} else if ( ( iLabelSfProp >= 585 ) && ( iLabelSfProp <= 589 ) ) {
					// 53 character
					iRet = 424;
				} else if ( ( iLabelSfProp >= 575 ) && ( iLabelSfProp <= 584 ) ) {
					iRet = 420;
				} else if ( ( iLabelSfProp >= 570 ) && ( iLabelSfProp <= 574 ) ) {
					iRet = 416;
				} else {
					// ( ( ( SF/10 ) - 5 ) * 1 byte width( 8 dot ) )
					iRet = ( ( iLabelSfProp / 10 ) - 5 ) * 8;
				}
				break;
			case 49:
			case 50:
				if ( ( iLabelSfProp >= 590 ) && ( iLabelSfProp <= 600 ) ) {
					// 50 character
					iRet = 400;
				} else if ( ( iLabelSfProp >= 585 ) && ( iLabelSfProp <= 589 ) ) {
					// 49 character
					iRet = 392;
				} else if ( ( iLabelSfProp >= 575 ) && ( iLabelSfProp <= 584 ) ) {
					iRet = 388;
				} else if ( ( iLabelSfProp >= 570 ) && ( iLabelSfProp <= 574 ) ) {
					iRet = 384;
				} else {
					// ( ( ( SF/10 ) - 9 ) * 1 byte width( 8 dot ) )
					iRet = ( ( iLabelSfProp / 10 ) - 9 ) * 8;
				}
				break;
			default:
				// Unknown paper type
				break;
		}
		return iRet;
	}


	/***************************************************************************
	 * Layout setting confirmation command.
	 * 
	 * @param bAcquireFlag           true Layout Acquisition, false Layout
	 *                               setting
	 * @return                       Layout confirmation command
	 **************************************************************************/
	byte[] getLayoutCheckCommand( boolean bAcquireFlag) {
		ByteArray objByteArray = new ByteArray();

		objByteArray.append( new byte[] { 0x1c, 0x28, 0x4c, 0x02, 0x00, 0x22 } );

		if( bAcquireFlag ) {
			objByteArray.append( 0x50 );
		} else {
			objByteArray.append( 0x40 );
		}

		return objByteArray.getBytes();
	}


	/***************************************************************************
	 * Layout setting command.
	 * 
	 * @param objLayoutStruct        Layout information
	 * @return Layout setting command
	 **************************************************************************/
	byte[] getLayoutSettingCommand( PaperLayoutStruct objLayoutStruct ) {
		if ( objLayoutStruct == null ) {
			return null;
		}

		ByteArray objByteArray = new ByteArray();

		objByteArray.append( new byte[] { 0x1c, 0x28, 0x4c, 0x00, 0x00, 0x21 } );
		objByteArray.append( ( char )objLayoutStruct.getPaperType() );
		objByteArray.append( Integer.toString( objLayoutStruct.getLabelSa() ).getBytes() );
		objByteArray.append( (char)0x3b );
		objByteArray.append( Integer.toString( objLayoutStruct.getLabelSb() ).getBytes() );
		objByteArray.append( (char)0x3b );
		objByteArray.append( Integer.toString( objLayoutStruct.getLabelSc() ).getBytes() );
		objByteArray.append( (char)0x3b );
		objByteArray.append( Integer.toString( objLayoutStruct.getLabelSd() ).getBytes() );
		objByteArray.append( (char)0x3b );
		objByteArray.append( Integer.toString( objLayoutStruct.getLabelSe() ).getBytes() );
		objByteArray.append( (char)0x3b );
		objByteArray.append( Integer.toString( objLayoutStruct.getLabelSf()).getBytes() );
		objByteArray.append( (char)0x3b );

		objByteArray.setAt( 3, (byte)( objByteArray.length() - 5 ) );

		ByteArray objByteArray2 = new ByteArray();
		objByteArray2.append( new byte[] { 0x1d, 0x57, 0x00, 0x00 } );

		objByteArray2.setAt( 2, (byte)( objLayoutStruct.getLineWidth() % 256) );
		objByteArray2.setAt( 3, (byte)( objLayoutStruct.getLineWidth() / 256) );

		objByteArray.append(objByteArray2.getBytes());

		return  objByteArray.getBytes();
	}


	/***************************************************************************
	 * The result of the layout acquisition is analyzed and returned in a
	 * character string. The PaperLayoutStruct member value is set too.
	 * 
	 * @param abyResponseData        Layout information acquired from the device
	 * @param bConvFlag              Conversion flag (not referenced)
	 * @return Layout information
	 **************************************************************************/
	String analyzeLayoutData( byte[] abyResponseData, boolean bConvFlag ) {
		int iStn = 0;
		String strRet = "";

		if ( ( abyResponseData == null ) || ( !checkLayoutResponse(abyResponseData) ) ) {
			m_objLayoutSetting = null;
			return strRet;
		}
		int iFirst;
		if( ( abyResponseData[ 2 ] == 0x38 ) && ( abyResponseData[ 3 ] == 0x30 ) ) {
			iFirst = 1;
		} else {
			iFirst = 0;
		}

		try {
			String strData = new String( abyResponseData, 5, abyResponseData.length - 6, "UTF-8" );

			// 1 - Token separation
			String[] strTokens = strData.split( new String( new byte[] { 0x1F } ) );
			// 2 - Integer Array
			int[] iParamLayout = new int[ strTokens.length ];

			// 3 - Unit conversion
			int iMapMode = ( ( PrinterCommonProperties )m_objProperties ).getMapMode();
			for ( int iRet = 0; iRet < strTokens.length; iRet++ ) {
				int iNum = Integer.parseInt( strTokens[ iRet ] );

				if( iRet > 0 ) {
					// Unit conversion : current MapMode -> dots
					iNum = UnitConversion.convertMapToDot( iNum, iMapMode, m_objCapStruct.getPrintDpiY( iStn ) );

					// Unit conversion : dots -> MapMode 4
					iNum = UnitConversion.convertDotToMap( iNum, 4, m_objCapStruct.getPrintDpiY( iStn ) );
					iNum /= 10;
				}

				iParamLayout[ iRet ] = iNum;
			}

			// LayoutSetting storage (m_objLayoutSetting)
			m_objLayoutSetting = new PaperLayoutStruct();

			// PaperType
			switch ( iParamLayout[ 0 ] ) {
				case 0:
					m_objLayoutSetting.setPaperType( 48 );
					break;
				case 1:
					m_objLayoutSetting.setPaperType( 49 );
					break;
				case 2:
					m_objLayoutSetting.setPaperType( 50 );
					break;
				case 3:
					m_objLayoutSetting.setPaperType( 51 );
					break;
				default:
					m_objLayoutSetting = null;
					return strRet;
			}

			m_objLayoutSetting.setLabelSa( iParamLayout[ 1 ] );
			m_objLayoutSetting.setLabelSb( iParamLayout[ 2 ] );
			m_objLayoutSetting.setLabelSc( iParamLayout[ 3 ] );
			m_objLayoutSetting.setLabelSd( iParamLayout[ 4 ] );
			m_objLayoutSetting.setLabelSe( iParamLayout[ 5 ] );
			m_objLayoutSetting.setLabelSf( iParamLayout[ 6 ] );

			// 4 - Token join
			StringBuffer objBuf = new StringBuffer();
			for ( int iCur = 0; iCur < strTokens.length;  iCur++) {
				if ( iCur != 0 ) {
					objBuf.append( "," );
				}

				objBuf.append( strTokens[ iCur ] );
			}
			// String substitution
			strRet = objBuf.toString();

		} catch ( Exception objExcp ) {
			// Exception handling
			m_objLayoutSetting = null;
			strRet = "";
		}

		return strRet;
	}
}
