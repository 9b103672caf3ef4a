/*
 * Starts the shared server and builds MainActivity, then waits until the three rows of the sample
 * guide are laid out. It opens the second article by clicking its row, which must go through the
 * adapter's listener to onItemClick and show a dialog built from the same Item.
 */
package com.lorvatro.clash.lightricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheGuideAndOpensAnArticle() throws Exception {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.await(() -> activity.recyclerView.getChildCount() == 3);

        // Index 1 is the second article, so this also checks that rows keep the order of the JSON
        // array.
        View row = activity.recyclerView.getChildAt(1);
        assertEquals("Defending your base", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        // The click runs synchronously, so the dialog exists as soon as performClick returns.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Defending your base", shadowOf(dialog).getTitle().toString());
        // The message is the HTML-rendered text, so only its opening words are compared.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Place walls around the storages"));
    }
}
