/*
 * Immutable value for the AI playlist UI state: whether the sheet is shown, whether generation is
 * running, and nullable status and error texts. Equality, hash and string form cover all four
 * fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AiUiSnapshot {
    public final String aiError;
    public final String aiStatus;
    public final boolean isGeneratingAiPlaylist;
    public final boolean showAiPlaylistSheet;

    public AiUiSnapshot(boolean showAiPlaylistSheet, boolean isGeneratingAiPlaylist, String aiStatus, String aiError) {
        this.showAiPlaylistSheet = showAiPlaylistSheet;
        this.isGeneratingAiPlaylist = isGeneratingAiPlaylist;
        this.aiStatus = aiStatus;
        this.aiError = aiError;
    }

    public final boolean isShowAiPlaylistSheet() {
        return showAiPlaylistSheet;
    }

    public final boolean isGeneratingAiPlaylist() {
        return isGeneratingAiPlaylist;
    }

    public final String getAiStatus() {
        return aiStatus;
    }

    public final String getAiError() {
        return aiError;
    }

    @Override
    public String toString() {
        return "AiUiSnapshot" + "(showAiPlaylistSheet=" + showAiPlaylistSheet + ", isGeneratingAiPlaylist=" + isGeneratingAiPlaylist + ", aiStatus=" + aiStatus + ", aiError=" + aiError + ')';
    }

    @Override
    public int hashCode() {
        // Hash is a 31-multiplier chain over the fields; with both flags false and both strings
        // null, Boolean.hashCode(false) is 1237, so ((1237*31+1237)*31+0)*31+0 gives 38040224.
        int result = (Boolean.hashCode(showAiPlaylistSheet) * 31 + Boolean.hashCode(isGeneratingAiPlaylist)) * 31;
        String aiStatus = this.aiStatus;
        result = (result + (aiStatus == null ? 0 : aiStatus.hashCode())) * 31;
        String aiError = this.aiError;
        return result + (aiError != null ? aiError.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AiUiSnapshot)) {
            return false;
        }

        AiUiSnapshot that = (AiUiSnapshot) other;

        if (showAiPlaylistSheet != that.showAiPlaylistSheet) {
            return false;
        }
        if (isGeneratingAiPlaylist != that.isGeneratingAiPlaylist) {
            return false;
        }
        // Null-safe comparison: two null statuses count as equal, and null never equals a non-null
        // text.
        if (!Intrinsics.areEqual(aiStatus, that.aiStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(aiError, that.aiError)) {
            return false;
        }
        return true;
    }
}
