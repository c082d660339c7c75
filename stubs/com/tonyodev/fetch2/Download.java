/*
 * Stand-in for the Fetch download library (com.tonyodev.fetch2), which no registry here serves:
 * only the members that MainActivity calls. It downloads for real through OkHttp and reports to
 * its listeners on the main thread.
 */
package com.tonyodev.fetch2;

public interface Download {
    String getUrl();

    String getFile();

    /** Percent done, or -1 while the size is unknown. */
    int getProgress();
}
