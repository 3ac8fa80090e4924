/*
 * Turns comma-separated extension font settings into a per-station font table and merges that
 * table into a printer's capability data. initInstance must run first. It validates each
 * configured font, files it under a station index and a font index in m_aobjStrcuts, and records
 * the code pages the fonts use. updateCapabilityStruct then copies a DeviceCapabilityStruct and
 * puts configured fonts of types 1 to 3 in place of the device's own fonts. It also picks a
 * default font for each station and counts how many device fonts were replaced. The query methods
 * read the table, the merged struct and those counts, and a font count of 0 makes most of them
 * report nothing.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;

/**
 * Two coordinates are used throughout. Station bits 0x01, 0x02, 0x04 and 0x08 map to station
 * indices 2, 0, 1 and 3. Registered types 1, 2, 3, 0x80, 0x81, 0x40 and 0x41 map to font indices 0
 * to 6 in that order.
 */
public class ExtentionFontHelper
{

    /**
     * Zero means no usable extension fonts, and most query methods return early on it. Every
     * rejected configuration in initInstance sets it back to 0.
     */
    private int         m_iFontCount        = 0;
    /**
     * Per-font values parsed by initInstance, indexed by the font's position in the
     * comma-separated lists.
     */
    private int[]       m_iaFontHeight      = null;
    private int[]       m_iaFontWidth       = null;
    private int[]       m_iaFontBaseLine    = null;
    private int[]       m_iaFontLineFeed    = null;
    private int[]       m_iaFontCodePage    = null;
    private int[]       m_iaFontRegisterd   = null;
    private int[]       m_iaFontStation     = null;

    /**
     * The device's own character set list, as handed in by the caller; the array reference is
     * stored, not a copy.
     */
    private int[]       m_iaDeviceOriginalCharacterSet = null;
    /**
     * Number of device fonts seen by updateCapabilityStruct; it only grows, so repeated calls add
     * to it.
     */
    private int         m_ibOriginalFontCont = 0;
    
    /**
     * Distinct code pages of all configured fonts, in first-seen order.
     */
    private int[]       m_iaExtendedCharSet = new int[0];
    /**
     * Distinct code pages of fonts registered as 0x40 or 0x41.
     */
    private int[]       m_iaExtendedPlankPage = new int[0];
    /**
     * Number of font slots where a configured font took the place of a device font;
     * getPrintableCharacterSet compares it with m_ibOriginalFontCont.
     */
    private int         m_iReplacedFontCount = 0;


    /**
     * Indexed [station index][font index], so 5 by 7. initInstance fills only station indices 0 to
     * 3 and font indices 0 to 3.
     */
    private ExtentionCharacterStruct[][] m_aobjStrcuts = new ExtentionCharacterStruct[0x05][0x07];
    /**
     * Result of updateCapabilityStruct; getLineCharsList and getDefaultFontValue read it, so they
     * need that call first.
     */
    private ExtentionFontDeviceCapabilityStruct m_aobjNewStrcuts = null;

    /**
     * Font index of each station's default font, chosen by updateCapabilityStruct.
     */
    private int[]   m_iaDefaultFontIndex = null;


    /**
     * Selects which variant of the all-replaced case getPrintableCharacterSet uses.
     */
    private boolean     m_bMultiStation = false;


    /**
     * Each string holds one value per font, separated by commas, and the count string gives the
     * number of fonts. A missing string, a count that is not a positive number, a list whose
     * length differs from the count, or any font failing validation leaves m_iFontCount at 0. For
     * example, count "2" with heights "24,16" describes two fonts, 24 and 16 high.
     */
    public void initInstance(String strExFontCount, String strExFontHeight ,String strExFontWidth ,String strExFontBaseLine ,
                        String strExFontLineFeed, String strExFontCodePage, String strExFontRegisterd, String strExFontStation,
                        int[] iaCharacterSetList)
    {

        // A null list keeps whatever device list was set before.
        if(iaCharacterSetList != null) { m_iaDeviceOriginalCharacterSet = iaCharacterSetList; }


        if(strExFontCount == null || strExFontHeight == null || strExFontWidth == null || strExFontBaseLine == null ||
            strExFontLineFeed == null || strExFontCodePage == null || strExFontRegisterd == null || strExFontStation == null) { m_iFontCount = 0; return; }

        try
        {
            m_iFontCount = Integer.parseInt(strExFontCount);
        }
        catch(Exception e) { m_iFontCount = 0; return; }
        
        // Zero or negative counts end here, before any array is sized from the count.
        if(m_iFontCount <= 0) { m_iFontCount = 0; return; }
        
        // String.split drops trailing empty parts, so "24,16," still yields two entries. "24,,16"
        // yields three, and the empty middle one then fails to parse below.
        String[] saHeight = strExFontHeight.split(",");
        String[] saWidth = strExFontWidth.split(",");
        String[] saBaseLine = strExFontBaseLine.split(",");
        String[] saLineFeed = strExFontLineFeed.split(",");
        String[] saCodePage = strExFontCodePage.split(",");
        String[] saRegisterd = strExFontRegisterd.split(",");
        String[] saStation = strExFontStation.split(",");
        // A length mismatch in any one list rejects every font, not only that list.
        if(saHeight == null || saHeight.length != m_iFontCount || saWidth == null || saWidth.length != m_iFontCount ||
            saBaseLine == null || saBaseLine.length != m_iFontCount || saLineFeed == null || saLineFeed.length != m_iFontCount ||
            saCodePage == null || saCodePage.length != m_iFontCount || saRegisterd == null || saRegisterd.length != m_iFontCount ||
            saStation == null || saStation.length != m_iFontCount)
        { m_iFontCount = 0; return; }



        int[] iaFontHeight = new int[m_iFontCount];
        int[] iaFontWidth = new int[m_iFontCount];
        int[] iaFontBaseLine = new int[m_iFontCount];
        int[] iaFontLineFeed = new int[m_iFontCount];
        int[] iaFontCodePage = new int[m_iFontCount];
        int[] iaFontRegisterd = new int[m_iFontCount];
        int[] iaFontStation = new int[m_iFontCount];
        boolean[] baAvailable = new boolean[m_iFontCount];

        // Each check loop below can only clear a font's flag. A cleared flag stays cleared, and
        // fonts are judged only after all seven checks.
        java.util.Arrays.fill(baAvailable, true);

        int iCounter = 0;
        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontHeight[iCounter] = Integer.parseInt(saHeight[iCounter]);
                // Heights outside 8 to 32, or text that does not parse, mark the font unusable.
                if(iaFontHeight[iCounter] < 8 || iaFontHeight[iCounter] > 32) { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }



        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontWidth[iCounter] = Integer.parseInt(saWidth[iCounter]);
                if(iaFontWidth[iCounter] < 8 || iaFontWidth[iCounter] > 32) { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }


        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontBaseLine[iCounter] = Integer.parseInt(saBaseLine[iCounter]);
                // Baselines must lie in 1 to 32.
                if(iaFontBaseLine[iCounter] < 1 || iaFontBaseLine[iCounter] > 32) { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }



        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontLineFeed[iCounter] = Integer.parseInt(saLineFeed[iCounter]);
                // Compares with the height parsed above, so the line feed must be at least the
                // height and at most 255. Height 24 with line feed 20 is rejected; 24 with 30
                // passes.
                if(iaFontHeight[iCounter] > iaFontLineFeed[iCounter] || iaFontLineFeed[iCounter] > 255) { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }


        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontCodePage[iCounter] = Integer.parseInt(saCodePage[iCounter]);
                // Code pages must fit in 0 to 65535; 0 itself is accepted.
                if(iaFontCodePage[iCounter] < 0 || iaFontCodePage[iCounter] > 65535) { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }


        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontRegisterd[iCounter] = Integer.parseInt(saRegisterd[iCounter]);
                // Only the seven registered types that convertFontTypeToFontIndex knows pass this
                // check.
                if(iaFontRegisterd[iCounter] != 1 && iaFontRegisterd[iCounter] != 2&& iaFontRegisterd[iCounter] != 3 &&
                    iaFontRegisterd[iCounter] != 64 && iaFontRegisterd[iCounter] != 65 &&
                    iaFontRegisterd[iCounter] != 128 && iaFontRegisterd[iCounter] != 129) { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }


        for(iCounter = 0; iCounter < m_iFontCount; iCounter++)
        {
            try {
                iaFontStation[iCounter] = Integer.parseInt(saStation[iCounter]);
                if(iaFontStation[iCounter] < 0) { baAvailable[iCounter] = false; }
                // At least one of the four station bits must be set, and higher bits are ignored.
                // For example, 0x12 passes through its 0x02 bit and later selects only station
                // index 0.
                if((iaFontStation[iCounter] & 0x01) != 0x01 && (iaFontStation[iCounter] & 0x02)
                        != 0x02 && (iaFontStation[iCounter] & 0x04) != 0x04 && (iaFontStation[iCounter] & 0x08) != 0x08 )
                { baAvailable[iCounter] = false; }
            }
            catch(Exception e) { baAvailable[iCounter] = false; }
        }



        // New arrays replace any from an earlier call.
        m_iaFontHeight = new int[m_iFontCount];
        m_iaFontWidth = new int[m_iFontCount];
        m_iaFontBaseLine = new int[m_iFontCount];
        m_iaFontLineFeed = new int[m_iFontCount];
        m_iaFontCodePage = new int[m_iFontCount];
        m_iaFontRegisterd = new int[m_iFontCount];
        m_iaFontStation = new int[m_iFontCount];


        // The table is rebuilt on each call. The extended code page list and the blank page list
        // are not reset here.
        m_aobjStrcuts = new ExtentionCharacterStruct[0x05][0x07];


        iCounter = 0;
        // iCounter advances together with i, so both index the same font.
        for(int i = 0; i < m_iFontCount; i++)
        {
            // A single unusable font rejects the whole configuration by setting the count to 0.
            if(!baAvailable[i]) { m_iFontCount = 0; return; }

            m_iaFontHeight[iCounter] = iaFontHeight[i];
            m_iaFontWidth[iCounter] = iaFontWidth[i];
            m_iaFontBaseLine[iCounter] = iaFontBaseLine[i];
            m_iaFontLineFeed[iCounter] = iaFontLineFeed[i];
            m_iaFontCodePage[iCounter] = iaFontCodePage[i];
            m_iaFontRegisterd[iCounter] = iaFontRegisterd[i];
            m_iaFontStation[iCounter] = iaFontStation[i];


            int iStationIndex = 0;
            int iFontIndex = 0;
            if((m_iaFontStation[iCounter] & 0x01) == 0x01)        //station bit 0x01 -> station index 2
            {
                ExtentionCharacterStruct charstruct = new ExtentionCharacterStruct();
                iStationIndex = 2;
                // Indices 0 to 3 (types 1, 2, 3 and 0x80) get a table entry. A later font with the
                // same type and station overwrites an earlier one in that cell.
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if(iFontIndex < 4)
                {
                    charstruct.setBaseLine(m_iaFontBaseLine[i]);
                    charstruct.setCodePage(m_iaFontCodePage[i]);
                    charstruct.setFontType(iFontIndex);
                    charstruct.setHeight(m_iaFontHeight[i]);
                    charstruct.setLineFeed(m_iaFontLineFeed[i]);
                    // Records the font's position in the configuration lists.
                    charstruct.setNumber(i);
                    charstruct.setRegisterd(iaFontRegisterd[i]);
                    charstruct.setStation(2);
                    charstruct.setUnit(0);
                    charstruct.setWidth(m_iaFontWidth[i]);

                    m_aobjStrcuts[iStationIndex][iFontIndex] = charstruct;
                }

                // Types 0x40 and 0x41 (indices 5 and 6) add their code page to the blank page list
                // instead of the table.
                if(iFontIndex == 5 || iFontIndex == 6)
                {
                    addExtendedBlankPage(m_iaFontCodePage[i]);
                }

                // Every font's code page joins the extended list for each station bit it has. The
                // list's duplicate check keeps a single copy.
                addExtendedCodepage(m_iaFontCodePage[i]);

            }

            if((m_iaFontStation[iCounter] & 0x02) == 0x02)        //station bit 0x02 -> station index 0
            {
                // Repeats the 0x01 steps for station index 0, with station value 0.
                ExtentionCharacterStruct charstruct = new ExtentionCharacterStruct();
                iStationIndex = 0;
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if(iFontIndex < 4)
                {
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

                if(iFontIndex == 5 || iFontIndex == 6)
                {
                    addExtendedBlankPage(m_iaFontCodePage[i]);
                }
                addExtendedCodepage(m_iaFontCodePage[i]);

            }

            if((m_iaFontStation[iCounter] & 0x04) == 0x04)        //station bit 0x04 -> station index 1
            {
                // Same steps for station index 1.
                ExtentionCharacterStruct charstruct = new ExtentionCharacterStruct();
                iStationIndex = 1;
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if(iFontIndex < 4)
                {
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

                if(iFontIndex == 5 || iFontIndex == 6)
                {
                    addExtendedBlankPage(m_iaFontCodePage[i]);
                }

                addExtendedCodepage(m_iaFontCodePage[i]);

            }

            if((m_iaFontStation[iCounter] & 0x08) == 0x08)        //station bit 0x08 -> station index 3
            {
                // Same steps for station index 3; no station bit leads to station index 4.
                ExtentionCharacterStruct charstruct = new ExtentionCharacterStruct();
                iStationIndex = 3;
                iFontIndex = convertFontTypeToFontIndex(iaFontRegisterd[i]);
                if(iFontIndex < 4)
                {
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

                if(iFontIndex == 5 || iFontIndex == 6)
                {
                    addExtendedBlankPage(m_iaFontCodePage[i]);
                }

                addExtendedCodepage(m_iaFontCodePage[i]);

            }
            iCounter++;

        }

    }


    /**
     * The array reference is stored as given. The no-font branch of getPrintableCharacterSet
     * returns this array and sorts it in place.
     */
    public void setCharacterSetList(int[] iaCharacterSetList)
    {
        m_iaDeviceOriginalCharacterSet = iaCharacterSetList;
    }

    /**
     * Maps a registered type to its column in m_aobjStrcuts. Any other value falls to index 0, the
     * same column as type 1.
     */
    private int convertFontTypeToFontIndex(int iFontRegisterd)
    {
        int iFontIndex = 0;
        switch(iFontRegisterd)
        {
            case 0x01:
                iFontIndex = 0;
                break;
            case 0x02:
                iFontIndex = 0x01;
                break;
            case 0x03:
                iFontIndex = 0x02;
                break;
            case 0x40:
                iFontIndex = 0x05;
                break;
            case 0x41:
                iFontIndex = 0x06;
                break;
            case 0x80:
                iFontIndex = 0x03;
                break;
            case 0x81:
                iFontIndex = 0x04;
                break;
            default:
                break;
        }

        return iFontIndex;

    }


    /**
     * Reverse of convertFontTypeToFontIndex for indices 0 to 6. Any other index gives 0, which is
     * not a registered type.
     */
    private int convertFontIndexToFontType(int iIndex)
    {
        int iFontType = 0;
        switch (iIndex)
        {
            case 0:
                iFontType = 0x01;
                break;
            case 1:
                iFontType = 0x02;
                break;
            case 2:
               iFontType = 0x03;
                break;
            case 3:
                iFontType = 0x80;
                break;
            case 4:
                iFontType = 0x81;
                break;
            case 5:
                iFontType = 0x40;
                break;
            case 6:
                iFontType = 0x41;
                break;
            default:
                break;
        }
        return iFontType;
    }


    /**
     * Gives the station bit of a station index, and 0 for an index with no station bit.
     */
    private int convertStationIndexToStationBit(int iStationIndex)
    {
        // Inverse of the bit-to-index mapping in initInstance; for example, index 1 gives 0x04.
        switch (iStationIndex)
        {
            case 0:
                return 0x02;
            case 1:
                return 0x04;
            case 2:
                return 0x01;
            case 3:
                return 0x08;
            default:
                return 0;
        }
    }


    /**
     * Appends a code page only when it is absent, growing the array by one each time. Adding 437,
     * 858 and 437 leaves {437, 858}.
     */
    private void addExtendedCodepage(int iCodePage)
    {
        int iLen = m_iaExtendedCharSet.length;
        boolean bExists = false;
        for(int i = 0; i < iLen; i++)
        {
            if(m_iaExtendedCharSet[i] == iCodePage)
            {
                bExists = true;
                break;
            }
        }

        if(!bExists)
        {
            int[] iaNewObj = new int[iLen + 1];
            for(int i = 0; i < iLen; i++)
            {
                iaNewObj[i] = m_iaExtendedCharSet[i];
            }
            iaNewObj[iLen] = iCodePage;
            m_iaExtendedCharSet = iaNewObj;
        }
    }

    /**
     * Same append-if-absent rule as addExtendedCodepage, applied to the blank page list.
     */
    private void addExtendedBlankPage(int iBlankPage)
    {
        int iLen = m_iaExtendedPlankPage.length;
        boolean bExist = false;
        for(int i = 0; i < iLen; i++)
        {
            if(m_iaExtendedPlankPage[i] == iBlankPage)
            {
                bExist = true;
                break;
            }
        }

        if(!bExist)
        {
            int[] iaNewObj = new int[iLen + 1];
            for(int i = 0; i < iLen; i++)
            {
                iaNewObj[i] = m_iaExtendedPlankPage[i];
            }
            iaNewObj[iLen] = iBlankPage;
            m_iaExtendedPlankPage = iaNewObj;
        }
    }


    /**
     * Needs initInstance first, since it reads m_aobjStrcuts through cloneDeviceCapabilityStruct
     * and getCharacterStruct. For each station index 0 to 4 and font index 0 to 6, it places
     * either a configured font or a copy of the device font into the returned struct. The result
     * is also kept in m_aobjNewStrcuts.
     */
    public ExtentionFontDeviceCapabilityStruct updateCapabilityStruct(DeviceCapabilityStruct objStruct)
    {
        m_aobjNewStrcuts = cloneDeviceCapabilityStruct(objStruct);
        
        int iCommand = 0;
        // The widest default candidate so far. It is set only once before both loops, so a station
        // with no font at index 0 compares against the width left by an earlier station.
        int iwidth = 8;

        // A new int array is all zeros, so every station starts with font index 0 as its default.
        m_iaDefaultFontIndex = new int[0x05];

        ExtentionCharacterStruct cs = null;

        for(int i = 0; i < m_aobjStrcuts.length; i++)
        {
            for(int ii = 0; ii < m_aobjStrcuts[i].length; ii++)
            {

                // getFontInfo takes the font index first and the station index second.
                CharacterInformationStruct objorg = objStruct.getFontInfo(ii, i);       //EXTENDED FONTではないオブジェクト
                // This counter and m_iReplacedFontCount only grow across calls;
                // getPrintableCharacterSet compares the two.
                if(objorg != null) { m_ibOriginalFontCont++; }
                    
                cs = null;
                    
                // Only font indices 0 to 2 can take a configured font, of registered types 1, 2
                // and 3. At indices 3 to 6, cs stays null, so the device's own font is kept when
                // there is one.
                switch (ii)
                {

                    case 0x00:
                        // The search runs over the row of this station only. The first struct
                        // whose registered type matches is used for this station.
                        cs = getCharacterStruct(i ,0x01);
                        iCommand = 0x00;
                        break;
                    case 0x01:
                        cs = getCharacterStruct(i ,0x02);
                        iCommand = 0x01;
                        break;
                    case 0x02:
                        cs = getCharacterStruct(i ,0x03);
                        iCommand = 0x02;
                        break;
                    default:
                        break;

                }

                if(cs != null)
                {
                    // The print command equals the font index.
                    cs.setPrintCommand(iCommand);

                    if(objorg != null)
                    {
                        // Kanji sizes come from the device's font in that slot, because the
                        // configuration has none.
                        cs.setKanjiHeight(objorg.getKanjiHeight());
                        cs.setKanjiUnit(objorg.getKanjiUnit());
                        cs.setKanjiWidth(objorg.getKanjiWidth());
                    }
                    
                    m_aobjNewStrcuts.setFontInfo(cs, ii, i);
                    
                    if(objorg != null)
                    {
                        // A slot counts as replaced only if the device had its own font there.
                        m_iReplacedFontCount++;
                    }
                    
                    // Index 0 always becomes the default and sets the baseline. Indices 1 and 2
                    // take over only when they are at least as wide, and the baseline from index 0
                    // is kept. Widths 12, 12 and 24 at indices 0, 1 and 2 end with index 2 as the
                    // default, width 24.
                    if(ii == 0x00)
                    {
                        m_iaDefaultFontIndex[i] = ii;
                        m_aobjNewStrcuts.setDefaultCharHeight(cs.getHeight() ,i);
                        m_aobjNewStrcuts.setDefaultCharWidth(cs.getWidth() ,i);
                        m_aobjNewStrcuts.setBaseLineDots(cs.getBaseLine() ,i);
                        iwidth = cs.getWidth();
                    }
                    else if(iwidth <= cs.getWidth())
                    {
                        m_iaDefaultFontIndex[i] = ii;
                        m_aobjNewStrcuts.setDefaultCharHeight(cs.getHeight() ,i);
                        m_aobjNewStrcuts.setDefaultCharWidth(cs.getWidth() ,i);
                        iwidth = cs.getWidth();
                    }

                }
                else if(objorg != null)
                {
                    // A device font without a configured replacement is copied with a print
                    // command equal to its index. Only index 0 sets the default size here.
                    ExtentionCharacterStruct newstruct = cloneCharacterStruct(objorg);
                    newstruct.setPrintCommand(ii);
                    m_aobjNewStrcuts.setFontInfo(newstruct, ii, i);
                    if(ii == 0x00)
                    {
                        m_iaDefaultFontIndex[i] = ii;
                        m_aobjNewStrcuts.setDefaultCharHeight(newstruct.getHeight() ,i);
                        m_aobjNewStrcuts.setDefaultCharWidth(newstruct.getWidth() ,i);
                    }
                }

            }

            // The counter covers every station handled up to this point. This resets the default
            // to index 0 only while no device font has been replaced so far.
            if(m_iReplacedFontCount == 0x00)           //文字フォントは未対応
            {
                m_iaDefaultFontIndex[i] = 0;
            }

        }

        return m_aobjNewStrcuts;

    }


    /**
     * Copies font type, sizes, unit and the kanji fields. Baseline, line feed, code page and
     * registered type are not copied, so they keep the values of a new ExtentionCharacterStruct. A
     * null input gives null.
     */
    public ExtentionCharacterStruct cloneCharacterStruct(CharacterInformationStruct objStruct)
    {
        if(objStruct == null) { return null; }

        ExtentionCharacterStruct cloneobj = new ExtentionCharacterStruct();

        cloneobj.setFontType(objStruct.getFontType());
        cloneobj.setHeight(objStruct.getHeight());
        cloneobj.setKanjiHeight(objStruct.getKanjiHeight());
        cloneobj.setKanjiUnit(objStruct.getKanjiUnit());
        cloneobj.setKanjiWidth(objStruct.getKanjiWidth());
        cloneobj.setUnit(objStruct.getUnit());
        cloneobj.setWidth(objStruct.getWidth());
        
        return cloneobj;
        
    }

    
    /**
     * Copies the per-station settings for station indices 0 to 4 and the two-byte setting. It also
     * sets each station's flexible font code page from m_aobjStrcuts for font indices 0 to 2. Font
     * info is not copied; updateCapabilityStruct fills it afterwards.
     */
    public ExtentionFontDeviceCapabilityStruct cloneDeviceCapabilityStruct(DeviceCapabilityStruct objStruct)
    {

        ExtentionFontDeviceCapabilityStruct cloneobj = new ExtentionFontDeviceCapabilityStruct();

        for(int i=0;i<0x05;i++)
        {
            cloneobj.setBaseLineDots(objStruct.getBaseLineDots(i) ,i);
            cloneobj.setCapAlignment(objStruct.getCapAlignment(i) ,i);
            cloneobj.setCapLeftMargin(objStruct.getCapLeftMargin(i) ,i);
            cloneobj.setCapReverseVideo(objStruct.getCapReverseVideo(i) ,i);
            cloneobj.setCapShading(objStruct.getCapShading(i) ,i);
            cloneobj.setCutterType(objStruct.getCutterType(i) ,i);
            cloneobj.setDefaultCharHeight(objStruct.getDefaultCharHeight(i) ,i);
            cloneobj.setDefaultCharWidth(objStruct.getDefaultCharWidth(i) ,i);
            cloneobj.setDistanceHeadToCutter(objStruct.getDistanceHeadToCutter(i) ,i);
            cloneobj.setDistanceStampToCutter(objStruct.getDistanceStampToCutter(i) ,i);
            cloneobj.setFixedKanjiFont(objStruct.getFixedKanjiFont(i) ,i);
            cloneobj.setHeadType(objStruct.getHeadType(i) ,i);
            cloneobj.setKanjiFontNumber(objStruct.getKanjiFontNumber(i) ,i);
            cloneobj.setLineSpacingMax(objStruct.getLineSpacingMax(i) ,i);
            cloneobj.setLineSpacingMin(objStruct.getLineSpacingMin(i) ,i);
            cloneobj.setMaxPageHeight(objStruct.getMaxPageHeight(i) ,i);
            cloneobj.setMaxTimesFontHeight(objStruct.getMaxTimesFontHeight(i) ,i);
            cloneobj.setMaxTimesFontWidth(objStruct.getMaxTimesFontWidth(i) ,i);
            cloneobj.setPrintDpiX(objStruct.getPrintDpiX(i) ,i);
            cloneobj.setPrintDpiY(objStruct.getPrintDpiY(i) ,i);
            cloneobj.setReverseFeedMax(objStruct.getReverseFeedMax(i) ,i);
            cloneobj.setStationPresent(objStruct.getStationPresent(i) ,i);
            cloneobj.setUnderLineThicknessMax(objStruct.getUnderLineThicknessMax(i) ,i);
            for(int ii = 0; ii < 3; ii++)
            {
                // m_aobjStrcuts starts as an empty table, so an initInstance that returned
                // before building it leaves no entries here.
                if(m_aobjStrcuts[i][ii] != null)
                {
                    cloneobj.setFlexibleFontCodePage(i, ii, m_aobjStrcuts[i][ii].getCodePage());
                }
            }
        }

        cloneobj.setTwoByteCharacter(objStruct.getTwoByteCharacter());
        
        return cloneobj;

    }
    

    /**
     * Returns the first entry in the station's row with the given registered type, or null if none
     * matches. initInstance files each type in a column of its own, so at most one entry can
     * match.
     */
    public ExtentionCharacterStruct getCharacterStruct(int iStationIndex ,int iFontType)
    {
        for(int ii = 0; ii < m_aobjStrcuts[iStationIndex].length; ii++)
        {
            if(m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == iFontType)
            {
                return m_aobjStrcuts[iStationIndex][ii];
            }
        }

        return null;
    }

    /**
     * True when the station has a configured font of type 1, 2 or 3. These are the types
     * updateCapabilityStruct puts in place of device fonts.
     */
    public boolean isFlexibleFontAvailableReplaced(int iStationIndex)
    {
        if(m_iFontCount == 0) { return false; }

        for(int ii = 0; ii < m_aobjStrcuts[iStationIndex].length; ii++)
        {
            if((m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == 0x01) ||
                (m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == 0x02) ||
                (m_aobjStrcuts[iStationIndex][ii] != null && m_aobjStrcuts[iStationIndex][ii].getRegisterd() == 0x03))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts those entries. Each type has its own column, so the result ranges from 0 to 3.
     */
    public int getFlexibleFontAvailableReplaced(int iStation)
    {
        int iCount = 0;

        if(m_iFontCount == 0) { return iCount; }

        for(int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++)
        {
            if((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x01) ||
                (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x02) ||
                (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x03))
            {
                iCount++;
            }
        }
        return iCount;
    }


    /**
     * Same check as isFlexibleFontAvailableReplaced, for registered types 0x80 and 0x81.
     */
    public boolean isFlexibleFontAvailableExtended(int iStation)
    {

        if(m_iFontCount == 0) { return false; }
        
        for(int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++)
        {
            if((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x80) ||
                (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x81))
            {
                return true;
            }
        }

        return false;

    }
    

    /**
     * Counts entries of types 0x80 and 0x81 in the station's row.
     */
    public int getFlexibleFontAvailableExtended(int iStation)
    {

        int iCount = 0;

        if(m_iFontCount == 0) { return iCount; }
        
        for(int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++)
        {
            if((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x80) ||
                (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x81))
            {
                iCount++;
            }
        }

        return iCount;
        
    }



    /**
     * Lists the code pages of the station's type 1 to 3 fonts in column order, or null when there
     * are no fonts. Types 1 and 3 with code pages 437 and 858 give {437, 858}.
     */
    public int[] getFlexibleOnlyCodepage(int iStation)
    {

        if(m_iFontCount == 0) { return null; }

        // 35 slots are more than a row's 7 columns; the slots past the row stay 0 and are skipped.
        int[] tmpobj = new int[35];

        int iCount = 0;

        for(int ii = 0; ii < m_aobjStrcuts[iStation].length; ii++)
        {

            if((m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x01) ||
                (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x02) ||
                (m_aobjStrcuts[iStation][ii] != null && m_aobjStrcuts[iStation][ii].getRegisterd() == 0x03))
            {
                tmpobj[ii] = m_aobjStrcuts[iStation][ii].getCodePage();
                iCount++;
            }
            else
            {
                tmpobj[ii] = 0;
            }

        }

        int[] returnobj = new int[iCount];

        int iCounter2 = 0;
        
        for(int i = 0; i < tmpobj.length; i++)
        {
            // Only nonzero values are copied. A code page of 0 is counted but not copied, so the
            // last slot of the result stays 0.
            if(tmpobj[i] != 0)
            {
                returnobj[iCounter2] = tmpobj[i];
                iCounter2++;
            }
        }

        return returnobj;

    }
    


    /**
     * Scans every configured font, whatever its station, for type 0x40 or 0x41.
     */
    public boolean isExtendCodepageAvailable()
    {

        if(m_iFontCount == 0) { return false; }
        
        for(int i = 0; i < m_iaFontRegisterd.length; i++)
        {
            if(m_iaFontRegisterd[i] == 0x40 || m_iaFontRegisterd[i] == 0x41)
            {
                return true;
            }
        }

        return false;

    }

    /**
     * Counts type 0x40 and 0x41 fonts whose station value has the bit for this index. Station
     * index 4 has no bit, so it always gives 0.
     */
    public int getExtendCodepageAvailable(int iStation)
    {

        int iCount = 0;

        if(m_iFontCount == 0) { return iCount; }
        
        for(int ii = 0; ii < m_iaFontRegisterd.length; ii++)
        {
            if((m_iaFontRegisterd[ii] == 0x40 || m_iaFontRegisterd[ii] == 0x41) &&
                (m_iaFontStation[ii] & convertStationIndexToStationBit(iStation)) != 0)
            {
                iCount++;
            }
        }

        return iCount;

    }
    

    public int getPrintableCharacterSet(int iStationIndex ,int iFontIndex)
    {
        // Returns -1 when there are no fonts or no entry in that cell, and otherwise the entry's
        // code page.
        if(m_iFontCount == 0) { return -1; }
        if(m_aobjStrcuts[iStationIndex] == null) { return -1; }
        if(m_aobjStrcuts[iStationIndex][iFontIndex] == null) { return -1; }

        return m_aobjStrcuts[iStationIndex][iFontIndex].getCodePage();

    }


    public int[] getPrintableCharacterSet()
    {

        int[] returnobj = null;


        // With no fonts, the stored device array itself is returned, and the sort at the end
        // reorders it in place.
        if(m_iFontCount == 0)
        {
            returnobj = m_iaDeviceOriginalCharacterSet;
        }
        else if(m_iReplacedFontCount != 0 && m_iReplacedFontCount == m_ibOriginalFontCont && !m_bMultiStation)
        {
           //すべて文字フォントが差し替わっている→TwoByte以外の設定はいらなくなる
            int iCount = 0;
            // The 35 slots use -1 to mark a free slot, and each value goes into the first free
            // one.
            int iCharasetMax = 35;

            int[] iaCharset = new int[iCharasetMax];
            java.util.Arrays.fill(iaCharset, -1);

            // Extended code pages that are not blank pages come first, without repeats.
            for(int i=0; i<m_iaExtendedCharSet.length; i++)
            {
                boolean bExist = false;
                for(int ii=0; ii<iaCharset.length; ii++)
                {
                    if(m_iaExtendedCharSet[i] == iaCharset[ii]) { bExist = true; break; }
                }

                if(!bExist)
                {
                    for(int ii=0; ii<m_iaExtendedPlankPage.length; ii++)
                    {
                        if(m_iaExtendedPlankPage[ii] == m_iaExtendedCharSet[i]) { bExist = true; break; }
                    }

                    if(!bExist)
                    {
                        for(int ii=0; ii<iaCharset.length; ii++)
                        {
                            if(iaCharset[ii] == -1)
                            {
                                iaCharset[ii] = m_iaExtendedCharSet[i];
                                break;
                            }
                        }

                        iCount++;
                    }
               }

            }

            // Of the device's own sets, only 932, 936 and 950 are kept.
            for(int ii=0; ii<m_iaDeviceOriginalCharacterSet.length; ii++)
            {
                switch (m_iaDeviceOriginalCharacterSet[ii])
                {
                    case 932:
                    case 936:
                    case 950:

                        for(int i=0; i<iaCharset.length; i++)
                        {
                            if(iaCharset[i] == -1) { iaCharset[i] = m_iaDeviceOriginalCharacterSet[ii]; break; }
                        }

                        iCount++;

                        break;
                    default:
                        break;
                }

            }

            // 997 always takes the last slot. Extended {437, 858}, no blank pages and device {437,
            // 932} fill 437, 858, 932 and 997, so the result is {437, 858, 932, 997}.
            iaCharset[iaCharset.length - 1] = 997;
            iCount++;

            returnobj = new int[iCount];

            iCount = 0;
            for (int i=0; i<iaCharset.length; i++)
            {
                if(iaCharset[i] != -1)
                {
                    returnobj[iCount] = iaCharset[i];
                    iCount++;
                }
            }

        }
        else
        {
            // Fonts exist in this branch, so this call returns an array, not null.
            int[] iaExtendPage = getExtendedCharacterSetBlank();

            // Sized to hold every source; the unused tail is cut off below.
            returnobj = new int[m_iaDeviceOriginalCharacterSet.length + m_iaExtendedCharSet.length + iaExtendPage.length];

            int iCount = 0;

            for(int i=0; i<iaExtendPage.length; i++)
            {
                returnobj[i] = iaExtendPage[i];
                iCount++;
            }


            for(int i=0; i<m_iaDeviceOriginalCharacterSet.length; i++)
            {
                returnobj[iCount] = m_iaDeviceOriginalCharacterSet[i];
                iCount++;
            }

            for(int i=0; i<m_iaExtendedCharSet.length; i++)
            {
                boolean bExist = false;

                // The scan also covers slots not yet written, which are still 0, so an extended
                // code page of 0 is treated as already present.
                for(int ii=0; ii<returnobj.length; ii++)
                {
                    if(m_iaExtendedCharSet[i] == returnobj[ii]) { bExist = true; break; }
                }

                // Blank pages are dropped from the extended part only when every device font was
                // replaced on a multi-station device.
                if(m_iReplacedFontCount != 0 && m_iReplacedFontCount == m_ibOriginalFontCont && m_bMultiStation && !bExist)
                {
                    for(int ii=0; ii<m_iaExtendedPlankPage.length; ii++)
                    {
                        if(m_iaExtendedPlankPage[ii] == m_iaExtendedCharSet[i]) { bExist = true; break; }
                    }
                }


                if(!bExist)
                {
                    returnobj[iCount] = m_iaExtendedCharSet[i];
                    iCount++;
                }

            }

            // Keeps only the iCount filled slots.
            int[] itmpobj = new int[iCount];
            for(int i=0; i<iCount; i++) { itmpobj[i] = returnobj[i]; }
            returnobj = itmpobj;

        }


        // All three branches end sorted in ascending order.
        java.util.Arrays.sort(returnobj);

        return returnobj;

    }

    public int[] getExtendedCharacterSetBlank()
    {

        // Collects the code pages of table entries registered as 0x40 or 0x41, sorted, or returns
        // null when there are no fonts.
        if(m_iFontCount == 0) { return null; }


        // 35 is the size of the 5 by 7 table, so every entry fits.
        int[] tmpobj = new int[35];

        int iCount = 0;

        for(int i = 0; i < m_aobjStrcuts.length; i++)
        {
            if(m_aobjStrcuts[i] != null)
            {
                for(int ii = 0; ii < m_aobjStrcuts[i].length; ii++)
                {
                    if(m_aobjStrcuts[i][ii] != null)
                    {
                        if(m_aobjStrcuts[i][ii].getRegisterd() == 0x40 || m_aobjStrcuts[i][ii].getRegisterd() == 0x41)
                        {
                            tmpobj[iCount] = m_aobjStrcuts[i][ii].getCodePage();
                            iCount++;
                        }
                    }
                }
            }
        }


        int[] returnobj = new int[iCount];
        
        for(int i = 0; i < iCount; i++)
        {
            returnobj[i] = tmpobj[i];
        }
       
        java.util.Arrays.sort(returnobj);

        return returnobj;

    }
    
    public int[] getExtendedBlankSet()
    {
        // Returns the blank page list array itself, not a copy.
        return m_iaExtendedPlankPage;
    }
    
    public String getLineCharsList(int iStationIndex ,int iLineWidth)
    {

        // For each font of the station, computes iLineWidth divided by the font width, rounded
        // down, then sorts the results and joins them with commas. With a width of 576 and fonts
        // 12 and 24 wide, this gives "24,48".
        int[] tmpobj = new int[0x05];
        int iCount = 0;

        // Only font indices 0 to 4 are read here.
        for(int i = 0; i < 0x05; i++)
        {
            if(m_aobjNewStrcuts.getFontInfo(i ,iStationIndex) != null)
            {
                int iWidth = m_aobjNewStrcuts.getFontInfo(i ,iStationIndex).getWidth();
                // Fonts with zero width are skipped, which also keeps the division below from
                // dividing by zero.
                if(iWidth > 0)
                {
                    tmpobj[iCount] = iWidth;
                    iCount++;
                }
            }

        }

        int[] returnobj = new int[iCount];
        for(int i=0; i<iCount; i++) { returnobj[i] = iLineWidth / tmpobj[i]; }

        java.util.Arrays.sort(returnobj);

        StringBuffer sb = new StringBuffer();
        // Without a font of positive width for this station the list is empty.
        // updateCapabilityStruct must have run first.
        if(iCount > 0) {
            sb.append(String.valueOf(returnobj[0]));
        }
        for(int i=1; i<iCount; i++)
        {
            sb.append(",");
            sb.append(String.valueOf(returnobj[i]));
        }

        return sb.toString();

    }



    //標準フォント未登録のデフォルト値取得メソッド
    public int getDefaultFontValue(int iStationIndex ,int iValueType)
    {

        // Reads the default font that updateCapabilityStruct chose for the station, so that call
        // must come first. An unknown value type returns 0.
        int iReturnValue = 0;
        CharacterInformationStruct cs = null;


        switch (iValueType)
        {
            case 1:                 //WIDTH
                iReturnValue = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex).getWidth();
                break;
            case 2:                 //HEIGHT
                iReturnValue = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex).getHeight();
                break;
            case 3:                 //BASE LINE
                cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                // Only an ExtentionCharacterStruct carries these values; any other struct, or
                // none, gives 0.
                if(cs != null && cs instanceof ExtentionCharacterStruct) { iReturnValue = ((ExtentionCharacterStruct)cs).getBaseLine(); }
                break;
            case 4:                 //LINE FEED
                cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if(cs != null && cs instanceof ExtentionCharacterStruct) { iReturnValue = ((ExtentionCharacterStruct)cs).getLineFeed(); }
                break;
            case 5:                 //FONT TYPE
                cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if(cs != null && cs instanceof ExtentionCharacterStruct) { iReturnValue = ((ExtentionCharacterStruct)cs).getRegisterd(); }
                break;
            case 6:                 //CODEPAGE
                cs = m_aobjNewStrcuts.getFontInfo(m_iaDefaultFontIndex[iStationIndex], iStationIndex);
                if(cs != null && cs instanceof ExtentionCharacterStruct) { iReturnValue = ((ExtentionCharacterStruct)cs).getCodePage(); }
                break;
            default:
                break;

        }

        return iReturnValue;

    }

    //未登録時の初期値
    public int getRegistFontValue(int iStationIndex ,int iRegistType ,int iValueType)
    {

        // Reads the configured entry at the column for the registered type, and that entry must
        // exist. An unknown type reads column 0 through convertFontTypeToFontIndex.
        int iReturnValue = 0;

        switch (iValueType)
        {
            case 0x01:             //WIDTH
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getWidth();
                break;
            case 0x02:             //HEIGHT
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getHeight();
                break;
            case 0x03:             //BASE
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getBaseLine();
                break;
            case 0x04:             //LINEFEED
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getLineFeed();
                break;
            case 0x05:             //REGISTER TYPE
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getRegisterd();
                break;
            case 0x06:             //CODE PAGE
                iReturnValue = m_aobjStrcuts[iStationIndex][convertFontTypeToFontIndex(iRegistType)].getCodePage();
                break;
            default:
                break;
        }

        return iReturnValue;

    }



    public void setDeviceMultiStation(boolean bValue)
    {
        // Chooses between the two all-replaced variants in getPrintableCharacterSet.
        m_bMultiStation = bValue;
    }

}
