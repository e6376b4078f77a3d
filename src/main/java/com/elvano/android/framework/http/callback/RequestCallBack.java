/*
 * Base class for request callbacks where each subclass fixes T, and getResultType recovers that
 * type by reflection so a response can be parsed into it. The last requested URL is kept in a
 * volatile field so a value set on one thread is seen on another.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求回调, 都在主线程执行. 返回的 JSON 解析为子类声明的类型参数 T
 */
public abstract class RequestCallBack<T> {

    private volatile String requestUrl;

    public void onStart() {
    }

    public void onCancelled() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(HttpException error, String msg);

    /** 实际请求的地址(含重试地址) */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /** 沿父类链找出 T 的实际类型, 找不到时为 Object */
    public Type getResultType() {
        // Maps each type variable met on the way up the class chain to its concrete argument, so a
        // variable passed through an intermediate generic class still resolves.
        Map<TypeVariable<?>, Type> vars = new HashMap<TypeVariable<?>, Type>();
        Class<?> c = getClass();
        while (c != RequestCallBack.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                c = (Class<?>) p.getRawType();
                TypeVariable<?>[] params = c.getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < params.length; i++) {
                    // If the argument is itself a variable already resolved lower down, its
                    // resolved type is stored instead. Example: Sub extends Mid<String> and Mid<U>
                    // extends RequestCallBack<U> map U to String, then T to String.
                    vars.put(params[i], vars.containsKey(args[i]) ? vars.get(args[i]) : args[i]);
                }
            } else {
                c = (Class<?>) sup;
            }
        }
        Type t = vars.get(RequestCallBack.class.getTypeParameters()[0]);
        // A raw subclass or a variable left unresolved yields Object.
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }
}
