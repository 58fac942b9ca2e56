// Stand-in for Minecraft's draw context (class_332): it records each draw call as a line of text.
package net.minecraft

class class_332 {
    val calls = mutableListOf<String>()

    /** An outline of a rectangle. */
    fun method_49601(x: Int, y: Int, width: Int, height: Int, color: Int) {
        calls += "outline %d %d %dx%d %08X".format(x, y, width, height, color)
    }

    /** A line of text; returns the x where it ends. */
    fun method_51433(font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean): Int {
        calls += "text %d %d %08X %s".format(x, y, color, text)
        return x + font.method_1727(text)
    }
}
