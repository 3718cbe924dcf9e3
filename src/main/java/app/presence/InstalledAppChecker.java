/*
 * Works out, for each configured target, whether any of its Android packages is present on the
 * device. collectTargetStatus walks a loosely typed config map and asks packagesStatus for each
 * well-formed target, which reduces per-package lookups through installStatusOf to installed,
 * not_installed or unknown.
 */
package app.presence;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InstalledAppChecker {

  /**
   * One installed package wins; not_installed needs a non-empty list with no unknown entry, so
   * [not_installed, unknown] and an empty list both give unknown.
   */
  public static String installStatusOf(List<String> packageStatuses) {
    if (packageStatuses.contains("installed")) return "installed";
    if (!packageStatuses.isEmpty() && !packageStatuses.contains("unknown")) {
      return "not_installed";
    }
    return "unknown";
  }

  @SuppressWarnings("unchecked")
  public static Map<String, String> collectTargetStatus(final Context context, final Object config) {
    final Map<String, String> targetStatus = new HashMap<>();
    // Malformed config yields an empty map rather than failing; malformed targets are skipped, and
    // a repeated target_id overwrites the earlier one.
    if (!(config instanceof Map)) return targetStatus;
    final Object targets = ((Map<String, Object>) config).get("targets");
    if (!(targets instanceof List)) return targetStatus;
    final PackageManager packageManager = context.getPackageManager();
    for (Object rawTarget : (List<?>) targets) {
      if (!(rawTarget instanceof Map)) continue;
      final Map<String, Object> target = (Map<String, Object>) rawTarget;
      final String targetId = normalizePackageName(target.get("target_id"));
      final Object packages = target.get("packages");
      if (targetId == null || !(packages instanceof List)) continue;
      targetStatus.put(targetId, packagesStatus(packageManager, (List<?>) packages));
    }
    return targetStatus;
  }

  public static String packagesStatus(final PackageManager packageManager, final List<?> rawPackages) {
    final List<String> packageStatuses = new ArrayList<>();
    for (Object value : rawPackages) {
      final String packageName = normalizePackageName(value);
      if (packageName == null) {
        packageStatuses.add("unknown");
        continue;
      }
      try {
        packageManager.getPackageInfo(packageName, 0);
        packageStatuses.add("installed");
      } catch (PackageManager.NameNotFoundException notFound) {
        packageStatuses.add("not_installed");
      } catch (Throwable error) {
        packageStatuses.add("unknown");
      }
    }
    return installStatusOf(packageStatuses);
  }

  public static String normalizePackageName(final Object value) {
    if (!(value instanceof String)) return null;
    final String packageName = ((String) value).trim();
    return packageName.isEmpty() ? null : packageName;
  }
}
