/*
 * Answers any Binder transaction from a bound client by writing back the first int the client sent
 * and then the OpenUDID string stored in the private "openudid_prefs" preferences, or null when
 * none is stored.
 */
package com.talvilin.crystal.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class TalviLinOpenUDIDService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // A new anonymous Binder is returned on each bind; it ignores the transaction code and
        // flags and always reports the call as handled.
        return new Binder() {
            // 重写onTransact方法
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SharedPreferences preferences = getSharedPreferences("openudid_prefs",
                        Context.MODE_PRIVATE);
                reply.writeInt(data.readInt()); // 返回数据的验证码，保持与传递的一致
                reply.writeString(preferences.getString("openudid", null)); // 返回OPENUDID，可能为null
                return true;
            }
        };
    }
}
