package unnamed

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.data.worker.ScanProgress
import com.galtaria.mfbyy.data.worker.SyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * MainScreen ViewModel，管理设置状态和同步触发
 */
class MainViewModel(
	private val syncManager: SyncManager,
	musicRepository: SongRepository2,
	userPreferencesRepository: CacheSettings,
	private val context: Context
) : ViewModel() {

	/**
	 * Started eagerly so the value is usually loaded by the time startSync reads it; null means
	 * the preference has not emitted yet.
	 */
	val settingsState: StateFlow<Boolean?> =
		userPreferencesRepository.settingsFlow()
			.map<Boolean, Boolean?> { it }
			.stateIn(viewModelScope, SharingStarted.Eagerly, null)  // null = 未初始化

	/**
	 * 偏好中记录的计数是否大于 0
	 */
	val flagState: StateFlow<Boolean> =
		userPreferencesRepository.flagCountFlow()
			.map { it > 0L }
			.stateIn(viewModelScope, SharingStarted.Eagerly, true)

	/**
	 * 是否正在同步
	 */
	val syncingState: StateFlow<Boolean> =
		syncManager.syncingFlow
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * 扫描状态（进度等）
	 */
	val scanState: StateFlow<ScanProgress> =
		syncManager.syncStateFlow
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ScanProgress())

	/**
	 * 音乐列表是否为空
	 */
	val songsState: StateFlow<Boolean> =
		musicRepository.songsFlow()
			.map { it.isEmpty() }
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

	/**
	 * 启动时调用，触发后台音乐库同步（如果缓存过期）
	 */
	fun startSync() {
		TaggedLogger.logDebug(this, "startSync called")
		if (!PermissionChecker.hasMediaReadPermission(context)) {
			Log.w("MainViewModel", "Media read permission missing, startup sync skipped")
			return
		}
		viewModelScope.launch {
			// The setting is read once here. If it is still null or false, this call skips sync
			// and nothing here retries it.
			try {
				// 检查设置是否已初始化（非 null 且为 true）
				if (settingsState.value == true) {
					// The sync runs on the IO dispatcher. Any exception is only logged, so the
					// screen gets no error state from this call.
					withContext(Dispatchers.IO) {
						syncManager.syncIfStale()
					}
				} else {
					Log.w("MainViewModel", "Setup not complete, sync skipped")
				}
			} catch (e: Exception) {
				Log.e("MainViewModel", "Sync failed", e)
			}
		}
	}

	/**
	 * 刷新音乐库（强制同步）
	 */
	fun refreshLibrary() {
		TaggedLogger.logDebug(this, "refreshLibrary called")
		if (!PermissionChecker.hasMediaReadPermission(context)) {
			Log.w("MainViewModel", "Media read permission missing, library refresh skipped")
			return
		}
		viewModelScope.launch {
			try {
				// Unlike startSync, this runs whether or not setup is complete.
				withContext(Dispatchers.IO) {
					syncManager.forceRefresh()
				}
			} catch (e: Exception) {
				Log.e("MainViewModel", "Refresh failed", e)
			}
		}
	}
}
