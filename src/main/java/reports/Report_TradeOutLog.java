/*
 * Turns a JTable whose cells hold TradeOutLogBean objects into a trade-out log, either as a
 * JasperReports document (viewed, printed or saved as PDF) or as one of several text file layouts.
 * The constructor copies the bean rows into a 16-column string grid with buildRows. It then
 * formats the numbers and inserts caption rows with buildTableModel, and stores the result in the
 * inherited tableModel that the Jasper methods fill the JRXML report with. The text exports
 * instead build a fresh, unformatted model from the JTable each time they run. Most of them join
 * each row into a semicolon string and let TradeOutRecord split it back into named fields before
 * writing their own field order. The index constants tie the grid, the inner model's column names
 * and that parser together.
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
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import kse.gui.bean.TradeOutLogBean;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class Report_TradeOutLog extends Jasper_Report 
{
    /**
     * Kept so every text export can rebuild an unformatted model from the live table instead of
     * reusing the formatted tableModel.
     */
    private JTable table;
    
    //column index of each field
    public static final int indexTrader     = 0;   
    /**
     * These values must match the positions used in columnNames and in buildRows, because
     * TradeOutRecord.parse uses them to index the split semicolon string.
     */
    public static final int indexScrip      = 2;
    public static final int indexMarket     = 1;
    public static final int indexTime       = 3;
    /**
     * buildTableModel also reads the cell at this index to recognise Total and Gr. Total rows.
     */
    public static final int indexCounter    = 4;
    public static final int indexOrderNo    = 5;
    public static final int indexType       = 6;
    public static final int indexFillVolume = 7;
    public static final int indexPrice      = 8;
    public static final int indexTicket     = 9;
    public static final int indexAccount    = 10;
    public static final int indexAction     = 11;
    public static final int indexFlag       = 12;
    public static final int indexTotalVolume= 13;
    public static final int indexTotalValue = 14;
    public static final int indexRemaining  = 15;
    
    
    /**
     * The formatted model is built once here, so later changes to the JTable reach the Jasper
     * output only through a new instance, while the text exports read the table again on each
     * call.
     */
    public Report_TradeOutLog(String JRXMLFileName, JTable table)
    {   
        this.table = table;
        // Appends the given name to whatever the inherited JRXMLFileName already holds, so that
        // value acts as a prefix.
        this.JRXMLFileName = this.JRXMLFileName + JRXMLFileName;
        tableModel = buildTableModel(table);
    }

    /**
     * Gets the report through the inherited get_JasperReport and get_JasperPrint helpers, fills it
     * with the formatted model and opens it in a JasperViewer; false keeps the application running
     * when the viewer window is closed. Any failure is only printed to the error stream.
     */
    @Override
    public void generateReport()
    {
        try 
        {
            JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(JRXMLFileName), tableModel);
            JasperViewer.viewReport(jasperPrint, false);
        } 
        catch
        (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills the report the same way as generateReport, then decides between a message and a print
     * job; exceptions are printed and swallowed, so the caller cannot tell whether printing
     * happened.
     */
    @Override
    public void PrintReport() 
    {
        try
        {
            JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(JRXMLFileName), tableModel);
            // An empty filled report gets a dialog instead of an empty print job.
            if (jasperPrint.getPages().size() <= 0) 
            {
                JOptionPane.showMessageDialog(null, "The document has no pages.");
            } 
            else
            {
                // true makes JasperPrintManager show the print dialog before printing.
                JasperPrintManager.printReport(jasperPrint, true);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

    }
    
    /**
     * Reports success only through the return value: false for any exception during filling or
     * export, true otherwise.
     */
    @Override
    public boolean ExportToPdf(String exportFile)
    {        
        try 
        {
            JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(JRXMLFileName), tableModel);
            JasperExportManager.exportReportToPdfFile(jasperPrint, exportFile);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Writes a dated heading line, then one quoted, comma-separated record per table row in the
     * 18-field layout of TradeOutRecord.toString. Summary rows from buildRows are written as
     * ordinary records, since no row is filtered.
     */
    public void CustomExportNew(String exportFile, TableModel tableModel)
    {        
        TradeLogTableModel tableModelIn = new TradeLogTableModel(table);
        //open a file to write trade out logs query result to it
        File file = new File(exportFile);
        // Deleting first means the append-mode stream opened below starts on an empty file, so a
        // rerun replaces an older export instead of extending it.
        if (file.exists()) 
        {
           file.delete(); 
        }
        
        PrintWriter out = null;
        try 
        {
          out = new PrintWriter(new FileOutputStream(exportFile, true));
        } 
        catch (FileNotFoundException e) 
        {  
            // A path that cannot be opened reaches the caller as an unchecked exception before
            // anything is written.
            throw new UncheckedIOException(e);
        }
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
        // The heading takes two separate clock readings at write time; the day range in it is
        // fixed text and is not derived from the rows.
        out.write("Daily Trade Log for "+simpleDateFormat.format(new Date(System.currentTimeMillis()))+", from 00:00:00 to 23:59:00 as per "+simpleDateFormat1.format(new Date(System.currentTimeMillis())));
        out.write(System.getProperty("line.separator"));
        
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            StringBuffer line = new StringBuffer();
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                // Joins all 16 cells with a trailing semicolon, which gives 17 pieces when parse
                // splits with limit -1; string concatenation turns a null cell into the text null.
                line.append(tableModelIn.getValueAt(row, col)+";");     
            }

            TradeOutRecord recordnew = new TradeOutRecord(line.toString());
            // parse returns the same object, now holding the named fields, with a month-name
            // timestamp cut down to HH:mm:ss.
            recordnew = recordnew.parse();

            out.write(recordnew.toString());
            out.write(System.getProperty("line.separator"));  
        }
        out.flush();
        out.close();
    }
    
    /**
     * Writes a CSV with a fixed 12-name header. Each row keeps every column except Trader,
     * Counter, Action and Flag, in table order, which lines up Market, Scrip, Time, OrderNo, Type,
     * Fill Volume, Price, Ticket, Account, Total Volume, Total Value and Remaining with the header
     * names. Unlike the other exports, it reads cells directly rather than through TradeOutRecord.
     */
    @Override
    public void CustomExport(String exportFile, TableModel tableModel)
    {        
        TradeLogTableModel tableModelIn = new TradeLogTableModel(table);
        //open a file to write trade out logs query result to it
        File file = new File(exportFile);
        if (file.exists()) 
        {
           file.delete(); 
        }
        
        PrintWriter out = null;
        try 
        {
          out = new PrintWriter(new FileOutputStream(exportFile, true));
        } 
        catch (FileNotFoundException e) 
        {  
            throw new UncheckedIOException(e);
        }
        
        String header="MKT,SYMBOL,DateTime,ORDERNO,TYPE,FILLVOLUME,PRICE,TICKET,ACCOUNT,TOTALVOLUME,TOTALVALUE,REMAINING";
        out.write(header);
        out.write(System.getProperty("line.separator"));
        
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            String line = "";
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                // Names are compared case-insensitively with the inner model's columnNames, so
                // renaming a column there changes which columns this export drops.
                if(!tableModelIn.getColumnName(col).equalsIgnoreCase("TRADER") && !tableModelIn.getColumnName(col).equalsIgnoreCase("COUNTER") 
                        && !tableModelIn.getColumnName(col).equalsIgnoreCase("ACTION") && !tableModelIn.getColumnName(col).equalsIgnoreCase("FLAG"))
                {
                    //change format of market time
                    if(tableModelIn.getColumnName(col).equalsIgnoreCase("Time"))
                    {
                        // A time in month-name form becomes numeric month/day/year plus hours and
                        // minutes, and its seconds are dropped; the month name is parsed in the
                        // JVM's default locale.
                        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        SimpleDateFormat format2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                        try
                        {
                            Date date = format2.parse(tableModelIn.getValueAt(row, col).toString());
                            line = line + format1.format(date) + ",";
                        }
                        catch (ParseException pe)
                        {
                            // A time that does not match the pattern is kept as written, only with
                            // its commas removed so that it stays one CSV field.
                            line = line + tableModelIn.getValueAt(row, col).toString().replace(",", "") + ",";
                        }
                    }
                    else
                    {
                        // Commas are stripped instead of quoting the field, so a value such as
                        // 1,250 is written as 1250.
                        line = line + tableModelIn.getValueAt(row, col).toString().replace(",", "") + ",";   
                    } 
                }
            }

            // Holds when the last character is the comma left after the last kept column, which is
            // then cut off.
            if(line.lastIndexOf(",") >= line.length()-1)
            {
                line = line.substring(0, line.length()-1);
            }
            
            out.write(line);
            out.write(System.getProperty("line.separator"));  
        }
        out.flush();
        out.close();
    }
    
    //ISE
    public void CustomExportISE(String exportFile, TableModel tableModel)
    {        
        // Rows come from a fresh model over the JTable, and each one takes the same semicolon
        // round trip through TradeOutRecord as in CustomExportNew, after the same dated heading.
        TradeLogTableModel tableModelIn = new TradeLogTableModel(table);
        File file = new File(exportFile);
        if (file.exists()) 
        {
           file.delete(); 
        }
        
        PrintWriter out = null;
        try 
        {
          out = new PrintWriter(new FileOutputStream(exportFile, true));
        } 
        catch (FileNotFoundException e) 
        {  
            throw new UncheckedIOException(e);
        }
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
        out.write("Daily Trade Log for "+simpleDateFormat.format(new Date(System.currentTimeMillis()))+", from 00:00:00 to 23:59:00 as per "+simpleDateFormat1.format(new Date(System.currentTimeMillis())));
        out.write(System.getProperty("line.separator"));
        
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            StringBuilder line = new StringBuilder();
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                line.append(tableModelIn.getValueAt(row, col)+";");     
            }

            TradeOutRecord recordnew = new TradeOutRecord(line.toString());
            recordnew = recordnew.parse();
            line = new StringBuilder();

            // Builds 20 quoted fields in this order: trader, scrip, market, account, an empty
            // field, time, order number, the literal Filled, type, fill volume three times, price,
            // the literal dc, ticket, two empty fields, total value, another empty field and the
            // account again.
            line.append("\"").append(recordnew.trader).append("\",").append("\"").append(recordnew.scrip).append("\",").
                    append("\"").append(recordnew.market).append("\",").append("\"").append(recordnew.account).append("\",").
                    append("\"\",").append("\"").append(recordnew.time).append("\",").append("\"").append(recordnew.orderNo).
                    append("\",").append("\"Filled").append("\",").append("\"").append(recordnew.type).append("\",").
                    append("\"").append(recordnew.fillVolume).append("\",").append("\"").append(recordnew.fillVolume).append("\",").
                    append("\"").append(recordnew.fillVolume).append("\",").append("\"").append(recordnew.price).append("\",").
                    append("\"dc").append("\",").append("\"").append(recordnew.ticket).append("\",").append("\"\",").
                    append("\"\",").append("\"").append(recordnew.totalValue).append("\",").append("\"\",").append("\"").
                    append(recordnew.account).append("\"");
            out.write(line.toString());
            out.write(System.getProperty("line.separator"));  
        }
        out.flush();
        out.close();
    }
    
    //F5
    public void CustomExportF5(String exportFile, TableModel tableModel)
    {        
        // Writes no heading line; each row becomes 18 quoted fields laid out like
        // TradeOutRecord.toString, except that the fifth field carries counter instead of being
        // empty, and scrip and type are recapitalised.
        TradeLogTableModel tableModelIn = new TradeLogTableModel(table);
        File file = new File(exportFile);
        if (file.exists()) 
        {
           file.delete(); 
        }
        
        PrintWriter out = null;
        try 
        {
          out = new PrintWriter(new FileOutputStream(exportFile, true));
        } 
        catch (FileNotFoundException e) 
        {  
            throw new UncheckedIOException(e);
        }
        
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            StringBuilder line = new StringBuilder();
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                line.append(tableModelIn.getValueAt(row, col)+";");     
            }

            TradeOutRecord recordnew = new TradeOutRecord(line.toString());
            recordnew = recordnew.parse();
            line = new StringBuilder();
            String typeNew = recordnew.type.toLowerCase();
            // Lower-cases the whole value and then upper-cases its first letter, so BUY becomes
            // Buy; the isEmpty check keeps substring away from an empty string.
            typeNew = typeNew.isEmpty() ? typeNew : typeNew.substring(0, 1).toUpperCase() + typeNew.substring(1);
            String scripNew = recordnew.scrip.toLowerCase();
            scripNew = scripNew.isEmpty() ? scripNew : scripNew.substring(0, 1).toUpperCase() + scripNew.substring(1);
            line.append("\"").append(recordnew.trader).append("\",").append("\"").append(scripNew).append("\",").
                    append("\"").append(recordnew.market).append("\",").append("\"").append(recordnew.account).append("\",").
                    append("\"").append(recordnew.counter).append("\",").append("\"").append(recordnew.time).append("\",").
                    append("\"").append(recordnew.orderNo).append("\",").append("\"Filled").append("\",").append("\"").
                    append(typeNew).append("\",").append("\"").append(recordnew.fillVolume).append("\",").append("\"").append(recordnew.remaining).
                    append("\",").append("\"").append(recordnew.totalVolume).append("\",").append("\"").append(recordnew.price).
                    append("\",").append("\"").append(recordnew.flag).append("\",").append("\"").append(recordnew.ticket).
                    append("\",").append("\"\",").append("\"\",").append("\"").append(recordnew.totalValue).append("\"");
            out.write(line.toString());
            out.write(System.getProperty("line.separator"));  
        }
        out.flush();
        out.close();
    }
    
    /**
     * A fixed 16-column model over the grid from buildRows; its column count comes from
     * columnNames, not from the grid, so every grid row must have at least 16 cells.
     */
    private class TradeLogTableModel extends AbstractTableModel
    {
        /**
         * Left public so that buildTableModel can swap in a longer grid that holds caption rows.
         */
        public Object[][] data = null;
        String[] columnNames = {"Trader", "Market", "Scrip", "Time", "Counter", "OrderNo", "Type", "Fill Volume", 
                                "Price", "Ticket", "Account", "Action", "Flag", "Total Volume", "Total Value", 
                                "Remaining"};
        /**
         * These declared classes drive buildTableModel's formatting. Fill Volume, Total Volume and
         * Remaining get the integer format, and Counter, Price and Total Value get the decimal
         * format, even though every cell holds a String.
         */
        public Class[] type = new Class[]{String.class, String.class, String.class, String.class, Double.class, 
                                        String.class, String.class, Integer.class, Double.class, String.class, 
                                        String.class, String.class, String.class, Integer.class, Double.class, 
                                        Integer.class};
        public TradeLogTableModel(JTable tb)
        {
            super();
            data = buildRows(tb);
        }
        
        public int getRowCount() { return data.length; }
        
        public int getColumnCount() { return columnNames.length; }
        
        public Object getValueAt(int row, int col) { return data[row][col]; }
        
        @Override
        public String getColumnName(int col) { return columnNames[col]; }
        
        /**
         * Until buildTableModel replaces the grid, data is a String[][] at runtime, so only
         * strings can be stored here.
         */
        @Override
        public void setValueAt(Object newContent, int row, int col) 
        {
            data[row][col] = newContent;
        }
        
        @Override
        public Class getColumnClass(int columnIndex) 
        {
            return type[columnIndex];
        }
        
        public Object[][] getData()
        {
            return data;
        }
    }
    
    /**
     * Works in two passes. The first formats each cell in place according to its declared column
     * class and counts cells reading Total. The second copies the cells into a grid that many rows
     * longer, putting a caption row before each Total row. The result becomes the tableModel used
     * by the three Jasper methods.
     */
    private TableModel buildTableModel(JTable table)
    {
        TradeLogTableModel tableModelIn = new TradeLogTableModel(table);
        int counter = 0;
        //format the value of each cell by its column type
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                // Counting per cell, not per row, matches the second pass, which inserts one
                // caption for each such cell; only the exact text Total counts, so Gr. Total and
                // G.Total rows get no caption.
                if(tableModelIn.getValueAt(row, col).toString().equalsIgnoreCase("Total"))
                {
                    counter = counter + 1;
                }
                
                //if value is not set as numeric to format it, then set it as generic object
                try
                {    
                    if(tableModelIn.getColumnClass(col)==String.class)
                    {
                        tableModelIn.setValueAt(tableModelIn.getValueAt(row, col), row, col);
                    }
                    //format quantity as amount to thousand, except total
                    else if(tableModelIn.getColumnClass(col)==Integer.class)
                    {
                        // Empty cells, such as the blanks buildRows leaves in summary rows, are
                        // skipped so that parseDouble never sees them.
                        if(!"".equalsIgnoreCase(tableModelIn.getValueAt(row, col).toString()))
                        {
                            // Summary rows are detected through the cell at indexCounter. The
                            // Double branch has already reformatted that cell earlier in the same
                            // row, because column 4 comes before every Integer column. A match
                            // keeps decimals, and other rows get the integer format.
                            if(tableModelIn.getValueAt(row, indexCounter).toString().equalsIgnoreCase("Total") || tableModelIn.getValueAt(row, indexCounter).toString().equalsIgnoreCase("Gr. Total"))
                            {
                                tableModelIn.setValueAt(decimalFormat.format(Double.parseDouble(tableModelIn.getValueAt(row, col).toString())), row, col);
                            }
                            else
                            {
                                tableModelIn.setValueAt(integerFormat.format(Double.parseDouble(tableModelIn.getValueAt(row, col).toString())), row, col);
                            }
                        }
                    }
                    //format quantity as amount to thousand, except total
                    else if(tableModelIn.getColumnClass(col)==Long.class)
                    {
                        if(!"".equalsIgnoreCase(tableModelIn.getValueAt(row, col).toString()))
                        {
                            if(tableModelIn.getValueAt(row, indexCounter).toString().equalsIgnoreCase("Total") || tableModelIn.getValueAt(row, indexCounter).toString().equalsIgnoreCase("Gr. Total"))
                            {
                                tableModelIn.setValueAt(decimalFormat.format(Double.parseDouble(tableModelIn.getValueAt(row, col).toString())), row, col);
                            }
                            else
                            {
                                tableModelIn.setValueAt(integerFormat.format(Long.parseLong(tableModelIn.getValueAt(row, col).toString())), row, col);
                            }
                        }
                    }
                    else if(tableModelIn.getColumnClass(col)==Double.class)
                    {
                        if(!"".equalsIgnoreCase(tableModelIn.getValueAt(row, col).toString()))
                        {
                            tableModelIn.setValueAt(decimalFormat.format(Double.parseDouble(tableModelIn.getValueAt(row, col).toString())), row, col);
                        }
                    }
                }
                catch(Exception e)
                {
                    // Any parse failure, for example text in a numeric column, leaves the cell
                    // unchanged and prints the stack trace, so one bad value does not stop the
                    // rest of the formatting.
                    tableModelIn.setValueAt(tableModelIn.getValueAt(row, col), row, col);
                    e.printStackTrace();
                }                
            }
        }
        
        // new Object[r][c] allocates every row up front, so the slot at x+1 already holds an array
        // that the move below replaces.
        Object[][] data = new Object[tableModelIn.getRowCount()+counter][tableModelIn.getColumnCount()];
        int x = 0;
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                //insert a caption row (avg sprice ... total bval) before each total
                if(tableModelIn.getValueAt(row, col).toString().equalsIgnoreCase("Total"))
                {
                    // the cells of this row copied so far go below the caption with the rest
                    data[x + 1] = data[x];
                    // Worked example with rows A, T and B, where T holds Total in column 1. A
                    // fills slot 0. T's column 0 goes into slot 1, then at column 1 that partial
                    // row moves to slot 2, slot 1 becomes this caption and x becomes 2. T's
                    // remaining cells follow into slot 2, and B lands in slot 3, which fills the
                    // 3+1 rows exactly.
                    data[x] = new Object[tableModelIn.getColumnCount()];
                    // The labels sit in columns 4 to 6 and 8 to 10, the cells where buildRows puts
                    // the sell and buy averages, volumes and amounts of a Total row.
                    data[x][0] = "";
                    data[x][1] = "";
                    data[x][2] = "";
                    data[x][3] = "";      
                    data[x][4] = "Avg SPrice";
                    data[x][5] = "Total SVol";
                    data[x][6] = "Total SVal";
                    data[x][7] = "";
                    data[x][8] = "Avg BPrice";
                    data[x][9] = "Total BVol";
                    data[x][10] = "Total BVal";
                    data[x][11] = ""; 
                    data[x][12] = "";
                    data[x][13] = "";
                    data[x][14] = "";
                    data[x][15] = "";       
                    x = x+1;
                }
                
                // After a caption insert, x points at the moved row, so the current cell and the
                // rest of this row continue there.
                data[x][col] = tableModelIn.getValueAt(row, col);
            }
            x = x+1;
        }
        
        // getRowCount follows data.length, so the model grows by the caption rows, while
        // getColumnCount stays at 16.
        tableModelIn.data = data;
        return tableModelIn;
    }
    
    /**
     * Writes a 12-name header and, for each row, 12 quoted fields: order number, type, price, fill
     * volume, broker, the record's market field, its scrip field, ticket, the literal 0, time,
     * reference number and total volume. Because parse fills market from the Scrip column and
     * scrip from the Market column, the header's Scrip position gets the table's Scrip cell and
     * Mkt Type gets its Market cell.
     */
    public void CustomExportB2B(String exportFile, TableModel tableModel)
    {        
        TradeLogTableModel tableModelIn = new TradeLogTableModel(table);
        //open a file to write trade out logs query result to it
        File file = new File(exportFile);
        if (file.exists()) 
        {
           file.delete(); 
        }
        
        PrintWriter out = null;
        try 
        {
          out = new PrintWriter(new FileOutputStream(exportFile, true));
        } 
        catch (FileNotFoundException e) 
        {  
            throw new UncheckedIOException(e);
        }
        
        // Each quadruple backslash in the literal reaches the file as two backslashes.
        String header="Order No,Buy/Sell,Rate,fill QTY, before \\\\ ,Scrip,Mkt Type,Ticket No,Ref No,Time,after \\\\ ,Order actual Qty";
        out.write(header);
        out.write(System.getProperty("line.separator"));
        
        for (int row=0; row<tableModelIn.getRowCount(); row++) 
        {   
            StringBuilder line = new StringBuilder();
            for (int col=0; col<tableModelIn.getColumnCount(); col++) 
            {
                line.append(tableModelIn.getValueAt(row, col)+";");     
            }

            TradeOutRecord recordnew = new TradeOutRecord(line.toString());
            recordnew = recordnew.parse();
            
            //account may carry a reference number after "//"
            String broker = recordnew.account;
            String refNo = "";
            if(recordnew.account.indexOf("//") >= 0)
            {
                // The pattern matches the two-character separator //; ABC//123 gives broker ABC
                // and refNo 123, and only the first two pieces are used. The indexOf check
                // guarantees at least two pieces, and limit -1 keeps an empty piece, so ABC//
                // gives an empty refNo.
                String tmp[] = recordnew.account.split("\\//", -1);
                broker = tmp[0];
                refNo = tmp[1];
            }
            
            line = new StringBuilder();
            // The Ref No position always carries the literal 0, while the account's reference part
            // goes into the after position.
            line.append("\"").append(recordnew.orderNo).append("\",").append("\"").append(recordnew.type).append("\",").
                    append("\"").append(recordnew.price).append("\",").append("\"").append(recordnew.fillVolume).append("\",").
                    append("\"").append(broker).append("\",").append("\"").append(recordnew.market).append("\",").
                    append("\"").append(recordnew.scrip).append("\",").append("\"").append(recordnew.ticket).append("\",").
                    append("\"0").append("\",").append("\"").append(recordnew.time).append("\",").append("\"").
                    append(refNo).append("\",").append("\"").append(recordnew.totalVolume).append("\"");
            out.write(line.toString());
            out.write(System.getProperty("line.separator"));  
        }
        out.flush();
        out.close();
    }
    
    //read data from JTable to 2d-array string
    private static String[][] buildRows(JTable table)
    {
        // Fills a row only from cells that hold a TradeOutLogBean. Every bean cell in a row
        // rewrites all 16 slots of that row from its own bean, and rows without a bean stay null.
        // The table's model needs at least 16 columns, or the fixed indexes run past the end of
        // the row.
        String[][] tmpRows = new String[table.getModel().getRowCount()][table.getModel().getColumnCount()];
        for(int i=0; i<table.getModel().getRowCount(); i++)
        {  
            for(int j=0; j<table.getModel().getColumnCount(); j++)
            {  
                Object tmpRecord = table.getModel().getValueAt(i, j); 
                if(tmpRecord instanceof TradeOutLogBean)  
                {
                    // Accounts Total, Gr. Total and G.Total mark summary rows: the label goes into
                    // column 1, and the sell and buy figures go into columns 4 to 6 and 8 to 10.
                    if(((TradeOutLogBean)tmpRecord).getAccount().equalsIgnoreCase("Total"))
                    {
                        tmpRows[i][0] = "";
                        tmpRows[i][1] = "Total"; 
                        tmpRows[i][2] = ""; 
                        tmpRows[i][3] = ""; 
                        // Only the Total row carries average prices; the two grand-total variants
                        // leave columns 4 and 8 empty.
                        tmpRows[i][4] = String.valueOf(((TradeOutLogBean)tmpRecord).getAverageSell()); 
                        tmpRows[i][5] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalFillSell());
                        // The amount is turned into a string and parsed back as a double so that
                        // decimalFormat can format it.
                        tmpRows[i][6] = decimalFormat.format(Double.parseDouble(String.valueOf(((TradeOutLogBean)tmpRecord).getTotolAmountSell()))); 
                        tmpRows[i][7] = "";   
                        tmpRows[i][8] = String.valueOf(((TradeOutLogBean)tmpRecord).getAverageBuy());
                        tmpRows[i][9] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalFillBuy());
                        tmpRows[i][10] = decimalFormat.format(Double.parseDouble(String.valueOf(((TradeOutLogBean)tmpRecord).getTotolAmountBuy()))); 
                        tmpRows[i][11] = "";      
                        tmpRows[i][12] = ""; 
                        tmpRows[i][13] = ""; 
                        tmpRows[i][14] = ""; 
                        tmpRows[i][15] = ""; 
                    }
                    else if(((TradeOutLogBean)tmpRecord).getAccount().equalsIgnoreCase("Gr. Total"))
                    {
                        tmpRows[i][0] = ""; 
                        tmpRows[i][1] = "Gr. Total";
                        tmpRows[i][2] = ""; 
                        tmpRows[i][3] = ""; 
                        tmpRows[i][4] = ""; 
                        tmpRows[i][5] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalFillSell());            
                        tmpRows[i][6] = decimalFormat.format(Double.parseDouble(String.valueOf(((TradeOutLogBean)tmpRecord).getTotolAmountSell())));
                        tmpRows[i][7] = "";   
                        tmpRows[i][8] = ""; 
                        tmpRows[i][9] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalFillBuy());
                        tmpRows[i][10] = decimalFormat.format(Double.parseDouble(String.valueOf(((TradeOutLogBean)tmpRecord).getTotolAmountBuy()))); 
                        tmpRows[i][11] = "";      
                        tmpRows[i][12] = ""; 
                        tmpRows[i][13] = ""; 
                        tmpRows[i][14] = ""; 
                        tmpRows[i][15] = ""; 
                    }
                    else if(((TradeOutLogBean)tmpRecord).getAccount().equalsIgnoreCase("G.Total"))
                    {
                        tmpRows[i][0] = ""; 
                        tmpRows[i][1] = "G.Total"; 
                        tmpRows[i][2] = ""; 
                        tmpRows[i][3] = ""; 
                        tmpRows[i][4] = ""; 
                        tmpRows[i][5] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalFillSell());            
                        tmpRows[i][6] = decimalFormat.format(Double.parseDouble(String.valueOf(((TradeOutLogBean)tmpRecord).getTotolAmountSell()))); 
                        tmpRows[i][7] = "";   
                        tmpRows[i][8] = ""; 
                        tmpRows[i][9] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalFillBuy());
                        tmpRows[i][10] = decimalFormat.format(Double.parseDouble(String.valueOf(((TradeOutLogBean)tmpRecord).getTotolAmountBuy()))); 
                        tmpRows[i][11] = "";      
                        tmpRows[i][12] = ""; 
                        tmpRows[i][13] = ""; 
                        tmpRows[i][14] = ""; 
                        tmpRows[i][15] = ""; 
                    }
                    else
                    {
                        // Ordinary trades map the bean getters one-to-one onto the column order of
                        // TradeLogTableModel.columnNames.
                        tmpRows[i][0] = ((TradeOutLogBean)tmpRecord).getTrader();
                        tmpRows[i][1] = ((TradeOutLogBean)tmpRecord).getMarket();
                        tmpRows[i][2] = ((TradeOutLogBean)tmpRecord).getScrip();
                        tmpRows[i][3] = ((TradeOutLogBean)tmpRecord).getTime();
                        tmpRows[i][4] = String.valueOf(((TradeOutLogBean)tmpRecord).getCounter());
                        tmpRows[i][5] = ((TradeOutLogBean)tmpRecord).getOrderNo();
                        tmpRows[i][6] = ((TradeOutLogBean)tmpRecord).getType();            
                        tmpRows[i][7] = String.valueOf(((TradeOutLogBean)tmpRecord).getFillVolume());
                        tmpRows[i][8] = String.valueOf(((TradeOutLogBean)tmpRecord).getPrice());
                        tmpRows[i][9] = String.valueOf(((TradeOutLogBean)tmpRecord).getTicket());
                        tmpRows[i][10] = String.valueOf(((TradeOutLogBean)tmpRecord).getAccount());
                        tmpRows[i][11] = String.valueOf(((TradeOutLogBean)tmpRecord).getAction());
                        tmpRows[i][12] = ((TradeOutLogBean)tmpRecord).getFlag(); 
                        tmpRows[i][13] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalVolume());
                        tmpRows[i][14] = String.valueOf(((TradeOutLogBean)tmpRecord).getTotalValue());
                        tmpRows[i][15] = String.valueOf(((TradeOutLogBean)tmpRecord).getRemaining()); 
                    }
                }
            }  
        }    
        return tmpRows;
    } 
    
    /**
     * Carries one table row from the semicolon-joined text the exports build to their quoted
     * output; every field starts empty, so a line without any semicolon yields a record of blanks.
     */
    private final class TradeOutRecord
    {
        private String line = "";
        public String trader = "";
        public String market = "";
        public String scrip = "";
        public String time = "";
        public String counter = "";
        public String orderNo = "";
        public String type = "";
        public String fillVolume = "";
        public String price = "";
        public String ticket = "";
        public String account = "";
        public String flag = "";
        public String totalVolume = "";
        public String totalValue = "";
        public String remaining = "";
        
        /**
         * parse uses these two patterns to cut a month-name timestamp down to its time of day.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        
        public TradeOutRecord(String record)
        {
            this.line = record;
        }
        
        /**
         * Returns this so that construction and parsing can be chained; it needs at least 16
         * semicolon-separated pieces, which rows from the 16-column model provide.
         */
        public final TradeOutRecord parse()
        {
            if(line.indexOf(";") >= 0)
            {
                String[] temp = line.split("\\;", -1);
                trader = temp[indexTrader];
                // market is read from indexScrip (2) and scrip from indexMarket (1), so market
                // holds the cell under the Scrip heading and scrip holds the cell under Market.
                market = temp[indexScrip];
                scrip = temp[indexMarket];
                time = temp[indexTime];
                counter = temp[indexCounter];
                orderNo = temp[indexOrderNo];
                type = temp[indexType];
                fillVolume = temp[indexFillVolume];
                price = temp[indexPrice];
                ticket = temp[indexTicket];
                account = temp[indexAccount];
                flag = temp[indexFlag];
                totalVolume = temp[indexTotalVolume];
                totalValue = temp[indexTotalValue];
                remaining = temp[indexRemaining];
                
                //try to format Trade time
                try
                {
                    // Only the time of day survives a match, and the date part is dropped; a time
                    // that does not match, including an empty one, stays as read.
                    Date date = dateTimeFormat.parse(time);
                    time = timeFormat.format(date);
                }
                catch(ParseException pe)
                {
                }
            }
            return this;
        }
        
        /**
         * Produces 18 quoted fields: trader, scrip, market, account, an empty field, time, order
         * number, the literal Filled, type, fill volume, remaining, total volume, price, flag,
         * ticket, two empty fields and total value.
         */
        @Override
        public final String toString()
        {
            StringBuilder line = new StringBuilder();
            line.append("\"").append(trader).append("\",").append("\"").append(scrip).append("\",").
                    append("\"").append(market).append("\",").append("\"").append(account).append("\",").
                    append("\"\",").append("\"").append(time).append("\",").append("\"").append(orderNo).append("\",").
                    append("\"Filled").append("\",").append("\"").append(type).append("\",").append("\"").
                    append(fillVolume).append("\",").append("\"").append(remaining).append("\",").append("\"").
                    append(totalVolume).append("\",").append("\"").append(price).append("\",").append("\"").
                    append(flag).append("\",").append("\"").append(ticket).append("\",").append("\"\",").
                    append("\"\",").append("\"").append(totalValue).append("\"");
            return line.toString();
        }
    }
    
}
