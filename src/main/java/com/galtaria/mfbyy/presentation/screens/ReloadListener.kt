package com.galtaria.mfbyy.presentation.screens

import unnamed.MjzseLoG7m2W
import unnamed.Or9GlA
import unnamed.SettingsMiniBinding
import unnamed.un3cmULF0T

// Only the callback carrying an Or9GlA result reacts; the other callbacks are no-ops.
class ReloadListener(private val binding: SettingsMiniBinding, private val activity: PlaylistDetailActivity) : un3cmULF0T.fQJRAN7Ss {
    override fun Xa4YiNbsB(request: un3cmULF0T) {}
    override fun fQJRAN7Ss(request: un3cmULF0T, result: MjzseLoG7m2W) {}
    override fun j28OjStD2N7m(request: un3cmULF0T) {}
    /**
     * Only this callback forwards the binding and activity to the shared image-result handler.
     */
    override fun vqz2DWT(request: un3cmULF0T, result: Or9GlA) {
        PlaylistDetailActivity.onImageRequestResult(binding, activity)
    }
}
