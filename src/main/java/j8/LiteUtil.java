/*
 * Declares a class with no members or behavior.
 */
package j8;

public class LiteUtil {

}
