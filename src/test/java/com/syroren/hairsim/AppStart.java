/*
 * Drives the app in one Robolectric test and prints each screen, asserting nothing: start opens
 * the first activity, then runs perform, settle and show for every step. All helpers share
 * current: perform and view act on it, and dialog keeps only its dialogs. settle runs started
 * services, waits on the HTTP pool and idles the main Looper, and it replaces current whenever the
 * app starts another activity of its own package.
 */
package com.syroren.hairsim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.syroren.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the app as a user would (README): the launcher under Robolectric, with the backend stand-in
 * started and the setting pointed at it. It plays the part of the system (started activities and
 * services are run) and prints what each screen shows. A user's steps can be given in -Dsteps, separated
 * by ";": click:ID, type:ID=TEXT, check:ID, dialog:positive|negative|neutral, back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The screen that steps act on and show prints; settle swaps it for each new in-app activity.
     */
    private Activity current;
    /**
     * The latest toast text stays the same across show calls until a new toast appears, so
     * comparing with this avoids printing it twice.
     */
    private String lastToast;

    @Test
    public void start() throws Exception {
        String backend = BackendServer.start();
        System.setProperty("salonapp.backend", backend);
        System.out.println("== backend stand-in at " + backend);
        current = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle();
        show();
        // With no steps property, the split yields one empty step, which is skipped, so only the
        // first screen is printed.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("\n== user: " + step.trim());
            perform(step.trim());
            settle();
            show();
        }
    }

    private void perform(String step) {
        // The verb is the text before the first colon, or the whole step when there is none:
        // "type:title=a:b" gives verb "type" and arg "title=a:b".
        String verb = step.substring(0, step.indexOf(':') < 0 ? step.length() : step.indexOf(':'));
        // Math.min keeps the start in range for a step without a colon: for "back" it is min(4, 5)
        // = 4, so arg is empty.
        String arg = step.substring(Math.min(step.length(), verb.length() + 1));
        // A showing dialog of the current screen takes the step, so ids are looked up in its
        // views, not in the screen beneath.
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
        switch (verb) {
            case "click":
                view(root, arg).performClick();
                break;
            case "type":
                ((TextView) view(root, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "check":
                ((Checkable) view(root, arg)).setChecked(true);
                break;
            case "dialog":
                int which = arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                        : arg.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
                // The support and platform AlertDialog are separate classes, each with its own
                // getButton, so each needs its own cast.
                if (dialog instanceof android.support.v7.app.AlertDialog) {
                    ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
                } else {
                    ((android.app.AlertDialog) dialog).getButton(which).performClick();
                }
                break;
            case "back":
                current.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The dialog showing over the current screen, if any. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // A dialog's context may be a wrapper, so it is unwrapped down to the Activity; a dialog
        // left over from an earlier screen then fails the check.
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == current ? dialog : null;
    }

    private View view(View root, String idName) {
        // getIdentifier returns 0 for an unknown name, and that case reports the missing view
        // without a lookup.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return v;
    }

    /** Runs the started services, the main Looper and the started activities, until nothing more happens. */
    private void settle() throws Exception {
        // Stops after 10 quiet rounds in a row; at 30 ms per round, a quiet settle takes at least
        // about 300 ms.
        int quiet = 0;
        while (quiet < 10) {
            boolean busy = false;
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                busy = true;
                if (service.getComponent() == null) {
                    System.out.println("== outside the app: " + service);
                    continue;
                }
                Class<?> cls = Class.forName(service.getComponent().getClassName());
                System.out.println("== service " + cls.getSimpleName());
                // An IntentService handles its intent synchronously here; other services get
                // onCreate, then onStartCommand with flags 0 and start id 1.
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), service).create().handleIntent();
                } else {
                    Robolectric.buildService(cls.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
                }
            }
            // a request of ApiClient's asynchronous client still running: its reply comes on the main Looper
            busy |= ((ThreadPoolExecutor) asyncClient().getThreadPool()).getActiveCount() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            // One started activity is taken per round, and show prints the screen being left
            // before current is replaced.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(current.getPackageName())) {
                busy = true;
                show();
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            } else if (next != null) {
                System.out.println("== outside the app: " + next);
            }
            // Any service, running request or in-app activity resets the count to 0, so settle
            // ends only after a full quiet stretch.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(30);
        }
    }

    /**
     * The field is private, so reflection reads it from the ApiClient singleton; settle needs the
     * client's pool to see requests still in flight.
     */
    private static AsyncHttpClient asyncClient() throws ReflectiveOperationException {
        Field field = ApiClient.class.getDeclaredField("asyncClient");
        field.setAccessible(true);
        return (AsyncHttpClient) field.get(ApiClient.getInstance());
    }

    private void show() {
        System.out.println("\n== screen " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : "")
                + ": " + current.getTitle());
        print(current.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("== toast: " + toast);
            lastToast = toast;
        }
    }

    private void print(View v, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f, the app's own resource package, are named; NO_ID and
        // framework ids print without a name.
        String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        // && binds before ||, so this prints any TextView with text and every Checkable, even one
        // with empty text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof Checkable) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
            System.out.println(indent + "[" + v.getClass().getSimpleName() + (name.isEmpty() ? "" : " " + name) + "] " + text
                    + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " (x)" : " ( )") : ""));
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView && ((ViewGroup) v).getChildCount() > 20)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
