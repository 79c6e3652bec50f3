package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Keeps the selected songs list and their ids together. Every change goes through updateState, so
 * the count and the flag follow the list.
 */
public final class SongSelectionState {

    public final MutableValue songs = MutableStateFlowFactory.create(EmptyLists.emptyList());
    public final ReadOnlyState songsFlow = FlowUtilsKt.toSharedFlow(songs);
    public final MutableValue selectedIds = MutableStateFlowFactory.create(EmptySets.emptySet());
    public final ReadOnlyState selectedIdsFlow = FlowUtilsKt.toSharedFlow(selectedIds);
    public final MutableValue hasSelection = MutableStateFlowFactory.create(false);
    public final ReadOnlyState hasSelectionFlow = FlowUtilsKt.toSharedFlow(hasSelection);
    public final MutableValue selectionCount = MutableStateFlowFactory.create(0);
    public final ReadOnlyState selectionCountFlow = FlowUtilsKt.toSharedFlow(selectionCount);

    public static boolean hasSameId(SongItem song, SongItem other) {
        return KotlinIntrinsics.areEqual(other.getId(), song.getId());
    }

    public final ReadOnlyState getSongsFlow() {
        return this.songsFlow;
    }

    public final ReadOnlyState getSelectedIdsFlow() {
        return this.selectedIdsFlow;
    }

    /**
     * Songs whose id is already selected are skipped. Duplicates inside newSongs are not checked
     * against each other: the list keeps both copies, while the id set keeps one.
     */
    public final void addAll(List<SongItem> newSongs) {
        Set current = (Set) selectedIds.getValue();

        List<SongItem> merged = CollectionUtils2.newMutableList((Collection<? extends SongItem>) songs.getValue());
        for (SongItem song : newSongs) {
            if (!current.contains(song.getId())) {
                merged.add(song);
            }
        }

        Collection ids = new ArrayList<>(CollectionSizes.sizeOrDefault(merged, 10));
        for (SongItem song : merged) {
            ids.add(song.getId());
        }
        // The id set is rebuilt from the merged list, so it matches the list's contents.
        updateState(merged, CollectionUtils2.newSet(ids));
    }

    // 1-based position of the song in the list, or null when it is not there.
    public final Integer positionOf(String songId) {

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
            // Worked example: a match at index 0 returns 1. A miss leaves index at -1 and returns
            // null.
            return index + 1;
        }
        return null;
    }

    public final void reset() {
        updateState(EmptyLists.emptyList(), EmptySets.emptySet());
    }

    public final void toggleSelection(final SongItem song) {

        List<SongItem> currentSongs = CollectionUtils2.newMutableList((Collection<? extends SongItem>) songs.getValue());
        Set<String> currentSelected = CollectionUtils2.newMutableSet((Iterable) selectedIds.getValue());

        // An already-selected song has every list entry with its id removed. An unselected song is
        // appended at the end.
        if (currentSelected.contains(song.getId())) {
            MutableCollectionsKt.removeWhereList(currentSongs,
                    (Function1<SongItem, Boolean>) (it -> hasSameId(song, it)));
            currentSelected.remove(song.getId());
        } else {
            currentSongs.add(song);
            currentSelected.add(song.getId());
        }

        updateState(currentSongs, (Set) currentSelected);
    }

    public final void updateState(List<SongItem> songsList, Set<String> selected) {
        songs.setValue(songsList);
        selectedIds.setValue(selected);
        // The count is the list size, not the id set size, so duplicated songs count more than
        // once.
        selectionCount.setValue(songsList.size());
        hasSelection.setValue(!songsList.isEmpty());
    }
}
