/*
 * A URLClassLoader that can take more jar files after construction.
 */
package FentaVik;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class JarFileLoader extends URLClassLoader {

	public JarFileLoader(URL[] urls) {
		super(urls);
	}

	public void addFile(String path) throws MalformedURLException {

		// Wraps the path as a jar URL ending in !/, which points at the root of the jar.
		String urlPath = "jar:file://" + path + "!/";
		URL url = new URL(urlPath);

		addURL(url);
	}
}
