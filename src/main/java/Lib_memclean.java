public class Lib_memclean {
	// frees the memory of dropped images now
	public static void clean() {
		System.gc();
	}
}
