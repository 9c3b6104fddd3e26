package net.evnezo.driver.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @desc 网络请求: one Retrofit on getHostUrl() with Gson; callbacks run on the main thread.
 */
public class Retrofit2Helper {

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(getHostUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * The server address: the Java system property driver.host when set, else Constants.HOST.
     */
    public static String getHostUrl() {
        return System.getProperty("driver.host", Constants.HOST);
    }
}
