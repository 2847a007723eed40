/*
 * Shows the seasons of one series, fetched with a single form POST to the temporadas endpoint of
 * the "ip" setting. onCreate reads the extras, builds the list and then calls getTemporadas, whose
 * response appends rows to temporadasList and refreshes the adapter. A tap forwards the row's id
 * and name to CapitulosFragment. An empty "ip" setting skips the request and calls
 * MainActivity.error instead.
 */
package com.obtevex.y.series.tv.mx.series;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.activity.FragmentDrawer;
import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.obtevex.y.series.tv.mx.adapter.CapitulosAdapter;
import com.obtevex.y.series.tv.mx.model.Capitulos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity listing the seasons of one series. The extra "id" is posted as "id_serie", the extra
 * "nombre" becomes the toolbar title, and a tapped season opens CapitulosFragment.
 */
public class TemporadasFragment extends AppCompatActivity {

    /**
     * Logs under MainActivity's simple name, not this class's name.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Backs mAdapter and is only appended to, once per parsed season.
     */
    private final List<Capitulos> temporadasList = new ArrayList<>();
    private CapitulosAdapter mAdapter;
    /**
     * Series id from the "id" extra, sent as id_serie and stored in each season row.
     */
    private String idexterno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temporadas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry extras, since datos is used without a check.
        Bundle datos = getIntent().getExtras();
        idexterno = datos.getString("id");
        getSupportActionBar().setTitle(datos.getString("nombre"));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new CapitulosAdapter(temporadasList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // A tap starts CapitulosFragment with the tapped season's id and name as the "id" and
        // "nombre" extras.
        recyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(this, recyclerView, new FragmentDrawer.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(TemporadasFragment.this, CapitulosFragment.class);
                intent.putExtra("id", temporadasList.get(position).getId());
                intent.putExtra("nombre", temporadasList.get(position).getNombre());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        String ip = PreferenceManager.getDefaultSharedPreferences(this).getString("ip", "");
        if (!ip.isEmpty()) {
            getTemporadas("http://" + ip + "/ws/v1/temporadas");
        } else {
            MainActivity.error(this);
        }
    }

    private void getTemporadas(String url) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects {"temporadas":[{"id":…,"nombre":…}]}, and a missing key
                            // throws JSONException. Rows parsed before that point stay in the
                            // list, but the adapter is not notified of them.
                            JSONArray res = new JSONObject(response).getJSONArray("temporadas");
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject jsonObj = res.getJSONObject(i);
                                temporadasList.add(new Capitulos(jsonObj.getString("id"), jsonObj.getString("nombre"), "", idexterno));
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Toast.makeText(TemporadasFragment.this, "Revisa la url en ajustes.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Also reached on HTTP error codes, which Volley hands to the error
                        // listener.
                        Toast.makeText(TemporadasFragment.this, "Revisa la url en ajustes.", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Fallo: " + error.toString());
                    }
                }) {
            // Volley form-encodes this map as the POST body, for example "id_serie=10&".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id_serie", idexterno);
                return params;
            }
        };
        // Starts a new request queue on each call.
        Volley.newRequestQueue(this).add(postRequest);
    }
}
