/*
 * Reads card UIDs through javax.smartcardio. getUID clears the last result, picks a terminal, then
 * reads with the wait times and the one-read flag that callers set beforehand through the instance
 * setters. Those setters write static fields, so every caller shares them. For each card, readCard
 * connects, sends a fixed command, turns the reply data into hex, disconnects, and waits for the
 * card to be removed. A card error plays a sound from the resources and prints a message chosen by
 * the error text.
 */
import java.util.ListIterator;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactory;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class CardReader {
    /**
     * A constant switch. The println calls guarded by it run only when it is true.
     */
    private static final boolean ladeni = false;    
    private static String oldUID = new String();
    private static String myCardTerminals[] = {"OMNIKEY CardMan 5x21-CL 0",
    		                                   "OMNIKEY 5321-CLi 0",
    		                                   "HID Global OMNIKEY 5022 Smart Card Reader 0"};
    /**
     * The terminal chosen by getTerminal. It is never cleared, so a later search that finds
     * nothing keeps the earlier one.
     */
    private static CardTerminal ct;
    private static String cardUID;
    private static boolean oneRead;
    /**
     * Timeout in milliseconds for waitForCardPresent. In javax.smartcardio, 0 means wait with no
     * limit.
     */
    private static int waitForCardPresent;
    private static int waitForCardAbsent;

    public void setOneRead(boolean oneRead) {
		CardReader.oneRead = oneRead;
	}

	public void setWaitForCardPresent(int waitForCardPresent) {
		CardReader.waitForCardPresent = waitForCardPresent;
	}
    
    public void setWaitForCardAbsent(int waitForCardAbsent) {
		CardReader.waitForCardAbsent = waitForCardAbsent;
	}    

	/**
	 * Returns the hex UID of the last card read with status 9000. It returns an empty string when
	 * no card came within the timeout or the status was different.
	 */
	public static String getUID() {
    	cardUID = "";
    	getTerminal();	
    	readCard();
    	return cardUID;
    }
    	
    /**
     * Takes the first terminal in the system list whose name is not empty. A failure in the list
     * or the lookup is written to the console in CP852.
     */
    private static void getTerminal() {
   	 try {
   	        TerminalFactory factory = TerminalFactory.getDefault();
   	        CardTerminals terminals = factory.terminals();
   	        ListIterator<CardTerminal> itr = terminals.list().listIterator();
   	        while(itr.hasNext()) {
   	            CardTerminal terminal = itr.next();
   	            String name = terminal.getName();
   	            if (name.equals("")) {
   	            	continue;
   	            }
   	            ct = terminals.getTerminal(name);	   	            
   	            break;   	           
   	      }
    } catch (Exception exc) {
    	Lib.writeConsoleLineCP(exc.toString(),"CP852");        
    }
}
    /**
     * A loop runs while a card appears within waitForCardPresent. With oneRead false it keeps
     * reading cards until a wait times out, and cardUID then holds the last one. With oneRead true
     * it stops after the first card.
     */
    private static void readCard() {
    	try {
    	      if (ct!= null) {
    	    	  while(ct.waitForCardPresent(waitForCardPresent)) {
    	    		  try {
    	    			  // The "*" lets the terminal use any protocol the card supports.
    	    			  Card card = ct.connect("*");
    	    			  card.getATR();
    	    			  CardChannel channel = card.getBasicChannel();
   	                      byte [] aCommand = {(byte)0xFF,(byte)0xCA,0x00,0x00,0x00};
     	                  CommandAPDU acmd = new CommandAPDU(aCommand);
    	                  ResponseAPDU arsp = channel.transmit(acmd);
    	                  cardUID = ""; 
    	                  // 144 is 0x90, so the data only counts when the status word is 0x9000;
    	                  // any other status leaves cardUID empty, and the card is released all the same.
    	                  if (arsp.getSW1()==144 && arsp.getSW2()==0) {
    	                	  byte[] cardUIDbytes = arsp.getData();
    	                	  for (int i = 0; i < cardUIDbytes.length; i++) {
    	                		  // Each byte becomes two uppercase hex digits. For example, bytes
    	                		  // 0x04 and 0xA1 give "04A1".
    	                		  cardUID += String.format("%02X", cardUIDbytes[i]);
    	                	  }
    	                	  if (ladeni) {
   	       	                      System.out.println("# UIDcard  = " + cardUID);
    	                      }
    	                  }
                          // Passing true resets the card when it is released.
                          card.disconnect(true); 
                          if (ladeni) {
                              System.out.println("cekam1");
                          }
                          // Waiting for the card to be removed keeps the loop from reading the
                          // same card again at once.
                          ct.waitForCardAbsent(waitForCardAbsent);
                          if (ladeni) {
                              System.out.println("cekam2");
                          }
                          if (oneRead) {    	                  
   	                          break;
   	                      }
                   } catch (CardException exc) {
      			          // Passes the error on to the outer handler, which plays the sound and
      			          // prints the message.
      			          throw exc;
                   }
    	     }    	        
    	} else {
    		Lib.writeConsoleLineCP("Chyba čtečky karet OMNIKEY","CP852");    		
    	}
    	} catch (CardException ex2) {
    		 try {
    	                // The sound is loaded as a resource relative to the DruzinaNet class. If
    	                // it fails to play, only a stack trace is printed and the message handling
    	                // still runs.
    	                AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(
    	                		                    DruzinaNet.class.getResource("images/SOUND16.WAV"));
    	                Clip clip = AudioSystem.getClip();
    	                clip.open(audioInputStream);
    	                // Closes the clip's line when playback stops, so each error does not leave
    	                // a line open.
    	                clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) e.getLine().close(); });
    		            clip.start(); 
    		 } catch (Exception exc) {
    			    exc.printStackTrace(); 
    		 }
    		        	if (ex2.getMessage().indexOf("Unknown error")!=-1) {   
   		        		System.out.println("Chyba ctecky:" +
   		        		"javax.smartcardio.CardException: "
   		        		+"sun.security.smartcardio.PCSCException: "
   		        		+"Unknown error 0x16\n"
   		        		+"at sun.security.smartcardio.ChannelImpl.doTransmit"
   		        		+"(ChannelImpl.java:219)\n"
   		        		+"at sun.security.smartcardio.ChannelImpl.transmit"
   		        		+"(ChannelImpl.java:90)");    		        	   		        	
   		        	} else if (ex2.getMessage().indexOf("No card present")!=-1) {   
    	        		System.out.println("Karta nebyla spravne prilozena");    		        	   		        	
    	        	} else {
    	        		ex2.printStackTrace();
    	        	}
        } catch (Exception ex1) {
            ex1.printStackTrace();
     }
   }
}
