/*
 * Checks JsonUtils binding in both directions: JSONField renaming and exclusion, inherited fields,
 * nested objects and lists, string-to-int coercion, and a null round trip.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvano.android.framework.json.annotation.JSONField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    static class Item {
        String name;
        int sort;
    }

    static class Base {
        int code;
    }

    static class Response extends Base {
        /**
         * Key "data" binds to item, and toJSONString writes it back as "data", never as "item".
         */
        @JSONField(name = "data")
        Item item;
        List<Item> items;
        /**
         * Excluded both ways: the input's "s" is ignored, the initializer's "kept" remains, and
         * the output has no secret key.
         */
        @JSONField(serialize = false, deserialize = false)
        String secret = "kept";
        boolean flag;
    }

    @Test
    public void bindsJsonFieldNamesNestedBeansAndLists() {
        // The second item's sort is the string "5", which the test expects coerced to the int 5;
        // code is bound through the superclass Base.
        Response r = JsonUtils.parseObject("{\"code\":200,\"data\":{\"name\":\"n\",\"sort\":2},"
                + "\"items\":[{\"name\":\"x\"},{\"name\":\"y\",\"sort\":\"5\"}],\"secret\":\"s\",\"flag\":true}",
                Response.class);
        assertEquals(200, r.code);
        assertEquals("n", r.item.name);
        assertEquals(2, r.item.sort);
        assertEquals(5, r.items.get(1).sort);
        assertEquals("kept", r.secret);
        assertEquals(true, r.flag);

        String json = JsonUtils.toJSONString(r);
        // The byte-array overload of parseObject must read the text written by toJSONString.
        Response back = JsonUtils.parseObject(json.getBytes(), Response.class);
        assertEquals("y", back.items.get(1).name);
        assertEquals("n", back.item.name);
        assertEquals(-1, json.indexOf("secret"));
        assertEquals(-1, json.indexOf("\"item\""));
        // toJSONString(null) must yield text that parses back to null.
        assertNull(JsonUtils.parseObject(JsonUtils.toJSONString(null), Response.class));
    }
}
