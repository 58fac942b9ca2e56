/*
 * Single-line search field that reports every text change to the onSearch callback. While it is
 * focused it keeps key presses and typed characters from reaching anything else, and Escape only
 * drops focus.
 */
package com.zalnelio.gui

import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_342

class SearchBar(
    x: Int,
    y: Int,
    width: Int,
    private val onSearch: (String) -> Unit
) : class_342(
    class_310.method_1551().field_1772,
    x, y, width, HEIGHT,
    class_2561.method_43470("Search...")
) {
    companion object {
        const val HEIGHT = 20
    }

    init {
        method_1880(50)
        method_47404(class_2561.method_43470("name, shiny, type:, tc..."))
        // Fires on each edit, so the caller re-runs the search on every keystroke.
        method_1863 { text -> onSearch(text) }
        method_1858(true)
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // Handle Escape to unfocus
        if (keyCode == 256) { // ESC
            method_25365(false)
            return true
        }
        // Let the edit box handle the key if focused
        if (method_25370()) {
            super.method_25404(keyCode, scanCode, modifiers)
            // Returning true whatever the base result was is why SortPanel.handleKey reports a key
            // as consumed whenever this field is focused.
            return true // Consume the event while focused
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }

    override fun method_25400(c: Char, modifiers: Int): Boolean {
        if (method_25370()) {
            super.method_25400(c, modifiers)
            return true // Consume typed characters when focused
        }
        return super.method_25400(c, modifiers)
    }
}
