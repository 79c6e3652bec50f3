/*
 * Collects backup UI states and passes each one to the activity's bindAiState. As a
 * FunctionAdapter, it exposes that method as its function delegate, so two renderers built on the
 * same activity compare equal and share a hash code.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.BackupUiState
import kotlin.Function as FunctionDelegate
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference as ReflectedCallable
import kotlin.jvm.internal.FunctionAdapter

class SettingsStateRenderer(private val settingsCategoryActivity: SettingsCategoryActivity) : FlowCollector<BackupUiState>, FunctionAdapter {

    /**
     * equals and hashCode both go through functionDelegate, which names the activity's
     * bindAiState, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        // An object that is not both a FlowCollector and a FunctionAdapter is never equal to this
        // one, even if it targets the same method.
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): FunctionDelegate<*>
        {
            return ReflectedCallable(2, settingsCategoryActivity, SettingsCategoryActivity::class.java, "bindAiState", "bindAiState(Lunnamed/BackupUiState;)V", 4)
        }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override suspend fun emit(state: BackupUiState) {
        handleSettingsState(state)
    }

    /**
     * Hands the state to this renderer's activity's bindAiState.
     */
    fun handleSettingsState(state: BackupUiState) {
        settingsCategoryActivity.bindAiState(state)
    }
}
