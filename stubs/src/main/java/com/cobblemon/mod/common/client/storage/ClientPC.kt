// Stand-in for Cobblemon's client copy of a PC: its boxes, each of 30 slots.
package com.cobblemon.mod.common.client.storage

import com.cobblemon.mod.common.pokemon.Pokemon

class ClientPC(val boxes: List<ClientBox>)

open class ClientBox(private val slots: MutableList<Pokemon?>) {
    operator fun get(slot: Int) = slots[slot]
}
