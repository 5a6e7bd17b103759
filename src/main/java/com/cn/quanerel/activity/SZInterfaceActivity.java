package com.cn.quanerel.activity;

/**
 * Per-app hooks of the shared SZ screens; each screen calls both at the start of
 * onChildViewCreated.
 */
public interface SZInterfaceActivity {

    /**
     * The back image shown at the left of the title bar.
     */
    int getBackImgLeft();

    /**
     * Runs before the screen sets up its child view.
     */
    void onChildViewCreatedPre();
}
