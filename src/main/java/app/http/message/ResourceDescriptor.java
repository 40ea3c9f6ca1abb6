/*
 * Message with headers and body from BaseHttpMessage plus a descriptor string that starts as "*"
 * and is never null.
 */
package app.http.message;

public class ResourceDescriptor extends BaseHttpMessage implements DescriptorEditor {

    private String descriptor = "*";

    public ResourceDescriptor() {
    }

    @Override
    public String getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(String descriptor) {
        // Rejecting null keeps getDescriptor's result non-null.
        if (descriptor == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }

        this.descriptor = descriptor;
    }
}
