package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.music.data.database.FavoritesEntity
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FavoritesDao

/**
 * “我的收藏”模块处理器：
 * - 导入/恢复时直接插入数据，不会先清空表再导入；
 * - 回滚快照也是模块级轻量 JSON，不做全库备份。
 */
class FavoritesModuleHandler(
    private val favoritesDao: FavoritesDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.FAVORITES

    /** 只统计本模块自己的收藏条数。 */
    override suspend fun countEntries(): Int = withContext(Dispatchers.IO) {
        favoritesDao.getAllDirect().size
    }

    /** 仅导出“我的收藏”相关的数据行。 */
    override suspend fun export(): String = withContext(Dispatchers.IO) {
        gson.toJson(favoritesDao.getAllDirect())
    }

    /** 恢复收藏：解析 JSON 后批量插入收藏表。 */
    override suspend fun restore(payload: String): Unit = withContext(Dispatchers.IO) {
        // The element type is built at runtime because erasure means a class literal can't carry
        // List<FavoritesEntity>; without it Gson would not know the element type.
        val type: Type = TypeToken.getParameterized(List::class.java, FavoritesEntity::class.java).type
        val entities: List<FavoritesEntity> = gson.fromJson(payload, type)
        favoritesDao.insertAll(entities)
    }

    /** 模块快照即当前收藏数据的导出 JSON。 */
    override suspend fun snapshot(): String {
        // export already switches to Dispatchers.IO, so no extra withContext is needed here.
        return export()
    }

    /** 回滚就是把快照按轻量 JSON 重新插回收藏表。 */
    override suspend fun rollback(snapshot: String) {
        // The table is cleared before the snapshot rows go back, so rows added after the snapshot
        // go too.
        withContext(Dispatchers.IO) { favoritesDao.clear() }
        restore(snapshot)
    }
}
