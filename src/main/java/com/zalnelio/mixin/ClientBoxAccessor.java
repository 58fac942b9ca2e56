/*
 * Mixin accessor that the highlight renderer casts a ClientBox to, so it can read which Pokémon
 * sits in each slot of the displayed box.
 */
package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.storage.ClientBox;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the private 'slots' field in ClientBox */
@Mixin(ClientBox.class)
public interface ClientBoxAccessor {

    @Accessor(value = "slots", remap = false)
    List<Pokemon> getSlots();
}
