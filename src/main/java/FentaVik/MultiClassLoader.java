package FentaVik;

import java.util.Hashtable;

/*
 * A class loader that defines classes from the bytes a subclass reads;
 * names the system class loader knows are left to it.
 */

public abstract class MultiClassLoader extends ClassLoader {

	private Hashtable<String, Class<?>> classes = new Hashtable<String, Class<?>>();

	public synchronized Class<?> loadClass(String className, boolean resolveIt) throws ClassNotFoundException {

		Class<?> result = classes.get(className);
		if (result == null) {
			try {
				// The system loader is asked first, so a jar never replaces a class it already
				// knows, and only classes defined here are cached.
				result = findSystemClass(className);
			} catch (ClassNotFoundException e) {
				byte[] classBytes = loadClassBytes(className);
				if (classBytes == null) {
					throw new ClassNotFoundException(className);
				}
				// defineClass rejects a name defined twice by one loader; the synchronized method
				// keeps two threads from both reaching here.
				result = defineClass(className, classBytes, 0, classBytes.length);
				classes.put(className, result);
			}
		}
		if (resolveIt) {
			resolveClass(result);
		}
		return result;
	}

	protected abstract byte[] loadClassBytes(String className);

	/*
	 * Returns the entry name of a class in a jar: "a.b.C" gives "a/b/C.class"
	 */

	protected String formatClassName(String className) {
		return className.replace('.', '/') + ".class";
	}
}
