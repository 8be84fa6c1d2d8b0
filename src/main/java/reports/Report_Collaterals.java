/*
 * Converts an existing table model into a six-column collateral model whose numeric cells hold
 * formatted text, for use as a report data source. NewModel reads the old model once and returns
 * the new model with its own data array.
 */
package reports;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class Report_Collaterals extends Jasper_Report
{
	/**
	 * Copies each cell of oldmodel by position: Scrip as it is, Volume through integerFormat, and
	 * the four price, haircut and amount columns through decimalFormat.
	 */
	public TableModel NewModel(final TableModel oldmodel)
	{
        TableModel model = new AbstractTableModel() {
            // These names must match the JRXML field names, because the data source looks fields
            // up by column name.
            String[] columnNames = {"Scrip",
                    				"Volume",
                    				"MTM Price",
                    				"Haircut %",
                    				"Marginized Value",
                    				"MTM Amount"};

            public Class[] type = new Class[] {String.class,
                                               Integer.class,
                                               Double.class,
                                               Double.class,
                                               Double.class,
                                               Double.class
                                               };

            // Rows and columns are sized from oldmodel, while the names and types here fix the
            // reported width at six.
            private Object[][] data = new Object[oldmodel.getRowCount()][oldmodel.getColumnCount()];

            public int getRowCount() { return data.length; }

            public int getColumnCount() { return columnNames.length; }

            public Object getValueAt(int rowIndex, int columnIndex) {
                    return data[rowIndex][columnIndex];
            }

            public String getColumnName(int columnIndex) {
                    return columnNames[columnIndex];
            }

            public void setValueAt(Object value, int rowIndex, int columnIndex) {
                    data[rowIndex][columnIndex] = value;
            }

            public Class getColumnClass(int columnIndex) {
                    return type[columnIndex];
            }
        };
        // The loop follows oldmodel's columns. A column index past the six types throws in
        // getColumnClass, and the catch copies the raw value.
        for (int i = 0; i < oldmodel.getRowCount(); i++) {
            for(int j = 0; j < oldmodel.getColumnCount(); j++) {
                try {
                   if (model.getColumnClass(j) == String.class) {
                        model.setValueAt(oldmodel.getValueAt(i,j), i, j);
                    } else if (model.getColumnClass(j) == Integer.class) {
                        // Volume is parsed as a double first, so text such as 1500.0 is accepted
                        // before integer formatting.
                        model.setValueAt(integerFormat.format(Double.parseDouble(oldmodel.getValueAt(i,j).toString())), i, j);
                    } else if (model.getColumnClass(j) == Double.class) {
                        model.setValueAt(decimalFormat.format(Double.parseDouble(oldmodel.getValueAt(i,j).toString())), i, j);
                    }
                } catch (Exception e) {
                    // A cell that is null or does not parse, such as an empty haircut, keeps its
                    // old value.
                    model.setValueAt(oldmodel.getValueAt(i,j), i, j);
                }
            }
        }
		return model;
	}


}
