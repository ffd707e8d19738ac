package com.quatelin.dating.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The member's mobile number check as the call screens offer it: their phone row opens the phone
 * sheet, whose mobile "add" opens the verify screen; the code that the text message carries is
 * read where the stand-in prints it.
 */
public final class PhoneVerification {

    public final Activity screen;
    public final String code;

    private PhoneVerification(Activity screen, String code) {
        this.screen = screen;
        this.code = code;
    }

    /** Taps the view that opens the phone sheet, adds the mobile number there and asks for a code. */
    public static PhoneVerification requestCode(HostDriver driver, View phoneRow, String number) {
        HostDriver.click(phoneRow);
        QnSession.await(driver);
        Dialog sheet = ScreenViews.shownDialog();
        HostDriver.click(sheet.findViewById(R.id.tv_mobile_summit));
        Activity screen = QnSession.await(driver);
        if (!(screen instanceof MyProfilePhoneVerifyMobileActivity)) {
            throw new AssertionError("no verify screen: " + HostDriver.describe(screen));
        }
        ScreenViews.type(inputs(screen).get(0), number);
        Matcher matcher = Pattern.compile("verification code (\\d+)").matcher(getCode(driver, screen));
        return new PhoneVerification(screen, matcher.find() ? matcher.group(1) : null);
    }

    /** Taps the screen's "Get code": the text message that the site sends then (the stand-in prints it). */
    public static String getCode(HostDriver driver, Activity screen) {
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            HostDriver.click(ScreenViews.withText(screen, screen.getString(R.string.pay_phone_button_get_code)));
            QnSession.settle(driver);
        } finally {
            System.setOut(out);
        }
        return sms.toString();
    }

    /** Types the code and sends it. */
    public void enter(HostDriver driver, String typed) {
        List<EditText> inputs = inputs(screen);
        ScreenViews.type(inputs.get(inputs.size() - 1), typed);
        HostDriver.click(ScreenViews.withText(screen, screen.getString(R.string.call_me_verify_num)));
        QnSession.settle(driver);
    }

    /** Back on the phone sheet, which now lists the checked number, the member picks his mobile. */
    public void pickMobile(HostDriver driver) {
        HostDriver.click(ScreenViews.shownDialog().findViewById(R.id.cl_mobile));
        QnSession.settle(driver);
    }

    private static List<EditText> inputs(Activity screen) {
        return ScreenViews.all(screen, EditText.class);
    }
}
