/*
 * Shows TV channels as browse rows, one row per channel group, and starts playback requests when a
 * channel card is clicked. onViewCreated sends the channel list request, and TvItemResponseHandler
 * stores the reply in tvItem and calls reloadGroups, which builds the rows from
 * ChannelController.groupsFor(tvItem). A click marks the channel as live at the current time,
 * passes it through the parental lock check, then requests its stream URL. The fragment also acts
 * as the ChannelHost, so it shows the parent-code dialog for protected channels.
 */
package tv.pelrazo.tv.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.heinrichreimersoftware.materialintro.ConnectionHelper

import exo.ChannelController

import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.interfaces.ChannelHost
import tv.pelrazo.entities.Channel
import tv.pelrazo.entities.TVItem
import tv.pelrazo.entities.login.ChannelUrl
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.tv.cards.ChannelCardPresenter

class ChannelsFragment : BaseBrowseFragment(), OnItemViewClickedListener, ChannelHost {

    /**
     * Null until the channel list reply arrives; loadGroups reads it, so groups built before then
     * come from a null item.
     */
    var tvItem: TVItem? = null


    /**
     * Only Channel items are handled; clicks on any other item type do nothing.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder, item: Any, rowViewHolder: RowPresenter.ViewHolder, row: Row) {
        if (item is Channel) {
            val channel: Channel = item
            // Both epgStart and epgEnd are set to the same current time, so the channel is treated
            // as a live position rather than a programme range.
            val currentTime = ConnectionHelper.currentTime(channel)
            channel.epgStart = currentTime
            channel.epgEnd = currentTime
            channel.hasTimeLine = true
            channel.isLive = true
            val sharedPrefs = PolboxApp.getSharedPrefs()
            // When the parental lock check returns true, no request is sent from here and the flow
            // continues elsewhere, for example through showDialogProtected.
            if (ConnectionHelper.checkParentalLock(this, channel, sharedPrefs)) return
            val url = ConnectionHelper.getChannelUrl()

            val params: MutableMap<String, String> = HashMap<String, String>()
            params["cid"] = channel.id.toString()
            params["timezone"] = "auto"
            // Falls back to an empty string when no code is stored; the !! throws only if the
            // stored value is null.
            params["protect_code"] = PolboxApp.getSharedPrefs().getString("protectedPass", "")!!

            val channelTypeLiteral = ChannelUrl::class.java
            // The reply goes to ChannelResponseListener with this channel, and failures go to
            // ChannelErrorListener.
            val responseListener = ChannelResponseListener(this, channel)
            val errorListener = ChannelErrorListener(this)
            val request = KartinaTvRequest<ChannelUrl>(url,
                    channelTypeLiteral,
                    params,
                    responseListener, errorListener)
            PolboxApp.getInstance().addRequest(request)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareEntranceTransition()
        applyBrowseStyle(R.string.channels, false)
        setOnItemViewClickedListener(this)
        // An empty ListRowPresenter adapter is set before the request is sent, because loadGroups
        // later casts adapter to ArrayObjectAdapter and fills it.
        adapter = ArrayObjectAdapter(ListRowPresenter())
        progressBarManager.show()

        val params: MutableMap<String, String> = HashMap()
        params["icon"] = "7"
        val request: KartinaTvRequest<TVItem> = KartinaTvRequest(ConnectionHelper.getChannelListUrl(), TVItem::class.java,
                params,
                TvItemResponseHandler(this), ChannelErrorListener(this)
        )

        PolboxApp.getInstance().addRequest(request)
    }

    /**
     * Rebuilds every row from the current tvItem. One ChannelCardPresenter is shared by all rows,
     * and each header takes the group's id and name.
     */
    private fun loadGroups() {
        val groups = ChannelController.groupsFor(tvItem)
        with(adapter as ArrayObjectAdapter) {
            val cardPresenter = ChannelCardPresenter<androidx.leanback.widget.ImageCardView>()
            val listRows: MutableList<ListRow> = ArrayList<ListRow>()

            for (group in groups) {
                val listRowAdapter = ArrayObjectAdapter(cardPresenter)
                listRowAdapter.addAll(0, group.getChannels())
                val header = HeaderItem(group.id, group.name)
                listRows.add(ListRow(header, listRowAdapter))
            }
            // Old rows are cleared only after the new list is built, so a reload replaces the rows
            // instead of adding copies; with no groups the screen ends up empty.
            if (size() > 0) {
                clear()
            }
            addAll(0, listRows)
        }
    }

    fun reloadGroups() {
        loadGroups()
    }

    fun handleTvItem(item: TVItem?) {

    }

    /**
     * The EditText is passed to PasswordDialogListener together with the channel, so the OK button
     * can check the typed code for that channel; Cancel has no listener and only closes the
     * dialog.
     */
    override fun showDialogProtected(channel: Channel) {
        val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AlertDialogDarkStyle))
        @SuppressLint("InflateParams") val changeSettingsDialog = View.inflate(activity, R.layout.change_settings_protected_dialog, null)
        val password = changeSettingsDialog.findViewById<View>(R.id.ch_password) as EditText
        val positiveListener = PasswordDialogListener(password, this, channel)
        dialogBuilder.setView(changeSettingsDialog)
        dialogBuilder.setTitle(getString(R.string.parent_code))
        dialogBuilder.setPositiveButton(getString(R.string.ok), positiveListener)
        dialogBuilder.setNegativeButton(getString(android.R.string.cancel), null)
        val dialog = dialogBuilder.create()
        dialog.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 104 with RESULT_OK rebuilds the rows; every other result is ignored.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            loadGroups()
        }
    }

    override fun onViewCleanup() {

    }

    override fun getSupportFragment(): Fragment = this

    override fun onNewChannelInstance(channel: Channel) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
