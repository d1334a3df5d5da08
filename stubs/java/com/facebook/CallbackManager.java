// Stand-in for the Facebook SDK (sign-in service): hands an activity result to the callback that
// registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

public class CallbackManager
{
    private final Map<Integer, BiPredicate<Integer, Intent>> handlers = new HashMap<>();

    public static class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, BiPredicate<Integer, Intent> handler)
    {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        BiPredicate<Integer, Intent> handler = handlers.get(requestCode);
        return handler != null && handler.test(resultCode, data);
    }
}
