/*
 * Holds two fixed int ids; as compile-time constants they are copied into every class that reads
 * them.
 */
package app.ui.resources;

public final class ResourceIdsPrimary {

    // Resource ids.
    public static final int layoutMainId = 2131492866;
    public static final int layoutAltId  = 2131492882;
}
