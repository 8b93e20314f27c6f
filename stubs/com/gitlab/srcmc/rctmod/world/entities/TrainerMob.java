// Stand-in for RCT's com.gitlab.srcmc.rctmod.world.entities.TrainerMob: only its trainer id.
package com.gitlab.srcmc.rctmod.world.entities;

/** A trainer in the world. */
public class TrainerMob {

    private final String trainerId;

    public TrainerMob(String trainerId) {
        this.trainerId = trainerId;
    }

    public String getTrainerId() {
        return trainerId;
    }
}
