/*
 * Holds the log settings for a port: a log file name, the log class and assembly names, a level
 * defaulting to 1 and a maximum size defaulting to 10240, each read and set through plain
 * accessors.
 */
package jp.co.calvanor.pos.comm;

public class PortLogStruct 
{
	protected String      m_strLogFileName = "";
	protected String      m_strLogClassName = "";
	protected String      m_strLogAssemblyName = "";
	protected int         m_iLogLevel = 1;	
	protected int         m_iLogMaxSize = 10240;

	public void setLogFileName(String  strLogFileName)
    {
	    m_strLogFileName = strLogFileName;
	}
	
	  public String getLogFileName()
	  {
		  return m_strLogFileName;
	  }
	  
	  public void setLogClassName(String  strLogClassName)
	  {
		  m_strLogClassName = strLogClassName;
	  }
	  
	  public String getLogClassName()
	  {
		  return m_strLogClassName;
	  }
	  
	  public void setLogAssemblyName(String  strLogAssemblyName)
	  {
		  m_strLogAssemblyName = strLogAssemblyName;
	  }
	  
	  public String getLogAssemblyName()
	  {
		  return m_strLogAssemblyName;
	  }

      public void setLogLevel(int iLevel)
      {
          m_iLogLevel = iLevel;
      }
      
      public int getLogLevel()
      {
          return m_iLogLevel;
      }
      
      public void setLogMaxSize(int iMax)
      {
          m_iLogMaxSize = iMax;
      }
      
      public int getLogMaxSize()
      {
          return m_iLogMaxSize;
      }

      public boolean equals(Object object)
      {
          boolean bRet = false;
          
          if (object instanceof PortLogStruct)
          {
              PortLogStruct pls = (PortLogStruct)object;
          
              // The file, class and assembly names and the level must all match; the maximum size
              // is not compared, so two structs differing only in it are equal. The string fields
              // are dereferenced here, so a null stored through a setter makes this throw.
              if (m_strLogFileName.equals(pls.m_strLogFileName)==true &&
                  m_strLogClassName.equals(pls.m_strLogClassName)==true &&
                  m_strLogAssemblyName.equals(pls.m_strLogAssemblyName)==true &&
                  m_iLogLevel==pls.m_iLogLevel)
              {
                  bRet = true;
              }
          }
          
          return(bRet);
      }
}
