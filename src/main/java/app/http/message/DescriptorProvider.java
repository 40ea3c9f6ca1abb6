/*
 * Read-only message that also reports a descriptor string.
 */
package app.http.message;

public interface DescriptorProvider extends HttpMessage {

    String getDescriptor();

}
