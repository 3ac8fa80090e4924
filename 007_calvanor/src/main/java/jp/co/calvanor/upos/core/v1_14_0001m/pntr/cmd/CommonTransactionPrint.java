package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * common transaction printing command.
 */
public class CommonTransactionPrint implements BaseTransactionPrint{

	/**
	 * The m_v buffered data.
	 */
	protected Vector m_vBufferedData = new Vector(0);

	/**
	 * The m_i transaction mode.
	 */
	protected int m_iTransactionMode = 12;

	/**
	 * The m_obj start printer setting.
	 */
	protected BasePrinterSetting m_objStartPrinterSetting = null;

	/**
	 * The m_obj buffering printer setting.
	 */
	protected BasePrinterSetting m_objBufferingPrinterSetting = null;

	/**
	 * The m_obj print struct.
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/**
	 * Instantiates a new common transaction print.
	 */
	public CommonTransactionPrint(){}

	// transaction common.
	/**
	 * Appends the given command data to the buffer.
	 * <p><b>Postconditions:</b>
	 * <ul><li>Buffered data can be obtained by getData.
	 * </ul>
	 * null or empty data is ignored.
	 *
	 * @param abyCommandData - command data
	 */
	@Override
	public void appendData(byte abyCommandData[]){

		// null check.
		if( (null == abyCommandData) || (0 == abyCommandData.length) ){
			return;
		}

		// additional.
		m_vBufferedData.add(abyCommandData);
	}

	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	@Override
	public byte[] getData(){

		byte[] abyTempData = null;

		// empty check.
		if(0 == m_vBufferedData.size()){
			return new byte[0];
		}

		// buffer creation.
		ByteArrayOutputStream baoBufferingData = new ByteArrayOutputStream();
		baoBufferingData.reset();

		// additional.
		for(int iBuffer = 0; iBuffer < m_vBufferedData.size(); iBuffer++){

			abyTempData = (byte[])(m_vBufferedData.elementAt(iBuffer));
			baoBufferingData.write( abyTempData, 0, abyTempData.length );
		}

		// data creation.
		abyTempData = baoBufferingData.toByteArray();

		return abyTempData;
	}

	/**
	 * Deletes the buffered transaction data.
	 * <p><b>Postconditions:</b>
	 * <ul><li>The buffered transaction data is deleted.
	 * </ul>
	 */
	@Override
	public void flushData(){

		m_vBufferedData.clear();
		if (m_objPrintStruct != null ){
			m_objPrintStruct.resetCountData();
		}
	}

	/**
	 * Sets the print setting.
	 *
	 * @param objPrintSetting the obj print setting
	 */
	@Override
	public void setPrintSetting( BasePrinterSetting objPrintSetting ){
		if( null !=  m_objBufferingPrinterSetting && null != objPrintSetting ){
			int iRetainImageSize = m_objBufferingPrinterSetting.getTransmitImageSize();
			objPrintSetting.incrementTransmitImageSize( iRetainImageSize );
		}

		m_objBufferingPrinterSetting = objPrintSetting;
	}

	/**
	 * Gets the print setting.
	 *
	 * @return the print setting
	 */
	@Override
	public BasePrinterSetting getPrintSetting(){

		return m_objBufferingPrinterSetting;
	}

	/**
	 * Sets the start setting.
	 *
	 * @param objPrinterSetting the obj printer setting
	 */
	@Override
	public void setStartSetting( BasePrinterSetting objPrinterSetting ){
		m_objStartPrinterSetting = objPrinterSetting;
	}

	/**
	 * Gets the start setting.
	 *
	 * @return the start setting
	 */
	@Override
	public BasePrinterSetting getStartSetting(){
		return m_objStartPrinterSetting;
	}

	/**
	 * Sets the mode.
	 *
	 * @param iMode the i mode
	 * @throws IllegalParameterException the illegal parameter exception
	 * @throws PrinterCommandException the printer command exception
	 */
	@Override
	public void setMode(int iMode)
					throws IllegalParameterException, PrinterCommandException{

		switch( iMode ){
			case	11:
			case	12:{

				// The mode cannot be changed while data is buffered.
				if((m_iTransactionMode != iMode)&&(0 != m_vBufferedData.size())){

					throw new PrinterCommandException(
									-1,
									"CommonTransactionPrint:setMode" );
				}

				// Setting of new value and return.
				m_iTransactionMode = iMode;
				break;
			}

			default:{

				// Value Error occurs because the set value is an error.
				throw new IllegalParameterException(
											1004,
											"CommonTransactionPrint" );
			}
		}
		return;
	}

	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	@Override
	public int getMode(){

		return m_iTransactionMode;
	}

	/**
	 * Gets the statistics print struct.
	 *
	 * @return the statistics print struct
	 */
	@Override
	public StatisticsPrintStruct getStatisticsPrintStruct(){

		if (m_objPrintStruct == null) {
			return null;
		}
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)(m_objPrintStruct.clone());
		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}

	/**
	 * Increment print data.
	 *
	 * @param objPrintStruct the obj print struct
	 */
	@Override
	public void incrementPrintData( StatisticsPrintStruct objPrintStruct ){

		if( objPrintStruct == null ){
			return;
		}
		if( m_objPrintStruct == null ){
			m_objPrintStruct = (StatisticsPrintStruct)(objPrintStruct.clone());
			return;
		}
		m_objPrintStruct.setCharPrintedCount(
				objPrintStruct.getCharPrintedCount());
		m_objPrintStruct.setLinePrintedCount(
				objPrintStruct.getLinePrintedCount());
		m_objPrintStruct.setLineFeedCount(
				objPrintStruct.getLineFeedCount());
		m_objPrintStruct.setRecPaperCutCount(
				objPrintStruct.getRecPaperCutCount());
		m_objPrintStruct.setBarCodePrintedCount(
				objPrintStruct.getBarCodePrintedCount());
		m_objPrintStruct.setStampFireCount(
				objPrintStruct.getStampFireCount());
	}

}
