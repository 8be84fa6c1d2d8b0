/*
 * Builds a per-account position report: the template name is appended to JRXMLFileName,
 * CreateModelFromArray is set, and tableModel holds a formatted copy of the caller's table. The
 * CustomExport override runs the same formatting on a given table and writes it as comma-separated
 * text under a fixed eight-column header. Formatting follows a fixed type list of one text column
 * followed by whole-number and decimal columns, using the inherited integerFormat and
 * decimalFormat.
 */
package reports;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class Report_ScripWisePosition extends Jasper_Report{
	
	public Report_ScripWisePosition(String jrxml, TableModel model){		
		super();
		JRXMLFileName = JRXMLFileName + jrxml;
		this.CreateModelFromArray = true;
		//build Model
		this.tableModel = buildTable(model);
	}	
	
	/**
	 * The given model is reformatted instead of reusing tableModel, so any table with this column
	 * layout can be exported. An existing file is deleted first, and a file that can't be opened
	 * is rethrown as UncheckedIOException.
	 */
	@Override
	public void CustomExport(String exportFile, TableModel model){
		TableModel model_ = buildTable(model);
		File file = new File(exportFile);
		if(file.exists()){
			file.delete();
		}
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileOutputStream(exportFile,true));			
		} catch (FileNotFoundException e) {throw new UncheckedIOException(e);}
		String header = "Account,Total Volume," +
						"Open Volume," +
						"Open Avg Price," +
						"Open Worth," +
						"Collateral Volume," +
						"Collateral Avg Price," +
						"Collateral Worth";
		writer.write(header);
		writer.write(System.getProperty("line.separator"));		
		for(int i=0; i<model_.getRowCount();i++){
			String line = "";
			for(int j=0; j<model_.getColumnCount(); j++){
				// Commas inside values are removed so they don't split a field, such as grouping
				// separators the formatters may add. Each cell is then followed by a comma.
				line += model_.getValueAt(i, j).toString().replace(",", "") + ",";
			}
			// Strips the comma left after the last cell when the line ends with one.
			if(line.lastIndexOf(",") >= line.length()-1){
				line = line.substring(0, line.length()-1);
			}
			writer.write(line);
			writer.write(System.getProperty("line.separator"));
		}
		writer.flush();
		writer.close();		
	}
	
	private TableModel buildTable(TableModel model){
		MyTableModel model_ = new MyTableModel(model);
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
						// Unlike the periodic reports, no fraction is trimmed here. A whole-number
						// cell holding "1500.0" fails parseLong and keeps its raw text through the
						// catch, with nothing printed.
						String value = integerFormat.format(Integer.parseInt(model.getValueAt(i, j).toString()));
						model_.setValueAt(value, i, j);
					}else if(model_.getColumnClass(j) == Long.class){
						String value = integerFormat.format(Long.parseLong(model.getValueAt(i, j).toString()));
						model_.setValueAt(value, i, j);						
					}else if(model_.getColumnClass(j) == Double.class){
						String value = decimalFormat.format(Double.parseDouble(model.getValueAt(i, j).toString()));
						model_.setValueAt(value, i, j);						
					}
				}catch(Exception e){model_.setValueAt(model.getValueAt(i, j), i, j);}
			}
		}
		return model_;		
	}
	
	private class MyTableModel extends AbstractTableModel {
	  	
	  	/**
	  	 * These labels are placeholders that buildTable replaces with the source table's column
	  	 * names. The type list below fixes eight columns.
	  	 */
	  	String[] columnNames = {"Account","Total Volume",
	  							"Open Volume","Open Average Price","Open Worth",
	  							"Collateral Volume","Collateral Average Price","Collateral Worth"
	  							};
	    Class[] type =         {String.class, Long.class,
	    						Long.class, Double.class, Double.class,  
	    						Long.class, Double.class,Double.class};
	    public Object[][] data = null;	    
	    
	    public MyTableModel(TableModel model){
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
