package com.cn.quanerel.baby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cn.quanerel.baby.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start command: the backend stand-in and the app from its launcher as a first run
 * (agreement, guide, home); prints what the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = StartTest.firstRunToHome();
        View screen = home.getWindow().getDecorView();
        System.out.println("Home shows:");
        for (String text : StartTest.shownTexts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        new StartTest().closeScreens();
    }
}
