package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * This class holds information of the result of calling setBitmap.
 */

public class SetBitmapStruct {

	//-------------------------------------------------------------------------
	// The variable(member)
	//-------------------------------------------------------------------------

	/**
	 * The setting command.
	 */
	private byte[] m_abySettingCommand = null;

	/**
	 * The printing command.
	 */
	private byte[] m_abyPrintingCommand = null;
	
	/**
	 * The array for print.
	 */
	private byte[][] m_abyPrimaryColorData = null;
	
	/**
	 * The array for print.
	 */
	private byte[][] m_abyCostomColorData = null;
	
	/**
	 * The array for Sideway Print.
	 */
	private byte[][] m_abyPrimaryColorData90 = null;
	
	/**
	 * The array for Sideway Print.
	 */
	private byte[][] m_abyCostomColorData90 = null;
	
	/**
	 * The max paper width.
	 */
	private int m_iMaxPaperWidth = 0;
	
	/**
	 * Whether the width is adjusted with DMA.
	 */
	private boolean m_bAdjustingWithDMA = false;
	
	/**
	 * The alignment.
	 */
	private int m_iAlignment = 0;
	
	/**
	 * The image width.
	 */
	private int m_iImageWidth = 0;
	
	/**
	 * The image height.
	 */
	private int m_iImageHeight = 0;
	
	/**
	 * The check sum value of image.
	 */
	private int m_iCheckSum = -1;
	
	/**
	 * The image command struct.
	 */
	private ImageCommandStruct m_ImageCommandStruct = null;
	
	/**
	 * The object for Sideway Print.
	 */
	private ImageCommandStruct m_SidewayImageCommandStruct = null;
	
	/**
	 * The object for Sideway Print.
	 */
	private SidewayPrintImageStruct m_SidewayPrintImageStruct = null;

	/**
	 * The image file name.
	 */
	private String m_strFileName = "";
	
	//--------------------------------------------------------------------------
	// The method.
	//--------------------------------------------------------------------------

	/**
	 * Reset method.
	 */
	public void reset(){
		
		//--- As for the arrays, put null.
		
		m_abySettingCommand = null;
		m_abyPrintingCommand = null;
		m_abyPrimaryColorData = null;
		m_abyCostomColorData = null;
		m_abyPrimaryColorData90 = null;
		m_abyCostomColorData90 = null;
		m_iMaxPaperWidth = 0;
		m_bAdjustingWithDMA = false;
		m_iAlignment = 0;
		m_iImageWidth = 0;
		m_iImageHeight = 0;
		// -1 matches the field's initial value, so a reset struct equals a newly built one.
		m_iCheckSum = -1;
		m_ImageCommandStruct = null;
		m_SidewayImageCommandStruct = null;
		m_SidewayPrintImageStruct = null;
		m_strFileName = "";
	}

	/**
	 * Returns the setting command.
	 *@return The setting command, never null.
	 */
	public byte[] getSettingCommand(){
		// The opposite rule to getPrintingCommand: null becomes an empty array, which is stored so
		// later calls return the same instance.
		if(m_abySettingCommand == null){
			m_abySettingCommand = new byte[0];
		}
		return m_abySettingCommand;
	}
	
	
	/**
	 * Returns the printing command.
	 *@return The printing command, or null when empty.
	 */
	public byte[] getPrintingCommand(){
		// Empty becomes null, so callers must check for null rather than for length 0.
		if(m_abyPrintingCommand != null && m_abyPrintingCommand.length == 0){
			m_abyPrintingCommand = null;
		}
		return m_abyPrintingCommand;
	}

	/**
	 * Returns the array for print.
	 *@return The array for print.
	 */
	public byte[][] getPrimaryColorData(){
		return m_abyPrimaryColorData;
	}
	
	/**
	 * Returns the array for print.
	 *@return The array for print.
	 */
	public byte[][] getCostomColorData(){
		return m_abyCostomColorData;
	}
	
	/**
	 * Returns the array for sideway.
	 * @return The array for sideways print.
	 */
	public byte[][] getPrimaryColorData90(){
		return m_abyPrimaryColorData90;
	}
	
	/**
	 * Returns the array for sideway.
	 * @return The array for sideways print.
	 */
	public byte[][] getCostomColorData90(){
		return m_abyCostomColorData90;
	}
	
	/**
	 * Returns max paper width.
	 * @return max paper width.
	 */
	public int getMaxPaperWidth(){
		return m_iMaxPaperWidth;
	}
	
	/**
	 * Returns adjusting width with dma.
	 * <code>true</code> adjust width with dma
	 * <code>false</code> normal
	 * @return The adjusting width with dma.
	 */
	public boolean getAdjustingWithDMA(){
		return m_bAdjustingWithDMA;
	}
	
	/**
	 * Returns aligment.
	 * @return the aligement.
	 */
	public int getAlignment(){
		return m_iAlignment;
	}
	
	/**
	 * Returns image width.
	 * @return image width.
	 */
	public int getImageWidth(){
		return m_iImageWidth;
	}
	
	/**
	 * Returns image height.
	 * @return image height.
	 */
	public int getImageHeight(){
		return m_iImageHeight;
	}
	
	/**
	 * Returns check sum value of image.
	 * @return check sum value of image.
	 */
	public int getCheckSum(){
		return m_iCheckSum;
	}
	
	/**
	 * Returns image command struct.
	 * @return image command struct.
	 */
	public ImageCommandStruct getImageCommandStruct(){
		return m_ImageCommandStruct;
	}
	
	/**
	 * Returns sideway of image command struct.
	 * @return sideway of image command struct.
	 */
	public ImageCommandStruct getSidewayImageCommandStruct(){
		return m_SidewayImageCommandStruct;
	}
	
	/**
	 * Returns sideway image printing infomation.
	 * @return sideway image printing infomation.
	 */
	public SidewayPrintImageStruct getSidewayPrintImageStruct(){
		return m_SidewayPrintImageStruct;
	}
	
	/**
	 * Returns FileName.
	 * @return Filename.
	 */
	public String getFileName(){
		return m_strFileName;
	}
	
	/**
	 * Set setting command.
	 * @param abySettingCommand setting command.
	 */
	public void setSettingCommand(byte[] abySettingCommand){
		m_abySettingCommand = abySettingCommand;
	}
	
	/**
	 * Set printing command.
	 * @param abyPrintingCommand printing command.
	 */
	public void setPrintingCommand(byte[] abyPrintingCommand){
		m_abyPrintingCommand = abyPrintingCommand;
	}

	/**
	 * Set primary data.
	 * @param abyPrimaryColorData primary data.
	 */
	public void setPrimaryColorData(byte[][] abyPrimaryColorData){
		m_abyPrimaryColorData = abyPrimaryColorData;
	}
	
	/**
	 * Set costom data.
	 * @param abyCostomColorData costom data.
	 */
	public void setCostomColorData(byte[][] abyCostomColorData){
		m_abyCostomColorData = abyCostomColorData;
	}
	
	/**
	 * Set primary data.
	 * @param abyPrimaryColorData primary data.
	 */
	public void setPrimaryColorData90(byte[][] abyPrimaryColorData){
		m_abyPrimaryColorData90 = abyPrimaryColorData;
	}
	
	/**
	 * Set costom data.
	 * @param abyCostomColorData costom data.
	 */
	public void setCostomColorData90(byte[][] abyCostomColorData){
		m_abyCostomColorData90 = abyCostomColorData;
	}
	
	/**
	 * Set max paper width.
	 * @param iMaxPaperWidth max paper width.
	 */
	public void setMaxPaperWidth(int iMaxPaperWidth){
		m_iMaxPaperWidth = iMaxPaperWidth;
	}
	
	/**
	 * Set adjusting width with dma.
	 * @param bAdjustingWithDMA adjusting width with dma.
	 */
	public void setAdjustingWithDMA(boolean bAdjustingWithDMA){
		m_bAdjustingWithDMA = bAdjustingWithDMA;
	}
	
	/**
	 * Set alignment.
	 * @param iAlignment alignment.
	 */
	public void setAlignment(int iAlignment){
		m_iAlignment = iAlignment;
	}
	
	/**
	 * Sets the image width.
	 * @param iImageWidth image width.
	 */
	public void setImageWidth(int iImageWidth){
		m_iImageWidth = iImageWidth;
	}
	
	/**
	 * Sets the image height.
	 * @param iImageHeight image height.
	 */
	public void setImageHeight(int iImageHeight){
		m_iImageHeight = iImageHeight;
	}
	
	/**
	 * Sets the check sum value of image data.
	 * @param iCheckSum the check sum value of image data.
	 */
	public void setCheckSum(int iCheckSum){
		m_iCheckSum = iCheckSum;
	}
	
	/**
	 * Sets the image command struct.
	 * @param imageCommandStruct image command struct.
	 */
	public void setImageCommandStruct(ImageCommandStruct imageCommandStruct){
		m_ImageCommandStruct = imageCommandStruct;
	}
	
	/**
	 * Sets the sideway image command struct.
	 * @param sidewayImageCommandStruct sideway image command struct.
	 */
	public void setSidewayImageCommandStruct(ImageCommandStruct sidewayImageCommandStruct){
		m_SidewayImageCommandStruct = sidewayImageCommandStruct;
	}
	
	/**
	 * Sets the sideway image printing infomation struct.
	 * @param sidewayPrintImageStruct sideway image printing infomation struct.
	 */
	public void setSidewayPrintImageStruct(SidewayPrintImageStruct sidewayPrintImageStruct){
		m_SidewayPrintImageStruct = sidewayPrintImageStruct;
	}
	
	/**
	 * Sets the file name. A null argument is stored as an empty string.
	 *
	 * @param strFileName  : <CODE>String</CODE> : The file name.
	 */
	public void setFileName(String strFileName){
		if(strFileName == null){
			m_strFileName = "";
		}else{
			m_strFileName = strFileName;
		}
	}
	
	/**
	 * Make copy for refer class. 
	 * <p>Copies the arrays and clones <code>ImageCommandStruct</code> and <code>SidewayPrintImageStruct</code>.</p>
	 */
	@Override
	public Object clone(){
		SetBitmapStruct temp = new SetBitmapStruct();
		temp.setImageHeight(m_iImageHeight);
		temp.setImageWidth(m_iImageWidth);
		temp.setAdjustingWithDMA(m_bAdjustingWithDMA);
		temp.setAlignment(m_iAlignment);
		temp.setMaxPaperWidth(m_iMaxPaperWidth);
		temp.setCheckSum(m_iCheckSum);
		temp.setFileName(m_strFileName);
		// as for abyPrintingCommand
		if(m_abyPrintingCommand != null && m_abyPrintingCommand.length != 0){
			byte[] abyTemp = new byte[m_abyPrintingCommand.length];
			System.arraycopy(m_abyPrintingCommand, 0,
							 abyTemp, 0,
							 m_abyPrintingCommand.length);
			temp.setPrintingCommand(abyTemp);
		}else{
			temp.setPrintingCommand(null);
		}
		// as for abySettingCommand
		if(m_abySettingCommand != null && m_abySettingCommand.length != 0){
			byte[] abyTemp = new byte[m_abySettingCommand.length];
			System.arraycopy(m_abySettingCommand, 0,
							 abyTemp, 0,
							 m_abySettingCommand.length);
			temp.setSettingCommand(abyTemp);
		}else{
			temp.setSettingCommand(null);
		}
		
		// as for m_abyPrimaryColorData
		if(m_abyPrimaryColorData != null && m_abyPrimaryColorData.length != 0){
			// The non-empty check is required, because createByteArrayClone reads row 0.
			temp.setPrimaryColorData(createByteArrayClone(m_abyPrimaryColorData));
		}else{
			temp.setPrimaryColorData(null);
		}
		
		// as for m_abyCostomColorData
		if(m_abyCostomColorData != null && m_abyCostomColorData.length != 0){
			temp.setCostomColorData(createByteArrayClone(m_abyCostomColorData));
		}else{
			temp.setCostomColorData(null);
		}
		
		// as for m_abyPrimaryColorData90
		if(m_abyPrimaryColorData90 != null && m_abyPrimaryColorData90.length != 0){
			temp.setPrimaryColorData90(createByteArrayClone(m_abyPrimaryColorData90));
		}else{
			temp.setPrimaryColorData90(null);
		}
		
		// as for m_abyCostomColorData90
		if(m_abyCostomColorData90 != null && m_abyCostomColorData90.length != 0){
			temp.setCostomColorData90(createByteArrayClone(m_abyCostomColorData90));
		}else{
			temp.setCostomColorData90(null);
		}
		
		//One refer.
		if(m_ImageCommandStruct == null){
			temp.setImageCommandStruct(null);
		}else{
			// The struct is cloned so the copy does not share a mutable command struct with this
			// instance.
			temp.setImageCommandStruct((ImageCommandStruct) m_ImageCommandStruct.clone());
		}
		
		//One refer.
		if(m_SidewayImageCommandStruct == null){
			temp.setSidewayImageCommandStruct(null);
		}else{
			temp.setSidewayImageCommandStruct((ImageCommandStruct) m_SidewayImageCommandStruct.clone());
		}
		
		//One refer.
		if(m_SidewayPrintImageStruct == null){
			temp.setSidewayPrintImageStruct(null);
		}else{
			temp.setSidewayPrintImageStruct((SidewayPrintImageStruct) m_SidewayPrintImageStruct.clone());
		}
		return temp;
	}
	
	/**
	 * Returns the clone of data.
	 * @param abyOrgData Original data.
	 * @return The clone of data.
	 */
	protected byte[][] createByteArrayClone(byte[][] abyOrgData){
		// Needs at least one non-null row. Every row is sized from row 0, so rows are expected to
		// have equal lengths.
		byte[][] abyTemp = new byte[abyOrgData.length][abyOrgData[0].length];
		for(int i=0; i< abyOrgData.length; i++){
			System.arraycopy(abyOrgData[i], 0,
							 abyTemp[i],    0,
							 abyOrgData[i].length);
		}
		return abyTemp;
	}
	
	/**
	 * Constructor.
	 */
	public SetBitmapStruct(){
		// Calls reset so the defaults are defined in one place.
		reset();
	}
	
}
