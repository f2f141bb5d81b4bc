/*
 * Checks update metadata and downloaded update files before they are used. parse accepts one JSON
 * string, enforces size, schema, package, version, hash, signing-certificate, SDK and URL rules,
 * and returns an immutable UpdateSpec; any violation throws instead of returning a partial object.
 * validateUrl pins update URLs to the approved HTTPS host and to fixed path shapes, and parse uses
 * it for the APK link. Once a file has been downloaded, verifyDownloaded checks its length and
 * SHA-256 against the parsed spec, while isNewerThan and supportsSdk compare the spec against the
 * running app and device.
 */
package tv.fenmelio.android.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateSpec {
    public static final String ENDPOINT = System.getProperty(
            "fenmelio.update.url", "https://update-server.example/updates/latest.json");
    public static final String HOST = java.net.URI.create(ENDPOINT).getHost();
    public static final String PACKAGE = "tv.fenmelio.android";
    /**
     * parse compares this against the string's char count, so it limits characters rather than
     * encoded bytes.
     */
    public static final int MAX_METADATA_BYTES = 64 * 1024;
    public static final long MAX_APK_BYTES = 50L * 1024L * 1024L;
    /**
     * parse rejects any metadata whose certificateSha256 differs from this value once both are
     * lowercased.
     */
    public static final String CERTIFICATE_SHA256 =
            "bd4d8cdb1de1835f2295e463fe4888be9cc29e1328858aa4493cb59d721bf2e9";

    public final long versionCode;
    public final String versionName;
    public final URL apkUrl;
    public final String sha256;
    public final long sizeBytes;
    public final int minSdk;
    public final boolean mandatory;
    public final String releaseNotes;
    /**
     * The exact string given to parse, kept unchanged.
     */
    public final String rawJson;

    private UpdateSpec(long versionCode, String versionName, URL apkUrl, String sha256,
                       long sizeBytes, int minSdk, boolean mandatory, String releaseNotes, String rawJson) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.sha256 = sha256;
        this.sizeBytes = sizeBytes;
        this.minSdk = minSdk;
        this.mandatory = mandatory;
        this.releaseNotes = releaseNotes;
        this.rawJson = rawJson;
    }

    /**
     * Rule checks throw IllegalArgumentException, while a missing or wrongly typed required key
     * throws JSONException from the get calls; a missing schemaVersion counts as 1.
     */
    public static UpdateSpec parse(String value) throws JSONException {
        if (value == null || value.length() == 0 || value.length() > MAX_METADATA_BYTES)
            throw new IllegalArgumentException("Invalid update metadata length");
        JSONObject o = new JSONObject(value);
        if (o.optInt("schemaVersion", 1) != 1) throw new IllegalArgumentException("Unsupported update schema");
        if (!PACKAGE.equals(o.getString("packageName"))) throw new IllegalArgumentException("Wrong update package");
        long code = o.getLong("versionCode");
        // Accepts only codes in the positive int range, so 0 and 2147483648 are both rejected.
        if (code <= 0 || code > Integer.MAX_VALUE) throw new IllegalArgumentException("Invalid version code");
        // Trimming happens before the length check, so a name made only of spaces ends up empty
        // and is rejected.
        String name = o.getString("versionName").trim();
        if (name.length() == 0 || name.length() > 64) throw new IllegalArgumentException("Invalid version name");
        // Stored in lowercase so verifyDownloaded can compare it with plain equals against its own
        // lowercase hex digest.
        String sha = normalizedHash(o.getString("sha256"));
        if (!CERTIFICATE_SHA256.equals(normalizedHash(o.getString("certificateSha256"))))
            throw new IllegalArgumentException("Wrong update signing identity");
        long size = o.getLong("sizeBytes");
        if (size <= 0 || size > MAX_APK_BYTES) throw new IllegalArgumentException("Invalid update size");
        int minimum = o.getInt("minSdk");
        if (minimum < 1 || minimum > 1000) throw new IllegalArgumentException("Invalid minimum Android version");
        URL apk = validateUrl(o.getString("apkUrl"), true);
        boolean mandatory = o.getBoolean("mandatory");
        JSONObject notes = o.optJSONObject("releaseNotes");
        // Only the English entry is read; a missing object or key gives an empty string.
        String text = notes == null ? "" : notes.optString("en", "");
        // Notes that are too long are cut to 2000 characters rather than rejected.
        if (text.length() > 2000) text = text.substring(0, 2000);
        return new UpdateSpec(code, name, apk, sha, size, minimum, mandatory, text, value);
    }

    /**
     * Accepts exactly 64 hex digits in any case; Locale.US keeps the lowercasing independent of
     * the device's default locale.
     */
    public static String normalizedHash(String value) {
        if (value == null || !value.matches("[A-Fa-f0-9]{64}"))
            throw new IllegalArgumentException("Invalid SHA-256 value");
        return value.toLowerCase(Locale.US);
    }

    /**
     * The apk flag chooses the path rule: a download path under /downloads/ ending in .apk, or
     * otherwise exactly the metadata path.
     */
    public static URL validateUrl(String value, boolean apk) {
        try {
            URL u = new URL(value);
            URL origin = new URL(ENDPOINT);
            // Scheme, host and port must be ENDPOINT's. getPort returns -1 when no port is
            // written, so with the default https ENDPOINT an explicit :443 passes and :8443 fails.
            if (!origin.getProtocol().equalsIgnoreCase(u.getProtocol()) || !HOST.equalsIgnoreCase(u.getHost())
                    || (u.getPort() != origin.getPort() && u.getPort() != origin.getDefaultPort()) || u.getUserInfo() != null
                    || u.getRef() != null || u.getQuery() != null)
                throw new IllegalArgumentException("Update URL must use the approved HTTPS host");
            String path = u.getPath();
            if (apk) {
                // Dot pairs, percent escapes and backslashes are refused outright instead of being
                // decoded, so the checked path is the literal one.
                if (!path.startsWith("/downloads/") || !path.endsWith(".apk")
                        || path.contains("..") || path.contains("%") || path.indexOf('\\') >= 0)
                    throw new IllegalArgumentException("Invalid APK download path");
            } else if (!"/updates/latest.json".equals(path)) {
                throw new IllegalArgumentException("Invalid metadata path");
            }
            return u;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid update URL", e);
        }
    }

    /**
     * The comparison is strict, so an equal version code is not treated as newer.
     */
    public boolean isNewerThan(long currentVersionCode) {
        return versionCode > currentVersionCode;
    }

    public boolean supportsSdk(int sdkInt) {
        return sdkInt >= minSdk;
    }

    public void verifyDownloaded(File file) throws IOException {
        // The length is checked before any reading, so a file of the wrong size is never hashed.
        if (file == null || !file.isFile() || file.length() != sizeBytes || sizeBytes > MAX_APK_BYTES)
            throw new IOException("Update size mismatch");
        MessageDigest digest;
        try { digest = MessageDigest.getInstance("SHA-256"); }
        catch (NoSuchAlgorithmException e) { throw new IOException("SHA-256 unavailable", e); }
        long total = 0;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[32 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
                // Stop early if the file grows past the announced or allowed size while reading
                if (total > sizeBytes || total > MAX_APK_BYTES) throw new IOException("Update too large");
                digest.update(buffer, 0, n);
            }
        }
        // Catches a file that shrank while it was being read.
        if (total != sizeBytes) throw new IOException("Incomplete update file");
        StringBuilder hex = new StringBuilder(64);
        // Masking with 0xff makes negative bytes print as two digits, for example -1 becomes "ff".
        for (byte b : digest.digest()) hex.append(String.format(Locale.US, "%02x", b & 0xff));
        if (!sha256.equals(hex.toString())) throw new IOException("Update hash mismatch");
    }
}
