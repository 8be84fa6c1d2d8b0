/*
 * Compiles JasperReports templates from the classpath, fills them with rows from a Swing
 * TableModel, and sends the result to a printer, a viewer or a CSV, XLS or DOCX file. The
 * constructor seeds the shared parameters map with an image URL, the static Statement and Symbol,
 * and a print timestamp, and SetParameter merges caller values into that map. Every fill uses the
 * map. The no-argument output methods take the template path and the data from the fields
 * JRXMLFileName and dataModel. getModifiedReport instead loads the design, adds styles, header
 * cells, fields and detail cells for each column, then compiles it.
 */
package reports;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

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

public class Jasper_QuarterStatement {

	/**
	 * Classpath resource path of the JRXML template; with its leading slash, getResourceAsStream
	 * resolves it from the classpath root.
	 */
	public String JRXMLFileName = "/XMLReport/";

	public String[][] Rows;
	TableModel dataModel, otherModel;
	ArrayList itemList = new ArrayList();
	ArrayList recordList = new ArrayList();
	/**
	 * Maps a page-header name to how many 60-unit spans its cell takes in getModifiedReport; a
	 * non-"Title" header absent here yields null, and unboxing it throws NullPointerException.
	 */
	TreeMap<String, Integer> columnWidths = new TreeMap<String, Integer>();

	/**
	 * Height in report units of the column header band, every header cell and every detail text
	 * field.
	 */
	private int rowHeight = 15;

	/**
	 * Parameters handed to every fill, so values added through SetParameter reach all later prints
	 * and exports.
	 */
	public Map parameters = new HashMap();

	/**
	 * Static, so the system-property override in the constructor persists for every later
	 * instance.
	 */
	public static String ReportUrl = "http://localhost:8080/TradeCastTest/";

	/**
	 * Formats as time, then " | ", then abbreviated month, day and four-digit year.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss | MMM dd, yyyy");

	/**
	 * Read only by the constructor, so they must be assigned before an instance is created to
	 * reach that report's parameters.
	 */
	public static String Statement = "";
	public static String Symbol = "";

	public Jasper_QuarterStatement() {
		
		System.out.println("Catalyst Reports Version 1.4.1");
		// When the property is set, the URL becomes its value with "/HouseImages/" appended.
		if(System.getProperty("TradeCastURL")!=null){
			ReportUrl = System.getProperty("TradeCastURL") + "/HouseImages/";
		}

		parameters.put("URL", ReportUrl);
		System.out.println(Statement);
		System.out.println(Symbol);
		parameters.put("Statement", Statement);
		// Symbol is trimmed but Statement is not; a null Symbol makes trim throw
		// NullPointerException.
		parameters.put("Symbol", Symbol.trim());
		parameters.put("PrintDate", dateFormat.format(new Date()));
		System.err.println(ReportUrl);
	}

	/**
	 * Copies every entry into this.parameters, replacing any existing key such as URL or
	 * PrintDate; a non-String key throws ClassCastException on the cast.
	 */
	public void SetParameter(Map parameters) {
		Iterator paraIter = parameters.keySet().iterator();
		String parameter;
		while (paraIter.hasNext()) {
			parameter = (String) paraIter.next();
			// put returns the value the key held before, so the log shows the replaced value, or
			// null for a new key.
			System.err.println(this.parameters.put(parameter, parameters.get(parameter)));
			this.parameters.put(parameter, parameters.get(parameter));
		}
	}

	/**
	 * Compiles the template on every call with no caching, so each print, view, export and page
	 * check pays the compile cost; an IOException from closing the stream is wrapped in
	 * JRException.
	 */
	public JasperReport get_JasperReport(String reportUrl) throws JRException {

		try (InputStream xmlReport = this.getClass().getResourceAsStream(reportUrl)) {
			return JasperCompileManager.compileReport(xmlReport);
		} catch (IOException e) {
			throw new JRException(e);
		} catch (Exception e) {
			throw e;
		}
	}

	public JasperPrint get_JasperPrint(JasperReport jasperReport, TableModel dataModel) throws JRException {

		try {
			// JRTableModelDataSource matches report field names against the model's column names.
			return JasperFillManager.fillReport(jasperReport, parameters, new JRTableModelDataSource(dataModel));
		} catch (Exception e) {
			throw e;
		}
	}

	public boolean ExportToPdf(String target) {
		return true;
	}

	public void PrintReport() {

		try {
			JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(JRXMLFileName), dataModel);
			if (jasperPrint.getPages().size() > 0) {
				// Passing true shows the print dialog before printing.
				JasperPrintManager.printReport(jasperPrint, true);
			} else {
				// A report with zero pages shows this message instead of printing; any failure is
				// only logged.
				JOptionPane.showMessageDialog(null, "The document has no pages.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false on any exception, after logging it, and true once the exporter finishes
	 * writing to the target file path.
	 */
	public boolean ExportToCSV(String reportUrl, TableModel model, String target) {
		try {
			JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(reportUrl), model);
			JRCsvExporter exporter = new JRCsvExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, target);
			exporter.exportReport();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean ExportToXLS(String reportUrl, TableModel model, String target) {
		try {
			JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(reportUrl), model);
			JExcelApiExporter exporterXLS = (new JExcelApiExporter());
			exporterXLS.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporterXLS.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, target);
			// Puts each report page on its own worksheet.
			exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
			exporterXLS.exportReport();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean ExportToDOCX(String reportUrl, TableModel model, String target) {
		try {
			JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(reportUrl), model);
			JRDocxExporter exporterDocx = new JRDocxExporter();
			exporterDocx.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporterDocx.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, target);
			exporterDocx.exportReport();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}

	/**
	 * Chooses the format from Utils.getExtension with exact, case-sensitive equals, so only the
	 * lowercase names listed match; a null extension or any other value returns false without
	 * writing.
	 */
	public boolean Export(String outPutFile) {
		String extension = Utils.getExtension(outPutFile);
		if (extension != null) {
			if (extension.equals("docx")) {
				return ExportToDOCX(JRXMLFileName, dataModel, outPutFile);
			} else if (extension.equals("csv")) {
				return ExportToCSV(JRXMLFileName, dataModel, outPutFile);
			} else if (extension.equals("pdf")) {
				return ExportToPdf(outPutFile);
			} else if (extension.equals("xls")) {
				return ExportToXLS(JRXMLFileName, dataModel, outPutFile);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void generateReport() {
		try {
			JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(JRXMLFileName), dataModel);
			// false keeps the JVM running when the viewer window is closed.
			JasperViewer.viewReport(jasperPrint, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both lists are read through toString. Each column becomes a String field of that name, so
	 * the names must match the table model's columns at fill time; a repeated column name makes
	 * addField throw JRException.
	 */
	public JasperReport getModifiedReport(ArrayList columns, ArrayList headers) throws JRException {
		JRDesignStyle style;
		JRDesignStyle detailStyle;

		// Header style
		style = new JRDesignStyle();
		style.setName("headerStyle");
		style.setFontName("Arial");
		style.setFontSize(8);
		style.setBold(true);
		style.setPdfFontName("Helvetica-Bold");
		style.setPdfEncoding("Cp1252");
		style.setPdfEmbedded(false);
		style.setBorder(JRGraphicElement.PEN_1_POINT);
		style.setBorderColor(Color.WHITE);
		style.setBackcolor(new Color(153, 153, 153));
		style.setForecolor(Color.WHITE);

		style.setMode(JRElement.MODE_OPAQUE);
		style.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		style.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);

		// Detail style
		detailStyle = new JRDesignStyle();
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
		detailStyle.setBlankWhenNull(true);

		JasperDesign jasperDesign;
		// The template is loaded again here, so the added elements change only this compiled copy,
		// not the resource.
		try (InputStream is = this.getClass().getResourceAsStream(JRXMLFileName)) {
			jasperDesign = JasperManager.loadXmlDesign(is);
		} catch (IOException e) {
			throw new JRException(e);
		}

		JRDesignBand columnHeader;
		JRDesignBand detail;
		JRDesignBand pageHeader;

		jasperDesign.addStyle(style);

		jasperDesign.addStyle(detailStyle);

		// The template must define column header and page header bands; if it doesn't, the casts
		// yield null and setHeight throws.
		columnHeader = (JRDesignBand) jasperDesign.getColumnHeader();
		pageHeader = (JRDesignBand) jasperDesign.getPageHeader();
		columnHeader.setHeight(rowHeight);

		int y = 0;

		// Page header cells span 60 units per entry in columnWidths, except the title
		for (int i = 0; i < headers.size(); i++) {
			JRDesignStaticText headerElement = new JRDesignStaticText();
			headerElement.setX(y);
			headerElement.setY(0);
			if ("Title".equals(headers.get(i))) {
				headerElement.setWidth(180);
				y = y + 180;
			} else {
				headerElement.setWidth(60 * columnWidths.get(headers.get(i)));
				y = y + (60 * columnWidths.get(headers.get(i)));
			}

			headerElement.setHeight(rowHeight);
			headerElement.setText(headers.get(i).toString());
			headerElement.setStyle(style);
			pageHeader.addElement(headerElement);

		}

		jasperDesign.setPageHeader(pageHeader);

		y = 0;

		for (int i = 0; i < columns.size(); i++) {
			JRDesignStaticText headerElement = new JRDesignStaticText();
			headerElement.setX(y);
			headerElement.setY(0);
			// A "Title" column gets a blank 180-wide cell, while every other column gets a 60-wide
			// cell labelled with its name.
			if ("Title".equals(columns.get(i))) {
				headerElement.setWidth(180);
				y = y + 180;
			} else {
				headerElement.setWidth(60);
				y = y + 60;
				headerElement.setText(columns.get(i).toString());
			}

			headerElement.setHeight(rowHeight);
			headerElement.setStyle(style);
			columnHeader.addElement(headerElement);

		}

		jasperDesign.setColumnHeader(columnHeader);

		detail = (JRDesignBand) jasperDesign.getDetail();

		for (int i = 0; i < columns.size(); i++) {
			JRDesignField field = new JRDesignField();
			field.setName(columns.get(i).toString());
			field.setValueClass(java.lang.String.class);

			jasperDesign.addField(field);
		}

		int colX = 0;

		for (int i = 0; i < columns.size(); i++) {

			JRDesignTextField textField = new JRDesignTextField();

			textField.setX(colX);
			textField.setY(0);
			textField.setHeight(rowHeight);
			textField.setStyledText(true);
			// With html markup, tags inside cell values are rendered as formatting, not printed as
			// text.
			textField.setMarkup("html");

			// Width here depends on position, not name: the first column is 180 wide and
			// justified, the rest are 60 wide and right-aligned. Header and detail cells line up
			// only when "Title" is the first column.
			if (i == 0) {
				textField.setTextAlignment(JRTextElement.TEXT_ALIGN_JUSTIFIED);
				textField.setWidth(180);
				colX = colX + 180;

			} else {
				textField.setTextAlignment(JRTextElement.TEXT_ALIGN_RIGHT);
				textField.setWidth(60);
				colX = colX + 60;
			}

			textField.setStyle(detailStyle);
			JRDesignExpression expT = new JRDesignExpression();
			expT.setValueClass(java.lang.String.class);
			expT.setText("$F{" + columns.get(i).toString() + "}");

			textField.setExpression(expT);
			detail.addElement(textField);
		}

		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

		return jasperReport;
	}

	/**
	 * Runs a full compile and fill only to count pages; zero pages shows a message and returns
	 * false, as does any exception.
	 */
	public boolean isHasPage() {
		try {
			JasperPrint jasperPrint = get_JasperPrint(get_JasperReport(JRXMLFileName), dataModel);
			if (jasperPrint.getPages().size() > 0) {
				return true;
			} else {
				JOptionPane.showMessageDialog(null, "The document has no pages.");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
