/*
 * Drives the mod's PC features as a user would. Each test builds a PC from CSV rows with
 * Main.readPc, opens a PCGUI on the shared client at 480x360, then clicks fixed panel coordinates
 * or sends keys and characters through the open screen. Results are read two ways: ClientPC.box
 * gives a box's species in slot order, and render() returns the draw calls recorded by a fresh
 * class_332 as text lines such as "outline x y wxh color". The client and PCSortManager are shared
 * by all tests, so close() clears the screen after each one. open() must come before any click.
 */
package com.zalnelio

import com.cobblemon.mod.common.client.gui.pc.PCGUI
import com.cobblemon.mod.common.client.storage.ClientPC
import com.zalnelio.mixin.ScreenAccessor
import com.zalnelio.sorting.PCSortManager
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.client.main.Main
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Column order for every row below. ivs are six values split by '/' and moves are split by '|'.
 * hidden is the column the TC button filters on: J5's first click keeps the two 'yes' rows.
 */
const val HEADER = "species,dex,level,nature,type1,type2,ability,hidden,shiny,nickname,ivs,moves"
/**
 * IV totals: Pikachu 186, Charmander 155, Bulbasaur 120, Vulpix 60. Levels: 30, 45, 30 and 12.
 */
const val PIKACHU = "Pikachu,25,30,Timid,Electric,,Static,no,no,Sparky,31/31/31/31/31/31,Thunderbolt|Quick Attack"
const val CHARMANDER = "Charmander,4,45,Adamant,Fire,,Solar Power,yes,yes,,31/31/31/0/31/31,Flamethrower"
const val BULBASAUR = "Bulbasaur,1,30,Modest,Grass,Poison,Overgrow,no,no,Bulb4,20/20/20/20/20/20,Vine Whip"
const val VULPIX = "Vulpix,37,12,Timid,Fire,,Drought,yes,no,,10/10/10/10/10/10,Ember"

/** The species in a box, up to its last Pokemon, "-" for an empty slot. */
fun ClientPC.box(index: Int = 0) = (0 until 30).map { boxes[index][it]?.species?.name ?: "-" }.dropLastWhile { it == "-" }

/** Prints to System.out or System.err while [block] runs, as text. */
fun captured(err: Boolean = false, block: () -> Unit): String {
    val bytes = ByteArrayOutputStream()
    val old = if (err) System.err else System.out
    // Autoflush makes each println reach the byte buffer before it is read.
    if (err) System.setErr(PrintStream(bytes, true)) else System.setOut(PrintStream(bytes, true))
    // Restoring in finally keeps a failing block from leaving the stream redirected for later
    // tests.
    try { block() } finally { if (err) System.setErr(old) else System.setOut(old) }
    return bytes.toString()
}

/** Each job of the mod as a user meets it on the PC screen (480x360: the panel's rows at y 284, 306, 328). */
class JobsTest {
    /**
     * One client instance serves every test, so the open screen persists until close() runs.
     */
    private val client = class_310.method_1551()
    /**
     * Throws if no screen is open, for example after E or Escape closed it.
     */
    private val screen get() = client.field_1755!!
    /**
     * Native slot order of the PC from open(): the empty CSV row leaves slot 2 empty, shown as
     * "-".
     */
    private val native = listOf("Pikachu", "Charmander", "-", "Bulbasaur", "Vulpix")

    /**
     * method_1507 lays the new screen out at 480x360, which builds the PC widgets and the mod's
     * panel before the test clicks.
     */
    private fun open() = Main.readPc(listOf(HEADER, PIKACHU, CHARMANDER, "", BULBASAUR, VULPIX)).also { client.method_1507(PCGUI(it)) }
    private fun click(x: Int, y: Int) = screen.method_25402(x.toDouble(), y.toDouble(), 0)
    /**
     * Each call records into a new context, so the list holds only this frame's draws.
     */
    private fun render() = class_332().also { screen.method_25394(it, 0, 0, 0f) }.calls
    /**
     * Status lines are green text drawn at y 351, and the part after the colour is the message. No
     * line means nothing is active.
     */
    private fun status() = render().filter { it.startsWith("text") && " 351 " in it }.map { it.substringAfter("0055FF55 ") }

    /**
     * Clicks land 6 pixels into a row. Level's button spans x 187 to 238 on the row at y 284, and
     * Name's spans 133 to 184.
     */
    private fun clickLevel() = click(213, 290)
    private fun clickName() = click(159, 290)
    /**
     * TC (outline 79 328 30x20) and X (111 328 30x20) sit on the row at y 328.
     */
    private fun clickTc() = click(94, 338)
    private fun clickX() = click(126, 338)
    /**
     * The click at x 200 focuses the search bar (x 143 to 400), and each character then goes
     * through the screen to the focused bar.
     */
    private fun search(text: String) { click(200, 338); text.forEach { screen.method_25400(it, 0) } }

    @AfterEach
    fun close() = client.method_1507(null)

    @Test
    fun `J1 start logs two lines with the mixins in force`() {
        // The log lines go to standard error, so err = true captures them.
        val log = captured(err = true) { Main.startClientMods() }
        assertTrue("ZalneLio initializing..." in log && "ZalneLio initialized!" in log, log)
        // Holds only if the ScreenAccessor mixin was applied to class_437 when the class loaded.
        assertTrue(ScreenAccessor::class.java.isAssignableFrom(class_437::class.java))
    }

    @Test
    fun `J2 panel under the PC`() {
        open()
        val calls = render()
        val texts = calls.filter { it.startsWith("text") }
        // Header labels are white text drawn 6 pixels below the rows at y 284 and 306.
        assertEquals(listOf("Pokedex #", "Name", "Level", "IV Total", "Nature", "Type"), texts.filter { " 290 " in it }.map { it.substringAfter("00FFFFFF ") })
        assertEquals(listOf("IV HP", "IV Atk", "IV Def", "IV SpA", "IV SpD", "IV Spe"), texts.filter { " 312 " in it }.map { it.substringAfter("00FFFFFF ") })
        assertTrue(calls.containsAll(listOf("text 88 334 00FFFFFF TC", "text 123 334 00FFFFFF X", "outline 143 328 258x20 FFA0A0A0")))
    }

    @Test
    fun `J3 multi-level sort and its buttons`() {
        val pc = open()
        clickLevel()
        // Level sorts descending: 45, 30, 30, 12. Pikachu and Bulbasaur tie at 30 and keep their
        // native order.
        assertEquals(listOf("Charmander", "Pikachu", "Bulbasaur", "Vulpix"), pc.box())
        clickName()
        clickName()
        // After two clicks Name is the second key, ascending, and breaks the tie at 30: Bulbasaur
        // before Pikachu.
        assertEquals(listOf("Charmander", "Bulbasaur", "Pikachu", "Vulpix"), pc.box())
        // Active buttons get a green outline, their key rank in yellow at x+2 and the direction
        // arrow at x+44.
        assertTrue(render().containsAll(listOf("outline 187 284 52x20 FF55FF55", "text 189 290 00FFFF55 1", "text 231 290 0055FF55 \u25bc",
            "outline 133 284 52x20 FF55FF55", "text 135 290 00FFFF55 2", "text 177 290 0055FF55 \u25b2")))
        clickLevel()
        // Name is now key 1, and with four distinct names it alone fixes this order.
        assertEquals(listOf("Bulbasaur", "Charmander", "Pikachu", "Vulpix"), pc.box())
        assertTrue("text 135 290 00FFFF55 1" in render())
        clickName()
        // The third Name click leaves the native order.
        assertEquals(native, pc.box())
    }

    @Test
    fun `J4 search keeps the matches packed from the first slot`() {
        val pc = open()
        search("type:fire")
        // Matches fill slots from 0, with no gap where Pikachu and the empty slot were.
        assertEquals(listOf("Charmander", "Vulpix"), pc.box())
    }

    @Test
    fun `J5 TC cycles hidden only, without, off`() {
        val pc = open()
        clickTc()
        // The first click keeps the hidden = yes rows under a green outline. The second keeps the
        // others under red, and the third turns the filter off.
        assertEquals(listOf("Charmander", "Vulpix"), pc.box())
        assertTrue("outline 79 328 30x20 FF55FF55" in render())
        clickTc()
        assertEquals(listOf("Pikachu", "Bulbasaur"), pc.box())
        assertTrue("outline 79 328 30x20 FFFF5555" in render())
        clickTc()
        assertEquals(native, pc.box())
        assertFalse(render().any { it.startsWith("outline 79 328") })
    }

    @Test
    fun `J6 reset clears sort, filters and search text`() {
        val pc = open()
        clickLevel()
        clickTc()
        search("lv<40")
        // X clears all three at once; the grey placeholder shows the search text is empty.
        clickX()
        assertEquals(native, pc.box())
        assertTrue("text 147 334 00707070 name, shiny, type:, tc..." in render())
        assertFalse(PCSortManager.isActive)
    }

    @Test
    fun `J7 status text and X outline while active`() {
        open()
        assertEquals(emptyList<String>(), status())
        clickLevel()
        // Status names what is active, and X gets a red outline while anything is.
        assertEquals(listOf("Sorted"), status())
        assertTrue("outline 111 328 30x20 FFFF5555" in render())
        clickTc()
        assertEquals(listOf("Sorted + Filtered"), status())
        clickLevel()
        clickLevel()
        // Three Level clicks take level sorting off, leaving only the filter.
        assertEquals(listOf("Filtered"), status())
    }

    @Test
    fun `J8 keys go to the search bar while it has focus`() {
        val pc = open()
        search("char")
        // E (69), which closes the PCGUI, goes to the focused bar instead, so the screen stays
        // open.
        screen.method_25404(69, 0, 0)
        assertTrue(client.field_1755 is PCGUI)
        // Backspace (259) drops the last letter, and "cha" still matches only Charmander.
        screen.method_25404(259, 0, 0)
        assertEquals(listOf("Charmander"), pc.box())
        // Escape (256) only unfocuses the bar, turning its outline grey. The next E then closes
        // the screen.
        screen.method_25404(256, 0, 0)
        assertTrue(client.field_1755 is PCGUI)
        assertTrue("outline 143 328 258x20 FFA0A0A0" in render())
        screen.method_25404(69, 0, 0)
        assertNull(client.field_1755)
    }

    @Test
    fun `J9 double-click highlights, single clicks are swallowed while active`() {
        open()
        clickLevel()
        val out = captured {
            // The point (170, 132) is inside slot 1 of the storage widget, which starts at (158,
            // 120) for a 315x200 PC centred on 480x360.
            click(170, 132)
            assertFalse(render().any { it.endsWith("FFFFFF00") })
            click(170, 132)
        }
        // While a sort is active, single clicks are swallowed, so nothing prints. Two clicks draw
        // a yellow outline one pixel around the 25x25 slot.
        assertEquals("", out)
        assertTrue("outline 157 119 27x27 FFFFFF00" in render())
        clickX()
        // After reset, a single click reaches the widget, which prints Pikachu back in slot 1 of
        // box 1.
        assertTrue("picked box 1 slot 1: Pikachu" in captured { click(170, 132) })
    }

    @Test
    fun `J10 close restores the native order and clears everything`() {
        val pc = open()
        clickLevel()
        click(170, 132)
        click(170, 132)
        // Lays the screen out again at 427x240 before closing, so the checks below follow a
        // relayout.
        screen.method_25423(client, 427, 240)
        client.method_1507(null)
        assertEquals(native, pc.box())
        assertTrue(PCSortManager.highlightedPokemon.isEmpty())
        // Reopening on the same PC shows no status and the native order, so nothing carried over.
        client.method_1507(PCGUI(pc))
        assertEquals(emptyList<String>(), status())
        assertEquals(native, pc.box())
    }
}
