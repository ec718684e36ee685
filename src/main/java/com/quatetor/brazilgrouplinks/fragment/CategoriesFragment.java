package com.quatetor.brazilgrouplinks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.quatetor.brazilgrouplinks.Frog.CatActivity;
import com.quatetor.brazilgrouplinks.R;
import com.quatetor.brazilgrouplinks.adapter.CategorySpinnerAdapter;
import com.quatetor.brazilgrouplinks.model.SpinnerItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Categories" tab. A tap opens CatActivity with the category's id as "name" and its title.
 */
public class CategoriesFragment extends ListFragment {
    private final ArrayList<SpinnerItem> items = new ArrayList<>();

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.GET, getString(R.string.site) + getString(R.string.project) + getString(R.string.app)
                        + "categories.php", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray cat = response.getJSONArray("category");
                            items.clear();
                            for (int i = 0; i < cat.length(); i++) {
                                JSONObject c = cat.getJSONObject(i);
                                items.add(new SpinnerItem(c.getString("title"), c.getString("id")));
                            }
                            setListAdapter(new CategorySpinnerAdapter(view.getContext(),
                                    android.R.layout.simple_list_item_1, items));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(view.getContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                });
        Volley.newRequestQueue(view.getContext()).add(jsonRequest);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), CatActivity.class);
        intent.putExtra("name", items.get(position).getId());
        intent.putExtra("title", items.get(position).getTitle());
        startActivity(intent);
    }
}
