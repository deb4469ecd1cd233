package zamani.metafy.core.gui;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the metadata table: column 0 is the publish checkbox, column 1 the record's HTML
 * label and column 2 its HTML completeness percentage. The rows are the shared data array, which
 * callers replace and then announce with fireTableDataChanged.
 */
public class BooleanTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 3195546209263547151L;

	private static final String[] columnNames = { "Pub", "Metadata Record", "Status" };

	/** the table rows; empty until a dataset is imported or loaded */
	public Object[][] data = new Object[0][3];

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Column 0 is shown and edited as a checkbox.
		return column == 0 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		data[row][column] = value;
		updateCell(row, column);
	}

	/** tells the table that the cell at row and column has changed */
	public void updateCell(int row, int column) {
		fireTableCellUpdated(row, column);
	}
}
