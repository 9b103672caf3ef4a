/*
 * Builds a ListItemAdapter from hand-made Items, lays it out in a RecyclerView of fixed size, and
 * then reads the rows' views and clicks them. It pins three rules: titles are trimmed, text is
 * shown as rendered HTML, and a click on a row's llView reports that row's position. It also
 * checks that this holds for a listener set later and for one given to the constructor.
 */
package com.lorvatro.clash.lightricks.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.clash.lightricks.R;
import com.lorvatro.clash.lightricks.module.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListItemAdapterTest {

    @Test
    public void rowsShowTheItemsAndReportClicks() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Item> items = new ArrayList<>();
        // The padded title and the markup check trimming ("  First  " gives "First") and rendering
        // ("Plain <b>bold</b> text" gives "Plain bold text"); the empty icon strings are enough
        // for these checks.
        items.add(new Item("  First  ", "Plain <b>bold</b> text", ""));
        items.add(new Item("Second", "<i>More</i>", ""));
        items.add(new Item("Third", "Last", ""));
        List<Integer> clicks = new ArrayList<>();
        // A null listener is passed here on purpose, so that the click below can only reach the
        // listener set by setClickListener.
        ListItemAdapter adapter = new ListItemAdapter(context, new ArrayList<Object>(items), items, null);
        adapter.setClickListener(clicks::add);
        RecyclerView list = layOut(adapter);

        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("First", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Plain bold text", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // The third row is clicked through its llView, so the reported position must be 2.
        list.getChildAt(2).findViewById(R.id.llView).performClick();
        // Comparing with a one-element list also proves that exactly one click was reported.
        assertEquals(List.of(2), clicks);
    }

    @Test
    public void theConstructorsListenerGetsTheClicks() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item("Only", "Text", ""));
        List<Integer> clicks = new ArrayList<>();
        RecyclerView list = layOut(new ListItemAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Object>(items), items, clicks::add));

        list.getChildAt(0).findViewById(R.id.llView).performClick();
        assertEquals(List.of(0), clicks);
    }

    /**
     * RecyclerView creates row views only after measure and layout, and LinearLayoutManager makes
     * only the rows that fit. At 2000 px high, all rows fit, so the child count equals the item
     * count.
     */
    private static RecyclerView layOut(ListItemAdapter adapter) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }
}
