/*
 * A checked exception declaring nothing beyond the implicit default constructor.
 */
package unnamed;

public class ParseException extends Exception {
}
