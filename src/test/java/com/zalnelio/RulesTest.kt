/*
 * Checks the mod's rules away from the screen. It tests SearchFilter.matches on Pokemon read from
 * the CSV rows, and PCSortManager sorting and filtering a PC that spans two boxes. It also tests
 * SearchBar's handling of keys and characters with and without focus.
 */
package com.zalnelio

import com.zalnelio.gui.SearchBar
import com.zalnelio.sorting.PCSortManager
import com.zalnelio.sorting.SearchFilter
import com.zalnelio.sorting.SortCriteria
import net.minecraft.client.main.Main
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SearchFilterTest {
    // IV totals: Pikachu 186, Charmander 155, Bulbasaur 120
    private val pokemon = Main.readPc(listOf(HEADER, PIKACHU, CHARMANDER, BULBASAUR)).boxes[0].let { box -> (0..2).map { box[it]!! } }

    /**
     * Keeps PC order, so expected lists follow Pikachu, Charmander, Bulbasaur.
     */
    private fun matching(query: String) = pokemon.filter { SearchFilter.matches(it, query) }.map { it.species.name }

    @Test
    fun `prefixes match inside their own field`() {
        // Prefixes match case-insensitive parts of their own field: nature:ADAM finds Adamant, and
        // type: also searches the second type.
        assertEquals(listOf("Pikachu"), matching("type:elec"))
        assertEquals(listOf("Bulbasaur"), matching("type:poison"))
        assertEquals(listOf("Charmander"), matching("nature:ADAM"))
        assertEquals(listOf("Charmander"), matching("ability:solar"))
        assertEquals(listOf("Pikachu"), matching("move:quick"))
    }

    @Test
    fun `iv total and level compare with greater, less and equal`() {
        // iv compares IV totals: only 186 is over 155, and only 120 is under it.
        assertEquals(listOf("Pikachu"), matching("iv>155"))
        assertEquals(listOf("Bulbasaur"), matching("iv<155"))
        assertEquals(listOf("Charmander"), matching("iv=155"))
        assertEquals(listOf("Charmander"), matching("lv>30"))
        assertEquals(emptyList<String>(), matching("lv<30"))
        assertEquals(listOf("Pikachu", "Bulbasaur"), matching("lv=30"))
        // A bound beyond Int range matches nothing.
        assertEquals(emptyList<String>(), matching("iv<99999999999"))
    }

    @Test
    fun `names, dex numbers, flags and AND of tokens`() {
        // A bare number matches the dex number. Bulbasaur's nickname Bulb4 contains 4 but is not
        // matched.
        assertEquals(listOf("Charmander"), matching("4"))
        assertEquals(listOf("Pikachu"), matching("SPARK"))
        assertEquals(listOf("Bulbasaur"), matching("bulb"))
        // shiny and tc match flags: Charmander is the only shiny row and the only hidden = yes row
        // here.
        assertEquals(listOf("Charmander"), matching("shiny"))
        assertEquals(listOf("Charmander"), matching("tc"))
        // Tokens split on any whitespace and must all match: lv>20 keeps all three, and iv<130
        // keeps only Bulbasaur at 120.
        assertEquals(listOf("Bulbasaur"), matching(" lv>20  iv<130 "))
        assertEquals(emptyList<String>(), matching("pika lv>40"))
        // A blank query matches every Pokemon.
        assertEquals(listOf("Pikachu", "Charmander", "Bulbasaur"), matching("  "))
    }
}

class PCSortManagerTest {
    /**
     * PCSortManager is one shared object, so each test resets it.
     */
    @AfterEach
    fun reset() = PCSortManager.reset()

    @Test
    fun `full ties keep the native order across boxes and filtered-out Pokemon leave empty slots`() {
        // The 32 rows sit at level it % 2. They fill box 0 and put Mon31 and Mon32 in box 1.
        val pc = Main.readPc(listOf(HEADER) + (1..32).map { "Mon$it,$it,${it % 2},Timid,Normal,,Run Away,no,no,,," })
        val odd = (1..31 step 2).map { "Mon$it" }
        val even = (2..32 step 2).map { "Mon$it" }
        PCSortManager.captureCurrentOrder(pc)
        PCSortManager.toggleSort(SortCriteria.LEVEL)
        // Level sorts descending, so the 16 odd rows at level 1 come first. Then 14 even rows fill
        // box 0, each group in native order across boxes.
        assertEquals(odd + even.take(14), pc.box(0))
        // Mon30 and Mon32 spill into box 1.
        assertEquals(even.drop(14), pc.box(1))
        PCSortManager.setSearchQuery("lv=0")
        // lv=0 keeps the 16 even rows, packed into box 0 from slot 0, and leaves box 1 empty.
        assertEquals(even, pc.box(0))
        assertEquals(emptyList<String>(), pc.box(1))
    }
}

class SearchBarTest {
    @Test
    fun `Escape unfocuses, keys are consumed while focused and passed on when not`() {
        val texts = mutableListOf<String>()
        val bar = SearchBar(0, 0, 100) { texts += it }
        // Unfocused, the bar passes E and characters on but still takes Escape.
        assertFalse(bar.method_25404(69, 0, 0))
        assertFalse(bar.method_25400('a', 0))
        assertTrue(bar.method_25404(256, 0, 0))
        bar.method_25365(true)
        // Once focused, it consumes characters and keys, and Escape then unfocuses it.
        assertTrue(bar.method_25400('a', 0))
        assertTrue(bar.method_25404(69, 0, 0))
        assertTrue(bar.method_25404(256, 0, 0))
        assertFalse(bar.method_25370())
        // The listener saw one change, so the keys never changed the text.
        assertEquals(listOf("a"), texts)
    }
}
