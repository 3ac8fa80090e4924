/*
 * Builds the display-command frames of a scrolling marquee over a text window, each frame exposing
 * a slice of the logical text area through the viewport. setCapWindowStruct and setTextDisplayData
 * supply the window geometry and text source, and setMarqueeType and setMarqueeFormat choose the
 * scroll axis and how the text enters. Each createNextOutputData call builds one frame into
 * m_abyOutputCommand and steps a shared counter, and getOutputCommand hands that frame out. The
 * counter, the direction flag and the maximum count are shared by every builder, so the window
 * struct must be set before a scrolling type or format is set, and the text data before any frame
 * is built.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.LineDisplayConst;

public class TextMarquee implements BaseDisplayMarquee
{
	/**
	 * DISP_MF_PLACE pins the viewport at the near edge of the logical area until enough steps have
	 * passed to fill it, while DISP_MF_WALK lets the viewport start outside the area so the text
	 * slides in.
	 */
	protected volatile int m_iMarqueeFormat;
	protected volatile int m_iMarqueeType;
	/**
	 * Last type other than NONE, which setMarqueeType compares against to detect a reversal; a
	 * pause through NONE does not overwrite it, so UP, NONE, DOWN still counts as a reversal.
	 */
	protected volatile int m_iLastMarqueeType;
	/**
	 * True steps forward through the current type's frames; false replays frames backward by
	 * running the opposite type's builder with a falling count.
	 */
	protected volatile boolean m_bMarqueeDirection;
	/**
	 * Step index used by every builder; createNextOutputData has already moved it one step past
	 * the frame it last built.
	 */
	protected volatile int m_iMarqueeCount;
	/**
	 * Logical rows for vertical types and logical columns for horizontal ones; it stays 0 until a
	 * scrolling type is set, which makes isEndFlag return true.
	 */
	protected volatile int m_iMaxCount;
	protected volatile int m_iAttribute;
	protected TextDisplayData m_objTextDisplayData;
	protected CapWindowStruct m_objCapWindowStruct;
	/**
	 * Last frame built; it keeps its previous value when a builder's text-data call throws.
	 */
	protected byte[] m_abyOutputCommand;
	protected boolean m_bUTF8State;

	public TextMarquee()
	{
		m_iMarqueeFormat = LineDisplayConst.DISP_MF_WALK;
		m_iMarqueeType = LineDisplayConst.DISP_MT_NONE;
		m_iLastMarqueeType = LineDisplayConst.DISP_MT_NONE;
		m_bMarqueeDirection = true;
		m_iMarqueeCount = 0;
		m_iMaxCount = 0;
		m_iAttribute = -1;
		m_objTextDisplayData = null;
		m_objCapWindowStruct = null;
		m_abyOutputCommand = null;
		m_bUTF8State = false;
	}

	/**
	 * output command generate
	 * synchronized
	 */
	synchronized public void createNextOutputData()
	{
		// NONE and INIT build nothing and leave the count as it is.
		if(m_iMarqueeType == LineDisplayConst.DISP_MT_NONE ||
				m_iMarqueeType == LineDisplayConst.DISP_MT_INIT){
			return;
		}

		// Wraps the pass, e.g. with max 5 a count of 5 becomes 0, so frame 0 is rebuilt and
		// isRefreshCommand asks for a full refresh.
		if(m_iMarqueeCount >= m_iMaxCount){
			m_iMarqueeCount = 0;
		}

		// While retreating, the opposite builder runs with a falling count, which retraces the
		// frames already shown in reverse order.
		switch(m_iMarqueeType){
		case LineDisplayConst.DISP_MT_UP:
			if(m_bMarqueeDirection){
				// The UTF8 state only selects which TextDisplayData encoder the builder calls; the
				// frame geometry is the same either way.
				if(!m_bUTF8State){
					createUpMarquee();
				}else{
					createUpMarquee_UTF8();
				}
			}else{
				if(!m_bUTF8State){
					createDownMarquee();
				}else{
					createDownMarquee_UTF8();
				}
			}
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			if(m_bMarqueeDirection){
				if(!m_bUTF8State){
					createDownMarquee();
				}else{
					createDownMarquee_UTF8();
				}
			}else{
				if(!m_bUTF8State){
					createUpMarquee();
				}else{
					createUpMarquee_UTF8();
				}
			}
			break;
		case LineDisplayConst.DISP_MT_LEFT:
			if(m_bMarqueeDirection){
				if(!m_bUTF8State){
					createLeftMarquee();
				}else{
					createLeftMarquee_UTF8();
				}
			}else{
				if(!m_bUTF8State){
					createRightMarquee();
				}else{
					createRightMarquee_UTF8();
				}
			}
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			if(m_bMarqueeDirection){
				if(!m_bUTF8State){
					createRightMarquee();
				}else{
					createRightMarquee_UTF8();
				}
			}else{
				if(!m_bUTF8State){
					createLeftMarquee();
				}else{
					createLeftMarquee_UTF8();
				}
			}
			break;
		}

		// count update
		updateMarqueeCount();
	}

	/**
	 * marquee type set
	 * synchronized
	 * @param iMarqueeType marquee type
	 * @throws IllegalParameterException illegal argument
	 */
	synchronized public void setMarqueeType(int iMarqueeType)
	throws IllegalParameterException
	{
		// Setting the current type again returns at once, so the position and direction are kept.
		if(iMarqueeType == m_iMarqueeType){
			return;
		}

		boolean bDirectionChange = false;
		int iViewSize = 0;

		switch(iMarqueeType){
		case LineDisplayConst.DISP_MT_NONE:
			break;

		case LineDisplayConst.DISP_MT_UP:
			// A vertical marquee takes one step per logical row.
			m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
			// Only a switch to the exact opposite of the last scrolling type is a reversal, and
			// that needs the viewport size to remap the count.
			if(m_iLastMarqueeType == LineDisplayConst.DISP_MT_DOWN){
				iViewSize = m_objCapWindowStruct.getViewportRows();
				bDirectionChange = true;
			}
			break;

		case LineDisplayConst.DISP_MT_DOWN:
			m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
			if(m_iLastMarqueeType == LineDisplayConst.DISP_MT_UP){
				iViewSize = m_objCapWindowStruct.getViewportRows();
				bDirectionChange = true;
			}
			break;

		case LineDisplayConst.DISP_MT_LEFT:
			m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
			if(m_iLastMarqueeType == LineDisplayConst.DISP_MT_RIGHT){
				iViewSize = m_objCapWindowStruct.getViewportColumns();
				bDirectionChange = true;
			}
			break;

		case LineDisplayConst.DISP_MT_RIGHT:
			m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
			if(m_iLastMarqueeType == LineDisplayConst.DISP_MT_LEFT){
				iViewSize = m_objCapWindowStruct.getViewportColumns();
				bDirectionChange = true;
			}
			break;

		case LineDisplayConst.DISP_MT_INIT:
			// INIT rewinds to the start of a forward pass, but createNextOutputData builds nothing
			// while INIT is the type.
			m_iMarqueeCount = 0;
			m_bMarqueeDirection = true;
			break;

		default:
			throw new IllegalParameterException(1004, "iMarqueeType");
		}

		m_iMarqueeType = iMarqueeType;
		// NONE is stored as the type but neither remaps the count nor replaces the last scrolling
		// type.
		if(iMarqueeType != LineDisplayConst.DISP_MT_NONE){
			if(bDirectionChange){
				directionChange(iViewSize);
				// The first frame in the new direction is built immediately, so the reversal shows
				// without waiting for the next step.
				createNextOutputData();
			}
			m_iLastMarqueeType = iMarqueeType;
		}
	}

	/**
	 * marquee formot set
	 * synchronized
	 * @param iFormat marquee format
	 * @throws IllegalParameterException illegal argument
	 */
	synchronized public void setMarqueeFormat(int iFormat)
	throws IllegalParameterException
	{
		if(iFormat == m_iMarqueeFormat){
			return;
		}

		switch(iFormat){
		case LineDisplayConst.DISP_MF_WALK:
		case LineDisplayConst.DISP_MF_PLACE:
			// formatChange runs while the old format is still stored; it only depends on the
			// current type's viewport size.
			formatChange();
			m_iMarqueeFormat = iFormat;
			break;
		default:
			throw new IllegalParameterException(1004, "iFormat");
		}
	}

	/**
	 * judge marquee to movement from the last
	 * synchronized
	 * @return true: movement from the last
	 *   false: no movement from the last
	 */
	synchronized public boolean isEndFlag()
	{
		// The count reaches the maximum only after the last frame of a forward pass is built,
		// before createNextOutputData wraps it back to 0.
		if(m_iMarqueeCount >= m_iMaxCount){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * TextDisplayData get
	 * synchronized
	 * @return m_objTextDisplayData
	 */
	synchronized public TextDisplayData getTextDisplayData()
	{
		return m_objTextDisplayData;
	}

	/**
	 * TextDisplayData set
	 * synchronized
	 * @param objTextDisplayData TextDisplayData
	 */
	synchronized public void setTextDisplayData(TextDisplayData objTextDisplayData)
	{
		m_objTextDisplayData = objTextDisplayData;
	}

	/**
	 * get command data
	 * synchronized
	 * @return output command data
	 */
	synchronized public byte[] getOutputCommand()
	{
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		byte[] abyRet = new byte[0];

		try {
			// In standard mode 0 the frame is enclosed between window create and delete commands
			// built from the same window struct.
			if(m_objCapWindowStruct.getStandardMode() == 0){
				objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
				objStream.write(m_abyOutputCommand);
				objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
			}else{
				objStream.write(m_abyOutputCommand);
			}
			// An IOException is swallowed, leaving the empty array as the result.
			abyRet = objStream.toByteArray();
			objStream.close();
		} catch (IOException e) {
		}
		objStream = null;

		return abyRet;
	}

	/**
	 * CapWIndowStruct set
	 * synchronized
	 * @param objCapWindowStruct CapWIndowStruct
	 */
	synchronized public void setCapWindowStruct(CapWindowStruct objCapWindowStruct)
	{
		m_objCapWindowStruct = objCapWindowStruct;
	}

	/**
	 * W property Set
	 * synchronized
	 * @param iAttribute W property
	 */
	synchronized public void setAttribute(int iAttribute)
	{
		m_iAttribute = iAttribute;
	}

	/**
	 * W property Get
	 * @return W property
	 */
	public int getAttribute()
	{
		return m_iAttribute;
	}

	/**
	 * progress update
	 */
	protected void updateMarqueeCount()
	{
		// Advancing only ever increments; the wrap to 0 is done by createNextOutputData before the
		// next build.
		if(m_bMarqueeDirection){
			// advance marquee
			m_iMarqueeCount++;
		}else{
			// retreat marquee
			m_iMarqueeCount--;
			// After the retreat passes frame 0 the direction flips back to forward, with the count
			// left at -1.
			if(m_iMarqueeCount < 0){
				m_bMarqueeDirection = true;
			}
		}
	}

	/**
	 * change marquee direction
	 * @param iViewSize view size
	 */
	protected void directionChange(int iViewSize)
	{
		// Retreat to advance: the last frame built was at count + 1, so bumping twice lands one
		// step forward of it, e.g. 4 becomes 6.
		if(!m_bMarqueeDirection){
			// direction change
			m_bMarqueeDirection = true;
			m_iMarqueeCount++;
			updateMarqueeCount();
		}else{
			// last case
			if(m_iMarqueeCount == 0){
				// A count of 0 means no frame of this pass has been built yet, so there is nothing
				// to remap.
				return;
			}
			// judge the rear limit
			if(m_iMarqueeCount < iViewSize){
				// WALK retreats along the same frames: the last built was at count - 1, so
				// dropping twice rebuilds the one before it, e.g. 3 becomes 1; PLACE restarts the
				// new direction from 0.
				if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_WALK){
					// retreat
					m_bMarqueeDirection = false;
					m_iMarqueeCount--;
					updateMarqueeCount();
				}else{
					// advance
					m_bMarqueeDirection = true;
					m_iMarqueeCount = 0;
				}
			}else{
				// middle case
				m_iMarqueeCount = m_iMaxCount - (m_iMarqueeCount - iViewSize + 1);
			}
		}
	}

	/**
	 * change marquee mode
	 */
	protected void formatChange()
	{
		// For NONE and INIT the view size stays 0, so the count is never reset; otherwise a count
		// still inside the first viewport-full of steps restarts at 0, because the two formats
		// differ only there.
		int iViewSize = 0;

		// get view size
		switch(m_iMarqueeType){
		case LineDisplayConst.DISP_MT_UP:
			iViewSize = m_objCapWindowStruct.getViewportRows();
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			iViewSize = m_objCapWindowStruct.getViewportRows();
			break;
		case LineDisplayConst.DISP_MT_LEFT:
			iViewSize = m_objCapWindowStruct.getViewportColumns();
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			iViewSize = m_objCapWindowStruct.getViewportColumns();
			break;
		}

		// change marquee count
		if(m_iMarqueeCount < iViewSize){
			// reset count
			m_iMarqueeCount = 0;
		}
	}

	/**
	 * create left marquee
	 */
	protected void createLeftMarquee()
	{
		int iStart = 0;
		int iEnd = 0;
		// The viewport's left column trails the count by one viewport width, e.g. view 4 and count
		// 2 gives -1 in WALK, showing the first three columns at the viewport's right, and count 6
		// gives 3.
		int iViewPortColumn = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		// The text data's view column is moved only for the build and then restored, so the
		// window's own scroll position is unchanged afterwards.
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			// PLACE clamps to 0 so the text starts at the viewport's left edge instead of entering
			// from the right.
			if(iViewPortColumn < 0){
				iViewPortColumn = 0;
			}
		}

		// set left position
		m_objTextDisplayData.setViewColumn(iViewPortColumn);

		// get start/end point
		iStart = 0;
		// The frame spans all rows and columns from start to the count, at most one viewport wide,
		// e.g. view 4, count 6: columns 3 to 6.
		iEnd = m_iMarqueeCount;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1){
			// set start point
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		}

		// create command
		try {
			// On IllegalParameterException the previous frame stays in m_abyOutputCommand.
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart,
											m_objCapWindowStruct.getLogicalRows() - 1,
											iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
	}

	/**
	 * create left marquee(UTF8)
	 */
	protected void createLeftMarquee_UTF8()
	{
		// Same geometry as createLeftMarquee, with the frame encoded through
		// getOutputCommand_UTF8.
		int iStart = 0;
		int iEnd = 0;
		int iViewPortColumn = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			if(iViewPortColumn < 0){
				iViewPortColumn = 0;
			}
		}

		// set left position
		m_objTextDisplayData.setViewColumn(iViewPortColumn);

		// get start/end point
		iStart = 0;
		iEnd = m_iMarqueeCount;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1){
			// set start point
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand_UTF8(0, iStart,
											m_objCapWindowStruct.getLogicalRows() - 1,
											iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
	}

	/**
	 * create right marquee
	 */
	protected void createRightMarquee()
	{
		int iStart = 0;
		int iEnd = 0;
		// Mirror of the left marquee measured from the last logical column, e.g. 20 columns and
		// count 2 gives view column 17 in WALK.
		int iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			// PLACE pins the viewport to the last full viewport, e.g. 20 columns and view 4 gives
			// 16, until the count reaches view - 1.
			if(m_iMarqueeCount < m_objCapWindowStruct.getViewportColumns() - 1){
				iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - m_objCapWindowStruct.getViewportColumns();
			}
		}
		m_objTextDisplayData.setViewColumn(iViewPortColumn);

		// get start/end point
		iStart = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		// The frame runs from logical columns - 1 - count to the last column, capped at one
		// viewport wide, e.g. 20 columns, view 4, count 6: columns 13 to 16.
		iEnd = m_objCapWindowStruct.getLogicalColumns() - 1;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1){
			iEnd = iStart + (m_objCapWindowStruct.getViewportColumns() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart,
											m_objCapWindowStruct.getLogicalRows() - 1,
											iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
	}

	/**
	 * create right marquee(UTF8)
	 */
	protected void createRightMarquee_UTF8()
	{
		// Same geometry as createRightMarquee, with the frame encoded through
		// getOutputCommand_UTF8.
		int iStart = 0;
		int iEnd = 0;
		int iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			if(m_iMarqueeCount < m_objCapWindowStruct.getViewportColumns() - 1){
				iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - m_objCapWindowStruct.getViewportColumns();
			}
		}
		m_objTextDisplayData.setViewColumn(iViewPortColumn);

		// get start/end point
		iStart = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		iEnd = m_objCapWindowStruct.getLogicalColumns() - 1;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1){
			iEnd = iStart + (m_objCapWindowStruct.getViewportColumns() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand_UTF8(0, iStart,
											m_objCapWindowStruct.getLogicalRows() - 1,
											iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
	}

	/**
	 * create up marquee
	 */
	protected void createUpMarquee()
	{
		int iStart = 0;
		int iEnd = 0;
		// Row counterpart of createLeftMarquee: the top viewport row trails the count by viewport
		// rows - 1, e.g. 2 rows and count 1 gives 0, and count 3 gives 2.
		int iViewPortRow = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			// PLACE clamps to row 0; WALK may go negative so the text rises in from below.
			if(iViewPortRow < 0){
				iViewPortRow = 0;
			}
		}

		// set up position
		m_objTextDisplayData.setViewRow(iViewPortRow);

		// get start/end point
		iStart = 0;
		// The frame spans all columns and rows from start to the count, at most one viewport high.
		iEnd = m_iMarqueeCount;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1){
			// set start point
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0, iEnd,
											m_objCapWindowStruct.getLogicalColumns() - 1,
											isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * create up marquee
	 */
	protected void createUpMarquee_UTF8()
	{
		// Same geometry as createUpMarquee, with the frame encoded through getOutputCommand_UTF8.
		int iStart = 0;
		int iEnd = 0;
		int iViewPortRow = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			if(iViewPortRow < 0){
				iViewPortRow = 0;
			}
		}

		// set up position
		m_objTextDisplayData.setViewRow(iViewPortRow);

		// get start/end point
		iStart = 0;
		iEnd = m_iMarqueeCount;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1){
			// set start point
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand_UTF8(iStart, 0, iEnd,
											m_objCapWindowStruct.getLogicalColumns() - 1,
											isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * create down marquee
	 */
	protected void createDownMarquee()
	{
		int iStart = 0;
		int iEnd = 0;
		// Row counterpart of createRightMarquee measured from the last logical row, e.g. 10 rows
		// and count 1 gives view row 8 in WALK, while PLACE pins it to rows minus viewport rows
		// until the count reaches viewport rows - 1.
		int iViewPortRow = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			if(m_iMarqueeCount < m_objCapWindowStruct.getViewportRows() - 1){
				iViewPortRow = m_objCapWindowStruct.getLogicalRows() - m_objCapWindowStruct.getViewportRows();
			}
		}
		m_objTextDisplayData.setViewRow(iViewPortRow);

		// get start/end point
		iStart = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		// The frame runs from logical rows - 1 - count to the last row, capped at one viewport
		// high.
		iEnd = m_objCapWindowStruct.getLogicalRows() - 1;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1){
			iEnd = iStart + (m_objCapWindowStruct.getViewportRows() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0, iEnd,
											m_objCapWindowStruct.getLogicalColumns() - 1,
											isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * create down marquee
	 */
	protected void createDownMarquee_UTF8()
	{
		// Same geometry as createDownMarquee, with the frame encoded through
		// getOutputCommand_UTF8.
		int iStart = 0;
		int iEnd = 0;
		int iViewPortRow = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

		// check format
		if(m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE){
			if(m_iMarqueeCount < m_objCapWindowStruct.getViewportRows() - 1){
				iViewPortRow = m_objCapWindowStruct.getLogicalRows() - m_objCapWindowStruct.getViewportRows();
			}
		}
		m_objTextDisplayData.setViewRow(iViewPortRow);

		// get start/end point
		iStart = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		iEnd = m_objCapWindowStruct.getLogicalRows() - 1;
		if(m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1){
			iEnd = iStart + (m_objCapWindowStruct.getViewportRows() - 1);
		}

		// create command
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand_UTF8(iStart, 0, iEnd,
											m_objCapWindowStruct.getLogicalColumns() - 1,
											isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// restore last position
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * judge whether a full refresh is needed
	 * @return true: at the first step of advancing marquee
	 */
	protected boolean isRefreshCommand()
	{
		boolean bRefresh = false;

		// A full refresh is asked for only on frame 0 of a forward pass; a retreat that reaches 0
		// is not a first frame.
		if(m_iMarqueeCount == 0 && m_bMarqueeDirection){
			// first case
			bRefresh = true;
		}

		return bRefresh;
	}

	/** (non-Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.BaseDisplayMarquee#createRefreshCommand()
	 */
	public void createRefreshCommand()
	{
		// back count
		if(m_bMarqueeDirection){
			// advance marquee
			m_iMarqueeCount -= 2;
			// Rewinds two steps because the count already sits one past the frame last built, so
			// the rebuild covers the frame before it, wrapping backward, e.g. max 10 and count 1
			// gives 9; the old area is then reset and the frame rebuilt through
			// createNextOutputData.
			if(m_iMarqueeCount < 0){
				m_iMarqueeCount = m_iMaxCount + m_iMarqueeCount;
			}
		}else{
			// retreat marquee
			m_iMarqueeCount += 2;
			// In a retreat, moving two steps forward past the maximum wraps the count and returns
			// to a forward pass, e.g. max 10 and count 9 gives 1.
			if(m_iMarqueeCount >= m_iMaxCount){
				m_bMarqueeDirection = true;
				m_iMarqueeCount -= m_iMaxCount;
			}
		}

		// reset old area
		m_objTextDisplayData.resetOldArea();

		// do next refresh command
		createNextOutputData();
	}

	/** (non-Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.BaseDisplayMarquee#setUTF8State(boolean)
	 */
	public void setUTF8State(boolean bUTF8State)
	{
		// Takes effect from the next frame built; the frame already in m_abyOutputCommand keeps
		// its encoding.
		m_bUTF8State = bUTF8State;
	}


}
