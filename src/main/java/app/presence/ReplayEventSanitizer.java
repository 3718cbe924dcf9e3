/*
 * Wraps Sentry's replay before-send callback so every replay event is stripped down before it is
 * sent. installBeforeSendHook chains any callback already set and passes its result to
 * sanitizeEvent, which keeps only the user id, a validated app_presence context and allowlisted
 * tags. The presence context must match a fixed six-key shape with sorted, disjoint lists of known
 * target ids, and any mismatch drops it whole. hookedOptions records the options instance already
 * wrapped, and both entry points lock on the class.
 */
package app.presence;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.SentryReplayEvent;
import io.sentry.protocol.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ReplayEventSanitizer {

  /**
   * Tags outside this set are dropped, and keys under presence. are also value-checked by
   * isValidPresenceTag.
   */
  public static final Set<String> ALLOWED_TAG_KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
      "replay.cohort",
      "replay.process_age",
      "platform",
      "release.os",
      "release.store",
      "release.broker",
      "release.purpose",
      "release.external_id",
      "release.upgrade_package",
      "release.audit_eligible",
      "release.check_upgrade",
      "app.package_name",
      "app.version_name",
      "app.build_number",
      "event.origin",
      "event.environment",
      "presence.schema",
      "presence.catalog",
      "presence.completeness",
      "presence.ths_futures",
      "presence.eastmoney_futures",
      "presence.beldavia_opening_cloud",
      "presence.yongan_futures",
      "presence.cfc_futures_trade",
      "presence.eb_futures",
      "presence.haitong_futures",
      "presence.haitong_qihaitongxing",
      "presence.zheshang_zheqihui",
      "presence.founder_fangxiaoqi",
      "presence.cfc_jinjiantou",
      "presence.eb_futures_tong"
  )));
  public static final Set<String> PRESENCE_SCHEMA_KEYS =
      Set.of("schema", "catalog", "completeness", "installed", "unknown", "unsupported");
  public static final Set<String> COMPLETENESS_VALUES = Set.of("complete", "partial", "failed");
  public static final Set<String> INSTALL_STATES =
      Set.of("installed", "not_installed", "unknown", "unsupported");
  /**
   * Built through Set.of, so a repeated id here throws during class initialisation instead
   * of collapsing silently.
   */
  public static final Set<String> KNOWN_FUTURES_TARGETS = Set.of(
      "ths_futures", "wenhua_mobile", "jin10_futures", "quhe_futures",
      "pocket_precious_metals", "cngold", "v_strategy", "gtja_futures",
      "citic_futures", "huatai_qiyingtong",
      "galaxy_futures",
      "guangfa_futures_classic", "guangfa_futures", "nanhua_futures", "nanhua_palm_trading",
      "guosen_futures", "guosen_open_trade", "cms_futures",
      "orient_futures", "first_capital_futures", "chaos_qiying",
      "pingan_futures", "soochow_futures",
      "huishang_futures", "cofco_futures_trade", "cofco_futures",
      "industrial_futures", "eastmoney_futures",
      "beldavia_opening_cloud", "yongan_futures", "cfc_futures_trade", "eb_futures",
      "haitong_futures", "haitong_qihaitongxing", "zheshang_zheqihui",
      "founder_fangxiaoqi", "cfc_jinjiantou", "eb_futures_tong",
      "yongan_futures_legacy", "cfc_futures_portal", "eb_futures_opening", "founder_opening"
  );

  /**
   * A second install on this same instance returns true without stacking another wrapper; a
   * different instance gets wrapped and replaces this reference.
   */
  public static SentryOptions hookedOptions;

  /**
   * 校验 allowlisted {@code presence.*} tag 值；非 {@code presence.*} key 一律通过。
   */
  public static boolean isValidPresenceTag(String key, String value) {
    if (!key.startsWith("presence.")) return true;
    if (key.equals("presence.schema")) return "futures_app_presence_v1".equals(value);
    if (key.equals("presence.catalog")) return "v2".equals(value);
    if (key.equals("presence.completeness")) return COMPLETENESS_VALUES.contains(value);
    // Every other presence. key is a per-target flag, so presence.ths_futures passes with
    // installed and fails with any value outside INSTALL_STATES.
    return INSTALL_STATES.contains(value);
  }

  public static boolean ensureBeforeSendHook() {
    synchronized (ReplayEventSanitizer.class) {
      // Returns false without touching options while Sentry is disabled; the nested call re-enters
      // the same class lock.
      if (!Sentry.isEnabled()) return false;
      return installBeforeSendHook(Sentry.getCurrentScopes().getOptions());
    }
  }

  public static synchronized boolean installBeforeSendHook(SentryOptions options) {
    if (hookedOptions == options) return true;
    // Captured before replacing it so the earlier callback still runs first and can drop the event
    // by returning null.
    final SentryOptions.BeforeSendReplayCallback previous = options.getBeforeSendReplay();
    options.setBeforeSendReplay((event, hint) -> {
      SentryReplayEvent merged = event;
      if (previous != null) {
        merged = previous.execute(merged, hint);
      }
      // A null from the earlier callback means drop the replay, so it is passed through
      // unsanitized.
      if (merged == null) return null;
      return sanitizeEvent(merged);
    });
    hookedOptions = options;
    return true;
  }

  public static SentryReplayEvent sanitizeEvent(SentryReplayEvent event) {
    event.setUser(anonymizeUser(event.getUser()));
    // Fields that can carry request, host or free-form data are nulled or emptied; the event is
    // changed in place and returned.
    event.setRequest(null);
    event.setServerName(null);
    event.setBreadcrumbs(Collections.<Breadcrumb>emptyList());
    event.setExtras(null);
    event.setDebugMeta(null);
    event.setUrls(Collections.<String>emptyList());
    event.setUnknown(null);

    // Read before the clear below, which would otherwise remove the only source of the presence
    // map.
    final Object appPresence = sanitizePresenceContext(event.getContexts().get("app_presence"));
    event.getContexts().entrySet().clear();
    if (appPresence != null) {
      event.getContexts().put("app_presence", appPresence);
    }

    final Map<String, String> eventTags = event.getTags();
    // A null tag map stays null; otherwise tags are replaced by a new map holding only entries
    // that pass both checks.
    if (eventTags != null) {
      final Map<String, String> allowed = new HashMap<>();
      for (Map.Entry<String, String> entry : eventTags.entrySet()) {
        if (ALLOWED_TAG_KEYS.contains(entry.getKey())
            && isValidPresenceTag(entry.getKey(), entry.getValue())) {
          allowed.put(entry.getKey(), entry.getValue());
        }
      }
      event.setTags(allowed);
    }
    return event;
  }

  public static Object sanitizePresenceContext(final Object raw) {
    if (!(raw instanceof Map)) return null;
    final Map<?, ?> presence = (Map<?, ?>) raw;
    // Requires exactly the six schema keys, fixed schema and catalog strings and a known
    // completeness value; any extra or missing key rejects the whole context.
    if (presence.size() != PRESENCE_SCHEMA_KEYS.size()
        || !presence.keySet().equals(PRESENCE_SCHEMA_KEYS)
        || !"futures_app_presence_v1".equals(presence.get("schema"))
        || !"v2".equals(presence.get("catalog"))
        || !COMPLETENESS_VALUES.contains(presence.get("completeness"))) return null;
    final List<String> installed = validateStateList(presence.get("installed"));
    final List<String> unknown = validateStateList(presence.get("unknown"));
    final List<String> unsupported = validateStateList(presence.get("unsupported"));
    if (installed == null || unknown == null || unsupported == null) return null;
    final Set<String> overlap = new HashSet<>();
    overlap.addAll(installed);
    overlap.addAll(unknown);
    overlap.addAll(unsupported);
    // The union must be as large as the three lists together; with two installed and one unknown
    // sharing an id, the union has 2 against 3 and the context is rejected.
    if (overlap.size() != installed.size() + unknown.size() + unsupported.size()) return null;
    final Map<String, Object> sanitized = new HashMap<>();
    sanitized.put("schema", "futures_app_presence_v1");
    sanitized.put("catalog", "v2");
    sanitized.put("completeness", presence.get("completeness"));
    sanitized.put("installed", installed);
    sanitized.put("unknown", unknown);
    sanitized.put("unsupported", unsupported);
    // Contexts whose string form reaches 8192 UTF-8 bytes are dropped rather than truncated.
    if (sanitized.toString().getBytes(StandardCharsets.UTF_8).length >= 8192) return null;
    return sanitized;
  }

  public static User anonymizeUser(User original) {
    // A missing or blank id yields no user at all; otherwise only the id survives, untrimmed.
    if (original == null || original.getId() == null || original.getId().trim().isEmpty()) return null;
    final User anonymous = new User();
    anonymous.setId(original.getId());
    return anonymous;
  }

  public static List<String> validateStateList(final Object raw) {
    // An empty list is valid and returned empty; any non-string or unknown id rejects the list.
    if (!(raw instanceof List)) return null;
    final List<String> targets = new ArrayList<>();
    for (Object item : (List<?>) raw) {
      if (!(item instanceof String) || !KNOWN_FUTURES_TARGETS.contains(item)) return null;
      targets.add((String) item);
    }
    final List<String> ordered = new ArrayList<>(targets);
    Collections.sort(ordered);
    // The list must already be in ascending natural order with no repeats, so [eb_futures,
    // ths_futures] passes while the reverse order or a doubled id returns null.
    return targets.equals(ordered) && new HashSet<>(targets).size() == targets.size()
        ? targets
        : null;
  }
}
