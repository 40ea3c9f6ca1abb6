/*
 * Writable message that is also an HttpMessageSink and takes a status code and a reason.
 */
package app.http.message;

public interface HttpRequestMessage extends HttpMessageWriter, HttpMessageSink {

    void setStatusCode(short executionStatusCode);

    void setReason(String executionStatusMsg);

}
