// Stand-in for Cobblemon's storage widget: the shown box's 30 slots as buttons, 6 by 5; a click on a
// slot prints it and its Pokemon, where the real PC would pick the Pokemon up.
package com.cobblemon.mod.common.client.gui.pc

import com.cobblemon.mod.common.client.storage.ClientPC
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_339
import net.minecraft.class_4185

open class StorageWidget(x: Int, y: Int, private val pc: ClientPC) : class_339(x, y, 6 * 27, 5 * 27, class_2561.method_43470("")) {
    private var box = 0
    private val slots = mutableListOf<StorageSlot>()

    init {
        setupStorageSlots()
    }

    /** Rebuilds the slot buttons from the shown box. */
    private fun setupStorageSlots() {
        slots.clear()
        for (slot in 0 until 30) {
            val x = method_46426() + slot % 6 * 27
            val y = method_46427() + slot / 6 * 27
            slots += StorageSlot(x, y, slot, pc.boxes[box][slot]) { onStorageSlotClicked(it) }
        }
    }

    fun page(delta: Int) {
        box = (box + delta).mod(pc.boxes.size)
        setupStorageSlots()
    }

    fun onStorageSlotClicked(button: class_4185) {
        val slot = button as StorageSlot
        println("picked box ${box + 1} slot ${slot.slot + 1}: ${slot.pokemon?.species?.name ?: "-"}")
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int) = slots.any { it.method_25402(mouseX, mouseY, button) }

    override fun method_48579(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        guiGraphics.method_51433(class_310.method_1551().field_1772, "Box ${box + 1}", method_46426() + 60, method_46427() - 24, 0xFFFFFF, true)
        slots.forEach { it.method_25394(guiGraphics, mouseX, mouseY, delta) }
    }
}

class StorageSlot(x: Int, y: Int, val slot: Int, val pokemon: Pokemon?, onPress: class_4241) :
    class_4185(x, y, 25, 25, class_2561.method_43470(pokemon?.species?.name.orEmpty()), onPress, field_40754)
