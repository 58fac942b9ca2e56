/*
 * Sort toggle for one SortCriteria: pressing it plays a click sound, toggles that criterion in
 * PCSortManager and calls onSort so the owner can refresh. Rendering reads PCSortManager each
 * frame. When the criterion holds a priority, the button draws a green outline, its priority
 * number on the left and, if a direction is set, a direction symbol on the right.
 */
package com.zalnelio.gui

import com.zalnelio.sorting.PCSortManager
import com.zalnelio.sorting.SortCriteria

import net.minecraft.class_1109
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_4185

class SortButton(
    x: Int,
    y: Int,
    width: Int,
    private val criteria: SortCriteria,
    private val onSort: () -> Unit
) : class_4185(
    x, y, width, HEIGHT,
    class_2561.method_43470(criteria.displayName),
    { },
    class_4185.field_40754
) {
    companion object {
        const val HEIGHT = 20
    }

    // Computed on every read, so the indicator follows PCSortManager without the button storing
    // state; null skips all indicator drawing.
    private val priority: Int? get() = PCSortManager.getSortPriority(criteria)

    override fun method_48579(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_48579(guiGraphics, mouseX, mouseY, delta)

        // Draw priority indicator
        val p = priority
        if (p != null) {
            val font = class_310.method_1551().field_1772
            
            // Green outline for active sort
            guiGraphics.method_49601(method_46426(), method_46427(), this.field_22758, this.field_22759, 0xFF55FF55.toInt())
            
            // Priority number (left side)
            // With height 20, (20 - 8) / 2 = 6 puts the text 6 pixels below the top edge.
            guiGraphics.method_51433(font, "$p", method_46426() + 2, method_46427() + (this.field_22759 - 8) / 2, 0xFFFF55, true)
            
            // Direction arrow (right side)
            val dir = PCSortManager.getDirection(criteria)
            if (dir != null) {
                val arrow = dir.symbol()
                // Right-aligns the symbol with a 2-pixel margin, so with width 52 and a
                // 6-pixel-wide symbol it starts at x + 44.
                val arrowX = method_46426() + this.field_22758 - font.method_1727(arrow) - 2
                val arrowY = method_46427() + (this.field_22759 - 8) / 2
                guiGraphics.method_51433(font, arrow, arrowX, arrowY, 0x55FF55, true)
            }
        }
    }

    override fun method_25369(): class_2561 {
        return class_2561.method_43470(criteria.displayName)
    }

    override fun method_25306() {
        // Play click sound
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_47978(
                class_3417.field_15015, 1.0f
            )
        )
        
        PCSortManager.toggleSort(criteria)
        onSort()
    }
}
