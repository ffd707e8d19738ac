package com.quatelin.dating.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quatelin.dating.R;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The member's mobile number check through the verify screen: the code that the text message
 * carries is read where the stand-in prints it.
 */
public final class PhoneVerification {

    public final Activity screen;
    public final String code;

    private PhoneVerification(Activity screen, String code) {
        this.screen = screen;
        this.code = code;
    }

    /** Opens the verify screen, enters the number and asks for a code. */
    public static PhoneVerification requestCode(HostDriver driver, String number) {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), MyProfilePhoneVerifyMobileActivity.class));
        Activity screen = driver.settle();
        inputs(screen).get(0).setText(number);
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            button(screen, R.string.pay_phone_button_get_code).performClick();
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            driver.settle();
        } finally {
            System.setOut(out);
        }
        Matcher matcher = Pattern.compile("verification code (\\d+)").matcher(sms.toString());
        return new PhoneVerification(screen, matcher.find() ? matcher.group(1) : null);
    }

    /** Types the code and sends it. */
    public void enter(HostDriver driver, String typed) {
        List<EditText> inputs = inputs(screen);
        inputs.get(inputs.size() - 1).setText(typed);
        button(screen, R.string.call_me_verify_num).performClick();
        JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
        driver.settle();
    }

    private static List<EditText> inputs(Activity screen) {
        List<EditText> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), EditText.class, found);
        return found;
    }

    private static Button button(Activity screen, int label) {
        List<Button> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), Button.class, found);
        for (Button button : found) {
            if (screen.getString(label).contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + screen.getString(label));
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
