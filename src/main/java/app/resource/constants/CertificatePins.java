/*
 * Holds one certificate pin string in a public static array.
 */
package app.resource.constants;

final public class CertificatePins {
    static public final String[] pins = {"sha256/zVntnktAO63XCxfhj84BK5rt/CYwgSs/PaFottvfdts="};
}
