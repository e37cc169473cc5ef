/*
 * Voice-search hook for VodSearchFragment and its subclasses. It starts the fragment's recognizer
 * intent under request code 16, the code that onActivityResult checks, and logs rather than throws
 * when no recognizer activity exists.
 */
package tv.pelrazo.tv.fragment;

import android.content.ActivityNotFoundException;
import android.util.Log;

import androidx.leanback.widget.SpeechRecognitionCallback;

final class VodSpeechCallback implements SpeechRecognitionCallback {
    private VodSearchFragment fragment;

    VodSpeechCallback(VodSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void recognizeSpeech() {
        Log.v(VodSearchFragment.TAG, "recognizeSpeech");
        try {
            this.fragment.startActivityForResult(this.fragment.getRecognizerIntent(), 16);
        } catch (ActivityNotFoundException e) {
            Log.e(VodSearchFragment.TAG, "Cannot find activity for speech recognizer", e);
        }
    }
}
