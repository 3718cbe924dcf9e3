/*
 * Turns a service response map or an error message into an immutable status that says whether the
 * service can be used and, if not, why. fromMap is the main path. It fills missing fields with
 * defaults, then checks sysStatus, flag and url in that order. Every failing check goes through
 * unavailable, which guarantees a non-blank message.
 */
package app.status;

import java.util.Map;

public final class ServiceStatus {
    public final boolean available;
    public final String message;
    public final String flag;
    public final String url;
    public final String ipv6;
    public final String sysStatus;

    public ServiceStatus(boolean available, String message, String flag, String url, String ipv6, String sysStatus) {
        this.available = available;
        this.message = message;
        this.flag = flag;
        this.url = url;
        this.ipv6 = ipv6;
        this.sysStatus = sysStatus;
    }

    /**
     * A null or blank message falls back to the default text, and all response fields stay null.
     */
    public static ServiceStatus fromMessage(String message) {
        return unavailable(
                value(message, "开户服务暂时不可用，请检查网络后重试"),
                null,
                null,
                null,
                null
        );
    }

    @SuppressWarnings("rawtypes")
    public static ServiceStatus fromMap(Map response) {
        if (response == null) {
            return unavailable("开户服务暂时不可用，请检查网络后重试", null, null, null, null);
        }

        String flag = text(response.get("flag"));
        String url = text(response.get("url"));
        // Missing isIPV6 and sysStatus default to "false" and "-1", so an absent sysStatus always
        // fails the check below.
        String ipv6 = value(text(response.get("isIPV6")), "false");
        String sysStatus = value(text(response.get("sysStatus")), "-1");
        String sysInfo = value(text(response.get("sysInfo")), "开户服务暂时不可用，请检查网络后重试");
        // A nonzero sysStatus takes precedence over flag and url, and its sysInfo becomes the
        // message.
        if (!"0".equals(sysStatus)) {
            return unavailable(sysInfo, flag, url, ipv6, sysStatus);
        }
        // Only flag "5" with a non-blank url counts as available.
        if (!"5".equals(flag)) {
            return unavailable("开户服务暂时不可用，请检查网络后重试", flag, url, ipv6, sysStatus);
        }
        if (url == null || url.trim().isEmpty()) {
            return unavailable("开户服务暂时不可用，请检查网络后重试", flag, url, ipv6, sysStatus);
        }
        return new ServiceStatus(true, null, flag, url, ipv6, sysStatus);
    }

    public static ServiceStatus unavailable(
            String sysInfo,
            String flag,
            String url,
            String ipv6,
            String sysStatus
    ) {
        return new ServiceStatus(
                false,
                value(sysInfo, "开户服务暂时不可用，请检查网络后重试"),
                flag,
                url,
                ipv6,
                sysStatus
        );
    }

    /**
     * Blank means empty after trim, so a value of spaces also yields the fallback.
     */
    public static String value(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) return fallback;
        return value;
    }

    public static String text(Object value) {
        // Gson reads JSON numbers as Double: 0 and 5 must read "0" and "5", not "0.0" and "5.0".
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value == null ? null : value.toString();
    }
}
