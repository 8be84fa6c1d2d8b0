/*
 * Produces a trade log from a caller's table laid out in the order of the index constants. The
 * constructor stores as tableModel a formatted copy with a caption row inserted above each row
 * holding a "Total" cell, and the view, print and PDF methods fill the JRXMLFileName template from
 * it. The three text exporters read the caller's raw table instead: one writes comma-separated
 * columns under a fixed header, and two parse each row into a TradeRecord and write quoted layouts
 * under a timestamped title.
 */
package reports;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class Report_TradeLog extends Jasper_Report {
	
	/**
	 * These are the field positions in a source row. They match TradeLogTableModel's column order
	 * and drive TradeRecord.parse, so parsed sources need at least 16 columns in this order.
	 */
	public static final int indexTrader = 0;
	public static final int indexScrip = 1;
	public static final int indexMarket = 2;
	public static final int indexTime = 3;
	public static final int indexCounter = 4;
	public static final int indexOrderNo = 5;
	public static final int indexType = 6;
	public static final int indexFillVolume = 7;
	public static final int indexPrice = 8;
	public static final int indexTicket = 9;
	public static final int indexAccount = 10;
	public static final int indexAction = 11;
	public static final int indexFlag = 12;
	public static final int indexTotalVolume = 13;
	public static final int indexTotalValue = 14;
	public static final int indexRemaining = 15;
	
	public Report_TradeLog(String jrxml, TableModel model){
		super();
		JRXMLFileName = JRXMLFileName + jrxml;
		//build Model
		tableModel = this.buildTable(model);
	}
	
	public void generateReport(){
		try{
			JasperPrint jp = get_JasperPrint(get_JasperReport(JRXMLFileName), tableModel);
			// Passing false keeps the application running when the viewer is closed. Errors are
			// only printed.
			JasperViewer.viewReport(jp, false);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public void PrintReport(){
		try {
			JasperPrint jp = get_JasperPrint(get_JasperReport(JRXMLFileName), tableModel);		
			// An empty report never reaches the printer, and the user is told instead. The true
			// argument shows the print dialog first.
			if (jp.getPages().size() > 0){
				JasperPrintManager.printReport(jp, true);		
			}else{
				JOptionPane.showMessageDialog(null, "The document has no pages.");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	public boolean ExportToPdf(String exportFile){
		try{
			JasperPrint print = get_JasperPrint(get_JasperReport(JRXMLFileName), tableModel);
			JasperExportManager.exportReportToPdfFile(print, exportFile);
		}catch(Exception e){
			e.printStackTrace();
			// Any exception from building or writing the report yields false, so the caller can
			// react.
			return false;
		}
		return true;
	}
	
	public void CustomExportNew(String exportFile, TableModel model){
		// The caller's raw model is written, not tableModel, so no caption rows appear.
		File file = new File(exportFile);
		if(file.exists()){
			file.delete();
		}
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileOutputStream(exportFile,true));			
		} catch (FileNotFoundException e) {throw new UncheckedIOException(e);}
		
		SimpleDateFormat sdf_dd_MM_yyyy = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat sdf_dd_MM_yyyy_HH_mm_ss_SSS = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
		writer.write("Daily Trade Log for " + sdf_dd_MM_yyyy.format(new Date(System.currentTimeMillis())) + ", from 00:00:00 to 23:59:00" + " as per " + sdf_dd_MM_yyyy_HH_mm_ss_SSS.format(new Date(System.currentTimeMillis())));
		writer.write(System.getProperty("line.separator"));
		for(int i=0; i<model.getRowCount(); i++){
			StringBuffer line = new StringBuffer();
			for(int j=0; j<model.getColumnCount(); j++){
				// Every cell gets a trailing semicolon, and a null cell becomes "null". Sixteen
				// cells therefore split into seventeen parts, the last one empty.
				line.append(model.getValueAt(i, j) + ";");				
			}
			// A row with fewer than 16 cells makes parse throw ArrayIndexOutOfBoundsException,
			// which ends the export.
			TradeRecord record = new TradeRecord(line.toString()).parse();
			writer.write(record.toString());
			writer.write(System.getProperty("line.separator"));
		}
		writer.flush();
		writer.close();
	}	
	
	public void CustomExport(String exportFile, TableModel model){		
		File file = new File(exportFile);
		if(file.exists()){
			file.delete();
		}
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileOutputStream(exportFile,true));			
		} catch (FileNotFoundException e) {throw new UncheckedIOException(e);}
		// These twelve names line up with the kept columns when the source follows the
		// index-constant order.
		String header = "SYMBOL,MKT,DateTime,ORDERNO,TYPE,FILLVOLUME,PRICE,TICKET,ACCOUNT,TOTALVOLUME,TOTALVALUE,REMAINING";
		writer.write(header);
		writer.write(System.getProperty("line.separator"));

		for(int i=0; i<model.getRowCount();i++){
			String line = "";
			for(int j=0; j<model.getColumnCount(); j++){
				// Trader, Counter, Action and Flag are matched by name in any case and dropped,
				// leaving 12 of 16 columns.
				if(!model.getColumnName(j).equalsIgnoreCase("TRADER") && 
				   !model.getColumnName(j).equalsIgnoreCase("COUNTER") &&
				   !model.getColumnName(j).equalsIgnoreCase("ACTION") &&				   
				   !model.getColumnName(j).equalsIgnoreCase("FLAG")){

					// A time in the MMM dd, yyyy HH:mm:ss pattern becomes MM/dd/yyyy HH:mm,
					// dropping seconds and the comma. Any other text is kept with its commas
					// removed.
					if(model.getColumnName(j).equalsIgnoreCase("Time")){
						SimpleDateFormat sdf_mm_dd_yyyy_HH_mm = new SimpleDateFormat("MM/dd/yyyy HH:mm");
						SimpleDateFormat sdf_MMM_dd_yyyy_HH_mm_ss = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");						
						try {
							Date date = sdf_MMM_dd_yyyy_HH_mm_ss.parse(model.getValueAt(i, j).toString());
							line += sdf_mm_dd_yyyy_HH_mm.format(date) + ",";
						} catch (ParseException e) {
							line += model.getValueAt(i, j).toString().replace(",", "") + ",";
						}
					}else{
						line += model.getValueAt(i, j).toString().replace(",", "") + ",";
					}
				}
			}
			if(line.lastIndexOf(",") >= line.length()-1){
				line = line.substring(0, line.length()-1);
			}
			writer.write(line);
			writer.write(System.getProperty("line.separator"));
		}
		writer.flush();
		writer.close();
	}	
	
	public void CustomExportISE(String exportFile, TableModel model){
		// The title line and row parsing match CustomExportNew, but the output uses its own
		// 20-field layout.
		File file = new File(exportFile);
		if(file.exists()){
			file.delete();
		}
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileOutputStream(exportFile,true));			
		} catch (FileNotFoundException e) {throw new UncheckedIOException(e);}
		
		SimpleDateFormat sdf_dd_MM_yyyy = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat sdf_dd_MM_yyyy_HH_mm_ss_SSS = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
		writer.write("Daily Trade Log for " + sdf_dd_MM_yyyy.format(new Date(System.currentTimeMillis())) + ", from 00:00:00 to 23:59:00" + " as per " + sdf_dd_MM_yyyy_HH_mm_ss_SSS.format(new Date(System.currentTimeMillis())));
		writer.write(System.getProperty("line.separator"));
		for(int i=0; i<model.getRowCount(); i++){
			StringBuilder line = new StringBuilder();
			for(int j=0; j<model.getColumnCount(); j++){
				line.append(model.getValueAt(i, j) + ";");				
			}
			TradeRecord record = new TradeRecord(line.toString()).parse();			
			line = new StringBuilder();
			// Account appears fourth and last, and the fill volume fills three slots in a row.
			// "Filled", "dc" and blanks occupy fixed slots, while remaining, total volume and flag
			// are not written.
			line.append("\"" + record.trader + "\",");
			line.append("\"" + record.market + "\",");
			line.append("\"" + record.scrip + "\",");
			line.append("\"" + record.account + "\",");
			line.append("\"" + "" + "\",");
			line.append("\"" + record.time + "\",");
			line.append("\"" + record.orderNo + "\",");
			line.append("\"" + "Filled" + "\",");
			line.append("\"" + record.type + "\",");
			line.append("\"" + record.fillVolume + "\",");
			line.append("\"" + record.fillVolume + "\",");
			line.append("\"" + record.fillVolume + "\",");
			line.append("\"" + record.price + "\",");
			line.append("\"" + "dc" + "\",");
			line.append("\"" + record.ticket + "\",");
			line.append("\"" + "" + "\",");
			line.append("\"" + "" + "\",");
			line.append("\"" + record.totalValue + "\",");
			line.append("\"" + "" + "\",");
			line.append("\"" + record.account + "\"");			
			writer.write(line.toString());
			writer.write(System.getProperty("line.separator"));
		}
		writer.flush();
		writer.close();
	}	
	
	private TableModel buildTable(TableModel model){
		TradeLogTableModel model_ = new TradeLogTableModel(model);
		// This counts cells, not rows, that read "Total" in any case, matching the one caption per
		// such cell inserted below. Raw values give the same count, since "Total" in a numeric
		// column fails parsing and is copied unchanged.
		int totalRows = 0;
		for(int i=0; i<model.getRowCount(); i++){
			for(int j=0; j<model.getColumnCount(); j++){
				if(model.getValueAt(i, j).toString().equalsIgnoreCase("Total")){
					totalRows++;
				}
				try{
					// For source columns past the 16 type entries, getColumnClass throws and the
					// raw value is stored. The second pass drops those columns.
					if(model_.getColumnClass(j) == String.class){
						model_.setValueAt(model.getValueAt(i, j), i, j);
					}else if(model_.getColumnClass(j) == Integer.class){
						String value = integerFormat.format(Integer.parseInt(model.getValueAt(i, j).toString()));
						model_.setValueAt(value, i, j);
					}else if(model_.getColumnClass(j) == Double.class){
						String value = decimalFormat.format(Double.parseDouble(model.getValueAt(i, j).toString()));
						model_.setValueAt(value, i, j);						
					}
				}catch(Exception e){model_.setValueAt(model.getValueAt(i, j), i, j);}
			}
		}

		// The width is the fixed 16 columns, since each caption writes indexes 0 to 15, and there
		// is one extra row per Total cell.
		Object[][] data = new Object[model.getRowCount() + totalRows][model_.getColumnCount()];		

		// a caption row is inserted before every row with a "Total" cell
		int row = 0;
		// For example, rows A and B with "Total" in B's first cell: A fills slot 0. At B, slot 2
		// takes slot 1's unused array, slot 1 gets the caption, and B fills slot 2, giving A,
		// caption, B.
		for(int i=0; i<model_.getRowCount(); i++){
			for(int j=0; j<model_.getColumnCount(); j++){		
				if(model_.getValueAt(i, j).toString().equalsIgnoreCase("Total")){
					// the cells of this row copied so far go below the caption with the rest
					data[row + 1] = data[row];
					data[row] = new Object[model_.getColumnCount()];
					data[row][0] = "";
					data[row][1] = "";
					data[row][2] = "";
					data[row][3] = "";
					// Labels sit over columns 4 to 6 and 8 to 10, and every other caption cell is
					// empty text.
					data[row][4] = "Avg SPrice";
					data[row][5] = "Total SVol";
					data[row][6] = "Total SVal";
					data[row][7] = "";
					data[row][8] = "Avg BPrice";
					data[row][9] = "Total BVol";
					data[row][10] = "Total BVal";
					data[row][11] = "";
					data[row][12] = "";
					data[row][13] = "";
					data[row][14] = "";
					data[row][15] = "";
					row++;
				}				
				data[row][j] = model_.getValueAt(i, j);
			}
			// With the caption increments, row ends at the source row count plus the Total cells,
			// so data is filled exactly.
			row++;			
		}
		// Swapping in the larger array makes getRowCount count the caption rows.
		model_.data = data;
		return model_;
	}
	
	class TradeLogTableModel extends AbstractTableModel {
	  	
	  	/**
	  	 * These are fixed labels, which buildTable keeps instead of copying source names.
	  	 */
	  	String[] columnNames = {"Trader","Scrip","Market","Time","Counter",
	  							"OrderNo","Type","Fill Volume","Price",
	  							"Ticket","Account","Action","Flag",
	  							"Total Volume","Total Value","Remaining"};
	    /**
	     * Columns 4, 7, 13 and 15 format as whole numbers and columns 8 and 14 as decimals. The
	     * rest are copied unchanged.
	     */
	    public Class[] type =   {String.class, String.class,
	    						String.class, String.class,
	    						Integer.class, String.class,
	    						String.class, Integer.class,
	    						Double.class, String.class,
	    						String.class, String.class,
	    						String.class, Integer.class,
	    						Double.class, Integer.class};
	    public Object[][] data = null;	    
	    
	    public TradeLogTableModel(TableModel model){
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
	
	
	/**
	 * Holds one row split from a semicolon-joined line. Fields start as empty text, so an unparsed
	 * record still prints its full layout.
	 */
	private final class TradeRecord{
		private String line = "";
		public String trader = "";
		public String scrip = "";
		public String market = "";
		public String time = "";
		public String  orderNo = "";
		public String  type = "";
		public String  fillVolume = "";
		public String  price = "";
		public String  ticket = "";
		public String  account = "";		
		private String flag = "";
		private String totalVolume = "";
		public String totalValue = "";		
		private String remaining = "";
		private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		public TradeRecord(String line){
			this.line = line;
		}
		
		public final TradeRecord parse(){
			
			// With no semicolon every field stays empty. The -1 limit keeps trailing empty parts,
			// so blank cells keep their positions.
			if(line.indexOf(";") >= 0){				
				String[] columns = line.split("\\;", -1);
				this.trader = columns[indexTrader];
				this.scrip = columns[indexScrip];
				this.market = columns[indexMarket];
				this.time = columns[indexTime];
				this.orderNo = columns[indexOrderNo];
				this.type = columns[indexType];
				this.fillVolume = columns[indexFillVolume];
				this.price = columns[indexPrice];
				this.ticket = columns[indexTicket];
				this.account = columns[indexAccount];
				this.flag = columns[indexFlag];
				this.totalVolume = columns[indexTotalVolume];
				this.totalValue = columns[indexTotalValue];
				this.remaining = columns[indexRemaining];
				try {
					// A time in the MMM dd, yyyy HH:mm:ss pattern is cut to HH:mm:ss, and on
					// failure the text is kept as read.
					Date date = this.dateTimeFormat.parse(this.time);
					this.time = this.timeFormat.format(date);
				} catch (ParseException e) {}
			}
			return this;
		}
		
		/**
		 * Writes eighteen quoted, comma-separated fields in an order that differs from the source.
		 * "Filled" and blanks fill fixed slots, and remaining comes before total volume.
		 */
		public final String toString(){
			StringBuilder result = new StringBuilder();
			result.append("\"" + this.trader + "\",");
			result.append("\"" + this.market + "\",");
			result.append("\"" + this.scrip + "\",");
			result.append("\"" + this.account + "\",");
			result.append("\"" + "" + "\",");
			result.append("\"" + this.time + "\",");
			result.append("\"" + this.orderNo + "\",");
			result.append("\"" + "Filled" + "\",");			
			result.append("\"" + this.type + "\",");
			result.append("\"" + this.fillVolume + "\",");
			result.append("\"" + this.remaining + "\",");
			result.append("\"" + this.totalVolume + "\",");
			result.append("\"" + this.price + "\",");
			result.append("\"" + this.flag + "\",");
			result.append("\"" + this.ticket + "\",");
			result.append("\"" + "" + "\",");
			result.append("\"" + "" + "\",");
			result.append("\"" + this.totalValue + "\"");
			return result.toString();
		}
	}	
}
