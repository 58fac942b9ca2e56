// Stand-in for Cobblemon's PC screen: a 315x200 PC with its storage widget and two buttons that page
// the boxes; the inventory key (E, 69) closes it.
package com.cobblemon.mod.common.client.gui.pc

import com.cobblemon.mod.common.client.storage.ClientPC
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437

class PCGUI(private val pc: ClientPC) : class_437(class_2561.method_43470("PC")) {
    private var storageWidget: StorageWidget? = null

    override fun method_25426() {
        val left = (field_22789 - 315) / 2
        val top = (field_22790 - 200) / 2
        val widget = method_37063(StorageWidget(left + 76, top + 40, pc))
        storageWidget = widget
        method_37063(pageButton("<", left + 76, top + 10) { widget.page(-1) })
        method_37063(pageButton(">", left + 218, top + 10) { widget.page(1) })
    }

    private fun pageButton(label: String, x: Int, y: Int, onPress: class_4185.class_4241) =
        class_4185.method_46430(class_2561.method_43470(label), onPress).method_46433(x, y).method_46437(20, 20).method_46431()

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // This stub only outlines the 315x200 frame in white, while Cobblemon's PC screen draws a
        // textured background and a party panel there.
        guiGraphics.method_49601((field_22789 - 315) / 2, (field_22790 - 200) / 2, 315, 200, 0xFFFFFFFF.toInt())
        super.method_25394(guiGraphics, mouseX, mouseY, delta)
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode == 69) {
            field_22787?.method_1507(null)
            return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }
}
