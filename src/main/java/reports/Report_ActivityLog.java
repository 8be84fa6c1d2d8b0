/*
 * Shows an activity log report built from a two-dimensional string array. The rows are wrapped in
 * a table model with fifteen fixed column names and types, numeric cells are reformatted in place,
 * and generateReport compiles, fills and views the JRXML named by the caller. The constructor
 * stores the array in Rows and builds tableModel from it before any report call.
 */
package reports;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JasperViewer;

public class Report_ActivityLog extends Jasper_Report
{
    public Report_ActivityLog( String jrxml, String[][] rows)
    {
        super();
        // jrxml is appended to the inherited path prefix.
        JRXMLFileName = JRXMLFileName + jrxml;
        Rows = rows;
        CreateModelFromArray = true;
        tableModel = createModel(Rows);
    }

    public void generateReport()
    {
        JasperPrint print = null;

        try
        {
            JasperReport report = get_JasperReport(JRXMLFileName);
            print = get_JasperPrint(report, tableModel);

            JasperViewer.viewReport(print, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wraps rows without copying them, so the formatting loop below writes back into the caller's
     * array. Rows and the model then hold the same, now formatted, values.
     */
    private TableModel createModel(final String[][] rows) {
        TableModel model = new AbstractTableModel() {
            // The names must match the JRXML field names, because the data source looks fields up
            // by column name. The column count is fixed at fifteen, so each row needs at least
            // fifteen entries.
            public String[] columnNames = {"Trader",
                    "Market",
                    "Scrip",
                    "Account",
                    "Price",
                    "Order No.",
                    "House Order No.",
                    "Total Volume",
                    "Fill Volume",
                    "Remaining",
                    "Ticket",
                    "Total Value",
                    "Action",
                    "Type",
                    "Time"};

            // Price and Total Value are Double, the three volume columns are Integer, and the rest
            // are String. These classes choose the formatting below.
            public Class[] type = new Class[] {String.class,
                                               String.class,
                                               String.class,
                                               String.class,
                                               Double.class,
                                               String.class,
                                               String.class,
                                               Integer.class,
                                               Integer.class,
                                               Integer.class,
                                               String.class,
                                               Double.class,
                                               String.class,
                                               String.class,
                                               String.class};

            private Object[][] data = rows;

            public int getRowCount() {
                return data.length;
            }

            public int getColumnCount() {
                return columnNames.length;
            }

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

        // Integer columns are parsed and passed through integerFormat, and Double columns through
        // decimalFormat; String columns are left untouched. A cell that does not parse, such as
        // 100.0 in an Integer column or an empty value, reaches the catch and keeps its original
        // value.
        for (int i = 0; i < model.getRowCount(); i++) {
            for(int j = 0; j < model.getColumnCount(); j++) {
                try {
                    if (model.getColumnClass(j) == Integer.class) {
                        model.setValueAt(integerFormat.format(Integer.parseInt(model.getValueAt(i,j).toString())), i, j);
                    } else if (model.getColumnClass(j) == Double.class) {
                        model.setValueAt(decimalFormat.format(Double.parseDouble(model.getValueAt(i,j).toString())), i, j);
                    }
                } catch (Exception e) {
                    model.setValueAt(model.getValueAt(i,j), i, j);
                }
            }
        }
        return model;
    }
}
