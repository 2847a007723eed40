// Stand-in for the speech recognition progress view library, which no registry here serves: a
// plain view that hands its listener to the recognizer; it draws no animation.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;

public class RecognitionProgressView extends View {

    private SpeechRecognizer speechRecognizer;

    public RecognitionProgressView(Context context) {
        super(context);
    }

    public void setSpeechRecognizer(SpeechRecognizer speechRecognizer) {
        this.speechRecognizer = speechRecognizer;
    }

    public void setRecognitionListener(RecognitionListener listener) {
        speechRecognizer.setRecognitionListener(listener);
    }

    // Draws no animation.
    public void play() {
    }
}
