/*
 * Holds an immutable diagnostics setting made of an enabled flag plus nullable session-start and
 * expiry timestamps in epoch milliseconds. isActive counts the setting as live only while it is
 * enabled and the given time is strictly before a non-null expiry, so the setting lapses on its
 * own without the object changing. equals, hashCode and toString cover all three fields, and two
 * null timestamps compare as equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * 高级性能诊断设置（自动过期）
 *
 * @property enabled 是否已启用（仍需检查 expiresAtEpochMs）
 * @property sessionStartedEpochMs 本次启用的开始时间
 * @property expiresAtEpochMs 到期时间
 */
public final class AdvancedPerformanceDiagnosticsSettings {

   public final boolean enabled;
   public final Long sessionStartedEpochMs;
   public final Long expiresAtEpochMs;

   public AdvancedPerformanceDiagnosticsSettings(
      boolean enabled,
      Long sessionStartedEpochMs,
      Long expiresAtEpochMs) {
      this.enabled = enabled;
      this.sessionStartedEpochMs = sessionStartedEpochMs;
      this.expiresAtEpochMs = expiresAtEpochMs;
   }

   // 掩码第 1 位置位时使用当前时间
   public static boolean isActive$default(AdvancedPerformanceDiagnosticsSettings settings, long nowEpochMs, int mask, Object unused) {
      // When mask has bit 1 set, a call that passes nowEpochMs 0 is still checked against
      // System.currentTimeMillis(), not against 0.
      return settings.isActive((mask & 1) != 0 ? System.currentTimeMillis() : nowEpochMs);
   }

   // 已启用且尚未到期时返回 true
   public final boolean isActive(long nowEpochMs) {
      if (enabled) {
         Long expiresAt = this.expiresAtEpochMs;
         // A null expiry means never active, even when enabled; with expiry 1000, now 999 gives
         // true and now 1000 gives false.
         if (expiresAt != null && nowEpochMs < expiresAt.longValue()) {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof AdvancedPerformanceDiagnosticsSettings)) {
         return false;
      }
      AdvancedPerformanceDiagnosticsSettings settings = (AdvancedPerformanceDiagnosticsSettings) other;
      if (enabled != settings.enabled) {
         return false;
      }
      if (!Intrinsics.areEqual(sessionStartedEpochMs, settings.sessionStartedEpochMs)) {
         return false;
      }
      if (!Intrinsics.areEqual(expiresAtEpochMs, settings.expiresAtEpochMs)) {
         return false;
      }
      return true;
   }

   public final Long getExpiresAtEpochMs() {
      return expiresAtEpochMs;
   }

   @Override
   public int hashCode() {
      int result = Boolean.hashCode(enabled) * 31;
      Long sessionStarted = this.sessionStartedEpochMs;
      // Null timestamps hash as 0, which matches equals treating two nulls as equal.
      result = (result + (sessionStarted == null ? 0 : sessionStarted.hashCode())) * 31;
      Long expiresAt = this.expiresAtEpochMs;
      return result + (expiresAt != null ? expiresAt.hashCode() : 0);
   }

   public final Long getSessionStartedEpochMs() {
      return sessionStartedEpochMs;
   }

   @Override
   public String toString() {
      return "AdvancedPerformanceDiagnosticsSettings(enabled=" + enabled + ", sessionStartedEpochMs=" + sessionStartedEpochMs
            + ", expiresAtEpochMs=" + expiresAtEpochMs + ")";
   }

   public final boolean isEnabled() {
      return enabled;
   }
}
