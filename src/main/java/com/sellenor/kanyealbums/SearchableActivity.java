/*
 * Lists the songs whose titles contain the search query, ignoring case, and plays the one the user
 * taps. onCreate fills matches and nameOfMatches in the same order, so a row's position indexes
 * both. onListItemClick passes that song's id, title, artist and album art URI to
 * CollegeDropout.songPickedSearch.
 */
package com.sellenor.kanyealbums;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;

public class SearchableActivity extends ListActivity {
    List<Song> matches;
    String[] nameOfMatches;
    final CollegeDropout cd = new CollegeDropout();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // Get the query and match it against the cached song titles
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Lower-casing both sides makes this a case-insensitive substring match: the query
            // "love" finds "Lovely Day" and "Glove".
            matches = CollegeDropout.songListCached.stream().filter(t -> t.getTitle().toLowerCase().contains(query.toLowerCase())).collect(Collectors.toList());
            nameOfMatches = new String[matches.size()];
            for (int i = 0; i < matches.size(); i++)
            {
                nameOfMatches[i] = matches.get(i).getTitle();
            }


            // Each row is laid out with activity_listview, with the title placed in its label
            // view.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.activity_listview, R.id.label, nameOfMatches);

            adapter.isEnabled(0);

            setListAdapter(adapter);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);
        cd.songPickedSearch(matches.get(position).getID(), matches.get(position).getTitle(), matches.get(position).getArtist(), matches.get(position).getAlbumArtURI());

        Log.i(nameOfMatches[position],"ok");
    }
}
