/*
 * Lets the PC screen mixins reach a PCGUI's client-side PC data and its storage widget; PCGUIMixin
 * casts the screen to this interface when it initializes and renders.
 */
package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes private fields from PCGUI: pc and storageWidget */
@Mixin(PCGUI.class)
public interface PCGUIAccessor {

    @Accessor(value = "pc", remap = false)
    ClientPC getPc();

    @Accessor(value = "storageWidget", remap = false)
    StorageWidget getStorageWidget();
}
