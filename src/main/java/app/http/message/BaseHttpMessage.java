/*
 * Keeps an HTTP message in memory: headers sit in a sorted map that ignores key case, and the body
 * is one byte array that is stored and returned exactly as given.
 */
package app.http.message;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class BaseHttpMessage implements HttpMessageWriter {

    private byte[] body;
    private TreeMap<String, String> headers;

    public BaseHttpMessage() {
        // With case-insensitive order, "Content-Type" and "content-type" are the same key, so a
        // later put replaces the value but the name keeps its first spelling.
        headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public Iterator<String> getHeaderNames() {
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public boolean hasHeader(String key) {
        return headers.containsKey(key);
    }

    @Override
    public void setBody(byte[] blob) {
        body = blob;
    }

    @Override
    public String getHeader(String key) {
        String value = headers.get(key);
        // An absent header reads as "", never null, so only hasHeader can tell an absent header
        // from an empty one.
        if (value == null) {
            return "";
        }
        return value;
    }
}
