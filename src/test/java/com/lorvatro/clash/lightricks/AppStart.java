package com.lorvatro.clash.lightricks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.clash.lightricks.config.NinjaApi;
import com.lorvatro.clash.lightricks.config.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the app's host here. It starts the stand-in server and MainActivity, prints the rows
 * and the remote settings, and saves a screenshot. mvn test leaves it out; run it with
 * mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawables made from the same resource share their ConstantState, so an icon that still
        // has this state is still showing the placeholder.
        Drawable.ConstantState placeholder = activity.getDrawable(R.drawable.icon).getConstantState();
        StandInServer.await(() -> {
            // Only rows that are laid out count, and any row whose icon is missing or is still the
            // placeholder keeps the wait going.
            for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
                ImageView icon = activity.recyclerView.getChildAt(i).findViewById(R.id.imageView1);
                if (icon.getDrawable() == null || icon.getDrawable().getConstantState() == placeholder) {
                    return false;
                }
            }
            // With zero rows the loop above passes, so the row count is checked here; after 20
            // seconds await returns anyway and the output shows whatever had loaded.
            return WebService.success_server && activity.recyclerView.getChildCount() > 0;
        });

        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.textView1)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.description)).getText());
        }
        System.out.println("success_server: " + WebService.success_server + ", ad_network: " + NinjaApi.ad_network);

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist, or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
