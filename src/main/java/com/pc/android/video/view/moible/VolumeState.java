/*
 * The two sound states of VolumeView, toggled by its sound button.
 */
package com.pc.android.video.view.moible;

enum VolumeState {
    ON, OFF
}
