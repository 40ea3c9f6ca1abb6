/*
 * Three int arrays of attribute resource ids, holding one, two and three entries.
 */
package app.resource.constants;

final public class StyleableAttrs {
    static public final int[] attrsOne = {2130969241};
    static public final int[] attrsTwo = {2130969154, 2130969155};
    static public final int[] attrsThree = {2130968992, 2130969158, 2130969261};
}
