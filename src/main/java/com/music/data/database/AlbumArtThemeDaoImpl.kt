/*
 * Keeps light and dark color themes for album art in the album_art_themes table through Room. Rows
 * are looked up by the pair of album-art URI string and palette style, and each row holds a light
 * and a dark StoredColorSchemeValues, flattened into 48 text columns apiece. Writes go through one
 * insert adapter that is built in the constructor and run inside a write transaction. Reads and
 * deletes prepare a fresh statement per call on a connection from performSuspending and close it
 * in a finally block. Every value travels as text, so insert, read and delete agree only by column
 * name and by one shared light-then-dark order.
 */
package com.music.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import unnamed.AlbumArtThemeDao
import unnamed.AlbumArtThemeEntity
import unnamed.StoredColorSchemeValues

/**
 * Implements AlbumArtThemeDao against the RoomDatabase passed to the constructor. All three DAO
 * methods are suspend functions that hand their SQL work to performSuspending, so callers invoke
 * them from a coroutine and never handle a connection directly.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AlbumArtThemeDaoImpl(
  __db: RoomDatabase,
) : AlbumArtThemeDao {
  /**
   * Database that every operation runs against; performSuspending takes it to get a connection
   * and, for writes, to open a transaction.
   */
  private val __db: RoomDatabase

  /**
   * Single insert adapter reused by every insertTheme call. It owns both the INSERT text and the
   * mapping from entity properties to bind positions, so the two must always be edited together.
   */
  private val __insertAdapterOfAlbumArtThemeEntity: EntityInsertAdapter<AlbumArtThemeEntity>
  /**
   * Fields are assigned here rather than where they are declared, which means the adapter is
   * created once per DAO instance and not once per insert.
   */
  init {
    // The constructor parameter and the field share the name __db, so this. is what reaches the
    // field that later calls read.
    this.__db = __db
    // Anonymous EntityInsertAdapter subclass that supplies only the SQL text and the binding; the
    // base class's insert prepares and steps the statement on the connection it is given.
    this.__insertAdapterOfAlbumArtThemeEntity = object : EntityInsertAdapter<AlbumArtThemeEntity>() {
      // INSERT OR REPLACE means that when the new row collides with an existing row on the table's
      // primary key or a unique constraint, SQLite removes the old row and inserts this one. A
      // repeated insertTheme for the same key therefore keeps the latest values instead of
      // failing. The column list runs the two key columns first, then 48 light_ columns, then 48
      // dark_ columns. The nth column takes the nth bind position in bind, so adding or moving a
      // column here needs the same change there.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `album_art_themes` (`albumArtUriString`,`paletteStyle`,`light_primary`,`light_onPrimary`,`light_primaryContainer`,`light_onPrimaryContainer`,`light_secondary`,`light_onSecondary`,`light_secondaryContainer`,`light_onSecondaryContainer`,`light_tertiary`,`light_onTertiary`,`light_tertiaryContainer`,`light_onTertiaryContainer`,`light_background`,`light_onBackground`,`light_surface`,`light_onSurface`,`light_surfaceVariant`,`light_onSurfaceVariant`,`light_error`,`light_onError`,`light_outline`,`light_errorContainer`,`light_onErrorContainer`,`light_inversePrimary`,`light_inverseSurface`,`light_inverseOnSurface`,`light_surfaceTint`,`light_outlineVariant`,`light_scrim`,`light_surfaceBright`,`light_surfaceDim`,`light_surfaceContainer`,`light_surfaceContainerHigh`,`light_surfaceContainerHighest`,`light_surfaceContainerLow`,`light_surfaceContainerLowest`,`light_primaryFixed`,`light_primaryFixedDim`,`light_onPrimaryFixed`,`light_onPrimaryFixedVariant`,`light_secondaryFixed`,`light_secondaryFixedDim`,`light_onSecondaryFixed`,`light_onSecondaryFixedVariant`,`light_tertiaryFixed`,`light_tertiaryFixedDim`,`light_onTertiaryFixed`,`light_onTertiaryFixedVariant`,`dark_primary`,`dark_onPrimary`,`dark_primaryContainer`,`dark_onPrimaryContainer`,`dark_secondary`,`dark_onSecondary`,`dark_secondaryContainer`,`dark_onSecondaryContainer`,`dark_tertiary`,`dark_onTertiary`,`dark_tertiaryContainer`,`dark_onTertiaryContainer`,`dark_background`,`dark_onBackground`,`dark_surface`,`dark_onSurface`,`dark_surfaceVariant`,`dark_onSurfaceVariant`,`dark_error`,`dark_onError`,`dark_outline`,`dark_errorContainer`,`dark_onErrorContainer`,`dark_inversePrimary`,`dark_inverseSurface`,`dark_inverseOnSurface`,`dark_surfaceTint`,`dark_outlineVariant`,`dark_scrim`,`dark_surfaceBright`,`dark_surfaceDim`,`dark_surfaceContainer`,`dark_surfaceContainerHigh`,`dark_surfaceContainerHighest`,`dark_surfaceContainerLow`,`dark_surfaceContainerLowest`,`dark_primaryFixed`,`dark_primaryFixedDim`,`dark_onPrimaryFixed`,`dark_onPrimaryFixedVariant`,`dark_secondaryFixed`,`dark_secondaryFixedDim`,`dark_onSecondaryFixed`,`dark_onSecondaryFixedVariant`,`dark_tertiaryFixed`,`dark_tertiaryFixedDim`,`dark_onTertiaryFixed`,`dark_onTertiaryFixedVariant`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills positions 1 through 98 in the same order as the column list in createQuery. Every
      // value is bound with bindText, so each color is already a String and nothing is converted
      // here. The light scheme occupies positions 3..50 and the dark scheme 51..98. Light property
      // k (counting from 1) goes to 2 + k, and its dark counterpart to 50 + k. For example,
      // primary lands at 3 and 51, and onTertiaryFixedVariant at 50 and 98.
      protected override fun bind(statement: SQLiteStatement, entity: AlbumArtThemeEntity) {
        // Positions 1 and 2 carry the two values that queryTheme filters on: the URI string, then
        // the palette style.
        statement.bindText(1, entity.albumArtUriString)
        statement.bindText(2, entity.paletteStyle)
        // Start of the light block. Its 48 properties follow the same sequence as the dark block
        // below, which is what keeps the 2 + k and 50 + k offsets valid.
        statement.bindText(3, entity.light.primary)
        statement.bindText(4, entity.light.onPrimary)
        statement.bindText(5, entity.light.primaryContainer)
        statement.bindText(6, entity.light.onPrimaryContainer)
        statement.bindText(7, entity.light.secondary)
        statement.bindText(8, entity.light.onSecondary)
        statement.bindText(9, entity.light.secondaryContainer)
        statement.bindText(10, entity.light.onSecondaryContainer)
        statement.bindText(11, entity.light.tertiary)
        statement.bindText(12, entity.light.onTertiary)
        statement.bindText(13, entity.light.tertiaryContainer)
        statement.bindText(14, entity.light.onTertiaryContainer)
        statement.bindText(15, entity.light.background)
        statement.bindText(16, entity.light.onBackground)
        statement.bindText(17, entity.light.surface)
        statement.bindText(18, entity.light.onSurface)
        statement.bindText(19, entity.light.surfaceVariant)
        statement.bindText(20, entity.light.onSurfaceVariant)
        statement.bindText(21, entity.light.error)
        statement.bindText(22, entity.light.onError)
        statement.bindText(23, entity.light.outline)
        statement.bindText(24, entity.light.errorContainer)
        statement.bindText(25, entity.light.onErrorContainer)
        statement.bindText(26, entity.light.inversePrimary)
        statement.bindText(27, entity.light.inverseSurface)
        statement.bindText(28, entity.light.inverseOnSurface)
        statement.bindText(29, entity.light.surfaceTint)
        statement.bindText(30, entity.light.outlineVariant)
        statement.bindText(31, entity.light.scrim)
        statement.bindText(32, entity.light.surfaceBright)
        statement.bindText(33, entity.light.surfaceDim)
        statement.bindText(34, entity.light.surfaceContainer)
        statement.bindText(35, entity.light.surfaceContainerHigh)
        statement.bindText(36, entity.light.surfaceContainerHighest)
        statement.bindText(37, entity.light.surfaceContainerLow)
        statement.bindText(38, entity.light.surfaceContainerLowest)
        statement.bindText(39, entity.light.primaryFixed)
        statement.bindText(40, entity.light.primaryFixedDim)
        statement.bindText(41, entity.light.onPrimaryFixed)
        statement.bindText(42, entity.light.onPrimaryFixedVariant)
        statement.bindText(43, entity.light.secondaryFixed)
        statement.bindText(44, entity.light.secondaryFixedDim)
        statement.bindText(45, entity.light.onSecondaryFixed)
        statement.bindText(46, entity.light.onSecondaryFixedVariant)
        statement.bindText(47, entity.light.tertiaryFixed)
        statement.bindText(48, entity.light.tertiaryFixedDim)
        statement.bindText(49, entity.light.onTertiaryFixed)
        statement.bindText(50, entity.light.onTertiaryFixedVariant)
        // Start of the dark block at position 51, right after the last light value at 50; its
        // property order mirrors the light block one for one.
        statement.bindText(51, entity.dark.primary)
        statement.bindText(52, entity.dark.onPrimary)
        statement.bindText(53, entity.dark.primaryContainer)
        statement.bindText(54, entity.dark.onPrimaryContainer)
        statement.bindText(55, entity.dark.secondary)
        statement.bindText(56, entity.dark.onSecondary)
        statement.bindText(57, entity.dark.secondaryContainer)
        statement.bindText(58, entity.dark.onSecondaryContainer)
        statement.bindText(59, entity.dark.tertiary)
        statement.bindText(60, entity.dark.onTertiary)
        statement.bindText(61, entity.dark.tertiaryContainer)
        statement.bindText(62, entity.dark.onTertiaryContainer)
        statement.bindText(63, entity.dark.background)
        statement.bindText(64, entity.dark.onBackground)
        statement.bindText(65, entity.dark.surface)
        statement.bindText(66, entity.dark.onSurface)
        statement.bindText(67, entity.dark.surfaceVariant)
        statement.bindText(68, entity.dark.onSurfaceVariant)
        statement.bindText(69, entity.dark.error)
        statement.bindText(70, entity.dark.onError)
        statement.bindText(71, entity.dark.outline)
        statement.bindText(72, entity.dark.errorContainer)
        statement.bindText(73, entity.dark.onErrorContainer)
        statement.bindText(74, entity.dark.inversePrimary)
        statement.bindText(75, entity.dark.inverseSurface)
        statement.bindText(76, entity.dark.inverseOnSurface)
        statement.bindText(77, entity.dark.surfaceTint)
        statement.bindText(78, entity.dark.outlineVariant)
        statement.bindText(79, entity.dark.scrim)
        statement.bindText(80, entity.dark.surfaceBright)
        statement.bindText(81, entity.dark.surfaceDim)
        statement.bindText(82, entity.dark.surfaceContainer)
        statement.bindText(83, entity.dark.surfaceContainerHigh)
        statement.bindText(84, entity.dark.surfaceContainerHighest)
        statement.bindText(85, entity.dark.surfaceContainerLow)
        statement.bindText(86, entity.dark.surfaceContainerLowest)
        statement.bindText(87, entity.dark.primaryFixed)
        statement.bindText(88, entity.dark.primaryFixedDim)
        statement.bindText(89, entity.dark.onPrimaryFixed)
        statement.bindText(90, entity.dark.onPrimaryFixedVariant)
        statement.bindText(91, entity.dark.secondaryFixed)
        statement.bindText(92, entity.dark.secondaryFixedDim)
        statement.bindText(93, entity.dark.onSecondaryFixed)
        statement.bindText(94, entity.dark.onSecondaryFixedVariant)
        statement.bindText(95, entity.dark.tertiaryFixed)
        statement.bindText(96, entity.dark.tertiaryFixedDim)
        statement.bindText(97, entity.dark.onTertiaryFixed)
        // Last bind, position 98; the column list in createQuery also ends with
        // dark_onTertiaryFixedVariant, so the two stay aligned.
        statement.bindText(98, entity.dark.onTertiaryFixedVariant)
      }
    }

  }

  /**
   * Upserts one theme row. The flags tell performSuspending that this is a write (not read-only)
   * and that it runs inside a transaction, so the insert is committed only if it completes. The
   * shared adapter prepares its INSERT on that connection, binds the entity and executes it. No
   * row id is returned to the caller.
   */
  public override suspend fun insertTheme(entity: AlbumArtThemeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAlbumArtThemeEntity.insert(_connection, entity)
  }

  /**
   * Returns the stored theme for an exact match on both the URI string and the palette style, or
   * null when no row matches. It runs read-only and without a transaction, and it prepares a new
   * statement on every call. Only the first matching row is read; any further rows would be
   * ignored. The entity is rebuilt from 98 text columns into the key pair plus a light and a dark
   * StoredColorSchemeValues.
   */
  public override suspend fun queryTheme(albumArtUri: String, paletteStyle: String): AlbumArtThemeEntity? {
    // SELECT * returns every column. The code below resolves each column by name, so the table's
    // physical column order does not matter, but every named column must exist.
    val _sql: String = "SELECT * FROM album_art_themes WHERE albumArtUriString = ? AND paletteStyle = ?"
    // Arguments true, false ask for a read-only connection and no transaction; whatever the block
    // returns becomes the result of queryTheme.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try covers binding, column lookup and reading, so the finally block closes the
      // statement even when any of those steps throws.
      try {
        // Bind positions are 1-based and follow the order of the two ? markers in _sql: URI first,
        // palette style second.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, albumArtUri)
        _argIndex = 2
        _stmt.bindText(_argIndex, paletteStyle)
        // Every column position is looked up by name before stepping. getColumnIndexOrThrow throws
        // when the result has no column of that name, so a schema mismatch surfaces as an
        // exception rather than as a misplaced value.
        val _columnIndexOfAlbumArtUriString: Int = getColumnIndexOrThrow(_stmt, "albumArtUriString")
        val _columnIndexOfPaletteStyle: Int = getColumnIndexOrThrow(_stmt, "paletteStyle")
        // Light columns, all with the light_ prefix; their index variables use the bare property
        // name.
        val _columnIndexOfPrimary: Int = getColumnIndexOrThrow(_stmt, "light_primary")
        val _columnIndexOfOnPrimary: Int = getColumnIndexOrThrow(_stmt, "light_onPrimary")
        val _columnIndexOfPrimaryContainer: Int = getColumnIndexOrThrow(_stmt, "light_primaryContainer")
        val _columnIndexOfOnPrimaryContainer: Int = getColumnIndexOrThrow(_stmt, "light_onPrimaryContainer")
        val _columnIndexOfSecondary: Int = getColumnIndexOrThrow(_stmt, "light_secondary")
        val _columnIndexOfOnSecondary: Int = getColumnIndexOrThrow(_stmt, "light_onSecondary")
        val _columnIndexOfSecondaryContainer: Int = getColumnIndexOrThrow(_stmt, "light_secondaryContainer")
        val _columnIndexOfOnSecondaryContainer: Int = getColumnIndexOrThrow(_stmt, "light_onSecondaryContainer")
        val _columnIndexOfTertiary: Int = getColumnIndexOrThrow(_stmt, "light_tertiary")
        val _columnIndexOfOnTertiary: Int = getColumnIndexOrThrow(_stmt, "light_onTertiary")
        val _columnIndexOfTertiaryContainer: Int = getColumnIndexOrThrow(_stmt, "light_tertiaryContainer")
        val _columnIndexOfOnTertiaryContainer: Int = getColumnIndexOrThrow(_stmt, "light_onTertiaryContainer")
        val _columnIndexOfBackground: Int = getColumnIndexOrThrow(_stmt, "light_background")
        val _columnIndexOfOnBackground: Int = getColumnIndexOrThrow(_stmt, "light_onBackground")
        val _columnIndexOfSurface: Int = getColumnIndexOrThrow(_stmt, "light_surface")
        val _columnIndexOfOnSurface: Int = getColumnIndexOrThrow(_stmt, "light_onSurface")
        val _columnIndexOfSurfaceVariant: Int = getColumnIndexOrThrow(_stmt, "light_surfaceVariant")
        val _columnIndexOfOnSurfaceVariant: Int = getColumnIndexOrThrow(_stmt, "light_onSurfaceVariant")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "light_error")
        val _columnIndexOfOnError: Int = getColumnIndexOrThrow(_stmt, "light_onError")
        val _columnIndexOfOutline: Int = getColumnIndexOrThrow(_stmt, "light_outline")
        val _columnIndexOfErrorContainer: Int = getColumnIndexOrThrow(_stmt, "light_errorContainer")
        val _columnIndexOfOnErrorContainer: Int = getColumnIndexOrThrow(_stmt, "light_onErrorContainer")
        val _columnIndexOfInversePrimary: Int = getColumnIndexOrThrow(_stmt, "light_inversePrimary")
        val _columnIndexOfInverseSurface: Int = getColumnIndexOrThrow(_stmt, "light_inverseSurface")
        val _columnIndexOfInverseOnSurface: Int = getColumnIndexOrThrow(_stmt, "light_inverseOnSurface")
        val _columnIndexOfSurfaceTint: Int = getColumnIndexOrThrow(_stmt, "light_surfaceTint")
        val _columnIndexOfOutlineVariant: Int = getColumnIndexOrThrow(_stmt, "light_outlineVariant")
        val _columnIndexOfScrim: Int = getColumnIndexOrThrow(_stmt, "light_scrim")
        val _columnIndexOfSurfaceBright: Int = getColumnIndexOrThrow(_stmt, "light_surfaceBright")
        val _columnIndexOfSurfaceDim: Int = getColumnIndexOrThrow(_stmt, "light_surfaceDim")
        val _columnIndexOfSurfaceContainer: Int = getColumnIndexOrThrow(_stmt, "light_surfaceContainer")
        val _columnIndexOfSurfaceContainerHigh: Int = getColumnIndexOrThrow(_stmt, "light_surfaceContainerHigh")
        val _columnIndexOfSurfaceContainerHighest: Int = getColumnIndexOrThrow(_stmt, "light_surfaceContainerHighest")
        val _columnIndexOfSurfaceContainerLow: Int = getColumnIndexOrThrow(_stmt, "light_surfaceContainerLow")
        val _columnIndexOfSurfaceContainerLowest: Int = getColumnIndexOrThrow(_stmt, "light_surfaceContainerLowest")
        val _columnIndexOfPrimaryFixed: Int = getColumnIndexOrThrow(_stmt, "light_primaryFixed")
        val _columnIndexOfPrimaryFixedDim: Int = getColumnIndexOrThrow(_stmt, "light_primaryFixedDim")
        val _columnIndexOfOnPrimaryFixed: Int = getColumnIndexOrThrow(_stmt, "light_onPrimaryFixed")
        val _columnIndexOfOnPrimaryFixedVariant: Int = getColumnIndexOrThrow(_stmt, "light_onPrimaryFixedVariant")
        val _columnIndexOfSecondaryFixed: Int = getColumnIndexOrThrow(_stmt, "light_secondaryFixed")
        val _columnIndexOfSecondaryFixedDim: Int = getColumnIndexOrThrow(_stmt, "light_secondaryFixedDim")
        val _columnIndexOfOnSecondaryFixed: Int = getColumnIndexOrThrow(_stmt, "light_onSecondaryFixed")
        val _columnIndexOfOnSecondaryFixedVariant: Int = getColumnIndexOrThrow(_stmt, "light_onSecondaryFixedVariant")
        val _columnIndexOfTertiaryFixed: Int = getColumnIndexOrThrow(_stmt, "light_tertiaryFixed")
        val _columnIndexOfTertiaryFixedDim: Int = getColumnIndexOrThrow(_stmt, "light_tertiaryFixedDim")
        val _columnIndexOfOnTertiaryFixed: Int = getColumnIndexOrThrow(_stmt, "light_onTertiaryFixed")
        val _columnIndexOfOnTertiaryFixedVariant: Int = getColumnIndexOrThrow(_stmt, "light_onTertiaryFixedVariant")
        // Dark columns reuse the same property names, so their index variables carry an _1 suffix
        // to stay apart from the light ones. Using an unsuffixed name where a suffixed one
        // belongs, or the reverse, would silently swap light and dark values in the result.
        val _columnIndexOfPrimary_1: Int = getColumnIndexOrThrow(_stmt, "dark_primary")
        val _columnIndexOfOnPrimary_1: Int = getColumnIndexOrThrow(_stmt, "dark_onPrimary")
        val _columnIndexOfPrimaryContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_primaryContainer")
        val _columnIndexOfOnPrimaryContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_onPrimaryContainer")
        val _columnIndexOfSecondary_1: Int = getColumnIndexOrThrow(_stmt, "dark_secondary")
        val _columnIndexOfOnSecondary_1: Int = getColumnIndexOrThrow(_stmt, "dark_onSecondary")
        val _columnIndexOfSecondaryContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_secondaryContainer")
        val _columnIndexOfOnSecondaryContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_onSecondaryContainer")
        val _columnIndexOfTertiary_1: Int = getColumnIndexOrThrow(_stmt, "dark_tertiary")
        val _columnIndexOfOnTertiary_1: Int = getColumnIndexOrThrow(_stmt, "dark_onTertiary")
        val _columnIndexOfTertiaryContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_tertiaryContainer")
        val _columnIndexOfOnTertiaryContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_onTertiaryContainer")
        val _columnIndexOfBackground_1: Int = getColumnIndexOrThrow(_stmt, "dark_background")
        val _columnIndexOfOnBackground_1: Int = getColumnIndexOrThrow(_stmt, "dark_onBackground")
        val _columnIndexOfSurface_1: Int = getColumnIndexOrThrow(_stmt, "dark_surface")
        val _columnIndexOfOnSurface_1: Int = getColumnIndexOrThrow(_stmt, "dark_onSurface")
        val _columnIndexOfSurfaceVariant_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceVariant")
        val _columnIndexOfOnSurfaceVariant_1: Int = getColumnIndexOrThrow(_stmt, "dark_onSurfaceVariant")
        val _columnIndexOfError_1: Int = getColumnIndexOrThrow(_stmt, "dark_error")
        val _columnIndexOfOnError_1: Int = getColumnIndexOrThrow(_stmt, "dark_onError")
        val _columnIndexOfOutline_1: Int = getColumnIndexOrThrow(_stmt, "dark_outline")
        val _columnIndexOfErrorContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_errorContainer")
        val _columnIndexOfOnErrorContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_onErrorContainer")
        val _columnIndexOfInversePrimary_1: Int = getColumnIndexOrThrow(_stmt, "dark_inversePrimary")
        val _columnIndexOfInverseSurface_1: Int = getColumnIndexOrThrow(_stmt, "dark_inverseSurface")
        val _columnIndexOfInverseOnSurface_1: Int = getColumnIndexOrThrow(_stmt, "dark_inverseOnSurface")
        val _columnIndexOfSurfaceTint_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceTint")
        val _columnIndexOfOutlineVariant_1: Int = getColumnIndexOrThrow(_stmt, "dark_outlineVariant")
        val _columnIndexOfScrim_1: Int = getColumnIndexOrThrow(_stmt, "dark_scrim")
        val _columnIndexOfSurfaceBright_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceBright")
        val _columnIndexOfSurfaceDim_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceDim")
        val _columnIndexOfSurfaceContainer_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceContainer")
        val _columnIndexOfSurfaceContainerHigh_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceContainerHigh")
        val _columnIndexOfSurfaceContainerHighest_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceContainerHighest")
        val _columnIndexOfSurfaceContainerLow_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceContainerLow")
        val _columnIndexOfSurfaceContainerLowest_1: Int = getColumnIndexOrThrow(_stmt, "dark_surfaceContainerLowest")
        val _columnIndexOfPrimaryFixed_1: Int = getColumnIndexOrThrow(_stmt, "dark_primaryFixed")
        val _columnIndexOfPrimaryFixedDim_1: Int = getColumnIndexOrThrow(_stmt, "dark_primaryFixedDim")
        val _columnIndexOfOnPrimaryFixed_1: Int = getColumnIndexOrThrow(_stmt, "dark_onPrimaryFixed")
        val _columnIndexOfOnPrimaryFixedVariant_1: Int = getColumnIndexOrThrow(_stmt, "dark_onPrimaryFixedVariant")
        val _columnIndexOfSecondaryFixed_1: Int = getColumnIndexOrThrow(_stmt, "dark_secondaryFixed")
        val _columnIndexOfSecondaryFixedDim_1: Int = getColumnIndexOrThrow(_stmt, "dark_secondaryFixedDim")
        val _columnIndexOfOnSecondaryFixed_1: Int = getColumnIndexOrThrow(_stmt, "dark_onSecondaryFixed")
        val _columnIndexOfOnSecondaryFixedVariant_1: Int = getColumnIndexOrThrow(_stmt, "dark_onSecondaryFixedVariant")
        val _columnIndexOfTertiaryFixed_1: Int = getColumnIndexOrThrow(_stmt, "dark_tertiaryFixed")
        val _columnIndexOfTertiaryFixedDim_1: Int = getColumnIndexOrThrow(_stmt, "dark_tertiaryFixedDim")
        val _columnIndexOfOnTertiaryFixed_1: Int = getColumnIndexOrThrow(_stmt, "dark_onTertiaryFixed")
        val _columnIndexOfOnTertiaryFixedVariant_1: Int = getColumnIndexOrThrow(_stmt, "dark_onTertiaryFixedVariant")
        // Assigned exactly once in one of the two branches below, which Kotlin requires before
        // this val can be returned.
        val _result: AlbumArtThemeEntity?
        if (_stmt.step()) {
          // step() returned true, so a row is positioned. The key columns are read back from that
          // row rather than copied from the method arguments.
          val _tmpAlbumArtUriString: String
          _tmpAlbumArtUriString = _stmt.getText(_columnIndexOfAlbumArtUriString)
          val _tmpPaletteStyle: String
          _tmpPaletteStyle = _stmt.getText(_columnIndexOfPaletteStyle)
          // Declared here but assigned only after all 48 light values are read, because its
          // constructor needs them all in one call.
          val _tmpLight: StoredColorSchemeValues
          val _tmpPrimary: String
          // Each getText reads the current row's value as a String, using the column index
          // resolved once above.
          _tmpPrimary = _stmt.getText(_columnIndexOfPrimary)
          val _tmpOnPrimary: String
          _tmpOnPrimary = _stmt.getText(_columnIndexOfOnPrimary)
          val _tmpPrimaryContainer: String
          _tmpPrimaryContainer = _stmt.getText(_columnIndexOfPrimaryContainer)
          val _tmpOnPrimaryContainer: String
          _tmpOnPrimaryContainer = _stmt.getText(_columnIndexOfOnPrimaryContainer)
          val _tmpSecondary: String
          _tmpSecondary = _stmt.getText(_columnIndexOfSecondary)
          val _tmpOnSecondary: String
          _tmpOnSecondary = _stmt.getText(_columnIndexOfOnSecondary)
          val _tmpSecondaryContainer: String
          _tmpSecondaryContainer = _stmt.getText(_columnIndexOfSecondaryContainer)
          val _tmpOnSecondaryContainer: String
          _tmpOnSecondaryContainer = _stmt.getText(_columnIndexOfOnSecondaryContainer)
          val _tmpTertiary: String
          _tmpTertiary = _stmt.getText(_columnIndexOfTertiary)
          val _tmpOnTertiary: String
          _tmpOnTertiary = _stmt.getText(_columnIndexOfOnTertiary)
          val _tmpTertiaryContainer: String
          _tmpTertiaryContainer = _stmt.getText(_columnIndexOfTertiaryContainer)
          val _tmpOnTertiaryContainer: String
          _tmpOnTertiaryContainer = _stmt.getText(_columnIndexOfOnTertiaryContainer)
          val _tmpBackground: String
          _tmpBackground = _stmt.getText(_columnIndexOfBackground)
          val _tmpOnBackground: String
          _tmpOnBackground = _stmt.getText(_columnIndexOfOnBackground)
          val _tmpSurface: String
          _tmpSurface = _stmt.getText(_columnIndexOfSurface)
          val _tmpOnSurface: String
          _tmpOnSurface = _stmt.getText(_columnIndexOfOnSurface)
          val _tmpSurfaceVariant: String
          _tmpSurfaceVariant = _stmt.getText(_columnIndexOfSurfaceVariant)
          val _tmpOnSurfaceVariant: String
          _tmpOnSurfaceVariant = _stmt.getText(_columnIndexOfOnSurfaceVariant)
          val _tmpError: String
          _tmpError = _stmt.getText(_columnIndexOfError)
          val _tmpOnError: String
          _tmpOnError = _stmt.getText(_columnIndexOfOnError)
          val _tmpOutline: String
          _tmpOutline = _stmt.getText(_columnIndexOfOutline)
          val _tmpErrorContainer: String
          _tmpErrorContainer = _stmt.getText(_columnIndexOfErrorContainer)
          val _tmpOnErrorContainer: String
          _tmpOnErrorContainer = _stmt.getText(_columnIndexOfOnErrorContainer)
          val _tmpInversePrimary: String
          _tmpInversePrimary = _stmt.getText(_columnIndexOfInversePrimary)
          val _tmpInverseSurface: String
          _tmpInverseSurface = _stmt.getText(_columnIndexOfInverseSurface)
          val _tmpInverseOnSurface: String
          _tmpInverseOnSurface = _stmt.getText(_columnIndexOfInverseOnSurface)
          val _tmpSurfaceTint: String
          _tmpSurfaceTint = _stmt.getText(_columnIndexOfSurfaceTint)
          val _tmpOutlineVariant: String
          _tmpOutlineVariant = _stmt.getText(_columnIndexOfOutlineVariant)
          val _tmpScrim: String
          _tmpScrim = _stmt.getText(_columnIndexOfScrim)
          val _tmpSurfaceBright: String
          _tmpSurfaceBright = _stmt.getText(_columnIndexOfSurfaceBright)
          val _tmpSurfaceDim: String
          _tmpSurfaceDim = _stmt.getText(_columnIndexOfSurfaceDim)
          val _tmpSurfaceContainer: String
          _tmpSurfaceContainer = _stmt.getText(_columnIndexOfSurfaceContainer)
          val _tmpSurfaceContainerHigh: String
          _tmpSurfaceContainerHigh = _stmt.getText(_columnIndexOfSurfaceContainerHigh)
          val _tmpSurfaceContainerHighest: String
          _tmpSurfaceContainerHighest = _stmt.getText(_columnIndexOfSurfaceContainerHighest)
          val _tmpSurfaceContainerLow: String
          _tmpSurfaceContainerLow = _stmt.getText(_columnIndexOfSurfaceContainerLow)
          val _tmpSurfaceContainerLowest: String
          _tmpSurfaceContainerLowest = _stmt.getText(_columnIndexOfSurfaceContainerLowest)
          val _tmpPrimaryFixed: String
          _tmpPrimaryFixed = _stmt.getText(_columnIndexOfPrimaryFixed)
          val _tmpPrimaryFixedDim: String
          _tmpPrimaryFixedDim = _stmt.getText(_columnIndexOfPrimaryFixedDim)
          val _tmpOnPrimaryFixed: String
          _tmpOnPrimaryFixed = _stmt.getText(_columnIndexOfOnPrimaryFixed)
          val _tmpOnPrimaryFixedVariant: String
          _tmpOnPrimaryFixedVariant = _stmt.getText(_columnIndexOfOnPrimaryFixedVariant)
          val _tmpSecondaryFixed: String
          _tmpSecondaryFixed = _stmt.getText(_columnIndexOfSecondaryFixed)
          val _tmpSecondaryFixedDim: String
          _tmpSecondaryFixedDim = _stmt.getText(_columnIndexOfSecondaryFixedDim)
          val _tmpOnSecondaryFixed: String
          _tmpOnSecondaryFixed = _stmt.getText(_columnIndexOfOnSecondaryFixed)
          val _tmpOnSecondaryFixedVariant: String
          _tmpOnSecondaryFixedVariant = _stmt.getText(_columnIndexOfOnSecondaryFixedVariant)
          val _tmpTertiaryFixed: String
          _tmpTertiaryFixed = _stmt.getText(_columnIndexOfTertiaryFixed)
          val _tmpTertiaryFixedDim: String
          _tmpTertiaryFixedDim = _stmt.getText(_columnIndexOfTertiaryFixedDim)
          val _tmpOnTertiaryFixed: String
          _tmpOnTertiaryFixed = _stmt.getText(_columnIndexOfOnTertiaryFixed)
          val _tmpOnTertiaryFixedVariant: String
          _tmpOnTertiaryFixedVariant = _stmt.getText(_columnIndexOfOnTertiaryFixedVariant)
          // Arguments are positional, so their order must match the parameter order of
          // StoredColorSchemeValues. The sequence is the same as the light bind order in the
          // insert adapter, running from primary to onTertiaryFixedVariant.
          _tmpLight = StoredColorSchemeValues(_tmpPrimary,_tmpOnPrimary,_tmpPrimaryContainer,_tmpOnPrimaryContainer,_tmpSecondary,_tmpOnSecondary,_tmpSecondaryContainer,_tmpOnSecondaryContainer,_tmpTertiary,_tmpOnTertiary,_tmpTertiaryContainer,_tmpOnTertiaryContainer,_tmpBackground,_tmpOnBackground,_tmpSurface,_tmpOnSurface,_tmpSurfaceVariant,_tmpOnSurfaceVariant,_tmpError,_tmpOnError,_tmpOutline,_tmpErrorContainer,_tmpOnErrorContainer,_tmpInversePrimary,_tmpInverseSurface,_tmpInverseOnSurface,_tmpSurfaceTint,_tmpOutlineVariant,_tmpScrim,_tmpSurfaceBright,_tmpSurfaceDim,_tmpSurfaceContainer,_tmpSurfaceContainerHigh,_tmpSurfaceContainerHighest,_tmpSurfaceContainerLow,_tmpSurfaceContainerLowest,_tmpPrimaryFixed,_tmpPrimaryFixedDim,_tmpOnPrimaryFixed,_tmpOnPrimaryFixedVariant,_tmpSecondaryFixed,_tmpSecondaryFixedDim,_tmpOnSecondaryFixed,_tmpOnSecondaryFixedVariant,_tmpTertiaryFixed,_tmpTertiaryFixedDim,_tmpOnTertiaryFixed,_tmpOnTertiaryFixedVariant)
          // The dark scheme is built the same way from the _1 set of indexes, independently of the
          // light one.
          val _tmpDark: StoredColorSchemeValues
          val _tmpPrimary_1: String
          _tmpPrimary_1 = _stmt.getText(_columnIndexOfPrimary_1)
          val _tmpOnPrimary_1: String
          _tmpOnPrimary_1 = _stmt.getText(_columnIndexOfOnPrimary_1)
          val _tmpPrimaryContainer_1: String
          _tmpPrimaryContainer_1 = _stmt.getText(_columnIndexOfPrimaryContainer_1)
          val _tmpOnPrimaryContainer_1: String
          _tmpOnPrimaryContainer_1 = _stmt.getText(_columnIndexOfOnPrimaryContainer_1)
          val _tmpSecondary_1: String
          _tmpSecondary_1 = _stmt.getText(_columnIndexOfSecondary_1)
          val _tmpOnSecondary_1: String
          _tmpOnSecondary_1 = _stmt.getText(_columnIndexOfOnSecondary_1)
          val _tmpSecondaryContainer_1: String
          _tmpSecondaryContainer_1 = _stmt.getText(_columnIndexOfSecondaryContainer_1)
          val _tmpOnSecondaryContainer_1: String
          _tmpOnSecondaryContainer_1 = _stmt.getText(_columnIndexOfOnSecondaryContainer_1)
          val _tmpTertiary_1: String
          _tmpTertiary_1 = _stmt.getText(_columnIndexOfTertiary_1)
          val _tmpOnTertiary_1: String
          _tmpOnTertiary_1 = _stmt.getText(_columnIndexOfOnTertiary_1)
          val _tmpTertiaryContainer_1: String
          _tmpTertiaryContainer_1 = _stmt.getText(_columnIndexOfTertiaryContainer_1)
          val _tmpOnTertiaryContainer_1: String
          _tmpOnTertiaryContainer_1 = _stmt.getText(_columnIndexOfOnTertiaryContainer_1)
          val _tmpBackground_1: String
          _tmpBackground_1 = _stmt.getText(_columnIndexOfBackground_1)
          val _tmpOnBackground_1: String
          _tmpOnBackground_1 = _stmt.getText(_columnIndexOfOnBackground_1)
          val _tmpSurface_1: String
          _tmpSurface_1 = _stmt.getText(_columnIndexOfSurface_1)
          val _tmpOnSurface_1: String
          _tmpOnSurface_1 = _stmt.getText(_columnIndexOfOnSurface_1)
          val _tmpSurfaceVariant_1: String
          _tmpSurfaceVariant_1 = _stmt.getText(_columnIndexOfSurfaceVariant_1)
          val _tmpOnSurfaceVariant_1: String
          _tmpOnSurfaceVariant_1 = _stmt.getText(_columnIndexOfOnSurfaceVariant_1)
          val _tmpError_1: String
          _tmpError_1 = _stmt.getText(_columnIndexOfError_1)
          val _tmpOnError_1: String
          _tmpOnError_1 = _stmt.getText(_columnIndexOfOnError_1)
          val _tmpOutline_1: String
          _tmpOutline_1 = _stmt.getText(_columnIndexOfOutline_1)
          val _tmpErrorContainer_1: String
          _tmpErrorContainer_1 = _stmt.getText(_columnIndexOfErrorContainer_1)
          val _tmpOnErrorContainer_1: String
          _tmpOnErrorContainer_1 = _stmt.getText(_columnIndexOfOnErrorContainer_1)
          val _tmpInversePrimary_1: String
          _tmpInversePrimary_1 = _stmt.getText(_columnIndexOfInversePrimary_1)
          val _tmpInverseSurface_1: String
          _tmpInverseSurface_1 = _stmt.getText(_columnIndexOfInverseSurface_1)
          val _tmpInverseOnSurface_1: String
          _tmpInverseOnSurface_1 = _stmt.getText(_columnIndexOfInverseOnSurface_1)
          val _tmpSurfaceTint_1: String
          _tmpSurfaceTint_1 = _stmt.getText(_columnIndexOfSurfaceTint_1)
          val _tmpOutlineVariant_1: String
          _tmpOutlineVariant_1 = _stmt.getText(_columnIndexOfOutlineVariant_1)
          val _tmpScrim_1: String
          _tmpScrim_1 = _stmt.getText(_columnIndexOfScrim_1)
          val _tmpSurfaceBright_1: String
          _tmpSurfaceBright_1 = _stmt.getText(_columnIndexOfSurfaceBright_1)
          val _tmpSurfaceDim_1: String
          _tmpSurfaceDim_1 = _stmt.getText(_columnIndexOfSurfaceDim_1)
          val _tmpSurfaceContainer_1: String
          _tmpSurfaceContainer_1 = _stmt.getText(_columnIndexOfSurfaceContainer_1)
          val _tmpSurfaceContainerHigh_1: String
          _tmpSurfaceContainerHigh_1 = _stmt.getText(_columnIndexOfSurfaceContainerHigh_1)
          val _tmpSurfaceContainerHighest_1: String
          _tmpSurfaceContainerHighest_1 = _stmt.getText(_columnIndexOfSurfaceContainerHighest_1)
          val _tmpSurfaceContainerLow_1: String
          _tmpSurfaceContainerLow_1 = _stmt.getText(_columnIndexOfSurfaceContainerLow_1)
          val _tmpSurfaceContainerLowest_1: String
          _tmpSurfaceContainerLowest_1 = _stmt.getText(_columnIndexOfSurfaceContainerLowest_1)
          val _tmpPrimaryFixed_1: String
          _tmpPrimaryFixed_1 = _stmt.getText(_columnIndexOfPrimaryFixed_1)
          val _tmpPrimaryFixedDim_1: String
          _tmpPrimaryFixedDim_1 = _stmt.getText(_columnIndexOfPrimaryFixedDim_1)
          val _tmpOnPrimaryFixed_1: String
          _tmpOnPrimaryFixed_1 = _stmt.getText(_columnIndexOfOnPrimaryFixed_1)
          val _tmpOnPrimaryFixedVariant_1: String
          _tmpOnPrimaryFixedVariant_1 = _stmt.getText(_columnIndexOfOnPrimaryFixedVariant_1)
          val _tmpSecondaryFixed_1: String
          _tmpSecondaryFixed_1 = _stmt.getText(_columnIndexOfSecondaryFixed_1)
          val _tmpSecondaryFixedDim_1: String
          _tmpSecondaryFixedDim_1 = _stmt.getText(_columnIndexOfSecondaryFixedDim_1)
          val _tmpOnSecondaryFixed_1: String
          _tmpOnSecondaryFixed_1 = _stmt.getText(_columnIndexOfOnSecondaryFixed_1)
          val _tmpOnSecondaryFixedVariant_1: String
          _tmpOnSecondaryFixedVariant_1 = _stmt.getText(_columnIndexOfOnSecondaryFixedVariant_1)
          val _tmpTertiaryFixed_1: String
          _tmpTertiaryFixed_1 = _stmt.getText(_columnIndexOfTertiaryFixed_1)
          val _tmpTertiaryFixedDim_1: String
          _tmpTertiaryFixedDim_1 = _stmt.getText(_columnIndexOfTertiaryFixedDim_1)
          val _tmpOnTertiaryFixed_1: String
          _tmpOnTertiaryFixed_1 = _stmt.getText(_columnIndexOfOnTertiaryFixed_1)
          val _tmpOnTertiaryFixedVariant_1: String
          _tmpOnTertiaryFixedVariant_1 = _stmt.getText(_columnIndexOfOnTertiaryFixedVariant_1)
          // Uses the same positional order as the light constructor call. Reordering the
          // parameters of StoredColorSchemeValues therefore means updating both constructor calls
          // and both bind blocks together.
          _tmpDark = StoredColorSchemeValues(_tmpPrimary_1,_tmpOnPrimary_1,_tmpPrimaryContainer_1,_tmpOnPrimaryContainer_1,_tmpSecondary_1,_tmpOnSecondary_1,_tmpSecondaryContainer_1,_tmpOnSecondaryContainer_1,_tmpTertiary_1,_tmpOnTertiary_1,_tmpTertiaryContainer_1,_tmpOnTertiaryContainer_1,_tmpBackground_1,_tmpOnBackground_1,_tmpSurface_1,_tmpOnSurface_1,_tmpSurfaceVariant_1,_tmpOnSurfaceVariant_1,_tmpError_1,_tmpOnError_1,_tmpOutline_1,_tmpErrorContainer_1,_tmpOnErrorContainer_1,_tmpInversePrimary_1,_tmpInverseSurface_1,_tmpInverseOnSurface_1,_tmpSurfaceTint_1,_tmpOutlineVariant_1,_tmpScrim_1,_tmpSurfaceBright_1,_tmpSurfaceDim_1,_tmpSurfaceContainer_1,_tmpSurfaceContainerHigh_1,_tmpSurfaceContainerHighest_1,_tmpSurfaceContainerLow_1,_tmpSurfaceContainerLowest_1,_tmpPrimaryFixed_1,_tmpPrimaryFixedDim_1,_tmpOnPrimaryFixed_1,_tmpOnPrimaryFixedVariant_1,_tmpSecondaryFixed_1,_tmpSecondaryFixedDim_1,_tmpOnSecondaryFixed_1,_tmpOnSecondaryFixedVariant_1,_tmpTertiaryFixed_1,_tmpTertiaryFixedDim_1,_tmpOnTertiaryFixed_1,_tmpOnTertiaryFixedVariant_1)
          // Arguments go key pair first, then light, then dark, matching the row layout written by
          // the insert adapter.
          _result = AlbumArtThemeEntity(_tmpAlbumArtUriString,_tmpPaletteStyle,_tmpLight,_tmpDark)
        } else {
          // No row for this URI and palette style; a miss is reported as null, not as an
          // exception.
          _result = null
        }
        // The labelled return leaves only the lambda and hands the entity or null to
        // performSuspending, which passes it back as the result of queryTheme.
        return@performSuspending _result
      } finally {
        // Closes the prepared statement on both the success and the exception path; the connection
        // itself is managed by performSuspending.
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row whose URI string appears in uris, across all palette styles, because only
   * albumArtUriString is compared. The SQL text depends on the list size, so it is assembled
   * before a connection is acquired and prepared fresh on each call.
   */
  public override suspend fun deleteByUris(uris: List<String>) {
    // A StringBuilder is used because the number of ? markers is known only at call time.
    val _stringBuilder: StringBuilder = StringBuilder()
    // Opens the IN list; the markers and the closing parenthesis are appended next.
    _stringBuilder.append("DELETE FROM album_art_themes WHERE albumArtUriString IN (")
    // Both the marker count and the number of binds below come from uris, so the two agree as long
    // as the list is not modified in between.
    val _inputSize: Int = uris.size
    // Appends one ? per element, separated by commas. For uris = [a, b, c] the finished text is
    // DELETE FROM album_art_themes WHERE albumArtUriString IN (?,?,?). For an empty list no marker
    // is added and the loop below binds nothing.
    appendPlaceholders(_stringBuilder, _inputSize)
    // Closes the IN list so the statement is complete before it is prepared.
    _stringBuilder.append(")")
    // Final SQL for this call. The lambda below captures it and prepares it on the connection that
    // performSuspending supplies.
    val _sql: String = _stringBuilder.toString()
    // false, true: a write run inside a transaction, the same as insertTheme.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions start at 1 and advance once per element, so element i (0-based) fills marker i
        // + 1. In the [a, b, c] example, a goes to 1, b to 2 and c to 3.
        var _argIndex: Int = 1
        // Iterates in list order, matching the left-to-right order of the markers. A duplicate URI
        // just fills an extra marker and removes no additional rows.
        for (_item: String in uris) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the DELETE. Its Boolean result is not used, and the number of
        // removed rows is not reported to the caller.
        _stmt.step()
      } finally {
        // Runs whether or not the bind loop or the step throws, so the statement is always
        // released.
        _stmt.close()
      }
    }
  }

  /**
   * Companion that exposes the converter classes this DAO depends on.
   */
  public companion object {
    /**
     * Returns an empty list because every column is bound with bindText and read with getText as
     * plain text, so no type converter class is involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
