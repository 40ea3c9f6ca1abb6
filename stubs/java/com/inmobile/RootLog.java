/* Stand-in for the malware/root-detection library's root result: not the real library. */
package com.inmobile;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of one root check: a status code and what was found.
 */
public class RootLog {

    private final String status;
    private final List<String> rootList;

    RootLog(String status, List<String> rootList) {
        this.status = status;
        this.rootList = Collections.unmodifiableList(rootList);
    }

    public String getStatus() {
        return status;
    }

    public List<String> getRootList() {
        return rootList;
    }
}
