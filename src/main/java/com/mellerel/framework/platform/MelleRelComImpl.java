/*
 * Builds login tokens and sends the order-id and login-verify HTTP requests for the platform
 * layer. Both token builders RSA-encrypt the user id with the embedded public key, join the result
 * with the config id, channel id and current Unix seconds using "&", and Base64 the whole string;
 * they return an empty string if encryption fails. getOrderId and loginVerify each build a string
 * map of POST parameters, attach Base64-encoded device data, and send it to the URL list from
 * MelleRelUrlManager. Each then reports a status code and text to its caller's callback from
 * inside the HTTP response handler.
 */
package com.mellerel.framework.platform;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.util.CryptUtils;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;
import com.mellerel.framework.util.crypt.Base64;
import com.mellerel.framework.util.RSAUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title MelleRelComImpl.java
 */
public class MelleRelComImpl {

    /**
     * Fully qualified class name, used as the log tag by every method here.
     */
    private static final String sLogTag = MelleRelComImpl.class.getName();

    /**
     * Encrypts the whole UTF-8 user id in one RSA call, so it only works while the id fits in a
     * single RSA block; generateTokenEx handles longer input.
     */
    public static String generateToken(String userId) {

        String key = null;
        // 将明文token进行RSA加密
        MelleRelLog.d(sLogTag, "generateToken");
        // The key is rebuilt from the Base64 constant on every call; nothing is cached between
        // tokens.
        PublicKey publicKey = RSAUtils.getPublicKeyFromBase64String(MelleRelPublicVariables.PUBLIC_KEY);

        try {
            byte[] data = userId.getBytes("UTF-8");
            key = RSAUtils.encryptRSA(data, publicKey);
            MelleRelLog.d(sLogTag, "encryptedKey=" + key);
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, e.getStackTrace().toString());
            return "";
        }

        // Layout is key&configId&channelId&seconds; for example key "abc", config id "7", channel
        // "9" and time 1000000 s give "abc&7&9&1000000", which is then Base64-encoded as a whole.
        String token = key + "&"
                + PlatformConfig.getInstance().getData(MelleRelPublicVariables.OSDK_CONFIG_ID,
                MelleRelPublicVariables.FRAMEWORK_OSDK_CONFIG_ID)
                + "&" + MelleRelManager.getInstance().getChannelId() + "&"
                + System.currentTimeMillis() / 1000;
        String base64token = StringUtil.toBase64fromString(token);
        MelleRelLog.d(sLogTag, "token generated");
        return base64token;
    }


    /*
     longin相关的代码
      */
    public static String generateTokenEx(String userId) {
        // Same token layout as generateToken, but the user id is encrypted in chunks so input
        // longer than one RSA block still works.
        String key = null;
        // 将明文token分段进行RSA加密
        MelleRelLog.d(sLogTag, "generateTokenEx");
        PublicKey publicKey = RSAUtils.getPublicKeyFromBase64String(MelleRelPublicVariables.PUBLIC_KEY);

        try {
            int inputLen = userId.getBytes("UTF-8").length;
            // Plaintext bytes per RSA call; each chunk is encrypted separately and the ciphertexts
            // are appended in order.
            int MAX_ENCRYPT_BLOCK = 245;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For a 600-byte id, chunks start at offsets 0, 245 and 490 with lengths 245, 245 and
            // 110; after the third pass offSet is 735 and the loop stops.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = RSAUtils.encryptRSAEx(userId.getBytes("UTF-8"), offSet, MAX_ENCRYPT_BLOCK, publicKey);
                } else {
                    cache = RSAUtils.encryptRSAEx(userId.getBytes("UTF-8"), offSet, inputLen - offSet, publicKey);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset comes from the chunk count rather than from adding the last length,
                // which gives the same result because every chunk except the last is exactly 245
                // bytes.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] bytes = out.toByteArray();
            out.close();
            // The concatenated ciphertext is Base64-encoded once, so the server must split it back
            // into fixed-size RSA blocks before decrypting.
            key = Base64.encode(bytes);

            MelleRelLog.d(sLogTag, "encryptedKey=" + key);
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, e.getStackTrace().toString());
            return "";
        }

        // Identical to the layout built in generateToken; the outer Base64 wraps the already
        // Base64-encoded key.
        String token = key + "&"
                + PlatformConfig.getInstance().getData(MelleRelPublicVariables.OSDK_CONFIG_ID,
                MelleRelPublicVariables.FRAMEWORK_OSDK_CONFIG_ID)
                + "&" + MelleRelManager.getInstance().getChannelId() + "&"
                + System.currentTimeMillis() / 1000;
        String base64token = StringUtil.toBase64fromString(token);
        MelleRelLog.d(sLogTag, "token generated");
        return base64token;
    }


    /*
    * 支付相关的代码
     */
    /**
     * 生成订单号的http请求
     *
     * @param money
     * @param userId
     * @param callBack
     */
    public static void getOrderId(int money, String userId, String paymentSdkId, String serverId,
                                  int channelId, String deviceId, String productId,
                                  String productName, String gameRoleId,String timeStamp,String customData, final IGetOrderIdCallBack callBack) {
        // Sends the order request asynchronously and returns at once; the order id reaches the
        // caller only through callBack, which may be null.
        MelleRelLog.d(sLogTag, "getOrderId");
        // http参数拼接
        MelleRelLog.d(sLogTag, "getOrderId: 开始拼接http参数");
        Map<String, String> map = new HashMap<String, String>();
        String defaultString;
        map.put("user_id", userId);
        // Falls back to "0" when no config id is stored, unlike the token builders, which use the
        // framework's own config id as the default.
        defaultString = PlatformConfig.getInstance()
                .getData(MelleRelPublicVariables.OSDK_CONFIG_ID, "0");
        map.put(MelleRelPublicVariables.OSDK_CONFIG_ID, defaultString);
        map.put("payment_sdk_id", paymentSdkId);
        map.put("server_id", serverId);
        // A channelId of 0 means "not given" and is replaced with the manager's channel id; any
        // other value is sent as its decimal text.
        if (channelId == 0) {
            defaultString = MelleRelManager.getInstance().getChannelId();
        } else {
            defaultString = String.valueOf(channelId);
        }
        map.put("channel_id", defaultString);
        map.put("amount", String.valueOf(money));
        map.put("device_id", deviceId);
        // Protocol version is fixed; it is not taken from configuration.
        map.put("version", "1.0");
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("game_role_id", gameRoleId);
        map.put("time", timeStamp);
        map.put("custom_data", customData);
        // Device data is Base64-encoded from the platform default charset bytes before sending.
        defaultString = MelleRelManager.getInstance().getDeviceData();
        defaultString = CryptUtils.base64Encode(defaultString.getBytes());
        map.put("data", defaultString);
        MelleRelLog.d(sLogTag, "payParam=" + map.toString());
        String url[] = MelleRelUrlManager.getInstance().getOrderIDUrls();

        MelleRelLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");
        // 开始发http请求
        MelleRelHttpApi httpApi = new MelleRelHttpApi();
        // The anonymous handler runs when the response arrives; everything after send in this
        // method has already returned by then.
        httpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, map, new IHttpRequestJsonCallBack() {

            @Override
            public void callBack(JSONObject jsonObject) {
                MelleRelLog.d(sLogTag, "getOrderId: http回调");
                String errString = "";
                String orderId = "";
                int statusValue = 0;
                try {
                    MelleRelLog.d(sLogTag, "getOrderId: 开始解析static msg orderid");
                    // A missing or non-integer status throws JSONException and is handled by the
                    // catch below.
                    statusValue = jsonObject.getInt("status");
                    // On a non-success status only msg is read, so orderId stays empty; on success
                    // only orderId is read, so errString stays empty.
                    if (statusValue != ErrorCode.SUCCESS) {
                        MelleRelLog.d(sLogTag, "getOrderId: 获取订单号失败");
                        errString = jsonObject.getString("msg");
                    } else {
                        orderId = jsonObject.getString("orderId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MelleRelLog.d(sLogTag, "getOrderId: 解析崩溃获取订单号失败");
                    // Parse failures are reported with this dedicated code, so callers can tell
                    // them apart from a server error status.
                    statusValue = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                    errString = e.getMessage();
                }
                MelleRelLog.d(sLogTag, "json result :" + jsonObject.toString() + ",status=" + statusValue + ", msg="
                        + errString);
                if (callBack != null) {
                    MelleRelLog.d(sLogTag, "getOrderId: http回调");
                    // The caller always receives status, message and order id together, and
                    // exactly one of message or order id is filled for a parsed response.
                    callBack.callBack(statusValue, errString, orderId);
                }
            }
        });

    }

    /**
     * 登录校验的http请求
     *
     * @param userId
     * @param token
     */
    public static void loginVerify(String userId, String token, final IVerifyCallBack callBack) {
        // Shows a progress bar, posts user id, token and device data, and hides the bar again once
        // the response has been handled.
        MelleRelLog.d(sLogTag, "loginVerify");
        // SDK log
        MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM, MelleRelPublicVariables.STAT_EVENT_LOGIN_VERIFY_BEGIN, "", "");
        // 打开progressBar
        MelleRelLog.d(sLogTag, "loginVerify: 打开progressBar");
        // Opened before the request; it is closed only inside the response handler below.
        ProgressBarUtil.showProgressBar(MelleRelManager.getInstance().getActivity());
        // http参数拼接
        MelleRelLog.d(sLogTag, "loginVerify: 开始拼接http参数");
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("token", token);
        // Device data is encoded the same way as in getOrderId.
        String tmpString = MelleRelManager.getInstance().getDeviceData();
        tmpString = CryptUtils.base64Encode(tmpString.getBytes());
        map.put("data", tmpString);
        // Only the parameter names are logged, so the token value is not written to the log.
        MelleRelLog.d(sLogTag, "loginParam=" + map.keySet().toString());
        String[] loginVerifyUrls = MelleRelUrlManager.getInstance().getLoginVerifyUrls();

        MelleRelLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");

        // 开始http请求
        MelleRelHttpApi httpapi = new MelleRelHttpApi();
        httpapi.send(MelleRelHttpApi.MelleRelHttpMethod.POST, loginVerifyUrls, map, new IHttpRequestJsonCallBack() {

            @Override
            public void callBack(JSONObject jsonObject) {
                MelleRelLog.d(sLogTag, "loginVerify: http回调");
                int statusValue;
                String msgString = "";
                try {
                    MelleRelLog.d(sLogTag, "loginVerify: 开始解析static msg");
                    // Both status and msg must be present; a response without msg falls into the
                    // catch and its status is replaced by LOGIN_VERIFY_JSON_ERROR even when the
                    // server reported success.
                    statusValue = jsonObject.getInt("status");
                    msgString = jsonObject.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                    msgString = e.getMessage();
                    MelleRelLog.d(sLogTag, "loginVerify: 登录验证失败");
                    statusValue = ErrorCode.LOGIN_VERIFY_JSON_ERROR;
                }

                // On success the caller gets the full response JSON text instead of just msg, so
                // it can read any extra fields.
                if (statusValue == ErrorCode.SUCCESS) {
                    msgString = jsonObject.toString();
                    MelleRelLog.d(sLogTag, "loginVerify: 登录验证成功");
                }

                if (callBack != null) {
                    MelleRelLog.d(sLogTag, "loginVerify: 开始调用httpcallback");
                    callBack.callBack(statusValue, msgString);
                }

                // 关闭progressBar
                MelleRelLog.d(sLogTag, "loginVerify: 关闭progressBar");
                // Runs after the caller's callback, so the bar is still visible while that
                // callback executes.
                ProgressBarUtil.hideProgressBar(MelleRelManager.getInstance().getActivity());
            }
        });
    }

}
