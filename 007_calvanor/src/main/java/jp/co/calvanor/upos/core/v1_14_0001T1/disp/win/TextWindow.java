/*
 * Implements a text-mode display window. It keeps a logical character grid, with a current copy
 * plus a backup for undo, and turns writing, clearing, scrolling and refreshing into device
 * command bytes held in m_abyOutputCommand, which callers collect through getOutputCommand. Text
 * is parsed by an analyzer object and written into a TextDisplayData grid. Depending on the
 * marquee type and inter-character wait, the text is then rendered at once, handed to a teletype
 * object driven by a DisplayThread, or diverted into a marquee object's copy of the grid. Helper
 * objects are created by reflection from the class names in m_objClassName, so
 * setInstanceClassName must be called before createWindow. setCapEscapeSequence and
 * setSupportMultibyteCommand must also precede createWindow for their values to reach the grid
 * built there. Several operations have a _UTF8 twin that differs only in the analysis,
 * command-building and refresh calls it makes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.util.ByteArray;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.LineDisplayConst;

/**
 * Window kind 1, for text: a character grid with a viewport, teletype output and horizontal
 * marquees; bitmaps, line spacing and font type are refused with error 23.
 */
@SuppressWarnings({"unchecked"})
public class TextWindow implements BaseDisplayWindow, TeletypeNotifyCallback {
	// Window capabilities (logical and viewport size, window number, standard mode, attribute
	// support), set to a clone of the argument in createWindow so the caller's object is not
	// shared.
	protected CapWindowStruct m_objCapWindowStruct = null; 
	// Marquee helper, set by setMarqueeType when the type becomes DISP_MT_INIT or a running type;
	// text, clear and scroll operations drop it whenever the type is not INIT.
	protected BaseDisplayMarquee m_objMarquee = null; 
	// Window properties; the marquee type and inter-character wait stored here decide which path
	// each operation takes.
	protected DisplayWindowProperties m_objDisplayWindowProperties = null; 
	protected CapEscapeSequenceStruct m_objCapEscapeSequence = null; 
	// Base character attributes; getNewAttribute writes the character set into this same object,
	// and createDisplayDataInstance hands it to the grid as its internal attribute.
	protected CharacterDataStruct m_objCharacterData = new CharacterDataStruct(); 
	// Cursor position captured by saveData and restored by undoData together with
	// m_objBackupLogicalWindowData.
	protected int m_iBackupCursorRow = 0; 
	protected int m_iBackupCursorColumn = 0; 
	// Command bytes produced by the last operation, wrapped by getOutputCommand; set to an empty
	// array whenever an operation has nothing to send.
	protected byte[] m_abyOutputCommand = null; 
	// Attribute applied to text; -1 until a display call or setAttribute sets it, copied into a
	// new marquee and taken back from it when INIT mode ends.
	protected int m_iAttribute = -1; 
	protected boolean m_bSupportMultibyteCommand = false; 
	// Grid that text, scrolling and teletype callbacks act on, and the lock object for them;
	// replaced outright by undoData and when leaving marquee INIT mode.
	protected TextDisplayData m_objCurrentLogicalWindowData = null; 
	// Undo snapshot taken by saveData and at grid creation; an older snapshot is finalized before
	// being replaced.
	protected TextDisplayData m_objBackupLogicalWindowData = null; 
	protected AnalyzeTextData m_objAnalyze = null; 
	protected DisplayThread m_objThread = null; 
	// As set by createWindow only horizontal marquees are available, so setMarqueeType refuses
	// types 1 and 2 with code 1003.
	protected boolean m_bCapInternalVMarquee = false; 
	protected boolean m_bCapInternalHMarquee = false; 
	// Template for an empty cell; cells blanked by this class are clones of it, and the grid
	// receives it as its no-character value.
	protected CharacterDataStruct m_objNoChar = new CharacterDataStruct(); 
	// One row of blank cells, logical columns wide, used to fill rows vacated by vertical data
	// scrolling.
	protected CharacterDataStruct[] m_aobjSpaceLine = null; 
	// Code returned by the cursor-character getters when the cursor is outside the grid or its
	// cell is null.
	protected int m_iDefaultCharacterCode = 0x007f; 
	// Class names from which createInstcance builds the grid, analyzer, teletype and marquee
	// helpers.
	protected ClassNameStruct m_objClassName = null; 
	// Width passed to the analyzer for multibyte characters.
	protected	int m_iMultibyteCharWidth = 2; 
	// True when the active teletype was started from displayTextAt_UTF8; notifyTeletypeData uses
	// it to pick the UTF-8 command builder.
	protected boolean m_bUTF8State = false; 
		// All setup happens in createWindow; until then most fields are null.
		public TextWindow() {
    }

	// Builds the window state in a fixed order: properties and the space line need the cloned
	// capabilities, the grid needs m_objClassName, and the analyzer needs the escape sequences set
	// earlier. The display thread is started and then left suspended.
	@Override
	public void createWindow(
		CapWindowStruct objCapWindowStruct, BaseXMLDeviceInfo objDeviceInfo,
		DisplayPortControl objDisplayPortControl
	) throws IllegalParameterException, DisplayWindowException {
		if (objCapWindowStruct == null) {
			throw new IllegalParameterException(1004, "objCapWindowStruct");
		}

		if (objDisplayPortControl == null) {
			throw new IllegalParameterException(1004, "objDisplayPortControl");
		}

		m_objCapWindowStruct = (CapWindowStruct)objCapWindowStruct.clone();
		createWindowProperties();
		m_aobjSpaceLine = createSpaceLine();
		m_objCurrentLogicalWindowData = createDisplayDataInstance(objCapWindowStruct);
		// With these flags setMarqueeType accepts horizontal types 3 and 4 and refuses vertical
		// types 1 and 2.
		m_bCapInternalHMarquee = true;
		m_bCapInternalVMarquee = false;
		// The view starts at the top-left of the logical grid; adjustAndSetViewPosition moves it
		// later.
		m_objCurrentLogicalWindowData.setViewRow(0);
		m_objCurrentLogicalWindowData.setViewColumn(0);
		m_objAnalyze = createAnalyzeInstance();

		// Analyzer setup errors are ignored, so the window is created even if the analyzer rejects
		// the viewport width or escape sequences.
		try {
			m_objAnalyze.initializeInstance(objCapWindowStruct.getViewportColumns(), m_objCapEscapeSequence);
			m_objAnalyze.setMultibyteCharWidth(m_iMultibyteCharWidth);
		} catch (DisplayWindowException objDisplayWindowException) {
		} catch (IllegalParameterException objIllegalParameterException) {
		}

		m_abyOutputCommand = new byte[0];
		// The thread is given this window, the port and the window number as its output ID, then
		// started and suspended before createWindow returns.
		m_objThread = createThreadInstance();
		m_objThread.setBaseDisplayWindow(this);
		m_objThread.setDisplayPortControl(objDisplayPortControl);
		m_objThread.setOutputID(objCapWindowStruct.getWindowNumber());
		m_objThread.start();
		setDisplayThreadSuspend(true);
	}

	// Writes text at a cursor position. In teletype mode it gives a teletype object to the thread
	// and emits nothing now. In marquee INIT mode it writes into the marquee's grid and emits
	// nothing. Otherwise it writes into the current grid and stores the resulting commands.
	@Override
	public void displayTextAt(
		int iCursorRow, int iCursorColumn, String strData, int iAttribute, int iCharacterSet
	) throws DisplayWindowException {
		// A running marquee (any type but NONE and INIT) owns the grid, so writing is refused with
		// error 32.
		if (isMarqueeMode() == true) {
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		// Outside INIT mode a leftover marquee is discarded, so a later setMarqueeType builds a
		// new one.
		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			m_objMarquee = null;
		}

		Vector vAnalyzedData = null;
		// Sets the requested character set on the shared base attribute, which is cloned before
		// the analyzer receives it.
		CharacterDataStruct objAttribute = getNewAttribute(iCharacterSet);

		// An empty, non-null string only records the attribute; a null string still goes on to the
		// analyzer.
		if ((strData != null) && (strData.length() == 0)) {
			m_iAttribute = iAttribute;
			m_abyOutputCommand = new byte[0];
			return;
		}

		// An IllegalParameterException leaves vAnalyzedData null, which is then handled like input
		// with nothing to draw.
		try {
			vAnalyzedData = m_objAnalyze.analyzeData(strData, iAttribute, (CharacterDataStruct)objAttribute.clone());
		} catch (IllegalParameterException ex) {
		} catch (DisplayWindowException ex) {
			throw ex;
		}

		// The analyzer reports whether escape sequences asked for the whole text to blink or be
		// reversed; getAnalyzedAttribute turns these into attribute bits.
		boolean bMustAllBlink = m_objAnalyze.getMustAllBlink();
		boolean bMustAllReverse = m_objAnalyze.getMustAllReverse();

		// Nothing drawable: only the attribute change is kept and no bytes are sent.
		if (vAnalyzedData == null) {
			m_iAttribute = iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse);
			m_abyOutputCommand = new byte[0];
			return;
		}

		// In INIT mode this is the marquee's grid, otherwise the window's grid.
		TextDisplayData objWork = getCurrentDisplayData();
		m_abyOutputCommand = new byte[0];

		if (isTeletypeMode() == true) {
			// Teletype mode keeps the plain attribute, without the blink or reverse bits from the
			// analyzer.
			m_iAttribute = iAttribute;

			if (m_objAnalyze.getDisplayBitmapFlag() == true) {
				throw new DisplayWindowException(41,
						"The image by escape sequence cannot be indicated in this operation mode.");
			}

			// With cursor update on, the text is applied to a throwaway clone only to learn the
			// final cursor position stored at the end; the real grid is changed later through
			// notifyTeletypeData.
			if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
				synchronized (m_objCurrentLogicalWindowData){
					objWork = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
				}
				try {
					objWork.createCommandAndData(iCursorRow, iCursorColumn, vAnalyzedData, false);
				} catch (IllegalParameterException ex) {
				}
			}

			m_abyOutputCommand = new byte[0];
			// The teletype works on its own clone of the grid and reports its progress back to
			// this window through notifyTeletypeData; the thread then drives it.
			BaseDisplayTeletype objTeletype = createTeletypeInstance();
			objTeletype.setCapWindowStruct(m_objCapWindowStruct);
			objTeletype.setCursorPosition(iCursorRow, iCursorColumn);
			synchronized (m_objCurrentLogicalWindowData){
				objTeletype.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
			}
			objTeletype.setTeletypeData(vAnalyzedData);
			objTeletype.setAttribute(iAttribute);
			objTeletype.addNotifyCallback(this);
			// Marks the teletype output as non-UTF-8, so the callback uses createCommandAndData.
			m_bUTF8State = false; 
			objTeletype.setUTF8State(false); 
			m_objThread.setBaseDisplayTeletype(objTeletype);
		} else {
			// Building the commands also updates the grid's cells and cursor; a parameter failure
			// leaves nothing to send.
			synchronized (objWork) {
				try {
					m_abyOutputCommand = objWork.createCommandAndData(iCursorRow, iCursorColumn, vAnalyzedData, false);
				} catch (IllegalParameterException ex) {
					m_abyOutputCommand = new byte[0];
				}
			}

			// In INIT mode the text only goes into the marquee's grid; the marquee receives the
			// combined attribute and no bytes are sent.
			if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
				m_abyOutputCommand = new byte[0];
				m_objMarquee.setAttribute(iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse));
				m_objMarquee.setUTF8State(false); 
			} else {
				m_iAttribute = iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse);
			}
		}

		// The window cursor follows the grid's cursor after writing, or in teletype mode after the
		// trial write on the clone.
		if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
			m_objDisplayWindowProperties.setCursorRow(objWork.getCursorRow());
			m_objDisplayWindowProperties.setCursorColumn(objWork.getCursorColumn());
		}
	}

	// Same flow as displayTextAt, but analysis and command building use the UTF-8 variants with
	// the layout mode and font list, the original string is passed along to them, and UTF-8 state
	// is set on the teletype or marquee.
	@Override
	public void displayTextAt_UTF8(int iCursorRow, int iCursorColumn, String strData, int iAttribute, int iCharacterSet, int iLayoutMode, java.util.Vector vPriorityFontList) throws DisplayWindowException {
		if (isMarqueeMode() == true) {
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			m_objMarquee = null;
		}

		Vector vAnalyzedData = null;
		CharacterDataStruct objAttribute = getNewAttribute(iCharacterSet);

		if ((strData != null) && (strData.length() == 0)) {
			m_iAttribute = iAttribute;
			m_abyOutputCommand = new byte[0];
			return;
		}

		try {
			vAnalyzedData = m_objAnalyze.analyzeData_UTF8(strData, iAttribute, (CharacterDataStruct)objAttribute.clone(), iLayoutMode, vPriorityFontList);
		} catch (IllegalParameterException ex) {
		} catch (DisplayWindowException ex) {
			throw ex;
		}

		boolean bMustAllBlink = m_objAnalyze.getMustAllBlink();
		boolean bMustAllReverse = m_objAnalyze.getMustAllReverse();

		if (vAnalyzedData == null) {
			m_iAttribute = iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse);
			m_abyOutputCommand = new byte[0];
			return;
		}

		TextDisplayData objWork = getCurrentDisplayData();
		m_abyOutputCommand = new byte[0];

		if (isTeletypeMode() == true) {
			m_iAttribute = iAttribute;

			if (m_objAnalyze.getDisplayBitmapFlag() == true) {
				throw new DisplayWindowException(41,
						"The image by escape sequence cannot be indicated in this operation mode.");
			}

			if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
				synchronized (m_objCurrentLogicalWindowData){
					objWork = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
				}
				try {
					objWork.createCommandAndData_UTF8(iCursorRow, iCursorColumn, vAnalyzedData, false, strData);
				} catch (IllegalParameterException ex) {
				}
			}

			m_abyOutputCommand = new byte[0];
			BaseDisplayTeletype objTeletype = createTeletypeInstance();
			objTeletype.setCapWindowStruct(m_objCapWindowStruct);
			objTeletype.setCursorPosition(iCursorRow, iCursorColumn);
			synchronized (m_objCurrentLogicalWindowData){
				objTeletype.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
			}
			objTeletype.setTeletypeData(vAnalyzedData);
			objTeletype.setAttribute(iAttribute);
			objTeletype.addNotifyCallback(this);			
			// The callback will use createCommandAndData_UTF8 with the original string stored on
			// the teletype.
			m_bUTF8State = true; 
			objTeletype.setUTF8State(true); 			
			objTeletype.setOriginalData(strData); 
			m_objThread.setBaseDisplayTeletype(objTeletype);
		} else {
			synchronized (objWork) {
				try {
					m_abyOutputCommand = objWork.createCommandAndData_UTF8(iCursorRow, iCursorColumn, vAnalyzedData, false, strData);
				} catch (IllegalParameterException ex) {
					m_abyOutputCommand = new byte[0];
				}
			}

			if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
				m_abyOutputCommand = new byte[0];
				m_objMarquee.setAttribute(iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse));
				m_objMarquee.setUTF8State(true); 
			} else {
				m_iAttribute = iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse);
			}
		}

		if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
			m_objDisplayWindowProperties.setCursorRow(objWork.getCursorRow());
			m_objDisplayWindowProperties.setCursorColumn(objWork.getCursorColumn());
		}
	}

	// Text windows cannot show bitmaps; this always fails with error 23.
	@Override
	public void displayBitmap(
		String strFilename, int iWidth, int iAlignmentX, int iAlignmentY
	) throws DisplayWindowException, IllegalParameterException {
		throw new DisplayWindowException(
				23, "This operation cannot be performed in the current window mode.");
	}

	// Blanks the grid and resets view and cursor to 0,0. Teletype output is finished first; its
	// bytes are discarded and the thread's teletype data is not cleared.
	@Override
	public void clearText() throws DisplayWindowException {
		if (isMarqueeMode() == true) {
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		if (isTeletypeMode() == true){
			finishTeletype(false);
		}

		clearData();

		// Outside INIT mode the cleared viewport is sent; in INIT mode only the marquee's grid was
		// cleared and nothing is sent.
		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			m_objMarquee = null;
			createRefreshCommand();
		} else {
			m_abyOutputCommand = new byte[0];
		}
	}

	// Same as clearText, with the refresh built by the UTF-8 command path.
	@Override
	public void clearText_UTF8() throws DisplayWindowException {
		if (isMarqueeMode() == true) {
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		if (isTeletypeMode() == true){
			finishTeletype(false);
		}

		clearData();

		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			m_objMarquee = null;
			createRefreshCommand_UTF8();
		} else {
			m_abyOutputCommand = new byte[0];
		}
	}

	@Override
	public void clearTeletypeData() {
		m_objThread.clearTeletypeData();
	}

	// Takes an undo snapshot of cursor and grid. The grid is cloned under its lock, the same lock
	// notifyTeletypeData takes, and the previous snapshot is finalized first.
	@Override
	public void saveData() {
		m_iBackupCursorRow = m_objDisplayWindowProperties.getCursorRow();
		m_iBackupCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
		synchronized(m_objCurrentLogicalWindowData){
			if (m_objBackupLogicalWindowData != null){
				m_objBackupLogicalWindowData.finalizeTextDisplayData();
			}
			m_objBackupLogicalWindowData = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
		}
	}

	// Restores the snapshot. The backup is cloned rather than used directly, so it stays available
	// for another undo; the replaced grid is finalized after its lock is released. A snapshot
	// exists from grid creation on, so this works even before any saveData.
	@Override
	public void undoData() {
		m_objDisplayWindowProperties.setCursorRow(m_iBackupCursorRow);
		m_objDisplayWindowProperties.setCursorColumn(m_iBackupCursorColumn);
		TextDisplayData objTemp = m_objCurrentLogicalWindowData;
		synchronized (objTemp) {
			m_objCurrentLogicalWindowData = (TextDisplayData)m_objBackupLogicalWindowData.clone();
		}
		objTemp.finalizeTextDisplayData();
		objTemp = null;
	}

	// Rebuilds output for the whole viewport, only while the display thread is suspended (error 30
	// otherwise). With a running marquee the marquee's own refresh is sent and the marquee then
	// prepares its next frame.
	@Override
	public void refreshWindow() throws DisplayWindowException {
		if (m_objThread.isSuspend() != true) {
			throw new DisplayWindowException(
					30, "The operation mode of the window is illegal.");
		}

		if (isMarqueeMode() == true) {
			m_objMarquee.createRefreshCommand();
			m_abyOutputCommand = m_objMarquee.getOutputCommand();
			m_objMarquee.createNextOutputData();
		} else {
			if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
				m_objMarquee = null;
			}

			createRefreshCommand();
		}
	}

	// Same as refreshWindow, but the non-marquee refresh uses the UTF-8 command path.
	@Override
	public void refreshWindow_UTF8() throws DisplayWindowException {
		if (m_objThread.isSuspend() == false) {
			throw new DisplayWindowException(
					30, "The operation mode of the window is illegal.");
		}

		if (isMarqueeMode() == true) {
			m_objMarquee.createRefreshCommand();
			m_abyOutputCommand = m_objMarquee.getOutputCommand();
			m_objMarquee.createNextOutputData();
		} else {
			if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
				m_objMarquee = null;
			}

			createRefreshCommand_UTF8();
		}
	}

	// Scrolls by iUnits in direction 1 or 2 (rows) or 3 or 4 (columns). When the logical size on
	// that axis equals the viewport size, the cell data itself is shifted and blanks fill in.
	// Otherwise only the view position moves, clamped to the logical grid. Zero units moves
	// nothing but still refreshes.
	@Override
	public void scrollText(int iDirection, int iUnits) throws IllegalParameterException, DisplayWindowException {
		if (isMarqueeMode() == true) {
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		boolean bVertical = false;
		boolean bHorizontal = false;

		// Directions 1 and 2 share one flag, as do 3 and 4; the direction value itself is passed
		// on to the move methods.
		switch (iDirection){
			case 1:
				bVertical = true;
				break;
			case 2:
				bVertical = true;
				break;
			case 3:
				bHorizontal = true;
				break;
			case 4:
				bHorizontal = true;
				break;
			default:
				throw new IllegalParameterException(1004, "iDirection");
		}

		if (iUnits < 0){
			throw new IllegalParameterException(1004, "iUnits");
		}

		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			m_objMarquee = null;
		}
		if (iUnits != 0) {
			if (bVertical == true) {
				if (m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()) {
					moveVerticalWindowData(iDirection, iUnits);
				} else {
					moveVerticalViewPosition(iDirection, iUnits);
				}
			} else {
				if (bHorizontal == true) {
					if (m_objCapWindowStruct.getLogicalColumns() == m_objCapWindowStruct.getViewportColumns()) {
						moveHorizontalWindowData(iDirection, iUnits);
					} else {
						moveHorizontalViewPosition(iDirection, iUnits);
					}
				}
			}
		}

		// Outside INIT mode the viewport is sent after the scroll; in INIT mode nothing is sent.
		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			createRefreshCommand();
		} else {
			m_abyOutputCommand = new byte[0];
		}
	}

	// Same as scrollText, except that horizontal data shifts use the UTF-8 border check and the
	// refresh uses the UTF-8 command path.
	@Override
	public void scrollText_UTF8(int iDirection, int iUnits) throws IllegalParameterException, DisplayWindowException {
		if (isMarqueeMode() == true) {
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		boolean bVertical = false;
		boolean bHorizontal = false;

		switch (iDirection){
			case 1:
				bVertical = true;
				break;
			case 2:
				bVertical = true;
				break;
			case 3:
				bHorizontal = true;
				break;
			case 4:
				bHorizontal = true;
				break;
			default:
				throw new IllegalParameterException(1004, "iDirection");
		}

		if (iUnits < 0){
			throw new IllegalParameterException(1004, "iUnits");
		}

		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			m_objMarquee = null;
		}
		if (iUnits != 0) {
			if (bVertical == true) {
				if (m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()) {
					moveVerticalWindowData(iDirection, iUnits);
				} else {
					moveVerticalViewPosition(iDirection, iUnits);
				}
			} else {
				if (bHorizontal == true) {
					if (m_objCapWindowStruct.getLogicalColumns() == m_objCapWindowStruct.getViewportColumns()) {
						moveHorizontalWindowData_UTF8(iDirection, iUnits);
					} else {
						moveHorizontalViewPosition(iDirection, iUnits);
					}
				}
			}
		}

		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
			createRefreshCommand_UTF8();
		} else {
			m_abyOutputCommand = new byte[0];
		}
	}

	// Old-function form: the delete-window command is never appended.
	@Override
	public byte[] getOutputCommand() {
		return getOutputCommand(true);
	}

	// Wraps the pending bytes between a create-window command and, for the new function on a
	// window other than number 0, a delete-window command. In standard mode 0 with nothing pending
	// it returns an empty array; in other standard modes the create command is produced even when
	// nothing is pending.
	@Override
	public byte[] getOutputCommand(boolean bOldFunction) {
		if ((m_objCapWindowStruct.getStandardMode() == 0) &&
				((m_abyOutputCommand == null) || (m_abyOutputCommand.length == 0))) {
			return new byte[0];
		}

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		DisplayWindowCommand objCommand = new DisplayWindowCommand();

		// ByteArrayOutputStream writes to memory; the catch only satisfies the checked exception
		// of write(byte[]).
		try {
			objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			objStream.write(m_abyOutputCommand);

			if ((bOldFunction == false) && (m_objCapWindowStruct.getWindowNumber() != 0)) {
				objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
			}
		} catch (IOException ex) {
		}

		byte[] abyRet = objStream.toByteArray();

		try {
			objStream.close();
		} catch (IOException ex) {
		}

		objStream = null;
		return abyRet;
	}

	// A text window's create command is added inside getOutputCommand, so nothing is returned
	// here.
	@Override
	public byte[] getCreateWindowCommand() {
		return new byte[0];
	}

	// Returns the low 8 bits of the character under the cursor. The mask turns a negative value
	// such as -1 into 255. When the cursor is at or past the column or row count, or the cell is
	// null, m_iDefaultCharacterCode is returned.
	@Override
	public int getCursorCharacter() {
		CharacterDataStruct[][] aobjCharData = null;
		TextDisplayData objCurrentDisplayData = getCurrentDisplayData();

		int iCharCode = m_iDefaultCharacterCode;
		int iColumn = m_objDisplayWindowProperties.getCursorColumn();
		int iRow = m_objDisplayWindowProperties.getCursorRow();

		// setCursorColumn accepts a column equal to the column count, which ends here with the
		// default code.
		if ((iColumn >= m_objDisplayWindowProperties.getColumns()) ||
				(iRow >= m_objDisplayWindowProperties.getRows())) {
			return iCharCode;
		}

		// Read under the grid's lock, the same one notifyTeletypeData takes.
		synchronized (objCurrentDisplayData) {
			aobjCharData = objCurrentDisplayData.getCharacterDataStruct(false);
			if (aobjCharData[iRow][iColumn] != null){
				CharacterDataStruct objCursor = aobjCharData[iRow][iColumn];
				iCharCode = objCursor.getCharData() & 0x00ff;
			}
		}
		return iCharCode;
	}

	// Returns the stored bytes of the character under the cursor, each masked to 0..255, or a
	// single default code when the cursor is out of range or the cell is null. A cell with no
	// stored bytes yields an empty array unless it sits right of a full-width character.
	@Override
	public int[] getCursorCharacter_UTF8() {
		CharacterDataStruct[][] aobjCharData = null;
		TextDisplayData objCurrentDisplayData = getCurrentDisplayData();

		int[] iaCharCode = new int[1];
		iaCharCode[0] = m_iDefaultCharacterCode;

		int iColumn = m_objDisplayWindowProperties.getCursorColumn();
		int iRow = m_objDisplayWindowProperties.getCursorRow();

		if ((iColumn >= m_objDisplayWindowProperties.getColumns()) ||
				(iRow >= m_objDisplayWindowProperties.getRows())) {
			return iaCharCode;
		}

		synchronized (objCurrentDisplayData) {
			aobjCharData = objCurrentDisplayData.getCharacterDataStruct(false);
			if (aobjCharData[iRow][iColumn] != null){
				CharacterDataStruct objCursor = aobjCharData[iRow][iColumn];
				int iStringLength = objCursor.getInternalStringLength();
				iaCharCode = new int[iStringLength];
				// An empty cell right of a full-width character: report that character
				if (iStringLength == 0 && iColumn - 1 >= 0 && aobjCharData[iRow][iColumn - 1].getIsFullChar()){
					objCursor = aobjCharData[iRow][iColumn - 1];
					iStringLength = objCursor.getInternalStringLength();
					iaCharCode = new int[iStringLength];
				}

				// Example: a cell holding the three UTF-8 bytes of one character gives a
				// three-element array.
				for (int i = 0; i < iStringLength; i++) {
					iaCharCode[i] = objCursor.getCharData_UTF8()[i] & 0x00ff;
				}
			}
		}
		return iaCharCode;
	}

	// True only for the running types; INIT counts as not running, because text is then still
	// being written into the marquee's grid.
	@Override
	public boolean isMarqueeMode() {
		boolean bMode = false;
		int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();

		if ((iMarqueeType != LineDisplayConst.DISP_MT_NONE)
				&& (iMarqueeType != LineDisplayConst.DISP_MT_INIT)) {
			bMode = true;
		} else {
			bMode = false;
		}

		return bMode;
	}

	// Teletype applies only with no marquee type at all and a positive inter-character wait, so
	// INIT and running marquees never use it.
	@Override
	public boolean isTeletypeMode() {
		boolean bMode = false;
		int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
		int iWait = m_objDisplayWindowProperties.getInterCharacterWait();

		if ((iMarqueeType == LineDisplayConst.DISP_MT_NONE) && (iWait > 0)) {
			bMode = true;
		}

		return bMode;
	}

	// Accepts 0 up to the column count inclusive; setCursorRow's upper bound is exclusive.
	@Override
	public void setCursorColumn(int iCursorColumn) throws IllegalParameterException {
		if ((iCursorColumn < 0) ||
				(m_objDisplayWindowProperties.getColumns() < iCursorColumn)) {
			throw new IllegalParameterException(1004, "iCursorColumn");
		}

		m_objDisplayWindowProperties.setCursorColumn(iCursorColumn);
	}

	@Override
	public void setCursorRow(int iCursorRow) throws IllegalParameterException {
		if ((iCursorRow < 0) || (m_objDisplayWindowProperties.getRows() <= iCursorRow)) {
			throw new IllegalParameterException(1004, "iCursorRow");
		}

		m_objDisplayWindowProperties.setCursorRow(iCursorRow);
	}

	// Only type 0 is accepted. Types 2 to 6 are recognized but refused with code 1003; any other
	// value, including 1, gets 1004.
	@Override
	public void setCursorType(int iCursorType) throws IllegalParameterException {
		boolean bSupport = false;

		switch (iCursorType) {
			case 0:
				bSupport = true;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				break;
			default:
				throw new IllegalParameterException(1004, "iCursorType");
		}

		if (bSupport == false) {
			throw new IllegalParameterException(1003,"iCursorType");
		}

		m_objDisplayWindowProperties.setCursorType(iCursorType);
	}

	@Override
	public void setCursorUpdate(boolean bCursorUpdate) {
		m_objDisplayWindowProperties.setCursorUpdate(bCursorUpdate);
	}

	// Lowering the wait to 0 in teletype mode first renders all remaining teletype output into
	// m_abyOutputCommand. This must happen before the property changes, because afterwards
	// isTeletypeMode is false and finishTeletype would return nothing. The thread receives the new
	// wait as well.
	@Override
	public void setInterCharacterWait(int iInterCharacterWait) throws IllegalParameterException {
		if (iInterCharacterWait < 0) {
			throw new IllegalParameterException(1004, "iInterCharacterWait");
		}

		if (isTeletypeMode() == true && iInterCharacterWait == 0) {
			m_abyOutputCommand = finishTeletype(false);
		}

		m_objDisplayWindowProperties.setInterCharacterWait(iInterCharacterWait);
		m_objThread.setInterCharacterWait(iInterCharacterWait);
	}

	// An unchanged value returns before validation; only 0 and 1 are accepted. An existing marquee
	// is updated, and a marquee created later reads the format from the properties.
	@Override
	public void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException {
		if (iMarqueeFormat == m_objDisplayWindowProperties.getMarqueeFormat()) {
			return;
		}

		switch (iMarqueeFormat) {
			case 0:
			case 1:
				break;
			default:
				throw new IllegalParameterException(1004, "iMarqueeFormat");
		}

		if (m_objMarquee != null) {
			m_objMarquee.setMarqueeFormat(iMarqueeFormat);
		}

		m_objDisplayWindowProperties.setMarqueeFormat(iMarqueeFormat);
	}

	// Switches between no marquee (0), running types 1 to 4, and INIT (5), in which displayTextAt
	// writes into a new marquee's copy of the grid. The stored type is updated only at the end,
	// because the steps above compare against the previous type. Setting the same type again does
	// nothing.
	@Override
	public void setMarqueeType(int iMarqueeType)
			throws IllegalParameterException, DisplayWindowException {
		if (iMarqueeType == m_objDisplayWindowProperties.getMarqueeType()) {
			return;
		}

		boolean bCreate = false;
		boolean bStartMarquee = false;
		// Earlier pending bytes are dropped; only a return from INIT to 0 produces new output
		// here.
		m_abyOutputCommand = new byte[0];

		switch (iMarqueeType) {
			case 0:
				// The stored type is not yet NONE at this point, so isTeletypeMode is false and
				// the thread is suspended.
				if (isTeletypeMode() == false) {
					setDisplayThreadSuspend(true);
				}

				// Coming from INIT, the text written into the marquee's grid becomes the window's
				// grid and attribute, and a refresh of it is sent.
				if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
					m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
					m_iAttribute = m_objMarquee.getAttribute();

					createRefreshCommand();
					m_objMarquee = null;
				}

				break;
			case 1:
				// Vertical types depend on m_bCapInternalVMarquee, which createWindow sets false.
				if (m_bCapInternalVMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 2:
				if (m_bCapInternalVMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 3:
				// Horizontal types depend on m_bCapInternalHMarquee, which createWindow sets true.
				if (m_bCapInternalHMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 4:
				if (m_bCapInternalHMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 5:
				// Entering INIT: the thread is stopped, teletype output is rendered (bytes
				// discarded) and cleared from the thread, and any old marquee is dropped so a new
				// one starts from a clone of the current grid.
				setDisplayThreadSuspend(true);

				if (isTeletypeMode() == true) {
					finishTeletype(true);
				}

				m_objMarquee = null;
				bCreate = true;
				break;
			default:
				throw new IllegalParameterException(1004, "iMarqueeType");
		}

		// Starting a marquee from teletype mode finishes the teletype first and clears the
		// thread's teletype data.
		if (bStartMarquee == true && isTeletypeMode() == true) {
			finishTeletype(true);
		}

		// A new marquee copies attribute, capabilities, format and type. A running one shares the
		// window's grid object itself and computes its first frame at once. An INIT one gets a
		// clone, so text written in INIT mode leaves the window's grid alone until the type
		// returns to 0.
		if (bCreate == true && m_objMarquee == null) {
			m_objMarquee = createMarqueeInstance();
			m_objMarquee.setAttribute(m_iAttribute);
			m_objMarquee.setCapWindowStruct(m_objCapWindowStruct);
			m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
			m_objMarquee.setMarqueeType(iMarqueeType);

			if (bStartMarquee == true) {
				m_objMarquee.setTextDisplayData(m_objCurrentLogicalWindowData);
				m_objMarquee.createNextOutputData();
			} else {
				m_objMarquee.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
			}
		} else if (m_objMarquee != null) {
			m_objMarquee.setMarqueeType(iMarqueeType);

			if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
				if (bStartMarquee == true) {
					m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
					m_objMarquee.setMarqueeType(iMarqueeType);
					m_objMarquee.createNextOutputData();
					m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
				}
			}
		}

		m_objDisplayWindowProperties.setMarqueeType(iMarqueeType);

		// The thread drives the marquee for every type except INIT; in INIT it has none, so
		// collecting text starts no animation.
		if (iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
			m_objThread.setBaseDisplayMarquee(null);
		} else {
			m_objThread.setBaseDisplayMarquee(m_objMarquee);
		}

	}

	// Same as setMarqueeType, except that a newly started marquee is put in UTF-8 state and
	// leaving INIT sends a UTF-8 refresh.
	@Override
	public void setMarqueeType_UTF8(int iMarqueeType)
		throws IllegalParameterException, DisplayWindowException {

		if (iMarqueeType == m_objDisplayWindowProperties.getMarqueeType()) {
			return;
		}

		boolean bCreate = false;
		boolean bStartMarquee = false;
		m_abyOutputCommand = new byte[0];

		switch (iMarqueeType) {
			case 0:
				if (isTeletypeMode() == false) {
					setDisplayThreadSuspend(true);
				}

				if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
					m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
					m_iAttribute = m_objMarquee.getAttribute();

					createRefreshCommand_UTF8();
					m_objMarquee = null;
				}

				break;
			case 1:
				if (m_bCapInternalVMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 2:
				if (m_bCapInternalVMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 3:
				if (m_bCapInternalHMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 4:
				if (m_bCapInternalHMarquee == false) {
					throw new IllegalParameterException(1003, "iMarqueeType");
				}

				bCreate = true;
				bStartMarquee = true;
				break;
			case 5:
				setDisplayThreadSuspend(true);

				if (isTeletypeMode() == true) {
					finishTeletype(true);
				}

				m_objMarquee = null;
				bCreate = true;
				break;
			default:
				throw new IllegalParameterException(1004, "iMarqueeType");
		}

		if (bStartMarquee == true && isTeletypeMode() == true) {
			finishTeletype(true);
		}

		if (bCreate == true && m_objMarquee == null) {
			m_objMarquee = createMarqueeInstance();
			m_objMarquee.setAttribute(m_iAttribute);
			m_objMarquee.setCapWindowStruct(m_objCapWindowStruct);
			m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
			m_objMarquee.setMarqueeType(iMarqueeType);

			if (bStartMarquee == true) {
				m_objMarquee.setTextDisplayData(m_objCurrentLogicalWindowData);
				m_objMarquee.setUTF8State(true);
				m_objMarquee.createNextOutputData();
			} else {
				m_objMarquee.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
			}
		} else if (m_objMarquee != null) {
			m_objMarquee.setMarqueeType(iMarqueeType);

			if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
				if (bStartMarquee == true) {
					m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
					m_objMarquee.setMarqueeType(iMarqueeType);
					m_objMarquee.createNextOutputData();
					m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
				}
			}
		}

		m_objDisplayWindowProperties.setMarqueeType(iMarqueeType);

		if (iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
			m_objThread.setBaseDisplayMarquee(null);
		} else {
			m_objThread.setBaseDisplayMarquee(m_objMarquee);
		}

	}

	// Negative waits are refused; the value is stored and passed to the thread at once.
	@Override
	public void setMarqueeRepeatWait(int iMarqueeRepeatWait) throws IllegalParameterException {
		if (iMarqueeRepeatWait < 0) {
			throw new IllegalParameterException(1004, "iMarqueeRepeatWait");
		}

		m_objDisplayWindowProperties.setMarqueeRepeatWait(iMarqueeRepeatWait);
		m_objThread.setMarqueeRepeatWait(iMarqueeRepeatWait);
	}

	// Negative waits are refused; the value is stored and passed to the thread at once.
	@Override
	public void setMarqueeUnitWait(int iMarqueeUnitWait) throws IllegalParameterException {
		if (iMarqueeUnitWait < 0) {
			throw new IllegalParameterException(1004, "iMarqueeUnitWait");
		}

		m_objDisplayWindowProperties.setMarqueeUnitWait(iMarqueeUnitWait);
		m_objThread.setMarqueeUnitWait(iMarqueeUnitWait);
	}

	// Stores a clone and updates the analyzer if one exists; a grid already created keeps the
	// escape-sequence object it received in createDisplayDataInstance.
	@Override
	public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence) 
		throws IllegalParameterException {

		if (objCapEscapeSequence == null) {
			throw new IllegalParameterException(1004, "objCapEscapeSequence");
		}

		m_objCapEscapeSequence = (CapEscapeSequenceStruct)objCapEscapeSequence.clone();

		if (m_objAnalyze != null) {
			m_objAnalyze.setCapEscapeSequence(m_objCapEscapeSequence);
		}

	}

	// Not available for text windows; always fails with error 23.
	@Override
	public void setLineSpacing(int iLineSpacing) throws IllegalParameterException, DisplayWindowException {
		throw new DisplayWindowException(
				23, "This operation cannot be performed in the current window mode.");
	}

	// Not available for text windows; always fails with error 23.
	@Override
	public void setFontType (int iFontType, int iCharWidth, int iCharHeight) 
			throws IllegalParameterException, DisplayWindowException {

		throw new DisplayWindowException(
				23, "This operation cannot be performed in the current window mode.");
	}

	@Override
	public DisplayWindowProperties getWindowProperties() {
		return m_objDisplayWindowProperties;
	}

	// Stores the given object itself, so later changes made through either reference affect this
	// window's cursor and marquee state.
	@Override
	public void setWindowProperties(DisplayWindowProperties objWindowProperties) throws IllegalParameterException {
		if (objWindowProperties == null) {
			throw new IllegalParameterException(1004, "objWindowProperties");
		}

		m_objDisplayWindowProperties = objWindowProperties;
	}

	// Suspends the thread and prepares the commands that remove the window: nothing in standard
	// mode 0, the delete command otherwise, plus a base-position command in mode 1. Window state
	// is kept; deleteBaseDisplayWindow releases it.
	@Override
	public void destroyWindow() {
		setDisplayThreadSuspend(true);

		if (m_objCapWindowStruct.getStandardMode() == 0) {
			m_abyOutputCommand = new byte[0];
			return;
		}

		ByteArray objCommandTemp = new ByteArray();
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		objCommandTemp.append(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));

		if (m_objCapWindowStruct.getStandardMode() == 1) {
			objCommandTemp.append(objCommand.getBasePositionCommand());
		}

		m_abyOutputCommand = objCommandTemp.getBytes();
	}

	@Override
	public CapWindowStruct getCapWindowStruct() {
		return m_objCapWindowStruct;
	}

	@Override
	public int getCurrentWindowType() {
		return 1;
	}

	// Read only by createDisplayDataInstance, so it must be set before createWindow to affect the
	// grid.
	@Override
	public void setSupportMultibyteCommand(boolean bSupportMultibyteCommand) {
		m_bSupportMultibyteCommand = bSupportMultibyteCommand;
	}

	// Sets both minimum waits, then sends the three current waits from the properties again, so
	// the thread receives them alongside the new minimums.
	@Override
	public void setMinimumThreadWait(int iMinMarqueeWait, int iMinInterCharacterWait)
			throws IllegalParameterException {
		if (iMinMarqueeWait < 0) {
			throw new IllegalParameterException(1004, "iMinMarqueeWait");
		}

		if (iMinInterCharacterWait < 0) {
			throw new IllegalParameterException(1004, "iMinInterCharacterWait");
		}

		m_objThread.setMinMarqueeWait(iMinMarqueeWait);
		m_objThread.setMinInterCharacterWait(iMinInterCharacterWait);

		m_objThread.setMarqueeUnitWait(m_objDisplayWindowProperties.getMarqueeUnitWait());
		m_objThread.setMarqueeRepeatWait(m_objDisplayWindowProperties.getMarqueeRepeatWait());
		m_objThread.setInterCharacterWait(m_objDisplayWindowProperties.getInterCharacterWait());
	}

	@Override
	public void setInstanceClassName(ClassNameStruct objClassName) throws IllegalParameterException {
		if (objClassName == null) {
			throw new IllegalParameterException(1004, "objClassName");
		}

		m_objClassName = objClassName;
	}

	// Suspending is synchronous: it asks the thread to suspend and checks again every 50 ms until
	// the thread reports it is suspended or is no longer alive. Resuming only signals the thread
	// and returns. Before createWindow or after deleteBaseDisplayWindow there is no thread and
	// nothing happens.
	@Override
	public void setDisplayThreadSuspend(boolean bSuspend) {
		if (m_objThread == null) {
			return;
		}

		if (bSuspend == true) {
			// Local lock used only for the timed wait; nothing notifies it, so each pass waits
			// about 50 ms, and interrupts are ignored.
			Object objLockObject = new Object();

			while (m_objThread.isSuspend() == false) {
				if (m_objThread.isAlive() != true) {
					break;
				}

				m_objThread.suspendThread();

				try {
					synchronized (objLockObject) {
						objLockObject.wait(50);
					}
				} catch (InterruptedException ex) {
				}
			}
		} else {
			m_objThread.resumeThread();
		}
	}

	@Override
	public int getAttribute() {
		return m_iAttribute;
	}

	@Override
	public synchronized void setAttribute(int iAttribute) {
		m_iAttribute = iAttribute;
	}

	// Final teardown: stops the thread, releases every helper and finalizes both grids; most
	// methods would then fail on the cleared fields.
	@Override
	public void deleteBaseDisplayWindow() {
		if (m_objThread != null) {
			m_objThread.stopThread();
			m_objThread = null;
		}

		m_objCapWindowStruct = null;
		m_objMarquee = null;
		m_objDisplayWindowProperties = null;
		m_objCapEscapeSequence = null;
		m_objAnalyze = null;
		m_objNoChar = null;
		m_aobjSpaceLine = null;
		m_objCharacterData = null;
		m_objClassName = null;

		if(m_objCurrentLogicalWindowData != null){
			m_objCurrentLogicalWindowData.finalizeTextDisplayData();
		}

		m_objCurrentLogicalWindowData = null;

		if (m_objBackupLogicalWindowData != null) {
			m_objBackupLogicalWindowData.finalizeTextDisplayData();
		}

		m_objBackupLogicalWindowData = null;
	}

	// Receives progress events from the teletype objects that displayTextAt registers this window
	// with, and applies each event's data at its cursor position to the window's grid under the
	// grid's lock. m_bUTF8State selects the builder; parameter errors are ignored and the returned
	// bytes are not kept.
	@Override
	public void notifyTeletypeData(TeletypeNotifyEvent e) {
		synchronized (m_objCurrentLogicalWindowData) {
			try {
				if ( m_bUTF8State == false ){
					m_objCurrentLogicalWindowData.createCommandAndData(
						e.getCursorRow(), e.getCursorColumn(), e.getData(), false);
				}else{
					m_objCurrentLogicalWindowData.createCommandAndData_UTF8(
						e.getCursorRow(), e.getCursorColumn(), e.getData(), false, e.getStrOriginalData());
				}
			} catch (IllegalParameterException ex) { 
			}
		}
	}

	// Overridable factory for the display thread.
	protected DisplayThread createThreadInstance() {
		return new DisplayThread();
	}

	// Loads the class by name and calls its public no-argument constructor. Any failure, including
	// a missing class or a throwing constructor, becomes DisplayWindowException 13 with the cause
	// attached.
	protected Object createInstcance(String strClassName, String strAssemName) 
		throws DisplayWindowException {
		Object objInstance = null;

		try {
			Class objClass = Class.forName(strClassName);

			Constructor objConstructor = objClass.getConstructor((Class[])null);

			objInstance =
				objConstructor.newInstance((Object[])null);

			return objInstance;
		} catch (Exception ex) {
			throw new DisplayWindowException(
					13,
					ex,
					"Could not create an instance.");
		}
	}

	// Creates the grid at logical size and gives it the blank cell, base attribute, escape
	// sequences and multibyte flag. The undo snapshot is set to a clone, so undoData works before
	// any saveData.
	protected TextDisplayData createDisplayDataInstance(CapWindowStruct objWindowStruct)
		throws IllegalParameterException, DisplayWindowException {
		TextDisplayData objDisplayData = null;
		objDisplayData =
			(TextDisplayData)createInstcance(m_objClassName.getTextDisplayData(), m_objClassName.getTextDisplayDataAssem());
		objDisplayData.setCapWindowStruct(objWindowStruct);
		objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(),
																						 objWindowStruct.getLogicalColumns());
		objDisplayData.setNoCharacter(m_objNoChar);
		objDisplayData.setInternalAttribute(m_objCharacterData);
		objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
		objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
		m_objBackupLogicalWindowData = (TextDisplayData)objDisplayData.clone();

		return objDisplayData;
	}

	protected BaseDisplayTeletype createTeletypeInstance()
		throws DisplayWindowException {
		return (BaseDisplayTeletype)createInstcance(m_objClassName.getTextTeletype(), m_objClassName.getTextTeletypeAssem());
	}

	protected BaseDisplayMarquee createMarqueeInstance()
		throws DisplayWindowException {
		return (BaseDisplayMarquee)createInstcance(m_objClassName.getTextMarquee(), m_objClassName.getTextMarqueeAssem());
	}

	protected AnalyzeTextData createAnalyzeInstance()
		throws DisplayWindowException {
		return (AnalyzeTextData)createInstcance(m_objClassName.getAnalyzeTextData(), m_objClassName.getAnalyzeTextDataAssem());
	}

	// Defaults: cursor at 0,0 with type none, cursor update on, no inter-character wait, walk
	// format, no marquee, zero marquee waits; the size is the logical grid, not the viewport.
	protected void createWindowProperties() {
		m_objDisplayWindowProperties = new DisplayWindowProperties();
		m_objDisplayWindowProperties.setColumns(m_objCapWindowStruct.getLogicalColumns());
		m_objDisplayWindowProperties.setRows(m_objCapWindowStruct.getLogicalRows());
		m_objDisplayWindowProperties.setCursorColumn(0);
		m_objDisplayWindowProperties.setCursorRow(0);
		m_objDisplayWindowProperties.setCursorType(LineDisplayConst.DISP_CT_NONE);
		m_objDisplayWindowProperties.setCursorUpdate(true);
		m_objDisplayWindowProperties.setInterCharacterWait(0);
		m_objDisplayWindowProperties.setMarqueeFormat(LineDisplayConst.DISP_MF_WALK);
		m_objDisplayWindowProperties.setMarqueeType(LineDisplayConst.DISP_MT_NONE);
		m_objDisplayWindowProperties.setMarqueeRepeatWait(0);
		m_objDisplayWindowProperties.setMarqueeUnitWait(0);
	}

	// Returns m_objCharacterData itself after changing its character set, so all callers share one
	// object; displayTextAt clones it before passing it on.
	protected CharacterDataStruct getNewAttribute(int iCharacterSet) {
		CharacterDataStruct objNewAttribute = m_objCharacterData;
		objNewAttribute.setCharacterSet(iCharacterSet);
		return objNewAttribute;
	}

	// In INIT mode text and clearing go to the marquee's grid; in every other mode they go to the
	// window's grid.
	protected TextDisplayData getCurrentDisplayData() {
		TextDisplayData objReturnDisplayData = null;
		if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
			objReturnDisplayData = m_objMarquee.getTextDisplayData();
		} else {
			objReturnDisplayData = m_objCurrentLogicalWindowData;
		}
		return objReturnDisplayData;
	}

	protected void clearData() {
		clearData(getCurrentDisplayData());
	}

	// Replaces every cell with a fresh blank clone and resets view and window cursor to 0,0; the
	// window cursor is reset even when the grid cleared is the marquee's.
	protected void clearData(TextDisplayData objClearData) {
		CharacterDataStruct[][] aobjWindowData = null;
		synchronized (objClearData) {
			aobjWindowData = objClearData.getCharacterDataStruct(false);

			for (int iRow = 0; iRow < aobjWindowData.length; iRow++) {
				for (int iColumn = 0; iColumn < aobjWindowData[iRow].length; iColumn++) {
					aobjWindowData[iRow][iColumn] = cloneCharacter(m_objNoChar);
				}
			}

			objClearData.setViewRow(0);
			objClearData.setViewColumn(0);
			m_objDisplayWindowProperties.setCursorRow(0);
			m_objDisplayWindowProperties.setCursorColumn(0);
		}
	}

	// Returns null for null input, otherwise a clone.
	protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCharacter) {
		CharacterDataStruct objCloneCharcter = null;
		if (objCharacter != null) {
			objCloneCharcter = (CharacterDataStruct)objCharacter.clone();
		}

		return objCloneCharcter;
	}

	// Builds commands for the rectangle the viewport shows, end positions inclusive. Example: view
	// at row 1, column 0 with a 2-row, 20-column viewport covers rows 1 to 2 and columns 0 to 19.
	// It always reads the window's grid, never the marquee's; a parameter error leaves the
	// previous bytes in place.
	protected void createRefreshCommand() {
		synchronized (m_objCurrentLogicalWindowData) {
			try {
				int iStartRow = m_objCurrentLogicalWindowData.getViewRow();
				int iStartColumn = m_objCurrentLogicalWindowData.getViewColumn();
				m_abyOutputCommand =
					m_objCurrentLogicalWindowData.getOutputCommand(
						iStartRow,
						iStartColumn,
						iStartRow + (m_objCapWindowStruct.getViewportRows() - 1),
						iStartColumn + (m_objCapWindowStruct.getViewportColumns() - 1),
						true);
			} catch (IllegalParameterException ex) {
			}
		}
	}

	// UTF-8 counterpart of createRefreshCommand over the same rectangle.
	protected void createRefreshCommand_UTF8() {
		synchronized (m_objCurrentLogicalWindowData) {
			try {
				int iStartRow = m_objCurrentLogicalWindowData.getViewRow();
				int iStartColumn = m_objCurrentLogicalWindowData.getViewColumn();
				m_abyOutputCommand =
					m_objCurrentLogicalWindowData.getOutputCommand_UTF8(
						iStartRow,
						iStartColumn,
						iStartRow + (m_objCapWindowStruct.getViewportRows() - 1),
						iStartColumn + (m_objCapWindowStruct.getViewportColumns() - 1),
						true);
			} catch (IllegalParameterException ex) {
			}
		}
	}

	// Renders all teletype output still held by the thread in one pass and returns the bytes. The
	// thread is suspended first and an undo snapshot is taken. Outside teletype mode, or when the
	// thread holds no data, it returns an empty array. With bClearThreadData the thread's teletype
	// data is cleared afterwards.
	protected byte[] finishTeletype(boolean bClearThreadData) {
		if (isTeletypeMode() != true) {
			return new byte[0];
		}

		setDisplayThreadSuspend(true);
		saveData();
		Vector vTeletypeData = m_objThread.getTeletypeDataSet();

		if (vTeletypeData == null) {
			return new byte[0];
		}

		BaseDisplayTeletype objTeletype = null;

		TextDisplayData objDisplayData = null;

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		int iTeletypeDataSize = vTeletypeData.size();
		for (int iCount = 0; iCount < iTeletypeDataSize; iCount++) {
			objTeletype = (BaseDisplayTeletype)vTeletypeData.elementAt(iCount);
			// Chains grids: each teletype after the first takes over the grid left by the one
			// before instead of its own clone. With two teletypes, the second continues on the
			// first one's result, and only the second grid is finalized at the end.
			if (objDisplayData != null) {
				objTeletype.setTextDisplayData(objDisplayData);
				objDisplayData = null;
			}

			try {
				objStream.write(objTeletype.createAllOutputData());
			} catch (IOException ex) {
			}

			objDisplayData = objTeletype.getTextDisplayData();
		}

		if (objDisplayData != null) {
			objDisplayData.finalizeTextDisplayData();
			objDisplayData = null;
		}
		vTeletypeData = null;

		if (bClearThreadData == true) {
			m_objThread.clearTeletypeData();
		}

		byte[] abyRet = objStream.toByteArray();
		try {
			objStream.close();
		} catch (IOException ex) {
		}
		objStream = null;

		return abyRet;
	}

	// Bit 1 requests blink and bit 2 reverse, each only when the capability value is 1 and the
	// analyzer asked for it; the analyzer then converts the bits. Example: both capabilities 1,
	// blink true and reverse false give 1 before conversion; with the blink capability 0 they give
	// 0.
	protected int getAnalyzedAttribute(boolean bMustAllBlink, boolean bMustAllReverse) {
		int iNewAttribute = 0x0000;

		if ((m_objCapWindowStruct.getCapBlinkAttribute() == 1) && (bMustAllBlink == true)) {
			iNewAttribute |= 1;
		}

		if ((m_objCapWindowStruct.getCapReverseAttribute() == 1) && (bMustAllReverse == true)) {
			iNewAttribute |= 2;
		}

		iNewAttribute = m_objAnalyze.convertAttributes(iNewAttribute, false);
		return iNewAttribute;
	}

	// Shifts each row's cells by iUnits, toward column 0 for direction 3 and toward the end for
	// direction 4, moving cell references and filling vacated cells with blanks. Afterwards the
	// grid's checkHorizontalBorder is run over the range still holding shifted cells; its errors
	// are ignored.
	protected void moveHorizontalWindowData(int iDirection, int iUnits) {
		CharacterDataStruct[][] aobjCharData = null;
		synchronized (m_objCurrentLogicalWindowData) {
			aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
			int iVLength = aobjCharData.length;
			int iHLength = 0;

			int iStartPosition = 0;
			int iEndPosition = 0;

			if (iDirection == 3) {
				for (int iRow = 0; iRow < iVLength; iRow++) {
					iHLength = aobjCharData[iRow].length;
					// Left to right, so each source cell is read before it is overwritten.
					// Example: length 5, iUnits 2: columns 0 to 2 take columns 2 to 4, and columns
					// 3 and 4 become blank.
					for (int iColumn = 0; iColumn < iHLength; iColumn++) {
						if (iColumn + iUnits < iHLength) {
							aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn + iUnits];
						} else {
							aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
						}
					}

					try {
						iStartPosition = 0;
						// Last shifted column, 5 - 2 - 1 = 2 in the example; when iUnits is at
						// least the row length it is negative and the check is skipped.
						iEndPosition = iHLength - iUnits - 1;
						if ((iEndPosition >= 1) &&
								(getCapWindowStruct().getLogicalColumns() - 1 >= iEndPosition)) {
							aobjCharData[iRow] =
								m_objCurrentLogicalWindowData.checkHorizontalBorder(
									iStartPosition,
									iEndPosition,
									aobjCharData[iRow]);
						}
					} catch (IllegalParameterException ex) {
					}
				}
			} else if (iDirection == 4) {
				for (int iRow = 0; iRow < iVLength; iRow++) {
					iHLength = aobjCharData[iRow].length;
					// Right to left, for the same reason. Example: length 5, iUnits 2: columns 4
					// down to 2 take columns 2 down to 0, columns 1 and 0 become blank, and the
					// check covers columns 2 to 4.
					for (int iColumn = iHLength - 1; 0 <= iColumn; iColumn--) {
						if (iColumn - iUnits >= 0) {
							aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn - iUnits];
						} else {
							aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
						}
					}

					try {
						iStartPosition = iUnits;
						iEndPosition = iHLength - 1;
						// Skipped when the first shifted column is the last column or beyond, for
						// example iUnits 4 or more with 5 logical columns.
						if ((iStartPosition >= 0) &&
								(getCapWindowStruct().getLogicalColumns() - 2 >= iStartPosition)) {
							aobjCharData[iRow] =
								m_objCurrentLogicalWindowData.checkHorizontalBorder(
									iStartPosition,
									iEndPosition,
									aobjCharData[iRow]);
						}
					} catch (IllegalParameterException ex) {
					}
				}
			}
		}
	}

	// Same as moveHorizontalWindowData, using the UTF-8 border check.
	protected void moveHorizontalWindowData_UTF8(int iDirection, int iUnits) {
		CharacterDataStruct[][] aobjCharData = null;
		synchronized (m_objCurrentLogicalWindowData) {
			aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
			int iVLength = aobjCharData.length;
			int iHLength = 0;

			int iStartPosition = 0;
			int iEndPosition = 0;

			if (iDirection == 3) {
				for (int iRow = 0; iRow < iVLength; iRow++) {
					iHLength = aobjCharData[iRow].length;
					for (int iColumn = 0; iColumn < iHLength; iColumn++) {
						if (iColumn + iUnits < iHLength) {
							aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn + iUnits];
						} else {
							aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
						}
					}

					try {
						iStartPosition = 0;
						iEndPosition = iHLength - iUnits - 1;
						if ((iEndPosition >= 1) &&
								(getCapWindowStruct().getLogicalColumns() - 1 >= iEndPosition)) {
							aobjCharData[iRow] =
								m_objCurrentLogicalWindowData.checkHorizontalBorder_UTF8(
									iStartPosition,
									iEndPosition,
									aobjCharData[iRow]);
						}
					} catch (IllegalParameterException ex) {
					}
				}
			} else if (iDirection == 4) {
				for (int iRow = 0; iRow < iVLength; iRow++) {
					iHLength = aobjCharData[iRow].length;
					for (int iColumn = iHLength - 1; 0 <= iColumn; iColumn--) {
						if (iColumn - iUnits >= 0) {
							aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn - iUnits];
						} else {
							aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
						}
					}

					try {
						iStartPosition = iUnits;
						iEndPosition = iHLength - 1;
						if ((iStartPosition >= 0) &&
								(getCapWindowStruct().getLogicalColumns() - 2 >= iStartPosition)) {
							aobjCharData[iRow] =
								m_objCurrentLogicalWindowData.checkHorizontalBorder_UTF8(
									iStartPosition,
									iEndPosition,
									aobjCharData[iRow]);
						}
					} catch (IllegalParameterException ex) {
					}
				}
			}
		}
	}

	// Shifts whole rows by iUnits: direction 1 moves content toward row 0 with blank rows entering
	// at the bottom, direction 2 toward the last row with blank rows at the top. Each destination
	// row is filled through CharacterDataStructHelper.cloneArray from its source row or from
	// m_aobjSpaceLine. Example: 4 rows, iUnits 1, direction 1: rows 0 to 2 take rows 1 to 3 and
	// row 3 becomes blank.
	protected void moveVerticalWindowData(int iDirection, int iUnits) {
		CharacterDataStruct[][] aobjCharData = null;
		synchronized (m_objCurrentLogicalWindowData) {
			aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
			int iVLength = aobjCharData.length;

			if (iDirection == 1) {
				for (int iRow = 0; iRow < iVLength; iRow++) {
					if (iRow + iUnits < iVLength) {
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], aobjCharData[iRow + iUnits]);
					} else {
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], m_aobjSpaceLine);
					}
				}
			} else if (iDirection == 2) {
				// Bottom-up, so each source row is read before it is overwritten.
				for (int iRow = iVLength - 1; 0 <= iRow; iRow--) {
					if (iRow - iUnits >= 0) {
						// Rows moving down pass through checkBottomBorder, which blanks cells in
						// the source row in place when their line spacing would reach past the
						// bottom.
						aobjCharData[iRow] =
							CharacterDataStructHelper.cloneArray(aobjCharData[iRow], checkBottomBorder(iRow, aobjCharData[iRow - iUnits]));
					} else {
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow], m_aobjSpaceLine);
					}
				}
			}
		}
	}

	// iFromBottom counts the rows from iRow to the bottom, inclusive. Example: 4 logical rows and
	// iRow 3 give 1, so a cell with line spacing 2 is replaced by a blank and one with spacing 1
	// stays. The given array is changed in place and returned.
	protected CharacterDataStruct[] checkBottomBorder(int iRow, CharacterDataStruct[] aobjCurrentCharacter) {
		CharacterDataStruct[] aobjRetCharacter = aobjCurrentCharacter;
		int iCount = 0;
		int iLength = aobjRetCharacter.length;
		int iFromBottom = m_objCapWindowStruct.getLogicalRows() - iRow;

		for (iCount = 0; iCount < iLength; iCount++) {
			if ((aobjRetCharacter[iCount] != null) && (iFromBottom < aobjRetCharacter[iCount].getLineSpacing())) {
				aobjRetCharacter[iCount] = cloneCharacter(m_objNoChar);
			}
		}

		return aobjRetCharacter;
	}

	// One blank per logical column; the entries stay null if m_objNoChar is null.
	protected CharacterDataStruct[] createSpaceLine() {
		CharacterDataStruct[] aobjSpaceLine = null;
		int iWindowWidth = m_objCapWindowStruct.getLogicalColumns();
		aobjSpaceLine = new CharacterDataStruct[iWindowWidth];
		if (m_objNoChar != null) {
			for (int iCount = 0; iCount < iWindowWidth; iCount++) {
				aobjSpaceLine[iCount] = (CharacterDataStruct)m_objNoChar.clone();
			}
		}

		return aobjSpaceLine;
	}

	// Direction 3 moves the view to higher columns and direction 4 to lower ones;
	// adjustAndSetViewPosition clamps the result.
	protected void moveHorizontalViewPosition(int iDirection, int iUnits) {
		int iViewColumn = m_objCurrentLogicalWindowData.getViewColumn();
		if (iDirection == 3){
			iViewColumn += iUnits;
		} else if (iDirection == 4){
			iViewColumn -= iUnits;
		}

		adjustAndSetViewPosition(m_objCurrentLogicalWindowData.getViewRow(), iViewColumn);
	}

	// Direction 1 moves the view to higher rows and direction 2 to lower ones; the result is
	// clamped before being stored.
	protected void moveVerticalViewPosition(int iDirection, int iUnits) {
		int iViewRow = m_objCurrentLogicalWindowData.getViewRow();
		if (iDirection == 1) {
			iViewRow += iUnits;
		} else if (iDirection == 2){
			iViewRow -= iUnits;
		}

		adjustAndSetViewPosition(iViewRow, m_objCurrentLogicalWindowData.getViewColumn());
	}

	// Clamps the view's top-left corner so the viewport stays inside the logical grid, then stores
	// it. Example: 4 logical rows, 2 viewport rows, requested row 5: 5 + 2 > 4, so the row becomes
	// 2; a requested row of -3 becomes 0.
	protected void adjustAndSetViewPosition(int iRow, int iColumn) {
		int iViewPositionRow = iRow;
		int iViewPositionColumn = iColumn;
		int iViewRows = m_objCapWindowStruct.getViewportRows();
		int iViewColumns = m_objCapWindowStruct.getViewportColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();

		if (iViewPositionRow < 0){
			iViewPositionRow = 0;
		}

		if (iViewPositionColumn < 0){
			iViewPositionColumn = 0;
		}

		if (iViewPositionRow + iViewRows > iLogicalRows){
			iViewPositionRow = iLogicalRows - iViewRows;
		}

		if (iViewPositionColumn + iViewColumns > iLogicalColumns) {
			iViewPositionColumn = iLogicalColumns - iViewColumns;
		}

		m_objCurrentLogicalWindowData.setViewRow(iViewPositionRow);
		m_objCurrentLogicalWindowData.setViewColumn(iViewPositionColumn);
	}
}
