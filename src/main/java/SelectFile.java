/*
 * Shows a file-open dialog on the Swing event thread, starting in the working directory, and
 * blocks the caller until the dialog closes. getfName then returns the chosen absolute path, or
 * null if the dialog was cancelled.
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class SelectFile {

private String fName;

	public SelectFile()  {
		
		try {
			// invokeAndWait refuses to run when called on the event dispatch thread, so this
			// constructor must be called from another thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run(){			
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory(new File("."));
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					int returnVal = fc.showOpenDialog(null);
		
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						fName = file.getAbsolutePath();
					} else {
						System.out.println("Výběr souboru zrušen.\r\n");
					}
				}
			});
			
		} catch (Exception e) {
			System.out.println("Modul: SelectFile.SelectFile Chyba pri vyberu souboru "+e+"\r\n");
			e.printStackTrace();
		}		
	}
	
	public String getfName() {
		return fName;
	}

}
