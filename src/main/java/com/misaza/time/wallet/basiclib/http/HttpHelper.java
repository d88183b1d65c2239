/*
 * Builds one shared OkHttpClient on first use and turns RequestBuilder descriptions into Calls on
 * it. Connect, read and write timeouts are each 25 seconds, and failed connections are not
 * retried. An interceptor adds "Connection: close" to every request and converts some failures
 * into IOException. newCall only creates the Call, and the caller chooses whether to execute or
 * enqueue it. The main-looper Handler is exposed so callers can post results back to the UI
 * thread.
 */
package com.misaza.time.wallet.basiclib.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile HttpHelper instance;

    /**
     * Assigned only in the private constructor, so it is set once getInstance has run, and
     * newCall, being an instance method, can only be reached after that.
     */
    private static OkHttpClient okhttpinstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public static Handler getMainThreadHandler() {
        return MAIN_THREAD_HANDLER;
    }

    private HttpHelper() {
        okhttpinstance = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The header asks for the connection to be closed after the response, so
                        // each request is made on a fresh connection rather than a reused one.
                        Request request = chain
                                .request()
                                .newBuilder()
                                .addHeader("Connection", "close")
                                .build();

                        Response response = null;

                        // Exceptions are rethrown as IOException so the call fails the way OkHttp
                        // reports network errors (execute throws, or the enqueue failure callback
                        // runs), instead of an unchecked exception escaping.
                        try {
                            response = chain.proceed(request);
                        } catch (NullPointerException e) {
                            //在这截取NullPointerException，转为IOException抛出
                            Log.e("HttpHelper", "HttpHelper NullPointerException, url = " + request.url());
                            e.printStackTrace();
                            throw new IOException("deal with NullPointerException");
                        } catch (Exception e) {
                            // When the message mentions the missing INTERNET permission, it is
                            // rethrown as an IOException, so the call fails like any network error.
                            if (e.toString().contains("Permission denied (missing INTERNET permission?)")) {
                                // 截取权限异常，转为IOException抛出
                                throw new IOException("Permission denied (missing INTERNET permission?)", e);
                            } else if (e.toString().contains("unexpected end of stream on Connection")) {
                                throw new IOException("network timeout"); //连接异常情况也返回为连接超时
                            } else {
                                // The rethrow compiles because Java rethrows precisely: only
                                // IOException or unchecked exceptions can leave chain.proceed.
                                // Timeouts and other IOExceptions pass through unchanged.
                                throw e;
                            }
                        }

                        // This line is reached only when proceed returned, so the response here
                        // comes straight from the chain.
                        return response;
                    }
                })
                .build();
    }


    /**
     * Each call builds a new Request, running the builder's hooks again, so a RequestBuilder can
     * be reused for repeated calls.
     */
    public Call newCall(RequestBuilder requestBuilder) {
        return okhttpinstance.newCall(RequestBuilder.build(requestBuilder));
    }
}
