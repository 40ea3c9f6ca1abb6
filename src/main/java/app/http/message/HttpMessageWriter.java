/*
 * Adds header setting and body replacement to the read-only message.
 */
package app.http.message;

public interface HttpMessageWriter extends HttpMessage {

    void putHeader(String key, String value);

    void setBody(byte[] body);

}
