/**
 * Program entry point that picks a mode from the first command-line argument. With an argument it
 * first checks that the configured database server answers, then either creates the database
 * directly or sets up the connection and runs one mode: the menu window (normal or super), an
 * import, export, table removal, conversion, CSV import, database check or a printed list of
 * options. Without arguments it sets up the connection and starts DruzinaProvoz with no server
 * check. Exceptions are caught and printed.
 */
public class DruzinaNet
{
    /**
     * Lower-cased first argument, so "MenuSuper" and "menusuper" select the same mode.
     */
    protected static String  what; 
    protected static boolean serverReady;

    public static void main (String[] args)
    {
        try
        {
            // Created first, ahead of the Properties getters that supply the server, port and menu
            // mode.
            new Properties ();

            // Parametry spusteni:
            // createdb : zalozi db
            // menu     : spusteni menu, omezena funkcnost
            // menusuper: spusteni menu, plna funkcnost
            // importdb : import dat
            // exportdb : export dat
            // removetabs: zrusi tabulky v db
            // convtable : konverzni tabulka

            if (args.length > 0)
            {
               what = args[0].toLowerCase ();
               
               // The port is passed as a string; when the server does not respond, no mode runs
               // and only an error dialog with no parent window is shown.
               serverReady = HostStatus.alive (Properties.getdb_server(), Integer.toString (Properties.getdb_port ()));

               if (serverReady)
               {
                   // createdb skips InitConnection; it creates the database, then its tables, then
                   // triggers, using one ConnectDB for all three calls.
                   if (what.equals ("createdb"))
                   {
                       ConnectDB dbC = new ConnectDB ();
                   
                       Database dbCreate = new Database ();
                       dbCreate.dbCreate (dbC);
                       dbCreate.dbTabsCreate (dbC);
                       dbCreate.dbTriggersCreate (dbC, new int[] {2, 5, 10, 11, 12, 13, 14, 15});
                   }
                   else 
                   {
                       // Every other argument, an unknown one included, constructs InitConnection
                       // first; an unrecognised argument then matches no branch and nothing more
                       // happens.
                       new InitConnection ();        

                       if (what.equals ("menu"))
                       {
                           // The flag must be set before runMenu, because initMenu reads
                           // Properties.getMenuSuper to decide whether the Servis menu appears.
                           Properties.setMenuSuper (false);
                           
                           System.out.println ("Jedu menu");
                           DruzinaMenu.runMenu ();
                       }
                       else
                       if (what.equals ("menusuper"))
                       {
                           Properties.setMenuSuper (true);
                           
                           System.out.println ("Jedu menusuper");
                           DruzinaMenu.runMenu ();
                       }
                       else
                       if (what.equals ("importdb"))
                       {
                           Servis serv = new Servis ();
                           serv.importDB (0);
                       }   
                       else
                       if (what.equals ("importbasetables"))
                       {
                           Servis serv = new Servis ();
                           serv.importDB (6);
                       }   
                       else
                       if (what.equals ( "exportdb"))
                       {
                           Servis serv = new Servis ();
                           serv.exportDB ();
                       }   
                       else
                       if (what.equals ("removetabs"))
                       {
                           Servis serv = new Servis ();
                           serv.removeTabs ();
                       }   
                       else
                       if (what.equals ("convtable"))
                       {
                           Servis serv = new Servis ();
                           serv.convTable ();
                       }   
                       else 
                       if (what.equals ("importcsv"))
                       {
                            ImportCSV impCsv = new ImportCSV ();
                            impCsv.importData ();
                       }    // end: importCSV 
                       else
                       if (what.equals ("checkdb"))
                       {
                           Servis serv = new Servis ();
                           serv.checkDB ();
                       }
                       else
                       if (what.equals ("?"))
                       {
                           String val = "Moznosti jsou:\n"  + 
                                            "createdb\n"  + 
                                            "menu\n"  + 
                                            "menusuper\n"  + 
                                            "importdb\n"  + 
                                            "importbasetables\n"  +
                                            "exportdb\n"  +
                                            "removetabs\n"  +
                                            "convtable\n"  +
                                            "importcsv\n"  + 
                                            "checkdb\n"  + 
                                            "?\n";
                           
                           System.out.println (val);
                       }
                   }
               } // end: if (serverReady)
               else 
               {
                   Lib.showStringErr (null, "Databázový server družina", "Databázový server " + Properties.getdb_server() + " je nedostupný");
               } // end: else if (serverReady)
            } // end: if (args.length > 0)
            else
            {
                // Without arguments the server reachability check is skipped.
                new InitConnection ();

                DruzinaProvoz.runProvoz ();
            } // end: else if (args.length > 0)
        } // end: try
        catch (Exception e)
        {
            System.out.println ("Modul: Druzina.main Chyba při startu aplikace " + e + "\r\n");
            e.printStackTrace ();
        }
    } // end: public static void main (String[] args)
} // end: public class DruzinaNet
