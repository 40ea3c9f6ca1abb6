/*
 * Exposes a single int resource id, fixed in a static initializer.
 */
package app.resource.ids;

final public class AppResourceIdsSecondary {
    static public final int resourceId;

    static {
        resourceId = 2131624090;
    }
}
