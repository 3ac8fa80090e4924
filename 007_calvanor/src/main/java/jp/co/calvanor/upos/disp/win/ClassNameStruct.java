package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * クラス名構造体
 */
public class ClassNameStruct extends CommonStruct
{
	/**
	 * テキスト表示クラス名
	 */
	private String m_strTextDisplayData;
	/**
	 * グラフィック表示クラス名
	 */
	private String m_strGraphicDisplayData;
	/**
	 * テキスト解析クラス名
	 */
	private String m_strAnalyzeTextData;
	/**
	 * テキストマーキークラス名
	 */
	private String m_strTextMarquee;
	/**
	 * グラフィックマーキークラス名
	 */
	private String m_strGraphicMarquee;
	/**
	 * テキストテレタイプクラス名
	 */
	private String m_strTextTeletype;
	/**
	 * グラフィックテレタイプクラス名
	 */
	private String m_strGraphicTeletype;
	/**
	 * 表示用画像クラス名
	 */
	private String m_strDisplayImage;
	/**
	 * テキスト表示アセンブリ名
	 */
	private String m_strTextDisplayDataAssem;
	/**
	 * グラフィック表示アセンブリ名
	 */
	private String m_strGraphicDisplayDataAssem;
	/**
	 * テキスト解析アセンブリ名
	 */
	private String m_strAnalyzeTextDataAssem;
	/**
	 * テキストマーキーアセンブリ名
	 */
	private String m_strTextMarqueeAssem;
	/**
	 * グラフィックマーキーアセンブリ名
	 */
	private String m_strGraphicMarqueeAssem;
	/**
	 * テキストテレタイプアセンブリ名
	 */
	private String m_strTextTeletypeAssem;
	/**
	 * グラフィックテレタイプアセンブリ名
	 */
	private String m_strGraphicTeletypeAssem;
	/**
	 * 表示イメージアセンブリ名
	 */
	private String m_strDisplayImageAssem;
	
	/* --------------------------------------------------------------------- */
	/*   -- public method --                                                 */
	/* --------------------------------------------------------------------- */
	/**
	 * デフォルトコンストラクタ
	 */
	public ClassNameStruct()
	{
		// Each display component gets a class name and a separate assembly name: text and graphic
		// display, text analysis, marquee, teletype and display image.
		super();
		
		// All sixteen names start as empty strings, so an empty string is how an unset entry
		// looks. A getter returns null only after its setter was given null.
		m_strTextDisplayData = "";
		m_strGraphicDisplayData = "";
		m_strAnalyzeTextData = "";
		m_strTextMarquee = "";
		m_strGraphicMarquee = "";
		m_strTextTeletype = "";
		m_strGraphicTeletype = "";
		m_strDisplayImage = "";
		m_strTextDisplayDataAssem = "";
		m_strGraphicDisplayDataAssem = "";
		m_strAnalyzeTextDataAssem = "";
		m_strTextMarqueeAssem = "";
		m_strGraphicMarqueeAssem = "";
		m_strTextTeletypeAssem = "";
		m_strGraphicTeletypeAssem = "";
		m_strDisplayImageAssem = "";
	}
	
	/**
	 * テキスト表示クラス名を取得する
	 * 
	 * @return テキスト表示クラス名
	 */
	public String getTextDisplayData()
	{
		return m_strTextDisplayData;
	}
	
	/**
	 * テキスト表示クラス名を設定する
	 * 
	 * @param strClassName テキスト表示クラス名
	 */
	public void setTextDisplayData(String strClassName)
	{
		// Stored as given, with no check for null, blank text, or whether the name refers to a
		// real class.
		m_strTextDisplayData = strClassName;
	}
	/**
	 * グラフィック表示クラス名を取得する
	 * 
	 * @return グラフィック表示クラス名
	 */
	public String getGraphicDisplayData()
	{
		return m_strGraphicDisplayData;
	}
	
	/**
	 * グラフィック表示クラス名を設定する
	 * 
	 * @param strClassName グラフィック表示クラス名
	 */
	public void setGraphicDisplayData(String strClassName)
	{
		m_strGraphicDisplayData = strClassName;
	}
	
	/**
	 * テキスト解析クラス名を取得する
	 * 
	 * @return テキスト解析クラス名
	 */
	public String getAnalyzeTextData()
	{
		return m_strAnalyzeTextData;
	}
	
	/**
	 * テキスト解析クラス名を設定する
	 * 
	 * @param strClassName テキスト解析クラス名
	 */
	public void setAnalyzeTextData(String strClassName)
	{
		m_strAnalyzeTextData = strClassName;
	}
	
	/**
	 * テキストマーキークラス名を取得する
	 * 
	 * @return テキストマーキークラス名
	 */
	public String getTextMarquee()
	{
		return m_strTextMarquee;
	}
	
	/**
	 * テキストマーキークラス名を設定する
	 * 
	 * @param strClassName テキストマーキークラス名
	 */
	public void setTextMarquee(String strClassName)
	{
		m_strTextMarquee = strClassName;
	}
	
	/**
	 * グラフィックマーキークラス名を取得する
	 * 
	 * @return グラフィックマーキークラス名
	 */
	public String getGraphicMarquee()
	{
		return m_strGraphicMarquee;
	}
	
	/**
	 * グラフィックマーキークラス名を設定する
	 * 
	 * @param strClassName グラフィックマーキークラス名
	 */
	public void setGraphicMarquee(String strClassName)
	{
		m_strGraphicMarquee = strClassName;
	}
	/**
	 * テキストテレタイプクラス名を取得する
	 * 
	 * @return テキストテレタイプクラス名
	 */
	public String getTextTeletype()
	{
		return m_strTextTeletype;
	}
	
	/**
	 * テキストテレタイプクラス名を設定する
	 * 
	 * @param strClassName テキストテレタイプクラス名
	 */
	public void setTextTeletype(String strClassName)
	{
		m_strTextTeletype = strClassName;
	}
	
	/**
	 * グラフィックテレタイプクラス名を取得する
	 * 
	 * @return グラフィックテレタイプクラス名
	 */
	public String getGraphicTeletype()
	{
		return m_strGraphicTeletype;
	}
	
	/**
	 * グラフィックテレタイプクラス名を設定する
	 * 
	 * @param strClassName グラフィックテレタイプクラス名
	 */
	public void setGraphicTeletype(String strClassName)
	{
		m_strGraphicTeletype = strClassName;
	}

	/**
	 * 表示用画像クラス名を取得する
	 * 
	 * @return 表示用画像クラス名
	 */
	public String getDisplayImage()
	{
		return m_strDisplayImage;
	}
	
	/**
	 * 表示用画像クラス名を設定する
	 * 
	 * @param strClassName 表示用画像クラス名
	 */
	public void setDisplayImage(String strClassName)
	{
		m_strDisplayImage = strClassName;
	}

	/**
	 * テキスト表示アセンブリ名を取得する
	 * 
	 * @return テキスト表示アセンブリ名
	 */
	public String getTextDisplayDataAssem()
	{
		return m_strTextDisplayDataAssem;
	}
	
	/**
	 * テキスト表示アセンブリ名を設定する
	 * 
	 * @param strAssemblyName テキスト表示アセンブリ名
	 */
	public void setTextDisplayDataAssem(String strAssemblyName)
	{
		// Assembly names are kept apart from their class names. Setting one never changes the
		// other, so a caller updating a component sets both.
		m_strTextDisplayDataAssem = strAssemblyName;
	}
	/**
	 * グラフィック表示アセンブリ名を取得する
	 * 
	 * @return グラフィック表示アセンブリ名
	 */
	public String getGraphicDisplayDataAssem()
	{
		return m_strGraphicDisplayDataAssem;
	}
	
	/**
	 * グラフィック表示アセンブリ名を設定する
	 * 
	 * @param strAssemblyName グラフィック表示アセンブリ名
	 */
	public void setGraphicDisplayDataAssem(String strAssemblyName)
	{
		m_strGraphicDisplayDataAssem = strAssemblyName;
	}
	
	/**
	 * テキスト解析アセンブリ名を取得する
	 * 
	 * @return テキスト解析アセンブリ名
	 */
	public String getAnalyzeTextDataAssem()
	{
		return m_strAnalyzeTextDataAssem;
	}
	
	/**
	 * テキスト解析アセンブリ名を設定する
	 * 
	 * @param strAssemblyName テキスト解析アセンブリ名
	 */
	public void setAnalyzeTextDataAssem(String strAssemblyName)
	{
		m_strAnalyzeTextDataAssem = strAssemblyName;
	}
	
	/**
	 * テキストマーキーアセンブリ名を取得する
	 * 
	 * @return テキストマーキーアセンブリ名
	 */
	public String getTextMarqueeAssem()
	{
		return m_strTextMarqueeAssem;
	}
	
	/**
	 * テキストマーキーアセンブリ名を設定する
	 * 
	 * @param strAssemblyName テキストマーキーアセンブリ名
	 */
	public void setTextMarqueeAssem(String strAssemblyName)
	{
		m_strTextMarqueeAssem = strAssemblyName;
	}
	
	/**
	 * グラフィックマーキーアセンブリ名を取得する
	 * 
	 * @return グラフィックマーキーアセンブリ名
	 */
	public String getGraphicMarqueeAssem()
	{
		return m_strGraphicMarqueeAssem;
	}
	
	/**
	 * グラフィックマーキーアセンブリ名を設定する
	 * 
	 * @param strAssemblyName グラフィックマーキーアセンブリ名
	 */
	public void setGraphicMarqueeAssem(String strAssemblyName)
	{
		m_strGraphicMarqueeAssem = strAssemblyName;
	}
	/**
	 * テキストテレタイプアセンブリ名を取得する
	 * 
	 * @return テキストテレタイプアセンブリ名
	 */
	public String getTextTeletypeAssem()
	{
		return m_strTextTeletypeAssem;
	}
	
	/**
	 * テキストテレタイプアセンブリ名を設定する
	 * 
	 * @param strAssemblyName テキストテレタイプアセンブリ名
	 */
	public void setTextTeletypeAssem(String strAssemblyName)
	{
		m_strTextTeletypeAssem = strAssemblyName;
	}
	
	/**
	 * グラフィックテレタイプアセンブリ名を取得する
	 * 
	 * @return グラフィックテレタイプアセンブリ名
	 */
	public String getGraphicTeletypeAssem()
	{
		return m_strGraphicTeletypeAssem;
	}
	
	/**
	 * グラフィックテレタイプアセンブリ名を設定する
	 * 
	 * @param strAssemblyName グラフィックテレタイプアセンブリ名
	 */
	public void setGraphicTeletypeAssem(String strAssemblyName)
	{
		m_strGraphicTeletypeAssem = strAssemblyName;
	}

	/**
	 * 表示イメージアセンブリ名を取得する
	 * 
	 * @return 表示イメージアセンブリ名
	 */
	public String getDisplayImageAssem()
	{
		return m_strDisplayImageAssem;
	}
	
	/**
	 * 表示イメージアセンブリ名を設定する
	 * 
	 * @param strAssemblyName 表示イメージアセンブリ名
	 */
	public void setDisplayImageAssem(String strAssemblyName)
	{
		m_strDisplayImageAssem = strAssemblyName;
	}
}
