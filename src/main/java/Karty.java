/*
 * Builds the Swing screens for pairing access cards with holders, for removing cards, and for
 * checking one card. One screen reads a UID, shows the holder table with a search box, and fills a
 * form from the matching or clicked row; another reads a card and shows a summary built by
 * showKartaDrzitZaci. Saving and deleting go through Database, and after each change the table
 * gets a new model and sorter. Both screen builders share the layout helpers, the static table and
 * the jLabels/jTextFields lists, where index i is model column i. The panel should already sit in
 * a JFrame, because topFrame is taken from its root window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Registered as an extra listener on most buttons, but its own actionPerformed is empty, so all
 * button behaviour lives in the anonymous listeners created by the screen builders.
 */
public class Karty extends JPanel implements ActionListener {

    /**
     * Both screen builders overwrite this from the root window at their start; setCardCheck takes
     * its frame as a parameter instead. The cast needs the root to be a JFrame, and the new-UID
     * screen later calls dispose on it, so it must not be null there.
     */
    public JFrame topFrame; // nastaveno programove
    public JPanel mainPanel;
    /**
     * Replaced with a fresh MyTableModel after each successful save or delete, so the table
     * reloads its data from the database.
     */
    public MyTableModel model;
    public TableRowSorter<TableModel> sorter;
    /**
     * Static, so every Karty instance shares one table. Each builder puts a new JTable here, and
     * the listeners read this field when an event fires, so they always act on the table built
     * most recently.
     */
    public static JTable table;
    public String zobrazNazevTabulky="";
    /**
     * Grey background marking the form fields the user cannot edit.
     */
    public Color readOnlyBackground =new Color(0xE5E5E5);
    /**
     * Red text colour for the "CHYBA" marker put into the UID field when no card was read.
     */
    public Color vystraha =new Color(0xFF0000);
    /**
     * Line colour of jTextFieldBorder; it is declared before that border so it is already set when
     * the border is built.
     */
    public Color tFieldBorder =new Color(0xABABAB);
    /**
     * Button labels that also serve as action commands; each listener compares the event's command
     * with the same constant, so a label and its check always change together.
     */
    public final String CLOSE = "Zavřít";
    public final String ERASE = "Vyčistit";
    public final String SAVE = "Uložit";
    public final String DELETECARD = "Zrušit kartu";
    public final String DELETECARDDR = "Zrušit kartu i držitele";
    public final String DELETEDRZITEL = "Zrušit držitele";
    public final String DELETEDRCARD = "Zrušit držitele i kartu";
    /**
     * Values of the akp argument of setKartyChange; they pick the title suffix and which buttons
     * are shown.
     */
    public final String  NEW = "new";
    public final String  CHANGE = "change";
    public final String  REMOVE = "remove";
    public final String  ADD = "add";
    /**
     * Suffixes for the card panel title, picked from akp in _setKartyChange.
     */
    public final String UPRAVIT = "upravit";
    public final String PRIDAT = "přidat";
    public final String ZRUSIT = "zrušit";
    public String title="";
    public String partTitle="";
    public String virtualTabName ="";
    /**
     * Fixed fonts; fontB2 is used for normal form fields and fontB4 for panel titles and the error
     * marker.
     */
    public final Font font1 = new Font("Arial", Font.PLAIN, 11);
    public final Font font2 = new Font("Arial", Font.PLAIN, 12);
    public final Font font3 = new Font("Arial", Font.PLAIN, 13);
    public final Font font4 = new Font("Arial", Font.PLAIN, 14);
    public final Font font5 = new Font("Arial", Font.PLAIN, 15);
    public final Font font6 = new Font("Arial", Font.PLAIN, 16);
    public final Font fontB1 = new Font("Arial", Font.BOLD, 11);
    public final Font fontB2 = new Font("Arial", Font.BOLD, 12);
    public final Font fontB3 = new Font("Arial", Font.BOLD, 13);
    public final Font fontB4 = new Font("Arial", Font.BOLD, 14);
    public final Font fontB5 = new Font("Arial", Font.BOLD, 15);
    public final Font fontB6 = new Font("Arial", Font.BOLD, 16);
    /**
     * Filled by the builders, one label per model column, in column order; the lists are never
     * cleared, so indexes 0 to 5 always mean the fields of the first screen built by this
     * instance.
     */
    public List<JLabel> jLabels = new ArrayList<JLabel>();
    /**
     * Form fields parallel to jLabels; code reads them by fixed index (0 holder id, 1 to 3 text
     * inputs, 4 and 5 card columns), so the model must have at least six columns.
     */
    public List<JTextField> jTextFields = new ArrayList<JTextField>();
    // id drzitelu, jejichz karta byla zrusena
    public final List<Object> did_val = new ArrayList<Object>();

    public JLabel jLabel1 ;
    public JLabel jLabel2 ;
    public JLabel jLabel3 ;
    public JLabel jLabel4 ;
    public JLabel jLabel5 ;
    public JLabel jLabel6 ;
    public JTextField tField1 ;
    public JTextField tField2 ;
    public JTextField tField3 ;
    public JTextField tField4 ;
    public JTextField tField5 ;
    public JTextField tField6 ;
    /**
     * Database access used by every save, delete and lookup in this panel.
     */
    public Database dB ;
    
    /**
     * Each form field gets a grey line with 3 px top/bottom and 4 px side padding inside it.
     */
    public final Border jTextFieldBorder = BorderFactory.createCompoundBorder(
    BorderFactory.createLineBorder(tFieldBorder), BorderFactory.createEmptyBorder(3, 4, 3, 4));
    /**
     * Base border that each TitledBorder wraps, adding its own title and font around a 5 px inner
     * padding.
     */
    public final Border panelBorder = BorderFactory.createCompoundBorder(
    BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder(5, 5, 5, 5));
    /**
     * Scratch slot for the titled border being built; it is reassigned for every panel, and each
     * panel keeps the instance it was given.
     */
    public TitledBorder tb;

    /**
     * Only creates the Database helper; no screen exists until one of the set* methods runs.
     */
    public Karty() {
        dB = new Database();
    }
    
    /**
     * Public entry for the add/change/remove card screen; isCard asks it to read a card from the
     * reader first.
     */
    public void setKartyChange(int tabIndex,String akp,boolean isCard) {
        _setKartyChange(tabIndex, akp, isCard);
    }
    
    /**
     * Public entry that reads one card and shows its holder and linked rows in a dialog.
     */
    public void setCardCheck(JFrame topFrame) {
        _setCardCheck(topFrame);
    }
    
    /**
     * Public entry for the screen that pairs a given UID with a holder; an empty uid makes it read
     * one from the reader.
     */
    public void setCardNewUID(String uid) {
        _setCardNewUID(uid);
    }
    
    /**
     * Public wrapper that lays out label/field pairs, one pair per grid row.
     */
    public void addLabelTextRows(
    List<JLabel> labels,
    List<JTextField> textFields,
    GridBagLayout layout, Container container) {
        _addLabelTextRows(labels, textFields,
                layout, container);
    }
    
    /**
     * Public wrapper for placing one component in a GridBagLayout using short codes for fill and
     * anchor.
     */
    public void setGridBagPlace(int xpos, int ypos, int width, int height, double xl, double yl,
    String vh, String centr, Insets inset, Container cont, GridBagLayout lay,
    GridBagConstraints gbc, Component comp) {//vh=fill, centr=anchor, comp=obj k umisteni
         _setGridBagPlace(xpos, ypos, width, height, xl, yl,
    vh, centr, inset, cont, lay,gbc, comp);
    }

    /**
     * Builds the card screen: optional card read, table with search, form filled from the UID's
     * row, and action-specific buttons whose listeners save or delete and then reload the table.
     */
    private void _setKartyChange(int tabIndex,String akp,boolean isCard) {
        System.out.println("Karty._setKartyChange(int tabIndex="+tabIndex+", String subAkce="+akp+", boolean cip="+isCard+")");
        // Dialogs and message owners below use this frame, so the panel must already be shown in
        // its window.
        topFrame = (JFrame) SwingUtilities.getRoot(this);
        // NEW is tested on its own and CHANGE/REMOVE form an else-chain; since the three values
        // differ, at most one sets partTitle, and any other akp leaves the previous value.
        if (akp.equals(NEW)) {partTitle=PRIDAT;}
        if (akp.equals(CHANGE)) {partTitle= UPRAVIT;} 
        else
        if (akp.equals(REMOVE)) {partTitle= ZRUSIT;}

        String readUID = "";
        // With isCard false readUID stays "", so this screen can show and delete rows, but saving
        // reports that no card was read.
        if (isCard){
            CardReader cardr = new CardReader();
            cardr.setOneRead(true);
            cardr.setWaitForCardPresent(Properties.getWaitForCardPresentMenu());
            cardr.setWaitForCardAbsent(Properties.getWaitForCardAbsentMenu());
            // An empty result means no card was read; the warning is shown but building continues,
            // and field 5 will then show "CHYBA".
            readUID = CardReader.getUID();
            if (readUID.equals("")) {
                String text="Karta nebyla čipnuta správně. Volte opět nabídku menu";
                String title = "Upozornění";
                Lib.showStringErr(topFrame,title,text);
            }
        }
        // This local is captured by the save listener, so every save uses the UID read here,
        // whatever field 5 shows later.
        String cardUID = readUID;
        table = new JTable();
        // The model name comes from a shared value set elsewhere, and the same name is used when
        // the table is reloaded after a save or delete.
        String modelName = DruzinaMenu.modelNameSave.getVal();
        String paramDB ="";
        try {
            // refreshTable returns the table that is shown; the separate model built next is the
            // one getSpecRow and the column names come from.
            table = Lib.refreshTable(modelName,paramDB, table);
            model = new MyTableModel(modelName,paramDB);
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
            table.setRowSorter(sorter);
            // Row whose column 5 equals the read UID, or null when no row has it; with an empty
            // UID it may match rows with no card.
            List <Object> selectedRowUid = model.getSpecRow(5,cardUID);//k pridani/zruseni
            System.out.println((Arrays.asList(selectedRowUid)));
            Insets insetsM = new Insets(2, 2, 2, 2);//Top, Left, right, bottom
            // One GridBagLayout serves all containers below; this works because it stores
            // constraints per component, not per container.
            GridBagLayout mainLayout = new GridBagLayout();
            // Shared constraints object; setGridBagPlace overwrites grid position, size and
            // weights on every call, but anchor, fill and insets stay from the previous call when
            // a code does not match.
            GridBagConstraints mainGbc = new GridBagConstraints();
            mainPanel = new JPanel();
            mainPanel.setLayout(mainLayout);
            JPanel leftPanel = new JPanel();
            // Preferred and minimum sizes are set equal so the panels keep a fixed size when the
            // window shrinks.
            leftPanel.setPreferredSize(new Dimension(615, 640));
            leftPanel.setMinimumSize(new Dimension(615, 640));
            leftPanel.setLayout(mainLayout);
            JPanel rightPanel = new JPanel();
            rightPanel.setPreferredSize(new Dimension(375, 640));
            rightPanel.setMinimumSize(new Dimension(375, 640));
            rightPanel.setLayout(mainLayout);
            JScrollPane        tableScrollPane = new JScrollPane();        
            tableScrollPane.setViewportView(table);
            tableScrollPane.setPreferredSize(new Dimension(610, 570));
            tableScrollPane.setMinimumSize(new Dimension(610, 570));
            title = "Držitelé a karty";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            tableScrollPane.setBorder(tb);
            JPanel searchPanel = new JPanel();
            searchPanel.setPreferredSize(new Dimension(610, 70));
            searchPanel.setMinimumSize(new Dimension(610, 70));
            title = "Vyhledat";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            searchPanel.setBorder(tb);
            JPanel kartaPanel = new JPanel();
            kartaPanel.setPreferredSize(new Dimension(370, 210));
            kartaPanel.setMinimumSize(new Dimension(370, 210));
            title = "Karta - "+partTitle;
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            kartaPanel.setBorder(tb);
            kartaPanel.setLayout(mainLayout);
            JPanel rightSubPanel = new JPanel();
            rightSubPanel.setPreferredSize(new Dimension(370, 358));
            rightSubPanel.setMinimumSize(new Dimension(370, 358));
            title = "";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            rightSubPanel.setBorder(tb);
            JPanel bottomPanel = new JPanel();
            bottomPanel.setPreferredSize(new Dimension(370, 70));
            bottomPanel.setMinimumSize(new Dimension(370, 70));
            title = "Uložit";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            bottomPanel.setBorder(tb);
            // mainPanel holds a left column (table above search) and a right column (card form,
            // spacer panel, buttons), each placed by grid coordinates in its own container.
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", insetsM, mainPanel,   mainLayout, mainGbc, leftPanel);      
            setGridBagPlace(1, 0, 1, 1, 1.0, 1.0, "h", "ne", insetsM, mainPanel,   mainLayout, mainGbc, rightPanel);
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", insetsM,  leftPanel,   mainLayout,  mainGbc, tableScrollPane);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", insetsM,  leftPanel,   mainLayout, mainGbc, searchPanel);
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", insetsM,  rightPanel,  mainLayout, mainGbc, kartaPanel);      
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "c", insetsM,  rightPanel,   mainLayout, mainGbc, rightSubPanel);
            setGridBagPlace(0, 2, 1, 1, 1.0, 1.0, "v", "s", insetsM,  rightPanel,   mainLayout, mainGbc, bottomPanel);
            add(mainPanel, BorderLayout.CENTER);
            // One label and one field are created for each model column, so field i shows column i
            // of a table row.
            String[] colNames = model.getColumnNames();
            int tTextF = 15;
            // Columns 0 and 4 are filled from data, never typed: grey, read-only and in the normal
            // font like 1 to 5.
            List <Integer> tBackground = Arrays.asList(0,4);
            List <Integer> tNonEditable = Arrays.asList(0,4);
            List <Integer> sizeNormal = Arrays.asList(0,1,2,3,4,5);
            // Empty list, so no column is hidden; adding an index here hides both its label and
            // its field.
            List <Integer> hidden = Arrays.asList();
            for (int i = 0; i < colNames.length; i++) {
                JLabel jLabel = new JLabel(colNames[i]);
                if (hidden.contains(i)){jLabel.setVisible(false);}
                jLabels.add(jLabel);
                JTextField textField=new JTextField(tTextF);
                textField.setBorder(jTextFieldBorder);
                if (tBackground.contains(i)){textField.setBackground(readOnlyBackground);}
                if (tNonEditable.contains(i)){textField.setEditable(false);}
                if (sizeNormal.contains(i)) {textField.setFont(fontB2);}              
                if (hidden.contains(i)){textField.setVisible(false);}
                jTextFields.add(textField);
            }

            // The UID is written to field 5 even when no table row matched, so a new card is
            // visible before it is saved.
            if (isCard){
                jTextFields.get(5).setText(cardUID);
                if (cardUID.equals("")) {
                    jTextFields.get(5).setText("CHYBA");
                    jTextFields.get(5).setForeground(vystraha);
                    jTextFields.get(5).setFont(fontB4);
                }
            }

            // Copies the matched row into the fields by position; Long and String cells are shown,
            // cells of any other type leave their field unchanged.
            if (selectedRowUid!=null){
                for (int i=0;i<selectedRowUid.size();i++){
                    if (selectedRowUid.get(i).getClass().getSimpleName().equals("Long")){
                        jTextFields.get(i).setText(String.valueOf( selectedRowUid.get(i)));
                    }else{
                        if (selectedRowUid.get(i).getClass().getSimpleName().equals("String")){
                            jTextFields.get(i).setText( (String) selectedRowUid.get(i));
                        }
                    }
                }
            }
            // Fields are added only after they are filled; each label/field pair takes its own row
            // of the card panel.
            addLabelTextRows(jLabels, jTextFields, mainLayout, kartaPanel);
            JButton bDelete = new JButton(DELETECARD);
            bDelete.addActionListener(this);
            JButton bDeleteDr = new JButton(DELETECARDDR);
            bDeleteDr.addActionListener(this);
            JButton bSave = new JButton(SAVE);
            bSave.addActionListener(this);
            JButton bErase = new JButton(ERASE);
            bErase.addActionListener(this);
            // Remove mode shows the two delete buttons, other modes show save; the clear button is
            // always shown, and all listeners are attached whether or not their button is visible.
            if (akp.equals(REMOVE)) {
                bottomPanel.add(bDelete);
                bottomPanel.add(bDeleteDr);}else{bottomPanel.add(bSave);
            }
            bottomPanel.add(bErase);
            // Search box above the table; its text drives the row filter set by the document
            // listener below.
            JTextField text1=new JTextField(20);
            text1.setPreferredSize(new Dimension(90, 27));
            text1.setMaximumSize(new Dimension(90, 30));
            text1.setFont(font3);
            text1.setToolTipText("Zadejte část příjmení žáka");
            // The filter rewrites text as it is inserted, so the typed value may differ from the
            // keys pressed.
            ToTitleCaseDocumentFilter letterFilter = new ToTitleCaseDocumentFilter();
            ((AbstractDocument)text1.getDocument()).setDocumentFilter(letterFilter);            
            
            JButton bClear = new JButton(ERASE);
            bClear.setPreferredSize(new Dimension(80, 25));
            bClear.setMaximumSize(new Dimension(80, 30));
            searchPanel.add(text1);
            searchPanel.add(bClear);
            // revalidate after adding the panels makes the layout run again so the new components
            // appear.
            setVisible(true);
            repaint();
            revalidate();
            // In NEW mode, a UID already present in the table makes a notice show who holds it
            // (columns 1 to 3 of that row); the form still opens.
            if (selectedRowUid!=null&&akp.equals(NEW)){
                String tTitleInfo = "Upozornění";
                String tMesInfo = "Kartu "+selectedRowUid.get(5)+" má již přiřazen držitel "+selectedRowUid.get(1)+" "+selectedRowUid.get(2)+" "+selectedRowUid.get(3);
                Lib.showStringInfo(topFrame, tTitleInfo,tMesInfo);
            }            
            
            // Every insert, removal or attribute change in the search box reapplies the filter and
            // the sort by column 1.
            text1.getDocument().addDocumentListener(new DocumentListener() {
              public void changedUpdate(DocumentEvent e) {sortuj();}
              public void removeUpdate(DocumentEvent e) {sortuj();}
              public void insertUpdate(DocumentEvent e) {sortuj();}
              public void sortuj(){
                // the sorter the table has now, which a save or delete may have replaced
                TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) table.getRowSorter();
                if (text1.getText() != ""){
                // filtr podle zacatku prijmeni (sloupec 1), bez ohledu na velikost pismen
                RowFilter<TableModel, Object> rf = RowFilter.regexFilter("(?i)^" + text1.getText(), 1);
                List<RowSorter.SortKey> sortKeys = new ArrayList<>();
                sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
                sorter.setRowFilter(rf);
                sorter.setSortKeys(sortKeys);
                // Setting the same sorter again keeps the table's sorter current after the filter
                // and keys change.
                table.setRowSorter(sorter);
                }
              }
            });
            // A click copies the selected row into the form; the row and column must be
            // non-negative, i.e. a cell is actually selected.
            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    JTable target;
                    int row;
                    int col;   
                    target = (JTable)me.getSource();
                    row = target.getSelectedRow();          
                    col = target.getSelectedColumn();
                    if ((row >= 0) && (col >= 0)){
                        // A holder who already has a card is reported, except in remove mode, but
                        // the row is still copied into the form below.
                        if (!target.getValueAt(row,5).toString().equals("")&& (!akp.equals(REMOVE))) {
                        String title = "Chyba";
                        String text = "Držitel " + target.getValueAt(row,1).toString()+" "+target.getValueAt(row,2).toString()
                        +" již má přiřazenu kartu "+target.getValueAt(row,5).toString();
                        Lib.showStringErr(topFrame, title, text);
                        }

                        // With isCard the last two fields (4 and 5, with six columns) are not
                        // overwritten, keeping the read UID; for six fields the loop copies
                        // indexes 0 to 3.
                        for (int i = 0; i < jTextFields.size()-(isCard?2:0); i++) {
                            jTextFields.get(i).setText(target.getValueAt(row,i).toString());
                        }
                    }
                }
            });        
            
            // Empties the search box; removing the text fires removeUpdate, which reapplies the
            // filter.
            bClear.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        clearTextField(text1);
                    }
                }
                public void clearTextField(JTextField textField) {
                    try {
                        Document doc = textField.getDocument();
                        doc.remove(0, doc.getLength());
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }
            });
             // Clears fields 0 to size-3 and keeps the two card fields; clearing field 0 makes the
             // next save create a new holder.
             bErase.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        for (int i = 0; i < jTextFields.size()-2; i++) {                            
                            jTextFields.get(i).setText("");
                        }
                    }
                }
            });
             // Save: validates the three text fields, then stores the read card either for the
             // holder in field 0 or with a new holder.
             bSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (SAVE.equals(e.getActionCommand())) {
                        // drzitelId stays 0 and newHolder becomes 1 when field 0 is empty; dataOK
                        // turns false on any validation message.
                        long drzitelId=0;
                        int newHolder=0;
                        boolean dataOK=true;
                        String priJmeno = "";
                        String prijmeni = "";
                        String poznamka = "";
                        // View index of the selected row, or -1 when nothing is selected; it is
                        // later used to read column 5 of that row.
                        int selectedRow =  table.getSelectedRow();
                        System.out.println("selectedRow1="+selectedRow);
                    if (selectedRow!=-1){
                        System.out.println("selectedRow2="+selectedRow);
                    }else{
                        // With no table row selected, the row of the holder loaded into field 0 is
                        // used for the "already has a card" check below, which only applies when
                        // drzitelId > 0.
                        selectedRow = holderRow(jTextFields.get(0).getText());
                    }
                        System.out.println(selectedRowUid);
                        // An empty field 0 means no existing holder was chosen, so newHolder = 1
                        // saves the card together with a new holder. Otherwise field 0 must parse
                        // as a long, and a non-numeric id throws here.
                        if(jTextFields.get(0).getText().equals("")){
                            newHolder = 1;
                        }else{
                            drzitelId=Long.parseLong(jTextFields.get(0).getText().trim());
                        }
                        System.out.println("kontrolaDat1="+dataOK);
                        // Fields 1, 2 and 3 are all required; whitespace-only text counts as
                        // empty.
                        if(jTextFields.get(1).getText().trim().equals("")||
                        jTextFields.get(2).getText().trim().equals("")||
                        jTextFields.get(3).getText().trim().equals("")){
                        dataOK=false;
                        String title = "Upozornění";
                        String text = "Všechna tři políčka jsou povinná";
                        Lib.showStringInfo(topFrame, title, text);
                        System.out.println("kontrolaDat2="+dataOK);
                        }else{
                        System.out.println("kontrolaDat3="+dataOK);
                        // Row 4 of COLS_TYPES holds the types whose cells 1, 2 and 3 give the
                        // length limits for fields 1, 2 and 3.
                        int jTF=4;
                        int keyLength;
                        // delka sloupce z typu, napr. "varchar(30)"
                        keyLength = Integer.parseInt((DefDBNames.COLS_TYPES()[jTF][1]).split("[\\(\\)]")[1]);
                        // Each checker returns the text in its stored form, cut to keyLength; a
                        // type string without parentheses would make parseInt's input index throw
                        // instead.
                        priJmeno = Lib.priJmenoCheckInput(jTextFields.get(1).getText(), keyLength);
                        keyLength = Integer.parseInt((DefDBNames.COLS_TYPES()[jTF][2]).split("[\\(\\)]")[1]);
                        prijmeni = Lib.priJmenoCheckInput(jTextFields.get(2).getText(),keyLength);
                        keyLength = Integer.parseInt((DefDBNames.COLS_TYPES()[jTF][3]).split("[\\(\\)]")[1]);
                        poznamka = Lib.poznamkaCheckInput(jTextFields.get(3).getText(),keyLength);
                        // When a checker changed any text, the normalised values are put back into
                        // the fields and the user must press save again.
                        if (!priJmeno.equals(jTextFields.get(1).getText()) ||
                        !prijmeni.equals(jTextFields.get(2).getText()) ||
                        !poznamka.equals(jTextFields.get(3).getText())) {
                            dataOK=false;
                            jTextFields.get(1).setText(priJmeno);
                            jTextFields.get(2).setText(prijmeni);
                            jTextFields.get(3).setText(poznamka);
                            String title = "Upozornění";
                            String text = "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení";
                            Lib.showStringInfo(topFrame, title, text);
                            System.out.println("kontrolaDat4="+dataOK);
                        }                }
                        System.out.println("kontrolaDat5="+dataOK);

		        // Nothing is stored without a read UID; with a valid form and an empty UID the
		        // "not read" error below is shown instead.
		        if (dataOK && !cardUID.equals("")){
                            // For an existing holder, a non-empty column 5 in the chosen row means
                            // that holder has a card; e.g. holder 12 with UID "X" in that row is
                            // refused.
                            if ((drzitelId>0)&&(!table.getValueAt(selectedRow,5).equals(""))){
                            String tTitleInfo = "Chyba";
                            String tMesInfo = "Držitel "+(jTextFields.get(1).getText())+" "+
                            (jTextFields.get(2).getText())+" "+
                            " již má přiřazenu kartu "+(jTextFields.get(5).getText())+".\n"+
                            "Karta nebude přiřazena.";
                            Lib.showStringErr(topFrame, tTitleInfo,tMesInfo);                              
                            }else{
                            boolean showInfoDrzitel=false;
                            long showInfoKarta=0;
                            // A new holder is saved together with the card in one call returning a
                            // boolean; an existing holder gets only the card, returned as a count
                            // or key where 0 or less means nothing was stored.
                            if (newHolder!=0){
                            showInfoDrzitel=dB.saveNewCardNewDrzitel(cardUID, priJmeno, prijmeni, poznamka);
                            }else{
                            showInfoKarta = dB.saveNewCard(cardUID, drzitelId);
                            }
                            // Only one of the two results was set above, so this reports failure
                            // exactly when the call that ran stored nothing.
                            if ((showInfoKarta<=0) && (!showInfoDrzitel)) {
                            String tTitleInfo = "Chyba";
                            String tMesInfo = "Karta "+cardUID+" nebyla uložena";
                            Lib.showStringErr(topFrame, tTitleInfo,tMesInfo);                        
                            }else{
                            String tTitleInfo = "Upozornění";
                            String tMesInfo = "Karta "+cardUID+" byla uložena. \nPřípadně čipněte pro přidání žáků";
                            Lib.showStringInfo(topFrame, tTitleInfo,tMesInfo);                              
                            // Reload: a new model, column widths and a new sorter; the old sorter
                            // and its search filter are dropped until the search text changes
                            // again.
                            model = new MyTableModel(modelName,paramDB);
                            table.setModel(model);
                            Lib.setColumnsWidth(table, model.getColsWidth(modelName));
                            TableRowSorter<TableModel>	sorter = new TableRowSorter<TableModel>(model);
                            table.setRowSorter(sorter);  
                            // Clears all fields, including the UID, but a further save still uses
                            // the captured cardUID read when the screen opened.
                            for (int i = 0; i < jTextFields.size(); i++) {
                                jTextFields.get(i).setText("");
                                }
                            }
                            }
                    }else if (dataOK){
                    String title = "Chyba";
                    String text = "Karta nebyla načtena";
                    Lib.showStringErr(topFrame, title, text);
                    }
                }
            }
            });
            // Delete card: users with the super menu flag get warnings, a backup of linked rows
            // and two confirmations before dependent rows go; then the card row is removed by UID.
            bDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (DELETECARD.equals(e.getActionCommand())) {
                    int answer=-1;
                    // The super path needs a card id in field 4; with field 4 empty, answer stays
                    // -1 and only the card row removal below runs.
                    if (!jTextFields.get(4).getText().equals("")){
                        if (Properties.getMenuSuper()){
                        System.out.println("Budu rusit kartu SUPER");
                        
                    String text = new StringBuilder()
                        .append("Karta KID: ")
                        .append(jTextFields.get(4).getText())
                        .append("UID: ")
                        .append(jTextFields.get(5).getText())
                        .append("\nbude odstraněna se všemi závislostmi.")
                        .append("\nBudou odebráni žáci a zrušeny příslušné odchody")
                        .toString();

                        String title = "Výstraha";             
                        Lib.showStringWarn(topFrame, title, text);
                            
                        String tTitle = "Potvrzení";
                        String tMes = "Nejprve bude provedena záloha rušených dat."+
                        "\nChcete opravdu tuto kartu zrušit ?";
                        // anoNeOption returns 0 for yes; any other answer becomes 1, which blocks
                        // the removal below.
                        answer = (Lib.anoNeOption(topFrame, tTitle, tMes)==0) ? 0 : 1;
                        if (answer==0){
                            // not removed unless the backup is complete and the removal confirmed again
                            answer = 1;
                            // Dependent rows for the UID are read first so they can be written to
                            // a backup file; a null result skips the backup and leaves answer at
                            // 1.
                            ArrayList<ArrayList<Object>> odchody= dB.getKartaDrzitelZaciOdchody(jTextFields.get(5).getText());
                            if  (odchody!=null){
                                // The file name is timestamp, "_card-", the UID, "-odchody" and
                                // the configured backup extension.
                                String timestamp = Lib.timeStamp("dt");
                                boolean onlyCheck=false;
                                String bckFName = "card-"+jTextFields.get(5).getText()+"-odchody";
                                String fnameOdchody = timestamp+"_"+bckFName+"."+Properties.getBCK_FILE_EXT();
                                String returnString = "Data uložena do souboru: ";
                                Servis s = new Servis();
                                // saveTableData's report is appended to the message, and its end
                                // is checked next to confirm the row count.
                                returnString += "\r\n"+s.saveTableData(odchody,fnameOdchody,onlyCheck);
                                Lib.showStringInfo(topFrame, "Upozornění", returnString);
                                // zaloha je uplna, kdyz hlaseni konci poctem ulozenych radku
                                if (returnString.endsWith(Integer.toString(odchody.size()))) {
                                    tTitle = "Potvrzení";
                                    tMes = "Skutečně chcete tuto kartu zrušit ?";
                                    answer = (Lib.anoNeOption(topFrame, tTitle, tMes)==0) ? 0 : 1;
                                    if (answer==0){
                                    // Dependent rows are removed by the card id from field 4:
                                    // table 5 by column 2, table 2 by column 2, table 12 by column
                                    // 3; the three counts are only logged.
                                    int tab = 5;
                                    int col = 2;
                                    String val = jTextFields.get(4).getText();
                                    int removed1 = dB.removeFromTab(tab, col, val);
                                    tab = 2;
                                    col = 2;
                                    int removed2 = dB.removeFromTab(tab, col, val);
                                    tab = 12;
                                    col = 3;
                                    int removed3 = dB.removeFromTab(tab, col, val);
                                    System.out.println("zruseno z tab. odchody:"+removed1+", kartazak:"+removed2+", vyzadani:"+removed3);
                                    }
                                }
                            }
                        }
                        }
                    // answer stays -1 when the user is not super or field 4 is empty, so the card
                    // row is removed directly; in the super path it is removed only after both
                    // confirmations and a complete backup (answer 0).
                    if (answer!=1) {
                    int col = 1;
                    String val = jTextFields.get(5).getText().trim();
                    // The card row is found by the UID in column 1 of the table whose index the
                    // caller passed in as tabIndex.
                    int removed = dB.removeFromTab(tabIndex, col, val);
                        // Nothing happens when no row was removed, so did_val does not grow and
                        // the card-and-holder handler skips the holder.
                        if (removed>0){
                            model = new MyTableModel(modelName,paramDB);
                            table.setModel(model);
                            Lib.setColumnsWidth(table, model.getColsWidth(modelName));
                            TableRowSorter<TableModel>	sorter = new TableRowSorter<TableModel>(model);
                            table.setRowSorter(sorter);
                            String title = "Upozornění";             
                            String text = "Karta KID: "+jTextFields.get(4).getText()+", UID: "+
                            jTextFields.get(5).getText()+" byla odstraněna";
                            Lib.showStringInfo(topFrame,title,text);
                            // The holder id is recorded before the fields are cleared, so the
                            // card-and-holder handler can still read it.
                            did_val.add(jTextFields.get(0).getText());
                            for (int i = 0; i < jTextFields.size(); i++) {
                            jTextFields.get(i).setText("");
                            }
                        }
                    }
                    }
                }
            }
            });
            // Delete card and holder: needs a card id in field 4 and a yes answer, then runs the
            // card delete and removes the holder only if that delete recorded a holder id.
            bDeleteDr.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (DELETECARDDR.equals(e.getActionCommand())
                    && !jTextFields.get(4).getText().equals("")
                    && Lib.anoNeOption(topFrame, "Potvrzení", "Skutečně chcete tuto kartu zrušit i s držitelem ?")==0) {
                            System.out.println("rusim kartu:"+jTextFields.get(5).getText()+" "+jTextFields.get(0).getText()+" i drzitele");
                            // The size before the delete shows whether this click added a new
                            // holder id to did_val.
                            int didCount = did_val.size();
                            // doClick runs bDelete's listeners at once, including its
                            // confirmations, so did_val is updated before the next line.
                            bDelete.doClick();
                            int tab = 4;
                            int col = 0;
                            // The id comes from did_val rather than from field 0 because the
                            // delete handler clears all text fields once the card is removed;
                            // when no card was removed, no holder is either.
                            if (did_val.size()>didCount) {
                            Object val = did_val.get(did_val.size()-1);
                            // The holder row is removed from table 4 by column 0 using the
                            // recorded id.
                            int removed = dB.removeFromTab(tab, col, val);
                            System.out.println("Drzitel "+jTextFields.get(1).getText()+
                            " "+
                            jTextFields.get(2).getText() +
                            " zrusen: "+removed);
                            }
                    // Reload runs even when the card delete removed nothing, so the table always
                    // shows current data after this button.
                    model = new MyTableModel(modelName,paramDB);
                    table.setModel(model);
                    Lib.setColumnsWidth(table, model.getColsWidth(modelName));
                    TableRowSorter<TableModel>	sorter = new TableRowSorter<TableModel>(model);
                    table.setRowSorter(sorter);
                    }
            }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    
    }
  
    
    /**
     * Reads one card, looks up its card, holder and linked rows, and shows a beep plus a summary,
     * a "not in database" notice, or a read error.
     */
    private void _setCardCheck(JFrame topFrame){                     
       try{
        CardReader cardr = new CardReader();
        cardr.setOneRead(true);
        cardr.setWaitForCardPresent(Properties.getWaitForCardPresentMenu());
        cardr.setWaitForCardAbsent(Properties.getWaitForCardAbsentMenu());
        String cardUID = CardReader.getUID();
        // The lookup and text building run before the empty-UID check, so an empty UID is still
        // queried.
        ArrayList<ArrayList<Object>> kartaDrzZaci = dB.getKartaDrzZaci(cardUID);
        // textInfo true adds headings such as "KID: " and "Žáci:", with single spaces between
        // values.
        String showInfo=showKartaDrzitZaci(kartaDrzZaci,true," ");
        if (cardUID.equals("")){
            String tTitleInfo = "Chyba";
            String tMesInfo = "Karta nebyla přiložena správně";
            Lib.showStringErr(topFrame, tTitleInfo,tMesInfo);
        }else{
            // An empty result for a read UID means the card is not stored; an error dialog is
            // shown only when no UID was read.
            if (kartaDrzZaci.isEmpty()){
                Toolkit.getDefaultToolkit().beep();
                String title = "Informace";
                String tMesInfo = "Karta: "+cardUID+" není v databázi";
                Lib.showStringInfo(topFrame,title,tMesInfo);
            }else{
                // The summary is shown only when it is non-empty; showKartaDrzitZaci returns ""
                // after an exception.
                if (!showInfo.equals("")){
                    Toolkit.getDefaultToolkit().beep();
                        String tTitleInfo = "Informace";
                        String tMesInfo = showInfo;
                        Lib.showStringInfo(topFrame, tTitleInfo,tMesInfo);
                    }
                }
        }
        }catch (Exception err){
            err.printStackTrace();
        }
    }
    
    /**
     * Builds the screen that pairs a UID with a holder: same layout as the card screen but with a
     * fixed model, its own column rules and a close button; a completed save closes the window.
     */
    private void _setCardNewUID(String cardUIDx) {
        System.out.println("Karty._setCardNewUID(String cardUIDx="+cardUIDx+")");
        topFrame = (JFrame) SwingUtilities.getRoot(this);
         
        // 1 while a UID is available; it drops to 0 when reading fails or no UID exists, and then
        // field 5 is left blank.
        int readCard=1;
        table = new JTable();
            String paramDB ="";
        try{
            // A UID passed in is used as given; the reader is consulted only for an empty
            // argument.
            if (cardUIDx.equals("")) {
                CardReader cardr = new CardReader();
                cardr.setOneRead(true);
                cardr.setWaitForCardPresent(Properties.getWaitForCardPresentMenu());
                cardr.setWaitForCardAbsent(Properties.getWaitForCardAbsentMenu());
                cardUIDx = CardReader.getUID();
                if (cardUIDx.equals("")) {
                    readCard=0;
                    String text = "Karta nebyla čipnuta správně. Volte opět nabídku menu";
                    String title = "Upozornění";
                    Lib.showStringErr(topFrame,title,text);
                }
            }
            if (cardUIDx.equals("")){readCard=0;}
            String cardUID=cardUIDx;
            // This screen always shows the "getDrziteleKarty" model, whatever model name the menu
            // has saved.
            table = Lib.refreshTable("getDrziteleKarty",paramDB, table);
            model = new MyTableModel("getDrziteleKarty",paramDB);
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
            table.setRowSorter(sorter);
            // Applies a sort by column 1 through Lib on top of the sorter set just above.
            Lib.tableSorter(table, 1);
            // Fills the form from the row holding this UID, or leaves it empty when getSpecRow
            // returns null.
            List <Object> specRow = model.getSpecRow(5,cardUID);
            Insets insetsM = new Insets(2, 2, 2, 2);//Top, Left, right, bottom
            GridBagLayout mainLayout = new GridBagLayout();
            GridBagConstraints mainGbc = new GridBagConstraints();
            mainPanel = new JPanel();
            mainPanel.setLayout(mainLayout);
            JPanel leftPanel = new JPanel();
            leftPanel.setPreferredSize(new Dimension(540, 660));
            leftPanel.setMinimumSize(new Dimension(540, 660));
            leftPanel.setLayout(mainLayout);
            JPanel rightPanel = new JPanel();
            rightPanel.setPreferredSize(new Dimension(275, 660));
            rightPanel.setMinimumSize(new Dimension(275, 660));
            rightPanel.setLayout(mainLayout);
            JScrollPane tableScrollPane = new JScrollPane();
            tableScrollPane.setViewportView(table);
            tableScrollPane.setPreferredSize(new Dimension(540, 580));
            tableScrollPane.setMinimumSize(new Dimension(540, 580));
            title = "Držitelé v systému";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            tableScrollPane.setBorder(tb);
            JPanel searchPanel = new JPanel();
            searchPanel.setPreferredSize(new Dimension(540, 70));
            searchPanel.setMinimumSize(new Dimension(540, 70));
            title = "Vyhledat";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            searchPanel.setBorder(tb);
            JPanel kartaPanel = new JPanel();
            kartaPanel.setPreferredSize(new Dimension(270, 210));
            kartaPanel.setMinimumSize(new Dimension(270, 210));
            title = "Držitel a karta";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            kartaPanel.setBorder(tb);
            kartaPanel.setLayout(mainLayout);
            JPanel rightSubPanel = new JPanel();
            rightSubPanel.setPreferredSize(new Dimension(266, 364));
            rightSubPanel.setMinimumSize(new Dimension(266, 364));
            title = "";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            rightSubPanel.setBorder(tb);
            JPanel bottomPanel = new JPanel();
            bottomPanel.setPreferredSize(new Dimension(270, 70));
            bottomPanel.setMinimumSize(new Dimension(270, 70));
            title = "Uložit";
            tb = new TitledBorder(panelBorder, title, 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,fontB4);
            bottomPanel.setBorder(tb);
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", insetsM, mainPanel,   mainLayout, mainGbc, leftPanel);      
            setGridBagPlace(1, 0, 1, 1, 1.0, 1.0, "h", "ne", insetsM, mainPanel,   mainLayout, mainGbc, rightPanel);
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", insetsM,  leftPanel,   mainLayout,  mainGbc, tableScrollPane);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", insetsM,  leftPanel,   mainLayout, mainGbc, searchPanel);
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", insetsM,  rightPanel,  mainLayout, mainGbc, kartaPanel);      
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "c", insetsM,  rightPanel,   mainLayout, mainGbc, rightSubPanel);
            setGridBagPlace(0, 2, 1, 1, 1.0, 1.0, "v", "s", insetsM,  rightPanel,   mainLayout, mainGbc, bottomPanel);
            add(mainPanel, BorderLayout.CENTER);
            String[] colNames = model.getColumnNames();
            int tTextF = 15;
            // Here the holder id and both card columns (0, 4, 5) are read-only, so the user edits
            // only fields 1 to 3.
            List <Integer> tBackground = Arrays.asList(0,4,5);
            List <Integer> tNonEditable = Arrays.asList(0,4,5);
            List <Integer> sizeNormal = Arrays.asList(0,4,5);
            List <Integer> hidden = Arrays.asList();
            for (int i = 0; i < colNames.length; i++) {
                JLabel jLabel = new JLabel(colNames[i]);
                if (hidden.contains(i)){jLabel.setVisible(false);}
                jLabels.add(jLabel);
                JTextField textField=new JTextField(tTextF);
                textField.setBorder(jTextFieldBorder);
                if (tBackground.contains(i)){textField.setBackground(readOnlyBackground);}
                if (tNonEditable.contains(i)){textField.setEditable(false);}
                if (sizeNormal.contains(i)) {textField.setFont(fontB2);}              
                if (hidden.contains(i)){textField.setVisible(false);}
                jTextFields.add(textField);
            }

            // Field 5 shows the UID only when one exists; with readCard 0 it stays blank and
            // saving reports that no card was read.
            if (readCard!=0){
                jTextFields.get(5).setText(cardUID);
                if (cardUID.equals("")) {
                    jTextFields.get(5).setText("CHYBA");
                    jTextFields.get(5).setForeground(vystraha);
                    jTextFields.get(5).setFont(fontB4);
                }
            }
            if (specRow!=null){
                for (int i=0;i<specRow.size();i++){
                    if (specRow.get(i).getClass().getSimpleName().equals("Long")){
                        jTextFields.get(i).setText(String.valueOf( specRow.get(i)));
                    }else{
                        if (specRow.get(i).getClass().getSimpleName().equals("String")){
                            jTextFields.get(i).setText( (String) specRow.get(i));
                        }
                    }
                }
            }
            addLabelTextRows(jLabels, jTextFields, mainLayout, kartaPanel);
            JButton bSave = new JButton(SAVE);
            bSave.addActionListener(this);
            JButton bErase = new JButton(ERASE);
            bErase.addActionListener(this);
            // Close button; two listeners are attached to it below and both run on a click.
            JButton bAlsoEraseAndExit = new JButton(CLOSE);
            bAlsoEraseAndExit.addActionListener(this);
            bottomPanel.add(bSave);bottomPanel.add(bErase);bottomPanel.add(bAlsoEraseAndExit);
            JTextField text1=new JTextField(20);
            text1.setPreferredSize(new Dimension(90, 27));
            text1.setMaximumSize(new Dimension(90, 30));
            text1.setFont(font3);
            text1.setToolTipText("Zadejte část příjmení držitele");
            ToTitleCaseDocumentFilter letterFilter = new ToTitleCaseDocumentFilter();
            ((AbstractDocument)text1.getDocument()).setDocumentFilter(letterFilter);            

            JButton bClear = new JButton(ERASE);
            bClear.setPreferredSize(new Dimension(80, 25));
            bClear.setMaximumSize(new Dimension(80, 30));
            searchPanel.add(text1);
            searchPanel.add(bClear);
            setVisible(true);
            repaint();
            revalidate();
            // Same search behaviour as the card screen: each change of the text refilters by
            // column 1 and sorts by it ascending.
            text1.getDocument().addDocumentListener(new DocumentListener() {
              public void changedUpdate(DocumentEvent e) {sortuj();}
              public void removeUpdate(DocumentEvent e) {sortuj();}
              public void insertUpdate(DocumentEvent e) {sortuj();}
              public void sortuj(){
                // the sorter the table has now, which a save or delete may have replaced
                TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) table.getRowSorter();
                if (text1.getText() != ""){
                // filtr podle zacatku prijmeni (sloupec 1), bez ohledu na velikost pismen
                RowFilter<TableModel, Object> rf = RowFilter.regexFilter("(?i)^" + text1.getText(), 1);
                List<RowSorter.SortKey> sortKeys = new ArrayList<>();
                sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
                sorter.setRowFilter(rf);
                sorter.setSortKeys(sortKeys);
                table.setRowSorter(sorter);
                }
              }
            });
            // A click always copies fields 0 to size-3, keeping the card fields; a holder with a
            // card is reported, but the row is still copied.
            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    JTable target;
                    int row;
                    int col;   
                    target = (JTable)me.getSource();
                    row = target.getSelectedRow();          
                    col = target.getSelectedColumn();
                    if ((row >= 0) && (col >= 0)){
                        if (!target.getValueAt(row,5).toString().equals("")) {
                        String title = "Chyba";
                        String text = "Držitel " + target.getValueAt(row,1).toString()+" "+target.getValueAt(row,2).toString()
                        +" již má přiřazenu kartu "+target.getValueAt(row,5).toString();
                        Lib.showStringErr(topFrame, title, text);
                        }

                        for (int i = 0; i < jTextFields.size()-2; i++) {
                            jTextFields.get(i).setText(target.getValueAt(row,i).toString());
                        }
                    }
                }
            });        
            // First close listener: only clears the open-window flag; the second listener below
            // clears it again and disposes the frame.
            bAlsoEraseAndExit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (CLOSE.equals(e.getActionCommand())) {
                        try{
                        Properties.setWindow(false);
                        } catch (Exception err) {
                        err.printStackTrace();
                        }                        
                    }
                }
            });
            // Empties the search box; the document listener then reapplies the filter.
            bClear.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        clearTextField(text1);
                    }
                }
                public void clearTextField(JTextField textField) {
                    try {
                        Document doc = textField.getDocument();
                        doc.remove(0, doc.getLength());
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }
            });
             // Clears every field except the last two, so the card columns stay; an empty field 0
             // then means a new holder on save.
             bErase.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        for (int i = 0; i < jTextFields.size()-2; i++) {                            
                            jTextFields.get(i).setText("");
                        }
                    }
                }
            });
            // Save: same validation and store rules as the card screen, but using the fixed model
            // for the reload and closing the window afterwards.
            bSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A save attempt that passes the field checks ends by disposing the window;
                    // after a validation message the window stays open for the user to correct
                    // the fields and retry.
                    if (SAVE.equals(e.getActionCommand())) {
                        long drzitelId=0;
                        int newHolder=0;
                        boolean dataOK=true;
                        String priJmeno = "";
                        String prijmeni = "";
                        String poznamka = "";
                        // When no row is selected, the row whose column 0 matches field 0 is used
                        // for the card check instead.
                        int selectedRow = table.getSelectedRow();
                    if (selectedRow==-1){
                        selectedRow = holderRow(jTextFields.get(0).getText());
                    }
                        if(jTextFields.get(0).getText().equals("")){
                            newHolder = 1;
                        }else{
                            // A non-numeric value in field 0 makes parseLong throw, and the
                            // listener stops before anything is stored.
                            drzitelId=Long.parseLong(jTextFields.get(0).getText().trim());
                        }
                        if(jTextFields.get(1).getText().trim().equals("")||
                        jTextFields.get(2).getText().trim().equals("")||
                        jTextFields.get(3).getText().trim().equals("")){
                        dataOK=false;
                        String title = "Upozornění";
                        String text = "Všechna tři políčka jsou povinná";
                        Lib.showStringInfo(topFrame, title, text);

                        }else{
                        int jTF=4;
                        int keyLength;
                        // delka sloupce z typu, napr. "varchar(30)"
                        keyLength =Integer.parseInt((DefDBNames.COLS_TYPES()[jTF][1]).split("[\\(\\)]")[1]);
                        priJmeno = Lib.priJmenoCheckInput(jTextFields.get(1).getText(), keyLength);
                        keyLength =Integer.parseInt((DefDBNames.COLS_TYPES()[jTF][2]).split("[\\(\\)]")[1]);
                        prijmeni = Lib.priJmenoCheckInput(jTextFields.get(2).getText(),keyLength);
                        keyLength = Integer.parseInt((DefDBNames.COLS_TYPES()[jTF][3]).split("[\\(\\)]")[1]);
                        poznamka = Lib.poznamkaCheckInput(jTextFields.get(3).getText(),keyLength);
                        if (!priJmeno.equals(jTextFields.get(1).getText()) ||
                        !prijmeni.equals(jTextFields.get(2).getText()) ||
                        !poznamka.equals(jTextFields.get(3).getText())) {
                            dataOK=false;
                            jTextFields.get(1).setText(priJmeno);
                            jTextFields.get(2).setText(prijmeni);
                            jTextFields.get(3).setText(poznamka);
                            String title = "Upozornění";
                            String text = "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení";
                            Lib.showStringInfo(topFrame, title, text);
                        }                }

		        // With valid fields and a UID the window is disposed below whether the store
		        // succeeded or not, so the user sees the result dialog first.
		        if (dataOK && !cardUID.equals("")){
                            if ((drzitelId>0)&&(!table.getValueAt(selectedRow,5).equals(""))){
                            String tTitleInfo = "Chyba";
                            String tMesInfo = "Držitel "+(jTextFields.get(1).getText())+" "+
                            (jTextFields.get(2).getText())+" "+
                            " již má přiřazenu kartu "+(jTextFields.get(5).getText())+".\n"+
                            "Karta nebude přiřazena.";
                            Lib.showStringErr(topFrame, tTitleInfo,tMesInfo);                              
                            }else{
                            boolean showInfoDrzitel=false;
                            long showInfoKarta=0;
                            if (newHolder!=0){
                            showInfoDrzitel=dB.saveNewCardNewDrzitel(cardUID, priJmeno, prijmeni, poznamka);
                            }else{
                            showInfoKarta = dB.saveNewCard(cardUID, drzitelId);
                            }
                            if ((showInfoKarta<=0) && (!showInfoDrzitel)) {
                            String tTitleInfo = "Chyba";
                            String tMesInfo = "Karta "+cardUID+" nebyla uložena";
                            Lib.showStringErr(topFrame, tTitleInfo,tMesInfo);                        
                            }else{
                            String tTitleInfo = "Upozornění";
                            String tMesInfo = "Karta "+cardUID+" byla uložena. \nPo zavření přidejte žáka/y";
                            Lib.showStringInfo(topFrame, tTitleInfo,tMesInfo);                              
                            // Reload with the fixed model name so column widths and sorting match
                            // the screen's own model.
                            model = new MyTableModel("getDrziteleKarty",paramDB);
                            table.setModel(model);
                            Lib.setColumnsWidth(table, model.getColsWidth("getDrziteleKarty"));
                            Lib.tableSorter(table, 1);
                            for (int i = 0; i < jTextFields.size(); i++) {
                                jTextFields.get(i).setText("");
                                }
                            }
                            }
                    // Disposes the root frame taken at the start, ending this screen.
                    topFrame.dispose();
                    }else if (dataOK){
                        String title = "Chyba";
                        String text = "Karta nebyla načtena";
                        Lib.showStringErr(topFrame, title, text);
                    }
                    // Runs after every save click that passes the command check, even when
                    // validation kept the window open.
                    Properties.setWindow(false);
                }
            }
            });
            // Second close listener: clears the open-window flag, hides the frame, then disposes
            // it.
            bAlsoEraseAndExit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (CLOSE.equals(e.getActionCommand())) {
                        Properties.setWindow(false);
                        topFrame.setVisible(false);
                        topFrame.dispose();
                    }
                }
            });
        }catch(Exception e) {
            // Catches exceptions while building this screen; listener code runs later and is
            // outside this catch.
            e.printStackTrace();
        }
    
    }


    /**
     * The view row of the holder whose id (column 0) is the text; 0 when that row is not shown.
     */
    private int holderRow(String id) {
        // Walks view rows, so hidden or filtered rows are not found.
        for (int r = 0; r < table.getRowCount(); r++) {
            // String.valueOf turns a Long id into text, and the argument is trimmed, so " 12 "
            // matches a row whose column 0 holds 12.
            if (String.valueOf(table.getValueAt(r, 0)).equals(id.trim())) return r;
        }
        return 0;
    }

    /**
     * Adds each label and then its field to the container, the field ending the grid row, so each
     * pair takes one row.
     */
    private void _addLabelTextRows(List<JLabel> labels, List<JTextField> textFields, GridBagLayout layout, Container container) {
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused; every label is anchored east, next to its field.
        gbc.anchor = GridBagConstraints.EAST;
        for (int i = 0; i < labels.size(); i++) {
                // The label gets a width of 21 cells, then the field takes the rest of the row
                // with REMAINDER, which moves the next label to a new row.
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.weightx = 0;
                container.add(labels.get(i), gbc);

                // Insets are set only after the first label is added, so the first label has zero
                // insets and every later label and field gets these.
                gbc.insets = new Insets(2, 0, 0, 4);
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                // Only the field gets extra width (weight 1.0), so widening the panel stretches
                // the fields and not the labels.
                gbc.weightx = 1.0;
                container.add(textFields.get(i), gbc);
            }        
    }

    /**
     * Sets grid position, span and weights on the given constraints, maps the anchor and fill
     * codes, registers the constraints for the component and adds it to the container.
     */
    private void _setGridBagPlace(int xpos, int ypos, int width, int height, double xl, double yl,
    String vh, String centr, Insets inset, Container cont, GridBagLayout lay, GridBagConstraints gbc, Component comp){
         try {
            gbc.gridx = xpos;
            gbc.gridy = ypos;
            gbc.gridwidth = width;
            gbc.gridheight = height;
            gbc.weightx = xl;
            gbc.weighty = yl;
            //anchor
            if ("nw".equals(centr)) gbc.anchor = GridBagConstraints.NORTHWEST;
            if ("n".equals(centr)) gbc.anchor = GridBagConstraints.NORTH;
            if ("ne".equals(centr)) gbc.anchor = GridBagConstraints.NORTHEAST;
            if ("w".equals(centr)) gbc.anchor = GridBagConstraints.WEST;      
            if ("c".equals(centr)) gbc.anchor = GridBagConstraints.CENTER;      
            if ("e".equals(centr)) gbc.anchor = GridBagConstraints.EAST;      
            if ("sw".equals(centr)) gbc.anchor = GridBagConstraints.SOUTHWEST;      
            if ("s".equals(centr)) gbc.anchor = GridBagConstraints.SOUTH;      
            if ("se".equals(centr)) gbc.anchor = GridBagConstraints.SOUTHEAST;      
            if ("r".equals(centr)) gbc.anchor = GridBagConstraints.REMAINDER;      
            //fill
            if ("n".equals(vh)) gbc.fill = GridBagConstraints.NONE;
            if ("h".equals(vh)) gbc.fill = GridBagConstraints.HORIZONTAL;
            if ("v".equals(vh)) gbc.fill = GridBagConstraints.VERTICAL;
            if ("b".equals(vh)) gbc.fill = GridBagConstraints.BOTH;
            // A null inset keeps whatever insets the shared gbc already has.
            if (inset!=null){
                gbc.insets= inset;
            }
            // setConstraints stores a copy of gbc, so later changes to the shared object do not
            // affect this component; cont must use lay as its layout for them to apply.
            lay.setConstraints(comp, gbc);
            cont.add(comp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }

    /**
     * Builds the card summary from the lookup rows: row 0 gives the card, holder and first linked
     * entries, and each later row adds only its cells after index 5.
     */
    public String showKartaDrzitZaci(ArrayList<ArrayList<Object>> outIdsList,boolean textInfo,String separator) {
        StringBuilder sb = new StringBuilder();
        String outRow = "";
        try {
            // Cell 5 closes the holder part of row 0; cell 1 is followed by the holder heading.
            int afterPerson =5;
            int indexName =1;
            if (textInfo) {sb.append("Karta:\r\n");}
            for( int i = 0; i < outIdsList.size(); i++) {
                for( int ii = 0; ii < outIdsList.get(i).size(); ii++) {
                    String cellValue = String.valueOf(outIdsList.get(i).get(ii));
                    // Cells that print as "NULL" in any case, or as "0", are shown as a single
                    // space.
                    if (cellValue.toUpperCase().equals("NULL")||cellValue.equals("0")){
                        cellValue = " ";
                    }
                    // prvni radek: karta a drzitel; dalsi radky: jen sloupce zaku
                    if (i==0){
                        // With textInfo, row 0 cells 0, 1 and 2 get "KID: ", "UID: " and "DID: "
                        // before their values; e.g. [7, "X", 3, ...] gives "KID: 7 UID: X" and
                        // then the holder part.
                        if (textInfo&&(ii==0)) {sb.append("KID: ");}                        
                        if (textInfo&&(ii==1)) {sb.append("UID: ");}
                        if (textInfo&&(ii==2)) {sb.append("DID: ");}
                        sb.append(cellValue);
                        if (textInfo&&(ii==indexName)) {sb.append("\r\n\r\nDržitel:\r\n");}
                        // A separator follows each cell except cell 5 and the last one; cell 5
                        // ends its line instead.
                        if ((ii!=afterPerson)&&(ii<outIdsList.get(i).size()-1)) {sb.append(separator);}
                        if (ii==afterPerson) {sb.append("\r\n");}
                        // After cell 5 the "Žáci:" heading and "ZID: " follow, so row 0 cells from
                        // index 6 are printed as the first entry.
                        if (textInfo&&(ii==afterPerson)) {sb.append("\r\nŽáci: \r\nZID: ");}
                    }
                    if ((i>0)){
                        // Later rows skip cells 0 to 5, which repeat the card and holder, and
                        // print from cell 6 on with a "ZID: " prefix.
                        if ((ii>afterPerson)){
                            if (textInfo&&(ii==6)) {sb.append("ZID: ");}
                            sb.append(cellValue);
                            if (ii<outIdsList.get(i).size()-1) {sb.append(separator);}
                        }
                    }
                }   
                    // Each input row ends its own line in the summary.
                    sb.append("\r\n");
            }
            // When the list is empty the result is just the heading plus line breaks, which
            // callers still treat as non-empty text.
            if (textInfo) {sb.append("\r\n");}
            outRow = sb.toString();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return outRow;
    }

    /**
     * Empty on purpose: the buttons' anonymous listeners do the work, so this class-level call has
     * no effect.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Loads an icon resource relative to DruzinaNet; when it is missing, an error line is printed
     * and null is returned, which callers must handle.
     */
    protected static ImageIcon createImageIcon(String path,String description){
        URL imgURL = DruzinaNet.class.getResource(path);
        if (imgURL != null){
            return new ImageIcon(imgURL, description);
        } else{            
            System.err.println("Chybí soubor s ikonou: " + path);
            return null;
        }
    }

}
