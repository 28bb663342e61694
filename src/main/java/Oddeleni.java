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

@SuppressWarnings("serial")
public class Oddeleni extends Karty implements ActionListener {
	private final String ADDITEM = "Přidat oddělení";
	private final String DELETEODD = "Zrušit oddělení";
	private ArrayList<ArrayList<Object>> oddelenitel;
	private ArrayList<ArrayList<Object>> barvy;
	private ArrayList<ArrayList<Object>> barvyNo;
	private JComboBox<Object> combox1;
	private JComboBox<Object> combox2;
	
	public Oddeleni() {
		super();
		dB = new Database();
	}
	
	/**
	 * Builds the whole card for the given action, which must be "new", "change" or "remove". For
	 * any other value partTitle is left unchanged and the card is laid out as for editing.
	 */
	public void setOddeleniChange(int diskItemsIndex2, String akce) {
		// akce může být new, change či remove
		
		this._setOddeleniChange(diskItemsIndex2, akce);
	}
	
	private void _setOddeleniChange(int diskItemsIndex2, String akce) {
		System.out.println("Oddeleni._setOddeleniChange(int diskItemsIndex2=" + diskItemsIndex2 + ", String akce=" + akce +")");
		// getWindowAncestor returns null while this panel is not yet inside a window, so topFrame,
		// which is used for the message dialogs, is null until then.
		super.topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		if (akce.equals("new")) {
			super.partTitle = "přidat";
		} else if (akce.equals("change")) {
			super.partTitle = "upravit";
		} else if (akce.equals("remove")) {
			super.partTitle = "zrušit";
		}
		super.table = new JTable();
		String paramDB = "";
		try {
			super.table = Lib.refreshTable("getOddeleni", paramDB, super.table);
			super.model = new MyTableModel("getOddeleni", paramDB);
			TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(super.model);
			super.table.setRowSorter(sorter);
			OddTabCellRenderer oTCR = new OddTabCellRenderer();
			for (int i = 0; i < super.table.getColumnCount(); i++) {
				super.table.getColumnModel().getColumn(i).setCellRenderer(oTCR);
			}
			
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			Dimension size;
			javax.swing.JPanel elemPanel;
			//main panel - obsahu ostatních panelů
			super.mainPanel = new javax.swing.JPanel();
			super.mainPanel.setLayout(gridbag);
			Insets defaultInsets = new java.awt.Insets(2, 2, 2, 2);
			elemPanel = new javax.swing.JPanel();
			elemPanel.setPreferredSize(new Dimension(715, 640));
			elemPanel.setMinimumSize(new Dimension(715, 640));
			elemPanel.setLayout(gridbag);
			javax.swing.JPanel elemPanel2 = new javax.swing.JPanel();
			elemPanel2.setPreferredSize(new Dimension(275, 640));
			elemPanel2.setMinimumSize(new Dimension(275, 640));
			elemPanel2.setLayout(gridbag);
			javax.swing.JScrollPane pane = new javax.swing.JScrollPane();
			pane.setViewportView(super.table);
			size = new Dimension(710, 570);
			pane.setPreferredSize(size);
			pane.setMinimumSize(size);
			super.title = "Oddělení";
			super.tb = new javax.swing.border.TitledBorder(panelBorder, super.title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			pane.setBorder(tb);
			javax.swing.JPanel findPanel = new javax.swing.JPanel();
			findPanel.setPreferredSize(new java.awt.Dimension(710, 70));
			findPanel.setMinimumSize(new java.awt.Dimension(710, 70));
			super.title = "Vyhledat";
			super.tb = new javax.swing.border.TitledBorder(panelBorder, super.title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			findPanel.setBorder(tb);
			javax.swing.JPanel e1 = new javax.swing.JPanel();
			e1.setPreferredSize(new Dimension(270, 210));
			e1.setMinimumSize(new Dimension(270, 210));
			super.title = "Oddělení - " + super.partTitle;
			super.tb = new javax.swing.border.TitledBorder(panelBorder, super.title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			e1.setBorder(tb);
			e1.setLayout(gridbag);
			javax.swing.JPanel e2 = new javax.swing.JPanel();
			e2.setPreferredSize(new Dimension(270, 358));
			e2.setMinimumSize(new Dimension(270, 358));
			super.title = "Výběr oddělení a barvy";
			super.tb = new javax.swing.border.TitledBorder(panelBorder, super.title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			e2.setBorder(tb);
			javax.swing.JPanel e3 = new javax.swing.JPanel();
			e3.setPreferredSize(new Dimension(270, 70));
			e3.setMinimumSize(new Dimension(270, 70));
			super.title = "Uložit";
			super.tb = new javax.swing.border.TitledBorder(panelBorder, super.title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			e3.setBorder(tb);
			setGridBagPlace(0, 0, 1, 1, 1.0D, 1.0D, "h", "nw", defaultInsets, super.mainPanel, gridbag, c, elemPanel);
			setGridBagPlace(1, 0, 1, 1, 1.0D, 1.0D, "h", "ne", defaultInsets, super.mainPanel, gridbag, c, elemPanel2);
			setGridBagPlace(0, 0, 1, 1, 1.0D, 1.0D, "v", "n", defaultInsets, elemPanel, gridbag, c, pane);
			setGridBagPlace(0, 1, 1, 1, 1.0D, 1.0D, "v", "s", defaultInsets, elemPanel, gridbag, c, findPanel);
			setGridBagPlace(0, 0, 1, 1, 1.0D, 1.0D, "v", "n", defaultInsets, elemPanel2, gridbag, c, e1);
			setGridBagPlace(0, 1, 1, 1, 1.0D, 1.0D, "v", "c", defaultInsets, elemPanel2, gridbag, c, e2);
			setGridBagPlace(0, 2, 1, 1, 1.0D, 1.0D, "v", "s", defaultInsets, elemPanel2, gridbag, c, e3);
			add(super.mainPanel, "Center");
			String[] colNames = super.model.getColumnNames();
			int textSize = 15;
			// Columns 0, 2 and 4 get no typing. Column 0 is the OID. Columns 2 and 4 are filled
			// only by the combo boxes or by a table click, and at save time their text must match
			// a database row exactly.
			List<Integer> isReadOnly = Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(4) });
			List<Integer> isNonEditable = Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(4) });
			if (akce .equals("remove")) {
				// In remove mode every field is read-only, so the row removed is exactly the one
				// clicked in the table.
				isReadOnly = Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4) });
				isNonEditable = Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4) });
			}
			List<Integer> isFont2 = Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4) });
			List<Integer> isInvisible = Arrays.asList(new Integer[] { });
			Dimension size1 = new Dimension(70, 27);
			for (int col = 0; col < colNames.length; col++) {
				JLabel lab = new JLabel(colNames[col]);
				if (isInvisible.contains(Integer.valueOf(col))) {
					lab.setVisible(false);
				}
				jLabels.add(lab);
				JTextField tf = new JTextField(textSize);
				tf.setBorder(jTextFieldBorder);
				if (isReadOnly.contains(Integer.valueOf(col))) {
					tf.setBackground(readOnlyBackground);
				}
				if (isNonEditable.contains(Integer.valueOf(col))) {
					tf.setEditable(false);
				}
				if (isFont2.contains(Integer.valueOf(col))) {
					tf.setFont(fontB2);
				}
				if (isInvisible.contains(Integer.valueOf(col))) {
					tf.setVisible(false);
				}
				jTextFields.add(tf);
			}
			addLabelTextRows(jLabels, jTextFields, gridbag, e1);
			String obj1 = "";
			// oddelenitel is read once here. The save handler maps the department text back to its
			// id through this list, so departments added elsewhere later are not found until the
			// card is rebuilt.
			oddelenitel = dB.readDBObj(6, obj1);
			int myTabNo = 7;
			barvy = dB.readDBObj(myTabNo, obj1);
			// The colour combo offers only the colours from getNoUsedBarvy. Saving matches against
			// the full barvy list, so a row that already uses a colour can still be changed and
			// keep it.
			barvyNo = dB.getNoUsedBarvy(myTabNo);

			Vector<Object> oddelenis = new Vector<Object>();
			for (int i = 0; i < oddelenitel.size(); i++) {
				oddelenis.addElement(new ComboItems1(oddelenitel.get(i).get(0), oddelenitel.get(i).get(1)));
			}
			JComboBox<Object> oddeleniCombo = new JComboBox<Object>(oddelenis);
			
			Vector<Object> barveNos = new Vector<Object>();
	        for (int i = 0; i < barvyNo.size(); i++) {
	        	barveNos.addElement(new ComboItems2(barvyNo.get(i).get(0), barvyNo.get(i).get(1), barvyNo.get(i).get(2)));
			}
	        JComboBox<Object> barvaCombo = new JComboBox<Object>(barveNos);

	        int MaximumRowCount = 16;
			oddeleniCombo.setMaximumRowCount(MaximumRowCount);
			barvaCombo.setMaximumRowCount(MaximumRowCount);
			size = new Dimension(100, 25);
			oddeleniCombo.setPreferredSize(size);
			barvaCombo.setPreferredSize(size);

			// In remove mode the pickers are never added, which leaves table selection as the only
			// way to fill the form.
			if (!akce.equals("remove")) {
				e2.add(oddeleniCombo);
				e2.add(barvaCombo);
			}
			
			JButton removeButton = new JButton("Zrušit oddělení");
			removeButton.addActionListener(this);
			JButton saveButton = new JButton("Uložit");
			saveButton.addActionListener(this);
			JButton cancelButton = new JButton("Vyčistit");
			cancelButton.addActionListener(this);
			if (akce .equals("remove")) {
				e3.add(removeButton);
			} else {
				e3.add(saveButton);
				e3.add(cancelButton);
			}
						
			final JTextField findTf = new JTextField(20);
			findTf.setPreferredSize(new java.awt.Dimension(90, 27));
			findTf.setMaximumSize(new java.awt.Dimension(90, 30));
			findTf.setFont(font3);
			findTf.setToolTipText("Zadejte část příjmení družinářky");
			ToTitleCaseDocumentFilter mydf = new ToTitleCaseDocumentFilter();
	        ((AbstractDocument)findTf.getDocument()).setDocumentFilter(mydf);
	        JButton findButton = new JButton("Vyčistit");
			findButton.setPreferredSize(new java.awt.Dimension(80, 25));
			findButton.setMaximumSize(new java.awt.Dimension(80, 30));
			findPanel.add(findTf);
			findPanel.add(findButton);
			setVisible(true);
			super.repaint();
			super.revalidate();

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
						if (findTf.getText() != "") {
							// Pattern.quote makes the typed text match literally, so characters
							// such as "." or "(" are not treated as regex. "(?i)^" turns this into
							// a case-insensitive prefix match. For example, typing "nov" keeps
							// rows whose column 3 starts with "Nov".
							String text = "(?i)^" + Pattern.quote(findTf.getText());
							int column = 3;
							// The same sorter also sorts ascending on column 3, so the matching
							// rows stay in alphabetical order as the user types.
							sorter.setRowFilter(RowFilter.regexFilter(text, column));
							List<RowSorter.SortKey> sortKeys = new ArrayList<>();
							sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
							sorter.setSortKeys(sortKeys);
							table.setRowSorter(sorter);
						}
					}
				}
			);
			oddeleniCombo.addActionListener(new ActionListener() {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent event) {
					combox1 = (JComboBox<Object>) event.getSource();
					ComboItems1 item = (ComboItems1) combox1.getSelectedItem();
					System.out.println(item.getId() + " : " + item.getTelefon());
					jTextFields.get(2).setText(item.getTelefon());
				}
			});
			barvaCombo.addActionListener(new ActionListener() {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent event) {
					combox2 = (JComboBox<Object>) event.getSource();
					ComboItems2 item = (ComboItems2) combox2.getSelectedItem();
					System.out.println(item.getId() + " : " + item.getBarvanazev());
					jTextFields.get(4).setText(item.getBarvanazev());
				}
			});
			
			saveButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						// The action-command check limits this listener to the "Uložit" button.
						// The card itself is also registered as a listener on every button.
						if ("Uložit".equals(event.getActionCommand())) {
							Long sno = Long.valueOf(0L);
							String nezName = "";
							String doc = "";
							boolean success = true;
							
							if (!jTextFields.get(0).getText().trim().equals(""))
							{
								String str = jTextFields.get(0).getText().trim();
								// Column 0 is not editable and is only filled from a table click,
								// so it normally holds a numeric OID or nothing. An empty field
								// leaves sno at 0.
								sno = Long.parseLong(str);
							}
							if (jTextFields.get(1).getText().trim().equals("")
									|| jTextFields.get(2).getText().trim().equals("")
									|| jTextFields.get(3).getText().trim().equals("")
									|| jTextFields.get(4).getText().trim().equals("")) {
								success = false;
								Lib.showStringInfo(topFrame, "Upozornění", "Všechna políčka kromě OID jsou povinná");
							} else {
								// The length limit comes from the column type declared in
								// DefDBNames, taking the text between the parentheses. For
								// example, "VARCHAR(40)" splits into "VARCHAR", "40", so maxLength
								// is 40. A type with no parentheses would throw here.
								int maxLength = Integer.parseInt(DefDBNames.COLS_TYPES()[diskItemsIndex2][1].split("[\\(\\)]")[1]);
								String tmpStr = jTextFields.get(1).getText(); 
								String tmpStr2 = Lib.oddeleniCheckInput(tmpStr, maxLength);
								maxLength = Integer.parseInt(DefDBNames.COLS_TYPES()[diskItemsIndex2][3].split("[\\(\\)]")[1]);
								String tmpStr3 = jTextFields.get(3).getText();
								String tmpStr4 = Lib.priJmenoCheckInput(tmpStr3, maxLength);
								// If either check changed the text, the normalized text is written
								// back and the save stops. The user then sees the corrected value
								// and has to press save again.
								if (!(tmpStr2.equals(jTextFields.get(1).getText()) && tmpStr4.equals(jTextFields.get(3).getText()))) {
									jTextFields.get(1).setText(tmpStr2);
									jTextFields.get(3).setText(tmpStr4);
									success = false;
									Lib.showStringInfo(topFrame, "Upozornění", "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení");
								}
							}
							// the lookups below set success again, so the checks above are kept apart
							boolean vyplneno = success;
							int oddeleniId = 0;
							// The department is found by comparing field 2 with column 1 of
							// oddelenitel. If nothing matches, oddeleniId stays 0, and the check
							// at 356 then skips the database write.
							for (int i = 0; i < oddelenitel.size(); i++) {
								if (oddelenitel.get(i).get(1).equals(jTextFields.get(2).getText())) {
									oddeleniId = (int) ((Long) oddelenitel.get(i).get(0) + 0L);
									success = true;
									break;
								} else {
									success = false;
								}
							}
							int barvaId = 0;
							String inEdBarva = "";
							String inEdTextBarvy = "";
							// The colour may match either column 1 or column 2 of barvy, so the
							// field can hold either of those two texts. As above, no match leaves
							// barvaId at 0.
							for (int i = 0; i < barvy.size(); i++) {
								if (barvy.get(i).get(1).equals(jTextFields.get(4).getText())) {
									barvaId = (int) ((Long) barvy.get(i).get(0) + 0L);
									inEdBarva = (String) barvy.get(i).get(1);
									inEdTextBarvy = (String) barvy.get(i).get(2);
									success = true;
									break;
								} else if (barvy.get(i).get(2).equals(jTextFields.get(4).getText())) {
									barvaId = (int) ((Long) barvy.get(i).get(0) + 0L);
									inEdBarva = (String) barvy.get(i).get(1);
									inEdTextBarvy = (String) barvy.get(i).get(2);
									success = true;
									break;
								} else {
									success = false;
								}
							}

							String[] colNames;
							// The map is built in COLS_NAMES order, and LinkedHashMap keeps that
							// order for insertRow and updateRow. Form field i2 therefore
							// corresponds to database column i2.
							if (success && vyplneno) {
								int i1 = 3;
								colNames = DefDBNames.COLS_NAMES()[i1];
								Map<String, Object> re = new LinkedHashMap<String, Object>();
								for (int i2 = 0; i2 < colNames.length; i2++) {
									// A new row gets a null OID. Any value in field 0 is ignored
									// on insert.
									if ((i2 == 0) && (akce.equals("new"))) {
										re.put(colNames[i2], null);
									} else if (i2 == 2) {
										re.put(colNames[i2], Integer.valueOf(oddeleniId));
									} else if (i2 == 4) {
										re.put(colNames[i2], Integer.valueOf(barvaId));
									} else {
										re.put(colNames[i2], jTextFields.get(i2).getText());
									}
								}
								// Nothing is written unless both lookups found an id.
								if ((oddeleniId != 0) && (barvaId != 0) && (re.size() > 0)) {
									int rowCount = 0;
									if (akce.equals("new")) {
										// Field 0 is cleared before the insert, so a value copied
										// from a clicked row does not remain shown in the form.
										jTextFields.get(0).setText("");
										rowCount = dB.insertRow(i1, re);
									} else if (akce.equals("change")) {
										rowCount = dB.updateRow(i1, re);
									}
								
									// A row count of zero is reported to the user as "nebylo
									// uloženo". Otherwise the table gets a fresh model from the
									// database. The sorter and renderers are rebuilt too, because
									// a TableRowSorter is bound to the model it was created with.
									// Any search filter that was active is dropped by this.
									if (rowCount > 0) {
										model = new MyTableModel("getOddeleni", paramDB);
										
										table.setModel(model);
										Lib.setColumnsWidth(table, model.getColsWidth("getOddeleni"));
										TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
										table.setRowSorter(sorter);
										OddTabCellRenderer oTCR = new OddTabCellRenderer();
										for (int i = 0; i < table.getColumnCount(); i++) {
											table.getColumnModel().getColumn(i).setCellRenderer(oTCR);
										}
										for (i1 = 0; i1 < jTextFields.size(); i1++) {
											((JTextField) jTextFields.get(i1)).setText("");
										}
									} else {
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
						if ("Zrušit oddělení".equals(event.getActionCommand())) {
							Long sno = Long.valueOf(0L);
							if (!jTextFields.get(0).getText().trim().equals("")) {
								String str = jTextFields.get(0).getText().trim();
								sno = Long.valueOf(Long.parseLong(str));
							}
							// Removes the row whose column 0 equals sno. With an empty OID field
							// sno is 0.
							dB.removeFromTab(diskItemsIndex2, 0, sno);
							// Same reload as after a successful save, then the form is cleared.
							model = new MyTableModel("getOddeleni", paramDB);
							table.setModel(model);
							Lib.setColumnsWidth(table, model.getColsWidth("getOddeleni"));
							TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
							table.setRowSorter(sorter);
							OddTabCellRenderer oTCR = new OddTabCellRenderer();
							for (int i = 0; i < table.getColumnCount(); i++) {
								table.getColumnModel().getColumn(i).setCellRenderer(oTCR);
							}
							for (int i1 = 0; i1 < jTextFields.size(); i1++) {
								((JTextField) jTextFields.get(i1)).setText("");
							}
						}
					}
				}
			);
			findButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						if ("Vyčistit".equals(event.getActionCommand())) {
							clearTextField(findTf);
						}
					}
					// Removing the whole document text fires removeUpdate, and that reruns the
					// filter on the now empty text.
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
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					JTable source = (JTable) event.getSource();
					int row = source.getSelectedRow();
					int column = source.getSelectedColumn();
					int startCol = 0;
					// When adding, a clicked row fills every field except the OID. This lets an
					// existing row serve as a template without its id being carried into the new
					// row.
					if (akce.equals("new")) {
						startCol = 1;
					}
					// The row index comes from the view, but getValueAt on the JTable also works
					// in view coordinates, so clicks stay correct after filtering and sorting.
					// Field i takes the value of table column i, which assumes the table columns
					// are in the same order as the form fields.
					if ((row >= 0) && (column >= 0)) {
						for (int i = startCol; i < jTextFields.size(); i++)
							((JTextField) jTextFields.get(i)).setText(source.getValueAt(row, i).toString());
					}
				}
			});
			cancelButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						if ("Vyčistit".equals(event.getActionCommand())) {
							for (int i1 = 0; i1 < jTextFields.size(); i1++) {
								((JTextField) jTextFields.get(i1)).setText("");
							}
						}
					}
				}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

 }
