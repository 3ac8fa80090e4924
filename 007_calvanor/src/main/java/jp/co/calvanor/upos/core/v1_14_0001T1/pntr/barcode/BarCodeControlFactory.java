/*
 * Builds a bar code command creator by reflection from class names read out of the device's XML
 * settings. The two overloads that take device info only pick which keys to read, fill a
 * BarCodeNameStruct and pass it to the third overload. That overload loads the factory class, then
 * calls the creator's constructor that takes the struct. Every overload returns null instead of
 * throwing when the input is null or a step fails.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import java.lang.reflect.Constructor;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.PrinterConst;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 * バーコード制御クラス取得Factoryクラス 
 */
public class BarCodeControlFactory {

	/** 
	 * 制御クラス取得
	 * @param deviceInfo XMLデバイス情報
	 * @return バーコード制御クラス
	 */
	public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo deviceInfo){
		if (deviceInfo == null){
			return null;
		}
		BarCodeNameStruct classNameStruct = new BarCodeNameStruct();
		try {
			// If the first lookup throws, neither name is set. If only the second throws, the
			// creator name is kept and the factory name is left unset.
			classNameStruct.setCreateBarCodeClassName(deviceInfo.getValue("BarCodeCommandCreator"));
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("BarCodeCommandFactory"));
		} catch (XMLParserException e) {
			//対応するタグが無い場合は仕方ないので無処理
		}
		return create(classNameStruct);
	}

	/**
	 * 制御クラス取得
	 * @param iStationIndex ステーション種別
	 * @param deviceInfo XMLデバイス情報
	 * @return バーコード制御クラス
	 */
	public static BaseBarCodeCommandCreator create(int iStationIndex, BaseXMLDeviceInfo deviceInfo){
		if (deviceInfo == null){
			return null;
		}
		BarCodeNameStruct classNameStruct = new BarCodeNameStruct();
		try {
			// Only the receipt index selects the Rec keys. Slip, journal, PTR_STATION_NOSELECT and
			// any other value all use the Slp keys.
			if (iStationIndex == PrinterConst.PTR_STATION_RECEIPT){
				classNameStruct.setCreateBarCodeClassName(deviceInfo.getValue("RecBarCodeCommandCreator"));
				classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("RecBarCodeCommandFactory"));
			} else {
				classNameStruct.setCreateBarCodeClassName(deviceInfo.getValue("SlpBarCodeCommandCreator"));
				classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("SlpBarCodeCommandFactory"));
			}
		} catch (XMLParserException e) {
			//対応するタグが無い場合は仕方ないので無処理
		}
		return create(classNameStruct);
	}

	/**
	 * 制御クラス取得
	 * @param classNameStruct バーコードクラス名情報
	 * @return バーコード制御クラス
	 */
	public static BaseBarCodeCommandCreator create(BarCodeNameStruct classNameStruct){
		if (classNameStruct == null){
			return null;
		}
		BaseBarCodeCommandCreator barcode = null;
		try {
			// The factory class only has to load. If it can't, for example because its name was
			// never set, no creator is built.
			Class.forName(classNameStruct.getCommandFactoryClassName());
			try {
				@SuppressWarnings("rawtypes")
				Class[] param = {classNameStruct.getClass()};
				Constructor constructor = Class.forName(classNameStruct.getCreateBarCodeClassName())
						.getConstructor(param);
				barcode = (BaseBarCodeCommandCreator)constructor.newInstance(classNameStruct);
			} catch (Exception e) {
				return null;
			}
		} catch (Exception e) {
			// The variable barcode is still null at this point, so a factory load failure also
			// returns null.
			return barcode;
		}
		return barcode;
	}
}
