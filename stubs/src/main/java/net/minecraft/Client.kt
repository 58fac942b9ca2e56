// Stand-in for Minecraft's client (class_310) and its sounds: it holds the open screen on a 480x360
// GUI, and its sound manager prints each sound it plays.
package net.minecraft

class class_310 private constructor() {
    @JvmField
    val field_1772 = class_327()

    /** The open screen. */
    @JvmField
    var field_1755: class_437? = null

    private val soundManager = class_1144()

    fun method_1483() = soundManager

    /** Sets the open screen: the old one is removed, the new one laid out on the GUI. */
    fun method_1507(screen: class_437?) {
        field_1755?.method_25432()
        field_1755 = screen
        println("screen: " + (screen?.javaClass?.simpleName ?: "none"))
        screen?.method_25423(this, 480, 360)
    }

    companion object {
        private val instance = class_310()

        @JvmStatic
        fun method_1551() = instance
    }
}

class class_1144 {
    /** Plays a sound. */
    fun method_4873(sound: class_1109) = println("sound ${sound.event.id} ${sound.pitch}")
}

class class_1109(val event: class_3414, val pitch: Float) {
    companion object {
        /** A sound on the master channel. */
        @JvmStatic
        fun method_47978(event: class_3414, pitch: Float) = class_1109(event, pitch)
    }
}

class class_3414(val id: String)

object class_3417 {
    /** The button click. */
    @JvmField
    val field_15015 = class_3414("ui.button.click")
}
