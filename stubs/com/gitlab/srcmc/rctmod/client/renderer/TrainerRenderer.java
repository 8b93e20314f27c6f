// Stand-in for RCT's com.gitlab.srcmc.rctmod.client.renderer.TrainerRenderer: one default skin.
package com.gitlab.srcmc.rctmod.client.renderer;

import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import net.minecraft.resources.ResourceLocation;

/** Draws trainers. */
public class TrainerRenderer {

    public ResourceLocation getTextureLocation(TrainerMob mob) {
        return ResourceLocation.tryParse("rctmod:textures/trainers/default.png");
    }
}
