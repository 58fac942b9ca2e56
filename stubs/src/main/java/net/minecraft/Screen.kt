// Stand-in for Minecraft's screen (class_437): it routes clicks, keys and characters to its widgets
// and draws them; Escape closes it.
package net.minecraft

abstract class class_437 protected constructor(@JvmField val field_22785: class_2561) {
    @JvmField
    var field_22789 = 0

    @JvmField
    var field_22790 = 0

    @JvmField
    var field_22787: class_310? = null

    private val children = mutableListOf<class_364>()
    private var focused: class_364? = null

    /** Lays the screen out anew on a GUI of the given size. */
    fun method_25423(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22789 = width
        field_22790 = height
        children.clear()
        focused = null
        method_25426()
    }

    /** Adds the widgets. */
    protected open fun method_25426() {}

    /** Called when the screen is closed or replaced. */
    open fun method_25432() {}

    /** Adds a widget that is drawn and takes input. */
    protected fun <T> method_37063(widget: T): T where T : class_364, T : class_4068, T : class_6379 {
        children += widget
        return widget
    }

    open fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        children.forEach { (it as class_4068).method_25394(guiGraphics, mouseX, mouseY, delta) }
    }

    /** A click goes to the widget under it, which takes the focus. */
    open fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val hit = children.firstOrNull { it.method_25402(mouseX, mouseY, button) } ?: return false
        focused?.method_25365(false)
        focused = hit
        hit.method_25365(true)
        return true
    }

    open fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode == 256) {
            field_22787?.method_1507(null)
            return true
        }
        return focused?.method_25404(keyCode, scanCode, modifiers) == true
    }

    open fun method_25400(c: Char, modifiers: Int) = focused?.method_25400(c, modifiers) == true
}
