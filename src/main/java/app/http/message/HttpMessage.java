/*
 * Read-only access to an HTTP message's body and to its headers by name.
 */
package app.http.message;

import java.util.Iterator;

public interface HttpMessage {

    byte[] getBody();

    Iterator<String> getHeaderNames();

    boolean hasHeader(String key);

    String getHeader(String key);

}
