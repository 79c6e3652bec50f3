/*
 * Publishes transfer state to observers as StateFlows: private mutable flows are exposed read-only
 * through asStateFlow, and the store's transfer, subscription, queue and enabled flows are passed
 * through unchanged. From the store's transfer map it derives the newest entry still transferring,
 * then combines that entry with the cancelling flag into one in-progress boolean. Both derived
 * flows run in viewModelScope only while collected, and for five seconds after the last collector
 * leaves.
 */
package unnamed

import android.content.Context
import com.galtaria.mfbyy.data.service.wear.ArtworkTransferService as PhoneTransferSender
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import unnamed.PhoneWatchTransferState as TransferEntry
import unnamed.TransferManager as TransferStateStore

class TransferViewModel(
    private val phoneTransferSender: PhoneTransferSender,
    private val transferStateStore: TransferStateStore,
    private val musicDao: MusicDao,
    private val appContext: Context
) : ViewModel() {
    /**
     * Null means no status message is set.
     */
    private val messageState = MutableStateFlow<StatusMessage?>(null)
    val messages: StateFlow<StatusMessage?> = messageState.asStateFlow()

    private val transfersState = MutableStateFlow<List<TransferEntry>>(emptyList())
    val transfers: StateFlow<List<TransferEntry>> = transfersState.asStateFlow()

    private val enabledState = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = enabledState.asStateFlow()

    private val busyState = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = busyState.asStateFlow()
    /**
     * These flags are public and mutable, so callers set them directly; cancelling feeds
     * transferInProgress.
     */
    val registering = MutableStateFlow(false)
    val cancelling = MutableStateFlow(false)
    val transfersFlow = transferStateStore.transfersFlow
    val subscriptionsFlow = transferStateStore.subscriptionsFlow
    val queueFlow = transferStateStore.queueFlow
    val enabledFlow = transferStateStore.enabledFlow

    // Most recently updated transfer that is still in progress, or null.
    val activeTransfer = transfersFlow
        .map { transfers ->
            transfers.values
                .filter { it.status == "transferring" }
                .maxByOrNull { it.updatedAtMillis }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    
    /**
     * True while cancelling or while any entry is transferring. For example, cancelling false with
     * one transferring entry gives true, and distinctUntilChanged stops a swap from one active
     * entry to another from re-emitting true.
     */
    val transferInProgress = combine(cancelling, activeTransfer) { isCancelling, activeTransfer ->
        isCancelling || activeTransfer != null
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    
}
