package dev.dorlazo.music.mixin;

import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import dev.dorlazo.music.RematchSkins;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands RCT's trainer renderer the skin from {@link RematchSkins} for
 * trainers listed there; every other trainer keeps the renderer's own
 * texture.
 */
@Mixin(targets = "com.gitlab.srcmc.rctmod.client.renderer.TrainerRenderer",
        remap = false) // target is a mod class, not a Minecraft one
public abstract class TrainerRendererMixin {

    @Inject(
            method = "getTextureLocation(Lcom/gitlab/srcmc/rctmod/world/entities/TrainerMob;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"),
            cancellable = true)
    private void dorlazo_music$rematchSkin(
            TrainerMob mob,
            CallbackInfoReturnable<ResourceLocation> returnable) {
        // This runs on every texture lookup for every trainer, so RematchSkins.texture stays a
        // plain map lookup.
        var location = RematchSkins.texture(mob.getTrainerId());
        // A null result leaves the callback uncancelled, so the renderer's own method picks the
        // texture.
        if (location != null) {
            returnable.setReturnValue(location);
        }
    }
}
