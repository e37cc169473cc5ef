package tv.pelrazo.tv;

/**
 * A card of the TV home menu: the menu entry it opens, its title and its icon.
 */
public final class CardLabel {
    private final int menuId;
    private final int titleResId;
    private final int iconResId;

    public CardLabel(int menuId, int titleResId, int iconResId) {
        this.menuId = menuId;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    /** The R.id of the menu entry. */
    public int getMenuId() {
        return menuId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
