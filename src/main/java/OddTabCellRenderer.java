/*
 * Renders cells of model column 4 in the colour that their value spells as a hex string, and gives
 * every other unselected cell the renderer's starting background.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OddTabCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public OddTabCellRenderer() {
		setOpaque(true);
	}

	/**
	 * Initialised while the renderer is being constructed, so it holds the default background that
	 * cells outside the colour column return to.
	 */
	Color backgroundColor = getBackground();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			// convertColumnIndexToModel keeps the colour on the right column after the user
			// reorders columns; a selected cell in that column still shows its own colour.
			if (value != null && table.convertColumnIndexToModel(col) == 4) { // sloupec barva
				// The value is written without a prefix, for example "FF8800", and becomes
				// "0xFF8800" so Color.decode reads it as hex.
				component.setBackground(Color.decode("0x" + value));
			} else if (!isSelected) {
				component.setBackground(backgroundColor);
			}
		setOpaque(true);
		return component;
	}

}
