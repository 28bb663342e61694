/*
 * Capitalizes text entered into a field. Inserts pass through Lib.toTitleCase; replacements, the
 * path typing takes, are title-cased at the start or after a space and lowercased elsewhere. After
 * a non-empty replacement, a character at the edit position that is neither a letter nor a space
 * is removed.
 */
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class ToTitleCaseDocumentFilter extends DocumentFilter {

    private String className;

    @Override
    public void insertString(FilterBypass fb, int offs, String str, AttributeSet a)
            throws BadLocationException {

        fb.insertString(offs, Lib.toTitleCase(str), a);

    }
    @Override
    
   public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {

        // The name is built from the current stack frame and is used only in the error message
        // below.
        className = Thread.currentThread().getStackTrace()[1].getMethodName().equals("<init>") ? Thread.currentThread().getStackTrace()[1].getClassName() : Thread.currentThread().getStackTrace()[1].getClassName() + "." + Thread.currentThread().getStackTrace()[1].getMethodName();
        try {
            Document doc = fb.getDocument();
            if (offset == 0 || doc.getText(offset - 1, 1).equals(" ")) {
                fb.replace(offset, length, Lib.toTitleCase(text), attr);
            } else {
                fb.replace(offset, length, text.toLowerCase(), attr);
            }
            // The character checked is the first one now at offset, e.g. typing "7" at offset 3
            // inserts it and then removes it again.
            if (!text.isEmpty() && Pattern.compile("[^\\p{L} ]").matcher(doc.getText(offset, 1)).find()) {
                fb.remove(offset, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("ERR01-Druzina: - " + ex.getMessage() + "\r\n" + Lib.getError(className, ex));
        }

    }

}
