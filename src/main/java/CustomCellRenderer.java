/*
 * Renders list cells as a single opaque JLabel in Courier New 12, bold when selected and plain
 * otherwise.
 */
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CustomCellRenderer extends JLabel implements ListCellRenderer<Object> {
    /**
     * The label must be opaque, or the background colours set below are not painted.
     */
    public CustomCellRenderer() {
        setOpaque(true);
    }
                
        @Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The same label is reused for every cell, so text, colours and font are set again on
            // each call. A null value throws NullPointerException.
            setText(value.toString());
                            
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                setFont(new Font("Courier new", Font.BOLD, 12));
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
                setFont(new Font("Courier new", Font.PLAIN, 12));
            }
            return this;
        }
}
