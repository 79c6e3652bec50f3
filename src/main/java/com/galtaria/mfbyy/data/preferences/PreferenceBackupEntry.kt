package com.galtaria.mfbyy.data.preferences

/**
 * One stored preference in a settings backup: its key, its type ("boolean", "int", "long",
 * "float", "double", "string", "string_set") and the value in the field of that type.
 */
data class PreferenceBackupEntry(
    val key: String = "",
    val type: String = "",
    val booleanValue: Boolean? = null,
    val intValue: Int? = null,
    val longValue: Long? = null,
    val floatValue: Float? = null,
    val doubleValue: Double? = null,
    val stringValue: String? = null,
    val stringSetValue: Set<String>? = null
)
