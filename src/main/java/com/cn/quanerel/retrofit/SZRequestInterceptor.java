package com.cn.quanerel.retrofit;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.util.SZUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the signed-in user's token (header appToken, left out when signed out) and the common
 * parameters applicationId, platform and versionCode (query) on every request.
 */
public class SZRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder()
                .setQueryParameter("platform", "ANDROID")
                .setQueryParameter("versionCode", String.valueOf(SZUtil.getVersionCode()));
        Request.Builder builder = request.newBuilder();
        SZApp app = SZApp.getInstance();
        if (app != null) {
            if (app.getSZAppId() != null) {
                url.setQueryParameter("applicationId", app.getSZAppId());
            }
            if (app.getUserToken() != null) {
                builder.header("appToken", app.getUserToken());
            }
        }
        return chain.proceed(builder.url(url.build()).build());
    }
}
