import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * Provides convenience methods for handling jar files.
 * Be sure to call closeJarFile when finished with the object
 */
public class JarHelper{

    //member data
    private JarFile m_objJarFile;
    private String m_strJarFileLocation;
    private static final String m_strImplVersion = "Implementation-Version";

    /**
     * Constructor
     * @param aJarFile The string containing the location of the jarfile
     * @exception IOException If a problem occurs creating the JarFile.
     * @exception NullPointerException The specified jarfile is null.
     */
    public JarHelper(String aJarFile) throws IOException, NullPointerException{
        //set class data
        m_strJarFileLocation = aJarFile;

        //attempt to create the JarFileObject
        m_objJarFile = new JarFile(m_strJarFileLocation);

    } //JarHelper ()


    /**
     * addEntry
     * This will add an entry to the jar file.
     */
    public void addEntry(File aFile, String entryName) throws IOException{

        //This is the inner method that does the work
        FileInputStream fr = null;
        FileOutputStream fo = null;
        File temp = null;
        InputStream jIS = null;
        JarOutputStream jOS = null;
        boolean writingBack = false;

        // The jar is rebuilt in a temp file. Every entry except entryName (compared ignoring case)
        // is copied, the new file is added as entryName, and the temp bytes are then written over
        // the original path.
        try{
            //the actual jar file...
            File toJar = new File(m_strJarFileLocation);

            //create a new jar containing all of the other entries and this one
            temp = File.createTempFile("SetupPOS", ".jar");

            //create the output stream
            jOS = new JarOutputStream(new FileOutputStream(temp));

            //buffer
            byte [] b = new byte[1024];
            int j = 0;
            int zz = 0;
            Enumeration jarEntries = m_objJarFile.entries();
            //add all of the existing entries
            while(jarEntries.hasMoreElements()){
                JarEntry e = (JarEntry)jarEntries.nextElement();
                // The stream is opened even for the entry that is skipped, so both branches close
                // it.
                jIS = m_objJarFile.getInputStream(e);
                if(entryName.equalsIgnoreCase(e.getName())){
                    //this is the entry we are going to overwrite
                    //by leaving it out of the temp jar file.
                    //So close the stream
                    jIS.close();
                }else{
                    //copy the existing entry to the temp jar file
                    e.setCompressedSize(-1);
                    jOS.putNextEntry(e);
                    while((j=jIS.read(b))!=-1) {
                        jOS.write(b, 0, j);
                    }
                    jOS.closeEntry();
                    jIS.close();
                }
            }//while jarEntries have More elements



            //now add the new file
            FileInputStream jfile = new FileInputStream(aFile);

            //add it...
            jOS.putNextEntry(new JarEntry(entryName));

            //add the file byte stream to the jar file
            while((j=jfile.read(b))!=-1) {
                jOS.write(b, 0, j);
            }

            //okay clean up
            jOS.closeEntry();
            jfile.close();
            jOS.close();

            //now pipe the temp file back to the real thing

            fr = new FileInputStream(temp);
            m_objJarFile.close();
            writingBack = true;
            // Opening this stream truncates the original jar before the copy begins.
            fo = new FileOutputStream(toJar);


            while((zz = fr.read(b)) != -1 ){
                fo.write(b, 0, zz);
            }
            fo.close();
            writingBack = false;
            m_objJarFile = new JarFile(m_strJarFileLocation);

        }finally{
            try{
                //close streams
                if(fr != null)
                    fr.close();
                if(fo != null)
                    fo.close();
                if(jIS != null)
                    jIS.close();
                if(jOS != null)
                    jOS.close();
            }catch(IOException ex){
                System.out.println(ex);
            }
            // The temp file is kept if the rewrite of the original jar did not complete.
            if(temp != null && !writingBack)
                temp.delete();
            else if(temp != null)
                System.out.println("Jar contents kept in " + temp.getAbsolutePath());
        }//finally
    }//addEntry


    /**
     * closeJarFile
     * Closes the backing JarFile object and drops the reference to it.
     */
    public void closeJarFile(){
        // A second call only logs, because the reference is cleared below.
        if(m_objJarFile != null){
            try{
                m_objJarFile.close();
            }catch(IOException e){
                System.out.println("Could not close the jar file");
            }
            m_objJarFile = null;
        }else{
            System.out.println("The Jar file you are trying to close is NULL");
        }
    }//closeJarFile


    /**
     * getEntryInputStream
     * Gets the stream for the particular file in the jar file specified by entryName.
     */
    public InputStream getEntryInputStream(String entryName) throws IOException{
        // An unknown entryName makes getJarEntry return null.
        return m_objJarFile.getInputStream(m_objJarFile.getJarEntry(entryName));
    }//getEntryInputStream


} //class JarHelper
