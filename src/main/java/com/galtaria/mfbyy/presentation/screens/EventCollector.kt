/*
 * Reacts to setup events. Both failure and success show their message as a long toast. A success
 * also clears the pending operation, moves the wizard to its next step and renders the latest
 * state.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import app.ui.setup.SetupMessage

class EventCollector(private val activity: SetupActivity) : FlowCollector<SetupMessage> {

    override suspend fun emit(value: SetupMessage) = handleEvent(value)

    suspend fun handleEvent(event: SetupMessage) {
        when (event) {
            is SetupMessage.Error -> {
                Toast.makeText(activity, event.message, Toast.LENGTH_LONG).show()
            }
            is SetupMessage.Success -> {
                Toast.makeText(activity, event.message, Toast.LENGTH_LONG).show()

                // The pending operation is cleared before the step changes, so the re-render below
                // runs with no operation set.
                activity.setPendingOperation(null)
                // Go on with the battery step if it is present and not done yet, otherwise jump to the finish step
                val afterIndex = activity.steps.indexOf(SetupActivity.SetupStep.BATTERY).takeIf { it >= 0 && !activity.isBatteryStepDone() }
                    ?: activity.steps.indexOf(SetupActivity.SetupStep.FINISH)
                // For example, with steps [WELCOME, BATTERY, FINISH] and battery not done,
                // afterIndex is 1. If BATTERY is absent (-1) or already done, FINISH's index is
                // used, which is -1 if FINISH is also missing.
                activity.showStep(afterIndex)
                // Renders the current state value at once, so the new step shows it without
                // waiting for another emission from the flow.
                activity.render(activity.viewModel.uiState.value)
            }
        }
    }
}
