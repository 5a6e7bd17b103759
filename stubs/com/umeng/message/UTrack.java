// Stand-in for Umeng Push's UTrack (com.umeng.message; the served AAR does not load here): the callback of an
// alias request.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
