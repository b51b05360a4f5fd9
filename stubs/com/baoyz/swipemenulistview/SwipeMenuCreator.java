// Stand-in for the SwipeMenuListView library's menu creator (com.baoyz.swipemenulistview), written from the
// app's calls.
package com.baoyz.swipemenulistview;

/**
 * Fills the swipe menu of a row; called each time a row is bound.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
