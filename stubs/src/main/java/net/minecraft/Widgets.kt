// Stand-in for Minecraft's GUI elements: element (class_364), drawable (class_4068), selectable
// (class_6379), widget (class_339), button (class_4185) and text field (class_342).
package net.minecraft

interface class_364 {
    /** A mouse click; true when this element takes it. */
    fun method_25402(mouseX: Double, mouseY: Double, button: Int) = false

    /** A key press; true when handled. */
    fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) = false

    /** A typed character; true when handled. */
    fun method_25400(c: Char, modifiers: Int) = false

    fun method_25365(focused: Boolean)

    fun method_25370(): Boolean
}

interface class_4068 {
    fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float)
}

interface class_6379

abstract class class_339(
    private val x: Int,
    private val y: Int,
    @JvmField var field_22758: Int,
    @JvmField var field_22759: Int,
    private val message: class_2561
) : class_364, class_4068, class_6379 {
    private var focused = false

    fun method_46426() = x

    fun method_46427() = y

    fun method_25368() = field_22758

    fun method_25364() = field_22759

    open fun method_25369() = message

    override fun method_25365(focused: Boolean) {
        this.focused = focused
    }

    override fun method_25370() = focused

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only the bounds and the left button are checked, and no sound is played. Minecraft's
        // widget also requires being active and visible, and plays the button click sound.
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + field_22758 || mouseY >= y + field_22759) return false
        method_25348(mouseX, mouseY)
        return true
    }

    /** A left click inside the widget. */
    open fun method_25348(mouseX: Double, mouseY: Double) {}

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) =
        method_48579(guiGraphics, mouseX, mouseY, delta)

    /** Draws the widget. */
    protected abstract fun method_48579(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float)
}

open class class_4185(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    message: class_2561,
    private val onPress: class_4241,
    narration: class_7841
) : class_339(x, y, width, height, message) {
    fun interface class_4241 {
        fun onPress(button: class_4185)
    }

    fun interface class_7841 {
        fun narrate(message: class_2561): class_2561
    }

    /** Presses the button. */
    open fun method_25306() = onPress.onPress(this)

    override fun method_25348(mouseX: Double, mouseY: Double) = method_25306()

    /** Draws the message centred; a button without one draws nothing. */
    override fun method_48579(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val font = class_310.method_1551().field_1772
        val text = method_25369().string
        if (text.isEmpty()) return
        // Only the label is drawn; Minecraft's button also draws its background.
        guiGraphics.method_51433(font, text, method_46426() + (field_22758 - font.method_1727(text)) / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFF, true)
    }

    class class_7840(private val message: class_2561, private val onPress: class_4241) {
        private var x = 0
        private var y = 0
        private var width = 150
        private var height = 20

        fun method_46433(x: Int, y: Int) = apply { this.x = x; this.y = y }

        fun method_46437(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun method_46431() = class_4185(x, y, width, height, message, onPress, field_40754)
    }

    companion object {
        @JvmField
        val field_40754 = class_7841 { it }

        /** A builder of a button. */
        @JvmStatic
        fun method_46430(message: class_2561, onPress: class_4241) = class_7840(message, onPress)
    }
}

open class class_342(
    private val font: class_327,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    message: class_2561
) : class_339(x, y, width, height, message) {
    private var text = ""
    private var maxLength = 32
    private var placeholder: class_2561? = null
    private var listener: ((String) -> Unit)? = null
    private var drawsBackground = true

    fun method_1880(maxLength: Int) {
        this.maxLength = maxLength
    }

    fun method_47404(placeholder: class_2561) {
        this.placeholder = placeholder
    }

    /** Sets the listener called on each change of the text. */
    fun method_1863(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun method_1858(drawsBackground: Boolean) {
        this.drawsBackground = drawsBackground
    }

    /** Sets the text. */
    fun method_1852(text: String) {
        this.text = text.take(maxLength)
        listener?.invoke(this.text)
    }

    /** Backspace (259) deletes the last character while focused. */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // Only Backspace at the end of the text is handled. Minecraft's text field edits at a
        // cursor and also handles Delete, the arrow keys, Home, End, copy and paste.
        if (!method_25370() || keyCode != 259) return false
        if (text.isNotEmpty()) method_1852(text.dropLast(1))
        return true
    }

    override fun method_25400(c: Char, modifiers: Int): Boolean {
        // Any character is accepted. Minecraft's field takes only characters that pass its
        // valid-character check, and returns false for others.
        if (!method_25370()) return false
        if (text.length < maxLength) method_1852(text + c)
        return true
    }

    /** Draws the text, or the placeholder when empty, in a white (focused) or grey frame. */
    override fun method_48579(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        if (drawsBackground) guiGraphics.method_49601(method_46426(), method_46427(), field_22758, field_22759, if (method_25370()) -1 else 0xFFA0A0A0.toInt())
        val shown = if (text.isEmpty()) placeholder?.string.orEmpty() else text
        guiGraphics.method_51433(font, shown, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, if (text.isEmpty()) 0x707070 else 0xE0E0E0, true)
    }
}
