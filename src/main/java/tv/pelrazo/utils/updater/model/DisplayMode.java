package tv.pelrazo.utils.updater.model;

/** How an available update is shown. */
public enum DisplayMode {
    /** A dialog offering the update. */
    DEFAULT
}
