package jp.co.calvanor.uposcommon.util.XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * XML スキーマの検証をする際に使われるコールバッククラス.<br>
 * 参照されるエンティティは常に /epson/xml/Setting/XMLSchema.xsd に解決する。<br>
 */
public class XMLValidationCallback implements ErrorHandler,EntityResolver {
	
	/**
	 * XMLのWarningにより発生する例外をスローするメソッド
	 * @param exception Warningにより発生する例外
	 * @throws SAXParseException XMLのWarningにより発生する例外をスローするメソッド
	 */
	public void warning(SAXParseException exception) throws SAXParseException {
		// Rethrowing makes even a warning stop the parse, so any schema warning fails validation.
		throw exception;
	}

	/**
	 * XMLのErrorにより発生する例外をスローするメソッド
	 * @param exception XMLのErrorにより発生する例外
	 * @throws SAXParseException XMLのErrorにより発生する例外をスローするメソッド
	 */
	public void error(SAXParseException exception) throws SAXParseException {
		// Validity errors are rethrown, so a document breaking the schema aborts rather than
		// parsing on.
		throw exception;
	}
	
	/**
	 * 致命的な状態における例外をスローするメソッド
	 * @param exception 致命的な状態における例外
	 * @throws SAXParseException 致命的な状態における例外をスローするメソッド
	 */
	public void fatalError(SAXParseException exception) throws SAXParseException {        
        throw exception;
    }		
    
	/**
	 * エンティティ解決時のHandlerメソッド<br>
	 * xsdを/epson/xml/Setting/XMLSchema.xsdのファイルから取得し、無ければ同じパスのリソースから取得する。
	 * @param publicId 公開ID
	 * @param systemId システムID
	 * @return org.xml.sax.InputSource
	 */
	public InputSource resolveEntity(java.lang.String publicId,						
			java.lang.String systemId) {
        // InputSourceを宣言
		InputSource objInput ;

		// パス指定の参照ファイルを読み込んで例外が発生したらリソースから読み込む
		File objFile = new File("/epson/xml/Setting/XMLSchema.xsd");
		// publicId and systemId are ignored, so every entity the parser asks for resolves to this
		// one schema, from the file path or else the classpath.
		if ( objFile.exists() ) {
			try {
				// Opening can still fail after exists() passes, such as when the file is
				// unreadable; that case falls through to the resource.
				objInput = new InputSource(new FileInputStream(objFile));
				return objInput;
			} catch (FileNotFoundException e) {
				//本例外が発生した場合はResourceから読み込む
			}
		}

		//パス指定で見つからなければResourceからのパスで取得
    	objInput = new InputSource(new InputStreamReader(
    			this.getClass().getResourceAsStream("/epson/xml/Setting/XMLSchema.xsd"))
    			);

        // InputSourceを戻す
        return objInput;
    }

}
