/*
 * Suspending wrapper that returns whatever MusicService.loadCurrent produces for the given
 * service.
 */
package com.galtaria.mfbyy.data.service

internal suspend fun loadCurrentCoroutine(service: MusicService): Any? = MusicService.loadCurrent(service)
