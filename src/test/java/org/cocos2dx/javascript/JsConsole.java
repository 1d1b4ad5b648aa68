package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * The start: Robolectric launches AppActivity as Android does, and this console plays the Cocos JS
 * layer. Each line of standard input names a public static method of QuickSDKN and its arguments
 * (an int as a number, then a String as the rest of the line); the console calls it as
 * jsb.reflection.callStaticMethod would, lets the main looper run and prints what it returns, with
 * every log line. Run it with `mvn -q test-compile exec:java`; surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class JsConsole {

    public static void main(String[] args) {
        // Running through JUnit gives the test Robolectric's sandbox. Calling run() directly would
        // have no Android classes.
        Result result = JUnitCore.runClasses(JsConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric's main thread would keep the JVM, and so Maven, waiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Every log line, including the Cocos2dxJS and QuickSDK tags, is printed as it is written.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits off the method name only. "uploadUserData 1 {...}" gives "uploadUserData" and
            // "1 {...}".
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            System.out.println("> " + line);
            try {
                Method method = null;
                for (Method candidate : QuickSDKN.class.getMethods()) {
                    if (candidate.getName().equals(words[0]) && Modifier.isStatic(candidate.getModifiers())) method = candidate;
                }
                if (method == null) throw new NoSuchMethodException("QuickSDKN." + words[0]);
                Object[] arguments = new Object[method.getParameterCount()];
                for (int i = 0; i < arguments.length; i++) {
                    // An int takes the next number. A String takes all the remaining text, so "1
                    // {json}" gives 1 and "{json}".
                    if (method.getParameterTypes()[i] == int.class) {
                        String[] number = rest.trim().split(" ", 2);
                        // A word that is not a number throws NumberFormatException. It is printed
                        // below, and the loop goes on.
                        arguments[i] = Integer.parseInt(number[0]);
                        rest = number.length > 1 ? number[1] : "";
                    } else {
                        arguments[i] = rest;
                    }
                }
                Object result = method.invoke(null, arguments);
                // Lets the posted JS calls and dialogs happen before the output is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (method.getReturnType() != void.class) System.out.println("=> " + result);
            } catch (InvocationTargetException e) {
                System.out.println("=> " + e.getCause());
            } catch (Exception e) {
                System.out.println("=> " + e);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
                // getLatestAlertDialog keeps returning the same dialog. Dismissing it stops it
                // being printed again after the next line.
                dialog.dismiss();
            }
        }
    }
}
