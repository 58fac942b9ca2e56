/*
 * Hooks into Cobblemon's PC screen to attach the sort panel and draw highlight outlines. On init
 * it records the PC's current order with PCSortManager, but only when no sort is active. It then
 * places SortPanel relative to a centred 315×200 area and hands the panel a callback that rebuilds
 * the storage slot buttons. Key presses go to the panel first while its search bar has focus.
 * After each render the panel is drawn, and then any Pokémon whose UUID PCSortManager marks as
 * highlighted gets a border around its slot button.
 */
package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.zalnelio.gui.SortPanel;
import com.zalnelio.sorting.PCSortManager;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PCGUI.class)
public abstract class PCGUIMixin extends class_437 {

    /**
     * Needed only to compile against the class_437 superclass; Mixin never instantiates this
     * class.
     */
    protected PCGUIMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"), remap = true)
    private void zalnelio$onInit(CallbackInfo ci) {
        // The cast succeeds at runtime because PCGUIAccessor is mixed into PCGUI.
        PCGUIAccessor accessor = (PCGUIAccessor) this;

        ClientPC pc = accessor.getPc();

        // Capture the current order before any sorting; a re-init (window resize) while a sort or
        // filter is active keeps the order captured at open, since the slots now hold the view.
        if (!PCSortManager.INSTANCE.isActive()) PCSortManager.INSTANCE.captureCurrentOrder(pc);

        // PC GUI is assumed to be 315px wide and 200px high, centered on screen
        int guiWidth = 315;
        // Centres the assumed panel area; for example, a value of 427 gives (427 - 315) / 2 = 56.
        int guiLeft = (this.field_22789 - guiWidth) / 2;
        int guiTop = (this.field_22790 - 200) / 2;

        // The panel calls this after changing the order, so the slot buttons are rebuilt from what
        // the slots now hold; it is a no-op while the storage widget is still null.
        SortPanel.INSTANCE.init(this, guiLeft, guiTop, () -> {
            StorageWidget sw = accessor.getStorageWidget();
            if (sw != null) ((StorageWidgetAccessor) sw).invokeSetupStorageSlots();
            return null;
        });
    }

    /**
     * Runs before the PC screen's own key handling; only keys the panel reports as handled are
     * consumed, and all others reach the screen as usual.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true, remap = true)
    private void zalnelio$onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (SortPanel.INSTANCE.isSearchBarFocused()) {
            boolean handled = SortPanel.INSTANCE.handleKey(keyCode, scanCode, modifiers);
            if (handled) cir.setReturnValue(true);
        }
    }

    @Inject(method = "render", at = @At("TAIL"), remap = true)
    private void zalnelio$onRender(class_332 guiGraphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Injected at TAIL, so the panel is drawn over the PC contents.
        SortPanel.INSTANCE.render(guiGraphics, mouseX, mouseY, delta);

        // The reflective highlight pass is skipped entirely when nothing is highlighted.
        if (!PCSortManager.INSTANCE.getHighlightedPokemon().isEmpty()) {
            PCGUIAccessor accessor = (PCGUIAccessor) this;
            StorageWidget sw = accessor.getStorageWidget();
            if (sw != null) zalnelio$renderHighlights(guiGraphics, sw);
        }
    }

    private void zalnelio$renderHighlights(class_332 guiGraphics, StorageWidget sw) {
        int box = ((StorageWidgetBoxAccessor) sw).getBox();
        PCGUIAccessor accessor = (PCGUIAccessor) this;
        ClientPC pc = accessor.getPc();
        // Guards against a box index past the end of the PC's box list, for example before the
        // boxes have been received.
        if (pc == null || box >= pc.getBoxes().size()) return;

        // Read the current box contents directly from ClientBox.slots
        List<Pokemon> slots = ((ClientBoxAccessor) pc.getBoxes().get(box)).getSlots();
        if (slots == null) return;

        // Find the slot button list by scanning for a List<class_339> with one button per box slot
        try {
            List<?> slotButtons = null;
            // Only the widget's own declared fields are scanned, not inherited ones; the first
            // non-empty list that starts with a class_339 and has exactly SLOTS_PER_BOX entries is
            // taken as the slot buttons.
            for (Field field : sw.getClass().getDeclaredFields()) {
                // Required because the target fields are private.
                field.setAccessible(true);
                Object val = field.get(sw);
                if (val instanceof List<?> list && !list.isEmpty()) {
                    Object first = list.get(0);
                    if (first instanceof class_339 && list.size() == PCSortManager.SLOTS_PER_BOX) {
                        slotButtons = list;
                        break;
                    }
                }
            }
            if (slotButtons == null) return;

            // Bounded by both sizes, so a mismatch between buttons and slots cannot index past
            // either list.
            for (int i = 0; i < Math.min(slotButtons.size(), slots.size()); i++) {
                Pokemon pokemon = slots.get(i);
                if (pokemon != null && PCSortManager.INSTANCE.getHighlightedPokemon().contains(pokemon.getUuid())) {
                    class_339 widget = (class_339) slotButtons.get(i);
                    // Draws a border one pixel outside the button on every side (x - 1, y - 1,
                    // width + 2, height + 2) in the fixed colour 0xFFFFFF00.
                    guiGraphics.method_49601(
                        widget.method_46426() - 1,
                        widget.method_46427() - 1,
                        widget.method_25368() + 2,
                        widget.method_25364() + 2,
                        0xFFFFFF00
                    );
                }
            }
        } catch (Exception ignored) {}
    }
}
