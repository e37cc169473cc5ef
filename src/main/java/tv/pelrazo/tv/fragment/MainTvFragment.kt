/*
 * Builds the TV home screen as browse rows of menu cards and routes card clicks to the matching
 * screen. onViewCreated fills a TV row, a movies row drawn from the account's service positions
 * and an others row, then registers this fragment as the click listener. onItemClicked maps each
 * card's menu id either to a fragment swapped into the content container or to an activity. The
 * settings screen is started for a result, and onActivityResult reads it to switch to MainActivity
 * when the returned TV UI flag is false.
 */
package tv.pelrazo.tv.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.activity.MainActivity
import tv.pelrazo.adapters2.AppFlags
import tv.pelrazo.account.StartupLoader
import tv.pelrazo.account.TvChannelLoader
import tv.pelrazo.tv.CardLabel
import tv.pelrazo.tv.activity.PreferencesTvActivity
import tv.pelrazo.tv.cards.MainCardPresenter

class MainTvFragment : BaseBrowseFragment(), OnItemViewClickedListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyBrowseStyle(R.string.app_name, false)
        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        val cardPresenter: Presenter = MainCardPresenter()
        val rowAdapter = ArrayObjectAdapter(cardPresenter)
        rowAdapter.add(CardLabel(R.id.nav_live, R.string.channels, R.drawable.ic_channels))
        var header = HeaderItem(R.id.nav_live.toLong(), getString(R.string.tv_tab))
        rowsAdapter.add(ListRow(header, rowAdapter))
        // Without an account or its services the activity is closed and the adapter is never set,
        // so the TV row built above is not shown.
        val account = PolboxApp.getAccount()
        if (account == null || account.getServices() == null) {
            val activity = activity
            activity?.finish()

        } else {
            val itemsAdapter = ArrayObjectAdapter(cardPresenter)
            var movieContent = account.getServices()
            // Cards follow the order of the service positions, and null or unknown positions add
            // nothing; for example, ["ivi", "vod"] yields the ivi card and then the movies card.
            for (position in movieContent.getPositions()) {
                if (position == null) continue
                if (position == "start_film") {
                    itemsAdapter.add(CardLabel(R.id.nav_start_new, R.string.start_tab, R.drawable.start))
                } else {
                    if (position == "vod") {
                        itemsAdapter.add(CardLabel(R.id.nav_movies_popular, R.string.movies_tab, R.drawable.video))
                    } else if (position == "megogo") {
                        itemsAdapter.add(CardLabel(R.id.nav_mgg_new, R.string.mgg_tab, R.drawable.megogo))
                    } else if (position == "ivi") {
                        itemsAdapter.add(CardLabel(R.id.nav_ivi_new, R.string.ivi_tab, R.drawable.ivi))
                        // Ivi geo data is loaded only when the ivi service is listed.
                        StartupLoader.loadIviGeo()
                    }
                }
            }
            // The row header reuses the movies menu id as its id.
            header = HeaderItem(R.id.nav_movies_popular.toLong(), getString(R.string.movies_tab))
            rowsAdapter.add(ListRow(header, itemsAdapter))
            // Applies the stream standard from the account's settings each time this view is
            // created.
            account?.let { TvChannelLoader.applyStreamStandard(it.getSettings()) }

            val othersAdapter = ArrayObjectAdapter(cardPresenter)
            val settingsItem = CardLabel(R.id.nav_settings, R.string.settings_tab, R.drawable.settings)
            val messagesItem = CardLabel(R.id.nav_messages, R.string.messages, R.drawable.messages)
            val rateItem = CardLabel(R.id.nav_rate_it, R.string.rate_it, R.drawable.thumb)
            othersAdapter.add(settingsItem)
            // The settings card always shows, while the rate and messages cards are left out when
            // hideExtraItems is set.
            if (!AppFlags.hideExtraItems) {
                othersAdapter.add(rateItem)
                othersAdapter.add(messagesItem)

            }
            header = HeaderItem(R.id.nav_others.toLong(), getString(R.string.others_tab))
            rowsAdapter.add(ListRow(header, othersAdapter))
            adapter = rowsAdapter
        }

        // This fragment handles clicks on every card in all rows.
        onItemViewClickedListener = this
    }


    override fun onViewCleanup() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Replaces whatever is in the content container and records the change on the back stack, so
     * Back returns to this screen; the host must be a FragmentActivity.
     */
    private fun showFragment(fragment: Fragment) {
        val ft = (activity as FragmentActivity).supportFragmentManager.beginTransaction()
        ft.replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 is the settings screen started from the settings card; result code 10 with
        // the TV UI extra false swaps to MainActivity.
        if (requestCode == 100) {
            if (resultCode == 10) {
                if (data != null) {
                    val uiKey = getString(R.string.tv_ui_key)
                    val tv = data.getBooleanExtra(uiKey, false)
                    if (!tv) {
                        val activity = activity as FragmentActivity
                        activity.finish()
                        startActivity(Intent(activity, MainActivity::class.java))
                    }
                }
            }
        }
    }


    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {

        // Only CardLabel items react, and the card's menu id picks the target.
        if (item is CardLabel) {
            val menuItem = item.getMenuId()
            val arguments = Bundle()
            when (menuItem) {
                R.id.nav_ivi_new, R.id.nav_ivi_pop -> {
                    // The ivi and start screens get promo set to true, while the movies and megogo
                    // screens get an empty bundle.
                    arguments.putBoolean("promo", true)
                    val fragment = IviCategoriesFragment()
                    fragment.arguments = arguments
                    showFragment(fragment)
                    return
                }
                R.id.nav_live -> {
                    showFragment(ChannelsFragment())
                    return
                }
                R.id.nav_messages -> {
                    showFragment(MessagesFragment())
                    return
                }

                R.id.nav_start_new -> {
                    arguments.putBoolean("promo", true)
                    val fragment = StartFragment()
                    fragment.arguments = arguments
                    showFragment(fragment)
                    return
                }
                R.id.nav_movies_new, R.id.nav_movies_popular -> {
                    val fragment = MoviesFragment()
                    fragment.arguments = arguments
                    showFragment(fragment)
                    return
                }
                R.id.nav_mgg_new, R.id.nav_mgg_pop -> {
                    val fragment = MegogoListFragment()
                    fragment.arguments = arguments
                    showFragment(fragment)
                    return
                }
                R.id.nav_settings -> {
                    // Started for a result with code 100 so that onActivityResult can see whether
                    // the TV UI was left.
                    this.startActivityForResult(Intent(activity, PreferencesTvActivity::class.java), 100)
                    return
                }
                R.id.nav_rate_it -> {
                    // Opens the store link from a string resource; if no app handles the view
                    // intent, an in-app fragment is shown instead.
                    try {

                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.google_play))
                        )

                        startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        showFragment(AppNotFoundFragment())
                    }
                }

            }
        }
    }
}
