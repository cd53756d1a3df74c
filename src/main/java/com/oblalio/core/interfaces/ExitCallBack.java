/*
 * Reports which of the two exit choices the player made.
 */
package com.oblalio.core.interfaces;

public interface ExitCallBack {
    void onContinueGame();

    void onExitGame();
}
