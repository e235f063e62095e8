/*
 * Supplies the prefix shared by stage map keys and database stage node names.
 */
package app.leaderboard.model;

public final class StagePrefixKt {

    private static final String stagePrefix = "stage_";

    public static final String getStagePrefix() {
        return stagePrefix;
    }
}
