/*
 * Adapts the common check-scanner service to this scanner model. It sets model-specific trim skip
 * areas and limits and adds colour and image-format capability bits when the printer reports an
 * extra function. It converts image rectangles from dots into the device's rotated, even-aligned
 * and bounded coordinates. It also rejects DirectIO rectangle strings that start or end with a
 * comma, and refreshes the current station after a mode change.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>CheckScanner service for TM-H6000II</p>
 */
public class H6000IIService extends CommonCheckScannerService {
    public H6000IIService() {
        super();
        
        m_strDeviceServiceDescription = 
            "TM-H6000II CheckScanner Service Driver,"
                + "Copyright(c) Example Devices Corporation 2003-2007";
        m_strPhysicalDeviceDescription = "EXAMPLE TM-H6000II Scanner";
        m_strPhysicalDeviceName = "TM-H6000II";
    }

    /**
	 * @throws JposException
	 */
	@Override
	protected void initializeTrimSetting() throws JposException {
		// Runs after the base setup so these five skip areas and the left and bottom limits
		// replace the base values in trim configuration 0.
		super.initializeTrimSetting();
        
        int [][] aiSkip = (int [][])null;
        aiSkip = new int [5][];
        aiSkip[0] = new int [] {3, 17};
        aiSkip[1] = new int [] {157, 17};
        aiSkip[2] = new int [] {199, 198};
        aiSkip[3] = new int [] {422, 17};
        aiSkip[4] = new int [] {540, 16};

        m_aobjTrimConfig[0].setSkipAreas(aiSkip);
        m_aobjTrimConfig[0].setMaxLeft(256);

        m_aobjTrimConfig[0].setMaxBottom(40);
    }
    
    @Override
    protected void initializeDeviceFunction() {
        super.initializeDeviceFunction();
        
        int iFunction = 0;
        
        iFunction = m_objPrinterInit.getOtherFunction();
        // When other-function bit 2 is set, station 0 gains colour bit 2 and image-format bit 8;
        // the OR keeps existing bits, so running it twice changes nothing.
        if ((iFunction & 2) != 0) {
            ScanStation objStation = getStationInstance(0);
            StationProperties objProperties = objStation.getStationProperties();
            
            //color
            int iTemp = objProperties.getCapColor();
            iTemp |= 2;
            objProperties.setCapColor(iTemp);
            
            //image format
            iTemp = objProperties.getCapImageFormat();
            iTemp |= 8;
            objProperties.setCapImageFormat(iTemp);
            
            objStation.setStationProperties(objProperties);
        }
    }
    
    /**
     * @param objRect 
     * @return
     */
	@Override
	protected Rectangle adjustCommandRectangle(Rectangle objRect) {
	
		//no rectangle
	   	if (objRect == null) return null;
	   			
		// The rectangle and the document size are converted to map units at the current quality
		// and divided by 100, then rotated 90 degrees. Example: document 200 wide by 80 high, rect
		// (10, 5, 30, 20) gives X = 80 - 5 - 20 = 55, Y = 200 - 10 - 30 = 160, and size 20 by 30.
		// After even alignment the result is (54, 160, 20, 30).
		int iX = objRect.x;
		int iY = objRect.y;
		int iWidth = objRect.width;
		int iHeight = objRect.height;
	
		int iBaseWidth = 0;
		int iBaseHeight = 0;

		//physical paper size
		iBaseHeight = 
			((CheckScannerProperties)m_objProperties).getDocumentHeight();
		iBaseWidth = 
			((CheckScannerProperties)m_objProperties).getDocumentWidth();
	
		//current quality
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
	        
		//convert dots to map units
		iX = UnitConversion.convertDotToMap(iX, 
			4, iQuality) / 100;
		iY = UnitConversion.convertDotToMap(iY, 
			4, iQuality) / 100;
		iWidth = UnitConversion.convertDotToMap(iWidth, 
			4, iQuality) / 100;
		iHeight = UnitConversion.convertDotToMap(iHeight, 
			4, iQuality) / 100;

		iBaseWidth = UnitConversion.convertDotToMap(iBaseWidth, 
			4, iQuality) / 100;
		iBaseHeight = UnitConversion.convertDotToMap(iBaseHeight, 
			4, iQuality) / 100;
	        
        int iTemp = 0;
	        
        //Conversion
		//rotate - 90 deg.
        iTemp = iBaseWidth - iX - iWidth;
        iX = iBaseHeight - iY - iHeight;
			
        iY = iTemp;

        iTemp = iWidth;
        iWidth = iHeight;
        iHeight = iTemp;
	        
        // Clearing bit 0 rounds X and Y down to even, and adding 1 first rounds the sizes up; a
        // negative value such as -3 becomes -4.
        int iEvenMask = 0xFFFFFFFE;

        iX = iX & iEvenMask;
        iY = iY & iEvenMask;
        iWidth = (iWidth + 1) & iEvenMask;  //round up
        iHeight = (iHeight + 1) & iEvenMask;  //round up
			
        //adjust X,Y(min = 0)
        if (98 < iX) {iX = 98;}  //adjust to max
        else if (iX < 0) {iWidth = iWidth + iX;  iX = 0;}
			
        // A negative origin is moved to 0 and the overlap is taken off the size. Origins are
        // capped at 98 and 228, so at least 2 units remain within the 100 by 230 limits checked
        // below.
        if (228 < iY) {iY = 228;}  //adjust to max
        else if (iY < 0) {iHeight = iHeight + iY;  iY = 0;}
			
        //adjust width, height(min = 2)
        if (iWidth <= 0) {iWidth = 2;}  //adjust to min
        else if ((100 < (iX + iWidth))) {iWidth = 100 - iX;}
			
        if (iHeight <= 0) {iHeight = 2;}  //adjust to min
        else if ((230 < (iY + iHeight))) {iHeight = 230 - iY;}
			
        Rectangle objReturn = null;

        //create rectangle instance
        objReturn = new Rectangle(iX, iY, iWidth, iHeight);
	
        //returns
        return objReturn;
    }//end of adjustCommandRectangle
    
    /**
     * @param strRectString 
     * @return
     * @throws JposException 
     */
    @Override
    protected Rectangle checkAndCreateDIORectangle(
    		String strRectString
            ) throws JposException {
		// An empty string goes straight to the base parser; a non-empty string with a leading or
		// trailing comma fails with 1004 first.
		if (!strRectString.equals("")) { 	
            if (strRectString.startsWith(",") || strRectString.endsWith(",")) {
            	throw new JposException(JposConst.JPOS_E_ILLEGAL,
        					1004, 
        					"The 3rd parameter is illegal.");
            }
		}
		return super.checkAndCreateDIORectangle(strRectString);
    }
    
    /**
     * @param aiData 
     * @param objData 
     * @throws JposException 
     */
    @Override
    protected void directIO_ChangeMode(
            int[] aiData, 
            Object objData) throws JposException {
        int iValue = aiData[0];
        
        super.directIO_ChangeMode(aiData, objData);
        
        // Re-reads the current station after the base mode change, since the mode can change which
        // station is active.
        updateCurrentStation();
    }
}
