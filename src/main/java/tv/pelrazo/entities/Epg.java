package tv.pelrazo.entities;

import java.util.ArrayList;

import tv.pelrazo.entities.realm.EpgItemRealm;

/**
 * The programme guide of one channel for one day, in start order.
 */
public class Epg extends BaseEntity {
    private ArrayList<EpgItemRealm> epg;

    public ArrayList<EpgItemRealm> getEpg() {
        return epg;
    }
}
