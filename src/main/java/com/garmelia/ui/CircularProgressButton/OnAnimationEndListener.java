/*
 * Package-private callback with one method, run when an animation ends.
 */
package com.garmelia.ui.CircularProgressButton;

interface OnAnimationEndListener {

    void onAnimationEnd();

}
