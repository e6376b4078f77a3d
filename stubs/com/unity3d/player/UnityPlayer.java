// Stand-in for the Unity engine's UnityPlayer: keeps and logs the messages sent to the game's scripts.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, oldest first: {game object, method, message}. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only recorded and logged, while Unity calls the named object's method.
        MESSAGES.add(new String[] {gameObject, methodName, message});
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
