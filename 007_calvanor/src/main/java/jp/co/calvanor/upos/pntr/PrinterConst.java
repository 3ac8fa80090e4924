package jp.co.calvanor.upos.pntr;

/**
 * <p>
 * The constants list of POSPrinter.
 * </p>
 */
public interface PrinterConst {

	// ステーション指定
    /** The of receipt. **/
    int PTR_STATION_RECEIPT = 0; 
    /** The of slip. **/
    int PTR_STATION_SLIP = 1;      
    /** The of journal. **/
    int PTR_STATION_JOURNAL = 2;  
    /** The of validation. **/
    int PTR_STATION_VALIDATION = 3;
    /** The of slip reverse. **/
    int PTR_STATION_SLIP_REVERSE = 4;
    /** The of checkscanner. **/
    int PTR_STATION_CHECKSCANNER = 5;
    /** The of micr. **/
    int PTR_STATION_MICR = 6;
    /** The of display. **/
    int PTR_STATION_DISPLAY = 7;
    /** The of drawer. **/
    int PTR_STATION_DRAWER = 8;
    /** The of electronic journal. **/
    int PTR_STATION_EJ = 9;        
	/** ステーションなし */
	int PTR_STATION_NOSELECT = -1;    

    
    // 国際文字設定
    /** The USA. **/
    int PTR_INTERNATIONAL_CHAR_USA = 0;
    /** The FRANCE. **/
    int PTR_INTERNATIONAL_CHAR_FRANCE = 1;
    /** The GERMANY. **/
    int PTR_INTERNATIONAL_CHAR_GERMANY = 2;
    /** The UK. **/
    int PTR_INTERNATIONAL_CHAR_UK = 3;
    /** The DENMARK1. **/
    int PTR_INTERNATIONAL_CHAR_DENMARK1 = 4;
    /** The SWEDEN. **/
    int PTR_INTERNATIONAL_CHAR_SWEDEN = 5;
    /** The ITALY. **/
    int PTR_INTERNATIONAL_CHAR_ITALY = 6;
    /** The SPAIN1. **/
    int PTR_INTERNATIONAL_CHAR_SPAIN1 = 7;
    /** The JAPAN. **/
    int PTR_INTERNATIONAL_CHAR_JAPAN = 8;
    /** The NORWAY. **/
    int PTR_INTERNATIONAL_CHAR_NORWAY = 9;
    /** The DENMARK2. **/
    int PTR_INTERNATIONAL_CHAR_DENMARK2 = 10;
    /** The SPAIN2. **/
    int PTR_INTERNATIONAL_CHAR_SPAIN2 = 11;
    /** The LATIN AMERICA. **/
    int PTR_INTERNATIONAL_CHAR_LATIN_AMERICA = 12;
    /** The KOREA. **/
    int PTR_INTERNATIONAL_CHAR_KOREA = 13;
    /** The SLOVENIA. **/
    int PTR_INTERNATIONAL_CHAR_SLOVENIA = 14;
    /** The CHINA. **/
    int PTR_INTERNATIONAL_CHAR_CHINA = 15;
    
    /** POSPRINTER独自ステータス */
    int PTRSTATEEXT = 1000;        
}
