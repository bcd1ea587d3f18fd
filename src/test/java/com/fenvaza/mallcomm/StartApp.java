package com.fenvaza.mallcomm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandinServer;

/**
 * The start command (README): the server stand-in on port 8089, where the app's url_* settings point, then the
 * launcher; prints what the screen holds and saves it as target/screen.png. With -Demail and -Dpassword it signs in
 * and shows the main screen instead, on a common phone's screen. Not part of the test suite (its name is no test's).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w411dp-h891dp")
public class StartApp extends AppDriver {
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinServer.start(Integer.getInteger("port", 8089));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Override
    @Before
    public void pointAppAtServer() {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @Test
    public void run() throws Exception {
        String email = System.getProperty("email");
        if (email == null) start(); else signIn(email, System.getProperty("password", ""));
        waitFor(() -> screenText().length() > 0);
        Thread.sleep(2000);
        idle();
        System.out.println("== " + current().getClass().getSimpleName() + " shows:\n" + screenText());
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
