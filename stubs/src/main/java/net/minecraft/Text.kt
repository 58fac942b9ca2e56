// Stand-in for Minecraft's text (class_2561) and font (class_327): plain strings, 6 pixels a character.
package net.minecraft

open class class_2561(val string: String) {
    companion object {
        /** A literal text. */
        @JvmStatic
        fun method_43470(string: String) = class_2561(string)
    }
}

class class_327 {
    /** The width of a text in pixels. */
    fun method_1727(text: String) = text.length * 6
}
