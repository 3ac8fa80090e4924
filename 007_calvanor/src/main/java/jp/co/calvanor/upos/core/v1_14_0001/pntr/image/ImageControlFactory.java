package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageClassNameStruct;

/**
 * Image control factory.
 * 
 *
 */
public class ImageControlFactory {
	/**
	 *
	 * Create PrintBitmap(class name) from deviceInfo(XML)
	 *
	 * @param deviceInfo prameter of device device information
	 * @return BasePrintBitmap
	 */
	public BasePrintBitmap createPrintBitmap(BaseXMLDeviceInfo deviceInfo){
		/* Return null when input parameter is "null".*/
		if (deviceInfo == null) {
			return null;
		}

		// A parse failure is ignored. Names that were already set are still passed on, and a class
		// that cannot be loaded leaves the result below null.
		ImageClassNameStruct classNameStruct = new ImageClassNameStruct();
		try {
			classNameStruct.setCheckImageFileClassName(deviceInfo.getValue("CheckImageFile"));
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("ImageCommandFactory"));
			classNameStruct.setPrintBitmapClassName(deviceInfo.getValue("PrintBitmap"));
			classNameStruct.setSetBitmapClassName(deviceInfo.getValue("SetBitmap"));
		}
		catch (XMLParserException e) {
		}
		return createPrintBitmap(classNameStruct);
	}

	/**
	 *
	 * Create PrintBitmap(class name)
	 *
	 * @param classNameStruct ImageClassNameStruct
	 * @return BasePrintBitmap
	 */
	public BasePrintBitmap createPrintBitmap(ImageClassNameStruct classNameStruct){
		/* Return null when input parameter is "null".*/
		if (classNameStruct == null) {
			return null;
		}

		BasePrintBitmap printBitmap = null;
		try {
			// The PrintBitmap class is built with its no-argument constructor. The other two
			// classes are only loaded to confirm they exist. If either lookup fails, null is
			// returned instead of the instance created here.
			printBitmap = (BasePrintBitmap)Class.forName(classNameStruct.getPrintBitmapClassName()).newInstance();
			Class.forName(classNameStruct.getCheckImageFileClassName());
			Class.forName(classNameStruct.getCommandFactoryClassName());
			printBitmap.setClassNameStruct(classNameStruct);
		}
		catch(Exception e) {
			printBitmap = null;
		}
		return printBitmap;
	}

	/**
	 *
	 * Create SetBitmap(class name) from deviceInfo(XML)
	 *
	 * @param deviceInfo prameter of device device information
	 * @return BaseSetBitmap
	 */
	public BaseSetBitmap createSetBitmap(BaseXMLDeviceInfo deviceInfo){
		/* Return null when input parameter is "null".*/
		if (deviceInfo == null) {
			return null;
		}

		ImageClassNameStruct classNameStruct = new ImageClassNameStruct();
		try {
			classNameStruct.setCheckImageFileClassName(deviceInfo.getValue("CheckImageFile"));
			classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("ImageCommandFactory"));
			classNameStruct.setPrintBitmapClassName(deviceInfo.getValue("PrintBitmap"));
			classNameStruct.setSetBitmapClassName(deviceInfo.getValue("SetBitmap"));
		}
		catch (XMLParserException e) {
		}
		return createSetBitmap(classNameStruct);
	}

	/**
	 *
	 * Create SetBitmap(class name)
	 *
	 * @param classNameStruct ImageClassNameStruct
	 * @return BaseSetBitmap
	 */
	public BaseSetBitmap createSetBitmap(ImageClassNameStruct classNameStruct){
		/* Return null when input parameter is "null".*/
		if (classNameStruct == null) {
			return null;
		}

		BaseSetBitmap setBitmap = null;
		try {
			// The SetBitmap class is built with its no-argument constructor. The other two classes
			// are only loaded to confirm they exist. If either lookup fails, null is returned
			// instead of the instance.
			setBitmap = (BaseSetBitmap)Class.forName(classNameStruct.getSetBitmapClassName()).newInstance();
			Class.forName(classNameStruct.getCheckImageFileClassName());
			Class.forName(classNameStruct.getCommandFactoryClassName());
			setBitmap.setClassNameStruct(classNameStruct);
		}
		catch(Exception e) {
			setBitmap = null;
		}
		return setBitmap;
	}
}
