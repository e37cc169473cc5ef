/*
 * Callback that receives one FavoriteChannel when an operation succeeds.
 */
package tv.pelrazo.account;

import tv.pelrazo.entities.FavoriteChannel;

public interface FavoriteChannelCallback {

    void onSuccess(FavoriteChannel favoriteChannel);

}
