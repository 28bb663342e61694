/*
 * Loads the client settings from the ini file once, in the constructor, into static fields that
 * the rest of the program reads through static getters, with hard-coded defaults for anything not
 * configured. Numeric keys replace a default only when they parse to a value above zero, and text
 * keys only when they are non-empty. After loading, it requires a database server and a
 * verification code that matches the reversed text of a bundled resource, and ends the program if
 * either is missing. It then turns the obed_vymaz clock time into a date for today. Until a
 * Properties object has been constructed, the getters return the defaults and getObed_vymaz_dat
 * returns null.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class Properties {
	/**
	 * Instance field read only by the constructor; the error shown for a missing db_server names
	 * the same file.
	 */
	private final String propFile = "Druzina.ini"; //propFile je nazev properties souboru klienta
	/**
	 * Stays "NA" unless veri_kod is set; the constructor treats "NA" as a failed verification and
	 * exits.
	 */
	private static String vk = "NA"; //vk je verifikacni kod
	/**
	 * Filled from the bundled resource images/dat.gif; the constructor compares vk against this
	 * text reversed.
	 */
	private static String vk_file = ""; //vk_file je verifikacni soubor
	
	/**
	 * Each of the four scan delays is replaced only by a configured value above zero. The two
	 * absent delays can therefore be raised from 0, but a configured 0 or a negative number leaves
	 * the default.
	 */
	private static int waitForCardPresentMenu = 5000; //doba mezi snimanim DOTEKED karet v menu modelu
	private static int waitForCardAbsentMenu = 0; //doba mezi snimanim SEBRER karet v menu modelu
	private static int waitForCardPresentProvoz = 280; //doba mezi snimanim DOTEKED karet v modelu ProvozWin
	private static int waitForCardAbsentProvoz = 0; //doba mezi snimanim SEBRER karet v modelu ProvozWin
	
	private static String backupPath = "."; // backupPath je cesta umisteni zaloznich kopii databaze
	private static String obedyFile = "obedy.txt"; // obedyFile je nazev souboru pro tisk kteri jsou obedy
	
	private static String db_server = "NA"; //db_server je ip adresa databazoveho serveru
	private static int db_port = 3306; //db_port je port databazoveho serveru
	
	private static int frame_width = 1250; //sirka hlavniho okna programu
	private static int frame_height = 820; //vyska hlavniho okna programu
	
	/**
	 * Default 1 equals RECEPCE_HLAVNI_ID; ProvozModules and the table renderer compare location
	 * IDs against this value.
	 */
	private static int recepce_id = 1; //recepce_id je ID lokality recepce
	private static int zobraz_cizi_lokality = 0; //Zobrazovani zakoupenych obedu v cizich lokalitach
	private static int zpozdeny_vymaz = 20; //zpozdeny_vymaz je cas v minutach po kterem se vymazavaji nedochazejici vyzadani
	private static int hlavni_refresh = 300; //Refresh cas v sekundach hlavni_panel v Hlavni modulu 
	private static int info_refresh = 30; //Refresh cas v sekundach panel informaci v Hlavni modulu 
	private static int obed_refresh = 100; //Refresh cas v sekundach panel obedu v ObedyWin modulu
	/**
	 * Kept as text in H:MM or HH:MM form. The constructor splits it on the colon and parses both
	 * parts, so a value without a colon or with a non-numeric part throws there.
	 */
	private String obed_vymaz = "14:00"; //Cas smazani zaznamu obedu ze seznamu vyzadanych v recepci
	/**
	 * Set once at construction to the current day at the obed_vymaz time, so it keeps that day for
	 * as long as the program runs.
	 */
	private static Date obed_vymaz_dat; //Cas smazani zaznamu obedu ze seznamu vyzadanych v recepci
	
	private static int ztraceny_zak = 1200; //Cas kdy zak. zapadne do kategorie ztraceny v Druzina
	
	/**
	 * Fixed location IDs exposed by getters; no ini key changes them.
	 */
	private static final int RECEPCE_HLAVNI_ID = 1; //ID hlavni recepce
	private static final int RECEPCE_JIZERSKA_ID = 2; //ID jizerske recepce
	private static final int RECEPCE_DYJSKA_ID = 3; //ID dyjske recepce
	
	/**
	 * For both texts, the constructor removes every double-quote character from the configured
	 * value. A value written as "  |  " inside quote marks becomes the five characters between
	 * them.
	 */
	private static String uvodniTextObedyFile = "Na obědě jsou -> "; //uvodni text v obedyFile
	private static String oddelovacObedyFile = "  |  "; //oddelovac zacaku v obedyFile
	private static final String HTTP = "http";
	private static final String WWW = "www.druzina-app.example";
	private static final int WWW_PORT = 80;
	private static final String WWW_WEB_PAGE = "/aplikace.php";
	private static final int WWW_TIME_OUT = 5000;
	private static final String VAL_DELIM = ";";
	private static final String BCK_FILE_EXT = "csv";
		
	/**
	 * Read only to build tmp by index, so changing its content or order changes the text of the
	 * verification error message.
	 */
	private String chars = "aábcčdďeěfghiíjklmnoópqrřsštťuúůvwxyýzž" +
	        "0123456789AÁBCČDĎEĚFGHIÍJKLMNOÓPQRŘSŠTŤUÚVWXYÝZŽ" ; //chars je bazick seznam pro generovani alfanumerickych sekvenci
	
	/**
	 * Assembled from chars by position when the object is created, and shown with " 0" appended
	 * only when the verification check fails.
	 */
	private char[] tmp = { chars.charAt(64), chars.charAt(23), chars.charAt(12),
			chars.charAt(27), chars.charAt(12), chars.charAt(3), chars.charAt(15), chars.charAt(1), 
			' ', chars.charAt(3), chars.charAt(11), chars.charAt(35), chars.charAt(2), chars.charAt(0),
			' ', chars.charAt(21), chars.charAt(23), chars.charAt(19), chars.charAt(10),
			chars.charAt(23), chars.charAt(0), chars.charAt(17), chars.charAt(29) }; 

	/**
	 * Shared flag with no ini key; it is false until setWindow is called.
	 */
	private static boolean windowOpen;
	
	/**
	 * Shared flag with no ini key; it is false until setMenuSuper is called.
	 */
	private static boolean menusuper;
	
	/**
	 * Key-to-text map from Lib.loadProp; only the keys named in the constructor are read, and any
	 * other key is ignored.
	 */
	private LinkedHashMap<String, String> props;
	
	/**
	 * The only code that assigns configured values, so it must run before the static getters are
	 * relied on. Constructing it again reloads the file and repeats both exit checks.
	 */
	public Properties() {
		try{
			props = Lib.loadProp(propFile);
			// A null map leaves every field at its default and skips everything below.
			if (props != null) {
				// Parsing happens inside the condition, so a non-numeric value such as "5s" throws
				// NumberFormatException. The catch at the end prints it, and every setting after
				// that point keeps its default.
				if (props.containsKey("waitForCardPresentMenu") && Integer.parseInt((String) props.get("waitForCardPresentMenu")) > 0)
					waitForCardPresentMenu = Integer.parseInt((String) props.get("waitForCardPresentMenu"));
				if (props.containsKey("waitForCardAbsentMenu") && Integer.parseInt((String) props.get("waitForCardAbsentMenu")) > 0)
					waitForCardAbsentMenu = Integer.parseInt((String) props.get("waitForCardAbsentMenu"));
				if (props.containsKey("waitForCardPresentProvoz") && Integer.parseInt((String) props.get("waitForCardPresentProvoz")) > 0)
					waitForCardPresentProvoz = Integer.parseInt((String) props.get("waitForCardPresentProvoz"));
				if (props.containsKey("waitForCardAbsentProvoz") && Integer.parseInt((String) props.get("waitForCardAbsentProvoz")) > 0)
					waitForCardAbsentProvoz = Integer.parseInt((String) props.get("waitForCardAbsentProvoz"));
				// A missing or empty key leaves the current value; the same pattern holds for each
				// text setting below.
				vk = ((String) props.get("veri_kod") != null && !((String) props.get("veri_kod")).equals("")) ? (String) props.get("veri_kod") : vk;
				backupPath = ((String) props.get("backupPath") != null && !((String) props.get("backupPath")).equals("")) ? (String) props.get("backupPath") : backupPath;
				obedyFile = ((String) props.get("obedyFile") != null && !((String) props.get("obedyFile")).equals("")) ? (String) props.get("obedyFile") : obedyFile;
				db_server = ((String) props.get("db_server") != null && !((String) props.get("db_server")).equals("")) ? (String) props.get("db_server") : db_server;
				// Numeric settings from here on check for null rather than using containsKey. For
				// example, db_port=0 or -1 keeps 3306, while db_port=3307 is taken.
				db_port = ((String) props.get("db_port") != null && Integer.parseInt((String) props.get("db_port")) > 0) ? Integer.parseInt((String) props.get("db_port")) : db_port;
				frame_width = ((String) props.get("frame_width") != null && Integer.parseInt((String) props.get("frame_width")) > 0) ? Integer.parseInt((String) props.get("frame_width")) : frame_width;
				frame_height = ((String) props.get("frame_height") != null && Integer.parseInt((String) props.get("frame_height")) > 0) ? Integer.parseInt((String) props.get("frame_height")) : frame_height;
				recepce_id = ((String) props.get("recepce_id") != null && Integer.parseInt((String) props.get("recepce_id")) > 0) ? Integer.parseInt((String) props.get("recepce_id")) : recepce_id;
				zobraz_cizi_lokality = ((String) props.get("zobraz_cizi_lokality") != null && Integer.parseInt((String) props.get("zobraz_cizi_lokality")) > 0) ? Integer.parseInt((String) props.get("zobraz_cizi_lokality")) : zobraz_cizi_lokality;
				zpozdeny_vymaz = ((String) props.get("zpozdeny_vymaz") != null && Integer.parseInt((String) props.get("zpozdeny_vymaz")) > 0) ? Integer.parseInt((String) props.get("zpozdeny_vymaz")) : zpozdeny_vymaz;
				hlavni_refresh = ((String) props.get("hlavni_refresh") != null && Integer.parseInt((String) props.get("hlavni_refresh")) > 0) ? Integer.parseInt((String) props.get("hlavni_refresh")) : hlavni_refresh;
				info_refresh = ((String) props.get("info_refresh") != null && Integer.parseInt((String) props.get("info_refresh")) > 0) ? Integer.parseInt((String) props.get("info_refresh")) : info_refresh;
				obed_refresh = ((String) props.get("obed_refresh") != null && Integer.parseInt((String) props.get("obed_refresh")) > 0) ? Integer.parseInt((String) props.get("obed_refresh")) : obed_refresh;
				uvodniTextObedyFile = ((String) props.get("uvodniTextObedyFile") != null && !((String) props.get("uvodniTextObedyFile")).equals("")) ? ((String) props.get("uvodniTextObedyFile")).replaceAll("\"", "") : uvodniTextObedyFile;
				oddelovacObedyFile = ((String) props.get("oddelovacObedyFile") != null && !((String) props.get("oddelovacObedyFile")).equals("")) ? ((String) props.get("oddelovacObedyFile")).replaceAll("\"", "") : oddelovacObedyFile;
				obed_vymaz = ((String) props.get("obed_vymaz") != null && !((String) props.get("obed_vymaz")).equals("")) ? (String) props.get("obed_vymaz") : obed_vymaz;
				ztraceny_zak = ((String) props.get("ztraceny_zak") != null && Integer.parseInt((String) props.get("ztraceny_zak")) > 0) ? Integer.parseInt((String) props.get("ztraceny_zak")) : ztraceny_zak;
				
				// Still "NA" here means db_server was absent, empty or literally NA; the program
				// shows an error and exits with status 0.
				if (db_server.equals("NA")) {
					Lib.showStringErr(null, "Chyba", "Nastavte databázový server v Druzina.ini");
					System.exit(0);
				}
				
				// Reads the whole classpath resource as text and trims surrounding whitespace
				// before comparing.
				vk_file = Lib.inputStream2String(this.getClass().getClassLoader().getResourceAsStream("images/dat.gif")).trim();
				
				// Example: a resource text "abc123" reverses to "321cba", and veri_kod must equal
				// that exactly.
				String vkf_obrat = new StringBuffer(vk_file).reverse().toString();
				// On failure it shows tmp's text plus " 0" and exits with status 0 before
				// obed_vymaz_dat is set.
				if (vk.equals("NA") || !vk.equals(vkf_obrat)) {
					Lib.showStringErr(null, "Chyba", new String(tmp) + " 0");
					System.exit(0);
				}
				
				Calendar cal = Calendar.getInstance();
				// For "14:00" this sets hour 14 and minute 0 on the current day; milliseconds keep
				// their value from getInstance.
				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(obed_vymaz.split(":") [0]));
				cal.set(Calendar.MINUTE, Integer.parseInt(obed_vymaz.split(":") [1]));
				cal.set(Calendar.SECOND, 0);
				obed_vymaz_dat = cal.getTime();
			}
		} catch (Exception e) {
			// Any failure above is only printed, so construction completes with whatever had been
			// assigned up to that point.
			e.printStackTrace();
		}		
	}
	
	/**
	 * Each static getter returns the field as it currently stands, so it reflects the ini only
	 * after the constructor has run.
	 */
	public static int getWaitForCardPresentMenu(){
		return waitForCardPresentMenu;
	}
	
	public static int getWaitForCardAbsentMenu(){
		return waitForCardAbsentMenu;
	}
	
	public static int getWaitForCardPresentProvoz(){
		return waitForCardPresentProvoz;
	}
	
	public static int getWaitForCardAbsentProvoz(){
		return waitForCardAbsentProvoz;
	}
	
	public static String getVK() {
		return vk;
	}
	
	public static String getVk_file() {
		return vk_file;
	}
	
	public static String getBackupPath() {
		return backupPath;
	}
	
	public static String getObedyFile() {
		return obedyFile;
	}
	
	public static String getdb_server() {
		return db_server;
	}
	
	public static int getdb_port() {
		return db_port;
	}
	
	public static int getFrame_width() {
		return frame_width;
	}
	
	public static int getFrame_height() {
		return frame_height;
	}
	
	public static int getRecepce_id() {
		return recepce_id;
	}
	
	public static int getZobraz_cizi_lokality() {
		return zobraz_cizi_lokality;
	}
	
	public static int getZpozdeny_vymaz() {
		return zpozdeny_vymaz;
	}
	
	public static int getHlavni_refresh() {
		return hlavni_refresh;
	}
	
	public static int getInfo_refresh() {
		return info_refresh;
	}
	
	public static int getObed_refresh() {
		return obed_refresh;
	}
	
	public static String uvodniTextObedyFile() {
		return uvodniTextObedyFile;
	}
	
	public static String oddelovacObedyFile() {
		return oddelovacObedyFile;
	}
	
	/**
	 * Null until the constructor reaches the date step, which also requires both checks to pass.
	 */
	public static Date getObed_vymaz_dat() {
		return obed_vymaz_dat;
	}
	
	public static int getZtraceny_zak() {
		return ztraceny_zak;
	}
	
	public static int getRecepce_hlavni_ID() {
		return RECEPCE_HLAVNI_ID;
	}
	
	public static int getRecepce_jizerska_ID() {
		return RECEPCE_JIZERSKA_ID;
	}
	
	public static int getRecepce_dyjska_ID() {
		return RECEPCE_DYJSKA_ID;
	}
	
	/**
	 * The web address, port, page, timeout, delimiter and backup extension are constants that no
	 * ini key overrides.
	 */
	public static String getHTTP() {
		return HTTP;
	}
	
	public static String getWWW() {
		return WWW;
	}
	
	public static int getWWW_PORT() {
		return WWW_PORT;
	}
	
	public static String getWWW_WEB_PAGE() {
		return WWW_WEB_PAGE;
	}
	
	public static int getWWW_TIME_OUT() {
		return WWW_TIME_OUT;
	}
	
	public static String getVAL_DELIM() {
		return VAL_DELIM;
	}
	
	public static String getBCK_FILE_EXT() {
		return BCK_FILE_EXT;
	}
	
	/**
	 * Stores the flag process-wide; every later getWindow call anywhere sees this value.
	 */
	public static void setWindow(boolean window) {
		windowOpen = window;
	}
	
	public static boolean getWindow() {
		return windowOpen;
	}
	
	public static boolean getMenuSuper() {
		return menusuper;
	}
	
	public static void setMenuSuper(boolean menusuper) {
		Properties.menusuper = menusuper;
	}
}
