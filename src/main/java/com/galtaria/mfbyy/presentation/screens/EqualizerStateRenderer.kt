/*
 * Collects equalizer UI states and passes each one to the activity's bindEqualizerState. As a
 * FunctionAdapter, it reports that method as its function delegate, so equals and hashCode treat
 * it like a reference to bindEqualizerState on the same activity.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.EqualizerUiState
import kotlin.Function as FunctionDelegate
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference as ReflectedCallable
import kotlin.jvm.internal.FunctionAdapter

class EqualizerStateRenderer(private val settingsCategoryActivity: SettingsCategoryActivity) : FlowCollector<EqualizerUiState>, FunctionAdapter {

    /**
     * Equality matches hashCode because both use functionDelegate, which names the activity's
     * bindEqualizerState.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * A new reference object is built on every call. Two renderers for the same activity still
     * compare equal, because reference equality compares receiver, owner, name and signature.
     */
    override fun getFunctionDelegate(): FunctionDelegate<*>
        {
            return ReflectedCallable(2, settingsCategoryActivity, SettingsCategoryActivity::class.java, "bindEqualizerState", "bindEqualizerState(Lunnamed/EqualizerUiState;)V", 4)
        }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override suspend fun emit(state: EqualizerUiState) {
        handleEqualizerState(state)
    }

    /**
     * Hands the state to this renderer's activity's bindEqualizerState.
     */
    fun handleEqualizerState(state: EqualizerUiState) {
        settingsCategoryActivity.bindEqualizerState(state)
    }
}
