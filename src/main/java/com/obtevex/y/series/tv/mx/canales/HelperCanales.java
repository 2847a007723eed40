/*
 * Loads the channels of one category from a server, keeps their favourite status in the local
 * database, and shows an interstitial ad before opening the video player. getPeliculas posts the
 * category id, parses the "canales" array, and appends each channel to MainActivity.canalesList
 * with the stored status. It then refreshes the shared adapter and points CanalesAdapter.filtro at
 * that same list. anuncios must run before showInterstitial, because only anuncios creates the
 * interstitial. The player opens either directly or from the ad's close callback. setFavorito and
 * updatePelicula flip a channel's status between 0 and 1 in the database, the adapter and the
 * filtered list together.
 */
package com.obtevex.y.series.tv.mx.canales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.CanalesAdapter;
import com.obtevex.y.series.tv.mx.model.Canales;
import com.obtevex.y.series.tv.mx.model.Favoritos;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;
import com.obtevex.y.series.tv.mx.video.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperCanales {

	private Context context;
	private RequestQueue queue;

	private String idcategoria;
	private ProgressDialog pDialog;

	private String id_pelicula;
	private String nombre_pelicula;
	private String url_pelicula;
	private String imagen_preview;

	private InterstitialAd mInterstitialAd;
	private AdRequest adRequest;

	/**
	 * Written by showInterstitial and read by selecionarReproducto, which may run later from
	 * onAdClosed, so it links the tap to the ad callback.
	 */
	private int lastposition;
	private Canales peli;

	public HelperCanales(Context context, String idcategoria) {
		super();
		this.context = context;
		this.idcategoria = idcategoria;

		// One request queue and one dialog per helper, reused by every call to getPeliculas.
		queue = Volley.newRequestQueue(context);
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Buscando canales...");
		pDialog.setCancelable(false);
	}

	public void showInterstitial(int position) {
		this.lastposition = position;
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			// When no ad is ready, this starts loading one for the next tap and opens the player
			// right away instead of waiting.
			mInterstitialAd.loadAd(adRequest);
			selecionarReproducto();
		}
	}

	private void selecionarReproducto() {
		// A null url shows a toast instead of starting VideoPlayer.
		String url = MainActivity.canalesadapter.getItem(lastposition).getUrl();
		if (url != null) {
			Intent intent = new Intent(context, VideoPlayer.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "No tiene url valida.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void anuncios() {
		try {
			// One request object serves the banner, the first interstitial load, and every reload
			// afterwards.
			adRequest = new AdRequest.Builder().addTestDevice(
					"146282786148B8251476132C1DCE6D5F").build();
			MainActivity.mAdView.loadAd(adRequest);
			
			mInterstitialAd = new InterstitialAd(context);
			mInterstitialAd.setAdUnitId(context
					.getString(R.string.interstitial_full_screen));

			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					
				}

				@Override
				public void onAdClosed() {
					// Once the ad is closed, the next ad starts loading and the player opens for
					// the position saved by showInterstitial.
					try {
						mInterstitialAd.loadAd(adRequest);
						selecionarReproducto();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdOpened() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the status from the database record with the same id as the adapter item. A status of
	 * 0 becomes 1 and adds a favourite, 1 becomes 0 and deletes it, and any other value changes
	 * nothing.
	 */
	public void setFavorito(int lastposition) {
		peli = MainActivity.db.getCanal(Integer.parseInt(MainActivity.canalesadapter
				.getItem(lastposition).getId()));
		if (peli.getStatus() == 0) {
			updatePelicula(1, lastposition);
			MetodosUtiles.showMsg(context, "Canal agregado a favoritos. ");
			// updatePelicula has already set peli's status, so this Favoritos row is stored with
			// status 1.
			MainActivity.db.createFavoritos(new Favoritos(peli.getId() + "", peli
					.getStatus(), peli.getNombre(), peli.getUrl(), peli
					.getImagen()));
			MainActivity.canalesadapter.notifyItemChanged(lastposition);
		} else if (peli.getStatus() == 1) {
			updatePelicula(0, lastposition);
			MetodosUtiles.showMsg(context, "Canal quitado de favoritos. ");
			MainActivity.db.deleteFavorito(Integer.parseInt(peli.getId()));
			MainActivity.canalesadapter.notifyItemChanged(lastposition);
		}
	}

	/**
	 * Writes the same status to the database record object, the adapter item, the filtro entry at
	 * the same index and the database row, so filtro and the adapter must be indexed alike.
	 */
	public void updatePelicula(int tipo, int lastposition) {
		peli.setStatus(tipo);
		MainActivity.canalesadapter.getItem(lastposition).setStatus(tipo);
		CanalesAdapter.filtro.get(lastposition).setStatus(tipo);
		MainActivity.db.updateCanales(new Canales(peli.getId() + "",
				peli.getStatus(), peli.getNombre(), peli.getUrl(), peli
						.getImagen()));
	}

	public void getPeliculas() {
		try {
			showProgressDialog();
			StringRequest postRequest = new StringRequest(Request.Method.POST,
					MainActivity.ip, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d(context.toString(), "canales: "
									+ response.toString());
							try {
								JSONObject json = new JSONObject(response
										.toString());
								JSONArray res = json.getJSONArray("canales");
								if (res != null) {
									for (int i = 0; i < res.length(); i++) {
										JSONObject obj = res.getJSONObject(i);

										id_pelicula = obj.getString("id");
										nombre_pelicula = obj
												.getString("nombre");
										url_pelicula = obj
												.getString("url_canal");
										imagen_preview = obj
												.getString("url_imagen");

										// A new id is saved with status 0. A known id keeps its
										// stored status, where 0 stays 0 and any other value is
										// listed as 1. For example, stored status 1 gives a list
										// entry with status 1. A non-numeric id throws
										// NumberFormatException, which the JSONException handler
										// does not catch.
										if (MainActivity.db
												.getCanal(Integer
														.parseInt(id_pelicula)) == null) {
											MainActivity.db
													.createCanales(new Canales(
															id_pelicula,
															0,
															nombre_pelicula,
															url_pelicula,
															imagen_preview));
											// Entries are appended to whatever canalesList already
											// holds.
											MainActivity.canalesList
													.add(new Canales(
															id_pelicula,
															0,
															nombre_pelicula,
															url_pelicula,
															imagen_preview));
										} else {
											if (MainActivity.db
													.getCanal(
															Integer.parseInt(id_pelicula))
													.getStatus() == 0) {
												MainActivity.canalesList
														.add(new Canales(
																id_pelicula,
																0,
																nombre_pelicula,
																url_pelicula,
																imagen_preview));
											} else {
												MainActivity.canalesList
														.add(new Canales(
																id_pelicula,
																1,
																nombre_pelicula,
																url_pelicula,
																imagen_preview));
											}
										}
									}

									MainActivity.canalesadapter
											.notifyDataSetChanged();
									// filtro now refers to the same list object as canalesList,
									// not a copy.
									CanalesAdapter.filtro = MainActivity.canalesList;
									hideProgressDialog();
								}
							} catch (JSONException e) {
								Toast.makeText(context,
										"Servicio sin datos.",
										Toast.LENGTH_SHORT).show();
								hideProgressDialog();
							}
							// The dialog is hidden on every path here, and later calls do nothing
							// once it is no longer showing.
							hideProgressDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure canalesList is left unchanged, and the error is
							// only logged.
							Log.d("Error.Response", "Fallo: " + error.toString());
							hideProgressDialog();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					// Volley sends these entries as the form body of the POST.
					params.put("id_categoria", idcategoria);
					return params;
				}
			};
			queue.add(postRequest);
		} catch (Exception e) {
			// A failure while building or queuing the request still hides the dialog.
			hideProgressDialog();
		}
	}

	// Progress Dialog
	private void showProgressDialog() {
		// The showing check keeps overlapping loads from calling show on a dialog that is already
		// visible.
		if (pDialog != null && !pDialog.isShowing()) {
			pDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			// A dismissed dialog can still be shown again by later loads.
			pDialog.dismiss();
		}
	}
}
