/*
 * Listens to a Coil image request made for the mini player binding. Once the image loads, it calls
 * the activity's class-level onImageRequestResult with the same binding and activity, so that
 * follow-up work runs only after a successful load.
 */
package com.galtaria.mfbyy.presentation.screens

import coil.request.ErrorResult
import coil.request.SuccessResult
import unnamed.SettingsMiniBinding
import coil.request.ImageRequest

// Only the callback carrying a SuccessResult reacts; the other callbacks are no-ops.
class ReloadListener(private val binding: SettingsMiniBinding, private val activity: PlaylistDetailActivity) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {}
    override fun onError(request: ImageRequest, result: ErrorResult) {}
    override fun onCancel(request: ImageRequest) {}
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        PlaylistDetailActivity.onImageRequestResult(binding, activity)
    }
}
