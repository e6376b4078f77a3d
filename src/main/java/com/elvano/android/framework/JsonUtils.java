/*
 * Converts between JSON text and Java objects by reflection over fields, using org.json only to
 * tokenize. Reading goes from JSONTokener to org.json values, and toJava then builds the target
 * recursively from the declared generic types of fields. Writing walks the object in write, and
 * quote escapes the strings. DbUtils reuses fields, newInstance and toJava to map rows, passing
 * column text to toJava. HttpUtils uses parse, which never throws.
 */
package com.elvano.android.framework;

import android.text.TextUtils;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.android.framework.json.serializer.SerializerFeature;
import com.elvano.android.framework.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 与 Java 对象互转: 按字段绑定(含父类字段), 字段上的 JSONField 决定键名和是否参与, 支持嵌套对象和对象列表
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        // Empty or null text gives null. Any parse or conversion failure, including a result of
        // the wrong class, becomes IllegalArgumentException.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return clazz.cast(toJava(new JSONTokener(text).nextValue(), clazz));
        } catch (Exception e) {
            throw new IllegalArgumentException("parse json error: " + e, e);
        }
    }

    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        return parseObject(new String(bytes, Charset.forName("UTF-8")), clazz);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        StringBuilder sb = new StringBuilder();
        try {
            // BrowserCompatible makes quote escape every character above 0x7e; all other features
            // are ignored.
            write(sb, object, Arrays.asList(features).contains(SerializerFeature.BrowserCompatible));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** HTTP 响应转为 type: String(或未知类型)原样返回, 空或不是 JSON 时返回 null */
    @SuppressWarnings("unchecked")
    static <T> T parse(String text, Type type) {
        if (type == String.class || type == Object.class) {
            // Returned even when null or empty, so String and Object callers always get the raw
            // body.
            return (T) text;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Object result = toJava(new JSONTokener(text).nextValue(), type);
            // A value of another kind gives null rather than an error, e.g. "[1,2]" asked for as a
            // bean class yields a list and so null.
            return raw(type).isInstance(result) ? (T) result : null;
        } catch (Exception e) {
            LogUtils.e("not json: " + text);
            return null;
        }
    }

    /** 非 static 非 transient 的字段, 含父类 */
    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static, transient and synthetic fields (such as an inner class's outer
                // reference) are skipped. Subclass fields come first, and a name declared in both
                // a class and its superclass appears twice.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                    // Opens private fields so binding does not depend on accessors.
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static <T> T newInstance(Class<T> clazz) throws Exception {
        // Requires a no-arg constructor, which may be private.
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static String name(Field f, JSONField jf) {
        // An empty JSONField name falls back to the Java field name.
        return jf != null && jf.name().length() > 0 ? jf.name() : f.getName();
    }

    private static Class<?> raw(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Type variables, wildcards and generic array types all bind as Object.class.
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static Type arg(Type type, int i) {
        // A raw List or Map has no type arguments, so its elements become plain Maps, Lists,
        // Strings and numbers, as for Object.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }

    /** org.json 的值(或数据库读出的字符串)转为 type */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object toJava(Object v, Type type) throws Exception {
        Class<?> raw = raw(type);
        // Null is checked before the type checks, so JSON null gives null for every target.
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (raw == String.class) {
            // Any value becomes its text for a String target, e.g. a nested JSON object becomes
            // its JSON string.
            return v.toString();
        }
        if (v instanceof JSONArray) {
            JSONArray array = (JSONArray) v;
            // Arrays use their component type and lists their first type argument. Any other
            // target still receives an ArrayList.
            Type item = raw.isArray() ? raw.getComponentType() : arg(type, 0);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i), item));
            }
            if (raw.isArray()) {
                Object a = Array.newInstance(raw.getComponentType(), list.size());
                for (int i = 0; i < list.size(); i++) {
                    Array.set(a, i, list.get(i));
                }
                return a;
            }
            return list;
        }
        if (v instanceof JSONObject) {
            JSONObject json = (JSONObject) v;
            if (raw == Object.class || Map.class.isAssignableFrom(raw)) {
                // Interfaces such as Map, and Object, get a LinkedHashMap, so the order in which
                // the JSONObject iterates its keys is kept. A concrete Map class must have a
                // no-arg constructor. Keys are always Strings, and values use the second type
                // argument.
                Map map = raw.isInterface() || raw == Object.class ? new LinkedHashMap() : (Map) newInstance(raw);
                for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                    String key = keys.next();
                    map.put(key, toJava(json.opt(key), arg(type, 1)));
                }
                return map;
            }
            Object bean = newInstance(raw);
            for (Field f : fields(raw)) {
                JSONField jf = f.getAnnotation(JSONField.class);
                String key = name(f, jf);
                // Only keys present in the JSON are bound. Missing keys and fields with
                // deserialize false keep their constructor values.
                if ((jf == null || jf.deserialize()) && json.has(key)) {
                    Object value = toJava(json.opt(key), f.getGenericType());
                    // A JSON null is not assigned to a primitive field, which keeps its default
                    // instead of throwing.
                    if (value != null || !f.getType().isPrimitive()) {
                        f.set(bean, value);
                    }
                }
            }
            return bean;
        }
        String s = v.toString();
        if (raw == int.class || raw == Integer.class) {
            // Going through BigDecimal accepts text like "3.0" or "1e2". Fractions are dropped and
            // out-of-range values keep only their low bits, e.g. "3.9" gives 3.
            return new BigDecimal(s).intValue();
        } else if (raw == long.class || raw == Long.class) {
            return new BigDecimal(s).longValue();
        } else if (raw == double.class || raw == Double.class) {
            return Double.valueOf(s);
        } else if (raw == float.class || raw == Float.class) {
            return Float.valueOf(s);
        } else if (raw == short.class || raw == Short.class) {
            return new BigDecimal(s).shortValue();
        } else if (raw == byte.class || raw == Byte.class) {
            return new BigDecimal(s).byteValue();
        } else if (raw == boolean.class || raw == Boolean.class) {
            // Only "true" in any case, or "1", counts as true; any other text, including "0",
            // gives false.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        } else if (raw == char.class || raw == Character.class) {
            // Takes the first character; empty text throws.
            return s.charAt(0);
        } else if (raw.isEnum()) {
            // Enum constants must match their exact name.
            return Enum.valueOf((Class<Enum>) raw, s);
        } else if (!raw.isInstance(v)) {
            // Other targets accept the value only if it already has that type, e.g. an org.json
            // Integer for a Number target.
            throw new IllegalArgumentException(s + " is not " + raw.getName());
        }
        return v;
    }

    private static void write(StringBuilder sb, Object v, boolean ascii) throws IllegalAccessException {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof CharSequence || v instanceof Character || v instanceof Enum) {
            quote(sb, v instanceof Enum ? ((Enum<?>) v).name() : v.toString(), ascii);
        } else if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // A '{' as the last character means no entry has been written yet, so commas go
                // only between entries.
                if (sb.charAt(sb.length() - 1) != '{') {
                    sb.append(',');
                }
                quote(sb, String.valueOf(e.getKey()), ascii);
                sb.append(':');
                write(sb, e.getValue(), ascii);
            }
            sb.append('}');
        } else if (v instanceof Collection || v.getClass().isArray()) {
            // Collections are copied to an array once. Arrays, including primitive ones, are read
            // through Array, so int values box.
            Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : null;
            int n = items != null ? items.length : Array.getLength(v);
            sb.append('[');
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, items != null ? items[i] : Array.get(v, i), ascii);
            }
            sb.append(']');
        } else {
            sb.append('{');
            for (Field f : fields(v.getClass())) {
                JSONField jf = f.getAnnotation(JSONField.class);
                Object value = f.get(v);
                // Null bean fields and fields with serialize false are left out, while null Map
                // values and list items are written as null.
                if ((jf == null || jf.serialize()) && value != null) {
                    if (sb.charAt(sb.length() - 1) != '{') {
                        sb.append(',');
                    }
                    quote(sb, name(f, jf), ascii);
                    sb.append(':');
                    write(sb, value, ascii);
                }
            }
            sb.append('}');
        }
    }

    private static void quote(StringBuilder sb, String s, boolean ascii) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20 || (ascii && c > 0x7e)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
