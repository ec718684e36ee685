/*
 * Lets a user submit a group invite link under a chosen category. onCreate fills the category
 * spinner through loadCategories and wires a button that checks the typed link in stages before it
 * starts CheckLinkTask. That task fetches the page off the main thread, reads its og:title tag
 * into groupName, then shows a result dialog. Only when a title was found does the dialog's add
 * button set linkUrl and call submitLink, which POSTs the group name, link, category id and email
 * as form fields. The spinner listener, the task and the request callbacks share categoryName,
 * categoryId, groupName and linkUrl, so submitLink relies on the listener and the task having set
 * them first.
 */
package com.quatetor.brazilgrouplinks.Frog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetor.brazilgrouplinks.R;
import com.quatetor.brazilgrouplinks.adapter.CategorySpinnerAdapter;
import com.quatetor.brazilgrouplinks.model.SpinnerItem;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AddGroupLinkActivity extends AppCompatActivity {
    /**
     * The activity itself, used to build the Volley queue and the success toast.
     */
    private final Context context = this;
    EditText linkInput;
    Button addButton;
    Spinner spinner;
    String userName,userEmail,linkUrl;
    /**
     * progressDialog is built once in onCreate and reused by every submitLink call; checkDialog is
     * replaced by each CheckLinkTask run.
     */
    ProgressDialog progressDialog,checkDialog;
    /**
     * Set only by the spinner listener; the click handler, the result dialog and getParams read
     * them later.
     */
    String categoryName,categoryId;
    /**
     * Index 0 holds the placeholder entry and loaded categories are appended after it, so a
     * spinner position is also a valid index into this list.
     */
    private ArrayList<SpinnerItem> items;
    Typeface fontTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_link);

        // The connectivity check only warns with a toast and does not stop setup, so later
        // requests still go out and end in their error listeners.
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            Toast toast = Toast.makeText(AddGroupLinkActivity.this, "Internet Not Available", Toast.LENGTH_LONG);
            toast.show();
        }

        // Loaded once here and applied to the icon view of every result dialog.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/fontawesome.ttf");

        spinner = (Spinner) findViewById(R.id.spinner);
        linkInput = (EditText) findViewById(R.id.link);
        addButton = (Button) findViewById(R.id.add_group);
        userName = "Jane Doe";
        userEmail = "jane.doe@mail.example";

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Indexing items by position works because the spinner's adapter is built over
                // this same list.
                categoryName = String.valueOf(items.get(position).getTitle());
                categoryId = items.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        progressDialog = new ProgressDialog(AddGroupLinkActivity.this);

        items = new ArrayList<SpinnerItem>();
        items.add(0, new SpinnerItem("Choose Category", "0"));
        // The queue must exist before loadCategories runs below and before any click can reach
        // submitLink.
        requestQueue = Volley.newRequestQueue(context);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spinnerTxt stays null when the spinner has no adapter or no selection, which
                // leads to the link3 toast at the bottom of this handler.
                String spinnerTxt = null;
                if (spinner != null && spinner.getSelectedItem() != null) {
                    spinnerTxt = spinner.getSelectedItem().toString();
                }
                if (!TextUtils.isEmpty(spinnerTxt)) {
                    if (TextUtils.isEmpty(linkInput.getText().toString().trim())) {
                        linkInput.requestFocus();
                        linkInput.setError(getResources().getString(R.string.link1));
                    } else if (!android.util.Patterns.WEB_URL.matcher(linkInput.getText()).matches()) {
                        linkInput.requestFocus();
                        linkInput.setError(getResources().getString(R.string.link2));
                    } else {
                        if (TextUtils.isEmpty(linkInput.getText().toString().trim())) {
                            return;
                        } else {
                            // The trimmed link must be exactly 48 characters; for example a 47 or
                            // 49 character entry gets the link8 error and no request is made.
                            if (linkInput.getText().toString().trim().length() != 48) {
                                linkInput.requestFocus();
                                linkInput.setError(getResources().getString(R.string.link8));
                            } else {
                                // The untrimmed text is at least as long as the 48 character
                                // trimmed text, so taking its first 26 characters cannot go out of
                                // range; they must equal the link4 resource.
                                String link = linkInput.getText().toString().substring(0, 26);
                                if (!link.equals(getResources().getString(R.string.link4))) {
                                    linkInput.requestFocus();
                                    linkInput.setError(getResources().getString(R.string.link7));
                                } else {
                                    if (spinner == null || spinner.getSelectedItem() == null) {
                                        return;
                                    }
                                    // A category name equal to the link5 resource stops submission
                                    // with the link6 toast instead of a link check.
                                    if (categoryName.equals(getResources().getString(R.string.link5))) {
                                        Toast.makeText(AddGroupLinkActivity.this, getResources().getString(R.string.link6), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // A new task object is needed for each click because an
                                        // AsyncTask instance can be executed only once.
                                        new CheckLinkTask().execute();
                                    }
                                }
                            }
                        }

                    }
                } else {
                    Toast.makeText(AddGroupLinkActivity.this, getResources().getString(R.string.link3), Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadCategories();
    }

    /**
     * Needs groupName, linkUrl and categoryId already set; the add button in the success dialog
     * sets linkUrl and calls this only after CheckLinkTask has filled groupName.
     */
    private void submitLink() {
        progressDialog.setMessage(getResources().getString(R.string.link12));
        progressDialog.show();
        // The endpoint is the same three string resources joined with a script name that
        // loadCategories also uses as its base.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.site) +
                getResources().getString(R.string.project) + getResources().getString(R.string.app) + "insert_link.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                progressDialog.dismiss();
                // Only a body of exactly "Done" counts as success; any other body is shown to the
                // user as is. Both branches clear the input and move the spinner back to position
                // 0.
                if (stringResponse.equals("Done")) {
                    linkInput.setText("");
                    spinner.setSelection(0);
                    Toast toast = Toast.makeText(context, "Done", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    linkInput.setText("");
                    spinner.setSelection(0);
                    Toast toast = Toast.makeText(AddGroupLinkActivity.this, stringResponse, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server failure only dismisses the dialog and shows a fixed toast;
                // the input is kept so the user can retry.
                progressDialog.dismiss();
                Toast.makeText(AddGroupLinkActivity.this, "Sorry I have fever ,I can't do that right now", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it builds the request body, so the fields are read at send
            // time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                // Form parameters for the new link
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", groupName);
                params.put("link", linkUrl);
                params.put("type", categoryId);
                params.put("by", userEmail);
                params.put("add_link", "add_link");
                return params;
            }
        };
        // Clearing the queue's whole response cache means a later GET on this queue goes to the
        // server instead of being answered from a stored copy.
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON object whose "category" array holds objects with "id" and "title". The
     * adapter is attached only after the whole array parses, so on an error or malformed JSON the
     * spinner keeps no adapter and any add click ends in the link3 toast.
     */
    private void loadCategories() {
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.GET, getResources().getString(R.string.site) +
                        getResources().getString(R.string.project) + getResources().getString(R.string.app)
                        + "categories.php", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray cat = response.getJSONArray("category");

                            // Each entry is appended after the placeholder; a JSONException part
                            // way leaves the entries already added in items but sets no adapter.
                            for (int i = 0; i < cat.length(); i++) {
                                JSONObject c = cat.getJSONObject(i);
                                String id = c.getString("id");
                                String title = c.getString("title");
                                items.add(new SpinnerItem(title, id));
                            }
                            CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(AddGroupLinkActivity.this, android.R.layout.simple_spinner_item, items);
                            spinner.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Errors are ignored, leaving the spinner without categories.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        requestQueue.getCache().clear();
        requestQueue.add(jsonRequest);
    }

    RequestQueue requestQueue;
    /**
     * Written by doInBackground on a worker thread, then read on the main thread by onPostExecute
     * and by getParams.
     */
    String groupName;

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the enter and exit animations whenever the activity becomes visible.
        overridePendingTransition(R.anim.move_bottom, R.anim.move_up);
    }


    /**
     * Checks the typed link by fetching its page; onPreExecute and onPostExecute run on the main
     * thread around the background fetch.
     */
    private class CheckLinkTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh progress dialog for each run; it is dismissed at the end of onPostExecute.
            checkDialog = new ProgressDialog(AddGroupLinkActivity.this);
            checkDialog.setTitle("Group Link For WhatsApp ");
            checkDialog.setMessage("Checking ...");
            checkDialog.setIndeterminate(false);
            checkDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Jsoup's get() blocks on the network, which is why this sits in doInBackground.
                // An IOException, a 404 included, clears groupName, so the check reports a failure.
                Document doc = Jsoup.connect(linkInput.getText().toString()).get();
                // Elements.attr gives the content of the first matching tag, or an empty string
                // when the page has no og:title tag, which onPostExecute treats the same as a
                // failed fetch.
                Elements ogTags = doc.select("meta[property=og:title]");
                groupName = ogTags.attr("content");
            } catch (IOException e) {
                groupName = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddGroupLinkActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            // Pass null as the parent view because its going in the dialog layout

            View dialogLayout = inflater.inflate(R.layout.group_desc, null);
            TextView icons = (TextView) dialogLayout.findViewById(R.id.icons);
            TextView info = (TextView) dialogLayout.findViewById(R.id.info);
            TextView name = (TextView) dialogLayout.findViewById(R.id.name);
            TextView type = (TextView) dialogLayout.findViewById(R.id.type);
            TextView link = (TextView) dialogLayout.findViewById(R.id.link);
            Button add_group = (Button) dialogLayout.findViewById(R.id.add_group);
            Button cancel = (Button) dialogLayout.findViewById(R.id.cancel);
            FrameLayout bg = (FrameLayout) dialogLayout.findViewById(R.id.bg);
            icons.setTypeface(fontTypeface);
            type.setText(categoryName);
            link.setText(linkInput.getText().toString());
            alertDialogBuilder.setView(dialogLayout);

            final AlertDialog dialog = alertDialogBuilder.create();
            // Null or empty groupName both take the failure path: red background, hidden add
            // button, and the input and spinner reset so the user must enter the link again.
            if (TextUtils.isEmpty(groupName)) {
                dialog.show();
                bg.setBackgroundColor(getResources().getColor(R.color.danger));
                add_group.setVisibility(View.GONE);
                icons.setTextColor(getResources().getColor(R.color.yellow));
                icons.setText("\uf2d3");
                name.setText("No Result Found");
                info.setText("Failed");
                linkInput.setText("");
                spinner.setSelection(0);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();


                    }
                });

            } else {
                // Success path: the fetched title is shown and both buttons are live.
                icons.setText("\uf058");
                name.setText(groupName);
                dialog.show();
                info.setText("Success");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                add_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Every occurrence of the link13 resource is removed from the trimmed
                        // link, so the server receives only what remains.
                        linkUrl = linkInput.getText().toString().trim();
                        linkUrl = linkUrl.replace(getResources().getString(R.string.link13), "");
                        submitLink();
                    }
                });
            }
            // The progress dialog is dismissed last, after the result dialog is already showing.
            checkDialog.dismiss();
        }
    }
}
