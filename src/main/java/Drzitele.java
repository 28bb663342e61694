/*
 * Builds two Swing screens inside this Karty panel: an editor for holders, and a browser of
 * holders with their cards. The editor shows the "getDrzitele" query in a table with a name-prefix
 * search, and a form with one label and text field per column. Saving inserts or updates through
 * Database, and deleting removes the row from both the database and the model. The browser shows
 * "getDrziteleKarty", with three prefix filters; clicking a row hands that row's card UID to
 * DruzinaProvoz. Both screens share the inherited static table, model, jTextFields and topFrame,
 * and both need this panel to already sit inside a JFrame.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableRowSorter;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A panel whose content is built on demand by one of its two public methods rather than in the
 * constructor; it also registers itself as ActionListener on several buttons.
 */
public class Drzitele extends Karty implements ActionListener {

    /**
     * Label of the delete button, and also the action command that the delete listener compares
     * against, so both must stay the same string.
     */
    private final String DELEDRZITEL = "Zrušit držitele";

    /**
     * Only opens the Database used later by the save and delete listeners; no components exist
     * until a build method runs.
     */
    public Drzitele () {
        dB = new Database();
    }

    /**
     * Public entry for the holder editor; subAkce is expected to be "new", "change" or "remove",
     * and tabIndex is passed on but not read by the builder.
     */
    public void setDrziteleChange(int tabIndex, String subAkce) {
        _setDrziteleChange(tabIndex, subAkce);
    }

    /**
     * Public entry for the holder and card browser.
     */
    public void simulaceDrzitele () {
        _simulaceDrzitele();
    }

    /**
     * Builds the whole editor: loads the table and model, lays out the four titled panels, creates
     * the form fields from the model's column names, then attaches the search, click, save, delete
     * and erase listeners. A null subAkce throws before the try block is reached.
     */
    private void _setDrziteleChange (int tabIndex, String subAkce) {
        System.out.println("Drzitele._setDrziteleChange(int tabIndex="+tabIndex+", String subAkce="+subAkce+")");
        // Must run after this panel is added to a JFrame, otherwise topFrame is null and the
        // dialogs shown later have no owner window.
        topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

        // Picks the verb shown in the form panel's title; any other subAkce value leaves partTitle
        // as it was.
        if (subAkce.equals("new")) partTitle = "přidat";
        if (subAkce.equals("change")) partTitle = "upravit";
        else if (subAkce.equals("remove")) partTitle = "zrušit";

        table = new JTable();

        String filtr = "";
        try {

            // table is a static field of Karty (it is also reached as Karty.table), so this
            // replaces the one table shared by every Karty panel.
            table = Lib.refreshTable("getDrzitele", filtr, table);
            // The sorter is built over a separate MyTableModel for the same query and empty
            // filter; this model object is the one that the delete listener later edits and
            // reinstalls.
            model = new MyTableModel("getDrzitele", filtr);
            TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
            table.setRowSorter(sorter);
            virtualTabName =model.getTableName("getDrzitele");

            // One GridBagLayout instance serves mainPanel, leftPanel, rightPanel and drzitelPanel;
            // it keeps constraints per component, so sharing it works.
            GridBagLayout gridbaglayout = new GridBagLayout();
            GridBagConstraints gridbagconstraints = new GridBagConstraints();

            mainPanel = new JPanel();
            mainPanel.setLayout(gridbaglayout);

            Insets panelInsets = new Insets(2, 2, 2, 2);

            // The left column is 715 wide to hold the 710-wide table and search panel plus insets;
            // the right column is 275 wide to hold the 270-wide form and button panels.
            JPanel leftPanel = new JPanel();
            leftPanel.setPreferredSize(new Dimension(715, 640));
            leftPanel.setMinimumSize(new Dimension(715, 640));
            leftPanel.setLayout(gridbaglayout);


            JPanel rightPanel = new JPanel();
            rightPanel.setPreferredSize(new Dimension(275, 640));
            rightPanel.setMinimumSize(new Dimension(275, 640));
            rightPanel.setLayout(gridbaglayout);

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setViewportView(table);
            scrollPane.setPreferredSize(new Dimension(710, 570));
            scrollPane.setMinimumSize(new Dimension(710, 570));

            title = "Držitelé";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            scrollPane.setBorder(tb);

            JPanel searchPanel = new JPanel();
            searchPanel.setPreferredSize(new Dimension(710, 70));
            searchPanel.setMinimumSize(new Dimension(710, 70));
            title = "Vyhledat";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            searchPanel.setBorder(tb);

            JPanel drzitelPanel = new JPanel();
            drzitelPanel.setPreferredSize(new Dimension(270, 570));
            drzitelPanel.setMinimumSize(new Dimension(270, 570));
            title = "Držitel - " + partTitle;
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            drzitelPanel.setBorder(tb);
            drzitelPanel.setLayout(gridbaglayout);

            JPanel bottomPanel = new JPanel();
            bottomPanel.setPreferredSize(new Dimension(270, 70));
            bottomPanel.setMinimumSize(new Dimension(270, 70));
            title = "Uložit";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            bottomPanel.setBorder(tb);

            // Grid cell (0,0) of mainPanel holds the table side and (1,0) the form side; each side
            // then stacks its two panels in rows 0 and 1.
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", panelInsets, mainPanel, gridbaglayout, gridbagconstraints, leftPanel);
            setGridBagPlace(1, 0, 1, 1, 1.0, 1.0, "h", "ne", panelInsets, mainPanel, gridbaglayout, gridbagconstraints, rightPanel);

            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", panelInsets, leftPanel, gridbaglayout, gridbagconstraints, scrollPane);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", panelInsets, leftPanel, gridbaglayout, gridbagconstraints, searchPanel);

            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", panelInsets, rightPanel, gridbaglayout, gridbagconstraints, drzitelPanel);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", panelInsets, rightPanel, gridbaglayout, gridbagconstraints, bottomPanel);

            add(mainPanel, BorderLayout.CENTER);

            String[] colsNames = model.getColumnNames();

            int textFieldSize = 15;

            // Column 0, the ID, is grey and read-only in every mode; in remove mode all five
            // columns become read-only, so the form only shows the record that will be deleted.
            List<Integer> readOnlyCols = Arrays.asList(0);
            List<Integer> offEditableCols = Arrays.asList(0);
            if (subAkce.equals("remove")) {
                readOnlyCols = Arrays.asList(0,1,2,3,4);
                offEditableCols = Arrays.asList(0,1,2,3,4);
            }

            List<Integer> boldCols = Arrays.asList(0,1,2,3,4);

            List<Integer> noVisibleCols = Arrays.asList();


            // Field i matches model column i; the click handler, the save listener and the delete
            // listener all rely on that index match.
            for (int i = 0; i < colsNames.length; i++) {

                JLabel jLabel = new JLabel(colsNames[i]);
                if(noVisibleCols.contains(i)) jLabel.setVisible(false);
                jLabels.add(jLabel);

                JTextField jTextField = new JTextField(textFieldSize);
                jTextField.setBorder(jTextFieldBorder);
                if(readOnlyCols.contains(i)) jTextField.setBackground(readOnlyBackground);
                if(offEditableCols.contains(i)) jTextField.setEditable(false);
                if(boldCols.contains(i)) jTextField.setFont(fontB2);
                if(noVisibleCols.contains(i)) jTextField.setVisible(false);
                jTextFields.add(jTextField);
            }

            // Places each label and its text field as a row in drzitelPanel; jLabels and
            // jTextFields are fields, so the listeners below reach the same field objects.
            addLabelTextRows(jLabels, jTextFields, gridbaglayout, drzitelPanel);

            JButton deleDrzitelaButton = new JButton(DELEDRZITEL);
            // Besides this panel's own actionPerformed, each button also gets a dedicated listener
            // further down that checks the button's command text.
            deleDrzitelaButton.addActionListener(this);

            JButton ulozButton = new JButton(SAVE);
            ulozButton.addActionListener(this);

            JButton cistButton = new JButton(ERASE);
            cistButton.addActionListener(this);

            // Remove mode offers only the delete button and the other modes only save; the erase
            // button is present in every mode.
            if (subAkce.equals("remove"))  bottomPanel.add(deleDrzitelaButton);
            else bottomPanel.add(ulozButton);
            bottomPanel.add(cistButton);


            JTextField vyhledat = new JTextField(20);
            vyhledat.setPreferredSize(new Dimension(90, 27));
            vyhledat.setMaximumSize(new Dimension(90, 30));
            vyhledat.setFont(font3);
            vyhledat.setToolTipText("Zadejte část jména držitele");
            // The search field gets a ToTitleCaseDocumentFilter, so the filter rewrites the typed
            // text before the document listener reads it.
            ToTitleCaseDocumentFilter fl = new ToTitleCaseDocumentFilter();
            ((AbstractDocument) vyhledat.getDocument()).setDocumentFilter(fl);

            JButton cistButton2 = new JButton(ERASE);
            cistButton2.setPreferredSize(new Dimension(80, 25));
            cistButton2.setMaximumSize(new Dimension(80, 30));

            searchPanel.add(vyhledat);
            searchPanel.add(cistButton2);

            this.setVisible(true);
            this.repaint();
            this.revalidate();

            // Every insert, remove or attribute change in the search text immediately re-filters
            // the table.
            vyhledat.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void changedUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    sortuj();
                }

                public void sortuj() {
                    // the sorter the table has now, which a save or delete may have replaced
                    TableRowSorter<MyTableModel> sorter = (TableRowSorter<MyTableModel>) table.getRowSorter();
                    // An empty field gives the pattern (?i)^, which matches every row, so clearing
                    // the search shows the whole table again.
                    if(vyhledat.getText()!="") {
                        // Case-insensitive prefix match: typing "nov" builds (?i)^nov, which keeps
                        // a row whose column 1 is "Novák". Typed regex characters are used as
                        // regex syntax.
                        String regex = "(?i)^" + vyhledat.getText();
                        int colNumber = 1; //jmeno
                        sorter.setRowFilter(RowFilter.regexFilter(regex, colNumber));
                        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                        // Besides filtering, sorts the remaining rows ascending on the searched
                        // column.
                        sortKeys.add(new RowSorter.SortKey(colNumber, SortOrder.ASCENDING));
                        sorter.setSortKeys(sortKeys);
                        table.setRowSorter(sorter);
                    }
                }

            });

            table.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    JTable target = (JTable)e.getSource();
                    int row = target.getSelectedRow();
                    int column = target.getSelectedColumn();
                    // In "new" mode the ID field is skipped, so a clicked row fills the form as a
                    // template for a new holder while the ID stays empty.
                    int KIDCol = 0;
                    if (subAkce.equals("new")) KIDCol = 1;
                    if (row >= 0 && column >= 0)
                    {
                        for (int i = KIDCol; i < jTextFields.size(); i++) {
                            // getValueAt on the JTable uses view indexes, the same as
                            // getSelectedRow, so the values come from the row the user sees even
                            // when the table is filtered or sorted.
                            jTextFields.get(i).setText(target.getValueAt(row, i).toString());
                        }


                    }
                }
            });



            // Clears only the search field; removing its text fires removeUpdate, which re-filters
            // with the empty pattern.
            cistButton2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    if(ERASE.equals(e.getActionCommand())) {
                        clearTextField(vyhledat);
                    }
                }

                public void clearTextField (JTextField textField) {
                    try {
                        Document doc = textField.getDocument();
                        // Removing zero characters from an already empty document fires no event.
                        doc.remove(0, doc.getLength());
                    } catch (BadLocationException e2) {
                        e2.printStackTrace();
                    }
                }
            });

            ulozButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    if(SAVE.equals(e.getActionCommand())) {
                        // ok is set to 0 by any failed check, and then nothing is written.
                        int ok = 1;

                        String jmeno = "";
                        String prijmeni = "";
                        String poznamka = "";
                        Long id = 0L;
                        if (!jTextFields.get(0).getText().trim().equals("")) {
                            id = Long.parseLong(jTextFields.get(0).getText().trim());
                        }


                        // Fields 1 to 3 are all mandatory; whitespace-only text counts as empty.
                        if (!jTextFields.get(1).getText().trim().equals("") &&
                                !jTextFields.get(2).getText().trim().equals("") &&
                                !jTextFields.get(3).getText().trim().equals("") ) {

                            // Row 4 of DefDBNames' type and name tables gives both the length
                            // limits and the record keys. A type written like VARCHAR(30) splits
                            // on the parentheses into VARCHAR and 30, so element 1 gives the limit
                            // 30.
                            int tabIndex = 4;

                            //check jmeno
                            int stringLen = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][1].split("[\\(\\)]")[1]);
                            jmeno = Lib.priJmenoCheckInput(jTextFields.get(1).getText(), stringLen);

                            //check prijmeni
                            stringLen = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][2].split("[\\(\\)]")[1]);
                            prijmeni = Lib.priJmenoCheckInput(jTextFields.get(2).getText(), stringLen);

                            //check poznamka
                            stringLen = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][3].split("[\\(\\)]")[1]);
                            poznamka = Lib.poznamkaCheckInput(jTextFields.get(3).getText(), stringLen);

                            //is normal text
                            if (!jmeno.equals(jTextFields.get(1).getText()) ||
                                    !prijmeni.equals(jTextFields.get(2).getText()) ||
                                    !poznamka.equals(jTextFields.get(3).getText())) {
                                ok = 0;
                                jTextFields.get(1).setText(jmeno);
                                jTextFields.get(2).setText(prijmeni);
                                jTextFields.get(3).setText(poznamka);
                                Lib.showStringInfo(topFrame, "Upozornění", "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení");
                            }


                        } else {
                            ok = 0;
                            Lib.showStringInfo(topFrame, "Upozornění", "Všechna tři políčka jsou povinná");
                        }

                        if (ok != 0) {
                            int tabIndex = 4;
                            // Record keys come from the column names in table order, which
                            // LinkedHashMap keeps; defNames needs at least as many entries as
                            // there are text fields.
                            String[] defNames = DefDBNames.COLS_NAMES()[tabIndex];
                            Map<String, Object> dRecord = new LinkedHashMap<String, Object>();
                            for (int i = 0; i < jTextFields.size(); i++) {
                                // For a new holder the ID key is present with a null value instead
                                // of the empty field text.
                                if (i==0 && subAkce.equals("new")) {
                                    dRecord.put(defNames[i], null);
                                } else {
                                    dRecord.put(defNames[i], jTextFields.get(i).getText());
                                }

                            }

                            System.out.println("data="+dRecord);

                            int cnt = 0;
                            // In remove mode neither branch runs, so cnt stays 0 and the table is
                            // not refreshed.
                            if (subAkce.equals("new")) {
                                // The ID field is cleared after the record has been built, so the
                                // insert is not affected, and the form no longer carries an ID.
                                jTextFields.get(0).setText("");
                                cnt = dB.insertRow(tabIndex, dRecord);
                            }
                            else if (subAkce.equals("change")) {
                                cnt = dB.updateRow(tabIndex, dRecord);
                            }


                            // After a successful write the table is reloaded, and a new model and
                            // sorter are installed. This is why the search listener looks up
                            // table.getRowSorter() each time instead of keeping the first sorter.
                            if (cnt > 0) {
                                String sql = "getDrzitele";
                                String filtr = "";
                                Karty.table = Lib.refreshTable(sql,filtr,Karty.table);
                                model = new MyTableModel(sql,filtr);
                                TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
                                table.setRowSorter(sorter);
                            }

                        }
                    }
                }
            });

            deleDrzitelaButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // Deletes the holder whose ID is in field 0, so a row must first be clicked to
                    // fill the form.
                    if(DELEDRZITEL.equals(e.getActionCommand())) {

                        Long id = 0L;
                        if (!jTextFields.get(0).getText().trim().equals("")) {
                            id = Long.parseLong(jTextFields.get(0).getText().trim());

                            // The removal is keyed on column 0 with the parsed ID; a non-numeric
                            // ID throws NumberFormatException inside this listener.
                            int cnt = dB.removeFromTab(tabIndex, 0, id);
                            if (cnt > 0) {
                                // the model row of the removed holder, whatever the view's
                                // filter, sort or selection
                                int row = model.getIdRow(id);

                                model.removeRow(row);
                                // After the model row is removed, the model is set on the table
                                // again only while rows remain. setModel rebuilds the columns by
                                // default, so the column widths are applied again afterwards.
                                model.fireTableDataChanged();
                                if (model.getRowCount() > 0)
                                    table.setModel(model);
                                Lib.setColumnsWidth(table, model.getColsWidth("getDrzitele"));
                                table.revalidate();
                                table.repaint();


                                // The message reads the name fields before the loop below empties
                                // them, so this order must stay.
                                Lib.showStringInfo(topFrame, "Upozornění", "Držitel " + jTextFields.get(1).getText() + " " + jTextFields.get(2).getText() + " byl zrušen");
                                for (int i = 0; i < jTextFields.size(); i++) {
                                    jTextFields.get(i).setText("");
                                }
                            }
                        } else {
                            Lib.showStringInfo(topFrame, "Upozornění", "Vyberte držitele ke zrušení.");
                        }

                    }
                }
            });

            // Empties every form field, ID included; the table and its filter are left as they
            // are.
            cistButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    if(ERASE.equals(e.getActionCommand())) {
                        for (int i = 0; i < jTextFields.size(); i++) {
                            jTextFields.get(i).setText("");
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while building is only printed, so the panel may stay partly built.
            e.printStackTrace();
        }

    }

    /**
     * Builds the browser: a table of holders and cards with three prefix filters, an erase button
     * and a close button. Clicking a row passes that row's card UID on.
     */
    private void _simulaceDrzitele () {
        // Must run after the panel is in a JFrame; a null topFrame makes the next line throw
        // before the try block is reached.
        topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
        System.out.println("topFrameTitle="+topFrame.getTitle());
        System.out.println("topFrameParamString="+topFrame.getName());


        table = new JTable();

        String filtr = "";
        try {
            table = Lib.refreshTable("getDrziteleKarty", filtr, table);
            model = new MyTableModel("getDrziteleKarty", filtr);
            TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
            table.setRowSorter(sorter);
            // The sorter built just above is the one the three filter listeners capture, so they
            // keep working on it even if Lib.tableSorter installs another.
            Lib.tableSorter(table,1);
            GridBagLayout gridbaglayout = new GridBagLayout();
            GridBagConstraints gridbagconstraints = new GridBagConstraints();

            JPanel outerPanel = new JPanel();
            outerPanel.setLayout(gridbaglayout);

            Insets panelInsets = new Insets(2, 2, 2, 2);

            // Only this one 534-wide panel goes into outerPanel; it stacks the table above the
            // action panel.
            JPanel tablePanel = new JPanel();
            tablePanel.setPreferredSize(new Dimension(534, 780));
            tablePanel.setMinimumSize(new Dimension(534, 780));
            tablePanel.setLayout(gridbaglayout);


            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setViewportView(table);
            scrollPane.setPreferredSize(new Dimension(520, 560));
            scrollPane.setMinimumSize(new Dimension(520, 560));

            title = "Držitelé a karty";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            scrollPane.setBorder(tb);

            // searchPanel keeps JPanel's default FlowLayout, so the BorderLayout constraints
            // passed below have no effect and the components flow left to right in the order they
            // are added.
            JPanel searchPanel = new JPanel();
            searchPanel.setMinimumSize(new Dimension(520, 60));
            title = "Akce";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            searchPanel.setBorder(tb);


            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", panelInsets, outerPanel, gridbaglayout, gridbagconstraints, tablePanel);

            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", panelInsets, tablePanel, gridbaglayout, gridbagconstraints, scrollPane);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", panelInsets, tablePanel, gridbaglayout, gridbagconstraints, searchPanel);



            // outerPanel goes into CENTER of this panel's BorderLayout.
            this.add(outerPanel, BorderLayout.CENTER);


            JLabel drzitelLabel = new JLabel("Držitel");
            final JTextField drzitelTextField = new JTextField(10);
            drzitelTextField.setPreferredSize(new Dimension(30, 27));
            drzitelTextField.setMaximumSize(new Dimension(30, 30));
            drzitelTextField.setFont(font3);
            drzitelTextField.setToolTipText("Zadejte část příjmení držitele");
            final ToTitleCaseDocumentFilter drzitelFilter = new ToTitleCaseDocumentFilter();
            ((AbstractDocument) drzitelTextField.getDocument()).setDocumentFilter(drzitelFilter);

            JLabel poznamkaLabel = new JLabel("Poznámka");
            final JTextField poznamkaTextField = new JTextField(10);
            poznamkaTextField.setPreferredSize(new Dimension(30, 27));
            poznamkaTextField.setMaximumSize(new Dimension(30, 30));
            poznamkaTextField.setFont(font3);
            poznamkaTextField.setToolTipText("Zadejte část poznámky");
            final ToTitleCaseDocumentFilter poznamkaFilter = new ToTitleCaseDocumentFilter();
            ((AbstractDocument) poznamkaTextField.getDocument()).setDocumentFilter(poznamkaFilter);

            JLabel kartaLabel = new JLabel("KID");
            final JTextField kartaTextField = new JTextField(8);
            kartaTextField.setPreferredSize(new Dimension(30, 27));
            kartaTextField.setMaximumSize(new Dimension(30, 30));
            kartaTextField.setFont(font3);
            kartaTextField.setToolTipText("Zadejte ID karty");
            // The karta filter object is set on drzitelTextField's document, the same as the line
            // above, which replaces drzitelFilter there and leaves kartaTextField's document
            // without a filter.
            final ToTitleCaseDocumentFilter karataFilter = new ToTitleCaseDocumentFilter();
            ((AbstractDocument) drzitelTextField.getDocument()).setDocumentFilter(karataFilter);

            final JButton cistButton = new JButton(ERASE);
            cistButton.setPreferredSize(new Dimension(80, 27));

            JButton zavriButton = new JButton(CLOSE);
            zavriButton.setPreferredSize(new Dimension(80, 27));

            // Besides the erase listener below, this panel itself also receives the erase button's
            // events.
            cistButton.addActionListener(this);

            searchPanel.add(drzitelLabel, BorderLayout.WEST);
            searchPanel.add(drzitelTextField, BorderLayout.WEST);
            searchPanel.add(poznamkaLabel, BorderLayout.CENTER);
            searchPanel.add(poznamkaTextField, BorderLayout.CENTER);
            searchPanel.add(kartaLabel, BorderLayout.EAST);
            searchPanel.add(kartaTextField, BorderLayout.EAST);

            searchPanel.add(cistButton,  BorderLayout.SOUTH);
            searchPanel.add(zavriButton,  BorderLayout.SOUTH);

            this.setVisible(true);
            this.repaint();
            this.revalidate();

            // Each field filters one column: the holder field column 1, the note field column 3
            // and the KID field column 4.
            drzitelTextField.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                 public void changedUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    sortuj();
                }

                public void sortuj() {
                    if(drzitelTextField.getText()!="") {
                        String regex = "(?i)^" + drzitelTextField.getText();
                        int colNumber = 1; //prijmeni
                        // All three listeners share the one captured sorter, and setRowFilter
                        // replaces the previous filter, so only the field edited last filters the
                        // table, for example typing a note removes an active name filter.
                        sorter.setRowFilter(RowFilter.regexFilter(regex, colNumber));
                        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                        sortKeys.add(new RowSorter.SortKey(colNumber, SortOrder.ASCENDING));
                        sorter.setSortKeys(sortKeys);
                        table.setRowSorter(sorter);
                    }
                }
            });

            poznamkaTextField.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void changedUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    sortuj();
                }

                public void sortuj() {
                    if(poznamkaTextField.getText()!="") {
                        String regex = "(?i)^" + poznamkaTextField.getText();
                        int colNumber = 3;
                        sorter.setRowFilter(RowFilter.regexFilter(regex, colNumber));
                        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                        sortKeys.add(new RowSorter.SortKey(colNumber, SortOrder.ASCENDING));
                        sorter.setSortKeys(sortKeys);
                        table.setRowSorter(sorter);
                    }
                }
            });

            kartaTextField.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void changedUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    sortuj();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    sortuj();
                }

                public void sortuj() {
                    if(kartaTextField.getText()!="") {
                        String regex = "(?i)^" + kartaTextField.getText();
                        int colNumber = 4;
                        sorter.setRowFilter(RowFilter.regexFilter(regex, colNumber));
                        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                        sortKeys.add(new RowSorter.SortKey(colNumber, SortOrder.ASCENDING));
                        sorter.setSortKeys(sortKeys);
                        table.setRowSorter(sorter);
                    }
                }
            });



            // A click on any cell of a row selects that whole row's card; no form is filled.
            table.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    JTable target = (JTable)e.getSource();
                    int row = target.getSelectedRow();
                    int column = target.getSelectedColumn();
                    if (row >= 0 && column >= 0)
                    {
                        String kuid = "";
                        // The card UID is read from view column 5; a null cell gives an empty
                        // string, so an empty UID is still passed on.
                        if (target.getValueAt(row, 5) != null) kuid = target.getValueAt(row, 5).toString();
                        DruzinaProvoz.cardUIDx.setVal(kuid);

                        // Passes the UID with the reception ID from Properties to DruzinaProvoz,
                        // which handles the request for that card.
                        DruzinaProvoz.getSetZaciVyzadani(kuid, Properties.getRecepce_id());

                        // The beep gives audible confirmation that the card was passed on.
                        Toolkit.getDefaultToolkit().beep();
                        System.out.println(""+row+" "+column+" kuid="+kuid);
                    }
                }
            });

            // Clears all three filter fields; each field that had text fires removeUpdate and
            // installs the empty pattern on its own column, so the last one cleared leaves a
            // filter that matches every row.
            cistButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    if(ERASE.equals(e.getActionCommand())) {
                        clearTextField(drzitelTextField);
                        clearTextField(poznamkaTextField);
                        clearTextField(kartaTextField);
                    }
                }

                public void clearTextField (JTextField textField) {
                    try {
                        Document doc = textField.getDocument();
                        doc.remove(0, doc.getLength());
                    } catch (BadLocationException e2) {
                        e2.printStackTrace();
                    }
                }
            });

            // Closing sets the window flag in Properties to false, then hides and disposes the
            // whole frame holding this panel, not only the panel.
            zavriButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    if(CLOSE.equals(e.getActionCommand())) {
                        Properties.setWindow(false);
                        topFrame.setVisible(false);
                        topFrame.dispose();
                    }
                }
            });




        } catch (Exception e) {
            // Build errors are only printed; any listeners already attached stay active.
            e.printStackTrace();
        }
    }
}
