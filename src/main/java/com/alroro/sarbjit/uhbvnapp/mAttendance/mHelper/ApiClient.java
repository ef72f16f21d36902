/*
 * Holds one shared Retrofit instance for the attendance server and builds it the first time
 * getClient is called. The method is synchronized, so two threads can't each build a client. The
 * OkHttp client allows 40 seconds each for connect, read and write. Callbacks are posted to the
 * main looper, so enqueue callbacks can update views, and Gson turns JSON answers into the model
 * classes.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mHelper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit requires a base URL that ends in "/"; relative paths such as "mobilelistener.aspx"
     * are resolved against it.
     */
    private static final String BASE_URL = "https://attendance.example/";
    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .build();
            // Bound to the main looper, so every callback the executor receives runs on the UI
            // thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
