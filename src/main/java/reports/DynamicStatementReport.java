/*
 * Builds a filled Jasper report from one table model and lets it be viewed, printed or saved. The
 * constructor appends the report name to the inherited JRXML file name, uses the model unchanged
 * and collects its column names as items. It then builds and fills the report through inherited
 * helpers, and the other methods all read the print field.
 */
package reports;

import javax.swing.JOptionPane;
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

public class DynamicStatementReport extends Jasper_Statement {

	private JasperReport report;
	private JasperPrint print;

	public DynamicStatementReport(String reportname, TableModel tablemodel) {

		try {

			JRXMLFileName = JRXMLFileName + reportname;

			tableModel = tablemodel;

			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				items.add(tableModel.getColumnName(i));
			}

			// Items hold every column name in column order before the report is built.
			report = getModifiedReport(items);

			print = get_JasperPrint(report, tableModel);

		} catch (Exception exception) {
			// Errors are only printed, so print may stay null.
			exception.printStackTrace();
		}
	}

	/**
	 * Returns true only when the PDF export finished without throwing.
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

	public void generateReport() {

		try {

			// false keeps the JVM alive after the viewer closes.
			JasperViewer.viewReport(print, false);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void PrintReport() {

		try {

			// A page-less print gets a message dialog and no print dialog.
			if (print.getPages().size() <= 0) {

				JOptionPane.showMessageDialog(null,
						"The document has no pages.");

				return;
			}

			JasperPrintManager.printReport(print, true);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Picks the exporter from the extension by exact match. For example, a.csv uses the CSV
	 * exporter, a.pdf goes through ExportToPdf, and an unknown or null extension returns false.
	 */
	public boolean Export(String fulloutfilename) {

		try {

			String extname;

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
				// One sheet per report page.
				exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);

				exporter.exportReport();

			} else {

				return false;
			}

			return true;

		} catch (Exception exception) {
			// Any exporter failure returns false silently.
			return false;
		}
	}
}
