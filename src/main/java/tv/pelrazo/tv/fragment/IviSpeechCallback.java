/*
 * Voice-search hook for IviSearchFragment. It launches the fragment's recognizer intent with
 * request code 16, which the fragment's onActivityResult matches, and it logs instead of crashing
 * when no recognizer activity is installed.
 */
package tv.pelrazo.tv.fragment;

import android.content.ActivityNotFoundException;
import android.util.Log;

import androidx.leanback.widget.SpeechRecognitionCallback;

final class IviSpeechCallback implements SpeechRecognitionCallback {
    private IviSearchFragment fragment;

    IviSpeechCallback(IviSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void recognizeSpeech() {
        Log.v(IviSearchFragment.TAG, "recognizeSpeech");
        try {
            this.fragment.startActivityForResult(this.fragment.getRecognizerIntent(), 16);
        } catch (ActivityNotFoundException e) {
            Log.e(IviSearchFragment.TAG, "Cannot find activity for speech recognizer", e);
        }
    }
}
