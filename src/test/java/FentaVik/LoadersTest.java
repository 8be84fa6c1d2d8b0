/*
 * Builds a one-class jar in a temporary folder once for the whole class, then checks that the jar
 * loaders take plugin.Quote from it. makeJar compiles the source with the system Java compiler and
 * packs the class file under its package path. The JarClassLoader tests check four things: the
 * loader defines the class itself, a second call returns the same Class, java.lang.String comes
 * back as the system class, and ClassNotFoundException is thrown for an absent entry or jar.
 */
package FentaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadersTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static String jar;

	/* A jar holding plugin.Quote, a class that the test class path lacks */
	@BeforeClass
	public static void makeJar() throws Exception {
		File src = new File(folder.newFolder("plugin"), "Quote.java");
		Files.write(src.toPath(), "package plugin; public class Quote { public String toString() { return \"quote\"; } }".getBytes());
		// run returns 0 only when compilation succeeds; the null streams make it use the standard
		// input, output and error.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
		jar = new File(folder.getRoot(), "plugin.jar").getPath();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The entry name must be the package path plus .class, the same form formatClassName
			// builds from "plugin.Quote".
			out.putNextEntry(new JarEntry("plugin/Quote.class"));
			out.write(Files.readAllBytes(new File(src.getParent(), "Quote.class").toPath()));
		}
	}

	@Test
	public void jarClassLoaderDefinesClassesFromTheJar() throws Exception {
		JarClassLoader loader = new JarClassLoader(jar);
		Class<?> quote = loader.loadClass("plugin.Quote", true);
		// The defining loader must be this loader; the class is not on the test class path, so the
		// system loader cannot supply it.
		assertSame(loader, quote.getClassLoader());
		assertEquals("quote", quote.getDeclaredConstructor().newInstance().toString());
		// A second request, even without resolving, must return the identical Class object.
		assertSame(quote, loader.loadClass("plugin.Quote", false));
		assertSame(String.class, loader.loadClass("java.lang.String", false));
	}

	@Test(expected = ClassNotFoundException.class)
	public void jarClassLoaderRefusesNamesTheJarLacks() throws Exception {
		new JarClassLoader(jar).loadClass("plugin.Missing", true);
	}

	@Test(expected = ClassNotFoundException.class)
	public void jarClassLoaderOnAnUnreadableJar() throws Exception {
		// none.jar is never created, so the jar cannot be opened.
		new JarClassLoader(new File(folder.getRoot(), "none.jar").getPath()).loadClass("plugin.Quote", true);
	}

	@Test
	public void jarFileLoaderLoadsFromAnAddedJar() throws Exception {
		// No URLs are given, so the class can come only from the jar added next.
		JarFileLoader loader = new JarFileLoader(new java.net.URL[] {});
		loader.addFile(jar);
		assertSame(loader, loader.loadClass("plugin.Quote").getClassLoader());
	}
}
