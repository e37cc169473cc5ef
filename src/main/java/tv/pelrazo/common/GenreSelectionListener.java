package tv.pelrazo.common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless-scroll listener of the catalogue lists: when the list is scrolled near its end, the
 * next page is asked for once (onPageScrolled, and onGenreSelected for lists paged by genre),
 * until reset() starts over from the first page.
 */
public abstract class GenreSelectionListener extends RecyclerView.OnScrollListener {
    /** Items left below the last visible one when the next page is asked for. */
    private static final int THRESHOLD = 5;

    /** The last page asked for; page 1 is the one loaded first. */
    private int page = 1;
    /** Item count when the last page was asked for, so each page is asked for once. */
    private int requestedAt;

    /** Asks for the given page of the selected genre. */
    public void onGenreSelected(int page) {
    }

    /** Asks for the given page. */
    public void onPageScrolled(int page) {
    }

    /** Starts over from the first page, after the list was emptied or refilled. */
    public void reset() {
        page = 1;
        requestedAt = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null || lm.getChildCount() == 0) {
            return;
        }
        int total = lm.getItemCount();
        int lastVisible = lm.getPosition(lm.getChildAt(lm.getChildCount() - 1));
        if (total > requestedAt && lastVisible + THRESHOLD >= total) {
            requestedAt = total;
            page++;
            onGenreSelected(page);
            onPageScrolled(page);
        }
    }
}
