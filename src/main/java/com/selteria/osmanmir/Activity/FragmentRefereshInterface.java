package com.selteria.osmanmir.Activity;

/**
 * Contract for fragments that need to react each time they come back on screen.
 */
public interface FragmentRefereshInterface {

    /***
     * Called when the fragment becomes visible again
     */
    public void fragmentBecameVisible();
}
