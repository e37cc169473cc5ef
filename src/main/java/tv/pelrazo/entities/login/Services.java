package tv.pelrazo.entities.login;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmObject;

/**
 * The services of the account. ServicesDeserializer numbers the enabled catalogues 1, 2, ... in
 * the order the server lists them; 0 means off. archive is 100 when the server lists it.
 */
public class Services extends RealmObject {
    private int archive;
    private int vod;
    private int ivi;
    private int startFilm;
    private int megogo;

    public Services() {
    }

    public void setArchive(int archive) {
        this.archive = archive;
    }

    public void setVod(int vod) {
        this.vod = vod;
    }

    public void setIvi(int ivi) {
        this.ivi = ivi;
    }

    public void setStartFilm(int startFilm) {
        this.startFilm = startFilm;
    }

    public void setMegogo(int megogo) {
        this.megogo = megogo;
    }

    /**
     * The enabled catalogues by position: "start_film", "vod", "megogo", "ivi" as the server
     * ordered them. A position no catalogue holds stays null.
     */
    public List<String> getPositions() {
        int size = Math.max(Math.max(vod, ivi), Math.max(startFilm, megogo));
        List<String> positions = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            positions.add(null);
        }
        if (vod > 0) positions.set(vod - 1, "vod");
        if (ivi > 0) positions.set(ivi - 1, "ivi");
        if (startFilm > 0) positions.set(startFilm - 1, "start_film");
        if (megogo > 0) positions.set(megogo - 1, "megogo");
        return positions;
    }
}
