package com.sysatia.kuring.gminit

/**
 * 开屏底部广告位
 */
class PangleSplashBottom(val adUnitId: String, val appId: String)
