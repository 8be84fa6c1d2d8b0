/*
 * Runs each report class end to end on small Swing table models and checks the files it writes.
 * Most tests call verbs, which asserts the report has a page, exports it to PDF, XLS, DOCX and CSV
 * in a per-test temporary folder, and returns the CSV text. The CSV is then searched for
 * per-column number formats such as 1,000 and 12.50. The row helper fills every cell with "x", so
 * a test sets only the cells it checks. Further tests cover the trade logs' CustomExport variants,
 * extension parsing, and failures on a missing folder.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jxl.Workbook;
import kse.gui.bean.TradeOutLogBean;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class ReportsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * rows is varargs, so model(columns) with no rows gives an empty model; the constructor takes
	 * the data first and the column names second.
	 */
	static TableModel model(String[] columns, Object[]... rows) {
		return new DefaultTableModel(rows, columns);
	}

	/**
	 * values alternates a column index and its text: row(6, 3, "1000", 5, "-250.5") gives
	 * x,x,x,1000,x,-250.5. A null text leaves that cell null, and an odd count of values fails on
	 * values[i + 1].
	 */
	static String[] row(int size, Object... values) {
		String[] row = new String[size];
		Arrays.fill(row, "x");
		for (int i = 0; i < values.length; i += 2) {
			row[(Integer) values[i]] = (String) values[i + 1];
		}
		return row;
	}

	String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath());
	}

	File file(String name) {
		return new File(folder.getRoot(), name);
	}

	/* The report verbs a display isn't needed for: a page, and an export to each format; returns the CSV */
	String verbs(Predicate<String> export, BooleanSupplier hasPage) throws Exception {
		// The page check runs first, so a report built from an empty model fails here before any
		// export is attempted.
		assertTrue(hasPage.getAsBoolean());
		// Each format must both report success and leave a nonempty file; the names are reused, so
		// a test that calls verbs twice reads only the later CSV.
		for (String ext : new String[] { "pdf", "xls", "docx", "csv" }) {
			File file = file("report." + ext);
			assertTrue(ext, export.test(file.getPath()));
			assertTrue(ext, file.length() > 0);
		}
		return read(file("report.csv"));
	}

	/**
	 * Passing a report constructed as DynamicExposureReport here shows, at compile time, that it
	 * is a Jasper_Report; other classes go through the predicate overload directly.
	 */
	String verbs(Jasper_Report report) throws Exception {
		return verbs(report::Export, report::isHasPage);
	}

	@Test
	public void exposureReportFormatsColumnsByTheirFirstRow() throws Exception {
		HashMap parameters = new HashMap();
		// This parameter becomes the first CSV cell, as the startsWith check below expects.
		parameters.put("Dynamic Title", "Exposure Report");
		DynamicExposureReport report = new DynamicExposureReport("DynamicExposureSummery.jrxml",
				model(new String[] { "Scrip", "Volume", "Rate" }, new Object[] { "ABC", "1000", "12.5" }, new Object[] { "XYZ", "2,500", "x" }), parameters);
		String csv = verbs(report);
		assertTrue(csv, csv.startsWith("Exposure Report,"));
		// Formats follow each column's first row: 1000 becomes "1,000" and 12.5 becomes 12.50,
		// while the second row's "2,500" and "x" pass through unchanged.
		assertTrue(csv, csv.contains("Scrip,Volume,Rate\nABC,\"1,000\",12.50\nXYZ,\"2,500\",x"));
		assertTrue(new String(Files.readAllBytes(file("report.pdf").toPath())).startsWith("%PDF"));
		// findCell matches the formatted text 12.50, so the XLS holds the displayed value rather
		// than 12.5.
		assertNotNull(Workbook.getWorkbook(file("report.xls")).getSheet(0).findCell("12.50"));
		try (ZipFile docx = new ZipFile(file("report.docx"))) {
			// A DOCX is a zip archive whose body text sits in word/document.xml.
			assertTrue(new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes()).contains("1,000"));
		}
	}

	@Test
	public void exposureReportFramesItsLimitsInThePageHeader() throws Exception {
		// Runs with one and with four entries in limit group 1, so the header is checked with both
		// a short and a longer list.
		for (int rows : new int[] { 1, 4 }) {
			Hashtable<String, ArrayList> limits = new Hashtable<String, ArrayList>();
			// Each entry is label~value; subList keeps the first rows entries, and the ArrayList
			// copy makes the list growable.
			limits.put("1", new ArrayList(Arrays.asList("Cash~1,000,000", "Limit~5,000,000", "Used~10", "Free~20").subList(0, rows)));
			limits.put("2", new ArrayList(Arrays.asList("Exposure~250,000")));
			limits.put("3", new ArrayList(Arrays.asList("Margin~12%")));
			String csv = verbs(new DynamicExposureReport("DynamicExposureSummery.jrxml",
					model(new String[] { "Scrip" }, new Object[] { "ABC" }), new HashMap(), limits));
			// Labels and values are searched separately, so both sides of each ~ must reach the
			// CSV.
			for (String text : new String[] { "Cash", "1,000,000", "Exposure", "250,000", "Margin", "12%", "ABC" }) {
				assertTrue(text + " in " + csv, csv.contains(text));
			}
		}
	}

	@Test
	public void exportKnowsOnlyItsFormats() {
		DynamicExposureReport exposure = new DynamicExposureReport("DynamicExposureSummery.jrxml",
				model(new String[] { "Scrip" }, new Object[] { "ABC" }), new HashMap());
		Report_ActivityLog log = new Report_ActivityLog("ActivityLog.jrxml", new String[][] { row(15) });
		// An unknown extension and a name with no extension both give false and leave no file
		// behind.
		for (String name : new String[] { "report.txt", "report" }) {
			String file = file(name).getPath();
			assertFalse(exposure.Export(file));
			assertFalse(log.Export(file));
			assertFalse(new File(file).exists());
		}
	}

	@Test
	public void aModelWithNoRowsHasNoPage() {
		assertFalse(new DynamicExposureReport("DynamicExposureSummery.jrxml", model(new String[] { "Scrip" }), new HashMap()).isHasPage());
		// new String[6] gives six columns with null names and, with no rows passed, no data.
		assertFalse(new Report_DailyTradeReport("DailyTradeReport.jrxml", model(new String[6])).isHasPage());
	}

	@Test
	public void statementReport() throws Exception {
		// These are static fields, so their values stay set for later tests in the same run; the
		// expected title joins them with two spaces.
		Jasper_Statement.Statement = "Monthly Statement";
		Jasper_Statement.Symbol = "ABC";
		DynamicStatementReport report = new DynamicStatementReport("DynamicStatement.jrxml",
				model(new String[] { "Title", "Jan", "Feb" }, new Object[] { "Buy Volume", "1,000", "2,000" }));
		String csv = verbs(report::Export, report::isHasPage);
		assertTrue(csv, csv.startsWith("Monthly Statement  ABC,"));
		assertTrue(csv, csv.contains("Buy Volume,\"1,000\",\"2,000\""));
	}

	@Test
	public void quarterReportGroupsColumnsUnderItsPageHeader() throws Exception {
		// TreeMap keeps the groups in key order; each value is the number of columns the group
		// spans, Q1 covering Q1 Buy and Q1 Sell and Q2 covering Q2 Buy, which yields the header
		// row Title,Q1,,Q2.
		TreeMap<String, Integer> widths = new TreeMap<String, Integer>();
		widths.put("Q1", 2);
		widths.put("Q2", 1);
		// new String("Title") is a separate object from the literal, so the checks pass only if
		// the report matches Title by value.
		DynamicQuarterReport report = new DynamicQuarterReport("DynamicQuarterStatement.jrxml",
				model(new String[] { new String("Title"), "Q1 Buy", "Q1 Sell", "Q2 Buy" }, new Object[] { "ABC", "10", "20", "30" }),
				model(new String[] { new String("Title"), "Q1", "Q1", "Q2" }), widths);
		String csv = verbs(report::Export, report::isHasPage);
		assertTrue(csv, csv.contains("Title,Q1,,Q2\n"));
		assertTrue(csv, csv.contains(",Q1 Buy,Q1 Sell,Q2 Buy\nABC,10,20,30"));
		// A missing design must not throw from the constructor; its JRException trace is caught on
		// a swapped System.err, and the finally block restores the real stream for later tests.
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace, true));
		try {
			new DynamicQuarterReport("Missing.jrxml", model(new String[] { "Title" }), model(new String[] { "Title" }), widths);
		} finally {
			System.setErr(err);
		}
		assertTrue(trace.toString(), trace.toString().contains("JRException"));
	}

	@Test
	public void activityLog() throws Exception {
		// Cells 0, 4, 7 and 11 are set, and the expected line shows 12.5 as 12.50, 1000 as "1,000"
		// and 12500 as "12,500.00".
		String csv = verbs(new Report_ActivityLog("ActivityLog.jrxml", new String[][] { row(15, 0, "T1", 4, "12.5", 7, "1000", 11, "12500") }));
		assertTrue(csv, csv.contains("T1,x,x,x,12.50,x,x,\"1,000\",x,x,x,\"12,500.00\",x,x,x"));
	}

	@Test
	public void accountStatement() throws Exception {
		String csv = verbs(new Report_AccountStatement("AccountStatement.jrxml",
				model(new String[] { "Date", "Description", "Reference", "Debit", "Credit", "Balance" }, row(6, 3, "1000", 5, "-250.5"))));
		// Debit gets grouping and two decimals; the negative balance -250.5 becomes -250.50.
		assertTrue(csv, csv.contains("x,x,x,\"1,000.00\",x,-250.50"));
	}

	@Test
	public void custodyNetShares() throws Exception {
		String[] columns = { "Account", "Name", "Scrip", "Opening Volume", "Opening Rate", "Opening Value", "Bought Volume", "Bought Rate",
				"Bought Value", "Sold Volume", "Sold Rate", "Sold Value", "Net Volume", "Net Rate", "Net Value", "Market Rate",
				"Market Value", "Gain Loss", "Custody Volume" };
		// Only the first, fourth and last of nineteen columns are set: Opening Volume 1000 must
		// become "1,000.00" and Custody Volume 5 must become 5.00.
		String csv = verbs(new Report_CustodyNetShares("CustodyNetShares.jrxml", model(columns, row(19, 0, "A1", 3, "1000", 18, "5"))));
		assertTrue(csv, csv.contains("A1,x,x,\"1,000.00\","));
		assertTrue(csv, csv.contains(",5.00"));
	}

	@Test
	public void dailyTradeReport() throws Exception {
		String csv = verbs(new Report_DailyTradeReport("DailyTradeReport.jrxml",
				model(new String[] { "Time", "Scrip", "Type", "Volume", "Rate", "Amount" }, row(6, 3, "1000", 4, "12.5", 5, "12500"))));
		assertTrue(csv, csv.contains("x,x,x,\"1,000\",12.50,\"12,500.00\""));
	}

	@Test
	public void periodicDetail() throws Exception {
		String[] columns = { "Date", "Account", "Name", "Scrip", "Market", "Type", "Buy Volume", "Sell Volume", "Buy Rate", "Sell Rate",
				"Buy Amount", "Sell Amount", "Commission", "CVT", "Laga", "SECP Fee", "CDC Fee", "Total Charges", "Net Amount" };
		String csv = verbs(new Report_PeriodicDetail("PeriodicDetail.jrxml", model(columns, row(19, 6, "1500.75", 8, "12.5"))));
		// Buy Volume 1500.75 shows as "1,500", so the fraction is dropped, not rounded, while Buy
		// Rate 12.5 gets two decimals.
		assertTrue(csv, csv.contains("x,x,x,x,x,x,\"1,500\",x,12.50,"));
	}

	@Test
	public void periodicSummary() throws Exception {
		String[] columns = { "Account", "Name", "Scrip", "Market", "Buy Volume", "Sell Volume", "Net Volume", "Buy Rate", "Sell Rate",
				"Buy Amount", "Sell Amount", "Net Amount", "Commission", "CVT", "Laga", "SECP Fee", "CDC Fee", "Total Charges", "Net Payable" };
		String csv = verbs(new Report_PeriodicSummary("PeriodicSummary.jrxml", model(columns, row(19, 4, "1000", 7, "12.5"))));
		assertTrue(csv, csv.contains("x,x,x,x,\"1,000\",x,x,12.50,"));
	}

	@Test
	public void withdrawlStatement() throws Exception {
		String csv = verbs(new Report_WithdrawlStatement("WithdrawlStatement.jrxml", model(
				new String[] { "Date", "Account", "Name", "Amount", "Mode", "Cheque No", "Bank", "Status", "Remarks" }, row(9, 3, "25000"))));
		assertTrue(csv, csv.contains("x,x,x,\"25,000.00\",x"));
	}

	@Test
	public void transactionHistory() throws Exception {
		// Fourteen unnamed columns; the second row's null in column 5 must come out as an empty
		// CSV field, as the next check shows.
		String csv = verbs(new Report_TransactionHistory("TransactionHistory.jrxml", model(new String[14], row(14, 4, "1000", 5, "12.5"), row(14, 5, null))));
		assertTrue(csv, csv.contains("x,x,x,x,\"1,000\",12.50,x") && csv.contains("SellAmountAfterCommission"));
		assertTrue(csv, csv.contains("\nx,x,x,x,x,,x,"));
	}

	@Test
	public void collateralsExportedWithTheCallersDesign() throws Exception {
		Report_Collaterals report = new Report_Collaterals();
		// NewModel takes the raw six-column model, and the three exports below take a design path
		// under /XMLReport/ rather than a bare file name.
		TableModel collaterals = report.NewModel(model(new String[6], new Object[] { "ABC", "1000", "12.5", "30", "8750", "12500" }));
		String design = "/XMLReport/Collaterals.jrxml";
		File csv = file("c.csv"), xls = file("c.xls"), docx = file("c.docx");
		assertTrue(report.ExportToCSV(design, collaterals, csv.getPath()));
		assertTrue(report.ExportToXLS(design, collaterals, xls.getPath()));
		assertTrue(report.ExportToDOCX(design, collaterals, docx.getPath()));
		assertTrue(xls.length() > 0 && docx.length() > 0);
		assertTrue(read(csv), read(csv).contains("ABC,\"1,000\",12.50,30.00,\"8,750.00\",\"12,500.00\""));
	}

	@Test
	public void jasperReportFillsADesignWithTheCallersParameters() throws Exception {
		Jasper_Report report = new Jasper_Report();
		HashMap parameters = new HashMap();
		parameters.put("PrintDate", "01-01-2026");
		// The PrintDate value must reach the filled report, as the XML check below shows.
		report.SetParameter(parameters);
		report.SetURL("http://localhost/");
		JasperReport design = report.get_JasperReport("/XMLReport/DailyTradeReport.jrxml");
		String xml = JasperExportManager.exportReportToXml(report.get_JasperPrint(design,
				model(new String[] { "Time", "Scrip", "Type", "Volume", "Rate", "Amount" }, row(6, 1, "ABC"))));
		assertTrue(xml, xml.contains("01-01-2026") && xml.contains("ABC"));
	}

	@Test
	public void testingReportBuildsADesignForTheColumns() throws Exception {
		TestingReport report = new TestingReport("DynamicExposureSummery.jrxml", model(new String[] { "Scrip", "Volume" }, new Object[] { "ABC", "1000" }), null);
		// An empty limits table is passed, so the design is built from the columns alone.
		JasperReport design = report.getReport(report.items, new Hashtable<String, ArrayList>());
		String xml = JasperExportManager.exportReportToXml(report.get_JasperPrint(design, report.tableModel));
		assertTrue(xml, xml.contains("Volume") && xml.contains("1,000"));
		JasperExportManager.exportReportToPdfFile(report.get_JasperPrint(design, report.tableModel), file("t.pdf").getPath());
		assertTrue(read(file("t.pdf")).startsWith("%PDF"));
	}

	@Test
	public void testingReportSampleWritesItsPdf() throws Exception {
		// The sample writes to the fixed path c:/reports. On a system without drive letters this
		// is a relative folder named "c:" holding reports, which is why the parent is deleted too.
		File dir = new File("c:/reports");
		dir.mkdirs();
		try {
			new TestingReport("DynamicExposureSummery.jrxml", model(new String[0]), null).new Reporter().test();
			assertTrue(read(new File(dir, "test_jasper.pdf")).startsWith("%PDF"));
		} finally {
			new File(dir, "test_jasper.pdf").delete();
			dir.delete();
			dir.getParentFile().delete();
		}
	}

	@Test
	public void extensionsAreLowerCasedAndNeedAName() {
		// Only the text after the last dot of the file name counts, lower-cased, so the dot in the
		// folder a.b is ignored.
		assertEquals("pdf", Utils.getExtension(new File("/tmp/a.b/Report.PDF")));
		assertEquals("csv", Utils.getExtension("Report.Csv"));
		assertEquals(null, Utils.getExtension(new File("/tmp/a.b/Report")));
		// A name that only starts with a dot, or ends with one, has no extension and gives null.
		assertEquals(null, Utils.getExtension(".csv"));
		assertEquals(null, Utils.getExtension("Report."));
	}

	/* The trade logs: a trade row and a "Total" row */

	static final String TIME = "Dec 10, 2026 10:15:30";

	/**
	 * Sixteen columns; in the second row, "Total" in the first column marks a totals row, whose
	 * cells 4 to 10 hold the sell average, volume and value, then the buy ones.
	 */
	static TableModel tradeLog() {
		return model(new String[] { "Trader", "Scrip", "Market", "Time", "Counter", "OrderNo", "Type", "Fill Volume", "Price", "Ticket",
				"Account", "Action", "Flag", "Total Volume", "Total Value", "Remaining" },
				new Object[] { "T1", "ABC", "REG", TIME, "1", "O1", "BUY", "1000", "12.5", "K1", "A1", "NEW", "F", "1000", "12500", "0" },
				new Object[] { "Total", "", "", "", "12.5", "1000", "12500", "", "12.6", "500", "6300", "", "", "", "", "" });
	}

	/**
	 * Every cell of a row holds the same bean, so the report may read it from any column; the
	 * account "Total" marks the totals bean.
	 */
	static JTable tradeOutLog() {
		TradeOutLogBean trade = new TradeOutLogBean();
		trade.setTrader("T1");
		trade.setMarket("REG");
		trade.setScrip("ABC");
		trade.setTime(TIME);
		trade.setCounter(1);
		trade.setOrderNo("O1");
		trade.setType("BUY");
		trade.setFillVolume(1000);
		trade.setPrice(12.5);
		trade.setTicket("K1");
		trade.setAccount("B1//R9");
		trade.setAction("NEW");
		trade.setFlag("F");
		trade.setTotalVolume(1000);
		trade.setTotalValue(12500);
		TradeOutLogBean total = new TradeOutLogBean();
		total.setAccount("Total");
		total.setAverageSell(12.5);
		total.setTotalFillSell(1000);
		total.setTotolAmountSell(12500);
		total.setAverageBuy(12.6);
		total.setTotalFillBuy(500);
		total.setTotolAmountBuy(6300);
		DefaultTableModel table = new DefaultTableModel(0, 16);
		table.addRow(Collections.nCopies(16, trade).toArray());
		table.addRow(Collections.nCopies(16, total).toArray());
		return new JTable(table);
	}

	@Test
	public void tradeLogPutsACaptionRowBeforeEachTotal() throws Exception {
		String csv = verbs(new Report_TradeLog("TradeLog.jrxml", tradeLog()));
		// A caption row must come right before the Total row. Counter 12.5 stays as given in the
		// totals row, while the Price column's 12.6 becomes 12.60.
		assertTrue(csv, csv.contains("\nT1,ABC,REG," + "\"" + TIME + "\",1,O1,BUY,\"1,000\",12.50,K1,A1,NEW,F,\"1,000\",\"12,500.00\",0\n"
				+ ",,,,Avg SPrice,Total SVol,Total SVal,,Avg BPrice,Total BVol,Total BVal,,,,,\nTotal,,,,12.5,1000,12500,,12.60,500,6300,"));
		// Moving "Total" to column 4, with T1 in column 0, checks that the caption row is still
		// placed before it.
		DefaultTableModel totalLater = (DefaultTableModel) tradeLog();
		totalLater.setValueAt("T1", 1, 0);
		totalLater.setValueAt("Total", 1, 4);
		csv = verbs(new Report_TradeLog("TradeLog.jrxml", totalLater));
		assertTrue(csv, csv.contains("\n,,,,Avg SPrice,Total SVol,Total SVal,,Avg BPrice,Total BVol,Total BVal,,,,,\nT1,,,,Total,1000,12500,,12.60,500,6300,"));
	}

	@Test
	public void tradeLogCustomExport() throws Exception {
		new Report_TradeLog("TradeLog.jrxml", tradeLog()).CustomExport(file("log.csv").getPath(), tradeLog());
		List<String> lines = lines(file("log.csv"));
		// The header drops trader, counter, action and flag; the data row below rewrites the time
		// text as month/day/year hours:minutes without seconds.
		assertEquals("SYMBOL,MKT,DateTime,ORDERNO,TYPE,FILLVOLUME,PRICE,TICKET,ACCOUNT,TOTALVOLUME,TOTALVALUE,REMAINING", lines.get(0));
		assertEquals("ABC,REG,12/10/2026 10:15,O1,BUY,1000,12.5,K1,A1,1000,12500,0", lines.get(1));
	}

	@Test
	public void tradeLogCustomExportNew() throws Exception {
		new Report_TradeLog("TradeLog.jrxml", tradeLog()).CustomExportNew(file("log.csv").getPath(), tradeLog());
		List<String> lines = lines(file("log.csv"));
		assertTrue(lines.get(0), lines.get(0).startsWith("Daily Trade Log for "));
		// Every field is quoted, the time keeps only hours, minutes and seconds, the status reads
		// Filled, and Remaining shows as 0.
		assertEquals("\"T1\",\"REG\",\"ABC\",\"A1\",\"\",\"10:15:30\",\"O1\",\"Filled\",\"BUY\",\"1000\",\"0\",\"1000\",\"12.5\",\"F\",\"K1\",\"\",\"\",\"12500\"", lines.get(1));
	}

	@Test
	public void tradeLogCustomExportISE() throws Exception {
		new Report_TradeLog("TradeLog.jrxml", tradeLog()).CustomExportISE(file("log.csv").getPath(), tradeLog());
		List<String> lines = lines(file("log.csv"));
		assertTrue(lines.get(0), lines.get(0).startsWith("Daily Trade Log for "));
		// Unlike CustomExportNew, the eleventh field is the volume 1000, the flag becomes "dc",
		// and two more fields follow, the second repeating the account.
		assertEquals("\"T1\",\"REG\",\"ABC\",\"A1\",\"\",\"10:15:30\",\"O1\",\"Filled\",\"BUY\",\"1000\",\"1000\",\"1000\",\"12.5\",\"dc\",\"K1\",\"\",\"\",\"12500\",\"\",\"A1\"", lines.get(1));
	}

	@Test
	public void tradeOutLogPutsACaptionRowBeforeEachTotal() throws Exception {
		String csv = verbs(new Report_TradeOutLog("TradeLog.jrxml", tradeOutLog()));
		// The int counter 1 prints as 1.00; in the totals row "Total" sits in the third column and
		// the sell and buy values get grouping and two decimals.
		assertTrue(csv, csv.contains("\nT1,ABC,REG," + "\"" + TIME + "\",1.00,O1,BUY,\"1,000\",12.50,K1,B1//R9,NEW,F,\"1,000\",\"12,500.00\",0\n"
				+ ",,,,Avg SPrice,Total SVol,Total SVal,,Avg BPrice,Total BVol,Total BVal,,,,,\n,,Total,,12.50,1000,\"12,500.00\",,12.60,500,\"6,300.00\","));
	}

	@Test
	public void tradeOutLogCustomExport() throws Exception {
		new Report_TradeOutLog("TradeLog.jrxml", tradeOutLog()).CustomExport(file("log.csv").getPath(), null);
		List<String> lines = lines(file("log.csv"));
		assertEquals("MKT,SYMBOL,DateTime,ORDERNO,TYPE,FILLVOLUME,PRICE,TICKET,ACCOUNT,TOTALVOLUME,TOTALVALUE,REMAINING", lines.get(0));
		// MKT comes before SYMBOL here, and the double total value prints in Java's plain form
		// 12500.0.
		assertEquals("REG,ABC,12/10/2026 10:15,O1,BUY,1000,12.5,K1,B1//R9,1000,12500.0,0", lines.get(1));
	}

	@Test
	public void tradeOutLogCustomExportNew() throws Exception {
		new Report_TradeOutLog("TradeLog.jrxml", tradeOutLog()).CustomExportNew(file("log.csv").getPath(), null);
		List<String> lines = lines(file("log.csv"));
		assertTrue(lines.get(0), lines.get(0).startsWith("Daily Trade Log for "));
		assertEquals("\"T1\",\"REG\",\"ABC\",\"B1//R9\",\"\",\"10:15:30\",\"O1\",\"Filled\",\"BUY\",\"1000\",\"0\",\"1000\",\"12.5\",\"F\",\"K1\",\"\",\"\",\"12500.0\"", lines.get(1));
	}

	@Test
	public void tradeOutLogCustomExportISE() throws Exception {
		new Report_TradeOutLog("TradeLog.jrxml", tradeOutLog()).CustomExportISE(file("log.csv").getPath(), null);
		List<String> lines = lines(file("log.csv"));
		assertTrue(lines.get(0), lines.get(0).startsWith("Daily Trade Log for "));
		assertEquals("\"T1\",\"REG\",\"ABC\",\"B1//R9\",\"\",\"10:15:30\",\"O1\",\"Filled\",\"BUY\",\"1000\",\"1000\",\"1000\",\"12.5\",\"dc\",\"K1\",\"\",\"\",\"12500.0\",\"\",\"B1//R9\"", lines.get(1));
	}

	@Test
	public void tradeOutLogCustomExportF5() throws Exception {
		JTable table = tradeOutLog();
		new Report_TradeOutLog("TradeLog.jrxml", table).CustomExportF5(file("log.csv").getPath(), null);
		// Market and type come out in title case, Reg and Buy, and the counter as 1; after the
		// bean's type is emptied, the type field must be empty too.
		assertEquals("\"T1\",\"Reg\",\"ABC\",\"B1//R9\",\"1\",\"10:15:30\",\"O1\",\"Filled\",\"Buy\",\"1000\",\"0\",\"1000\",\"12.5\",\"F\",\"K1\",\"\",\"\",\"12500.0\"", lines(file("log.csv")).get(0));
		((TradeOutLogBean) table.getValueAt(0, 0)).setType("");
		new Report_TradeOutLog("TradeLog.jrxml", table).CustomExportF5(file("log.csv").getPath(), null);
		assertTrue(lines(file("log.csv")).get(0).contains("\"Filled\",\"\",\"1000\""));
	}

	@Test
	public void tradeOutLogCustomExportB2BSplitsTheAccount() throws Exception {
		new Report_TradeOutLog("TradeLog.jrxml", tradeOutLog()).CustomExportB2B(file("log.csv").getPath(), null);
		List<String> lines = lines(file("log.csv"));
		// The account B1//R9 is split at the double slash: B1 goes to the before column and R9 to
		// the after column, with remaining 0 as Ref No.
		assertEquals("Order No,Buy/Sell,Rate,fill QTY, before \\\\ ,Scrip,Mkt Type,Ticket No,Ref No,Time,after \\\\ ,Order actual Qty", lines.get(0));
		assertEquals("\"O1\",\"BUY\",\"12.5\",\"1000\",\"B1\",\"ABC\",\"REG\",\"K1\",\"0\",\"10:15:30\",\"R9\",\"1000\"", lines.get(1));
	}

	@Test
	public void customExportsFailOnAFolderThatIsNotThere() {
		// The folder named missing is never created, so each export below must throw
		// UncheckedIOException when it cannot open the file.
		String path = file("missing/log.csv").getPath();
		Report_TradeLog log = new Report_TradeLog("TradeLog.jrxml", tradeLog());
		Report_TradeOutLog out = new Report_TradeOutLog("TradeLog.jrxml", tradeOutLog());
		TableModel positions = model(new String[8], row(8));
		Report_ScripWisePosition position = new Report_ScripWisePosition("ScripWisePosition.jrxml", positions);
		for (ThrowingRunnable export : new ThrowingRunnable[] { () -> log.CustomExport(path, tradeLog()),
				() -> log.CustomExportNew(path, tradeLog()), () -> log.CustomExportISE(path, tradeLog()), () -> out.CustomExport(path, null),
				() -> out.CustomExportNew(path, null), () -> out.CustomExportISE(path, null), () -> out.CustomExportF5(path, null),
				() -> out.CustomExportB2B(path, null), () -> position.CustomExport(path, positions) }) {
			assertThrows(UncheckedIOException.class, export);
		}
	}

	@Test
	public void scripWisePosition() throws Exception {
		TableModel positions = model(new String[] { "Account", "Total Volume", "Open Volume", "Open Average Price", "Open Worth", "Collateral Volume",
				"Collateral Average Price", "Collateral Worth" }, new Object[] { "A1", "1500", "1000", "12.5", "12500", "500", "12", "6000" });
		Report_ScripWisePosition report = new Report_ScripWisePosition("ScripWisePosition.jrxml", positions);
		String csv = verbs(report);
		// Volumes get grouping only, while prices and worths get two decimals as well.
		assertTrue(csv, csv.contains("\nA1,\"1,500\",\"1,000\",12.50,\"12,500.00\",500,12.00,\"6,000.00\""));
		report.CustomExport(file("positions.csv").getPath(), positions);
		List<String> lines = lines(file("positions.csv"));
		assertEquals("Account,Total Volume,Open Volume,Open Avg Price,Open Worth,Collateral Volume,Collateral Avg Price,Collateral Worth", lines.get(0));
		// CustomExport writes plain numbers with no grouping but keeps two decimals on prices and
		// worths.
		assertEquals("A1,1500,1000,12.50,12500.00,500,12.00,6000.00", lines.get(1));
	}
}
