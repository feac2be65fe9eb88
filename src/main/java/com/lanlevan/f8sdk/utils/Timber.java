package com.lanlevan.f8sdk.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small logger. Each call goes to every planted Tree; before the first plant it does nothing.
 * Messages are formatted with String.format when arguments are given, and a Throwable as the last
 * argument has its stack trace appended. tag(String) names the tag of the next call on the same
 * thread; otherwise DebugTree tags with the calling class.
 */
public final class Timber {

    private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();

    private static final ThreadLocal<String> NEXT_TAG = new ThreadLocal<>();

    /**
     * Formats once, then hands the line to every planted tree.
     */
    private static final Tree ALL_TREES = new Tree() {
        @Override
        protected void log(int priority, String tag, String message) {
            for (Tree tree : FOREST) {
                tree.log(priority, tag, message);
            }
        }
    };

    private Timber() {
    }

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    public static Tree tag(String tag) {
        NEXT_TAG.set(tag);
        return ALL_TREES;
    }

    public static void i(String message, Object... args) {
        ALL_TREES.i(message, args);
    }

    public static void e(String message, Object... args) {
        ALL_TREES.e(message, args);
    }

    public abstract static class Tree {

        public void i(String message, Object... args) {
            prepareLog(Log.INFO, message, args);
        }

        public void e(String message, Object... args) {
            prepareLog(Log.ERROR, message, args);
        }

        private void prepareLog(int priority, String message, Object[] args) {
            String tag = NEXT_TAG.get();
            NEXT_TAG.remove();
            if (args != null && args.length > 0) {
                message = String.format(message, args);
                if (args[args.length - 1] instanceof Throwable) {
                    message += "\n" + Log.getStackTraceString((Throwable) args[args.length - 1]);
                }
            }
            log(priority, tag, message);
        }

        /**
         * tag is null when none was given with Timber.tag.
         */
        protected abstract void log(int priority, String tag, String message);
    }

    /**
     * Writes to android.util.Log.
     */
    public static class DebugTree extends Tree {

        @Override
        protected void log(int priority, String tag, String message) {
            Log.println(priority, tag != null ? tag : callerTag(), message);
        }

        /**
         * Simple name of the first class on the stack outside Timber, without inner class parts.
         */
        private static String callerTag() {
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String className = element.getClassName();
                if (!className.startsWith(Timber.class.getName())) {
                    String name = className.substring(className.lastIndexOf('.') + 1);
                    int inner = name.indexOf('$');
                    return inner > 0 ? name.substring(0, inner) : name;
                }
            }
            return "Timber";
        }
    }
}
