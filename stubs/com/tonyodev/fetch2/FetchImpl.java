/*
 * Stand-in for the Fetch download library (com.tonyodev.fetch2), which no registry here serves:
 * only the members that MainActivity calls. It downloads for real through OkHttp and reports to
 * its listeners on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each enqueued request runs on a fixed pool sized by the configuration's concurrent limit and
 * streams its body to its file while posting progress. Every event goes to all listeners through a
 * main-thread Handler. Closing sets a flag, cancels calls in flight and shuts the pool, so a
 * failure after closing reports onCancelled, and a request enqueued after closing gets
 * UNKNOWN_IO_ERROR without downloading.
 */
class FetchImpl implements Fetch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor;
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
    }

    private static class Info implements Download {
        final Request request;
        volatile int progress = -1;

        Info(Request request) {
            this.request = request;
        }

        public String getUrl() {
            return request.getUrl();
        }

        public String getFile() {
            return request.getFile();
        }

        public int getProgress() {
            return progress;
        }
    }

    private interface Event {
        void send(FetchListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            for (FetchListener listener : listeners) event.send(listener);
        });
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (closed) {
            main.post(() -> func2.call(Error.UNKNOWN_IO_ERROR));
            return this;
        }
        Info info = new Info(request);
        main.post(() -> func.call(request));
        post(l -> l.onAdded(info));
        post(l -> l.onQueued(info, false));
        executor.execute(() -> download(info));
        return this;
    }

    private void download(Info info) {
        Call call = client.newCall(new okhttp3.Request.Builder().url(info.getUrl()).build());
        calls.add(call);
        File file = new File(info.getFile());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                post(l -> l.onError(info, Error.REQUEST_NOT_SUCCESSFUL, null));
                return;
            }
            post(l -> l.onStarted(info, Collections.emptyList(), 1));
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            long total = body.contentLength(), done = 0, start = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) info.progress = (int) (done * 100 / total);
                    long seconds = Math.max(1, (System.currentTimeMillis() - start) / 1000);
                    long speed = done / seconds, eta = speed > 0 && total > 0 ? (total - done) / speed * 1000 : -1;
                    post(l -> l.onProgress(info, eta, speed));
                }
            }
            info.progress = 100;
            post(l -> l.onCompleted(info));
        } catch (IOException e) {
            file.delete();
            if (closed) post(l -> l.onCancelled(info));
            else post(l -> l.onError(info, Error.UNKNOWN_IO_ERROR, e));
        } finally {
            calls.remove(call);
        }
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public void close() {
        closed = true;
        for (Call call : calls) call.cancel();
        executor.shutdown();
    }
}
