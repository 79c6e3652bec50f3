/*
 * Orders BackupSection values by their ordinal, so sections sort in the order they are declared.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.backup.model.BackupSection

class BackupSectionComparator : Comparator<BackupSection> {
    override fun compare(a: BackupSection, b: BackupSection) = compareValues(a.ordinal, b.ordinal)
}
