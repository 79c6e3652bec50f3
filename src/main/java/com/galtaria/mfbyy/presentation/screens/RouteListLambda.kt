/*
 * Pairs the route list with the selected route, which may be null, into the Pair that
 * RouteListCollector consumes.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.mediarouter.media.MediaRouter

val routeListLambda: suspend (List<MediaRouter.RouteInfo>, MediaRouter.RouteInfo?) -> Pair<List<MediaRouter.RouteInfo>, MediaRouter.RouteInfo?> =
    { routes, selectedRoute -> routes to selectedRoute }
