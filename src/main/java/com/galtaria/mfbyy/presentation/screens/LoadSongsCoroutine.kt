/*
 * Re-sorts the fragment's current songs through its view model and pushes the result back.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun loadSongs(fragment: LibraryFragment) {
    val vm = fragment.viewModel
    val songs = fragment.songs
    fragment.updateSongs(vm.sortSongs(songs))
}
