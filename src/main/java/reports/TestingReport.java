/*
 * Builds JasperReports output from a table model. The constructor joins the template path and
 * copies the source model into one whose column classes are inferred from the first row and whose
 * numeric cells become formatted Strings. It then adds each column name to the inherited items
 * list. getReport loads the template design, adds header and detail styles, places one equal-width
 * header label and one text field per column name, declares a String field for each and compiles
 * the design. The inner classes form a separate sample that fills a file template from fixed beans
 * and exports a PDF.
 */
package reports;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import lombok.SneakyThrows;
import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class TestingReport extends Jasper_Report {

    /**
     * Lombok's SneakyThrows lets the checked exceptions from loading and compiling pass out
     * without a throws clause. The columns list must not be empty, since its size divides the
     * template's column width. Each entry's toString becomes both a header label and a field name.
     */
    @SneakyThrows
    public JasperReport getReport(ArrayList columns,
	    Hashtable<String, ArrayList> rowsHashTable) {
	
	//Create a style for the header and second style for the details
	JRDesignStyle headerStyle = new JRDesignStyle();
	headerStyle.setName("Header Name");
	headerStyle.setFontSize(8);
	headerStyle.setFontName("Lucida Console");
	headerStyle.setBold(true);
	headerStyle.setPdfFontName("Helvetica-Bold");
	headerStyle.setPdfEncoding("Cp1252");
	headerStyle.setPdfEmbedded(true);
	headerStyle.setBorder(JRGraphicElement.PEN_1_POINT);
	headerStyle.setBorderColor(Color.green);
	headerStyle.setBackcolor(new Color(153, 153, 153));
	headerStyle.setForecolor(Color.BLACK);
	// Opaque mode makes the grey background paint, since a transparent element skips its back
	// color.
	headerStyle.setMode(JRElement.MODE_OPAQUE);
	headerStyle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
	headerStyle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
	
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
	detailStyle.setPadding(3);
	// Null field values print as blank rather than as the text null.
	detailStyle.setBlankWhenNull(true);
	
	//Load the basic jasper design
	JasperDesign jasperDesign = null;
	// The name is looked up relative to this class's package unless it starts with a slash. The
	// stream is closed once the design is loaded.
	try (InputStream inputStream=getClass().getResourceAsStream(JRXMLFileName)) {
	    jasperDesign = JasperManager.loadXmlDesign(inputStream);
	}
	//Add the styles
	jasperDesign.addStyle(headerStyle);
	jasperDesign.addStyle(detailStyle);
	
	//Create a header
	JRDesignBand columnHeader=(JRDesignBand) jasperDesign.getColumnHeader();
	// The header height matches the 15-unit height given to every label and text field below.
	columnHeader.setHeight(15);
	
	//Create the header
	int iOffset = 0;
	// each StaticText and its TextField get an equal share of the column width
	int fieldWidth = jasperDesign.getColumnWidth() / columns.size();
	// Worked example: a column width of 555 and four columns give fieldWidth 138 by integer
	// division. The labels then start at x 0, 138, 276 and 414, and the last 3 units stay empty.
	for (int iPos = 0; iPos < columns.size(); iPos++) {
	    JRDesignStaticText staticText = new JRDesignStaticText();
	    staticText.setX(iOffset);
	    staticText.setY(0);
	    staticText.setWidth(fieldWidth);
	    staticText.setHeight(15);
	    iOffset += fieldWidth;
	    staticText.setText(columns.get(iPos).toString());
	    staticText.setStyle(headerStyle);
	    
	    columnHeader.addElement(staticText);
	}
	jasperDesign.setColumnHeader(columnHeader);
	//Add the detail
	JRDesignBand detail=(JRDesignBand) jasperDesign.getDetail();
	// Add the fields
	for (int iPos = 0; iPos < columns.size(); iPos++) {
	    JRDesignField field = new JRDesignField();
	    field.setName(columns.get(iPos).toString());
	    field.setValueClass(java.lang.String.class);
	    // Field names must be distinct, since addField rejects a duplicate name with a
	    // JRException. Every field is declared String.
	    jasperDesign.addField(field);
	}
	// Add and format the textFields
	iOffset = 0;
	// Offsets restart at 0 so that each text field lies exactly under its header label.
	for (int iPos = 0; iPos < columns.size(); iPos++) {
	    JRDesignTextField textField = new JRDesignTextField();
	    textField.setX(iOffset);
	    textField.setY(0);
	    textField.setWidth(fieldWidth);
	    textField.setHeight(15);
	    iOffset += fieldWidth;
	    textField.setStyle(detailStyle);
	    JRDesignExpression expression = new JRDesignExpression();
	    expression.setValueClass(java.lang.String.class);
	    // $F{name} reads the field of that name for each detail row, so the expression text must
	    // match a declared field.
	    expression.setText("$F{" + columns.get(iPos).toString() + "}"); // syntax
								    // for
								    // expression
	    textField.setExpression(expression);
	    detail.addElement(textField);
	}
	
	// Compile the report
	JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
	
	return jasperReport;
    }

    public TestingReport(String jrxml_File, TableModel dataModel, Map title) {
	try {
	    this.JRXMLFileName = this.JRXMLFileName + jrxml_File;
	    
	    // Conversion runs first because items is filled from the converted model's names, which
	    // equal the source's names.
	    this.tableModel = convertModel(dataModel);
	    
	    // Get the table column information
	    for (int i = 0; i < tableModel.getColumnCount(); i++) {
		items.add(tableModel.getColumnName(i));
	    }

	} catch (Exception ex) {
	    // Any failure is printed and swallowed, so the object may exist with only some fields set.
	    ex.printStackTrace();
	}
    }

    /**
     * Builds a separate copy of the source whose column classes are inferred from row 0 and whose
     * numeric cells are formatted Strings.
     */
    private TableModel convertModel(TableModel oldmodel) {
	String[] column = new String[oldmodel.getColumnCount()];
	for (int i = 0; i < column.length; i++) {
	    column[i] = oldmodel.getColumnName(i);
	}
	Class[] datatype = new Class[oldmodel.getColumnCount()];
	for (int i = 0; i < column.length; i++) {
	    datatype[i] = String.class;
	}
	// guess each column's type from the value in the first row
	for (int j = 0; j < oldmodel.getColumnCount(); j++) {
	    // Examples for a row-0 cell: "1,234.50" has a dot, parses once its commas are stripped,
	    // and makes the column Double. "1,234" parses as 1234 and makes it Integer. "9999999999"
	    // overflows int and "abc" fails, so both columns stay String, as does a column whose row-0
	    // cell is null, because toString throws. With no rows at all, every column stays String.
	    try {
		if (oldmodel.getRowCount() > 0) {
		    String tmp = oldmodel.getValueAt(0, j).toString();
		    if (tmp.indexOf(".") >= 0) {
			Double.parseDouble(tmp.replaceAll("\\,", ""));
			datatype[j] = Double.class;
		    } else {
			Integer.parseInt(tmp.replaceAll("\\,", ""));
			datatype[j] = Integer.class;
		    }
		}
	    } catch (Exception e) {
	    }
	}
	TableModel newModel = new AbstractTableModel() {
	    public String[] columnNames = column;

	    public Class[] type = datatype;

	    private Object[][] data = new Object[oldmodel.getRowCount()][oldmodel
		    .getColumnCount()];

	    public int getRowCount() {
		return data.length;
	    }

	    public int getColumnCount() {
		return columnNames.length;
	    }

	    public Object getValueAt(int row, int col) {
		return data[row][col];
	    }

	    public String getColumnName(int i) {
		return columnNames[i];
	    }

	    public void setValueAt(Object aValue, int row, int col) {
		data[row][col] = aValue;
	    }

	    public Class getColumnClass(int col) {
		return type[col];
	    }
	};
	for (int i = 0; i < oldmodel.getRowCount(); i++) {
	    for (int j = 0; j < oldmodel.getColumnCount(); j++) {
		try {
		    if (newModel.getColumnClass(j) == String.class) {
			newModel
				.setValueAt(oldmodel.getValueAt(i, j), i, j);
		    } else if (newModel.getColumnClass(j) == Integer.class) {
			// Integer columns are parsed with Double.parseDouble, so "7.0" still formats. Neither
			// numeric branch strips commas, so "1,234" fails here and takes the catch.
			newModel
				.setValueAt(
					integerFormat.format(Double
						.parseDouble(oldmodel.getValueAt(
							i, j).toString())), i, j);
		    } else if (newModel.getColumnClass(j) == Double.class) {
			newModel.setValueAt(decimalFormat.format(Double
				.parseDouble(oldmodel.getValueAt(i, j)
					.toString())), i, j);
		    }
		} catch (Exception e) {
		    // Cells that do not parse, including later rows that differ in form from row 0, keep
		    // the source value.
		    newModel.setValueAt(oldmodel.getValueAt(i, j), i, j);
		}
	    }
	}
	return newModel;
    }

    /**
     * These are non-static inner classes, so creating one needs an enclosing TestingReport
     * instance, as in report.new Reporter().
     */
    @SuppressWarnings("unchecked")
    public class Reporter {
	@SneakyThrows
	public void test() {
		FileInputStream fileInputStream = new FileInputStream("reports/test_jasper.jrxml");
		DataBeanMaker dataBeanMaker = new DataBeanMaker();
		
		ArrayList dataBeanList = dataBeanMaker.getDataBeanList();
		// The data source reads each report field through the bean's matching getter, so a field
		// named name calls getName().
		JRBeanCollectionDataSource beanColDataSource = new JRBeanCollectionDataSource(dataBeanList);
		
		String reportDest = "c:/reports/test_jasper.pdf";
		 
		Map parameters = new HashMap();
		
		// First, compile jrxml file.
		JasperDesign jasperDesign;
		// The already-open stream is used as the resource and is closed after loading, even if
		// loading throws.
		try (fileInputStream) {
			jasperDesign = JRXmlLoader.load(fileInputStream);
		}
		JasperReport jasperReport = JasperCompileManager
			.compileReport(jasperDesign);
		
		// Then create the report from the compiled jrxml file and the data
		// beans
		JasperPrint jasperPrint = JasperFillManager.fillReport(
				jasperReport, parameters, beanColDataSource);
		// Writes the PDF to the fixed destination path. Failures propagate through SneakyThrows.
		JasperExportManager.exportReportToPdfFile(jasperPrint,
			reportDest);
	}
    }
    
    @SuppressWarnings("unchecked")
    public class DataBeanMaker {
	/**
	 * Each call builds a new list of eight fixed sample beans.
	 */
	public ArrayList<DataBean> getDataBeanList() {
	    ArrayList<DataBean> dataBeanList = new ArrayList<DataBean>();
	    
	    dataBeanList.add(createBean("Rivera, Alex", "Engineer",
		    "Nuremberg", "Germany"));
	    dataBeanList.add(createBean("Albert Einstein", "Engineer",
		    "Ulm", "Germany"));
	    dataBeanList.add(createBean("Alfred Hitchcock",
		    "Movie Director", "London", "UK"));
	    dataBeanList.add(createBean("Wernher Von Braun",
		    "Rocket Scientist", "Wyrzysk",
		    "Poland (Previously Germany)"));
	    dataBeanList.add(createBean("Sigmund Freud", "Neurologist",
		    "Pribor", "Czech Republic (Previously Austria)"));
	    dataBeanList.add(createBean("Mahatma Gandhi", "Lawyer",
		    "Gujarat", "India"));
	    dataBeanList.add(createBean("Sachin Tendulkar",
		    "Cricket Player", "Mumbai", "India"));
	    dataBeanList.add(createBean("Michael Schumacher", "F1 Racer",
		    "Cologne", "Germany"));
	    
	    return dataBeanList;
	}
	
	private DataBean createBean(String name, String occupation,
		String place, String country) {
	    DataBean dataBean = new DataBean();
	    dataBean.setName(name);
	    dataBean.setOccupation(occupation);
	    dataBean.setPlace(place);
	    dataBean.setCountry(country);
	    
	    return dataBean;
	}
    }
    
    /**
     * A plain bean whose getter and setter pairs expose name, occupation, place and country as
     * properties.
     */
    public class DataBean {
	private String name;
	private String occupation;
	private String place;
	private String country;
	
	public void setName(String name) {
	    this.name = name;
	}
	
	public String getName() {
	    return name;
	}
	
	public void setOccupation(String occupation) {
	    this.occupation = occupation;
	}
	
	public String getOccupation() {
	    return occupation;
	}
	
	public void setPlace(String place) {
	    this.place = place;
	}
	
	public String getPlace() {
	    return place;
	}
	
	public void setCountry(String country) {
	    this.country = country;
	}
	
	public String getCountry() {
	    return country;
	}
    }

}
