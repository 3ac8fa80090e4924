/*
 * Creates a barcode command creator by reflection, using class names read from XML device info.
 * The two device-info overloads choose a key pair (the general keys, the receipt keys for station
 * 0, or the slip keys otherwise). They store the creator and factory class names in a
 * BarCodeNameStruct and hand it to the struct overload. That overload loads the factory class,
 * then builds the creator through its constructor that takes the struct. A null argument or any
 * reflection failure yields null.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import java.lang.reflect.Constructor;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;

/**
 * バーコード属性値取得のためのファクトリクラスです。
 * バーコードに関する共通の属性値をXMLファイルから読み込む為、
 * 本クラスから各クラスを生成します。
 */
public class BarCodeControlFactory {

    /**
     * BarCodeCommandCreatorを生成します。
     * @param deviceInfo クラスの構築に必要なXMLデバイス情報
     * @return バーコードコマンド生成クラス。
     * (XMLデバイス情報がnullの場合はnullを返します)
     */
    public static BaseBarCodeCommandCreator create( BaseXMLDeviceInfo deviceInfo ){
        // XMLデータ無し
        if( deviceInfo == null ) return( null );
        
        BaseBarCodeCommandCreator         barcodecommandcreator;
        BarCodeNameStruct                 classnamestruct;
        
        classnamestruct = new BarCodeNameStruct();
        // Parser errors are ignored, and the struct goes on with whatever names were set before
        // the failure.
        try{
            // XMLファイルからバーコード関連クラスの名前情報を取得
            classnamestruct.setCreateBarCodeClassName( deviceInfo.getValue( "BarCodeCommandCreator" ) );
            classnamestruct.setCommandFactoryClassName( deviceInfo.getValue( "BarCodeCommandFactory" ) );
        }catch( XMLParserException e ){
        }
        
        barcodecommandcreator = create( classnamestruct );
        
        return( barcodecommandcreator );
    }
    
    /**
     * BarCodeCommandCreatorを生成します。
     * @param iStationIndex ステーション(0:レシート、それ以外:スリップ)
     * @param deviceInfo クラスの構築に必要なXMLデバイス情報
     * @return バーコードコマンド生成クラス。
     * (XMLデバイス情報がnullの場合はnullを返します)
     */
    public static BaseBarCodeCommandCreator create( int iStationIndex,
                                                    BaseXMLDeviceInfo deviceInfo ){
        // XMLデータ無し
        if( deviceInfo == null ) return( null );
        
        BaseBarCodeCommandCreator         barcodecommandcreator;
        BarCodeNameStruct                 classnamestruct;
        
        classnamestruct = new BarCodeNameStruct();
        try{
            // XMLファイルからバーコード関連クラスの名前情報を取得
            if( iStationIndex == 0 ){
                // レシートを利用
                classnamestruct.setCreateBarCodeClassName( deviceInfo.getValue( "RecBarCodeCommandCreator" ) );
                classnamestruct.setCommandFactoryClassName( deviceInfo.getValue( "RecBarCodeCommandFactory" ) );
            }else{
                // スリップを利用
                classnamestruct.setCreateBarCodeClassName( deviceInfo.getValue( "SlpBarCodeCommandCreator" ) );
                classnamestruct.setCommandFactoryClassName( deviceInfo.getValue( "SlpBarCodeCommandFactory" ) );
            }
            
        }catch( XMLParserException e ){
        }
        
        barcodecommandcreator = create( classnamestruct );
        
        return( barcodecommandcreator );
    }

    /**
     * BarCodeCommandCreatorを生成します。
     * @param classnamestruct クラスの構築に必要なクラス名情報
     * @return バーコードコマンド生成クラス。
     * (クラス名情報がnullの場合、または生成に失敗した場合はnullを返します)
     */
    public static BaseBarCodeCommandCreator create( BarCodeNameStruct classnamestruct ){
        // クラス生成する為のデータ無し
        if( classnamestruct == null ) return( null );
        
        BaseBarCodeCommandCreator             barcodecommandcreator = null;
        
        try{
            // The factory class is only loaded, which runs its static initialization, and is not
            // instantiated. If loading fails, the outer catch skips the creator and null is
            // returned.
            Class.forName( classnamestruct.getCommandFactoryClassName() );
            
            // BarCodeCommandCreatorのインスタンスを生成する
            try{
                Class[]                 params;
                Constructor             constructor;

                // Constructorの引数タイプを設定(BarCodeNameStruct)
                params = new Class[]{ classnamestruct.getClass() };
                
                
                constructor = Class.forName( classnamestruct.getCreateBarCodeClassName() ).
                    getConstructor( params );

                // Any failure is caught by the inner block and leaves the result null. This
                // includes a missing constructor, an exception thrown inside it, or a class that
                // does not implement BaseBarCodeCommandCreator.
                barcodecommandcreator = (BaseBarCodeCommandCreator)(constructor.newInstance( new Object[] {classnamestruct} ) );
                
            }catch( Exception ex1 ){
                // クラス生成されない場合
            }
        }catch( Exception e ){
            // クラス登録出来ない
        }
        
        return( barcodecommandcreator );
    }
}
