/*
 * Runs a reception screen that ties card reads to pupils: a Swing panel whose main table lists
 * pupils called for by a card, and whose side text area lists today's departures. createAndShowGUI
 * builds the frame and the panel, and the panel's constructor runs init. init reads settings,
 * opens the database, clears the previous day's work tables at the main reception, lays out the
 * view and starts a Swing Timer. Each tick reads a card UID, records the card's pupils through
 * getSetZaciVyzadani and rebuilds the table through provozTable; a click on a row's first cell
 * records that pupil's departure. The static dB, table, model and settings are shared by these
 * methods, so init must run before the other two.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultCaret;

/**
 * Serves as the frame's content pane; mainPanel, title, tb, panelBorder, fontB4 and
 * setGridBagPlace come from Karty.
 */
public class DruzinaProvoz extends Karty implements
		ActionListener, WindowListener {

	/**
	 * Read from Properties in both init and createAndShowGUI, and used to size the panels; e.g. a
	 * height of 800 gives scroll panes 800 - 30 - 58 = 712 px tall.
	 */
	private static int frame_width;
	private static int frame_height;

	/**
	 * Departure states passed to setOdchodZaka and compared with the table's Odchod column; the
	 * click dialog maps its two buttons onto ANO and NE.
	 */
	public static final byte ODCHOD_ANO = 1;
	public static final byte ODCHOD_NE = 0;
	public static final byte ODCHOD_ZRUS = -1;

	/**
	 * Copied from Properties in init: hlavni_refresh is the timer period in milliseconds,
	 * info_refresh and obed_refresh are counts of ticks, and zobraz_cizi_lokality set to 1 shows
	 * rows from every location.
	 */
	private static int zpozdeny_vymaz;
	private static int hlavni_refresh;
	private static int info_refresh;
	private static int obed_refresh;
	private static int zobraz_cizi_lokality;
	private static JFrame frame;
	/**
	 * Set in init and used by getSetZaciVyzadani, which therefore must not be called before init.
	 */
	private static Database dB;
	private Connection conn;

	boolean serverReady;

	private final String DRZITEL = "Zadat držitele";
	private static final String CLOSE = "Ukončit";
	private static final String CANCEL = "X";
	private static final String ZAVRIT = "Zavřít";
	private static final String NEODESLAT = "Neodchází";
	private static final String ODCHOD = "Odchod";

	private static final String MAIN_TITLE = "Recepce: ";
	private static final String RIGHT_TITLE = "Odchody žáků";
	private static final String DEF_AREA_TEXT = "odchody";

	private JButton bDrzitel = new JButton(DRZITEL);

	private JButton bClose = new JButton(CLOSE);
	public static JButton bCancel = new JButton(CANCEL);
	public static JButton bZavrit = new JButton(ZAVRIT);
	public static JButton bNeodeslat = new JButton(NEODESLAT);
	public static JButton bOdchod = new JButton(ODCHOD);



	private static final Font font5 = new Font("Arial", Font.BOLD, 20);

	/**
	 * A one-element array holding the right-hand text area, which provozTable fills with today's
	 * departures.
	 */
	private static final JTextArea[] jtaPole = { new JTextArea() };

	/**
	 * A single table instance reused by every refresh; provozTable swaps in a new model instead of
	 * building a new table.
	 */
	private static JTable table = new JTable();

	private static DefaultTableModel model;

	/**
	 * Holds one preferred width for each entry of cNames, and both arrays have 21 entries;
	 * setColumnsWidth explains how the zero entries behave.
	 */
	public static int colsWidth[] = { 40, 120, 80, 34, 30, 80, 100, 55, 0, 57,
			0, 55, 55, 35, 0, 90, 65, 75, 0, 0, 47 };

	/**
	 * The column order follows provozTable's row layout and is read by index in the click handler,
	 * e.g. 0 ZID, 8 Lokalita ID, 13 Odchod, 14 KID, and 19 the location where the card was read.
	 */
	private static final String[] cNames = { "ZID", "Příjmení", "Jméno", "Třída", "Odd.", "Odd.",
			"Družinářka", "Telefon", "Lokalita ID", "Lokalita", "Barva", "Oběd odd.",
			"Oběd třída", "Odchod", "KID", "Držitel příjmení", "Jméno",
			"Poznámka", "Ztracený", "Čip lokID", "Čip lok" };

	/**
	 * recepceID is this station's location from Properties; recepceCipnutoID is the location where
	 * the current card was read, and it can differ from recepceID only for door reader reads.
	 */
	public static int recepceID, lokalitaID, recepceCipnutoID;
	public static String recepce, lokalita;

	/**
	 * Mutable static tick counters for the timer; init sets both to 0 before the timer starts.
	 */
	public static final ValContainer<Integer> refreshCount = new ValContainer<>();
	public static final ValContainer<Integer> obedRefreshCount = new ValContainer<>();
	public static final ValContainer<String> crUIDPredchozi = new ValContainer<>();
	public static final ValContainer<String> cardUIDx = new ValContainer<>();
	public static final ValContainer<Long> zid = new ValContainer<>();
	public static final ValContainer<Long> kid = new ValContainer<>();

	/**
	 * Holds the last row returned by the door reader query; index 2 is the card UID and index 3
	 * the location.
	 */
	private static ArrayList<Object> snimacDvere = new ArrayList<Object>();


	public DruzinaProvoz() {


		init();
	}

	/**
	 * Every step up to the hierarchy listener sits in one try block. If one fails, for example
	 * when no database connection can be opened, the trace is printed and the rest of that setup
	 * is skipped, but the two button listeners below are still attached.
	 */
	public void init() {
		final boolean oneRead = true;
		try {
			new CheckVersion();
			frame_width = Properties.getFrame_width();
			frame_height = Properties.getFrame_height();
			hlavni_refresh = Properties.getHlavni_refresh();
			info_refresh = Properties.getInfo_refresh();
			obed_refresh = Properties.getObed_refresh();
			zpozdeny_vymaz = Properties.getZpozdeny_vymaz();
			zobraz_cizi_lokality = Properties.getZobraz_cizi_lokality();
			// An unreachable server only raises a warning; setup continues and the database calls
			// below may then fail.
			serverReady = HostStatus.alive(Properties.getdb_server(), Integer.toString(Properties.getdb_port()));
			if (!serverReady) {
				Lib.showStringErr(null,"Webový server družina","Server je nedostupný, nutno volat oddělení");
			}
			dB = new Database();
			conn = InitConnection.datasource.getConnection();

			recepceID = Properties.getRecepce_id();
			recepce = dB.getLokalita(recepceID);


			// At the main reception, a zero count from getOdchodDnes marks the first start of the
			// day. Tables 12 and 13 lose the rows dated before today, table 19 is emptied, and all
			// three restart their auto-increment.
			int odchodDnes = dB.getOdchodDnes();
			if (odchodDnes == 0) {
				if (recepceID == Properties.getRecepce_hlavni_ID()) {
					System.out.println("odchodDnes=" + odchodDnes
							+ ", je-li = 0, mazu data z oddelenizacitmp atd.");
					int tabId = 12;
					dB.removeTabDataBeforeToday(tabId, "datacas");
					dB.resetAutoInc(tabId);
					tabId = 13;
					dB.removeTabDataBeforeToday(tabId, "datacas");
					dB.resetAutoInc(tabId);
					tabId = 19;
					dB.removeTabData(tabId);
					dB.resetAutoInc(tabId);

				}
			}

			CardReader dr = new CardReader();
			dr.setOneRead(oneRead);
			dr.setWaitForCardPresent(Properties.getWaitForCardPresentProvoz());
			dr.setWaitForCardAbsent(Properties.getWaitForCardAbsentProvoz());

			// Starts the table with one all-null row so that headers and widths exist before the
			// first refresh; the click handler skips this row because its column 0 is null.
			Vector columnNames = new Vector<>(Arrays.asList((Object[]) cNames));
			Vector data = new Vector<>(1);
			for (int y = 0; y < 1; y++) {
				Vector oneRow = new Vector(cNames.length);
				for (int x = 0; x < cNames.length; x++) {
					oneRow.addElement(null);
				}
				data.addElement(oneRow);
			}
			model = new DefaultTableModel(data, columnNames);
			table.setModel(model);

			setColumnsWidth(table);

			table.getTableHeader().setDefaultRenderer(
					new HeaderRenderer());
			final ProvozTabCellRenderer renderer = new ProvozTabCellRenderer();
			for (int a = 0; a < table.getColumnCount(); a++) {
				table.getColumnModel().getColumn(a)
						.setCellRenderer(renderer);
			}

			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();

			mainPanel = new JPanel();
			mainPanel.setLayout(gbl);

			Insets ins = new Insets(2, 2, 2, 2);

			JPanel jTopPanel = new JPanel();
			jTopPanel.setPreferredSize(new Dimension(600, 30));
			jTopPanel.setMaximumSize(new Dimension(600, 30));
			jTopPanel.setLayout(gbl);

			JPanel jBottomPanel = new JPanel();
			// Leaves 30 px for the top button row and 20 px more; e.g. a 1280x800 frame gives a
			// 1274x750 panel.
			jBottomPanel.setPreferredSize(new Dimension(frame_width - 6,
					frame_height - 30 - 20));
			jBottomPanel.setMinimumSize(new Dimension(frame_width - 6,
					frame_height - 30 - 20));
			jBottomPanel.setLayout(gbl);

			JScrollPane jScrollPaneLeft = new JScrollPane();
			jScrollPaneLeft.setViewportView(table);
			jScrollPaneLeft.setPreferredSize(new Dimension(1060, frame_height
					- 30 - 58));
			jScrollPaneLeft.setMinimumSize(new Dimension(1060, frame_height
					- 30 - 58));
			title = MAIN_TITLE + " " + recepce;
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, fontB4);
			jScrollPaneLeft.setBorder(tb);

			JScrollPane jScrollPaneRight = new JScrollPane();
			jScrollPaneRight.setPreferredSize(new Dimension(160, frame_height
					- 30 - 58));
			jScrollPaneRight.setMaximumSize(new Dimension(160, frame_height
					- 30 - 58));
			title = RIGHT_TITLE;
			tb = new TitledBorder(panelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, fontB4);
			jScrollPaneRight.setBorder(tb);
			// With the caret policy set to never update, replacing the text does not scroll the
			// area to follow the caret.
			jtaPole[0].setText(DEF_AREA_TEXT);
			jtaPole[0].setBackground(new Color(0xFFF0E0));
			((DefaultCaret) jtaPole[0].getCaret())
					.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
			jScrollPaneRight.setViewportView(jtaPole[0]);


			setGridBagPlace(0, 0, 1, 1, 0.1, 0.1, "b", "n", ins, mainPanel,
					gbl, gbc, jTopPanel);
			setGridBagPlace(0, 1, 1, 1, 0.1, 0.1, "b", "n", ins, mainPanel,
					gbl, gbc, jBottomPanel);

			// Places the table on the left and the departures list on the right, both in row 1 of
			// the bottom panel.
			setGridBagPlace(0, 1, 1, 1, 0.1, 0.1, "h", "w", ins, jBottomPanel,
					gbl, gbc, jScrollPaneLeft);
			setGridBagPlace(1, 1, 1, 1, 0.1, 0.1, "h", "e", ins, jBottomPanel,
					gbl, gbc, jScrollPaneRight);
			add(mainPanel, BorderLayout.CENTER);
			jTopPanel.add(bDrzitel);
			jTopPanel.add(bClose);

			refreshCount.setVal(0);
			obedRefreshCount.setVal(0);
			// The Swing Timer is created on the event dispatch thread and fires there, so each
			// tick's database calls and dialogs run on that thread.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					ActionListener taskPerformer = new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							try {

								String cardUID = "";
								// Only the reception whose ID equals getRecepce_jizerska_ID polls
								// the door reader first, and it falls back to the local reader
								// when no door read is waiting.
								if (recepceID == Properties.getRecepce_jizerska_ID() ) {
									// a card read by the door reader takes precedence over the local reader
									snimacDvere = dB.getUIDSnimacDvere();
									if (snimacDvere.size() > 0) {
										recepceCipnutoID = (Integer) snimacDvere
												.get(3);
										recepce = dB.getLokalita(recepceID);
										cardUID = (String) snimacDvere.get(2);




										// Logs the door read in table 19 together with the
										// location it came from, then hands the UID to
										// setDeleteUIDSnimacDvere.
										int tabId;
										Map<String, Object> map = new LinkedHashMap<>();

										tabId = 19;
										map.put("id", 0);
										map.put("datacas", 0);
										map.put("uid", cardUID);
										map.put("lokality_id",recepceCipnutoID);
										dB.insertRow(tabId, map);
										dB.setDeleteUIDSnimacDvere(cardUID);
									} else {
										cardUID = CardReader.getUID();
										recepceCipnutoID = Properties.getRecepce_jizerska_ID();
									}
								} else {
									cardUID = CardReader.getUID();
									recepceCipnutoID = Properties.getRecepce_id();
								}


								// Both counters count ticks; e.g. with obed_refresh 10, the lunch
								// file is rewritten on the 11th tick and the counter goes back to
								// 0.
								refreshCount.setVal(refreshCount.getVal() + 1);
								obedRefreshCount
										.setVal(obedRefreshCount.getVal() + 1);

								if (obedRefreshCount.getVal() > obed_refresh) {
									obedRefreshCount.setVal(0);

									ArrayList<Object> radkyObedyTridyOddeleni = dB
											.getObedyTridyOddeleni();

									StringBuilder sbOb = new StringBuilder();

									// The file text is the intro text followed by every row, each
									// row followed by the separator, and it is written as UTF-8.
									sbOb.append(Properties.uvodniTextObedyFile());

									for (int i = 0; i < radkyObedyTridyOddeleni.size(); i++) {
										sbOb.append(radkyObedyTridyOddeleni.get(i)
												+ Properties.oddelovacObedyFile());
									}

									Lib.writeToFileStringCP( Properties.getObedyFile(), sbOb.toString(), false, "UTF-8");

									// Once the current time passes getObed_vymaz_dat, every later
									// lunch cycle empties tables 10 and 11 again.
									if (Calendar.getInstance().getTimeInMillis() > Properties
											.getObed_vymaz_dat().getTime()) {
										System.out.println("Mazu obedy");
										dB.removeTabData(10);
										dB.removeTabData(11);
									}
								}





								// A tick with no card does nothing until refreshCount exceeds
								// info_refresh. E.g. with info_refresh 5 and no cards, the table
								// rebuilds on every 6th tick, while a card read rebuilds it at
								// once and restarts the count.
								if (cardUID.equals("")
										&& refreshCount.getVal() <= info_refresh) {
								} else {

									// Beeps only for a card read at this station, so a door read
									// tied to another location is handled without a sound.
									if (!cardUID.equals("")
											&& recepceCipnutoID == recepceID) {
										Toolkit.getDefaultToolkit().beep();
									}

									refreshCount.setVal(0);
									// A returned kartaID of 0 means the UID matched no card; when
									// the UID is non-empty, that triggers the activation prompt
									// below.
									long kartaID = getSetZaciVyzadani(cardUID,
											recepceCipnutoID);

									table = DruzinaProvoz.provozTable();


									// The prompt is skipped when the configured reception ID is 2.
									// Activation runs only when the answer is 0 and
									// Properties.getWindow() is false.
									if (!cardUID.equals("") && kartaID == 0 && Properties.getRecepce_id() != 2) {
										String title = "Upozornění";
										String message = "Karta "
												+ cardUID
												+ " není v evidenci."
												+ "\nChcete jí nyní aktivovat ?";
										int answer = Lib.anoNeOption(
												frame, title, message);
										if ((answer == 0)
												&& !Properties.getWindow()) {
											new KartaAktivace()
													.addZaksOnCard(cardUID);
											new KartaAktivace()
													.setCardNewUID(cardUID);
										}
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					Timer timer = new Timer(hlavni_refresh, taskPerformer);
					timer.start();

				}
			});

			// Uses the selected cell, not the point that was clicked; only column 0 of a filled
			// row opens the dialog.
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					JTable target = (JTable) e.getSource();

					int row = target.getSelectedRow();
					int column = target.getSelectedColumn();

					if (row >= 0) {

						if (column == 0 && target.getValueAt(row, 0) != null) {
							ArrayList<Object> mapOdchod = new ArrayList<Object>();

							// This parses cell text back into numbers; the empty initial row, whose
							// cells are null, is passed over above.
							mapOdchod.add(Long.valueOf(target
									.getValueAt(row, 0).toString()));
							// Positions 0 to 9 take columns 0, 1, 2, 3, 8, 13, 14, 15, 16 and 17
							// in that order, so index 5 is the Odchod state and index 6 is the KID
							// used below.
							mapOdchod.add(target.getValueAt(row, 1).toString());
							mapOdchod.add(target.getValueAt(row, 2).toString());
							mapOdchod.add(target.getValueAt(row, 3).toString());
							mapOdchod.add(Integer.valueOf(target.getValueAt(row,
									8).toString()));
							mapOdchod.add(Byte.valueOf(target.getValueAt(row,
									13).toString()));
							mapOdchod.add(Long.valueOf(target.getValueAt(row,
									14).toString()));
							mapOdchod.add(target.getValueAt(row, 15).toString());
							mapOdchod.add(target.getValueAt(row, 16).toString());
							mapOdchod.add(target.getValueAt(row, 17).toString());





							// Button 0 is NEODESLAT and button 1 is ODCHOD, with ODCHOD
							// preselected; a pupil already marked ODCHOD_ANO gets the orange panel
							// colours instead of the green ones.
							Object[] options = { NEODESLAT, ODCHOD };

							JPanel panel = new JPanel(new GridBagLayout());
							GridBagConstraints c = new GridBagConstraints();
							c.fill = GridBagConstraints.HORIZONTAL;
							Color colorBackgr = new Color(0x62FF14);
							Color colorFont = new Color(0x3628FF);
							if ((Byte) mapOdchod.get(5) == ODCHOD_ANO) {
								colorBackgr = new Color(0xFFD197);
								colorFont = new Color(0x110AE1);
							}
							c.insets = new Insets(0, 5, 0, 5);
							c.gridx = 0;
							c.gridy = 0;
							panel.add(createLabel((String) mapOdchod.get(1),
									colorFont), c);
							c.gridx = 1;
							c.gridy = 0;
							panel.add(createLabel((String) mapOdchod.get(2),
									colorFont), c);
							c.gridx = 2;
							c.gridy = 0;
							panel.add(createLabel((String) mapOdchod.get(3),
									colorFont), c);

							panel.setBackground(colorBackgr);

							String title = "KID: "
									+ Long.toString((Long) mapOdchod.get(6))
									+ ", " + mapOdchod.get(7) + " "
									+ mapOdchod.get(8) + ", "
									+ mapOdchod.get(9);

							int n = JOptionPane.showOptionDialog(frame, panel,
									title, JOptionPane.DEFAULT_OPTION,
									JOptionPane.INFORMATION_MESSAGE, null,
									options, options[1]);
							// Index 0 maps to ODCHOD_NE and index 1 to ODCHOD_ANO; closing the
							// dialog returns CLOSED_OPTION (-1), and then nothing is written.
							int val = 0;
							if (n == 0) {
								val = ODCHOD_NE;
							} else if (n == 1) {
								val = ODCHOD_ANO;
							}
							if (n != JOptionPane.CLOSED_OPTION) {
								dB.setOdchodZaka((Long) mapOdchod.get(0),
										(Long) mapOdchod.get(6),(byte) val);
							}

						}

					}
				}
			});

			// At construction the panel has no window yet, so this retries on each hierarchy
			// change until createAndShowGUI adds the panel to the frame, then removes itself so
			// the close handler is added only once.
			addHierarchyListener(new HierarchyListener() {

				@Override
				public void hierarchyChanged(HierarchyEvent e) {
					if (setupListenersWhenConnected()) {
						removeHierarchyListener(this);
					}
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Exit runs even if shutting down the data source throws.
		bClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				String cmd = evt.getActionCommand();
				if ( CLOSE.equals(cmd) ) {
					try {
						DataSourcec3p0.shutdownDataSource();
						DataSourcec3p0.datasource = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.exit(0);
				}
			}
		});

		bDrzitel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				String cmd = evt.getActionCommand();
				if ( DRZITEL.equals(cmd) ) {
					try {
						SimulaceDrzitele s = new SimulaceDrzitele();
						s.setDrzitele();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});


	}


	/**
	 * Builds one 20 pt bold Arial label in the given colour for the departure dialog.
	 */
	private static JLabel createLabel(String text, Color color) {
		final JLabel label = new JLabel(text);
		label.setFont(font5);
		label.setForeground(color);
		return label;
	}

	/**
	 * Looks up the card by UID and, for each pupil tied to it, inserts a request row carrying the
	 * given location. Returns the card ID, or 0 when the UID has no card. If a later step throws,
	 * the trace is printed and any ID already found is still returned.
	 */
	public static long getSetZaciVyzadani(String uid, int id_lokality) {
		long kartaID = 0;
		try {


			ArrayList<Object> kid_did = dB.getKartaIDDrzitel(uid);

			if (kid_did.size() > 0) {

				// kid_did holds the card ID at index 0 and holder details at indexes 1 to 4, which
				// are shown in the prompt below.
				kartaID = (Long) kid_did.get(0);
				ArrayList<ArrayList<Object>> zakIDsRoditele = dB.getZaciDrzKarta(kartaID);

				// With no pupils, the prompt may start KartaAktivace, but the loop below inserts
				// nothing on this call.
				if (zakIDsRoditele.size() == 0) {
					String title = "Upozornění";
					String message = "Karta\n"
							+ "UID: " + uid
							+ "\nKID: " + kid_did.get(0)
							+ "\nDID: " + kid_did.get(1) + "  " + kid_did.get(2) + " " + kid_did.get(3) + " "
							+ kid_did.get(4)
							+ "\n\nnemá přiřazené žádné žáky, přiřadit nyní ?";
					int answer = Lib.anoNeOption(frame, title, message);
					if (answer == 0) {
						if (!Properties.getWindow()) {
							new KartaAktivace().addZaksOnCard(uid);
						}
					}
				}

				for (int i = 0; i < zakIDsRoditele.size(); i++) {
					// Logs each match to the console in the CP852 code page, followed by an empty
					// line.
					Lib.writeConsoleLineCP("cardUID=" + uid
							+ " KID=" + kartaID
							+ " ZID=" + zakIDsRoditele.get(i).get(0)
							+ " DID=" + zakIDsRoditele.get(i).get(1) + " " + zakIDsRoditele.get(i).get(2) + " "
							+ zakIDsRoditele.get(i).get(3),
							"CP852");
					System.out.println();

					Map<String, Object> map = new LinkedHashMap<>();

					// id and datacas go in as 0 alongside the pupil, card and location IDs; the
					// LinkedHashMap keeps the keys in this insertion order for setZakVyzadany.
					map.put("id", 0);
					map.put("datacas", 0);
					map.put("zaci_id", zakIDsRoditele.get(i).get(0));
					map.put("karty_id", kartaID);
					map.put("lokality_id", id_lokality);

					dB.setZakVyzadany(map);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return kartaID;

	}



	/**
	 * Rebuilds the table from getZaciVyzadani(-1) and refreshes the departures text. It uses its
	 * own Database but the shared static table, model and settings, and returns that same static
	 * table. Each pupil costs two more queries, one for today's departure state and one for the
	 * lunch location.
	 */
	public static JTable provozTable() {


		Database dB = new Database();

		ArrayList<ArrayList<Object>> zaciVyzadani = dB.getZaciVyzadani(-1);





		ArrayList<Object> radek;
		ArrayList<Object> row;
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();

		for (int i = 0; i < zaciVyzadani.size(); i++) {
			// Row layout has 21 values, one per cName: 0 to 4 come from the query, 5 to 12 from
			// obedZakLokalita 0 to 7, 13 is today's departure state, 14 to 17 come from query
			// values 5 to 8, 18 is query value 9, and 19 and 20 come from obedZakLokalita 8 and 9.
			radek = new ArrayList<Object>();
			row = zaciVyzadani.get(i);

			long zakID = (Long) row.get(0);
			byte dnesOdchod = dB.getZakOdchodDnes(zakID);
			ArrayList<Object> obedZakLokalita = dB.getZakObedLokalita(zakID, (Long) row.get(4));

			radek.add(row.get(0));
			radek.add(row.get(1));
			radek.add(row.get(2));
			radek.add(row.get(3));
			radek.add(row.get(4));
			radek.add(obedZakLokalita.get(0));
			radek.add(obedZakLokalita.get(1));
			radek.add(obedZakLokalita.get(2));
			radek.add(obedZakLokalita.get(3));
			radek.add(obedZakLokalita.get(4));
			radek.add(obedZakLokalita.get(5));
			radek.add(obedZakLokalita.get(6));
			radek.add(obedZakLokalita.get(7));
			radek.add(dnesOdchod);
			radek.add(row.get(5));
			radek.add(row.get(6));
			radek.add(row.get(7));
			radek.add(row.get(8));
			// Stored as epoch milliseconds in a long, so the HH:mm formatting below does not apply
			// to this column and it shows as a number.
			radek.add(((Timestamp) row.get(9)).getTime());
			radek.add(obedZakLokalita.get(8));
			radek.add(obedZakLokalita.get(9));

			rows.add(radek);


			if ((Properties.getRecepce_id() == Properties
					.getRecepce_hlavni_ID())
					&& (Properties.getRecepce_id() != (Long) obedZakLokalita
							.get(3))
					&& ((Timestamp) row.get(9)).getTime() / 1000L < ((new Date()
							.getTime()) / 1000L - zpozdeny_vymaz)) {

			}


		}




		Vector columnNames = new Vector<>(Arrays.asList((Object[]) cNames));

		Vector data = new Vector<>(rows.size());
		for (int y = 0; y < rows.size(); y++) {


			// Keeps a row when column 19 matches this station or zobraz_cizi_lokality is 1; e.g.
			// with recepceID 3 and the setting 0, a row whose column 19 is 5 is left out.
			if ((Long.parseLong(rows.get(y).get(19).toString()) == recepceID)
					|| zobraz_cizi_lokality == 1) {
				Vector oneRow = new Vector(rows.get(y).size());
				for (int x = 0; x < rows.get(y).size(); x++) {
					// Any Timestamp cell becomes HH:mm text, and a null cell becomes an empty
					// string.
					if (rows.get(y).get(x) != null
							&& (rows.get(y).get(x).getClass().getName()
									.equals("java.sql.Timestamp"))) {
						oneRow.addElement(new SimpleDateFormat("HH:mm")
								.format((Timestamp) rows.get(y).get(x)));
					} else {
						oneRow.addElement((rows.get(y).get(x) != null) ? rows
								.get(y).get(x) : "");
					}
				}
				data.addElement(oneRow);
			}
		}

		// Setting a new model rebuilds the table's columns, so the renderers and widths are
		// applied again below; this model makes every cell read-only.
		model = new DefaultTableModel(data, columnNames) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};


		table.setModel(model);
		table.setRowHeight(25);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);

		table.getTableHeader().setDefaultRenderer(new HeaderRenderer());
		final ProvozTabCellRenderer renderer = new ProvozTabCellRenderer();

		for (int a = 0; a < table.getColumnCount(); a++) {
			table.getColumnModel().getColumn(a).setCellRenderer(renderer);
		}

		setColumnsWidth(table);

		table.repaint();


		
		ArrayList<String> zaciOdchodyDnes = dB.getZaciOdchodDnes();
		String stringOdchody="";
		
			
		// Joins today's departures with CRLF between entries and none after the last; e.g. A and B
		// give A, CRLF, B, and an empty list clears the area.
		for (int i = 0; i < zaciOdchodyDnes.size(); i++) {
					stringOdchody =  stringOdchody + zaciOdchodyDnes.get(i);
			if ( i < zaciOdchodyDnes.size()-1 ) {
					stringOdchody =  stringOdchody + "\r\n";
			}
		}
		
		jtaPole[0].setText(stringOdchody);
			
				

		return table;

	}

	/**
	 * Expects at most colsWidth.length columns; more would throw ArrayIndexOutOfBoundsException.
	 */
	private static void setColumnsWidth(JTable table) {
		// Only columns 8 and 10 have their minimum and maximum pinned to 0, so only they disappear
		// completely; for the other zero entries, setPreferredWidth is still held at the column's
		// default minimum width.
		TableColumn column = null;
		for (int i = 0; i < table.getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(colsWidth[i]);

			if (i == 8 || i == 10) {
				column.setMinWidth(colsWidth[i]);
				column.setMaxWidth(colsWidth[i]);
			}
		}


	}

	/**
	 * Returns false while the panel has no window ancestor. Once it has one, it adds a closing
	 * handler that shuts down the data source before exiting, and returns true.
	 */
	protected boolean setupListenersWhenConnected() {
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
		if (frame == null) {
			return false;
		} else {
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					try {
						DataSourcec3p0.shutdownDataSource();
						DataSourcec3p0.datasource = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.exit(0);
				}
			});

			return true;
		}

	}

	/**
	 * These WindowListener methods and actionPerformed do nothing; closing is handled by the
	 * adapter added in setupListenersWhenConnected.
	 */
	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Resolves path relative to DruzinaNet's package. A missing resource prints a message and
	 * returns null, which createAndShowGUI checks before setting the icon.
	 */
	protected static ImageIcon createImageIcon(String path, String description) {
		URL imgURL = DruzinaNet.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Chybí soubor s ikonou: " + path);
			return null;
		}
	}


	/**
	 * Sizes the frame from Properties and builds the panel, whose constructor runs init, before
	 * the frame is shown.
	 */
	private static void createAndShowGUI() {

		Properties prop = new Properties();

		frame = new JFrame(DefAbout.PROG_CODE_NAME() + " "
				+ DefAbout.PROG_VERSION() + " - "
				+ DefAbout.PROG_COPYRIGHT());


		frame_width = Properties.getFrame_width();
		frame_height = Properties.getFrame_height();

		frame.setLocation(2, 2);
		frame.setSize(new Dimension(frame_width, frame_height));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);




		DruzinaProvoz newContentPane = new DruzinaProvoz();


		frame.add(newContentPane);

		ImageIcon fotoIkona = createImageIcon("images/rodice.gif", "Družina ZŠ");
		if (fotoIkona != null) {
			frame.setIconImage(fotoIkona.getImage());
		}

		frame.setVisible(true);

	}

	/**
	 * Queues GUI creation on the event dispatch thread, with the Metal look and feel's bold fonts
	 * turned off.
	 */
	public static void runProvoz() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				UIManager.put("swing.boldMetal", Boolean.FALSE);

				createAndShowGUI();
			}
		});
	}

}
