/*
 * Sends four kinds of encrypted, signed POST requests to a backend and handles the replies
 * asynchronously. Each method makes a fresh AES key and encrypts the JSON body with it. It wraps
 * that key with RSA in X-AesKey, signs the body's fields plus a nonce and a seconds timestamp into
 * X-Sign, and enqueues the call on a new OkHttpClient. Replies have their outer quote characters
 * stripped and are decrypted with the same per-request key, which the callback closure keeps. The
 * install and config replies write ad, audit and identity settings into AppSettings, AppConfig,
 * AdWatermark and AdDynamicUtils; install also posts an ActiveEvent, and the label and config
 * fetches report through a ReportCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.example.adwatermark.AdWatermark;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;
import com.galtaria.mfbyy.AppSettings;
import com.galtaria.mfbyy.presentation.bean.HelpQuestionBean;
import com.galtaria.mfbyy.presentation.bean.YDDeviceInstallBean;
import com.galtaria.mfbyy.presentation.utils.netutils.AdDynamicUtils;
import com.galtaria.mfbyy.presentation.utils.netutils.SignUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds no per-call state: each method builds its own key, client and request, so calls do not
 * share anything except the static baseUrl.
 */
public class DeviceApiClient {
    public String tag = "OkHttpGetData";
    /** The backend's address; a run or test points it at the stand-in backend on this machine. */
    public static String baseUrl = "https://api.backend.example";

    /**
     * Fire-and-forget: the decrypted reply is not used, and both the failure path and a bad reply
     * only print a stack trace, so the caller learns nothing about the outcome.
     */
    public void reportLog(String logJson) {
        // A new key per call means each reply can only be decrypted with this key, which the
        // callback below captures.
        String aesKey = CryptoUtil.generateKey();
        String encryptedBody = CryptoUtil.encrypt(logJson, aesKey);

        String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgxGchaM68fe96Ru7W7vNbIyL7CIv8Kgj5aoiYwmi6u1ufa6JgqP7EffhcENG5wOilwF83ByhgHJCbspWTvtR8KDItwIqRJ7kWI+qLVguk1dCs+dTX2do1i/u4ub4FOo5SIlLq+3Bz0aQDmGqAYYpDUJFhU8Fqhz+Uve9aIe33MyMovm5PfxlrJDUXSUikGms9v5kglXsIMKCG4HnqC1+zbIj7UrHKDxUMbRlfb+MRjul1rQzG24woGa8FeoMPbdvMxG9SkpPZE0AzAWBZHcFIlrrllFOIBZ8fvTzTzn6Y2Wm5G2M3E14LnT63QBIu54UmRaNRby66Jj636q74hg4GQIDAQAB";
        // The AES key travels RSA-encrypted in X-AesKey so the backend can recover it and decrypt
        // the body; all four methods use the same RSA public key.
        String xAesKey = RsaUtil.encrypt(aesKey, rsaPublicKey);

        // A random UUID with its dashes removed, leaving 32 hex characters, e.g.
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        String nonce = UUID.randomUUID().toString().trim().replaceAll("-", "");
        // Milliseconds divided down to whole seconds, e.g. 1700000000123 becomes 1700000000; the
        // same value is signed and sent in X-Timestamp, so the two must stay in step.
        long timestamp = new Date().getTime() / 1000;
        // The signature is computed over the plaintext JSON fields (as SignUtil parses them into a
        // sorted map), the nonce and the timestamp, not over the encrypted body.
        String headerSignStr = SignUtil.buildSignatureString(SignUtil.parseToSortedMap(logJson), nonce, String.valueOf(timestamp));
        String xSign = HeaderSigner.sign(headerSignStr, null);
        
        // A new OkHttpClient per request, so this call gets its own connection pool rather than
        // reusing one across calls.
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.get("application/json;charset=UTF-8");
        // The body is the encrypted string as is, labelled as JSON.
        RequestBody body = RequestBody.create(encryptedBody, mediaType);

        Request request = new Request.Builder()
                .url(baseUrl + "/app-api/device/mobile/log")
                .header("X-AesKey", xAesKey)
                .header("X-Sign", xSign)
                .header("X-Nonce", nonce)
                .header("X-Timestamp", String.valueOf(timestamp))
                .header("Content-Type", "application/json;charset=UTF-8")
                .post(body)
                .build();

        // enqueue returns at once; the callbacks run later on an OkHttp worker thread, not on the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status, so an error status goes through the
                // same decrypt path as a success.
                String responseData = response.body().string();
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        // the encrypted payload arrives wrapped in quotes
                        String cleanData = responseData.substring(1, responseData.length() - 1);
                        // The return value is dropped, so the reply has no effect beyond any
                        // exception it raises.
                        CryptoUtil.decrypt(cleanData, aesKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * source is passed unchanged into the ActiveEvent. Listeners get false on transport failure
     * and true after a reply, even when the body is empty or fails to decrypt or parse.
     */
    public void reportInstall(String deviceJson, int source) {
        // Same key, encryption, nonce and signing steps as reportLog, applied to deviceJson.
        String aesKey = CryptoUtil.generateKey();
        String encryptedBody = CryptoUtil.encrypt(deviceJson, aesKey);

        String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgxGchaM68fe96Ru7W7vNbIyL7CIv8Kgj5aoiYwmi6u1ufa6JgqP7EffhcENG5wOilwF83ByhgHJCbspWTvtR8KDItwIqRJ7kWI+qLVguk1dCs+dTX2do1i/u4ub4FOo5SIlLq+3Bz0aQDmGqAYYpDUJFhU8Fqhz+Uve9aIe33MyMovm5PfxlrJDUXSUikGms9v5kglXsIMKCG4HnqC1+zbIj7UrHKDxUMbRlfb+MRjul1rQzG24woGa8FeoMPbdvMxG9SkpPZE0AzAWBZHcFIlrrllFOIBZ8fvTzTzn6Y2Wm5G2M3E14LnT63QBIu54UmRaNRby66Jj636q74hg4GQIDAQAB";
        String xAesKey = RsaUtil.encrypt(aesKey, rsaPublicKey);

        String nonce = UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = new Date().getTime() / 1000;
        String headerSignStr = SignUtil.buildSignatureString(SignUtil.parseToSortedMap(deviceJson), nonce, String.valueOf(timestamp));
        String xSign = HeaderSigner.sign(headerSignStr, null);

        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.get("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(encryptedBody, mediaType);

        Request request = new Request.Builder()
                .url(baseUrl + "/app-api/device/install")
                .header("X-AesKey", xAesKey)
                .header("X-Sign", xSign)
                .header("X-Nonce", nonce)
                .header("X-Timestamp", String.valueOf(timestamp))
                .header("Content-Type", "application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // false marks a transport failure; the true event is posted from onResponse
                // instead.
                EventBus.getDefault().post(new ActiveEvent(false, source));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                if (!TextUtils.isEmpty(responseData)) {
                    // the encrypted payload arrives wrapped in quotes
                    String cleanData = responseData.substring(1, responseData.length() - 1);
                    try {
                        String decryptedData = CryptoUtil.decrypt(cleanData, aesKey);
                        Gson gson = new Gson();
                        // Gson maps the decrypted JSON onto YDDeviceInstallBean; fields absent
                        // from the JSON stay null.
                        YDDeviceInstallBean ydDeviceInstallBean = gson.fromJson(decryptedData, YDDeviceInstallBean.class);
                        
                        // With null data none of the updates run, yet the true event below is
                        // still posted.
                        if (ydDeviceInstallBean.getData() != null) {
                            YDDeviceInstallBean.DataBean dataBean = ydDeviceInstallBean.getData();
                            // Ads are on only when adStatus is exactly "1"; any other value, e.g.
                            // "0", turns them off. A null adStatus throws here, the catch swallows
                            // it, and none of the updates below are applied.
                            AppSettings.setAdEnabled(dataBean.getAdStatus().equals("1"));
                            AppConfig.setAdStatus(dataBean.getAdStatus());
                            AppConfig.setAppId(dataBean.getAppId());
                            String attribution = dataBean.getAttribution();
                            // The attribution is stored twice, in AppSettings.AttributionStore and
                            // in AppConfig.
                            AppSettings.AttributionStore.save(attribution);
                            AppConfig.setAttribution(attribution);
                            // Audit mode follows the same rule, true only for "1"; a null value
                            // throws here, leaving the updates above applied and those below
                            // skipped.
                            AppConfig.setAuditMode(dataBean.getAuditMode().equals("1"));
                            AppConfig.setDeviceId(dataBean.getDeviceId());
                            AppConfig.setIncId(dataBean.getIncId());
                            AppConfig.setOpenAdNum(dataBean.getOpenAdNum());
                            AppConfig.setInterstitialAdNum(dataBean.getInterstitialAdNum());
                            // The incId also becomes the watermark text.
                            AdWatermark.updateText(dataBean.getIncId());
                            AppConfig.setReconfirmId(dataBean.getReconfirm());
                            
                            if (dataBean.getPlacementList() != null) {
                                // Only a non-null list is passed on; with a null list this reply
                                // does not touch the placements.
                                AdDynamicUtils.INSTANCE.updatePlacements(dataBean.getPlacementList());
                            }
                            
                            // a check action that differs from the stored one turns ads off and forces audit mode
                            if (!Objects.equals(dataBean.getCheckAction(), AppConfig.getCheckAction())) {
                                AppSettings.setAdEnabled(false);
                                AppConfig.setAdStatus("0");
                                AppConfig.setAuditMode(true);
                                AppConfig.setReconfirmId("A7fK9Lm2Qw8Zx4Rt");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Reached after an empty body, null data or a caught decrypt or parse failure too,
                // so true means a reply arrived, not that settings changed.
                EventBus.getDefault().post(new ActiveEvent(true, source));
            }
        });
    }

    /**
     * onSuccess fires only when the decrypted reply has non-null data. onError fires on transport
     * failure or an unreadable reply, so an empty body or null data leads to neither callback.
     */
    public void fetchProblemLabels(String labelJson, AdReporter2.ReportCallback callback) {
        String aesKey = CryptoUtil.generateKey();
        String encryptedBody = CryptoUtil.encrypt(labelJson, aesKey);

        String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgxGchaM68fe96Ru7W7vNbIyL7CIv8Kgj5aoiYwmi6u1ufa6JgqP7EffhcENG5wOilwF83ByhgHJCbspWTvtR8KDItwIqRJ7kWI+qLVguk1dCs+dTX2do1i/u4ub4FOo5SIlLq+3Bz0aQDmGqAYYpDUJFhU8Fqhz+Uve9aIe33MyMovm5PfxlrJDUXSUikGms9v5kglXsIMKCG4HnqC1+zbIj7UrHKDxUMbRlfb+MRjul1rQzG24woGa8FeoMPbdvMxG9SkpPZE0AzAWBZHcFIlrrllFOIBZ8fvTzTzn6Y2Wm5G2M3E14LnT63QBIu54UmRaNRby66Jj636q74hg4GQIDAQAB";
        String xAesKey = RsaUtil.encrypt(aesKey, rsaPublicKey);

        String nonce = UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = new Date().getTime() / 1000;
        String headerSignStr = SignUtil.buildSignatureString(SignUtil.parseToSortedMap(labelJson), nonce, String.valueOf(timestamp));
        String xSign = HeaderSigner.sign(headerSignStr, null);

        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.get("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(encryptedBody, mediaType);

        Request request = new Request.Builder()
                .url(baseUrl + "/app-api/base/problemLabel")
                .header("X-AesKey", xAesKey)
                .header("X-Sign", xSign)
                .header("X-Nonce", nonce)
                .header("X-Timestamp", String.valueOf(timestamp))
                .header("Content-Type", "application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                if (!TextUtils.isEmpty(responseData)) {
                    // Declared before the try so it is still in scope once the catch has returned.
                    HelpQuestionBean helpQuestionBean;
                    try {
                        // the encrypted payload arrives wrapped in quotes
                        String cleanData = responseData.substring(1, responseData.length() - 1);
                        String decryptedData = CryptoUtil.decrypt(cleanData, aesKey);
                        Gson gson = new Gson();
                        helpQuestionBean = gson.fromJson(decryptedData, HelpQuestionBean.class);
                        // Gson returns null for an empty JSON string; this turns that into an
                        // exception so it takes the onError path instead of failing at getData
                        // below.
                        Objects.requireNonNull(helpQuestionBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError();
                        // Returning here keeps onSuccess from running after onError.
                        return;
                    }
                    if (helpQuestionBean.getData() != null) {
                        // Only the data part is handed on, whereas fetchDeviceConfig passes the
                        // whole bean.
                        callback.onSuccess(helpQuestionBean.getData());
                    }
                }
            }
        });
    }

    /**
     * Applies the same settings updates as reportInstall, then calls onSuccess with the whole
     * bean. No ActiveEvent is posted and onError is never called, so transport failures, empty
     * bodies, null data and parse errors all end with no callback.
     */
    public void fetchDeviceConfig(String configJson, AdReporter2.ReportCallback callback) {
        String aesKey = CryptoUtil.generateKey();
        String encryptedBody = CryptoUtil.encrypt(configJson, aesKey);

        String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgxGchaM68fe96Ru7W7vNbIyL7CIv8Kgj5aoiYwmi6u1ufa6JgqP7EffhcENG5wOilwF83ByhgHJCbspWTvtR8KDItwIqRJ7kWI+qLVguk1dCs+dTX2do1i/u4ub4FOo5SIlLq+3Bz0aQDmGqAYYpDUJFhU8Fqhz+Uve9aIe33MyMovm5PfxlrJDUXSUikGms9v5kglXsIMKCG4HnqC1+zbIj7UrHKDxUMbRlfb+MRjul1rQzG24woGa8FeoMPbdvMxG9SkpPZE0AzAWBZHcFIlrrllFOIBZ8fvTzTzn6Y2Wm5G2M3E14LnT63QBIu54UmRaNRby66Jj636q74hg4GQIDAQAB";
        String xAesKey = RsaUtil.encrypt(aesKey, rsaPublicKey);

        String nonce = UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = new Date().getTime() / 1000;
        String headerSignStr = SignUtil.buildSignatureString(SignUtil.parseToSortedMap(configJson), nonce, String.valueOf(timestamp));
        String xSign = HeaderSigner.sign(headerSignStr, null);

        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.get("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(encryptedBody, mediaType);

        Request request = new Request.Builder()
                .url(baseUrl + "/app-api/device/cfg")
                .header("X-AesKey", xAesKey)
                .header("X-Sign", xSign)
                .header("X-Nonce", nonce)
                .header("X-Timestamp", String.valueOf(timestamp))
                .header("Content-Type", "application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read whatever the HTTP status; an error status still goes through decryption.
                String responseData = response.body().string();
                if (!TextUtils.isEmpty(responseData)) {
                    // the encrypted payload arrives wrapped in quotes
                    String cleanData = responseData.substring(1, responseData.length() - 1);
                    try {
                        String decryptedData = CryptoUtil.decrypt(cleanData, aesKey);
                        Gson gson = new Gson();
                        YDDeviceInstallBean ydDeviceInstallBean = gson.fromJson(decryptedData, YDDeviceInstallBean.class);
                        
                        // Null data skips both the updates and onSuccess.
                        if (ydDeviceInstallBean.getData() != null) {
                            YDDeviceInstallBean.DataBean dataBean = ydDeviceInstallBean.getData();
                            // A null adStatus throws here; the catch below swallows it, so no
                            // later update runs and onSuccess is never called.
                            AppSettings.setAdEnabled(dataBean.getAdStatus().equals("1"));
                            AppConfig.setAdStatus(dataBean.getAdStatus());
                            AppConfig.setAppId(dataBean.getAppId());
                            String attribution = dataBean.getAttribution();
                            AppSettings.AttributionStore.save(attribution);
                            AppConfig.setAttribution(attribution);
                            AppConfig.setAuditMode(dataBean.getAuditMode().equals("1"));
                            AppConfig.setDeviceId(dataBean.getDeviceId());
                            AppConfig.setIncId(dataBean.getIncId());
                            AppConfig.setOpenAdNum(dataBean.getOpenAdNum());
                            AppConfig.setInterstitialAdNum(dataBean.getInterstitialAdNum());
                            AdWatermark.updateText(dataBean.getIncId());
                            AppConfig.setReconfirmId(dataBean.getReconfirm());
                            
                            if (dataBean.getPlacementList() != null) {
                                AdDynamicUtils.INSTANCE.updatePlacements(dataBean.getPlacementList());
                            }
                            
                            // a check action that differs from the stored one turns ads off and forces audit mode
                            if (!Objects.equals(dataBean.getCheckAction(), AppConfig.getCheckAction())) {
                                AppSettings.setAdEnabled(false);
                                AppConfig.setAdStatus("0");
                                AppConfig.setAuditMode(true);
                                AppConfig.setReconfirmId("A7fK9Lm2Qw8Zx4Rt");
                            }
                            // Reached only when every update above ran without throwing.
                            callback.onSuccess(ydDeviceInstallBean);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}
