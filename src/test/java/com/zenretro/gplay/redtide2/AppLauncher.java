/*
 * Runs the whole app start as a single JUnit test, so that Robolectric supplies the Android
 * runtime. Its output is the console lines and a PNG of the game window, not assertions. GameHost
 * does the setup, and the test then walks login and the floating entrance in order.
 */
package com.zenretro.gplay.redtide2;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (README's start command): the server stand-in, the game activity,
 * SDK init, a visitor login from the login choices, the floating entrance; prints what came back and
 * saves a screenshot to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        GameHost host = new GameHost();
        // This goes through login() rather than GameHost.loginAsVisitor's showLogin(), and picks
        // the first item of the choice dialog it opens.
        SDKTool.getInstance().login();
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView list = ((android.app.AlertDialog) choices).getListView();
        shadowOf(list).performItemClick(0);
        String login = host.waitForCall(GameCallBack.SDK_TYPE_LOGIN);
        System.out.println("logged in: " + login);
        MainActivity.SDKToolSetShow(true);
        // Showing the entrance is asynchronous, so the looper runs until the float button exists
        // and has been laid out with a nonzero width.
        GameHost.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                View entrance = host.activity.findViewById(com.pelnemex.sdk.R.id.btn_float);
                return entrance != null && entrance.getWidth() > 0;
            }
        });
        View decor = host.activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is only nonzero once the window
        // has been measured.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        File png = new File("target/launcher.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("game callbacks: " + host.calls);
        System.out.println("server requests: " + host.server.requests);
        System.out.println("screenshot: " + png.getAbsolutePath());
        // Stops the local server started by GameHost.
        host.stop();
    }
}
