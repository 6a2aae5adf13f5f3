/*
 * Callback that receives the translation mode after the toolbar swaps direction.
 */
package com.melnonex.core.ui.view;

public interface ToolbarListener {
    void onSwitchTranslation(int mode);
}
