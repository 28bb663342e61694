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
 * Panel for listing, adding, changing and removing phone numbers; the subAkce mode chosen at build
 * time fixes which fields are editable and which buttons appear.
 */
public class Telefony extends Karty implements ActionListener {

    private final String ADDTEL = "Přidat telefon";
    private final String DELETETEL = "Zrušit telefon";

    public Telefony() {
        dB = new Database();
    }

    public void setTelefonyChange(final int kde, String subAkce) {
        _setTelefonyChange(kde, subAkce);
    }

    /**
     * Builds the whole panel anew on each call; every listener below captures kde and subAkce from
     * this call, so a later mode needs a fresh call.
     */
    private void _setTelefonyChange(final int kde, String subAkce) {
        System.out.println("Telefony._setTelefonyChange(int tabIndex=" + kde + ", String subAkce=" + subAkce + ")");
        topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
        // An unknown subAkce leaves partTitle as it was before, so the edit panel title keeps the
        // previous mode's word.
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
        String sql = "";
        try {
            // The table returned here replaces the empty JTable created just above; the model and
            // sorter are then attached to that returned table.
            table = Lib.refreshTable("getTelefony", dbPartPar, table);
            model = new MyTableModel("getTelefony", dbPartPar);
            TableRowSorter sorter = new TableRowSorter<>(model);
            table.setRowSorter(sorter);
            final String myTab2 = model.getTableName("getTelefony");
            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            JPanel j1 = new JPanel();
            JPanel jP = new JPanel();
            jP.setLayout(gbl);

            Insets uniInsets = new Insets(2, 2, 2, 2);

            JPanel j2 = new JPanel();
            j2.setPreferredSize(new Dimension(715, 640));
            j2.setMinimumSize(new Dimension(715, 640));
            j2.setLayout(gbl);

            JPanel j3 = new JPanel();
            j3.setPreferredSize(new Dimension(275, 640));
            j3.setMinimumSize(new Dimension(275, 640));
            j3.setLayout(gbl);

            final JScrollPane jSP1 = new JScrollPane();
            jSP1.setViewportView(table);
            jSP1.setPreferredSize(new Dimension(710, 570));
            jSP1.setMinimumSize(new Dimension(710, 570));
            // Definování TitledBorder pro jSP1 = JScrollPane
            title = myTab2;
            tb = new TitledBorder(panelBorder, title, 0, 0, fontB4);
            jSP1.setBorder(tb);

            JPanel j4 = new JPanel();
            j4.setPreferredSize(new Dimension(710, 70));
            j4.setMinimumSize(new Dimension(710, 70));
            // Definování TitledBorder pro j4
            title = "Vyhledat";
            tb = new TitledBorder(panelBorder, title, 0, 0, fontB4);
            j4.setBorder(tb);

            JPanel j5 = new JPanel();
            j5.setPreferredSize(new Dimension(270, 570));
            j5.setMinimumSize(new Dimension(270, 570));
            title = myTab2 + " - " + partTitle;
            tb = new TitledBorder(panelBorder, title, 0, 0, fontB4);
            j5.setBorder(tb);
            j5.setLayout(gbl);

            JPanel j6 = new JPanel();
            j6.setPreferredSize(new Dimension(270, 70));
            j6.setMinimumSize(new Dimension(270, 70));
            // Definování TitledBorder pro j6
            title = "Uložit";
            tb = new TitledBorder(panelBorder, title, 0, 0, fontB4);
            j6.setBorder(tb);

            // Umísťování do GridBag jP<-j2<-jSP1
            setGridBagPlace(0, 0, 1, 1, 1, 1, "h", "nw", uniInsets, jP, gbl, c, j2);
            // Umísťování do GridBag jP<-j3
            setGridBagPlace(1, 0, 1, 1, 1, 1, "h", "ne", uniInsets, jP, gbl, c, j3);

            // Umísťování do GridBag j2
            setGridBagPlace(0, 0, 1, 1, 1, 1, "v", "n", uniInsets, j2, gbl, c, jSP1);
            // All panels share one GridBagLayout and one constraints object, so each placement
            // must set every constraint it relies on.
            setGridBagPlace(0, 1, 1, 1, 1, 1, "v", "s", uniInsets, j2, gbl, c, j4);
            // Umísťování do GridBag j3
            setGridBagPlace(0, 0, 1, 1, 1, 1, "v", "n", uniInsets, j3, gbl, c, j5);
            setGridBagPlace(0, 1, 1, 1, 1, 1, "v", "s", uniInsets, j3, gbl, c, j6);

            // Vložení do GridBag celkového panelu 
            this.add(jP, BorderLayout.CENTER);

            // Zpracování pro panely zobrazující hodnoty tabulky
            String[] colN = model.getColumnNames();
            int textSize = 15;

            // Columns 0, 2 and 4 are never editable; in remove mode every column is locked, so the
            // user can only pick a row and delete it.
            List<Integer> lReadOnly = Arrays.asList(0, 2, 4);
            List<Integer> lBackground = Arrays.asList(0, 2, 4);

            if (subAkce.equals("remove")) {
                lReadOnly = Arrays.asList(0, 1, 2, 3, 4);
                lBackground = Arrays.asList(0, 1, 2, 3, 4);
            }
            List<Integer> lFont = Arrays.asList(0, 1, 2, 3, 4);
            List<Integer> lNoVisible = Arrays.asList();
            Dimension jLSize = new Dimension(70, 27);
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
                // The list named for background actually controls editability, and the read-only
                // list controls colour; they hold the same indexes, so both stay in step.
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
            addLabelTextRows(jLabels, jTextFields, gbl, j5);

            JButton jb0 = new JButton(ADDTEL);
            jb0.addActionListener(this);
            final JButton jb1 = new JButton(DELETETEL);
            jb1.addActionListener(this);
            final JButton jb2 = new JButton("Uložit");
            jb2.addActionListener(this);
            final JButton jb3 = new JButton("Vyčistit");
            jb3.addActionListener(this);

            // Remove mode shows only the delete button; other modes show only save, so the delete
            // handler never runs outside remove mode.
            if (subAkce.equals("remove")) {
                j6.add(jb1);
            } else {
                j6.add(jb2);
            }
            j6.add(jb3);
            final JTextField jTF = new JTextField(20);
            jTF.setPreferredSize(new Dimension(90, 27));
            jTF.setMaximumSize(new Dimension(90, 30));
            jTF.setFont(font3);
            jTF.setToolTipText("Zadejte část telefonu");

            //nastavení prvního písmena na velké
            ToTitleCaseDocumentFilter ttcdf = new ToTitleCaseDocumentFilter();
            // The filter forces title case and drops characters other than letters and spaces, so
            // the search box cannot take digits.
            AbstractDocument doc = (AbstractDocument) jTF.getDocument();
            doc.setDocumentFilter(ttcdf);

            final JButton jb4 = new JButton("Vyčistit");
            jb4.setPreferredSize(new Dimension(80, 25));
            jb4.setMaximumSize(new Dimension(80, 30));

            j4.add(jTF);
            j4.add(jb4);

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
                        int columnIndexToSort = 1;
                        // Typed text goes into the regex unescaped and anchored at the start of
                        // column 1 with case ignored; for example "Nov" keeps rows whose phone
                        // starts with "nov".
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)^" + jTF.getText(), columnIndexToSort));
                        List<RowSorter.SortKey> sortKeys = new ArrayList<>();
                        sortKeys.add(new RowSorter.SortKey(columnIndexToSort, SortOrder.ASCENDING));
                        sorter.setSortKeys(sortKeys);

                        // The sorter is already installed on the table, so setting it again only
                        // reapplies it.
                        table.setRowSorter(sorter);
                    }
                }
            });

            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    final JTable t = (JTable) me.getSource();
                    int myRowModel = t.getSelectedRow();
                    int myColumnModel = t.getSelectedColumn();
                    // In new mode column 0, the ID, is not copied from a clicked row, so saving
                    // still inserts a new row instead of reusing that ID.
                    int start = 0;
                    if (subAkce.equals("new")) {
                        start = 1;
                    }
                    if (myRowModel >= 0 && myColumnModel >= 0) {
                        for (int i = start; i < jTextFields.size(); i++) {
                            // Selected row and column are view indexes while the search filter is
                            // active, yet getValueAt on the table reads view indexes too, so
                            // values match what is shown.
                            jTextFields.get(i).setText(t.getValueAt(myRowModel, i).toString());
                        }
                    }

                }

            });

            jb4.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if ("Vyčistit".equals(e.getActionCommand())) {
                        // Removing the whole document fires removeUpdate, which rebuilds the
                        // filter from the now empty text.
                        clearTextField(jTF);
                    }
                }

                public void clearTextField(JTextField tf1) {
                    try {
                        Document doc1 = tf1.getDocument();
                        doc1.remove(0, doc1.getLength());
                    } catch (BadLocationException exc) {
                        exc.printStackTrace();
                    }
                }
            });

            jb2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if ("Uložit".equals(e.getActionCommand())) {
                        Long telefonId = 0L;
                        String phoneStart = "";
                        boolean kontrolaDat2 = true;

                        if (jTextFields.get(1).getText().trim().equals("")) {
                            kontrolaDat2 = false;
                            Lib.showStringInfo(topFrame, "Upozornění", "Vyplňte políčko telefon.");
                        } else {
                            phoneStart = jTextFields.get(1).getText().trim();
                            // Maximum phone length comes from the column type text between
                            // parentheses; for example "VARCHAR(20)" gives 20.
                            int lenPhone = Integer.parseInt(DefDBNames.COLS_TYPES()[kde][1].split("[\\(\\)]")[1]);
                            String nPhone = Lib.oddeleniCheckInput(jTextFields.get(1).getText(), lenPhone);
                            // If normalizing changed the text, the save stops so the user sees the
                            // new value before saving again.
                            if (!nPhone.equals(jTextFields.get(1).getText())) {	//došlo k přenormování
                                jTextFields.get(1).setText(nPhone);
                                kontrolaDat2 = false;
                                Lib.showStringInfo(topFrame, "Upozornění", "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení");
                            } else {
                                phoneStart = nPhone;
                            }
                        }
                        System.out.println("kontrolaDat2" + kontrolaDat2);

                        if (kontrolaDat2) {
                            // This kde shadows the parameter, so saves always go to table
                            // definition 6 while delete uses the kde passed in.
                            final int kde = 6;
                            String[] kNames = DefDBNames.COLS_NAMES()[kde];
                            Map<String, Object> inRec = new LinkedHashMap<>();
                            for (int i = 0; i < kNames.length; i++) {
                                // In new mode the ID is left null for the database to fill; in
                                // change mode column 0 carries the ID of the row to update.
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
                                // The ID field is cleared before the insert, so a failed insert
                                // does not leave an old ID in it.
                                jTextFields.get(0).setText("");
                                retCode = dB.insertRow(kde, inRec);
                            } else if (subAkce.equals("change")) {
                                retCode = dB.updateRow(kde, inRec);
                            }

                            // A positive return code means rows were affected; zero or less
                            // reports an error and keeps the fields so the user can retry.
                            if (retCode > 0) { //provedeno
                                // naplnění novým řádkem tabulky
                                model = new MyTableModel("getTelefony", (Object) dbPartPar);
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
                        } //if (kontrolaDat2)
                    } //("Uložit".equals(e.getActionCommand())) {
                }
            });
            jb1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (DELETETEL.equals(e.getActionCommand())) {
                        Long telefonId = 0l;
                        if (!jTextFields.get(0).getText().trim().equals("")) {
                            // A non-numeric ID throws here, and the exception ends the handler
                            // without any message.
                            telefonId = Long.parseLong(jTextFields.get(0).getText().trim());
                            if (dB.removeFromTab(kde, 0, telefonId) > 0) {
                                // the model row of the removed phone, whatever the view's
                                // filter, sort or selection
                                int myRM = model.getIdRow(telefonId);
                                model.removeRow(myRM);
                                model.fireTableDataChanged();
                                if (model.getRowCount() > 0) {
                                    // The model is set on the table again only while it still has
                                    // rows.
                                    table.setModel(model);
                                }
                                Lib.setColumnsWidth(table, model.getColsWidth("getTelefony"));
                                table.revalidate();
                                table.repaint();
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

            jb3.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if ("Vyčistit".equals(e.getActionCommand())) {
                        for (int i = 0; i < jTextFields.size(); i++) {
                            jTextFields.get(i).setText("");
                        }
                    }
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
        }
    }

}
