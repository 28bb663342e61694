/**
 * These are fixed program details, used in the About dialog and in the version check.
 */
public class DefAbout {
	
	private static String PROG_NAME = "Evidence družina";
    private static String PROG_CODE_NAME = "DruzinaNet";
    /**
     * CheckVersion strips the "Ver." prefix and compares the rest with the web version, so this
     * format needs to stay the same.
     */
    private static String PROG_VERSION = "Ver. 3.1.3";
    private static String PROG_AUTHOR = "ing. Jan Novák";
	private static String PROG_AUTHOR_EMAIL = "author@mail.example";
	private static String PROG_AUTHOR_WEB = "www.app-author.example";
    private static String PROG_COPYRIGHT = "C ABC 2016-2019";

	public static String PROG_NAME() {
		return PROG_NAME;
	}
	
	public static String PROG_CODE_NAME() {
		return PROG_CODE_NAME;
	}
		
	public static String PROG_VERSION() {
		return PROG_VERSION;
	}
	
	public static String PROG_AUTHOR() {
		return PROG_AUTHOR;
	}

	public static String PROG_AUTHOR_EMAIL() {
		return PROG_AUTHOR_EMAIL;
	}

	public static String PROG_AUTHOR_WEB() {
		return PROG_AUTHOR_WEB;
	}

	public static String PROG_COPYRIGHT() {
		return PROG_COPYRIGHT;
	}	

}
