package app.http.message;

/**
 * Marker for a message that receives the outcome of an exchange.
 */
public interface HttpMessageSink {

}
