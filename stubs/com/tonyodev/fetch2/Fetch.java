/*
 * Stand-in for the Fetch download library (com.tonyodev.fetch2), which no registry here serves:
 * only the members that MainActivity calls. It downloads for real through OkHttp and reports to
 * its listeners on the main thread.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

public interface Fetch {
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /** Stops what is downloading and takes no more requests. */
    void close();

    class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
