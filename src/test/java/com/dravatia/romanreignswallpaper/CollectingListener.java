/*
 * A ValueEventListener that maps each child of the observed node to a Wallpaper and adds its URL
 * to a collection the caller supplies. Cancellation is ignored, which leaves the collection
 * unchanged.
 */
package com.dravatia.romanreignswallpaper;

import com.dravatia.romanreignswallpaper.model.Wallpaper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Collection;

/** Collects the wallpaper URLs under a database node. */
class CollectingListener implements ValueEventListener {

    private final Collection<String> urls;

    CollectingListener(Collection<String> urls) {
        this.urls = urls;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot child : snapshot.getChildren()) {
            // Children arrive in the snapshot's order, so a List receives the URLs in that same
            // order.
            urls.add(child.getValue(Wallpaper.class).getUrl());
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
