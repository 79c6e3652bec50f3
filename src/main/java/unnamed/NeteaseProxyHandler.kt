package unnamed

import okhttp3.OkHttpClient

/**
 * 网易云音乐代理处理器
 *
 * 为网易云音乐流媒体提供流代理功能。
 * 继承自 [StreamProxyServer]，实现了 Netease 特定的播放地址获取逻辑。
 *
 * @property urlSource 下游数据源提供者，用于获取网易云音乐播放 URL
 * @param client OkHttp 客户端实例
 *
 * @property allowedHosts 允许的上游主机白名单：
 *   - "music.126.net"
 *   - "music.163.com"
 *   - "126.net"
 *   - "163.com"
 *
 * @property cacheTtlMillis 缓存过期时间，15 分钟（900,000 毫秒）
 *
 * @property routeName 路由名称
 * @property pathTemplate 路由路径模板：`/netease/{songId}`
 * @property pathParam 路径参数名称：`songId`
 * @property providerId 提供者标识："netease"
 * @property basePath 基础路径："/netease"
 */
class NeteaseProxyHandler(
    private val urlSource: MusicUrlSource,
    client: OkHttpClient,
) : StreamProxyServer(client), CacheStore {

    /**
     * 允许的上游主机白名单
     */
    private val allowedHosts = setOf(
        "music.126.net",
        "music.163.com",
        "126.net",
        "163.com"
    )

    /**
     * 缓存 TTL（生存时间）
     *
     * 15 分钟 = 900,000 毫秒
     */
    private val cacheTtlMillis = 15 * 60 * 1000L  // 15 minutes

    private val routeName = "NeteaseStreamProxy"
    private val pathTemplate = "/netease/{songId}"
    /**
     * Matches the {songId} placeholder in pathTemplate, so the two names should change together.
     */
    private val pathParam = "songId"
    private val providerId = "netease"
    /**
     * Equals pathTemplate with its trailing "/{songId}" segment removed.
     */
    private val basePath = "/netease"

    override fun getAllowedHosts(): Set<String> = allowedHosts
    override fun getCacheExpirationMs(): Long = cacheTtlMillis
    override fun getName(): String = routeName
    override fun getRoutePath(): String = pathTemplate
    override fun getIdParameterName(): String = pathParam
    override fun getScheme(): String = providerId
    override fun getBasePath(): String = basePath

    // ===== StreamProxyServer 实现 =====

    override fun resolveIdFromPath(path: String): Long? = path.toLongOrNull()

    /**
     * Plain decimal form, for example 347230L becomes "347230".
     */
    override fun encodeId(id: Any): String = id.toString()

    /**
     * 检查歌曲 ID 是否有效
     *
     * @param id 网易云音乐歌曲 ID
     * @return `true` 表示有效
     */
    override fun isStreamable(id: Any): Boolean = id is Long && RangeHeaderParser.isValidSongId(id)

    /**
     * The failure cause inside the Result is dropped here, so callers only see null.
     */
    override suspend fun resolveStreamUrl(id: Any): String? {
        // 委托给外部数据源获取播放地址，失败时返回 null
        return urlSource.getUrl(id as Long).getOrNull()
    }

    /** The proxy address of a netease:// song URI, for the watch transfer. */
    override fun encodeSongId(uri: String): String? = getProxyUrl(uri)
}
