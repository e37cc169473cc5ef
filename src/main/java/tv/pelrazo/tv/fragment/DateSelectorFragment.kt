/*
 * Shows a guided-step dialog that lists days as actions, each identified by the epoch millis at
 * which that day starts. The "date" argument chooses which day is focused when the dialog resumes.
 * On playback screens the activity's chevrons are hidden while the dialog is visible. A click
 * returns the chosen day's timestamp to the target fragment and closes the step.
 */
package tv.pelrazo.tv.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.app.PlaybackChannelFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import exo.tv.PlaybackActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.account.DateFormatter

/**
 * Offers 18 consecutive days. Picking one sends that day's start timestamp back to the target
 * fragment under PlaybackChannelFragment.REQUEST_CODE_DATE, then pops this step.
 */
class DateSelectorFragment : GuidedStepSupportFragment() {

    /**
     * Stays 0, the first and oldest day, when the requested date falls outside the listed range.
     */
    private var selectedIndex: Int = 0

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.date_epg)
        val description = getString(R.string.date_pick)
        return GuidanceStylist.Guidance(title, description, null, null)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val args = this.arguments
        val selectedDate = DateFormatter.parseToTimestamp(args?.getString("date"))

        // The range starts at local midnight 14 days ago, so index 14 is today and index 17, the
        // last, is three days ahead.
        var date = org.joda.time.LocalDateTime().minusDays(14).toLocalDate().toDateTimeAtStartOfDay()
        val start = date.millis
        var dateTimestamp = start
        // Pattern gives the weekday name, two-digit day and stand-alone month name in the app's
        // locale.
        val formatter = SimpleDateFormat("EEEE, dd LLLL", PolboxApp.getLocale())
        // A day is preselected when its start lies in [selectedDate, selectedDate + 24h); for
        // example, a selectedDate equal to today's midnight matches index 14.
        for (i in 0..17) {
            // preselect the day that contains the requested date
            if (dateTimestamp >= selectedDate
                    && dateTimestamp < TimeUnit.DAYS.toMillis(1) + selectedDate) {
                selectedIndex = i
            }

            // The action id carries the day's start timestamp, and onGuidedActionClicked returns
            // that id unchanged.
            val action = GuidedAction.Builder(activity)
                    .id(dateTimestamp)
                    .title(formatter.format(Date(dateTimestamp)))
                    .build()
            actions.add(action)
            dateTimestamp += TimeUnit.DAYS.toMillis(1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume, after onCreateActions has filled the list and computed the index.
        selectedActionPosition = selectedIndex
    }

    override fun onStart() {
        super.onStart()
        if (activity is PlaybackActivity) {
            (activity as PlaybackActivity).setChevronsVisible(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity is PlaybackActivity) {
            (activity as PlaybackActivity).setChevronsVisible(true)
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_Dialog_TV
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        val resultData = Intent()
        resultData.apply {
            // The id is put under "date" as a nullable Long, so a null action sends a null extra.
            putExtra("date", action?.id)
        }
        targetFragment?.onActivityResult(PlaybackChannelFragment.REQUEST_CODE_DATE, Activity.RESULT_OK, resultData)
        // Removes this step once the result has been delivered.
        fragmentManager?.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
