/*
 * Function object that stores nine values from a subcompose measurement and, once invoked with a
 * Placeable.PlacementScope, forwards all of them together with that scope to TabRowKt.b3zoXZFlk
 * and returns its result.
 */
package unnamed;

import androidx.compose.material3.TabRowKt;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Implements Function1 so it can serve as the one-argument block that receives the PlacementScope;
 * its fields are set once and read on every invocation.
 */
public final class TabRowPlacementLambda implements Function1 {
  public final List placeables;

  public final SubcomposeMeasureScope scope;

  public final Function2 divider;

  public final ByteCounter byteCounter;

  public final Constraints constraints;

  public final int height;

  public final Function3 indicator;

  public final List positions;

  public final int width;

  public TabRowPlacementLambda(final List placeables, final SubcomposeMeasureScope scope, final Function2 divider, final ByteCounter byteCounter, final Constraints constraints, final int height, final Function3 indicator, final List positions, final int width) {
    super();
    this.placeables = placeables;
    this.scope = scope;
    this.divider = divider;
    this.byteCounter = byteCounter;
    this.constraints = constraints;
    this.height = height;
    this.indicator = indicator;
    this.positions = positions;
    this.width = width;
  }

  @Override
  public final Object invoke(final Object placementScope) {
    // The argument is cast to Placeable.PlacementScope, so any other type throws
    // ClassCastException.
    return TabRowKt.b3zoXZFlk(this.placeables, this.scope, this.divider, this.byteCounter, this.constraints, this.height, this.indicator, this.positions, this.width, (Placeable.PlacementScope) placementScope);
  }
}
