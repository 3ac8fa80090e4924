/*
 * A concrete cash drawer service that adds nothing device-specific. Both subclass hooks are empty,
 * so it runs on the common registry and XML settings alone. Its constructor only sets the service,
 * physical-device and device-name description strings.
 */
package jp.co.calvanor.upos.drw;

//---------------------------------------------------------------------------
//
//  Standardデバイスを定義します。
//
//---------------------------------------------------------------------------
public class StandardService extends CommonCashDrawerService
{
//---------------------------------------------------------------------------
//
//  コンストラクタ
//
//---------------------------------------------------------------------------
    public StandardService()
    {
		// Set at construction, before open() runs initializeConfig and passes the registry and XML
		// description values to createDeviceDescription.
		m_strDeviceServiceDescription
			= "Standard CashDrawer Service Driver, Copyright(c) Example Corporation 1999-2007";
		m_strPhysicalDeviceDescription
			= "Standard CashDrawer";
        m_strPhysicalDeviceName 
            = "Standard";
    }

//---------------------------------------------------------------------------
//
//  デバイス構成情報取得
//
//---------------------------------------------------------------------------
//
//  関数名  ：  initializeDeviceConfig
//
	@Override
	protected void initializeDeviceConfig()
	{
		//	do nothing
	}

//---------------------------------------------------------------------------
//
//	デバイス初期処理
//
//---------------------------------------------------------------------------
//
//	関数名	：	初期化処理
//
    @Override
    protected void initializeDeviceProperties()
    {
		//	do nothing
    }
}
