/*
 * Builds three Swing screens for pupils: one adds, edits or deletes pupil rows, one links pupils
 * to a card or unlinks them, and one matches a card's rows from the previous school year to a
 * current pupil. Each builder loads a MyTableModel into a JTable with a TableRowSorter and lays
 * out nested GridBagLayout panels. It appends one label and text field per column to the inherited
 * jLabels and jTextFields lists, then wires the listeners. A prefix search box filters the table,
 * and a row click copies that row into the text fields. The save, delete and clear buttons read
 * those fields back and call the Database object dB; the static table, the inherited model and
 * field lists, and the tridy and oddeleni lookups are shared by all listeners.
 */
import java.awt.BorderLayout;
import java.awt.Color;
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
 * Uses members it does not declare, such as dB, model, jTextFields, jLabels, topFrame, mainPanel,
 * partTitle, title, tb, setGridBagPlace, addLabelTextRows and the captions SAVE, ERASE and CLOSE,
 * so these are inherited from Karty. The save, delete, clear and close buttons are also registered
 * with this object as an ActionListener, besides the anonymous listeners each builder attaches.
 */
public class Zaci extends Karty implements ActionListener {
	/**
	 * Static, so every Zaci instance shares one reference; each builder replaces it with a new
	 * JTable, and listeners that read table use whichever JTable was stored last.
	 */
	private static JTable table;
	/**
	 * Set only by _setZakAddCardFromConvDb, where it shows the current pupils beside the card's
	 * rows from the previous year.
	 */
	private        JTable zaciTable; 
	/**
	 * These captions double as the action commands the listeners compare against, so changing the
	 * text changes both the button label and the match.
	 */
	private final String ADDITEM = "Přidat žáka na kartu";
	private final String REMITEM = "Odebrat žáka z karty";
	private final String DELETEZAK = "Zrušit žáka";
	/**
	 * Rows read from database tables 9 and 3: element 0 is a Long id and element 1 the display
	 * name, used to fill the combo boxes and to turn a chosen name back into its id when saving.
	 */
	private ArrayList<ArrayList<Object>> tridy, oddeleni;

	/**
	 * Creates the Database instance that every builder and listener here uses through dB.
	 */
	public Zaci() {
		dB = new Database();
	}

	/**
	 * These public entry points only forward to the matching underscore methods.
	 */
	public void setZaciChange(int v, String subVol) {
		_setZaciChange(v, subVol);
	}

	public void setZaciCard(int v, String subVol, boolean ziskejUID) {
		_setZaciCard(v, subVol, ziskejUID);
	}

	public void setZakAddCardFromConvDb(String cardUID) {
		_setZakAddCardFromConvDb(cardUID);
	}

	/**
	 * Builds the screen for adding (new), editing (change) or deleting (remove) a pupil row of
	 * table tabIndex. The field list must be empty on entry, because fields are appended and later
	 * addressed by fixed indices: 0 as the id, 1 and 2 as the texts checked by
	 * Lib.priJmenoCheckInput, 3 and 4 as the tridy and oddeleni names. The listeners close over
	 * tabIndex and subAkce, so the action chosen here decides what save does.
	 */
	public void _setZaciChange(int tabIndex, String subAkce) {
		System.out.println("Zaci._setZaciChange(int tabIndex="+tabIndex+", String subAkce="+subAkce+")");
		topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		// For new the second if still runs and fails, so přidat stays; a subAkce other than the
		// three leaves partTitle as an earlier screen set it.
		if ( subAkce.equals("new")) partTitle = "přidat";
		if ( subAkce.equals("change")) partTitle = "upravit";
		else if ( subAkce.equals("remove")) partTitle = "zrušit";

		table = new JTable();

		// The model name comes from the saved menu choice, and the model is loaded with an empty
		// parameter.
		String modelName = DruzinaMenu.modelNameSave.getVal();
		String paramDB = "";
		try {

				// Lib.refreshTable returns the JTable to show, while a separate MyTableModel built
				// from the same name and parameter backs the sorter; the listeners below read and
				// replace this model.
				table = Lib.refreshTable(modelName, paramDB, table);
				model = new MyTableModel(modelName, paramDB);
				TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel> (model);
				table.setRowSorter(sorter);

				// One GridBagLayout and one GridBagConstraints object are passed to every
				// setGridBagPlace call and set as the layout of several panels.
				GridBagLayout gbl = new GridBagLayout(); 
				GridBagConstraints gbc = new GridBagConstraints();
				mainPanel = new JPanel();
				mainPanel.setLayout(gbl);

				Insets insets = new Insets(2, 2, 2, 2); // top, left, bottom, right

				JPanel tablePanel = new JPanel(); 
				tablePanel.setPreferredSize(new Dimension(715,640));
				tablePanel.setMinimumSize(new Dimension(715,640));
				tablePanel.setLayout(gbl);

				JPanel rightPanel = new JPanel();
				rightPanel.setPreferredSize(new Dimension(275,640));
				rightPanel.setMinimumSize(new Dimension(275,640));
				rightPanel.setLayout(gbl);
	
				JScrollPane tabPane = new JScrollPane();
				tabPane.setViewportView(table);
				tabPane.setPreferredSize(new Dimension(710,570));
				tabPane.setMinimumSize(new Dimension(710,570));
				title = "Letošní školní rok";
				tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
				tabPane.setBorder(tb);


				JPanel tbPanel = new JPanel();
               	tbPanel.setPreferredSize(new Dimension(710,70));
               	tbPanel.setMinimumSize(new Dimension(710,70));
               	title = "Vyhledat";
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	tbPanel.setBorder(tb);


				JPanel oPanel = new JPanel();
               	oPanel.setPreferredSize(new Dimension(270,210));
               	oPanel.setMinimumSize(new Dimension(270,210));
               	title = "Žák - "+partTitle;
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	oPanel.setBorder(tb);
				oPanel.setLayout(gbl);


				JPanel oPanel2 = new JPanel();
               	oPanel2.setPreferredSize(new Dimension(270,358));
               	oPanel2.setMinimumSize(new Dimension(270,358));
               	title = "Výběr třídy a oddělení";
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	oPanel2.setBorder(tb);


				JPanel bPanel = new JPanel();
               	bPanel.setPreferredSize(new Dimension(270,70));
               	bPanel.setMinimumSize(new Dimension(270,70));
               	title = "Uložit";
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	bPanel.setBorder(tb);


				// Places tablePanel and rightPanel in mainPanel, then the table above the search
				// box, and the field, combo and button panels on the right, by the coordinates and
				// anchors passed.
				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "h", "nw", insets,  mainPanel,  gbl, gbc,  tablePanel); 
				setGridBagPlace(1, 0,  1, 1 , 1.0, 1.0 , "h", "ne", insets,  mainPanel,  gbl, gbc,  rightPanel); 

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "v", "n", insets, tablePanel,  gbl, gbc,  tabPane); 

				setGridBagPlace(0, 1,  1, 1 , 1.0, 1.0 , "v", "s", insets, tablePanel,  gbl, gbc,  tbPanel); 

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "v", "n", insets, rightPanel,  gbl, gbc,  oPanel); 
				setGridBagPlace(0, 1,  1, 1 , 1.0, 1.0 , "v", "c", insets, rightPanel,  gbl, gbc,  oPanel2); 
				setGridBagPlace(0, 2,  1, 1 , 1.0, 1.0 , "v", "s", insets, rightPanel,  gbl, gbc,  bPanel); 

				this.add(mainPanel, BorderLayout.CENTER);	

				// One label and one text field per model column, so field i mirrors column i;
				// columns 0, 3 and 4 are read-only because 0 holds the id and 3 and 4 are filled
				// from the combo boxes.
				String[] names = model.getColumnNames();
				// Width of each text field in character columns, not a count of table columns.
				int columns = 15;
				List<Integer> backgroundCols = Arrays.asList(0,3,4);
				List<Integer> nonEditedCols = Arrays.asList(0,3,4);
				List<Integer> boldCols  = Arrays.asList(0,1,2,3,4);
				// Empty, so nothing is hidden; adding an index here hides both the label and the
				// field of that column.
				List<Integer> hiddenCols  = Arrays.asList();

				for (int i=0; i < names.length; i++) {
					JLabel jlabel = new JLabel(names[i]);
					if ( hiddenCols.contains(i) ) jlabel.setVisible(false);
					jLabels.add(jlabel);

					JTextField jtextfield = new JTextField(columns);
					jtextfield.setBorder(jTextFieldBorder);
					if ( backgroundCols.contains(i)) jtextfield.setBackground(readOnlyBackground);
					if ( nonEditedCols.contains(i)) jtextfield.setEditable(false);
					if ( boldCols.contains(i))      jtextfield.setFont(fontB2);
					if ( hiddenCols.contains(i) )   jtextfield.setVisible(false);
					jTextFields.add(jtextfield);
				}

				// Adds the label and field pairs to oPanel in list order.
				addLabelTextRows( jLabels, jTextFields, gbl, oPanel);

				String bezKriteria = "";
					// Both lookups are read once per screen, so later changes to these tables are
					// not seen until the screen is built again.
					tridy = dB.readDBObj(9, bezKriteria);
					oddeleni = dB.readDBObj(3, bezKriteria);
					String[] tridyNames = new String[tridy.size()];
					// Element 1 of each row is cast to String to become a combo entry, in the same
					// order as the rows.
					for ( int i=0; i < tridy.size(); i++ ) tridyNames[i] = (String)tridy.get(i).get(1);
					String[] oddeleniNames = new String[oddeleni.size()];
					for ( int i=0; i < oddeleni.size(); i++ ) oddeleniNames[i] = (String)oddeleni.get(i).get(1);
    
    				JComboBox<Object> combox1 = new JComboBox<Object>(tridyNames);
    				JComboBox<Object> combox2 = new JComboBox<Object>(oddeleniNames);
					int maxRows = 16;
    				combox1.setMaximumRowCount(maxRows);
					combox2.setMaximumRowCount(maxRows);
					Dimension bDim = new Dimension (100, 25);
    				combox1.setPreferredSize(bDim);
					combox2.setPreferredSize(bDim);
					// The combo boxes are always created and loaded, but shown only when not
					// deleting, since remove needs no tridy or oddeleni choice.
					if ( ! subAkce.equals("remove") ) {
    					oPanel2.add(combox1);
    					oPanel2.add(combox2);
					}

				// The real work of each button is done by its own listener added further down,
				// which first checks the action command.
				JButton del    = new JButton(DELETEZAK);
				del.addActionListener(this);
				JButton save   = new JButton(SAVE);
				save.addActionListener(this);
				JButton clear   = new JButton(ERASE);
				clear.addActionListener(this);

				// remove shows only the delete button; new and change show save and clear.
				if ( subAkce.equals("remove") )    bPanel.add(del);
				else { bPanel.add(save); bPanel.add(clear);   }

				// vyhledavaci tabulka
    			JTextField jtf = new JTextField(20);
				jtf.setPreferredSize(new Dimension(90,27));
				jtf.setMaximumSize(new Dimension(90,30));
				jtf.setFont(font3);
				jtf.setToolTipText("Zadejte část příjmení žáka");
                // The document filter sees every edit before it reaches the document, and so
                // before the listener below runs.
                ToTitleCaseDocumentFilter dFilter = new ToTitleCaseDocumentFilter();
                AbstractDocument document = (AbstractDocument) jtf.getDocument();
                document.setDocumentFilter(dFilter);

    			JButton vymazatButton = new JButton(ERASE);
				vymazatButton.setPreferredSize(new Dimension (80,25));
				vymazatButton.setMaximumSize(new Dimension(80,30));
    			tbPanel.add(jtf); 
    			tbPanel.add(vymazatButton);      

				// Makes the newly added panels appear; revalidate lays them out again after the
				// components were added.
				this.setVisible(true);
				this.repaint(); this.revalidate();
				// vyhledavaci tabulka
                jtf.getDocument().addDocumentListener(new DocumentListener(){
                 		public void changedUpdate(DocumentEvent e) { sortuj(); }
                        public void removeUpdate(DocumentEvent e) { sortuj(); }
                        public void insertUpdate(DocumentEvent e) { sortuj(); }
                        // Filters and sorts the rows again on every insert into or removal from
                        // the search box.
                        public void sortuj() {
                        	if ( jtf.getText() != "" ) { 
                            	// Builds a case-insensitive prefix pattern: typing ab gives
                            	// (?i)^ab, which keeps rows whose column 1 starts with Ab or AB
                            	// and drops those with ab in the middle. The typed text goes into
                            	// the pattern unescaped, so characters such as . or * keep their
                            	// regex meaning.
                            	String text = "(?i)^"+jtf.getText();
                            	int colIndx = 1;
                                sorter.setRowFilter(RowFilter.regexFilter(text, colIndx));
                                List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                                sortKeys.add(new RowSorter.SortKey(colIndx, SortOrder.ASCENDING));
                                // Sorting on the filtered column puts the matches in ascending
                                // order.
                                sorter.setSortKeys(sortKeys);
                                table.setRowSorter(sorter);
                        	}
                        }
                });
				

				// combobox combox1 = trida
                combox1.addActionListener( new ActionListener() {
               		@SuppressWarnings("unchecked")
                   	public void actionPerformed(ActionEvent e) {
                       	// Copies the chosen tridy name into field 3; the save listener later maps
                       	// it back to an id.
                       	JComboBox combobox = (JComboBox)e.getSource();
                       	String item = (String)combobox.getSelectedItem();
                        jTextFields.get(3).setText(item);
              		}
            	});
				// combobox combox2 = Zak  oddeleni
                combox2.addActionListener( new ActionListener() {
               		@SuppressWarnings("unchecked")
                   	public void actionPerformed(ActionEvent e) {
                       	// Copies the chosen oddeleni name into field 4, mapped back to an id the
                       	// same way.
                       	JComboBox combobox = (JComboBox)e.getSource();
                       	String item = (String)combobox.getSelectedItem();
                        jTextFields.get(4).setText(item);
              		}
            	});


				// pri kliku na udaj v tabulce Zaci se zobrazi v textBox-cich
				table.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						// getSelectedRow and getValueAt both use view indices, so the values come
						// from the row the user sees even when the table is filtered or sorted.
						// Every field is filled, so the field count must not exceed the table's
						// column count.
						JTable t = (JTable)e.getSource();
						int selectedRow = t.getSelectedRow();
						int selectedCol = t.getSelectedColumn();
						if (selectedRow >= 0 && selectedCol >= 0 ){
							for ( int i=0; i < jTextFields.size(); i++ ) {
								jTextFields.get(i).setText(t.getValueAt(selectedRow, i).toString());
								// Resets the text colour to black in case a field was painted as a
								// warning.
								jTextFields.get(i).setForeground(Color.BLACK);
							}
						}
					}
				});




				save.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Validates fields 1 to 4, converts the tridy and oddeleni names to ids,
						// then inserts or updates the row. otestovat turns false at any failed
						// check and blocks the save, yet the later checks still run and can show
						// further messages.
						if (SAVE.equals(e.getActionCommand())) {
							boolean otestovat = true;
							String jmenoO = ""; // pro output
							String prijmeniO = "";
							Long zakId = 0L;
							int tmpTrida = 0;
							int tmpOddeleni = 0;

							if (otestovat) {  // priJmeno  a prijmeni osoby
								if ( !jTextFields.get(0).getText().trim().equals("")) zakId = Long.parseLong(jTextFields.get(0).getText().trim());
								if ( !jTextFields.get(1).getText().trim().equals("") 
										&& ! jTextFields.get(2).getText().trim().equals("") 
										&& ! jTextFields.get(3).getText().trim().equals("") 
										&& ! jTextFields.get(4).getText().trim().equals("") ) {
									// The maximum length is the number between parentheses in the
									// column type text: a type such as VARCHAR(30) splits on ( and
									// ) into VARCHAR and 30, giving 30.
									int delkaJmena = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][1].split("[\\(\\)]")[1]);
									jmenoO = Lib.priJmenoCheckInput(jTextFields.get(1).getText(), delkaJmena);
									int delkaPrijmeni = Integer.parseInt(DefDBNames.COLS_TYPES()[tabIndex][2].split("[\\(\\)]")[1]);
									prijmeniO = Lib.priJmenoCheckInput(jTextFields.get(2).getText(), delkaPrijmeni);
									// If the check changed either text, the fields show the
									// changed text and the save stops, so the user must look at it
									// and press save again.
									if ( ! jmenoO.equals(jTextFields.get(1).getText()) || ! prijmeniO.equals(jTextFields.get(2).getText())) {
										jTextFields.get(1).setText(jmenoO);
										jTextFields.get(2).setText(prijmeniO);
										otestovat = false;
										String message = "Došlo k normalizaci některého textu, zkontrolujte a opakujte uložení";
										Lib.showStringInfo(topFrame, "Upozornění", message);
									}
								} else {
									// Any of fields 1 to 4 being blank or only spaces stops the
									// save.
									otestovat = false;
									String message = "Všechna čtyři políčka jsou povinná";
									Lib.showStringInfo(topFrame, "Upozornění", message);
								}
								// kontrola oddeleni a tridy
								for (int i=0; i < tridy.size(); i++ ) {
									String tmpTxt = (String)tridy.get(i).get(1);
									if ( tmpTxt.equals(jTextFields.get(3).getText())) {
										// Unboxes the Long id, adds 0L and narrows the long result
										// to int.
										tmpTrida = (int)((Long)tridy.get(i).get(0) + 0L);
										break;
									}
								}
								for (int i=0; i < oddeleni.size(); i++ ) {
									String tmpTxt = (String)oddeleni.get(i).get(1);
									if ( tmpTxt.equals(jTextFields.get(4).getText())) {
										tmpOddeleni = (int)((Long)oddeleni.get(i).get(0) + 0L);
										break;
									}
								}
								// An id of 0 is taken as not found, so the lookup rows must never
								// use 0 as a real id; both messages can appear for one click.
								if ( tmpTrida == 0 ) {
									otestovat = false;
									String message = "Třída nebyla zadána správně, opakujte zadání."; 
									Lib.showStringInfo(topFrame, "Upozornění", message);
								} 
								if ( tmpOddeleni == 0 ) {
									otestovat = false;
									String message = "Oddělení nebylo zadáno správně, opakujte zadání."; 
									Lib.showStringInfo(topFrame, "Upozornění", message);
								} 
							}
							if ( otestovat ) {
								// The LinkedHashMap keeps the column order of
								// DefDBNames.COLS_NAMES for this table, and field i supplies
								// column i, so there must be at least as many fields as column
								// names.
								String colName[] = DefDBNames.COLS_NAMES()[tabIndex];
								Map<String, Object> mapa = new LinkedHashMap<String, Object>();
								for ( int i=0; i < colName.length; i++) {
									// For new the id column gets null; columns 3 and 4 get the int
									// ids found above instead of the names shown; every other
									// column takes the field text as typed.
									if ( i == 0 && subAkce.equals("new")) mapa.put(colName[i], null );
									else if ( i == 3 ) mapa.put(colName[i], tmpTrida );
									else if ( i == 4 ) mapa.put(colName[i], tmpOddeleni );
									else mapa.put(colName[i], jTextFields.get(i).getText());
								}

								int out = 0;
								// Only new and change write anything; any other subAkce leaves out
								// at 0 and reports the pupil as not saved.
								if ( subAkce.equals("new")) {
									System.out.println("ukladam NOVA="+mapa);
									// The id field is cleared before the insert; the map already
									// holds null for column 0.
									jTextFields.get(0).setText("");
									out = dB.insertRow(tabIndex,mapa);
								} else if ( subAkce.equals("change")) {
									System.out.println("ukladam OPRAVENA="+mapa);
									out = dB.updateRow(tabIndex,mapa);
								}

								// A positive count means the write went through: a fresh model is
								// loaded with a new sorter, the column widths are set again, and
								// all fields are cleared after the message, which still uses their
								// values.
								if ( out > 0 ) {
									model = new MyTableModel(modelName, paramDB);
					                table.setModel(model); 
                					Lib.setColumnsWidth(table, model.getColsWidth(modelName));
                					TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel> (model);
                					table.setRowSorter(sorter);
									String message = "Žák "+jTextFields.get(1).getText()+" "+jTextFields.get(2).getText()+", "+jTextFields.get(3).getText()+", "+jTextFields.get(4).getText()+" "+" byl uložen."; 
									Lib.showStringInfo(topFrame, "Upozornění", message);
									for ( int i=0; i < jTextFields.size(); i++ ) {
										jTextFields.get(i).setText("");
									}
								} else {
									String message = "Žák "+jTextFields.get(1).getText()+" "+jTextFields.get(2).getText()+", "+jTextFields.get(3).getText()+", "+jTextFields.get(4).getText()+" "+" nebyl uložen."; 
									Lib.showStringErr(topFrame, "Chyba", message);
								}
							}
						}
					}
				});
				del.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Deletes the pupil whose id is in field 0, optionally after backing up
						// and removing the pupil's rows in other tables.
						if (DELETEZAK.equals(e.getActionCommand())) {
							int trash = -1;
							Long zakid = 0L;
							// An empty id field ends the action without a message.
							if ( jTextFields.get(0).getText().equals("") ) return;
							else {
								zakid = Long.parseLong(jTextFields.get(0).getText().trim());
								// Only this branch shows the warning, asks twice, backs up and
								// calls removeFromTab on the related tables before the pupil row
								// itself is deleted.
								if ( Properties.getMenuSuper()) {
									String zprava = "Žák "+jTextFields.get(1).getText()+" "
													+jTextFields.get(2).getText()
													+"\nbude odebrán ze všech karet a zrušen"; 
									Lib.showStringWarn(topFrame, "Výstraha", zprava);
									// A return of 0 from anoNeOption is taken as yes and maps to
									// trash 0; any other answer maps to 1.
									trash = (Lib.anoNeOption(topFrame, "Potvrzení", "Nejprve bude provedena záloha rušených dat.\nChcete opravdu tohoto žáka zrušit ?")==0) ? 0 : 1;
									System.out.println("Exportovat odchody zaka, Zrusit odchody zaka, Zrusit zaci_id v kartazak");
                    				if( trash == 0 ) {
										// not removed unless the backup is complete and the removal confirmed again
										trash = 1;
										// zaloha odchodu zaka pred zrusenim
										ArrayList<ArrayList<Object>> vypujcky;
										// The rows to back up are fetched by pupil id; a null
										// result skips both the backup and the second question,
										// leaving trash at 1.
										vypujcky = dB.getKartyDrziteleZakOdchody(zakid);
										if ( vypujcky != null ) {
											String time = Lib.timeStamp("dt");
											boolean jenOverit = false;
											String fileName = "zak-"+jTextFields.get(0).getText()+"-odchody";
											// The file name joins a time stamp, the id and the
											// configured extension: for id 42 it reads
											// <stamp>_zak-42-odchody.<ext>, placed in the backup
											// path.
											String fsoubor = time + "_" + fileName + "." + Properties.getBCK_FILE_EXT();
											Servis servis = new Servis();
											zprava = "Data uložena do souboru: ";
												fsoubor = Properties.getBackupPath() + "/" + fsoubor;
                                                zprava += "\r\n";
                                            	zprava += servis.saveTableData(vypujcky, fsoubor, jenOverit);
											Lib.showStringInfo(topFrame, "Upozornění", zprava);
											// The backup counts as complete only when the text
											// returned by saveTableData ends with the row count as
											// a decimal number: with 12 rows it must end in 12.
											if (	zprava.endsWith(Integer.toString(vypujcky.size()))) {
                    							// A second yes is needed after the backup result is
                    							// shown; any other answer returns at once and the
                    							// pupil stays.
                    							trash = Lib.anoNeOption(topFrame, "Potvrzení", "Skutečně chcete tohoto žáka zrušit ?");
                    							if( trash == 0 ) {
													// Calls removeFromTab for tables 5, 2 and 12 with
													// columns 3, 3 and 2 and the id text; the returned
													// counts are only printed.
													int cisloTab = 5;
													int colId = 3;
													String tab_id = jTextFields.get(0).getText();
													int editsOdchody = dB.removeFromTab(cisloTab, colId, tab_id);
													int editsKartazak = dB.removeFromTab(2, 3, tab_id);
													int editsVyzadani = dB.removeFromTab(12, 2, tab_id);
													System.out.println("zruseno z tab. odchody:"+editsOdchody+", kartazak:"+editsKartazak+", vyzadani:"+editsVyzadani);
												} else return;
											} else Lib.showStringWarn(topFrame, "Výstraha", "Nezdařilo se provést zálohu dat.");
										}
									}
								}
							}
							// trash stays -1 when the user is not a super user, and it is 0 after
							// a complete backup and both confirmations. In both cases the pupil
							// row is deleted by id in column 0; 1 (declined, closed or no
							// complete backup) skips the delete.
							if ( trash != 1 ) { // neku nebo nic
								// Deletes by the id in column 0 of the pupil table, using the Long
								// parsed from field 0.
								int changed = dB.removeFromTab(tabIndex, 0, zakid);
								// Only a positive count refreshes the table, shows the message and
								// clears the fields; otherwise nothing is reported.
								if ( changed > 0 ) {
									model = new MyTableModel(modelName, paramDB);
					                table.setModel(model); 
                					Lib.setColumnsWidth(table, model.getColsWidth(modelName));
                					TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel> (model);
                					table.setRowSorter(sorter);
									String message = "Žák "+jTextFields.get(1).getText()+" "+jTextFields.get(2).getText()+" byl odstraněn"; 
									Lib.showStringInfo(topFrame, "Upozornění", message);
									for ( int i=0; i < jTextFields.size(); i++ ) {
										jTextFields.get(i).setText("");
									}
								} 
							}
						}
					}
				});
				clear.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Empties every field, the id included.
						if (ERASE.equals(e.getActionCommand())) {
							for ( int i=0; i < jTextFields.size(); i++ ) {
								jTextFields.get(i).setText("");
							}
						} 
					}
				});
				vymazatButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						if (ERASE.equals(e.getActionCommand())) {
								clearTextField(jtf);
						} 
					}
					public void clearTextField(JTextField filterText){
						try {
        					Document doc = filterText.getDocument();
       						// Removing the whole text notifies the document listener above, just
       						// as typing does.
       						doc.remove(0, doc.getLength());
						} catch (BadLocationException e) { e.printStackTrace(); }
					}
				});

			} catch (Exception e) {
					// Any exception while building is only printed; the panel keeps whatever had
					// been added before it.
					e.printStackTrace();
			}
	}

	/**
	 * Builds the screen that links (add) or unlinks (remove) a pupil and a card. With ziskejUID it
	 * first reads a card UID and puts it in an extra field 0, so every other field sits one place
	 * after the matching table column; without it fields and table columns match one to one.
	 */
	public void _setZaciCard(int v, String subAkce, boolean ziskejUID) {
		System.out.println("Zaci._setZaciCard(int tabIndex="+v+", String subAkce="+subAkce+", "+"boolean cip="+ziskejUID+")");
		topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		String cardUID = "";
		// The reader is set to a single read and to the menu wait settings before the UID is
		// fetched.
		if ( ziskejUID ) {
			CardReader nfc = new CardReader();
        	nfc.setOneRead(true);
        	nfc.setWaitForCardPresent(Properties.getWaitForCardPresentMenu());
        	nfc.setWaitForCardAbsent(Properties.getWaitForCardAbsentMenu());
			cardUID = CardReader.getUID();
			// An empty UID only shows an error; the screen is still built and field 0 later shows
			// CHYBA.
			if ( cardUID.equals("")) {
				// vzkaz v textu viz nize
				String message = "Karta nebyla čipnuta správně. Volte opět nabídku menu"; 
				Lib.showStringErr(topFrame, "Upozornění", message);
			}
		}
		String paramDB = cardUID;

		// For add the table is loaded with an empty parameter whatever UID was read; for remove it
		// is loaded with the UID. Any other subAkce keeps the previous partTitle.
		if ( subAkce.equals("add") ) { partTitle = ADDITEM; paramDB = ""; }
		else if ( subAkce.equals("remove") ) partTitle = REMITEM;

		table = new JTable();
		String modelName = DruzinaMenu.modelNameSave.getVal();
		try {
				table = Lib.refreshTable(modelName, paramDB, table);
				model = new MyTableModel(modelName, paramDB);
				TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel> (model);
				table.setRowSorter(sorter);

				GridBagLayout gbl = new GridBagLayout(); 
				GridBagConstraints gbc = new GridBagConstraints();
				mainPanel = new JPanel();
				mainPanel.setLayout(gbl);

				Insets insets = new Insets(2, 2, 2, 2); // top, left, bottom, right

				JPanel tablePanel = new JPanel(); 
				tablePanel.setPreferredSize(new Dimension(715,640));
				tablePanel.setMinimumSize(new Dimension(715,640));
				tablePanel.setLayout(gbl);

				JPanel rightPanel = new JPanel();
				rightPanel.setPreferredSize(new Dimension(275,640));
				rightPanel.setMinimumSize(new Dimension(275,640));
				rightPanel.setLayout(gbl);
	

				JScrollPane tabPane = new JScrollPane();
				tabPane.setViewportView(table);
				tabPane.setPreferredSize(new Dimension(710,570));
				tabPane.setMinimumSize(new Dimension(710,570));
				title = "Letošní školní rok";
				tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
				tabPane.setBorder(tb);


				JPanel tbPanel = new JPanel();
               	tbPanel.setPreferredSize(new Dimension(710,70));
               	tbPanel.setMinimumSize(new Dimension(710,70));
               	title = "Vyhledat";
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	tbPanel.setBorder(tb);


				JPanel oPanel = new JPanel();
               	oPanel.setPreferredSize(new Dimension(270,300));
               	oPanel.setMinimumSize(new Dimension(270,300));
               	title = "Žák - "+partTitle;
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	oPanel.setBorder(tb);
				oPanel.setLayout(gbl);


				JPanel oPanel2 = new JPanel();
               	oPanel2.setPreferredSize(new Dimension(270,268));
               	oPanel2.setMinimumSize(new Dimension(270,268));
               	title = "";
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	oPanel2.setBorder(tb);


				JPanel bPanel = new JPanel();
               	bPanel.setPreferredSize(new Dimension(270,70));
               	bPanel.setMinimumSize(new Dimension(270,70));
               	title = "Uložit";
               	tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	bPanel.setBorder(tb);


				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "h", "nw", insets,  mainPanel,  gbl, gbc,  tablePanel); 
				setGridBagPlace(1, 0,  1, 1 , 1.0, 1.0 , "h", "ne", insets,  mainPanel,  gbl, gbc,  rightPanel); 

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "v", "n", insets, tablePanel,  gbl, gbc,  tabPane); 
				setGridBagPlace(0, 1,  1, 1 , 1.0, 1.0 , "v", "s", insets, tablePanel,  gbl, gbc,  tbPanel); 

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "v", "n", insets, rightPanel,  gbl, gbc,  oPanel); 
				setGridBagPlace(0, 1,  1, 1 , 1.0, 1.0 , "v", "c", insets, rightPanel,  gbl, gbc,  oPanel2); 
				setGridBagPlace(0, 2,  1, 1 , 1.0, 1.0 , "v", "s", insets, rightPanel,  gbl, gbc,  bPanel); 

				this.add(mainPanel, BorderLayout.CENTER);	

				String[] names;
				// Puts the Karta UID caption first, so the field list holds one more entry than
				// the model has columns.
				if (ziskejUID ) {
					String[] colNames = model.getColumnNames();
					String[] uidName = {"Karta UID"};
        			names = new String[colNames.length + uidName.length];
        			System.arraycopy(uidName, 0, names, 0, uidName.length); // UID jako prvni sloupec
        			System.arraycopy(colNames, 0, names, uidName.length, colNames.length);

				} else names = model.getColumnNames();
				int columns = 15;
				// Fields 0 to 9 are grey, read-only and bold; any field from index 10 on would
				// stay editable.
				List<Integer> backgroundCols = Arrays.asList(0,1,2,3,4,5,6,7,8,9);
				List<Integer> nonEditedCols  = Arrays.asList(0,1,2,3,4,5,6,7,8,9);
				List<Integer> boldCols  = Arrays.asList(0,1,2,3,4,5,6,7,8,9);
				List<Integer> hiddenCols  = Arrays.asList();

				for (int i=0; i < names.length; i++) {
					JLabel jlabel = new JLabel(names[i]);
					if ( hiddenCols.contains(i) ) jlabel.setVisible(false);
					jLabels.add(jlabel);

					JTextField jtextfield = new JTextField(columns);
					jtextfield.setBorder(jTextFieldBorder);
					if ( backgroundCols.contains(i)) jtextfield.setBackground(readOnlyBackground);
					if ( nonEditedCols.contains(i)) jtextfield.setEditable(false);
					if ( boldCols.contains(i))      jtextfield.setFont(fontB2);
					if ( hiddenCols.contains(i) )   jtextfield.setVisible(false);
					jTextFields.add(jtextfield);
				}
		
				// The read UID goes into field 0; when the read failed, CHYBA in warning colour
				// and font takes its place.
				if ( ziskejUID ) {
					jTextFields.get(0).setText(cardUID);
					if ( cardUID.equals("") ) {
						jTextFields.get(0).setText("CHYBA");
						jTextFields.get(0).setForeground(vystraha);
						jTextFields.get(0).setFont(fontB4);
					}
				}
				
				addLabelTextRows( jLabels, jTextFields, gbl, oPanel);

				String bezKriteria = "";
					tridy = dB.readDBObj(9, bezKriteria);
					oddeleni = dB.readDBObj(3, bezKriteria);
					String[] tridyNames = new String[tridy.size()];
					for ( int i=0; i < tridy.size(); i++ ) tridyNames[i] = (String)tridy.get(i).get(1);
					String[] oddeleniNames = new String[oddeleni.size()];
					for ( int i=0; i < oddeleni.size(); i++ ) oddeleniNames[i] = (String)oddeleni.get(i).get(1);
    
    				JComboBox<Object> combox1 = new JComboBox<Object>(tridyNames);
    				JComboBox<Object> combox2 = new JComboBox<Object>(oddeleniNames);
					int maxRows = 16;
    				combox1.setMaximumRowCount(maxRows);
					combox2.setMaximumRowCount(maxRows);
					Dimension bDim = new Dimension (100, 25);
    				combox1.setPreferredSize(bDim);
					combox2.setPreferredSize(bDim);
					// The combo boxes are built and loaded but shown only for a subAkce other than
					// add and remove.
					if ( ! subAkce.equals("remove") && ! subAkce.equals("add") ) {
    					oPanel2.add(combox1);
    					oPanel2.add(combox2);
					}

				JButton del    = new JButton(REMITEM);
				del.addActionListener(this);
				JButton save   = new JButton(ADDITEM);
				save.addActionListener(this);
				JButton clear   = new JButton(ERASE);
				clear.addActionListener(this);

				// The clear button is added in every case, after either the remove or the add
				// button.
				if ( subAkce.equals("remove") ) bPanel.add(del);
				else  bPanel.add(save); 
				bPanel.add(clear);

				// vyhledavaci tabulka
    			JTextField jtf = new JTextField(20);
				jtf.setPreferredSize(new Dimension(90,27));
				jtf.setMaximumSize(new Dimension(90,30));
				jtf.setFont(font3);
				jtf.setToolTipText("Zadejte část příjmení žáka");
                ToTitleCaseDocumentFilter dFilter = new ToTitleCaseDocumentFilter();
                AbstractDocument document = (AbstractDocument) jtf.getDocument();
                document.setDocumentFilter(dFilter);

    			JButton vymazatButton = new JButton(ERASE);
				vymazatButton.setPreferredSize(new Dimension (80,25));
				vymazatButton.setMaximumSize(new Dimension(80,30));
    			tbPanel.add(jtf); 
    			tbPanel.add(vymazatButton);      

				this.setVisible(true);
				this.repaint(); this.revalidate();
				// vyhledavaci tabulka
                jtf.getDocument().addDocumentListener(new DocumentListener(){
                 		public void changedUpdate(DocumentEvent e) {  sortuj(); }
                        public void removeUpdate(DocumentEvent e) {  sortuj(); }
                        public void insertUpdate(DocumentEvent e) {  sortuj(); }
                        public void sortuj() {
                        if ( jtf.getText() != "" ) { 
                            String text = "(?i)^"+jtf.getText();
                            int colIndx;
                            // RowFilter.regexFilter takes a model column: with a card read the
                            // prefix filter works on column 1, otherwise on column 3.
                            if ( ziskejUID ) colIndx = 1;
                            else colIndx = 3;
                                sorter.setRowFilter(RowFilter.regexFilter(text, colIndx));
                                List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                                sortKeys.add(new RowSorter.SortKey(colIndx, SortOrder.ASCENDING));
                                sorter.setSortKeys(sortKeys);
                                table.setRowSorter(sorter);
                        }
                        }
                });
				
    			vymazatButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						if (ERASE.equals(e.getActionCommand())) {
								clearTextField(jtf);
						} 
					}
					public void clearTextField(JTextField filterText){
						try {
        					Document doc = filterText.getDocument();
       						doc.remove(0, doc.getLength());
						} catch (BadLocationException e) { e.printStackTrace(); }
					}
				});


				// pri kliku na udaj v tabulce Zaci se zobrazi v textBox-cich
				table.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						JTable t = (JTable)e.getSource();
						int selectedRow = t.getSelectedRow();
						int selectedCol = t.getSelectedColumn();
						if (selectedRow >= 0 && selectedCol >= 0 ){
							// With a card read delta is 1, so table column i goes to field i+1 and
							// field 0 keeps the UID: with six fields, columns 0 to 4 fill fields 1
							// to 5. Without it delta is 0 and each column fills the field of the
							// same index.
							int delta = 0;
							if ( ziskejUID ) delta = 1;
							for ( int i=0; i < jTextFields.size()-delta; i++ ) {
								jTextFields.get(i+delta).setText(t.getValueAt(selectedRow, i).toString());
								jTextFields.get(i+delta).setForeground(Color.BLACK);
							}
						}
					}
				});




				save.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Links the card UID in field 0 to the pupil id in field 1 through
						// setKartaZakItemUID; an empty field 1 sends id 0.
						if (ADDITEM.equals(e.getActionCommand())) {
							System.out.println("pridavam");
							// An empty field 0 ends the action without a message.
							if ( ! jTextFields.get(0).getText().equals("") ) {
								String cardUID = jTextFields.get(0).getText();
								Long zakId = 0L;
								if ( ! jTextFields.get(1).getText().equals("") ) zakId = Long.valueOf(jTextFields.get(1).getText());

								System.out.println("cardUID="+cardUID+", zid="+zakId);
								int out = dB.setKartaZakItemUID(cardUID, zakId);
								// Only a result of exactly 1 counts as done; anything else leaves
								// the fields as they are and shows nothing.
								if ( out == 1 ) {
									String message = "Žák "+jTextFields.get(2).getText()+" "+jTextFields.get(3).getText()+" přidán na kartu "+cardUID; 
									Lib.showStringInfo(topFrame, "Upozornění", message);
									// Starts at 1 so field 0, the card UID, stays and further
									// pupils can be added to the same card.
									for ( int i=1; i < jTextFields.size(); i++ ) {
										jTextFields.get(i).setText("");
									}
								}
							}
						}
					}
				});
				del.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						if (REMITEM.equals(e.getActionCommand())) {
							// Field indices for the card UID, the id and the two name fields: with
							// a card read they are 0, 1, 2 and 3, since the UID field comes first;
							// without one they are 1, 2, 3 and 4, because the table itself then
							// holds the UID in column 1.
							int trash=-1;
							int cardUidCol = -1;
							int zakIdCol = 0;
							int prijCol = 1;
							int jmenoCol = 2;
							if (ziskejUID ) {
								zakIdCol = 0;
								prijCol = 1;
								jmenoCol = 2;
								cardUidCol = zakIdCol;
								zakIdCol ++;
								prijCol ++;
								jmenoCol ++;
							} else {
								cardUidCol = 1;
								zakIdCol = 2;
								prijCol = 3;
								jmenoCol = 4;
							}
							// An empty UID or id field ends the action without a message.
							if ( jTextFields.get(cardUidCol).getText().equals("")) return;
							if ( jTextFields.get(zakIdCol).getText().equals("")) return;
							else {
								String cardUID = jTextFields.get(cardUidCol).getText();
								
								Long zakId = Long.valueOf(jTextFields.get(zakIdCol).getText());
								// Only a super user gets the warning and the question; for anyone
								// else the button does nothing.
								if ( Properties.getMenuSuper()) {
									String zprava = "Žák: "+jTextFields.get(prijCol).getText()+" "
													+jTextFields.get(jmenoCol).getText()
													+"\nbude odebrán z karty: "+jTextFields.get(cardUidCol).getText(); 
									Lib.showStringWarn(topFrame, "Výstraha", zprava);
									trash = Lib.anoNeOption(topFrame, "Potvrzení", "\nOpravdu chcete tuto akci provést ?");
                    				if( trash == 0 ) {
										// The link is removed in the database first; the table row
										// is removed from the model only when that call returns
										// exactly 1.
										int out = dB.setKartaUIDZakRemove(cardUID,zakId);
										if ( out == 1 ) {
											int i = -1;
											// The model row of this pupil (and, without a card read,
											// this card), whatever the view's filter, sort or selection.
											for (int r = 0; r < model.getRowCount(); r++) {
												// The id sits in model column 0 with a card read and
												// in column 2 without one, where column 1 must also
												// equal the UID. The loop does not break, so the
												// last matching row is the one removed.
												if (String.valueOf(model.getValueAt(r, zakIdCol - (ziskejUID ? 1 : 0))).equals(String.valueOf(zakId))
														&& (ziskejUID || String.valueOf(model.getValueAt(r, cardUidCol)).equals(cardUID))) i = r;
											}
											model.removeRow(i);
											int xx = model.getRowCount();
											// fireTableDataChanged and setModel run only while
											// rows remain; revalidate, repaint and the column
											// widths follow in both cases.
											if ( xx > 0 ) {
                								model.fireTableDataChanged();
                								table.setModel(model);
											}
											table.revalidate();
											table.repaint();
                		                    Lib.setColumnsWidth(table, model.getColsWidth(modelName));
											String message = "Žák "+jTextFields.get(2).getText()+" "+jTextFields.get(3).getText()+" odebrán z karty "+cardUID; 
											Lib.showStringInfo(topFrame, "Upozornění", message);
											// With a card read field 0 keeps the UID so another
											// pupil can be removed from the same card; otherwise
											// every field is cleared.
											int onlyKeep = -1;
											if ( ziskejUID ) onlyKeep = 0;
											for ( int k=0; k < jTextFields.size(); k++ ) {
												if ( k != onlyKeep ) jTextFields.get(k).setText("");
											}
										}
									}
								}
							}
						}
					}
				});
				clear.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Empties every field, the card UID in field 0 included.
						if (ERASE.equals(e.getActionCommand())) {
							for ( int i=0; i < jTextFields.size(); i++ ) {
								jTextFields.get(i).setText("");
							}
						} 
					}
				});

			} catch (Exception e) {
					e.printStackTrace();
			}
	}

	/**
	 * Builds a window that links card cardUID to a current pupil: the upper table shows the card's
	 * rows from getZaciConvTable, the lower left table all current pupils from getZaci, and five
	 * read-only fields on the right hold the chosen pupil. A click on the upper table fills the
	 * fields by matching names, a click on the lower table fills them directly, and save then
	 * calls setKartaZakItemUID.
	 */
	public void _setZakAddCardFromConvDb(String cardUID) {
		System.out.println("Zaci._setZakAddCardFromConvDb(String cardUID="+cardUID+")");
		topFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		try {

			JTable convTable = new JTable();
			String modelNameConv = "getZaciConvTable";
			String paramConv = cardUID;
				convTable = Lib.refreshTable(modelNameConv, paramConv, convTable);
				MyTableModel convModel = new MyTableModel(modelNameConv, paramConv);
				TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel> (convModel);
				convTable.setRowSorter(sorter);

			ArrayList<ArrayList<Object>> zaci;
				// Read once; the click listener on the upper table searches this list, so a pupil
				// added after the window opens is not found there. Element 0 must be a Long and
				// elements 1 to 4 Strings, given the casts below.
				zaci = dB.getZaci("");

			zaciTable = new JTable();
			String modelNameZaci = "getZaci";
			String paramNone = "";
				zaciTable = Lib.refreshTable(modelNameZaci, paramNone, zaciTable);
				MyTableModel zakModel = new MyTableModel(modelNameZaci, paramNone);
				TableRowSorter<MyTableModel> zaciSorter = new TableRowSorter<MyTableModel> (zakModel);
				zaciTable.setRowSorter(zaciSorter);
					int cisloSloupce = 1; //sloupec prijmeni
					// The pupils table starts sorted on column 1 through Lib.tableSorter, on top
					// of the sorter set just above.
					Lib.tableSorter(zaciTable, cisloSloupce);


				GridBagLayout gbl = new GridBagLayout(); 
				GridBagConstraints gbc = new GridBagConstraints();
				mainPanel = new JPanel();
				mainPanel.setLayout(gbl);

				Insets insets = new Insets(2, 2, 2, 2); // top, left, bottom, right



				JScrollPane convPane = new JScrollPane();
				convPane.setViewportView(convTable);
				convPane.setPreferredSize(new Dimension(815,170));
				convPane.setMinimumSize(new Dimension(815,170));
				tb = new TitledBorder(panelBorder, "Minulý školní rok", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
				convPane.setBorder(tb);

				JPanel bPanel = new JPanel();
				bPanel.setPreferredSize(new Dimension(815,492));
				bPanel.setMinimumSize(new Dimension(815,492));
				bPanel.setLayout(gbl);

				JPanel panel1 = new JPanel();
				panel1.setPreferredSize(new Dimension(440,485));
				panel1.setMinimumSize(new Dimension(440,485));
				panel1.setLayout(gbl);

				JPanel panel2 = new JPanel();
				panel2.setPreferredSize(new Dimension(380,485));
				panel2.setMinimumSize(new Dimension(380,485));
				panel2.setLayout(gbl);

				JScrollPane zaciPane = new JScrollPane();
				zaciPane.setViewportView(zaciTable);
				zaciPane.setPreferredSize(new Dimension(440,398));
				zaciPane.setMinimumSize(new Dimension(440,398));
               	tb = new TitledBorder(panelBorder, "Letošní školní rok", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	zaciPane.setBorder(tb);

				JPanel tbPanel = new JPanel();
               	tbPanel.setPreferredSize(new Dimension(440,70));
               	tbPanel.setMinimumSize(new Dimension(440,70));
               	tb = new TitledBorder(panelBorder, "Vyhledat", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
               	tbPanel.setBorder(tb);

				JPanel oPanel2 = new JPanel();
				oPanel2.setPreferredSize(new Dimension(380,398));
				oPanel2.setMinimumSize(new Dimension(380,398));
				String oTitle = "Vyhledaný žák na kartu "+cardUID;
				tb = new TitledBorder(panelBorder, oTitle, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
				oPanel2.setBorder(tb);
				oPanel2.setLayout(gbl);

				JPanel oPanel3 = new JPanel();
				oPanel3.setPreferredSize(new Dimension(380,70));
				oPanel3.setMinimumSize(new Dimension(380,70));
				tb = new TitledBorder(panelBorder, "Uložit", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
				oPanel3.setBorder(tb);

				// The card rows are placed above bPanel, which holds the pupils table with its
				// search box and, beside it, the fields and the buttons, by the coordinates and
				// anchors passed.
				setGridBagPlace(0, 0,  2, 1 , 1.0, 1.0 , "b", "n", insets,  mainPanel,  gbl, gbc,  convPane); 
				setGridBagPlace(0, 1,  2, 2 , 1.0, 1.0 , "b", "s", insets,  mainPanel,  gbl, gbc,  bPanel); 

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "h", "nw", insets, bPanel,  gbl, gbc,  panel1); 
				setGridBagPlace(1, 0,  1, 1 , 1.0, 1.0 , "h", "ne", insets, bPanel,  gbl, gbc,  panel2); 

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "v", "n", insets, panel1,  gbl, gbc,  zaciPane); 
				setGridBagPlace(0, 1,  1, 1 , 1.0, 1.0 , "v", "s", insets, panel1,  gbl, gbc,  tbPanel);

				setGridBagPlace(0, 0,  1, 1 , 1.0, 1.0 , "v", "n", insets, panel2,  gbl, gbc,  oPanel2);
				setGridBagPlace(0, 1,  1, 1 , 1.0, 1.0 , "v", "s", insets, panel2,  gbl, gbc,  oPanel3);

				this.add(mainPanel, BorderLayout.CENTER);	

				// Fixed captions instead of model column names; these five indices are what both
				// click listeners and the save listener address.
				String[] names = {"ID žáka", "Příjmení", "Jméno", "Třída", "Oddělení"};
				int columns = 15;
				List<Integer> backgroundCols = Arrays.asList(0,1,2,3,4);
				List<Integer> nonEditedCols = Arrays.asList(0,1,2,3,4);
				List<Integer> boldCols  = Arrays.asList(0,1,2,3,4);

				for (int i=0; i < names.length; i++) {
					JLabel jlabel = new JLabel(names[i]);
					jLabels.add(jlabel);

					JTextField jtextfield = new JTextField(columns);
					jtextfield.setBorder(jTextFieldBorder);
					if ( backgroundCols.contains(i)) jtextfield.setBackground(readOnlyBackground);
					if ( nonEditedCols.contains(i)) jtextfield.setEditable(false);
					if ( boldCols.contains(i))      jtextfield.setFont(fontB2);
					jTextFields.add(jtextfield);
				}
				addLabelTextRows(jLabels, jTextFields, gbl, oPanel2);



					// The caption equals ADDITEM, and its listener compares the action command
					// against the same literal.
					JButton save = new JButton("Přidat žáka na kartu");
					save.addActionListener(this);
					JButton zav = new JButton(CLOSE);
					zav.addActionListener(this);
					oPanel3.add(save);
					oPanel3.add(zav);

				JTextField jtf = new JTextField(20);
				jtf.setPreferredSize(new Dimension(90,27));
				jtf.setMaximumSize(new Dimension(90,30));
				jtf.setFont(font3);
				jtf.setToolTipText("Zadejte část příjmení držitele");
                ToTitleCaseDocumentFilter dFilter = new ToTitleCaseDocumentFilter();
                AbstractDocument document = (AbstractDocument) jtf.getDocument();
                document.setDocumentFilter(dFilter);

    			// vyhledavaci tabulka
                jtf.getDocument().addDocumentListener(new DocumentListener(){
                 		public void changedUpdate(DocumentEvent e) { sortuj(); }
                        public void removeUpdate(DocumentEvent e) { sortuj(); }
                        public void insertUpdate(DocumentEvent e) { sortuj(); }
                        public void sortuj() {
                            // Unlike the other screens there is no check on the text, so an empty
                            // box gives (?i)^, which keeps every row.
                            String text = "(?i)^"+jtf.getText();
                            int colIndx = 1;
                            zaciSorter.setRowFilter(RowFilter.regexFilter(text, colIndx));
                            List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
                            sortKeys.add(new RowSorter.SortKey(colIndx, SortOrder.ASCENDING));
                            zaciSorter.setSortKeys(sortKeys);
                            zaciTable.setRowSorter(zaciSorter);
                        }
                });


    			JButton vymazatButton = new JButton(ERASE);
				vymazatButton.setPreferredSize(new Dimension (80,25));
				vymazatButton.setMaximumSize(new Dimension(80,30));
    			tbPanel.add(jtf); 
    			tbPanel.add(vymazatButton); 

				vymazatButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						if (ERASE.equals(e.getActionCommand())) {
								clearTextField(jtf);
						} 
					}
					public void clearTextField(JTextField filterText){
						try {
        					Document doc = filterText.getDocument();
       						doc.remove(0, doc.getLength());
						} catch (BadLocationException e) { e.printStackTrace(); }
					}
				});
				
				// pri kliku na radek minuleho roku se dohleda zak podle prijmeni a jmena
				convTable.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						JTable t = (JTable)e.getSource();
						int selectedRow = t.getSelectedRow();
						int selectedCol = t.getSelectedColumn();
						if (selectedRow >= 0 && selectedCol >= 0 ){
							// Clears the fields first so a failed lookup leaves no data from an
							// earlier click; field 1 is overwritten below.
							jTextFields.get(0).setText("");
							jTextFields.get(2).setText("");
							jTextFields.get(3).setText("");
							jTextFields.get(4).setText("");
							// Exact match on both names after trimming columns 8 and 9 of the
							// clicked row; the names from the list are compared untrimmed, and the
							// first match fills the id and fields 3 and 4.
							for ( int i=0; i < zaci.size(); i++ ) {
								String zakPrijmeni = (String)zaci.get(i).get(1);
								String zakJmeno = (String)zaci.get(i).get(2);
								if ( zakPrijmeni.equals(t.getValueAt(selectedRow, 8).toString().trim()) ) {
									if ( zakJmeno.equals(t.getValueAt(selectedRow, 9).toString().trim()) ) {
										jTextFields.get(0).setText(Long.toString((Long)zaci.get(i).get(0)));
										jTextFields.get(3).setText((String)zaci.get(i).get(3));
										jTextFields.get(4).setText((String)zaci.get(i).get(4));
										break;
									}
								} 
							}
							// The names from the clicked row are shown even when no pupil matched
							// them.
							jTextFields.get(1).setText(t.getValueAt(selectedRow, 8).toString().trim());
							jTextFields.get(2).setText(t.getValueAt(selectedRow, 9).toString().trim());
							// No match leaves field 0 empty, so it gets a warning text in warning
							// colour and font; the save listener recognises that text by the
							// substring nenalezen.
							if (		jTextFields.get(0).getText().equals("")) {	
								jTextFields.get(0).setText("Žák nenalezen, vyberte z tabulky vpravo");	
								jTextFields.get(0).setForeground(vystraha);
								jTextFields.get(0).setFont(fontB4);
							}
						}
					}
				});
				// pri kliku na udaj v tabulce Zaci se zobrazi v textBox-cich
				zaciTable.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						JTable t = (JTable)e.getSource();
						int selectedRow = t.getSelectedRow();
						int selectedCol = t.getSelectedColumn();
						if (selectedRow >= 0 && selectedCol >= 0 ){
							for ( int i=0; i < jTextFields.size(); i++ ) {
								// getValueAt uses view indices, so filtering and sorting of the
								// pupils table do not change which row is read; the first five
								// view columns fill the five fields and the text turns black
								// again.
								jTextFields.get(i).setText(t.getValueAt(selectedRow, i).toString());
								jTextFields.get(i).setForeground(Color.BLACK);
							}
						}
					}
				});
				save.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						if ("Přidat žáka na kartu".equals(e.getActionCommand())) {
							int out=0;
							// A field 0 without the warning text is parsed as the pupil id; the
							// link counts as made only when setKartaZakItemUID returns 1.
							if ( jTextFields.get(0).getText().indexOf("nenalezen") == -1) {
								Long zakId = Long.valueOf(jTextFields.get(0).getText());
								out = dB.setKartaZakItemUID(cardUID, zakId);
								if ( out == 1 ) {
									String message = "Žák "+jTextFields.get(1).getText()+" "+jTextFields.get(2).getText()+" přidán na kartu " + cardUID; 
									Lib.showStringInfo(topFrame, "Upozornění", message);
								}
							} else {
									String message = "Žák "+jTextFields.get(1).getText()+" "+jTextFields.get(2).getText()+" nenalezen v loňském roce, vyberte žáka z tabulky vedle.";
									Lib.showStringInfo(topFrame, "Upozornění", message);
							}
							// Runs after either branch, whether or not a link was made.
							Properties.setWindow(false);
						}
					}
				});
				zav.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						if (CLOSE.equals(e.getActionCommand())) {
							// The window is looked up again from mainPanel when clicked, and
							// Properties.setWindow(false) is called before it is hidden and
							// disposed.
							topFrame = (JFrame)SwingUtilities.getWindowAncestor(mainPanel);
							Properties.setWindow(false);
							topFrame.setVisible(false);
							topFrame.dispose();
						}
					}
				});

			} catch (Exception e) {
					e.printStackTrace();
			}
	}
}
