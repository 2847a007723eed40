/*
 * Hosts a tab strip of twelve channel categories and swaps the matching category fragment into the
 * activity's frame_container whenever a tab is selected. onCreateView inflates the layout,
 * attaches the selection listener, and then builds the fragments and tabs. That order matters
 * because adding the first tab as selected fires the listener, so the first category is shown
 * without any extra call. Tab positions and the switch cases in setCurrentTabFragment must stay in
 * the same order.
 */
package com.obtevex.y.series.tv.mx.canales;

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

public class CanalesFragmentActivity extends Fragment {

	private TabLayout allTabs;

	private DeportesFragment deportes;
	private EntretenimientoFragment entretenimiento;
	private VeinticuatroFragment veinticuatro;
	private CinemaFragment cinema;
	private CulturaFragment cultura;
	private NoticiasFragment noticias;
	private MusicalesFragment musicales;
	private MexicoFragment mexico;
	private RealityFragment reality;
	private InternacionalesFragment internacionales;
	private ComediaFragment comedia;
	private InfantilesFragment infantiles;

	/**
	 * Kept as a field so that, if inflation throws, onCreateView still returns whatever it last
	 * held (null on the first call).
	 */
	View rootView;

	public CanalesFragmentActivity() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.activity_scrollable_tabs,
					container, false);

			allTabs = (TabLayout) rootView.findViewById(R.id.tabs);
			// The listener must be attached before setupTabLayout adds the pre-selected first tab,
			// or that selection would go unnoticed and no fragment would be shown.
			bindWidgetsWithAnEvent();
			setupTabLayout();
		} catch (Exception e) {
			// Any failure while building the view is only logged, and the fragment carries on with
			// whatever rootView holds.
			Log.d("Test", "Error: " + e.getMessage().toString());
		}
		return rootView;
	}

	/**
	 * A new set of category fragments is created each time the view is built, and each one is then
	 * reused across tab switches until the view is rebuilt.
	 */
	private void setupTabLayout() {
		deportes = new DeportesFragment();
		entretenimiento = new EntretenimientoFragment();
		veinticuatro = new VeinticuatroFragment();
		cinema = new CinemaFragment();
		cultura = new CulturaFragment();
		noticias = new NoticiasFragment();
		musicales = new MusicalesFragment();
		mexico = new MexicoFragment();
		reality = new RealityFragment();
		internacionales = new InternacionalesFragment();
		comedia = new ComediaFragment();
		infantiles = new InfantilesFragment();

		// The true flag selects this tab as it is added, and that selection calls
		// setCurrentTabFragment(0) through the listener attached earlier.
		allTabs.addTab(allTabs.newTab().setText("DEPORTES"), true);
		allTabs.addTab(allTabs.newTab().setText("ENTRETENIMIENTO"));
		allTabs.addTab(allTabs.newTab().setText("24/7"));
		allTabs.addTab(allTabs.newTab().setText("CINEMA"));
		allTabs.addTab(allTabs.newTab().setText("CULTURA"));
		allTabs.addTab(allTabs.newTab().setText("NOTICIAS"));
		allTabs.addTab(allTabs.newTab().setText("MUSICALES"));
		allTabs.addTab(allTabs.newTab().setText("MÉXICO"));
		allTabs.addTab(allTabs.newTab().setText("REALITY SHOW"));
		allTabs.addTab(allTabs.newTab().setText("INTERNACIONALES"));
		allTabs.addTab(allTabs.newTab().setText("COMEDIA"));
		allTabs.addTab(allTabs.newTab().setText("INFANTILES"));
	}

	private void bindWidgetsWithAnEvent() {
		allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The position is the tab's index in the order the tabs were added, for example
				// "24/7" gives 2.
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

	private void setCurrentTabFragment(int tabPosition) {
		switch (tabPosition) {
		case 0:
			replaceFragment(deportes);
			break;
		case 1:
			replaceFragment(entretenimiento);
			break;
		case 2:
			replaceFragment(veinticuatro);
			break;
		case 3:
			replaceFragment(cinema);
			break;
		case 4:
			replaceFragment(cultura);
			break;
		case 5:
			replaceFragment(noticias);
			break;
		case 6:
			replaceFragment(musicales);
			break;
		case 7:
			replaceFragment(mexico);
			break;
		case 8:
			replaceFragment(reality);
			break;
		case 9:
			replaceFragment(internacionales);
			break;
		case 10:
			replaceFragment(comedia);
			break;
		case 11:
			replaceFragment(infantiles);
			break;
		// Any position outside 0 to 11 falls back to the first category.
		default:
			replaceFragment(deportes);
			break;
		}
	}

	/**
	 * Uses the host activity's fragment manager, so the fragment replaces what is in
	 * frame_container in the activity's layout, and getActivity() must be non-null when this runs.
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frame_container, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
}
