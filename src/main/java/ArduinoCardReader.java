/*
 * Finds a serial port by asking Windows WMIC for devices whose description starts with the
 * comPortIdString prefix, then opens that port and listens for incoming bytes. The constructor
 * must find the port name before it creates and opens the port. After that, a jssc listener thread
 * stores each received text in the crUID holder. getUID, called from another thread, takes that
 * text and resets it. Because every field is static, a second instance replaces the port that all
 * callers share.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class ArduinoCardReader {
	/**
	 * Shared between the listener thread, which stores a UID here, and getUID, which takes it.
	 * Both use it as their lock.
	 */
	private static final ValContainer<String> crUID = new ValContainer<String>();
	/**
	 * Last UID handed out. The listener also writes it, so it can change between calls to getUID.
	 */
	private static String cardUID = "";
	private static SerialPort serialPort;
	private static String comport;
	private static final String comPortIdString = "USB-SERIAL CH340";

	public ArduinoCardReader() {		
		myComPort();
		serialPort = new SerialPort(comport); 
		arduinoInit();
	}
	
	public static String getComPort() {
		return comport;
	}
		
	/**
	 * This returns the last trimmed text from the port, and after a read it resets the holder to
	 * an empty string, so a card only shows up once unless the port sends it again. The read and
	 * the reset hold the holder's lock, so a UID stored in between is not lost.
	 */
	public static String getUID() { 
		synchronized (crUID) {
		// The value is null only before any data has arrived. In that case cardUID keeps what it
		// held, which starts as an empty string.
		if (crUID.getVal()!=null) {
			cardUID = crUID.getVal();
		}
		crUID.setVal("");
		return cardUID;
		}
	}
	
	/**
	 * Reads the WMIC output line by line and keeps the text inside each pair of parentheses, with
	 * all whitespace removed. For example, "USB-SERIAL CH340 (COM5)" gives "COM5". If several
	 * devices match, the last one wins. If none match, comport stays null.
	 */
	private void myComPort() {
		try {	
    		Pattern pattern = Pattern.compile("\\((.*?)\\)");
    		Matcher matcher = null;    		
    		Process process = 
    				Runtime.getRuntime().exec("wmic path CIM_LogicalDevice"
    						               +" where \"Description like '"+comPortIdString+"%' \" get name");
    		// Closing stdin tells wmic no input will follow, so it can run to the end and its
    		// output can be read.
    		process.getOutputStream().close();
    		BufferedReader bufferedReader = new BufferedReader(
    							new InputStreamReader(process.getInputStream()));
    		String line = null;    		
   		
    		while ((line=bufferedReader.readLine()) != null) {
    			matcher = pattern.matcher(line);
    			while (matcher.find()) {
    				comport = matcher.group(1).replaceAll("\\s+","");
    				System.out.println("comport="+comport);
    			}
    		}
		} catch (Exception ex)  {
			ex.printStackTrace();		
		}			
	}
	
	public void closePort() {
		try {
		    serialPort.closePort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
    /**
     * The order is open, set flow control and line parameters (9600 8N1), pick the events, then
     * attach the listener. Any jssc failure is only printed, so the object can exist with a port
     * that is not open.
     */
    private void arduinoInit() {
        try {
            serialPort.openPort();
            serialPort.setFlowControlMode( 
            		SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);        
            serialPort.setParams(SerialPort.BAUDRATE_9600, 
                                 SerialPort.DATABITS_8,
                                 SerialPort.STOPBITS_1,
                                 SerialPort.PARITY_NONE);
            serialPort.setEventsMask(
            		SerialPort.MASK_RXCHAR | SerialPort.MASK_CTS | SerialPort.MASK_DSR);
            serialPort.addEventListener(new SerialPortReader());                
        }
        catch (SerialPortException ex) {
            System.out.println("ArduinoReader Error: " + ex);
        }
    }

    static class SerialPortReader implements SerialPortEventListener {
         @Override
		public void serialEvent(SerialPortEvent event) {
                if (event.isRXCHAR()){//If data is available
                    // For RXCHAR events, jssc reports the number of bytes waiting to be read. This
                    // value is used as the read length.
                    if (event.getEventValue() > 0){
                    	try {
                            byte buffer[] = serialPort.readBytes(event.getEventValue());
                            synchronized (crUID) {
                            // Each read becomes one UID. Whitespace, such as a trailing newline,
                            // is trimmed before the value is stored under the lock.
                            cardUID = new String (buffer).trim();                         
                            crUID.setVal(cardUID);
                            }
                        }
                        catch (SerialPortException ex) {
                            System.out.println("ex2="+ex);
                        }
                    }
             	}
               }
    	}
}
