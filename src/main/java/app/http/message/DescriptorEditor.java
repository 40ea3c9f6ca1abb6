/*
 * Writable message that also exposes a descriptor string and lets callers replace it.
 */
package app.http.message;

public interface DescriptorEditor extends HttpMessageWriter, DescriptorProvider {

    void setDescriptor(String descriptor);

}
