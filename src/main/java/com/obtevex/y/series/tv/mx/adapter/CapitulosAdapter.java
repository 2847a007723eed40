/*
 * Plain row adapter: each position shows the name of the Capitulos at that index, using the row
 * layout. It keeps the list it was given and has no filter.
 */
package com.obtevex.y.series.tv.mx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.model.Capitulos;

import java.util.List;

/**
 * One row with the name of each season or episode.
 */
public class CapitulosAdapter extends RecyclerView.Adapter<CapitulosAdapter.MyViewHolder> {

    /**
     * Kept by reference; items added to this list later appear only after the owner calls one of
     * the adapter's notify methods.
     */
    private List<Capitulos> capitulosList;

    public CapitulosAdapter(List<Capitulos> capitulosList) {
        this.capitulosList = capitulosList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding only sets the text.
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(capitulosList.get(position).getNombre());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size each time the RecyclerView asks.
        return capitulosList.size();
    }
}
