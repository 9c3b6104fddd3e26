/*
 * Narrows Retrofit's callback to two outcomes: onResponseSucceed with a non-null body, or onFailed
 * with a message.
 */
package net.evnezo.driver.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 自定义Callback,为了统一Code判断，于项目中统一处理
 */

public abstract class HttpCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx status and a 2xx reply with an empty body both reach onFailed with the same
        // fixed text. Callers cannot tell these cases apart.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                onResponseSucceed(response.body());
            } else {
                onFailed("no successful");
            }
        } else {
            onFailed("no successful");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A Throwable may carry no message, so onFailed can receive null here.
        onFailed(t.getMessage());
    }

    public abstract void onResponseSucceed(T t);

    public abstract void onFailed(String msg);
}
