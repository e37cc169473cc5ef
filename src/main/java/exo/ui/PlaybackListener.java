/*
 * Callbacks for the title, time labels, delayed OSD hiding and control hiding.
 */
package exo.ui;

public interface PlaybackListener {
	
	void setTitle(String title);

	void setTimeLabels(String position, String duration);
	
	void hideOsd(long ms);

	void onHide();
}
