/*
 * Static helpers for a Swing desktop application: refreshing and sorting JTables, reading and
 * writing text files in a chosen charset, splitting delimited lines into lists of strings, showing
 * JOptionPane dialogs, building SQL fragments and date strings, and cleaning text typed by the
 * user. The class has no fields and no method depends on an earlier call. refreshTable builds a
 * MyTableModel and hands its widths to setColumnsWidth. The two table-name lookups read
 * DefDBNames.TAB_NAMES(). The warning and info dialogs change the global UIManager label for the
 * OK button. readFile and readFileCP catch IOException and return an empty string, so a caller
 * cannot tell an empty file from a failed read.
 */
import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.RuleBasedCollator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class Lib{
/**
 * Builds a new MyTableModel from tableName and dbOrFile and installs it only when it has at least
 * one row; with zero rows the table keeps its previous model and sorter. Any exception is printed,
 * and the same table instance is returned in every case, so callers can chain the call.
 */
public static JTable refreshTable(String tableName, Object dbOrFile, JTable table){
	 try{
		MyTableModel myModel = new MyTableModel(tableName, dbOrFile); 
		if (myModel.getRowCount() > 0){
			table.setModel(myModel); 
			// A new sorter is needed with each new model because a TableRowSorter is bound to the
			// model it was built with.
			TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(myModel);
			table.setRowSorter(sorter);
		    table.setRowHeight(20);
		    // Auto-resize is switched off first so the preferred widths applied next are kept
		    // instead of being stretched to fill the viewport.
		    table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		    // getColsWidth must return at least as many widths as the model has columns, because
		    // setColumnsWidth indexes the array by column position.
		    setColumnsWidth(table, myModel.getColsWidth(tableName));
			table.getColumnModel().setColumnMargin(5);
			table.revalidate();
			table.repaint();
			}
		}catch(Exception e){System.out.println("Chyba Lib.refreshTable()"); e.printStackTrace();}
return table;
}
/**
 * Replaces any existing sorter with a new one over the current model and sorts ascending by column
 * col. A col outside the model makes setSortKeys throw IllegalArgumentException, which is printed,
 * and the new unsorted sorter stays installed.
 */
public static void tableSorter(JTable jtable, int col){
	TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(jtable.getModel());
	 try{
         jtable.setRowSorter(sorter);
         List <SortKey> sortKeys = new ArrayList<SortKey>();
         sortKeys.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
         sorter.setSortKeys(sortKeys);
         sorter.sort();
    }catch(Exception e){e.printStackTrace();}
}
/**
 * Reads a UTF-8 file and returns one list of trimmed fields per line, produced by parseLine with
 * delim. A missing file propagates FileNotFoundException, and the Scanner is closed in finally. A
 * blank line between two records yields an empty inner list.
 */
public static ArrayList<ArrayList<String>> readFileToArr(String filePath, String delim)throws FileNotFoundException{	
	ArrayList<ArrayList<String>> arrArr = new ArrayList<>();
	Scanner sc = null;
	try {
		File file = new File(filePath);
	    sc = new Scanner(new FileInputStream(file), "UTF-8");
	    // Records are split on "\r\n" or "\n", whichever the file uses.
	    sc.useDelimiter("\r?\n");
	    while (sc.hasNext()){
	    	// delim is a regular expression, so a pipe separator must be passed as "\\|".
	    	ArrayList<String> arr = parseLine(sc.next(), delim);
	    	if(!arr.equals(null))arrArr.add(arr);
	    }
	} finally {
	    if (sc != null) {
	        sc.close();
	    }
	} 
	return arrArr;
}
/**
 * Splits line on the regex delim and trims each piece, so " a ; b;c" with ";" gives [a, b, c]. Two
 * adjacent delimiters give an empty field: "a;;b" gives [a, , b].
 */
public static ArrayList<String> parseLine(String line, String delim){
	ArrayList<String> arr = new ArrayList<>();
	Scanner scLine = null;
	try {
		scLine = new Scanner(line);
        scLine.useDelimiter(delim);      
        while(scLine.hasNext()){
        	arr.add(scLine.next().trim());
        }
	}catch(Exception e){System.out.println("Chyba parsovani radku: chyba: "+ e);return arr;}
	 finally {if (scLine != null) {scLine.close();}} 
	return arr;
}
/**
 * Reads the whole file as UTF-8, one char at a time, into a single string. Any IOException,
 * including a missing file, is printed and "" is returned. The reader and then the stream are
 * closed, each in its own try, so a failure closing one does not skip the other.
 */
public static String readFile(String filePath){
	FileInputStream fis = null; Reader reader = null; String fOut = "";
	try{
      fis = new FileInputStream(filePath);
      reader = new InputStreamReader(fis, "utf-8");
      StringBuilder sb = new StringBuilder();
      int ch;     
      while((ch = reader.read())!=-1) {
        sb.append((char) ch);
      }
      fOut = sb.toString();
    } catch (IOException e){System.out.println("ERR Lib.readFile - cteni souboru: "+ filePath + " chyba: " + e);} finally{
      try{
        if(reader != null){
          reader.close();
        }
      }catch(IOException ignore){}    
      try{
        if(fis != null){
          fis.close();
        }
      }catch(IOException ignore){}    
    }
	return fOut;
	}
//vraci posledni radek vypisu chyby, ktery obsahuje hledany retezec
public static String getError(String searchString, Exception ex) {
	String theError="";
	PrintWriter out=null;
	StringWriter sw=null;
	Scanner str = null;
	try{
		sw = new StringWriter();
		out = new PrintWriter(sw);
		ex.printStackTrace(out);
		str = new Scanner(sw.toString());
		while (str.hasNextLine()) {
			String	line = str.nextLine();
			if (line.indexOf(searchString) != -1) {theError=line;}}
	}catch(Exception e){e.printStackTrace();}
	finally{
		try{sw.close(); str.close();}catch(Exception e){e.printStackTrace();}}
	return theError;}
public static void showStringErr(JFrame frame, String nadpis,  String text){
	JOptionPane.showMessageDialog(frame, text, nadpis, JOptionPane.ERROR_MESSAGE);
	}
public static void showStringWarn(JFrame frame, String nadpis, String text){
	// UIManager.put is global, so after this call every later JOptionPane OK button uses this
	// label, including the ones shown by showStringErr.
	UIManager.put("OptionPane.okButtonText", "Ano");
	JOptionPane.showMessageDialog(frame, text, nadpis, JOptionPane.WARNING_MESSAGE);
	}
public static void showStringInfo(JFrame frame, String nadpis, String text){
	UIManager.put("OptionPane.okButtonText", "Ano");
	JOptionPane.showMessageDialog(frame, text, nadpis, JOptionPane.INFORMATION_MESSAGE);
	}
/**
 * Returns JOptionPane.YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1) when the dialog is
 * closed.
 */
public static int yesNoOption(JFrame frame, String nadpis, String text){
	return JOptionPane.showConfirmDialog(frame, text, nadpis, JOptionPane.YES_NO_OPTION);
	}
public static int anoNeOption(JFrame frame, String nadpis, String message){
	Object[] options = {"Ano", "Ne"};
	// The result is an index into options: 0 for the first button, 1 for the second, -1 if the
	// dialog is closed. Passing options[1] as the initial value gives the second button focus, so
	// pressing Enter selects it.
	int result = JOptionPane.showOptionDialog(frame,
	    		message,
	    		nadpis,
	    		JOptionPane.DEFAULT_OPTION,
	    		JOptionPane.QUESTION_MESSAGE,
	    		null, //bez vlastni ikony
	    		options, //volby, tady jen ano-ne
	    		options[1]); //default volba      		
	return result;
	}
//default volba je posledni tlacitko zrusit
public static int ulozitZrusitOption(Component c, Object message, String title){
	Object[] options = {"Uložit", "Zrušit"};
	int result = JOptionPane.showOptionDialog(c, message, title, 
			JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
			options, options[1]);
	return result;
}
public static int yesNoError(JFrame frame, String nadpis, String text){
	return JOptionPane.showConfirmDialog(frame, text, nadpis, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
	}
/**
 * Builds a comma-separated list of count placeholders, for example 3 gives "?,?,?". A count of
 * zero or less gives "".
 */
public static String valuesQuestions(int count){
		String q = "";
		for(int i = 0; i < count; i++){
		q += "?";
		if (i < count - 1) q+= ",";
		}
		return q;
	}
/**
 * Joins the elements with delimiter between them, for example {"a","b","c"} with ", " gives "a, b,
 * c". An empty array gives "". out is rebuilt on every pass, so after the loop it holds the full
 * join.
 */
public static String implodeArr(String[] input, String delimiter){
	String out = "";
	if (input.length>0){
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < input.length; i++) {
			sb.append(input[i]);
	        if(i < input.length - 1) sb.append(delimiter);
	        out = sb.toString();
	    }
	}
	return out;
	}
/**
 * Same join as implodeArr, but each element is wrapped in backticks, for example {"id","name"}
 * with "," gives "`id`,`name`".
 */
public static String implodeArrBckTiks(String[] input, String delimiter){
	String out = "";
	if (input.length>0){
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < input.length; i++) {
			sb.append("`"+input[i]+"`");
	        if(i < input.length - 1) sb.append(delimiter);
	        out = sb.toString();
	    }
	}
	return out;
	}
/**
 * Prints the current on-screen width of every column to standard output.
 */
public static void displayWidths(JTable t) {
	    for (int i=0; i < t.getColumnCount(); i++) {
	        TableColumn tc = t.getColumnModel().getColumn(i);
	        System.out.println("Width of column " + i + " : " + tc.getWidth());
	    }
	}
/**
 * cp is a charset name. An unknown name throws UnsupportedEncodingException, which is caught like
 * any other failure and gives false. Closing outB also closes out, so the second close is
 * harmless.
 */
public static boolean writeToFileStringCP(String fileName, String data, boolean isSaveInBackup, String cp){
	OutputStreamWriter out = null; BufferedWriter outB = null;
    try{
        // When isSaveInBackup is true, data is appended to the file; when false, the file is
        // overwritten. Returns false when the write failed.
        out = new OutputStreamWriter(new FileOutputStream(fileName, isSaveInBackup), cp);
        outB = new BufferedWriter(out);
        outB.write(data);
        outB.flush();
        return true;
    }catch (Exception e){System.out.println("Error: " + e.getMessage());
    }finally{ try{if(outB != null){outB.close();}}catch(IOException ignore){}try{if(out != null){out.close();}}catch(IOException ignore){}}
    return false;
}
/**
 * Works like readFile but with a charset chosen by the caller. An unsupported cp raises
 * UnsupportedEncodingException, which is an IOException, so the result is also "".
 */
public static String readFileCP(String filePath, String cp){
	FileInputStream fis = null; Reader reader = null; String fOut = "";
	try{
      fis = new FileInputStream(filePath);
      reader = new InputStreamReader(fis, cp);
      StringBuilder sb = new StringBuilder();
      int ch;     
      while((ch = reader.read())!=-1) {
        sb.append((char) ch);
      }
      fOut = sb.toString();
    } catch (IOException e){System.out.println("ERR Lib.readFileCP - cteni souboru: "+ filePath + " chyba: " + e);} finally{
      try{
        if(reader != null){
          reader.close();
        }
      }catch(IOException ignore){}    
      try{
        if(fis != null){
          fis.close();
        }
      }catch(IOException ignore){}    
    }
	return fOut;
	}
/**
 * Sorts arrArr in place by the String in column sortedCol and returns the same list. The collation
 * rules group accented forms with their base letter as secondary differences and ignore case at
 * that level. Č, Ř, Š, Ž and the pair CH are separate letters placed after C, R, S, Z and H, so
 * "Čapek" sorts after "Cyril". Digits follow letters, and punctuation follows digits.
 */
public static ArrayList<ArrayList<Object>> sortArrObj(ArrayList<ArrayList<Object>> arrArr,final int sortedCol){
	try {
        String rulesStr = "< ' ' < A,a;Á,á;À,à;Â,â;Ä,ä;Ą,ą < B,b < C,c;Ç,ç < Č,č < D,d;Ď,ď < E,e;É,é;È,è;Ê,ê;Ě,ě"
        		+ "< F,f < G,g < H,h < CH,Ch,cH,ch < I,i;Í,í < J,j < K,k < L,l;Ľ,ľ;Ł,ł < M,m < N,n;Ň,ň"
        		+ "< O,o;Ó,ó;Ô,ô;Ö,ö < P,p < Q,q < R,r;Ŕ,ŕ < Ř,ř < S,s < Š,š < T,t;Ť,ť"
        		+ "< U,u;Ú,ú;Ů,ů;Ü,ü < V,v < W,w < X,x < Y,y;Ý,ý < Z,z;Ż,ż < Ž,ž"
        		+ "< 0 < 1 < 2 < 3 < 4 < 5 < 6 < 7 < 8 < 9"       		
        		+ "< '.' < ',' < ';' < '?' < '¿' < '!' < '¡' < ':' < '\"' < ''' < '«' < '»'"
        		+ "< '-' < '|' < '/' < '\\' < '(' < ')' < '[' < ']' < '<' < '>' < '{' < '}'"
        		+ "< '&' < '¢' < '£' < '¤' < '¥' < '§' < '©' < '®' < '%' < '‰' < '$'"
        		+ "< '=' < '+' < '×' < '*' < '÷' < '~'";        				
        		final RuleBasedCollator collator = new RuleBasedCollator(rulesStr);		
        Collections.sort(arrArr, new Comparator<ArrayList<Object>>(){
            public int compare(ArrayList<Object> a, ArrayList<Object> b){
            	return collator.compare((String)a.get(sortedCol), (String)b.get(sortedCol));
            }});    	
    } catch (ClassCastException e) {System.out.println("Porovnani cisel a stringu");} 
	catch (Exception e){e.printStackTrace();}
	return arrArr;
}
/**
 * Mode is matched case-insensitively: "d" gives yyMMdd, "t" gives HHmmss and "dt" gives
 * yyMMddHHmmss, all from the current time. A null mode throws NullPointerException before the try.
 */
public static String timeStamp(String mode){
	String pattern = ""; String timeStamp = "";
	if(mode.toLowerCase().equals("d"))pattern="yyMMdd";
	else if(mode.toLowerCase().equals("t"))pattern="HHmmss";
	else if(mode.toLowerCase().equals("dt"))pattern="yyMMddHHmmss";
	
	try { Date date = new Date();
	      DateFormat formatter = new SimpleDateFormat(pattern);
	      timeStamp = formatter.format(date);              
	  }catch (Exception e){System.out.println("Chyba timeStamp: "+e);}
	return timeStamp;
	}

/**
 * UTF-8 shortcut for writeToFileStringCP, with the same append and return rules.
 */
public static boolean writeToFileString(String fileName, String data, boolean isSaveInBackup){
	return writeToFileStringCP(fileName, data, isSaveInBackup, "UTF-8");
}
/**
 * Linear search over DefDBNames.TAB_NAMES() that returns the first matching position, or -1 when
 * the name is absent. A null tabName throws NullPointerException.
 */
public static int tabName2index(String tabName){
	int index = -1;
	for (int i = 0; i < DefDBNames.TAB_NAMES().length; i++){
		if (tabName.equals(DefDBNames.TAB_NAMES()[i])){index = i;break;}
		}
	return index;
	}
/**
 * An index outside the TAB_NAMES() array throws ArrayIndexOutOfBoundsException.
 */
public static String tabIndex2Name(int index){
	return DefDBNames.TAB_NAMES()[index];
	}
public static String removeLastChar(String s) {
		if (s == null || s.length() == 0){return s;}
		return s.substring(0, s.length()-2);
		}
/**
 * Shifts today by plusMinusDays and formats it as yyyy-MM-dd. Calendar.add carries across month
 * and year ends, so -1 on the first of a month gives the last day of the previous month.
 */
public static String sqlDate(int plusMinusDays){
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");		
	Calendar calendarOdj = Calendar.getInstance();
	calendarOdj.add(Calendar.DAY_OF_MONTH, plusMinusDays);
	Date datumSql=calendarOdj.getTime();
	return dateFormat.format(datumSql);	
}
/**
 * Formats date to the second in the default time zone, as yyyy-MM-dd HH:mm:ss.
 */
public static String dateFormatSQL(Date date){
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
	return dateFormat.format(date);
}

public static LinkedHashMap<String, String> loadProp(String fileName) {
	LinkedHashMap<String, String> prop = new LinkedHashMap<String, String>();

	try {
		// On any IOException the method returns null, not an empty map.
		BufferedReader fileProperty = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
		Properties property = new Properties();
		try {
			// The inner finally closes the reader even when load throws; the exception then
			// reaches the outer catch.
			property.load(fileProperty);
		} finally {
			fileProperty.close();
		}

		// Keys enter the map in the order Properties enumerates them, which is not necessarily
		// their order in the file.
		Enumeration em = property.propertyNames();
		while (em.hasMoreElements()) {
			String del = (String)em.nextElement();
			prop.put(del, property.getProperty(del));
		}
	} catch (IOException e) {
		e.printStackTrace();
		prop = null;
	}
	return prop;
}
/**
 * For example, ('-', 3) gives "---". A negative l throws NegativeArraySizeException.
 */
public static String repeatChar(char c, int l) {
    char[] array = new char[l];
    Arrays.fill(array, c);
    return String.valueOf(array);
}
/**
 * colsWidth is indexed by view column position and must be at least as long as the column count.
 * Columns 8 and 10 get equal minimum and maximum widths, so the user cannot resize them.
 */
public static void setColumnsWidth(JTable jt, int[] colsWidth){
	TableColumn column = null;
	for (int i = 0; i < jt.getColumnCount(); i++){
	
	    column = jt.getColumnModel().getColumn(i);
	    column.setPreferredWidth( colsWidth[i] );
	    if (i == 8 || i == 10){
	        column.setMinWidth(colsWidth[i]);
	        column.setMaxWidth(colsWidth[i]);
	    }  
	}
}
/**
 * Uppercases the first letter of each word and lowercases the rest, so "jAN novák" gives "Jan
 * Novák". Callers must pass words separated by single spaces, as priJmenoCheckInput does after
 * collapsing runs of spaces.
 */
public static String toTitleCase(String input) {
	  if (!input.trim().isEmpty()){
		  String[] parts = input.split(" ");
		  StringBuffer output = new StringBuffer();
		  for (int i = 0; i < parts.length; i++) {
			  output.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1).toLowerCase()).append(" ");
	  }
	return output.toString().trim();
	  }
	  else return input.trim();
	}
/**
 * Each character found in diac is replaced by the character at the same position in tran, so the
 * two strings must stay aligned position by position. For example, "Příliš" gives "Prilis".
 * Characters not in diac are copied unchanged.
 */
public static String removeDiak(String in){
	String diac = "áäčďěéíĺžňóöôŕřšťúüýžźÁÄČĎĚÉÍĹŇÓÖÔŔŘŠŤÚÜÝŽŐőÖöŰűÜüů";
	String tran = "aacdeeilznooorrstuuyzzAACDEEILNOOORRSTUUYZOoOoUuUuu";
	String out = "";

	for ( int i = 0; i < in.length(); ++i ) {
      if ( diac.indexOf(in.charAt(i)) != -1 )
          out += tran.charAt(diac.indexOf(in.charAt(i)));
      else
          out += in.charAt(i); 
	} 
    return out;
}
/**
 * Uppercases each word's first letter and lowercases the rest, so "hello WORLD" gives "Hello
 * World". A space is appended after a word only while sb is still shorter than input. A null input
 * returns null.
 */
public static String toCamelCase(final String input) {
	if (input == null) return null; 
	StringBuilder sb = new StringBuilder(input.length());         
		for (String word : input.split(" ")) {
			if(!word.isEmpty()){
				sb.append(word.substring(0, 1).toUpperCase());
		    sb.append(word.substring(1).toLowerCase());
			}
			if(!(sb.length() == input.length()))
				sb.append(" ");                   
		}  
    return sb.toString(); 
	}
/**
 * Example: "  jan   NOVÁK3 " with fixLen 8 drops the digit, collapses the spaces to give "jan
 * NOVÁK", title-cases it to "Jan Novák", and truncates it to "Jan Nová".
 */
public static String priJmenoCheckInput(String _in, int fixLen){
	//pro jmeno se povoluji pismena a mezery, slova zacinaji velkym pismenem
	//fixLen delka pole
	_in = _in.replaceAll("[^ \\p{L}]", "");
	// The leading and trailing alternatives do not set group 1, so $1 is empty and those spaces
	// vanish. Inner runs capture a single space, which replaces the whole run.
	_in = _in.replaceAll("^ +| +$|( )+", "$1");//vyhazuje pocatecni a koncove mezery, slucuje vicenasobne
	if(!_in.equals("")){
		_in = _in.trim();
		_in = toTitleCase(_in);//velka pocatecni pismena slov
	}
	String out = (_in.length()>fixLen)? _in.substring(0,fixLen) : _in;
	return out;
}
public static String poznamkaCheckInput(String _in, int fixLen){
	//pro poznamku se povoluje teckovani, carky, lomitko, pomlcka, dvojtecka, otaznik,cislice, 
	//fixLen delka pole, vicenasobne mezery + trim
	_in = _in.replaceAll("[^ \\.\\/,-:?0-9a-žA-Ž]", "");
	_in = _in.replaceAll("^ +| +$|( )+", "$1");//vyhazuje pocatecni a koncove mezery, slucuje vicenasobne
	// Truncation happens before trim, so a cut that ends on a space returns fewer than fixLen
	// characters.
	String out = (_in.length()>fixLen)? _in.substring(0,fixLen) : _in;
	return out.trim();
}
public static String oddeleniCheckInput(String _in, int fixLen){
	//pro oddeleni se povoluje teckovani, mezera (vicenasobne mezery se slouci na jednu) 
	//fixLen delka pole
	_in = _in.replaceAll("[^ \\.0-9a-žA-Ž]", "");
	_in = _in.replaceAll("^ +| +$|( )+", "$1");//vyhazuje pocatecni a koncove mezery, slucuje vicenasobne
	// The result is not trimmed after truncation, so "ab cd" with fixLen 3 gives "ab ".
	String out = (_in.length()>fixLen)? _in.substring(0,fixLen) : _in;
	return out;
}
/**
 * Each byte becomes one char in the range 0 to 255, so a two-byte UTF-8 "é" becomes two chars. The
 * stream is not closed; the caller still owns it.
 */
public static String inputStream2String(InputStream is){
	String out = "";
	try{ 
		int ch;
		StringBuilder sb = new StringBuilder();
		while ((ch = is.read()) != -1) {
			sb.append((char) ch);}
		out = sb.toString();
	}catch(Exception e){e.printStackTrace();}
return out;}

/**
 * Pads msg with 80 spaces and cuts the result to 79 chars, then writes "\r" so the cursor returns
 * to the start of the line and the next call overwrites it. Longer messages lose everything past
 * 79 chars. An unknown cp throws from Charset.forName outside the try. The writer is flushed but
 * not closed, which leaves System.out open.
 */
public static void writeConsoleLineCP(String msg, String cp) {
    // This is the encoder we use to make sure that output text is encoded
    // with the selected character encoding
    OutputStreamWriter encodedOutput = new OutputStreamWriter(System.out, Charset.forName( cp ).newEncoder());
    PrintWriter w = new PrintWriter(encodedOutput); // Wrap encoder in a PrintWriter
    final String wipe_line = repeatChar(' ', 80);
    try{w.print((msg + wipe_line).substring(0, 79) + "\r"); // Print use only encoding-safe Java string
    w.flush(); // Flush the stream, so characters get converted to bytes
    }catch (Exception e){e.printStackTrace();}
}        

}
