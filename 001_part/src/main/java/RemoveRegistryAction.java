/*
 * Install-time action that removes one named product's entry from the installer's registry XML
 * file. install resolves the file's location, under the Program Files directory on Windows (found
 * by running cmd.exe) and under /var elsewhere, then calls registryCleanup. registryCleanup copies
 * the file to a temporary file while skipping that product's block, then deletes the original and
 * renames the copy into its place. uninstall does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class RemoveRegistryAction extends CustomCodeAction
{
    private UninstallerProxy m_objUninstallerProxy = null;        
    private InstallerProxy m_objInstallerProxy = null;

    /**
     * Holds only the file name until install prefixes the directory, so install must run before
     * registryCleanup; each call to install adds the prefix again.
     */
    private String filePath = ".com.zerog.registry.xml";
    /**
     * Relative name, so the temporary file is created in the process's working directory.
     */
    private String tempFilePath = "temp";

    // The Install method is called when the CustomCodeAction is initialized during the installation
    public void install(InstallerProxy installerproxy) throws InstallException
    {
      System.out.println( ">>>REMOVE REGISTRY ACTION<<<" );
    
        m_objInstallerProxy = installerproxy;
        if(System.getProperty("os.name").startsWith("Windows"))
        {
              // get the Program Files directory
             String programFilesDir = "";

              try {
                  String[] cmdarray = new String[3];
                  cmdarray[0] = "cmd.exe";
                  cmdarray[1] = "/C";
                  // cmd.exe expands %ProgramFiles% and echoes it, and the first output line is the
                  // directory. If that fails, programFilesDir stays "" and the path becomes relative.
                  cmdarray[2] = "echo %ProgramFiles%";
                  Process p = Runtime.getRuntime().exec(cmdarray);
                  BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                  programFilesDir  = br.readLine();
              } catch(Exception e) {
                  System.out.println("ERROR!" + e);
              }

           // trim removes the trailing spaces and line end left in cmd.exe's echo output before
           // the registry subdirectory and file name are appended.
           filePath = programFilesDir.trim() + "\\Zero G Registry\\" + filePath;
        } else {
            filePath = "/var/" + filePath;
        }

        registryCleanup();

    }
    
    public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
    {
    }

    public String getInstallStatusMessage()
    {
        return "Checking for previous versions...";
    }
    

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public void registryCleanup() {
        File file = new File(tempFilePath);
        int idx = 0;
        // idx stays 0, so each pass appends "0" until a free name is found: temp, temp0, temp00
        // and so on.
        while(file.exists()) {
            tempFilePath += idx;
            file = new File(tempFilePath);
        }

        BufferedReader br = null;
        BufferedWriter bw = null;
        boolean copied = true;

        try {
            String line = "";
            br = new BufferedReader(new FileReader(filePath));
            bw = new BufferedWriter(new FileWriter(tempFilePath));
            
            while((line = br.readLine()) != null) {
                // From the matching product start tag, lines are read and discarded up to and
                // including the one with the closing tag, and the line after it is written next.
                // If the closing tag never appears, readLine returns null and the resulting
                // exception lands in the last catch, marking the copy as failed.
                if(line.indexOf("<product name=\"Epson JavaPOS ADK\"") != -1) {
                    // product found we will remove it
                    while(line.indexOf("</product>") == -1) {
                        line = br.readLine();
                    }
                    line = br.readLine();
                }

                bw.write(line + System.getProperty("line.separator"));
            }
        } catch(FileNotFoundException e) {
            System.out.println("Registry file not found." + e);
            copied = false;
        } catch(IOException e) {
            System.out.println("IO Error." + e);
            copied = false;
        } catch(Exception e) {
            System.out.println("Exception " + e);
            copied = false;
        } finally {
            try {
                if(br != null) {
                    br.close();
                }
                if(bw != null) {
                    bw.close();
                }
            } catch(IOException e) {
                System.out.println(e);
                copied = false;
            }
        }

        // The original is deleted only after a complete copy. If the rename then fails the temp
        // copy is removed; if the copy failed, only the temp file is deleted and the original
        // stays.
        boolean successful = true;
        File temp = null;
        
        try {
            File oldReg = new File(filePath);
            System.out.println("deleting old registry...");
            successful &= copied && oldReg.delete();
        
            if(successful) {
                temp = new File(tempFilePath);
                
                System.out.println("renaming new registry...");
                successful &= temp.renameTo(oldReg);
                if(!successful) {
                    temp.delete();
                }
            } else if(!copied) {
                new File(tempFilePath).delete();
            }

            System.out.println("Remove Registry Action success: " + successful);

        } catch(Exception e) {
            System.out.println("Exception " + e);
            if(temp != null) {
                temp.delete();
            }
        }
    
    }

}
