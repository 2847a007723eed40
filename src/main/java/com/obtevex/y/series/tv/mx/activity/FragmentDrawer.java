/*
 * Shows the drawer's section names and reports which one was tapped. The names come from the
 * nav_drawer_labels array and are shown with the same row adapter that lists seasons and episodes.
 * setUp stores the container view and the DrawerLayout, and wires the toolbar toggle. A tap reads
 * those fields and the listener from setDrawerListener, so both setUp and setDrawerListener must
 * run before the first tap. RecyclerTouchListener and ClickListener are public and static, so the
 * card grids reuse them for their own taps and long presses.
 */
package com.obtevex.y.series.tv.mx.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.adapter.CapitulosAdapter;
import com.obtevex.y.series.tv.mx.model.Capitulos;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: a list of the six sections. A tap tells the listener its position and
 * closes the drawer.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Created in setUp and registered on the DrawerLayout, so the toolbar icon follows whether the
     * drawer is open or closed.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's own view, found by the id passed to setUp; closeDrawer needs it to know which
     * drawer to close.
     */
    private View containerView;
    /**
     * Read on each tap without a null check, so setDrawerListener must be called before the user
     * can tap a row.
     */
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast directly and
        // returned as the fragment's view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // The rows carry only a name, as the season and episode rows do.
        List<Capitulos> secciones = new ArrayList<>();
        // The position a tap reports is the label's index in this string array, so the host must
        // map positions in the array's order.
        for (String titulo : getResources().getStringArray(R.array.nav_drawer_labels)) {
            secciones.add(new Capitulos(null, titulo, null, null));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CapitulosAdapter(secciones));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Uses mDrawerLayout and containerView, which only setUp assigns.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            // A long press on a section does nothing.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return recyclerView;
    }

    /**
     * Call this after the activity's layout holds fragmentId. Calling syncState right after the
     * toggle is registered makes the icon match the drawer's current state.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap on a row into onClick and a long press into onLongClick, with the row's adapter
     * position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Keeps state across the events of one gesture and decides from them whether the touch was
         * a single tap or a long press.
         */
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true for the up
                    // event of a tap, which is the signal onInterceptTouchEvent acts on.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector calls this on its own timer while the finger stays down, so the
                    // row is looked up from the press point. A press outside any row is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Only events that land on a row are fed to the detector. onClick fires on the up
            // event of a single tap, with the row's adapter position.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so the RecyclerView still scrolls and
            // onTouchEvent below never receives events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Receives the tapped label's index in nav_drawer_labels.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
