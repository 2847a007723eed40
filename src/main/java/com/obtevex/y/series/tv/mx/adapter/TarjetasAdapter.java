/*
 * Card adapter for any item type. Subclasses say how to read a name, image URL and status, and may
 * choose where the list on screen is kept through getMostrados and setMostrados. lista holds every
 * item and is never replaced. Each filter builds a new list from lista and passes it to
 * setMostrados. getItem, getItemCount and binding all read the list on screen, so positions refer
 * to the filtered list, not to lista.
 */
package com.obtevex.y.series.tv.mx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.app.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * The card grid of the movie, series, channel and favourite adapters: each card shows the name,
 * the image and whether the item is a favourite; the filter keeps the items whose name holds the
 * typed text.
 */
public abstract class TarjetasAdapter<T> extends RecyclerView.Adapter<TarjetasAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    private List<T> lista;
    /**
     * Stays null in subclasses that override getMostrados and setMostrados to keep the list
     * elsewhere.
     */
    private List<T> mostrados;

    public TarjetasAdapter(Context mContext, List<T> lista) {
        this.mContext = mContext;
        this.lista = lista;
        // Goes through setMostrados, so an override runs before its subclass's own fields are set.
        // At first the list on screen is lista itself, so items added to lista appear without any
        // filtering.
        setMostrados(lista);
    }

    protected abstract String getNombre(T item);

    protected abstract String getImagen(T item);

    protected abstract int getStatus(T item);

    /**
     * The list on screen, which getItem reads and the filter replaces.
     */
    protected List<T> getMostrados() {
        return mostrados;
    }

    protected void setMostrados(List<T> mostrados) {
        this.mostrados = mostrados;
    }

    public T getItem(int position) {
        return getMostrados().get(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, favorito;
        public NetworkImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            favorito = (TextView) view.findViewById(R.id.favorito);
            thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.card, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        T item = getItem(position);
        holder.title.setText(getNombre(item));
        // Status 1 shows the favourite label. Any other value writes an empty string, which also
        // clears the label on a recycled holder.
        holder.favorito.setText(getStatus(item) == 1 ? "★ Favorito" : "");
        // The image is fetched and cached through AppController's single ImageLoader.
        holder.thumbnail.setImageUrl(getImagen(item), AppController.getInstance().getImageLoader());
    }

    @Override
    public int getItemCount() {
        return getMostrados().size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence texto) {
                // The match is a case-insensitive substring test: "nov" keeps "Las Novelas",
                // because "las novelas" contains it. A null query counts as empty.
                String buscado = texto == null ? "" : texto.toString().toLowerCase();
                List<T> encontrados = new ArrayList<>();
                for (T item : lista) {
                    if (getNombre(item).toLowerCase().contains(buscado)) {
                        encontrados.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty query hands back lista itself rather than the copy, so the list on
                // screen is again the same object that loaders add to.
                results.values = buscado.isEmpty() ? lista : encontrados;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence texto, FilterResults results) {
                // Filter calls publishResults on the main thread after performFiltering finishes
                // in the background, so the list on screen is swapped there.
                setMostrados((List<T>) results.values);
                // The whole grid is redrawn, because the filtered list can differ at any position.
                notifyDataSetChanged();
            }
        };
    }
}
