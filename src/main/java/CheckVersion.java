/*
 * Checks an app-list web page for a newer program version. The constructor reads the server, port,
 * page and timeout from Properties, then requests the page with the program code name and the vk
 * file appended as the query. It scans each line for the jar name and keeps the text between "ver"
 * and "</td>". The result, available from getVersion, is compared with the built-in version.
 * Network errors are printed, and both streams are closed in finally.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class CheckVersion {
	    
	/**
	 * Default values. The constructor replaces them with the values from Properties before it
	 * builds the URL.
	 */
	private String http = "http";
	private String www = "www.app-author.example";
	private int port = 80;
	private String webPage = "/aplikace.php";
	private int time_out = 5000;
	private String version = "";
	private String WORD_VER = "ver";
	private final String PCTECH = "VENDOR";

	InputStream is = null;
    URLConnection ucon = null;
    BufferedReader br;
    String line;
 
    public String getVersion() {
		return version;
	}

	CheckVersion() { 
       try {
    	   http = Properties.getHTTP();
    	   www = Properties.getWWW();
    	   port = Properties.getWWW_PORT();
    	   webPage = Properties.getWWW_WEB_PAGE();
    	   time_out = Properties.getWWW_TIME_OUT();
    	    // The query is the code name and the vk file value joined without a separator, placed
    	    // after "?".
    	    URL url = new URL(http,www,port,webPage+"?"
                                             +DefAbout.PROG_CODE_NAME()
                                             +Properties.getVk_file());
        	ucon = url.openConnection();	
        	// Limits each read from the server to time_out milliseconds.
        	ucon.setReadTimeout(time_out);
            is = ucon.getInputStream();
            br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            int beginIndex;
            int endIndex;
    		while ((line = br.readLine()) != null) {  
    			beginIndex = line.indexOf("DruzinaNet.jar");
    			if (beginIndex != -1) {
        			// In a line such as "DruzinaNet.jar ... ver 3.1.4</td>", the text between
        			// "ver" and "</td>" becomes "3.1.4"; a line without both is passed over.
        			beginIndex = line.indexOf(WORD_VER,beginIndex); 
        			endIndex = line.indexOf("</td>",beginIndex);
        			if (beginIndex != -1 && endIndex != -1) {
        			version = line.substring(beginIndex+(WORD_VER.length()),endIndex).trim();
        			}
    			}
    		}		
            // The regex drops a leading "ver", any dots and spaces, ignoring case. For example,
            // "Ver. 3.1.3" becomes "3.1.3", which is then compared with the parsed version.
            if (!DefAbout.PROG_VERSION().replaceFirst("(?i)\\s*"+WORD_VER+"\\.*\\s*","").equals(version)) {
            	String nadpis = "Verze";
        		String sdeleni = "Stáhněte si novou verzi "+version+" z webu: "+url;
            }

        } catch(MalformedURLException e) {
        	e.printStackTrace(); 
        } catch (UnknownHostException eUHE) {
        	System.out.println("ERR-Druzina: Server "+www+" je nedostupny. Chyba: "+eUHE.getMessage());
        	// Frame 1 of the current thread's stack is the running code. For a constructor its
        	// method name is "<init>", so only the class name is used.
        	String stackTraceCallerName = Thread.currentThread().getStackTrace()[1].getMethodName();
        	if(stackTraceCallerName.equals("<init>")) {
        		stackTraceCallerName = Thread.currentThread().getStackTrace()[1].getClassName();
        	} else
        		stackTraceCallerName = Thread.currentThread().getStackTrace()[1].getClassName()+"."+Thread.currentThread().getStackTrace()[1].getMethodName();
        	System.out.println(Lib.getError(stackTraceCallerName, eUHE));
        	
        }catch(IOException io) {
        	io.printStackTrace();
        }finally {
        	// Each close has its own try block, so a failed close of one stream does not skip the
        	// other. Close errors are ignored.
        	try{
        		if(is != null) is.close();
        	}catch(IOException io){
        	}            	
        	try{
        		if(br != null) br.close();
        	}catch(IOException io){
        	}
        }
	}
}
