/*
 * Stand-in for the maker's video library's VideoStateListener, which no registry serves: the
 * callback a VideoView calls when the size of the video it plays changes.
 */
package com.belbenex.travel.video;

public interface VideoStateListener {

    void onStateChanged();
}
