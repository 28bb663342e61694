/*
 * Builds a Swing card for viewing and editing phone records: on the left, a table of the rows from
 * the getTelefony query with a prefix search field; on the right, one label and text field per
 * column plus action buttons. The subAkce value picks the mode: "new" and "change" offer a save
 * button, while "remove" locks every field and offers a delete button. Clicking a row copies its
 * values into the fields. Save checks and normalizes the phone, then inserts or updates through
 * the Database and reloads the model. Delete removes the record by the ID field from the database
 * and from the model. All listeners share the table, model and field list, so a model or sorter
 * replaced by a save is what later clicks and searches use.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
 * Phone-record card that uses fields it does not declare (table, model, dB, jTextFields, jLabels,
 * topFrame, fonts, borders); the listeners created below share them, and the save handler replaces
 * table's model and sorter.
 */
public class Telefony extends Karty implements ActionListener {

    private final String ADDTEL = "Přidat telefon";
    private final String DELETETEL = "Zrušit telefon";

    /**
     * The Database created here serves both the insert or update in the save handler and the
     * removal in the delete handler.
     */
    public Telefony() {
        dB = new Database();
    }

    /**
     * Builds the whole card in the mode given by subAkce ("new", "change" or "remove"); kde is the
     * table index passed to the delete call and used to find the phone column's length.
     */
    public void setTelefonyChange(final int kde, String subAkce) {
        _setTelefonyChange(kde, subAkce);
    }

    private void _setTelefonyChange(final int kde, String subAkce) {
        System.out.println("Telefony._setTelefonyChange(int tabIndex=" + kde + ", String subAkce=" + subAkce + ")");
        // Parent for the message dialogs; SwingUtilities returns null here when the panel is not
        // yet inside a window.
        topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
        // Any other subAkce value leaves partTitle unchanged, so the editing panel title keeps
        // whatever suffix it had.
        if (subAkce.equals("new")) {
            partTitle = "přidat";
        }
        if (subAkce.equals("change")) {
            partTitle = "upravit";
        } else if (subAkce.equals("remove")) {
            partTitle = "zrušit";
        }
        table = new JTable();
        String dbPartPar = "";
        try {
            // The table is filled by Lib.refreshTable, while a second model from the same query
            // name and empty parameter backs the sorter; that model is the one the save and delete
            // handlers later rebuild or edit.
            table = Lib.refreshTable("getTelefony", dbPartPar, table);
            model = new MyTableModel("getTelefony", dbPartPar);
            TableRowSorter sorter = new TableRowSorter<>(model);
            table.setRowSorter(sorter);
            final String tableTitle = model.getTableName("getTelefony");
            // One GridBagLayout and one constraints object serve all four nested panels, and every
            // setGridBagPlace call receives both.
            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            JPanel outerPanel = new JPanel();
            outerPanel.setLayout(gbl);

            Insets uniInsets = new Insets(2, 2, 2, 2);

            JPanel leftPanel = new JPanel();
            leftPanel.setPreferredSize(new Dimension(715, 640));
            leftPanel.setMinimumSize(new Dimension(715, 640));
            leftPanel.setLayout(gbl);

            JPanel rightPanel = new JPanel();
            rightPanel.setPreferredSize(new Dimension(275, 640));
            rightPanel.setMinimumSize(new Dimension(275, 640));
            rightPanel.setLayout(gbl);

            final JScrollPane tableScrollPane = new JScrollPane();
            tableScrollPane.setViewportView(table);
            tableScrollPane.setPreferredSize(new Dimension(710, 570));
            tableScrollPane.setMinimumSize(new Dimension(710, 570));
            // Definování TitledBorder pro tableScrollPane = JScrollPane
            title = tableTitle;
            // title and tb are reused for every border, so each border is created right after its
            // title is set.
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            tableScrollPane.setBorder(tb);

            JPanel searchPanel = new JPanel();
            searchPanel.setPreferredSize(new Dimension(710, 70));
            searchPanel.setMinimumSize(new Dimension(710, 70));
            // Definování TitledBorder pro searchPanel
            title = "Vyhledat";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            searchPanel.setBorder(tb);

            JPanel telefonPanel = new JPanel();
            telefonPanel.setPreferredSize(new Dimension(270, 570));
            telefonPanel.setMinimumSize(new Dimension(270, 570));
            // The editing panel title joins the table name with the mode word, e.g. the table name
            // followed by " - upravit" in change mode.
            title = tableTitle + " - " + partTitle;
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            telefonPanel.setBorder(tb);
            telefonPanel.setLayout(gbl);

            JPanel bottomPanel = new JPanel();
            bottomPanel.setPreferredSize(new Dimension(270, 70));
            bottomPanel.setMinimumSize(new Dimension(270, 70));
            // Definování TitledBorder pro bottomPanel
            title = "Uložit";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            bottomPanel.setBorder(tb);

            // Umísťování do GridBag outerPanel<-leftPanel<-tableScrollPane
            setGridBagPlace(0, 0, 1, 1, 1, 1, "h", "nw", uniInsets, outerPanel, gbl, c, leftPanel);
            // Umísťování do GridBag outerPanel<-rightPanel
            setGridBagPlace(1, 0, 1, 1, 1, 1, "h", "ne", uniInsets, outerPanel, gbl, c, rightPanel);

            // Umísťování do GridBag leftPanel
            setGridBagPlace(0, 0, 1, 1, 1, 1, "v", "n", uniInsets, leftPanel, gbl, c, tableScrollPane);
            setGridBagPlace(0, 1, 1, 1, 1, 1, "v", "s", uniInsets, leftPanel, gbl, c, searchPanel);
            // Umísťování do GridBag rightPanel
            setGridBagPlace(0, 0, 1, 1, 1, 1, "v", "n", uniInsets, rightPanel, gbl, c, telefonPanel);
            setGridBagPlace(0, 1, 1, 1, 1, 1, "v", "s", uniInsets, rightPanel, gbl, c, bottomPanel);

            // Vložení do GridBag celkového panelu 
            this.add(outerPanel, BorderLayout.CENTER);

            // Zpracování pro panely zobrazující hodnoty tabulky
            String[] colN = model.getColumnNames();
            int textSize = 15;

            // Indexes refer to model columns: columns 0, 2 and 4 get the read-only background and
            // are made non-editable, leaving the phone (column 1) and column 3 open for input.
            List<Integer> lReadOnly = Arrays.asList(0, 2, 4);
            List<Integer> lBackground = Arrays.asList(0, 2, 4);

            // In remove mode all five fields are locked, so nothing can be altered before
            // deleting; only a row click fills them.
            if (subAkce.equals("remove")) {
                lReadOnly = Arrays.asList(0, 1, 2, 3, 4);
                lBackground = Arrays.asList(0, 1, 2, 3, 4);
            }
            List<Integer> lFont = Arrays.asList(0, 1, 2, 3, 4);
            // Empty, so every label and field is shown; an index added here hides both the label
            // and its field.
            List<Integer> lNoVisible = Arrays.asList();
            // One label and one field per model column, in column order; the click, save and
            // delete handlers rely on field i matching column i.
            for (int i = 0; i < colN.length; i++) {
                JLabel jL = new JLabel(colN[i]);
                if (lNoVisible.contains(i)) {
                    jL.setVisible(false);
                }
                jLabels.add(jL);
                JTextField jT = new JTextField(textSize);
                jT.setBorder(jTextFieldBorder);
                if (lReadOnly.contains(i)) {
                    jT.setBackground(readOnlyBackground);
                }
                if (lBackground.contains(i)) {
                    jT.setEditable(false);
                }
                if (lFont.contains(i)) {
                    jT.setFont(fontB2);
                }
                if (lNoVisible.contains(i)) {
                    jT.setVisible(false);
                }
                jTextFields.add(jT);
            }
            addLabelTextRows(jLabels, jTextFields, gbl, telefonPanel);

            JButton bAdd = new JButton(ADDTEL);
            // Each button is also registered with this card itself as listener, in addition to the
            // anonymous listeners added further down.
            bAdd.addActionListener(this);
            final JButton bDelete = new JButton(DELETETEL);
            bDelete.addActionListener(this);
            final JButton bSave = new JButton(SAVE);
            bSave.addActionListener(this);
            final JButton bErase = new JButton(ERASE);
            bErase.addActionListener(this);

            // Remove mode offers only delete, and the other modes offer only save; the erase
            // button is present in every mode.
            if (subAkce.equals("remove")) {
                bottomPanel.add(bDelete);
            } else {
                bottomPanel.add(bSave);
            }
            bottomPanel.add(bErase);
            final JTextField jTF = new JTextField(20);
            jTF.setPreferredSize(new Dimension(90, 27));
            jTF.setMaximumSize(new Dimension(90, 30));
            jTF.setFont(font3);
            jTF.setToolTipText("Zadejte část telefonu");

            //nastavení prvního písmena na velké
            ToTitleCaseDocumentFilter titleCase = new ToTitleCaseDocumentFilter();
            // Text typed into the search field passes through the title-case document filter
            // before it reaches the document, and so before the filter listener below sees it.
            AbstractDocument doc = (AbstractDocument) jTF.getDocument();
            doc.setDocumentFilter(titleCase);

            final JButton bClear = new JButton(ERASE);
            bClear.setPreferredSize(new Dimension(80, 25));
            bClear.setMaximumSize(new Dimension(80, 30));

            searchPanel.add(jTF);
            searchPanel.add(bClear);

            setVisible(true);

            repaint();
            revalidate();
////            Event   Listenery

            jTF.getDocument().addDocumentListener(new DocumentListener() {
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
                    // This compares references, not contents, so the branch runs even for empty
                    // text; an empty prefix then matches every row.
                    // the sorter the table has now, which a save or delete may have replaced
                    TableRowSorter sorter = (TableRowSorter) table.getRowSorter();
                    if (jTF.getText() != "") {
                        // Column 1 holds the phone: the filter keeps rows whose phone starts with
                        // the typed text, ignoring case, so "60" keeps "602 111" but not "160",
                        // and that column is sorted ascending.
                        int columnIndexToSort = 1;
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)^" + jTF.getText(), columnIndexToSort));
                        List<RowSorter.SortKey> sortKeys = new ArrayList<>();
                        sortKeys.add(new RowSorter.SortKey(columnIndexToSort, SortOrder.ASCENDING));
                        sorter.setSortKeys(sortKeys);

                        table.setRowSorter(sorter);
                    }
                }
            });

            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    // Row and column come from the view, and getValueAt reads view coordinates, so
                    // with a filter or sort active the row the user sees is the one copied.
                    final JTable t = (JTable) me.getSource();
                    int viewRow = t.getSelectedRow();
                    int viewColumn = t.getSelectedColumn();
                    int start = 0;
                    // In new mode copying starts at column 1 and the ID field is left as it is;
                    // the clicked row serves only as a template, since save sends a null ID in
                    // this mode.
                    if (subAkce.equals("new")) {
                        start = 1;
                    }
                    if (viewRow >= 0 && viewColumn >= 0) {
                        for (int i = start; i < jTextFields.size(); i++) {
                            jTextFields.get(i).setText(t.getValueAt(viewRow, i).toString());
                        }
                    }

                }

            });

            bClear.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        clearTextField(jTF);
                    }
                }

                // Removes the whole search text, which fires removeUpdate; the empty prefix then
                // lets every row through.
                public void clearTextField(JTextField textField) {
                    try {
                        Document textDoc = textField.getDocument();
                        textDoc.remove(0, textDoc.getLength());
                    } catch (BadLocationException exc) {
                        exc.printStackTrace();
                    }
                }
            });

            bSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (SAVE.equals(e.getActionCommand())) {
                        String phoneStart = "";
                        boolean kontrolaDat = true;

                        // An empty or blank phone blocks the save with a warning.
                        if (jTextFields.get(1).getText().trim().equals("")) {
                            kontrolaDat = false;
                            Lib.showStringInfo(topFrame, "Upozornění", "Vyplňte políčko telefon.");
                        } else {
                            phoneStart = jTextFields.get(1).getText().trim();
                            // The maximum phone length is read from the column type text for table
                            // kde, column 1, as the part between the first '(' and ')'; a type
                            // such as "X(20)" splits into "X" and "20", giving 20.
                            int lenPhone = Integer.parseInt(DefDBNames.COLS_TYPES()[kde][1].split("[\\(\\)]")[1]);
                            String nPhone = Lib.oddeleniCheckInput(jTextFields.get(1).getText(), lenPhone);
                            // If normalization changes the raw field text, the normalized value is
                            // written back and the save stops so the user can check it; pressing
                            // save again then finds both texts equal and goes on.
                            if (!nPhone.equals(jTextFields.get(1).getText())) {	//došlo k přenormování
                                jTextFields.get(1).setText(nPhone);
                                kontrolaDat = false;
                                Lib.showStringInfo(topFrame, "Upozornění", "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení");
                            } else {
                                phoneStart = nPhone;
                            }
                        }
                        System.out.println("kontrolaDat" + kontrolaDat);

                        if (kontrolaDat) {
                            // Within this block the table index is fixed at 6, shadowing the
                            // method's kde parameter; the delete handler still uses the parameter.
                            final int kde = 6;
                            String[] kNames = DefDBNames.COLS_NAMES()[kde];
                            // LinkedHashMap keeps the column order of kNames, pairing column i
                            // with field i, except column 1, which takes the checked phone value.
                            Map<String, Object> inRec = new LinkedHashMap<>();
                            for (int i = 0; i < kNames.length; i++) {
                                if (i == 0 && subAkce.equals("new")) {	//ID naplní až program podle sekvence
                                    inRec.put(kNames[i], null);
                                } else if (i == 1) {
                                    inRec.put(kNames[i], phoneStart);
                                } else {
                                    inRec.put(kNames[i], jTextFields.get(i).getText());
                                }

                            }

                            int retCode = 0;
                            if (subAkce.equals("new")) {
                                System.out.println("Novy telefon" + phoneStart + " " + subAkce);
                                // The ID field is cleared before the insert; inRec already holds
                                // null for the ID, so this affects only the display.
                                jTextFields.get(0).setText("");
                                retCode = dB.insertRow(kde, inRec);
                            } else if (subAkce.equals("change")) {
                                retCode = dB.updateRow(kde, inRec);
                            }

                            // A positive return means the row was written: the table gets a fresh
                            // model from the same query and a new sorter without a filter, so any
                            // search stays inactive until the search text changes, and the fields
                            // are emptied.
                            if (retCode > 0) { //provedeno
                                // naplnění novým řádkem tabulky
                                model = new MyTableModel("getTelefony", dbPartPar);
                                table.setModel(model);
                                Lib.setColumnsWidth(table, model.getColsWidth("getTelefony"));
                                TableRowSorter sorter = new TableRowSorter<>(model);
                                table.setRowSorter(sorter);
                                for (int i = 0; i < jTextFields.size(); i++) {
                                    jTextFields.get(i).setText("");
                                }
                            } else {	//neprovedeno
                                String title = "Chyba";
                                String message = "Telefon " + jTextFields.get(1).getText() + " " + " nebyl uložen.";
                                Lib.showStringErr(topFrame, title, message);
                            }
                        } //if (kontrolaDat)
                    } //(SAVE.equals(e.getActionCommand())) {
                }
            });
            bDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (DELETETEL.equals(e.getActionCommand())) {
                        // The ID comes from field 0, which in remove mode only a table click can
                        // fill; after erasing the fields, delete asks for a selection instead.
                        Long telefonId = 0l;
                        if (!jTextFields.get(0).getText().trim().equals("")) {
                            telefonId = Long.parseLong(jTextFields.get(0).getText().trim());
                            // Deletes by column 0 equal to the ID in table kde; a non-positive
                            // result leaves the table and fields unchanged, with no message.
                            if (dB.removeFromTab(kde, 0, telefonId) > 0) {
                                // the model row of the removed phone, whatever the view's
                                // filter, sort or selection
                                int modelRow = model.getIdRow(telefonId);
                                model.removeRow(modelRow);
                                model.fireTableDataChanged();
                                if (model.getRowCount() > 0) {
                                    table.setModel(model);
                                }
                                Lib.setColumnsWidth(table, model.getColsWidth("getTelefony"));
                                table.revalidate();
                                table.repaint();
                                // The message reads the phone from field 1 before the loop below
                                // empties the fields.
                                Lib.showStringInfo(topFrame, "Upozornění", "Telefon " + jTextFields.get(1).getText() + " byl odstraněn");
                                // vyprázdnění panelů s hodnotami
                                for (int i = 0; i < jTextFields.size(); i++) {
                                    jTextFields.get(i).setText("");
                                }
                            }
                        } else {	//nebylo zadáno ID ke zrušení
                            Lib.showStringInfo(topFrame, "Upozornění", "Vyberte telefon ke zrušení.");
                        }
                    }
                }
            });

            bErase.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        // Clears every field including the read-only ID, so a following delete
                        // asks for a selection and a save asks for a phone.
                        for (int i = 0; i < jTextFields.size(); i++) {
                            jTextFields.get(i).setText("");
                        }
                    }
                }
            });

        } catch (Exception exc) {
            // Any exception while building the card is only printed, and the components added
            // before it stay on screen.
            exc.printStackTrace();
        }
    }

}
