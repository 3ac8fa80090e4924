/*
 * Builds a barcode command creator for this printer. It fills a BarCodeNameStruct with a creator
 * class name and a command factory class name, then hands it to the inherited
 * create(BarCodeNameStruct). The single-argument form always names this package's creator. The
 * station form does so only for station 0 and otherwise reads both names from the device XML.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 *
 * <p>L90LinerFreeのバーコード制御を行うエージェントコントローラクラス作成ファクトリクラス</p>
 *
 * <p>ファイル名 : L90LinerFree_BarCodeControlFactory.java</p>
 */
public class L90LinerFree_BarCodeControlFactory extends BarCodeControlFactory {

	public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo deviceInfo) {
		// A null device description yields null and no struct is built.
		if(deviceInfo == null) return null;
		BarCodeNameStruct classNameStruct = new BarCodeNameStruct();
		try {
			classNameStruct.setCreateBarCodeClassName("jp.co.calvanor.upos.L90LinerFree.pntr.barcode.L90LinerFree_BarCodeCommandCreator");
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("BarCodeCommandFactory"));
		} catch (XMLParserException e) {}
		return create(classNameStruct);
	}

	public static BaseBarCodeCommandCreator create(int iStationIndex, BaseXMLDeviceInfo deviceInfo) {
		if(deviceInfo == null) return null;
		BarCodeNameStruct classNameStruct = new BarCodeNameStruct();
		try {
		// 0 : レシートステーション
		if(iStationIndex == 0) {
			classNameStruct.setCreateBarCodeClassName("jp.co.calvanor.upos.L90LinerFree.pntr.barcode.L90LinerFree_BarCodeCommandCreator");
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("RecBarCodeCommandFactory"));
		}
		else {
			// Any station index other than 0 also takes the creator class name from the XML, so
			// both names come from the Slp keys.
			classNameStruct.setCreateBarCodeClassName(deviceInfo.getValue("SlpBarCodeCommandCreator"));
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("SlpBarCodeCommandFactory"));
		}
		} catch (XMLParserException e) {}
		return create(classNameStruct);
	}
}
