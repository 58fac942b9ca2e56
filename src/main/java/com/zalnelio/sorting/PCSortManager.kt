package com.zalnelio.sorting

import com.cobblemon.mod.common.client.storage.ClientPC
import com.cobblemon.mod.common.pokemon.Pokemon
import com.zalnelio.mixin.ClientBoxAccessor
import java.util.UUID

/**
 * Manages the state of the active filters and sort, and their application.
 * The server-native order is kept in a base order, and the sorted view is written
 * into the client box `slots` lists for rendering; it can be restored from the base order.
 */
object PCSortManager {

    // Supports multi-layered sorts (e.g. IV DESC, then Level DESC)
    val activeCriteriaList: MutableList<Pair<SortCriteria, SortDirection>> = mutableListOf()
    
    // Search filter
    var activeSearchQuery: String = ""
        private set

    enum class HiddenAbilityMode { OFF, TC_ONLY, NO_TC }
    var hiddenAbilityMode: HiddenAbilityMode = HiddenAbilityMode.OFF
        private set

    val isSortActive: Boolean
        get() = activeCriteriaList.isNotEmpty()

    val isFilterActive: Boolean
        get() = activeSearchQuery.isNotBlank() || hiddenAbilityMode != HiddenAbilityMode.OFF

    val isActive: Boolean
        get() = isSortActive || isFilterActive

    // The original order to restore when sort is cleared
    private var baseOrder: MutableMap<Int, List<Pokemon?>> = mutableMapOf()
    
    // The sorted/filtered view — maps box index to sorted pokemon list
    var sortedView: Map<Int, List<Pokemon?>> = emptyMap()
        private set

    // The ClientPC reference for slot backup/restore
    private var sourcePC: ClientPC? = null
    
    // Whether we currently have modified slots that need restoration
    private var hasModifiedSlots = false

    // Highlighted Pokemon
    val highlightedPokemon: MutableSet<UUID> = mutableSetOf()

    const val SLOTS_PER_BOX = 30

    /**
     * Capture the current (server-native) ordering from the ClientPC.
     */
    fun captureCurrentOrder(pc: ClientPC) {
        sourcePC = pc
        // Whatever the slots hold now is taken as native order, so this must only run while they
        // are unsorted.
        hasModifiedSlots = false
        highlightedPokemon.clear()

        val order = mutableMapOf<Int, List<Pokemon?>>()
        for (i in pc.boxes.indices) {
            val accessor = pc.boxes[i] as ClientBoxAccessor
            // toList snapshots the slots, so later writes into accessor.slots leave the base order
            // unchanged.
            order[i] = accessor.slots.toList()
        }
        baseOrder = order
    }

    /**
     * Toggle a sort criteria.
     */
    fun toggleSort(criteria: SortCriteria) {
        val index = activeCriteriaList.indexOfFirst { it.first == criteria }
        if (index >= 0) {
            // Cycle for a criterion: absent, then DESCENDING appended as the lowest priority, then
            // ASCENDING, then removed. A criterion that is not last is removed at once, so with
            // [IV, Level], toggling IV leaves [Level].
            if (index == activeCriteriaList.lastIndex) {
                val (_, dir) = activeCriteriaList[index]
                if (dir == SortDirection.DESCENDING) {
                    activeCriteriaList[index] = criteria to SortDirection.ASCENDING
                } else {
                    activeCriteriaList.removeAt(index)
                }
            } else {
                activeCriteriaList.removeAt(index)
            }
        } else {
            activeCriteriaList.add(criteria to SortDirection.DESCENDING)
        }
        refreshSortedView()
    }

    fun toggleHiddenAbilityFilter() {
        hiddenAbilityMode = when (hiddenAbilityMode) {
            HiddenAbilityMode.OFF -> HiddenAbilityMode.TC_ONLY
            HiddenAbilityMode.TC_ONLY -> HiddenAbilityMode.NO_TC
            HiddenAbilityMode.NO_TC -> HiddenAbilityMode.OFF
        }
        refreshSortedView()
    }

    fun clearAll() {
        activeCriteriaList.clear()
        hiddenAbilityMode = HiddenAbilityMode.OFF
        activeSearchQuery = ""
        refreshSortedView()
    }

    fun setSearchQuery(query: String) {
        activeSearchQuery = query
        refreshSortedView()
    }

    fun toggleHighlight(pokemonUuid: UUID) {
        if (highlightedPokemon.contains(pokemonUuid)) {
            highlightedPokemon.remove(pokemonUuid)
        } else {
            highlightedPokemon.add(pokemonUuid)
        }
    }

    /**
     * Rebuild the sorted/filtered view from scratch. Safe to call on every change.
     */
    fun refreshSortedView() {
        val pc = sourcePC ?: return

        // Always restore to base order BEFORE capturing a new baseOrder
        // (only if we previously applied a modification)
        if (hasModifiedSlots) {
            // Without this restore, the recapture below would store the sorted slots as the base
            // order, and the server-native order could not be recovered.
            restoreOrder(pc)
            hasModifiedSlots = false
        }

        // Recapture the current state as the clean base order
        recaptureBaseOrder(pc)

        // Gather all Pokemon
        val allPokemon = mutableListOf<Pokemon>()
        for (i in pc.boxes.indices) {
            val boxPokemon = baseOrder[i] ?: continue
            for (p in boxPokemon) {
                if (p != null) allPokemon.add(p)
            }
        }

        // Apply Hidden Ability Filter
        val filteredByHA = when (hiddenAbilityMode) {
            HiddenAbilityMode.OFF -> allPokemon.toList()
            HiddenAbilityMode.TC_ONLY -> allPokemon.filter { SearchFilter.hasHiddenAbility(it) }
            // NO_TC keeps only Pokemon for which hasHiddenAbility is false.
            HiddenAbilityMode.NO_TC -> allPokemon.filter { !SearchFilter.hasHiddenAbility(it) }
        }

        // Apply Search Filter
        val filtered = if (activeSearchQuery.isNotBlank()) {
            filteredByHA.filter { SearchFilter.matches(it, activeSearchQuery) }
        } else {
            filteredByHA
        }

        // Apply Sorting Filter
        val sorted = if (activeCriteriaList.isEmpty()) {
            filtered
        } else {
            var finalComparator: Comparator<Pokemon>? = null
            for ((criteria, dir) in activeCriteriaList) {
                val c = if (dir == SortDirection.DESCENDING) {
                    // Each criterion is reversed on its own, so one criterion's direction never
                    // affects another's.
                    criteria.comparator.reversed()
                } else {
                    criteria.comparator
                }
                finalComparator = if (finalComparator == null) {
                    c
                } else {
                    // Earlier entries in activeCriteriaList take precedence; later ones only break
                    // ties. sortedWith is stable, so full ties keep base order, box by box and
                    // slot by slot.
                    finalComparator.thenComparing(c)
                }
            }
            if (finalComparator != null) {
                filtered.sortedWith(finalComparator)
            } else {
                filtered
            }
        }

        // Re-distribute into boxes
        val newView = mutableMapOf<Int, List<Pokemon?>>()
        for (boxIndex in 0 until pc.boxes.size) {
            val slotList = mutableListOf<Pokemon?>()
            for (slot in 0 until SLOTS_PER_BOX) {
                // Fills boxes in order; box 2, slot 5 takes sorted[2 * 30 + 5] = sorted[65].
                // Filtered-out Pokemon get no slot, and every slot past the end of the list is
                // null.
                val globalIndex = boxIndex * SLOTS_PER_BOX + slot
                slotList.add(if (globalIndex < sorted.size) sorted[globalIndex] else null)
            }
            newView[boxIndex] = slotList
        }
        sortedView = newView

        // Apply the sorted order to box slots for rendering
        applySortedOrder(pc)
    }

    /**
     * Recapture the current (clean) order from boxes as the base.
     */
    private fun recaptureBaseOrder(pc: ClientPC) {
        for (i in pc.boxes.indices) {
            val accessor = pc.boxes[i] as ClientBoxAccessor
            baseOrder[i] = accessor.slots.toList()
        }
    }

    /**
     * Write the sorted view into the box slot arrays for rendering.
     */
    private fun applySortedOrder(pc: ClientPC) {
        // Once no sort or filter remains, the boxes show the base order instead of a view.
        if (!isActive) {
            // No sort active — restore original order
            if (hasModifiedSlots) {
                restoreOrder(pc)
                hasModifiedSlots = false
            }
            return
        }

        // Set before writing, so the next refresh or reset knows to restore the base order first.
        hasModifiedSlots = true
        for (boxIndex in pc.boxes.indices) {
            val accessor = pc.boxes[boxIndex] as ClientBoxAccessor
            val sorted = sortedView[boxIndex] ?: continue
            for (slot in 0 until SLOTS_PER_BOX) {
                // Only the first 30 slots are written; slots past 30 keep their contents, and a
                // shorter slot list is filled only as far as it reaches.
                if (slot < accessor.slots.size) {
                    accessor.slots[slot] = sorted.getOrNull(slot)
                }
            }
        }
    }

    /**
     * Restore the original server-native order.
     */
    fun restoreOrder(pc: ClientPC) {
        for (boxIndex in pc.boxes.indices) {
            val accessor = pc.boxes[boxIndex] as ClientBoxAccessor
            val original = baseOrder[boxIndex] ?: continue
            for (slot in 0 until SLOTS_PER_BOX) {
                if (slot < accessor.slots.size) {
                    accessor.slots[slot] = original.getOrNull(slot)
                }
            }
        }
    }

    /**
     * Restores the original order if slots were modified, then clears the internal state entirely.
     */
    fun reset() {
        val pc = sourcePC
        // Slots are restored only if a view was written; otherwise they already hold the native
        // order.
        if (pc != null && baseOrder.isNotEmpty() && hasModifiedSlots) {
            restoreOrder(pc)
        }
        activeCriteriaList.clear()
        activeSearchQuery = ""
        hiddenAbilityMode = HiddenAbilityMode.OFF
        sortedView = emptyMap()
        baseOrder = mutableMapOf()
        sourcePC = null
        highlightedPokemon.clear()
    }

    fun getSortPriority(criteria: SortCriteria): Int? {
        val idx = activeCriteriaList.indexOfFirst { it.first == criteria }
        // Priority is 1-based: the first criterion added reports 1.
        return if (idx >= 0) idx + 1 else null
    }

    fun getDirection(criteria: SortCriteria): SortDirection? {
        return activeCriteriaList.find { it.first == criteria }?.second
    }
}
