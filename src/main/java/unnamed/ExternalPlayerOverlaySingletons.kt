package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galtaria.mfbyy.R

// Label content of the "open full player" action
internal val ExternalPlayerOverlayContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.external_action_open_full_player),
        modifier = Modifier.padding(vertical = 10.dp),
        style = MaterialTheme.typography.labelLarge
    )
}
