/*
 * Exposes one int resource id, assigned once in a static initializer.
 */
package app.resource.ids;

final public class AppResourceIdsPrimary {
    static public final int resourceId;

    static {
        resourceId = 2131427819;
    }
}
