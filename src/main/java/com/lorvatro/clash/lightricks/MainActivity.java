/*
 * Builds the article list when the activity is created. NinjaApi is created with the application
 * id, and NinjaApiTest shows that this starts the remote settings fetch through the shared queue.
 * A GET to the guide's article endpoint runs next, and its JSON array becomes Item objects that
 * feed ListItemAdapter. Volley calls both listeners on the main thread. A row click comes back
 * through onItemClick with the row's position, which indexes the same items list, so the adapter's
 * positions must match the order in which the items were parsed.
 */
package com.lorvatro.clash.lightricks;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvatro.clash.lightricks.adapter.ListItemAdapter;
import com.lorvatro.clash.lightricks.config.NinjaApi;
import com.lorvatro.clash.lightricks.config.WebService;
import com.lorvatro.clash.lightricks.module.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the remote settings and the guide's articles, lists the articles, and opens one in a
 * dialog when its row is clicked.
 */
public class MainActivity extends Activity implements ListItemAdapter.ItemClickListener {

    NinjaApi ninjaApi;
    ArrayList<Item> items = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ninjaApi = new NinjaApi(WebService.APPLICATION_ID);

        // Only the guide id is appended, so the server answers the guide's articles, for example
        // with a query of guide_id=N.
        String url = WebService.getUrl() + "?guide_id=" + WebService.GUIDE_ID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // For example, [{"title":"A","text":"<b>x</b>","icon":"u"}] gives one
                            // Item whose text is still raw HTML.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // Each object needs all three keys: a missing key throws at that
                                // element, which ends the loop but keeps the items already added.
                                items.add(new Item(obj.getString("title"), obj.getString("text"), obj.getString("icon")));
                            }
                        } catch (JSONException e) {
                            System.out.println("articles error : " + e.getMessage());
                        }
                        // The adapter is built even after a parse error, so a partial or empty
                        // list still shows; the list is passed both as a copied Object list and as
                        // the items list itself.
                        ListItemAdapter adapter = new ListItemAdapter(MainActivity.this, new ArrayList<Object>(items), items, MainActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request sets no adapter, so the list stays empty, and this
                        // shared flag is what NinjaApiTest reads as the failure signal.
                        WebService.CHECK_INTERNET = false;
                        System.out.println("error : " + error.toString());
                    }
                });
        // getInstance() is non-null here, because the Application's onCreate runs before any
        // activity is created.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemClick(int position) {
        // The position is used as given, so it must be within items; items only gains entries from
        // the response.
        Item item = items.get(position);
        // Html.fromHtml turns the article's markup into styled text, so tags such as <b> show as
        // formatting and not as text.
        new AlertDialog.Builder(this)
                .setTitle(item.getTitle())
                .setMessage(Html.fromHtml(item.getText()))
                .show();
    }
}
