/*
 * Chooses the barcode creator for impact printing. The same ten codes as the 360 dpi factory (101
 * to 104, 106 to 110, and 123) resolve by name to ImpactCodeCreator. Any other code falls through
 * to CodeFactory.create. The class is built by reflection through its public no-argument
 * constructor.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public class ImpactCodeFactory extends CodeFactory {
	/**
	 * <P>
	 * インパクト用各バーコードマネージャーを返す<BR>
	 * </P>
	 * <EM>機能説明</EM><BR>
	 * インパクト用各バーコードマネージャーを作成し返す
	 * @param	iSymbologyType シンボルタイプ
	 * @return	バーコードクラス
	 */
	@Override
	public BaseCode create(int iSymbologyType) {
		String strClassName = null;
		switch (iSymbologyType) {
			case 101:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 102:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 103:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 104:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 106:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 107:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 108:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 109:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 110:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;
			case 123:
				strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactCodeCreator";
				break;

			default:
				return super.create(iSymbologyType);
		}
		BaseCode bc = null;
		// Every exception from lookup, construction or the cast yields null rather than
		// propagating. ImpactNoAdjustmentCodeCreator is never produced by this factory.
		try {
			bc = (BaseCode)Class.forName(strClassName).newInstance();
		} catch (Exception ex) {
			return null;
		}
		return bc;
	}
}
