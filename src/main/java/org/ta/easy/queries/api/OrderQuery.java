/*
 * Holds the one HTTP helper that every query uses, and the cancel request built on it. send does
 * the blocking work on a new thread for each call and posts the outcome through a main-looper
 * Handler, so listeners run on the main thread. The cancel constructor maps that outcome onto
 * onError or onSuccess.
 */
package org.ta.easy.queries.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.api.utils.ServerFails;

/**
 * Asks the server to cancel an order. The request is sent at once, off the main thread, and the
 * answer comes on the main thread.
 */
public class OrderQuery {

    public interface OnCancelOrderListener {
        void onError(ServerFails error);

        void onSuccess();
    }

    interface OnAnswerListener {
        void onAnswer(String body, ServerFails error);
    }

    public OrderQuery(Options options, int orderId, final OnCancelOrderListener listener) {
        send(options, "POST", "/order/" + orderId + "/cancel", new OnAnswerListener() {
            @Override
            public void onAnswer(String body, ServerFails error) {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Hands the body of a 2xx answer, or why there is none, to the listener on the main thread.
     */
    static void send(final Options options, final String method, final String path, final OnAnswerListener listener) {
        // Bound to the main looper, so send may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                ServerFails error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(options.getServer() + path).openConnection();
                    connection.setRequestMethod(method);
                    // String.valueOf turns a null phone into the text null instead of leaving the
                    // header out.
                    connection.setRequestProperty("Customer", String.valueOf(options.getPhone()));
                    // Reads wait at most 10 seconds before throwing, which ends as NO_ANSWER.
                    connection.setReadTimeout(10000);
                    // Integer division accepts any 2xx status: 204 / 100 is 2 and succeeds, while
                    // 404 / 100 is 4 and gives REFUSED.
                    if (connection.getResponseCode() / 100 == 2) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        InputStream in = connection.getInputStream();
                        byte[] buffer = new byte[4096];
                        // Reads until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        body = out.toString("UTF-8");
                        error = null;
                    } else {
                        error = ServerFails.REFUSED;
                    }
                } catch (Exception e) {
                    // Any exception, from a malformed address such as a null server to a timeout,
                    // gives NO_ANSWER with a null body.
                    error = ServerFails.NO_ANSWER;
                }
                // Final copies for the posted Runnable.
                final String answer = body;
                final ServerFails fail = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAnswer(answer, fail);
                    }
                });
            }
        }).start();
    }
}
