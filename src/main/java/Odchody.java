/*
 * Builds two Swing views inside this Karty panel, each filling the shared static table from a
 * named query through Lib.refreshTable. The departures view lists holders' pupils' departures for
 * the given parameter. Its three search fields filter columns 1, 7 and 10 by prefix, and its
 * buttons clear the fields or save the table through Servis. The pupil view lists this year's
 * pupils, and clicking a row copies its values into read-only fields and remembers them in
 * tableRow. The list button then reloads the shared table with that pupil's departure info, keyed
 * by the id in column 0.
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
import java.util.List;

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
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class Odchody extends Karty implements ActionListener {

	/**
	 * Text of the pupil view's button that swaps the table content for the selected pupil's
	 * departures.
	 */
	private final String LISTODCHOD = "Výpis odchodů";
	
	/**
	 * Set only by the departures view from its model and handed to the save call with the table.
	 */
	private String tableName;
	/**
	 * Values of the last clicked row in the pupil view, filled in view column order; element 0 is
	 * read as the pupil id, and an empty list makes the list button do nothing.
	 */
	private ArrayList<Object> tableRow;

	/**
	 * subAkce is passed unchanged as the parameter of the departures query.
	 */
	public void getOdchodyZaci(int tabIndex, String subAkce) {
		_getOdchodyZaci(tabIndex, subAkce);
	}

	/**
	 * Its arguments are only printed to standard output; the query it runs takes an empty
	 * parameter.
	 */
	public void getOdchodyZak(int tabIndex, String subAkce) {
		_getOdchodyZak(tabIndex, subAkce);
	}

	private void _getOdchodyZaci(int tabIdx, String subAk) {

		// Owner of the info dialog shown after a save; it is null unless the panel already sits
		// inside a JFrame when this runs.
		topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		table = new JTable();

		String queryName = "getOdchodyZaciKartyDrzitele";
		String queryParam = subAk;

		try {
			// The table gets its content from Lib.refreshTable, while the sorter and tableName
			// come from a separate MyTableModel built from the same query name and parameter.
			table = Lib.refreshTable(queryName, queryParam, table);
			model = new MyTableModel(queryName, queryParam);
			tableName = model.getTableName(queryName);
			// This one sorter is captured by all three search listeners; each call to setRowFilter
			// replaces the previous filter, so only the most recently edited field narrows the
			// rows.
			TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
			table.setRowSorter(sorter);

			// Formátování sloupce s datem a časem
			table.getColumnModel().getColumn(10).setCellRenderer(new TimestampCellRenderer());

			// outerPanel
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			JPanel outerPanel = new JPanel();
			outerPanel.setLayout(gridbag);
			Insets inset = new Insets(2, 2, 2, 2);

			// Vrchní panel
			JPanel panelNorth = new JPanel();
			// Fits its children: 570 + 60 for table and actions plus 2 px insets above and below
			// each (8) gives 638 of 640, and 990 + 4 gives 994 of 996 in width.
			panelNorth.setPreferredSize(new Dimension(996, 640));
			panelNorth.setMinimumSize(new Dimension(996, 640));
			panelNorth.setLayout(gridbag);

			// Tabulka Odchody
			JScrollPane panelCenter = new JScrollPane();
			panelCenter.setViewportView(table);
			panelCenter.setPreferredSize(new Dimension(990, 570));
			panelCenter.setMinimumSize(new Dimension(990, 570));

			title = "Odchody";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelCenter.setBorder(tb);

			// Panel dolní - akce
			JPanel panelSouth = new JPanel();
			panelSouth.setPreferredSize(new Dimension(990, 60));
			panelSouth.setMaximumSize(new Dimension(990, 60));
			title = "Akce";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelSouth.setBorder(tb);

			// Vrchní panel
			setGridBagPlace(0, 0, 1, 1, 0.1, 0.1, "b", "n", inset, outerPanel, gridbag, c, panelNorth);
			// Tabulka
			setGridBagPlace(0, 0, 1, 1, 0.1, 0.1, "v", "n", inset, panelNorth, gridbag, c, panelCenter);
			// Dolní panel - akce
			setGridBagPlace(0, 1, 1, 1, 0.1, 0.1, "v", "n", inset, panelNorth, gridbag, c, panelSouth);

			// The finished layout is attached under BorderLayout.CENTER of this panel.
			add(outerPanel, BorderLayout.CENTER);

			// Akční tlačítka
			JLabel jLabelZak = new JLabel("Žák: ");

			JTextField jTextSearchPrijZak = new JTextField(10);
			jTextSearchPrijZak.setPreferredSize(new Dimension(50, 27));
			jTextSearchPrijZak.setMaximumSize(new Dimension(50, 30));
			jTextSearchPrijZak.setFont(font3);
			jTextSearchPrijZak.setToolTipText("Zadejte část příjmení žáka");

			JLabel jLabelDrz = new JLabel("Držitel: ");

			JTextField jTextSearchPrijDrz = new JTextField(10);
			jTextSearchPrijDrz.setPreferredSize(new Dimension(50, 27));
			jTextSearchPrijDrz.setMaximumSize(new Dimension(50, 30));
			jTextSearchPrijDrz.setFont(font3);
			jTextSearchPrijDrz.setToolTipText("Zadejte část příjmení držitele");

			JLabel jLabDat = new JLabel("Datum: ");

			JTextField jTextSearchDat = new JTextField(10);
			jTextSearchDat.setPreferredSize(new Dimension(50, 27));
			jTextSearchDat.setMaximumSize(new Dimension(50, 30));
			jTextSearchDat.setFont(font3);
			jTextSearchDat.setToolTipText("Zadejte datum ve formátu RRRR-MM-DD");

			// Převod na Title case
			ToTitleCaseDocumentFilter titleCase = new ToTitleCaseDocumentFilter();
			// Only the pupil field gets the title-case filter; since every pattern below starts
			// with (?i), the case of what is typed does not change which rows match.
			AbstractDocument adoc = (AbstractDocument) jTextSearchPrijZak.getDocument();
			adoc.setDocumentFilter(titleCase);
			// TODO jak udělat druhou konverzi?

			JButton jButtonVycisti = new JButton(ERASE);
			jButtonVycisti.setPreferredSize(new Dimension(80, 27));
			jButtonVycisti.setMaximumSize(new Dimension(80, 30));
			JButton jButtonUloz = new JButton(SAVE);
			jButtonUloz.setPreferredSize(new Dimension(80, 27));
			jButtonUloz.setMaximumSize(new Dimension(80, 30));

			// panelSouth keeps JPanel's default FlowLayout, which ignores the WEST constraint, so
			// the labels, fields and buttons line up left to right in this add order.
			panelSouth.add(jLabelZak, BorderLayout.WEST);
			panelSouth.add(jTextSearchPrijZak, BorderLayout.WEST);
			panelSouth.add(jLabelDrz, BorderLayout.WEST);
			panelSouth.add(jTextSearchPrijDrz, BorderLayout.WEST);
			panelSouth.add(jLabDat, BorderLayout.WEST);
			panelSouth.add(jTextSearchDat, BorderLayout.WEST);
			panelSouth.add(jButtonVycisti, BorderLayout.WEST);
			panelSouth.add(jButtonUloz, BorderLayout.WEST);

			// Needed after adding components to an already shown container so the layout is
			// recomputed and painted.
			this.setVisible(true);
			this.repaint();
			this.revalidate();

			jTextSearchPrijZak.getDocument().addDocumentListener(new DocumentListener() {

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
					// getText returns a new string, so this reference comparison lets even an
					// empty field through, and the resulting pattern (?i)^ then matches every row.
					if (jTextSearchPrijZak.getText() != "") { // TODO: nemuzu znovu zacit strasne dlouhy sort
						// The typed text becomes part of the regex, so characters like . or ( act
						// as regex syntax; an unbalanced bracket makes regexFilter throw
						// PatternSyntaxException inside the listener, and the previous filter
						// stays.
						String text = "(?i)^" + jTextSearchPrijZak.getText(); // (?i) -- bez rozlišení velkých a malých písmen, ^ -- kotva od počátku řetězce
						int col = 1;
						// Column indices given to regexFilter and SortKey are model indices, so
						// moving columns in the view does not change which data is searched.
						sorter.setRowFilter(RowFilter.regexFilter(text, col));
						List<RowSorter.SortKey> sortKeys = new ArrayList<>();
						sortKeys.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
						sorter.setSortKeys(sortKeys);
						// Sets the same sorter again; the new filter and sort keys already took
						// effect on it.
						Karty.table.setRowSorter(sorter);
					}
				}

			});

			jTextSearchPrijDrz.getDocument().addDocumentListener(new DocumentListener() {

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
					if (jTextSearchPrijDrz.getText() != "") {
						String text = "(?i)^" + jTextSearchPrijDrz.getText(); // (?i) -- bez rozlišení velkých a malých písmen, ^ -- kotva od počátku řetězce
						// Same prefix filter and ascending sort as the pupil field, but on model
						// column 7, the holder's surname per the tooltip.
						int col = 7;
						sorter.setRowFilter(RowFilter.regexFilter(text, col));
						List<RowSorter.SortKey> sortKeys = new ArrayList<>();
						sortKeys.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
						sorter.setSortKeys(sortKeys);
						Karty.table.setRowSorter(sorter);
					}
				}

			});

			jTextSearchDat.getDocument().addDocumentListener(new DocumentListener() {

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
					if (jTextSearchDat.getText() != "") {
						String str = "";
						String zacatek = "00";
						String delimiter = "\\.";
						// Splits on a literal dot, because split takes a regex; "5.3.2024" gives
						// the three parts "5", "3", "2024".
						String[] datum = jTextSearchDat.getText().split(delimiter);
						// Datum ve tvaru D.M.RRRR převede na RRRR-MM-DD
						if ((datum.length == 3) && (datum[2].length() == 4)) {
							str = datum[2] + "-" + zacatek.substring(datum[1].length()) + datum[1] + "-"
									+ zacatek.substring(datum[0].length()) + datum[0];
						} else {
							// Input not in day.month.year form, such as "2024-03", is used
							// unchanged as the prefix, which suits the year-first form named in
							// the tooltip.
							str = jTextSearchDat.getText();
						}
						String text = "(?i)^" + str; // (?i) -- bez rozlišení velkých a malých písmen, ^ -- kotva od počátku řetězce
						// regexFilter compares against the cell value's string form taken through
						// the sorter's string converter, not the renderer's text, so the rewritten
						// year-first string is what is matched.
						int col = 10;
						sorter.setRowFilter(RowFilter.regexFilter(text, col));
						List<RowSorter.SortKey> sortKeys = new ArrayList<>();
						sortKeys.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
						sorter.setSortKeys(sortKeys);
						Karty.table.setRowSorter(sorter);
					}
				}

			});

			jButtonVycisti.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// A JButton's action command defaults to its text, so this equals ERASE for
					// this button.
					if (ERASE.equals(e.getActionCommand())) {
						clearTextField(jTextSearchPrijZak);
						clearTextField(jTextSearchPrijDrz);
						clearTextField(jTextSearchDat);
					}
				}

				public void clearTextField(JTextField textField) {
					try {
						Document doc = textField.getDocument();
						// Removing the whole content of a non-empty field fires removeUpdate,
						// which reruns that field's filter with empty text, and its pattern
						// matches every row; the three clears run in order, so the date field's
						// filter is the last one applied.
						doc.remove(0, doc.getLength());
					} catch (BadLocationException exc) {
						exc.printStackTrace();
					}
				}

			});
			
			jButtonUloz.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (SAVE.equals(e.getActionCommand())) {
						// Writes the current table together with tableName and returns the file
						// name, which the info dialog then shows.
						String fileName = new Servis().saveVirtualTableData(tableName, Karty.table);
						Lib.showStringInfo(topFrame, "Upozornění", "Vypis uložen: " + fileName);
					}
				}
				
			});

		} catch (Exception e) {
			// Any failure while building prints the trace and leaves the panel with whatever had
			// been added up to that point.
			e.printStackTrace();
		}

	}

	private void _getOdchodyZak(int tabIdx, String subAk) {
		
		System.out.println("Vypisy._getOdchodyZak(int tabIndex=" + tabIdx + ", String subAkce=" + subAk + ")");
		
		topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);
		table = new JTable();

		String queryName = "getZaci";
		String queryParam = "";

		try {
			// Same split as in the departures view: the table content comes from refreshTable,
			// while the sorter wraps a separate model from the same query.
			table = Lib.refreshTable(queryName, queryParam, table);
			model = new MyTableModel(queryName, queryParam);
			TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
			table.setRowSorter(sorter);

			// outerPanel
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			// Stored in the inherited mainPanel field rather than a local, unlike the departures
			// view.
			mainPanel = new JPanel(); // vytvoří panel
			mainPanel.setLayout(gridbag); // nastaví volbu layoutu na panelu
			Insets inset = new Insets(2, 2, 2, 2);

			// Levý panel
			JPanel panelCenter = new JPanel();
			panelCenter.setPreferredSize(new Dimension(715, 640));
			panelCenter.setMinimumSize(new Dimension(715, 640));
			panelCenter.setLayout(gridbag);

			// Pravý panel
			JPanel panelEast = new JPanel();
			panelEast.setPreferredSize(new Dimension(275, 640));
			panelEast.setMinimumSize(new Dimension(275, 640));
			panelEast.setLayout(gridbag);

			// Hlavní tabulka z databáze
			JScrollPane panelCenterNorth = new JScrollPane();
			panelCenterNorth.setViewportView(table);
			panelCenterNorth.setPreferredSize(new Dimension(710, 570));
			panelCenterNorth.setMinimumSize(new Dimension(710, 570));

			title = "Letošní školní rok";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelCenterNorth.setBorder(tb);

			// Vyhledávání
			JPanel panelCenterSouth = new JPanel();
			panelCenterSouth.setPreferredSize(new Dimension(710, 70));
			panelCenterSouth.setMinimumSize(new Dimension(710, 70));

			title = "Vyhledat";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelCenterSouth.setBorder(tb);

			// Horní panel - karta žáka
			JPanel panelEastNorth = new JPanel();
			panelEastNorth.setPreferredSize(new Dimension(270, 210));
			panelEastNorth.setMinimumSize(new Dimension(270, 210));

			// The title's suffix comes from the inherited partTitle.
			title = "Žák - " + partTitle;
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelEastNorth.setBorder(tb);
			panelEastNorth.setLayout(gridbag);

			JPanel panelEastCenter = new JPanel();
			panelEastCenter.setPreferredSize(new Dimension(270, 358));
			panelEastCenter.setMinimumSize(new Dimension(270, 358));

			title = "";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelEastCenter.setBorder(tb);

			// Dolní panel - tlačítka
			JPanel panelEastSouth = new JPanel();
			panelEastSouth.setPreferredSize(new Dimension(270, 70));
			panelEastSouth.setMinimumSize(new Dimension(270, 70));

			title = "Uložit";
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fontB4);
			panelEastSouth.setBorder(tb);

			// Levý panel
			setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "h", "nw", inset, mainPanel, gridbag, c, panelCenter);
			// Pravý panel
			setGridBagPlace(1, 0, 1, 1, 1.0, 1.0, "h", "ne", inset, mainPanel, gridbag, c, panelEast);

			// Tabulka
			setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", inset, panelCenter, gridbag, c, panelCenterNorth);
			// Vyhledávání
			setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "s", inset, panelCenter, gridbag, c, panelCenterSouth);

			// Horní panel Žák
			setGridBagPlace(0, 0, 1, 1, 1.0, 1.0, "v", "n", inset, panelEast, gridbag, c, panelEastNorth);
			// Prostřední panel Žák
			setGridBagPlace(0, 1, 1, 1, 1.0, 1.0, "v", "c", inset, panelEast, gridbag, c, panelEastCenter);
			// Dolní panel Žák (uložit)
			setGridBagPlace(0, 2, 1, 1, 1.0, 1.0, "v", "s", inset, panelEast, gridbag, c, panelEastSouth);

			add(mainPanel, BorderLayout.CENTER);

			// Jmena labelu z pole tabulky
			String[] colTopNames = model.getColumnNames();

			int textLength = 15;
			// Columns 0 to 4 are fixed, non-editable and bold all at once; hiddenList is empty, so
			// no label or field is hidden.
			List<Integer> fixedList = Arrays.asList(0, 1, 2, 3, 4);
			// Definovat, zda je textový řetězec editovatelný
			List<Integer> disableList = Arrays.asList(0, 1, 2, 3, 4);
			// Definovat kterou položku, pole, učit zvýrazním tučně
			List<Integer> boldList = Arrays.asList(0, 1, 2, 3, 4);
			// Definovat které položky se nemají zbrazovat
			List<Integer> hiddenList = Arrays.asList();

			for (int i=0; i < colTopNames.length; i++) {
				
				JLabel jLab = new JLabel(colTopNames[i]);
				if (hiddenList.contains(i)) {
					jLab.setVisible(false);
				}
				jLabels.add(jLab);

				JTextField jTxt = new JTextField(textLength);
				jTxt.setBorder(jTextFieldBorder);
				if (fixedList.contains(i)) {
					jTxt.setBackground(readOnlyBackground);
				}
				if (disableList.contains(i)) {
					jTxt.setEditable(false);
				}
				if (boldList.contains(i)) {
					jTxt.setFont(fontB2);
				}
				if (hiddenList.contains(i)) {
					jTxt.setVisible(false);
				}
				jTextFields.add(jTxt);

			}

			// Prepare places for labels and textfields, add to panel
			addLabelTextRows(jLabels, jTextFields, gridbag, panelEastNorth);

			JButton jButtonListOut = new JButton(LISTODCHOD);
			// Both buttons also register this panel as a listener; the list button has a second
			// listener below that does the reload.
			jButtonListOut.addActionListener(this);
			JButton jButtonVycistiFields = new JButton(ERASE);
			jButtonVycistiFields.addActionListener(this);

			panelEastSouth.add(jButtonListOut);
			panelEastSouth.add(jButtonVycistiFields);

			JTextField jTextSearchZak = new JTextField(20);
			jTextSearchZak.setPreferredSize(new Dimension(90, 27));
			jTextSearchZak.setMaximumSize(new Dimension(90, 30));
			jTextSearchZak.setFont(font3);
			jTextSearchZak.setToolTipText("Zadejte část příjmení žáka");

			// Převod na Title case
			ToTitleCaseDocumentFilter titleCase = new ToTitleCaseDocumentFilter();
			AbstractDocument adoc = (AbstractDocument) jTextSearchZak.getDocument();
			adoc.setDocumentFilter(titleCase);

			JButton jButtonZak = new JButton(ERASE);
			jButtonZak.setPreferredSize(new Dimension(80, 25));
			jButtonZak.setMaximumSize(new Dimension(80, 30));

			panelCenterSouth.add(jTextSearchZak);
			panelCenterSouth.add(jButtonZak);

			this.setVisible(true);
			this.repaint();
			this.revalidate();

			// Vyhledání podle příjmení žáka
			jTextSearchZak.getDocument().addDocumentListener(new DocumentListener() {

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
					// Same prefix filter on column 1 as in the departures view. A reference
					// compare means an empty field shows all rows. The sorter is the one the table
					// has now, which the list button replaces.
					TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) Karty.table.getRowSorter();
					if (jTextSearchZak.getText() != "") { // TODO: nemuzu znovu zacit strasne dlouhy sort
						String text = "(?i)^" + jTextSearchZak.getText(); // (?i) -- bez rozlišení velkých a malých písmen, ^ -- kotva od počátku řetězce
						int col = 1;
						sorter.setRowFilter(RowFilter.regexFilter(text, col));
						List<RowSorter.SortKey> sortKeys = new ArrayList<>();
						sortKeys.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
						sorter.setSortKeys(sortKeys);
						Karty.table.setRowSorter(sorter);
					}
				}

			});

			// getValueAt takes view indices, so after filtering or sorting the copied values are
			// those of the row the user sees.
			table.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					JTable jTab = (JTable) e.getSource();
					// Both are -1 when nothing is selected; tableRow is already reset to empty, so
					// the list button then returns early.
					int i = jTab.getSelectedRow();
					int j = jTab.getSelectedColumn();
					tableRow = new ArrayList<>();

					if ((i >= 0) && (j >= 0)) {

						// Copies as many columns as there are text fields, relying on one field
						// per column of the current table.
						for (int k = 0; k < jTextFields.size(); k++) {
							jTextFields.get(k).setText(jTab.getValueAt(i, k).toString());
							jTextFields.get(k).setForeground(Color.BLACK);
							tableRow.add(jTab.getValueAt(i, k));
						}
					}
				}
			});
			
			jButtonListOut.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (tableRow == null || tableRow.isEmpty()) {
						return;
					}
					// Model column 0 holds the pupil id as a Long, which becomes the parameter of
					// the info query.
					Long zakId = (Long) tableRow.get(0);
					System.out.println("Radek tabulky=" + tableRow.get(0));

					String queryName = "getZakInfoOdch";
					// Replaces the content of the shared table; the search field then filters
					// this sorter.
					Karty.table = Lib.refreshTable(queryName, zakId, Karty.table);
					model = new MyTableModel(queryName, zakId);
					TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
					Karty.table.setRowSorter(sorter);
				}
				
			});
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registered on both pupil-view buttons through addActionListener(this); its body is empty.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
