// Stand-in for Cobblemon's Pokemon and the parts of it that the mod reads: species, form, nature,
// types, ability, moves, IVs. A form's hidden ability is a HiddenAbility.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import java.util.UUID
import net.minecraft.class_2561

class Pokemon(
    val species: Species,
    val form: FormData,
    val nickname: class_2561?,
    val level: Int,
    val ivs: Map<Stats, Int>,
    val nature: Nature,
    val primaryType: ElementalType,
    val secondaryType: ElementalType?,
    val ability: Ability,
    val moveSet: List<Move>,
    val shiny: Boolean
) {
    val uuid: UUID = UUID.randomUUID()
}

class Species(val name: String, val nationalPokedexNumber: Int)

class FormData(val abilities: List<PotentialAbility>)

open class PotentialAbility(val template: AbilityTemplate)

class HiddenAbility(template: AbilityTemplate) : PotentialAbility(template)

class AbilityTemplate(val name: String)

class Ability(val name: String)

class Nature(val name: String)

class ElementalType(val name: String)

class Move(val name: String)
