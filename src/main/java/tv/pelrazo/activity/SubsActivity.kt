/*
 * Lists subscription cards and buys one through a BillingManager, which reports back through the
 * BillingCallback methods; each card's texts are filled once billing is ready. A ViewSwitcher
 * toggles between the card list and a progress bar. Clicking a card shows the progress bar and
 * opens the purchase dialog, while billing initialization or a failed purchase switches back to
 * the list. Cards are matched to billing products through product ids stored as view tags in
 * onCreate.
 */
package tv.pelrazo.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import tv.polbox.mobile.R
import tv.pelrazo.account.BillingManager
import tv.pelrazo.account.SubsConfig
import tv.pelrazo.account.SubscriptionHelper
import tv.pelrazo.callbacks.BillingCallback

class SubsActivity : AppCompatActivity(), View.OnClickListener, BillingCallback {

    private lateinit var billing: BillingManager

    private val view_switcher: ViewSwitcher get() = findViewById(R.id.view_switcher)

    private val subs_container: ViewGroup get() = findViewById(R.id.subs_container)

    private val back_button: View get() = findViewById(R.id.back_button)

    private val help_button: View get() = findViewById(R.id.help_button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subs)
        billing = BillingManager(this, this)

        view_switcher.inAnimation = AnimationUtils.loadAnimation(view_switcher.context, android.R.anim.fade_in)
        view_switcher.outAnimation = AnimationUtils.loadAnimation(view_switcher.context, android.R.anim.fade_out)
        (view_switcher.nextView as ProgressBar).indeterminateDrawable.setColorFilter(ResourcesCompat.getColor(view_switcher.resources, R.color.white, null), PorterDuff.Mode.SRC_IN)


        back_button.setOnClickListener(this)
        help_button.setOnClickListener(this)

        // Each subscription card is tagged with its product id
        val iterator = SubsConfig.getSubsList().iterator()
        for (i in 0 until subs_container.childCount) {
            val child = subs_container.getChildAt(i)
            child.setOnClickListener(this)
            child.tag = iterator.next()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_button -> finish()
            R.id.help_button -> SubscriptionHelper.showHelpDialog(this)
            else -> {
                // Any click other than back or help comes from a card: show the progress view,
                // then start the purchase for the card's tagged product id.
                view_switcher.showNext()
                SubscriptionHelper.showSubscriptionDialog(billing, view.tag as String, this)
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Billing gets the first chance at each result; only results it does not handle reach the
        // superclass.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onDestroy() {
        billing.release()
        super.onDestroy()
    }


    override fun onBillingInitialized() {
        val skuDetails = billing.subscriptions

        skuDetails?.run {
            // Indexes into subs_container by position in the subscriptions list, so each index
            // needs a CardView child. Within a card, the product whose id matches the tag,
            // ignoring case, supplies the texts.
            for (index in indices) {
                val v = subs_container.getChildAt(index) as CardView
                for (sdt in this) {
                    if ((v.tag as String).equals(sdt.productId, ignoreCase = true)) {

                        // Index 0 uses the 7-day views, index 2 the 3-month views, and any other
                        // index, such as 1, the 30-day views.
                        val (detailId, priceId, labelId) = when (index) {
                            0 -> Triple(R.id.subs_7_days, R.id.price_7_days, R.id.label_7_days)
                            2 -> Triple(R.id.subs_3_months, R.id.price_3_months, R.id.label_3_months)
                            else -> Triple(R.id.subs_30_days, R.id.price_30_days, R.id.label_30_days)
                        }

                        v.findViewById<TextView>(priceId).run {
                            val td = billing.getSkuTransactionDetails(sdt)
                            v.findViewById<TextView>(labelId).run {
                                // Without transaction details the label is hidden. Otherwise an
                                // autoRenewing purchase shows the purchased string and any other
                                // purchase the renewing string.
                                if (td == null) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    text = if (td.purchaseInfo.purchaseData.autoRenewing) getString(R.string.purchased) else getString(
                                        R.string.renewing
                                    )
                                }
                            }
                            // The price view receives the product description, while the detail
                            // view below receives the title.
                            text = sdt.description
                        }
                        v.findViewById<TextView>(detailId).run {
                            text = sdt.title
                        }
                    }
                }
            }
        }
        // Runs even when subscriptions is null, so the list reappears with unfilled cards.
        showSubsContainer()
    }

    override fun onPurchaseCompleted(productId: String, orderId: String, purchaseToken: String) {
        // The progress view stays shown here; only initialization and failure call
        // showSubsContainer.
        SubscriptionHelper.sendPurchase(this, productId, orderId, purchaseToken)
    }

    override fun onPurchaseFailed() {
        showSubsContainer()
    }

    // Switches back from the progress view to the subscription list
    private fun showSubsContainer() {
        @Suppress("NAME_SHADOWING") val view_switcher = view_switcher
        val cv = view_switcher.currentView
        // Switching only when the list is not current stops repeated calls from flipping back to
        // the progress view, since showNext toggles between the two children.
        if (cv.id != R.id.subs_container) {
            view_switcher.showNext()
        }
    }

}
