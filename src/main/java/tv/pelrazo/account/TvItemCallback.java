/*
 * Callback that receives the loaded channel list as one TVItem.
 */
package tv.pelrazo.account;

import tv.pelrazo.entities.TVItem;

public interface TvItemCallback {

    void onItemLoaded(TVItem tvItem);

}
