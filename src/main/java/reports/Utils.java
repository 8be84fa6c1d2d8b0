package reports;

import java.io.File;

/*
 * File extensions used for reports
 */

public class Utils {
	
	public final static String docx = "docx";
	public final static String pdf = "pdf";
	public final static String xls = "xls";
	public final static String csv = "csv";
	public final static String txt = "txt";
	
	/*
	 * Returns the lower-case extension of a file name, or null if it has none
	 */
	
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// A leading or trailing dot gives null, as for ".hidden" or "name."; "a.PDF" gives "pdf".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}
	
	
	/**
	 * Same rule on a plain string, where a dot in a directory part also counts, so "dir.v2/file"
	 * gives "v2/file".
	 */
	public static String getExtension(String s) {
		String ext = null;
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

}
