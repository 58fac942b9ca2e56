/*
 * Singleton that lays out and tracks the sort and filter controls below the PC screen: two rows of
 * SortButtons, a TC filter toggle, a reset button and a SearchBar. init adds every widget to the
 * given screen and keeps the TC, reset and search widgets in fields that render, the key and char
 * handlers and cleanup read later. Each control changes PCSortManager and then calls the onUpdate
 * passed to init. render draws outlines and status text from PCSortManager's current state, and
 * after cleanup it draws nothing until init runs again.
 */
package com.zalnelio.gui

import com.zalnelio.mixin.ScreenAccessor
import com.zalnelio.sorting.PCSortManager
import com.zalnelio.sorting.SortCriteria

import net.minecraft.class_1109
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_4185
import net.minecraft.class_437

/**
 * Manages the sort panel UI and interactions.
 */
object SortPanel {

    /**
     * Holds the SortButtons from the latest init; it is cleared in init and in cleanup so repeated
     * opens do not pile up entries.
     */
    private val buttons = mutableListOf<SortButton>()
    private var searchBar: SearchBar? = null
    private var haButton: class_4185? = null
    private var resetButton: class_4185? = null

    private var visible = false

    // Row 1 criteria: Pokedex #, Name, Level, IV Total, Nature, Type
    private val row1Criteria = listOf(
        SortCriteria.POKEDEX_NUMBER,
        SortCriteria.NAME,
        SortCriteria.LEVEL,
        SortCriteria.IV_TOTAL,
        SortCriteria.NATURE,
        SortCriteria.TYPE
    )

    // Row 2 criteria: Individual IVs
    private val row2Criteria = listOf(
        SortCriteria.IV_HP,
        SortCriteria.IV_ATK,
        SortCriteria.IV_DEF,
        SortCriteria.IV_SPATK,
        SortCriteria.IV_SPDEF,
        SortCriteria.IV_SPEED
    )

    fun init(screen: class_437, guiLeft: Int, guiTop: Int, onUpdate: () -> Unit) {
        buttons.clear()
        visible = true

        // The screen must implement ScreenAccessor, or this cast throws ClassCastException before
        // any widget is added.
        val accessor = screen as ScreenAccessor

        val pcGuiWidth = 315
        val pcGuiHeight = 200
        
        // Calculate initial Y position below the PC
        var currentY = guiTop + pcGuiHeight + 4
        val buttonHeight = SortButton.HEIGHT
        val buttonPadding = 2
        
        // Centered Layout Logic
        val buttonWidth = 52
        val totalRow1 = row1Criteria.size
        val totalRowWidth = totalRow1 * buttonWidth + (totalRow1 - 1) * buttonPadding
        // Six 52-pixel buttons with 2-pixel gaps make a 322-pixel row, wider than 315, so the
        // start is guiLeft + (-7)/2 = guiLeft - 3 under Kotlin's truncating division, overhanging
        // 3 pixels left and 4 right.
        val rowStartX = guiLeft + (pcGuiWidth - totalRowWidth) / 2
        
        var currentX = rowStartX

        // Row 1: Pokedex #, Name, Level, IV Total, Nature, Type
        row1Criteria.forEach { criteria ->
            val button = SortButton(currentX, currentY, buttonWidth, criteria, onUpdate)
            buttons.add(button)
            accessor.invokeAddRenderableWidget(button)
            currentX += buttonWidth + buttonPadding
        }

        // Row 2: IV Stats
        currentY += buttonHeight + buttonPadding
        // Row 2 reuses row 1's start and width, so it stays centered only while both lists hold
        // the same number of criteria.
        currentX = rowStartX
        
        row2Criteria.forEach { criteria ->
            val button = SortButton(currentX, currentY, buttonWidth, criteria, onUpdate)
            buttons.add(button)
            accessor.invokeAddRenderableWidget(button)
            currentX += buttonWidth + buttonPadding
        }

        // Row 3: [TC] [Reset] [Search Bar...]
        // Layout:
        // TC Button: fixed width 30
        // Reset Button: fixed width 30
        // Search Bar: Takes remaining width

        currentY += buttonHeight + buttonPadding
        
        val specialButtonWidth = 30
        
        // 1. TC Button (Left)
        haButton = class_4185.method_46430(
            class_2561.method_43470("TC")
        ) {
            class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(
                    class_3417.field_15015, 1.0f
                )
            )
            // The outline colour drawn in render shows which filter mode this toggle has left
            // active.
            PCSortManager.toggleHiddenAbilityFilter()
            onUpdate()
        }
            .method_46433(rowStartX, currentY)
            .method_46437(specialButtonWidth, buttonHeight)
            .method_46431()
        accessor.invokeAddRenderableWidget(haButton!!)

        // 2. Reset Button (Middle)
        resetButton = class_4185.method_46430(
            class_2561.method_43470("X")
        ) {
            class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(
                    class_3417.field_15015, 1.0f
                )
            )
            // Clears all sort and filter state first, then empties the search text, before the
            // single refresh.
            PCSortManager.clearAll()
            searchBar?.method_1852("")
            onUpdate()
        }
            .method_46433(rowStartX + specialButtonWidth + buttonPadding, currentY)
            .method_46437(specialButtonWidth, buttonHeight)
            .method_46431()
        accessor.invokeAddRenderableWidget(resetButton!!)

        // 3. Search Bar (Right - Remaining)
        val searchX = rowStartX + (specialButtonWidth + buttonPadding) * 2
        // The search bar fills the rest of the row: 322 - 64 = 258 pixels starting 64 right of the
        // row start, so its right edge lines up with the button rows.
        val availableWidth = totalRowWidth - (specialButtonWidth + buttonPadding) * 2
        
        searchBar = SearchBar(
            searchX,
            currentY,
            availableWidth
        ) { query ->
            PCSortManager.setSearchQuery(query)
            onUpdate()
        }
        accessor.invokeAddRenderableWidget(searchBar!!)
    }

    fun render(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        if (!visible) return
        
        val font = class_310.method_1551().field_1772

        // Draw TC button outline if filter mode is not OFF
        if (haButton != null && PCSortManager.hiddenAbilityMode != PCSortManager.HiddenAbilityMode.OFF) {
            // OFF cannot reach here because of the check above; any other mode gets colour 0.
            val color = when (PCSortManager.hiddenAbilityMode) {
                PCSortManager.HiddenAbilityMode.TC_ONLY -> 0xFF55FF55.toInt() // Green
                PCSortManager.HiddenAbilityMode.NO_TC -> 0xFFFF5555.toInt() // Red
                else -> 0 
            }
            guiGraphics.method_49601(haButton!!.method_46426(), haButton!!.method_46427(), haButton!!.method_25368(), haButton!!.method_25364(), color)
        }

        // Draw Reset button outline if anything is active
        if (resetButton != null && PCSortManager.isActive) {
            guiGraphics.method_49601(resetButton!!.method_46426(), resetButton!!.method_46427(), resetButton!!.method_25368(), resetButton!!.method_25364(), 0xFFFF5555.toInt())
        }

        // Draw status text under search bar if active
        if (PCSortManager.isActive && searchBar != null) {
            val searchBar = searchBar!!
            // The status line sits 3 pixels below the search bar.
            val statusY = searchBar.method_46427() + SearchBar.HEIGHT + 3
            
            val statusParts = mutableListOf<String>()
            if (PCSortManager.isSortActive) statusParts.add("Sorted")
            if (PCSortManager.isFilterActive) statusParts.add("Filtered")
            
            val statusText = statusParts.joinToString(" + ")
            val textWidth = font.method_1727(statusText)
            // Centers the status under the search bar, giving Sorted, Filtered or Sorted +
            // Filtered depending on which parts of PCSortManager are active.
            val textX = searchBar.method_46426() + (searchBar.method_25368() - textWidth) / 2
            
            guiGraphics.method_51433(font, statusText, textX, statusY, 0x55FF55, true)
        }
    }

    fun isSearchBarFocused(): Boolean {
        return searchBar?.method_25370() == true
    }

    fun handleKey(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // Forwards keys only while the search bar is focused; since SearchBar consumes every key
        // then, this returns true when focused and false otherwise, including before init.
        return searchBar?.let { if (it.method_25370()) it.method_25404(keyCode, scanCode, modifiers) else false } ?: false
    }

    fun handleChar(c: Char, modifiers: Int): Boolean {
        // Same focus rule as handleKey, for typed characters.
        return searchBar?.let { if (it.method_25370()) it.method_25400(c, modifiers) else false } ?: false
    }
    
    fun cleanup() {
        // Drops only this object's references and turns rendering off; the widgets themselves were
        // handed to the screen in init.
        buttons.clear()
        searchBar = null
        haButton = null
        resetButton = null
        visible = false
    }
}
