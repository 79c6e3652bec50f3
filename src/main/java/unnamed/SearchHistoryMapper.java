package unnamed;

import com.music.data.database.SearchHistoryEntity;

/**
 * Converts a stored search history entity into a SearchHistoryItem.
 */
public abstract class SearchHistoryMapper {
    public static final SearchHistoryItem toItem(SearchHistoryEntity entity) {
        // Copies id, query and timestamp across unchanged. A null entity throws
        // NullPointerException.
        return new SearchHistoryItem(entity.getId(), entity.getQuery(), entity.getTimestamp());
    }
}
