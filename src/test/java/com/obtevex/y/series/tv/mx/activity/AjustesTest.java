/*
 * Robolectric tests of the Ajustes preference screen. Each test opens it through open, with the
 * "auto" extra false (the drawer entry) or true (the no-address path), then acts on preferences
 * looked up by key. They check three things: the player checkboxes turn one another off, an
 * address typed into "ip" reaches the default shared preferences and the summary, and the two
 * buttons of the no-address dialog behave as expected.
 */
package com.obtevex.y.series.tv.mx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import com.obtevex.y.series.tv.mx.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest extends AppTestBase {

    /**
     * setup() runs the full start-up, so findPreference works on the returned screen at once.
     */
    private static Ajustes open(boolean auto) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ajustes.class).putExtra("auto", auto);
        return Robolectric.buildActivity(Ajustes.class, intent).setup().get();
    }

    /**
     * Gives null when "ip" was never stored, so an assertion can tell a missing address from a
     * saved one.
     */
    private static String ip() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("ip", null);
    }

    @Test
    public void atMostOnePlayerIsOn() {
        setting("latin", true);
        // System.err is captured only while the screen opens with "latin" already on; finally
        // restores it even if setup throws, and the captured text becomes the failure message
        // below.
        PrintStream console = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        Ajustes ajustes;
        try {
            ajustes = open(false);
        } finally {
            System.setErr(console);
        }
        assertFalse(log.toString(), log.toString().contains("Exception"));
        CheckBoxPreference latin = (CheckBoxPreference) ajustes.findPreference("latin");
        CheckBoxPreference vlc = (CheckBoxPreference) ajustes.findPreference("vlc");
        CheckBoxPreference mx = (CheckBoxPreference) ajustes.findPreference("mx");

        // Checking mx after vlc turns vlc off again, so only the later choice stays on and each
        // summary follows its box.
        vlc.setChecked(true);
        mx.setChecked(true);
        assertFalse(vlc.isChecked());
        assertEquals("MX player esta activado.", mx.getSummary());
        assertEquals("VLC player esta desactivado.", vlc.getSummary());

        // "latin" belongs to the same group: checking it clears mx, and checking vlc then clears
        // latin.
        latin.setChecked(true);
        assertFalse(mx.isChecked());
        vlc.setChecked(true);
        assertFalse(latin.isChecked());
        assertTrue(vlc.isChecked());
    }

    @Test
    public void fromTheDrawerATypedAddressIsKept() {
        Ajustes ajustes = open(false);
        ((EditTextPreference) ajustes.findPreference("ip")).setText("mi.servidor:8080");
        assertEquals("mi.servidor:8080", ip());
        assertEquals("mi.servidor:8080", ajustes.findPreference("ip").getSummary());
    }

    @Test
    public void fromTheNoAddressDialogTheDefaultHostIsOfferedOrTheUsersOwnKept() throws Exception {
        setting("ip", "");
        Ajustes ajustes = open(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The always-true wait comes before the address is typed, so whatever the negative button
        // started has already run and cannot replace the user's text.
        waitFor(() -> true);
        ((EditTextPreference) ajustes.findPreference("ip")).setText("mi.servidor:8080");
        assertEquals("mi.servidor:8080", ip());

        setting("ip", "");
        open(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The default host may be stored later than the click, so the test polls until "ip" holds
        // it.
        waitFor(() -> "media.example".equals(ip()));
    }
}
