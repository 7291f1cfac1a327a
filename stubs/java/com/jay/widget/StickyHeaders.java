// Stand-in for the sticky-headers library (com.jay.widget), written from the app's calls only;
// not the published library.
package com.jay.widget;

/** Implemented by an adapter whose items at some positions are section headers that stick. */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
