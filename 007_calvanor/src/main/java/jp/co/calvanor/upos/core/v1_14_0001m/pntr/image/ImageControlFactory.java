package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 * make BasePrintBitmap and BaseSetBitmap class by<br>
 * the class names in the device information properties
 */
public class ImageControlFactory {

	/**
	 * to create BasePrintBitmap that is compatible with property of BaseXMLDeviceInfo
	 * <p>
	 *
	 * @param deviceInfoProperties the property of BaseXMLDeviceInfo
	 * @return a BasePrintBitmap instance, or null when it cannot be created
	 */
	public BasePrintBitmap createPrintBitmap(BaseXMLDeviceInfo deviceInfoProperties) {

		// A null source gives null, not an exception.
		if (deviceInfoProperties == null) {
			return null;
		}

		ImageClassNameStruct classNameStruct = new ImageClassNameStruct();

		// If getValue throws, the remaining setters are skipped and those names stay "". The
		// struct is still passed on, and the second overload decides the result.
		try {
			classNameStruct.setCheckImageFileClassName(deviceInfoProperties.getValue("CheckImageFile"));
			classNameStruct.setCommandFactoryClassName(deviceInfoProperties.getValue("ImageCommandFactory"));
			classNameStruct.setPrintBitmapClassName(deviceInfoProperties.getValue("PrintBitmap"));
			classNameStruct.setSetBitmapClassName(deviceInfoProperties.getValue("SetBitmap"));
		} catch (XMLParserException e) {
		}

		return createPrintBitmap(classNameStruct);
	}

	/**
	 * to create BasePrintBitmap that is compatible with property of ImageClassNameStruct
	 * <p>
	 *
	 * @param imageClassNameStruct the property of ImageClassNameStruct
	 * @return a BasePrintBitmap instance, or null when it cannot be created
	 */
	public BasePrintBitmap createPrintBitmap(ImageClassNameStruct imageClassNameStruct) {

		if (imageClassNameStruct == null) {
			return null;
		}

		BasePrintBitmap basePrintBitmap = null;

		try {
			// Any failure is swallowed and yields null: unknown class, empty name, no public
			// no-argument constructor, or a class that is not a BasePrintBitmap.
			basePrintBitmap = (BasePrintBitmap)Class.forName(imageClassNameStruct.getPrintBitmapClassName()).newInstance();
			// These two classes are only loaded, not instantiated, so a bad CheckImageFile or
			// ImageCommandFactory name fails at creation time.
			Class.forName(imageClassNameStruct.getCheckImageFileClassName());
			Class.forName(imageClassNameStruct.getCommandFactoryClassName());
			basePrintBitmap.setClassNameStruct(imageClassNameStruct);
		} catch (Exception e) {
			basePrintBitmap = null;
		}

		return basePrintBitmap;
	}

	/**
	 * to create BaseSetBitmap that is compatible with property of BaseXMLDeviceInfo
	 * <p>
	 *
	 * @param deviceInfoProperties the property of BaseXMLDeviceInfo
	 * @return a BaseSetBitmap instance, or null when it cannot be created
	 */
	public BaseSetBitmap createSetBitmap(BaseXMLDeviceInfo deviceInfoProperties) {

		if (deviceInfoProperties == null) {
			return null;
		}

		ImageClassNameStruct classNameStruct = new ImageClassNameStruct();

		try {
			// All four keys are read even here, so a SetBitmap setup also needs loadable
			// CheckImageFile and ImageCommandFactory classes.
			classNameStruct.setCheckImageFileClassName(deviceInfoProperties.getValue("CheckImageFile"));
			classNameStruct.setCommandFactoryClassName(deviceInfoProperties.getValue("ImageCommandFactory"));
			classNameStruct.setPrintBitmapClassName(deviceInfoProperties.getValue("PrintBitmap"));
			classNameStruct.setSetBitmapClassName(deviceInfoProperties.getValue("SetBitmap"));
		} catch (XMLParserException e) {
		}

		return createSetBitmap(classNameStruct);
	}

	/**
	 * to create BaseSetBitmap that is compatible with property of ImageClassNameStruct
	 * <p>
	 *
	 * @param imageClassNameStruct the property of ImageClassNameStruct
	 * @return a BaseSetBitmap instance, or null when it cannot be created
	 */
	public BaseSetBitmap createSetBitmap(ImageClassNameStruct imageClassNameStruct) {

		if (imageClassNameStruct == null) {
			return null;
		}

		BaseSetBitmap setBitmap = null;

		try {
			// The same failure rules as createPrintBitmap apply. The object must be a
			// BaseSetBitmap or the cast fails and is swallowed.
			setBitmap = (BaseSetBitmap)Class.forName(imageClassNameStruct.getSetBitmapClassName()).newInstance();
			Class.forName(imageClassNameStruct.getCheckImageFileClassName());
			Class.forName(imageClassNameStruct.getCommandFactoryClassName());
			setBitmap.setClassNameStruct(imageClassNameStruct);
		} catch (Exception e) {
			setBitmap = null;
		}

		return setBitmap;
	}
}
