/*
 * Keeps a list of selected songs together with the set of their ids, and exposes both, plus a
 * count and a non-empty flag, as read-only StateFlows. Every change goes through updateState,
 * which writes all four flows at once. The count and the flag are derived from the song list, not
 * from the id set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class SongSelectionState {

    public final MutableStateFlow songs = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    public final StateFlow songsFlow = FlowKt.asStateFlow(songs);
    public final MutableStateFlow selectedIds = StateFlowKt.MutableStateFlow(SetsKt.emptySet());
    public final StateFlow selectedIdsFlow = FlowKt.asStateFlow(selectedIds);
    public final MutableStateFlow hasSelection = StateFlowKt.MutableStateFlow(false);
    public final StateFlow hasSelectionFlow = FlowKt.asStateFlow(hasSelection);
    public final MutableStateFlow selectionCount = StateFlowKt.MutableStateFlow(0);
    public final StateFlow selectionCountFlow = FlowKt.asStateFlow(selectionCount);

    /**
     * Two songs match when their ids are equal; other fields are ignored.
     */
    public static boolean hasSameId(SongItem song, SongItem other) {
        return KotlinIntrinsics.areEqual(other.getId(), song.getId());
    }

    public final StateFlow getSongsFlow() {
        return this.songsFlow;
    }

    public final StateFlow getSelectedIdsFlow() {
        return this.selectedIdsFlow;
    }

    /**
     * Appends only songs whose id is not already selected, checked against the id set read at
     * entry. The id set is then rebuilt from the whole merged list.
     */
    public final void addAll(List<SongItem> newSongs) {
        Set current = (Set) selectedIds.getValue();

        List<SongItem> merged = CollectionsKt.toMutableList((Collection<? extends SongItem>) songs.getValue());
        for (SongItem song : newSongs) {
            if (!current.contains(song.getId())) {
                merged.add(song);
            }
        }

        // The size hint resolves to merged.size, because merged is a Collection.
        Collection ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(merged, 10));
        for (SongItem song : merged) {
            ids.add(song.getId());
        }
        updateState(merged, CollectionsKt.toSet(ids));
    }

    // 1-based position of the song in the list, or null when it is not there.
    public final Integer positionOf(String songId) {

        // Scans in list order and keeps the first match. For ids [a, b, c], "b" is found at index
        // 1, so the method returns 2.
        Iterable songList = (Iterable) songs.getValue();
        int index = -1;
        int current = 0;
        for (Object item : songList) {
            SongItem it = (SongItem) item;
            if (KotlinIntrinsics.areEqual(it.getId(), songId)) {
                index = current;
                break;
            }
            current++;
        }
        if (index >= 0) {
            return index + 1;
        }
        return null;
    }

    public final void reset() {
        updateState(CollectionsKt.emptyList(), SetsKt.emptySet());
    }

    public final void toggleSelection(final SongItem song) {

        // Works on mutable copies so the current flow values are never changed in place; the new
        // values are published only through updateState.
        List<SongItem> currentSongs = CollectionsKt.toMutableList((Collection<? extends SongItem>) songs.getValue());
        Set<String> currentSelected = CollectionsKt.toMutableSet((Iterable) selectedIds.getValue());

        // A selected id removes every song with that id from the list, not just the first. An
        // unselected song is appended at the end.
        if (currentSelected.contains(song.getId())) {
            CollectionsKt.removeAll(currentSongs,
                    (Function1<SongItem, Boolean>) (it -> hasSameId(song, it)));
            currentSelected.remove(song.getId());
        } else {
            currentSongs.add(song);
            currentSelected.add(song.getId());
        }

        updateState(currentSongs, (Set) currentSelected);
    }

    /**
     * Writes the flows in this order, so a collector may briefly see the new songs with the old
     * ids. selectionCount is the list size: an empty list gives a count of 0 and hasSelection
     * false.
     */
    public final void updateState(List<SongItem> songsList, Set<String> selected) {
        songs.setValue(songsList);
        selectedIds.setValue(selected);
        selectionCount.setValue(songsList.size());
        hasSelection.setValue(!songsList.isEmpty());
    }
}
