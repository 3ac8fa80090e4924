/*
 * Holds one cached image print setup: setting and printing command bytes, primary and custom color
 * planes in normal and 90-degree form, paper width, alignment, DMA adjust flag, image size,
 * checksum, file name, and the command structs for normal and sideways output. Every field is set
 * and read through plain accessors, and the constructor and reset share one set of defaults. Three
 * accessors normalise their values: the setting command is never returned as null, the printing
 * command is never returned as a zero-length array, and the file name is never null. clone builds
 * a separate object by copying each array into a new one and calling clone on each nested struct.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;

/**
 * This class stores the information for printing the image, for which this object stores a cache.
 *
 *
 */
public class SetBitmapStruct {

    /**
     * Setting command bytes; null after reset, but getSettingCommand swaps null for an empty
     * array, so readers always get an array.
     */
    private byte[]					m_abySettingCommand 		= null;
    /**
     * Printing command bytes; a zero-length array counts as no command and becomes null in
     * getPrintingCommand and in clone.
     */
    private byte[]					m_abyPrintingCommand		= null;
    /**
     * Color planes are two-dimensional byte arrays; clone copies them row by row through
     * createByteArrayClone.
     */
    private byte[][]				m_abyPrimaryColorData		= null;
    private byte[][]				m_abyCostomColorData		= null;
    /**
     * The 90-degree planes are kept apart from the normal planes and are reset and cloned by the
     * same rules.
     */
    private byte[][]				m_abyPrimaryColorData90		= null;
    private byte[][]				m_abyCostomColorData90		= null;
    private int						m_iMaxPaperWidth			= 0;
    private boolean					m_bAdjustingWithDMA 		= false;
    private int						m_iAlignment				= 0;
    private int						m_iImageWidth				= 0;
    private int						m_iImageHeight				= 0;
    /**
     * Starts at -1 after construction or reset; clone carries the value over unchanged.
     */
    private int						m_iCheckSum					= -1;
    private ImageCommandStruct		m_ImageCommandStruct		= null;
    private ImageCommandStruct		m_SidewayImageCommandStruct	= null;
    /**
     * No import names SidewayPrintImageStruct, so this field uses the class declared in this same
     * package, not the one from the v1_14_0001m package that other classes import.
     */
    private SidewayPrintImageStruct	m_SidewayPrintImageStruct	= null;
    /**
     * Starts as an empty string; setFileName maps null to an empty string, so this field is never
     * null.
     */
    private String					m_strFileName				= "";

    /********************************************************************************/
    /** コンストラクタ "SetBitmapStruct".<br>
     ********************************************************************************/
    public SetBitmapStruct() {
        // The constructor goes through reset so new objects and reset objects get the same
        // defaults; a default changed in reset changes new objects too.
        reset();
    }

    /********************************************************************************/
    /** 保持している次の設定を初期化 "reset".
     * 	"m_abySettingCommand"		..	null
     * 	"m_abyPrintingCommand"		..	null
     * 	"m_abyPrimaryColorData"		..	null
     * 	"m_abyCostomColorData"		..	null
     * 	"m_iMaxPaperWidth"			..	0
     * 	"m_bAdjustingWithDMA"		..	false
     * 	"m_iAlignment"				..	0
     * 	"m_iImageWidth"				..	0
     * 	"m_iImageHeight"			..	0
     * 	"m_iCheckSum"				..	-1
     *  "m_ImageCommandStruct"		..	null
     *  "m_SidewayImageCommandStruct"	..	null
     *  "m_SidewayPrintImageStruct"	..	null
     * 	"m_strFileName"				..	""
     *
     ********************************************************************************/
    public void reset() {
        // Only references are dropped and no array contents are touched, so arrays handed out
        // earlier by the getters stay intact for whoever holds them.
        m_abySettingCommand 			= null;
        m_abyPrintingCommand			= null;
        m_abyPrimaryColorData			= null;
        m_abyCostomColorData			= null;
        m_abyPrimaryColorData90			= null;
        m_abyCostomColorData90			= null;
        m_iMaxPaperWidth				= 0;
        m_bAdjustingWithDMA 			= false;
        m_iAlignment					= 0;
        m_iImageWidth					= 0;
        m_iImageHeight					= 0;
        m_iCheckSum						= -1;
        m_ImageCommandStruct			= null;
        m_SidewayImageCommandStruct		= null;
        m_SidewayPrintImageStruct		= null;
        m_strFileName					= "";
    }

    /********************************************************************************/
    /** 保持している"SettingCommand"を返す<br><br>
     *
     *	@return		"SettingCommand"
     ********************************************************************************/
    public byte[] getSettingCommand() {
        // A null command is replaced lazily by a zero-length array, and that array is kept in the
        // field. Callers can read length without a null check; after reset the field is null again
        // until the next call.
        if(m_abySettingCommand == null) {
            m_abySettingCommand = new byte[0];
        }
        return m_abySettingCommand;
    }

    /********************************************************************************/
    /** 保持している"PrintingCommand"を返す<br><br>
     *
     *	@return		"PrintingCommand"
     ********************************************************************************/
    public byte[] getPrintingCommand() {
        // This is the opposite rule to getSettingCommand: a zero-length command is stored back as
        // null, so callers only need a null test to see that no printing command exists.
        if(m_abyPrintingCommand != null && m_abyPrintingCommand.length == 0) {
            m_abyPrintingCommand = null;
        }
        return m_abyPrintingCommand;
    }

    /********************************************************************************/
    /** 保持している"PrimaryColorData"を返す<br><br>
     *
     *	@return		"PrimaryColorData"
     ********************************************************************************/
    public byte[][] getPrimaryColorData() {
        return m_abyPrimaryColorData;
    }

    /********************************************************************************/
    /** 保持している"CostomColorData"を返す<br><br>
     *
     *	@return		"CostomColorData"
     ********************************************************************************/
    public byte[][] getCostomColorData() {
        return m_abyCostomColorData;
    }

    /********************************************************************************/
    /** 保持している"PrimaryColorData90"を返す<br><br>
     *
     *	@return		"PrimaryColorData90"
     ********************************************************************************/
    public byte[][] getPrimaryColorData90() {
        return m_abyPrimaryColorData90;
    }

    /********************************************************************************/
    /** 保持している"CostomColorData90"を返す<br><br>
     *
     *	@return		"CostomColorData90"
     ********************************************************************************/
    public byte[][] getCostomColorData90() {
        return m_abyCostomColorData90;
    }

    /********************************************************************************/
    /** 保持している"MaxPaperWidth"を返す<br><br>
     *
     *	@return		"MaxPaperWidth"
     ********************************************************************************/
    public int getMaxPaperWidth() {
        return m_iMaxPaperWidth;
    }

    /********************************************************************************/
    /** 保持している"AdjustingWithDMA"を返す<br><br>
     *
     *	@return		"AdjustingWithDMA"
     ********************************************************************************/
    public boolean getAdjustingWithDMA() {
        return m_bAdjustingWithDMA;
    }

    /********************************************************************************/
    /** 保持している"Alignment"を返す<br><br>
     *
     *	@return		"Alignment"
     ********************************************************************************/
    public int getAlignment() {
        return m_iAlignment;
    }

    /********************************************************************************/
    /** 保持している"ImageWidth"を返す<br><br>
     *
     *	@return		"ImageWidth"
     ********************************************************************************/
    public int getImageWidth() {
        return m_iImageWidth;
    }

    /********************************************************************************/
    /** 保持している"ImageHeight"を返す<br><br>
     *
     *	@return		"ImageHeight"
     ********************************************************************************/
    public int getImageHeight() {
        return m_iImageHeight;
    }

    /********************************************************************************/
    /** 保持している"CheckSum"を返す<br><br>
     *
     *	@return		"CheckSum"
     ********************************************************************************/
    public int getCheckSum() {
        return m_iCheckSum;
    }

    /********************************************************************************/
    /** 保持している"ImageCommandStruct"を返す<br><br>
     *
     *	@return		"ImageCommandStruct"
     ********************************************************************************/
    public ImageCommandStruct getImageCommandStruct() {
        return m_ImageCommandStruct;
    }

    /********************************************************************************/
    /** 保持している"SidewayImageCommandStruct"を返す<br><br>
     *
     *	@return		"SidewayImageCommandStruct"
     ********************************************************************************/
    public ImageCommandStruct getSidewayImageCommandStruct() {
        return m_SidewayImageCommandStruct;
    }

    /********************************************************************************/
    /** 保持している"SidewayPrintImageStruct"を返す<br><br>
     *
     *	@return		"SidewayPrintImageStruct"
     ********************************************************************************/
    public SidewayPrintImageStruct getSidewayPrintImageStruct() {
        return m_SidewayPrintImageStruct;
    }

    /********************************************************************************/
    /** 保持している"FileName"を返す<br><br>
     *
     *	@return		"FileName"
     ********************************************************************************/
    public String getFileName() {
        return m_strFileName;
    }

    /********************************************************************************/
    /** 次の値をパラメータに指定した値に設定<br>
     * 	"m_abySettingCommand"						<br>
     *	@param	param		(byte[])パラメータ		<br>
     ********************************************************************************/
    public void setSettingCommand(byte[] param) {
        m_abySettingCommand = param;
    }

    /********************************************************************************/
    /** "m_abyPrintingCommand"を設定<br>
     *
     *	@param	param		(byte[])パラメータ）	<br>
     ********************************************************************************/
    public void setPrintingCommand(byte[] param) {
        m_abyPrintingCommand = param;
    }

    /********************************************************************************/
    /** "m_abyPrimaryColorData"を設定<br>
     *
     *	@param	param		(byte[][])パラメータ	<br>
     ********************************************************************************/
    public void setPrimaryColorData(byte[][] param) {
        m_abyPrimaryColorData = param;
    }

    /********************************************************************************/
    /** "m_abyCostomColorData"を設定<br>
     *
     *	@param	param		(byte[][])パラメータ	<br>
     ********************************************************************************/
    public void setCostomColorData(byte[][] param) {
        m_abyCostomColorData = param;
    }

    /********************************************************************************/
    /** "m_abyPrimaryColorData90"を設定<br>
     *
     *	@param	param		(byte[][])パラメータ	<br>
     ********************************************************************************/
    public void setPrimaryColorData90(byte[][] param) {
        m_abyPrimaryColorData90 = param;
    }

    /********************************************************************************/
    /** "m_abyCostomColorData90"を設定<br>
     *
     *	@param	param		(byte[][])パラメータ	<br>
     ********************************************************************************/
    public void setCostomColorData90(byte[][] param) {
        m_abyCostomColorData90 = param;
    }

    /********************************************************************************/
    /** "m_iMaxPaperWidth"を設定<br>
     *
     *	@param	param		(int)パラメータ			<br>
     ********************************************************************************/
    public void setMaxPaperWidth(int param) {
        m_iMaxPaperWidth = param;
    }

    /********************************************************************************/
    /** "m_bAdjustingWithDMA"を設定<br>
     *
     *	@param	param		(boolean)パラメータ		<br>
     ********************************************************************************/
    public void setAdjustingWithDMA(boolean param) {
        m_bAdjustingWithDMA = param;
    }

    /********************************************************************************/
    /** "m_iAlignment"を設定<br>
     *
     *	@param	param		(int)パラメータ			<br>
     ********************************************************************************/
    public void setAlignment(int param) {
        m_iAlignment = param;
    }

    /********************************************************************************/
    /** "m_iImageWidth"を設定<br>
     *
     *	@param	param		(int)パラメータ			<br>
     ********************************************************************************/
    public void setImageWidth(int param) {
        m_iImageWidth = param;
    }

    /********************************************************************************/
    /** "m_iImageHeight"を設定<br>
     *
     *	@param	param		(int)パラメータ			<br>
     ********************************************************************************/
    public void setImageHeight(int param) {
        m_iImageHeight = param;
    }

    /********************************************************************************/
    /** "m_iCheckSum"を設定<br>
     *
     *	@param	param		(int)パラメータ			<br>
     ********************************************************************************/
    public void setCheckSum(int param) {
        m_iCheckSum = param;
    }

    /********************************************************************************/
    /** "m_ImageCommandStruct"を設定<br>
     *
     *	@param	param		(ImageCommandStruct)パラメータ	<br>
     ********************************************************************************/
    public void setImageCommandStruct(ImageCommandStruct param) {
        m_ImageCommandStruct = param;
    }

    /********************************************************************************/
    /** "m_SidewayImageCommandStruct"を設定<br>
     *
     *	@param	param		(ImageCommandStruct)パラメータ	<br>
     ********************************************************************************/
    public void setSidewayImageCommandStruct(ImageCommandStruct param) {
        m_SidewayImageCommandStruct = param;
    }

    /********************************************************************************/
    /** "m_SidewayPrintImageStruct"を設定<br>
     *
     *	@param	param		(SidewayPrintImageStruct)パラメータ	<br>
     ********************************************************************************/
    public void setSidewayPrintImageStruct(SidewayPrintImageStruct param) {
        m_SidewayPrintImageStruct = param;
    }

    /********************************************************************************/
    /** "m_strFileName"を設定<br>
     *
     *	@param	param			(String)パラメータ	<br>
     ********************************************************************************/
    public void setFileName(String param) {
        // Null turns into an empty string, which keeps getFileName and the copy made by clone free
        // of null names.
        if(param == null) {
            m_strFileName = "";
        }
        else {
            m_strFileName = param;
        }
    }

    /********************************************************************************/
    /** クローンを返す<br>
     *
     *	@return				"SetBitmapStruct"オブジェクト	<br>
     ********************************************************************************/
    public Object clone() {
        // The copy starts from a fresh object whose reset defaults are then overwritten. Ints, the
        // boolean and the immutable String are copied by value and need no deeper copy.
        SetBitmapStruct returnData = new SetBitmapStruct();

        returnData.setImageHeight(m_iImageHeight);
        returnData.setImageWidth(m_iImageWidth);
        returnData.setAdjustingWithDMA(m_bAdjustingWithDMA);
        returnData.setAlignment(m_iAlignment);
        returnData.setMaxPaperWidth(m_iMaxPaperWidth);
        returnData.setCheckSum(m_iCheckSum);
        returnData.setFileName(m_strFileName);

        // A null or empty printing command becomes null in the copy. Otherwise a new array of the
        // same length receives every byte, so later byte changes in either object do not reach the
        // other.
        if(m_abyPrintingCommand == null || m_abyPrintingCommand.length == 0) {
            returnData.setPrintingCommand(null);
        }
        else{
            byte[] temp = new byte[m_abyPrintingCommand.length];
            System.arraycopy(m_abyPrintingCommand, 0, temp, 0, m_abyPrintingCommand.length);
            returnData.setPrintingCommand(temp);
        }
        // The setting command follows the same rule. A null stored here still reads back as an
        // empty array through getSettingCommand on the copy.
        if(m_abySettingCommand == null || m_abySettingCommand.length == 0) {
            returnData.setSettingCommand(null);
        }
        else {
            byte[] temp = new byte[m_abySettingCommand.length];
            System.arraycopy(m_abySettingCommand, 0, temp, 0, m_abySettingCommand.length);
            returnData.setSettingCommand(temp);
        }
        // Null or zero-length planes stay null. A non-empty plane goes to createByteArrayClone,
        // which reads the first row; that is why the length test comes first.
        if(m_abyPrimaryColorData == null || m_abyPrimaryColorData.length == 0) {
            returnData.setPrimaryColorData(null);
        }
        else {
            returnData.setPrimaryColorData(createByteArrayClone(m_abyPrimaryColorData));
        }

        if(m_abyCostomColorData == null || m_abyCostomColorData.length == 0) {
            returnData.setCostomColorData(null);
        }
        else {
            returnData.setCostomColorData(createByteArrayClone(m_abyCostomColorData));
        }

        // The 90-degree planes use the same null or empty test and the same row-by-row copy as the
        // normal planes.
        if(m_abyPrimaryColorData90 == null || m_abyPrimaryColorData90.length == 0) {
            returnData.setPrimaryColorData90(null);
        }
        else {
            returnData.setPrimaryColorData90(createByteArrayClone(m_abyPrimaryColorData90));
        }

        if(m_abyCostomColorData90 == null || m_abyCostomColorData90.length == 0) {
            returnData.setCostomColorData90(null);
        }
        else {
            returnData.setCostomColorData90(createByteArrayClone(m_abyCostomColorData90));
        }

        // Nested command structs are copied through their own clone methods, so how deep those
        // copies go depends on ImageCommandStruct and SidewayPrintImageStruct.
        if(m_ImageCommandStruct == null) {
            returnData.setImageCommandStruct(null);
        }
        else {
            returnData.setImageCommandStruct((ImageCommandStruct)m_ImageCommandStruct.clone());
        }

        if(m_SidewayImageCommandStruct == null) {
            returnData.setSidewayImageCommandStruct(null);
        }
        else {
            returnData.setSidewayImageCommandStruct((ImageCommandStruct)m_SidewayImageCommandStruct.clone());
        }

        // A null sideways print struct stays null; otherwise its clone result is cast back to
        // SidewayPrintImageStruct before it is stored.
        if(m_SidewayPrintImageStruct == null) {
            returnData.setSidewayPrintImageStruct(null);
        }
        else {
            returnData.setSidewayPrintImageStruct((SidewayPrintImageStruct)m_SidewayPrintImageStruct.clone());
        }

        return returnData;
    }

    /**
     * Allocates an array with as many rows as the input, each row as long as the input's first
     * row, then copies every input row into the matching new row. For example, a 3-by-48 input
     * gives a fresh 3-by-48 array with equal contents. It reads in[0], so it needs a non-null
     * array with at least one row; clone checks this before calling.
     */
    protected byte[][] createByteArrayClone(byte[][] in) {
        int						iColumns = in.length;
        int						iRows = in[0].length;
        byte[][]				out = new byte[iColumns][iRows];
        for (int i = 0; i < in.length; i++) {
            System.arraycopy(in[i], 0, out[i], 0, in[i].length);
        }
        return  out;
    }
}
