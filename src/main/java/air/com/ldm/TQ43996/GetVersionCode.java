/*
 * Prints the fixed version name 2.96 to standard output and exits.
 */
package air.com.ldm.TQ43996;

public class GetVersionCode {

	public static void main(String[] args) {
		System.out.println("2.96");
	}
}
