/**
 * Fixed-point numbers with 16 fraction bits.
 */
public class Fixed {
	public static int fromInt(int i) {
		return i<<16;
	}
	// fraction holds five decimal digits: fromDecimal(1,50000) is 1.5
	public static int fromDecimal(int whole, int fraction) {
		return (whole<<16)+(int)(((long)fraction<<16)/100000);
	}
	public static int divide(int a, int b) {
		return (int)(((long)a<<16)/b);
	}
	// the nearest int
	public static int toInt(int x) {
		return (x+32768)>>16;
	}
}
