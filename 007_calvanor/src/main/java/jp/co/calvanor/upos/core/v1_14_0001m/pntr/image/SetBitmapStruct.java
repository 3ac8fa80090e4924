package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

/**
 * Holds everything built for one bitmap: the setting and printing commands, the color layers in
 * normal and 90-degree form, size, alignment, paper width and checksum. clone() copies the arrays
 * into new arrays and copies the nested structs through their own clone().
 */
public class SetBitmapStruct {
	private byte[] m_abySettingCommand;
	private byte[] m_abyPrintingCommand;
	private byte[][] m_abyPrimaryColorData;	
	private byte[][] m_abyCostomColorData;	
	private byte[][] m_abyPrimaryColorData90;	
	private byte[][] m_abyCostomColorData90;	
	private int m_iMaxPaperWidth;
	private boolean m_bAdjustingWithDMA;
	private int m_iAlignment;
	private int m_iImageWidth;
	private int m_iImageHeight;
	private int m_iCheckSum;
	private ImageCommandStruct m_ImageCommandStruct;
	private ImageCommandStruct m_SidewayImageCommandStruct;
	private SidewayPrintImageStruct m_SidewayPrintImageStruct;
	private String m_strFileName;

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public SetBitmapStruct(){
		m_abySettingCommand			= null;
		m_abyPrintingCommand		= null;
		m_abyPrimaryColorData		= null;
		m_abyCostomColorData		= null;
		m_abyPrimaryColorData90		= null;
		m_abyCostomColorData90		= null;
		m_iMaxPaperWidth			= 0;
		m_bAdjustingWithDMA			= false;
		m_iAlignment				= 0;
		m_iImageWidth				= 0;
		m_iImageHeight				= 0;
		// The checksum starts at -1 rather than 0, and reset() restores the same value, so code
		// that tests for an unset checksum must use -1.
		m_iCheckSum					= -1;
		m_ImageCommandStruct		= null;
		m_SidewayImageCommandStruct	= null;
		m_SidewayPrintImageStruct	= null;
		// The file name is never null. It starts as "" and setFileName maps null to "".
		m_strFileName				= "";
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void reset(){
		// Puts every field back to the constructor's values. A field added to the class must be
		// added to both lists, or reset() will leave stale data behind.
		m_abySettingCommand			= null;
		m_abyPrintingCommand		= null;
		m_abyPrimaryColorData		= null;
		m_abyCostomColorData		= null;
		m_abyPrimaryColorData90		= null;
		m_abyCostomColorData90		= null;
		m_iMaxPaperWidth			= 0;
		m_bAdjustingWithDMA			= false;
		m_iAlignment				= 0;
		m_iImageWidth				= 0;
		m_iImageHeight				= 0;
		m_iCheckSum					= -1;
		m_ImageCommandStruct		= null;
		m_SidewayImageCommandStruct	= null;
		m_SidewayPrintImageStruct	= null;
		m_strFileName				= "";
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public byte[] getSettingCommand(){
		// A null setting command is replaced by an empty array, so callers never receive null
		// here. The stored array itself is returned, not a copy.
		if (m_abySettingCommand == null){
			m_abySettingCommand = new byte[0];
		}
		return m_abySettingCommand;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public byte[] getPrintingCommand(){
		// This is the opposite rule to getSettingCommand: an empty printing command is turned into
		// null, so callers only need a null check to know there is nothing to print. The stored
		// array itself is returned.
		if ((m_abyPrintingCommand != null) && (m_abyPrintingCommand.length==0)){
			m_abyPrintingCommand = null;
		}
		return m_abyPrintingCommand;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public byte[][] getPrimaryColorData(){
		return m_abyPrimaryColorData;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	
	//	Format of the return value is the following.
	//	[0][0]       [0][1]       [0][2]                ...
	//	0x00000000            0x00000000   0x00000000  ...
	//	(Indicates black and white chromaticity (8 halftones))
	//	
	////////////////////////////////////////////////////////////////////////////
	public byte[][] getCostomColorData(){
		return m_abyCostomColorData;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Black and white chromaticity data in the 90-degree rotation
	////////////////////////////////////////////////////////////////////////////
	public byte[][] getPrimaryColorData90(){
		return m_abyPrimaryColorData90;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Secondary chromaticity data in the 90-degree rotation
	////////////////////////////////////////////////////////////////////////////
	public byte[][] getCostomColorData90(){
		return m_abyCostomColorData90;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public int getMaxPaperWidth(){
		return m_iMaxPaperWidth;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	
	//	Responsible whether to adjust the DMA memory
	//	Validity exclusion processing is performed using this if the position 
	//	specification (animation start position) by alignment is specified.
	//	
	////////////////////////////////////////////////////////////////////////////
	public boolean getAdjustingWithDMA(){
		return m_bAdjustingWithDMA;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Corresponding alignment
	//	
	//	The specified starting position of the image.
	//	The position specification (animation start position) by the affirmative 
	//	value alignment.
	//	Specify "AFX_Position_START" in -1.
	//	Specify "AFX_Position_CENTER" in -2.
	//	Specify "AFX_Position_RIGHT" in -3.
	//	
	////////////////////////////////////////////////////////////////////////////
	public int getAlignment(){
		return m_iAlignment;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
//	Width
	////////////////////////////////////////////////////////////////////////////
	public int getImageWidth(){
		return m_iImageWidth;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	[bit length] Height
	////////////////////////////////////////////////////////////////////////////
	public int getImageHeight(){
		return m_iImageHeight;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public int getCheckSum(){
		return m_iCheckSum;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public ImageCommandStruct getImageCommandStruct(){
		return m_ImageCommandStruct;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	//	ImageCommandStructure when character images are rotated
	//	90 degrees.
	////////////////////////////////////////////////////////////////////////////
	public ImageCommandStruct getSidewayImageCommandStruct(){
		return m_SidewayImageCommandStruct;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Lateral output setting information
	//	
	//	This information is required to output character images 
	//	to the logical device (page mode) that becomes the parent.
	//	
	////////////////////////////////////////////////////////////////////////////
	public SidewayPrintImageStruct getSidewayPrintImageStruct(){
		return m_SidewayPrintImageStruct;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public String getFileName(){
		return m_strFileName;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setSettingCommand(byte[] abySettingCommand){
		m_abySettingCommand = abySettingCommand;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setPrintingCommand(byte[] abyPrintingCommand){
		m_abyPrintingCommand = abyPrintingCommand;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setPrimaryColorData(byte[][] abyPrimaryColorData){
		m_abyPrimaryColorData = abyPrimaryColorData;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	
	//	Format of the argument is the following.
	//	[0][0]       [0][1]       [0][2]                ...
	//	0x00000000            0x00000000   0x00000000  ...
	//	(Indicates black and white chromaticity (8 halftones))
	//	
	////////////////////////////////////////////////////////////////////////////
	public void setCostomColorData(byte[][] abyCostomColorData){
		m_abyCostomColorData = abyCostomColorData;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Black and white chromaticity data in the 90-degree rotation
	////////////////////////////////////////////////////////////////////////////
	public void setPrimaryColorData90(byte[][] abyPrimaryColorData){
		m_abyPrimaryColorData90 = abyPrimaryColorData;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Secondary chromaticity data in the 90-degree rotation
	////////////////////////////////////////////////////////////////////////////
	public void setCostomColorData90(byte[][] abyCostomColorData){
		m_abyCostomColorData90 = abyCostomColorData;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setMaxPaperWidth(int iMaxPaperWidth){
		m_iMaxPaperWidth = iMaxPaperWidth;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setAdjustingWithDMA(boolean bAdjustingWithDMA){
		m_bAdjustingWithDMA = bAdjustingWithDMA;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setAlignment(int iAlignment){
		m_iAlignment = iAlignment;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setImageWidth(int iImageWidth){
		m_iImageWidth = iImageWidth;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setImageHeight(int iImageHeight){
		m_iImageHeight = iImageHeight;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setCheckSum(int iCheckSum){
		m_iCheckSum = iCheckSum;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setImageCommandStruct(ImageCommandStruct imageCommandStruct){
		m_ImageCommandStruct = imageCommandStruct;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//	ImageCommandStructure when character images are rotated 90 degrees.
	////////////////////////////////////////////////////////////////////////////
	public void setSidewayImageCommandStruct(ImageCommandStruct imageCommandStruct){
		m_SidewayImageCommandStruct = imageCommandStruct;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	//	Lateral output setting information
	//	
	//	This information is required to output character images 
	//	to the logical device (page mode) that becomes the parent.
	//	
	////////////////////////////////////////////////////////////////////////////
	public void setSidewayPrintImageStruct(SidewayPrintImageStruct objSidewayPrintImageStruct){
		m_SidewayPrintImageStruct = objSidewayPrintImageStruct;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public void setFileName(String strFileName){
		// Storing "" for null keeps getFileName from ever returning null.
		if (strFileName == null){
			m_strFileName = "";
		}else{
			m_strFileName = strFileName;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	////////////////////////////////////////////////////////////////////////////
	public Object clone(){
		// The copy gets new arrays, so changing its command or color bytes does not touch this
		// instance. Empty arrays in the source become null in the copy.
		SetBitmapStruct temp = new SetBitmapStruct();
		temp.setImageHeight(this.m_iImageHeight);
		temp.setImageWidth(this.m_iImageWidth);
		temp.setAdjustingWithDMA(this.m_bAdjustingWithDMA);
		temp.setAlignment(this.m_iAlignment);
		temp.setMaxPaperWidth(this.m_iMaxPaperWidth);
		temp.setCheckSum(this.m_iCheckSum);
		temp.setFileName(this.m_strFileName);

		byte[] abyTemp;
		// printing command data
		if ((this.m_abyPrintingCommand == null) || (this.m_abyPrintingCommand.length == 0)){
			// An empty printing command is copied as null, which is the same result
			// getPrintingCommand gives.
			temp.setPrintingCommand(null);
		}else{
			abyTemp = new byte[m_abyPrintingCommand.length];
			System.arraycopy(m_abyPrintingCommand, 0, abyTemp, 0, m_abyPrintingCommand.length);
			temp.setPrintingCommand(abyTemp);
		}
		// setting command data
		if ((this.m_abySettingCommand == null) || (this.m_abySettingCommand.length == 0)){
			// An empty setting command is copied as null. The copy's getSettingCommand still
			// returns an empty array because it replaces null.
			temp.setSettingCommand(null);
		}else{
			abyTemp = new byte[m_abySettingCommand.length];
			System.arraycopy(m_abySettingCommand, 0, abyTemp, 0, m_abySettingCommand.length);
			temp.setSettingCommand(abyTemp);
		}

		// Primary color data
		if ((this.m_abyPrimaryColorData == null) || (this.m_abyPrimaryColorData.length == 0)){
			temp.setPrimaryColorData(null);
		}else{
			// createByteArrayClone reads row 0, so it is called only after the empty and null
			// cases are ruled out above.
			temp.setPrimaryColorData(createByteArrayClone(this.m_abyPrimaryColorData));
		}
		// Secondary color data
		if ((this.m_abyCostomColorData == null) || (this.m_abyCostomColorData.length == 0)){
			temp.setCostomColorData(null);
		}else{
			temp.setCostomColorData(createByteArrayClone(this.m_abyCostomColorData));
		}
		
		// Primary color data in the 90-degree rotation
		if ((this.m_abyPrimaryColorData90 == null) || (this.m_abyPrimaryColorData90.length == 0)){
			temp.setPrimaryColorData90(null);
		}else{
			temp.setPrimaryColorData90(createByteArrayClone(this.m_abyPrimaryColorData90));
		}
		// Secondary color data in the 90-degree rotation
		if ((this.m_abyCostomColorData90 == null) || (this.m_abyCostomColorData90.length == 0)){
			temp.setCostomColorData90(null);
		}else{
			temp.setCostomColorData90(createByteArrayClone(this.m_abyCostomColorData90));
		}

		// Image command structure
		if (this.m_ImageCommandStruct == null){
			temp.setImageCommandStruct(null);
		}else{
			// How deep this copy goes depends on ImageCommandStruct.clone().
			temp.setImageCommandStruct((ImageCommandStruct)this.m_ImageCommandStruct.clone());
		}
		
		// ImageCommand structure when making 90-degree rotation
		if (this.m_SidewayImageCommandStruct == null){
			temp.setSidewayImageCommandStruct(null);
		}else{
			temp.setSidewayImageCommandStruct((ImageCommandStruct)this.m_SidewayImageCommandStruct.clone());
		}
		
		// Sideway print image structure
		if (this.m_SidewayPrintImageStruct == null){
			temp.setSidewayPrintImageStruct(null);
		}else{
			temp.setSidewayPrintImageStruct((SidewayPrintImageStruct)this.m_SidewayPrintImageStruct.clone());
		}
		
		return temp;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//	Load byte array to clone
	////////////////////////////////////////////////////////////////////////////
	protected byte[][] createByteArrayClone(byte[][] abyOrgData){
		// Every row is allocated with the length of row 0. The input must have at least one row,
		// and each row must have that same length for arraycopy to fit.
		byte[][] abyTemp = new byte[abyOrgData.length][abyOrgData[0].length];
		for (int ii=0; ii < abyOrgData.length; ii++){
			System.arraycopy(abyOrgData[ii], 0, abyTemp[ii], 0, abyOrgData[ii].length);
		}
		return abyTemp;
	}
	
}
