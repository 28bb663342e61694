/*
 * Renders table cells holding dates as day.month.year hours:minutes:seconds text, and null cells
 * as empty text.
 */
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableCellRenderer;

public class TimestampCellRenderer extends DefaultTableCellRenderer {
  // Formátovač
  DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

  // Nastaví hodnotu
  @Override
  public void setValue(Object value) {
    if (formatter==null) {
      formatter = DateFormat.getDateInstance();
    }

    setText((value == null) ? "" : formatter.format(value));
  }
}
