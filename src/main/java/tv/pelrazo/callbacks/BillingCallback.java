package tv.pelrazo.callbacks;

/**
 * The subscription screen behind a BillingManager: told when billing is ready (prices can be
 * shown), when the store completed a purchase (it is then sent to the server), and when a
 * purchase failed or was dismissed (the screen shows its choices again).
 */
public interface BillingCallback {
    void onBillingInitialized();

    void onPurchaseCompleted(String productId, String orderId, String purchaseToken);

    void onPurchaseFailed();
}
