// Stand-in for the Pangle/GroMore ad SDK (not served by any registry here): ads never fill.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager extends MediationBaseManager {
}
