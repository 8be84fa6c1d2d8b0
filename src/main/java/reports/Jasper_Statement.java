/*
 * Compiles a JRXML layout from the classpath, fills it from a Swing TableModel, and then shows,
 * prints or exports the result as CSV, XLS or DOCX. The constructor builds a parameter map from
 * the report URL, the static Statement and Symbol strings and the current time, so those statics
 * must be set before an instance is made. Each output method takes the same two steps:
 * get_JasperReport compiles the file, then get_JasperPrint fills it with that map and a table
 * model. getModifiedReport instead adds header and detail columns to the loaded design at run
 * time, from a list of names, before compiling.
 */
package reports;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.view.JasperViewer;

public class Jasper_Statement
{
    /**
     * Classpath location of the JRXML file. It starts as a folder prefix, and callers append a
     * report file name, because get_JasperReport loads exactly this path.
     */
    public String JRXMLFileName = "/XMLReport/";
    public String[][] Rows;
    /**
     * Row source for PrintReport, Export, generateReport and isHasPage. Nothing in this class
     * assigns it, so it must be set before those calls.
     */
    TableModel tableModel;
    ArrayList items = new ArrayList();
    /**
     * Height used for the column header band and for every header and detail element that
     * getModifiedReport builds.
     */
    private int rowHeight = 15;
    /**
     * Every fill gets this same map, so values put here by the constructor or by a caller reach
     * each report this instance produces.
     */
    public Map parameters = new HashMap();
    /**
     * Static, so a TradeCastURL override in any constructor changes it for every later instance as
     * well.
     */
    public static String ReportUrl = "http://localhost:8080/TradeCastTest/";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss | MMM dd, yyyy");
    /**
     * Read only by the constructor, so a new value affects only instances made afterwards; Symbol
     * below works the same way.
     */
    public static String Statement = "";
    public static String Symbol = "";

    public Jasper_Statement ()
    {
        System.out.println("Catalyst Reports Version 1.4.0.0");

        // When the TradeCastURL system property is set, the URL becomes that value plus
        // /HouseImages/; otherwise the default above is kept.
        if (System.getProperty("TradeCastURL") != null)
            ReportUrl = System.getProperty("TradeCastURL") + "/HouseImages/";

        // Put after the override, so reports receive whichever URL is in effect now.
        parameters.put("URL", ReportUrl);
        System.out.println(Statement);
        System.out.println(Symbol);
        parameters.put("Statement", Statement);
        parameters.put("Symbol", Symbol);
        // PrintDate is fixed when the instance is made, so a report filled later still shows the
        // construction time.
        parameters.put("PrintDate", dateFormat.format(new Date()));
        System.err.println(ReportUrl);
    }

    /**
     * Compiles the JRXML at the given classpath path; a leading slash makes getResourceAsStream
     * resolve it from the classpath root rather than this package. Nothing is cached, so every
     * call compiles again.
     */
    public JasperReport get_JasperReport(String xmlfile) throws JRException
    {
         JasperReport report = null;

         // try-with-resources closes the stream, and an IOException from closing is wrapped as a
         // JRException, so callers handle only one checked exception type.
         try (InputStream stringInput = this.getClass().getResourceAsStream(xmlfile))
         {
             report = JasperCompileManager.compileReport(stringInput);
             return report;
          }
          catch (IOException e)
          {
             throw new JRException(e);
          }
          catch (Exception e)
          {
             throw e;
          }
   }

   /**
    * Fills the compiled report with the shared parameters map and the model's rows.
    * JRTableModelDataSource finds each report field through the model column of the same name, so
    * column names must equal the JRXML field names.
    */
   public JasperPrint get_JasperPrint (JasperReport report, TableModel model) throws JRException
   {
        JasperPrint print = null;

        try
        {
             print = JasperFillManager.fillReport(report, parameters, new JRTableModelDataSource(model));
             return print;
        }
        catch (Exception e)
        {
             throw e;
        }
   }
   public boolean ExportToPdf(String reportname)
   {
       return true;
   }
   /**
    * Prints tableModel through the JRXML in JRXMLFileName, with the print dialog shown first
    * because the second argument is true. An empty result shows a message instead, and failures
    * are only logged.
    */
   public void PrintReport()
   {
        JasperPrint print = null;
        try
        {
             JasperReport report = get_JasperReport(JRXMLFileName);
             print = get_JasperPrint(report, tableModel);

             if(print.getPages().size() > 0)
                  JasperPrintManager.printReport(print, true);
             else
                  JOptionPane.showMessageDialog(null, "The document has no pages.");
        }
        catch (Exception e)
        {
             e.printStackTrace();
        }
   }
   /**
    * Compiles xmlfile, fills it with model and writes CSV to the path reportname. If any step
    * throws, the error is logged and the method returns false.
    */
   public boolean ExportToCSV( String xmlfile, TableModel model, String reportname)
   {
        JasperPrint print = null;

        try
        {
             JasperReport report = get_JasperReport(xmlfile);
             print = get_JasperPrint(report, model);

             JRCsvExporter ex = new JRCsvExporter();
             ex.setParameter(JRExporterParameter.JASPER_PRINT, print);
             ex.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportname);
             ex.exportReport();
             return true;
        }
        catch (Exception e)
        {
             e.printStackTrace();
             return false;
        }
   }
   /**
    * Same flow as ExportToCSV, but it writes an Excel workbook with one sheet for each report
    * page.
    */
   public boolean ExportToXLS( String xmlfile, TableModel model, String reportname)
   {
       JasperPrint print = null;

       try
       {
            JasperReport report = get_JasperReport(xmlfile);
            print = get_JasperPrint(report, model);

            JExcelApiExporter ex = new JExcelApiExporter();
            ex.setParameter(JRExporterParameter.JASPER_PRINT, print);
            ex.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportname);
            ex.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
            ex.exportReport();
            return true;
       }
       catch (Exception e)
       {
            e.printStackTrace();
            return false;
       }
   }
   /**
    * Same flow as ExportToCSV, but it writes a DOCX document to reportname.
    */
   public boolean ExportToDOCX( String xmlfile, TableModel model, String reportname)
   {
       JasperPrint print = null;

       try
       {
            JasperReport report = get_JasperReport(xmlfile);
            print = get_JasperPrint(report, model);

            JRDocxExporter ex = new JRDocxExporter();
            ex.setParameter(JRExporterParameter.JASPER_PRINT, print);
            ex.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, reportname);
            ex.exportReport();
            return true;
       }
       catch (Exception e)
       {
            e.printStackTrace();
            return false;
       }
    }
    /**
     * Chooses the exporter from the extension of reportname, always using JRXMLFileName and
     * tableModel. The extension is compared exactly to lowercase strings, so report.csv goes to
     * ExportToCSV, while a null or unlisted extension returns false without writing anything.
     */
    public boolean Export(String reportname)
    {
        String ext = Utils.getExtension(reportname);

        if (ext != null)
        {
            if(ext.equals("docx")) {
                return ExportToDOCX(JRXMLFileName, tableModel, reportname);
            } else if(ext.equals("csv")) {
                return ExportToCSV(JRXMLFileName, tableModel, reportname);
            } else if(ext.equals("pdf")) {
                return ExportToPdf(reportname);
            } else if(ext.equals("xls")) {
                return ExportToXLS(JRXMLFileName, tableModel, reportname);
            }
        }

        return false;
    }
    /**
     * Compiles and fills the report, then opens it in JasperViewer; passing false keeps the
     * application running when the viewer window closes. Errors are only logged.
     */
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
     * Loads the JRXML in JRXMLFileName as an editable design, adds one header text and one detail
     * text field for each entry of list, and compiles the result. Each entry's toString becomes
     * the header text, a String field name and a $F{} expression, so entries must be distinct and
     * must match the data source's column names at fill time.
     */
    public JasperReport getModifiedReport(ArrayList list) throws JRException {
        // create the style that will be used for the header
        JRDesignStyle headerStyle = new JRDesignStyle();
        headerStyle.setName("headerStyle");
        headerStyle.setFontName("Arial");
        headerStyle.setFontSize(12);
        headerStyle.setBold(true);
        headerStyle.setPdfFontName("Helvetica-Bold");
        headerStyle.setPdfEncoding("Cp1252");
        headerStyle.setPdfEmbedded(false);
        headerStyle.setBorder(JRGraphicElement.PEN_1_POINT);
        headerStyle.setBorderColor(Color.WHITE);
        headerStyle.setBackcolor(new Color(153, 153, 153));
        headerStyle.setForecolor(Color.WHITE);
        // Opaque mode is needed for the grey backcolor to be painted; a transparent element would
        // show no background.
        headerStyle.setMode(JRElement.MODE_OPAQUE);
        headerStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
        headerStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_JUSTIFIED);

        // create the style that will be used for individual details
        JRDesignStyle detailStyle = new JRDesignStyle();
        detailStyle.setName("detailStyle");
        detailStyle.setFontName("Arial");
        detailStyle.setFontSize(8);
        detailStyle.setBold(false);
        detailStyle.setPdfFontName("Helvetica");
        detailStyle.setPdfEncoding("Cp1252");
        detailStyle.setPdfEmbedded(false);
        detailStyle.setBorder(JRGraphicElement.PEN_NONE);
        detailStyle.setBorderColor(Color.BLACK);
        detailStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
        detailStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
        detailStyle.setPadding(1);
        // Null field values print as blank instead of the text null.
        detailStyle.setBlankWhenNull(true);


        // load an existing design
        JasperDesign design;
        // The design is loaded fresh on every call, so added styles, fields and elements never
        // pile up across calls.
        try (InputStream stringInput = this.getClass().getResourceAsStream(JRXMLFileName)) {
            design = JasperManager.loadXmlDesign(stringInput);
        } catch (IOException e) {
            throw new JRException(e);
        }

        // add the styles to the design.
        design.addStyle(headerStyle);
        // addStyle rejects a name that is already present, so the JRXML must not define
        // headerStyle or detailStyle itself.
        design.addStyle(detailStyle);

        // The cast and the calls below assume the JRXML defines a column header band; without one,
        // header is null and setHeight throws.
        JRDesignBand header = (JRDesignBand) design.getColumnHeader();
        header.setHeight(rowHeight);
        int strWidth = 0;
        // The first column is 180 wide and each later one 60, with x as the running total. For
        // three entries x is 0, 180 and 240, and the row is 300 wide.
        for (int i = 0; i < list.size(); i++) {
            JRDesignStaticText st = new JRDesignStaticText();
            st.setX(strWidth);
            st.setY(0);
            if(i == 0) {
                st.setWidth(180);
                strWidth += 180;
            } else {
                st.setWidth(60);
                strWidth += 60;
            }
            st.setHeight(rowHeight);
            st.setText(list.get(i).toString());
            st.setStyle(headerStyle);
            header.addElement(st);
        }
        design.setColumnHeader(header);

        // The detail band keeps the height set in the JRXML; the new text fields are rowHeight
        // tall, at y 0.
        JRDesignBand detail = (JRDesignBand) design.getDetail();

        // Adds one String field per entry; addField throws JRException if two entries have the
        // same text.
        for (int i = 0; i < list.size(); i++) {
            // create the field that will be used in the report.
            // make a field for each column
            JRDesignField field = new JRDesignField();
            field.setName(list.get(i).toString());
            field.setValueClass(String.class);
            design.addField(field);
        }
        // Uses the same widths and x offsets as the header loop, so each detail cell sits under
        // its header.
        int detailWidth = 0;
        for (int i = 0; i < list.size(); i++) {
             //create the textfield object to be used in the details band.
            JRDesignTextField textField = new JRDesignTextField();
            textField.setX(detailWidth);
            textField.setY(0);
            textField.setHeight(rowHeight);
            // Styled text with html markup lets a cell value carry HTML formatting tags.
            textField.setStyledText(true);
            textField.setMarkup("html");
            // The first column is justified and each later column is right-aligned.
            if(i == 0) {
                textField.setTextAlignment(JRTextElement.TEXT_ALIGN_JUSTIFIED);
                textField.setWidth(180);
                detailWidth += 180;
            } else {
                textField.setTextAlignment(JRTextElement.TEXT_ALIGN_RIGHT);
                textField.setWidth(60);
                detailWidth += 60;
            }


            textField.setStyle(detailStyle);
            // make the expression where we fill out the textfield
            // this time we need to use the the field we created above
            // (in the field expression) we must use the $F{[field_name]}
            JRDesignExpression expression = new JRDesignExpression();
            expression.setValueClass(String.class);
            // For an entry named Price, the expression is $F{Price}, which reads the field added
            // above.
            expression.setText("$F{" + list.get(i).toString() + "}");
            // add our expression to the text field.
            textField.setExpression(expression);
            // add the textfield to the details band.
            detail.addElement(textField);
        }
        // now make a report out of the design we made
        JasperReport jr = JasperCompileManager.compileReport(design);
        return jr;
    }

    /**
     * Compiles and fills the report only to count its pages. It returns true if there is at least
     * one page. With no pages it shows a message and returns false, and any exception is logged
     * and also gives false.
     */
    public boolean isHasPage() {
        JasperPrint print = null;
        try
        {
             JasperReport report = get_JasperReport(JRXMLFileName);
             print = get_JasperPrint(report, tableModel);

             if(print.getPages().size() > 0) {
                 return true;
             } else {
                 JOptionPane.showMessageDialog(null, "The document has no pages.");
             }
        }
        catch (Exception e)
        {
             e.printStackTrace();
        }
        return false;
    }
}
