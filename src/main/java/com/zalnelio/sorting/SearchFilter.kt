package com.zalnelio.sorting

import com.cobblemon.mod.common.pokemon.Pokemon

/**
 * Parses a search query string and filters Pokemon from the PC.
 *
 * Supported query syntax:
 *   - Plain text: matches species name or nickname
 *   - type:fire
 *   - nature:adamant
 *   - ability:blaze
 *   - move:flamethrower
 *   - iv>150
 *   - lv<50
 *   - shiny
 *   - tc (hidden ability)
 *   - Any combination separated by spaces (AND logic)
 */
object SearchFilter {

    /**
     * @param pokemon The Pokemon to evaluate
     * @param query User typed query string
     * @return true if the Pokemon matches the query
     */
    fun matches(pokemon: Pokemon, query: String): Boolean {
        // A blank query matches every Pokemon, so an empty search box shows the whole PC.
        if (query.isBlank()) return true
        val tokens = tokenize(query)
        // Every token must match (AND). A token that fails to parse fails the whole query.
        return tokens.all { token -> matchesToken(pokemon, token) }
    }

    // Checks whether the current ability is one of the form's hidden abilities
    fun hasHiddenAbility(pokemon: Pokemon): Boolean {
        // Any exception during the lookup counts as "no hidden ability", so a failing form lookup
        // never aborts a search.
        return try {
            // Hidden abilities are recognised by the class name of the potential ability
            val formAbilities = pokemon.form.abilities
            val currentAbilityName = pokemon.ability.name.lowercase()
            formAbilities.any { potentialAbility ->
                potentialAbility.javaClass.simpleName.contains("Hidden", ignoreCase = true) &&
                potentialAbility.template.name.lowercase() == currentAbilityName
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun tokenize(query: String): List<String> {
        // Trimming first keeps leading or trailing spaces from making empty tokens. For example, "
        // type:fire  shiny " becomes ["type:fire", "shiny"].
        return query.trim().split("\\s+".toRegex())
    }

    private fun matchesToken(pokemon: Pokemon, token: String): Boolean {
        // The token is lowercased once here, so every filter below is case-insensitive.
        val t = token.lowercase()
        // The first matching branch wins, so the prefix filters are checked before the numeric and
        // plain-text fallbacks.
        return when {
            // type filter: type:fire
            t.startsWith("type:") -> {
                val typeQuery = t.removePrefix("type:")
                // This is a substring match: "type:fi" matches fire. An empty value after the
                // prefix matches everything. A null secondary type counts as no match.
                pokemon.primaryType.name.lowercase().contains(typeQuery) ||
                pokemon.secondaryType?.name?.lowercase()?.contains(typeQuery) == true
            }

            // nature filter: nature:adamant
            t.startsWith("nature:") -> {
                val natureQuery = t.removePrefix("nature:")
                pokemon.nature.name.toString().lowercase().contains(natureQuery)
            }

            // ability filter: ability:blaze
            t.startsWith("ability:") -> {
                val abilityQuery = t.removePrefix("ability:")
                pokemon.ability.name.lowercase().contains(abilityQuery)
            }

            // move filter: move:flamethrower
            t.startsWith("move:") -> {
                val moveQuery = t.removePrefix("move:")
                pokemon.moveSet.any { move ->
                    move.name.lowercase().contains(moveQuery)
                }
            }

            // IV total filter: iv>150 / iv<100 / iv=186
            Regex("^iv([><=])(\\d+)$").find(t) != null -> {
                val match = Regex("^iv([><=])(\\d+)$").find(t)!!
                val op = match.groupValues[1]
                // Digits that overflow Int leave this token, and so the whole query, unmatched.
                val value = match.groupValues[2].toIntOrNull() ?: return false
                val total = SortCriteria.totalIVs(pokemon)
                when (op) {
                    ">" -> total > value
                    "<" -> total < value
                    "=" -> total == value
                    else -> false
                }
            }

            // Level filter: lv>50 / lv<100
            Regex("^lv([><=])(\\d+)$").find(t) != null -> {
                val match = Regex("^lv([><=])(\\d+)$").find(t)!!
                val op = match.groupValues[1]
                val value = match.groupValues[2].toIntOrNull() ?: return false
                when (op) {
                    ">" -> pokemon.level > value
                    "<" -> pokemon.level < value
                    "=" -> pokemon.level == value
                    else -> false
                }
            }

            // Shiny filter: shiny
            t == "shiny" -> pokemon.shiny

            // Hidden ability filter: tc
            t == "tc" -> hasHiddenAbility(pokemon)

            // Default: match species number or name
            else -> {
                // A purely numeric token compares the exact dex number only. "25" matches dex 25,
                // not names containing "25".
                val dexNum = t.toIntOrNull()
                if (dexNum != null) {
                    pokemon.species.nationalPokedexNumber == dexNum
                } else {
                    val speciesName = pokemon.species.name.lowercase()
                    // A missing nickname becomes "", which no non-empty token can match.
                    val nickname = pokemon.nickname?.string?.lowercase() ?: ""
                    speciesName.contains(t) || nickname.contains(t)
                }
            }
        }
    }
}
