/*
 * Base of the three-column card grids. onCreateView gets the adapter from crearAdapter, sends taps
 * and long presses to onTap and onLongTap, then reads the "ip" setting. If the setting has a value
 * it calls cargar; otherwise it shows MainActivity.error. crearAdapter always runs before cargar,
 * so the lists a subclass fills already exist when loading starts. The base class keeps the
 * adapter that the search box filters.
 */
package com.obtevex.y.series.tv.mx.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.adapter.GridSpacingItemDecoration;
import com.obtevex.y.series.tv.mx.adapter.TarjetasAdapter;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;

/**
 * The 3-column grid of the movies and of each series or channel category: a tap and a long press
 * on a card, the search box filtering the adapter, and the list loaded from the "ip" setting, or
 * the no-address dialog when it is empty. The banner is MainActivity.mAdView.
 */
public abstract class GrillaFragment extends Fragment {

    /**
     * Set in onCreateView; the search listener reads it, so search works only once the view
     * exists.
     */
    private TarjetasAdapter<?> adapter;

    /**
     * Puts a new list and its adapter on MainActivity and returns the adapter.
     */
    protected abstract TarjetasAdapter<?> crearAdapter();

    protected abstract void cargar(String ip);

    /**
     * Positions are adapter positions in the list currently on screen, which may be filtered.
     */
    protected abstract void onTap(int position);

    protected abstract void onLongTap(int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu never runs and the search box is never wired.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the activity's menu to hold the busqueda item with a SearchView. Each menu
        // preparation sets a new listener, which replaces the one set by the previous fragment.
        SearchView searchView = (SearchView) menu.findItem(R.id.busqueda).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters again from the adapter's full list. Returning false leaves
                // the SearchView's default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // Set before crearAdapter and cargar, so subclass ad code that loads into
        // MainActivity.mAdView finds this banner.
        MainActivity.mAdView = (AdView) rootView.findViewById(R.id.adView);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = crearAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The span of 3 matches the GridLayoutManager. The 5 dp gap is converted to pixels, and
        // true adds the same gap around the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, MetodosUtiles.dpToPx(5, getActivity()), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(getActivity(), recyclerView, new FragmentDrawer.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onTap(position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onLongTap(position);
            }
        }));

        // The default is an empty string, so with no saved address nothing loads and the error
        // dialog shows instead.
        String ip = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ip", "");
        if (!ip.isEmpty()) {
            cargar(ip);
        } else {
            MainActivity.error(getActivity());
        }
        return rootView;
    }
}
