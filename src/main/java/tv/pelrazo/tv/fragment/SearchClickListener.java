/*
 * Opens SearchActivity from a MediaBrowseFragment and puts the fragment's getType value under the
 * type extra of the intent.
 */
package tv.pelrazo.tv.fragment;

import android.content.Intent;
import android.view.View;

import tv.pelrazo.tv.activity.SearchActivity;

final class SearchClickListener implements View.OnClickListener {
    private MediaBrowseFragment fragment;

    SearchClickListener(MediaBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), SearchActivity.class);
        intent.putExtra("type", this.fragment.getType());
        this.fragment.startActivity(intent);
    }
}
