/*
 * Parses per-font settings from comma-separated strings, checks them, and files each accepted font
 * into a table of ExtentionCharacterStruct entries indexed by station and slot, while collecting
 * the code pages the fonts bring. initInstance must run first. updateCapabilityStruct then merges
 * that table into a copy of a DeviceCapabilityStruct, counts replaced fonts and picks a default
 * font for each station. getLineCharsList and getDefaultFontValue read the copy it stores, so they
 * need it to have run. The query methods read the table, the two code-page lists and the counters,
 * and most return false, 0, -1 or null once the font count is 0.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.util.Arrays;

/*
 * This class is Flexible Font of Font Helpper Class.
 */
public class ExtentionFontHelper {

	/* Number of Flexible Font */
	private int m_iFontCount = 0 ;											// Number of Flexible Font [0 = Not Avaliable]
	
	
	/**
	 * Parallel arrays indexed by font number, in the order of the comma-separated settings;
	 * initInstance fills them only after the count and list lengths pass, and a font count of 0
	 * marks their contents as unused.
	 */
	private int[] m_iaFontHeight = null ;									// Flexible Font Height
	private int[] m_iaFontWidth = null ;									// Flexible Font width
	private int[] m_iaFontBaseLine = null ;									// Flexible Font base line
	private int[] m_iaFontLineFeed = null ;									// Flexible Font line feed
	private int[] m_iaFontCodePage = null ;									// Flexible Font code page
	/**
	 * Holds one of the type codes 1, 2, 3, 64, 65, 128 or 129 per font; isExtendCodepageAvailable
	 * and getExtendCodepageAvailable scan this array directly rather than the table.
	 */
	private int[] m_iaFontRegisterd = null ;								// Flexible Font registerd font type
	/**
	 * Bit mask per font: bit 1 maps to station index 2, bit 2 to index 0, bit 4 to index 1 and bit
	 * 8 to index 3, the same mapping convertStationIndexToStationBit gives in reverse.
	 */
	private int[] m_iaFontStation = null ;									// Flexible Font station

	//Original CaracterSetList
	private int[] m_iaDeviceOriginalCharacterSet = null ;					// Device Original Character Set
	/**
	 * Counts the non-null font entries of the device structure seen by updateCapabilityStruct;
	 * nothing resets it, so repeated calls keep adding, and getPrintableCharacterSet compares it
	 * with m_iReplacedFontCount.
	 */
	private int m_ibOriginalFontCont = 0;									// Original Font Count
	
	//Extended Character Set Blank, Extended Character Set
	private int[] m_iaExtendedCharSet = new int[0];							// Extended Character Set
	/**
	 * Code pages of fonts typed 64 or 65, each stored once; the all-replaced branches of
	 * getPrintableCharacterSet keep these out of the character set list.
	 */
	private int[] m_iaExtendedPlankPage = new int[0];						// Extended Character Set Blank
	
	/**
	 * Number of device font entries that updateCapabilityStruct overwrote with a flexible font; it
	 * equals m_ibOriginalFontCont only when every device font was replaced.
	 */
	private int m_iReplacedFontCount = 0;									// Replaced Font Count
	
	/**
	 * Rows are station indexes 0 to 4 and columns are the slots from convertFontTypeToFontIndex;
	 * initInstance fills only rows 0 to 3 and columns 0 to 3, so only types 1, 2, 3 and 128 get a
	 * slot.
	 */
	private ExtentionCharacterStruct[][] m_aobjStrcuts = new ExtentionCharacterStruct[5][7];				// Flexible Font Capability Struct

	/**
	 * The copy built by updateCapabilityStruct; it stays null until that call, so getLineCharsList
	 * and getDefaultFontValue depend on it having run.
	 */
	private ExtentionFontDeviceCapabilityStruct m_aobjNewStrcuts = null;	// New Device Capability Struct

	/**
	 * One slot index per station, chosen by updateCapabilityStruct and read by
	 * getDefaultFontValue.
	 */
	private int[] m_iaDefaultFontIndex = null;								// Default font Index
	
	/**
	 * Set by setDeviceMultiStation; it decides which branch getPrintableCharacterSet takes when
	 * every device font was replaced.
	 */
	private boolean m_bMultiStation = false;								// Multi Station
	
	public ExtentionFontHelper() {
		super();
	}
	
	/**
	 * Each setting is a comma-separated list with one entry per font, and the method accepts all
	 * fonts or none: a null string, a bad count, a length mismatch or any invalid entry leaves
	 * m_iFontCount at 0. For example count "2", heights "24,16", widths "12,8", base lines
	 * "20,14", line feeds "30,24", code pages "437,858", types "1,2" and stations "2,2" place two
	 * fonts in station index 0, in slots 0 and 1.
	 */
	public void initInstance(String strExFontCount, String strExFontHeight,
			String strExFontWidth, String strExFontBaseLine,
			String strExFontLineFeed, String strExFontCodePage,
			String strExFontRegisterd, String strExFontStation, int[] iaCharacterSetList) {
		String[] saHeight ;
		String[] saWidth ;
		String[] saBaseLine ;
		String[] saLineFeed ;
		String[] saCodePage ;
		String[] saRegisterd ;
		String[] saStation ;
		int[] iaFontHeight ;
		int[] iaFontWidth ;
		int[] iaFontBaseLine ;
		int[] iaFontLineFeed ;
		int[] iaFontCodePage ;
		int[] iaFontRegisterd ;
		int[] iaFontStation ;
		int iCounter = 0;
		int i = 0 ;
		int iStationIndex = 0;
		int iFontIndex = 0;
		ExtentionCharacterStruct charstruct ;
		boolean[] baAvailable ;

		// The character set list is stored before any check, so the device list is still available
		// when the flexible fonts are rejected.
		if( iaCharacterSetList != null ) {
			m_iaDeviceOriginalCharacterSet = iaCharacterSetList;
		}
			
		// A missing setting turns the feature off instead of raising an error.
		if( strExFontCount == null ||
			strExFontHeight == null ||
			strExFontWidth == null ||
			strExFontBaseLine == null ||
			strExFontLineFeed == null ||
			strExFontCodePage == null ||
			strExFontRegisterd == null ||
			strExFontStation == null ) {

			/* Not initialize Data */
			m_iFontCount = 0 ;
			return ;
		}
		
		// A count that is not a number, such as "two", makes parseInt throw; the exception is
		// caught and the count becomes 0.
		try {
			m_iFontCount = Integer.parseInt(strExFontCount) ;
		} catch(Exception e) {
			m_iFontCount = 0 ;		
			return ;
		}
		
		if( m_iFontCount <= 0 ) {
			//Not use this function
			m_iFontCount = 0 ;
			return ;
		}
		
		// split drops trailing empty entries, so "24,16," gives two elements, while "24,,16" gives
		// three with an empty middle entry that later fails to parse.
		saHeight = strExFontHeight.split(",") ;
		saWidth = strExFontWidth.split(",") ;
		saBaseLine = strExFontBaseLine.split(",") ;
		saLineFeed = strExFontLineFeed.split(",") ;
		saCodePage = strExFontCodePage.split(",") ;
		saRegisterd = strExFontRegisterd.split(",") ;
		saStation = strExFontStation.split(",") ;
		
		// Every list must have exactly m_iFontCount entries, so count "3" with only two heights
		// turns the feature off.
		if( saHeight == null || saHeight.length != m_iFontCount ||
			saWidth == null || saWidth.length != m_iFontCount ||
			saBaseLine == null || saBaseLine.length != m_iFontCount ||
			saLineFeed == null || saLineFeed.length != m_iFontCount ||
			saCodePage == null || saCodePage.length != m_iFontCount ||
			saRegisterd == null || saRegisterd.length != m_iFontCount ||
			saStation == null || saStation.length != m_iFontCount ) {
			
			//Not use this function
			m_iFontCount = 0 ;
			return ;
		}
		
		iaFontHeight = new int[m_iFontCount];
		iaFontWidth = new int[m_iFontCount];
		iaFontBaseLine = new int[m_iFontCount];
		iaFontLineFeed = new int[m_iFontCount];
		iaFontCodePage = new int[m_iFontCount];
		iaFontRegisterd = new int[m_iFontCount];
		iaFontStation = new int[m_iFontCount];
		baAvailable = new boolean[m_iFontCount];

		// Each font starts as valid and the seven checks below can only clear its flag; because
		// each setting has its own loop, a failed parse in one setting does not stop the checks on
		// the others.
		Arrays.fill(baAvailable,true);
		
		//FontHeight check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontHeight[iCounter] = Integer.parseInt(saHeight[iCounter]);
				// Height and width must lie in 8..32 dots, so a value of 7 or 33 marks the font
				// unusable.
				if(iaFontHeight[iCounter] < 8 || iaFontHeight[iCounter] > 32) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}			

		//FontWidth check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontWidth[iCounter] = Integer.parseInt(saWidth[iCounter]);
				if(iaFontWidth[iCounter] < 8 || iaFontWidth[iCounter] > 32) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}

		//FontBaseLine check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontBaseLine[iCounter] = Integer.parseInt(saBaseLine[iCounter]);
				// The base line is checked only against the range 1..32, not against the font
				// height.
				if(iaFontBaseLine[iCounter] < 1 || iaFontBaseLine[iCounter] > 32) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}			

		//FontLineFeed check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontLineFeed[iCounter] = Integer.parseInt(saLineFeed[iCounter]);
				// The line feed may not be smaller than the font height and may not exceed 255;
				// with height 24, a feed of 20 fails and a feed of 24 passes. The height comes
				// from the first loop, so a font whose height failed to parse is compared with 0.
				if(iaFontHeight[iCounter] > iaFontLineFeed[iCounter] || iaFontLineFeed[iCounter] > 255) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}			

		//FontCodePage check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontCodePage[iCounter] = Integer.parseInt(saCodePage[iCounter]);
				// Code pages must fit in 0..65535.
				if(iaFontCodePage[iCounter] < 0 || iaFontCodePage[iCounter] > 65535) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}

		//FontRegistd check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontRegisterd[iCounter] = Integer.parseInt(saRegisterd[iCounter]);
				// Only the seven listed type codes pass, and convertFontTypeToFontIndex gives each
				// of them a distinct slot.
				if(iaFontRegisterd[iCounter] != 1 &&
						iaFontRegisterd[iCounter] != 2 &&
						iaFontRegisterd[iCounter] != 3 &&
						iaFontRegisterd[iCounter] != 64 &&
						iaFontRegisterd[iCounter] != 65 &&
						iaFontRegisterd[iCounter] != 128 && 
						iaFontRegisterd[iCounter] != 129) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}

		//FontStation check
		for( iCounter = 0 ; iCounter < m_iFontCount ; iCounter ++ ) {
			try {
				iaFontStation[iCounter] = Integer.parseInt(saStation[iCounter]);
				// A station value passes only when it is not negative and has at least one of bits
				// 1, 2, 4 or 8 set; 16 fails, while 5 selects station indexes 2 and 1.
				if(iaFontStation[iCounter] < 0) {
					baAvailable[iCounter] = false;
				}
				if( (iaFontStation[iCounter] & 1 ) != 1 &&
					(iaFontStation[iCounter] & 2 ) != 2 &&
					(iaFontStation[iCounter] & 4 ) != 4 &&
					(iaFontStation[iCounter] & 8 ) != 8 ) {
					baAvailable[iCounter] = false;
				}
			} catch(Exception ex) {
				baAvailable[iCounter] = false;
			}
		}
		
		
		// The stored arrays and the table are replaced before the copy loop, so a second call
		// drops the fonts of the first; the two code-page lists are not reset and keep their
		// earlier entries.
		m_iaFontHeight = new int[m_iFontCount];
		m_iaFontWidth = new int[m_iFontCount];
		m_iaFontBaseLine = new int[m_iFontCount];
		m_iaFontLineFeed = new int[m_iFontCount];
		m_iaFontCodePage = new int[m_iFontCount];
		m_iaFontRegisterd = new int[m_iFontCount];
		m_iaFontStation = new int[m_iFontCount];

		m_aobjStrcuts = new ExtentionCharacterStruct[5][7];

		//Set Flexible Font Information
		iCounter = 0;
		for( i=0; i < m_iFontCount ; i++ ) {
			
			// The first invalid font ends the copy and sets the count to 0, so the query methods
			// treat the whole feature as absent.
			if( baAvailable[i] == false ) {
				//Not use this function
				m_iFontCount = 0 ;
				return ;
			}
			// iCounter advances in step with i because any invalid font returns, so both index the
			// same font.
			m_iaFontHeight[iCounter] = iaFontHeight[i];
			m_iaFontWidth[iCounter] = iaFontWidth[i];
			m_iaFontBaseLine[iCounter] = iaFontBaseLine[i];
			m_iaFontLineFeed[iCounter] = iaFontLineFeed[i];
			m_iaFontCodePage[iCounter] = iaFontCodePage[i];
			m_iaFontRegisterd[iCounter] = iaFontRegisterd[i];
			m_iaFontStation[iCounter] = iaFontStation[i];

			// Each set station bit below builds its own struct, so one font can appear in several
			// station rows.
			iStationIndex = 0;
			iFontIndex = 0;

			//Station index Model
			if( (m_iaFontStation[iCounter] & 1 ) == 1 ) {
				
				// Bit 1 places the font in station index 2, and the struct's station field is set
				// to that same index.
				charstruct = new ExtentionCharacterStruct();

				// if b0 station = station3 
				iStationIndex = 2;
				// Types 64 and 65 map to slots 5 and 6 and type 129 maps to slot 4, so the slot
				// check below keeps those fonts out of the table.
				iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]) ;

				if( iFontIndex < 4 ) { 
					charstruct.setBaseLine(m_iaFontBaseLine[i]);
					charstruct.setCodePage(m_iaFontCodePage[i]);
					charstruct.setFontType(iFontIndex);
					charstruct.setHeight(m_iaFontHeight[i]);
					charstruct.setLineFeed(m_iaFontLineFeed[i]);
					// setNumber records the font's position in the settings lists; the unit is
					// always set to 0 here.
					charstruct.setNumber(i);
					charstruct.setRegisterd(iaFontRegisterd[i]);
					charstruct.setStation(2);
					charstruct.setUnit(0);
					charstruct.setWidth(m_iaFontWidth[i]);
					m_aobjStrcuts[iStationIndex][iFontIndex] = charstruct;
				}

				// Fonts typed 64 or 65 add their code page to the blank-page list, and every font
				// placed on a station adds its code page to the extended list; both helpers skip
				// duplicates.
				if( iFontIndex == 5 || iFontIndex == 6 ) {
					//Extended Character Set Blank
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				//Extended Character Set
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			
			//Station index Model
			if( (m_iaFontStation[iCounter] & 2 ) == 2 ) {
				
				// Bit 2 places the font in station index 0, with the same steps as for bit 1.
				charstruct = new ExtentionCharacterStruct();

				// if b1 station = station1
				iStationIndex = 0;
				iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]) ;

				if( iFontIndex < 4 ) { 
					charstruct.setBaseLine(m_iaFontBaseLine[i]);
					charstruct.setCodePage(m_iaFontCodePage[i]);
					charstruct.setFontType(iFontIndex);
					charstruct.setHeight(m_iaFontHeight[i]);
					charstruct.setLineFeed(m_iaFontLineFeed[i]);
					charstruct.setNumber(i);
					charstruct.setRegisterd(iaFontRegisterd[i]);
					charstruct.setStation(0);
					charstruct.setUnit(0);
					charstruct.setWidth(m_iaFontWidth[i]);
					m_aobjStrcuts[iStationIndex][iFontIndex] = charstruct;
				}

				if( iFontIndex == 5 || iFontIndex == 6 ) {
					//Extended Character Set Blank
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				//Extended Character Set
				addExtendedCodepage(m_iaFontCodePage[i]);
			}

			//Station index Model
			if( (m_iaFontStation[iCounter] & 4 ) == 4 ) {
				
				// Bit 4 places the font in station index 1.
				charstruct = new ExtentionCharacterStruct();

				// if b2 station = station2
				iStationIndex = 1;
				iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]) ;

				if( iFontIndex < 4 ) { 
					charstruct.setBaseLine(m_iaFontBaseLine[i]);
					charstruct.setCodePage(m_iaFontCodePage[i]);
					charstruct.setFontType(iFontIndex);
					charstruct.setHeight(m_iaFontHeight[i]);
					charstruct.setLineFeed(m_iaFontLineFeed[i]);
					charstruct.setNumber(i);
					charstruct.setRegisterd(iaFontRegisterd[i]);
					charstruct.setStation(1);
					charstruct.setUnit(0);
					charstruct.setWidth(m_iaFontWidth[i]);
					m_aobjStrcuts[iStationIndex][iFontIndex] = charstruct;
				}

				if( iFontIndex == 5 || iFontIndex == 6 ) {
					//Extended Character Set Blank
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				//Extended Character Set
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			
			//Station index Model
			if( (m_iaFontStation[iCounter] & 8 ) == 8 ) {
				
				// Bit 8 places the font in station index 3; no bit fills station index 4.
				charstruct = new ExtentionCharacterStruct();

				// if b3 station = station4
				iStationIndex = 3;
				iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]) ;

				if( iFontIndex < 4 ) { 
					charstruct.setBaseLine(m_iaFontBaseLine[i]);
					charstruct.setCodePage(m_iaFontCodePage[i]);
					charstruct.setFontType(iFontIndex);
					charstruct.setHeight(m_iaFontHeight[i]);
					charstruct.setLineFeed(m_iaFontLineFeed[i]);
					charstruct.setNumber(i);
					charstruct.setRegisterd(iaFontRegisterd[i]);
					charstruct.setStation(3);
					charstruct.setUnit(0);
					charstruct.setWidth(m_iaFontWidth[i]);
					m_aobjStrcuts[iStationIndex][iFontIndex] = charstruct;
				}
				
				if( iFontIndex == 5 || iFontIndex == 6 ) {
					//Extended Character Set Blank
					addExtendedBlankPage(m_iaFontCodePage[i]);
				}
				//Extended Character Set
				addExtendedCodepage(m_iaFontCodePage[i]);
			}
			
			//counter increment
			iCounter ++;
		}
	}
	
	/**
	 * Replaces the device character set list; when no flexible font is set,
	 * getPrintableCharacterSet returns this array as the result.
	 */
	public void setCharacterSetList(int[] iaCharacterSetList) {
		m_iaDeviceOriginalCharacterSet = iaCharacterSetList;
	}

	/**
	 * Maps a type code to its table slot: 1, 2 and 3 go to 0, 1 and 2, 128 to 3, 129 to 4, 64 to 5
	 * and 65 to 6. Any other code returns 0, which is the Font A slot.
	 */
	private int convertFontTypeToFontIndex(int iFontRegisterd) {
		int iFontIndex = 0;
		
		switch (iFontRegisterd) {
		case 1:
			iFontIndex = 0;
			break;
		case 2:
			iFontIndex = 1;
			break;
		case 3:
			iFontIndex = 2;
			break;
		case 128:
			iFontIndex = 3;
			break;
		case 129:
			iFontIndex = 4;
			break;
		case 64:
			iFontIndex = 5;
			break;
		case 65:
			iFontIndex = 6;
			break;
		default:
			break;
		}
		return iFontIndex;
	}
	
	/**
	 * Reverses convertFontTypeToFontIndex; an index outside 0..6 gives 0.
	 */
	private int convertFontIndexToFontType(int iIndex) {
		int iFontType = 0;
		
		switch (iIndex) {
		case 0:
			iFontType = 1;
			break;
		case 1:
			iFontType = 2;
			break;
		case 2:
			iFontType = 3;
			break;
		case 3:
			iFontType = 128;
			break;
		case 4:
			iFontType = 129;
			break;
		case 5:
			iFontType = 64;
			break;
		case 6:
			iFontType = 65;
			break;
		default:
			break;
		}
		return iFontType;
	}

	/* Station index to station bit, 0 for an index with no station bit */
	private int convertStationIndexToStationBit(int iStationIndex) {
		// getExtendCodepageAvailable uses this bit to test a font's station mask.
		switch (iStationIndex) {
		case 0:
			return 2;
		case 1:
			return 4;
		case 2:
			return 1;
		case 3:
			return 8;
		default:
			return 0;
		}
	}

	/* Add Extended Code page */
	private void addExtendedCodepage(int iCodePage) {
		// Searches the list, then grows it by one; first-insertion order is kept, and a code page
		// such as 437 that arrives from two stations is stored once.
		int iLen = m_iaExtendedCharSet.length;
		int[] iaNewObj ;
		boolean bExists = false;
		int i = 0 ;
		
		for(i = 0 ; i < iLen ; i++) {
			if(m_iaExtendedCharSet[i] == iCodePage) {
				bExists = true;
				break;
			}
		}
		
		if(!bExists) {
			iaNewObj = new int[iLen + 1];
			for(i = 0 ; i < iLen ; i++) {
				iaNewObj[i] = m_iaExtendedCharSet[i];
			}
			iaNewObj[iLen] = iCodePage;
			m_iaExtendedCharSet = iaNewObj;
		}
	}

	/* Add Extended Blank page */
	private void addExtendedBlankPage(int iBlankPage) {
		// Uses the same append-if-absent scheme as addExtendedCodepage, applied to the blank-page
		// list.
		int iLen = m_iaExtendedPlankPage.length;
		int[] iaNewObj ;
		boolean bExist = false;
		int i = 0 ;

		for(i = 0; i < iLen ; i++) {
			if(m_iaExtendedPlankPage[i] == iBlankPage) {
				bExist = true;
				break;
			}
		}
		
		if(!bExist) {
			iaNewObj = new int[iLen + 1];
			for(i = 0 ; i < iLen ; i++) {
				iaNewObj[i] = m_iaExtendedPlankPage[i];
			}
			iaNewObj[iLen] = iBlankPage;
			m_iaExtendedPlankPage = iaNewObj;
		}
	}

	/* Create ExtendedFont DeviceCapabilityStruct */
	public ExtentionFontDeviceCapabilityStruct updateCapabilityStruct(DeviceCapabilityStruct objStruct) {
		// Walks station index i from 0 to 4 and slot ii from 0 to 6; getFontInfo and setFontInfo
		// take the slot first and the station second.
		int i = 0;
		int ii = 0;
		ExtentionCharacterStruct cs ;
		ExtentionCharacterStruct newstruct ;
		CharacterInformationStruct objorg ;
		int iCommand = 0;
		int iwidth = 8;
		
		// The copy already carries the flexible code pages of slots 0 to 2, and it takes its other
		// capability values from objStruct.
		m_aobjNewStrcuts = this.cloneDeviceCapabilityStruct(objStruct);

		// A new array is made on each call, so a station with no fonts keeps default slot 0.
		m_iaDefaultFontIndex = new int[5];

		for(i = 0; i < m_aobjStrcuts.length; i++) {
			for(ii = 0; ii < m_aobjStrcuts[i].length; ii++) {
				objorg = objStruct.getFontInfo(ii, i);

				if(objorg != null) {
					// Every device font in all 35 positions is counted, but only slots 0 to 2 can
					// be replaced, so a device font in slot 3 or above keeps the two counters from
					// matching.
					m_ibOriginalFontCont ++;
				}
				
				cs = null;
				// Slots 0, 1 and 2 take the flexible font of type 1, 2 or 3 at that station, and
				// the print command equals the slot number.
				switch(ii) {
				case 0:
					cs = getCharacterStruct(i, 1); // Font A
					iCommand = 0;
					break;
				case 1:
					cs = getCharacterStruct(i, 2); // Font B
					iCommand = 1;
					break;
				case 2:
					cs = getCharacterStruct(i, 3); // Font C
					iCommand = 2;
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				default:
					break;
				}

				if(cs != null) {
					cs.setPrintCommand(iCommand);
					// The flexible settings carry no kanji metrics, so these are taken from the
					// device font being replaced.
					if( objorg != null ) {
						cs.setKanjiHeight(objorg.getKanjiHeight());
						cs.setKanjiUnit(objorg.getKanjiUnit());
						cs.setKanjiWidth(objorg.getKanjiWidth());
					}
					
					//Update font code data
					m_aobjNewStrcuts.setFontInfo(cs, ii, i);

					if(objorg != null) {
						m_iReplacedFontCount ++;
					}
					
					// Slot 0 always becomes the default and also sets the base line; slots 1 and 2
					// take over when their width is at least the running width. With Font A 12
					// wide, Font B 9 wide and Font C 12 wide, B is passed over and C becomes the
					// default at width 12.
					if(ii == 0) {
						m_iaDefaultFontIndex[i] = ii;
						m_aobjNewStrcuts.setDefaultCharHeight(cs.getHeight(), i);
						m_aobjNewStrcuts.setDefaultCharWidth(cs.getWidth(), i);
						m_aobjNewStrcuts.setBaseLineDots(cs.getBaseLine(), i);
						iwidth = cs.getWidth();
					} else {
						if(iwidth <= cs.getWidth()) {
							m_iaDefaultFontIndex[i] = ii;
							m_aobjNewStrcuts.setDefaultCharHeight(cs.getHeight(), i);
							m_aobjNewStrcuts.setDefaultCharWidth(cs.getWidth(), i);
							iwidth = cs.getWidth();
						}
					}
				} else {
					// With no flexible font in the slot, the device font is copied with the slot
					// as its print command; only slot 0 then updates the default height and width,
					// and iwidth stays as it was.
					if(objorg != null) {
						newstruct = this.cloneCharacterStruct(objorg);
						newstruct.setPrintCommand(ii);
						
						//Update font code data
						m_aobjNewStrcuts.setFontInfo(newstruct, ii, i);

						if(ii == 0) {
							m_iaDefaultFontIndex[i] = ii;
							m_aobjNewStrcuts.setDefaultCharHeight(newstruct.getHeight(), i);
							m_aobjNewStrcuts.setDefaultCharWidth(newstruct.getWidth(), i);
						}
					}
				}
			}
			
			// The counter covers every station handled so far, so this resets the default only
			// while no font anywhere has been replaced.
			if(m_iReplacedFontCount == 0) {
				m_iaDefaultFontIndex[i] = 0;
			}
		}
		
		return m_aobjNewStrcuts;
	}

	/* create ExtendedCharacterStruct */
	public ExtentionCharacterStruct cloneCharacterStruct(CharacterInformationStruct objStruct) {
		ExtentionCharacterStruct cloneobj;
		
		// A null source returns null; only type, sizes, units and kanji metrics are copied, so
		// base line, line feed, code page and registered type are not set here.
		if(objStruct == null) {
			return null;
		}
		
		cloneobj = new ExtentionCharacterStruct();
		cloneobj.setFontType(objStruct.getFontType());
		cloneobj.setHeight(objStruct.getHeight());
		cloneobj.setKanjiHeight(objStruct.getKanjiHeight());
		cloneobj.setKanjiUnit(objStruct.getKanjiUnit());
		cloneobj.setKanjiWidth(objStruct.getKanjiWidth());
		cloneobj.setUnit(objStruct.getUnit());
		cloneobj.setWidth(objStruct.getWidth());

		return cloneobj;
	}

	/* Create ExtendedFontDeviceCapabilityStruct */
	public ExtentionFontDeviceCapabilityStruct cloneDeviceCapabilityStruct(DeviceCapabilityStruct objStruct) {
		ExtentionFontDeviceCapabilityStruct cloneobj;
		int i;
		int j;
		cloneobj = new ExtentionFontDeviceCapabilityStruct();
		
		// Copies the capability values of all five stations, then records the code page of
		// flexible slots 0 to 2 for each station; empty slots are left unset.
		for(i = 0; i < 5; i++) {
			cloneobj.setBaseLineDots(objStruct.getBaseLineDots(i), i);
			cloneobj.setCapAlignment(objStruct.getCapAlignment(i), i);
			cloneobj.setCapLeftMargin(objStruct.getCapLeftMargin(i), i);
			cloneobj.setCapReverseVideo(objStruct.getCapReverseVideo(i), i);
			cloneobj.setCapShading(objStruct.getCapShading(i), i);
			cloneobj.setCutterType(objStruct.getCutterType(i), i);
			cloneobj.setDefaultCharHeight(objStruct.getDefaultCharHeight(i), i);
			cloneobj.setDefaultCharWidth(objStruct.getDefaultCharWidth(i), i);
			cloneobj.setDistanceHeadToCutter(objStruct.getDistanceHeadToCutter(i), i);
			cloneobj.setDistanceStampToCutter(objStruct.getDistanceStampToCutter(i), i);
			cloneobj.setFixedKanjiFont(objStruct.getFixedKanjiFont(i), i);
			cloneobj.setHeadType(objStruct.getHeadType(i), i);
			cloneobj.setKanjiFontNumber(objStruct.getKanjiFontNumber(i), i);
			cloneobj.setLineSpacingMax(objStruct.getLineSpacingMax(i), i);
			cloneobj.setLineSpacingMin(objStruct.getLineSpacingMin(i), i);
			cloneobj.setMaxPageHeight(objStruct.getMaxPageHeight(i), i);
			cloneobj.setMaxTimesFontHeight(objStruct.getMaxTimesFontHeight(i), i);
			cloneobj.setMaxTimesFontWidth(objStruct.getMaxTimesFontWidth(i), i);
			cloneobj.setPrintDpiX(objStruct.getPrintDpiX(i), i);
			cloneobj.setPrintDpiY(objStruct.getPrintDpiY(i), i);
			cloneobj.setReverseFeedMax(objStruct.getReverseFeedMax(i), i);
			cloneobj.setStationPresent(objStruct.getStationPresent(i), i);
			cloneobj.setUnderLineThicknessMax(objStruct.getUnderLineThicknessMax(i), i);
			
			// Reads the table filled by initInstance, so code pages appear only after that call.
			for(j = 0; j < 3; j++) {
				if(m_aobjStrcuts[i][j] != null) {
					cloneobj.setFlexibleFontCodePage(i, j, m_aobjStrcuts[i][j].getCodePage());
				}
			}
		}

		cloneobj.setTwoByteCharacter(objStruct.getTwoByteCharacter());
		
		return cloneobj;
	}

	/*  get Font Struct */
	public ExtentionCharacterStruct getCharacterStruct(int iStationIndex, int iFontType) {
		// Returns the first entry in the station row whose registered type equals iFontType, or
		// null if there is none; iStationIndex must be in 0..4.
		int ii = 0;
		for(ii = 0 ; ii < m_aobjStrcuts[iStationIndex].length; ii++) {
			if(m_aobjStrcuts[iStationIndex][ii] != null) {
				if(m_aobjStrcuts[iStationIndex][ii].getRegisterd() == iFontType) {
					return m_aobjStrcuts[iStationIndex][ii];
				}
			}
		}
		
		return null;
	}

	/* Get Flexible Font Available Replaced
	 * Return Boolean [True: Flexible Font Avaliable / False: Not Flexible Font Avaliable]
	 */	
	public boolean isFlexibleFontAvailableReplaced(int iStationIndex) {
		// Returns true as soon as the station row holds a font of type 1, 2 or 3, and false when
		// no flexible fonts are set.
		int ii = 0 ;
		
		if (m_iFontCount == 0) {
			return false ;
		}
		
		for(ii = 0; ii < m_aobjStrcuts[iStationIndex].length; ii++) {
			if(m_aobjStrcuts[iStationIndex][ii] != null) {
				if ((m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == 1)
				 || (m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == 2)
				 || (m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == 3)) {
					return true;
				}
			}
		}
		return false;
	}

	/* Get Font Count */
	public int getFlexibleFontAvailableReplaced(int iStation) {
		// Counts the type 1, 2 and 3 entries in the station row; since each of these types has its
		// own slot, the count is at most three.
		int iCount = 0;
		int ii = 0 ;
		
		if (m_iFontCount == 0) {
			return iCount ;
		}
		
		for(ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
			if(m_aobjStrcuts[iStation][ii] != null) {
				if ((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 1)
				 || (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 2)
				 || (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 3)) {
					iCount ++;
				}
			}
		}
		return iCount;
	}

	/* Get Flexible Font Available Extended
	 * Return Boolean [True: Flexible Font Avaliable / False: Not Flexible Font Avaliable]
	 */	
	public boolean isFlexibleFontAvailableExtended(int iStation) {
		// Returns true when the station row holds an entry of type 128 or 129.
		int ii = 0 ;
		
		if (m_iFontCount == 0) {
			return false ;
		}
		
		for(ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
			if(m_aobjStrcuts[iStation][ii] != null) {
				if ((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 128)
				 || (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 129)) {
					return true;
				}
			}
		}
		
		return false;
	}

	/* Get Font Count */
	public int getFlexibleFontAvailableExtended(int iStation) {
		// Counts the entries of type 128 or 129 in the station row.
		int iCount = 0;
		int ii = 0 ;
		
		if (m_iFontCount == 0) {
			return iCount ;
		}
		
		for(ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
			if(m_aobjStrcuts[iStation][ii] != null) {
				if ((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 128)
				 || (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 129)) {
					iCount ++;
				}
			}
		}
		return iCount;
	}

	/* Get Flexible Font CodePage List */
	public int[] getFlexibleOnlyCodepage(int iStation) {
		// Gathers the code pages of type 1, 2 and 3 fonts at the station in slot order, and
		// returns null when no flexible font is set; 0 marks an empty position, so a code page of
		// 0 is counted but not copied.
		int[] tmpobj;
		int[] returnobj;
		int iCount = 0;
		int iCounter2 = 0;
		int ii = 0 ;
		int i = 0 ;
		
		if (m_iFontCount == 0) {
			return null;
		}
		
		// Only the first seven positions are written, one for each slot in the row.
		tmpobj = new int[35];
		
		for(ii = 0; ii < m_aobjStrcuts[iStation].length; ii++) {
			if( (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 1)
			 || (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 2)
			 || (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 3)) {
				tmpobj[ii] =  m_aobjStrcuts[iStation][ii].getCodePage();
				iCount ++;
			} else {
				tmpobj[ii] = 0;
			}
		}
		
		returnobj = new int[iCount];
		
		for(i = 0; i < tmpobj.length; i++) {
			if(tmpobj[i] != 0) { 
				returnobj[iCounter2] = tmpobj[i];
				iCounter2 ++;
			}
		}
		
		return returnobj;
	}

	/* Get Extend Codepage Available
	 * Return Boolean [True: Flexible Font Avaliable / False: Not Flexible Font Avaliable]
	 */	
	public boolean isExtendCodepageAvailable() {
		// Looks at every font, whatever its station, for type 64 or 65.
		int i = 0 ;
	
		if (m_iFontCount == 0) {
			return false ;
		}
		
		for(i = 0; i < m_iaFontRegisterd.length; i++) {
			if(m_iaFontRegisterd[i] == 64 || m_iaFontRegisterd[i] == 65) {
				return true;
			}
		}
	
		return false;
	}

	/* Get Font Count */
	public int getExtendCodepageAvailable(int iStation) {
		// Counts fonts typed 64 or 65 whose station mask has the bit for the given station index;
		// index 0 gives bit 2, so a font with stations 6 counts there, while index 4 gives bit 0
		// and always counts 0.
		int iCount = 0;
		int ii = 0 ;
		
		if (m_iFontCount == 0) {
			return iCount ;
		}
		
		for(ii = 0; ii < m_iaFontRegisterd.length; ii++) {
			if ((m_iaFontRegisterd[ii] == 64 || m_iaFontRegisterd[ii] == 65)
			 && (m_iaFontStation[ii] & convertStationIndexToStationBit(iStation)) != 0) {
				iCount ++;
			}
		}
		return iCount;
	}

	/* Get Printable CodePage */
	public int getPrintableCharacterSet(int iStationIndex, int iFontIndex) {
		// iFontIndex is a table slot from 0 to 6, not a type code; -1 means there are no flexible
		// fonts or the slot is empty.
		if (m_iFontCount == 0) {
			return -1;
		}
		if(m_aobjStrcuts[iStationIndex] == null) {
			return -1;
		}
		
		if(m_aobjStrcuts[iStationIndex][iFontIndex] == null) {
			return -1;
		}
		
		return 	m_aobjStrcuts[iStationIndex][iFontIndex].getCodePage();
	}
	
	/* Get Printable CodePage List */
	public int[] getPrintableCharacterSet() {
		// Chooses among three results: the device list alone when no flexible font is set; a
		// rebuilt list when every device font was replaced on a single-station device; otherwise
		// the device list merged with the collected code pages. Each result is sorted in ascending
		// order.
		int[] returnobj = null;
		int[] itmpobj = null;
		int i = 0;
		int iCount = 0;
		int[] iaExtendPage;
		int ii = 0;
		boolean bExist;
		int iCharasetMax;
		int[] iaCharset;

		if (m_iFontCount == 0) {
			returnobj = m_iaDeviceOriginalCharacterSet;

		}else if (m_iReplacedFontCount != 0 && m_iReplacedFontCount == m_ibOriginalFontCont && !m_bMultiStation) {
			//All fonts replaced (single station only)
			iCount = 0;
			// The rebuilt list holds at most 35 entries, and -1 marks a free position.
			iCharasetMax = 35;
			iaCharset = new int[iCharasetMax];
			Arrays.fill(iaCharset,-1);

			// Each extended code page is added once, and only if it is not also on the blank-page
			// list.
			for (i = 0; i < m_iaExtendedCharSet.length; i++) {

				bExist = false;

				for (ii = 0; ii < iaCharset.length; ii++) {
					if (m_iaExtendedCharSet[i] == iaCharset[ii]) {
						bExist = true;
						break;
					}
				}

				if (bExist == false) {

					for (ii = 0; ii < m_iaExtendedPlankPage.length; ii++) {
						if (m_iaExtendedPlankPage[ii] == m_iaExtendedCharSet[i]) {
							bExist = true;
							break;
						}
					}
					if (bExist == false) {
						for (ii = 0; ii < iaCharset.length; ii++) {
							if (iaCharset[ii] == -1) {
								iaCharset[ii] = m_iaExtendedCharSet[i];
								break;
							}
						}
						iCount++;
					}
				}
			}

			//Keep the device's multi-byte code pages (932, 936, 950)
			for (ii = 0; ii < m_iaDeviceOriginalCharacterSet.length; ii++) {
				switch (m_iaDeviceOriginalCharacterSet[ii]) {
				case 932:
				case 936:
				case 950:
					for (i = 0; i < iaCharset.length; i++) {
						if (iaCharset[i] == -1) {
							iaCharset[i] = m_iaDeviceOriginalCharacterSet[ii];
							break;
						}
					}
					iCount++;
					break;

				default:
					break;
				}
			}
			// The last position is written unconditionally, so 997 is always present in this
			// branch.
			iaCharset[iaCharset.length -1] = 997;//Unicodeを加える
			iCount++;
			// iCount is the number of placed entries, so the result is sized to exactly those
			// entries.
			returnobj = new int[iCount];
			iCount = 0;
			
			for(i = 0 ; i < iaCharset.length ; i++) {
				if(iaCharset[i] != -1) {
					returnobj[iCount] = iaCharset[i] ;
					iCount ++;
				}
			}
			
		} else {

			// The blank code pages come from the table, not from m_iaExtendedPlankPage.
			iaExtendPage = this.getExtendedCharacterSetBlank();

			// Sized for the largest possible result; the array is trimmed to iCount further down.
			returnobj = new int[m_iaDeviceOriginalCharacterSet.length + m_iaExtendedCharSet.length + iaExtendPage.length];
			iCount = 0;

			for(i = 0; i < iaExtendPage.length ; i++) {
				returnobj[i] = iaExtendPage[i] ;
				iCount ++;
			}

			for(i = 0; i < m_iaDeviceOriginalCharacterSet.length ; i++) {
				returnobj[i] = m_iaDeviceOriginalCharacterSet[i] ;
				iCount ++;
			}
			
			for(i = 0 ; i < m_iaExtendedCharSet.length; i ++) {
				bExist = false;

				// An extended code page already found in the array is not added again.
				for(ii = 0 ; ii < returnobj.length ; ii++) {
					if(m_iaExtendedCharSet[i] == returnobj[ii]) {
						bExist = true ;
						break;
					}
				}
				
				// For a multi-station device on which every device font was replaced, blank pages
				// are also kept out, as in the single-station branch.
				if (m_iReplacedFontCount != 0 && m_iReplacedFontCount == m_ibOriginalFontCont && m_bMultiStation == true  && bExist == false) {
					//拡張フォントを正しく出力できない拡張コードページをキャラクタセットに載せない強化
					for(ii = 0 ; ii < m_iaExtendedPlankPage.length ; ii++) {
						if(m_iaExtendedPlankPage[ii] == m_iaExtendedCharSet[i]) {
							bExist = true ;
							break;
						}
					}
				}
				
				
				if(!bExist) {
					returnobj[iCount] = m_iaExtendedCharSet[i] ;
					iCount ++;
				}
			}

			// Only the filled prefix is copied, so unused positions never reach the sort.
			itmpobj = new int[iCount];
			for(i = 0 ; i < iCount;i++) {
				itmpobj[i] = returnobj[i];
			}
			
			returnobj = itmpobj;
		}

		// The sort works in place; in the first branch it reorders the array held in
		// m_iaDeviceOriginalCharacterSet, which is the array passed in by the caller.
		Arrays.sort(returnobj);
		
		return returnobj;
	}

	/* Extended Character Set Blank */
	public int[] getExtendedCharacterSetBlank() {
		int i = 0;
		int ii = 0;
		int iCount = 0;
		int[] tmpobj;
		int[] returnobj;

		if (m_iFontCount == 0) {
			return null;
		}
		
		// Collects the code pages of type 64 or 65 entries across the station rows and returns
		// them sorted; returns null when no flexible fonts exist.
		tmpobj = new int[35];

		for(i = 0; i < m_aobjStrcuts.length; i++) {
			if(m_aobjStrcuts[i] != null) {
				
				for(ii = 0; ii < m_aobjStrcuts[i].length; ii++) {
					if(m_aobjStrcuts[i][ii] != null) {
					
						if(m_aobjStrcuts[i][ii].getRegisterd() == 64 || m_aobjStrcuts[i][ii].getRegisterd() == 65) {
							//Add Extend Blank
							tmpobj[i] = m_aobjStrcuts[i][ii].getCodePage();
							iCount ++;
						}
					}
				}
			}
		}
		
		returnobj = new int[iCount];

		for(i = 0; i < iCount;i++) {
			returnobj[i] = tmpobj[i];
		}
		
		Arrays.sort(returnobj);
		
		return returnobj;
	}

	/* Extended Character Set Blank Return */
	public int[] getExtendedBlankSet() {
		// Returns the internal array itself, so a caller that changes it also changes later
		// results of getPrintableCharacterSet.
		return m_iaExtendedPlankPage;
	}

	/* Get Printable Characters Per Line */
	public String getLineCharsList(int iStationIndex, int iLineWidth) {
		// Reads the structure built by updateCapabilityStruct, so that call must come first. For
		// example, a line width of 576 with fonts 12 and 9 wide gives 48 and 64 characters,
		// returned as "48,64"; with no fonts the result is "".
		int[] tmpobj = new int[5];
		int[] returnobj;
		int iCount = 0;
		int i = 0;
		int iWidth;
		StringBuffer sb; 

		// Only slots 0 to 4 are read, and widths of 0 or less are skipped, so the division below
		// never divides by zero.
		for(i = 0 ; i < 5 ; i++) {
			if( m_aobjNewStrcuts.getFontInfo(i, iStationIndex) != null) {
				iWidth = m_aobjNewStrcuts.getFontInfo(i, iStationIndex).getWidth();

				if(iWidth > 0) {
					tmpobj[iCount] = iWidth;
					iCount ++;
				}
			}
		}

		returnobj = new int[iCount];
		
		for(i=0 ; i < iCount ; i ++) {
			returnobj[i] = iLineWidth / tmpobj[i];
		}

		Arrays.sort(returnobj);
		
		sb = new StringBuffer();
		if(iCount > 0) {
			sb.append( String.valueOf( returnobj[0] ) );
		}
		
		for(i=1 ; i < iCount ; i ++) {
			sb.append(",");
			sb.append( String.valueOf( returnobj[i] ) );
		}
		
		return sb.toString();
	}

	/* Get Default Font Value */
	public int getDefaultFontValue(int iStationIndex, int iValueType) {
		
		// iValueType selects 1 width, 2 height, 3 base line, 4 line feed, 5 registered type or 6
		// code page of the station's default font; any other type returns 0. Types 3 to 6 also
		// return 0 when the entry is missing or is not an ExtentionCharacterStruct.
		int iReturnValue = 0;
		CharacterInformationStruct cs = null;
		
		switch(iValueType){
		case 1:
			iReturnValue = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex).getWidth();
			break;
		case 2:
			iReturnValue = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex).getHeight();
			break;
		case 3:
			cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
			if(cs != null) {
				if(cs instanceof ExtentionCharacterStruct) {
					iReturnValue = ((ExtentionCharacterStruct)cs).getBaseLine();
				}
			}
			break;
		case 4:
			cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
			if(cs != null) {
				if(cs instanceof ExtentionCharacterStruct) {
					iReturnValue = ((ExtentionCharacterStruct)cs).getLineFeed();
				}
			}
			break;
		case 5:
			cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
			if(cs != null) {
				if(cs instanceof ExtentionCharacterStruct) {
					iReturnValue = ((ExtentionCharacterStruct)cs).getRegisterd();
				}
			}
			break;
		case 6:
			cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
			if(cs != null) {
				if(cs instanceof ExtentionCharacterStruct) {
					iReturnValue = ((ExtentionCharacterStruct)cs).getCodePage();
				}
			}
			break;
		default :
			break;
		}
		
		return iReturnValue;
	}

	/* Get Registed Font Value */
	public int getRegistFontValue(int iStationIndex, int iRegistType, int iValueType) {
		// Finds the entry by type code through convertFontTypeToFontIndex and uses the same
		// value-type numbers as getDefaultFontValue; it reads straight from the table filled by
		// initInstance.
		int iReturnValue = 0;

		switch(iValueType){
		case 1:
			iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getWidth();
			break;
		case 2:
			iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getHeight();
			break;
		case 3:
			iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getBaseLine();
			break;
		case 4:
			iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getLineFeed();
			break;
		case 5:
			iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getRegisterd();
			break;
		case 6:
			iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getCodePage();
			break;
		default :
			break;
		}
		
		return iReturnValue;
	}
	
	/**
	 * This flag must be set before getPrintableCharacterSet is called, because it chooses that
	 * method's branch.
	 */
	public void setDeviceMultiStation(boolean bValue) {
		m_bMultiStation = bValue;
	}
}
