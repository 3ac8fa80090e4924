/*
 * Builds the print-bitmap and set-bitmap objects by reflection from class names. Each kind has two
 * entry points: the device-info overload reads four names under the keys CheckImageFile,
 * ImageCommandFactory, PrintBitmap and SetBitmap into an ImageClassNameStruct and passes it on.
 * The struct overload instantiates one class, checks that the other two can be loaded, then hands
 * the struct to the new object. Any failure gives null.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

public class ImageControlFactory{

	/** ********************************************************************************************
	 * 印刷位图对象生成
	 * @param deviceInfo 设备信息
	 * @return 印刷位图对象
	 ******************************************************************************************** */
	public BasePrintBitmap createPrintBitmap(BaseXMLDeviceInfo deviceInfo){
		if (deviceInfo == null){
			return null;
		}
		ImageClassNameStruct classNameStruct = new ImageClassNameStruct();
		// Names are read in order and an XMLParserException is ignored, so names read before it
		// keep their value, the rest stay empty, and creation is still attempted.
		try{
			classNameStruct.setCheckImageFileClassName(deviceInfo.getValue("CheckImageFile"));
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("ImageCommandFactory"));
			classNameStruct.setPrintBitmapClassName(deviceInfo.getValue("PrintBitmap"));
			classNameStruct.setSetBitmapClassName(deviceInfo.getValue("SetBitmap"));
		}
		catch (XMLParserException xe){
		}
		return createPrintBitmap(classNameStruct);
	}

	/** ********************************************************************************************
	 * 印刷位图对象生成
	 * @param classNameStruct 类名结构体
	 * @return 印刷位图对象
	 ******************************************************************************************** */
	public BasePrintBitmap createPrintBitmap(ImageClassNameStruct classNameStruct){
		if (classNameStruct == null){
			return null;
		}
		BasePrintBitmap printBitmap = null;
		try{
			// newInstance needs an accessible no-argument constructor; a class not of the expected
			// base type fails the cast, which also ends in null.
			printBitmap = (BasePrintBitmap)Class.forName(classNameStruct.getPrintBitmapClassName()).newInstance();
			// These two loads only check availability, and the Class objects are discarded.
			Class.forName(classNameStruct.getCheckImageFileClassName());
			Class.forName(classNameStruct.getCommandFactoryClassName());
			// Reached only after all three classes have loaded.
			printBitmap.setClassNameStruct(classNameStruct);
		}
		catch (Exception e){
			printBitmap = null;
		}
		// Returns null if the bitmap class could not be created or a later load failed.
		return printBitmap;
	}

	/** ********************************************************************************************
	 * 保存位图对象生成
	 * @param deviceInfo 设备信息
	 * @return 保存位图对象
	 ******************************************************************************************** */
	public BaseSetBitmap createSetBitmap(BaseXMLDeviceInfo deviceInfo){
		if (deviceInfo == null){
			return null;
		}
		ImageClassNameStruct classNameStruct = new ImageClassNameStruct();
		try{
			classNameStruct.setCheckImageFileClassName(deviceInfo.getValue("CheckImageFile"));
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("ImageCommandFactory"));
			classNameStruct.setPrintBitmapClassName(deviceInfo.getValue("PrintBitmap"));
			classNameStruct.setSetBitmapClassName(deviceInfo.getValue("SetBitmap"));
		}
		catch (XMLParserException xe){
		}
		return createSetBitmap(classNameStruct);
	}

	/** ********************************************************************************************
	 * 保存位图对象生成
	 * @param classNameStruct 类名结构体
	 * @return 保存位图对象
	 ******************************************************************************************** */
	public BaseSetBitmap createSetBitmap(ImageClassNameStruct classNameStruct){
		if (classNameStruct == null){
			return null;
		}
		BaseSetBitmap setBitmap = null;
		try{
			// Follows the same order as createPrintBitmap: instantiate, check the two helper
			// classes, then attach the struct; any exception leaves null.
			setBitmap = (BaseSetBitmap)Class.forName(classNameStruct.getSetBitmapClassName()).newInstance();
			Class.forName(classNameStruct.getCheckImageFileClassName());
			Class.forName(classNameStruct.getCommandFactoryClassName());
			setBitmap.setClassNameStruct(classNameStruct);
		}
		catch (Exception e){
			setBitmap = null;
		}
		return setBitmap;
	}
}
