/*
 * Reads the class names of a barcode creator and its code factory from XML device information and
 * creates the creator by reflection. Both XML overloads fill a BarCodeNameStruct, with section 0
 * selecting the receipt keys and any other value the slip keys, then delegate to
 * create(BarCodeNameStruct). Every failure ends in a null result rather than an exception.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

public class BarCodeControlFactory {

	//---------------------------------------------------------------
	// publicメンバー関数
	//---------------------------------------------------------------

	//---------------------------------------------------------------
	public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo xmlDeviceInfo ){

		if (xmlDeviceInfo == null){

			return null;
		}

		BarCodeNameStruct struct = new BarCodeNameStruct();

		try{
		
			// A parse failure is ignored and leaves whichever names were already set.
			struct.setCreateBarCodeClassName(xmlDeviceInfo.getValue("BarCodeCommandCreator"));
			struct.setCommandFactoryClassName(xmlDeviceInfo.getValue("BarCodeCommandFactory"));
		}
		catch (XMLParserException e){
		
		}

		return create(struct);

	}

	//---------------------------------------------------------------
	public static BaseBarCodeCommandCreator create(int section, BaseXMLDeviceInfo xmlDeviceInfo ){

		if ( xmlDeviceInfo == null ){

			return null;
		}

		BarCodeNameStruct struct = new BarCodeNameStruct();

		try{

			// 0はレシート、それ以外はスリップ
			if(section == 0){

				struct.setCreateBarCodeClassName(xmlDeviceInfo.getValue("RecBarCodeCommandCreator"));
				struct.setCommandFactoryClassName(xmlDeviceInfo.getValue("RecBarCodeCommandFactory"));
			}
			else{

				struct.setCreateBarCodeClassName(xmlDeviceInfo.getValue("SlpBarCodeCommandCreator"));
				struct.setCommandFactoryClassName(xmlDeviceInfo.getValue("SlpBarCodeCommandFactory"));
			}
		}
		catch (XMLParserException e){
		
		}

		return create(struct);

	}

	//---------------------------------------------------------------
	public static BaseBarCodeCommandCreator create(BarCodeNameStruct struct){

		if(struct == null){

			return null;
		}

		BaseBarCodeCommandCreator creator = null;
		
		try{

			// コマンドファクトリクラスが存在することを確認する
			Class.forName(struct.getCommandFactoryClassName());

			try {

				// The constructor is looked up by the struct's runtime class, so the creator needs
				// a public constructor taking exactly that type.
				Class[] cls_param = {struct.getClass()};

				creator = (BaseBarCodeCommandCreator)Class.forName(struct.getCreateBarCodeClassName()).getConstructor(cls_param).newInstance(new Object[]{struct});
			}
			catch (Exception e) {
			}
		}
		catch (Exception e) {
		}

		return creator;
	}

}
