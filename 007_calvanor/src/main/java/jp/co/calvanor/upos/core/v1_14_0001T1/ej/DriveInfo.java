package jp.co.calvanor.upos.core.v1_14_0001T1.ej;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Static helpers for the journal drive. On Linux the volume is the part of the path before
 * "/ElectronicJournal/"; on other systems it comes from the leading drive letter.
 */
public class DriveInfo {

	// Get the volume name
	public static String getVolumeLabel(String strDirectory){

		String strOS = null;
		try {
			strOS = System.getProperty("os.name");
		}catch(Exception e){
		}
		
		if(strOS.equals("Linux")){
			int EjIndex = strDirectory.indexOf("/ElectronicJournal/");
			// The path must contain "/ElectronicJournal/". For example,
			// "/mnt/ej/ElectronicJournal/log" gives "/mnt/ej". If the marker is absent, indexOf
			// returns -1 and substring throws to the caller.
			return strDirectory.substring(0, EjIndex);
		}else{
			// For example, "C:\EJ\log" gives "C:\".
			return strDirectory.substring(0,3); // Drive letter, colon and separator only
		}
	}

	// Get disk free space, 0 on failure
	public static long getAvailableFreeSpace(String strDirectory){
		
		try{
			String strOS = null;
			try {  
				strOS = System.getProperty("os.name");
			}catch(Exception e){
			}
			
			// for Linux
			if(strOS.equals("Linux")){
				int EjIndex = strDirectory.indexOf("/ElectronicJournal/");
				String strVolume = strDirectory.substring(0,EjIndex);
				// Any exception, including a null or non-numeric string from getSpaceU, falls to
				// the catch below, and the method returns 0.
				return Long.parseLong( getSpaceU(strVolume) );
			}else{
				// Only the drive letter is passed here; getSpaceW adds the colon itself.
				String strVolume = strDirectory.substring(0,1);
				return Long.parseLong( getSpaceW(strVolume) );
			}
		}catch(Exception e){
		}
		
		return 0;
	}

	// Get file size
	public static long getFileSize(String strFilePath) {
		File f = new File(strFilePath);
		// File.length returns 0 for a file that does not exist, so a missing file and an empty
		// file look the same.
		return f.length();
	}
	
	// Get the drive status
	public static boolean isReady(String strDirectory){
		
		File f = new File(strDirectory);
		if(f.isDirectory() && f.exists() == true){
			return true;
		}else{
			return false;
		}
	}
	
	// for Unix
	private static String getSpaceU(String volume) throws IOException {
		
		String[] commandPrompt = new String[3];

		commandPrompt[0] = "sh";
        commandPrompt[1] = "-c";
        
        // df: get disk usage, -B1: sizes in bytes
        commandPrompt[2] = "df " + volume + " -B1";
	    
	     Runtime run = Runtime.getRuntime();
	    
	     Process terminal = run.exec(commandPrompt);
		
	     BufferedReader input = null;
	     InputStream inStream = null;
	     String strfreeBytes = null;
		
	    try {
	    	inStream = terminal.getInputStream();
	    	input = new BufferedReader(new InputStreamReader(inStream));
	    	String strDriveInfo = null;
	    	
	    	// Read twice to get the second line
			for(int k=0; k<2; k++) {
				strDriveInfo = input.readLine();
			}
			
			
			// After the loop this holds the second line of df output, which carries the figures
			// for the volume; the first line is the column header. With fewer than two lines it is
			// null, trim throws, and the catch makes the method return null.
			strDriveInfo  = strDriveInfo.trim();
			
			// Split the line into space separated tokens;
			// only take a value when there are at least 4 tokens
			StringTokenizer strTok = new StringTokenizer(strDriveInfo, " ");
			
			if(strTok.countTokens() >= 4){
				// countTokens() shrinks as tokens are consumed
				for( int i=0; i< strTok.countTokens()-1; i++ )  {
					strTok.nextToken();
				}
				strfreeBytes = strTok.nextToken();
				strfreeBytes  = strfreeBytes.trim();
			}
			
		}catch(Exception e) {
		}
		// This is null when the output has too few lines or fewer than 4 tokens, or when reading
		// fails.
		return strfreeBytes;
	}
		
	// for windows
	private static String getSpaceW(String volume) throws IOException {

	    String lineInput = null ;
	    
	    String[] commandPrompt = new String[4];
	    
	    commandPrompt[0] = "cmd.exe";
        commandPrompt[1] = "/C";
	    
		// "dir" with the /-c option does not print the thousands separator
        commandPrompt[2] = "dir /-c";
        // For example, volume "C" becomes the argument "C:".
        commandPrompt[3] = volume + ":" ;	
	    
	     Runtime run = Runtime.getRuntime();
	    
	     Process terminal = run.exec(commandPrompt);
		
	     BufferedReader input = null;
	     InputStream inStream = null;
	     String strfreeBytes = null;
		
	    try {   
	    	inStream = terminal.getInputStream();
	    	input = new BufferedReader(new InputStreamReader(inStream));

	    	lineInput = input.readLine();
		    while( lineInput != null ) {
		    	
		    	// Convert to lowercase string
		    	lineInput = lineInput.toLowerCase();	    	
		    	
		    	// Find index of position bytes free
		    	int bytesFreeIndex = lineInput.lastIndexOf("bytes free");
		    	
		    	if(bytesFreeIndex != -1){
		    	
			    	// The string trim on the front and back
			    	lineInput = lineInput.trim();
			    	
			    	// Index of the position bytes free
			    	int bytesIndex = lineInput.indexOf("bytes free");
			    	
			    	// String from start to position bytes free
			    	lineInput = lineInput.substring(0,bytesIndex);
			    	
			    	// Split a string by spaces as a delimiter
			    	String[] str = lineInput.split(" ");
			    	
			    	// Concatenate the tokens after "dir(s)"
			    	boolean check = false;
			    	// The leading space is removed by the trim below. Once "dir(s)" is seen every
			    	// later token is appended without separators, and empty tokens from repeated
			    	// spaces add nothing. For example, "2 dir(s)   1234567 " gives "1234567".
			    	String strLocal = " ";
			    	
			    	for(int i=0; i<str.length; i++){
			    		
			    		if(str[i].equals("dir(s)")){
			    			check = true;
			    		}
			    		
			    		if(check == true){
			    			if(i+1 < str.length){
			    				strLocal = strLocal.concat(str[i+1]);
			    			}
			    		}
			    	}
				    
			    	// String trim on the front/back
			    	lineInput = strLocal;
			    	lineInput  = lineInput.trim();
			    	strfreeBytes = lineInput;
		    		// Only the first line that contains "bytes free" is used.
		    		break;
		    	}
		    	
		    	// Next line
		    	lineInput = input.readLine();
		    }
		
	    } catch( Exception e ) {
		
	    }
        // This is null when no line contains "bytes free" or when reading fails.
        return strfreeBytes;
	}
}
