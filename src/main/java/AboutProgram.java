/*
 * Shows the program's about box, built from the DefAbout values, as a modal information dialog.
 */
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AboutProgram {
	 public AboutProgram(JFrame j) {	 
	       // The name, version, author, email and web lines each end in CRLF. The dialog is
	       // centred on the given frame, or on the screen when it is null.
	       JOptionPane.showMessageDialog (j, DefAbout.PROG_NAME()+"\r\n"
	       		                              +DefAbout.PROG_VERSION()+"\r\n"
	                                              +DefAbout.PROG_AUTHOR()+"\r\n"                            
	                                              +DefAbout.PROG_AUTHOR_EMAIL()+"\r\n"
	                                              +DefAbout.PROG_AUTHOR_WEB()+"\r\n",
	                                              "O programu",
	                                              JOptionPane.INFORMATION_MESSAGE);
	  }		
}
