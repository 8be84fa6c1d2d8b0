/*
 * Copies a source table model into a model of preformatted cells and shows it through a
 * JasperReports template in a viewer. The constructor builds the template path, sets an inherited
 * flag and converts the data once; generateReport compiles and fills the template on every call.
 * The copy takes its column names from the source, while a fixed nine-entry class list decides how
 * each column is formatted.
 */
package reports;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class Report_WithdrawlStatement extends Jasper_Report {
	
	public Report_WithdrawlStatement(String jrxml_File, TableModel dataModel) {
		this.JRXMLFileName = this.JRXMLFileName + jrxml_File;
		CreateModelFromArray=true;
		this.tableModel=convertModel(dataModel);
	}
	
	 private TableModel convertModel(TableModel oldmodel) {
	        TradeLogTableModel newModel=new TradeLogTableModel(oldmodel);
	        String[] tmpColumn=new String[oldmodel.getColumnCount()];
	        for(int i=0;i<tmpColumn.length;i++)
	        {
	            tmpColumn[i]=oldmodel.getColumnName(i);
	        }
	        // Replacing the one-empty-name default makes getColumnCount match the source's column
	        // count.
	        newModel.columnNames=tmpColumn;
	        for(int i=0;i<oldmodel.getRowCount();i++)
	        {
	            for(int j=0;j<oldmodel.getColumnCount();j++)
	            {
	                try
	                {

	                    if(newModel.getColumnClass(j)==String.class)
	                    {
	                        newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);
	                    }
	                    else if(newModel.getColumnClass(j)==Integer.class)
	                    {
	                        newModel.setValueAt(integerFormat.format(Integer.parseInt(oldmodel.getValueAt(i, j).toString())), i, j);
	                    }
	                    else if(newModel.getColumnClass(j)==Double.class)
	                    {
	                        // Column 3 is the only Double column. Its text is parsed and stored as
	                        // the String that decimalFormat returns, so "250" becomes the
	                        // formatted form of 250.0.
	                        newModel.setValueAt(decimalFormat.format(Double.parseDouble((oldmodel.getValueAt(i, j).toString()))), i, j);
	                    }
	                }
	                catch(Exception e)
	                {
                    	// A null or unparseable cell in column 3 lands here, and so does any
                    	// column past index 8, where getColumnClass runs off the type array. Each
                    	// keeps the source value.
                    	newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);
	                }
	            }
	        }
	        return newModel;
	    }
	
	public void generateReport(){
		JasperPrint myPrint;
        try
        {
        	myPrint=get_JasperPrint(get_JasperReport(JRXMLFileName),tableModel);
        	// Errors are only printed. The false argument keeps the application running when the
        	// viewer closes.
        	JasperViewer.viewReport(myPrint,false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}
	
	class TradeLogTableModel extends AbstractTableModel {
		
		
        String[] columnNames = {""};
        public Class[] type = {String.class,String.class ,String.class ,Double.class ,String.class ,String.class ,String.class ,String.class ,String.class};
        public Object[][] data = null;
        
        public TradeLogTableModel(TableModel tableModel)
        {
        	// Cells start null, and the array is sized from the source model, not from
        	// columnNames.
        	data=new Object[tableModel.getRowCount()][tableModel.getColumnCount()];
        }

        public int getRowCount() {
            return data.length;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public String getColumnName(int i) {
            return columnNames[i];
        }

        public void setValueAt(Object aValue, int row, int col) {
            data[row][col] = aValue;
        }

        public Class getColumnClass(int col) {
            return type[col];
        }

       

        public Object[][] getData() {
            return data;
        }
    }
	
}
