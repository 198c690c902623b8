/*
 * Callback contract with one method, which receives an integer error number when something fails.
 */
package com.pc.android.core.api;

/**
 * ClassName:Listener
 */
public interface Listener {
    void onFailed(int errorNo);
}
