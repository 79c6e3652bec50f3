package unnamed

/** A settings page shown by SettingsCategoryActivity, opened by its [id]. */
enum class SettingsCategory(val id: String, val title: String, val subtitle: String) {
    EQUALIZER("equalizer", "Equalizer", "Sound effects and presets"),
    AI_INTEGRATION("ai_integration", "AI integration", "Providers, models and keys"),
    BACKUP_RESTORE("backup_restore", "Backup & restore", "Save and bring back your data"),
    DEVELOPER("developer", "Developer", "Experiments and the setup test");

    companion object {
        /** The category with this id, or null for an unknown one. */
        fun fromId(id: String): SettingsCategory? = entries.firstOrNull { it.id == id }
    }
}
