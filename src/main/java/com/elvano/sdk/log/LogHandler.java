/*
 * Buffers log records in a local database and uploads them one at a time over HTTP from a
 * dedicated background thread. save and flush only post messages to that thread's Handler. The
 * worker stores a record when its type passes the upload-level mask, then runs send, which keeps
 * taking the first stored row. Each row is dropped if it is two days old or more, checked against
 * a daily quota, and then posted; the response decides whether it is deleted or retried. Uncaught
 * exceptions become crash records that are written on the crashing thread before the previous
 * handler is called.
 */
package com.elvano.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;

import java.util.Date;

public class LogHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The save-and-send case has no break, so storing a record always runs a send pass right
     * after.
     */
    private final int MESSAGE_SAVE_ADN_SEND = 0; // 调用save方法的msg
    private final int MESSAGE_SEND = 1; // 调用send方法的msg
    private Handler mHandler;
    private Context mContext;
    private DbUtils mDbUtils;
    private HttpUtils mHttpUtils;
    private Thread.UncaughtExceptionHandler mDefauleHandler;
    /**
     * The first label is filled with the device id and the second with the device cookie.
     * requestDns turns underscores into hyphens, because getDeviceId joins its parts with
     * underscores.
     */
    private final String DNS_URL = "http://%1$s.%2$s.problem.dns-probe.example";
    // 接口url
    private final String URL_CHINA = "https://stat.cn-report.example/report";
    private final String URL_FOREIGN = "https://stat.global-report.example/report";
    private final String URL_CMD = "https://cmd.stat-report.example/cmdReport";
    /**
     * This is the default endpoint. The constructor replaces it based on isForeign, and setUrl can
     * replace it later. CMD records ignore it and go to URL_CMD.
     */
    private String mUrl = URL_CHINA;

    /**
     * This bit mask is ANDed with LogType.getValue(), and a record is stored only when the result
     * is nonzero. setUploadLevel replaces it.
     */
    private int mUploadLevel = 0xb7;

    /**
     * 
     * @param context
     *            上下文
     * @param defaulteHandler
     *            默认的程序异常处理引用
     * @param isForeign
     *            该参数为true则将数据发送到海外地址，否则发送到国内地址
     */
    public LogHandler(Context context,
            Thread.UncaughtExceptionHandler defaulteHandler, boolean isForeign) {
        mUrl = isForeign ? URL_FOREIGN : URL_CHINA;
        // Only the application context is kept, so this long-lived handler holds no shorter-lived
        // context.
        mContext = context.getApplicationContext();
        mDbUtils = DbUtils.create(context, DB_NAME, DB_VERSION, null);
        mHttpUtils = new HttpUtils();
        mDefauleHandler = defaulteHandler;
        // init must run last: it creates mHandler and then calls flush, which uses mHandler.
        init();
    }

    /**
     * 该手机是否允许发送数据
     * 
     * @param uploadInfo
     * @return
     */
    private boolean allowSend(UploadInfo uploadInfo) {
        boolean flage = false;
        // 当前无网络，不能发送数据
        if (Tools.isNetworkConnected(mContext) && uploadInfo != null) {
            // 任何情况下都应该上报的日志
            if (LogType.INTERNAL_NORMAL.getName().equals(
                    uploadInfo.getEventType())
                    || LogType.EXTERNAL_NORMAL.getName().equals(
                            uploadInfo.getEventType())) {
                flage = true;
            } else {
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(mContext);
                int sendCount = preferences.getInt("max_send_count", 0);
                long date = preferences.getLong("send_date",
                        0);
                Date datetime = new Date(date);
                Date todate = new Date();
                // Compares the local year, month and day of the stored time with now. A stored 0
                // falls on a different day, so the first call ever takes the reset branch.
                if (datetime.getYear() == todate.getYear()
                        && datetime.getMonth() == todate.getMonth()
                        && datetime.getDate() == todate.getDate()) {
                    // 当天的上传次数是否达到1000
                    if (sendCount < 1000) {
                        flage = true;
                        preferences.edit()
                                .putInt("max_send_count", sendCount + 1)
                                .commit();
                    }
                } else {
                    flage = true;
                    preferences
                            .edit()
                            .putInt("max_send_count", 1)
                            .putLong("send_date", System.currentTimeMillis())
                            .commit();
                }
            }
        }
        return flage;
    }

    /**
     * Returns null when the table is empty or the query fails. allowSend turns that null into
     * false, which ends the send loop.
     */
    private UploadInfo findFirst() {
        UploadInfo uploadInfo = null;
        try {
            uploadInfo = mDbUtils.findFirst(UploadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return uploadInfo;
    }

    /**
     * 获取崩溃日志的堆栈信息
     * 
     * @param ex
     * @return
     */
    private String getCrashReport(Throwable ex) {
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append("Exception: " + ex.toString() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }

    /**
     * Optional text fields are sent only when non-empty; all the others are added no matter what
     * they hold. ts is the time the record was stored, in milliseconds.
     */
    private RequestParams getParams(UploadInfo uploadInfo) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("event_id", uploadInfo.getEvent());
        params.addBodyParameter("event_type",
                uploadInfo.getEventType());
        params.addBodyParameter("package_name",
                uploadInfo.getPackageName());
        if (!TextUtils.isEmpty(uploadInfo.getDescription())) {
            params.addBodyParameter("description",
                    uploadInfo.getDescription());
        }
        if (!TextUtils.isEmpty(uploadInfo.getDetail())) {
            params.addBodyParameter("stack", uploadInfo.getDetail());
        }

        if (!TextUtils.isEmpty(uploadInfo.getServer())) {
            params.addBodyParameter("server",
                    uploadInfo.getServer());
        }

        if (!TextUtils.isEmpty(uploadInfo.getAccount())) {
            params.addBodyParameter("account",
                    uploadInfo.getAccount());
        }

        if (!TextUtils.isEmpty(uploadInfo.getRoleName())) {
            params.addBodyParameter("rolename",
                    uploadInfo.getRoleName());
        }

        if (!TextUtils.isEmpty(uploadInfo.getVersion())) {
            params.addBodyParameter("version", uploadInfo.getVersion());
        }
        params.addBodyParameter("extras", uploadInfo.getExtras());
        params.addBodyParameter("device_id", uploadInfo.getDeviceId());
        params.addBodyParameter("device_cookie",
                uploadInfo.getDeviceCookie());
        params.addBodyParameter("network_type",
                uploadInfo.getNetworkType());
        params.addBodyParameter("phone_model",
                uploadInfo.getPhoneModel());
        params.addBodyParameter("os", uploadInfo.getOs());
        params.addBodyParameter("ts", String.valueOf(uploadInfo.getTs()));
        params.addBodyParameter("device_name",
                uploadInfo.getDeviceName());
        params.addBodyParameter("channel_id",
                uploadInfo.getChannelId());
        params.addBodyParameter("net_op", uploadInfo.getNetOperator());
        params.addBodyParameter("os_language",
                uploadInfo.getLanguage());
        params.addBodyParameter("phone_number",
                uploadInfo.getPhoneNumber());
        if (!TextUtils.isEmpty(uploadInfo.getRoleId())) {
            params.addBodyParameter("role_id",
                    uploadInfo.getRoleId());
        }
        params.addBodyParameter("os_type", uploadInfo.getOsType());
        params.addBodyParameter("os_config_id", uploadInfo.getConfigId());
        return params;
    }

    private void init() {
        HandlerThread thread = new HandlerThread("LogHandler");
        thread.start();
        // Runs on the HandlerThread's looper, so saves and uploads happen one after another, off
        // the caller's thread.
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // A null record, a null type, or a type outside the mask returns without sending.
                // Example: a type value of 0x08 gives 0x08 & 0xb7 = 0, so the record is dropped.
                case MESSAGE_SAVE_ADN_SEND:
                    LogInfo logInfo = (LogInfo) msg.obj;
                    if (logInfo != null) {
                        LogType logType = logInfo.getType();
                        // 判断是否属于上报级别 该值可以根据需求动态设置
                        if (logType != null
                                && (logType.getValue() & mUploadLevel) != 0) {
                            saveLog((LogInfo) msg.obj);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    // 保存后继续发送
                case MESSAGE_SEND:
                    send();
                    break;
                default:
                    break;
                }
            }
        };
        // Queues a first send pass so that rows left from earlier runs get uploaded.
        flush();
    }

    /**
     * 该数据是否已记录大于等于两天了
     * 
     * @param uploadInfo
     * @return
     */
    private boolean isMoreThanTwoDays(UploadInfo uploadInfo) {
        // Integer division by the milliseconds in a day truncates. A row 47 hours old gives 1 and
        // is kept; one 48 hours old gives 2 and is dropped. A ts in the future gives a negative
        // value and is kept.
        long time = uploadInfo.getTs();
        return (System.currentTimeMillis() - time) / (1000 * 24 * 60 * 60) >= 2;
    }

    /**
     * Sends a GET to a hostname built from the device id and cookie, with a 2000 ms timeout, and
     * ignores the result. HTTP failures are only printed. sendData sets its own timeout again
     * before posting.
     */
    private void requestDns() {
        try {
            String url = String.format(DNS_URL, Tools.getDeviceId(mContext),
                    Tools.getDeviceCookie(mContext)).replaceAll("_", "-");
            LogUtils.e("DNS:" + url);
            mHttpUtils.configTimeout(2000);
            mHttpUtils.sendSync(HttpRequest.HttpMethod.GET, url, String.class);
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存日志
     * 
     * @param logInfo
     */
    private void saveLog(LogInfo logInfo) {
        try {
            // 数据库已有100条时，复用最早的一条记录
            long count = mDbUtils.count(UploadInfo.class);
            UploadInfo uploadInfo;
            if (count >= 100) {
                uploadInfo = mDbUtils.findFirst(UploadInfo.class).copy(logInfo);
            } else {
                uploadInfo = UploadInfo.create(logInfo);
            }
            uploadInfo.setDeviceId(Tools.getDeviceId(mContext));
            uploadInfo.setDeviceCookie(Tools.getDeviceCookie(mContext));
            uploadInfo.setNetworkType(Tools.getNetworkType(mContext));
            uploadInfo.setOs(Tools.getAndroidVerion());
            uploadInfo.setPackageName(Tools.getPackageName(mContext));
            uploadInfo.setVersion(Tools.getVersionName(mContext));
            uploadInfo.setPhoneModel(Tools.getBrand());
            // Setting ts to now also restarts the two-day expiry of a reused row.
            uploadInfo.setTs(System.currentTimeMillis());
            uploadInfo.setDeviceName(Tools.getDeviceUser(mContext));
            uploadInfo.setChannelId(Tools.getChannelId(mContext));
            uploadInfo.setNetOperator(Tools.getNetOperator(mContext));
            uploadInfo.setLanguage(Tools.getLanguage());
            uploadInfo.setPhoneNumber(Tools.getPhoneNumber(mContext));
            // Fallback order: the record's own value, then osdk_conf_id from the spsdk_config
            // asset, then "-1".
            String configId = logInfo.getConfigId();
            // 日志未带configId时从配置文件读取
            if (TextUtils.isEmpty(configId)) {
                configId = Tools.getConfigId(mContext);
                if (TextUtils.isEmpty(configId)) {
                    configId = "-1";
                }
            }
            uploadInfo.setConfigId(configId);
            mDbUtils.saveOrUpdate(uploadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据
     */
    private void send() {
        UploadInfo uploadInfo = findFirst();
        if (allowSend(uploadInfo)) {
            // 如果数据记录大于等于两天了
            if (isMoreThanTwoDays(uploadInfo)) {
                try {
                    mDbUtils.delete(uploadInfo);
                    LogUtils.e("MoreThanTwoDays");
                    send();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                // 请求域名
                if (LogType.CRASH.getName()
                        .equals(uploadInfo.getEventType())
                        || LogType.INTERNAL_ERROR.getName().equals(
                                uploadInfo.getEventType())
                        || LogType.EXTERNAL_ERROR.getName().equals(
                                uploadInfo.getEventType())) {
                    requestDns();
                }
                // 调用一次上传数据
                try {
                    sendData(uploadInfo);
                    Thread.sleep(2000);
                    send();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 发送http请求
     * 
     * @param uploadInfo
     */
    private void sendData(UploadInfo uploadInfo) {
        RequestParams params = getParams(uploadInfo);
        mHttpUtils.configTimeout(5000);
        try {
            String tempUrl = mUrl;
            if (LogType.CMD.getName().equals(uploadInfo.getEventType())) {
                tempUrl = URL_CMD;
            }
            final UploadResponse uploadResponse = mHttpUtils.sendSync(
                    HttpRequest.HttpMethod.POST, tempUrl, params,
                    UploadResponse.class);
            LogUtils.e(tempUrl + params);
            if (uploadResponse != null && uploadResponse.isSuccess()) {// 数据上传成功
                mDbUtils.delete(uploadInfo);
                LogUtils.e("http:success");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int uploadtimes = uploadInfo.getUploadTimes() + 1;
        if (uploadtimes >= 3) {// 数据上传多次失败
            try {
                mDbUtils.delete(uploadInfo);
                LogUtils.e("delete:" + uploadtimes);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                uploadInfo.setUploadTimes(uploadtimes);
                mDbUtils.update(uploadInfo);
                LogUtils.e("update");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息
     */
    public void flush() {
        if (!mHandler.hasMessages(MESSAGE_SEND)) {
            Message.obtain(mHandler, MESSAGE_SEND).sendToTarget();
        }
    }

    /**
     * Only queues the record. The level check and the database write happen later on the worker
     * thread.
     */
    public void save(LogInfo logInfo) {
        Message.obtain(mHandler, MESSAGE_SAVE_ADN_SEND, logInfo)
                .sendToTarget();

    }

    /**
     * Applies to records the worker handles after the change, including ones already in its queue.
     */
    public void setUploadLevel(int mUploadLevel) {
        this.mUploadLevel = mUploadLevel;
    }

    /**
     * Affects every non-CMD row sent from now on, including rows stored before the change.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogInfo info = LogInfo.crash(); // crash
        info.setDescription("crash");
        info.setDetail(getCrashReport(ex));
        info.setEvent("crash");
        saveLog(info);
        mDefauleHandler.uncaughtException(thread, ex);
    }

    private static final String DB_NAME = "LogCollector";// 数据库的名字
    private static final int DB_VERSION = 2;// 数据库的版本号
}
