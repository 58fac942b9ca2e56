/*
 * Defines the PC sort orders, each constant pairing a label with an ascending comparator on a
 * single key; totalIVs is shared with SearchFilter's iv filter, so sorting and searching use the
 * same total.
 */
package com.zalnelio.sorting

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Pokemon

/**
 * All the ways the user can sort their PC contents.
 */
enum class SortCriteria(
    val displayName: String,
    val comparator: Comparator<Pokemon>
) {
    POKEDEX_NUMBER(
        displayName = "Pokedex #",
        comparator = compareBy { it.species.nationalPokedexNumber }
    ),

    /**
     * Lowercasing the key keeps capitalisation from splitting names apart in the order.
     */
    NAME(
        displayName = "Name",
        comparator = compareBy { it.species.name.lowercase() }
    ),

    LEVEL(
        displayName = "Level",
        comparator = compareBy { it.level }
    ),

    IV_TOTAL(
        displayName = "IV Total",
        comparator = compareBy { totalIVs(it) }
    ),

    /**
     * A stat missing from the IV map sorts as 0 instead of failing.
     */
    IV_HP(
        displayName = "IV HP",
        comparator = compareBy { it.ivs[Stats.HP] ?: 0 }
    ),

    IV_ATK(
        displayName = "IV Atk",
        comparator = compareBy { it.ivs[Stats.ATTACK] ?: 0 }
    ),

    IV_DEF(
        displayName = "IV Def",
        comparator = compareBy { it.ivs[Stats.DEFENCE] ?: 0 }
    ),

    IV_SPATK(
        displayName = "IV SpA",
        comparator = compareBy { it.ivs[Stats.SPECIAL_ATTACK] ?: 0 }
    ),

    IV_SPDEF(
        displayName = "IV SpD",
        comparator = compareBy { it.ivs[Stats.SPECIAL_DEFENCE] ?: 0 }
    ),

    IV_SPEED(
        displayName = "IV Spe",
        comparator = compareBy { it.ivs[Stats.SPEED] ?: 0 }
    ),

    NATURE(
        displayName = "Nature",
        comparator = compareBy { it.nature.name.toString().lowercase() }
    ),

    /**
     * Only the primary type is compared, so secondary types never affect the order.
     */
    TYPE(
        displayName = "Type",
        comparator = compareBy { it.primaryType.name.lowercase() }
    );

    companion object {
        // The six permanent stats that make up the IV total
        private val PERMANENT_STATS = listOf(
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
        )

        /**
         * Sums the six stats with missing entries counted as 0; for example, six IVs of 31 give
         * 186.
         */
        fun totalIVs(pokemon: Pokemon): Int =
            PERMANENT_STATS.sumOf { stat -> pokemon.ivs[stat] ?: 0 }
    }
}
