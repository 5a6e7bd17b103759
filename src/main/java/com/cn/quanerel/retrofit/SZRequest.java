/*
 * Declares the framework screens' backend calls as a Retrofit interface, each returning the raw
 * response body as an RxJava Observable of String. Form-encoded POSTs send their Java arguments as
 * the named form fields, while the GET and the argument-free POSTs send no body fields of their
 * own. Two methods share the name submitOrderV2 and the same endpoint, differing only by one extra
 * field. No request goes out until the returned Observable is subscribed.
 */
package com.cn.quanerel.retrofit;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The shared backend calls of the framework screens. Every answer is the envelope that
 * SZRetrofitManager reads; the signed-in user's token travels in SZRequestInterceptor's header.
 */
public interface SZRequest {

    /**
     * 获取上传文件的临时认证信息
     */
    @GET("/FileService/GetSTSSign")
    Observable<String> getSTSSign();

    /**
     * 第三方登录
     *
     * @param platform WECHAT、WECHAT_2、ALIPAY
     * @param authCode 第三方授权码
     */
    @FormUrlEncoded
    @POST("/LoginService/LoginThird/V2")
    Observable<String> loginThirdV2(@Field("platform") String platform, @Field("authCode") String authCode);

    /**
     * 通用登录请求
     */
    @FormUrlEncoded
    @POST("/LoginService/GetTokenByCode")
    Observable<String> getTokenByCode(@Field("authCode") String code);

    /**
     * 获取第三方授权信息（支付宝）
     */
    @FormUrlEncoded
    @POST("/LoginService/GetAuthInfo")
    Observable<String> getAlipayAuthInfo(@Field("platform") String platform);

    /**
     * 修改用户信息，为空的字段不修改
     */
    @FormUrlEncoded
    @POST("/UserService/UpdateUserInfo")
    Observable<String> updateUserInfo(@Field("userId") String userId, @Field("nickname") String nickname, @Field("avatar") String avatar);

    /**
     * 账号绑定信息
     */
    @FormUrlEncoded
    @POST("/UserService/QueryBindingInfo")
    Observable<String> queryBindingInfo(@Field("userId") String userId);

    /**
     * Sends userId, the third party's authCode and its platform as three form fields; unlike
     * loginThirdV2, the user is named explicitly.
     */
    @FormUrlEncoded
    @POST("/UserService/BindThirdPlatform/V2")
    Observable<String> bindThirdPlatformV2(@Field("userId") String userId, @Field("authCode") String authCode, @Field("platform") String platform);

    /**
     * Unlinking sends only the user and the platform, with no authorization code.
     */
    @FormUrlEncoded
    @POST("/UserService/UnbindThirdPlatform/V2")
    Observable<String> unbindThirdPlatformV2(@Field("userId") String userId, @Field("platform") String platform);

    /**
     * 手机号是否可以绑定
     */
    @FormUrlEncoded
    @POST("/UserService/IsPhoneCanBind/V2")
    Observable<String> isPhoneCanBindV2(@Field("phone") String phone);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/SmsService/GetVerificationCode/V2")
    Observable<String> getVerificationCodeV2(@Field("phone") String phone);

    /**
     * Sends both the old and the new number for userId; the Java parameter code is sent under the
     * form field name verificationCode.
     */
    @FormUrlEncoded
    @POST("/UserService/UpdateBindingConsumerPhone/V2")
    Observable<String> updateBindingConsumerPhoneV2(@Field("userId") String userId, @Field("oldPhone") String oldPhone,
                                                    @Field("newPhone") String newPhone, @Field("verificationCode") String code);

    /**
     * 申请注销账户
     */
    @FormUrlEncoded
    @POST("/UserService/CancellationAccount")
    Observable<String> cancellationAccount(@Field("userId") String userId, @Field("ticketId") String ticketId);

    /**
     * 会员价格列表
     */
    @POST("/MemberService/QueryPriceList/V2")
    Observable<String> getVipPriceV2();

    /**
     * 提交订单
     *
     * @param payType  WXPAY_APP、ALIPAY
     * @param nonceStr 32位随机串
     */
    @FormUrlEncoded
    @POST("/OrderService/SubmitOrder/V2")
    Observable<String> submitOrderV2(@Field("userId") String userId, @Field("payType") String payType,
                                     @Field("nonceStr") String nonceStr, @Field("fpId") String fpId);

    /**
     * Posts to the same endpoint as the four-argument overload and adds a wechatAppId field;
     * Retrofit tells the two apart only by the Java arguments a caller passes.
     */
    @FormUrlEncoded
    @POST("/OrderService/SubmitOrder/V2")
    Observable<String> submitOrderV2(@Field("userId") String userId, @Field("payType") String payType,
                                     @Field("nonceStr") String nonceStr, @Field("fpId") String fpId,
                                     @Field("wechatAppId") String wechatAppId);

    /**
     * 自动续费协议列表
     */
    @FormUrlEncoded
    @POST("/OrderService/QueryActivelyPaymentAgreement")
    Observable<String> getActivelyPaymentAgreement(@Field("userId") String userId);

    /**
     * Identifies the agreement by appaId alone, with no userId field, unlike the agreement list
     * call above.
     */
    @FormUrlEncoded
    @POST("/OrderService/RemovePaymentAgreement")
    Observable<String> removePaymentAgreement(@Field("appaId") String appaId);

    /**
     * 新版本信息
     */
    @FormUrlEncoded
    @POST("/VersionService/GetNewVersionInfo/V2")
    Observable<String> getNewVersionInfoV2(@Field("platform") String platform, @Field("versionCode") int versionCode);

    /**
     * 推送设置
     */
    @POST("/PushService/QueryPushConfigList")
    Observable<String> getPushConfigList();

    /**
     * isClose is form-encoded as the text true or false, alongside the apcType it applies to.
     */
    @FormUrlEncoded
    @POST("/PushService/UpdatePushConfig")
    Observable<String> updateConfigPush(@Field("isClose") boolean isClose, @Field("apcType") String apcType);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/FeedbackService/SubmitFeedback/V2")
    Observable<String> submitFeedbackV2(@Field("userId") String userId, @Field("feedbackContent") String feedbackContent,
                                        @Field("versionCode") String versionCode, @Field("contact") String contact);

    /**
     * 今日是否已签到，data 为 true/false
     */
    @POST("/CreditService/QueryTodaySignStatus")
    Observable<String> queryTodaySignStatus();

    /**
     * 上报积分任务完成
     */
    @FormUrlEncoded
    @POST("/CreditService/ReportTask")
    Observable<String> reportCreditPointsTask(@Field("taskId") String taskId);

    /**
     * 看视频得会员的任务
     */
    @POST("/VideoTaskService/QueryVideoTaskList")
    Observable<String> getVideoTaskList();
}
