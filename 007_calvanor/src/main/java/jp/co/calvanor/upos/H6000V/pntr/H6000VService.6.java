package jp.co.calvanor.upos.H6000V.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Printer service for the H6000V.
 */
public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{

	/**
	 * Sends the slip loading command for the given slip selection.
	 */
	@Override
	protected void sendLoadingCommand(int iSlipSelect) throws JposException {
		byte[] abyLoadingCommand = new byte[0];
		int iStationIndex = 1;

		// Slip selections other than 1111 and 1124 leave the command empty, so nothing is sent and
		// the slip state is not changed.
		if(iSlipSelect == 1111){
		    ByteArray objArray = new ByteArray();
		    
		    int iSelectStation = 0;
		    
		    iSelectStation = m_objPrinterSetting.getSlipSelection();
			
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iSelectStation));
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));	

			abyLoadingCommand = objArray.getBytes();
		}else if(iSlipSelect == 1124){
			abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
		}

		if(abyLoadingCommand.length != 0){
			if(m_bSelectSlipPaperFunc){
			    ByteArray objArray = new ByteArray();
			    
			    objArray.append(abyLoadingCommand);
				// The paper type command goes after the loading command.
				objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));

				abyLoadingCommand = objArray.getBytes();
			}

			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				// The slip state is set only after the loading command has been sent.
				m_objConfirmState.setSlipSelect(1112);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			} catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Check for a transmission error
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(111, ex.getMessage(),ex);
				}
				throw new JposException(-1, ex.getMessage(),ex);
			}
		}
	}

	@Override
	protected void setCharcterFontInfo(int iStationIndex) {

		switch(iStationIndex){
		// Station 3 takes the slip font metrics; every other station uses the superclass.
		case 3:
			setSlpCharcterFontInfo();
			break;

		default:
			super.setCharcterFontInfo(iStationIndex);
			break;
		}

	}

	@Override
	protected void setRecCharcterFontInfo() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		if(m_objExFontHelper != null){

			// When the flexible font replaces the receipt font, the extension path sets everything
			// and this method stops here.
			if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {

				setRecCharcterFontInfoByExtentionFont();

				return;
			}
		}

		// Font indices outside 0 to 2 keep the previous metrics until the capability table below
		// overrides them.
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
		case 0:
		    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			objProperties.setStnLineHeight(24,iStationIndex);
			break;
		case 1:
			objProperties.setStnLineHeight(17,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
			break;
		case 2:
			objProperties.setStnLineHeight(20,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(20);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(18);
			break;

		}

		setPrinterSetting(iStationIndex);

		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		// Capability table values win over the switch above. The baseline changes only for heights
		// 17 and 24 and otherwise keeps the value from the switch.
		if(cs != null){
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

			switch(cs.getHeight()){
			case 17:
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				break;

			case 24:
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				break;
			}
		}
	}

	protected void setRecCharcterFontInfoByExtentionFont(){

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		ExtentionCharacterStruct cs = (ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		if(cs != null){

			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

			// A baseline of 0 means it comes from the height, using 17 to 16 and 24 to 21.
			if(cs.getBaseLine() != 0){

				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());

			}else{

				switch(cs.getHeight()){
				case 17:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;

				case 24:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				}
			}

			// A line feed of 0 falls back to the configured receipt line spacing.
			if(cs.getLineFeed() == 0){

				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);

			}else{

				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}

		}

		// The printer settings are applied even when no font info is found.
		setPrinterSetting(iStationIndex);

	}

	@Override
	protected void setSlpCharcterFontInfo() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = m_objPrinterSetting.getSlipSelection();

		// With no slip selected, station index 1 is used.
		if(iStationIndex == -1){
			iStationIndex = 1;
		}

		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
		case 0:
			objProperties.setStnLineHeight(9,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
			break;
		case 1:
			objProperties.setStnLineHeight(9,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
			break;
		}

		setPrinterSetting(iStationIndex);
	}


	/** Registers the supported barcode symbologies for each station. */
	@Override
	protected void setBarCodeList(){

		int iStationIndex = 0;

		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 133);
		addBarCodeList(iStationIndex, 134);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
		addBarCodeList(iStationIndex, 508);
		addBarCodeList(iStationIndex, 509);
		addBarCodeList(iStationIndex, 510);
		addBarCodeList(iStationIndex, 13172839);
		addBarCodeList(iStationIndex, 13172840);
		addBarCodeList(iStationIndex, 13172837);
		addBarCodeList(iStationIndex, 13172838);
		addBarCodeList(iStationIndex, 13172867);
		addBarCodeList(iStationIndex, 13173242);
		addBarCodeList(iStationIndex, 13173244);
		addBarCodeList(iStationIndex, 13173245);
		addBarCodeList(iStationIndex, 13172869);
		addBarCodeList(iStationIndex, 13173243);
		addBarCodeList(iStationIndex, 13172868);
		addBarCodeList(iStationIndex, 13173246);
		addBarCodeList(iStationIndex, 13172870);
		addBarCodeList(iStationIndex, 13172856);
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
		addBarCodeList(iStationIndex, 206);
		addBarCodeList(iStationIndex, 203);

		// Station 1 is given a shorter list than station 0.
		iStationIndex = 1;
		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
	}


	/**
	 * Station 1 prints images at single scale with its own function types.
	 */
	@Override
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode){

		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		// A null struct is passed through unchanged. Command types other than 257 and 1 keep their
		// function type.
		if(objCommandStruct != null && iStationIndex == 1){

			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			if(objCommandStruct.getCommandType() == 257){
				objCommandStruct.setFunctionType(1);
			}
			else if(objCommandStruct.getCommandType() == 1){
				objCommandStruct.setFunctionType(0);
			}
		}

		return objCommandStruct;
	}

	@Override
	protected void adjustImageStruct(int iStationIndex,
			int iRotateMode,
			ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct) {


		// Rotations 257 and 258 count as sideways printing and never use the DMA adjustment.
		boolean bSideway = (iRotateMode == 257 || iRotateMode == 258);

		int iCommandType = objCommandStruct.getCommandType();

		// The height limit applies only when bit 0x20 is set and bit 0x100 is clear in the command
		// type.
		if(	(iCommandType & 0x20) == 0x20 &&
			(iCommandType & 0x100) != 0x100){

			if(!bSideway && m_iXmlPortType != 0){
				objDataStruct.setAdjustingWithDMA(true);
				// The height is divided by the colour count; for example, 2 colours give 64 rows
				// per command here and 256 in the other branch.
				objCommandStruct.setMaxCommandHeight(128/objDataStruct.getColor().length);
			}
			else{
				objCommandStruct.setMaxCommandHeight(512/objDataStruct.getColor().length);
			}
		}

	}

	/**
	 * After a successful download on station 1, patches the sideways printing command.
	 */
	@Override
	protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException {

		boolean bRet = super.setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidth, iAlignment, objImageCommandStruct );

		if(bRet &&
		   (iStationIndex == 1)){

			try{
				SidewayPrintImageStruct objSidewayPrintImage = m_aobjSetBitmap[iStationIndex].getSidewayPrintImageStruct(iBitmapNumber, 257);
				byte[] abyCommand = objSidewayPrintImage.getPrintingCommand();

				if(abyCommand != null && abyCommand.length > 2){
					// The second-to-last byte of the sideways printing command is set to 2.
					// Commands of two bytes or fewer are left alone, and any failure here is
					// ignored so a successful download still reports true.
					abyCommand[abyCommand.length - 2] = 2;
				}
			}catch(Exception ex){
			}
		}

		return bRet;
	}

	/**
	 * Also updates the statistics properties when the validation slip is enabled.
	 */
	@Override
	protected void initializeStatistics() {

		super.initializeStatistics();
		
		if(m_bXmlSupportStats){

			int iSlipFunction = m_objPrinterInit.getSlipFunction();
			// Bit 2 of the slip function enables the extra statistics update.
			if((iSlipFunction & 2) != 0){
				
				updateStatsProperties();
			}
		}
	}

	/**
	 * Also updates the validation properties when the validation slip is enabled.
	 */
	@Override
	protected void completeInitialize() throws JposException{
		
		// An already initialized service returns before the superclass runs, so the validation
		// properties are updated only once.
		if(m_bInitialized){

			return;
		}
		
		super.completeInitialize();
		
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		if((iSlipFunction & 2) != 0){
			
			updateValidationProperties();
		}
		
	}
	
	/**
	 * Also updates the statistics properties when the validation slip is enabled.
	 */
	@Override
	protected void completeRecovery(){
		
		super.completeRecovery();

		if(m_bXmlSupportStats){

			int iSlipFunction = m_objPrinterInit.getSlipFunction();
			if((iSlipFunction & 2) != 0){
				
				updateStatsProperties();
			}
		}
		
	}
    

	/**
	 * Turns the slip to the given side; on failure the side change is undone.
	 */
	@Override
	protected void sendChangeSideCommand(int iChangeSide) throws JposException {

		JposException exError = null;
		
		int iUndoChangeSide;
		// Any side other than 2 is undone by turning to side 2.
		if(iChangeSide == 2){
			iUndoChangeSide = 1;
		}else{
			iUndoChangeSide = 2;
		}

		boolean bChangedSide = false;

		int iStationIndex = 1;
		byte[] abyChangeSideCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iChangeSide);
		byte[] abySlipTOFCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();

		// Check that the slip can be turned
		if(exError == null){
			try {
				checkSlipPosition(iChangeSide);
			} catch (JposException ex1) {
				exError = ex1;
			}
		}

		if(exError == null){

            long lTime = System.currentTimeMillis();

            long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout() ;

            // Wait while the printer reports error 2004, up to the timeout
            do {
				try {
					// The error is cleared on each attempt, so one successful confirmOffline ends
					// the loop. Error 2004 is retried every 25 ms until the queuing offline
					// timeout, and any other code is thrown at once.
					exError = null;
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
					exError = m_objUPOSExceptionCreator.createJposException(ex, false);
					if(ex.getErrorCode() != 2004){
                        throw exError;
                    }
					
					try {
						Thread.sleep(25L);
					} catch (Exception ex2) {
					}
				}
			}while (exError != null && System.currentTimeMillis() < lTimeout);

			try {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				m_objConfirmState.setSlipSelect(1116);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			} catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Check for a transmission error
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(111, ex.getMessage(),ex);
				}
				throw new JposException(-1, ex.getMessage(),ex);
			}

			try {
				ByteArray objCommand = new ByteArray();
				objCommand.append(abyChangeSideCommand);
				objCommand.append(abySlipTOFCommand);
				// The side change and the top-of-form move are sent as one command, so both are
				// marked done together.
				sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);
				bChangedSide = true;
			} catch (JposException ex) {
				exError = ex;
			}
		}

		// On error, undo the side change and clear a missing-paper error
		if(exError != null){
			
			// The undo is sent only if the side change actually went out. If the undo fails, its
			// error replaces the original one.
			if(bChangedSide){
				try {
					byte[] abyUndoChangeSideCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iUndoChangeSide);
					sendOutputCommand(abyUndoChangeSideCommand, 1, true, true, -1, true);
				} catch (JposException ex) {
					exError = ex;
				}
			}
			try {
				// A missing-paper state on station 1 is cleared before rethrowing. A rejected
				// parameter here is ignored so the original error is still thrown.
				if(m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2){
					cancelErrorCondition();
				}

			}catch (IllegalParameterException e) {
			}
			throw exError;
		}
	}

	/**
	 * Queries the remaining slip length and checks that the slip can be turned to the given side.
	 */
	@Override
	protected void checkSlipPosition(int iChangeSide) throws JposException {

		ByteArray objSlipRemainCommand = new ByteArray();

		int iStation = 1;

		if(iChangeSide == 1){
			// Side 1 queries sheet 4; every other side queries sheet 1.
			iStation = 4;
		}

		objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSelectActiveSheet(iStation));
		objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());

		Object objWaitResponse = new Object();
		// This is cleared before the query goes out, so the loop below waits for a fresh reply
		// that convertGSResponse stores on state 43.
		m_abyResponseData = null;

		sendOutputCommand(objSlipRemainCommand.getBytes(), 1,true,true);

		// Wait for the response, stored by convertGSResponse
		synchronized(objWaitResponse){
			// The loop only ends when a reply arrives or a state error other than 2004 is thrown.
			// No other code holds objWaitResponse, so the wait acts as a 50 ms pause between
			// checks.
			while(m_abyResponseData == null){

				try {
					m_objConfirmState.confirmCondition(1);
				} catch (PrinterStateException ex) {
					int iErrorCode = ex.getErrorCode();
					if(iErrorCode != 2004){
						JposException objJposException = m_objUPOSExceptionCreator.createJposException(ex, false);
						throw objJposException;
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}

				try {
					objWaitResponse.wait(50L);
				} catch (InterruptedException e) {
				}
			}
		}

		if(m_abyResponseData == null || m_abyResponseData.length < 4){
			throw new JposException(111,1009,"The response from the printer is illegal.");
		}

		// The second byte must carry all of the bits 0x2B, otherwise the reply is not treated as a
		// remaining-length answer.
		if((m_abyResponseData[1] & 0x2B) != 0x2B){

			throw new JposException(111,1009,"The response from the printer is illegal.");
		}

		// The remaining length is sent as decimal digits
		int iRemain = 0;

		// The remaining length is the ASCII digits from index 2 up to, but not including, the last
		// byte. For example, a reply of {x, 0x2B, '1', '2', '5', x} gives 125. Any other byte in
		// that range rejects the reply.
		for(int i = 2; i < m_abyResponseData.length - 1; i++){
			int iNum = m_abyResponseData[i];
			if(iNum >= '0' && iNum <= '9'){
				iRemain = iRemain*10 + (iNum - '0');
			}
			else{
				throw new JposException(111,1009,"The response from the printer is illegal.");
			}
		}

		switch(iChangeSide){
		case 1:
			if(iRemain == 0){
				throw new JposException(106,1005,"The slip cannot be rewound under the current state.");
			}

			break;

		case 2:
			// Turning to side 2 needs more than 68 units of slip left; exactly 68 is refused. Side
			// 1 only needs a nonzero remainder, and other side values are not checked.
			if(iRemain <= 68){

				throw new JposException(106,1005,"The slip cannot be rewound under the current state.");
			}

			break;

			default:
		}
	}

	protected volatile boolean m_bNoPaper = false;

	@Override
	protected void convertGSResponse(int iState, byte[] abyResponse) {

		switch(iState){
		case 43:

			m_abyResponseData = abyResponse;

			int iRemain = 0;
			// This is the same digit decoding as checkSlipPosition, except that non-digit bytes
			// are skipped here instead of rejected.
			for(int i = 2; i < m_abyResponseData.length - 1; i++){
				int iNum = m_abyResponseData[i];
				if(iNum >= '0' && iNum <= '9'){
					iRemain = iRemain*10 + (iNum - '0');
				}
			}
			// Clear the pending no-paper error when no slip remains
			if(m_bNoPaper && iRemain == 0){
				cancelErrorCondition();
			}

			// The no-paper flag is reset after every remaining-length reply, whether or not an
			// error was cancelled.
			m_bNoPaper = false;


			break;

		case 78:

			// State 78 never reaches the superclass. A pending slip cancel discards the queued
			// writing data once and clears the flag.
			if(m_bCancelSlip){
				clearWritingData(true);
				m_bCancelSlip = false;
				return;
			}
			break;

		default:

			super.convertGSResponse(iState, abyResponse);

			break;
		}

	}




    
}
