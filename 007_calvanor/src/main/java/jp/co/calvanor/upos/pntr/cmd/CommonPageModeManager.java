package jp.co.calvanor.upos.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

public class CommonPageModeManager implements BasePageMode {
	/** Device Capability Struct */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
	
	/** Command Creator */
	protected BaseCommandCreator m_objCommandCreator = null;
  
	/** Set Image Class */
	protected BaseSetBitmap m_objSetBitmap = null;

	/** CommonPrinterService Class */
	protected CommonPrinterService m_objCommonPrinterService = null;
	
	/** Print Count Class */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	
	/** Printer Initial Setting */
	protected BasePrinterSetting m_objStartPrinterSetting = null;
	
	/** Printer End Setting */
	protected BasePrinterSetting m_objEndPrinterSetting = null;

	/**Printer Current Setting*/
	protected BasePrinterSetting m_objCurrentPrinterSetting = null;
	
	/** Page Mode */
	protected boolean m_bPageMode = false;

	/** Destination Index */
	protected int m_iTargetStationIndex = 0;
	
	/** Print Area Table */
	protected Hashtable m_objPrintAreaTable = null;
  
	/** PageModeArea Max */
	protected Dimension m_objMaxPageModeSize = null;

	/** PageMode Descriptor */
	protected int m_iPageModeDescriptor = 0;

	/** PageMode Density */
	protected int m_iPageModeDensity = 0;
	
	/** Output Command Data */
	protected ByteArray m_objCommandBuffer = new ByteArray();
	
	/** Create Command Area */
	protected Rectangle m_objCreateCommandArea = new Rectangle();

	/** Emphasis ON:1 OFF:0 */
	protected int m_iEmphasis = 0;
	
	/**
	 * <p>Initialization</p>
	 * <p>Generate the print area information storage, statistical information, etc.</p>
	 *
	 * @param iStationIndex Station Index
	 */
	public synchronized void initializePageModeInstance(
			int iStationIndex, PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException {
		m_iTargetStationIndex = iStationIndex;
		// The station index must be stored first because updateProperties reads the page mode area
		// and descriptor for it.
		updateProperties(objPrinterCommonProperties);
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
	}
  
	/**
	 * <p>Release</p>
	 * <p>Release print area information storage, etc</p>
	 */
	public synchronized void deleteInstance() {
		// Areas are flushed before the objects they were built with are released.
		deleteAllPrintArea();
		clearCommandBuffer();
		m_objDeviceCapabilityStruct = null;
		m_objCommandCreator = null;
		m_objSetBitmap = null;
		m_objPrintStruct = null;
		m_objStartPrinterSetting = null;
		m_objEndPrinterSetting = null;
		m_objCurrentPrinterSetting = null;
	}

	/**
	 * <p>Updating Property Member Variables</p>
	 * <p>Update PageModeArea MAX, PageMode Descriptor</p>
	 *
	 * @param objPrinterCommonProperties Printer property
	 */
	public synchronized void updateProperties(
			PrinterCommonProperties objPrinterCommonProperties)
	throws IllegalParameterException {
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties");
		}

		Dimension objSize = objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);
		// The size is stored as a copy, so later changes to the returned Dimension do not alter
		// the maximum handed to new areas.
		m_objMaxPageModeSize = (Dimension)objSize.clone();
		m_iPageModeDescriptor =
					objPrinterCommonProperties.getPageModeDescriptor(m_iTargetStationIndex);
	}

	public synchronized void setDensity(int iDensity)
	throws PrinterCommandException {
		// Areas copy the density when they are created. Refusing changes during page mode keeps
		// them in step with the begin command built in getPageModeData.
		if (m_bPageMode) {
			throw new PrinterCommandException(
					-1,
					"setDensity function called in PageMode");
		}
		m_iPageModeDensity = iDensity;
	}
	
	public int getDensity() {
			return m_iPageModeDensity;
	}
	
	public int getStation() {
		return m_iTargetStationIndex;
	}

	public synchronized void setImageInstance(BaseSetBitmap objSetBitmap)
		throws IllegalParameterException {
			if (objSetBitmap == null) {
				throw new IllegalParameterException(
						1004, "objSetBitmap");
			}
			m_objSetBitmap = objSetBitmap;
	}

	/**
	 * <p>Setting the upper class for execution request to parts</p>
	 * <p>Using the same instance</p>
	 *
	 * @param objCommonPrinterService Upper Class
	 */
	public void setPrinterService(
			CommonPrinterService objCommonPrinterService)
	throws IllegalParameterException {
		synchronized (this) {
			if (objCommonPrinterService == null) {
				throw new IllegalParameterException(
						1004,
						"objCommonPrinterService");
			}
			m_objCommonPrinterService = 
				objCommonPrinterService;
		}
	}
  
	/**
	 * <p>Confirmation of device capability information</p>
	 * <p>Save the specified instance</p>
	 *
	 * @param objDeviceCapability Device Capability Information
	 */
	public synchronized void setDeviceCapability(
			DeviceCapabilityStruct objDeviceCapability)
	throws IllegalParameterException {
		if (objDeviceCapability == null) {
			throw new IllegalParameterException(
					1004, "objDeviceCapability");
		}
		m_objDeviceCapabilityStruct = objDeviceCapability;
	}

	/**
	 * <p>Settings for command creator information</p>
	 * <p>Save the specified instance</p>
	 *
	 * @param objCommandCreator Command Creator
	 */
	public synchronized void setCommandCreator(
			BaseCommandCreator objCommandCreator)
	throws IllegalParameterException {
		if (objCommandCreator == null) {
			throw new IllegalParameterException(
					1004, "objCommandCreator");
		}
		m_objCommandCreator = objCommandCreator;
	}
	
	/**
	 * <p>Setting emphasized</p>
	 *
	 * @param iEmphasis
	 * Emphasis ON:1 OFF:0
	 */
	public void setEmphasis(int iEmphasis) {
		m_iEmphasis = iEmphasis;
	}

	/**
	 * <p>Append of print data to page mode</p>
	 * <p>print data, Add the current settings and print positions</p>
	 *
	 * @param strData Append data string
	 * @param objPrinterSetting Printer settings
	 * @param objPrinterCommonProperties 
	 * Printer property information
	 */
	public synchronized void appendPrintData(
			String strData, BasePrinterSetting objPrinterSetting,
			PrinterCommonProperties objPrinterCommonProperties
	)
	throws IllegalParameterException, PrinterCommandException {
		if (strData == null) {
			throw new IllegalParameterException(
					1004, "strData");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(
					1004, "objPrinterSetting");
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties");
		}
		
		if (!m_bPageMode) {
			throw new PrinterCommandException(
					-1,
					"appendPrintData not in PageMode"
			);
		}
		
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		
		BasePageModeArea objPageModeArea = getPageModeArea(objPrintArea);
		
		// Addition of area-specific data
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);
		// Only text appends pass the printer service to the area.
		objPageModeArea.setPrinterService(m_objCommonPrinterService);
		objPageModeArea.appendPrintData(
				strData, objPrinterSetting, objPrinterCommonProperties);
	}
	
	/**
	 * <p>Append of Barcode Commands for Page Mode</p>
	 * <p>Barcode Commands, Current Settings and Print Position Added</p>
	 *
	 * @param objBarcodeStruct
	 *         Barcode Print Commands
	 * @param objPrinterSetting
	 *         printer settings
	 * @param objPrinterCommonProperties
	 *         printer properties
	 */
	public synchronized void appendBarcodeData(
			BarCodeCommandStruct objBarcodeStruct,
			BasePrinterSetting objPrinterSetting,
			PrinterCommonProperties objPrinterCommonProperties
	)
	throws IllegalParameterException, PrinterCommandException {
		if (objBarcodeStruct == null) {
			throw new IllegalParameterException(
					1004,
					"objBarcodeStruct");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(
					1004, "objPrinterSetting");
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
					1004, 
					"objPrinterCommonProperties");
		}
		
		if (!m_bPageMode) {
			throw new PrinterCommandException(
					-1,
					"appendBarcodeData not in PageMode"
			);
		}
		
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(
				m_iTargetStationIndex
		);
		
		BasePageModeArea objPageModeArea = getPageModeArea(objPrintArea);
		
		// Addition of area data
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);
		objPageModeArea.appendBarcodeData(
				objBarcodeStruct, objPrinterSetting,
				objPrinterCommonProperties);
	}
  
	/**
	 * <p>Add of image data for page mode</p>
	 * <p>Image data, current setting, print position addition</p>
	 *
	 * @param objPageModeImageStruct
	 *             Image Print Data
	 * @param objPrinterSetting
	 *          printer settings
	 * @param objPrinterCommonProperties
	 *             printer properties
	 */
	public synchronized void appendBitmapData(
		PageModeImageStruct objPageModeImageStruct,
		BasePrinterSetting objPrinterSetting,
		PrinterCommonProperties objPrinterCommonProperties)
	throws IllegalParameterException, PrinterCommandException {
		if (objPageModeImageStruct == null) {
			throw new IllegalParameterException(
				1004, "objSidewayPrintImageStruct");
		}

		if (objPrinterSetting == null) {
			throw new IllegalParameterException(
					1004, "objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties"
			);
		}
		
		if (!m_bPageMode) {
			throw new PrinterCommandException(
					-1,
					"appendBitmapData not in PageMode"
			);
		}
		
		// Page Mode Print Area
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(
				m_iTargetStationIndex
		);
		
		BasePageModeArea objPageModeArea = getPageModeArea(objPrintArea);
		
		// Addition of area property
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);
		objPageModeArea.appendBitmapData(
				objPageModeImageStruct, objPrinterSetting,
				objPrinterCommonProperties);
	}

	/**
	 * <p>Obtaining a Print Command</p>
	 * <p>Create a PageMode Command</p>
	 *
	 * @param objPrinterCommonProperties Printer Property Information
	 */
	public synchronized byte[]
			getPageModeData(PrinterCommonProperties objPrinterCommonProperties) {
		if (!m_bPageMode) {
			// Outside page mode nothing is built and the settings are left untouched.
			return new byte[]{};
		}
		
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(
				m_iTargetStationIndex
		);
		// Make sure the current print area exists
		getPageModeArea(objPrintArea);
		
		// Create print commands
		ByteArray objBuffer = new ByteArray();
		if (m_objCommandBuffer != null) {
			objBuffer.append(m_objCommandBuffer.getBytes());
		}
		// appendPageModePrintCommand stores the final settings in the current setting,
		// so keep them as the end setting and restore the previous current setting
		BasePrinterSetting objPrinterSetting = m_objCurrentPrinterSetting;
		appendPageModePrintCommand(objBuffer);
		// appendPageModePrintCommand always leaves a fresh clone in the current setting, so it is
		// not null here. That clone becomes the end setting and the saved value goes back, so this
		// call does not change the setting that later command generation diffs against.
		m_objEndPrinterSetting = (BasePrinterSetting)m_objCurrentPrinterSetting.clone();
		m_objCurrentPrinterSetting = objPrinterSetting;
		byte[] abyPrintCommand = objBuffer.getBytes();
		// If no command is created, return immediately 
		if (abyPrintCommand.length == 0) {
			// No begin or print command is sent for an empty page, although the end setting was
			// still updated above.
			return abyPrintCommand;
		}
		objBuffer = new ByteArray();
		// Begin page mode
		objBuffer.append(
				m_objCommandCreator.getCommandPageModeBegin(m_iPageModeDensity));
		// Set print data
		objBuffer.append(abyPrintCommand);

		// Set Strongly Print
		if(m_iEmphasis == 1){
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objBuffer.append(
					m_objCommandCreator.getCommandBold(iFontIndex,
					true, 0, 0, 0, m_iTargetStationIndex));
		}
		
		// When emphasis is 1, bold wraps only this page print command and uses the end setting's
		// font; any other value adds nothing.
		objBuffer.append(m_objCommandCreator.getCommandPagePrint());
		
		// Cancel Enhanced Print
		if(m_iEmphasis == 1){
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objBuffer.append(
					m_objCommandCreator.getCommandBold(iFontIndex,
					false, 0, 0, 0, m_iTargetStationIndex));
		}
		return objBuffer.getBytes();
	}

	/**
	 * <p>Return of statistics</p>
	 * <p>Return a copy of the statistics PrintStruct</p>
	 * <p>Clear information at return time</p>
	 *
	 * @return Statistics
	 */
	public synchronized StatisticsPrintStruct getStatisticsPrintStruct() {
		if (m_objPrintStruct == null) {
			return null;
		}
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		// The counts are reset after copying, so each call returns only what was counted since the
		// previous call.
		m_objPrintStruct.resetCountData();
		return objPrintStruct;
	}
	
	/**
	 * <p>Obtaining PageMode Status</p>
	 * <p>Return true if you are in PageMode</p>
	 *
	 * @return PageMode
	 */
	public boolean isPageMode() {
		return m_bPageMode;
	}

	public synchronized void setMode(
			int iControl, PrinterCommonProperties objPrinterCommonProperties)
	throws IllegalParameterException, PrinterCommandException {
		boolean bPageMode = false;
		switch (iControl) {
			case 1:
				// not in PageMode -> in PageMode
				bPageMode = true;
				break;
			case 2:
				// not in PageMode -> in PageMode
				bPageMode = true;
				break;
			case 3:
				// in PageMode -> not in PageMode
				bPageMode = false;
				break;
			case 4:
				// in PageMode -> not in PageMode
				bPageMode = false;
				break;
			default:
				// Controls 1 and 2 enter page mode, while 3 and 4 leave it; any other value is
				// rejected before any state changes.
				throw new IllegalParameterException(
						1004, "iControl");
		}

		if (!bPageMode) {
			// Delete print area 
			deleteAllPrintArea();
			// Clear print command buffer 
			clearCommandBuffer();
		} else {
			// Create print area
			Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
			// objPrinterCommonProperties is dereferenced only when entering page mode, so leaving
			// accepts null.
			getPageModeArea(objPrintArea);
		}
		// The flag changes last, so a failure while creating the area leaves the mode as it was.
		// Leaving page mode discards areas and buffered commands without emitting them.
		m_bPageMode = bPageMode;
	}

	public synchronized void clearPrintArea(
			PrinterCommonProperties objPrinterCommonProperties)
	throws IllegalParameterException, PrinterCommandException {
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties");
		}
		
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(
				m_iTargetStationIndex
		);
		Dimension objSize = objPrinterCommonProperties.getPageModeArea(
				m_iTargetStationIndex);
		// When the print area is set to the maximum 
		if (objSize.equals(objPrintArea.getSize())) {
			// Release command buffer 
			clearCommandBuffer();
			// Clear after deleting print area 
			deleteAllPrintArea();
			getPageModeArea(objPrintArea);
		} else {
			// Release the print area of the table if it exists 
			deletePrintArea(objPrintArea);
			
			// Rectangle keys compare by value, so the entry equal to objPrintArea was already
			// removed above and the loop sees only the others.
			Enumeration objKeys = m_objPrintAreaTable.keys();
			Rectangle objBufferedArea = null;
			Rectangle objCreateArea = (Rectangle)m_objCreateCommandArea.clone();
			boolean bCreateCommand = false;
			while (objKeys.hasMoreElements()) {
				objBufferedArea = (Rectangle)objKeys.nextElement();
				if (objBufferedArea.isEmpty()) {
					continue;
				}
				if (objPrintArea.contains(objBufferedArea)) {
					// The print area of the table falls within the specified print area 
					// Delete print area 
					deletePrintArea(objBufferedArea);
				} else if (objBufferedArea.intersects(objPrintArea)) {
					// A part of table print area is included in the specified print area 
					// Create commands 
					bCreateCommand = true;
				}
				// Every non-empty buffered area grows the created area, whether it is deleted or
				// not. For example, starting empty, areas (0,0,100,50) and (0,40,100,50) give
				// (0,0,100,90).
				if (objCreateArea.isEmpty()) {
					objCreateArea = objBufferedArea;
				} else {
					objCreateArea = objCreateArea.union(objBufferedArea);
				}
			}
			if (bCreateCommand) {
				// Buffer print command data 
				ByteArray objBuffer = getCommandBuffer();
				// Pending areas are rendered first and the clear is appended after them, so the
				// clear applies to the content just drawn inside objPrintArea.
				appendPageModePrintCommand(objBuffer);
				appendClearAreaCommand(objBuffer, objPrintArea);
				// Release all print area 
				deleteAllPrintArea();
				// Once rendered into the buffer, the areas exist only as bytes, and
				// m_objCreateCommandArea records the region they cover for later clears.
				m_objCreateCommandArea = objCreateArea;
			} else {
				// Clear inside already created commands, otherwise create the print area
				if (m_objCreateCommandArea.intersects(objPrintArea)) {
					ByteArray objBuffer = getCommandBuffer();
					appendClearAreaCommand(objBuffer, objPrintArea);
				} else {
					getPageModeArea(objPrintArea);
				}
			}
		}
	}

	/**
	 * <p>Get end settings</p>
	 * <p>Return the end settings saved when the page mode data was created</p>
	 *
	 * @return End Setting
	 */
	public BasePrinterSetting getEndSetting() {
		return m_objEndPrinterSetting;
	}

	/**
	 * <p>Getting initial setting</p>
	 * <p>Return the initial setting</p>
	 *
	 * @return Initial Setting
	 */
	public BasePrinterSetting getStartSetting() {
		return m_objStartPrinterSetting;
	}
	
	/**
	 * Configuring initial settings
	 *
	 * @param objSetting Initial Settings
	 */
	public void setStartSetting(BasePrinterSetting objSetting) {
		if (objSetting == null) {
			// A null setting is ignored and the previous start setting is kept.
			return;
		}
		m_objStartPrinterSetting = (BasePrinterSetting)objSetting.clone();
	}
	
	/**
	 * <p>Generation and Return of Area Information</p>
	 * <p>Generate area information and set print commands and initial settings</p>
	 *
	 * @param objArea Print Area
	 * @return Print Area Information
	 */
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea) {
		BasePageModeArea objNewArea = null;
		objNewArea = new CommonPageModeArea();
		// Update properties of new area (mainly data storage area) 
		objNewArea.initializePageMode(
				m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);
		try {
			objNewArea.setCommandCreator(m_objCommandCreator);
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objNewArea.setImageInstance(m_objSetBitmap);
			objNewArea.setStartSetting(
					(BasePrinterSetting)m_objStartPrinterSetting.clone());
			objNewArea.setPageModeArea(objArea);
		} catch (IllegalParameterException e) {
		}
		return objNewArea;
	}
	
	/**
	 * Update area properties
	 *
	 * @param objPageModeArea             create area instance */
	protected void updateAreaProperties(
			BasePageModeArea objPageModeArea, 
			PrinterCommonProperties objPrinterCommonProperties) {
		objPageModeArea.setHorizontalPosition(
				objPrinterCommonProperties.getPageModeHorizontalPosition(m_iTargetStationIndex));
		objPageModeArea.setVerticalPosition(
				objPrinterCommonProperties.getPageModeVerticalPosition(m_iTargetStationIndex));
		objPageModeArea.setPrintDirection(
				objPrinterCommonProperties.getPageModePrintDirection(m_iTargetStationIndex));
		objPageModeArea.setEmphasis(m_iEmphasis);
	}

	/**
	 * <p>Area Information Return</p>
	 * <p>Provide area information from print areas and return</p>
	 *
	 * @param objArea Print Area
	 * @return Print Area Information
	 */
	protected BasePageModeArea getPageModeArea(Rectangle objArea) {
		// Print area information 
		BasePageModeArea objPrintArea = null;
		// Is the print area information in hashtable 
		if (m_objPrintAreaTable != null) {
			if (m_objPrintAreaTable.containsKey(objArea)) {
				objPrintArea = (BasePageModeArea)m_objPrintAreaTable.get(objArea);
			}
		} else {
			m_objPrintAreaTable = new Hashtable();
		}
		// Not in the map 
		if (objPrintArea == null) {
			objPrintArea = createPageModeAreaInstance(objArea);
			// Rectangle equals and hashCode use x, y, width and height, so appends to an equal
			// print area reuse the same area and accumulate its data.
			m_objPrintAreaTable.put(objArea, objPrintArea);
		}
		return objPrintArea;
	}
	
	/**
	 * <p>Release print area information</p>
	 * <p>If print area information exists, release it and release it from the table</p>
	 *
	 * @param objArea Print Area
	 */
	protected void deletePrintArea(Rectangle objArea) {
		// In the hashtable 
		if (m_objPrintAreaTable != null
				&& m_objPrintAreaTable.containsKey(objArea)) {
			BasePageModeArea objPrintArea = null;
			objPrintArea = (BasePageModeArea)m_objPrintAreaTable.remove(objArea);
			// The area's data is flushed before its entry is dropped.
			objPrintArea.flushPageModeData();
			objPrintArea = null;
		}
	}
	
	/**
	 * <p>Release print area information</p>
	 * <p>Release all PageMode data for all hashtable stored print areas</p>
	 */
	protected void deleteAllPrintArea() {
		// only necessary if m_objPrintAreaTable is created 
		if (m_objPrintAreaTable != null) {
			Enumeration objKeys = m_objPrintAreaTable.keys();
			while (objKeys.hasMoreElements()) {
				// Each area is flushed through deletePrintArea, and the table is then cleared.
				deletePrintArea((Rectangle)objKeys.nextElement());
			}
			m_objPrintAreaTable.clear();
		}
	}
	
	/**
	 * <p>Adding Print Commands</p>
	 * <p>Add and append specified print command data</p>
	 *
	 * @param objBuffer byte sequence of command data
	 */
	protected void appendPageModePrintCommand(ByteArray objBuffer) {
		// Create print commands
		BasePageModeArea objPageModeArea = null;
		// Print area key set enumerator 
		Enumeration objKeys = m_objPrintAreaTable.keys();
		// Save current settings
		BasePrinterSetting objSetting = m_objCurrentPrinterSetting;
		// Temporary printer settings 
		BasePrinterSetting objSettingTemp = null;
		// Print area initial settings 
		BasePrinterSetting objStartSetting = null;
		// Print area
		Rectangle objPrintArea = null;
		// Difference Flag 
		long lDifference = 0;
		
		// Use initial settings unless current settings are specified 
		if (objSetting == null) {
			// If both the current and the start setting are null, the next line throws, so a start
			// setting must be set before any area is rendered.
			objSetting = m_objStartPrinterSetting;
		}
		// The independent properties are always treated as differences
		// for the first print command
		lDifference = objSetting.getIndependentProperties();
		// Hashtable enumeration does not follow insertion order, so areas are emitted in hash
		// order. Each area's setting commands are diffed against the setting left by whichever
		// area came before it.
		while (objKeys.hasMoreElements()) {
			// Get area information of the next key
			objPageModeArea =
					(BasePageModeArea)m_objPrintAreaTable.get(objKeys.nextElement());
			// Do not create commands for empty print areas
			objPrintArea = objPageModeArea.getPageModeArea();
			// An empty area emits nothing and does not consume the pending difference, which
			// carries on to the next non-empty area.
			if (objPrintArea.isEmpty()) {
				continue;
			}
			objStartSetting = objPageModeArea.getStartSetting();
			
			// Add the differences between the current setting and the initial setting of the area
			lDifference |= objSetting.compareProperties(objStartSetting);
			// When there are differences, append the setting change commands
			if (lDifference != 0) {
				objBuffer.append(
						m_objCommandCreator.getAppendedCommand(
							lDifference,objStartSetting));
				// Reset the difference flag
				lDifference = 0;
			}
			// Append the print data of the area
			objBuffer.append(objPageModeArea.getPageModeData());
			
			// Print count 
			updateStatisticsCount(objPageModeArea.getStatisticsPrintStruct());
			
			// Substitute only non-empty
			objSettingTemp = objPageModeArea.getPrintSetting();
			// An area with no print setting leaves the running setting unchanged, so the next area
			// is diffed against the last non-null one.
			if (objSettingTemp != null) {
				objSetting = objSettingTemp;
			}
		}
		
		// Store the final setting as the current setting
		m_objCurrentPrinterSetting = (BasePrinterSetting)objSetting.clone();
	}

	/**
	 * <p>Clearing the Print Command Buffer</p>
	 * <p>Clearing the current setting, the command data and the created command area</p>
	 */
	protected void clearCommandBuffer() {
		m_objCurrentPrinterSetting = null;
		// The buffer is dropped rather than emptied; getCommandBuffer recreates it on demand and
		// getPageModeData checks for null. Clearing the current setting makes the next render diff
		// against the start setting.
		m_objCommandBuffer = null;
		// An empty created area means no buffered commands cover any region, so clearPrintArea
		// starts its union from the first buffered area.
		m_objCreateCommandArea = new Rectangle();
	}

	/**
	 * <p>Get Print Command Instance</p>
	 * <p>If the instance does not exist, create a new instance,</p>
	 * <p>If the instance exists, return the instance</p>
	 *
	 * @return ByteArray ByteArray
	 */
	protected ByteArray getCommandBuffer() {
		if (m_objCommandBuffer == null) {
			m_objCommandBuffer = new ByteArray();
		}
		return m_objCommandBuffer;
	}

	/**
	 * <p>Adding Print Area Clear Commands</p>
	 * <p>Append and set print areas and clear commands</p>
	 *
	 * @param objBuffer    byte Array of the command that is launched
	 * @param objArea      Print Area */
	protected void appendClearAreaCommand(ByteArray objBuffer, Rectangle objArea) {
		// Set the print area
		objBuffer.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));
		// Append and set Clear commands
		objBuffer.append(m_objCommandCreator.getCommandPageModeClear());
	}
	
	/**
	 * <p>Update Statistics Count</p>
	 * <p>Update local PrintStruct from PrintStruct passed as argument</p>
	 *
	 * @param objStatistics Statistical Information
	 */
	protected void updateStatisticsCount(StatisticsPrintStruct objStatistics) {
		if (objStatistics == null) {
			return;
		}
		// m_objPrintStruct is created in initializePageModeInstance and nulled by deleteInstance,
		// so rendering areas outside that window fails here.
		m_objPrintStruct.setBarCodePrintedCount(objStatistics.getBarCodePrintedCount());
		m_objPrintStruct.setCharPrintedCount(objStatistics.getCharPrintedCount());
		m_objPrintStruct.setLineFeedCount(objStatistics.getLineFeedCount());
		m_objPrintStruct.setLinePrintedCount(objStatistics.getLinePrintedCount());
		m_objPrintStruct.setRecPaperCutCount(objStatistics.getRecPaperCutCount());
		m_objPrintStruct.setStampFireCount(objStatistics.getStampFireCount());
	}
}
