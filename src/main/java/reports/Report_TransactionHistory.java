/*
 * Copies a source table model into a fixed fourteen-column model whose numeric cells are
 * preformatted text. It then hands that copy to JasperReports to view, print or export as PDF. The
 * constructor builds the template path and converts the data once; each output method compiles the
 * template and fills it from the stored copy on every call. Conversion picks a formatter by column
 * position or by the copy's declared column class, and keeps the raw value whenever parsing fails.
 */
package reports;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class Report_TransactionHistory extends Jasper_Report {
	
	public Report_TransactionHistory(String jrxml_File, TableModel dataModel) {
		// The name is appended to the prefix the base class already holds, so jrxml_File is taken
		// relative to that prefix.
		this.JRXMLFileName = this.JRXMLFileName + jrxml_File;
		this.tableModel=convertModel(dataModel);
	}
	
	 private TableModel convertModel(TableModel oldmodel) {
	        TransactionHistoryModel newModel=new TransactionHistoryModel(oldmodel);
	        for(int i=0;i<oldmodel.getRowCount();i++)
	        {
	            for(int j=0;j<oldmodel.getColumnCount();j++)
	            {
                    try
                    {
                    	// the settlement date column is formatted as a decimal value
                    	if(j==3)
                    	{
                    		// This is checked before the class tests because the copy declares
                    		// column 3 as String. Text such as "12" is parsed to 12.0 and stored
                    		// as the String that decimalFormat returns.
                    		newModel.setValueAt(decimalFormat.format(Double.parseDouble(oldmodel.getValueAt(i, j).toString())), i, j);
                    	}
	                    else if(newModel.getColumnClass(j)==String.class)
	                    {
	                        newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);
	                    }
	                    else if(newModel.getColumnClass(j)==Long.class)
	                    {
	                        // Columns 4 and 9 end up holding the formatted String, not a Long.
	                        // Text such as "12.5" fails Long.parseLong and goes to the catch.
	                        newModel.setValueAt(integerFormat.format(Long.parseLong(oldmodel.getValueAt(i, j).toString())), i, j);
	                    }
	                    else if(newModel.getColumnClass(j)==Double.class)
	                    {
	                        newModel.setValueAt(decimalFormat.format(Double.parseDouble(oldmodel.getValueAt(i, j).toString())), i, j);
	                    }
	                    else
	                    {
	                    	newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);
	                    }
                    }
                    catch(Exception e)
                    {
                    	// A null or non-numeric cell in a formatted column lands here, and so does
                    	// any source column beyond the fourteenth, where getColumnClass runs off
                    	// the type array. In each case the source value is stored unchanged.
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
        	// Failures in compiling, filling or viewing are only printed. The false argument keeps
        	// the application running when the viewer window closes.
        	JasperViewer.viewReport(myPrint,false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}
	
	@Override
	public void PrintReport() {
		JasperPrint jasPrint=null;
        try
        {
        	jasPrint=get_JasperPrint(get_JasperReport(JRXMLFileName),tableModel);
        	
        	// Printing starts only when the fill produced at least one page, and true shows the
        	// print dialog first. An empty report gets a message dialog instead.
        	if(jasPrint.getPages().size() > 0)
        		JasperPrintManager.printReport(jasPrint, true);
        	else
        		JOptionPane.showMessageDialog(null, "The document has no pages.");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
		
	}
	
	@Override
	public boolean ExportToPdf(String path){
        JasperPrint jasPrint;
        try
        {
        	jasPrint=get_JasperPrint(get_JasperReport(JRXMLFileName),tableModel);
        	JasperExportManager.exportReportToPdfFile(jasPrint, path);
        	return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached only when compiling, filling or exporting threw.
        return false;
	}
	
	class TransactionHistoryModel extends AbstractTableModel {
		
		
        String[] columnNames = {"UIN","Scrip","TradeDate","SettlementDate","PurQuantaty","PurRate","PurRateAfterCommission","PurAmount","PurAmountAfterCommission","SellQuantaty","SellRate","SellRateAfterCommission","SellAmount","SellAmountAfterCommission"};
        public Class[] type = {String.class,String.class,String.class,String.class,Long.class,Double.class,Double.class,Double.class,Double.class,Long.class,Double.class,Double.class,Double.class,Double.class};
        public Object[][] data = null;
        
        public TransactionHistoryModel(TableModel tableModel)
        {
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
