/*
 * Opens the "url" extra either in an external player chosen in the settings or in a full-screen
 * VideoView of its own. If the chosen player isn't installed, a toast says so and the built-in
 * view plays the video.
 */
package com.obtevex.y.series.tv.mx.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obtevex.y.series.tv.mx.utils.MetodosUtiles;

/**
 * Plays the extra "url": VLC or MX Player when Ajustes turned one on, else its own VideoView.
 */
public class VideoPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uri.parse fails if the "url" extra is missing.
        Uri url = Uri.parse(getIntent().getStringExtra("url"));
        SharedPreferences ajustes = PreferenceManager.getDefaultSharedPreferences(this);
        // "vlc" wins when both switches are on, and with neither on the value is null and the
        // built-in view is used.
        String reproductor = ajustes.getBoolean("vlc", false) ? "org.videolan.vlc"
                : ajustes.getBoolean("mx", false) ? "com.mxtech.videoplayer.ad" : null;
        if (reproductor != null) {
            try {
                // setPackage limits the VIEW intent to that one app, so a missing app throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW).setPackage(reproductor).setDataAndType(url, "video/*"));
                // Finishing after the hand-off keeps a blank screen out of the back stack.
                finish();
                return;
            } catch (ActivityNotFoundException e) {
                // Falls through to the built-in VideoView below.
                MetodosUtiles.showMsg(this, "Instala el reproductor elegido en ajustes.");
            }
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // The MediaController supplies the play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(url);
        videoView.start();
    }
}
