/*
 * Checked exception whose two constructors both use the fixed message "File limit exceeded", one
 * of them also wrapping a cause.
 */
package com.gartavio.zelle.exception;

@SuppressWarnings("MissingJavadoc")
public class FileSizeExceededException extends Exception {

    public FileSizeExceededException() {
        super("File limit exceeded");
    }

    public FileSizeExceededException(Throwable cause) {
        super("File limit exceeded", cause);
    }
}
