/*
 * Contract for a decoder that splits one raw scan string into full data, label and symbology type,
 * and is configured through setters that may reject their argument with ScanDataDecoderException.
 */
package jp.co.calvanor.upos.scan.decode;

public interface BaseScanDataDecoder {

	public void decodeData(String strRawData) throws ScanDataDecoderException;
    
    public byte[] getScanData();
    
	public byte[] getScanDataLabel();
	
	public int getScanDataType();
	
	public void setSetting(int iSetting) throws ScanDataDecoderException;
	
	public void setDigitEnable(int iEnable) throws ScanDataDecoderException;
	
	public void setSymbologyInfo(BaseSymbologyInfo objSymbol) throws ScanDataDecoderException;
    
}
