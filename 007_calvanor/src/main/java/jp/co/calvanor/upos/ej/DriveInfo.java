/*
 * Static helpers that derive disk facts for a journal directory: the volume part of its path, the
 * free space on that volume, a file's length and whether the directory exists. Free space comes
 * from running an external command chosen by the os.name property, df on Linux and cmd.exe's dir
 * otherwise, and parsing its text output. Results therefore depend on that command's output
 * format. Any failure in the free-space lookup becomes 0 instead of an exception.
 */
package jp.co.calvanor.upos.ej;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class DriveInfo
{
	/**
	 * On Linux, returns the path up to but not including "/ElectronicJournal/", so
	 * "/mnt/a/ElectronicJournal/x" gives "/mnt/a". Elsewhere it returns the first three
	 * characters, so "C:\EJ" gives "C:\". A Linux path must contain that segment, and other paths
	 * need at least three characters, or substring throws.
	 */
	public static String getVolumeLabel( String strDirectory )
	{
		   String strOS = null;
	       try
	       {
	           strOS = System.getProperty( "os.name" );
	       }
	       catch(Exception e)
	       {}
		  	
		    if(strOS.equals("Linux"))
		    {
		    	 int EjIndex = strDirectory.indexOf("/ElectronicJournal/");
			     return strDirectory.substring(0, EjIndex);
		    }
		    else{
		    
		   return strDirectory.substring( 0, 3 );
		    }
	}

	/**
	 * Returns 0 whenever the lookup throws. That covers a path without the segment, a failed
	 * command, and a null from the parser, which Long.parseLong rejects.
	 */
	public static long getAvailableFreeSpace( String strDirectory )
	{
		long lGetFreeSpace = 0L;

		try
		{
			  String strOS = null;
		       try
		       {
		           strOS = System.getProperty( "os.name" );
		       }
		       catch(Exception e)
		       {}
		       
		       if(strOS.equals("Linux"))
			    {
		    	   
		    	   int EjIndex = strDirectory.indexOf("/ElectronicJournal/");
				   String strVolume = strDirectory.substring(0, EjIndex);
				   lGetFreeSpace = Long.parseLong(getSpaceU( strVolume ));
				   
					return lGetFreeSpace;
			    }
		       else
		       {
			// Only the drive letter is passed, because getSpaceW appends the colon itself.
			String strVolume = strDirectory.substring( 0, 1 );
		    lGetFreeSpace = Long.parseLong(getSpaceW( strVolume ));
			}
		}
		catch(Exception e)
		{
			return 0;
		}
			
		return lGetFreeSpace;
	}

	/**
	 * File.length gives 0 for a path that does not exist, so a missing file reads as empty.
	 */
	public static long getFileSize( String strFilePath )
	{

		File f = new File(strFilePath);

		return f.length();
}


	public static boolean isReady( String strDirectory )
	{
		boolean bValue = false;

		File f = new File(strDirectory);
		
	 // isDirectory already implies existence, so the result is true only for an existing
	 // directory.
	 if(f.isDirectory() && f.exists())
	 {
		 bValue = true;
	 }

	 return bValue;
}
	
	
	
    // dfの出力2行目の4番目の項目を空き容量として取得する
    private static String getSpaceU(String volume) throws IOException
    
    {
         
         // -B1 makes df report sizes in 1-byte blocks, so the parsed value is a plain byte count.
         String[] commandPrompt = { "df", volume, "-B1" };
      
         Runtime run = Runtime.getRuntime();
          
          Process terminal = run.exec(commandPrompt);
          String strfreeBytes = null;
          
          try {
              
              BufferedReader input = null;
              
                   InputStream inStream = terminal.getInputStream();
                   input = new BufferedReader(new InputStreamReader(inStream));
              
                   String strDriveInfo = null;
                  // Two reads skip the header line and leave the first data line in strDriveInfo.
                  for(int k=0;k<2;k++)
                  { strDriveInfo = input.readLine();
                  }
                  
                  strDriveInfo = strDriveInfo.trim();
                  
                  StringTokenizer strTok = new StringTokenizer(strDriveInfo," ");
                  if(strTok.countTokens() >= 4)
                  {
                      // The bound is re-evaluated as tokens are consumed. With six tokens, i=0,1,2
                      // skip three, leaving the fourth, df's Available column, for nextToken. With
                      // four or five tokens, the third is taken instead.
                      for (int i = 0; i < ((strTok.countTokens()) - 1); i++) 
                          strTok.nextToken();
                      
                          strfreeBytes = strTok.nextToken();
                          strfreeBytes = strfreeBytes.trim();
                  }
              
          
          }
          catch(Exception e)
          { }
  
          
          // Null when the data line has fewer than four tokens or reading fails.
          return strfreeBytes;
          
    }
    

    // dirの出力の"bytes free"の行から空き容量を取得する
    private static String getSpaceW(String volume) throws IOException
    {
         String lineInput = null;
         // /-c turns off thousands separators, so the number can go straight to Long.parseLong.
         String[] commandPrompt = { "cmd.exe", "/C", "dir /-c", volume + ":" };
     
        Runtime run = Runtime.getRuntime();
         
         Process terminal = run.exec(commandPrompt);
         
         String strfreeBytes = null;
         
         try {
             
             BufferedReader input = null;
             
                  InputStream inStream = terminal.getInputStream();
                  input = new BufferedReader(new InputStreamReader(inStream));
             
                  lineInput = input.readLine();
                  
                  while( lineInput != null)
                  {
                 
                	
                	  lineInput = lineInput.toLowerCase();
                	  
                	   // Each line is lowercased before the search, so "Bytes free" and "bytes
                	   // free" both match.
                	   int bytesFreeIndex = lineInput.lastIndexOf( "bytes free" );
                	  
                	    if( bytesFreeIndex != -1)
                	  {
                	   
                	   lineInput = lineInput.trim();
                	   int bytesIndex = lineInput.indexOf( "bytes free" );
                	    lineInput = lineInput.substring( 0, bytesIndex ); 
                		// Example: "2 Dir(s)  123456 bytes free" is cut to "2 dir(s)  123456 " and
                		// split into ["2","dir(s)","","123456"]. Every token after "dir(s)" is
                		// appended, giving " 123456", which trims to "123456".
                		String[] str = lineInput.split( " " );
                		boolean check = false;
                		String strLocal = " ";
                		for(int i=0; i<str.length; i++)
                		{
                		if(str[i].equals("dir(s)"))
                			check = true;
                			
                		if(check)
                			{
                			if(i+1<str.length)
                			strLocal = strLocal.concat(str[ i + 1 ]);
                			}
                		}
                		
                		lineInput = strLocal;
                		lineInput = lineInput.trim();
                		strfreeBytes = lineInput;
                	    // Returns on the first matching line. If no line matches, the loop ends
                	    // and null is returned.
                	    return strfreeBytes;
                	  }
                	    
                	    lineInput = input.readLine();    
                  }
                          
               
           
         }
         catch(Exception e)
         { }
         
        return strfreeBytes;
    }
    


	
}
