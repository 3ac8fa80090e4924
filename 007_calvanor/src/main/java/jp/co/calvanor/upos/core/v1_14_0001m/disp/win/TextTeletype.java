/*
 * Turns a queue of display characters into device command bytes for a text window, one step at a
 * time or all at once. createNextOutputData takes the next chunk from the pending characters
 * through getNextOutputData, which builds bytes through the TextDisplayData and stores them in
 * m_abyOutputCommand. When a chunk ends on the last usable rows, initializeScrollupData queues the
 * characters in the bottom rows to be drawn again, and the next calls feed that queue in scroll
 * mode until it is empty. Working row and column fields are shared by every step and are updated
 * after each command is built, so call order matters. Registered callbacks receive an event for
 * each output chunk.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class TextTeletype implements BaseDisplayTeletype{
	/**
	 * Rows and columns of the queued scroll-up characters, kept in step with m_vScrollupData.
	 */
	protected TeletypePositionInfo m_objPositionInfo = new TeletypePositionInfo();

	protected TextDisplayData m_objTextData = null;

	protected CapWindowStruct m_objCapWindowStruct = null;

	/**
	 * Pending characters still to be output; consumed elements are removed from the front.
	 */
	protected Vector m_vTeletypeData = null;

	/**
	 * Working position passed to createOutputCommand and overwritten with the text data's cursor
	 * after each command.
	 */
	protected int m_iCurrentRowPosition = 0;
	protected int m_iCurrentColumnPosition = 0;

	/**
	 * Teletype cursor kept between normal steps.
	 */
	protected int m_iCursorRow = 0;
	protected int m_iCursorColumn = 0;

	protected int m_iLineSpacing = 0;

	/**
	 * Cursor used while replaying scroll-up data, set first by initializeScrollupData.
	 */
	protected int m_iScrollCursorRow = 0;
	protected int m_iScrollCursorColumn = 0;

	protected Vector m_vCurrentOutputData = null;

	/**
	 * Bytes of the chunk built by the last step; emptied by createNextOutputData and
	 * completeOutput.
	 */
	protected byte [] m_abyOutputCommand = null;

	/**
	 * Characters from the bottom viewport rows waiting to be redrawn after a scroll; null when
	 * there are none.
	 */
	protected Vector m_vScrollupData = null;

	/**
	 * True once a normal step has consumed every pending character.
	 */
	protected boolean m_bEndFlag = false;

	protected boolean m_bScrollupOutput = false;

	protected TeletypeNotifyCallback m_objNotifyCallback = null;

	/**
	 * Event for the chunk held in m_abyOutputCommand, sent by completeOutput or
	 * createAllOutputData.
	 */
	protected TeletypeNotifyEvent m_objEvent = null;
	protected TeletypeNotifyEvent m_objScrollEvent = null;

	/**
	 * Bit 1 is blink and bit 2 is reverse, as in changeAttributes; -1 means not set.
	 */
	protected volatile int m_iAttribute = -1;
	protected volatile int m_iTeletypeAttribute = -1;

	/**
	 * Last complete character output, compared by changeAttributes to detect attribute changes.
	 */
	protected CharacterDataStruct m_objPrevCharacter = null;

	/**
	 * Resets the pending bytes, then takes the next chunk from the scroll queue when one is
	 * active, or else from the normal queue.
	 */
	public synchronized void createNextOutputData(){
		m_abyOutputCommand = new byte[0];

		if(m_bScrollupOutput){
			createScrollNextOutputData();
		}else{
			createNormalNextOutputData();
		}
	}

	/**
	 * Builds, in order, the pending chunk, any queued scroll-up data and all remaining teletype
	 * data, and sends a notification for each part it writes. The pending and remaining characters
	 * are not removed from their vectors.
	 */
	public synchronized byte [] createAllOutputData(){
		ByteArrayOutputStream objByteArray = new ByteArrayOutputStream();
		TeletypeNotifyEvent objEvent = null;
		if(m_abyOutputCommand != null && m_abyOutputCommand.length != 0){
			try{
				objByteArray.write(m_abyOutputCommand);
			}catch(IOException ioe){}
			if(m_objNotifyCallback != null){
				m_objNotifyCallback.notifyTeletypeData(m_objEvent);
			}
		}
		if(m_vScrollupData != null && m_vScrollupData.size() != 0){
			m_iCurrentRowPosition = m_iScrollCursorRow;
			m_iCurrentColumnPosition = m_iScrollCursorColumn;
			objEvent = new TeletypeNotifyEvent(this, m_iCurrentRowPosition, m_iCurrentColumnPosition, m_vScrollupData);
			try{
				objByteArray.write(createOutputCommand(m_vScrollupData, false));
			}catch(IOException ioe){}
			if(m_objNotifyCallback != null){
				m_objNotifyCallback.notifyTeletypeData(objEvent);
			}
		}

		// The remaining data starts at the teletype cursor, not at the position left by the
		// scroll-up output.
		m_iCurrentRowPosition = m_iCursorRow;
		m_iCurrentColumnPosition = m_iCursorColumn;
		objEvent = new TeletypeNotifyEvent(this, m_iCurrentRowPosition, m_iCurrentColumnPosition, m_vTeletypeData);
		try{
			objByteArray.write(createOutputCommand(m_vTeletypeData, false));
		}catch(IOException ioe){}
		if(m_objNotifyCallback != null){
			m_objNotifyCallback.notifyTeletypeData(objEvent);
		}
		
		byte [] abyOutputCommand = objByteArray.toByteArray();
		try{
			objByteArray.close();
		}catch(IOException ioe){}
		objByteArray = null;
		return abyOutputCommand;
	};

	public synchronized TextDisplayData getTextDisplayData() {
		return (TextDisplayData)m_objTextData.clone();
	}

	public synchronized Vector getTeletypeData() {
		return m_vTeletypeData;
	}

	public synchronized boolean isEndFlag(){
		return m_bEndFlag;
	}
	
	/**
	 * Marks the pending chunk as done and reports it, then reports the scroll event once and
	 * clears it so it is not sent twice.
	 */
	public synchronized void completeOutput(){
		m_abyOutputCommand = new byte[0];
		if(m_objNotifyCallback != null && m_objEvent != null){
			m_objNotifyCallback.notifyTeletypeData(m_objEvent);
			if(m_objScrollEvent != null){
				m_objNotifyCallback.notifyTeletypeData(m_objScrollEvent);
				m_objScrollEvent = null;
			}
		}
		
	}

	public synchronized void setTextDisplayData(TextDisplayData objTextDisplayData) {
		if(m_objTextData != null){
			m_objTextData.finalizeTextDisplayData();
		}
		m_objTextData = objTextDisplayData;
	}

	/**
	 * Line spacing comes from the first character; an empty vector keeps the previous spacing, and
	 * a null vector throws NullPointerException.
	 */
	public synchronized void setTeletypeData(Vector vTeletypeData) {
		m_vTeletypeData = vTeletypeData;
		
		if(!vTeletypeData.isEmpty()){
			CharacterDataStruct objTemp = null;
			objTemp = (CharacterDataStruct)vTeletypeData.firstElement();
			m_iLineSpacing = objTemp.getLineSpacing();
		}
	}

	public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct) {
		m_objCapWindowStruct = objCapWindowStruct;
	}

	public synchronized void setCursorPosition(int iCursorRow, int iCursorColumn) {
		m_iCursorRow = iCursorRow;
		m_iCursorColumn = iCursorColumn;
		m_iCurrentRowPosition = iCursorRow;
		m_iCurrentColumnPosition = iCursorColumn;
	}

	public synchronized void setAttribute(int iAttribute) {
		m_iAttribute = iAttribute;
	}

	public int getAttribute() {
		return m_iAttribute;
	}

	public int getTeletypeAttribute() {
		return m_iTeletypeAttribute;
	}

	/**
	 * Encloses the pending bytes between the create and delete window commands for the current
	 * window structure, so each step's output is sent as a complete window operation.
	 */
	public synchronized byte [] getOutputCommand() {
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		DisplayWindowCommand objCommand = new DisplayWindowCommand();

		try{
			objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			objStream.write(m_abyOutputCommand);
			objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
		}catch(IOException ioe){}

		byte [] abyRet = objStream.toByteArray();
		try{
			objStream.close();
		}catch(IOException ioe){}
		objStream = null;

		return abyRet;
	}

	public synchronized void addNotifyCallback(TeletypeNotifyCallback notify){
		m_objNotifyCallback = notify;
	}

	public synchronized void removeNotifyCallback(TeletypeNotifyCallback notify){
		if(m_objNotifyCallback == notify){
			m_objNotifyCallback = null;
		}
	}

	/**
	 * The teletype vector is the same object that getTeletypeData returns, so callers holding it
	 * see it emptied.
	 */
	public synchronized void deleteInstance(){
		if(m_vTeletypeData != null){
			m_vTeletypeData.removeAllElements();
		}
		if(m_vCurrentOutputData != null){
			m_vCurrentOutputData.removeAllElements();
		}
		if(m_vScrollupData != null){
			m_vScrollupData.removeAllElements();
		}
		if(m_objTextData != null){
			m_objTextData.finalizeTextDisplayData();
		}
	}

	/**
	 * The event keeps the cursor from before this chunk, and the cursor then moves to where the
	 * chunk ended.
	 */
	protected void createNormalNextOutputData(){
		m_iCurrentRowPosition = m_iCursorRow;
		m_iCurrentColumnPosition = m_iCursorColumn;

		m_vCurrentOutputData = getNextOutputData(m_vTeletypeData);

		m_objEvent = new TeletypeNotifyEvent(this, m_iCursorRow, m_iCursorColumn, m_vCurrentOutputData);

		m_iCursorRow = m_iCurrentRowPosition;
		m_iCursorColumn = m_iCurrentColumnPosition;

		// End is reached only when this chunk took every pending character; this must be checked
		// before the consumed elements are removed.
		m_bEndFlag = (m_vCurrentOutputData.size() == m_vTeletypeData.size());
		removeCurrentOutputData(m_vTeletypeData);

		// A chunk that caused a scroll switches the next step to replaying the bottom rows, so
		// output is not finished yet.
		if(m_vScrollupData != null && m_vScrollupData.size() != 0){
			m_bScrollupOutput = true;
			m_bEndFlag = false;
		}
	}

	/**
	 * While replaying, getNextOutputData moves the position to each character's recorded cell, so
	 * the event uses the recorded position when one was applied.
	 */
	protected void createScrollNextOutputData(){
		m_iCurrentRowPosition = m_iScrollCursorRow;
		m_iCurrentColumnPosition = m_iScrollCursorColumn;
		int iCursorRow = m_iCurrentRowPosition;
		int iCursorColumn = m_iCurrentColumnPosition;

		m_vCurrentOutputData = getNextOutputData(m_vScrollupData);

		if(m_objPositionInfo.getPositionChange()){
			iCursorColumn = m_objPositionInfo.getNextColumn();
			iCursorRow = m_objPositionInfo.getNextRow();
			m_objPositionInfo.setPositionChange(false);
		}
		m_objEvent = new TeletypeNotifyEvent(this, iCursorRow, iCursorColumn, m_vCurrentOutputData);

		m_iScrollCursorRow = m_iCurrentRowPosition;
		m_iScrollCursorColumn = m_iCurrentColumnPosition;

		removeCurrentOutputData(m_vScrollupData);

		// When the scroll queue is drained, scroll mode ends and normal output resumes on the next
		// step.
		if(m_vScrollupData.isEmpty()){
			m_vScrollupData = null;
			m_bScrollupOutput = false;
			m_objPositionInfo.removeAllPosition();
		}
	}

	/**
	 * Collects characters from the front of the vector until one complete character produces
	 * command bytes, and returns every element it examined so the caller can remove them. A line
	 * feed that is not the last element does not end the chunk; its bytes are kept and joined with
	 * those of the following character. For example, with "A", LF, "B" queued, the first call
	 * returns only "A", and the next returns LF and "B" as one command.
	 */
	protected Vector getNextOutputData(Vector vOutputData){
		CharacterDataStruct objTemp = null;
		ByteArray objOutputCommand = new ByteArray(new byte [0]);
		int iCount = 0;
		Vector vRet = new Vector();
		Vector vData = new Vector();
		int iCursorRow = m_iCurrentRowPosition;
		int iCursorColumn = m_iCurrentColumnPosition;
		int iOutputDataSize = vOutputData.size();

		for(iCount = 0; iCount < iOutputDataSize; iCount++){
			objTemp = (CharacterDataStruct)vOutputData.elementAt(iCount);

			vData.addElement(objTemp);
			vRet.addElement(objTemp);

			// Only the final byte of a multibyte character completes it; the earlier bytes wait in
			// vData until then.
			if(objTemp.getCharLength() == objTemp.getMultiBytePosition()){
				// For the first character, a default CharacterDataStruct serves as the previous
				// one, and the window attribute is used when no change was detected.
				if(m_objPrevCharacter == null){
					m_objPrevCharacter = new CharacterDataStruct();
					changeAttributes(objTemp);
					
					if( m_iTeletypeAttribute == -1){
						m_iTeletypeAttribute = m_iAttribute;
					}
				}else{
					changeAttributes(objTemp);
				}
				m_objPrevCharacter = (CharacterDataStruct)objTemp.clone();

				
				// The position before this character is kept for checkScrollup.
				iCursorRow = m_iCurrentRowPosition;
				iCursorColumn = m_iCurrentColumnPosition;
				// Scroll-up characters are drawn at their own recorded cells instead of following
				// on from the cursor.
				if(m_bScrollupOutput){
					m_iCurrentRowPosition = m_objPositionInfo.getNextRow();
					m_iCurrentColumnPosition = m_objPositionInfo.getNextColumn();
					m_objPositionInfo.setPositionChange(true);
				}
				objOutputCommand.append(createOutputCommand(vData, true));
				if(objOutputCommand != null && objOutputCommand.length() >0){
					if(objTemp.getCharData() == 10 &&
							(iCount + 1) != iOutputDataSize){
						
						vData.removeAllElements();
						continue;
					}
					
					m_abyOutputCommand = objOutputCommand.getBytes();
					objOutputCommand = new ByteArray(new byte [0]);
					
					// The scroll check uses the position from before the character and the
					// characters of the last group only.
					if(checkScrollup(iCursorRow, iCursorColumn, vData)){
						initializeScrollupData();
					}
					break;
				}

				vData.removeAllElements();
			}
		}
		vData.removeAllElements();

		return vRet;
	}
	
	/**
	 * Sets m_iTeletypeAttribute to the bits that differ from the previous character, or -1 when
	 * none differ. Each bit is checked only when the window supports it and the window attribute
	 * does not already set it. Example: the previous character is not blinking, this one blinks,
	 * and reverse is unchanged, so the result is 1.
	 */
	protected void changeAttributes(CharacterDataStruct objTemp) {
		int iTempAttribute = 0;
		boolean bChange = false;

		m_iTeletypeAttribute = -1;

		// bit 1: blink, bit 2: reverse
		if(m_objCapWindowStruct.getCapBlinkAttribute() == 1 &&
				(m_iAttribute & 1) == 0){
			if(objTemp.getBlinkAttribute() != m_objPrevCharacter.getBlinkAttribute()) {
				if(objTemp.getBlinkAttribute()){
					iTempAttribute |= 1;
				}else{
					iTempAttribute &= ~1;
				}
				bChange = true;
			}
		}
		if(m_objCapWindowStruct.getCapReverseAttribute() == 1 &&
				(m_iAttribute & 2) == 0){
			if(objTemp.getReverseAttribute() != m_objPrevCharacter.getReverseAttribute()){
				if(objTemp.getReverseAttribute()){
					iTempAttribute |= 2;
				}else{
					iTempAttribute &= ~2;
				}
				bChange = true;
			}
		}

		if(bChange) m_iTeletypeAttribute = iTempAttribute;
	}

	/**
	 * Drops as many leading elements as the last chunk held, which assumes that chunk was taken
	 * from the front of this vector; in scroll mode the recorded positions are dropped in step.
	 */
	protected void removeCurrentOutputData(Vector vOutputData){
		if(vOutputData == null || m_vCurrentOutputData == null){
			return;
		}

		int iDataCount = m_vCurrentOutputData.size();
		int iCount;

		for(iCount = iDataCount; iCount > 0 ; iCount--){
			vOutputData.removeElementAt(0);
			if(m_bScrollupOutput){
				m_objPositionInfo.removeFirstPosition();
			}
		}

		m_vCurrentOutputData.removeAllElements();
		m_vCurrentOutputData = null;

		return;
	}

	/**
	 * A rejected parameter leaves the command empty, yet the working position is still taken from
	 * the text data's cursor.
	 */
	protected byte [] createOutputCommand(Vector vData, boolean bTeletype){

		byte [] byCommand = new byte[0];

		try{
			byCommand = m_objTextData.createCommandAndData(m_iCurrentRowPosition, m_iCurrentColumnPosition, vData, bTeletype);
		}catch(IllegalParameterException ipe){
		}

		m_iCurrentRowPosition = m_objTextData.getCursorRow();
		m_iCurrentColumnPosition = m_objTextData.getCursorColumn();

		return byCommand;
	}

	/**
	 * Decides whether the last output needs a scroll-up redraw. It answers false when the logical
	 * and viewport heights are equal, when the line spacing is zero, or when the viewport already
	 * shows the last logical rows. Example: with 4 logical rows, a 2-row viewport starting at row
	 * 0 and spacing 1, a cursor on row 3 gives 3 + 1 >= 4, so the end-of-row and line feed checks
	 * run.
	 */
	protected boolean checkScrollup(int iCursorRow, int iCursorColumn, Vector vData){
		if(m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()){
			return false;
		}

		int iDataSize = vData.size();
		if(m_iLineSpacing == 0){
			return false;
		}

		int iViewRow = m_objTextData.getViewRow();
		if((m_objCapWindowStruct.getViewportRows() + iViewRow)
				==  m_objCapWindowStruct.getLogicalRows()){
			return false;
		}

		if(iCursorRow + m_iLineSpacing >= m_objCapWindowStruct.getLogicalRows()){
			// A cursor past the last logical column wraps onto the next line, which would fall
			// outside the logical rows.
			if(iCursorColumn == m_objCapWindowStruct.getLogicalColumns()){
				return true;
			}

			CharacterDataStruct objData = null;
			int iViewEndPosition = m_objCapWindowStruct.getStartColumn() +
									m_objCapWindowStruct.getViewportColumns();

			int iCount;
			for(iCount = 0; iCount < iDataSize; iCount++){
				objData = (CharacterDataStruct)vData.elementAt(iCount);
				if((objData.getCharData() == 0x0A)
				&& (objData.getCharLength() == 1)){
					return true;
				}

				if(!checkDisplayCharacter(iCursorColumn, iViewEndPosition, objData)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Collects the characters on the last m_iLineSpacing rows of the viewport. Example: view row
	 * 0, 4 viewport rows and spacing 1 scan only row 3.
	 */
	protected void initializeScrollupData(){
		int iViewportTop = m_objTextData.getViewRow();
		int iViewportBottom = iViewportTop + m_objCapWindowStruct.getViewportRows() - m_iLineSpacing;
		int iViewportLeft = m_objTextData.getViewColumn();

		m_vScrollupData = new Vector();
		
		CharacterDataStruct[][] aobjDataStruct = null;
		
		m_objPositionInfo.setPositionChange(false);
		
		aobjDataStruct = m_objTextData.getCharacterDataStruct(false);
		
		Vector vScrollData = new Vector();
		boolean bChara = false;
		CharacterDataStruct objSpace = new CharacterDataStruct();
		int iWidth = 0;
		int iColumn;
		int iLogicalColumn = m_objCapWindowStruct.getLogicalColumns();
		CharacterDataStruct objCurrentChar = null;
			
		// Characters before and including the first visible one at or right of the view's left
		// column stay in the scroll event. Each later character is replaced by a space in the
		// event and queued with its cell to be output again.
		for(int iRow = iViewportBottom, iRowMax = iViewportTop + m_objCapWindowStruct.getViewportRows();
			iRow < iRowMax;
			iRow++){
			for(iColumn = 0; iColumn < iLogicalColumn; iColumn++){
				objCurrentChar = aobjDataStruct[iRow][iColumn];
				if(objCurrentChar != null){
					if(!bChara){
						vScrollData.addElement(aobjDataStruct[iRow][iColumn]);
						
						iWidth = getDisplayCharacterWidth(aobjDataStruct[iRow][iColumn]);
						
						// Zero width marks a non-final multibyte byte, which cannot start the
						// visible run.
						if(iWidth != 0
						&& iColumn >= iViewportLeft){
							bChara = true;
							m_iScrollCursorColumn = iColumn + iWidth;
						}
					}else{
						vScrollData.addElement(objSpace);
						m_vScrollupData.addElement(aobjDataStruct[iRow][iColumn]);
						m_objPositionInfo.setPosition(iRow, iColumn);
					}
				}
			}
		}
		
		// The scroll event starts at column 0 of the first scanned row, and the replay cursor
		// starts on that same row.
		m_objScrollEvent = new TeletypeNotifyEvent(this, iViewportBottom, 0, vScrollData);

		m_iScrollCursorRow = iViewportBottom;
		
		return;
	}

	/**
	 * Returns the byte length only for the byte that completes a character, so earlier bytes of a
	 * multibyte character count as zero width.
	 */
	protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter){
		if(objCharacter.getCharLength() != objCharacter.getMultiBytePosition()){
			return 0;
		}else{
			return objCharacter.getCharLength();
		}
	}

	protected boolean checkDisplayCharacter(int iStartColumn, int iViewEndPosition, CharacterDataStruct objCharacterData){
		
		return true;
	}
	
}
