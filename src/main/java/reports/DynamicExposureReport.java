/*
 * Turns a Swing table model into a filled Jasper report that can be viewed, printed or saved. A
 * constructor copies the table into a model with reformatted numeric columns, gathers the column
 * names as items and applies the parameters. It then builds the report and its print through
 * inherited helpers. All later methods read the print field, which stays null if construction
 * threw.
 */
package reports;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.view.JasperViewer;

public class DynamicExposureReport extends Jasper_Report {

	private JasperReport report;
	private JasperPrint print;

	public DynamicExposureReport(String reportName, TableModel tablemodel,
			Map parameters) {

		try {
			// Extends the inherited file name rather than replacing it.
			JRXMLFileName = JRXMLFileName + reportName;

			/* Build modified Model */

			tableModel = toFormattedModel(tablemodel);

			// Names come from the copy, which keeps the source names in column order.
			for (int i = 0; i < tableModel.getColumnCount(); i++) {

				items.add(tableModel.getColumnName(i));
			}

			/* Build JasperReport */

			SetParameter(parameters);

			// Builds without a limits table; the other constructor passes true and
			// hsh_show_limits.
			report = getModifiedReportFromJRXMLFile(items, false, null);

			/* Build JasperPrint */

			print = get_JasperPrint(report, tableModel);

		} catch (Exception exception) {

			// Errors are only printed, so the object exists even when report or print is null.
			exception.printStackTrace();
		}
	}

	public DynamicExposureReport(String reportName, TableModel tablemodel,
			Map parameters, Hashtable<String, ArrayList> hsh_show_limits) {

		try {
			JRXMLFileName = JRXMLFileName + reportName;

			/* Build modified Model */

			tableModel = toFormattedModel(tablemodel);

			for (int i = 0; i < tableModel.getColumnCount(); i++) {

				items.add(tableModel.getColumnName(i));
			}

			/* Build JasperReport */

			SetParameter(parameters);

			report = getModifiedReportFromJRXMLFile(items, true,
					hsh_show_limits);

			/* Build JasperPrint */

			print = get_JasperPrint(report, tableModel);

		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	public void generateReport() {

		try {
			// false keeps the JVM running when the viewer window closes.
			JasperViewer.viewReport(print, false);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void PrintReport() {

		try {

			// With no pages, a message dialog replaces printing and the method returns.
			if (print.getPages().size() <= 0) {
				JOptionPane.showMessageDialog(null,
						"The document has no pages.");

				return;
			}

			// true opens the print dialog first.
			JasperPrintManager.printReport(print, true);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns false after printing the stack trace of any failure; Export also routes pdf names
	 * here.
	 */
	public boolean ExportToPdf(String fulloutfilename) {

		try {

			JasperExportManager.exportReportToPdfFile(print, fulloutfilename);
			return true;

		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
	}

	public boolean Export(String fulloutfilename) {

		try {

			String extname;

			// The extension is matched with exact equals against docx, csv, pdf and xls. For
			// example, out.xls goes to the Excel exporter, while a null or other extension returns
			// false without writing.
			extname = Utils.getExtension(fulloutfilename);

			if (extname == null) {
				return false;
			}

			if (extname.equals("docx")) {

				JRDocxExporter exporter = new JRDocxExporter();

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
						fulloutfilename);

				exporter.exportReport();

			} else if (extname.equals("csv")) {

				JRCsvExporter exporter = new JRCsvExporter();

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
						fulloutfilename);

				exporter.exportReport();

			} else if (extname.equals("pdf")) {

				return ExportToPdf(fulloutfilename);

			} else if (extname.equals("xls")) {

				JExcelApiExporter exporter = new JExcelApiExporter();

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
						fulloutfilename);
				// Puts each report page on its own worksheet.
				exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);

				exporter.exportReport();

			} else {

				return false;
			}

			return true;

		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies oldmodel, choosing each column's type from row 0. A value with a dot that parses as a
	 * double once commas are removed makes the column Double. A value without a dot that parses as
	 * an int makes it Integer, and anything else leaves it String. For example, "1,234.5" gives
	 * Double, "42" gives Integer and "n/a" gives String.
	 */
	private TableModel toFormattedModel(TableModel oldmodel) {

		final String names[] = new String[oldmodel.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = oldmodel.getColumnName(i);

		final Class datatype[] = new Class[oldmodel.getColumnCount()];
		for (int i = 0; i < names.length; i++) {

			datatype[i] = String.class;

		}

		for (int i = 0; i < oldmodel.getColumnCount(); i++) {

			try {

				if (oldmodel.getRowCount() > 0) {

					// A null first value throws here, and the catch leaves the column String.
					String content = oldmodel.getValueAt(0, i).toString();

					if (content.indexOf(".") >= 0) {

						// The result is discarded; the parse only tests the text.
						Double.parseDouble(content.replaceAll("\\,", ""));

						datatype[i] = Double.class;

					} else {

						// Whole numbers past int range fail here, so such a column stays String.
						Integer.parseInt(content.replaceAll("\\,", ""));

						datatype[i] = Integer.class;
					}
				}

			} catch (Exception exception) {
			}
		}

		// Array-backed model sized from oldmodel; it reports the chosen classes but stores
		// whatever setValueAt receives.
		TableModel newModel = new AbstractTableModel() {

			public String columnNames[] = names;

			public Class type[] = datatype;

			private Object data[][] = new Object[oldmodel.getRowCount()][oldmodel
					.getColumnCount()];

			public int getRowCount() {
				return data.length;
			}

			public int getColumnCount() {
				return columnNames.length;
			}

			public Object getValueAt(int row, int column) {
				return data[row][column];
			}

			public String getColumnName(int column) {
				return columnNames[column];
			}

			public void setValueAt(Object obj, int row, int column) {

				data[row][column] = obj;
			}

			public Class getColumnClass(int column) {

				return type[column];
			}
		};

		for (int i = 0; i < oldmodel.getRowCount(); i++) {
			for (int j = 0; j < oldmodel.getColumnCount(); j++) {

				try {

					if (newModel.getColumnClass(j) == String.class) {

						newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);

					} else if (newModel.getColumnClass(j) == Integer.class) {

						// Numeric columns hold the String output of the inherited formats. Commas
						// are not stripped here, so "1,234" fails to parse and is copied unchanged
						// by the catch.
						newModel.setValueAt(integerFormat.format(Double
								.parseDouble(oldmodel.getValueAt(i, j)
										.toString())), i, j);

					} else if (newModel.getColumnClass(j) == Double.class) {

						newModel.setValueAt(decimalFormat.format(Double
								.parseDouble(oldmodel.getValueAt(i, j)
										.toString())), i, j);
					}

				} catch (Exception exception) {
					// Unparsable or null values are copied as they are.
					newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);
				}
			}
		}

		return newModel;
	}
}
