/**
 *
 * Import dat Delegat
 */
public class ImportCSV {
    
    /** ------------------------------------------------------------
     * vlastni import dat
     */
    public void importData() {
        
        try { 
            // The FileImport constructor does the whole import (file choice, pupils, then holders)
            // and catches its own exceptions, so the message below prints even when nothing was
            // imported.
            new FileImport();
            
            System.out.println("import data z CSV");
        }
        catch (Exception e) {
            System.out.println("ERR - chyba v modulu ImportCSV.importData");
            e.printStackTrace();
        }
    } // importData
}
