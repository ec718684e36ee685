package com.quatetor.brazilgrouplinks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatetor.brazilgrouplinks.R;
import com.quatetor.brazilgrouplinks.model.Link;

import java.util.ArrayList;

/**
 * One row per link: the group's title and when it was added.
 */
public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.Holder> {
    private final Context context;
    private final ArrayList<Link> items;

    public LinkAdapter(Context context, ArrayList<Link> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.link_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.created.setText(items.get(position).getCreated());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, created;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            created = (TextView) view.findViewById(R.id.created);
        }
    }
}
