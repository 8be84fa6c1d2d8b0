package FentaVik;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/*
 * The entries of a jar file, read by name
 */

public class JarResources {

	private String jarFileName;

	public JarResources(String jarFileName) {
		this.jarFileName = jarFileName;
	}

	/*
	 * Returns the bytes of the named entry, or null if the jar has no such entry or can't be read
	 */

	public byte[] getResource(String name) {
		// The jar is opened and closed on every call; a missing or unreadable jar file ends up in
		// the catch and gives null.
		try (JarFile jarFile = new JarFile(jarFileName)) {
			JarEntry entry = jarFile.getJarEntry(name);
			if (entry == null) {
				return null;
			}
			try (InputStream is = jarFile.getInputStream(entry)) {
				return is.readAllBytes();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
