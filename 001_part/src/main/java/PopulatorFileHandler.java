/*
 * Reads and rewrites the populator-file property inside the jpos/res/jpos.properties entry of a
 * jar, using JarHelper to open the jar, stream that entry and store a replacement. set copies the
 * entry line by line into a temporary file. It turns any live assignment of the property into a
 * comment, drops earlier marker lines, and writes a new marker comment plus encoded assignment
 * once; if nothing prompted that, it appends a bare assignment at the end. The temp file is then
 * stored back under the same entry name. get returns the still-encoded value of the first live
 * assignment, and encode and decode convert between plain text and properties escapes using the
 * two parallel character tables.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

//
// handles jpos.xml location insertion and
//   retrieval within jpos.jar  (jpos/res/jpos.properties)
//
public class PopulatorFileHandler {

    public static final String XMLFILE = "jpos.config.populatorFile";
    private static final String JPOS_PROPS_LOCATION = "jpos/res/jpos.properties";
    private static final String OUTPUT_MESSAGE = "#jpos.config.populatorFile configured by Epson JavaPOS Installer";

    /**
     * Parallel tables: the character at index k here is written as a backslash followed by the
     * character at the same index in acSpecialValues, so both arrays must keep the same length and
     * order.
     */
    private static final char[] acSpecialCharacters = {'\t', '\n', '\f', '\r', '!', '#', ':', '=', '\\' };
    private static final char[] acSpecialValues = {'t', 'n', 'f', 'r', '!', '#', ':', '=', '\\'};

    public static void set(String file, String propertyFile)
    {
        // updateHappened keeps the new assignment to a single write; jposFound records that an
        // older assignment (live or commented) or an earlier marker was seen, so the new one is
        // inserted before the next non-comment line.
        boolean updateHappened = false;
        boolean jposFound = false;

        JarHelper jarfile = null;
        FileOutputStream fos = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            jarfile = new JarHelper(propertyFile);
            // The rewritten entry is collected here and handed to addEntry only after fos is
            // closed.
            File temp = File.createTempFile("JPOS", "TEMP");
            fos = new FileOutputStream(temp);
            is = jarfile.getEntryInputStream(JPOS_PROPS_LOCATION);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = "";
            while((line = br.readLine()) != null) {
                // Every line starting with '#' ends in continue, so comment lines never reach the
                // assignment check below; marker lines are dropped and other comments are copied
                // back.
                if(line.length() > 0 && line.charAt(0) == '#') {
                     // line was a comment
            
                     if(line.startsWith("#" + XMLFILE + "=")) {
                          // jposfound comments out jpos.xml line in properties
                          jposFound = true;
                     } 
                      
                     if(line.startsWith(OUTPUT_MESSAGE))
                     {
                       // line was previous jpos.xml location so remove it
                       jposFound = true;
                       continue;
                     
                     } else {
                          // line was some other comment so simply write back
			  fos.write(line.getBytes());
                          fos.write((System.getProperty("line.separator")).getBytes());
                          continue;
                     } 
                } else if(jposFound && !updateHappened) {
                          // Reached on the first non-comment line after a marker or older
                          // assignment: the marker, user name, timestamp and encoded assignment go
                          // in before that line, which then falls through to the checks below.
                          fos.write((OUTPUT_MESSAGE + " (" + 
                              System.getProperty("user.name") + ") " + new Date() + System.getProperty("line.separator") +
                              XMLFILE + "=" + encode(file) + System.getProperty("line.separator")).getBytes());
                     updateHappened = true;
                  } 
                  
                   // A live assignment is replaced in place: the new one is written first if not
                   // yet done, then the old line is kept as a comment with a removal note.
                   if( line.startsWith(XMLFILE + "=") ) {
                          if(!updateHappened) {
                               fos.write((OUTPUT_MESSAGE + " (" + 
                               System.getProperty("user.name") + ") " + new Date() + System.getProperty("line.separator") +
                               XMLFILE + "=" + encode(file) + System.getProperty("line.separator")).getBytes());
                               updateHappened = true;
                          }
                          // write previous line commenting out that one
                          String commentLine = "#" + line + " removed by Epson JavaPOS Installer (" + System.getProperty("user.name") + ") " +
                          new Date() + System.getProperty("line.separator");
                          fos.write(commentLine.getBytes());
                          jposFound = true;

                          continue;
                      } else {
                           // readLine strips the original terminators, so every copied line ends
                           // with the platform line separator instead.
                           fos.write(line.getBytes());
                           fos.write((System.getProperty("line.separator")).getBytes());
                      }
            }
            
            // Runs when no insert happened during the copy, for example when the entry had no
            // assignment or a commented one was followed only by comments; only the bare
            // assignment is appended, without a marker line.
            if(!updateHappened) {
                // since jpos.xml line doesn't exist in properties file, add
                fos.write((XMLFILE).getBytes());
                fos.write(("=").getBytes());
                fos.write((encode(file)).getBytes());
                fos.write((System.getProperty("line.separator")).getBytes());
            }

            // Closing and nulling fos before addEntry puts the bytes on disk first and stops the
            // finally block from closing it a second time.
            fos.close();
            fos = null;
            jarfile.addEntry(temp, JPOS_PROPS_LOCATION);

        } catch(IOException e) {
           // I/O errors are printed and not rethrown, so the caller gets no return value or
           // exception telling it whether the update took place.
           System.out.println( e.getMessage() );

        } finally {
           // clean everything up now..

           if(br != null) {
               // Readers are closed innermost first, and errors while closing are ignored so the
               // later cleanup steps still run.
               try { br.close(); } catch(IOException e) { }
           }

           if(isr != null) {
               try { isr.close(); } catch(IOException e) { }
           }

           if(is != null) {
               try { is.close(); } catch(IOException e) { }
           }

           if(fos != null) {
                try { fos.close(); } catch(IOException e) { } 
           }

           if(jarfile != null) {
               // The jar is closed last, on both the success and the failure path.
               jarfile.closeJarFile();
           }


        }
    }

    /**
     * Commented lines never match because they begin with '#'. Without a matching line, or on an
     * I/O error, output keeps its initial value.
     */
    public static String get(String propertyFile) {

        JarHelper jarfile = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String output = "";
        try {
            jarfile = new JarHelper(propertyFile);
            is = jarfile.getEntryInputStream(JPOS_PROPS_LOCATION);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = "";
            while((line = br.readLine()) != null) {
                if(line.length() > 0  && line.startsWith(XMLFILE + "=")) {
                    // The property name contains no '=', so indexOf finds the one right after it;
                    // for jpos.config.populatorFile=C\:\\jpos.xml this returns C\:\\jpos.xml,
                    // still encoded, since decode is not applied here.
                    output = line.substring(line.indexOf('=') + 1);
                    System.out.println("The old jpos.xml location in jar is=" + output);
                    break;
                }
            }
        } catch(IOException e) {
            System.out.println(e.getMessage());
        } finally {
            if(br != null) {
                try { br.close(); } catch(IOException e) { } 
            }
           if(isr != null) {
                try { isr.close(); } catch(IOException e) { } 
           }
           if(is != null) {
                try { is.close(); } catch(IOException e) { } 
           }
           if(jarfile != null) {
               jarfile.closeJarFile();
           }
        }

        return output;
    }

    /**
     * Example: C:\x becomes C\:\\x and a tab becomes backslash-t; printable ASCII from 32 to 126
     * is copied as is.
     */
    public static String encode(String string) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // Linear search through the table; k ends equal to the table length when the character
            // is not special.
            for (k = 0; k < acSpecialCharacters.length && chars[i] != acSpecialCharacters[k]; k++);
            if (k < acSpecialCharacters.length)
            {
                buffer.append('\\');
                buffer.append(acSpecialValues[k]);
            }
            else if (chars[i] > 31 && chars[i] < 127)
                buffer.append(chars[i]);
            else
            {
                char c = chars[i];
                buffer.append("\\u");
                buffer.append(Integer.toHexString(c >> 12 & 0xf));
                buffer.append(Integer.toHexString(c >> 8  & 0xf));
                buffer.append(Integer.toHexString(c >> 4  & 0xf));
                buffer.append(Integer.toHexString(c       & 0xf));
            }
        }

        return buffer.toString();
    }
    
    /**
     * Reverses encode on the trimmed input: backslash-u reads four hex digits, a backslash before
     * a table letter gives the mapped character, and a backslash before any other character gives
     * that character itself.
     */
    public static String decode(String string) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = string.trim().toCharArray();
        for(int i = 0; i < chars.length;) { 
           if(chars[i] == '\\'){
                if((chars[++i]) == 'u') {
                    buffer.append((char)Integer.parseInt(String.valueOf(chars, i + 1, 4), 16));
                    i += 4; 
                } else {
                    int k;
                    for(k = 0; k < acSpecialValues.length && chars[i] != acSpecialValues[k]; k++);
                    if(k < acSpecialValues.length) { 
                        buffer.append(acSpecialCharacters[k]); 
                    } else {
                        buffer.append(chars[i]);
                       }
                   }
            } else {
                   buffer.append(chars[i]);
            }
            i++;

         }    

           return buffer.toString();
     }




}
