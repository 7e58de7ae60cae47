package com.calriro.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.calriro.activity.entry.MainActivity;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): opens MainApplication and MainActivity under Robolectric, the host, against
 * the shop server replacement, waits until the home tab has loaded, prints what the screen shows
 * and writes target/start.png. Not a test: run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws IOException {
        MainActivity main = start(MainActivity.class);
        ListView goods = main.findViewById(R.id.id_commodityList);
        waitFor(() -> goods.getCount() > 0);
        System.out.println("shop server: " + server.baseUrl());
        System.out.println(screen(main));

        View root = main.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
