/*
 * Renders each header cell centred inside the header cell border, copying font and background from
 * the table's own header on every call, so one instance serves every column.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer hlavicky tabulky v recepci, zobrazuje nazvy sloupcu.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1;

	public HeaderRenderer() {
		super();
		setHorizontalAlignment(CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setFont(table.getTableHeader().getFont());
		setBackground(table.getTableHeader().getBackground());
		// A null column name becomes an empty header.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
