/*
 * Stand-in for the Fetch download library (com.tonyodev.fetch2), which no registry here serves:
 * only the members that MainActivity calls. It downloads for real through OkHttp and reports to
 * its listeners on the main thread.
 */
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
