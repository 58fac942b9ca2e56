/*
 * While a sort is active, every storage slot click is cancelled and timed against the previous
 * click on the same widget. Two clicks on the same button within 400 ms count as a double-click.
 * The slot index is then found by reflection on the button, the Pokémon is looked up in
 * PCSortManager's sorted view for the displayed box, and its UUID highlight is toggled.
 */
package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.zalnelio.sorting.PCSortManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts double-clicks on PC slot buttons in StorageWidget when sort mode is active.
 *
 * Double-click → highlight Pokémon in that slot.
 * Single-click → ignored, Cobblemon's default handler is blocked via CallbackInfo cancel.
 */
@Mixin(StorageWidget.class)
public abstract class StorageWidgetMixin {

    /**
     * Click state is kept per StorageWidget instance; a time of 0 with a null button means no
     * click is pending.
     */
    @Unique private long zalnelio$lastClickTime = 0;
    @Unique private class_4185 zalnelio$lastClickButton = null;
    @Unique private static final long DOUBLE_CLICK_MS = 400;

    @Inject(method = "onStorageSlotClicked", at = @At("HEAD"), cancellable = true, remap = false)
    private void zalnelio$interceptClick(class_4185 button, CallbackInfo ci) {
        // When no sort is active, the method returns without cancelling, so Cobblemon's normal
        // slot handling runs.
        if (!PCSortManager.INSTANCE.isActive()) return;

        long now = System.currentTimeMillis();
        // Clicks at 1000 ms and 1300 ms on the same button give 300 < 400, a double-click; clicks
        // at 1000 ms and 1450 ms do not, and the second click becomes the new first click.
        boolean isDoubleClick = (now - zalnelio$lastClickTime) < DOUBLE_CLICK_MS
                && zalnelio$lastClickButton == button;

        if (isDoubleClick) {
            // Double-click → highlight
            zalnelio$handleDoubleClick(button);
            // Clearing the state stops a third quick click from pairing with the second as another
            // double-click.
            zalnelio$lastClickTime = 0;
            zalnelio$lastClickButton = null;
        } else {
            // Single click → remember it for double-click detection
            zalnelio$lastClickTime = now;
            zalnelio$lastClickButton = button;
        }
        // Cancelled on both branches, so in sort mode no click ever reaches the default handler.
        ci.cancel();
    }

    @Unique
    private void zalnelio$handleDoubleClick(class_4185 button) {
        int box = ((StorageWidgetBoxAccessor) this).getBox();
        int slotIndex = zalnelio$resolveSlotIndex(button);
        if (slotIndex < 0) return;

        // Reads the sorted view rather than the ClientBox slots, so the index is resolved against
        // the order shown in sort mode.
        List<Pokemon> boxPokemon = PCSortManager.INSTANCE.getSortedView().get(box);
        if (boxPokemon != null && slotIndex < boxPokemon.size()) {
            Pokemon pokemon = boxPokemon.get(slotIndex);
            if (pokemon != null) PCSortManager.INSTANCE.toggleHighlight(pokemon.getUuid());
        }
    }

    @Unique
    private int zalnelio$resolveSlotIndex(class_4185 button) {
        try {
            // Search the button's class and all its superclasses
            Class<?> clazz = button.getClass();
            // Walks from the button's runtime class up through its superclasses, stopping before
            // Object.
            while (clazz != null && clazz != Object.class) {
                for (Field field : clazz.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object val = field.get(button);
                    if (val == null) continue;
                    try {
                        // For each field, a value with a public getSlot returning a Number takes
                        // precedence over a field named slot or index that holds a Number.
                        Method getSlot = val.getClass().getMethod("getSlot");
                        Object slotObj = getSlot.invoke(val);
                        // Any other exception from getSlot, such as an InvocationTargetException,
                        // is caught by the outer catch and ends the whole search with -1.
                        if (slotObj instanceof Number) return ((Number) slotObj).intValue();
                    } catch (NoSuchMethodException ignored) {}
                    String name = field.getName().toLowerCase();
                    if ((name.equals("slot") || name.equals("index")) && val instanceof Number)
                        return ((Number) val).intValue();
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception ignored) {}
        // Returned when no slot source is found; the caller treats it as "ignore this click".
        return -1;
    }
}
