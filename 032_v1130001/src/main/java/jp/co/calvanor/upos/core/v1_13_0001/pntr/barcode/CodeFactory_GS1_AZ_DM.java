/*
 * Maps symbology codes to creator classes in this package and builds them by reflection through
 * their no-argument constructors. Codes not listed here go to the superclass factory. If the
 * lookup, construction or cast fails with an Exception, the result is null, so callers must handle
 * null.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.BaseCode;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.CodeFactory;

public class CodeFactory_GS1_AZ_DM extends CodeFactory {
	public BaseCode create(int iSymbologyType){
		// Class names are appended to this package prefix, so a renamed or moved class only shows
		// up at run time as a null result.
		String sClassName = "jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.";
		switch (iSymbologyType) {
		case 120:
			sClassName += "GS1DataCreator";
			break;

		case 131:
			sClassName += "GS1DataCreator";
			break;

		case 132:
			sClassName += "GS1DataCreator";
			break;

		case 133:
			sClassName += "GS1DataStackedCreator";
			break;

		case 134:
			sClassName += "GS1DataStackedCreator";
			break;

		case 203:
			sClassName += "DatamatrixCreator";
			break;

		case 205:
			sClassName += "MicroQRCreator";
			break;

		case 206:
			sClassName += "AztecCreator";
			break;

		case 506:
			sClassName += "GS1DataCreator";
			break;

		case 507:
			sClassName += "GS1DataCreator";
			break;

		case 508:
			sClassName += "GS1DataStackedCreator";
			break;

		case 509:
			sClassName += "GS1DataStackedCreator";
			break;

		case 510:
			sClassName += "GS1DataStackedCreator";
			break;

		case 13172837:
			sClassName += "CompositeCreator";
			break;

		case 13172838:
			sClassName += "CompositeCreator";
			break;

		case 13172839:
			sClassName += "CompositeCreator";
			break;

		case 13172840:
			sClassName += "CompositeCreator";
			break;

		case 13172856:
			sClassName += "CompositeCreator";
			break;

		case 13172867:
			sClassName += "CompositeCreator";
			break;

		case 13172868:
			sClassName += "CompositeCreator";
			break;

		case 13172869:
		case 13173245:
			sClassName += "CompositeCreator";
			break;

		case 13172870:
		case 13173246:
			sClassName += "CompositeCreator";
			break;

		case 13173242:
			sClassName += "CompositeCreator";
			break;

		case 13173243:
			sClassName += "CompositeCreator";
			break;

		case 13173244:
			sClassName += "CompositeCreator";
			break;
		// Any unlisted code is left to the superclass factory.
		default :
			return super.create(iSymbologyType);
		}

		// Only Exception is caught; Errors such as ExceptionInInitializerError or
		// NoClassDefFoundError from loading the class still propagate.
		try {
			return (BaseCode) Class.forName(sClassName).newInstance();
		} catch (Exception e) {
		}
		return null;
	}
}
