/*
 * Final builder stage, producing the FormField from the collected settings.
 */
package com.gartavio.zelle.util;

public interface Buildable {

    FormField build();

}
