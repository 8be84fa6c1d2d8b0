/*
 * Feeds MultiClassLoader the bytes of requested classes, looked up by formatted name in the jar
 * given at construction.
 */
package FentaVik;

public class JarClassLoader extends MultiClassLoader {

	private JarResources jarResources;

	public JarClassLoader(String jarName) {
		jarResources = new JarResources(jarName);
	}

	protected byte[] loadClassBytes(String className) {

		className = formatClassName(className);
		return (jarResources.getResource(className));
	}
}
