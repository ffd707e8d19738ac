/*
 * Fresco network fetcher that downloads images over HttpURLConnection on its own three-thread pool
 * and adds a demo authorization header when the app runs as demo. fetch submits a task that opens
 * a connection and follows scheme-changing redirects by hand. The task then hands the body stream
 * to Fresco's callback and closes the stream and the connection. A context callback tries to
 * cancel the queued task.
 */
package com.quatelin.manager.module.impls;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.quatelin.baselibs.util.Authorization5179Util;
import com.quatelin.dating.QpidApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Network fetcher that adds the demo Authorization header to requests made through {@link HttpURLConnection}
 */
public class AuthNetworkFetcher extends HttpUrlConnectionNetworkFetcher {

    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 20000;
    private static final int THREAD_POOL_SIZE = 3;
    private final ExecutorService executor;

    /**
     * Percent-encodes the url except for the listed characters, so an already-formed URL keeps its
     * structure, unsafe characters such as spaces are escaped, and existing %-escapes are not
     * encoded a second time.
     */
    protected HttpURLConnection openAuthConnection(String url) throws IOException {
        String toURL = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL uurl = new URL(toURL);
        HttpURLConnection connection = (HttpURLConnection)uurl.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        //如果当前是测试demo渠道，需要把验证的字段塞在header里面
        if(QpidApplication.isDemo){
            connection.setRequestProperty(Authorization5179Util.getDemoAuthorizationHeaderKey(), Authorization5179Util.getDemoAuthorizationHeaderValue());
        }
        return connection;
    }

    public AuthNetworkFetcher() {
        super();
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    @Override
    public void fetch(final HttpUrlConnectionNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        final Future<?> future = this.executor.submit(new Runnable() {
            public void run() {
                String scheme = fetchState.getUri().getScheme();
                String url = fetchState.getUri().toString();
                InputStream is = null;
                HttpURLConnection connection = null;
                try {
                    while(true) {
                        try {
                            connection = AuthNetworkFetcher.this.openAuthConnection(url);
                            url = connection.getHeaderField("Location");
                            String url1Scheme = url == null?null:Uri.parse(url).getScheme();
                            if(url == null || url1Scheme.equals(scheme)) {
                                is = connection.getInputStream();
                                // The finally block closes this stream as soon as onResponse
                                // returns, so the callback must read it fully before it returns.
                                callback.onResponse(is, -1);
                                break;
                            }

                            connection.disconnect();
                            scheme = url1Scheme;
                        } catch (Exception fetchException) {
                            if(is != null) {
                                try {
                                    is.close();
                                } catch (IOException closeException) {
                                    closeException.printStackTrace();
                                    // no second close attempt after a failed close
                                    is = null;
                                }
                            }
                            // Any failure, including one while opening or reading a redirect
                            // target, ends the loop with onFailure and no retry.
                            callback.onFailure(fetchException);
                            break;
                        }
                    }
                }
                finally {
                    if(connection != null) {
                        connection.disconnect();
                    }

                    if(is != null) {
                        try {
                            is.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }

                }
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            public void onCancellationRequested() {
                // cancel(false) never interrupts a running download; onCancellation is reported
                // only when cancel returns true.
                if(future.cancel(false)) {
                    callback.onCancellation();
                }

            }
        });
    }
}
