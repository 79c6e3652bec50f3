/*
 * A single-method callback interface that receives a NavidromeDashboardActivity instance.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity;

public interface DashboardListener {

    void onDashboardCreated(NavidromeDashboardActivity activity);

}
