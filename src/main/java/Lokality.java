/*
 * Builds a Swing tab that lists locations in a sortable table and, depending on the sub-action
 * ("new", "change" or "remove"), lets the user add, edit or delete one. The left side holds the
 * table and a search field that filters and sorts rows by the start of the location name; the
 * right side holds one label and text field per table column, plus action buttons. Clicking a row
 * copies its values into the fields, and the save or remove listeners read them back, write to the
 * database through the inherited dB object, then rebuild or trim the table model. The sub-action
 * is fixed when the panel is built, so each mode needs its own call to setLokalityChange.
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
import java.util.regex.Pattern;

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
 * Edituje číselník lokalit - přidání, úprava a zrušení lokality
 */

public class Lokality extends Karty
        implements ActionListener {
    /**
     * Button captions also serve as action commands: each listener compares e.getActionCommand()
     * with these strings, so changing a caption keeps the match as long as the same constant is
     * used.
     */
    private final String ADDLOK = "Přidat lokalitu";
    private final String DELETELOK = "Zrušit lokalitu";

    /**
     * The database handle is created per panel and shared by the save and remove listeners built
     * later.
     */
    public Lokality() {
        dB = new Database();
    }

    /**
     * Sestaví editační panel lokalit
     */
    public void setLokalityChange(int tabNr, String subAction) {
        // Public entry point; all work happens in the private builder below, which must run after
        // the panel is placed in a window so the frame lookup finds a parent.
        _setLokalityChange(tabNr, subAction);
    }

    private void _setLokalityChange(int tabNr, String subAction) {
        System.out.println("Oddeleni._setLokalitaChange(int tabIndex=" + tabNr + ", String subAkce=" + subAction + ")");

        // The frame is the parent for every info and error dialog shown by the listeners;
        // SwingUtilities returns null if the panel has no window ancestor yet.
        topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
        // A final copy of the tab index, read inside the save listener to look up the column type
        // definitions for this tab.
        final int tabIndex = tabNr;
        // Only "change" and "remove" are chained with else; "new" is handled by its own test, and
        // any other sub-action leaves partTitle as it was.
        if (subAction.equals("new")) {
            partTitle = "přidat";
        }
        if (subAction.equals("change")) {
            partTitle = "upravit";
        } else if (subAction.equals("remove")) {
            partTitle = "zrušit";
        }

        table = new JTable();

        String paramDB = "";
        try {
            table = Lib.refreshTable("getLokality", paramDB, table);
            model = new MyTableModel("getLokality", paramDB);
            TableRowSorter sorter = new TableRowSorter(model);
            table.setRowSorter(sorter);
            
            virtualTabName = model.getTableName("getLokality"); // virtualní název tabulky vztahující se k vybranému dotazu
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints gbC = new GridBagConstraints();
            mainPanel = new JPanel();
            mainPanel.setLayout(layout);
            // The same 2-pixel insets are reused for every grid-bag placement below.
            Insets aIns = new Insets(2, 2, 2, 2);

            JPanel leftPanel = new JPanel();
            leftPanel.setPreferredSize(new Dimension(715, 640));
            leftPanel.setMinimumSize(new Dimension(715, 640));
            leftPanel.setLayout(layout);

            JPanel rightPanel = new JPanel();
            rightPanel.setPreferredSize(new Dimension(275, 640));
            rightPanel.setMinimumSize(new Dimension(275, 640));
            rightPanel.setLayout(layout);

            JScrollPane tableScroll = new JScrollPane();
            tableScroll.setViewportView(table);
            tableScroll.setPreferredSize(new Dimension(710, 570));
            tableScroll.setMinimumSize(new Dimension(710, 570));

            title = "Lokality";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            tableScroll.setBorder(tb);

            JPanel searchPanel = new JPanel();
            searchPanel.setPreferredSize(new Dimension(710, 70));
            searchPanel.setMinimumSize(new Dimension(710, 70));
            title = "Vyhledat";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            searchPanel.setBorder(tb);

            JPanel formPanel = new JPanel();
            formPanel.setPreferredSize(new Dimension(270, 570));
            formPanel.setMinimumSize(new Dimension(270, 570));
            title = "Lokalita" + " - " + partTitle;
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            formPanel.setBorder(tb);
            formPanel.setLayout(layout);

            JPanel actionPanel = new JPanel();
            actionPanel.setPreferredSize(new Dimension(270, 70));
            actionPanel.setMinimumSize(new Dimension(270, 70));
            title = "Uložit";
            tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
            actionPanel.setBorder(tb);

            // both panels in the background panel (mainPanel)
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", aIns, mainPanel, layout, gbC, leftPanel);
            setGridBagPlace(1, 0, 1, 1, 1.0, 1.0, "h", "ne", aIns, mainPanel, layout, gbC, rightPanel);

            // the tableScrollPane  and searchPanel in left Panel (fiter and table)
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", aIns, leftPanel, layout, gbC, tableScroll);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", aIns, leftPanel, layout, gbC, searchPanel);

            // the formPanel  and actionPanel in right panel (form and buttons bar)
            setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", aIns, rightPanel, layout, gbC, formPanel);
            setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", aIns, rightPanel, layout, gbC, actionPanel);

            // add background panel 
            add(mainPanel, BorderLayout.CENTER);

            // Názvy sloupců tabulky
            String[] COLS_NAMES = model.getColumnNames();

            // Width in columns given to each form text field.
            int jTextReldFieldLength = 15;


            // indexy polí s odlišným pozadím a polí jen pro čtení
            List differentBackground = Arrays.asList(new Integer[]{0, 2, 4});
            // In add and change modes, fields 0, 2 and 4 are read-only and shaded; in remove mode
            // all five listed fields are locked, so the form only displays the selected row.
            List onlyReadable = Arrays.asList(new Integer[]{0, 2, 4});
            if (subAction.equals("remove")) {
                differentBackground = Arrays.asList(new Integer[]{0, 1, 2, 3, 4});
                onlyReadable = Arrays.asList(new Integer[]{0, 1, 2, 3, 4});
            }
            // Every listed field shows its value in bold.
            List boldValue = Arrays.asList(new Integer[]{0, 1, 2, 3, 4});

            // indexy skrytých polí
            List invisibles = Arrays.asList(new Integer[]{});

            // One label and one text field are created per model column, in column order, so
            // jTextFields.get(i) always corresponds to table column i; the click, save and clear
            // handlers rely on this index match.
            for (int i = 0; i < COLS_NAMES.length; i++) {
                JLabel new_usr_info_label = new JLabel(COLS_NAMES[i]);

                if (invisibles.contains(i)) {
                    new_usr_info_label.setVisible(false);
                }
                jLabels.add(new_usr_info_label);

                //Vytvoř instanci JTextFieldu
                JTextField jTextField = new JTextField(jTextReldFieldLength);
                jTextField.setBorder(jTextFieldBorder);

                if (differentBackground.contains(i)) {
                    jTextField.setBackground(readOnlyBackground);
                }
                if (onlyReadable.contains(i)) {
                    jTextField.setEditable(false);
                }
                if (boldValue.contains(i)) {
                    jTextField.setFont(fontB2);
                }
                if (invisibles.contains(i)) {
                    jTextField.setVisible(false);
                }
                jTextFields.add(jTextField);
            }

            addLabelTextRows(jLabels, jTextFields, layout, formPanel);

            JButton addLokalityBtn = new JButton(ADDLOK);
            // This object is registered as a listener on each button in addition to the anonymous
            // listeners attached further down.
            addLokalityBtn.addActionListener(this);
            JButton removeLokalityBtn = new JButton(DELETELOK);
            removeLokalityBtn.addActionListener(this);
            JButton saveBtn = new JButton(SAVE);
            saveBtn.addActionListener(this);
            JButton clearBtn = new JButton(ERASE);
            clearBtn.addActionListener(this);

            // Remove mode offers only the delete button; the other modes offer save, and every
            // mode gets the clear button.
            if (subAction.equals("remove")) {
                actionPanel.add(removeLokalityBtn);
            } else {
            	actionPanel.add(saveBtn);
            }
            actionPanel.add(clearBtn);

            JTextField searchField = new JTextField(20);
            searchField.setPreferredSize(new Dimension(90, 27));
            searchField.setMaximumSize(new Dimension(90, 30));
            searchField.setFont(font3);
            searchField.setToolTipText("Zadejte část názvu lokality");
            // The filter rewrites typed text to title case; the search pattern is
            // case-insensitive, so matching does not depend on that conversion.
            ToTitleCaseDocumentFilter filterT = new ToTitleCaseDocumentFilter();
            ((AbstractDocument) searchField.getDocument()).setDocumentFilter(filterT);

            JButton clearSearchBtn = new JButton(ERASE);
            clearSearchBtn.setPreferredSize(new Dimension(80, 25));
            clearSearchBtn.setMaximumSize(new Dimension(80, 30));
            searchPanel.add(searchField);
            searchPanel.add(clearSearchBtn);
            setVisible(true);
            repaint();
            revalidate();

            // filtruje a řadí tabulku podle začátku názvu lokality (sloupec 1)
            searchField.getDocument().addDocumentListener(new DocumentListener() {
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

				// Every document change re-applies the filter and sort, so the view follows the
				// text as it is typed or deleted.
				public void sortuj() {
					// the sorter the table has now, which a save or delete may have replaced
					TableRowSorter sorter = (TableRowSorter) table.getRowSorter();
					if (searchField.getText() != "") {
						// Anchors the quoted search text at the start of column 1 and ignores
						// case; for example, typing "Pra" yields "(?i)^\QPra\E", which keeps only
						// rows whose name begins with "pra" in any case.
						String query = "(?i)^" + Pattern.quote(searchField.getText());
						int column = 1;
						sorter.setRowFilter(RowFilter.regexFilter(query, column));
						java.util.List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>(); // ordering list of sort criteria
						// Sorting is ascending on the same column that is filtered.
						sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
						sorter.setSortKeys(sortKeys);
						table.setRowSorter(sorter);
					}
				}
            });

            // V subakci "new" se ID (sloupec 0) do formuláře nekopíruje
            table.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {
                    JTable table = (JTable) evt.getSource();
                    int row = table.getSelectedRow(); // select a row
                    int col = table.getSelectedColumn(); // select a column
                    int firstCol = 0;
                    // Skipping column 0 in "new" mode keeps the ID field empty, so the save
                    // listener inserts rather than copying an existing ID; in change and remove
                    // modes the copied ID is what identifies the row to update or delete.
                    if (subAction.equals("new")) {
                        firstCol = 1;
                    }
                    if (row >= 0 && col >= 0) {
                        for (int i = firstCol; i < jTextFields.size(); i++) {
                            // The row index is a view index; JTable.getValueAt maps it through the
                            // current sorter, so filtering or sorting still copies the clicked
                            // row.
                            jTextFields.get(i).setText(table.getValueAt(row, i).toString());
                        }
                    }
                }
            });
            
            clearSearchBtn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Removing the whole document fires the document listener, which runs the
					// search handler again.
					if (ERASE.equals(e.getActionCommand())) { // reset search form text field
						clearTextField(searchField);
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
            
            // Formulář
            saveBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (SAVE.equals(e.getActionCommand())) {
                        boolean passed = true;
                        String nLokalita = "";
                        // A blank or whitespace-only name stops the save with a warning.
                        if (jTextFields.get(1).getText().trim().equals("")) {
                            passed = false;
                            Lib.showStringInfo(topFrame, "Upozornění", "Vyplňte políčko lokalita.");
                        } else {
                            int sloupecLanky = 1;
                            String typSloupceLanky = DefDBNames.COLS_TYPES()[tabIndex][sloupecLanky];
                            // The column type is expected to carry its length in parentheses;
                            // splitting on "(" and ")" takes the middle part, e.g. "varchar(50)"
                            // splits to ["varchar", "50"] and gives a maximum of 50.
                            int maxDelkaCeluLanky = Integer.parseInt(typSloupceLanky.split("[\\(\\)]")[1]);

                            nLokalita = Lib.oddeleniCheckInput(jTextFields.get(1).getText(), maxDelkaCeluLanky);
                            // If normalization changed the text, the cleaned value is written back
                            // and the save stops, so the user sees it and must press save again to
                            // store it.
                            if (!nLokalita.equals(jTextFields.get(1).getText())) {
                                jTextFields.get(1).setText(nLokalita);
                                passed = false;
                                Lib.showStringInfo(topFrame, "Upozornění", "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení");

                            }
                        }

                        if (passed) {
                            // Index into DefDBNames.COLS_NAMES for this table; the column names
                            // become map keys, and the LinkedHashMap keeps them in column order.
                            int tableId = 8;
                            Map<String, Object> hash = null;

                            // names of columns from COLS_NAMES[tableId]
                            String[] colsNames = DefDBNames.COLS_NAMES()[tableId];
                            hash = new LinkedHashMap();
                            for (int i = 0; i < colsNames.length; i++) {
                                // For a new row the ID is passed as null instead of the empty
                                // field text.
                                if (i == 0 && subAction.equals("new")) {

                                    hash.put(colsNames[i], null);


                                } else if (i == 1) { // normalizovaná hodnota
                                    // At this point nLokalita equals the field text, because any
                                    // difference stopped the save above. Column 1 therefore always
                                    // receives the normalized value.
                                    hash.put(colsNames[i], nLokalita);
                                } else {
                                    // Remaining columns are stored as the raw field text, using
                                    // the index match between fields and table columns.
                                    hash.put(colsNames[i], jTextFields.get(i).getText());
                                }
                            }
                            int rowChanged = 0;
                            if (subAction.equals("new")) {
                                System.out.println("Novy lokalita" + nLokalita + " " + subAction);
                                // The ID field is cleared before inserting so no stale ID stays on
                                // the form.
                                jTextFields.get(0).setText("");
                                rowChanged = dB.insertRow(tableId, hash);
                            } else if (subAction.equals("change")) {
                                rowChanged = dB.updateRow(tableId, hash);
                            }

                            // On success the model is reloaded from the database and given a new
                            // sorter; the new sorter has no filter, so any active search is
                            // dropped until the search text changes again.
                            if (rowChanged > 0) {
                                model = new MyTableModel("getLokality", paramDB);
                                table.setModel(model);
                                Lib.setColumnsWidth(table, model.getColsWidth("getLokality"));
                                TableRowSorter sorter = new TableRowSorter(model);
                                table.setRowSorter(sorter);

                                // Clearing every field after a successful save returns the form to
                                // empty.
                                for(int i = 0; i < jTextFields.size(); i++){
                                	jTextFields.get(i).setText("");
                                }
                            } else {
    		        		// A zero result from insert or update is reported with the name that
    		        		// was entered.
    		        		String errTitle = "Chyba";
                            String errMsg = "lokalita " + jTextFields.get(1).getText() + " " + " nebyla uložena.";
                            Lib.showStringErr(topFrame, errTitle, errMsg);
                            }
                        }
                    }
                }
            }
            );

            removeLokalityBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (DELETELOK.equals(e.getActionCommand())) {
                        long zmenaId = 0;
                        // Deletion needs an ID in field 0, which is filled only by clicking a
                        // table row.
                        if (!jTextFields.get(0).getText().trim().equals("")) {
                            zmenaId = Long.parseLong(jTextFields.get(0).getText().trim());
                            // Deletes by the ID in column 0 of this tab's table; the local model
                            // is changed only when the database reports at least one removed row.
                            if (dB.removeFromTab(tabNr, 0, zmenaId) > 0) {
                                // the model row of the removed location, whatever the view's
                                // filter, sort or selection
                                int r = model.getIdRow(zmenaId);
                                // The row is removed from the existing model instead of reloading
                                // from the database, then listeners are told the data changed.
                                model.removeRow(r);
                                model.fireTableDataChanged();
                                // The model is set on the table again only while it still holds
                                // rows.
                                if(model.getRowCount() > 0){
                                	table.setModel(model);
                                }
                                // Column widths are re-applied because model changes can reset
                                // them.
                                Lib.setColumnsWidth(table, model.getColsWidth("getLokality"));
                                table.revalidate();
                                table.repaint();
                                // The message reads the name before the form is cleared below.
                                Lib.showStringInfo(topFrame, "Upozornění", "Lokalita " +
                                                jTextFields.get(1).getText() + " byla odstraněna");

                                // vyčistí formulář
                                for (int i = 0; i < jTextFields.size(); i++) {
                                    jTextFields.get(i).setText("");
                                }

                            }
                        } else {
                            // Shown when no row has been selected, so there is no ID to delete.
                            Lib.showStringInfo(topFrame, "Upozornění", "Vyberte lokalitu ke zrušení.");
                        }
                    }

                }
            }
            );

            clearBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ERASE.equals(e.getActionCommand())) {
                        // Clears every form field, including the read-only ID, which makes the
                        // next save in change mode carry an empty ID.
                        for (int i = 0; i < jTextFields.size(); i++) {
                            jTextFields.get(i).setText("");
                        }
                    }

                }
            }
            );

        } catch (Exception e) {
            // Any exception while building the panel is only printed, so the tab may stay partly
            // built.
            e.printStackTrace();
        }
    }
}
