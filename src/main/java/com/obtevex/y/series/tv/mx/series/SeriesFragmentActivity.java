/*
 * Hosts fourteen genre tabs and swaps the matching genre fragment into the activity's
 * frame_container whenever a tab is selected. onCreateView inflates the tab layout and attaches
 * the selection listener before setupTabLayout adds the tabs. Because of that order, adding the
 * first tab as selected already fires the listener and shows the action genre. Each tab's index
 * must line up with the case of the same number in setCurrentTabFragment.
 */
package com.obtevex.y.series.tv.mx.series;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevex.y.series.tv.mx.R;

/**
 * One genre fragment instance is kept per field, created once per onCreateView and reused each
 * time its tab is selected again.
 */
public class SeriesFragmentActivity extends Fragment  {
    View rootView;
    private TabLayout allTabs;
    private CienciaFragment ciencia;
    private AccionFragment accion;
    private TerrorFragment terror;
    private DramaFragment drama;
    private ComediaFragment comedia;
    private InfantilesFragment infantiles;
    private SuspensoFragment suspenso;
    private AnimacionFragment animacion;
    private AventuraFragment aventura;
    private MusicalFragment musical;
    private RomanceFragment romance;
    private FantasiaFragment fantasia;
    private DocumentalesFragment documentales;
    private ClasicasFragment clasicas;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Any failure while inflating or building the tabs is only logged. The view, possibly null
        // or without tabs, is still returned.
        try {
            rootView = inflater.inflate(R.layout.activity_scrollable_tabs, container, false);
            allTabs = (TabLayout) rootView.findViewById(R.id.tabs);
            bindWidgetsWithAnEvent();
            setupTabLayout();
        } catch (Exception e) {
            Log.d("Test", "Error: " + e.getMessage().toString());
        }


        return rootView;
    }

    /**
     * Tab order fixes each tab's position: ACCIÓN is 0, SUSPENSO is 6 and CLASICAS is 13. These
     * positions are what setCurrentTabFragment switches on. Passing true for the first tab selects
     * it at once, which loads AccionFragment through the listener.
     */
    private void setupTabLayout() {

        accion = new AccionFragment();
        ciencia = new CienciaFragment();
        drama = new DramaFragment();
        terror = new TerrorFragment();
        comedia = new ComediaFragment();

        suspenso = new SuspensoFragment();
        infantiles = new InfantilesFragment();
        fantasia = new FantasiaFragment();
        romance = new RomanceFragment();
        musical = new MusicalFragment();
        animacion = new AnimacionFragment();
        aventura = new AventuraFragment();
        clasicas = new ClasicasFragment();
        documentales = new DocumentalesFragment();

        allTabs.addTab(allTabs.newTab().setText("ACCIÓN"), true);
        allTabs.addTab(allTabs.newTab().setText("CIENCIA FICCIÓN"));
        allTabs.addTab(allTabs.newTab().setText("DRAMA"));
        allTabs.addTab(allTabs.newTab().setText("TERROR"));

        allTabs.addTab(allTabs.newTab().setText("COMEDIA"));
        allTabs.addTab(allTabs.newTab().setText("INFANTILES"));
        allTabs.addTab(allTabs.newTab().setText("SUSPENSO"));
        allTabs.addTab(allTabs.newTab().setText("FANTASIA"));

        allTabs.addTab(allTabs.newTab().setText("ROMANCE"));
        allTabs.addTab(allTabs.newTab().setText("MUSICAL"));
        allTabs.addTab(allTabs.newTab().setText("ANIMACION"));
        allTabs.addTab(allTabs.newTab().setText("AVENTURA"));

        allTabs.addTab(allTabs.newTab().setText("DOCUMENTALES"));
        allTabs.addTab(allTabs.newTab().setText("CLASICAS"));
    }

    /**
     * The listener must exist before setupTabLayout runs, or the first tab's selection would not
     * load a fragment. Unselect and reselect are ignored, so tapping the current tab does not
     * reload it.
     */
    private void bindWidgetsWithAnEvent() {
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps a tab position to its fragment. For example, position 10 is ANIMACION and shows
     * animacion. Any position outside 0 to 13 falls back to accion.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(accion);
                break;
            case 1:
                replaceFragment(ciencia);
                break;
            case 2:
                replaceFragment(drama);
                break;
            case 3:
                replaceFragment(terror);
                break;

            case 4:
                replaceFragment(comedia);
                break;
            case 5:
                replaceFragment(infantiles);
                break;
            case 6:
                replaceFragment(suspenso);
                break;
            case 7:
                replaceFragment(fantasia);
                break;

            case 8:
                replaceFragment(romance);
                break;
            case 9:
                replaceFragment(musical);
                break;
            case 10:
                replaceFragment(animacion);
                break;
            case 11:
                replaceFragment(aventura);
                break;


            case 12:
                replaceFragment(documentales);
                break;
            case 13:
                replaceFragment(clasicas);
                break;

            default:
                replaceFragment(accion);
        }
    }

    /**
     * Uses the host activity's fragment manager, so the fragment replaces whatever sits in
     * frame_container of the activity. The commit is asynchronous, and the open transition plays
     * when it runs.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        ft.commit();
    }

}
