/*
 * Holds the per-stage results of one sora in a map keyed by the stage prefix plus the numeric
 * stage id. Callers pass plain ints, and the keys match the stage node names that
 * saveUserSoraStage writes.
 */
package app.leaderboard.model;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SoraProgress {

    /**
     * With the "stage_" prefix, stage id 3 is stored under "stage_3". getStages returns this same
     * map, so changes made through it affect this object.
     */
    private HashMap<String, StageResult> stages = new HashMap();

    public final boolean containsStage(int stageId) {
        return this.stages.containsKey(StagePrefixKt.getStagePrefix() + stageId);
    }

    public final StageResult getStage(int stageId) {
        return this.stages.get(StagePrefixKt.getStagePrefix() + stageId);
    }

    public final HashMap<String, StageResult> getStages() {
        return this.stages;
    }

    public final void putStage(int stageId, StageResult stage) {

        if (stage != null) {
            this.stages.put(StagePrefixKt.getStagePrefix() + stageId, stage);
        } else {
            Intrinsics.checkNotNullParameter(stage, "stage");
            throw null;
        }
    }

    public final void setStages(HashMap<String, StageResult> stages) {

        if (stages != null) {
            this.stages = stages;
        } else {
            Intrinsics.checkNotNullParameter(stages, "<set-?>");
            throw null;
        }
    }
}
