/*
 * Compiles, fills, shows, prints and exports JasperReports documents from a jrxml classpath
 * resource and a Swing TableModel. Each output method compiles the report at JRXMLFileName, or at
 * a passed path, through get_JasperReport. It then fills it in get_JasperPrint with the shared
 * parameters map and a table model, and hands the resulting JasperPrint to the viewer, the printer
 * or a file exporter. The parameters map is seeded with PrintDate and URL in the constructor and
 * can be extended by SetParameter before any fill. getModifiedReportFromJRXMLFile instead loads
 * the design and adds one header cell, String field and bound text field per column name, plus an
 * optional page header of label/value frames laid out by buildHeader and buildFrame through shared
 * mutable layout fields.
 */
package reports;

import java.awt.Color;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.view.JasperViewer;

public class Jasper_Report {

    // The relative path to the Report File
    public String JRXMLFileName = "/XMLReport/";
    public String[][] Rows;
    // The table model that supplies the report data
    TableModel tableModel;
    ArrayList items = new ArrayList();
    public boolean CreateModelFromArray = false;
    // The parameters passed to a report
    private Map parameters = new HashMap();
  /**
   * Time comes first, then the month abbreviation, day and four-digit year, joined by " | ". It is
   * used only in the constructor, so PrintDate records when this instance was created, not when a
   * report is filled.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss | MMM dd, yyyy");
  /**
   * Static, so the constructor or SetURL on any instance overwrites it for all instances. Each
   * instance copies it into its own parameters map only at those two points, so other instances'
   * maps keep the older value.
   */
  public static String ReportUrl = "http://reports.example/TradeCast/HouseImages/";
  /**
   * The pattern alone would drop trailing zeros; the static block forces exactly two decimals, so
   * 1234.5 formats as "1,234.50".
   */
  static DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
  static {
    decimalFormat.setMinimumFractionDigits(2);
    decimalFormat.setMaximumFractionDigits(2);
  }
  /**
   * Zero fraction digits, so the value is rounded to a whole number: 1234567.8 formats as
   * "1,234,568".
   */
  static DecimalFormat integerFormat = new DecimalFormat("###,###");
  static {
    integerFormat.setMinimumFractionDigits(0);
    integerFormat.setMaximumFractionDigits(0);
  }

    /**
     * When the TradeCastURL system property is set, the static base becomes that value with
     * "/HouseImages/" appended; otherwise the default stays. Both report parameters are put here,
     * so they exist before any fill.
     */
    public Jasper_Report() {
      System.out.println("Reports v1.4.3");
        if (System.getProperty("TradeCastURL") != null) {
      ReportUrl = System.getProperty("TradeCastURL") + "/HouseImages/";
        }
        parameters.put("PrintDate", dateFormat.format(new Date()));
        parameters.put("URL", ReportUrl);
    }
    
    /**
     * Unlike the constructor, the given value is used as-is, with no "/HouseImages/" suffix added.
     */
    public void SetURL(String URL){
      ReportUrl = URL;
      parameters.put("URL", ReportUrl);
    }
    

    /**
     * Merges the entries into the shared map and overwrites existing keys, including PrintDate and
     * URL. Keys are iterated as Strings, so a map with other key types fails here with a
     * ClassCastException.
     */
    public void SetParameter(Map p) {
        Set<String> keys = p.keySet();
        for (String k : keys) {
            parameters.put(k, p.get(k));
        }
    }

    /**
     * Loads the jrxml file as stream and compiles the report
     * @return the JasperReport object with the compiled report.
     * @param relPath the relative path of the report file in the application.
     * @throws java.lang.Exception
     */
    public JasperReport get_JasperReport(String relPath) throws Exception {
        JasperReport ret = null;
        // The path goes through Class.getResourceAsStream, so a leading "/" resolves from the
        // classpath root. try-with-resources closes the stream once compilation is done or has
        // failed.
        try (InputStream is = this.getClass().getResourceAsStream(relPath)) {
            ret = JasperCompileManager.compileReport(is);
        } catch (Exception e) {
            // The exception is rethrown unchanged, so callers see the original compile or I/O
            // error.
            throw (e);
        }
        return ret;
    }

  /**
   * JRTableModelDataSource matches report field names against the model's column names, and every
   * fill uses this instance's parameters map. Each caller fills afresh, so every view, print or
   * export recompiles and refills the report.
   */
  public JasperPrint get_JasperPrint(JasperReport jr,TableModel dataSource) throws Exception {
    JasperPrint ret = null;
    try {
      ret = JasperFillManager.fillReport(jr, parameters,new JRTableModelDataSource(dataSource));
    } catch (Exception e) {
      throw (e);
    }
    return ret;
  }

    public void generateReport() {
        try {
            JasperReport jr = get_JasperReport(JRXMLFileName);
            JasperPrint jp = get_JasperPrint(jr, tableModel);
            // The false flag keeps the JVM running when the viewer window is closed. Any failure
            // is only printed, never returned.
            JasperViewer.viewReport(jp, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateReport(TableModel tm_rep) {
        try {
            // Same steps as the no-argument version, but it fills with the given model instead of
            // the tableModel field.
            JasperViewer.viewReport(get_JasperPrint(get_JasperReport(JRXMLFileName), tm_rep), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void PrintReport() {
        try {
            JasperReport jr = get_JasperReport(JRXMLFileName);
            JasperPrint jp = get_JasperPrint(jr, tableModel);
            //check if the report got pages to print.
            if (jp.getPages().size() <= 0){
                JOptionPane.showMessageDialog(null, "The document has no pages.");
                return;
            }
              // true shows the platform print dialog before printing.
              JasperPrintManager.printReport(jp, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ExportToPdf(String FileName) {
        try {

          System.out.println("ExportToPdf");

            // Unlike the CSV, XLS and DOCX exporters, it always uses the JRXMLFileName and
            // tableModel fields rather than parameters.
            JasperReport jr = get_JasperReport(JRXMLFileName);
            JasperPrint jp = get_JasperPrint(jr, tableModel);
            JasperExportManager.exportReportToPdfFile(jp,FileName);
            // Returns true only when compile, fill and write all finish; any exception is printed
            // and leads to false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public boolean ExportToCSV(String JRXMLFileNameR, TableModel TabMod, String FileName) {
        try {
            JasperReport jr = get_JasperReport(JRXMLFileNameR);
            JasperPrint jp = get_JasperPrint(jr, TabMod);
            JRCsvExporter exporter = new JRCsvExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, FileName);
            exporter.exportReport();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exports the report to the Excel file
     *
     * @return the operation status. True - success, false - fail.
     * @param TabMod - the table model that provides the source data for the report.
     * @param FileName The Excel file Name.
     * @param JRXMLFileNameR - the relative path to the report xml file.
     */
    public boolean ExportToXLS(String JRXMLFileNameR, TableModel TabMod, String FileName) {
        try {
            JasperReport jr = get_JasperReport(JRXMLFileNameR);
            JasperPrint jp = get_JasperPrint(jr, TabMod);
            JExcelApiExporter xlsExporter = new JExcelApiExporter();
            xlsExporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xlsExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, FileName);
            // Each report page goes to its own worksheet instead of all pages being stacked on one
            // sheet.
            xlsExporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
            xlsExporter.exportReport();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean ExportToDOCX(String JRXMLFileNameR, TableModel TabMod, String FileName) {
        try {
            JasperReport jr = get_JasperReport(JRXMLFileNameR);
            JasperPrint jp = get_JasperPrint(jr, TabMod);
            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, FileName);
            exporter.exportReport();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports will be exported to this file depending on it's extension. pdf -
     * PDF file format. xls - Excel file format. csv - CSV file format. docx -
     * Word format.
     *
     * @param FileName The file name with the extension that reflects a chosen
     * format.
     * @return The report export operation status. True - success, False - fail.
     */
    public boolean Export(String FileName) {
        String ext = Utils.getExtension(FileName);
        // Each match is a case-sensitive equals against a lower-case name. A null or unmatched
        // extension returns false without writing anything.
        if (ext != null) {
            if (ext.equals("docx")) {
                return this.ExportToDOCX(JRXMLFileName, tableModel, FileName);
            }
            if (ext.equals("csv")) {
                return this.ExportToCSV(JRXMLFileName, tableModel, FileName);
            }
            if (ext.equals("pdf")) {
                return this.ExportToPdf(FileName);
            }
            if (ext.equals("xls")) {
                return this.ExportToXLS(JRXMLFileName, tableModel, FileName);
            }
        }
        return false;
    }

    public void CustomExport(String JRXMLFileNameR, TableModel TabMod) throws Exception {
        throw (new Exception("Not implemented"));
    }

    /**
     * Creates the jasper report object based on the report model file and the
     * passed data.
     *
     * @param target The column names; each becomes a column header and a
     * String field of the report.
     * @param hf whether the page header frames are built.
     * @param fg groups of header items keyed "1", "2" and "3". Header item
     * keys must be separated from the header values by "~" symbol.
     * @return the compiled report.
     * @throws java.lang.Exception
     */
    public JasperReport getModifiedReportFromJRXMLFile(ArrayList target, boolean hf, Hashtable<String, ArrayList> fg) throws Exception {

        // Gray background with white bold text. The opaque mode is needed for the background color
        // to be painted at all.
        JRDesignStyle headerStyle = new JRDesignStyle();
        headerStyle.setName("headerStyle");
        headerStyle.setFontName("Arial");
        headerStyle.setFontSize(8);
        headerStyle.setBold(true);
        headerStyle.setPdfFontName("Helvetica-Bold");
        headerStyle.setPdfEncoding("Cp1252");
        headerStyle.setPdfEmbedded(false);
        headerStyle.setBorder(JRGraphicElement.PEN_1_POINT);
        headerStyle.setBorderColor(Color.WHITE);
        headerStyle.setBackcolor(new Color(0x99, 0x99, 0x99));
        headerStyle.setForecolor(Color.WHITE);
        headerStyle.setMode(JRElement.MODE_OPAQUE);
        headerStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
        headerStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);

        JRDesignStyle detailStyle = new JRDesignStyle();
        detailStyle.setName("detailStyle");
        detailStyle.setFontName("Arial");
        detailStyle.setFontSize(7);
        detailStyle.setBold(false);
        detailStyle.setPdfFontName("Helvetica");
        detailStyle.setPdfEncoding("Cp1252");
        detailStyle.setPdfEmbedded(false);
        detailStyle.setBorder(JRGraphicElement.PEN_1_POINT);
        detailStyle.setBorderColor(Color.BLACK);
        detailStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
        detailStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
        // add padding around the text in the field row.
        detailStyle.setPadding(3);
        // Null field values print as blank instead of the text "null".
        detailStyle.setBlankWhenNull(true);

        JasperDesign jd;
        // The design always comes from the JRXMLFileName field, not from a parameter, and the
        // stream is closed right after loading.
        try (InputStream is = this.getClass().getResourceAsStream(JRXMLFileName)) {
            jd = JasperManager.loadXmlDesign(is);
        }
        // Both styles are registered on the design before the elements that reference them are
        // compiled.
        jd.addStyle(headerStyle);
        jd.addStyle(detailStyle);

        if (hf) {
          this.buildHeader(fg,jd);
        } else {
            // With no header frames wanted, the existing page header band is collapsed to zero
            // height so it takes no space; a design without one is left alone.
            JRDesignBand hb = (JRDesignBand) jd.getPageHeader();
            if (hb != null) {
                hb.setHeight(0);
            }
        }

        // The jrxml must define a column header band, since it is cast and resized without a null
        // check.
        JRDesignBand cb = (JRDesignBand) jd.getColumnHeader();
        cb.setHeight(15);
        // calculate the width of each column header.

        int lx = 0, w = jd.getColumnWidth() / target.size(),c=0;

        while (c < target.size()) {

            JRDesignStaticText st = new JRDesignStaticText();
            st.setX(lx);
            st.setY(0);
            st.setWidth(w);
            st.setHeight(15);
            lx += w;
            st.setText(target.get(c).toString());
            st.setStyle(headerStyle);
            cb.addElement(st);
            c++;
        }
        jd.setColumnHeader(cb);

        JRDesignBand d = (JRDesignBand) jd.getDetail();
        // Loop through to create new fields
        for (c = 0; c < target.size(); c++) {
            JRDesignField f = new JRDesignField();
            f.setName(target.get(c).toString());
            f.setValueClass(String.class);
            jd.addField(f);

        }
        // x restarts at 0 so each text field sits exactly under the header cell built for the same
        // column.
        lx = 0;
        // loop through to bind the new fields to the text field elements in the report
        for (c = 0; c < target.size(); c++) {
            JRDesignTextField elem = new JRDesignTextField();
            elem.setX(lx);
            elem.setY(0);
            elem.setWidth(w);
            elem.setHeight(15);
            lx += w;
            elem.setStyle(detailStyle);
            JRDesignExpression exp = new JRDesignExpression();
            exp.setValueClass(String.class);
            // Binds the cell to the field of the same name, for example "$F{Price}" for a column
            // named Price.
            exp.setText("$F{" + target.get(c).toString() + "}");
            elem.setExpression(exp);
            d.addElement(elem);
        }
        JasperReport rep = JasperCompileManager.compileReport(jd);

        return rep;
    }

  /**
   * Frames and layout values are instance state. buildFrame advances rowY and frameHeight per
   * item, so resetLayout must run before each new frame starts.
   */
  private JRDesignFrame frame1 = null;
  private JRDesignFrame frame2 = null;
  private JRDesignFrame frame3 = null;
  private int frameHeight = 10,frameWidth = 165,labelX = 10,rowY = 5,labelWidth = 70,rowHeight = 15,rowGap = 5, valueX = 85,valueWidth = 70;

  /**
   * Restores the starting geometry: rows begin at y 5, labels at x 10, values at x 85, and each
   * row takes 15 points plus a 5-point gap.
   */
  private void resetLayout() {
    frameHeight = 10;frameWidth = 165;labelX = 10;rowY = 5;labelWidth = 70;rowHeight = 15;rowGap = 5;valueX = 85;valueWidth = 70;
  }

  /**
   * Expects lists under "1", "2" and "3". Group 1 goes at (5,5). Group 2 goes to its right at x
   * 5+165+10 = 180, and group 3 sits at the same x below group 2. The final height comparison
   * reads all three frames.
   */
  private void buildHeader(Hashtable<String, ArrayList> fg,JasperDesign jd) throws JRException {
    JRDesignBand hb = (JRDesignBand) jd.getPageHeader();
    if (fg.size() >= 0) {
      frame1 = new JRDesignFrame();
      // The frame is replaced only when the group has items; an empty group leaves a fresh frame
      // with no elements that is not added to the band.
      ArrayList groupedItems = fg.get("1");
      if (groupedItems.size() > 0) {
        frame1 = buildFrame(jd, groupedItems, frame1, 1);
        frame1.setX(5);
        frame1.setY(5);
        hb.addElement(frame1);
      }
    }
    resetLayout();
    if (fg.size() > 0) {
      frame2 = new JRDesignFrame();
      ArrayList groupedItems = fg.get("2");
      if (groupedItems.size() > 0) {
        frame2 = buildFrame(jd, groupedItems, frame2, 2);
        frame2.setX(frame1.getX() + frame1.getWidth() + 10);
        frame2.setY(5);
        hb.addElement(frame2);
      }
    }
    resetLayout();
    if (fg.size() >= 2) {
      frame3 = new JRDesignFrame();
      ArrayList groupedItems = fg.get("3");
      if (groupedItems.size() > 0) {
        frame3 = buildFrame(jd, groupedItems, frame3, 3);
        frame3.setX(frame1.getX() + frame1.getWidth() + 10);
        // Stacks the third frame 5 points below the second, for example at y 5+30+5 = 40 when the
        // second holds one row.
        frame3.setY(frame2.getY() + frame2.getHeight() + 5);
        hb.addElement(frame3);
      }
    }
    // make the left frame as tall as the two stacked right frames, or stretch the lower right one
    if ((frame2.getHeight() + frame3.getHeight() + 5) > frame1.getHeight()) {
      frame1.setHeight((frame2.getHeight() + frame3.getHeight() + 5));
    } else {
      int frame3_h = frame1.getHeight() - frame2.getHeight() - 5;
      frame3.setHeight(frame3_h);
    }
    // The extra 10 points give a 5-point margin above and below the frames.
    hb.setHeight(frame1.getHeight() + 10);
    jd.setPageHeader(hb);
  }

  /**
   * Lays out one label/value row per item inside the given frame and returns the same frame, sized
   * from the shared layout fields. The style names carry the type number so each frame registers
   * its own distinct styles.
   */
  private JRDesignFrame buildFrame(
      JasperDesign jd,
      ArrayList<String> dataList,
      JRDesignFrame frame,
      int type) throws JRException {

    JRDesignStyle labelStyle = new JRDesignStyle();
    labelStyle.setName("LabelStyle_" + type);
    labelStyle.setFontName("Arial");
    labelStyle.setFontSize(8);
    labelStyle.setBold(true);
    labelStyle.setPdfFontName("Helvetica-Bold");
    labelStyle.setPdfEncoding("Cp1252");
    labelStyle.setPdfEmbedded(false);

    labelStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
    labelStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);

    JRDesignStyle valueStyle = new JRDesignStyle();
    valueStyle.setName("ValStyle_" + type);
    valueStyle.setFontName("Arial");
    valueStyle.setFontSize(7);
    valueStyle.setBold(true);
    valueStyle.setPdfFontName("Helvetica-Bold");
    valueStyle.setPdfEncoding("Cp1252");
    valueStyle.setPdfEmbedded(false);

    valueStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
    valueStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);

    jd.addStyle(labelStyle);
    jd.addStyle(valueStyle);

    // Each item adds 20 to both rowY and frameHeight, so a frame with n rows ends 10+20n points
    // high and 165 wide.
    for (int q = 0; q < dataList.size(); q++) {

      // The escaped "~" matches a literal tilde. "Region~North" gives label "Region" and value
      // "North", and any text after a second tilde is dropped. An item with no tilde throws
      // ArrayIndexOutOfBoundsException at the next line.
      String label = dataList.get(q).split("\\~")[0];
      String value = dataList.get(q).split("\\~")[1];

      JRDesignStaticText lbl = new JRDesignStaticText();
      JRDesignStaticText val = new JRDesignStaticText();

      lbl.setX(labelX);
      lbl.setY(rowY);
      lbl.setWidth(labelWidth);
      lbl.setHeight(rowHeight);
      lbl.setText(label);
      lbl.setStyle(labelStyle);

      val.setX(valueX);
      val.setY(rowY);
      val.setWidth(valueWidth);
      val.setHeight(rowHeight);
      val.setText(value);
      val.setStyle(valueStyle);

      frame.addElement(lbl);
      frame.addElement(val);

      rowY = rowY + rowHeight + rowGap;
      frameHeight = frameHeight + rowHeight + rowGap;
    }
   
    frame.setWidth(frameWidth);
    frame.setHeight(frameHeight);
    frame.setBorder(JRGraphicElement.PEN_1_POINT);
    return frame;
  }

  /**
   * Runs the same compile, fill and empty-page check as PrintReport, but reports the outcome as a
   * boolean. An empty report still shows the message dialog, and any exception yields false.
   */
  public boolean isHasPage() {
    try {
      JasperReport jr = get_JasperReport(JRXMLFileName);
      JasperPrint jp = get_JasperPrint(jr, tableModel);

      //check if the report got pages to print.
      if (jp.getPages().size() <= 0) {
        JOptionPane.showMessageDialog(null, "The document has no pages.");
        return false;
      } else {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

}
