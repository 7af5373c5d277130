/*
 * Drives crash reporting over HTTP through a single enum instance. initNet picks the base address.
 * initApp then fetches temporary storage credentials, the bucket host and a storage path, and
 * keeps them in instance fields that later uploads read. reportCrash signs and PUTs the dump file
 * to that storage, reportExtraFile optionally uploads an attachment, and sendAttachReport posts
 * the outcome to the attach endpoint, each step continuing from an OkHttp callback. traceCrash
 * posts an error code synchronously, and three clients share the same TLS and logging setup but
 * differ in timeouts and retry counts.
 */
package com.brimemex.android.library.crashsdk.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.net.json.CosCredentialsJSON;
import com.brimemex.android.library.crashsdk.net.json.PostInitJSON;
import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;
import com.brimemex.android.library.crashsdk.net.storage.CrashFilePaths;
import com.brimemex.android.library.crashsdk.open.DeveloperAPI;
import com.brimemex.android.library.crashsdk.sys.Constant;
import com.brimemex.android.library.crashsdk.util.CrashUtil;
import com.brimemex.android.library.crashsdk.util.CryptoUtils;
import com.brimemex.android.library.crashsdk.util.EnvironmentBuilder;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * net core API
 *
 */
public enum NetCoreAPI implements CrashNetApi {
    /**
     * This is the single instance. Its constructor builds all three HTTP clients when the enum
     * class initializes, so any setting read there is fixed from then on.
     */
    INSTANCE;

    private static final String START_PATH = "/crash/v1/start";
    private static final String ATTACH_PATH = "/crash/v1/attach";
    private static final String TRACE_PATH = "/crash/v1/trace";
    /**
     * Full endpoint URLs stay null until initNet runs. initApp builds its request from startUrl,
     * sendAttachReport from attachUrl, and sendTrace from traceUrl.
     */
    private static String startUrl;
    private static String attachUrl;
    private static String traceUrl;

    private static CrashLogger logger = CrashLogger.getLogger("CrashSDK.NetCoreAPI");

    /**
     * Region choice for initNet. RetryInterceptor also checks request hosts against these two
     * addresses to decide whether a request may be retried.
     */
    public enum Net {

        //中国大陆地域的接口地址
        NET_MAINLAND("https://crashlog-cn.example"),
        //非大陆区域地域的接口地址
        NET_OVERSEA("https://crashlog-global.example"),
        ;

        private final String URL;

        Net(String url) {
            URL = url;
        }

        public String getURL() {
            return URL;
        }
    }

    public void initNet(Net net) {
        // DeveloperAPI.sServerUrl, when set, takes the place of the region's address.
        String baseUrl = TextUtils.isEmpty(DeveloperAPI.INSTANCE.sServerUrl) ? net.getURL() : DeveloperAPI.INSTANCE.sServerUrl;
        // Calling initNet again replaces all three URLs. It must run before initApp, before the
        // attach step of reportCrash, and before traceCrash.
        startUrl = baseUrl + START_PATH;
        attachUrl = baseUrl + ATTACH_PATH;
        traceUrl = baseUrl + TRACE_PATH;
    }

    /**
     * TLS only; plain http is allowed only when DeveloperAPI.sServerUrl is set, for that address.
     */
    private static List<ConnectionSpec> getConnectionSpecs() {
        // This is called only from the constructor, so the sServerUrl value at class
        // initialization decides. Setting sServerUrl later still changes the URLs through initNet
        // and getCosBaseUrl, but not which connection specs the clients accept.
        if (TextUtils.isEmpty(DeveloperAPI.INSTANCE.sServerUrl)) {
            return Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS);
        }
        return Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT);
    }

    /**
     * COS的地址：https://QCloudHost，设置了DeveloperAPI.sServerUrl时为该地址。
     */
    private String getCosBaseUrl() {
        // With an override, uploads go to that address while the Host header and the signature
        // still carry QCloudHost.
        return TextUtils.isEmpty(DeveloperAPI.INSTANCE.sServerUrl) ? "https://" + QCloudHost : DeveloperAPI.INSTANCE.sServerUrl;
    }

    /**
     * These three fields are written by the initApp response callback on an OkHttp thread and read
     * by the upload and signing methods. They stay unset until an init succeeds, and reportCrash
     * checks QCloudHost to detect that.
     */
    private CosCredentialsJSON cosCredentialsJSON;       // COS临时秘钥
    private String cosStoragePath;                       // COS存储路径
    private String QCloudHost;                           // 腾讯COS域名

    /**
     * These are the default client for uploads and attach posts, the init client with more
     * retries, and the trace client with short timeouts.
     */
    private final OkHttpClient mOkHttpClient;
    private final OkHttpClient mOkHttpInitClient;
    private final OkHttpClient mOkHttpTraceClient;

    /**
     * Raw bytes are used for the storage PUTs, and JSON for the init, attach and trace posts.
     */
    public static final MediaType MEDIA_TYPE_OCTETSTREAM
            = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json");

    /**
     * 允许重试
     */
    NetCoreAPI() {
        // In each client, RetryInterceptor is an application interceptor that wraps the whole
        // exchange and may repeat it, while the logger sees each attempt. Here maxRetries 5 allows
        // up to 6 attempts, with waits of 2, 4, 8, 16 and 32 s off the main thread.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor())
                .addInterceptor(new RetryInterceptor(5))
                .connectionSpecs(getConnectionSpecs())
                .sslSocketFactory(createSslSocketFactory(), createTrustManager())
                .hostnameVerifier(createHostnameVerifier())
                .build();

        // The init client allows up to 10 retries, so 11 attempts in all. Off the main thread the
        // wait before each retry doubles from 2 s up to 1024 s.
        mOkHttpInitClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor())
                .addInterceptor(new RetryInterceptor(10))
                .connectionSpecs(getConnectionSpecs())
                .sslSocketFactory(createSslSocketFactory(), createTrustManager())
                .hostnameVerifier(createHostnameVerifier())
                .build();

        // The trace client uses 3 s timeouts and one retry, which comes after a 2 s wait off the
        // main thread.
        mOkHttpTraceClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor())
                .addInterceptor(new RetryInterceptor(1))
                .connectionSpecs(getConnectionSpecs())
                .sslSocketFactory(createSslSocketFactory(), createTrustManager())
                .hostnameVerifier(createHostnameVerifier())
                .build();
    }

    private HostnameVerifier createHostnameVerifier() {
        // Rejects an empty hostname and any host listed in passList. With the list empty, every
        // other host goes to the platform default verifier, which checks the host against the
        // certificate.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (TextUtils.isEmpty(hostname))
                    return false;
                final String[] passList = {};
                return !Arrays.asList(passList).contains(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Builds a TLS context whose only trust manager comes from createTrustManager. If the context
     * cannot be created or initialized, the error is printed and null is returned.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{createTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return ssfFactory;

    }


    private X509TrustManager createTrustManager() {
        // 使用系统默认的证书校验
        try {
            // A null KeyStore makes the factory use the platform's installed CAs, and the first
            // X509TrustManager found is taken. If none exists or the factory fails, this throws;
            // because the constructor calls it, that aborts the enum's class initialization.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * init 接口 获取cos秘钥
     * @param context 上下文
     * @param callback 回调
     */
    @Override
    public void initApp(final Context context, final ReportCallback callback) {

        //cosKey的申请
        PostInitJSON initJSON = JSONAPI.generatePostInitJSON(context);
        // Posts the JSON that JSONAPI builds to startUrl on the init client. The outcome arrives
        // asynchronously on an OkHttp thread.
        Request request = new Request.Builder()
                .url(startUrl)
                .post(FormBody.create(MEDIA_TYPE_JSON, JSONAPI.Json2String(initJSON)))
                .build();

        Call call = mOkHttpInitClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This is a transport failure that remains after retries. The exception class and
                // message are logged, and the message goes to the callback.
                String errMsg = "/Init.OkHttpClient.onFailure：" + e.getClass().getName() + e.getMessage();
                logger.error(errMsg);
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status ends init with the code in the message, e.g. "/Init.Unexpected
                // code 503".
                if (!response.isSuccessful()) {
                    String errMsg = "/Init.Unexpected code " + response.code();
                    if (callback != null) {
                        callback.onError(errMsg);
                    }
                    return;
                }

                String data = response.body().string();
                logger.debug((CharSequence) ("/Init.OkHttpClient.onResponse：" + response.code()));

                Moshi moshi = new Moshi.Builder().build();
                JsonAdapter<ResponseJSON> jsonAdapter = moshi.adapter(ResponseJSON.class);
                ResponseJSON responseJSON = jsonAdapter.fromJson(data);
                // Any code other than 0 is a rejection by the server, and its message is passed on
                // to the callback.
                if (responseJSON.getCode() != 0) {
                    callback.onError(responseJSON.getMessage());
                    return;
                }

                // The credential arrives as a JSON string inside the data object. An empty string
                // fails init; otherwise it is parsed in a second pass with its own adapter.
                String cosCredentialString = responseJSON.getData().getCosCredential();
                if (TextUtils.isEmpty(cosCredentialString)) {
                    String errMsg = "/Init.CosConfig：NULL or ERROR.";
                    logger.debug((CharSequence) errMsg);
                    callback.onError(errMsg);
                    return;
                }

                cosCredentialsJSON = moshi.adapter(CosCredentialsJSON.class).fromJson(cosCredentialString);
                logger.debug((CharSequence) "/Init.CosCredentialString：received");

                cosStoragePath = responseJSON.getData().getStoragePath();
                String bucket = responseJSON.getData().getBucketName();
                String region = responseJSON.getData().getRegion();

                // Bucket and region are both needed to build the host, so if either is missing,
                // init fails.
                if (bucket == null || region == null) {
                    String errMsg = "/Init.CosConfig：NULL or ERROR.";
                    logger.debug((CharSequence) errMsg);
                    callback.onError(errMsg);
                    return;
                }

                // Each placeholder is replaced, so bucket "b1" and region "r1" give a host
                // beginning "b1.cos.r1.". This host is what reportCrash requires and what the
                // signature covers.
                String QCloudHostFormat = "${bucket}.cos.${region}.myqcloud.com";
                QCloudHost = QCloudHostFormat.replace("${bucket}", bucket)
                        .replace("${region}", region);

                // Success is reported only after QCloudHost is set, so a reportCrash started from
                // this callback passes the host check.
                callback.onResponse(responseJSON);
            }
        });

    }

    /**
     * 上报 crash 发送crash
     */
    @Override
    public void reportCrash(final Context context, final CrashFilePaths crashLogFiles, final ReportCallback callback) {
        // Without a host from a successful initApp, nothing is sent and the callback is not
        // invoked.
        if (TextUtils.isEmpty(QCloudHost)) {
            String errMsg = "QCloudHost is null";
            logger.warn(errMsg);
            return;
        }
        // The object path is built from the storage path received at init. An empty result also
        // ends the call without a callback.
        final String dumpFileCosUrl = crashLogFiles.buildDumpPath(context, cosStoragePath);
        if (TextUtils.isEmpty(dumpFileCosUrl)) {
            String errMsg = "dumpFileCosUrl is null";
            logger.warn(errMsg);
            return;
        }

        // The same MD5 value goes into the Content-MD5 header and into the text that
        // buildStringToSign signs.
        final String contentMD5 = CryptoUtils.fileMd5(crashLogFiles.getDumpFile());
        // Host, Content-Length and Content-MD5 are the headers named in q-header-list. Their
        // values here must equal the ones buildStringToSign puts into the signed text.
        Headers headers = new Headers.Builder()
                .add("Host", QCloudHost)
                .add("Content-Type", MEDIA_TYPE_OCTETSTREAM.toString())
                .add("Content-Length", "" + crashLogFiles.getDumpFile().length())
                .add("Content-MD5", contentMD5)
                .add("Authorization", buildAuthorization(crashLogFiles.getDumpFile(), contentMD5, dumpFileCosUrl))
                .add("x-cos-security-token", cosCredentialsJSON.getCredentials().getSessionToken())
                .build();

        // The request is a PUT to the base address plus "/" plus the object path. That same path,
        // with its leading "/", is the one that gets signed.
        Request request = new Request.Builder()
                .url(getCosBaseUrl() + "/" + dumpFileCosUrl)
                .headers(headers)
                .put(FormBody.create(MEDIA_TYPE_OCTETSTREAM, crashLogFiles.getDumpFile()))
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.debug((CharSequence) ("/Upload.COS.Result：fail" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success needs a 2xx status and no x-cos-trace-id header. On any other outcome
                // the result is only logged, and the chain stops without a callback.
                if (response.isSuccessful() && response.header("x-cos-trace-id") == null) {
                    logger.debug((CharSequence) "/Upload.COS.Result：success");
                    // The dump's object path is stored on crashLogFiles before the next step,
                    // which builds the attach body from that object.
                    crashLogFiles.setLogcat(dumpFileCosUrl);
                    reportExtraFile(context, crashLogFiles, callback);
                } else {
                    logger.debug((CharSequence) ("/Upload.COS.Result：fail code = " + response.code()
                            + " request id = " + response.header("x-cos-request-id")
                            + " trace-id = " + response.header("x-cos-trace-id")));
                }
            }
        });
    }

    /**
     * 上传附件文件，并将GUID、extraFileStateStr等,附件文件上传结果,上传到后台
     */
    private void reportExtraFile(final Context context, final CrashFilePaths crashLogFiles, final ReportCallback callback) {
        // Every branch below, including both upload callbacks, ends in exactly one
        // sendAttachReport. The attach report therefore goes out whether or not an attachment is
        // uploaded; only the state string differs.
        String extraFileStateStr = "";
        String originalName = "";
        // A missing or unreadable log file is caught here and leaves both values empty. The next
        // check then turns that into an error state.
        try {
            //从log文件中取出post附件扩展字段value值：extraFileStateStr
            JSONObject originalJsonObject = EnvironmentBuilder.readJson(crashLogFiles.getLogFile());
            extraFileStateStr = originalJsonObject.optString("extraFileState");
            originalName = originalJsonObject.optString("extraFileName");
        } catch (Exception e) {
            logger.warnException("/reportExtraFile get originalName or extraFileState failed,e=", e);
            e.printStackTrace();
        }
        // With no state to build on, the error is appended to an empty base.
        if (TextUtils.isEmpty(extraFileStateStr)) {
            logger.warn("/reportExtraFile extraFileState is null");
            extraFileStateStr = CrashUtil.addErrorState("", Constant.ExtraFileErrorState.kOther, "reportExtraFile get extraFileState failed");
            sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            return;
        }
        // When the state shows that no attachment is needed, it is sent unchanged.
        if (!CrashUtil.needsExtraFile(extraFileStateStr)) {
            logger.debug((CharSequence) ("/reportExtraFile extraFileState is :" + extraFileStateStr));
            sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            return;
        }
        // This extracted state is the base that each later addErrorState or addState call extends,
        // and exactly one outcome is added to it.
        final String errorState = CrashUtil.extractState(extraFileStateStr);

        if (TextUtils.isEmpty(originalName)) {
            logger.warn("/reportExtraFile originalName is null");
            extraFileStateStr = CrashUtil.addErrorState(errorState, Constant.ExtraFileErrorState.kOther, "reportExtraFile get originalName failed");
            sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            return;
        }

        // A null, missing, non-file or unreadable attachment is reported as kOther with its own
        // message instead of being uploaded.
        if (crashLogFiles.getExtraFile() == null || !crashLogFiles.getExtraFile().exists()) {
            logger.warn("/ExtraFile is null or !exists");
            extraFileStateStr = CrashUtil.addErrorState(errorState, Constant.ExtraFileErrorState.kOther, "reportExtraFile extraFile is no-existent.");
            sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            return;
        }
        if (!crashLogFiles.getExtraFile().isFile() || !crashLogFiles.getExtraFile().canRead()) {
            logger.warn("/ExtraFile is not file or can not read");
            extraFileStateStr = CrashUtil.addErrorState(errorState, Constant.ExtraFileErrorState.kOther, "reportExtraFile extraFile is not a file ,or can not read.");
            sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            return;
        }
        //将附件的文件作为put请求的MEDIA_TYPE_OCTETSTREAM格式发送
        final String extraFileCosUrl = crashLogFiles.buildExtraFilePath(context, cosStoragePath, originalName);
        // The attachment path also uses the original file name read from the log.
        if (TextUtils.isEmpty(extraFileCosUrl)) {
            extraFileStateStr = CrashUtil.addErrorState(errorState, Constant.ExtraFileErrorState.kOther, "reportExtraFile generateExtraFileCosUrl failed");
            sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            return;
        }
        // This uses the same headers and signing as the dump upload, applied to the attachment
        // file and its path.
        final String contentMD5 = CryptoUtils.fileMd5(crashLogFiles.getExtraFile());
        Headers headers = new Headers.Builder()
                .add("Host", QCloudHost)
                .add("Content-Type", MEDIA_TYPE_OCTETSTREAM.toString())
                .add("Content-Length", "" + crashLogFiles.getExtraFile().length())
                .add("Content-MD5", contentMD5)
                .add("Authorization", buildAuthorization(crashLogFiles.getExtraFile(), contentMD5, extraFileCosUrl))
                .add("x-cos-security-token", cosCredentialsJSON.getCredentials().getSessionToken())
                .build();
        Request request = new Request.Builder()
                .url(getCosBaseUrl() + "/" + extraFileCosUrl)
                .headers(headers)
                .put(FormBody.create(MEDIA_TYPE_OCTETSTREAM, crashLogFiles.getExtraFile()))
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.debug((CharSequence) ("/Upload.COS.Extra.Result：fail" + e.getMessage()));
                // A transport failure is recorded as kBadUpload with the exception message, and it
                // is still sent to the attach endpoint.
                final String extraFileStateStr = CrashUtil.addErrorState(errorState, Constant.ExtraFileErrorState.kBadUpload,
                        "reportExtraFile HTTP failed:" + (e == null ? "" : e.getMessage()));
                sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String extraFileStateStr;
                // The success rule matches the dump upload: a 2xx status and no x-cos-trace-id
                // header.
                if (response.isSuccessful() && response.header("x-cos-trace-id") == null) {
                    logger.debug((CharSequence) "/Upload.COS.Extra.Result：success");
                    extraFileStateStr = CrashUtil.addState(errorState, Constant.ExtraFileErrorState.kNormal);
                    // The attachment's object path is stored as the crash GUID, which the attach
                    // body is then built from.
                    crashLogFiles.setCrashGuid(extraFileCosUrl);
                } else {
                    logger.debug((CharSequence) ("/Upload.COS.Extra.Result：fail code = " + response.code()
                            + " request id = " + response.header("x-cos-request-id")
                            + " trace-id = " + response.header("x-cos-trace-id")));
                    // Any other response is recorded as kBadUpload together with its status code.
                    extraFileStateStr = CrashUtil.addErrorState(errorState, Constant.ExtraFileErrorState.kBadUpload,
                            "reportExtraFile HTTP failed,code:" + (response == null ? "" : response.code()));
                }
                sendAttachReport(crashLogFiles, extraFileStateStr, callback);
            }
        });
    }

    private String decryptTmpSecretKey() {
        // Derives the signing key by passing the sign-time range and the temporary secret key to
        // CryptoUtils.hmacSha1 and hex-encoding the bytes. A null HMAC yields null.
        String tmpSecretKey = cosCredentialsJSON.getCredentials().getTmpSecretKey();
        byte[] signKey = CryptoUtils.hmacSha1(getSignTimeRange(), tmpSecretKey);
        String decryptTmpSecretKey = (null == signKey ? null : new String(CryptoUtils.toHex(signKey)));
        return decryptTmpSecretKey;
    }

    private String signRequest(File uploadFile, String contentMD5, String fileUri) {
        // The signature is an HMAC of the string to sign under the derived key. The time range
        // therefore enters twice: once in the key and once in the signed text.
        String signature = computeHmac(buildStringToSign(uploadFile, contentMD5, fileUri), decryptTmpSecretKey());
        return signature;
    }

    private String computeHmac(String stringToSign, String decryptTmpSecretKey) {
        byte[] rawHmac = CryptoUtils.hmacSha1(stringToSign, decryptTmpSecretKey);
        // A null HMAC produces an empty signature rather than an exception.
        return (null == rawHmac) ? "" : new String(CryptoUtils.toHex(rawHmac));
    }

    private String buildAuthorization(File uploadFile, String contentMD5, String fileUri) {
        StringBuilder authorizationBuilder = new StringBuilder();
        // The parameters are joined into one header value. Sign time and key time carry the same
        // range, and the header list and the empty URL-parameter list describe exactly what
        // buildStringToSign includes.
        authorizationBuilder.append("q-sign-algorithm=sha1")
                .append("&q-ak=").append(cosCredentialsJSON.getCredentials().getTmpSecretId())
                .append("&q-sign-time=").append(getSignTimeRange())
                .append("&q-key-time=").append(getSignTimeRange())
                .append("&q-header-list=content-length;content-md5;host")
                .append("&q-url-param-list=")
                .append("&q-signature=").append(signRequest(uploadFile, contentMD5, fileUri));

        return authorizationBuilder.toString();
    }

    private String getSignTimeRange() {
        StringBuilder signTimeRangeBuilder = new StringBuilder();
        // The credentials' start and expiry are joined with a semicolon, so 100 and 700 give
        // "100;700". This one value is used in the key, the signed text and both time parameters.
        signTimeRangeBuilder.append(cosCredentialsJSON.getStartTime())
                .append(";")
                .append(cosCredentialsJSON.getExpiredTime());
        return signTimeRangeBuilder.toString();
    }

    private String buildStringToSign(File uploadFile, String contentMD5, String fileUri) {
        String httpString;
        // The signed path is "/" plus the object path, passed through CryptoUtils.formatUri.
        String formatFileUri = CryptoUtils.formatUri("/" + fileUri);
        String httpParameters;
        StringBuilder httpParametersBuilder = new StringBuilder();
        // Header parameters use lower-case names in the order content-length, content-md5, host,
        // matching q-header-list. A 1024-byte file, for example, starts
        // "content-length=1024&content-md5=", followed by the MD5 passed through
        // CryptoUtils.encodeParam.
        httpParametersBuilder.append("content-length=")
                .append(uploadFile.length())
                .append("&content-md5=")
                .append(CryptoUtils.encodeParam(contentMD5))
                .append("&host=")
                .append(QCloudHost);
        httpParameters = httpParametersBuilder.toString();
        StringBuilder httpStringBuilder = new StringBuilder();
        // The text has four lines, each ending in a newline: the lower-case method "put", the
        // path, an empty URL-parameter line, and the header parameters. Both uploads send PUT,
        // which is why the method is fixed.
        httpStringBuilder.append("put").append("\n")
                .append(formatFileUri).append("\n")
                .append("").append("\n")
                .append(httpParameters).append("\n");
        httpString = httpStringBuilder.toString();

        // The result is SHA-1 applied once to httpString.
        String httpStringHashed = CryptoUtils.sha1(httpString);
        StringBuilder stringToSignBuilder = new StringBuilder();
        // The final text is the algorithm name, the time range and the hashed request text, each
        // followed by a newline.
        stringToSignBuilder.append("sha1").append("\n")
                .append(getSignTimeRange()).append("\n")
                .append(httpStringHashed).append("\n");

        return stringToSignBuilder.toString();

    }

    /**
     * 发送附带crash信息的报告
     *
     * @param crashLogFiles crash文件信息（Post请求的附带信息）
     * @param recordName    附件文件上传状态
     * @param callback      回调
     */
    private void sendAttachReport(CrashFilePaths crashLogFiles, String recordName, final ReportCallback callback) {
        //log文件中的name,因为需要放入附件文件的提交结果
        crashLogFiles.setCrashName(recordName);
        // The body is generated from crashLogFiles only after the state has been stored on it.
        String postJson = JSONAPI.Json2String(JSONAPI.generatePostUploadJSON(crashLogFiles));
        logger.debug((CharSequence) ("/Upload.Body.JSONData：" + postJson));

        Request request = new Request.Builder()
                .url(attachUrl)
                .post(FormBody.create(MEDIA_TYPE_JSON, postJson))
                .build();

        // This is posted on the default client, and its callback delivers the final result of the
        // whole reportCrash chain.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.debug((CharSequence) ("/Upload.OkHttpClient.onFailure：" + e.getMessage()));
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                logger.debug((CharSequence) ("/Upload.OkHttpClient.onResponse：" + response));

                Moshi moshi = new Moshi.Builder().build();
                JsonAdapter<ResponseJSON> jsonAdapter = moshi.adapter(ResponseJSON.class);
                // Neither the HTTP status nor the response code is checked here. Any body that
                // parses is passed on, so the caller must inspect its code.
                ResponseJSON responseJSON = jsonAdapter.fromJson(response.body().string());

                if (responseJSON != null) {
                    callback.onResponse(responseJSON);
                } else {
                    callback.onError("Response is null");
                }
            }
        });
    }


    public boolean traceCrash(final int errorCode) {
        logger.debug((CharSequence) ("traceCrash thread:" + Thread.currentThread().getName()));
        // On the main thread, the join limit does not stop the worker thread, which may keep
        // running through its 2 s retry wait. Elsewhere the call runs inline and blocks until it
        // is done. Either way the method returns true whatever the outcome.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    sendTrace(errorCode);
                }
            };
            try {
                thread.start();
                thread.join(2000);   //限定只等2秒
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            sendTrace(errorCode);
        }
        return true;
    }

    private void sendTrace(int errorCode) {
        Request request = new Request.Builder()
                .url(traceUrl)
                .post(FormBody.create(MEDIA_TYPE_JSON, JSONAPI.Json2String(JSONAPI.generateTraceJSON(errorCode))))
                .build();
        try {
            // This is a synchronous call on the trace client. A non-2xx status, or a code other
            // than DEFAULT_CODE, is thrown as IOException and caught below along with every other
            // error, so failures are only printed.
            Response response = mOkHttpTraceClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("/Trace.Unexpected code " + response.message());
            }

            String data = response.body().string();
            logger.debug((CharSequence) ("/Trace.OkHttpClient.onResponse：" + data));

            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<ResponseJSON> jsonAdapter = moshi.adapter(ResponseJSON.class);
            ResponseJSON responseJSON = jsonAdapter.fromJson(data);
            if (responseJSON.getCode() != NetDefaults.DEFAULT_CODE) {
                throw new IOException("/Trace.Unexpected response " + responseJSON.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        logger.debug((CharSequence) "/traceCrash Thread complete");
    }
}
