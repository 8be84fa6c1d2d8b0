/*
 * Copies a given table model into a fixed-type model, turns its numeric cells into formatted text,
 * then compiles the JRXML named by the caller, fills it with that copy and shows it. The
 * constructor appends the file name to the inherited path and builds tableModel before
 * generateReport is called.
 */
package reports;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JasperViewer;

public class Report_AccountStatement extends Jasper_Report {
    public Report_AccountStatement( String jrxml, TableModel model)
    {
        // jrxml is a file name appended to the inherited JRXMLFileName prefix.
        JRXMLFileName = JRXMLFileName + jrxml;
        CreateModelFromArray = true;
        tableModel = createModel(model);
    }

    public void generateReport() {
        JasperPrint print = null;

        try
        {
            JasperReport report = get_JasperReport(JRXMLFileName);
            print = get_JasperPrint(report, tableModel);

            JasperViewer.viewReport(print, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every cell by position into a TradeLogTableModel. The Double columns, fourth to
     * sixth, are parsed from their text and stored as decimalFormat output, and String columns are
     * copied as they are. If parsing fails, the cell is null, or the column is past the six
     * declared types, the catch stores the raw value; a Price cell holding N/A stays N/A.
     */
    private TableModel createModel(TableModel model) {
        TableModel model1 = new TradeLogTableModel(model);
        String[] colnames = new String[model.getColumnCount()];

        // The source names replace the placeholder, which keeps the data source's lookup by field
        // name working and makes getColumnCount follow the source's width.
        for (int i = 0; i < colnames.length; i++)
            colnames[i] = model.getColumnName(i);
        ((TradeLogTableModel)model1).columnNames = colnames;

        for (int i = 0; i < model.getRowCount(); i++) {
            for(int j = 0; j < model.getColumnCount(); j++) {
                try {
                    if (model1.getColumnClass(j) == String.class) {
                        model1.setValueAt(model.getValueAt(i,j), i, j);
                    } else if (model1.getColumnClass(j) == Integer.class) {
                        model1.setValueAt(integerFormat.format(Integer.parseInt(model.getValueAt(i,j).toString())), i, j);
                    } else if (model1.getColumnClass(j) == Double.class) {
                        model1.setValueAt(decimalFormat.format(Double.parseDouble(model.getValueAt(i,j).toString())), i, j);
                    }
                } catch (Exception e) {
                    model1.setValueAt(model.getValueAt(i,j), i, j);
                }
            }
        }
        return model1;
    }

    class TradeLogTableModel extends AbstractTableModel {
        /**
         * Placeholder until createModel sets the source column names.
         */
        String[] columnNames = {""};
        public Class[] type;
        public Object[][] data = null;

        public TradeLogTableModel(TableModel model) {
            // Column classes by position: three text columns, then three Double columns.
            type = new Class[] {String.class, String.class, String.class, Double.class, Double.class, Double.class};
            // Sized from the source, so every source cell has a slot.
            data = new Object[model.getRowCount()][ model.getColumnCount()];
        }

        public int getRowCount() {
            return data.length;
        }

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

        public Object[][] getData() { return data; }
    }
}
