package unnamed

/**
 * 加载状态
 */
sealed class LoadState {
    /** 空闲状态 */
    object Idle : LoadState()

    /** 加载中 */
    data class Loading(val message: String) : LoadState()

    /** 成功 */
    data class Success(val nickname: String) : LoadState()

    /** 错误 */
    data class Error(val message: String) : LoadState()
}
