package unnamed

/** Music management's settings, as stored: the folders let into the library and those left out of it. */
data class SettingsUiState(
    val includedFolders: Set<String> = emptySet(),
    val blockedFolders: Set<String> = emptySet()
)
