/*
 * Gathers device and app facts for guard reporting: shell output of the hosts file, the package
 * list and system properties, each trimmed through a ShellUtils.LineFilter, plus the app's signing
 * certificate details and signature MD5. getSignatureInfo chains getSignatureChars into
 * getCertificateInfo and then adds getSignatureMd5, so both parts read the same GET_SIGNATURES
 * package info. The native-guard and UUID methods pass straight through to NativeGuard and
 * DeviceUtils.
 */
package com.wellevia.onegameguard.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.onegameguard.utils.detect.NativeGuard;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public class DeviceGuardInfo {
    public static String readHostsLimited(final int limit) {
        ShellUtils su = ShellUtils.getInstance();
        String hosts = su.execCommand("cat /etc/hosts", new ShellUtils.LineFilter() {
            // The counter lives in the anonymous filter, so it counts the lines of this one call
            // and keeps rising from line to line.
            int count = 0;

            @Override
            public String filterLine(String line) {
                count++;
                if (count > limit) {
                    return null;
                }
                return line;
            }
        });
        GuardLog.logDebug("hosts=" + hosts);
        return hosts;
    }

    public static String getDeviceUuidOrEmpty(Context context) {
        String uuid = DeviceUtils.getDeviceUUID(context);
        // A null or empty UUID is normalised to "", so callers never get null.
        return TextUtils.isEmpty(uuid) ? "" : uuid;
    }

    public static String filterPackages(final List<String> packages) {
        ShellUtils su = ShellUtils.getInstance();
        String result = su.execCommand("pm list package", new ShellUtils.LineFilter() {
            @Override
            public String filterLine(String line) {
                // A null or empty prefix list disables filtering: every line is kept, with only
                // its "package:" prefix stripped.
                if (packages != null && packages.size() != 0) {
                    return filterPackage(packages, line);
                }
                return line.replace("package:", "");
            }

            private String filterPackage(List<String> packages, String line) {
                boolean result = false;
                Iterator<String> it = packages.iterator();
                while (it.hasNext()) {
                    String packagePrefix = it.next();
                    line = line.replace("package:", "");
                    // A line is blanked when it is in systemPackageWhitelist or starts with any
                    // given prefix. With prefixes ["com.android"], "package:com.android.phone"
                    // becomes "" and "package:com.game.x" becomes "com.game.x" unless that name is
                    // whitelisted.
                    if (PackageLists.systemPackageWhitelist.contains(line) || line.startsWith(packagePrefix)) {
                        result = true;
                        break;
                    }
                }
                GuardLog.logDebug(result ? "pkg ignores " + line : "pkg reports " + line);
                return result ? "" : line;
            }
        });
        return result;
    }

    public static boolean isNativeGuardReady() {
        return NativeGuard.isReady();
    }

    public static boolean isNativeGuardActive() {
        return NativeGuard.isActive();
    }

    // 获取签名信息
    public static String getSignatureInfo(Context context) {
        StringBuilder info = new StringBuilder();
        // The result has the form "<certificate info>|MD5:<md5>". When getSignatureMd5 returns
        // null, StringBuilder appends the text "null".
        info.append(getCertificateInfo(context)).append("|MD5:").append(getSignatureMd5(context));
        return info.toString();
    }

    public static String filterProps(final List<String> props) {
        ShellUtils su = ShellUtils.getInstance();
        String result = su.execCommand("getprop", new ShellUtils.LineFilter() {
            @Override
            public String filterLine(String line) {
                // Unlike filterPackages, a null or empty filter list here turns every line into
                // "".
                if (props != null && props.size() != 0) {
                    return filterProp(props, line);
                }
                return "";
            }

            private String filterProp(List<String> props, String line) {
                boolean result = false;
                for (String propFilter : props) {
                    // Matching is a substring test, so the filter "ro.debuggable" keeps the
                    // getprop line "[ro.debuggable]: [0]".
                    if (line.contains(propFilter)) {
                        result = true;
                        break;
                    }
                }
                GuardLog.logDebug(result ? "props report " + line : "props ignores " + line);
                return result ? line : "";
            }
        });
        return result;
    }

    // 获取签名MD5(小写十六进制)
    public static String getSignatureMd5(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is hashed. An empty array falls through to null, as does
            // any exception.
            if (signatures.length > 0) {
                byte[] raw = signatures[0].toByteArray();
                byte[] md5 = MessageDigest.getInstance("MD5").digest(raw);
                StringBuilder sb = new StringBuilder();
                // Each byte widens to a signed int and is masked with 255, so the byte -1 becomes
                // 255 and is written as "ff".
                for (int b : md5) {
                    sb.append(Integer.toHexString(b & 255));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            GuardLog.logDebug("failed to extract md5:" + e.toString());
        }
        return null;
    }

    // 获取包名
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // 获取签名信息
    private static String getSignatureChars(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Signatures are concatenated as hex text with no separator, which getCertificateInfo
            // decodes back into one byte run.
            for (Signature sign : signatures) {
                sb.append(sign.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            GuardLog.logDebug("failed to extract signature: " + e.toString());
        }
        String sig = sb.toString();
        return sig;
    }

    // 获取签名里的证书信息
    private static StringBuilder getCertificateInfo(Context context) {
        StringBuilder certificateInfo = new StringBuilder();
        String sig = getSignatureChars(context);
        byte[] bCert = HexUtils.hexToBytes(sig);
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream inStream = new ByteArrayInputStream(bCert);
            // The decoded bytes may hold several DER certificates back to back. Each
            // generateCertificate call consumes one, and the loop runs until the stream is
            // exhausted.
            for (; inStream.available() > 0; ) {
                X509Certificate cert = (X509Certificate) certificateFactory
                        .generateCertificate(inStream);
                certificateInfo.append(cert.getSubjectDN().getName())
                        .append("|")
                        .append("SubjectKeyIdentifier:");

                // SubjectKeyIdentifier
                byte[] subjectKeyIdentifier = cert.getExtensionValue("2.5.29.14");
                // getExtensionValue returns the DER octet string that wraps the extension. When
                // both lengths fit in one byte, dropping the first four bytes removes the outer
                // and inner tag and length bytes and leaves the raw identifier.
                byte[] skidValues = new byte[subjectKeyIdentifier.length - 4];
                System.arraycopy(subjectKeyIdentifier, 4, skidValues, 0, skidValues.length);
                skidValues.toString();
                certificateInfo.append(HexUtils.bytesToHex(skidValues));
            }
        } catch (Exception e) {
            // Any failure ends parsing and keeps whatever text was already appended.
            GuardLog.logDebug("Error extracting sign info: " + e.toString());
        }
        return certificateInfo;
    }
}
