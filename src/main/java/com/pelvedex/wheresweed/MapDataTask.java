/*
 * Runs one HTTP call off the UI thread and passes its body to two hooks. doInBackground wraps
 * request() in a FutureTask, runs it inline on the worker thread, stores the body in the public
 * response field and calls onResponse(). onPostExecute then calls handleResponse() on the UI
 * thread. The public request fields must be set before execute(), because request() reads them
 * only on the worker thread.
 */
package com.pelvedex.wheresweed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * One HTTP request to the app's server. Subclasses set the request fields in onPreExecute; the
 * request runs in a FutureTask on the background thread, onResponse() follows on that thread and
 * handleResponse() on the UI thread. A failed request leaves response "".
 */
public class MapDataTask extends AsyncTask<String, Void, String> {
    public String url;
    public String requestMethod = "GET";
    /**
     * Only the value "JSON" has an effect: it adds an Accept header for JSON; any other value
     * sends no Accept header of its own.
     */
    public String dataType = "";
    /**
     * Sent as a form body for POST and as a query string for any other method, with keys and
     * values URL-encoded as UTF-8; the order follows HashMap iteration, not insertion.
     */
    public Map<String, String> params = new HashMap<>();
    public Map<String, String> requestHeaders = new HashMap<>();
    public String response = "";
    /**
     * Null until doInBackground runs; it is then replaced on each run.
     */
    public FutureTask<String> future;

    public MapDataTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(String... args) {
        this.future = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return request();
            }
        });
        // run() executes request() on this same thread, so the get() below returns at once, either
        // with the body or by throwing ExecutionException that wraps the request's failure.
        this.future.run();
        try {
            this.response = this.future.get();
        } catch (Exception e) {
            this.response = "";
        }
        // Runs on the worker thread before onPostExecute, so slow parsing belongs here and view
        // work belongs in handleResponse().
        onResponse();
        return this.response;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse();
    }

    public void onResponse() {
    }

    public void handleResponse() {
    }

    private String request() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : this.params.entrySet()) {
            // Entries are joined with "&", e.g. {a:"1 2", b:"x"} gives "a=1+2&b=x" (or the reverse
            // order).
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean post = "POST".equals(this.requestMethod);
        String target = this.url;
        if (!post && form.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setRequestMethod(this.requestMethod);
        if ("JSON".equals(this.dataType)) {
            conn.setRequestProperty("Accept", "application/json");
        }
        // Caller headers are set after the JSON Accept header, so a caller's own Accept value
        // replaces it.
        for (Map.Entry<String, String> header : this.requestHeaders.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (post) {
            conn.setDoOutput(true);
            // Must come before getOutputStream(), which connects; request properties cannot be set
            // after connecting.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        try {
            // Statuses of 400 and up read the error stream, so a server error body becomes the
            // response instead of an exception; a null error stream gives "".
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read() returns -1 at end of stream, which ends the loop.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
