/*
 * Maps a symbology type number to the name of a BaseCode class in this package and builds it by
 * reflection. It returns null both for an unknown number and for any failure to load or
 * instantiate the class. Several numbers share one creator class, and the number itself is not
 * passed to the new object. Subclasses such as CodeFactory_ExtendCode128 override create for a few
 * numbers and delegate the rest here.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 *	シンボロジータイプに応じたバーコード生成クラスを作成するファクトリクラス<br>
 *
 */
public class CodeFactory {

	/**
	 * 
	 * シンボロジータイプに対応するBaseCodeを生成する
	 * @param iSymbologyType シンボロジータイプ
	 * @return BaseCode(未対応または生成失敗時はnull)
	 */
	public BaseCode create(int iSymbologyType) {
		
		// The prefix must equal this package name plus a trailing dot, since Class.forName needs
		// the fully qualified name. If the package is renamed without updating it, every lookup
		// fails and returns null.
		String		strClassName = "jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.";

		switch (iSymbologyType) {

			case 101:
				strClassName += "Normal1DCodeCreator";
				break;

			case 102:
				strClassName += "Normal1DCodeCreator";
				break;

			case 103:
				strClassName += "Normal1DCodeCreator";
				break;

			case 104:
				strClassName += "Normal1DCodeCreator";
				break;

			case 106:
				strClassName += "Normal1DCodeCreator";
				break;

			case 107:
				strClassName += "Normal1DCodeCreator";
				break;

			case 108:
				strClassName += "Normal1DCodeCreator";
				break;

			case 109:
				strClassName += "Normal1DCodeCreator";
				break;

			case 110:
				strClassName += "Normal1DCodeCreator";
				break;

			case 120:
				strClassName += "GS1DataCreatorForMBC";
				break;

			case 123:
				strClassName += "Normal1DCodeCreator";
				break;

			case 131:
				strClassName += "GS1DataCreatorForMBC";
				break;

			case 132:
				strClassName += "GS1DataCreatorForMBC";
				break;

			case 133:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			case 134:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			case 201:
				strClassName += "PDF417CreatorForMBC";
				break;

			case 202:
				strClassName += "Maxi2CreatorForMBC";
				break;

			case 203:
				strClassName += "DatamatrixCreatorForMBC";
				break;

			// Both 204 and 505 produce QR2CreatorForMBC; fall-through cases like this alias extra
			// numbers to one creator.
			case 204:
			case 505:
				strClassName += "QR2CreatorForMBC";
				break;

			case 205:
				strClassName += "MicroQRCreatorForMBC";
				break;

			case 206:
				strClassName += "AztecCreatorForMBC";
				break;

			case 501:
				strClassName += "Maxi3CreatorForMBC";
				break;

			case 502:
				strClassName += "Maxi4_5Creator";
				break;

			case 503:
				strClassName += "Maxi6Creator";
				break;

			case 504:
				strClassName += "QR1CreatorForMBC";
				break;

			case 506:
				strClassName += "GS1DataCreatorForMBC";
				break;

			case 507:
				strClassName += "GS1DataCreatorForMBC";
				break;

			case 508:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			case 509:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			case 510:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			// All fourteen of these numbers fall through to CompositeCreatorForMBC.
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
			case 13172868:
			case 13172869:
			case 13173245:
			case 13172870:
			case 13173246:
			case 13173242:
			case 13173243:
			case 13173244:
				strClassName += "CompositeCreatorForMBC";
				break;

			// Any number not listed, such as 105, returns null at once without using reflection.
			default:

				return null;
		}

		try {

			// newInstance needs a public no-argument constructor. A missing class, a failing
			// constructor, or a class that does not implement BaseCode (a ClassCastException) all
			// land in the catch and yield null.
			return (BaseCode) Class.forName(strClassName).newInstance();

		} catch (Exception exException) {

			return null;
		}
	}
}
