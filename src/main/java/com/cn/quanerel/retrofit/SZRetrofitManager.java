/*
 * A process-wide singleton builds and caches Retrofit instances keyed by base URL plus an optional
 * sub-URL, and runs RxJava observables of String responses. Work runs on the IO scheduler, and
 * results come back on the Android main thread. Each subscription is filed under a caller tag in a
 * static map, so that cancelDisposable can dispose one tag's requests and cancelAllDisposable can
 * dispose every request. When analysis is on, each body is parsed as a JSON envelope and sent to
 * the listener's onSuccess, onWebServiceError or onNetError. The maps are created by the private
 * constructor, so getInstance must run before anything uses them.
 */
package com.cn.quanerel.retrofit;

import com.cn.quanerel.util.SZUtil;

import retrofit2.Retrofit;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SZRetrofitManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SZRetrofitManager INSTANCE;

    /**
     * Maps each tag to the subscriptions of requests started with it; entries are added in
     * onSubscribe and removed on completion or error.
     */
    private static Map<String, List<Disposable>> disposableMap;
    /**
     * The key is baseUrl, or baseUrl+subUrl when subUrl is non-null. For example, base "A" with
     * sub "B" gives key "AB", which is the same key as base "AB" with no sub.
     */
    private static Map<String, Retrofit> retrofitMap;
    private static Map<String, OkHttpClient> okHttpClientMap;

    public void cancelAllDisposable() {
        if (!disposableMap.isEmpty()) {
            // Iterates over a copy of the keys because cancelDisposable removes entries from
            // disposableMap, and removing them while iterating keySet directly would throw
            // ConcurrentModificationException.
            Iterator iterator = new ArrayList<>(disposableMap.keySet()).iterator();
            while (iterator.hasNext()) {
                cancelDisposable((String) iterator.next());
            }
        }
        disposableMap.clear();
    }

    /**
     * Disposes each still-active subscription under the tag, then drops the tag's list; a null or
     * unknown tag does nothing.
     */
    public void cancelDisposable(String TAG) {
        if (TAG != null) {
            List<Disposable> disposables = disposableMap.get(TAG);
            if (disposables != null) {
                for (Disposable disposable : disposables) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
                disposables.clear();
                disposableMap.remove(TAG);
            }
        }
    }

    private long lastResponseTime;
    /**
     * Returns the server timeStamp of the last analysed response in milliseconds. If none has been
     * stored yet (0), it stores the current time in milliseconds and returns it. A ten-digit value
     * v is treated as seconds and returned as v*1000, but the field keeps v, so the scaling is
     * applied on every call.
     */
    public long getLastResponseTime() {
        if (lastResponseTime==0){
            return lastResponseTime = new Date().getTime();
        }
        if (String.valueOf(lastResponseTime).length()==10){
            return lastResponseTime *  1000;
        }
        return lastResponseTime;
    }



    //创建单例
    private SZRetrofitManager() {

        disposableMap = new HashMap<>();
        retrofitMap = new HashMap<>();
        okHttpClientMap = new HashMap<>();


    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static SZRetrofitManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SZRetrofitManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SZRetrofitManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Base URL used only by getSZRequest; changing it after getSZRequest has built szRequest does
     * not affect the cached proxy.
     */
    private String API_SERVICE = "https://api.backend.example:8080";

    public void setAPI_SERVICE(String API_SERVICE) {
        this.API_SERVICE = API_SERVICE;
    }

    /**
     * Created once from the Retrofit for API_SERVICE; later calls return the same service proxy.
     */
    private SZRequest szRequest;
    public SZRequest getSZRequest() {
        if (szRequest == null) {
            szRequest = getRetrofit(API_SERVICE, new SZRequestInterceptor()).create(SZRequest.class);
        }
        return szRequest;
    }

    /**
     * Always parses the response as the JSON envelope.
     */
    public void request(Observable observable, String TAG, SZRetrofitResponseListener SZRetrofitResponseListener) {
        request(observable, TAG, SZRetrofitResponseListener, true);
    }

    public void request(Observable observable, String TAG, SZRetrofitResponseListener SZRetrofitResponseListener, boolean isNeedAnalyze) {

        // The request runs on the IO scheduler, while every Observer callback below, including the
        // listener calls, runs on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    Disposable disposable;

                    @Override
                    public void onComplete() {

                        // Completed requests are disposed and taken out of their tag list so
                        // finished work does not accumulate; the list itself, even when empty,
                        // stays under the tag.
                        if (this.disposable != null && !this.disposable.isDisposed()) {
                            this.disposable.dispose();
                        }
                        if (TAG != null) {
                            List disposables = disposableMap.get(TAG);
                            if (disposables != null) {
                                disposables.remove(this.disposable);
                            }
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;

                        // Appends to the tag's existing list or starts a new one, so several
                        // concurrent requests sharing a tag are cancelled together.
                        if (TAG != null) {
                            List disposables = disposableMap.get(TAG);
                            if (disposables == null) {
                                disposables = new ArrayList<>();
                            }
                            disposables.add(this.disposable);
                            disposableMap.put(TAG, disposables);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        SZUtil.logError("response:" + s);
                        try {
                            if (isNeedAnalyze) {
                                JSONObject jsonObject = new JSONObject(s);
                                int statusCode = jsonObject.getInt("statusCode");
                                // statusCode and timeStamp are both required. If either is
                                // missing, a JSONException is thrown, and the catch below reports
                                // ERROR_EXCEPTION even for an otherwise successful response.
                                lastResponseTime = jsonObject.getInt("timeStamp");
                                // Only statusCode 200 counts as success, and the listener then
                                // receives the "data" field as a string.
                                if (SUCCESS_CODE == statusCode) {
                                    if (SZRetrofitResponseListener != null) {
                                        SZRetrofitResponseListener.onSuccess(jsonObject.getString("data"));
                                    }
                                } else {
                                    if (SZRetrofitResponseListener != null) {
                                        String errorDesc = jsonObject.getString("errorMsg");
                                        String errorCode = null;
                                        // errorId is optional: if it is absent, errorCode stays
                                        // null and the error is still reported, whereas a missing
                                        // errorMsg falls through to the outer catch.
                                        try {
                                            errorCode = jsonObject.getString("errorId");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SZRetrofitResponseListener.onWebServiceError(statusCode, errorCode, errorDesc);
                                    }
                                }
                            } else {
                                if (SZRetrofitResponseListener != null) {
                                    SZRetrofitResponseListener.onSuccess(s);
                                }
                            }
                        } catch (Exception e) {
                            // Reached by JSON parse failures and by exceptions thrown from the
                            // listener's own callbacks. It logs the class, method and line where
                            // the exception was thrown, then reports ERROR_EXCEPTION (1000).
                            e.printStackTrace();
                            SZUtil.logError("发生异常了：" + e.getMessage());
                            if (e.getStackTrace() != null && e.getStackTrace().length>0) {
                                SZUtil.logError("报错类名：" + e.getStackTrace()[0].getClassName());
                                SZUtil.logError("报错方法名：" + e.getStackTrace()[0].getMethodName());
                                SZUtil.logError("报错行：" + e.getStackTrace()[0].getLineNumber());
                            }
                            if (SZRetrofitResponseListener != null) {
                                SZRetrofitResponseListener.onNetError(ERROR_EXCEPTION, "code exception");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and non-2xx HTTP responses from Retrofit arrive here
                        // and are reported as ERROR_NET_FAILED (1001) with the throwable's
                        // message. The subscription is then untracked as in onComplete.
                        e.printStackTrace();
                        if (SZRetrofitResponseListener != null) {
                            SZRetrofitResponseListener.onNetError(ERROR_NET_FAILED, e.getMessage());
                        }

                        if (this.disposable != null && !this.disposable.isDisposed()) {
                            this.disposable.dispose();
                        }
                        if (TAG != null) {
                            List disposables = disposableMap.get(TAG);
                            if (disposables != null) {
                                disposables.remove(this.disposable);
                            }
                        }
                    }
                });
    }


    public Retrofit getRetrofit(String baseUrl) {

        return getRetrofit(baseUrl, null);
    }

    public Retrofit getRetrofit(String baseUrl, Interceptor interceptor) {

        return getRetrofit(baseUrl, null, interceptor);
    }

    /**
     * On a cache miss, builds a Retrofit with the RxJava2 call adapter and the scalars converter
     * so that service methods can return Observable<String>. Retrofit's own baseUrl is always the
     * plain baseUrl; subUrl only affects the cache key. The interceptor matters only on the first
     * call for a key, because later calls return the cached instance.
     */
    public Retrofit getRetrofit(String baseUrl, String subUrl, Interceptor interceptor) {


        Retrofit retrofit = retrofitMap.get(subUrl != null ? (baseUrl + subUrl) : baseUrl);

        if (retrofit == null) {


            retrofit = new Retrofit.Builder()
                    .client(getOkInstance(baseUrl, subUrl, interceptor))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            retrofitMap.put(subUrl != null ? (baseUrl + subUrl) : baseUrl, retrofit);
        }

        return retrofit;

    }


    /**
     * Milliseconds used for the read, write and connect timeouts; a new value affects only clients
     * built after it is set.
     */
    private static long TIMEOUT = 12000;
    public static final int SUCCESS_CODE = 200;
    public final static int ERROR_NET_FAILED = 1001;
    public final static int ERROR_EXCEPTION = 1000;

    public static void setTIMEOUT(long TIMEOUT) {
        SZRetrofitManager.TIMEOUT = TIMEOUT;
    }

    /**
     * Looks up okHttpClientMap under the same key rule as getRetrofit. On a miss, builds a client
     * using TIMEOUT and the given interceptor, or a new SZRequestInterceptor when the interceptor
     * is null.
     */
    public OkHttpClient getOkInstance(String baseUrl, String subUrl, Interceptor interceptor) {

        if (okHttpClientMap == null) {
            okHttpClientMap = new HashMap<>();

        }
        OkHttpClient okHttpClient = okHttpClientMap.get(subUrl != null ? (baseUrl + subUrl) : baseUrl);
        if (okHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (okHttpClient == null) {
                    try {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
                        if (interceptor != null) {
                            builder.addInterceptor(interceptor);
                        } else {
                            builder.addInterceptor(new SZRequestInterceptor());
                        }
                        okHttpClient = builder.build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // If the builder threw inside the try, okHttpClient is still null, and the
                    // same configuration is built again here without catching.
                    if (okHttpClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
                        if (interceptor != null) {
                            builder.addInterceptor(interceptor);
                        } else {
                            builder.addInterceptor(new SZRequestInterceptor());
                        }

                        okHttpClient = builder.build();

                    }

                }
            }
        }


        return okHttpClient;
    }


}
