// Stand-in for Minecraft's client main: it starts the mods' client entrypoints, opens the PC screen
// on a PC file and plays the user's actions from standard input, one a line:
//   click X Y | type TEXT | key CODE | render | boxes | close
package net.minecraft.client.main

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.client.gui.pc.PCGUI
import com.cobblemon.mod.common.client.storage.ClientBox
import com.cobblemon.mod.common.client.storage.ClientPC
import com.cobblemon.mod.common.pokemon.Ability
import com.cobblemon.mod.common.pokemon.AbilityTemplate
import com.cobblemon.mod.common.pokemon.ElementalType
import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.HiddenAbility
import com.cobblemon.mod.common.pokemon.Move
import com.cobblemon.mod.common.pokemon.Nature
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.PotentialAbility
import com.cobblemon.mod.common.pokemon.Species
import java.io.File
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.loader.Agent
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        startClientMods()
        val client = class_310.method_1551()
        val pc = readPc(File(args[0]).readLines())
        client.method_1507(PCGUI(pc))
        generateSequence(::readLine).forEach { act(client, pc, it) }
    }

    /** Calls each client entrypoint of the mods; a Kotlin object is its INSTANCE. */
    fun startClientMods() {
        for (mod in Agent.mods()) {
            mod.getAsJsonObject("entrypoints")?.getAsJsonArray("client")?.forEach { entry ->
                val name = if (entry.isJsonObject) entry.asJsonObject["value"].asString else entry.asString
                val type = Class.forName(name)
                val instance = if (entry.isJsonObject && entry.asJsonObject["adapter"]?.asString == "kotlin")
                    type.getField("INSTANCE").get(null) else type.getDeclaredConstructor().newInstance()
                (instance as ClientModInitializer).onInitializeClient()
            }
        }
    }

    /**
     * A PC from CSV lines under a header, one slot a line from box 1 slot 1 on:
     * species,dex,level,nature,type1,type2,ability,hidden,shiny,nickname,ivs,moves
     * An empty species is an empty slot; there are 2 boxes, or more when the lines need them.
     */
    fun readPc(lines: List<String>): ClientPC {
        val slots = lines.drop(1).map { line ->
            val c = line.split(",").map { it.trim() }
            val column = { i: Int -> c.getOrElse(i) { "" } }
            if (column(0).isEmpty()) return@map null
            val ability = AbilityTemplate(column(6))
            Pokemon(
                species = Species(column(0), column(1).toInt()),
                form = FormData(listOf(if (column(7) == "yes") HiddenAbility(ability) else PotentialAbility(ability))),
                nickname = column(9).takeIf { it.isNotEmpty() }?.let { class_2561.method_43470(it) },
                level = column(2).toInt(),
                ivs = Stats.values().zip(column(10).split("/").filter { it.isNotEmpty() }.map { it.toInt() }).toMap(),
                nature = Nature(column(3)),
                primaryType = ElementalType(column(4)),
                secondaryType = column(5).takeIf { it.isNotEmpty() }?.let { ElementalType(it) },
                ability = Ability(column(6)),
                moveSet = column(11).split("|").filter { it.isNotEmpty() }.map { Move(it) },
                shiny = column(8) == "yes"
            )
        }
        val boxes = maxOf(2, (slots.size + 29) / 30)
        return ClientPC(List(boxes) { box -> ClientBox(MutableList(30) { slots.getOrNull(box * 30 + it) }) })
    }

    /** Plays one action on the open screen, or prints the PC's boxes. */
    fun act(client: class_310, pc: ClientPC, line: String) {
        val screen = client.field_1755
        val (action, rest) = line.trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (action) {
            "click" -> rest.split(" ").map { it.toDouble() }.let { (x, y) -> screen?.method_25402(x, y, 0) }
            "type" -> rest.forEach { screen?.method_25400(it, 0) }
            "key" -> screen?.method_25404(rest.trim().toInt(), 0, 0)
            "render" -> class_332().also { screen?.method_25394(it, 0, 0, 0f) }.calls.forEach(::println)
            "boxes" -> pc.boxes.forEachIndexed { i, box ->
                println("box ${i + 1}: " + (0 until 30).joinToString(" ") { box[it]?.species?.name ?: "-" })
            }
            "close" -> client.method_1507(null)
            "" -> {}
            else -> println("unknown action: $line")
        }
    }
}
