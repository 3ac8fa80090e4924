/*
 * Overrides only numbers 110 and 123, sending them to Normal1DCodeCreator_ExtendCode128 instead of
 * Normal1DCodeCreator. Every other number goes to CodeFactory.create, so it yields null in the
 * same cases as the parent.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 *	Code128拡張版のバーコード生成クラスを作成するファクトリクラス<br>
 *
 */
public class CodeFactory_ExtendCode128 extends CodeFactory {

	/**
	 * 
	 * シンボロジータイプに対応するBaseCodeを生成する
	 * @param iSymbologyType シンボロジータイプ
	 * @return BaseCode(未対応または生成失敗時はnull)
	 */
	@Override
	public BaseCode create(int iSymbologyType) {
		
		String		strClassName = "jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.";

		switch (iSymbologyType) {

			case 110:
				strClassName += "Normal1DCodeCreator_ExtendCode128";
				break;

			case 123:
				strClassName += "Normal1DCodeCreator_ExtendCode128";
				break;
			default:
				// Delegating keeps the parent's whole table and its null-on-unknown rule without
				// copying them.
				return super.create(iSymbologyType);
		}

		try {

			return (BaseCode) Class.forName(strClassName).newInstance();

		} catch (Exception exException) {

			return null;
		}
	}
}
