/*
 * Turns bitmap glyphs for user-defined display characters into ESC & download commands, and keeps
 * a registry of committed glyphs so that all of them can be sent again. initializeInstance must
 * run first: it fixes the glyph size in dots and the registry capacity, and every command method
 * fails without it. getGlyphCommand validates and converts one row-major glyph, returns its
 * command and holds the result as a pending glyph. saveGlyphData commits that glyph to the
 * registry, and clearGlyphData drops it. getAllGlyphDataCommand rebuilds commands for every
 * committed code, merging consecutive codes into one command.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class DisplayGlyph
{


    /**
     * Committed glyphs keyed by code; null before initializeInstance and after deleteInstance,
     * which is the condition checkInitialized tests.
     */
    protected GlyphRegistryInfo m_objGlyphRegistry = null;

    /**
     * Code of the pending glyph from the last getGlyphCommand; it only matters while m_abyData is
     * non-null.
     */
    protected int m_iCode = 0;

    /**
     * Pending converted glyph (width byte plus column data), or null when nothing is waiting for
     * saveGlyphData.
     */
    protected byte[] m_abyData = null;

    /**
     * Glyph size in dots, used both to check the input length and to size the converted data.
     */
    protected int m_iWidth = 0;

    protected int m_iHeight = 0;

    /**
     * iMaxCode is the number of distinct codes the registry accepts, not the highest code value,
     * because the registry compares its size against it.
     */
    public synchronized void initializeInstance(int iWidth, int iHeight, int iMaxCode)
    {
        m_iWidth = iWidth;

        m_iHeight = iHeight;

        m_objGlyphRegistry = new GlyphRegistryInfo();

        m_objGlyphRegistry.initializeInstance(iMaxCode);
    }

    public synchronized void deleteInstance()
    {
        if(m_objGlyphRegistry != null){
            m_objGlyphRegistry.deleteInstance();
            m_objGlyphRegistry = null;
        }
    }

    public int getGlyphHeight()
    {
        return m_iHeight;

    }

    public int getGlyphWidth()
    {
        return m_iWidth;

    }

    /**
     * Returns an empty array when nothing is registered; a pending glyph is not included until
     * saveGlyphData runs.
     */
    public synchronized byte[] getAllGlyphDataCommand() throws DisplayGlyphException
    {
        checkInitialized();
        return createGlyphCommand();
    }

    public synchronized byte[] getGlyphCommand(int iCode, byte[] abyGlyph)
            throws IllegalParameterException, DisplayGlyphException
    {
        int iByteWidth = 0;
        int iDataLength = 0;

        byte[] abyDataBytes = null;
        byte[] abyGlyphBytes = abyGlyph;
        byte[] abyCommand = null;

        checkInitialized();

        if(abyGlyph == null){
            throw new IllegalParameterException(1004, "abyGlyph");
        }

        // Rejects a new code once the registry is full; a code that is already registered passes,
        // since saving it replaces the old data.
        checkMaxGlyphCount(iCode);

        // Each source row is padded to whole bytes: width 12 gives 2 bytes per row, so a 12 by 24
        // glyph must be exactly 48 bytes.
        iByteWidth = (m_iWidth + 0x07) / 0x08;

        iDataLength = m_iHeight * iByteWidth;


        if(iDataLength != abyGlyph.length){
            throw new IllegalParameterException(1004, "abyGlyph");
        }



        abyDataBytes = convertGlyphData(abyGlyphBytes, m_iWidth, m_iHeight);

        abyCommand = createGlyphCommand(iCode, abyDataBytes);

        // The result is only held as pending here; it reaches the registry only through a later
        // saveGlyphData.
        m_iCode = iCode;
        m_abyData = abyDataBytes;

        return abyCommand;
    }

    public synchronized void saveGlyphData()
    {
        if(m_abyData == null){
            return;
        }

        // A rejected add is ignored, and the pending glyph is still cleared below, so that glyph
        // is not kept.
        try{
            m_objGlyphRegistry.add(m_iCode, m_abyData);

        }catch(DisplayGlyphException ex){
        }


        clearGlyphData();
    }

    public synchronized void clearGlyphData()
    {
        this.m_iCode = 0;
        this.m_abyData = null;
        return;
    }

    protected void checkInitialized()
            throws DisplayGlyphException
    {
        if(m_objGlyphRegistry == null){
            throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_INITIALIZE, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_INITIALIZE);
        }

        return;
    }

    // Converts row-major glyph bits into column-major data, prefixed by the width byte.
    protected byte[] convertGlyphData(byte[] abyGlyph, int iWidth, int iHeight)
    {
        int iByteWidth = (iWidth + 7) / 8;
        int iByteHeight = (iHeight + 7) / 8;

        // Mask for bit index 0 to 7, most significant bit first, used both to read source rows and
        // to set output column bits.
        byte[] abyBits = {
                (byte)0x80,
                (byte)0x40,
                (byte)0x20,
                (byte)0x10,
                (byte)0x08,
                (byte)0x04,
                (byte)0x02,
                (byte)0x01
        };

        // One leading width byte, then iByteHeight bytes per column: width 12 and height 12 give
        // 12 * 2 + 1 = 25 bytes.
        byte[] abyCommandBuffer = new byte[iWidth * iByteHeight + 1];
        Arrays.fill(abyCommandBuffer, (byte)0x00);

        // Only the low 8 bits of the width are kept, so widths above 255 wrap.
        abyCommandBuffer[0] = (byte)(iWidth & 0xFF);

        // Source rows are read as right-aligned: the first iMargin bits of each row are skipped,
        // so for width 12 pixel 0 is bit 4 of the row's first byte (mask 0x08).
        int iMargin = 0;
        if (iWidth % 8 != 0) {
            iMargin = 8 - (iWidth % 8);
        }

        // Columns are bottom-aligned: rows are shifted down by iTopMargin, so for height 12 row 0
        // lands on bit 4 of the column's first byte and row 11 on the last bit of its second byte.
        int iTopMargin = 0;
        if (iHeight % 8 != 0) {
            iTopMargin = 8 - (iHeight % 8);
        }


        int iBaseVPosition = 0;
        int iBaseHPosition = 0;

        int iSourceHCount = 0;
        int iConvertVCount = 0;



        for(int iVCount = 0; iVCount < iHeight; iVCount++){
            iBaseVPosition = iVCount * iByteWidth;

            for(int iHCount = 0; iHCount < iWidth; iHCount++) {
                iSourceHCount = iHCount + iMargin;

                if ((abyGlyph[iBaseVPosition + (iSourceHCount / 8)] & abyBits[iSourceHCount & 0x07]) != 0) {
                    iBaseHPosition = iHCount * iByteHeight;
                    iConvertVCount = iVCount + iTopMargin;

                    // The +1 skips the width byte at index 0.
                    abyCommandBuffer[iBaseHPosition + (iConvertVCount / 8) + 1] |= abyBits[iConvertVCount & 0x07];
                }
            }
        }
        return abyCommandBuffer;

    }


    /**
     * Assumes the registry exists; callers run checkInitialized first.
     */
    protected void checkMaxGlyphCount(int iCode)
            throws DisplayGlyphException
    {
        if(! m_objGlyphRegistry.checkRegistrationCode(iCode)){
            throw new DisplayGlyphException(       DispGlyphConst.GLYPH_E_TOOMANY, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);

        }
    }

    /**
     * A single glyph is sent as a range whose start and end codes are both iCode.
     */
    protected byte[] createGlyphCommand(int iCode, byte[] abyData)
    {
        int iByteHeight = 0;
        byte[] abyRetCommand = null;

        // Column height in whole bytes, rounded up: height 12 gives 2.
        iByteHeight = (m_iHeight + 0x07) / 0x08;

        abyRetCommand = createCommandBytes(iCode, iCode, iByteHeight, abyData);

        return abyRetCommand;
    }

    // Builds one command per run of consecutive registered codes.
    protected byte[] createGlyphCommand()
    {
        int iStartCode = 0;
        byte[] abyGlyphData = null;

        byte[] abyCommand = null;
        ByteArrayOutputStream objRetCommand = null;
        ByteArrayOutputStream objWork = null;
        int[] aiCodeSet = null;

        // Codes arrive sorted ascending, and the run detection below depends on that order.
        aiCodeSet = m_objGlyphRegistry.getAllRegistryCode();

        int iSize = aiCodeSet.length;
        if(iSize == 0){
            return new byte[0];
        }

        objRetCommand = new ByteArrayOutputStream();
        objWork = new ByteArrayOutputStream();
        boolean bCreate = false;
        int iDataCount;
        int iByteHeight = 0;
        // -1 marks that no run is open; the next glyph that is read starts a new one.
        iStartCode = -1;

        iByteHeight = (m_iHeight + 0x07) / 0x08;


        for(iDataCount = 0; iDataCount < iSize; iDataCount++){
            try{
                // A code with no data is skipped instead of failing the whole rebuild.
                abyGlyphData = m_objGlyphRegistry.getGlyphData(aiCodeSet[iDataCount]);
            }catch(IllegalParameterException ex){
                continue;
            }

            if(iStartCode == -1){
                iStartCode = aiCodeSet[iDataCount];
            }

            try{
                // Each stored glyph already carries its width byte, so a run's data is a sequence
                // of width-plus-columns blocks.
                objWork.write(abyGlyphData);
            }catch(IOException ex){
            }

            // A run ends at the last code or when the next code is not exactly one higher: codes
            // 0x20, 0x21 and 0x23 give one command for 0x20 to 0x21 and another for 0x23 alone.
            bCreate = true;
            if(iDataCount + 1 < iSize){
                bCreate = (aiCodeSet[iDataCount] + 1) != aiCodeSet[iDataCount + 1];
            }

            if(bCreate){
                try{
                    abyCommand = createCommandBytes(iStartCode,
                                aiCodeSet[iDataCount],
                                iByteHeight,
                                objWork.toByteArray());
                    objRetCommand.write(abyCommand);
                }catch(IOException ex){
                }

                abyCommand = null;
                // Resetting the work buffer and the start code opens a fresh run for the next
                // code.
                objWork.reset();
                iStartCode = -1;

            }
        }

        abyCommand = objRetCommand.toByteArray();


        try{
            objRetCommand.close();
            objWork.close();
        }catch(IOException ex){

        }

        objRetCommand = null;
        objWork = null;
        return abyCommand;
    }

    /**
     * Concatenates the 5-byte header and the data; gives an empty array if writing fails.
     */
    protected byte[] createCommandBytes(int iStartCode,
                                        int iEndCode,
                                        int iByteHeight,
                                        byte[] abyData)
    {
        ByteArrayOutputStream objByteStream = null;
        byte[] abyCommand = null;

        objByteStream = new ByteArrayOutputStream();

        abyCommand = createCommandHeader(iStartCode, iEndCode, iByteHeight);

        try{
            objByteStream.write(abyCommand);
            objByteStream.write(abyData);
            abyCommand = objByteStream.toByteArray();

            objByteStream.close();
            objByteStream = null;

        }catch(IOException ex){
            abyCommand = new byte[0];
        }



        return abyCommand;
    }

    // ESC & y c1 c2
    protected byte[] createCommandHeader(int iStartCode,
                                        int iEndCode,
                                        int iByteHeight)
    {
        // Bytes 2 to 4 are overwritten below with the column byte height and the start and end
        // codes, each masked to its low 8 bits.
        byte[] abyHeader = {
            (byte)0x1B,
            (byte)0x26,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00
        };

        abyHeader[2] = (byte)(iByteHeight & 0xFF);

        abyHeader[3] = (byte)(iStartCode & 0xFF);

        abyHeader[4] = (byte)(iEndCode & 0xFF);

        return abyHeader;
    }

}
