package tv.pelrazo.callbacks;

/**
 * Receives the address of a promoted catalogue (ivi, Start) once its entry call has answered.
 */
public interface RowCallbacks {
    /** The catalogue's entry address and the position of the row or page it belongs to. */
    void onUrlLoaded(String url, int position);
}
