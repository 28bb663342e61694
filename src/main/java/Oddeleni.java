/*
 * Builds a Swing screen for adding, changing or removing oddělení rows, chosen by the akce
 * argument. The left side shows a filterable table of current rows; the right side has a form with
 * one text field per table column, two combos and either save/cancel or remove buttons. Clicking a
 * row copies it into the form, and the combos fill the department and barva fields. Saving
 * validates the text, turns those two texts back into ids from lists read once at build time, and
 * writes a column-name map through dB; each successful write or removal then rebuilds the table
 * and clears the form. All listeners share the inherited table, model and jTextFields, so form
 * field i must stay aligned with table column i.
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
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * A panel that is filled only when setOddeleniChange is called; the constructor alone adds no
 * components.
 */
@SuppressWarnings("serial")
public class Oddeleni extends Karty implements ActionListener {
	/**
	 * Label of the remove button, also its action command, which the remove listener compares
	 * against.
	 */
	private final String DELETEODD = "Zrušit oddělení";
	/**
	 * Rows read once when the screen is built; index 0 holds a Long id and index 1 the text that
	 * the save lookup compares with form field 2.
	 */
	private ArrayList<ArrayList<Object>> oddelenitel;
	/**
	 * Rows read once at build time; index 0 holds a Long id, and form field 4 may match either
	 * index 1 or index 2.
	 */
	private ArrayList<ArrayList<Object>> barvy;
	/**
	 * Three-value rows that fill the barva combo, read once at build time.
	 */
	private ArrayList<ArrayList<Object>> barvyNo;
	
	/**
	 * Creates the Database that every later read and write on this screen goes through.
	 */
	public Oddeleni() {
		super();
		dB = new Database();
	}
	
	/**
	 * Public entry point that builds the whole screen for one action; tabIndex selects the type
	 * metadata used by the save length checks and the row passed to removeFromTab.
	 */
	public void setOddeleniChange(int tabIndex, String akce) {
		// akce může být new, change či remove
		
		this._setOddeleniChange(tabIndex, akce);
	}
	
	private void _setOddeleniChange(int tabIndex, String akce) {
		// Tracing output only; it has no effect on the screen.
		System.out.println("Oddeleni._setOddeleniChange(int tabIndex=" + tabIndex + ", String akce=" + akce +")");
		// topFrame becomes the parent of the warning and error dialogs; it can be null if the
		// panel is not yet inside a window.
		topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		// Any other akce value leaves partTitle unchanged, so the form title keeps whatever value
		// it had before.
		if (akce.equals("new")) {
			partTitle = "přidat";
		} else if (akce.equals("change")) {
			partTitle = "upravit";
		} else if (akce.equals("remove")) {
			partTitle = "zrušit";
		}
		// The empty table is replaced by the one Lib.refreshTable returns, which then gets a
		// separate MyTableModel for the sorter.
		table = new JTable();
		String paramDB = "";
		try {
			table = Lib.refreshTable("getOddeleni", paramDB, table);
			model = new MyTableModel("getOddeleni", paramDB);
			TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
			table.setRowSorter(sorter);
			// Every column uses the same renderer instance; the save and remove handlers repeat
			// this setup after replacing the model.
			OddTabCellRenderer renderer = new OddTabCellRenderer();
			for (int i = 0; i < table.getColumnCount(); i++) {
				table.getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
			
			// One GridBagLayout instance serves several containers, and each placement below goes
			// through setGridBagPlace with its own target container.
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			Dimension size;
			JPanel leftPanel;
			//main panel - obsahu ostatních panelů
			mainPanel = new JPanel();
			mainPanel.setLayout(gridbag);
			Insets defaultInsets = new Insets(2, 2, 2, 2);
			leftPanel = new JPanel();
			// Fixed sizes: the left column is 715 wide, holding a 710x570 table and a 710x70
			// search panel; the right column is 275 wide, holding panels of 210, 358 and 70
			// height, which comes to 638 of its 640.
			leftPanel.setPreferredSize(new Dimension(715, 640));
			leftPanel.setMinimumSize(new Dimension(715, 640));
			leftPanel.setLayout(gridbag);
			JPanel rightPanel = new JPanel();
			rightPanel.setPreferredSize(new Dimension(275, 640));
			rightPanel.setMinimumSize(new Dimension(275, 640));
			rightPanel.setLayout(gridbag);
			JScrollPane pane = new JScrollPane();
			pane.setViewportView(table);
			size = new Dimension(710, 570);
			pane.setPreferredSize(size);
			pane.setMinimumSize(size);
			title = "Oddělení";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			pane.setBorder(tb);
			JPanel findPanel = new JPanel();
			findPanel.setPreferredSize(new Dimension(710, 70));
			findPanel.setMinimumSize(new Dimension(710, 70));
			title = "Vyhledat";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			findPanel.setBorder(tb);
			JPanel oddeleniPanel = new JPanel();
			oddeleniPanel.setPreferredSize(new Dimension(270, 210));
			oddeleniPanel.setMinimumSize(new Dimension(270, 210));
			title = "Oddělení - " + partTitle;
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			oddeleniPanel.setBorder(tb);
			oddeleniPanel.setLayout(gridbag);
			JPanel vyberPanel = new JPanel();
			vyberPanel.setPreferredSize(new Dimension(270, 358));
			vyberPanel.setMinimumSize(new Dimension(270, 358));
			title = "Výběr oddělení a barvy";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			vyberPanel.setBorder(tb);
			JPanel bottomPanel = new JPanel();
			bottomPanel.setPreferredSize(new Dimension(270, 70));
			bottomPanel.setMinimumSize(new Dimension(270, 70));
			title = "Uložit";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			bottomPanel.setBorder(tb);
			setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", defaultInsets, mainPanel, gridbag, c, leftPanel);
			setGridBagPlace(1, 0, 1, 1, 1.0, 1.0, "h", "ne", defaultInsets, mainPanel, gridbag, c, rightPanel);
			setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", defaultInsets, leftPanel, gridbag, c, pane);
			setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", defaultInsets, leftPanel, gridbag, c, findPanel);
			setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", defaultInsets, rightPanel, gridbag, c, oddeleniPanel);
			setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "c", defaultInsets, rightPanel, gridbag, c, vyberPanel);
			setGridBagPlace(0, 2, 1, 1, 1.0, 1.0, "v", "s", defaultInsets, rightPanel, gridbag, c, bottomPanel);
			add(mainPanel, BorderLayout.CENTER);
			// One label and one text field are made per model column, so jTextFields.get(i)
			// mirrors model column i; the save, combo and mouse handlers depend on this.
			String[] colNames = model.getColumnNames();
			int textSize = 15;
			// Columns 0, 2 and 4 are filled by the program, either by a table click or by the
			// combos, so the user cannot type in them; in remove mode every column is locked.
			List<Integer> isReadOnly = Arrays.asList(0, 2, 4);
			List<Integer> isNonEditable = Arrays.asList(0, 2, 4);
			if (akce .equals("remove")) {
				isReadOnly = Arrays.asList(0, 1, 2, 3, 4);
				isNonEditable = Arrays.asList(0, 1, 2, 3, 4);
			}
			List<Integer> isBold = Arrays.asList(0, 1, 2, 3, 4);
			// Empty, so every column's label and field stay visible.
			List<Integer> isInvisible = Arrays.asList();
			for (int col = 0; col < colNames.length; col++) {
				JLabel lab = new JLabel(colNames[col]);
				if (isInvisible.contains(col)) {
					lab.setVisible(false);
				}
				jLabels.add(lab);
				JTextField tf = new JTextField(textSize);
				tf.setBorder(jTextFieldBorder);
				if (isReadOnly.contains(col)) {
					tf.setBackground(readOnlyBackground);
				}
				if (isNonEditable.contains(col)) {
					tf.setEditable(false);
				}
				if (isBold.contains(col)) {
					tf.setFont(fontB2);
				}
				if (isInvisible.contains(col)) {
					tf.setVisible(false);
				}
				jTextFields.add(tf);
			}
			addLabelTextRows(jLabels, jTextFields, gridbag, oddeleniPanel);
			String where = "";
			// Both lists are loaded only here; rows added to the database later are not seen by
			// the combos or by the save lookups until the screen is rebuilt.
			oddelenitel = dB.readDBObj(6, where);
			int tabBarvy = 7;
			barvy = dB.readDBObj(tabBarvy, where);
			barvyNo = dB.getNoUsedBarvy(tabBarvy);

			// Each combo item pairs a row's id with its text, and that text is later written into
			// a form field.
			Vector<Object> oddelenis = new Vector<Object>();
			for (int i = 0; i < oddelenitel.size(); i++) {
				oddelenis.addElement(new ComboItemsTelefon(oddelenitel.get(i).get(0), oddelenitel.get(i).get(1)));
			}
			JComboBox<Object> oddeleniCombo = new JComboBox<Object>(oddelenis);
			
			Vector<Object> barveNos = new Vector<Object>();
	        for (int i = 0; i < barvyNo.size(); i++) {
	        	barveNos.addElement(new ComboItemsBarva(barvyNo.get(i).get(0), barvyNo.get(i).get(1), barvyNo.get(i).get(2)));
			}
	        JComboBox<Object> barvaCombo = new JComboBox<Object>(barveNos);

	        int maximumRowCount = 16;
			oddeleniCombo.setMaximumRowCount(maximumRowCount);
			barvaCombo.setMaximumRowCount(maximumRowCount);
			size = new Dimension(100, 25);
			oddeleniCombo.setPreferredSize(size);
			barvaCombo.setPreferredSize(size);

			// In remove mode the combos are created but never added, so fields 2 and 4 can only be
			// filled by clicking a table row.
			if (!akce.equals("remove")) {
				vyberPanel.add(oddeleniCombo);
				vyberPanel.add(barvaCombo);
			}
			
			// All three buttons also register this panel as a listener; their own anonymous
			// listeners are attached further down.
			JButton removeButton = new JButton(DELETEODD);
			removeButton.addActionListener(this);
			JButton saveButton = new JButton(SAVE);
			saveButton.addActionListener(this);
			JButton cancelButton = new JButton(ERASE);
			cancelButton.addActionListener(this);
			if (akce .equals("remove")) {
				bottomPanel.add(removeButton);
			} else {
				bottomPanel.add(saveButton);
				bottomPanel.add(cancelButton);
			}
						
			// The search box filters the table through the document listener below, and the button
			// beside it empties the box.
			final JTextField findTf = new JTextField(20);
			findTf.setPreferredSize(new Dimension(90, 27));
			findTf.setMaximumSize(new Dimension(90, 30));
			findTf.setFont(font3);
			findTf.setToolTipText("Zadejte část příjmení družinářky");
			ToTitleCaseDocumentFilter titleCase = new ToTitleCaseDocumentFilter();
	        ((AbstractDocument)findTf.getDocument()).setDocumentFilter(titleCase);
	        JButton findButton = new JButton(ERASE);
			findButton.setPreferredSize(new Dimension(80, 25));
			findButton.setMaximumSize(new Dimension(80, 30));
			findPanel.add(findTf);
			findPanel.add(findButton);
			// Visibility, repaint and revalidate follow the component additions so that the new
			// layout is shown.
			setVisible(true);
			repaint();
			revalidate();

			findTf.getDocument().addDocumentListener(
				new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
						sortuj();
					}
					public void removeUpdate(DocumentEvent e) {
						sortuj();
					}
					public void insertUpdate(DocumentEvent e) {
						sortuj();
					}
					// filtruje a řadí tabulku podle začátku textu ve sloupci 3
					public void sortuj() {
						// the sorter the table has now, which a save or delete may have replaced
						TableRowSorter<MyTableModel> sorter = (TableRowSorter<MyTableModel>) table.getRowSorter();
						// Example: typing Nov builds (?i)^\QNov\E, which keeps only rows whose
						// column 3 starts with Nov in any letter case and sorts them ascending by
						// that column.
						if (findTf.getText() != "") {
							String text = "(?i)^" + Pattern.quote(findTf.getText());
							int column = 3;
							sorter.setRowFilter(RowFilter.regexFilter(text, column));
							List<RowSorter.SortKey> sortKeys = new ArrayList<>();
							sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
							sorter.setSortKeys(sortKeys);
							// Reinstalls the same sorter object; the filter and sort keys were
							// already set on it.
							table.setRowSorter(sorter);
						}
					}
				}
			);
			// Copies the selected department's text into field 2, which the save lookup later
			// matches against oddelenitel.
			oddeleniCombo.addActionListener(new ActionListener() {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent event) {
					JComboBox<Object> combo = (JComboBox<Object>) event.getSource();
					ComboItemsTelefon item = (ComboItemsTelefon) combo.getSelectedItem();
					System.out.println(item.getId() + " : " + item.getTelefon());
					jTextFields.get(2).setText(item.getTelefon());
				}
			});
			// Writes the item's barvanazev into field 4; the save lookup accepts a match in either
			// index 1 or index 2 of barvy.
			barvaCombo.addActionListener(new ActionListener() {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent event) {
					JComboBox<Object> combo = (JComboBox<Object>) event.getSource();
					ComboItemsBarva item = (ComboItemsBarva) combo.getSelectedItem();
					System.out.println(item.getId() + " : " + item.getBarvanazev());
					jTextFields.get(4).setText(item.getBarvanazev());
				}
			});
			
			saveButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						// Only clicks whose command is SAVE get past this check; the same button
						// also reaches this panel's own actionPerformed.
						if (SAVE.equals(event.getActionCommand())) {
							Long sno = 0L;
							boolean success = true;
							
							// Field 0 is non-editable and is filled only from a table click, so
							// Long.parseLong here normally sees a table value or an empty string.
							if (!jTextFields.get(0).getText().trim().equals(""))
							{
								String str = jTextFields.get(0).getText().trim();
								sno = Long.parseLong(str);
							}
							// Fields 1 to 4 are required, but field 0 (the OID) may be empty, as
							// it is for a new row.
							if (jTextFields.get(1).getText().trim().equals("")
									|| jTextFields.get(2).getText().trim().equals("")
									|| jTextFields.get(3).getText().trim().equals("")
									|| jTextFields.get(4).getText().trim().equals("")) {
								success = false;
								Lib.showStringInfo(topFrame, "Upozornění", "Všechna políčka kromě OID jsou povinná");
							} else {
								// The length limit is the number between the parentheses of the
								// column type: a type string such as VARCHAR(30) splits on ( and )
								// into VARCHAR and 30, and index 1 gives 30.
								int maxLength = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][1].split("[\\(\\)]")[1]);
								String textOddeleni = jTextFields.get(1).getText(); 
								String normOddeleni = Lib.oddeleniCheckInput(textOddeleni, maxLength);
								maxLength = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][3].split("[\\(\\)]")[1]);
								String textDruzinarka = jTextFields.get(3).getText();
								String normDruzinarka = Lib.priJmenoCheckInput(textDruzinarka, maxLength);
								// If either normalized text differs from what was typed, the form
								// shows the normalized text and the save stops; pressing save
								// again compares the texts once more.
								if (!(normOddeleni.equals(jTextFields.get(1).getText()) && normDruzinarka.equals(jTextFields.get(3).getText()))) {
									jTextFields.get(1).setText(normOddeleni);
									jTextFields.get(3).setText(normDruzinarka);
									success = false;
									Lib.showStringInfo(topFrame, "Upozornění", "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení");
								}
							}
							// the lookups below set success again, so the checks above are kept apart
							boolean vyplneno = success;
							int oddeleniId = 0;
							// The department is found by comparing field 2 with column 1 of
							// oddelenitel. If nothing matches, oddeleniId stays 0, and the check
							// below then skips the database write.
							for (int i = 0; i < oddelenitel.size(); i++) {
								if (oddelenitel.get(i).get(1).equals(jTextFields.get(2).getText())) {
									oddeleniId = ((Long) oddelenitel.get(i).get(0)).intValue();
									success = true;
									break;
								} else {
									success = false;
								}
							}
							int barvaId = 0;
							// A barva match is tried on index 1 first, then on index 2 of the same
							// row, before moving on to the next row.
							for (int i = 0; i < barvy.size(); i++) {
								if (barvy.get(i).get(1).equals(jTextFields.get(4).getText())) {
									barvaId = ((Long) barvy.get(i).get(0)).intValue();
									success = true;
									break;
								} else if (barvy.get(i).get(2).equals(jTextFields.get(4).getText())) {
									barvaId = ((Long) barvy.get(i).get(0)).intValue();
									success = true;
									break;
								} else {
									success = false;
								}
							}

							String[] colNames;
							// The map is built in COLS_NAMES order, and LinkedHashMap keeps that
							// order for insertRow and updateRow. Form field colNo therefore
							// corresponds to database column colNo.
							if (success && vyplneno) {
								// Keys come from DefDBNames.COLS_NAMES()[3], the same metadata
								// slot that tabOddeleni passes to insertRow and updateRow.
								int tabOddeleni = 3;
								colNames = DefDBNames.COLS_NAMES()[tabOddeleni];
								Map<String, Object> re = new LinkedHashMap<String, Object>();
								for (int colNo = 0; colNo < colNames.length; colNo++) {
									// For a new row the id column gets a null value instead of the
									// form text; when changing a row it carries the OID copied
									// from the table.
									if ((colNo == 0) && (akce.equals("new"))) {
										re.put(colNames[colNo], null);
									} else if (colNo == 2) {
										re.put(colNames[colNo], oddeleniId);
									} else if (colNo == 4) {
										re.put(colNames[colNo], barvaId);
									} else {
										re.put(colNames[colNo], jTextFields.get(colNo).getText());
									}
								}
								// An id of 0 means the lookup found no match, and in that case
								// nothing is written.
								if ((oddeleniId != 0) && (barvaId != 0) && (re.size() > 0)) {
									int rowCount = 0;
									if (akce.equals("new")) {
										// Clearing field 0 here does not alter the map, which was
										// built from the fields above.
										jTextFields.get(0).setText("");
										rowCount = dB.insertRow(tabOddeleni, re);
									} else if (akce.equals("change")) {
										rowCount = dB.updateRow(tabOddeleni, re);
									}
								
									// rowCount is the value insertRow or updateRow returns; it
									// stays 0 for any akce other than new or change, which leads
									// to the error dialog.
									if (rowCount > 0) {
										// A fresh model is loaded so the table shows the write;
										// column widths, sorter and renderers must be set again
										// because they belong to the old model.
										model = new MyTableModel("getOddeleni", paramDB);
										
										table.setModel(model);
										Lib.setColumnsWidth(table, model.getColsWidth("getOddeleni"));
										TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
										// The new sorter has no filter, so the search text no
										// longer narrows the table until it is edited again.
										table.setRowSorter(sorter);
										OddTabCellRenderer renderer = new OddTabCellRenderer();
										for (int i = 0; i < table.getColumnCount(); i++) {
											table.getColumnModel().getColumn(i).setCellRenderer(renderer);
										}
										for (int i = 0; i < jTextFields.size(); i++) {
											jTextFields.get(i).setText("");
										}
									} else {
										// The message lists fields 1 to 4 so the user can see
										// which entry failed.
										String title = "Chyba";
										String msg = new StringBuilder().append("Oddělení ")
																		.append(jTextFields.get(1).getText())
																		.append(" ")
																		.append(jTextFields.get(2).getText())
																		.append(", ")
																		.append(jTextFields.get(3).getText())
																		.append(", ")
																		.append(jTextFields.get(4).getText())
																		.append(" ")
																		.append(" nebylo uloženo.").toString();
										Lib.showStringErr(topFrame, title, msg);
									}
								}
							}
						}
					}
				}
			);
			removeButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						if (DELETEODD.equals(event.getActionCommand())) {
							Long sno = 0L;
							// An empty OID field leaves sno at 0, and that 0 is what removeFromTab
							// receives.
							if (!jTextFields.get(0).getText().trim().equals("")) {
								String str = jTextFields.get(0).getText().trim();
								sno = Long.parseLong(str);
							}
							// Asks dB to remove the row from table tabIndex whose column 0 equals
							// sno, then reloads the table the same way as after a save.
							dB.removeFromTab(tabIndex, 0, sno);
							model = new MyTableModel("getOddeleni", paramDB);
							table.setModel(model);
							Lib.setColumnsWidth(table, model.getColsWidth("getOddeleni"));
							TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
							table.setRowSorter(sorter);
							OddTabCellRenderer renderer = new OddTabCellRenderer();
							for (int i = 0; i < table.getColumnCount(); i++) {
								table.getColumnModel().getColumn(i).setCellRenderer(renderer);
							}
							// Clears the form so that the removed row's OID cannot be submitted a
							// second time.
							for (int i = 0; i < jTextFields.size(); i++) {
								jTextFields.get(i).setText("");
							}
						}
					}
				}
			);
			// The find button uses the ERASE label, so its action command is ERASE.
			findButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						if (ERASE.equals(event.getActionCommand())) {
							clearTextField(findTf);
						}
					}
					// Removing the whole document fires removeUpdate, which runs sortuj again on
					// the now empty text.
					public void clearTextField(JTextField textField) {
						try {
							Document doc = textField.getDocument();
							doc.remove(0, doc.getLength());
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}					
				}
			);
			// Copies the clicked row into the form field by field, using view row and column
			// indices.
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					JTable source = (JTable) event.getSource();
					int row = source.getSelectedRow();
					int column = source.getSelectedColumn();
					int startCol = 0;
					// For a new row the OID field is skipped and stays empty, so saving inserts a
					// row rather than duplicating the clicked one's id.
					if (akce.equals("new")) {
						startCol = 1;
					}
					// getSelectedRow returns -1 when nothing is selected, and in that case nothing
					// is copied.
					if ((row >= 0) && (column >= 0)) {
						for (int i = startCol; i < jTextFields.size(); i++)
							jTextFields.get(i).setText(source.getValueAt(row, i).toString());
					}
				}
			});
			// Clears every form field, including the OID, so a following save is treated by its
			// akce rules with an empty id.
			cancelButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						if (ERASE.equals(event.getActionCommand())) {
							for (int i = 0; i < jTextFields.size(); i++) {
								jTextFields.get(i).setText("");
							}
						}
					}
				}
			);
		} catch (Exception e) {
			// Any exception while building stops the rest of the setup, so the panel may be only
			// partly built and without listeners.
			e.printStackTrace();
		}
	}	

 }
