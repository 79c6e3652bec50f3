package unnamed

/** How Telegram cloud playlists are listed in the library. */
enum class TelegramTopicDisplayMode {
    CHANNELS_AND_TOPICS
}
