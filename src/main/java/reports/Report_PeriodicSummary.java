/*
 * Builds the periodic summary report the same way as the detail report: the template name is
 * appended to JRXMLFileName, CreateModelFromArray is set, and tableModel becomes a reformatted
 * copy of the caller's table. buildTable copies the source column names, then formats each cell by
 * the type fixed for its column position. It writes integerFormat text for whole numbers and
 * decimalFormat text for decimals, and keeps the raw value on any failure.
 */
package reports;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class Report_PeriodicSummary extends Jasper_Report{
	
	public Report_PeriodicSummary(String jrxml, TableModel model){		
		super();
		JRXMLFileName = JRXMLFileName + jrxml;
		this.CreateModelFromArray = true;
		//build Model
		tableModel = this.buildTable(model);
	}
	
	
	/**
	 * Cells are written by position, so the source must put the text columns first, as the type
	 * list expects.
	 */
	private TableModel buildTable(TableModel model){
		PeriodicSummaryTableModel model_ = new PeriodicSummaryTableModel(model);
		String[] columnNames = new String[model.getColumnCount()];
		for(int i=0; i<columnNames.length; i++){
			columnNames[i] = model.getColumnName(i);
		}
		model_.columnNames = columnNames;
		for(int i=0; i<model.getRowCount(); i++){
			for(int j=0; j<model.getColumnCount(); j++){
				try{
					if(model_.getColumnClass(j) == String.class){
						model_.setValueAt(model.getValueAt(i, j), i, j);
					}else if(model_.getColumnClass(j) == Integer.class){
						String value = model.getValueAt(i, j).toString();
						// Fractional text such as "42.0" is cut to "42" before Long parsing.
						// Without this cut, parseLong would throw and the value would stay
						// unformatted.
						if(value.indexOf(".") > 0){
							value = value.split("\\.")[0];
						}
						model_.setValueAt(integerFormat.format(Integer.parseInt(value)),i,j);
					}else if(model_.getColumnClass(j) == Long.class){
						String value = model.getValueAt(i, j).toString();
						if(value.indexOf(".") > 0){
							value = value.split("\\.")[0];
						}
						model_.setValueAt(integerFormat.format(Long.parseLong(value)),i,j);
					}else if(model_.getColumnClass(j) == Double.class){
						String value = decimalFormat.format(Double.parseDouble(model.getValueAt(i, j).toString()));
						model_.setValueAt(value, i, j);						
					}
				}catch(Exception e){
					// Unparsable, null or out-of-range cells keep their source value, and the
					// stack trace is printed.
					model_.setValueAt(model.getValueAt(i, j), i, j);					
					e.printStackTrace();
				}
			}
		}
		return model_;
	}
	
	
	class PeriodicSummaryTableModel extends AbstractTableModel {
	  	
	  	String[] columnNames = {""};
	    /**
	     * Four text columns, three whole-number columns, then twelve decimal columns, nineteen in
	     * all.
	     */
	    public Class[] type =   {String.class, String.class,
	    						String.class, String.class,
	    						Long.class, Long.class,  
	    						Long.class, Double.class, 
	    						Double.class, Double.class,
	    						Double.class, Double.class,
	    						Double.class, Double.class,
	    						Double.class, Double.class,  
	    						Double.class, Double.class,  
	    						Double.class};
	    public Object[][] data = null;	    
	    
	    public PeriodicSummaryTableModel(TableModel model){
	    	// The array is sized from the source so every cell fits. columnNames stays the single
	    	// placeholder until buildTable replaces it.
	    	data = new Object[model.getRowCount()][model.getColumnCount()];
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

	    public String getColumnName(int column) {
	    	return columnNames[column];
	    }
	    
	    public void setValueAt(Object value, int row, int col){
	    	data[row][col] = value;
	    }
	    
	    public Class getColumnClass(int c) {
	        return type[c];
	    }
	    
	    public Object[][] getData(){
	    	return data;
	    }
	}			
}
