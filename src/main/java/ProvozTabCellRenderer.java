import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Lastni renderer pro tabulku v ProvozWin, ktery nastavuje barvu radku a boldnout moje zaky
 *
 */

public class ProvozTabCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1;
	private int col;
	
	public ProvozTabCellRenderer() {
		super();
		setOpaque(true);
	}
		
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {


		//Nastaveni okraje 
		Border rightBorder = BorderFactory.createEmptyBorder(0, 3, 0, 3);

		//uprava fontu
		Font aFont = new Font("Arial", Font.PLAIN, 13);
		Font tucFont = new Font("Arial", Font.BOLD, 15);

		// Saved before the super call, because super calls setValue, which builds the tooltip from
		// this column.
		col = column;
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Null cells keep the default look from super.
		if(value != null ) {
			//vychozi barvy a font bunky
			cell.setBackground(new Color(0xFFF0E0));
			cell.setForeground(Color.BLACK);
			cell.setFont(aFont);
			this.setBorder(BorderFactory.createCompoundBorder(this.getBorder(), rightBorder));

			//prvni sloupec
			if (column == 0) {

				//kurzor na radku
				if (isSelected) {
					cell.setBackground(new Color(0x1477E1));
				} else {
					cell.setBackground(new Color(0xFF9F4B));
				}
				this.setBorder(BorderFactory.createCompoundBorder(this.getBorder(), rightBorder));
			}

			//bunka typu jmeno
			else if (column == 1) {

				// Barva zaku z cizi lokality
				if ((Properties.getRecepce_id() != (Long) table.getModel().getValueAt(row, 8)) ||
						(Properties.getRecepce_id() != (Long) table.getModel().getValueAt(row, 19))) {
					cell.setForeground(new Color(0xABABAB));
				}

				// Ztraceny zak - od casu ve sloupci 18 uplynulo vic nez ztraceny_zak sekund
				if ((new Date().getTime() / 1000) - ((Long) table.getModel().getValueAt(row, 18) / 1000) > Properties.getZtraceny_zak()) {
					cell.setBackground(new Color(0xFFFF91));
				}
				cell.setFont(tucFont);

			}

			//bunka typu trida - barva ze sloupce 10
			if(column == 4){
				// Column 10 must hold a hex colour without a prefix, e.g. "FF0000" gives red. Any
				// other text throws NumberFormatException.
				cell.setBackground(Color.decode("0x" + table.getModel().getValueAt(row, 10)));
			}

			//zvyrazneni zaku teto recepce
			if(column == 9){
				if(Properties.getRecepce_id() == (Long) table.getModel().getValueAt(row, 8)) {
					cell.setFont(tucFont);
					cell.setBackground(new Color(0xCBF0B2));
				}
			}

			//normalni font pro dalsi sloupce
			if(column > 10){
				cell.setFont(aFont);
			}
			
			//uhrada bunka
			if(column == 13){
				// Column 13 must hold a Byte, where 1 and -1 each have their own colouring.
				if(((Byte) table.getModel().getValueAt(row, column)) == 1){
					cell.setBackground(new Color(0xFF143B));				
				}
				if(((Byte) table.getModel().getValueAt(row, column)) == -1){
					cell.setForeground(new Color(0xFFF0E0));
				}
			}
			
			//rozdilne lokality ve sloupcich 8 a 19
			if(column == 20){
				if(((Long) table.getModel().getValueAt(row, 8)).longValue() != ((Long) table.getModel().getValueAt(row, 19)).longValue()) {
					cell.setBackground(new Color(0xFF8D8D));
				}
			}			
			
		}

		setOpaque(true);
		return cell;		

	}

	@Override
	public void setValue(Object value) {
		// The tooltip is set here because the renderer is reused for every cell. Only column 0
		// gets text, and all other columns clear it.
		setTooltip(col);		
		super.setValue(value);
	}

	private void setTooltip(int column) {
		StringBuilder tjt = new StringBuilder();

		if(column == 0){
			tjt = new StringBuilder("Neodchází/Odchod");
		}

		this.setToolTipText(tjt.toString());
	}
	
}
