package com.quatelin.dating.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.view.ProfileEditLayout;
import com.quatelin.livemodule.view.ProfileItemView;
import com.quatelin.view.MaterialTextField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Q12 my profile: the profile shown and a basic-info edit kept by the site; changing the login
 * email; deleting the account with a wrong password; checking the mobile number.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private HostDriver driver;
    private Activity home;

    @Before
    public void signIn() {
        driver = new HostDriver();
        home = QnSession.signIn(driver);
    }

    private Activity open(Class<? extends Activity> screen) {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        return answered();
    }

    private Activity answered() {
        Activity top = null;
        for (int i = 0; i < 2; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    private static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void editedHeightIsKeptAndShownAgain() {
        Activity profile = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.MY_PROFILE);
        assertTrue(HostDriver.describe(profile), profile instanceof MyProfileDetailLatestActivity);
        assertTrue(texts(profile), texts(profile).contains("Daniel Walker"));
        assertTrue(texts(profile), texts(profile).contains("CM100001"));

        ProfileEditLayout basicInfo = profile.findViewById(R.id.edit_layout_info);
        basicInfo.getEditButtonView().performClick();
        ProfileItemView height = profile.findViewById(R.id.layoutHeight);
        height.performClick();
        ListView choices = ((com.quatelin.view.MaterialDialogSingleChoice) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 5, 5);
        String chosen = profile.getResources().getStringArray(R.array.height)[5];
        assertEquals(chosen, height.getTextRight());
        basicInfo.getSaveButtonView().performClick();
        answered();
        profile.finish();

        Activity again = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.MY_PROFILE);
        assertEquals(chosen, ((ProfileItemView) again.findViewById(R.id.layoutHeight)).getTextRight());
    }

    @Test
    public void changeLoginEmailAsksForPasswordThenConfirms() {
        Activity change = open(MyProfileChangeLoginEmailActivity.class);
        assertTrue(texts(change), texts(change).contains("member@example.com"));
        MaterialTextField email = change.findViewById(R.id.editNewEmail);
        MaterialTextField password = change.findViewById(R.id.editPassword);
        email.getEditor().setText("daniel.new@example.com");
        Dialog before = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.btnChange).performClick();
        answered();
        assertTrue("no password: nothing sent", ShadowDialog.getLatestDialog() == before);

        password.getEditor().setText("wrong-password");
        change.findViewById(R.id.btnChange).performClick();
        answered();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof com.quatelin.view.MaterialDialogAlert);

        password.getEditor().setText("charm2020");
        change.findViewById(R.id.btnChange).performClick();
        answered();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.quatelin.dating.profile.dialogs.ChangeMailSuccessDialog);
    }

    @Test
    public void deleteAccountWithWrongPasswordKeepsAccount() {
        Activity delete = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.DELETE_ACCOUNT);
        assertTrue(HostDriver.describe(delete), delete instanceof MyProfileDeleteAccountActivity);
        assertTrue(texts(delete), texts(delete).contains("CM100001"));
        ((MaterialTextField) delete.findViewById(R.id.editPassword)).getEditor().setText("wrong-password");
        delete.findViewById(R.id.btnContinue).performClick();
        com.quatelin.view.MaterialDialogAlert confirm = (com.quatelin.view.MaterialDialogAlert) ShadowDialog.getLatestDialog();
        clickButton(confirm, delete.getString(R.string.common_btn_delete));
        Activity top = answered();
        assertEquals("Incorrect password.", ShadowToast.getTextOfLatestToast());
        assertTrue(top instanceof MyProfileDeleteAccountActivity);
        assertFalse(delete.isFinishing());
    }

    @Test
    public void phoneCheckRefusesWrongCodeThenVerifies() {
        PhoneVerification check = PhoneVerification.requestCode(driver, "555 0142");
        assertTrue("code sent", check.code != null);
        String wrong = check.code.equals("0000") ? "1111" : "0000";
        check.enter(driver, wrong);
        assertEquals("The verification code is not correct.", ShadowToast.getTextOfLatestToast());
        assertFalse(check.screen.isFinishing());
        check.enter(driver, check.code);
        assertTrue(check.screen.isFinishing());
    }

    private static void clickButton(Dialog dialog, String label) {
        ArrayList<android.view.View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View view : found) {
            if (view instanceof android.widget.Button && label.contentEquals(((android.widget.Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
