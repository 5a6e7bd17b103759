package com.cn.quanerel;

/**
 * The application of the framework tests: a signed-in user's token that a test sets.
 */
public class TestSZApp extends SZApp {

    public static String token;

    @Override
    public String getUserToken() {
        return token;
    }

    @Override
    public String getSZAppId() {
        return "test-app";
    }

    @Override
    public void synchronizationUserInfo() {
    }
}
