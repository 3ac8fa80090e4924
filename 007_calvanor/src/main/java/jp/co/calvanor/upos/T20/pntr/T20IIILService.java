/*
 * Printer service built on T20Service. The constructor installs common printer properties, a
 * Unicode printer setting and a common first station setting, and the casts to
 * PrinterCommonProperties in the other methods depend on them. initializeRecUsingCommand maps the
 * configured two-byte character setting to a kanji type, and that type selects the code-page list,
 * the CharacterSet property and the kanji code page. A second path builds the same lists when
 * extension fonts are in use and lets the font helper replace the list. The same mapping, or the
 * initialization object's device setting, picks the language suffix of the device info file name.
 */
package jp.co.calvanor.upos.T20.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

public class T20IIILService extends T20Service implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

		public T20IIILService() {
			
			m_objProperties = new PrinterCommonProperties();
			m_objPrinterSetting = new UnicodePrinterSetting(0);

			m_aobjStationSetting[0] = new CommonStationSetting();

			m_strDeviceServiceDescription = "TM-T20IIIL Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2019";
			m_strPhysicalDeviceDescription = "EPSON TM-T20IIIL Printer";

			m_iDevelopmentStart = 2019;
		}

		/**
		 * The inherited receipt setup runs first, then the near-end sensor capability for index 0
		 * is cleared.
		 */
		protected void initializeReceiptProperties() {

			super.initializeReceiptProperties();

			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCapStnNearEndSensor(false, 0);
		}
		
		/**
		 * Types 1, 2, 4 and 16 share one base list, and types 2, 4 and 16 each add one page (932,
		 * 950, 936) that also becomes the kanji code page. Type 32 uses a 7-entry list. Any other
		 * type, such as 8, leaves the existing list and uses 437.
		 */
		protected void setCharacterSetProperties(int iKanjiType) {
			int iCharacterSet = 437;

			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

			objProperties.setCapCharacterSet(997);
			
			switch(iKanjiType) {
				case 1:

					iCharacterSet = 437;

					objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131,
							150, 151, 152, 153, 154, 155, 255,
							437,
							720, 737, 775, 850, 851,
							852, 853, 855, 857, 858,
							860, 861, 862, 863, 864,
							865, 866, 869,
							997, 998, 999, 1098, 1125, 1250, 1251, 1252,
							1253, 1254, 1255, 1256, 1257, 1258
					});
					break;
				case 2:
					iCharacterSet = 932;

					objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131,
							150, 151, 152, 153, 154, 155, 255,
							437,
							720, 737, 775, 850, 851,
							852, 853, 855, 857, 858,
							860, 861, 862, 863, 864,
							865, 866, 869,
							932, 997, 998, 999, 1098, 1125, 1250, 1251, 1252,
							1253, 1254, 1255, 1256, 1257, 1258
					});

					break;

				case 4:

					iCharacterSet = 950;

					objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131,
							150, 151, 152, 153, 154, 155, 255,
							437,
							720, 737, 775, 850, 851,
							852, 853, 855, 857, 858,
							860, 861, 862, 863, 864,
							865, 866, 869,
							950, 997, 998, 999, 1098, 1125, 1250, 1251, 1252,
							1253, 1254, 1255, 1256, 1257, 1258
					});
					break;
				case 16:
					iCharacterSet = 936;


					objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131,
							150, 151, 152, 153, 154, 155, 255,
							437,
							720, 737, 775, 850, 851,
							852, 853, 855, 857, 858,
							860, 861, 862, 863, 864,
							865, 866, 869,
							936, 997, 998, 999, 1098, 1125, 1250, 1251, 1252,
							1253, 1254, 1255, 1256, 1257, 1258
					});
					break;
				case 32:
					iCharacterSet = 437;

					objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131,
							437, 
							997
					});
					break;
				default:
					break;
			}
			
			// A configured default is used only if it appears in the list, otherwise CharacterSet
			// becomes 997. With -1 the property is not touched here. Example: a default of 932
			// with type 1 is not in that list, so 997 is set.
			if( (m_iXmlDefaultCodePage != -1) ) {
				boolean bHit = false;
				for(int i = 0; i < objProperties.getCharacterSetList().length; i++){
					if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i] ){
						bHit = true;
						break;
					}
				}
				if( bHit ){
					objProperties.setCharacterSet( m_iXmlDefaultCodePage);
				}else{
					objProperties.setCharacterSet(997);
				}
			}

			m_objCapStruct.setKanjiCodePage(iCharacterSet);

		}

		/**
		 * Builds the same lists per kanji type as setCharacterSetProperties, but types 1, 2, 4 and
		 * 16 also force CharacterSet and CapCharacterSet to 997. This method never calls
		 * setKanjiCodePage.
		 */
		protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
			int iCharacterSet = 997;

			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCapCharacterSet(997);
			
			switch(iKanjiType){
			case 1:
				iCharacterSet = 997;
				objProperties.setCharacterSetList(new int[]{
				120, 121, 126, 130, 131,
				150, 151, 152, 153, 154, 155, 255,
				437,
				720, 737, 775, 850, 851,
				852, 853, 855, 857, 858,
				860, 861, 862, 863, 864,
				865, 866, 869,
				997, 998, 999, 1098, 1125, 1250, 1251, 1252,
				1253, 1254, 1255, 1256, 1257, 1258	});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[]{
				120, 121, 126, 130, 131, 
				150, 151, 152, 153, 154, 155, 255,
				437,
				720, 737, 775, 850, 851,
				852, 853, 855, 857, 858,
				860, 861, 862, 863, 864,
				865, 866, 869,
				932, 997, 998, 999, 1098, 1125, 1250, 1251, 1252,
				1253, 1254, 1255, 1256, 1257, 1258}
				);
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
			
			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[]{
				120, 121, 126, 130, 131,
				150, 151, 152, 153, 154, 155, 255,
				437,
				720, 737, 775, 850, 851,
				852, 853, 855, 857, 858,
				860, 861, 862, 863, 864,
				865, 866, 869,
				950, 997, 998, 999, 1098, 1125, 1250, 1251, 1252,
				1253, 1254, 1255, 1256, 1257, 1258}
				);
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{
				120, 121, 126, 130, 131,
				150, 151, 152, 153, 154, 155, 255,
				437,
				720, 737, 775, 850, 851,
				852, 853, 855, 857, 858,
				860, 861, 862, 863, 864,
				865, 866, 869,
				936, 997, 998, 999, 1098, 1125, 1250, 1251, 1252,
				1253, 1254, 1255, 1256, 1257, 1258}
				);
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
			case 32:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(new int[]{
				120, 121, 126, 130, 131,
				437, 
				997
				});
			break;
			default:
			break;
			}



			// extension fonts may add printable code pages to the list
			int[] iaPrintableCharList = objProperties.getCharacterSetList();
			if( m_objExFontHelper.isExtendCodepageAvailable()
					|| m_objExFontHelper.isFlexibleFontAvailableExtended( 0 )
					|| m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 )
					){
				// The helper receives the current list, and its printable set replaces the
				// property's list, so the default check below searches that replaced list.
				m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
				iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
				objProperties.setCharacterSetList(iaPrintableCharList);
			}

			// Unlike setCharacterSetProperties, a configured default that is missing from the list
			// leaves CharacterSet unchanged rather than falling back to 997.
			if (m_iXmlDefaultCodePage != -1) {
				for (int i = 0; i < iaPrintableCharList.length; i++) {
					if (iaPrintableCharList[i] == m_iXmlDefaultCodePage) {
						objProperties.setCharacterSet( m_iXmlDefaultCodePage);
						break;
					}
				}

			}

		}
		/**
		 * The base setup runs before the character set lists are chosen here. Setting 2 maps to
		 * type 8, for which setCharacterSetProperties changes no list.
		 */
		protected void initializeRecUsingCommand() throws JposException {

			super.initializeRecUsingCommand();


			// map the configured two-byte character setting to the kanji type
			int iKanjiType = 1;
			switch(m_iXmlTwoByteCharacter) {
				case 1:
					iKanjiType = 2;
					break;
				case 2:
					iKanjiType = 8;
					break;
				case 3:
					iKanjiType = 4;
					break;
				case 4:
					iKanjiType = 16;
					break;
				case 5:
					iKanjiType = 32;
					break;
				default:
					iKanjiType = 1;
					break;
			}
			setCharacterSetProperties(iKanjiType);
		}
		/**
		 * The language type comes from device setting 2 when an initialization object exists,
		 * otherwise from the same mapping initializeRecUsingCommand uses. Types without their own
		 * case, including 8, get _ank. Example: setting 3 gives type 4, so a name N becomes
		 * N_tc.txt.
		 */
		protected String getDeviceInfoFileName() {
			int iLanguageType = 1;
			if (m_objPrinterInit!=null) {
				iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
			}else {

				switch(m_iXmlTwoByteCharacter) {
					case 1:
						iLanguageType = 2;
						break;
					case 2:
						iLanguageType = 8;
						break;
					case 3:
						iLanguageType = 4;
						break;
					case 4:
						iLanguageType = 16;
						break;
					case 5:
						iLanguageType = 32;
						break;
					default:
						iLanguageType = 1;
						break;
				}				
			}
			String strDeviceInfoFileName = m_strPhysicalDeviceName;
			switch(iLanguageType) {
			case 2:
				strDeviceInfoFileName += "_jpn";
				break;
				
			case 4:
				strDeviceInfoFileName += "_tc";
				break;
				
			case 32:
				strDeviceInfoFileName += "_sa";
				break;
				
			case 16:
				strDeviceInfoFileName += "_sc";
				break;

			default:
			case 1:
				strDeviceInfoFileName += "_ank";
				break;
			}
			strDeviceInfoFileName  += ".txt";	
			return strDeviceInfoFileName;
		}

}
