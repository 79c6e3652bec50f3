/*
 * Builds and shows a full-height Material bottom sheet for one song, with every view created in
 * code. showSongSheet stacks a drag handle, a fixed header with artwork and title, a scrolling
 * panel and a two-button tab bar. Both tabs share that one panel: populateOptionsTab and
 * populateInfoTab each clear and refill it and restyle the tabs, and tab clicks call them again.
 * The options tab passes the song to the view model, the share chooser or the caller's playlist
 * callback, while the info tab shows read-only metadata rows. Pixel sizes come from the dp
 * helpers, and colors come from theme attributes, apart from the transparent unselected tab.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import coil.Coil;
import coil.request.ImageRequest;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.data.model.Song;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Stateless holder for the sheet builders; the static populate and style methods reach the
 * instance helpers through INSTANCE, so no object state links one sheet to another.
 */
public final class SongInfoSheet {

    /**
     * Single shared instance; with the private constructor below, this is the only SongInfoSheet,
     * and every call goes through it.
     */
    public static final SongInfoSheet INSTANCE = new SongInfoSheet();

    private SongInfoSheet() {
    }

    public void showSongSheet(
            Activity activity,
            Song song,
            PlayerViewModel2 vm,
            List<Song> queue,
            String queueSource,
            Function0<Unit> onOpenPlaylist
    ) {
        // A fresh dialog is made on each call, and the click lambdas below capture it so that
        // actions can dismiss this sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(activity);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(
                dpToPx(activity, 16),
                dpToPx(activity, 10),
                dpToPx(activity, 16),
                dpToPx(activity, 10)
        );

        // One panel holds the body of whichever tab is active; each populate method empties it
        // before adding rows, so only one tab's rows are ever present.
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(0, 0, 0, dpToPx(activity, 8));

        ScrollView scrollView = new ScrollView(activity);
        // Fill viewport stretches the panel to at least the scroll view's height when a tab has
        // few rows.
        scrollView.setFillViewport(true);
        scrollView.addView(panel);

        // Both tab buttons are created before any layout so that the click listeners and the first
        // populate call can pass them to styleTabButtons.
        MaterialButton optionsTab = createTabButton(
                activity,
                R.string.song_info_tab_options,
                R.drawable.rounded_menu_24);
        MaterialButton infoTab = createTabButton(
                activity,
                R.string.song_info_tab_info,
                R.drawable.rounded_info_24);

        View handle = new View(activity);
        handle.setBackground(roundedBackground(
                activity,
                resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurfaceVariant),
                8
        ));
        // The handle is a 48x5 dp pill with 8 dp corners, centred above the header with a 20 dp
        // gap below it.
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(
                dpToPx(activity, 48),
                dpToPx(activity, 5)
        );
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleParams.bottomMargin = dpToPx(activity, 20);
        content.addView(handle, handleParams);

        // The header gets a fixed 112 dp height whatever the title length; createSongHeader caps
        // the title at two lines to fit in it.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 112)
        );
        content.addView(createSongHeader(activity, song), topParams);

        // Zero height with weight 1 makes the scroll view take all the vertical space left after
        // the handle, header and tab bar, which keeps the tab bar pinned at the bottom.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
        );
        content.addView(scrollView, scrollParams);

        LinearLayout tabBar = new LinearLayout(activity);
        tabBar.setGravity(Gravity.CENTER);
        tabBar.setPadding(
                dpToPx(activity, 5),
                dpToPx(activity, 5),
                dpToPx(activity, 5),
                dpToPx(activity, 5)
        );
        tabBar.setBackground(roundedBackground(
                activity,
                resolveThemeColor(activity, com.google.android.material.R.attr.colorSurfaceContainerHighest),
                36
        ));

        // Both tabs use width 0 and weight 1, so they split the bar evenly; the 5 dp end margin
        // here and the 5 dp start margin on the info tab leave a 10 dp gap between them.
        LinearLayout.LayoutParams optionsTabParams = new LinearLayout.LayoutParams(
                0,
                dpToPx(activity, 58),
                1f
        );
        optionsTabParams.setMarginEnd(dpToPx(activity, 5));
        tabBar.addView(optionsTab, optionsTabParams);

        LinearLayout.LayoutParams infoTabParams = new LinearLayout.LayoutParams(
                0,
                dpToPx(activity, 58),
                1f
        );
        infoTabParams.setMarginStart(dpToPx(activity, 5));
        tabBar.addView(infoTab, infoTabParams);

        // The bar is 68 dp tall: the 58 dp tabs plus 5 dp of padding above and below.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 68)
        );
        content.addView(tabBar, tabParams);

        // Each click rebuilds the panel from scratch, so the favorite icon and info values reflect
        // the song object as it is at that moment.
        optionsTab.setOnClickListener(v -> populateOptionsTab(
                panel,
                activity,
                scrollView,
                optionsTab,
                infoTab,
                song,
                vm,
                queue,
                queueSource,
                dialog,
                onOpenPlaylist
        ));
        infoTab.setOnClickListener(v -> populateInfoTab(
                panel,
                activity,
                song,
                scrollView,
                optionsTab,
                infoTab
        ));
        // Direct first call so the sheet opens on the options tab with its styling already
        // applied, before any click.
        populateOptionsTab(
                panel,
                activity,
                scrollView,
                optionsTab,
                infoTab,
                song,
                vm,
                queue,
                queueSource,
                dialog,
                onOpenPlaylist
        );

        // The sheet container is searched for only after show(), and the null check covers the
        // case where it is not found.
        dialog.setContentView(content);
        dialog.show();

        // Stretch the sheet to full screen and open it fully expanded
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            // Matching the parent in both directions lets the sheet cover the whole screen rather
            // than wrapping its content.
            ViewGroup.LayoutParams layoutParams = sheet.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            sheet.setLayoutParams(layoutParams);
            // The rounded surface background replaces the container's own background, giving 34 dp
            // corners.
            sheet.setBackground(roundedBackground(
                    activity,
                    resolveThemeColor(activity, com.google.android.material.R.attr.colorSurfaceContainerLow),
                    34));
        }
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        // With skipCollapsed, a downward drag hides the sheet instead of stopping at the peek
        // height, and the expanded state opens it at full height straight away.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = dialog.getWindow();
        // The window is also widened and heightened to match the parent, so the full-height sheet
        // has room to expand into.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Refills the shared panel with four rows of action buttons and marks the options tab as
     * selected. It is static so the click listener in showSongSheet can call it without capturing
     * the instance.
     */
    public static void populateOptionsTab(
            LinearLayout panel,
            Activity activity,
            ScrollView scrollView,
            MaterialButton optionsTab,
            MaterialButton infoTab,
            Song song,
            PlayerViewModel2 vm,
            List<Song> queue,
            String queueSource,
            BottomSheetDialog dialog,
            Function0<Unit> onOpenPlaylist
    ) {
        // Clearing first stops repeated tab clicks from stacking duplicate rows.
        panel.removeAllViews();
        styleTabButtons(activity, optionsTab, infoTab, true);

        // Row widths are shared by weight: 1.7, 0.82 and 0.82 give the play button about 51% of
        // the width (1.7 / 3.34) and the two icon buttons about 25% each, less margins.
        LinearLayout mainRow = INSTANCE.createActionRow(activity);
        mainRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_play_arrow_filled_24,
                activity.getString(R.string.common_play),
                com.google.android.material.R.attr.colorPrimaryContainer,
                com.google.android.material.R.attr.colorOnPrimaryContainer,
                false,
                () -> {
                    // Plays this song within the queue and source the caller passed in, then
                    // closes the sheet.
                    vm.playSong(queue, song, queueSource);
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(1.7f, 0, 5));
        // The heart icon is chosen from isFavorite() when the tab is built; the empty text makes
        // this an icon-only button.
        mainRow.addView(INSTANCE.createActionButton(
                activity,
                song.isFavorite() ? R.drawable.round_favorite_24 : R.drawable.round_favorite_border_24,
                "",
                com.google.android.material.R.attr.colorSecondaryContainer,
                com.google.android.material.R.attr.colorOnSecondaryContainer,
                false,
                () -> {
                    // The sheet stays open after the favorite change.
                    vm.updateFavorite(song);
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(0.82f, 5, 5));
        mainRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_drive_export_24,
                "",
                com.google.android.material.R.attr.colorTertiaryContainer,
                com.google.android.material.R.attr.colorOnTertiaryContainer,
                false,
                () -> {
                    INSTANCE.shareSong(activity, song);
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(0.82f, 5, 0));
        panel.addView(mainRow);

        LinearLayout queueRow = INSTANCE.createActionRow(activity);
        queueRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_queue_music_24,
                activity.getString(R.string.song_info_action_add_to_queue),
                com.google.android.material.R.attr.colorTertiaryContainer,
                com.google.android.material.R.attr.colorOnTertiaryContainer,
                false,
                () -> {
                    // Queue actions leave the sheet open, so several can be applied in a row.
                    vm.addToQueue(song);
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(1.2f, 0, 5));
        queueRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_playlist_play_24,
                activity.getString(R.string.song_info_action_queue_next),
                com.google.android.material.R.attr.colorTertiary,
                com.google.android.material.R.attr.colorOnTertiary,
                false,
                () -> {
                    vm.playNext(song);
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(0.8f, 5, 0));
        panel.addView(queueRow);

        LinearLayout playlistRow = INSTANCE.createActionRow(activity);
        playlistRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_playlist_add_24,
                activity.getString(R.string.common_playlist),
                com.google.android.material.R.attr.colorSecondaryContainer,
                com.google.android.material.R.attr.colorOnSecondaryContainer,
                false,
                () -> {
                    // The callback is optional; the sheet is dismissed whether or not one was
                    // given.
                    if (onOpenPlaylist != null) onOpenPlaylist.invoke();
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(1f, 0, 5));
        playlistRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_delete_24,
                activity.getString(R.string.common_delete),
                com.google.android.material.R.attr.colorErrorContainer,
                com.google.android.material.R.attr.colorOnErrorContainer,
                false,
                () -> {
                    // The sheet closes only once the removal was confirmed
                    vm.removeSong(activity, song, (Function1<Boolean, Unit>) confirmed -> {
                        if (confirmed) {
                            dialog.dismiss();
                        }
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(1f, 5, 0));
        panel.addView(playlistRow);

        LinearLayout secondaryRow = INSTANCE.createActionRow(activity);
        secondaryRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_alarm_24,
                activity.getString(R.string.song_info_set_sound_as_short),
                com.google.android.material.R.attr.colorSecondaryContainer,
                com.google.android.material.R.attr.colorOnSecondaryContainer,
                false,
                () -> {
                    Toast.makeText(activity, R.string.song_info_set_sound_as_long, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }
        ), INSTANCE.createButtonParams(0.78f, 0, 5));
        secondaryRow.addView(INSTANCE.createActionButton(
                activity,
                R.drawable.rounded_watch_arrow_down_24,
                activity.getString(R.string.song_info_checking_watch),
                com.google.android.material.R.attr.colorSurfaceContainerHigh,
                com.google.android.material.R.attr.colorOnSurfaceVariant,
                true,
                () -> Unit.INSTANCE
        ), INSTANCE.createButtonParams(1.22f, 5, 0));
        panel.addView(secondaryRow);

        // The scroll view is shared by both tabs, so it is reset to the top after each rebuild;
        // otherwise the new content would open at the old tab's scroll offset.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Replaces the panel content with one rounded row per metadata field and marks the info tab as
     * selected.
     */
    public static void populateInfoTab(
            LinearLayout panel,
            Activity activity,
            Song song,
            ScrollView scrollView,
            MaterialButton optionsTab,
            MaterialButton infoTab
    ) {
        panel.removeAllViews();
        styleTabButtons(activity, optionsTab, infoTab, false);

        panel.addView(INSTANCE.createInfoRow(
                activity,
                R.drawable.rounded_schedule_24,
                activity.getString(R.string.song_info_duration_label),
                DurationFormatter.formatClock(song.getDuration())
        ));
        String genre = song.getGenre();
        // The genre row is left out entirely when the genre is null or blank, unlike album and
        // artist, which are always shown.
        if (genre != null && !StringUtils.isBlank(genre)) {
            panel.addView(INSTANCE.createInfoRow(
                    activity,
                    R.drawable.rounded_music_note_24,
                    activity.getString(R.string.song_info_genre_label),
                    genre
            ));
        }
        panel.addView(INSTANCE.createInfoRow(
                activity,
                R.drawable.rounded_album_24,
                activity.getString(R.string.song_info_album_label),
                song.getAlbum()
        ));
        panel.addView(INSTANCE.createInfoRow(
                activity,
                R.drawable.rounded_person_24,
                activity.getString(R.string.song_info_artist_label),
                song.getDisplayArtist()
        ));

        // Shown only for a positive sample rate; for example 44100 becomes 44.1, formatted with
        // Locale.US so that the decimal separator is always a dot.
        String sampleRate = song.getSampleRate() != null && song.getSampleRate() > 0
                ? String.format(Locale.US, "%.1f kHz", song.getSampleRate() / 1000.0)
                : null;
        // Integer division drops the remainder: 320000 becomes "320 kbps".
        String bitrate = song.getBitrate() != null && song.getBitrate() > 0
                ? (song.getBitrate() / 1000) + " kbps"
                : null;
        String mime = null;
        String mimeType = song.getMimeType();
        // When there is no MIME type, or no subtype can be taken from it, mime stays null and the
        // list below drops it.
        if (mimeType != null) {
            String subtype = StringUtils.substringAfterLast(mimeType, '/', null, 2, null);
            if (subtype != null) {
                // The subtype is upper-cased using the device's default locale.
                mime = subtype.toUpperCase(Locale.getDefault());
            }
        }
        // listOfNotNull drops the missing parts, and the rest are joined with " · " with no
        // prefix, suffix or limit; for example sampleRate "44.1 kHz", bitrate null and mime "FLAC"
        // give "44.1 kHz · FLAC".
        String audioSpecs = CollectionsKt.joinToString(
                CollectionsKt.listOfNotNull(new String[]{sampleRate, bitrate, mime}),
                " · ",
                "", "", -1, "...", null
        );
        // If all three parts were null the join is empty, and the row shows "-" instead.
        panel.addView(INSTANCE.createInfoRow(
                activity,
                R.drawable.rounded_info_24,
                activity.getString(R.string.song_info_audio_format_label),
                StringUtils.isBlank(audioSpecs) ? "-" : audioSpecs
        ));
        String path = song.getPath();
        // Uses the file path when there is one; otherwise it falls back to the content URI string.
        panel.addView(INSTANCE.createInfoRow(
                activity,
                R.drawable.rounded_audio_file_24,
                "Path",
                StringUtils.isBlank(path)
                        ? song.getContentUriString()
                        : path
        ));

        // Like the options tab, this starts at the top of the shared scroll view.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Builds the header row: rounded artwork, a title that takes the remaining width, and an edit
     * icon tile.
     */
    public LinearLayout createSongHeader(Activity activity, Song song) {
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(
                dpToPx(activity, 10),
                0,
                dpToPx(activity, 6),
                dpToPx(activity, 16)
        );

        ImageView artView = new ImageView(activity);
        artView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        artView.setBackground(roundedBackground(
                activity,
                resolveThemeColor(activity, com.google.android.material.R.attr.colorSurfaceContainerHighest),
                22
        ));
        // Clipping to the outline lets the rounded GradientDrawable background trim the cropped
        // artwork to its 22 dp corners.
        artView.setClipToOutline(true);
        // Coil loads the album art in the background; the placeholder is shown while the image
        // loads and stays if the load fails.
        Coil.imageLoader(artView.getContext()).enqueue(
                new ImageRequest.Builder(artView.getContext())
                        .data(song.getAlbumArtUriString())
                        .target(artView)
                        .crossfade(true)
                        .placeholder(R.drawable.ic_music_placeholder)
                        .error(R.drawable.ic_music_placeholder)
                        .build()
        );
        LinearLayout.LayoutParams artParams = new LinearLayout.LayoutParams(
                dpToPx(activity, 80),
                dpToPx(activity, 80)
        );
        header.addView(artView, artParams);

        TextView title = new TextView(activity);
        title.setText(song.getTitle());
        title.setTextSize(26f);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Style 0 is Typeface.NORMAL, so the title is drawn in the default regular weight.
        title.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        title.setTextColor(resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurface));
        // Width 0 with weight 1 lets the title take whatever space the 80 dp artwork and 58 dp
        // edit tile leave, and long titles ellipsize after two lines.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        );
        titleParams.setMarginStart(dpToPx(activity, 14));
        titleParams.setMarginEnd(dpToPx(activity, 10));
        header.addView(title, titleParams);

        ImageView edit = new ImageView(activity);
        edit.setImageResource(R.drawable.rounded_edit_24);
        edit.setImageTintList(
                ColorStateList.valueOf(resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurface))
        );
        // The 17 dp padding on every side shrinks the icon inside the 58x76 dp tile.
        edit.setPadding(
                dpToPx(activity, 17),
                dpToPx(activity, 17),
                dpToPx(activity, 17),
                dpToPx(activity, 17)
        );
        edit.setBackground(roundedBackground(
                activity,
                resolveThemeColor(activity, com.google.android.material.R.attr.colorSurfaceContainerHighest),
                28
        ));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                dpToPx(activity, 58),
                dpToPx(activity, 76)
        );
        header.addView(edit, editParams);

        return header;
    }

    /**
     * Creates one tab button; styleTabButtons sets its colors afterwards, since tab colors depend
     * on which tab is selected.
     */
    public MaterialButton createTabButton(Activity activity, int labelRes, int iconRes) {
        MaterialButton button = new MaterialButton(activity);
        button.setText(labelRes);
        button.setTextSize(16f);
        button.setAllCaps(false);
        button.setIconResource(iconRes);
        button.setIconSize(dpToPx(activity, 26));
        button.setIconPadding(dpToPx(activity, 8));
        button.setGravity(Gravity.CENTER);
        button.setCornerRadius(dpToPx(activity, 30));
        // Zero insets remove MaterialButton's default top and bottom inset, so the button fills
        // the full 58 dp height its params give it.
        button.setInsetTop(0);
        button.setInsetBottom(0);
        return button;
    }

    public LinearLayout createActionRow(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Rows are at least 76 dp, which fits the 70 dp buttons plus their 5 dp top and bottom
        // margins.
        row.setMinimumHeight(dpToPx(activity, 76));
        return row;
    }

    /**
     * Width 0 makes the weight decide each button's share of the row; margins are taken as dp and
     * converted.
     */
    public LinearLayout.LayoutParams createButtonParams(float weight, int startMargin, int endMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                dpToPxSystem(70),
                weight
        );
        params.setMarginStart(dpToPxSystem(startMargin));
        params.setMarginEnd(dpToPxSystem(endMargin));
        params.topMargin = dpToPxSystem(5);
        params.bottomMargin = dpToPxSystem(5);
        return params;
    }

    /**
     * Builds a themed pill button: backgroundAttr and contentAttr are theme attributes resolved to
     * the fill color and to the text and icon color.
     */
    public MaterialButton createActionButton(
            Activity activity,
            int iconRes,
            String text,
            int backgroundAttr,
            int contentAttr,
            boolean loading,
            Function0<Unit> onClick
    ) {
        MaterialButton button = new MaterialButton(activity);
        button.setText(text);
        button.setTextSize(17f);
        // Up to two lines let longer labels wrap inside the 70 dp button height.
        button.setMaxLines(2);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setIconResource(iconRes);
        button.setIconSize(dpToPx(activity, 30));
        // Icon-only buttons need no gap between icon and text
        button.setIconPadding(StringUtils.isBlank(text) ? 0 : dpToPx(activity, 7));
        button.setBackgroundTintList(ColorStateList.valueOf(resolveThemeColor(activity, backgroundAttr)));
        button.setTextColor(resolveThemeColor(activity, contentAttr));
        button.setIconTint(ColorStateList.valueOf(resolveThemeColor(activity, contentAttr)));
        button.setCornerRadius(dpToPx(activity, 36));
        button.setInsetTop(0);
        button.setInsetBottom(0);
        // A loading button is both disabled and dimmed to 0.82 alpha, while a normal one stays
        // enabled at full opacity.
        button.setEnabled(!loading);
        button.setAlpha(loading ? 0.82f : 1f);
        // Each click invokes the callback; its Unit result is ignored.
        button.setOnClickListener(v -> onClick.invoke());
        return button;
    }

    /**
     * Builds one metadata row: a 42 dp tinted icon, then the label above the value in a column
     * that takes the remaining width.
     */
    public LinearLayout createInfoRow(Activity activity, int iconRes, String label, String value) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dpToPx(activity, 104));
        row.setPadding(
                dpToPx(activity, 18),
                dpToPx(activity, 14),
                dpToPx(activity, 18),
                dpToPx(activity, 14)
        );
        row.setBackground(roundedBackground(
                activity,
                resolveThemeColor(activity, com.google.android.material.R.attr.colorSurfaceContainer),
                10
        ));

        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(iconRes);
        iconView.setImageTintList(
                ColorStateList.valueOf(resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurfaceVariant))
        );
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                dpToPx(activity, 42),
                dpToPx(activity, 42)
        );
        row.addView(iconView, iconParams);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);

        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextSize(18f);
        labelView.setTextColor(resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurface));
        texts.addView(labelView);

        TextView valueView = new TextView(activity);
        valueView.setText(value);
        valueView.setTextSize(16f);
        // Long values, such as file paths, are cut to three lines with an ellipsis at the end.
        valueView.setMaxLines(3);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        valueView.setTextColor(resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurfaceVariant));
        texts.addView(valueView);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        );
        textParams.setMarginStart(dpToPx(activity, 14));
        row.addView(texts, textParams);

        // The row sets its own layout params, so the plain addView calls in populateInfoTab use
        // these, giving a full-width row with 3 dp above and below.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowParams.topMargin = dpToPx(activity, 3);
        rowParams.bottomMargin = dpToPx(activity, 3);
        row.setLayoutParams(rowParams);

        return row;
    }

    /**
     * Opens the system share chooser for the song's content URI, typed as generic audio.
     */
    public void shareSong(Activity activity, Song song) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            Uri uri = Uri.parse(song.getContentUriString());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI from this app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.common_share)));
        } catch (Exception e) {
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the selected tab the primary-container fill with matching text and icon color; the
     * other tab gets a transparent fill with on-surface content, so exactly one tab is
     * highlighted.
     */
    public static void styleTabButtons(
            Activity activity,
            MaterialButton optionsTab,
            MaterialButton infoTab,
            boolean optionsSelected
    ) {
        int primaryContainer = INSTANCE.resolveThemeColor(activity, com.google.android.material.R.attr.colorPrimaryContainer);
        int onPrimaryContainer = INSTANCE.resolveThemeColor(activity, com.google.android.material.R.attr.colorOnPrimaryContainer);
        int onSurface = INSTANCE.resolveThemeColor(activity, com.google.android.material.R.attr.colorOnSurface);
        optionsTab.setBackgroundTintList(ColorStateList.valueOf(optionsSelected ? primaryContainer : Color.TRANSPARENT));
        optionsTab.setTextColor(optionsSelected ? onPrimaryContainer : onSurface);
        optionsTab.setIconTint(ColorStateList.valueOf(optionsSelected ? onPrimaryContainer : onSurface));
        infoTab.setBackgroundTintList(ColorStateList.valueOf(optionsSelected ? Color.TRANSPARENT : primaryContainer));
        infoTab.setTextColor(optionsSelected ? onSurface : onPrimaryContainer);
        infoTab.setIconTint(ColorStateList.valueOf(optionsSelected ? onSurface : onPrimaryContainer));
    }

    /**
     * Creates a new drawable on every call, so views never share one drawable's state.
     */
    public GradientDrawable roundedBackground(Activity activity, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is given in dp and converted with the activity's density.
        drawable.setCornerRadius(dpToPx(activity, radiusDp));
        return drawable;
    }

    /**
     * Resolves a theme attribute to a color, following references. If the attribute does not
     * resolve, data keeps its default of 0, which is fully transparent.
     */
    public int resolveThemeColor(Activity activity, int attr) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * The cast truncates: at density 2.75, 5 dp is 13.75 and gives 13 px.
     */
    public int dpToPx(Activity activity, int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the density from system resources, which needs no Context but ignores any density
     * override on the activity.
     */
    public int dpToPxSystem(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
