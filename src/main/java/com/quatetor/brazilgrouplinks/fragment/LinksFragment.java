package com.quatetor.brazilgrouplinks.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quatetor.brazilgrouplinks.R;
import com.quatetor.brazilgrouplinks.adapter.LinkAdapter;
import com.quatetor.brazilgrouplinks.model.Link;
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
 * The "Recent Link" tab: the newest links of all categories. A tap opens the group's invite page.
 */
public class LinksFragment extends Fragment {
    private final ArrayList<Link> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_links, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                String url = "https://chat.whatsapp.com/" + items.get(position).getLink();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }));
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.GET, getString(R.string.site) + getString(R.string.project) + getString(R.string.app)
                        + "recent_links.php", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray cat = response.getJSONArray("category");
                            items.clear();
                            for (int i = 0; i < cat.length(); i++) {
                                JSONObject c = cat.getJSONObject(i);
                                items.add(new Link(c.getString("id"), c.getString("title"), c.getString("link"),
                                        c.getString("type"), c.getString("by"), c.getString("created")));
                            }
                            recyclerView.setAdapter(new LinkAdapter(getActivity(), items));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(recyclerView.getContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                });
        Volley.newRequestQueue(getActivity()).add(jsonRequest);
        return recyclerView;
    }
}
