/*
 * Stateless singleton that sets whether system bar icons are drawn for light or dark backgrounds
 * in a given window.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 状态栏样式工具类
 * 使用 WindowInsetsControllerCompat 设置状态栏/导航栏图标颜色
 */
public final class StatusBarStyler {
    public static final StatusBarStyler INSTANCE = new StatusBarStyler();
	
	/**
     * 设置状态栏和导航栏图标为浅色或深色
     *
     * @param window  当前窗口
     * @param isLight true 时状态栏/导航栏图标为深色（适合浅背景），false 时为浅色（适合深背景）
     */
    public final void setLightBars(Window window, boolean isLight) {
        // A new controller is built over the window's decor view on each call. The status bar and
        // the navigation bar always receive the same setting.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(isLight);
        controller.setAppearanceLightNavigationBars(isLight);
    }
}
