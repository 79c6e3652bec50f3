package com.galtaria.mfbyy.presentation.screens

import coil.request.ErrorResult as MjzseLoG7m2W
import coil.request.SuccessResult as Or9GlA
import unnamed.SettingsMiniBinding
import coil.request.ImageRequest as un3cmULF0T

// Only the callback carrying an Or9GlA result reacts; the other callbacks are no-ops.
class ReloadListener(private val binding: SettingsMiniBinding, private val activity: PlaylistDetailActivity) : un3cmULF0T.Listener {
    override fun onStart(request: un3cmULF0T) {}
    override fun onError(request: un3cmULF0T, result: MjzseLoG7m2W) {}
    override fun onCancel(request: un3cmULF0T) {}
    /**
     * Only this callback forwards the binding and activity to the shared image-result handler.
     */
    override fun onSuccess(request: un3cmULF0T, result: Or9GlA) {
        PlaylistDetailActivity.onImageRequestResult(binding, activity)
    }
}
