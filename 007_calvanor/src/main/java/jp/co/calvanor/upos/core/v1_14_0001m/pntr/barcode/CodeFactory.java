/*
 * Maps a symbology number to the simple name of an encoder class in this package and creates a
 * fresh instance by reflection, so callers share no encoder state. Numbers not listed return null
 * straight from the default branch. A class that cannot be loaded, instantiated or cast to
 * BaseCode also gives null, because the exception is swallowed.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public class CodeFactory {
    public BaseCode create(int iSymbologyType) {
        BaseCode objControl = null;
        // Package prefix; each case appends a simple class name, so 203 yields the fully qualified
        // name of DatamatrixCreatorForMBC.
        String strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.";
        
        // Several numbers share one class: 120, 131, 132, 506 and 507 all pick
        // GS1DataCreatorForMBC, and 204 and 505 both pick QR2CreatorForMBC, so the class alone
        // does not tell which number was requested.
        switch(iSymbologyType) {
        	//1D
            case 101:
            case 102:
            case 103:
            case 104:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 123:
		    	strClassName += "Normal1DCodeCreator";
		    	break;

            //GS1 DataBar
            case 120:
                strClassName += "GS1DataCreatorForMBC";
                break;
            case 131:
            case 132:
            	strClassName += "GS1DataCreatorForMBC";
            	break;
            //GS1 DataBar Stacked
            case 133:
            case 134:
            	strClassName += "GS1DataStackedCreatorForMBC";
            	break;

		    //Composite
            case 13172837:
            case 13172838:
            case 13172839:
            case 13172840:
            case 13172856:
            case 13172867:
            case 13172868:
            case 13172869:
            case 13172870:
            case 13173242:
            case 13173243:
            case 13173244:
            case 13173245:
            case 13173246:
            	strClassName += "CompositeCreatorForMBC";
            	break;

            //PDF417
            case 201:
		    	strClassName += "PDF417CreatorForMBC";
		    	break;

            //MAXI
            case 202:
		    	strClassName += "Maxi2CreatorForMBC";
		    	break;

            //DATAMATRIX
            case 203:
		    	strClassName += "DatamatrixCreatorForMBC";
		    	break;

            //QRCODE
            case 204:
            case 505:
		    	strClassName += "QR2CreatorForMBC";
		    	break;
	    	case 205:
		    	strClassName += "MicroQRCreatorForMBC";
		    	break;

            //AZTEC CODE
		    case 206:
		    	strClassName += "AztecCreatorForMBC";
		    	break;

            case 506:
            case 507:
		    	strClassName += "GS1DataCreatorForMBC";
		    	break;

        case 508:
        case 509:
		case 510:
			strClassName += "GS1DataStackedCreatorForMBC";
			break;

            //MAXI CODE
		    case 501:
		    	strClassName += "Maxi3CreatorForMBC";
		    	break;
		    case 502:
		    	strClassName += "Maxi4_5Creator";
		    	break;
		    case 503:
		    	strClassName += "Maxi6Creator";
		    	break;

            //QRCODE
            case 504:
		    	strClassName += "QR1CreatorForMBC";
		    	break;

		    default:
                return null;

        }
        try {
            // Class.newInstance needs an accessible no-argument constructor, which
            // DatamatrixCreatorForMBC provides.
            objControl = (BaseCode)Class.forName(strClassName).newInstance();
        }catch(Exception e) {
        }
        return objControl;
    }
}
