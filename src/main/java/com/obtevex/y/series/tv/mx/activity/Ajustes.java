/*
 * Presents a preference screen, loaded from an XML resource, for a server address, three mutually
 * exclusive player choices and a notification toggle. On creation, unless the launching intent's
 * extras carry auto=false, it asks whether to fill in the address with a default host. Accepting
 * writes that host. Declining sets auto=false in the bundle held in data, which updatePreference
 * reads from then on. While resumed, the activity listens for shared preference changes and routes
 * each changed key through updatePreference, which rewrites that entry's summary and, for the
 * players, unchecks the other two.
 */
package com.obtevex.y.series.tv.mx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.obtevex.y.series.tv.mx.R;
import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;

public class Ajustes extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Keys shared by the XML entries and the SharedPreferences store; despite the constant names,
     * only ip is cast to a text entry, while the other four are cast to checkboxes.
     */
    private static final String KEY_EDIT_TEXT_PREFERENCE = "ip";
    private static final String KEY_EDIT_TEXT_PREFERENCEVLC = "vlc";
    private static final String KEY_EDIT_TEXT_PREFERENCELATIN = "latin";
    private static final String KEY_EDIT_TEXT_PREFERENCEMX = "mx";
    private static final String KEY_EDIT_TEXT_PREFERENCENOTY = "noty";
    private EditTextPreference editTextPreference;
    private Preference preference;
    private Preference vlc;
    private CheckBoxPreference check;
    private CheckBoxPreference checkvlc;
    private Preference latin;
    public static String version="";
    private Preference mx;
    private CheckBoxPreference checkmx;
    private Preference noty;
    private CheckBoxPreference checknoty;
    /**
     * Extras of the launching intent; the auto flag decides both whether the setup prompt appears
     * and whether updatePreference overwrites a non-empty typed address.
     */
    private Bundle data;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            addPreferencesFromResource(R.xml.ajustes);
            data = getIntent().getExtras();
            preference = findPreference(KEY_EDIT_TEXT_PREFERENCE);
            editTextPreference = (EditTextPreference) preference;
            check = (CheckBoxPreference) findPreference(KEY_EDIT_TEXT_PREFERENCELATIN);
            checkvlc = (CheckBoxPreference) findPreference(KEY_EDIT_TEXT_PREFERENCEVLC);
            checkmx = (CheckBoxPreference) findPreference(KEY_EDIT_TEXT_PREFERENCEMX);

            // A missing auto key counts as true, so the prompt appears unless the caller
            // explicitly passed false.
            if (data.getBoolean("auto", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Atención");
                builder.setMessage("¿Desea que le configuremos la lista automaticamente?");
                builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        editTextPreference.setText("media.example");
                        editTextPreference.setSummary("media.example");
                         // Runs the address branch directly; with auto still true it writes the
                         // same default host and sets its summary.
                         updatePreference(KEY_EDIT_TEXT_PREFERENCE);
                        MetodosUtiles.showMsg(Ajustes.this, "Ya estas listo para disfrutar de Latin TV MX, Bienvenido :D");

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Recorded in data so that later updatePreference calls take the else
                        // branch and keep whatever address the user types.
                        data.putBoolean("auto", false);
                        MetodosUtiles.showMsg(Ajustes.this, "Recuerda la url es media.example :D");
                    }
                });

                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Paired with the registration in onResume; edits made while paused are not reflected
            // until onResume rebuilds every summary.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(
                    this);
            // Summaries are rebuilt here for changes made while paused.
            updatePreference(KEY_EDIT_TEXT_PREFERENCE);
            // Order matters: if more than one player were stored as checked, latin is processed
            // first and unchecks the others, so the earliest checked key in latin, vlc, mx order
            // wins.
            updatePreference(KEY_EDIT_TEXT_PREFERENCELATIN);
            updatePreference(KEY_EDIT_TEXT_PREFERENCEVLC);
            updatePreference(KEY_EDIT_TEXT_PREFERENCEMX);
            updatePreference(KEY_EDIT_TEXT_PREFERENCENOTY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        try {
            // Every key changed while resumed lands here, including changes caused by the
            // setChecked calls inside updatePreference.
            updatePreference(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the summary for one key and applies that key's rules; the five key checks are
     * independent ifs, so an unknown key falls through with no effect, and any exception such as a
     * failed cast is printed and swallowed.
     */
    private void updatePreference(String key) {
        try {
            if (key.equals(KEY_EDIT_TEXT_PREFERENCE)) {

                // An empty or whitespace-only address is shown as is, so the summary stays blank
                // rather than being replaced by the default host.
                if (editTextPreference.getText().trim().length() == 0
                        || editTextPreference.toString().isEmpty()) {

                    editTextPreference.setSummary(editTextPreference.getText()
                            .toString());

                } else {
                    // A non-empty address is replaced by the default host while auto is true or
                    // absent. auto=false, or declining the setup prompt, keeps the user's own entry.
                    if (data.getBoolean("auto", true)) {
                        editTextPreference.setText("media.example");
                        editTextPreference.setSummary(editTextPreference.getText()
                                .toString());
                    } else {
                        editTextPreference.setSummary(editTextPreference.getText()
                                .toString());
                    }
                }

            }
            if (key.equals(KEY_EDIT_TEXT_PREFERENCELATIN)) {

                // Refetching by key keeps the field pointing at the current preference object
                // before it is read.
                latin = findPreference(key);
                check = (CheckBoxPreference) latin;
                if (check.isChecked()) {
                    check.setSummary("Latin TV player esta activado.");
                    // Checking one player unchecks the other two; setChecked persists the new
                    // value, so each one that actually changes fires onSharedPreferenceChanged and
                    // passes through its own else branch. For example, checking VLC while MX is on
                    // leaves only vlc true, and MX's summary turns to desactivado.
                    checkvlc.setChecked(false);
                    checkmx.setChecked(false);

                } else {
                    check.setSummary("Latin TV player esta desactivado.");
                    // The box is already unchecked here, so the stored value does not change and
                    // no further change callback follows, which ends the chain.
                    check.setChecked(false);

                }
            }

            if (key.equals(KEY_EDIT_TEXT_PREFERENCEVLC)) {

                vlc = findPreference(key);
                checkvlc = (CheckBoxPreference) vlc;
                if (checkvlc.isChecked()) {
                    checkvlc.setSummary("VLC player esta activado.");
                    check.setChecked(false);
                    checkmx.setChecked(false);
                } else {
                    checkvlc.setSummary("VLC player esta desactivado.");
                    checkvlc.setChecked(false);
                }
            }

            if (key.equals(KEY_EDIT_TEXT_PREFERENCEMX)) {

                mx = findPreference(key);
                checkmx = (CheckBoxPreference) mx;
                if (checkmx.isChecked()) {
                    checkmx.setSummary("MX player esta activado.");
                    check.setChecked(false);
                    checkvlc.setChecked(false);
                } else {
                    checkmx.setSummary("MX player esta desactivado.");
                    checkmx.setChecked(false);
                }
            }

            // The notification toggle has no partner to uncheck; while it is off, every onResume
            // runs this branch again and repeats the toast recommending it be turned on.
            if (key.equals(KEY_EDIT_TEXT_PREFERENCENOTY)) {

                noty = findPreference(key);
                checknoty = (CheckBoxPreference) noty;
                if (checknoty.isChecked()) {
                    checknoty.setSummary("Las notificaciones estan activadas.");

                } else {
                    checknoty.setSummary("Las notificaciones estan desactivadas.");
                    checknoty.setChecked(false);
                    MetodosUtiles.showMsg(Ajustes.this, "Recomendamos activar las notificaciones para estar enterado de nuevo contenido :D");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
