/*
 * Shows five slides in turn, each built from the same index of the three resource arrays. The
 * slide index is the only state: onCreate sets it to 0 or restores it, onClick moves it forward,
 * and showSlide draws from it. The button either advances or ends the activity.
 */
package tv.pelrazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tv.polbox.mobile.R;

/**
 * Phone onboarding: the five slides of the TV onboarding, one at a time. The button on the last
 * slide ends it with RESULT_OK; Back leaves it without.
 */
public final class OnboardingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three arrays are parallel, with index i of each belonging to slide i, so they must keep
     * the same length. The bounds checks in onClick and showSlide look at SLIDE_TITLES alone.
     */
    private static final int[] SLIDE_IMAGES = {R.drawable.slide_11, R.drawable.slide_22, R.drawable.slide_33, R.drawable.slide_44, R.drawable.slide_55};
    private static final int[] SLIDE_TITLES = {R.string.slide_1_title, R.string.slide_2_title, R.string.slide_3_title, R.string.slide_4_title, R.string.slide_5_title};
    private static final int[] SLIDE_DESCRIPTIONS = {R.string.slide_1_desc, R.string.slide_2_desc, R.string.slide_3_desc, R.string.slide_4_desc, R.string.slide_5_desc};

    private ImageView image;
    private TextView title;
    private TextView description;
    private Button nextButton;
    /**
     * Zero-based index of the shown slide, from 0 to SLIDE_TITLES.length - 1.
     */
    private int slide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        image = findViewById(R.id.onboarding_image);
        title = findViewById(R.id.onboarding_title);
        description = findViewById(R.id.onboarding_description);
        nextButton = findViewById(R.id.onboarding_next);
        nextButton.setOnClickListener(this);
        if (savedInstanceState != null) {
            // Restores the saved index when the activity is recreated, so the user stays on the
            // same slide instead of starting over.
            slide = savedInstanceState.getInt("slide");
        }
        showSlide();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("slide", slide);
    }

    @Override
    public void onClick(View v) {
        // With five titles the last index is 4. Clicks on slides 0 to 3 advance, and a click on
        // slide 4 finishes the activity.
        if (slide < SLIDE_TITLES.length - 1) {
            slide++;
            showSlide();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void showSlide() {
        image.setImageResource(SLIDE_IMAGES[slide]);
        title.setText(SLIDE_TITLES[slide]);
        description.setText(SLIDE_DESCRIPTIONS[slide]);
        // The last slide gets the done label, and every earlier one gets the next label.
        nextButton.setText(slide < SLIDE_TITLES.length - 1 ? R.string.onboarding_next : R.string.onboarding_done);
    }
}
