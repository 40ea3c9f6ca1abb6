/*
 * Holds one fixed int id, copied as a constant into each class that reads it.
 */
package app.ui.resources;

public final class ResourceIdsSecondary {

    public static final int layoutExtraId = 2131755009;
}
