import java.util.ArrayList;

/**
 * V tride se importuji data ze CSV souboru
 *
 */
public class FileImport {

    // oddelovac v importnim souboru CSV
    private String datasep = ";";
    // data ze souboru CSV
    private ArrayList<ArrayList<String>> fileGetData;
    // objekt databaze
    private Database dB;

    // soubory logu
    private final String logZaci1 = "CSVImportZaci1.log";
    private final String logZaci2 = "CSVImportZaci2.log";
    private final String logDrzitele1 = "CSVImportDrzitele1.log";
    private final String logDrzitele2 = "CSVImportDrzitele2.log";

    /**
     * konstruktor
     */
    public FileImport() {

        // Exceptions are printed and swallowed, so the caller cannot tell whether the import
        // succeeded.
        try {

            // nactu soubor
            fileGet();

            // instance databaze
            dB = new Database();
            
            // save to database
            if (fileGetData != null) {
                saveZaciDB();
            } else {
                System.out.println("Zadani zaci k importu");
            }
            if (fileGetData != null) {
                saveDrziteleDB();
            } else {
                System.out.println("Zadani drzitele k importu");
            }

        } catch (Exception e) {
            System.out.println("Modul: FileImport.FileImport()");
            e.printStackTrace();
        }
    } // konstruktor

    /*------------------------------------------------------------
     * Ulozi zaky ze souboru do databaze
     */
    private void saveZaciDB() {

        try {

            // promena
            ArrayList<ArrayList<String>> aList = new ArrayList<ArrayList<String>>();
            ArrayList<String> dataList;
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            
            // procyklim vsechna data ze souboru
            for (int i = 0; i < fileGetData.size(); i++) {
                
                // promena
                dataList = new ArrayList<String>();
                String id = "";
                String jmeno = "";
                String prijmeni = "";
                String kapacita = "15";
                
                // procyklim cele pole dat z radku
                for (int j = 0; j < fileGetData.get(i).size(); j++) {
                   
                    if (j == 0) {
                        id = fileGetData.get(i).get(j);
                        // "0." is rewritten to "0r" before dots are stripped, so it ends as "0r"
                        // and keeps its lower case, where any other ID without an r is
                        // upper-cased.
                        if (id.equals("0.")) {
                            id = "0r";
                        }
                        id = id.replaceAll("\\.", "").toLowerCase();
                        // pokud neobsahuje r, udelam cely ID velkym znakem
                        if (id.indexOf("r") == -1) {
                            id = id.toUpperCase();
                        }
                    } 
                    else if (j == 1) {
                        prijmeni = fileGetData.get(i).get(j).replaceAll("\\s+"," ");
                    } 
                    else if (j == 2) {
                        jmeno = fileGetData.get(i).get(j).replaceAll("\\s+"," ");
                    } 
                    else if (j == 3) {
                        // An empty or missing fourth column gives capacity "15".
                        kapacita = (fileGetData.get(i).get(j).trim().isEmpty()) ? "15" : fileGetData.get(i).get(j);
                    }
                }

                // pokud chybi data ze souboru
                if (prijmeni.trim().isEmpty() || jmeno.trim().isEmpty() || id.trim().isEmpty() || prijmeni.equals("?") || jmeno.equals("?")) {
                    sb1.append(jmeno+ " " +prijmeni+ " " +id+ " " +kapacita+"\r\n");
                    Lib.showStringWarn(null,"Výstraha - chyba dat - ctete log",jmeno+ " " +prijmeni+ " " +id+ " " +kapacita);
                }
                dataList.add(Lib.toTitleCase(jmeno.trim()));
                dataList.add(Lib.toTitleCase(prijmeni.trim()));
                dataList.add(id.trim());
                dataList.add(kapacita.trim());
                aList.add(dataList);
                
                // zapis do logu
                sb.append(i+1);
                sb.append(";");
                sb.append(dataList.get(0));
                sb.append(";");
                sb.append(dataList.get(1));
                sb.append(";");
                sb.append(dataList.get(2));
                sb.append(";");
                sb.append(dataList.get(3));
                sb.append("\r\n");
                
                // zapis vstupnich dat do logu
                if (!(jmeno+prijmeni+id+kapacita).equals(dataList.get(0)+dataList.get(1)+dataList.get(2)+dataList.get(3))) {
                // zapis rozdilnych dat do logu
                    System.out.println("Pred:"+jmeno+"<>"+prijmeni+"<>"+id+"<>"+kapacita);
                    System.out.println("Po  :"+dataList.get(0)+"<>"+dataList.get(1)+"<>"+dataList.get(2)+"<>"+dataList.get(3));
                    sb1.append("Pred:"+jmeno+"<>"+prijmeni+"<>"+id+"<>"+kapacita+"\r\n");
                    sb1.append("Po  :"+dataList.get(0)+"<>"+dataList.get(1)+"<>"+dataList.get(2)+"<>"+dataList.get(3)+"\r\n");
                }
                
            } // cyklus pres cele pole dat
            
            // zapis logu
            Lib.writeToFileString(logZaci1,sb1.toString(),false);
            Lib.writeToFileString(logZaci2,sb.toString(),false);
            
            // serazeni dat
            aList = Objects.uncheckedCast(Lib.sortArrObj(Lib.sortArrObj(Objects.uncheckedCast(aList),1),0));
            
            // zapis dat do DB
            // The auto-increment reset comes before the insert, so the new rows get IDs counted
            // from the reset value.
            dB.resetAutoInc(1);
            dB.insertZaciCSV(Objects.uncheckedCast(aList));
            
        } 
        catch (Exception e) {
            System.out.println("Modul: FileImport.saveZaciDB()");
            e.printStackTrace();
            Lib.showStringErr(null, "Chyba importu", "Žáci nebyli uloženi: " + e.getMessage());
        }
    } // saveZaciDB
    
    /*------------------------------------------------------------
     * Ulozi drzitele ze souboru do databaze
     */
    private void saveDrziteleDB() {

        try {

            // promena
            ArrayList<ArrayList<String>> aList = new ArrayList<ArrayList<String>>();
            ArrayList<String> dataList = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();            
            
            // procyklim vsechna data ze souboru
            for (int i = 0; i < fileGetData.size(); i++) {
                
                // Columns 0 to 3 hold the pupil; each further group of three is one holder.
                dataList = new ArrayList<String>();
                
                // procyklim cele pole dat z radku
                for (int j = 0; j < fileGetData.get(i).size(); j++) {
                    
                    // abych veel potrebne policko
                    if (j > 3) {
                        // zahod mezery okolo jmena
                        dataList.add(fileGetData.get(i).get(j).trim());
                        
                        // kdyz jsem uz na 3 zaznamu tak ho vypisu do 
                        // arraylistu
                        if ((j-3)%3 == 0) {
                            
                            // pokud data chybi
                            if (dataList.get(0).trim().isEmpty() || dataList.get(1).trim().isEmpty() || dataList.get(2).trim().isEmpty() || dataList.get(0).equals("?") || dataList.get(1).equals("?")) {
                                System.out.println("CHYBA: "+dataList.get(0)+" "+dataList.get(1)+" "+dataList.get(2));
                                sb1.append(dataList.get(0)+" "+dataList.get(1)+" "+dataList.get(2)+"\r\n");
                            }
                            
                            ArrayList<String> aList1 = new ArrayList<String>();
                            
                            // pokud jmeno a prijmeni nesplnuje nasledujici parametry nic nedelej
                            String jmeno = Lib.toTitleCase(dataList.get(1).replaceAll("\\s+"," "));
                            String prijmeni = Lib.toTitleCase(dataList.get(0).replaceAll("\\s+"," "));
                            String kont = dataList.get(2);
                            
                            aList1.add(jmeno);
                            aList1.add(prijmeni);
                            aList1.add(kont);
                            
                            // add to list
                            if (!jmeno.equals("") && !prijmeni.equals("") && !kont.equals("")) {
                                aList.add(aList1);
                                
                                // zapis do logu
                                sb.append(i+1);
                                sb.append(";");
                                sb.append(jmeno);
                                sb.append(";");
                                sb.append(prijmeni);
                                sb.append(";");
                                sb.append(kont);
                                sb.append("\r\n");
                            }
                            
                            // vynuluju datovou promenou
                            dataList = new ArrayList<String>();
                        } // if ((j-3)%3 == 0)
                    } // if (j > 3)
                } // cyklus pres cele pole dat
            } // cyklus pres vsechny drzitele   
            System.out.println(sb.toString());
            if (sb1.length() > 0) {
                Lib.showStringWarn(null,"Výstraha - chyba dat - čtěte log: "+logDrzitele1,"Data nejsou plně konzistentní.");
            }
            // zapis logu
            Lib.writeToFileString(logDrzitele1,sb1.toString(),false);
            Lib.writeToFileString(logDrzitele2,sb.toString(),false);
            
            // serazeni dat
            aList = Objects.uncheckedCast(Lib.sortArrObj(Lib.sortArrObj(Objects.uncheckedCast(aList),1),0));

            // zapis dat do DB
            // The holder table resets with 4 where the pupil table resets with 1; the argument
            // selects what Database resets.
            dB.resetAutoInc(4);
            dB.insertDrziteleCSV(Objects.uncheckedCast(aList));
            
        } 
        catch (Exception e) {
            System.out.println("Modul: FileImport.saveDrziteleDB()");
            e.printStackTrace();
            Lib.showStringErr(null, "Chyba importu", "Držitelé nebyli uloženi: " + e.getMessage());
        }
    } // saveDrziteleDB
    
    /*---------------------------------------------------------------
     * Loads a file
     */
    private void fileGet() {

        // A failed read leaves fileGetData null instead of propagating, which the constructor
        // checks for.
        try {

            // promena
            SelectFile sF;

            // open file
            sF = new SelectFile();

            // pokud byl vybran soubor
            if (sF.getfName() != null) {

                // nactu CSV
                fileGetData = Lib.readFileToArr(sF.getfName(), datasep);

            }
        }
        catch (Exception e) {
            System.out.println("Modul: FileImport.fileGet() Chyba pri cteni souboru "+e+"\r\n");
            e.printStackTrace();
        }
    } // fileGet()
}
