/*
 * Builds the main application window: a Swing frame whose menu bar is generated from parallel
 * lists of menu keys, captions and Ctrl shortcuts, and whose content area shows either a titled,
 * scrollable table or a form panel. At construction it checks the database, loads the start-up
 * card listing into the table, then builds every menu. The Servis menu is placed on the bar only
 * when Properties reports super mode. Each item's action command is its menu key and item key
 * joined by a hyphen, and actionPerformed splits that command to pick a model name for
 * Lib.refreshTable or a form to put in the content pane, storing a model name in the shared static
 * modelNameSave before each form is created. runMenu is the entry point and builds the frame on
 * the event dispatch thread.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class DruzinaMenu extends JFrame implements ActionListener, WindowListener
{
  	/**
  	 * Top-level menu keys; each becomes the first token of its items' action commands and is what
  	 * actionPerformed compares tabName against. All three base lists are read with the same index
  	 * i, so they must keep the same length (nine) and order.
  	 */
  	private final List <String> baseMenuItems        = Arrays.asList ("karty", "drzitele", "zaci", "oddeleni", "oddelenitel", 
  	                                                                 "lokality", "odchody", "servis", "help");
  	/**
  	 * Captions shown on the menu bar; index 7 is also used in initMenu to recognise the Servis
  	 * menu by its text, so that entry must stay at that position.
  	 */
  	private final List <String> baseMenuNames        = Arrays.asList ("Karty", "Držitelé", "Žáci", "Oddělení", "Telefony", 
  	                                                                 "Lokality", "Odchody", "Servis", "Nápověda");
  	/**
  	 * Mnemonic letters for the top-level menus, one per entry of baseMenuNames; e.g. index 0, 'K',
  	 * is the mnemonic of the first menu.
  	 */
  	private final List <Character> baseMenuShortCuts = Arrays.asList ('K', 'D', 'Z', 'O', 'T', 'L', 'V', 'S', 'H');

  	/**
  	 * Item keys per top-level menu, in the same outer order as baseMenuItems. An item key may
  	 * itself contain hyphens, e.g. "new-cip" under "karty" yields the command "karty-new-cip",
  	 * which splits into three tokens; actionPerformed relies on token positions and on contains()
  	 * over these tokens.
  	 */
  	private final List <List<String>> menuItems = Arrays.asList (
		                 Arrays.asList ("vypis", "new-cip", "remove-cip", "remove", "check-cip", "drzitele-vypis", "zaci-vypis", "exit"),
		                 Arrays.asList ("vypis", "new", "change", "remove", "nocard-vypis", "karty-vypis"),
		                 Arrays.asList ("vypis", "new", "change", "remove", "karta-add-cip", "karta-remove-cip", "karta-remove", "all-karty-vypis"),
		                 Arrays.asList ("vypis", "new", "change", "remove"),
		                 Arrays.asList ("vypis", "new", "change", "remove"),
		                 Arrays.asList ("vypis", "new", "change", "remove"),
		                 Arrays.asList ("vypis", "vypis-uskut", "info"), 
		                 Arrays.asList ("db-create", "db-reCreateTrigs", "db-check", "db-export", "db-import", 
		                                "db-backup", "db-create-convers", "db-zaci-import", "db-zaci-export", 
		                                "db-zaci-export-noid-prtr", "karty-remove-super-cip", "karty-remove-repeat-super-cip", 
		                                "karty-remove-super", "zaci-remove-super", "zaci-remove-all-super", "odchody-all-remove", 
		                                "kartazak-all-remove"),
		                 Arrays.asList ("help", "oaplikaci")
                );

	/**
	 * Item captions, one per item key; initMenu indexes this list with the same i and ii as
	 * menuItems, so a shorter inner list throws IndexOutOfBoundsException, which the catch in
	 * initMenu only prints, leaving the frame without a menu bar.
	 */
	private final List <List<String>> menuItemsNames = Arrays.asList (
		                 Arrays.asList ("Výpis karet", "Nová karta - čip", "Odstranění karty - čip", "Odstranění karty", "Kontrola karty - čip", 
		                                "Výpis karet a držitelů", "Výpis karet a žáků", "Ukončit"),
		                 Arrays.asList ("Výpis držitelů", "Nový držitel", "Úprava držitele", "Odstranění držitele", "Výpis držitelů bez karet", 
		                                "Výpis držitelů a karet"),
		                 Arrays.asList ("Výpis žáků", "Nový žák", "Úprava žáka", "Odstranění žáka", "Přidání žáka na kartu - čip", "Odebrání žáka z karty - čip", 
		                                "Odebrání žáka z karty", "Výpis žáků na kartách"),
		                 Arrays.asList ("Výpis oddělení", "Nové oddělení", "Úprava oddělení", "Odstranění oddělení"),
		                 Arrays.asList ("Výpis telefonů oddělení", "Nový telefon", "Úprava telefonu", "Odstranění telefonu"),
		                 Arrays.asList ("Výpis lokalit", "Nová lokalita", "Úprava lokality", "Odstranění lokality"),
		                 Arrays.asList ("Výpis odchodů", "Výpis uskutečněných odchodů", "Výpis odchodů - info"),
		                 Arrays.asList ("Vytvoření databáze (dB)", "Vytvoření triggerů", "Kontrola dB", "Export dB", "Import dB", "Záloha dB", "Vytvoření konverzní dB", 
		                                "Import žáků", "Export žáků", "Export žáků bez ID - řazení", "Zrušení karty super - čip", "Opakované rušení karty super - čip", 
		                                "Rušení karet super", "Rušení žáků super", "Zrušení všech žáků super", "Zrušení všech odchodů", "Odebrání všech žáků z karet"),
		                 Arrays.asList ("Nápověda", "O aplikaci")
                );

	/**
	 * Accelerator letters, one per item key, turned into Ctrl+letter keystrokes through
	 * getKeyEvent; e.g. the first Karty item, 'V', becomes Ctrl+V. The same length rule as for
	 * menuItemsNames applies.
	 */
	private final List <List<Character>> menuShortCuts = Arrays.asList (
		                 Arrays.asList ('V', 'N', 'R', 'R', 'C', 'D', 'Z', 'E'),
		                 Arrays.asList ('V', 'N', 'C', 'R', 'N', 'K'),
		                 Arrays.asList ('V', 'N', 'C', 'R', 'K', 'K', 'K', 'A'),
		                 Arrays.asList ('V', 'N', 'C', 'R'),
		                 Arrays.asList ('V', 'N', 'C', 'R'),
		                 Arrays.asList ('V', 'N', 'C', 'R'),
		                 Arrays.asList ('O', 'U', 'I'), 
		                 Arrays.asList ('C', 'R', 'C', 'E', 'I', 'B', 'C', 'Z', 'Z', 'Z', 'K', 'K', 'K', 'R', 'R', 'A', 'K'),
		                 Arrays.asList ('H', 'O')
	                );
  
    /**
     * Initial frame position and size in pixels, applied at the end of initMenu.
     */
    private final int frameLocationX        = 10;
    private final int frameLocationY        = 10;
    private final int frameWidth            = 1000;
    private final int frameHeight           = 700;

    /**
     * Model of the table currently shown; reassigned from table.getModel() after each listing so
     * its getTableName can supply the border title.
     */
    private MyTableModel model;
    private JTable table;
    /**
     * Stays null until tabPanel creates it, so any title change must come after tabPanel has run.
     */
    private TitledBorder titledBorder = null;

    private JFrame frame = this;
    private Container container;
    /**
     * The single scroll pane, created once in initMenu and re-added to the content pane by every
     * listing and by the servis and help branches.
     */
    private JScrollPane pane = null; 
    private JMenuBar mb = null; 
    /**
     * Every built menu, Servis included, is kept here whether or not it ends up on the menu bar.
     */
    private List<JMenu> basemenu;

    private int  tabIndex;
    private String tabName;

    /**
     * Shared holder for a model name, public and static so other classes can read it; set to the
     * start-up listing in initMenu and to a branch-specific name in actionPerformed before each
     * form is created.
     */
    public static final ValContainer <String> modelNameSave = new ValContainer <String> ();

    private final Font fontB4 = new Font ("Arial", Font.BOLD, 14);
	
	/**
	 * All setup happens in initMenu; the frame is made visible later, by createAndShowGUI.
	 */
	public DruzinaMenu ()
	{
        initMenu ();
	} // end: DruzinaMenu ()

    /**
     * Runs in a fixed order: database check, initial table and its titled scroll pane, then the
     * menus, then title, close behaviour, position and size. Any exception is only printed, so a
     * failure partway leaves a frame without the later settings.
     */
    private void initMenu ()
    {
        try
        {
            new CheckVersion ();

            Servis servis = new Servis ();

            // A failed check shows an error and ends the JVM with status -1 before any menu is
            // built.
            if (servis.checkDB ())
            {
                // The start-up view uses the same model that the Karty item with command
                // "karty-drzitele-vypis" loads.
                String modelName = "getKartyDrzitele";
                modelNameSave.setVal (modelName);

                String filter = "";

                model = new MyTableModel (modelName, filter);
                table = new JTable ();
                table = Lib.refreshTable (modelName, filter, table);

                container = getContentPane ();
                JPanel panel  = new JPanel ();
                container.add (panel);

                pane = tabPanel (table);
                // tabPanel must run first because it is what creates titledBorder.
                titledBorder.setTitle (model.getTableName (modelName));
                panel.add (pane, BorderLayout.CENTER);
            }
            else
            {
                Lib.showStringErr (this, "Výstraha", "Databáze " + DefDBNames.DB_NAME() + " neexistuje, nebo chybí tabulka/y");
                System.exit (-1);
            }
            // -------------------

            basemenu = new ArrayList <JMenu> ();

            // For i = 0 the menu gets caption "Karty", mnemonic 'K' and eight items whose commands
            // run from "karty-vypis" to "karty-exit".
            for (int i=0; i<baseMenuNames.size (); i++)
            {                
                JMenu menu = new JMenu (baseMenuNames.get (i));
                menu.setMnemonic (baseMenuShortCuts.get (i));

                for (int ii=0; ii<menuItems.get (i).size (); ii++)
                {
                    JMenuItem item = new JMenuItem (menuItemsNames.get (i).get (ii));
                    // The hyphen joined here is the separator actionPerformed splits on.
                    item.setActionCommand (baseMenuItems.get (i) + "-" + menuItems.get (i).get (ii));
                    // getKeyEvent turns the letter into a KeyEvent code, so with CTRL_MASK the
                    // letter 'N' becomes Ctrl+N; a letter with no VK_ constant gives key code 0.
                    item.setAccelerator (KeyStroke.getKeyStroke (getKeyEvent (menuShortCuts.get (i).get (ii)), ActionEvent.CTRL_MASK));
                    item.addActionListener (this);
                    menu.add (item);
                }
                
                basemenu.add (menu);
            }
            
            mb = new JMenuBar (); 

            // DruzinaNet sets this flag from the start argument before calling runMenu.
            if (Properties.getMenuSuper ()) 
            {
                for (int i=0; i<basemenu.size (); i++) mb.add (basemenu.get (i));
            }
            else
            {
                // the "Servis" menu is shown only in super mode
                for (int i=0; i<basemenu.size (); i++) 
                {
                    // The match is by caption, so it depends on baseMenuNames.get(7) and the
                    // Servis menu's text being the same string; the other menus keep their list
                    // order.
                    if (!basemenu.get (i).getText ().equals (baseMenuNames.get (7))) mb.add (basemenu.get (i));
                }
            }

            frame.setJMenuBar (mb); 
    
            frame.setTitle (DefAbout.PROG_NAME() + " (" + DefAbout.PROG_VERSION() + ")");
            // Closing the window disposes this frame instead of calling System.exit, the same call
            // the Karty exit item makes.
            frame.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
            frame.setLocation (frameLocationX, frameLocationY);
            frame.setSize (frameWidth, frameHeight);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    } // end: initMenu ()

	/**
	 * Looks up, by reflection, the public static field of KeyEvent named "VK_" plus the
	 * upper-cased letter and returns its int value; e.g. 'z' reads field VK_Z. When no such field
	 * exists the exception is printed and 0 is returned.
	 */
	public static int getKeyEvent (Character ch)
	{
        int num = 0;
		try
		{
            String keyName = "VK_" + Character.toUpperCase (ch);

            Field keyCode = KeyEvent.class.getField (keyName);
            keyCode.setAccessible (true);
            num = (int) keyCode.get (null);
		}
	    catch (Exception e)
	    {
			e.printStackTrace ();
		}

		return num;
	}

    /**
     * Wraps the given table in a scroll pane with a fixed preferred size and a bold titled border,
     * and stores that border in titledBorder so later code can retitle the view. A second call
     * would replace titledBorder with the border of a new pane.
     */
    private JScrollPane tabPanel (JTable table)
    {
        JScrollPane pane = new JScrollPane ();
        pane.setViewportView (table);
       
        pane.setPreferredSize (new Dimension (980, 640));

        // Lets the table background fill the whole viewport even when there are few rows.
        table.setFillsViewportHeight(true);

        // The compound border puts a 5-pixel empty margin inside an untitled titled border;
        // titledBorder wraps it and carries the only visible title, in fontB4.
        CompoundBorder border = BorderFactory.createCompoundBorder (BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder (5, 5, 5, 5));
        titledBorder = new TitledBorder (border, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);

        pane.setBorder (titledBorder);

        return pane;
    } // end: private JScrollPane tabPanel ()

/**
 * Empty WindowListener callbacks; close behaviour comes from the DISPOSE_ON_CLOSE setting in
 * initMenu.
 */
@Override
public void windowClosed (WindowEvent event) {}

@Override
public void windowActivated (WindowEvent event) {}

@Override
public void windowClosing (WindowEvent event) {}

@Override
public void windowDeactivated (WindowEvent event) {}

@Override
public void windowDeiconified (WindowEvent event) {}

@Override
public void windowIconified (WindowEvent event) {}

@Override
public void windowOpened (WindowEvent event) {}

/**
 * Dispatches a menu command: the first token selects the menu branch, and within it tokens such as
 * "vypis", "cip", "karta" or "info" decide between reloading the shared table into the shared pane
 * and replacing the content pane with a form. Every path ends by revalidating and repainting the
 * content pane.
 */
@Override
public void actionPerformed (ActionEvent ae)
{
	String sComm  = ae.getActionCommand ();
    // Splitting on "-" turns "zaci-karta-add-cip" into [zaci, karta, add, cip]; contains() then
    // finds a token anywhere in the command, so those checks ignore its position.
    List <String> sComSplit = Arrays.asList (sComm.split ("-"));

    int sComSplitLen = sComSplit.size ();

    tabName = sComSplit.get (0);
    // tabIndex is passed unchanged to each form's setup method.
    tabIndex = Lib.tabName2index (tabName);

    System.out.println ("sComm=" + sComm + ", sComSplitLen:" + sComSplitLen + ", tabName:" + tabName);

    // Default for a plain "karty-vypis"; the karty branch overrides it only when "drzitele" or
    // "zaci" is also present.
    String modelName = "getKarty";
    String filter = "";

    // ---------------------
    String innerCommand = sComSplit.get (1);
    // The second token is always present because every command is built as menu key + "-" + item
    // key; withCip stays false unless a Karty edit command carries "cip".
    boolean withCip = false;

    if (tabName.equals ("karty"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            // "karty-drzitele-vypis" holds both "vypis" and "drzitele", so its model becomes
            // getKartyDrzitele.
            if (sComSplit.contains ("drzitele")) modelName = "getKartyDrzitele";
            else if (sComSplit.contains ("zaci")) modelName = "getKartyDrzZaci";
            table = Lib.refreshTable (modelName, filter, table);

            model = (MyTableModel) table.getModel ();
            titledBorder.setTitle (model.getTableName (modelName));

            // Clearing the content pane removes any form an earlier command placed there before
            // the shared pane is added back.
            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);
        }
        else
            //2.
            if (innerCommand.equals ("new") || innerCommand.equals ("change") || innerCommand.equals ("remove"))
            {
                // Only three-token commands can carry "cip": "karty-new-cip" sets withCip true,
                // while "karty-remove" leaves it false.
                if (sComSplitLen > 2)
                {
                    withCip = sComSplit.contains ("cip");
                }

                modelNameSave.setVal ("getDrziteleKarty");

                Karty kar = new Karty ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (kar);

                kar.setKartyChange (tabIndex, innerCommand, withCip);
            }
            else
                //3.
                if (innerCommand.equals ("check"))
                {
                    modelNameSave.setVal ("getKartyDrzitele");

                    Karty kar = new Karty ();

                    // The check form receives the frame and is not added to the content pane, so
                    // the content pane is left as it was.
                    kar.setCardCheck (frame);
                }
                else
                    //4.
                    if (innerCommand.equals ("exit"))
                    {
                        System.out.println ("Konec");
                        dispose ();
                    }
    }
    else
    if (tabName.equals ("drzitele"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            modelName = "getDrzitele";
            // getDrzitele serves "drzitele-vypis"; "drzitele-nocard-vypis" and
            // "drzitele-karty-vypis" select the other two models.
            if (sComSplit.contains ("nocard")) modelName = "getDrziteleNoCard";
            else
            if (sComSplit.contains ("karty")) modelName = "getDrziteleKarty";

            table = Lib.refreshTable (modelName, filter, table);
            Lib.tableSorter (table, 1);

            model = (MyTableModel) table.getModel ();
            titledBorder.setTitle (model.getTableName (modelName));

            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);
        }
        else
            //2.
            if (innerCommand.equals ("new") || innerCommand.equals ("change") || innerCommand.equals ("remove"))
            {
                modelNameSave.setVal ("getDrzitele");

                Drzitele dr = new Drzitele ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (dr);

                dr.setDrziteleChange (tabIndex, innerCommand);
            }
    }
    else
    if (tabName.equals ("zaci"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            modelName = "getZaci";
            // Both "karty" and "all" are needed, which only "zaci-all-karty-vypis" carries;
            // "zaci-vypis" keeps getZaci.
            if (sComSplit.contains ("karty") && sComSplit.contains ("all")) modelName = "getZaciKartaDrzitel";
            table = Lib.refreshTable (modelName, filter, table);
            Lib.tableSorter (table, 1);

            model = (MyTableModel) table.getModel ();
            titledBorder.setTitle (model.getTableName (modelName));

            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);
        }
        else
            //2.
            if (innerCommand.equals ("new") || innerCommand.equals ("change") || innerCommand.equals ("remove"))
            {
                modelNameSave.setVal ("getZaci");

                Zaci zac = new Zaci ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (zac);

                zac.setZaciChange (tabIndex, innerCommand);
            }
            else
                //3.
                if (sComSplit.contains ("karta"))
                {
                    // True for "zaci-karta-add-cip" and "zaci-karta-remove-cip", false for
                    // "zaci-karta-remove".
                    boolean innerVal = sComSplit.contains ("cip");

                    if (sComSplit.contains ("add") || sComSplit.contains ("remove"))
                    {
                        // These commands all start with "zaci-karta-", so the third token is the
                        // operation, "add" or "remove".
                        String val = sComSplit.get (2);
                            
                        String mName = "getZaci";
                        // Without the chip variant the holder gets getKartyZaci; e.g.
                        // "zaci-karta-remove" stores getKartyZaci.
                        if (!innerVal) mName = "getKartyZaci";
                        modelNameSave.setVal (mName);

                        Zaci zac = new Zaci ();

                        frame.getContentPane ().removeAll ();
                        frame.getContentPane ().add (zac);

                        zac.setZaciCard (tabIndex, val, innerVal);
                    }
                }
    }
    else
    if (tabName.equals ("oddeleni"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            modelName = "getOddeleni";
            table = Lib.refreshTable (modelName, filter, table);

            // One renderer instance is set on every column; only the oddeleni and oddelenitel
            // listings install it.
            OddTabCellRenderer otr = new OddTabCellRenderer ();

            for (int i=0; i<table.getColumnCount (); i++) table.getColumnModel ().getColumn (i).setCellRenderer (otr);

            model = (MyTableModel) table.getModel ();
            titledBorder.setTitle (model.getTableName (modelName));

            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);
        }
        else
            //2.
            if (innerCommand.equals ("new") || innerCommand.equals ("change") || innerCommand.equals ("remove"))
            {
                modelNameSave.setVal ("getOddeleni");

                Oddeleni odd = new Oddeleni ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (odd);

                odd.setOddeleniChange (tabIndex, innerCommand);
            }
    }
    else
    if (tabName.equals ("oddelenitel"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            modelName = "getTelefony";
            table = Lib.refreshTable (modelName, filter, table);

            OddTabCellRenderer otr = new OddTabCellRenderer ();

            for (int i=0; i<table.getColumnCount (); i++) table.getColumnModel ().getColumn (i).setCellRenderer (otr);

            model = (MyTableModel) table.getModel ();
            titledBorder.setTitle (model.getTableName (modelName));

            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);
        }
        else
            //2.
            if (innerCommand.equals ("new") || innerCommand.equals ("change") || innerCommand.equals ("remove"))
            {
                modelNameSave.setVal ("getTelefony");

                Telefony tel = new Telefony ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (tel);

                tel.setTelefonyChange (tabIndex, innerCommand);
            }
    }
    else
    if (tabName.equals ("lokality"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            modelName = "getLokality";
            table = Lib.refreshTable (modelName, filter, table);

            model = (MyTableModel) table.getModel ();
            titledBorder.setTitle (model.getTableName (modelName));

            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);
        }
        else
            //2.
            if (innerCommand.equals ("new") || innerCommand.equals ("change") || innerCommand.equals ("remove"))
            {
                modelNameSave.setVal ("getLokality");

                Lokality lok = new Lokality ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (lok);

                lok.setLokalityChange (tabIndex, innerCommand);
            }
    }
    else
    if (tabName.equals ("odchody"))
    {
        //1.
        if (sComSplit.contains ("vypis"))
        {
            String by = "";
            // The optional third token picks the listing variant: "odchody-vypis-uskut" gives by =
            // "uskut", plain "odchody-vypis" gives an empty string.
            if (sComSplit.size () > 2) by = sComSplit.get (2);
            
            modelNameSave.setVal ("getOdchodyZaciKartyDrzitele");

            Odchody od = new Odchody ();

            frame.getContentPane ().removeAll ();
            frame.getContentPane ().add (od);

            od.getOdchodyZaci (tabIndex, by);
        }
        else
            //2.
            if (sComSplit.contains ("info"))
            {
                modelNameSave.setVal ("getZaci");

                Odchody od = new Odchody ();

                frame.getContentPane ().removeAll ();
                frame.getContentPane ().add (od);

                // For "odchody-info" innerCommand is "info".
                od.getOdchodyZak (tabIndex, innerCommand);
            }
    }
    else
    if (tabName.equals ("servis"))
    {
        // Joins the second and third tokens: "servis-db-backup" gives "db-backup", while
        // "servis-karty-remove-super-cip" gives only "karty-remove". Every servis item key
        // contains a hyphen, so get(2) exists.
        String doIt = sComSplit.get (1) + "-" + sComSplit.get (2);

        // menuItems.get(7).get(5) is "db-backup", so this test matches only the backup item, which
        // retitles the shared pane with that item's caption and shows an information dialog.
        if (doIt.equals (menuItems.get (7).get (5)))
        {
            System.out.println ("Použijte webovou aplikaci pro zálohu databáze");

            titledBorder.setTitle (menuItemsNames.get (7).get (5));
            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);

            Lib.showStringInfo (frame, "Záloha databáze", "Pro zálohování databáze, prosím, použijte webovou aplikaci");
        }
    }
    else
    if (tabName.equals ("help"))
    {
        String doIt = sComSplit.get (1);
        
        // Index 1 of the help items is "oaplikaci", so "help-help" does not pass this test.
        if (doIt.equals (menuItems.get (8).get (1)))
        {
            titledBorder.setTitle (menuItemsNames.get (8).get (1));
            frame.getContentPane ().removeAll ();
            container = frame.getContentPane ();
            container.add (pane);

            new AboutProgram (frame);
        }
    }
    // the content pane's new children laid out and shown
    frame.getContentPane ().revalidate ();
    frame.getContentPane ().repaint ();
} // end: actionPerformed ()

    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon (String path, String description) 
    {
        // Class.getResource resolves a relative path against the class's package; DruzinaNet
        // declares no package, so "images/rodice.gif" is looked up at the classpath root.
        URL imgURL = DruzinaNet.class.getResource (path);
        if (imgURL != null)
        {
            return new ImageIcon (imgURL, description);
        } 
        else 
        {
            System.err.println ("Chybí soubor s ikonou: " + path);
            return null;
        }
    }

    /** Create the GUI and show it.  For thread safety,
     *  this method should be invoked from the
     *  event dispatch thread.
     */
    private static void createAndShowGUI() 
    {
        // Construction runs initMenu, which can end the JVM if the database check fails, so the
        // icon and visibility are set only afterwards.
        DruzinaMenu mnu = new DruzinaMenu ();

        ImageIcon img = createImageIcon ("images/rodice.gif", "Družina ZŠ");
        if (img != null)
        {
            mnu.setIconImage (img.getImage ());
        }

        mnu.setVisible (true);
    } // end: create and show GUI ()

    /**
     * Returns at once; the frame is built later on the event dispatch thread, as Swing requires,
     * and the shown frame keeps the application running after main returns.
     */
    public static void runMenu() 
    {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                // Turns off bold fonts in the Metal look and feel; it is set before any component
                // is created so all of them pick it up.
                UIManager.put ("swing.boldMetal", Boolean.FALSE); 

                createAndShowGUI ();
            }
        });
    } // end: runMenu ()
      
} // end: public class DruzinaMenu extends JFrame
